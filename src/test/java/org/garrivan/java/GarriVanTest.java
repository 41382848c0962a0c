/*
 * Checks the jobs of the Swing window on one GarriVan, started once for the class. Each test adds
 * its own sites and leaves them behind, so later tests find earlier sites and selections still in
 * place. Sites are added with the Add button and fields stored with Enter. refresh fetches a page,
 * and the URLs handed to the browser are read back from browserLog.
 */
package org.garrivan.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenu;

import org.garrivan.Site;
import org.garrivan.util.Preferences;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the Swing window, through its widgets, on one window.
 */
public class GarriVanTest extends GuiTestSupport {
	/**
	 * Shared by every test and started once, in startGarriVan.
	 */
	static GarriVan frame;
	/**
	 * The XPath of the article links in the test pages, which the window fills in when an article
	 * link is picked.
	 */
	static final String ARTICLES_XPATH = "/html/body/div/a/text()";

	@BeforeClass
	public static void startGarriVan() throws Exception {
		frame = start();
	}

	@Test
	public void addRemoveUpAndDown() throws Exception {
		// Sites from earlier tests remain, so positions are counted from here.
		int count = c().getSites().size();
		click(c().addSiteButton);
		Site first = c().currentSite();
		// A new site's defaults are the title "unknown", the type "html" and a period of 60.
		assertEquals(List.of("unknown", "html", "60"), List.of(first.getTitle(), first.getDocumentType(), first.getRepeatPeriod()));
		// The site's backup file exists as soon as the site is added.
		assertTrue(new File(first.getAbsoluteBackupFileName()).exists());
		click(c().addSiteButton);
		Site second = c().currentSite();
		// Up moves the current site above the one before it and keeps it current.
		click(c().upButton);
		assertEquals(List.of(second, first), c().getSites().subList(count, count + 2));
		assertSame(second, c().currentSite());
		click(c().downButton);
		assertEquals(List.of(first, second), c().getSites().subList(count, count + 2));
		// After Down the order is first, second; removing second makes first current.
		click(c().removeSiteButton);
		assertSame(first, c().currentSite());
		click(c().removeSiteButton);
		assertEquals(count, c().getSites().size());
	}

	@Test
	public void enterStoresAFieldAndSelectingASiteShowsItsValues() throws Exception {
		click(c().addSiteButton);
		Site first = c().currentSite();
		// Each enter stores its field into the current site.
		enter(c().title, "First");
		enter(c().periodTextField, "15");
		click(c().addSiteButton);
		enter(c().title, "Second");
		// The first site keeps its values after another site becomes current.
		assertEquals(List.of("First", "15"), List.of(first.getTitle(), first.getRepeatPeriod()));
		// Selecting its row loads its values back into the fields.
		select(c().table, c().getSites().indexOf(first));
		assertEquals(List.of("First", "15"), List.of(c().title.stringValue(), c().periodTextField.stringValue()));
	}

	@Test
	public void refreshReadsTheTitleAndAllLinksAndSavesTheSites() throws Exception {
		File saved = new File(Preferences.getFolder(), "sites.ser");
		// Deleted first, so that its existence afterwards proves the refresh saved the sites.
		saved.delete();
		click(c().addSiteButton);
		refresh(page("index.html"));
		Site site = c().currentSite();
		assertEquals(page("index.html"), site.getHomeUrl());
		assertEquals("Test News", c().title.stringValue());
		assertTrue(Files.readString(new File(site.getAbsoluteBackupFileName()).toPath()).contains("Alpha story"));
		// index.html shows four "more" links and one "About us".
		assertEquals(List.of("more", "more", "more", "more", "About us"), rows(c().allLinks));
		// no XPath yet: every link is chosen
		assertEquals(rows(c().allLinks), rows(c().choosedLinks));
		assertTrue(saved.exists());
	}

	@Test
	public void pickingALinkChoosesTheLinksAtItsPathNamedAfterTheirArticles() throws Exception {
		click(c().addSiteButton);
		refresh(page("index.html"));
		// Row 1 is a "more" link; picking it sets the XPath and renames the four links at that
		// path after their articles.
		select(c().allLinks, 1);
		assertEquals(ARTICLES_XPATH, c().xpathTextField.stringValue());
		assertEquals(List.of("Alpha story", "Beta story", "Gamma story", "Delta story"), rows(c().choosedLinks));
	}

	@Test
	public void linksToUntitledArticlesKeepTheirTextAndANamedAnchorOpensItsPage() throws Exception {
		click(c().addSiteButton);
		refresh(page("gaps.html"));
		// Picking chosen row 0 opens gaps.html itself.
		select(c().choosedLinks, 0);
		waitFor(() -> lines(browserLog).contains(page("gaps.html")));
		// an earlier test may have left row 1 selected
		onEdt(() -> c().allLinks.clearSelection());
		select(c().allLinks, 1);
		// The third article has no title, so its link keeps the text "more".
		assertEquals(List.of("Alpha story", "Beta story", "more", "Delta story"), rows(c().choosedLinks));
		// the second of these has no title
		select(c().allLinks, 5);
		// The four links at row 5's path are not renamed; they keep "more".
		assertEquals(List.of("more", "more", "more", "more"), rows(c().choosedLinks));
	}

