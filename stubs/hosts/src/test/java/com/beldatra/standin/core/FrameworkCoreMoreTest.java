package com.beldatra.standin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.JTree;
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
 * the advance split pane hides its bottom part.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FrameworkCoreMoreTest
{
    /** J-core-18: the Date and Time pages list the region formats and show them as texts. */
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
     * J-core-12: on the Menus page with folding on, an empty count is refused and nothing is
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
     * J-core-10: after login the plugin manager has loaded the plugins of the plugins folder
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
     * J-core-27: Shift+F10 on the focused settings tree reaches the global right-click handler,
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
     * J-core-31: after login the heap check runs with the threshold of conf/mainfrm/jvmthreshold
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
     * J-core-29: the main frame's advance split pane holds the output pane at its bottom; hiding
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
