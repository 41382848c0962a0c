package org.garrivan.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;

import org.garrivan.NodeAdditions;
import org.garrivan.Site;

/**
 * Writes a site's chosen links as an RSS 2.0 file.
 */
public class RssMaker {

    /**
     * The site's title with every character but letters and digits made '_', ending ".xml".
     */
    public static String fileNameForSite(Site in_site) {
        return String.valueOf(in_site.getTitle()).replaceAll("[^A-Za-z0-9]", "_") + ".xml";
    } //fileNameForSite

    public static String escape(String in_text) {
        if (in_text == null) return "";
        return in_text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;");
    } //escape

    /**
     * Writes the file getRssFileName in getRssDirectory, then runs the RSS script, if any, with
     * the file's path as its argument and waits for it.
     */
    public static void createRssFile(Site in_site) {
        try {
            File lc_directory = new File(in_site.getRssDirectory());
            lc_directory.mkdirs();
            File lc_file = new File(lc_directory, in_site.getRssFileName());
            Writer lc_writer = new OutputStreamWriter(new FileOutputStream(lc_file), "UTF-8");
            lc_writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\">\n<channel>\n");
            lc_writer.write("<title>" + escape(in_site.getTitle()) + "</title>\n");
            lc_writer.write("<link>" + escape(in_site.getHomeUrl()) + "</link>\n");
            lc_writer.write("<description>" + escape(in_site.getTitle()) + "</description>\n");
            Vector lc_links = in_site.getChoosedLinks();
            for (int lc_index = 0; lc_links != null && lc_index < lc_links.size(); lc_index++) {
                NodeAdditions lc_link = (NodeAdditions)lc_links.get(lc_index);
                lc_writer.write("<item><title>" + escape(lc_link.toString()) + "</title><link>"
                        + escape(String.valueOf(lc_link.url())) + "</link></item>\n");
            }
            lc_writer.write("</channel>\n</rss>\n");
            lc_writer.close();
            String lc_script = in_site.getRssScriptName();
            if (lc_script != null && !"".equals(lc_script)) {
                Runtime.getRuntime().exec(new String[] {lc_script, lc_file.getPath()}).waitFor();
            }
        } catch (Throwable lc_exception) {
            lc_exception.printStackTrace();
        }
    } //createRssFile

} //RssMaker
