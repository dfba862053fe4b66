/*
 * Runs the shared input widgets and the table export on live Swing components, all through the
 * static helpers of the Swing driver. Each test builds a component and shows or calls it, then
 * sends simulated keys or clicks and checks the text, value or file that results. A call that
 * blocks on a modal dialog runs through async, so the test thread stays free to find that dialog
 * by title and dismiss it. Every test disposes of the frames it opens.
 */
package com.beldatra.external.common.adapter.message.util;

import static com.beldatra.testutil.SwingDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldatra.external.common.adapter.message.util.menubutton.PopupMenuButton;
import com.beldatra.iview.templates.print.tools.TablePrintable;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * Table export with its file checks, and the input widgets as a plugin puts them
 * in its panels (working folder: the runtime folder; run under Xvfb).
 */
public class EmfWidgetsTest
{
    /** Windows that earlier test classes left showing would be found instead of this test's dialogs. */
    @Before
    public void hideLeftoverWindows() throws Exception
    {
        closeDialogs();
    }

    @Test
    public void exportRefusesAnUnknownTypeThenWritesTheTable() throws Exception
    {
        final JFrame owner = new JFrame("export");
        // The file goes into a new temporary folder, so output from an earlier run cannot pass the
        // length check below.
        final File out = new File(Files.createTempDirectory("ext").toFile(), "links.csv");
        final TablePrintable table = new TablePrintable(new String[] {"Name", "State"},
                Arrays.asList(Arrays.asList("link-1", "up"), Arrays.asList("link-2", "down")));
        // Export type "doc" brings up a modal error, so the call runs off the test thread. The
        // future does not finish until the dialog's button is clicked.
        Future<Boolean> refused = async(() -> EmfPrintSupportor.emfSaveToFile(owner, out.getPath(), table, "doc", true));
        Window error = window("Error");
        assertTrue(text(error).contains("Only HTML and TXT"));
        click(find(error, JButton.class, null));
        // The five-second bound stops a dialog that never closes from hanging the run. Once the
        // error has been dismissed, the refused export reports false.
        assertFalse(refused.get(5, TimeUnit.SECONDS));

        // This call is made directly because the test expects "csv" to be accepted and to return
        // true without opening a dialog.
        assertTrue(EmfPrintSupportor.emfSaveToFile(owner, out.getPath(), table, "csv", true));
        File csv = out;
        // Polls at most 100 times at 50 ms, about five seconds. The file may appear after the call
        // returns, and a file that exists but is empty counts as not yet written.
        for (int i = 0; i < 100 && (!csv.exists() || csv.length() == 0); i++)
        {
            Thread.sleep(50);
        }
        String written = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
        // The written text is the assertion message, so a failure shows what reached the file.
        // Only the second row's name is checked.
        assertTrue(written, written.contains("link-2"));
        owner.dispose();
    }

    @Test
    public void integerFieldTakesOnlyNumbersInRangeAndFallsBackToItsDefault() throws Exception
    {
        EmfIntegerTextField field = new EmfIntegerTextField(1, 100, 5);
        JFrame frame = show(field);
        typeKeys(field, "120");
        // The range is 1 to 100, so typing "120" stops at "12": the keystroke that would make 120
        // is refused.
        assertEquals("12", field.getText());
        assertTrue(field.verify());
        typeKeys(field, "x0");
        // The letter is refused and "0" remains. The field accepts this while typing even though
        // it is below the minimum.
        assertEquals("0", field.getText());
        // verify reports the out-of-range text as invalid.
        assertFalse(field.verify());
        // Out-of-range text reads back as the default, 5, the third constructor argument.
        assertEquals(5, field.getValue());
        frame.dispose();
    }

    @Test
    public void integerDocumentWithAMinimumTakesANumberDigitByDigit() throws Exception
    {
        JTextField field = new JTextField();
        // The minimum is 10, so a lone "1" is below the range. The document must still accept it,
        // or no two-digit number could be typed one digit at a time.
        field.setDocument(new EmfIntegerDocument(10, 99));
        JFrame frame = show(field);
        typeKeys(field, "15");
        assertEquals("15", field.getText());
        frame.dispose();
    }

    @Test
    public void timerFieldReportsOnceAfterTypingStops() throws Exception
    {
        final CountDownLatch fired = new CountDownLatch(1);
        final AtomicInteger count = new AtomicInteger();
        final EmfTimerTextField[] field = new EmfTimerTextField[1];
        // The field is built and its listener added on the event thread, the thread Swing
        // components belong to.
        SwingUtilities.invokeAndWait(() -> {
            field[0] = new EmfTimerTextField();
            // The delay is 200 ms. Only a single report is expected after the last of the five
            // keystrokes, not one per key.
            field[0].setActionDelay(200);
            field[0].addTimerListener(e -> { count.incrementAndGet(); fired.countDown(); });
        });
        JFrame frame = show(field[0]);
        typeKeys(field[0], "NE-12");
        assertTrue(fired.await(3, TimeUnit.SECONDS));
        // Waits two more delays so a second, unwanted report has time to arrive before the count
        // is checked.
        Thread.sleep(400);
        assertEquals(1, count.get());
        assertEquals("NE-12", field[0].getText());
        frame.dispose();
    }

    @Test
    public void spinnerKeepsItsRangeAndCanChangeSilently() throws Exception
    {
        final AtomicInteger changes = new AtomicInteger();
        final EmfNumericSpinner[] spinner = new EmfNumericSpinner[1];
        SwingUtilities.invokeAndWait(() -> {
            spinner[0] = new EmfNumericSpinner(0, 10);
            spinner[0].addChangeListener(e -> changes.incrementAndGet());
            // The value is given as text. The spinner is expected to read it back as the int 7.
            spinner[0].setValue("7");
        });
        assertEquals(7, spinner[0].getIntValue());
        int before = changes.get();
        // The ordinary setter notifies listeners. Only that at least one change was counted is
        // checked, not how many.
        assertTrue(before > 0);
        // 50 lies outside 0 to 10. The spinner is expected to read 0 afterwards, and the listener
        // count must not move.
        SwingUtilities.invokeAndWait(() -> spinner[0].setDisplayingValueWithoutActivateListener(50));
        assertEquals(0, spinner[0].getIntValue());
        assertEquals(before, changes.get());
    }

    @Test
    public void columnsShareTheWidthLeftByTheirDefaultHeaders() throws Exception
    {
        final JTable table = new JTable(new Object[][] {{"NE-1", "up"}}, new Object[] {"Name", "State"});
        // The 300 pixels are split between the two columns, and the preferred widths must add up
        // to exactly 300, with no pixel lost to rounding.
        SwingUtilities.invokeAndWait(() -> EmfTableUtil.setColumnWidthUseNameAndAverageTable(table, 300));
        assertEquals(300, table.getColumnModel().getColumn(0).getPreferredWidth()
                + table.getColumnModel().getColumn(1).getPreferredWidth());
    }

    @Test
    public void popupButtonShowsTheArrowIcon()
    {
        // Built with a null second argument, the button must still carry an icon.
        PopupMenuButton button = new PopupMenuButton("More", null);
        assertNotNull(button.getButton().getIcon());
    }
}
