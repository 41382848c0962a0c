/*
 * Builds the main Swing window of a site link manager and keeps it in step with a shared
 * GarriVanController. The constructor lays out a site list with its buttons, then tabs for link
 * lists, per-site settings and RSS output. Each control is handed to the controller through its
 * public fields, and every menu event is forwarded to it through actionPerformed. A site menu
 * mirrors the controller's sites, one submenu per site holding a home item and its chosen links.
 * As Observer, the frame rebuilds that menu when the controller notifies and refreshes one submenu
 * when a Site does. The constructor's order matters: strings load before the browser check, and
 * widgets reach the controller before applicationDidFinishLaunching and before the menus are
 * built.
 */
package org.garrivan.java;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.garrivan.GarriVanController;
import org.garrivan.NodeAdditions;
import org.garrivan.Site;
import org.garrivan.images.ImageBundle;
import org.garrivan.ui.common.MenuData;
import org.garrivan.ui.java.J2CButton;
import org.garrivan.ui.java.J2CComboBox;
import org.garrivan.ui.java.J2CList;
import org.garrivan.ui.java.J2CMenu;
import org.garrivan.ui.java.J2CMenuItem;
import org.garrivan.ui.java.J2CTextField;
import org.garrivan.util.MethodeInvokationManager;
import org.garrivan.util.Preferences;
import org.garrivan.util.URLManager;

/**
 * Acts as the window, as the single ActionListener for its menu items, and as the Observer of the
 * controller and of each Site registered in createDockMenu.
 */
public class GarriVan extends JFrame implements Observer, ActionListener
{
	/**
	 * Static, so one bar is shared by every GarriVan instance. Menus appear in the order addMenus
	 * adds them: File, Edit, Help, then the site menu.
	 */
	final static JMenuBar mainMenuBar = new JMenuBar();

	/**
	 * Maps each Site to the JMenu that createMenu built for it. createDockMenu clears and refills
	 * it, and updateMenu(Site) reads it. Lookups rely on Site's equals and hashCode, as with any
	 * Hashtable key.
	 */
	private Hashtable siteMenuMap = new Hashtable();
	
	protected AboutBox aboutBox;

	/**
	 * The frame shows itself at the end of its constructor, so creating it is all that start-up
	 * needs.
	 */
	public static void main(String args[])
	{
		new GarriVan();
	}
	
	/**
	 * Pairs this frame with the method name createDockMenu; if that method is renamed, this string
	 * must be changed with it.
	 */
	public MethodeInvokationManager createDockMenuMethod =
		new MethodeInvokationManager(this,"createDockMenu");

	// Field initializers run after super() and before the rest of the constructor body, so
	// delegate is already set when the constructor registers as its observer.
	private GarriVanController delegate=GarriVanController.defaultController();
	private Font font = new Font("serif", Font.BOLD | Font.ITALIC, 36);
	/**
	 * Loaded in the constructor before initBrowserPath and before any widget is built. Every
	 * label, menu and dialog title is looked up in it by key, and a missing key throws
	 * MissingResourceException.
	 */
	protected ResourceBundle resbundle;
	/**
	 * Parent of the per-site submenus. It stays null until addMenus creates it, and createDockMenu
	 * needs it set.
	 */
	protected JMenu siteMenu;
	
	/* If no stored browser path is found, or the stored one is neither
	 * the OS browser path nor an existing file, we ask the user to choose
	 * it and save the answer.
	 */
	public void initBrowserPath () {
		String browserPath = Preferences.loadBrowserPath ();
		// A stored path equal to the OS browser path is kept without a file check. Any other
		// stored value must name an existing file, or the user is asked again.
		if (browserPath == null ||
				(
						!browserPath.equals(Preferences.loadOSBrowserPath())
						&& !new File (browserPath).exists()
				)
			)
		{
			FileDialog fileDialog = new FileDialog (
					this,
					resbundle.getString("Dialog/ChooseBrowser")
				);
			// FileDialog is modal, so show() blocks until the user picks a file or cancels.
			fileDialog.show();
			// Directory and file name are joined as they come, with no separator added:
			// "/opt/app/" and "browser" give "/opt/app/browser". A cancelled dialog has no file:
			// nothing is stored, the system's command opens the URLs and the next start asks again.
			browserPath = fileDialog.getFile() == null ? null :
				fileDialog.getDirectory() + fileDialog.getFile();
			if (browserPath != null) Preferences.writeBrowserPath (browserPath);
		}

		// Assigned on every start, whether the path was accepted, newly chosen, or is null after a
		// cancel.
		URLManager.htmlOpener = browserPath;
	}
	/**
	 * Builds the window in a fixed order: look and feel, icon, strings, browser path, panels,
	 * controller start-up, menus, close handler, then visibility.
	 */
	public GarriVan()
	{
		super("");
		
		// Registered before the menus exist. A controller notification triggers createDockMenu,
		// which needs siteMenu, and addMenus only creates it further down.
		delegate.addObserver (this);		
		
		// Each failure is printed and start-up goes on with the current look and feel.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (UnsupportedLookAndFeelException e1) {
			e1.printStackTrace();
		}
	        // Looked up by class name and cast, so the bundle found must be an ImageBundle or the
	        // cast throws ClassCastException.
	        ImageBundle imageBundle = (ImageBundle) ResourceBundle.getBundle(ImageBundle.class.getName());
			
