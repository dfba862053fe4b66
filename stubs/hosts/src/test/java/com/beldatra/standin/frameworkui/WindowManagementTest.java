package com.beldatra.standin.frameworkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Test;

import com.beldatra.standin.StartedProgram;

/**
 * Window jobs of the started client: the Window menu, the window list dialog,
 * back/forward navigation, the window tab bar and the
 * menu-bar layout buttons of a maximized window.
 */
public class WindowManagementTest
{
    private final List<JInternalFrame> opened = new ArrayList<JInternalFrame>();

    @After
    public void closeWindows() throws Exception
    {
        StartedProgram.close(opened.toArray(new JInternalFrame[0]));
        MenuSelectionManager.defaultManager().clearSelectedPath();
        // "Close Others" and "Minimize All" reach the welcome page too: show it again
        StartedProgram.clickMenu("Window", "Welcome Page");
    }

    private JInternalFrame[] open(String... titles) throws Exception
    {
        StartedProgram.mainFrame();
        JInternalFrame[] frames = new JInternalFrame[titles.length];
        for (int i = 0; i < titles.length; i++)
        {
            frames[i] = StartedProgram.openWindow(titles[i]);
            opened.add(frames[i]);
        }
        return frames;
    }

    private static JInternalFrame selected() throws Exception
    {
        final JDesktopPane desktop = (JDesktopPane) StartedProgram.components(
            StartedProgram.mainFrame().getContentPane(), JDesktopPane.class).get(0);
        return StartedProgram.onEventThread(new Callable<JInternalFrame>()
        {
            @Override
            public JInternalFrame call()
            {
                return desktop.getSelectedFrame();
            }
        });
    }

