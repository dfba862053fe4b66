package com.beldatra.iview.framework.windowmanagement.welcomepage;
import com.beldatra.iview.commstyle.commandmng.ICommandProcessor;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.JPanel;

public class WelcomePage extends InternalFrame implements IButtonStateListerer, IMenuClickListener {
    static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile("mainfrm/iview/framework/windowmanagement/Res");

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WelcomePage.class, "IVIEW");
    protected Point popupPoint = null;

    private JPanel foregroundPanel = null;

    private ArrayList<String> filteredCommandsTempList = null;

    private ArrayList<WelcomeTextButton> treeBtnList = new ArrayList<>(10);
    private ArrayList<String> treeButtonNameSet = new ArrayList<>(16);
    private ArrayList<WelcomeTextButton> buttonArray = new ArrayList<>(10);
    private ConcurrentHashMap<WelcomeTextButton, CommStyleInfo> commMap = new ConcurrentHashMap<>(20);
    private Map<String, WelcomeTextButton> fileMap = new HashMap<>(20);
    private List<WelcomeTextButton> enableList = new ArrayList<>(10);
    private List<WelcomeTextButton> selectedList = null;

    private CommStyleInfo exeCommstyle = null;
    private transient WorkbenchManager workbenchManager = null;
    private List<String> workBenchList = new ArrayList<>(10);

    /**
     * Shows or hides every tree button whose desc name is in welcomeButtonIdArr; several buttons
     * may match.
     */
    void resetFunctionalDialogButtonVisibility(boolean isShow, List<String> welcomeButtonIdArr) {
        int treeBtnListSize = treeBtnList.size();
        String buttonName = "";
        for (int i = 0; i < treeBtnListSize; i++) {
            buttonName = treeBtnList.get(i).getDescContainer().getDescName();
            if (welcomeButtonIdArr.contains(buttonName)) {

                treeBtnList.get(i).setVisible(isShow);
            }
        }
    }

    void resetFunctionalDialogButtonEnable(boolean isEnable, String buttonID) {
        int treeBtnListSize = treeBtnList.size();
        for (int i = 0; i < treeBtnListSize; i++) {
            if (buttonID.equals(treeBtnList.get(i).getDescContainer().getDescName())) {
                treeBtnList.get(i).setEnabled(isEnable);
            }
        }
    }

    void clearFilteredCommandList() {
        this.filteredCommandsTempList = null;

    }

    void showHideWelcomeButton(boolean isShow, String workBenchId, String welcomeButtonId, WelcomeTextButton itButton,
            List<WelcomeTextButton> visibleList) {
        if (ResourceUtil.areEquals(welcomeButtonId, itButton.getDescContainer().getDescName())) {
            // Acts only when the visibility actually changes, so visibleList collects just the
            // buttons whose state was flipped.
            if (!itButton.isVisible() == isShow) {

                addRemoveWelcomeButton(workBenchId, itButton, isShow);

                visibleList.add(itButton);
            }
        }
    }

    void enableDisableWelcomeButton(boolean isEnable, String welcomeButtonId, WelcomeTextButton itBtn,
            List<WelcomeTextButton> enableList) {
        if (ResourceUtil.areEquals(welcomeButtonId, itBtn.getDescContainer().getDescName())) {
            // Acts only when the enabled state actually changes; enabling also rebuilds the popup
            // menu and disabling clears it, so a disabled button shows no menu.
            if (!itBtn.isEnabled() == isEnable) {
                if (isEnable) {

                    itBtn.enableButton();
                    itBtn.setPopupMenu(getButtonPopupMenu(itBtn));
                } else {
                    itBtn.disableButton();
                    itBtn.setPopupMenu(null);
                }

                itBtn.setEnabled(isEnable);

                enableList.add(itBtn);
            }
        }
    }

    /**
     * Before showing a button in a workbench, it is moved to a free grid cell so it does not
     * overlap the buttons already visible there. The panel is touched only when workBenchId is the
     * selected workbench; for other workbenches just the visibility flag is set.
     */
    void addRemoveWelcomeButton(String workBenchId, WelcomeTextButton btnVisible, boolean isShow) {
        if (isShow && null != workBenchId) {
            DraggableButton draggableButton = (DraggableButton) btnVisible;
            ArrayList<WelcomeTextButton> enbWelList = workbenchManager.getVisibleWelcomeTextButton(workBenchId);
            if (null != enbWelList) {

                Point availableXY = DraggableButton.getAvailableXY(enbWelList,
                        new Point(draggableButton.getXIndex(), draggableButton.getYIndex()), foregroundPanel);
                draggableButton.setXIndex(availableXY.x);
                draggableButton.setYIndex(availableXY.y);
            }
        }
        btnVisible.setVisible(isShow);
        // Add or remove on the panel only if the incoming workbench id is the selected workbench
        if (null != workBenchId
                && ResourceUtil.areEquals(workBenchId, workbenchManager.getSelectedWBench().getWorkbenchId())) {
            if (isShow) {
                foregroundPanel.add(btnVisible);
                // updateUI runs only after an add; a removal does not refresh the panel here.
                updateUI();
            } else {
                foregroundPanel.remove(btnVisible);
            }
        }
    }

    void setWelcomeButtonVisibility(String welcomeButtonId, boolean isShow, List<WelcomeTextButton> visibleList) {
        int size = buttonArray.size();
        WelcomeTextButton itButton = null;
        for (int i = 0; i < size; i++) {
            itButton = buttonArray.get(i);
            // Passes a null workbench id, so only the visibility flag changes and nothing is
            // repositioned or added to or removed from the panel.
            showHideWelcomeButton(isShow, null, welcomeButtonId, itButton, visibleList);
        }
    }

    void setAllWorkBenchWelcomeButtonVisibility(String welcomeButtonId, boolean isShow, List<WelcomeTextButton> visibleList) {
        int size = buttonArray.size();
        WelcomeTextButton itButton = null;
        for (int i = 0; i < size; i++) {
            itButton = buttonArray.get(i);
            showHideAllWorkBenchWelcomeButton(isShow, null, welcomeButtonId, itButton, visibleList);
        }
    }

    void showHideAllWorkBenchWelcomeButton(boolean isShow, String workBenchId, String welcomeButtonId,
            WelcomeTextButton itButton, List<WelcomeTextButton> visibleList) {
        // Matches on the "name" parameter value instead of the desc name used by
        // showHideWelcomeButton.
        String buttonName = getWelcomeButtonIDButton(itButton);
        if (ResourceUtil.areEquals(welcomeButtonId, buttonName)) {
            if (!itButton.isVisible() == isShow) {
                addRemoveWelcomeButton(workBenchId, itButton, isShow);

                visibleList.add(itButton);
            }
        }
    }

    void setAllWorkBenchWelcomeButtonEnable(String welcomeButtonId, boolean isShow, List<WelcomeTextButton> visibleList) {
        int size = buttonArray.size();
        WelcomeTextButton itButton = null;
        for (int i = 0; i < size; i++) {
            itButton = buttonArray.get(i);
            enableDisableAllWorkBenchWelcomeButton(isShow, welcomeButtonId, itButton, visibleList);
        }
    }

    /**
     * Returns the value of the "name" parameter, or an empty string when the parameter or its
     * value is null.
     */
    String getWelcomeButtonIDButton(WelcomeTextButton button) {
        String buttonName = "";
        PARA paraInfo = button.getDescContainer().getParasItem("name");
        if (null != paraInfo) {
            String name = paraInfo.getValue();
            if (null != name) {
                buttonName = name;
            }
        }
        return buttonName;
    }

    void enableDisableAllWorkBenchWelcomeButton(boolean isEnable, String welcomeButtonId,
            WelcomeTextButton itButton, List<WelcomeTextButton> enableList) {
        String buttonName = getWelcomeButtonIDButton(itButton);
        if (ResourceUtil.areEquals(welcomeButtonId, buttonName)) {
            if (!itButton.isEnabled() == isEnable) {
                if (isEnable) {
                    itButton.enableButton();
                    itButton.setPopupMenu(getButtonPopupMenu(itButton));
                } else {
                    itButton.disableButton();
                    itButton.setPopupMenu(null);
                }

                itButton.setEnabled(isEnable);

                enableList.add(itButton);
            }
        }
    }

    void setWelcomeButtonEnable(String welcomeButtonId, boolean isShow, List<WelcomeTextButton> visibleList) {
        int size = buttonArray.size();
        WelcomeTextButton itButton = null;
        for (int i = 0; i < size; i++) {
            itButton = buttonArray.get(i);
            enableDisableWelcomeButton(isShow, welcomeButtonId, itButton, visibleList);
        }
    }

    /**
     * Returns the copy number to use for a new copy of buttonName in the given workbench, picking
     * the lowest free serial. In the draggable layout the workbench's buttons are searched,
     * otherwise selectedList is searched.
     */
    private int getAvailableCopyCount(String buttonName, String selectedWbenchId) {
        List<WelcomeTextButton> buttons = null;
        List<Integer> list = new ArrayList<>(0);
        if (ConfigUtilities.isDraggableLayout()) {
            buttons = workbenchManager.getWPButtons(selectedWbenchId);
        } else {
            buttons = selectedList;
        }
        Integer returnVal = 0;
        Integer max = 0;
        String expression = regexCheck(buttonName);
        // Matches the escaped base name followed by a parenthesised number, e.g. "Tool(3)"; the
        // serial is read from the last "(" to the last ")".
        String regex = expression + "\\(+[0-9]*\\)+";
        String btnFullName = "";
        int buttonSize = buttons.size();
        for (int i = 0; i < buttonSize; i++) {
            btnFullName = buttons.get(i).getFullName();
            if (buttonName.equals(btnFullName)) {
                returnVal = Math.max(returnVal, 1);
                max = returnVal;
                list.add(0);
            } else if (btnFullName.matches(regex)) {
                String serialNumber = btnFullName.substring(btnFullName.lastIndexOf("(") + 1,
                        CommonUtil.getLastIndexOf(btnFullName, ")"));
                // The next candidate is one past the highest serial seen, and a plain name with no
                // suffix counts as serial 0.
                returnVal = Math.max(Integer.parseInt(serialNumber) + 1, returnVal);
                list.add(Integer.parseInt(serialNumber));
                max = returnVal;
            }
        }
        int size = list.size();
        // When every listed serial from 0 up to max-1 is present exactly once, the count equals
        // max and max is the next free number; e.g. names "A", "A(1)", "A(2)" give list [0,1,2],
        // max 3, size 3, so 3 is returned.
        if (size == max) {
            return max;
        }
        // Otherwise some number below max is missing or repeated, so the sorted list is scanned
        // for the lowest gap; e.g. "A", "A(2)" give [0,2], max 3, size 2, and the result is 1.
        int value = 0;
        Collections.sort(list);
        // If 0 is not taken, 0 is the first free number.
        if (list.get(0) != value) {
            return value;
        }
        // If the sorted list has no gap (duplicates only, e.g. [0,0]), value stays 0 and 0 is
        // returned even though it is taken.
        for (int j = 0; j < size - 1; j++) {
            // The first gap in the sorted numbers is the next free number.
            if (list.get(j) + 1 != list.get(j + 1)) {
                value = list.get(j) + 1;
                break;
            }
        }
        return value;
    }

    /**
     * Finds a button in the selected workbench with the same full name and category. Returns null
     * when the draggable layout has no selected workbench or when no button matches.
     */
    private WelcomeTextButton getCopyButtonExist(String buttonName, String category, WorkbenchButton selectedWBench) {
        List<WelcomeTextButton> buttons = null;
        if (ConfigUtilities.isDraggableLayout()) {
            if (null != selectedWBench) {
                buttons = workbenchManager.getAllWelcomePageTextButton(selectedWBench.getWorkbenchId(), buttonName);
            }
        } else {
            buttons = selectedList;
        }
        if (buttons == null) {
            return null;
        }
        int buttonSize = buttons.size();
        for (int i = 0; i < buttonSize; i++) {
            if (buttons.get(i).getFullName().equals(buttonName)
                    && ResourceUtil.areEquals(buttons.get(i).getCategory(), category)) {
                return buttons.get(i);
            }
        }
        return null;
    }

    /**
     * Checking if button exists in selected workbench.
     * 
     * @param buttonName
     * @return boolean
     */
    public boolean isButtonExist(String buttonName) {
        return isButtonExistWorkbench(buttonName, workbenchManager.getSelectedWBenchId());
    }

    /**
     * Checking if button exists in workbench.
     * 
     * @param buttonName
     * @param workBenchID
     * @return boolean
     */
    public boolean isButtonExistWorkbench(String buttonName, String workBenchID) {
        List<WelcomeTextButton> buttons = null;
        if (ConfigUtilities.isDraggableLayout()) {
            buttons = workbenchManager.getWPButtons(workBenchID);
        } else {
            buttons = selectedList;
        }
        int buttonSize = buttons.size();
        for (int i = 0; i < buttonSize; i++) {
            if (buttons.get(i).getFullName().equals(buttonName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Collects welcome-button definitions first from the filtered extension paths, then from
     * startup plugins. When the found style lives under a user or all-users style folder, the
     * default product style is used to build the button, while the user style is kept for commMap.
     */
    private void populateTreeBtnList() {
        List<Plugin> plugins = PluginManager.getInstance().getStartupPluginList();
        int extFileCount = 0;
        CommStyleInfo infoFromUser = null;
        CommStyleManager manager = CommStyleManager.getInstance();

        String[] extPaths = FrameworkCommandProcessor.getInstance().getFilteredExtPaths(Main.extPaths);
        if (extPaths != null) {
            extFileCount = extPaths.length;
            String filePath = null;
            CommStyleInfo info = null;
            for (int i = 0; i < extFileCount; i++) {
                filePath = "conf/" + extPaths[i] + "/welcomebutton";
                info = WelcomeManager.getWelcomeButtonInfo(filePath);
                if (null == info) {
                    LOGGER.trace("CommStyleInfo not available in map : " + filePath);
                    continue;
                }
                infoFromUser = info;
                if (info.getFileName().indexOf("style/users/") != -1
                        || info.getFileName().indexOf("style/all users/") != -1) {
                    info = manager.getDefaultProductCommonStyleFileOfExtPath(filePath, extPaths[i]);
                    if (null == info) {
                        continue;
                    }
                    info.setRelatFileName(filePath);
                }
                createWelcomeTextButtonProduct(info, infoFromUser,
                        false);
            }
        }
        int pluginCount = 0;
        if (plugins != null && 0 < plugins.size()) {
            CommStyleInfo info = null;
            pluginCount = plugins.size();
            for (int i = 0; i < pluginCount; i++) {
                // A plugin's "/user" style is tried before its "/alluser" style; plugins with
                // neither are skipped.
                info = WelcomeManager
                        .getWelcomeButtonInfo(plugins.get(i).getPluginName() + "/user");
                if (null == info) {
                    info = WelcomeManager.getWelcomeButtonInfo(
                            plugins.get(i).getPluginName() + "/alluser");
                    if (null == info) {
                        LOGGER.trace("CommStyleInfo not available in map : " + plugins.get(i).getId());
                        continue;
                    }
                }
                infoFromUser = info;
                if (info.getFileName().indexOf("style/users/") != -1
                        || info.getFileName().indexOf("style/all users/") != -1) {
                    info = plugins.get(i).getIntegrateCommStyleReader().getCommStyleInfo("welcomebutton");
                    if (null == info) {
                        continue;
                    }
                }
                createWelcomeTextButtonProduct(info, infoFromUser, false);
            }
        }
    }

    /**
     * Builds tree buttons from the "welcomebuttonsetting" container of the first area. Executable
     * links are never added. Duplicates are skipped on a static load and replace the earlier entry
     * on a dynamic load. One failing button is logged and the loop continues.
     */
    private void createWelcomeTextButtonProduct(CommStyleInfo info, CommStyleInfo infoFromUser,
            boolean isDynamic) {
        DescContainer settingDesc = null;
        try {
            try {
                if (null == info || 0 >= info.getAreaDescCount()) {
                    LOGGER.info("GetAreaDescContainerCount is less than or equal to zero ");
                } else {
                    WelcomeTextButton.setResourceBundle(info);
                    settingDesc = info.getAreaDescContainer(0).getDescContainer("welcomebuttonsetting");
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        if (null == settingDesc) {
            return;
        }
        int count = settingDesc.getDescContainerCount();
        DescContainer desc = null;
        for (int j = 0; j < count; j++) {
            desc = settingDesc.getDescContainer(j);
            try {
                try {
                    WelcomeTextButton button = createLinkDlgWelcomeTextButton(desc);
                    if (null != button) {
                        if (button.isExecutable()) {
                            LOGGER.trace("buttontype is executable link, so it will not add to dialog");
                        } else {
                            if (button.isButtonLoaded(treeButtonNameSet)) {
                                if (isDynamic) {
                                    String buttonKey = button.getFullName() + button.getCategory();
                                    removeButtonFromTreeBtnList(buttonKey);
                                } else {
                                    continue;
                                }
                            }
                            // commMap prefers the user style, so later copies are written into the
                            // user's file rather than the product default.
                            populateCommMap(info, infoFromUser, button);
                            treeBtnList.add(button);
                        }
                    }
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        }
    }

    private void populateCommMap(CommStyleInfo info, CommStyleInfo infoFromUser, WelcomeTextButton button) {
        if (null == infoFromUser) {
            commMap.put(button, info);
        } else {
            commMap.put(button, infoFromUser);
        }
    }

    private void removeButtonFromTreeBtnList(String buttonKey) {

        // Iterates over a snapshot so removing from treeBtnList does not break the loop; only the
        // first button with the same name and category key is removed.
        for (WelcomeTextButton button : new ArrayList<>(treeBtnList)) {
            String tempName = button.getFullName() + button.getCategory();
            if (buttonKey.equals(tempName)) {
                LOGGER.error("remove operation:" + button.getName());
                treeBtnList.remove(button);
                commMap.remove(button);
                break;
            }
        }

    }

    /**
     * Returns the length of the "name" parameter value, or 0 when there are no parameters or no
     * such parameter.
     */
    private int getNameLength(DescContainer descContainer) {
        PARAS paras = descContainer.getPARAS();
        if (null != paras) {
            for (PARA para : paras.getPARA()) {
                if (null != para && null != para.getName() && "name".equals(para.getName())) {
                    return para.getValue().length();
                }
            }
        }
        return 0;
    }

    private WelcomeTextButton copyPastedButtonFromTree(WelcomeTextButton button, String selectedWbenchId) {
        WelcomeTextButton copyBtn = null;
        DescContainer orgDesc = null;
        orgDesc = button.getDescContainer();
        if (null == orgDesc) {
            return copyBtn;
        }
        DescContainer copyDesc = getCopyDesc(orgDesc, button.getFullName(), selectedWbenchId);
        // Copies whose name is longer than 127 characters are refused with a message and no button
        // is created.
        if (getNameLength(copyDesc) > 127) {
            String errorMessage = res.getString("Max_Name_Length_Limit_Reached");
            OptionPane.showMessageDialog(getContentPane(), errorMessage);
            return copyBtn;
        }
        CommStyleInfo style = null;
        // Imported or non-executable buttons take their style from commMap; other executable
        // buttons share exeCommstyle.
        if (!button.isExecutable() || button.isImported()) {
            style = commMap.get(button);
        } else {
            style = exeCommstyle;
        }
        // A tree button with no style is resolved through its root file path, prefixed with the
        // plugin name when there is one, to a button in fileMap that already has a style.
        if (null == style && treeBtnList.contains(button)) {
            CommStyleInfo info = (CommStyleInfo) button.getDescContainer()._getRootParent();
            String path = null;
            if (info.getPluginName() != null) {
                path = info.getPluginName() + '/' + info.getRelatFileName();
            } else {
                path = info.getRelatFileName();
            }
            WelcomeTextButton buttonFromMap = null;
            if (path != null) {
                buttonFromMap = fileMap.get(path);
            }
            if (buttonFromMap != null) {
                style = commMap.get(buttonFromMap);
            }
        }
        if (null != style && style.getAreaDescCount() > 0) {
            if (false == button.isExecutable()) {
                AreaDescContainer areaDescContainer = style.getAreaDescContainer(0);
                if (null != areaDescContainer
                        && null != areaDescContainer.getDescContainer("welcomebuttonsetting")) {
                    DescContainer welcomeSettingDesc = areaDescContainer
                            .getDescContainer("welcomebuttonsetting");
                    if (welcomeSettingDesc.getDescContainer(copyDesc.getDescName()) != null) {
                        int count = welcomeSettingDesc.getDescContainerCount();
                        boolean isDescPresent = false;
                        DescContainer subDesc = null;
                        CommStyleInfo info = null;
                        CommStyleInfo copyInfo = null;
                        String copyDescName = null;
                        String subDescBenchID = null;
                        String subDescName = null;
                        for (int i = 0; i < count; i++) {
                            subDesc = welcomeSettingDesc.getDescContainer(i);
                            info = (CommStyleInfo) subDesc._getRootParent();
                            subDescName = info.getResString(subDesc.getParasItemValue("name"));
                            if (null == subDescName) {
                                subDescName = subDesc.getParasItemValue("name");
                            }
                            subDescBenchID = subDesc.getParasItemValue("workbenchid");
                            copyInfo = (CommStyleInfo) orgDesc._getRootParent();
                            copyDescName = copyInfo.getResString(copyDesc.getParasItemValue("name"));
                            if (null == copyDescName) {
                                copyDescName = copyDesc.getParasItemValue("name");
                            }

                            // An existing entry is replaced when it has the same desc name and
                            // resolved name and belongs to the same workbench. An entry with a
                            // blank workbench id counts as belonging to
                            // "_default_iview_workbenches".
                            if (subDesc.getDescName().equals(copyDesc.getDescName())
                                    && subDescName.equals(copyDescName)
                                    && ((subDescBenchID == null || subDescBenchID.trim().length() == 0)
                                            && "_default_iview_workbenches".equals(selectedWbenchId)
                                            || (subDescBenchID != null && subDescBenchID.equals(selectedWbenchId)))) {
                                isDescPresent = true;
                                welcomeSettingDesc.removeDescContainer(subDesc);
                                welcomeSettingDesc.addDescContainer(copyDesc);
                                break;
                            }
                        }
                        if (false == isDescPresent) {
                            welcomeSettingDesc.addDescContainer(copyDesc);
                        }
                    } else {
                        welcomeSettingDesc.addDescContainer(copyDesc);
                    }
                } else if (null != areaDescContainer
                        && null == areaDescContainer.getDescContainer("welcomebuttonsetting")) {
                    // When the style has no settings container yet, one is created to hold the
                    // copy.
                    DescContainer settingsDesc = new DescContainer("welcomebuttonsetting");
                    settingsDesc.addDescContainer(copyDesc);
                    areaDescContainer.addDescContainer(settingsDesc);
                }
            } else {
                writeExeCommInfo(copyDesc);
            }
            // The copy is created only when a style with at least one area was found; otherwise
            // null is returned.
            copyBtn = addCopiedButtonsInfoTree(copyDesc, style, selectedWbenchId);
            if (button.isActionButton()) {
                copyBtn.setActionButton(true);
            }
            copyBtn.initializeButton();
            ICommandProcessor processor = button.getCommandProcessor();
            if (null != processor) {
                copyBtn.setCommandProcessor(processor);
            }
            // The copy inherits the source's enabled state, and only an enabled copy gets a popup
            // menu.
            if (false == button.isEnabled()) {
                copyBtn.setEnabled(false);
            } else {
                copyBtn.setEnabled(true);
                copyBtn.setPopupMenu(getButtonPopupMenu(copyBtn));
            }
            if (copyBtn instanceof DraggableButton) {
                setDraggableTarget((DraggableButton) copyBtn);
            }
        }
        return copyBtn;
    }

    /**
     * Places the new button at the popup point, stores its position and binds it to the workbench.
     * It is then registered in selectedList and workBenchList, plus enableList and commMap when it
     * is not executable.
     */
    private DraggableButton addCopiedButtonsInfoTree(DescContainer copyDesc, CommStyleInfo style,
            String selectedWbenchId) {
        DraggableButton copyBtn = (DraggableButton) DraggableButton.getUIObject(copyDesc);

        copyBtn.addSelectionListener(this);
        setDragabbleXY(copyBtn, popupPoint);
        copyBtn.storeXYInfo();
        copyBtn.setWorkbenchId(selectedWbenchId);
        setDraggableTarget(copyBtn);

        if (false == copyBtn.isExecutable()) {
            if (copyBtn.isUserEnable()) {
                enableList.add(copyBtn);
            }
            commMap.put(copyBtn, style);
        }

        addButtonInfoToButtonSet(copyBtn);
        selectedList.add(copyBtn);
        workBenchList.add(copyBtn.getWorkbenchId());

        return copyBtn;
    }

}
