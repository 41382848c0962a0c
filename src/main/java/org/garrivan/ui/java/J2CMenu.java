/*
 * A Swing menu that accepts the toolkit's menu and item interfaces. Added objects must be Swing
 * JMenuItem or JMenu instances, such as J2CMenuItem and J2CMenu; other implementations fail the
 * cast.
 */
package org.garrivan.ui.java;

import org.garrivan.ui.common.J2CMenuInterface;
import org.garrivan.ui.common.J2CMenuItemInterface;
import org.garrivan.ui.common.MenuUrlInterface;

public class J2CMenu extends javax.swing.JMenu implements J2CMenuInterface {
// CONSTRUCTORS
	public J2CMenu(String in_title)
	{
		super(in_title);
	}


// INSTANCE METHODS
	public MenuUrlInterface getUserInfo() {
		return null;
	}
	
	public void setUserInfo(MenuUrlInterface in_userInfo) {
	}
	
	/**
	 * Returns the added item, as Swing's add does.
	 */
	public J2CMenuItemInterface add(J2CMenuItemInterface in_menuItem)
	{ return (J2CMenuItemInterface)super.add((javax.swing.JMenuItem)in_menuItem);	}
	
	public J2CMenuItemInterface add(J2CMenuInterface in_menu)
	{ return (J2CMenuItemInterface)super.add((javax.swing.JMenu)in_menu);	}
	
	
} //J2CMenu
