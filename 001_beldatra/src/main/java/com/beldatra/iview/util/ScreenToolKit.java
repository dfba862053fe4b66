package com.beldatra.iview.util;

import com.beldatra.imap12.util.InmScreenToolKit;
import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.terminalmanagement.TerminalManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalDialog;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.util.adapter.LineWrapper;
import com.beldatra.iview.util.exutils.DynDrawTxtImageIcon;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Screen and window helpers shared by the whole client: screen sizes, window placement, busy
 * cursors, button sizing, text fitting and the full-screen display of one internal frame.
 * The button and popup helpers come from {@link ScreenUIToolKit}.
 */
public class ScreenToolKit extends ScreenUIToolKit
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ScreenToolKit.class, "IVIEW");

    /** Resource bundle of this package. */
    private static final String RES_NAME = "mainfrm/iview/util/Res";

    /** Key and default text of the button that leaves full screen. */
    private static final String CLOSE_FULL_SCREEN_KEY = "ScreenToolKit.closeFullScreen";

    private static final String CLOSE_FULL_SCREEN_TEXT = "Close Full Screen";

    /** Gap between the close dialog and the screen corner. */
    private static final int CLOSE_DLG_GAP = 10;

    private static final String CLOSE_ACTION_KEY = "closeFullScreen";

    /** Whether an internal frame is shown in full screen. */
    private static boolean fullScreenFlg = false;

    /** Whether full screen was closed to lock the terminal and must come back after unlock. */
    private static boolean lockedWhenFullScreen = false;

    /** The main (MDI) frame whose desktop is shown in full screen. */
    private static JFrame mdiFrame = null;

    /** The undecorated window that covers the screen. */
    private static JFrame fullFrame = null;

    /** The internal frame (or dialog) shown in full screen. */
    private static JInternalFrame srcChildFrame = null;

    /** The frame full screen was started with, and its maximum state before. */
    private static JInternalFrame originFrame = null;

    private static boolean originWasMaximum = false;

    /** The desktop moved into the full-screen window and where it came from. */
    private static JDesktopPane movedDesktop = null;

    private static Container desktopParent = null;

    private static Object desktopConstraints = null;

    private static int desktopIndex = -1;

    /** Small dialog with the button that leaves full screen. */
    private static JDialog closeFullScreenDialog = null;

    /** Glass pane that locks the full-screen window. */
    private static GlassPane glassPane = null;

    /** Whether the whole client is marked busy. */
    private static boolean systemBusy = false;

    /** Last locations of dialogs, by dialog class. */
    private static final Map<String, Point> DIALOG_LOCATIONS = new HashMap<String, Point>();

    /**
     * Leaves full screen from the close button, ESC or Alt+C. When full screen is password
     * protected the user must give the password first.
     */
    private static final Action CLOSE_ACTION = new AbstractAction()
    {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e)
        {
            // The action can still fire from a key or the button after full screen has ended.
            if (!fullScreenFlg)
            {
                return;
            }
            WindowManager manager = FrameworkUtilities.getWindowManager();
            // Without a terminal manager, the password step is skipped and full screen is closed.
            if (null != manager && manager.isFullScreenPasswordProtected())
            {
                TerminalManager terminalMgr = FrameworkUtilities.getTerminalManager();
                if (null != terminalMgr && !terminalMgr.validatePassword())
                {
                    LOGGER.debug("Full screen password not validated, full screen stays.");
                    return;
                }
            }
            closeFullScreenFrame();
        }
    };

    // ------------------------------------------------------------------ screen sizes

    /**
     * Size of the default screen.
     * @return screen size
     */
    public static Dimension getScreenSize()
    {
        return Toolkit.getDefaultToolkit().getScreenSize();
    }

    /**
     * Width of the default screen.
     * @return width in pixels
     */
    public static int getScreenWidth()
    {
        return getScreenSize().width;
    }

    /**
     * Height of the default screen.
     * @return height in pixels
     */
    public static int getScreenHeight()
    {
        return getScreenSize().height;
    }

    /**
     * Bounds of every screen, in device order.
     * @return one rectangle per screen
     */
    public static Rectangle[] getMultiScreenBounds()
    {
        GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        Rectangle[] bounds = new Rectangle[devices.length];
        for (int i = 0; i < devices.length; i++)
        {
            bounds[i] = devices[i].getDefaultConfiguration().getBounds();
        }
        return bounds;
    }

    /**
     * Bounds of the whole virtual screen (the union of all screens).
     * @return the screen bounds
     */
    public static Rectangle getScreenBounds()
    {
        Rectangle[] all = getMultiScreenBounds();
        // With no screen devices, the default screen size at the origin is used.
        if (all.length == 0)
        {
            return new Rectangle(new Point(0, 0), getScreenSize());
        }
        Rectangle union = new Rectangle(all[0]);
        for (int i = 1; i < all.length; i++)
        {
            // With screens of different sizes or offsets, the union also covers areas that lie on
            // no screen.
            union = union.union(all[i]);
        }
        return union;
    }

    /**
     * Usable area (without task bars) of the screen of the given configuration.
     */
    private static Rectangle getUsableBounds(GraphicsConfiguration gc)
    {
        GraphicsConfiguration config = gc;
        if (null == config)
        {
            config = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                    .getDefaultConfiguration();
        }
        Rectangle bounds = new Rectangle(config.getBounds());
        // Task bar insets are taken off each side. For example, a 1920x1080 screen with a 40 px
        // bottom bar gives 1920x1040 at y 0.
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(config);
        bounds.x += insets.left;
        bounds.y += insets.top;
        bounds.width -= insets.left + insets.right;
        bounds.height -= insets.top + insets.bottom;
        return bounds;
    }

    /**
     * Centres the component in the area, keeping its top-left corner inside the area.
     */
    private static void centerIn(Component comp, Rectangle area)
    {
        // Example: an area 1920 wide at x 0 and a component 800 wide give x 560. A component wider
        // than the area gives an x left of the area, which the max pulls back to area.x.
        int x = area.x + (area.width - comp.getWidth()) / 2;
        int y = area.y + (area.height - comp.getHeight()) / 2;
        comp.setLocation(Math.max(x, area.x), Math.max(y, area.y));
    }

    // ------------------------------------------------------------------ placement

    /**
     * Positions the component at the centre of the default screen.
     * @param comtoLocate component to locate
     */
    public static void centerLocateToScreen(Component comtoLocate)
    {
        if (null == comtoLocate)
        {
            return;
        }
        centerIn(comtoLocate, getUsableBounds(null));
    }

    /**
     * Positions the window at the centre of the screen its parent is on.
     * @param window window to locate
     * @param parent window whose screen is used; the default screen when null
     */
    public static void centerLocateToParentScreen(Window window, Window parent)
    {
        if (null == window)
        {
            return;
        }
        if (null == parent)
        {
            centerLocateToScreen(window);
            return;
        }
        centerIn(window, getUsableBounds(parent.getGraphicsConfiguration()));
    }

    /**
     * Returns the window that contains the component (see {@link OptionPaneDialog#getContainingWindow}).
     * @param comp component
     * @return the containing window, or null
     */
    public static Window getContainingWindow(Component comp)
    {
        return OptionPaneDialog.getContainingWindow(comp);
    }

    /**
     * Sizes the main frame to the screen (see {@link InmScreenToolKit#adjustToScreen}).
     * @param frame main frame
     */
    public static void adjustToScreen(MDIFrame frame)
    {
        InmScreenToolKit.adjustToScreen(frame);
    }

    /**
     * Remembers where the dialog of this kind was last shown.
     * @param comp the dialog (or a component in it)
     */
    public static void saveDialogLocation(Component comp)
    {
        // A component inside a dialog stands for its containing window.
        Window window = (comp instanceof Window) ? (Window) comp : OptionPaneDialog.getContainingWindow(comp);
        if (null == window)
        {
            return;
        }
        synchronized (DIALOG_LOCATIONS)
        {
            // The key is the class name, so all windows of one class share one place, and the last
            // save wins.
            DIALOG_LOCATIONS.put(window.getClass().getName(), window.getLocation());
        }
    }

    /**
     * Moves the window to where a window of its kind was last saved, if that place is still on a
     * screen; otherwise centres it on the screen.
     * @param window the window
     */
    public static void restoreOldLocation(Window window)
    {
        if (null == window)
        {
            return;
        }
        Point old;
        synchronized (DIALOG_LOCATIONS)
        {
            old = DIALOG_LOCATIONS.get(window.getClass().getName());
        }
        if (null != old)
        {
            Rectangle[] screens = getMultiScreenBounds();
            for (int i = 0; i < screens.length; i++)
            {
                // Only the saved top-left point is checked. A point on a screen that is now gone
                // falls back to centring.
                if (screens[i].contains(old))
                {
                    window.setLocation(old);
                    return;
                }
            }
        }
        centerLocateToScreen(window);
    }

    // ------------------------------------------------------------------ buttons

    /**
     * Sets the same maximum size on a group of buttons: the widest preferred width and the given
     * height.
     * @param buttons buttons
     * @param buttonHeight height in pixels
     */
    public static void setMaxSizeofButtons(JButton[] buttons, int buttonHeight)
    {
        if (buttons == null || buttons.length == 0)
        {
            return;
        }
        // No element may be null. The common width is the largest preferred width, so no button is
        // cut below its preferred size.
        int width = 0;
        for (int i = 0; i < buttons.length; i++)
        {
            width = Math.max(width, buttons[i].getPreferredSize().width);
        }
        for (int i = 0; i < buttons.length; i++)
        {
            buttons[i].setMaximumSize(new Dimension(width, buttonHeight));
        }
    }

    /**
     * Sets whether the borders of the tool bar buttons of a command are painted.
     * @param commandId command id, e.g. "mainframe:lockterminal"
     * @param painted true to paint the borders
     */
    public static void setToolBarButtonBorderPainted(String commandId, boolean painted)
    {
        List<?> buttons = CommandManager.getInstance().getAbstractButton(commandId);
        for (int i = 0; i < buttons.size(); i++)
        {
            Object button = buttons.get(i);
            // Entries that are not AbstractButtons are skipped.
            if (button instanceof AbstractButton)
            {
                ((AbstractButton) button).setBorderPainted(painted);
            }
        }
    }

    // ------------------------------------------------------------------ text and images

    /**
     * Breaks the text into lines no wider than the width; text with double-byte characters may
     * break between any two of them.
     * @see LineWrapper#getLineWrapString(String, int, Font, boolean)
     */
    public static String getLineWrapString(String original, int maxLengthPerLine, Font font)
    {
        // getBytes uses the platform charset, where a multi-byte character adds to the byte count.
        // For example, "ab" gives 2 bytes, while one CJK char in UTF-8 gives 3 bytes for 1 char.
        boolean hasDoubleByte = (null != original) && (original.getBytes().length > original.length());
        return LineWrapper.getLineWrapString(original, maxLengthPerLine, font, hasDoubleByte);
    }

    /**
     * @see LineWrapper#getLineWrapString(String, int, Font, boolean)
     */
    public static String getLineWrapString(String original, int maxLengthPerLine, Font font,
                                           boolean hasDoubleByte)
    {
        return LineWrapper.getLineWrapString(original, maxLengthPerLine, font, hasDoubleByte);
    }

    /**
     * @see LineWrapper#getAbbreviatoryString(String, int, Font)
     */
    public static String getAbbreviatoryString(String original, int length, Font font)
    {
        return LineWrapper.getAbbreviatoryString(original, length, font);
    }

    /**
     * @see LineWrapper#getAbbreviatoryString(String, int, Font, int)
     */
    public static String getAbbreviatoryString(String original, int length, Font font, int mode)
    {
        return LineWrapper.getAbbreviatoryString(original, length, font, mode);
    }

    /**
     * Draws the texts described in a common style file over the image.
     * @param image the image
     * @param configFile common style file
     * @param descName name of the DESC holding the texts
     * @return the icon
     */
    public static ImageIcon addText2Image(Image image, String configFile, String descName)
    {
        return new DynDrawTxtImageIcon(image, configFile, descName);
    }

    // ------------------------------------------------------------------ busy state

    /**
     * Shows or clears the wait cursor over the whole window. When the main frame is in full
     * screen the full-screen window shows it too.
     * @param rootPaneContainer window
     * @param isBusy true for the wait cursor
     */
    public static void setComponentCursorBusy(RootPaneContainer rootPaneContainer, boolean isBusy)
    {
        if (null == rootPaneContainer)
        {
            return;
        }
        InmScreenToolKit.setComponentCursorBusy(rootPaneContainer, isBusy);
        // A local copy is used so that the check and the cursor change see the same window.
        JFrame full = fullFrame;
        // Only the main frame's cursor reaches the full-screen window, because the desktop lives
        // there during full screen.
        if (fullScreenFlg && null != full && rootPaneContainer == mdiFrame)
        {
            // The full-screen window's glass pane may be the lock pane, so only the cursor is set.
            full.getRootPane().setCursor(Cursor.getPredefinedCursor(
                    isBusy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Marks the whole client busy (wait cursor on the main frame) or idle.
     * @param isBusy true when busy
     */
    public static void setSystemBusy(boolean isBusy)
    {
        // This is kept so that starting or leaving full screen can reapply the busy cursor.
        systemBusy = isBusy;
        JFrame mainFrame = FrameworkUtilities.getMainFrame();
        if (null != mainFrame)
        {
            setComponentCursorBusy(mainFrame, isBusy);
        }
        // The full-screen main frame can differ from the framework main frame, so both get the
        // cursor.
        if (null != mdiFrame && mdiFrame != mainFrame)
        {
            setComponentCursorBusy(mdiFrame, isBusy);
        }
    }

    /**
     * The glass pane that locks the full-screen window; null before the first full screen.
     * @return the glass pane
     */
    public static GlassPane getGlassPane()
    {
        return glassPane;
    }

    // ------------------------------------------------------------------ full screen

    /**
     * Whether an internal frame is shown in full screen.
     * @return the full-screen flag
     */
    public static boolean getFullScreenFlg()
    {
        return fullScreenFlg;
    }

    /**
     * The window covering the screen in full screen mode.
     * @return the full-screen window, or null
     */
    public static JFrame getFullFrame()
    {
        return fullFrame;
    }

    /**
     * The main frame the full-screen window was made from.
     * @return the main frame, or null
     */
    public static JFrame getMDIFrame()
    {
        return mdiFrame;
    }

    /**
     * The internal frame (or dialog) shown in full screen.
     * @return the frame, or null
     */
    public static JInternalFrame getSrcChildFrame()
    {
        return srcChildFrame;
    }

    /**
     * Whether full screen was closed to lock the terminal, so it is to be shown again after
     * unlock.
     * @return the flag
     */
    public static boolean isLockedWhenFullScreen()
    {
        return lockedWhenFullScreen;
    }

    /**
     * Shows the internal frame full screen: the desktop of the main frame moves into a window
     * covering the screen of the main frame, with the frame maximized on it. Calling it again in
     * full screen only changes the frame shown.
     * @param mainFrame main frame
     * @param frame frame to show; nothing happens when null or not full-screenable
     */
    public static void showFullScreen(JFrame mainFrame, InternalFrame frame)
    {
        // This is cleared on every request, so an explicit show drops the mark left by a lock-time
        // close.
        lockedWhenFullScreen = false;
        if (null == mainFrame || null == frame || !frame.isFullScreenable())
        {
            return;
        }
        // The desktop has already been moved, so only the shown frame changes.
        if (fullScreenFlg)
        {
            updateFullScreen(mainFrame, frame);
            return;
        }
        WindowManager manager = FrameworkUtilities.getWindowManager();
        // The window manager's desktop is preferred. The frame's own desktop is used only without
        // a manager.
        JDesktopPane desktop = (null != manager) ? manager.getDesktopPane() : frame.getDesktopPane();
        if (null == desktop)
        {
            LOGGER.error("No desktop for the full screen frame: " + frame.getTitle());
            return;
        }
        LOGGER.debug("Show full screen: " + frame.getTitle());

        mdiFrame = mainFrame;
        srcChildFrame = frame;
        // srcChildFrame changes on each update, but originFrame stays the frame full screen began
        // with. Only its earlier maximum state is restored on close.
        originFrame = frame;
        originWasMaximum = frame.isMaximum();

        // take the desktop out of the main frame, remembering its place
        movedDesktop = desktop;
        // The parent, BorderLayout constraint and child index are saved so the desktop can be put
        // back in the same place.
        desktopParent = desktop.getParent();
        desktopConstraints = null;
        desktopIndex = -1;
        if (null != desktopParent)
        {
            LayoutManager layout = desktopParent.getLayout();
            if (layout instanceof BorderLayout)
            {
                desktopConstraints = ((BorderLayout) layout).getConstraints(desktop);
            }
            for (int i = 0; i < desktopParent.getComponentCount(); i++)
            {
                if (desktopParent.getComponent(i) == desktop)
                {
                    desktopIndex = i;
                    break;
                }
            }
            // Removing the desktop here lets the main frame lay out and repaint without it at
            // once.
            desktopParent.remove(desktop);
            desktopParent.validate();
            desktopParent.repaint();
        }

        fullFrame = new JFrame(frame.getTitle());
        // The window has no decorations and takes the bounds of the main frame's screen, so it
        // covers that whole screen.
        fullFrame.setUndecorated(true);
        fullFrame.setIconImages(mainFrame.getIconImages());
        // The window system's close does nothing, so leaving always goes through CLOSE_ACTION and
        // its password check.
        fullFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        fullFrame.getContentPane().setLayout(new BorderLayout());
        fullFrame.getContentPane().add(desktop, BorderLayout.CENTER);
        GraphicsConfiguration gc = mainFrame.getGraphicsConfiguration();
        fullFrame.setBounds((null != gc) ? gc.getBounds() : new Rectangle(new Point(0, 0), getScreenSize()));
        bindCloseKeys(fullFrame.getRootPane());

        // The flag must be set before updateFullScreen, which returns at once while it is false.
        fullScreenFlg = true;
        fullFrame.setVisible(true);
        updateFullScreen(mainFrame, frame);

        // A new glass pane is made for each new full-screen window. It locks only when the window
        // manager enables the lock.
        glassPane = new GlassPane(fullFrame);
        if (null != manager && manager.isFullScreenLockEnabled())
        {
            glassPane.activate();
        }
        showCloseFullScreenDialog();
        // A client already busy keeps the wait cursor in the new window.
        if (systemBusy)
        {
            setComponentCursorBusy(mdiFrame, true);
        }
    }

    /**
     * Makes the given internal frame the one shown in full screen. A dialog is brought to the
     * front; any other frame is maximized. Nothing happens outside full screen.
     * @param mainFrame main frame
     * @param frame frame to show
     */
    public static void updateFullScreen(JFrame mainFrame, JInternalFrame frame)
    {
        if (!fullScreenFlg || null == frame || null == fullFrame)
        {
            return;
        }
        srcChildFrame = frame;
        // Internal dialogs and non-maximizable frames keep their size. A vetoed maximize leaves
        // the frame shown as it is.
        if (!(frame instanceof InternalDialog) && frame.isMaximizable() && !frame.isMaximum())
        {
            try
            {
                frame.setMaximum(true);
            }
            catch (PropertyVetoException e)
            {
                LOGGER.debug("Frame refused to maximize in full screen: " + frame.getTitle());
            }
        }
        frame.toFront();
        fullFrame.setTitle(frame.getTitle());
        fullFrame.validate();
        fullFrame.repaint();
    }

    /**
     * Leaves full screen.
     */
    public static void closeFullScreenFrame()
    {
        closeFullScreenFrame(false);
    }

    /**
     * Leaves full screen: the desktop goes back to the main frame and the full-screen window and
     * its close dialog are disposed of.
     * @param lockTerminal true when full screen is left to lock the terminal, so that it is shown
     *        again after unlock
     */
    public static void closeFullScreenFrame(boolean lockTerminal)
    {
        if (!fullScreenFlg)
        {
            return;
        }
        LOGGER.debug("Close full screen, lock terminal: " + lockTerminal);
        // The flag is cleared before the teardown, so a call made during it returns at once.
        lockedWhenFullScreen = lockTerminal;
        fullScreenFlg = false;
        if (null != glassPane && glassPane.isVisible())
        {
            glassPane.deactivate();
        }
        disposeCloseFullScreenDlg();
        // The desktop is taken back before the full-screen window is disposed of, so it is never
        // left in a disposed window.
        restoreDesktop();

        // The last frame shown is kept so it can be selected once the main frame is in front
        // again.
        JInternalFrame frame = srcChildFrame;
        JInternalFrame origin = originFrame;
        originFrame = null;
        // Only the starting frame is un-maximized, and only if it was not maximized before and is
        // still open. Frames shown later keep their state.
        if (null != origin && !originWasMaximum && origin.isMaximum() && !origin.isClosed())
        {
            try
            {
                origin.setMaximum(false);
            }
            catch (PropertyVetoException e)
            {
                LOGGER.debug("Frame refused to restore after full screen: " + origin.getTitle());
            }
        }
        if (null != fullFrame)
        {
            fullFrame.dispose();
            fullFrame = null;
        }
        srcChildFrame = null;
        if (null != mdiFrame)
        {
            setComponentCursorBusy(mdiFrame, systemBusy);
            mdiFrame.toFront();
            if (null != frame && frame.isShowing())
            {
                try
                {
                    frame.setSelected(true);
                }
                catch (PropertyVetoException e)
                {
                    LOGGER.debug("Frame refused selection after full screen: " + frame.getTitle());
                }
            }
        }
    }

    /**
     * Puts the desktop back where it was in the main frame.
     */
    private static void restoreDesktop()
    {
        JDesktopPane desktop = movedDesktop;
        if (null == desktop)
        {
            return;
        }
        // This takes the desktop out of the full-screen content pane first.
        if (null != desktop.getParent())
        {
            desktop.getParent().remove(desktop);
        }
        // An MDIFrame re-adds the desktop itself. The saved parent is used only when that leaves
        // the desktop without a parent.
        if (mdiFrame instanceof MDIFrame)
        {
            ((MDIFrame) mdiFrame).addDesktopPane(desktop);
        }
        if (null == desktop.getParent() && null != desktopParent)
        {
            // The saved index is checked against the current child count, and -1 appends. The
            // constraint is null unless the parent used BorderLayout.
            int index = (desktopIndex <= desktopParent.getComponentCount()) ? desktopIndex : -1;
            desktopParent.add(desktop, desktopConstraints, index);
        }
        if (null != mdiFrame)
        {
            mdiFrame.validate();
            mdiFrame.repaint();
        }
        movedDesktop = null;
        desktopParent = null;
        desktopConstraints = null;
        desktopIndex = -1;
    }

    /**
     * Binds ESC and Alt+C of the window to leaving full screen (the lock glass pane lets just
     * these keys through).
     */
    private static void bindCloseKeys(JComponent root)
    {
        // WHEN_IN_FOCUSED_WINDOW makes the keys work wherever the focus is in the window.
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CLOSE_ACTION_KEY);
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.ALT_DOWN_MASK), CLOSE_ACTION_KEY);
        root.getActionMap().put(CLOSE_ACTION_KEY, CLOSE_ACTION);
    }

    /**
     * The dialog with the button that leaves full screen; created on first use.
     * @return the dialog
     */
    public static JDialog getCloseFullScreenDialog()
    {
        if (null == closeFullScreenDialog)
        {
            // The owner is the full-screen window at creation time. The dialog is disposed on
            // close, so the next full screen makes a new one owned by its new window.
            JDialog dlg = new JDialog(fullFrame);
            dlg.setUndecorated(true);
            // The dialog takes no focus, so clicking it leaves keyboard focus in the full-screen
            // window.
            dlg.setFocusableWindowState(false);
            dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            // stays usable while a modal dialog is up, unless the lock changes this
            dlg.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
            JButton closeButton = new JButton(CLOSE_ACTION);
            closeButton.setText(getCloseText());
            // The mnemonic matches the Alt+C binding on the full-screen window.
            closeButton.setMnemonic(KeyEvent.VK_C);
            closeButton.setName("ScreenToolKit_closeFullScreenButton");
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(closeButton, BorderLayout.CENTER);
            dlg.setContentPane(panel);
            dlg.pack();
            closeFullScreenDialog = dlg;
        }
        return closeFullScreenDialog;
    }

    /**
     * Shows the close dialog at the top-right corner of the full-screen window.
     */
    private static void showCloseFullScreenDialog()
    {
        JDialog dlg = getCloseFullScreenDialog();
        Rectangle area = (null != fullFrame) ? fullFrame.getBounds() : getUsableBounds(null);
        // Example: a window 1920 wide at x 0 and a dialog 150 wide put the dialog at x 1760, y 10.
        dlg.setLocation(area.x + area.width - dlg.getWidth() - CLOSE_DLG_GAP, area.y + CLOSE_DLG_GAP);
        dlg.setAlwaysOnTop(true);
        dlg.setVisible(true);
    }

    private static String getCloseText()
    {
        try
        {
            // A missing bundle or key falls back to the English text.
            ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(RES_NAME);
            if (null != res)
            {
                return res.getString(CLOSE_FULL_SCREEN_KEY);
            }
        }
        catch (MissingResourceException e)
        {
            LOGGER.debug("No text for " + CLOSE_FULL_SCREEN_KEY);
        }
        return CLOSE_FULL_SCREEN_TEXT;
    }

    /**
     * Disposes of the close dialog (it is made again when needed).
     */
    public static void disposeCloseFullScreenDlg()
    {
        if (null != closeFullScreenDialog)
        {
            closeFullScreenDialog.setVisible(false);
            closeFullScreenDialog.dispose();
            closeFullScreenDialog = null;
        }
    }

    /**
     * Releases the full-screen window, its dialog and glass pane when the client exits.
     */
    public static void cleanupFullScreenOnExit()
    {
        if (null != glassPane && glassPane.isVisible())
        {
            glassPane.deactivate();
        }
        glassPane = null;
        disposeCloseFullScreenDlg();
        // The static state is cleared first, so later calls find full screen ended and a lock-time
        // close no longer brings full screen back.
        final JFrame full = fullFrame;
        fullFrame = null;
        fullScreenFlg = false;
        lockedWhenFullScreen = false;
        srcChildFrame = null;
        originFrame = null;
        movedDesktop = null;
        desktopParent = null;
        desktopConstraints = null;
        mdiFrame = null;
        if (null != full)
        {
            // The window is disposed of on the event dispatch thread, at once when already on it.
            if (SwingUtilities.isEventDispatchThread())
            {
                full.dispose();
            }
            else
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        full.dispose();
                    }
                });
            }
        }
    }
}
