package org.garrivan.ui.html;

/**
 * Shows every tab, each under its title.
 */
public class HTMLTabbedPane extends HTMLPanel {
	public HTMLTabbedPane() {
		super(new java.awt.FlowLayout());
	} //HTMLTabbedPane

	public void addTab(String in_title, javax.swing.Icon in_icon, java.awt.Component in_component, String in_tip) {
		add(new HTMLLabel(in_title));
		add(in_component);
	} //addTab
} //HTMLTabbedPane
