/*
 * Controller and data source for a window listing sites: it owns the Vector of Site objects,
 * answers row counts and cell values for three browsers, copies text-field edits into the selected
 * Site and handles buttons and menu items. The row selected in column 0 of table decides the
 * current site, which the link browsers and every text field read. updateUI reloads each browser
 * and redisplays fields, skipping the component that triggered the change, then writes the current
 * site's values into the text fields. Sites come from Preferences at launch and are written back
 * on quit, on refresh and by the apply-to-all buttons.
 */
package org.garrivan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.Vector;

import org.garrivan.java.AboutBox;
import org.garrivan.ui.common.J2CBrowserInterface;
import org.garrivan.ui.common.J2CButtonInterface;
import org.garrivan.ui.common.J2CMenuInterface;
import org.garrivan.ui.common.J2CMenuItemInterface;
import org.garrivan.ui.common.J2CTextFieldInterface;
import org.garrivan.ui.common.MenuUrlInterface;
import org.garrivan.ui.java.J2CButtonTargetInterface;
import org.garrivan.ui.java.J2CComboBoxDataSourceInterface;
import org.garrivan.ui.java.J2CListDataSourceInterface;
import org.garrivan.ui.java.J2CTextFieldDataSourceInterface;
import org.garrivan.util.Preferences;
import org.garrivan.util.URLManager;
import org.w3c.dom.Node;

