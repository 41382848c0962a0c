package org.garrivan.ui.html;

import org.garrivan.ui.common.MenuUrlInterface;
import org.garrivan.ui.java.J2CMenuItem;

/**
 * A link of the page's menus: following it clicks the item.
 */
public class HTMLMenuItem extends J2CMenuItem {
	public HTMLMenuItem(String in_title) {
		super(in_title);
	} //HTMLMenuItem

	public HTMLMenuItem(String in_title, MenuUrlInterface in_userInfo) {
		super(in_title, in_userInfo);
	} //HTMLMenuItem
} //HTMLMenuItem
