/*
 * Works out what each of a page's identically labelled links stands for. Links are grouped by
 * text. When one text occurs at least four times, the pages behind those links are fetched to
 * temporary files. Each page title loses the prefix it shares with a reference page's title, and
 * the remainder is located among the home document's text nodes and recorded as an XPath.
 * updatesLinksTitles then replays those XPaths to relabel the repeated links and drops the others
 * from the list.
 */
package org.garrivan;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.garrivan.util.URLManager;
import org.w3c.dom.Node;

public class InfoExtractor
{
	public static final String TITLE_XPATH = "//html/head/title/text()";
	
	/**
	 * Groups the NodeAdditions by node text and returns the largest group, or null when it has
	 * fewer than four members. Example: texts more, more, home, more, more give the four "more"
	 * entries in list order. On a tie the first group to reach that size wins, since only a
	 * strictly larger size replaces it.
	 */
	public static List nodesWithSameTitle(List in_links)
	{
		if(in_links == null)
		{
			return null;
		}
		HashMap lc_nodes = new HashMap();
		int lc_maxSize = 0;
		List lc_maxNodes = null;
		for(int lc_index = 0; lc_index < in_links.size(); lc_index++)
		{
			NodeAdditions lc_refNodeAddition = (NodeAdditions)in_links.get(lc_index);
			Node lc_refNode = lc_refNodeAddition.node;
			String lc_refTitle = lc_refNode.getNodeValue();
			List   lc_nodesForKey = 
								(List)lc_nodes.get(lc_refTitle);
			if(lc_nodesForKey == null)
			{
				lc_nodesForKey = new ArrayList();
				lc_nodes.put(lc_refTitle, lc_nodesForKey);
			}
			lc_nodesForKey.add(lc_refNodeAddition);
			if(lc_nodesForKey.size() > lc_maxSize)
			{
				lc_maxSize = lc_nodesForKey.size();
				lc_maxNodes = lc_nodesForKey;
			}
		}
		if(lc_maxSize >= 4)
			return lc_maxNodes;
		else 
			return null;
	}
	
