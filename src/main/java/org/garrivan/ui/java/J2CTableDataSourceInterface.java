/*
 * Supplies a table's size and cell values, and hears its selection and model changes.
 */
package org.garrivan.ui.java;

public interface J2CTableDataSourceInterface {
	public int getColumnCount(Object in_table);
	public int getRowCount(Object in_table);
	public Object getValueAt(Object in_table, int in_row, int in_column);
	public void tableChanged(Object in_table);
}
