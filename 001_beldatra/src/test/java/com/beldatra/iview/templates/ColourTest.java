/*
 * Drives the ColorChooser dialog and a ColorComboBox on the one frame made in setUp, using
 * SwingDriver helpers. showDialog blocks until the dialog closes, so it runs through async. The
 * test finds the dialog window by its title, clicks buttons by their text, edits fields on the EDT
 * and reads the result from the Future.
 */
package com.beldatra.iview.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.beldatra.testutil.SwingDriver.*;

import java.awt.Color;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import com.beldatra.iview.templates.colorchooser.ColorChooser;
import com.beldatra.iview.templates.colorchooser.picker.ColorComboBox;

/**
 * The colour chooser dialog and the colour combo box, used as a plugin form would.
 */
public class ColourTest
{
    private static JFrame frame;

    @BeforeClass
    public static void setUp() throws Exception
    {
        frame = mainFrame(500, 300);
    }

    /**
     * Keeps only the text components that are showing and editable, in the order that all finds
     * them. The tests take indexes 0, 1 and 2 as the red, green and blue fields.
     */
    private static List<JTextComponent> fields(Window w)
    {
        List<JTextComponent> out = new ArrayList<JTextComponent>();
        for (JTextComponent t : all(w, JTextComponent.class))
        {
            if (t.isShowing() && t.isEditable())
            {
                out.add(t);
            }
        }
        return out;
    }

    @Test
    public void choosesAColourByItsRgbValues() throws Exception
    {
        // The Future yields the chosen colour, or null when the dialog is cancelled.
        Future<Color> chosen = async(() -> ColorChooser.showDialog(frame, "Colour", Color.RED));
        Window w = window("Colour");
        // The RGB fields show only after this section is expanded, so fields is called after the
        // click.
        click(window("Colour"), "Define Custom Colors >>");
        List<JTextComponent> rgb = edt(() -> fields(w));
        assertEquals("255", rgb.get(0).getText());
        edt(() -> {
            // Green 128 on RED (255, 0, 0) should give 255, 128, 0.
            rgb.get(1).setText("128");
            return null;
        });
        click(window("Colour"), "OK");
        assertEquals(new Color(255, 128, 0), chosen.get());
    }

    @Test
    public void keepsAnOutOfRangeValueOutAndCancelGivesNothing() throws Exception
    {
        Future<Color> chosen = async(() -> ColorChooser.showDialog(frame, "Colour", Color.BLUE));
        Window w = window("Colour");
        click(window("Colour"), "Define Custom Colors >>");
        List<JTextComponent> rgb = edt(() -> fields(w));
        edt(() -> {
            // Clears the blue field, then inserts 300 through its Document.
            rgb.get(2).setText("");
            rgb.get(2).getDocument().insertString(0, "300", null);
            return null;
        });
        // Passes if the text ends up empty (read as 0) or at most 255.
        assertTrue(rgb.get(2).getText(), Integer.parseInt(rgb.get(2).getText().isEmpty() ? "0" : rgb.get(2).getText()) <= 255);
        click(window("Colour"), "Cancel");
        assertNull(chosen.get());
    }

    @Test
    public void comboBoxPicksASwatchAndTellsItsListeners() throws Exception
    {
        AtomicInteger events = new AtomicInteger();
        ColorComboBox combo = edt(() -> {
            ColorComboBox c = new ColorComboBox();
            c.setColor(Color.BLACK);
            c.addActionListener(e -> events.incrementAndGet());
            frame.getContentPane().add(c, java.awt.BorderLayout.NORTH);
            frame.validate();
            c.showPopup();
            return c;
        });
        // The combo UI's first accessible child is taken as its popup.
        JPopupMenu popup = edt(() -> (JPopupMenu) combo.getUI().getAccessibleChild(combo, 0));
        List<AbstractButton> swatches = all(popup, AbstractButton.class);
        edt(() -> {
            // Clicks the sixth swatch. The wait below only ends once the colour differs from
            // black, so that swatch must not be black.
            swatches.get(5).doClick();
            return null;
        });
        waitFor(() -> !Color.BLACK.equals(combo.getColor()));
        // Exactly one action event is expected for one pick.
        assertEquals(1, events.get());
        assertTrue(edt(() -> find(popup, AbstractButton.class, "Other Colors...")) != null);
    }
}
