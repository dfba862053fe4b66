/*
 * Tracks the internal frames of an MDI main window and keeps the desktop pane, the tab bar, the
 * Window menu and the navigation history consistent with them. Registration gives each frame an
 * id, stores it in internalFrameStore, adds it to the pane, the tab bar and the menu, and records
 * it in history; unregistration undoes each step. Hidden frames (hideWindowId) and frames moved
 * into separate top-level windows (openWindowIds) leave the pane and menu but stay stored, so
 * getAllFrames merges both sources. menuItemList, menuItemGroup and id_MenuItem_Map describe one
 * menu and must change together. Listeners added at registration refresh menu and toolbar state,
 * then forward events to listeners registered by other code.
 */
package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CheckBoxMenuItem;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.MenuItem;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuItem;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.applicationmanagement.AppCheckboxMenuItem;
import com.beldatra.iview.framework.applicationmanagement.AppMenuManager;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationData;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.mainframe.SeparatedWindow;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.navigation.INavigationHistory;
import com.beldatra.iview.framework.windowmanagement.navigation.NavigationHistory;
import com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedItem;
import com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedPane;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import com.beldatra.mdi.ExtendedWindow;
import com.beldatra.mdi.ExternalContainer;
import com.beldatra.mdi.InternalLayer;
import com.beldatra.mdi.WindowInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.omg.CORBA.ORB;

public class WindowManager extends BaseModule implements IWindowManagerInterface {

    /**
     * Style-file path read by readSetting and rewritten by writeBackSetting; it holds a
     * "mainframe" description carrying the mdi flag and the MDI title parameters.
     */
    public static final String SETTING_FILE = "conf/mainfrm/mainframesetting";

    /**
     * Message ID placed in the InternalLocalMsg that updateSettingPanel sends to the
     * "mainframesetting" receiver.
     */
    public static final int UPDATE_SETTING = 1;

    /**
     * Layer constants map directly onto JLayeredPane layers; registerWindow(InternalFrame) uses
     * COMMON_LAYER when the caller gives no layer.
     */
    public static final int TOP_MOST_LAYER = JLayeredPane.DRAG_LAYER;

    public static final int MODAL_LAYER = JLayeredPane.MODAL_LAYER;

    public static final int COMMON_LAYER = JLayeredPane.PALETTE_LAYER;

    public static final int LOW_MOST_LAYER = JLayeredPane.DEFAULT_LAYER;

    /**
     * Returned by registerWindow both when the frame's id is already stored and when heap usage
     * has reached the configured threshold.
     */
    public static final int WINDOW_REGISTER_ERROR = -1;

    /**
     * "mainMenu"
     */
    public static final String MAIN_MENU_DESC = "mainMenu";

    /**
     * "WindowMenu"
     */
    public static final String WINDOW_MENU_DESC = "WindowMenu";

    /**
     * Returned by getActiveWindowId when no frame is selected or the selected one is iconified;
     * getWindow(-1) then finds nothing, so the "active window" helpers return false.
     */
    public static final int INVALIDE_WINDOW_KEY = -1;

    /**
     * Number of window entries placed directly in the Window menu; when the list already holds
     * nine, otherItem is added and further entries are reachable only through the all-windows
     * dialog.
     */
    public static final byte MAX_LIST_COUNT = 9;

    public static final String RESET_PERSPECTIVE = "ResetPerspective";

    public static final String DEFAULT_STYLE = "DefaultStyle";

    /**
     * "window module(undefined)"
     */
    protected static String moduleName = "window module(undefined)";

    /**
     * Loaded once in the static block; the otherItem field initializer reads it, which works
     * because static initialization finishes before any instance field initializer runs.
     */
    static ResourceBundle res = null;

