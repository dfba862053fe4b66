package com.beldatra.iview.templates;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.util.FrameworkUtilities;

/**
 * Test driver for the template tests: runs blocking calls aside, waits for windows, finds and
 * presses components on the event thread.
 */
public final class Ui
{
    private Ui()
    {
    }

    /** Runs a call that may block on a modal dialog on another thread. */
    /** Shows a main frame, as the program has one, and registers it as the program's main frame. */
    public static JFrame mainFrame(final int width, final int height) throws Exception
    {
        JFrame frame = edt(() -> {
            JFrame f = new MDIFrame("main");
            f.setSize(width, height);
            f.setVisible(true);
            return f;
        });
        FrameworkUtilities.setMainFrame(frame);
        return frame;
    }

    public static <T> Future<T> aside(Callable<T> call)
    {
        return Executors.newSingleThreadExecutor().submit(call);
    }

    /** Runs the code on the event thread and waits for it. */
    public static <T> T edt(final Callable<T> call) throws Exception
    {
        final Object[] out = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                out[0] = call.call();
            }
            catch (Throwable t)
            {
                out[1] = t;
            }
        });
        if (null != out[1])
        {
            throw new AssertionError(out[1]);
        }
        @SuppressWarnings("unchecked")
        T t = (T) out[0];
        return t;
    }

    /** Title of a frame or dialog, else null. */
    public static String title(Window w)
    {
        return w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
    }

    /** Waits up to 15 s for a showing window with the title. */
    public static Window window(String title) throws InterruptedException
    {
        for (int i = 0; i < 300; i++)
        {
            for (Window w : Window.getWindows())
            {
                if (w.isShowing() && title.equals(title(w)))
                {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        StringBuilder shown = new StringBuilder();
        for (Window w : Window.getWindows())
        {
            shown.append(w.isShowing() ? " [" + title(w) + "]" : "");
        }
        throw new AssertionError("no window titled " + title + "; showing:" + shown);
    }

    /** All components of a type under the root, depth first. */
    public static <C extends Component> List<C> all(Container root, Class<C> type, List<C> out)
    {
        for (Component c : root.getComponents())
        {
            if (type.isInstance(c))
            {
                out.add(type.cast(c));
            }
            if (c instanceof Container)
            {
                all((Container) c, type, out);
            }
        }
        return out;
    }

    /** The first button under the root with the text. */
    public static AbstractButton button(Container root, String text)
    {
        for (AbstractButton b : all(root, AbstractButton.class, new ArrayList<AbstractButton>()))
        {
            if (text.equals(b.getText()))
            {
                return b;
            }
        }
        StringBuilder texts = new StringBuilder();
        for (AbstractButton b : all(root, AbstractButton.class, new ArrayList<AbstractButton>()))
        {
            texts.append(" [").append(b.getText()).append(']');
        }
        throw new AssertionError("no button " + text + "; buttons:" + texts);
    }

    /** Presses the button with the text in the window with the title (without waiting: it may open a modal dialog). */
    public static void press(String title, String text) throws Exception
    {
        final Window w = window(title);
        final AbstractButton b = edt(() -> button(w, text));
        SwingUtilities.invokeLater(() -> b.doClick());
    }

    /** All texts of the labels and text areas under the root, joined. */
    public static String texts(Container root)
    {
        StringBuilder sb = new StringBuilder();
        for (Component c : all(root, Component.class, new ArrayList<Component>()))
        {
            if (c instanceof javax.swing.JLabel)
            {
                sb.append(((javax.swing.JLabel) c).getText()).append('\n');
            }
            else if (c instanceof javax.swing.text.JTextComponent)
            {
                sb.append(((javax.swing.text.JTextComponent) c).getText()).append('\n');
            }
        }
        return sb.toString();
    }

    /** Saves a screenshot of the (virtual) screen as NAME.png in the working folder, for the record. */
    public static void shot(String name)
    {
        try
        {
            java.awt.Rectangle all = new java.awt.Rectangle(java.awt.Toolkit.getDefaultToolkit().getScreenSize());
            javax.imageio.ImageIO.write(new java.awt.Robot().createScreenCapture(all), "png", new java.io.File(name + ".png"));
        }
        catch (Exception e)
        {
            // a missing screenshot does not change the test result
        }
    }

    /** Waits up to 15 s for the condition. */
    public static void waitFor(Callable<Boolean> cond) throws Exception
    {
        for (int i = 0; i < 300; i++)
        {
            if (Boolean.TRUE.equals(cond.call()))
            {
                return;
            }
            Thread.sleep(50);
        }
        shot("condition-not-met");
        throw new AssertionError("condition not met");
    }
}
