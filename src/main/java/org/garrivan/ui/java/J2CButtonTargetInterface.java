/*
 * Receives button clicks; in_caller is the button that was clicked.
 */
package org.garrivan.ui.java;

public interface J2CButtonTargetInterface {
	public void performAction(Object in_caller);
}
