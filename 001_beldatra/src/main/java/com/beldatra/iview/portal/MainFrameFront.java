/*
 * Brings the application's most relevant window to the front. toFront first asks for the main
 * frame to be maximized, or set to normal while the terminal is locked. It then walks the
 * ownership tree below the main frame to pick the deepest visible window, and shows, focuses and
 * raises it. Both steps go through doTaskInAWT, so off the event dispatch thread they are queued
 * in call order and the maximize task still runs before the raise task. The window search itself
 * runs on the calling thread.
 */
package com.beldatra.iview.portal;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * MainFrameFront is used to give front to dialog or frame according to new portal requirements.
 * 
 *
 */
public class MainFrameFront {
    /**
     * IViewLogger Instance.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(MainFrameFront.class, "IVIEW");

    /**
     * method to find front window and client maximizes.
     */
    public static void toFront() {
        setClientMaximize();
        // If the main frame is null this is null too; setVisible in the Runnable then throws
        // NullPointerException, which the catch below logs.
        final Window frontWindow = findLastVisibleWindow(FrameworkUtilities.getMainFrame());

        doTaskInAWT(new Runnable() {
            @Override
            public void run() {
                try {
                    frontWindow.setVisible(true);
                    frontWindow.requestFocus();
                    frontWindow.toFront();
                } catch (Exception e) {
                    LOGGER.error("find front window error!", e);
                }
            }
        });
    }

    /**
     * method to find last visible window.
     * 
     * @param win
     * @return Window return last window.
     */
    public static Window findLastVisibleWindow(Window win) {
        Window lastWindow = null;
        Window tempVisibleWindow = null;
        // Descends one level at a time: each pick from findVisibleWindow becomes the new root, and
        // the descent stops at a window whose owned windows yield no pick, which is returned.
        if (win != null) {
            tempVisibleWindow = findVisibleWindow(win.getOwnedWindows());
            if (win.getOwnedWindows() != null && win.getOwnedWindows().length > 0 && tempVisibleWindow != null) {
                lastWindow = findLastVisibleWindow(tempVisibleWindow);
            } else {
                lastWindow = win;
            }
        }
        return lastWindow;
    }

    /**
     * method to find visible window from window array.
     * 
     * @param wins
     * @return Window return visible window.
     */
    public static Window findVisibleWindow(Window[] wins) {
        Window lastVisibleWindow = null;
        if (wins != null) {
            // Scans from the end of the array backwards. A visible plain window or a visible modal
            // JDialog is taken at once, a visible non-modal JDialog is only a route into its own
            // owned windows, and invisible windows are skipped along with their children. Example:
            // [frame A, non-modal dialog B owning a visible modal dialog C] yields C; if B owned
            // nothing visible, the scan continues and yields A.
            for (int i = wins.length - 1; i >= 0; i--) {
                if (wins[i].isVisible()) {
                    if (!(wins[i] instanceof JDialog)) {
                        lastVisibleWindow = wins[i];
                        break;
                    } else {
                        if (((JDialog) wins[i]).isModal()) {
                            lastVisibleWindow = wins[i];
                            break;
                        }
                    }
                    if (null != wins[i].getOwnedWindows()) {
                        lastVisibleWindow = findVisibleWindow(wins[i].getOwnedWindows());
                        if (null != lastVisibleWindow) {
                            break;
                        }
                    }
                }
            }
        }
        return lastVisibleWindow;
    }

    /**
     * method to set client maximize.
     */
    public static void setClientMaximize() {
        doTaskInAWT(new Runnable() {
            @Override
            public void run() {
                // Acts only when the frame is not already maximized; a locked terminal keeps the
                // frame at NORMAL instead of maximizing it.
                if (FrameworkUtilities.getMainFrame().getExtendedState() != Frame.MAXIMIZED_BOTH) {
                    int windowState = 0;
                    if (FrameworkUtilities.getTerminalManager().isTerminalLocked()) {
                        windowState = Frame.NORMAL;
                    } else {
                        windowState = Frame.MAXIMIZED_BOTH;
                    }
                    FrameworkUtilities.getMainFrame().setExtendedState(windowState);
                    FrameworkUtilities.getMainFrame().repaint();
                }
            }
        });
    }

    /**
     * method for task in AWT.
     * 
     * @param task
     */
    public static void doTaskInAWT(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
