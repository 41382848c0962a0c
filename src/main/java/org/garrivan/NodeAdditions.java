/*
 * Pairs a DOM node holding a link's text with the URL of the page it came from, derives that
 * page's directory URL and its scheme-plus-host URL, and resolves the link into an absolute URL;
 * toString shows the node's text.
 */
package org.garrivan;

import java.net.URL;

import org.garrivan.ui.common.MenuUrlInterface;
import org.w3c.dom.Node;

public class NodeAdditions implements Cloneable, MenuUrlInterface
{
	public Node node;
	
	String completeUrl;
	
	String baseUrl;
	
	String rootUrl;
	
	public NodeAdditions(Node in_node)
	{
		this.node = in_node;
	}
	
	public NodeAdditions(Node in_node, String in_completeUrl)
	{
		this.node = in_node;
		completeUrl = in_completeUrl;
		baseUrl = baseUrlFromUrl(completeUrl);
		rootUrl = rootUrlFromUrl(baseUrl);
	}
	
	public String toString()
	{
		return node.getNodeValue();
	} 
	
	public String baseUrlFromUrl(String in_completeUrl)
	{
		if(in_completeUrl == null)
			return null;
		int lc_index = in_completeUrl.lastIndexOf("/");
		// with no path, the last slash is the scheme's, and the whole URL is kept with its host
		if(lc_index == -1 || lc_index == in_completeUrl.indexOf("//") + 1)
			return in_completeUrl;
		return in_completeUrl.substring(0, lc_index + 1);
	}
	
	public String rootUrlFromUrl(String in_completeUrl)
	{
		if(in_completeUrl == null)
			return null;
		// the host starts after the scheme's "://", whatever the scheme's length
		int lc_index = in_completeUrl.indexOf("/", in_completeUrl.indexOf(":") + 3);
		if(lc_index == -1)
			return in_completeUrl;
		return in_completeUrl.substring(0, lc_index);
	}
	
	/**
	 * Prints the error and returns null when the URL cannot be built, including for a node made
	 * without a page URL.
	 */
	public URL url()
	{
		try 
		{
			URL lc_siteUrl = new URL(completeUrl);
			String lc_url = XMLFilter.getUrl(node);
			if(lc_url == null)
				return lc_siteUrl;
			return new URL(lc_siteUrl, lc_url);
		} 
		catch (Throwable lc_exception) 
		{
			lc_exception.printStackTrace();
		}
		return null;
	}
}
