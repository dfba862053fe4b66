package com.beldatra.iview.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.beldatra.testutil.SwingDriver.*;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

import com.beldatra.iview.templates.exportdialog.ExportFileInfo;
import com.beldatra.iview.templates.extendedtable.ExtendedTable;
import com.beldatra.iview.templates.extendedtable.SortableTableModel;
import com.beldatra.iview.templates.exportdialog.ExportInformationDialog;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.SaveAndPrintParameters;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.testutil.SwingDriver;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * Print preview, export of table data to files read back, and the export
 * result dialog, called the way the table templates call them (working folder: the runtime folder).
 */
public class PrintExportTest
{
    private static JFrame frame;

    @BeforeClass
    public static void setUp() throws Exception
    {
        // MouseEvent's class set-up takes the AWT lock: done before any window shows, it cannot deadlock with
        // the toolkit thread, which holds that lock while it needs the class for a pointer crossing
        Class.forName("java.awt.event.MouseEvent");
        frame = mainFrame(500, 300);
        new File("out").mkdirs();
    }

    static List<Collection<String>> rows(int n)
    {
        List<Collection<String>> rows = new ArrayList<Collection<String>>();
        for (int i = 1; i <= n; i++)
        {
            rows.add(Arrays.asList("NE-" + i, i % 2 == 0 ? "Minor" : "Critical"));
        }
        return rows;
    }

    private static File export(String type) throws Exception
    {
        File f = new File("out/alarms." + type);
        f.delete();
        TablePrintable tp = new TablePrintable(new String[] {"NE", "Severity"}, rows(2), true);
        assertTrue(type, PrintSupportor.saveToFile(frame, f.getPath(), tp, type));
        waitFor(() -> tp.isSaveProcessCompleteWithCleanUp());
        assertEquals(type, "save in one file", tp.getSaveState());
        return f;
    }

