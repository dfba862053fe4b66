package com.beldatra.iview.framework.windowmanagement.welcomepage;
import com.beldatra.iview.commstyle.commandmng.ICommandProcessor;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableLayout;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.PanelDropTargetListener;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.ScrollableDragPanel;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.WorkbenchDragPanel;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.WorkbenchDropTargetListener;
import com.beldatra.iview.framework.windowmanagement.welcomepage.exception.ButtonInfoException;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Class to handle the functionality of Welcome page.
 */
public class WelcomePage extends InternalFrame implements IButtonStateListerer,IMenuClickListener{



    static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/framework/windowmanagement/Res");


    /** Instance of iviewLogger class, that supports the log functionality. */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WelcomePage.class, "IVIEW");
    /**
     * One shared constraints object is reused for every wrapper panel. GridBagLayout copies the
     * constraints on add, but changing the fields affects every later add.
     */
    private static final GridBagConstraints GB_CONST = new GridBagConstraints();


    protected Point popupPoint = null;

    private JPanel foregroundPanel = null;
    private JPanel workbenchForePanel = null;

    private ArrayList<WelcomeTextButton> buttonArray = new ArrayList<WelcomeTextButton>(10);
    private ConcurrentHashMap<WelcomeTextButton, CommStyleInfo> commMap = new ConcurrentHashMap<WelcomeTextButton, CommStyleInfo>(
            20);
    private CommStyleInfo exeCommstyle = null;

    private transient WorkbenchManager workbenchManager = null;
    private transient ButtonClipboard clipboard = null;

    private FixedSplitPane splitPane = null;

    private List<String> workBenchList = new ArrayList<>(10);

    /**
     * Builds the workbench panel and the draggable link panel and fills them.
     */
    private void setupDraggableLayout() {
        WorkbenchLayout workbenchLayout = new WorkbenchLayout();
        workbenchForePanel = new WorkbenchDragPanel(workbenchLayout);
        workbenchForePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        workbenchForePanel.setOpaque(false);
        workbenchForePanel.setComponentPopupMenu(workbenchManager.getPopupMenu());
        workbenchForePanel.setDropTarget(new DropTarget(workbenchForePanel, new WorkbenchDropTargetListener(
                workbenchForePanel)));
        refreshWorkbenchPanel();

        DraggableLayout dragableLayout = new DraggableLayout();
        foregroundPanel = new ScrollableDragPanel(dragableLayout);
        foregroundPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        foregroundPanel.setOpaque(false);
        // If the drag-and-drop data flavor's class cannot be loaded, the drop target is still
        // installed, but with no flavor.
        try {
            foregroundPanel.setDropTarget(new DropTarget(foregroundPanel, new PanelDropTargetListener(foregroundPanel,
                    this, DraggableButton.getDragAndDropPanelDataFlavor())));
        } catch (ClassNotFoundException e) {
            foregroundPanel.setDropTarget(new DropTarget(foregroundPanel, new PanelDropTargetListener(foregroundPanel,
                    this, null)));
        }
        foregroundPanel.addMouseListener(showPopupMenuMouseAdapter);
        addResizeListener();
        fetchDraggableButtons();

        // Duplicates are reset and the buttons sorted before layout. When the sort reports a fresh
        // load, there are no usable stored positions, so the icons are arranged by name; otherwise
        // each stored X/Y is honoured.
        DraggableButton.resetDuplicates(buttonArray);
        boolean freshLoading = DraggableButton.sortDragableWelcomeTextButtons(buttonArray);
        workbenchManager.setFreshLoading(freshLoading);
        if (workbenchManager.isFreshLoading()) {
            arrangeIconByName(workbenchManager.getSelectedWBenchId());
        } else {
            refreshDraggableLayoutPanel(buttonArray);
        }
    }

    /**
     * Add hierarchy listener to revalidate the split pane while component get
     * resized.
     */
    private void addResizeListener() {
        foregroundPanel.addHierarchyBoundsListener(new HierarchyBoundsListener() {

            @Override
            public void ancestorMoved(HierarchyEvent e) {

            }

            @Override
            public void ancestorResized(HierarchyEvent e) {
                // The split pane may not exist yet when the first resize event arrives.
                if (null != splitPane) {
                    splitPane.revalidate();
                }
            }
        });
    }

    private void fetchDraggableButtons() {
        ArrayList<WelcomeTextButton> selectedWBList = workbenchManager.getSelectedWPButtons();
        int size = selectedWBList.size();
        // At most 100 buttons of the selected workbench are shown, and any further buttons are
        // dropped from buttonArray.
        int count = size > 100 ? 100 : size;
        buttonArray.clear();

        WelcomeTextButton button = null;
        for (int i = 0; i < count; i++) {
            button = selectedWBList.get(i);
            buttonArray.add(button);
        }
    }

    /**
     * Method to refresh the workbench panel en-tiled
     */
    private void refreshWorkbenchPanel() {
        workbenchForePanel.removeAll();
        ArrayList<WorkbenchButton> wbs = workbenchManager.retrieveWorkbenchButtons();
        for (WorkbenchButton wbButton : wbs) {
            if (wbButton.isSelected()) {
                workbenchForePanel.add(wbButton);
            }
        }
        workbenchForePanel.revalidate();
        workbenchForePanel.doLayout();
        workbenchForePanel.updateUI();
    }

    /**
     * Add components to the absolute positions as defined by the store position
     * (XY Index).
     * 
     * @param buttonArray
     */
    private void refreshDraggableLayoutPanel(ArrayList<WelcomeTextButton> buttonArray) {
        int count = buttonArray.size();
        int panelX = 0;
        int panelY = 0;

        DraggableButton button = null;
        // The number of grid columns comes from the screen width less 174 px, divided by the fixed
        // button width.
        int columnCount = (ScreenToolKit.getScreenWidth() - 174)
                / DraggableLayout.getDefaulFixedWidth();
        boolean newItem = true;
        Point point = new Point(panelX, panelY);
        for (int i = 0; i < count; i++) {
            button = (DraggableButton) buttonArray.get(i);
            newItem = true;
            point.x = button.getXIndex();
            point.y = button.getYIndex();
            // A button with a stored cell keeps that cell when the cell is still free. An unset
            // index (-1) or a cell already taken sends the button to the first free cell in scan
            // order.
            if (button.getXIndex() != -1 && button.getYIndex() != -1) {
                if (isButtonExistsinXY(new Point(button.getXIndex(), button.getYIndex())) == false) {
                    addDraggableButton(button);
                    newItem = false;
                }
            }
            if (newItem) {
                // panelX and panelY are not reset between buttons. Each new item therefore
                // continues the scan from the last free cell found, not from (0,0).
                while (isButtonExistsinXY(new Point(panelX, panelY))) {
                    panelX++;
                    // The cursor walks row-major across columnCount columns and wraps to the next
                    // row at the column limit. With a 1774 px screen and a 200 px fixed width,
                    // columnCount = 8, so (7,0) is followed by (0,1). If columnCount is 0, the
                    // modulo throws ArithmeticException.
                    if (panelX % columnCount == 0 && panelX != 0) {
                        panelY++;
                        panelX = 0;
                    }
                }
                addDraggableButton(button, panelX, panelY);
            }
            // If the button's stored position changed, the link definition is rewritten so that
            // the new cell persists.
            if (button.storeXYInfo()) {
                modifylink(button, true);
            }
        }
        workBenchList.clear();
        foregroundPanel.doLayout();
        workbenchForePanel.doLayout();
    }

    private boolean isButtonExistsinXY(Point xyIndex) {
        boolean exist = false;
        if (null != xyIndex && null != foregroundPanel) {
            Component[] buttons = foregroundPanel.getComponents();
            for (Component comp : buttons) {
                if (comp instanceof DraggableButton) {
                    DraggableButton temp = (DraggableButton) comp;
                    if (temp.getXIndex() == xyIndex.x && temp.getYIndex() == xyIndex.y) {
                        exist = true;
                        break;
                    }
                }
            }
        }
        return exist;
    }

    /**
     * Chooses the grid row count and cell insets from the number of items, so that fewer items get
     * more spacing. For example, with count 2 the side insets are 240/2 = 120. A count of 0, a
     * negative count or a count above 16 falls through to 5 rows with small insets.
     */
    private int getNumberOfRows(GridBagConstraints gridBagCons, int count) {
        if (0 < count && count <= 4) {
            gridBagCons.insets = new Insets(100, 240 / count, 100, 240 / count);
            return 4;
        } else if (4 < count && count <= 6) {
            gridBagCons.insets = new Insets(50, 90, 50, 90);
            return 3;
        } else if (6 < count && count <= 8) {
            gridBagCons.insets = new Insets(50, 60, 50, 60);
            return 4;
        } else if (count == 9) {
            gridBagCons.insets = new Insets(25, 90, 25, 90);
            return 3;
        } else if (9 < count && count <= 16) {
            gridBagCons.insets = new Insets(25, 60, 25, 60);
            return 4;
        }

        gridBagCons.insets = new Insets(5, 60, 5, 60);
        return 5;
    }

    /**
     * Method to wrap the given component in a transparent panel and add the
     * background image on the transparent panel.
     * 
     * @param comp
     * @param bkgIcon
     * @param vertAlignment
     * @param horizontalAlignment
     * @return
     */
    public JPanel wrapInBackgroundImage(JComponent comp, final Icon bkgIcon, final int vertAlignment,
            final int horizontalAlignment) {
        JPanel wrapperPanel = new JPanel(new GridBagLayout());
        comp.setOpaque(false);
        wrapperPanel.add(comp, GB_CONST);

        JLabel bkgImage = new JLabel(bkgIcon);
        // The label must not dictate the panel size, so that the wrapper sizes to comp.
        bkgImage.setMinimumSize(new Dimension(1, 1));
        bkgImage.setPreferredSize(new Dimension(1, 1));
        bkgImage.setHorizontalAlignment(horizontalAlignment);
        bkgImage.setVerticalAlignment(vertAlignment);
        wrapperPanel.add(bkgImage, GB_CONST);
        return wrapperPanel;
    }

    /**
     * Builds the right click menu of the welcome page.
     * 
     * @return JPopupMenu
     */
    private JPopupMenu getPopupMenu() {
        JPopupMenu popupMenu = new JPopupMenu();
        addCreationMenuItems(popupMenu);

        final JMenuItem rearrangeItems = new JMenuItem(res.getString("Arrange_Links"));
        rearrangeItems.setName("ArrangeIconByName");
        rearrangeItems.setMnemonic('A');
        final JMenuItem pasteItems = new JMenuItem(res.getString("Paste_Link"));
        pasteItems.setName("Paste");
        pasteItems.setMnemonic('P');

        pasteItems.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                pasteButton(FrameworkUtilities.getMainFrame(), workbenchManager.getSelectedWBench(), true);
            }
        });

        rearrangeItems.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                arrangeIconByName(workbenchManager.getSelectedWBenchId());
                scrollToWorkbench();
            }
        });

        // Arranging and pasting only exist in draggable layout mode. Arranging is enabled only
        // when the workbench has links, and pasting only when the clipboard holds a button.
        if (ConfigUtilities.isDraggableLayout()) {
            rearrangeItems.setEnabled(workbenchManager.getSelectedWPButtons().size() > 0);
            pasteItems.setEnabled(null != clipboard.getClipboardButton());

            popupMenu.add(new JSeparator());
            popupMenu.add(rearrangeItems);
            popupMenu.add(new JSeparator());
            popupMenu.add(pasteItems);
        }

        popupMenu.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                // Visibility is read again from the shared map each time the menu opens, so any
                // change to it applies without rebuilding the menu. A missing key would unbox null
                // and throw.
                rearrangeItems.setVisible(WelcomeManager.popupvisibilemap
                        .get(WelcomeManager.WBpopupMenuItems.ArrangeIconByName));
                pasteItems.setVisible(WelcomeManager.popupvisibilemap.get(WelcomeManager.WBpopupMenuItems.Paste));
                validateMenuSeparators(popupMenu);
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
                // no action to be performed while popup menu is cancelled
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                // no action to be performed, on popup menu gets invisible
            }
        });

        validateMenuSeparators(popupMenu);
        return popupMenu;
    }

    /**
     * Add "Create Function link" and "Create Execution link" in right click
     * popup menu.
     * 
     * @param popupMenu
     */
    private void addCreationMenuItems(JPopupMenu popupMenu) {
        final JMenuItem functionLink = new JMenuItem(res.getString("Create_Function_Link"));
        functionLink.setName("WelcomePage_functionLink_MenuItem");
        functionLink.setMnemonic('S');
        final JMenuItem exeLink = new JMenuItem(res.getString("CREATE") + getIWBExtension().getPopupMenuItemName());
        exeLink.setName("WelcomePage_exeLink_MenuItem");
        exeLink.setMnemonic('C');
        functionLink.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                WorkbenchInfo info = null;
                if (ConfigUtilities.isDraggableLayout()) {
                    info = new WorkbenchInfo(workbenchManager.getSelectedWBench());
                }
                try {
                    addLink(null, info, true, false, null);
                } catch (ButtonInfoException e1) {
                    LOGGER.trace(e1);
                }
            }
        });
        exeLink.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                WorkbenchInfo info = null;
                if (ConfigUtilities.isDraggableLayout()) {
                    info = new WorkbenchInfo(workbenchManager.getSelectedWBench());
                }

                try {
                    addLink(null, info, true, true, null);
                } catch (ButtonInfoException e1) {
                    LOGGER.trace(e1);
                }
            }
        });
        if (ConfigUtilities.isDraggableLayout()) {
            functionLink.setEnabled(null != workbenchManager.getSelectedWBench());
            exeLink.setEnabled(null != workbenchManager.getSelectedWBench());
        }
        popupMenu.add(functionLink);
        // When an extension exists, the execution-link item replaces the function-link item.
        if (IWBLauncherFactory.isExtensionExist()) {
            popupMenu.add(exeLink);
            popupMenu.remove(functionLink);
        }
        popupMenu.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                functionLink.setVisible(WelcomeManager.popupvisibilemap
                        .get(WelcomeManager.WBpopupMenuItems.CreateShortCut));
                // The execution-link item's visibility follows the extension menu, but only when
                // that menu extension exists.
                if (IWBLauncherFactory.isMenuExtensionExist()) {
                    exeLink.setVisible(IWBLauncherFactory.getIWBMenu().isCreateMenuVisible());
                }
                validateMenuSeparators(popupMenu);
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {

            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

            }
        });
    }

    /**
     * Method to perform paste button operation.
     * 
     * @param owner
     *            JFrame on which information box should be display to the user
     *            for error message.
     * @param selectedWBench
     *            WorkbenchButton where button linkHas pasted.
     * @param onMouseClick
     *            true if it is performed on clickAction or else false.
     * @return false if the clipboard is empty or the button already exists in
     *         the target workbench, or else true.
     * 
     */
    boolean pasteButton(JFrame owner, final WorkbenchButton selectedWBench, final boolean onMouseClick) {
        DraggableButton button = clipboard.getClipboardButton();

        if (null == button) {
            return false;
        }

        String srcWorkBench = button.getWorkbenchId();
        int clipboardType = clipboard.getClipboardType();
        DraggableButton pastedButton = null;
        boolean pasted = false;

        boolean sameWBench = (ResourceUtil.areEquals(srcWorkBench, selectedWBench.getWorkbenchId()));
        // clipboard type 1 is cut, 0 is copy
        if (clipboardType == 1
                && (sameWBench || !selectedReachedMaximumButtons(selectedWBench, 1, owner))) {
            if ((false == sameWBench) && isButtonExistWorkbench(button.getFullName(), selectedWBench.getWorkbenchId())) {
                OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(),
                        WelcomeUtilities.res.getString("Button_Exist"), 1);
                return false;
            }

            // A paste not triggered by a mouse click has no popup location, so the button is
            // placed from cell (1,1).
            addNewPoint(onMouseClick);
            pastedButton = cutPastedButton(button, selectedWBench.getWorkbenchId());
            if (false == sameWBench) {
                foregroundPanel.add(pastedButton);
                // The pasted button is brought to the top of the z-order so that it draws above
                // any overlapping buttons.
                if (foregroundPanel.getComponentZOrder(pastedButton) > 0) {
                    foregroundPanel.setComponentZOrder(pastedButton, 0);
                }
            }
            clipboard.clearClipboard();
            pasted = true;
        } else if (clipboardType == 0
                && false == selectedReachedMaximumButtons(selectedWBench, 1, owner)) {

            pastedButton = doCopyPatse(button, selectedWBench.getWorkbenchId(), true);
            if (null != pastedButton) {
                foregroundPanel.add(pastedButton);
                pastedButton.fireClickAction(false); // execute the link
                pasted = true;
            }
        }

        if (pasted && null != pastedButton) {
            updateInfo(pastedButton);
            foregroundPanel.doLayout();
            foregroundPanel.scrollRectToVisible(new Rectangle(pastedButton.getX(), pastedButton.getY(),
                    DraggableLayout.getDefaulFixedWidth(), DraggableLayout.getDefaulFixedHeigth()));
            saveWelcomeButtonInfo(srcWorkBench);

            workbenchManager.addWorkBenchInfo(pastedButton);

            workbenchManager.fireWelcomeButtonEvent(pastedButton, 0);
        }
        // This returns true even when nothing was pasted, for example when the capacity check
        // fails or the copy yields null. Only an empty clipboard or a duplicate button in the
        // target workbench returns false.
        return true;
    }

    private void addNewPoint(boolean onMouseClick) {
        if (false == onMouseClick) {
            popupPoint = new Point(1, 1);
        }
    }

    /**
     * Order matters here. The button is first removed from its old workbench and set, and a type-2
     * event is fired. Then it is re-homed and positioned, and its stale setting entry is deleted
     * before the link is rewritten and the button is re-added.
     */
    private DraggableButton cutPastedButton(DraggableButton pastedButton, String selectedWbenchId) {
        workbenchManager.removeWelcomeButton(pastedButton);
        removeButtonInfoFromButtonSet(pastedButton);
        workbenchManager.fireWelcomeButtonEvent(pastedButton, 2);
        pastedButton.setWorkbenchId(selectedWbenchId);
        setDragabbleXY(pastedButton, popupPoint);
        pastedButton.storeXYInfo();

        deleteExistingButton(pastedButton);
        modifylink(pastedButton, true);
        pastedButton.fireClickAction(false); // execute the link
        addButtonInfoToButtonSet(pastedButton);
        return pastedButton;
    }

    private void deleteExistingButton(DraggableButton button) {
        DescContainer descFound = null;
        DescContainer desc = null;
        String buttonName = null;
        CommStyleInfo info = commMap.get(button);
        if (null != info) {
            DescContainer settingDesc = info.getAreaDescContainer(0).getDescContainer(
                    "welcomebuttonsetting");
            String name = button.getFullName();
            String selectedWbenchId = button.getWorkbenchId();
            String workbenchId = "_default_iview_workbenches";
            int count = settingDesc.getDescContainerCount();
            String paraName = "";
            for (int i = 0; i < count; i++) {
                desc = settingDesc.getDescContainer(i);
                paraName = desc.getParasItemValue("name");
                // The stored name may be a resource key. It is resolved to the displayed text, and
                // the raw value is used when no resource exists.
                buttonName = info.getResString(paraName);
                if (null == buttonName) {
                    buttonName = paraName;
                }

                // An entry with no workbench id, or an empty one, counts as belonging to the
                // default workbench. This matches the value selectedWbenchId has for such buttons.
                workbenchId = desc.getParasItemValue("workbenchid");
                if (null == workbenchId || workbenchId.isEmpty()) {
                    workbenchId = "_default_iview_workbenches";
                }
                // A match needs both the display name and the workbench id. The first matching
                // entry is only remembered, and the second one found is removed. So exactly one
                // duplicate entry is deleted, and a lone entry stays.
                if (name.equals(buttonName) && workbenchId.equals(selectedWbenchId)) {
                    if (descFound != null) {
                        settingDesc.removeDescContainer(descFound);
                        descFound = null;
                        break;
                    } else {
                        descFound = desc;
                    }
                }
            }
        }
    }

    /**
     * Method to create a copy of the given WelcomeTextButton in the selected
     * workbench.
     * 
     * @param button
     * @param selectedWbenchId
     * @param onMouseClick
     * @return
     */
    private DraggableButton doCopyPatse(WelcomeTextButton button, String selectedWbenchId, boolean onMouseClick) {

        if (button == null) {
            LOGGER.trace("Invalid button");
            return null;
        }
        DraggableButton copyButton = null;
        DescContainer originalDesc = button.getDescContainer();
        if (null == originalDesc) {
            return copyButton;
        }
        DescContainer copyDesc = getCopyDesc(originalDesc, button.getFullName(), selectedWbenchId);

        // A copy whose name exceeds 127 characters is refused, and the user is shown a message.
        if (getNameLength(copyDesc) > 127) {
            String errorMsg = res.getString("Max_Name_Length_Limit_Reached");

            OptionPane.showMessageDialog(getContentPane(), errorMsg);
            return copyButton;
        }

        CommStyleInfo style = null;
        // Non-executable and imported buttons reuse their own style, while other executables share
        // exeCommstyle. If no style is found, or it has no areas, no copy is made and null is
        // returned.
        if (false == button.isExecutable() || button.isImported()) {
            style = commMap.get(button);
        } else {
            style = exeCommstyle;
        }

        if (null != style && style.getAreaDescCount() > 0) {
            if (false == button.isExecutable()) {
                updateAreaDescContainer(copyDesc, style);
            } else {
                writeExeCommInfo(copyDesc);
            }

            addNewPoint(onMouseClick);
            copyButton = addCopiedButtonsInfo(copyDesc, style, selectedWbenchId);

            if (button.isActionButton()) {
                copyButton.setActionButton(true);
            }
            copyButton.initializeButton();

            setCopyButton(button, copyButton);
            setDraggableTarget(copyButton);
        }
        return copyButton;
    }

    /**
     * The copy takes over the original's command processor and enabled state.
     */
    private void setCopyButton(WelcomeTextButton button, DraggableButton copyButton) {
        ICommandProcessor processor = button.getCommandProcessor();
        if (null != processor) {
            copyButton.setCommandProcessor(processor);
        }
        if (false == button.isEnabled()) {
            copyButton.setEnabled(false);
        } else {
            copyButton.setEnabled(true);
        }
    }

    /**
     * Method to update AreaDescContainer.
     * 
     * @param copyDesc
     * @param style
     */
    private void updateAreaDescContainer(DescContainer copyDesc, CommStyleInfo style) {
        // The copied entry goes into the "welcomebuttonsetting" section of the first area, and
        // that section is created if it is absent. Nothing is written when the first area is null.
        AreaDescContainer areaDescContainer = style.getAreaDescContainer(0);
        if (null != areaDescContainer
                && null != areaDescContainer.getDescContainer("welcomebuttonsetting")) {
            areaDescContainer.getDescContainer("welcomebuttonsetting").addDescContainer(
                    copyDesc);
        } else if (null != areaDescContainer
                && null == areaDescContainer.getDescContainer("welcomebuttonsetting")) {
            DescContainer settingsDesc = new DescContainer("welcomebuttonsetting");
            settingsDesc.addDescContainer(copyDesc);
            areaDescContainer.addDescContainer(settingsDesc);
        }
    }

}
