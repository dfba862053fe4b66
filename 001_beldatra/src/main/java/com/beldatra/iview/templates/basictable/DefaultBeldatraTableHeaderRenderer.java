package com.beldatra.iview.templates.basictable;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer of {@link BasicTable}: paints the header with the given default renderer and
 * marks the header cell that has the keyboard focus with the focus cell border.
 */
public class DefaultBeldatraTableHeaderRenderer implements TableCellRenderer {

	private final TableCellRenderer delegate;

	/**
	 * @param delegate the renderer that paints the header cells
	 */
	public DefaultBeldatraTableHeaderRenderer(TableCellRenderer delegate) {
		this.delegate = delegate;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		final Component comp = delegate.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
		// The border is set only while the header itself holds focus, not the table body. A null
		// table or header gets no border.
		if (comp instanceof JComponent && hasFocus && null != table && null != table.getTableHeader()
				&& table.getTableHeader().hasFocus()) {
			final JComponent jcomp = (JComponent) comp;
			final Border focusBorder = UIManager.getBorder("TableHeader.focusCellBorder");
			// If the look and feel has no such border, the delegate's border stays.
			if (null != focusBorder) {
				jcomp.setBorder(focusBorder);
			}
		}
		return comp;
	}
}
