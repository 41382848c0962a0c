/*
 * Gives GUI test classes a temporary home folder, a fake browser script that writes each URL it is
 * asked to open into browserLog, and a local HTTP server that records each request in requests and
 * tracks how many answers overlap. The Swing helpers run each action through onEdt, which blocks
 * until the event dispatch thread has run it, so a test can read the resulting state right after.
 * waitFor polls for effects that come from other threads, such as lines in the browser log or new
 * server requests.
 */
package org.garrivan.java;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.garrivan.GarriVanController;
import org.garrivan.ui.common.J2CBrowserInterface;
import org.garrivan.util.Preferences;

/**
 * Each test class runs in its own JVM, with user.home at a new temp folder and a stored browser
 * path: a script that records the URLs it is asked to open.
 */
public abstract class GuiTestSupport {
	protected static File home, browserLog;

	static {
		try {
			home = Files.createTempDirectory("garrivan").toFile();
			System.setProperty("user.home", home.getPath());
			browserLog = new File(home, "browser.log");
			Preferences.writeBrowserPath(script("browser.sh", browserLog).getPath());
		} catch (Exception e) { throw new RuntimeException(e); }
	}

	/** A script that appends its argument to the given file. */
	protected static File script(String name, File log) throws Exception {
		File file = new File(home, name);
		// The script appends its first argument to the log file, so lines(browserLog) yields one
		// opened URL per line.
		Files.writeString(file.toPath(), "#!/bin/sh\necho \"$1\" >> " + log + "\n");
		file.setExecutable(true);
		return file;
	}

	protected static ServerSocket server;
	/** Each request to the server: "path|User-Agent|Cookie". */
	protected static List<String> requests = new java.util.Vector<>();
	protected static AtomicInteger running = new AtomicInteger(), mostRunning = new AtomicInteger();

	/**
	 * The URL of a server on 127.0.0.1 that answers every path, slowly, with a page that sets a
	 * cookie whose value ends with '='; /large adds 80 MB. (The JDK's HttpServer would send
	 * "Set-cookie".)
	 */
	protected static String serve() throws Exception {
		if (server == null) {
			// Port 0 lets the system pick a free port, and serve() reports that port in the URL it
			// returns.
			server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			Thread accept = new Thread(() -> {
				// Each connection is answered on its own thread, so slow answers overlap; the loop
				// ends only when accept throws.
				try { while (true) { Socket socket = server.accept(); new Thread(() -> answer(socket)).start(); } }
				catch (IOException e) { }
			});
			// As a daemon, the accept thread does not keep the test JVM alive.
			accept.setDaemon(true);
			accept.start();
		}
		return "http://127.0.0.1:" + server.getLocalPort() + "/";
	}

	protected static void answer(Socket socket) {
		// Records the peak number of answers running at once: with two overlapping requests,
		// running reaches 2 and mostRunning keeps 2.
		mostRunning.accumulateAndGet(running.incrementAndGet(), Math::max);
		try (socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			// "GET /large HTTP/1.1" splits to "/large".
			String request = in.readLine().split(" ")[1], agent = null, cookie = null;
			// Header lines are read up to the blank line that ends them; a header that is absent
			// is recorded as "null".
			for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
				// 11 is the length of "user-agent:", as 7 is that of "cookie:" below.
				if (line.toLowerCase().startsWith("user-agent:")) agent = line.substring(11).trim();
				if (line.toLowerCase().startsWith("cookie:")) cookie = line.substring(7).trim();
			}
			requests.add(request + "|" + agent + "|" + cookie);
			// The 200 ms delay keeps concurrent requests overlapping, so mostRunning can show
			// them.
			Thread.sleep(200);
			socket.getOutputStream().write(("HTTP/1.0 200 OK\r\nSet-Cookie: token=YWJj==; Path=/\r\nContent-Type: text/html\r\n\r\n"
				+ "<html><head><title>Served page</title></head><body><a href=\"next.html\">next</a></body></html>").getBytes());
			// 800 writes of 100000 bytes give the 80 MB body.
			for (int i = 0; request.equals("/large") && i < 800; i++) socket.getOutputStream().write(new byte[100000]);
		} catch (Exception e) { }
		// This sits after the try, so the count also drops when reading or writing fails.
		running.decrementAndGet();
	}

	protected static List<String> requestsTo(String path) {
		List<String> found = new java.util.ArrayList<>();
		// Works on a snapshot, since handler threads may add requests meanwhile; the "|" suffix
		// keeps "/" from matching "/large".
		for (String request : requests.toArray(new String[0])) if (request.startsWith(path + "|")) found.add(request);
		return found;
	}

	protected static GarriVanController c() { return GarriVanController.defaultController(); }

	protected static String page(String name) { return new File("src/test/resources/site/" + name).toURI().toString(); }

	protected static <T> T onEdt(Callable<T> call) throws Exception {
		Object[] result = new Object[1];
		// A single-slot array carries the result out of the lambda; checked exceptions are wrapped
		// because Runnable cannot throw them.
		SwingUtilities.invokeAndWait(() -> { try { result[0] = call.call(); } catch (Exception e) { throw new RuntimeException(e); } });
		return (T)result[0];
	}

	protected static void onEdt(Runnable run) throws Exception { SwingUtilities.invokeAndWait(run); }

	protected static GarriVan start() throws Exception { return onEdt(() -> new GarriVan()); }

	protected static void click(Object button) throws Exception { onEdt(() -> ((javax.swing.AbstractButton)button).doClick(0)); }

	/** Types the text and presses Enter. */
	protected static void enter(Object field, String text) throws Exception {
		// postActionEvent fires the field's action listeners, as pressing Enter would.
		onEdt(() -> { ((JTextField)field).setText(text); ((JTextField)field).postActionEvent(); });
	}

	/** Types the home URL, without Enter, and clicks Refresh. */
	protected static void refresh(String url) throws Exception {
		onEdt(() -> ((JTextField)c().homeUrlTextField).setText(url));
		click(c().refreshSiteButton);
	}

	protected static void select(J2CBrowserInterface list, int row) throws Exception { onEdt(() -> list.selectRowInColumn(row, 0)); }

	protected static List<String> rows(J2CBrowserInterface list) throws Exception {
		return onEdt(() -> {
			// The list must be a JList for this cast to hold.
			javax.swing.ListModel model = ((javax.swing.JList)list).getModel();
			List<String> rows = new java.util.ArrayList<>();
			for (int i = 0; i < model.getSize(); i++) rows.add(String.valueOf(model.getElementAt(i)));
			return rows;
		});
	}

	/**
	 * A missing file, such as a log the script has not written yet, gives an empty list.
	 */
	protected static List<String> lines(File file) throws Exception { return file.exists() ? Files.readAllLines(file.toPath()) : List.of(); }

	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls for up to 200 × 50 ms, that is 10 s, then asserts once more so that a timeout
		// fails the test.
		for (int i = 0; i < 200 && !condition.call(); i++) Thread.sleep(50);
		assertTrue(condition.call());
	}
}
