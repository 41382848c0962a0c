package org.garrivan.util;

/**
 * Fetches a URL into a backup file.
 */
public abstract class URLLoader {
    /**
     * Sends in_cookies with the request, writes the body to in_backupFileName and returns the
     * cookies the server sets, or null.
     */
    public abstract java.util.List fetchUrl(java.util.List in_cookies, String in_url, String in_backupFileName);
} //URLLoader
