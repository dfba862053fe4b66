package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.AppMenuItem;
import com.beldatra.iview.framework.applicationmanagement.AppMenuItemProperties;
import com.beldatra.iview.framework.applicationmanagement.AppPopupMenuManager;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.welcomepage.IButtonStateListerer;
import com.beldatra.iview.framework.windowmanagement.welcomepage.IMenuClickListener;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Manages current State of Favourite Console. Provides interface for GUI
 * operations.
 * 
 */
public class FavouriteStateMgr implements IButtonStateListerer,
		IMenuClickListener {

	/** The res. */
	static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/framework/applicationfavourites/Res");

	/**
	 * The total fav count. It mean the number of favourite menu's in all the
	 * folders.
	 */
	private static int totalFavCount = 0;

	/** The save timer. */
	private static int SAVETIMER = 120000;

	/** The timer. */
	private static Timer timer = null;

	/** The Constant IS_DEFAULT. */
	private static final String IS_DEFAULT = "isDefault";

	/**
	 * The folderMap, which holds the mapping between the folder and favourite
	 * button list. It mean where it is mapping as folder name vs favourites
	 * name.
	 */
	private static Map<String, ArrayList<FavouriteButton>> folderMap = new LinkedHashMap<String, ArrayList<FavouriteButton>>();

	/** The is timer running. */
	private static boolean isTimerRunning = false;

	/** The instance. */
	private static FavouriteStateMgr fmgr = null;

	/** The logger. */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(FavouriteStateMgr.class);

	/** The Constant MENU_LEVEL_SEPEARTOR. */
	private static final String MENU_LEVEL_SEPEARTOR = "- ";

	/** The val. */
	private ArrayList<String> val = new ArrayList<String>(10);

	/** The combo. */
	private JComboBox combo = null;

	/** The is need commit. */
	private boolean isNeedCommit = false;
	// the icon displayed for my favourite folder menu
	/** The fav icon. */
	private ImageIcon favIcon = (ImageIcon) ResourceMng.getInstance()
			.getIconDirect("portal/favourites.png");
	// list to maintain the favourite buttons
	/** The container. */
	private List<FavouriteButton> container = new ArrayList<FavouriteButton>(2);

	/**
	 * this cache holds the function names of the favourite buttons in the
	 * container
	 * */

	private Set<String> favNamesSet = new HashSet<String>();

	/** The fol icon. */
	// the icon is displayed for the folder under my favourite folder menu
	private ImageIcon folIcon = (ImageIcon) ResourceMng.getInstance()
			.getIconDirect("portal/folderIcon.png");

	/** The my favourite. */
	// the my favourite folder name
	private String myfavourite = FavouriteConst
			.getString("myfavourite");

	/** The fav folder. */
	// favourite menu where it is displayed as the folder under my fovourite
	private String favFolder = myfavourite;

	/**
	 * The fav count. It mean the map contains mapping key as function name
	 * plus menu id vs the value of counter
	 * */
	private Map<String, Integer> favCount = new HashMap<String, Integer>(2);

	/**
	 * The is default open window enable. True means we can enable the default
	 * open window function False means we can disable the default open window
	 * function.
	 */
	private boolean isDefaultOpenWindowEnable = false;

	/**
	 * Sets the null instance.
	 */
	public static void setNullInstance() {
		if (null != fmgr) {
			fmgr.container.clear();
			fmgr.favNamesSet.clear();
		}
	}

	/**
	 * Gets the single instance of FavouriteStateMgr.
	 * 
	 * @return single instance of FavouriteStateMgr
	 */
	public static FavouriteStateMgr getInstance() {
		if (null == fmgr)
			fmgr = new FavouriteStateMgr();
		return fmgr;
	}

	/**
	 * Gets the button cnt.
	 * 
	 * @return the button cnt
	 */
	public int getButtonCnt() {
		return totalFavCount;
	}

	/**
	 * Gets the button.
	 * 
	 * @param index
	 *            the index
	 * @return the button
	 */
	public FavouriteButton getButton(int index) {
		// The bound is container.size(), not totalFavCount across all folders, which can exceed
		// the container size.
		if (index >= 0 && index < container.size()) {
			return container.get(index);
		}
		LOGGER.info("Invalid index " + index);
		return null;
	}

	/**
	 * Gets the selected buttons.
	 * 
	 * @return the selected buttons
	 */
	public List<FavouriteButton> getSelectedButtons() {
		List<FavouriteButton> list = new ArrayList<FavouriteButton>(10);
		for (FavouriteButton b : container) {
			if (b != null && b.isSingleSelected())
				list.add(b);
		}
		return list;
	}

	/**
	 * Reset selected state.
	 */
	public void resetSelectedState() {
		for (FavouriteButton b : container) {
			if (b != null && b.isSingleSelected()) {
				b.setSingleSelected(false);
				b.setState(1);
			}
		}
	}

	/**
	 * Adds the button.
	 * 
	 * @param b
	 *            the b
	 * @return true, if successful
	 */
	public synchronized boolean addButton(FavouriteButton b) {
		boolean isExst = false;
		if (b == null) {
			LOGGER.error("Invalid input ");
			return isExst;
		}
		boolean isNewButtonNotExist = false;
		if (!isNewbuttonNameExist(b.getFunctionName()))
			isNewButtonNotExist = true;
		// A button counts as existing when both its desc name and its function name match. Only
		// then is it not added.
		for (FavouriteButton b1 : container) {
			if (b1 != null && b1.getDescName().equals(b.getDescName())
					&& b1.getFunctionName().equals(b.getFunctionName()))
				isExst = true;
		}
		boolean isAdded = false;
		if (!isExst) {
			int size = container.size();
			if (size > 0) {
				// A new button's X and Y indices become those of the last button plus one, so that
				// IndexComparator sorts it to the end.
				FavouriteButton button = container.get(size - 1);
				if (button != null) {
					b.setXIndex(button.getXIndex() + 1);
					b.setYIndex(button.getYIndex() + 1);
				}
			}
			isAdded = container.add(b);
			favNamesSet.add(b.getFunctionName());

		}
		LOGGER.info("Button add result " + b.getDescName() + " " + isAdded);
		// The method also returns true when nothing was added, as long as the function name is not
		// already used in the folder currently selected in the combo.
		return isAdded || isNewButtonNotExist;
	}

	/**
	 * Delete the button from model.
	 * 
	 * @param desc
	 *            the desc container of the button
	 * @return always false
	 */
	public synchronized boolean delButton(DescContainer desc) {
		boolean isRemoved = false;
		FavouriteButton btn = FavouriteButton.getUIObject(desc);
		StringBuffer name = new StringBuffer();
		name.append(btn.getFunctionName());
		int favouriteCount = -1;
		String menuID = btn.getMenuID();
		// appending menu ID to favourite button name to make it unique
		name.append(menuID);
		String buttonName = name.toString();
		// The key is the function name followed by the menu ID, the same key incrementFavCount
		// builds. Buttons are removed from the container only once no folder still holds this
		// favourite, that is, when the count is 0.
		favouriteCount = getfavCount(buttonName);
		boolean needToDelete = false;
		if (0 == favouriteCount) {
			needToDelete = true;
		}
		if (needToDelete) {
			List<FavouriteButton> fbList = new ArrayList<FavouriteButton>(10);
			for (FavouriteButton b : container) {
				if (b != null && b.getDescName().equals(btn.getDescName())
						&& b.getFunctionName().equals(btn.getFunctionName())) {
					fbList.add(b);
				}
			}
			container.removeAll(fbList);
			favNamesSet.remove(btn.getFunctionName());
		}
		// isRemoved is never set, so this method always returns false.
		return isRemoved;
	}

	/**
	 * Delete the button from model.
	 * 
	 * @param name
	 *            the button name
	 * @return always false
	 */
	@Deprecated
	public synchronized boolean delButton(String name) {
		boolean isRemoved = false;

		int favouriteCount = getfavCount(name);
		if (favouriteCount == 0) {
			List<FavouriteButton> fbList = new ArrayList<FavouriteButton>(10);
			for (FavouriteButton b : container) {
				if (b != null && b.getDescName().equals(name)) {
					fbList.add(b);
				}
			}
			container.removeAll(fbList);
		}
		return isRemoved;
	}

	/**
	 * This method gets called if the component is set as default open window.
	 * And new data structure was added to add the param in xml to set the
	 * component as default open window so here will check if the default open
	 * window is enable/disable and the button name is same or not if yes set
	 * this true.
	 * 
	 * @param button
	 *            the button
	 */
	public void updateDescForDefaultButton(FavouriteButton button) {
		// should not disturb the favourite function in case of the default
		// function disable
		if (!isDefaultOpenWindowEnable) {
			return;
		}
		if (null == button || null == button.getDescContainer())
			return;
		LOGGER.info("updating the  desc for button " + button + " and is default : "
				+ button.isButtonDefault(button));
		DescContainer desc = button.getDescContainer();
		// here will check if there is isDefault element if yes will remove the
		// element from desc container and add new element this will check the
		// button
		// is default or not
		PARA parasItem = desc.getParasItem(IS_DEFAULT);
		// An existing isDefault entry is always removed first, so at most one remains and
		// non-default buttons are written without it.
		if (null != parasItem) {
			desc.removeParasItem(parasItem);
		}
		// here will check the button is default or not and based on that it
		// will take the decision
		if (button.isButtonDefault(button)) {
			parasItem = new PARA();
			parasItem.setName(IS_DEFAULT);
			parasItem.setValue("true");
			desc.addParasItem(parasItem);
		}
	}

	/**
	 * This method is called if the configuration is saved we need to update the
	 * default button state to false.
	 */
	void resetDefaultButton() {
		// should not disturb the favourite function in case of the default
		// function disable
		if (!isDefaultOpenWindowEnable) {
			return;
		}
		if (null == folderMap || folderMap.isEmpty())
			return;
		Iterator<Entry<String, ArrayList<FavouriteButton>>> iterator = folderMap
				.entrySet().iterator();
		String folderName = "";
		ArrayList<FavouriteButton> favouritems = null;
		while (iterator.hasNext()) {
			Entry<String, ArrayList<FavouriteButton>> next = iterator.next();
			folderName = next.getKey();
			favouritems = folderMap.get(folderName);
			if (null == favouritems || favouritems.isEmpty())
				continue;
			for (FavouriteButton button : favouritems) {
				// found the default button here will reset the is default status
				// to not default and update the description of the button
				// containers
				if (button.isButtonDefault(button)) {
					button.setIsDefault(false);
					updateDescForDefaultButton(button);
				}
			}

		}

	}

	/**
	 * This method is used to update the modify name element in the desc
	 * container if it exist then will update the value of the button if not
	 * then will create new parameter item to support that.
	 * 
	 * @param button
	 *            the button
	 * @param rename
	 *            the rename
	 */
	void updateModifyNameDesc(FavouriteButton button, String rename) {
		if (null == button || null == button.getDescContainer()) {
			return;
		}
		DescContainer desc = button.getDescContainer();
		PARA parasItem = desc.getParasItem("modifiedName");
		// there is modifiedName element exist and need to update the value
		if (null != parasItem) {
			// An existing modifiedName item is updated in place. Otherwise a new PARA is added, so
			// the item is never duplicated.
			desc.setParasItem("modifiedName", rename);
		} else {
			// there is no element present and need to create new element
			parasItem = new PARA();
			parasItem.setName("modifiedName");
			parasItem.setValue(rename);
			desc.addParasItem(parasItem);

		}
	}

	/**
	 * This method is used show the favourite button which is marked as default
	 * open window.
	 */
	public void showDefaultOpenWindow() {
		// should not disturb the favourite function in case of the default
		// function disable
		if (!isDefaultOpenWindowEnable) {
			return;
		}
		LOGGER.info("showing default window is started  ");
		boolean isDefaultFound = false;
		if (null == folderMap || folderMap.isEmpty())
			return;
		Iterator<Entry<String, ArrayList<FavouriteButton>>> iterator = folderMap
				.entrySet().iterator();
		ArrayList<FavouriteButton> favourItems = null;
		String folderName = "";
		while (iterator.hasNext() && !isDefaultFound) {
			Entry<String, ArrayList<FavouriteButton>> entry = iterator.next();
			folderName = entry.getKey();
			favourItems = folderMap.get(folderName);
			if (null == favourItems || favourItems.isEmpty())
				continue;
			for (FavouriteButton button : favourItems) {
				if (button.isButtonDefault(button)) {
					LOGGER.info("default button is "
							+ "found from the user configuration is  :" + button);
					// All other defaults are cleared before this button is marked. At most one
					// default survives, and the loop stops at the first default found in folder
					// order.
					resetDefaultButton();
					// found the default button here will set that to the
					// default function and update the button information
					button.setIsDefault(true);
					button.fireClickAction(true);
					updateDescForDefaultButton(button);
					FavouritePanel.setSelectedFolder(folderName);
					FavouriteUI.getInstance().getPanel()
							.refreshPanel(folderName);
					button.processClick(button);
					isDefaultFound = true;
					break;
				}
			}
		}
	}

	/**
	 * Checks if is allow add oper.
	 * 
	 * @return true, if is allow add oper
	 */
	public boolean isAllowAddOper() {
		return totalFavCount < getMaxCount();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.beldatra.iview.framework.windowmanagement.welcomepage.IButtonStateListerer
	 * #buttonClicked(java.lang.Object)
	 */
	/**
	 * Button clicked.
	 * 
	 * @param obj
	 *            the obj
	 */
	public void buttonClicked(Object obj) {
		if (obj instanceof FavouriteButton) {
			FavouriteButton button = (FavouriteButton) obj;
			FavouritePanel panel = FavouriteUI.getInstance().getPanel();
			panel.setSelected(button);
			for (FavouriteButton b : container) {
				if (b != null && b.isSingleSelected()) {
					b.setSingleSelected(false);
					b.setState(0);
				}
			}
			panel.updateUI();
		}
	}

	/**
	 * Sort button.
	 */
	public void sortButton() {
		Collections.sort(container, new IndexComparator());
	}

	/**
	 * The Class IndexComparator.
	 */
	private class IndexComparator implements Comparator<FavouriteButton> {
		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(FavouriteButton button1, FavouriteButton button2) {
			// Buttons are ordered by X index first, then by Y index. Equal pairs compare as 0, so
			// their order after sorting is that of Collections.sort, which is stable.
			if (button1.getXIndex() == button2.getXIndex()) {
				if (button1.getYIndex() > button2.getYIndex()) {
					return 1;
				} else if (button1.getYIndex() < button2.getYIndex()) {
					return -1;
				} else {
					return 0;
				}
			} else if (button1.getXIndex() > button2.getXIndex()) {
				return 1;
			} else if (button1.getXIndex() < button2.getXIndex()) {
				return -1;
			}
			return 0;
		}
	}

	/**
	 * Sets the container.
	 * 
	 * @param container
	 *            the new container
	 */
	public void setContainer(List<FavouriteButton> container) {
		// Replacing the container rebuilds favNamesSet from it and creates a new save timer. Every
		// element must be non-null, because getFunctionName is called on each.
		if (container != null) {
			this.container = container;
			favNamesSet.clear();
			for (FavouriteButton b : container) {
				favNamesSet.add(b.getFunctionName());
			}
			timer = new Timer("FavSaveTimer");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.beldatra.iview.framework.windowmanagement.welcomepage.IButtonStateListerer
	 * #buttonDragged(java.lang.Object, java.lang.Object)
	 */
	/**
	 * Button dragged.
	 * 
	 * @param obj
	 *            the obj
	 * @param dest
	 *            the dest
	 */
	public void buttonDragged(Object obj, Object dest) {
		buttonDragged(obj, dest, true);
	}

	/**
	 * Based on the toRowIndex this API can be used as move up as well as move
	 * down the button.
	 * 
	 * @param button
	 *            the button
	 * @param rowToMove
	 *            the row to move
	 */
	public void moveButton(FavouriteButton button, int rowToMove) {
		// This assumes the selected folder has a list in folderMap. A rowToMove greater than the
		// list size after removal throws IndexOutOfBoundsException.
		ArrayList<FavouriteButton> fbList = folderMap.get(FavouritePanel
				.getSelectedFolder());
		fbList.remove(button);
		fbList.add(rowToMove, button);
		folderMap.put(FavouritePanel.getSelectedFolder(), fbList);
		saveState();
		restartTimer();
	}

	/**
	 * Moves obj to the position of dest in the container. obj is removed
	 * first; when it is moved upwards (and dest is not the first element) the
	 * destination index is shifted by one before obj is inserted again.
	 * Afterwards the stored position indices of all buttons are reset.
	 */
	void buttonDragged(Object obj, Object dest, boolean forward) {
		if (obj == dest)
			return; // dropped on itself, no need to do anything.
		// Both indices are taken before the removal. When dest lies above obj and is not first,
		// the index is incremented so obj lands just after dest. For example, source 3 and dest 1
		// put obj at index 2, while dest 0 puts it at index 0.
		int destIndex = container.indexOf(dest);
		int sourceIndex = container.indexOf(obj);
		container.remove(obj);// obj removed
		if (destIndex < sourceIndex && destIndex != 0) {
			destIndex++;
		}
		container.add(destIndex, (FavouriteButton) obj);
		needRefresh(obj);
		needRefresh(dest);
		saveState();
		// After a drag the stored X and Y positions are set to -1, so list order, not coordinates,
		// decides placement.
		resetDefault();
	}

	/**
	 * Save state.
	 */
	public void saveState() {
		for (FavouriteButton b : container) {
			if (b != null && b.isNeedCommit()) {
				b.setNeedCommit(false);
			}
		}
		isNeedCommit = true;
	}

	/**
	 * Gets the max count.
	 * 
	 * @return the max count
	 */
	public int getMaxCount() {
		return FavouriteConst.MAX_COUNT;
	}

	/**
	 * Gets all cmd names.
	 * 
	 * @return all cmd names
	 */
	public List<String> getAllCmdNames() {
		List<String> allCmds = new ArrayList<String>(2);
		DescContainer descContainer = null;
		for (FavouriteButton b : container) {
			descContainer = b.getDescContainer();
			allCmds.add(descContainer.getParasItemValue("name"));
		}
		return allCmds;
	}

	/**
	 * Resets the stored position indices of all buttons.
	 */
	public void resetDefault() {
		for (FavouriteButton b : container) {
			b.setXIndex(-1);
			b.setYIndex(-1);
			b.storeXYInfo();
		}
	}

	/**
	 * Returns the tooltip for the menu item depending on whether it is already
	 * a favourite.
	 * 
	 * @param menuitem
	 *            the menuitem
	 * @return the tooltip text
	 */

	public String getTooltipText(AppMenuItem menuitem) {
		String menuId = menuitem.getID();
		String appID = menuitem.getAPPId();

		// Using this object to make fav check
		boolean appMenuExist = isAppMenuExist(appID, menuId,
				menuitem.getText());
		if (appMenuExist) {
			return ApplicationUtilities.getString("Alreadyfavourited");
		} else {
			return ApplicationUtilities.getString("AddTofavourite");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.beldatra.iview.framework.windowmanagement.welcomepage.IMenuClickListener
	 * #click(java.lang.Object)
	 */
	/**
	 * Click.
	 * 
	 * @param obj
	 *            the obj
	 */
	public void click(final Object obj) {
		if (obj instanceof AppMenuItemProperties) {
			final AppMenuItemProperties appMenu = (AppMenuItemProperties) obj;
			if (!appMenu.isFavourite()) {
				return;
			}
			final String appID = appMenu.getAPPId();
			final String name = appMenu.getParaValue("name");

			String text = ApplicationUtilities
					.replacePopupMenuMnemonic(((AppMenuItem) appMenu).getText());
			final String menuId = appMenu.getID();

			if (isAppMenuExist(appID, menuId, text)) {
				LOGGER.error("Favourite already exist " + name);
				return;
			}
			// The limit is checked before the dialog opens. A full list hides the popup menu and
			// shows the limit message with getMaxCount filled in.
			if (totalFavCount >= getMaxCount()) {
				LOGGER.error("Favourite exceed limit ");
				hideMenu(appID);
				String message = MessageFormat.format(FavouriteConst
						.getString("App_MenuItem_Max_Limit_Reached"),
						getMaxCount());
				FavouriteMsgDialog
						.showInfoDialog(FavouriteConst
								.getString("FavouriteMsg.Info"),
								message, null);
				return;
			}

			final JDialog dialog = new JDialog(
					FrameworkUtilities.getMainFrame(), true);
			// get the plugin of component
			String pluginName = appMenu.getPlugin();
			if (null == pluginName)
				pluginName = appMenu.getExtPath();
			// get the description
			String description = appMenu.getParaValue("description");
			// get the command
			String command = appMenu.getParaValue("command");
			// get the actions
			String action = appMenu.getParaValue("action");
			// get the icons of component
			String icon = appMenu.getParaValue("favoriteIcon");
			// fall back to the default favourite icon
			if (null == icon)
				icon = "exresource/default_favourite.png";
			final DescContainer descContainer = new DescContainer();
			descContainer.setParasItem("name", name, true);
			descContainer.setParasItem("description", description, true);
			descContainer.setParasItem("type", "JMenuItem", true);
			descContainer.setParasItem("command", command, true);
			// here will display favourite icon instead of menu item icon
			descContainer.setParasItem("icon", icon, true);
			descContainer.setParasItem("isExecutable", "false", true);
			descContainer.setParasItem("pluginid", pluginName, true);
			descContainer.setParasItem("menuid", menuId, true);
			descContainer.setParasItem("AppId", appID, true);
			// a menu item without an action gives the favourite none: an empty one is loaded as a class
			descContainer.setParasItem("action", action, null != action);
			dialog.setSize(290, 130);
			dialog.setLayout(new GridBagLayout());

			ImageIcon imageIcon = (ImageIcon) ResourceMng.getInstance()
					.getIconDirect("portal/favourites.png");
			dialog.setIconImage(imageIcon.getImage());
			dialog.setTitle(res.getString("AddFavourite"));
			JLabel label = new JLabel(FavouriteConst.getString("location"));
			dialog.add(label, new GridBagConstraints(0, 1, 1, 1, 0, 1,
					GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 10), 0, 0));

			DefaultComboBoxModel combomodel = new DefaultComboBoxModel();
			for (int i = 0; i < val.size(); i++) {
				combomodel.addElement(val.get(i));
			}
			combo = new JComboBox(combomodel);
			combo.setRenderer(new IconListRenderer());
			combo.setPreferredSize(new Dimension(200, 25));
			combo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					combo.setToolTipText(combo.getSelectedItem().toString());
				}
			});
			// This assumes val holds at least My Favourites. Selecting index 0 on an empty model
			// throws.
			combo.setSelectedIndex(0);
			dialog.add(combo, new GridBagConstraints(1, 1, 2, 1, 0, 1,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));
			dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			dialog.setLocationRelativeTo(FrameworkUtilities.getMainFrame());
			dialog.setResizable(false);
			addEscapeListener(dialog);
			dialog.requestFocus();
			final JButton addButton = new JButton(
					FavouriteConst.getString("add"));
			JButton cancelButton = new JButton(
					FavouriteConst.getString("cancel"));
			addButton.setPreferredSize(new Dimension(90, 21));
			addButton.setMinimumSize(new Dimension(90, 21));
			cancelButton.setPreferredSize(new Dimension(80, 21));
			addButton.setMnemonic('A');
			cancelButton.setMnemonic('C');
			dialog.getRootPane().setDefaultButton(addButton);
			addButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The Add button is disabled first so that a second click cannot add the same
					// favourite twice before the dialog closes.
					addButton.setEnabled(false);
					addNewFavourite(obj, descContainer, appID);
					dialog.setVisible(false);
					dialog.dispose();
				}
			});
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.setVisible(false);
					dialog.dispose();
				}
			});
			dialog.add(addButton, new GridBagConstraints(1, 2, 1, 1, 0, 1,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 5, 0, 5), 0, 0));
			dialog.add(cancelButton, new GridBagConstraints(2, 2, 1, 1, 0, 1,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));

			// The folder chooser is shown only when user folders exist. Otherwise the favourite is
			// added directly to the folder selected in the combo, which is My Favourites at index
			// 0.
			if (FavouritePanel.getNoOfUserFolder() > 0) {

				ApplicationManager.getInstance().getAppPopUpMenuManager(appID)
						.getPopupMenu().setVisible(false);
				dialog.setVisible(true);
			} else {
				addNewFavourite(obj, descContainer, appID);
			}
		}
	}

	/**
	 * Adds the new favourite.
	 * 
	 * @param obj
	 *            the obj
	 * @param descContainer
	 *            the desc container
	 * @param appID
	 *            the app id
	 */
	private void addNewFavourite(final Object obj,
			final DescContainer descContainer, final String appID) {
		if (FavouriteUI.getInstance().addFavourite(descContainer)) {
			// for image update
			if (obj instanceof AbstractButton) {
				((AbstractButton) obj).repaint();
			}
			// The target folder is read from the combo built in click, so this must run after
			// click has created combo.
			favFolder = combo.getSelectedItem().toString();
			FavouriteButton fb = FavouriteButton.getUIObject(descContainer);
			String folderName = favFolder;
			addButtonToFolder(folderName, fb);
			addToMenu(favFolder, fb);
			FavouriteUI.getInstance().getPanel()
					.refreshPanel(FavouritePanel.getSelectedFolder());
		} else {
			LOGGER.error("Favourite add failed " + descContainer.getDescName());
			hideMenu(appID);
			FavouriteMsgDialog.showErrorDialog(
					FavouriteConst.getString("FavouriteMsg.Error"),
					FavouriteConst.getString("FavouriteDlg.NameExist"),
					null);
		}
	}

	/**
	 * Adds the escape listener.
	 * 
	 * @param dialog
	 *            the dialog
	 */
	private void addEscapeListener(final JDialog dialog) {
		ActionListener escListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
			}
		};
		dialog.getRootPane().registerKeyboardAction(escListener,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Sets the para value.
	 * 
	 * @param name
	 *            the name
	 * @param paraValue
	 *            the para value
	 * @param favDesc
	 *            the fav desc
	 */
	private void setParaValue(String name, String paraValue,
			DescContainer favDesc) {
		String value = paraValue;
		if (value == null) {
			value = "";
		}
		String defaultValue = favDesc.getParasItemValue(name);
		if (null == defaultValue) {
			PARA paraElement = new PARA();
			paraElement.setName(name);
			paraElement.setValue(value);
			favDesc.addParasItem(paraElement);
		} else {
			favDesc.setParasItem(name, value);
		}
	}

	/**
	 * Hide menu.
	 * 
	 * @param appID
	 *            the app id
	 */
	private void hideMenu(String appID) {
		Application application = ApplicationManager.getInstance()
				.getApplication(appID);
		if (null != application) {
			AppPopupMenuManager popupMenuManager = application
					.getPopupMenuManager();
			popupMenuManager.hidePopupMenu();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.beldatra.iview.framework.windowmanagement.welcomepage.IMenuClickListener
	 * #isSupportClick(java.lang.Object)
	 */
	/**
	 * Checks if is support click.
	 * 
	 * @param obj
	 *            the obj
	 * @return true, if is support click
	 */
	public boolean isSupportClick(Object obj) {
		if (obj instanceof AppMenuItemProperties) {
			final AppMenuItemProperties menuItem = (AppMenuItemProperties) obj;
			return menuItem.isFavourite();
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.beldatra.iview.framework.windowmanagement.welcomepage.IMenuClickListener
	 * #postClick()
	 */
	/**
	 * Post click.
	 */
	public void postClick() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.beldatra.iview.framework.windowmanagement.welcomepage.IMenuClickListener
	 * #preClick()
	 */
	/**
	 * Pre click.
	 */
	public void preClick() {
	}

	/**
	 * Check if the menu item is already a favourite.
	 * 
	 * @param appId
	 *            the app id
	 * @param menuId
	 *            the menu id
	 * @param menuText
	 *            the menu text
	 * @return true, if is app menu exist
	 */
	public boolean isAppMenuExist(String appId, String menuId, String menuText) {
		String text = menuText;
		// A leading "- " level marker is removed before the lookup. Only the function name is
		// compared, and appId and menuId are not used.
		if (text.startsWith(MENU_LEVEL_SEPEARTOR)) {
			text = text.substring(MENU_LEVEL_SEPEARTOR.length());
		}
		if (favNamesSet.contains(text))
			return true;
		return false;
	}

	/**
	 * Check if the menu item is already a favourite.
	 * 
	 * @param appID
	 *            the app id
	 * @param menuID
	 *            the menu id
	 * @return true, if is app menu exist
	 */
	public boolean isAppMenuExist(String appID, String menuID) {
		DescContainer desc = null;
		String tempID = null;
		String tempmenuID = null;
		String tempExe = null;
		boolean isExist = false;
		for (FavouriteButton b : container) {
			desc = b.getDescContainer();
			tempExe = desc.getParasItemValue("isExecutable");
			// Only favourites created from menu items, stored with isExecutable "false", take part
			// in this check. appID must not be null because it is trimmed.
			if (!"false".equals(tempExe)) {
				continue;
			}
			tempID = desc.getParasItemValue("AppId");
			tempmenuID = desc.getParasItemValue("menuid");
			if (null != tempID && null != tempmenuID) {
				if (tempID.equals(appID.trim())) {
					if (tempmenuID.equals(menuID)) {
						isExist = true;
						break;
					}
				}
			}
		}
		LOGGER.info(" AppId & Menu ID : " + appID + " " + menuID + " "
				+ isExist);
		return isExist;
	}

	/**
	 * Private default constructor
	 */
	private FavouriteStateMgr() {
		CommStyleInfo info = CommStyleManager.getInstance()
				.getCommonStyleFromDefaultAndProductStyle(
						"conf/mainfrm/app/portalstyleConfig");
		if (null != info) {
			String value = info.getParasItemValue("FloatingPanelSettings",
					"isDefaultOpenWindow");
			if (null != value) {
				isDefaultOpenWindowEnable = Boolean.parseBoolean(value);
			}
		}
		LOGGER.info("The show default window is enable :"
				+ isDefaultOpenWindowEnable);
	}

	/**
	 * Checks if is default open window enable.
	 * 
	 * @return true, if is default open window enable
	 */
	boolean isDefaultOpenWindowEnable() {
		return isDefaultOpenWindowEnable;
	}

	/**
	 * Need refresh.
	 * 
	 * @param obj
	 *            the obj
	 */
	private void needRefresh(Object obj) {
		if (obj instanceof FavouriteButton) {
			DraggableButton button = (FavouriteButton) obj;
			button.setNeedCommit(true);
			if (button.isSingleSelected()) {
				button.setState(1);
			}
		}
	}

	/**
	 * Gets the app ids of all visible and enabled buttons.
	 * 
	 * @return the all app ids for enabled and visible buttons
	 */
	public List<String> getAllAppIdsForEnabledAndVisibleButtons() {
		// Only retrieve those appIds which are visible & enabled
		Set<String> appIds = new HashSet<String>(10);
		for (FavouriteButton b : container) {
			if (b.isVisible() && b.isEnabled()) {
				appIds.add(b.getAppId());
			}
		}
		return new ArrayList<String>(appIds);
	}

	/**
	 * update Visibility of Favourite Buttons.
	 */
	public void updateVisibilityOfFavouriteButtons() {
		// Folder names are read from val, and index 0 is taken to be My Favourites. It is handled
		// after the user folders, so each user folder in val must have a list in folderMap, or the
		// inner loop fails on null.
		int folderCount = val.size();
		boolean buttonVisible = true;
		boolean buttonEnabled = true;
		// The inner try wraps every Throwable in ImapClientException and the outer try logs it.
		// The panel refresh below therefore still runs when a permission check throws partway
		// through.
		try {
		try {
			// For loop from 1 to omit My Favourites
			for (int i = 1; i < folderCount; i++) {
				ArrayList<FavouriteButton> userbtnList = folderMap.get(val
						.get(i));
				// Buttons reporting isExecutable are skipped, so only non-executable (menu based)
				// favourites get their visibility and enabled state updated here.
				for (int j = 0; j < userbtnList.size(); j++) {
					if (userbtnList.get(j).isExecutable())
						continue;
						AuthorityAction buttonAction = null;
						
						// The action is created lazily on first use. When it is still null after
						// initAction, the command's AuthorityView is used instead.
						if(null == userbtnList.get(j).getAction()){
							userbtnList.get(j).initAction(userbtnList.get(j));
						}
						
						buttonAction = userbtnList.get(j).getAction();
						if (null != buttonAction) {
							buttonVisible = buttonAction.isActionVisible();
							if (Thread.currentThread().isInterrupted()
									|| !FrameworkUtilities
											.getLoginThreadLocalValue()){
								return;
							}
							buttonEnabled = buttonAction.isActionEnabled();
							if (Thread.currentThread().isInterrupted()
									|| !FrameworkUtilities
											.getLoginThreadLocalValue()){
								return;
							}
							userbtnList.get(j).setVisible(buttonVisible);
							userbtnList.get(j).setEnabled(buttonEnabled);
						} else {
							String command = userbtnList.get(j).getCommand();
							CommandManager commManager = CommandManager
									.getInstance();
							AuthorityView authorityViewAction = commManager
									.getAuthorityViewAction(command);
							if (null != authorityViewAction) {
								// In this branch the button is enabled only when both the command
								// security check and the view's isEnabled pass. Visibility comes
								// from isVisible alone.
								boolean securityInfoCheck = commManager
										.securityInfoCheck(command);
								buttonVisible = authorityViewAction
										.isVisible(command);
								if (Thread.currentThread().isInterrupted()
										|| !FrameworkUtilities
												.getLoginThreadLocalValue()) {
									return;
								}
								buttonEnabled = authorityViewAction
										.isEnabled(command);
								if (Thread.currentThread().isInterrupted()
										|| !FrameworkUtilities
												.getLoginThreadLocalValue()){
									return;
								}
								userbtnList.get(j).setEnabled(
										securityInfoCheck && buttonEnabled);
								userbtnList.get(j).setVisible(buttonVisible);
							}
						}					
				}
			}
			// For loop for My favourites
			ArrayList<FavouriteButton> favbtnList = folderMap.get(val.get(0));
			for (int j = 0; j < favbtnList.size(); j++) {
				if (favbtnList.get(j).isExecutable())
					continue;
					AuthorityAction buttonAction = null;
					if(null == favbtnList.get(j).getAction()){
						favbtnList.get(j).initAction(favbtnList.get(j));
					}
					
					buttonAction = favbtnList.get(j).getAction();
	
					if (null != buttonAction) {
						buttonVisible = buttonAction.isActionVisible();
						if(Thread.currentThread().isInterrupted() 
							|| !FrameworkUtilities.getLoginThreadLocalValue()){
							return;
						}
						buttonEnabled = buttonAction.isActionEnabled();
						if (Thread.currentThread().isInterrupted()
								|| !FrameworkUtilities
										.getLoginThreadLocalValue()) {
							return;
						}
						favbtnList.get(j).setVisible(buttonVisible);
						favbtnList.get(j).setEnabled(buttonEnabled);
					} else {
						String actionCommand = favbtnList.get(j).getCommand();
						CommandManager commManager = CommandManager
								.getInstance();
						AuthorityView authorityViewAction = commManager
								.getAuthorityViewAction(actionCommand);
						if (null != authorityViewAction) {
							boolean securityInfoCheck = commManager
									.securityInfoCheck(actionCommand);
							buttonVisible = authorityViewAction
									.isVisible(actionCommand);
							if (Thread.currentThread().isInterrupted()
									|| !FrameworkUtilities
											.getLoginThreadLocalValue()) {
								return;
							}
							buttonEnabled = authorityViewAction
									.isEnabled(actionCommand);
							if (Thread.currentThread().isInterrupted()
									|| !FrameworkUtilities
											.getLoginThreadLocalValue()){
								return;
							}
							favbtnList.get(j).setEnabled(
									securityInfoCheck && buttonEnabled);
							favbtnList.get(j).setVisible(buttonVisible);
						}
					}
			}
		} catch (Throwable ex) {
			throw new ImapClientException(ex);
		}
		} catch (ImapClientException ex) {
			LOGGER.error("IView Handled Error while updating  Visibility"
					+ "of Favouritebuttons " + ex);
		}
		FavouritePanel panel = FavouriteUI.getInstance().getPanel();
		JTable table = panel.getFavouriteTable();
		// The table selection is captured before the refresh and restored afterwards, but only if
		// that row still exists. The refresh may shrink the table.
		int selectedRow = table.getSelectedRow();
		panel.refreshPanel(FavouritePanel.getSelectedFolder());
		if (selectedRow < table.getRowCount() && selectedRow != -1)
			panel.table.setRowSelectionInterval(selectedRow, selectedRow);
	}

	/**
	 * Add the button to the specified folder.
	 * 
	 * @param specifiedFolderName
	 *            the specified folder name
	 * @param button
	 *            the button
	 */
	public void addButtonToFolder(String specifiedFolderName,
			FavouriteButton button) {
		// Commas in folder names are stored as four spaces. writeFavouriteTofile reverses this
		// when writing, for example "a,b" is held as "a    b" and written back as "a,b".
		String folderName = specifiedFolderName.replaceAll(",", "    ");

		// This check is for first time folder is added to myfavourites
		if (null == folderMap.get(myfavourite)) {
			ArrayList<FavouriteButton> init = new ArrayList<FavouriteButton>(10);
			folderMap.put(myfavourite, init);
			restartTimer();
		}

		if (null == folderMap.get(folderName)) {
			ArrayList<FavouriteButton> init = new ArrayList<FavouriteButton>(10);
			folderMap.put(folderName, init);
			restartTimer();
		}

		ArrayList<FavouriteButton> list = new ArrayList<FavouriteButton>(10);
		list = folderMap.get(folderName);
		ArrayList<String> favnames = new ArrayList<String>(10);
		for (FavouriteButton btn : list) {
			favnames.add(btn.getFunctionName());
		}
		if (button != null) {
			// Duplicates are detected by matching both desc name and function name, and also by
			// object identity. A duplicate does not change favCount or totalFavCount.
			for (int i = 0; i < favnames.size(); i++) {
				if (null != list.get(i)
						&& list.get(i).getDescName()
								.equals(button.getDescName())
						&& list.get(i).getFunctionName()
								.equals(button.getFunctionName())) {
					return;
				}
			}

			if (list.contains(button)) {
				return;
			}
			// Every successful add counts toward totalFavCount, which isAllowAddOper and click
			// compare against getMaxCount (200).
			list.add(button);
			incrementFavCount(button);
			folderMap.put(folderName, list);
			restartTimer();
		}
	}

	/**
	 * Used to add specified button in the particular menu.
	 * 
	 * @param folderName
	 *            the folder name
	 * @param button
	 *            the button
	 */
	public void addToMenu(String folderName, FavouriteButton button) {
		boolean isAdded = false;
		char[] mnemonic = {};

		String appId = button.getDescContainer().getParasItemValue("AppId");
		Application application = ApplicationManager.getInstance()
				.getApplication(appId);
		if (null == application) {
			return;
		}
		AppPopupMenuManager popupMenuManager = application
				.getPopupMenuManager();
		if (null == popupMenuManager) {
			return;
		}
		AppMenuItemProperties menuItemval = popupMenuManager
				.getAppMenuItemProperties(button.getDescContainer()
						.getParasItemValue("menuid"), true);
		if (menuItemval == null) {
			return;
		}
		String paraValue = menuItemval.getParaValue("mnemonic");

		if (paraValue != null)
			mnemonic = paraValue.toCharArray();
		String menuname = button.localeName(button);
		JMenuItem menuItem = new JMenuItem(menuname);

		// A favourite in My Favourites goes straight into the favourites menu. For other folders
		// the submenu whose text matches is used, and its disabled None placeholder is removed.
		if (folderName.equals(myfavourite)) {
			updateMnemonicUsingMenuItem(mnemonic, menuname, menuItem);
			FavouriteParser.getInstance().removeNoneMenu();
			FavouriteParser.getInstance().getFavMenu().add(menuItem);
			menuItem.addActionListener(new FavMenuActionListener(button));
			isAdded = true;
		} else {
			Component[] mnuComp = FavouriteParser.getInstance().getFavMenu()
					.getMenuComponents();
			for (Component mnu : mnuComp) {
				if (mnu instanceof JMenu) {
					JMenu menu = (JMenu) mnu;
					String text = menu.getText();
					if (text.equals(folderName)) {
						Component[] item = menu.getMenuComponents();
						for (Component itm : item) {
							if (itm instanceof JMenuItem) {
								JMenuItem mnuitem = (JMenuItem) itm;
								String txt = mnuitem.getText();
								if (txt.equals(FavouriteConst
										.getString("None"))) {
									menu.remove(mnuitem);
								}
							}
						}
						updateMnemonicUsingMenuItem(mnemonic,
								menuItem.getText(), menuItem);
						menu.add(menuItem);
						menuItem.addActionListener(new FavMenuActionListener(
								button));
						isAdded = true;
					}
				}
			}
		}

		// When no matching submenu exists, a new scrolling one is created. Its visible rows are
		// (screen height - 50) / 23, so a 1080 px screen gives 44 rows.
		if (!isAdded) {
			JMenu menu = new JMenu(folderName);
			MenuScroller scroller = MenuScroller.setScrollerFor(menu,
					(ScreenToolKit.getScreenHeight() - 50) / 23, 200);
			scroller.setIsSystemMenu(true);
			menu.add(menuItem);
			if (mnemonic.length > 0) {
				FavouriteParser.setMnemonicForMenuItem(menuItem, mnemonic,
						menuItem.getText());
			}
			FavouriteParser.getInstance().removeNoneMenu();
			FavouriteParser.getInstance().getFavMenu().add(menu);
		}
		FavouriteParser.getInstance().validateFavMenu();
	}

	/**
	 * Update mnemonic using menu item.
	 * 
	 * @param mnemonic
	 *            the mnemonic
	 * @param menuName
	 *            the menu name
	 * @param menuItem
	 *            the menu item
	 */
	private void updateMnemonicUsingMenuItem(char[] mnemonic, String menuName,
			JMenuItem menuItem) {
		if (mnemonic.length > 0) {
			FavouriteParser.setMnemonicForMenuItem(menuItem, mnemonic, menuName);
		}
	}

	/**
	 * Remove the button from the specified folder.
	 * 
	 * @param folderName
	 *            the folder name
	 * @param button
	 *            the button
	 */
	public void removeButtonFromFolder(String folderName,
			FavouriteButton button) {
		if (folderName.equals(myfavourite)) {
			removeMenuItem(FavouriteParser.getInstance().getFavMenu(),
					button.getFunctionName(), button);
		} else {
			Component[] menuComponents = FavouriteParser.getInstance()
					.getFavMenu().getMenuComponents();
			for (Component mnuCmpnt : menuComponents) {
				if (mnuCmpnt instanceof JMenu) {
					String text = ((JMenu) mnuCmpnt).getText();
					if (text.equals(folderName)) {
						removeMenuItem((JMenu) mnuCmpnt,
								button.getFunctionName(), button);
					}
				}
			}
		}
		// The counter is decremented before the list change. This assumes favCount has an entry
		// for this button, because unboxing a missing count throws.
		decrementFavCount(button);
		ArrayList<FavouriteButton> list = new ArrayList<FavouriteButton>(10);
		list = folderMap.get(folderName);
		list.remove(button);
		// folderName must already be in folderMap, otherwise list is null and remove throws.
		folderMap.put(folderName, list);
		restartTimer();
		LOGGER.debug("Favourite deleted or moved - " + button.getFunctionName()
				+ "from folder - " + folderName);
	}

	/**
	 * Remove the folder menu. Only the menu is removed; the favourite buttons
	 * of the folder are not touched.
	 * 
	 * @param folderName
	 *            the folder name
	 */
	public void removeFolderMenu(String folderName) {
		boolean isEmpty = true;
		Component[] menuComponents = FavouriteParser.getInstance().getFavMenu()
				.getMenuComponents();
		int folderCount = 0;
		for (Component mnuCmpnt : menuComponents) {
			if (mnuCmpnt instanceof JMenu) {
				folderCount++;
				String text = ((JMenu) mnuCmpnt).getText();
				if (text.equals(folderName)) {
					FavouriteParser.getInstance().getFavMenu().remove(mnuCmpnt);
					folderCount--;
				}
			}
		}
		Component[] favCmpt = FavouriteParser.getInstance().getFavMenu()
				.getMenuComponents();
		for (Component mnuCmpnt : favCmpt) {
			if (mnuCmpnt instanceof JMenu || mnuCmpnt instanceof JMenuItem) {
				isEmpty = false;
			}
			// Separators are removed only when no folder submenus remain after the removal.
			if (folderCount == 0 && mnuCmpnt instanceof JSeparator) {
				FavouriteParser.getInstance().getFavMenu().remove(mnuCmpnt);
			}
		}
		// An empty favourites menu gets a disabled None item, which addToMenu removes again
		// through removeNoneMenu.
		if (isEmpty) {
			JMenuItem noItem = new JMenuItem(
					FavouriteConst.getString("None"));
			FavouriteParser.getInstance().getFavMenu().add(noItem);
			noItem.setEnabled(false);
		}
		FavouriteParser.getInstance().validateFavMenu();
		saveState();
	}

	/**
	 * Removes the menu item.
	 * 
	 * @param menu
	 *            the menu
	 * @param functionName
	 *            the function name
	 * @param button
	 *            the button
	 */
	private void removeMenuItem(JMenu menu, String functionName,
			FavouriteButton button) {
		boolean isEmpty = true;
		Component[] menuComponents = menu.getMenuComponents();
		for (Component mnuCmpnt : menuComponents) {
			if (mnuCmpnt instanceof JMenuItem) {
				JMenuItem mnu = (JMenuItem) mnuCmpnt;
				String text = mnu.getText();
				String menuName = button.localeName(button);
				// Matching uses the localised button name and ignores case. Only the first
				// matching item is removed.
				if (text.equalsIgnoreCase(menuName)) {
					menu.remove(mnu);
					break;
				}
			}
		}

		Component[] favCmpt = menu.getMenuComponents();
		for (Component mnuCmpnt : favCmpt) {
			if (mnuCmpnt instanceof JMenu || mnuCmpnt instanceof JMenuItem) {
				isEmpty = false;
			}
		}
		if (isEmpty) {
			JMenuItem noItem = new JMenuItem(
					FavouriteConst.getString("None"));
			menu.add(noItem);
			noItem.setEnabled(false);
		}
		FavouriteParser.getInstance().validateFavMenu();
	}

	/**
	 * Rename a folder.
	 * 
	 * @param oldFolderName
	 *            the old folder name
	 * @param newFolderName
	 *            the new folder name
	 */
	public void renameFolder(String oldFolderName, String newFolderName) {
		ArrayList<FavouriteButton> list = new ArrayList<FavouriteButton>(10);
		list = folderMap.get(oldFolderName);
		folderMap.remove(oldFolderName);
		folderMap.put(newFolderName, list);
		FavouriteParser.getInstance().renameMenu(oldFolderName, newFolderName);
		FavouriteParser.getInstance().validateFavMenu();
		saveState();
		restartTimer();
	}

	/**
	 * Rename the menu item of a favourite in the given folder.
	 * 
	 * @param oldFavName
	 *            the old fav name
	 * @param newFavName
	 *            the new fav name
	 * @param folderName
	 *            the folder name
	 * @param button
	 *            the button
	 */
	public void renameFavoriteName(String oldFavName, String newFavName,
			String folderName, FavouriteButton button) {
		// When folderName equals myfavourite, the item is renamed in the top-level favourites menu.
		// When a matching submenu is found, the loop stops and the validate, save state and timer
		// restart below still run.
		if (myfavourite.equals(folderName)) {
			FavouriteParser.getInstance().renameMenuItem(oldFavName,
					FavouriteParser.getInstance().getFavMenu(), button);
		} else {
			Component[] menuComponents = FavouriteParser.getInstance()
					.getFavMenu().getMenuComponents();
			for (Component mnuCmpnt : menuComponents) {
				if (mnuCmpnt instanceof JMenu) {
					JMenu mnu = (JMenu) mnuCmpnt;
					String text = mnu.getText();
					if (text.equals(folderName)) {
						FavouriteParser.getInstance().renameMenuItem(oldFavName,
								mnu, button);
						break;
					}
				}
			}
		}
		FavouriteParser.getInstance().validateFavMenu();
		saveState();
		restartTimer();
	}

	/**
	 * Get the button index from the given folder name*.
	 * 
	 * @param folderName
	 *            the folder name
	 * @param button
	 *            the button
	 * @return the button in folder
	 */
	public int getButtonInFolder(String folderName, FavouriteButton button) {
		int index = -1;
		String bName = button.getFunctionName();
		ArrayList<FavouriteButton> list = new ArrayList<FavouriteButton>(10);
		list = folderMap.get(folderName);
		if (list != null) {
			for (int loopIndex = 0; loopIndex < list.size(); loopIndex++) {
				if (list.get(loopIndex).getFunctionName().equals(bName)) {
					index = loopIndex;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * Increment the favourite count when a function gets added to a folder. Use
	 * the function name plus the menu id of the button as the key.
	 * 
	 * @param button
	 *            the button
	 */

	public void incrementFavCount(FavouriteButton button) {
		totalFavCount++;
		StringBuffer name = new StringBuffer();
		name.append(button.getFunctionName());
		// Appending menu id along with the function name that
		// uniquely identify the message and menu item
		String menuID = button.getMenuID();
		name.append(menuID);
		String btnName = name.toString();
		LOGGER.debug("Total fvourite count = " + totalFavCount
				+ ", Button Name = " + btnName);
		if (null == favCount.get(btnName)) {
			favCount.put(btnName, 1);
		} else {
			int count = favCount.get(btnName);
			count++;
			favCount.put(btnName, count);
		}
	}

	/**
	 * Decrement the favourite count when a function gets removed from a folder.
	 * 
	 * @param button
	 *            the button
	 */
	public void decrementFavCount(FavouriteButton button) {
		totalFavCount--;
		StringBuffer name = new StringBuffer();
		name.append(button.getFunctionName());
		// Appending menu id along with the function name that
		// uniquely identify the message and menu item
		String menuID = button.getMenuID();
		name.append(menuID);
		String buttonName = name.toString();
		LOGGER.debug("Total favourite count = " + totalFavCount
				+ ", Button Name = " + buttonName);
		// Unboxing throws when no entry exists for this key. The count does not go below 0, but
		// totalFavCount is decremented anyway.
		int count = favCount.get(buttonName);
		if (count >= 1) {
			count--;
		}
		favCount.put(buttonName, count);
	}

	/**
	 * Update the favourite count when the favourite Name gets modified.
	 * 
	 * @param oldName
	 *            the old function name
	 * @param button
	 *            the button
	 */
	public void updateFavCount(String oldName, FavouriteButton button) {
		StringBuffer name = new StringBuffer();
		name.append(oldName);
		StringBuffer newName = new StringBuffer();
		newName.append(button.getFunctionName());
		// Appending menu id along with the function name that
		// uniquely identify the message and menu item
		String menuID = button.getMenuID();
		name.append(menuID);
		newName.append(menuID);
		String oldButtonName = name.toString();
		String newButtonName = newName.toString();
		LOGGER.debug("update  = new Button Name  = " + newButtonName
				+ ", old Button Name = " + oldButtonName);
		// The old key must have an entry. Its count drops by one, not below 0, and the new key
		// gains one.
		int count = favCount.get(oldButtonName);
		if (count >= 1) {
			count--;
		}
		favCount.put(oldButtonName, count);
		if (null == favCount.get(newButtonName)) {
			favCount.put(newButtonName, 1);
		} else {
			int newCount = favCount.get(newButtonName);
			newCount++;
			favCount.put(newButtonName, newCount);
		}
	}

	/**
	 * Increment the favourite count when a function gets added to a folder.
	 * 
	 * @param buttonName
	 *            the button name
	 */
	@Deprecated
	public void incrementFavCount(String buttonName) {
		totalFavCount++;
		LOGGER.debug("Total fvourite count = " + totalFavCount
				+ ", Button Name = " + buttonName);
		if (null == favCount.get(buttonName)) {
			favCount.put(buttonName, 1);
		} else {
			int count = favCount.get(buttonName);
			count++;
			favCount.put(buttonName, count);
		}
	}

	/**
	 * Decrement the favourite count when a function gets removed from a folder.
	 * 
	 * @param buttonName
	 *            the button name
	 */
	@Deprecated
	public void decrementFavCount(String buttonName) {
		totalFavCount--;
		LOGGER.debug("Total fvourite count = " + totalFavCount
				+ ", Button Name = " + buttonName);
		int count = favCount.get(buttonName);
		if (count >= 1) {
			count--;
		}
		favCount.put(buttonName, count);
	}

	/**
	 * Return the favourite count of the given button name.
	 * 
	 * @param buttonName
	 *            the button name
	 * @return the favcount
	 */
	public int getfavCount(String buttonName) {
		Integer btnCount = favCount.get(buttonName);
		if (null == btnCount) {
			return 0;
		}
		return btnCount.intValue();
	}

	/**
	 * return the button count for the folder specified in the parameter.
	 * 
	 * @param folderName
	 *            the folder name
	 * @return the button count in folder
	 */
	public int getButtonCountInFolder(String folderName) {
		// Asking for the count of an unknown folder creates an empty entry for it and schedules a
		// save.
		if (null == folderMap.get(folderName)) {
			ArrayList<FavouriteButton> init = new ArrayList<FavouriteButton>(10);
			folderMap.put(folderName, init);
			restartTimer();
		}
		return folderMap.get(folderName).size();
	}

	/**
	 * return the folder button based on folder name*.
	 * 
	 * @param folderName
	 *            the folder name
	 * @param index
	 *            the index
	 * @return the folder map button
	 */
	public FavouriteButton getFolderButton(String folderName, int index) {
		return folderMap.get(folderName).get(index);
	}

	/**
	 * Gets the folder map.
	 * 
	 * @return the folder map
	 */
	public Map getFolderMap() {
		return folderMap;
	}

	/**
	 * The Class IconListRenderer.
	 */
	class IconListRenderer extends DefaultListCellRenderer {
		/** The Constant serialVersionUID. */
		private static final long serialVersionUID = 1L;

		/**
		 * Instantiates a new icon list renderer.
		 */
		public IconListRenderer() {
			super();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(
		 * javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			JLabel label = (JLabel) super.getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);
			Icon icon = FavouriteStateMgr.this.favIcon;
			if (!value.toString().equals(
					FavouriteStateMgr.this.myfavourite)) {
				icon = FavouriteStateMgr.this.folIcon;
			}
			label.setIcon(icon);
			return label;
		}

	}// end of IconListRenderer class

	/**
	 * Write the favourite buttons to the favourite xml file.
	 */
	private void writeFavouriteTofile() {

		CommStyleManager csm = CommStyleManager.getInstance();
		CommStyleInfo favCommStyleInfo = CommStyleManager.getInstance()
				.getUserCommonStyleFile("favourites");
		AreaDescContainer areaDescCont = null;
		DescContainer favDescCont = null;
		if (null == favCommStyleInfo) {
			CommStyleInfo info = new CommStyleInfo();
			info.setFileName(CommStyleManager.getInstance().getUserDir()
					+ "favourites.xml");
			favCommStyleInfo = info;
			areaDescCont = new AreaDescContainer();
			favCommStyleInfo.setAreaDescContainer(areaDescCont, true);
		} else {
			// The whole area is rebuilt on each write. Existing favourite content in the file is
			// replaced by the current state of folderMap.
			favCommStyleInfo.removeAreaDescContainer();
			areaDescCont = new AreaDescContainer();
			favCommStyleInfo.setAreaDescContainer(areaDescCont, true);
		}
		favDescCont = new DescContainer();
		favDescCont.setDescName("My Favourites");
		areaDescCont.addDescContainer(favDescCont);
		setParaValue("name", myfavourite, favDescCont);
		setParaValue("type", "JMenu", favDescCont);
		// User Folders
		for (int i = 1; i < val.size(); i++) {
			DescContainer userDesc = new DescContainer();
			// Four spaces are turned back into commas on write, undoing the replacement made in
			// addButtonToFolder.
			userDesc.setDescName(val.get(i).replaceAll("    ", ","));
			setParaValue("type", "JMenu", userDesc);

			ArrayList<FavouriteButton> favList = folderMap.get(val.get(i));
			if (null != favList) {
				for (int j = 0; j < favList.size(); j++) {
					FavouriteButton button = favList.get(j);
					// here will update the button container if it is marked
					// default else will remove it from the container
					updateDescForDefaultButton(button);
					DescContainer favDesc = button.getDescContainer();
					favDesc.setDescName(button.getFunctionName());// Name attribute
					userDesc.addDescContainer(favDesc);
				}
			}
			favDescCont.addDescContainer(userDesc);
		}
		// favourites directly under my favourite folder
		ArrayList<FavouriteButton> favList = folderMap.get(myfavourite);
		if (null != favList) {
			for (int i = 0; i < favList.size(); i++) {
				FavouriteButton fb = favList.get(i);
				// here will update the button container if it is marked default
				// else will remove it from the container
				updateDescForDefaultButton(fb);
				DescContainer favDesc = fb.getDescContainer();
				favDesc.setDescName(fb.getFunctionName());// Name attribute
				favDescCont.addDescContainer(favDesc);
			}
		}
		csm.writeToUser(favCommStyleInfo);
	}

	/**
	 * Timer task which writes pending favourite changes to the user favourite
	 * xml file while the client is logged in.
	 */
	private static class SaveAction extends TimerTask {

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.TimerTask#run()
		 */
		public void run() {
			// When logged out, the task only clears the running flag. Pending changes stay marked
			// in isNeedCommit for writeFavToFile at logout.
			if (false == FrameworkCommandProcessor.getInstance().isLogin()) {
				LOGGER.debug("Client not logged in."
						+ "No need to execute favSave timer");
				isTimerRunning = false;
				return;
			}
			if (getInstance().isNeedCommit) {
				getInstance().writeFavouriteTofile();
				getInstance().isNeedCommit = false;
			}
			LOGGER.debug("Favorites saved to file");
			isTimerRunning = false;
		}
	}

	/**
	 * Write favorite to XML file*.
	 */
	public void writeFavToFile() {
		// The timer is cancelled before the final write so that a queued SaveAction cannot write
		// the file at the same time. The timer stays null until setContainer runs again.
		if (null != timer) {
			isTimerRunning = false;
			timer.cancel();
			timer = null;
		}
		// favCount is cleared at logout. Counts are rebuilt as buttons are added back into
		// folders.
		favCount.clear();
		if (isNeedCommit) {
			writeFavouriteTofile();
			isNeedCommit = false;
		}
		LOGGER.debug("Favorites written to file during logout");
	}

	/**
	 * Get Val equivalent.
	 * 
	 * @return the val
	 */
	public ArrayList getVal() {
		return val;
	}

	/**
	 * Get value of the given position.
	 * 
	 * @param posX
	 *            the pos x
	 * @return the val element at
	 */
	public String getValElementAt(int posX) {
		return val.get(posX);
	}

	/**
	 * Val size.
	 * 
	 * @return the int
	 */
	public int valSize() {
		return val.size();
	}

	/**
	 * Add folder name to the given list variable*.
	 * 
	 * @param folderName
	 *            the folder name
	 */
	public void addToVal(String folderName) {
		val.add(folderName);
		restartTimer();
		return;
	}

	/**
	 * Based on the current status initiate the timer.
	 */
	private void restartTimer() {
		// Only one save task is queued at a time. Later changes within the SAVETIMER window
		// (120000 ms, two minutes) are written by that same task, and nothing is scheduled until
		// setContainer has created the timer.
		if (null != timer && !isTimerRunning) {
			timer.schedule(new SaveAction(), SAVETIMER);
			isTimerRunning = true;
		}
		return;
	}

	/**
	 * Replace the older folder name with new name.
	 * 
	 * @param oldName
	 *            the old name
	 * @param newName
	 *            the new name
	 */
	protected void renameVal(String oldName, String newName) {
		// If oldName is missing, pos ends at val.size() and newName is appended.
		int pos = 0;
		for (int i = 0; i < val.size(); i++) {
			if (val.get(i).equals(oldName)) {
				break;
			}
			pos++;
		}
		val.remove(oldName);
		val.add(pos, newName);
		return;
	}

	/**
	 * Delete the particular entry from current list.
	 * 
	 * @param folderName
	 *            the folder name
	 */
	public void removeFromVal(String folderName) {
		val.remove(folderName);
		restartTimer();
		return;
	}

	/**
	 * Checks if val contains the given string and
	 * return true if exist.
	 * 
	 * @param folderName
	 *            the folder name
	 * @return true, if is val contains
	 */
	public boolean isValContains(String folderName) {
		for (int i = 0; i < val.size(); i++) {
			String value = val.get(i);
			// Folder names are compared without regard to case, so "Work" and "work" are treated
			// as the same folder.
			if (value.equalsIgnoreCase(folderName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks whether the new name can be used in the folder and shows a rename
	 * error if not.
	 * 
	 * @param folderName
	 *            the fav folder
	 * @param newName
	 *            the new name
	 * @return true, if the name is not used yet
	 */
	public boolean isButtonExistInFolder(String folderName, String newName) {
		// In My Favourites a new favourite name may not match any folder name, compared without
		// regard to case. folderName must be in folderMap.
		if (folderName.equals(myfavourite) && isValContains(newName)) {
			FavouriteUI.getInstance().getPanel()
					.showRenameError("cannotrename_folderName");
			return false;
		}
		ArrayList<FavouriteButton> list = new ArrayList<FavouriteButton>(10);
		list = folderMap.get(folderName);
		for (FavouriteButton btn : list) {
			if (newName.equals(btn.getFunctionName())) {
				FavouriteUI.getInstance().getPanel()
						.showRenameError("FavouriteDlg.NameExist");
				return false;
			}
		}
		return true;
	}

	/**
	 * Used to get the status of whether the given folder contains the default
	 * button or not.
	 * 
	 * @param folderName
	 *            the folder name
	 * @return true, if is contains default button
	 */
	boolean isContainsDefaultButton(String folderName) {
		if (null == folderName || !val.contains(folderName)) {
			return false;
		}

		if (!isDefaultOpenWindowEnable) {
			return false;
		}
		ArrayList<FavouriteButton> favList = folderMap.get(folderName);
		if (null != favList) {
			int size = favList.size();
			for (int j = 0; j < size; j++) {
				FavouriteButton button = favList.get(j);
				if (button.isButtonDefault(button)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Clear val.
	 */
	public void clearVal() {
		val.clear();
	}

	/**
	 * Sets the total count.
	 * 
	 * @param value
	 *            the new total count
	 */
	protected void setTotalCount(int value) {
		totalFavCount = value;
	}

	/**
	 * Clear favourite map.
	 */
	public void clearFavouriteMap() {
		folderMap.clear();
	}

	/**
	 * This class is having call back functionality.
	 */
	private class FavMenuActionListener implements ActionListener {
		FavouriteButton fb = null;

		/**
		 * Instantiates a new fav menu action listener.
		 * 
		 * @param favButton
		 *            the fav button
		 */
		FavMenuActionListener(FavouriteButton favButton) {
			fb = favButton;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
		 * )
		 */
		public void actionPerformed(ActionEvent event) {
			fb.processClick(fb);
		}
	}

	/**
	 * This method is used to update btn in container.
	 * 
	 * @param button
	 *            the button
	 */
	public void updateContainer(FavouriteButton button) {
		DescContainer desc = button.getDescContainer();
		String oldName = desc.getDescName();
		// index ends at the position of the match. When favCount shows more than one folder
		// holding this favourite, the renamed button is appended as a new entry and the original
		// stays.
		boolean buttonFound = false;
		int index = -1;
		for (FavouriteButton b : container) {
			if (b != null && b.getDescName().equals(oldName)
					&& b.getFunctionName().equals(button.getFunctionName())) {
				index++;
				buttonFound = true;
				break;
			}
			index++;
		}
		if (buttonFound) {
			StringBuffer name = new StringBuffer();
			name.append(button.getFunctionName());
			String menuID = button.getMenuID();
			name.append(menuID);
			int favouriteCount = getfavCount(name.toString());
			button.resetFunctionName();
			desc.setDescName(button.getFunctionName());
			FavouriteButton favouriteButton = FavouriteButton.getUIObject(desc);
			if (favouriteCount > 1) {
				container.add(favouriteButton);
				favNamesSet.add(button.getFunctionName());
			} else {
				container.remove(index);
				container.add(index, favouriteButton);
				favNamesSet.remove(oldName);
				favNamesSet.add(favouriteButton.getFunctionName());
			}
		}
	}

	/**
	 * check whether the same name 'newButton' exist in a folder.
	 * 
	 * @param name
	 *            is present in a folder
	 */
	public boolean isNewbuttonNameExist(String name) {
		if (null != combo) {
			// Duplicate names are checked only within the folder currently selected in the combo.
			// Before any Add dialog has been built, combo is null and the result is always false.
			String string = combo.getSelectedItem().toString();
			ArrayList<FavouriteButton> list = new ArrayList<FavouriteButton>(10);
			list = folderMap.get(string);
			if (null != list) {
				for (FavouriteButton btn : list) {
					if (name.equals(btn.getFunctionName())) {
						return true;
					}
				}
			}

		}
		return false;
	}
}
