package org.garrivan.ui.common;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The user info of a site's home item in the site menus.
 */
public class MenuData implements MenuUrlInterface {
	public String title;
	public String url;

	public MenuData(String in_title, String in_url) {
		title = in_title;
		url = in_url;
	} //MenuData

	/**
	 * The site's home page, or null when the URL is malformed.
	 */
	public URL url() {
		try { return new URL(url); }
		catch (MalformedURLException lc_exception) { return null; }
	} //url

} //MenuData