	@Test
	public void chosenLinksAndTheSitesMenuOpenTheBrowser() throws Exception {
		click(c().addSiteButton);
		refresh(page("index.html"));
		select(c().allLinks, 0);
		// Picking chosen row 1 opens a2.html, and the selection is then cleared to -1.
		select(c().choosedLinks, 1);
		waitFor(() -> lines(browserLog).contains(page("a2.html")));
		assertEquals(-1, c().choosedLinks.selectedRowInColumn(0));
		JMenu sites = frame.getJMenuBar().getMenu(3);
		// The Sites menu holds one submenu for each site, in site order.
		JMenu site = (JMenu)sites.getMenuComponent(c().getSites().indexOf(c().currentSite()));
		// the home item, a separator, then the chosen links
		click(site.getMenuComponent(0));
		// After the home item at 0 and the separator at 1, the chosen links fill 2 to 5, so item 5
		// is the fourth, a4.html.
		click(site.getMenuComponent(5));
		waitFor(() -> lines(browserLog).containsAll(List.of(page("index.html"), page("a4.html"))));
	}

	@Test
	public void refreshWritesTheRssFileAndRunsTheScriptAndApplyToAllCopiesTheDirectory() throws Exception {
		File directory = new File(home, "rss"), scriptLog = new File(home, "rss.log");
		click(c().addSiteButton);
		Site site = c().currentSite();
		enter(c().rssDirectory, directory.getPath());
		enter(c().rssScriptName, script("rss.sh", scriptLog).getPath());
		refresh(page("index.html"));
		// The name is what fileNameForSite gives for "Test News", with the space made "_".
		File rss = new File(directory, "Test_News.xml");
		String xml = Files.readString(rss.toPath());
		assertTrue(xml, xml.contains("<title>Test News</title>") && xml.contains("<title>About us</title>")
			&& xml.contains("<link>" + page("a1.html") + "</link>"));
		// The script ran once, given the RSS file's path as its only argument.
		assertEquals(List.of(rss.getPath()), lines(scriptLog));
		click(c().addSiteButton);
		select(c().table, c().getSites().indexOf(site));
		// Deleted so that the check below proves applying to all saved the sites.
		new File(Preferences.getFolder(), "sites.ser").delete();
		// Copies the current site's RSS directory to every site.
		click(c().applyRssDirectoryToAllButton);
		for (Object each : c().getSites()) assertEquals(directory.getPath(), ((Site)each).getRssDirectory());
		assertTrue(new File(Preferences.getFolder(), "sites.ser").exists());
	}

	@Test
	public void anRssSiteReadsItsFeed() throws Exception {
		click(c().addSiteButton);
		Site site = c().currentSite();
		// the combo box keeps its arrow button
		assertTrue(((JComboBox)c().documentTypeTextField).getComponentCount() > 0);
		// Choosing "rss" takes no Enter; switching to another site and back shows that it was
		// stored.
		onEdt(() -> ((JComboBox)c().documentTypeTextField).setSelectedItem("rss"));
		click(c().addSiteButton);
		select(c().table, c().getSites().indexOf(site));
		assertEquals("rss", c().documentTypeTextField.stringValue());
		// The feed's channel title becomes the site's title, and its item titles become the chosen
		// links.
		refresh(page("feed.xml"));
		assertEquals("Test Feed", site.getTitle());
		assertEquals(List.of("First item", "Second item"), rows(c().choosedLinks));
		select(c().choosedLinks, 1);
		// Picking an item opens the item's own link.
		waitFor(() -> lines(browserLog).contains("http://localhost/second"));
	}

	@Test
	public void helpOpensTheReadmeAndAboutShowsTheAboutBox() throws Exception {
		click(c().miHelp);
		// Help opens a README.md file URL, and each one logged must name a file that exists.
		waitFor(() -> lines(browserLog).stream().anyMatch(line -> line.endsWith("/README.md")));
		for (String line : lines(browserLog))
			if (line.endsWith("/README.md")) assertTrue(new File(new URL(line).getPath()).exists());
		click(c().miAbout);
		// About shows the about box.
		assertTrue(c().aboutBox.isShowing());
	}

	@Test
	public void aRefreshSchedulesTheNextAfterItsPeriod() throws Exception {
		String url = serve() + "scheduled";
		click(c().addSiteButton);
		// A period that is not a number is replaced by 60 when the site is refreshed.
		enter(c().periodTextField, "not a number");
		refresh(url);
		assertEquals("60", c().periodTextField.stringValue());
		int fetched = requestsTo("/scheduled").size();
		// With a period of 0, the next refresh follows at once, and three more fetches show the
		// schedule keeps repeating.
		enter(c().periodTextField, "0");
		refresh(url);
		waitFor(() -> requestsTo("/scheduled").size() >= fetched + 3);
		// Set back to 60 so that this site's refreshes slow down again.
		enter(c().periodTextField, "60");
	}

	@Test
	public void cookiesComeBackWholeOnTheNextFetch() throws Exception {
		String url = serve() + "cookie";
		click(c().addSiteButton);
		refresh(url);
		// The second fetch must send back the cookie that the first one received.
		refresh(url);
		// with the attribute "Path", sent after "; "
		assertTrue(requestsTo("/cookie").get(1), requestsTo("/cookie").get(1).contains("token=YWJj==; $Path=/"));
	}

	@Test
	public void aSiteAddedWithALinkTakesThePathOfThatLink() throws Exception {
		// Adds a site from its home page and one of its article links, on the event thread.
		onEdt(() -> c().addNewSiteWithUrlAndLinkUrl(page("index.html"), page("a2.html"), "more"));
		Site site = c().currentSite();
		assertSame(site, c().getSites().lastElement());
		// The link's path becomes the site's XPath and picks the four article links.
		assertEquals(ARTICLES_XPATH, site.getXPath());
		assertEquals(4, site.getChoosedLinks().size());
	}
}
