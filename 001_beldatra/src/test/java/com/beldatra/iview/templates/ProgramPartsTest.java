/*
 * Writes two small style files at class setup, loads them through CommStyleManager, builds a
 * StatusBar and a Toolbar from them and then checks a CloseableTabbedPane's popup menu and close
 * listener. The files sit under style/defaultstyle/conf/test16, and the tests ask for them by the
 * names conf/test16/statusbar and conf/test16/toolbar. Mouse clicks are sent as raw MouseEvents,
 * and popup items are found by scanning every showing window. Tear-down deletes both files and
 * their folder once all tests have run.
 */
package com.beldatra.iview.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.beldatra.testutil.SwingDriver.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.templates.statusbar.BubbleStatusBarItem;
import com.beldatra.iview.templates.statusbar.ProgressStatusBarItem;
import com.beldatra.iview.templates.statusbar.StatusBar;
import com.beldatra.iview.templates.statusbar.TimerDisplayStatusBarItem;
import com.beldatra.iview.templates.tabbedpane.CloseableTabbedPane;
import com.beldatra.iview.templates.tabbedpane.CloseableTabbedPaneListener;
import com.beldatra.iview.templates.toolbar.Toolbar;

/**
 * The status bar with bubble, progress and clock items built from a
 * style file, a toolbar from a toolbar style file, and the closeable tabbed pane.
 */
public class ProgramPartsTest
{
    /**
     * Status bar description: area "statusbar" holds one desc of type StatusBar, which contains
     * the three items that item builds.
     */
    private static final File STYLE = new File("style/defaultstyle/conf/test16/statusbar.xml");

    /**
     * Toolbar description: a ToolGroupSet named mainTool holding a single JToolBar group, Alarms,
     * which holds a single Refresh button.
     */
    private static final File TOOLS = new File("style/defaultstyle/conf/test16/toolbar.xml");

    private static JFrame frame;

