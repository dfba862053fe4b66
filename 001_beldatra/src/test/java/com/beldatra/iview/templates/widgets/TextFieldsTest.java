/*
 * Runs the text-field widgets in real Swing frames and checks what they keep, refuse and report.
 * Each test builds a widget and shows it through shown(). It then drives the widget with the
 * SwingDriver helpers: typing, run() blocks, focus events and clicks on error windows. Finally it
 * asserts on the text, the value, the validity and the tip that tip() reads back. Listeners append
 * every validity or value notification to a list so a test can check the latest one. The document,
 * address and spinner-model checks call their objects directly, without a frame.
 */
package com.beldatra.iview.templates.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.beldatra.testutil.SwingDriver.*;

import com.beldatra.iview.templates.spinbox.NumericSpinnerModel;
import com.beldatra.iview.templates.spinbox.Spinner;
import com.beldatra.iview.templates.textfield.AssnTextField;
import com.beldatra.iview.templates.textfield.AssociateCombox;
import com.beldatra.iview.templates.textfield.BoundedDoubleNumberTextField;
import com.beldatra.iview.templates.textfield.BoundedNumberTextField;
import com.beldatra.iview.templates.textfield.CharInputTextField;
import com.beldatra.iview.templates.textfield.InputValidListener;
import com.beldatra.iview.templates.textfield.IntegerDocument;
import com.beldatra.iview.templates.textfield.IntegerTextField;
import com.beldatra.iview.templates.textfield.SaveValidCharDocument;
import com.beldatra.iview.templates.textfield.TipComponent;
import com.beldatra.iview.templates.textfield.ValueChangedListener;
import com.beldatra.iview.templates.textfield.ValidCharDocument;
import com.beldatra.iview.templates.textfield.ipaddress.IPAddressTextField;
import com.beldatra.iview.templates.textfield.ipaddress.IPv6Address;
import com.beldatra.iview.templates.textfield.ipaddress.IPv6TextField;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The text fields: character-limited, number fields, file names,
 * input tips and validity listeners, auto-complete, IP fields and
 * the spin box.
 */
public class TextFieldsTest {

    /**
     * Adds the component and a spare 8-column field to a new 420x160 frame and requests focus for
     * the component. It then calls idle() and returns the same component, so a test can show a
     * widget and keep it in a local in one expression.
     */
    static <C extends JComponent> C shown(final C field, final String title) throws Exception {
        run(new Runnable() {
            public void run() {
                JFrame f = new JFrame(title);
                f.setLayout(new FlowLayout());
                f.add(field);
                f.add(new JTextField(8));
                f.setSize(420, 160);
                f.setVisible(true);
                // requestFocusInWindow only succeeds once the frame is visible, so it has to
                // follow setVisible.
                field.requestFocusInWindow();
            }
        });
        // Waiting here means the typing in the caller starts only after the frame work queued
        // above.
        idle();
        return field;
    }

    /**
     * Looks for the first TipComponent under the field's root pane and returns the text of the
     * first text component inside it. It returns null when there is no tip or the tip is hidden,
     * which is how a test checks that a tip went away.
     */
    static String tip(JComponent field) {
        TipComponent tip = find(field.getRootPane(), TipComponent.class, null);
        if (null == tip || !tip.isVisible()) {
            return null;
        }
        return find(tip, JTextComponent.class, null).getText();
    }

    /** A name field with tips as the create-workbench dialog makes it, here refusing "<>&". */
    @Test
    public void characterLimitedField() throws Exception {
        // The test bears out 8 as the length cap and "<>&" as the refused characters.
        final CharInputTextField field = new CharInputTextField(1, 8, "<>&");
        field.setTooltipEnabled(true);
        shown(field, "title");
        final List<Boolean> valid = new ArrayList<Boolean>();
        // Registered after showing, so only notifications caused by the steps below are recorded.
        field.addInputValidListener(new InputValidListener() {
            public void inputValidChanged(boolean v) {
                valid.add(v);
            }
        });
        // The trailing "<" is dropped and the tip names the whole refused set.
        typeKeys(field, "Main<");
        assertEquals("Main", field.getText());
        assertEquals("These characters are not allowed: <>&", tip(field));
        // Inserting an allowed character hides the tip again, so tip() returns null.
        run(new Runnable() {
            public void run() {
                field.replaceSelection("1");
            }
        });
        assertNull(tip(field));
        // "Main1" plus "-window-list" would be 17 characters; only the first 8, "Main1-wi", are
        // kept and the cut tip is shown.
        run(new Runnable() {
            public void run() {
                field.replaceSelection("-window-list");
            }
        });
        assertEquals("Main1-wi", field.getText());
        assertEquals("The text was cut to 8 characters.", tip(field));
        shot(field.getRootPane(), "charinput");
        // Emptying the field must make the latest validity notification false, while the earlier
        // text must have produced a true at some point.
        run(new Runnable() {
            public void run() {
                field.setText("");
            }
        });
        assertEquals(Boolean.FALSE, valid.get(valid.size() - 1));
        assertTrue(valid.contains(Boolean.TRUE));
    }

