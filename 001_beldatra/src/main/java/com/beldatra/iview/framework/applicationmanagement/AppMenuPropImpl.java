/*
 * Adapter that supplies AppMenuItemProperties for any JMenuItem by pairing it with the descriptor
 * it was built from and a declared item type. Answers based on parameters (visibility, favourite,
 * portal, extension and resource data) are read straight from the descriptor. Command, action and
 * id are delegated to the item after casting it according to the declared type, so that type must
 * match the item's class.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.VALUE;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class AppMenuPropImpl implements AppMenuItemProperties {

    /**
     * Starts at -1 until setLevel is called; AppMenuItem starts at 0.
     */
    int level = -1;

    private DescContainer desc = null;

    private JMenuItem menuItem = null;

    private MenuItemType menuItemType = null;

    /**
     * Arguments are stored without checks and never replaced, so the adapter stays tied to this
     * item and descriptor.
     */
    public AppMenuPropImpl(DescContainer desc, JMenuItem menuItem, MenuItemType menuType) {
        this.desc = desc;
        this.menuItem = menuItem;
        menuItemType = menuType;
    }

    /**
     * get AppId of this menu item
     *
     * @return String
     */
    public String getAPPId() {
        // Same upward walk as AppMenuItem.getAPPId, starting from the wrapped item's parent.
        // Popups are left through their invoker, the first AppPopupMenu supplies the id, and the
        // active application id is the fallback.
        Component component = menuItem.getParent();
        while (null != component) {
            if (component instanceof AppPopupMenu) {
                return ((AppPopupMenu) component).getAppID();
            } else if (component instanceof JPopupMenu) {
                JPopupMenu jmenu = (JPopupMenu) component;

                component = jmenu.getInvoker();
            }

            if (null != component) {
                component = component.getParent();
            }
        }

        return ApplicationManager.getInstance().getActiveAppId();
    }

    /**
     * Get the extension path where this menu item is defined.
     *
     * @return the extension path
     */
    public String getExtPath() {
        // Only a descriptor without a plugin name yields an extension path. The nearest "ext_"
        // ancestor of the config file gives its bare name when its parent is "conf". Otherwise its
        // slash-normalized path, minus the length of "style/productstyle/conf/", is used, so
        // "style/productstyle/conf/mod/ext_a" gives "mod/ext_a". In all other cases the result is
        // empty.
        if (getPlugin() == null) {
            CommStyleInfo commInfo = (CommStyleInfo) desc._getRootParent();
            File file = new File(commInfo.getFileName());
            if (file != null) {
                File prentFile = file.getParentFile();
                while (prentFile != null) {
                    if (prentFile.getName().startsWith("ext_")) {
                        File extParent = prentFile.getParentFile();
                        if (extParent.getName().equals("conf"))
                            return prentFile.getName();
                        else {
                            String path = prentFile.getPath().replace("\\", "/");
                            String prodModulePath = "style/productstyle/conf/";
                            path = path.substring(prodModulePath.length());
                            return path;
                        }
                    }
                    prentFile = prentFile.getParentFile();
                }
            }

            return "";
        } else
            return "";
    }

    /**
     * Get the plugin path where this menu item is defined.
     *
     * @return the plugin path
     */
    public String getPlugin() {
        CommStyleInfo commInfo = (CommStyleInfo) desc._getRootParent();
        return commInfo.getPluginName();
    }

    /**
     * get plugin resource string
     *
     * @return resource string
     */
    public String getResource() {
        // The last resource-type descriptor in the first area wins. PropertyFile and
        // ResourceBundle both map to "property" and XmlFile maps to "xml"; with no match the text
        // is "null:null".
        CommStyleInfo commInfo = (CommStyleInfo) desc._getRootParent();
        String bundleFile = null;
        String filetype = null;
        AreaDescContainer areaDesc = commInfo.getAreaDescContainer(0);
        int rootDescCount = areaDesc.getDescCount();
        for (int i = 0; i < rootDescCount; i++) {
            DescContainer descContainer = areaDesc.getDescContainer(i);
            String type = descContainer.getParasItemValue("type");
            if ("ResourceBundle".equals(type) || "PropertyFile".equals(type) || "XmlFile".equals(type)) {
                bundleFile = descContainer.getParasItemValue("resourceBundleName");
                filetype = "property";
                if (type.equals("XmlFile")) {
                    filetype = "xml";
                }
            }

        }
        return filetype + ':' + bundleFile;
    }

    /**
     * Get the IDs of the applications listed as visible for this menu item.
     *
     * @return List of application ids
     */
    public List<String> getVisibleAppIDs() {
        List<String> visibleApps = new ArrayList<String>();

        // Reads the descriptor directly rather than going through the item. A missing parameter or
        // missing values give an empty list, and null values are dropped.
        PARA para = desc.getParasItem("visibleApps");
        if (null != para) {
            VALUE[] values = para.getVALUE();
            if (null != values) {
                for (VALUE value : values) {
                    String appID = value.getValue();
                    if (null != appID) {
                        visibleApps.add(value.getValue());
                    }
                }
            }
        }

        return visibleApps;
    }

    /**
     * @return boolean
     */
    public boolean isFavourite() {
        boolean isFav = false;
        // Read fresh on each call; only a case-insensitive "true" makes the item a favourite.
        String paraValue = desc.getParasItemValue("isFavorite");
        if ("true".equalsIgnoreCase(paraValue)) {
            isFav = Boolean.TRUE;
        } else {
            isFav = Boolean.FALSE;
        }
        return isFav;
    }

    /**
     * Check if the menuItem should be shown in portal mode.
     *
     * @return boolean
     */
    public boolean isShowInPortal() {
        String paraValue = desc.getParasItemValue("showInPortalPanel");
        if ("true".equalsIgnoreCase(paraValue)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return boolean
     */
    public boolean isCommand() {
        // Dispatches on the declared type. Normal, CheckBox and Radio cast to AppMenuItem,
        // AppCheckboxMenuItem and AppRadioButtonMenuItem; an item of another class throws
        // ClassCastException, and NotAItem returns false.
        if (getMenuType().equals(MenuItemType.Normal)) {
            return ((AppMenuItem) menuItem).isCommandDefined();
        } else if (getMenuType().equals(MenuItemType.CheckBox)) {
            return ((AppCheckboxMenuItem) menuItem).isCommandDefined();
        } else if (getMenuType().equals(MenuItemType.Radio)) {
            return ((AppRadioButtonMenuItem) menuItem).isCommandDefined();
        } else
            return false;
    }

    /**
     * @return MenuItemType
     */
    public MenuItemType getMenuType() {
        return menuItemType;
    }

    /**
     * Overrided method.
     *
     * @see com.beldatra.iview.framework.applicationmanagement.AppMenuItemProperties#createAction()
     */
    public void createAction() {
    }

    /**
     * @return Action
     */
    public Action getAction() {
        // Same type dispatch as isCommand; NotAItem gives null.
        if (getMenuType().equals(MenuItemType.Normal)) {
            return ((AppMenuItem) menuItem).getAction();
        } else if (getMenuType().equals(MenuItemType.CheckBox)) {
            return ((AppCheckboxMenuItem) menuItem).getAction();
        } else if (getMenuType().equals(MenuItemType.Radio)) {
            return ((AppRadioButtonMenuItem) menuItem).getAction();
        } else
            return null;
    }

    /**
     * @return String
     */
    public String getID() {
        // Same type dispatch as isCommand; NotAItem gives an empty id.
        if (getMenuType().equals(MenuItemType.Normal)) {
            return ((AppMenuItem) menuItem).getID();
        } else if (getMenuType().equals(MenuItemType.CheckBox)) {
            return ((AppCheckboxMenuItem) menuItem).getID();
        } else if (getMenuType().equals(MenuItemType.Radio)) {
            return ((AppRadioButtonMenuItem) menuItem).getID();
        } else
            return "";
    }

    /**
     * @return String
     */
    public String getParaValue(String paraName) {
        // Returns the raw descriptor value, the same text that the flag methods compare against.
        return desc.getParasItemValue(paraName);
    }

    /**
     * @param level int
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * @return int
     */
    public int getLevel() {
        return level;
    }

    /**
     * @return boolean
     */
    public boolean isBlankInteralFrame() {
        // Always true, whatever the descriptor says; AppMenuItem reads "showBlankInternalFrame"
        // instead.
        return true;
    }
}
