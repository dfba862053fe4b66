/*
 * Drives DefaultExternalContainer on the Swing event thread with TopoWindow, an ExtendedWindow
 * that supplies a View menu and a toolbar, answers windowPreClose from its mayClose flag and
 * counts windowClosed calls. The first test checks that the frame takes over the window's title,
 * menus and toolbar and reports the busy state to property listeners. It then checks that a
 * closing event is ignored while the window refuses, and that File/Close closes the frame and
 * detaches the window. The second test checks that dispose can be called again on a frame whose
 * window has already closed.
 */
package com.beldatra.mdi;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A window detached from the MDI desktop into its own frame, with its menus and toolbar, the busy
 * and print flags, File/Close and the veto of a window that is not ready to close.
 */
public class ExternalContainerTest
{
    /** A plugin's window with a View menu and a toolbar; it can refuse to close. */
    static class TopoWindow extends ExtendedWindow
    {
        /**
         * Returned by windowPreClose; the first test sets it to false so that the container must
         * keep its frame open on a closing event.
         */
        boolean mayClose = true;

        /**
         * Counts windowClosed calls, so the tests can check that the container reports a close
         * exactly once.
         */
        int closed;

        final JMenu view = new JMenu("View");

        final JToolBar tools = new JToolBar();

        @Override
        public JMenu[] getJMenus()
        {
            return new JMenu[] {view};
        }

        @Override
        public JToolBar getToolbar()
        {
            return tools;
        }

        @Override
        public boolean windowPreClose()
        {
            return mayClose;
        }

        @Override
        public void windowClosed()
        {
            closed++;
        }
    }

    /**
     * Joins the bar's menu texts in menu order with one space each. For example, menus File and
     * View give "File View "; trim then drops the trailing space.
     */
    static String menus(JMenuBar bar)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bar.getMenuCount(); i++)
        {
            sb.append(bar.getMenu(i).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void detachedWindowShowsItsMenusAndClosesOnlyWhenAllowed() throws Exception
    {
        TopoWindow window = new TopoWindow();
        window.setTitle("Topology");
        window.setWindowBounds(new Rectangle(40, 40, 500, 300));
        // A one-element array lets the lambda run on the event thread hand back the frame it
        // builds, because a lambda may only capture effectively final locals.
        DefaultExternalContainer[] frame = new DefaultExternalContainer[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new DefaultExternalContainer(window);
            frame[0].setVisible(true);
        });
        // An empty task queued behind the setVisible call returns only after the events queued
        // before it have run, so the assertions see the shown frame.
        SwingUtilities.invokeAndWait(() -> { });
        DefaultExternalContainer f = frame[0];
        assertEquals("Topology", f.getTitle());
        assertSame(f, window.getContainer());
        assertEquals("window menus follow File, once", "File View", menus(f.getJMenuBar()));
        // The window's toolbar having the content pane as its parent shows that the container
        // added it there directly.
        assertSame(f.getContentPane(), window.getToolbar().getParent());
        List<Object> busy = new ArrayList<>();
        // The listener is registered for the busy property alone, so the following setPrintable
        // call adds nothing to the list, and exactly one TRUE is expected.
        f.addPropertyChangeListener(DefaultExternalContainer.IS_BUSY_PROPERTY, e -> busy.add(e.getNewValue()));
        f.setBusy(true);
        f.setPrintable(true);
        assertTrue(f.isBusy() && f.isPrintable() && !f.isPreviewable());
        assertEquals("listeners learn of the busy state", Arrays.asList(Boolean.TRUE), busy);

        window.mayClose = false;
        // WINDOW_CLOSING is dispatched as the window system would send it; with mayClose false the
        // frame must still be displayable afterwards.
        SwingUtilities.invokeAndWait(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
        assertTrue("the window refused to close", f.isDisplayable());

        window.mayClose = true;
        // File is menu 0 of the bar and Close is its first item, following the "File View" order
        // asserted above.
        JMenuItem close = f.getJMenuBar().getMenu(0).getItem(0);
        assertEquals("Close", close.getText());
        SwingUtilities.invokeAndWait(close::doClick);
        // Waits for the events queued by the close to run, so that disposal and the windowClosed
        // call have happened before the assertions.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(f.isDisplayable());
        assertEquals(1, window.closed);
        assertNull("the window is detached again", window.getContainer());
    }

    @Test
    public void closedWindowCanBeDisposedAgain() throws Exception
    {
        TopoWindow window = new TopoWindow();
        DefaultExternalContainer[] frame = new DefaultExternalContainer[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new DefaultExternalContainer(window);
            frame[0].setVisible(true);
        });
        DefaultExternalContainer f = frame[0];
        SwingUtilities.invokeAndWait(f::dispose);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, window.closed);
        // This is a second dispose of a frame that has already been disposed. The test only
        // requires that it throws nothing and that the frame stays undisplayable.
        SwingUtilities.invokeAndWait(f::dispose);
        assertFalse(f.isDisplayable());
    }
}
