package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import java.awt.Component;
import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * welcome Page is used to create the welcome_buttons.ini and load the
 * Enableuser buttons in welcome page, or it is used to read the welcome
 * button's from product and user welcome buttop file and refresh the
 * button in gui.when welcome button in gui is selected, the details will
 * be shown in welcome button dialog and enabled user dynamic elements.
 * Binds the short key with welcome button.
 *
 */
public class WelcomePage extends InternalFrame implements IButtonStateListerer, IMenuClickListener {


    /**
     * All welcome page diagnostics go through this logger under the "IVIEW" category.
     */
    private static final IviewLoggerProxy LOGGER =
        IviewLoggerProxy.getLogger(WelcomePage.class, "IVIEW");
    /**
     * Stores the popup position.
     */
    protected Point popupPoint = null;
    /**
     * Stores the name of the created button.
     */
    Map<String, ArrayList<String>> buttonNameSet = new ConcurrentHashMap<String, ArrayList<String>>(20);
    private final Object FILEMAP_LOCK = new Object();

    /**
     * Buttons loaded from a style file map to that file. preLogoutSaveTask and updateInfo use this
     * mapping to decide which file each changed button is written back to.
     */
    private ConcurrentHashMap<WelcomeTextButton, CommStyleInfo> commMap = new ConcurrentHashMap<WelcomeTextButton, CommStyleInfo>(20);
    /**
     * Keyed by "pluginName/relativeFileName", or by the relative file name alone when the style
     * info has no plugin name. A later button from the same file replaces the earlier entry. This
     * is a plain HashMap, so every write goes through FILEMAP_LOCK.
     */
    private Map<String, WelcomeTextButton> fileMap = new HashMap<String, WelcomeTextButton>(20);
    private List<WelcomeTextButton> enableList = new ArrayList<WelcomeTextButton>(10);
    /**
     * Not created here. addExeToWelcomePage, readWelcomeButtonInfo and validateDynamicButton all
     * dereference it, so it must be assigned before any button is added or loaded.
     */
    private List<WelcomeTextButton> selectedList = null;
    private CommStyleInfo exeCommstyle = null;


    /**
     * Not created here either. createButton, modifyButton and the other workbench paths
     * dereference it without a null check.
     */
    private transient WorkbenchManager workbenchManager = null;
    /**
     * Stores the list of workbench selected in welcome page.
     */

    private List<String> workBenchList = new ArrayList<String>(10);

