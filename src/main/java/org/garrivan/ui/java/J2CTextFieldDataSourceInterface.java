/*
 * Hears that a text field's input was confirmed, given the field.
 */
package org.garrivan.ui.java;

public interface J2CTextFieldDataSourceInterface {
	public void textFieldChanged(Object in_textField);
}
