/*
 * Builds and runs one favourite button on the favourites panel from a DescContainer whose PARAS
 * values (AppId, pluginid, menuid, command, isExecutable, xIndex, yIndex and others) drive it. The
 * static getUIObject factory resolves the application, loads the plugin or extension resource
 * strings into a fresh CommStyleInfo, and attaches a copy of the desc to it. It then builds and
 * positions the button, checks the plugin and the license, and adds a delete popup. A click on an
 * application favourite validates the entry, sets the blank-frame flag and launches or shows the
 * application. It then runs the configured command or falls back to the button's action. For drag
 * and drop the button is its own Transferable under the favourite data flavor, and one drop target
 * is shared by the button and its children.
 */
package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IComminiProperties;
import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.exresource.MenuSet;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.AppMenuItemProperties;
import com.beldatra.iview.framework.applicationmanagement.AppPopupMenuManager;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.applicationmanagement.InvalidApplicationException;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.applicationmanagement.gui.PortalDraggableButton;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.Resource;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.LinkUtil;
import com.beldatra.iview.framework.windowmanagement.welcomepage.ExecutableLinkDialog;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButtonDropTargetListener;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

public class FavouriteButton extends PortalDraggableButton {
	private static final long serialVersionUID = 1L;

	/**
	 * Logger
	 */
	private static final IviewLoggerProxy logger = IviewLoggerProxy
			.getLogger(FavouriteButton.class);

	/**
	 * Cached display name built by getFunctionName; null means not yet computed, and
	 * resetFunctionName sets it back to null so the next call rebuilds it.
	 */
	private String functionalName = null;
	/**
	 * Resolved resource name with mnemonics replaced, set alongside functionalName; it stays null
	 * until getFunctionName has run for a non-executable favourite.
	 */
	private String actualName = null;

	/**
	 * Constructor
	 * 
	 * @param desc
	 */
	public FavouriteButton(DescContainer desc) {
		// Passes the default favourite image and a fixed 65 by 65 size to the parent, which takes
		// the desc as its data source.
		super(desc, "exresource/default_favourite.png", new Dimension(
				65, 65),
				65);
	}

	/**
	 * Converts the descontainer to java button object.If the command provided
	 * the parameters of the command(appid,command,..etc) on the validation will
	 * mark the application and the plugin as error.
	 * 
	 * @param descriptionContainer
	 * @return
	 */
	public static FavouriteButton getUIObject(
			DescContainer descriptionContainer) {

		// Only the text "true", in any case, marks a favourite as executable; a missing value or
		// any other text makes it an application favourite.
		String isExec = descriptionContainer.getParasItemValue("isExecutable");
		CommStyleInfo info = new CommStyleInfo();
		// The copied desc is added to this single area so that its root parent is this
		// CommStyleInfo; getFunctionName later casts that root parent to CommStyleInfo to resolve
		// resource strings.
		info.addAreaDescContainer(new AreaDescContainer());

		Application app = null;
		String pluginname = "";
		if (!"true".equalsIgnoreCase(isExec)) {
			String appid = descriptionContainer
					.getParasItemValue("AppId");
			app = ApplicationManager.getInstance().getApplication(appid);
			if (null != app) {
				pluginname = descriptionContainer
						.getParasItemValue("pluginid");
				String menuid = descriptionContainer
						.getParasItemValue("menuid");
				// Names starting with "ext_" load their strings from extension style paths, and
				// the plugin name is recorded only if a style is found; other names are recorded
				// at once and read from the plugin folder.
				if (CommonUtil.checkStartsWith(pluginname,
						"ext_")) {
					setExtResourceBundle(app, menuid, pluginname, info);
				} else {
					info.setPluginName(pluginname);
					setResourceBundle(app, menuid, pluginname, info);
				}

			}
		}
		// The copy gets new PARAS and child lists but holds the same PARA and child DescContainer
		// objects, so a PARA changed through the copy changes the original as well.
		DescContainer descContainer = getCopyDesc(descriptionContainer);
		info.getAreaDescContainer(0).addDescContainer(descContainer);
		FavouriteButton button = new FavouriteButton(descContainer);
		button.initializeButton();
		String xIndx = descContainer.getParasItemValue("xIndex");
		String yIndx = descContainer.getParasItemValue("yIndex");
		// Integer.parseInt throws NumberFormatException when xIndex or yIndex is missing or not a
		// number; there is no default position.
		button.setXIndex(Integer.parseInt(xIndx));
		button.setYIndex(Integer.parseInt(yIndx));
		// Plugin checks run only when the AppId matched an application; an unknown AppId skips
		// straight to the license check. A failed plugin check hides and disables the button and
		// gives it no popup menu.
		if (!"true".equalsIgnoreCase(isExec) && null != app) {
			if (false == validatePluginOrExt(app, pluginname)) {
				button.setEnabled(false);
				button.setVisible(false);
				return button;
			}
		}
		// A license failure leaves the button visible but disabled, again without the delete
		// popup.
		if (false == button.validateLicense()) {
			button.setEnabled(false);
			return button;
		}
		button.setFavPopupMenu(descContainer.getDescName());
		return button;
	}

