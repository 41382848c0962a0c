package org.garrivan.util;

import java.net.URL;

/**
 * Opens URLs in the user's browser and fetches pages through the chosen URLLoader.
 */
public class URLManager {
    /**
     * The browser's path; when null the system's URL-opening command is used.
     */
    public static String htmlOpener;

    /**
     * JavaURLLoader, or ExternalURLLoader with the system property urlLoader=external.
     */
    public static URLLoader urlLoader =
        "external".equals(System.getProperty("urlLoader")) ? new ExternalURLLoader() : new JavaURLLoader();

    public static void openUrl(URL in_url) {
        if (in_url == null) return;
        String lc_opener = htmlOpener;
        if (lc_opener == null) lc_opener = Preferences.loadOSBrowserPath();
        try {
            Runtime.getRuntime().exec(new String[] {lc_opener, in_url.toString()});
        } catch (Throwable lc_exception) {
            lc_exception.printStackTrace();
        }
    } //openUrl

    public static java.util.List fetchUrl(java.util.List in_cookies, String in_url, String in_backupFileName) {
        return urlLoader.fetchUrl(in_cookies, in_url, in_backupFileName);
    } //fetchUrl

} //URLManager