    /**
     * Get the corresponding button for the buttonInfo and create a welcome
     * button if there is no Duplicate .
     *
     * @param buttoninfo
     *            - Details of button to be created.
     * @return a boolean indicating the creation of button is successful or
     *         not.
     */
    public boolean createButton(ButtonInfo buttoninfo) {

        // This stays null unless the layout is draggable and the info carries a workbench id. In
        // that case the default workbench is used further down.
        String selectedWBench = null;
        if (null == buttoninfo) {
            LOGGER.debug("ButtonInfo is null");
            return false;
        }
        // A workbench entry is a ButtonInfo but cannot be placed as a welcome button. Passing one
        // is treated as a caller error, not as a false return.
        if (buttoninfo instanceof WorkbenchInfo) {
            throw new IllegalArgumentException(
                "ButtonInfo is not a welcome button " + buttoninfo.getId());
        }
        if (ConfigUtilities.isDraggableLayout() && buttoninfo instanceof WelcomeButtonInfo) {
            selectedWBench = ((WelcomeButtonInfo) buttoninfo).getWorkbenchId();
        }

        // The check is made first with the requested id, which may be null. It is repeated at line
        // 110 once the default workbench has been chosen.
        if (reachedMaximumButtons(selectedWBench, 1)) {
            LOGGER.debug("WorkbenchId contain Maximium no of welcome buttons");
            return false;
        }

        ArrayList<WorkbenchInfo> wbInfo = workbenchManager.getAllWorkbenches();
        String buttonName = buttoninfo.getFullName();
        WorkbenchCombo wbModified = null;
        WelcomeTextButton selectedButton = buttoninfo.getButton();
        boolean selected = false;
        // There is no break, so if several workbenches share the id, the last match decides
        // wbModified.
        for (WorkbenchInfo info : wbInfo) {
            if (info.getId().equals(selectedWBench)) {
                selected = isButtonSelected(selectedButton, info);
                wbModified = new WorkbenchCombo(info.getButton(), selected);
            }
        }
        // If there is no matching workbench, the button falls back to the default workbench when
        // no id was given. It is rejected when an id was given but is not known. A known id with
        // no entry in the list leaves wbModified null, and the button is added without being
        // moved.
        if (null == wbModified) {
            if (selectedWBench == null || selectedWBench.trim().length() == 0) {
                WorkbenchButton wb = workbenchManager.getDefaultWorkbench();
                selectedWBench = wb.getWorkbenchId();
                if (reachedMaximumButtons(selectedWBench, 1)) {
                    LOGGER.debug("WorkbenchId contain Maximium no of welcome buttons");
                    return false;
                }
                // The default workbench is always treated as selected for the move.
                wbModified = new WorkbenchCombo(wb, true);
            } else if (false
                       == workbenchManager.isValidWBId(selectedWBench)) {
                LOGGER.debug("Workbenchid " + selectedWBench + "  for "
                             + buttonName
                             + "welcomeButton is invalid");
                return false;
            }
        }

        ArrayList<WelcomeButtonInfo> list =
            workbenchManager.getAllWelcomeButtons(selectedWBench);
        // Names are compared only within the target workbench. The same full name may exist in
        // other workbenches.
        for (WelcomeButtonInfo info : list) {
            if (info.getFullName().equals(buttonName)) {
                LOGGER.debug("Button with same name already exist");
                return false;
            }
        }


        boolean isWbenchModSuccess = false;
        // With a null button nothing is added, but the method still returns true because the
        // request itself was valid.
        if (null != selectedButton) {
            modifylink(selectedButton, true,
                       buttoninfo.isIconModified());
            selectedButton.addSelectionListener(this);

            // New buttons are always placed at (1, 1) in the draggable layout. addExeToWelcomePage
            // reads this field, so it must be set before that call.
            popupPoint = new Point(1, 1);

            addExeToWelcomePage(selectedButton, selectedWBench);
            if (null != wbModified) {
                isWbenchModSuccess =
                        moveButtonDesc(workbenchManager.getSelectedWBench(),
                                       selectedButton, wbModified);
            }

            // The modify event (1) is fired only after a successful move. addExeToWelcomePage has
            // already fired the add event (0).
            if (isWbenchModSuccess) {
                workbenchManager.fireWelcomeButtonEvent(selectedButton,
                                                        1);
            }
        }
        return true;
    }

    /**
     * Modifies the button as per the parameters in the passed buttonInfo .
     *
     * @param buttonInfo
     *            - Details of button to be modified.
     * @return a boolean indicating the modification of button is successful
     *         or not.
     */
    public boolean modifyButton(ButtonInfo buttonInfo) {
        boolean modified = false;
        if (null == buttonInfo) {
            LOGGER.debug("ButtonInfo is null");
            return false;
        }
        if (buttonInfo instanceof WorkbenchInfo) {
            throw new IllegalArgumentException(
                "ButtonInfo is not a welcome button " + buttonInfo.getId());
        }

        // Any non-workbench ButtonInfo is cast here. A different subtype would throw
        // ClassCastException, which is not caught.
        WelcomeButtonInfo welButtonInfo = (WelcomeButtonInfo) buttonInfo;

        ArrayList<WorkbenchInfo> wbInfo = workbenchManager.getAllWorkbenches();

        ArrayList<WelcomeButtonInfo> list =
                workbenchManager.getAllWelcomeButtons(welButtonInfo.getWorkbenchId());
        String newButtonId = welButtonInfo.getId();
        String newButtonName = welButtonInfo.getFullName();

        // A match needs both the same id and the same full name. The setFullName call below
        // therefore never actually changes the name.
        for (WelcomeButtonInfo destBtnInfo : list) {
            if (destBtnInfo.getId().equals(newButtonId) &&
                destBtnInfo.getFullName().equals(newButtonName)) {
                try {
                    try {
                        destBtnInfo.setFullName(welButtonInfo.getFullName());
                        destBtnInfo.setDescription(welButtonInfo.getActualDescription());
                        destBtnInfo.setCommand(welButtonInfo.getCommand());
                        destBtnInfo.setImagePath(welButtonInfo.getImagePath());
                        destBtnInfo.setExtButtonInfo(welButtonInfo.getExtButtonInfo());
                        destBtnInfo.setMenuID(welButtonInfo.getMenuID());

                        WorkbenchCombo wbModified = null;
                        WelcomeTextButton button = welButtonInfo.getButton();
                        WelcomeTextButton modifedbutton = destBtnInfo.getButton();
                        // The move is recorded only when a target workbench is given and differs
                        // from the current one.
                        if (null != welButtonInfo.getModifiedWBId() &&
                            !welButtonInfo.getModifiedWBId().equals(destBtnInfo.getWorkbenchId())) {
                            destBtnInfo.setModifiedWBId(welButtonInfo.getModifiedWBId());
                            boolean selected = false;
                            for (WorkbenchInfo info : wbInfo) {
                                if (info.getId().equals(welButtonInfo.getModifiedWBId())) {
                                    selected = isButtonSelected(button, info);
                                    wbModified = new WorkbenchCombo(info.getButton(), selected);
                                }
                            }
                        }

                        modifylink(modifedbutton, true,
                                   welButtonInfo.isIconModified());

                        boolean isWbenchModSuccess = false;
                        // In a non-draggable layout the fields are still updated, but no move or
                        // event follows. The loop then keeps scanning instead of breaking.
                        modified = welButtonInfo.isButtonModified();
                        if (modified || null != wbModified) {
                            if (ConfigUtilities.isDraggableLayout()) {
                                handleWbenchModSuccess(modified, wbModified, button,
                                                       modifedbutton,
                                                       isWbenchModSuccess);
                                break;
                            }
                        }

                    } catch (Exception exception) {
                        // The exception is wrapped so that every failure in the update reaches the
                        // single handler below, which logs it and returns false.
                        throw new ImapClientException(exception);
                    }


                } catch (ImapClientException exception) {
                    LOGGER.error("Failed to modify the the buttonInfo" +
                                 exception);
                    return false;
                }
            }
        }

        // This returns true even if no stored button matched the id and name.
        return true;
    }

