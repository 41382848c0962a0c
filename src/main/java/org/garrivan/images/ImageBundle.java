package org.garrivan.images;

import javax.swing.ImageIcon;

/**
 * The program's images, each an ImageIcon under its file name.
 */
public class ImageBundle extends java.util.ListResourceBundle
{
	protected Object[][] getContents()
	{
		return new Object[][] {
			{ "GarriVan.png", new ImageIcon(ImageBundle.class.getResource("GarriVan.png")) }
		};
	}
}
