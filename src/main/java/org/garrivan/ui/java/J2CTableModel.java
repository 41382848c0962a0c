/*
 * A table model that reads the column count, the row count and the cell values from a data source
 * on every request. It also listens to its own events, so any change it fires is passed on to that
 * source. The table and the source are held weakly, so the model does not keep them alive.
 */
package org.garrivan.ui.java;

public class J2CTableModel extends javax.swing.table.AbstractTableModel implements javax.swing.event.TableModelListener {
// ATTRIBUTES
	java.lang.ref.WeakReference 	dataSource;
	java.lang.ref.WeakReference 	table;

// CONSTRUCTORS
	J2CTable getTable() { return (J2CTable)table.get(); }
	void setTable(J2CTable table) {	this.table = new java.lang.ref.WeakReference(table); }

	J2CTableDataSourceInterface getDataSource() { return (J2CTableDataSourceInterface)dataSource.get(); }
	void setDataSource(J2CTableDataSourceInterface source) { dataSource = new java.lang.ref.WeakReference(source); }
	
	public J2CTableModel(J2CTable in_table, J2CTableDataSourceInterface in_dataSource) {
		super();
		setTable(in_table);
		setDataSource(in_dataSource);
		// With this self-registration, each fireTable call made on the model reaches the source's
		// tableChanged, with the table as its argument.
		addTableModelListener(this);
	} //J2CTableModel
	
	public void tableChanged(javax.swing.event.TableModelEvent in_event) {
		getDataSource().tableChanged(getTable());
	} //tableChanged
	
	public int getColumnCount() {
		return getDataSource().getColumnCount(getTable());
	} //getColumnCount
	
	public int getRowCount() {
		return getDataSource().getRowCount(getTable());
	} //getRowCount
	
	public Object getValueAt(int row, int col) {
		return getDataSource().getValueAt(getTable(),row,col);
	} //getValueAt

} //J2CTableModel
