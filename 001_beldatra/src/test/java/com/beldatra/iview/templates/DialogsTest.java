/*
 * Drives four dialog templates on a shared frame from mainFrame: each test builds its component
 * through edt, which hands back the lambda's result, and then acts on it with click, fill and
 * waitFor as a user would. Dialogs are shown with invokeLater, which leaves the test thread free
 * to find the window by its title and drive it. The address book test deletes and then expects a
 * "backendList" file in the working directory. The other tests add their components to the same
 * frame, so they share its layout.
 */
package com.beldatra.iview.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.beldatra.testutil.SwingDriver.*;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.beldatra.iview.templates.addressbook.AddressBook;
import com.beldatra.iview.templates.addressbook.AddressbookInterface;
import com.beldatra.iview.templates.bubble.BubbleComponent;
import com.beldatra.iview.templates.datechooser.DateChooser;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.templates.textfield.ipaddress.IPAddressTextField;

/**
 * The address book, the balloon tip, the message dialog with detail and
 * the date/time chooser, used the way their callers use them.
 */
public class DialogsTest
{
    /**
     * Created once for the class; every test adds its component to this frame or uses it as the
     * dialog parent.
     */
    private static JFrame frame;

    @BeforeClass
    public static void setUp() throws Exception
    {
        frame = mainFrame(500, 300);
    }

    /**
     * Puts the name in the first text field, the address in the first IPAddressTextField and the
     * port in the last text field, so the order of fields in the Add Server window decides where
     * each value lands.
     */
    private static void fill(Window w, String name, String ip, String port) throws Exception
    {
        // All three setText calls share one edt block, which returns null because only their side
        // effects matter.
        edt(() -> {
            List<JTextField> fields = all(w, JTextField.class);
            fields.get(0).setText(name);
            all(w, IPAddressTextField.class).get(0).setText(ip);
            fields.get(fields.size() - 1).setText(port);
            return null;
        });
    }

    @Test
    public void addressBookAddsAServerChecksTheNameAndHandsBackTheChoice() throws Exception
    {
        // Deleting the file first makes the final exists check prove that this run saved the
        // server, not an earlier one.
        new File("backendList").delete();
        // Filled by the inputValue callback so the assertions can see what the book handed back.
        List<Object> chosen = new ArrayList<Object>();
        AddressBook book = edt(() -> {
            AddressBook b = new AddressBook(frame, "Servers");
            b.setInterface(new AddressbookInterface()
            {
                public void inputValue(Vector values, int selectedRow)
                {
                    // The callback gets the whole values vector and keeps only the entry at the
                    // selected row.
                    chosen.add(values.get(selectedRow));
                }

                public void inputSelectedRow(int selectedRow)
                {
                }
            });
            return b;
        });
        SwingUtilities.invokeLater(() -> book.setVisible(true));
        click(window("Address Book"), "Add...");
        Window add = window("Add Server");
        // A blank name is entered first, so OK must raise the "Enter a name." error instead of
        // adding a row.
        fill(add, "", "10.1.2.3", "8443");
        click(add, "OK");
        waitFor(() -> text(window("Error")).contains("Enter a name."));
        click(window("Error"), "OK");
        // The same Add Server window is filled again after the error is dismissed, because the
        // rejected attempt leaves it open.
        fill(add, "Lab", "10.1.2.3", "8443");
        click(add, "OK");
        JTable table = all(book, JTable.class).get(0);
        // One valid add must give exactly one row.
        waitFor(() -> 1 == table.getRowCount());
        edt(() -> {
            // Selecting the row and pressing OK in one block makes sure the selection is in place
            // when OK is handled.
            table.setRowSelectionInterval(0, 0);
            find(book, AbstractButton.class, "OK").doClick();
            return null;
        });
        waitFor(() -> !book.isShowing());
        assertEquals(1, chosen.size());
        // The entry's text is the failure message, and each of the three values is checked on its
        // own instead of matching one exact format.
        assertTrue(chosen.toString(), chosen.toString().contains("Lab") && chosen.toString().contains("10.1.2.3")
                && chosen.toString().contains("8443"));
        assertTrue(new File("backendList").exists());
    }

