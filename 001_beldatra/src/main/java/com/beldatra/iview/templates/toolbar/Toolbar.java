package com.beldatra.iview.templates.toolbar;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IComminiProperties;
import com.beldatra.iview.commstyle.commini.ToggleButton;
import com.beldatra.iview.commstyle.commini.ToolBarButton;
import com.beldatra.iview.commstyle.commini.ToolBarHandle;
import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.commstyle.commini.ToolGroupSet;
import com.beldatra.iview.commstyle.commini.UIObjMng;
import com.beldatra.iview.commstyle.commini.gui.IVSeparator;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.customizedialog.CustomizeDialog;
import com.beldatra.iview.framework.customizedialog.SelectObjectVector;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.modulemanagement.ModuleList;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolGroupSelectObject;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * The main class the defines the Tool bar bean of the Comminiine product.
 * Several group of the
 * tool icon which group was called the ToolGroupSet type can be added to as one
 * Tool bar bean. This bean also provide a right click mouse event for display
 * the pop menu, if users right click the mouse on the tool bar bean.
 */
public class Toolbar extends JPanel {

    /** JDK REQUIRED CONSTANT. */
    private static final long serialVersionUID = 1L;

    /** The normal preferred height of the toolbar. */
    public static final int PREFER_HEIGHT = 28;

    /** The resource bundle. */
    private static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile("mainfrm/iview/templates/toolbar/Res");

    /** Minimum width of the toolbar. */
    private static final int MIN_WIDTH = 1;

    /** Maximum width of the toolbar. */
    private static final int MAX_WIDTH = 2048;

    /** Maximum height of the toolbar. */
    private static final int MAX_HEIGHT = 768;

    /** Dummy serial number for toolbars without serial number. */
    private static final int NO_SERIAL_NUMBER = -1;

    /** The logger object. */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(Toolbar.class, "IVIEW");

    /** Default size for initial load of the vector. */
    private static final int INITIAL_CAPACITY = 10;

    /** Default capacity of the vector. */
    private static final int DEF_VECTOR_SIZE = 10;

    /** The empty string constant. */
    private static final String EMPTY_STRING = "";

    /** Initial gap of the flow layout. */
    private static final int HGAP = 2;

    /** Constant Boolean type value to be used as regular Boolean. */
    private static final boolean TRUE = true;

    /** Constant Boolean type value to be used as regular Boolean. */
    private static final boolean FALSE = false;

    /** Flag indicating whether to enable showing popup menu on right
     * mouse button fired or not. */
    private boolean showPopupMenuEnable = true;

    /** Vector consists of a set of ToolGroupSet objects. */
    private Vector<ToolGroupSet> toolGroupSetVct = new Vector<ToolGroupSet>(DEF_VECTOR_SIZE);

    /**
     * Groups loaded through loadToolbarGroupsExt are kept apart from toolGroupSetVct. They are
     * laid out after the customizable sets, are left out of the popup menu and the customize
     * dialog, and are never saved by storeToolbarSetting.
     */
    private Vector<ToolGroupSet> uncustimizedToolbar = new Vector<ToolGroupSet>(DEF_VECTOR_SIZE);
    /** Vector consists of a set of ToolGroupSet objects loaded dynamically. */
    private Vector<ToolGroupSet> dynamicToolbarGoups = new Vector<ToolGroupSet>(DEF_VECTOR_SIZE);

    /**
     * Holds caller panels. It is added to the toolbar only while it has children, and
     * resetPositions always moves it back to the end so it stays after every tool group.
     */
    private JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

    /**
     * Used by relocateToolGroup for drag and drop. A new relocator built around this toolbar is
     * created separately when a group's wrap is refactored.
     */
    private transient IToolItemRelocator relocator = new DefaultToolGroupRelocator();

    /**
     * Set once a right panel has been added and never cleared again, not even when that panel is
     * removed.
     */
    private boolean containsPanel = false;

    private transient ActionListener customMenuActionListener = null;

    private transient ActionListener resetMenuActionListener = null;

    private transient ActionListener lockActionListener = null;

    private transient ComponentAdapter componentAdapter = null;

    /**
     * The component order as of the last full rebuild or save, keyed by position from 0. The
     * TreeMap keeps iteration in key order, and the synchronized wrapper is locked by hand while
     * it is iterated.
     */
    private Map<Integer, Component> originalComponents = Collections
            .synchronizedMap(new TreeMap<Integer, Component>());

    /**
     * The order the user last settled on. resetPositions() prefers this map while it is not empty,
     * and falls back to originalComponents otherwise.
     */
    private Map<Integer, Component> currentComponents = Collections
            .synchronizedMap(new TreeMap<Integer, Component>());

    /**
     * The live order captured during a drag. While it is not empty the Reset menu item stays
     * enabled.
     */
    private Map<Integer, Component> draggedComponents = Collections
            .synchronizedMap(new TreeMap<Integer, Component>());

    private String lockSaveName = null;

    /**
     * Stays false until the constructor has built the first layout. Until then every
     * position-tracking method does nothing, so a half-built toolbar cannot record or restore an
     * order.
     */
    private boolean currentSettingsEnabled = false;

