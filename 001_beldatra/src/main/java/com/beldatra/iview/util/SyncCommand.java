/*
 * Runs a subclass's call() so that the caller gets its result synchronously while the Swing user
 * interface keeps painting. On the event dispatch thread, startCall launches call() on a worker
 * thread and then pumps the system event queue itself in suspendEvent. It stops once the worker's
 * resumeEvent clears isSuspend and posts a wake-up event. While lockGUI is set, key, mouse and
 * input-method events are swallowed unless isDispatchEvent allows them, and wait cursors go on the
 * main frame, its owned windows and the caller's window. Off the event dispatch thread, call()
 * simply runs inline. Static methods can also hold back certain Swing work requests during a
 * suspension and repost them afterwards from a background thread.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.lookandfeel.button.BeldatraButtonListener;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.MenuComponent;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.InputMethodEvent;
import java.awt.event.InvocationEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import sun.awt.dnd.SunDropTargetEvent;

public abstract class SyncCommand implements ISyncCommand
{
    /**
     * Only incremented on the event dispatch thread in startCall; it numbers worker threads for
     * their names and runnables.
     */
    static int callcount = 0;
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            SyncCommand.class, "IVIEW");
    /**
     * Holds InvocationEvents held back while suspendInvocationEvent is set; it is swapped for a
     * fresh list under lock when the suspension ends.
     */
    private static ArrayList eventList = new ArrayList(5);
    private static boolean suspendInvocationEvent = false;
    private static Object lock = new Object();
    /**
     * Loaded once at class initialisation; only the break message shown by cancel is taken from
     * it.
     */
    private static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile(
                    "mainfrm" + "/iview/util" + "/Res");
    /**
     * True while the worker runs call(). It is set in startCall and cleared by resumeEvent, cancel
     * or stopActiveSyncCommand, and the event-pumping loop runs only while it stays true.
     */
    private boolean isSuspend = false;
    private boolean lockGUI = true;
    private Component component = null;
    private Object result = null;
    private Exception excep = null;
    private Thread thread = null;
    /**
     * Snapshot of the main frame's owned windows, taken at startCall; windows opened later during
     * the call get no wait cursor from setBusy.
     */
    private Window[] windows = null;
    private boolean showOptionDialog = true;
    /**
     * Records whether setBusy last applied the wait cursor, so that a reset is only done after a
     * matching busy call.
     */
    private boolean isBusyResetted = false;
    private JFrame mainFrame = null;
    public Exception getException()
    {
        // Holds the failure of the last run. It is null after a successful call() and an
        // IllegalThreadStateException when the event dispatch thread was interrupted or the login
        // thread-local value was false.
        return excep;
    }
    
    public boolean startCall()
    {
        // Uses no caller component and locks the GUI.
        return startCall(null, true);
    }
    
    public static synchronized void beginSuspendInvocationEvent()
    {
        LOGGER.debug("begin Suspend Invocation Event");
        // While set, Swing ComponentWorkRequest invocations met by the pumping loop are queued
        // rather than run, until endSuspendInvocationEvent.
        suspendInvocationEvent = true;
    }
    
    private static synchronized void addEvent(Object obj)
    {
        
        synchronized (lock)
        {
            eventList.add(obj);
        }
    }
    
    private static class PostInvocationEventRunable implements Runnable
    {
        private static final int HALF_SEC = 500;
        
        private ArrayList eventArrayList = null;
        
        public PostInvocationEventRunable(ArrayList list)
        {
            this.eventArrayList = list;
        }
        
        public void run()
        {
            // Cleared again here so that no event reposted below is caught and queued a second
            // time by a running loop.
            suspendInvocationEvent = false;
            try
            {
                // Waits half a second before reposting, giving the pumping loop time to run with
                // the suspension off.
                CommonUtil.sleepThread(HALF_SEC);
            }
            catch (InterruptedException ex)
            {
                LOGGER.trace(ex.getMessage(), ex);
            }
            for (Iterator iter = eventArrayList.iterator(); iter.hasNext();)
            {
                // Each held event is posted to the system queue of the Toolkit that is its source,
                // in the order the events were collected.
                InvocationEvent event = (InvocationEvent) iter.next();
                ((Toolkit) event.getSource()).getSystemEventQueue().postEvent(
                        event);
            }
            eventArrayList.clear();
        }
    }
    
    public static synchronized void endSuspendInvocationEvent()
    {
        LOGGER.debug("end Suspend Invocation Event");
        suspendInvocationEvent = false;
        ArrayList tempEventList = null;
        // Swapping in a fresh list under the lock lets the background thread own the old list,
        // while events added later go to the new one.
        synchronized (lock)
        {
            tempEventList = eventList;
            eventList = new ArrayList(5);
        }
        Thread tempThread = new Thread(
                new PostInvocationEventRunable(tempEventList));
        CommonUtil.startThread(tempThread);
    }
    
    public boolean startCall(Component c, boolean lockGUI)
    {
        component = c;
        this.lockGUI = lockGUI;
        isSuspend = true;
        result = null;
        if (SwingUtilities.isEventDispatchThread())
        {
            // Refuse to run once the event dispatch thread is interrupted
            if (Thread.currentThread().isInterrupted() || (!FrameworkUtilities.getLoginThreadLocalValue()))
            {
            	LOGGER.error("Could not execute SyncComand:" + this.hashCode() + " since Event dispatch thread is interrupted");
            	excep = new IllegalThreadStateException("Thread is interrupted");
                return false;
            }
            LOGGER.debug("SyncID:" + this.hashCode()
                    + "--startCall called....lockGUI is " + lockGUI);
            // A new thread is made unless the existing one was never started: a started Thread
            // cannot be started again, even while it is still ending after releasing the pump.
            if (null == thread || Thread.State.NEW != thread.getState())
            {
                // callcount++ hands the runnable the old value and the name the new one, so the
                // first worker gets index 0 and the name ending in 1.
                thread = new Thread(new ProcessRunable(callcount++),
                        "sysnCommand thread " + callcount);
            }
            // The owned-window snapshot is taken before the worker starts, so setBusy has a fixed
            // set of windows to change.
            mainFrame = FrameworkUtilities.getMainFrame();
            if (null != mainFrame)
            {
                List<Window> windowsList = new ArrayList<Window>();
                getAllWindows(windowsList, mainFrame);
                windows = windowsList.toArray(new Window[windowsList.size()]);
            }
            CommonUtil.startThread(thread);
            LOGGER.debug("SyncID:" + this.hashCode()
                    + "--SyncCommand(ProcessRunnable) thread started....Thread:"
                    + thread.getName());
            // Blocks here, pumping events, until the worker finishes or the command is cancelled
            // or stopped.
            suspendEvent();
            // Replays the mouse move recorded while input was locked, so the component under the
            // pointer now gets the move it missed.
            this.invokeMouseMoveEvent();
            // excep may be set either by call() on the worker or by the pumping loop when the
            // event dispatch thread was interrupted; either case reports false.
            if (excep != null)
            {
                return false;
            }
        }
        else
        {
            try
            {
                try
                {
                    // Off the event dispatch thread there is nothing to pump, so call() runs
                    // inline; a failure is kept in excep, logged, and reported as false.
                    excep = null;
                    result = call();
                }
                catch (Exception ex)
                {
                    excep = ex;
                    throw new ImapClientException(ex);
                }
            }
            catch (ImapClientException e)
            {
                LOGGER.error("", e);
                return false;
            }
        }
        return true;
    }
    
    private void getAllWindows(List<Window> windowsList, Window mainFrame)
    {
        // Recurses depth-first, so windows owned by owned windows, such as a dialog opened from a
        // dialog, are collected too.
        for (Window window : mainFrame.getOwnedWindows())
        {
            windowsList.add(window);
            getAllWindows(windowsList, window);
        }
    }
    
    private void invokeMouseMoveEvent()
    {
        AbstractButton button = BeldatraButtonListener.getCurrentButton();
        AWTEvent lastMoveEvent = BeldatraButtonListener.getLastMoveEvent();
        // Nothing is replayed unless a current button exists and a move was recorded while input
        // was locked.
        if (button != null && lastMoveEvent != null)
        {
            Object source = lastMoveEvent.getSource();
            if (source != null)
            {
                dispatchCompEvent(source, lastMoveEvent);
            }
        }
        
    }
    
    public Object getResult()
    {
        return result;
    }
    
    private void resumeEvent()
    {
        LOGGER.debug("SyncID:" + this.hashCode() + "--resumeEvent called.");
        // Cleared before the wake-up event is posted, so that the loop sees it false once
        // getNextEvent returns.
        isSuspend = false;
        // Cursor reset and deregistration run later on the event dispatch thread, because this
        // method runs on the worker thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (lockGUI)
                {
                    setBusy(false);
                }
                FrameworkUtilities.removeActiveSyncCommand(SyncCommand.this);
            }
        });
        Frame frame = OptionPane.getRootFrame();
        EventQueue theQueue = frame.getToolkit().getSystemEventQueue();
        // getNextEvent in the pumping loop blocks until some event arrives; this empty mouse event
        // makes it return, so the loop can see isSuspend is false.
        theQueue.postEvent(new MouseEvent(frame, 0, 0, 0,
                0, 0, 1, false, 0));
        LOGGER.debug("Resume Event finished.");
    }
    
    // Overriden this method to support events dispatching
    public boolean isDispatchEvent(MouseEvent mouseEvent)
    {
        // The default refuses, so every mouse event that reaches this check while lockGUI holds is
        // swallowed unless a subclass returns true.
        return false;
    }
    
    // Overriden this method to support events dispatching
    public boolean isDispatchEvent(KeyEvent keyEvent)
    {
        // The default refuses, so every key event is swallowed while lockGUI holds unless a
        // subclass returns true.
        return false;
    }
    
    private void suspendEvent()
    {
        // Registered before pumping so that FrameworkUtilities can find this command and stop it.
        FrameworkUtilities.addActiveSyncCommand(this);
        LOGGER.debug("SyncID:" + this.hashCode() + "--suspendEvent called.");
        if (SwingUtilities.isEventDispatchThread())
        {
            if (isSuspend && lockGUI)
            {
                setBusy(true);
            }
            Frame frame = OptionPane.getRootFrame();
            EventQueue theQueue = frame.getToolkit().getSystemEventQueue();
            List<AWTEvent> nxtEventList = new ArrayList<AWTEvent>(10);
            // Keeps pumping while the command is running and either the thread is not interrupted
            // or the login thread-local value is true.
            label: while (isSuspend && (false == Thread.currentThread().isInterrupted() || FrameworkUtilities.getLoginThreadLocalValue()))
            {
            	AWTEvent evt = null;
                try
                {
                    try
                    {
                        // Something else may have reset the frame's cursor state during the call;
                        // the wait cursor is reapplied whenever the recorded state is not
                        // WAIT_CURSOR. This relies on the main frame being an MDIFrame.
                        if (lockGUI && null != mainFrame
                                && ((MDIFrame)mainFrame).getCursorState() != Cursor.WAIT_CURSOR)
                        {
                            setBusy(true);
                        }
                        
                        // isSuspend may have been cleared by the worker since the loop test, and
                        // then the loop stops before blocking on the queue.
                        if (false == isSuspend)
                        {
                            // event is completed, break while loop
                            break label;
                        }

                        evt = theQueue.getNextEvent();


                        // Events that SequencedEventCheck does not accept are kept aside and only
                        // reposted after the loop, keeping their order.
                        if (false == SequencedEventCheck.acceptEvent(evt))
                        {
                            // Not accepted yet: repost once the loop ends
                            nxtEventList.add(evt);
                            continue label;
                        }

                        // Ctrl + Cancel (Break) stops the command
                        if (evt.getID() == KeyEvent.KEY_PRESSED
                                && evt instanceof KeyEvent)
                        {
                            KeyEvent keyEvent = (KeyEvent) evt;
                            
                            if (keyEvent.getKeyCode() == KeyEvent.VK_CANCEL
                                    && keyEvent.isControlDown())
                            {
                                // With the default stop() returning false, Ctrl+Cancel does
                                // nothing; only a subclass whose stop() succeeds ends the loop
                                // here.
                                if (cancel())
                                {
                                    break label;
                                }
                            }

                        }
                        if (lockGUI && evt instanceof KeyEvent)
                        {

                            KeyEvent keyEvent = (KeyEvent) evt;
                            if (isDispatchEvent(keyEvent))
                            {
                                Object src = evt.getSource();
                                ((Component) src).dispatchEvent(evt);
                            }
                            // While locked, key events never reach the general dispatch below:
                            // they are either let through by isDispatchEvent or dropped.
                            continue label;
                        }
                        if (lockGUI && evt instanceof MouseEvent)
                        {
                            AbstractButton button = BeldatraButtonListener
                                    .getCurrentButton();
                            MouseEvent mouseEvent = (MouseEvent) evt;
                            // Only moves outside the current button are recorded, so that
                            // invokeMouseMoveEvent can replay them when the call ends.
                            if (evt.getID() == MouseEvent.MOUSE_MOVED
                                    && button != null
                                    && !button.getBounds().contains(
                                            mouseEvent.getPoint()))
                            {
                                BeldatraButtonListener.setLastMoveEvent(evt);
                            }

                            if (isDispatchEvent((MouseEvent) evt))
                            {
                                Object src = evt.getSource();
                                ((Component) src).dispatchEvent(evt);
                                LOGGER.trace("SyncID:" + this.hashCode()
                                        + "--SyncCommand dispatch a MouseEvent: "
                                        + evt.paramString());
                                continue label;
                            }
                        }
                        // When locked, mouse and key events are dropped here, except drag-and-drop
                        // target events, which AWT delivers as mouse events; unlocked, everything
                        // passes.
                        if (!lockGUI
                                || !((evt instanceof MouseEvent || evt instanceof KeyEvent) && !(evt instanceof SunDropTargetEvent)))
                        {
                            // When locked, input-method events are dropped too, so text entry
                            // through an input method is held off during the call.
                            if (!lockGUI || !(evt instanceof InputMethodEvent))
                            {
                                Object src = evt.getSource();
                                if (evt instanceof ActiveEvent)
                                {
                                    if (suspendInvocationEvent)
                                    {
                                        if (evt instanceof InvocationEvent)
                                        {
                                            String strEventStr = evt.toString();
                                            // Only Swing ComponentWorkRequest invocations are held
                                            // back, matched by the event's text; other invocation
                                            // events still run.
                                            if (strEventStr
                                                    .indexOf("javax.swing.SystemEventQueueUtilities$ComponentWorkRequest") != -1)
                                            {
                                                LOGGER.debug("Adding the event to event list");
                                                addEvent(evt);
                                                continue label;
                                            }
                                        }
                                    }
                                    ((ActiveEvent) evt).dispatch();
                                }
                                else if (src instanceof Component)
                                {
                                    ((Component) src).dispatchEvent(evt);
                                }
                                else if (src instanceof MenuComponent)
                                {
                                    ((MenuComponent) src).dispatchEvent(evt);
                                }
                                else
                                {
                                    LOGGER.error("SyncID:" + this.hashCode()
                                            + "--unable to dispatch event: "
                                            + evt);
                                }
                            }
                        }
                    }
                    catch (InterruptedException e)
                    {
                        // getNextEvent was interrupted; the loop test then decides, from the
                        // interrupt flag and login value, whether to keep going.
                        LOGGER.trace(e.getMessage(), e);
                    }
                    catch (Exception e)
                    {
                    	throw new ImapClientException(e);
                    }
                    catch (Throwable te)
                    {
                    	throw new ImapClientException(te);
                    }
                }
                catch(ImapClientException ex)
                {
                	// Any other failure in dispatching one event is logged and the loop moves on,
                	// so a single bad event does not end the pump.
                	LOGGER.error(ex.getMessage(), ex);
                }
            }
            if (false == nxtEventList.isEmpty())
            {
                for (AWTEvent awtEvent : nxtEventList)
                {
                    theQueue.postEvent(awtEvent);
                }
            }
            // Resets the cursor right away on the event dispatch thread; the later reset queued by
            // resumeEvent is then skipped by setBusy's guard.
            if (!isSuspend && lockGUI)
            {
                setBusy(false);
            }
            // A normal end returns quietly; otherwise excep is set so startCall returns false.
            if (!Thread.currentThread().isInterrupted() && FrameworkUtilities.getLoginThreadLocalValue())
            {
            	return;
            }
            LOGGER.error("SyncComand:" + this.hashCode() + " stopped dispatching since Event dispatch thread is interrupted");
            this.excep = new IllegalThreadStateException("Thread is interrupted");
            return;
        }
    }
    
    private void setBusy(boolean busy)
    {
        // A reset is skipped unless a busy call came first. For example, after setBusy(true),
        // setBusy(false), a second setBusy(false) only logs.
        if (busy == false && isBusyResetted == false)
        {
            LOGGER.debug("SyncID:" + this.hashCode()
                    + "--setBusy called with busy=" + busy + " isBusyReset "
                    + isBusyResetted);
            return;
        }
        isBusyResetted = busy;
        LOGGER.debug("SyncID:" + this.hashCode()
                + "--setBusy called with busy=" + busy);
        if (null != mainFrame)
        {
            setComponentCursorBusy(mainFrame, busy);
            if (busy)
            {
                ((MDIFrame) mainFrame).setCursorState(Cursor.WAIT_CURSOR);
            }
            else
            {
                ((MDIFrame) mainFrame).setCursorState(Cursor.DEFAULT_CURSOR);
            }

            if (windows != null)
            {
                for (int i = 0; i < windows.length; i++)
                {
                    if (windows[i] instanceof RootPaneContainer)
                    {
                        try
                        {
                            try
                            {
                            	// When turning busy on, only windows visible now get the wait
                            	// cursor; when turning it off, every snapshot window is reset in
                            	// case it became visible meanwhile.
                            	if (busy)
                            	{
                            		// Only visible windows get the wait cursor
                            		if (windows[i].isVisible())
                            		{
                            			setComponentCursorBusy((RootPaneContainer) windows[i], true);
                            		}
                            	}
                            	else
                            	{
                                    setComponentCursorBusy(
                                            (RootPaneContainer) windows[i], false);
                                }
                            }
                            catch (Exception e)
                            {
                                // A failure on one window is logged, and the remaining windows are
                                // still processed.
                                throw new ImapClientException(e);
                            }
                        }
                        catch (ImapClientException e)
                        {
                            LOGGER.error("", e);
                        }
                    }

                }
            }
        }
        
        // The caller's window is changed separately only when it is not the main frame, which is
        // already handled above.
        if (null != component && component != mainFrame)
        {
            Window win = null;
            if (component instanceof Window)
            {
            	win = (Window) component;
            }
            else
            {
                win = SwingUtilities.getWindowAncestor(component);
            }
            if (win instanceof RootPaneContainer)
            {
                setComponentCursorBusy((RootPaneContainer) win, busy);
            }
        }
    }
    
    
    // Sets the cursor on the event dispatch thread
    private static void setComponentCursorBusy(RootPaneContainer container,
    		boolean isBusy)
    {
        if (container == null)
        {
            LOGGER.warn("The RootPaneContainer is null, the call of "
                    + "setComponentCursorBusy is ignored.");
            return;
        }

        if (SwingUtilities.isEventDispatchThread())
        {
            // Already on the event dispatch thread, the cursor is set at once; otherwise the
            // change is queued.
            setComponentCursorBusyEx(container, isBusy);
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    setComponentCursorBusyEx(container, isBusy);
                }
            });
        }
    }
    
    private static void setComponentCursorBusyEx(
            RootPaneContainer rootPaneContainer, boolean isBusy)
    {
        if (isBusy)
        {
        	// The cursor is set on the root pane, so it covers the window's whole content area.
        	rootPaneContainer.getRootPane().setCursor(
                    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        else
        {
        	rootPaneContainer.getRootPane().setCursor(
                    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    
    public abstract Object call() throws Exception;
    
    private class ProcessRunable implements Runnable
    {
        private int index = 0;
        
        public ProcessRunable(int index)
        {
            this.index = index;
        }
        
        public void run()
        {
            // Reset before each run so that a stale failure from an earlier run does not make
            // startCall report false.
            excep = null;
            try
            {
                result = call();
            }
            catch (Exception ex)
            {
                LOGGER.error("", ex);
                excep = ex;
            }
            catch (Throwable t)
            {
                // Errors are caught too and wrapped in an Exception, so resumeEvent always runs
                // and the pumping loop is always released.
                LOGGER.error("Error while executing sync command. Sync command will terminate");
                LOGGER.error("Error is :" + t);
                excep = new Exception(t);
            }
            // Runs after success or failure alike, on this worker thread, to end the suspension.
            resumeEvent();
        }
    }
    
    private boolean cancel()
    {
        boolean value = stop();
        if (value)
        {
            // Ends the pumping loop without waiting for the worker; the worker still calls
            // resumeEvent once call() returns.
            isSuspend = false;
            
            FrameworkUtilities.removeActiveSyncCommand(this);
        }
        // for breaking thread, show a dialog to show the break info
        if (value && showOptionDialog)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // The dialog is centred on the caller's component, or uses the default parent
                    // when startCall was given none.
                    OptionPane.showMessageDialog(component,
                            res.getString("Synccommand.break"));
                }
            });
        }
        return value;
    }
    
    protected boolean stop()
    {
        // Subclasses return true when they managed to abort call(); that lets Ctrl+Cancel end the
        // wait.
        return false;
    }
    
    public void enableStopDialog(boolean show)
    {
        showOptionDialog = show;
    }
    
    public void stopActiveSyncCommand()
    {
        LOGGER.debug("SyncID:" + this.hashCode() + "--stopActiveSyncCommand() called.");
        // Cleared first so that the pumping loop stops once the wake-up event below arrives,
        // whether or not the worker reacts to the interrupt.
        this.isSuspend = false;
        if(null != thread)
        {
        	CommonUtil.interruptThread(thread);			
        }
        FrameworkUtilities.removeActiveSyncCommand(this);
        Frame frame = OptionPane.getRootFrame();
        EventQueue theQueue = frame.getToolkit().getSystemEventQueue();
        theQueue.postEvent(new MouseEvent(frame, 0, 0, 0,
                0, 0, 1, false, 0));
    	LOGGER.debug("SyncID:" + this.hashCode() + "--stopActiveSyncCommand() end");
    }
    
    private void dispatchCompEvent(Object src, AWTEvent awtEvt)
    {
        if (src instanceof Component)
        {
            ((Component) src).dispatchEvent(awtEvt);
        }
        else if (src instanceof MenuComponent)
        {
            ((MenuComponent) src).dispatchEvent(awtEvt);
        }
        else if (src instanceof TrayIcon)
        {
        	try
        	{
        		try
        		{
        			// TrayIcon offers no public dispatchEvent, so the method is looked up by
        			// reflection and made accessible before it is invoked.
        			Method dispatchMethod = ReflectionUtilities.getDeclaredMethod(
        					TrayIcon.class, "dispatchEvent",
        					new Class[] { AWTEvent.class });
        			FortifyTools.setMethodAccessible(dispatchMethod);
        			ReflectionUtilities.methodInvoke(dispatchMethod, src, awtEvt);
        		}
        		catch (Exception e)
        		{
        			throw new ImapClientException(e);
        		}
        	}
        	catch (ImapClientException e)
        	{
        		LOGGER.error("", e);
        	}
        }
        else {
            LOGGER.error("SyncID:" + this.hashCode()
                    + "--unable to dispatch event: " + awtEvt);

        }
    }
}
