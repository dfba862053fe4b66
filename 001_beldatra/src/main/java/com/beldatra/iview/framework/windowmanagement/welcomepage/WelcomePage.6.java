package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.PathManager;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButtonDropTargetListener;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableLayout;
import com.beldatra.iview.framework.windowmanagement.welcomepage.exception.ButtonInfoException;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTarget;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class WelcomePage extends InternalFrame implements IButtonStateListerer, IMenuClickListener {

	/**
	 * Localized message resource holder
	 */
	static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/framework/windowmanagement/Res");
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(WelcomePage.class, "IVIEW");
	private HashSet<KeyStroke> managingFocusForwardTraversalKeys = null;

	private JPanel foregroundPanel = null;

	private ArrayList<String> filteredCommandsTempList = null;

	/**
	 * This is the list of WelcomeButtons stored based on tree view structure.
	 */
	private ArrayList<WelcomeTextButton> treeBtnList = new ArrayList<WelcomeTextButton>(
			10);

	/**
	 * This is the list of WelcomeButtons for the buttons that don't belong to
	 * any categories.
	 */
	private List<WelcomeTextButton> enableList = new ArrayList<WelcomeTextButton>(
			10);

	/**
	 * This is the list of buttons which are selected in the context menu
	 * (including the buttons that belong to any categories and user-defined
	 * buttons)
	 */
	private List<WelcomeTextButton> selectedList = null;

	private CommStyleInfo exeCommstyle = null;

	private AreaDescContainer areaDesc = null;

	private DescContainer exeDescContainer = null;

	private transient WorkbenchManager workbenchManager = null;

	private JPanel mainPanel = null;
	
	private JPanel workbenchMainPanel = null;

	/**
	 * This method process the keyboard actions and determines the corresponding
	 * workbench buttons based on keyboard movements
	 * 
	 * @param currentAction
	 *            3 for the previous workbench, 4 for the next one
	 */
	private void processkeyActionforWorkBench(final int currentAction) {
		int curPosition = 0;
		int newPosition = 0;
		WorkbenchButton selectedWBench = null;
		Component currentComp = KeyboardFocusManager
				.getCurrentKeyboardFocusManager().getFocusOwner();
		final ArrayList<WorkbenchInfo> allWorkbenches = workbenchManager
				.getAllWorkbenches();

		final List<WorkbenchButton> actualList = getActualWBList(allWorkbenches);

		selectedWBench = workbenchManager.getSelectedWBench();

		int size = actualList.size();

		// curPosition stays 0 when the selected workbench id is not in the list, so navigation
		// then starts from the first workbench.
		for (int index = 0; index < size; index++) {
			if (selectedWBench.getWorkbenchId().equals(
					actualList.get(index).getWorkbenchId())) {
				curPosition = index;
				break;
			}
		}
		// The position is only moved when the list is non-empty and focus is not on the root pane.
		// Otherwise newPosition stays 0 and the first workbench in vertical order is clicked
		// again. An empty list still reaches get(0) below.
		if (size > 0 && !(currentComp instanceof JRootPane)) {
			switch (currentAction) {
			case 3:
				// Wraps backwards: with 4 workbenches and the current one at position 0, (0 - 1 +
				// 4) % 4 = 3 selects the last one. The added size keeps the operand non-negative,
				// since % on a negative int stays negative in Java.
				newPosition = (curPosition - 1 + size) % size;
				break;
			case 4:
				newPosition = (curPosition + 1) % size;
				break;
			default:
				break;
			}
		}
		actualList.get(newPosition).processClick();
		selectedWBench = workbenchManager.getSelectedWBench();

		workbenchMainPanel.getAccessibleContext().setAccessibleName(
				res.getString("accessible_workbenchname") + " "
						+ selectedWBench.getFullName());
	}

	/**
	 * This method maps the workbench to workbench yaxis value relatively
	 * 
	 * @param allWorkbenches
	 */
	private List<WorkbenchButton> getActualWBList(
			final ArrayList<WorkbenchInfo> allWorkbenches) {
		int size = allWorkbenches.size();
		List<WorkbenchButton> wblist = new ArrayList<WorkbenchButton>(size);
		Map<Integer, WorkbenchButton> actualwbList = new HashMap<Integer, WorkbenchButton>(
				size);
		WorkbenchInfo info;
		WorkbenchButton btn;
		int yPosition;
		for (int i = 0; i < size; i++) {
			info = allWorkbenches.get(i);
			btn = workbenchManager.getWorkBenchByName(allWorkbenches.get(i)
					.getName());
			yPosition = workbenchManager.getWorkBenchByName(info.getName())
					.getYPosition();
			// The map is keyed by y position, so two workbenches with the same y value keep only
			// the later one and the other drops out of keyboard navigation.
			actualwbList.put(yPosition, btn);
		}

		// Sorting the y keys ascending gives top-to-bottom order. Map iteration order alone would
		// not, because a HashMap does not keep key order.
		List sortedKey = new ArrayList(actualwbList.keySet());
		Collections.sort(sortedKey);

		for (int i = 0; i < sortedKey.size(); i++) {
			wblist.add(actualwbList.get(sortedKey.get(i)));
		}
		return wblist;
	}

	/**
	 * This method gets the next or previous button which is visible from the
	 * list and selects the same.
	 * 
	 * @param action
	 *            0 for the next button, 1 for the previous one
	 */
	private void getNextPreviousList(final int action) {

		int count = 0;
		boolean selectionChanged = false;
		List<WelcomeTextButton> wblist = workbenchManager
				.getSelectedWPButtons();
		int size = wblist.size();
		int maxX = 0;
		int maxY = 0;
		int axisX = 0;
		int axisY = 0;
		int xindex = 0;
		int yindex = 0;
		
		boolean isButtonSelected = false;
		for (int i = 0; i < size; i++) {
			final WelcomeTextButton button = wblist.get(i);
			PARA parasItem = button.getDescContainer().getParasItem("xIndex");
			xindex = Integer.parseInt(parasItem.getValue().trim());
			parasItem = button.getDescContainer().getParasItem("yIndex");
			yindex = Integer.parseInt(parasItem.getValue().trim());
			maxX = Math.max(maxX, xindex);
			maxY = Math.max(maxY, yindex);
			boolean oldSelected = button.isSingleSelected();
			if (oldSelected) {
				isButtonSelected = true;
				axisX = xindex;
				axisY = yindex;
			}
		}
		// With no selected button, the search starts at cell (0,0) for either direction and the
		// requested step is not applied.
		if (false == isButtonSelected) {
			axisX = 0;
			axisY = 0;
		} else {
			switch (action) {
			case 0:
				axisX++;
				break;
			case 1:
				axisX--;
				break;
			default:
				// An action other than 0 or 1 ends the method without changing the selection.
				return;
			}
		}
		// This is an upper bound on grid cells to visit before giving up. For maxX = 2 and maxY =
		// 1 it is 3 * 2 = 6 cells. When either max is 0 the grid is a single row or column, so the
		// larger side length is used.
		int totalCheckPoints = Math.max(maxX + 1, maxY + 1);
		if (maxX > 0 && maxY > 0) {
			totalCheckPoints = (maxX + 1) * (maxY + 1);
		}
		// The loop runs at most totalCheckPoints + 1 passes, so it ends even when no visible,
		// enabled button exists. In that case the selection is left unchanged.
		while (false == selectionChanged && count <= totalCheckPoints) {
			count++;
			for (int i = 0; i < size; i++) {
				final WelcomeTextButton button = wblist.get(i);
				PARA parasItem = button.getDescContainer().getParasItem("xIndex");
				xindex = Integer.parseInt(parasItem.getValue().trim());
				parasItem = button.getDescContainer().getParasItem("yIndex");
				yindex = Integer.parseInt(parasItem.getValue().trim());
				// axisX <= maxX rejects the column one past the end that the initial step can
				// produce, so that pass finds nothing and the row wrap below moves on.
				if (yindex == axisY && xindex == axisX && axisX <= maxX
						&& button.isVisible() && button.isEnabled()) {
					button.fireClickAction(true);
					mainPanel
							.getAccessibleContext()
							.setAccessibleName(
									res.getString("acessible_shortcutselect")
											+ " " + button.getFullName());
					foregroundPanel.scrollRectToVisible(new Rectangle(button
							.getX(), button.getY(),
							DraggableLayout.getDefaulFixedWidth(),
							DraggableLayout.getDefaulFixedHeigth()));
					// Stops at the first match, so only one button is clicked per key press.
					return;
				}
			}
			if (action == 0) {
				// Forward order walks each row left to right, then the next row, and wraps from
				// the bottom-right cell back to (0,0).
				if (axisX >= maxX && axisY >= maxY) {
					axisX = 0;
					axisY = 0;
				} else if (axisX < maxX) {
					axisX++;
				} else if (axisX >= maxX && axisY < maxY) {
					axisY++;
					axisX = 0;
				}
			}
			if (action == 1) {
				// Backward order is the mirror image: from (0,0) it wraps to the bottom-right cell
				// (maxX,maxY). The initial step can leave axisX at -1, which this branch handles
				// as the wrap case.
				if (axisX <= 0 && axisY <= 0) {
					axisX = maxX;
					axisY = maxY;
				} else if (axisX > 0) {
					axisX--;
				} else if (axisY > 0) {
					axisY--;
					axisX = maxX;
				}
			}
		}
	}

	/**
	 * User pressed away up and down. Implements those keys
	 * 
	 * @param action
	 *            3 for up, 4 for down
	 */
	private void getUpDownList(final int action) {
		List<WelcomeTextButton> wblist = workbenchManager
				.getSelectedWPButtons();
		int size = wblist.size();
		WelcomeTextButton button = null;
		WelcomeTextButton button1 = null;
		boolean oldSelected = false;
		PARA parasItem = null;
		int axisX = 0;
		int axisY = 0;
		int xindex = 0;
		int yindex = 0;
		// Only the first selected button is used. If none is selected, the search starts from
		// column 0, row 0.
		for (int i = 0; i < size; i++) {
			button = wblist.get(i);
			oldSelected = button.isSingleSelected();
			if (!oldSelected) {
				continue;
			}
			parasItem = button.getDescContainer().getParasItem("xIndex");
			axisX = Integer.parseInt(parasItem.getValue().trim());
			parasItem = button.getDescContainer().getParasItem("yIndex");
			axisY = Integer.parseInt(parasItem.getValue().trim());
			break;
		}
		switch (action) {
		case 3:
			axisY--;
			break;
		case 4:
			axisY++;
			break;
		// An action other than 3 or 4 leaves the selection unchanged.
		default:
			return;
		}
		for (int i = 0; i < size; i++) {
			button1 = wblist.get(i);
			parasItem = button1.getDescContainer().getParasItem("xIndex");
			xindex = Integer.parseInt(parasItem.getValue().trim());
			parasItem = button1.getDescContainer().getParasItem("yIndex");
			yindex = Integer.parseInt(parasItem.getValue().trim());
			// Rows below zero are never matched. Moving up from the top row or down past the last
			// row clicks nothing and does not wrap.
			if (yindex == axisY && xindex == axisX && axisY >= 0) {
				button1.fireClickAction(true);
				mainPanel
						.getAccessibleContext()
						.setAccessibleName(
								res.getString("acessible_shortcutselect") + " "
										+ button1.getFullName());
				break;
			}
		}
	}

	/**
	 * Process Focus for Welcome Page.
	 */
	private void setFocusTraverlsKeys() {
		// Only plain Tab moves focus forward, so other key strokes reach the page's own key
		// handling.
		this.setFocusTraversalKeys(
				KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				this.getManagingFocusForwardTraversalKeys());
	}

	/**
	 * Returns the forward focus traversal keys (Tab)
	 * 
	 * @return Set
	 */
	private HashSet<KeyStroke> getManagingFocusForwardTraversalKeys() {
		// The set is built once and reused, so later calls return the same instance holding only
		// Tab with no modifiers.
		if (managingFocusForwardTraversalKeys == null) {
			managingFocusForwardTraversalKeys = new HashSet<KeyStroke>();
			managingFocusForwardTraversalKeys.add(KeyStroke.getKeyStroke(
					KeyEvent.VK_TAB, 0));
		}
		return managingFocusForwardTraversalKeys;
	}

	/**
	 * Creates the welcome button described by the given container.
	 * 
	 * @param desc
	 * @return the button, or null if it has no name, is not licensed or has an
	 *         invalid workbench id
	 */
	private WelcomeTextButton createWelcomeTextButton(final DescContainer desc) {
		WelcomeTextButton button = null;
		final String name = desc.getParasItemValue("name");
		// A missing or blank name skips the button entirely and the method returns null.
		if (null == name || name.trim().length() == 0) { /** This field is mandatory */
			return button;
		}
		final String commandID = desc
				.getParasItemValue("command");
		boolean isLicensed = CommandManager.getInstance().isCommandLicensed(
				commandID);
		// Unlicensed commands get no button, and callers receive null.
		if (false == isLicensed) {
			return button;
		}

		if (ConfigUtilities.isDraggableLayout()) {
			String wbId = desc
					.getParasItemValue("workbenchid");
			// A non-blank id that is not a known workbench drops the button. A missing or blank id
			// is rewritten in the descriptor itself to the default workbench.
			if (false == workbenchManager.isValidWBId(wbId)) {
				if (null != wbId && wbId.trim().length() != 0) {
					LOGGER.trace("Workbench id" + wbId + "for " + name
							+ "welcomebutton is invalid");
					return button;

				} else {
					// No workbench given: place the button in the default one
					wbId = "_default_iview_workbenches";
					desc.setParasItem("workbenchid", wbId, true);
				}
			}
			button = (DraggableButton) DraggableButton.getUIObject(desc);
			// Only selected buttons are initialized and registered for selection events.
			// Unselected ones are returned uninitialized.
			if (button.isSelected()) {
				((DraggableButton) button).initializeButton();
				button.addSelectionListener(this);
			}
		} else {
			button = (WelcomeTextButton) WelcomeTextButton.getUIObject(desc);

			if (button.isSelected()) {
				button.initializeButton();
				button.addSelectionListener(this);
			}
		}
		return button;

	}
	
	private CommStyleInfo readExeCommInfo() {
		final StringBuffer path = new StringBuffer(16);
		path.append("integrate/").
				append(SubsystemManager.getInstance().
						getIntegratePath()).append('/').append("welcomebutton");
		CommStyleInfo info = null;

		if (isAllUsersLocation()) {
			info = CommStyleManager.getInstance().getAllUsersCommonStyleFile(
					path.toString());
		} else {
			info = CommStyleManager.getInstance().getUserCommonStyleFile(
					path.toString());
		}
		return info;
	}

	private void writeExeCommInfo(final DescContainer desc) {
		// The three containers are created lazily and linked once. Later calls append to the same
		// exeDescContainer, so each write stores every descriptor added so far.
		if (null == exeCommstyle) {
			exeCommstyle = new CommStyleInfo();
		}
		if (null == areaDesc) {
			areaDesc = new AreaDescContainer();
			exeCommstyle.addAreaDescContainer(areaDesc);
		}
		if (null == exeDescContainer) {
			exeDescContainer = new DescContainer("welcomebuttonsetting");
			areaDesc.addDescContainer(exeDescContainer);
		}
		exeDescContainer.addDescContainer(desc);
		// A failed write is logged and ignored. The descriptor stays in memory and is written
		// again on the next call.
		try {
			writeToUser(exeCommstyle);
		} catch (final IOException e) {
			LOGGER.trace("Unable to write to user" + e);
		}
	}

	void writeToUser(final CommStyleInfo info) throws IOException {
		final String path = buildUserPath() + "integrate/"
				+ SubsystemManager.getInstance().getIntegratePath()
				+ "/welcomebutton.xml";
		writeToPath(info, path);
	}

	void writeToPath(final CommStyleInfo info, final String path)
			throws IOException {
		final CommStyleParserFactory parserFactory = CommStyleParserFactory
				.getInstance();
		final IProfileParser profileParser = parserFactory
				.createProfileParser();
		// A missing info or parser skips the write and only logs it, so the caller sees no
		// exception in that case.
		if (null != info && null != profileParser) {
			OutputStream outputStream = null;
			try {
				outputStream = new ByteArrayOutputStream();
				info.marshal(outputStream);
				// The XML is marshalled into memory first and written as one string, so nothing is
				// written to the path if marshalling throws.
				profileParser.write(outputStream.toString(), path);
			} finally {
				if (null != outputStream) {
					try {
						outputStream.close();
					} catch (final IOException ex) {
						LOGGER.error("Error occured during closing stream");
					}
				}
			}

		} else {
			LOGGER.trace("CommStyleInfo is : " + info + " Profileparser is : "
					+ profileParser);
		}
	}

	private String buildUserPath() {
		final String customPath = PathManager.getInstance().getUserInfoPath();
		// A non-empty configured user-info path takes precedence over the persistence location
		// setting.
		if (null != customPath && customPath.length() > 0) {
			return customPath;
		}
		final int location = getIWBExtension().getPersistenceLocation();
		switch (location) {
		// Persistence location 1 selects the all-users directory. Any other value falls back to
		// the per-user directory.
		case 1:
			return CommStyleManager.getInstance().getAllUsersInfoStyleDir();
		default:
			return CommStyleManager.getInstance().getUserDir();
		}
	}

	/**
	 * Gets the module names and removes the welcome buttons of the
	 * corresponding commands
	 * 
	 * @param moduleList
	 */
	public void filterWelcomeButton(final ArrayList moduleList) {
		LOGGER.trace("Begin filterWelcomeButton, Total modules= " + moduleList);
		// Nothing happens when the module list is empty, the welcome page is disabled, or the
		// foreground panel has not been built.
		if (null == moduleList || moduleList.size() == 0
				|| false == ConfigUtilities.isEnableWelcomePage()
				|| null == foregroundPanel) {
			return;
		}
		final ArrayList<String> filteredCommands = getFilteredCommandsList(
				moduleList, null);
		final int filteredCount = filteredCommands.size();
		for (final String command : filteredCommands) {
			removeButtonByCommandID(command);
		}
		if (filteredCount > 0) {
			// Workbench infos are rebuilt after removal so the workbench manager no longer holds
			// the removed buttons.
			getWorkBenchInfos();
		}
		/**
		 * To arrange welcomebuttons properly in workbench once after filtering
		 */
		if (filteredCount > 0 && ConfigUtilities.isDraggableLayout()
				&& workbenchManager.isFreshLoading()) {
			arrangeIconByName(workbenchManager.getSelectedWBenchId());
		} 
		/**
		 *To sort welcomebutton based on the saved order
		 */
		else if (filteredCount > 0
				&& ConfigUtilities.isDraggableLayout()
				&& !workbenchManager.isFreshLoading()) {
			sortBySavedOrder();
		}
		else if (filteredCount > 0) {
			refreshWelcomePage();
		}
		if (filteredCount > 0) {
			scrollToWorkbench();
		}
		LOGGER.trace("End filterWelcomeButton");
	}

	private void getWorkBenchInfos() {
		if (ConfigUtilities.isDraggableLayout()) {
			loadWorkBenchInfos(true);
		}
	}

	private ArrayList<String> getFilteredCommandsList(
			final ArrayList moduleList, final String command) {
		ArrayList<String> filteredCommands = new ArrayList<String>(1);
		final HashMap map = CommandManager.getInstance()
				.getModuleToCommandIDMap();
		int filterListSize = moduleList.size();
		String moduleID = null;
		String commandID = null;
		ArrayList cmdIDList = null;
		int commandIDListSize = 0;
		for (int i = 0; i < filterListSize; i++) {
			moduleID = (String) moduleList.get(i);
			cmdIDList = (ArrayList) map.get(moduleID);
			if (cmdIDList != null) {
				commandIDListSize = cmdIDList.size();
				for (int j = 0; j < commandIDListSize; j++) {
					commandID = (String) cmdIDList.get(j);
					LOGGER.trace("Remove welcomebuttons by commandID = '"
							+ commandID + "' in module:" + moduleID);
					filteredCommands.add(commandID);
					// When a command is given and found, the result is only that command and the
					// collection so far is discarded. With null, every command of every listed
					// module is collected.
					if (null != command && command.equals(commandID)) {
						filteredCommands = new ArrayList<String>(1);
						filteredCommands.add(commandID);
						return filteredCommands;
					}
				}
			}
		}
		return filteredCommands;
	}

	private boolean isFilteredWelcomeButton(final String command) {
		boolean isFiltered = false;
		// The filtered list is computed on the first call that finds failed modules and then
		// cached. Modules that fail later are not seen.
		if (null == filteredCommandsTempList) {
			final ArrayList<String> moduleList = FrameworkCommandProcessor
					.getInstance().getFailedModules();
			if (null == moduleList || moduleList.size() == 0 || null == command
					|| command.trim().length() == 0) {
				return isFiltered;
			}
			filteredCommandsTempList = getFilteredCommandsList(moduleList, null);
		}
		isFiltered = filteredCommandsTempList.contains(command);
		return isFiltered;
	}

	/**
	 * Removes the welcomebuttons related to the given commandID from
	 * selectedList, enableList and treeBtnList.
	 * 
	 * @param commandID
	 */
	private void removeButtonByCommandID(final String commandID) {
		String command = null;
		ArrayList<WelcomeTextButton> removedButtons = new ArrayList<WelcomeTextButton>(1);

		// Matches are collected first and removed after each loop, because removing by index while
		// iterating would skip elements.
		int btnListSize = selectedList.size();

		for (int i = 0; i < btnListSize; i++) {
			try {
				try {
					command = selectedList.get(i).getCommand();
					if (commandID.equals(command)) {
						// Only the draggable layout also detaches the button from its workbench
						// and from the saved button set.
						if (ConfigUtilities.isDraggableLayout()) {
							workbenchManager
									.removeWelcomeButton(selectedList.get(i));
							removeButtonInfoFromButtonSet(selectedList.get(i));
						} 
						removedButtons.add(selectedList.get(i));
					}
				} catch (final Exception e) {
					throw new ImapClientException(e.getMessage());
				}
			} catch (final ImapClientException e) {
				LOGGER.error("Failed to remove button "
						+ selectedList.get(i));

			}
		}
		selectedList.removeAll(removedButtons);

		// removedButtons is not reset before the tree loop, so enableList matches are passed to
		// treeBtnList.removeAll as well. That has no effect unless the same button sits in both
		// lists.
		removedButtons = new ArrayList<WelcomeTextButton>(1);
		btnListSize = enableList.size();
		for (int i = 0; i < btnListSize; i++) {
			try {
				try {
					command = enableList.get(i).getCommand();
					if (commandID.equals(command)) {
						removedButtons.add(enableList.get(i));
					}

				} catch (final Exception e) {
					throw new ImapClientException(e);
				}
			} catch (final ImapClientException e) {
				LOGGER.error("Failed to remove button "
						+ enableList.get(i));

			}
		}
		enableList.removeAll(removedButtons);

		btnListSize = treeBtnList.size();
		for (int i = 0; i < btnListSize; i++) {
			try {
				try {
					command = treeBtnList.get(i).getCommand();

					if (commandID.equals(command)) {
						removedButtons.add(treeBtnList.get(i));
					}
				} catch (final Exception e) {
					throw new ImapClientException(e);
				}
			} catch (final ImapClientException ex) {
				LOGGER.error("Failed to remove button "
						+ treeBtnList.get(i));
			}
		}
		treeBtnList.removeAll(removedButtons);
	}

	/**
	 * This method adds the draggable button and sets the index values
	 * 
	 * @param button
	 * @param xIndex
	 * @param yIndex
	 */
	public void addDraggableButton(final DraggableButton button,
			final int xIndex, final int yIndex) {
		button.setXIndex(xIndex);
		button.setYIndex(yIndex);
		setDraggableTarget(button);
		foregroundPanel.add(button);
		// A selected button is moved to z-order 0, the front, so it paints above overlapping
		// buttons.
		if (button.isSingleSelected()
				&& foregroundPanel.getComponentZOrder(button) > 0) {
			foregroundPanel.setComponentZOrder(button, 0);
		}
	}

	/**
	 * This method sets the drag and drop property for the button components.
	 * 
	 * @param button
	 */
	private void setDraggableTarget(final DraggableButton button) {
		DataFlavor dataFlr = null;
		try {
			dataFlr = DraggableButton.getDragAndDropPanelDataFlavor();

		} catch (final ClassNotFoundException e) {
			// A missing flavor class leaves the flavor null, and the drop listener is still
			// installed with it.
			dataFlr = null;
		}
		DropTarget dropTarget = null;
		dropTarget = new DropTarget(button,
				new DraggableButtonDropTargetListener(button, this,
						foregroundPanel, dataFlr));
		synchronized (button) {
			button.setDropTarget(dropTarget);
			// Child components get the same drop target, so drops land on the button even over its
			// label or icon.
			for (final Component comp : button.getComponents()) {
				comp.setDropTarget(dropTarget);
			}
		}
	}

	/**
	 * This method adds the draggable button to the panel
	 * 
	 * @param button
	 */
	public Point addDraggableButton(final DraggableButton button) {
		int xIndex = button.getXIndex();
		int yIndex = button.getYIndex();
		addDraggableButton(button, xIndex, yIndex);
		return new Point(xIndex, yIndex);
	}

	/**
	 * Adds the button to or removes it from the enable list unless it is
	 * enabled by the user
	 */
	private void refreshDialog(final WelcomeTextButton btn) {
		// Buttons the user enabled are never toggled here. For the rest, each call flips
		// membership in enableList.
		if (btn.isUserEnable()) {
			return;
		}
		if (enableList.contains(btn)) {
			enableList.remove(btn);
		} else {
			enableList.add(btn);
		}
	}

	/**
	 * This method is to load the welcomebutton infos into the workbench
	 * manager.
	 * 
	 * @param reload
	 */
	protected void loadWorkBenchInfos(final boolean reload) {
		// Nothing is loaded before selectedList exists. With reload set, existing infos are
		// cleared first so buttons are not added twice.
		if (null == selectedList) {
			return;
		}
		if (reload) {
			workbenchManager.removeAllWorkbenchInfos();
		}
		for (final WelcomeTextButton button : selectedList) {
			workbenchManager.addWorkBenchInfo(button);
		}

	}

	/**
	 * This method get the all loaded buttons.
	 * 
	 * @return Set
	 */
	protected final Set<WelcomeTextButton> getAllLoadedButtons() {
		// The set removes buttons present in both the selected and enable lists.
		final HashSet<WelcomeTextButton> set = new HashSet<WelcomeTextButton>(1);
		set.clear();
		for (final WelcomeTextButton button : selectedList) {
			set.add(button);
		}
		for (final WelcomeTextButton button : enableList) {
			set.add(button);
		}
		return set;
	}

	public void showAddExecutableLink(final Window owner,
			final WorkbenchInfo wbinfo) throws ButtonInfoException {
		showAddExecutableLink(owner, wbinfo, null);
	}

	public void showAddExecutableLink(final Window owner,
			final WorkbenchInfo wbinfo, final String title)
			throws ButtonInfoException {
		addLink(owner, wbinfo, false, true, title);
	}

	public void addExecutableLink(final WorkbenchInfo wbinfo,
			final WelcomeButtonInfo exeLink) throws ButtonInfoException {
		addLink(wbinfo, exeLink, true);
	}

	@Deprecated
	public void addFunctionalLink(final WorkbenchInfo wbinfo,
			final WelcomeButtonInfo link) throws ButtonInfoException {
		addLink(wbinfo, link, false);
	}

	public void showAddFunctionalLink(final Window owner,
			final WorkbenchInfo wbinfo) throws ButtonInfoException {
		showAddFunctionalLink(owner, wbinfo, null);
	}

	public void showAddFunctionalLink(final Window owner,
			final WorkbenchInfo wbinfo, final String title)
			throws ButtonInfoException {
		addLink(owner, wbinfo, false, false, title);
	}
}
