package com.beldatra.iview.templates.extendedtable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class EditableRenderer extends DefaultTableCellRenderer {
	private static final long	serialVersionUID	= 1L;
	private ExtendedTable    eTable				= null;

	/**
	 * Renders the cell with colors that depend on whether it is selected,
	 * editable, not saved or invalid.
	 * 
	 * @param tbl
	 *           the JTable that is asking the renderer to draw
	 * @param val
	 *           the value of the cell to be rendered. It is up to the
	 *           specific renderer to interpret and draw the value. For
	 *           example, if value is the string "true", it could be
	 *           rendered as a string or it could be rendered as a check
	 *           box that is checked. null is a valid value
	 * @param isCellSelected
	 *           true is the cell is to be rendered with the selection
	 *           highlighted; otherwise false
	 * @param hasCellFocus
	 *           the foucs is onto current cell or not
	 * @param row
	 *           the row index of the cell being drawn. When drawing the
	 *           header, the value of row is -1
	 * @param col
	 *           the column index of the cell being drawn
	 * @return the component
	 */
	public Component getTableCellRendererComponent(
	                                               JTable tbl,
	                                               Object val,
	                                               boolean isCellSelected,
	                                               boolean hasCellFocus,
	                                               int row,
	                                               int col) {
		// Selection colours win over all the editable, not-saved and invalid colours.
		if (isCellSelected) {
			super.setForeground(tbl.getSelectionForeground());
			super.setBackground(tbl.getSelectionBackground());
		} // end of if ()

		else {
			if (tbl instanceof ExtendedTable) {
				eTable = (ExtendedTable) tbl;

				// Row is passed as given while the column is converted to the model index.
				if (eTable.getSortableTableModel().isCellEditable(row, tbl.convertColumnIndexToModel(col))) {
					setForeground(eTable.getEditableForeground());
					setBackground(
					              null == eTable.getEditableBackground() ?
					                                                     tbl.getBackground() :
					                                                     eTable.getEditableBackground());

					// not saved cell...

					if (eTable.getSortableTableModel().isCellNotSaved(row, tbl.convertColumnIndexToModel(col))) {
						setForeground(eTable.getNotSaveForeground());
						setBackground(
						              null == eTable.getNotSaveBackground() ?
						                                                     tbl.getBackground() :
						                                                     eTable.getNotSaveBackground());

					} // end of if ()
				} // end of if ()

				// not editable . invalided cell
				else if (!eTable.getSortableTableModel().isThisCellValided(row, tbl.convertColumnIndexToModel(col))) {
					setForeground(eTable.getInvalidedForeground());
					setBackground(
					              null == eTable.getInvalidedBackground() ?
					                                                       tbl.getBackground() :
					                                                       eTable.getInvalidedBackground());

				} // normal uneditable cell
				else {
					setForeground(eTable.getUneditableForeground());
					setBackground(
					              null == eTable.getUneditableBackground() ?
					                                                        tbl.getBackground() :
					                                                        eTable.getUneditableBackground());
				}
			} else {

			super.setForeground(tbl.getForeground());
			super.setBackground(tbl.getBackground());
			}
		} // end of else

		setFont(tbl.getFont());

		// The focus colours override every colour set above, but only when the cell is editable.
		if (hasCellFocus) {
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));

			if (tbl.isCellEditable(row, col)) {
				super.setForeground(UIManager.getColor("Table.focusCellForeground"));
				super.setBackground(UIManager.getColor("Table.focusCellBackground"));
			} // end of if ()
		} // end of if ()
		else {
			setBorder(noFocusBorder);
		} // end of else

		// Subclasses override setValue to format the value, so it must be called after all colours
		// are set.
		setValue(val);

		return this;
	}
}