    /** The lock-time field of the idle-time settings, [1, 35000], with tips as the max-lines setting has them. */
    @Test
    public void integerFields() throws Exception {
        // Accepts whole numbers from 1 to 35000.
        final IntegerTextField field = new IntegerTextField(1, 35000);
        field.setTooltipEnabled(true);
        shown(field, "idle");
        typeKeys(field, "12a");
        assertEquals("12", field.getText());
        assertEquals("The text a cannot be entered.", tip(field));
        // The assert expects "120" and not "12" followed by more text, so each typeKeys call
        // starts from an empty field.
        typeKeys(field, "12a0");
        assertEquals("120", field.getText());
        assertEquals(120, field.getValue());
        assertTrue(field.isValid());
        // 99999 is above 35000, so the field becomes invalid and getValue falls back to 1, the
        // lower bound.
        run(new Runnable() {
            public void run() {
                field.setText("99999");
            }
        });
        assertFalse(field.isValid());
        assertEquals(1, field.getValue());

        // the document of the spin box and the address book port
        IntegerDocument doc = new IntegerDocument(30, 3000);
        // With range [30, 3000] the lone "3" is accepted, because it can still grow into a valid
        // number.
        doc.insertString(0, "3", null);
        // "3001" would exceed 3000, so the whole insert is refused and the text stays "3".
        doc.insertString(1, "001", null);
        assertEquals("3", doc.getText(0, doc.getLength()));
        // "0" at offset 1 gives "30", the lower bound, which is in range, unlike "3001".
        doc.insertString(1, "0", null);
        assertTrue(doc.isInRange("30"));
        assertFalse(doc.isInRange("3001"));
        // A leading "-" would make "-30", below 30, so it is refused and the text stays "30".
        doc.insertString(0, "-", null);
        assertEquals("30", doc.getText(0, doc.getLength()));
        // With a negative lower bound a lone "-" is kept. Then "51" would give "-51" below -50 and
        // is refused, and "5" gives "-5".
        IntegerDocument negative = new IntegerDocument(-50, 50);
        negative.insertString(0, "-", null);
        negative.insertString(1, "51", null);
        negative.insertString(1, "5", null);
        assertEquals("-5", negative.getText(0, negative.getLength()));

        // bounded field with two ranges and its range tip
        final BoundedNumberTextField ports = shown(new BoundedNumberTextField(new long[][] {{1, 1023}, {8080, 8090}}),
                "ports");
        // The field accepts the union of [1, 1023] and [8080, 8090].
        final List<Boolean> valid = new ArrayList<Boolean>();
        ports.addInputValidListener(new InputValidListener() {
            public void inputValidChanged(boolean v) {
                valid.add(v);
            }
        });
        final List<Long> seen = new ArrayList<Long>();
        ports.addValueChangedListener(new ValueChangedListener() {
            // Each notification records the value as it is at that moment, so the last entry is
            // the value after the latest key.
            public void ValueChanged(boolean changed) {
                seen.add(ports.getValue());
            }
        });
        // 8085 lies in the second range, so the value, the last recorded value and the last
        // validity all reflect it.
        typeKeys(ports, "8085");
        assertEquals(8085, ports.getValue());
        assertEquals(Long.valueOf(8085), seen.get(seen.size() - 1));
        assertEquals(Boolean.TRUE, valid.get(valid.size() - 1));
        // After "900" the final "0" would give 9000, outside both ranges, so that key is refused.
        typeKeys(ports, "9000");
        assertEquals("900", ports.getText());
        // The tooltip lists every range, and the assert expects the exact text including its
        // trailing space.
        assertEquals("The value is out of range: [1, 1023], [8080, 8090] ", ports.getToolTipText());
        shot(ports.getRootPane(), "numberfields");

        // a value with more decimals than the field's precision is refused and the text kept
        final BoundedDoubleNumberTextField ratio = shown(new BoundedDoubleNumberTextField(new double[][] {{0, 1}}),
                "ratio");
        // setValue reports whether the value was taken. After the refused second call the text
        // still shows the first value.
        assertTrue(edt(() -> ratio.setValue(0.5)));
        assertFalse(edt(() -> ratio.setValue(0.123456)));
        assertEquals("0.5", ratio.getText());
    }

