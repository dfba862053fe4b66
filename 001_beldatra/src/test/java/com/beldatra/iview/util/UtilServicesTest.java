/*
 * Calls the shared utility services as plugin code would, through their public entry points. These
 * cover the trace dialog and log configuration, trace-file zipping, serialized caches, command
 * execution, F1 help and help-set merging, date and number formatting, type conversion, XY layout,
 * a length-limited document, reflective calls and line wrapping. Many tests change global state:
 * system properties, DebugTracer counters, the default locale, help listeners and files under the
 * working directory. Those tests put the state back in finally blocks. SwingDriver is prepared
 * once before the class, closes dialogs after each test and removes written files at the end.
 */
package com.beldatra.iview.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.ConfigurationFactory;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.beldatra.iview.util.adapter.LineWrapper;
import com.beldatra.iview.util.adapter.TypeConverter;
import com.beldatra.iview.util.exutils.LimitLengthDocument;
import com.beldatra.iview.util.exutils.XYConstraints;
import com.beldatra.iview.util.exutils.XYLayout;
import com.beldatra.iview.util.format.FormatException;
import com.beldatra.iview.util.format.NumberFormatUtil;
import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.iview.util.helpmanagement.CSH;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.helpmanagement.IViewHelpBroker;
import com.beldatra.iview.util.log.IviewConfigurationFactory;
import com.beldatra.testutil.SwingDriver;

/**
 * Trace settings and the rolling log, serialized caches, F1 help, region formats and the small
 * utilities, adapters and widgets, called as a plugin calls them.
 */
public class UtilServicesTest
{
    /**
     * Gives each test a fresh directory that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void prepare() throws Exception
    {
        SwingDriver.prepare();
    }

    /**
     * Dialogs left open by a failed test are closed, so the next lookup by title finds only the
     * new dialog.
     */
    @After
    public void closeLeftDialogs() throws Exception
    {
        SwingDriver.closeDialogs();
    }

    @AfterClass
    public static void cleanUp()
    {
        SwingDriver.removeWritten();
    }

    @Test
    public void traceDialogAppliesTheLevelAndTheRollingLogKeepsFiveFiles() throws Exception
    {
        JFrame owner = new JFrame();
        // A one-element array lets the lambda hand the dialog out, so it can be shown a second
        // time later.
        DebugTraceConfigurationDialog[] dialog = new DebugTraceConfigurationDialog[1];
        // invokeLater returns at once, so this thread can wait for the dialog by its title and
        // drive it.
        SwingUtilities.invokeLater(() -> {
            dialog[0] = DebugTraceConfigurationDialog.getInstance(owner);
            dialog[0].setVisible(true);
        });
        JDialog shown = SwingDriver.dialog("Debug Trace");
        JComboBox<?> level = SwingDriver.all(shown, JComboBox.class).get(0);
        // Index 2 of the level combo corresponds to WARNING_TRACE, as the assert after OK shows.
        SwingUtilities.invokeAndWait(() -> level.setSelectedIndex(2));
        String trace = new File(tmp.getRoot(), "trace.txt").getPath();
        SwingDriver.type(SwingDriver.all(shown, JTextField.class).get(0), trace);
        SwingDriver.click(shown, "OK");
        assertFalse(shown.isShowing());
        assertEquals(DebugTracer.WARNING_TRACE, DebugTracer.getTraceLogLevel());
        assertTrue(DebugTracer.getOutputFileName(), DebugTracer.getOutputFileName().endsWith("trace.txt"));
        SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
        shown = SwingDriver.dialog("Debug Trace");
        // A file name of only spaces is ignored and the earlier file name stays in force.
        SwingDriver.type(SwingDriver.all(shown, JTextField.class).get(0), "  ");
        SwingDriver.click(shown, "OK");
        assertTrue("a blank file name keeps the file", DebugTracer.getOutputFileName().endsWith("trace.txt"));
        owner.dispose();

        // The configuration must be started before its appenders are read, and it is stopped again
        // afterwards.
        ConfigurationFactory factory = new IviewConfigurationFactory(false);
        Configuration config = factory.getConfiguration(null, "jt", null);
        config.start();
        // Joins the appender's text with its rollover strategy, so a failed assert prints both.
        String strategy = config.getAppenders().get("IviewRollingFileAppender").toString() + " "
            + ((com.beldatra.iview.util.log.IviewRollingFileAppender) config.getAppenders()
                .get("IviewRollingFileAppender")).getManager().getRolloverStrategy();
        assertTrue(strategy, strategy.contains("max=5"));
        config.stop();
    }

