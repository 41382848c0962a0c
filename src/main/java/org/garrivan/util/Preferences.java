package org.garrivan.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * Everything is kept in the folder .garrivan of user.home: the sites, the browser path and the
 * sites' backup files (tmp).
 */
public class Preferences {

    public static File getFolder() {
        File lc_folder = new File(System.getProperty("user.home"), ".garrivan");
        lc_folder.mkdirs();
        return lc_folder;
    } //getFolder

    /**
     * The saved sites, or an empty Vector when none could be read.
     */
    public static Vector loadPreferences() {
        try {
            ObjectInputStream lc_in = new ObjectInputStream(new FileInputStream(new File(getFolder(), "sites.ser")));
            Vector lc_sites = (Vector)lc_in.readObject();
            lc_in.close();
            return lc_sites;
        } catch (Throwable lc_exception) {
            return new Vector();
        }
    } //loadPreferences

    public static void writePreferences(Vector in_sites) {
        try {
            ObjectOutputStream lc_out = new ObjectOutputStream(new FileOutputStream(new File(getFolder(), "sites.ser")));
            lc_out.writeObject(in_sites);
            lc_out.close();
        } catch (Throwable lc_exception) {
            lc_exception.printStackTrace();
        }
    } //writePreferences

    /**
     * The stored browser path, or null when none is stored.
     */
    public static String loadBrowserPath() {
        try {
            return new String(java.nio.file.Files.readAllBytes(new File(getFolder(), "browserPath").toPath()), "UTF-8");
        } catch (Throwable lc_exception) {
            return null;
        }
    } //loadBrowserPath

    public static void writeBrowserPath(String in_browserPath) {
        try {
            java.nio.file.Files.write(new File(getFolder(), "browserPath").toPath(), in_browserPath.getBytes("UTF-8"));
        } catch (Throwable lc_exception) {
            lc_exception.printStackTrace();
        }
    } //writeBrowserPath

    /**
     * The system's command that opens a URL in the default browser.
     */
    public static String loadOSBrowserPath() {
        if (System.getProperty("os.name").startsWith("Mac")) return "open";
        return "xdg-open";
    } //loadOSBrowserPath

    /**
     * The folder of the sites' backup files.
     */
    public static String getTmpPath() {
        File lc_tmp = new File(getFolder(), "tmp");
        lc_tmp.mkdirs();
        return lc_tmp.getPath();
    } //getTmpPath

} //Preferences