    /** The file name field of the save dialog refuses characters and runs of backslashes. */
    @Test
    public void fileNameValidation() throws Exception {
        // Length cap 20 and refused characters ":*?"; the field is passed to the document as well
        // as given it.
        final JTextField name = new JTextField(20);
        final SaveValidCharDocument doc = new SaveValidCharDocument(20, ":*?", name);
        doc.setErrorInfo("The name cannot be longer than 20 characters.", "Not allowed: :*?", null,
                "The name cannot contain more than one slash in a row.");
        // File-name checking enables the backslash-run rule tested below.
        doc.setCheckFileName(true);
        name.setDocument(doc);
        shown(name, "save");
        // The ":" is dropped and an "Error" window opens, which has to be dismissed before any
        // more typing.
        typeKeys(name, "report:1");
        assertEquals("report1", name.getText());
        // shot() captures the error window before click() closes it, and gone() confirms it
        // closed.
        Window error = window("Error");
        shot(error, "filename-error");
        click(error, "OK");
        assertTrue(gone("Error"));
        // two backslashes are allowed only at the start (a network path)
        typeKeys(name, "a\\\\b");
        // The Java literal typed above is a, two backslashes, b; the second backslash is refused
        // and another error window opens.
        assertEquals("a\\b", name.getText());
        click(window("Error"), "OK");
        // The same two backslashes are kept when they start the text.
        typeKeys(name, "\\\\srv");
        assertEquals("\\\\srv", name.getText());
        // The 25-character name is cut to its first 20 characters, with an error window.
        typeKeys(name, "a-very-long-file-name.txt");
        assertEquals("a-very-long-file-nam", name.getText());
        click(window("Error"), "OK");
        assertTrue(doc.getOk());

        // the default file-name rules refuse the characters a file system does not take
        ValidCharDocument plain = new ValidCharDocument(64, ValidCharDocument.defaultInVaildFileNameChar);
        // Built without a field, this document still raises an error window on a refused
        // character, and that window is closed below.
        plain.setCheckFileName(true);
        plain.insertString(0, "ok_name", null);
        // "|" inserted at offset 2 is refused and the text stays as it was.
        plain.insertString(2, "|", null);
        assertEquals("ok_name", plain.getText(0, plain.getLength()));
        click(window("Error"), "OK");
    }

    /** The combo completes typed text from its entries; the text field offers its history. */
    @Test
    public void autoComplete() throws Exception {
        // Completion picks from these three entries.
        final AssociateCombox combo = shown(new AssociateCombox(new Object[] {"router-1", "router-2", "switch-9"}),
                "complete");
        final JTextComponent editor = (JTextComponent) combo.getEditor().getEditorComponent();
        run(new Runnable() {
            public void run() {
                editor.replaceSelection("sw");
            }
        });
        // Completion may arrive after this thread moves on, so the loop polls up to 50 times, 50
        // ms apart, for at most about 2.5 seconds.
        for (int i = 0; i < 50 && !"SWITCH-9".equals(editor.getText()); i++) {
            Thread.sleep(50);
        }
        // The completed text is upper case, and the part added after the typed "SW" is left
        // selected.
        assertEquals("SWITCH-9", editor.getText());
        assertEquals("ITCH-9", editor.getSelectedText());
        // removing the selected only item leaves the selection empty
        final AssociateCombox single = new AssociateCombox(new Object[] {"ROUTER-1"});
        // Both calls run in one block on the event thread, so no other event runs between
        // selecting and removing.
        run(new Runnable() {
            public void run() {
                single.setSelectedItem("ROUTER-1");
                single.removeItem("ROUTER-1");
            }
        });
        // After the only selected item is removed, the selection is an empty string rather than
        // null.
        assertEquals("", single.getSelectedItem());

        // Three saves under the key "jt-servers", with one address saved twice.
        AssnTextField first = new AssnTextField("jt-servers");
        first.setText("10.1.1.1");
        first.saveInput();
        first.setText("10.2.2.2");
        first.saveInput();
        first.setText("10.1.1.1");
        first.saveInput();
        // A new field made with the same key offers the history saved by the first field.
        final AssnTextField again = shown(new AssnTextField("jt-servers"), "history");
        typeKeys(again, "10.");
        idle();
        // findShowing locates the visible suggestion list of the popup.
        javax.swing.JList suggestions = findShowing(javax.swing.JList.class, null);
        assertNotNull("suggestion popup", suggestions);
        // Two entries for three saves: the repeated address is listed once, and first.
        assertEquals(2, suggestions.getModel().getSize());
        assertEquals("10.1.1.1", suggestions.getModel().getElementAt(0));
        shot(again.getRootPane(), "history");
    }

