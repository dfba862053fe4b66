package com.beldatra.testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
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

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives Swing windows from a test the way a user does: waits for a window, finds its fields and buttons,
 * types and clicks on the event thread. Also writes the working-folder files (bundles, style files) a test
 * needs and removes them again.
 */
public final class SwingDriver
{
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private SwingDriver()
    {
    }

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
        Locale.setDefault(Locale.US);
        int before = WRITTEN.size();
        if (!new File("style/defaultstyle/conf/common/defaultresource.xml").exists())
        {
            write("style/defaultstyle/conf/common/defaultresource.xml", "<COMMINIDATA><AREADESC areaname=\"resource\">"
                + "<DESC descname=\"iconKeys\"><PARAS><PARA name=\"breakicon\" value=\"images/break.png\"/></PARAS></DESC>"
                + "<DESC descname=\"fontKeys\"><PARAS><PARA name=\"DEFAULT\" value=\"Dialog-PLAIN-12\"/></PARAS></DESC>"
                + "<DESC descname=\"colorKeys\"><PARAS><PARA name=\"default\" value=\"255-255-255\"/></PARAS></DESC>"
                + "<DESC descname=\"soundFileKeys\"><PARAS/></DESC></AREADESC></COMMINIDATA>");
            File img = write("style/defaultstyle/locale/en_US/images/break.png", "");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_ARGB),
                "png", img);
        }
        copyShippedBundles();
        // what the start wrote stays for the whole run and goes when the JVM ends
        final List<File> common = new ArrayList<File>(WRITTEN.subList(before, WRITTEN.size()));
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
        String named = System.getProperty("beldatra.runtime", System.getenv("BELDATRA_RUNTIME"));
        List<String> starts = new ArrayList<String>();
        if (named != null)
        {
            starts.add(new File(named).getParent());
        }
        starts.add(System.getProperty("user.dir"));
        starts.addAll(java.util.Arrays.asList(System.getProperty("java.class.path").split(File.pathSeparator)));
        for (String entry : starts)
        {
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
                if (f.toString().endsWith(".properties") && !Files.exists(target))
                {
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
        String firstKey = lines.substring(0, lines.indexOf('='));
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

    /** Waits up to 10 s for a showing dialog whose title contains the text (any dialog when null). */
    public static JDialog dialog(String title) throws InterruptedException
    {
        for (int i = 0; i < 200; i++)
        {
            Window[] windows = Window.getWindows();
            for (int k = windows.length - 1; k >= 0; k--)
            {
                Window w = windows[k];
                if (w instanceof JDialog && w.isShowing()
                    && (title == null || String.valueOf(((JDialog) w).getTitle()).contains(title)))
                {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    /** Disposes the dialogs a test left on screen, so the next test finds only its own. */
    public static void closeDialogs() throws Exception
    {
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

    /** Clicks the button whose text is the given one. */
    public static void click(Container root, String text) throws Exception
    {
        for (AbstractButton b : all(root, AbstractButton.class))
        {
            if (text.equals(b.getText()))
            {
                SwingUtilities.invokeAndWait(b::doClick);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Replaces the text of a field on the event thread, as typing would. */
    public static void type(JTextComponent field, String text) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            field.requestFocusInWindow();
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
                field.replaceSelection(String.valueOf(c));
            }
        });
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
        if (f.exists() && rel.endsWith(".properties") && !WRITTEN.contains(f))
        {
            Files.write(f.toPath(), ("\n" + text).getBytes(StandardCharsets.UTF_8),
                java.nio.file.StandardOpenOption.APPEND);
            return f;
        }
        if (!f.exists())
        {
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
        File[] kids = f.listFiles();
        if (kids != null)
        {
            for (File k : kids)
            {
                delete(k);
            }
        }
        f.delete();
    }
}
