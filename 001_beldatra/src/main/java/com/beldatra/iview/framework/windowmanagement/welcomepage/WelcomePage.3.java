package com.beldatra.iview.framework.windowmanagement.welcomepage;
import com.beldatra.iview.commstyle.commini.CheckBoxMenuItem;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableLayout;
import com.beldatra.iview.framework.windowmanagement.welcomepage.exception.ButtonInfoException;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Internal frame that shows the welcome buttons of the selected workbench and
 * handles copying, arranging, default-button settings and link modification.
 */
public class WelcomePage extends InternalFrame implements IButtonStateListerer,
		IMenuClickListener {
	static ResourceBundle res = ResourceMng
			.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/framework/windowmanagement/Res");

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			WelcomePage.class, "IVIEW");

	private static final String PARA_NAME_IS_DEFAULT = "isDefault";

	private static final String PARA_VALUE_IS_DEFAULT_TRUE = "true";

	private static final String DEFAULT_BUTTON_MENU = "default_Button";

	protected Point popupPoint = null;

	private JPanel foregroundPanel = null;

	private ArrayList<WelcomeTextButton> buttonArray = new ArrayList<WelcomeTextButton>(
			10);

	private ConcurrentHashMap<WelcomeTextButton, CommStyleInfo> commMap = new ConcurrentHashMap<WelcomeTextButton, CommStyleInfo>(
			20);

	private List<WelcomeTextButton> enableList = new ArrayList<WelcomeTextButton>(
			10);

	private List<WelcomeTextButton> selectedList = null;

	private AddLinkDialog treeDialog = null;

	private transient WorkbenchManager workbenchManager = null;

	private transient ButtonClipboard clipboard = null;

	private List<String> workBenchList = new ArrayList<String>(10);

	public DraggableButton copyPastedButton(WelcomeTextButton button,
			String selectedWbenchId) {
		// Rejects a null id or an id with no matching workbench before anything is copied.
		if ((selectedWbenchId == null || workbenchManager.getWorkbenchById(
				selectedWbenchId).isEmpty())) {
			LOGGER.trace("Invalid work bench inforamtion");
			return null;
		}
		if (null == button || !button.isEnabled() || !button.isVisible()) {
			LOGGER
					.trace("Invalid Button || Button is disabled or not visible ");
			return null;
		}
		DraggableButton copyButton = doCopyPatse(button, selectedWbenchId,
				false);
		if (null == copyButton) {
			return copyButton;
		}
		// The copy is shown only when pasted into the workbench on screen; a paste into another
		// workbench is stored but not added to the panel.
		if (ResourceUtil.areEquals(selectedWbenchId, workbenchManager
				.getSelectedWBenchId())) {
			foregroundPanel.add(copyButton);
		}
		// Runs after the button is placed so the layout and scroll below use its final position.
		copyButton.fireClickAction(false);
		foregroundPanel.doLayout();
		foregroundPanel.scrollRectToVisible(new Rectangle(copyButton.getX(),
				copyButton.getY(), DraggableLayout.getDefaulFixedWidth(),
				DraggableLayout.getDefaulFixedHeigth()));
		// Saving happens before the workbench manager and listeners are told about the new button.
		saveWelcomeButtonInfo(selectedWbenchId);
		workbenchManager.addWorkBenchInfo(copyButton);
		// Event type 0 is used for a pasted button; a modified button in modifylinkDialog uses 1.
		workbenchManager.fireWelcomeButtonEvent(copyButton, 0);
		return copyButton;
	}

	private DraggableButton addCopiedButtonsInfo(DescContainer copyDesc,
			CommStyleInfo style, String selectedWbenchId) {
		DraggableButton copyButton = (DraggableButton) DraggableButton
				.getUIObject(copyDesc);
		copyButton.setPopupMenu(getButtonPopupMenu(copyButton));
		copyButton.addSelectionListener(this);
		// The popup position only applies to the workbench on screen; a copy into another
		// workbench keeps the layout position it already had.
		if (ResourceUtil.areEquals(selectedWbenchId, workbenchManager
				.getSelectedWBenchId())) {
			setDragabbleXY(copyButton, popupPoint);
			copyButton.storeXYInfo();
		}

		copyButton.setWorkbenchId(selectedWbenchId);
		setDraggableTarget(copyButton);
		// Only non-executable buttons are tracked in commMap and, when user-enabled, in
		// enableList.
		if (false == (copyButton.isExecutable())) {
			if (copyButton.isUserEnable()) {
				enableList.add(copyButton);
			}
			commMap.put(copyButton, style);
		}
		addButtonInfoToButtonSet(copyButton);
		selectedList.add(copyButton);
		workBenchList.add(copyButton.getWorkbenchId());
		copyButton.setButtonPasted(true);
		// Runs after the copy is registered in the lists above.
		deleteExistingButton(copyButton);
		modifylink(copyButton, false);
		return copyButton;
	}

	private DescContainer getCopyDesc(DescContainer orgDesc, String OrgName,
			String selectedWbenchId) {
		DescContainer desc = new DescContainer();
		desc.setDescName(orgDesc.getDescName());
		PARAS paras = orgDesc.getPARAS();
		// get orginal paras and add to new paras
		String paraNameStr = "name";
		PARAS pars = new PARAS();
		if (null != paras) {
			for (PARA para : paras.getPARA()) {
				if (null != para && null != para.getName()
						&& ResourceUtil.areEquals(para.getName(), paraNameStr)) {
					PARA namePara = new PARA();
					namePara.setName("name");
					String dispName = OrgName;
					// A null source name becomes the empty string, so the copy still gets a name
					// parameter.
					dispName = (null == dispName) ? "" : dispName;
					// A nonzero count is added as a suffix, so a copy of "Mail" with count 2 is
					// named "Mail(2)"; with 0 the name stays unchanged.
					int val = getAvailableCopyCount(dispName, selectedWbenchId);
					if (val != 0) {
						dispName = dispName + '(' + val + ')';
					}
					namePara.setValue(dispName);
					pars.addPARA(namePara);
					continue;
				} else {
					PARA namePara = new PARA();
					// the default flag is not carried over to the copy
					if (null != para && PARA_NAME_IS_DEFAULT.equals(para.getName())) {
						continue;
					}

					// A null parameter is still added as an empty PARA, so the parameter count
					// stays the same.
					if (null != para) {
						namePara.setName(para.getName());
						namePara.setValue(para.getValue());
					}

					pars.addPARA(namePara);
				}
			}

		}
		desc.setPARAS(pars);

		// add sub desc items
		for (DescContainer subdescs : orgDesc.getDescContainer()) {
			desc.addDescContainer(subdescs);
		}
		return desc;
	}

	public void arrangeIconByName(String workbenchid) {
		// Sorting is done only for the workbench that is currently shown; any other id, or null,
		// does nothing.
		if ((workbenchid == null || (!ResourceUtil.areEquals(workbenchManager
				.getSelectedWBenchId(), workbenchid))))
			return;
		ArrayList<WelcomeTextButton> selectedWBList = workbenchManager
				.getWPButtons(workbenchid);

		if (selectedWBList.isEmpty())
			return;
		List<WelcomeTextButton> visibleWBList = getVisibleItems(selectedWBList);
		Collections.sort(visibleWBList, DraggableButton.NAME_ORDER);
		// at most 100 buttons are shown
		int maxCount = (visibleWBList.size() > 100) ? 100 : visibleWBList
				.size();
		buttonArray.clear();
		DraggableButton button = null;
		for (int index = 0; index < maxCount; index++) {
			button = (DraggableButton) visibleWBList.get(index);
			// Index -1 clears the saved grid position so the layout places buttons again in name
			// order.
			button.setXIndex(-1);
			button.setYIndex(-1);
			buttonArray.add(button);
		}
		foregroundPanel.removeAll();
		refreshDraggableLayoutPanel(buttonArray);
	}

	private void sortBySavedOrder() {
		ArrayList<WelcomeTextButton> selectedWBList = workbenchManager
				.getSelectedWPButtons();

		List<WelcomeTextButton> visibleWBList = getVisibleItems(selectedWBList);
		// at most 100 buttons are shown
		int maxCount = (visibleWBList.size() > 100) ? 100 : visibleWBList
				.size();
		Iterator<WelcomeTextButton> itr = visibleWBList.iterator();
		buttonArray.clear();
		boolean hasNext = itr.hasNext();
		// Keeps the saved order and positions, unlike arrangeIconByName, which resets the indexes.
		for (int index = 0; hasNext && index < maxCount; index++, hasNext = itr
				.hasNext())
			buttonArray.add((DraggableButton) itr.next());
		foregroundPanel.removeAll();
		refreshDraggableLayoutPanel(buttonArray);
	}

	JPopupMenu getButtonPopupMenu(final WelcomeTextButton button) {
		// Create the popup menu.
		JPopupMenu popupMenu = new JPopupMenu() {
			private static final long serialVersionUID = 1L;

			@Override
			public void setVisible(boolean value) {
				// The popup only opens while this frame is selected; a request to show or hide it
				// at any other time is ignored, which also means it cannot be hidden then.
				if (false == isSelected()) {
					LOGGER.trace("WelcomePage is not visibile");
					return;
				}
				super.setVisible(value);
			}
		};

		// To add Modifylink in the popup; executable buttons need the launcher
		// extension to be modified
		JMenuItem modifyLink = new JMenuItem(res.getString("Modify_Link"));
		modifyLink.setName("WelcomePage_ModifyLink_MenuItem");
		// Modify mnemonic to accommodate accessibility
		modifyLink.setMnemonic('M');

		// Executable buttons are changed through the launcher extension, so the item is enabled
		// for them only when that extension exists.
		if (button.isExecutable()) {
			if (IWBLauncherFactory.isExtensionExist()) {
				modifyLink.setEnabled(true);
			} else {
				modifyLink.setEnabled(false);
			}
		} else {
			modifyLink.setEnabled(true);
		}
		modifyLink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					showModifyLink(null, new WelcomeButtonInfo(button));
				} catch (ButtonInfoException e1) {
					LOGGER.trace(e1);
				}
			}
		});

		JMenuItem removeLink = new JMenuItem(res.getString("Remove_Link"));
		removeLink.setName("WelcomePage_RemoveLink_MenuItem");
		// Modify mnemonic to accommodate accessibility
		removeLink.setMnemonic('R');
		removeLink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					showRemoveLink(null, new WelcomeButtonInfo(button));
				} catch (ButtonInfoException e1) {
					LOGGER.trace(e1);
				}
			}
		});
		// The remove item is enabled for removable buttons and always for executable ones.
		removeLink.setEnabled(button.isRemovable() || button.isExecutable());

		final CheckBoxMenuItem defaultMenu = new CheckBoxMenuItem();
		defaultMenu.setText(res.getString("Defaultmenu"));
		defaultMenu.setName(DEFAULT_BUTTON_MENU);
		defaultMenu.setMnemonic('F');
		defaultMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent ie) {
				if (ie.getSource() == defaultMenu) {

					LOGGER.info(" default menu state is changed for: " + button
							+ ",and state is selected "
							+ defaultMenu.isSelected());

					// Every welcome button of every workbench loses its default flag first, so at
					// most one button is default after the user checks the item; unchecking leaves
					// none.
					resetDefaultButton();
					if (defaultMenu.isSelected()) {
						button.setIsDefault(true);
						executeDefaultMenu(button);
					}

					foregroundPanel.validate();
					foregroundPanel.repaint();
					getContentPane().validate();
				}
			}
		});
		final JMenuItem defaultButton = new JMenuItem(res
				.getString("setAsDefault"));
		defaultButton.setName(DEFAULT_BUTTON_MENU);
		defaultButton.setMnemonic('D');
		defaultButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IWBLauncherFactory.getIWBMenu().executeDefaultMenu(button);
				ArrayList<WorkbenchInfo> allWorkbenches = workbenchManager
						.getAllWorkbenches();
				// Clears the flag on every button of every workbench, then marks only this one,
				// keeping a single default across workbenches.
				for (int i = 0; i < allWorkbenches.size(); i++) {
					WorkbenchButton btn = workbenchManager
							.getWorkBenchByName(allWorkbenches.get(i).getName());
					ArrayList<WelcomeTextButton> wpButtons = workbenchManager
							.getWPButtons(btn.getWorkbenchId());
					for (WelcomeTextButton wpbtn : wpButtons) {
						wpbtn.setIsDefault(false);
					}
				}
				button.setIsDefault(true);
				foregroundPanel.validate();
				foregroundPanel.repaint();
				getContentPane().validate();
			}
		});
		final JMenuItem downloadCau = new JMenuItem(res
				.getString("downClient"));
		downloadCau.setName("downloadCau");
		// Modify mnemonic to accommodate accessibility
		downloadCau.setMnemonic('N');
		downloadCau.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LOGGER.debug("Action performed for download cau");
				IWBLauncherFactory.getIWBMenu().executeDownloadCau(
						new WelcomeButtonInfo(button));
			}
		});

		popupMenu.add(modifyLink);
		popupMenu.add(removeLink);

		JMenuItem copyLink = new JMenuItem(res.getString("Copy_Link"));
		copyLink.setName("WelcomePage_CopyLink_MenuItem");
		copyLink.setMnemonic('C');
		copyLink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clipboard.copyButton((DraggableButton) button);
			}
		});
		copyLink.setEnabled(true);

		JMenuItem cutLink = new JMenuItem(res.getString("Cut_Link"));
		cutLink.setName("WelcomePage_CopyLink_MenuItem");
		cutLink.setMnemonic('T');
		cutLink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clipboard.cutButton((DraggableButton) button);
			}
		});
		cutLink.setEnabled(true);

		if (ConfigUtilities.isDraggableLayout()) {
			popupMenu.add(new JSeparator());
			popupMenu.add(cutLink);
			popupMenu.add(copyLink);
			popupMenu.add(defaultMenu);
			if (IWBLauncherFactory.isMenuExtensionExist()) {
				popupMenu.add(defaultButton);
				popupMenu.add(downloadCau);
			}
		}
		popupMenu.addPopupMenuListener(new PopupMenuListener() {

			public void popupMenuCanceled(PopupMenuEvent e) {
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				// The item exists only when default windows are enabled and the button is enabled;
				// its check state follows the button's stored default flag.
				defaultMenu.setVisible(ConfigUtilities
						.isDefaultOpenWindowEnable()
						&& button.isEnabled());
				defaultMenu.setSelected(button.isButtonDefault(button));

				if (IWBLauncherFactory.isMenuExtensionExist()) {
					defaultButton.setVisible(IWBLauncherFactory.getIWBMenu()
							.isDefaultMenuVisible());
					defaultButton.setEnabled(false == button
							.isButtonDefault(button));
					downloadCau.setVisible(IWBLauncherFactory.getIWBMenu()
							.isDownloadMenuVisible());
					downloadCau.setEnabled(IWBLauncherFactory.getIWBMenu()
							.isDownloadCAUMenuEnable(
									new WelcomeButtonInfo(button)));
				}
				// Lookups take booleanValue on the map value, so each of these four keys must be
				// in popupvisibilemap or a NullPointerException follows.
				modifyLink.setVisible(WelcomeManager.popupvisibilemap.get(
						WelcomeManager.WBpopupMenuItems.ModifyLink)
						.booleanValue());
				removeLink.setVisible(WelcomeManager.popupvisibilemap.get(
						WelcomeManager.WBpopupMenuItems.RemoveLink)
						.booleanValue());
				cutLink.setVisible(WelcomeManager.popupvisibilemap.get(
						WelcomeManager.WBpopupMenuItems.CutLink).booleanValue());
				copyLink.setVisible(WelcomeManager.popupvisibilemap.get(
						WelcomeManager.WBpopupMenuItems.CopyLink)
						.booleanValue());
				// Item visibility is recalculated on every show, so separators must be revalidated
				// after it rather than only once at construction.
				validateMenuSeparators(popupMenu);
			}
		});

		validateMenuSeparators(popupMenu);
		return popupMenu;
	}

	private void executeDefaultMenu(WelcomeTextButton button) {

		if (!ConfigUtilities.isDefaultOpenWindowEnable()) {
			return;
		}

		if (null == button) {
			return;
		}
		LOGGER.info("execute default menu action with for button :" + button
				+ "and is default button :" + button.isButtonDefault(button));
		DescContainer desc = button.getDescContainer();
		// Any existing isDefault parameter is removed before a new one is added, so the descriptor
		// never holds two copies of it.
		PARA parasItem = desc.getParasItem(PARA_NAME_IS_DEFAULT);
		if (null != parasItem) {
			desc.removeParasItem(parasItem);
		}
		if (button.isButtonDefault(button)) {
			parasItem = new PARA();
			parasItem.setName(PARA_NAME_IS_DEFAULT);
			parasItem.setValue(PARA_VALUE_IS_DEFAULT_TRUE);
			desc.addParasItem(parasItem);
		}
		// Marks the descriptor as changed so the new default state is written out later.
		button.setNeedCommit(true);

	}

	void resetDefaultButton() {
		ArrayList<WorkbenchInfo> allWorkbenches = workbenchManager
				.getAllWorkbenches();
		for (int i = 0; i < allWorkbenches.size(); i++) {
			WorkbenchButton workbench = workbenchManager
					.getWorkBenchByName(allWorkbenches.get(i).getName());
			ArrayList<WelcomeTextButton> welcomeButtons = workbenchManager
					.getWPButtons(workbench.getWorkbenchId());
			for (WelcomeTextButton button : welcomeButtons) {
				if (button.isButtonDefault(button)) {
					// The flag is cleared before executeDefaultMenu so that call removes the
					// isDefault parameter and does not add it back.
					button.setIsDefault(false);
					executeDefaultMenu(button);
				}
			}
		}
	}

	/**
	 * Opens the welcome button that is marked as default, if any.
	 */
	public void showDefaultOpenWindow() {

		if (!ConfigUtilities.isDefaultOpenWindowEnable()) {
			return;
		}

		if (!ConfigUtilities.isEnableWelcomePage() || !isVisible()) {
			LOGGER.info("Either  welcome page is not enable or not visible");
			return;
		}
		LOGGER.info("showing the default window is started");
		ArrayList<WorkbenchInfo> allWorkbenches = workbenchManager
				.getVisibleWorkbenches();

		boolean isDefaultFound = false;
		for (WorkbenchInfo workbenchInfo : allWorkbenches) {
			// Stops at the first visible default button found; workbenches later in the list are
			// not looked at.
			if (isDefaultFound) {
				break;
			}
			WorkbenchButton workbench = workbenchManager
					.getWorkBenchByName(workbenchInfo.getName());
			ArrayList<WelcomeTextButton> welcomeButtons = workbenchManager
					.getWPButtons(workbench.getWorkbenchId());
			for (WelcomeTextButton button : welcomeButtons) {
				if (null != button && button.isEnabled() && button.isVisible()
						&& button.isButtonDefault(button)) {
					/*
					 * set all the buttons not as default and then set this
					 * button as default
					 */
					LOGGER
							.info("from the users configuration file, it is found default button :"
									+ button);
					// Reapplies the default through resetDefaultButton so any other button still
					// flagged in the saved configuration is cleared.
					resetDefaultButton();
					button.setIsDefault(true);
					executeDefaultMenu(button);

					IWBLauncherFactory.getIWBMenu()
							.executeDefaultMenu(button);
					/** Expand folder of default open window */
					((WorkbenchButton) workbenchInfo.getButton())
							.processClick();

					/** Execute button for default open window */
					button.processClick(button.getTitleComponent());

					isDefaultFound = true; // default window found
					break;
				}

			}
		}

	}

	public void setDefaultButton(ButtonInfo info) {
		WelcomeTextButton button = info.getButton();
		button.setIsDefault(true);
		foregroundPanel.validate();
		foregroundPanel.repaint();
		getContentPane().validate();
	}

	protected void validateMenuSeparators(JPopupMenu popup) {

		Component[] array = popup.getComponents();
		// Starts as true so a separator before any visible item is hidden; each separator sets it
		// again, so a run of separators shows at most the first one after a visible item.
		boolean lastSeparator = true;
		Component tempComp = null;
		for (int i = 0; i < array.length; i++) {
			tempComp = array[i];
			if (tempComp instanceof JSeparator) {
				if (lastSeparator) {
					tempComp.setVisible(false);
				} else {
					tempComp.setVisible(true);
				}
				lastSeparator = true;
			} else if ((tempComp instanceof JMenu || tempComp instanceof JMenuItem)
					&& tempComp.isVisible()) {
				lastSeparator = false;
			}
		}
		// Second pass walks back from the end and hides every trailing separator until the first
		// visible component; index 0 is never visited because the first pass already hides a
		// leading separator.
		for (int i = array.length - 1; i > 0; i--) {
			tempComp = array[i];
			if (tempComp instanceof JSeparator) {
				tempComp.setVisible(false);
			} else if (tempComp.isVisible()) {
				break;
			}
		}
	}

	/*
	 * Modify link for the selected button
	 */
	private void modifylinkDialog(WelcomeButtonInfo buttonInfo, Window owner,
			String title) {
		WelcomeTextButton modifedbutton = null;
		boolean modified = false;
		WorkbenchCombo wbModified = null;
		WorkbenchButton selectedWB = null;
		if (ConfigUtilities.isDraggableLayout()) {
			selectedWB = workbenchManager.getSelectedWBench();
		}
		List<WelcomeTextButton> enabledList = getLinkDlgEnableList(selectedWB);
		WelcomeTextButton button = buttonInfo.getButton();
		WorkbenchCombo[] comboItems = getWorkbenchCombo(button);
		boolean isButtonDefault = button.isButtonDefault(button);
		// Executable buttons are edited on a clone; the original is changed only when the
		// extension reports a change, and a null clone or no change ends here.
		if (button.isExecutable()) {
			WelcomeButtonInfo cloneButton = WelcomeButtonInfo
					.createClone(buttonInfo);
			if (null == cloneButton)
				return;
			getIWBExtension().modifyButton(cloneButton);
			if (false == cloneButton.isButtonModified())
				return;
			WelcomeButtonInfo.copyButtonInfo(cloneButton, buttonInfo);
			modifedbutton = buttonInfo.getButton();
			modifylink(modifedbutton, true, buttonInfo.isIconModified());
			modified = buttonInfo.isButtonModified();
			String wbId = buttonInfo.getModifiedWBId();
			if (true == ConfigUtilities.isDraggableLayout()) {
				for (WorkbenchCombo combo : comboItems) {
					if (ResourceUtil.areEquals(combo.getId(), wbId)) {
						wbModified = combo;
						break;
					}
				}
			}
			// The default flag is taken before the edit and put back after it, so a modify never
			// drops the default.
			modifedbutton.setIsDefault(isButtonDefault);
		} else {
			WelcomeButtonModifyDialog modifyLinkDialog = new WelcomeButtonModifyDialog(
					button, owner, title, comboItems);
			modifyLinkDialog.setName("WelcomePage_modifyLinkDlg");
			modifyLinkDialog.setVisible(true);
			modifedbutton = modifyLinkDialog.getModifiedButton();
			modifylink(modifedbutton, true, modifyLinkDialog.isIconModified());
			/*
			 * Saving button information is required only one time
			 */
			saveWelcomeButtonInfo(null);
			modified = modifyLinkDialog.isButtonModified();
			wbModified = modifyLinkDialog.modifiedWorkbench();
		}
		/**
		 * For the selected button if user changes the name. does refresh in the
		 * dialog
		 */
		boolean isEnabledButton = enabledList.contains(modifedbutton);
		boolean isWbenchModSuccess = false;
		if ((modified || null != wbModified)
				&& ConfigUtilities.isDraggableLayout()) {
			clearClipboardOnUpdation(button);
			if (null != wbModified) {
				// Moving is tried only when a different workbench was chosen; otherwise the button
				// is just clicked again in place.
				isWbenchModSuccess = moveButtonDesc(workbenchManager
						.getSelectedWBench(), button, wbModified);
			} else {
				button.fireClickAction(false);
			}
			if (isWbenchModSuccess || modified) {
				workbenchManager.fireWelcomeButtonEvent(modifedbutton, 1);
			}
			String buttonId = ((DraggableButton) button).getWorkbenchId();
			// The link dialog is refreshed only when the button belongs to the workbench that was
			// selected at the start.
			if (isEnabledButton && null != buttonId && null != selectedWB
					&& null != treeDialog) {
				String selectedId = selectedWB.getWorkbenchId();
				if (ResourceUtil.areEquals(buttonId, selectedId)) {
					treeDialog.refreshDialog(enabledList);
				}
			}
		} else if (isEnabledButton && modified
				&& false == ConfigUtilities.isDraggableLayout()
				&& null != treeDialog) {
			treeDialog.refreshDialog(enabledList);
		}
	}

}
