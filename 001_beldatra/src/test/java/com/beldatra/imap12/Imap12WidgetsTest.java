/*
 * Exercises dialog widgets on a single frame that all tests share. The frame is created and shown
 * once before the class and disposed after it, together with the files the driver wrote. Each test
 * removes the components it added to the frame, and any dialog left open is closed after every
 * test. Modal dialogs open through invokeLater or the driver's async, so the test thread can still
 * find them by title, type into them and press their buttons. Swing state is read on the event
 * thread, or after an empty invokeAndWait that lets queued events finish first.
 */
package com.beldatra.imap12;

import static org.junit.Assert.*;

import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.beldatra.imap12.util.CapsLockTipBubble;
import com.beldatra.imap12.util.InmDoubleTextField;
import com.beldatra.imap12.util.InmIntegerCellEditor;
import com.beldatra.imap12.util.InmIntegerTextField;
import com.beldatra.imap12.util.InmLengthLimitPasswordField;
import com.beldatra.imap12.util.dateChooser.InmCommonUtil;
import com.beldatra.imap12.util.dateChooser.InmDateChooser;
import com.beldatra.imap12.util.dialog.InmOperResultStruct;
import com.beldatra.imap12.util.dialog.InmOperationShowMgr;
import com.beldatra.imap12.util.pagedTable.InmPagedTable;
import com.beldatra.imap12.util.pagedTable.InmPagedTableModel;
import com.beldatra.imap12.util.pagedTable.InmTableScrollPane;
import com.beldatra.iview.framework.lookandfeel.UIStyleTool;
import com.beldatra.iview.templates.textfield.ValidCharDocument;
import com.beldatra.testutil.SwingDriver;

/**
 * The date chooser, the number and password fields with the Caps Lock tip, the operation-result
 * dialog and the deprecated paged table, used as a dialog of a plugin uses them.
 */
public class Imap12WidgetsTest
{
    static JFrame frame;

