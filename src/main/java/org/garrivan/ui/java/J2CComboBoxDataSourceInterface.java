/*
 * Supplies a combo box's items and hears its selection changes, given the box.
 */
package org.garrivan.ui.java;

public interface J2CComboBoxDataSourceInterface {
	public Object[] getComboBoxValues();
	public void comboBoxSelectionChanged(Object in_comboBox);
}
