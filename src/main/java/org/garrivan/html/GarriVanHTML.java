/*
 * Builds and shows the main window of the HTML front end and keeps its site menu in step with the
 * controller. The constructor lays out a sites table with a column of buttons above a three-tab
 * pane. Every table, text field and button it creates is handed to the shared GarriVanController
 * by assigning it to one of the controller's public fields, so the controller works with these
 * widgets directly. Menus are built after the controller's launch call, and every menu item
 * reports to this frame, whose actionPerformed passes the event on to the controller. The frame
 * observes the controller and each listed Site, and any notification from them rebuilds the
 * per-site submenus from the controller's current site list.
 */
package org.garrivan.html;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.garrivan.GarriVanController;
import org.garrivan.NodeAdditions;
import org.garrivan.Site;
import org.garrivan.images.ImageBundle;
import org.garrivan.java.AboutBox;
import org.garrivan.ui.common.MenuData;
import org.garrivan.ui.html.HTMLButton;
import org.garrivan.ui.html.HTMLFrame;
import org.garrivan.ui.html.HTMLLabel;
import org.garrivan.ui.html.HTMLMenu;
import org.garrivan.ui.html.HTMLMenuBar;
import org.garrivan.ui.html.HTMLMenuItem;
import org.garrivan.ui.html.HTMLPanel;
import org.garrivan.ui.html.HTMLScrollPane;
import org.garrivan.ui.html.HTMLTabbedPane;
import org.garrivan.ui.html.HTMLTable;
import org.garrivan.ui.html.HTMLTextField;
import org.garrivan.util.MethodeInvokationManager;
import org.garrivan.util.Preferences;
import org.garrivan.util.URLManager;

/**
 * Main window of the HTML front end: site list, site configuration, links and RSS generation
 * tabs, plus the menu bar with one submenu per site.
 */
public class GarriVanHTML extends HTMLFrame implements Observer, ActionListener {
    /**
     * Static, so every instance of this frame shares one menu bar. Each addMenus call appends the
     * File, Edit, Help and Sites menus to it in that order, and that order is the left-to-right
     * order on screen.
     */
    static final HTMLMenuBar mainMenuBar = new HTMLMenuBar();
    protected AboutBox aboutBox;

    /**
     * Only creates the frame; the constructor ends with setVisible(true), so no further call is
     * needed to show it.
     */
    public static void main(String[] args) {
        new GarriVanHTML();
    }

    /**
     * Copies the browser path stored in Preferences into the static URLManager.htmlOpener, a
     * single value for the whole program. The constructor runs this before building any widget.
     */
    public void initBrowserPath() {
        String lc_htmlOpener = Preferences.loadBrowserPath();
        URLManager.htmlOpener = lc_htmlOpener;
    }

    /**
     * Names createDockMenu as a plain string, so the compiler does not check it: renaming that
     * method means changing this string too.
     */
    public MethodeInvokationManager createDockMenuMethod = new MethodeInvokationManager(this, "createDockMenu");
    /**
     * Taken from defaultController() when the frame is built. The constructor stores every widget
     * it creates on this controller and registers the frame as its observer.
     */
    private GarriVanController delegate = GarriVanController.defaultController();
    private Font font = new Font("serif", Font.BOLD | Font.ITALIC, 36);
    /**
     * Source of every label, button, tab, menu and title string. It is set in the constructor and
     * must be set before addMenus or any add...MenuItems method runs, since they all read it.
     */
    protected ResourceBundle resbundle;
    /**
     * Top-level Sites menu. It is created in addMenus, and createDockMenu dereferences it, so
     * createDockMenu (and update, which calls it) needs addMenus to have run first.
     */
    protected HTMLMenu siteMenu;

