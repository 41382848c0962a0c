package org.garrivan.ui.html;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.garrivan.util.RssMaker;
import org.garrivan.util.URLManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * A window shown as a web page. setVisible(true) serves it on 127.0.0.1, port httpPort (8080 by
 * default), and opens it in the browser. GET / renders the window; a request naming a widget
 * (id, with row or text) acts on it as the user would in Swing, then redirects to /.
 */
public class HTMLFrame implements HttpHandler {
	String title;
	HTMLPanel contentPane = new HTMLPanel(new java.awt.FlowLayout());
	HTMLMenuBar menuBar;
	/**
	 * The widgets of the last rendered page, by id.
	 */
	Hashtable widgets = new Hashtable();

	public HTMLFrame(String in_title) {
		setTitle(in_title);
	} //HTMLFrame

	public void setTitle(String in_title) {
		title = in_title;
	} //setTitle

	/**
	 * A page has no window icon or size: both are ignored.
	 */
	public void setIconImage(Image in_image) {
	} //setIconImage

	public void setSize(int in_width, int in_height) {
	} //setSize

	public Container getContentPane() {
		return contentPane;
	} //getContentPane

	public void setJMenuBar(HTMLMenuBar in_menuBar) {
		menuBar = in_menuBar;
	} //setJMenuBar

