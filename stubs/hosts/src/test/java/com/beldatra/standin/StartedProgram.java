package com.beldatra.standin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import com.beldatra.startup.Startup;
import com.beldatra.startup.StartupClassLoader;

/**
 * Test fixture: starts the client once per JVM the way the start command does (Startup.main in
 * the working folder, a copy of the runtime folder), signs in through the sign-in dialog and
 * returns the main frame. The client classes live in the launcher's class loader, so tests reach
 * them through Swing (components, names, texts) or through {@link #clientClass(String)}. Also the
 * Swing helpers of the module's tests: finds windows and components, clicks, types and waits on
 * the event thread.
 */
public final class StartedProgram
{
    /** User of the shipped users file. */
    public static final String USER = "admin";

    /** Password of the shipped users file. */
    public static final String PASSWORD = "admin123";

    private static final long TIMEOUT_MS = 120000L;

    private static JFrame mainFrame = null;

    private static boolean started = false;

    private StartedProgram()
    {
    }

    /**
     * Starts the client (once per JVM) without signing in: the sign-in dialog comes up next.
     *
     * @return true when this call started it, false when it was started before
     */
    public static synchronized boolean start()
    {
        if (started)
        {
            return false;
        }
        started = true;
        Thread starter = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Startup.main(new String[0]);
            }
        }, "client-main");
        starter.setDaemon(true);
        starter.start();
        return true;
    }

    /**
     * @return the main frame of the started and signed-in client (started and signed in with
     *         {@link #PASSWORD} on the first call)
     * @throws Exception when the client does not start within the time-out
     */
    public static synchronized JFrame mainFrame() throws Exception
    {
        if (mainFrame == null)
        {
            start();
            signIn(PASSWORD);
            mainFrame = waitFor("the main frame", new Callable<JFrame>()
            {
                @Override
                public JFrame call()
                {
                    for (Frame frame : Frame.getFrames())
                    {
                        if (frame instanceof JFrame && frame.isShowing() && frame.getTitle() != null
                            && frame.getTitle().contains("Beldatra Client") && isLoaded((JFrame) frame))
                        {
                            return (JFrame) frame;
                        }
                    }
                    return null;
                }
            });
        }
        return mainFrame;
    }

    /**
     * The client is loaded when the menus of the menu file are in its menu bar, the glass pane
     * of the loading time is gone and the output pane tells that the system is loaded (the last
     * step of the load, after the modules have built their toolbars).
     */
    private static boolean isLoaded(JFrame frame)
    {
        JMenuBar bar = frame.getJMenuBar();
        if (bar == null || components(bar, JMenu.class).isEmpty() || frame.getGlassPane().isVisible())
        {
            return false;
        }
        for (Component c : components(frame.getContentPane(), JTextComponent.class))
        {
            if (((JTextComponent) c).getText().contains("The system is loaded."))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Types the user and the given password into the sign-in dialog and presses OK.
     *
     * @param password the password to type
     * @return the sign-in dialog
     * @throws Exception when no sign-in dialog shows
     */
    public static JDialog signIn(final String password) throws Exception
    {
        final JDialog dialog = waitForDialog("Sign in");
        onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                for (Component c : components(dialog, JTextField.class))
                {
                    ((JTextField) c).setText(c instanceof JPasswordField ? password : USER);
                }
                button(dialog, "OK").doClick();
                return null;
            }
        });
        return dialog;
    }

    /**
     * @param title the dialog title
     * @return the showing dialog with this title
     * @throws Exception when none shows within the time-out
     */
    public static JDialog waitForDialog(final String title) throws Exception
    {
        return showingDialog("the dialog " + title, dialog -> title.equals(dialog.getTitle()));
    }

    /**
     * @param what what is waited for (for the time-out message)
     * @param wanted accepts the dialog waited for; asked on the event thread
     * @return the showing dialog that wanted accepts
     * @throws Exception when none shows within the time-out
     */
    public static JDialog showingDialog(String what, final Predicate<JDialog> wanted) throws Exception
    {
        return waitFor(what, new Callable<JDialog>()
        {
            @Override
            public JDialog call()
            {
                for (Window window : Window.getWindows())
                {
                    if (window instanceof JDialog && window.isShowing() && wanted.test((JDialog) window))
                    {
                        return (JDialog) window;
                    }
                }
                return null;
            }
        });
    }

    /**
     * @param root the container to search
     * @param type the component type
     * @return the components of this type below root, in tree order
     */
    public static List<Component> components(Container root, Class<?> type)
    {
        List<Component> found = new ArrayList<Component>();
        for (Component c : root.getComponents())
        {
            if (type.isInstance(c))
            {
                found.add(c);
            }
            if (c instanceof Container)
            {
                found.addAll(components((Container) c, type));
            }
        }
        return found;
    }

    /**
     * @param root the container to search
     * @param text the button text
     * @return the first button with this text, or null
     */
    public static AbstractButton button(Container root, String text)
    {
        for (Component c : components(root, AbstractButton.class))
        {
            if (text.equals(((AbstractButton) c).getText()))
            {
                return (AbstractButton) c;
            }
        }
        return null;
    }

    /**
     * @param name a class name
     * @return the class as the client sees it (from the launcher's class loader)
     * @throws ClassNotFoundException when the client has no such class
     */
    public static Class<?> clientClass(String name) throws ClassNotFoundException
    {
        return Class.forName(name, true, StartupClassLoader.getInstance());
    }

    /**
     * Runs the call on the event thread and returns its result.
     */
    public static <T> T onEventThread(final Callable<T> call) throws Exception
    {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> error = new AtomicReference<Exception>();
        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        result.set(call.call());
                    }
                    catch (Exception e)
                    {
                        error.set(e);
                    }
                }
            });
        }
        catch (InvocationTargetException e)
        {
            throw new IllegalStateException(e.getCause());
        }
        if (error.get() != null)
        {
            throw error.get();
        }
        return result.get();
    }

    /**
     * Polls the condition (on the event thread) until it gives a value.
     */
    public static <T> T waitFor(String what, Callable<T> condition) throws Exception
    {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end)
        {
            T value = onEventThread(condition);
            if (value != null)
            {
                return value;
            }
            Thread.sleep(200L);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /**
     * Calls a method (public or not) by name and argument count on an object or (static) on a
     * class; the arguments must fit its parameter types.
     */
    public static Object call(Object target, String name, Object... args) throws Exception
    {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> k = type; k != null; k = k.getSuperclass())
        {
            for (Method m : k.getDeclaredMethods())
            {
                if (m.getName().equals(name) && m.getParameterCount() == args.length && accepts(m, args))
                {
                    m.setAccessible(true);
                    return m.invoke(target instanceof Class ? null : target, args);
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + '.' + name);
    }

    private static boolean accepts(Method m, Object[] args)
    {
        Class<?>[] types = m.getParameterTypes();
        for (int i = 0; i < args.length; i++)
        {
            if (args[i] != null && !types[i].isPrimitive() && !types[i].isInstance(args[i]))
            {
                return false;
            }
        }
        return true;
    }

    /** A field (of any access) of the object's class or its superclasses. */
    public static Object field(Object target, String name) throws Exception
    {
        for (Class<?> k = target.getClass(); k != null; k = k.getSuperclass())
        {
            try
            {
                Field field = k.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            }
            catch (NoSuchFieldException e)
            {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** @return the client's window manager */
    public static Object windowManager() throws Exception
    {
        return call(clientClass("com.beldatra.iview.framework.util.FrameworkUtilities"), "getWindowManager");
    }

    /**
     * Opens an internal frame of the client the way a plugin does (new InternalFrame, registered
     * with the window manager).
     */
    public static JInternalFrame openWindow(final String title) throws Exception
    {
        final Object manager = windowManager();
        return onEventThread(new Callable<JInternalFrame>()
        {
            @Override
            public JInternalFrame call() throws Exception
            {
                JInternalFrame frame = (JInternalFrame) clientClass(
                    "com.beldatra.iview.framework.windowmanagement.InternalFrame").getConstructor(String.class)
                    .newInstance(title);
                frame.setSize(300, 200);
                StartedProgram.call(manager, "registerWindow", frame);
                return frame;
            }
        });
    }

    /** Closes the frames (ignoring those already closed). */
    public static void close(final JInternalFrame... frames) throws Exception
    {
        onEventThread(new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                for (JInternalFrame frame : frames)
                {
                    if (frame != null && !frame.isClosed())
                    {
                        frame.setClosed(true);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Clicks the item of a main menu (items folded away by the folding menu included) once it is
     * there and waits until the click has run or has opened a modal dialog.
     */
    public static void clickMenu(final String menu, final String item) throws Exception
    {
        final JFrame frame = mainFrame();
        clickLater(waitFor("the menu item " + menu + " > " + item, new Callable<JMenuItem>()
        {
            @Override
            public JMenuItem call()
            {
                return menuItem(frame, menu, item);
            }
        }));
        SwingUtilities.invokeAndWait(new Runnable()
        {
            @Override
            public void run()
            {
                // waits until the click (and any modal dialog it opened) has run
            }
        });
    }

    /** @return the item of the main menu, or null */
    public static JMenuItem menuItem(JFrame frame, String menu, String item)
    {
        for (Component c : components(frame.getJMenuBar(), JMenu.class))
        {
            if (menu.equals(((JMenu) c).getText()))
            {
                for (Component i : ((JMenu) c).getMenuComponents())
                {
                    if (i instanceof JMenuItem && item.equals(((JMenuItem) i).getText()))
                    {
                        return (JMenuItem) i;
                    }
                }
            }
        }
        return null;
    }

    /** @return the item with this text of a showing popup menu, once one shows */
    public static JMenuItem popupItem(final String text) throws Exception
    {
        return waitFor("the popup item " + text, new Callable<JMenuItem>()
        {
            @Override
            public JMenuItem call()
            {
                for (Window w : Window.getWindows())
                {
                    for (Component c : components(w, JPopupMenu.class))
                    {
                        for (Component i : ((JPopupMenu) c).getComponents())
                        {
                            if (c.isShowing() && i instanceof JMenuItem && text.equals(((JMenuItem) i).getText()))
                            {
                                return (JMenuItem) i;
                            }
                        }
                    }
                }
                return null;
            }
        });
    }

    /** Clicks a button later on the event thread (for buttons that open modal dialogs). */
    public static void clickLater(final AbstractButton button)
    {
        if (button == null)
        {
            throw new AssertionError("button");
        }
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                button.doClick(0);
            }
        });
    }

    /** Waits for the dialog with the title and presses its button with the text on the event thread. */
    public static void press(String title, final String text) throws Exception
    {
        final JDialog dialog = waitForDialog(title);
        onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                button(dialog, text).doClick();
                return null;
            }
        });
    }

    /** Runs a call that may block on a modal dialog on another thread. */
    public static <T> Future<T> aside(Callable<T> call)
    {
        return Executors.newSingleThreadExecutor().submit(call);
    }

    /** Sets the text of the field on the event thread. */
    public static void set(final JTextComponent field, final String text) throws Exception
    {
        onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                field.setText(text);
                return null;
            }
        });
    }

    /**
     * @param nameOrType a component name (String) or a component type (Class)
     * @return the showing dialog that holds a component of this name or type
     */
    public static JDialog dialogWith(final Object nameOrType) throws Exception
    {
        return showingDialog("a dialog with " + nameOrType, dialog -> nameOrType instanceof Class
            ? !components(dialog, (Class<?>) nameOrType).isEmpty() : named(dialog, (String) nameOrType) != null);
    }

    /** Hides the showing dialogs but keep (which may be null). */
    public static void hideDialogs(final Window keep) throws Exception
    {
        onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                for (Window w : Window.getWindows())
                {
                    if (w.isShowing() && w instanceof Dialog && w != keep)
                    {
                        w.setVisible(false);
                    }
                }
                return null;
            }
        });
    }

    /** Expands the tree of the settings dialog and selects the page by name. */
    public static void selectPage(final Window dialog, final String page) throws Exception
    {
        onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                JTree tree = (JTree) components(dialog, JTree.class).get(0);
                for (int i = 0; i < tree.getRowCount(); i++)
                {
                    tree.expandRow(i);
                }
                for (int i = 0; i < tree.getRowCount(); i++)
                {
                    TreePath path = tree.getPathForRow(i);
                    if (page.equals(String.valueOf(path.getLastPathComponent())))
                    {
                        tree.setSelectionPath(path);
                        return null;
                    }
                }
                throw new AssertionError(page + " not in the settings tree");
            }
        });
    }

    /** @return the component of this name below root, or null */
    public static Component named(Container root, String name)
    {
        for (Component c : components(root, Component.class))
        {
            if (name.equals(c.getName()))
            {
                return c;
            }
        }
        return null;
    }

    /** @return the text of the file below the working folder, or "" when there is none */
    public static String read(String relative) throws Exception
    {
        File file = new File(System.getProperty("user.dir"), relative);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }
}
