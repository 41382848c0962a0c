package org.garrivan.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		assertTrue(requestsTo("/wget").get(0).contains("|Wget"));
		assertEquals("Served page", c().title.stringValue());
	}
}