	public void setVisible(boolean in_visible) {
		if (!in_visible) return;
		try {
			int lc_port = Integer.parseInt(System.getProperty("httpPort", "8080"));
			HttpServer lc_server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), lc_port), 0);
			lc_server.createContext("/", this);
			lc_server.start();
			URLManager.openUrl(new URL("http://localhost:" + lc_port + "/"));
		} catch (Throwable lc_exception) {
			lc_exception.printStackTrace();
		}
	} //setVisible

	public void handle(HttpExchange in_exchange) throws IOException {
		final Hashtable lc_query = new Hashtable();
		String lc_rawQuery = in_exchange.getRequestURI().getRawQuery();
		String[] lc_pairs = lc_rawQuery == null ? new String[0] : lc_rawQuery.split("&");
		for (int lc_index = 0; lc_index < lc_pairs.length; lc_index++) {
			String[] lc_keyValue = lc_pairs[lc_index].split("=", 2);
			if (lc_keyValue.length == 2) lc_query.put(lc_keyValue[0], URLDecoder.decode(lc_keyValue[1], "UTF-8"));
		}
		final StringBuffer lc_page = new StringBuffer();
		// The Swing widgets are only touched on the event dispatch thread.
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					if (lc_query.get("id") != null) act(lc_query);
					else writePage(lc_page);
				}
			});
		} catch (Throwable lc_exception) {
			lc_exception.printStackTrace();
		}
		if (lc_query.get("id") != null) {
			in_exchange.getResponseHeaders().set("Location", "/");
			in_exchange.sendResponseHeaders(303, -1);
		} else {
			byte[] lc_bytes = lc_page.toString().getBytes("UTF-8");
			in_exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			in_exchange.sendResponseHeaders(200, lc_bytes.length);
			OutputStream lc_body = in_exchange.getResponseBody();
			lc_body.write(lc_bytes);
			lc_body.close();
		}
		in_exchange.close();
	} //handle

	/**
	 * What the user's action does in Swing: a click on a button or menu item, Enter in a text
	 * field, a selected row.
	 */
	void act(Hashtable in_query) {
		Object lc_widget = widgets.get(in_query.get("id"));
		if (lc_widget instanceof AbstractButton) ((AbstractButton)lc_widget).doClick(0);
		if ((lc_widget instanceof HTMLTextField) && (in_query.get("text") != null)) {
			((HTMLTextField)lc_widget).setText((String)in_query.get("text"));
			((HTMLTextField)lc_widget).postActionEvent();
		}
		if ((lc_widget instanceof HTMLTable) && (in_query.get("row") != null)) {
			((HTMLTable)lc_widget).setSelectedIndex(Integer.parseInt((String)in_query.get("row")));
		}
	} //act

	String id(Object in_widget) {
		String lc_id = Integer.toHexString(System.identityHashCode(in_widget));
		widgets.put(lc_id, in_widget);
		return lc_id;
	} //id

	void writePage(StringBuffer out) {
		widgets.clear();
		out.append("<html><head><meta charset=\"UTF-8\"><title>").append(RssMaker.escape(title)).append("</title></head>\n<body><h1>")
			.append(RssMaker.escape(title)).append("</h1>\n");
		if (menuBar != null) writeMenu(menuBar, out);
		writeComponent(contentPane, out);
		out.append("</body></html>\n");
	} //writePage

	/**
	 * A menu is its title and a list of its items, separators as rules; an item is a link.
	 */
	void writeMenu(HTMLMenuItem in_item, StringBuffer out) {
		if (in_item instanceof HTMLMenu) {
			out.append(RssMaker.escape(in_item.getText())).append("<ul>\n");
			Object[] lc_items = ((HTMLMenu)in_item).items.toArray();
			for (int lc_index = 0; lc_index < lc_items.length; lc_index++) {
				if (lc_items[lc_index] == null) out.append("<hr>\n");
				else {
					out.append("<li>");
					writeMenu((HTMLMenuItem)lc_items[lc_index], out);
					out.append("</li>\n");
				}
			}
			out.append("</ul>\n");
		}
		else out.append("<a href=\"/?id=").append(id(in_item)).append("\">").append(RssMaker.escape(in_item.getText())).append("</a>");
	} //writeMenu

	void writeComponent(Component in_component, StringBuffer out) {
		if (in_component instanceof HTMLLabel) out.append(RssMaker.escape(((HTMLLabel)in_component).getText()));
		else if (in_component instanceof HTMLButton) {
			out.append("<form action=\"/\"><button name=\"id\" value=\"").append(id(in_component)).append("\">")
				.append(RssMaker.escape(((HTMLButton)in_component).getText())).append("</button></form>");
		}
		else if (in_component instanceof HTMLTextField) {
			out.append("<form action=\"/\"><input type=\"hidden\" name=\"id\" value=\"").append(id(in_component))
				.append("\"><input name=\"text\" size=\"60\" value=\"").append(RssMaker.escape(((HTMLTextField)in_component).getText())).append("\"></form>");
		}
		else if (in_component instanceof HTMLTable) {
			HTMLTable lc_table = (HTMLTable)in_component;
			String lc_id = id(lc_table);
			ListModel lc_model = lc_table.getModel();
			for (int lc_row = 0; lc_row < lc_model.getSize(); lc_row++) {
				String lc_text = RssMaker.escape(String.valueOf(lc_model.getElementAt(lc_row)));
				// the selected row is marked
				if (lc_table.isSelectedIndex(lc_row)) lc_text = "<b>" + lc_text + "</b>";
				out.append("<a href=\"/?id=").append(lc_id).append("&amp;row=").append(lc_row).append("\">").append(lc_text).append("</a><br>\n");
			}
		}
		else if (in_component instanceof Container) {
			Container lc_container = (Container)in_component;
			Component[] lc_children = lc_container.getComponents();
			boolean lc_grid = lc_container.getLayout() instanceof GridBagLayout;
			if (lc_grid) out.append("<table><tr>");
			for (int lc_index = 0; lc_index < lc_children.length; lc_index++) {
				out.append(lc_grid ? "<td>" : "<div>");
				writeComponent(lc_children[lc_index], out);
				out.append(lc_grid ? "</td>" : "</div>\n");
				// a row ends at a component whose gridwidth is REMAINDER
				if (lc_grid && ((GridBagLayout)lc_container.getLayout()).getConstraints(lc_children[lc_index]).gridwidth == GridBagConstraints.REMAINDER) {
					out.append("</tr>\n<tr>");
				}
			}
			if (lc_grid) out.append("</tr></table>\n");
		}
	} //writeComponent

} //HTMLFrame
