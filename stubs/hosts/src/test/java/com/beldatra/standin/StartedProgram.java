package com.beldatra.standin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.beldatra.startup.Startup;
import com.beldatra.startup.StartupClassLoader;

/**
 * Test fixture: starts the client once per JVM the way the start command does (Startup.main in
 * the working folder, a copy of the runtime folder), signs in through the sign-in dialog and
 * returns the main frame. The client classes live in the launcher's class loader, so tests reach
 * them through Swing (components, names, texts) or through {@link #clientClass(String)}.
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
        return waitFor("the dialog " + title, new Callable<JDialog>()
        {
            @Override
            public JDialog call()
            {
                for (Window window : Window.getWindows())
                {
                    if (window instanceof JDialog && window.isShowing()
                        && title.equals(((JDialog) window).getTitle()))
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
}
