package org.garrivan.ui.html;

import org.garrivan.ui.java.J2CButton;
import org.garrivan.ui.java.J2CButtonTargetInterface;

/**
 * A button of the page: a click on it in the page is a doClick.
 */
public class HTMLButton extends J2CButton {
	public HTMLButton(J2CButtonTargetInterface in_target, String in_buttonText) {
		super(in_target, in_buttonText);
	} //HTMLButton
} //HTMLButton
