/*
 * Checks two InfoExtractor helpers on inputs built by hand. nodesWithSameTitle is given
 * NodeAdditions that wrap DOM text nodes, and titleFromTitles is given pairs of page titles.
 */
package org.garrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * The rules by which look-alike links are named after their articles.
 */
public class InfoExtractorTest {

	@Test
	public void onlyFourOrMoreLinksWithOneTextAreRenamed() throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		List links = new ArrayList();
		// Three "more" and one "other" make only three links with one text, too few, so null comes
		// back.
		for (String text : new String[] {"more", "other", "more", "more"}) links.add(new NodeAdditions(document.createTextNode(text)));
		assertNull(InfoExtractor.nodesWithSameTitle(links));
		// A fourth "more" gives four alike, and only those four are returned, out of the five
		// links.
		links.add(new NodeAdditions(document.createTextNode("more")));
		assertEquals(4, InfoExtractor.nodesWithSameTitle(links).size());
	}

	@Test
	public void anArticleTitleIsWhatFollowsThePrefixItSharesWithAnother() {
		// The shared prefix "Test News - " is cut off the first title, leaving "Alpha story".
		assertEquals("Alpha story", InfoExtractor.titleFromTitles("Test News - Alpha story", "Test News - Beta story"));
		// Equal titles leave nothing after their shared prefix, so there is no title.
		assertNull(InfoExtractor.titleFromTitles("Test News", "Test News"));
	}
}
