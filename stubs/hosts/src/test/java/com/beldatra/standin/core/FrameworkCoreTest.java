package com.beldatra.standin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.beldatra.standin.StartedProgram;

/**
 * Framework core jobs on the started program: menu commands (about, help, settings, lock), the
 * system settings dialog and its pages, terminal lock and unlock, the integration command
 * channel, the output pane, the toolbar customize dialog, full screen, the debug-trace dialog and
 * logout with a second login. Commands run through the program's own menus, toolbar and command
 * manager.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FrameworkCoreTest
{
    /**
     * Help > About opens the about dialog; Help Topics runs
     * without error; Components lists the subsystem of features/beldatra with its label and version.
     */
    @Test
    public void a_helpMenuOpensAboutDialog() throws Exception
    {
        JFrame frame = StartedProgram.mainFrame();
        StartedProgram.clickLater(menuItem(frame, "Help Topics"));
        StartedProgram.clickLater(menuItem(frame, "About"));
        final Window about = StartedProgram.waitForDialog("About");
        assertTrue(texts(about), texts(about).contains("Beldatra Client V1.0"));
        StartedProgram.clickLater(StartedProgram.button(about, "Components..."));
        JTable table = (JTable) StartedProgram.components(StartedProgram.waitForDialog("Components"), JTable.class).get(0);
        assertEquals("[Beldatra Client, V1.0]", "[" + table.getValueAt(0, 0) + ", " + table.getValueAt(0, 1) + "]");
    }

    /**
     * File > System Settings shows the tree of pages of
     * clientsettingslist; choosing quick load on the login type page and OK writes the user's
     * logintype file.
     */
    @Test
    public void b_settingsDialogAppliesLoginType() throws Exception
    {
        JFrame frame = StartedProgram.mainFrame();
        StartedProgram.clickLater(menuItem(frame, "System Settings..."));
        final Window dialog = StartedProgram.dialogWith(JTree.class);
        final JTree tree = (JTree) StartedProgram.components(dialog, JTree.class).get(0);
        List<String> pages = StartedProgram.onEventThread(new Callable<List<String>>()
        {
            @Override
            public List<String> call()
            {
                for (int i = 0; i < tree.getRowCount(); i++)
                {
                    tree.expandRow(i);
                }
                List<String> names = new ArrayList<String>();
                for (int i = 0; i < tree.getRowCount(); i++)
                {
                    names.add(String.valueOf(tree.getPathForRow(i).getLastPathComponent()));
                }
                return names;
            }
        });
        for (String page : new String[] {"Login Type", "Menus", "Message Output Pane", "Region", "Date", "Time",
            "Lock Settings"})
        {
            assertTrue(page + " in " + pages, pages.contains(page));
        }
        StartedProgram.selectPage(dialog, "Login Type");
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                for (Component c : StartedProgram.components(dialog, JRadioButton.class))
                {
                    if ("Quick load".equals(((JRadioButton) c).getText()))
                    {
                        ((JRadioButton) c).doClick();
                    }
                }
                return null;
            }
        });
        StartedProgram.clickLater(StartedProgram.button(dialog, "OK"));
        Thread.sleep(1000L);
        closeDialogs();
        File userFile = new File("style/users/" + StartedProgram.USER + "/conf/mainfrm/logintype.xml");
        String xml = StartedProgram.waitFor("the user's logintype file", new Callable<String>()
        {
            @Override
            public String call() throws Exception
            {
                return userFile.isFile() ? new String(Files.readAllBytes(userFile.toPath()), StandardCharsets.UTF_8)
                    : null;
            }
        });
        assertTrue(xml, xml.replaceAll("\\s+", " ").contains("name=\"loginType\" value=\"1\""));
    }

    /**
     * On the Lock Settings page, "Lock the terminal automatically" with 1 minute and OK
     * saves the user's lock time and arms the idle-lock timer for 60 s; unchecked again, it stops.
     */
    @Test
    public void x_lockSettingsPageArmsTheIdleLock() throws Exception
    {
        final Object monitor = StartedProgram.call(StartedProgram.call(utilities(), "getTerminalManager"),
            "getEventMonitor");
        try
        {
            applyLockSettings(true);
            String xml = StartedProgram.waitFor("the user's lock time", new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    String text = StartedProgram.read("style/users/" + StartedProgram.USER
                        + "/conf/mainfrm/terminalmanager.xml").replaceAll("\\s+", " ");
                    return text.contains("name=\"isLockSettingEnable\" value=\"true\"") ? text : null;
                }
            });
            assertTrue(xml, xml.contains("name=\"idleTime\" value=\"1\""));
            StartedProgram.waitFor("the armed idle timer", new Callable<Boolean>()
            {
                @Override
                public Boolean call() throws Exception
                {
                    return Boolean.TRUE.equals(StartedProgram.call(monitor, "isTimerRunning")) ? Boolean.TRUE : null;
                }
            });
            assertEquals(60000, StartedProgram.call(StartedProgram.field(monitor, "timer"), "getDelay"));
        }
        finally
        {
            applyLockSettings(false);
        }
        StartedProgram.waitFor("the stopped idle timer", new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                return Boolean.FALSE.equals(StartedProgram.call(monitor, "isTimerRunning")) ? Boolean.TRUE : null;
            }
        });
    }

    /**
     * Sets "Lock the terminal automatically" (after 1 minute) on the Lock Settings page, presses OK
     * and confirms the saved message.
     */
    private static void applyLockSettings(final boolean lock) throws Exception
    {
        StartedProgram.clickLater(menuItem(StartedProgram.mainFrame(), "System Settings..."));
        final Window dialog = StartedProgram.dialogWith(JTree.class);
        StartedProgram.selectPage(dialog, "Lock Settings");
        final AbstractButton box = (AbstractButton) StartedProgram.waitFor("the lock check box",
            new Callable<Component>()
            {
                @Override
                public Component call()
                {
                    Component c = StartedProgram.named(dialog, "JDialog_lockCheckBox");
                    return c != null && c.isShowing() ? c : null;
                }
            });
        final JTextComponent time = (JTextComponent) StartedProgram.named(dialog, "JDialog_lockTimeTextField");
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                if (box.isSelected() != lock)
                {
                    box.doClick();
                }
                if (lock)
                {
                    time.setText("1");
                    time.dispatchEvent(new KeyEvent(time, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                        KeyEvent.VK_1, '1'));
                }
                return null;
            }
        });
        StartedProgram.clickLater(StartedProgram.button(dialog, "OK"));
        // "The settings were saved."
        StartedProgram.clickLater(StartedProgram.button(StartedProgram.waitForDialog("Information"), "OK"));
        waitGone(dialog);
    }

    /**
     * File > Lock Terminal locks; Ctrl+Alt+U asks for the password; a wrong password
     * keeps the terminal locked, the sign-in password unlocks it.
     */
    @Test
    public void y_lockTerminalAndUnlockWithPassword() throws Exception
    {
        JFrame frame = StartedProgram.mainFrame();
        final Object terminal = StartedProgram.call(utilities(), "getTerminalManager");
        StartedProgram.clickLater(menuItem(frame, "Lock Terminal"));
        StartedProgram.waitFor("the lock", new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                return Boolean.TRUE.equals(StartedProgram.call(terminal, "isLockOrUnLockDialogshown")) ? Boolean.TRUE
                    : null;
            }
        });
        // A user's keys reach the lock screen once it has the focus; before that the focus may still
        // be on the closed dialog of the previous step, and the unlock key is ignored there.
        final Window lock = lockWindow(terminal);
        StartedProgram.waitFor("the focused lock screen", new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                return SwingUtilities.getWindowAncestor((Component) StartedProgram.call(lock, "getLockPanel"))
                    == KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow() ? Boolean.TRUE : null;
            }
        });
        pressKey(lock, KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_U);
        // The lock screen shows the unlock dialog's panel: its password field and OK button.
        final Window unlock = StartedProgram.waitFor("the unlock dialog", new Callable<Window>()
        {
            @Override
            public Window call() throws Exception
            {
                Window dialog = (Window) terminal.getClass().getField("theUnlockDialog").get(terminal);
                return (dialog != null && StartedProgram.field(dialog, "unlockPanel") != null
                    && ((Component) StartedProgram.field(dialog, "unlockPanel")).isShowing()) ? dialog : null;
            }
        });
        final JTextComponent password = passwordField(unlock);
        typePassword(unlock, "wrong-password");
        StartedProgram.waitFor("the refused password to be cleared", new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return password.getText().isEmpty() ? Boolean.TRUE : null;
            }
        });
        assertTrue("still locked", Boolean.TRUE.equals(StartedProgram.call(terminal, "isLockOrUnLockDialogshown")));
        typePassword(unlock, StartedProgram.PASSWORD);
        StartedProgram.waitFor("the unlock", new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                return Boolean.FALSE.equals(StartedProgram.call(terminal, "isLockOrUnLockDialogshown")) ? Boolean.TRUE
                    : null;
            }
        });
    }

    /**
     * A group task of the module loading that throws still counts as finished, so its
     * dependent task runs and the group's execute returns.
     */
    @Test
    public void c_failingGroupTaskStillFinishesItsGroup() throws Exception
    {
        final Class<?> task = StartedProgram.clientClass("com.beldatra.iview.framework.util.groupexec.GroupTask");
        final ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
        final Object executer = StartedProgram.clientClass(
            "com.beldatra.iview.framework.util.groupexec.GroupMemberExecuter")
            .getConstructor(ThreadPoolExecutor.class).newInstance(pool);
        final List<String> ran = new CopyOnWriteArrayList<String>();
        Object[] members = new Object[2];
        for (int i = 0; i < members.length; i++)
        {
            final String name = "group task " + i;
            Object groupTask = Proxy.newProxyInstance(task.getClassLoader(), new Class<?>[] {task},
                (proxy, method, args) -> {
                    switch (method.getName())
                    {
                        case "execute":
                            ran.add(name);
                            if (name.endsWith("0"))
                            {
                                throw new IllegalStateException(name + " fails");
                            }
                            return null;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            return name;
                    }
                });
            members[i] = StartedProgram.clientClass("com.beldatra.iview.framework.util.groupexec.GroupMember")
                .getConstructors()[0].newInstance(groupTask, executer);
        }
        StartedProgram.call(members[1], "dependsOn", members[0]);
        try
        {
            StartedProgram.aside(() -> StartedProgram.call(executer, "execute")).get(20, TimeUnit.SECONDS);
        }
        finally
        {
            pool.shutdownNow();
        }
        assertEquals(Arrays.asList("group task 0", "group task 1"), ran);
    }

    /**
     * The portal launch's parameters (PortalManager, PortalCommandParser) open their
     * function through AppManagerImpl: fun=about clicks the About menu item; a malformed argument
     * gives no parameters.
     */
    @Test
    public void c_portalParametersOpenTheirFunction() throws Exception
    {
        final Object portal = StartedProgram.call(
            StartedProgram.clientClass("com.beldatra.iview.portal.PortalManager"), "getInstance");
        assertEquals(null,
            StartedProgram.call(portal, "getPortalArguments", "iview://erip=127.0.0.1&erport=9811&fun=about/"));
        assertNotNull(StartedProgram.call(portal, "getPortalArguments",
            "iview://erip=127.0.0.1&erport=9811&dsip=127.0.0.1&dsport=9811&fun=about&st=y/"));
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    StartedProgram.call(portal, "openWindow");
                }
                catch (Exception e)
                {
                    throw new IllegalStateException(e);
                }
            }
        });
        assertTrue(texts(StartedProgram.waitForDialog("About")).contains("Beldatra Client V1.0"));
    }

    /**
     * "-I module#command" starts the command server of the running instance; a second
     * launch "-I main#exit", a process of its own started like the user's (launcher, splash and
     * all), reaches it over the port, which asks for the exit confirmation (answered No), and
     * the second launch ends.
     */
    @Test
    public void d_integrationCommandReachesRunningInstance() throws Exception
    {
        StartedProgram.mainFrame();
        final Method main = StartedProgram.clientClass("com.beldatra.iview.framework.Main").getMethod("main",
            String[].class);
        runMain(main, "-I", "mainwindowmanager#show");
        Thread.sleep(1000L);
        List<String> launch = new ArrayList<String>();
        launch.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        launch.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        launch.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), "com.beldatra.startup.Startup",
            "-I", "main#exit"));
        Process second = new ProcessBuilder(launch).redirectErrorStream(true)
            .redirectOutput(new File("second-launch.txt")).start();
        try
        {
            Window confirm = dialogShowing("Are you sure you want to exit?");
            StartedProgram.clickLater(StartedProgram.button((Dialog) confirm, "No"));
            waitGone(confirm);
            assertTrue("the forwarding launch did not end", second.waitFor(60, TimeUnit.SECONDS));
        }
        finally
        {
            second.destroyForcibly();
        }
    }

    /** With message buffering on, a message that comes after the pane was cleared shows. */
    @Test
    public void e_outputPaneShowsMessagesAfterABufferedClear() throws Exception
    {
        final JFrame frame = StartedProgram.mainFrame();
        final Object output = StartedProgram.call(utilities(), "getOutputManager");
        StartedProgram.call(output, "setEnableMessageBuffer", Boolean.TRUE);
        try
        {
            StartedProgram.onEventThread(new Callable<Void>()
            {
                @Override
                public Void call() throws Exception
                {
                    StartedProgram.call(output, "clear");
                    return null;
                }
            });
            StartedProgram.call(output, "addMessage", "mainterminalmanager", "message after clear");
            StartedProgram.waitFor("the message after clear", new Callable<Boolean>()
            {
                @Override
                public Boolean call()
                {
                    for (Component c : StartedProgram.components(frame.getContentPane(), JTextComponent.class))
                    {
                        if (((JTextComponent) c).getText().contains("message after clear"))
                        {
                            return Boolean.TRUE;
                        }
                    }
                    return null;
                }
            });
        }
        finally
        {
            StartedProgram.call(output, "setEnableMessageBuffer", Boolean.FALSE);
        }
    }

    /** A module message lands in the output pane; the status bar shows. */
    @Test
    public void e_outputPaneShowsModuleMessage() throws Exception
    {
        final JFrame frame = StartedProgram.mainFrame();
        final Object output = StartedProgram.call(utilities(), "getOutputManager");
        assertEquals(Boolean.TRUE, StartedProgram.call(output, "addMessage", "mainterminalmanager", "core test message"));
        StartedProgram.waitFor("the message", new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                for (Component c : StartedProgram.components(frame.getContentPane(), JTextComponent.class))
                {
                    if (((JTextComponent) c).getText().contains("core test message"))
                    {
                        return Boolean.TRUE;
                    }
                }
                return null;
            }
        });
    }

    /**
     * The popup-trigger click that GlobalRightClickHandler sends for Shift+F10 or the
     * Menu key opens the text menu of the output pane.
     */
    @Test
    public void e_outputPaneMenuOpensOnTheContextKeyClick() throws Exception
    {
        final JTextComponent area = (JTextComponent) StartedProgram.named(StartedProgram.mainFrame().getContentPane(),
            "OutputConfig_textArea");
        final Object handler = StartedProgram.call(
            StartedProgram.clientClass("com.beldatra.iview.framework.GlobalRightClickHandler"), "getInstance");
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                StartedProgram.call(handler, "showPopupMenu", area, area.getWidth() / 2, area.getHeight() / 2);
                return null;
            }
        });
        StartedProgram.popupItem("Select All");
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                return null;
            }
        });
    }

    /** The toolbar's customize dialog opens from the toolbar manager and cancels. */
    @Test
    public void f_toolbarCustomizeDialog() throws Exception
    {
        StartedProgram.mainFrame();
        final Object toolbar = StartedProgram.call(utilities(), "getToolbarManager");
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    StartedProgram.call(toolbar, "launchCustomizeDialog");
                }
                catch (Exception e)
                {
                    throw new IllegalStateException(e);
                }
            }
        });
        Window customize = StartedProgram.showingDialog("the customize dialog",
            w -> StartedProgram.button(w, "Cancel") != null && w.getClass().getName().contains("ustomize"));
        StartedProgram.clickLater(StartedProgram.button((Dialog) customize, "Cancel"));
        waitGone(customize);
    }

    /** Ctrl+Alt+Shift+L opens the debug-trace configuration dialog. */
    @Test
    public void g_debugTraceShortcut() throws Exception
    {
        JFrame frame = StartedProgram.mainFrame();
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                frame.toFront();
                frame.requestFocus();
                return null;
            }
        });
        pressKey(frame, KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_L);
        Window trace = StartedProgram.waitForDialog("Debug Trace Configuration");
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                trace.setVisible(false);
                return null;
            }
        });
    }

    /** The Full Screen toolbar button shows the active window full screen; it closes again. */
    @Test
    public void h_fullScreenFromToolbar() throws Exception
    {
        final JFrame frame = StartedProgram.mainFrame();
        final Class<?> screen = StartedProgram.clientClass("com.beldatra.iview.util.ScreenToolKit");
        final AbstractButton fullScreen = StartedProgram.waitFor("the enabled full screen button",
            new Callable<AbstractButton>()
            {
                @Override
                public AbstractButton call()
                {
                    for (Component c : StartedProgram.components(frame.getContentPane(), AbstractButton.class))
                    {
                        if ("FullScreen".equals(c.getName()) && c.isEnabled())
                        {
                            return (AbstractButton) c;
                        }
                    }
                    return null;
                }
            });
        StartedProgram.clickLater(fullScreen);
        StartedProgram.waitFor("full screen", new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                return Boolean.TRUE.equals(StartedProgram.call(screen, "getFullScreenFlg")) ? Boolean.TRUE : null;
            }
        });
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                screen.getMethod("closeFullScreenFrame").invoke(null);
                return null;
            }
        });
        assertEquals(Boolean.FALSE, StartedProgram.call(screen, "getFullScreenFlg"));
    }

    /**
     * Log Out asks, signs out, a wrong password is refused, the right one loads again,
     * with the Welcome page and its window tab as after the first login.
     */
    @Test
    public void z_logoutAndLoginAgain() throws Exception
    {
        JFrame frame = StartedProgram.mainFrame();
        StartedProgram.clickLater(menuItem(frame, "Log Out"));
        Window confirm = dialogShowing("Are you sure you want to log out?");
        StartedProgram.clickLater(StartedProgram.button((Dialog) confirm, "Yes"));
        StartedProgram.signIn("wrong-password");
        final Window refused = StartedProgram.showingDialog("the refusal",
            w -> StartedProgram.components(w, JPasswordField.class).isEmpty() && StartedProgram.button(w, "OK") != null);
        StartedProgram.clickLater(StartedProgram.button((Dialog) refused, "OK"));
        StartedProgram.signIn(StartedProgram.PASSWORD);
        StartedProgram.waitFor("the reloaded frame", new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                return frame.isShowing() && Boolean.TRUE.equals(StartedProgram.call(StartedProgram.call(
                    StartedProgram.clientClass("com.beldatra.iview.framework.util.FrameworkCommandProcessor"),
                    "getInstance"), "isLogin"))
                    && !frame.getGlassPane().isVisible() ? Boolean.TRUE : null;
            }
        });
        assertNotNull(menuItem(frame, "Lock Terminal"));
        // the desktop is as after the first login: the Welcome page with its window tab
        StartedProgram.waitFor("the Welcome page and its tab", new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                boolean page = false;
                boolean tab = false;
                for (Component c : StartedProgram.components(frame.getContentPane(), Component.class))
                {
                    page |= c instanceof JInternalFrame && c.isShowing() && "Welcome".equals(((JInternalFrame) c).getTitle());
                    tab |= c.getClass().getSimpleName().equals("WindowTabbedItem") && c.isShowing()
                        && "Welcome".equals(StartedProgram.call(c, "getTitle"));
                }
                return page && tab ? Boolean.TRUE : null;
            }
        });
    }

    /** Each test starts from the main frame alone: dialogs a failed test left open are closed. */
    @org.junit.Before
    public void closeDialogs() throws Exception
    {
        StartedProgram.mainFrame();
        StartedProgram.hideDialogs(null);
    }

    /** The lock dialog of the terminal manager, which listens for the unlock key. */
    private static Window lockWindow(Object terminal) throws Exception
    {
        return (Window) terminal.getClass().getField("theLockDialog").get(terminal);
    }

    /**
     * Presses a key with modifiers on the window the way the keyboard does: the event goes
     * through the keyboard focus manager, its key dispatchers and the AWT event listeners. Later
     * on the event thread, so a modal dialog the key opens does not block.
     */
    private static void pressKey(final Window window, final int modifiers, final int key)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                window.dispatchEvent(new KeyEvent(window, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers,
                    key, KeyEvent.CHAR_UNDEFINED));
            }
        });
    }

    private static Class<?> utilities() throws ClassNotFoundException
    {
        return StartedProgram.clientClass("com.beldatra.iview.framework.util.FrameworkUtilities");
    }

    private static void runMain(final Method main, final String... args)
    {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    main.invoke(null, (Object) args);
                }
                catch (ReflectiveOperationException e)
                {
                    throw new IllegalStateException(e);
                }
            }
        }, "integration-launch");
        thread.setDaemon(true);
        thread.start();
    }

    private static JMenuItem menuItem(final JFrame frame, final String text) throws Exception
    {
        return StartedProgram.waitFor("the menu item " + text, new Callable<JMenuItem>()
        {
            @Override
            public JMenuItem call()
            {
                // A new login builds the menu bar again; until then the frame has none.
                if (frame.getJMenuBar() == null)
                {
                    return null;
                }
                for (Component c : StartedProgram.components(frame.getJMenuBar(), JMenuItem.class))
                {
                    if (text.equals(((JMenuItem) c).getText()) && c.isVisible() && c.isEnabled())
                    {
                        return (JMenuItem) c;
                    }
                }
                for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
                {
                    for (Component c : frame.getJMenuBar().getMenu(i).getMenuComponents())
                    {
                        if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()) && c.isVisible()
                            && c.isEnabled())
                        {
                            return (JMenuItem) c;
                        }
                    }
                }
                return null;
            }
        });
    }

    /** The password field of the unlock dialog. */
    private static JTextComponent passwordField(Window dialog) throws Exception
    {
        return (JTextComponent) StartedProgram.field(dialog, "passwordField");
    }

    private static void typePassword(final Window dialog, final String password) throws Exception
    {
        StartedProgram.set(passwordField(dialog), password);
        StartedProgram.clickLater((AbstractButton) StartedProgram.field(dialog, "okButton"));
    }

    private static void waitGone(final Window window) throws Exception
    {
        StartedProgram.waitFor("the window to close", new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return window.isShowing() ? null : Boolean.TRUE;
            }
        });
    }

    /** @return the showing dialog whose texts hold this text */
    private static Window dialogShowing(final String text) throws Exception
    {
        return StartedProgram.showingDialog("a dialog with " + text, w -> texts(w).contains(text));
    }

    /** All label, button and text-component texts below the window, joined. */
    static String texts(Window window)
    {
        StringBuilder all = new StringBuilder();
        for (Component c : StartedProgram.components(window, Component.class))
        {
            if (c instanceof javax.swing.JLabel)
            {
                all.append(((javax.swing.JLabel) c).getText()).append('\n');
            }
            else if (c instanceof AbstractButton)
            {
                all.append(((AbstractButton) c).getText()).append('\n');
            }
            else if (c instanceof JTextComponent)
            {
                all.append(((JTextComponent) c).getText()).append('\n');
            }
        }
        return all.toString();
    }
}
