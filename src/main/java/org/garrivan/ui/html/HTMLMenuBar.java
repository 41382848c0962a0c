package org.garrivan.ui.html;

/**
 * The page's menu bar: a menu with no title whose items are the menus.
 */
public class HTMLMenuBar extends HTMLMenu {
	public HTMLMenuBar() {
		super("");
	} //HTMLMenuBar
} //HTMLMenuBar
