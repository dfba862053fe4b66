/*
 * Backs a two-column name/value tree table whose single static root holds a Parameter named "Root"
 * with a null value. Column titles come from the "Name" and "Value" keys of a resource bundle, and
 * cells read the name or value of each node's Parameter.
 */
package com.beldatra.iview.templates.filtertreetable;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.Parameter;

import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree table model with an empty root node and a name and a value column.
 */
class EmptyTreeTableModel extends AbstractTreeTableModel {

	static private ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/templates/treepropertyform/Res");

	private String[] colNames = { res.getString("Name"), res.getString("Value") };

	private static DefaultMutableTreeNode root = new DefaultMutableTreeNode(
			new Parameter("Root", null));

	EmptyTreeTableModel() {
		super(root);
		// The root is static and shared by every instance, so each new model clears children added
		// through any earlier one.
		root.removeAllChildren();
	}

	@Override
	public int getColumnCount() {
		return colNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return colNames[column];
	}

	@Override
	public Object getValueAt(Object node, int column) {
		// Every node must be a DefaultMutableTreeNode holding a Parameter, or this cast throws.
		Parameter userObj = (Parameter) ((DefaultMutableTreeNode) node)
				.getUserObject();
		if (column == 0) {
			if (userObj instanceof Parameter)
				return userObj.getName();
		} else if (column == 1) {
			return userObj.getValue();
		}
		return null;
	}

	@Override
	public Class getColumnClass(int column) {
		// Reporting Parameter.class makes TreeTableModelAdapter return the row's tree path for
		// column 0 instead of calling getValueAt.
		if (column == 0)
			return Parameter.class;
		else
			return Object.class;
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((DefaultMutableTreeNode) parent).getChildAt(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((DefaultMutableTreeNode) parent).getChildCount();
	}

}
