package com.beldatra.iview.templates.propertyform;

import com.beldatra.imap12.util.dateChooser.InmDateChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.GregorianCalendar;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * TimeEditor sample class.
 *
 */
public class TimeEditor extends InmDateChooser implements IEditorInterface
{
    /**
     * TimeEditor always edits and returns one fixed default time, whatever value the cell holds.
     */
    private static final long serialVersionUID = 1L;
	/**
     * Default time.
     *
     * */
    private static final GregorianCalendar DEFAULT_TIME = new GregorianCalendar(
            2003, 3, 5, 2, 23, 50);

    /**
     * Text field showing the time.
     * */
    private JTextField field;

    /**
     * Constructor.
     * */
    public TimeEditor()
    {
        field = new JTextField();
        field.setName("TimeEditor_field");
    }

    /**
     * Returns the editor component.
     * 
     * @param The value.
     * 
     * @return value.
     * */
    public JComponent getEditor(final Object value)
    {
        /**
         * Convert a Calendar Object Instance to a String
         * */
        String convertCalendarToStr = null;
        // The incoming value is ignored; the field always shows the fixed default time.
        convertCalendarToStr = getTimeEditor(DEFAULT_TIME);
        field.setText(convertCalendarToStr);
        return field;
    }

    /**
     * Binds the cell editor events to its parent model.
     * 
     * @param parent
     *            parent editor interface.
     * */
    public void setParentEditor(final PropertyFormCellEditor parent)
    {
        // Pressing Enter in the text field stops editing in the parent cell editor; each call adds
        // one more listener.
        field.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent ae)
            {
                parent.fireEditingStopped();
            }
        });
    }

    /**
     * Returns the cell editor value.
     * 
     * @return The cell editor value, here the default time.
     * */
    public Object getValue()
    {
        // The value returned is always the default time, not what the user typed in the field.
        return DEFAULT_TIME.getTime();
    }

} // class end