    private void handleWbenchModSuccess(boolean modified, WorkbenchCombo wbModified, WelcomeTextButton button,
                                        WelcomeTextButton modifedbutton, boolean isWbenchModSuccess) {
        // A copy is made so the caller's flag is never changed. The event fires if the move
        // succeeded or if the content changed.
        boolean isWorkbenchModSuccess = isWbenchModSuccess;
        if (null != wbModified) {
            isWorkbenchModSuccess =
                    moveButtonDesc(workbenchManager.getSelectedWBench(),
                                   button, wbModified);
        }

        if (isWorkbenchModSuccess || modified) {
            workbenchManager.fireWelcomeButtonEvent(modifedbutton,
                                                    1);
        }
    }

    /**
     * Sets the given icon path on all welcome buttons with the given id and
     * refreshes them. This method is called when icon has been changed.
     * @param welcomebtnid
     *            - id of the welcome button whose icon has been changed.
     * @param path
     *            - new image path of the icon.
     */
    public void changeIcontoGrey(String welcomebtnid, String path) {

        // A null id is ignored quietly. An id that matches no buttons also does nothing, because
        // the list is empty.
        if (null == welcomebtnid) {
            LOGGER.trace("Welcome button id is null");
            return;
        }

        ArrayList<WelcomeTextButton> list =
            workbenchManager.getAllWelcomeTextButton(welcomebtnid);
        for (WelcomeTextButton welcomeBtn : list) {
            welcomeBtn.setImagePath(path);

            // cacheRefresh is true so that the icon component is dropped and rebuilt from the new
            // path before the repaint.
            modifylink(welcomeBtn, true, true);
            welcomeBtn.refreshButton(true);
            workbenchManager.fireWelcomeButtonEvent(welcomeBtn,
                                                    1);
            welcomeBtn.repaint();
        }
    }

    /**
     * Add the welcome button in the welcome page.
     *
     * @param selectedButton
     *            - Welcome button to be added.
     * @param wbId
     *            - workbench id in which welcome button to be added.
     */
    private void addExeToWelcomePage(WelcomeTextButton selectedButton,
                                     String wbId) {

        if (null != selectedButton) {
            addButtonInfoToButtonSet(selectedButton);
            // The button must be in selectedList before refreshWelcomePage, or it would not be
            // shown.
            selectedList.add(selectedButton);
            if (ConfigUtilities.isDraggableLayout()) {
                setDragabbleXY(selectedButton, popupPoint);
                setWorkbenchId(wbId, selectedButton);
                workbenchManager.addWorkBenchInfo(selectedButton);
                workbenchManager.fireWelcomeButtonEvent(selectedButton,
                                                        0);
                // The cast assumes the draggable layout always creates DraggableButton instances.
                workBenchList.add(((DraggableButton) selectedButton).getWorkbenchId());
            }

            refreshWelcomePage();

            // The executable button's description is written into the executable style info before
            // listeners and the popup menu are attached.
            writeExeCommInfo(selectedButton.getDescContainer());

            selectedButton.addSelectionListener(this);
            // The argument is false, so the click state is announced without running the button's
            // command.
            selectedButton.fireClickAction(false);

            selectedButton.setPopupMenu(getButtonPopupMenu(selectedButton));
        }
    }


