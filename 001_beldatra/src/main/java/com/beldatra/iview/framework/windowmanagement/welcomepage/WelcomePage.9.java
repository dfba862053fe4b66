package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.MenuItem;
import com.beldatra.iview.commstyle.commini.TextButton;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.GlobalRightClickHandler;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.IVIEWThreadProxy;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

public class WelcomePage extends InternalFrame implements IButtonStateListerer, IMenuClickListener {

    static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/windowmanagement/Res");
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WelcomePage.class, "IVIEW");
    Map<String, ArrayList<String>> buttonNameSet = new ConcurrentHashMap<String, ArrayList<String>>(20);
    private ArrayList<WelcomeTextButton> treeBtnList = new ArrayList<WelcomeTextButton>(10);
    private ArrayList<WelcomeTextButton> buttonArray = new ArrayList<WelcomeTextButton>(10);
    private ConcurrentHashMap<WelcomeTextButton, CommStyleInfo> commMap = new ConcurrentHashMap<WelcomeTextButton, CommStyleInfo>(20);
    private Map<String, WelcomeTextButton> fileMap = new HashMap<String, WelcomeTextButton>(20);
    private List<WelcomeTextButton> enableList = new ArrayList<WelcomeTextButton>(10);
    private List<WelcomeTextButton> selectedList = null;
    private transient WorkbenchManager workbenchManager = null;
    private List<String> workBenchList = new ArrayList<String>(10);

    private List<WelcomeTextButton> getLinkDlgEnableList(WorkbenchButton selectedWBench) {

        List<WelcomeTextButton> buttonList = new ArrayList<WelcomeTextButton>(0);
        // In draggable layout with no selected workbench the list stays empty, so the result is
        // empty; in the classic layout every tree button is a candidate.
        if (ConfigUtilities.isDraggableLayout() && null != selectedWBench) {
            buttonList = workbenchManager.getSelectedWBEnableList(treeBtnList, selectedWBench.getWorkbenchId());
        } else if (false == ConfigUtilities.isDraggableLayout()) {
            buttonList = treeBtnList;
        }

        List<WelcomeTextButton> filteredButtonList = new ArrayList<WelcomeTextButton>(0);
        for (WelcomeTextButton button : buttonList) {
            try {
                // Any exception from the visibility check is rethrown as ImapClientException so
                // the outer catch logs it and skips only this button; the rest of the list is
                // still filtered.
                try {

                    String command = button.getCommand();
                    CommandManager commManager = CommandManager.getInstance();
                    AuthorityAction action = commManager.getAction(command);
                    // A registered AuthorityAction decides visibility; only when none exists does
                    // the button's own action get a say, and a button with no action at all is
                    // kept.
                    if (null != action) {
                        if (action.isVisible()) {
                            filteredButtonList.add(button);
                        }
                    } else {
                        boolean removeFlag = false;
                        if (button.isActionButton()) {
                            // to check whether action is visible or not
                            if (null != button.getAction() && false == button.getAction().isActionVisible()) {
                                removeFlag = true;
                            }
                        }
                        if (!removeFlag) {
                            filteredButtonList.add(button);
                        }
                    }
                } catch (Exception ex) {
                    throw new ImapClientException(ex.getMessage());
                }
            } catch (ImapClientException ex) {
                LOGGER.error("Error in button ButtonName " + button.getButtonName() + "Full name " + button.getFullName());
            }
        }
        return filteredButtonList;
    }

    public List<String> getChangeWorkBench() {
        return workBenchList;
    }

    /**
     * Returns true and records the name when the button is new for its workbench; returns false
     * for null or for a name already recorded.
     */
    private boolean validateButton(WelcomeTextButton button) {
        if (null == button) {
            return false;
        }

        // Buttons with no workbench id, or with an empty one, share the default key, so a name
        // counts as a duplicate within the default group.
        String workBenchID = "_default_iview_workbenches";
        // The duplicate key is full name plus category, so the same full name under two categories
        // is allowed.
        String tempName = button.getFullName() + button.getCategory();
        if (button instanceof DraggableButton) {
            workBenchID = ((DraggableButton) button).getWorkbenchId();
            if (null == workBenchID || workBenchID.length() == 0) {
                workBenchID = "_default_iview_workbenches";
            }
        }
        ArrayList<String> listOfButton = buttonNameSet.get(workBenchID);
        // An existing but empty list falls through to the else branch and is replaced with a fresh
        // list holding this name.
        if (null != listOfButton && listOfButton.size() >= 1) {
            if (listOfButton.contains(tempName)) {
                LOGGER.trace("Fail to load as button with name " + tempName + " already loaded");
                // A name already stored for this workbench is rejected and nothing is added, so a
                // repeat call for the same button returns false.
                return false;
            } else {
                listOfButton.add(tempName);
            }
        } else {
            // First button of this workBench Id.
            ArrayList<String> arrayList = new ArrayList<String>(10);
            arrayList.add(tempName);
            buttonNameSet.put(workBenchID, arrayList);
        }
        return true;
    }

    /**
     * With a null workbench id the currently selected workbench's buttons are saved. Every button
     * is cast to DraggableButton, so this only holds in draggable layout.
     */
    public void saveWelcomeButtonInfo(String srcWorkBench) {

        ArrayList<WelcomeTextButton> buttons = null;
        if (null != srcWorkBench) {
            buttons = workbenchManager.getWPButtons(srcWorkBench);
        } else {
            buttons = workbenchManager.getSelectedWPButtons();
        }
        int count = buttons.size();
        for (int i = 0; i < count; i++) {
            ((DraggableButton) buttons.get(i)).storeXYInfo();
            modifylink((DraggableButton) buttons.get(i), true);
        }
    }

    public void setButtonState() {

        // The selected list is handled on the calling thread and the full tree list on a new
        // thread, so the visible buttons update first.
        setEnableActionButtons((ArrayList<WelcomeTextButton>) selectedList);
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                setEnableActionButtons(treeBtnList);
            }
        };
        IVIEWThreadProxy thread = IVIEWThreadProxy.createThread(runnable);
        CommonUtil.startThread(thread);

    }

    public ArrayList<WelcomeTextButton> getAllLinkDlgTextButton(String workbenchid, String welcomeButtonName) {
        ArrayList<WelcomeTextButton> resultList = new ArrayList<WelcomeTextButton>(1);

        if (null != welcomeButtonName && null != workbenchid) {

            for (WelcomeTextButton itButton : treeBtnList) {

                // Every tree button is cast to DraggableButton here, so this is only valid in
                // draggable layout.
                if (ResourceUtil.areEquals(((DraggableButton) itButton).getWorkbenchId(), workbenchid) && welcomeButtonName.equals(itButton.getDescName()))
                    resultList.add(itButton);
            }

            // With a null name or workbench id the result is an empty list, never null.
            return resultList;
        }

        return resultList;

    }

    IWBLauncher getIWBExtension() {
        return IWBLauncherFactory.getIWBLauncher();
    }

    boolean isAllUsersLocation() {
        IWBLauncher launcher = getIWBExtension();
        // A persistence location of 1 is treated as the all-users location.
        return launcher != null && launcher.getPersistenceLocation() == 1;

    }

    private WelcomeTextButton createLinkDlgWelcomeTextButton(DescContainer desc) {
        WelcomeTextButton button = null;

        String name = desc.getParasItemValue("name");

        // Name must be defined for every button in welcome page.

        if (null == name || name.trim().length() == 0) {
            return button;
        }
        String commandID = desc.getParasItemValue("command");

        // Unlicensed commands produce no button; the caller receives null, as it does for a
        // missing name or an invalid workbench id.
        boolean licensed = CommandManager.getInstance().isCommandLicensed(commandID);

        if (false == licensed)
            return button;

        if (ConfigUtilities.isDraggableLayout()) {

            String wbId = desc.getParasItemValue("workbenchid");
            // An empty workbench id is not checked against the manager; only a non-empty id that
            // the manager rejects stops creation.
            boolean isRejected = (null == wbId || wbId.trim().length() == 0);
            if (!isRejected && false == workbenchManager.isValidWBId(wbId)) {
                LOGGER.trace("Workbench id" + wbId + "for " + name + " welcomebutton is invalid");
                return button;
            }
            button = DraggableButton.getUIObjectWithoutIndex(desc);

        } else {
            button = (WelcomeTextButton) WelcomeTextButton.getUIObject(desc);
        }

        return button;
    }

    ArrayList<String> getAvailableSameCommandButton(List<MenuItem> menuItemLst) {

        // Returns null rather than an empty list when no workbench manager exists, so callers must
        // check for both.
        if (null == workbenchManager)
            return null;

        List<WelcomeTextButton> enableListSame = null;
        List<WelcomeTextButton> buttonList = getAllWorkBenchLinkDlgEnableList();
        ArrayList<String> btnIDlst = new ArrayList<String>();
        int size = menuItemLst.size();
        MenuItem item = null;
        AbstractAction menuItemAction = null;
        String menuItemID = null;
        List<WelcomeTextButton> sameBtnLst = null;
        for (int i = 0; i < size; i++) {
            item = menuItemLst.get(i);
            if (null != item) {
                menuItemAction = item.getMenuItemAction();
                menuItemID = item.getID();
                // Only menu items without an action or with an AuthorityAction are matched; other
                // action types are skipped.
                if (menuItemAction == null || menuItemAction instanceof AuthorityAction) {
                    enableListSame = getSameCommandButtons(buttonList, item.getCommand(), (AuthorityAction) menuItemAction);
                    if (enableListSame.size() > 0) {
                        // With a menu id, every button whose menu id matches is listed, plus the
                        // first button that has no menu id at all. Without a menu id, only the
                        // first matching button is listed.
                        if (null != menuItemID && menuItemID.trim().length() != 0) {
                            sameBtnLst = new ArrayList<WelcomeTextButton>(0);
                            String menuID = "";
                            for (WelcomeTextButton button : enableListSame) {
                                menuID = button.getMenuID();
                                if (null == menuID) {
                                    sameBtnLst.add(button);
                                    continue;
                                }
                                if (menuItemID.equals(menuID)) {
                                    btnIDlst.add(button.getDescName());
                                }
                            }

                            if (sameBtnLst.size() > 0) {
                                btnIDlst.add(sameBtnLst.get(0).getDescName());
                            }
                        } else {
                            btnIDlst.add(enableListSame.get(0).getDescName());
                        }
                    }
                }
            }
        }
        return btnIDlst;
    }

    /**
     * Every list and map is set to null after clearing, so no other method may be called on this
     * page afterwards. buttonNameSet is kept.
     */
    protected void clear() {
        treeBtnList.clear();
        treeBtnList = null;
        buttonArray.clear();
        buttonArray = null;
        if (null != selectedList) {
            selectedList.clear();
            selectedList = null;
        }

        fileMap.clear();
        fileMap = null;
        commMap.clear();
        commMap = null;
        enableList.clear();
        enableList = null;
        workBenchList.clear();
        workBenchList = null;
    }

    private void addButtonInfoToButtonSet(WelcomeTextButton button) {
        // The duplicate result is ignored; this only records the name when it is not already
        // present.
        validateButton(button);
    }

    private void removeButtonInfoFromButtonSet(WelcomeTextButton button) {
        String workbenchID = "_default_iview_workbenches";
        String tempName = button.getFullName() + button.getCategory();
        if (button instanceof DraggableButton) {
            workbenchID = ((DraggableButton) button).getWorkbenchId();
            // Same fallback as used when the name was stored.
            if (null == workbenchID || workbenchID.length() == 0) {
                workbenchID = "_default_iview_workbenches";
            }
        }
        ArrayList<String> listOfButton = buttonNameSet.get(workbenchID);
        if (null != listOfButton) {
            listOfButton.remove(tempName);
            // The put is redundant for the same list instance but harmless. An emptied list stays
            // in the map, and validateButton then replaces it.
            buttonNameSet.put(workbenchID, listOfButton);
        }
    }

    private List<WelcomeTextButton> getVisibileButtons(List<WelcomeTextButton> selectedWBList) {
        List<WelcomeTextButton> visibleItems = new ArrayList<WelcomeTextButton>(0);

        for (WelcomeTextButton button : selectedWBList) {
            try {
                try {

                    String command = button.getCommand();
                    CommandManager commManager = CommandManager.getInstance();
                    AuthorityAction action = commManager.getAction(command);
                    if (null != action) {
                        if (action.isVisible()) {
                            visibleItems.add(button);
                        }
                    } else {
                        // check if this is action button then isActionVisible can
                        // be false and button will not be added in visible items.
                        if (null == button.getAction()) {
                            AuthorityView authorityViewAction = commManager.getAuthorityViewAction(command);
                            if (authorityViewAction == null) {
                                visibleItems.add(button);
                            } else {
                                if (authorityViewAction.isVisible(command)) {
                                    visibleItems.add(button);
                                }
                            }
                        } else {
                            if (null != button.getAction()) {
                                if (button.getAction().isActionVisible())
                                    visibleItems.add(button);
                            }
                        }
                    }
                } catch (Throwable ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error("IView Handled Error while updating  Visibilityof WelcomeButton " + button.getButtonName(), ex);
            }
        }
        return visibleItems;
    }

    public void removeTextButton(TextButton textButton) {
        // Only WelcomeTextButton instances can be removed; anything else is logged and ignored.
        if (!(textButton instanceof WelcomeTextButton)) {
            LOGGER.error("Not removed since button : " + textButton.getName() + " is not WelcomeTextButton!");
            return;
        }
        WelcomeTextButton button = (WelcomeTextButton) textButton;
        int option = OptionPane.showConfirmDialog(FrameworkUtilities.getMainFrame(), res.getString("remove_link_message"), res.getString("Confirm"), 0);

        // Option 0 is the confirm choice. The state checks run only after confirmation and throw
        // when the button is not removable or is already removed.
        if (option == 0) {
            if (!button.isRemovable()) {
                throw new IllegalArgumentException("Button : " + button.getName() + " is not removable");
            }
            if (!button.isSelected()) {
                throw new IllegalArgumentException("Button : " + button.getName() + " is already in removed state");
            }
            LOGGER.trace("Removing button : " + textButton.getName());
            removeLink(button, FrameworkUtilities.getMainFrame(), false);
        } else {
            LOGGER.trace("User denied removing button : " + textButton.getName());
        }
    }

    private String regexCheck(String buttonName) {

        String button = buttonName;

        // The backslash must be escaped first; done later, it would double the backslashes added
        // for the other characters. "a(b" becomes "a\(b", which matches literally as a regex.
        button = button.replace("\\", "\\\\");
        button = button.replace("(", "\\(");
        button = button.replace(")", "\\)");
        button = button.replace("[", "\\[");
        button = button.replace("]", "\\]");
        button = button.replace("{", "\\{");
        button = button.replace("}", "\\}");
        button = button.replace("?", "\\?");
        button = button.replace("*", "\\*");
        button = button.replace("$", "\\$");
        button = button.replace("^", "\\^");

        button = button.replace("+", "\\+");
        button = button.replace("|", "\\|");

        return button;

    }

    private void removeDraggingListener(WelcomeTextButton button) {

        // Removes every motion listener from the child components, which stops dragging; the
        // button's own listeners are not touched.
        for (Component comp : button.getComponents()) {
            MouseMotionListener[] listeners = comp.getMouseMotionListeners();

            for (int i = 0; i < listeners.length; i++) {
                comp.removeMouseMotionListener(listeners[i]);
                listeners[i] = null;
            }

        }

    }

    @Override
    public void buttonDragged(Object obj, Object dest) {
        if (obj instanceof DraggableButton) {
            modifylink((DraggableButton) obj, true);
        }
        if (dest instanceof DraggableButton) {
            modifylink((DraggableButton) dest, true);
        }
        // After both ends of a drag are relinked, all buttons of the selected workbench are saved
        // so every position stays consistent.
        saveWelcomeButtonInfo(null);
    }

    @Override
    public boolean isSupportClick(Object obj) {
        if (obj instanceof MenuItem) {
            MenuItem mItem = (MenuItem) obj;
            // A click is supported only when a matching welcome button exists for the menu item's
            // command, action and id.
            WelcomeTextButton button = getWelcomeTextButtonObject(mItem.getCommand(), (AuthorityAction) mItem.getMenuItemAction(), mItem.getID());
            if (null == button) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void preClick() {
        // An unregistered page is registered and activated; a registered one is de-iconified
        // before selection, since an iconified frame is not shown when only selected.
        if (!isRegistered()) {
            FrameworkUtilities.getWindowManager().registerWindow(WelcomePage.this);
            FrameworkUtilities.getWindowManager().activateWindow(getWindowId());
        } else if (!isSelected()) {
            if (isIcon()) {
                setIcon(false);
            }
            setSelected(true);
        }

    }

    @Override
    public void click(Object obj) {
        if (obj instanceof MenuItem) {
            MenuItem mItem = (MenuItem) obj;
            showMenuAddLink(mItem.getCommand(), (AuthorityAction) mItem.getMenuItemAction(), mItem.getID());
        }
    }

    @Override
    public void postClick() {

    }

    private WelcomeTextButton getSelectedWelcomeButton() {
        List<WelcomeTextButton> wblist = workbenchManager.getSelectedWPButtons();
        int size = wblist.size();
        WelcomeTextButton button = null;
        boolean oldSelected = false;
        for (int i = 0; i < size; i++) {
            button = wblist.get(i);
            oldSelected = button.isSingleSelected();
            if (oldSelected) {
                return button;
            }
        }
        return null;
    }

    private class MotorDisableListener implements AWTEventListener {

        @Override
        public void eventDispatched(AWTEvent event) {
            if (event instanceof KeyEvent) {

                KeyEvent keyEvent = (KeyEvent) event;
                if (keyEvent.getID() == KeyEvent.KEY_PRESSED) {
                    // Shift+K opens the popup for the single-selected welcome button, except when
                    // a text component has focus, where the keystroke stays as typed text.
                    if (keyEvent.isShiftDown() && keyEvent.getKeyCode() == KeyEvent.VK_K) {

                        Object focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();

                        if (focusOwner instanceof JTextComponent) {
                            return;
                        }

                        popupMenuForWelcomeButton();
                        // The event is consumed so the keystroke does not also reach the focused
                        // component.
                        keyEvent.consume();
                    }
                }
            }

        }

        private void popupMenuForWelcomeButton() {
            try {

                try {
                    int buttonX = 0;
                    int buttonY = 0;

                    List<WelcomeTextButton> wblist = workbenchManager.getSelectedWPButtons();
                    int size = wblist.size();
                    WelcomeTextButton button = null;
                    for (int i = 0; i < size; i++) {
                        button = wblist.get(i);

                        // Every selected button has its single selection cleared, and the popup
                        // uses the centre of the last one, e.g. at screen (100,40) with size 80x20
                        // the popup is at (140,50).
                        if (button.isSingleSelected()) {
                            Point location = button.getLocationOnScreen();
                            buttonX = location.x + button.getWidth() / 2;
                            buttonY = location.y + button.getHeight() / 2;
                            button.setSingleSelected(false);
                        }
                    }
                    // The button here is the last one in the list, even when none was selected,
                    // and then the popup opens at (0,0). With an empty list no popup appears.
                    if (button != null) {
                        GlobalRightClickHandler.getInstance().showPopupMenu(button, buttonX, buttonY);
                    }

                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error("Exception in Showing floating  panel with robot" + ex);

            }

        }
    }
}
