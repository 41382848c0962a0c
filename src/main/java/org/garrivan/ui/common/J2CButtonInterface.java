/*
 * A button the controller can only show, through display.
 */
package org.garrivan.ui.common;

public interface J2CButtonInterface {
	public void display();
}