    /**
     * Re-initialising the attributes of button and get the linking between
     * welcome page and user existing dynamic element are adopted by modified
     * button.
     *
     * @param modifiedButton
     *            welcome button is to be modified.
     * @param refresh
     *            boolean value if true then tool tip and reader is
     *            refreshed.
     */
    public void modifylink(WelcomeTextButton modifiedButton, boolean refresh) {

        modifylink(modifiedButton, refresh, false);
    }

    /**
     * Re-initialising the attributes of button and get the linking between
     * welcome page and user existing dynamic element are adopted by modified
     * button.
     *
     * @param modifiedButton
     *            welcome button is to be modified.
     * @param refresh
     *            boolean value if true then tool tip and reader is
     *            refreshed.
     * @param cacheRefresh
     *            boolean value if true then the icon is removed and the
     *            button is re-initialised.
     */
    private void modifylink(WelcomeTextButton modifiedButton,
                            boolean refresh, boolean cacheRefresh) {
        if (null != modifiedButton) {

            // Draggable buttons are re-registered as drop targets after they are rebuilt. Without
            // this they would stop accepting drags.
            if (cacheRefresh) {
                modifiedButton.removeIconComponent();
                if (modifiedButton instanceof DraggableButton) {
                    ((DraggableButton) modifiedButton).initializeButton();
                    setDraggableTarget((DraggableButton) modifiedButton);
                } else {
                    modifiedButton.initializeButton();
                }
            }

            if (refresh) {
                modifiedButton.refreshButton(true);
            }

            boolean imported = false;
            if (ConfigUtilities.isDraggableLayout()) {
                // The cast assumes every button in the draggable layout is a DraggableButton.
                imported = ((DraggableButton) modifiedButton).isImported();
            }
            // non-executable or imported buttons are marked for commit,
            // executable ones are written to the user file directly
            if (!modifiedButton.isExecutable() || imported) {
                modifiedButton.setNeedCommit(true);
            } else {
                try {
                    // The write uses exeCommstyle, whichever button was modified. A write failure
                    // is only traced, so the change may not be saved.
                    writeToUser(exeCommstyle);
                } catch (IOException ex) {
                    LOGGER.trace(ex.getMessage(), ex);
                }
            }
            // A single-selected button is put back into state 1 after rebuilding, so the selection
            // survives a refresh.
            if (modifiedButton.isSingleSelected()) {
                modifiedButton.setState(1);
            }
        }
    }

    /**
     * Save the welcome button information to corresponding xml file.
     *
     * @return true or false if logoff and destroy are successful.
     */
    public boolean preLogoutSaveTask() {
        List<CommStyleInfo> savedFiles = new ArrayList<CommStyleInfo>();
        DraggableButton button = null;
        Component component = null;
        CommStyleInfo commStyleInfo = null;

        // This is a weakly consistent iteration over a ConcurrentHashMap, so entries added during
        // logout may or may not be seen. Only DraggableButton keys are saved here.
        for (Iterator iterator = commMap.keySet().iterator();
             iterator.hasNext(); ) {
            component = (Component) iterator.next();
            if (component instanceof DraggableButton) {
                button = (DraggableButton) component;

                commStyleInfo = commMap.get(button);
                // Several buttons share one style file. Each file is written at most once per
                // logout.
                if (savedFiles.contains(commStyleInfo)) {
                    continue;
                }
                boolean imported = false;
                if (ConfigUtilities.isDraggableLayout()) {
                    imported = button.isImported();
                }
                // Executable buttons that were not imported were already written through
                // writeToUser when they changed, so they are skipped here.
                if (button.isExecutable() && !imported) {
                    continue;
                }

                if (null != commStyleInfo && button.isNeedCommit()) {
                    LOGGER.trace("Button changed:" +
                                 button.getButtonName() +
                                 ' ' +
                                 button.getDescName());
                    savedFiles.add(commStyleInfo);
                    if (isAllUsersLocation()) {
                        WelcomeManager.writeAllUserCommInfo(commStyleInfo);
                    } else {
                        WelcomeManager.writeCommInfo(commStyleInfo);
                    }
                }
            }
        }
        // The save result does not affect the return value. Only the superclass logout result is
        // returned.
        return super.preLogout();
    }

