package org.garrivan.java;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Shows the program's title and version. Closing it only hides it, so it can be shown again.
 */
public class AboutBox extends JFrame
{
	public AboutBox()
	{
		ResourceBundle resbundle = ResourceBundle.getBundle("HyperlinkExtractorstrings", Locale.getDefault());
		String title = resbundle.getString("Frame/frameTitle");
		setTitle(title);
		getContentPane().add(new JLabel(title + " " + resbundle.getString("Version/version"), JLabel.CENTER));
		setSize(250, 100);
	}
}