public class GarriVanController extends Observable implements ActionListener,J2CListDataSourceInterface,J2CTextFieldDataSourceInterface,
                                                                    J2CButtonTargetInterface,J2CComboBoxDataSourceInterface
{
    public       AboutBox aboutBox;
    public J2CTextFieldInterface backupFileTextField;
    public J2CTextFieldInterface documentTypeTextField;
    public J2CTextFieldInterface homeUrlTextField;
    public J2CTextFieldInterface periodTextField;
    public J2CTextFieldInterface title;
    public J2CTextFieldInterface xpathTextField;
    public J2CTextFieldInterface rssDirectory;
    public J2CTextFieldInterface rssScriptName;
    public J2CTextFieldInterface rssFileName ;

    public J2CButtonInterface addSiteButton;
    public J2CButtonInterface downButton;
    public J2CButtonInterface upButton;
    public J2CButtonInterface refreshSiteButton;
    public J2CButtonInterface removeSiteButton;
    public J2CButtonInterface applyRssDirectoryToAllButton ;
    public J2CButtonInterface applyRssScriptToAllButton ;

    /**
     * The link browsers, allLinks and choosedLinks, list the two link Vectors of the current site.
     */
    public J2CBrowserInterface allLinks;
    public J2CBrowserInterface choosedLinks;
    /**
     * Lists site titles; its selected row in column 0 is the index of the current site in sites.
     */
    public J2CBrowserInterface table;

    public J2CMenuInterface editMenu;
    public J2CMenuInterface fileMenu;
    public J2CMenuInterface helpMenu;
    public J2CMenuItemInterface miClear;
    public J2CMenuItemInterface miClose;
    public J2CMenuItemInterface miCopy;
    public J2CMenuItemInterface miCut;
    public J2CMenuItemInterface miNew;
    public J2CMenuItemInterface miOpen;
    public J2CMenuItemInterface miPaste;
    public J2CMenuItemInterface miSave;
    public J2CMenuItemInterface miSaveAs;
    public J2CMenuItemInterface miSelectAll;
    public J2CMenuItemInterface miUndo;
    public J2CMenuItemInterface miAbout;
    public J2CMenuItemInterface miHelp;
    public ResourceBundle resbundle ;

    /**
     * Shared by every view: index i in this Vector is row i of table.
     */
    public Vector sites = new Vector();
    /**
     * Built when the class loads; the constructor stays public, so other instances can still be
     * made.
     */
    private static   GarriVanController  defaultController=new GarriVanController() ;
        
   
    public GarriVanController() {
        super();
    }


    public static  GarriVanController  defaultController() {
        return defaultController ;
    }

    /**
     * Menu items that carry user info (the site menus) go to menuActionPerformed. Other events are
     * matched by action command against the menu items in order: the first match wins and a
     * command with no match is ignored. Every menu item field tested before a match must be
     * non-null.
     */
    public void actionPerformed(ActionEvent newEvent) {
        if((newEvent.getSource() instanceof J2CMenuItemInterface)&&(((J2CMenuItemInterface)newEvent.getSource()).getUserInfo()!=null)) 
        { menuActionPerformed(newEvent.getSource()) ; }
        else { if(newEvent.getActionCommand().equals(miNew.getActionCommand())) { doNew() ; }
            else     if(newEvent.getActionCommand().equals(miOpen.getActionCommand())) { doOpen() ; }
                else     if(newEvent.getActionCommand().equals(miClose.getActionCommand())) { doClose();  }
                    else     if(newEvent.getActionCommand().equals(miSave.getActionCommand())) { doSave(); }
                        else     if(newEvent.getActionCommand().equals(miSaveAs.getActionCommand())) { doSaveAs(); }
                            else     if(newEvent.getActionCommand().equals(miUndo.getActionCommand())) { doUndo(); }
                                else     if(newEvent.getActionCommand().equals(miCut.getActionCommand())) { doCut(); }
                                    else     if(newEvent.getActionCommand().equals(miCopy.getActionCommand())) { doCopy(); }
                                        else     if(newEvent.getActionCommand().equals(miPaste.getActionCommand())) { doPaste(); }
                                            else     if(newEvent.getActionCommand().equals(miClear.getActionCommand())) { doClear(); }
                                                else     if(newEvent.getActionCommand().equals(miSelectAll.getActionCommand())) { doSelectAll(); }
                                                    else     if(newEvent.getActionCommand().equals(miAbout.getActionCommand())) { handleAbout(); }
                                                        else     if(newEvent.getActionCommand().equals(miHelp.getActionCommand())) { openHelp(null); }
}
}

/**
 * Replaces the site Vector with the saved one, then refreshes with a null sender so no component
 * is skipped.
 */
public void applicationDidFinishLaunching (Object aNotification) {
        System.setProperty("file.encoding","ISO-8859-1") ;
        setSites(Preferences.loadPreferences());
    updateUI(null);
}

/**
 * Always agrees to quit after saving, so handleQuit always exits.
 */
public boolean applicationShouldTerminate (Object sender) {
        Preferences.writePreferences(getSites()); 
        return true;
}

public int browserNumberOfRowsInColumn(Object in_browser,int in_column) {
        return getRowCount(in_browser);
}

// Get the site that is currently selected
public Site currentSite() {
    // Returns null when there is no table, no Vector, or no selected row; a selected row must be
    // below the site count.
    Site lc_currentSite=null   ;
    if((table==null)||(getSites()==null)) return null ;
    // A negative value means no row is selected.
    int   lc_selectedRow=table.selectedRowInColumn(0) ;
    if(lc_selectedRow>=0) {
        Site  lc_site=(Site)getSites().get(lc_selectedRow) ;
        lc_currentSite=lc_site ;
        }
    
    return lc_currentSite ;
}

public void doClear()
{
} 

public void doClose()
{
}  

public void doCopy()
{  
} 

public void doCut()
{
} 

public void doNew()
{
} 

public void doOpen()
{
} 

public void doPaste()
{
} 

public void doSave()
{
}  

public void doSaveAs()
{
} 

public void doSelectAll()
{
} 

public void doUndo()
{
} 

/**
 * table gets the site count; each link browser gets the size of the matching list of the current
 * site; any other sender, no current site or a null list gives 0. Example: 3 sites, row 1
 * selected, that site has 5 chosen links, so choosedLinks reports 5.
 */
public int getRowCount(Object in_sender){
        if(in_sender==table) {
            Vector lc_sites=getSites() ;
            if(lc_sites==null) return 0 ;
            return lc_sites.size() ;
            }
        Site lc_site=currentSite() ;
        if((in_sender==choosedLinks)&&(lc_site!=null) ) {
            Vector   lc_links=lc_site.getChoosedLinks() ;
            if(lc_links==null) return 0 ;
            return lc_links.size() ;
            }
        if((in_sender==allLinks)&&(lc_site!=null)) {
            Vector   lc_links=lc_site.getAllLinks() ;
            if(lc_links==null) return 0 ;
            return lc_links.size() ; 
            }
        return 0 ;
}

public java.util.Vector getSites() {
    return sites;
}

/**
 * table rows show the site title and need row within range of sites; link browsers get the list
 * elements themselves, which listChanged reads as NodeAdditions.
 */
public java.lang.Object getValueAt(Object in_sender,int row){
    if(in_sender==table) {

        Site   lc_site=(Site)getSites().get(row)  ;
        return lc_site.getTitle();
        }
    // Links of the current site
    Site lc_site=currentSite() ;
    if((in_sender==choosedLinks)&&(lc_site!=null) ) {
        Vector   lc_links=lc_site.getChoosedLinks() ;
        if(lc_links==null) return null ;
        return lc_links.get(row) ;
        }
    if((in_sender==allLinks)&&(lc_site!=null)) {
        Vector   lc_links=lc_site.getAllLinks() ;
        if(lc_links==null) return null ; 

        return lc_links.get(row) ;
        }
    return null ;
}


public void handleAbout() {
    // aboutBox must be set before the About item is used.
    aboutBox.setResizable(false);
    aboutBox.setVisible(true);   
    aboutBox.show();
}

public void handleQuit() {
    if(applicationShouldTerminate (this)==true) { 
        System.exit(0);
    }
}

public void menuActionPerformed(Object sender){
    // Called only for menu items whose user info is non-null, as actionPerformed checks, so
    // lc_node is never null here.
    MenuUrlInterface  lc_node=((J2CMenuItemInterface)sender).getUserInfo() ;
    
    URL lc_url=lc_node.url() ;
    org.garrivan.util.URLManager.openUrl(lc_url) ;
}

// Update the site object with value from the TextFields.
public void updateSiteWithValueFromTextField(Site in_site) {
        // All nine fields must be non-null here, unlike updateUI, which tests each one.
        in_site.setRssDirectory(rssDirectory.stringValue());
        in_site.setRssScriptName(rssScriptName.stringValue());
        in_site.setRssFileName(rssFileName.stringValue()) ;
        in_site.setTitle(title.stringValue());
        in_site.setHomeUrl(homeUrlTextField.stringValue());
        in_site.setBackupFileName(backupFileTextField.stringValue());
        in_site.setXPath(xpathTextField.stringValue());
        in_site.setDocumentType(documentTypeTextField.stringValue());
        in_site.setRepeatPeriod(periodTextField.stringValue());

}

public void addNewSiteWithUrlAndLinkUrl(String in_url, String in_linkUrl,String in_linkTitle){
    // The new site is appended, so selecting size-1 makes it the current site.
    getSites().add(new Site(in_url, in_linkUrl,in_linkTitle)) ;
        if(table!=null) {
            table.loadColumnZero() ;
            table.selectRowInColumn(getSites().size()-1,0) ;
            }
}

public void performAction(Object in_actionSource) {
    // Copy the RSS directory or script name of the selected site to every site
    if((in_actionSource==applyRssDirectoryToAllButton)||(in_actionSource==applyRssScriptToAllButton)) {
        // Needs a selected row; Vector.get with -1 throws.
        Site   lc_site=(Site)getSites().get(table.selectedRowInColumn(0)) ;
        // The on-screen values are saved first, so the directory or script copied is what the
        // fields show.
        updateSiteWithValueFromTextField(lc_site) ;
        String lc_rssDirectory=lc_site.getRssDirectory() ;
        String lc_rssScriptName=lc_site.getRssScriptName() ;
        for(int lc_index=0;lc_index<getSites().size();lc_index++) {
            Site lc_currentSite=(Site)getSites().get(lc_index) ;
            if(in_actionSource==applyRssDirectoryToAllButton) lc_currentSite.setRssDirectory(lc_rssDirectory) ;
            else lc_currentSite.setRssScriptName(lc_rssScriptName) ;
            }
        // Persisted at once rather than waiting for quit.
        Preferences.writePreferences(getSites()) ;
        }
    if(in_actionSource==addSiteButton) {
        // An empty Site is appended and observers are told with a null argument before the table
        // reloads and selects the new last row.
        getSites().add(new Site()) ;
        setChanged() ;
        notifyObservers(null) ;
        table.loadColumnZero() ;
        table.selectRowInColumn(getSites().size()-1,0) ;
        }
    if(in_actionSource==removeSiteButton) {
        int lc_selectedRow=table.selectedRowInColumn(0) ;
        if(lc_selectedRow>=0) {
            getSites().remove(lc_selectedRow) ;
            setChanged() ;
            notifyObservers(null) ;
            // Keeps the selection inside the shorter list. Example: 3 sites, row 2 removed, size
            // becomes 2, so row 1 is selected; removing the only site passes -1.
            if(lc_selectedRow>=getSites().size()) lc_selectedRow-- ;
            table.selectRowInColumn(lc_selectedRow,0) ;
            }
        table.loadColumnZero() ;
        }
    if(in_actionSource==refreshSiteButton) {
        // Same precondition as above: a row must be selected, and the fields are saved into the
        // site before it refreshes.
        Site   lc_site=(Site)getSites().get(table.selectedRowInColumn(0)) ;
        updateSiteWithValueFromTextField(lc_site) ;
        lc_site.refresh() ;
        Preferences.writePreferences(getSites()) ;
        }
    if(in_actionSource==upButton) {
        int lc_selectedRow=table.selectedRowInColumn(0) ;
        // Row 0 cannot move up. Removing then inserting at row-1 swaps with the previous site;
        // example: row 2 moves to index 1 and the selection follows it.
        if(lc_selectedRow>0) {
            Site lc_site=(Site)getSites().get(lc_selectedRow) ;
            getSites().remove(lc_selectedRow) ;
            getSites().add(lc_selectedRow-1,lc_site) ;
            table.selectRowInColumn(lc_selectedRow-1,0) ;
            }
        }
    if(in_actionSource==downButton) {
        int lc_selectedRow=table.selectedRowInColumn(0) ;
        // The last row cannot move down; the selected row must still be valid for Vector.get.
        if(lc_selectedRow<getSites().size()-1) {
            Site lc_site=(Site)getSites().get(lc_selectedRow) ;
            getSites().remove(lc_selectedRow) ;
            getSites().add(lc_selectedRow+1,lc_site) ;
            table.selectRowInColumn(lc_selectedRow+1,0) ;
            }
        }
    updateUI(in_actionSource) ;
}

void setSites(Vector sites) {
    this.sites = sites;
}

public void listChanged(Object in_sender) {
    // A link chosen in all links gives the XPath used to pick the links
    if((in_sender==allLinks)&&(allLinks.selectedRowInColumn(0)>=0)) {
        Site   lc_site=currentSite() ;
        Vector lc_links=lc_site.getAllLinks() ;
        // Each element of the all-links list is a NodeAdditions wrapping a DOM node; its XPath is
        // stored on the site before the site derives its link title XPath and rebuilds its chosen
        // links.
        NodeAdditions lc_node=(NodeAdditions)lc_links.get(allLinks.selectedRowInColumn(0)) ;
        Node   lc_cellNode=lc_node.node ;
        String lc_cellXPath=XMLFilter.getXPath(lc_cellNode) ;
        lc_site.setXPath(lc_cellXPath) ;
        lc_site.findLinkTitleXPath() ;
        lc_site.refreshChoosedLinks() ;
        }
    // A chosen link is opened in the browser
    if((in_sender==choosedLinks)&&(choosedLinks.selectedRowInColumn(0)>=0)) {
        Site   lc_site=currentSite() ;
        Vector lc_links=lc_site.getChoosedLinks() ;
        NodeAdditions lc_node=(NodeAdditions)lc_links.get(choosedLinks.selectedRowInColumn(0)) ;
        URL lc_url=lc_node.url() ;
        URLManager.openUrl(lc_url) ;
        // The selection is cleared after the link opens, so the list shows no selected row.
        choosedLinks.clearSelection() ;
        }
    // The sending browser is not reloaded; the other views are.
    updateUI(in_sender) ;
}

public void textFieldChanged(Object in_sender) {
    // A sender that is not a text field yields null, which is stored as is.
    String lc_value=null ;
    if(in_sender instanceof J2CTextFieldInterface) lc_value=((J2CTextFieldInterface)in_sender).stringValue() ;
    Site lc_site=currentSite() ;
    // Only the field matching the sender changes, and nothing happens without a current site;
    // unlike the button and list handlers, no updateUI follows.
    if(lc_site!=null) {
        if(in_sender==rssDirectory) lc_site.setRssDirectory(lc_value) ;
        if(in_sender==rssScriptName) lc_site.setRssScriptName(lc_value) ;
        if(in_sender==rssFileName) lc_site.setRssFileName(lc_value) ;
        if(in_sender==title) lc_site.setTitle(lc_value) ;
        if(in_sender==homeUrlTextField) lc_site.setHomeUrl(lc_value) ;
        if(in_sender==backupFileTextField) lc_site.setBackupFileName(lc_value) ;
        if(in_sender==xpathTextField) lc_site.setXPath(lc_value) ;
        if(in_sender==documentTypeTextField) lc_site.setDocumentType(lc_value) ;
        if(in_sender==periodTextField) lc_site.setRepeatPeriod(lc_value) ;
        }
}

public Object[] getComboBoxValues() {
    // The two document types offered by the combo box.
    return new Object[] { Site.DOCTYPE_HTML, Site.DOCTYPE_RSS } ;
}

public void comboBoxSelectionChanged(Object in_sender) {
    String lc_value=null ;
    if(in_sender instanceof J2CTextFieldInterface) lc_value=((J2CTextFieldInterface)in_sender).stringValue() ;
    Site lc_site=currentSite() ;
    // Only the document type field updates the site; other senders are ignored.
    if((lc_site!=null)&&(in_sender==documentTypeTextField)) lc_site.setDocumentType(lc_value) ;
}

public void updateUI(Object in_sender) {
    // With sites but no selection, row 0 is selected first so the fields below show a site.
    if((table!=null)&&(table.selectedRowInColumn(0)<0)&&(getSites().size()>0)) table.selectRowInColumn(0,0) ;
    // The sender is not reloaded or redisplayed, leaving the user's cursor and selection in that
    // component.
    if((in_sender!=allLinks)&&(allLinks!=null)) allLinks.loadColumnZero() ;
    if((in_sender!=choosedLinks)&&(choosedLinks!=null)) choosedLinks.loadColumnZero() ;
    if((in_sender!=table)&&(table!=null)) table.loadColumnZero() ;
    if((in_sender!=homeUrlTextField)&&(homeUrlTextField!=null)) homeUrlTextField.display() ;
    if((in_sender!=backupFileTextField)&&(backupFileTextField!=null)) backupFileTextField.display() ;
    if((in_sender!=title)&&(title!=null)) title.display() ;
    if((in_sender!=rssDirectory)&&(rssDirectory!=null)) rssDirectory.display() ;
    if((in_sender!=rssScriptName)&&(rssScriptName!=null)) rssScriptName.display() ;
    if((in_sender!=rssFileName)&&(rssFileName!=null)) rssFileName.display() ;

    // Show the values of the current site, or empty strings
    Site lc_site=currentSite() ;
    if(rssDirectory!=null) {
        String lc_value=null ;
        if(lc_site!=null) lc_value=lc_site.getRssDirectory() ;
        if(lc_value==null) lc_value="" ;
        rssDirectory.setStringValue(lc_value) ;
        }
    if(rssScriptName!=null) {
        String lc_value=null ;
        if(lc_site!=null) lc_value=lc_site.getRssScriptName() ;
        if(lc_value==null) lc_value="" ;
        rssScriptName.setStringValue(lc_value) ;
        }
    if(rssFileName!=null) {
        String lc_value=null ;
        if(lc_site!=null) lc_value=lc_site.getRssFileName() ;
        if(lc_value==null) lc_value="" ;
        rssFileName.setStringValue(lc_value) ;
        }
    if(title!=null) {
        String lc_value=null ;
        if(lc_site!=null) lc_value=lc_site.getTitle() ;
        if(lc_value==null) lc_value="" ;
        title.setStringValue(lc_value) ;
        }
    if(homeUrlTextField!=null) {
        String lc_value=null ;
        if(lc_site!=null) lc_value=lc_site.getHomeUrl() ;
        if(lc_value==null) lc_value="" ;
        homeUrlTextField.setStringValue(lc_value) ;
        }
    if(backupFileTextField!=null) {
        String lc_value=null ;
        if(lc_site!=null) lc_value=lc_site.getBackupFileName() ;
        if(lc_value==null) lc_value="" ;
        backupFileTextField.setStringValue(lc_value) ;
        }
    if(xpathTextField!=null) {
        String lc_value=null ;
        if(lc_site!=null) lc_value=lc_site.getXPath() ;
        if(lc_value==null) lc_value="" ;
        xpathTextField.setStringValue(lc_value) ;
        }
    if(documentTypeTextField!=null) {
        String lc_value=null ;
        if(lc_site!=null) lc_value=lc_site.getDocumentType() ;
        if(lc_value==null) lc_value="" ;
        documentTypeTextField.setStringValue(lc_value) ;
        }
    if(periodTextField!=null) {
        String lc_value=null ;
        if(lc_site!=null) lc_value=lc_site.getRepeatPeriod() ;
        if(lc_value==null) lc_value="" ;
        periodTextField.setStringValue(lc_value) ;
        }
}

public void openHelp(Object in_sender) {
    // The URL comes from key "helpUrl" in bundle "helpUrl" for the default locale; a missing
    // bundle or key throws.
    ResourceBundle lc_resbundle=ResourceBundle.getBundle("helpUrl",Locale.getDefault()) ;
    String lc_stringUrl=lc_resbundle.getString("helpUrl") ;
    URL    lc_helpURL=null ;
    try {
        lc_helpURL=new URL(lc_stringUrl) ;
        }
    catch(MalformedURLException e) {
        // A malformed URL only prints the stack trace, and the null URL is still passed on.
        e.printStackTrace() ;
        }
    URLManager.openUrl(lc_helpURL) ;
}


}
