/*
 * A Swing list backed by a J2CListModel, exposing its single column through the browser's
 * column-based calls.
 */
package org.garrivan.ui.java;

import org.garrivan.ui.common.J2CBrowserInterface;

public class J2CList extends javax.swing.JList implements J2CBrowserInterface {
// CONSTRUCTORS
	public J2CList(J2CListDataSourceInterface in_dataSource) {
		// The model registers itself as this list's selection listener, so settled selections
		// reach the data source.
		setModel(new J2CListModel(this,in_dataSource));
	} //J2CList
	
// INSTANCE METHODS
	public void loadColumnZero() {
		((J2CListModel)(getModel())).update();
	} //loadColumnZero
	
	/**
	 * A list has one column, so in_column is ignored.
	 */
	public int selectedRowInColumn(int in_column) {
		return getSelectedIndex();
	} //selectedRowInColumn
	
	public void selectRowInColumn(int in_row, int in_column) {
		setSelectedIndex(in_row);
	} //selectRowInColumn

} //J2CList
