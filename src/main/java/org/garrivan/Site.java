package org.garrivan;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import org.garrivan.util.MethodeInvokationManager;
import org.garrivan.util.Preferences;
import org.garrivan.util.RssMaker;
import org.garrivan.util.URLManager;
import org.w3c.dom.Node;

/**
 * 
 * This class stores and manages each site details. Each site have
 * <li>an url</li>
 * <li>a type and the associated converter</li>
 * <li>a set of cookies used for each refresh</li>
 * <li>the xml document corresponding to the last fetched site</li>
 * <li>a set of links indicated by an xpath</li>
 * <li>a set of links titles (the titles are patterns)</li>
 */

public class Site extends Observable implements Serializable {

    static final long serialVersionUID = 8141335209990325671L;

    public static String DOCTYPE_HTML = "html";

    public static String DOCTYPE_UNKNOWN = "unknown";

    public static String DOCTYPE_RSS = "rss";

    public static String DEFAULT_REPEAT_PERIOD = "60";

    private HashMap document;

    private HashMap noArchivableDocument;

    public MethodeInvokationManager refreshMethod;

    public HashMap getDocument() {
        return document;
    }

    public void setDocument(HashMap document) {
        this.document = document;
    }

    public HashMap getNoArchivableDocument() {
        return noArchivableDocument;
    }

    public void setNoArchivableDocument(HashMap noArchivableDocument) {
        this.noArchivableDocument = noArchivableDocument;
    }

    public Vector getExtractedUrls() {
        return (Vector) getNoArchivableDocument().get("extractedUrls");
    }

    public void setExtractedUrls(Vector in_extractedUrls) {
        getNoArchivableDocument().put("extractedUrls", in_extractedUrls);
    }

    public String getHomeUrl() {
        return (String) getDocument().get("homeUrl");
    }

    public void setHomeUrl(String in_homeUrl) {
        getDocument().put("homeUrl", in_homeUrl);
    }

    public Vector getLinkTitleXPath() {
        return (Vector) getDocument().get("linkTitleXPath");
    }

    public void setLinkTitleXPath(Vector in_linkTitleXPath) {
        getDocument().put("linkTitleXPath", in_linkTitleXPath);
    }

    public String getXPath() {
        return (String) getDocument().get("xpath");
    }

    public void setXPath(String in_xpath) {
        getDocument().put("xpath", in_xpath);
    }

    public String getRepeatPeriod() {
        return (String) getDocument().get("repeatPeriod");
    }

    public void setRepeatPeriod(String in_repeatPeriod) {
        getDocument().put("repeatPeriod", in_repeatPeriod);
    }

    public void fetchAndRefreshAllLinks() {
        // The order matters. The home URL must be fetched into the backup file before converting
        // it. The type must be set before conversion, because the converter is looked up by type.
        // The XML must be stored before the title and links are read from it.
        fetchHomeUrl();
        if (getDocumentType() == null) {
            setDocumentType(findDocumentType());
        }
        setXMLDocument(convertBackupFileToXML());
        refreshTitle();
        refreshAllLinks();
    }

    /**
     * It associates the initial document (stored as xml in the XMLDocument
     * attribute) with the detected links titles, then schedules the next
     * refresh after the repeat period.
     * 
     * If an RSS directory has been set up, it creates a rss flux for the
     * actual site.
     */
    public void refreshChoosedLinksAndSchedule() {
        refreshChoosedLinks();
        String lc_repeatPeriod = getRepeatPeriod();
        int lc_period = 0;
        try {
            // Any parse failure, including a null or non-numeric period, resets the stored period
            // to the default and schedules after 60 minutes. For example, "15" gives 15 minutes
            // and "abc" gives 60.
            lc_period = new Integer(lc_repeatPeriod).intValue();
        } catch (Throwable lc_exception) { // the format number is not
                                            // correct : we use the default
            // value
            setRepeatPeriod(DEFAULT_REPEAT_PERIOD);
            lc_repeatPeriod = getRepeatPeriod();
            lc_period = new Integer(lc_repeatPeriod).intValue();
        }
        refreshMethod.invokeAfterMinutes(lc_period);
    }

