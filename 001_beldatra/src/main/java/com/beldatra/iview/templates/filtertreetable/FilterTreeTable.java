/*
 * Displays a tree-shaped model as a table whose tree column is painted by a JTree
 * (TreeTableCellRenderer) and whose other columns are ordinary table cells, with
 * TreeTableModelAdapter exposing the tree's visible rows to JTable. Tree and table share one
 * TreeTableSelectionModel, whose list selection model is the table's selection model, so row
 * selection and tree path selection stay mapped to each other. Header clicks, or Enter on a
 * focused header, go through columnSelected to sort, which toggles the sort state and saves the
 * selection and expanded paths around the model's sort so they can be replayed by path. Key events
 * go to both table and tree, and the Left and Right keys run the tree's own actions. The search
 * menu item lazily creates a find dialog, which also unlocks cell and column selection while it is
 * shown.
 */
package com.beldatra.iview.templates.filtertreetable;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.beans.SortableTableHeaderRenderer;
import com.beldatra.iview.templates.beans.TableColumnSortable;
import com.beldatra.iview.templates.filtertree.FilterTreeTemplate;
import com.beldatra.iview.templates.filtertree.NodeCheckChangeEvent;
import com.beldatra.iview.templates.filtertree.NodeCheckChangeListener;
import com.beldatra.iview.templates.table.TableFindDialog;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 *Description: General Tree table class which uses JTree for the tree column and JTable for rest of the columns.
 */
public class FilterTreeTable extends JTable implements TableColumnSortable {

	private static final long serialVersionUID = 1L;
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(FilterTreeTable.class, "IVIEW");
	// Tree used to render the tree column.
	protected TreeTableCellRenderer rendererTree = null;
	/**
	 * Shared by tree and table; its list selection model is installed as the table's row selection
	 * model and is re-attached by setRowSelectionAllowed(true).
	 */
	protected TreeTableSelectionModel selectionModel = null;

	/**
	 * Model given to setModel; consulted for column sortability and asked to re-sort in sort and
	 * setSortingColumn.
	 */
	private TreeTableModel treeTableModel = null;
	/**
	 * Filled by saveExpandedState and replayed by restoreExpandedState; a list already present
	 * before a sort is kept in place of the newly saved one.
	 */
	private List expandedPaths = null;
	/**
	 * Snapshot of the tree selection taken by saveSelection, so restoreSelections can reselect the
	 * same nodes after the rows have moved.
	 */
	private TreePath[] selectionPaths;

	/**
	 * Sort states; ASCENDING_SORT and DESCENDING_SORT differ only by sign, and NONE_SORT is the
	 * state before any sort.
	 */
	public static final int NONE_SORT = 0;
	public static final int ASCENDING_SORT = 1;
	public static final int DESCENDING_SORT = -1;

	private int sortStatus = NONE_SORT;
	/**
	 * Model index of the sorted column. It starts at 0, so the first click on model column 0 takes
	 * the same-column branch of sort and goes from NONE_SORT to ASCENDING_SORT.
	 */
	private int sortedColumn = 0;
	/**
	 * Number of header clicks that triggers a sort; compared with equality, so with 2, both single
	 * and triple clicks are ignored.
	 */
	private int clickCount = 1;
	/**
	 * Replaced on every setModel; the previous adapter's listeners are removed first so it stops
	 * reacting to the old model.
	 */
	private TreeTableModelAdapter treeTableModelAdapter = null;
	/**
	 * Gates showing the find dialog, the cell and column selection setters, and the row-to-path
	 * mapping in TreeTableSelectionModel.
	 */
	private boolean searchable = false;
	private TableFindDialog findDialog = null;
	private JMenuItem searchMenuItem = null;
	private int[] exSearchCol;
	/**
	 * Last mouse-press location on the table, recorded only after getSearchMenuItem has added its
	 * listener; showSearchDlg uses it to choose the starting cell.
	 */
	private Point point = null;

	/**
	 * Order matters here: setModel creates rendererTree, and every later step uses it.
	 * super.setRowHeight is called because this class's setRowHeight does nothing, so the table
	 * row height starts equal to the tree's.
	 */
	public FilterTreeTable(TreeTableModel treeTableModel) {
		super();

		setModel(treeTableModel);
		super.setRowHeight(rendererTree.getRowHeight());

		// Default the tree renderer, editor and selection model
		selectionModel = new TreeTableSelectionModel();
		rendererTree.setSelectionModel(selectionModel); // Tree and table share
														// one selection model
		setSelectionModel(selectionModel.getListSelectionModel());
		// The tree column is painted by the shared JTree; every other column uses a renderer that
		// never draws the focus border.
		setDefaultRenderer(TreeTableModel.class, rendererTree);
		setDefaultRenderer(Object.class, new FocusLessCellRenderer());
		// This editor never starts editing. It only forwards mouse clicks to the tree, which
		// expands, collapses or checks nodes.
		setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());
		// Both selection models are set to single selection so a table row and a tree path
		// correspond one to one.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		rendererTree.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