	/**
	 * Returns one entry per link, in list order: an XPath into in_document for each link of the
	 * repeated group and "" for the rest. It returns null when there is no group of four or a
	 * reference page lacks a title. The closing call to updatesLinksTitles removes the other links
	 * from in_links, so afterwards the vector no longer lines up with that list.
	 */
	public static Vector getLinkTitleRelativeXPath(List in_cookies, Node in_document, Vector in_links)
	{
		if(in_document == null || in_links == null || in_links.size() < 2)
			return null;
		List lc_twoNodes = nodesWithSameTitle(in_links);
		if(lc_twoNodes == null)
			return null;
		NodeAdditions  lc_linkAddition1 = (NodeAdditions)lc_twoNodes.get(0);
		Node    lc_link1 = lc_linkAddition1.node;
		String lc_linkTitle1 = lc_link1.getNodeValue();
		NodeAdditions  lc_linkAddition2 = (NodeAdditions)lc_twoNodes.get(1);
		Node    lc_link2 = lc_linkAddition2.node;
		String lc_linkTitle2 = lc_link2.getNodeValue();
		if(lc_linkTitle1 != null && !lc_linkTitle1.equals(lc_linkTitle2))
			return null;
		// The two reference pages keep their own files so that the loop below can reload them
		// without fetching again. Each file is new and this user's own, so no other user or
		// concurrent call shares it.
		String lc_link1Path = newTmpFileName("link1bck");
		String lc_link2Path = newTmpFileName("link2bck");
		String lc_currentLinkPath = newTmpFileName("currrentlinkbck");
		// The first two group members are the reference pages; each is resolved against its page
		// URL, saved and parsed.
		URLManager.fetchUrl(in_cookies, lc_linkAddition1.url().toString(), lc_link1Path);
		Node lc_art1Content = XMLFilter.loadDocument(lc_link1Path, true);
		Vector lc_titleNodes1 = XMLFilter.nodeWithXPath(lc_art1Content, TITLE_XPATH);
		if(lc_titleNodes1 == null || lc_titleNodes1.size() == 0)
			return null;
		Vector lc_relativesXPath = new Vector();
		String lc_title1 = ((Node)lc_titleNodes1.get(0)).getNodeValue();
		URLManager.fetchUrl(in_cookies, lc_linkAddition2.url().toString(), lc_link2Path);
		Node lc_art2Content = XMLFilter.loadDocument(lc_link2Path, true);
		Vector lc_titleNodes2 = XMLFilter.nodeWithXPath(lc_art2Content, TITLE_XPATH);
		if(lc_titleNodes2 == null || lc_titleNodes2.size() == 0)
		{
			return null;
		}
		else
		{
			String lc_title2 = 
					((Node)lc_titleNodes2.get(0)).getNodeValue();
			// Only links carrying the shared text are fetched. The two references reload their own
			// files, and every other link overwrites the one current-link file before it is
			// parsed.
			for(int lc_linkIndex = 0; lc_linkIndex < in_links.size(); lc_linkIndex++)
			{
				NodeAdditions lc_currentLinkAddition = (NodeAdditions)in_links.get(lc_linkIndex);
				Node lc_currentLink = lc_currentLinkAddition.node;
				String lc_currentLinkTitle = lc_currentLink.getNodeValue();
				// Links with another text get "" so the vector stays aligned with in_links;
				// xpathsNotEmpty drops those entries again.
				if(lc_linkTitle1.equals(lc_currentLinkTitle))
				{
					String lc_bckPath = lc_currentLinkPath;
					if(lc_currentLinkAddition != lc_linkAddition1
							&& lc_currentLinkAddition != lc_linkAddition2)
							URLManager.fetchUrl(in_cookies, lc_currentLinkAddition.url().toString(), lc_bckPath);
					if(lc_currentLinkAddition == lc_linkAddition1)
						lc_bckPath = lc_link1Path;
					if(lc_currentLinkAddition == lc_linkAddition2)
						lc_bckPath = lc_link2Path;
					Node lc_currentArtContent = XMLFilter.loadDocument(lc_bckPath, true);
					Vector lc_currentTitleNodes = XMLFilter.nodeWithXPath(lc_currentArtContent, TITLE_XPATH);
					// A page with no title, or with only the shared prefix, keeps the link's own
					// text: its entry keeps the later links in step with their XPaths.
					if(lc_currentTitleNodes == null || lc_currentTitleNodes.size() == 0)
					{
						lc_relativesXPath.add(XMLFilter.getXPath(lc_currentLink, true));
						continue;
					}
					String lc_currentTitle = 
							((Node)lc_currentTitleNodes.get(0)).getNodeValue();
					String lc_title = null;
					// Each page is compared with the other reference, so a reference never meets
					// its own title; "Shop - Red shoes" against "Shop - Blue hat" leaves "Red
					// shoes".
					if(lc_currentLinkAddition == lc_linkAddition1)
						lc_title = titleFromTitles(lc_currentTitle, lc_title2);
					else
						lc_title = titleFromTitles(lc_currentTitle, lc_title1);
					if(lc_title != null)
					{
						Vector lc_textNodesHome = 
							XMLFilter.nodeWithXPath(in_document, "//*/text()");
						Node lc_titleNode = textNodesContaining(
								lc_textNodesHome, lc_title);
						System.out.println("lc_titleNode : " + lc_titleNode.getNodeValue());
						String   lc_xpathTitle =
							XMLFilter.getXPath(lc_titleNode, true);
						lc_relativesXPath.add(lc_xpathTitle);
					}
					else
						lc_relativesXPath.add(XMLFilter.getXPath(lc_currentLink, true));
				}
				else
					lc_relativesXPath.add("");
			}
		}
		updatesLinksTitles(in_document, in_links, lc_relativesXPath);
		return lc_relativesXPath;
	}
	
