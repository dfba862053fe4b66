/*
 * Tree table model over TreeNode objects whose root and favourites node are static, so every model
 * instance shares one tree. Each constructor call adds a new favourites node under that root;
 * setTreeRootasEmpty clears it. Cells show the node name in a single column.
 */
package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.templates.filtertreetable.AbstractTreeTableModel;
import com.beldatra.iview.util.Parameter;

import java.util.HashMap;

class TreeTableViewModel extends AbstractTreeTableModel
{
	/**
	 * Static: replaced by each new model and read through the instance getter.
	 */
	private static TreeNode favroot = null;
	private static TreeNode treeRoot = new TreeNode("root");

	private HashMap indexMap = new HashMap(2);
	private String myfavourite = FavouriteConst.getString("myfavourite");

	private String[] colNames = { "   " };

	public TreeTableViewModel()
	{
		super(treeRoot);

		setFavroot(new TreeNode(myfavourite));
		// Without clearing the root first, a second model adds a second favourites child.
		treeRoot.addChild(getFavroot());
	}

	public static void setTreeRootasEmpty()
	{
		treeRoot.getChildren().clear();

	}

	@Override
	public Class getColumnClass(int column)
	{
		// The tree column reports Parameter so the table uses that type's renderer; other columns
		// are strings.
		if (column == 0)
			return Parameter.class;
		else
			return String.class;
	}

	@Override
	public boolean isCellEditable(Object node, int column)
	{
		return super.isCellEditable(node, column);
	}

	@Override
	public String getColumnName(int column)
	{
		return colNames[column];
	}

	@Override
	public Object getValueAt(Object node, int column)
	{
		TreeNode item = (TreeNode) node;
		return item.name;

	}

	@Override
	public Object getChild(Object parent, int index)
	{
		// No stored array means the view index is the child index; an array such as {2,0,1} maps
		// view index 0 to child 2.
		int[] indices = (int[]) indexMap.get(parent);
		int childIndex;
		if (indices == null)
		{
			childIndex = index;
		}
		else
		{
			childIndex = indices[index];
		}
		TreeNode item = (TreeNode) parent;
		return item.getChildren().get(childIndex);
	}

	@Override
	public int getChildCount(Object parent)
	{
		TreeNode item = ((TreeNode) parent);
		return (item.children == null ? 0 : item.getChildren().size());
	}

	@Override
	public boolean isColumnSortable(int column)
	{
		return true;
	}

	@Override
	public int getColumnCount()
	{
		return colNames.length;
	}

	public void refreshModel()
	{
		// Tells listeners that the whole tree below the root has changed.
		fireTreeStructureChanged(this, new Object[] { getRoot() }, null, null);
	}

	public TreeNode getFavroot()
	{
		return favroot;
	}

	public void setFavroot(TreeNode favroot)
	{
		TreeTableViewModel.favroot = favroot;
	}

}
