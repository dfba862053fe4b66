package com.beldatra.standin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.BoundedRangeModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.beldatra.standin.StartedProgram;

/**
 * More framework core jobs on the started program: the region date and time pages fill their
 * format lists, the folding menus page refuses a bad count and writes a good one, the plugins of
 * the plugins folder load, the context key gives a right click, the GC and heap timers run and
 * the advance split pane hides its bottom part, the launcher shows its splash, the status bar
 * carries a background task and the clock, and the output pane page keeps its maximum lines.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FrameworkCoreMoreTest
{
    /**
     * The first window of the start is the launcher's splash (the image of
     * configuration/launch), not the client's own splash. Runs first: it starts the client.
     */
    @Test
    public void a0_launcherShowsSplash() throws Exception
    {
        final List<Window> opened = new CopyOnWriteArrayList<Window>();
        AWTEventListener listener = new AWTEventListener()
        {
            @Override
            public void eventDispatched(AWTEvent e)
            {
                if (e.getID() == WindowEvent.WINDOW_OPENED)
                {
                    opened.add(((WindowEvent) e).getWindow());
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.WINDOW_EVENT_MASK);
        StartedProgram.mainFrame();
        Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
        assertEquals(JWindow.class, opened.isEmpty() ? null : opened.get(0).getClass());
    }

    /** The Date and Time pages list the region formats and show them as texts. */
    @Test
    public void a_regionDateAndTimeListsShowFormats() throws Exception
    {
        final Window dialog = openSettings("Date");
        List<String> date = comboTexts(dialog);
        assertTrue(date.toString(), date.contains("-") && date.contains("MM-dd-yyyy") && date.contains("dd-MM-yyyy"));
        StartedProgram.selectPage(dialog, "Time");
        List<String> time = comboTexts(dialog);
        assertTrue(time.toString(), time.contains("HH:mm:ss (24 hours)") && time.contains("hh:mm:ss AM/PM (12 hours)"));
        StartedProgram.clickLater(StartedProgram.button(dialog, "Cancel"));
    }

    /**
     * On the Menus page with folding on, an empty count is refused and nothing is
     * written; 7 is applied and written to the user's menusettings file.
     */
    @Test
    public void b_foldingMenusRefuseBadNumberApplyGood() throws Exception
    {
        final Window dialog = openSettings("Menus");
        final File userFile = new File("style/users/" + StartedProgram.USER + "/conf/mainfrm/menusettings.xml");
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                JCheckBox box = (JCheckBox) StartedProgram.components(dialog, JCheckBox.class).get(0);
                if (!box.isSelected())
                {
                    box.doClick();
                }
                setNumber(dialog, "");
                return null;
            }
        });
        StartedProgram.clickLater(StartedProgram.button(dialog, "Apply"));
        Thread.sleep(1500L);
        StartedProgram.hideDialogs(dialog);
        assertFalse(userFile.isFile() && StartedProgram.read(userFile.getPath()).contains("\"true\""));
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                setNumber(dialog, "7");
                return null;
            }
        });
        StartedProgram.clickLater(StartedProgram.button(dialog, "Apply"));
        String xml = StartedProgram.waitFor("the user's menusettings file", new Callable<String>()
        {
            @Override
            public String call() throws Exception
            {
                return userFile.isFile() && StartedProgram.read(userFile.getPath()).contains("\"7\"")
                    ? StartedProgram.read(userFile.getPath()) : null;
            }
        });
        assertTrue(xml, xml.replaceAll("\\s+", " ").contains("name=\"isMenuSettingEnable\" value=\"true\""));
        StartedProgram.clickLater(StartedProgram.button(dialog, "Cancel"));
    }

    /**
     * After login the plugin manager has loaded the plugins of the plugins folder
     * through the launcher's class loader (WelcomePage and the resource plugin common).
     */
    @Test
    public void c_pluginsLoadedFromPluginsFolder() throws Exception
    {
        StartedProgram.mainFrame();
        Object plugins = StartedProgram.call(StartedProgram.clientClass(
            "com.beldatra.iview.framework.pluginmanagement.PluginManager"), "getInstance");
        String names = String.valueOf(StartedProgram.call(plugins, "getLoadedPluginNames"));
        assertTrue(names, names.contains("WelcomePage") && names.contains("common"));
    }

    /**
     * Shift+F10 on the focused settings tree reaches the global right-click handler,
     * which gives the tree a right-button popup-trigger click.
     */
    @Test
    public void d_contextKeyGivesRightClick() throws Exception
    {
        final Window dialog = openSettings("Menus");
        final JTree tree = (JTree) StartedProgram.components(dialog, JTree.class).get(0);
        final List<MouseEvent> clicks = new java.util.concurrent.CopyOnWriteArrayList<MouseEvent>();
        tree.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                clicks.add(e);
            }
        });
        StartedProgram.waitFor("the focused tree", new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                tree.requestFocusInWindow();
                return tree.isFocusOwner() ? Boolean.TRUE : null;
            }
        });
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                    KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_F10, KeyEvent.CHAR_UNDEFINED));
            }
        });
        StartedProgram.waitFor("the right click", new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                for (MouseEvent e : clicks)
                {
                    if (e.isPopupTrigger() && e.getButton() == MouseEvent.BUTTON3)
                    {
                        return Boolean.TRUE;
                    }
                }
                return null;
            }
        });
        StartedProgram.clickLater(StartedProgram.button(dialog, "Cancel"));
    }

    /**
     * After login the heap check runs with the threshold of conf/mainfrm/jvmthreshold
     * (90 percent) and the GC timer of the main class runs.
     */
    @Test
    public void e_gcAndHeapThresholdTimers() throws Exception
    {
        StartedProgram.mainFrame();
        Object processor = StartedProgram.call(StartedProgram.clientClass(
            "com.beldatra.iview.framework.util.FrameworkCommandProcessor"), "getInstance");
        assertEquals(Long.valueOf(90L), StartedProgram.field(processor, "threshold"));
        assertNotNull("heap timer", StartedProgram.field(processor, "heapTimer"));
        Object main = StartedProgram.call(StartedProgram.clientClass("com.beldatra.iview.framework.Main"),
            "instance");
        assertNotNull("GC timer", StartedProgram.field(main, "gcTimer"));
    }

    /**
     * The main frame's advance split pane holds the output pane at its bottom; hiding
     * the output pane moves the divider to the bottom edge (the test puts it back).
     */
    @Test
    public void f_advanceSplitPaneHidesBottom() throws Exception
    {
        final JFrame frame = StartedProgram.mainFrame();
        final JSplitPane pane = StartedProgram.onEventThread(new Callable<JSplitPane>()
        {
            @Override
            public JSplitPane call() throws Exception
            {
                for (Component c : StartedProgram.components(frame.getContentPane(), Component.class))
                {
                    if (c.getClass().getName().endsWith(".AdvanceSplitPane") && c.isShowing())
                    {
                        return (JSplitPane) StartedProgram.call(c, "getBottomSplitPane");
                    }
                }
                return null;
            }
        });
        assertTrue("output pane in the advance split pane", pane != null && pane.getBottomComponent().isShowing());
        final int before = pane.getDividerLocation();
        String after = StartedProgram.onEventThread(new Callable<String>()
        {
            @Override
            public String call() throws Exception
            {
                StartedProgram.call(frame, "showOutputPane", Boolean.FALSE);
                pane.validate();
                String moved = before + " -> " + pane.getDividerLocation() + " of " + pane.getHeight();
                boolean atEdge = pane.getDividerLocation() > before
                    && pane.getDividerLocation() >= pane.getHeight() - pane.getDividerSize() - 2;
                pane.setDividerLocation(before);
                return atEdge ? null : moved;
            }
        });
        assertTrue(after, after == null);
    }

    /**
     * After the output pane was hidden, showing it again moves the divider back off the
     * bottom edge (the test puts it back).
     */
    @Test
    public void f_advanceSplitPaneShowsBottomAgain() throws Exception
    {
        final JFrame frame = StartedProgram.mainFrame();
        final JSplitPane pane = StartedProgram.onEventThread(new Callable<JSplitPane>()
        {
            @Override
            public JSplitPane call() throws Exception
            {
                for (Component c : StartedProgram.components(frame.getContentPane(), Component.class))
                {
                    if (c.getClass().getName().endsWith(".AdvanceSplitPane") && c.isShowing())
                    {
                        return (JSplitPane) StartedProgram.call(c, "getBottomSplitPane");
                    }
                }
                return null;
            }
        });
        String shown = StartedProgram.onEventThread(new Callable<String>()
        {
            @Override
            public String call() throws Exception
            {
                int before = pane.getDividerLocation();
                StartedProgram.call(frame, "showOutputPane", Boolean.FALSE);
                pane.validate();
                StartedProgram.call(frame, "showOutputPane", Boolean.TRUE);
                pane.validate();
                int after = pane.getDividerLocation();
                pane.setDividerLocation(before);
                return after < pane.getHeight() - pane.getDividerSize() - 10 ? null
                    : before + " -> " + after + " of " + pane.getHeight();
            }
        });
        assertTrue(shown, shown == null);
    }

    /**
     * A task whose progress goes from start to end in one step leaves the progress item
     * hidden and the notification item shown.
     */
    @Test
    public void g0_progressItemHiddenAfterOneStepToEnd() throws Exception
    {
        StartedProgram.mainFrame();
        final Object bar = StartedProgram.call(StartedProgram.clientClass(
            "com.beldatra.iview.framework.util.FrameworkUtilities"), "getStatusBarManager");
        final Component progress = (Component) StartedProgram.call(bar, "getStatusBarItem", "ProgressStatusBar");
        final BoundedRangeModel model = (BoundedRangeModel) StartedProgram.call(progress, "getModel");
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                model.setValue(model.getMaximum());
                return null;
            }
        });
        boolean shown = StartedProgram.onEventThread(new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                model.setValue(model.getMinimum());
                return progress.isVisible() || !((Component) StartedProgram.call(bar, "getStatusBarItem",
                    "NotificationMessageItem")).isVisible();
            }
        });
        assertFalse("progress item still shown", shown);
    }

    /**
     * The status bar shows its clock; a plugin's background task opens the
     * multi-task dialog, sent to the background it shows in the status bar, and its end is told in
     * the bubble.
     */
    @Test
    public void g_statusBarCarriesBackgroundTaskAndClock() throws Exception
    {
        StartedProgram.mainFrame();
        final Object bar = StartedProgram.call(StartedProgram.clientClass(
            "com.beldatra.iview.framework.util.FrameworkUtilities"), "getStatusBarManager");
        assertTrue("clock", ((Component) StartedProgram.call(bar, "getStatusBarItem", "TimerDisplay")).isShowing());
        String pkg = "com.beldatra.iview.templates.multitaskdialog.";
        final Class<?> taskDo = StartedProgram.clientClass(pkg + "ITaskDo");
        final Object result = StartedProgram.clientClass(pkg + "ITaskDo$Result")
            .getConstructor(boolean.class, String.class).newInstance(Boolean.TRUE, "done");
        final Object info = StartedProgram.clientClass(pkg + "ProgressTaskInfo").getConstructor(String.class)
            .newInstance("Export alarms");
        final CountDownLatch release = new CountDownLatch(1);
        final Object task = Proxy.newProxyInstance(taskDo.getClassLoader(), new Class<?>[] {taskDo},
            new InvocationHandler()
            {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Exception
                {
                    if ("run".equals(method.getName()))
                    {
                        release.await();
                        return result;
                    }
                    return method.getDeclaringClass() == Object.class ? method.invoke(this, args) : null;
                }
            });
        final Object manager = StartedProgram.onEventThread(new Callable<Object>()
        {
            @Override
            public Object call() throws Exception
            {
                Object m = StartedProgram.call(StartedProgram.clientClass(pkg + "ProgressTaskMgr"), "getInstance");
                StartedProgram.call(m, "addTask", info, task);
                return m;
            }
        });
        final AbstractButton background = (AbstractButton) StartedProgram.call(
            StartedProgram.call(manager, "getMultitaskDialog"), "getBackgroudButton");
        waitShowing(background);
        StartedProgram.clickLater(background);
        waitShowing((Component) StartedProgram.call(bar, "getStatusBarItem", "MultiProgressStatusBar"));
        release.countDown();
        StartedProgram.waitFor("the bubble message", new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                Object bubble = StartedProgram.call(bar, "getStatusBarItem", "Bubble");
                return String.valueOf(StartedProgram.call(bubble, "getMessage")).contains("Export alarms") ? Boolean.TRUE : null;
            }
        });
    }

    /**
     * The output pane page's maximum lines and auto-scroll are enabled; 1000 lines
     * applied are written to the user's outputpane file.
     */
    @Test
    public void h_outputPaneMaxLinesApplied() throws Exception
    {
        final Window dialog = openSettings("Message Output Pane");
        final JTextComponent lines = (JTextComponent) StartedProgram.named(dialog, "JDialog_numberSettingField");
        assertTrue("fields enabled", lines.isEnabled()
            && StartedProgram.named(dialog, "JDialog_autoSrollCheckBox").isEnabled());
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                lines.setText("1000");
                lines.dispatchEvent(new KeyEvent(lines, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_0, '0'));
                return null;
            }
        });
        StartedProgram.clickLater(StartedProgram.button(dialog, "Apply"));
        final File userFile = new File("style/users/" + StartedProgram.USER + "/conf/mainfrm/outputpane.xml");
        StartedProgram.waitFor("the user's outputpane file", new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                return StartedProgram.read(userFile.getPath()).contains("\"1000\"") ? Boolean.TRUE : null;
            }
        });
    }

    /** Waits until the component shows. */
    private static void waitShowing(final Component c) throws Exception
    {
        StartedProgram.waitFor("showing " + c.getName(), new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return c.isShowing() ? Boolean.TRUE : null;
            }
        });
    }

    /** Closes the dialogs a test left open. */
    @After
    public void closeDialogs() throws Exception
    {
        StartedProgram.hideDialogs(null);
    }

    /** Opens File > System Settings and selects the page. */
    static Window openSettings(String page) throws Exception
    {
        StartedProgram.clickMenu("File", "System Settings...");
        Window dialog = StartedProgram.dialogWith(JTree.class);
        StartedProgram.selectPage(dialog, page);
        return dialog;
    }

    /** The texts the showing drop-down lists render for their items. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> comboTexts(final Window dialog) throws Exception
    {
        return StartedProgram.onEventThread(new Callable<List<String>>()
        {
            @Override
            public List<String> call()
            {
                List<String> texts = new ArrayList<String>();
                for (Component c : StartedProgram.components(dialog, JComboBox.class))
                {
                    JComboBox combo = (JComboBox) c;
                    if (!combo.isShowing())
                    {
                        continue;
                    }
                    for (int i = 0; i < combo.getItemCount(); i++)
                    {
                        Component shown = combo.getRenderer().getListCellRendererComponent(new JList(),
                            combo.getItemAt(i), i, false, false);
                        texts.add(shown instanceof JLabel ? ((JLabel) shown).getText() : String.valueOf(shown));
                    }
                }
                return texts;
            }
        });
    }

    /** Types the number into the default visible count field of the page. */
    private static void setNumber(Window dialog, String number)
    {
        for (Component c : StartedProgram.components(dialog, JTextComponent.class))
        {
            if ("Default_Visible_MenuItem_Count_TextField".equals(c.getName()))
            {
                ((JTextComponent) c).setText(number);
            }
        }
    }
}