    /**
     * Shared by the toolbar and by every tool group added in updateToolbars, so a right click
     * anywhere on the bar shows the same menu.
     */
    private transient MouseAdapter showPopupMenuMouseAdapter = new MouseAdapter() {

        public void mousePressed(MouseEvent e) {
            // Only a right button press opens the menu. The revalidate and repaint below run for
            // every press, because the press may have started a group drag.
            if (((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) && (showPopupMenuEnable)) {
                JPopupMenu popupMenu = getPopupMenu();
                if (null != popupMenu) {
                    ScreenToolKit.showPopupMenu(popupMenu, e);
                }

            }
            revalidate();
            repaint();
        }

    };

    /**
     * Attached only to buttons whose command has actionType "aic". Showing or hiding one of these
     * buttons rebuilds the whole bar so the separators and wrapping are worked out again.
     */
    private transient ComponentListener btnVisibleListener = new ComponentAdapter() {
        public void componentShown(ComponentEvent e) {
            updateToolbarSafely();
        }

        public void componentHidden(ComponentEvent e) {
            updateToolbarSafely();
        }
    };

    /**
     * The constructor.
     * 
     * @param styleInfos the comminiine style.
     */
    public Toolbar(CommStyleInfo[] styleInfos) {
        // The order matters. jbInit must load the groups before the first update, and
        // currentSettingsEnabled turns on last so that resetPositions here runs with it still
        // false and does nothing.
        super();
        getAccessibleContext().setAccessibleName("Toolbar");
        jbInit(styleInfos);
        setVisible(true);
        if (null != styleInfos) {
            updateToolbarSafely();
            resetPositions(TRUE, originalComponents);
            updateUISafely();
            currentSettingsEnabled = true;
        }

    }

    /**
     * Sets the original component position values.
     */
    public void setOriginalComponentsPositions() {
        // Keys are the child positions starting at 0. For example, 3 children give keys 0, 1 and
        // 2.
        int index = 0;
        originalComponents.clear();
        for (Component comp : getComponents()) {
            originalComponents.put(index++, comp);
        }
    }

    /**
     * Sets the most recent component position values.
     */
    public void setCurrentComponentsPositions() {
        if (!currentSettingsEnabled) {
            return;
        }
        int index = 0;
        currentComponents.clear();
        for (Component comp : getComponents()) {
            // The group is saved with index already advanced, so its saved position starts at 1
            // rather than 0. Position 0 is left to mean that no order was saved, which
            // rearrangeSavedOrder relies on.
            currentComponents.put(index++, comp);
            if (comp instanceof ToolGroup) {
                ((ToolGroup) comp).savePositions(index, TRUE);
                ((ToolGroup) comp).setCurrentSetings();
            }
        }
    }

    /**
     * Maintains the current component Settings to the latest.
     */
    public void synchCurrentComponents() {
        if (!currentSettingsEnabled) {
            return;
        }
        // Removes one stale entry, meaning a component that is no longer a child, then restarts
        // through recursion until none remain. The iteration runs over a copy of the keys so the
        // removal does not break it. Each stale entry adds one level of recursion.
        List<Component> compList = Arrays.asList(getComponents());
        Set<Integer> localSet = new HashSet<Integer>(currentComponents.keySet());
        Iterator<Integer> itr = localSet.iterator();
        Integer index = null;
        Component comp = null;
        while (itr.hasNext()) {
            index = itr.next();
            comp = currentComponents.get(index);
            if (!compList.contains(comp)) {
                currentComponents.remove(index);
                synchCurrentComponents();
                break;
            }
        }
        localSet.clear();
    }

    /**
     * Initialize the Toolbar bean.
     * 
     * @param styleInfos the array of CommStyleInfos
     */
    private void jbInit(CommStyleInfo[] styleInfos) {
        init();
        ArrayList<String> groupIds = null;
        Iterator<String> groupIdsItr = null;
        CommStyleInfo configFileToLoad = null;
        String groupId = null;
        if (null != styleInfos) {
            for (CommStyleInfo commStyleInfo : styleInfos) {
                if (null != commStyleInfo) {
                    // Each ToolGroupSet that the style declares prefers a config file the user
                    // saved before. If there is none, the style itself is loaded.
                    groupIds = getToolGroupSetDesc(commStyleInfo);
                    groupIdsItr = groupIds.iterator();
                    while (groupIdsItr.hasNext()) {
                        groupId = groupIdsItr.next();
                        configFileToLoad = getSavedToolbarGroupConfigFile(commStyleInfo, groupId);
                        if (null == configFileToLoad) {
                            configFileToLoad = commStyleInfo;
                            LOGGER.trace("Saved common style not found,loading the new file for : " + groupId);
                        } else {
                            LOGGER.trace("Loading the saved common style file for : " + groupId);
                        }
                        loadDynamicToolbarGroup(configFileToLoad, groupId);
                    }
                }
            }
        }
        addToolbarResizeListener();
        // The etched border is drawn with 1-pixel insets on the left and right only, so it adds no
        // height to the bar.
        setBorder(new EtchedBorder() {

            /** The JDK required Serial version UID. */
            private static final long serialVersionUID = 1L;

            public Insets getBorderInsets(Component c) {
                return new Insets(0, 1, 0, 1);
            }

        });
    }

    /**
     * Adds a resize listener to the toolbar.
     */
    private void addToolbarResizeListener() {

        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                revalidate();
            }
        });

        // The main frame keeps a reference to this listener. uninstallListeners removes it so the
        // frame does not hold on to the toolbar.
        componentAdapter = new ComponentAdapter() {

            public void componentResized(ComponentEvent e) {

                boolean newFullScreenState = ScreenToolKit.getFullScreenFlg();
                // Only the switch out of full screen restores the saved positions, because a
                // smaller screen can leave groups wrapped in the wrong places.
                if ((oldFullScreenState) && (!newFullScreenState)) {
                    resetPositions();
                    updateUISafely();
                }
                oldFullScreenState = newFullScreenState;
                LOGGER.trace("Update the toolbar layout screen width size");
                ToolBarLayout.updateScreenWidth();

            }
        };

        if (null != FrameworkUtilities.getMainFrame()) {
            FrameworkUtilities.getMainFrame().addComponentListener(componentAdapter);
        }

        addHierarchyBoundsListener(new HierarchyBoundsListener() {
            public void ancestorMoved(HierarchyEvent e) {
                revalidate();
            }

            public void ancestorResized(HierarchyEvent e) {
                // Reacts only when a window or internal frame is resized. A grow of more than HGAP
                // pixels lays the groups out again. For example, a width going from 600 to 601 is
                // ignored, while 600 to 610 triggers a reset. A shrink resets only when the right
                // panel has content.
                Container resizedCon = e.getChangedParent();
                if ((resizedCon instanceof Window) || (resizedCon instanceof JInternalFrame)) {
                    oldToolbarWidth = newToolbarWidth;
                    newToolbarWidth = (int) getPreferredSize().getWidth();
                    increasedWidth = newToolbarWidth - oldToolbarWidth;
                    if (increasedWidth > HGAP) {
                        resetPositions();
                        updateUISafely();
                    } else if (increasedWidth < 0) {
                        if (getRightPanel().getComponentCount() > 0) {
                            resetPositions();
                        }
                        revalidate();
                        updateUISafely();
                    }
                }
            }
        });

        addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                revalidate();
                updateUISafely();
            }
        });

    }

    /**
     * Resets the components to current settings.
     */
    public void resetPositions() {
        LOGGER.trace("Begin resetPositions()");
        if ((null != currentComponents) && (currentComponents.size() > 0)) {
            resetPositions(FALSE, currentComponents);
        } else {
            resetPositions(TRUE, originalComponents);
        }
        LOGGER.trace("End resetPositions()");
    }

    /**
     * Revalidate the toolbar.
     */
    public void revalidate() {
        // Always deferred to the event dispatch thread, even when called on it, so many calls in a
        // row each queue a separate pass.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Toolbar.super.revalidate();
                if (null != getParent()) {
                    getParent().validate();
                }
            }
        });
    }

    /**
     * Initializes the member variables such as menu items and listeners.
     */
    private void init() {
        setLayout(new ToolBarLayout());
        customizeMenuItem = new JMenuItem(res.getString("Toolbar_Customize_"));
        customizeMenuItem.setMnemonic(KeyEvent.VK_C);
        customizeMenuItem.setName("customizeMenuItem_toolbar");
        // The listener field has to be set before addActionListener, because it is also reused
        // when getPopupMenu rebuilds the customize item.
        setCustomActionListener();
        customizeMenuItem.addActionListener(customMenuActionListener);

        resetMenuItem = new JMenuItem(res.getString("Toolbar_Reset_"));
        resetMenuItem.setMnemonic(KeyEvent.VK_R);
        resetMenuItem.setName("resetMenuItem_toolbar");
        // Starts disabled. setDraggableComponentsPositions enables it after a drag.
        resetMenuItem.setEnabled(false);
        setResetActionListener();
        resetMenuItem.addActionListener(resetMenuActionListener);

        lockMenuItem = new JCheckBoxMenuItem(res.getString("Toolbar_Lock_"));
        lockMenuItem.setMnemonic(KeyEvent.VK_L);
        lockMenuItem.setName("lockMenuItem_toolbar");
        setLockActionListener();
        lockMenuItem.addActionListener(lockActionListener);

        // resetLockInfo uses lockMenuItem, so the lock item has to be created first.
        resetLockInfo();

        setMinimumSize(new Dimension(MIN_WIDTH, PREFER_HEIGHT));
        setMaximumSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));

        addFocusListener(new FocusListener() {

            public void focusLost(FocusEvent f) {
                repaint();
            }

            public void focusGained(FocusEvent f) {
                repaint();
            }

        });

        addMouseListener(showPopupMenuMouseAdapter);

    }

    /** The Customize menu item object of the Toolbar. */
    private JMenuItem customizeMenuItem = null;

    /**
     * Sets the action listener initially.
     */
    private void setCustomActionListener() {
        customMenuActionListener = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                launchCustomizeDialog();
            }

        };
    }

    /** The reset menu item object of the Toolbar. */
    private JMenuItem resetMenuItem = null;

    /**
     * Sets the action listener to the reset menu item.
     */
    private void setResetActionListener() {
        resetMenuActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A saved order wins when one exists. Otherwise the original order is restored.
                if (!rearrangeSavedOrder()) {
                    rearrangeOriginalOrder();
                }
                resetPositions(TRUE, originalComponents);
                setCurrentComponentsPositions();
                resetMenuItem.setEnabled(FALSE);
                draggedComponents.clear();
            }
        };
    }

    /** The lock action menu item for the Toolbar. */
    private JMenuItem lockMenuItem = null;

    /**
     * Sets the listener for the lock menu item.
     */
    private void setLockActionListener() {
        lockActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                togglePositionsChangeLock();
                ToolbarLockInfo.getInstance().setToolbarLocked(Toolbar.this, lockMenuItem.isSelected());
            }
        };
    }

    /**
     * Toggles the customize-lock for the Toolbar.
     */
    private void togglePositionsChangeLock() {
        boolean lockedPositioning = FALSE;
        if (lockMenuItem.isSelected()) {
            lockedPositioning = TRUE;
        }
        applyLockInfo(lockedPositioning);
        updateAllSeprators();
    }

    /**
     * Repositions the current group of tool groups.
     * 
     * @param defaultPos Boolean value, by default true.
     * @param changedComponents the Map object containing components to be added
     * back to
     * the toolbar.
     */
    private void resetPositions(final boolean defaultPos, final Map<Integer, Component> changedComponents) {
        if (!currentSettingsEnabled) {
            return;
        }
        // Holding the tree lock makes removing and re-adding the children look like a single
        // change to layout code running on other threads.
        synchronized (getTreeLock()) {

            Component[] components = getComponents();
            for (Component component : components) {
                if (component instanceof ToolGroup) {
                    ((ToolGroup) component).setPositions(defaultPos);
                }
            }

            if (changedComponents.size() > 0) {
                synchronized (changedComponents) {
                    Component comp = null;
                    Iterator<Integer> itr = changedComponents.keySet().iterator();
                    while (itr.hasNext()) {
                        comp = changedComponents.get(itr.next());
                        // Everything in the map is removed before anything is added back. Adding
                        // back at position count only gives the map order if the old entries are
                        // gone.
                        remove(comp);
                    }
                }
            }

            JPanel right = null;
            if (getRightPanel().getComponentCount() > 0) {
                right = getRightPanel();
                remove(right);
            }

            if (changedComponents.size() > 0) {
                synchronized (changedComponents) {
                    Set<Map.Entry<Integer, Component>> entries = changedComponents.entrySet();
                    Integer index = null;
                    Component comp = null;
                    int count = 0;
                    for (Map.Entry<Integer, Component> entry : entries) {
                        index = entry.getKey();
                        comp = entry.getValue();
                        add(comp, count++);
                        // The group at key 0 leads the bar, so it can never start a wrapped line.
                        if ((index.intValue() == 0) && (comp instanceof ToolGroup)) {
                            ((ToolGroup) comp).setWrapped(FALSE);
                        }
                    }
                }
            }
            if (null != right) {
                add(right);
                LOGGER.debug("add ToolbarPanel....." + right.getBounds());
            }
        } // synchronized
        updateAllSeprators();
        if (0 == draggedComponents.size()) {
            resetMenuItem.setEnabled(FALSE);
        }

        validateToolbar();
        revalidate();
    }

    /**
     * Adds the component to the toolbar.
     * 
     * @param comp the component to be added.
     * 
     * @return the component instance that added to the toolbar.
     */
    public Component add(Component comp) {
        // Every group that is added follows the current lock state. A locked bar gets no drag
        // handlers.
        Component temp = super.add(comp);
        if (temp instanceof ToolGroup) {
            if (lockMenuItem.isSelected()) {
                ((ToolGroup) temp).removeHandler();
            } else {
                ((ToolGroup) temp).addHandler();
            }
        }
        return temp;
    }

    /**
     * This method will save the current tool bar's components positions. Saving
     * will be
     * done on commstyle itself if personal style file name present in the style
     * information else it will store it on the Product/common directory. This will
     * hold the values until application restarts.
     */
    public void savePositions() {
        // The steps run in order: capture the layout, put the children back in that order, then
        // number the dragged groups from 1. Last, this order becomes the new original.
        setCurrentComponentsPositions();
        rearrangeCurrentOrder();
        Collection<Component> components = draggedComponents.values();
        int index = 1;
        for (Component component : components) {
            if (component instanceof ToolGroup) {
                ((ToolGroup) component).savePositions(index++, TRUE);
            }
        }
        setOriginalComponentsPositions();
        revalidate();
    }

    /**
     * Stores the original settings of the toolbar.
     */
    public void storeOldPositions() {
        Map<Integer, Component> components = getOriginalComponents();
        Component comp = null;
        synchronized (components) {
            Iterator<Integer> indexes = components.keySet().iterator();
            int index = 1;
            while (indexes.hasNext()) {
                comp = components.get(indexes.next());
                if (comp instanceof ToolGroup) {
                    ((ToolGroup) comp).savePositions(index++, FALSE);
                }
            }
        }
    }

    /**
     * Gets the popup menu to be displayed when RMB on the toolbar.
     * 
     * @return the JPopupMenu object.
     */
    public JPopupMenu getPopupMenu() {
        if (toolGroupSetVct.size() <= 0) {
            return null;
        }

        JPopupMenu popupMenu = new JPopupMenu();

        Enumeration<ToolGroupSet> enumeration = toolGroupSetVct.elements();
        ToolGroupSet toolGroupSet = null;
        ToolGroup toolGroup = null;
        ToolGroupMenuItem menuItem = null;
        int count = 0;
        while (enumeration.hasMoreElements()) {
            toolGroupSet = enumeration.nextElement();
            updateToolGroupSet(toolGroupSet);
            count = toolGroupSet.getToolGroupCount();
            for (int i = 0; i < count; i++) {
                toolGroup = toolGroupSet.getToolGroup(i);
                menuItem = new ToolGroupMenuItem(toolGroup);
                menuItem.setName(toolGroup.getID());
                popupMenu.add(menuItem);
            }
        }
        JMenuItem tmp = null;
        if (null != customizeMenuItem) {
            tmp = customizeMenuItem;
            // The previous customize item may still belong to an earlier popup, and a Swing
            // component can have only one parent, so a fresh item is built each time. The reset
            // and lock items are moved across instead, keeping their state.
            customizeMenuItem = new JMenuItem(res.getString("Toolbar_Customize_"));
            customizeMenuItem.setMnemonic(KeyEvent.VK_C);
            customizeMenuItem.setName("customizeMenuItem_toolbar");
            customizeMenuItem.addActionListener(customMenuActionListener);
            popupMenu.add(new JSeparator());
            popupMenu.add(customizeMenuItem);
        }

        popupMenu.add(new JSeparator());
        popupMenu.add(resetMenuItem);
        popupMenu.add(lockMenuItem);

        updateMenuItems(popupMenu);
        SwingUtilities.updateComponentTreeUI(popupMenu);
        return popupMenu;
    }

    /**
     * Updates menu items color and fonts.
     * 
     * @param popupMenu the popup menu.
     */
    private void updateMenuItems(JPopupMenu popupMenu) {
        Component[] components = popupMenu.getComponents();
        // A plain JMenuItem gives the current look-and-feel colours and font, which are copied
        // onto every item.
        JMenuItem tmp = new JMenuItem();
        for (Component comp : components) {
            if (comp instanceof JMenuItem) {
                ((JMenuItem) comp).setBackground(tmp.getBackground());
                ((JMenuItem) comp).setForeground(tmp.getForeground());
                ((JMenuItem) comp).setFont(tmp.getFont());
            }
        }
    }

    private class ToolGroupMenuItem extends JCheckBoxMenuItem {

        private static final long serialVersionUID = 2426987116032729909L;

        /** ToolGroup object to be added to the toolbar. */
        private ToolGroup toolGroup = null;

        /**
         * The constructor.
         * 
         * @param toolGroup the toolgroup to be added.
         */
        ToolGroupMenuItem(ToolGroup toolGroup) {
            super();
            String name;
            this.toolGroup = toolGroup;
            name = toolGroup.getName();
            String menuTxt = toolGroup.getMenuText();
            if (null == menuTxt) {
                menuTxt = name;
            }
            setText(menuTxt);
            setName(name);
            setState(toolGroup.isUserSelected());
        }

        public void doClick(int pressTime) {
            super.doClick(pressTime);
            // The user's choice has to be recorded before the layout is rebuilt. The steps after
            // that capture, rebuild, drop stale entries, reorder, persist and refresh, and this
            // order must be kept.
            toolGroup.setUserSelected(isSelected());
            if (!isSelected()) {
                refactorToolGroupWrap();
            }
            int visiblButtons = toolGroup.getVisibleButtonCount();
            setCurrentComponentsPositions();
            updateToolbars();
            if (visiblButtons > 0) {
                synchCurrentComponents();
            }
            rearrangeCurrentOrder();
            resetPositions();
            storeToolbarSetting();
            storeOldPositions();
            Toolbar.this.revalidate();
            updateUISafely();
        }

        /**
         * Refactors the toolgroup in thecase if the group have routed to the next line.
         */
        private void refactorToolGroupWrap() {
            DefaultToolGroupRelocator rec = new DefaultToolGroupRelocator(Toolbar.this);
            int index = rec.getItemIndex(toolGroup);
            ToolGroup next = rec.getNextVisibleToolGroup(index);
            // A group hidden while it starts a wrapped line passes that wrap on to the next
            // visible group, so the line break stays in place.
            if (toolGroup.isWrapped() && (null != next)) {
                boolean wrapState = TRUE;
                if (isSelected()) {
                    wrapState = FALSE;
                }
                next.setWrapped(wrapState);
            }
        }
    };

    /**
     * Updates all the tool groups under the set on the event dispatch thread.
     */
    public void updateToolbarSafely() {
        if (SwingUtilities.isEventDispatchThread()) {
            updateToolbars();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateToolbars();
                }
            });
        }
    }

    /**
     * update all the Tool group under the set.
     * 
     * @return return true if the all tool groups have been add to the toolbar success.
     * otherwise return false.
     */
    public boolean updateToolbars() {
        LOGGER.debug("Updating the toolbar, toolgroup set size: " + toolGroupSetVct.size());

        Component frontComponent = null;
        boolean status = TRUE;
        // The bar is rebuilt from scratch. Customizable sets come first, then the uncustomized
        // sets, then the right panel, and finally the saved order is applied.
        removeAll();
        if (toolGroupSetVct.size() > 0) {
            Enumeration<ToolGroupSet> enumeration = toolGroupSetVct.elements();
            ToolGroupSet toolGroupSet = null;
            ToolGroup toolGroup = null;
            int count = 0;
            while (enumeration.hasMoreElements()) {
                toolGroupSet = enumeration.nextElement();
                count = toolGroupSet.getToolGroupCount();
                for (int i = 0; i < count; i++) {
                    toolGroup = toolGroupSet.getToolGroup(i);
                    toolGroup.removeMouseListener(showPopupMenuMouseAdapter);
                    toolGroup.addMouseListener(showPopupMenuMouseAdapter);
                    add(toolGroup);
                    LOGGER.trace("Tool group is added to toolbar: " + toolGroup.getName());
                    if (toolGroup.isVisible()) {
                        frontComponent = separatorUpdate(toolGroup, frontComponent);
                    }
                }
            }
        }

        if (uncustimizedToolbar.size() > 0) {
            Enumeration<ToolGroupSet> enumeration = uncustimizedToolbar.elements();
            ToolGroupSet toolGrpSet = null;
            ToolGroup toolGroup = null;
            int count = 0;
            while (enumeration.hasMoreElements()) {
                toolGrpSet = enumeration.nextElement();
                count = toolGrpSet.getToolGroupCount();
                for (int i = 0; i < count; i++) {
                    toolGroup = toolGrpSet.getToolGroup(i);
                    if (null != toolGroup) {
                        add(toolGroup);
                        if (toolGroup.isVisible()) {
                            frontComponent = separatorUpdate(toolGroup, frontComponent);
                        }
                    }
                }
            }
        }

        if (null != frontComponent) {
            // The last visible component carried across all the groups is hidden when it is a
            // separator, so the bar never ends with one.
            hideFrontComponent(frontComponent);
        }

        addToRightPanel();
        rearrangeSavedOrder();
        setOriginalComponentsPositions();
        updateAllSeprators();
        try {
            validate();
            repaint();
            if (null != getParent()) {
                getParent().doLayout();
                getParent().validate();
            }
            LOGGER.debug("Completed Updating the toolbar, toolgroup set size: " + toolGroupSetVct.size());
        } catch (Exception ex) {
            status = FALSE;
            LOGGER.error("Exception occured while updating toolbars", new ImapClientException(ex));
        } catch (Throwable error) {
            status = FALSE;
            LOGGER.error("error occured while updating toolbars", error);
        }

        return status;
    }

    /**
     * Adds a panel to the toolbar.
     */
    private void addToRightPanel() {
        if (rightPanel.getComponentCount() > 0) {
            add(rightPanel);
            LOGGER.debug("add ToolbarPanel....." + rightPanel.getBounds());
            containsPanel = true;
        }
    }

    /**
     * Hide the separator components in the toolbar.
     * 
     * @param frontComponent the component objected.
     */
    private void hideFrontComponent(Component frontComponent) {
        Component component = frontComponent;
        if (component instanceof IVSeparator) {
            component.setVisible(FALSE);
            // Setting this only clears the local copy. The caller's reference is not changed.
            component = null;
        }
    }

    /**
     * Updates the seperator components of the specified toolgroup.
     * 
     * @param toolGroup the ToolGroup object.
     * @param front the previous front component.
     * 
     * @return the component of the separator.
     */
    private Component separatorUpdate(ToolGroup toolGroup, Component front) {
        // frontComponent is the last visible item seen so far, possibly from an earlier group. It
        // is used to hide a separator that directly follows another separator or a handle, and a
        // handle that is not first in its group. It also shows a hidden separator again after a
        // real item.
        Component frontComponent = front;
        if (toolGroup == null) {
            return null;
        }
        Component[] components = toolGroup.getComponents();
        boolean checkFrontComponentsInstance = false;
        boolean isInstanceOfIvSeoarator = false;
        for (int i = 0; i < components.length; i++) {
            if (components[i].isVisible()) {
                if (frontComponent == null) {
                    frontComponent = components[i];
                    hideFrontComponent(frontComponent);
                } else {
                    checkFrontComponentsInstance = ((frontComponent instanceof IVSeparator) || (frontComponent instanceof ToolBarHandle))
                            && (components[i] instanceof IVSeparator);
                    if (checkFrontComponentsInstance) {
                        components[i].setVisible(FALSE);
                    } else if ((i > 0) && (components[i] instanceof ToolBarHandle)) {
                        components[i].setVisible(FALSE);
                    } else {
                        frontComponent = components[i];
                    }
                }
            } else {
                if (frontComponent != null) {
                    isInstanceOfIvSeoarator = (components[i] instanceof IVSeparator)
                            && !(frontComponent instanceof IVSeparator) && !(frontComponent instanceof ToolBarHandle);
                    if (isInstanceOfIvSeoarator) {
                        components[i].setVisible(TRUE);
                        frontComponent = components[i];
                    }
                }
            }
        }
        hideLastVisibleSeperator(toolGroup, toolGroup.getComponentCount() - 1);
        return frontComponent;
    }

    /**
     * Recursively hides separator components untill lock-it.
     * 
     * @param toolGroup the ToolGroup object.
     * @param lastIndex the last seperobject index of the toolgroup possibly to
     * be hidden upcoming recursions.
     */
    private void hideLastVisibleSeperator(final ToolGroup toolGroup, final int lastIndex) {
        // A locked bar keeps its trailing separators. Otherwise the method goes back past hidden
        // components and hides the last visible one only if it is a separator.
        if (lockMenuItem.isSelected() || (lastIndex >= toolGroup.getComponentCount() || (lastIndex < 0))) {
            return;
        }
        Component comp = toolGroup.getComponent(lastIndex);
        if (!comp.isVisible()) {
            hideLastVisibleSeperator(toolGroup, lastIndex - 1);
        } else if (comp instanceof IVSeparator) {
            comp.setVisible(FALSE);
        }
    }

    /**
     * Loads a toolbar toolgroup set according to the style file settingsand the
     * toolgroup set Id. The toolgroup set have been loaded will be added to the
     * toolbar.
     * 
     * @param styleInfo the target file avatar.
     * @param groupSetID the ID of the toolgroup set.
     * 
     * @return true if successful loading, otherwise false.
     */
    public boolean loadDynamicToolbarGroup(final CommStyleInfo styleInfo, final String groupSetID) {
        boolean result = FALSE;

        if ((null != styleInfo) && (null != groupSetID)) {
            ToolGroupSet toolGroupSet = UIObjMng.getInstance().getToolGroupSet(styleInfo, groupSetID);
            result = loadToolbarButtonGroup(toolGroupSet, groupSetID);
        } else {
            LOGGER.debug("styleInfo and toolGroupSetID should not be null.");
        }

        return result;
    }

    /**
     * Checks whether the toolgroup set is added to the toolbar group set and validate.
     * 
     * @param toolGroupSet the object of the toolgroupset.
     * @param groupSetID the ID of the toolgroup id.
     * 
     * @return true if the toolgroup set is successfully added, otherwise false.
     */
    private boolean loadToolbarButtonGroup(final ToolGroupSet toolGroupSet, final String groupSetID) {
        if ((null == toolGroupSet) || (null == groupSetID)) {
            return FALSE;
        }

        CommandManager.getInstance().addToolGroupSet(toolGroupSet, FrameworkCommandProcessor.getInstance());
        ToolGroupSet oldToolGroupSet = getToolGroupSet(groupSetID);

        updateToolGroupSet(toolGroupSet);

        // A set whose ID is already loaded is merged into the existing set. The incoming set is
        // kept only so it can be saved and unloaded later.
        if (null != oldToolGroupSet) {
            int size = toolGroupSet.getToolGroupCount();
            for (int j = 0; j < size; j++) {
                oldToolGroupSet.addToolGroup(toolGroupSet.getToolGroup(j));
            }
            dynamicToolbarGoups.add(toolGroupSet);
        } else {
            addToolGroupSet(toolGroupSet);
        }
        addBtnVisibleListener(toolGroupSet);
        // Refreshes right away only after construction. During jbInit the constructor does the
        // first layout.
        if (currentSettingsEnabled) {
            filterModuleToolbar(ModuleList.getNotLicensedModule());
            setCurrentComponentsPositions();
            updateToolbarSafely();
            refreshCurrent();
        }

        updateUISafely();
        return TRUE;
    }

    /**
     * Updates the toolgroup. The empty method. The subclass should override it.
     * 
     * @param toolGroupSet the toolgroup set object.
     */
    protected void updateToolGroupSet(ToolGroupSet toolGroupSet) {
    }

    /**
     * Remove toolbars for module which is un-licensed.
     * 
     * @param moduleList un-licensed module list
     */
    public void filterModuleToolbar(final ArrayList moduleList) {
        LOGGER.trace("Begin filterModuleToolbar()");
        if ((null == moduleList) || (moduleList.size() == 0)) {
            return;
        }

        HashMap map = CommandManager.getInstance().getModuleToCommandIDMap();
        String moduleID = null;
        ArrayList commandIDList = null;

        int commandIDListSize = 0;
        String commandID = null;
        int moduleListSize = moduleList.size();
        for (int i = 0; i < moduleListSize; i++) {
            moduleID = (String) moduleList.get(i);
            commandIDList = (ArrayList) map.get(moduleID);

            if (commandIDList != null) {
                commandIDListSize = commandIDList.size();
                for (int j = 0; j < commandIDListSize; j++) {
                    commandID = (String) commandIDList.get(j);
                    LOGGER.trace("Remove toolbars by commandID = '" + commandID + "' in module:" + moduleID);
                    removeToolbarByCommandID(commandID);
                }
            }
        }

        validateToolbar();
        updateToolbarSafely();
        LOGGER.trace("End filterModuleToolbar()");
    }

    /**
     * Loads the dynamic toolbar group.
     * 
     * @param styleFileName styleInfo the style file name
     * @param groupSetID the toolbar group set id
     * 
     * @return true if toolbar group set loaded.
     */
    public boolean loadDynamicToolbarGroup(final String styleFileName, final String groupSetID) {

        return loadDynamicToolbarGroupOfExtPath(styleFileName, groupSetID, null);
    }

    /**
     * Loads the dynamic toolbar group.
     * 
     * @param styleFileName styleInfo the style file name
     * @param groupSetID the toolbar group set id
     * @param extPath external toolbar file path.
     * 
     * @return true if toolbar group set loaded.
     */
    public boolean loadDynamicToolbarGroupOfExtPath(final String styleFileName, final String groupSetID,
            final String extPath) {
        ToolGroupSet toolGroupSet = null;

        toolGroupSet = UIObjMng.getInstance().getToolGroupSetOfExtPathOfUserProduct(styleFileName, groupSetID, extPath);

        if (null == toolGroupSet) {
            LOGGER.debug("Can't get toolGroupSet: " + groupSetID);
            return FALSE;
        }

        CommandManager.getInstance().addToolGroupSet(toolGroupSet, FrameworkCommandProcessor.getInstance());
        ToolGroupSet oldGroupSet = getToolGroupSet(groupSetID);

        updateToolGroupSet(toolGroupSet);

        if (null != oldGroupSet) {
            int size = toolGroupSet.getToolGroupCount();
            for (int i = 0; i < size; i++) {
                oldGroupSet.addToolGroup(toolGroupSet.getToolGroup(i));
            }
            dynamicToolbarGoups.add(toolGroupSet);
        } else {
            addToolGroupSet(toolGroupSet);
        }

        addBtnVisibleListener(toolGroupSet);

        filterModuleToolbar(ModuleList.getNotLicensedModule());

        setCurrentComponentsPositions();
        updateToolbarSafely();
        refreshCurrent();
        updateUISafely();
        return TRUE;
    }

    /**
     * Updates the UI.
     */
    public void updateUISafely() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Toolbar.super.updateUI();
            }
        });
    }

    /**
     * Loads the predefined toobargroup set on the commstyle.
     * 
     * @param styleFileName the commstyle file name.
     * @param groupSetID the groupset id as the added name.
     * 
     * @return the toolgroupset in boolean value.
     */
    public boolean loadToolbarGroupsExt(final String styleFileName, final String groupSetID) {
        if (null != getToolGroupSet(groupSetID)) {
            LOGGER.error(groupSetID + " had been loaded.");
            return FALSE;
        }
        ToolGroupSet tolGrpSet = UIObjMng.getInstance().getToolGroupSet(styleFileName, groupSetID);
        if (null == tolGrpSet) {
            return FALSE;
        }

        CommandManager.getInstance().addToolGroupSet(tolGrpSet, FrameworkCommandProcessor.getInstance());
        uncustimizedToolbar.add(tolGrpSet);
        // Only trims the customizable vector's storage. It does not change uncustimizedToolbar.
        toolGroupSetVct.trimToSize();
        addBtnVisibleListener(tolGrpSet);
        setCurrentComponentsPositions();
        updateToolbarSafely();
        tolGrpSet.updateToolGroupSet();
        refreshCurrent();
        updateUISafely();

        return TRUE;
    }

    /**
     * Loads a toolbar toolgroup set according to the style file settings and the
     * toolgroup set Id. The toolgroup set have been loaded will be added to the
     * toolbar.
     * 
     * @param styleFileName the target style file name.
     * @param groupSetID the ID of the toolgroup set.
     * 
     * @return true if successful loading, otherwise false.
     */
    public boolean loadToolbarButtonGroups(final String styleFileName, final String groupSetID) {

        if (null != getToolGroupSet(groupSetID)) {
            LOGGER.error("the tool bar group set have been loaded, group set id : " + groupSetID);
            return FALSE;
        }

        ToolGroupSet toolGroupSet = UIObjMng.getInstance().getToolGroupSet(styleFileName, groupSetID);
        if (null == toolGroupSet) {
            return FALSE;
        }

        CommandManager.getInstance().addToolGroupSet(toolGroupSet, FrameworkCommandProcessor.getInstance());
        addToolGroupSet(toolGroupSet);
        addBtnVisibleListener(toolGroupSet);

        setCurrentComponentsPositions();
        updateToolbarSafely();
        toolGroupSet.updateToolGroupSet();
        refreshCurrent();
        updateUISafely();
        return TRUE;
    }

    /**
     * Removes toolgroup set from the added group list.
     * 
     * @param groupSetID The removable group in ID.
     * 
     * @return the boolean value of removing process.
     */
    public boolean unloadToolbarButtonGroups(final String groupSetID) {
        ToolGroupSet toolGroupSet = getToolGroupSet(groupSetID);
        if (null == toolGroupSet) {
            LOGGER.debug("Can't get toolGroupSet: " + groupSetID);
            return FALSE;
        }
        toolGroupSetVct.remove(toolGroupSet);
        toolGroupSetVct.trimToSize();
        updateToolbars();
        synchCurrentComponents();
        resetPositions();
        updateUISafely();
        return TRUE;
    }

    /**
     * Removes the added toolbar group set.
     * 
     * @param groupSetID The added toolgroup set group id.
     * 
     * @return true if the wanted toolgroup set is found and removed, otherwise false.
     */
    public boolean unLoadToolbarGroupsExt(final String groupSetID) {
        int size = uncustimizedToolbar.size();
        ToolGroupSet toolGroupSet = null;
        for (int i = 0; i < size; i++) {
            toolGroupSet = uncustimizedToolbar.elementAt(i);
            if (ResourceUtil.areStringEquals(toolGroupSet.getID(), groupSetID)) {
                uncustimizedToolbar.removeElementAt(i);
                int len = toolGroupSet.getToolGroupCount();
                for (int j = 0; j < len; j++) {
                    remove(toolGroupSet.getToolGroup(j));
                }
                updateToolbars();
                synchCurrentComponents();
                resetPositions();
                updateUISafely();
                return TRUE;
            }
        }
        return FALSE;
    }

    /**
     * Removes the added toolgroup set.
     * 
     * @param styleFileName The targeted style file name.
     * @param groupSetID The added toolgroup set group id.
     * 
     * @return true if the wanted toolgroup set is removed, otherwise false.
     */
    public boolean unloadDynamicToolbarGroup(final String styleFileName, final String groupSetID) {

        if ((null != styleFileName) && (null != groupSetID)) {
            ToolGroupSet toolGroupSet = UIObjMng.getInstance().getToolGroupSet(styleFileName, groupSetID);
            ToolGroupSet oldToolGroupSet = getToolGroupSet(groupSetID);
            // Buttons are matched by ID and removed from the merged set. Groups left with no
            // buttons are dropped, and the set itself goes once its last group is gone.
            if (null != oldToolGroupSet) {

                int size = toolGroupSet.getToolGroupCount();
                for (int i = 0; i < size; i++) {
                    clearToolGroup(toolGroupSet.getToolGroup(i), oldToolGroupSet);
                }

                dynamicToolbarGoups.remove(toolGroupSet);
                if (oldToolGroupSet.getToolGroupCount() == 0) {
                    LOGGER.trace("Removing toolgroup:" + oldToolGroupSet);
                    toolGroupSetVct.remove(oldToolGroupSet);
                }
                toolGroupSetVct.trimToSize();
            }

            updateToolbarSafely();
            synchCurrentComponents();
            resetPositions();
            updateUISafely();
            return TRUE;
        }

        return FALSE;
    }

    /**
     * Removes the added toolgroup set.
     * 
     * @param styleInfo The targeted style avatar.
     * @param groupSetID The ID of the added toolgroup set.
     * 
     * @return true if the wanted toolgroup is removed, otherwise false.
     */
    public boolean unloadDynamicToolbarGroup(final CommStyleInfo styleInfo, final String groupSetID) {
        boolean result = FALSE;

        if ((null != styleInfo) && (null != groupSetID)) {
            result = unloadDynamicToolbarGroup(styleInfo.getFileName(), groupSetID);
        } else {
            LOGGER.debug("styleInfo and toolGroupSetID should not be null.");
        }

        return result;
    }

    /**
     * Removes comparing two objects by their ID, if the id's found equal.
     * 
     * @param toolGroup the new tool group.
     * @param oldToolGroupSet the old tool group set object.
     * 
     * @return true if both arguments are given, otherwise false.
     */
    private boolean clearToolGroup(final ToolGroup toolGroup, final ToolGroupSet oldToolGroupSet) {
        boolean result = FALSE;
        if ((toolGroup != null) && (oldToolGroupSet != null)) {
            int oldToolGroupCount = oldToolGroupSet.getToolGroupCount();
            for (int i = 0; i < oldToolGroupCount; i++) {
                // Stops at the first group with the same ID. Groups with duplicate IDs further on
                // are not touched.
                if (ResourceUtil.areStringEquals(oldToolGroupSet.getToolGroup(i).getID(), toolGroup.getID())) {
                    clearToolGroupButton(toolGroup, oldToolGroupSet.getToolGroup(i));
                    if (oldToolGroupSet.getToolGroup(i).getButtonCount() == 0) {
                        oldToolGroupSet.removeToolGroup(oldToolGroupSet.getToolGroup(i));
                    }
                    break;
                }
            }
            result = TRUE;
        }
        return result;
    }

    /**
     * Removes from the old toolgroup the buttons whose ids are found in the new
     * toolgroup.
     * 
     * @param newToolGroup the new toolgroup.
     * @param oldToolGroup the old toolgroup.
     * 
     * @return always true.
     */
    public boolean clearToolGroupButton(final ToolGroup newToolGroup, final ToolGroup oldToolGroup) {

        int buttonCount = newToolGroup.getButtonCount();
        Component comp = null;
        String id = null;
        for (int i = 0; i < buttonCount; i++) {
            comp = newToolGroup.getButton(i);
            id = (comp instanceof IComminiProperties) ? ((IComminiProperties) comp).getID() : null;
            if (null == id) {
                // Buttons without a commini ID fall back to the "iview.component.id" client
                // property.
                id = (String) ((JComponent) comp).getClientProperty("iview.component.id");
            }
            oldToolGroup.removeButton(id);
        }
        return TRUE;
    }

    /**
     * Clears the empty toolgroup set.
     */
    public void validateToolbar() {
        // Remove all Empty ToolGroups
        ToolGroupSet toolGroupSet = null;
        for (int i = 0; i < toolGroupSetVct.size(); i++) {
            toolGroupSet = toolGroupSetVct.elementAt(i);
            validateEmptyToolGroup(toolGroupSet);
        }
    }

    /**
     * Validates the toolgroup set, if it is empty.
     * 
     * @param toolGroupSet the instance of the toolgroup set object.
     */
    private void validateEmptyToolGroup(final ToolGroupSet toolGroupSet) {
        ToolGroup toolGroup = null;
        boolean isEmpty = FALSE;
        // Removing a group while going up by index skips the group that follows it, so two empty
        // groups next to each other need two passes.
        for (int i = 0; i < toolGroupSet.getToolGroupCount(); i++) {
            toolGroup = toolGroupSet.getToolGroup(i);
            isEmpty = isEmptyToolGroup(toolGroup);
            if (isEmpty) {
                toolGroupSet.removeToolGroup(toolGroup);
            }
        }
    }

    /**
     * Checks whether the toolgroup holds no toolbar button.
     * 
     * @param toolGroup the instance of the toolgroup object.
     * @return true if no toolbar button is found, otherwise false.
     */
    private boolean isEmptyToolGroup(final ToolGroup toolGroup) {
        Component comp = null;
        int toolGroupCount = toolGroup.getComponentCount();
        for (int j = 0; j < toolGroupCount; j++) {
            comp = toolGroup.getComponent(j);
            if (comp instanceof ToolBarButton) {
                return FALSE;
            }
        }
        return TRUE;
    }

    /**
     * Removes toolbar item from the toolbar by the command ID passes as the argument.
     * 
     * @param commandID the targeted command id.
     */
    public void removeToolbarByCommandID(final String commandID) {
        ArrayList list = CommandManager.getInstance().getAbstractButton(commandID);
        AbstractButton button = null;
        Container parent = null;

        int count = list.size();
        for (int i = 0; i < count; i++) {
            button = (AbstractButton) list.get(i);
            if (button instanceof JButton) {
                parent = button.getParent();
                if (parent != null) {
                    parent.remove(button);
                }

                // Only JButton entries are removed from the manager's list. Stepping i and count
                // back keeps the loop on the element that moved into the slot.
                list.remove(i);
                i--;
                count--;
            }
        }
    }

    /**
     * Adds a listener to the change of the visiblity property of a tool icon.
     * 
     * @param groupset the ToolGroupSet object to be added.
     */
    public void addBtnVisibleListener(final ToolGroupSet groupset) {
        int count = groupset.getToolGroupCount();
        ToolGroup tg = null;
        int buttonCount = 0;
        Component comp = null;

        for (int i = 0; i < count; i++) {
            tg = groupset.getToolGroup(i);
            buttonCount = tg.getButtonCount();
            for (int j = 0; j < buttonCount; j++) {
                comp = tg.getButton(j);
                if (comp instanceof AbstractButton) {
                    AbstractButton absButton = (AbstractButton) comp;
                    DescContainer desc = null;
                    try {
                        try {
                            desc = CommandManager.getInstance().getCommandDescContainer(absButton.getActionCommand());
                        } catch (Exception exception) {
                            throw new ImapClientException(exception.getMessage());
                        }
                    } catch (ImapClientException e) {
                        // A failed or missing command lookup ends the whole scan, so no further
                        // buttons in this set get the listener.
                        return;
                    }

                    if (desc == null) {
                        return;
                    }
                    String actionType = desc.getParasItemValue("actionType");
                    if ("aic".equals(actionType)) {
                        absButton.addComponentListener(btnVisibleListener);
                    }
                }
            }
        }

    }

    /**
     * Removes the btn visible listener.
     * 
     * @param groupset the groupset.
     */
    private void removeBtnVisibleListener(final ToolGroupSet groupset) {
        int count = groupset.getToolGroupCount();
        ToolGroup tg = null;
        int btnCount = 0;
        Component comp = null;
        for (int i = 0; i < count; i++) {
            tg = groupset.getToolGroup(i);
            btnCount = tg.getButtonCount();
            for (int j = 0; j < btnCount; j++) {
                comp = tg.getButton(j);
                if (comp instanceof AbstractButton) {
                    AbstractButton btn = (AbstractButton) comp;
                    DescContainer desc = null;
                    try {
                        try {
                            desc = CommandManager.getInstance().getCommandDescContainer(btn.getActionCommand());
                        } catch (Exception e) {
                            throw new ImapClientException(e.getMessage());
                        }
                    } catch (ImapClientException e) {
                        return;
                    }
                    if (desc == null) {
                        return;
                    }
                    String actionType = desc.getParasItemValue("actionType");
                    if ("aic".equals(actionType)) {
                        btn.removeComponentListener(btnVisibleListener);
                    }
                }
            }
        }
    }

    /**
     * Adds toolgroupset to the toolbar vector based on the serial number.
     * 
     * @param toolset the ToolGroupSet object to be added.
     */
    public void addToolGroupSet(final ToolGroupSet toolset) {
        int pos;
        // Sets without a serial number go last. Otherwise the set goes before the first numbered
        // set with a higher number. For example, with serials 1, 5 and -1 present, serial 3 goes
        // in at position 1, while serial 9 goes at the end.
        int serialno = toolset.getSerialNumber();
        if (serialno == NO_SERIAL_NUMBER) {
            toolGroupSetVct.add(toolset);
        } else {
            pos = getToolGroupSetPos(serialno);
            if (pos < toolGroupSetVct.size()) {
                toolGroupSetVct.insertElementAt(toolset, pos);
            } else {
                toolGroupSetVct.add(toolset);
            }
        }
        toolGroupSetVct.trimToSize();
    }

    /**
     * Gets the position of the toolgroup set in the vector list by their serial number.
     * 
     * @param serialNumber the serial number.
     * 
     * @return position of the tool group set in the vector list.
     */
    private int getToolGroupSetPos(final int serialNumber) {
        int count = toolGroupSetVct.size();
        int toolGroupSetPos = 0;
        int serialno = 0;
        for (toolGroupSetPos = 0; toolGroupSetPos < count; toolGroupSetPos++) {
            serialno = toolGroupSetVct.elementAt(toolGroupSetPos).getSerialNumber();
            if ((serialno != NO_SERIAL_NUMBER) && (serialno > serialNumber)) {
                break;
            }
        }
        return toolGroupSetPos;
    }

    /**
     * Launches the customize dialog.
     */
    public void launchCustomizeDialog() {
        Component mainFrame = this;
        // Goes up to the nearest Frame. When the top ancestor is not a Frame, the cast fails and
        // the dialog opens on the framework main frame instead.
        while ((mainFrame.getParent() != null) && !(mainFrame instanceof Frame)) {
            mainFrame = mainFrame.getParent();
        }

        CustomizeDialog customizeDialog = null;
        try {
            try {
                customizeDialog = new CustomizeDialog((Frame) mainFrame, res.getString("Toolbar_KEY"),
                        res.getString("Toolbar_KEY1"), res.getString("Toolbar_KEY2"), getToolGroupSelectObjects(),
                        this);
            } catch (Exception e) {
                throw new ImapClientException(e.getMessage());
            }
        } catch (ImapClientException e) {
            customizeDialog = new CustomizeDialog(FrameworkUtilities.getMainFrame(), res.getString("Toolbar_KEY"),
                    res.getString("Toolbar_KEY1"), res.getString("Toolbar_KEY2"), getToolGroupSelectObjects(), this);
        }
        customizeDialog.show();
    }

    /**
     * Get toolgroup select objects.
     * 
     * @return toolgroup select objects.
     */
    private SelectObjectVector getToolGroupSelectObjects() {
        SelectObjectVector selectObjectVector = new SelectObjectVector();
        if (toolGroupSetVct.size() <= 0) {
            return selectObjectVector;
        }

        Enumeration<ToolGroupSet> enumeration = toolGroupSetVct.elements();
        ToolGroupSet toolGroupSet = null;
        ToolGroup toolGroup = null;
        int count = 0;
        while (enumeration.hasMoreElements()) {
            toolGroupSet = enumeration.nextElement();
            count = toolGroupSet.getToolGroupCount();
            for (int i = 0; i < count; i++) {
                toolGroup = toolGroupSet.getToolGroup(i);
                if (null == toolGroup) {
                    LOGGER.error("The toolGroup which get from ToolGroupSet is null! ");
                } else {
                    selectObjectVector.add(new ToolGroupSelectObject(toolGroup));
                }
            }
        }

        return selectObjectVector;
    }

    /**
     * Enables or disables showing the popup menu on right mouse button.
     * 
     * @param flg true to enable the popup menu.
     */
    public void setPopupMenuEnable(final boolean flg) {
        showPopupMenuEnable = flg;
    }

    /**
     * Get the description of ToolGroupSet(string list).
     * 
     * @param info The style avatar.
     * 
     * @return the string list of ToolGroupSet style.
     */
    private ArrayList<String> getToolGroupSetDesc(final CommStyleInfo info) {
        if (null == info) {
            return null;
        }
        String type = null;
        ArrayList<String> toolGroupSets = new ArrayList<String>(INITIAL_CAPACITY);
        for (DescContainer descContainer : info.getAreaDescContainer(0).getDescContainer()) {
            type = descContainer.getParasItemValue("type");
            if (null != type) {
                if ("ToolGroupSet".equals(descContainer.getParasItem("type").getValue())) {
                    toolGroupSets.add(descContainer.getDescName());
                }
            }
        }
        return toolGroupSets;
    }

    /**
     * Gets the toolbar setting file saved by the user.
     * 
     * @param styleInfo the file avartar instance.
     * @param groupId the name of the target group toolbar object.
     * 
     * @return Returns the style file containing the needed setting info.
     */
    private CommStyleInfo getSavedToolbarGroupConfigFile(final CommStyleInfo styleInfo, final String groupId) {
        String relativeFile;

        if ((null != styleInfo) && (null != groupId)) {
            CommStyleInfo fileToLoad = null;
            if (null != styleInfo.getPluginName()) {
                relativeFile = null;
                try {
                    relativeFile = styleInfo.getRelatFileName();
                    if (null == relativeFile) {
                        return null;
                    }
                    // The extension is cut off. A name with no dot makes substring throw, and null
                    // is returned.
                    relativeFile = relativeFile.substring(0, relativeFile.lastIndexOf('.'));
                } catch (IndexOutOfBoundsException e) {
                    return null;
                }
                Plugin plugin = PluginManager.getInstance().getPluginFromFolder(styleInfo.getPluginName());
                if (null != plugin) {
                    if (ResourceUtil.areEquals(plugin.getPluginName(), styleInfo.getPluginName())) {
                        fileToLoad = plugin.getIntegrateCommStyleReader().getUserCommStyleInfo(relativeFile);
                    }
                }
            } else {

                String fileName = styleInfo.getFileName();
                String personal = CommStyleManager.getInstance().checkPersonalStyleFile(fileName);

                fileToLoad = CommStyleManager.getInstance().getAbsCommStyleFile(personal);
            }

            return fileToLoad;
        }

        return null;
    }

    /**
     * Stores the settings of the toolbar.
     * 
     * @return always true.
     */
    public boolean storeToolbarSetting() {
        if (toolGroupSetVct.size() > 0) {
            Enumeration<ToolGroupSet> enumeration = toolGroupSetVct.elements();
            ToolGroupSet toolGroupSet = null;

            while (enumeration.hasMoreElements()) {
                toolGroupSet = enumeration.nextElement();
                toolGroupSet.saveToolGroupSetSetting();
            }
        }

        if (dynamicToolbarGoups.size() > 0) {
            Enumeration<ToolGroupSet> enumeration = dynamicToolbarGoups.elements();
            ToolGroupSet toolGrpSet = null;

            while (enumeration.hasMoreElements()) {
                toolGrpSet = enumeration.nextElement();
                toolGrpSet.saveToolGroupSetSetting();
            }
        }
        return TRUE;

    }

    /**
     * Stores the settings of the toolbar to the server.
     * 
     * @return true if store successfully.
     * @throws Exception error occurs during storing settings.
     */
    public boolean storeToolbarSettingToServer() throws Exception {

        if (toolGroupSetVct.size() > 0) {
            Enumeration<ToolGroupSet> enumeration = toolGroupSetVct.elements();
            ToolGroupSet toolGroupSet = null;

            while (enumeration.hasMoreElements()) {
                toolGroupSet = enumeration.nextElement();
                toolGroupSet.saveToolGroupSetSettingToServer();
            }
        }

        if (dynamicToolbarGoups.size() > 0) {
            Enumeration<ToolGroupSet> enumeration = dynamicToolbarGoups.elements();
            ToolGroupSet toolGroupSet = null;

            while (enumeration.hasMoreElements()) {
                toolGroupSet = enumeration.nextElement();
                toolGroupSet.saveToolGroupSetSettingToServer();
            }
        }
        return true;

    }

    /**
     * Gets the toolgroup set from toolgroups vector list.
     * 
     * @param toolGroupSetId The tool group set id in string.
     * 
     * @return The tool group set object.
     */
    public ToolGroupSet getToolGroupSet(final String toolGroupSetId) {
        if (toolGroupSetVct.size() <= 0) {
            return null;
        }

        if (null == toolGroupSetId) {
            return null;
        }

        Enumeration<ToolGroupSet> enumeration = toolGroupSetVct.elements();
        ToolGroupSet toolGroupSet = null;
        while (enumeration.hasMoreElements()) {
            toolGroupSet = enumeration.nextElement();
            if (ResourceUtil.areStringEquals(toolGroupSetId, toolGroupSet.getID())) {
                return toolGroupSet;
            }
        }

        enumeration = uncustimizedToolbar.elements();
        toolGroupSet = null;

        while (enumeration.hasMoreElements()) {
            toolGroupSet = enumeration.nextElement();
            if (ResourceUtil.areStringEquals(toolGroupSetId, toolGroupSet.getID())) {
                return toolGroupSet;
            }
        }

        return null;
    }

    /**
     * Gets the popup menu item's listener.
     * 
     * @return Returns the showPopupMenuMouseAdapter.
     */
    public MouseAdapter getPopupMenuListener() {
        return showPopupMenuMouseAdapter;
    }

    /**
     * Gets the tool bar component JComponent object
     * @param toolGroupSetId ToolGroupSet ID.
     * @param toolGroupId the tool group name.
     * @param toolbarComponentId the tool component name.
     * 
     * @return the tool component.
     */
    public JComponent getToolBarComponent(final String toolGroupSetId, final String toolGroupId,
            final String toolbarComponentId) {

        ToolGroup toolGroup = null;
        Component component = null;

        if ((null == toolGroupSetId) || (null == toolGroupId) || (null == toolbarComponentId)) {
            LOGGER.debug("argument value is null. pls check.");
            return null;
        }

        toolGroup = getToolGroup(toolGroupSetId, toolGroupId);
        if (null == toolGroup) {
            LOGGER.debug("Can't get toolGroup: " + toolGroupId);
            return null;
        }

        component = toolGroup.getButton(toolbarComponentId);
        if (component instanceof JComponent) {
            return (JComponent) component;
        }

        return null;

    }

    /**
     * Gets the tool group in ID from the tool group set ID.
     * @param toolGroupSetId the tool group set id.
     * @param toolGroupId the tool group id.
     * 
     * @return the ToolGroup object.
     */
    public ToolGroup getToolGroup(final String toolGroupSetId, final String toolGroupId) {
        ToolGroupSet toolGroupSet = getToolGroupSet(toolGroupSetId);
        if (null == toolGroupSet) {
            return null;
        }
        return toolGroupSet.getToolGroup(toolGroupId);
    }

    /**
     * Sets the state of a toolbar button.
     * 
     * @param groupSetID the toolgroup set id.
     * @param toolbarGroupId the tool bar group id.
     * @param toolbarButtonId the tool bar button id.
     * @param property the property of the button
     * @param value the value of the property
     * @return true if the setting state been set true.
     */
    public boolean setToolbarButtonState(final String groupSetID, final String toolbarGroupId,
            final String toolbarButtonId, final String property, final String value) {
        ToolBarButton toolBarButton = getToolBarButton(groupSetID, toolbarGroupId, toolbarButtonId);
        if (null != toolBarButton) {
            return toolBarButton.setState(property, value);
        }
        return FALSE;
    }

    /**
     * Gets the toolbar button resided in the toolgroup set and group name.
     * 
     * @param toolGroupSetId the tool group set in id.
     * @param toolGroupId the toolgroup id.
     * @param toolBarBtnId the toolbar button id.
     * 
     * @return return the tool bar button.
     */
    public ToolBarButton getToolBarButton(final String toolGroupSetId, final String toolGroupId,
            final String toolBarBtnId) {

        ToolGroup toolGroup = getToolGroup(toolGroupSetId, toolGroupId);
        if (null == toolGroup) {
            LOGGER.debug("Can't get toolGroup: " + toolGroupId);
            return null;
        }

        Component component = toolGroup.getButton(toolBarBtnId);
        if (component instanceof ToolBarButton) {
            return (ToolBarButton) component;
        }
        return null;
    }

    /**
     * Gets the Toolgroup set vector list from the vector,toolbarGrpSet.
     * 
     * @return returns the tool group set vector.
     */
    public Vector<ToolGroupSet> getToolGroupSetVector() {
        return toolGroupSetVct;
    }

    /**
     * Sets the action command for the toolbars button.
     */
    public void setToolbarAction() {
        LOGGER.trace("Begin setToolbarAction");
        ToolGroupSet toolGroupSet = null;
        int count = toolGroupSetVct.size();
        for (int i = 0; i < count; i++) {
            toolGroupSet = toolGroupSetVct.elementAt(i);
            CommandManager.getInstance().setAction(toolGroupSet);
        }
        LOGGER.trace("End setToolbarAction");
    }

    /**
     * Shows or Hides tool bar button based on the given id according to the group
     * set id, tool bar group and tool bar button id.
     * 
     * @param show the boolean state button will appear or not.
     * @param toolbarGroupId the toolbar group.
     * @param toolbarButtonId the toolbar button.
     * @param groupSetID the groupsetId.
     * 
     * @return true if the button was found, otherwise false.
     */
    public boolean showToolbarButton(final boolean show, final String toolbarGroupId, final String toolbarButtonId,
            final String groupSetID) {
        ToolBarButton toolBarButton = getToolBarButton(groupSetID, toolbarGroupId, toolbarButtonId);
        if (null == toolBarButton) {
            return FALSE;
        }
        toolBarButton.setUserSelected(show);
        updateToolbars();
        return TRUE;
    }

    /**
     * Shows/Hides tool bar group based on the given id,group set id and tool bar
     * group id.
     * 
     * @param show the show boolean value.
     * @param toolbarGroupId the toolbar group id.
     * @param groupSetID the groupset id.
     * 
     * @return true if the group was found, otherwise false.
     */
    public boolean showToolbarButtonGroup(final boolean show, final String toolbarGroupId, final String groupSetID) {
        ToolGroup toolGroup = getToolGroup(groupSetID, toolbarGroupId);
        if (null == toolGroup) {
            LOGGER.debug("Can't get toolGroup: " + toolbarGroupId);
            return FALSE;
        }
        toolGroup.setUserSelected(show);
        updateToolbars();
        return TRUE;
    }

    /**
     * Adds a customized panel to the toolbar and set horizontal alignment of the
     * tool bar in the right side.
     * Note that the panel layout will affect the size computation of panel.
     * 
     * @param toolbarPanel a JPanel type panel added to the toolbar.
     */
    public void addToRightPanel(final JPanel toolbarPanel) {
        rightPanel.add(toolbarPanel);
        add(rightPanel);
        revalidateRightPanel();
        LOGGER.debug("addRightPanel  after :" + rightPanel.getBounds());
    }

    /**
     * Reset the toolbar right panel to accomodate all the toolgroups.
     */
    private void revalidateRightPanel() {
        containsPanel = true;
        validate();
        repaint();
        if (null != getParent()) {
            getParent().doLayout();
            getParent().validate();
        }
        revalidate();
    }

    /**
     * Rearranges the toolbar components to the order that was before the custom action.
     */
    public void rearrangeCurrentOrder() {
        removeAll();
        Component comp = null;
        Iterator<Integer> itr = null;
        synchronized (currentComponents) {
            itr = currentComponents.keySet().iterator();
            while (itr.hasNext()) {
                comp = currentComponents.get(itr.next());
                add(comp);
            }
        }
    }

    /**
     * Rearrange the toolbar components to their original order.
     */
    private void rearrangeOriginalOrder() {
        Component comp = null;
        Iterator<Integer> itr = null;

        synchronized (originalComponents) {
            itr = originalComponents.keySet().iterator();
            while (itr.hasNext()) {
                comp = originalComponents.get(itr.next());
                remove(comp);
            }

            itr = originalComponents.keySet().iterator();
            int index = 0;
            while (itr.hasNext()) {
                comp = originalComponents.get(itr.next());
                add(comp, index++);
            }
        }

    }

    /**
     * This method will rearrange the toolbar's components order based on the saved toolbar
     * order values on the commstyle.
     * @return boolean true if rearrangement done for at least one toolgroup, otherwise false.
     */
    public boolean rearrangeSavedOrder() {
        boolean status = FALSE;
        SortedMap<Integer, ToolGroup> savedComponents = new TreeMap<Integer, ToolGroup>();
        ArrayList<ToolGroup> duplicateComponents = new ArrayList<ToolGroup>(INITIAL_CAPACITY);
        Component comp = null;
        for (int i = 0; i < getComponentCount(); i++) {
            comp = getComponent(i);
            if (comp instanceof ToolGroup) {
                DescContainer desc = ((ToolGroup) comp).getM_desc();
                ToolbarItemSettings data = new ToolbarItemSettings(desc);
                // Only groups whose saved settings name this same set and group and carry an order
                // of at least 1 are moved. They go to the front in ascending order, followed by
                // groups whose order number was already taken. The others keep their relative
                // order after them.
                if ((data.isValid()) && (ResourceUtil.areEquals(desc.getDescName(), data.getToolGroupSetName()))
                        && (ResourceUtil.areEquals(desc.getParasItem("name").getValue(), data.getToolGroupName()))
                        && (data.getSavedOrder() > 0)) {
                    if (null == savedComponents.get(Integer.valueOf(data.getSavedOrder()))) {
                        savedComponents.put(Integer.valueOf(data.getSavedOrder()), (ToolGroup) comp);
                    } else {
                        duplicateComponents.add((ToolGroup) comp);
                    }
                    // Stepping i back makes up for the shift of the remaining children after the
                    // removal.
                    remove(i);
                    i--;
                }
            }
        }
        int orderNum = 0;
        if (savedComponents.size() > 0) {
            Set<Map.Entry<Integer, ToolGroup>> entries = savedComponents.entrySet();
            for (Map.Entry<Integer, ToolGroup> entry : entries) {
                add(entry.getValue(), orderNum++);
            }
            status = TRUE;
        }
        Iterator<ToolGroup> itr2 = null;
        ToolGroup group = null;
        if (duplicateComponents.size() > 0) {
            itr2 = duplicateComponents.iterator();
            while (itr2.hasNext()) {
                group = itr2.next();
                add(group, orderNum++);
            }
            status = TRUE;
        }
        return status;
    }

    /**
     * removes the toolbarPanel from the toolbar's helper right panel.
     * 
     * @param toolbarPanel the target toolbar.
     */
    public void removeFromRightPanel(final JPanel toolbarPanel) {
        rightPanel.remove(toolbarPanel);
        if (rightPanel.getComponentCount() == 0) {
            remove(rightPanel);
        }
        revalidateRightPanel();
    }

    /**
     * Gets the Toolgroup set Vector from the current Toolbar.
     * 
     * @return returns the tool group set vector.
     */
    public Vector<ToolGroupSet> getToolGroupSetVct() {
        return toolGroupSetVct;
    }

    /**
     * Removes all the tool groupsets and buttons and rightpanel items.
     */
    public void clear() {
        clearToolGroupSet(uncustimizedToolbar);
        uncustimizedToolbar.removeAllElements();

        clearToolGroupSet(dynamicToolbarGoups);
        dynamicToolbarGoups.removeAllElements();

        clearToolGroupSet(toolGroupSetVct);
        toolGroupSetVct.removeAllElements();

        removeAll();

        if (null != rightPanel) {
            rightPanel.removeAll();
        }

        updateToolbarSafely();
    }

    /**
     * Clears the toolgroupset set.
     * 
     * @param set the toolgroupset.
     */
    private void clearToolGroupSet(final Vector<ToolGroupSet> set) {
        ToolGroupSet toolGroupSet = null;
        int count = 0;
        int j = 0;
        for (int i = 0; i < set.size(); i++) {
            toolGroupSet = set.elementAt(i);
            count = toolGroupSet.getToolGroupCount();
            for (j = 0; j < count; j++) {
                // Removes as many groups as the set held when the loop began.
                toolGroupSet.removeToolGroup();
            }
            removeBtnVisibleListener(toolGroupSet);
        }// for all ToolGroupSet
    }

    /**
     * Updates tool group.
     * 
     * @param comp the ToolGroup object.
     */
    public void updateToolGroup(final ToolGroup comp) {
        comp.updateToolGroup();
    }

    /**
     * Gets all the tool groups on the toolbar.
     * 
     * @return the Enumeration object of all the toolgroupsets.
     */
    public Enumeration<Vector<ToolGroupSet>> getAllToolGroup() {
        Vector<Vector<ToolGroupSet>> allToolGroups = new Vector<Vector<ToolGroupSet>>(INITIAL_CAPACITY);
        allToolGroups.add(toolGroupSetVct);
        allToolGroups.add(uncustimizedToolbar);
        allToolGroups.add(dynamicToolbarGoups);

        return allToolGroups.elements();
    }

    /**
     * Gets All the toolgroup set objects from the toolbar.
     * 
     * @return the vector of the toolbar sets.
     */
    public Vector<ToolGroupSet> getAllToolGroupSets() {
        Vector<ToolGroupSet> allToolGroupSet = new Vector<ToolGroupSet>(INITIAL_CAPACITY);
        if (null != toolGroupSetVct) {
            allToolGroupSet.addAll(toolGroupSetVct);
        }
        if (null != uncustimizedToolbar) {
            allToolGroupSet.addAll(uncustimizedToolbar);
        }
        if (null != dynamicToolbarGoups) {
            allToolGroupSet.addAll(dynamicToolbarGoups);
        }
        return allToolGroupSet;
    }

    /**
     * Updates the toolbar items based on their intrinsic type such as tool button,
     * or toggle button.
     * 
     * @param toolBarItem the tool item to be updated.
     */
    public void updateToolBarItem(final JComponent toolBarItem) {
        if (toolBarItem instanceof ToolBarButton) {
            ((ToolBarButton) toolBarItem).updateToolBarButton();
        } else if (toolBarItem instanceof ToggleButton) {
            ((ToggleButton) toolBarItem).updateToggleButton();
        }
    }

    /**
     * This method will reset(re-validate) toolbar components positions during the
     * drag and drop.
     * 
     * @param tg the drag component.
     * @param oldPoint old point of the toolbar.
     * @param newPoint new point of the toolbar.
     * 
     * @return true if relocation was successful, otherwise false.
     */
    public boolean relocateToolGroup(final ToolGroup tg, final Point oldPoint, final Point newPoint) {
        return relocator.reLocate(tg, oldPoint, newPoint, this);
    }

    /** The old toolbar's width. */
    private int oldToolbarWidth = NO_SERIAL_NUMBER;

    /** The new toolbar width. */
    private int newToolbarWidth = NO_SERIAL_NUMBER;

    /** The value of the width uint. */
    private int increasedWidth = NO_SERIAL_NUMBER;

    /** The boolean flag signifying if the display mode is in full screen. */
    private boolean oldFullScreenState = FALSE;

    /** getVisibleCount : return visible component count including panel in right. */
    protected int getVisibleCount() {
        int count = 0;
        int componentCount = getComponentCount();
        for (int i = 0; i < componentCount; i++) {
            if (getComponent(i).isVisible()) {
                count++;
            }
        }
        return count;
    }

    /** getVisibleToolGroupCount : return visible tool group count. */
    protected int getVisibleToolGroupCount() {
        int count = getVisibleCount();
        // This assumes the right panel is a child whenever it is visible. It is subtracted even
        // when it has not been added.
        if (getRightPanel().isVisible()) {
            count--;
        }
        return count;
    }

    /**
     * Gets the boolean flag indicating whether the toolbar is containing a panel.
     * 
     * @return Returns the containsPanel in boolean.
     */
    protected boolean isContainsPanel() {
        return containsPanel;
    }

    /**
     * Gets the customizable panel.
     * 
     * @return Returns the rightPanel in JPanel object.
     */
    public JPanel getRightPanel() {
        return rightPanel;
    }

    /**
     * Refreshes to the original state.
     */
    public void refreshOriginal() {
        resetPositions(TRUE, originalComponents);
    }

    /**
     * Refreshes to the current state.
     */
    public void refreshCurrent() {
        if (!currentSettingsEnabled) {
            return;
        }
        resetPositions(FALSE, currentComponents);
    }

    /**
     * Clears all the setting performed.
     */
    public void clearSettings() {
        // The maps are replaced rather than cleared, so anyone still holding the old map keeps a
        // separate copy that no longer changes.
        originalComponents = Collections.synchronizedMap(new TreeMap<Integer, Component>());
        currentComponents = Collections.synchronizedMap(new TreeMap<Integer, Component>());
        draggedComponents = Collections.synchronizedMap(new TreeMap<Integer, Component>());
    }

    /**
     * Applies the lock info. If the <code> lockedPositioning </code> is true, than
     * all the toolbar items are locked for positioning .
     * 
     * @param lockedPositioning Boolean value indicating the locked status.
     */
    private void applyLockInfo(final boolean lockedPositioning) {
        Component[] components = getComponents();
        for (Component component : components) {
            if (component instanceof ToolGroup) {
                if (lockedPositioning) {
                    ((ToolGroup) component).removeHandler();
                } else {
                    ((ToolGroup) component).addHandler();
                }
            }
        }
        revalidate();
    }

    /**
     * Resets the lock settings.
     */
    public void resetLockInfo() {
        boolean lockedPositioning = FALSE;
        lockMenuItem.setSelected(FALSE);
        if (ToolbarLockInfo.getInstance().isToolbarLocked(this)) {
            lockMenuItem.setSelected(TRUE);
            lockedPositioning = TRUE;
        }
        applyLockInfo(lockedPositioning);
        updateAllSeprators();
    }

    /**
     * Gets the lock save name.
     * 
     * @return Returns the LockSaveName in String.
     */
    public final String getLockSaveName() {
        return lockSaveName;
    }

    /**
     * Sets the saving name of the locks.
     * 
     * @param name of the lock.
     */
    public void setSaveLock(final String name) {
        if ((null != name) && !(name.trim().equals(EMPTY_STRING))) {
            lockSaveName = name;
            resetLockInfo();
        }
    }

    /**
     * Updates the separator components in the toolbar.
     */
    private void updateAllSeprators() {
        Component frontComponent = null;
        for (Component comp : getComponents()) {
            if ((comp instanceof ToolGroup) && comp.isVisible()) {
                ToolGroup group = (ToolGroup) comp;
                int visiblButtons = group.getVisibleButtonCount();
                for (Component comp2 : group.getComponents()) {
                    // A group with no visible buttons hides everything, handles and separators
                    // included. Otherwise handles and separators are shown again before
                    // separatorUpdate decides which of them stay visible.
                    if (visiblButtons == 0) {
                        comp2.setVisible(FALSE);
                    } else if ((comp2 instanceof ToolBarHandle) || (comp2 instanceof IVSeparator)) {
                        comp2.setVisible(TRUE);
                    }
                }
                frontComponent = separatorUpdate(group, frontComponent);
            }
        }
    }

    /**
     * Enables or disables the current settings.
     * 
     * @param status boolean value indicating the status state.
     */
    public void enableCurrentSettings(final boolean status) {
        currentSettingsEnabled = status;
    }

    /**
     * Gets the visbile index of the component.
     * when RMB in the components
     * 
     * @param item the current component.
     * 
     * @return Returns the index of the target toolgroup item.
     */
    public int getVisibleIndex(final ToolGroup item) {
        int index = 0;
        Component[] components = getComponents();
        for (Component comp : components) {
            if ((comp instanceof ToolGroup) && comp.isVisible()) {
                if (CommonUtil.isEquals(item, ((ToolGroup) comp))) {
                    return index;
                } else {
                    index++;
                }
            }
        }
        // When the group is not found, this returns the number of visible groups.
        return index;
    }

    /**
     * Gets the original components.
     * 
     * @return Returns the originalComponents.
     */
    private final Map<Integer, Component> getOriginalComponents() {
        return originalComponents;
    }

    /**
     * Sets the toolbar button visible.
     * 
     * @param show boolean value indicating the visibility state, if true the button
     * will appear otherwise hidden.
     * @param groupSetId the tool group set id.
     * @param groupId the toolgroup id.
     * @param buttonId the button id.
     * 
     * @return returns the boolean value state of the button id.
     */
    public boolean setToolbarButtonVisible(final boolean show, final String groupSetId, final String groupId,
            final String buttonId) {
        boolean status = FALSE;
        if ((null != groupSetId) && (null != groupId) && (null != buttonId)) {
            Enumeration<ToolGroupSet> toolGroupEnum = toolGroupSetVct.elements();
            ToolGroupSet toolGroupSet = null;
            ToolGroup toolGroup = null;

            while (toolGroupEnum.hasMoreElements()) {
                toolGroupSet = toolGroupEnum.nextElement();
                if (!ResourceUtil.areStringEquals(toolGroupSet.getID(), groupSetId)) {
                    continue;
                }
                toolGroup = toolGroupSet.getToolGroup(groupId);
                if ((null != toolGroup) && (null != toolGroup.getButton(buttonId))) {
                    setCurrentComponentsPositions();
                    status = toolGroup.setButtonVisible(show, buttonId);
                    toolGroup.updateToolGroup();
                    updateToolbarSafely();
                    resetPositions();
                    updateAllSeprators();
                    revalidate();
                    break;
                }
            }
        }
        return status;
    }

    /**
     * Gets the width increased value.
     * 
     * @return Returns the increased width.
     */
    public final int getIncreasedWidth() {
        return increasedWidth;
    }

    /**
     * Resets the baseline width of the toolbar. To be used when the window resiesze
     * of an internalframe.
     */
    public void resetToolbarWidth() {
        increasedWidth = NO_SERIAL_NUMBER;
        oldToolbarWidth = 0;
        newToolbarWidth = 0;
    }

    /**
     * Gets the custom width.
     * 
     * @return Returns the custom width.
     */
    protected final int getCustomWidth() {
        return customWidth;
    }

    /**
     * Sets the custom width for the toolbar items. The width will be useful during
     * the resizing and customizing of toolbar items.
     * 
     * @param custWidth value of the custom width in pixels.
     */
    public void setCustomWidth(final int custWidth) {
        customWidth = custWidth;
        revalidate();
    }

    /** Custom width of the toolbar. */
    private int customWidth = NO_SERIAL_NUMBER;

    /**
     * Sets the dragged components positions and saves them at real time (during the
     * drag and drop).
     */
    public void setDraggableComponentsPositions() {
        int index = 0;
        draggedComponents.clear();
        for (Component comp : getComponents()) {
            draggedComponents.put(index++, comp);
            if (comp instanceof ToolGroup) {
                ((ToolGroup) comp).setDraggedSetings();
            }
        }
        resetMenuItem.setEnabled(TRUE);
    }

    /**
     * Removes all the added toolgroupsets of the toolbar when
     * removing the osgi instance.
     */
    public void cleanupWhileOSGIExit() {
        uncustimizedToolbar.removeAllElements();
        dynamicToolbarGoups.removeAllElements();
        toolGroupSetVct.removeAllElements();
        removeAll();
        if (null != rightPanel) {
            rightPanel.removeAll();
        }
    }

    /**
     * synchronized superclass getComponents()
     */
    public Component[] getComponents() {
        synchronized (getTreeLock()) {
            // The child array is read under the AWT tree lock so it is never taken in the middle
            // of a change.
            return super.getComponents();
        }
    }

    /**
     * Uninstall the listeners
     */
    protected void uninstallListeners() {
        customizeMenuItem.removeActionListener(customMenuActionListener);
        resetMenuItem.removeActionListener(resetMenuActionListener);
        lockMenuItem.removeActionListener(lockActionListener);
        this.removeMouseListener(showPopupMenuMouseAdapter);

        ComponentListener[] componentListeners = getComponentListeners();
        for (ComponentListener c : componentListeners) {
            removeComponentListener(c);
        }

        if (null != FrameworkUtilities.getMainFrame()) {
            FrameworkUtilities.getMainFrame().removeComponentListener(componentAdapter);
        }
    }
}