    private static String text(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void exportsEveryFileType() throws Exception
    {
        assertTrue(text(export("txt")).matches("(?s).*Total:2 records.*NE-1 .*Critical.*NE-2 .*Minor.*"));
        assertTrue(text(export("csv")).matches("(?s).*\"NE\",\"Severity\"\nNE-1,Critical\nNE-2,Minor.*"));
        assertTrue(text(export("html")).matches("(?s).*<TR>\\s*<TD[^>]*>\\s*NE-2\\s*<BR></TD>\\s*<TD[^>]*>\\s*Minor.*"));

        PdfReader pdf = new PdfReader(export("pdf").getPath());
        assertTrue(new PdfTextExtractor(pdf).getTextFromPage(1).contains("NE-2"));

        try (HSSFWorkbook xls = new HSSFWorkbook(new FileInputStream(export("xls"))))
        {
            String all = xls.getSheetAt(0).toString();
            boolean found = false;
            for (org.apache.poi.ss.usermodel.Row r : xls.getSheetAt(0))
            {
                found |= "NE-2".equals(r.getCell(0).getStringCellValue()) && "Minor".equals(r.getCell(1).getStringCellValue());
            }
            assertTrue(all, found);
        }

        try (ZipFile xlsx = new ZipFile(export("xlsx")))
        {
            String sheet = new String(xlsx.getInputStream(xlsx.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(sheet, sheet.matches("(?s).*<t>NE-2</t>.*<t>Minor</t>.*"));
            assertTrue(null != xlsx.getEntry("xl/styles.xml") && null != xlsx.getEntry("docProps/core.xml"));
        }
    }

    @Test
    public void xlsxKeepsEmojiAndLeavesOutControlCharacters() throws Exception
    {
        File f = new File("out/emoji.xlsx");
        f.delete();
        TablePrintable tp = new TablePrintable(new String[] {"NE"},
                Arrays.asList(Arrays.asList("NE-\uD83D\uDE00"), Arrays.asList("bell\u0007ring")), true);
        assertTrue(PrintSupportor.saveToFile(frame, f.getPath(), tp, "xlsx"));
        waitFor(() -> tp.isSaveProcessCompleteWithCleanUp());
        try (ZipFile xlsx = new ZipFile(f))
        {
            // the sheet must be well-formed XML 1.0, or a spreadsheet program rejects or repairs it
            String text = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(xlsx.getInputStream(xlsx.getEntry("xl/worksheets/sheet1.xml"))).getDocumentElement().getTextContent();
            assertTrue(text, text.contains("NE-\uD83D\uDE00") && text.contains("bellring"));
        }
    }

    @Test
    public void xlsKeepsEveryCommaNumberANumber() throws Exception
    {
        File f = new File("out/amounts.xls");
        f.delete();
        List<Collection<String>> rows = new ArrayList<Collection<String>>();
        for (int i = 0; i < 4100; i++)
        {
            rows.add(Arrays.asList("1,234.50"));
        }
        TablePrintable tp = new TablePrintable("Amounts", "admin", "", new String[] {"Amount"}, rows, rows.size(), true, true,
                new int[] {1});
        assertTrue(PrintSupportor.saveToFile(frame, f.getPath(), tp, "xls"));
        waitFor(() -> tp.isSaveProcessCompleteWithCleanUp());
        try (HSSFWorkbook xls = new HSSFWorkbook(new FileInputStream(f)))
        {
            org.apache.poi.ss.usermodel.Sheet sheet = xls.getSheetAt(0);
            org.apache.poi.ss.usermodel.Cell last = sheet.getRow(sheet.getLastRowNum()).getCell(0);
            assertEquals(org.apache.poi.ss.usermodel.CellType.NUMERIC, last.getCellType());
            assertEquals(1234.5, last.getNumericCellValue(), 0);
        }
    }

    @Test
    public void tableSaveReportsItsStateToTheListenersSetOnTheTable() throws Exception
    {
        File f = new File("out/table.csv");
        f.delete();
        List<Object> states = new java.util.concurrent.CopyOnWriteArrayList<Object>();
        ExtendedTable t = edt(() -> new ExtendedTable(new SortableTableModel(new Object[][] {{"NE-1", "Critical"}},
                new Object[] {"NE", "Severity"})));
        t.setMainFrame(frame);
        t.setSaveStateChangeListeners(new PropertyChangeListener[] {e -> states.add(e.getNewValue())});
        SaveAndPrintParameters p = new SaveAndPrintParameters(t, frame, new int[] {0}, "Alarms", "admin", "", f.getPath());
        p.enableAbsolutePath(true);
        assertTrue(edt(() -> t.saveMultiRows(p)));
        waitFor(() -> states.contains("save in one file"));
    }

    @Test
    public void refusesUnknownTypeAndBadName() throws Exception
    {
        TablePrintable tp = new TablePrintable(new String[] {"NE"}, rows(1), true);
        Future<Boolean> doc = async(() -> PrintSupportor.saveToFile(frame, "out/a.doc", tp, "doc"));
        assertTrue(SwingDriver.text(window("Error")).contains("Only HTML and TXT files can be printed."));
        click(window("Error"), "OK");
        assertFalse(doc.get());
        Future<Boolean> bad = async(() -> PrintSupportor.saveToFile(frame, "out/a&b.csv", tp, "csv"));
        assertTrue(SwingDriver.text(window("Error")).contains("The file name is not valid."));
        click(window("Error"), "OK");
        assertFalse(bad.get());
        assertFalse(new File("out/a&b.csv").exists());
    }

    @Test
    public void previewsPageByPage() throws Exception
    {
        TablePrintable tp = new TablePrintable(new String[] {"NE", "Severity"}, rows(200), false);
        async(() -> {
            PrintSupportor.preview(frame, tp, tp.getPageCount());
            return null;
        });
        java.awt.Window w = window("Print Preview");
        waitFor(() -> SwingDriver.text(w).matches("(?s).*Page 1 of [2-9].*"));
        click(window("Print Preview"), "Next");
        waitFor(() -> SwingDriver.text(w).contains("Page 2 of"));
        click(window("Print Preview"), "Close");
        waitFor(() -> !w.isShowing());
    }

    @Test
    public void exportResultDialogListsFilesAndReportsOnesThatCannotOpen() throws Exception
    {
        File saved = export("csv");
        List<ExportFileInfo> infos = Arrays.asList(new ExportFileInfo(saved.getAbsolutePath(), "Succeeded", ""),
                new ExportFileInfo(new File("out/gone.csv").getAbsolutePath(), "Succeeded", ""));
        async(() -> {
            new ExportInformationDialog(frame, "Prompt", infos, "The export finished.").setVisible(true);
            return null;
        });
        java.awt.Window w = window("Prompt");
        JTable table = all(w, JTable.class).get(0);
        assertEquals(2, table.getRowCount());
        assertEquals("Succeeded", table.getValueAt(0, 1));
        for (int row = 1; row >= 0; row--)
        {
            int at = row;
            javax.swing.SwingUtilities.invokeLater(() -> {
                table.changeSelection(at, 0, false, false);
                java.awt.Rectangle r = table.getCellRect(at, 0, true);
                table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, 1,
                        false, java.awt.event.MouseEvent.BUTTON1));
            });
            // the saved file exists, but no program here opens it (no desktop handler, no xdg-open)
            String message = row == 1 ? "Could not open the file. It may have been moved or deleted."
                    : "Could not open the file. No program for this file type could open it.";
            waitFor(() -> SwingDriver.text(window("Error")).replaceAll("\\s+", " ").contains(message));
            click(window("Error"), "OK");
            assertTrue(gone("Error"));
        }
        click(window("Prompt"), "OK");
        waitFor(() -> !w.isShowing());
    }
}