    static {
        ResourceMng resMng = ResourceMng.getInstance();
        res = resMng.getResourceBundleFromPropertyFile("mainfrm/iview/framework/windowmanagement/Res");
    }

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WindowManager.class, "IVIEW");

    /**
     * A configured heap percentage below this value is raised to it in readThresholdValue, so "60"
     * becomes an 80 percent limit.
     */
    private static final long MINIMUM_THRESHOLD = 80L;

    /**
     * First key used for external JFrame entries in id_MenuItem_Map; frameId is post-incremented
     * for each JFrame added through addWindowMenuItem.
     */
    private static final int FRAME_MENU_ID = 999;

    /**
     * Fixed size applied to the all-windows dialog on every showOtherWindow call, before it is
     * centered on screen.
     */
    private static final int DLG_WIDTH = 400;

    private static final int DLG_HEIGHT = 400;

    private static final int INITIAL_CAPACITY = 20;

    /**
     * Menu item ids looked up by setMenuItemEnabled in the Window menu, and for the print entries
     * in the File menu; an id the menu does not define is silently ignored.
     */
    private static final String WINDOW_MENU = "WindowMenu";

    private static final String FULL_SCREEN_MENU = "Fullscreen";

    private static final String CLOSE_WINDOW = "Close Window";

    private static final String PRINT_PREVIEW_MENU = "Print_Preview";

    private static final String PRINT_MENU = "Print";

    private static final String PAGE_SETUP_MENU = "Page_Setup";

    private static final String CLOSE_ALL = "Close all";

    private static final String MINIMIZE = "Minimize";

    private static final String MINIMIZE_ALL = "Minimize all";

    private static final String CASCADE = "Cascade";

    private static final String TILEFRAMES = "TileFrames";

    private static final String TILE_HORIZONTAL = "TileHorizontal";

    private static final String TILE_VERTICAL = "TileVertical";

    private static final String SHOW_WINDOW_TAB_MENU = "show_window_tab_bar";

    private static final String SHOW_MESSAGE_AREA_MENU = "show_message_area";

    /**
     * Command id whose registered buttons enableFullScreenToolBarButton enables or disables
     * together.
     */
    private static final String FULL_SCREEN_COMMAND_ID = "mainframe:fullscreen";

    /**
     * Description and parameter names shared by readSetting and writeBackSetting, so both sides
     * address the same entries in the setting file.
     */
    private static final String DESC_MAINFRAME = "mainframe";

    private static final String PARA_MDI = "mdi";

    private static final String PARA_TITLE = "title";

    /**
     * Static, so the support flag is shared by every WindowManager;
     * registerWindowWithSeparationSupport consults it for each frame.
     */
    private static boolean windowSeparationSupported = false;

    private static Comparator<Integer> integerComparator = new Comparator<Integer>() {
        @Override
        public int compare(Integer p1, Integer p2) {
            return 0;
        }

    };

    /**
     * Window id (boxed Integer) to InternalFrame for every registered frame, including frames that
     * are hidden or shown in a separate window; lookups must pass an Integer key, which int
     * arguments get through autoboxing.
     */
    protected Hashtable internalFrameStore = new Hashtable();

    /**
     * Listeners told about maximize and iconify changes through notifyDesktopListener; null
     * entries are skipped there.
     */
    protected Vector desktopListeners = new Vector();

    /**
     * Next window id to hand out; it is advanced only through the synchronized getWindowIdKey and
     * clear() does not reset it.
     */
    protected int windowIdKey = 0;

    /**
     * Set by setMDIFrame; most menu methods call parentFrame.getMenuManager() without a null
     * check, so setMDIFrame must run before frames or external windows are registered.
     */
    protected MDIFrame parentFrame = null;

    protected MainDesktopPane desktopPane = new MainDesktopPane();

    boolean registerHistory = false;

    boolean regWindow = false;

    /**
     * Listeners added by other code that receive every internal-frame event after this manager has
     * updated its own menus and buttons.
     */
    private Vector<InternalFrameListener> productListeners = new Vector<>();

    /**
     * Listeners added by other code that receive every frame property change after the manager's
     * own handling in InternalFramePropertyChangeListener.
     */
    private Vector<PropertyChangeListener> productPropertyListeners = new Vector<>();

    //JVM内存使用的阀值
    private long threshold = -1;

    /**
     * Next key for external JFrame menu entries, starting at FRAME_MENU_ID.
     */
    private int frameId = FRAME_MENU_ID;

    /**
     * One separator instance is shared by all window entries: it is added before the first entry
     * and removed once no internal or external window remains.
     */
    private JSeparator menuSeparator = new JSeparator();

    /**
     * Application id to frame, filled only by updateActiveApPFrame and read by getActiveAppFrame.
     */
    private Map<String, InternalFrame> activeAPPframes = new HashMap<String, InternalFrame>();

    /**
     * "All windows" entry appended once nine window entries are shown; init() wires it to
     * showOtherWindow, and isAlwaysShown returns true for the folding-menu logic.
     */
    private JMenuItem otherItem = new FoldingMenuItem(res.getString("ALL_WINDOW_ITEM")) {
        private static final long serialVersionUID = 1L;

        @Override public boolean isAlwaysShown() {
            return true;
        }
    };

    /**
     * Created lazily on the first showOtherWindow and reused afterwards; clear() drops it so the
     * next session builds a new dialog.
     */
    private WindowListDlg dlg = null;

    /**
     * Window id to menu entry for every internal frame that has one, plus FRAME_MENU_ID-based keys
     * for external JFrames; its size decides overflow in addWindowMenuItem and
     * refreshAppWindowMenus.
     */
    private ConcurrentHashMap<Integer, WindowManagerCheckBoxMenuItem> id_MenuItem_Map = new ConcurrentHashMap<>(
            INITIAL_CAPACITY);

    /**
     * Entries currently shown in the Window menu, in display order; updateMenuItemTitle numbers
     * them from 1, so index 0 is shown as "1".
     */
    private Vector menuItemList = new Vector();

    /**
     * Every window entry, shown or overflowing; the all-windows dialog lists this collection, and
     * its size drives separator and otherItem handling.
     */
    private Vector menuItemGroup = new Vector();

    /**
     * Single listener instances shared by all frames, so unregisterWindow can remove exactly the
     * objects registerWindow added.
     */
    private WindowManagerInternalFrameListener internalFrameListener = new WindowManagerInternalFrameListener();

    private InternalFramePropertyChangeListener propertyChangeListener = new InternalFramePropertyChangeListener();

    /**
     * True only while closeAllWindowsAndDialogs or clear() runs; during that time closeAllWindows
     * disposes frames that are not closable instead of leaving them open.
     */
    private boolean isLogout = false;

    // selection state of the DefaultStyle menu item
    private boolean status = false;

    /**
     * 存放所有被设为隐藏的的windowdId
     */
    private ArrayList hideWindowId = new ArrayList(1);

    /**
     * 在独立窗口中显示的frame的id
     */
    private LinkedHashSet<Integer> openWindowIds = new LinkedHashSet<>(16);

    /**
     * External JFrame to its Window menu entry; its size joins internalFrameStore's in deciding
     * whether the separator stays.
     */
    private ConcurrentHashMap windowMenuFrameMap = new ConcurrentHashMap(1);

    /**
     * External JFrame to the listener asked to close it; closeAllWindows calls closeFrame on each
     * and treats a false result as a frame that stays open.
     */
    private ConcurrentHashMap frameListenerMap = new ConcurrentHashMap(1);

    /**
     * One-shot label for the next addWindowMenuItem call; it is reset to an empty string after use
     * so later entries take the frame's own title.
     */
    private String customMenuItemName = null;

    private NavigationHistory navigationHistory = new NavigationHistory(this);

    /**
     * 全屏显示密码保护
     */
    private boolean fullScreenPasswordProtected = false;

    /**
     * 全屏显示锁定
     */
    private boolean fullScreenLock = false;

    private Object perMangerInstance = null;

    /**
     * Only 0 or 1 can be stored; setTitleSequence rejects other values with a log line.
     */
    private int titleSeq = 0;

    private boolean separteWindowWhileOpen = false;

    /**
     * Stores the module name in a static field, so the last constructed instance sets the name
     * every instance reports, then registers itself before init wires up the overflow entry.
     */
    public WindowManager(ModuleManager moduleMgr, ORB orbRef, String terminalIdValue, String instanceIdValue,
            String moduleName) throws ModuleManagementException {
        super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);

        WindowManager.moduleName = moduleName;
        register(this);

        init();
    }

    /**
     * Convenience form that passes null for the ORB reference, terminal id and instance id.
     */
    public WindowManager(ModuleManager moduleMgr, String moduleName) throws ModuleManagementException {
        this(moduleMgr, null, null, null, moduleName);
    }

    /**
     * Configures otherItem with a mnemonic, an icon and a name, and makes a click open the
     * all-windows dialog.
     */
    private void init() {
        otherItem.setMnemonic(KeyEvent.VK_W);

        // set an icon to other item
        otherItem.setIcon(new ImageIcon(""));

        otherItem.setName("WindowManager_otherItem");

        otherItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                showOtherWindow();
            }
        });
    }

    /**
     * Reuses one modal dialog, refreshes its list from menuItemGroup on every call, and preselects
     * the entry of the active window; only an OK result activates the window whose id the dialog
     * returns.
     */
    private void showOtherWindow() {
        if (null == dlg) {

            dlg = new WindowListDlg(FrameworkUtilities.getMainFrame(), res.getString("ALL_WINDOW"), true);
            dlg.setResizable(false);
        }

        dlg.addListData(this.menuItemGroup);
        dlg.setSize(DLG_WIDTH, DLG_HEIGHT);
        ScreenToolKit.centerLocateToScreen(dlg);

        boolean ok = false;
        ok = dlg.showDialog(this.getCurrentMenuItem((InternalFrame) getActiveWindow()));

        if (ok) {
            this.activateWindow(dlg.getSelectedID());
        }

    }

    /**
     * Linear search comparing frames by identity; returns null when no entry belongs to the frame,
     * which leaves the dialog without a preselection.
     */
    private WindowManagerCheckBoxMenuItem getCurrentMenuItem(InternalFrame internalFrame) {
        Iterator iter = menuItemGroup.iterator();

        WindowManagerCheckBoxMenuItem btn = null;

        while (iter.hasNext()) {
            btn = (WindowManagerCheckBoxMenuItem) iter.next();

            if (btn.getInternalFrame() == internalFrame) {
                return btn;
            }
        }

        return null;
    }

    /**
     * Set the main frame
     *
     * @param parentFrame
     *            MDIFrame
     */
    public void setMDIFrame(MDIFrame parentFrame) {
        // readSetting returns true only when the setting file was found and applied, and only then
        // is the setting panel told about the new MDI mode and title.
        this.parentFrame = parentFrame;

        if (readSetting()) {
            updateSettingPanel();
        }
    }

    /**
     * Register a window which will be shown in internal screen
     *
     * @param internalFrame
     * @return Return value -1 indicates no window being registered Otherwise, a
     *         posted number will be returned and it can be later reference to
     *         the given window.
     */
    public int registerWindow(InternalFrame internalFrame) {
        // Uses COMMON_LAYER, with auto-sizing on and the maximized state inherited from the
        // current frames.
        return registerWindow(internalFrame, COMMON_LAYER);
    }

    /**
     * Register a window which will be shown in internal screen
     *
     * @param internalFrame
     * @param layerNo
     *            layer number(MODAL_LAYER|TOP_MOST_LAYER|LOW_MOST_LAYER)
     * @return Return value -1 indicates no window being registered Otherwise, a
     *         posted number will be returned and it can be later reference to
     *         the given window.
     */
    @Override
    public int registerWindow(InternalFrame internalFrame, int layerNo) {
        // Auto-sizing is enabled, so the frame gets the desktop's default size and cascade
        // position unless its style is already loaded.
        return registerWindow(internalFrame, layerNo, true);
    }

    /**
     * Register a window which will be shown in internal screen
     *
     * @param internalFrame
     * @param layerNo
     *            layer number(MODAL_LAYER|TOP_MOST_LAYER|LOW_MOST_LAYER)
     * @param autoSize
     *            set the size
     * @return Return value -1 indicates no window being registered Otherwise, a
     *         posted number will be returned and it can be later reference to
     *         the given window.
     */
    public int registerWindow(InternalFrame internalFrame, int layerNo, boolean autoSize) {

        // Maximized state is inherited: a managed frame copies the active frame when that one is
        // maximizable and managed, otherwise the next maximizable frame on the desktop; with no
        // active frame, or an unmanaged new frame, it opens maximized. Example: active frame
        // restored and managed, so the new frame opens restored.
        boolean toBeMaximum = true;
        InternalFrame preFrame = (InternalFrame) getActiveWindow();

        if ((null != preFrame) && internalFrame.isManaged()) {

            if (preFrame.isMaximizable() && preFrame.isManaged()) {
                toBeMaximum = preFrame.isMaximum();
            } else {
                JInternalFrame nextMaximizebaleFrame = desktopPane.getNextMaximizableInternalFrame();

                if (null != nextMaximizebaleFrame) {
                    toBeMaximum = nextMaximizebaleFrame.isMaximum();
                }
            }
        }

        return registerWindow(internalFrame, layerNo, autoSize, toBeMaximum);
    }

    /**
     * Register a window which will be shown in internal screen
     *
     * @param internalFrame
     * @param layerNo
     *            layer number(MODAL_LAYER|TOP_MOST_LAYER|LOW_MOST_LAYER)
     * @param autoSize
     * @param bMaximized
     *            if true, the internalframe will be performed maximize))
     * @return Return value -1 indicates no window being registered Otherwise, a
     *         posted number will be returned and it can be later reference to
     *         the given window.
     */
    public int registerWindow(InternalFrame internalFrame, int layerNo, boolean autoSize, boolean bMaximized) {

        // An id that is already stored is not registered again; the id is still pushed into
        // navigation history, and -1 is returned.
        if (null != internalFrameStore.get(internalFrame.getWindowId())) {
            int intrnlFrmWindowId = internalFrame.getWindowId();
            navigationHistory.addWindow(intrnlFrmWindowId);
            return WINDOW_REGISTER_ERROR;
        }

        // The threshold is read once per session, on the first registration; the application load
        // style skips reading it and keeps 0, which disables the check.
        if (threshold == -1) {
            threshold = 0;

            if (FrameworkCommandProcessor.LoadStyle.application
                    != FrameworkCommandProcessor.getInstance().getUserLoadStyle()) {

                readThresholdValue();
            }
        }

        // Refuse to register when the heap usage has reached the threshold
        if (threshold != 0) {
            // Percentage uses integer division of used by max heap. Example: 850 MB used of 1000
            // MB gives 85, which meets an 80 threshold, so a message is posted and -1 is returned
            // without touching the frame.
            MemoryMXBean mxBean = ManagementFactory.getMemoryMXBean();
            MemoryUsage usage = mxBean.getHeapMemoryUsage();

            long max = usage.getMax();
            long used = usage.getUsed();
            long percentage = (used * 100) / max;

            if (percentage >= threshold) {
                // The message and the garbage-collection request are posted to the event thread
                // instead of running inside the registration call.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        OptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(), res.getString("Max_heapmemory_Reached"));
                        CommonUtil.performGC();
                    }
                });

                LOGGER.debug("While registering window " + internalFrame.toString() + "Client  reached max heap memory ");

                return WINDOW_REGISTER_ERROR;
            }
        }

        // The main frame is brought back from iconified, or brought to front, before the frame is
        // added so that the new window can be seen.
        this.deIconifyMainFrame();
        internalFrame.setWindowManager(this);
        internalFrame.setLayer(layerNo);
        // The id comes from the synchronized counter and is set on the frame before it is stored,
        // because internalFrameStore and updateMenu both key on getWindowId().
        int localWindowIdKey = getWindowIdKey();
        internalFrame.setWindowId(localWindowIdKey);

        // Frames whose style is already loaded keep their stored bounds; only the rest get the
        // default size and position.
        if (!internalFrame.styleLoaded()) {
            this.setInternalFramePosition(internalFrame, autoSize);
        }

        //Application
        ApplicationLauncher appLau = ApplicationLauncher.getAppLauncher();
        LOGGER.debug("  Registering Window , launch App Id : " + appLau.getCurrentLaunchAppId() + " , Visible App Id :: "
                + appLau.getVisibleAppId() + " , Active Frame App Id :: " + appLau.getActiveFrameAppId());

        // Listeners are attached before desktopPane.add and setVisible, so the opened and
        // activated events those calls raise already update menus and reach forwarded listeners.
        internalFrame.addInternalFrameListener(internalFrameListener);

        internalFrame.addPropertyChangeListener(propertyChangeListener);

        // In application style each frame is tagged with the visible application id, or with the
        // active AppMenuManager's id when no application is visible.
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            String LAUNCH_APP_ID = ApplicationLauncher.getAppLauncher().getVisibleAppId();

            if (null == LAUNCH_APP_ID) {
                LAUNCH_APP_ID = getAppIdFromActiveMenuManager();
            }

            internalFrame.setAppID(LAUNCH_APP_ID);
        }

        // The frame is stored before updateMenu runs, because updateMenu and the menu bookkeeping
        // refer to it by window id.
        internalFrameStore.put(new Integer(localWindowIdKey), internalFrame);
        regWindow = true;
        LOGGER.trace("Internal Frame registered wih the window  - " + internalFrame.getName());
        internalFrame.setRegister(true);

        // updateMenu returns false only when no main frame is set yet; registration continues
        // without a Window menu entry in that case.
        if (!updateMenu(internalFrame)) {
            LOGGER.trace("Update menu failed:" + internalFrame.getTitle());
        }

        //If it's empty launched
        if (FrameworkCommandProcessor.getInstance().isAppStyle() && !(internalFrame instanceof InternalDialog)) {
            // In application style a real frame replaces the application's placeholder window: if
            // that window is visible it is closed, after being restored from maximized when the
            // new frame can maximize.
            ApplicationData applicationData = ApplicationLauncher.getAppLauncher().getApplicationData(internalFrame.getAppID());

            if (applicationData.getWindow() != null) {

                final InternalFrame window = applicationData.getWindow();

                if (window.isVisible()) {

                    // Mark the empty application frame as being disposed while it is closed
                    ApplicationLauncher.getAppLauncher().setIsAppEmptyFrameDisposing(true);

                    if (internalFrame.isMaximizable()) {
                        window.setMaximum(false);
                    }

                    window.closeWindow();

                    //Set back
                    ApplicationLauncher.getAppLauncher().setIsAppEmptyFrameDisposing(false);
                }
            }
        }

        // The frame joins both the desktop and the tab bar before it becomes visible.
        desktopPane.add(internalFrame);
        FrameworkUtilities.getWindowTabbedManager().addTab(internalFrame);

        // The frame is briefly sized to its adjusted maximum bounds, shown, then put back to the
        // size captured before, and only then maximized or not, so a restored frame keeps the size
        // chosen earlier.
        Dimension oldSize = internalFrame.getSize();
        Rectangle maxSize = internalFrame.getAdjustedMaxSize();
        setInternalframeSize(internalFrame, maxSize);
        internalFrame.setVisible(true);
        internalFrame.setSize(oldSize);
        internalFrame.setMaximum(bMaximized);

        internalFrame.getDesktopIcon().setToolTipText(internalFrame.getTitle());

        // The window is recorded in navigation history only after it is visible and fully
        // registered.
        int intrnlFrameWindowId = internalFrame.getWindowId();
        navigationHistory.addWindow(intrnlFrameWindowId);

        return internalFrame.getWindowId();
    }

    /**
     * A null maximum rectangle leaves the frame's size unchanged.
     */
    private void setInternalframeSize(InternalFrame internalFrame, Rectangle maxSize) {

        if (null != maxSize) {
            internalFrame.setSize(new Dimension(maxSize.width, maxSize.height));
        }
    }

    /**
     * With autoSize false the caller's bounds are kept; otherwise the desktop supplies the default
     * size and the position for a new frame.
     */
    private void setInternalFramePosition(InternalFrame internalFrame, boolean autoSize) {

        if (autoSize) {
            internalFrame.setSize(desktopPane.getDefaultSizeOfInternaFrame());

            internalFrame.setLocation(desktopPane.getPosOfNewInternalFrame(internalFrame));
        }
    }

    /**
     * Returns the application id only when the active menu manager is an AppMenuManager; otherwise
     * null, which registerWindow stores as the frame's app id.
     */
    private String getAppIdFromActiveMenuManager() {
        String appId = null;
        MenuManager mng = FrameworkUtilities.getMenuManager();

        if (mng instanceof AppMenuManager) {
            appId = ((AppMenuManager) mng).getAppId();
        }

        LOGGER.debug("GetAppId from active menumanager:" + appId);

        return appId;
    }

    /**
     * 把选中的window隐藏 隐藏的方法<li>将InternalFrameStore保存的frame的MAX参数设置为FALSE <li>设置其不显隐<li>将其tab和图标隐藏
     *
     * @param frame
     */
    public void hideTab(InternalFrame frame) {

        // Does nothing unless the tab bar is enabled. The frame keeps its internalFrameStore entry
        // but loses its menu entry and tab, and its maximized and iconified state pass to the next
        // maximizable frame before it leaves the desktop pane.
        if (false == FrameworkUtilities.getWindowTabbedManager().isTabbedBarEnable()) {
            return;
        }

        boolean state = false;
        hideWindowId.add(Integer.valueOf(frame.getWindowId()));

        this.hideWindowItem(frame);
        FrameworkUtilities.getWindowTabbedManager().getTabbedBar().hideTab(frame.getWindowId());

        // Maximized state is read before setVisible(false) and setMaximizable(false), which could
        // change what isMaximum reports.
        if (frame.isMaximum()) {
            state = true;
        }

        frame.setVisible(false);
        frame.setMaximizable(false);

        //激活下一个MAXIMIZE状态的frame
        InternalFrame frameNext = ((InternalFrame) FrameworkUtilities.getWindowManager().getDesktopPane()
                .getNextMaximizableInternalFrame());

        // The next maximizable frame takes over the tab selection and, if the hidden frame was
        // maximized, the maximized state.
        if (frameNext != null) {
            WindowTabbedItem item = (WindowTabbedItem) FrameworkUtilities.getWindowTabbedManager().getTabbedBar().getEntries()
                    .get(Integer.valueOf(frameNext.getWindowId()));
            FrameworkUtilities.getWindowTabbedManager().getTabbedBar().selectTab(item);

            if (state) {
                frameNext.setMaximum(true);
            }

            // An iconified frame being hidden is deiconified first, and the next frame is
            // iconified in its place.
            if (frame.isIcon()) {
                frame.setIcon(false);
                frameNext.setIcon(true);
            }
        }

        // Removal from the pane happens last, after the state has been handed to the next frame.
        desktopPane.remove(frame);
    }

    /**
     * 提出DesktopPane，add到openWindowIds set上
     *
     * @param frame
     */
    public void hideInternalFramWhenShownOpenWindow(InternalFrame frame) {

        //如果tabbedbar没有打开，也没有添加打开窗口的功能，所以直接返回；
        if (false == FrameworkUtilities.getWindowTabbedManager().isTabbedBarEnable()) {
            return;
        }

        boolean state = false;

        //将打开窗口的frame的id添加到openWindowIds的set的元素中
        openWindowIds.add(frame.getWindowId());

        //在WindowMenu中，将该frame对应的 menuitem从menuManager上删除
        this.hideWindowItem(frame);

        FrameworkUtilities.getWindowTabbedManager().getTabbedBar().hideTab(frame.getWindowId());

        if (frame.isMaximum()) {
            state = true;
        }

        frame.setVisible(false);
        frame.setMaximizable(false);
        frame.setSelected(false);

        //激活下一个MAXIMIZE状态的frame
        InternalFrame frameNext = ((InternalFrame) FrameworkUtilities.getWindowManager().getDesktopPane()
                .getNextMaximizableInternalFrame());

        if (frameNext != null) {
            WindowTabbedItem item = (WindowTabbedItem) FrameworkUtilities.getWindowTabbedManager().getTabbedBar().getEntries()
                    .get(Integer.valueOf(frameNext.getWindowId()));
            FrameworkUtilities.getWindowTabbedManager().getTabbedBar().selectTab(item);

            if (state) {
                frameNext.setMaximum(true);
            }

            if (frame.isIcon()) {
                frame.setIcon(false);
                frameNext.setIcon(true);
            }
        } else {

            if (true == FrameworkCommandProcessor.getInstance().isAppStyle()) {
                ApplicationLauncher.getAppLauncher().updateMDIFrame(null);
            }
        }

        desktopPane.remove(frame);
    }

    /**
     * 显示选中的window 显示的方法: <li>将InternalFrameStore保存的frame的MAX参数设置为TRUE <li>设置其显隐 <li>将其tab上的选中显示图标
     *
     * @param frame
     */
    public void showTab(InternalFrame frame) {

        if (false == FrameworkUtilities.getWindowTabbedManager().isTabbedBarEnable()) {
            return;
        }

        // The next maximizable frame is looked up before desktopPane.add, so the candidate is
        // another frame and not the one being restored; the restored frame is maximized only if
        // that frame currently is.
        FrameworkUtilities.getWindowTabbedManager().getTabbedBar().showTab(frame.getWindowId());

        this.showWinidowItem(frame);

        InternalFrame framePrev = ((InternalFrame) FrameworkUtilities.getWindowManager().getDesktopPane()
                .getNextMaximizableInternalFrame());

        desktopPane.add(frame);

        if ((null != framePrev) && framePrev.isMaximum()) {
            frame.setMaximizable(true);
            frame.setVisible(true);
            frame.setMaximum(true);
        } else {
            frame.setMaximizable(true);
            frame.setVisible(true);
        }

        frame.setSelected(true);
        // Integer.valueOf makes this ArrayList.remove(Object), removing the id value; a plain int
        // would be taken as a list index.
        this.hideWindowId.remove(Integer.valueOf(frame.getWindowId()));
    }

    /**
     * 将closewindow中的frame显示到tabbedpane
     *
     * @param frame
     *            void
     */
    public void showTabHideWindow(InternalFrame frame) {

        // Unlike showTab this always maximizes the returning frame, reapplies full-screen mode
        // when it is active, and drops the id from openWindowIds instead of hideWindowId.
        if (false == FrameworkUtilities.getWindowTabbedManager().isTabbedBarEnable()) {
            return;
        }

        FrameworkUtilities.getWindowTabbedManager().getTabbedBar().showTab(frame.getWindowId());

        this.showWinidowItem(frame);

        InternalFrame framePrev = ((InternalFrame) FrameworkUtilities.getWindowManager().getDesktopPane()
                .getNextMaximizableInternalFrame());

        desktopPane.add(frame);

        frame.setMaximizable(true);
        frame.setVisible(true);
        frame.setMaximum(true);

        frame.setSelected(true);

        // add for full screen
        if (true == ScreenToolKit.getFullScreenFlg()) {
            ScreenToolKit.showFullScreen(FrameworkUtilities.getMainFrame(), frame);
        }

        this.openWindowIds.remove(frame.getWindowId());
    }

    /**
     * 判断当前frame是否被隐藏 <p>
     * <li>true:是隐藏<li>false:不是隐藏
     *
     * @param frame
     * @return
     */
    public boolean hiddenFrameList(InternalFrame frame) {
        // Linear scan of the hidden ids; returns true when the frame's id is among them.
        Iterator itr = hideWindowId.listIterator();

        while (itr.hasNext()) {
            int frameid = ((Integer) itr.next()).intValue();

            if (frameid == frame.getWindowId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断当前FRAME是否已经是显示
     *
     * @param frame
     *            InternalFrame
     * @return boolean
     */
    public boolean newOpenWindowsFrameList(InternalFrame frame) {
        // Returns true only when the frame's id is in openWindowIds, meaning it currently lives in
        // a separate window.
        if (openWindowIds.isEmpty()) {
            return false;
        }

        Iterator iterate = openWindowIds.iterator();

        while (iterate.hasNext()) {
            int frameid = ((Integer) iterate.next()).intValue();

            if (frameid == frame.getWindowId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 显示/隐藏窗口
     *
     * @param windowinterface
     * @param state
     *            <li>state为真(ture),则显示窗口 <li>state为false,则隐藏窗口
     */
    public void setFrameVisible(WindowInterface windowinterface, boolean state) {

        // true shows the frame through showFrame, false hides it through hideFrame; both accept
        // only an InternalFrame or an ExtendedWindow.
        if (true == state) {
            showFrame(windowinterface);
        } else {
            hideFrame(windowinterface);
        }
    }

    void showFrame(WindowInterface wininterface) {

        // A null argument throws; an ExtendedWindow is resolved to the InternalFrame that contains
        // it. Only frames listed as hidden are shown, anything else is just logged.
        if (null == wininterface) {
            throw new IllegalArgumentException("Frame argument canot be null");
        }

        if (wininterface instanceof InternalFrame) {

            InternalFrame frame = (InternalFrame) wininterface;

            if (hiddenFrameList(frame)) {
                this.showTab(frame);
                LOGGER.trace("Frame :" + frame.getTitle() + "is shown Succesfully");
            } else {
                LOGGER.trace("Frame :" + frame.getTitle() + "is not hidden so it cannot be shown");
            }
        } else if (wininterface instanceof ExtendedWindow) {
            ExtendedWindow extendwin = (ExtendedWindow) wininterface;
            InternalFrame frame = (InternalFrame) extendwin.getContainer();

            if (hiddenFrameList(frame)) {
                this.showTab(frame);
                LOGGER.trace("Hidden frame: " + frame.getTitle() + " is shown");
            } else {
                LOGGER.trace("Frame : " + frame.getTitle() + "is not hidden ");
            }
        } else {
            LOGGER.trace("Incorrect paramenter:Parameter can be only frame or Extended window");
        }
    }

    /**
     * 隐藏窗口
     *
     * @param windowinterface
     */
    void hideFrame(WindowInterface windowinterface) {

        // Mirror of showFrame: a frame already hidden is only logged, otherwise hideTab removes
        // it; types other than InternalFrame and ExtendedWindow are logged and ignored.
        if (null == windowinterface) {
            throw new IllegalArgumentException("NULL FRAME!Frame argument cannot be null");
        }

        if (windowinterface instanceof InternalFrame) {

            InternalFrame internalFrame = (InternalFrame) windowinterface;

            if (hiddenFrameList(internalFrame)) {
                LOGGER.trace("Frame: " + internalFrame.getTitle() + "  is already hidden");
            } else {
                this.hideTab(internalFrame);
                LOGGER.trace("Frame : " + internalFrame.getTitle() + " is hidden Succesfully  ");
            }
        } else if (windowinterface instanceof ExtendedWindow) {
            ExtendedWindow extwindow = (ExtendedWindow) windowinterface;
            InternalFrame frame = (InternalFrame) extwindow.getContainer();

            if (hiddenFrameList(frame)) {
                LOGGER.trace("Frame: " + frame.getTitle() + "  is already hidden");
            } else {
                this.hideTab(frame);
                LOGGER.trace("Frame : " + frame.getTitle() + " is hidden Succesfully  ");
            }
        } else {
            LOGGER.trace("Incorrect parameterParameter can only be frame or Extend Window");
        }
    }

    /**
     * Post-increment under the instance lock: the first call returns 0, the next 1, so concurrent
     * registrations never get the same id.
     */
    private synchronized int getWindowIdKey() {
        return windowIdKey++;
    }

    public void showFullScreen(InternalFrame internalFrame) {

        // Only registered frames can go full screen. For a frame without a separate window focus
        // goes to its last focused component, then to the modal child's, so the child ends up with
        // focus.
        if (null == internalFrameStore.get(internalFrame.getWindowId())) {
            LOGGER.error("The internalFrame:" + internalFrame.getTitle() + " is not registered.");
            return;
        }

        ScreenToolKit.showFullScreen(FrameworkUtilities.getMainFrame(), internalFrame);

        //Also request focus before show the glasspane
        if (null == internalFrame.getSeparatedWindow()) { //No separated window, just do what we need
            internalFrame.getMostRecentFocusOwner().requestFocus();

            if (null != internalFrame.getModalChild()) {
                internalFrame.getModalChild().getMostRecentFocusOwner().requestFocus();
            }
        }
        //Else the separatedwindow would set activated, it would set the focus.
    }

    /**
     * 全屏活动窗口
     */
    public void fullScreenActiveWindow() {
        // Uses the desktop's selected frame directly, so an iconified selected frame is passed on
        // too, unlike getActiveWindow.
        InternalFrame internalFrame = (InternalFrame) desktopPane.getSelectedFrame();

        if (null != internalFrame) {
            showFullScreen(internalFrame);
        }

    }

    /**
     * Activate a given window specified with the given window id
     *
     * @param windowId
     *            the identifer specified to a window to be activated.
     * @return true if success, otherwise false
     */
    @Override
    public boolean activateWindow(int windowId) {
        // Returns false for an unknown id. A frame in a visible separate window is restored and
        // raised there and nothing on the desktop changes; otherwise the main frame is brought
        // forward and the frame is deiconified and selected.
        InternalFrame frame = (InternalFrame) internalFrameStore.get(new Integer(windowId));

        if (null == frame) {
            LOGGER.debug("The window being activated does not exist.");

            return false;
        }

        //单一实例应用
        if ((null != Main.instance()) && Main.instance().isMiniClient()) {

            Collection values = this.internalFrameStore.values();

            if (values.size() == 1) {
                frame.setClosable(false);
            } else {
                InternalFrame iframe = null;

                for (Iterator iter = values.iterator(); iter.hasNext();) {
                    Object next = iter.next();

                    if (next instanceof InternalFrame) {
                        iframe = (InternalFrame) next;
                        iframe.setClosable(true);
                    }
                }
            }
        }

        SeparatedWindow separatedWindow = frame.getSeparatedWindow();

        if ((null != separatedWindow) && separatedWindow.isVisible()) {
            separatedWindow.setState(Frame.NORMAL);
            separatedWindow.requestFocus();
            separatedWindow.toFront();

            LOGGER.debug("The SEPERATED FRAME: " + separatedWindow.getTitle() + " related frame:" + frame.getTitle()
                    + " maximum state is :" + frame.isMaximum() + "Managed :" + frame.isManaged() + "selection:" + frame.isSelected());

            return true;
        }

        deIconifyMainFrame();
        frame.setIcon(false);
        frame.setSelected(true);

        LOGGER.debug("The frame: " + frame.getTitle() + " maximum state is :" + frame.isMaximum() + "Managed :"
                + frame.isManaged());

        return true;
    }

    public void openFrameInNewWindow(InternalFrame frame) {

        if (null == frame) {
            return;
        }

        //1)Activate the frame first anyway
        activateWindow(frame.getWindowId());

        // Focus owner is captured before the frame moves, because moving it changes the focus
        // owner.
        final Component lastFocusOwner = frame.getFocusOwner();

        // Screen selection prefers a different monitor than the one the frame is on; see
        // getGCForSeparatedWindow.
        GraphicsConfiguration gc = getGCForSeparatedWindow(frame);

        final SeparatedWindow separatedWindow = new SeparatedWindow(gc, frame.isShowAttachButton());

        final ArrayList<InternalFrame> childs = new ArrayList<InternalFrame>(0);

        // Hide all the child frames first
        this.hideChildern(frame, childs);

        /*2)Add the window to browser and hide from desktop pane */
        //Capture title change and refresh main title
        separatedWindow.setPrefixTitle(this.parentFrame.getTitleForSeparatedWindow());
        separatedWindow.attachFrameToSeparatedWindow(frame);

        // The frame is taken off the desktop only after it has been attached to the separate
        // window.
        this.hideInternalFramWhenShownOpenWindow(frame);

        refreshMenuStatus();

        //3)Update the framework and let framework refresh it's component
        frame.setSeparatedWindow(separatedWindow);
        ((MDIFrame) frame.getJFrame()).updateCoolbar(frame.getWindowId(), frame.isMaximum());

        //4)Set the browser visible
        separatedWindow.setVisible(true);
        separatedWindow.repaint();

        //If next frame is available, then release
        //after set the new visible separatedwindow
        InternalFrame frameNext = ((InternalFrame) FrameworkUtilities.getWindowManager().getDesktopPane()
                .getNextMaximizableInternalFrame());

        // The main title follows the next maximizable frame: "AppName - title" in application
        // style, just the title otherwise; with no next frame the full-screen button is disabled
        // and the extra title cleared.
        if ((null != frameNext) && (true == FrameworkCommandProcessor.getInstance().isAppStyle())) {
            String nextAppID = frameNext.getAppID();
            Application nextApplication = ApplicationManager.getInstance().getApplication(nextAppID);

            //For app style, switch top menu
            ApplicationLauncher.getAppLauncher().updateMDIFrame(nextAppID);

            parentFrame.setExtendtitle(nextApplication.getName() + " - " + frameNext.getTitle());
        } else if (null == frameNext) {
            //Disable the item in the tool bar
            enableFullScreenToolBarButton(false, frame);
            parentFrame.setExtendtitle(null);
        } else if (null != frameNext) {
            parentFrame.setExtendtitle(frameNext.getTitle());
        }

        // Each child is shown through a further invokeLater, so the focus request below runs
        // before the children become visible again.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

                for (InternalFrame child : childs) {
                    showChildFrame(child);
                }

                if (null != lastFocusOwner) {
                    lastFocusOwner.requestFocusInWindow();
                }
            }
        });
    }

    public void attachFrameToMainWindow(InternalFrame frame) {

        if (null == frame) {
            return;
        }

        // Only acts when the frame has a separate window. Children are hidden first, the separate
        // window is disposed and its panes handed back, and showTabHideWindow puts the frame on
        // the desktop maximized.
        SeparatedWindow separateWindow = frame.getSeparatedWindow();

        if (null != separateWindow) {
            activateWindow(frame.getWindowId());

            final ArrayList<InternalFrame> childs = new ArrayList<InternalFrame>(0);

            this.hideChildern(frame, childs);

            Component lastFocusOwner = separateWindow.getFocusOwner();

            removeSeparatedWindow(frame);

            showTabHideWindow(frame);

            refreshMenuStatus();

            enableFullScreenToolBarButton(true, frame);
            ((MDIFrame) frame.getJFrame()).updateCoolbar(frame.getWindowId(), frame.isMaximum());

            final Component finalLastFocusOwner = lastFocusOwner;
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    for (InternalFrame child : childs) {
                        showChildFrame(child);
                    }

                    if (null != finalLastFocusOwner) {
                        finalLastFocusOwner.requestFocusInWindow();
                    }
                }
            });

            //Iconified case
            JFrame mainFrame = frame.getJFrame();

            // An iconified main frame is restored so the returning frame can be seen.
            if (mainFrame.getState() == Frame.ICONIFIED) {
                mainFrame.setState(Frame.NORMAL);
            }

            separateWindow.toFront();
        }
    }

    /**
     * Walks the modal chain from the parent's child downwards, collecting children in that order
     * and hiding each one.
     */
    private void hideChildern(InternalFrame parent, ArrayList<InternalFrame> childList) {

        for (InternalFrame modalChild = parent.getModalChild(); null != modalChild;
                modalChild = modalChild.getModalChild()) {
            childList.add(modalChild);
            modalChild.setVisible(false);
        }
    }

    private void showChildFrame(final InternalFrame child) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                child.setVisible(true);
                child.toFront();
            }
        });
    }

    /**
     * Does nothing without a separate window; otherwise its main pane and glass pane are read
     * before dispose and set back on the frame.
     */
    private void removeSeparatedWindow(InternalFrame frame) {
        SeparatedWindow separateWindow = frame.getSeparatedWindow();

        if (null != separateWindow) {
            Container oldContentPane = separateWindow.getMainPane();
            Component oldGlassPane = separateWindow.getMainGlassPane();

            separateWindow.dispose();
            frame.setSeparatedWindow(null);

            frame.setContentPane(oldContentPane);
            frame.setGlassPane(oldGlassPane);
        }
    }

    /**
     * Chooses the screen after the frame's current one, or the one before when it is last.
     * Example: with three screens a frame on index 2 moves to index 1 and one on index 0 to index
     * 1; with one screen it stays.
     */
    private GraphicsConfiguration getGCForSeparatedWindow(InternalFrame frame) {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = ge.getScreenDevices();
        GraphicsDevice newDevice = frame.getGraphicsConfiguration().getDevice();

        for (int i = 0; i < gs.length; i++) {

            //Found the match
            if (frame.getGraphicsConfiguration().getDevice() == gs[i]) {

                if ((i + 1) < gs.length) {
                    newDevice = gs[i + 1];

                    break;
                } else if ((i - 1) >= 0) {
                    newDevice = gs[i - 1];
                    break;
                }
            }
        }

        return newDevice.getDefaultConfiguration();
    }

    private void deIconifyMainFrame() {

        // Restores an iconified main frame; otherwise it leaves things alone when the focused
        // window is the main frame or any window it owns, directly or indirectly, and otherwise
        // brings the main frame to front.
        JFrame frame = FrameworkUtilities.getMainFrame();

        if (null != frame) {
            if (frame.getState() == Frame.ICONIFIED) {
                frame.setState(Frame.NORMAL);
            } else {
                Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();

                if (window == frame) {
                    return;
                }

                List<Window> windowsList =
                        new ArrayList<Window>(5);
                getAllWindows(windowsList, frame);

                if ((window == null) ||
                        !(windowsList.contains(window))) {
                    frame.toFront();
                }
            }
        }
    }

    /**
     * Depth-first walk adding every window owned by the given one, then that window's own owned
     * windows.
     */
    private void getAllWindows(List<Window> windowsList, Window mainFrame) {

        if (null == mainFrame) {
            return;
        }

        for (Window window : mainFrame.getOwnedWindows()) {
            windowsList.add(window);
            getAllWindows(windowsList, window);
        }
    }

    private void closeInternalDlg() {
        // Closes every InternalDialog among all frames, separated ones included; each failure is
        // logged so the remaining dialogs are still tried.
        JInternalFrame[] frames = getAllFrames();

        if ((null != frames) && (frames.length > 0)) {

            for (int i = 0; i < frames.length; i++) {

                if (frames[i] instanceof InternalDialog) {
                    InternalDialog iviewFrame = (InternalDialog) frames[i];

                    try {

                        try {

                            if (!iviewFrame.closeWindow()) {
                                LOGGER.error("Can't close InternalDialog :" + iviewFrame.getTitle());
                            }
                        } catch (Exception ex) {
                            throw new ImapClientException(ex);
                        }
                    } catch (ImapClientException ex) {
                        LOGGER.error(ex.getMessage(), ex);
                    }
                }
            }
        }
    }

    /**
     * Try to close all windows which are currently shown
     */
    @Override
    public void closeAllWindows() {

        // Each frame is either closed, disposed on logout, or counted as still open; the Window
        // menu is cleared only if every internal frame closed and every external JFrame listener
        // agreed to close.
        LOGGER.debug("start to close All windows ");

        boolean isClosedAllWindows = true;

        JInternalFrame[] frames = getAllFrames();

        if ((null != frames) && (frames.length > 0)) {

            for (int i = 0; i < frames.length; i++) {

                // A frame that cannot be closed is disposed directly during logout; at other times
                // it keeps the menu from being cleared.
                if (false == frames[i].isClosable()) {

                    // on logout, frames that are not closable are disposed directly
                    if (isLogout) {
                        handleLogOutEvent(frames, i);
                    } else {
                        isClosedAllWindows = false;
                    }
                }
                else if (((InternalFrame) frames[i]).isBusy()) {
                    LOGGER.debug(frames[i].getTitle() + " internalFrame is busy, can't close.");

                    isClosedAllWindows = false;
                } else {
                    if (frames[i] instanceof InternalFrame) {
                        handleExceptionOnWindowClose(frames, i);
                    }

                    // closeWindow can be refused by the frame, so the result is judged by isClosed
                    // afterwards.
                    if (false == frames[i].isClosed()) {
                        isClosedAllWindows = false;
                    }
                }
            }

        }

        // The keys are the external JFrames added through addWindowMenuItem; each listener decides
        // whether its frame closes.
        Set frameCloseListeners = frameListenerMap.keySet();
        boolean allFrameClosed = true;

        for (Iterator iter = frameCloseListeners.iterator(); iter.hasNext();) {
            boolean closeFrame = true;
            Object frame = iter.next();
            ManagedFrameListener frameListener = (ManagedFrameListener) frameListenerMap.get(frame);

            closeFrame = frameListener.closeFrame();

            if (!closeFrame) {
                allFrameClosed = false;
                LOGGER.debug("Frame " + ((JFrame) frame).getTitle() + " Cannot be closed");
            }
        }

        // clearWindowMenuItem also empties internalFrameStore along with the three menu
        // collections.
        if (isClosedAllWindows && allFrameClosed) {
            clearWindowMenuItem();
        }

        // The tab bar's UI is refreshed later on the event thread, after the close events have
        // run.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

                WindowTabbedPane tabbedPane = FrameworkUtilities.getWindowTabbedManager().getTabbedBar();

                if (null != tabbedPane) {
                    tabbedPane.updateUI();
                }
            }
        });

        LOGGER.debug("End to close all windows");
    }

    private void handleExceptionOnWindowClose(JInternalFrame[] frames, int i) {
        // Closes through closeWindow so the frame can refuse; a false result or an exception is
        // logged and the caller's loop goes on.
        InternalFrame iviewFrame = (InternalFrame) frames[i];

        try {

            try {
                boolean closed = closeWindow(iviewFrame.getWindowId());

                if (false == closed) {
                    LOGGER.error("Can't close window:" + iviewFrame.getTitle());
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
    }

    private void handleLogOutEvent(JInternalFrame[] frames, int i) {

        try {

            try {
                frames[i].dispose();
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
    }

    /**
     * get the window with given windowid
     *
     * @param windowId
     * @return found internal frame (InternalFrame) or null if not found
     */
    public InternalFrame getWindow(int windowId) {
        // Returns null for ids that were never registered or have been unregistered.
        return (InternalFrame) internalFrameStore.get(new Integer(windowId));
    }

    @Override
    public boolean setWindowLayerNumber(int windowId, int layerNo) {
        // Returns false for an unknown id; otherwise sets the frame's layer and returns true.
        InternalFrame frame = getWindow(windowId);

        if (null == frame) {
            return false;
        }

        frame.setLayer(layerNo);

        return true;
    }

    /**
     * Arrange all un-iconfied windows by tiling them
     */
    @Override
    public void tileWindows() {
        // Mode 0 is the same tiling horiTileWindows uses; tileVerticalWindows and vertTileWindows
        // pass mode 1.
        desktopPane.tileInternalFrames(0);
    }

    public void tileVerticalWindows() {
        desktopPane.tileInternalFrames(1);
    }

    public void tileFrames() {
        desktopPane.tileFrames();
    }

    /**
     * Arrange all un-iconfied windows <br>
     * by cascaded each other.
     */
    @Override
    public void cascadeWindows() {
        desktopPane.cascadeInternalFrames();
    }

    /**
     * iconfy all windows
     */
    @Override
    public void minimizeAllWindows() {
        // Menu enablement is recomputed because iconified frames change which Window actions
        // apply.
        desktopPane.minimizeAllWindows();
        this.refreshMenuStatus();
    }

    /**
     * Minimize given window
     *
     * @param windowId
     *            the specified window id
     *
     * @return true if successful, otherwise false
     */
    @Override
    public boolean minimizeWindow(int windowId) {
        // Returns false for an unknown id or a frame that cannot be iconified. Example:
        // minimizeActivateWindow with no active frame passes -1, which finds no frame and returns
        // false.
        InternalFrame frame = getWindow(windowId);

        if (null == frame) {
            return false;
        }

        if (!frame.isIconifiable()) {
            return false;
        }

        frame.setIcon(true);

        return true;
    }

    /**
     * Maximize the given window
     *
     * @param windowId
     *            int
     *
     * @return boolean
     */
    @Override
    public boolean maximizeWindow(int windowId) {
        // Returns false for an unknown id or a frame that cannot be maximized; otherwise maximizes
        // it and returns true.
        InternalFrame frame = getWindow(windowId);

        if (null == frame) {
            return false;
        }

        if (!frame.isMaximizable()) {
            return false;
        }

        frame.setMaximum(true);

        return true;
    }

    /**
     * Maximize the currently active window
     *
     * @return boolean
     */
    public boolean maximizeActivateWindow() {
        int windowId = getActiveWindowId();

        return maximizeWindow(windowId);
    }

    /**
     * Minimize the currently active window
     *
     * @return boolean
     */
    public boolean minimizeActivateWindow() {
        int windowId = getActiveWindowId();

        return minimizeWindow(windowId);
    }

    /**
     * Restore a maximized window
     *
     * @param windowId
     *            int
     * @return boolean
     */
    public boolean restoreWindow(int windowId) {
        // Unlike maximizeWindow there is no capability check; any registered frame is asked to
        // leave the maximized state.
        InternalFrame frame = getWindow(windowId);

        if (null == frame) {
            return false;
        }

        frame.setMaximum(false);

        return true;
    }

    /**
     * Close given window
     *
     * @param windowId
     *            the specified window id
     * @return Return true if window can be closed, otherwise false.
     */
    @Override
    public boolean closeWindow(int windowId) {
        // The frame's own closeWindow may refuse; only after a successful close is the Window menu
        // popup resized.
        InternalFrame frame = getWindow(windowId);

        if (null == frame) {
            return false;
        }

        if (!frame.closeWindow()) {
            return false;
        }

        this.updateWindowPopupMenu();

        return true;
    }

    /*
     * Update WindowManager popup menu
     */
    final void updateWindowPopupMenu() {
        // Skipped in the mini client. When the Window menu is open and its popup starts left of
        // the screen edge, the width shrinks by that offset. Example: preferred width 300, origin
        // x -40, new width 260.
        if ((null != Main.instance()) && Main.instance().isMiniClient()) {
            LOGGER.debug("Client is in minmode so window popup menu not updated .");

            return;
        }

        MenuManager menuManager = FrameworkUtilities.getMenuManager();
        Menu windowMenu = menuManager.getBaseMenuSet().getMenu(WINDOW_MENU_DESC);

        if ((null != windowMenu) && windowMenu.isShowing()) {

            if (windowMenu.getPopupMenuOrigin().x < 0) {
                windowMenu.getPopupMenu().setSize(
                        windowMenu.getPopupMenu().getPreferredSize().width + windowMenu.getPopupMenuOrigin().x,
                        windowMenu.getPopupMenu().getPreferredSize().height);
            }
        }
    }

    /**
     * Close the currently active window
     *
     * @return Return true if windows can be closed otherwise false.
     */
    public boolean closeActivateWindow() {
        int windowId = getActiveWindowId();

        return closeWindow(windowId);
    }

    //this function is added to close those modal windows which were pending
    //and prompting after pressing on logout button
    public void closeAllWindowsAndDialogs() {
        // The logout flag makes closeAllWindows dispose frames that cannot be closed; dialogs are
        // closed afterwards and the flag is reset.
        isLogout = true;
        closeAllWindows();
        closeInternalDlg();
        isLogout = false;
    }

    /**
     * Description: clears the window menu state on logout
     *
     * @see com.beldatra.iview.framework.modulemanagement.BaseModule#clear()
     */
    @Override
    public void clear() {
        // The logout flag is set while the Window menu entries are removed. threshold returns to
        // -1 so the next registration reads the limit again, and the separated-window list is
        // emptied.
        super.clear();

        isLogout = true;

        dlg = null;
        clearMenu();

        threshold = -1;
        isLogout = false;

        openWindowIds.clear(); //Clear the opened list
    }

    private void clearMenu() {
        // Each entry is removed in its own try so one failure does not stop the rest; the
        // separator is removed only when it is the menu's last component.
        MenuManager menuManager = parentFrame.getMenuManager();

        for (int i = 0; i < menuItemList.size(); i++) {

            try {

                try {
                    JMenuItem menuItem = (JMenuItem) menuItemList.get(i);
                    menuManager.removeMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, menuItem);
                } catch (Exception e) {
                    throw new ImapClientException(e);
                }
            } catch (ImapClientException e) {
                LOGGER.error(e.getMessage(), e);
            }
        }

        Menu menu = menuManager.getMenu(MAIN_MENU_DESC, WINDOW_MENU_DESC);

        if ((null != menu) && CommonUtil.isEquals(menu.getMenuComponent(menu.getMenuComponentCount() - 1), menuSeparator)) {
            menuManager.removeSeparator(MAIN_MENU_DESC, WINDOW_MENU_DESC, menuSeparator);
        }

        menuItemList.removeAllElements();
        menuItemGroup.removeAllElements();
        id_MenuItem_Map.clear();
    }

    public final boolean isLogout() {
        return isLogout;
    }

    /**
     * Internal method for a window to remove from the window manager
     *
     * @param windowId
     * @return successful operation or not
     */
    @Override
    public boolean unregisterWindow(int windowId) {
        // Returns false for unknown ids. Visible frames are restored from maximized, disposed and
        // closed on the desktop; invisible ones (hidden or separated) skip that. Menu entry,
        // listeners, history and separate window are then removed, and a next frame is maximized
        // if this one was.
        InternalFrame frame = getWindow(windowId);

        if (null == frame) {
            return false;
        }

        LOGGER.debug("Window unregisterAction triggerd:" + windowId + "title:" + frame.getTitle());
        // Hidden and separated frames are invisible, so isClosed is true for them and they skip
        // dispose and the re-maximize step.
        boolean isClosed = !frame.isVisible();

        boolean ismax = frame.isMaximum();
        setFrameMaxValue(frame, isClosed, ismax);

        // The store entry goes first so the separator check below sees whether this was the last
        // internal frame.
        internalFrameStore.remove(Integer.valueOf(windowId));

        if (!isClosed) {
            frame.setSelected(false);
            frame.disposeOnly();

            desktopPane.getDesktopManager().closeFrame(frame);
            desktopPane.invalidate();
            desktopPane.repaint();
        }

        frame.removeInternalFrameListener(internalFrameListener);
        frame.removePropertyChangeListener(propertyChangeListener);

        //delete the menuitem from winodw menu
        JMenuItem menuItem = frame.getRelationalMenuItem();

        id_MenuItem_Map.remove(Integer.valueOf(windowId));

        menuItemGroup.remove(menuItem);

        if (null != menuItem) {
            MenuManager menuManager = parentFrame.getMenuManager();

            if (null != menuManager) {

                // The separator stays while any internal frame or external JFrame is still
                // registered.
                if ((internalFrameStore.entrySet().size() < 1)
                        && (windowMenuFrameMap.entrySet().size() < 1)) {
                    menuManager.removeSeparator(MAIN_MENU_DESC, WINDOW_MENU_DESC, menuSeparator);
                }

                // The entry has already left menuItemGroup, so a size of nine means it just
                // dropped from ten and the overflow entry is no longer needed.
                if (menuItemGroup.size() == (MAX_LIST_COUNT + 0)) {
                    menuManager.removeMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, otherItem);
                }

                menuManager.removeMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, menuItem);
                menuItemList.remove(menuItem);
                updateMenuItemTitle();
            }

            if (menuItem instanceof WindowManagerCheckBoxMenuItem) {
                ((WindowManagerCheckBoxMenuItem) menuItem).setInternalFrame(null);
            }

            menuItem = null;
        }

        frame.setRelationalMenuItem(null);

        frame.setRegister(false);
        //If the window has been ismax and closed ,it is necessary to setmax a frame.
        if (!isClosed && ismax) {
            handleExceptionAndSetNextFrameSize();
        }

        navigationHistory.removeWindows(windowId);

        // Lets the desktop pick and activate a remaining frame after this one is gone.
        desktopPane.activeFrame();

        if ((null != Main.instance()) && Main.instance().isMiniClient()) {
            checkFrameIsClosable();
        }

        // Any separate window is disposed last, handing its panes back to the frame.
        removeSeparatedWindow(frame);

        return true;
    }

    private void checkFrameIsClosable() {

        //只剩一个窗口时设置为不可关闭，否则全部可关闭
        Collection values = this.internalFrameStore.values();
        InternalFrame iframe = null;
        Iterator iter = values.iterator();

        if (values.size() == 1) {
            Object next = iter.next();

            if (next instanceof InternalFrame) {
                iframe = (InternalFrame) next;
                iframe.setClosable(false);
            }
        } else {

            while (iter.hasNext()) {
                Object next = iter.next();

                if (next instanceof InternalFrame) {
                    iframe = (InternalFrame) next;
                    iframe.setClosable(true);
                }
            }
        }
    }

    private void handleExceptionAndSetNextFrameSize() {
        // Failure to maximize the next frame is logged rather than thrown, so unregistration still
        // completes.
        JInternalFrame nextFrame = desktopPane.getNextMaximizableInternalFrame();

        if (nextFrame != null) {

            try {

                try {
                    nextFrame.setMaximum(true);
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Restores a visible maximized frame before disposal; any other frame is left as it is.
     */
    private void setFrameMaxValue(InternalFrame frame, boolean isClosed, boolean ismax) {

        //If the window has been ismax and closed ,it is necessary to setmax a frame.
        if (!isClosed && ismax) {
            frame.setMaximum(false);
            return;
        }
    }

    /**
     * 把节点下的WindowItem从WindMenu中删除
     *
     * @param frame
     */
    void hideWindowItem(InternalFrame frame) {
        JMenuItem itemHide = null;
        // The entry must be a WindowManagerCheckBoxMenuItem or null, and removal goes through the
        // window manager returned by FrameworkUtilities. When no entries remain, the separator
        // goes and the window actions are disabled; the early return also skips renumbering.
        itemHide = frame.getRelationalMenuItem();

        WindowManagerCheckBoxMenuItem item = (WindowManagerCheckBoxMenuItem) itemHide;
        FrameworkUtilities.getWindowManager().removeMenuItem(item);

        MenuManager menuManager = parentFrame.getMenuManager();

        if ((null != menuManager) && (menuItemGroup.size() < 1)) {
            menuManager.removeSeparator(MAIN_MENU_DESC, WINDOW_MENU_DESC, menuSeparator);
            MenuManager mm = FrameworkUtilities.getMenuManager();

            if ((null == mm) || (null == mm.getBaseMenuSet())) {
                LOGGER.debug("return as menuManager or BaseMenuSet got null");

                return;
            }

            Menu windowMenu = mm.getBaseMenuSet().getMenu(WINDOW_MENU_DESC);

            this.setMenuItemEnabled(windowMenu, CASCADE, false);
            this.setMenuItemEnabled(windowMenu, TILEFRAMES, false);
            this.setMenuItemEnabled(windowMenu, TILE_HORIZONTAL, false);
            this.setMenuItemEnabled(windowMenu, TILE_VERTICAL, false);
            this.setMenuItemEnabled(windowMenu, MINIMIZE_ALL, false);
            this.setMenuItemEnabled(windowMenu, MINIMIZE, false);
            this.setMenuItemEnabled(windowMenu, CLOSE_ALL, false);
            this.setMenuItemEnabled(windowMenu, CLOSE_WINDOW, false);
            this.setMenuItemEnabled(windowMenu, FULL_SCREEN_MENU, false);
        }

        updateMenuItemTitle();
    }

    /**
     * 将该节点下的WindowItem加入WindMenu中
     *
     * @param frame
     */
    void showWinidowItem(InternalFrame frame) {
        // Nothing happens for a frame without an entry. Before the first entry the separator is
        // added and the window actions are enabled again, then updateMenu re-adds the existing
        // entry.
        JMenuItem menuItem = frame.getRelationalMenuItem();

        if (null != menuItem) {
            MenuManager menuManager = parentFrame.getMenuManager();

            if ((menuManager != null) && (menuItemGroup.size() < 1)) {
                menuManager.addSeparator(MAIN_MENU_DESC, WINDOW_MENU_DESC, menuSeparator);
                MenuManager mm = FrameworkUtilities.getMenuManager();

                if ((null == mm) || (null == mm.getBaseMenuSet())) {
                    LOGGER.debug("return as menuManager or BaseMenuSet got null");

                    return;
                }

                Menu windowMenu = mm.getBaseMenuSet().getMenu(WINDOW_MENU_DESC);

                this.setMenuItemEnabled(windowMenu, CASCADE, true);
                this.setMenuItemEnabled(windowMenu, TILEFRAMES, true);
                this.setMenuItemEnabled(windowMenu, TILE_HORIZONTAL, true);
                this.setMenuItemEnabled(windowMenu, TILE_VERTICAL, true);
                this.setMenuItemEnabled(windowMenu, MINIMIZE_ALL, true);
                this.setMenuItemEnabled(windowMenu, MINIMIZE, true);
                this.setMenuItemEnabled(windowMenu, CLOSE_ALL, true);
                this.setMenuItemEnabled(windowMenu, CLOSE_WINDOW, true);
                this.setMenuItemEnabled(windowMenu, FULL_SCREEN_MENU, true);
            }

            if (!updateMenu(frame)) {
                LOGGER.trace("Update menu failed:" + frame.getTitle());
            }

            updateMenuItemTitle();
        } else {
            LOGGER.trace(" menu iten of the frame is null");
        }
    }

    /**
     * 把frame对应的菜单项加入WindowMenu
     *
     * @param internalFrame
     * @return
     */
    protected boolean updateMenu(InternalFrame internalFrame) {

        // Returns false only without a main frame. An existing entry of the frame is reused, so
        // repeated calls do not build new ones.
        if (null == parentFrame) {
            return false;
        }

        WindowManagerCheckBoxMenuItem cbmenuItem = null;
        WindowManagerCheckBoxMenuItem item = (WindowManagerCheckBoxMenuItem) internalFrame.getRelationalMenuItem();

        if (item == null) {
            cbmenuItem = new WindowManagerCheckBoxMenuItem(internalFrame);
        } else {
            cbmenuItem = item;
        }

        internalFrame.setRelationalMenuItem(cbmenuItem);

        MenuManager menuManager = parentFrame.getMenuManager();

        if (null != menuManager) {
            Menu menu = menuManager.getMenu(MAIN_MENU_DESC, WINDOW_MENU_DESC);

            if (null != menu) {

                // The separator is added only before the very first window entry.
                if (menuItemGroup.size() < 1) {
                    menuManager.addSeparator(MAIN_MENU_DESC, WINDOW_MENU_DESC, menuSeparator);
                }

                // Below nine shown entries the new one is shown directly; at nine otherItem is
                // added in the entry's colors and font, and the entry itself is kept only in
                // menuItemGroup and id_MenuItem_Map.
                int lsize = menuItemList.size();

                if (lsize < MAX_LIST_COUNT) {
                    menuManager.addMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, cbmenuItem);
                    menuItemList.addElement(cbmenuItem);
                } else if (lsize == MAX_LIST_COUNT) {
                    menuManager.addMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, otherItem);
                    otherItem.setBackground(cbmenuItem.getBackground());
                    otherItem.setForeground(cbmenuItem.getForeground());
                    otherItem.setFont(cbmenuItem.getFont());
                }

                id_MenuItem_Map.put(Integer.valueOf(internalFrame.getWindowId()), cbmenuItem);
                menuItemGroup.add(cbmenuItem);
            }
        }

        return true;
    }

    /**
     * @param frame
     * @param frameListener
     * @param windowMenuItemName
     * @return
     */
    public boolean addWindowMenuItem(JFrame frame, ManagedFrameListener frameListener, String windowMenuItemName) {
        // The label is stored for the next addWindowMenuItem call only; that call uses it and
        // resets it.
        customMenuItemName = windowMenuItemName;

        return addWindowMenuItem(frame, frameListener);
    }

    public boolean addWindowMenuItem(final JFrame frame, final ManagedFrameListener frameListener) {

        // firstCheck returns true to reject: a null frame or listener, a frame already listed, or
        // no main frame.
        if (firstCheck(frame, frameListener)) {
            return false;
        }

        final MenuManager menuManager = parentFrame.getMenuManager();

        final Menu menu = menuManager.getMenu(MAIN_MENU_DESC, WINDOW_MENU_DESC);

        final WindowManagerCheckBoxMenuItem checkBoxMenuItem = new WindowManagerCheckBoxMenuItem(frame);

        // The listener keeps the entry in sync with the JFrame; the flags make closing and closed
        // each act once even when Swing reports them several times.
        frame.addWindowListener(new WindowListener() {
            boolean windowClosed = false;

            boolean windowClosing = false;

            @Override
            public void windowActivated(WindowEvent event) {
                checkBoxMenuItem.setSelected(true);
                refreshMenuStatus();
            }

            @Override
            public void windowClosed(WindowEvent event) {

                if (windowClosed) {
                    return;
                }

                removeWindowMenuItem(frame);

                if ((internalFrameStore.entrySet().size() < 1) && (windowMenuFrameMap.entrySet().size() < 1)) {
                    menuManager.removeSeparator(MAIN_MENU_DESC, WINDOW_MENU_DESC, menuSeparator);
                }

                refreshMenuStatus();
                windowClosed = true;
            }

            // windowClos* may be called several times, handle it only once
            @Override
            public void windowClosing(WindowEvent event) {

                if (windowClosing) {
                    return;
                }

                removeWindowMenuItem(frame);

                if ((internalFrameStore.entrySet().size() < 1) && (windowMenuFrameMap.entrySet().size() < 1)) {
                    menuManager.removeSeparator(MAIN_MENU_DESC, WINDOW_MENU_DESC, menuSeparator);
                }
                refreshMenuStatus();
                windowClosing = true;
            }

            @Override
            public void windowDeactivated(WindowEvent event) {
                IInternalFrameInterface frameInterface = null;

                try {
                    try {
                        checkBoxMenuItem.setSelected(false);
                        // Focus moving away from the JFrame hands the check mark back to the
                        // active internal frame's entry; exceptions are logged rather than thrown.
                        frameInterface = FrameworkUtilities.getWindowManager().getActiveWindow();

                        if (frameInterface instanceof InternalFrame) {
                            ((InternalFrame) frameInterface).getRelationalMenuItem().setSelected(true);
                        }
                    } catch (Exception ex) {
                        throw new ImapClientException(ex);
                    }
                } catch (ImapClientException ex) {
                    LOGGER.error("Exception while deactivating the frame : " + frameInterface, ex);
                }
            }

            @Override
            public void windowDeiconified(WindowEvent event) {
            }

            @Override
            public void windowIconified(WindowEvent event) {
            }

            @Override
            public void windowOpened(WindowEvent event) {
            }
        });

        WindowManagerCheckBoxMenuItem menuItem = checkBoxMenuItem;

        // A pending custom label replaces the frame title and becomes the entry's base title for
        // renumbering.
        if ((customMenuItemName != null) && (!"".equals(customMenuItemName))) {
            menuItem.setText(customMenuItemName);
            menuItem.setBaseTitle(customMenuItemName);
            customMenuItemName = "";
        }

        if (null != menu) {

            // Separator check runs before this frame is put into windowMenuFrameMap, so it is
            // added only for the first internal or external window.
            if ((internalFrameStore.entrySet().size() == 0) && (windowMenuFrameMap.keySet().size() == 0)) {
                menuManager.addSeparator(MAIN_MENU_DESC, WINDOW_MENU_DESC, menuSeparator);
            }

            // Overflow here counts id_MenuItem_Map, which includes both internal frames and
            // external JFrames.
            int size = id_MenuItem_Map.size();

            if (size < MAX_LIST_COUNT) {
                menuManager.addMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, menuItem);
                menuItemList.addElement(menuItem);
            } else if (size == MAX_LIST_COUNT) {
                menuManager.addMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, otherItem);
                otherItem.setBackground(menuItem.getBackground());
                otherItem.setForeground(menuItem.getForeground());
            }

            // External entries are keyed by frameId, then both maps and menuItemGroup record the
            // frame.
            id_MenuItem_Map.put(Integer.valueOf(frameId++), menuItem);

            windowMenuFrameMap.put(frame, menuItem);
            frameListenerMap.put(frame, frameListener);

            menuItemGroup.add(menuItem);
        }

        updateMenuItemTitle();

        return true;
    }

    private boolean firstCheck(JFrame frame, ManagedFrameListener frameListener) {

        if ((null != frame) && (frameListener != null)) {

            if (null != windowMenuFrameMap.get(frame)) {
                LOGGER.debug("This menu:" + frame.getTitle() + " already exists in the Window Menu");

                return true;
            }

            if (null == parentFrame) {
                LOGGER.debug("parent frame is  null ");

                return true;
            }
        } else {
            LOGGER.debug("MenuItem and ManageableFrame reference cannot be null");

            return true;
        }

        return false;
    }

    /**
     * 删除一个windowMenuitem
     *
     * @param frame
     * @return
     */
    public boolean removeWindowMenuItem(JFrame frame) {

        // Any non-null frame returns true even if it was never listed. The listener is removed
        // before closeFrame is called; the id_MenuItem_Map entry is found by scanning values for
        // the removed item.
        if (null != frame) {
            MenuManager menuManager = parentFrame.getMenuManager();
            Menu menu = menuManager.getMenu(MAIN_MENU_DESC, WINDOW_MENU_DESC);

            Object removedMenuItem = windowMenuFrameMap.remove(frame);

            if (null != removedMenuItem) {
                menu.remove((WindowManagerCheckBoxMenuItem) removedMenuItem);
            }

            menuItemList.remove(removedMenuItem);
            menuItemGroup.remove(removedMenuItem);

            ManagedFrameListener listener = (ManagedFrameListener) frameListenerMap.get(frame);

            if (listener != null) {
                frameListenerMap.remove(frame);
                listener.closeFrame();
            } else {
                LOGGER.debug("Window listener is null, cannot notify the frame close");
            }

            Collection collection = id_MenuItem_Map.keySet();
            Object windowID = null;

            for (Iterator iter = collection.iterator(); iter.hasNext();) {
                windowID = iter.next();

                if ((null != removedMenuItem) &&
                        CommonUtil.isEquals(id_MenuItem_Map.get(windowID), removedMenuItem)) {
                    id_MenuItem_Map.remove(windowID);

                    break;
                }
            }

            updateMenuItemTitle();

            return true;
        }

        return false;
    }

    /**
     * @see com.beldatra.iview.framework.modulemanagement.IModuleInterface#getModuleName()
     */
    @Override
    public String getModuleName() {

        // Returns the static name, so every instance reports the name given by the last
        // constructor.
        return moduleName;
    }

    /**
     * Get the desktop pane of the main frame
     *
     * @return the desktop pane
     */

    @Override
    public MainDesktopPane getDesktopPane() {
        return desktopPane;
    }

    /**
     * Get the identifier of the active window
     *
     * @return identifier of the currently active window, if there is no window
     *         active, then -1 will be returned.
     */
    @Override
    public int getActiveWindowId() {
        // Returns -1 when no frame is selected or the selected one is iconified.
        JInternalFrame activeInternalFrame = desktopPane.getSelectedFrame();

        if ((null != activeInternalFrame) && (!activeInternalFrame.isIcon())) {
            return ((InternalFrame) activeInternalFrame).getWindowId();
        }

        return INVALIDE_WINDOW_KEY;
    }

    @Override
    public IInternalFrameInterface getActiveWindow() {
        // A selected InternalDialog is reported as its parent frame; an iconified InternalFrame
        // gives null, and other frame types are returned as they are.
        IInternalFrameInterface frameInterface = (IInternalFrameInterface) desktopPane.getSelectedFrame();

        if (frameInterface instanceof InternalDialog) {
            frameInterface = ((InternalDialog) frameInterface).getParentInternalFrame();
        }

        if (frameInterface instanceof InternalFrame) {
            InternalFrame frame = (InternalFrame) frameInterface;

            if (!frame.isIcon()) {
                return frame;
            }

            return null;
        }

        return frameInterface;
    }

    /**
     * Add a new desktop listener
     *
     * @param desktopListener
     */
    @Override
    public void addDesktopListener(IDesktopListener desktopListener) {
        desktopListeners.add(desktopListener);
    }

    /**
     * Remove a registered desktop listener
     *
     * @param desktopListener
     */
    @Override
    public void removeDesktopListener(IDesktopListener desktopListener) {
        desktopListeners.remove(desktopListener);
    }

    /**
     * Notify all registered desktop listener the desktop state has been changed
     * In the meantime, the interface will provide a window id to those listener
     * so as to compare with their local property
     *
     * @param windowId
     *            windowId to switch between iconify and maximize state (Note:
     *            windowId<0 indicates that the parameter will be invalid)
     *
     */
    @Override
    public void notifyDesktopListener(int windowId) {

        // Only registered, maximizable frames are reported, with their current maximized state;
        // null listeners are skipped.
        if (null == desktopListeners) {
            return;
        }

        InternalFrame frame = getWindow(windowId);

        if (null == frame) {
            return;
        }

        if (!frame.isMaximizable()) {
            return;
        }

        for (Enumeration enumeration = desktopListeners.elements(); enumeration.hasMoreElements();) {
            IDesktopListener desktopListener = (IDesktopListener) enumeration.nextElement();

            if (null == desktopListener) {
                continue;
            }

            desktopListener.currentWindowStateChanged(windowId, frame.isMaximum());
        }
    }

    /**
     * Each handler first updates menus and the full-screen button, then forwards the same event to
     * the listeners registered through registerInternalFrameListener.
     */
    private final class WindowManagerInternalFrameListener extends InternalFrameAdapter {

        @Override
        public void internalFrameActivated(InternalFrameEvent e) {
            JInternalFrame frame = e.getInternalFrame();
            enableFullScreenToolBarButton(false == frame.isIcon(), frame);
            refreshMenuStatus();
            notifyInternalFrameEvent(e, InternalFrameEventID.activated);
        }

        @Override
        public void internalFrameClosed(InternalFrameEvent e) {

            // After a close the button follows whatever frame the desktop now selects, or is
            // disabled when nothing is active.
            if (getActiveWindow() == null) {
                enableFullScreenToolBarButton(false, null);
            } else {
                enableFullScreenToolBarButton(true,
                        desktopPane.getSelectedFrame());
            }

            refreshMenuStatus();
            notifyInternalFrameEvent(e, InternalFrameEventID.closed);
        }

        @Override
        public void internalFrameDeiconified(InternalFrameEvent e) {
            refreshMenuStatus();
            enableFullScreenToolBarButton(true, e.getInternalFrame());
            notifyInternalFrameEvent(e, InternalFrameEventID.deiconified);
        }

        @Override
        public void internalFrameIconified(InternalFrameEvent e) {

            // Menus and the button are only refreshed when nothing active is left that could be
            // iconified.
            if ((getActiveWindow() == null)
                    || !(((JInternalFrame) getActiveWindow()).isIconifiable())) {
                refreshMenuStatus();
                enableFullScreenToolBarButton(false, null);
            }

            notifyInternalFrameEvent(e, InternalFrameEventID.iconified);
        }

        @Override
        public void internalFrameOpened(InternalFrameEvent e) {
            refreshMenuStatus();
            enableFullScreenToolBarButton(true, e.getInternalFrame());
            notifyInternalFrameEvent(e, InternalFrameEventID.opened);
        }

        @Override
        public void internalFrameClosing(InternalFrameEvent e) {
            notifyInternalFrameEvent(e, InternalFrameEventID.closing);
        }

        @Override
        public void internalFrameDeactivated(InternalFrameEvent e) {
            notifyInternalFrameEvent(e, InternalFrameEventID.deactivated);
        }
    }

    /**
     * File menu printing entries follow the active window first, then the Window menu actions are
     * recomputed.
     */
    private void refreshMenuStatus() {
        refreshFileMenuStatus(getActiveWindow());
        refreshWindowMenuStatus();
    }

    final void refreshFileMenuStatus(IInternalFrameInterface iInternalFrame) {

        // Ignores frames other than the active one; with no active window null equals null, so all
        // three entries end up disabled. Example: not previewable but printable disables
        // Print_Preview and enables Print and Page_Setup.
        if (iInternalFrame != getActiveWindow()) {
            return;
        }

        MenuManager mm = FrameworkUtilities.getMenuManager();

        if ((null == mm) || (null == mm.getBaseMenuSet())) {
            return;
        }

        Menu fileMenu = mm.getBaseMenuSet().getMenu("FileMenu");

        if (fileMenu == null) {
            return;
        }

        boolean previewable = false;
        boolean printable = false;

        if (iInternalFrame instanceof InternalFrame) {
            InternalFrame internalFrame = (InternalFrame) iInternalFrame;

            previewable = internalFrame.isPreviewable();
            printable = internalFrame.isPrintable();
        }

        this.setMenuItemEnabled(fileMenu, PRINT_PREVIEW_MENU, previewable);
        this.setMenuItemEnabled(fileMenu, PRINT_MENU, printable);
        this.setMenuItemEnabled(fileMenu, PAGE_SETUP_MENU, previewable || printable);
    }

    private void refreshWindowMenuStatus() {

        // Close all is enabled when some frame, separated ones included, is closable, not busy and
        // not a dialog, or when any external JFrame is listed; expects the Window menu to define a
        // Close all item.
        MenuManager mm = FrameworkUtilities.getMenuManager();
        boolean checkMenuManager = (null == mm) || (null == mm.getBaseMenuSet());

        if (checkMenuManager) {
            return;
        }

        Menu windowMenu = mm.getBaseMenuSet().getMenu(WINDOW_MENU_DESC);

        if (windowMenu == null) {
            return;
        }

        isActiveWindowClosableAndSetMenuItemEnabled(windowMenu);

        int index = 0;

        // try loop to evaluate whether the closeall should be enabled
        JInternalFrame[] frames = this.getAllFrames();

        // Scanning from the end and breaking on the first match leaves index at -1 only when no
        // frame qualifies.
        for (index = frames.length - 1; index >= 0; --index) {
            boolean checkFrameIsBusyAndCloseable =
                    frames[index].isClosable() &&
                            !(((InternalFrame) frames[index]).isBusy()) &&
                            !(frames[index] instanceof InternalDialog);

            if (checkFrameIsBusyAndCloseable) {
                break;
            }
        }

        if ((index >= 0) && (frames.length != 0)) {
            this.setMenuItemEnabled(windowMenu, CLOSE_ALL, true);
        } else {
            this.setMenuItemEnabled(windowMenu, CLOSE_ALL, false);
        }

        Component closeAllMenuItem = windowMenu.getMenuItem(CLOSE_ALL);
        int bmJFrames = windowMenuFrameMap.size();
        boolean checkBMJFramesLength = ((bmJFrames != 0) && !closeAllMenuItem.isEnabled());

        if (checkBMJFramesLength) {
            this.setMenuItemEnabled(windowMenu, CLOSE_ALL, true);
        }

        // From here only desktop frames count, so separated frames do not enable Minimize all,
        // Cascade or the tiling entries.
        frames = desktopPane.getAllFrames();
        int otherIndex;

        for (otherIndex = frames.length - 1; otherIndex >= 0; --otherIndex) {
            boolean checkFrameHasIcon = frames[otherIndex].isIconifiable() && !frames[otherIndex].isIcon();

            if (checkFrameHasIcon) {
                break;
            }
        }

        if ((otherIndex >= 0) && (frames.length != 0)) {
            this.setMenuItemEnabled(windowMenu, MINIMIZE_ALL, true);
        } else {
            this.setMenuItemEnabled(windowMenu, MINIMIZE_ALL, false);
        }

        isActiveWindowIconifyAndSetMenuItem(windowMenu);

        boolean hasNotIconFrame = false;

        // Cascade and every tiling entry are enabled when at least one desktop frame is not
        // iconified.
        for (int k = 0; k < frames.length; k++) {

            if (!frames[k].isIcon()) {
                hasNotIconFrame = true;
                break;
            }
        }

        this.setMenuItemEnabled(windowMenu, CASCADE, hasNotIconFrame);
        this.setMenuItemEnabled(windowMenu, TILEFRAMES, hasNotIconFrame);
        this.setMenuItemEnabled(windowMenu, TILE_HORIZONTAL, hasNotIconFrame);
        this.setMenuItemEnabled(windowMenu, TILE_VERTICAL, hasNotIconFrame);

        boolean isPerspectiveFrame = false;

        boolean checkMngInstanceAndPersFrame = ((null == perMangerInstance) || !(isPerspectiveFrame));

        if (checkMngInstanceAndPersFrame) {
            this.setMenuItemEnabled(windowMenu, RESET_PERSPECTIVE, false);
            this.setMenuItemEnabled(windowMenu, DEFAULT_STYLE, false);
        } else {
            this.setMenuItemEnabled(windowMenu, DEFAULT_STYLE, true);

            this.setStatus(windowMenu, DEFAULT_STYLE);
            //If it is reset view type
            checkStatusAndSetMenuItemEnabled(windowMenu);
        }
    }

    /**
     * Reset perspective is enabled only while the DefaultStyle entry is not selected.
     */
    private void checkStatusAndSetMenuItemEnabled(Menu windowMenu) {
        if (status) {
            this.setMenuItemEnabled(windowMenu, RESET_PERSPECTIVE, false);
        } else {
            this.setMenuItemEnabled(windowMenu, RESET_PERSPECTIVE, true);
        }
    }

    private void isActiveWindowIconifyAndSetMenuItem(Menu windowMenu) {
        // Minimize is enabled only when the active frame can be iconified and is not iconified
        // already.
        JInternalFrame activeWindow = (JInternalFrame) getActiveWindow();

        if ((activeWindow != null) && activeWindow.isIconifiable() && !activeWindow.isIcon()) {
            this.setMenuItemEnabled(windowMenu, MINIMIZE, true);
        } else {
            this.setMenuItemEnabled(windowMenu, MINIMIZE, false);
        }
    }

    private void isActiveWindowClosableAndSetMenuItemEnabled(Menu windowMenu) {
        // Close window is disabled when nothing is active, the active frame cannot close, or it is
        // busy.
        boolean checkActiveWindowIsBusy = ((getActiveWindow() == null)
                || !(((JInternalFrame) getActiveWindow()).isClosable())
                || (((InternalFrame) getActiveWindow()).isBusy()));

        if (checkActiveWindowIsBusy) {
            this.setMenuItemEnabled(windowMenu, CLOSE_WINDOW, false);
        } else {
            this.setMenuItemEnabled(windowMenu, CLOSE_WINDOW, true);
        }
    }

    /**
     * Copies the selection of the named entry into status when it is a button.
     */
    private void setStatus(Menu windowMenu, String menuID) {
        Component menu = windowMenu.getMenuItem(menuID);

        if ((menu != null) && (menu instanceof AbstractButton)) {
            status = ((AbstractButton) menu).isSelected();
        }
    }

    final void enableRelativeMenuItem(boolean enable) {
        // Recomputes all menu enablement from the current frames.
        refreshMenuStatus();
    }

    private void setMenuItemEnabled(Menu windowMenu, String menuID, boolean enable) {
        // Only entries of the MenuItem and CheckBoxMenuItem types are changed; ids the menu does
        // not define are ignored.
        Component menu = windowMenu.getMenuItem(menuID);

        if ((menu != null) && ((menu instanceof MenuItem) || (menu instanceof CheckBoxMenuItem))) {
            menu.setEnabled(enable);
        }
    }

    public class InternalFramePropertyChangeListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {

            // Maximize and iconify changes go to desktop listeners; a busy change toggles the main
            // frame's close button for a maximized frame and refreshes menus. Every event is then
            // forwarded to the registered property listeners.
            String prop = evt.getPropertyName();
            InternalFrame frameInstance = (InternalFrame) evt.getSource();

            if (JInternalFrame.IS_MAXIMUM_PROPERTY.equals(prop) || JInternalFrame.IS_ICON_PROPERTY.equals(prop)) {
                notifyDesktopListener(frameInstance.getWindowId());
            } else if ("isBusy".equals(prop)) {

                if (frameInstance.isMaximum()) {
                    parentFrame.getLayOutBtnBoxEx().setCloseBtnEnable(!frameInstance.isBusy());
                }

                refreshMenuStatus();
            }

            notifyPropertyChangeEvent(evt);
        }
    }

    public void setEnableRelativeMenuItem(boolean enable, boolean isClosable) {
        this.enableRelativeMenuItem(enable);
    }

    public void enableFullScreenToolBarButton(boolean enable, JInternalFrame frame) {
        // The button is enabled only if the flag is set and the frame can maximize and, for an
        // InternalFrame, go full screen; a null frame leaves the flag as given.
        boolean enableButton = enable;

        if (frame != null) {

            if (frame instanceof InternalFrame) {
                enableButton = enableButton && frame.isMaximizable() && (((InternalFrame) frame).isFullScreenable());
            } else {
                enableButton = enableButton && frame.isMaximizable();
            }
        }

        ArrayList list = CommandManager.getInstance().getAbstractButton(FULL_SCREEN_COMMAND_ID);

        int count = list.size();

        for (int i = 0; i < count; i++) {
            AbstractButton button = (AbstractButton) list.get(i);

            if (button != null) {
                button.setEnabled(enableButton);
            }
        }
    }

    public void selectMenuItem(WindowManagerCheckBoxMenuItem item) {
        // With nine entries shown, an unshown entry replaces the last one, inserted before the
        // final menu component. With fewer, an unshown entry is appended; a shown one fills a gap
        // with the first entry not hidden, separated or shown.
        MenuManager menuManager = parentFrame.getMenuManager();

        JMenu windowMenu = menuManager.getMenu(MAIN_MENU_DESC, WINDOW_MENU_DESC);

        if (null != windowMenu) {

            if (menuItemList.size() >= MAX_LIST_COUNT) {

                if (!menuItemList.contains(item)) {
                    WindowManagerCheckBoxMenuItem lastItem = (WindowManagerCheckBoxMenuItem) menuItemList.lastElement();
                    menuManager.removeMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, lastItem);
                    menuItemList.removeElement(lastItem);
                    windowMenu.insert(item, windowMenu.getItemCount() - 1);

                    menuItemList.addElement(item);
                }
            } else {

                if (menuItemList.contains(item)) {
                    Iterator iter = id_MenuItem_Map.keySet().iterator();

                    while (iter.hasNext()) {
                        Object ob = iter.next();

                        //if frame is hidden or open, it should not be added to windowMenuItem
                        if (!hideWindowId.contains(ob) && !openWindowIds.contains(ob)) {

                            ob = id_MenuItem_Map.get(ob);

                            if (!menuItemList.contains(ob)) {
                                JCheckBoxMenuItem newitem = (JCheckBoxMenuItem) ob;
                                windowMenu.insert(newitem, windowMenu.getItemCount() - 1);
                                menuItemList.addElement(newitem);

                                break;
                            }
                        }
                    }
                } else {
                    windowMenu.insert(item, windowMenu.getItemCount() - 1);
                    menuItemList.addElement(item);
                }
            }

            this.updateMenuItemTitle();
            item.setSelected(true);
        }

        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            refreshAppWindowMenus();
        }
    }

    private void updateMenuItemTitle() {
        WindowManagerCheckBoxMenuItem menuItem = null;
        // Entries are renumbered from 1 in list order, then the menu is revalidated and repainted;
        // needs a main frame.
        int listSize = menuItemList.size();

        for (int i = 0; i < listSize; i++) {
            menuItem = (WindowManagerCheckBoxMenuItem) menuItemList.get(i);
            menuItem.updateMenuItemTitle(String.valueOf(i + 1));
        }

        MenuManager menuManager = parentFrame.getMenuManager();

        JMenu windowMenu = menuManager.getMenu(MAIN_MENU_DESC, WINDOW_MENU_DESC);

        if (null != windowMenu) {
            windowMenu.revalidate();
            windowMenu.repaint();
        }
    }

    public void updateMenunameOrder(int destId, int srcId) {

        //Find the source window
        InternalFrame destWndow = getWindow(destId);
        WindowManagerCheckBoxMenuItem destMenu = (WindowManagerCheckBoxMenuItem) destWndow.getRelationalMenuItem();

        InternalFrame srcWindow = getWindow(srcId);
        WindowManagerCheckBoxMenuItem srcMenu = (WindowManagerCheckBoxMenuItem) srcWindow.getRelationalMenuItem();

        int index = menuItemList.indexOf(destMenu);

        // A destination not in the shown list sends the source entry to the last list slot.
        if (index == -1) {
            index = menuItemList.size() - 1;
        }

        // switch the menu items
        menuItemList.remove(srcMenu);
        menuItemList.add(index, srcMenu);

        index = menuItemGroup.indexOf(destMenu);
        menuItemGroup.remove(srcMenu);
        menuItemGroup.add(index, srcMenu);

        MenuManager menuManager = parentFrame.getMenuManager();
        Menu menu = menuManager.getMenu(MAIN_MENU_DESC, WINDOW_MENU_DESC);
        Component[] menuComponents = menu.getMenuComponents();

        index = -1;

        for (int temp = 0; temp < menuComponents.length; temp++) {

            if (CommonUtil.isEquals(destMenu, menuComponents[temp])) {
                index = temp;

                break;
            }
        }

        // A destination not found in the menu puts the source entry before the last two
        // components.
        if (index == -1) {
            index = menuComponents.length - 2;
        }

        menuManager.removeMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, srcMenu);
        menu.insert(srcMenu, index);
        updateMenuItemTitle();
    }

    private void clearWindowMenuItem() {
        // Runs only when entries exist; removes the overflow entry, the separator and each entry,
        // clears each entry's frame link, then empties the menu collections and
        // internalFrameStore.
        MenuManager menuManager = parentFrame.getMenuManager();

        if ((menuManager != null) && (menuItemGroup.size() > 0)) {

            if (otherItem != null) {
                menuManager.removeMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, otherItem);
            }

            if (menuSeparator != null) {
                menuManager.removeSeparator(MAIN_MENU_DESC, WINDOW_MENU_DESC, menuSeparator);
            }

            WindowManagerCheckBoxMenuItem menuItem = null;
            int groupSize = menuItemGroup.size();

            for (int i = 0; i < groupSize; i++) {
                menuItem = (WindowManagerCheckBoxMenuItem) menuItemGroup.get(i);
                menuManager.removeMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, menuItem);
                menuItem.setInternalFrame(null);
                menuItem = null;
            }

            menuItemGroup.clear();
            menuItemList.clear();
            id_MenuItem_Map.clear();
            internalFrameStore.clear();
        }
    }

    public void clearAllSelected() {
        // Clears the check mark on shown entries only; overflow entries keep theirs.
        WindowManagerCheckBoxMenuItem menuItem = null;
        int listSize = menuItemList.size();

        for (int i = 0; i < listSize; i++) {
            menuItem = (WindowManagerCheckBoxMenuItem) menuItemList.get(i);
            menuItem.setSelected(false);
        }
    }

    public void setMDIEnabled(boolean enabled) {
        parentFrame.setMDI(enabled);
    }

    public boolean isMDI() {
        return parentFrame.isMDI();
    }

    @Deprecated
    public int registerWindow(ExtendedWindow child) {
        return registerWindowEX(child);
    }

    public JFrame getJFrame() {
        return parentFrame;
    }

    public void addLeftPanel(JPanel panel, String title) {
        parentFrame.addLeftPanel(panel, title);
    }

    public void addLeftPanel(JPanel panel, String title, double percent) {
        parentFrame.addLeftPanel(panel, title, percent);
    }

    public void removeLeftPanel(JPanel panel) {
        parentFrame.removeLeftPanel(panel);
    }

    public void registerWindow(ExtendWindow child, InternalLayer layer) {
        registerWindowEX(child, layer);
    }

    public void registerWindow(ExtendedWindow child, InternalLayer layer) {
        registerWindowEX(child, layer);
    }

    @Deprecated
    public void registerWindow(ExtendWindow child) {
        registerWindowEX(child);
    }

    public int registerWindowEX(ExtendedWindow child) {
        return registerWindowEX(child, InternalLayer.COMMON_LAYER);
    }

    private int registerWindowEX(ExtendedWindow child, InternalLayer layer) {

        // Outside MDI mode a closable child opens in an external container and 0 is returned
        // instead of a window id; otherwise it is wrapped in an InternalFrame and registered
        // without auto-sizing.
        if (!parentFrame.isMDI() && child.isClosable()) {
            ExternalContainer external = parentFrame.createExternalContainer(child);
            external.show();

            return 0;
        }

        InternalFrame frame = new InternalFrame(child);

        return registerWindow(frame, layer.getValue().intValue(), false);
    }

    /**
     * Returns the live table, so changes made by the caller affect registration.
     */
    public Hashtable getInternalFrameStore() {
        return internalFrameStore;
    }

    public void setTitle(String title) {
        parentFrame.setTitle(title);
    }

    public String getTitle() {
        return parentFrame.getTitle();
    }

    public void setMDITitle(String title) {
        parentFrame.setMDITitle(title);
    }

    public String getMDITitle() {
        return parentFrame.getMDITitle();
    }

    public void updateSettingPanel() {
        InternalLocalMsg msg = new InternalLocalMsg();
        // The data array holds the MDI flag first and the MDI title second.
        msg.ID = UPDATE_SETTING;
        msg.sendModule = "mainwindowmanager";

        //the data object's first element shows that if MDI is using or the external windows are used
        //and the 2nd element shows the MDI title
        msg.data = new Object[] { Boolean.valueOf(isMDI()), getMDITitle() };
        super.sendEvent("mainframesetting", msg);
    }

    public boolean readSetting() {
        // if single application , we don't get the global setting file from server.
        SubsystemManager subsystemManager = SubsystemManager.getInstance();

        if ((null != subsystemManager) &&
                (SubsystemManager.LoadMode.single == subsystemManager.getClientLoadMode())) {
            return false;
        }

        try {
            try {
                CommStyleInfo commStyleInfo = CommStyleManager.getInstance().getCommonStyleFile(SETTING_FILE);

                if ((commStyleInfo == null) || (SubsystemManager.LoadMode.single == SubsystemManager
                        .getInstance().getClientLoadMode())) {
                    return false;
                }

                DescContainer settingDesc = commStyleInfo.getAreaDescContainer(0).getDescContainer(DESC_MAINFRAME);
                parentFrame.setMDI(Boolean.valueOf(settingDesc.getParasItemValue(PARA_MDI)));

                String title = settingDesc.getParasItemValue(PARA_TITLE);

                if ((title != null) &&
                        (title.length() > 0)) {
                    parentFrame.setMDITitle(title);
                }

                return true;
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException excep) {
            LOGGER.error(excep.getMessage(), excep);

            return false;
        }
    }

    /**
     * Write back all setting changes to the server for future use
     *
     * @throws IOException
     */
    public void writeBackSetting() throws IOException {

        // An existing file is updated in place; otherwise a new one is built under the personal
        // file name with both parameters. IOException is logged and rethrown, other failures are
        // only logged.
        try {

            try {
                CommStyleInfo commStyleInfo = CommStyleManager.getInstance().getCommonStyleFile(SETTING_FILE);

                if (null != commStyleInfo) {
                    DescContainer settingDesc = commStyleInfo.getAreaDescContainer(0).getDescContainer(DESC_MAINFRAME);
                    settingDesc.setParasItem(PARA_MDI, String.valueOf(parentFrame.isMDI()));
                    settingDesc.setParasItem(PARA_TITLE, parentFrame.getMDITitle());
                } else {
                    commStyleInfo = new CommStyleInfo();

                    String absoluteFileName = CommStyleManager.getInstance().getPersonalFullFileName(SETTING_FILE);

                    commStyleInfo.setFileName(absoluteFileName);

                    AreaDescContainer areaDescContainer = new AreaDescContainer();
                    DescContainer descContainer = new DescContainer(DESC_MAINFRAME);

                    PARA mdiPara = new PARA();
                    mdiPara.setName(PARA_MDI);
                    mdiPara.setValue(String.valueOf(parentFrame.isMDI()));

                    PARA titlePara = new PARA();
                    titlePara.setName(PARA_TITLE);
                    titlePara.setValue(parentFrame.getMDITitle());

                    descContainer.addParasItem(mdiPara);
                    descContainer.addParasItem(titlePara);

                    areaDescContainer.addDescContainer(descContainer);
                    commStyleInfo.addAreaDescContainer(areaDescContainer);
                }

                CommStyleManager.getInstance().writeToServer(commStyleInfo);
            } catch (IOException ex) {
                LOGGER.trace(ex.getMessage(), ex);

                throw ex;
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
    }

    public void horiTileWindows() {
        // Same tiling mode as tileWindows.
        desktopPane.tileInternalFrames(0);
    }

    /**
     * @deprecated see parentFrame.closeWindow()
     */
    @Deprecated
    public void closeWindow() {
        parentFrame.closeWindow();
    }

    public void vertTileWindows() {
        desktopPane.tileInternalFrames(1);
    }

    public void selectNextFrame() {
        Action action = null;
        // Delegates to the desktop's own action of that name; nothing happens if the action map
        // lacks it.
        JDesktopPane desktop = desktopPane;

        if (null != desktop) {
            action = desktop.getActionMap().get("selectNextFrame");
        }

        if (null != action) {
            action.actionPerformed(new ActionEvent(desktop, ActionEvent.ACTION_PERFORMED, "selectNextFrame"));
        }
    }

    public void selectPreviousFrame() {
        Action action = null;
        JDesktopPane desktop = desktopPane;

        if (null != desktop) {
            action = desktop.getActionMap().get("selectPreviousFrame");
        }

        if (null != action) {
            action.actionPerformed(new ActionEvent(desktop, ActionEvent.ACTION_PERFORMED, "selectPreviousFrame"));
        }
    }

    protected void removeMenuItem(WindowManagerCheckBoxMenuItem item) {

        // After removal one overflow entry is promoted if the list dropped to eight. With more
        // than nine entries left it goes before otherItem; with exactly nine otherItem is removed
        // and the entry appended at the end.
        if (null == item) {
            return;
        }

        MenuManager menuManager = parentFrame.getMenuManager();
        JMenu windowMenu = menuManager.getMenu(MAIN_MENU_DESC, WINDOW_MENU_DESC);
        menuManager.removeMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, item);

        menuItemList.removeElement(item);
        menuItemGroup.removeElement(item);

        WindowManagerCheckBoxMenuItem itemFromMore = null;
        int pos = this.getFirstItemFromMore();

        if (pos != -1) {
            itemFromMore = (WindowManagerCheckBoxMenuItem) menuItemGroup.get(pos);
        }

        if (itemFromMore == null) {
            return;
        }

        if ((menuItemGroup.size() > MAX_LIST_COUNT) && (menuItemList.size() == 8) && (null != windowMenu)) {
            windowMenu.insert(itemFromMore, windowMenu.getItemCount() - 1);
            menuItemList.addElement(itemFromMore);
        } else if ((menuItemGroup.size() == MAX_LIST_COUNT) && (menuItemList.size() == 8)
                && (null != windowMenu)) {
            menuManager.removeMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, otherItem);

            windowMenu.insert(itemFromMore, windowMenu.getItemCount());
            menuItemList.addElement(itemFromMore);
        }

        updateMenuItemTitle();
    }

    private int getFirstItemFromMore() {
        // Returns the index of the last group entry not in the shown list, because later matches
        // overwrite pos, or -1 when every entry is shown.
        int pos = -1;
        int groupSize = menuItemGroup.size();

        for (int index = 0; index < groupSize; index++) {

            if (!menuItemList.contains(menuItemGroup.elementAt(index))) {
                pos = index;
            }
        }

        return pos;
    }

    public void printActivateWindow() {
        // The boolean from print() is only logged; a null active window ends the call.
        InternalFrame activeWindow = (InternalFrame) getActiveWindow();

        if (activeWindow == null) {
            LOGGER.trace("Active window is null");

            return;
        }

        boolean print = activeWindow.print();

        if (false == print) {
            //print command failed !!
            LOGGER.debug("value from print() is false");
        }
    }

    public void previewActivateWindow() {
        // As printActivateWindow, but calls printPreview().
        InternalFrame activeWindow = (InternalFrame) getActiveWindow();

        if (activeWindow == null) {
            LOGGER.trace("Active window is null");

            return;
        }

        boolean printPreview = activeWindow.printPreview();

        if (false == printPreview) {
            //print preview command failed !!
            LOGGER.debug("value from printPreview() is false");
        }
    }

    public void pageSetupActivateWindow() {
        // Opens page setup for the active frame; a null active window is logged and ignored.
        InternalFrame activeWindow = (InternalFrame) getActiveWindow();

        if (activeWindow == null) {
            LOGGER.trace("Active window is null");

            return;
        }

        activeWindow.setupPage();
    }

    public boolean closeAllWindowsWithCheck() {
        // Stops at the first busy frame and shows its message, directly on the event thread or
        // posted there otherwise, and then returns false. External JFrames are disposed in every
        // case; internal frames are not closed here.
        boolean retValue = true;

        JInternalFrame[] frames = this.getAllFrames();

        if ((null != frames) && (frames.length > 0)) {

            for (int i = 0; i < frames.length; i++) {

                if (((InternalFrame) frames[i]).isBusy()) {
                    LOGGER.debug(frames[i].getTitle() + " internalFrame is busy.");

                    final String busyMsg =
                            ((InternalFrame) frames[i]).getBusyMessage();

                    if (SwingUtilities.isEventDispatchThread()) {
                        OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(),
                                busyMsg, 1);
                    } else {
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(),
                                        busyMsg, 1);
                            }
                        });
                    }

                    retValue = false;

                    break;
                }
            }
        }

        // The keys are copied first because disposing a JFrame runs its listeners, which remove
        // entries from windowMenuFrameMap.
        Set frameSet = new HashSet(windowMenuFrameMap.keySet());

        for (Iterator iter = frameSet.iterator(); iter.hasNext();) {
            JFrame jFrame = (JFrame) iter.next();
            jFrame.dispose();
        }

        return retValue;
    }

    /**
     * 客户端可关闭内部框数
     *
     * @return
     */
    public int getClosableWindowCount() {
        // Counts desktop frames only; a frame counts when closable, not a dialog, and not a busy
        // InternalFrame.
        int count = 0;

        JInternalFrame[] frames = desktopPane.getAllFrames();

        if ((null != frames) && (frames.length > 0)) {

            for (int i = 0; i < frames.length; i++) {

                if (frames[i].isClosable() &&
                        !(frames[i] instanceof InternalDialog) &&
                        (!(frames[i] instanceof InternalFrame) ||
                                !(((InternalFrame) frames[i]).isBusy()))) {
                    ++count;
                }
            }
        }

        return count;
    }

    public void closeOtherWindows(InternalFrame frame) {
        // Closes each closable, non-busy InternalFrame on the desktop other than the given one;
        // failures are logged per frame.
        JInternalFrame[] frames = desktopPane.getAllFrames();

        if ((null != frames) && (frames.length > 0)) {

            for (int i = 0; i < frames.length; i++) {

                if (frames[i].isClosable() &&
                        !(CommonUtil.isEquals(frames[i], frame)) &&
                        (frames[i] instanceof InternalFrame) &&
                        !(((InternalFrame) frames[i]).isBusy())) {
                    InternalFrame iviewFrame = (InternalFrame) frames[i];

                    try {

                        try {
                            boolean closed = closeWindow(iviewFrame.getWindowId());

                            if (!closed) {
                                LOGGER.error("Can't close window:" + iviewFrame.getTitle());
                            }
                        } catch (Exception ex) {
                            throw new ImapClientException(ex);
                        }
                    } catch (ImapClientException ex) {
                        LOGGER.error(ex.getMessage(), ex);
                    }
                }
            }
        }
    }

    public INavigationHistory getNavigationHistory() {
        return this.navigationHistory;
    }

    public String getActiveFrameTitle(int windowID) {
        // Titles over 50 characters are cut to their first 50; an unknown id is logged and gives
        // null.
        InternalFrame activeFrame = (InternalFrame) internalFrameStore.get(Integer.valueOf(windowID));

        if (null != activeFrame) {
            String frameTitle = activeFrame.getTitle();
            int titleSize = frameTitle.length();

            if (titleSize > 50) {
                return frameTitle.substring(0, 50);
            }

            return activeFrame.getTitle();
        }

        LOGGER.error("The Frame denoted by WindowId " + windowID + " does not exist");

        return null;
    }

    public void setFullScreenPasswordProtected(boolean passwordProtected) {
        this.fullScreenPasswordProtected = passwordProtected;
    }

    public boolean isFullScreenPasswordProtected() {
        return fullScreenPasswordProtected;
    }

    public void setFullScreenLock(boolean enableFullScreenLock) {
        this.fullScreenLock = enableFullScreenLock;
    }

    public boolean isFullScreenLockEnabled() {
        return this.fullScreenLock;
    }

    @Override
    public boolean preLogout() {
        // The first frame that refuses ends the check and returns false; frames that are not
        // InternalFrame never refuse.
        JInternalFrame[] frames = this.getAllFrames();

        if ((null != frames) && (frames.length > 0)) {

            for (int i = 0; i < frames.length; i++) {

                if ((frames[i] instanceof InternalFrame) &&
                        //Let the internal frame determine if it can be logged out
                        !(((InternalFrame) frames[i]).preLogout())) {
                    return false;
                }
            }
        }

        return true;
    }

    public void updateActiveApPFrame(String appID, InternalFrame frame) {
        activeAPPframes.put(appID, frame);
    }

    public InternalFrame getActiveAppFrame(String appID) {
        return activeAPPframes.get(appID);
    }

    public void refreshAppWindowMenus() {
        // The overflow entry is removed and re-added only when more than nine entries exist; then
        // every map entry is removed and shown entries are reinserted before otherItem. Otherwise
        // shown entries are re-added in list order; two check entries copy the base menu.
        MenuManager menuManager = parentFrame.getMenuManager();

        JMenu windowMenu = (JMenu) menuManager.getMenu(MAIN_MENU_DESC, WINDOW_MENU_DESC);

        if (null != windowMenu) {

            final int size = menuItemList.size();
            menuManager.removeMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, otherItem);

            if (id_MenuItem_Map.size() > MAX_LIST_COUNT) {
                menuManager.addMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, otherItem);

                Iterator<WindowManagerCheckBoxMenuItem> it = id_MenuItem_Map.values().iterator();

                while (it.hasNext()) {
                    JMenuItem item = it.next();
                    menuManager.removeMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, item);
                }
            }

            for (int i = 0; i < size; i++) {
                WindowManagerCheckBoxMenuItem item = (WindowManagerCheckBoxMenuItem) menuItemList.get(i);

                if (id_MenuItem_Map.size() > MAX_LIST_COUNT) {
                    menuManager.removeMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, item);
                    windowMenu.insert(item, windowMenu.getItemCount() - 1);
                } else {
                    menuManager.removeMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, item);
                    menuManager.addMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, item);
                }
            }
        }

        MenuManager baseMenuManager = ApplicationLauncher.getBaseMenuManager();

        if (null != baseMenuManager) {
            Component menuItem = menuManager.getMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, SHOW_MESSAGE_AREA_MENU);
            Component bassemenuItem = baseMenuManager.getMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, SHOW_MESSAGE_AREA_MENU);

            if ((menuItem instanceof AppCheckboxMenuItem) && (bassemenuItem instanceof AppCheckboxMenuItem)) {
                menuItem.setEnabled(bassemenuItem.isEnabled());
                menuItem.setVisible(bassemenuItem.isVisible());
                ((AppCheckboxMenuItem) menuItem).setSelected(((AppCheckboxMenuItem) bassemenuItem).isSelected());
            }

            menuItem = menuManager.getMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, SHOW_WINDOW_TAB_MENU);
            bassemenuItem = baseMenuManager.getMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, SHOW_WINDOW_TAB_MENU);

            if ((menuItem instanceof AppCheckboxMenuItem) && (bassemenuItem instanceof AppCheckboxMenuItem)) {
                menuItem.setEnabled(bassemenuItem.isEnabled());
                menuItem.setVisible(bassemenuItem.isVisible());
                ((AppCheckboxMenuItem) menuItem).setSelected(((AppCheckboxMenuItem) bassemenuItem).isSelected());
            }
        }
    }

    private void readThresholdValue() {

        // Values below 80 are raised to 80. Example: "60" gives 80 and "90" gives 90. A
        // non-numeric value leaves threshold at 0, which disables the check.
        CommStyleInfo styleInfo = CommStyleManager.getInstance().getCommonStyleFile(
                "conf/mainfrm/jvmthreshold", false);

        if (null != styleInfo) {
            String itemValue = styleInfo.getParasItemValue("memorythreshold", "HeapPercent"); // as the heap parameter

            if ((null != itemValue) &&
                    !(itemValue.equals("100"))) { // 100 leaves the threshold check disabled
                try {
                    threshold = Integer.parseInt(itemValue);

                    if (threshold < MINIMUM_THRESHOLD) {
                        threshold = MINIMUM_THRESHOLD;
                    }
                } catch (NumberFormatException ex) {
                    LOGGER.trace("The heap rate value should be  integer");
                }
            }
        }
    }

    /**
     * 设置标题顺序，只能是0或1
     */
    public void setTitleSequence(int seq) {

        // Only 0 and 1 are accepted; any other value is logged and the current sequence kept.
        if ((seq == 0) || (seq == 1)) {
            titleSeq = seq;
            LOGGER.info("The title sequence is updated to " + seq);
        } else {
            LOGGER.info("The title sequence should be either 0 or 1");
        }
    }

    public int getTitleSequence() {
        return titleSeq;
    }

    public static void setWindowSeparationSupport(boolean isSupported) {
        windowSeparationSupported = isSupported;
    }

    public static boolean isWindowSeparationSupported() {
        return windowSeparationSupported;
    }

    public void setWindowSeparateByDefault(boolean needSeparate) {
        this.separteWindowWhileOpen = needSeparate;
    }

    public boolean isWindowSeparateWhileOpen() {
        return this.separteWindowWhileOpen;
    }

    public int registerWindowWithSeparationSupport(InternalFrame frame) {
        // The frame is registered first, then marked for separation when the static flag is on. If
        // opening separated is the default, a visible separate window is restored and raised,
        // otherwise the frame is moved into a new one.
        int registerWindow = registerWindow(frame);

        if (isWindowSeparationSupported()) {
            frame.setNeedSeparatedWindow(true);

            if (isWindowSeparateWhileOpen()) {
                SeparatedWindow separateWindow = frame.getSeparatedWindow();

                if ((null != separateWindow) && separateWindow.isVisible()) {

                    if (separateWindow.getState() == Frame.ICONIFIED) {
                        separateWindow.setState(Frame.NORMAL);
                    }

                    separateWindow.toFront();
                } else {
                    openFrameInNewWindow(frame);
                }
            }
        }

        return registerWindow;
    }

    public JInternalFrame[] getAllFrames() {

        // Without separated frames only desktop frames are returned; otherwise desktop frames come
        // first, then separated ones. Hidden frames are in neither source.
        if (this.openWindowIds.isEmpty()) {
            return this.desktopPane.getAllFrames();
        }

        JInternalFrame[] desFrames = desktopPane.getAllFrames();
        JInternalFrame[] openedFrames = this.getAllSeparatedWindows();
        int desLength = desFrames.length;
        int oFLength = openedFrames.length;

        JInternalFrame[] frames = new JInternalFrame[
                desLength + oFLength];
        System.arraycopy(desFrames, 0, frames, 0, desLength);
        System.arraycopy(openedFrames, 0, frames, desLength,
                oFLength);

        return frames;
    }

    public JInternalFrame[] getAllSeparatedWindows() {
        // The array is sized to openWindowIds; ids no longer stored leave null slots at the end.
        JInternalFrame[] openFrames = new InternalFrame[this.openWindowIds.size()];

        if (!this.openWindowIds.isEmpty()) {

            Iterator iterator = this.openWindowIds.iterator();
            int index = -1;

            while (iterator.hasNext()) {
                Integer next = (Integer) iterator.next();

                JInternalFrame frame = (JInternalFrame) this.internalFrameStore.get(next);

                if (null != frame) {
                    ++index;
                    openFrames[index] = frame;
                }
            }
        }

        return openFrames;
    }

    public void removeOpenWindow(int windowId) {
        // The int is boxed, so this removes the id value from the set.
        openWindowIds.remove(windowId);
    }

    public void registerInternalFrameListener(InternalFrameListener listener) {

        // Null listeners are ignored; the same listener added twice is notified twice.
        if (null != listener) {
            LOGGER.debug("adding internalframe listener" + listener.hashCode());
            this.productListeners.add(listener);
        }
    }

    public void unRegisterInternalFrameListener(InternalFrameListener listener) {

        if (null != listener) {
            LOGGER.debug("removing internalframe listener" + listener.hashCode());
            this.productListeners.remove(listener);
        }
    }

    /**
     * Null listeners are ignored; each added listener receives every frame property change after
     * the manager's own handling.
     */
    public void registerPropertyChangeListener(PropertyChangeListener listener) {

        if (null != listener) {
            LOGGER.debug("adding propertychangelistener" + listener.hashCode());
            this.productPropertyListeners.add(listener);
        }
    }

    public void unRegisterPropertyChangeListener(PropertyChangeListener listener) {

        if (null != listener) {
            LOGGER.debug("removing PropertyChange listener" + listener.hashCode());
            this.productPropertyListeners.remove(listener);
        }
    }

    private void notifyInternalFrameEvent(InternalFrameEvent e, InternalFrameEventID id) {
        // The size is read once before the loop, and each event id maps to the matching
        // InternalFrameListener method.
        int size = this.productListeners.size();

        for (int i = 0; i < size; i++) {
            InternalFrameListener listener = this.productListeners.get(i);

            if (null != listener) {

                switch (id) {
                    case activated:
                        listener.internalFrameActivated(e);
                        break;

                    case closed:
                        listener.internalFrameClosed(e);
                        break;

                    case closing:
                        listener.internalFrameClosing(e);
                        break;

                    case iconified:
                        listener.internalFrameIconified(e);
                        break;

                    case deiconified:
                        listener.internalFrameDeiconified(e);
                        break;

                    case deactivated:
                        listener.internalFrameDeactivated(e);
                        break;

                    case opened:
                        listener.internalFrameOpened(e);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void notifyPropertyChangeEvent(PropertyChangeEvent e) {
        // The size is read once, and null entries are skipped.
        int size = this.productPropertyListeners.size();

        for (int i = 0; i < size; i++) {
            PropertyChangeListener listener = this.productPropertyListeners.get(i);

            if (null != listener) {
                listener.propertyChange(e);
            }
        }
    }

    /**
     * Internal event kinds used to route forwarded events to the matching InternalFrameListener
     * method.
     */
    private enum InternalFrameEventID {
        activated, closing, closed, iconified, deiconified, opened, deactivated;
    }
}
