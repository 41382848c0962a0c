/*
 * A list model that reads the row count and the values from a data source on every request, and
 * passes the list's settled selection changes on to that source. Both the list and the source are
 * held through weak references, so the model alone keeps neither of them alive.
 */
package org.garrivan.ui.java;

public class J2CListModel extends javax.swing.AbstractListModel implements javax.swing.event.ListSelectionListener {
// ATTRIBUTES
	java.lang.ref.WeakReference dataSource;
	java.lang.ref.WeakReference list;

	public J2CListModel(J2CList in_list, J2CListDataSourceInterface in_dataSource) {	
		super();
		setList(in_list);
		setDataSource(in_dataSource);
		in_list.addListSelectionListener(this);
	} //J2CListModel
	
	public int getSize() {
		// Each call asks the source afresh and nothing is cached, so update must run for the list
		// to show new data.
		return getDataSource().getRowCount(getList());	
	} //getSize
	public Object getElementAt(int index) {
		return getDataSource().getValueAt(getList(),index);	
	} //getElementAt
	
	public J2CListDataSourceInterface getDataSource() {
		return (J2CListDataSourceInterface)dataSource.get();
	} //getDataSource
	public void setDataSource(J2CListDataSourceInterface dataSource) {	
		this.dataSource = new java.lang.ref.WeakReference(dataSource);
	} //setDataSource

	public J2CList getList() {
		return (J2CList)list.get();
	} //getList
	public void setList(J2CList list) {	
		this.list = new java.lang.ref.WeakReference(list);
	} //setList

	public void valueChanged(javax.swing.event.ListSelectionEvent in_event) {
		// Intermediate events during a drag are skipped, and only the final selection is reported.
		if (!in_event.getValueIsAdjusting()) getDataSource().listChanged(getList());
	} //valueChanged
	
    public void update() {
        // Marks every row as changed (for example rows 0 to 4 when there are five), so the list
        // re-reads the size and the values.
        super.fireContentsChanged(this,0,getSize()-1);
    } //update
    
} //J2CListModel
