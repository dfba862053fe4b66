/*
 * Table cell editor that edits numbers in an InmDoubleTextField. The cell value's string form is
 * loaded into the field, and the field's getValue result is handed back as the edited value. One
 * field instance serves every cell and is returned each time an editor component is requested.
 */
package com.beldatra.imap12.util;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class InmDoubleCellEditor extends InmCellEditor implements
        TableCellEditor
{
    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            InmDoubleCellEditor.class, "IVIEW");

    private InmDoubleTextField doubleText;

    public InmDoubleCellEditor()
    {
        doubleText = new InmDoubleTextField();
        doubleText.setName("InmDoubleCellEditor_doubleText");
    }

    public void setRange( double min, double max )
    {
        // Equal bounds are accepted, pinning the value to a single number.
        if ( min > max )
        {
            throw new IllegalArgumentException("min > max");
        }
        doubleText.setRange( min, max );
        // Check for default value, if it is outside new min-max range
        // bring it inside by modifying value in editor box
        if ( doubleText.getText().length() > 0 )
        {
            try
            {
                // Example: text "15" with range 0 to 10 becomes "10.0", the Double.toString form
                // of max; text that does not parse is only logged at trace level and left as it
                // is.
                double value = CommonUtil.parseDouble( doubleText.getText() );
		        if ( value < min )
		        {
		            doubleText.setText( Double.toString( min ) );
		        }
		        else if ( value > max )
		        {
		            doubleText.setText( Double.toString( max ) );
		        }
            }
            catch (NumberFormatException ex)
            {
            	LOGGER.trace(ex.getMessage(), ex);
            }
            
        }
    }

    /**
     * Unlike the no-argument constructor, this one sets no component name on the field.
     */
    public InmDoubleCellEditor(double min, double max, int nMaxFraction)
    {
        doubleText = new InmDoubleTextField( min, max, nMaxFraction );
    }

    @Override
    public Component getTableCellEditorComponent (
        JTable table, Object value, boolean isSelected, int row, int column )
    {
        if (value != null)
        {
            doubleText.setText(value.toString());
        }
        else
        {
            // A null cell value clears the field instead of showing the text "null".
            doubleText.setText(null);
        }
        return doubleText;
    }

    @Override
    public Object getCellEditorValue()
    {
        return doubleText.getValue();
    }

    public void setCellEditorValue(Object value)
    {
        if (value != null)
        {
            doubleText.setText(value.toString());
        }
        else
        {
            doubleText.setText(null);
        }
    }
}
