package com.beldatra.standin.frameworkui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

import com.beldatra.standin.StartedProgram;

/**
 * The display style of the started client: the Display Style page of File &gt; System Settings
 * switches to application style, and after logging in again the launcher panel shows
 * its Favourites, Applications and Search tabs; the launched
 * application and a favourite run their command, and the shared toolbar's Welcome Page button
 * fails nowhere. The client
 * starts in traditional style; the saved user choice is removed at the end, so the next start of
 * the shared working folder is traditional again.
 */
public class ApplicationStyleTest
{
    /** The user's copy of the display style file that the Display Style page writes. */
    private static final String USER_STYLE_FILE = "style/users/admin/conf/mainfrm/displaystylesettings.xml";

    /** Sets the working folder back to traditional style for the next start. */
    @AfterClass
    public static void backToTraditional()
    {
        new File(USER_STYLE_FILE).delete();
    }

    /** The switch to application style, then its Applications, Favourites and Search tabs. */
    @Test
    public void switchToApplicationStyleAndLogInAgain() throws Exception
    {
        final JFrame frame = StartedProgram.mainFrame();
        assertTrue(!isAppStyle());
        StartedProgram.clickMenu("File", "System Settings...");
        final JDialog settings = StartedProgram.dialogWith(JTree.class);
        StartedProgram.selectPage(settings, "Display Style");
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                StartedProgram.button(settings, "Application style").doClick(0);
                return null;
            }
        });
        StartedProgram.clickLater(StartedProgram.button(settings, "OK"));
        Window saved = showingDialogWith("The settings were saved.");
        StartedProgram.clickLater(StartedProgram.button((Dialog) saved, "OK"));
        assertTrue(new File(USER_STYLE_FILE).isFile());

        StartedProgram.clickMenu("File", "Log Out");
        Window confirm = showingDialogWith("Are you sure you want to log out?");
        StartedProgram.clickLater(StartedProgram.button((Dialog) confirm, "Yes"));
        StartedProgram.signIn(StartedProgram.PASSWORD);
        final JTabbedPane panel = StartedProgram.waitFor("the application panel", new Callable<JTabbedPane>()
        {
            @Override
            public JTabbedPane call() throws Exception
            {
                if (!isAppStyle() || frame.getGlassPane().isVisible())
                {
                    return null;
                }
                for (Component c : StartedProgram.components(frame.getLayeredPane(), JTabbedPane.class))
                {
                    JTabbedPane tabs = (JTabbedPane) c;
                    if (tabs.getTabCount() == 3 && "Applications".equals(tabs.getTitleAt(1))
                        && texts((Container) tabs.getComponentAt(1)).contains("Welcome"))
                    {
                        return tabs;
                    }
                }
                return null;
            }
        });
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                assertTrue("tabs", "Favourites".equals(panel.getTitleAt(0)) && "Search".equals(panel.getTitleAt(2)));
                assertTrue("favourites", !StartedProgram.components((Container) panel.getComponentAt(0), JTable.class).isEmpty());
                return null;
            }
        });
        // the menu bar (with the round launcher button) is back after logging in again
        StartedProgram.waitFor("the menu bar", new Callable<Object>()
        {
            @Override
            public Object call()
            {
                return frame.getJMenuBar() != null && frame.getJMenuBar().isShowing() ? frame.getJMenuBar() : null;
            }
        });
        pressWelcomePageButton(frame);
        // A double click on the Welcome application launches it, and its start command
        // opens its content, the System Settings
        final Component welcome = StartedProgram.onEventThread(new Callable<Component>()
        {
            @Override
            public Component call()
            {
                for (Component c : StartedProgram.components((Container) panel.getComponentAt(1), Component.class))
                {
                    if (c.getClass().getName().endsWith("TitleComponent"))
                    {
                        return c;
                    }
                }
                return null;
            }
        });
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                welcome.dispatchEvent(new MouseEvent(welcome, MouseEvent.MOUSE_CLICKED, 0L, InputEvent.BUTTON1_MASK, 1, 1, 2,
                    false, MouseEvent.BUTTON1));
            }
        });
        cancelSettings();
        pressWelcomePageButton(frame);
        // The Search tab finds the welcome application's menu item
        final JTable found = StartedProgram.waitFor("the search result", new Callable<JTable>()
        {
            @Override
            public JTable call()
            {
                panel.setSelectedIndex(2);
                Container search = (Container) panel.getComponentAt(2);
                JTextField field = (JTextField) StartedProgram.components(search, JTextField.class).get(0);
                field.setText("Settings");
                for (KeyListener typed : field.getKeyListeners())
                {
                    typed.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_E, 'e'));
                }
                JTable table = (JTable) StartedProgram.components(search, JTable.class).get(0);
                return table.getRowCount() == 1 && "System Settings".equals(table.getValueAt(0, 0)) ? table : null;
            }
        });
        // A click on the row's favourite icon adds it to the favourites (the Favourite menu)
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                Rectangle icon = found.getCellRect(0, 3, false);
                found.dispatchEvent(new MouseEvent(found, MouseEvent.MOUSE_CLICKED, 0L, 0, (int) icon.getCenterX(),
                    (int) icon.getCenterY(), 1, false, MouseEvent.BUTTON1));
                return null;
            }
        });
        StartedProgram.clickLater(StartedProgram.waitFor("the favourite", new Callable<JMenuItem>()
        {
            @Override
            public JMenuItem call()
            {
                return StartedProgram.menuItem(frame, "Favourite", "System Settings");
            }
        }));
        // The favourite runs its command
        cancelSettings();
    }

    /**
     * Presses the shared toolbar's Welcome Page button (before and after an application is launched):
     * the welcome page is built in traditional style only, so its command must not fail here.
     */
    private static void pressWelcomePageButton(final JFrame frame) throws Exception
    {
        final Object commands = StartedProgram.call(
            StartedProgram.clientClass("com.beldatra.iview.commstyle.commandmng.CommandManager"), "getInstance");
        StartedProgram.call(commands, "setExceptionFlag", "welcomePage", Boolean.FALSE);
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                for (Component c : StartedProgram.components(frame.getRootPane(), AbstractButton.class))
                {
                    if (c.isShowing() && "Welcome Page".equals(((AbstractButton) c).getToolTipText()))
                    {
                        ((AbstractButton) c).doClick(0);
                        return null;
                    }
                }
                throw new AssertionError("no Welcome Page button on the toolbar");
            }
        });
        assertFalse("the Welcome Page command failed",
            Boolean.TRUE.equals(StartedProgram.call(commands, "getExceptionFlag", "welcomePage")));
    }

    /** Waits for the System Settings dialog and cancels it. */
    private static void cancelSettings() throws Exception
    {
        final JDialog settings = StartedProgram.dialogWith(JTree.class);
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                StartedProgram.button(settings, "Cancel").doClick(0);
                return null;
            }
        });
    }

    /** @return true when the client runs in application style */
    private static boolean isAppStyle() throws Exception
    {
        Object processor = StartedProgram.call(
            StartedProgram.clientClass("com.beldatra.iview.framework.util.FrameworkCommandProcessor"), "getInstance");
        return Boolean.TRUE.equals(StartedProgram.call(processor, "isAppStyle"))
            && Boolean.TRUE.equals(StartedProgram.call(processor, "isLogin"));
    }

    /** @return the showing dialog that shows this text */
    private static Window showingDialogWith(final String text) throws Exception
    {
        return StartedProgram.waitFor("a dialog with " + text, new Callable<Window>()
        {
            @Override
            public Window call() throws Exception
            {
                for (Window w : Window.getWindows())
                {
                    if (w.isShowing() && w instanceof Dialog && texts(w).contains(text))
                    {
                        return w;
                    }
                }
                return null;
            }
        });
    }

    /** @return the texts (and full names) of the components below root */
    private static List<String> texts(Container root) throws Exception
    {
        List<String> texts = new ArrayList<String>();
        for (Component c : StartedProgram.components(root, Component.class))
        {
            // text components and buttons have a text; the launcher's application buttons a full name
            for (String name : new String[] {"getText", "getFullName"})
            {
                try
                {
                    Method getter = c.getClass().getMethod(name);
                    Object text = getter.invoke(c);
                    if (text instanceof String)
                    {
                        texts.add(((String) text).trim());
                    }
                }
                catch (NoSuchMethodException e)
                {
                    // a component without this kind of text
                }
            }
        }
        return texts;
    }
}