    @BeforeClass
    public static void prepare() throws Exception
    {
        // The driver is prepared before any Swing work starts.
        SwingDriver.prepare();
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame("imap12");
            frame.setContentPane(new JPanel());
            // The frame must be visible: the date chooser's popup and the Caps Lock check need
            // components that have a place on the screen.
            frame.setBounds(50, 50, 400, 200);
            frame.setVisible(true);
        });
    }

    @After
    public void closeLeftDialogs() throws Exception
    {
        SwingDriver.closeDialogs();
    }

    @AfterClass
    public static void cleanUp()
    {
        frame.dispose();
        SwingDriver.removeWritten();
    }

    @Test
    public void dateRulesAndThePopupChooserWithAnEmptyYearSentBack() throws Exception
    {
        // 2024 is a leap year, so 29 February passes; 2026 is not, so it fails.
        assertTrue(InmCommonUtil.validateDate(2024, 2, 29, 9999));
        assertFalse(InmCommonUtil.validateDate(2026, 2, 29, 9999));
        assertFalse(InmCommonUtil.validateDate(2026, 13, 1, 9999));
        // The last argument is the highest allowed year, so 2026 fails against 2025.
        assertFalse("above the maximum year", InmCommonUtil.validateDate(2026, 1, 1, 2025));
        // With the flag true, hour 24 (24:00:00) is allowed; with it false, it is not.
        assertTrue(InmCommonUtil.validateTime(24, 0, 0, true));
        assertFalse(InmCommonUtil.validateTime(24, 0, 0, false));
        // A single-digit part is padded with a zero to two digits.
        assertEquals("07", InmCommonUtil.toMDHMSString(7));

        InmDateChooser[] chooser = new InmDateChooser[1];
        SwingUtilities.invokeAndWait(() -> {
            // The date is 17 November 2026, since Calendar counts months from zero.
            chooser[0] = new InmDateChooser(InmDateChooser.HAS_YMDF, new GregorianCalendar(2026, Calendar.NOVEMBER, 17));
            frame.getContentPane().add(chooser[0]);
            frame.validate();
        });
        // invokeLater is used because the click opens a modal dialog, and invokeAndWait would
        // block until that dialog closed.
        SwingUtilities.invokeLater(() -> chooser[0].getButton().doClick());
        JDialog dialog = SwingDriver.dialog("Date Setting");
        InmIntegerTextField year = SwingDriver.all(dialog, InmIntegerTextField.class).get(0);
        assertEquals("2026", year.getText());
        // The year is cleared and OK pressed; the dialog must stay open and not accept the empty
        // year.
        SwingDriver.type(year, "");
        SwingDriver.click(dialog, "OK");
        assertTrue("an empty year is sent back", dialog.isShowing());
        SwingDriver.type(year, "2027");
        // The expected result 2027-3-5 shows that index 2 of the first combo box is March.
        SwingUtilities.invokeAndWait(() -> SwingDriver.all(dialog, JComboBox.class).get(0).setSelectedIndex(2));
        JTable days = SwingDriver.all(dialog, JTable.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            // Selects the day cell whose trimmed text is "5". Every cell is scanned, so a later
            // match replaces an earlier one.
            for (int r = 0; r < days.getRowCount(); r++)
            {
                for (int c = 0; c < days.getColumnCount(); c++)
                {
                    if ("5".equals(String.valueOf(days.getValueAt(r, c)).trim()))
                    {
                        days.changeSelection(r, c, false, false);
                    }
                }
            }
        });
        SwingDriver.click(dialog, "OK");
        // The empty task runs after the events queued by the OK click, so the dialog has closed
        // before it is checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(dialog.isShowing());
        Calendar picked = chooser[0].getCalendar();
        // Calendar.MONTH counts from zero, hence the +1 that turns March into 3.
        assertEquals("2027-3-5", picked.get(Calendar.YEAR) + "-" + (picked.get(Calendar.MONTH) + 1) + "-"
            + picked.get(Calendar.DAY_OF_MONTH));
        SwingUtilities.invokeAndWait(() -> frame.getContentPane().removeAll());
    }

    @Test
    public void numberFieldKeepsItsRangeAndCapsLockShowsTheTip() throws Exception
    {
        InmIntegerTextField count = new InmIntegerTextField(1, 100);
        count.setAlarm(true);
        // keys sends single keystrokes: the letter is refused and "42" remains.
        SwingDriver.keys(count, "4a2");
        assertEquals("42", count.getText());
        // type puts "0", below the minimum of 1, into the field in one step.
        SwingDriver.type(count, "0");
        // With the alarm on, modifyText opens a modal error, so it is queued and not awaited.
        SwingUtilities.invokeLater(count::modifyText);
        JDialog error = SwingDriver.dialog("Error");
        assertTrue(SwingDriver.text(error), SwingDriver.text(error).contains("cannot be less than 1"));
        SwingDriver.click(error, "OK");
        SwingUtilities.invokeAndWait(() -> { });
        // Once the error is closed, the field holds the minimum, 1.
        assertEquals("1", count.getText());

        // the bubble takes its sizes from the program's look and feel, set at the program's start
        SwingUtilities.invokeAndWait(UIStyleTool::setBeldatraStyle);
        InmLengthLimitPasswordField password = new InmLengthLimitPasswordField(8);
        SwingUtilities.invokeAndWait(() -> {
            password.setCapsLockTipEnabled(true);
            frame.getContentPane().add(password);
            frame.validate();
        });
        Robot robot = new Robot();
        // The Caps Lock state at the start is saved, so the finally block can put it back.
        boolean before = frame.getToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
        // Caps Lock is switched on only if it was off, because pressing the key toggles it.
        if (!before)
        {
            robot.keyPress(KeyEvent.VK_CAPS_LOCK);
            robot.keyRelease(KeyEvent.VK_CAPS_LOCK);
        }
        try
        {
            // The frame is brought to the front so the real mouse click lands on the password
            // field and gives it focus.
            SwingUtilities.invokeAndWait(() -> frame.toFront());
            java.awt.Point at = password.getLocationOnScreen();
            robot.mouseMove(at.x + password.getWidth() / 2, at.y + password.getHeight() / 2);
            robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
            CapsLockTipBubble bubble = null;
            // Polls up to 60 times at 50 ms, about three seconds, looking through every window for
            // a bubble that is showing.
            for (int i = 0; i < 60 && bubble == null; i++)
            {
                Thread.sleep(50);
                for (java.awt.Window w : java.awt.Window.getWindows())
                {
                    for (CapsLockTipBubble b : SwingDriver.all(w, CapsLockTipBubble.class))
                    {
                        // A bubble found to be showing is kept. A hidden one does not replace it.
                        bubble = b.isShowing() ? b : bubble;
                    }
                }
            }
            assertNotNull("the Caps Lock tip is shown", bubble);
            assertTrue(SwingDriver.text(bubble), SwingDriver.text(bubble).contains("Caps Lock is on"));
        }
        finally
        {
            // The key is toggled back only when its state differs from the start, so Caps Lock
            // that was already on stays on.
            if (frame.getToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK) != before)
            {
                robot.keyPress(KeyEvent.VK_CAPS_LOCK);
                robot.keyRelease(KeyEvent.VK_CAPS_LOCK);
            }
            SwingUtilities.invokeAndWait(() -> frame.getContentPane().removeAll());
        }
    }

    @Test
    public void doubleFieldWithTheDefaultRangeTakesZeroAndNegatives() throws Exception
    {
        // With the default range, zero and negative values are accepted and read back exactly,
        // with a delta of 0.
        InmDoubleTextField zero = new InmDoubleTextField();
        SwingDriver.keys(zero, "0");
        assertEquals(0.0, zero.getValue(), 0.0);
        InmDoubleTextField negative = new InmDoubleTextField();
        SwingDriver.keys(negative, "-2.5");
        assertEquals(-2.5, negative.getValue(), 0.0);
    }

    @Test
    public void operationResultDialogShowsTheRowsOnDemand() throws Exception
    {
        // The trailing null entry is not shown: the table is expected to hold only the two real
        // rows.
        InmOperResultStruct[] rows = {new InmOperResultStruct("NE-1", "Succeeded", ""),
            new InmOperResultStruct("NE-2", "Failed", "Timeout"), null};
        SwingDriver.async(() -> {
            InmOperationShowMgr.showOperationDlg(null, "1 of 2 devices updated", rows, true);
            return null;
        });
        JDialog dialog = SwingDriver.dialog("Operation Result");
        assertTrue(SwingDriver.text(dialog).contains("1 of 2 devices updated"));
        // The rows only appear after "Details >>" is pressed.
        SwingDriver.click(dialog, "Details >>");
        JTable table = SwingDriver.all(dialog, JTable.class).get(0);
        assertEquals(2, table.getRowCount());
        // The third column holds the third struct field, the failure reason.
        assertEquals("Timeout", table.getValueAt(1, 2));
        SwingDriver.click(dialog, "Close");
        assertFalse(dialog.isShowing());

        SwingDriver.async(() -> {
            // With no rows, the dialog falls back to a default message.
            InmOperationShowMgr.showOperationDlg(null, null, false);
            return null;
        });
        JDialog empty = SwingDriver.dialog("Operation Result");
        assertTrue(SwingDriver.text(empty).contains("The operation is complete."));
        List<javax.swing.JButton> buttons = SwingDriver.all(empty, javax.swing.JButton.class);
        // findFirst().get() throws if no button has that label, so the button must exist, only
        // disabled.
        assertFalse("no rows, no details", buttons.stream().filter(b -> "Details >>".equals(b.getText())).findFirst()
            .get().isEnabled());
        SwingDriver.click(empty, "Close");
    }

    @Test
    public void passwordFieldWithAValidCharDocumentTakesPastedText() throws Exception
    {
        InmLengthLimitPasswordField password = new InmLengthLimitPasswordField(8);
        // The document is replaced with a ValidCharDocument of limit 8. Letters and digits pasted
        // into it must arrive whole.
        SwingUtilities.invokeAndWait(() -> password.setDocument(new ValidCharDocument(8)));
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("ab12"), null);
        // The paste runs through async, and its result is awaited for up to five seconds.
        Future<char[]> pasted = SwingDriver.async(() -> {
            password.paste();
            return password.getPassword();
        });
        assertEquals("ab12", new String(pasted.get(5, TimeUnit.SECONDS)));
    }

    @Test
    public void twelveHourTimeFieldTakesAPastedTime() throws Exception
    {
        InmDateChooser[] chooser = new InmDateChooser[1];
        // HAS_TFT with a starting time of 9:05:00.
        SwingUtilities.invokeAndWait(() -> chooser[0] = new InmDateChooser(InmDateChooser.HAS_TFT,
            new GregorianCalendar(2026, Calendar.NOVEMBER, 17, 9, 5, 0)));
        // The chooser's first text field is taken as its time field.
        JTextField time = SwingDriver.all(chooser[0], JTextField.class).get(0);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("10:20:30 PM"), null);
        SwingUtilities.invokeAndWait(() -> {
            // With the caret at the start, the pasted time must replace the whole shown time, not
            // be inserted in front of it.
            time.setCaretPosition(0);
            time.paste();
        });
        assertEquals("10:20:30 PM", time.getText());
    }

    @Test
    public void resultDialogOfABackgroundThreadLetsTheEventThreadShowAnother() throws Exception
    {
        // The first dialog is opened from a background thread, which stays blocked while the
        // dialog is open.
        SwingDriver.async(() -> {
            InmOperationShowMgr.showOperationDlg(null, "backup finished", false);
            return null;
        });
        JDialog first = SwingDriver.dialog("Operation Result");
        // The second dialog is requested on the event thread while the first is still open.
        SwingUtilities.invokeLater(() -> InmOperationShowMgr.showOperationDlg(null, "restore finished", false));
        // polled here: waiting in SwingDriver would need the event thread when it fails
        JDialog second = null;
        for (int i = 0; i < 100 && second == null; i++)
        {
            Thread.sleep(50);
            JDialog d = SwingDriver.dialog("Operation Result");
            // The driver may return the first dialog again, so that one is skipped by identity.
            second = d != first ? d : null;
        }
        assertNotNull("the event thread shows its dialog", second);
        assertTrue(SwingDriver.text(second).contains("restore finished"));
        SwingDriver.click(second, "Close");
        // The dialogs are closed newest first. The first one must then be gone as well.
        SwingDriver.click(first, "Close");
        assertFalse(first.isShowing());
    }

    @Test
    public void pagedTableLoadsTheVisibleRowsAndTheEditorTakesOnlyNumbers() throws Exception
    {
        Vector<String> loads = new Vector<String>();
        // The model reports 500 rows, builds each value from the row number and records every
        // range it is asked to load.
        InmPagedTableModel model = new InmPagedTableModel()
        {
            @Override
            public int getRowCount()
            {
                return 500;
            }

            @Override
            public Object getValueAtEx(int row, int column)
            {
                return "Alarm " + row;
            }

            @Override
            public int updateRows(int low, int up)
            {
                loads.add(low + "-" + up);
                return low;
            }
        };
        InmPagedTable[] table = new InmPagedTable[1];
        SwingUtilities.invokeAndWait(() -> {
            table[0] = new InmPagedTable(model);
            InmTableScrollPane pane = new InmTableScrollPane(table[0]);
            frame.getContentPane().add(pane);
            frame.validate();
            // Loading starts from row 0, so the first recorded range must begin with "0-".
            table[0].updateData(0);
        });
        // Values come straight from getValueAtEx, so row 42 reads "Alarm 42".
        assertEquals("Alarm 42", table[0].getValueAt(42, 0));
        assertTrue(loads.toString(), loads.get(0).startsWith("0-"));

        JTable cells = new JTable(new DefaultTableModel(new Object[][] {{5}}, new Object[] {"Count"}));
        InmIntegerCellEditor editor = new InmIntegerCellEditor(1, 99);
        SwingUtilities.invokeAndWait(() -> {
            cells.getColumnModel().getColumn(0).setCellEditor(editor);
            // Editing starts on the event thread. The editor component is the integer field the
            // cast below expects.
            cells.editCellAt(0, 0);
        });
        InmIntegerTextField field = (InmIntegerTextField) cells.getEditorComponent();
        // The 5 already in the cell is cleared first, so "7x7" gives 77: the letter is refused.
        SwingDriver.type(field, "");
        SwingDriver.keys(field, "7x7");
        // stopCellEditing returns true when 77, inside 1 to 99, is accepted and written back to
        // the model.
        SwingUtilities.invokeAndWait(() -> assertTrue(editor.stopCellEditing()));
        // The cell value is read as a Number, so the check does not depend on its exact boxed
        // type.
        assertEquals(77, ((Number) cells.getValueAt(0, 0)).intValue());
        SwingUtilities.invokeAndWait(() -> frame.getContentPane().removeAll());
    }
}