    @Test
    public void traceFilesZippedInTwoBatchesKeepBothArchivesAndTheNewestFile() throws Exception
    {
        // The static zip counters are saved here and restored in finally, because other tests
        // share them.
        int perZip = DebugTracer.getTotalNoOfFileToZip();
        int maxZips = DebugTracer.getMaxNoOfZipFiles();
        DebugTracer.setTotalNoOfFileToZip(2);
        DebugTracer.setMaxNoOfZipFiles(10);
        try
        {
            File dir = tmp.newFolder("tracefile");
            // Five files whose modification times rise by one second each, so trace.txt.5 is the
            // newest.
            for (int i = 1; i <= 5; i++)
            {
                File f = new File(dir, "trace.txt." + i);
                Files.write(f.toPath(), ("line " + i).getBytes("UTF-8"));
                assertTrue(f.setLastModified(1700000000000L + i * 1000));
            }
            // With two files per zip, the four older files end up in archives and the newest one
            // is left.
            DirectorySizeChecker.zipAllFileAndDleteAllZipFie("trace", dir);
            // Zipping may finish after the call returns, so the test polls until only one
            // trace.txt.* file is left.
            SwingDriver.waitFor(() -> dir.list((d, n) -> n.startsWith("trace.txt.")).length == 1);
            assertTrue("the newest trace file stays", new File(dir, "trace.txt.5").exists());
            // Entries are counted across every "_iview.zip" archive, because the four files are
            // spread over more than one.
            int zipped = 0;
            for (File zip : dir.listFiles((d, n) -> n.endsWith("_iview.zip")))
            {
                try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zip))
                {
                    zipped += z.size();
                }
            }
            assertEquals("the four older trace files are archived", 4, zipped);
        }
        finally
        {
            DebugTracer.setTotalNoOfFileToZip(perZip);
            DebugTracer.setMaxNoOfZipFiles(maxZips);
        }
    }

    @Test
    public void cachesAreSerializedAndReadBack() throws Exception
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("conf/mainfrm/menu", "style/defaultstyle/conf/mainfrm/menu.xml");
        // Records whether "configuration" existed, so cleanup deletes only what this test created.
        boolean hadConf = new File("configuration").exists();
        SerializableTool.writeData("jtcache/Test.dat", map);
        assertEquals(map, SerializableTool.readData("jtcache/Test.dat"));
        // Reading a cache that was never written gives null, not an exception.
        assertNull(SerializableTool.readData("jtcache/None.dat"));
        // The cache was written under configuration/Serializable, which is the directory removed
        // when "configuration" already existed.
        SwingDriver.delete(hadConf ? new File("configuration/Serializable/jtcache") : new File("configuration"));

        File f = new File(tmp.getRoot(), "obj.ser");
        // Round-trips a list through a file in the temporary folder and expects an equal list
        // back.
        ObjectManager.saveObject(f, new ArrayList<String>(List.of("a", "b")));
        assertEquals(List.of("a", "b"), ObjectManager.loadObject(f));
    }

    @Test
    public void aCommandWritingMuchToItsErrorStreamRunsToItsEnd() throws Exception
    {
        File script = tmp.newFile("noisy.sh");
        File done = new File(tmp.getRoot(), "done");
        // The script writes 100000 bytes to its error stream and only then creates the marker
        // file.
        Files.write(script.toPath(),
            ("head -c 100000 /dev/zero | tr '\\0' e >&2\ntouch " + done.getPath() + "\n").getBytes("UTF-8"));
        // The marker only appears if the script got past its large error output, so waiting for it
        // shows the command ran to its end.
        assertTrue(CommonUtil.executeCommand("sh " + script.getPath()));
        SwingDriver.waitFor(done::exists);
    }

    @Test
    public void f1OnAViewOpensItsHelpPageAndHelpSetCommandsOpenNothing() throws Exception
    {
        // F1 pages are built from the webhost property plus the help id, and the lib parameter
        // comes from the homepage property.
        System.setProperty("webhost", "http://127.0.0.1:8080/help/index.html?id=");
        System.setProperty("homepage", "http://127.0.0.1:8080/help/index.html?id=home&lib=ems");
        // Every URL the help system would open is recorded in this list instead.
        List<URL> opened = new ArrayList<URL>();
        HelpManager.addHedexLaunchHelpListeners(opened::add);
        try
        {
            JPanel view = new JPanel();
            JButton field = new JButton("focus");
            view.add(field);
            // Binds F1 on the panel to the help id "topo_view".
            new IViewHelpBroker().enableHelpKey(view, "topo_view");
            SwingUtilities.invokeAndWait(() -> view.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0))
                .actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, null)));
            assertEquals("[http://127.0.0.1:8080/help/index.html?id=topo_view]", opened.toString());
            assertEquals("ems", HelpManager.getInstance().getHedexParam("lib"));

            // A help-set command opens no page, so only the F1 URL stays recorded.
            HelpManager.getInstance().launchHelper(HelpManager.CHANGEHELPSET + "x");
            assertEquals("a help-set command is no page", 1, opened.size());
            // The space in the topic is percent-encoded, and the anchor follows ANCHOR_SEPARATOR.
            HelpManager.getInstance().launchHelper("topo view", "links");
            assertEquals("http://127.0.0.1:8080/help/index.html?id=topo%20view" + HelpManager.ANCHOR_SEPARATOR + "links",
                opened.get(1).toString());
        }
        finally
        {
            HelpManager.removeHelpLaunchListener(opened::add);
            System.clearProperty("webhost");
            System.clearProperty("homepage");
        }
    }

    @Test
    public void regionDateTimeAndNumberFormats() throws Exception
    {
        // clear() zeroes every field, including milliseconds, before the fixed time is set.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.NOVEMBER, 17, 15, 4, 9);
        assertEquals("17/11/2026", TimeDateFormatUtil.getFormatDate(c, "/", TimeDateFormatUtil.DATESHOWFORMAT_DMY));
        assertEquals("11-17-2026", TimeDateFormatUtil.getFormatDate(c, "-", TimeDateFormatUtil.DATESHOWFORMAT_MDY));
        // Format code 2 gives year, month, day order.
        assertEquals("2026.11.17", TimeDateFormatUtil.getFormatDate(c, ".", 2));
        // Hour 15 prints as 03 PM on the 12-hour clock.
        assertEquals("03:04:09 PM", TimeDateFormatUtil.getFormatTime(c, ":", "AM", "PM", TimeDateFormatUtil.TIMEFORMATWITHAM_PM));
        c.set(Calendar.HOUR_OF_DAY, 0);
        // Hour 0 prints as 12 AM, not 00.
        assertEquals("12:04:09 AM", TimeDateFormatUtil.getFormatTime(c, ":", "AM", "PM", TimeDateFormatUtil.TIMEFORMATWITHAM_PM));
        // The numeric overload takes year, month, day and prints a zero-padded month-day-year.
        assertEquals("zero-padded from numbers", "03-07-2026", TimeDateFormatUtil.getFormatDate(2026, 3, 7));
        try
        {
            // Month 2 has no day 30, so FormatException is expected.
            TimeDateFormatUtil.getFormatDate(2026, 2, 30);
            fail("30 February formatted");
        }
        catch (FormatException expected)
        {
            // a date that does not exist is refused
        }

        // 1234567.891 is rounded to two places, giving .89, with "," grouping.
        assertEquals("1,234,567.89", NumberFormatUtil.getFormatNumber("1234567.891", ",", 2, true));
        assertEquals("-1,000", NumberFormatUtil.getFormatNumber("-1000", ",", 2, true));
        // Rounding carries into the whole part: 9.996 at two places becomes 10.00.
        assertEquals("10.00", NumberFormatUtil.getFormatNumber("9.996", " ", 2, true));
    }

    @Test
    public void conversionsLayoutAndLengthLimit() throws Exception
    {
        // Accepts a decimal "r-g-b" form and a "#rrggbb" hex form.
        assertEquals(new Color(255, 128, 0), TypeConverter.toColor("255-128-0"));
        assertEquals(new Color(0x12, 0x34, 0x56), TypeConverter.toColor("#123456"));
        assertEquals(Color.black, TypeConverter.toColor("nonsense", Color.black));
        // A font is parsed from name, style and size joined by "-".
        assertEquals(new Font("Serif", Font.ITALIC, 14), TypeConverter.toFont("Serif-ITALIC-14"));
        // Items are split on ',' with spaces trimmed, and an item that is no number becomes 0.
        assertArrayEquals(new int[] {1, 0, 3}, TypeConverter.toIntList("1, x,3", ','));

        // XYLayout puts a component exactly at its constraint bounds.
        JPanel panel = new JPanel(new XYLayout());
        JButton b = new JButton("b");
        panel.add(b, new XYConstraints(10, 20, 80, 25));
        panel.setSize(200, 100);
        // doLayout is called directly, so no frame has to be shown.
        panel.doLayout();
        assertEquals(new Rectangle(10, 20, 80, 25), b.getBounds());

        JTextField name = new JTextField();
        // The document holds at most 5 characters, so only "route" of the seven typed keys is
        // kept.
        name.setDocument(new LimitLengthDocument(5));
        SwingDriver.keys(name, "router1");
        assertEquals("the sixth key is refused", "route", name.getText());

        // The method is found by class name, method name and parameter types, and invoked with the
        // given arguments.
        assertEquals(42, ReflectionUtilities.callStaticMethod("java.lang.Integer", "parseInt", new Class[] {String.class},
            new Object[] {"42"}));
        // parseInt("x") throws, and callStaticMethod returns null for it.
        assertNull("a failing call is reported as null", ReflectionUtilities.callStaticMethod("java.lang.Integer",
            "parseInt", new Class[] {String.class}, new Object[] {"x"}));
    }

    /**
     * The timeout fails the test if wrapping does not finish.
     */
    @Test(timeout = 10000)
    public void doubleByteTextWrapsWhereOnlyOneCharacterFits() throws Exception
    {
        Font font = new Font("Dialog", Font.PLAIN, 12);
        FontMetrics metrics = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).createGraphics()
            .getFontMetrics(font);
        // The width is that of the wider glyph, so at most one character fits on a line.
        int width = Math.max(metrics.stringWidth("\u4e2d"), metrics.stringWidth("\uff0c"));
        String text = "\u4e2d\uff0c\u4e2d";
        // With the line breaks taken out, the text must match the input: no character lost or
        // repeated.
        assertEquals(text, LineWrapper.getLineWrapString(text, width, font, true).replace(System.lineSeparator(), ""));
    }

    @Test
    public void numbersRoundToZeroPlacesAndUnderACommaLocale() throws Exception
    {
        // At zero places 0.3 rounds down to "0".
        assertEquals("0", NumberFormatUtil.getFormatNumber("0.3", " ", 0, false));
        Locale locale = Locale.getDefault();
        // The default locale is set to one that writes decimals with a comma and restored in
        // finally.
        Locale.setDefault(Locale.GERMANY);
        try
        {
            // The output still uses "," for grouping and "." for decimals, whatever the default
            // locale.
            assertEquals("1,234.57", NumberFormatUtil.getFormatNumber("1234.5678", ",", 2, true));
        }
        finally
        {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void helpIdOfAComponentWithNoneUpItsParentsIsNull() throws Exception
    {
        // Neither the button nor its parent panel has a help id.
        JPanel view = new JPanel();
        JButton field = new JButton("focus");
        view.add(field);
        assertNull(CSH.getHelpIDString(field));
    }

    @Test
    public void helpSetMergeSkipsABrokenPluginSetAndReplacesTheOldEntries() throws Exception
    {
        // Records whether "help" existed, so cleanup removes only what this test created.
        File top = new File("help");
        boolean hadHelp = top.exists();
        // The merge works on help files under a directory named after the default locale.
        File localeDir = new File(top, Locale.getDefault().toString());
        File pluginDir = new File(localeDir, "plugin/hs");
        assertNotNull("the help is up before the plugins come", HelpManager.getInstance());
        pluginDir.mkdirs();
        try
        {
            File base = new File(localeDir, "help.hs");
            // The entries between the two merge markers are the ones the merge replaces.
            Files.writeString(base.toPath(), "<helpset version=\"2.0\"><title>t</title><!--For_Subhelp_merge_Begin-->"
                + "<subhelpset location=\"old1.hs\"/><subhelpset location=\"old2.hs\"/><!--For_Subhelp_merge_End--></helpset>");
            Files.writeString(new File(pluginDir, "a.hs").toPath(),
                "<helpset version=\"2.0\"><subhelpset location=\"a/help.hs\"/></helpset>");
            // A file that is not a help set, which the merge has to skip.
            Files.writeString(new File(pluginDir, "b.hs").toPath(), "not a help set");
            // Plugin sets are read from plugin/hs and written into the base help.hs.
            HelpManager.merge();
            String merged = Files.readString(base.toPath());
            assertTrue(merged, merged.contains("a/help.hs") && !merged.contains("old"));
            // Splitting on "<subhelpset" gives two parts, so exactly one entry remains, the one
            // from a.hs.
            assertEquals(merged, 2, merged.split("<subhelpset").length);
        }
        finally
        {
            // Deletes only the locale directory when "help" already existed, otherwise the whole
            // tree.
            SwingDriver.delete(hadHelp ? localeDir : top);
        }
    }
}