	/**
	 * Returns a shallow copy of the desc; a null PARAS on the original becomes an empty PARAS on
	 * the copy.
	 */
	private static DescContainer getCopyDesc(DescContainer orgDesc) {
		DescContainer desc = new DescContainer();
		desc.setDescName(orgDesc.getDescName());
		PARAS paras = orgDesc.getPARAS();
		PARAS pars = new PARAS();
		if (null != paras) {
			for (PARA para : paras.getPARA()) {
				pars.addPARA(para);
			}
		}
		desc.setPARAS(pars);
		for (DescContainer subdescs : orgDesc.getDescContainer()) {
			desc.addDescContainer(subdescs);
		}
		return desc;
	}

	/**
	 * Validates the application and the plugin.
	 * 
	 * @param app
	 *            - Application object.
	 * @param plugin
	 *            - plugin string.
	 * @return true if both valid, false otherwise.
	 */
	private static boolean validatePluginOrExt(Application app, String plugin) {
		// The application license is checked before any plugin lookup, so an unlicensed
		// application fails here whatever the plugin name.
		if (false == app.isLicensed()) {
			logger.debug("application  associated with this button is not have license");
			return false;
		}
		// A null plugin name becomes the empty string, which passes only if the list holds an
		// empty entry.
		String tmpPlugin = null == plugin ? "" : plugin.trim();
		List<String> pluginList = null;
		// The test here is contains, not a prefix test, so any name holding "ext_" anywhere is
		// checked against the filtered extension paths of the application's links.
		if (tmpPlugin.contains("ext_")) {
			String[] exts = FrameworkCommandProcessor.getInstance()
					.getFilteredExtPaths(app.getExtsFromLinks());
			pluginList = Arrays.asList(exts);
		} else {
			List<String> filteredStartupPlugins = ApplicationUtilities
					.getFilteredStartupPlugins(app.getNormalPluginNames());
			pluginList = filteredStartupPlugins;
		}

		// The trimmed name must equal one list entry exactly; otherwise the plugin counts as
		// absent on the server.
		if (null == pluginList || false == pluginList.contains(tmpPlugin)) {
			logger.warn("The plugin Associated with the button  not exist in server"
					+ tmpPlugin);
			return false;
		}
		return true;

	}

	/**
	 * Get the updated button name.
	 */
	@Override
	protected String getUpdatedButtonName() {
		// Uses the full name after replacePopupMenuMnemonic, the same treatment the resolved
		// function name gets.
		return ApplicationUtilities
				.replacePopupMenuMnemonic(getFullName());
	}

