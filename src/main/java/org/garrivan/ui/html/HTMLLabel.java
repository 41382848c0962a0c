package org.garrivan.ui.html;

/**
 * Text of the page.
 */
public class HTMLLabel extends javax.swing.JLabel {
	public HTMLLabel(String in_text) {
		super(in_text);
	} //HTMLLabel
} //HTMLLabel
