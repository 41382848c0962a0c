/*
 * Parses a Set-Cookie style header into a name, a value and attributes keyed by lowercase name,
 * and rebuilds a request Cookie header from a list of parsed cookies. cookiesFromHeaders turns
 * each Set-Cookie response header into a Cookie. getHeaderFromCookies joins the cookies, with
 * their path and domain, into the "$Version" request form.
 */
package org.garrivan.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Cookie implements Serializable {

	static final long serialVersionUID = 5400550389919703624L;

    public String name;
    public String value;

    /**
     * Keys are trimmed, lowercased attribute names, and flag attributes map to null; the map is
     * empty when the header holds only a name and a value.
     */
    private Map attributes;
    
    public Cookie(String in_header) {
        super();
        if (in_header != null) {
            attributes = new HashMap();
            // Example: "id=42; Path=/x; secure" gives name "id", value "42", and the attributes
            // path "/x" and secure with no value.
            String[] lc_keysValues = in_header.split(";");
            for (int lc_keyValueIndex=0;lc_keyValueIndex<lc_keysValues.length;lc_keyValueIndex++) {
                String lc_currentKeyValue = lc_keysValues[lc_keyValueIndex];
                // Splits at the first '=' only, so "a=b=c" yields value "b=c".
                String[] lc_keyValue = lc_currentKeyValue.split("=", 2);
                // flag attributes (e.g. "secure") and empty values have no part after '='
                String lc_value = lc_keyValue.length > 1 ? lc_keyValue[1] : null;
                if (lc_keyValueIndex == 0) {
                    // The first pair is the cookie itself, and its name is kept as written,
                    // without trimming.
                    name = lc_keyValue[0];
                    value = lc_value;
                } else {
                    // attribute names are read without the space after ';' and in any case
                    attributes.put(lc_keyValue[0].trim().toLowerCase(),lc_value);
                }
            }
        }
    } // Cookie
    
    public String getPath() {
        // Looked up under "path" because keys are lowercased when parsed, so "Path" or "PATH" in
        // the header both match.
        return (String)attributes.get("path");
    } //getPath
    public String getDomain() {
        return (String)attributes.get("domain");
    } //getDomain
    
    public static String getHeaderFromCookies(java.util.List in_cookies) {
        if (in_cookies != null) {
            // Example: one cookie id=42 with path /x yields "$Version=\"0\"; id=42; $Path=/x" once
            // the trailing separator is cut.
            String lc_header = "$Version=\"0\"; ";
            Iterator lc_cookiesIterator = in_cookies.iterator();
            while (lc_cookiesIterator.hasNext()) {
                Cookie lc_cookie = (Cookie)lc_cookiesIterator.next();
                lc_header += lc_cookie.name+"="+lc_cookie.value+"; ";
                String lc_path = lc_cookie.getPath();
                if (lc_path != null) lc_header += "$Path="+lc_path+"; ";
                String lc_domain = lc_cookie.getDomain();
                if (lc_domain != null) lc_header += "$Domain="+lc_domain+"; ";
            }
            // Every part ends with "; ", so dropping the last two characters removes the final
            // separator; an empty list gives only the version part.
            return lc_header.substring(0,lc_header.length()-2);
        }
        return null;
    } //getHeaderFromCookies
    
    public static java.util.List cookiesFromHeaders(Map in_headers) {
        // Map.get matches the key exactly, so only headers stored under "Set-Cookie" in that case
        // are read; null means none were sent.
        java.util.List lc_cookiesHeader = (java.util.List)in_headers.get("Set-Cookie");
        if (lc_cookiesHeader != null) {
            java.util.ArrayList lc_cookies = new java.util.ArrayList();
            Iterator lc_cookiesIterator = lc_cookiesHeader.iterator();
            while (lc_cookiesIterator.hasNext()) {
                String lc_currentCookieHeader = (String)lc_cookiesIterator.next();
                // One Cookie is made per header line, in the order the list holds them.
                lc_cookies.add(new Cookie(lc_currentCookieHeader));
            }
            return lc_cookies;
        }
        return null;
    } //cookiesFromHeaders
    
} //Cookie