    private static void select(final JInternalFrame frame) throws Exception
    {
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                frame.setSelected(true);
                return null;
            }
        });
    }

    private static Rectangle bounds(final JInternalFrame frame) throws Exception
    {
        return StartedProgram.onEventThread(new Callable<Rectangle>()
        {
            @Override
            public Rectangle call()
            {
                return frame.getBounds();
            }
        });
    }

    @Test
    public void windowMenuArrangesTheWindows() throws Exception
    {
        JInternalFrame[] w = open("Alarms", "Topology", "Reports");

        StartedProgram.clickMenu("Window", "Cascade");
        Rectangle a = bounds(w[0]);
        Rectangle b = bounds(w[1]);
        Rectangle c = bounds(w[2]);
        // one below the other along the diagonal, all of one size
        assertTrue(a + " " + b + " " + c, a.x != b.x && b.x != c.x && a.x != c.x);
        assertEquals(a.x - a.y, b.x - b.y);
        assertEquals(a.x - a.y, c.x - c.y);
        assertEquals(a.getSize(), c.getSize());

        StartedProgram.clickMenu("Window", "Tile Vertically");
        a = bounds(w[0]);
        b = bounds(w[1]);
        assertEquals(a.y, b.y);
        assertEquals(a.height, b.height);
        assertFalse(a + " " + b, a.intersects(b));

        StartedProgram.clickMenu("Window", "Tile Horizontally");
        a = bounds(w[0]);
        b = bounds(w[1]);
        assertEquals(a.x, b.x);
        assertFalse(a + " " + b, a.intersects(b));

        select(w[1]);
        JInternalFrame before = selected();
        StartedProgram.clickMenu("Window", "Next Window");
        JInternalFrame next = selected();
        assertNotNull(next);
        assertFalse(next == before);
        StartedProgram.clickMenu("Window", "Previous Window");
        assertSame(before, selected());

        // page setup of the active window: only a printable window has one
        StartedProgram.call(w[0], "setPrintable", Boolean.TRUE);
        select(w[0]);
        StartedProgram.clickMenu("Window", "Page Setup...");
        final JDialog pageSetup = StartedProgram.showingDialog("the page setup dialog",
            dialog -> StartedProgram.button(dialog, "Cancel") != null);
        StartedProgram.clickLater(StartedProgram.button(pageSetup, "Cancel"));

        StartedProgram.clickMenu("Window", "Minimize All");
        for (JInternalFrame frame : w)
        {
            assertTrue(frame.getTitle(), frame.isIcon());
        }
    }

    /**
     * Tiling and cascading leave a plain internal frame (not one of the client's own)
     * where it is and bring it to the front.
     */
    @Test
    public void arrangingKeepsAPlainInternalFrameInFront() throws Exception
    {
        open("Arranged one", "Arranged two");
        final JDesktopPane desktop = (JDesktopPane) StartedProgram.components(
            StartedProgram.mainFrame().getContentPane(), JDesktopPane.class).get(0);
        final Object manager = StartedProgram.windowManager();
        final JInternalFrame plain = StartedProgram.onEventThread(new Callable<JInternalFrame>()
        {
            @Override
            public JInternalFrame call() throws Exception
            {
                JInternalFrame frame = new JInternalFrame("Plain", true, true);
                frame.setBounds(10, 10, 200, 100);
                desktop.add(frame);
                frame.setVisible(true);
                return frame;
            }
        });
        try
        {
            for (final String arrange : new String[] {"tileWindows", "cascadeWindows"})
            {
                StartedProgram.onEventThread(new Callable<Void>()
                {
                    @Override
                    public Void call() throws Exception
                    {
                        StartedProgram.call(manager, arrange);
                        return null;
                    }
                });
                assertEquals(arrange, new Rectangle(10, 10, 200, 100), bounds(plain));
                assertEquals(arrange, 0, desktop.getPosition(plain));
            }
        }
        finally
        {
            // the client's own window handling expects only its frames on the desktop
            StartedProgram.onEventThread(new Callable<Void>()
            {
                @Override
                public Void call()
                {
                    desktop.remove(plain);
                    return null;
                }
            });
        }
    }

    @Test
    public void moreWindowsItemOpensTheWindowList() throws Exception
    {
        final JFrame main = StartedProgram.mainFrame();
        String[] titles = new String[10];
        for (int i = 0; i < titles.length; i++)
        {
            titles[i] = "List window " + i;
        }
        final JInternalFrame[] w = open(titles);
        StartedProgram.clickMenu("Window", "More Windows...");
        JDialog dialog = StartedProgram.dialogWith("WindowListDialog_winList");
        final JList list = (JList) StartedProgram.named(dialog, "WindowListDialog_winList");
        final AbstractButton ok = (AbstractButton) StartedProgram.named(dialog, "WindowListDlg_okBtn");
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                List<String> items = new ArrayList<String>();
                for (int i = 0; i < list.getModel().getSize(); i++)
                {
                    items.add(String.valueOf(list.getModel().getElementAt(i)));
                    if (String.valueOf(list.getModel().getElementAt(i)).endsWith("List window 3"))
                    {
                        list.setSelectedIndex(i);
                    }
                }
                assertTrue(items.toString(), items.size() >= 10);
                ok.doClick(0);
                return null;
            }
        });
        assertSame(w[3], selected());
        assertFalse(dialog.isShowing());
        // fewer than ten windows again: the item goes away
        StartedProgram.close(w[0], w[1]);
        assertNull(StartedProgram.onEventThread(new Callable<JMenuItem>()
        {
            @Override
            public JMenuItem call()
            {
                return StartedProgram.menuItem(main, "Window", "More Windows...");
            }
        }));
    }

    @Test
    public void backAndForwardFollowTheActivatedWindows() throws Exception
    {
        final JInternalFrame[] w = open("First", "Second");
        final JFrame main = StartedProgram.mainFrame();
        final AbstractButton back = button(main, "Back");
        final AbstractButton forward = button(main, "Forward");
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                return null;
            }
        });
        select(w[0]);
        select(w[1]);
        assertTrue(back.isEnabled());
        click(back);
        assertSame(w[0], selected());
        assertTrue(forward.isEnabled());
        click(forward);
        assertSame(w[1], selected());
    }

    /**
     * After a forward step the active entry moves to the front of the history when the
     * window before it closes; closing that window too still lets the next window be recorded.
     */
    @Test
    public void historyGoesOnAfterClosingTheFrontWindowReachedByForward() throws Exception
    {
        final Object manager = StartedProgram.windowManager();
        final Object history = StartedProgram.clientClass(
            "com.beldatra.iview.framework.windowmanagement.navigation.NavigationHistory").getConstructors()[0]
            .newInstance(manager);
        int current = StartedProgram.onEventThread(new Callable<Integer>()
        {
            @Override
            public Integer call() throws Exception
            {
                for (int id = 9001; id <= 9003; id++)
                {
                    StartedProgram.call(history, "addWindow", id);
                }
                StartedProgram.call(history, "backward");
                StartedProgram.call(history, "backward");
                StartedProgram.call(history, "forward");
                StartedProgram.call(history, "removeWindows", 9001);
                StartedProgram.call(history, "removeWindows", 9002);
                StartedProgram.call(history, "addWindow", 9004);
                return (Integer) StartedProgram.call(history, "getCurrentWindowId");
            }
        });
        assertEquals(9004, current);
    }

    /** The left part of the Back or Forward toolbar component (its action button). */
    private static AbstractButton button(JFrame main, final String tooltip) throws Exception
    {
        for (Component c : StartedProgram.components(main.getContentPane(), AbstractButton.class))
        {
            if (tooltip.equals(((AbstractButton) c).getToolTipText()) && ((AbstractButton) c).getAction() != null)
            {
                return (AbstractButton) c;
            }
        }
        throw new AssertionError("no toolbar button " + tooltip);
    }

    private static void click(final AbstractButton button) throws Exception
    {
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                button.doClick(0);
                return null;
            }
        });
    }

    @Test
    public void tabBarShowsOneTabAWindowAndItsMenuActsOnIt() throws Exception
    {
        final JInternalFrame[] w = open("Tab one", "Tab two", "Tab three");
        assertEquals(tabTitles().toString(), 1, countOf(tabTitles(), "Tab two"));

        rightClickTab("Tab two");
        clickPopupItem("Close Others");
        List<String> titles = tabTitles();
        assertEquals(titles.toString(), 1, countOf(titles, "Tab two"));
        assertEquals(titles.toString(), 0, countOf(titles, "Tab one") + countOf(titles, "Tab three"));
        assertTrue(w[0].isClosed() && w[2].isClosed() && !w[1].isClosed());

        // a window that asks for it may leave the main frame for a window of its own
        Class<?> manager = StartedProgram.clientClass("com.beldatra.iview.framework.windowmanagement.WindowManager");
        StartedProgram.call(manager, "setWindowSeparationSupport", Boolean.TRUE);
        try
        {
            StartedProgram.call(w[1], "setNeedSeparatedWindow", Boolean.TRUE);
            rightClickTab("Tab two");
            clickPopupItem("Open in New Window");
            Frame separated = StartedProgram.waitFor("the separated window", new Callable<Frame>()
            {
                @Override
                public Frame call()
                {
                    for (Frame f : Frame.getFrames())
                    {
                        if (f.isShowing() && f.getClass().getSimpleName().equals("SeparatedWindow")
                            && f.getTitle() != null && f.getTitle().contains("Tab two"))
                        {
                            return f;
                        }
                    }
                    return null;
                }
            });
            assertNotNull(separated);
            StartedProgram.call(StartedProgram.windowManager(), "attachFrameToMainWindow", w[1]);
        }
        finally
        {
            StartedProgram.call(manager, "setWindowSeparationSupport", Boolean.FALSE);
        }

        // the Window menu item hides the bar and keeps the choice in the user's settings
        final JComponent bar = tabBar();
        assertTrue(bar.isShowing());
        StartedProgram.clickMenu("Window", "Window Tab Bar");
        assertFalse(bar.isShowing());
        assertTrue(StartedProgram.read("style/users/admin/conf/mainfrm/windowtab.xml"),
            StartedProgram.read("style/users/admin/conf/mainfrm/windowtab.xml")
                .contains("name=\"isTabbedBarVisible\" value=\"false\""));
        StartedProgram.clickMenu("Window", "Window Tab Bar");
        assertTrue(bar.isShowing());

        // a bar placed lower in its parent still paints its background and bottom line inside itself
        final BufferedImage image = StartedProgram.onEventThread(new Callable<BufferedImage>()
        {
            @Override
            public BufferedImage call() throws Exception
            {
                JComponent lower = (JComponent) bar.getClass().getConstructor().newInstance();
                lower.setBounds(0, 20, 200, 30);
                BufferedImage i = new BufferedImage(200, 30, BufferedImage.TYPE_INT_RGB);
                Graphics g = i.getGraphics();
                StartedProgram.call(StartedProgram.call(lower, "getUI"), "paint", g, lower);
                g.dispose();
                return i;
            }
        });
        Field line = StartedProgram.clientClass(
            "com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedConstants").getField("COLOR_BORDER_LIGHT");
        line.setAccessible(true);
        assertEquals(new JLabel().getBackground().getRGB(), image.getRGB(1, 0));
        assertEquals(((Color) line.get(null)).getRGB(), image.getRGB(1, 29));
    }

    /**
     * A maximized window puts its restore, minimize and close buttons in the menu
     * bar; they act on that window and go away with its maximized state.
     */
    @Test
    public void layoutButtonsInTheMenuBarActOnTheMaximizedWindow() throws Exception
    {
        final JInternalFrame w = open("Layout buttons")[0];
        final JFrame main = StartedProgram.mainFrame();
        setMaximum(w);
        final Component box = (Component) StartedProgram.call(main, "getLayOutBtnBoxEx");
        final AbstractButton restore = (AbstractButton) StartedProgram.waitFor("the restore button", new Callable<Component>()
        {
            @Override
            public Component call()
            {
                Component c = StartedProgram.named(main.getJMenuBar(), "LayoutButtonBoxEx_minButton");
                return c != null && c.isShowing() ? c : null;
            }
        });
        assertTrue(StartedProgram.named(main.getJMenuBar(), "LayoutButtonBoxEx_iconButton").isShowing());
        click(restore);
        assertFalse(w.isMaximum());
        assertFalse(box.isVisible());
        setMaximum(w);
        click((AbstractButton) StartedProgram.named(main.getJMenuBar(), "LayoutButtonBoxEx_closeButton"));
        assertTrue(w.isClosed());
    }

    private static void setMaximum(final JInternalFrame frame) throws Exception
    {
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                frame.setMaximum(true);
                return null;
            }
        });
    }

    private static int countOf(List<String> list, String value)
    {
        int n = 0;
        for (String s : list)
        {
            n += value.equals(s) ? 1 : 0;
        }
        return n;
    }

    private static JComponent tabBar() throws Exception
    {
        Object tabbedManager = StartedProgram.call(
            StartedProgram.clientClass("com.beldatra.iview.framework.util.FrameworkUtilities"), "getWindowTabbedManager");
        return (JComponent) StartedProgram.call(tabbedManager, "getTabbedBar");
    }

    private static List<Component> tabs() throws Exception
    {
        final JComponent bar = tabBar();
        return StartedProgram.onEventThread(new Callable<List<Component>>()
        {
            @Override
            public List<Component> call()
            {
                List<Component> tabs = new ArrayList<Component>();
                for (Component c : StartedProgram.components(bar, Component.class))
                {
                    if (c.getClass().getSimpleName().equals("WindowTabbedItem"))
                    {
                        tabs.add(c);
                    }
                }
                return tabs;
            }
        });
    }

    private static String title(Component tab) throws Exception
    {
        Field f = tab.getClass().getDeclaredField("title");
        f.setAccessible(true);
        return (String) f.get(tab);
    }

    private static List<String> tabTitles() throws Exception
    {
        List<String> titles = new ArrayList<String>();
        for (Component tab : tabs())
        {
            titles.add(title(tab));
        }
        return titles;
    }

    private static void rightClickTab(String title) throws Exception
    {
        for (final Component tab : tabs())
        {
            if (title.equals(title(tab)))
            {
                StartedProgram.onEventThread(new Callable<Void>()
                {
                    @Override
                    public Void call()
                    {
                        tab.dispatchEvent(new MouseEvent(tab, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                            MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON3));
                        return null;
                    }
                });
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private static void clickPopupItem(final String text) throws Exception
    {
        final JMenuItem item = StartedProgram.popupItem(text);
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                item.doClick(0);
                MenuSelectionManager.defaultManager().clearSelectedPath();
                return null;
            }
        });
    }
}
