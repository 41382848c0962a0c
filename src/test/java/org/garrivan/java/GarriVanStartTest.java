package org.garrivan.java;

import static org.junit.Assert.assertEquals;

import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import org.garrivan.util.Preferences;
import org.junit.Test;

public class GarriVanStartTest extends GuiTestSupport {

	@Test
	public void startAsksForTheBrowserOnceThenShowsTheWindow() throws Exception {
		new File(Preferences.getFolder(), "browserPath").delete();
		GarriVan[] frame = new GarriVan[1];
		new Thread(() -> frame[0] = new GarriVan()).start();
		FileDialog[] dialog = new FileDialog[1];
		waitFor(() -> {
			for (Window window : Window.getWindows())
				if (window instanceof FileDialog && window.isShowing()) dialog[0] = (FileDialog)window;
			return dialog[0] != null;
		});
		onEdt(() -> { dialog[0].setDirectory("/usr/bin/"); dialog[0].setFile("env"); dialog[0].setVisible(false); });
		waitFor(() -> frame[0] != null && frame[0].isShowing());
		assertEquals("/usr/bin/env", Preferences.loadBrowserPath());
		assertEquals("GarriVan", frame[0].getTitle());
		JMenuBar bar = frame[0].getJMenuBar();
		List<String> menus = new ArrayList<>();
		for (int i = 0; i < bar.getMenuCount(); i++) menus.add(bar.getMenu(i).getText());
		assertEquals(List.of("File", "Edit", "Help", "Sites"), menus);
		JTabbedPane tabs = (JTabbedPane)frame[0].getContentPane().getComponent(2);
		assertEquals(3, tabs.getTabCount());
		assertEquals("RSS generation", tabs.getTitleAt(2));
	}
}