			//Window icon
			ImageIcon imageIcon = (ImageIcon) imageBundle.getObject("GarriVan.png");
			this.setIconImage(imageIcon.getImage());
				
			setSize(800,900);
			
			// Strings come from the HyperlinkExtractorstrings bundle family for the default
			// locale, with the usual ResourceBundle fallback to less specific locales.
			resbundle = ResourceBundle.getBundle("HyperlinkExtractorstrings", Locale.getDefault());
			
			setTitle(resbundle.getString("Frame/frameTitle"));
					
			//Initialize the window with the html open application
			initBrowserPath ();
					
			// Layout the content pane.
			GridBagLayout gbl = new GridBagLayout();
			// Rows from top to bottom: the Sites caption, the site list with its buttons, then the
			// tab pane. Only the tab pane gets vertical weight, so it alone absorbs extra height.
			getContentPane().setLayout(gbl);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets=new Insets(5,5,5,5);
			
			JLabel label = new JLabel(resbundle.getString("Label/Sites"));
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			// REMAINDER ends the row, so the caption has a row to itself.
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbl.setConstraints(label, gbc);
			getContentPane().add(label);
			
			GridBagLayout gblTableAndButtons = new GridBagLayout();
			GridBagConstraints gbcTableAndButtons = new GridBagConstraints();
			gbcTableAndButtons.insets=new Insets(5,5,5,5);
			// Two columns. The scrolled site list is RELATIVE (second to last in the row) and
			// takes all extra width, and the button column is REMAINDER at its natural size.
			JPanel tableAndButtons = new JPanel(gblTableAndButtons);
			
			{
				/* Create a list containing the sites */
				J2CList list = new J2CList(getDelegate());
			
				// The controller reaches each control through fields like this one, and the J2C
				// widgets also receive the controller when they are built.
				getDelegate().table= list;
			
				JScrollPane scrollpane = new JScrollPane(list);
				// This row gets no vertical weight, so the list keeps its 100-pixel preferred
				// height as the window grows.
				scrollpane.setPreferredSize(new Dimension(100,100));
				
				gbcTableAndButtons.fill = GridBagConstraints.BOTH;
				gbcTableAndButtons.weightx = 1.0;
				gbc.weighty = 1.0;
				gbcTableAndButtons.gridwidth = GridBagConstraints.RELATIVE;
				gblTableAndButtons.setConstraints(scrollpane, gbcTableAndButtons);
				tableAndButtons.add(scrollpane);
			}
			{
				{
					GridBagLayout gblButtons = new GridBagLayout();
					GridBagConstraints gbcButtons = new GridBagConstraints();
					JPanel buttons = new JPanel(gblButtons);
					
					getDelegate().upButton = new J2CButton(getDelegate(),resbundle.getString("Button/Up"));
					gbcButtons.fill = GridBagConstraints.NONE;
					gbcButtons.weightx = 0.0;
					gbc.weighty = 1.0;
					// Each button uses REMAINDER and so ends its own row. The five stack
					// vertically in the order added: Up, Down, Add, Remove, Refresh.
					gbcButtons.gridwidth = GridBagConstraints.REMAINDER;
					gblButtons.setConstraints((J2CButton)getDelegate().upButton, gbcButtons);
					buttons.add((J2CButton)getDelegate().upButton);
					
					getDelegate().downButton = new J2CButton(getDelegate(),resbundle.getString("Button/Down"));
					gbcButtons.fill = GridBagConstraints.NONE;
					gbcButtons.weightx = 0.0;
					gbcButtons.gridwidth = GridBagConstraints.REMAINDER;
					gblButtons.setConstraints((J2CButton)getDelegate().downButton, gbcButtons);
					buttons.add((J2CButton)getDelegate().downButton);
					
					getDelegate().addSiteButton = new J2CButton(getDelegate(),resbundle.getString("Button/Add"));
					gbcButtons.fill = GridBagConstraints.NONE;
					gbcButtons.weightx = 0.0;
					gbcButtons.gridwidth = GridBagConstraints.REMAINDER;
					gblButtons.setConstraints((J2CButton)getDelegate().addSiteButton, gbcButtons);
					buttons.add((J2CButton)getDelegate().addSiteButton);
					
					getDelegate().removeSiteButton = new J2CButton(getDelegate(),resbundle.getString("Button/Remove"));
					gbcButtons.fill = GridBagConstraints.NONE;
					gbcButtons.weightx = 0.0;
					gbcButtons.gridwidth = GridBagConstraints.REMAINDER;
					gblButtons.setConstraints((J2CButton)getDelegate().removeSiteButton, gbcButtons);
					buttons.add((J2CButton)getDelegate().removeSiteButton);
					
					getDelegate().refreshSiteButton = new J2CButton(getDelegate(),resbundle.getString("Button/RefreshSite"));
					gbcButtons.fill = GridBagConstraints.NONE;
					gbcButtons.weightx = 0.0;
					gbcButtons.gridwidth = GridBagConstraints.REMAINDER;
					gblButtons.setConstraints((J2CButton)getDelegate().refreshSiteButton, gbcButtons);
					buttons.add((J2CButton)getDelegate().refreshSiteButton);
				
					gbcTableAndButtons.fill = GridBagConstraints.NONE;
					gbcTableAndButtons.weightx = 0.0;
					gbcTableAndButtons.gridwidth = GridBagConstraints.REMAINDER;
					gblTableAndButtons.setConstraints(buttons, gbcTableAndButtons);
					tableAndButtons.add(buttons);
				}
			}


