/*
 * Table cell editor for integer cells that edits through an InmIntegerTextField.
 * getTableCellEditorComponent loads the cell value into the field as text, and getCellEditorValue
 * returns the field's parsed value. setRange passes the bounds to the field and moves any text
 * already in it to the nearest bound.
 */
package com.beldatra.imap12.util;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class InmIntegerCellEditor extends InmCellEditor implements TableCellEditor {
	/**
	 * @serial
	 */
	private static final long serialVersionUID = 1L;

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			InmIntegerCellEditor.class, "IVIEW");

	protected int clickCountToStart = 2;

	private InmIntegerTextField integerText;

	public InmIntegerCellEditor(int min, int max) {
		integerText = new InmIntegerTextField(min, max);
		integerText.setName("InmIntegerCellEditor_integerText");
	}

	public InmIntegerCellEditor(int min) {
		integerText = new InmIntegerTextField(min);
		integerText.setName("InmIntegerCellEditor_integerText");
	}

	public InmIntegerCellEditor() {
		integerText = new InmIntegerTextField();
		integerText.setName("InmIntegerCellEditor_integerText");
	}

	/**
	 * Reuses the given field, which must not be null, and renames it like the fields built by the
	 * other constructors.
	 */
	public InmIntegerCellEditor(InmIntegerTextField iTextField) {
		if (iTextField == null)
			throw new IllegalArgumentException("iTextField can not be null");

		integerText = iTextField;
		integerText.setName("InmIntegerCellEditor_integerText");
	}
	
	// sets the range and clamps the current text into it
	public void setRange(int min, int max) {
		if (min > max)
			throw new IllegalArgumentException("min > max");
		// Example: with a range of 0 to 10, existing text "15" becomes "10". Text that is not an
		// integer is left as it is and only logged.
		integerText.setRange(min, max);
		if (integerText.getText().length() > 0) {
			try {
				int value = Integer.parseInt(integerText.getText());
				if (value < min)
					integerText.setText(Integer.toString(min));
				else if (value > max)
					integerText.setText(Integer.toString(max));
			} catch (NumberFormatException ex) {
				LOGGER.trace(ex.getMessage(), ex);
			}
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// The value's toString is parsed with Integer.valueOf, so a cell value that is not an
		// integer throws NumberFormatException. A null value clears the field.
		if (value != null) {
			Integer info = null;

			info = Integer.valueOf(value.toString());

			integerText.setText(info.toString());
		} else
			integerText.setText("");

		return integerText;
	}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellEditor#getCellEditorValue()
		 */
	public Object getCellEditorValue() {
		// Returns whatever the field's getValue yields for its current text.
		return integerText.getValue();
	}

	/**
	 * Uses the same conversion as getTableCellEditorComponent, without needing a table.
	 */
	public void setCellEditorValue(Object value) {
		if (value != null) {
			Integer info = Integer.valueOf(value.toString());

			integerText.setText(info.toString());
		} else
			integerText.setText("");
	} 
}
