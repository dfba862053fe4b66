package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.CellEditor;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

import sun.swing.UIAction;

public class BeldatraTableUI extends BasicTableUI {

	/**
	 * Logger
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(BeldatraTableUI.class, "IVIEW");

	/**
	 * Create ui.
	 * @param component Component
	 * @return ComponentUI
	 */
	public static ComponentUI createUI(final JComponent component) {
		return new BeldatraTableUI();
	}

	/**
	 * Installs the specified UI delegate.
	 * @param component cmp.
	 */
	@Override
	public void installUI(final JComponent component) {
		// Clearing the cached action map before the base install makes BasicTableUI build a fresh
		// map, so the actions put into it below land in a map this class has just populated rather
		// than one shared from an earlier install.
		UIManager.getLookAndFeelDefaults().put("Table.actionMap", null);
		super.installUI(component);
	}

	/**
	 * Table keyboard action.
	 */
	@Override
	protected void installKeyboardActions() {
		try {
		    super.installKeyboardActions();
		    InputMap inMap = (InputMap) UIManager.get("Table.ancestorInputMap");
			ActionMap map = (ActionMap) UIManager.get("Table.actionMap");
			if (null != map) {
				// Tab and Shift+Tab are rebound here; dx of 1 or -1 steps one column forward or
				// back, and dy is left at 0 because nextFocusCell only uses the horizontal delta.
				map.put("selectNextColumnCell", new TableAction("selectNextColumnCell", 1, 0));
				// In Tablecontext menu triggering using keyboard
				inMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_CONTEXT_MENU, 0), "ContextMenukey");
				inMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, KeyEvent.SHIFT_DOWN_MASK), "ContextMenukey");
				map.put("ContextMenukey", ContextMenuKeyAction.getInstance());
				map.put("selectPreviousColumnCell", new TableAction("selectPreviousColumnCell", -1, 0));
				map.put("startEditing", new TableAction("startEditing"));
			}
		} catch (Exception exception) {
			// Any failure while installing is turned into a single error log line; the table is
			// left with whatever bindings the base class managed to install.
			try {
				throw new ImapClientException(exception.getMessage());
			} catch (ImapClientException imapClientException) {
				LOGGER.error("Exception ocurred while installing keyboard action.");
			}
		}
	}

	/**
	 * Action bound to the context menu key; does nothing itself.
	 *
	 */
	private static class ContextMenuKeyAction extends AbstractAction {
		
		
		private static final long serialVersionUID = 1L;
		
		 private static ContextMenuKeyAction instance = null;

		/**
		 * Lazily creates one shared instance; the method is synchronized so concurrent callers
		 * still get the same object.
		 */
		public static synchronized ContextMenuKeyAction getInstance() {
	        if (instance == null) {
	        	instance = new ContextMenuKeyAction();
	        }
	        return instance;
	    }
		 
		@Override
		public void actionPerformed(ActionEvent event) {
			
		}
	}

	/**
	 * Class to implement actions for the tables. The actions that move the lead cell take optional delta parameters
	 * giving the direction of the move.
	 *
	 */
	private static class TableAction extends UIAction {

		/**
		 * Next_column_cell.
		 */
		private static final String NEXT_COLUMN_CELL = "selectNextColumnCell";
		/**
		 * Previous_column_cell.
		 */
		private static final String PREVIOUS_COLUMN_CELL = "selectPreviousColumnCell";
		/**
		 * start_editing.
		 */
		private static final String START_EDITING = "startEditing";
		/**
		 * Key_horizontal_value.
		 */
		protected int dx = 0;
		/**
		 * Key_vertical_value.
		 */
		protected int dy = 0;
		/**
		 * LeadRow.
		 */
		protected int leadRow = 0;
		/**
		 * LeadColumn.
		 */
		protected int leadColumn = 0;

		/**
		 * Creates a TableAction with the specified name.
		 * @param name String
		 */
		TableAction(final String name) {
			super(name);
		}

		/**
		 * Table action.
		 * @param name String
		 * @param delta1 int
		 * @param delta2 int
		 */
		TableAction(final String name, final int delta1, final int delta2) {
			super(name);
			dx = delta1;
			dy = delta2;
		}

		/**
		 * Moves the lead cell within the selected range.
		 * @param jTable JTable
		 * @param keyHorValue Key_horizontal_value
		 * @param keyVerValue Key_vertical_value
		 * @param listSelectionModel row ListSelectionModel
		 * @param selectionModel column ListSelectionModel
		 * @return true if the lead moved inside the current selection
		 */
		private boolean moveWithinSelectedRange(final JTable jTable, final int keyHorValue, final int keyVerValue,
				final ListSelectionModel listSelectionModel,
				final ListSelectionModel selectionModel) {
			// maximum column of the range
			int availableHeight = 0;
			// minimum column of the range
			int trackwidth = 0;
			// minimum row of the range
			int verticalValue = 0;
			// maximum row of the range
			int horizontalValue = 0;
			// number of selected cells
			int totCount = 0;
			// Row selection supported
			boolean rs = jTable.getRowSelectionAllowed();
			// Column selection supported
			boolean cs = jTable.getColumnSelectionAllowed();
			// Cell selection
			if (rs && cs) {
				// With cell selection the range is the rectangle of selected rows by selected
				// columns, so for example 3 rows by 2 columns gives a count of 6.
				totCount = jTable.getSelectedRowCount() * jTable.getSelectedColumnCount();
				trackwidth = selectionModel.getMinSelectionIndex();
				availableHeight = selectionModel.getMaxSelectionIndex();
				verticalValue = listSelectionModel.getMinSelectionIndex();
				horizontalValue = listSelectionModel.getMaxSelectionIndex();
			// Cell selection only column
			} else if (cs) {
				totCount = jTable.getSelectedColumnCount();
				trackwidth = selectionModel.getMinSelectionIndex();
				availableHeight = selectionModel.getMaxSelectionIndex();
				verticalValue = 0;
				horizontalValue = jTable.getRowCount() - 1;
			// Cell selection only row
			} else if (rs) {
				totCount = jTable.getSelectedRowCount();
				trackwidth = 0;
				availableHeight = jTable.getColumnCount() - 1;
				verticalValue = listSelectionModel.getMinSelectionIndex();
				horizontalValue = listSelectionModel.getMaxSelectionIndex();
			}

			boolean isChangeSelection = false;
			// With nothing selected, or only the lead cell itself selected, the walk covers the
			// whole table and the selection is replaced rather than moved within.
			if ((0 == totCount) || ((1 == totCount) && jTable.isCellSelected(leadRow, leadColumn))) {
				isChangeSelection = false;

				// Use the whole table as the range.
				availableHeight = jTable.getColumnCount() - 1;
				horizontalValue = jTable.getRowCount() - 1;
				// Math.min with 0 keeps the lower bound at 0 for a non-empty table and lets it
				// drop to -1 when there are no rows or columns.
				trackwidth = Math.min(0, availableHeight);
				verticalValue = Math.min(0, horizontalValue);
			} else {
				isChangeSelection = true;
			}
			// Moving forward with no lead row starts one column before the first column of the
			// range's first row, so the first step lands on column 0 of that row.
			if ((keyHorValue == 1) && (leadRow == -1)) {
				leadRow = verticalValue;
				leadColumn = -1;
			}
			// Keep the lead row next to the range.
			leadRow = Math.min(Math.max(leadRow, verticalValue - 1), horizontalValue + 1);
			// Keep the lead column next to the range.
			leadColumn = Math.min(Math.max(leadColumn, trackwidth - 1), availableHeight + 1);

			// In within-selection mode this keeps stepping until it reaches a selected cell, so a
			// range with gaps skips the unselected cells. The loop only ends if some cell in the
			// range is selected.
			do {
				nextFocusCell(keyHorValue, trackwidth, availableHeight, keyVerValue, verticalValue, horizontalValue);
			} while (isChangeSelection && (!jTable.isCellSelected(leadRow, leadColumn)));
			return isChangeSelection;
		}

		/**
		 * Get next focus cell.
		 * @param keyHorValue Key_horizontal_value
		 * @param trackwidth int
		 * @param availableHeight int
		 * @param keyVerValue Key_vertical_value
		 * @param verticalValue int
		 * @param horizontalValue int
		 */
		private void nextFocusCell(final int keyHorValue, final int trackwidth, final int availableHeight, final int keyVerValue, final int verticalValue,
				final int horizontalValue) {
			// Stepping past the last column wraps to the first column of the next row, and past
			// the last row back to the first; moving backward mirrors this. With columns 0..2 and
			// rows 0..1, a step from (1,2) goes to (0,0).
			if (keyHorValue != 0) {
				leadColumn += keyHorValue;
				if (leadColumn > availableHeight) {
					leadColumn = trackwidth;
					leadRow++;
					if (leadRow > horizontalValue) {
						leadRow = verticalValue;
					}
				} else if (leadColumn < trackwidth) {
					leadColumn = availableHeight;
					leadRow--;
					if (leadRow < verticalValue) {
						leadRow = horizontalValue;
					}
				}
			}
		}

		/**
		 * Checks the table row and column.
		 * @param action ActionEvent
		 */
		@Override
		public void actionPerformed(final ActionEvent action) {
			
			String key = getName();
			JTable jTable = (JTable) (action.getSource());
			int rowCount = jTable.getRowCount();
			// get row selection model
			ListSelectionModel rowSelModule = jTable.getSelectionModel();
			// lead row.
			leadRow = getAdjustedLead(jTable, true, rowSelModule);

			// get column selection model.
			 ListSelectionModel cowSelModule = jTable.getColumnModel().getSelectionModel();
			// lead column.
			leadColumn = getAdjustedLead(jTable, false, cowSelModule);		
			
            // get next or previous column.
            boolean checkKeyEqualsNextOrPrevCol = NEXT_COLUMN_CELL.equals(key) || PREVIOUS_COLUMN_CELL.equals(key);
            if (checkKeyEqualsNextOrPrevCol) {
            	// check the table is editing state.
                boolean checkTableEditing = jTable.isEditing() && !jTable.getCellEditor().stopCellEditing();
                if (checkTableEditing) {
                    return;
                }
               // Add table row count and cell lead row,lead column.
                boolean checkRowCountAndLeadRowAndCol = rowCount == 0 || (leadColumn != -1 && leadRow != -1);
                if (checkRowCountAndLeadRowAndCol) {
                	// checking the key
                	checkKeyAndTransferFocus(key, jTable);
                } else {
                    if (moveWithinSelectedRange(jTable, dx, dy, rowSelModule, cowSelModule)) {
                        // Re-adding or removing the lead index with its current state leaves the
                        // selection unchanged but moves the model's lead to the new cell.
                        if (rowSelModule.isSelectedIndex(leadRow)) {
                            rowSelModule.addSelectionInterval(leadRow, leadRow);
                        } else {
                            rowSelModule.removeSelectionInterval(leadRow, leadRow);
                        }
                        if (cowSelModule.isSelectedIndex(leadColumn)) {
                            cowSelModule.addSelectionInterval(leadColumn, leadColumn);
                        } else {
                            cowSelModule.removeSelectionInterval(leadColumn, leadColumn);
                        }
                      //Add selected position in get cell rect
                        Rectangle tableCellRect = jTable.getCellRect(leadRow, leadColumn, false);
                        if (tableCellRect != null) {
                        	// scroll to the lead cell.
                            jTable.scrollRectToVisible(tableCellRect);
                        }
                    } else {
                        jTable.changeSelection(leadRow, leadColumn, false, false);
                    }
                }
            } else if (START_EDITING.equals(key)) {
                // When the table lacks focus, this key only stops any open edit and takes focus
                // back; a later press starts editing.
                if (!jTable.hasFocus()) {
                    CellEditor cellEditor = jTable.getCellEditor();
                    boolean checkCellEditorAndStopCellEditing = cellEditor != null && !cellEditor.stopCellEditing();
                    if (checkCellEditorAndStopCellEditing) {
                        return;
                    }
                    jTable.requestFocus();
                    return;
                }
                // Editing begins at the lead cell. If editCellAt refuses, there is no editor
                // component and the focus step below does nothing.
                jTable.editCellAt(leadRow, leadColumn, action);
                Component editorComp = jTable.getEditorComponent();
              //Check the editor component
                checkEditorCompAndSetRequestFocus(editorComp);                
            }
		}

		/**
		 * Checking key and set request focus.
		 * @param key String
		 * @param table JTable
		 */
		private void checkKeyAndTransferFocus(final String key, final JTable table) {
		    // check the key and request focus.
			if (NEXT_COLUMN_CELL.equals(key)) {
			    // transffer the focus
				table.transferFocus();
			} else if (PREVIOUS_COLUMN_CELL.equals(key)) {
				table.transferFocusBackward();
			}
		}

		/**
		 * Set focus component.
		 * @param editorComp Component
		 */
		private void checkEditorCompAndSetRequestFocus(final Component editorComp) {
            if (editorComp != null) {
            	// check object
                if (editorComp instanceof JPanel) {
                    // For a panel editor, focus goes to the first enabled, focusable child rather
                    // than to the panel itself.
                    Component nextFocus = getNextFocasableComponent((JPanel) editorComp);
                    if (null != nextFocus && !nextFocus.hasFocus() && nextFocus.isFocusable()) {
                        nextFocus.requestFocus();
                    } else {
                        editorComp.requestFocus();
                    }
                } else {
                    editorComp.requestFocus();
                }
            }
        }

		/**
		 * Get next focus focusable component.
		 * @param container JTable Panel
		 * @return component first reference
		 */
		private Component getNextFocasableComponent(final Container container) {
            // These component types count as focus targets in their own right, so their children
            // are not searched.
            if ((container instanceof JComboBox) || (container instanceof JCheckBox) || (container instanceof JTextField) || (container instanceof JList)) {
                return container;
            }
            Component[] components = container.getComponents();
            if (null != components && components.length != 0) {
                for (Component comp : components) {
                    if (comp instanceof Container) {
                        Component next = getNextFocasableComponent((Container) comp);
                        if (null != next && next.isEnabled() && next.isFocusable() && !(next instanceof JLabel)) {
                            // The nested match itself is returned, not the direct child that
                            // contains it, so focus does not land on a wrapping container.
                            return next;
                        }
                    }
                }
                return null;
            }
            // A container with no children is returned as its own focus candidate, but one whose
            // children all fail the test yields null.
            return container;
        }

		/**
		 * Disables column cell navigation for file list tables.
		 * @param sender Object
		 * @return boolean
		 */
		public boolean isEnabled(final Object sender) {
			String key = getName();
			// Tables flagged as file lists disable Tab and Shift+Tab cell navigation, so those
			// keys fall through to normal focus handling.
			if ((sender instanceof JTable) && Boolean.TRUE.equals(((JTable) sender).getClientProperty("Table.isFileList"))) {
			    // check file list
				if (NEXT_COLUMN_CELL.equals(key) || PREVIOUS_COLUMN_CELL.equals(key)) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Return the adjusted lead row index or column index, depending on the value of <code>isRow</code>, or -1 if it is out of range.
		 * @param jTable JTable
		 * @param isRow boolean
		 * @param listSelectionModel ListSelectionModel
		 * @return  index or -1
		 */
		private static int getAdjustedLead(final JTable jTable, final boolean isRow, final ListSelectionModel listSelectionModel) {
			int idx = listSelectionModel.getLeadSelectionIndex();
			int compare = isRow ? jTable.getRowCount() : jTable.getColumnCount();
			// A lead at or past the row or column count, which can remain after rows or columns
			// are removed, is reported as -1.
			return (idx < compare) ? idx : -1;
		}
	}

	@Override
	protected MouseInputListener createMouseInputListener() {
	    return new TableMouseInputHandler();
	}

	/**
	 * MouseInputHandler.
	 *
	 */
	public class TableMouseInputHandler implements MouseInputListener {

		/**
		 * Dispatch component.
		 */
		private Component dispatchComponent = null;

		/**
		 * Selected on press.
		 */
		private boolean selectedOnPress = false;

		/**
		 * Check whether the mouse event should be ignored.
		 * @param me MouseEvent
		 * @return boolean
		 */
		private boolean shouldIgnore(final MouseEvent me) {
			// Only unconsumed left-button events on an enabled table are handled.
			return !SwingUtilities.isLeftMouseButton(me) || !table.isEnabled() || me.isConsumed();
		}

		/**
		 * Set the dispatch component.
		 * @param event MouseEvent
		 */
		private void setDispatchComponent(final MouseEvent event) {
			Component editingComp = table.getEditorComponent();
			Point p2 = SwingUtilities.convertPoint(table, event.getPoint(), editingComp);
			// Finds the innermost component of the editor under the mouse, so pressed, released
			// and dragged events can be passed on to it.
			dispatchComponent = SwingUtilities.getDeepestComponentAt(editingComp, p2.x, p2.y);
		}

		/**
		 * Set the adjusting state of the row and column selection models.
		 * @param adjust boolean
		 */
		private void setValueIsAdjusting(final boolean adjust) {
			table.getColumnModel().getSelectionModel().setValueIsAdjusting(adjust);
			table.getSelectionModel().setValueIsAdjusting(adjust);
		}

		/**
		 * Repost the editing.
		 * @param e MouseEvent
		 * @return true if the event was dispatched.
		 */
		private boolean repostEvent(final MouseEvent e) {
		    // check component
		    if ((dispatchComponent != null) && (false != table.isEditing())) {
		        // Events are forwarded only while an edit is open, with coordinates converted into
		        // the target component's space.
		        MouseEvent me2 = SwingUtilities.convertMouseEvent(table, e, dispatchComponent);
		        dispatchComponent.dispatchEvent(me2);
		        return true;
		    }
		    return false;
		}

		/** 
		 * Called when the left, center or right button of a multi-button
		 * mouse is clicked on this component.This event will occur after a
		 * mouse button press, and the same mouse button being
		 * release on this component within the double click interval.
		 * @param e MouseEvent
		 */
		@Override
		public void mouseClicked(final MouseEvent e) {
		}

		/** 
		 * Called if the user presses the left, center or right button of a
		 * multi-button mouse on this component. The event destination is the
		 * component which has been pressed. If the left mouse button is pressed
		 * request the focus for the j component,check cell selection.
		 * @param me MouseEvent
		 */
		@Override
		public void mousePressed(final MouseEvent me) {
			if (me.isConsumed()) {
			    // A press consumed elsewhere leaves selection to the release, which then calls
			    // adjustFocusAndSelection itself.
			    selectedOnPress = false;
			    return;
			}
			selectedOnPress = true;
			adjustFocusAndSelection(me);
		}

		/**
		 * Update the jtable selected and focus.
		 * @param me MouseEvent
		 */
		void adjustFocusAndSelection(final MouseEvent me) {
		    // Check mouse button
		    if (shouldIgnore(me)) {
		        return;
		    }
		    Point point = me.getPoint();
		    int row = table.rowAtPoint(point);
		    int col = table.columnAtPoint(point);
		    if ((col == -1) || (row == -1)) {
			    // no cell at the point
				return;
			}
			if (table.editCellAt(row, col, me)) {
				setDispatchComponent(me);
				repostEvent(me);
				// cellside check box editing.
				if ((dispatchComponent != null) && (dispatchComponent instanceof JCheckBox)) {
					table.requestFocus();
				}
			} else {
				if (table.isRequestFocusEnabled()) {
					table.requestFocus();
				}
			}
			// set changeSelection.
			CellEditor editor = table.getCellEditor();
			if (editor == null || editor.shouldSelectCell(me)) {
				// check ID.
			    boolean adjusting = me.getID() == MouseEvent.MOUSE_PRESSED;
				setValueIsAdjusting(adjusting);
				table.getSelectedRow();
				// Shift-click with nothing selected would extend from an anchor that does not
				// exist, so it is treated as a plain or control click.
				if (me.isShiftDown() && table.getSelectedRow() == -1 && table.getSelectedColumn() == -1) { // shift key occurrs
					table.changeSelection(row, col, me.isControlDown(), false);
				} else {
					table.changeSelection(row, col, me.isControlDown(), me.isShiftDown());
				}
			}
		}

		/**Called if the user releases the left, center or right button of a
		 * multi-button mouse on this component.
		 * @param me MouseEvent
		 */
		@Override
		public void mouseReleased(final MouseEvent me) {
		    if (selectedOnPress) {
		        // check the mouse button
		        if (shouldIgnore(me)) {
		            return;
		        }
				repostEvent(me);
				// Releasing ends forwarding for this gesture; the next press picks a new target.
				dispatchComponent = null;
				setValueIsAdjusting(false);
			} else {
			    adjustFocusAndSelection(me);
			}
		}

		/**
		 * 
		 * Called when the mouse enters this component. The event destination is
		 * the component entered.
		 * @param e MouseEvent
		 */
		@Override
		public void mouseEntered(final MouseEvent e) {
		}

		/**
		 * Called when the mouse exits this component. The event destination is
		 * the component exited.
		 * @param e MouseEvent
		 */
		@Override
		public void mouseExited(final MouseEvent e) {
		}

		/**
		 * Is invoked when the mouse button has been moved on a component (with no
		 *  buttons no down).
		 * @param e MouseEvent
		 */
		@Override
		public void mouseMoved(final MouseEvent e) {
		}

		/**
		 * Is invoked when a mouse button is pressed on a component and then
		 * dragged. Mouse drag events will continue to be delivered to the
		 * component where the first originated until the mouse button is released
		 * (regardless of whether the mouse position is within the bounds of the
		 * component).
		 * @param me MouseEvent
		*/
		@Override
		public void mouseDragged(final MouseEvent me) {
		    if (shouldIgnore(me)) {
		        return;
		    }
		    mouseDraggedImpl(me);
		}

		/**
		 * Changeablelistselectionmodel.
		 * @param listSelectionModel ListSelectionModel
		 * @param anchor int
		 * @param isChecked boolean
		 * @param lead int
		 */
		private void changeListSelectionModel(final ListSelectionModel listSelectionModel, final int anchor, final boolean isChecked, final int lead) {
			if (isChecked) {
				listSelectionModel.addSelectionInterval(anchor, lead);
			} else {
				listSelectionModel.removeSelectionInterval(anchor, lead);
			}
		}

		/**
		 * Mouse dragged implementation.
		 * @param event MouseEvent
		 */
		protected void mouseDraggedImpl(final MouseEvent event) {
			repostEvent(event);
			// check the editor
			if (table.isEditing()) {
				return;
			}
			Point point = event.getPoint();
			// check the point
			int row = table.rowAtPoint(point);
			int column = table.columnAtPoint(point);
			if ((-1 == column) || (-1 == row)) {
				return;
			}
			// check the key
			if (event.isControlDown()) {
				// column select model
				ListSelectionModel tableColumnModel = table.getColumnModel().getSelectionModel();
				ListSelectionModel tableRowModel = table.getSelectionModel();
				int columnModelAnchorSelectionIndex = tableColumnModel.getAnchorSelectionIndex();
				int rowModelAnchorSelectionIndex = tableRowModel.getAnchorSelectionIndex();
				boolean isSelected = true;
				//check select row and column
				if ((rowModelAnchorSelectionIndex == -1) || (rowModelAnchorSelectionIndex >= table.getRowCount())) {
					// add row
					rowModelAnchorSelectionIndex = 0;
					isSelected = false;
				}
				if ((columnModelAnchorSelectionIndex == -1) || (columnModelAnchorSelectionIndex >= table.getColumnCount())) {
					// add column
					columnModelAnchorSelectionIndex = 0;
					isSelected = false;
				}
				// A Ctrl-drag adds the span from the anchor to the mouse if the anchor cell is
				// selected, and removes that span otherwise.
				isSelected = isSelected && table.isCellSelected(rowModelAnchorSelectionIndex, columnModelAnchorSelectionIndex);
				// Add column and row selection
				changeListSelectionModel(tableColumnModel, columnModelAnchorSelectionIndex, isSelected, column);
				changeListSelectionModel(tableRowModel, rowModelAnchorSelectionIndex, isSelected, row);
				// check auyo srcolls in tables
				if (table.getAutoscrolls()) {
					Rectangle cellRect = table.getCellRect(row, column, false);
					if (cellRect != null) {
						// add cell selected area
						table.scrollRectToVisible(cellRect);
					}
				}
			} else {
				// update selection
				table.changeSelection(row, column, false, true);
			}
		}
	}
}