			// HORIZONTAL with weighty 0: this row widens with the window but never grows taller.
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbl.setConstraints(tableAndButtons, gbc);
			getContentPane().add(tableAndButtons);
			
			GridBagLayout gblLabelsAndTextFields = new GridBagLayout();
			GridBagConstraints gbcLabelsAndTextFields = new GridBagConstraints();
			gbcLabelsAndTextFields.insets=new Insets(5,5,5,5);
			JPanel panelLabelsAndTextFields = new JPanel(gblLabelsAndTextFields);
			{
				label = new JLabel(resbundle.getString("Label/Title"));
				// Each row pairs a label (RELATIVE, weight 0) with an editor (REMAINDER, weight
				// 1), so labels keep their width and editors take the rest. There are six rows:
				// title, home URL, backup file, document type, XPath, refresh period.
				gbcLabelsAndTextFields.fill = GridBagConstraints.HORIZONTAL;
				gbcLabelsAndTextFields.weightx = 0.0;
				gbcLabelsAndTextFields.gridwidth = GridBagConstraints.RELATIVE;
				gblLabelsAndTextFields.setConstraints(label, gbcLabelsAndTextFields);
				panelLabelsAndTextFields.add(label);
				J2CTextField textField= new J2CTextField(getDelegate());
				getDelegate().title = textField;
				gbcLabelsAndTextFields.fill = GridBagConstraints.HORIZONTAL;
				gbcLabelsAndTextFields.weightx = 1.0;
				gbcLabelsAndTextFields.gridwidth = GridBagConstraints.REMAINDER;
				gblLabelsAndTextFields.setConstraints(textField, gbcLabelsAndTextFields);
				panelLabelsAndTextFields.add(textField);
				
				label = new JLabel(resbundle.getString("Label/HomeUrl"));
				gbcLabelsAndTextFields.fill = GridBagConstraints.HORIZONTAL;
				gbcLabelsAndTextFields.weightx = 0.0;
				gbcLabelsAndTextFields.gridwidth = GridBagConstraints.RELATIVE;
				gblLabelsAndTextFields.setConstraints(label, gbcLabelsAndTextFields);
				panelLabelsAndTextFields.add(label);
				textField= new J2CTextField(getDelegate());
				getDelegate().homeUrlTextField = textField;
				gbcLabelsAndTextFields.fill = GridBagConstraints.HORIZONTAL;
				gbcLabelsAndTextFields.weightx = 1.0;
				gbcLabelsAndTextFields.gridwidth = GridBagConstraints.REMAINDER;
				gblLabelsAndTextFields.setConstraints(textField, gbcLabelsAndTextFields);
				panelLabelsAndTextFields.add(textField);
	
				label = new JLabel(resbundle.getString("Label/BackupFile"));
				gbcLabelsAndTextFields.fill = GridBagConstraints.HORIZONTAL;
				gbcLabelsAndTextFields.weightx = 0.0;
				gbcLabelsAndTextFields.gridwidth = GridBagConstraints.RELATIVE;
				gblLabelsAndTextFields.setConstraints(label, gbcLabelsAndTextFields);
				panelLabelsAndTextFields.add(label);
				textField= new J2CTextField(getDelegate());
				getDelegate().backupFileTextField = textField;
				gbcLabelsAndTextFields.fill = GridBagConstraints.HORIZONTAL;
				gbcLabelsAndTextFields.weightx = 1.0;
				gbcLabelsAndTextFields.gridwidth = GridBagConstraints.REMAINDER;
				gblLabelsAndTextFields.setConstraints(textField, gbcLabelsAndTextFields);
				panelLabelsAndTextFields.add(textField);

				label = new JLabel(resbundle.getString("Label/DocumentType"));
				gbcLabelsAndTextFields.fill = GridBagConstraints.HORIZONTAL;
				gbcLabelsAndTextFields.weightx = 0.0;
				gbcLabelsAndTextFields.gridwidth = GridBagConstraints.RELATIVE;
				gblLabelsAndTextFields.setConstraints(label, gbcLabelsAndTextFields);
				panelLabelsAndTextFields.add(label);
				J2CComboBox comboBox= new J2CComboBox(getDelegate());
				// A combo box, stored in a field whose name says text field.
				getDelegate().documentTypeTextField = comboBox;
				gbcLabelsAndTextFields.fill = GridBagConstraints.HORIZONTAL;
				gbcLabelsAndTextFields.weightx = 1.0;
				gbcLabelsAndTextFields.gridwidth = GridBagConstraints.REMAINDER;
				gblLabelsAndTextFields.setConstraints(comboBox, gbcLabelsAndTextFields);
				panelLabelsAndTextFields.add(comboBox);

				label = new JLabel(resbundle.getString("Label/XPath"));
				gbcLabelsAndTextFields.fill = GridBagConstraints.HORIZONTAL;
				gbcLabelsAndTextFields.weightx = 0.0;
				gbcLabelsAndTextFields.gridwidth = GridBagConstraints.RELATIVE;
				gblLabelsAndTextFields.setConstraints(label, gbcLabelsAndTextFields);
				panelLabelsAndTextFields.add(label);
				textField= new J2CTextField(getDelegate());
				getDelegate().xpathTextField = textField;
				gbcLabelsAndTextFields.fill = GridBagConstraints.HORIZONTAL;
				gbcLabelsAndTextFields.weightx = 1.0;
				gbcLabelsAndTextFields.gridwidth = GridBagConstraints.REMAINDER;
				gblLabelsAndTextFields.setConstraints(textField, gbcLabelsAndTextFields);
				panelLabelsAndTextFields.add(textField);

				label = new JLabel(resbundle.getString("Label/RefreshPeriod"));
				gbcLabelsAndTextFields.fill = GridBagConstraints.HORIZONTAL;
				gbcLabelsAndTextFields.weightx = 0.0;
				gbcLabelsAndTextFields.gridwidth = GridBagConstraints.RELATIVE;
				gblLabelsAndTextFields.setConstraints(label, gbcLabelsAndTextFields);
				panelLabelsAndTextFields.add(label);
				textField= new J2CTextField(getDelegate());
				getDelegate().periodTextField = textField;
				gbcLabelsAndTextFields.fill = GridBagConstraints.HORIZONTAL;
				gbcLabelsAndTextFields.weightx = 1.0;
				gbcLabelsAndTextFields.gridwidth = GridBagConstraints.REMAINDER;
				// gridheight REMAINDER makes this the panel's last row.
				gbcLabelsAndTextFields.gridheight = GridBagConstraints.REMAINDER;
				gblLabelsAndTextFields.setConstraints(textField, gbcLabelsAndTextFields);
				panelLabelsAndTextFields.add(textField);

			}
			
