package com.beldatra.standin.frameworkui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import com.beldatra.standin.StartedProgram;

/**
 * Helpers of the framework UI tests: calls into the started client (whose classes live in the
 * launcher's class loader), its menus and its windows.
 */
final class ClientCalls
{
    private ClientCalls()
    {
    }

    /**
     * Calls a public method by name and argument count (static when target is a Class).
     */
    static Object call(Object target, String name, Object... args) throws Exception
    {
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods())
        {
            if (m.getName().equals(name) && m.getParameterCount() == args.length && accepts(m, args))
            {
                return m.invoke(target instanceof Class ? null : target, args);
            }
        }
        throw new NoSuchMethodException(cls.getName() + '.' + name);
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

    /** @return the client's window manager */
    static Object windowManager() throws Exception
    {
        return call(StartedProgram.clientClass("com.beldatra.iview.framework.util.FrameworkUtilities"),
            "getWindowManager");
    }

    /**
     * Opens an internal frame of the client the way a plugin does (new InternalFrame, registered
     * with the window manager).
     */
    static JInternalFrame openWindow(final String title) throws Exception
    {
        final Object manager = windowManager();
        return StartedProgram.onEventThread(new Callable<JInternalFrame>()
        {
            @Override
            public JInternalFrame call() throws Exception
            {
                JInternalFrame frame = (JInternalFrame) StartedProgram.clientClass(
                    "com.beldatra.iview.framework.windowmanagement.InternalFrame").getConstructor(String.class)
                    .newInstance(title);
                frame.setSize(300, 200);
                ClientCalls.call(manager, "registerWindow", frame);
                return frame;
            }
        });
    }

    /** Closes the frames (ignoring those already closed). */
    static void close(final JInternalFrame... frames) throws Exception
    {
        StartedProgram.onEventThread(new Callable<Void>()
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
     * Clicks the item of a main menu (items folded away by the folding menu included) and waits
     * until the click has run or has opened a modal dialog.
     */
    static void clickMenu(final String menu, final String item) throws Exception
    {
        final JFrame frame = StartedProgram.mainFrame();
        JMenuItem found = StartedProgram.onEventThread(new Callable<JMenuItem>()
        {
            @Override
            public JMenuItem call()
            {
                return menuItem(frame, menu, item);
            }
        });
        if (found == null)
        {
            throw new AssertionError("no menu item " + menu + " > " + item);
        }
        clickLater(found);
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
    static JMenuItem menuItem(JFrame frame, String menu, String item)
    {
        for (Component c : StartedProgram.components(frame.getJMenuBar(), JMenu.class))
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

    /** Clicks a button later on the event thread (for buttons that open modal dialogs). */
    static void clickLater(final AbstractButton button)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                button.doClick(0);
            }
        });
    }

    /** @return the showing dialog that holds a component of this name */
    static JDialog dialogWith(final String componentName) throws Exception
    {
        return StartedProgram.waitFor("a dialog with " + componentName, new Callable<JDialog>()
        {
            @Override
            public JDialog call()
            {
                for (Window w : Window.getWindows())
                {
                    if (w instanceof JDialog && w.isShowing() && named((Container) w, componentName) != null)
                    {
                        return (JDialog) w;
                    }
                }
                return null;
            }
        });
    }

    /** @return the component of this name below root, or null */
    static Component named(Container root, String name)
    {
        for (Component c : StartedProgram.components(root, Component.class))
        {
            if (name.equals(c.getName()))
            {
                return c;
            }
        }
        return null;
    }

    /** @return the text of the file below the working folder, or "" when there is none */
    static String read(String relative) throws Exception
    {
        File file = new File(System.getProperty("user.dir"), relative);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }
}
