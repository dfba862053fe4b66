/*
 * Draws a table column header as a label inside a bordered panel. It shows an ascending or
 * descending icon when the tree reports this renderer's column name as the sorted column, and a
 * neutral sortable icon otherwise. Each renderer holds one column name and a direction flag that
 * setAscend changes. Every render call reuses the same panel and label, updating icon, text,
 * border, font and accessible names. The three icons are loaded once per class from resources next
 * to this class.
 */
package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * This is the column header class for Tree Table
 */

class SortableHeaderRenderer extends JLabel implements TableCellRenderer
{
	static URL sortableIconURL = SortableHeaderRenderer.class.getResource("sortable.gif");

	static URL dscIconURL = SortableHeaderRenderer.class.getResource("descend.gif");

	static URL ascIconURL = SortableHeaderRenderer.class.getResource("ascend.gif");

	private static final long serialVersionUID = 1L;

	private static ImageIcon sortableIcon = new ImageIcon(sortableIconURL);

	private static ImageIcon ascIcon = new ImageIcon(ascIconURL);

	private static ImageIcon dscIcon = new ImageIcon(dscIconURL);

	private JPanel topPanel = new JPanel(new BorderLayout());

	private JLabel iconLabel = new JLabel();

	private PagingTree tree = null;

	private String name = null;

	private boolean ascent = false;

	public SortableHeaderRenderer(PagingTree tree, String name, boolean ascent)
	{
		this.tree = tree;
		this.name = name;
		this.ascent = ascent;
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconLabel.setVerticalAlignment(SwingConstants.CENTER);
		iconLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		iconLabel.setName("SortableTableHeaderRenderer_iconLabel");

		topPanel.add(iconLabel, BorderLayout.CENTER);
		// Initial look-and-feel border; each render with a table header replaces it with the focus
		// or plain header border.
		LookAndFeel.installBorder(topPanel, "TableHeader.cellBorder");
	}

	public void setAscend(boolean isAscend)
	{
		this.ascent = isAscend;
	}

	public boolean isAscent()
	{
		return ascent;
	}

	/**
	 * Overrides Component.getName to return the column name given at construction, which the sort
	 * check compares with the tree's sorted column.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Customized header
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		Border border = null;

		// Example: the tree is sorted on "Size", this renderer is named "Size" and ascent is true,
		// so the ascending icon is shown; any other column shows the sortable icon.
		if (tree != null
				&& ResourceUtil.areEquals(tree.getSortedColumnName(), name))
		{
			iconLabel.setIcon((ascent ? ascIcon : dscIcon));
		}
		else
		{
			iconLabel.setIcon(sortableIcon);
		}

		// A null header value gives empty text rather than "null".
		iconLabel.setText(value == null ? "" : value.toString());

		if (table != null)
		{
			JTableHeader header = table.getTableHeader();

			if (header != null)
			{

				// A focused header cell gets the focus border, and the header's accessible name
				// becomes this column's text.
				if (hasFocus)
				{
					border = UIManager.getBorder("TableHeader.focusCellBorder");

					header.getAccessibleContext().setAccessibleName(iconLabel.getText());
				}
				else
				{
					border = UIManager.getBorder("TableHeader.cellBorder");
				}

				topPanel.getAccessibleContext().setAccessibleParent(null);
				topPanel.getAccessibleContext().setAccessibleName(iconLabel.getText());
				topPanel.setBorder(border);
				topPanel.setFont(header.getFont());
			}
		}

		Insets insets = topPanel.getInsets();

		insets.top = 1;
		insets.bottom = 0;

		return topPanel;
	}

}
