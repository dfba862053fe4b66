package com.beldatra.iview.templates.filtertreetable;

import com.beldatra.iview.templates.beans.SortableTableHeaderRenderer;
import com.beldatra.iview.templates.treepropertyform.NewTreeColumnRenderer;
import com.beldatra.iview.util.Parameter;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A {@code TreeTableView} is a component that uses {@code TreeColumnRender} to
 * draw tree in column 0 and provides a method to allow users to switch between
 * tree style ( has switchable nodes ) and table style ( expands all nodes ).
 * 
 * The {@code TreeTableView} uses {@code TreeColumnRender} for tree column 0.
 * 
 * A {@code TreeIconRenderer} can be set with
 * {@code setTreeIconRenderer(TreeIconRenderer)}.
 * 
 * Whether root handles are taken into account for the node indent can be set
 * with
 * 
 * <pre>
 *   treeTableView.setShowsRootHandles( true );
 * </pre>
 * 
 * The level indent is taken from the UIManager defaults.
 */

public class TreeTableView extends FilterTreeTable {

	private static final long serialVersionUID = 1L;

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			TreeTableView.class, "IVIEW");

	/**
	 * If view is TREE ( initial state ) then a tree will be shown.
	 * 
	 * User can change this {@code TreeTableView} to TABLE view by pressing
	 * SPACE key on the table header or clicking on the corresponding icon.
	 * 
	 * On TABLE view all tree nodes will be expanded and no tree will be drawn.
	 */
	public static final int TREE = 0;

	/**
	 * In TABLE view all the tree nodes will be expanded.
	 */
	public static final int TABLE = 1;

	/**
	 * icon Width, used to convert click on table header on an icon
	 */
	private static final int SWITCHICON_WIDTH = 19;

	/**
	 * {@code TreeIconRenderer} for the icons drawn on the nodes of
	 * {@code TreeTableView}.
	 */
	protected TreeIconRenderer iconRenderer = null;

	/**
	 * Represents the current view. Can be {@code TREE} or {@code TABLE}
	 */
	private int view = TREE;

	/**
	 * if table is sortable by default
	 */
	private boolean isSortable = false;

	/**
	 * Whether root handles are shown; used for the node indent.
	 */
	private boolean showRootHandle = true;

	private TableCellRenderer treeRenderer = null;

	private Icon expandedIcon = (Icon) UIManager.get("Tree.expandedIcon");

	/**
	 * create a {@code TreeTableView} with default model
	 */
	public TreeTableView() {
		this(new EmptyTreeTableModel());
	}

	/**
	 * create a {@code TreeTableView} with given {@code TreeTableModel}
	 * 
	 * @param treeTableModel
	 */
	public TreeTableView(TreeTableModel treeTableModel) {
		// The super constructor runs before the field initialisers of this class, so treeRenderer
		// and tableRenderer are still null during any super call into this class.
		super(treeTableModel);
		// Start in tree view
		setView(TREE);
		setRootVisible(false);
		initDefaultRenders();

		JTableHeader treeTableHeader = getTableHeader();
		treeTableHeader.setReorderingAllowed(false);
		treeTableHeader.addMouseListener(createTableHeaderMouseListener());
		treeTableHeader.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent ke) {
				// SPACE on the header toggles the view like a click on the switch icon.
				if (ke.getKeyCode() == KeyEvent.VK_SPACE
						&& ke.getID() == KeyEvent.KEY_PRESSED) {
					if (getView() == TREE) {
						setView(TABLE);
					} else {
						setView(TREE);
					}
				}
			}
		});
	}

	/**
	 * Init default renderers
	 */
	private void initDefaultRenders() {
		treeRenderer = new TreeColumnRender(this,
				(TreeTableModel) super.getTreeModel());
		setDefaultRenderer(Parameter.class, treeRenderer);
		setDefaultRenderer(Object.class, new DefaultTableCellRenderer());
	}

	/**
	 * create a mouse adapter that listens to table header clicks
	 * 
	 * @return
	 */
	protected MouseAdapter createTableHeaderMouseListener() {
		return new TreeTableViewHeaderMouseAdapter(this);
	}

	@Override
	public void createDefaultColumnsFromModel() {
		TableModel tableModel = getModel();
		if (tableModel != null) {
			// Remove any current columns
			TableColumnModel cm = getColumnModel();
			int count = cm.getColumnCount();
			// Always removing index 0 clears the model however many columns it held.
			while (count > 0) {
				cm.removeColumn(cm.getColumn(0));
				--count;
			}
			// create new columns from the data model info
			count = tableModel.getColumnCount();
			TableColumn newColumn = null;
			TableCellRenderer render = null;
			for (int i = 0; i < count; i++) {
				newColumn = new TableColumn(i);
				addColumn(newColumn);
				// Each column gets its own header renderer because the renderer keeps per-column
				// panel state.
				render = new SwitchIconRender();
				newColumn.setHeaderRenderer(render);
			}
		}
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		TableCellRenderer render = null;
		if (isTreeColumn(column)) {
			if (getView() == TREE) {
				Class<?> columnClass = getColumnClass(column);
				render = getDefaultRenderer(columnClass);
			} else {
				// In TABLE view column 0 shows the last path component as plain text, without
				// indent or handle.
				render = tableRenderer;
			}
		} else {
			render = super.getCellRenderer(row, column);
		}
		return render;
	}

	private DefaultTableCellRenderer tableRenderer = new DefaultTableCellRenderer() {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Object val = value;
			// Column 0 values can be TreePaths; only the node itself is rendered.
			if (value instanceof TreePath) {
				val = ((TreePath) value).getLastPathComponent();
			}
			return super.getTableCellRendererComponent(table, val,
					isSelected, hasFocus, row, column);
		}
	};

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		TableCellEditor editor = null;
		// Only in tree view does column 0 use the TreePath editor.
		if (getView() == TREE && isTreeColumn(column)) {
			editor = getDefaultEditor(TreePath.class);
		} else {
			editor = super.getCellEditor(row, column);
		}
		return editor;
	}

	/**
	 * is column number corresponding to tree column
	 * 
	 * @param col
	 * @return
	 */
	private boolean isTreeColumn(int col) {
		return col == 0;
	}

	/**
	 * 
	 * @param point
	 *            mouse point
	 * @return {@code true} if mouse point is within an icon
	 */
	private boolean isPointOverSwitch(Point point) {
		Enumeration columns = getColumnModel().getColumns();
		int index = 0;
		boolean hasMore = columns.hasMoreElements();
		TableColumn column = null;
		int width = 0;
		while (hasMore) {
			column = (TableColumn) columns.nextElement();
			width = column.getWidth();
			// Column edges are summed left to right until the column under x is found; only the
			// first SWITCHICON_WIDTH pixels of that column count, and only if it still has a
			// SwitchIconRender header.
			if (index + width > point.x) {
				return isTreeColumn(column.getModelIndex())
						&& (point.x - index <= SWITCHICON_WIDTH)
						&& (column.getHeaderRenderer() instanceof SwitchIconRender);
			}
			index += width;
			hasMore = columns.hasMoreElements();
		}
		return false;
	}

	/**
	 * Sets a new {@code TreeIconRenderer} to render icons for tree nodes of
	 * filter tree
	 * 
	 * @param render
	 *            {@code TreeIconRenderer} to change the default tree icon
	 *            renderers to user application specific tree icon renderer.
	 */
	public void setTreeIconRenderer(TreeIconRenderer render) {
		this.iconRenderer = render;
	}

	/**
	 * 
	 * @return {@code TreeIconRenderer} currently in use
	 */
	public TreeIconRenderer getTreeIconRender() {
		return iconRenderer;
	}

	/**
	 * Sets the sortable behavior for all columns.
	 * 
	 * @param tag
	 *            {@code true} sorting is handled by view object
	 *            else no.
	 */
	public void setSortable(boolean tag) {
		isSortable = tag;
		int columnCount = getModel().getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			setColumnSortable(i, tag);
		}
	}

	@Override
	public void setColumnSortable(int index, boolean sortable) {
		LOGGER.debug("For column " + index + " has sorting set to " + sortable);
		super.setColumnSortable(index, sortable);
		// each time a column is set it clears the renderer
		TableColumn column = getColumnModel().getColumn(index);
		// A fresh SwitchIconRender is set after super so the header keeps the switch icon.
		column.setHeaderRenderer(new SwitchIconRender());

		getTableHeader().repaint();
	}

	/**
	 * stop any cell editing
	 */
	private void stopCellEditing() {
		if (false == (isEditing())) {
			return;
		}
		int row = getEditingRow();
		int column = getEditingColumn();
		getCellEditor(row, column).stopCellEditing();
	}

	/**
	 * Expand or collapse a node
	 * 
	 * @param row
	 *            row index where user clicked
	 */
	private void toggleState(int row) {
		int selectedRow = this.getSelectedRow();
		// Editing is stopped first so the editor is not left on a row that moves.
		stopCellEditing();
		// Selection is remembered before collapsing or expanding because changing the rows clears
		// it; it is put back only when the toggled row was the selected one.
		if (getTree().isExpanded(getPathForRow(row))) {
			getTree().collapseRow(row);
		} else {
			getTree().expandRow(row);
		}
		if (selectedRow == row) {
			setRowSelectionInterval(row, row);
		}
	}

	/**
	 * Indent in pixels of the node for the given path
	 * 
	 * @param treepath
	 * @return
	 */
	public int getNodeIndent(TreePath treepath) {
		// Path length counts the root, so a top-level child has length 2; with the root hidden and
		// handles shown its indent is 1 * getLevelIndent().
		int index = treepath.getPath().length;

		if (false == isRootVisible()) {
			--index;
		}
		if (false == getShowsRootHandles()) {
			--index;
		}
		// With the root hidden and handles off, a top-level node gets indent 0; the path always
		// holds at least the root, so the smallest result is -1 levels only for the root itself.
		return index * getLevelIndent();
	}

	/**
	 * Current display size in pixels of each level of a tree --> is only valid
	 * when TREE i.e. the table is working like a tree
	 * with expandable nodes
	 * 
	 * @return level indent as specified in UIManager
	 */
	public int getLevelIndent() {
		// Both values are read from UIManager on each call, so a look-and-feel change takes effect
		// at once.
		int leftLevelSpacing = (Integer) UIManager.get("Tree.leftChildIndent");
		int rightLevelSpacing = (Integer) UIManager
				.get("Tree.rightChildIndent");
		return leftLevelSpacing + rightLevelSpacing;
	}

	/**
	 * Sets the current mode of the table
	 * 
	 * @param aView
	 *            either of TREE or TABLE values
	 */
	public void setView(int aView) {
		// Out-of-range values are only logged; any value other than TABLE then goes down the
		// collapse-and-restore branch and is stored as the view.
		if (aView != TREE && (aView != TABLE)) {
			LOGGER.trace("View Can be 0 or 1");
		}
		// Only a real change swaps expansion state, so calling setView with the current view just
		// stops editing and repaints.
		if (view != aView) {
			if (aView == TABLE) {
				// Entering TABLE saves the user's expansion first so that leaving TABLE can
				// collapse everything and restore exactly that state; expanding before saving
				// would lose it.
				saveExpandedState();
				expandAllNodes();
			} else {
				collapseAllNodes();
				restoreExpandedState();
			}
			view = aView;
		}
		// Editing stops after the switch because rows may have moved under the editor and column 0
		// uses a different editor per view.
		stopCellEditing();
		// repaint header and table for the current view
		getTableHeader().repaint();
		this.repaint();
	}

	@Override
	protected void initListeners() {
		// VK_LEFT To traverse to parent nodes
		ActionListener actionLeft = rendererTree.getActionForKeyStroke(KeyStroke
				.getKeyStroke(KeyEvent.VK_LEFT, 0));
		ActionListener actionRight = rendererTree.getActionForKeyStroke(KeyStroke
				.getKeyStroke(KeyEvent.VK_RIGHT, 0));

		// The returned map is not used; the call only makes sure the input map for this condition
		// exists.
		getInputMap(1);

		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent ke) {
				// Arrow keys expand or collapse only in tree view with column 0 selected;
				// otherwise the table's normal navigation applies.
				if (getView() != TABLE
						&& isTreeColumn(getSelectedColumn()))
				{
					if (ke.getKeyCode() == KeyEvent.VK_LEFT
							&& ke.getModifiers() == 0) {
						JTable table = (JTable) ke.getSource();
						int selectedRow = table.getSelectedRow();
						TreePath pathForRow = rendererTree
								.getPathForRow(selectedRow);
						boolean leaf = rendererTree.getModel().isLeaf(
								pathForRow.getLastPathComponent());
						// On a leaf or collapsed node LEFT moves the selection to a visible
						// parent, as a tree does; only an expanded node is collapsed by the tree's
						// own action.
						if (leaf || !rendererTree.isExpanded(pathForRow)) {
							TreePath parentPath = pathForRow.getParentPath();
							if (null != parentPath
									&& rendererTree.isVisible(parentPath)) {
								rendererTree.setSelectionPath(parentPath);
							}
							return;
						}

						ActionEvent event = new ActionEvent(rendererTree,
								ActionEvent.ACTION_PERFORMED, "");
						actionLeft.actionPerformed(event);
						// The tree action may move the row selection, so the original row is
						// selected again.
						table.setRowSelectionInterval(selectedRow,
								selectedRow);
					}

					else if (ke.getKeyCode() == KeyEvent.VK_RIGHT) {
						JTable table = (JTable) ke.getSource();
						int selectedRow = table.getSelectedRow();
						TreePath pathForRow = rendererTree
								.getPathForRow(selectedRow);
						boolean leaf = rendererTree.getModel().isLeaf(
								pathForRow.getLastPathComponent());
						if (leaf) {
							return;
						}
						ActionEvent event = new ActionEvent(rendererTree,
								ActionEvent.ACTION_PERFORMED, "");
						actionRight.actionPerformed(event);

						table.setRowSelectionInterval(selectedRow,
								selectedRow);
					}
				}
			}
		});
	}

	@Override
	public void updateUI() {
		setUI(UIManager.getUI(this));
	}

	@Override
	public String getUIClassID() {
		return "TreeTableViewUI";
	}

	/**
	 * Handles the processing of mouse clicks in tree column. In TABLE mode it
	 * does nothing. In tree view, retrieve the current TreePath for the click
	 * and expand/collapse the node if the user clicked the 'handle' icon or
	 * double clicked
	 * 
	 * @param me
	 * @param row
	 * @param col
	 * @param point
	 * @param gap
	 * @param viewTable
	 * @return
	 */
	public boolean processClickInTreeColumn(MouseEvent me, int row, int col,
			Point point, int gap, TreeTableView viewTable) {
		// is a valid tree column clicked
		if ((row < 0) || (col < 0)) {
			// rowAtPoint and columnAtPoint return -1 outside the table.
			return false;
		}
		if ((TREE == viewTable.getView())
				&& (false != SwingUtilities.isLeftMouseButton(me))) {
			TreePath treePath = ((TreeTableModelAdapter) viewTable.getModel()).treePathForRow(row);
			Object node = treePath.getLastPathComponent();
			// A null node falls through and is treated like a non-leaf.
			if (node == null) {
			} else if (viewTable.getTreeModel().isLeaf(node)) {
				return false;
			}

			int level = treePath.getPathCount();
			boolean inHandle = false;
			inHandle = isPointInControlBox(point, row, col, gap, level,
					viewTable);

			// A click in the handle toggles at once; elsewhere in the row only a double click
			// toggles, and a single click is left to the table.
			if (inHandle) {
				viewTable.toggleState(row);
				me.consume();
			} else if (me.getClickCount() == 2) {
				viewTable.toggleState(row);
				me.consume();
			} else {
				return false;// no need to change state or consume event
			}
			return true;
		}
		return false;// undefined for this view
	}

	/**
	 * 
	 * @param point
	 * @param row
	 * @param column
	 * @param gap
	 * @param nodeLevel
	 * @param viewTable
	 * @return
	 */
	private boolean isPointInControlBox(Point point, int row, int column,
			int gap, int nodeLevel, TreeTableView viewTable) {
		/*
		 * The level is reduced by one, once more if root handles are not
		 * shown and once more if the rootNode is NOT visible
		 */
		int level = nodeLevel;
		// Path count 1 is the root, so one is always removed to make top-level nodes level 0
		// before the root-visible and root-handle adjustments.
		--level;
		if (!viewTable.getShowsRootHandles()) {
			--level;
		}
		if (!viewTable.isRootVisible()) {
			--level;
		}

		int levelIndent = viewTable.getLevelIndent();
		int nodeHt = ((gap / 2) - expandedIcon.getIconHeight() / 2);
		// The handle box is centred in the row and in the middle of the node's level slot, shifted
		// left by half the icon; e.g. gap 16 with a 9 px icon gives nodeHt 8 - 4 = 4, and level 1
		// with indent 20 gives space 10 + 20 - 4 = 26, so x 26..34 and y 4..12 hit.
		int space = ((levelIndent / 2) + (level * levelIndent) - expandedIcon
				.getIconWidth() / 2);
		if (viewTable instanceof TreeTableView) {
			if (column != 0) {
				return false;
			}

			// The point arrives in table coordinates; subtracting the rows above makes y relative
			// to this row's top, assuming every row has the same height. The caller's Point is
			// changed in place.
			point.y -= (row * viewTable.getRowHeight());
		}

		boolean isInX = (point.x >= space)
				&& (point.x < space + expandedIcon.getIconWidth());
		boolean isInY = (point.y >= nodeHt)
				&& (point.y < nodeHt + expandedIcon.getIconHeight());

		return isInX && isInY;
	}

	/**
	 * 
	 * @return the current view TREE or TABLE
	 */
	public int getView() {
		return view;
	}

	/**
	 * A convenience functions that returns the path for the tree column by
	 * invoking treePathForRow of model
	 * 
	 * @param row
	 *            index
	 * @return {@code TreePath} for the row
	 */
	protected TreePath getPathForRow(int row) {
		return ((TreeTableModelAdapter) super.getModel()).treePathForRow(row);
	}

	/**
	 * A convenience functions that returns row for the tree column by invoking
	 * getRowForpath of model
	 * 
	 * @param path
	 * @return
	 */
	protected int getRowForpath(TreePath path) {
		return ((TreeTableModelAdapter) super.getModel())
				.getRowForpath(path);
	}

	/**
	 * 
	 * @return {@code TreeModel} used
	 */
	protected TreeModel getTreeTableModel() {
		return super.getTreeModel();
	}

	/**
	 * Sets a new {@code TreeTableModel} and sets it on the tree column
	 * renderer
	 * 
	 * @param model
	 *            {@code TreeTableModel}
	 */
	public void setTreeTableModel(TreeTableModel model) {
		super.setModel(model);
		// The tree column renderer keeps its own model reference, so it must be updated with the
		// table.
		if (treeRenderer != null) {
			((TreeColumnRender) treeRenderer).setModel(model);
		}
	}

	/**
	 * Sets whether root handles are shown. By default
	 * {@code showRootHandle} is set to {@code true}
	 * 
	 * @param isShowRootHandle
	 *            {@code true} for showing root handles, else
	 *            {@code false}
	 * 
	 */
	public void setShowsRootHandles(boolean isShowRootHandle) {
		showRootHandle = isShowRootHandle;
	}

	/**
	 * 
	 * @return {@code true} if root handles are shown, {@code false} other wise
	 */
	public boolean getShowsRootHandles() {
		return showRootHandle;
	}

	/**
	 * Returns if the node corresponding to {@code row} is expanded or not
	 * 
	 * @param row
	 *            index of the row in the tree
	 * @return {@code true} if expanded else {@code false}
	 */
	public boolean isExpanded(int row) {
		return super.getTree().isExpanded(row);
	}

	/**
	 * Table header renderer that shows the tree/table switch icon on the
	 * first column
	 */
	private static class SwitchIconRender extends SortableTableHeaderRenderer {
		/** icon **/
		private static final ImageIcon TREE_ICON = new ImageIcon(
				TreeTableView.class.getResource("tree_icon.png"));

		private static final ImageIcon TABLE_ICON = new ImageIcon(
				TreeTableView.class.getResource("table_icon.png"));
		/** for the text */
		private JLabel iconLabel = new JLabel();

		private JPanel topPanel = new JPanel(new BorderLayout());

		private JLabel swicthLabel = new JLabel();

		SwitchIconRender() {
			super();
			iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
			iconLabel.setVerticalAlignment(SwingConstants.CENTER);
			iconLabel.setHorizontalTextPosition(SwingConstants.LEFT);
			iconLabel.setName("TreePropertyTableHeaderRenderer_iconLabel");
			swicthLabel.setPreferredSize(new Dimension(TREE_ICON
					.getIconWidth(), TREE_ICON.getIconHeight() + 2));
			swicthLabel.setMinimumSize(new Dimension(TREE_ICON.getIconWidth(),
					TREE_ICON.getIconHeight() + 10));
			LookAndFeel.installBorder(topPanel, "TableHeader.cellBorder");
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			if (false == ((TreeTableView) table).isSortable) {
				topPanel.removeAll();
				iconLabel.setText(value.toString());
				topPanel.add(iconLabel, BorderLayout.CENTER);
				Insets insets = topPanel.getInsets();
				// These insets are a copy and the changes have no effect on the panel.
				insets.top = 1;
				insets.bottom = 0;
			} else {
				Component render = super.getTableCellRendererComponent(table,
						value, isSelected, hasFocus, row, column);
				// In sortable mode the panel becomes the component returned by the superclass, and
				// later calls add the switch label to that.
				topPanel = (JPanel) render;
			}
			if (((TreeTableView) table).getView() == TREE) {
				swicthLabel.setIcon(TREE_ICON);
			} else {
				swicthLabel.setIcon(TABLE_ICON);
			}

			// The switch icon is added only to the header (row -1) of column 0.
			if (row == -1 && column == 0) {
				topPanel.add(swicthLabel, BorderLayout.WEST);
			}

			return topPanel;
		}
	}

	class TreeColumnRender extends NewTreeColumnRenderer {
		private static final long serialVersionUID = 1L;

		public TreeColumnRender(FilterTreeTable fTreeTable,
				TreeTableModel treeTblmodel) {
			super(fTreeTable, treeTblmodel);
		}

		/**
		 * Sets the model to use in the renderer
		 * 
		 * @param treeTblmodel
		 *            {@code TreeTableModel}
		 */
		void setModel(TreeTableModel treeTblmodel) {
			tableModel = treeTblmodel;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			return super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * {@code TreeTableViewHeaderMouseAdapter} listens to any mouse clicks on
	 * table header
	 */
	class TreeTableViewHeaderMouseAdapter extends MouseAdapter {
		private final TreeTableView table;

		/**
		 * Initializes a MouseAdapter with treetable object
		 * 
		 * @param treeTable
		 *            {@code TreeTableView}
		 */
		TreeTableViewHeaderMouseAdapter(TreeTableView treeTable) {
			table = treeTable;
		}

		@Override
		public void mouseClicked(MouseEvent mouseEvent) {
			// Only single non-right clicks are handled, so a double click does not toggle twice.
			if (mouseEvent.getClickCount() == 1
					&& (false == SwingUtilities
							.isRightMouseButton(mouseEvent))) {
				// The column is read before the switch test; a click over the switch toggles the
				// view and never sorts.
				int selectedColumn = getTableHeader().columnAtPoint(
						mouseEvent.getPoint());
				if (table.isPointOverSwitch(mouseEvent.getPoint())) {
					if (table.getView() == TREE) {
						table.setView(TABLE);
					} else {
						table.setView(TREE);
					}
				} else if (table.isSortable) {
					table.sort(selectedColumn);
				}
			}
		}
	}
}
