package com.beldatra.iview.framework.applicationsearch;

import com.beldatra.iview.commstyle.commini.IComminiProperties;
import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.exresource.MenuSet;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationfavourites.FavouriteStateMgr;
import com.beldatra.iview.framework.applicationmanagement.AppMenu;
import com.beldatra.iview.framework.applicationmanagement.AppMenuItem;
import com.beldatra.iview.framework.applicationmanagement.AppMenuItemProperties;
import com.beldatra.iview.framework.applicationmanagement.AppPopupMenu;
import com.beldatra.iview.framework.applicationmanagement.AppPopupMenuManager;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.templates.extendedtable.EditableRenderer;
import com.beldatra.iview.templates.extendedtable.ExtendedTable;
import com.beldatra.iview.templates.extendedtable.SortableTableModel;
import com.beldatra.iview.templates.textfield.CharInputTextField;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;

public class SearchPanel extends JPanel {
	
	static final long serialVersionUID = 1L;

	/* Object of ResourceBundle is used to load the locale based label */
	static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/framework/applicationmanagement/Res"); // NON-NLS-1

	private static final int ARRAY_INIT_CAPACITY = 10;

	private static final int COLUMN_INIT_CAPACITY = 5;

	/* table height with in the font size of a text */

	private static final int ROWHEIGHT = 30;

	/* table size and preferred size */

	private static final int TABLE_WIDTH = 960;

	private static final int TABLE_HEIGHT = 480;

	private static final int TABLE_MAXROW = 16;

	private static final int MAX_TEXTFIELD_LIMIT = 255;

	private static final int MAX_TEXTFIELD_SIZE = 430;

	private static final int MAX_TEXTFIELD_HEIGHT = 30;

	private static final int MAX_SEARCHBUTTON_HEIGHT = 30;

	private static final int ERROR_MESSAGE_FONTSIZE = 16;

	private static final int CELLWIDTH_IMAGE_CAL = 10;

	private static final int BOARDLAYOUT_VGAP = 10;

	private static final int BOARDLAYOUT_TOP = 40;

	private static final int BOARDLAYOUT_LEFT_RIGHT = 10;

	private static final int HASHTABLE_CPACITY = 10;

	private static final int FUNCTIONCOL_WIDTH = 220;

	private static final int APPNAMECOL_WIDTH = 200;

	private static final int MENUPATHCOL_WIDTH = 440;

	private static final int IMAGEICONCOL_WIDTH = 100;

	private static final String TABLE_HIDE_COLUMNNAME = "DummyColumn";

	private static final int FUNTIONNAME_COL = 0;

	private static final int MENUPATH_COL = 1;

	private static final int APPNAME_COL = 2;

	private static final int IMAGEICON_COL = 3;

	private static final int LAST_COLUMN_INDEX = 4;

	private static SearchPanel searchPanel = null;

	private static final int BUFFER_SIZE = 3;

	private static final int PANEL_VALUE = 8;

	private static final int BOARDER_VALUE = 28;

	/**
	 * ArrayList of tokens to retain in highlighted display. All the tokens are
	 * stored and displayed, in display all data items which contain the token
	 * will be displayed highlighted
	 **/
	private static ArrayList<String> tokensList = new ArrayList<String>(ARRAY_INIT_CAPACITY);

	/**
	 * provides access to write messages to the logging API.
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SearchPanel.class,
			"IVIEW");

	/**
	 * Text field of the main menu
	 */
	private CharInputTextField searchField = null;

	/**
	 * Bottom panel
	 */
	private JPanel bottom = null;

	/**
	 * Image icon for the search button.
	 */
	private ImageIcon searchIcon = (ImageIcon) ResourceMng.getInstance()
			.getIconDirect("portal/searchpane.png"); // NON-NLS-1

	/**
	 * Panel to display the message if there is no result found in the search.
	 */
	private JPanel messagePanel = null;

	/**
	 * To store the All menuitem ，which has action or actionlistener.
	 */
	private ArrayList<String> menuItemNames = null;

	/**
	 * To store menuPath name.
	 */
	private ArrayList<String> menuPathNames = null;

	/**
	 * General search text will display in text field when open the portal.
	 */
	private String searchText = "";

	/**
	 * Data model instance is used to set data for the search result table.
	 */
	private SortableTableModel dataModel = null;

	/**
	 * Instance of JTable object with sort functionality.
	 */
	private ExtendedTable table = null;

	/**
	 * Locale object to get the Active application locale.
	 */
	private Locale locale = null;
	
	private static enum FavourteState {FAVOURITE, NOFAVOURITE, ALREADYFAVOURITE};

	/**
	 * Map contains the application information and menu item names. To update
	 * the menu item names in the Menu reader.
	 */
	private transient Map<SearchAppMenuItemInformation, String> appInfoAndMenuName = new LinkedHashMap<SearchAppMenuItemInformation, String>(
			HASHTABLE_CPACITY);

	/**
	 * Map contains the application information and Menu path . To update the
	 * menu path in the Menu reader.
	 */
	private transient Map<SearchAppMenuItemInformation, String> appInfoAndMenuPath = new LinkedHashMap<SearchAppMenuItemInformation, String>(
			HASHTABLE_CPACITY);

	/**
	 * Default constructor, will create new instance of the panel.
	 *
	 */
	private SearchPanel() {

		setLayout(new BorderLayout(0, BOARDLAYOUT_VGAP));
		// The field accepts up to 255 characters.
		searchField = new CharInputTextField(1, MAX_TEXTFIELD_LIMIT, "");
		searchField.setBorder(BorderFactory.createEmptyBorder());
		searchField.setName("Searchpanel.searchfield"); // NON-NLS-1
		searchField.setBackground(Color.white);
		searchField.setOpaque(false);

		Dimension dimension = new Dimension(MAX_TEXTFIELD_SIZE,
				MAX_TEXTFIELD_HEIGHT);
		searchField.setPreferredSize(dimension);
		searchField.setMaximumSize(dimension);
		searchField.setMinimumSize(dimension);
		/* Create a panel to add the search button and the text field */
		JPanel topPanel = new JPanel();
		topPanel.setName("Searchpanel.topPanel"); // NON-NLS-1

		topPanel.setLayout(new BorderLayout());

		topPanel.setBorder(BorderFactory.createEmptyBorder(32,
				BOARDLAYOUT_LEFT_RIGHT, 0, BOARDLAYOUT_LEFT_RIGHT));
		topPanel.setOpaque(false);

		/* GridBagLayout object to place the GUI element in the panel */
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		buttonPanel.setName("SearchPanel.BtnPanel"); // NON-NLS-1

		buttonPanel.add(searchField, new GridBagConstraints(0, 0, 1, 1, 0.0,
				1.0, GridBagConstraints.CENTER,
				GridBagConstraints.VERTICAL, new Insets(0, 30, 0, 0),
				0, 0));

		/* Label with search image icon */
		JLabel picLabel = new JLabel(searchIcon);
		// The icon shares grid cell (0,0) with the field. The field's 30-pixel left inset leaves
		// room for the icon to be drawn beside the text.
		buttonPanel.add(picLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
				1.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		buttonPanel.setOpaque(false);

		/* Panel to display error message in case no result is found */
		messagePanel = new JPanel();
		messagePanel.setName("Searchpanel.messagepanel");
		/* Create a message label */
		JLabel messageLabel = new JLabel(
				res.getString("AppMenuItems_notmatched"));
		messageLabel
		.setHorizontalTextPosition(SwingConstants.LEFT);
		messageLabel.setFont(new Font("Monospaced", Font.PLAIN,
				ERROR_MESSAGE_FONTSIZE));
		messageLabel.setForeground(Color.BLACK);
		messagePanel.add(messageLabel);
		messagePanel.setBorder(BorderFactory.createEmptyBorder(2, 10, 2, 10));

		// TableInfo creates dataModel and table as a side effect, so it must be built before
		// anything calls eventCall.
		bottom = new TableInfo(null);
		bottom.setName("Searchpanel.tablepanel"); // NON-NLS-1
		bottom.setOpaque(false);
		/* Hide bottom panel */
		bottom.setVisible(false);

		JPanel mainPanel = new JPanel();
		mainPanel.setName("Searchpanel_mainPanel"); // NON-NLS-1
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setOpaque(false);

		JPanel bottomPanel = new JPanel();
		bottomPanel.setName("Searchpanel.bottomPanel"); // NON-NLS-1
		bottomPanel.setOpaque(false);
		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(BOARDER_VALUE, 2,
				2, 2)); // create border os setting space between top Panel and
		// bottom panel.

		topPanel.add(buttonPanel, BorderLayout.CENTER);
		topPanel.add(messagePanel, BorderLayout.SOUTH);
		bottomPanel.add(bottom, BorderLayout.CENTER);

		mainPanel.add(topPanel, BorderLayout.NORTH);
		mainPanel.add(bottomPanel, BorderLayout.CENTER);

		add(mainPanel, BorderLayout.CENTER);
		/* create border os setting space between GUI element */
		bottom.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		messagePanel.setVisible(false);
		/* set the panel opaque as false */
		messagePanel.setOpaque(false);
		/* intialize menu item name array list */
		menuItemNames = new ArrayList<String>(ARRAY_INIT_CAPACITY);
		/* intialize menupath name array list */
		menuPathNames = new ArrayList<String>(ARRAY_INIT_CAPACITY);
		/* Get the active language locale in the Application */
		locale = ResourceMng.getInstance().getLocale();

		searchText = res.getString("Searchkey");
		searchField.setText("");
		/*
		 * add focus listener to the search field in order to reset with default
		 * search string.
		 */
		searchField.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
				try {
					/*
					 * Check the text field has null value. If so set the
					 * default search name to the field.
					 */
					if (searchField
							.getDocument()
							.getText(
									0,
									searchField.getDocument().getLength())
									.equals("")) {
						searchField.setForeground(SystemColor.textInactiveText);
						searchField.setText(searchText);
						setFocusOnText();
					}
				} catch (BadLocationException e1) {
					LOGGER.trace("bad location Error");
				}
			}

