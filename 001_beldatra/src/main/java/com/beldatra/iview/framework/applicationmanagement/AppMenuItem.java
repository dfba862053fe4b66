/*
 * Menu item built from a commstyle descriptor that reads its display and behaviour flags from
 * named parameters of that descriptor. When the "isFavorite" parameter is "true" at construction,
 * a mouse adapter shows a shared favourite tooltip while the pointer is over the arrow-icon strip
 * at the item's right edge, and the regular tooltip is suppressed in that strip. The owning
 * application is found by walking up the component tree. The plugin, resource and extension path
 * come from the descriptor's root CommStyleInfo and the location of its file.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.MenuItem;
import com.beldatra.iview.commstyle.commini.MenuItemArrowIconFactory;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.VALUE;
import com.beldatra.iview.framework.applicationfavourites.FavouriteStateMgr;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.TipComponent;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class AppMenuItem extends MenuItem implements AppMenuItemProperties {
    private static final long serialVersionUID = 1L;

    /**
     * Nesting level, kept only for callers through setLevel and getLevel; it starts at 0, while
     * AppMenuPropImpl starts at -1.
     */
    int level = 0;

    /**
     * Lazy cache of the "isFavorite" parameter, filled by isShowIcon; null means not read yet.
     * isFavourite does not use this cache and re-reads the parameter on each call.
     */
    private Boolean isFavorite = null;

    /**
     * Constructor.
     */
    public AppMenuItem() {
        super();
    }

    /**
     * Constructor.
     *
     * @param desc DescContainer
     * @throws UIObjectDescriptionNotCorrectException if an error occurs
     */
    public AppMenuItem(DescContainer desc) throws UIObjectDescriptionNotCorrectException {
        super(desc);

        // The favourite state manager becomes the click listener for every item built from a
        // descriptor, favourite or not.
        setMenuClickListener(FavouriteStateMgr.getInstance());
        // The favourite check runs only once, here, so an item whose parameter changes later does
        // not gain or lose the tooltip listeners. The adapter field is already set at this point
        // even though it is declared further down, because instance initializers run right after
        // super(desc) returns.
        if (isFavourite()) {
            addMouseMotionListener(showPopupMenuMouseAdapter);
            addMouseListener(showPopupMenuMouseAdapter);
        }
    }

    /**
     * Get ToolTip text
     *
     * @param me MouseEvent
     * @return ToolTip text
     */
    public String getToolTipText(MouseEvent me) {
        // Returns null inside the arrow strip so the standard tooltip does not compete with the
        // favourite tooltip. For example, with width 200 and icon width 16, x 190 gives 10 <= 16
        // and no tooltip, while x 150 falls through to the superclass.
        if (getWidth() - me.getX() <= MenuItemArrowIconFactory.getMenuItemArrowIcon().getIconWidth()) {
            return null;
        } else {
            return super.getToolTipText(me);
        }
    }

    /**
     * The tooltip comes from ApplicationManager and is shared, so leaving any favourite item hides
     * it.
     */
    private transient MouseAdapter showPopupMenuMouseAdapter = new MouseAdapter() {
        @Override
        public void mouseExited(MouseEvent e) {
            ApplicationManager.getInstance().getFavouriteTooltip().setVisible(false);
        }

        @Override
        public void mouseMoved(MouseEvent event) {

            if (isFavourite() && isEnabled()) {
                if (getWidth() - event.getX() <= MenuItemArrowIconFactory.getMenuItemArrowIcon().getIconWidth()) {

                    TipComponent tip = ApplicationManager.getInstance().getFavouriteTooltip();
                    String tooltipText = FavouriteStateMgr.getInstance().getTooltipText(AppMenuItem.this);
                    // Text is replaced only when it differs from the current tooltip text, so an
                    // unchanged tip is not updated on every mouse move.
                    if (false == tooltipText.equals(tip.getToolTipText())) {
                        tip.setText(tooltipText);
                    }

                    tip.setInvoker(getParent());
                    Point point = event.getLocationOnScreen();

                    // When the main frame is maximized, the screen point is used as is. Otherwise
                    // it is converted to frame coordinates, and the tip is flipped to the left of
                    // the pointer if it would cross the frame's right edge: frame width 1000,
                    // point.x 900 and tip width 150 give 1050, so x becomes 750.
                    if (FrameworkUtilities.getMainFrame().getExtendedState() == Frame.MAXIMIZED_BOTH) {
                        tip.setLocation(point);
                    } else {
                        SwingUtilities.convertPointFromScreen(point, FrameworkUtilities.getMainFrame());

                        if (FrameworkUtilities.getMainFrame().getWidth() > (point.x + tip.getWidth()))
                            tip.setLocation(point);
                        else {
                            tip.setLocation(point.x - tip.getWidth(), point.y);
                        }
                    }
                    // A second flip is checked against the screen width, using the same point that
                    // the branch above may already have converted.
                    int tipX = tip.getWidth() + point.x;
                    if (tipX > ScreenToolKit.getScreenWidth()) {
                        tip.setLocation(point.x - tip.getWidth(), point.y);
                    }
                    tip.setVisible(true);
                } else {
                    ApplicationManager.getInstance().getFavouriteTooltip().setVisible(false);
                }
            }
        }
    };

    /**
     * Determines if it is necessary to show icon before menu item
     *
     * @return true if need show icon, otherwise false
     */
    protected boolean isShowIcon() {
        // The first call resolves the parameter. Only a case-insensitive "true" counts, so a
        // missing parameter means false.
        if (null == isFavorite) {
            String paraValue = getParaValue("isFavorite");
            if ("true".equalsIgnoreCase(paraValue)) {
                isFavorite = Boolean.TRUE;
            } else {
                isFavorite = Boolean.FALSE;
            }
        }

        // Seeds the inherited hasArrowIconObj from the favourite flag only while it is still
        // unset, so a value set earlier is kept.
        if (null == hasArrowIconObj) {
            hasArrowIconObj = isFavorite;
        }

        return isFavorite;
    }

    /**
     * Determines if it is necessary to show arrow icon after menu item text.
     *
     * @return true if need show the arrow icon, otherwise false
     */
    protected boolean isShowArrowIcon() {
        // On first use this delegates to isShowIcon, so the cache and hasArrowIconObj are filled
        // in the same step.
        if (null == isFavorite) {
            return isShowIcon();
        }

        return isFavorite;
    }

    /**
     * Judge if shortcut is enable to use.
     *
     * @return true if enable, else false.
     */
    protected boolean isEnableShortcut() {
        return isShowIcon();
    }

    /**
     * Check if the menuItem should be shown in portal mode.
     *
     * @return boolean
     */
    public boolean isShowInPortal() {
        // A missing parameter, or any value other than a case-insensitive "true", yields false.
        String paraValue = getParaValue("showInPortalPanel");
        if ("true".equalsIgnoreCase(paraValue)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Read a parameter from iview-commstyle file.
     *
     * @param paraName parameter Name
     * @return PARA
     */
    protected PARA getPara(String paraName) {
        return super.getPara(paraName);
    }

    /**
     * @return List
     */
    public List<String> getVisibleAppIDs() {
        // Always returns a new list, which is empty when the "visibleApps" parameter or its values
        // are absent. Entries with a null value are skipped; order and duplicates are kept.
        List<String> visibleApps = new ArrayList<String>();

        PARA para = getPara("visibleApps");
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
     * get AppId of this menu item
     *
     * @return AppId
     */
    public String getAPPId() {
        // Walks up the parents. A plain JPopupMenu is left through its invoker, because a popup's
        // parent is not the component that opened it. The first AppPopupMenu found supplies the
        // id; if the chain ends, through no parent or a null invoker, the active application id is
        // returned.
        Component parentComponent = getParent();
        while (null != parentComponent) {
            if (parentComponent instanceof AppPopupMenu) {
                return ((AppPopupMenu) parentComponent).getAppID();
            } else if (parentComponent instanceof JPopupMenu) {
                JPopupMenu jmenu = (JPopupMenu) parentComponent;

                parentComponent = jmenu.getInvoker();
            }

            if (null != parentComponent) {
                parentComponent = parentComponent.getParent();
            }
        }

        return ApplicationManager.getInstance().getActiveAppId();
    }

    /**
     * Get the plugin path where this menu item is defined.
     *
     * @return the plugin path
     */
    public String getPlugin() {
        CommStyleInfo commInfo = (CommStyleInfo) mDesc._getRootParent();
        return commInfo.getPluginName();
    }

    /**
     * get plugin resource string
     *
     * @return resource string
     */
    public String getResource() {
        // Scans the root descriptors of the first area, and when several are of a resource type
        // the last one wins. The result has the form "<property|xml>:<resourceBundleName>", and is
        // "null:null" when no descriptor matches.
        CommStyleInfo commInfo = (CommStyleInfo) mDesc._getRootParent();
        String bundleFile = null;
        String filetype = null;
        AreaDescContainer areaDesc = commInfo.getAreaDescContainer(0);
        int rootDescCount = areaDesc.getDescCount();
        for (int i = 0; i < rootDescCount; i++) {
            DescContainer dscContainer = areaDesc.getDescContainer(i);
            String type = dscContainer.getParasItemValue("type");
            if ("ResourceBundle".equals(type) || "PropertyFile".equals(type) || "XmlFile".equals(type)) {
                bundleFile = dscContainer.getParasItemValue("resourceBundleName");
                filetype = "property";
                if (type.equals("XmlFile")) {
                    filetype = "xml";
                }
            }
        }
        return filetype + ':' + bundleFile;
    }

    /**
     * Get the extension path where this menu item is defined.
     *
     * @return the extension path
     */
    public String getExtPath() {
        // An extension path is derived only when the descriptor has no plugin name. In that case,
        // and also when no ancestor directory starts with "ext_", the result is empty.
        if (getPlugin() == null) {
            CommStyleInfo commInfo = (CommStyleInfo) mDesc._getRootParent();
            File file = new File(commInfo.getFileName());
            if (file != null) {
                File prentFile = file.getParentFile();
                while (prentFile != null) {
                    // The nearest ancestor whose name starts with "ext_" decides the result.
                    // Directly under "conf", its bare name is returned. Elsewhere, backslashes in
                    // its path become slashes and a prefix the length of
                    // "style/productstyle/conf/" is cut off, so
                    // "style/productstyle/conf/mod/ext_a" becomes "mod/ext_a".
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
     * Overrided method.
     *
     * @see com.beldatra.iview.commstyle.commini.MenuItem#initAction()
     */
    protected void initAction() {
        super.initAction();
    }

    /**
     * Overrided method.
     *
     * @see com.beldatra.iview.framework.applicationmanagement.AppMenuItemProperties#createAction()
     */
    public void createAction() {
    }

    /**
     * @return boolean
     */
    public boolean isFavourite() {
        boolean isFav = false;
        String paraValue = getParaValue("isFavorite");
        if ("true".equalsIgnoreCase(paraValue)) {
            isFav = Boolean.TRUE;
        } else {
            isFav = Boolean.FALSE;
        }
        return isFav;
    }

    /**
     * @return MenuItemType
     */
    public MenuItemType getMenuType() {
        return MenuItemType.Normal;
    }

    /**
     * @return boolean
     */
    public boolean isCommand() {
        return isCommandDefined();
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
        // Defaults to true when the parameter is absent. Only a case-insensitive "false" turns it
        // off, so "FALSE" gives false and "no" gives true.
        String bframe = "true";
        PARA blankfrm = getPara("showBlankInternalFrame");
        if (null != blankfrm)
            bframe = blankfrm.getValue();
        if (bframe.equalsIgnoreCase("false"))
            return false;
        else
            return true;
    }
}
