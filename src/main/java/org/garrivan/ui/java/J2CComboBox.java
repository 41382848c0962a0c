/*
 * A Swing combo box whose items come from a data source, and which reports each of its action
 * events back to that source, passing itself. The items are loaded in the constructor, and the
 * source is asked for them again only if fillComboBoxValues runs.
 */
package org.garrivan.ui.java;

import org.garrivan.ui.common.J2CTextFieldInterface;

public class J2CComboBox extends javax.swing.JComboBox implements J2CTextFieldInterface {
// ATTRIBUTES
	private J2CComboBoxDataSourceInterface dataSource;


// CONSTRUCTORS		
	public J2CComboBox(J2CComboBoxDataSourceInterface in_dataSource) {
		dataSource = in_dataSource;
		// The items are filled before the listener is added, so neither loading them nor the first
		// item becoming selected reaches comboBoxSelectionChanged.
		fillComboBoxValues();
		this.addActionListener(new ComboActionLister());
	} //J2CComboBox
	
// INSTANCE METHODS
	private void fillComboBoxValues() {
		Object[] lc_values = dataSource.getComboBoxValues();
		// Clearing first makes the box hold exactly the source's array, in its order.
		this.removeAllItems();
		for (int i=0; i<lc_values.length; i++) {
			this.addItem(lc_values[i]);
		}
	} //fillComboBoxValues

	public J2CComboBoxDataSourceInterface getDataSource() {
		return dataSource;
	}
	public void setDataSource(J2CComboBoxDataSourceInterface dataSource) {
		this.dataSource = dataSource;
	}
	
	public void display() { repaint(); }
	
	/**
	 * setSelectedItem fires an action event, so a value set here also reaches the data source.
	 */
	public void setStringValue(String in_value) { setSelectedItem(in_value); }
	/**
	 * The cast needs String items; null comes back when nothing is selected.
	 */
	public String stringValue() { return (String)getSelectedItem(); }

// INNERS

	private class ComboActionLister implements java.awt.event.ActionListener {
       ComboActionLister() {
       }
       
       public void actionPerformed(java.awt.event.ActionEvent event) {
     		// The source is fetched on each event, so setDataSource changes which object hears
     		// later selections.
     		getDataSource().comboBoxSelectionChanged(J2CComboBox.this);
       }
	}   
	
} //J2CComboBox