			GridBagLayout gblChoosedLinks = new GridBagLayout();
			GridBagConstraints gbcChoosedLinks = new GridBagConstraints();
			gbcChoosedLinks.insets=new Insets(5,5,5,5);
			// Row one holds the two captions and row two the two scrolled lists side by side. Both
			// lists have weight 1 on both axes, so they split extra space equally.
			JPanel panelChoosedLinks = new JPanel(gblChoosedLinks);
			{
				label = new JLabel(resbundle.getString("Label/ChoosedLinks"));
				gbcChoosedLinks.fill = GridBagConstraints.HORIZONTAL;
				gbcChoosedLinks.weightx = 0.0;
				gbcChoosedLinks.gridwidth = GridBagConstraints.RELATIVE;
				gblChoosedLinks.setConstraints(label, gbcChoosedLinks);
				panelChoosedLinks.add(label);

				label = new JLabel(resbundle.getString("Label/AllLinks"));
				gbcChoosedLinks.fill = GridBagConstraints.HORIZONTAL;
				gbcChoosedLinks.weightx = 0.0;
				gbcChoosedLinks.gridwidth = GridBagConstraints.REMAINDER;
				gblChoosedLinks.setConstraints(label, gbcChoosedLinks);
				panelChoosedLinks.add(label);

				/* Create a list containing the choosed links */
				J2CList list = new J2CList(getDelegate());
			
				getDelegate().choosedLinks= list;
			
				JScrollPane scrollpane = new JScrollPane(list);
				// Keeps each list at least 100 by 100 when the tab shrinks.
				scrollpane.setMinimumSize(new Dimension(100,100));
				
				gbcChoosedLinks.fill = GridBagConstraints.BOTH;
				gbcChoosedLinks.weightx = 1.0;
				gbcChoosedLinks.weighty = 1.0;
				gbcChoosedLinks.gridwidth = GridBagConstraints.RELATIVE;
				gblChoosedLinks.setConstraints(scrollpane, gbcChoosedLinks);
				panelChoosedLinks.add(scrollpane);

				/* Create a list containing all links */
				list = new J2CList(getDelegate());
			
				getDelegate().allLinks= list;
			
				scrollpane = new JScrollPane(list);
				scrollpane.setMinimumSize(new Dimension(100,100));
				
				gbcChoosedLinks.fill = GridBagConstraints.BOTH;
				gbcChoosedLinks.weightx = 1.0;
				gbcChoosedLinks.weighty = 1.0;
				gbcChoosedLinks.gridwidth = GridBagConstraints.REMAINDER;
				gblChoosedLinks.setConstraints(scrollpane, gbcChoosedLinks);
				panelChoosedLinks.add(scrollpane);

			}
			