	@Override
	public synchronized void initializeButton() {
		// The parent builds the child components first, so the loop below can give each of them
		// the drop target.
		super.initializeButton();

		// Add selection listener which takes care of notifying the selection
		// of the button
		addSelectionListener(FavouriteStateMgr.getInstance());

		// Drop target is set for button and its components.
		DraggableButtonDropTargetListener targetButtonListener = getDragListener();

		// One DropTarget is set on the button and on every child, so a drag over the icon or the
		// label reaches the same listener.
		DropTarget dropTarget = new DropTarget(this, targetButtonListener);

		setDropTarget(dropTarget);

		Component[] components = this.getComponents();
		if (null != components) {
			for (Component comp : components) {
				if (null != comp) {
					comp.setDropTarget(dropTarget);
				}
			}
		} else {
			logger.trace("Favourite Button in unknown state");
		}

	}

	@SuppressWarnings("unused")
	protected void setMouseAdapter() {
		MouseAdapter buttonMouseAdapter = new MouseAdapter() {

			@Override
			public void mouseEntered(MouseEvent paramMouseEvent) {

				setBorder(new BevelBorder(
						BevelBorder.RAISED));
			}

			@Override
			public void mouseExited(MouseEvent paramMouseEvent) {

				setBorder(new EmptyBorder(2, 2, 2, 2));
			}
		};

	}

