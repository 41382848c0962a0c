/*
 * Downloads a URL into a local file and returns the cookies the server set. fetchUrl builds the
 * connection and hands it to loadContent. loadContent adds a Cookie header from earlier cookies,
 * picks a User-Agent, connects, copies the body to the file and parses the Set-Cookie headers. Any
 * failure is printed and yields null instead of an exception.
 */
package org.garrivan.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class JavaURLLoader extends URLLoader {
    /**
     * The read size for each pass of the copy loop, so the body is copied in chunks of at most
     * 1000 bytes.
     */
    private static int BUFFER_SIZE = 1000;
    private static String DEFAULT_USER_AGENT;
	private static String GARRIVAN_USER_AGENT;
    
    static {
        // Both agents depend on the resource bundle; if the bundle or either key is missing, the
        // catch sets both agents to fixed strings.
        try {
            java.util.ResourceBundle lc_resbundle = java.util.ResourceBundle.getBundle("HyperlinkExtractorstrings",java.util.Locale.getDefault());
            DEFAULT_USER_AGENT = lc_resbundle.getString("UserAgent/default");
            String lc_version = lc_resbundle.getString("Version/version");
            // This agent embeds the default locale's country code and the version number read from
            // the bundle.
            GARRIVAN_USER_AGENT = "GarriVan_"+java.util.Locale.getDefault().getCountry()+"/"+lc_version+" (Macintosh; U; PPC Mac OS X Mach-O; fr-FR; rv:1.7a) Gecko/20040122 Firebird/0.8.0+"; 
        } catch (Throwable lc_exception) {
            lc_exception.printStackTrace();
            DEFAULT_USER_AGENT = "Mozilla/5.0 (Macintosh; U; PPC Mac OS X Mach-O; fr-FR; rv:1.7a) Gecko/20040122 Firebird/0.8.0+";
            GARRIVAN_USER_AGENT = "GarriVan_"+java.util.Locale.getDefault().getCountry()+" (Macintosh; U; PPC Mac OS X Mach-O; fr-FR; rv:1.7a) Gecko/20040122 Firebird/0.8.0+"; 
        }
    }
    
    public static java.util.List loadContent(java.util.List in_cookies, URLConnection in_urlConnection, String in_backupFileName) {
        try {
            // Lets the connection prompt the user, for example for credentials, when the protocol
            // needs it.
            in_urlConnection.setAllowUserInteraction(true);
            if (in_cookies != null) in_urlConnection.setRequestProperty("Cookie", Cookie.getHeaderFromCookies(in_cookies));
            // The check ignores case because the URL is lowercased first; every other URL gets the
            // default agent.
            if (in_urlConnection.getURL().toString().toLowerCase().indexOf("garrivan") != -1) in_urlConnection.setRequestProperty("User-Agent",GARRIVAN_USER_AGENT);
            else in_urlConnection.setRequestProperty("User-Agent",DEFAULT_USER_AGENT);
            in_urlConnection.connect();
            // The headers are read after connect and before the body, and kept for the cookie
            // parse at the end.
            Map lc_headers = in_urlConnection.getHeaderFields();
            File lc_backupFile = new File(in_backupFileName);
            // both streams are closed, whether the copy ends or fails
            try (InputStream lc_inputStream = in_urlConnection.getInputStream();
                    FileOutputStream lc_fileOutputStream = new FileOutputStream(in_backupFileName)) {
                byte[] lc_bytes = new byte[BUFFER_SIZE];
                int lc_nbBytes;
                // read returns -1 at end of stream, and each pass writes only the bytes actually
                // read, so a short final chunk is not padded.
                while ((lc_nbBytes = lc_inputStream.read(lc_bytes)) != -1) {
                    lc_fileOutputStream.write(lc_bytes,0,lc_nbBytes);
                }
            }
            // Null when the response had no Set-Cookie header.
            return Cookie.cookiesFromHeaders(lc_headers);
        } catch (Throwable lc_exception) {
            lc_exception.printStackTrace();
        }
        return null;
    } //loadContent
    
    public java.util.List fetchUrl(java.util.List in_cookies, String in_url, String in_backupFileName) {
        try {
            URL lc_url = new URL(in_url);
            URLConnection lc_urlConnection = lc_url.openConnection();
            // A malformed URL or a failed open falls to the catch and returns null, like any other
            // failure.
            return loadContent(in_cookies,lc_urlConnection,in_backupFileName);
        } catch (Throwable lc_exception) {
            lc_exception.printStackTrace();
        }
        return null;
    } //fetchUrl
    
} //JavaURLLoader
