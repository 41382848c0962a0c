package org.garrivan.ui.html;

/**
 * A part of the page: a table with a GridBagLayout, else its components one under the other.
 */
public class HTMLPanel extends javax.swing.JPanel {
	public HTMLPanel(java.awt.LayoutManager in_layout) {
		super(in_layout);
	} //HTMLPanel
} //HTMLPanel