    public GarriVanHTML() {
        super("");
        // From here on, any notification the controller sends reaches update, which calls
        // createDockMenu; that path relies on siteMenu, which addMenus creates near the end of
        // this constructor.
        delegate.addObserver(this);
        try {
            // The system look and feel is set before any component is created, so the widgets
            // built below take it. On any of the four failures the stack trace is printed and
            // construction goes on with the default look and feel.
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (UnsupportedLookAndFeelException e1) {
            e1.printStackTrace();
        }

        initBrowserPath();

        // ImageBundle is loaded as a ResourceBundle under its own class name. getObject throws
        // MissingResourceException if the icon key is absent, and the casts require the bundle and
        // the stored value to have these types.
        ImageBundle lc_imageBundle = (ImageBundle) ResourceBundle.getBundle(ImageBundle.class.getName());

        ImageIcon lc_imageIcon = (ImageIcon) lc_imageBundle.getObject("GarriVan.png");
        setIconImage(lc_imageIcon.getImage());

        setSize(800, 900);

        // Looked up by this base name for the default locale. Every key read below must exist in
        // it, or getString throws MissingResourceException and construction stops.
        resbundle = ResourceBundle.getBundle("HyperlinkExtractorstrings", Locale.getDefault());

        setTitle(resbundle.getString("Frame/frameTitle"));

        // The content pane is one column with three rows: the Sites label, the sites table with
        // its buttons, and the tab pane. Only the tab pane row gets vertical weight, so extra
        // window height goes to the tabs.
        GridBagLayout lc_gridbagLayout = new GridBagLayout();
        getContentPane().setLayout(lc_gridbagLayout);
        // One constraints object is reused for every row. GridBagLayout.setConstraints stores a
        // copy, so changing fields after each call leaves components already placed untouched.
        // Fields left unchanged, such as insets, carry over to the next component.
        GridBagConstraints lc_gridbagConstraints = new GridBagConstraints();
        lc_gridbagConstraints.insets = new Insets(5, 5, 5, 5);

        HTMLLabel lc_label = new HTMLLabel(resbundle.getString("Label/Sites"));
        lc_gridbagConstraints.fill = GridBagConstraints.BOTH;
        lc_gridbagConstraints.weightx = 1.0;
        lc_gridbagConstraints.weighty = 0.0;
        lc_gridbagConstraints.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagLayout.setConstraints(lc_label, lc_gridbagConstraints);
        getContentPane().add(lc_label);

        // Inner row: the sites table on the left and a vertical column of buttons on the right.
        GridBagLayout lc_gridbagLayoutTableAndButtons = new GridBagLayout();
        GridBagConstraints lc_gridbagConstraintsTableAndButtons = new GridBagConstraints();
        lc_gridbagConstraintsTableAndButtons.insets = new Insets(5, 5, 5, 5);
        HTMLPanel lc_tableAndButtons = new HTMLPanel(lc_gridbagLayoutTableAndButtons);

        // The table gets the controller in its constructor and is then stored as the controller's
        // table field, which is how the controller reaches the site list.
        HTMLTable lc_table = new HTMLTable(getDelegate());
        getDelegate().table = lc_table;
        HTMLScrollPane scrollpane = new HTMLScrollPane(lc_table);
        // Preferred size 100 by 100. The whole table-and-buttons row is later given weighty 0.0,
        // so it stays near its preferred height instead of growing when the window is taller.
        scrollpane.setPreferredSize(new Dimension(100, 100));

        lc_gridbagConstraintsTableAndButtons.fill = GridBagConstraints.BOTH;
        lc_gridbagConstraintsTableAndButtons.weightx = 1.0;
        lc_gridbagConstraints.weighty = 1.0;
        // RELATIVE leaves the last cell of this row for the buttons panel. weightx 1.0 gives the
        // table all the extra width.
        lc_gridbagConstraintsTableAndButtons.gridwidth = GridBagConstraints.RELATIVE; //next-to-last in row
        lc_gridbagLayoutTableAndButtons.setConstraints(scrollpane, lc_gridbagConstraintsTableAndButtons);
        lc_tableAndButtons.add(scrollpane);

        GridBagLayout lc_gridbagLayoutButtonsPanel = new GridBagLayout();
        GridBagConstraints lc_gridbagConstraintsButtonsPanel = new GridBagConstraints();

        // Every button below gets gridwidth REMAINDER, so each ends its own row and the five stack
        // top to bottom: Up, Down, Add, Remove, Refresh. fill NONE keeps each one at its preferred
        // size.
        HTMLPanel lc_buttonsPanel = new HTMLPanel(lc_gridbagLayoutButtonsPanel);

        // Each button is built with the controller and kept in a named controller field (upButton,
        // downButton and so on). That field is the only reference the controller has to the
        // button.
        getDelegate().upButton = new HTMLButton(getDelegate(), resbundle.getString("Button/Up"));
        lc_gridbagConstraintsButtonsPanel.fill = GridBagConstraints.NONE;
        lc_gridbagConstraintsButtonsPanel.weightx = 0.0;
        lc_gridbagConstraints.weighty = 1.0;
        lc_gridbagConstraintsButtonsPanel.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagLayoutButtonsPanel.setConstraints((HTMLButton) getDelegate().upButton, lc_gridbagConstraintsButtonsPanel);
        lc_buttonsPanel.add((HTMLButton) getDelegate().upButton);

        getDelegate().downButton = new HTMLButton(getDelegate(), resbundle.getString("Button/Down"));
        lc_gridbagConstraintsButtonsPanel.fill = GridBagConstraints.NONE;
        lc_gridbagConstraintsButtonsPanel.weightx = 0.0;
        lc_gridbagConstraintsButtonsPanel.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagLayoutButtonsPanel.setConstraints((HTMLButton) getDelegate().downButton, lc_gridbagConstraintsButtonsPanel);
        lc_buttonsPanel.add((HTMLButton) getDelegate().downButton);

        getDelegate().addSiteButton = new HTMLButton(getDelegate(), resbundle.getString("Button/Add"));
        lc_gridbagConstraintsButtonsPanel.fill = GridBagConstraints.NONE;
        lc_gridbagConstraintsButtonsPanel.weightx = 0.0;
        lc_gridbagConstraintsButtonsPanel.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagLayoutButtonsPanel.setConstraints((HTMLButton) getDelegate().addSiteButton, lc_gridbagConstraintsButtonsPanel);
        lc_buttonsPanel.add((HTMLButton) getDelegate().addSiteButton);

        getDelegate().removeSiteButton = new HTMLButton(getDelegate(), resbundle.getString("Button/Remove"));
        lc_gridbagConstraintsButtonsPanel.fill = GridBagConstraints.NONE;
        lc_gridbagConstraintsButtonsPanel.weightx = 0.0;
        lc_gridbagConstraintsButtonsPanel.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagLayoutButtonsPanel.setConstraints((HTMLButton) getDelegate().removeSiteButton, lc_gridbagConstraintsButtonsPanel);
        lc_buttonsPanel.add((HTMLButton) getDelegate().removeSiteButton);

        getDelegate().refreshSiteButton = new HTMLButton(getDelegate(), resbundle.getString("Button/RefreshSite"));
        lc_gridbagConstraintsButtonsPanel.fill = GridBagConstraints.NONE;
        lc_gridbagConstraintsButtonsPanel.weightx = 0.0;
        lc_gridbagConstraintsButtonsPanel.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagLayoutButtonsPanel.setConstraints((HTMLButton) getDelegate().refreshSiteButton, lc_gridbagConstraintsButtonsPanel);
        lc_buttonsPanel.add((HTMLButton) getDelegate().refreshSiteButton);

        // fill NONE and weightx 0.0 keep the button column at its natural width, so the table on
        // its left takes all the slack.
        lc_gridbagConstraintsTableAndButtons.fill = GridBagConstraints.NONE;
        lc_gridbagConstraintsTableAndButtons.weightx = 0.0;
        lc_gridbagConstraintsTableAndButtons.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagLayoutTableAndButtons.setConstraints(lc_buttonsPanel, lc_gridbagConstraintsTableAndButtons);
        lc_tableAndButtons.add(lc_buttonsPanel);

        // Horizontal fill with weighty 0.0: the table-and-buttons row spans the window width but
        // gives up all extra height to the tab pane below.
        lc_gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraints.weightx = 0.0;
        lc_gridbagConstraints.weighty = 0.0;
        lc_gridbagConstraints.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagLayout.setConstraints(lc_tableAndButtons, lc_gridbagConstraints);
        getContentPane().add(lc_tableAndButtons);

        // configuration
        GridBagLayout lc_gridbagLayoutLabelsAndTextFiels = new GridBagLayout();
        // Configuration tab: one label/field pair per row for title, home URL, backup file,
        // document type, XPath and refresh period. Labels use weightx 0.0 with RELATIVE width and
        // fields use weightx 1.0 with REMAINDER, so the fields take all extra width and the labels
        // stay narrow.
        GridBagConstraints lc_gridbagConstraintsLabelsAndTextFiels = new GridBagConstraints();
        lc_gridbagConstraintsLabelsAndTextFiels.insets = new Insets(5, 5, 5, 5);

        HTMLPanel lc_panelLabelsAndTextFiels = new HTMLPanel(lc_gridbagLayoutLabelsAndTextFiels);

        lc_label = new HTMLLabel(resbundle.getString("Label/Title"));
        lc_gridbagConstraintsLabelsAndTextFiels.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsLabelsAndTextFiels.weightx = 0.0;
        lc_gridbagConstraintsLabelsAndTextFiels.gridwidth = GridBagConstraints.RELATIVE; //next-to-last in row
        lc_gridbagLayoutLabelsAndTextFiels.setConstraints(lc_label, lc_gridbagConstraintsLabelsAndTextFiels);
        lc_panelLabelsAndTextFiels.add(lc_label);

        // Each field is built with the controller and then stored on a controller field, this one
        // as title, the others as homeUrlTextField, backupFileTextField, documentTypeTextField,
        // xpathTextField and periodTextField. Those assignments are how the controller gets hold
        // of the fields, so a new field needs the same two steps.
        HTMLTextField lc_textField = new HTMLTextField(getDelegate());
        getDelegate().title = lc_textField;
        lc_gridbagConstraintsLabelsAndTextFiels.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsLabelsAndTextFiels.weightx = 1.0;
        lc_gridbagConstraintsLabelsAndTextFiels.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagLayoutLabelsAndTextFiels.setConstraints(lc_textField, lc_gridbagConstraintsLabelsAndTextFiels);
        lc_panelLabelsAndTextFiels.add(lc_textField);

        lc_label = new HTMLLabel(resbundle.getString("Label/HomeUrl"));
        lc_gridbagConstraintsLabelsAndTextFiels.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsLabelsAndTextFiels.weightx = 0.0;
        lc_gridbagConstraintsLabelsAndTextFiels.gridwidth = GridBagConstraints.RELATIVE; //next-to-last in row
        lc_gridbagLayoutLabelsAndTextFiels.setConstraints(lc_label, lc_gridbagConstraintsLabelsAndTextFiels);
        lc_panelLabelsAndTextFiels.add(lc_label);

        lc_textField = new HTMLTextField(getDelegate());
        getDelegate().homeUrlTextField = lc_textField;
        lc_gridbagConstraintsLabelsAndTextFiels.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsLabelsAndTextFiels.weightx = 1.0;
        lc_gridbagConstraintsLabelsAndTextFiels.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagLayoutLabelsAndTextFiels.setConstraints(lc_textField, lc_gridbagConstraintsLabelsAndTextFiels);
        lc_panelLabelsAndTextFiels.add(lc_textField);

        lc_label = new HTMLLabel(resbundle.getString("Label/BackupFile"));
        lc_gridbagConstraintsLabelsAndTextFiels.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsLabelsAndTextFiels.weightx = 0.0;
        lc_gridbagConstraintsLabelsAndTextFiels.gridwidth = GridBagConstraints.RELATIVE; //next-to-last in row
        lc_gridbagLayoutLabelsAndTextFiels.setConstraints(lc_label, lc_gridbagConstraintsLabelsAndTextFiels);
        lc_panelLabelsAndTextFiels.add(lc_label);

        lc_textField = new HTMLTextField(getDelegate());
        getDelegate().backupFileTextField = lc_textField;
        lc_gridbagConstraintsLabelsAndTextFiels.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsLabelsAndTextFiels.weightx = 1.0;
        lc_gridbagConstraintsLabelsAndTextFiels.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagLayoutLabelsAndTextFiels.setConstraints(lc_textField, lc_gridbagConstraintsLabelsAndTextFiels);
        lc_panelLabelsAndTextFiels.add(lc_textField);

        lc_label = new HTMLLabel(resbundle.getString("Label/DocumentType"));
        lc_gridbagConstraintsLabelsAndTextFiels.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsLabelsAndTextFiels.weightx = 0.0;
        lc_gridbagConstraintsLabelsAndTextFiels.gridwidth = GridBagConstraints.RELATIVE; //next-to-last in row
        lc_gridbagLayoutLabelsAndTextFiels.setConstraints(lc_label, lc_gridbagConstraintsLabelsAndTextFiels);
        lc_panelLabelsAndTextFiels.add(lc_label);

        lc_textField = new HTMLTextField(getDelegate());
        getDelegate().documentTypeTextField = lc_textField;
        lc_gridbagConstraintsLabelsAndTextFiels.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsLabelsAndTextFiels.weightx = 1.0;
        lc_gridbagConstraintsLabelsAndTextFiels.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagLayoutLabelsAndTextFiels.setConstraints(lc_textField, lc_gridbagConstraintsLabelsAndTextFiels);
        lc_panelLabelsAndTextFiels.add(lc_textField);

        lc_label = new HTMLLabel(resbundle.getString("Label/XPath"));
        lc_gridbagConstraintsLabelsAndTextFiels.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsLabelsAndTextFiels.weightx = 0.0;
        lc_gridbagConstraintsLabelsAndTextFiels.gridwidth = GridBagConstraints.RELATIVE; //next-to-last in row
        lc_gridbagLayoutLabelsAndTextFiels.setConstraints(lc_label, lc_gridbagConstraintsLabelsAndTextFiels);
        lc_panelLabelsAndTextFiels.add(lc_label);

        lc_textField = new HTMLTextField(getDelegate());
        getDelegate().xpathTextField = lc_textField;
        lc_gridbagConstraintsLabelsAndTextFiels.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsLabelsAndTextFiels.weightx = 1.0;
        lc_gridbagConstraintsLabelsAndTextFiels.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagLayoutLabelsAndTextFiels.setConstraints(lc_textField, lc_gridbagConstraintsLabelsAndTextFiels);
        lc_panelLabelsAndTextFiels.add(lc_textField);

        lc_label = new HTMLLabel(resbundle.getString("Label/RefreshPeriod"));
        lc_gridbagConstraintsLabelsAndTextFiels.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsLabelsAndTextFiels.weightx = 0.0;
        lc_gridbagConstraintsLabelsAndTextFiels.gridwidth = GridBagConstraints.RELATIVE; //next-to-last in row
        lc_gridbagLayoutLabelsAndTextFiels.setConstraints(lc_label, lc_gridbagConstraintsLabelsAndTextFiels);
        lc_panelLabelsAndTextFiels.add(lc_label);

        lc_textField = new HTMLTextField(getDelegate());
        getDelegate().periodTextField = lc_textField;
        lc_gridbagConstraintsLabelsAndTextFiels.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsLabelsAndTextFiels.weightx = 1.0;
        lc_gridbagConstraintsLabelsAndTextFiels.gridwidth = GridBagConstraints.REMAINDER; //end row
        // gridheight REMAINDER makes the period pair the last row of this panel. This constraints
        // object is not used again afterwards, so the setting reaches no other component.
        lc_gridbagConstraintsLabelsAndTextFiels.gridheight = GridBagConstraints.REMAINDER; //end column
        lc_gridbagLayoutLabelsAndTextFiels.setConstraints(lc_textField, lc_gridbagConstraintsLabelsAndTextFiels);
        lc_panelLabelsAndTextFiels.add(lc_textField);

        // urls possibles
        GridBagLayout lc_gridbagLayoutChoosedLinks = new GridBagLayout();
        // Links tab: a header row with two labels, then two tables side by side, chosen links on
        // the left and all links on the right.
        GridBagConstraints lc_gridbagConstraintsChoosedLinks = new GridBagConstraints();
        lc_gridbagConstraintsChoosedLinks.insets = new Insets(5, 5, 5, 5);
        HTMLPanel lc_panelChoosedLinks = new HTMLPanel(lc_gridbagLayoutChoosedLinks);

        lc_label = new HTMLLabel(resbundle.getString("Label/ChoosedLinks"));
        lc_gridbagConstraintsChoosedLinks.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsChoosedLinks.weightx = 0.0;
        lc_gridbagConstraintsChoosedLinks.gridwidth = GridBagConstraints.RELATIVE; //next-to-last in row
        lc_gridbagLayoutChoosedLinks.setConstraints(lc_label, lc_gridbagConstraintsChoosedLinks);
        lc_panelChoosedLinks.add(lc_label);

        lc_label = new HTMLLabel(resbundle.getString("Label/AllLinks"));
        lc_gridbagConstraintsChoosedLinks.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsChoosedLinks.weightx = 0.0;
        lc_gridbagConstraintsChoosedLinks.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagLayoutChoosedLinks.setConstraints(lc_label, lc_gridbagConstraintsChoosedLinks);
        lc_panelChoosedLinks.add(lc_label);

        // lc_table is reused for a new table. The sites table is already held by the controller's
        // table field, so replacing the local reference loses nothing.
        lc_table = new HTMLTable(getDelegate());
        getDelegate().choosedLinks = lc_table;
        HTMLScrollPane scrollpaneChoosedLinks = new HTMLScrollPane(lc_table);
        // A minimum size is set rather than a preferred one. GridBagLayout falls back to minimum
        // sizes when the tab is too small for the preferred ones, so these panes keep at least 100
        // by 100.
        scrollpaneChoosedLinks.setMinimumSize(new Dimension(100, 100));
        lc_gridbagConstraintsChoosedLinks.fill = GridBagConstraints.BOTH;
        // Both link tables use weightx and weighty 1.0. Extra width is split evenly between them,
        // and they take all the extra height below the header labels, which have no vertical
        // weight.
        lc_gridbagConstraintsChoosedLinks.weightx = 1.0;
        lc_gridbagConstraintsChoosedLinks.weighty = 1.0;
        lc_gridbagConstraintsChoosedLinks.gridwidth = GridBagConstraints.RELATIVE; //next-to-last in row
        lc_gridbagLayoutChoosedLinks.setConstraints(scrollpaneChoosedLinks, lc_gridbagConstraintsChoosedLinks);
        lc_panelChoosedLinks.add(scrollpaneChoosedLinks);

        lc_table = new HTMLTable(getDelegate());
        getDelegate().allLinks = lc_table;
        HTMLScrollPane scrollpaneAllLinks = new HTMLScrollPane(lc_table);
        scrollpaneAllLinks.setMinimumSize(new Dimension(100, 100));
        lc_gridbagConstraintsChoosedLinks.fill = GridBagConstraints.BOTH;
        lc_gridbagConstraintsChoosedLinks.weightx = 1.0;
        lc_gridbagConstraintsChoosedLinks.weighty = 1.0;
        lc_gridbagConstraintsChoosedLinks.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagLayoutChoosedLinks.setConstraints(scrollpaneAllLinks, lc_gridbagConstraintsChoosedLinks);
        lc_panelChoosedLinks.add(scrollpaneAllLinks);

        // generation rss
        GridBagLayout lc_gridbagLayoutGeneralConfiguration = new GridBagLayout();
        // RSS generation tab: three label rows for the RSS directory, the script name and the file
        // name. The first two put a nested panel in the value cell, holding a text field plus an
        // apply-to-all button.
        GridBagConstraints lc_gridbagConstraintsGeneralConfiguration = new GridBagConstraints();
        lc_gridbagConstraintsGeneralConfiguration.insets = new Insets(5, 5, 5, 5);
        HTMLPanel lc_panelGeneralConfiguration = new HTMLPanel(lc_gridbagLayoutGeneralConfiguration);

        lc_label = new HTMLLabel(resbundle.getString("Label/RssDirectory"));
        lc_gridbagConstraintsGeneralConfiguration.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsGeneralConfiguration.weightx = 0.0;
        lc_gridbagConstraintsGeneralConfiguration.gridwidth = GridBagConstraints.RELATIVE; //next-to-last in row
        lc_gridbagLayoutGeneralConfiguration.setConstraints(lc_label, lc_gridbagConstraintsGeneralConfiguration);
        lc_panelGeneralConfiguration.add(lc_label);


        // A nested panel lets the directory field and its button share one cell of the outer grid.
        // The field gets weightx 1.0 and the button fill NONE, so only the field stretches.
        GridBagLayout lc_gridbagLayoutRssDirectory = new GridBagLayout();
        GridBagConstraints lc_gridbagConstraintsRssDirectory = new GridBagConstraints();
        lc_gridbagConstraintsRssDirectory.insets = new Insets(5, 5, 5, 5);
        HTMLPanel lc_panelRssDirectory = new HTMLPanel(lc_gridbagLayoutRssDirectory);

        HTMLTextField lc_rssDirectoryTextField = new HTMLTextField(getDelegate());
        // Stored as the controller's rssDirectory; like the other fields, this assignment is the
        // controller's only link to it.
        getDelegate().rssDirectory = lc_rssDirectoryTextField;
        lc_gridbagConstraintsRssDirectory.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsRssDirectory.weightx = 1.0;
        lc_gridbagConstraintsRssDirectory.gridwidth = GridBagConstraints.RELATIVE; //next-to-last in row
        lc_gridbagLayoutRssDirectory.setConstraints(lc_rssDirectoryTextField, lc_gridbagConstraintsRssDirectory);
        lc_panelRssDirectory.add(lc_rssDirectoryTextField);

        getDelegate().applyRssDirectoryToAllButton = new HTMLButton(getDelegate(), resbundle.getString("Button/ApplyToAll"));
        lc_gridbagConstraintsRssDirectory.fill = GridBagConstraints.NONE;
        lc_gridbagConstraintsRssDirectory.weightx = 0.0;
        lc_gridbagConstraintsRssDirectory.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagLayoutRssDirectory.setConstraints((HTMLButton) getDelegate().applyRssDirectoryToAllButton, lc_gridbagConstraintsRssDirectory);
        lc_panelRssDirectory.add((HTMLButton) getDelegate().applyRssDirectoryToAllButton);

        lc_gridbagConstraintsGeneralConfiguration.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsGeneralConfiguration.weightx = 1.0;
        lc_gridbagConstraintsGeneralConfiguration.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagLayoutGeneralConfiguration.setConstraints(lc_panelRssDirectory, lc_gridbagConstraintsGeneralConfiguration);
        lc_panelGeneralConfiguration.add(lc_panelRssDirectory);

        lc_label = new HTMLLabel(resbundle.getString("Label/RssScript"));
        lc_gridbagConstraintsGeneralConfiguration.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsGeneralConfiguration.weightx = 0.0;
        lc_gridbagConstraintsGeneralConfiguration.gridwidth = GridBagConstraints.RELATIVE; //next-to-last in row
        lc_gridbagLayoutGeneralConfiguration.setConstraints(lc_label, lc_gridbagConstraintsGeneralConfiguration);
        lc_panelGeneralConfiguration.add(lc_label);

        GridBagLayout lc_gridbagLayoutRssScript = new GridBagLayout();
        GridBagConstraints lc_gridbagConstraintsRssScript = new GridBagConstraints();
        lc_gridbagConstraintsRssScript.insets = new Insets(5, 5, 5, 5);
        HTMLPanel lc_panelRssScript = new HTMLPanel(lc_gridbagLayoutRssScript);

        HTMLTextField lc_rssScriptNameTextField = new HTMLTextField(getDelegate());
        getDelegate().rssScriptName = lc_rssScriptNameTextField;
        lc_gridbagConstraintsRssScript.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsRssScript.weightx = 1.0;
        lc_gridbagConstraintsRssScript.gridwidth = GridBagConstraints.RELATIVE; //next-to-last in row
        lc_gridbagLayoutRssScript.setConstraints(lc_rssScriptNameTextField, lc_gridbagConstraintsRssScript);
        lc_panelRssScript.add(lc_rssScriptNameTextField);

        // Same pattern as the directory row. Both apply buttons use the Button/ApplyToAll text but
        // are stored in separate controller fields, applyRssDirectoryToAllButton and
        // applyRssScriptToAllButton.
        getDelegate().applyRssScriptToAllButton = new HTMLButton(getDelegate(), resbundle.getString("Button/ApplyToAll"));
        lc_gridbagConstraintsRssScript.fill = GridBagConstraints.NONE;
        lc_gridbagConstraintsRssScript.weightx = 0.0;
        lc_gridbagConstraintsRssScript.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagLayoutRssScript.setConstraints((HTMLButton) getDelegate().applyRssScriptToAllButton, lc_gridbagConstraintsRssScript);
        lc_panelRssScript.add((HTMLButton) getDelegate().applyRssScriptToAllButton);

        lc_gridbagConstraintsGeneralConfiguration.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsGeneralConfiguration.weightx = 1.0;
        lc_gridbagConstraintsGeneralConfiguration.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagLayoutGeneralConfiguration.setConstraints(lc_panelRssScript, lc_gridbagConstraintsGeneralConfiguration);
        lc_panelGeneralConfiguration.add(lc_panelRssScript);

        lc_label = new HTMLLabel(resbundle.getString("Label/RssFilename"));
        lc_gridbagConstraintsGeneralConfiguration.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsGeneralConfiguration.weightx = 0.0;
        lc_gridbagConstraintsGeneralConfiguration.gridwidth = GridBagConstraints.RELATIVE; //next-to-last in row
        lc_gridbagLayoutGeneralConfiguration.setConstraints(lc_label, lc_gridbagConstraintsGeneralConfiguration);
        lc_panelGeneralConfiguration.add(lc_label);

        HTMLTextField lc_rssFileNameTextField = new HTMLTextField(getDelegate());
        // Unlike the first two rows, the file name sits directly in the outer grid with no button.
        // gridheight REMAINDER below makes it the panel's last row.
        getDelegate().rssFileName = lc_rssFileNameTextField;
        lc_gridbagConstraintsGeneralConfiguration.fill = GridBagConstraints.HORIZONTAL;
        lc_gridbagConstraintsGeneralConfiguration.weightx = 0.0;
        lc_gridbagConstraintsGeneralConfiguration.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagConstraintsGeneralConfiguration.gridheight = GridBagConstraints.REMAINDER; //end column
        lc_gridbagLayoutGeneralConfiguration.setConstraints(lc_rssFileNameTextField, lc_gridbagConstraintsGeneralConfiguration);
        lc_panelGeneralConfiguration.add(lc_rssFileNameTextField);

        // panel with tabs
        HTMLTabbedPane lc_tabPanel = new HTMLTabbedPane();
		// links
        lc_tabPanel.addTab(resbundle.getString("Tab/Links"), null, lc_panelChoosedLinks, resbundle.getString("Tab/LinksTip"));
		// configuration
        lc_tabPanel.addTab(resbundle.getString("Tab/Configuration"), null, lc_panelLabelsAndTextFiels, resbundle.getString("Tab/ConfigurationTip"));
		// generation rss
        lc_tabPanel.addTab(resbundle.getString("Tab/RssGeneration"), null, lc_panelGeneralConfiguration, resbundle.getString("Tab/RssGenerationTip"));

        // The tab pane fills the last row with weight 1.0 both ways, so it absorbs all extra
        // window space. Tabs sit at indexes 0 Links, 1 Configuration and 2 RSS generation, in the
        // order added, with no icons and with tooltips from the bundle.
        lc_gridbagConstraints.fill = GridBagConstraints.BOTH;
        lc_gridbagConstraints.weightx = 1.0;
        lc_gridbagConstraints.weighty = 1.0;
        lc_gridbagConstraints.gridwidth = GridBagConstraints.REMAINDER; //end row
        lc_gridbagConstraints.gridheight = GridBagConstraints.REMAINDER; //end column
        lc_gridbagLayout.setConstraints(lc_tabPanel, lc_gridbagConstraints);
        getContentPane().add(lc_tabPanel);

        // initialize system
        getDelegate().applicationDidFinishLaunching(null);

        // Runs after the controller's launch call and after every widget has been stored on the
        // controller. createDockMenu, called inside, therefore builds the site menu from whatever
        // sites the controller returns at that point.
        addMenus();

        // The about box is kept on the controller rather than in this frame; handleAbout forwards
        // there.
        getDelegate().aboutBox = new AboutBox();
        Toolkit.getDefaultToolkit();

        // Shown last, once layout, launch and menus are all in place.
        setVisible(true);
    }

    /**
     * Single entry point for every menu item and site submenu built here, since each registers
     * this frame as its listener. The event goes unchanged to the controller, which must tell the
     * sources apart from the event itself.
     */
    public void actionPerformed(ActionEvent newEvent) {
        getDelegate().actionPerformed(newEvent);
    }

    /**
     * Fills the controller's editMenu, which addMenus must create first, with Undo, Cut, Copy,
     * Paste, Clear and Select All. Separators follow Undo and precede Select All. The menu is then
     * appended to the shared bar. Each accelerator pairs a letter with the platform's menu
     * shortcut modifier from Toolkit (for example Z for Undo); Clear has none.
     */
    public void addEditMenuItems() {
        getDelegate().miUndo = new HTMLMenuItem(resbundle.getString("Menu/editMenu/undoItem"));
        getDelegate().miUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        getDelegate().editMenu.add(getDelegate().miUndo).setEnabled(true);
        getDelegate().miUndo.addActionListener(this);
        getDelegate().editMenu.addSeparator();

        getDelegate().miCut = new HTMLMenuItem(resbundle.getString("Menu/editMenu/cutItem"));
        getDelegate().miCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        getDelegate().editMenu.add(getDelegate().miCut).setEnabled(true);
        getDelegate().miCut.addActionListener(this);

        getDelegate().miCopy = new HTMLMenuItem(resbundle.getString("Menu/editMenu/copyItem"));
        getDelegate().miCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        getDelegate().editMenu.add(getDelegate().miCopy).setEnabled(true);
        getDelegate().miCopy.addActionListener(this);

        getDelegate().miPaste = new HTMLMenuItem(resbundle.getString("Menu/editMenu/pasteItem"));
        getDelegate().miPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        getDelegate().editMenu.add(getDelegate().miPaste).setEnabled(true);
        getDelegate().miPaste.addActionListener(this);

        getDelegate().miClear = new HTMLMenuItem(resbundle.getString("Menu/editMenu/clearItem"));
        getDelegate().editMenu.add(getDelegate().miClear).setEnabled(true);
        getDelegate().miClear.addActionListener(this);

        getDelegate().editMenu.addSeparator();
        getDelegate().miSelectAll = new HTMLMenuItem(resbundle.getString("Menu/editMenu/selectAllItem"));
        getDelegate().miSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        getDelegate().editMenu.add(getDelegate().miSelectAll).setEnabled(true);
        getDelegate().miSelectAll.addActionListener(this);

        mainMenuBar.add((HTMLMenu) getDelegate().editMenu);
    }

    /**
     * Fills the controller's fileMenu with New, Open, Close, Save and Save As. The first four get
     * the shortcuts N, O, W and S with the platform modifier; Save As has none. Because addMenus
     * calls this first, File is the leftmost menu on the bar.
     */
    public void addFileMenuItems() {
        getDelegate().miNew = new HTMLMenuItem(resbundle.getString("Menu/fileMenu/newItem"));
        getDelegate().miNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        getDelegate().fileMenu.add(getDelegate().miNew).setEnabled(true);
        getDelegate().miNew.addActionListener(this);

        getDelegate().miOpen = new HTMLMenuItem(resbundle.getString("Menu/fileMenu/openItem"));
        getDelegate().miOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        getDelegate().fileMenu.add(getDelegate().miOpen).setEnabled(true);
        getDelegate().miOpen.addActionListener(this);

        getDelegate().miClose = new HTMLMenuItem(resbundle.getString("Menu/fileMenu/closeItem"));
        getDelegate().miClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        getDelegate().fileMenu.add(getDelegate().miClose).setEnabled(true);
        getDelegate().miClose.addActionListener(this);

        getDelegate().miSave = new HTMLMenuItem(resbundle.getString("Menu/fileMenu/saveItem"));
        getDelegate().miSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        getDelegate().fileMenu.add(getDelegate().miSave).setEnabled(true);
        getDelegate().miSave.addActionListener(this);

        getDelegate().miSaveAs = new HTMLMenuItem(resbundle.getString("Menu/fileMenu/saveasItem"));
        getDelegate().fileMenu.add(getDelegate().miSaveAs).setEnabled(true);
        getDelegate().miSaveAs.addActionListener(this);

        mainMenuBar.add((HTMLMenu) getDelegate().fileMenu);
    }

    /**
     * Help and About items, with no shortcuts. The help menu is appended third on the bar, after
     * File and Edit.
     */
    public void addHelpMenuItems() {
        getDelegate().miHelp = new HTMLMenuItem(resbundle.getString("Menu/helpMenu/helpItem"));
        getDelegate().helpMenu.add(getDelegate().miHelp).setEnabled(true);
        getDelegate().miHelp.addActionListener(this);

        getDelegate().miAbout = new HTMLMenuItem(resbundle.getString("Menu/helpMenu/aboutItem"));
        getDelegate().helpMenu.add(getDelegate().miAbout).setEnabled(true);
        getDelegate().miAbout.addActionListener(this);

        mainMenuBar.add((HTMLMenu) getDelegate().helpMenu);
    }

    /**
     * Order matters here. The three menus are created on the controller before the item methods
     * that dereference them. Each item method appends its own menu, so the bar reads File, Edit,
     * Help, then Sites. siteMenu must exist before createDockMenu fills it. Because the bar is
     * static, a second frame would append another set of menus to the same bar and install that
     * same object.
     */
    public void addMenus() {
        getDelegate().editMenu = new HTMLMenu(resbundle.getString("Menu/editMenu"));
        getDelegate().fileMenu = new HTMLMenu(resbundle.getString("Menu/fileMenu"));
        getDelegate().helpMenu = new HTMLMenu(resbundle.getString("Menu/helpMenu"));
        addFileMenuItems();
        addEditMenuItems();
        addHelpMenuItems();

        siteMenu = new HTMLMenu(resbundle.getString("Menu/siteMenu"));
        mainMenuBar.add(siteMenu);

        createDockMenu();

        // install the menu bar on the frame
        setJMenuBar(mainMenuBar);
    }

    /**
     * Rebuilds the Sites menu from scratch. It empties siteMenu, then, for each site the
     * controller returns and in list order, builds a submenu with createMenu, adds it, and
     * registers this frame as an observer of that site. A later notification from the site reaches
     * update, which calls back here. Called from addMenus and from update.
     */
    public void createDockMenu() {
        siteMenu.removeAll();

        // Elements of the raw Vector are cast to Site, so any other element type fails with
        // ClassCastException. With zero sites the loop does not run and the Sites menu stays
        // empty.
        Vector lc_sites = getDelegate().getSites();
        for (int lc_index = 0; lc_index < lc_sites.size(); lc_index++) {
            Site lc_site = (Site) lc_sites.get(lc_index);
            HTMLMenuItem lc_menuItem = createMenu(lc_site);
            siteMenu.add(lc_menuItem);
            // Registration happens on every rebuild, so a site that first appears in the list is
            // observed from the first rebuild that includes it.
            lc_site.addObserver(this);
        }

        mainMenuBar.updateUI();
    }

    /**
     * Builds one site's submenu, with the site title as its text. Its first item carries a
     * MenuData with the title and home URL, followed by a separator and then one item per chosen
     * link. Each link item is labelled with its node's value and carries the NodeAdditions itself.
     * For example, a site with two chosen links gives home item, separator and two link items;
     * with null or empty links, only the home item and the separator.
     */
    public HTMLMenuItem createMenu(Site in_site) {
        try {
            HTMLMenu lc_menuItemSite = new HTMLMenu(in_site.getTitle());
            siteMenu.add(lc_menuItemSite).setEnabled(true);
            lc_menuItemSite.addActionListener(this);

            // The MenuData pairs the title with the home URL, so the item carries the address
            // along with its label; the item's events go through actionPerformed to the
            // controller.
            HTMLMenuItem lc_menuHomeItem = new HTMLMenuItem(in_site.getTitle(), new MenuData(in_site.getTitle(), in_site.getHomeUrl()));
            lc_menuItemSite.add(lc_menuHomeItem).setEnabled(true);
            lc_menuHomeItem.addActionListener(this);

            lc_menuItemSite.addSeparator();

            Vector ls_urls = in_site.getChoosedLinks();
            if (ls_urls == null || ls_urls.size() == 0) {
                return lc_menuItemSite;
            }

            for (int lc_index = 0; lc_index < ls_urls.size(); lc_index++) {
                // Each entry must be a NodeAdditions. The value of its node field gives the item
                // text, and the whole NodeAdditions is handed to the menu item.
                NodeAdditions lc_node = (NodeAdditions) ls_urls.get(lc_index);
                HTMLMenuItem lc_menuItem = new HTMLMenuItem(lc_node.node.getNodeValue(), lc_node);
                lc_menuItemSite.add(lc_menuItem).setEnabled(true);
                lc_menuItem.addActionListener(this);
            }
            return lc_menuItemSite;
        } catch (Throwable lc_exception) {
            lc_exception.printStackTrace();
        }
        return null;
    }

    /**
     * Package-private accessor that every method in this class uses to reach the controller.
     */
    GarriVanController getDelegate() {
        return delegate;
    }

    /**
     * Forwards to the controller, which also holds the about box the constructor created.
     */
    public void handleAbout() {
        getDelegate().handleAbout();
    }

    /**
     * Quit handling lives entirely in the controller.
     */
    public void handleQuit() {
        getDelegate().handleQuit();
    }

    public void openUrl(Object sender) {
    }

    /**
     * Replaces the controller reference only. The widgets, menus and observer registration set up
     * by the constructor stay with the previous controller.
     */
    void setDelegate(GarriVanController delegate) {
        this.delegate = delegate;
    }

    /**
     * Rebuilds the whole site menu on a notification from the controller (registered in the
     * constructor) or from any Site (registered in createDockMenu). The argument is ignored, and
     * notifications from any other observable are ignored too.
     */
    public void update(Observable in_observable, Object in_object) {
        if (in_observable instanceof Site || in_observable instanceof GarriVanController) {
            createDockMenu();
        }
    }
}
