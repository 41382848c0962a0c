/*
 * A Swing push button that forwards each click to a target object, passing itself as the caller so
 * that one target can serve several buttons and tell them apart. The button listens to its own
 * action events from the moment it is constructed.
 */
package org.garrivan.ui.java;

import org.garrivan.ui.common.J2CButtonInterface;

public class J2CButton extends javax.swing.JButton implements J2CButtonInterface, java.awt.event.ActionListener {
// ATTRIBUTES
	J2CButtonTargetInterface target;


// CONSTRUCTORS		
	J2CButtonTargetInterface getTarget() {
		return target;
	}
	
	void setTarget(J2CButtonTargetInterface in_target) {
		target = in_target;
	}
	
	public J2CButton(J2CButtonTargetInterface in_target, String in_buttonText) {
		super(in_buttonText);
		setTarget(in_target);
		addActionListener(this);
	} //J2CButton
	
// INSTANCE METHODS
	public void actionPerformed(java.awt.event.ActionEvent in_actionEvent) {
		// The target is read when the click happens, so setTarget redirects later clicks.
		getTarget().performAction(this);
	} //actionPerformed
	
	public void display() { repaint();	} //display
	
} //J2CButton
