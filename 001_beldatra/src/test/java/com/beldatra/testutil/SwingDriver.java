package com.beldatra.testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.util.FrameworkUtilities;

/**
 * Drives Swing windows from a test the way a user does: waits for a window, finds its fields and buttons,
 * types and clicks on the event thread, and records screenshots. Also writes the working-folder files
 * (bundles, style files) a test needs and removes them again.
 */
public final class SwingDriver
{
    /**
     * A cached pool, so any number of modal dialogs can block at once, each on its own thread.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private SwingDriver()
    {
    }

    /**
     * Makes prepare run once per JVM, however many test classes call it.
     */
    private static boolean prepared;

    /**
     * Readies the working folder the way the program's start does before any style file is read: English
     * locale, and (when the folder has none) the common resource file with its placeholder image and the
     * bundle keys the library tests reach.
     */
    public static synchronized void prepare() throws Exception
    {
        if (prepared)
        {
            return;
        }
        prepared = true;
        // Set before any bundle or style lookup, so texts come from en_US.
        Locale.setDefault(Locale.US);
        // Marks where this method's own entries in WRITTEN begin.
        int before = WRITTEN.size();
        if (!new File("style/defaultstyle/conf/common/defaultresource.xml").exists())
        {
            write("style/defaultstyle/conf/common/defaultresource.xml", "<COMMINIDATA><AREADESC areaname=\"resource\">"
                + "<DESC descname=\"iconKeys\"><PARAS><PARA name=\"breakicon\" value=\"images/break.png\"/></PARAS></DESC>"
                + "<DESC descname=\"fontKeys\"><PARAS><PARA name=\"DEFAULT\" value=\"Dialog-PLAIN-12\"/></PARAS></DESC>"
                + "<DESC descname=\"colorKeys\"><PARAS><PARA name=\"default\" value=\"255-255-255\"/></PARAS></DESC>"
                + "<DESC descname=\"soundFileKeys\"><PARAS/></DESC></AREADESC></COMMINIDATA>");
            // write() creates the file and its folders; ImageIO then fills it with an 8x8 image.
            File img = write("style/defaultstyle/locale/en_US/images/break.png", "");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_ARGB),
                "png", img);
        }
        copyShippedBundles();
        // what the start wrote stays for the whole run and goes when the JVM ends
        final List<File> common = new ArrayList<File>(WRITTEN.subList(before, WRITTEN.size()));
        // Taken out of WRITTEN so one class's removeWritten() leaves them for the classes that run
        // after it.
        WRITTEN.subList(before, WRITTEN.size()).clear();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> common.forEach(SwingDriver::delete)));
    }

    /**
     * Copies the English bundles the program ships (001_beldatra/runtime/style/defaultstyle/locale) into the
     * working folder where it has none, so the code under test reads the shipped texts. The runtime folder is
     * named by -Dbeldatra.runtime or $BELDATRA_RUNTIME, or found above the working folder or a class-path entry
     * of the module (target/classes).
     */
    private static void copyShippedBundles() throws Exception
    {
        File shipped = null;
        // The property wins over the environment variable; both may be absent, leaving null.
        String named = System.getProperty("beldatra.runtime", System.getenv("BELDATRA_RUNTIME"));
        List<String> starts = new ArrayList<String>();
        if (named != null)
        {
            // The parent of the named folder: the search looks for runtime/... under each
            // directory, so it starts one level above runtime.
            starts.add(new File(named).getParent());
        }
        starts.add(System.getProperty("user.dir"));
        // Class-path entries are climbed too, so a run from another working folder still finds the
        // module's runtime.
        starts.addAll(java.util.Arrays.asList(System.getProperty("java.class.path").split(File.pathSeparator)));
        for (String entry : starts)
        {
            // Climbs from each start up to the root. The first hit stops every later climb, so the
            // earliest start in the list wins.
            for (File dir = new File(entry).getAbsoluteFile(); dir != null && shipped == null; dir = dir.getParentFile())
            {
                File candidate = new File(dir, "runtime/style/defaultstyle/locale/en_US");
                if (candidate.isDirectory())
                {
                    shipped = candidate;
                }
            }
        }
        if (shipped == null)
        {
            throw new IllegalStateException("the shipped runtime folder (001_beldatra/runtime) is not found");
        }
        java.nio.file.Path from = shipped.toPath();
        java.nio.file.Path to = new File("style/defaultstyle/locale/en_US").toPath();
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(from))
        {
            for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files::iterator)
            {
                java.nio.file.Path target = to.resolve(from.relativize(f).toString());
                // Only .properties files, and only where the working folder has none, so a bundle
                // a test already extended stays.
                if (f.toString().endsWith(".properties") && !Files.exists(target))
                {
                    // write() first records the new file, or its topmost new folder, for removal
                    // and creates the folders; the copy then replaces the empty file.
                    write(target.toString(), "");
                    Files.copy(f, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Adds the lines to the English bundle unless the folder's bundle already has the first key. */
    public static void bundle(String rel, String lines) throws Exception
    {
        File f = new File("style/defaultstyle/locale/en_US/" + rel + ".properties");
        // The first key is the text before the first '='; lines without '=' make substring throw.
        String firstKey = lines.substring(0, lines.indexOf('='));
        // Only the first key is checked, so the block is added at most once per file.
        if (f.exists() && new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains(firstKey + "="))
        {
            return;
        }
        write(f.getPath(), lines + "\n");
    }

    /** Starts a blocking call (e.g. a modal dialog) off the test thread. */
    public static <T> Future<T> async(Callable<T> call)
    {
        return POOL.submit(call);
    }

    /** Waits up to 15 s for a showing dialog whose title contains the text (any dialog when null). */
    public static JDialog dialog(String title) throws Exception
    {
        // String.valueOf turns a null title into "null" instead of throwing.
        return (JDialog) until(() -> showing(w -> w instanceof JDialog
            && (title == null || String.valueOf(((JDialog) w).getTitle()).contains(title))), "no dialog " + title);
    }

    /** Waits up to 15 s for a showing frame or dialog whose title is the given one. */
    public static Window window(String title) throws Exception
    {
        // Exact title match, unlike dialog(), which matches on part of the title.
        return until(() -> showing(w -> title.equals(title(w))), "no window titled " + title);
    }

    /** Waits up to 5 s until no frame or dialog with the title shows; tells whether none does. */
    public static boolean gone(String title) throws Exception
    {
        // 100 tries of 50 ms give the 5 s.
        for (int i = 0; i < 100 && null != showing(w -> title.equals(title(w))); i++)
        {
            Thread.sleep(50);
        }
        return null == showing(w -> title.equals(title(w)));
    }

    /** Waits for a showing dialog owned by the window (a message it shows). */
    public static Window waitMessage(Window owner) throws Exception
    {
        return until(() -> {
            for (Window w : owner.getOwnedWindows())
            {
                if (w.isShowing() && w instanceof Dialog)
                {
                    return w;
                }
            }
            return null;
        }, "no message shown");
    }

    /** Waits up to 15 s for the condition; returns its value once it is neither null nor false. */
    public static <T> T waitFor(Callable<T> cond) throws Exception
    {
        return until(cond, "condition not met");
    }

    private static <T> T until(Callable<T> cond, String failure) throws Exception
    {
        // 300 tries of 50 ms give the 15 s.
        for (int i = 0; i < 300; i++)
        {
            T t = cond.call();
            // Boolean false counts as not yet met, so a condition may return a boolean.
            if (null != t && !Boolean.FALSE.equals(t))
            {
                return t;
            }
            Thread.sleep(50);
        }
        // On timeout, a screenshot and the titles of showing windows record what was on screen
        // instead.
        shot(null, "condition-not-met");
        StringBuilder shown = new StringBuilder();
        for (Window w : Window.getWindows())
        {
            shown.append(w.isShowing() ? " [" + title(w) + "]" : "");
        }
        throw new AssertionError(failure + "; showing:" + shown);
    }

    /** The newest showing window that passes the test, else null. */
    private static Window showing(Predicate<Window> test)
    {
        Window[] windows = Window.getWindows();
        // Scans backwards, so the last match in getWindows() is returned.
        for (int k = windows.length - 1; k >= 0; k--)
        {
            if (windows[k].isShowing() && test.test(windows[k]))
            {
                return windows[k];
            }
        }
        return null;
    }

    private static String title(Window w)
    {
        return w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
    }

    /** Disposes the dialogs a test left on screen, so the next test finds only its own. */
    public static void closeDialogs() throws Exception
    {
        // Disposed on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
            {
                if (w instanceof JDialog && w.isShowing())
                {
                    w.dispose();
                }
            }
        });
    }

    /** All components of the given type below the container, in tree order. */
    public static <T> List<T> all(Container root, Class<T> type)
    {
        List<T> out = new ArrayList<T>();
        collect(root, type, out);
        return out;
    }

    private static <T> void collect(Component c, Class<T> type, List<T> out)
    {
        if (type.isInstance(c))
        {
            out.add(type.cast(c));
        }
        if (c instanceof Container)
        {
            for (Component k : ((Container) c).getComponents())
            {
                collect(k, type, out);
            }
        }
    }

    /** The first component of the type whose name ends with the key or whose button text is the key (null: any). */
    public static <C extends Component> C find(Container root, Class<C> type, String key)
    {
        for (C c : all(root, type))
        {
            if (matches(c, key))
            {
                return c;
            }
        }
        return null;
    }

    private static boolean matches(Component c, String key)
    {
        // A null key matches anything. Buttons match by exact text and other components by name
        // suffix; && binds before ||.
        return null == key || c instanceof AbstractButton && key.equals(((AbstractButton) c).getText())
            || null != c.getName() && c.getName().endsWith(key);
    }

    /** A showing component of the type (and key, as for find) inside a popup menu, else null. */
    public static <C extends Component> C findShowing(Class<C> type, String key)
    {
        for (Window w : Window.getWindows())
        {
            for (C c : all(w, type))
            {
                // Only components inside a popup menu count.
                if (c.isShowing() && matches(c, key) && null != SwingUtilities.getAncestorOfClass(JPopupMenu.class, c))
                {
                    return c;
                }
            }
        }
        return null;
    }

    /** Clicks the button with the given text or name; returns once the click has run or has opened a modal dialog. */
    public static void click(Container root, String text) throws Exception
    {
        AbstractButton b = find(root, AbstractButton.class, text);
        if (null == b)
        {
            throw new AssertionError("no button " + text);
        }
        click(b);
    }

    /** Clicks the button; returns once the click has run or has opened a modal dialog. */
    public static void click(AbstractButton button) throws Exception
    {
        // invokeLater rather than invokeAndWait, because a click that opens a modal dialog would
        // block. The empty run returns once the click has run or the modal's own event loop serves
        // it.
        SwingUtilities.invokeLater(button::doClick);
        run(() -> {
        });
    }

    /** Presses the check box at the left of the tree row, as a user does. */
    public static void pressCheckBox(JTree tree, int row) throws Exception
    {
        run(() -> {
            Rectangle r = tree.getRowBounds(row);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
            {
                // x + 6 lands on the check box at the row's left. Both press and release are sent,
                // so listeners acting on either see them.
                tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), InputEvent.BUTTON1_MASK,
                    r.x + 6, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        // Lets events the press queued be handled.
        idle();
    }

    /** Presses a key on a component (pressed and released). */
    public static void press(Component target, int keyCode) throws Exception
    {
        run(() -> {
            long now = System.currentTimeMillis();
            // CHAR_UNDEFINED, because these keys type no character.
            target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, now, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
            target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_RELEASED, now, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
        });
    }

    /** Replaces the text of a field on the event thread, as typing would. */
    public static void type(JTextComponent field, String text) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            field.requestFocusInWindow();
            // setText goes through the document but sends no key events, so key listeners never
            // see it.
            field.setText(text);
        });
    }

    /** Types the text key by key at the caret, so a document that refuses a character refuses only that one. */
    public static void keys(JTextComponent field, String text) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            field.requestFocusInWindow();
            for (char c : text.toCharArray())
            {
                // Each character is a separate document insert, so a refused one leaves the others
                // in place.
                field.replaceSelection(String.valueOf(c));
            }
        });
    }

    /** Clears the field and types the text as key events, so the field's key listeners see every key. */
    public static void typeKeys(JTextComponent field, String text) throws Exception
    {
        run(() -> {
            field.selectAll();
            field.replaceSelection("");
            for (char ch : text.toCharArray())
            {
                // KEY_TYPED carries the character with VK_UNDEFINED as its key code, as for real
                // typing.
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_UNDEFINED, ch));
            }
        });
    }

    /** Runs the code on the event thread and waits for it. */
    public static void run(Runnable code) throws Exception
    {
        SwingUtilities.invokeAndWait(code);
    }

    /** Runs the call on the event thread and returns its result. */
    public static <T> T edt(Callable<T> call) throws Exception
    {
        FutureTask<T> task = new FutureTask<T>(call);
        SwingUtilities.invokeAndWait(task);
        // get() rethrows a failure of the call wrapped in an ExecutionException.
        return task.get();
    }

    /** Lets the event queue drain. */
    public static void idle() throws Exception
    {
        // The sleep lets work started by the last event queue up; the round trip then waits until
        // it has run.
        Thread.sleep(100);
        run(() -> {
        });
    }

    /** Shows a component in a window of its own, as a plugin panel would hold it. */
    public static JFrame show(Component c) throws Exception
    {
        return edt(() -> {
            JFrame f = new JFrame("panel");
            f.getContentPane().add(c);
            f.pack();
            f.setVisible(true);
            return f;
        });
    }

    /** Shows a main frame, as the program has one, and registers it as the program's main frame. */
    public static JFrame mainFrame(int width, int height) throws Exception
    {
        JFrame frame = edt(() -> {
            JFrame f = new MDIFrame("main");
            f.setSize(width, height);
            f.setVisible(true);
            return f;
        });
        // Registered only after the frame is built and shown on the event thread.
        FrameworkUtilities.setMainFrame(frame);
        return frame;
    }

    /** Saves a picture of the component (of the whole screen when null) as shots/NAME.png, for the record. */
    public static void shot(Component c, String name)
    {
        try
        {
            // Robot throws where there is no screen; the catch below absorbs that.
            BufferedImage img = null == c
                ? new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()))
                : new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()), BufferedImage.TYPE_INT_RGB);
            if (null != c)
            {
                run(() -> c.paintAll(img.getGraphics()));
            }
            File f = new File("shots/" + name + ".png");
            f.getParentFile().mkdirs();
            ImageIO.write(img, "png", f);
        }
        catch (Exception e)
        {
            // a missing screenshot does not change the test result
        }
    }

    /** Text of every label-like component of the window, joined. */
    public static String text(Container root)
    {
        StringBuilder sb = new StringBuilder();
        for (javax.swing.JLabel l : all(root, javax.swing.JLabel.class))
        {
            sb.append(l.getText()).append('\n');
        }
        for (JTextComponent t : all(root, JTextComponent.class))
        {
            sb.append(t.getText()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Writes a file relative to the working folder (where the code looks up style files and bundles); a file
     * that is new is remembered for {@link #removeWritten()}, an existing bundle only gets the lines appended.
     */
    public static File write(String rel, String text) throws Exception
    {
        File f = new File(rel).getAbsoluteFile();
        // An existing bundle this driver did not create gets the lines appended; a file it created
        // is rewritten whole.
        if (f.exists() && rel.endsWith(".properties") && !WRITTEN.contains(f))
        {
            Files.write(f.toPath(), ("\n" + text).getBytes(StandardCharsets.UTF_8),
                java.nio.file.StandardOpenOption.APPEND);
            return f;
        }
        if (!f.exists())
        {
            // Records the topmost folder that did not exist, so removal deletes every folder this
            // write made and nothing above.
            File top = f;
            while (top.getParentFile() != null && !top.getParentFile().exists())
            {
                top = top.getParentFile();
            }
            WRITTEN.add(top);
        }
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static final List<File> WRITTEN = new ArrayList<File>();

    /** Removes the files and folders this driver created under the working folder. */
    public static void removeWritten()
    {
        for (File f : WRITTEN)
        {
            delete(f);
        }
        WRITTEN.clear();
    }

    /** Deletes a file or folder tree. */
    public static void delete(File f)
    {
        // listFiles gives null for a plain file, so the recursion ends at files.
        File[] kids = f.listFiles();
        if (kids != null)
        {
            for (File k : kids)
            {
                delete(k);
            }
        }
        // The result is ignored, so a file that cannot be deleted stays without notice.
        f.delete();
    }
}
