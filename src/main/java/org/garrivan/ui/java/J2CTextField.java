/*
 * A Swing text field that reports to its data source when the user confirms the input, passing
 * itself. Text typed without confirming is not reported; the source can read it through
 * stringValue.
 */
package org.garrivan.ui.java;

import org.garrivan.ui.common.J2CTextFieldInterface;

public class J2CTextField extends javax.swing.JTextField implements J2CTextFieldInterface, java.awt.event.ActionListener, java.awt.event.TextListener {
// ATTRIBUTES
	J2CTextFieldDataSourceInterface dataSource;
	

// CONSTRUCTORS
	J2CTextFieldDataSourceInterface getDataSource() {
		return dataSource;
	}
	void setDataSource(J2CTextFieldDataSourceInterface source) {
		dataSource = source;
	}
	public J2CTextField(J2CTextFieldDataSourceInterface in_dataSource) {	
		super();
		setDataSource(in_dataSource);
		// JTextField fires action events when Enter is pressed, not on each keystroke.
		this.addActionListener(this);
	} //J2CTextField
	
// INSTANCE METHODS	
	public void textValueChanged(java.awt.event.TextEvent in_textEvent) {
	} //textValueChanged

	public void actionPerformed(java.awt.event.ActionEvent in_actionEvent) {
		getDataSource().textFieldChanged(this);
	} //actionPerformed

	public void display() {
		repaint();
	} //display

	/**
	 * setText fires no action event, so a value set here does not notify the source.
	 */
	public void setStringValue(String in_value) { setText(in_value);	} //setStringValue
	public String stringValue() { return getText(); } //stringValue

} //J2CTextField
