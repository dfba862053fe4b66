package com.beldatra.iview.templates;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Test driver for the template tests that run against a host stand-in: waits for dialogs and
 * presses their buttons on the event thread.
 */
public final class HostUi
{
    private HostUi()
    {
    }

    /** Runs a call that may block on a modal dialog on another thread. */
    public static <T> Future<T> aside(Callable<T> call)
    {
        return Executors.newSingleThreadExecutor().submit(call);
    }

    /** Waits up to 15 s for a showing dialog with the title. */
    public static Window dialog(String title) throws InterruptedException
    {
        for (int i = 0; i < 300; i++)
        {
            for (Window w : Window.getWindows())
            {
                if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle()))
                {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog titled " + title);
    }

    /** The first component of the type under the root that passes the test (any if null text). */
    public static <C extends Component> C find(Container root, Class<C> type, String text)
    {
        for (Component c : root.getComponents())
        {
            if (type.isInstance(c) && (null == text || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))))
            {
                return type.cast(c);
            }
            C found = c instanceof Container ? find((Container) c, type, text) : null;
            if (null != found)
            {
                return found;
            }
        }
        return null;
    }

    /** Presses the button with the text in the dialog with the title. */
    public static void press(String title, String text) throws Exception
    {
        Window w = dialog(title);
        SwingUtilities.invokeAndWait(() -> find(w, AbstractButton.class, text).doClick());
    }

    /** Waits up to 20 s for the condition. */
    public static void waitFor(Callable<Boolean> cond) throws Exception
    {
        for (int i = 0; i < 400; i++)
        {
            if (Boolean.TRUE.equals(cond.call()))
            {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met");
    }
}