    @BeforeClass
    public static void setUp() throws Exception
    {
        // mkdirs creates test16 and any missing parents; without it Files.write would fail on the
        // absent folder.
        STYLE.getParentFile().mkdirs();
        // Serial numbers 1, 2 and 3 give the bubble, progress and clock items in that order.
        Files.write(STYLE.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<COMMINIDATA><AREADESC areaname=\"statusbar\">"
                + "<DESC descname=\"statusbar\"><PARAS><PARA name=\"type\" value=\"StatusBar\"/></PARAS>"
                + item("Bubble", "BubbleStatusBarItem", 1) + item("ProgressStatusBar", "ProgressStatusBarItem", 2)
                + item("Clock", "TimerDisplayStatusBarItem", 3)
                + "</DESC></AREADESC></COMMINIDATA>\n").getBytes(StandardCharsets.UTF_8));
        Files.write(TOOLS.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<COMMINIDATA><AREADESC areaname=\"toolbar\">"
                + "<DESC descname=\"mainTool\"><PARAS><PARA name=\"type\" value=\"ToolGroupSet\"/></PARAS>"
                + "<DESC descname=\"Alarms\"><PARAS><PARA name=\"type\" value=\"JToolBar\"/><PARA name=\"name\" value=\"Alarms\"/>"
                + "<PARA name=\"serialnumber\" value=\"1\"/></PARAS>"
                + "<DESC descname=\"Refresh\"><PARAS><PARA name=\"type\" value=\"AbstractButton\"/><PARA name=\"name\" value=\"Refresh\"/>"
                + "<PARA name=\"command\" value=\"refresh\"/><PARA name=\"description\" value=\"Refresh\"/><PARA name=\"serialnumber\" value=\"1\"/>"
                + "</PARAS></DESC></DESC></DESC></AREADESC></COMMINIDATA>\n").getBytes(StandardCharsets.UTF_8));
        // The frame is created only after both files are written.
        frame = mainFrame(700, 400);
    }

    /**
     * Builds one status bar item desc with its full class name as itemType, the given serial
     * number, a preferred size of 150 by 20, flash off and layout 1; for example item("Clock",
     * "TimerDisplayStatusBarItem", 3) gives descname "Clock", the name the test later passes to
     * getStatusBarItem.
     */
    private static String item(String name, String type, int serial)
    {
        return "<DESC descname=\"" + name + "\"><PARAS><PARA name=\"itemType\" value=\"com.beldatra.iview.templates.statusbar."
                + type + "\"/><PARA name=\"serialnumber\" value=\"" + serial + "\"/><PARA name=\"preferredSize\" value=\"150,20\"/>"
                + "<PARA name=\"flash\" value=\"false\"/><PARA name=\"layout\" value=\"1\"/></PARAS></DESC>";
    }

    @AfterClass
    public static void tearDown()
    {
        // The files go before the folder because File.delete does nothing to a directory that is
        // not empty; only test16 is removed, and any parent folders created by mkdirs stay.
        STYLE.delete();
        TOOLS.delete();
        STYLE.getParentFile().delete();
    }

    /**
     * Sends one MOUSE_CLICKED event straight to the component at x, y in its own coordinates, with
     * a click count of 1; BUTTON3 gets BUTTON3_DOWN_MASK and popupTrigger true, and any other
     * button gets BUTTON1_DOWN_MASK and false.
     */
    private static void click(Component c, int x, int y, int button)
    {
        // Queued with invokeLater, so the event is dispatched on the event thread and the call
        // returns at once.
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK, x, y, 1,
                button == MouseEvent.BUTTON3, button)));
    }

    /**
     * Waits until shownItem finds the item; the one-element array carries the result out of the
     * lambda, which can only capture effectively final locals.
     */
    private static JMenuItem menuItem(String text) throws Exception
    {
        JMenuItem[] found = new JMenuItem[1];
        waitFor(() -> null != (found[0] = shownItem(text)));
        return found[0];
    }

    /**
     * Scans every window AWT knows, popup windows included, and returns the first showing item
     * whose text equals the given text exactly, or null if there is none; windows that are hidden
     * yield an empty list, so their items are never searched.
     */
    private static JMenuItem shownItem(String text)
    {
        for (java.awt.Window w : java.awt.Window.getWindows())
        {
            for (JMenuItem i : w.isShowing() ? all(w, JMenuItem.class) : new ArrayList<JMenuItem>())
            {
                if (i.isShowing() && text.equals(i.getText()))
                {
                    return i;
                }
            }
        }
        return null;
    }

    @Test
    public void statusBarShowsBubbleProgressAndClock() throws Exception
    {
        CommStyleInfo info = CommStyleManager.getInstance().getCommonStyleFile("conf/test16/statusbar");
        StatusBar bar = edt(() -> {
            StatusBar b = new StatusBar(info.getAreaDescContainer("statusbar").getDescContainer("statusbar"));
            frame.getContentPane().add(b, java.awt.BorderLayout.SOUTH);
            frame.validate();
            return b;
        });
        // Three item descs give three items.
        assertEquals(3, bar.getStatusBarItemCount());
        // Items are looked up by their descname from the style file.
        BubbleStatusBarItem bubble = (BubbleStatusBarItem) bar.getStatusBarItem("Bubble");
        ProgressStatusBarItem progress = (ProgressStatusBarItem) bar.getStatusBarItem("ProgressStatusBar");
        TimerDisplayStatusBarItem clock = (TimerDisplayStatusBarItem) bar.getStatusBarItem("Clock");

        bubble.setMessage("Export finished");
        // The bubble's text is looked for in the frame's layered pane, and it must appear there.
        waitFor(() -> text(frame.getRootPane().getLayeredPane()).contains("Export finished"));
        assertEquals("Export finished", bubble.getMessage());
        edt(() -> {
            bubble.hideBubble();
            return null;
        });
        waitFor(() -> !text(frame.getRootPane().getLayeredPane()).contains("Export finished"));
        edt(() -> {
            // A component replaces the text, and it must show without another setMessage call.
            bubble.setBubbleComponent(new JLabel("3 tasks running"));
            return null;
        });
        waitFor(() -> text(frame.getRootPane().getLayeredPane()).contains("3 tasks running"));

        edt(() -> {
            // With a maximum of 10 and a value of 4, the progress bar itself must read 4.
            progress.getModel().setMaximum(10);
            progress.setValue(4);
            return null;
        });
        assertEquals(4, progress.getProgressBar().getValue());

        // start and stop both report true, and the clock text must change while the clock runs.
        assertTrue(clock.start());
        String first = clock.getText();
        waitFor(() -> !clock.getText().equals(first));
        assertTrue(clock.stop());
    }

    @Test
    public void toolbarLoadsItsGroupsAndOffersLockResetCustomize() throws Exception
    {
        CommStyleInfo info = CommStyleManager.getInstance().getCommonStyleFile("conf/test16/toolbar");
        Toolbar toolbar = edt(() -> {
            Toolbar t = new Toolbar(new CommStyleInfo[] {info});
            frame.getContentPane().add(t, java.awt.BorderLayout.NORTH);
            frame.validate();
            return t;
        });
        List<String> groups = new ArrayList<String>();
        // Only direct children are named, so the single group gives "[Alarms]"; the Refresh button
        // lives inside that group.
        for (Component c : toolbar.getComponents())
        {
            groups.add(c.getName());
        }
        assertEquals("[Alarms]", groups.toString());
        JPopupMenu menu = edt(() -> toolbar.getPopupMenu());
        List<String> items = new ArrayList<String>();
        for (Component c : menu.getComponents())
        {
            // Anything that is not a menu item, such as a separator, is recorded as "-".
            items.add(c instanceof JMenuItem ? ((JMenuItem) c).getText() : "-");
        }
        // The popup's first entry is the group's own name, followed by the fixed entries checked
        // below.
        assertEquals("Alarms", items.get(0));
        assertTrue(items.toString(), items.contains("Lock the Toolbar") && items.contains("Reset") && items.contains("Customize..."));
    }

    @Test
    public void toolbarKeepsItsOtherRightPanelWhenOneIsRemoved() throws Exception
    {
        CommStyleInfo info = CommStyleManager.getInstance().getCommonStyleFile("conf/test16/toolbar");
        javax.swing.JPanel clock = new javax.swing.JPanel();
        javax.swing.JPanel user = new javax.swing.JPanel();
        Toolbar toolbar = edt(() -> {
            Toolbar t = new Toolbar(new CommStyleInfo[] {info});
            // Two panels are added and the first is removed, so the second must stay in the
            // toolbar.
            t.addToRightPanel(clock);
            t.addToRightPanel(user);
            t.removeFromRightPanel(clock);
            return t;
        });
        assertTrue(SwingUtilities.isDescendingFrom(user, toolbar));
        assertFalse(SwingUtilities.isDescendingFrom(clock, toolbar));
    }

    @Test
    public void tabbedPaneClosesAsAskedAndKeepsAVetoedTab() throws Exception
    {
        List<String> closed = new ArrayList<String>();
        CloseableTabbedPane tabs = edt(() -> {
            CloseableTabbedPane p = new CloseableTabbedPane();
            // The tab menu must be on for the right click below to open it.
            p.setTabMenuEnabled(true);
            for (String t : new String[] {"Log", "Alarms", "Keep"})
            {
                p.addTab(t, new JLabel(t));
            }
            // The listener vetoes closing the "Keep" tab by returning false from tabClosing and
            // records each tab it is told has closed.
            p.addCloseableTabbedPaneListener(new CloseableTabbedPaneListener()
            {
                public boolean tabClosing(Component c)
                {
                    return !"Keep".equals(((JLabel) c).getText());
                }

                public void tabClosed(Component c)
                {
                    closed.add(((JLabel) c).getText());
                }
            });
            frame.getContentPane().add(p, java.awt.BorderLayout.CENTER);
            frame.validate();
            return p;
        });
        waitFor(() -> tabs.isShowing());
        Rectangle r = edt(() -> {
            // Alarms, at index 1, is selected, and the bounds of its tab place the right click.
            tabs.setSelectedIndex(1);
            return tabs.getBoundsAt(1);
        });
        // Five pixels in from the corner keeps the click inside the tab.
        click(tabs, r.x + 5, r.y + 5, MouseEvent.BUTTON3);
        // Close Others on Alarms closes Log and asks about Keep; Keep is vetoed, so only Log is
        // reported, and two tabs remain with Alarms first.
        JMenuItem others = menuItem("Close Others");
        edt(() -> {
            others.doClick();
            return null;
        });
        waitFor(() -> closed.size() == 1);
        assertEquals("[Log]", closed.toString());
        assertEquals(2, tabs.getTabCount());
        assertEquals("Alarms", tabs.getRealTitleAt(0));
        assertNotEquals(-1, tabs.indexOfTab("Keep"));
    }

    @Test
    public void tabbedPaneStillAsksItsListenerAfterTheTabsMoveToTheBottom() throws Exception
    {
        List<String> closed = new ArrayList<String>();
        CloseableTabbedPane tabs = edt(() -> {
            CloseableTabbedPane p = new CloseableTabbedPane();
            // Made closable before any tab is added.
            p.setTabbedPaneClosable();
            p.setTabMenuEnabled(true);
            for (String t : new String[] {"Log", "Alarms"})
            {
                p.addTab(t, new JLabel(t));
            }
            p.addCloseableTabbedPaneListener(new CloseableTabbedPaneListener()
            {
                public boolean tabClosing(Component c)
                {
                    return true;
                }

                public void tabClosed(Component c)
                {
                    closed.add(((JLabel) c).getText());
                }
            });
            // The placement changes after the listener is added, which is the case this test
            // covers.
            p.setTabPlacement(javax.swing.JTabbedPane.BOTTOM);
            return p;
        });
        // This pane is shown on its own instead of in the shared frame.
        show(tabs);
        waitFor(() -> tabs.isShowing());
        Rectangle r = edt(() -> {
            // Clears any menu left open by an earlier test, since shownItem returns the first
            // matching item it meets, which could come from that menu.
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            tabs.setSelectedIndex(1);
            return tabs.getBoundsAt(1);
        });
        click(tabs, r.x + 5, r.y + 5, MouseEvent.BUTTON3);
        JMenuItem others = menuItem("Close Others");
        edt(() -> {
            others.doClick();
            return null;
        });
        // Closing the other tab leaves one, and the listener must have recorded Log.
        waitFor(() -> tabs.getTabCount() == 1);
        assertEquals("[Log]", closed.toString());
    }
}
