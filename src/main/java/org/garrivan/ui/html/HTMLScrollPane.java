package org.garrivan.ui.html;

/**
 * A page scrolls by itself: this shows its view.
 */
public class HTMLScrollPane extends HTMLPanel {
	public HTMLScrollPane(java.awt.Component in_view) {
		super(new java.awt.FlowLayout());
		add(in_view);
	} //HTMLScrollPane
} //HTMLScrollPane
