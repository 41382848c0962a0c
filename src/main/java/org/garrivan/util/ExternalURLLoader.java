package org.garrivan.util;

public class ExternalURLLoader extends URLLoader {
    /**
     * Always returns null: no cookies are sent or read back, and waitFor blocks until the download
     * process exits.
     */
    public java.util.List fetchUrl(java.util.List in_cookies, String in_url, String in_backupFileName) {
        if (in_url != null && in_backupFileName != null) {
            try {
                // arguments passed separately, the url after "--", so the url cannot inject extra
                // options; wget's output is discarded, so no unread pipe fills and stalls it
                new ProcessBuilder(new String[] {"/usr/local/bin/wget", "-O", in_backupFileName, "--", in_url})
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
            } catch (Throwable lc_exception) {
                lc_exception.printStackTrace();
            }
        }
        return null;
    } //fetchUrl
    
} //ExternalURLLoader
