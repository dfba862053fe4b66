package com.beldatra.iview.framework.windowmanagement.welcomepage;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.exception.ButtonInfoException;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This class manages the welcome page
 */
public class WelcomePage extends InternalFrame implements
        IButtonStateListerer, IMenuClickListener {

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
                                                         .getLogger(
                                                                 WelcomePage.class,
                                                                 "IVIEW");

    private static final GridBagConstraints GB_CONST = new GridBagConstraints();

    /** Point of the Mouse-Clicked information <code>popupPoint</code> attribute */
    protected Point popupPoint = null;

    private final Object FILEMAP_LOCK = new Object();

    private JPanel foregroundPanel = null;

    private ArrayList<WelcomeTextButton> treeBtnList = new ArrayList<WelcomeTextButton>(10);

    private ConcurrentHashMap<WelcomeTextButton, CommStyleInfo> commMap = new ConcurrentHashMap<WelcomeTextButton, CommStyleInfo>(20);

    private Map<String, WelcomeTextButton> fileMap = new HashMap<String, WelcomeTextButton>(20);

    private List<WelcomeTextButton> enableList = new ArrayList<WelcomeTextButton>(10);

    private List<WelcomeTextButton> selectedList = null;

    private AddLinkDialog treeDialog = null;

    private transient WorkbenchManager workbenchManager = null;

    private transient ButtonClipboard clipboard = null;

    private JPanel mainPanel = null;

    private List<String> workBenchList = new ArrayList<String>(10);

    /**
     * This function adds the specified link to the Welcome page of the given workbench,
     * or of the default workbench when none is given.
     * @param wbinfo work bench information
     * @param buttonInfo the welcome button to be added
     * @param exe true for executable link and false for functional link
     * @exception ButtonInfoException thrown when welcome button invalid or some other error ocurred.
     */
    private void addLink(WorkbenchInfo wbinfo, WelcomeButtonInfo buttonInfo,
            boolean exe) throws ButtonInfoException {
        // Adding links only applies to the draggable layout; otherwise the call does nothing and
        // throws nothing.
        boolean isDraggableLayout = ConfigUtilities.isDraggableLayout();
        if (false == isDraggableLayout) {
            return;
        }
        WorkbenchButton wbenchButton = parseWorkbenchButton(wbinfo);
        String selectedWBenchId = wbenchButton.getWorkbenchId();
        // Asks whether one more button would pass the workbench limit; the message reports that
        // limit as 100.
        boolean isExceedSize = reachedMaximumButtons(selectedWBenchId, 1);
        if (isExceedSize) {
            throw new ButtonInfoException("Cannot add new welcome button." +
                    "The '" + selectedWBenchId + "' reached the maximum limit of " +
                    100);
        }
        DraggableButton button = null;

        if (null != buttonInfo && null != buttonInfo.getButton()) {
            button = (DraggableButton) buttonInfo.getButton();
            ArrayList<WelcomeButtonInfo> list = workbenchManager.getAllWelcomeButtons(selectedWBenchId);
            for (WelcomeButtonInfo info : list) {
                // Names must be unique within the target workbench; the new button's name is
                // compared against every existing full name.
                if (info.getFullName().equals(button.getButtonName())) {
                    throw new ButtonInfoException("Provided welcome button '" +
                            button.getButtonName() + "Button with same name already exist");
                }
            }

            // A fixed popup point stands in for a mouse position, since the link is added
            // programmatically rather than from a click.
            popupPoint = new Point(1, 1);
            if (exe) {
                if (false == button.isExecutable()) {
                    throw new ButtonInfoException("Provided welcome button '" +
                            button.getButtonName() + "' is not an executable link.");
                }
                button.initializeButton();
                addExeToWelcomePage(button, selectedWBenchId);
            } else {
                if (button.isExecutable()) {
                    throw new ButtonInfoException("Provided welcome button '" +
                            button.getButtonName() + "' is not a functional link.");
                }
                if (button.isSelected()) {
                    throw new ButtonInfoException("Provided welcome button '" +
                            button.getButtonName() + "' is already added in workbench '"
                                    + button.getWorkbenchId() + "'.");
                }
                // A functional link must be one of the buttons enabled for the selected workbench;
                // a null enable list is rejected as well.
                if (null == enableList ||
                        (!workbenchManager.getSelectedWBEnableList(enableList, selectedWBenchId).contains(button))) {
                    throw new ButtonInfoException("Provided welcome button '" +
                            button.getButtonName() + "' does not belongs to '"
                                    + selectedWBenchId + "' workbench.");
                }

                ArrayList<WelcomeTextButton> selectedButtons = new ArrayList<WelcomeTextButton>(1);
                selectedButtons.add(button);
                // If the workbench is already selected it is clicked again before the functional
                // link is added to it.
                if (wbenchButton.isSelected()) {
                    wbenchButton.forceClick();
                }
                addFuncLinksToWelcomePage(wbenchButton, selectedButtons, null);
            }
        } else {
            throw new ButtonInfoException(
                    "Provided welcome button is not valid.");
        }
    }

    /**
     * This function adds the specified link to the Welcome page of a given workbench
     * @param owner window on which dialog box should be opened
     * @param wbinfo - work bench information
     * @param onMouseClick - allow to show popup menu based on mouse click point.so if
     * welcome page mouse click point is null then workbench button should not be null.
     * if mouse click point is null then it show the menu at personalize links.
     * @param exe - true for executable link and false for functional link
     * @param title The title that has to be shown in the dialog
     * @exception ButtonInfoException thrown when welcome button invalid or some other error
     * ocurred.
     */
    private void addLink(Window owner, WorkbenchInfo wbinfo,
            boolean onMouseClick, boolean exe, String title)
            throws ButtonInfoException {
        WorkbenchButton button = parseWorkbenchButton(wbinfo);
        // Without a mouse click the workbench must already be visible; it is then clicked so the
        // dialog works on it.
        if (false == onMouseClick) {
            if (false == button.isSelected()) {
                throw new ButtonInfoException(
                        "Either Provided work bench or Default work bench is not visible");
            }
            popupPoint = new Point(1, 1);
            button.processClick();
        }
        if (exe) {
            createExeLink(button,
                    null == owner ? FrameworkUtilities.getMainFrame() : owner,
                    title);
        }
        else {
            createFunctionalLink(button,
                    null == owner ? FrameworkUtilities.getMainFrame() : owner,
                    title);
        }
    }

    private WorkbenchButton parseWorkbenchButton(WorkbenchInfo wbinfo)
            throws ButtonInfoException {
        WorkbenchButton button = null;
        // A missing workbench or workbench button falls back to the default workbench.
        if (ConfigUtilities.isDraggableLayout() && (null == wbinfo || null == wbinfo.getButton())) {
            button = this.workbenchManager.getDefaultWorkbench();
        }
        else if (ConfigUtilities.isDraggableLayout()) {
            button = (WorkbenchButton) wbinfo.getButton();
        }
        // A workbench that is not selected is accepted only while the add-workbench menu item is
        // shown. Outside the draggable layout no check runs and null is returned, so callers that
        // dereference the result depend on the layout being draggable.
        if (ConfigUtilities.isDraggableLayout()
                && (null == button || (false == button.isSelected() && false == WelcomeManager
                        .isShowAddWBLinkMenuItem()))) {
            throw new ButtonInfoException(
                    "Provided workbench button is not valid.or workbench button does not exist");
        }
        return button;
    }

    /**
     * This function removes the specified link from the welcome page
     * @param owner window on which dialog box should be opened
     * @param wbinfo - button information.
     * @exception ButtonInfoException - thrown on invalid button
     */
    public void showRemoveLink(Window owner, WelcomeButtonInfo wbinfo)
            throws ButtonInfoException {
        String wellcomButtonException = getWelcomButtonException(wbinfo);
        if (null != wellcomButtonException) {
            throw new ButtonInfoException(wellcomButtonException);
        }
        WelcomeTextButton button = (WelcomeTextButton) wbinfo.getButton();
        if (false == button.isRemovable()) {
            throw new ButtonInfoException("Welcome button '"
                    + button.getButtonName()
                    + "' with id " + wbinfo.getId() + " is not removable.");
        }
        removeLink(button,
                null == owner ? FrameworkUtilities.getMainFrame() : owner, true);
    }

    /**
     * Returns null when the button may be changed, otherwise the error text. In the draggable
     * layout a valid call also clicks the owning workbench and the button itself as a side effect.
     */
    private String getWelcomButtonException(WelcomeButtonInfo wbinfo) {

        if (null == wbinfo || null == wbinfo.getButton()) {
            return "Provided welcome button is not valid";
        }

        final WelcomeTextButton button = (WelcomeTextButton)wbinfo.getButton();

        if (false == button.isSelected()) {
            return "Welcome button '" + button.getButtonName()
                                      + "' with id " + wbinfo.getId()
                                      + " is not visible";
        }
        if (!button.isEnabled() || !button.isVisible()) {
            return "Welcome Button "
                        +wbinfo.getButton()
                        + " is not enabled or visible";
        }
        if (ConfigUtilities.isDraggableLayout()) {
            ArrayList<WorkbenchInfo> workbenchById = workbenchManager
                    .getWorkbenchById(wbinfo.getWorkbenchId());
            // Only a selected workbench with the button's id counts; unselected ones with the same
            // id are ignored.
            WorkbenchInfo workbenchInfo = getWorkbenchInfo(workbenchById);
            if (null == workbenchInfo) {
                return "workbench of " + wbinfo.getButton()
                        + " Button does not Exit";
            }
            WorkbenchButton workbenchButton = (WorkbenchButton) workbenchInfo
                    .getButton();
            workbenchButton.processClick();
            wbinfo.getButton().fireClickAction(false);
        }
        return null;
    }

    /**
     * This function modifies the specified link from the welcome page
     * @param owner window on which dialog box should be opened
     * @param wbinfo - button information.
     * @throws ButtonInfoException if the button is not valid
     */
    public void showModifyLink(Window owner, WelcomeButtonInfo wbinfo)
            throws ButtonInfoException {
        showModifyLink(owner, wbinfo, null);
    }

    /**
     * This function modifies the specified from the welcome page.
     * @param owner window on which dialog box should be opened
     * @param wbinfo - button information.
     * @param title The title that has to be shown in the dialog
     * @throws ButtonInfoException if the button is not valid
     */
    public void showModifyLink(Window owner, WelcomeButtonInfo wbinfo, String title)
            throws ButtonInfoException {
        String wellcomButtonException = getWelcomButtonException(wbinfo);
        if (null != wellcomButtonException) {
            throw new ButtonInfoException(wellcomButtonException);
        }
        modifylinkDialog(wbinfo,
                null == owner ? FrameworkUtilities.getMainFrame() : owner, title);
    }

    /**
     * @param workbenchById
     * @return found WorkbenchInfo object which is selected
     */
    private WorkbenchInfo getWorkbenchInfo(
            ArrayList<WorkbenchInfo> workbenchById) {
        // Returns the first selected entry, or null when none is selected or the list is empty.
        WorkbenchInfo reqworkBench = null;
        Iterator<WorkbenchInfo> workbenchByIdIterator = workbenchById
                .iterator();
        while (workbenchByIdIterator.hasNext()) {
            WorkbenchInfo workbenchInfo = workbenchByIdIterator.next();
            if (workbenchInfo.isSelected()) {
                reqworkBench = workbenchInfo;
                break;
            }
        }
        return reqworkBench;
    }

    /**
     * This function adds the new workbench buttons to the Welcome page.
     * @param owner window on which dialog box should be opened
     */
    public void showAddWorkbenchLink(Window owner) {
        showAddWorkbenchLink(owner, null);
    }

    /**
     * This function adds the new workbench buttons to the Welcome page.
     * @param owner window on which dialog box should be opened
     * @param title The title that has to be shown in the dialog
     */
    public void showAddWorkbenchLink(Window owner, String title) {
        boolean isDraggableLayout = ConfigUtilities.isDraggableLayout();
        if (isDraggableLayout) {
            this.workbenchManager.addWorkbenches(null == owner ? FrameworkUtilities.getMainFrame() : owner, title);
        }
    }

    /**
     * This function removes the specified workbench button from the Welcome page.
     * @param owner window on which dialog box should be opened
     * @param wbinfo - workbench button information.
     */
    public void showRemoveWorkbenchLink(Window owner, WorkbenchInfo wbinfo)
            throws ButtonInfoException {
        boolean isDraggableLayout = ConfigUtilities.isDraggableLayout();
        if (isDraggableLayout) {
            this.workbenchManager.removeWorkBench(wbinfo, null == owner ? FrameworkUtilities
                .getMainFrame()
                : owner);
        }
    }

    /**
     * This function modifies the specified workbench button on the Welcome page.
     * @param owner window on which dialog box should be opened
     * @param wbinfo - workbench button information.
     */
    public void showModifyWorkbenchLink(Window owner, WorkbenchInfo wbinfo)
            throws ButtonInfoException {
        showModifyWorkbenchLink(owner, wbinfo, null);
    }

    /**
     * This function modifies the specified workbench button on the Welcome page.
     * @param owner window on which dialog box should be opened
     * @param wbinfo - workbench button information.
     * @param title The title that has to be shown in the dialog
     */
    public void showModifyWorkbenchLink(Window owner, WorkbenchInfo wbinfo, String title)
            throws ButtonInfoException {
        boolean isDraggableLayout = ConfigUtilities.isDraggableLayout();
        if (isDraggableLayout) {
            this.workbenchManager.modifyWorkBench(wbinfo, null == owner ? FrameworkUtilities
                .getMainFrame()
                : owner, title);
        }
    }

    /**
     * This function performs the cut paste operation of the moveable button from one workbench
     * to another.
     * @param wButton     the button to be moved.
     * @param wBench      the workbench to which button has to be moved.
     * @throws ButtonInfoException when button is not found or the button is not movable
     * @exception ButtonInfoException the exception will be thrown when source or target button
     * does not exist or source button is not movable.
     */
    public void cutPaste(WelcomeButtonInfo wButton, WorkbenchInfo wBench)
            throws ButtonInfoException {
        cutPaste(wButton, wBench, false);
    }

    /**
     * Moves the button to the given workbench.
     * @param wButton the button to be moved.
     * @param wBench the workbench to which button has to be moved.
     * @param invisibleCopyAllowed true if the target workbench may be non visible
     * @return true if the button was pasted
     */
    private boolean cutPaste(WelcomeButtonInfo wButton,
            WorkbenchInfo wBench, boolean invisibleCopyAllowed)
            throws ButtonInfoException {
        boolean isDraggableLayout = ConfigUtilities.isDraggableLayout();
        if (false == isDraggableLayout) {
            return false;
        }
        if (null != wButton && null != wButton.getButton()) {
            DraggableButton button = (DraggableButton) wButton.getButton();
            WorkbenchButton wbenchButton = parseWorkbenchButton(wBench);
            // Moving to a workbench that is not visible is allowed only through the private
            // overload with invisibleCopyAllowed set.
            if (!invisibleCopyAllowed && !wbenchButton.isSelected()) {
                throw new ButtonInfoException("Cannot move the button '" +
                        button.getButtonName() + "' to non visible workbench '" +
                        wbenchButton.getWorkbenchId() + "' ");
            }
            if (false == button.isSelected()) {
                throw new ButtonInfoException("Cannot move the non visible button '" +
                        button.getButtonName() + "' to the workbench '" +
                        wbenchButton.getWorkbenchId() + "' ");
            }
            // The space check is skipped when the button stays in its own workbench, because the
            // move does not add a button there.
            boolean sameWBench = ResourceUtil.areEquals(button.getWorkbenchId(), wbenchButton.getWorkbenchId());
            if (false == sameWBench && selectedReachedMaximumButtons(wbenchButton, 1,
                null)) {
                throw new ButtonInfoException("No enough space in workbench '"
                        + wbenchButton.getWorkbenchId() +
                        "' to paste a new button");
            }
            // The target workbench is clicked before cut and paste, so the paste goes to the
            // active workbench.
            wbenchButton.processClick();
            clipboard.cutButton(button);
            boolean status = pasteButton(null, wbenchButton, false);
            // A failed paste returns false instead of throwing; the button has already been cut to
            // the clipboard by then.
            if (false == status) {
                return false;
            }
        } else {
            throw new ButtonInfoException(
                    "Provided welcome button is not valid");
        }
        return true;
    }

    /**
     * This function changes the Background image of the page to a new image.
     * @param image the Image ICON
     */
    protected void changeBackGroundImage(ImageIcon image) {
        changeBackGroundImage(image, this.mainPanel, this.foregroundPanel, 1.0F);
    }

    /**
     * change the background of the image
     * @param image image to be added
     * @param mainPanel mainpanel of the frame
     * @param forePanel foreground image of the panel
     * @param transparency transparency of the image
     */
    private void changeBackGroundImage(final ImageIcon image,
            JPanel mainPanel, JPanel forePanel, final float transparency) {
        // The panel is rebuilt with the foreground panel added before the background label, so the
        // label comes after it in the component order and is painted behind it.
        mainPanel.removeAll();
        mainPanel.add(forePanel, GB_CONST);
        JLabel backgroundImage = new JLabel() {

            /**
             * Static member id.
             */
            private static final long serialVersionUID = 1L;

            @Override
            public void paint(Graphics graphics) {
                if (null != image) {
                    Graphics2D g2D = (Graphics2D) graphics;
                    // The original composite is saved and restored after drawing, so the alpha
                    // setting does not affect other painting done through the same Graphics.
                    Composite orgComposite = g2D.getComposite();
                    g2D
                            .setComposite(AlphaComposite.getInstance(
                                    AlphaComposite.SRC_OVER, transparency));
                    Image image1 = image
                            .getImage();
                    g2D.drawImage(image1, getX(),
                            getY(), getWidth(), getHeight(), this);
                    g2D.setComposite(orgComposite);
                }
            }
        };
        // A 1x1 preferred and minimum size keeps the image label from deciding the layout size;
        // the image is scaled to whatever bounds the label gets.
        backgroundImage.setPreferredSize(new Dimension(1, 1));
        backgroundImage.setMinimumSize(new Dimension(1, 1));
        backgroundImage.setVerticalAlignment(SwingConstants.TOP);
        backgroundImage.setHorizontalAlignment(SwingConstants.LEADING);
        mainPanel.add(backgroundImage, GB_CONST);
        mainPanel.updateUI();
    }

    /**
     * Restores the default welcome image as background.
     */
    protected void resetToDefaultBackground() {
        changeBackGroundImage(ConfigUtilities.getWelcomeImage());
    }

    /**
     * Adds a link for the given menu item to the selected workbench.
     * @param command command of the menu item
     * @param menuItemAction authority action associated with the menu item
     * @param menuID id of the menu item
     */
    public void showMenuAddLink(String command, AuthorityAction menuItemAction,
            String menuID) {
        boolean isDraggableLayout = ConfigUtilities.isDraggableLayout();
        if (false == isDraggableLayout) {
            return;
        }
        // Nothing is added when no workbench is selected.
        if (null == this.workbenchManager.getSelectedWBench()) {
            return;
        }

        MenuAddLinkDialog.addMenuLinkToWB(command, menuItemAction, menuID);
    }

    /**
     * The method find the same command and auth action button from workbench dialog if add
     * link dialog
     * is there or else it finds from current work bench
     * @param command command of the button
     * @param menuItemAction authority action associated with the button
     * @param menuItemID id of the menuItem
     * @return return the button which matches the specified condition otherwise returns null
     */
    public WelcomeTextButton getAvailableSameCommandButton(String command,
            AuthorityAction menuItemAction, String menuItemID) {
        // Before the workbench manager exists there are no buttons to search, so null is returned.
        if (null == this.workbenchManager) {
            return null;
        }
        List<WelcomeTextButton> enableListSame = null;
        List<WelcomeTextButton> buttonList = getAllWorkBenchLinkDlgEnableList();
        enableListSame = getSameCommandButtons(buttonList, command,
                menuItemAction);
        if (false == enableListSame.isEmpty()) {
            // With no usable menu id the first same-command button is taken; with one, an exact
            // menu id match is preferred, then the first button that has no menu id, else null.
            if (null == menuItemID || menuItemID.trim().length() == 0) {
                return enableListSame.get(0);
            }
            List<WelcomeTextButton> same = new ArrayList<WelcomeTextButton>(0);
            String menuID = "";
            for (WelcomeTextButton button : enableListSame) {
                menuID = button.getMenuID();
                if (null == menuID) {
                    same.add(button);
                    continue;
                }
                if (menuItemID.equals(menuID)) {
                    return button;
                }
            }
            if (false == same.isEmpty()) {
                return same.get(0);
            }
        }

        return null;
    }

    /**
     * The method find the same command and auth action button from the
     * available welcome buttons.
     * @param cmd command of the button
     * @param menuItemAction authority action associated with the button
     * @param menuItemID id of the menuItem
     * @return return the button which matches the specified condition otherwise returns null
     */
    public WelcomeTextButton getWelcomeTextButtonObject(String cmd, AuthorityAction menuItemAction,
                    String menuItemID) {
        WelcomeTextButton foundButton = null;
        if (null == this.workbenchManager) {
            return null;
        }
        // A null command is treated as "", so it matches only buttons whose trimmed command is
        // empty.
        String command = cmd;
        if (null == command) {
            command = "";
        }
        // Tree buttons are searched first; selected buttons only when no tree button matches.
        foundButton = searchForButtonInTheList(treeBtnList,
                command, menuItemAction, menuItemID);
        if (foundButton != null) {
            return foundButton;
        }
        foundButton = searchForButtonInTheList(selectedList,
                command, menuItemAction, menuItemID);
        return foundButton;
    }

    /**
     * Search for particular button in the list which is passed to it.
     * @param list the list which needs to be searched fir the button.
     * @param command command of the button.
     * @param menuItemAction  authority action associated with the button.
     * @param menuItemID  id
     * @return found button reference otherwise returns null.
     */
    private WelcomeTextButton searchForButtonInTheList(List<WelcomeTextButton> list,
        String command, AuthorityAction menuItemAction,
        String menuItemID) {

        // An empty command with no action never matches, so the search is skipped; callers turn a
        // null command into "" before calling.
        if (command.equals("") && null == menuItemAction) {
            return null;
        }
        WelcomeTextButton foundButton = null;
        for (WelcomeTextButton button : list) {
            try {
                // Any Throwable from a button's accessors is wrapped so the outer catch can log it
                // and move on to the next button, instead of aborting the whole search.
                try {
                    // Action buttons whose action is currently not visible are skipped.
                    if ((button.isActionButton()
                               && null != button.getAction())
                                    && (false == button.getAction().isActionVisible())) {
                        continue;
                    }
                    String btnCommand = button.getCommand();
                    btnCommand = null == btnCommand ? "" : btnCommand.trim();

                    AuthorityAction btnAuthAction = button.getAction();
                    // Actions are compared by class name, not by instance, so two different action
                    // objects of the same class count as the same action.
                    String btnAction = null == btnAuthAction ? "" : btnAuthAction
                            .getClass().toString();
                    String menuAction = null == menuItemAction ? "" : menuItemAction
                            .getClass().toString();
                    if (btnCommand.equals(command) && btnAction.equals(menuAction)) {
                        // The first match is kept as a fallback; without a menu id it is returned
                        // at once, otherwise the loop keeps looking for a button whose menu id
                        // equals the given one.
                        if (null == foundButton) {
                            foundButton = button;
                            if (null == menuItemID || menuItemID.trim().length() == 0) {
                                break;
                            }
                        }
                        // A matching button without a menu id never replaces the fallback, so a
                        // later exact menu id match still wins over it.
                        String menuID = button.getMenuID();
                        if (null == menuID) {
                            continue;
                        }
                        if (menuItemID.equals(menuID)) {
                            foundButton = button;
                            break;
                        }
                    }
                } catch (Throwable exc) {
                    throw new ImapClientException(exc);
                }
            } catch (ImapClientException ex) {
                // a failing button is skipped
                LOGGER.trace("IView Handled Error in welcomepage  " + button.getButtonName()
                        + "Full name " + button.getFullName());
            }
        }

        return foundButton;

    }

    /**
     * The method iterates through all the work bench and gets the Same
     * command Button reference
     * @param command command of the button
     * @param menuItemAction authority action associated with the button
     * @return the first button found, otherwise null
     * @deprecated
     */
    @Deprecated
    public WelcomeTextButton getSameCommandButton(String command,
            AuthorityAction menuItemAction) {
        if (null == this.workbenchManager) {
            return null;
        }
        WorkbenchButton wBench = null;
        List<WelcomeTextButton> welcomeTextButtonList = null;
        List<WelcomeTextButton> enableListSame = null;
        for (WorkbenchInfo info : workbenchManager.getAllWorkbenches()) {
            wBench = (WorkbenchButton) info.getButton();
            welcomeTextButtonList = getEnableList(wBench);
            enableListSame = getSameCommandButtons(welcomeTextButtonList,
                    command, menuItemAction);
            if (false == enableListSame.isEmpty()) {
                return (WelcomeTextButton) enableListSame.get(0);
            }
        }
        return null;
    }

    /**
     * The method iterates through th visible list of welcome buttons in the
     * work bench and gets the Same command Button reference
     * @param wBench work bench button
     * @param command command of the button
     * @param menuItemAction authority action associated with the button
     * @return returns the list of same command buttons
     */
    public List<WelcomeTextButton> getCommandVisible(WorkbenchButton wBench,
            String command, AuthorityAction menuItemAction) {
        List<WelcomeButtonInfo> visibleList = null;
        List<WelcomeTextButton> visibleListSame = null;
        visibleList = this.workbenchManager.getWelcomeButtons(wBench
                .getWorkbenchId(), true);
        visibleListSame = getSameCommandButtonsInfo(visibleList, command,
                menuItemAction);
        return visibleListSame;
    }

    /**
     * The method returns the list of buttons with the same command as specified
     * @param visibleList welcome button for a given workbench
     * @param command command of the button
     * @param menuItemAction authority action associated with the button
     * @return return the list of button
     */
    List<WelcomeTextButton> getSameCommandButtonsInfo(
            List<WelcomeButtonInfo> visibleList, String command,
            AuthorityAction menuItemAction) {
        WelcomeTextButton button = null;
        List<WelcomeTextButton> same = new ArrayList<WelcomeTextButton>(0);
        for (WelcomeButtonInfo buttonInfo : visibleList) {
            button = buttonInfo.getButton();
            addSameButton(same, button, command, menuItemAction);
        }
        return same;
    }

    private void addSameButton(List<WelcomeTextButton> same,
            WelcomeTextButton button, String cmd, AuthorityAction menuItemAction) {
        // Commands are compared after trimming the button side only; the given command is used as
        // is apart from turning null into "".
        String command = cmd;
        if (null == command) {
            command = "";
        }
        String btnCommand = button.getCommand();
        btnCommand = null == btnCommand ? "" : btnCommand.trim();
        AuthorityAction btnAuthAction = button.getAction();
        String btnAction = null == btnAuthAction ? "" : btnAuthAction
                .getClass().toString();
        String menuAction = null == menuItemAction ? "" : menuItemAction
                .getClass().toString();
        if (btnCommand.equals(command) && btnAction.equals(menuAction)) {
            same.add(button);
        }
    }

    /**
     * The method iterates through the button list and cheks for same command and action.
     * @param enableList list welcome button of a workbench.
     * @param command the command which has to be checked.
     * @param menuItemAction the action associated with the menu item.
     * @return The list of button which matches the specified condition.
     */
    List<WelcomeTextButton> getSameCommandButtons(
            List<WelcomeTextButton> enableList, String command,
            AuthorityAction menuItemAction) {
        List<WelcomeTextButton> same = new ArrayList<WelcomeTextButton>(0);
        for (WelcomeTextButton button : enableList) {
            addSameButton(same, button, command, menuItemAction);
        }
        return same;
    }

    /**
     * The method removes all reference of the following button in the welcome page.
     * @param button the button which needs to be removed from the welcome page.
     */
    void removeButtonReference(DraggableButton button) {
        // The button is removed from every structure that indexes it, so it is not found again by
        // searches or by selection handling.
        this.enableList.remove(button);
        this.removeButtonInfoFromButtonSet(button);
        selectedList.remove(button);
        commMap.remove(button);
    }

    /**
     * The method adds the new button from the new location to the button list
     * @param newButtonDesc the button which needs to be added.
     * @return return the new button which is added
     */
    WelcomeTextButton importButton(DescContainer newButtonDesc) {
        WelcomeTextButton newButton = createWelcomeTextButton(newButtonDesc);
        CommStyleInfo style = WorkbenchManager.getImportCommStyle();
        // Without an import style the button is not registered at all and the value from
        // createWelcomeTextButton is returned unchanged.
        if (null != newButton && null != style) {
            setEnableStatus(newButton);
            commMap.put(newButton, style);
            // fileMap is a plain HashMap, so every write goes through FILEMAP_LOCK. The key is
            // "plugin/relative file" when a plugin name exists, otherwise only the relative file
            // name.
            synchronized (FILEMAP_LOCK) {
                if (style.getPluginName() != null) {
                    fileMap.put(style.getPluginName() + '/'
                            + style.getRelatFileName(), newButton);
                }
                else {
                    fileMap.put(style.getRelatFileName(), newButton);
                }
            }
            // filtered commands are not shown as welcome buttons
            boolean isFiltered = isFilteredWelcomeButton(newButton.getCommand());
            // A filtered button is recorded through updateInfo but never shown, and null is
            // returned for it. A button whose accessories fail to add is returned without being
            // registered.
            if (!isFiltered && addButtonAccessories(newButton)) {
                newButton.setPopupMenu(getButtonPopupMenu(newButton));
                this.workbenchManager.addWorkBenchInfo(newButton);
                addButtonInfoToButtonSet(newButton);
                selectedList.add(newButton);
                // The workbench id is kept only for draggable buttons.
                if (newButton instanceof DraggableButton) {
                    workBenchList.add(((DraggableButton) newButton).getWorkbenchId());
                }
                updateInfo(newButton);
                newButton.refreshButton(true);
            }
            else if (isFiltered){
                updateInfo(newButton);
                newButton = null;
            }
            // Any open tree dialog reference is dropped after an import.
            if (null != treeDialog) {
                treeDialog = null;
            }
            return newButton;
        }
        return newButton;
    }

    /**
     * The method will set the same settings to the existing button from the new
     * button that is being added to the welocme page
     * @param button
     *            existing button
     * @param buttonDesc
     *            newly added button description
     */
    void setMergedSettings(WorkbenchButton button, DescContainer buttonDesc) {
        // Missing parameters read as false, because Boolean.valueOf(null) returns false.
        boolean isUserEnable = Boolean.valueOf(
                buttonDesc.getParasItemValue("isUserEnable")).booleanValue();
        button.setUserEnableStatus(isUserEnable);
        workbenchManager.resetUserEnableList(button);
        boolean isSelected = Boolean.valueOf(
                buttonDesc.getParasItemValue("isSelected")).booleanValue();
        button.setSelected(isSelected);
        // A selected button has its icon component removed and is re-initialised with a new click
        // listener, so it shows in its selected form.
        if (isSelected) {
            button.removeIconComponent();
            button.initializeButton();
            button.addClickListener();
        }
        boolean isRemovable = Boolean.valueOf(
                buttonDesc.getParasItemValue("isRemovable")).booleanValue();
        button.setRemovableStatus(isRemovable);
    }

    /**
     * The method looks for any selected button and de-selects that
     * and brings the new selected button at the top of the page
     * @param txtButton the new button which needs to be selected.
     */
    @Override
    public void buttonClicked(Object txtButton) {
        // A clicked draggable button is brought to z-order 0, the front of the foreground panel,
        // so it draws above overlapping buttons.
        if (txtButton instanceof DraggableButton
                && foregroundPanel.getComponentZOrder((WelcomeTextButton) txtButton) > 0) {
            foregroundPanel.
                    setComponentZOrder((WelcomeTextButton) txtButton, 0);
        }
        if (null == this.selectedList) {
            return;
        }
        int size = this.selectedList.size();
        WelcomeTextButton button = null;
        boolean oldSelected = false;
        // Every single-selected button is cleared and its state set to 0; this runs before the
        // clicked button is marked selected elsewhere.
        for (int i = 0; i < size; i++) {
            button = selectedList.get(i);
            oldSelected = button.isSingleSelected();
            if (oldSelected) {
                button.setSingleSelected(false);
                button.setState(0);
            }
        }
        foregroundPanel.updateUI();
    }
}
