/*
 * A Swing menu item that carries an optional MenuUrlInterface payload. The payload is set by the
 * two-argument constructor or by setUserInfo and read back by getUserInfo.
 */
package org.garrivan.ui.java;

import org.garrivan.ui.common.J2CMenuInterface;
import org.garrivan.ui.common.J2CMenuItemInterface;
import org.garrivan.ui.common.MenuUrlInterface;

public class J2CMenuItem extends javax.swing.JMenuItem implements J2CMenuItemInterface {
// ATTRIBUTES
	public MenuUrlInterface userInfo;
	
// CONSTRUCTORS
	public J2CMenuItem(String in_title)
	{
		super(in_title);
	} // J2CMenuItem
	
	/**
	 * Null until a payload is set.
	 */
	public MenuUrlInterface getUserInfo() {
		return userInfo;
	}
	
	public void setUserInfo(MenuUrlInterface in_userInfo) {
		userInfo = in_userInfo;
	}
	
	/**
	 * Builds the titled item, then stores the payload.
	 */
	public J2CMenuItem(String in_title, MenuUrlInterface in_userInfo)
	{
		super(in_title);
		setUserInfo(in_userInfo);
	} // J2CMenuItem

	public J2CMenuItemInterface add(J2CMenuItemInterface in_menuItem)
	{
		return null;
	} // add
	
	public J2CMenuItemInterface add(J2CMenuInterface in_menu)
	{
		return null;
	} // add
	
	public void addSeparator()
	{
	} // addSeparator

} //J2CMenuItem