		// Goes through the override below, which attaches the shared selection model to both tree
		// and table.
		setRowSelectionAllowed(true);
		// can't change column order because of the tree
		getTableHeader().setReorderingAllowed(false);

		// Set sort indicator to non-sortable.
		for (int i = 0, colCount = getColumnCount(); i < colCount; i++) {
			// Columns have just been built from the model in model order, so i serves as both view
			// and model index here.
			setColumnSortable(i, treeTableModel.isColumnSortable(i));
		}
		initListeners();
		initHeaderRender();
	}

	/**
	 * Set just before the find dialog is made visible and cleared after showSearchDlg returns;
	 * while true and searchable, the cell and column selection setters take effect.
	 */
	private boolean isSearchDialogVisible = false;

	/**
	 * Builds the find dialog once; later searches reuse the same instance.
	 */
	private void createTableFindDialog() {
		if (null == findDialog) {
			findDialog = new TableFindDialog(
					FrameworkUtilities.getMainFrame(), null, true, this);

		}
	}

	/**
	 * initTree runs first so the adapter is created with the renderer tree already holding the new
	 * model.
	 */
	protected void setModel(TreeTableModel treeTableModel) {
		initTree(treeTableModel);
		if (null != treeTableModelAdapter) {
			treeTableModelAdapter.removeListeners();
		}

		treeTableModelAdapter = new TreeTableModelAdapter(treeTableModel, rendererTree);
		super.setModel(treeTableModelAdapter);
		this.treeTableModel = treeTableModel;
	}

	/**
	 * The renderer is created only on the first call; later calls only swap its model, keeping
	 * listeners and the shared selection model.
	 */
	protected void initTree(TreeTableModel treeTableModel) {
		if (null == rendererTree) {
			rendererTree = new TreeTableCellRenderer(treeTableModel);
		}

		rendererTree.setModel(treeTableModel);
	}

	/**
	 * The tree's Left and Right actions are looked up before the table's own bindings are removed,
	 * so the key listener can call them directly.
	 */
	protected void initListeners() {
		final ActionListener actionLeft = rendererTree
				.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,
						0));
		final ActionListener actionRight = rendererTree
				.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,
						0));
		// Clean up the InputMap of the table to release handling
		// Left/Right Keys
		InputMap map = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Mapping these keys to "none" stops the table from moving the cell focus, leaving Left
		// and Right to the tree actions below.
		map.put(KeyStroke.getKeyStroke("pressed LEFT"), "none");
		map.put(KeyStroke.getKeyStroke("pressed RIGHT"), "none");

		this.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ke) {
				if ((ke.getKeyCode() == KeyEvent.VK_LEFT)
						&& (ke.getModifiers() == 0)) {
					// The event's source is the tree, so the tree action works on the tree's
					// selection and expansion.
					ActionEvent event = new ActionEvent(rendererTree,
							ActionEvent.ACTION_PERFORMED, "");
					actionLeft.actionPerformed(event);
				} else if ((ke.getKeyCode() == KeyEvent.VK_RIGHT)) {
					ActionEvent event = new ActionEvent(rendererTree,
							ActionEvent.ACTION_PERFORMED, "");
					actionRight.actionPerformed(event);
				}
			}
		});

		JTableHeader tableHead = getTableHeader();
		tableHead.addMouseListener(new MouseAdapter() {
			// Sorts only on a left click that is not on a column resize border and whose click
			// count equals clickCount.
			public void mouseClicked(MouseEvent mouseEvent) {
				// On left click and clicked on header.
				if (SwingUtilities.isLeftMouseButton(mouseEvent)
						&& getResizingColumn(mouseEvent) == null
						&& mouseEvent.getClickCount() == clickCount) {
					// Get the column at the clicked point.
					int selectedColumn = getTableHeader().columnAtPoint(
							mouseEvent.getPoint());
					columnSelected(selectedColumn);
				}
			}
		});

	}

	/**
	 * Lets Enter on the focused header sort the column the header UI currently marks. That index
	 * is read by reflection from the UI delegate's "selectedColumnIndex" field. The header is made
	 * focusable so it can receive the key.
	 */
	private void initHeaderRender() {
		/*
		 * Header should also respond to keyboard event and perform sorting
		 * operation.
		 */
		final JTableHeader tableHead = getTableHeader();
		tableHead.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ke) {
				if ((ke.getKeyCode() == KeyEvent.VK_ENTER)
						&& (ke.getID() == KeyEvent.KEY_PRESSED)) {
					JTableHeader header = (JTableHeader) ke.getSource();
					int col = (Integer) ReflectionUtilities.getFieldByObject(
							header.getUI(), "selectedColumnIndex");
					columnSelected(col);

				}
			}
		});
		tableHead.setFocusable(true);
	}

	/**
	 * Override functions from JTable
	 */
	public void setCellSelectionEnabled(boolean value) {
		if (searchable && isSearchDialogVisible) {
			super.setCellSelectionEnabled(value);
		}
	}

	public void setColumnSelectionAllowed(boolean value) {
		if (searchable && isSearchDialogVisible) {
			super.setColumnSelectionAllowed(value);
		}
	}

	/**
	 * Turning row selection on re-attaches the shared selection model to tree and table. Turning
	 * it off detaches the tree, and is ignored while the find dialog is visible.
	 */
	public void setRowSelectionAllowed(boolean value) {
		// Don't allow row selection to be changed while search is active
		if (!value && null != findDialog && findDialog.isVisible()) {
			return;
		}

		// Returns early for any call made before the constructor has run setModel, since there is
		// no tree yet to attach.
		if (null == rendererTree) {
			return;
		}

		if (value) {
			super.setRowSelectionAllowed(true);
			rendererTree.setSelectionModel(selectionModel);
			setSelectionModel(selectionModel.getListSelectionModel());
		} else {
			super.setRowSelectionAllowed(false);
			rendererTree.setSelectionModel(null);
		}

	}

	/**
	 * Set whether a column can be sorted.
	 * 
	 * @param index
	 *            the index of the column.
	 * @param isSortable
	 *            true if column is to be sortable, otherwise false.
	 */
	public void setColumnSortable(int index, boolean isSortable) {
		TableColumn column = getColumnModel().getColumn(index);

		if (null == column) {
			LOGGER.debug("The given index does not map to a valid column: "
							+ index);
			return;
		}

		if (isSortable) {
			column.setHeaderRenderer(new SortableTableHeaderRenderer());
		} else {
			column.setHeaderRenderer(getTableHeader().getDefaultRenderer());
		}

		LOGGER.debug("For column "+index+" has sorting set to " + isSortable );
		getTableHeader().repaint();
	}

	/**
	 * After a look-and-feel change, the tree renderer and tree column editor are refreshed too,
	 * and the table takes the tree's colors and font. The null check covers calls made before the
	 * tree exists.
	 */
	public void updateUI() {
		super.updateUI();

		// Update the tree renderer as well so that the tree and the table
		// keep consistent colors.
		if (null != rendererTree) {
			// A non-leaf root is kept expanded so its children show as rows; a leaf root has
			// nothing to expand.
			Object root = getTreeModel().getRoot();
			if ((null != root) && !getTreeModel().isLeaf(root)) {
				// Always expand the root node
				rendererTree.expandPath(new TreePath(root));
			}
			rendererTree.updateUI();
			// A new editor is made so its text field is created under the new look and feel.
			setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());
		}

		// Use the look and feel colors and font of JTree for the table.
		LookAndFeel.installColorsAndFont(this, "Tree.background",
				"Tree.foreground", "Tree.font");
	}

	/**
	 * While the tree column is being edited, the editor is re-bounded to its cell after a column
	 * resize. realEditingRow is used because getEditingRow hides that row.
	 */
	public void sizeColumnsToFit(int resizingCol) {
		super.sizeColumnsToFit(resizingCol);

		if (getEditingColumn() != -1
				&& getColumnClass(editingColumn) == TreeTableModel.class) {
			Rectangle cellRectangle = getCellRect(realEditingRow(),
					getEditingColumn(), false);
			Component compt = getEditorComponent();
			compt.setBounds(cellRectangle);
			compt.validate();
		}
	}

	/**
	 * Reports -1 while the tree column is being edited, so callers see no editing row for that
	 * column; realEditingRow gives the stored value.
	 */
	public int getEditingRow() {
		return (getColumnClass(editingColumn) == TreeTableModel.class) ? (-1) : (editingRow);
	}

	private int realEditingRow() {
		return (editingRow);
	}

	/**
	 * Only way to change the table's row height, because setRowHeight below is empty.
	 */
	public void setRowHeightExternally(int rowH) {
		super.setRowHeight(rowH);
	}

	// Ignored; the row height can only be changed through setRowHeightExternally.
	public void setRowHeight(int rowHeight) {
	}

	// The renderer used to display the tree
	protected JTree getTree() {
		return rendererTree;
	}

	/**
	 * When editing starts in the tree column, that cell is repainted so the tree picks up the new
	 * editing state.
	 */
	public boolean editCellAt(int row, int col, EventObject eventObject) {
		boolean retValue;
		if (retValue = super.editCellAt(row, col, eventObject)) {
			if (getColumnClass(col) == TreeTableModel.class) {
				repaint(getCellRect(row, col, false));
			}
		}
		return retValue;
	}

	/**
	 * After the model changes, each selected tree path is added back as a table row, and column 0
	 * is selected for the column selection.
	 */
	public void tableChanged(TableModelEvent tableModelEvent) {
		super.tableChanged(tableModelEvent);
		if (null == rendererTree) {
			return;
		}

		// Re-apply the tree selection to the table rows
		TreePath[] paths = rendererTree.getSelectionModel().getSelectionPaths();
		if (paths == null) {
			return;
		}
		int row = 0;
		for (int i = 0; i < paths.length; i++) {
			row = rendererTree.getRowForPath(paths[i]);
			getSelectionModel().addSelectionInterval(row, row);
		}
		getColumnModel().getSelectionModel().setSelectionInterval(0, 0);
	}

	public class FocusLessCellRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		/**
		 * Forces hasFocus to false so no cell in these columns draws a focus border.
		 */
		public Component getTableCellRendererComponent(JTable tbl, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			return super.getTableCellRendererComponent(tbl, value, isSelected,
					false, row, column);
		}
	} // FocusLessCellRenderer

	/**
	 * Text field used by the tree column editor. It is offset so that it lines
	 * up directly over the rendered tree cell.
	 */
	static class TreeTableEditorField extends JTextField {
		private static final long serialVersionUID = 1L;
		int offset = 0;

		/**
		 * Reshape the bounds
		 */
		public void reshape(int posX, int posY, int width, int height) {
			int newX = Math.max(posX, offset);
			super.reshape(newX, posY, width - (newX - posX), height);
		}
	} // TreeTableEditorField

	/**
	 * Defined for the treeTable editor to make the editing box line up with
	 * that in the tree.
	 */
	protected class TreeTableCellEditor extends DefaultCellEditor {

		private static final long serialVersionUID = 1L;

		public TreeTableCellEditor() {
			super(new TreeTableEditorField());
		}// TreeTableCellEditor

		/**
		 * For a mouse event with no modifiers or only button 1, finds the tree column by scanning
		 * from the last column, shifts the x coordinate by that column's left edge and dispatches
		 * the event to the tree. Every path returns false, so the cell is never edited.
		 */
		public boolean isCellEditable(EventObject eventObject) {
			if ((null != eventObject) && (eventObject instanceof MouseEvent)) {
				MouseEvent mouseEvent = (MouseEvent) eventObject;
				if (mouseEvent.getModifiers() == 0
						|| mouseEvent.getModifiers() == InputEvent.BUTTON1_MASK) {
					for (int index = FilterTreeTable.this.getColumnCount() - 1; index >= 0; index--) {
						if (TreeTableModel.class == FilterTreeTable.this
								.getColumnClass(index)) {

							SwingUtilities.convertMouseEvent(FilterTreeTable.this, mouseEvent,
									FilterTreeTable.this.rendererTree);

							MouseEvent newME = new MouseEvent(
									FilterTreeTable.this.rendererTree,
									mouseEvent.getID(), mouseEvent.getWhen(),
									mouseEvent.getModifiers(), mouseEvent.getX()
											- FilterTreeTable.this.getCellRect(0, index, true).x,
									mouseEvent.getY(), mouseEvent.getClickCount(),
									mouseEvent.isPopupTrigger());

							FilterTreeTable.this.rendererTree.dispatchEvent(newME);
							// The tree handles the event; the cell itself is not edited.
							return false;
						}
					}
				}
			}
			return false;
		}// isCellEditable

		/**
		 * Offsets the text field past the node's indent and icon. For example, with the root
		 * hidden, table row 3 maps to tree row 2; row bounds x 36, a 16-pixel leaf icon and a
		 * 4-pixel gap give an offset of 56.
		 */
		public Component getTableCellEditorComponent(JTable table, Object cellValue, boolean isSelected, int rowIndex, int colIndex) {

			Component component = super.getTableCellEditorComponent(table, cellValue, isSelected, rowIndex, colIndex);
			JTree tree = FilterTreeTable.this.getTree();

			// The tree row is taken as the table row when the root is visible, and as one less
			// otherwise.
			int offsetRow = tree.isRootVisible() ? rowIndex : (rowIndex - 1);
			int offset = tree.getRowBounds(offsetRow).x;

			TreeCellRenderer treeCellRenderer = tree.getCellRenderer();
			if (treeCellRenderer instanceof DefaultTreeCellRenderer) {
				Object node = tree.getPathForRow(offsetRow).getLastPathComponent();
				Icon icon = null;
				if (tree.getModel().isLeaf(node)) {
					icon = ((DefaultTreeCellRenderer) treeCellRenderer).getLeafIcon();
				} else if (FilterTreeTable.this.rendererTree.isExpanded(offsetRow)) {
					icon = ((DefaultTreeCellRenderer) treeCellRenderer).getOpenIcon();
				} else {
					icon = ((DefaultTreeCellRenderer) treeCellRenderer).getClosedIcon();
				}
				if (null != icon) {
					offset += ((DefaultTreeCellRenderer) treeCellRenderer).getIconTextGap()
							+ icon.getIconWidth();
				}
			}
			// The component will always be a TreeTableEditorField, we need to set it's offset
			// to match that of the exposed nodes offset.
			((TreeTableEditorField) getComponent()).offset = offset;
			return component;
		}// getTableCellEditorComponent

	} // TreeTableCellEditor

	/**
	 * Tree selection model whose inherited list selection model backs the table. Changes in table
	 * rows are mapped to tree paths through updateSelectedPathsFromSelectedRows. Tree path changes
	 * reach the rows through resetRowSelection. updatingListSelectionModel stops each direction
	 * from re-entering the other.
	 */
	class TreeTableSelectionModel extends DefaultTreeSelectionModel {

		private static final long serialVersionUID = 1L;
		// Set to true when we are updating the ListSelectionModel.
		protected boolean updatingListSelectionModel;

		public TreeTableSelectionModel() {
			super();
			ListSelectionListener listener = createListSelectionListener();
			getListSelectionModel().addListSelectionListener(listener);
		}

		ListSelectionModel getListSelectionModel() {
			return listSelectionModel;
		}

		/**
		 * While the superclass rebuilds row selection from the tree paths, the flag blocks the
		 * list listener from mapping those rows back to paths.
		 */
		public void resetRowSelection() {

			if (updatingListSelectionModel) {
				return;
			}

			updatingListSelectionModel = true;
			try {
				super.resetRowSelection();
			} finally {

				updatingListSelectionModel = false;
			}
		}// resetRowSelection

		protected ListSelectionListener createListSelectionListener() {
			return new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					updateSelectedPathsFromSelectedRows();
				}
			};
		}// createListSelectionListener

		/**
		 * Converts selected table rows to tree paths. Unless this table is a TreeTableView, an
		 * empty row selection only resets the row selection. Mapping happens only when row
		 * selection is allowed or the table is searchable. For example, with rows 2 and 4
		 * selected, rows 2 to 4 are scanned and only the paths of rows 2 and 4 are set. Rows with
		 * no path are skipped.
		 */
		protected void updateSelectedPathsFromSelectedRows() {
			if (updatingListSelectionModel) {
				return;
			}

			updatingListSelectionModel = true;

			try {
				if (!(FilterTreeTable.this instanceof TreeTableView)) {
					if (listSelectionModel.isSelectionEmpty()) {
						super.resetRowSelection();
						return;
					}
				}

				if (FilterTreeTable.this.getRowSelectionAllowed() || searchable) {
					int minimum = listSelectionModel.getMinSelectionIndex();
					int maximum = listSelectionModel.getMaxSelectionIndex();

					List paths = new ArrayList();

					for (int counter = minimum; counter <= maximum; counter++)
						if (listSelectionModel.isSelectedIndex(counter)) {
							TreePath selPath = FilterTreeTable.this.rendererTree.getPathForRow(counter);

							if (selPath != null) {
								paths.add(selPath);
							}
						}
					setSelectionPaths((TreePath[]) (paths).toArray(new TreePath[paths.size()]));
					// To be consistent with the tree, we need to update the
					// leadRow.
					leadRow = leadIndex;
				}
			} finally {

				updatingListSelectionModel = false;
			}
		}// updateSelectedPathsFromSelectedRows

	} // TreeTableSelectionModel

	/**
	 * Ctrl+F1 moves the mouse pointer onto the selected cell, 60 pixels right of its top-left
	 * corner, so its tooltip can appear, and consumes the key. If Robot cannot be created, the
	 * error is logged and the key is handled normally.
	 */
	protected void processKeyEvent(KeyEvent evt) {

		// Display tooltip on cell when Ctrl+F1 hit
		if (!evt.isConsumed() && evt.getKeyCode() == KeyEvent.VK_F1 && evt.isControlDown()) {
			try {
				Robot robot = new Robot();
				int row = getSelectedRow();
				int col = getSelectedColumn();
				if (col != -1 && row != -1) {
					TableCellRenderer tblCellRender = getCellRenderer(row, col);
					Component cellRender = tblCellRender
							.getTableCellRendererComponent(this,
									getValueAt(row, col), isCellSelected(row, col),
									false, row, col);
					if (null != cellRender) {
						Rectangle cellRect = getCellRect(row, col, true);
						Point point = new Point(cellRect.x, cellRect.y);
						SwingUtilities.convertPointToScreen(point, this);
						LOGGER.debug("mouse event is fired on  to show tooltip ");
						robot.mouseMove(point.x + 60, point.y);
						evt.consume();
						return;
					}
				}
			} catch (AWTException ex) {
				LOGGER.error("exception while dispatching tooltip issue");
			}
		}

		// pass the events to JTable and the rendererTree so they're in sync
		super.processKeyEvent(evt);
		// The key also goes to the tree so tree navigation and expansion follow the same
		// keystrokes as the table.
		rendererTree.dispatchEvent(evt);
	}

	/**
	 * Returns the column whose border the mouse is within 3 pixels of, or null if it is over the
	 * column's body. For example, a header rect at x 100 with width 80 shrinks to 103..177 with
	 * midpoint 140; in left-to-right layout, a click at x 101 is left of the midpoint and picks
	 * the previous column. At column 0 that gives -1, so null.
	 */
	private TableColumn getResizingColumn(MouseEvent event) {
		if (event == null) {
			throw new IllegalArgumentException("event is null.");
		}

		Point mousePoint = event.getPoint();
		int column = getTableHeader().columnAtPoint(mousePoint);
		if (column == -1)
			return null;

		JTableHeader header = getTableHeader();
		Rectangle rectangle = header.getHeaderRect(column);
		rectangle.grow(-3, 0);
		if (rectangle.contains(mousePoint))
			return null;

		int midPoint = rectangle.x + rectangle.width / 2;
		int columnIndexVal = 0;
		if (header.getComponentOrientation().isLeftToRight()) {
			if (mousePoint.x < midPoint)
				columnIndexVal = column - 1;
			else
				columnIndexVal = column;
		} else if (mousePoint.x < midPoint)
			columnIndexVal = column;
		else
			columnIndexVal = column - 1;

		if (columnIndexVal == -1)
			return null;
		else
			return header.getColumnModel().getColumn(columnIndexVal);

	}// getResizingColumn

	/* Sort the data depending on the column chosen using Ascending or Descending order. */
	private void columnSelected(int selectedColumn) {
		// Get the corresponding table column model index
		// for the column selected.

		int columnIndx = convertColumnIndexToModel(selectedColumn);

		// The column index is negative if no column was hit.
		if (columnIndx < 0) {
			LOGGER.trace("FilterTreeTable columnSelected column index"
					+ " < 0" + String.valueOf(selectedColumn));
			return;
		}

		// Do nothing if the column was not set as being sortable.
		if (!treeTableModel.isColumnSortable(columnIndx)) {
			return;
		}

		// We can sort in ascending or descending order.
		sort(selectedColumn);
	}// columnSelected

	/**
	 * This will do the actual sort in either ascending or descending order. The
	 * sort will be done on the appropriate column and sort status will be
	 * updated.
	 * 
	 * @param col
	 *            the index of column to be sorted
	 */
	protected void sort(int col) {
		int columnIndx = convertColumnIndexToModel(col);

		if (sortedColumn == columnIndx) {
			// the same column is used to sort

			if (sortStatus == ASCENDING_SORT) {
				sortStatus = DESCENDING_SORT;
			} else if (sortStatus == DESCENDING_SORT) {
				sortStatus = ASCENDING_SORT;
			} else if (sortStatus == NONE_SORT) {
				sortStatus = ASCENDING_SORT;
			}
		} else {
			// the new column is used to sort:
			sortedColumn = columnIndx;
			sortStatus = ASCENDING_SORT;
		}

		saveSelection();
		// the paths saved by a switch to the table view are kept for the switch back
		final List viewPaths = expandedPaths;
		saveExpandedState();
		treeTableModel.setColumnSorted(col, (sortStatus == ASCENDING_SORT));
		restoreExpandedState();
		// Keeps a list that was already saved before this sort; otherwise keeps the one just
		// saved.
		expandedPaths = null == viewPaths ? expandedPaths : viewPaths;
		restoreSelections();

		// Update the screen using by marking table header needing repainting.
		getTableHeader().repaint();
	}// sort

	/**
	 * Takes a view index and reports the sort state only for the currently sorted model column,
	 * NONE_SORT for all others.
	 */
	public int getColumnState(int colum) {
		int columnIndx = convertColumnIndexToModel(colum);
		if (columnIndx == sortedColumn) {
			return sortStatus;
		}
		return NONE_SORT;
	}

	/**
	 * Sets the state directly without toggling, then re-sorts with the same save and restore steps
	 * as sort.
	 */
	public void setSortingColumn(int column, boolean ascending) {
		sortedColumn = column;
		this.sortStatus = ascending ? ASCENDING_SORT : DESCENDING_SORT;
		saveSelection();
		final List viewPaths = expandedPaths;
		saveExpandedState();
		treeTableModel.setColumnSorted(column, ascending);
		restoreExpandedState();
		expandedPaths = null == viewPaths ? expandedPaths : viewPaths;
		restoreSelections();

		// Update the screen using by marking table header needing repainting.
		getTableHeader().repaint();
	}

	public int getSortingColumn() {
		return sortedColumn;
	}

	public boolean isColumnSortable(int column) {
		int columnIndex = convertColumnIndexToModel(column);
		return treeTableModel.isColumnSortable(columnIndex);
	}

	public void setSortableClickCount(int clickCount) {
		this.clickCount = clickCount;
		LOGGER.debug("The sort click count is set to " + clickCount);
	}

	/**
	 * Defined for table column renderer
	 */
	protected class TreeTableCellRenderer extends FilterTreeTemplate
			implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		protected int visibleRow; // visible row
		protected Border highlightBorder;
		private boolean isCellSlected = false;

		public TreeTableCellRenderer(TreeModel model) {
			super();
			super.setModel(model);
			super.putClientProperty("JTree.lineStyle", "None"); // Hide the tree lines
			super
					.addNodeCheckChangeListener(new NodeCheckChangeListener() {

						public void nodeCheckChanged(NodeCheckChangeEvent e) {
							FilterTreeTable.this.repaint();
						}
					});
			super.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					if ("rowHeight".equals(evt.getPropertyName())) {
						int rowht = ((Integer) evt.getNewValue()).intValue();
						FilterTreeTable.this.setRowHeight(rowht);
					}
				}
			});
		}// TreeTableCellRenderer

		/**
		 * While the find dialog is visible, reports the selected flag of the last rendered cell
		 * instead of the tree's own row selection.
		 */
		public boolean isRowSelected(int row) {
			if (FilterTreeTable.this.isSearchDlgActive())
				return isCellSlected;
			return super.isRowSelected(row);
		}// isRowSelected

		/**
		 * Gives tree node selection the table's selection colors so the tree column matches the
		 * other columns.
		 */
		public void updateUI() {
			super.updateUI();
			TreeCellRenderer tblRenderer = getCellRenderer();
			if (!(tblRenderer instanceof DefaultTreeCellRenderer))
				return;
			DefaultTreeCellRenderer dtcr = (DefaultTreeCellRenderer) tblRenderer;
			dtcr.setTextSelectionColor(UIManager
					.getColor("Table.selectionForeground"));
			dtcr.setBackgroundSelectionColor(UIManager
					.getColor("Table.selectionBackground"));
		}// updateUI

		/**
		 * Non-positive heights are ignored. The table is asked to match only when the heights
		 * differ.
		 */
		public void setRowHeight(int rowHeight) {
			if (rowHeight <= 0)
				return;
			super.setRowHeight(rowHeight);
			if (FilterTreeTable.this != null
					&& FilterTreeTable.this.getRowHeight() != rowHeight)
				FilterTreeTable.this.setRowHeight(getRowHeight());
		}// setRowHeight

		/**
		 * The tree always spans the full table height from y 0, so paint can shift any row into
		 * the cell.
		 */
		public void setBounds(int posX, int posY, int width, int height) {
			super.setBounds(posX, 0, width, FilterTreeTable.this.getHeight());
		}// setBounds

		/**
		 * For example, with visibleRow 5 and 20-pixel rows, cellRect.y is 100; translating by -100
		 * paints tree row 5 at the cell's top.
		 */
		public void paint(Graphics graphics) {
			// Shift the tree so that the visible row is painted in the cell.
			Rectangle cellRect = FilterTreeTable.this.getCellRect(visibleRow,
					0, false);
			graphics.translate(0, -cellRect.y);
			super.paint(graphics);
			if (highlightBorder != null) {
				highlightBorder.paintBorder(this, graphics, 0, cellRect.y,
						getWidth(), cellRect.height);
			}
		}//paint

		/**
		 * Uses selection colors only for selected rows when row selection is allowed, and
		 * focus-cell colors for the cell being edited. It pushes those colors into the tree's cell
		 * renderer and stores the row for paint.
		 */
		public Component getTableCellRendererComponent(JTable treeTable, Object cellValue, boolean isSelected, boolean hasFocus, int row, int col) {

			Color bgColor = null;
			Color fgColor = null;

			if (isSelected && treeTable.getRowSelectionAllowed()) {
				bgColor = treeTable.getSelectionBackground();
				fgColor = treeTable.getSelectionForeground();
			} else {
				bgColor = treeTable.getBackground();
				fgColor = treeTable.getForeground();
			}
			highlightBorder = null;
			if (FilterTreeTable.this.realEditingRow() == row
					&& FilterTreeTable.this.getEditingColumn() == col) {
				bgColor = UIManager.getColor("Table.focusCellBackground");
				fgColor = UIManager.getColor("Table.focusCellForeground");
			}
			visibleRow = row;
			setBackground(bgColor);
			TreeCellRenderer tcr = getCellRenderer();
			if (tcr instanceof DefaultTreeCellRenderer) {
				DefaultTreeCellRenderer dtcr = (DefaultTreeCellRenderer) tcr;
				if (isSelected) {
					dtcr.setTextSelectionColor(fgColor);
					dtcr.setBackgroundSelectionColor(bgColor);
				} else {
					dtcr.setTextNonSelectionColor(fgColor);
					dtcr.setBackgroundNonSelectionColor(bgColor);
				}
			}
			if (hasFocus) {
				getAccessibleContext().setAccessibleName(cellValue.toString());
			}
			isCellSlected = isSelected;
			return this;
		} // getTableCellRendererComponent
	} // TreeTableCellRenderer

	public void setRootVisible(boolean value) {
		if (null == rendererTree) {
			return;
		}

		rendererTree.setRootVisible(value);
		this.repaint();
	}

	public boolean isRootVisible() {
		if (null != rendererTree) {
			return rendererTree.isRootVisible();
		} else {
			return false;
		}

	}

	/**
	 * Requires rendererTree, so it is usable only after the constructor has run setModel.
	 */
	public TreeModel getTreeModel() {
		return rendererTree.getModel();
	}

	/**
	 * A null node is rejected. The check state is propagated by FilterTreeTemplate, then the table
	 * repaints to show it.
	 */
	public void refreshDown(final DefaultMutableTreeNode node, int iState,
			int radioSelectChoice) {
		if (null == node) {
			throw new IllegalArgumentException("node cannot be null");
		}

		FilterTreeTemplate.refreshDown(node, iState, radioSelectChoice);
		this.repaint();
	}

	public void refreshUp(final DefaultMutableTreeNode node) {
		if (null == node) {
			throw new IllegalArgumentException("node cannot be null");
		}
		FilterTreeTemplate.refreshUp(node);

		this.repaint();
	}

	public void addNodeCheckChangeListener(NodeCheckChangeListener nccl) {
		rendererTree.addNodeCheckChangeListener(nccl);
	}

	public void removeNodeCheckChangeListener(NodeCheckChangeListener nccl) {
		rendererTree.removeNodeCheckChangeListener(nccl);
	}

	public void expandPath(TreePath path) {
		rendererTree.expandPath(path);
	}

	public void collapsePath(TreePath path) {
		rendererTree.collapsePath(path);
	}

	public void expandAllNodes() {
		rendererTree.expandAllNodes();
	}

	/**
	 * Collapses from the last row upward so collapsing a row never shifts the indices of rows
	 * still to be visited.
	 */
	public void collapseAllNodes() {
		int rowCount = getRowCount();
		for (int i = rowCount - 1; i >= 0; i--) {
			rendererTree.collapseRow(i);
		}
	}

	/**
	 * Records every expanded path under the root. If the root path is not expanded, the
	 * enumeration is null and the list stays empty.
	 */
	protected void saveExpandedState() {
		expandedPaths = new ArrayList();
		TreePath rootPath = new TreePath(treeTableModel.getRoot());
		for (Enumeration enumerator = rendererTree
				.getExpandedDescendants(rootPath); enumerator != null
				&& enumerator.hasMoreElements();) {
			expandedPaths.add(enumerator.nextElement());
		}
	}

	/**
	 * Needs saveExpandedState to have run first, since expandedPaths starts null.
	 */
	protected void restoreExpandedState() {
		TreePath path = null;
		for (Iterator iterator = expandedPaths.iterator(); iterator.hasNext();) {
			path = (TreePath) iterator.next();
			rendererTree.expandPath(path);
		}
	}// restoreExpandedState

	protected void saveSelection() {
		selectionPaths = rendererTree.getSelectionPaths();
	}// saveSelection

	protected void restoreSelections() {
		rendererTree.setSelectionPaths(selectionPaths);
	}// restoreSelections

	/* Search related function for filtertreetable */
	public void setSearchable(boolean search) {
		this.searchable = search;
	}// setSearchable

	public boolean isSearchable() {
		return searchable;
	}// isSearchable

	private boolean isSearchDlgActive() {
		return ((null != findDialog) && findDialog.isVisible());
	}// isSearchDlgActive

	/**
	 * Built once: the label comes from the resource bundle, and the action opens the find dialog.
	 * The mouse-press listener that records point is added only on this first call.
	 */
	public javax.swing.JMenuItem getSearchMenuItem() {
		if (null == searchMenuItem) {
			final ResourceBundle resrcBundle = ResourceMng.getInstance()
					.getResourceBundleFromPropertyFile(
							"mainfrm/iview/templates/textmenu/Res");
			searchMenuItem = new javax.swing.JMenuItem();
			searchMenuItem.setText(resrcBundle
					.getString("TextMenuHandler_Find"));
			searchMenuItem.setMnemonic('F');
			searchMenuItem.setName("Find_Menu");
			searchMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent actionEvt) {
					boolean isShown = FilterTreeTable.this.showSearchDlg();
					// Cleared once showSearchDlg returns, closing the window in which cell and
					// column selection changes are accepted.
					isSearchDialogVisible = false;
					if (!isShown)
						LOGGER.trace("Either table is "
										+ " not searchable or no column is selected to search");
				}// actionPerformed
			});
			addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent me) {
					point = me.getPoint();
				}// mousePressed
			});
		}
		return searchMenuItem;
	}// getSearchMenuItem

	public void setExcludeColSearch(int[] col) {
		exSearchCol = col;
	}// setExcludeColSearch

	/**
	 * Starts at the cell under the last mouse press, or at 0,0 if none was recorded or it hit no
	 * cell. The row is selected unless several rows are selected in multiple-interval mode. Cell
	 * selection happens even when not searchable. Returns true only when the dialog is shown.
	 */
	private boolean showSearchDlg() {
		int row = -1;
		int column = -1;

		if ((null != point) && (rowAtPoint(point) != -1)
				&& (columnAtPoint(point) != -1)) {
			row = rowAtPoint(point);
			column = columnAtPoint(point);
		} else {
			row = 0;
			column = 0;
		}

		final int mode = this.getSelectionModel().getSelectionMode();
		if (getRowCount() > 0) {
			if ((mode != ListSelectionModel.MULTIPLE_INTERVAL_SELECTION)
					|| (getSelectedRowCount() <= 1)) {
				this.setRowSelectionInterval(row, row);
			}
			this.setColumnSelectionInterval(column, column);
		}

		if (searchable) {
			createTableFindDialog();
			findDialog.setExcludeColSearch(exSearchCol);
			ScreenToolKit.centerLocateToScreen(findDialog);
			isSearchDialogVisible = true;
			findDialog.setVisible(true);
			return true;
		}
		return false;
	}// showSearchDlg

} // FilterTreeTable
