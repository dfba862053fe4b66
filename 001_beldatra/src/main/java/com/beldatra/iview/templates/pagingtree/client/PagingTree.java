package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.GlobalRightClickHandler;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;
import com.beldatra.iview.templates.print.PreViewDataSource;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.SaveAndPrintParameters;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.templates.utils.UITask;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SizeSequence;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Class representing an advanced tree view. This class uses PagingTreeModel to
 * construct a table using a tree column and other visible columns showing
 * details on the same.
 */
public class PagingTree extends JPanel {

	public static final int MAX_REC_COUNT_PERFILE = 20000;

	public static final int MAX_XLSX_REC_COUNT_PERFILE = 500000;

	private static final long serialVersionUID = 1L;

	private static List<PagingTree> activeInstances = new ArrayList<PagingTree>(
			1);
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			PagingTree.class, "IVIEW");

	private static final int AUTOSCROLL_MARGIN = 12;

	private static final int LEFT_INDENT = 5;
	private static final int LEVEL_INDENT = 24;

	private static final String LEFT_SCROLL = "leftScroll";
	private static final String RIGHT_SCROLL = "rightScroll";
	/**
	 * Represents the previous node details
	 * 
	 */
	List<TreeViewNode> previousNodes = new ArrayList<TreeViewNode>(1);

	ThreadLocal<Long> start = new ThreadLocal<Long>();

	private PagingTreeModel model = null;
	private JTable table = null;
	private volatile int clearInfoCount = 0;

	private JScrollPane scrollPane = null;
	private CellRenderer renderer = null;
	private CellEditor editor = null;
	private IContextMenuProvider contextMenuProvider = null;

	private boolean autoDispose = true;

	private ITreeNodeRenderer nodeRenderer = new DefaultTreeNodeRenderer();

	private List<ITreeSelectionChangeListener> selectionListeners = null;

	private List<ActionListener> actionListeners = null;

	private int sortedColumn = -1; // index of column currently sorted
	private String sortedColumnName = null;

	private List<ITreeInitListener> initListeners = null;

	private boolean toolTipEnabled = true;

	private List<TreeViewNode> selectedNodes = null;

	private int[] selectedRows = null;

	private List<ITreeDragListener> dragListeners = null;

	private TreeViewNode targetNode = null;

	private int parentRow = -1;

	private List<ITreeSelectionListener> selectionNodeListeners = null;

	private boolean allSelection = true;

	private boolean isRootVisible = true;
	private boolean insideTree = true;

	private boolean isDrawLine = false;

	private int rowCountConst = 0;

	private List<ITreeExpansionListener> expansionListeners = null;

	private boolean totleRecordsPosition = false;

	private SaveAndPrintTreeTask saveAndPrintTask = null;
	private SaveAndPrintTreeTask emptysaveTask = null;

	private int maxRecsCountPerFile = -1;

	private int htmlPerColWidth = 0;
	/**
	 * The table printable holder reference.
	 */
	private TablePrintable previewTablePrintable = null;

	/**
	 * The preview title.
	 */
	private String title = "";

	/**
	 * The preview summary.
	 */
	private String summary = "";

	/**
	 * The preview user name.
	 */
	private String userName = "";

	/**
	 * The print request attributes used by the preview.
	 */
	private PrintRequestAttributeSet printRequestAttributeSet = null;

	private boolean addKeyListener = false;
	private volatile int parallelScrollCount = 0;

	private ITreeExceptionHandler exceptionHandler = new DefaultTreeExceptionHandler();

	private boolean isCopyEnable = true;
	private Action copyAction = null;

	private PropertyChangeListener[] printablePropChangeListeners = null;

	/**
	 * Constructor initializing the tree.
	 * 
	 * @param factory
	 *            {@link ITreeServiceFactory} reference which should expose
	 *            tree service details.
	 * @param provider
	 *            String passed to the tree model as the service provider.
	 * @param expandLevel
	 *            int passed to the tree model as the expand level.
	 */
	public PagingTree(ITreeServiceFactory factory, String provider,
			int expandLevel) {
		this(factory, provider, expandLevel, true, null);
	}

	/**
	 * Constructor initializing the tree with some extra parameters.
	 * 
	 * @param factory
	 *            {@link ITreeServiceFactory} reference which should expose
	 *            tree service details.
	 * @param provider
	 *            String passed to the tree model as the service provider.
	 * @param expandLevel
	 *            int passed to the tree model as the expand level.
	 * @param initPage
	 *            true to read service data by page or else false
	 */
	public PagingTree(ITreeServiceFactory factory, String provider,
			int expandLevel, boolean initPage) {
		this(factory, provider, expandLevel, initPage, null);
	}

	/**
	 * Constructor initializing the tree with some extra parameters. This
	 * constructor uses service feature properties to know what features should
	 * be initialized, like the find node feature.
	 * 
	 * @param factory
	 *            {@link ITreeServiceFactory} reference which should expose
	 *            tree service details.
	 * @param provider
	 *            String passed to the tree model as the service provider.
	 * @param expandLevel
	 *            int passed to the tree model as the expand level.
	 * @param initPage
	 *            true to read service data by page or else false
	 * @param props
	 *            Properties containing similar search specific info.
	 */
	public PagingTree(ITreeServiceFactory factory, String provider,
			int expandLevel, boolean initPage, Properties props) {
		super(new BorderLayout());
		// The isEnableFind property adds the key navigation handler in initInputMap. It must be
		// read before createTable, which calls initInputMap.
		if (null != props) {
			String isEnableFind = props.getProperty("isEnableFind");
			if (null != isEnableFind && isEnableFind.equalsIgnoreCase("true")) {
				addKeyListener = true;
			}
		}

		// The table must exist before the model, because the model is created with this tree and
		// the table is then given that model.
		JTable currentTable = createTable();

		model = new PagingTreeModel(this, factory, provider, expandLevel,
				initPage, props);
		currentTable.setModel(model);

		createScrollPane();

		add(scrollPane, BorderLayout.CENTER);

		currentTable.addMouseListener(doubleClickListener);
		// Registered for the shutdown hook, which closes this tree's model if dispose is never
		// called.
		synchronized (activeInstances) {
			activeInstances.add(this);
		}
	}

	/**
	 * The tree model can be used to do low level operations to tree.
	 * 
	 * @return {@link PagingTreeModel} reference used by tree.
	 */
	public PagingTreeModel getModel() {
		return model;
	}

	/**
	 * Sets the tree node renderer that could render nodes in tree based on
	 * interface implementation.
	 * 
	 * @param nodeRenderer
	 *            {@link ITreeNodeRenderer} reference.
	 */
	public void setTreeNodeRenderer(ITreeNodeRenderer nodeRenderer) {
		if (null != nodeRenderer) {
			this.nodeRenderer = nodeRenderer;
		}
	}

	/**
	 * Sets column names for table. When setting column names make sure proper
	 * column names are used which is configured in the service.
	 * 
	 * @param colNames
	 *            String array of column names.
	 */
	public void setColumnNames(String... colNames) {
		if (null != colNames) {
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			model.setColumnNames(colNames);

			JTableHeader header = new JTableHeader();
			header.setReorderingAllowed(false);

			table.setTableHeader(header);
			header.setFocusable(true);
			
			//get the listener from method which support the key listener in column head.
			header.addKeyListener(getHeaderListner());

			TableColumnModel cm = model.getColumnModel();

			table.setColumnModel(cm);

			// setColumnModel on the table may already have updated the header. This avoids setting
			// it twice.
			if (header.getColumnModel() != cm) {
				header.setColumnModel(cm);
			}

			header.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					Point colPoint = e.getPoint();
					int column = table.columnAtPoint(colPoint);

					sortByColumn(column);
				}
			});
		}
	}

	private KeyListener getHeaderListner() {
		KeyListener listener = new KeyAdapter() {
			public void keyPressed(KeyEvent ke) {
				 if (ke.getKeyCode() == KeyEvent.VK_ENTER
				 && ke.getID() == KeyEvent.KEY_PRESSED) {
				 JTableHeader header = (JTableHeader) ke.getSource();

				 // to get selected column
				 int col = (Integer) ReflectionUtilities
				 .getFieldByObject(header.getUI(),
						 "selectedColumnIndex");
	
			// to sort column
				sortByColumn(col);
				 }
			}
		};
		return listener;
	}

	/**
	 * Allows a column to be sortable.
	 * 
	 * @param column
	 *            int representing column index.
	 * @param sortName
	 *            String representing configured attribute name or column name.
	 * @param ascend
	 *            Whether the column data should be sortable in ascending or
	 *            descending order.
	 */
	public void addSortableColumn(int column, String sortName, boolean ascend) {
		TableColumn col = getColumn(column);

		if (null != col) {
			col.setHeaderRenderer(new SortableHeaderRenderer(this, sortName,
					ascend));
		}
	}

	public int getSortedColumn() {
		return sortedColumn;
	}

	/**
	 * Returns the column name that was sorted last.
	 * 
	 * @return String representing column name
	 */
	public String getSortedColumnName() {
		return sortedColumnName;
	}

	/**
	 * Sort by specified column.
	 * 
	 * @param column
	 *            int representing column index which must be sorted in reverse
	 *            order.
	 */
	public void sortByColumn(int column) {
		// A negative index, as returned by columnAtPoint outside any column, is ignored.
		if (column < 0) {
			return;
		}

		TableColumn col = getColumn(column);

		if (null != col) {
			TableCellRenderer headerRenderer = col.getHeaderRenderer();

			if (headerRenderer instanceof SortableHeaderRenderer) {
				SortableHeaderRenderer sortableHeaderRenderer = (SortableHeaderRenderer) headerRenderer;

				// Each header click toggles the column's current direction.
				boolean ascent = !sortableHeaderRenderer.isAscent(); // new
																		// value
				String name = sortableHeaderRenderer.getName();

				sortBy(name, ascent);
			}
		}
	}

	protected int getSortColumn(String sortName) {
		int columnCount = model.getColumnCount();

		TableColumn col = null;

		for (int i = 0; i < columnCount; i++) {
			col = getColumn(i);

			if (null != col) {
				if (col.getHeaderRenderer() instanceof SortableHeaderRenderer) {
					SortableHeaderRenderer headerRenderer = (SortableHeaderRenderer) col
							.getHeaderRenderer();

					if (ResourceUtil.areEquals(headerRenderer.getName(),
							sortName)) {
						return i;
					}
				}
			}
		}

		return -1;
	}

	/**
	 * Sorts the tree by the given sort name.
	 * 
	 * @param sortName
	 *            String representing configured sort attribute name.
	 * @param ascent
	 *            Whether sorting should be performed in ascending or descending
	 *            order.
	 */
	public void sortBy(final String sortName, boolean ascent) {
		// store the current selection so it can be restored after sorting
		boolean hasSelected = (table.getSelectedRowCount() > 0);
		List<String> selectedKeys = getSelectedKeys();
		String[] selKeys = null;

		if (selectedKeys != null) {
			selKeys = selectedKeys.toArray(new String[0]);
		}

		// The model sorts around the selected row, or row 0 when nothing is selected. It returns
		// the row to scroll to.
		int baseRow = (hasSelected ? table.getSelectedRow() : 0);

		if (null != model) {
			int row = model.doSort(baseRow, sortName, ascent);

			if (hasSelected) {
				setSelectedKeys(selKeys);
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						table.updateUI();
					}
				});
			}

			sortedColumn = getSortColumn(sortName);
			this.sortedColumnName = sortName;

			if (-1 != sortedColumn) {
				scrollToEntry(row, sortedColumn);

				TableColumn col = getColumn(sortedColumn);
				// sortedColumn was found through a SortableHeaderRenderer, so this cast holds.
				SortableHeaderRenderer sortableHeaderRenderer = (SortableHeaderRenderer) col
						.getHeaderRenderer();
				sortableHeaderRenderer.setAscend(ascent);

				JTableHeader header = table.getTableHeader();
				if (null != header) {
					header.repaint();
				}
			}

			table.revalidate();
		}
	}

	/**
	 * Sets column widths for specific columns.
	 * 
	 * @param columnWidth
	 *            integer array representing column widths.
	 */
	public void setColumnWidths(int... columnWidth) {
		TableColumn column = null;

		for (int i = 0; i < columnWidth.length; i++) {
			column = getColumn(i);
			if (null != column) {
				column.setPreferredWidth(columnWidth[i]);
			}
		}
	}

	public void setTableColumnModel(DefaultTableColumnModel cm) {
		table.setColumnModel(cm);
		model.setColumnModel(cm);
	}

	/**
	 * Returns column widths applied to existing columns.
	 * 
	 * @return integer array representing column widths.
	 */
	public int[] getColumnWidths() {
		TableColumnModel cm = getColumnModel();

		if (null == cm) {
			return new int[0];
		}

		int columnCnt = cm.getColumnCount();

		int[] columnWidths = new int[columnCnt];

		for (int i = 0; i < columnCnt; i++) {
			columnWidths[i] = cm.getColumn(i).getWidth();
		}

		return columnWidths;
	}

	public void setEnabled(boolean isEnabled) {
		super.setEnabled(isEnabled);

		table.setEnabled(isEnabled);
		scrollPane.setEnabled(isEnabled);
	}

	/**
	 * Returns the {@link TableColumnModel} used by this PagingTree.
	 * 
	 * @return {@link TableColumnModel} reference.
	 */
	public TableColumnModel getColumnModel() {
		return table.getColumnModel();
	}

	/**
	 * Returns null instead of throwing for an index outside the column model. Callers all check
	 * for null.
	 */
	public TableColumn getColumn(int index) {
		TableColumnModel cm = getColumnModel();

		if (null != cm) {
			try {
				return cm.getColumn(index);
			} catch (ArrayIndexOutOfBoundsException e) {
				LOGGER
						.trace("Specified column index not existed in PagingTree column model: Actual size:"
								+ cm.getColumnCount() + " index:" + index);
			}
		}

		return null;
	}

	protected CellRenderer getCellRenderer() {
		if (null == renderer) {
			renderer = new CellRenderer();
		}

		return renderer;
	}

	private CellEditor getCellEditor() {
		if (null == editor) {
			editor = new CellEditor();
		}

		return editor;
	}

	private JTable createTable() {
		table = new ScrollTable() {
			private static final long serialVersionUID = 1L;

			@Override
			public void paint(final Graphics g) {
				super.paint(g);

				if (isDrawLine && !model.hasColumnModel()) {
					Color oldColor = g.getColor();
					Color newColor = UIManager.getColor("Tree.hash");
					g.setColor(newColor);
					int rowHeight = getRowHeight();
					int levelRowList[] = new int[50];
					int rowNumber;
					TreeViewNode currentNode = null;
					int startRow = model.getStartRow();

					boolean insertedInRowList = false;
					int pageSize = model.getPageSize();// This is used for
					// calculating the
					// number of recs
					// per page
					for (rowNumber = startRow; rowNumber < startRow + pageSize; rowNumber++) {
						drawConnectorInLoop(g, rowHeight, levelRowList,
								rowNumber);
					}
					handleStartEndRow(g, startRow, levelRowList, rowHeight);
					g.setColor(oldColor);
				}
			}

			private void drawConnectorInLoop(Graphics g, int rowHeight,
					int[] levelRowList, int rowNumber) {
				int currNodeLevel;
				boolean insertedInRowList = false;
				// Row 0 has no previous row to connect to and only serves as the anchor for its
				// children.
				if (rowNumber == 0) {
					return;
				}
				TreeViewNode currentNode = model.getViewNode(rowNumber);
				if (null == currentNode) {
					return;
				}

				currNodeLevel = currentNode.getLevel();
				TreeViewNode prevNode = model.getViewNode(rowNumber - 1);
				if (null != prevNode) {
					insertedInRowList = insertIntoLevelRowList(g, levelRowList,
							currNodeLevel, rowNumber, rowHeight);
				}
				drawLConnector(g, currentNode, rowNumber, rowHeight,
						insertedInRowList);
			}

			@Override
			public void columnMarginChanged(ChangeEvent changeEvent) {
				if (isEditing()) {
					getCellEditor().stopCellEditing();
				}

				TableColumn resizingColumn = getResizingColumn();
				if (resizingColumn != null
						&& autoResizeMode == AUTO_RESIZE_OFF) {
					resizingColumn.setPreferredWidth(resizingColumn.getWidth());
				}

				resizeAndRepaint();
			}

			private TableColumn getResizingColumn() {
				return (tableHeader == null) ? null : tableHeader
						.getResizingColumn();
			}

			// Row 0 gets special handling so its height can be set to 0 when the root is hidden.
			// JTable.setRowHeight(int, int) rejects a height below 1, so the row size model is
			// reached by reflection and its size is set directly. getSuperclass twice walks from
			// this anonymous class through ScrollTable to JTable, where getRowModel is declared.
			@Override
			public void setRowHeight(int row, int rowHeight) {
				try {
					try {
						if (row == 0) {
							Class jTableClass = this.getClass().getSuperclass()
									.getSuperclass();
							Method getRowModelMethod = ReflectionUtilities
									.getDeclaredMethod(jTableClass,
											"getRowModel", (Class[]) null);
							FortifyTools.setMethodAccessible(getRowModelMethod);

							SizeSequence rowModel;
							rowModel = (SizeSequence) ReflectionUtilities
									.methodInvoke(getRowModelMethod, this,
											(Object[]) null);

							// Zero is allowed here, which the public JTable path would refuse.
							// Only negative heights are rejected.
							if (rowHeight < 0) {
								throw new IllegalArgumentException(
										"New row height less than 0");
							}
							rowModel.setSize(row, rowHeight);
							resizeAndRepaint();
						} else {
							super.setRowHeight(row, rowHeight);
						}
					} catch (Exception e) {
						throw new ImapClientException(e);
					}
				} catch (ImapClientException ex) {
					// Any failure in the reflective path, including the negative-height check
					// above, falls back to the standard JTable call. That call accepts only
					// heights of 1 or more.
					super.setRowHeight(row, rowHeight);
				}
			}

			// With the root hidden and a column model in use, the last row's rectangle is moved up
			// one row height. The row's top then equals (row - 1) × rowHeight. For example, with a
			// row height of 20, row 10 starts at 180 instead of 200. This matches the zero-height
			// row 0 that occupies no space.
			@Override
			public Rectangle getCellRect(int row, int column,
					boolean includeSpacing) {
				Rectangle rectangle = super.getCellRect(row, column,
						includeSpacing);
				if ((null != model) && (false == isRootVisible)
						&& ((getRowCount() - 1) == row)
						&& (model.hasColumnModel() == true)) {
					rectangle.y = (getRowHeight() * (row - 1));
				}
				return rectangle;
			}

			/*
			 * Releasing tree clear selection lock, while acquiring this monitor
			 * for the first time.
			 */
			@Override
			public void clearSelection() {
				synchronized (PagingTree.this) {
					super.clearSelection();
					LOGGER.debug("Tree selection cleared");
				}

			}

		};

		table.setUI(new FixedTableUI());

		table.setName("Pagingtree_Table");

		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		CellRenderer dfltRenderer = getCellRenderer();

		table.setDefaultRenderer(TreeViewNode.class, dfltRenderer);

		CellEditor dfltCellEditor = getCellEditor();

		table.setDefaultEditor(TreeViewNode.class, dfltCellEditor);

		table.setShowGrid(false);
		table.setIntercellSpacing(new Dimension(0, 0));
		table.setTableHeader(null);

		initInputMap();

		initActionMap();

		table.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ke) {
				if (GlobalRightClickHandler.isRightClickPopupMenuKey(ke)) {
					performGlobalRightClick();
					ke.consume();
				}
			}
		});

		GlobalRightClickHandler.getInstance().setMaskComponent(table);

		return table;
	}

	/**
	 * Shows the global right click popup menu at the selected row.
	 */
	private void performGlobalRightClick() {
		int row = table.getSelectedRow();
		int column = table.getSelectedColumn();
		if (row == -1) {
			return;
		}
		Point point = null;
		Rectangle cellRect = table.getCellRect(row, column, false);

		if (model.hasColumnModel()) {
			point = new Point(cellRect.x + cellRect.width / 2, cellRect.y
					+ cellRect.height / 2);
		} else {
			TreeViewNode viewNode = model.getViewNode(row);
			CellRenderer render = getCellRenderer();
			render.renderTreeNode(viewNode, false, false, row);
			Component nodeComponent = render.getComponent(1);
			Point np = nodeComponent.getLocation();
			Dimension size = nodeComponent.getMaximumSize();

			point = new Point(np.x + size.width / 2, cellRect.y
					+ cellRect.height / 2);
		}
		SwingUtilities.convertPointToScreen(point, table);
		GlobalRightClickHandler.getInstance().showPopupMenu(table, point.x,
				point.y);
	}

	/**
	 * Registers the key strokes used for tree navigation.
	 */
	private void initInputMap() {
		KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(
				KeyEvent.VK_ENTER, 0);
		table.getInputMap().put(enterKeyStroke, "entryPressed");

		KeyStroke spaceKeyStroke = KeyStroke.getKeyStroke(
				KeyEvent.VK_SPACE, 0);
		table.getInputMap().put(spaceKeyStroke, "spacePressed");

		KeyStroke rightKeyStroke = KeyStroke.getKeyStroke(
				KeyEvent.VK_RIGHT, 0);
		table.getInputMap().put(rightKeyStroke, "rightKeyPressed");

		KeyStroke leftKeyStroke = KeyStroke.getKeyStroke(
				KeyEvent.VK_LEFT, 0);
		table.getInputMap().put(leftKeyStroke, "leftKeyPressed");

		KeyStroke tabKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
				0);
		table.getInputMap().put(tabKeyStroke, "selectNextRowCell");

		KeyStroke leftScroll = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK);
		table.getInputMap().put(leftScroll, "scrollLeft");

		KeyStroke rightScroll = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK);
		table.getInputMap().put(rightScroll, "scrollRight");

		/*
		 * Added the keyboard listener to the tree to handle the key
		 * navigations.
		 */
		if (addKeyListener) {

			KeyNavigationHandler keyNavigationHandler = new KeyNavigationHandler(
					this);
			table.addKeyListener(keyNavigationHandler);
		}

	}

	private void initActionMap() {
		table.getActionMap().put("rightKeyPressed", expandAction);

		table.getActionMap().put("leftKeyPressed", collapseAction);

		table.getActionMap().put("entryPressed", entryAction);
		table.getActionMap().put("spacePressed", spaceAction);

		table.getActionMap().put("scrollLeft", new ScrollAction(LEFT_SCROLL));
		table.getActionMap().put("scrollRight", new ScrollAction(RIGHT_SCROLL));
	}

	public void setContextMenuProvider(IContextMenuProvider contextMenuProv) {
		contextMenuProvider = contextMenuProv;

		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				handleContextMenu(evt);
			}

			public void mouseReleased(MouseEvent evt) {
				handleContextMenu(evt);
			}
		});
	}

	private void cancelCellEditing() {
		TableCellEditor ce = table.getCellEditor();

		if (null != ce) {
			ce.cancelCellEditing();
		}
	}

	private void handleContextMenu(final MouseEvent event) {
		if (isValidateMouseEvent(event)) {
			JPopupMenu menu = contextMenuProvider.getContextMenu(this);

			if (null == menu) {
				return;
			}

			cancelCellEditing();

			int popUpHX = event.getX();
			int popUpHY = event.getY();

			menu.show(table, popUpHX, popUpHY);
		}
	}

	private boolean isValidateMouseEvent(MouseEvent event) {
		// Return if no menu is specified
		if (null == contextMenuProvider) {
			return false;
		}

		// Return if it is not Right mouse click popup
		if (false == event.isPopupTrigger()) {
			return false;
		}

		// Return if mouse click event does not occur on tree node area
		Point nodePoint = event.getPoint();

		if (false == getCellRenderer().isInNodeRect(nodePoint)) {
			return false;
		}

		Point rowPoint = event.getPoint();

		int row = table.rowAtPoint(rowPoint);

		if ((row < 0) || (row >= table.getRowCount())) {
			// Disable context menu for empty tree nodes
			return false;
		}

		if (false == table.isRowSelected(row)) {
			table.getSelectionModel().setSelectionInterval(row, row);
		}

		return true;
	}

	/**
	 * Loads the rows that will become visible when the viewport moves to show rect. Nothing is
	 * loaded if rect is already fully visible. When scrolling up, rect's top becomes the viewport
	 * top. When scrolling down, rect's bottom becomes the viewport bottom, so the first row is one
	 * viewport height above rect's bottom.
	 */
	private void beforeScroll(final Rectangle rect) {
		perfBegin();
		Rectangle vRect = table.getVisibleRect();
		if (vRect.contains(rect)) {
			return;
		}

		if (rect.y < vRect.y) {
			int intRowAtPointFirst = table.rowAtPoint(new Point(0, rect.y));
			int intRowAtPointSecond = table.rowAtPoint(new Point(0, rect.y
					+ vRect.height));

			modelScrollTo(intRowAtPointFirst, intRowAtPointSecond);
		} else if ((rect.y + rect.height) > (vRect.y + vRect.height)) {
			// For example, with a viewport height of 200 and rect spanning pixels 1000 to 1020,
			// the new view covers pixels 820 to 1020. The rows at 820 and at 1000 are loaded.
			int rowAtPntFirst = table.rowAtPoint(new Point(0, rect.y
					+ rect.height - vRect.height));
			int rowATPntSecond = table.rowAtPoint(new Point(0, rect.y));

			modelScrollTo(rowAtPntFirst, rowATPntSecond);
		}

		outWaste("beforeScroll Rectangle waste:");
	}

	private void modelScrollTo(final int firstRow, final int lastRow) {
		if (null != model) {
			model.scrollTo(firstRow, lastRow);
		}
	}

	/**
	 * Scrolls to a specified row.
	 * 
	 * @param row
	 *            int representing the row to be scrolled.
	 */
	public void scrollToRow(final int row) {
		Rectangle cellRect = table.getCellRect(row, 0, true);

		((ScrollTable) table).performScrollingToRect(cellRect);
	}

	/**
	 * Scrolls horizontally so the selected node's label is shown. A right scroll returns early
	 * when the label already ends inside the parent. Otherwise the label start is scrolled to. A
	 * left scroll returns early when the table is not shifted left (x >= 0). Otherwise the label's
	 * left edge is brought back into view.
	 */
	private void scrollToRow(int row, boolean isRight) {
		Rectangle cellRect = table.getCellRect(row, 0, true);

		TreeViewNode node = model.getViewNode(row);

		if (null != node) {
			// Rendering the node first refreshes the shared renderer's label location and size
			// used below.
			getCellRenderer().renderTreeNode(node, false, false, row);
		}

		Point labelLocation = getCellRenderer().getLabelLocation(row, 0);
		int cellWidth = labelLocation.x
				+ getCellRenderer().getLabelSize(row, 0).width;

		if (isRight) {// right scroll
			if (cellWidth <= (table.getParent().getWidth()) - table.getX()) {
				return;
			}
			cellRect.x = labelLocation.x - table.getX();
		} else {// left scroll
			if (table.getX() >= 0) {
				return;
			}
			cellRect.x = table.getParent().getWidth() - cellRect.width
					- 1 - (labelLocation.x + table.getX());
		}

		((ScrollTable) table).performScrollingToRect(cellRect);
	}

	/**
	 * Tooltips appear only under the mouse, so a Robot moves the pointer over the selected node's
	 * label. In column mode the event goes to the panel's normal key handling instead. The label
	 * location is converted to screen coordinates because Robot works on the screen.
	 */
	private void showTooltipForCtrlF1(final KeyEvent ke) {
		if (!table.hasFocus()) {
			return;
		}

		if (this.getModel().hasColumnModel()) {
			super.processKeyEvent(ke);
			return;
		}
		int row = table.getSelectedRow();

		Robot robot;
		try {
			robot = new Robot();
			if (row == -1) {
				return;
			}

			TreeViewNode node = this.model.getViewNode(row);
			if (null == node) {
				return;
			}

			getCellRenderer().renderTreeNode(node, false, false, row);
			Point labelLocation = getCellRenderer().getLabelLocation(row, 0);
			SwingUtilities.convertPointToScreen(labelLocation, table);
			LOGGER.debug("mouse event is fired on  to show tooltip ");
			robot.mouseMove(labelLocation.x, labelLocation.y);
			ke.consume();
		} catch (AWTException e) {
			LOGGER.error("exception while dispatching tooltip issue");
		}
	}

	private void scrollToEntry(int row, int column) {
		Rectangle cellRect = table.getCellRect(row, column, true);
		table.scrollRectToVisible(cellRect);
	}

	private void createScrollPane() {
		scrollPane = new JScrollPane(table);
		// The vertical scroll bar gets a model that postpones its change notification. The model
		// first scrolls to the visible rows and only then notifies the scroll bar. Nothing fires
		// while the user is still dragging the thumb, or while scrollToNode has raised
		// parallelScrollCount above zero. This keeps a programmatic scroll from starting a second
		// page load while the first is still running.
		BoundedRangeModel scrollModel = new DefaultBoundedRangeModel() {
			private static final long serialVersionUID = 1L;

			protected void fireStateChanged() {
				if ((false == getValueIsAdjusting())
						&& (0 >= parallelScrollCount)) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {

							// The page load and the real notification run on a later event
							// dispatch pass. By then the value and extent already reflect the
							// final thumb position.
							checkScroll();
						}
					});
				}
			}

			private void checkScroll() {
				beforeScroll(this);
				// The model is told to load the rows first, and only then are the listeners
				// informed. The viewport therefore repaints against rows that are already loaded.
				super.fireStateChanged();

				scrollPane.getVerticalScrollBar().revalidate();
			}
		};

		scrollPane.getVerticalScrollBar().setModel(scrollModel);

		Color backGroundClr = table.getBackground();
		scrollPane.getViewport().setBackground(backGroundClr);
	}

	/**
	 * Converts the scroll bar value (top pixel) and value plus extent (bottom pixel) into the
	 * first and last visible rows. It then asks the model to make them available. For example,
	 * with a row height of 20, a value of 400 and an extent of 200, pixels 400 and 600 give rows
	 * 20 and 30. A negative first row (no row at that pixel) skips the load.
	 */
	private void beforeScroll(final DefaultBoundedRangeModel scrollModel) {
		perfBegin();
		int begin = scrollModel.getValue();
		int end = begin + scrollModel.getExtent();

		int firstRow = table.rowAtPoint(new Point(0, begin));
		// rowAtPoint returns -1 when the bottom pixel is past the last row. The model receives
		// that -1 as lastRow, and only firstRow is guarded.
		int lastRow = table.rowAtPoint(new Point(0, end));
		if ((null != model) && (firstRow >= 0)) {
			model.scrollTo(firstRow, lastRow);
		}

		outWaste("beforeScroll DefaultBoundedRangeModel waste:");
	}

	/**
	 * Adds a selection change listener.
	 * 
	 * @param listener
	 *            {@link ITreeSelectionChangeListener} reference.
	 */
	public void addSelectionChangeListener(ITreeSelectionChangeListener listener) {
		if (null == listener) {
			return;
		}

		if (null == selectionListeners) {
			selectionListeners = new ArrayList<ITreeSelectionChangeListener>(1);

			// The underlying selection listener is attached once, with the first listener.
			// Notifications are skipped while the selection is adjusting.
			ListSelectionListener listSelectionModel = new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (false == e.getValueIsAdjusting()) {
						fireSelectionChanged();
					}
				}
			};

			table.getSelectionModel().addListSelectionListener(
					listSelectionModel);
		}

		selectionListeners.add(listener);
	}

	/**
	 * Listeners are always called on the event dispatch thread. Any exception from one listener is
	 * logged and does not stop the others.
	 */
	protected void fireSelectionChanged() {
		if (SwingUtilities.isEventDispatchThread()) {
			if (null == selectionListeners) {
				return;
			}

			for (ITreeSelectionChangeListener listener : selectionListeners) {
				try {

					try
					{
					listener.treeSelectionChanged(this);
					}
					catch(Exception e)
					{
						throw new ImapClientException(e);
					}
					}
				catch(ImapClientException ex)
				{
							LOGGER.error("FireSelectionChanged thrown from Business Module :"+ex);
				}
			}
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					fireSelectionChanged();
				}
			});
		}
	}

	/**
	 * Removes a selection change listener.
	 * 
	 * @param listener
	 *            {@link ITreeSelectionChangeListener} reference.
	 */
	public void removeSelectionChangeListener(
			ITreeSelectionChangeListener listener) {
		if (null == listener) {
			return;
		}

		if (null == selectionListeners) {
			return;
		}

		selectionListeners.remove(listener);
	}

	/**
	 * Returns a list of keys for the tree nodes currently selected.
	 * 
	 * @return List of String representiing keys
	 */
	public List<String> getSelectedKeys() {
		int[] selRows = table.getSelectedRows();

		if (null != model) {
			return model.getKeys(selRows);
		}

		return null;
	}

	/**
	 * Fetches key of the first selected node.
	 * 
	 * @return String representing key of the node
	 */
	public String getSelectedKey() {
		if (0 == getSelectedCount()) {
			return null;
		}

		int selRow = table.getSelectedRow();
		if (null != model) {
			return model.getKey(selRow);
		}

		return null;
	}

	/**
	 * Gets the number of selected nodes. If no node is selected it will return
	 * 0
	 * 
	 * @return int representing the count of selected nodes.
	 */
	public int getSelectedCount() {
		return table.getSelectedRowCount();
	}

	public void setSelectionMode(final int selectionMode) {
		table.setSelectionMode(selectionMode);
	}

	/**
	 * Provides access to Tree's JTable instance.
	 * 
	 * @return JTable instance being used.
	 */
	public JTable getJTable() {
		return table;
	}

	/**
	 * Provides access to Tree's ScrollPane instance.
	 * 
	 * @return JScrollPane instance being used.
	 */
	public JScrollPane getJScrollPane() {
		return scrollPane;
	}

	/**
	 * Expand or collapse a node being specified by its row number in current
	 * viewport.
	 * 
	 * @param rowNumber
	 *            int representing row number of the node in table view.
	 */
	public synchronized void changeExpandState(int rowNumber) {
		// This method is synchronized on the tree, the same monitor that the table's
		// clearSelection override takes. Expanding and clearing the selection therefore do not
		// interleave across threads.
		int rowCount = model.getRowCount();

		int row = rowNumber;

		LOGGER.trace("ChangeExpandState start for row : " + row
				+ "Model count :" + rowCount);

		if ((row < 0) || (row >= rowCount)) {
			LOGGER.trace("The row count is not valid.");
		}

		int serviceRowCount = model.getServiceRowCount();

		// Rows at or beyond the service row count have no node in the service yet, so nothing is
		// expanded or collapsed.
		if (row >= serviceRowCount) {
			LOGGER
					.debug("Requested change expand state is not correct, service row count = "
							+ serviceRowCount);

			return;
		}

		// With the root hidden, row 0 has zero height and cannot hold the real target. The request
		// is moved to row 1, the first visible node.
		if (!isRootVisible && row == 0) {
			row++;
		}

		// The returned count is positive when the node expanded, and gives the number of child
		// rows shown. It is negative when the node collapsed, and 0 when nothing changed.
		int count = model.changeExpandState(row);

		if (count > 0) {
			DefaultBoundedRangeModel scrollModel = (DefaultBoundedRangeModel) scrollPane
					.getVerticalScrollBar().getModel();
			int begin = scrollModel.getValue();
			int firstRow = table.rowAtPoint(new Point(0, begin));

			int end = begin + scrollModel.getExtent();
			int lastRow = table.rowAtPoint(new Point(0, end));

			// After an expand the view is scrolled so the new children come into view, limited to
			// one screen. For example, if 10 rows are visible and 25 children appeared, the view
			// scrolls to row + 9. With 4 children it scrolls to row + 4. No scroll happens when
			// the expanded row is already the top visible row.
			int numberOfRecords = (lastRow - firstRow);

			if (firstRow != row) {
				if (numberOfRecords <= count) {
					scrollToRow((row + numberOfRecords - 1));
				} else {
					scrollToRow((row + count));
				}
			}

			fireTreeExpanded(row);
		} else if (count < 0) {
			fireTreeCollapsed(row);
		}

		// New children are inserted below the node, so rows that were selected below it now point
		// at children. If row + 1 is selected, the whole inserted range row + 1 .. row + count is
		// deselected.
		if (count > 0 && table.isRowSelected(row + 1)) {
			ListSelectionModel selectionModel = table.getSelectionModel();
			selectionModel.setValueIsAdjusting(true);
			selectionModel.removeSelectionInterval(row + 1, row + count);
		}

		// Ends any adjusting state opened above. This call fires the single selection event for
		// the change.
		table.getSelectionModel().setValueIsAdjusting(false);

		LOGGER.trace("ChangeExpandState end for count : " + count);
	}

	/**
	 * Enables drag and drop in tree.
	 * 
	 * @param isDragEnabled
	 *            true to enable drag n drop else false
	 */
	public void setDragEnabled(boolean isDragEnabled) {
		table.setDragEnabled(isDragEnabled);

		if (isDragEnabled) {
			initDragDrop();
		}
	}

	/**
	 * Table cell editor used only to catch clicks on the expand or collapse handle. It never
	 * really edits. It toggles the node when the click was inside the handle, then cancels editing
	 * on a later event dispatch pass. The cell keeps looking like the renderer output.
	 */
	class CellEditor extends BaseCellEditor implements TableCellEditor {
		private static final long serialVersionUID = 1L;
		private boolean inHandle = false;

		private CellRenderer editCellRenderer = new CellRenderer();

		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			// inHandle was set by the isCellEditable call that preceded this one for the same
			// mouse event.
			if (inHandle) {
				changeExpandState(row);
			}

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					cancelCellEditing();
				}
			});

			return editCellRenderer.getTableCellRendererComponent(table, value,
					isSelected, false, row, column);
		}

		public boolean isCellEditable(EventObject eventObject) {
			// Reset on every query so that a keyboard-started edit or an earlier click cannot
			// leave a stale handle hit.
			inHandle = false;

			if (eventObject instanceof MouseEvent) {
				MouseEvent event = (MouseEvent) eventObject;

				Point point = event.getPoint();

				int row = table.rowAtPoint(point);
				int column = table.columnAtPoint(point);

				return isCheckForEditibility(row, column, point);
			}

			return false;
		}

		private boolean isCheckForEditibility(int row, int column, Point point) {

			if (0 != column) {
				// Extra icon (Expand/Collapse) is drawn only for
				// TreebarColumnModel's column index 0
				return false;
			}

			Object value = table.getValueAt(row, column);

			if (value instanceof TreeViewNode) {
				TreeViewNode node = (TreeViewNode) value;

				int indent = getIndent(node);

				Rectangle cellRect = table.getCellRect(row, column, false);

				Point pp = new Point(point.x - cellRect.x, point.y - cellRect.y);

				Icon icon;

				if (node.isExpanded()) {
					icon = editCellRenderer.expandedIcon;
				} else {
					icon = editCellRenderer.collapsedIcon;
				}

				int rowHeight = table.getRowHeight(row);

				// The icon is centered vertically, matching the renderer's layout. For example, a
				// 20-pixel row and a 9-pixel icon give iconY = 5. Hits are then y 5..14 and x
				// indent..indent + 9 relative to the cell.
				int iconY = ((rowHeight - icon.getIconHeight()) / 2);

				if (false == node.isLeaf()) {
					inHandle = (pp.x >= indent)
							&& (pp.x <= (indent + icon.getIconWidth()))
							&& (pp.y >= iconY)
							&& (pp.y <= (iconY + icon.getIconHeight()));

					if (inHandle) {
						return true;
					}
				}

				// The click is inside the node label but not on the handle. This is still not
				// treated as an edit, so the result is false either way.
				if (false == editCellRenderer.isInNodeRect(point)) {
					return false;
				}

			}

			return false;
		}
	}

	public long getServiceId() {
		return model.getServiceId();
	}

	/**
	 * Sets whether the tree should be disposed once JFrame or JDialog is
	 * closed.
	 * 
	 * @param isAuto
	 *            true to dispose else false.
	 */
	public void setAutoDispose(boolean isAuto) {
		autoDispose = isAuto;
	}

	/**
	 * Checks whether to dispose oure PagingTree view once containing component
	 * is closed.
	 * 
	 * @return true if disposed else false
	 */
	public boolean isAutoDispose() {
		return autoDispose;
	}

	/**
	 * This method is to be called when the whole tree view should be disposed.
	 * It closes the model and releases this tree from the active instances.
	 */
	public void dispose() {
		LOGGER.trace("Disposing the services...Start : "
				+ activeInstances.size());

		// The model is closed and nulled only once. Later calls do nothing, and any method that
		// uses the model after this fails.
		synchronized (this) {
			if (null != model) {
				model.close();
				model = null;

				activeInstances.remove(this); // To avoid
				// resource get locked
				// under VM hold until
				// VM shutdown

				copyAction = null;
			}
		}

		LOGGER.trace("Disposing the services...End");
	}

	// ------------------Expand , Collapse-------------------------
	private Action expandAction = new AbstractAction() {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			// only if the child is selected
			// then set selection to that child
			int row = table.getSelectedRow();
			if (-1 == row) {
				return;
			}

			scrollToRow(row);

			TreeViewNode node = (TreeViewNode) model.getValueAt(row, 0);

			if ((null == node) || (node.isLeaf())) {
				return;
			}

			setNodeState(node, row);
		}
	};

	/**
	 * A right arrow on a collapsed branch expands it. On an expanded branch it moves the selection
	 * to the first child, if the next row is one level deeper.
	 */
	private void setNodeState(TreeViewNode node, int row) {
		if (false == node.isExpanded()) {
			changeExpandState(row);
		} else {
			int nextRow = row + 1;
			if (nextRow < table.getRowCount()) {
				TreeViewNode next = (TreeViewNode) this.model.getValueAt(
						nextRow, 0);
				if (next.getLevel() > node.getLevel()) {
					setSelectedRow(nextRow);

					this.scrollToRow(nextRow);
					return;
				}
			}
		}
	}

	private Action collapseAction = new AbstractAction() {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			// when selection is on a leaf level then goes to the parent
			// and set the selection if exists
			int selectedRow = table.getSelectedRow();
			if (-1 == selectedRow) {
				return;
			}

			scrollToRow(selectedRow);

			TreeViewNode node = (TreeViewNode) model
					.getValueAt(selectedRow, 0);

			if (null == node) {
				return;
			}

			if ((!node.isLeaf()) && (node.isExpanded())) {
				changeExpandState(selectedRow);
			}
			// when the selection is on a first level node and collapses
			// set the selection on the listRowIndex as root node is invisible
			// when selection is not on a root level node i.e. 0th row ,
			// set the selection on the parent node
			else {
				// Left arrow on a leaf or collapsed node selects the parent. The hidden root is
				// never selected.
				if (selectedRow > 0) {
					int parentRowCount = model.getParentRow(selectedRow);

					if ((false == isRootVisible) && (parentRowCount == 0)) {
						return;
					}

					setSelectedRow(parentRowCount);

					scrollToRow(parentRowCount);
				}
			}
		}
	};

	private Action spaceAction = new AbstractAction() {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			int row = table.getSelectedRow();

			if (-1 == row) {
				return;
			}

			scrollToRow(row);

			fireActionEvent();
		}
	};

	private Action entryAction = new AbstractAction() {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent event) {
			int row = table.getSelectedRow();

			if (-1 == row) {
				return;
			}

			scrollToRow(row);

			TreeViewNode node = (TreeViewNode) model.getValueAt(row, 0);

			if (null == node) {
				return;
			}

			if (node.isLeaf()) {
				fireActionEvent();
			} else {
				changeExpandState(row);
			}
		}
	};

	/*
	 * Expands the tree to the node with the given key and scrolls to it. While
	 * a scroll is in progress (tracked by parallelScrollCount), scroll bar
	 * state changes do not trigger further model scrolling.
	 */
	public boolean scrollToNode(final String key, final boolean select) {
		// The scroll counter is raised for the whole expand-and-scroll sequence. The scroll
		// model's fireStateChanged then skips its own page load while this call positions the
		// view. The counter is volatile but not atomic, so increments and decrements are expected
		// on one thread. UITask is assumed to run call on the event dispatch thread.
		boolean scrollPerformed = new UITask<Boolean>() {
			public Boolean call() throws Exception {
				try {
					try {
						parallelScrollCount++;

						perfBegin();

						int row = model.expandToKey(key);

						if (-1 != row) {
							if (select) {
								setSelectedRow(row);
							}

							scrollToRow(row);

							return true;
						} else {
							outWaste("scrollToNode waste:");
							return false;
						}
					} catch (Throwable t) {
						throw new ImapClientException(t);
					} finally {
						// The counter is decremented in finally so an exception cannot leave
						// scrolling disabled for good. A counter stuck above zero would stop every
						// later scroll bar move from loading pages.
						parallelScrollCount--;
					}
				} catch (ImapClientException t) {
					LOGGER.error("Exception that could have disabled scroll on PagingTree", t);
					return false;
				}

			}
		}.executeSilently().booleanValue();
		// A nonzero value here means another scrollToNode is still in progress, for example a
		// nested call. This call's scroll bar changes were not turned into page loads.
		if (0 != parallelScrollCount) {
			LOGGER.trace("Scroll will be ignored. parallelScrollCount = "
					+ parallelScrollCount);
		}

		return scrollPerformed;
	}

	/**
	 * Sets selection to the specified row.
	 * 
	 * @param row
	 *            int representing index of row.
	 */
	public void setSelectedRow(int row) {
		LOGGER.debug("setSelectedRow:" + row);

		// Only indices past the end are rejected. A negative row still reaches
		// setSelectionInterval.
		if (row >= table.getRowCount()) {
			LOGGER
					.debug("row index is >= total number of pages, hence no selection done!");
			return;
		}
		table.getSelectionModel().setSelectionInterval(row, row);

	}

	public void perfBegin() {
		start.set(System.currentTimeMillis());
	}

	public void outWaste(String name) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("PerfTest " + name
					+ (System.currentTimeMillis() - start.get()));
		}
	}

	/**
	 * Selects the rows for the given keys, loading them through the model first. checkWithServer
	 * is passed on to the model. dataChanged is a one-element array so the anonymous task can
	 * report back whether the model changed. A null result from the task is treated as "nothing to
	 * select" and leaves the selection cleared.
	 */
	void setSelectedKeys(final boolean checkWithServer,
			final String... keys) {
		perfBegin();

		LOGGER.debug("setSelectedKeys:"
				+ (null == keys ? "null" : Arrays.asList(keys)));
		final boolean[] dataChanged = new boolean[] { false };

		int[] selectRows = new UITask<int[]>() {
			public int[] call() throws Exception {
				try {

					try {

						int[] loadedRows = model.loadByKeys(keys, dataChanged,
								checkWithServer);
						return loadedRows;
					} catch (Exception e) {
						throw new ImapClientException(e);
					}
				} catch (ImapClientException ex) {
					// Any exception from loadByKeys ends up here and is logged at trace level
					// only. The caller sees no rows and no error.
					LOGGER.trace("Exception during loadByKeys:" + keys.length,
							ex);
					return null;
				}
			}
		}.executeSilently(true);

		checkNodesAtRowsCorrespondsToKeys(checkWithServer, keys, dataChanged,
				selectRows);
		

		// Removing existing selections in case of multiple select feature
		table.getSelectionModel().clearSelection();
		// Adjusting is set to true so that the listener registered by addSelectionChangeListener
		// ignores each intermediate interval. It is turned off again only before the last interval
		// is added, so listeners see a single final change.
		getJTable().getSelectionModel().setValueIsAdjusting(true);

		// The table is refreshed only when loading actually changed the model. An unconditional
		// refresh would reset the table for every selection by key.
		if (dataChanged[0]) {
			model.fireTableDataChanged();
		}

		if ((null != selectRows) && (selectRows.length > 0)) {
			int rowSize = selectRows.length;
			List<Integer> rowList = new ArrayList<Integer>(rowSize);

			for (int i = 0; i < rowSize; i++) {
				// Adjusting is turned off just before the final interval is added. That last
				// addSelectionInterval therefore produces the one non-adjusting event.
				if (i == (rowSize - 1)) {
					getJTable().getSelectionModel().setValueIsAdjusting(false);
				}

				table.getSelectionModel().addSelectionInterval(selectRows[i],
						selectRows[i]);

				rowList.add(selectRows[i]);
			}

			// Node-selected listeners are notified once all rows are selected.
			fireNodesSelected();

			if (null != keys) {
				LOGGER.trace("Keys count = " + keys.length
						+ " Rows Selected = " + rowList);
			}
		} else {
			// This covers the empty or null result: adjusting must still be turned off, or the
			// selection model would stay in adjusting mode.
			getJTable().getSelectionModel().setValueIsAdjusting(false);
		}
		selectRows = null;

		outWaste("setSelectedKeys waste:");
	}

	/**
	 * Re-checks that each returned row still holds the node with the requested key, since the
	 * model can move rows between load and check. On the first mismatch the keys are loaded once
	 * more and the loop stops. The rows are assumed to be returned in the same order as keys.
	 */
	private void checkNodesAtRowsCorrespondsToKeys(final boolean checkWithServer,
			final String[] keys, final boolean[] dataChanged, int[] rows) {
		LOGGER.debug("Begin tree node verification for selection");
		int[] selectRows = rows;
		if ((null == selectRows) || (selectRows.length == 0)) {
			return;
		}

		int index = 0;
		List<String> tempKeys = model.getRowKeys(selectRows);

		// Check can be improved here for checking the
		// sequence of keys
		for (int row : selectRows) {
			// A -1 row means the key was not found and is not compared. A null key is also
			// skipped.
			if ((-1 != row) && (null != keys[index])
					&& (!keys[index].equals(tempKeys.get(index)))) {
				LOGGER.error("Node at row = " + row
						+ " does not match with key = " + keys[index]);

				// The reloaded rows are copied back into the array the caller holds.
				selectRows = new UITask<int[]>() {
					public int[] call() throws Exception {
						try {

							try {
								int[] row = model.loadByKeys(keys, dataChanged,
										checkWithServer);
								return row;
							} catch (Exception e) {
								throw new ImapClientException(e);
							}
						} catch (ImapClientException ex) {
							LOGGER
									.trace(
											"Exception during loadByKeys in checkNodesAtRowsCorrespondsToKeys:"
													+ keys.length, ex);
							return null;
						}
					}
				}.executeSilently(true);
				if ((null != selectRows) && (selectRows.length == rows.length)) {
					System.arraycopy(selectRows, 0, rows, 0, rows.length);
				}
				break;
			}

			++index;
		}

		LOGGER.debug("End tree node verification for selection");
	}

	/**
	 * Selects nodes related to the keys provided.
	 * 
	 * @param keys
	 *            List of String representing keys.
	 */
	public void setSelectedKeys(final String... keys) {
		setSelectedKeys(true, keys);
	}

	/**
	 * To get first visible row values
	 * 
	 * @return index of the first visible row
	 */
	public int getFirstVisibleRow() {
		Point rowLoc = table.getVisibleRect().getLocation();
		return table.rowAtPoint(rowLoc);
	}

	/**
	 * Adds an action listener.
	 * 
	 * @param listener
	 *            {@link ActionListener} reference.
	 */
	public void addActionListener(ActionListener listener) {
		if (null == listener) {
			return;
		}

		if (null == actionListeners) {
			actionListeners = new ArrayList<ActionListener>(5);
		}

		actionListeners.add(listener);
	}

	/**
	 * Removes an action listener.
	 * 
	 * @param listener
	 *            {@link ActionListener} reference.
	 */
	public void removeActionListener(ActionListener listener) {
		if (null == listener) {
			return;
		}

		if (null == actionListeners) {
			return;
		}

		actionListeners.remove(listener);
	}

	private void fireActionEvent() {
		if (null == actionListeners) {
			return;
		}

		// Every action event uses command "open" with id 0.
		ActionEvent event = new ActionEvent(this, 0, "open");
		for (ActionListener listener : actionListeners) {
			try {
				try {
				listener.actionPerformed(event);
				}
				catch(Exception e)
				{
					throw new ImapClientException(e);
				}
				}
			catch(ImapClientException ex)
			{
			LOGGER.trace("FireActionEvent thrown from Business Module :"+ex);
			}
		}
	}

	private transient MouseListener doubleClickListener = new MouseAdapter() {

		public void mousePressed(MouseEvent e) {
			Point nodeRectPoint = e.getPoint();
			// Only a double click with the left button on the node itself toggles a branch. The
			// action event fires for leaves and branches alike.
			if ((e.getClickCount() % 2 == 0) && (1 == e.getButton())
					&& getCellRenderer().isInNodeRect(nodeRectPoint)) {
				int row = table.rowAtPoint(nodeRectPoint);

				if (-1 == row) {
					return;
				}

				scrollToRow(row);

				TreeViewNode node = (TreeViewNode) model.getValueAt(row, 0);

				if (null == node) {
					return;
				}

				if (false == node.isLeaf()) {
					changeExpandState(row);
				}
				fireActionEvent();
			}
		}
	};

	/**
	 * Initialize tree data once.
	 */
	public final void initTableData() {
		perfBegin();
		model.initModel();

		outWaste("initTableData waste:");
	}

	static {
		// At VM exit the model of every tree not yet disposed is closed. dispose removes a tree
		// from this list after closing its model, so a closed model is not closed again here.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				synchronized (activeInstances) {
					for (PagingTree tree : activeInstances) {
						tree.model.close();
					}
				}
			}
		});
	}

	/**
	 * Sets count of records to be loaded in the tree each time.
	 * 
	 * @param pageSize
	 *            integer representing number of records.
	 */
	public void setPageSize(int pageSize) {
		model.setPageSize(pageSize);
	}

	/**
	 * Number of records loaded each time.
	 * 
	 * @return int representing number of record loaded for a particular service
	 *         data
	 */
	public int getPageSize() {
		return model.getPageSize();
	}

	/**
	 * returns list of Selected nodes.
	 */
	public List<TreeViewNode> getSelectedNodes() {
		if (getSelectedCount() == 0) {
			return null;
		}

		int[] selRows = table.getSelectedRows();

		return model.getNodes(selRows);
	}

	/**
	 * returns first Selected nodes.
	 */
	public TreeViewNode getSelectedNode() {
		int selRow = table.getSelectedRow();

		return model.getNode(selRow);
	}

	/**
	 * Reloads data for the nodes located at viewport index represented by row.
	 * 
	 * @param row
	 *            int representing viewport index.
	 */
	public void refresh(int row) {
		model.refresh(row);
	}

	protected void fireTreeInitialized() {
		if (null == initListeners) {
			return;
		}

		for (ITreeInitListener listener : initListeners) {
			try {
				try
				{
				listener.treeInitialized(this);
				}
				catch(Exception e)
				{
				throw new ImapClientException(e);
				}
			}
			catch(ImapClientException ex)
			{
				LOGGER.error("FireTreeInitialized thrown from Business Module :"+ex);		
			}
		}
	}

	/**
	 * Adds a listener that will be notified on tree initialization.
	 * 
	 * @param listener
	 *            {@link ITreeInitListener} reference to be notified on tree
	 *            initialization.
	 */
	public void addInitListener(ITreeInitListener listener) {
		if (null == listener) {
			return;
		}

		if (null == initListeners) {
			initListeners = new ArrayList<ITreeInitListener>(1);
		}

		initListeners.add(listener);
	}

	/**
	 * Removes initialization listener.
	 * 
	 * @param listener
	 *            {@link ITreeInitListener} reference.
	 */
	public void removeInitListener(ITreeInitListener listener) {
		if (null == listener) {
			return;
		}

		if (null == initListeners) {
			return;
		}

		initListeners.remove(listener);
	}

	/**
	 * returns the index of the first selected row.
	 */
	public int getSelectedRow() {
		return table.getSelectedRow();
	}

	/**
	 * Returns indices of all selected rows.
	 * 
	 * @return int array of indices
	 */
	public int[] getSelectedRows() {
		return table.getSelectedRows();
	}

	public int getRowCount() {
		return table.getRowCount();
	}

	/**
	 * Adds a {@link TableModelListener}.
	 * 
	 * @param listener
	 *            {@link TableModelListener} reference.
	 */
	public void addModelListener(TableModelListener listener) {
		table.getModel().addTableModelListener(listener);
	}

	/**
	 * Removes a {@link TableModelListener}
	 * 
	 * @param listener
	 *            {@link TableModelListener} reference.
	 */
	public void removeModelListener(TableModelListener listener) {
		table.getModel().removeTableModelListener(listener);
	}

	/**
	 * Enables tooltips for tree node in case user guidance is expected.
	 * 
	 * @param enabled
	 *            true to show tooltip else false.
	 */
	public void enableToolTip(boolean enabled) {
		toolTipEnabled = enabled;
	}

	private void initDragDrop() {
		final int action = DnDConstants.ACTION_MOVE;

		DragSource dragSource = DragSource.getDefaultDragSource();

		DragGestureListener dgl = new TreeDragGestureListener();

		dragSource.createDefaultDragGestureRecognizer(table, action, dgl);

		DropTarget dt = new DropTarget(table, new DTListener());

		dt.setDefaultActions(action);
	}

	/**
	 * Checks whether a point is on tree node or not.
	 * 
	 * @param point
	 *            Point representing a coordinate on table surface.
	 * @return true if point represents a tree node else false
	 */
	public boolean isInNodeRect(Point point) {
		return getCellRenderer().isInNodeRect(point);
	}

	private class TreeDragGestureListener implements DragGestureListener {
		public void dragGestureRecognized(DragGestureEvent e) {
			int firstRow = getSelectedRow();
			if (-1 == firstRow) {
				return;
			}

			int action = e.getDragAction();
			if (action == DnDConstants.ACTION_MOVE) {

				selectedNodes = getSelectedNodes();
				selectedRows = getSelectedRows();

			}
		}
	}

	private class DTListener implements DropTargetListener {
		public void dragEnter(DropTargetDragEvent e) {

		}

		public void dragExit(DropTargetEvent e) {
		}

		public void dragOver(DropTargetDragEvent e) {
		}

		public void drop(DropTargetDropEvent e) {
			if (false == isDropAcceptable()) {
				e.rejectDrop();
			} else {
				Point dropLoc = e.getLocation();
				int nodeDrop = table.rowAtPoint(dropLoc);
				targetNode = model.getNode(nodeDrop);
				// The drop target row may be -1 when the drop lands below the last row; getNode
				// then receives -1 and whatever it returns is passed on as the target node. The
				// parent row used by fireDataDragged was stored by isDropAcceptable just before.
				fireDataDragged();
			}
			e.dropComplete(true);
		}

		@Override
		public void dropActionChanged(DropTargetDragEvent event) {

		}
	}

	/**
	 * A drop is accepted only when every dragged row shares one parent row. The first row seeds
	 * oldParent, and any later row with a different parent rejects the drop. On success the common
	 * parent is kept in parentRow for fireDataDragged. The check relies on selectedRows, which the
	 * drag gesture listener captured at drag start.
	 */
	private boolean isDropAcceptable() {
		int oldParent = -1;
		int parent = 0;

		if (null == selectedRows) {
			return false;
		}

		for (int row : selectedRows) {
			parent = model.getParentRow(row);

			// The -1 guard skips the comparison for the first row, which has no earlier parent to
			// compare with. For example, rows 3 and 4 under parent 2 give parent 2 twice and pass,
			// while rows 3 and 9 under parents 2 and 7 fail.
			if (parent != oldParent && -1 != oldParent) { // differnt parrent
				// nodes are
				// selected
				return false;
			}
			oldParent = parent;
		}
		// When every selected row is a top-level row, this stores whatever getParentRow reports
		// for them. fireDataDragged passes that value straight to model.getNode.
		parentRow = oldParent;

		return true;
	}

	protected void fireDataDragged() {
		TreeViewNode parentNode = model.getNode(parentRow);

		if (null == dragListeners) {
			return;
		}

		DragEvent event = new DragEvent(parentNode, targetNode, selectedNodes);

		for (ITreeDragListener listener : dragListeners) {
			try {
				try
				{
				listener.dragOccured(event);
				}
				catch(Exception e)
				{
				throw new ImapClientException(e);
				}
			}
			catch(ImapClientException ex)
			{
						LOGGER.trace("FireDataDragged made exception byBusinessModule :"+ex);		
			}
		}
		table.clearSelection();
	}

	/**
	 * Adds a listener that will be notified on drag n drop success.
	 * 
	 * @param listener
	 *            {@link ITreeDragListener} reference.
	 */
	public void addDraggListener(ITreeDragListener listener) {
		if (null == listener) {
			return;
		}

		if (null == dragListeners) {
			dragListeners = new ArrayList<ITreeDragListener>(1);
		}

		dragListeners.add(listener);
	}

	/**
	 * removes a drag listener.
	 * 
	 * @param listener
	 *            {@link ITreeDragListener} reference to remove drag listener.
	 */
	public void removeDraggListener(ITreeDragListener listener) {
		if (null == listener) {
			return;
		}

		if (null == dragListeners) {
			return;
		}

		dragListeners.remove(listener);
	}

	/**
	 * Despite its name, this returns true when the component is wider than the column, which is
	 * the case that gets a tooltip.
	 */
	boolean isFitInColumn(Component component, int column) {
		int width = component.getPreferredSize().width;

		if (width > table.getColumnModel().getColumn(column)
				.getPreferredWidth()) {
			return true;
		}

		return false;
	}

	/**
	 * Table subclass that supports drag autoscroll. It routes scroll requests through beforeScroll
	 * so the model loads the target rows before the viewport moves.
	 */
	class ScrollTable extends JTable implements Autoscroll {
		private static final long serialVersionUID = 1L;

		public void autoscroll(Point pt) {
			Rectangle bounds = getBounds();
			int row = rowAtPoint(pt);

			if (row < 0) {
				return;
			}

			// Near the top edge (within 12 pixels), autoscroll moves one row up. Anywhere else it
			// moves one row down, bounded by the first and last row.
			if ((pt.y + bounds.y) <= AUTOSCROLL_MARGIN) {
				if (row > 0) {
					row--;
				}
			} else if ((row < (getRowCount() - 1))) {
				row++;
			}

			Rectangle cellRectScroll = table.getCellRect(row, 0, true);
			scrollRectToVisible(cellRectScroll);
		}

		public Insets getAutoscrollInsets() {
			int height = getHeight();
			int width = getWidth();

			// Insets equal to the full size make the whole table surface count as the autoscroll
			// region.
			return new Insets(height, width, height, width);
		}

		/*
		 * Schedules the scroll as a sequenced event so that scroll requests
		 * are processed one after another.
		 */
		private void performScrollingToRect(final Rectangle rect) {
			// Scroll requests are queued through the sequenced event processor so they run one
			// after another. Each one loads its rows before the viewport moves.
			PagingTreeSequencedEvent event = new PagingTreeSequencedEvent(
					new Runnable() {
						public void run() {

							beforeScroll(rect);

							superScrollRectToVisible(rect);
						}
					});

			SequencedEventProcessor.getInstance().scheduleEvent(event);
		}

		private void superScrollRectToVisible(final Rectangle rect) {
			super.scrollRectToVisible(rect);
		}

		/**
		 * Called from any thread. Off the event dispatch thread the call is re-posted onto it,
		 * because loading and scrolling touch Swing state.
		 */
		public void scrollRectToVisible(final Rectangle rect) {
			if (SwingUtilities.isEventDispatchThread()) {
				beforeScroll(rect);

				super.scrollRectToVisible(rect);
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						scrollRectToVisible(rect);
					}
				});
			}
		}

		/**
		 * ctrl+A is ignored when full selection is disabled, and ctrl+C is swallowed when copy is
		 * disabled. The hidden root is never selected by the keyboard. Tab and shift+Tab leave the
		 * table instead of moving between cells.
		 */
		@Override
		protected boolean processKeyBinding(final KeyStroke ks,
				final KeyEvent event, final int condition,
				final boolean isPressed) {

			/*
			 * ctrl+a is ignored when all selection is disabled
			 */
			if (((event.getKeyCode() == KeyEvent.VK_A)
					&& event.isControlDown() && isPressed)
					&& (!allSelection)) {
				return false;
			}

			/* ctrl+home should select the first row always */
			if (!isRootVisible && event.getKeyCode() == KeyEvent.VK_HOME
					&& event.isControlDown() && isPressed) {
				/*
				 * to handle a null pointer exception if there is only one row
				 * when root is hidden
				 */
				if (table.getRowCount() > 1) {
					table.getSelectionModel().setSelectionInterval(1, 1);
				}
				return false;
			}

			// keep the hidden root row from being selected on Key_Up
			if (!isRootVisible && event.getKeyCode() == KeyEvent.VK_UP
					&& isPressed) {

				// store the selected row before traversal of focus
				int row = table.getSelectedRow();
				// Remember the row before the standard handling moves the selection up. If that
				// handling lands on the hidden root row 0, the previous row is selected again.
				boolean state = super.processKeyBinding(ks, event, condition,
						isPressed);

				// if the selection moved to the hidden root, restore the
				// previous selection
				if (table.getSelectedRow() == 0) {
					table.getSelectionModel().setSelectionInterval(row, row);
				}

				return state;

			}

			if (!isCopyEnable
					&& ks.equals(KeyStroke.getKeyStroke(KeyEvent.VK_C,
							InputEvent.CTRL_DOWN_MASK))) {
				event.consume();
				return true;
			}

			// Tab leaves the table whenever a row is selected. Without a selection it falls back
			// to the default cell traversal.
			if (event.getKeyCode() == KeyEvent.VK_TAB
					&& !event.isShiftDown() && isPressed) {
				int row = table.getSelectedRow();
				int col = table.getSelectedColumn();

				if (col == 0 && row == 0) {
					table.transferFocus();
					return true;
				} else if (table.getSelectedRow() != -1) {
					table.transferFocus();
					return true;
				} else {
					return super.processKeyBinding(ks, event, condition,
							isPressed);
				}

			} else {

				// shift+tab moves the focus backward from the first cell
				if (event.getKeyCode() == KeyEvent.VK_TAB
						&& event.isShiftDown() && isPressed) {
					int row = table.getSelectedRow();
					int col = table.getSelectedColumn();
					if (col == 0 && row == 0) {
						table.transferFocusBackward();
						return true;
					} else {
						return super.processKeyBinding(ks, event, condition,
								isPressed);
					}
				} else {

					return super
							.processKeyBinding(ks, event, condition, isPressed);
				}

			}

		}

		/**
		 * With the root hidden, every query for row 0 forces its height to 0 and reports 0. Layout
		 * and painting then never reserve space for the root, even after the row model was
		 * rebuilt.
		 */
		@Override
		public int getRowHeight(int row) {
			if ((row == 0) && (!isRootVisible)) {
				setRowHeight(0, 0);
				return 0;
			}
			return super.getRowHeight(row);
		}

		/**
		 * During a drag out of the tree, a selection change is applied as toggle plus extend only
		 * when drag and drop is enabled. Otherwise it is dropped, so dragging does not change the
		 * selection.
		 */
		@Override
		public void changeSelection(int rowIndex, int columnIndex,
				boolean toggle, boolean extend) {
			if (false == insideTree) {
				if (table.getDragEnabled()) {
					super.changeSelection(rowIndex, columnIndex, true, true);
				}
			} else {
				super.changeSelection(rowIndex, columnIndex, toggle, extend);
			}
		}

		@Override
		public JToolTip createToolTip() {
			MultiRowToolTip tip = new MultiRowToolTip();
			tip.setMaxLineNumber(10);
			tip.setComponent(this);
			return tip;
		}

		/**
		 * ctrl+F1 shows the selected node's tooltip by moving the real mouse pointer onto its
		 * label. Other keys go through normal handling.
		 */
		public void processKeyEvent(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_F1 && ke.isControlDown()
					&& ke.getID() == KeyEvent.KEY_PRESSED) {
				// ctrl+F1 shows the tooltip of the selected node
				showTooltipForCtrlF1(ke);
				return;
			}
			super.processKeyEvent(ke);
		}

		/**
		 * Shows the tooltip slightly offset from the mouse position.
		 */
		@Override
		public Point getToolTipLocation(MouseEvent event) {
			if (null == this.getToolTipText(event)) {
				return null;
			}
			Point location = new Point();
			location.x = event.getPoint().x + 20;
			location.y = event.getPoint().y + 10;
			return location;
		}

	}

	protected void fireNodesSelected() {
		if (null == selectionNodeListeners) {
			return;
		}

		for (ITreeSelectionListener listener : selectionNodeListeners) {
			try {
				try
				{
				listener.treeNodeSelected(this);
				}
				catch(Exception e)
				{
				throw new ImapClientException(e);
				}
			}
			catch(ImapClientException ex)
			{
				LOGGER.trace("FireNodesSelected thrown from Business Module :"+ex);		
			}
		}
	}

	/**
	 * Adds listener that would be notified on selection change.
	 * 
	 * @param listener
	 *            {@link ITreeSelectionListener} reference.
	 */

	public void addSelectionListener(ITreeSelectionListener listener) {
		if (null == listener) {
			return;
		}

		if (null == selectionNodeListeners) {
			selectionNodeListeners = new ArrayList<ITreeSelectionListener>(1);
		}

		selectionNodeListeners.add(listener);
	}

	/**
	 * Removes selection change listener.
	 * 
	 * @param listener
	 *            {@link ITreeSelectionListener} reference.
	 */
	public void removeSelectionListener(ITreeSelectionListener listener) {
		if (null == listener) {
			return;
		}

		if (null == selectionNodeListeners) {
			return;
		}

		selectionNodeListeners.remove(listener);
	}

	public void enableAllSelection(boolean blnallSelectionm) {
		allSelection = blnallSelectionm;
	}

	/**
	 * Sets root node visible or invisible based on given value.
	 * 
	 * @param rootVisible
	 *            true to set visible or else false
	 */
	public void setRootVisible(boolean rootVisible) {
		// Toggling the root changes row 0's height and rowCountConst. rowCountConst shifts
		// connector drawing up by one row when the root is hidden.
		if (isRootVisible == rootVisible) { // id the root visibility is same
			// as
			// current state return
			return;
		}

		isRootVisible = rootVisible;

		if (false == isRootVisible) {
			rowCountConst = 1;
			table.setRowHeight(0, 0);

		} else {
			rowCountConst = 0;
			int rowHght = table.getRowHeight();
			table.setRowHeight(0, rowHght);
		}
	}

	/**
	 * The table UI uses its own mouse handler. It tracks whether the current gesture stayed inside
	 * the tree and keeps the rollover row up to date.
	 */
	private class FixedTableUI extends BasicTableUI {
		protected MouseInputListener createMouseInputListener() {
			return handler;
		}

		private BasicTableUI.MouseInputHandler handler = new BasicTableUI.MouseInputHandler() {
			public void mouseDragged(MouseEvent e) {
				// to ensure that ctrl/shift selection should not drag
				if (false == e.isShiftDown()) {
					insideTree = false;
				}

				super.mouseDragged(e);
			}

			public void mousePressed(MouseEvent e) {
				insideTree = true;

				super.mousePressed(e);
			}

			public void mouseReleased(MouseEvent e) {
				insideTree = true;

				super.mouseReleased(e);
			}

			@Override
			public void mouseEntered(MouseEvent me) {
				Point point = me.getPoint();
				int rowAtPoint = table.rowAtPoint(point);
				updateRollOverIndex(rowAtPoint);
			}

			@Override
			public void mouseMoved(MouseEvent me) {
				Point point = me.getPoint();
				int rowAtPoint = table.rowAtPoint(point);
				updateRollOverIndex(rowAtPoint);
			}

			@Override
			public void mouseExited(MouseEvent me) {
				updateRollOverIndex(-1);
			}

		};
	}

	/**
	 * One renderer panel is reused for every row, with a handle icon to the west and the node
	 * component in the center. renderTreeNode also records the label location and size of the node
	 * it last rendered. Callers read those fields right after rendering the node they care about.
	 */
	class CellRenderer extends JPanel implements TableCellRenderer {
		private static final long serialVersionUID = 1L;

		private static final int H_GAP = 5;

		private static final int HGAP = 5;

		/**
		 * The icons come from the look and feel. collapsedIcon must not be null, because its size
		 * is read when the renderer is built.
		 */
		private Icon expandedIcon = UIManager.getIcon("Tree.expandedIcon");
		private Icon collapsedIcon = UIManager.getIcon("Tree.collapsedIcon");

		private int icnWidth = this.collapsedIcon.getIconWidth();
		private int icnHght = this.collapsedIcon.getIconHeight();

		private Dimension iconSize = new Dimension(icnWidth, icnHght);

		private JLabel handle = new JLabel();

		private Point labelLocation = null;

		private Dimension labelSize = null;

		private int borderWidth = 6;

		CellRenderer() {
			Border brdr = BorderFactory.createEmptyBorder(0, 0, 0, 0);

			setBorder(brdr);
			setLayout(new BorderLayout(H_GAP, 0));

			Color backGroundClr = table.getBackground(); // column resize
			setBackground(backGroundClr);

			int rowHeightCellRndr = table.getRowHeight();
			setSize(0, rowHeightCellRndr);

			handle.setBackground(backGroundClr); // column resize

			add(handle, BorderLayout.WEST);
		}

		/**
		 * Outside the tree column every point counts as on a node. In column 0 the row is rendered
		 * first, and only the node component's horizontal range counts.
		 */
		boolean isInNodeRect(final Point point) {
			final int col = table.columnAtPoint(point);

			if (col != 0) {
				return true;
			}

			int row = table.rowAtPoint(point);

			TreeViewNode node = model.getViewNode(row);

			if (null != node) {
				renderTreeNode(node, false, false, row);

				return isInCell(point.x);
			}

			return false;
		}

		private boolean isInCell(int x) {
			Component nodeComponent = getComponent(1);

			Point np = nodeComponent.getLocation();

			Dimension size = nodeComponent.getMaximumSize();

			return ((x >= np.x) && (x <= (np.x + size.width)));
		}

		/**
		 * The returned point adds the last rendered label offset to the cell origin. The row must
		 * have been rendered just before the call.
		 */
		public Point getLabelLocation(int row, int col) {
			// note that return the same instance, assume invoke in the EDT
			Point point = table.getCellRect(row, col, true).getLocation();
			if (col == 0) {
				point.x += labelLocation.x;
				point.y += labelLocation.y;
			}

			return point;
		}

		public Dimension getLabelSize(int row, int col) {
			return labelSize;
		}

		public Component getTableCellRendererComponent(final JTable jtable,
				final Object value, final boolean isSelected,
				boolean hasFocus, final int row, final int column) {
			if (null == value) {
				return null;
			}

			TreeViewNode node = (TreeViewNode) value;
			if (0 != column) {
				Component component = nodeRenderer.getTableCellComponent(
						PagingTree.this, node, row, column, isSelected,
						hasFocus);
				JLabel label = (JLabel) nodeRenderer.getLabelComponent();

				if (toolTipEnabled) {
					if (isFitInColumn(component, column)) {
						String lblText = label.getText();
						label.setToolTipText(lblText);
					} else {
						label.setToolTipText(null);
					}
				}

				return component;
			}

			return renderTreeNodeTable(node, isSelected, hasFocus, row, column);
		}

		private Component renderTreeNodeTable(TreeViewNode node,
				boolean isSelected, boolean hasFocus, int row, int column) {
			Component component = renderTreeNode(node, isSelected, hasFocus,
					row);

			// In plain tree mode, column 0 is widened so rendered nodes fit. The model's pending
			// tree width is applied once per node set, later on the event dispatch thread, and the
			// column also grows at once if this row is wider.
			if (false == model.hasColumnModel()) { // Data for hierarchy column
				// are show other than in
				// tree view.
				if (model.isTreeWidthUpdated()) {
					model.setTreeWidthState(false); // Reset state so that tree
					// width is set only once per tree
					// node set.

					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							int newWidth = model.getTreeWidth();
							table.getColumnModel().getColumn(0)
									.setPreferredWidth(newWidth);
						}
					});
				}

				if (this.getPreferredSize().width > (getJTable()
						.getColumnModel().getColumn(0).getPreferredWidth())) {
					getJTable().getColumnModel().getColumn(0)
							.setPreferredWidth(this.getPreferredSize().width);
				}
			}

			if (toolTipEnabled) {
				if (isNotFitInColumn(component, column)) {
					JLabel label = (JLabel) nodeRenderer.getLabelComponent();
					String lblText = label.getText();

					setToolTipText(lblText);
				} else {
					setToolTipText(null);
				}
			}

			return this;
		}

		/**
		 * Reports a node as not fitting when it is wider than the column, or when it lies partly
		 * outside the visible part of the table. The tooltip then shows the full label.
		 */
		boolean isNotFitInColumn(Component component, int column) {
			if (this.getPreferredSize().width > table.getColumnModel()
					.getColumn(column).getPreferredWidth()) {
				return true;
			}

			Rectangle vr = table.getVisibleRect();

			int locX = component.getLocation().x;
			int width = component.getPreferredSize().width;

			if ((locX < vr.x) || (locX + width) > (vr.x + vr.width)) {
				return true;
			}

			return false;
		}

		Component renderTreeNode(TreeViewNode node, boolean isSelected,
				boolean hasFocus, int row) {
			int indentNode = getIndent(node);

			Border emptyBorder = BorderFactory.createEmptyBorder(0, indentNode,
					0, 0);
			this.setBorder(emptyBorder);

			if (node.isLeaf()) {
				handle.setIcon(null);
				handle.setPreferredSize(iconSize);
			} else {
				boolean isExpnd = node.isExpanded();
				handle.setIcon(isExpnd ? expandedIcon : collapsedIcon);
			}

			Component component = null;

			if (null != model) {
				boolean hasColModel = model.hasColumnModel();

				component = nodeRenderer.getTreeCellComponent(PagingTree.this,
						node, row, isSelected, hasFocus, hasColModel);
			} else {
				component = nodeRenderer.getTreeCellComponent(PagingTree.this,
						node, row, isSelected, hasFocus, true);
			}

			// The node component is added on every render. BorderLayout keeps only the latest
			// component in its center slot.
			this.add(component, BorderLayout.CENTER);

			JLabel label = (JLabel) nodeRenderer.getLabelComponent();

			/*
			 * intecept the selection UI required for roll over.
			 */
			Boolean object = (Boolean) UIManager.getBoolean("Component.Rollover");

			if ( null != object && object) {
				if (table.isRowSelected(row)) {
					label.setForeground(UIManager
							.getColor("Tree.selectionForeground"));
					label.setBackground(UIManager
							.getColor("Tree.selectionBackground"));
				} else if (getRollOverIndex() == row) {
					label.setBackground(UIManager
							.getColor("Tree.hover.background"));
				}
			}

			String accessibleName = label.getText() + ", level="
					+ node.getLevel() + ", expanded=" + node.isExpanded();

			this.getAccessibleContext().setAccessibleName(accessibleName);
			this.getAccessibleContext().setAccessibleDescription("");

			// The layout is run now so component locations are valid before the label position is
			// read below.
			this.doLayout();

			labelLocation = nodeRenderer.getLabelComponent().getLocation();
			labelLocation.x += component.getLocation().x;
			labelLocation.y += component.getLocation().y;

			labelSize = nodeRenderer.getLabelComponent().getPreferredSize();

			return component;
		}

		int getTreeNodeWidth(TreeViewNode node) {
			if (null == node) {
				return 0;
			}

			// Row 0 is passed only to satisfy the renderer. For an icon-less default node, the
			// width is measured from the label text plus offset plus a 6-pixel margin, instead of
			// the panel's preferred width.
			Component renderComp = renderTreeNode(node, false, false, 0);

			int width = this.getPreferredSize().width;

			if (renderComp instanceof DefaultTreeNodeRenderer) {
				DefaultTreeNodeRenderer render = (DefaultTreeNodeRenderer) renderComp;

				JLabel iconLabel = render.iconLabel;

				if (iconLabel.getIcon() == null) {
					Component labelComp = render.getLabelComponent();

					if (labelComp instanceof JLabel) {
						JLabel label = (JLabel) labelComp;

						width = label.getFontMetrics(label.getFont()).stringWidth(
								label.getText())
								+ labelLocation.x + borderWidth;
					}
				}
			}

			return width;
		}
	}

	/**
	 * Repaints the union of the old and new rollover rows so the highlight moves without a full
	 * repaint.
	 */
	void updateRollOverIndex(int index) {
		int oldIndex = getRollOverIndex();
		Rectangle oldRect = table.getCellRect(oldIndex, 0, false);
		Rectangle newRect = table.getCellRect(index, 0, false);

		if (oldRect != null) {
			if (newRect != null) {
				Rectangle union = oldRect.union(newRect);
				table.repaint(union);
			} else {
				table.repaint(oldRect);
			}
		} else if (newRect != null) {
			table.repaint(newRect);
		} else {
			table.repaint();
		}

		rollOverIndex = index;

	}

	int getRollOverIndex() {
		return rollOverIndex;
	}

	private int rollOverIndex = -1;

	/**
	 * Clears the selection of the tree.
	 */
	public void clearSelection() {
		table.clearSelection(); 

	}

	public boolean getDragEnabled() {

		return table.getDragEnabled();
	}

	
	public int getRowHeight() {
		return table.getRowHeight();
	}

	public boolean isRootVisible() {

		return isRootVisible;
	}

	public boolean isSelectionEmpty() {

		return table.getSelectionModel().isSelectionEmpty();
	}

	public boolean isRowSelected(int row) {

		return table.isRowSelected(row);
	}

	public void setRowHeight(int rowHeight) {
		table.setRowHeight(rowHeight);

	}

	public boolean isCollapsed(int row) {

		TreeViewNode node = this.model.getNode(row);

		return !node.isExpanded();
	}

	public boolean isExpanded(int row) {

		TreeViewNode node = this.model.getNode(row);

		return node.isExpanded();
	}

	public Dimension getPreferredScrollableViewportSize() {

		return table.getPreferredScrollableViewportSize();
	}

	/**
	 * Adds the tree change call back listener.
	 * <p>
	 * Adds a listener for callback only on the tree change.
	 * 
	 * @param listener
	 *            The listener to add.
	 */
	public void addTreeChangeCallBackListener(
			ITreeChangeCallBacks listener) {
		if (null == listener) {
			return;
		}

		if (null == model.treeChangeCallBackListeners) {
			model.treeChangeCallBackListeners = new ArrayList<ITreeChangeCallBacks>(
					1);
		}

		model.treeChangeCallBackListeners.add(listener);
	}

	/**
	 * Removes the tree change call back listener.
	 * <p>
	 * Removes a listener.
	 * 
	 * @param listener
	 *            The listener to remove.
	 */
	public void removeTreeChangeCallBackListener(
			ITreeChangeCallBacks listener) {
		if (null == listener) {
			return;
		}

		if (null == model.treeChangeCallBackListeners) {
			return;
		}

		model.treeChangeCallBackListeners.remove(listener);

	}

	/**
	 * Adds a tree delete call back listener.
	 * 
	 * @param listener
	 *            the listener to add
	 */
	public void addTreeDeleteCallBackListener(
			ITreeDeleteCallBacks listener) {
		model.addTreeDeleteCallBackListener(listener);
	}

	/**
	 * Removes a tree delete call back listener.
	 * 
	 * @param listener
	 *            the listener to remove
	 */
	public void removeTreeDeleteCallBackListener(
			ITreeDeleteCallBacks listener) {
		model.removeTreeDeleteCallBackListener(listener);
	}

	/**
	 * Enables or disables selection while nodes are deleted.
	 * 
	 * @param isSelection
	 *            true to enable selection while deleting
	 */
	public void enableSelectionWhileDelete(boolean isSelection) {
		model.enableSelectionWhileDelete(isSelection);
	}

	public void enableDrawLine(boolean isLineEnabled) {
		isDrawLine = isLineEnabled;
	}

	public boolean isEnableDrawLine() {
		return isDrawLine;
	}

	/**
	 * Draws the connector for one row, using y coordinates shifted up by rowCountConst when the
	 * root row is hidden. The horizontal stub runs from 20 pixels left of the node indent to its
	 * icon. It extends 8 pixels further for leaves, which have no handle icon. For example, with a
	 * row height of 20, a visible root and row 3, the stub is at y = 4 × 20 − 10 = 70.
	 */
	private void drawLConnector(Graphics g, TreeViewNode currentNode,
			int rowNumber, int rowHeight, boolean insertedInRowList) {
		int currNodeIndent = getIndent(currentNode);

		if (currentNode.isLeaf()) {
			/* drawing horizontal line */
			g.drawLine(currNodeIndent - 20, ((rowNumber - rowCountConst + 1)
					* rowHeight - rowHeight / 2), currNodeIndent + 8,
					((rowNumber - rowCountConst + 1) * rowHeight - rowHeight
							/ 2));
		} else {
			g.drawLine(currNodeIndent - 20, ((rowNumber - rowCountConst + 1)
					* rowHeight - rowHeight / 2), currNodeIndent,
					((rowNumber - rowCountConst + 1) * rowHeight - rowHeight
							/ 2));
		}

		/* The following code for drawing the vertical line */

		if (insertedInRowList) {
			g.drawLine(currNodeIndent - 20, ((rowNumber - rowCountConst)
					* rowHeight - (rowHeight / 2 - 4)), currNodeIndent - 20,
					((rowNumber - rowCountConst) * rowHeight + rowHeight / 2));
		} else {
			g.drawLine(currNodeIndent - 20, ((rowNumber - rowCountConst)
					* rowHeight - rowHeight / 2), currNodeIndent - 20,
					((rowNumber - rowCountConst) * rowHeight + rowHeight / 2));
		}

		/* code for drawing the rest of the vertical connectors */
		int currNodeLevel = currentNode.getLevel();
		if (currNodeLevel > 1) {
			int xValue = 0;
			// Draws the pass-through vertical lines for each ancestor level. Each level is 24
			// pixels apart in drawing mode. For example, with connCount 1 the line is at indent −
			// 44, and with connCount 2 at indent − 68.
			for (int connCount = currNodeLevel - 1; connCount > 0; connCount--) {
				xValue = (currNodeIndent - (22 * (connCount + 1) + 2 * (connCount - 1)));

				g.drawLine(xValue, ((rowNumber - rowCountConst) * rowHeight - rowHeight / 2), xValue,
						((rowNumber - rowCountConst) * rowHeight + rowHeight / 2));
			}
		}

	}

	/**
	 * Keeps track of where each level's vertical run begins. Going deeper records this row as the
	 * run start for the new level. Going up by two or more levels erases the now-ended vertical
	 * lines for each closed level. Going up by one starts a new run only if the previous level's
	 * run belongs to a different parent.
	 */
	private boolean insertIntoLevelRowList(Graphics g, int levelRowList[],
			int currNodeLevel, int rowNumber, int rowHeight) {
		int prevNodeLevel;
		prevNodeLevel = (model.getViewNode(rowNumber - 1)).getLevel();
		boolean insertedInRowList = false;
		int levelDiff = currNodeLevel - prevNodeLevel;

		if (levelDiff > 0) {
			levelRowList[currNodeLevel] = rowNumber;
			insertedInRowList = true;
		} else if (levelDiff < -1) {
			// For example, going from level 4 to level 1 gives a difference of −3, so 2 levels (4
			// and 3) have their lines erased down to the previous row.
			int value = Math.abs(levelDiff) - 1;
			int level = prevNodeLevel;
			while (value > 0) {
				rubVerticalLine(g, levelRowList[level], rowNumber - 1,
						rowHeight);
				level--;
				value--;
			}
		} else if (levelDiff == -1) {
			if (model.getParentRow(levelRowList[prevNodeLevel]) != model
					.getParentRow(rowNumber - 1)) {
				levelRowList[currNodeLevel] = rowNumber;
			}
		}
		return insertedInRowList;
	}

	/**
	 * With the root hidden and the first page shown, the line segment left above row 1 is painted
	 * over in the background color. Otherwise a stub would point up at the invisible root.
	 */
	private void handleStartEndRow(Graphics g, int startRow,
			int levelRowList[], int rowHeight) {
		if ((!isRootVisible) && (startRow == 0)) {
			Color color = g.getColor();
			g.setColor(table.getBackground());

			int currNodeIndent = getIndent(model.getViewNode(startRow + 1)) ;

			 g.drawLine(currNodeIndent - 20, (startRow* rowHeight -(rowHeight / 2 - 4)), currNodeIndent-20, startRow * rowHeight+rowHeight/2-1);

			
			g.setColor(color);
		}

		handleEndRow(g, startRow, levelRowList, rowHeight);

	}

	/**
	 * If the tree's last row is on this page, the vertical lines of all its ancestor levels above
	 * level 1 are erased. This keeps them from hanging past the last node.
	 */
	private void handleEndRow(Graphics g, int startRow, int levelRowList[],
			int rowHeight) {
		int value;

		int lastRow = getRowCount() - 1;

		if ((lastRow >= startRow) && (lastRow < (startRow + model.getPageSize()))) {
			value = (model.getViewNode(lastRow)).getLevel();

			while (((value - 1) > 0)) {
				rubVerticalLine(g, levelRowList[value], lastRow, rowHeight);
				value--;
			}
		}
	}

	/**
	 * The indent is 5 pixels plus 24 per level when lines are drawn, and 5 plus 16 per level
	 * otherwise. For example, level 2 gives 53 or 37. The connector x offsets above assume the
	 * 24-pixel step.
	 */
	private int getIndent(TreeViewNode node) {
		int nodeIndent = 0;
		if (isDrawLine && !model.hasColumnModel()) {
			nodeIndent = LEFT_INDENT + node.getLevel() * LEVEL_INDENT;
		} else {
			nodeIndent = LEFT_INDENT + node.getLevel() * (LEVEL_INDENT - 8);
		}

		return nodeIndent;
	}

	/**
	 * Erases a vertical connector by redrawing it in the table background color. If the recorded
	 * start row has no node on this page, the erase starts at the page's first row instead.
	 */
	private void rubVerticalLine(Graphics g, int startRow, int endRow,
			int rowHeight) {
		Color color = g.getColor();
		g.setColor(table.getBackground());
		int startRowLevel = 0;

		int tempStartRow = startRow;
		TreeViewNode node = model.getViewNode(tempStartRow);

		if (null != node) {
			startRowLevel = node.getLevel();
		} else {
			tempStartRow = model.getStartRow();
			startRowLevel = model.getViewNode(tempStartRow).getLevel();
		}

		drawConnector(g, tempStartRow, endRow, startRowLevel, rowHeight);

		g.setColor(color);
	}

	/**
	 * Walks from startRow to endRow and moves the line index up or down as the node level changes.
	 * The line stays under the same ancestor while the indent varies. For example, at lineNum 1
	 * the x offset is indent − 44.
	 */
	private void drawConnector(Graphics g, int startRow, int endRow, int level,
			int rowHeight) {
		int lineNum = 1;
		int xValue = 0;
		int value = 0;
		int startRowLevel = level;

		for (int rowNumber = startRow; rowNumber <= endRow; rowNumber++) {
			value = startRowLevel - (model.getViewNode(rowNumber)).getLevel();
			if (value != 0) {
				if (value > 0) {
					while (value != 0) {
						lineNum--;
						startRowLevel--;
						value--;
					}
				} else {
					while (value != 0) {
						lineNum++;
						startRowLevel++;
						value++;
					}
				}
			}

			xValue = getIndent(model.getViewNode(rowNumber))
					- (22 * (lineNum + 1) + 2 * (lineNum - 1));

			g.drawLine(xValue,
					((rowNumber - rowCountConst) * rowHeight - rowHeight / 2 + 1),
					xValue,
					((rowNumber - rowCountConst) * rowHeight + rowHeight / 2 + 1));

		}

	}

	private void fireTreeExpanded(int row) {
		if ((null == expansionListeners) || (expansionListeners.isEmpty())) {
			return;
		}

		for (ITreeExpansionListener listener : expansionListeners) {
			if (null != listener) {
				listener
						.treeExpanded(new PagingTreeExpansionEvent(this, row));
			}
		}
	}

	private void fireTreeCollapsed(int row) {
		if ((null == expansionListeners) || (expansionListeners.isEmpty())) {
			return;
		}

		for (ITreeExpansionListener listener : expansionListeners) {
			if (null != listener) {
				listener.treeCollapsed(new PagingTreeExpansionEvent(
						this, row));
			}
		}
	}

	/**
	 * Adds listener that would be notified on tree node expansion or collapse
	 * event.
	 * 
	 * @param listener
	 *            {@link ITreeExpansionListener} reference.
	 */
	public void addTreeExpansionListener(ITreeExpansionListener listener) {
		if (null == listener) {
			return;
		}

		if (null == expansionListeners) {
			expansionListeners = new ArrayList<ITreeExpansionListener>(10);
		}

		expansionListeners.add(listener);
	}

	/**
	 * Removes listener that would be notified on tree node expansion or
	 * collapse.
	 * 
	 * @param listener
	 *            {@link ITreeExpansionListener} reference.
	 */
	public void removeTreeExpansionListener(ITreeExpansionListener listener) {
		if (null == listener) {
			return;
		}

		if (null == expansionListeners) {
			return;
		}

		expansionListeners.remove(listener);

		if (expansionListeners.isEmpty()) {
			expansionListeners = null;
		}
	}

	/**
	 * Sends the job to print the outline under the tree collection manner. If
	 * the data source in {@link PagingTree} has been initialised and presetten
	 * in memory, application must call {@link PagingTree#clearPrintInfo()} in
	 * the after of printing as well as the above preconditions.
	 * 
	 * @param parent
	 *            used to measure DPI settings.
	 * @param title
	 *            used as a title in a printout.
	 * @param summary
	 *            used as a summary in a printout.
	 * @param userName
	 *            used as a user name in a printout.
	 */
	public boolean printTree(Component parent, String title, String summary,
			String userName) {
		return printTree(parent, title, summary, userName, null, null);
	}

	/**
	 * Sends the job to print the outline under the tree collection manner. If
	 * the data source in {@link PagingTree} has been initialised and presetten
	 * in memory, application must call {@link PagingTree#clearPrintInfo()} in
	 * the after of printing as well as the above preconditions.
	 * 
	 * @param parent
	 *            used to measure DPI settings.
	 * @param title
	 *            used as a title in a printout.
	 * @param summary
	 *            used as a summary in a printout.
	 * @param userName
	 *            used as a user name in a printout.
	 * @param saveData
	 *            save data class
	 */
	public boolean printTree(Component parent, String title, String summary,
			String userName, IPrintSaveData saveData) {
		return printTree(parent, title, summary, userName, null, saveData);
	}

	/**
	 * Sends the job to print the outline under the tree collection manner. If
	 * the data source in {@link PagingTree} has been initialised and presetten
	 * in memory, application must call {@link PagingTree#clearPrintInfo()} in
	 * the after of printing as well as the above preconditions.
	 * 
	 * @param parent
	 *            used to measure DPI settings.
	 * @param title
	 *            Used as a title in a printout.
	 * @param summary
	 *            Used as a summary in a printout.
	 * @param userName
	 *            Used as a user name in a printout.
	 * @param printRequestAttributeSet
	 *            Attributes which informs the configuration of a print job.
	 */
	public boolean printTree(Component parent, String title, String summary,
			String userName, PrintRequestAttributeSet printRequestAttributeSet) {
		return printTree(parent, title, summary, userName, printRequestAttributeSet, null);
	}

	/**
	 * Sends the job to print the outline under the tree collection manner. If
	 * the data source in {@link PagingTree} has been initialised and presetten
	 * in memory, application must call {@link PagingTree#clearPrintInfo()} in
	 * the after of printing as well as the above preconditions.
	 * 
	 * @param parent
	 *            used to measure DPI settings.
	 * @param title
	 *            Used as a title in a printout.
	 * @param summary
	 *            Used as a summary in a printout.
	 * @param userName
	 *            Used as a user name in a printout.
	 * @param printRequestAttributeSet
	 *            Attributes which informs the configuration of a print job.
	 * @param saveData
	 *            save data class
	 */
	public boolean printTree(Component parent, String title, String summary,
			String userName, PrintRequestAttributeSet printRequestAttributeSet,
			IPrintSaveData saveData) {
		int startRow = 0;
		if (false == isRootVisible()) {
			startRow = 1;
		}
		// Each print or save increments clearInfoCount. clearPrintInfo clears the model's print
		// data only when the last pending job has called it.
		clearInfoCount++;
		int endRow = initPrint();

		// A negative end row from initPrint means nothing can be printed.
		if (endRow < 0) {
			return false;
		}
		SaveAndPrintParameters printParameters = new SaveAndPrintParameters(
				this, parent, startRow, endRow, title, userName, summary, "",
				false);
		printParameters.setPrintRequestAttributeSet(printRequestAttributeSet);
		if (null != saveData) {
			printParameters.setPagingTreeData(saveData);
		}
		return printTree(printParameters);
	}

	/**
	 * Sends the job to print the outline under the tree collection manner.
	 * 
	 * @param printParameters
	 *            As all print/save parameters are provided in object of
	 *            printParameters internally a print task is triggered to
	 *            perform the same.
	 */
	private boolean printTree(SaveAndPrintParameters printParameters) {
		if (false == printParameters.hasSetTotleRecordsPosition()) {
			printParameters.setTotleRecordsPosition(totleRecordsPosition);
		}
		saveAndPrintTask = printParameters.initTreePrintTask();
		if (saveAndPrintTask == null) {
			return false;
		} else {
			setMaxRowCount(false);
			return saveAndPrintTask.startTask();
		}
	}

	/**
	 * set max record
	 */
	public void setMaxRecordsCountPerFile(int intMaxRecCntPerfile) {
		this.maxRecsCountPerFile = intMaxRecCntPerfile;
	}

	/**
	 * Fetches the print data to be used by the PageFormatCalculator to
	 * calculate the row number to be printed per page.
	 * 
	 * @param startRow
	 *            int representing the start index of the set of records which
	 *            needs to be fetched.
	 * @param pageSize
	 *            int representing the count of the set of records to be fetched
	 *            for print.
	 * @return List of nodes representing the set of records for print.
	 */
	protected List<TreeViewNode> loadPrintPage(int startRow, int pageSize) {
		return model.loadPrintPage(startRow, pageSize);
	}

	/**
	 * Prepares the model for printing.
	 * @return The end row to be printed.
	 */
	public int initPrint() {
		return model.initPrint();
	}

	protected void clearPrintInfo() {
		if (clearInfoCount > 0) {
			clearInfoCount--;
		}

		if (null != model) {
			if (clearInfoCount == 0) {
				model.clearPrintInfo();
				LOGGER.trace("print information cleared");
			}
		} else {
			LOGGER.trace("model is null");
		}
	}

	/**
	 * Saves current tree view to user defined directory.
	 * 
	 * @param parent
	 *            The DPI resolution refered parent component.
	 * @param defaultFilename
	 *            Default filename.
	 * @param title
	 *            Used as a title in a printout.
	 * @param summary
	 *            Used as a summary in a printout.
	 * @param userName
	 *            Used as a user name in a printout.
	 */
	public boolean saveTree(Component parent, String defaultFilename,
			String title, String summary, String userName) {
		return saveTree(parent, defaultFilename, false, title, summary,
				userName);
	}

	/**
	 * Saves current tree view to user defined directory.
	 * 
	 * @param parent
	 *            The DPI resolution refered parent component.
	 * @param defaultFilename
	 *            Default filename.
	 * @param title
	 *            Used as a title in a printout.
	 * @param summary
	 *            Used as a summary in a printout.
	 * @param userName
	 *            Used as a user name in a printout.
	 * @param saveData
	 *            save data class
	 */
	public boolean saveTree(Component parent, String defaultFilename,
			String title, String summary, String userName,
			IPrintSaveData saveData) {
		return saveTree(parent, defaultFilename, false, title, summary,
				userName, saveData);
	}

	/**
	 * Saves current tree view to user defined directory.
	 * 
	 * @param parent
	 *            The DPI resolution refered parent component.
	 * @param defaultFilename
	 *            Default filename.
	 * @param isAbsolutePath
	 *            Whether the <code>defaultFileName</code> is an absolute path.
	 * @param title
	 *            Used as a title in a printout.
	 * @param summary
	 *            Used as a summary in a printout.
	 * @param userName
	 *            Used as a user name in a printout.
	 */
	public boolean saveTree(Component parent, String defaultFilename,
			boolean isAbsolutePath, String title, String summary,
			String userName) {
		return saveTree(parent, defaultFilename, isAbsolutePath, title,
				summary, userName, null);
	}

	/**
	 * Saves current tree view to user defined directory.
	 *
	 * @param parent
	 *            The DPI resolution refered parent component.
	 * @param defaultFilename
	 *            Default filename.
	 * @param isAbsolutePath
	 *            Whether the <code>defaultFileName</code> is an absolute path.
	 * @param title
	 *            Used as a title in a printout.
	 * @param summary
	 *            Used as a summary in a printout.
	 * @param userName
	 *            Used as a user name in a printout.
	 * @param saveData
	 *            save data class
	 */
	public boolean saveTree(Component parent, String defaultFilename,
			boolean isAbsolutePath, String title, String summary,
			String userName, IPrintSaveData saveData) {
		int startRow = 0;
		if (false == isRootVisible()) {
			startRow = 1;
		}
		clearInfoCount++;
		int endRow = initPrint();
		SaveAndPrintParameters saveParameters = new SaveAndPrintParameters(
				this, parent, startRow, endRow, title, userName, summary,
				defaultFilename, isAbsolutePath);
		if (null != saveData) {
			saveParameters.setPagingTreeData(saveData);
		}
		saveParameters.setTotleRecordsPosition(totleRecordsPosition);
		return saveTree(saveParameters);

	}

	/**
	 * Saves current tree view to user defined directory.
	 * 
	 * @param saveParameters
	 *            - As all saving parameters are provided in object of
	 *            saveParameters internally a save task is triggered to perform
	 *            the same.
	 */
	private boolean saveTree(SaveAndPrintParameters saveParameters) {
		if (false == saveParameters.hasSetTotleRecordsPosition()) {
			saveParameters.setTotleRecordsPosition(totleRecordsPosition);
		}

		if (saveParameters.getHtmlPerColWidth() == 0) {
			saveParameters.setHtmlPerColWidth(htmlPerColWidth);
		}
		
		saveAndPrintTask = saveParameters.initTreeSaveTask();
		if (saveAndPrintTask == null) {
			return false;
		} else {
			setMaxRowCount(true);
			saveParameters
					.setPrintablePropChangeListeners(printablePropChangeListeners);
			// A task created earlier by getsaveAndPrintTreeTask passes its empty-table printable
			// on to the new task.
			if (null != emptysaveTask) {
				saveAndPrintTask.emptytablePrintabel = emptysaveTask.emptytablePrintabel;
			}
			return saveAndPrintTask.startTask();
		}
	}

	public SaveAndPrintTreeTask getsaveAndPrintTreeTask() {
		emptysaveTask = saveAndPrintTask;
		if (emptysaveTask == null) {
			emptysaveTask = new SaveAndPrintTreeTask(this.getParent(), title,
					0, table.getRowCount(), "", "", userName, this, summary, 0);
		}
		return emptysaveTask;
	}

	public void setPrintablePropChangeListeners(
			PropertyChangeListener[] printablePropChangeListeners) {
		this.printablePropChangeListeners = printablePropChangeListeners;
	}

	/**
	 * Applies a default per-file limit to the task only if none was set: 500000 records for xlsx
	 * saves and 20000 otherwise. The field stays unset, so each job takes its own default.
	 */
	private void setMaxRowCount(boolean isSave) {
		int count = maxRecsCountPerFile;
		if (-1 == count) {
			if (isSave
					&& null != saveAndPrintTask.getFileType()
					&& saveAndPrintTask.getFileType().equals("xlsx")) {
				count = MAX_XLSX_REC_COUNT_PERFILE;
			} else {
				count = MAX_REC_COUNT_PERFILE;
			}
		}
		saveAndPrintTask.setMaxRecordsCountPerFile(count);
	}

	/**
	 * Preview all data under table model manner.
	 * 
	 * @param parent
	 *            The parent frame.
	 * @param title
	 *            Used as a title in a printout.
	 * @param summary
	 *            Used as a summary in a printout.
	 * @param userName
	 *            Used as a user name in a printout.
	 */
	public void previewTree(JFrame parent, String title, String summary,
			String userName) {
		previewTree(parent, title, summary, userName, null, null);
	}

	/**
	 * Preview all data under table model manner.
	 * 
	 * @param parent
	 *            The parent frame.
	 * @param title
	 *            Used as a title in a printout.
	 * @param summary
	 *            Used as a summary in a printout.
	 * @param userName
	 *            Used as a user name in a printout.
	 * @param pageFormat
	 *            page format of JFrame
	 * @param printRequestAttributeSet
	 *            Attributes which informs the configuration of a print job.
	 */
	public void previewTree(JFrame parent, String title, String summary,
			String userName, PageFormat pageFormat,
			PrintRequestAttributeSet printRequestAttributeSet) {
		this.title = title;
		this.summary = summary;
		this.userName = userName;
		this.printRequestAttributeSet = printRequestAttributeSet;

		int columnCount = this.getModel().getColumnCount();
		String[] headers = new String[columnCount];
		String[] tableHeaders = null;
		for (int i = 0; i < columnCount; i++) {
			headers[i] = (String) this.getColumn(i).getHeaderValue();
		}
		tableHeaders = headers;

		Collection nullCollection = new Vector(2);
		TablePrintable tablePrintable = new TablePrintable(title, userName,
				summary,
				// column names
				tableHeaders,
				// column widths
				this.getColumnWidths(),
				// nullCollection
				nullCollection, initPrint(), false);

		tablePrintable.setPagedPreView(true);

		// The parent chain is reset for each preview. Pages must be requested in order, because
		// getUnitData builds each row's path from the nodes seen before it.
		previousNodes = new ArrayList<TreeViewNode>(10);

		//This datasource will be instantiated even its basic implementation
		// in case of overriding "getPreviewPageData" the custom class should be made.
		tablePrintable.setPreViewDataSource(new DataSource());
		
		tablePrintable.setTotleRecordsPosition(totleRecordsPosition);

		if (columnCount == 1) {
			tablePrintable.setNormalSave(true);
		}

		// The printable is kept only while the preview runs, so closePreviewDialog can reach it.
		this.previewTablePrintable = tablePrintable;
		PrintSupportor.preview(parent, tablePrintable, tablePrintable
				.getPageCount(), pageFormat, printRequestAttributeSet);
		this.previewTablePrintable = null;
	}
	
	/**
	 * Basic implementation of the data source which loads the page data for
	 * the print preview and prints the tree.
	 */

	private final class DataSource implements PreViewDataSource {

		public Collection getPreviewPageData(int startRow, int size) {
			List<TreeViewNode> datas = loadPrintPage(startRow, size);
			return getUnitData(datas);
		}

		public void print() {
			SaveAndPrintParameters printParameters = new SaveAndPrintParameters(
					PagingTree.this, PagingTree.this.getParent(), 0,
					initPrint(), title, userName, summary, "", false);
			printParameters.setPrintRequestAttributeSet(printRequestAttributeSet);
			printParameters.setTotleRecordsPosition(totleRecordsPosition);
			printTree(printParameters);
		}
	}

	/**
	 * Turns nodes into print rows. Column 0 is the node's ancestor path, built as "( A ) ( B ) ".
	 * The remaining columns are the node's values shifted down by one, with null shown as "".
	 */
	private Collection getUnitData(List<TreeViewNode> vctRecord) {
		Collection sourceData = new LinkedList();
		if (null == vctRecord) {
			return sourceData;
		}

		int columnCount = model.getColumnCount();
		int vctRecordSize = vctRecord.size();
		List rowData = null;
		TreeViewNode nodeInfo = null;

		int lastNodeIndex = 0;
		TreeViewNode lastNode = null;

		int diff = 0;

		StringBuffer stringBuffer = null;
		Object cell = null;
		for (int i = 0; i < vctRecordSize; i++) {
			rowData = new ArrayList(columnCount);
			nodeInfo = vctRecord.get(i);

			if (null != nodeInfo) {
				// operate the previous nodes list to integrate parent nodes.

				if (null != previousNodes && previousNodes.size() > 0) {
					lastNodeIndex = previousNodes.size() - 1;

					lastNode = previousNodes.get(lastNodeIndex);

					// When the new node is at the same level as the last one or shallower, diff +
					// 1 entries are popped. For example, going from level 3 to level 2 pops 2
					// entries, leaving its ancestors.
					diff = lastNode.getLevel() - nodeInfo.getLevel();
					if (diff >= 0) {
						for (int j = 0; j <= diff; j++) {
							if (previousNodes.isEmpty() == false) {
								previousNodes.remove(lastNodeIndex - j);
							}
						}
					}
				}

				if (null != previousNodes) {
					previousNodes.add(nodeInfo);
				}

				cell = null;
				for (int j = 0; j < columnCount; j++) {
					if (j == 0 && null != previousNodes) {
						stringBuffer = new StringBuffer(16);

						for (TreeViewNode node : previousNodes) {
							if (null != node) {
								stringBuffer.append("( ");
								stringBuffer.append(node.getLabel());
								stringBuffer.append(" ) ");
							}
						}

						cell = stringBuffer.toString();
					} else {
						cell = nodeInfo.get(j - 1);
					}

					if (null != cell) {
						rowData.add(cell);
					} else {
						rowData.add("");
					}
				}

				sourceData.add(rowData);
			}
		}
		return sourceData;
	}

	public void closePreviewDialog() {
		if (null != previewTablePrintable) {
			PrintSupportor.closePreviewDialog(previewTablePrintable
					.getFormatCalculator());
		} else {
			LOGGER.debug("preview Table Printable is null.");
		}
	}

	/**
	 * Expands the node at the specified row until the last first children. User
	 * can avoid expanding the grand-children by setting the recursion argument
	 * to false.
	 * 
	 * @param row
	 *            the row to start from
	 * @param recursion
	 *            boolean to expand the grand whatever recursively or not.
	 */
	public void showFirstChild(final int row, final boolean recursion) {
		new UITask<Integer>() {

			public Integer call() throws Exception {
				int rowCount = model.getRowCount();

				int expandRow = row;

				if ((row < 0) || (row >= rowCount)) {
					LOGGER.trace("The row count is not valid.");
				}

				if ((!isRootVisible) && (row == 0)) {
					expandRow = row + 1;
				}

				int leafRow = model.showFirstChild(expandRow, recursion);

				if (-1 < leafRow) {

					setSelectedRow(leafRow);

					scrollToRow(leafRow);

				}

				return null;
			}
		}.executeSilently();
	}

	
	/**
	 * Removes the default key navigation handler from the tree, so that a
	 * custom one can be added with
	 * {@link #addKeyNavigationListener(KeyListener)}.
	 */
	public void removeDefaultKeyNavigationListener() {

		
		KeyListener[] keyListeners = table.getKeyListeners();

		// removing the default listener for key navigation
		for (int i=0;i<keyListeners.length;i++) 
		{
			if(keyListeners[i] instanceof KeyNavigationHandler)
				table.removeKeyListener(keyListeners[i]);
		}
	}

	/**
	 * Adds a custom key navigation listener to the tree.
	 * 
	 * @param keyListener
	 *            the key listener to add.
	 */
	public void addKeyNavigationListener(KeyListener keyListener) {
		table.addKeyListener(keyListener);
	}

	/**
	 * Method to remove your own Key Navigation listener.
	 * 
	 * @param keyListener
	 *            the key listener to remove.
	 */

	public void removeKeyNavigationListener(KeyListener keyListener) {
		table.removeKeyListener(keyListener);
	}

	public void setExceptionHandler(ITreeExceptionHandler exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}

	public ITreeExceptionHandler getExceptionHandler() {
		return this.exceptionHandler;
	}

	/**
	 * Used to enable or disble copy operation (CTRL + C) from this tree.
	 * 
	 * @param enable
	 *            boolean value to enable copy
	 */
	public void setCopyEnable(boolean enable) {
		// Returns early on an unchanged state, so the saved copy action is never overwritten by
		// the no-op one.
		if (isCopyEnable == enable) {
			return;
		}

		isCopyEnable = enable;

		LOGGER.trace("Enable state of CTRL copy = " + isCopyEnable
				+ " on tree = " + this.hashCode());

		KeyStroke copyKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_C,
				InputEvent.CTRL_DOWN_MASK, false);
		// The ctrl+C action is looked up through the ancestor-focused input map. When copy is
		// disabled, the original action is saved and replaced by one that does nothing. Enabling
		// copy puts the saved action back.
		Object binding = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(
				copyKeyStroke);
		ActionMap actionMap = table.getActionMap();

		if (null == actionMap) {
			LOGGER
					.error("Could not change enable state since actionMap is null on tree = "
							+ this.hashCode());

			return;
		}

		if (false == isCopyEnable) {
			copyAction = actionMap.get(binding);

			actionMap.put(binding, new AbstractAction() {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
				}
			});
		} else {
			actionMap.put(binding, copyAction);
		}
	}

	/**
	 * Returns state of the enabled for copy
	 * 
	 * @return boolean value for copy
	 */
	public boolean isCopyEnable() {
		return isCopyEnable;
	}

	/**
	 * Scrolls the selected row horizontally to the left or right.
	 */
	class ScrollAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		private String command;

		ScrollAction(String cmd) {
			command = cmd;
		}

		public void actionPerformed(ActionEvent e) {
			int row = table.getSelectedRow();
			if (-1 == row) {
				return;
			}
			if (LEFT_SCROLL.equals(command)) {
				scrollToRow(row, false);
			} else if (RIGHT_SCROLL.equals(command)) {
				scrollToRow(row, true);
			}
		}

	}

};
