package com.beldatra.iview.util.helpmanagement;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.MenuComponent;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * CSH is a class that works with the IViewHelpBroker to provide context-sensitive help. CSH stands for Context-Sensitive Help.
 * <p>
 * This class relates AWT and Swing components to help IDs. It also finds the help ID string related to a particular component and
 * displays any related help.
 * </p>
 * <p>
 * The nested DisplayHelpFromFocus listener shows the help of the component that currently has the focus.
 * </p>
 */
public class CSH {
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(CSH.class, "IVIEW");
    /**
     * AWT components and menu items that cannot hold client properties keep their help ID here;
     * weak keys let a discarded component drop out of the map once it is no longer referenced
     * elsewhere.
     */
    private static Map<Object, ConcurrentHashMap<String, String>> helpMap;

    /**
     * This method adds a text ID of a help topic, using a specified component.
     */
    public static void setHelpIDString(Component comp, String helpID) {
        setHelpID(comp, helpID);
    }

    /**
     * This method adds application help anchor to componet
     */
    private static void setHelpID(Object comp, String helpID) {
        // Swing components store the ID as the "HelpID" client property; other objects that are
        // neither Component nor MenuItem are ignored.
        if (comp instanceof JComponent) {
            ((JComponent) comp).putClientProperty("HelpID", helpID);
        } else if (comp instanceof Component || comp instanceof MenuItem) {
            // The map is created lazily on the first non-Swing registration; it is never
            // synchronized, so registrations are expected on one thread.
            if (null == helpMap) {
                helpMap = new WeakHashMap<Object, ConcurrentHashMap<String, String>>(5);
            }
            ConcurrentHashMap<String, String> localHashMap = helpMap.get(comp);
            if (null == localHashMap) {
                localHashMap = new ConcurrentHashMap<String, String>(2);
                helpMap.put(comp, localHashMap);
            }
            if (null != helpID) {
                localHashMap.put("HelpID", helpID);
            } else {
                localHashMap.remove("HelpID");
                if (localHashMap.isEmpty()) {
                    helpMap.remove(comp);
                }
            }
        }
    }

    /**
     * Returns only the ID set directly on this object, or null; parent lookup is done by
     * getHelpIDString.
     */
    private static String getHelpId(Object comp) {
        String helpID = null;
        if (comp == null) {
            return null;
        }
        if (comp instanceof JComponent) {
            helpID = (String) ((JComponent) comp).getClientProperty("HelpID");

        } else if (comp instanceof Component || comp instanceof MenuItem) {
            if (null != helpMap) {
                ConcurrentHashMap<String, String> localHashMap = helpMap.get(comp);
                if (null != localHashMap) {
                    helpID = localHashMap.get("HelpID");
                }
            }
        }
        return helpID;
    }

    /**
     * This method adds a text ID anchor to a well-defined help topic that exists in the help map file, using a specified menu item.
     */
    public static void setHelpIDString(MenuItem comp, String helpID) {
        setHelpID(comp, helpID);
    }

    /**
     * This method returns the exact text ID anchor for a well-defined help topic or the ID of its parent that exists in the help map file,
     * using a specified component.
     */
    public static String getHelpIDString(Component component) {
        return getHelpIDString((Object) component);
    }

    /**
     * Walks up the parent chain until some ancestor has an ID; returns null when the top is
     * reached without one.
     */
    private static String getHelpIDString(Object comp) {
        String helpID = getHelpId(comp);
        if (null == helpID && null != comp) {
            helpID = getHelpIDString(getParent(comp));
        }
        return helpID;
    }

    /**
     * Popup menus are followed to their invoker rather than their parent, so a popup inherits the
     * help ID of the component that opened it. Anything that is not a MenuComponent or Component
     * throws.
     */
    private static Object getParent(Object comp) {
        if (comp == null) {
            return null;
        }
        Object compObject = null;
        if (comp instanceof MenuComponent) {
            compObject = ((MenuComponent) comp).getParent();
        } else if (comp instanceof JPopupMenu) {
            compObject = ((JPopupMenu) comp).getInvoker();
        } else if (comp instanceof Component) {
            compObject = ((Component) comp).getParent();
        } else {
            throw new IllegalArgumentException("Invalid Component");
        }
        return compObject;
    }

    public static class DisplayHelpFromFocus implements ActionListener {
        public DisplayHelpFromFocus() {
            super();
        }

        /**
         * Displays help for the focused component below the event source, or for the source itself.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // The event source must be a Component, or the cast throws ClassCastException.
            Object comp = actionEvent.getSource();
            Component src = (Component) comp;
            Component currentComp = findFocusOwner(src);
            // When nothing below the source holds the focus, the source's own help is shown.
            if (currentComp == null) {
                currentComp = src;
            }

            String helpIDString = getHelpIDString(currentComp);

            // Help is launched only when no running help frame could be brought forward instead.
            if (!HelpBundle.showLaunchedHelp()) {
                HelpManager.getInstance().launchHelper(helpIDString);
            }
        }
    }

    /**
     * Depth-first search for the focused component under comp, holding the AWT tree lock so the
     * hierarchy cannot change during the walk. A focused JMenu is replaced by its armed item,
     * which may be null.
     */
    private static Component findFocusOwner(Component comp) {
        Component component = comp;
        final Object tree = component.getTreeLock();
        synchronized (tree) {
            if (component instanceof JPopupMenu) {
                return findArmedPopupmenu((JPopupMenu) component);
            } else if (component instanceof JComponent && ((JComponent) component).hasFocus()) {
                if (component instanceof JMenu) {
                    component = findArmedMenuItem((JMenu) component);
                }
                return component;
            }
            if (component instanceof Container) {
                int n = ((Container) component).getComponentCount();
                for (int i = 0; i < n; i++) {
                    Component focusOwner = findFocusOwner(((Container) component).getComponent(i));
                    if (focusOwner != null) {
                        return focusOwner;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Returns the armed item of a visible popup, descending into armed submenus; with nothing
     * armed it falls back to the invoker, and a hidden popup gives null.
     */
    private static Component findArmedPopupmenu(JPopupMenu popupMenu) {
        if (null == popupMenu) {
            return null;
        }
        final Object tree = popupMenu.getTreeLock();
        synchronized (tree) {
            if (false == popupMenu.isVisible()) {
                return null;
            }
            int n = popupMenu.getComponentCount();
            for (int i = 0; i < n; i++) {
                Component comp = popupMenu.getComponent(i);
                if (comp instanceof JMenuItem && ((JMenuItem) comp).isArmed()) {
                    if (comp instanceof JMenu) {
                        comp = findArmedMenuItem((JMenu) comp);
                    }
                    return comp;
                }
            }
            return popupMenu.getInvoker();
        }
    }

    /*
     * Locates the armed menu item within a given menu.
     */
    private static JMenuItem findArmedMenuItem(JMenu m) {
        if (null == m) {
            return null;
        }
        final Object tree = m.getTreeLock();
        synchronized (tree) {
            if (false == m.isArmed()) {
                return null;
            }
            int n = m.getMenuComponentCount();
            for (int i = 0; i < n; i++) {
                Component comp = m.getMenuComponent(i);
                if (comp instanceof JMenuItem && ((JMenuItem) comp).isArmed()) {
                    if (comp instanceof JMenu) {
                        comp = findArmedMenuItem((JMenu) comp);
                    }
                    return (JMenuItem) comp;
                }
            }
            return m;
        }
    }
}
