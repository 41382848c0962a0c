/*
 * A Swing table whose cells come from a J2CTableModel, and which tells the model's data source
 * whenever a row or column selection settles. Row selection, column selection and model changes
 * all end in the same tableChanged callback of the source.
 */
package org.garrivan.ui.java;

import org.garrivan.ui.common.J2CBrowserInterface;

public class J2CTable extends javax.swing.JTable implements J2CBrowserInterface {
// CONSTRUCTORS
	public J2CTable(J2CTableDataSourceInterface in_dataSource) {
		setModel(new J2CTableModel(this,in_dataSource));
	} //J2CTable
	
// INSTANCE METHODS
	public void columnSelectionChanged(javax.swing.event.ListSelectionEvent in_event) {
		super.columnSelectionChanged(in_event);
		// Only settled selections are reported, not each step of a drag.
		if (!in_event.getValueIsAdjusting()) {
			((J2CTableModel)(this.getModel())).getDataSource().tableChanged(this);
		}
	} //columnSelectionChanged
	
	public void valueChanged(javax.swing.event.ListSelectionEvent in_event) {
		super.valueChanged(in_event);
		if (!in_event.getValueIsAdjusting()) {
	    	Object lc_model = getModel();
	    	// The table may hold another model, such as the one JTable installs before this
	    	// constructor calls setModel, so the type is checked before the cast.
	    	if (lc_model instanceof J2CTableModel) {
				((J2CTableModel)(this.getModel())).getDataSource().tableChanged(this);
	 		}
    	}
	} //valueChanged
		
	public void loadColumnZero() {
		// Rebuilding the UI delegate makes the table repaint, which re-reads the cells from the
		// source.
		updateUI();
	} //loadColumnZero
	
	public int selectedRowInColumn(int in_column) {
		return getSelectedRow(); //in_column ignored
	} //selectedRowInColumn
	
	public void selectRowInColumn(int in_row, int in_column) {
		// Selects only the given cell and clears the previous selection, since neither toggle nor
		// extend is set.
		changeSelection(in_row,in_column,false,false);
	}

} //J2CTable
