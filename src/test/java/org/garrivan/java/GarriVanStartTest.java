/*
 * Checks the first start. With no stored browser path, the window asks for one in a FileDialog
 * before it shows and stores the choice. It then has four menus and three tabs. A second,
 * cancelled request stores nothing and leaves the system's command in use.
 */
package org.garrivan.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import org.garrivan.util.Preferences;
import org.garrivan.util.URLManager;
import org.junit.Test;

public class GarriVanStartTest extends GuiTestSupport {

	@Test
	public void startAsksForTheBrowserOnceThenShowsTheWindow() throws Exception {
		// With the stored path deleted, the window must ask for the browser.
		new File(Preferences.getFolder(), "browserPath").delete();
		GarriVan[] frame = new GarriVan[1];
		// The constructor waits on the dialog, so it runs off the test thread while the test
		// answers the dialog.
		new Thread(() -> frame[0] = new GarriVan()).start();
		FileDialog dialog = fileDialog();
		// Hiding the dialog after setting a directory and a file stands for the user's choice,
		// here /usr/bin/env.
		onEdt(() -> { dialog.setDirectory("/usr/bin/"); dialog.setFile("env"); dialog.setVisible(false); });
		waitFor(() -> frame[0] != null && frame[0].isShowing());
		assertEquals("/usr/bin/env", Preferences.loadBrowserPath());
		assertEquals("GarriVan", frame[0].getTitle());
		JMenuBar bar = frame[0].getJMenuBar();
		List<String> menus = new ArrayList<>();
		for (int i = 0; i < bar.getMenuCount(); i++) menus.add(bar.getMenu(i).getText());
		assertEquals(List.of("File", "Edit", "Help", "Sites"), menus);
		// The tabbed pane is component 2 of the content pane.
		JTabbedPane tabs = (JTabbedPane)frame[0].getContentPane().getComponent(2);
		assertEquals(3, tabs.getTabCount());
		assertEquals("RSS generation", tabs.getTitleAt(2));
		// cancelled, the dialog stores nothing and the system's command opens the URLs
		new File(Preferences.getFolder(), "browserPath").delete();
		// initBrowserPath asks again and waits on its dialog, so it too runs on a thread of its
		// own.
		Thread ask = new Thread(() -> frame[0].initBrowserPath());
		ask.start();
		FileDialog cancelled = fileDialog();
		onEdt(() -> cancelled.setVisible(false));
		ask.join();
		assertNull(Preferences.loadBrowserPath());
		assertNull(URLManager.htmlOpener);
	}

	/** Waits for the file dialog that asks for the browser. */
	static FileDialog fileDialog() throws Exception {
		FileDialog[] dialog = new FileDialog[1];
		// Polls all windows until a FileDialog is showing.
		waitFor(() -> {
			for (Window window : Window.getWindows())
				if (window instanceof FileDialog && window.isShowing()) dialog[0] = (FileDialog)window;
			return dialog[0] != null;
		});
		return dialog[0];
	}
}
