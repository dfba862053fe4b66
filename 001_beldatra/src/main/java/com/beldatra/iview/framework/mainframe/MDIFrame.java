/*
 * Builds the client's main window: a JFrame whose content pane holds a split panel with left tabs,
 * a center desktop of internal frames and a bottom output area, plus an optional toolbar, status
 * bar and window tab bar. jbInit creates the panels, the button box and the listeners that the
 * manager setters later wire in. Maximize and restore events from the window manager reach
 * updateCoolbar, which shows the menu-bar button box and feeds extendTitle into a title rebuilt
 * from server, prefix, extended and suffix parts. A toolkit-wide AWT listener and a timer shrink
 * Swing's double buffer after idle time and restore it on input.
 */
package com.beldatra.iview.framework.mainframe;

import com.beldatra.iview.commstyle.commini.MenuBar;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.gui.AppRoundButton;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.outputmanagement.OutputManager;
import com.beldatra.iview.framework.statusbarmanagement.StatusBarManager;
import com.beldatra.iview.framework.systemsettingsmanagement.treetype.SettingDialog;
import com.beldatra.iview.framework.systemsettingsmanagement.treetype.SettingHandler;
import com.beldatra.iview.framework.terminalmanagement.TerminalManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.util.ResourceAdapter;
import com.beldatra.iview.framework.windowmanagement.IDesktopListener;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.framework.windowmanagement.basedialog.CustomDialogManager;
import com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedManager;
import com.beldatra.iview.templates.statusbar.StatusBar;
import com.beldatra.iview.templates.textfield.IntegerTextField;
import com.beldatra.iview.templates.utils.timer.IviewSwingTimer;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.adapter.LayoutButton;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import com.beldatra.mdi.DefaultExternalContainer;
import com.beldatra.mdi.ExtendedWindow;
import com.beldatra.mdi.ExternalContainer;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.Transient;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * a MDI frame in iview.
 * 
 */
public class MDIFrame extends JFrame {
    /** Default serial version ID. */
    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(MDIFrame.class, "IVIEW");
    /**
     * The key hooks are static, so createKeyEventDispatchers builds each one once for the class
     * and cleanupWhileOSGIExit removes the same objects that were registered. They are null until
     * the first jbInit and become null again after cleanup.
     */
    private static KeyEventPostProcessor pressKeyProcessor = null;
    private static KeyEventDispatcher keyEventDispatcher = null;
    private static KeyEventPostProcessor pressKeyProcessorForCtrlF4 = null;

    /**
     * Free widths, in pixels, that the menu bar must have right of its last visible menu to fit
     * the button box when the box holds three, two or one components. Below the matching value,
     * setBoxContainerWidth widens the box to a full second row.
     */
    private static final int MIN_BOXCONTAINER_WIDTH_3 = 68;
    private static final int MIN_BOXCONTAINER_WIDTH_2 = 47;
    private static final int MIN_BOXCONTAINER_WIDTH_1 = 26;
    /**
     * Separator between title parts. The title builders also search for its last occurrence to cut
     * a trailing one.
     */
    private static final String DASH_SAPARATOR = " - ";

    //Timer that clears the image buffer after the frame has not been used for 1hr.
    private static BuffercleanTimer timer = null;
    /**
     * Registered with the default Toolkit at most once, guarded by the null check in jbInit. It
     * therefore receives key, mouse, motion and window events from every window of the process,
     * not only this frame.
     */
    private static AWTEventListener bufferListener = null;
    /**
     * Master JDesktopPane that holds all of the single-instance application's
     * windows.
     */
    JDesktopPane desktop = null;

    /** The Left Panel under the Menu Bar. */
    JTabbedPane m_leftTabPane = new JTabbedPane();
    /** The Window Manager instance. */
    private transient WindowManager windowManager = null;
    /** The Toolbar Manager instance. */
    private transient ToolbarManager toolbarManager = null;
    /** The Output Manager instance. */
    private transient OutputManager outputManager = null;
    /** The Menu Manager instance. */
    private transient MenuManager menuManager = null;
    /** The Status Bar Manager instance. */
    private transient StatusBarManager statusBarManager = null;
    /** The application window. */
    private ApplicationWindow window = null;
    /** Whether the frame size has been adjusted. */
    private boolean frameSizeAdjusted = false;
    /** The box container of the toolbar. */
    private LayoutButtonBoxEx boxContainer = null;
    /** The toolbar panel. */
    private JPanel toolBarPanel = null;
    /** The toolbar panel used in application style. */
    private JPanel portalToolBarPanel = null;
    /** The status bar panel. */
    private JPanel statusBarPanel = null;
    /** The base title. */
    private String baseTitle = null;
    /** The extended title. */
    private String extendTitle = null;
    /** The application title. */
    private String appTitle = "";
    /** The title before login. */
    private String beforeLoginTitle = null;
    /** The window panel. */
    private JPanel windowPanel = new JPanel();
    /** The window tabbed manager. */
    private transient WindowTabbedManager windowTabbedManager = null;
    /** The main panel. */
    private AdvanceSplitPane mainPanel = new AdvanceSplitPane();
    /** The box container width. */
    private volatile int boxContainerWidth = 0;
    /** The state of the cursor. */
    private int cursorState = 0;
    /** The prefix of the title. */
    private String prefixIPAddress = null;
    /** The suffix of the title. */
    private String postfixIPAddress = null;
    /** The MouseListener instance. */
    private MouseListener boxListener = null;
    /** The RootPaneFocusListener instance. */
    private transient FocusListener rootPaneFocusListener = null;
    /** The <code>MDIFrameDesktopListener</code> instance. */
    private transient MDIFrameDesktopListener desktopListener = null;
    //Time for clearing volatileImage.
    private int bufferCleanTime = 60 * 60 * 1000;

    /**width of JrootPane when buffer was created*/
    private int doubleBufferWidth = 500;

    /** height of JrootPane when buffer was created */
    private int doubleBufferHeight = 500;

    //when key and mouse pressed then this time will reset
    private long lastDeactiveTime = 0;

    /**
     * Starts as an empty string, which getServerName treats as not looked up yet. After the first
     * lookup it holds the value found or null.
     */
    private String serverName = "";
    /**
     * Creates an iview MDIFrame class based on parent class
     * <code>JFrame</code>.
     * 
     * @param title
     *            the title of the MDIFrame
     */
    public MDIFrame(String title) {
        // baseTitle keeps the constructor title as the part that the title builders place before
        // or after the server, prefix and suffix parts. The help key is registered on this frame's
        // root pane with a fixed topic.
        super(title);
        this.baseTitle = title;
        HelpManager.getInstance().enableHelpKey(getRootPane(), "topics_welcome_p_welcome");
    }

    /** The Rectangle in which the MainFrame will be remembered for restore **/
    private Rectangle restoreSize = new Rectangle(150, 150, 600, 500);

    /**
     * get the restore window size for the main frame of Client
     * 
     * @return the Rectangle in which the MainFrame will be remembered for
     *         restore
     */
    public Rectangle getRestoreSize() {
        // Holds the default 150,150 600x500 until the restore-bounds listener added in jbInit
        // records the frame's bounds. It records them only while the frame is in NORMAL state and
        // decorated, and for moves only when x and y are not negative.
        return restoreSize;
    }

