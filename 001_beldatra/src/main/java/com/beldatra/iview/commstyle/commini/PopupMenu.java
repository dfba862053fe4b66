/*
 * Builds a Swing popup menu from a description tree. The constructor walks each sub description,
 * builds a menu item, submenu or separator for it, places it by serial number, and then loads an
 * optional action class named in the description. updatePopupMenu then refreshes state: the menu's
 * own action decides whether the menu is shown and enabled at all, each item refreshes itself, and
 * the menu is hidden or disabled when no item is visible or enabled. validatePopUpSeparators runs
 * last, so separators are judged against the items' final visibility.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class PopupMenu extends JPopupMenu {
    private static final long serialVersionUID = 1L;

    private static final String PARA_TOBELOADED = "tobeloaded";
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(PopupMenu.class, "IVIEW");

    private static final String PARA_TYPE = "type";
    /**
     * This flag and allMenuItemsEnable are only ever set to true, by updateTheAllMenuItemFlags, so
     * a true value reached in one update carries into later updates.
     */
    private boolean allMenuItemsVisible = false;
    private boolean menuEnable = false;
    private DescContainer mDesc;
    /**
     * Maps each radio item's group key to the ButtonGroup shared by every radio item with that
     * key, so such items in this menu are mutually exclusive.
     */
    private Hashtable buttonGroupHash = new Hashtable();
    /**
     * Stays null when the "action" parameter is absent or its class cannot be loaded;
     * updatePopupMenu then skips the menu-level visible and enabled check.
     */
    private AuthorityAction menuAction = null;

    private boolean menuVisible = false;
    private boolean allMenuItemsEnable = false;

    public PopupMenu(DescContainer descContainer) throws UIObjectDescriptionNotCorrectException {
        Component component;
        try {
            // The null check throws inside the try, so the catch below logs it and replaces it
            // with a new exception carrying the same message.
            if (descContainer == null) {
                LOGGER.debug("Popup Menu Description is null!");

                throw new UIObjectDescriptionNotCorrectException(
                        "PopupMenu:UI Object can not be create from the Description, check your Style file ");
            }
            // A type other than "JPopupMenu" is only logged, and construction goes on with the
            // description as given.
            String type = descContainer.getParasItemValue(PARA_TYPE);
            if (type == null
                    || !"JPopupMenu".equals(type)) {
                LOGGER.debug("Popup Menu Description is not JPopupMenu type!");
            }

            // mDesc is set before the items are built, so getID works for the debug log after
            // updatePopupMenu.
            mDesc = descContainer;
            // Get the sub descriptions for all menuItems and separators.
            int count = descContainer.getSubDescCount();
            component = null;
            for (int i = 0; i < count; i++) {
                // A child whose "tobeloaded" value is "false", after trimming and ignoring case,
                // is skipped entirely; any other value, or no value, loads it.
                String toBeLoaded = descContainer.getDescContainer(i).getParasItemValue(PARA_TOBELOADED);
                if (null != toBeLoaded && "false".equalsIgnoreCase(toBeLoaded.trim())) {
                    LOGGER.debug("Has a menu is not loaded " + descContainer.getDescContainer(i).getParasItemValue("name"));
                    continue;
                }
                // Children are dispatched on their "type" value, and any value other than
                // "JMenuItem" or "JMenu", including a missing one, goes to the separator branch.
                if ("JMenuItem".equals(descContainer.getDescContainer(i).getParasItemValue(PARA_TYPE))) {
                    component = createMenuItem(descContainer.getDescContainer(i));
                } else if ("JMenu".equals(descContainer.getDescContainer(i).getParasItemValue(PARA_TYPE))) {
                    component = (JMenu) Menu.getUIObject(descContainer.getDescContainer(i));
                } else {
                    component = (JSeparator) com.beldatra.iview.commstyle.commini.Separator.getUIObject(descContainer.getDescContainer(i));
                }
                // Placement follows serial number order, not description order.
                insertComponent(component);

            }
            // The action is read after all items exist, so a failure here still discards the whole
            // menu through the catch below.
            readAndSetActionFromDesc(descContainer);

        } catch (Exception ex) {
            // The cause is kept only at trace level; the rethrown exception carries a fixed
            // message without it.
            LOGGER.trace(ex.getMessage(), ex);
            throw new UIObjectDescriptionNotCorrectException(
                    "PopupMenu:UI Object can not be create from the Description, check your Style file ");
        }
        long startUPM = System.currentTimeMillis();
        // This runs outside the try, so an exception thrown while updating propagates as it is.
        updatePopupMenu();
        LOGGER.debug("Total cost for updatePopupMenu:" + (System.currentTimeMillis() - startUPM) + "for popupmenu: " + getID());
    }

    private void readAndSetActionFromDesc(DescContainer descContainer) {
        String actionCls = null;
        if (descContainer.getParasItem("action") != null) {
            actionCls = descContainer.getParasItem("action").getValue();
        }
        if (actionCls != null) {
            Class klass = null;
            try {
                // A loaded class that is not an AuthorityAction fails the cast, and that exception
                // is not caught here, so it aborts the constructor.
                klass = ReflectionUtilities.forName(actionCls);
                menuAction = (AuthorityAction) ReflectionUtilities.newInstance(klass);
            } catch (ClassNotFoundException e) {
                LOGGER.trace(e);
            } catch (InstantiationException e) {
                LOGGER.trace(e);
            } catch (IllegalAccessException e) {
                LOGGER.trace(e);
            }
            if (null != menuAction) {
                menuAction.setSource(this);
            }
        }
    }

    private JMenuItem createMenuItem(DescContainer subContainer) {
        Object menuItem = null;

        // A missing "itemType" is treated as empty, which selects the plain MenuItem branch.
        String itemType = subContainer.getParasItemValue("itemType");
        if (itemType == null) {
            itemType = "";
        }
        if ("CheckBox".equals(itemType)) {
            menuItem = CheckBoxMenuItem.getUIObject(subContainer);

        } else if ("RadioButton".equals(itemType)) {
            RadioButtonMenuItem radio = (RadioButtonMenuItem) RadioButtonMenuItem.getUIObject(subContainer);
            // The first radio item with a given key creates its ButtonGroup and later items join
            // it. For example, items keyed a, b, a produce two groups, with the first and third
            // items sharing one.
            ButtonGroup group = (ButtonGroup) buttonGroupHash.get(radio.getButtonGroup());
            if (group == null) {
                group = new ButtonGroup();
                buttonGroupHash.put(radio.getButtonGroup(), group);
            }
            group.add(radio);
            menuItem = radio;
        } else {
            menuItem = MenuItem.getUIObject(subContainer);
        }

        return (JMenuItem) menuItem;
    }

    protected void insertComponent(Component comp) {
        // A serial number of -1, either because the component has no IComminiProperties or because
        // it reports -1, means the component is appended at the end.
        int serialno = -1;
        if (comp instanceof IComminiProperties) {
            serialno = ((IComminiProperties) comp).getSerialNumber();
        }
        int pos = getComponentCount();
        if (serialno != -1) {
            // Example: with existing serials 10 and 30, a new item with serial 20 gets position 1
            // and lands between them. A new serial 30 lands after the existing 30, so equal
            // serials keep their load order.
            pos = getComponentPos(serialno);
        }
        // Only commini Separator instances and JMenuItem instances, which include JMenu submenus,
        // are added; any other component is dropped without notice.
        if (comp instanceof com.beldatra.iview.commstyle.commini.Separator) {
            if (pos >= getComponentCount()) {
                add(comp);
            } else {
                insert(comp, pos);
            }
        } else if (comp instanceof JMenuItem) {
            if (pos >= getComponentCount()) {
                add((JMenuItem) comp);
            } else {
                insert((JMenuItem) comp, pos);
            }
        }

    }

    /**
     * Returns the index of the first component whose serial number is greater than serial, or the
     * component count if there is none; components without a serial number are passed over.
     */
    private int getComponentPos(int serial) {
        int count = getComponentCount();
        int index = 0;
        Component comp = null;
        for (; index < count; index++) {
            int serialno = -1;
            comp = getComponent(index);
            if (comp instanceof IComminiProperties) {
                serialno = ((IComminiProperties) comp).getSerialNumber();
            }
            if (serialno != -1 && serialno > serial) {
                return index;
            }
        }
        return index;
    }

    public String getID() {
        return mDesc.getDescName();

    }

    /**
     * Gets MenuItem by ID from the PopupMenu.
     */
    public Component getMenuItem(String menuItemID) {
        // Only direct children are searched, not items inside submenus. The first matching ID
        // wins, and null is returned when nothing matches.
        int count = getComponentCount();
        Component comp = null;
        for (int i = 0; i < count; i++) {
            comp = getComponent(i);
            String id = null;
            if (comp instanceof IComminiProperties) {
                id = ((IComminiProperties) comp).getID();
            }
            if (id != null && id.equals(menuItemID)) {
                return getComponent(i);
            }
        }

        return null;
    }

    /**
     * On any failure the error is logged and null is returned instead of thrown, so callers must
     * check the result.
     */
    public static Object getUIObject(DescContainer descContainer) {
        PopupMenu popupMenu = null;
        try {
            try {
                popupMenu = new PopupMenu(descContainer);
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage());
        }

        return popupMenu;

    }

    /**
     * Add a menu item to the menu.
     *
     * @param menuItem
     */
    public void addMenuItem(JMenuItem menuItem) {
        add(menuItem);
    }

    /**
     * Add a menu item to the menu at the specified position.
     *
     * @param menuItem
     * @param index
     */
    public void addMenuItem(JMenuItem menuItem, int index) {
        add(menuItem, index);
    }

    /**
     * Removes the desired<code>index</code> menu item from the menu.
     *
     * @param index
     */
    public void removeMenuItem(int index) {
        remove(index);
        updateUI();
    }

    /**
     * Removes the menu item with the desired <code>id</code> from the menu if it is available.
     *
     * @param id
     */
    public void removeMenuItem(String id) {
        // An unknown id leaves the menu unchanged.
        Component component  = getMenuItem(id);
        if(component != null) {
            remove(component);
        }
    }

    /**
     * Updates the status of the popup menu and of its items from their actions.
     */
    public void updatePopupMenu() {
        boolean isDone = false;
        boolean isComponentsNotValid = false;
        boolean isAllItemActionDefined = true;
        boolean isCheck = false;
        boolean isSubMenuActionDefined = true;
        boolean isSubMenuViewDefeined = true;
        // When the menu's own action reports the menu hidden or disabled, the menu takes that
        // state and its items are not refreshed at all.
        if (null != menuAction) {
            try {
                try {
                    menuVisible = menuAction.isActionVisible();
                    menuEnable = menuAction.isActionEnabled();
                } catch (Throwable ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error("Iview Handled Error while UpdatingPopup menuAction" + getName(), ex);
            }
            setEnabled(menuEnable);
            setVisible(menuVisible);
            isDone = !menuVisible || !menuEnable;
            if (isDone) {
                return;
            }

        }
        Component[] compnents = getComponents();
        // An empty menu returns here, which skips both the status update and the separator check.
        isComponentsNotValid = (null == compnents || 0 == compnents.length);
        if (isComponentsNotValid) {
            return;
        }

        // For the three item kinds, the loop also records whether the item has an action and, only
        // when it has none, whether it has a view.
        for (int i = 0; i < compnents.length; i++) {
            if (compnents[i] instanceof MenuItem) {
                MenuItem menuItem = (MenuItem) compnents[i];
                // judge the status of it;
                menuItem.updateMenuItem();
                isSubMenuActionDefined = (null != menuItem.getMenuItemAction());
                if (!isSubMenuActionDefined) {
                    isSubMenuViewDefeined = (null != menuItem.getMenuItemView());
                }
            } else if (compnents[i] instanceof RadioButtonMenuItem) {
                RadioButtonMenuItem menuItem = (RadioButtonMenuItem) compnents[i];
                // judge the status of it;
                menuItem.updateMenuItem();
                isSubMenuActionDefined = (null != menuItem.getMenuItemAction());
                if (!isSubMenuActionDefined) {
                    isSubMenuViewDefeined = (null != menuItem.getMenuItemView());
                }
            } else if (compnents[i] instanceof CheckBoxMenuItem) {
                CheckBoxMenuItem menuItem = (CheckBoxMenuItem) compnents[i];
                // judge the status of it;
                menuItem.updateMenuItem();
                isSubMenuActionDefined = (null != menuItem.getMenuItemAction());
                if (!isSubMenuActionDefined) {
                    isSubMenuViewDefeined = (null != menuItem.getMenuItemView());
                }
            } else if (compnents[i] instanceof PopupMenu) {
                ((PopupMenu) compnents[i]).updatePopupMenu();
            } else if (compnents[i] instanceof Menu) {
                ((Menu) compnents[i]).updateMenu();
            }
            // Separators are left out of the visible and enabled flags and out of the action
            // check.
            if (!(compnents[i] instanceof JPopupMenu.Separator)) {
                updateTheAllMenuItemFlags(compnents, i);
                // isAllItemActionDefined turns false for good once one item has neither an action
                // nor a view. For example, items with an action, with nothing, and with a view
                // leave it false from the second item on.
                isCheck = isAllItemActionDefined && !isSubMenuActionDefined && !isSubMenuViewDefeined;
                if (isCheck) {
                    isAllItemActionDefined = false;
                }
            }
        }
        // Automatic hiding and disabling applies only when every non-separator item had an action
        // or a view.
        updateMainMenuStatus(isAllItemActionDefined);
        validatePopUpSeparators();
    }

    private void updateTheAllMenuItemFlags(Component[] components, int i) {
        if (components[i].isVisible()) {
            allMenuItemsVisible = true;
        }
        if (components[i].isEnabled()) {
            allMenuItemsEnable = true;
        }
    }

    /**
     * Example: if every item has an action but all are hidden, the whole popup is hidden; a single
     * enabled item keeps it enabled.
     */
    private void updateMainMenuStatus(boolean isAllItemActionDefined) {
        if (isAllItemActionDefined) {
            if (!allMenuItemsVisible) {
                setVisible(false);
            }
            if (!allMenuItemsEnable) {
                setEnabled(false);
            }
        }
    }

    public void validatePopUpSeparators() {

        validatePopUpSeparators(true);

    }

    /**
     * With needEdit true, separators at the start, separators repeated without a visible item
     * between them, and separators at the end are hidden. Example: S0, A, S1, S2, B, S3 ends with
     * only A, S1 and B shown.
     */
    void validatePopUpSeparators(boolean needEdit) {
        Component array[] = getComponents();
        boolean lastSeparator = needEdit;
        Component tempComponent = null;
        for (int j = 0; j < array.length; j++) {
            tempComponent = array[j];
            if (tempComponent instanceof JSeparator) {

                if (lastSeparator) {
                    tempComponent.setVisible(false);
                } else {
                    tempComponent.setVisible(true);
                }
                lastSeparator = true;
            } else if (tempComponent instanceof JMenu || tempComponent instanceof JMenuItem) {
                // A hidden item does not reset lastSeparator, so a separator that follows another
                // separator with only hidden items between them is hidden as well.
                if (tempComponent.isVisible()) {
                    lastSeparator = false;
                }
            }
        }
        lastSeparator = needEdit;
        // The second pass walks backward and stops at the first visible non-separator component.
        // Index 0 is never examined in this pass.
        for (int i = array.length - 1; i > 0; --i) {
            tempComponent = array[i];
            if (tempComponent instanceof JSeparator) {
                // With needEdit false, the last separator is shown, and any separators before it,
                // back to a visible component, are hidden.
                if (lastSeparator) {
                    tempComponent.setVisible(false);
                } else {
                    tempComponent.setVisible(true);
                    lastSeparator = true;
                }
            } else if (tempComponent.isVisible()) {
                return;
            }
        }
    }
}