			GridBagLayout gblGeneralConfiguration = new GridBagLayout();
			GridBagConstraints gbcGeneralConfiguration = new GridBagConstraints();
			gbcGeneralConfiguration.insets=new Insets(5,5,5,5);
			JPanel panelGeneralConfiguration = new JPanel(gblGeneralConfiguration);
			{
				label = new JLabel(resbundle.getString("Label/RssDirectory"));
				gbcGeneralConfiguration.fill = GridBagConstraints.HORIZONTAL;
				gbcGeneralConfiguration.weightx = 0.0;
				gbcGeneralConfiguration.gridwidth = GridBagConstraints.RELATIVE;
				gblGeneralConfiguration.setConstraints(label, gbcGeneralConfiguration);
				panelGeneralConfiguration.add(label);

				{
					// The directory and script rows each nest a text field and an Apply to all
					// button in an inner panel, so the button sits at the field's end. The file
					// name row has no button.
					GridBagLayout gblRssDirectory = new GridBagLayout();
					GridBagConstraints gbcRssDirectory = new GridBagConstraints();
					gbcRssDirectory.insets=new Insets(5,5,5,5);
					JPanel panelRssDirectory = new JPanel(gblRssDirectory);

					J2CTextField textField= new J2CTextField(getDelegate());
					getDelegate().rssDirectory = textField;
					gbcRssDirectory.fill = GridBagConstraints.HORIZONTAL;
					gbcRssDirectory.weightx = 1.0;
					gbcRssDirectory.gridwidth = GridBagConstraints.RELATIVE;
					gblRssDirectory.setConstraints(textField, gbcRssDirectory);
					panelRssDirectory.add(textField);
					
					getDelegate().applyRssDirectoryToAllButton =
						new J2CButton(getDelegate(),resbundle.getString("Button/ApplyToAll"));
					gbcRssDirectory.fill = GridBagConstraints.NONE;
					gbcRssDirectory.weightx = 0.0;
					gbcRssDirectory.gridwidth = GridBagConstraints.REMAINDER;
					gblRssDirectory.setConstraints((J2CButton)getDelegate().applyRssDirectoryToAllButton, gbcRssDirectory);
					panelRssDirectory.add((J2CButton)getDelegate().applyRssDirectoryToAllButton);
					
					gbcGeneralConfiguration.fill = GridBagConstraints.HORIZONTAL;
					gbcGeneralConfiguration.weightx = 1.0;
					gbcGeneralConfiguration.gridwidth = GridBagConstraints.REMAINDER;
					gblGeneralConfiguration.setConstraints(panelRssDirectory, gbcGeneralConfiguration);
					panelGeneralConfiguration.add(panelRssDirectory);
				}
				
				label = new JLabel(resbundle.getString("Label/RssScript"));
				gbcGeneralConfiguration.fill = GridBagConstraints.HORIZONTAL;
				gbcGeneralConfiguration.weightx = 0.0;
				gbcGeneralConfiguration.gridwidth = GridBagConstraints.RELATIVE;
				gblGeneralConfiguration.setConstraints(label, gbcGeneralConfiguration);
				panelGeneralConfiguration.add(label);

				{
					GridBagLayout gblRssScript = new GridBagLayout();
					GridBagConstraints gbcRssScript = new GridBagConstraints();
					gbcRssScript.insets=new Insets(5,5,5,5);
					JPanel panelRssScript = new JPanel(gblRssScript);

					J2CTextField textField= new J2CTextField(getDelegate());
					getDelegate().rssScriptName = textField;
					gbcRssScript.fill = GridBagConstraints.HORIZONTAL;
					gbcRssScript.weightx = 1.0;
					gbcRssScript.gridwidth = GridBagConstraints.RELATIVE;
					gblRssScript.setConstraints(textField, gbcRssScript);
					panelRssScript.add(textField);
					
					getDelegate().applyRssScriptToAllButton =
						new J2CButton(getDelegate(),resbundle.getString("Button/ApplyToAll"));
					gbcRssScript.fill = GridBagConstraints.NONE;
					gbcRssScript.weightx = 0.0;
					gbcRssScript.gridwidth = GridBagConstraints.REMAINDER;
					gblRssScript.setConstraints((J2CButton)getDelegate().applyRssScriptToAllButton, gbcRssScript);
					panelRssScript.add((J2CButton)getDelegate().applyRssScriptToAllButton);
					
					gbcGeneralConfiguration.fill = GridBagConstraints.HORIZONTAL;
					gbcGeneralConfiguration.weightx = 1.0;
					gbcGeneralConfiguration.gridwidth = GridBagConstraints.REMAINDER;
					gblGeneralConfiguration.setConstraints(panelRssScript, gbcGeneralConfiguration);
					panelGeneralConfiguration.add(panelRssScript);
				}
				
				label = new JLabel(resbundle.getString("Label/RssFilename"));
				gbcGeneralConfiguration.fill = GridBagConstraints.HORIZONTAL;
				gbcGeneralConfiguration.weightx = 0.0;
				gbcGeneralConfiguration.gridwidth = GridBagConstraints.RELATIVE;
				gblGeneralConfiguration.setConstraints(label, gbcGeneralConfiguration);
				panelGeneralConfiguration.add(label);

				{
					J2CTextField textField= new J2CTextField(getDelegate());
					getDelegate().rssFileName = textField;
					gbcGeneralConfiguration.fill = GridBagConstraints.HORIZONTAL;
					// weightx is 0 here, but this column already carries the width weight of the
					// rows above, so the HORIZONTAL fill still stretches the field.
					gbcGeneralConfiguration.weightx = 0.0;
					gbcGeneralConfiguration.gridwidth = GridBagConstraints.REMAINDER;
					gbcGeneralConfiguration.gridheight = GridBagConstraints.REMAINDER;
					gblGeneralConfiguration.setConstraints(textField, gbcGeneralConfiguration);
					panelGeneralConfiguration.add(textField);
				}
			}
			
