/*
 * Checks that sites outlive a restart. main runs in a JVM of its own, adds two sites and closes
 * the window. The test waits for that JVM to exit, starts the window again with the same home
 * folder, and checks that both sites were read back and each was refreshed once, one refresh at a
 * time.
 */
package org.garrivan.java;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.awt.event.WindowEvent;

import org.garrivan.Site;
import org.junit.Test;

public class GarriVanQuitTest extends GuiTestSupport {

	/**
	 * The first run, in a JVM of its own since quitting exits: two sites, then the window is
	 * closed.
	 */
	public static void main(String[] args) throws Exception {
		// Preferences keeps its files under user.home, so both JVMs must be given the same folder.
		System.setProperty("user.home", args[1]);
		start();
		for (String path : new String[] {"one", "two"}) {
			click(c().addSiteButton);
			// Each site gets its own home URL on the test server, /one and /two.
			enter(c().homeUrlTextField, args[0] + path);
		}
		onEdt(() -> {
			// Every GarriVan window is sent WINDOW_CLOSING, the event its close box would send.
			for (Window window : Window.getWindows())
				if (window instanceof GarriVan) window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		});
	}

	@Test
	public void closingTheWindowSavesTheSitesAndTheNextStartRefreshesThemOneAtATime() throws Exception {
		String url = serve();
		Process first = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			GarriVanQuitTest.class.getName(), url, home.getPath()).inheritIO().start();
		// The first JVM must exit with status 0 after the window is closed.
		assertEquals(0, first.waitFor());
		start();
		assertEquals(2, c().getSites().size());
		// Both saved sites are refreshed at startup, and each takes the served page's title.
		waitFor(() -> "Served page".equals(((Site)c().getSites().get(1)).getTitle()) && "Served page".equals(((Site)c().getSites().get(0)).getTitle()));
		assertEquals(1, requestsTo("/one").size());
		assertEquals(1, requestsTo("/two").size());
		// nbThread is 1 by default
		assertEquals(1, mostRunning.get());
	}
}