    /**
     * Update the changed welcome button description to corresponding xml
     * files.
     *
     * @param button
     *            - Welcome button whose details changed.
     */
    private void updateInfo(WelcomeTextButton button) {
        CommStyleInfo commStyleInfo;
        // A button with no mapped style file, such as an executable one, is not written.
        commStyleInfo = commMap.get(button);
        if (null != commStyleInfo) {
            if (isAllUsersLocation()) {
                WelcomeManager.writeAllUserCommInfo(commStyleInfo);
            } else {
                WelcomeManager.writeCommInfo(commStyleInfo);
            }
        }
    }

    /**
     * Read and load the welcome button's information from the given user's
     * welcome button xml file.
     *
     * @param commStyleInfo
     *            - Details of welcome button file.
     * @param pluginId
     *            - formated name of plugin from which the welcome button
     *            details is to be read.
     */
    void readWelcomeButtonInfo(CommStyleInfo commStyleInfo, String pluginId) {

        CommStyleInfo infoFromUser;
        CommStyleInfo defaultInfo;
        infoFromUser = commStyleInfo;
        if (null == infoFromUser) {
            return;
        }

        // Buttons from the user file are created as non-executable and dynamic. Dynamic means a
        // duplicate name replaces the earlier button.
        List<WelcomeTextButton> newList = new ArrayList<WelcomeTextButton>();
        createWelcomeTextButton(infoFromUser, newList,
                                false,
                                true);

        for (WelcomeTextButton selectedButton : newList) {
            selectedList.add(selectedButton);
        }

        String relativeFileName = infoFromUser.getRelatFileName();
        CommStyleManager manager = CommStyleManager.getInstance();

        defaultInfo = null;
        // Only files under "style/users/" or "style/all users/" are user overrides, and they have
        // a product default to merge with. Any other file is itself the default and has no user
        // part.
        if (null != infoFromUser &&
            (infoFromUser.getFileName().indexOf("style/users/") != -1 ||
             infoFromUser.getFileName().indexOf("style/all users/") != -1)) {
            // A null pluginId means a product style file. Otherwise the default comes from that
            // plugin's reader. An unknown plugin stops loading after the user buttons were already
            // added.
            if (null == pluginId) {
                defaultInfo =
                        manager.getDefaultProductCommonStyleFile(relativeFileName);
                if (null != defaultInfo) {
                    defaultInfo.setRelatFileName(relativeFileName);
                }
            } else {
                Plugin plugin =
                    PluginManager.getInstance().getPlugin(pluginId);
                if (null == plugin) {
                    return;
                }
                defaultInfo =
                        plugin.getIntegrateCommStyleReader().getCommStyleInfo(relativeFileName);
            }
        } else {
            defaultInfo = infoFromUser;
            infoFromUser = null;
        }

        if (null == defaultInfo) {
            return;
        }

        // Product buttons are built from the default file, with the user info, when present, as
        // the overlay.
        createWelcomeTextButtonProduct(defaultInfo, infoFromUser,
                                       true);
    }

