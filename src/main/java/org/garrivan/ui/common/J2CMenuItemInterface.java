/*
 * The calls the controller makes on any menu item: its keyboard shortcut, listener, command and
 * enabled state, adding items, menus and separators, and the user info that gives the URL it
 * opens.
 */
package org.garrivan.ui.common;

public interface J2CMenuItemInterface {
	public void setAccelerator(javax.swing.KeyStroke in_keyStroke);
	public void addActionListener(java.awt.event.ActionListener in_listener);
	public String getActionCommand();
	public void setEnabled(boolean in_enabled);
	public J2CMenuItemInterface add(J2CMenuItemInterface in_menuItem);
	public J2CMenuItemInterface add(J2CMenuInterface in_menu);
	public void addSeparator();
	public MenuUrlInterface getUserInfo();
	public void setUserInfo(MenuUrlInterface in_userInfo);
}
