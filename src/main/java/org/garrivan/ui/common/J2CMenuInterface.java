package org.garrivan.ui.common;

/**
 * A menu is a menu item that holds other items.
 */
public interface J2CMenuInterface extends J2CMenuItemInterface {
}