    /**
     * Association of
     * <li>fetchAndRefreshAllLinks</li>
     * <li>refreshChoosedLinksAndSchedule</li>
     */
    public void refresh() {
        fetchAndRefreshAllLinks();
        refreshChoosedLinksAndSchedule();
    }

    public void setBackupFileName(String in_backupFileName) {
        getDocument().put("backupFileName", in_backupFileName);
    }

    public String getBackupFileName() {
        return (String) getDocument().get("backupFileName");
    }

    public String getAbsoluteBackupFileName() {
        // With a tmp path of "/tmp" and a backup name of "HEXT123.tmp", this gives
        // "/tmp/HEXT123.tmp" on Unix. A null tmp path gives "null".
        return Preferences.getTmpPath() + File.separator + getBackupFileName();
    }

    public void setXMLDocument(Node in_xmlDocument) {
        getNoArchivableDocument().put("xmlDocument", in_xmlDocument);
    }

    public Node getXMLDocument() {
        return (Node) getNoArchivableDocument().get("xmlDocument");
    }

    public void setCookies(List in_cookies) {
        getDocument().put("cookies", in_cookies);
    }

    public List getCookies() {
        return ((List) getDocument().get("cookies"));
    }

    /**
     * This routine fetch the html flux of the home url into the backup file.
     * If the backup file doesn't exist yet, its parent directory is created
     * first when missing.
     */
    public void fetchHomeUrl() {
        String lc_pathName = getAbsoluteBackupFileName();
        File lc_file = new File(lc_pathName);
        if (lc_file != null) {
            if (!lc_file.exists()) {
                File lc_parentFile = lc_file.getParentFile();
                if (lc_parentFile != null && !lc_parentFile.exists()) {
                    lc_parentFile.mkdirs();
                }
            }
            // The cookies returned by the fetch replace the stored ones, so they carry over to the
            // next refresh.
            setCookies(URLManager.fetchUrl(getCookies(), getHomeUrl(),
                    getAbsoluteBackupFileName()));
        }
    }

    /**
     * Returns the given string of the converter associated with the document
     * type.
     */
    public String getStringFromConverter(String in_string) {
        return ConverterManager.defaultConverterManager.getConverterForType(
                getDocumentType()).getString(in_string);
    }

    public Node convertBackupFileToXML() {
        return ConverterManager.defaultConverterManager.convert(
                getStringFromConverter("convertMethod"),
                getAbsoluteBackupFileName());
    }

    public void refreshChoosedLinks() {
        Vector lc_choosedLinks = extractChoosedLinks();
        lc_choosedLinks = createXPathObjectCellFromArray(lc_choosedLinks);
        InfoExtractor.updatesLinksTitles(getXMLDocument(), lc_choosedLinks,
                getLinkTitleXPath());
        setChoosedLinks(lc_choosedLinks);
        // create the RSS file if any
        if (getRssDirectory() != null && !"".equals(getRssDirectory())) {
            RssMaker.createRssFile(this);
        }
        // setChanged is required; without it notifyObservers does nothing.
        setChanged(); // notify observers
        notifyObservers(null);
    }

    public void findLinkTitleXPath() {
        Vector lc_choosedLinks = extractChoosedLinks();
        lc_choosedLinks = createXPathObjectCellFromArray(lc_choosedLinks);
        setLinkTitleXPath(InfoExtractor.getLinkTitleRelativeXPath(getCookies(),
                getXMLDocument(), lc_choosedLinks));
        setChoosedLinks(lc_choosedLinks);
    }

    public Vector extractChoosedLinks() {
        String lc_xpath = getXPath();
        if (lc_xpath == null || lc_xpath.length() == 0) { // if no specific xpath has been defined, we
                                // keep all links
            lc_xpath = getAllLinksXPath();
        }
        return XMLFilter.loadLinks(getXMLDocument(), lc_xpath);
    }

