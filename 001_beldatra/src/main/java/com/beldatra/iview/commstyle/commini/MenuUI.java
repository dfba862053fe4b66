/*
 * Swing menu delegate that makes sure the Swing timer queue is present before each delayed submenu
 * popup, and that adjusts mouse handling around the folding shortcut menu. setupPostTimer first
 * scans the current AppContext's thread group for a thread named "TimerQueue". If none is found,
 * it resets the TimerQueue shared-instance entry through reflection before letting BasicMenuUI
 * schedule the timer. The installed mouse handler hides a visible shortcut popup on press and
 * ignores mouse entry whenever FoldingMenuItem.isProcessMenuEvent reports true for the source.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuItem;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

import sun.awt.AppContext;

/**
 * MenuUI.
 */
public class MenuUI extends BasicMenuUI {

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(MenuUI.class, "IVIEW");

    /**
     * <note>Method createUI.</note>
     * 
     * @param pComp
     * 
     * @return
     */
    public static ComponentUI createUI(JComponent pComp) {
        return new MenuUI();
    }

    /**
     * Create MenuMouseInputListener
     * 
     * @return
     */
    protected MouseInputListener createMouseInputListener(JComponent c) {
        // BasicMenuUI installs this in place of its own handler, so every press and entry on the
        // menu passes through the overrides below.
        return new MenuMouseInputHandler();
    }

    /**
     * Override to check timer queue running
     * 
     * @param menu
     */
    protected void setupPostTimer(JMenu menu) {
        // BasicMenuUI.setupPostTimer starts a Swing Timer with the menu delay, and Swing timers
        // fire from the TimerQueue thread, hence the check first; a failure to reset is only
        // logged and the timer is scheduled in every case.
        try {
            if (!checkisTimerQueueRunning()) {
                LOGGER.debug("Timer queue is not running , so re starting timer queue");
                startTimerQueue();
            }
        } catch (ImapClientException ex) {
            LOGGER.debug("Exception while re setting the timer queue" + ex);
        }
        super.setupPostTimer(menu);
    }

    /**
     * iView's custom mouse input handler hides a visible shortcut popup on
     * press and then enters the menu.
     */
    private class MenuMouseInputHandler extends BasicMenuUI.MouseInputHandler {

        /**
         * @param e the mouse event
         */
        public void mousePressed(MouseEvent e) {

            // if the shortcut popup is visible, hide it
            if (FoldingMenuItem.isShortcutVisible()) {
                // Hiding comes first, then mouseEntered goes through the override below, so the
                // entry is still ignored when FoldingMenuItem.isProcessMenuEvent returns true.
                FoldingMenuItem.hideShortcutPopupMenu();

                // so, enter the menu
                mouseEntered(e);
            }

            // Default press handling runs whether or not a shortcut popup was shown.
            super.mousePressed(e);
        }

        /**
         * The mouse entered this item
         * 
         * @param e
         */
        public void mouseEntered(MouseEvent e) {

            if (FoldingMenuItem.isProcessMenuEvent(e.getSource())) {
                return;
            }

            super.mouseEntered(e);
        }
    }

    /**
     * Start timer queue
     * 
     * @throws ImapClientException
     */
    private void startTimerQueue() throws ImapClientException {
        try {
            // Reads the private static sharedInstanceKey of javax.swing.TimerQueue; because the
            // field is static, the Class object passed to get is ignored as the instance argument.
            final Class<?> timerQueueClass = Class.forName("javax.swing.TimerQueue");
            Field sharedInstanceKeyField = ReflectionUtilities.getDeclaredField(timerQueueClass, "sharedInstanceKey");
            FortifyTools.setFieldAccessible(sharedInstanceKeyField);
            // Storing null under that key in the current AppContext clears the cached shared
            // TimerQueue entry; the following get only reads the key back, and its result is
            // discarded.
            AppContext.getAppContext().put(sharedInstanceKeyField.get(timerQueueClass), null);
            AppContext.getAppContext().get(sharedInstanceKeyField.get(timerQueueClass));
        } catch (Exception ex) {
            // Any reflection failure, such as a missing field or refused access, is wrapped for
            // setupPostTimer to log.
            throw new ImapClientException(ex);
        }
    }

    /**
     * To check if the timer queue is running
     * 
     * @return
     */
    private boolean checkisTimerQueueRunning() {
        ThreadGroup threadGroup = AppContext.getAppContext().getThreadGroup();
        // activeCount is only an estimate, so enumerate may fill fewer slots than size and leave
        // trailing nulls, which the null check skips; a thread started after counting is not seen.
        int size = threadGroup.activeCount();
        Thread threads[] = new Thread[size];
        threadGroup.enumerate(threads);
        boolean isTimerQueueRunning = false;
        for (int i = 0; i < size; i++) {
            Thread thread = threads[i];
            if (null != thread) {
                String name = threads[i].getName();
                // Threads are matched by exact name, and the first match ends the scan.
                if ("TimerQueue".equals(name)) {
                    isTimerQueueRunning = true;
                    break;
                }
            }
        }
        return isTimerQueueRunning;
    }
}