	/**
	 * The path of a new empty file that only this user may read, or null when none can be made.
	 */
	private static String newTmpFileName(String in_prefix)
	{
		try
		{
			File lc_file = Files.createTempFile(in_prefix, ".xml").toFile();
			lc_file.deleteOnExit();
			return lc_file.getPath();
		}
		catch(IOException lc_exception)
		{
			lc_exception.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Strips leading spaces and colons only, so " : Price" becomes "Price"; tabs and trailing
	 * characters stay. Null and empty strings come back unchanged.
	 */
	public static String beautifyString(String in_string)
	{
		if(in_string == null || in_string.length() == 0)
			return in_string;
		int lc_firstIndex = 0;
		for(; lc_firstIndex < in_string.length() && 
				(in_string.charAt(lc_firstIndex) == ' ' ||
				in_string.charAt(lc_firstIndex) == ':');lc_firstIndex++);
		return in_string.substring(lc_firstIndex);	
	}
	
	public static List xpathsNotEmpty(List in_xpaths)
	{
		if(in_xpaths == null)
			return null;
		List    lc_xpaths  = new ArrayList();
		Iterator lc_xpathsIterator = in_xpaths.iterator();
		String   lc_xpath = null;
		while(lc_xpathsIterator.hasNext())
		{
			lc_xpath = (String)lc_xpathsIterator.next();
			if(!"".equals(lc_xpath))
				lc_xpaths.add(lc_xpath);
		}
		return lc_xpaths;
	}
	
	/**
	 * Relabels each link of the repeated group with the value found at its XPath and removes every
	 * other link from in_links in place. Non-empty XPaths are taken in order, one per kept link,
	 * matching how getLinkTitleRelativeXPath emits them. Without a group of four the list is
	 * returned unchanged.
	 */
	public static List updatesLinksTitles(Node in_document, List in_links, List in_xpaths)
	{
		if(in_document == null || in_links == null || in_xpaths == null)
			return in_links;
		List lc_nodesWithSameTitle = nodesWithSameTitle(in_links);
		if(lc_nodesWithSameTitle == null || lc_nodesWithSameTitle.size() <= 0)
			return in_links;
		String lc_title = 
			((NodeAdditions)lc_nodesWithSameTitle.get(0)).node.getNodeValue();
		List lc_xpaths = xpathsNotEmpty(in_xpaths);
		int  lc_xpathIndex = 0;
		for(int lc_index = 0; lc_index < in_links.size(); lc_index++)
		{
			NodeAdditions lc_currentNodeAddition = (NodeAdditions)in_links.get(lc_index);
			if(lc_xpathIndex >= lc_xpaths.size() || !lc_title.equals(lc_currentNodeAddition.node.getNodeValue()))
			{
				in_links.remove(lc_index);
				// Steps back so the element shifted into this index by the removal is not skipped.
				lc_index--;
			}
			else
			{
				String lc_xpath = (String)lc_xpaths.get(lc_xpathIndex);
				Vector lc_titles = XMLFilter.nodeWithXPath(in_document, lc_xpath);
				if(lc_titles != null && lc_titles.size() > 0)
				{
					Node lc_currentTitle = (Node)lc_titles.get(0);
					// A match replaces the link node's text, which toString then shows; no match
					// leaves the text as it was.
					String lc_titleValue = beautifyString(lc_currentTitle.getNodeValue());
					lc_currentNodeAddition.node.setNodeValue(lc_titleValue);
				}
				lc_xpathIndex++;
			}
		}
		return in_links;
	}
	
	public static Vector vectorWithArray(String[] in_array)
	{
		if(in_array == null)
			return null;
		Vector lc_vector = new Vector();
		for(int lc_index = 0; lc_index < in_array.length; lc_index++)
			lc_vector.add(in_array[lc_index]);
		return lc_vector;
	}
	
	/**
	 * Climbs one segment of in_path per leading ".." of in_relativePath and appends the rest.
	 * Example: "/html/body/div" splits into "", html, body, div; with "../p/a" one ".." keeps
	 * three segments, "/html/body/", and appending gives "/html/body/p/a".
	 */
	private static String getAbsolutePath(String in_path, String in_relativePath)
	{
		String [] lc_firstxpath = in_path.split("/"); 
		String [] lc_secondxpath = in_relativePath.split("/");
		int lc_index = 0;
		for(; lc_index < lc_secondxpath.length 
		&& "..".equals(lc_secondxpath[lc_index]); lc_index++);
		String lc_xpath = "";
		for(int lc_endindex = 0; lc_endindex < lc_firstxpath.length - lc_index; lc_endindex++)
		{
			lc_xpath += lc_firstxpath[lc_endindex] + "/";
		}
		for(int lc_endindex = lc_index; lc_endindex < lc_secondxpath.length; lc_endindex++)
		{
			lc_xpath += lc_secondxpath[lc_endindex];
			if(lc_endindex != lc_secondxpath.length - 1)
				lc_xpath += "/";
		}
		return lc_xpath;
	}
	
	/**
	 * Inverse of getAbsolutePath: skips the common leading segments, adds one "../" per remaining
	 * segment of the first path, then appends the rest of the second. Example: "/html/body/div" to
	 * "/html/body/p/a" shares three segments, leaving div, so the result is "../p/a".
	 */
	private static String getRelativePath(String in_firstPath, String in_secondPath)
	{
		String [] lc_firstxpath = in_firstPath.split("/"); 
		String [] lc_secondxpath = in_secondPath.split("/");
		int lc_index = 0;
		for(; lc_index < lc_firstxpath.length && lc_index < lc_secondxpath.length 
		&& lc_firstxpath[lc_index].equals(lc_secondxpath[lc_index]); lc_index++);
		String lc_xpath = "";
		for(int lc_endindex = lc_index; lc_endindex < lc_firstxpath.length; lc_endindex++)
		{
			lc_xpath += "../";
		}
		for(int lc_endindex = lc_index; lc_endindex < lc_secondxpath.length; lc_endindex++)
		{
			lc_xpath += lc_secondxpath[lc_endindex];
			if(lc_endindex != lc_secondxpath.length - 1)
				lc_xpath += "/";
		}
		return lc_xpath;
	}
	
	/**
	 * Returns the first node whose value contains in_text. Failing that, it returns the node with
	 * the longest value that is itself contained in in_text. When neither matches it falls back to
	 * the first node.
	 */
	private static Node textNodesContaining(Vector in_nodes, String in_text)
	{
		if(in_nodes == null || in_text == null)
			return null;
		for(int lc_index = 0; lc_index < in_nodes.size(); lc_index++)
		{
			Node lc_currentNode = (Node)in_nodes.get(lc_index);
			String lc_nodeValue = lc_currentNode.getNodeValue();
			if(lc_nodeValue != null && 
					lc_nodeValue.indexOf(in_text) != -1)
				return lc_currentNode;
		}
		int lc_maxLength = 0;
		int lc_nodeIndex = 0;
		for(int lc_index = 0; lc_index < in_nodes.size(); lc_index++)
		{
			Node lc_currentNode = (Node)in_nodes.get(lc_index);
			String lc_nodeValue = lc_currentNode.getNodeValue();
			if(lc_nodeValue != null && 
					in_text.indexOf(lc_nodeValue) != -1 && lc_nodeValue.length() > lc_maxLength)
			{
				lc_maxLength = lc_nodeValue.length();
				lc_nodeIndex = lc_index;
			}
		}
		return (Node)in_nodes.get(lc_nodeIndex);
	}
	
	/**
	 * Returns what follows the longest common prefix of the two titles, or null when in_title1
	 * equals in_title2 or is a prefix of it. The cut is by character, not word: "News: Storm" and
	 * "News: Sun" share "News: S", leaving "torm".
	 */
	public static String titleFromTitles(String in_title1, String in_title2)
	{
		int lc_index = 0;
		for(; lc_index < in_title2.length() && lc_index < in_title1.length() && 
				in_title1.charAt(lc_index) == in_title2.charAt(lc_index); lc_index++);
		if(lc_index < in_title1.length())
			return in_title1.substring(lc_index);
		else
			return null;		
	}
}
