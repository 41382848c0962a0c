package org.garrivan.ui.html;

import org.garrivan.ui.java.J2CTextField;
import org.garrivan.ui.java.J2CTextFieldDataSourceInterface;

/**
 * A one-field form of the page: the submitted text is set, then the action is fired as on Enter.
 */
public class HTMLTextField extends J2CTextField {
	public HTMLTextField(J2CTextFieldDataSourceInterface in_dataSource) {
		super(in_dataSource);
	} //HTMLTextField
} //HTMLTextField