    /** IPv4 field, IPv6 field and the IPv6 address rules. */
    @Test
    public void ipAddressFields() throws Exception {
        // The IPv4 field is validated per octet.
        final IPAddressTextField v4 = shown(new IPAddressTextField(), "ipv4");
        run(new Runnable() {
            public void run() {
                v4.setText("192.168.1.20");
            }
        });
        // getValue yields the four octets as Integers, in order.
        assertEquals(Arrays.asList(192, 168, 1, 20), v4.getValue());
        assertTrue(v4.isValid());
        // 300 is above 255 for one octet, so the field turns invalid.
        run(new Runnable() {
            public void run() {
                v4.setText("192.168.1.300");
            }
        });
        assertFalse(v4.isValid());

        // Given the full eight-group form, this getTextFormat call expects the run of zero groups
        // written as "::".
        final IPv6TextField v6 = shown(new IPv6TextField("2001:db8:0:0:0:0:0:1"), "ipv6");
        assertEquals("2001:db8::1", v6.getTextFormat(IPv6TextField.MODE_BASIC, true, true));
        shot(v6.getRootPane(), "ipv6");
        // Shift+Left at the start of the first group, or of the first octet, leaves the selection as it is
        shiftLeftAtStart(find(v6, JTextField.class, "_IPv6Field_0"));
        // An IPv4 address shown in the IPv6 field is edited in IPv4 subfields, found by their
        // component names.
        shiftLeftAtStart(find(shown(new IPv6TextField("192.168.1.20"), "v4 in v6"), JTextField.class, "_IPv4Field_0"));

        // dragging out of the last octet of an IPv6+IPv4 address widens that octet to the whole address
        final JTextField last = find(shown(new IPv6TextField("::ffff:10.0.0.1"), "mapped"), JTextField.class,
                "_IPv4Field_3");
        // The lambda presses the button, drags in the last octet and then exits to x=60. It
        // returns true only if the field still shows and now holds the text with "ffff".
        assertTrue(edt(() -> {
            last.dispatchEvent(new MouseEvent(last, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1,
                    false));
            last.dispatchEvent(new MouseEvent(last, MouseEvent.MOUSE_EXITED, 0, InputEvent.BUTTON1_DOWN_MASK, 60, 2, 0,
                    false));
            return last.isShowing() && last.getText().contains("ffff");
        }));
    }

    /**
     * Puts the caret at 0 and sends Shift+Left, then checks that nothing got selected.
     */
    static void shiftLeftAtStart(final JTextField field) throws Exception {
        run(new Runnable() {
            public void run() {
                field.setCaretPosition(0);
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK,
                        KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
            }
        });
        assertNull(field.getSelectedText());
    }

    /**
     * Checks the IPv6 mode detection, the byte conversion and the address-kind tests. Each kind
     * test returns null when the address is of that kind and a message otherwise.
     */
    @Test
    public void ipv6Rules() {
        assertEquals(IPv6Address.MODE_BASIC, IPv6Address.getIPAddressMode("fe80::1", true, false));
        // The same "fe80::1" is MODE_BASIC when the second argument is true and illegal when it is
        // false.
        assertEquals(IPv6Address.ILLEGAL_IP_ADDRESS, IPv6Address.getIPAddressMode("fe80::1", false, false));
        assertEquals(IPv6Address.MODE_PREFIX, IPv6Address.getIPAddressMode("2001:db8::/32", true, false));
        assertEquals(IPv6Address.MODE_IPv6_4, IPv6Address.getIPAddressMode("::ffff:10.0.0.1", true, false));
        assertEquals(IPv6Address.MODE_IPv4, IPv6Address.getIPAddressMode("10.0.0.1", true, false));
        // Three colons in a row, an octet of 256 and a prefix length of 129 (above 128 bits) are
        // each illegal.
        assertEquals(IPv6Address.ILLEGAL_IP_ADDRESS, IPv6Address.getIPAddressMode("2001:::1", true, false));
        assertEquals(IPv6Address.ILLEGAL_IP_ADDRESS, IPv6Address.getIPAddressMode("10.0.0.256", true, false));
        assertEquals(IPv6Address.ILLEGAL_IP_ADDRESS, IPv6Address.getIPAddressMode("2001:db8::/129", true, false));

        // The numeric form is 16 bytes, one per 8 bits of the 128-bit address.
        byte[] link = IPv6Address.textToNumericFormat("fe80::1");
        assertEquals(16, link.length);
        assertNull(IPv6Address.isLinkLocalAddress(link));
        assertEquals("The address is not a site-local address.", IPv6Address.isSiteLocalAddress(link));
        assertNull(IPv6Address.isLoopbackAddress(IPv6Address.textToNumericFormat("::1")));
        assertNull(IPv6Address.isIPv4MappedAddress(IPv6Address.textToNumericFormat("::ffff:10.0.0.1")));
        assertNull(IPv6Address.isMCGlobal(IPv6Address.textToNumericFormat("ff0e::1")));
        assertEquals("fe80::1", IPv6Address.numericToTextFormat(link, IPv6Address.MODE_BASIC, true, true));
        // "g" is no hex digit, so the conversion yields null.
        assertNull(IPv6Address.textToNumericFormat("fe80::g"));
        // An embedded IPv4 address fills the last four bytes, so byte 12 holds its first octet,
        // 10.
        assertEquals(10, IPv6Address.textToNumericFormat("::10.0.0.1")[12]);
    }

