package com.beldatra.iview.templates.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.print.PageFormat;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.print.tools.RealTimePrintControler;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.standin.StartedProgram;
import com.beldatra.standin.printer.FilePrinter;

/**
 * Printing table data through the print dialog to the printer stand-in, and page
 * setup, as the table templates and the main frame's page setup call them.
 */
public class PrinterTest
{
    private static JFrame frame;

    @BeforeClass
    public static void setUp() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            frame = new MDIFrame("main");
            frame.setSize(400, 300);
            frame.setVisible(true);
        });
        FrameworkUtilities.setMainFrame(frame);
    }

    private static List<Collection<String>> rows(int n)
    {
        List<Collection<String>> rows = new ArrayList<Collection<String>>();
        for (int i = 1; i <= n; i++)
        {
            rows.add(Arrays.asList("NE-" + i, "Critical"));
        }
        return rows;
    }

    private static TablePrintable table(int n)
    {
        return new TablePrintable(new String[] {"NE", "Severity"}, rows(n), false);
    }

    private static int jobs()
    {
        String[] names = FilePrinter.getOutputDirectory().list();
        return null == names ? 0 : names.length;
    }

    @Test
    public void printsEveryPageToThePrinter() throws Exception
    {
        TablePrintable tp = table(120);
        int before = jobs();
        Future<Boolean> started = StartedProgram.aside(() -> PrintSupportor.print(frame, tp, tp.getPageCount()));
        StartedProgram.press("Print", "Print");
        assertTrue(started.get());
        File job = new File(FilePrinter.getOutputDirectory(), "job-" + (before + 1) + ".ps");
        StartedProgram.waitFor("the print job", () -> job.exists()
            && new String(Files.readAllBytes(job.toPath()), StandardCharsets.ISO_8859_1).contains("%%EOF") ? true : null);
        String ps = new String(Files.readAllBytes(job.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(ps.startsWith("%!PS-Adobe"));
        assertEquals(tp.getPageCount(), ps.split("%%Page: ").length - 1);
    }

    @Test
    public void realTimePrintPrintsTheHeldBackLastPageAtTheEnd() throws Exception
    {
        RealTimePrintControler controler = new RealTimePrintControler(new String[] {"NE", "Severity"});
        int before = jobs();
        Future<Boolean> started = StartedProgram.aside(() -> controler.startRealTimePrintJob());
        StartedProgram.press("Print", "Print");
        assertTrue(started.get());
        List<Collection<String>> rows = rows(200);
        // the first print keeps the rows of its last page back for the rows still to come
        controler.append(rows);
        assertTrue(new File(FilePrinter.getOutputDirectory(), "job-" + (before + 1) + ".ps").exists());
        controler.endReadTimePrintJob();
        File last = new File(FilePrinter.getOutputDirectory(), "job-" + (before + 2) + ".ps");
        assertTrue("the last page is printed when the job ends", last.exists());
        StartedProgram.waitFor("the last page", () -> new String(Files.readAllBytes(last.toPath()),
            StandardCharsets.ISO_8859_1).contains("%%EOF") ? true : null);
        assertEquals(1, new String(Files.readAllBytes(last.toPath()), StandardCharsets.ISO_8859_1).split("%%Page: ").length - 1);
    }

    @Test
    public void realTimePrintKeepsTheRowsOfAFailedJobForTheNextJob() throws Exception
    {
        RealTimePrintControler controler = new RealTimePrintControler(new String[] {"NE", "Severity"});
        Future<Boolean> started = StartedProgram.aside(() -> controler.startRealTimePrintJob());
        StartedProgram.press("Print", "Print");
        assertTrue(started.get());
        List<Collection<String>> rows = rows(200);
        controler.append(rows);
        List<String> before = Arrays.asList(FilePrinter.getOutputDirectory().list());
        // a plain file where the printer's folder should be: the next job fails
        File blocked = File.createTempFile("printer", ".txt");
        String dir = FilePrinter.getOutputDirectory().getPath();
        System.setProperty("standin.printer.dir", new File(blocked, "out").getPath());
        try
        {
            controler.append(new ArrayList<Collection<String>>(rows));
        }
        finally
        {
            System.setProperty("standin.printer.dir", dir);
            blocked.delete();
        }
        controler.endReadTimePrintJob();
        List<String> names = new ArrayList<String>(Arrays.asList(FilePrinter.getOutputDirectory().list()));
        names.removeAll(before);
        assertEquals(1, names.size());
        File last = new File(FilePrinter.getOutputDirectory(), names.get(0));
        // the failed job used up a job number: an empty file in its place keeps the numbering whole
        int number = Integer.parseInt(names.get(0).replaceAll("\\D", ""));
        new File(FilePrinter.getOutputDirectory(), "job-" + (number - 1) + ".ps").createNewFile();
        String ps = StartedProgram.waitFor("the last job", () -> {
            String text = new String(Files.readAllBytes(last.toPath()), StandardCharsets.ISO_8859_1);
            return text.contains("%%EOF") ? text : null;
        });
        // the rows of the failed job come out with the last page
        assertTrue(ps.split("%%Page: ").length - 1 > 1);
    }

    @Test
    public void cancelledPrintWritesNothing() throws Exception
    {
        TablePrintable tp = table(3);
        int before = jobs();
        Future<Boolean> started = StartedProgram.aside(() -> PrintSupportor.print(frame, tp, tp.getPageCount()));
        StartedProgram.press("Print", "Cancel");
        assertFalse(started.get());
        Thread.sleep(500);
        assertEquals(before, jobs());
    }

    @Test
    public void pageSetupKeepsTheChosenOrientationAndCancelKeepsIt() throws Exception
    {
        Future<PageFormat> chosen = StartedProgram.aside(() -> PrintSupportor.setupPage(new HashPrintRequestAttributeSet()));
        StartedProgram.press("Page Setup", "Landscape");
        StartedProgram.press("Page Setup", "OK");
        assertEquals(PageFormat.LANDSCAPE, chosen.get().getOrientation());
        Future<PageFormat> cancelled = StartedProgram.aside(() -> PrintSupportor.setupPage(new HashPrintRequestAttributeSet()));
        StartedProgram.press("Page Setup", "Cancel");
        assertEquals(PageFormat.LANDSCAPE, cancelled.get().getOrientation());
        assertTrue(PrintSupportor.isCancelPressedOnPageSetup());
    }
}