			JTabbedPane tabPanel = new JTabbedPane();
			// Tabs appear in the order added: links, configuration, RSS generation. The null
			// argument means no icon.
			tabPanel.addTab(
					resbundle.getString("Tab/Links"),
					null,
					panelChoosedLinks,
					resbundle.getString("Tab/LinksTip"));
			tabPanel.addTab(
					resbundle.getString("Tab/Configuration"),
					null,
					panelLabelsAndTextFields,
					resbundle.getString("Tab/ConfigurationTip"));
			tabPanel.addTab(
					resbundle.getString("Tab/RssGeneration"),
					null,
					panelGeneralConfiguration,
					resbundle.getString("Tab/RssGenerationTip"));
			// The last row of the content pane: BOTH fill with full weight, so the tabs take all
			// remaining space.
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.gridheight = GridBagConstraints.REMAINDER;
			gbl.setConstraints(tabPanel, gbc);

			getContentPane().add(tabPanel);
			
			// Runs after every widget field on the controller is set and before addMenus creates
			// the menus and their controller fields.
			getDelegate().applicationDidFinishLaunching(null);

			//Add Menu Items
			addMenus();
			
			// Stored on the controller, whose handleAbout is what this frame's handleAbout calls.
			getDelegate().aboutBox = new AboutBox();

			Toolkit.getDefaultToolkit();

			/* quit the program when the user closes the window */
			addWindowListener( new WindowAdapter()
				{
					public void windowClosing( WindowEvent e )
					{
						handleQuit();
					}
				}
			);