    @Test
    public void bubbleShowsItsTextAtTheField() throws Exception
    {
        JTextField field = edt(() -> {
            JTextField f = new JTextField(12);
            // The field is placed and validated first so it has a screen position when the bubble
            // is shown at it.
            frame.getContentPane().add(f, java.awt.BorderLayout.NORTH);
            frame.validate();
            return f;
        });
        waitFor(() -> field.isShowing());
        // The look and feel is set before the bubble is created.
        com.beldatra.iview.framework.lookandfeel.UIStyleTool.setBeldatraStyle();
        BubbleComponent bubble = edt(() -> {
            BubbleComponent b = new BubbleComponent();
            b.setBubbleText("Caps Lock is on");
            b.showBubble(field);
            return b;
        });
        waitFor(() -> bubble.isShowing());
        assertTrue(text(bubble).contains("Caps Lock is on"));
    }

    @Test
    public void detailMessageHidesAndShowsItsDetail() throws Exception
    {
        DetailMessageDlg dlg = edt(() -> new DetailMessageDlg(frame, "Save failed", "The file could not be saved.", 0, 0,
                "java.io.IOException: disk full"));
        SwingUtilities.invokeLater(() -> {
            dlg.pack();
            dlg.setVisible(true);
        });
        Window w = window("Save failed");
        assertTrue(text(w).contains("The file could not be saved.") && text(w).contains("disk full"));
        // Height with the detail open, used as the baseline for the collapse check.
        int open = w.getHeight();
        click(window("Save failed"), "Details<<");
        // Collapsing must both shrink the window and remove the detail text.
        waitFor(() -> w.getHeight() < open && !text(w).contains("disk full"));
        click(window("Save failed"), "Details>>");
        waitFor(() -> text(w).contains("disk full"));
        click(window("Save failed"), "OK");
        waitFor(() -> !w.isShowing());
    }

    @Test
    public void dateChooserOffersDaylightSavingOnlyForTheRepeatedHour() throws Exception
    {
        // In this zone the clocks go back one hour on the October date below, so 02:30 happens
        // twice that night, while the summer time is unambiguous.
        TimeZone zone = TimeZone.getTimeZone("Europe/Amsterdam");
        DateChooser chooser = edt(() -> {
            DateChooser d = new DateChooser(zone);
            frame.getContentPane().add(d, java.awt.BorderLayout.SOUTH);
            frame.validate();
            return d;
        });
        // The first check box in the chooser is taken as the daylight saving box.
        JCheckBox dst = all(chooser, JCheckBox.class).get(0);
        Calendar summer = Calendar.getInstance(zone);
        // clear() zeroes every field, so seconds and milliseconds from the current time do not
        // leak into the set time.
        summer.clear();
        summer.set(2026, Calendar.JUNE, 1, 12, 30, 0);
        edt(() -> {
            chooser.setCalendar(summer);
            return null;
        });
        Calendar shown = chooser.getCalendar();
        // %tF gives yyyy-MM-dd and %<tR reuses the same argument for HH:mm, so the chooser must
        // keep the set date and minute unchanged.
        assertEquals("2026-06-01 12:30", String.format("%tF %<tR", shown));
        // An hour that happens only once must leave the box disabled.
        assertFalse(dst.isEnabled());
        Calendar repeated = Calendar.getInstance(zone);
        repeated.clear();
        repeated.set(2026, Calendar.OCTOBER, 25, 2, 30, 0);
        edt(() -> {
            chooser.setCalendar(repeated);
            return null;
        });
        // Only the repeated hour enables the box.
        waitFor(() -> dst.isEnabled());
    }
}
