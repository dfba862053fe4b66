package com.beldatra.external.common.adapter.message.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives Swing windows the way a user does: opens modal dialogs from another thread, finds their
 * components, types keys into fields and presses buttons.
 */
public final class SwingDriver
{
    private static final ExecutorService OPENER = Executors.newCachedThreadPool();

    private SwingDriver()
    {
    }

    /** Runs a call that blocks on a modal dialog from a separate thread. */
    public static <T> Future<T> open(Callable<T> call)
    {
        return OPENER.submit(call);
    }

    /** Waits up to 10 s for a showing window with the given title. */
    /** Hides every showing window but the frames (the owners the tests keep). */
    public static void hideLeftovers()
    {
        for (Window w : Window.getWindows())
        {
            if (w.isShowing() && !(w instanceof Frame))
            {
                w.dispose();
            }
        }
    }

    public static Window window(String title) throws InterruptedException
    {
        for (int i = 0; i < 200; i++)
        {
            Window[] all = Window.getWindows();
            for (int k = all.length - 1; k >= 0; k--) // newest first: an older test may leave one open
            {
                Window w = all[k];
                String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
                if (w.isShowing() && title.equals(t))
                {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window titled " + title);
    }

    /** Finds the first component of a type whose name or text ends with the given key (null: any). */
    public static <C extends Component> C find(Container root, Class<C> type, String key)
    {
        for (Component c : root.getComponents())
        {
            String text = c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
            if (type.isInstance(c) && (null == key || key.equals(text) || (null != c.getName() && c.getName().endsWith(key))))
            {
                return type.cast(c);
            }
            if (c instanceof Container)
            {
                C found = find((Container) c, type, key);
                if (null != found)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** Shows a component in a window of its own, as a plugin panel would hold it. */
    public static javax.swing.JFrame show(final Component c) throws Exception
    {
        final javax.swing.JFrame[] frame = new javax.swing.JFrame[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                frame[0] = new javax.swing.JFrame("panel");
                frame[0].getContentPane().add(c);
                frame[0].pack();
                frame[0].setVisible(true);
            }
        });
        return frame[0];
    }

    /** Clears the field and types the text key by key. */
    public static void type(final JTextComponent field, final String text) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                field.selectAll();
                field.replaceSelection("");
                for (char ch : text.toCharArray())
                {
                    field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                            KeyEvent.VK_UNDEFINED, ch));
                }
            }
        });
    }

    /** Presses a key on a component (pressed and released). */
    public static void press(final Component target, final int keyCode) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                long now = System.currentTimeMillis();
                target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, now, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
                target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_RELEASED, now, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
            }
        });
    }

    /** Clicks a button; returns once the click has run or has opened a modal dialog. */
    public static void click(final AbstractButton button) throws Exception
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                button.doClick();
            }
        });
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
            }
        });
    }

    /** Clicks the button with the given text or name in a window. */
    public static void click(Window w, String key) throws Exception
    {
        AbstractButton b = find(w, AbstractButton.class, key);
        if (null == b)
        {
            throw new AssertionError("no button " + key + " in " + w);
        }
        click(b);
    }

    /** Returns the text of all labels and text areas in a window. */
    public static String text(Container root)
    {
        StringBuilder sb = new StringBuilder();
        for (Component c : root.getComponents())
        {
            if (c instanceof javax.swing.JLabel)
            {
                sb.append(((javax.swing.JLabel) c).getText()).append('\n');
            }
            else if (c instanceof JTextComponent)
            {
                sb.append(((JTextComponent) c).getText()).append('\n');
            }
            if (c instanceof Container)
            {
                sb.append(text((Container) c));
            }
        }
        return sb.toString();
    }
}
