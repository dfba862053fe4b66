package com.beldatra.imap12.util.dateChooser;

import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

/**
 * DayTable is the day table of the date chooser dialog.
 * It supports keyboard navigation between the different cells of the table
 * by changing the default handling of the TAB and ARROW keys.
 * DayTable overrides the isCellEditable method to disable the cell editable functionality of the JTable.
 * 
 * @audience General
 */

class DayTable extends JTable { 
	private static final long serialVersionUID = 1L;
	
	/**
	 * @hidden
	 * member variables.
	 */
	InmDateChooserDlg dlg = null;
	private boolean isDateChooserDlg = false;

	/*
	 * The constructor
	 * @param model
	 * 				The chooseDayTableModel now.
	 * @param dlg
	 * 				The InmDateChooserDlg instance.
	 * @param isDateChooserDlg
	 * 				Flag that indicates whether dialog is of type InmDateChooserDlg or not.
	 * 					
	 */
	DayTable(TableModel model, InmDateChooserDlg dlg, boolean isDateChooserDlg){
		super(model);
		this.dlg = dlg;
		this.isDateChooserDlg = isDateChooserDlg;
	}

	/**
	 * Overrides the isCellEditable method to disable the cell editable functionality of the JTable.
	 * 
	 * @return This method returns false.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int vColIndex) {
	  // No cell can be edited, so a click or key press only moves the selection.
	  return false;
	}
	
	/**
	 * Process the table by modifying default key board binding functionality
	 * such as Tab and arrow keys.
	 * 
	 * @param stroke
	 *            KeyStroke
	 * @param evt
	 *            KeyEvent
	 * @param condition
	 *            condition like Key_Pressed etc.
	 * @param pressed
	 *            boolean whether pressed or released.
	 * 
	 * @return Return the boolean value.
	 * 
	 * @see javax.swing.JTable#processKeyBinding(KeyStroke, KeyEvent, int, boolean)
	 */
	 @Override
	 protected boolean processKeyBinding(KeyStroke stroke, KeyEvent evt,
		int condition, boolean pressed){
		// Returning true consumes the key, so JTable's own arrow and TAB handling never runs for
		// these keys.
		if((evt.getKeyCode() == KeyEvent.VK_RIGHT ) && pressed){
			//set the selection to the next cell in the day table.
			focusNextCell();
			return true;
		}//end if
		if((evt.getKeyCode() == KeyEvent.VK_LEFT ) && pressed){
			//set the selection to the previous cell in the day table.
			focusPreviousCell();
			return true;
		}//end if
		if((evt.getKeyCode() == KeyEvent.VK_TAB ) && !evt.isShiftDown() && pressed){
			//set the process which will be carried on when TAB keyevent happen. 
            processTabKeyEvent();
			return true;
		}//end if
		if((evt.getKeyCode() == KeyEvent.VK_TAB ) && evt.isShiftDown() && pressed){
			//set the process which will be carried on when shift+TAB keyevent happen. 
			processShiftTabKeyEvent();
			return true;
		}//end if
		// All other keys keep the default JTable binding.
		return super.processKeyBinding(stroke, evt, condition, pressed);
	 } //end method

	 /**
	  * This method status the process which will be carried on when shift+TAB keyevent happen. 
	  * 
	  */
	 private void processShiftTabKeyEvent(){
		// Outside date chooser mode, Shift+TAB moves focus out of the table.
		if(isDateChooserDlg){
			int row = getSelectedRow();
			int col = getSelectedColumn();
			/*If shift+tab event happens, moves the cursor to the previous cell.
			 * At day table cell(0,0), the focus moves to the time field.
			*/
			if(col == 0 && row == 0){
				// At the top-left cell, focus goes back to the time field.
				dlg.timeTextField.requestFocusInWindow();
			}else{
				focusPreviousCell();
			}
		}else
			transferFocusBackward();
	 }//end of the method

	 
	 /**
	  * This method status the process which will be carried on when TAB keyevent happen. 
	  * 
	  */
	 private void processTabKeyEvent(){
		if(isDateChooserDlg){
			/*When the cursor is at the last cell in the day table, 
			 * if TAB event happens, it moves the focus to the ‘OK’ button. */
		    int col = getSelectedColumn();
			int row = getSelectedRow();
			// At the bottom-right cell, focus moves to the confirm button.
			if(col == getColumnCount()-1 && row == getRowCount()-1){
				dlg.confirmButton.requestFocus(true);
			}else{
				focusNextCell();
			}
		}else
			dlg.confirmButton.requestFocus(true);
	 }//end method


	 /**
	 * This method sets the focus to the next cell and makes the row-selection, column-selection and focus of the cell as specified.
	 */
	private void focusNextCell() {
		int row = getSelectedRow();
		int col = getSelectedColumn();
		// At the end of a row the selection moves to column 0 of the next row, and from the last
		// row it wraps to row 0. For example, in a 6x7 table, (5,6) goes to (0,0).
		if (col >= getColumnCount() - 1) {
			if (row == getRowCount() - 1) {
				row = 0;
			} else {
				row++;
			}
			addRowSelectionInterval(row, row);
			addColumnSelectionInterval(0, 0);
		} else {
			addRowSelectionInterval(row, row);
			addColumnSelectionInterval(col + 1, col + 1);
		}
	}
	
	/**
	 * This method sets the focus to the previous cell and makes the 
	 * row-selection, column-selection and focus of the cell as specified.
	 * 
	 */
	private void focusPreviousCell() {
		
		int selectedRow = getSelectedRow();
		
		int selectedColumn = getSelectedColumn();
		
		// From the first cell of the day table, the selection wraps to the last cell.
		if (selectedColumn <= 0) {
			if (selectedRow == 0) {
				selectedRow = getRowCount() - 1;
				selectedColumn = getColumnCount() - 1;
			} else {
				selectedRow = selectedRow - 1;
				selectedColumn = getColumnCount() - 1;
			}
			addRowSelectionInterval(selectedRow, selectedRow);
			addColumnSelectionInterval(selectedColumn, selectedColumn);
		} else {
			
			addRowSelectionInterval(selectedRow, selectedRow);
				
			addColumnSelectionInterval(selectedColumn - 1, selectedColumn - 1);
		}
	}
}
