/*
 * Supplies a list's rows by index and hears its settled selection changes.
 */
package org.garrivan.ui.java;

public interface J2CListDataSourceInterface {
	public int getRowCount(Object in_list);
	public Object getValueAt(Object in_list, int in_row);
	public void listChanged(Object in_list);
}