    public void setChoosedLinks(Vector in_choosedLinks) {
        getNoArchivableDocument().put("choosedLinks", in_choosedLinks);
    }

    public Vector getChoosedLinks() {
        return ((Vector) getNoArchivableDocument().get("choosedLinks"));
    }

    public void refreshAllLinks() {
        Vector lc_allLinks = extractAllLinks();
        lc_allLinks = createXPathObjectCellFromArray(lc_allLinks);
        setAllLinks(lc_allLinks);
    }

    public String getAllLinksXPath() {
        return getStringFromConverter("allLinksXPath");
    }

    public Vector extractAllLinks() {
        return XMLFilter.loadLinks(getXMLDocument(), getAllLinksXPath());
    }

    public void setAllLinks(Vector in_choosedLinks) {
        getNoArchivableDocument().put("allLinks", in_choosedLinks);
    }

    public Vector getAllLinks() {
        return ((Vector) getNoArchivableDocument().get("allLinks"));
    }

    public String findDocumentType() {
        return DOCTYPE_HTML;
    }

    public void setDocumentType(String in_documentType) {
        getDocument().put("documentType", in_documentType);
    }

    /**
     * The document type determines the way a document is converted to XML.
     * By default the HTML type is used, so if no type is defined in
     * this.document we use the HTML one.
     * 
     * @return String
     */
    public String getDocumentType() {
        String lc_type = (String) getDocument().get("documentType");
        // A getter with a side effect: a missing or empty type is stored as HTML.
        if ((lc_type == null) || (lc_type.length() == 0)) { // The HTML
                                                                // document is
            // the most common type
            lc_type = DOCTYPE_HTML;
            setDocumentType(lc_type);
        }
        return lc_type;
    }

    public String getTitleXPath() {
        return getStringFromConverter("titleXPath");
    }

    public void refreshTitle() {
        // The previous title is kept when no title node matches. It falls back to the home URL
        // only when there is still no title.
        String lc_title = getTitle();
        Vector lc_titles = XMLFilter.loadLinks(getXMLDocument(), getTitleXPath());
        if ((lc_titles != null) && (lc_titles.size() != 0)) {
            // Only the first matching node's value is used.
            lc_title = ((Node) lc_titles.get(0)).getNodeValue();
        }
        if (lc_title == null) {
            lc_title = getHomeUrl();
        }
        setTitle(lc_title);
    }

    public void setTitle(String in_title) {
        getDocument().put("title", in_title);
    }

    public String getTitle() {
        return (String) getDocument().get("title");
    }

    public void initSomeAttributs() {
        // -- initialise the timer
        refreshMethod = new MethodeInvokationManager(this, "refresh");
        // This replaces both maps, so anything stored before is lost.
        setDocument(new HashMap());
        setNoArchivableDocument(new HashMap());
        setTitle("unknown");
        setDocumentType(DOCTYPE_HTML);
        // This is a placeholder until a real URL is set.
        setHomeUrl("http://");
        setRepeatPeriod(DEFAULT_REPEAT_PERIOD);
    }

    public void initTmpFileAttribute() {
        // -- calculate tmp file
        try {
            // The prefix "HEXT" and a null suffix create an empty ".tmp" file in the tmp path.
            // Only its name is stored, since the path is rebuilt from Preferences on every use.
            File lc_file = File.createTempFile("HEXT", null, (new File(Preferences.getTmpPath())));
            setBackupFileName(lc_file.getName());
        } catch (IOException lc_exception) {
            lc_exception.printStackTrace();
        }
    }

    public void initAttributs() {
        // -- initialise the attributes and the tmp file
        initSomeAttributs();
        initTmpFileAttribute();
    }

    public Site() {
        initAttributs();
    }

