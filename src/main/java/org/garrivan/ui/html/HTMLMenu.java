package org.garrivan.ui.html;

import java.util.Vector;

import org.garrivan.ui.common.J2CMenuInterface;
import org.garrivan.ui.common.J2CMenuItemInterface;

/**
 * A menu of the page: its title, then its items and separators in order.
 */
public class HTMLMenu extends HTMLMenuItem implements J2CMenuInterface {
	/**
	 * The items in order; null stands for a separator.
	 */
	Vector items = new Vector();

	public HTMLMenu(String in_title) {
		super(in_title);
	} //HTMLMenu

	/**
	 * An item already held is moved to the end, not held twice.
	 */
	public J2CMenuItemInterface add(J2CMenuItemInterface in_menuItem) {
		items.remove(in_menuItem);
		items.add(in_menuItem);
		return in_menuItem;
	} //add

	public J2CMenuItemInterface add(J2CMenuInterface in_menu) {
		return add((J2CMenuItemInterface)in_menu);
	} //add

	/**
	 * These two make add(HTMLMenuItem) and add(HTMLMenu) choose no Container.add(Component).
	 */
	public HTMLMenuItem add(HTMLMenuItem in_menuItem) {
		add((J2CMenuItemInterface)in_menuItem);
		return in_menuItem;
	} //add

	public HTMLMenu add(HTMLMenu in_menu) {
		add((J2CMenuItemInterface)in_menu);
		return in_menu;
	} //add

	public void addSeparator() {
		items.add(null);
	} //addSeparator

	public void removeAll() {
		items.clear();
	} //removeAll
} //HTMLMenu