			// Shown last, so the window appears with its content and menus complete.
			setVisible(true);
	}
	
	/* actionPerformed : to catch an action in the code
	 */
	public void actionPerformed(ActionEvent newEvent)
	{
		// Every menu item built here, site items included, registers this frame, so all their
		// events reach the controller unchanged.
		getDelegate().actionPerformed(newEvent);
	}
	

	/**
	 * initializes the main Edit menu
	 */
	public void addEditMenuItems()
	{
		// Needs editMenu, created by addMenus beforehand. Each item is stored on the controller
		// and gets the platform menu shortcut key (Ctrl on most systems, Command on macOS). Clear
		// has no shortcut.
		getDelegate().miUndo = new J2CMenuItem(resbundle.getString("Menu/editMenu/undoItem"));
		getDelegate().miUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		// JMenu.add returns the item it added, so setEnabled applies to the item itself.
		getDelegate().editMenu.add(getDelegate().miUndo).setEnabled(true);
		getDelegate().miUndo.addActionListener(this);
	

		getDelegate().editMenu.addSeparator();
	
		getDelegate().miCut = new J2CMenuItem(resbundle.getString("Menu/editMenu/cutItem"));
		getDelegate().miCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		getDelegate().editMenu.add(getDelegate().miCut).setEnabled(true);
		getDelegate().miCut.addActionListener(this);
	

		getDelegate().miCopy = new J2CMenuItem(resbundle.getString("Menu/editMenu/copyItem"));
		getDelegate().miCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		getDelegate().editMenu.add(getDelegate().miCopy).setEnabled(true);
		getDelegate().miCopy.addActionListener(this);
	

		getDelegate().miPaste = new J2CMenuItem(resbundle.getString("Menu/editMenu/pasteItem"));
		getDelegate().miPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		getDelegate().editMenu.add(getDelegate().miPaste).setEnabled(true);
		getDelegate().miPaste.addActionListener(this);
	

		getDelegate().miClear = new J2CMenuItem(resbundle.getString("Menu/editMenu/clearItem"));
		getDelegate().editMenu.add(getDelegate().miClear).setEnabled(true);
		getDelegate().miClear.addActionListener(this);
	

		getDelegate().editMenu.addSeparator();
	

		getDelegate().miSelectAll = new J2CMenuItem(resbundle.getString("Menu/editMenu/selectAllItem"));
		getDelegate().miSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		getDelegate().editMenu.add(getDelegate().miSelectAll).setEnabled(true);
		getDelegate().miSelectAll.addActionListener(this);
	

		mainMenuBar.add((JMenu)getDelegate().editMenu);
	}

	/**
	 * Initializes the main File menu
	 */
	public void addFileMenuItems()
	{
		// Needs fileMenu from addMenus. New, Open, Close and Save get the N, O, W and S shortcuts
		// with the platform modifier; Save As has none.
		getDelegate().miNew = new J2CMenuItem(resbundle.getString("Menu/fileMenu/newItem"));
		getDelegate().miNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
			Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		getDelegate().fileMenu.add(getDelegate().miNew).setEnabled(true);
		getDelegate().miNew.addActionListener(this);
	
		getDelegate().miOpen = new J2CMenuItem(resbundle.getString("Menu/fileMenu/openItem"));
		getDelegate().miOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
			Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		getDelegate().fileMenu.add(getDelegate().miOpen).setEnabled(true);
		getDelegate().miOpen.addActionListener(this);
	
		
		getDelegate().miClose = new J2CMenuItem(resbundle.getString("Menu/fileMenu/closeItem"));
		getDelegate().miClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,
			Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		getDelegate().fileMenu.add(getDelegate().miClose).setEnabled(true);
		getDelegate().miClose.addActionListener(this);
	
		
		getDelegate().miSave = new J2CMenuItem(resbundle.getString("Menu/fileMenu/saveItem"));
		getDelegate().miSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
			Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		getDelegate().fileMenu.add(getDelegate().miSave).setEnabled(true);
		getDelegate().miSave.addActionListener(this);
	
		
		getDelegate().miSaveAs = new J2CMenuItem(resbundle.getString("Menu/fileMenu/saveasItem"));
		getDelegate().fileMenu.add(getDelegate().miSaveAs).setEnabled(true);
		getDelegate().miSaveAs.addActionListener(this);
	
		
		// With the cast to JMenuItem this resolves to Container.add(Component) rather than
		// JMenuBar.add(JMenu). Both append the menu at the end of the bar.
		mainMenuBar.add((JMenuItem)getDelegate().fileMenu);
	}
	
	/**
	 * Initializes the main Help menu
	 */
	public void addHelpMenuItems()
	{
		// Needs helpMenu from addMenus. Neither help item has a shortcut.
		getDelegate().miHelp = new J2CMenuItem(resbundle.getString("Menu/helpMenu/helpItem"));
		getDelegate().helpMenu.add(getDelegate().miHelp).setEnabled(true);
		getDelegate().miHelp.addActionListener(this);
	
		
		getDelegate().miAbout = new J2CMenuItem(resbundle.getString("Menu/helpMenu/aboutItem"));
		getDelegate().helpMenu.add(getDelegate().miAbout).setEnabled(true);
		getDelegate().miAbout.addActionListener(this);
	

		mainMenuBar.add((JMenu)getDelegate().helpMenu);
	}
	
	/**
	 * Initializes the main menu
	 */
	public void addMenus()
	{
		// All three menus must exist before the add*Items methods, which fill them through these
		// controller fields.
		getDelegate().editMenu =
			new J2CMenu(resbundle.getString("Menu/editMenu"));
		getDelegate().fileMenu =
			new J2CMenu(resbundle.getString("Menu/fileMenu"));
		getDelegate().helpMenu =
			new J2CMenu(resbundle.getString("Menu/helpMenu"));
					
		/* add items to the main menus */
		addFileMenuItems();
		// The call order fixes the bar order: File, then Edit, then Help.
		addEditMenuItems();
		addHelpMenuItems();
		
		/* Add the site menu which will contain all the sites created by the user */
		siteMenu = new JMenu(resbundle.getString("Menu/siteMenu"));
		mainMenuBar.add(siteMenu);

		// Fills the site menu from the controller's current sites. Later rebuilds come through
		// update when the controller notifies.
		createDockMenu();
		
		// install the menu bar on the frame
		setJMenuBar(mainMenuBar);
	}
	
	/* Rebuilds the site menu: one sub menu per site.
	 */
	public void createDockMenu()
	{
		// Clearing both keeps siteMenuMap matching exactly the submenus now in siteMenu.
		siteMenu.removeAll();
		siteMenuMap.clear();
		
		Vector sites = getDelegate().getSites();
		
		for (int index=0;index<sites.size();index++) {
			Site site = (Site)sites.get(index);
		
			JMenuItem menuItem = createMenu (site);
			
			siteMenuMap.put (site, menuItem);
			
			siteMenu.add(menuItem);
		    
			// Observable ignores an observer it already holds, so rebuilds add no duplicate
			// notifications. Sites that have left the list stay observed, but updateMenu(Site)
			// finds no entry for them and does nothing.
			site.addObserver (this);
			// The new submenu so far holds only its home item and separator; this adds the site's
			// chosen links.
			updateMenu (site);
		}
	}

	/* Updates the sub menu registered for the given site, if any.
	 */
	private void updateMenu (Site site)
	{
		// createMenu builds a JMenu but returns it typed as JMenuItem, hence the cast.
		JMenu menuItem = (JMenu)siteMenuMap.get (site);
		
		if (menuItem != null)
		{
			updateMenu (menuItem,site);
		}
	}
	

	/* Update the given menu with the new choosed links for the given site
	 */
	private void updateMenu (JMenu menu, Site site)
	{
		// For a JMenu this array holds just its popup menu. Any other shape leaves the menu
		// untouched.
		MenuElement[] popupMenu = menu.getSubElements();
		
		if (popupMenu == null || popupMenu.length != 1)
		{
			return;
		}
		
		// Separators are not MenuElements, so this lists the home item at 0 and then only the link
		// items. Its length minus one is the current link count.
		MenuElement[] menuItems = (popupMenu[0]).getSubElements();

		// Update the main menu item for the site
		J2CMenuItem menuHomeItem = (J2CMenuItem)menuItems[0];
		menuHomeItem.setText(site.getTitle());
		menuHomeItem.setUserInfo(new MenuData (site.getTitle(), site.getHomeUrl()));

		// Retrieve the choosed links for the site
		Vector urls = site.getChoosedLinks();
		// nbUrls also drives the trimming at the end. Popup components are the home item, the
		// separator, then the links, so the last link sits at the index equal to the current
		// getSubElements length, which the loop re-reads before each removal. Example: with 4 link
		// items and 2 links, it removes index 5, then index 4.
		int nbUrls = 0;
		if (urls != null) 
		{
			nbUrls = urls.size();
		}
		else
		{
			// A null list leaves the existing link items as they are. An empty list reaches the
			// trimming loop and removes them all.
			return;
		}
		
		if (urls != null && nbUrls > 0) {

			for (int index=0;index<urls.size();index++) {

				J2CMenuItem menuItem = null;
				
				NodeAdditions node = (NodeAdditions)urls.get(index);

				// Existing items are reused in order and new ones appended after them. Example:
				// with 2 link items and 3 links, indexes 0 and 1 rewrite menuItems[1] and [2], and
				// index 2 appends a new item.
				if (index >= menuItems.length-1)
				{
					// New items carry the link node as user info and report to this frame, like
					// the reused ones.
					menuItem = new J2CMenuItem(node.node.getNodeValue(),node);
					menuItem.addActionListener(this);
					
					((JPopupMenu)popupMenu[0]).add(menuItem).setEnabled(true);
				}
				else
				{
					menuItem = (J2CMenuItem)menuItems[index+1];
					menuItem.setText(node.node.getNodeValue());
					menuItem.setUserInfo(node);
				}
			}

		}
		
		// Remove the trailing items that no longer have a link
		for (int i=nbUrls;i<menuItems.length-1;i++)
		{
			((JPopupMenu)popupMenu[0]).remove(popupMenu[0].getSubElements().length);
		}
		
	}
	

	/* Creates the sub menu for a site; errors are printed and null is returned.
	 */
	private JMenuItem createMenu (Site site)
	{
		// Adds the home item, then the separator; updateMenu relies on that layout.
		try
		{
			// Create the main item for the site
			JMenu siteMenuItem = new JMenu (site.getTitle());
			siteMenuItem.addActionListener(this);

			// Create the open home url menu item
			JMenuItem menuHomeItem =
				new J2CMenuItem(site.getTitle(), new MenuData(site.getTitle(), site.getHomeUrl()));

			siteMenuItem.add(menuHomeItem).setEnabled(true);
			menuHomeItem.addActionListener(this);
			
			siteMenuItem.addSeparator();

			return siteMenuItem;
		}
		catch ( Throwable t )
		{
			t.printStackTrace();
		}
		return null;
	}

	/**
	 * Package-private accessor used by the constructor and the menu builders. It returns whatever
	 * was last stored in delegate.
	 */
	GarriVanController getDelegate ()
	{
		return delegate;
	}
	

	/* Show About Dialog */
	public void handleAbout()
	{
		getDelegate().handleAbout();
	}

	public void handleQuit()
	{
		getDelegate().handleQuit();
	}
	
	/* open url: does nothing */
	public void openUrl (Object sender)
	{
	}
	

	void setDelegate(GarriVanController newDelegate)
	{
		// Only the reference changes. Later getDelegate calls see the new controller, while the
		// observer registration and widget wiring done in the constructor stay as they were.
		delegate= newDelegate;
	}

	/* Observation Method to see the changes on the object (View/model like pattern)
	 */
	public void update(Observable o, Object arg) {
		// A site change refreshes only that site's submenu. A controller change rebuilds the whole
		// site menu, which picks up added or removed sites. arg is not used.
		if (o instanceof Site)
		{
			updateMenu ((Site)o);
		}
		else if (o instanceof GarriVanController)
		{
			createDockMenu();
		}
	}
}