    /**
     * this() runs first, so the maps, defaults and temp backup file exist before the home URL is
     * set and fetched.
     */
    public Site(String in_url, String in_linkUrl, String in_linkTitle) {
        this();
        setHomeUrl(in_url);
        fetchAndRefreshAllLinks();
        Vector lc_allLinks = getAllLinks();
        if (lc_allLinks != null) {
            try {
                URL lc_url = new URL(in_linkUrl);
                for (int lc_index = 0; lc_index < lc_allLinks.size(); lc_index++) {
                    NodeAdditions lc_currentLink = (NodeAdditions) lc_allLinks.get(lc_index);
                    URL lc_currentUrl = lc_currentLink.url();
                    // A null title matches any link with the same URL; otherwise the trimmed title
                    // must equal the link's text. Every matching link sets the xpath from its own
                    // node and refreshes and schedules again.
                    if ((lc_url.equals(lc_currentUrl))
                            && ((in_linkTitle == null) || (in_linkTitle.trim().equals(lc_currentLink.toString())))) {
                        Node lc_cellNode = lc_currentLink.node;
                        String lc_cellXPath = XMLFilter.getXPath(lc_cellNode);
                        setXPath(lc_cellXPath);
                        refreshChoosedLinksAndSchedule();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Give an array of object, it returns an array with NodeAdditions object,
     * which includes a reference to the href address
     */
    public Vector createXPathObjectCellFromArray(Vector in_array) {
        // Null or empty input gives null, not an empty Vector, so the stored link lists may be
        // null.
        if (in_array == null || in_array.size() == 0) {
            return null;
        }
        Vector lc_newArray = new Vector();
        for (int lc_index = 0; lc_index < in_array.size(); lc_index++) {
            Node lc_node = (Node) (in_array.get(lc_index));
            // Each node is paired with the home URL current at the time of the call.
            NodeAdditions lc_xpathCell = new NodeAdditions(lc_node, getHomeUrl());
            lc_newArray.add(lc_xpathCell);
        }
        return lc_newArray;
    }

    /**
     * Only the document map is written. Everything in noArchivableDocument (the XML tree,
     * extracted, chosen and all links) is rebuilt by the next refresh. Values put in document must
     * therefore be serializable.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(getDocument());
    }

    /**
     * initSomeAttributs runs first to rebuild what writeObject leaves out: a new refresh timer,
     * both maps and the defaults. The stored map then replaces the defaults wholesale, so stored
     * values win. No temp file is created, so the stored backupFileName is kept.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        initSomeAttributs();
        setDocument((HashMap) in.readObject());
        // init the method refresh.
        String lc_repeatPeriod = getRepeatPeriod();
        if (lc_repeatPeriod == null) {
            lc_repeatPeriod = DEFAULT_REPEAT_PERIOD;
        }
        int lc_period = new Integer(lc_repeatPeriod).intValue();
        // Deserializing a site starts a refresh straight away through the new timer.
        refreshMethod.invoke();
    }

    /**
     * this string contain the local directory where a rss file is stored
     */
    public String getRssDirectory() {
        return (String) getDocument().get("rssDirectory");
    }

    public void setRssDirectory(String in_rssDirectory) {
        getDocument().put("rssDirectory", in_rssDirectory);
    }

    /**
     * this string contain the name of the rss script associated with this site
     */
    public String getRssScriptName() {
        return (String) getDocument().get("rssScriptName");
    }

    public void setRssScriptName(String in_rssScriptName) {
        getDocument().put("rssScriptName", in_rssScriptName);
    }

    public String getRssFileName() {
        String lc_rssFileName = (String) getDocument().get("rssFileName");
        // The name is derived and stored lazily, and only when a non-empty RSS directory exists;
        // otherwise the stored value, possibly null or empty, is returned.
        if ((lc_rssFileName == null || "".equals(lc_rssFileName)) && getRssDirectory() != null && !"".equals(getRssDirectory())) {
            lc_rssFileName = RssMaker.fileNameForSite(this);
            setRssFileName(lc_rssFileName);
        }
        return lc_rssFileName;
    }

    public void setRssFileName(String in_rssFileName) {
        getDocument().put("rssFileName", in_rssFileName);
    }

}
