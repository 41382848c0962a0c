package org.garrivan.ui.common;

/**
 * The URL a menu item opens when it is chosen.
 */
public interface MenuUrlInterface {
	public java.net.URL url();
}