    /** The spin box steps with its arrow, wraps at the end and refuses text beyond the range. */
    @Test
    public void numericSpinBox() throws Exception {
        // The asserts bear out start 9, bounds 0 and 10, and step 1.
        final Spinner spinner = shown(new Spinner(new NumericSpinnerModel(9, 0, 10, 1)), "spin");
        final JTextField editor = (JTextField) spinner.getEditor();
        // spinUp only returns the next value, and setValue applies it, moving 9 to 10.
        run(new Runnable() {
            public void run() {
                spinner.setValue(spinner.spinUp());
            }
        });
        assertEquals(10, spinner.getValue());
        // At 10, spinUp wraps to 0 and spinDown gives 9. spinDown gives 9 and not the wrapped 10,
        // which shows that spinUp left the value at 10.
        assertEquals(0, spinner.getModel().spinUp());
        assertEquals(9, spinner.getModel().spinDown());
        // The gained event lets the field record the value it restores later.
        focus(editor, FocusEvent.FOCUS_GAINED);
        // "12" would exceed 10, so the "2" is refused and focus loss commits 1.
        typeKeys(editor, "12");
        assertEquals("1", editor.getText());
        focus(editor, FocusEvent.FOCUS_LOST);
        assertEquals(1, spinner.getValue());
        // text that is no number is replaced by the value held when the field got the focus
        focus(editor, FocusEvent.FOCUS_GAINED);
        // With focus gained at value 1, the empty text is replaced by "1" when focus is lost.
        run(new Runnable() {
            public void run() {
                editor.setText("");
            }
        });
        focus(editor, FocusEvent.FOCUS_LOST);
        assertEquals("1", editor.getText());
        shot(spinner.getRootPane(), "spinner");
    }

    /** A number typed with a leading zero is taken, and the shorter text keeps a caret inside it. */
    @Test
    public void spinBoxTakesANumberWithALeadingZero() throws Exception {
        // Starts at 1 with range 0 to 10.
        final Spinner spinner = shown(new Spinner(new NumericSpinnerModel(1, 0, 10, 1)), "spin zero");
        final JTextField editor = (JTextField) spinner.getEditor();
        run(new Runnable() {
            public void run() {
                // The KEY_RELEASED event for '5' makes the editor read "05" as 5 and rewrite the
                // text without the zero.
                editor.setText("05");
                editor.setCaretPosition(2);
                editor.dispatchEvent(new java.awt.event.KeyEvent(editor, java.awt.event.KeyEvent.KEY_RELEASED,
                        System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_5, '5'));
            }
        });
        assertEquals(5, spinner.getValue());
        assertEquals("5", editor.getText());
        // The caret was at 2 in "05"; the new text has length 1, so the caret ends at 1.
        assertEquals(1, editor.getCaretPosition());
    }

    /** Tells the field's focus listeners that the user moved the focus in or out. */
    static void focus(final Component c, final int id) throws Exception {
        run(new Runnable() {
            public void run() {
                // The listeners are called directly instead of through the focus manager, so the
                // result does not depend on which window actually holds focus.
                for (java.awt.event.FocusListener l : c.getFocusListeners()) {
                    if (id == FocusEvent.FOCUS_LOST) {
                        l.focusLost(new FocusEvent(c, id));
                    } else {
                        l.focusGained(new FocusEvent(c, id));
                    }
                }
            }
        });
    }
}
