package com.beldatra.iview.templates.extendedtable;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public class ColorTableCellEditor extends ColorTableCellRenderer implements TableCellEditor {

	/**
	 * The number of clicks needed to start editing.
	 */
	protected int clickCountToStart = 2;

	private JColorChooser colorChooser = null;

	private JDialog colorDialog = null;

	/**
	 * The listeners
	 */
	private EventListenerList listenerList = new EventListenerList();

	/**
	 * Only one ChangeEvent is needed per editor
	 */
	private ChangeEvent event = new ChangeEvent(this);

	/**
	 * Default color.
	 */
	private Color defaultColor = Color.white;

	/**
	 * Returns the component used to edit the cell and sets the color chooser
	 * to the cell's color.
	 * 
	 * @param table
	 *            the JTable that is asking the editor; can be null
	 * @param value
	 *            the value of the cell to be edited
	 * @param isSelected
	 *            true is the cell is to be rendered with the selection
	 *            highlighted; otherwise false
	 * @param row
	 *            the row index of the cell being edited
	 * @param column
	 *            the column index of the cell being edited
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The chooser and dialog are built lazily on first edit and then reused by later edits.
		if (null == colorChooser) {
			init();
		} // end of if ()

		// set the color of colorEditor to color of current cell
		colorChooser.setColor((Color) value);
		// Kept so getCellEditorValue has a value when the chooser was never built.
		defaultColor = (Color) value; // in case color hasn't been changed

		return getTableCellRendererComponent(table, value, isSelected, true, row, column);
	}

	/**
	 * Asks if a cell is ok to be edited; returns <code>true</code>. This
	 * shows the <code>JDialog</code> frame that displays the color chooser.
	 * 
	 * @param anEvent
	 *            an event object
	 * @return always <code>true</code>
	 */
	public boolean shouldSelectCell(EventObject anEvent) {

		// Showing the dialog is the only way editing begins; stopping or cancelling comes from its
		// buttons.
		if (null == colorDialog) {
			init();
		}

		colorDialog.setVisible(true);

		return true;
	}

	/**
	 * Cancels the cell editing. This hides the <code>JDialog</code> and
	 * thereby cancels cell editing.
	 */
	public void cancelCellEditing() {

		// Hiding the dialog fires no listener events; those are sent only by the dialog's buttons.
		if (null == colorDialog) {
			return;
		}

		colorDialog.setVisible(false);

	}

	/**
	 * Stops cell editing. This hidesh the <code>JDialog</code> and thereby
	 * stops cell editing.
	 * 
	 * @return <code>true</code>
	 */
	public boolean stopCellEditing() {

		// Always true, so the table never keeps editing after a stop request.
		if (null == colorDialog) {
			return true; // editing already stopped
		}

		colorDialog.setVisible(false);
		fireEditingStopped();

		return true;
	}

	/**
	 * Returns the color.
	 * 
	 * @return the color
	 */
	public Object getCellEditorValue() {
		// Before the first edit there is no chooser, so the fallback colour is returned.
		if (null == colorChooser) {
			return defaultColor;
		}

		return colorChooser.getColor();
	}

	/**
	 * Adds a listener to the list that's notified when the editor stops, or
	 * cancels editing.
	 * 
	 * @param cellEditorListener
	 *            the CellEditorListener
	 */
	public void addCellEditorListener(CellEditorListener cellEditorListener) {
		listenerList.add(CellEditorListener.class, cellEditorListener);
	}

	/**
	 * Removes a listener from the list that's notified
	 */
	public void removeCellEditorListener(CellEditorListener cellEditorListener) {
		listenerList.remove(CellEditorListener.class, cellEditorListener);
	}

	/**
	 * Notifies all registered listeners that editing has stopped.
	 */
	protected void fireEditingStopped() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			((CellEditorListener) listeners[i + 1]).editingStopped(event);
		}
	}

	/**
	 * Notifies all registered listeners that editing has been canceled.
	 */
	protected void fireEditingCanceled() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			((CellEditorListener) listeners[i + 1]).editingCanceled(event);
		}
	}

	/**
	 * Returns true if <code>anEvent</code> is <b>not</b> a
	 * <code>MouseEvent</code>. Otherwise, it returns true if the necessary
	 * number of clicks have occurred, and returns false otherwise.
	 * 
	 * @param anEvent
	 *            the event
	 * @return true if cell is ready for editing, false otherwise
	 * @see #setClickCountToStart
	 * @see #shouldSelectCell
	 */
	public boolean isCellEditable(EventObject anEvent) {
		// Keyboard and other non-mouse events start editing at once.
		if (anEvent instanceof MouseEvent) {
			return ((MouseEvent) anEvent).getClickCount() >= clickCountToStart;
		}
		return true;
	}

	/**
	 * Specifies the number of clicks needed to start editing.
	 * 
	 * @param count
	 *            an int specifying the number of clicks needed to start
	 *            editing
	 * @see #getClickCountToStart
	 */
	public void setClickCountToStart(int count) {
		clickCountToStart = count;
	}

	/**
	 * Returns the number of clicks needed to start editing.
	 * 
	 * @return the number of clicks needed to start editing
	 */
	public int getClickCountToStart() {
		return clickCountToStart;
	}

	/**
	 * The dialog is non-modal with no parent; its OK button fires editingStopped and its Cancel
	 * button fires editingCanceled to every listener.
	 */
	private void init() {

		colorChooser = new JColorChooser();
		// two buttons Ok and Cancel
		colorDialog = JColorChooser.createDialog(null, "Planet Color", false, colorChooser, new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				fireEditingStopped();
			} // end of actionPerformed ()
		}, new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				fireEditingCanceled();
			} // end of actionPerformed ()
		});
	}
}
