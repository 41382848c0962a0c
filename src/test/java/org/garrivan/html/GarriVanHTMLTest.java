/*
 * Drives the HTML front end as a browser would. It starts GarriVanHTML on a free port, reads pages
 * with plain GETs, takes widget ids out of the markup and sends them back as queries. An action is
 * answered with a 303 to /, which URL.openStream follows, so each get of an action returns the
 * page rendered after it.
 */
package org.garrivan.html;

import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garrivan.java.GuiTestSupport;
import org.junit.Test;

/**
 * The HTML front end, through HTTP alone.
 */
public class GarriVanHTMLTest extends GuiTestSupport {
	/**
	 * Set once the port is known; get appends each query to it.
	 */
	static String address;

	static String get(String query) throws Exception {
		return new String(new URL(address + query).openStream().readAllBytes(), "UTF-8");
	}

	/** The ids of the widgets whose markup ends with the given text, in page order. */
	static List<String> ids(String page, String end) {
		List<String> ids = new ArrayList<>();
		// Matches link markup (id=X, or id=X&amp;row=N, then ">") and button markup (value="X">)
		// alike, with the given text right after the closing ">".
		Matcher matcher = Pattern.compile("(?:id=|value=\")(\\w+)(?:&amp;row=\\d+)?\">" + Pattern.quote(end)).matcher(page);
		while (matcher.find()) ids.add(matcher.group(1));
		return ids;
	}

	@Test
	public void theJobsOfTheWindowWorkFromThePage() throws Exception {
		int port;
		// Binding port 0 and closing at once yields a port that is free for the moment.
		try (ServerSocket free = new ServerSocket(0)) { port = free.getLocalPort(); }
		// HTMLFrame.setVisible reads httpPort when it creates the server.
		System.setProperty("httpPort", String.valueOf(port));
		GarriVanHTML.main(new String[0]);
		address = "http://localhost:" + port + "/";
		// The address reaches browserLog only after setVisible has started the server.
		waitFor(() -> lines(browserLog).contains(address));
		String page = get("");
		// Clicking the first Add button adds a site, whose row "unknown" is shown bold as the
		// selected one.
		page = get("?id=" + ids(page, "Add</button>").get(0));
		assertTrue(page.contains("<b>unknown</b>"));
		// The home URL field sits in the cell after its label, in a GridBagLayout panel rendered
		// as a table.
		Matcher homeUrl = Pattern.compile("Home URL</td><td><form action=\"/\"><input type=\"hidden\" name=\"id\" value=\"(\\w+)").matcher(page);
		homeUrl.find();
		get("?id=" + homeUrl.group(1) + "&text=" + URLEncoder.encode(page("index.html"), "UTF-8"));
		// The ids taken from an earlier page still work, because an id is the widget's
		// identityHashCode, the same on every render.
		page = get("?id=" + ids(page, "Refresh</button>").get(0));
		assertTrue(page.contains("<b>Test News</b>"));
		// the second table of links is All links
		String allLinks = ids(page, "more</a>").get(ids(page, "more</a>").size() - 1);
		// Row 1 of All links is a "more" link; following it fills the XPath field with the
		// articles path.
		page = get("?id=" + allLinks + "&row=1");
		assertTrue(page, page.contains("/html/body/div/a/text()"));
		List<String> chosen = ids(page, "Beta story</a>");
		// the Sites menu's item, then the chosen link
		assertTrue(page, chosen.size() == 2 && page.contains("Sites<ul>\n<li>Test News<ul>"));
		get("?id=" + chosen.get(1) + "&row=1");
		get("?id=" + ids(page, "Delta story</a>").get(0));
		// Selecting row 1 of the chosen links and following the Delta story menu item each open an
		// article page in the browser.
		waitFor(() -> lines(browserLog).containsAll(List.of(page("a2.html"), page("a4.html"))));
	}
}