	/**
	 * The single Delete item asks for confirmation; Yes calls FavouriteUI.deleteAll, which removes
	 * all favourites, not just this one, and any other answer only clears the selection state.
	 */
	protected void setFavPopupMenu(String name) {
		// Popup menu for delete.
		JPopupMenu popupMenu = new JPopupMenu();

		// Delete item for the title
		JMenuItem delete = new JMenuItem(FavouriteConst
				.getString("DeleteFavourites"));
		delete.setName("Delete");
		delete.setMnemonic('D');
		delete.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(
					ActionEvent actionEvent) {
				int ret = FavouriteMsgDialog.showConfDialog(FavouriteConst
						.getString("FavouriteMsg.Confirm"),
						FavouriteConst.getString("DeleteConfirm"),
						FloatingAppPanel.getInstance()); // NON NLS

				if (ret == JOptionPane.YES_OPTION) {
					FavouriteUI.getInstance().deleteAll();
				} else {
					FavouriteStateMgr.getInstance().resetSelectedState();
				}
			}
		});
		popupMenu.add(delete);

		// Adding the popup to the item/button.
		setPopupMenu(popupMenu);

	}

	/**
	 * Detaches the button before it is discarded: for each child it clears the drop target, popup
	 * contents, transfer handler and mouse-motion listeners. It then clears the button's own popup
	 * and drop target, its icon and image components, and finally every child.
	 */
	protected void remove() {
		for (Component comp : getComponents()) {
			comp.setDropTarget(null);
			if (comp instanceof JComponent) {
				JComponent com = (JComponent) comp;
				if (null != com.getComponentPopupMenu()) {
					com.getComponentPopupMenu().removeAll();
				}
				com.setTransferHandler(null);
			}
			MouseMotionListener[] listeners = comp.getMouseMotionListeners();
			if (null != listeners) {
				for (int i = 0; i < listeners.length; i++) {
					if (null != listeners[i]) {
						comp.removeMouseMotionListener(listeners[i]);
						listeners[i] = null;
					}
				}

			}
		}
		setPopupMenu(null);
		setDropTarget(null);
		removeIconComponent();
		removeImageComponent();
		removeAll();
	}

	@Override
	protected void executeCommand() {
		// A command refused by checkPermittedPath returns silently, without logging or a dialog.
		String tmpcommand = getCommand();

		if(false == ExecutableLinkDialog.checkPermittedPath(tmpcommand, true)){
			return;
		}
		
		logger.info("Executing command " + tmpcommand);
		// A false result from CommonUtil.executeCommand shows the error text in the favourites
		// confirm dialog.
		boolean result = CommonUtil.executeCommand(tmpcommand, false);
		logger.info("Command Result " + result);
		if (!result) {
			FavouriteMsgDialog.showConfDialog(FavouriteConst
					.getString("FavouriteMsg.Confirm"), FavouriteConst
					.getString("ExecutableError.Title")
					+ FavouriteConst.getString("CmdFavouriteError"),
					FloatingAppPanel.getInstance());
		}
	}

	/**
	 * A button with no valid command always passes; otherwise the command must pass the license
	 * check and then the security check, in that order.
	 */
	protected boolean validateLicense() {
		boolean isValidCmd = hasValidCommand();
		String command = getCommand();
		CommandManager cmdInstance = CommandManager.getInstance();

		if (null != command && isValidCmd) {
			// license check
			boolean verification = cmdInstance
					.isCommandLicensed(command);
			if (false == verification) {
				logger.warn("The startup command has not licensed " + command);
				return false;
			}

			verification = cmdInstance.securityInfoCheck(command);
			if (false == verification) {
				logger.warn("The startup command has no security rights "
						+ command);
				return false;
			}

		}
		return true;
	}

	@Override
	protected void processClick(Object source) {
		// Executable favourites are not run on click; the dialog only shows the stored command
		// text. This test comes before the enabled test, so a disabled executable favourite still
		// shows it.
		if (isExecutable()) {
			String title = FavouriteConst.getString("infoDialog_title");
			String mesgInformation = FavouriteConst.getString("exeFav_info");
			OptionPane.showMessageDialog(this, mesgInformation + getCommand(),
					title, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if(false == isEnabled()){
			logger.debug("button is disabled so processClick will not happen");
			return ;
		}
		DescContainer descContainer = getDescContainer();
		try {
			// FavouriteParser.validate may throw FavouriteExp, which the catch below turns into
			// the error dialog.
			FavouriteParser.getInstance().validate(
					descContainer.getParasItemValue("AppId"),
					descContainer.getParasItemValue("command"),
					descContainer.getParasItemValue("pluginid"),
					descContainer.getParasItemValue("menuid"), false,
					descContainer.getParasItemValue("action"));

			String appId = descContainer.getParasItemValue("AppId");
			boolean isValidCmd = hasValidCommand();
			String command = getCommand();

			CommandManager cmdInstance = CommandManager.getInstance();

			// license check
			if (false == this.validateLicense()) {
				logger.trace("License and Security is Invalid for Button");
				return;
			}

			// The blank-frame flag is set from the menu item before the launch below, so the
			// launch uses that setting.
			handleBlankFrameTaskForClick(descContainer, appId);

			// Brings the application up, throwing FavouriteExp if it is still not running
			// afterwards.
			handleLaunchApplicationTaskForClick(appId);

			// Clears any flag left from an earlier run, so only an exception from this invocation
			// triggers the fallback below.
			CommandManager.getInstance().setExceptionFlag(command, false);
			if (null != command && isValidCmd) {
				// The parent's m_commandProcessor is used when set; otherwise the button acts as
				// the command processor.
				if (m_commandProcessor != null) {
					cmdInstance.invoke(command, m_commandProcessor);
				} else {
					cmdInstance.invoke(command, this);
				}

				boolean exception = CommandManager.getInstance()
						.getExceptionFlag(command);
				// When the command reported an exception, the application is shown with a blank
				// frame and the flag is cleared again.
				if (exception) {
					ApplicationManager.getInstance().setBlankFrame(true);
					try {
						ApplicationManager.getInstance().showApplication(appId);
					} catch (InvalidApplicationException e) {
						logger.trace("Application cannotbe launched");
					}
					CommandManager.getInstance().setExceptionFlag(command,
							false);
				}
				// A valid command ends the click here; the action fallback runs only when no valid
				// command is configured.
				return;

			}
			// If it not finds a valid command then it checks for valid
			// action,
			// where the action can have valid command or simply have a
			// swing action
			// associated with it.
			handleActionTaskForClick(source);
		}

		catch (FavouriteExp e) {
			FavouriteMsgDialog.showConfDialog(FavouriteConst
					.getString("FavouriteMsg.Confirm"), FavouriteConst
					.getString("ExecutableError.Title")
					+ FavouriteConst.getString("CmdFavouriteError"),
					FloatingAppPanel.getInstance());

		} catch (InvalidApplicationException exp) {
			logger.trace(exp.getMessage());
		}
	}

	private void handleActionTaskForClick(Object source) throws FavouriteExp {

		// The action is created lazily on first use through the parent's initAction.
		if (null == this.getAction()) {
			super.initAction();
		}
		// reaching here
		// means no valid
		// command associated with the button.
		if (null != this.getAction() && this.getAction().isActionEnabled()) {
			ActionEvent event = new ActionEvent(
					source,
					ActionEvent.ACTION_PERFORMED, null);
			this.getAction().actionPerformed(event);
		} else {
			// A missing or disabled action is reported as FavouriteExp, which processClick shows
			// as the error dialog.
			throw new FavouriteExp("Favourite execution failed");
		}
	}

	private void handleLaunchApplicationTaskForClick(String appId)
			throws InvalidApplicationException, FavouriteExp {
		// An application that is already running is only shown; otherwise it is launched with the
		// flag true.
		if (ApplicationLauncher.getAppLauncher().isAppLaunched(appId)) {
			ApplicationManager.getInstance().showApplication(appId);
		} else {
			ApplicationManager.getInstance().launchApplication(appId, true);
		}

		if (false == ApplicationLauncher.getAppLauncher().isAppLaunched(appId)) {
			logger.trace("launching the application " + appId + " has failed");
			throw new FavouriteExp("application launching has failed");
		}

	}

	private void handleBlankFrameTaskForClick(
			DescContainer descContainer, String appId) {
		// A blank frame is the default when the application, its popup manager or the menu item
		// for menuid is missing.
		boolean blankInternalFrame = true;
		Application application = ApplicationManager.getInstance()
				.getApplication(appId);
		if (null != application) {
			AppPopupMenuManager popupMenuManager = application
					.getPopupMenuManager();
			if (null != popupMenuManager) {
				AppMenuItemProperties menuItem = popupMenuManager
						.getAppMenuItemProperties(descContainer
								.getParasItemValue("menuid"),
								/* menu ID */
								true);
				if (null != menuItem) {
					blankInternalFrame = menuItem.isBlankInteralFrame();
				}
			}
		}
		ApplicationManager.getInstance().setBlankFrame(blankInternalFrame);
	}

	@Override
	protected void processTextClick(Object source) {
		// A click on the text behaves the same as a click on the button.
		processClick(source);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	@Override
	public DataFlavor[] getTransferDataFlavors() {
		// The favourite data flavor is the only one offered.
		DataFlavor[] flavors = { FavouriteConst.getDataFlavor() };
		return flavors;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return (null != flavor) ? flavor.equals(FavouriteConst.getDataFlavor())
				: false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer
	 * .DataFlavor)
	 */
	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		// Returns the live button, not a copy, so the drop listener gets this very component; any
		// other flavor yields null and a log line instead of UnsupportedFlavorException.
		if (flavor != null && flavor.equals(FavouriteConst.getDataFlavor())) {
			return this;
		}
		logger.info("Flavours mismatch " + flavor
				+ " : FavouriteButton Flavor");
		return null;
	}

	@Override
	protected String getAppName() {
		// Executable favourites and unknown AppIds give an empty name rather than null.
		if (!isExecutable()) {

			String appid = getDescContainer()
					.getParasItemValue("AppId");
			Application app = ApplicationManager.getInstance()
					.getApplication(appid);
			if (null != app) {
				return app.getName();
			}
		}

		return "";
	}

	public String getAppId() {
		return getDescContainer().getParasItemValue("AppId");
	}

	/**
	 * Executable favourites read "name" fresh on each call; application favourites build the name
	 * once and cache it until resetFunctionName.
	 */
	protected String getFunctionName() {
		if (isExecutable()) {
			return getDescContainer().getParasItemValue("name");
		} else {
			if (null == functionalName) {
				// Relies on getUIObject having attached the desc under a CommStyleInfo; any other
				// root parent makes this cast fail.
				CommStyleInfo commInfo = (CommStyleInfo) getDescContainer()._getRootParent();

				String name = getDescContainer().getParasItemValue(
						"name");
				String modifiedName = getDescContainer().getParasItemValue(
						"modifiedName");
				// The name value is used as a resource key when the CommStyleInfo has a string for
				// it; otherwise the raw value is kept.
				if (null != commInfo.getResString(name)) {
					name = commInfo.getResString(name);
				}

				name = ApplicationUtilities.replacePopupMenuMnemonic(name);
				commInfo = null;

				// A non-empty modifiedName wins. For example, with modifiedName "Reports" and a
				// resolved name "Open File", functionalName is "Reports" while actualName stays
				// "Open File".
				if (modifiedName != null && !modifiedName.isEmpty()) {
					functionalName = modifiedName;
				} else {
					functionalName = name;
				}
				actualName = name;
			}

			return functionalName;

		}
	}

	/**
	 * 
	 * @param button
	 *            favourite button.
	 */
	@Override
	protected void initAction(FavouriteButton button) {
		super.initAction(button);
	}

	@Override
	protected void initAction() {
		super.initAction();

	}

	/**
	 * Executable favourites use the description. Otherwise the top-level menus are searched in
	 * order, and the first one holding menuid gives a tooltip such as "Editor - File - Doc1". If
	 * the item sits in a nested menu "Recent" under File, it reads "Editor - File - Recent -
	 * Doc1".
	 */
	protected String getFavbuttonTooltip() {
		if (isExecutable()) {
			return getDescription();
		} else {

			String appID = getDescContainer()
					.getParasItemValue("AppId");
			AppPopupMenuManager popupManager = ApplicationManager.getInstance()
					.getAppPopUpMenuManager(appID);
			// An unknown AppId has no popup manager, so no tooltip is given.
			if (null == popupManager) {
				return null;
			}
			MenuSet menuset = popupManager.getMenuset();
			int menuCount = menuset.getMenuCount();
			Menu menu = null;
			Menu parentMenu = null;
			StringBuffer buffer = null;

			for (int i = 0; i < menuCount; i++) {
				menu = menuset.getMenu(i);

				parentMenu = getParentMenu(menu, getMenuID());
				if (parentMenu != null) {
					// The capacity of 5 is only an initial size; the buffer grows as parts are
					// appended.
					buffer = new StringBuffer(5);
					buffer.append(getAppName()).append(" - ");
					buffer.append(ApplicationUtilities
							.replacePopupMenuMnemonic(menu.getText()));
					if (parentMenu != menu) {
						buffer.append(" - ").append(
								ApplicationUtilities
										.replacePopupMenuMnemonic(parentMenu
												.getText()));
					}

					buffer.append(" - ").append(this.getFunctionName());
					return buffer.toString();
				}

			}

		}
		// Null means no menu of the application holds this button's menu id.
		return null;
	}

	/**
	 * Searches depth first and returns the innermost Menu that directly holds a component with the
	 * given ID. Submenus are searched before the submenu's own ID is compared, so a match inside
	 * wins over a Menu whose own ID matches.
	 */
	private Menu getParentMenu(Menu menu, String menuItemID) {
		String id = null;
		int count = menu.getMenuComponentCount();
		Component compnt = null;
		Component parent = null;

		for (int i = 0; i < count; i++) {
			compnt = menu.getMenuComponent(i);

			if (compnt instanceof Menu) {
				parent = getParentMenu((Menu) compnt, menuItemID);
				if (null != parent) {
					return (Menu) parent;
				}
			}

			id = (compnt instanceof IComminiProperties) ? ((IComminiProperties) compnt)
					.getID()
					: null;
			if (id != null && id.equals(menuItemID)) {
				return menu;
			}
		}

		return null;
	}

	/**
	 * Moves the button to a free grid slot near the panel's popup point, or near the origin when
	 * there is none. It then stores the indexes and marks the change for commit.
	 */
	protected void saveState() {

		FavouritePanel panel = FavouriteUI.getInstance().getPanel();
		Point popupPoint = panel.getPopupPoint();
		if (null == popupPoint) {
			popupPoint = new Point(0, 0);
		}
		Point newPoint = DraggableButton.getAvailableXY(panel,
				popupPoint);

		setXIndex(newPoint.x);
		setYIndex(newPoint.y);
		storeXYInfo();
		setNeedCommit(true);
	}

	@Override
	public void fireControlClick() {
		// Toggles single selection, using state 1 for selected and 0 for not selected, then
		// repaints the title.
		if (isSingleSelected()) {
			setSingleSelected(false);
			setState(0);

		} else {
			setSingleSelected(true);
			setState(1);
		}
		getTitleComponent().repaint();

	}

	/**
	 * Chooses the extension style by which links the application has: with both the default and
	 * the product link, the merged style of both is read; with one, only that style path is read.
	 * With neither, nothing is loaded and info gets no plugin name.
	 */
	private static void setExtResourceBundle(Application application,
			String menuId, String extName, CommStyleInfo info) {
		List<String> allLinks = application.getAllLinks();
		boolean readFromDefault = false;
		boolean readFromProduct = false;
		String defaultLink = LinkUtil.getDefaultLink(extName);
		String productLink = LinkUtil.getProductLink(extName);
		CommStyleInfo commStyleInfo = null;

		readFromDefault = allLinks.contains(defaultLink);
		readFromProduct = allLinks.contains(productLink);

		// For an extension named "ext_abc" this gives "conf/ext_abc/app/menu", read for example
		// from "style/defaultstyle/conf/ext_abc/app/menu".
		String relativePath = "conf/" + extName
				+ "/app/menu";

		if (readFromDefault && readFromProduct == true) {
			commStyleInfo = CommStyleManager.getInstance()
					.getCommonStyleFromDefaultAndProductStyleOfExtPath(
							relativePath, extName);
		} else if (readFromDefault) {
			commStyleInfo = CommStyleManager.getInstance()
					.getCommonStyleFileByPath(
							"style/defaultstyle/" + relativePath);
		} else if (readFromProduct) {
			commStyleInfo = CommStyleManager.getInstance()
					.getCommonStyleFileByPath(
							"style/productstyle/" + relativePath);
		}

		if (null != commStyleInfo) {
			info.setPluginName(extName);
			Resource resource = commStyleInfo.getResource();
			if (null != resource) {
				info.setPluginResource(resource);
			}
			FavouriteConst.setResource(commStyleInfo, info);

		}

	}

	/**
	 * Reads the "menu" style of the plugin found by folder name; if no plugin or no style is
	 * found, info keeps only its plugin name.
	 */
	private static void setResourceBundle(Application application,
			String menuId, String pluginname, CommStyleInfo info) {

		CommStyleInfo commStyleInfo = null;
		Plugin plugin = PluginManager.getInstance()
				.getPluginFromFolder(pluginname);
		if (null != plugin) {
			commStyleInfo = plugin.getIntegrateCommStyleReader()
					.getCommStyleInfo("menu");
		}
		if (null != commStyleInfo) {
			Resource resource = commStyleInfo.getResource();
			if (null != resource) {
				info.setPluginResource(resource);
			}
			FavouriteConst.setResource(commStyleInfo, info);
		}
	}

	@Override
	protected ImageIcon getImage() {
		return super.getImage();
	}

	/**
	 * The listener overrides dragEnter. When a drag carrying the favourite flavor enters, the
	 * dragged DraggableButton is deselected through fireClickAction(false).
	 */
	private DraggableButtonDropTargetListener getDragListener() {
		DraggableButtonDropTargetListener dragButtonListener = new DraggableButtonDropTargetListener(
				this, FavouriteStateMgr.getInstance(), FavouriteUI
						.getInstance().getPanel(), FavouriteConst
						.getDataFlavor()) {
			// Obj is the component which notifies us the drag enter.
			@Override
			public void dragEnter(DropTargetDragEvent dtde) {
				if (null == this.dataFlavor) {
					return;
				}

				if (dtde.isDataFlavorSupported(this.dataFlavor)) {
					Transferable transferable = dtde.getTransferable();

					if (null != transferable
							&& transferable
									.isDataFlavorSupported(this.dataFlavor)) {
						Object obj = null;

						// Any failure reading the transfer data is logged; obj stays null, so
						// nothing is deselected.
						try {
							try {
								obj = transferable
										.getTransferData(this.dataFlavor);
							} catch (Exception ex) {
								throw new ImapClientException(ex.getMessage());
							}

						} catch (ImapClientException exception) {
							FavouriteButton.logger.error("Failed to get drag object");
						}

						// Deselects the favourite if it is dragged to title
						// bar.
						if (obj instanceof DraggableButton) {
							DraggableButton draggedButton = (DraggableButton) obj;
							draggedButton.fireClickAction(false);
						}
					}
				}
			}

		};
		return dragButtonListener;
	}

	public boolean isCommandConfigured() {
		// True when the parent's hasValidCommand finds a valid command.
		return this.hasValidCommand();
	}

	/**
	 * Returns the function name, adding the first character of the menu item's "mnemonic" value in
	 * parentheses for the zh_cn locale. With trailing dots the mark goes before them: "Open..."
	 * with mnemonic "O" scans back from index 6 to index 3 and inserts at 4, giving "Open(O)...".
	 */
	public String localeName(FavouriteButton button) {
		
		char[] mnemonicArr = new char[0];
		String applicationId = button.getDescContainer().getParasItemValue("AppId");
		Application application = ApplicationManager.getInstance().getApplication(applicationId);
		if ( null != application) {
			AppPopupMenuManager popupMenuManager = application.getPopupMenuManager();
			if ( null != popupMenuManager ) {
				AppMenuItemProperties menuItemValue = popupMenuManager.getAppMenuItemProperties(button.getDescContainer().getParasItemValue("menuid"), true);
				if ( null != menuItemValue ) {
					String paraValue = menuItemValue.getParaValue("mnemonic");
					if ( paraValue != null ) {
						mnemonicArr = paraValue.toCharArray();
					}
				}
			}
		}
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(button.getFunctionName());
		// The locale is compared without case, and an empty or missing mnemonic leaves the name
		// unchanged.
		if ( ResourceMng.getInstance().getLocaleString().equalsIgnoreCase("zh_cn") && mnemonicArr.length>0 ) {
			String mnemonics = "("+mnemonicArr[0]+")";
			int dotIndx = strBuffer.lastIndexOf(".");
			// A dot that is not the last character, as in "a.b", leads to a plain append:
			// "a.b(O)".
			if ( dotIndx>0 && strBuffer.toString().length()-1 == dotIndx ) {
				while ( strBuffer.charAt(dotIndx) == '.' ){
					dotIndx--;
				}
				strBuffer.insert(dotIndx+1, mnemonics);
			}else{
				strBuffer.append(mnemonics);
			}
		}
		
		return strBuffer.toString();
	}

	public String getActualName() {
		return actualName;
	}

	public void resetFunctionName() {
		// Only the cached display name is cleared; actualName keeps its value until
		// getFunctionName rebuilds both.
		this.functionalName = null;
	}

	@Override
	public String getDescName(){
		// The name stored in the desc container is preferred; the parent's name is used only when
		// it is null.
		String str = getDescContainer().getDescName();
		if ( str == null ) {
			return super.getDescName();
		}
		return str;
	}
}
