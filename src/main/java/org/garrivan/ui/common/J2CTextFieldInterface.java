/*
 * A text field whose string the controller can set, read and show.
 */
package org.garrivan.ui.common;

public interface J2CTextFieldInterface {
	public void display();
	public void setStringValue(String in_value);
	public String stringValue();
}
