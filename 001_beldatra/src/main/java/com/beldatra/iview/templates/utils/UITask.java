package com.beldatra.iview.templates.utils;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A task whose {@link #call()} may take long (e.g. a server request) but whose result the caller
 * waits for. Called on the event dispatch thread, call() runs on a worker thread while the event
 * thread keeps dispatching events, so the UI stays painted and callbacks posted with invokeLater
 * still run; called on any other thread, call() runs directly.
 *
 * @param <T> the result type
 */
public abstract class UITask<T> implements Callable<T>
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(UITask.class, "IVIEW");

    /**
     * Time in milliseconds a task may run before the busy dialog appears.
     */
    private static final int BUSY_DIALOG_DELAY = 800;

    /**
     * The busy dialog, while it is shown; only touched on the event dispatch thread.
     */
    private JWindow busyDialog = null;

    /**
     * Starts the busy dialog after BUSY_DIALOG_DELAY; null when no dialog was asked for.
     */
    private Timer busyTimer = null;

    /**
     * Set on the event thread once call() has returned or thrown and what it queued there has run.
     */
    private volatile boolean finished = false;

    private T result = null;

    private Exception failure = null;

    /**
     * Runs the task without a busy dialog. An exception from call() is logged and null returned.
     *
     * @return the result of call(), or null when it failed
     */
    public T executeSilently()
    {
        return executeSilently(false);
    }

    /**
     * Runs the task. An exception from call() is logged and null returned.
     *
     * @param showBusyDialog
     *            whether a busy dialog is shown when the task runs longer than a moment on the
     *            event dispatch thread
     * @return the result of call(), or null when it failed
     */
    public T executeSilently(boolean showBusyDialog)
    {
        try
        {
            return execute(showBusyDialog);
        }
        catch (Exception e)
        {
            // This also catches the exception that call() threw on the worker thread and that
            // execute rethrows here.
            LOGGER.error("UITask failed: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Runs call() and waits for it, keeping the event thread dispatching when called on it.
     */
    private T execute(boolean showBusyDialog) throws Exception
    {
        // Off the event thread nobody is waiting on the UI, so no worker, loop or dialog is used.
        if (!EventQueue.isDispatchThread())
        {
            return call();
        }

        // While in enter(), the secondary loop keeps dispatching events on this thread, so the
        // event thread can wait without freezing the UI.
        final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        Thread worker = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // result and failure are written on the worker and read here only after
                    // worker.join(), which makes the writes visible.
                    result = call();
                }
                catch (Exception e)
                {
                    failure = e;
                }
                finally
                {
                    // Posted to the event queue, so the exit is dispatched inside loop.enter().
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            finished = true;
                            loop.exit();
                        }
                    });
                }
            }
        }, "UITask-" + getClass().getName());
        // A daemon worker does not keep the JVM alive if the application exits while the task is
        // still running.
        worker.setDaemon(true);

        if (showBusyDialog)
        {
            busyTimer = new Timer(BUSY_DIALOG_DELAY, new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    showDialog();
                }
            });
            // The timer fires only once. If the task ends before the delay, disposeDialog stops it
            // and no dialog appears.
            busyTimer.setRepeats(false);
            busyTimer.start();
        }

        worker.start();
        // enter() can return before the exit posted by the worker has run, so the loop re-enters
        // until finished is set.
        while (!finished)
        {
            // If enter() refuses to run, the loop is left and join() below blocks the event thread
            // until the worker is done.
            if (!loop.enter())
            {
                break;
            }
        }
        try
        {
            worker.join();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        // This also stops a busy timer that has not fired yet, so the dialog cannot appear after
        // the task has ended.
        disposeDialog();

        // The exception from call() is rethrown on the calling thread. The result, which may be
        // null, is returned only on success.
        if (failure != null)
        {
            throw failure;
        }
        return result;
    }

    /**
     * Shows the busy dialog over the active window, unless the task already ended.
     */
    private void showDialog()
    {
        // A timer event dispatched after the task has ended must not open a dialog. JWindow cannot
        // be created in a headless environment.
        if (finished || busyDialog != null || GraphicsEnvironment.isHeadless())
        {
            return;
        }
        // This is null when no window of the application is active. The window then has no visible
        // owner, and setLocationRelativeTo(null) centres it on the screen.
        Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        busyDialog = new JWindow(owner);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        bar.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        busyDialog.getContentPane().add(bar, BorderLayout.CENTER);
        busyDialog.pack();
        busyDialog.setLocationRelativeTo(owner);
        busyDialog.setVisible(true);
    }

    /**
     * Closes the busy dialog, if any, and keeps it from appearing. Tasks call it once the work
     * the user waits for is visible, even if call() has more to do.
     */
    protected void disposeDialog()
    {
        // Swing components and the timer are only touched on the event thread, so a call from
        // call() on the worker is reposted there.
        if (!EventQueue.isDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    disposeDialog();
                }
            });
            return;
        }
        if (busyTimer != null)
        {
            busyTimer.stop();
            busyTimer = null;
        }
        if (busyDialog != null)
        {
            busyDialog.dispose();
            busyDialog = null;
        }
    }
}
