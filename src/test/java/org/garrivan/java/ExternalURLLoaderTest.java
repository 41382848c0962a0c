/*
 * Runs the window with urlLoader=external. The property is set in the static initializer because
 * URLManager reads it only once, when its urlLoader field is initialized.
 */
package org.garrivan.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.garrivan.util.URLManager;
import org.junit.Test;

public class ExternalURLLoaderTest extends GuiTestSupport {
	static {
		System.setProperty("urlLoader", "external");
	}

	@Test
	public void withUrlLoaderExternalPagesAreFetchedWithWget() throws Exception {
		String url = serve() + "wget";
		start();
		click(c().addSiteButton);
		refresh(url);
		// The request to /wget was made by Wget.
		assertTrue(requestsTo("/wget").get(0).contains("|Wget"));
		// The title of the fetched page reached the window's title field.
		assertEquals("Served page", c().title.stringValue());
	}

	@Test
	public void aLargePageIsFetchedWhole() throws Exception {
		String url = serve() + "large";
		File file = new File(home, "large.html");
		// The fetch runs on its own thread so that join can bound the wait to 30 seconds.
		Thread fetch = new Thread(() -> URLManager.fetchUrl(null, url, file.getPath()));
		fetch.start();
		fetch.join(30000);
		// More than 80,000,000 bytes written shows that the body was not cut short.
		assertTrue(file.length() > 80000000);
		file.delete();
	}
}
