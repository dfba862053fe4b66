package com.beldatra.iview.templates.treecombobox;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Combo component with support of tree displayed in the popup list.
 */

public class TreeComboBox extends JComboBox {
	
	private static final long serialVersionUID = 1L;

	private static final int DEFAULT_MENU_HEIGHT = 200;

	private static final String DEFAULT_WHOLEPATH_SEP = " / ";

	private static final String TREE_COMBOBOX_UI = "TreeComboBoxUI";

	private JTree tree = null;

	/**
	 * To select a node, this is the click count needed.
	 */
	private int selectClickCount = 1;

	/**
	 * Whether to show the whole path above the selected node in the comboBox
	 * editor.
	 */
	private boolean showWholePath = false;

	/**
	 * Whether to fill the selected node row in the selected color.
	 */
	private boolean fillSelectionRow = false;

	/**
	 * Height of the tree popup list.
	 */
	private int popupMenuHeight = DEFAULT_MENU_HEIGHT;

	public TreeComboBox(JTree tree) {
		super();
		setTree(tree);
	}
	

	public TreeComboBox(TreeModel treeModel) {
		this(new JTree(treeModel));
	}

	/**
	 * Set the height of the tree popup list.<br>
	 * <br>
	 * <code>popupMenuHeight</code> : the specified height.
	 */
	public void setPopupMenuHeight(int popupMenuHeight) {
		this.popupMenuHeight = popupMenuHeight;
	}

	/**
	 * Set whether to show the whole path above the selected node in the comboBox
	 * editor.<br>
	 * <br>
	 * <code>showWholePath</code> : the specified value.
	 */
	public void setShowWholePath(boolean showWholePath) {
		this.showWholePath = showWholePath;
	}

	/**
	 * Set whether to fill the selected node row in the selected color.<br>
	 * <br>
	 * <code>fillSelectionRow</code> : the specified value.
	 */
	public void setFillSelectionRow(boolean fillSelectionRow) {
		this.fillSelectionRow = fillSelectionRow;
	}

	/**
	 * Sets the selected item of the combo box model to the object in the
	 * argument.
	 * 
	 * @param obj
	 *            the object to select
	 */
	public void setSelectedItem(Object obj) {
		getModel().setSelectedItem(obj);
	}

	/**
	 * The look and feel maps this ID to the UI class, so it must be registered with UIManager.
	 */
	public String getUIClassID() {
		return TREE_COMBOBOX_UI;
	}

	/**
	 * Set to select a node, this is the click count needed.
	 */
	public void setSelectClickCount(int selectClickCount) {
		this.selectClickCount = selectClickCount;
	}

	/**
	 * Get JTree object of combo.
	 * 
	 * @return JTree object of combo.
	 */
	public JTree getTree() {
		return tree;
	}

	/**
	 * Get whole path string representation of specified TreePath.
	 * <p>
	 * <code>treePath</code> : the specified TreePath.
	 * 
	 * @return whole path string representation of specified TreePath.
	 */
	protected String getWholePath(TreePath treePath) {
		StringBuffer tempSpot = new StringBuffer(50);
		int maxCounter = treePath.getPathCount();

		for (int counter = 0; counter < maxCounter; counter++) {
			if (counter > 0) {
				tempSpot.append(DEFAULT_WHOLEPATH_SEP);
			}
			tempSpot.append(treePath.getPathComponent(counter));
		}

		return tempSpot.toString();
	}

	/**
	 * Get to select a node, the click count needed.<br>
	 * This method can be refered by ui class.
	 * 
	 * @return to select a node, the click count needed.
	 */
	final int getSeletClickCount() {
		return selectClickCount;
	}

	/**
	 * Get the height of the tree popup list.<br>
	 * This method can be refered by ui class.
	 * 
	 * @return the height of the tree popup list.
	 */
	final int getPopupMenuHeight() {
		return popupMenuHeight;
	}

	/**
	 * Get whether to fill the selected node row in the selected color.<br>
	 * This method can be refered by ui class.
	 * 
	 * @return whether to fill the selected node row in the selected color.
	 */
	final boolean isFillSelectionRow() {
		return fillSelectionRow;
	}

	/**
	 * Set the tree and init the combo.
	 * 
	 */
	private void setTree(JTree tree) {
		this.tree = tree;

		if (tree != null) {
			tree.setFocusable(true);
			tree.getSelectionModel().setSelectionMode(
					TreeSelectionModel.SINGLE_TREE_SELECTION);

			// The combo starts on the tree's existing selection, else the first row, which is null
			// for a tree with no rows.
			if (tree.getSelectionPath() != null) {
				setSelectedItem(tree.getSelectionPath());
			} else {
				setSelectedItem(tree.getPathForRow(0));
			}
			// Items are TreePaths, so a renderer that turns a path into text is needed.
			setRenderer(new JTreeComboBoxRenderer());
		} else {
			setSelectedItem(null);
		}

		// Called after the tree is set so the UI delegate builds its popup around this tree.
		updateUI();
		setName("TreeComboBox");
	}

	/**
	 * Rendering the JTree object or value represented by value object in the
	 * combo.
	 */
	private class JTreeComboBoxRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = 1L;

		public Component getListCellRendererComponent(JList list,
				Object cellPath, int index, boolean isSelected,
				boolean hasFocus) {
			Object value = cellPath;
			Component result = super.getListCellRendererComponent(list, value,
					index, isSelected, hasFocus);

			if (value != null) {
				TreePath path = (TreePath) value;
				TreeNode node = (TreeNode) (path.getLastPathComponent());
				// Whole-path mode shows every path component joined by " / ", e.g. "Root / Folder
				// / File".
				if (showWholePath) {
					((DefaultListCellRenderer) result)
							.setText(getWholePath(path));
				} else {
					value = node;

					// Otherwise the tree's own renderer supplies the label text and icon so the
					// combo matches the tree.
					Component comp = tree.getCellRenderer()
							.getTreeCellRendererComponent(tree, value,
									isSelected, false, node.isLeaf(), index,
									hasFocus);

					if (comp instanceof JLabel) {
						((DefaultListCellRenderer) result)
								.setText(((JLabel) comp).getText());
						((DefaultListCellRenderer) result)
								.setIcon(((JLabel) comp).getIcon());
					} else {
						// A non-label renderer component is returned as is, replacing the list
						// renderer.
						result = comp;
					}
				}
			}
			return result;
		}
	}

	public void setName(String name) {
		super.setName(name);
		if (tree != null) {
			// The tree is named after the combo, e.g. "TreeComboBox_tree".
			tree.setName(name + "_tree");
		}
	}	

}
