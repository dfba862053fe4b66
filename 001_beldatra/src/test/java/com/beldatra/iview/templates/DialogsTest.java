package com.beldatra.iview.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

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
 * J-TB-29..31, J-TB-33: the address book, the balloon tip, the message dialog with detail and
 * the date/time chooser, used the way their callers use them.
 */
public class DialogsTest
{
    private static JFrame frame;

    @BeforeClass
    public static void setUp() throws Exception
    {
        frame = Ui.mainFrame(500, 300);
    }

    private static void fill(Window w, String name, String ip, String port) throws Exception
    {
        Ui.edt(() -> {
            List<JTextField> fields = Ui.all(w, JTextField.class, new ArrayList<JTextField>());
            fields.get(0).setText(name);
            Ui.all(w, IPAddressTextField.class, new ArrayList<IPAddressTextField>()).get(0).setText(ip);
            fields.get(fields.size() - 1).setText(port);
            return null;
        });
    }

    @Test
    public void addressBookAddsAServerChecksTheNameAndHandsBackTheChoice() throws Exception
    {
        new File("backendList").delete();
        List<Object> chosen = new ArrayList<Object>();
        AddressBook book = Ui.edt(() -> {
            AddressBook b = new AddressBook(frame, "Servers");
            b.setInterface(new AddressbookInterface()
            {
                public void inputValue(Vector values, int selectedRow)
                {
                    chosen.add(values.get(selectedRow));
                }

                public void inputSelectedRow(int selectedRow)
                {
                }
            });
            return b;
        });
        SwingUtilities.invokeLater(() -> book.setVisible(true));
        Ui.press("Address Book", "Add...");
        Window add = Ui.window("Add Server");
        fill(add, "", "10.1.2.3", "8443");
        SwingUtilities.invokeLater(() -> Ui.button(add, "OK").doClick());
        Ui.waitFor(() -> Ui.texts(Ui.window("Error")).contains("Enter a name."));
        Ui.press("Error", "OK");
        fill(add, "Lab", "10.1.2.3", "8443");
        SwingUtilities.invokeLater(() -> Ui.button(add, "OK").doClick());
        JTable table = Ui.all(book, JTable.class, new ArrayList<JTable>()).get(0);
        Ui.waitFor(() -> 1 == table.getRowCount());
        Ui.edt(() -> {
            table.setRowSelectionInterval(0, 0);
            Ui.button(book, "OK").doClick();
            return null;
        });
        Ui.waitFor(() -> !book.isShowing());
        assertEquals(1, chosen.size());
        assertTrue(chosen.toString(), chosen.toString().contains("Lab") && chosen.toString().contains("10.1.2.3")
                && chosen.toString().contains("8443"));
        assertTrue(new File("backendList").exists());
    }

    @Test
    public void bubbleShowsItsTextAtTheField() throws Exception
    {
        JTextField field = Ui.edt(() -> {
            JTextField f = new JTextField(12);
            frame.getContentPane().add(f, java.awt.BorderLayout.NORTH);
            frame.validate();
            return f;
        });
        Ui.waitFor(() -> field.isShowing());
        com.beldatra.iview.framework.lookandfeel.UIStyleTool.setBeldatraStyle();
        BubbleComponent bubble = Ui.edt(() -> {
            BubbleComponent b = new BubbleComponent();
            b.setBubbleText("Caps Lock is on");
            b.showBubble(field);
            return b;
        });
        Ui.waitFor(() -> bubble.isShowing());
        assertTrue(Ui.texts(bubble).contains("Caps Lock is on"));
    }

    @Test
    public void detailMessageHidesAndShowsItsDetail() throws Exception
    {
        DetailMessageDlg dlg = Ui.edt(() -> new DetailMessageDlg(frame, "Save failed", "The file could not be saved.", 0, 0,
                "java.io.IOException: disk full"));
        SwingUtilities.invokeLater(() -> {
            dlg.pack();
            dlg.setVisible(true);
        });
        Window w = Ui.window("Save failed");
        assertTrue(Ui.texts(w).contains("The file could not be saved.") && Ui.texts(w).contains("disk full"));
        int open = w.getHeight();
        Ui.press("Save failed", "Details<<");
        Ui.waitFor(() -> w.getHeight() < open && !Ui.texts(w).contains("disk full"));
        Ui.press("Save failed", "Details>>");
        Ui.waitFor(() -> Ui.texts(w).contains("disk full"));
        Ui.press("Save failed", "OK");
        Ui.waitFor(() -> !w.isShowing());
    }

    @Test
    public void dateChooserOffersDaylightSavingOnlyForTheRepeatedHour() throws Exception
    {
        TimeZone zone = TimeZone.getTimeZone("Europe/Amsterdam");
        DateChooser chooser = Ui.edt(() -> {
            DateChooser d = new DateChooser(zone);
            frame.getContentPane().add(d, java.awt.BorderLayout.SOUTH);
            frame.validate();
            return d;
        });
        JCheckBox dst = Ui.all(chooser, JCheckBox.class, new ArrayList<JCheckBox>()).get(0);
        Calendar summer = Calendar.getInstance(zone);
        summer.clear();
        summer.set(2026, Calendar.JUNE, 1, 12, 30, 0);
        Ui.edt(() -> {
            chooser.setCalendar(summer);
            return null;
        });
        Calendar shown = chooser.getCalendar();
        assertEquals("2026-06-01 12:30", String.format("%tF %<tR", shown));
        assertFalse(dst.isEnabled());
        Calendar repeated = Calendar.getInstance(zone);
        repeated.clear();
        repeated.set(2026, Calendar.OCTOBER, 25, 2, 30, 0);
        Ui.edt(() -> {
            chooser.setCalendar(repeated);
            return null;
        });
        Ui.waitFor(() -> dst.isEnabled());
    }
}