    private void createWelcomeTextButton(CommStyleInfo styleInfo,
                                         List<WelcomeTextButton> list,
                                         boolean exe, boolean isDynamic) {
        WelcomeTextButton button;
        DescContainer welcome;
        DescContainer settingDesc = null;
        try {
            try {
                // A file with no area descriptions yields no buttons. Errors while reading the
                // settings are only traced, and the method then returns.
                if (null == styleInfo ||
                    0 >= styleInfo.getAreaDescCount()) {
                    LOGGER.info("GetAreaDescContainerCount is less than or equal to zero ");
                    return;
                }

                WelcomeTextButton.setResourceBundle(styleInfo);
                settingDesc =
                        styleInfo.getAreaDescContainer(0).getDescContainer("welcomebuttonsetting");

            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.trace(ex.getMessage(), ex);
        }
        if (null == settingDesc) {
            return;
        }
        int settingDescCount = settingDesc.getDescContainerCount();
        welcome = null;
        for (int j = 0; j < settingDescCount; j++) {
            welcome = settingDesc.getDescContainer(j);

            try {
                try {
                    button = createWelcomeTextButton(welcome);
                    // Dynamic loading replaces duplicates. Static loading uses validateButton's
                    // rule.
                    if ((isDynamic ? false !=
                                     validateDynamicButton(button) :
                         false != validateButton(button))) {
                        addButtonToList(list, button);
                        boolean imported = false;
                        if (ConfigUtilities.isDraggableLayout()) {
                            imported =
                                    ((DraggableButton) button).isImported();
                        }
                        // Non-executable or imported buttons are tied to their file so they can be
                        // committed later. Executable ones are not mapped.
                        boolean isImported = (!exe || imported);
                        if (isImported) {
                            commMap.put(button, styleInfo);
                            String pluginName = styleInfo.getPluginName();
                            synchronized (FILEMAP_LOCK) {
                                if (null != pluginName) {
                                    fileMap.put(pluginName + '/' +
                                                styleInfo.getRelatFileName(),
                                                button);
                                } else {
                                    fileMap.put(styleInfo.getRelatFileName(),
                                                button);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                // A bad button entry is logged and skipped, and the remaining entries still load.
                LOGGER.error(ex.getMessage(), ex);
            }
        }
    }

    private void addButtonToList(List<WelcomeTextButton> list,
                                 WelcomeTextButton button) {
        // Buttons that are neither selected nor user-enabled go only to refreshDialog and are not
        // added to the list.
        if (addButtonAccessories(button)) {
            button.setPopupMenu(getButtonPopupMenu(button));
            list.add(button);
        }
    }

    private boolean validateDynamicButton(WelcomeTextButton button) {
        if (null == button) {
            return false;
        }

        // Buttons with no workbench id are grouped under this default key for the duplicate check.
        String workbenchID = "_default_iview_workbenches";
        // The identity is the full name joined to the category. For example, "Run" + "Tools" gives
        // "RunTools".
        String tempName = button.getFullName() + button.getCategory();
        if (button instanceof DraggableButton) {
            workbenchID = ((DraggableButton) button).getWorkbenchId();
            if (null == workbenchID || workbenchID.length() == 0) {
                workbenchID = "_default_iview_workbenches";
            }
        }

        ArrayList<String> listOfButton = buttonNameSet.get(workbenchID);
        // The first name for a workbench creates its list. Later names are appended or treated as
        // duplicates.
        if (null != listOfButton && listOfButton.size() >= 1) {
            if (!listOfButton.contains(tempName)) {
                listOfButton.add(tempName);
            } else {
                LOGGER.trace("Dynamic button with name " + tempName +
                             " already loaded so removing the old button configuration");
                WelcomeTextButton buttonFound = null;
                String str = null;
                // In the draggable layout the old button is removed from the workbench and the new
                // one is accepted. The new name is not added again because it is already listed.
                if (ConfigUtilities.isDraggableLayout()) {
                    ArrayList<WelcomeButtonInfo> buttonInfos =
                        workbenchManager.getAllWelcomeButtons(workbenchID);
                    DraggableButton oldButton = null;
                    for (WelcomeButtonInfo tbuttonInfo : buttonInfos) {
                        str =
                                tbuttonInfo.getFullName() + tbuttonInfo.getCategory();
                        if (str.equals(tempName)) {
                            oldButton =
                                    (DraggableButton) tbuttonInfo.getButton();
                            selectedList.remove(oldButton);
                            commMap.remove(oldButton);
                            break;
                        }
                    }
                    removeButton(oldButton);
                    return true;
                }
                Set<WelcomeTextButton> buttons = getAllLoadedButtons();
                for (WelcomeTextButton duplicateButton : buttons) {
                    str =
                            duplicateButton.getFullName() + duplicateButton.getCategory();
                    if (str.equals(tempName)) {
                        selectedList.remove(duplicateButton);
                        commMap.remove(duplicateButton);
                        buttonFound = duplicateButton;
                        break;
                    }
                }
                // Only the set returned by getAllLoadedButtons is changed here. The method still
                // returns true, so the new button replaces the old one.
                buttons.remove(buttonFound);
                return true;
            }
        } else {
            ArrayList<String> arrayList = new ArrayList<String>(10);
            arrayList.add(tempName);
            buttonNameSet.put(workbenchID, arrayList);
        }
        return true;
    }

    private void removeButton(DraggableButton oldButton) {
        if (null != oldButton) {
            workbenchManager.removeWelcomeButton(oldButton);
        }
    }


    /**
     * Add the defined welcome button in list and decide whether welcome
     * button selected by default while refreshing the welcome page and
     * whether welcome button to show in popup menu.
     *
     * @param button
     *            - Details of button to be modified.
     * @return true or false if button is selected by default.
     */
    private boolean addButtonAccessories(WelcomeTextButton button) {
        boolean isSelected = false;
        if (button.isUserEnable()) {
            enableList.add(button);
            if (button.isSelected()) {
                isSelected = true;
            }
        } else {
            if (button.isSelected()) {
                isSelected = true;
            } else {
                refreshDialog(button);
            }
        }
        return isSelected;
    }

    private void setEnableStatus(WelcomeTextButton button) {
        if (null == button) {
            return;
        }

        // Executable buttons are always enabled, with no command or security check.
        if (button.isExecutable()) {
            button.setEnabled(true);
            return;
        }

        boolean securityCheck = true;
        String commandID = button.getCommand();

        CommandManager instance = CommandManager.getInstance();
        DescContainer commandDesc = instance.getCommandDescContainer(commandID);
        boolean isCommandValid = (null != commandDesc);
        if (null != button.getAction()) {
            button.setActionButton(true);
        }
        // When the command has its own action, that action and the security check decide. The
        // button is only ever disabled here, never re-enabled.
        if (isCommandValid) {
            securityCheck = instance.securityInfoCheck(commandID);
            AuthorityAction cmdAction =
                instance.getAction(commandDesc, commandID);
            if (null != cmdAction) {
                if (!securityCheck || !cmdAction.isEnabled()) {
                    button.disableButton();
                    button.setEnabled(false);
                }
                return;
            }
        }

        try {
            checkButtonEnabled(button, securityCheck, commandID, instance,
                               commandDesc);
        } catch (ImapClientException ex) {
            LOGGER.trace("IView Handled Error while updating  Visibility" +
                         "of WelcomeButton " + button.getButtonName(), ex);
        }
    }


    private void checkButtonEnabled(WelcomeTextButton button,
                                    boolean securityCheck, String commandID,
                                    CommandManager instance,
                                    DescContainer commandDesc) throws ImapClientException {

        try {
            AuthorityAction action = button.getAction();
            // The button is enabled only when the security check passes and its own action, if
            // any, is enabled both ways.
            if (securityCheck &&
                (null == action || (action.isEnabled() &&
                                    action.isActionEnabled()))) {
                if (null == action) {
                    AuthorityView authorityView =
                        instance.getAuthorityView(commandDesc, commandID);
                    if (!securityCheck ||
                        (null != authorityView &&
                         !authorityView.isEnabled(commandID))) {
                        button.disableButton();
                        button.setEnabled(false);
                    } else {
                        // With no authority view, the current enabled state is kept unchanged.
                        if (null == authorityView) {
                            button.setEnabled(button.isEnabled());
                        } else {
                            button.setEnabled(true);
                        }
                    }
                } else {
                    button.setEnabled(true);
                }
            } else {
                button.setEnabled(false);
            }
        } catch (Throwable e) {
            // Throwable is wrapped so that the caller's single handler only traces the failure.
            throw new ImapClientException(e);
        }
    }

    private void processkeyActionforWelcomePage(int currentAction) {
        List<WelcomeTextButton> wblist =
            workbenchManager.getSelectedWPButtons();
        int size = wblist.size();
        WelcomeTextButton button = null;
        boolean oldSelected = false;
        // The loop stops at the first single-selected button. If none is selected, the last button
        // is used for the click action.
        for (int i = 0; i < size; i++) {
            button = wblist.get(i);
            oldSelected = button.isSingleSelected();
            if (oldSelected) {
                break;
            }
        }
        if (size > 0 && null != button) {
            // Action codes: 0 and 1 move to the next or previous button, 2 clicks the current
            // button, 3 and 4 move up or down. Other codes are ignored.
            switch (currentAction) {
            case 0:
                getNextPreviousList(0);
                break;

            case 1:
                getNextPreviousList(1);
                break;

            case 2:
                button.processClick(button);
                button.fireClickAction(true);
                break;

            case 3:
                getUpDownList(3);
                break;

            case 4:
                getUpDownList(4);
                break;
            default:
                break;
            }
        }
    }

}