			@Override
			public void focusGained(FocusEvent e) {
				/* Check the text field has default search string. */
				if (isDefaulttext()) {
					searchField.setForeground(SystemColor.textText);
					searchField.setText("");
				}
			}
		});
		/*
		 * Make the panel transparent
		 */
		setOpaque(false);
		/*
		 * add key listener to the text field to perform the seach operation
		 * while key move over
		 */
		searchField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ke) {
				eventCall();
			}
		});

		searchField.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				if (null != table) {
					table.clearSelection();
				}
			}
		});
		
		/*
		 * Set the Help Key enable for search Panel and display the particular
		 * topic if tool tip Help has been executed
		 */
		HelpManager.getInstance().enableHelpKey(this, "topics_portal_t_search");
	}

	/**
	 * Gets the singleton instance of the search panel class.
	 *
	 * @return SearchPanel The panel
	 */
	public static SearchPanel getInstance() {
		// Lazy and unsynchronised, so it must only be called on the event thread.
		if (null == searchPanel) {
			searchPanel = new SearchPanel();
		}
		return searchPanel;
	}

	/**
	 * Fills the table with the menuitems having an action/actionlistener.
	 *
	 */
	public void makeCommandList() {
		// The maps are rebuilt from scratch on each call. LinkedHashMap keeps discovery order,
		// which is the order rows are later produced in.
		appInfoAndMenuName.clear();
		appInfoAndMenuPath.clear();
		/* get application list from application manager */
		List<Application> applications = ApplicationManager.getInstance()
				.getApplications();
		AppPopupMenu appPopMenu = null;
		JPopupMenu popupMenu = null;
		Component[] comp = null;
		/* for all applications */
		for (Application application : applications) {
			/* when application is not licensed */
			if (false == application.isLicensed()) {
				LOGGER.debug("application with appId:" + application.getId() //NON-NLS
						+ "is not licensed"); //NON-NLS
				continue;
			}
			/* get popmenu manager of application */
			popupMenu = application.getPopupMenuManager().getPopupMenu();

			if (null != popupMenu) {
				/* get popmenu object from popmenu manager */
				appPopMenu = (AppPopupMenu) popupMenu.getComponent();
				/* get application menu components */
				comp = appPopMenu.getComponents();
				if (null != comp) {
					getMenuItems(comp);
				}
			}
		}
		// when menu has updated, then again want to call eventcall method.
		// When all the menuitems are loaded.
		eventCall();
	}

	/**
	 * Provides to get the all menuitems, and its action /actionListener.
	 *
	 * @param comp
	 *            , the components of the popupmenu.
	 */
	private void getMenuItems(Component[] comp) {

		final char startBrace = '(';
		final char endBrace = ')';
		final char ch = ' ';
		StringBuffer menuItemName = null;
		String appMenuItemName = null;
		String menuPath = null;
		SearchAppMenuItemInformation appMenuItemInfo = null;
		/* for each components */
		for (int i = 0; i < comp.length; i++) {
			/* if the component is visible */
			if (comp[i].isVisible()) {
				/* and the component is not instance of AppMenu */
				if (!(comp[i] instanceof AppMenu) && (comp[i] instanceof AppMenuItemProperties)
						&& (((AppMenuItemProperties) comp[i]).getMenuType() 
						!= AppMenuItemProperties.MenuItemType.NotAItem)) {
					AppMenuItemProperties appMenu = (AppMenuItemProperties) comp[i];
					menuItemName = new StringBuffer(0);
					/* check menuitem supports action */
					boolean favourite = FavouriteStateMgr.getInstance().isSupportClick(appMenu);
					JMenuItem menuItem = (JMenuItem) comp[i];
					appMenuItemName = menuItem.getText().trim();

					/*
					 * If the application locale is other than English,
					 * remove the English character in braces
					 */
					if (null != locale && false == locale.getLanguage().equalsIgnoreCase("en")) {//NON-NLS
						appMenuItemName = updateMenuItemName(startBrace, endBrace,menuItemName, appMenuItemName);
					}
					/*
					 * per application menu has application id and appmenuitemid
					 * and menuitemname
					 */
					appMenuItemInfo = new SearchAppMenuItemInformation();
					appMenuItemInfo.setAppID(appMenu.getAPPId());
					appMenuItemInfo.setAppMenuItemName(appMenuItemName);
					appMenuItemInfo.setFavourite(favourite);
					appMenuItemInfo.setAppMenuItemId(appMenu.getID());
					/*
					 * check other application has already added with same
					 * appname
					 */
					boolean hasSameAppName = hasSameAppName(
							getAppName(appMenu.getAPPId()), appMenu.getID());
					/* when application name is already there do not add */
					if (false == hasSameAppName) {
						appInfoAndMenuName.put(appMenuItemInfo,
								appMenuItemName);
						menuPath = getMenupath(appMenu);
						appInfoAndMenuPath.put(appMenuItemInfo, menuPath);
					}
					/* if component is appmenu */
				} else if (comp[i] instanceof AppMenu) {
					/* then get its menu content recursively */
					getMenuItems(((AppMenu) comp[i]).getMenuComponents());
				}
			}
		}
	}

	/**
	 * When locale is other than English remove the single English character
	 * in braces.
	 *
	 * @param startBrace
	 * @param endBrace
	 * @param menuItemName
	 * @param appMenuItemName
	 * @return appName ,appName which english characters in braces was removed.
	 */

	private String updateMenuItemName(final char startBrace,
			final char endBrace, StringBuffer menuItemName,
			String appMenuItemName) {
		String appName = appMenuItemName;
		/* Get the index of start brace from the right of the locale string */
		int startIndex = appName.lastIndexOf(startBrace);
		/* Get the index of the end brace from the right of the locale string */
		int endIndex = appName.lastIndexOf(endBrace);
		StringBuffer itemName = menuItemName;
		/*
		 * When both braces are present and enclose exactly one character
		 */
		if (startIndex != -1 && endIndex != -1
				&& (endIndex - startIndex == 2)) {

			int menuItemLength = appName.length();
			/* For the menu item length */
			for (int j = 0; j < menuItemLength; j++) {
				char ch = appName.charAt(j);
				if (startIndex == j || endIndex == j || j + 1 == endIndex) {
					/*
					 * Skip the braces and the character between them.
					 */
				} else {
					itemName = itemName.append(ch);
				}
			}
			appName = itemName.toString();
		}
		return appName;

	}

	/**
	 * Returns the name of the application with the given id, or null when the
	 * application is not available.
	 *
	 * @param appId
	 * @return application name.
	 */
	String getAppName(String appId) {
		Application application = ApplicationManager.getInstance()
				.getApplication(appId);
		if (null != application)
			return application.getName();
		else
			return null;
	}

	/**
	 * Check for same application name. when existing application has other
	 * application name which adding plugin has. That time will not allow to add
	 * into table.
	 *
	 * @param appName,menu
	 *            popmenu application name.
	 * @return true if same application name has existing.
	 */
	boolean hasSameAppName(String appName, String appMenuItemName) {
		/*
		 * when popmemanager has application, then popmenumanager has already
		 * adding menu.
		 */
		/* appname is null when other applications have already defined */
		if (null == appName) {
			// An application unknown to ApplicationManager yields a null name, and its items are
			// treated as already present and left out.
			return true;
		}
		SearchAppMenuItemInformation appInformation = null;

		/*
		 * if other applications uses the same Menuitem name. then allow to
		 * represent like msedappl.exe|File|Filesetup,kipisdk.exe|File|Filesetup
		 */

		if (false == appInfoAndMenuName.containsValue(appMenuItemName)) {
			return false;
		}

		for (Map.Entry<SearchAppMenuItemInformation, String> entry : appInfoAndMenuName
				.entrySet()) {
			appInformation = entry.getKey();
			if (appName.equals(getAppName(appInformation.getAppId()))
					&& appMenuItemName.equals(appInformation.getAppMenuItemId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Will return the result satisfying the matched string.
	 *
	 * @param word
	 *            to find.
	 * @param wordList
	 *            , menu item names.
	 * @return result of search string.
	 */

	private ArrayList<String> search(String word, List<String> wordList) {
		StringTokenizer stro = new StringTokenizer(word);
		String splitword = null;
		String workS = null;
		List<String> menus = wordList;
		Set<String> menuList = new HashSet<String>(ARRAY_INIT_CAPACITY);
		String test = "";
		while (stro.hasMoreTokens()) {
			int found = 0;
			test = stro.nextToken();
			/* Avoid duplicates */
			if (false == tokensList.contains(test)) {
				tokensList.add(test);
			}
			menuList.clear();
			for (Iterator<String> it = menus.iterator(); it.hasNext();) {
				splitword = it.next();
				workS = splitword;
				// Both sides are lower-cased, so the match is a case-insensitive substring test.
				found = CommonUtil.convertStrToLowerCase(workS).contains(
						CommonUtil.convertStrToLowerCase(test)) ? 1 : 0;
				if (found == 1) {
					menuList.add(splitword);
				}
			}
			// Each token narrows the previous token's result set, so a row matches only when it
			// contains every token (AND). The result order is the HashSet order, not the table
			// order.
			menus = new ArrayList<String>(menuList);
		}
		// An empty or all-whitespace word yields no tokens and returns an empty list.
		return new ArrayList<String>(menuList);
	}

	/**
	 * In which the table is added with the search values.
	 *
	 */

	private void eventCall() {
		messagePanel.setVisible(false);
		String searchGetText = searchField.getText();
		if (searchGetText.length() > 0) {
			bottom.setVisible(true);
			ArrayList<String> foundWords = new ArrayList<String>(
					ARRAY_INIT_CAPACITY);
			ArrayList<String> menuPathWords = new ArrayList<String>(
					ARRAY_INIT_CAPACITY);
			menuItemNames.clear();
			menuPathNames.clear();
			dataModel.clear();
			String temp;
			foundWords.clear();
			menuPathWords.clear();
			String getSelectValue = "";
			if (null != searchField.getText()) {
				getSelectValue = searchField.getText().replaceAll("\\s+", " ");
			}
			temp = getSelectValue;
			/*
			 * Nothing to search for when only whitespace or the unfocused
			 * default text is in the search field.
			 */
			if (getSelectValue.equals(" ")
					|| ((!searchField.isFocusOwner()) && isDefaulttext())) {
				bottom.setVisible(false);
				messagePanel.setVisible(false);
				return;
			}

			for (Map.Entry<SearchAppMenuItemInformation, String> entry : appInfoAndMenuName
					.entrySet()) {
				menuItemNames.add(entry.getValue());
			}
			tokensList.clear();
			table.clearSelection();
			/* clear the table content and add new content to it. */
			dataModel.getDataVector().clear();
			Object[] columnData = new Object[LAST_COLUMN_INDEX + 1];
			int length;
			/* Get the found Words from the search panel class */
			foundWords = search(temp, menuItemNames);
			/* Store the temporary count */
			length = foundWords.size();

			/* Update the tableContent to the column Data Object */
			for (int i = 0; i < length; i++) {
				// Each matched name is inserted at index i. A name shared by several entries
				// inserts one row per entry at that same index.
				updateColumnData(foundWords, columnData, i);
			}

			for (Map.Entry<SearchAppMenuItemInformation, String> entry : appInfoAndMenuPath
					.entrySet()) {
				menuPathNames.add(entry.getValue());
			}
			// Dashes are stripped from the query before the path search, because a path is joined
			// with " - ". The path search uses the raw field text, while the name search uses the
			// whitespace-collapsed text.
			temp = searchGetText.replaceAll("-", "");
			menuPathWords = search(temp, menuPathNames);
			length = menuPathWords.size();

			// Path matches whose item name was already inserted by the name search are skipped
			// inside this call, so a row is not shown twice.
			for (int i = 0; i < length; i++) {
				updateColumnDataForSearchAppMenuItem(foundWords, menuPathWords,
						columnData, i);
			}

			if (dataModel.getRowCount() <= 0) {
				/* if there is no result then show display message panel */
				bottom.setVisible(false);
				messagePanel.setVisible(true);
			} else {

				/* size the table to its rows up to the maximum row count, then keep the fixed height */
				if (dataModel.getRowCount() <= TABLE_MAXROW) {
					table.setPreferredScrollableViewportSize(new Dimension(
							TABLE_WIDTH, dataModel.getRowCount() * ROWHEIGHT));
				} else {
					table.setPreferredScrollableViewportSize(new Dimension(
							TABLE_WIDTH, TABLE_HEIGHT));
				}
				// Selecting row 0 and then clearing the selection resets the selection model after
				// the programmatic rebuild.
				table.getSelectionModel().setSelectionInterval(0, 0);
				/* We need to clear selection since we are programmatically editing the model. */
				table.clearSelection();
				/* scroll the table to top */
				table.scrollRectToVisible(new Rectangle(table.getCellRect(0, 0,
						true)));
				table.revalidate();
				table.repaint();
				bottom.revalidate();
				bottom.repaint();
			}
		} else {
			bottom.setVisible(false);
			messagePanel.setVisible(false);
		}
	}

	/**
	 * Updates MenuPath, IconStatus, appName from existing SearchApplicationMenu
	 * Item information.
	 *
	 * @param foundWords
	 * @param menuPathWords
	 * @param colData
	 * @param i
	 *            , command
	 */

	private void updateColumnDataForSearchAppMenuItem(ArrayList<String> foundWords, ArrayList<String> menuPathWords, Object[] colData, int i) {
		SearchAppMenuItemInformation appMenuInfo;
		boolean isFavouriteAdded;
		String appName;
		String appMenuItemName;
		for (Map.Entry<SearchAppMenuItemInformation, String> entry : appInfoAndMenuPath.entrySet()) {

			colData[MENUPATH_COL] = menuPathWords.get(i);
			if (menuPathWords.get(i).equals(entry.getValue())) {
				// Column 4 used for searching purpose for getting app id and
				// menu id for getting which icon state sets
				appMenuInfo = entry.getKey();
				/*
				 * check whether application menu item is already present in
				 * favourite list or not
				 */
				isFavouriteAdded = FavouriteStateMgr.getInstance().isAppMenuExist(
						appMenuInfo.getAppId(),
						appMenuInfo.getAppMenuItemId(),
						appMenuInfo.getAppMenuItemName());
				appMenuInfo.setFavouriteAdded(isFavouriteAdded);
				appName = getAppName(appMenuInfo.getAppId());
				appMenuItemName = appMenuInfo.getAppMenuItemName();
				/*
				 * check if it is already added in the table, if so do not add
				 * and continue
				 */
				if (false == foundWords.isEmpty()
						&& foundWords.contains(appMenuItemName)) {
					continue;
				}

				colData[FUNTIONNAME_COL] = appMenuItemName;
				colData[APPNAME_COL] = appName;

				/* when searched command supports favourite support */
				if (appMenuInfo.isFavourite())
					/*
					 * check which state, already added or add, icon should get
					 * update
					 */
					colData[IMAGEICON_COL] = getIconStatus(appMenuInfo
							.isFavouriteAdded() ? FavourteState.ALREADYFAVOURITE
									: FavourteState.FAVOURITE);
				else// not support favourite for the menu item.
					colData[IMAGEICON_COL] = getIconStatus(FavourteState.NOFAVOURITE);
				colData[LAST_COLUMN_INDEX] = appMenuInfo.getAppMenuItemId();
				dataModel.insertRow(i, colData);
			}
		}
	}

	/**
	 * Updates the favourite status, application name, AppmenuId,ItemName,
	 * menupath into Table content
	 *
	 * @param foundWords
	 * @param columnData
	 * @param i
	 *            ,command
	 */
	private void updateColumnData(ArrayList<String> foundWords,
			Object[] columnData, int i) {
		SearchAppMenuItemInformation appMenuInfo;
		boolean isFavouriteAdded;
		AppMenuItemProperties menuItem;
		String menuPath;
		String appName;
		columnData[FUNTIONNAME_COL] = foundWords.get(i);
		for (Map.Entry<SearchAppMenuItemInformation, String> entry : appInfoAndMenuName
				.entrySet()) {
			if (foundWords.get(i).equals(entry.getValue())) {
				// Column 4 used for searching purpose for getting app id and
				// menu id for getting which icon state sets
				appMenuInfo = entry.getKey();
				/*
				 * check whether application menu item is already present in
				 * favourite list or not
				 */
				isFavouriteAdded = FavouriteStateMgr.getInstance()
						.isAppMenuExist(appMenuInfo.getAppId(),
								appMenuInfo.getAppMenuItemId(),
								appMenuInfo.getAppMenuItemName());
				appMenuInfo.setFavouriteAdded(isFavouriteAdded);
				appName = getAppName(appMenuInfo.getAppId());
				menuItem = getAppMenuItemInformation(
						appMenuInfo.getAppMenuItemId(), foundWords.get(i),
						appName);
				// get menupath belong to execute command
				menuPath = getMenupath(menuItem);
				// copy to column 2 of jtable
				columnData[MENUPATH_COL] = menuPath;
				columnData[APPNAME_COL] = appName;

				/* when searched command supports favourite support */
				if (appMenuInfo.isFavourite()) {
					boolean favouriteAdded = appMenuInfo.isFavouriteAdded();
					/*
					 * check which state, already added or add, icon should get
					 * update
					 */
					columnData[IMAGEICON_COL] = getIconStatus(favouriteAdded ? FavourteState.ALREADYFAVOURITE
							: FavourteState.FAVOURITE);
				} else// not support favourite for the menu item.
					columnData[IMAGEICON_COL] = getIconStatus(FavourteState.NOFAVOURITE);
				columnData[LAST_COLUMN_INDEX] = appMenuInfo.getAppMenuItemId();
				dataModel.insertRow(i, columnData);
			}
		}
	}

	/**
	 * Gets the Image icon based on the favourite state
	 *
	 * @param state - FavouriteState of the Menu Item.
	 * @return
	 */
	private ImageIcon getIconStatus(FavourteState state) {

		ImageIcon favorite = null;
		switch (state) {
		case FAVOURITE:
			// Both icons get the description "true", which marks the row as capable of being a
			// favourite whether or not it has been added. NOFAVOURITE returns null, so the cell
			// shows no icon.
			favorite = (ImageIcon) ResourceMng.getInstance().getIconDirect(
					"portal/favourite.png");
			favorite.getAccessibleContext().setAccessibleDescription("true");
			break;
		case NOFAVOURITE:
			return null;
		case ALREADYFAVOURITE:
			favorite = (ImageIcon) ResourceMng.getInstance().getIconDirect("portal/noFavourite.png");
			favorite.getAccessibleContext().setAccessibleDescription("true");
			break;
		default:
			break;
		}
		return favorite;
	}

	/**
	 * Get tooltip for table cell favorite
	 *
	 * @param mouseEvent
	 * @return
	 */
	private String getToolTipForFavorite(MouseEvent mouseEvent) {
		String tooltip = null;
		//  Add tool text for Favorite column cells.
		int row = table.rowAtPoint(new Point(mouseEvent.getX(), mouseEvent.getY()));
		// Disabled items and positions outside any row get no tooltip.
		if (false == isMenuItemEnabled(table, row)) {
			return null;
		}
		boolean isfavourite = false;
		TableModel model = table.getModel();
		String appMenuItem = (String) model.getValueAt(row, FUNTIONNAME_COL);
		String appName = (String) model.getValueAt(row, APPNAME_COL);
		ImageIcon cellImageIcon = (ImageIcon) model.getValueAt(row, IMAGEICON_COL);
		isfavourite = checkImageIconAndSetFav(cellImageIcon);
		if (isfavourite) {
			String appmenuID = (String) model.getValueAt(
					row, LAST_COLUMN_INDEX);
			SearchAppMenuItemInformation appMenuInfo = null;
			String appID = null;
			for (Map.Entry<SearchAppMenuItemInformation, String> entry : appInfoAndMenuName
					.entrySet()) {
				if (appMenuItem.equals(entry.getValue())) {
					appMenuInfo = entry.getKey();
					if (appName.equals(getAppName(appMenuInfo.getAppId()))) {
						appID = appMenuInfo.getAppId();
					}
				}
			}
			// When no entry with this name exists, the tooltip defaults to the add text without
			// asking FavouriteStateMgr.
			if (null == appMenuInfo) {
				return res.getString("AddTofavourite");
			}
			boolean appMenuExist = FavouriteStateMgr.getInstance()
					.isAppMenuExist(appID, appmenuID, appMenuInfo
							.getAppMenuItemName());
			if (appMenuExist) {
				tooltip = res.getString("Alreadyfavourited");
			} else {
				tooltip = res.getString("AddTofavourite");
			}
		} else {
			tooltip = res.getString("Notfavourite");
		}
		return tooltip;
	}

	private void addListeners() {
		/* Add mouse listener for favorite image cell. */
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				addToFavouriteOnMouseClick(me);

			}
		});

		table.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent event) {

				// If + or shift+= is pressed then add to Favourite column.
				if (event.getKeyCode() == KeyEvent.VK_ADD
						|| (event.isShiftDown() && event.getKeyCode() == KeyEvent.VK_EQUALS)) {
					performGlobalFavAction(false);
				}
			}
		});
	}

	private int getPreferredWidthForContent(TableColumn column) {
		//		get the maximum content width of given column
		int maxWidth = 0;
		// Get view index of the column
		int col = table.convertColumnIndexToView(column.getModelIndex());

		TableCellRenderer renderer = null;
		Object value = null;
		Component comp = null;
		JLabel label = new JLabel();
		FontMetrics fm = label.getFontMetrics(label.getFont());
		/*  Get maximum col content width. */
		for (int row = 0, rowCount = table.getRowCount(); row < rowCount; ++row) {
			renderer = table.getCellRenderer(row, col);
			value = table.getValueAt(row, col);
			comp = renderer.
					getTableCellRendererComponent(table, value, false, false, row, col);
			maxWidth = Math.max(comp.getPreferredSize().width, maxWidth);
		}
		int headerWidth = fm.stringWidth(table.getColumnName(col));
		maxWidth = Math.max(headerWidth, maxWidth);
		// 15 is area between to cols
		return maxWidth + 15;
	}

	/**
	 * Return resizing column based on mouse pointer
	 *
	 * @param mouseEvent mouse event
	 * @return
	 */
	private TableColumn getResizingColumn(MouseEvent mouseEvent) {

		if (mouseEvent == null) {
			throw new IllegalArgumentException("e is null.");
		}

		Point eventPoint = mouseEvent.getPoint();
		int column = table.getTableHeader().columnAtPoint(eventPoint);
		if (column == -1) {
			return null;
		}

		JTableHeader header = table.getTableHeader();
		Rectangle headerHeaderRect = header.getHeaderRect(column);
		// Shrinking by 3 pixels on each side leaves only the edges, where a resize grab is
		// possible. A click in the middle of a header returns null.
		headerHeaderRect.grow(-3, 0);
		if (headerHeaderRect.contains(eventPoint)) {
			return null;
		}
		int midPoint = headerHeaderRect.x + headerHeaderRect.width / 2;
		int columnIdx;
		if (header.getComponentOrientation().isLeftToRight()) {
			// On the left half of an edge the column before is resized; the order is mirrored for
			// right-to-left headers.
			columnIdx = (eventPoint.x < midPoint) ? column - 1 : column;
		} else {
			columnIdx = (eventPoint.x < midPoint) ? column : column - 1;
		}
		if (columnIdx == -1) {
			return null;
		}
		return header.getColumnModel().getColumn(columnIdx);
	}

	/**
	 * Executes the menu item of the selected row when isExecute is true,
	 * otherwise adds the selected menu item to the favourites.
	 */
	private void performGlobalFavAction(boolean isExecute) {
		int row = table.getSelectedRow();
		if (false == isMenuItemEnabled(table, row)) {
			return;
		}
		TableModel model = table.getModel();
		String appMenuItem = (String) model.getValueAt(row, FUNTIONNAME_COL);
		String appName = (String) model.getValueAt(row, APPNAME_COL);

		// With isExecute false, rows whose icon does not mark them as favourite-capable are left
		// alone.
		boolean isNeitherExecNorFavRow = !isExecute && !isFavourite(row);
		if (isNeitherExecNorFavRow) {
			return;
		}
		String appMenuID = (String) model.getValueAt(
				row, LAST_COLUMN_INDEX);
		SearchAppMenuItemInformation appMenuInfo = null;
		SearchAppMenuItemInformation tempInfo = null;
		String appId = null;
		String menuItemName = "";
		for (Map.Entry<SearchAppMenuItemInformation, String> entry : appInfoAndMenuName
				.entrySet()) {
			if (appMenuItem.equals(entry.getValue())) {
				appMenuInfo = entry.getKey();
				if (appName.equals(getAppName(appMenuInfo.getAppId()))
						&& appMenuID.equals(appMenuInfo.getAppMenuItemId())) {
					tempInfo = appMenuInfo;
					appId = appMenuInfo.getAppId();
					menuItemName = appMenuInfo.getAppMenuItemName();
					break;
				}
			}
		}
		appMenuInfo = tempInfo;
		// Application menu info not available then return
		if (appMenuInfo == null) {
			return;
		}
		AppMenuItemProperties menuItem = ApplicationManager
				.getInstance().getApplication(appId)
				.getPopupMenuManager().getAppMenuItemProperties(appMenuID, true);
		JMenuItem jmenuItem = null;

		boolean checkAppNameEqualsMenuId = appMenuItem.equals(appMenuInfo
						.getAppMenuItemName())
						&& appName.equals(getAppName(appMenuInfo.getAppId()))
						&& appMenuID.equals(appMenuInfo.getAppMenuItemId());
		if (checkAppNameEqualsMenuId
				&& menuItem instanceof JMenuItem) {
			jmenuItem = (JMenuItem) menuItem;
			// Execution returns right away; the favourite path below runs only when isExecute is
			// false or the item is not a JMenuItem.
			if (isExecute) {
				executeFavAction(jmenuItem);
				/*Event has been handled no need to perform further action*/
				return;
			}
		}
		// An existing favourite is never added twice.
		boolean isFavouriteAdded = FavouriteStateMgr.getInstance().isAppMenuExist(appId, appMenuID, menuItemName);
		/* return if menu item is already added to favourite*/
		if (isFavouriteAdded) {
			return;
		}
		boolean isclicksupport = FavouriteStateMgr.getInstance().isSupportClick(jmenuItem);
		if (isclicksupport) {
			FavouriteStateMgr.getInstance().click(jmenuItem);
			boolean appMenuExist = FavouriteStateMgr.getInstance()
					.isAppMenuExist(appId, appMenuID, menuItemName);
			if (appMenuExist) {
				ImageIcon setIconStatus = getIconStatus(FavourteState.ALREADYFAVOURITE);
				table.setValueAt(setIconStatus, row, IMAGEICON_COL);
				table.refurbishTable();
			}
		}
	}

	/**
	 * Check for table content's row is favourite
	 *
	 * @param row to be check for favourite or not
	 * @return true if the row supports favourites
	 */
	private boolean isFavourite(int row) {

		boolean isfavourite = false;
		TableModel model = table.getModel();
		ImageIcon cellImageIcon = (ImageIcon) model.getValueAt(row, IMAGEICON_COL);
		if (null != cellImageIcon) {
			String imageState = cellImageIcon.getAccessibleContext()
					.getAccessibleDescription();
			// The icon's accessible description is set to "true" by getIconStatus; this is how a
			// row is read as favourite-capable. A null icon (NOFAVOURITE) reads as false.
			isfavourite = Boolean.parseBoolean(imageState);
		}
		return isfavourite;
	}

	/**
	 * Renderer for the text columns that highlights the search tokens and
	 * greys out disabled menu items.
	 */
	private static final class FunctionRender extends EditableRenderer {

		/**
		 * Default serial version ID.
		 */
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component component = super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);
			// The renderers are static and reach the instance through the singleton field, so they
			// need getInstance to have run first; it always has, since the table is built inside
			// the constructor.
			boolean isEnabled = searchPanel.isMenuItemEnabled(table, row);
			if (false == isEnabled) {
				component.setForeground(UIManager
						.getColor("TextField.inactiveForeground"));
				component.setBackground(UIManager
						.getColor("TextField.inactiveBackground"));
				component.setEnabled(false);
				((JComponent) component).setBorder(noFocusBorder);
				return component;
			}
			component.setEnabled(true);
			if (!isSelected) {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			if (column == MENUPATH_COL || column == FUNTIONNAME_COL) {
				String text = "";
				String tempValue = "";
				text = String.valueOf(value);
				tempValue = text;
				CharProperties cproperties = null;
				ArrayList<CharProperties> list = new ArrayList<CharProperties>(
						ARRAY_INIT_CAPACITY);
				char[] textValues = tempValue.toCharArray();

				for (int z = 0; z < textValues.length; z++) {
					cproperties = new CharProperties();
					cproperties.setCharValue(Character.toString(textValues[z]));
					list.add(cproperties);
				}
				// tokensList is static and refilled by search, so the highlight shows the tokens
				// of the most recent search.
				int tokenListSize = tokensList.size();
				String token = "";
				int len = 0;
				int index = -1;
				String str = "";
				for (int i = 0; i < tokenListSize; i++) {
					token = tokensList.get(i);
					index = CommonUtil.convertStrToLowerCase(tempValue).indexOf(
							CommonUtil.convertStrToLowerCase(token));
					len = token.length();
					str = tempValue;
					int lastVal = 0;
					while (index >= 0) {

						// str is cut after each match, so later indexOf results are relative to
						// the cut; lastVal carries the offset back to the full text. For example,
						// token "ab" in "xabab" marks positions 1-2, then position 3 with lastVal
						// 3 and index 0.
						str = str.substring(index + len);
						for (int k = lastVal + index; k < lastVal + index + len; k++) {
							// In the menu path column the " - " separator is never highlighted,
							// even when a token contains a dash.
							if (!(list.get(k).getCharValue().equals("-") 
									&& column == MENUPATH_COL	)) {
								list.get(k).setColor("red");
							}
						}
						lastVal = lastVal + index + len;
						index = CommonUtil.convertStrToLowerCase(str).indexOf(
								CommonUtil.convertStrToLowerCase(token));
						len = token.length();
					}
				}

				// Walks backwards so that each one-character replacement with a longer span does
				// not shift the positions of characters still to be visited; walking forwards
				// would put the spans in the wrong places.
				for (int proIndex = list.size(); proIndex > 0; proIndex--) {
					if (list.get(proIndex - 1).getColor().equals("red")) {
						// proIndex is one-based here, so startIndex is the zero-based position in
						// the plain text, and replaceString swaps exactly that one character.
						int startIndex = proIndex - 1;
						tempValue = replaceString(proIndex, tempValue,
								"<span color='#990000'>"
										+ text.charAt(startIndex) + "</span>");
					}
				}

				tempValue = "<html>" + tempValue + "</html>";
				list.clear();
				setText(tempValue);
			}
			return component;
		}
	}

	private static class CharProperties {

		private String charValue = "";
		private String color = "black";

		public void setCharValue(String chrValue) {
			this.charValue = chrValue;
		}

		public void setColor(String clr) {
			this.color = clr;
		}

		public String getColor() {
			return this.color;
		}

		String getCharValue() {
			return this.charValue;
		}

	}

	/**
	 * Gets the replaces the string in particular postion.
	 *
	 * @param index
	 *            of search string
	 * @param text
	 *            string
	 * @param replaceString
	 *            , has text needs to replace.
	 * @return string
	 */
	private static String replaceString(int index, String text, String replaceString) {
		// Replaces the single character at zero-based position index - 1. For example, index 2 on
		// "abc" gives "a" + replacement + "c". index must be at least 1.
		return text.substring(0, index - 1) + replaceString
				+ text.substring(index, text.length());
	}

	/**
	 * Checks whether the popup menu item shown in the given row is enabled.
	 *
	 * @param table
	 * @param row
	 * @return true if the menu item is enabled
	 */
	private boolean isMenuItemEnabled(JTable table, int row) {
		/* no row under the pointer or no selection */
		if (row < 0) {
			return false;
		}
		TableModel model = table.getModel();
		String appMenuItm = (String) model.getValueAt(row, FUNTIONNAME_COL);
		String appName = (String) model.getValueAt(row, APPNAME_COL);
		String appmenuID = (String) model.getValueAt(
				row, LAST_COLUMN_INDEX);
		SearchAppMenuItemInformation appMenuInfo = null;
		SearchAppMenuItemInformation temp = null;
		String appId = null;
		for (Map.Entry<SearchAppMenuItemInformation, String> entry : appInfoAndMenuName
				.entrySet()) {
			if (appMenuItm.equals(entry.getValue())) {
				appMenuInfo = entry.getKey();
				if (appName.equals(getAppName(appMenuInfo.getAppId()))
						&& appmenuID.equals(appMenuInfo.getAppMenuItemId())) {
					temp = appMenuInfo;
					appId = appMenuInfo.getAppId();
					break;
				}
			}
		}
		appMenuInfo = temp;
		// When no entry matched, appId stays null and the lookup goes to getApplication(null).
		AppMenuItemProperties menuItem = ApplicationManager
				.getInstance().getApplication(appId)
				.getPopupMenuManager().getAppMenuItemProperties(appmenuID, true);
		if (menuItem instanceof JMenuItem) {
			JMenuItem jitem = (JMenuItem) menuItem;
			if (jitem.isEnabled()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Renderer for the favourite icon column.
	 */
	private static final class IconRenderer extends EditableRenderer {
		/**
		 * Default serial version ID.
		 */
		private static final long serialVersionUID = 1L;

		public IconRenderer() {
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component comp = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			boolean isEnabled = searchPanel.isMenuItemEnabled(table,row);
			if (false == isEnabled) {
				comp.setForeground(UIManager
						.getColor("TextField.inactiveForeground"));
				comp.setBackground(UIManager
						.getColor("TextField.inactiveBackground"));
				((JComponent) comp).setBorder(noFocusBorder);
				// Disabled rows always show the already-favourite icon, whatever the cell holds.
				setValue(searchPanel.getIconStatus(FavourteState.ALREADYFAVOURITE));
				return comp;
			}
			if (!isSelected) {
				setBackground(table.getBackground());
			}
			return comp;
		}

		public void setValue(Object value) {
			// Any non-Icon value, including null, clears the icon.
			super.setIcon((value instanceof Icon ? (Icon) value : null));
		}
	}

	/**
	 * Get menupath for application
	 *
	 * @param appMenu
	 * @return menupath
	 */
	private String getMenupath(AppMenuItemProperties appMenu) {

		String menuPath = null;
		String appID = appMenu.getAPPId();
		AppPopupMenuManager popupManager = ApplicationManager
				.getInstance().getAppPopUpMenuManager(appID);
		MenuSet menuset = popupManager.getMenuset();
		int menuCount = menuset.getMenuCount();
		Menu menu = null;
		Menu parentMenu = null;
		StringBuffer buff = null;
		for (int i = 0; i < menuCount; i++) {
			menu = menuset.getMenu(i);
			// The first top-level menu that contains the id wins. The path is the top menu, plus "
			// - " and the direct parent when they differ. The result is null when the id is found
			// nowhere.
			parentMenu = getParentMenu(menu, appMenu.getID());
			if (parentMenu != null) {
				buff = new StringBuffer(BUFFER_SIZE);
				buff.append(ApplicationUtilities.replacePopupMenuMnemonic(menu.getText()));
				if (menu != parentMenu) {
					buff.append(" - ");
					buff.append(ApplicationUtilities.replacePopupMenuMnemonic(parentMenu.getText()));
				}

				menuPath = buff.toString();
				return menuPath;
			}
		}
		return menuPath;
	}

	/**
	 * Get parent menu for given menu and its id.
	 *
	 * @param menu
	 * @param menuItemID
	 * @return parent menu for given menu if available else null value returned
	 */
	private Menu getParentMenu(Menu menu, String menuItemID) {
		String id = null;
		int count = menu.getMenuComponentCount();
		Component comp = null;
		Component parent = null;
		for (int i = 0; i < count; i++) {
			comp = menu.getMenuComponent(i);
			if (comp instanceof Menu) {
				// The search is depth-first, so a match in a nested submenu returns that submenu
				// rather than an outer one.
				parent = getParentMenu((Menu) comp, menuItemID);
				if (null != parent) {
					return (Menu) parent;
				}
			}
			id = ((comp instanceof IComminiProperties) ? ((IComminiProperties) comp) 
					.getID() : null);
			if (id != null && id.equals(menuItemID)) {
				return menu;
			}
		}
		return null;
	}

	/**
	 * Gets the Information panel.
	 *
	 */
	private class TableInfo extends JPanel {

		/**
		 * Default serial version ID.
		 */
		private static final long serialVersionUID = 1L;

		TableInfo(Object[] columnData) {
			/*
			 * Create column header based on the Locale Initialize the string
			 * column header
			 */
			String menuPath = ApplicationUtilities.getString("MenuPath");
			String[] columnNames = { res.getString("MenuItem_Name"), menuPath,
					res.getString("Application_Name"),
					res.getString("Favorite_Icon"), TABLE_HIDE_COLUMNNAME };
			dataModel = new SortableTableModel(columnNames,
					0) {

				/**
				 * Default serial version ID.
				 */
				private static final long serialVersionUID = 1L;

				public Class<?> getColumnClass(int col) {
					// Column 3 is IMAGEICON_COL. Returning ImageIcon.class routes it to
					// IconRenderer and every other column to FunctionRender.
					if (col == 3) {
						return ImageIcon.class;
					} else {
						return String.class;
					}
				}
			};
			table = new ExtendedTable(dataModel) {

				private static final long serialVersionUID = 1L;

				public String getToolTipText(MouseEvent mouseEvent) {
					/*
					 * Add tool text for rendered result cells.
					 */
					int col = columnAtPoint(new Point(mouseEvent.getX(), mouseEvent.getY()));
					/* no tooltip outside the rendered cells */
					if (col < 0 || rowAtPoint(mouseEvent.getPoint()) < 0) {
						return null;
					}
					if(col == IMAGEICON_COL) {
						return getToolTipForFavorite(mouseEvent);
					} else {
						int row = rowAtPoint(mouseEvent.getPoint());
						// getValueAt on the hidden id column is never reached, because col is a
						// view index of visible columns only.
						return table.getValueAt(row,col).toString();
					}
				}
			};

			table.setPreferredScrollableViewportSize(new Dimension(TABLE_WIDTH, TABLE_HEIGHT)); // set table size
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.setColumnSortable(res.getString("MenuItem_Name"), true);
			table.setColumnSortable(res.getString("Application_Name"), true);
			table.setColumnSortable(menuPath, true);
			table.setSortableClickCount(1);
			table.getTableHeader().setPreferredSize(new Dimension(table.getWidth(), ROWHEIGHT));
			table.addComponentListener(new ComponentAdapter() {
				// The first resize event is skipped; the header width follows the table from the
				// second resize on.
				boolean firstTime = false;

				@Override
				public void componentResized(ComponentEvent componentEvent) {
					if (firstTime) {
						table.getTableHeader().setPreferredSize(
								new Dimension(componentEvent.getComponent().getWidth(),ROWHEIGHT));
					} else {
						firstTime = true;
					}
				}
			});

			/* Hide the dummy column */
			table.setColumnVisible(TABLE_HIDE_COLUMNNAME, IMAGEICON_COL);
			/* Set the Auto resize mode for result table to off */
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			/* Set the result table columns with default width */
			table.getColumnModel().getColumn(FUNTIONNAME_COL).setPreferredWidth(FUNCTIONCOL_WIDTH);
			table.getColumnModel().getColumn(MENUPATH_COL).setPreferredWidth(MENUPATHCOL_WIDTH);
			table.getColumnModel().getColumn(APPNAME_COL).setPreferredWidth(APPNAMECOL_WIDTH);
			table.getColumnModel().getColumn(IMAGEICON_COL).setPreferredWidth(IMAGEICONCOL_WIDTH);
			table.getTableHeader().setReorderingAllowed(false);
			table.setFillsViewportHeight(true);
			table.setBackground(Color.white); // set table background color.
			table.setRowHeight(ROWHEIGHT);
			JScrollPane scrollPane = new JScrollPane(table);
			add(scrollPane);
			table.setDefaultRenderer(String.class, new FunctionRender());
			table.setDefaultRenderer(ImageIcon.class, new IconRenderer());
			JTableHeader header = table.getTableHeader();
			header.setResizingAllowed(true);

			header.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent mouseEvent) {
					if (SwingUtilities.isLeftMouseButton(mouseEvent)
							&& (mouseEvent.getClickCount() == 2)) {
						// Calculate the column width based on double click and
						// set its width
						TableColumn tableColumn = getResizingColumn(mouseEvent);
						if ((null != tableColumn)
								&& header.getResizingAllowed()
								&& tableColumn.getResizable()) {
							int perferredWidth = getPreferredWidthForContent(tableColumn);
							tableColumn.setPreferredWidth(perferredWidth);
						}
					}
				}

			});

			/* Add listeners for table content. */
			addListeners();

			// Replace the select-next-row action so that it executes the selected menu item
			table.getActionMap().put("selectNextRowCell", new AbstractAction() {

				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent ae) {
					/* Execute the menu item of the selected row */
					performGlobalFavAction(true);
				}
			});
		}
	}

	/**
	 *
	 * Favourite icon image clicked by mouse then add to favourite
	 *
	 * @param me
	 */
	private void addToFavouriteOnMouseClick(MouseEvent me) {
		ExtendedTable extendedTable = (ExtendedTable) me.getSource();
		Point point = me.getPoint();
		int column = extendedTable.columnAtPoint(point);
		int row = extendedTable.rowAtPoint(point);
		if (false == isMenuItemEnabled(extendedTable, row)) {
			return;
		}
		boolean isDoubleClick = me.getClickCount() > 1;
		// A double click on the icon itself is ignored, so it neither executes the item nor
		// toggles the favourite.
		boolean checkDoubleAndFavIconClicked = isDoubleClick
				&& (column == IMAGEICON_COL)
				&& isFaviconClicked(me);
		// A single click does nothing unless it lands on the icon.
		boolean checkDoubleClickAndCol = !isDoubleClick
				&& ((column != IMAGEICON_COL) || (false == isFaviconClicked(me)));
		if (checkDoubleAndFavIconClicked) {
			return;
		}
		if (checkDoubleClickAndCol) {
			return;
		}
		boolean isfavourite = false;
		TableModel model = extendedTable.getModel();
		String appMenuItem = (String) model.getValueAt(row, FUNTIONNAME_COL);
		String appName = (String) model.getValueAt(row, APPNAME_COL);
		ImageIcon cellImageIcon = (ImageIcon) model.getValueAt(
				row, IMAGEICON_COL);
		isfavourite = checkImageIconAndSetFav(cellImageIcon);
		// A single click on the icon of a row that cannot be a favourite does nothing.
		boolean isSingleClickOnNonFavIcon = !isDoubleClick
				&& (column == IMAGEICON_COL) && !isfavourite;
		/* return for Execute and favourite column */
		if (isSingleClickOnNonFavIcon) {
			return;
		}
		String appmenuID = (String) model.getValueAt(
				row, LAST_COLUMN_INDEX);
		SearchAppMenuItemInformation appMenuInfo = null;
		SearchAppMenuItemInformation temp = null;
		String appId = null;
		for (Map.Entry<SearchAppMenuItemInformation, String> entry : appInfoAndMenuName
				.entrySet()) {
			if (appMenuItem.equals(entry.getValue())) {
				appMenuInfo = entry.getKey();
				boolean checkAppNameIsAppMenuId = appName.equals(getAppName(appMenuInfo.getAppId()))
						&& appmenuID.equals(appMenuInfo.getAppMenuItemId());
				if (checkAppNameIsAppMenuId) {
					temp = appMenuInfo;
					appId = appMenuInfo.getAppId();
					break;
				}
			}
		}
		appMenuInfo = temp;
		AppMenuItemProperties menuItem = ApplicationManager.
				getInstance().getApplication(appId)
				.getPopupMenuManager().getAppMenuItemProperties(appmenuID, true);
		boolean isFavouriteAdded = FavouriteStateMgr.getInstance()
				.isAppMenuExist(appId, appmenuID, ((AppMenuItem) menuItem).getText());
		// A single click on the icon of an item that is already a favourite does nothing.
		boolean isSingleClickOnAddedFavIcon = !isDoubleClick && isFavouriteAdded
				&& column == IMAGEICON_COL && isFaviconClicked(me);
		if (isSingleClickOnAddedFavIcon) {
			return;
		}

		// A double click with button 1 runs the item's listeners, or its Action when it has no
		// listeners. A disabled item returns true and stops the handling; otherwise execution
		// falls through and the single-click branch is skipped because isDoubleClick is set.
		boolean isDoubleClickAction = checkAndPerformDoubleClickAction(me,isDoubleClick, menuItem);
		// When user double clicks on the table content, then it execute menu action  (enter operation)
		if (isDoubleClickAction) {
			return;
		}
		// Single click
		boolean isSingleClick = (me.getButton() == MouseEvent.BUTTON1) && !isDoubleClick;
		if (isSingleClick) {
			JMenuItem jmenuItem = null;
			boolean checkImgAndFavIcon = (column == IMAGEICON_COL) && isFaviconClicked(me);
			if (checkImgAndFavIcon) {
				jmenuItem = checkAppNameAndSetMenuItem(appMenuItem, appName,
						isfavourite, appmenuID, appMenuInfo, menuItem,
						jmenuItem);
				// For double click menu item which has favourite  icon img, then no need to click the favourite support menu item.
				if (me.getClickCount() >= 2 ? true : false) {
					return;
				}
				boolean isclicksupport = FavouriteStateMgr.getInstance().isSupportClick(jmenuItem);
				if (isclicksupport) {
					FavouriteStateMgr.getInstance().click(jmenuItem);
					// click has already run at this point, so a missing entry only skips the icon
					// refresh.
					if (null == appMenuInfo) {
						return;
					}

					boolean appMenuExist = FavouriteStateMgr.getInstance().isAppMenuExist(appId, appmenuID,
							appMenuInfo.getAppMenuItemName());
					checkAppMenuExistAddToTable(extendedTable, column, row,appMenuExist);
				}
			}
		}
	}

	private void checkAppMenuExistAddToTable(ExtendedTable extendedTable, int column,
			int row, boolean appMenuExist) {
		if (appMenuExist) {
			ImageIcon setIconStatus = getIconStatus(FavourteState.ALREADYFAVOURITE);
			extendedTable.setValueAt(setIconStatus, row, column);
			extendedTable.refurbishTable();
		}
	}

	private boolean checkAndPerformDoubleClickAction(MouseEvent me,
			boolean isDoubleClick, AppMenuItemProperties menuItem) {
		if (me.getButton() == MouseEvent.BUTTON1 && isDoubleClick && menuItem instanceof JMenuItem) {
			JMenuItem item = (JMenuItem) menuItem;
			if (false == item.isEnabled()) {
				LOGGER.debug("Menu item is not enabled. so do not execute "
						+ item);
				return true;
			}
			checkActionListenersAndExecAction(menuItem, item);
		}
		return false;
	}

	private JMenuItem checkAppNameAndSetMenuItem(String appMenuItem,
			String appName, boolean isfavourite, String appmenuID,
			SearchAppMenuItemInformation appMenuInfo,
			AppMenuItemProperties menuItem, JMenuItem jmenuItem) {
		boolean isAppNameEqualsAppMenuId =  null != appMenuInfo && isfavourite
				&& appMenuItem.equals(appMenuInfo.getAppMenuItemName())
				&& appName.equals(getAppName(appMenuInfo.getAppId()))
				&& appmenuID.equals(appMenuInfo.getAppMenuItemId());
		if (isAppNameEqualsAppMenuId && menuItem instanceof JMenuItem) {
			jmenuItem = (JMenuItem) menuItem;
		}
		return jmenuItem;
	}

	private void checkActionListenersAndExecAction(
			AppMenuItemProperties menuItemProp, JMenuItem item) {
		ActionListener[] actionListeners = item.getActionListeners();
		// All registered listeners are invoked with the properties object as the event source. The
		// Action is used only when there are no listeners.
		if (null != actionListeners && actionListeners.length > 0) {
			for (ActionListener actionListnr : actionListeners) {
				actionListnr.actionPerformed(new ActionEvent(menuItemProp,ActionEvent.ACTION_PERFORMED, null));
			}
		} else {
			if (null != menuItemProp.getAction()) {
				menuItemProp.getAction().actionPerformed(
						new ActionEvent(menuItemProp,
								ActionEvent.ACTION_PERFORMED, null));
				// For those menu item which does not have action listener.
			} else {
				LOGGER.trace("No action is defined for App menu" + menuItemProp);

			}
		}
	}

	/**
	 * Same rule as isFavourite, but works on a cell value already fetched.
	 */
	private boolean checkImageIconAndSetFav(ImageIcon cellImageIcon) {
		boolean isfavourite = false;
		if (null != cellImageIcon) {
			String imageState = cellImageIcon.getAccessibleContext()
					.getAccessibleDescription();
			isfavourite = Boolean.parseBoolean(imageState);
		}
		return isfavourite;
	}

	/**
	 * Performs Execution of menu item for the selected row
	 *
	 * @param menuItem
	 */
	private void executeFavAction(JMenuItem menuItem) {
		ActionListener[] actionListeners = menuItem.getActionListeners();
		if (null != actionListeners && actionListeners.length > 0) {
			for (ActionListener actionListnr : actionListeners) {
				actionListnr.actionPerformed(new ActionEvent(menuItem,
						ActionEvent.ACTION_PERFORMED, null));
			}
		} else {
			if (null != menuItem.getAction()) {
				menuItem.getAction().actionPerformed(
						new ActionEvent(menuItem, ActionEvent.ACTION_PERFORMED,
								null));
				// For those menu item which does not have action listener.
			} else {
				LOGGER.trace("No action is defined for App menu" + menuItem);

			}
		}

	}

	/**
	 * Get menu information from the Information selected from the table
	 * content.
	 *
	 * @param appmenuID
	 * @param appMenuItem
	 * @param appName
	 * @return menu item
	 */
	private AppMenuItemProperties getAppMenuItemInformation(String appmenuID,
			String appMenuItem, String appName) {
		AppMenuItemProperties menuItem = null;
		SearchAppMenuItemInformation appMenuInfo = null;
		String appId = null;
		for (Map.Entry<SearchAppMenuItemInformation, String> entry : appInfoAndMenuName
				.entrySet()) {
			if (appMenuItem.equals(entry.getValue())) {
				appMenuInfo = entry.getKey();
				if (appName.equals(getAppName(appMenuInfo.getAppId()))
						&& appmenuID.equals(appMenuInfo.getAppMenuItemId())) {
					appId = appMenuInfo.getAppId();
					break;
				}
			}
		}
		menuItem = ApplicationManager.getInstance()
				.getApplication(appId).getPopupMenuManager()
				.getAppMenuItemProperties(appmenuID, true);
		return menuItem;
	}

	/**
	 * Check whether the favourite icon image was clicked or not
	 *
	 * @param me
	 * @return
	 */
	private boolean isFaviconClicked(MouseEvent me) {


		TableColumnModel columnModel = table.getColumnModel();
		int beforeColwith = columnModel.getColumn(FUNTIONNAME_COL).getWidth()
				+ columnModel.getColumn(MENUPATH_COL).getWidth()
				+ columnModel.getColumn(APPNAME_COL).getWidth();
		int favColWidth = columnModel.getColumn(IMAGEICON_COL).getWidth();
		int neddedColWidth = beforeColwith + (favColWidth / 2);
		// The icon counts as clicked only within 10 pixels either side of the centre of the
		// favourite column. Positions are measured from the table's left edge, assuming the first
		// four columns appear in model order; column reordering is disabled for this table.
		if (neddedColWidth - CELLWIDTH_IMAGE_CAL > me.getX()
				|| me.getX() > neddedColWidth + CELLWIDTH_IMAGE_CAL) {
			return false;
		}
		return true;
	}

	/**
	 * Clears the search text and refreshes the search result.
	 */

	public void clearCacheInformation() {
		// An empty field makes eventCall hide both the results and the message.
		searchField.setText("");
		eventCall();
	}

	/**
	 * Reset all the cached information
	 */
	public void cleanWhileOSGIExit() {
		// The search maps are emptied, but the visible table rows stay until the next eventCall.
		menuItemNames.clear();
		appInfoAndMenuName.clear();
		menuPathNames.clear();
		appInfoAndMenuPath.clear();
	}

	/**
	 * Return true if the current text field has default search string
	 *
	 * @return
	 */
	private boolean isDefaulttext() {
		try {
			return searchField.getDocument().getText(0,searchField.getDocument().getLength()).equals(res.getString("Searchkey"));
		} catch (BadLocationException e) {
			return false;
		}
	}

	/**
	 * Place the focus on text field
	 */
	public void setFocusOnText() {
		// Hint text in the field moves focus away so that the hint stays visible; otherwise the
		// field takes focus.
		if (!isDefaulttext()) {
			searchField.requestFocusInWindow();
		} else {
			searchField.transferFocus();
		}
	}

	/**
	 * Gets the searchFiled.
	 *
	 * @return searchField
	 */

	public JTextField getSearchFiled() {
		return searchField;
	}
}
