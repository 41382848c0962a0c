package org.garrivan.util;

public class ExternalURLLoader extends URLLoader {
    /**
     * Always returns null: no cookies are sent or read back, and waitFor blocks until the download
     * process exits.
     */
    public java.util.List fetchUrl(java.util.List in_cookies, String in_url, String in_backupFileName) {
        if (in_url != null && in_backupFileName != null) {
            try {
                Runtime lc_runtime = Runtime.getRuntime();
                // arguments passed separately so the url cannot inject extra options
                lc_runtime.exec(new String[] {"/usr/local/bin/wget", in_url, "-O", in_backupFileName}).waitFor();
            } catch (Throwable lc_exception) {
                lc_exception.printStackTrace();
            }
        }
        return null;
    } //fetchUrl
    
} //ExternalURLLoader
