/*
 * Tree table for the favourites view that installs the table UI, disables the inherited listeners
 * and shows each row's tree node text as its tooltip.
 */
package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.framework.lookandfeel.BeldatraTableUI;
import com.beldatra.iview.templates.filtertreetable.TreeTableView;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

class TreeTable extends TreeTableView
{
	private static final long serialVersionUID = 1L;
	private String myfavourite = FavouriteConst.getString("myfavourite");

	@Override
	public JTree getTree()
	{
		return super.getTree();
	}

	@Override
	public void updateUI()
	{
		// Every look-and-feel change puts the same table UI back instead of the default one.
		setUI(new BeldatraTableUI());
	}

	/**
	 * Left empty so none of the listeners of the base view are registered.
	 */
	@Override
	protected void initListeners()
	{
	}

	@Override
	public void setColumnSortable(int index, boolean sortable)
	{
		super.setColumnSortable(index, sortable);

		TableColumn column = getColumnModel().getColumn(index);
		// Drops the header renderer that the base class may set for sortable columns, then
		// repaints the header.
		column.setHeaderRenderer(null);
		getTableHeader().repaint();
	}

	@Override
	public String getToolTipText(MouseEvent event)
	{
		JTable table = (JTable) event.getSource();
		Point pt = event.getPoint();
		int crow = table.rowAtPoint(pt);

		// rowAtPoint gives -1 for a point below the last row, so that case shows no tooltip.
		if ((table.getRowCount() < crow) || (crow < 0))
		{
			return null;
		}

		String selectedVal = "";
		// Assumes the event comes from a TreeTable; the tooltip is the text of the node at the
		// hovered row.
		JTree tree = ((TreeTable) event.getSource()).getTree();

		TreePath pathForRow = tree.getPathForRow(crow);
		Object lastPathComponent = pathForRow.getLastPathComponent();
		if (null != lastPathComponent)
		{
			selectedVal = lastPathComponent.toString();
		}

		return selectedVal;
	}
}