    /**
     * Set the title of the iView main frame.
     */
    public void updateTitle() {
        // Title building reads Swing state, so a call from another thread is re-posted and runs
        // again on the EDT. On the EDT the title is rebuilt at once.
        if (SwingUtilities.isEventDispatchThread()) {
            updateTitleInEDT();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    updateTitle();
                }
            });
        }
    }

    /**
     * Builds the frame title from parts, and the window manager's title sequence picks the order.
     * With sequence 0 the parts come first and the base title last: server S, prefix P and base B
     * give S - P - B. With any other sequence the base leads, and the trailing separator is cut
     * after the parts. A mini client leaves the base title out in both orders and cuts the
     * trailing separator instead. Without a window manager the sequence stays 0.
     */
    private void updateTitleInEDT() {
        StringBuffer tempTitle = new StringBuffer(16);
        int titleSequence = 0;
        WindowManager wmgr = FrameworkUtilities.getWindowManager();
        if (null != wmgr) {
            titleSequence = wmgr.getTitleSequence();
        }
        if (titleSequence == 0) {
            calculateTitle(tempTitle);
            if (null != Main.instance() && Main.instance().isMiniClient()) {
                // Without a base title the text ends in a separator whenever any part was present,
                // so the last separator is cut. lastIndexOf returns -1 when nothing was appended,
                // and the text is then left as is.
                int index = tempTitle.lastIndexOf(DASH_SAPARATOR);
                if (index != -1) {
                    tempTitle.delete(index, index + 2);
                }
            } else {
                tempTitle.append(baseTitle);
            }
        } else {
            if (null != Main.instance() && Main.instance().isMiniClient()) {
            } else {
                tempTitle.append(baseTitle).append(DASH_SAPARATOR);
            }
            calculateTitle(tempTitle);
            // Every appended piece ends in a separator here, so the last one found is the trailing
            // one. When nothing at all was appended the index is -1 and the text is left
            // unchanged.
            int index = tempTitle.lastIndexOf(DASH_SAPARATOR);
            if (index != -1) {
                tempTitle.delete(index, index + 2);
            }
        }
        setTitleInEDT(tempTitle.toString());
    }

    /**
     * Appends the server name, prefix, extended title and suffix in that order, each followed by
     * the separator. Null or empty server, prefix and suffix values are skipped. extendTitle is
     * skipped only when null, so an empty extended title still adds a lone separator. The method
     * returns the same buffer it was given.
     */
    private StringBuffer calculateTitle(StringBuffer tempTitle) {
        // On its first call, getServerName may scan the runtime arguments.
        String currentServerName = getServerName();
        if (null != currentServerName && !currentServerName.isEmpty()) {
            tempTitle.append(currentServerName).append(DASH_SAPARATOR);
        }
        if (null != prefixIPAddress && !prefixIPAddress.isEmpty()) {
            tempTitle.append(prefixIPAddress).append(DASH_SAPARATOR);
        }
        if (null != extendTitle) {
            tempTitle.append(extendTitle).append(DASH_SAPARATOR);
        }
        if (null != postfixIPAddress && !postfixIPAddress.isEmpty()) {
            tempTitle.append(postfixIPAddress).append(DASH_SAPARATOR);
        }
        return tempTitle;
    }


    /**
     * Title for a window shown outside the frame: server and prefix each followed by a separator,
     * then the suffix with no separator. The extended and base titles are not part of it. With
     * only a prefix P the result is "P - ", and with nothing set it is an empty string.
     */
    public String getTitleForSeparatedWindow() {
        StringBuilder tempTitle = new StringBuilder();
        String currentServerName = getServerName();
        if (null != currentServerName && !currentServerName.isEmpty()) {
            tempTitle.append(currentServerName).append(DASH_SAPARATOR);
        }
        if (null != prefixIPAddress && !prefixIPAddress.isEmpty()) {
            tempTitle.append(prefixIPAddress).append(DASH_SAPARATOR);
        }
        if (null != postfixIPAddress && !postfixIPAddress.isEmpty()) {
            tempTitle.append(postfixIPAddress);
        }
        return tempTitle.toString();
    }

    /**
     * Set the title of the iView main frame to the baseTitle.
     * 
     * @param title
     *            - String base title.
     */
    public void setBaseTitle(String title) {
        // Only stores the value. The visible title changes on the next updateTitle.
        baseTitle = title;
    }

    /**
     * Set title on MDI Frame .
     * 
     * @param title
     *            - MDI title.
     */
    public void setMDITitle(String title) {
        // A null title leaves both the visible title and baseTitle unchanged.
        if (null  == title) {
            return;
        }
        // The title is trimmed once and captured, so the re-posted call sees the same text.
        final String lTitle = title.trim();
        if (SwingUtilities.isEventDispatchThread()) {
            setMDiTiTleInEDT(lTitle);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    setMDITitle(lTitle);
                }
            });
        }
        // baseTitle is stored right away on the calling thread, even when the visible title is set
        // only later on the EDT. The re-posted call stores the same trimmed value again.
        this.baseTitle = lTitle;
    }

    /**
     * Uses the same ordering as updateTitleInEDT, but with the given title in place of baseTitle.
     * An empty title is treated like the mini-client case: sequence 0 cuts the trailing separator,
     * and other sequences leave out the leading title. It calls setTitle directly because it runs
     * only on the EDT.
     */
    private void setMDiTiTleInEDT(String title) {
        StringBuffer tempTitle = new StringBuffer();
        int titleSequence = 0;
        WindowManager wmgr = FrameworkUtilities.getWindowManager();
        if (null != wmgr) {
            titleSequence = wmgr.getTitleSequence();
        }
        if (titleSequence == 0) {
            calculateTitle(tempTitle);
            if (title.isEmpty()) {
                int index = tempTitle.lastIndexOf(DASH_SAPARATOR);
                if (index != -1) {
                    tempTitle.delete(index, index + 2);
                }
            } else {
                tempTitle.append(title);
            }
        } else {
            if (!title.isEmpty()) {
                tempTitle.append(title).append(DASH_SAPARATOR);
            }
            calculateTitle(tempTitle);
            int index = tempTitle.lastIndexOf(DASH_SAPARATOR);
            if (index != -1) {
                tempTitle.delete(index, index + 2);
            }
        }
        setTitle(tempTitle.toString());
    }

    /**
     * 
     * @deprecated Use
     *             {@link #setIViewTitle(String, boolean)} with isPrefix = true
     * 
     *             SetPrefix TitleBar.
     * @param prefix
     *            - prefix title.
     */
    @Deprecated
    public void setPrefixTitle(String prefix) {
        // Delegates, so prefix updates share the null check, trimming and title refresh of
        // setIViewTitle.
        setIViewTitle(prefix, true);
    }

    /**
     * 
     * @deprecated Use
     *             {@link #setIViewTitle(String, boolean)} with isPrefix = false
     * 
     *             SetSuffix TitleBar.
     * @param suffix
     *            - suffix title.
     */
    @Deprecated
    public void setSuffixTitle(String suffix) {
        // Delegates, so suffix updates share the null check, trimming and title refresh of
        // setIViewTitle.
        setIViewTitle(suffix, false);
    }

    /**
     * SetSuffix and prefix to TitleBar.
     * 
     * @param iviewTitle
     *            the iviewTitle
     * @param isPrefix
     *            whether status should be set to prefix
     */
    public synchronized void setIViewTitle(String iviewTitle, boolean isPrefix) {
        // Synchronized, so concurrent prefix and suffix updates do not interleave their field
        // writes. The title itself is rebuilt through updateTitle, which moves to the EDT when
        // needed. A null argument is ignored. An empty one clears that part, because
        // calculateTitle skips empty values. Example: setIViewTitle(" HOST ", true) stores "HOST"
        // as the prefix.
        String title = iviewTitle;
        if (null  == title) {
            return;
        }
        title = title.trim();
        if (isPrefix) {
            this.prefixIPAddress = title;
        } else {
            postfixIPAddress = title;
        }
        updateTitle();
    }

    /**
     * get prefix title.
     * @return - prefix title.
     */
    public String getPrefixTitle() {
        // Returns the trimmed prefix as stored. It is null before any prefix is set and after
        // resetTitleOnLogout.
        if (null  == prefixIPAddress) {
            return null;
        }
        return prefixIPAddress;
    }

    /**
     * get suffix title.
     * @return - suffix title.
     */
    public String getSuffixTitle() {
        // Returns the trimmed suffix as stored. It is null before any suffix is set and after
        // resetTitleOnLogout.
        if (null  == postfixIPAddress) {
            return null;
        }
        return postfixIPAddress;
    }

    /**
     * Reset the title of MDi frame to basetitle .
     */
    public void resetTitleOnLogout() {
        // The base title is shown first only when a prefix or suffix had been set. Then all title
        // parts and the server name are cleared. Setting serverName to null rather than empty
        // means getServerName does not scan the runtime arguments again. When setWindowManager
        // recorded a pre-login title, that title becomes both the visible title and the new base
        // title.
        if (prefixIPAddress != null || postfixIPAddress != null) {
            setTitleInEDT(baseTitle);
        }
        prefixIPAddress = null;
        postfixIPAddress = null;
        extendTitle = null;
        serverName = null;
        if (null != beforeLoginTitle) {
            setTitleInEDT(beforeLoginTitle);
            baseTitle = beforeLoginTitle;
        }
    }
    /**
     * Looks up the value after a "-serverName" runtime argument, matched without regard to case.
     * The lookup runs only while serverName is still the empty string it starts with; afterwards
     * the stored value or null is returned as is. The value is taken untrimmed, but an argument
     * that is blank after trimming does not count. If the key is the last argument, reading the
     * next one throws; that exception is wrapped, logged, and the scan runs on to the end.
     */
    private String getServerName() {
        String emptyString="";
        if(null!=serverName && serverName.equals(emptyString)){
            boolean isFound = false;
            String[] args = Main.instance().getRuntimeArgs();
            String key = "-serverName";
            for (int i = 0; i < args.length; i++) {
                try {
                    try {
                        if (args[i].equalsIgnoreCase(key) && args[i+1].trim().length() != 0) {
                            LOGGER.info("servername is found ");
                            serverName = args[i + 1];
                            isFound = true;
                            break;
                        }
                    } catch (Exception ex) {
                        throw new ImapClientException(ex);
                    }
                } catch (ImapClientException ex) {
                    LOGGER.error(ex.getMessage(), ex);
                }
            }
            if (!isFound) {
                serverName = null;
                LOGGER.info("servername is not found ");
            }
        }
        return serverName;
    }
    /**
     * Sets the frame title on the EDT, posting itself there when called from another thread.
     * Unlike updateTitle, it uses the text exactly as given.
     */
    private void setTitleInEDT(final String title) {
        if (SwingUtilities.isEventDispatchThread()) {
            setTitle(title);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    setTitleInEDT(title);
                }
            });
        }
    }

    /**
     * Return the base title.
     * @return - base title.
     */
    public String getMDITitle() {
        return baseTitle;
    }
    /**
     * Pass the Window Tabbed manager.
     *
     * @param windowTabbedManager
     *            the WindowTabbedManager instance
     */
    public void setWindowTabbedManager(WindowTabbedManager windowTabbedManager) {
        this.windowTabbedManager = windowTabbedManager;
    }
    /**
     * GUI enhancement with Tab sheets.
     *
     * @param show
     *            whether the tabbed bar should be shown
     */
    public void showWindowTabbedBar(boolean show) {
        // In full-screen mode the call does nothing, so the tab bar is neither added nor removed.
        // Showing puts the bar at the north of windowPanel and hiding removes it. Iconified frames
        // are then shifted by the bar's preferred height. Errors are wrapped and logged, and the
        // frame is still revalidated.
        if (FrameworkUtilities.isFullScreenMode()) {
            return;
        }
        try {
            try {
                if (windowTabbedManager == null) {
                    LOGGER.debug("WindowTabbedManger is null.");
                    return;
                }
                if (show) {
                    windowPanel.add(windowTabbedManager.getTabbedBar(), BorderLayout.NORTH);
                } else {
                    windowPanel.remove(windowTabbedManager.getTabbedBar());
                }
                if (windowTabbedManager.getTabbedBar() != null && windowManager.getDesktopPane() != null) {
                    int height = windowTabbedManager.getTabbedBar().getPreferredSize().height;
                    resetDesktopIconPosition(height, show);
                }
                // Forces an immediate layout of the frame before the validate and repaint that
                // validateAndRepaint performs.
                getLayout().layoutContainer(this);
                validateAndRepaint();
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
            validateAndRepaint();
        }
    }

    /**
     * Validates and repaints on the EDT. From another thread the work is posted, and any exception
     * there is logged instead of reaching the event queue.
     */
    private void validateAndRepaint() {
        if (SwingUtilities.isEventDispatchThread()) {
            validate();
            repaint();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    try {
                        try {
                            validate();
                            repaint();
                        } catch (Exception e) {
                            throw new ImapClientException(e);
                        }
                    } catch (ImapClientException e) {
                        LOGGER.error(e.getMessage(), e);
                    }
                }
            });
        }
    }

    /**
     * Moves only iconified frames: up by height when the bar is shown, down when it is hidden.
     * Example: with a 24-pixel bar, an icon at y 500 goes to 476 on show and back to 500 on the
     * next hide. Normal and maximized frames are not moved.
     */
    private void resetDesktopIconPosition(int height, boolean show) {
        JInternalFrame[] frames = windowManager.getDesktopPane().getAllFrames();
        if (frames != null && frames.length > 0) {
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].isIcon()) {
                    Rectangle rectangle = frames[i].getDesktopIcon().getBounds();
                    rectangle.y += (show ? -1 : 1) * height;
                    frames[i].getDesktopIcon().setBounds(rectangle);
                }
            }
        }
    }
    /**
     * Pass in a Menu Manager instance.
     * 
     * @param menuManager
     *            the MenuManager instance
     */
    public void setMenuManager(MenuManager menuManager) {
        // The manager is stored in every case, but a mini client gets no menu bar wiring. In
        // application load style, the box mouse listener and the root pane focus listener are
        // removed first. setJMenuBar and initCoolbar add them again, and AWT would otherwise keep
        // two registrations. A null manager removes the menu bar and both listeners.
        this.menuManager = menuManager;
        if (null != Main.instance() && Main.instance().isMiniClient()) {
            return;
        }
        if (this.menuManager != null) {
            if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application) {
                if (null != boxContainer) {
                    boxContainer.removeMouseListener(boxListener);
                }
                getRootPane().removeFocusListener(rootPaneFocusListener);
            }
            getRootPane().revalidate();
            if (null != menuManager.getMenuBar()) {
                this.menuManager.getMenuBar().validate();
            }
            traceMessage("setMenuManager()", "menuBar=" + this.menuManager.getMenuBar());
            // Calls the private no-argument overload, which installs the manager's bar later on
            // the EDT.
            setJMenuBar();
        } else {
            traceMessage("setMenuManager()", "set menuBar to null.");
            resetJMenuBar();
        }
    }

    /**
     * Reset the JMenuBar.
     */
    private void resetJMenuBar() {
        // Clears the frame's menu bar through JFrame.setJMenuBar and detaches the listeners that
        // only serve an installed bar.
        setJMenuBar(null);
        if (null != boxContainer) {
            boxContainer.removeMouseListener(boxListener);
        }
        getRootPane().removeFocusListener(rootPaneFocusListener);
    }

    /**
     * Set the JMenuBar.
     */
    private void setJMenuBar() {
        // Installs the menu bar from menuManager on a later EDT turn, so it uses the manager
        // current when the task runs, not when it was posted. The box container is detached from
        // any old bar first, so initCoolbar appends it to the new bar and registers its mouse
        // listener again. In application style, a left empty border as wide as the round
        // application button's preferred width shifts the menus right. The button is shown and
        // focused unless full-screen mode is on.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (null != boxContainer) {
                    if (null != boxContainer.getParent()) {
                        boxContainer.getParent().remove(boxContainer);
                    }
                }
                if (null != menuManager) {
                    if (null != menuManager.getMenuBar()) {
                        setJMenuBar(menuManager.getMenuBar());
                        if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application) {
                            final AppRoundButton appButton = AppRoundButton.getInstance();
                            getJMenuBar()
                                    .setBorder(BorderFactory.createEmptyBorder(0, appButton.getPreferredSize().width, 0, 0));
                            if (false == ScreenToolKit.getFullScreenFlg() && !appButton.isVisible()) {
                                appButton.setVisible(true);
                                appButton.requestFocus();
                            }
                        } else {
                            getJMenuBar().setBorder(BorderFactory.createEmptyBorder());
                        }
                        initCoolbar();
                        // Recomputes the box width once the box is in the bar. false leaves the
                        // bar's preferred size untouched.
                        setBoxContainerWidth(false);
                        getJMenuBar().revalidate();
                        getJMenuBar().repaint();
                    }
                }
            }
        });
        // Added at once on the calling thread, before the posted task runs.
        getRootPane().addFocusListener(rootPaneFocusListener);
    }

    /**
     * Measures the space right of the last visible menu and stores in boxContainerWidth how wide
     * the button box may be. The search starts at getMenuCount() - 2, skipping the final
     * component, which initCoolbar appends as the box. If the buttons are visible and the free
     * space is below the minimum for the box's component count, the box spans the bar from the
     * first menu's x, and its bottom moves one menu height lower. Example: bar 800 wide, last menu
     * ending at 760, three components: 40 < 68, so the box spans to the bar's end.
     */
    private void setBoxContainerWidth(boolean isBoxWidth) {
        JMenuBar menuBar = getRootPane().getJMenuBar();
        if (null != menuBar) {
            menuBar.validate();
            menuBar.repaint();
            int MenuCount = menuBar.getMenuCount();
            JMenu lastMenu = null;
            JMenu firstMenu = null;
            if (MenuCount >= 2) {
                lastMenu = menuBar.getMenu(MenuCount - 2);
                int tempMenuCount = MenuCount - 2;
                // Walk back to the last visible menu
                while (null != lastMenu && false == lastMenu.isVisible()) {
                    // The helper returns the same menu once the index reaches 1, so comparing it
                    // with the previous menu stops the walk. A null result, from a component that
                    // is not a JMenu, also ends the loop, and the method then returns.
                    JMenu previousMenu = lastMenu;
                    lastMenu = checkTempMenuCountAndSetLastMenu(menuBar, lastMenu, tempMenuCount);
                    tempMenuCount--;
                    if (lastMenu == previousMenu) {
                        break;
                    }
                }
                firstMenu = menuBar.getMenu(0);
            }
            // With fewer than two components, or when the search ends on null, nothing is measured
            // and boxContainerWidth keeps its earlier value.
            if (lastMenu == null) {
                return;
            }

            final int lastMenuEndX = lastMenu.getLocation().x + lastMenu.getSize().width;
            final int lastMenuEndY = lastMenu.getLocation().y + lastMenu.getSize().height;
            final int menuBarFitWidth = menuBar.getWidth();
            final int menuBarLeftWidth = menuBarFitWidth - lastMenuEndX;

            int boxContainerEndY = lastMenuEndY;
            final int firstMenuX = firstMenu.getLocation().x;
            if (boxContainer.isButtonVisible() && boxContainer.getComponentCount() == 3
                    && menuBarLeftWidth < MIN_BOXCONTAINER_WIDTH_3) {
                boxContainerWidth = menuBarFitWidth - firstMenuX;
                boxContainerEndY += lastMenu.getSize().height;
            } else if (boxContainer.isButtonVisible() && boxContainer.getComponentCount() == 2
                    && menuBarLeftWidth < MIN_BOXCONTAINER_WIDTH_2) {
                boxContainerWidth = menuBarFitWidth - firstMenuX;
                boxContainerEndY += lastMenu.getSize().height;
            } else if (boxContainer.isButtonVisible() && boxContainer.getComponentCount() == 1
                    && menuBarLeftWidth < MIN_BOXCONTAINER_WIDTH_1) {
                boxContainerWidth = menuBarFitWidth - firstMenuX;
                boxContainerEndY += lastMenu.getSize().height;
            } else {
                boxContainerWidth = menuBarLeftWidth;
            }
            // Only updateMenuBarHeight passes true. The bar's preferred height is then set to the
            // box bottom, so a second row becomes visible.
            checkBoxWidthAndSetSizeForMenuBar(isBoxWidth, menuBar, boxContainerEndY);

            menuBar.revalidate();
            menuBar.repaint();
        }
    }

    /**
     * Fixes the bar's preferred size to the frame width and the computed box bottom, but only when
     * asked and not in full-screen mode. Example: frame 1024 wide, last menu at y 0 with height
     * 20, wrapped box: the preferred size becomes 1024x40. Otherwise the bar keeps whatever
     * preferred size it had.
     */
    private void checkBoxWidthAndSetSizeForMenuBar(boolean isBoxWidth, JMenuBar menuBar, int boxContainerEndY) {
        final boolean isBoxWidthAndNoFullScreen = isBoxWidth && false == ScreenToolKit.getFullScreenFlg();
        if (isBoxWidthAndNoFullScreen) {
            menuBar.setPreferredSize(new Dimension((int) getSize().getWidth(), boxContainerEndY));
        }
    }

    /**
     * Steps one index back from tempMenuCount while it is above 1, and at 1 or below returns the
     * menu it was given. The caller reads that repeat as the end of the walk. Example: from index
     * 4 it returns menu 3.
     */
    private JMenu checkTempMenuCountAndSetLastMenu(JMenuBar menuBar, JMenu lastMenu, int tempMenuCount) {
        JMenu menu = lastMenu;
        if (tempMenuCount > 1) {
            menu = menuBar.getMenu(tempMenuCount - 1);
        }
        return menu;
    }

    /**
     * Set a Toolbar Manager instance.
     * @param toolbarManager
     *            the ToolbarManager instance
     */
    public void setToolbarManager(ToolbarManager toolbarManager) {
        // Takes the manager's toolbar panel and gives it a thin etched border with 1-pixel left
        // and right insets only. The border is drawn in the check-box focus color while the panel
        // has focus. The panel is only stored here; showToolbar puts it into the layout. A null
        // manager clears the panel, so showToolbar then does nothing.
        this.toolbarManager = toolbarManager;
        if (toolbarManager != null) {
            toolBarPanel = toolbarManager.getToolbar();
            toolBarPanel.setBorder(new EtchedBorder() {
                /** Default serial version ID. */
                private static final long serialVersionUID = 1L;

                @Override
                public Insets getBorderInsets(Component component) {
                    // No top or bottom inset, so the border adds no height to the toolbar.
                    return new Insets(0, 1, 0, 1);
                }

                @Override
                public void paintBorder(Component component, Graphics graphics, int axisX, int axisY, int width,
                        int height) {
                    int tempWidth = width;
                    int tempHeight = height;
                    // Drawing happens at the origin after translating to the border's bounds. The
                    // translation is undone at the end, so later painting is not offset.
                    graphics.translate(axisX, axisY);

                    // The etch type decides which of shadow and highlight is drawn first. The
                    // focus color overrides both while the toolbar has focus.
                    graphics.setColor(etchType == LOWERED ? getShadowColor(component) : getHighlightColor(component));
                    if (component.hasFocus()) {
                        graphics.setColor(UIManager.getColor("CheckBox.focus"));
                    }
                    // An inner rectangle sits one pixel short on the right and bottom. The second
                    // color then draws the top-left inner lines and the bottom-right outer lines,
                    // which gives the etched look.
                    graphics.drawRect(0, 0, tempWidth - 2, tempHeight - 2);
                    graphics.setColor(etchType == LOWERED ? getHighlightColor(component) : getShadowColor(component));
                    if (component.hasFocus()) {
                        graphics.setColor(UIManager.getColor("CheckBox.focus"));
                    }
                    graphics.drawLine(1, tempHeight - 3, 1, 1);
                    graphics.drawLine(1, 1, tempWidth - 3, 1);

                    graphics.drawLine(0, tempHeight - 1, tempWidth - 1, tempHeight - 1);
                    graphics.drawLine(tempWidth - 1, tempHeight - 1, tempWidth - 1, 0);

                    graphics.translate(-axisX, -axisY);
                }
            });
            toolBarPanel.setBackground(UIManager.getColor("control"));
        } else {
            toolBarPanel = null;
        }
    }

    /**
     * Set Output Mananger instance.
     * @param outputManager
     *            the OutputManager instance
     */
    public void setOutputmanager(OutputManager outputManager) {
        // The manager is stored even for a mini client, where the layout is left alone. In tabbed
        // style the output pane becomes a tab under the common title, with tabs placed at the
        // bottom.
        this.outputManager = outputManager;
        if (null != Main.instance() && Main.instance().isMiniClient()) {
            return;
        }
        if (outputManager != null) {
            if (outputManager.isTabbedPaneStyle()) {
                outputManager.getOutputTabbedPane().add(outputManager.getOutputPane(), outputManager.getCommonTitle());
                outputManager.getOutputTabbedPane().setTabPlacement(JTabbedPane.BOTTOM);
                // A zero minimum size lets the split divider collapse the output area fully. The
                // tabbed pane then goes through the main frame's setBottomComponent, which in
                // full-screen mode installs nothing and hides the output pane.
                outputManager.getOutputTabbedPane().setMinimumSize(new Dimension(0, 0));
                ((MDIFrame) FrameworkUtilities.getMainFrame()).setBottomComponent(outputManager.getOutputTabbedPane());
            } else {
                // The plain output pane is placed directly, without the full-screen check of
                // setBottomComponent.
                mainPanel.setBottomComponent(outputManager.getOutputPane());
            }
        } else {
            mainPanel.setBottomComponent(null);
        }
    }

    /**
     * Pass the Window Manager instance.
     * 
     * @param windowManager
     *            the WindowManager instance
     */
    public void setWindowManager(WindowManager windowManager) {
        // Container.add returns its argument, so the center component is the desktop pane itself
        // rather than a scroll pane. A desktop listener is registered, so maximize and restore
        // changes reach updateCoolbar.
        this.windowManager = windowManager;
        if (windowManager != null) {
            mainPanel.setCenterComponent(new JScrollPane().getViewport().add(windowManager.getDesktopPane()));
            desktopListener = new MDIFrameDesktopListener();
            windowManager.addDesktopListener(desktopListener);
            windowManager.setMDIFrame(this);
        } else {
            mainPanel.setCenterComponent(null);
        }
        // Recorded on every call, including with a null manager. resetTitleOnLogout restores it.
        beforeLoginTitle = getMDITitle();
    }

    /**
     * Set Status Bar Manager instance.
     * 
     * @param statusBarMgr
     *            the StatusBarManager instance
     */
    public void setStatusBarmanager(StatusBarManager statusBarMgr) {
        // Only a non-null manager replaces statusBarPanel. showStatusbar is what puts the panel
        // into the layout.
        this.statusBarManager = statusBarMgr;
        if (null != Main.instance() && Main.instance().isMiniClient()) {
            return;
        }
        if (statusBarManager != null) {
            statusBarPanel = statusBarManager.getStatusBarPanel();
        }
    }

    /**
     * Add a Left Panel beneath the current Menu Bar.
     * 
     * @param panel
     *            the JPanel to be added
     * @param title
     *            the title text for the new panel
     */
    public void addLeftPanel(JPanel panel, String title) {
        // When the tab pane is already the split's left component, the panel is added only if it
        // is not yet a tab. Otherwise the tab pane is installed as the left component and
        // tabChangeListener is attached. In both cases the panel ends up as the selected tab.
        Component comp = mainPanel.getLeftComponent();
        if (comp != null && comp == m_leftTabPane) {
            if (m_leftTabPane.indexOfComponent(panel) < 0) {
                m_leftTabPane.add(panel, title);
            }
        } else {
            m_leftTabPane.add(panel, title);
            mainPanel.setLeftComponent(m_leftTabPane);
            m_leftTabPane.addChangeListener(tabChangeListener);
        }

        m_leftTabPane.setSelectedComponent(panel);
    }

    /**
     * Add a Left Panel beneath the current Menu Bar and set panel's width
     * 
     * @param panel
     *            the JPanel to be added
     * @param title
     *            the title text for the new panel
     * @param percent
     *            width percent for new panel
     */
    public void addLeftPanel(JPanel panel, String title, double percent) {
        // The width fraction is applied after the panel is installed, without the minimum clamp
        // that setLeftDividerLocation applies.
        addLeftPanel(panel, title);
        mainPanel.setDividerLocation("left", percent);
    }

    /**
     * Remove a current Left Panel.
     * 
     * @param panel
     *            the JPanel to be removed
     */
    public void removeLeftPanel(JPanel panel) {
        // Panels that are not tabs are ignored. Removing the selected tab goes straight through,
        // letting JTabbedPane pick the next selection and notify listeners. Removing any other tab
        // first detaches every change listener, so no event fires while the tab indexes shift. The
        // earlier selection is restored if it moved, and then the same listeners are attached
        // again.
        if (m_leftTabPane.indexOfComponent(panel) >= 0) {

            boolean removeCurrentPanel = true;
            if (m_leftTabPane.getSelectedIndex() != m_leftTabPane.indexOfComponent(panel)) {
                removeCurrentPanel = false;
            }

            if (removeCurrentPanel) {
                m_leftTabPane.remove(panel);
            } else {
                ChangeListener[] listener = m_leftTabPane.getChangeListeners();

                if (listener != null) {
                    for (int i = 0; i < listener.length; i++) {
                        m_leftTabPane.removeChangeListener(listener[i]);
                    }
                }

                // Example: tabs A, B and C with C selected. Removing A must still leave C selected
                // and no listener notified.
                Component paneBeforeRemove = m_leftTabPane.getSelectedComponent();
                m_leftTabPane.remove(panel);
                Component paneAfterRemove = m_leftTabPane.getSelectedComponent();

                if (paneBeforeRemove != paneAfterRemove) {
                    m_leftTabPane.setSelectedComponent(paneBeforeRemove);
                }

                if (listener != null) {
                    for (int i = 0; i < listener.length; i++) {
                        m_leftTabPane.addChangeListener(listener[i]);
                    }
                }

            }

            // Remove the change listeners kept for the panel.
            ArrayList list = (ArrayList) tabListeners.get(panel);
            // Per-panel listeners are dropped, so tabListeners no longer holds references for a
            // removed panel.
            if (list != null) {
                list.clear();
                tabListeners.remove(panel);
            }

            // Clear the left component when no tab is left.
            if (m_leftTabPane.getTabCount() == 0) {
                // The left side is cleared and the forwarding listener detached, so a later
                // addLeftPanel installs both again.
                mainPanel.setLeftComponent(null);
                m_leftTabPane.removeChangeListener(tabChangeListener);
            }
        }
    }

    /**
     * Select a Left Panel beneath current Menu Bar.
     * 
     * @param panel
     *            the JPanel to be selected
     */
    public void selectLeftPanel(JPanel panel) {
        // A panel that is not a tab is ignored, because JTabbedPane.setSelectedComponent throws
        // for an unknown component.
        if (m_leftTabPane.indexOfComponent(panel) >= 0) {
            m_leftTabPane.setSelectedComponent(panel);
        }
    }

    /**
     * Return the selected Left Panel.
     * 
     * @return the selected JPanel
     */
    public JPanel getSelectedLeftPanel() {
        // Returns null whenever another component, or nothing, occupies the left side, even if the
        // tab pane still holds tabs.
        if (mainPanel.getLeftComponent() == m_leftTabPane) {
            return (JPanel) m_leftTabPane.getSelectedComponent();
        }
        return null;
    }

    /** Keep the left panel's change listener. */
    private Hashtable tabListeners = new Hashtable();
    /** The ChangeListener instance. */
    private transient ChangeListener tabChangeListener = new ChangeListener() {
        // Forwards each selection change of the left tab pane to the listeners registered for the
        // newly selected panel only, in the order they were added. A pane with no selection, or a
        // panel without listeners, is skipped.
        @Override
        public void stateChanged(ChangeEvent event) {
            JPanel pane = (JPanel) m_leftTabPane.getSelectedComponent();
            if (pane == null) {
                return;
            }

            ArrayList list = (ArrayList) tabListeners.get(pane);
            if (list != null && list.size() > 0) {
                int len = list.size();
                for (int i = 0; i < len; i++) {
                    ((ChangeListener) list.get(i)).stateChanged(event);
                }
            }
        }
    };

    /**
     * Add Left Panel change listener for associated Left Panel.
     * 
     * @param panel
     *            the JPanel instance
     * @param listener
     *            the ChangeListener instance
     */
    public void addLeftPanelSelectListener(JPanel panel, ChangeListener listener) {
        // Listeners attach only to panels that are already tabs. A listener already in the panel's
        // list is not added twice. The list is created lazily, with room for three.
        if (panel != null && m_leftTabPane.indexOfComponent(panel) >= 0) {
            ArrayList list = (ArrayList) tabListeners.get(panel);
            if (list == null) {
                list = new ArrayList(3);
                list.add(listener);
                tabListeners.put(panel, list);
            } else if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /**
     * Remove Left Panel change listener for associated Left Panel.
     * 
     * @param panel
     *            the JPanel instance
     * @param listener
     *            the ChangeListener instance
     */
    public void removeLeftPanelSelectListener(JPanel panel, ChangeListener listener) {
        // When the last listener is removed, the panel's entry is dropped, matching the lazy
        // creation in addLeftPanelSelectListener. A panel that is no longer a tab is ignored here.
        if (panel != null && m_leftTabPane.indexOfComponent(panel) >= 0) {
            ArrayList list = (ArrayList) tabListeners.get(panel);
            if (list != null) {
                list.remove(listener);
                if (list.size() == 0) {
                    tabListeners.remove(panel);
                }
            }
        }
    }

    /**
     * Set the Left Component.
     * 
     * @param comp
     *            the Component instance
     */
    public void setLeftComponent(Component comp) {
        mainPanel.setLeftComponent(comp);
    }

    /**
     * Set the Right Component.
     * 
     * @param comp
     *            the Component instance
     */
    public void setRightComponent(Component comp) {
        mainPanel.setRightComponent(comp);
    }

    /**
     * Set the Bottom Component.
     * 
     * @param comp
     *            the Component instance
     */
    public void setBottomComponent(Component comp) {
        // In full-screen mode the given component is ignored: the bottom slot is emptied and the
        // output pane hidden.
        if (FrameworkUtilities.isFullScreenMode()) {
            mainPanel.setBottomComponent(null);
            showOutputPane(false);
        } else {
            mainPanel.setBottomComponent(comp);
        }
    }

    /**
     * Return the Menu Manager instance.
     * 
     * @return the MenuManager instance
     */
    public MenuManager getMenuManager() {
        return menuManager;
    }

    /**
     * Return the ToolbarManager instance.
     * 
     * @return the ToolbarManager instance
     */
    public ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    /**
     * Return the OutputManager instance.
     * 
     * @return the OutputManager instance
     */
    public OutputManager getOutputManager() {
        return outputManager;
    }

    /**
     * Return the WindowManager instance.
     * 
     * @return the WindowManager instance
     */
    public WindowManager getWindowManager() {
        return windowManager;
    }

    /**
     * Return the StatusBarManager instance.
     * 
     * @return the StatusBarManager instance
     */
    public StatusBarManager getStatusBarManager() {
        return statusBarManager;
    }

    /**
     * Return the left component of this split pane.
     * 
     * @return the left component of this split pane, or <code>null</code> if no
     *         left component has been set
     * @see #setLeftComponent
     */
    public Component getLeftComponent() {
        return mainPanel.getLeftComponent();
    }

    /**
     * Return the right component of this split pane.
     * 
     * @return the right component of this split pane, or <code>null</code> if
     *         no right component has been set
     * @see #setRightComponent
     */
    public Component getRightComponent() {
        return mainPanel.getRightComponent();
    }

    /**
     * Return the bottom component of this split pane.
     * 
     * @return the bottom component of this split pane, or <code>null</code> if
     *         no bottom component has been set
     * @see #setBottomComponent
     */
    public Component getBottomComponent() {
        return mainPanel.getBottomComponent();
    }

    /**
     * Return the left divider location.
     * 
     * @return the left divider location
     */
    public double getLeftDividerLocation() {
        return mainPanel.getLeftDividerLocation();
    }

    /**
     * Resize the Left Panel.
     * 
     * @param percent
     *            the new percentage of the Left Panel
     */
    public void setLeftDividerLocation(double percent) {
        // Clamps to the split's minimum. Example: with a minimum of 0.1, a request of 0.05 yields
        // 0.1, while 0.3 passes unchanged.
        double minPercent = mainPanel.getLeftDividerLocationMinimum();
        double percentValue = (percent > minPercent ? percent : minPercent);
        mainPanel.setDividerLocation("left", percentValue);
    }

    /**
     * Show Toolbar.
     * 
     * @param show
     *            indicates whether the Tool Bar should be shown
     */
    public void showToolbar(boolean show) {
        // Traditional style puts the bare toolbar at the north of the content pane. Application
        // style wraps it in a fresh panel that starts with a spacer as wide as the round
        // application button, so the toolbar begins right of the button. The previous wrapper is
        // removed first, because refilling a BorderLayout north slot keeps the old component as a
        // child. Both styles do nothing without a toolbar, and both finish with a layout, validate
        // and repaint.
        if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() != FrameworkCommandProcessor.LoadStyle.application) {
            if (null == toolBarPanel) {
                return;
            }

            if (show) {
                getContentPane().add(toolBarPanel, BorderLayout.NORTH);
            } else {
                getContentPane().remove(toolBarPanel);
            }
        } else {
            if (null == toolBarPanel) {
                return;
            }

            if (show) {
                // Get last size if exists
                Dimension lastPanelSize = null;
                // The old wrapper's size is copied to the new wrapper.
                if (null != portalToolBarPanel) {
                    lastPanelSize = portalToolBarPanel.getSize();
                }
                JPanel panel = new JPanel() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public Dimension getPreferredSize() {
                        // When the wrapper's own preferred height differs from the toolbar's
                        // current height, the toolbar is laid out and its preferred size is used
                        // instead. The north area thus follows the toolbar's size.
                        Dimension preferredSize = super.getPreferredSize();
                        if (preferredSize.height != toolBarPanel.getHeight()) {
                            toolBarPanel.doLayout();
                            return toolBarPanel.getPreferredSize();
                        } else {
                            return preferredSize;
                        }
                    }
                };
                panel.setLayout(new GridBagLayout());
                panel.setName("AppToolbar_temp_panel");
                if (null != lastPanelSize) {
                    panel.setSize(lastPanelSize);
                }

                // Add a spacer for the application button
                GridBagConstraints gc = new GridBagConstraints();
                gc.gridx = 0;
                gc.gridy = 0;
                int width = AppRoundButton.getInstance().getPreferredSize().width;
                // The spacer is the button width minus 2 wide and 30 high. It is non-opaque, so it
                // paints no background.
                JComponent createRigidArea = (JComponent) Box.createRigidArea(new Dimension(width - 2, 30));
                createRigidArea.setOpaque(false);
                panel.add(createRigidArea, gc);

                // Add the real toolbar
                gc.gridx = 1;
                gc.fill = GridBagConstraints.BOTH;
                gc.weightx = 1;
                gc.weighty = 1;
                panel.add(toolBarPanel, gc);
                if (null != portalToolBarPanel) {
                    getContentPane().remove(portalToolBarPanel);
                }
                portalToolBarPanel = panel;
                getContentPane().add(portalToolBarPanel, BorderLayout.NORTH);
                toolBarPanel.setBackground(UIManager.getColor("control"));
            } else if (null != portalToolBarPanel) {
                getContentPane().remove(portalToolBarPanel);
            }
        }
        getLayout().layoutContainer(this);
        validateAndRepaint();
    }

    /**
     * Show Output Pane.
     * 
     * @param show
     *            indicates whether the Output Pane should be shown
     */
    public void showOutputPane(boolean show) {
        if (outputManager == null) {
            return;
        }
        // Ignored until an output manager is set. The split panel decides how the bottom part is
        // shown or hidden.
        mainPanel.showComponent("BOTTOM", show);
    }

    /**
     * Set position of the Maximum Adjust Panel resizeWeight of splitPanel.
     */
    public void resetSplitPanelResizeWeight() {
        if (null != mainPanel) {
            mainPanel.setSplitPaneResizeWeight(1.0);
        }
    }

    /**
     * Show FullScreenMode.
     */
    public void showFullScreenMode() {
        // The frame is disposed first, because AWT refuses to change decoration on a displayable
        // frame. It is then made undecorated, sized to the whole screen at 0,0, fixed in size and
        // shown again.
        dispose();
        setUndecorated(true);
        Dimension screenSize = ScreenToolKit.getScreenSize();
        setBounds(0, 0, screenSize.width, screenSize.height);
        setResizable(false);
        setVisible(true);
    }
    /**
     * Hide the title bar of the frame in the WebSwing client.
     */
    public void hideTitleBarInWebSwingClient() {
        // Applies the same decoration change as full-screen mode, but without resizing or showing.
        // The frame stays hidden until setVisible(true) is called.
        dispose();
        setUndecorated(true);
        setResizable(false);
    }
    /**
     * Show Status Bar.
     * 
     * @param show
     *            indicate whether Status Bar should be shown
     */
    public void showStatusbar(boolean show) {
        // Does nothing until a status bar manager has supplied a panel. Otherwise the panel is put
        // at the south of the content pane, or removed.
        if (null == statusBarPanel) {
            return;
        }

        if (show) {
            getContentPane().add(statusBarPanel, BorderLayout.SOUTH);
        } else {
            getContentPane().remove(statusBarPanel);
        }

        getLayout().layoutContainer(this);
        validateAndRepaint();
    }

    /**
     * Show Panel in MainPanel.
     * 
     * @param pos
     *            position of Component
     * @param show
     *            indicates whether the Component should be shown
     */
    public void showComponent(String pos, boolean show) {
        mainPanel.showComponent(pos, show);
    }

    /**
     * Set the Visiblity of the BoxContainer in Menu Bar.
     * 
     * @param bVisible
     *            indicates the visiblity of box button
     */
    private void setBoxContainerVisible(boolean bVisible) {
        // Requires initCoolbar to have created the box.
        boxContainer.setVisible(bVisible);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Component#addNotify()
     */
    @Override
    public void addNotify() {
        // The size is read before super.addNotify creates the peer. Only on the first call is it
        // enlarged by the frame insets and the menu bar's preferred height, so the requested size
        // becomes the content area. Example: 600x500, with insets of 30 on top and 8 elsewhere and
        // a 22-pixel bar, becomes 616x560. Later calls, such as after dispose for full-screen
        // mode, keep the size.
        Dimension windowSize = getSize();
        super.addNotify();

        if (frameSizeAdjusted) {
            return;
        }
        frameSizeAdjusted = true;

        Insets frameInsets = getInsets();
        JMenuBar bar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;
        if (bar != null) {
            menuBarHeight = bar.getPreferredSize().height;
        }

        setSize(frameInsets.left + frameInsets.right + windowSize.width, frameInsets.top + frameInsets.bottom
                + windowSize.height + menuBarHeight);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Component#getFont()
     */
    @Transient
    @Override
    public Font getFont() {
        // Falls back to the look and feel's table header font when no font is set on the frame or
        // inherited.
        Font result = super.getFont();
        if (null == result) {
            result = UIManager.getFont("TableHeader.font");
        }
        return result;
    }

    /**
     * The actionPerformed of the icon button.
     * 
     * @param event
     *            the ActionEvent instance
     */
    final void iconButton_actionPerformed(ActionEvent event) {
        // Acts on the active window when it is maximized. Otherwise it minimizes the next
        // maximizable frame that the desktop pane reports, if there is one. The active window is
        // cast to InternalFrame, so it must be one.
        InternalFrame internalFrame = (InternalFrame) windowManager.getActiveWindow();
        if (internalFrame.isMaximum()) {
            windowManager.minimizeActivateWindow();
        } else {
            InternalFrame inter = (InternalFrame) windowManager.getDesktopPane().getNextMaximizableInternalFrame();
            if (inter != null) {
                windowManager.minimizeWindow(inter.getWindowId());
            }
        }
    }

    /**
     * The actionPerformed of the close button.
     * 
     * @param event
     *            the ActionEvent instance
     */
    final void closeButton_actionPerformed(ActionEvent event) {
        // Picks its target the same way as the minimize handler. In application style, focus then
        // returns to the round application button.
        InternalFrame internalFrame = (InternalFrame) windowManager.getActiveWindow();
        if (internalFrame.isMaximum()) {
            windowManager.closeActivateWindow();
        } else {
            InternalFrame inter = (InternalFrame) windowManager.getDesktopPane().getNextMaximizableInternalFrame();
            if (inter != null) {
                windowManager.closeWindow(inter.getWindowId());
            }
        }
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            AppRoundButton.getInstance().requestFocus();
        }
    }

    /**
     * The actionPerformed of the maximize button.
     * 
     * @param event
     *            the ActionEvent instance.
     */
    final void maxButton_actionPerformed(ActionEvent event) {
        // Restores the active window when it is maximized. Otherwise it restores the next
        // maximizable frame that the desktop pane reports.
        InternalFrame internalFrame = (InternalFrame) windowManager.getActiveWindow();
        if (internalFrame.isMaximum()) {
            windowManager.restoreWindow(internalFrame.getWindowId());
        } else {
            InternalFrame inter = (InternalFrame) windowManager.getDesktopPane().getNextMaximizableInternalFrame();
            if (inter != null) {
                windowManager.restoreWindow(inter.getWindowId());
            }
        }
    }

    /**
     * Update the Menu.
     * 
     * @param windowId
     *            the ID of a Window
     * @param isMaximun
     *            indicates whether the Menu should be maximum
     */
    public void updateCoolbar(int windowId, boolean isMaximun) {
        // Shows the button box only while a window is maximized, and hides it again when the
        // maximized frame has a separated window. For a maximized frame, extendTitle becomes the
        // frame title. In application style it is prefixed with the application name and a
        // separator when the two differ: application Editor with frame Doc1 gives "Editor - Doc1".
        // The title refresh is posted to the EDT in both branches.
        setBoxContainerVisible(isMaximun);
        if (isMaximun) {
            WindowManager windowMng = FrameworkUtilities.getWindowManager();
            if (null != windowMng) {
                InternalFrame internalFrame = windowMng.getWindow(windowId);
                if (null != internalFrame) {
                    if (internalFrame.getSeparatedWindow() != null) {
                        setBoxContainerVisible(false);
                    }

                    String prefix = "";
                    if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
                        String appID = internalFrame.getAppID();
                        Application application = ApplicationManager.getInstance().getApplication(appID);
                        if (false == ResourceUtil.areEquals(application.getName(), internalFrame.getTitle())) {
                            prefix = application.getName() + DASH_SAPARATOR;
                        }
                    }
                    boxContainer.setMaximizedFrame(internalFrame);
                    // The remaining title parts are added in updateTitle().
                    extendTitle = prefix + internalFrame.getTitle();
                }
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        updateTitle();
                    }
                });
            }
        } else {
            extendTitle = null;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    updateTitle();
                }
            });
            // Clearing the box's frame reference is guarded, so a failure there is logged rather
            // than thrown to the caller.
            try {
                try {
                    boxContainer.setMaximizedFrame(null);
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Handle the MDI frame desktop events.
     */
    private class MDIFrameDesktopListener implements IDesktopListener {
        /**
         * Turns window maximize and restore notifications from the window manager into box and
         * title updates.
         */
        @Override
        public void currentWindowStateChanged(int windowId, boolean isMaximun) {
            updateCoolbar(windowId, isMaximun);
        }
    }

    /**
     * Reapply the client style after relogin.
     */
    public void reinitializeClientStyle() {
        // Reapplies UIManager colors after a relogin: the desktop, toolbar, status bar items and
        // bottom split take the current desktop or control colors. The button box is discarded and
        // built again by initCoolbar, then hidden until a frame is maximized. The exit dialog,
        // lock dialog and floating app panel references are cleared through their owners. The
        // preference dialog is recolored in place.
        LOGGER.debug("Setting the update style after relogin");

        Color skinColor = UIManager.getColor("control");

        // Desktop background
        setBackgroundColorForComp(FrameworkUtilities.getWindowManager().getDesktopPane(), UIManager.getColor("desktop"));

        // Tool bar
        setBackgroundColorForComp(toolBarPanel, skinColor);
        if (null != boxContainer) {
            boxContainer.removeMouseListener(boxListener);
            if (null != boxContainer.getParent()) {
                boxContainer.getParent().remove(boxContainer);
            }
        }
        // Setting null forces initCoolbar to construct a new box. The box is attached only if a
        // menu bar exists.
        boxContainer = null;
        initCoolbar();
        // The new box always exists here, because initCoolbar creates it before checking for a
        // menu bar.
        boxContainer.setVisible(false);

        // Exit dialog
        CustomDialogManager.getInstance().setExitDialog(null);

        // Preference dialog
        loadPreferenceDialog();

        FrameworkUtilities.getTerminalManager().setLockUnlockDialogNull();

        // StatusBar
        if (statusBarManager != null) {
            StatusBar statusBar = (StatusBar) statusBarManager.getStatusBarPanel();
            if (statusBar != null) {
                for (int i = 0; i < statusBar.getStatusBarItemCount(); i++) {
                    setBackgroundColorForComp(statusBar.getStatusBarItem(i), skinColor);
                }
            }
        }

        JSplitPane bottomSplitPane = mainPanel.getBottomSplitPane();
        if (bottomSplitPane != null) {
            bottomSplitPane.setBackground(skinColor);
        }

        // Set this as default to null so that new one is created
        FloatingAppPanel.setNullInstance();
    }

    /**
     * Method to set the Background color recursively for the Components of the
     * given Container.
     * 
     * @param components
     *            the Components of a Container
     * @param skinColor
     *            the color of the control
     */
    private void setRecursiveColor(Component[] components, Color skinColor) {
        // Depth first: children are colored before their container. Text fields, integer fields,
        // combo boxes and trees keep their own background, and trees get the look and feel's tree
        // background. Each component then has its UI refreshed with updateComponentTreeUI, which
        // walks its subtree again.
        for (Component component : components) {
            if (component instanceof Container) {
                setRecursiveColor(((Container) component).getComponents(), skinColor);
            }
            if (!(component instanceof JTextField) && !(component instanceof IntegerTextField)
                    && !(component instanceof JComboBox) && !(component instanceof JTree)) {
                setBackgroundColorForComp(component, skinColor);
            }
            if (component instanceof JTree) {
                setBackgroundColorForComp(component, UIManager.getColor("Tree.background"));
            }
            SwingUtilities.updateComponentTreeUI(component);
        }
    }

    /**
     * Method to load the preference dailog.
     */
    private void loadPreferenceDialog() {
        // Recolors an existing setting dialog's components and packs it, so its layout fits the
        // refreshed UI.
        Color skinColor = UIManager.getColor("control");
        SettingHandler settingHandler = FrameworkUtilities.getPreferenceManager().getSettingHandler();
        if (settingHandler != null) {
            SettingDialog settingDialog = (SettingDialog) settingHandler.getSettingDialog();
            if (settingDialog != null) {
                setRecursiveColor(settingDialog.getComponents(), skinColor);
                settingDialog.pack();
            }
        }
    }

    /**
     * Method to set the Background of the given Component.
     * 
     * @param comp
     *            the Component
     * @param color
     *            the Background Color
     */
    private void setBackgroundColorForComp(Component comp, Color color) {
        // Null components are skipped, so callers may pass panels that were never created.
        if (comp != null) {
            comp.setBackground(color);
        }
    }

    /**
     * The initialization of the instance.
     */
    public void jbInit() {
        // Builds the frame. The split panel goes inside windowPanel at the content center. Next
        // come the box and focus listeners, the shared key hooks and the icons. Then the resize,
        // window and focus listeners, and the toolkit-wide idle-buffer listener. boxListener and
        // rootPaneFocusListener are created here for setMenuManager, setJMenuBar and initCoolbar
        // to register.
        windowPanel.setLayout(new BorderLayout());
        windowPanel.add(mainPanel, BorderLayout.CENTER);
        // The frame's component name comes from the "mdiframe" system property and defaults to
        // "MDIFrame".
        String mdiFrameName = CommonUtil.getSystemProperty("mdiframe");
        initJbName(mdiFrameName);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(windowPanel, BorderLayout.CENTER);

        // Clicks on the button box are passed on to every mouse listener of the current menu bar,
        // so the box reacts like part of the bar. menuManager is read at click time.
        boxListener = new MouseAdapter() {
            /** The mouse listener instance. */
            private MouseListener[] listeners;

            @Override
            public void mouseClicked(MouseEvent event) {
                listeners = menuManager.getMenuBar().getMouseListeners();
                if (listeners == null) {
                    return;
                }

                for (int i = 0; i < listeners.length; i++) {
                    listeners[i].mouseClicked(event);
                }
            }
        };
        // On a temporary focus loss, any selection in the menu bar's selection model is cleared.
        // If the selected menu path starts at a MenuBar, the path is also closed, so no menu stays
        // open.
        rootPaneFocusListener = new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent event) {
                if (event.isTemporary()) {
                    if (getJMenuBar() != null && getJMenuBar().getSelectionModel() != null) {
                        getJMenuBar().getSelectionModel().clearSelection();
                    }

                    MenuElement[] selectedElements = MenuSelectionManager.defaultManager().getSelectedPath();
                    if (selectedElements != null && selectedElements.length != 0
                            && selectedElements[0] instanceof MenuBar) {
                        MenuSelectionManager.defaultManager().clearSelectedPath();
                    }
                }
            }
        };

        // The box is created now but hidden. updateCoolbar shows it while a window is maximized.
        initCoolbar();
        boxContainer.setVisible(false);

        createKeyEventDispatchers();

        // When the "platform" property is "1.2", the handler runs as a post-processor after normal
        // dispatch; otherwise it runs as a dispatcher before it. Either way processEvent returns
        // false, so the event still reaches its target.
        if ("1.2".equals(CommonUtil.getSystemProperty("platform"))) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(pressKeyProcessor);
        } else {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);
        }

        // Always added as well. It consumes Shift+F10 key releases before delegating.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(pressKeyProcessorForCtrlF4);

        // to set frame icon and taskbar icon the iview client
        ArrayList<Image> imageList = new ArrayList<Image>(2);
        ImageIcon frameIcon = (ImageIcon) ResourceAdapter.getAboutIcon();
        ImageIcon taskbarIcon = (ImageIcon) ResourceAdapter.getTaskbarIcon();
        addFrameIconAndTaskBarIcon(imageList, frameIcon, taskbarIcon);

        setIconImages(imageList);

        // Update the menu bar height on resize
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                updateMenuBarHeight();
            }
        });
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowIconified(WindowEvent event) {
                LOGGER.debug("ICONIFIED:title of the frame:" + getTitle());
            }

            @Override
            public void windowDeiconified(WindowEvent event) {
                // Repaints after deiconify, so the content is redrawn at once.
                repaint();
                LOGGER.debug("DEICONIFIED:title of the frame:" + getTitle());
            }
        });

        addWindowFocusListener(new WindowAdapter() {
            @Override
            public void windowLostFocus(WindowEvent event) {
                // Posts a synthetic MOUSE_RELEASED built from the last recorded drag or enter
                // event of an internal frame.
                generateAndPostPseudoEvent();
            }
        });
        // Clear the buffer if frame not used for 1hr.

        if (null == bufferListener) {
            // Static guard: only the first frame's jbInit registers the listener, and its inner
            // instance belongs to that frame.
            bufferListener = new BufferListner();
            Toolkit.getDefaultToolkit().addAWTEventListener(bufferListener,
                    AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
                            | AWTEvent.WINDOW_EVENT_MASK);
        }

        // Reads Swing's current maximum double-buffer size as the size to restore after an idle
        // shrink.
        RepaintManager rm = RepaintManager.currentManager(this);
        setDoubleBufferWidthAndHeight(rm);

        // Remember the restore bounds
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent event) {
                // Bounds are remembered only in NORMAL state and when decorated, so maximized or
                // full-screen sizes never replace the restore rectangle. After any resize, the
                // buffer restore size becomes the screen size.
                if (MDIFrame.this.getExtendedState() == JFrame.NORMAL && !MDIFrame.this.isUndecorated()) {
                    restoreSize = MDIFrame.this.getBounds();
                }
                doubleBufferWidth = ScreenToolKit.getScreenWidth();
                doubleBufferHeight = ScreenToolKit.getScreenHeight();
            }

            @Override
            public void componentMoved(ComponentEvent event) {
                if (MDIFrame.this.getExtendedState() == JFrame.NORMAL && !MDIFrame.this.isUndecorated()) {
                    final Rectangle temp = MDIFrame.this.getBounds();
                    // Moves to negative coordinates are not remembered.
                    if (temp.x >= 0 && temp.y >= 0) {
                        restoreSize = MDIFrame.this.getBounds();
                    }
                }
            }
        });
    }

    /**
     * Method to store the current maximum size of the double buffer.
     * 
     * @param rm
     *            the RepaintManager of the DesktopFrame
     */
    private void setDoubleBufferWidthAndHeight(RepaintManager rm) {
        // When Swing reports no maximum size, the 500x500 defaults stay.
        if (null != rm) {
            Dimension sz = rm.getDoubleBufferMaximumSize();
            if (null != sz) {
                doubleBufferWidth = sz.width;
                doubleBufferHeight = sz.height;
            }
        }
    }

    /**
     * Method to add FrameIcon and TaskbarIcon to the DesktopFrame.
     * 
     * @param imageList
     *            the list of Images
     * @param frameIcon
     *            the FrameIcon for the DesktopFrame
     * @param taskbarIcon
     *            the TaskbarIcon for the DesktopFrame
     */
    private void addFrameIconAndTaskBarIcon(ArrayList<Image> imageList, ImageIcon frameIcon, ImageIcon taskbarIcon) {
        // The frame icon comes first, then the taskbar icon. Missing icons are left out, so the
        // list may be empty.
        if (null != frameIcon) {
            imageList.add(frameIcon.getImage());
        }
        if (null != taskbarIcon) {
            imageList.add(taskbarIcon.getImage());
        }
    }

    /**
     * Method to initialize the Name.
     * 
     * @param mdiFrameName
     *            the name of the mdiFrame
     */
    private void initJbName(String mdiFrameName) {
        if (null != mdiFrameName) {
            setName(mdiFrameName);
        } else {
            setName("MDIFrame");
        }
    }

    /**
     * Method to create the KeyEventDispatchers.
     */
    private void createKeyEventDispatchers() {
        // Creates each hook only when its static field is null, so a later frame reuses the first
        // frame's instances. Those hooks call processEvent on the frame that created them.
        if (pressKeyProcessor == null) {
            pressKeyProcessor = new KeyEventPostProcessor() {
                @Override
                public boolean postProcessKeyEvent(KeyEvent evt) {
                    return processEvent(evt);
                }
            };
        }
        if (keyEventDispatcher == null) {
            keyEventDispatcher = new KeyEventDispatcher() {
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    return processEvent(event);
                }
            };
        }
        if (pressKeyProcessorForCtrlF4 == null) {
            pressKeyProcessorForCtrlF4 = new KeyEventPostProcessor() {
                @Override
                public boolean postProcessKeyEvent(KeyEvent evt) {
                    // The Shift+F10 release is consumed here. processEvent then ignores it, both
                    // as consumed and as a release.
                    if (evt.getID() == KeyEvent.KEY_RELEASED && evt.getKeyCode() == KeyEvent.VK_F10 && evt.isShiftDown()) {
                        evt.consume();
                    }
                    return processEvent(evt);
                }
            };
        }
    }

    /**
     * Method to process the KeyEvent to move focus to MdiFrame or to
     * InternalFrame.
     * 
     * @param evt
     *            the KeyEvent
     * @return a boolean to know whether the MDIframe has focus or not
     */
    private boolean processEvent(KeyEvent evt) {
        // Acts only on a Ctrl+Tab or Ctrl+F4 press while the main frame is active and the event is
        // unconsumed. It does nothing when focus sits on a root pane while a popup menu is
        // present, or while the lock or unlock dialog is shown. Otherwise focus goes to the
        // selected internal frame's root pane when the tab bar is absent or hidden, or full screen
        // is on. When the tab bar is visible, focus is transferred onward from it. The method
        // always returns false, so dispatch continues.
        JFrame mainFrame = FrameworkUtilities.getMainFrame();
        if (null != mainFrame && mainFrame.isActive() && !evt.isConsumed()) {
            if (evt.getID() == KeyEvent.KEY_PRESSED && evt.isControlDown()
                    && (evt.getKeyCode() == KeyEvent.VK_TAB || evt.getKeyCode() == KeyEvent.VK_F4)) {
                Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                if (focusOwner instanceof JRootPane) {

                    if (((MDIFrame) mainFrame).hasPopupMenu()) {
                        LOGGER.debug(" popup is showin no need to tranfer focus to other frame. " + focusOwner);
                        return false;
                    }
                }
                TerminalManager terminalManager = FrameworkUtilities.getTerminalManager();
                if (null != terminalManager && terminalManager.isLockOrUnLockDialogshown()) {
                    LOGGER.debug("Client is locked , no need to tranfer focus " + focusOwner);
                    return false;
                }

                WindowTabbedManager tabbedMgr = FrameworkUtilities.getWindowTabbedManager();
                if (tabbedMgr == null || !tabbedMgr.isTabbedBarVisible() || ScreenToolKit.getFullScreenFlg()) {
                    JInternalFrame frame = FrameworkUtilities.getWindowManager().getDesktopPane().getSelectedFrame();
                    if (null != frame) {
                        frame.getRootPane().requestFocus();
                    }
                } else {
                    tabbedMgr.getTabbedBar().transferFocus();
                }
            }
        }

        return false;
    }


    /**
     * @param frame The JFrame in which volatileImagemap needs to be reset.
     * @param axisX
     *            the width desired to set for corresponding jrootpane and its contents.
     * @param axisY
     *            the height desired to set for corresponding jrootpane and its contents.
     */
    private void resetRepaintVolatileMap(JFrame frame, int axisX, int axisY) {
        // Shrinks Swing's maximum double-buffer size to axisX by axisY, first saving the current
        // maximum for the later restore. It acts only when neither current dimension is 500. Once
        // the buffer is shrunk to 500x500, a second call neither shrinks it again nor overwrites
        // the saved size. Example: a current 1920x1080 is saved and replaced by 500x500.
        RepaintManager rm = RepaintManager.currentManager(frame);

        if (null != rm) {
            Dimension sz = rm.getDoubleBufferMaximumSize();

            if (null != sz && sz.width != 500 && sz.height != 500) {
                doubleBufferWidth = sz.width;
                doubleBufferHeight = sz.height;
                LOGGER.trace("Set image buffer to " + axisX + ", " + axisY);
                rm.setDoubleBufferMaximumSize(new Dimension(axisX, axisY));
            }
        }

    }
    /**
     * @param frame The JFrame in which volatileImagemap needs to be reset.
     */
    private void resetRepaintVolatileMap(JFrame frame) {
        // Puts back the saved maximum when both current dimensions differ from it. Example: after
        // an idle shrink to 500x500 with 1920x1080 saved, the next input restores 1920x1080. If
        // only one dimension differs, nothing changes.
        RepaintManager rm = RepaintManager.currentManager(frame);
        if (null != rm) {
            Dimension sz = rm.getDoubleBufferMaximumSize();
            if (null != sz && sz.getWidth() != doubleBufferWidth && sz.getHeight() != doubleBufferHeight) {
                LOGGER.trace("Reset image buffer to " + doubleBufferWidth + ", " + doubleBufferHeight);
                rm.setDoubleBufferMaximumSize(new Dimension(doubleBufferWidth, doubleBufferHeight));
            }
        }
    }

    /** Listens for window, key and mouse events to manage the image buffer. */
    private class BufferListner implements AWTEventListener {
        /**
         * Every key, mouse or mouse-motion event in any window restores the buffer size and stamps
         * lastDeactiveTime. A window activation also restores the size, and the first one starts
         * the shared idle timer with an hour's delay, stamped with the current time. Other window
         * events are ignored.
         */
        @Override
        public void eventDispatched(java.awt.AWTEvent event) {
            if (event instanceof WindowEvent) {
                if (event.getID() == WindowEvent.WINDOW_ACTIVATED) {
                    resetRepaintVolatileMap(MDIFrame.this);
                    if (timer == null) {
                        lastDeactiveTime = System.currentTimeMillis();
                        LOGGER.debug("Timer is created for 1 hr to clear volatileimage buffer at" + lastDeactiveTime);
                        timer = new BuffercleanTimer(bufferCleanTime, bufferListner, lastDeactiveTime);
                        timer.start();
                    }
                }
            } else if ((event instanceof KeyEvent) || (event instanceof MouseEvent)) {
                resetRepaintVolatileMap(MDIFrame.this);
                lastDeactiveTime = System.currentTimeMillis();
            }
        }
    }

    /** ActionListener of the bufferTimer. */
    private transient ActionListener bufferListner = new ActionListener() {
        // When the timer fires, a start time that differs from lastDeactiveTime means input
        // arrived after the stamp. The stamp then moves to that last input and nothing is cleared.
        // Equal times mean no input since the stamp, and the shrink to 500x500 is posted to the
        // EDT. Example: stamped at T, input at T plus 10 minutes; the first firing restamps to T
        // plus 10, and a later firing with no input shrinks the buffer.
        @Override
        public void actionPerformed(ActionEvent event) {
            LOGGER.trace("Buffer clear timer reached ");
            if (null != timer) {
                if (timer.getStartTime() != lastDeactiveTime) {
                    LOGGER.debug("client is active .No need to clear volatile image buffer ");
                    timer.seStartTime(lastDeactiveTime);
                    return;
                }
                LOGGER.debug("client is not active for last 1 hr, clear volatile image buffer with 500*500 ");
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        resetRepaintVolatileMap(MDIFrame.this, 500, 500);
                    }
                });
            }
        }
    };

    /** class of BuffercleanTimer timer. */
    class BuffercleanTimer extends IviewSwingTimer {
        /** The time of the last recorded activity. */
        private long startTime = 0;

        /**
         * startTime is the activity time the timer was last stamped with, compared against
         * lastDeactiveTime on each firing.
         */
        BuffercleanTimer(int delay, ActionListener listener, long startTime) {
            super(delay, listener);
            this.startTime = startTime;
        }

        /**
         * get the start time of timer.
         * 
         * @return long the start time of the timer
         */
        long getStartTime() {
            return startTime;
        }

        /**
         * set the start time of timer.
         * 
         * @param time
         *            the awt event start time
         */
        void seStartTime(long time) {
            startTime = time;
        }
    }

    /** mouseEvent instance. */
    private MouseEvent mouseEvent = null;

    /**
     * When the focus is lost, post a mouse released event for the last recorded mouse event.
     */
    private void generateAndPostPseudoEvent() {
        // Builds a MOUSE_RELEASED with the recorded event's source, time, modifiers and position,
        // and a click count of 1. It queues the event on the system event queue, so it is
        // dispatched later on the EDT. Nothing happens when no event is recorded, as after
        // removeMouseEventListeners.
        if (mouseEvent != null) {
            MouseEvent pseudoEvent = new MouseEvent((Component) mouseEvent.getSource(), MouseEvent.MOUSE_RELEASED, mouseEvent.getWhen(),
                    mouseEvent.getModifiers(), mouseEvent.getX(), mouseEvent.getY(), 1, false);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(pseudoEvent);
        }
    }

    /**
     * MouseMotionAdapter instance.
     */
    private class MDIMouseMotionListener extends MouseMotionAdapter {

        @Override
        public void mouseDragged(MouseEvent event) {
            // Each drag replaces the recorded event, so the release posted later carries the last
            // drag position.
            mouseEvent = event;
        }
    }

    private class MDIMouseListener extends MouseAdapter {
        @Override
        public void mouseEntered(MouseEvent event) {
            // Entering replaces the record only when the source differs from the recorded one.
            // Re-entering the same frame after a drag keeps the drag position.
            if (mouseEvent == null || mouseEvent.getSource() != event.getSource()) {
                mouseEvent = event;
            }
        }
    }

    /**
     * add the MouseListener and MouseMotionListener to the internalFrame.
     * 
     * @param internalFrame
     *            the internalFrame instance
     */
    public void addMouseEventListeners(InternalFrame internalFrame) {
        // Adds new listener objects on every call. removeMouseEventListeners removes them by type,
        // so repeated additions are undone together.
        internalFrame.addMouseMotionListener(new MDIMouseMotionListener());
        internalFrame.addMouseListener(new MDIMouseListener());
    }

    /**
     * Called by the resize listener from jbInit. Passing true lets the menu bar grow to a second
     * row for the button box.
     */
    public void updateMenuBarHeight() {
        setBoxContainerWidth(true);
    }

    /**
     * Last width computed by setBoxContainerWidth, and 0 before any measurement. The field is
     * volatile, so other threads read the latest value.
     */
    public int getBoxContainerWidth() {
        return boxContainerWidth;
    }

    /**
     * initialize box container used to maximize the selected internal frame.
     */
    private void initCoolbar() {
        // Creates the box once, with SymAction routing its buttons. The box is appended to the
        // current menu bar only when it is not already a child, so its mouse listener is
        // registered once per insertion. Without a menu bar the box is created but left
        // unattached.
        if (boxContainer == null) {
            SymAction lSymAction = new SymAction();
            boxContainer = new LayoutButtonBoxEx(lSymAction);
        }
        JMenuBar jmenubar = getRootPane().getJMenuBar();
        if (jmenubar == null) {
            return;
        }
        if (boxContainer.getParent() != jmenubar) {
            jmenubar.add(boxContainer);
            boxContainer.addMouseListener(boxListener);
        }
    }

    /**
     * Searches the main frame's root pane, and the windows that frame owns, for any JPopupMenu in
     * their component trees. Presence counts, whether or not the popup is visible. The main frame
     * comes from FrameworkUtilities, not from this instance.
     */
    public boolean hasPopupMenu() {
        Component[] component = FrameworkUtilities.getMainFrame().getRootPane().getComponents();
        Window[] windows = FrameworkUtilities.getMainFrame().getOwnedWindows();
        for (int i = 0; i < windows.length; i++) {
            if (hasPopupMenu(windows[i].getComponents())) {
                return true;
            }
        }
        return hasPopupMenu(component);
    }

    /**
     * Only containers are examined and recursed into. A JPopupMenu is itself a container, so the
     * inner check catches it before recursion.
     */
    private boolean hasPopupMenu(Component[] components) {
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Container) {
                if (components[i] instanceof JPopupMenu) {
                    return true;
                }
                boolean bakvalue = hasPopupMenu(((Container) components[i]).getComponents());
                if (bakvalue) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hides every popup menu found under the main frame's owned windows and under this frame's
     * root pane, using CommonUtil for each one.
     */
    public void hidePopupMenu() {
        Component[] component = getRootPane().getComponents();
        Window[] windows = FrameworkUtilities.getMainFrame().getOwnedWindows();
        for (int i = 0; i < windows.length; i++) {
            hidePopupMenu(windows[i].getComponents());
        }
        hidePopupMenu(component);
    }

    /**
     * After hiding a popup, the method still recurses into it, so nested popups are hidden too. An
     * exception stops the loop at that level and is logged.
     */
    private void hidePopupMenu(Component[] components) {
        try {
            try {
                for (int i = 0; i < components.length; i++) {
                    if (components[i] instanceof Container) {
                        if (components[i] instanceof JPopupMenu) {
                            CommonUtil.hidePopupMenu((JPopupMenu) components[i]);
                        }
                        hidePopupMenu(((Container) components[i]).getComponents());
                    }
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
    }
    /** Flag to Enable or disable MDI. */
    private boolean mdiEnable = true;

    /**
     * Enable or disable MDI.
     * 
     * @param enable
     *            true -> enable. false -> disable
     */
    public void setMDI(boolean enable) {
        mdiEnable = enable;
    }

    /**
     * Is in MDI.
     * 
     * @return <code>mdiEnable</code>
     */
    public boolean isMDI() {
        return mdiEnable;
    }
    /**
     * Create an external container for the extended window.
     * @param panel ExtendedWindow
     * @return ExternalContainer
     */
    public ExternalContainer createExternalContainer(ExtendedWindow panel) {
        return new DefaultExternalContainer(panel);
    }
    /**
     * Close current internal frame.
     */
    public void closeWindow() {
        // Does nothing before a window manager is set.
        if (windowManager != null) {
            windowManager.closeActivateWindow();
        }
    }
    /**
     * Return the Desktop Panel.
     * @return DesktopPane
     */
    public JDesktopPane getDesktop() {
        return desktop;
    }

    private static void traceMessage(String method, String msg) {
        LOGGER.debug(msg);
    }

    /**
     * Return the Button Box Layout.
     * 
     * @return LayoutButtonBoxEx
     */
    public LayoutButtonBoxEx getLayOutBtnBoxEx() {
        return boxContainer;
    }

    /**
     * Set the Cursor State.
     * 
     * @deprecated no longer used.
     * @param state
     *            the new cursor state
     */
    @Deprecated
    public void setCursorState(int state) {
        cursorState = state;
    }

    /**
     * Return the State of Cursor.
     * 
     * @deprecated no longer used.
     * @return cursorState
     */
    @Deprecated
    public int getCursorState() {
        return cursorState;
    }

    /**
     * Remove the MouseEventListeners(MouseMotionListener and MouseListener)
     * from the internalFrame.
     * 
     * @param internalFrame
     *            the instance of internal frame
     */
    public void removeMouseEventListeners(InternalFrame internalFrame) {
        // Removes only the listener types that addMouseEventListeners adds, leaving the frame's
        // other listeners alone. It also forgets the recorded event, so a later focus loss posts
        // nothing.
        if (null == internalFrame) {
            return;
        }

        MouseMotionListener[] listeners = internalFrame.getMouseMotionListeners();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof MDIMouseMotionListener) {
                internalFrame.removeMouseMotionListener(listeners[i]);
            }
        }
        MouseListener[] mouseListeners = internalFrame.getMouseListeners();
        for (int i = 0; i < mouseListeners.length; i++) {
            if (mouseListeners[i] instanceof MDIMouseListener) {
                internalFrame.removeMouseListener(mouseListeners[i]);
            }
        }

        mouseEvent = null;
    }

    /**
     * clean up all the variables while osgi module was stopping from
     * baseFramework.
     */
    public void cleanupWhileOSGIExit() {
        // Tears the frame down for shutdown. The split panel, button box, toolbar, status bar and
        // window panels are emptied and their fields nulled, and the menu bar is removed. The
        // static key hooks are unregistered and nulled. All component, window-focus and desktop
        // listeners are removed. Afterwards mainPanel is null, which addDesktopPane checks, and
        // the next jbInit recreates the static hooks.
        if (null != mainPanel) {
            mainPanel.cleanupWhileOSGIExit();
            mainPanel.removeAll();
            mainPanel = null;
        }
        if (null != m_leftTabPane) {
            m_leftTabPane.removeChangeListener(tabChangeListener);
            tabChangeListener = null;
        }
        if (null != boxContainer) {
            boxContainer.cleanupWhileOSGIExit();
            boxContainer = null;
        }
        if (null != toolBarPanel) {
            toolBarPanel.setBorder(null);
            toolBarPanel.removeAll();
            toolBarPanel = null;
        }
        if (null != portalToolBarPanel) {
            getContentPane().remove(portalToolBarPanel);
        }
        if (null != statusBarPanel) {
            statusBarPanel.removeAll();
            statusBarPanel = null;
        }
        if (null != windowPanel) {
            windowPanel.removeAll();
            windowPanel = null;
        }

        setJMenuBar(null);

        if (null != boxContainer) {
            MouseListener[] listeners = boxContainer.getMouseListeners();
            for (int i = 0; i < listeners.length; i++) {
                boxContainer.removeMouseListener(listeners[i]);
                listeners[i] = null;
            }
        }
        rootPaneFocusListener = null;

        // Removes whichever of the two hooks jbInit chose, using the same "platform" test, so that
        // property must not change in between.
        if ("1.2".equals(CommonUtil.getSystemProperty("platform"))) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(pressKeyProcessor);
        } else {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
        }

        pressKeyProcessor = null;
        keyEventDispatcher = null;
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(pressKeyProcessorForCtrlF4);
        pressKeyProcessorForCtrlF4 = null;

        // Removes every component listener on the frame, including the resize and restore-bounds
        // listeners from jbInit.
        ComponentListener[] listeners = getComponentListeners();
        for (int i = 0; i < listeners.length; i++) {
            removeComponentListener(listeners[i]);
            listeners[i] = null;
        }
        WindowFocusListener[] focusListeners = getWindowFocusListeners();
        for (int i = 0; i < focusListeners.length; i++) {
            removeWindowFocusListener(focusListeners[i]);
            focusListeners[i] = null;
        }
        if (null != windowManager) {
            windowManager.removeDesktopListener(desktopListener);
        }
        desktopListener = null;
        getContentPane().removeAll();
        removeAll();
    }

    /**
     * Get the base title.
     * @return baseTitle the main title
     */
    public String getBasetitle() {
        return baseTitle;
    }

    /**
     * get the extended title
     * @return extendTitle as such
     */
    public String getExtendtitle() {
        return extendTitle;
    }
    public void setExtendtitle(String title){
          extendTitle=title;
     }
    /**Add desktopPane to center component.
     * @param desktopPane JDesktopPane
     */
    public void addDesktopPane(JDesktopPane desktopPane) {
        // Acts only with a window manager set and before cleanup. As in setWindowManager, the
        // center becomes the desktop pane itself, because Container.add returns its argument.
        if (windowManager != null) {
            if (null  == mainPanel) {
                return;
            }
            mainPanel.setCenterComponent(new JScrollPane().getViewport().add(desktopPane));
        }
    }
    /**add application for MDIFrame.
     * @param applicationWindow ApplicationWindow
     */
    public void addWindowAndListeners(ApplicationWindow applicationWindow) {
        // Stores the window and makes it visible.
        window = applicationWindow;
        window.setVisible(true);
    }

    /**
     * get the toolbar.
     * 
     * @return the toolbar
     */
    public JPanel getToolBarPanel() {
        // Traditional style returns the bare toolbar. Any other style returns the wrapper built by
        // showToolbar, which is null until the toolbar has been shown once.
        if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.traditional) {
            return toolBarPanel;
        } else {
            return portalToolBarPanel;
        }
    }

    /** SymAction class. */
    private class SymAction implements ActionListener {
        /**
         * Routes button-box actions by the button's control type: 1 restores, 2 minimizes and 3
         * closes, through the matching handlers. Other sources and types are ignored.
         */
        @Override
        public void actionPerformed(ActionEvent actionevent) {
            Object comp = actionevent.getSource();
            if (!(comp instanceof LayoutButton)) {
                return;
            } else {
                LayoutButton layoutbutton = (LayoutButton) comp;
                switch (layoutbutton.getControlType()) {
                case 1:
                    maxButton_actionPerformed(actionevent);
                    break;
                case 2:
                    iconButton_actionPerformed(actionevent);
                    break;
                case 3:
                    closeButton_actionPerformed(actionevent);
                    break;
                default:
                    break;
                }
            }
        }
    }
}
