package com.beldatra.iview.templates.basictable;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.GUICompCommStyleInfo;
import com.beldatra.iview.commstyle.commini.exresource.DialogCommStyleInfo;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.basictable.filter.CustomFilterDlg;
import com.beldatra.iview.templates.basictable.filter.DefaultFilterElement;
import com.beldatra.iview.templates.basictable.filter.FilterElement;
import com.beldatra.iview.templates.basictable.filter.Filterable;
import com.beldatra.iview.templates.basictable.filter.Operators;
import com.beldatra.iview.templates.beans.TableProperties;
import com.beldatra.iview.templates.beans.selectlist.SelectList;
import com.beldatra.iview.templates.beans.selectlist.StateChangedListener;
import com.beldatra.iview.templates.table.TableFindDialog;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.View;

/**
 * This class is an basic implementation of {@link javax.swing.JTable}.
 *
 */

public class BasicTable extends JTable implements TableProperties {

	/**
	 * When the auto resize mode is set to <code>RESIZE_FOR_HEADER</code>, it means auto resize just
	 * by checking the header table.
	 */
	public static final int RESIZE_FOR_HEADER = AUTO_RESIZE_OFF;

	/**
	 * When the auto resize mode is set to <code>RESIZE_FOR_CONTENT</code>, it means auto resize just
	 * by checking the contents of the table.
	 */
	public static final int RESIZE_FOR_CONTENT = 1;

	/**
	 * When the auto resize mode is set to <code>RESIZE_FOR_HEADER_AND_CONTENT</code>, it means auto
	 * resize by checking the header and the contents of the table.
	 */
	public static final int RESIZE_FOR_HEADER_AND_CONTENT = 2;

	/**
	 * The column's visible state. When the table's state is <code>VISIBLE_SHOW</code>, table
	 * column's state can be switched between <code>VISIBLE_SHOW</code> and <code>VISIBLE_HIDE</code>
	 * through the <code>PopupTrigger</code>.
	 */
	public static final int VISIBLE_SHOW = 0;

	/**
	 * The column's visible state. When the table's state is <code>VISIBLE_HIDE</code>, table
	 * column's state can be switched between <code>VISIBLE_SHOW</code> and <code>VISIBLE_HIDE</code>
	 * through the <code>PopupTrigger</code>.
	 */
	public static final int VISIBLE_HIDE = 1;

	/**
	 * The column's visible state. When the table's state is <code>VISIBLE_ALWAYS_SHOW</code>, table
	 * column's state can't be switched by the <code>PopupTrigger</code>, and it can't be hidden
	 * either.
	 */
	public static final int VISIBLE_ALWAYS_SHOW = 2;

	/**
	 * The column's visible state. When the table's state is <code>VISIBLE_ALWAYS_HIDE</code>, table
	 * column's state can't be switched by the <code>PopupTrigger</code>, and it can't be shown
	 * either.
	 */
	public static final int VISIBLE_ALWAYS_HIDE = 3;

	/**
	 * The column's visible state. When the table's state is
	 * <code>VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE</code>, table column's state can't be switched by the
	 * <code>PopupTrigger</code>, and it can't be hidden either.
	 */
	public static final int VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE = 4;

	/**
	 * Column auto resize (double click and resize menu) is switched off.
	 */
	public static final int COL_RESIZE_OFF = 0;

	/**
	 * Column auto resize is switched on only while the table's auto resize mode is
	 * AUTO_RESIZE_OFF.
	 */
	public static final int COL_RESIZE_ON_WHEN_TABLE_OFF = 1;

	/**
	 * Column auto resize is always switched on.
	 */
	public static final int COL_RESIZE_ON = 2;

	/**
	 * Extra width added to computed column widths and the width of the filter area.
	 */
	protected static final int MIN_WIDTH = 15;

	private static final long serialVersionUID = 1L;

	private static final int INVALID_INDEX = -1;

	private static final int DEFAULT_COLNAME_MAXLENGTH = 100;

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(BasicTable.class,
			"IVIEW");

	private static boolean autoShowColumnResizeMenu = false;

	private static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile("mainfrm/iview/templates/basictable/Res");

	/**
	 * COLUMN_NAME is "colName".
	 */
	private static final String COLUMN_NAME = "colName";

	/**
	 * COLUMN_WIDTH is "colWidth".
	 */
	private static final String COLUMN_WIDTH = "colWidth";

	/**
	 * COLUMN_STATE is "state".
	 */
	private static final String COLUMN_STATE = "state";

	/**
	 * COLUMN_INDEX is "index".
	 */
	private static final String COLUMN_INDEX = "index";

	private static final int MAX_ITEMS_COUNT = 10;

	private static final char[] ONE_CHAR = new char[1];

	private static final FontRenderContext DEFAULT_FRC = new FontRenderContext(null, false, false);

	private static final int FILTER_SELECTION_CUSTOM = 1;

	private static final int FILTER_SELECTION_EQUAL = 2;

	private static final int FILTER_SELECTION_MULTIPLE = 3;

	private static final int MAXIMUM_COMBO_ITEMS = 8;

	/**
	 * The resizeColWidth flag which was used for check whether the table has resized the cols
	 */
	protected boolean hasResizeColWidth = false;

	protected TableFindDialog tableFindDialog = null;

	//The member variable is used as config id.
	private String type = "Table";

	//Last size of the custom filter dialog.
	private Dimension lastSizeDim = null;

	//Last location of the custom filter dialog.
	private Point lastLocDim = null;

	private transient KeyListener popUpListener = null;

	private int resizeSwitch = COL_RESIZE_ON_WHEN_TABLE_OFF;

	private TableColumn clickedColumn = null;

	//If customizable is false the column can't be customized.
	private boolean customizable = true;

	//key:identifier.
	//value:ColumnInformation object.
	private Hashtable colInfos = new Hashtable(20);

	private boolean isColumnResizeMenuVisible = true;

	//key:identifier.
	private Vector keys = new Vector(20);

	//key:identifier.
	//value:TableColumn object.
	private Hashtable columns = new Hashtable(20);

	//If false, the column name can't be customized in the customize dialog.
	private boolean colNameCustomizable = true;

	//If false, the column width can't be customized in the customize dialog.
	private boolean colWidthCustomizable = true;

	//If false, the column order can't be customized in the customize dialog.
	private boolean colIndexCustomizable = true;

	private boolean componentListenerAdded = false;

	private boolean customizeColIndexVisible = true;

	private boolean customizeColNameVisible = true;

	private boolean customizeColWidthVisible = true;

	private boolean hasSet = false;

	private boolean hasNotified = false;

	private boolean isInitState = true;

	//If autoPersistenceTable is true, the table can save column information automatically.
	private boolean autoPersistenceTable = true;

	private String tableName = null;

	private String persistenceDir = null;

	//Mode used to compute the preferred column widths.
	private int autoResizeColumnMode = RESIZE_FOR_HEADER_AND_CONTENT;

	//Mode applied on the next column resize once an initial mode has been set.
	private int secondaryResizeColumnMode = RESIZE_FOR_HEADER_AND_CONTENT;

	//Initial resize column mode, -1 if none was set.
	private int initialResizeColumnMode = INVALID_INDEX;

	private Component owner = null;

	//It is used to limit times of auto size columns to fit.
	private int autoResizeCount = 0;

	private String bt_n = "BT_N";

	private String bt_r = "BT_R";

	private String bt_t = "BT_T";

	//Maximum column name length used by the customize dialog.
	private int colNameMaxLength = DEFAULT_COLNAME_MAXLENGTH;

	private boolean showTipWhenOmit = true;

	private final Object lock = new Object();

	private boolean stateChanged = false;

	private JList filterList = null;

	private JPanel multiValuePanel = null;

	private SelectList multiValueList = null;

	private JPopupMenu filterPopup = null;

	private boolean dataFilterEnabled = false;

	private Map<Integer, Integer> filterSelection = null;

	private final int BUFFER_CAPACITY = 10;

	private final int ARRAYLIST_CAPACITY = 8;

	private String saveTablePath = null;

	//It is a property to hide root pop-up or not when defining custom filter condition
	private boolean hideRootPopUpOnFilter = false;

	//A flag to define whether custom filter option should display on enum filter popup
	private boolean addCustomOptEnum = false;

	private boolean isShowResizeAllColumn = true;

	private boolean searchable = false;

	private JMenuItem searchMenuItem = null;

	private int[] exSearchCol;

	private Point point = null;

	/**
	 * Constructs a default <code>BasicTable</code> that is initialized with a default data model, a
	 * default column model, and a default selection model.
	 */
	public BasicTable() {
		this(null, null, null);
	}

	/**
	 * Constructs a table with <code>dm</code> for the data model, a default column model, and a
	 * default selection model.
	 * 
	 * @param defaultTableModel the data model for the table
	 * @see #createDefaultColumnModel
	 */
	public BasicTable(final TableModel defaultTableModel) {
		this(defaultTableModel, null, null);
	}

	/**
	 * Constructs a table with <code>dm</code> for the data model, <code>cm</code> for the column
	 * model, and a default selection model.
	 * 
	 * @param defaultTableModel the data model for the table
	 * @param defaultColumnModel the column model for the table
	 * @see #createDefaultSelectionModel
	 */
	public BasicTable(final TableModel defaultTableModel, final TableColumnModel defaultColumnModel) {
		this(defaultTableModel, defaultColumnModel, null);
	}

	/**
	 * Constructs a table with <code>numRows</code> rows and <code>numColumns</code> of empty cells
	 * using <code>DefaultTableModel</code>.
	 * 
	 * @param defaultNumRows the number of rows in the table
	 * @param defaultNumColumns the number of columns in the table
	 * @see DefaultTableModel
	 */
	public BasicTable(final int defaultNumRows, final int defaultNumColumns) {
		this(new DefaultTableModel(defaultNumRows, defaultNumColumns));
	}

	/**
	 * Constructs a table to display the values in <code>rowData</code> and
	 * <code>columnNames</code>.
	 * 
	 * @param defaultRowData the data for the new table
	 * @param defaultColumnNames the names of each column
	 * @see DefaultTableModel
	 */
	public BasicTable(final Vector defaultRowData, final Vector defaultColumnNames) {
		this(new DefaultTableModel(defaultRowData, defaultColumnNames));
	}

	/**
	 * Constructs a table to display the values in <code>rowData</code> and <code>columnNames</code>.
	 * 
	 * @param defaultRowData the data for the new table
	 * @param defaultColumnNames the names of each column
	 * @see DefaultTableModel
	 */
	public BasicTable(final Object[][] defaultRowData, final Object[] defaultColumnNames) {
		super(defaultRowData, defaultColumnNames);
		super.setName("BasicTable");
		addTableHeadListener();
		initilizeHeaderRender();
		initColHashTable();

	}

	/**
	 * Constructs a default <code>BasicTable</code> that is initialized with <code>tableModel</code>,
	 * <code>columnModel</code>, and <code>selectionModel</code> as its data model, column model, and
	 * selection model.
	 * 
	 * @param defaultTableModel the data model for the table.
	 * @param defaultColumnModel the column model for the table.
	 * @param selModel the row selection model for the table.
	 */
	public BasicTable(final TableModel defaultTableModel, final TableColumnModel defaultColumnModel,
			final ListSelectionModel selModel) {
		super(defaultTableModel, defaultColumnModel, selModel);
		super.setName("BasicTable");
		addTableHeadListener();
		initilizeHeaderRender();
		initColHashTable();
	}

	/**
	 * Init the dialog using for find the table.
	 */
	protected void initTableFindDialog() {
		if (tableFindDialog == null) {
			this.tableFindDialog = new TableFindDialog(FrameworkUtilities.getMainFrame(), null, true,
					this);
		}
	}

	protected Action getHeaderAction() {
		return null;
	}

	protected Action getFilterAction() {
		final AbstractAction action = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				final JTableHeader header = (JTableHeader) e.getSource();
				// The header's current column comes from a private field of the header UI read
				// through reflection, so a UI without that field makes this action fail.
				final int col = ((Integer) ReflectionUtilities.getFieldByObject(header.getUI(),
						"selectedColumnIndex")).intValue();
				final int width = getTotalColWidth(col);

				JScrollPane listSP;
				final int filterAreaWidth = MIN_WIDTH;

				final boolean isFilterable = isColumnFiltarable(col);
				if (isFilterable && isDataFilterEnabled()) {
					final boolean enableMultiList = initFilterListKeyboard(col);

					listSP = new JScrollPane(filterList);
					listSP.setBorder(null);

					setWidthHeightForFilterList(col, filterAreaWidth);

					filterPopup = new JPopupMenu();
					filterPopup.add(listSP);
					setFilterKeyListener();
					if (enableMultiList) {
						filterPopup.addSeparator();
						filterPopup.add(multiValuePanel);
						filterPopup.setBackground(filterList.getBackground());
					}
					final JTableHeader th = getTableHeader();

					int selColuWidth = getColumnWidth(col);
					selColuWidth = Math.max(selColuWidth, MIN_WIDTH);

					// The popup opens below the header, aligned with the left edge of the column,
					// which is the right edge minus the column width.
					filterPopup.show(th, width - selColuWidth - 1, th.getBounds().y
							+ th.getBounds().height);
					filterPopup.requestFocus(true);

					filterList.setSelectedIndex(0);
					filterList.ensureIndexIsVisible(0);
				}
			}
		};
		return action;
	}

	/**
	 * Set the keyListener of the popup to the popup.
	 */
	private void setFilterKeyListener() {
		filterPopup.addKeyListener(popUpListener);
	}

	private void initilizeHeaderRender() {
		final JTableHeader header = getTableHeader();
		getTableHeader().setFocusable(true);
		final TableCellRenderer defaultRenderer = getTableHeader().getDefaultRenderer();
		if (null != defaultRenderer) {
			getTableHeader().setDefaultRenderer(new DefaultBeldatraTableHeaderRenderer(defaultRenderer));
		}
		final InputMap map = header.getInputMap();

		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter");

		header.getActionMap().put("enter", getHeaderAction());
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "space");
		header.getActionMap().put("space", getFilterAction());

	}

	/**
	 * Sets the <code>dataModel</code> for this table to <code>newModel</code> and registers for
	 * listener.
	 * 
	 * @param dataModel the new data source for this table
	 */
	@Override
	public void setModel(final TableModel dataModel) {
		// The same model set again is ignored, so the column information is not rebuilt.
		if (getModel() != dataModel) {
			super.setModel(dataModel);
			initColHashTable();
		}
	}

	/**
	 * Update the colHashTable when the table model is changed.
	 */
	public void updateColInfo() {

		final int count = getColumnModel().getColumnCount();
		TableColumn column = null;
		ColumnInformation info = null;
		final Hashtable colInfosTemp = new Hashtable(20);
		ColumnInformation columnInfo = null;
		int state = 0;
		boolean sorted = false;
		boolean descSort = false;
		this.keys = new Vector(20);
		this.columns = new Hashtable(20);
		for (int i = 0; i < count; i++) {
			column = getColumnModel().getColumn(i);
			setColumnIdentifier(column);

			if (colInfos != null) {
				columnInfo = (ColumnInformation) colInfos.get(column.getIdentifier());
			}

			if (columnInfo != null) {
				state = columnInfo.getState();
				sorted = columnInfo.isColumnSorted();
				descSort = columnInfo.isDescending();
			}

			info = new ColumnInformation(column.getIdentifier(), column.getHeaderValue().toString(),
					state, column.getWidth(), i, sorted, descSort);
			colInfosTemp.put(column.getIdentifier(), info);
			this.columns.put(column.getIdentifier(), column);
			this.keys.add(column.getIdentifier());

		}

		colInfos = colInfosTemp;

	}

	/**
	 * Init table-column information.
	 */
	private void initColHashTable() {
		final int count = getColumnModel().getColumnCount();
		TableColumn column = null;
		ColumnInformation info = null;
		colInfos = new Hashtable(20);
		this.keys = new Vector(20);
		this.columns = new Hashtable(20);
		for (int i = 0; i < count; i++) {
			column = getColumnModel().getColumn(i);
			setColumnIdentifier(column);
			info = new ColumnInformation(column.getIdentifier(), column.getHeaderValue().toString(),
					VISIBLE_SHOW, column.getWidth(), i);
			colInfos.put(column.getIdentifier(), info);
			this.columns.put(column.getIdentifier(), column);
			this.keys.add(column.getIdentifier());
		}
	}

	/**
	 * Generat a column's identifier according to its headervalue.
	 * 
	 * @param column target column
	 */
	private void setColumnIdentifier(final TableColumn column) {
		String id = column.getHeaderValue().toString();
		// An empty header maps to a single blank so the identifier is never an empty string.
		if (id.length() == 0) {
			id = " ";
		}
		final StringBuffer idBuffer = new StringBuffer(id);
		int index = 1;
		// Identifiers must be unique within keys; a repeated header "Name" becomes "Name1", then a
		// third copy becomes "Name12", because digits are appended one after another to the same
		// buffer.
		while (keys.contains(idBuffer.toString())) {
			idBuffer.append(index);
			index++;
		}
		column.setIdentifier(idBuffer.toString());
	}

	/**
	 * Get TableColumn object by column's identifier.
	 * 
	 * @param identifier table column's identifier
	 * @return table column with <code>identifier</code>
	 */
	protected TableColumn getTableColumn(final Object identifier) {
		return (TableColumn) columns.get(identifier);
	}

	/**
	 * Get ColumnInformation object by column's identifier.
	 * 
	 * @param identifier table column's identifier
	 * @return column information with <code>identifier</code>
	 */
	private ColumnInformation getColumnInformation(final Object identifier) {
		return (ColumnInformation) colInfos.get(identifier);
	}

	/**
	 * Get the columnInformation's hashtable.
	 * 
	 * @return columnInformation's hashtable
	 */
	protected Hashtable getColInfos() {
		return colInfos;
	}

	/**
	 * Get the ColInfos
	 * 
	 * 
	 * @return columnInformation's hashtable
	 */

	public Hashtable getConfigColInfos() {
		return getColInfos();
	}

	/**
	 * Get the cloumn's sequence keys.
	 * 
	 * @return columns' sequence keys
	 */
	public Vector getKeys() {
		return keys;
	}

	/**
	 * Get the column which TableColumn reference.
	 * 
	 * @return columnInformation's hashtable
	 */
	public Hashtable getColumns() {
		return columns;
	}

	/**
	 * Returns the name of the column at <code>column</code>, taken from the column's information.
	 * If you want to change the initial name of the table, use <code>updateTable()</code> or
	 * <code>setDefaultOrderOfColumn()</code>method.
	 * 
	 * @param column the index of the column
	 * @return the name of the column
	 * @see #updateTable
	 */
	@Override
	public String getColumnName(final int column) {
		final Object identifier = getColumnModel().getColumn(column).getIdentifier();
		// Names come from colInfos, so a column missing from it throws a NullPointerException.
		return getColumnInformation(identifier).getColName();
	}

	/**
	 * Update the table according to the new columnInfo.
	 * 
	 * @param columnsInfo columnInformation's array
	 */
	protected void updateTable(final ColumnInformation[] columnsInfo) {
		if (columnsInfo == null) {
			return;
		}

		TableColumn column = null;
		final int j = columnsInfo.length;
		for (int i = 0; i < j; i++) {
			colInfos.put(columnsInfo[i].getIdentifier(), columnsInfo[i]);
			// Throws a NullPointerException if an identifier is not a known column, so callers
			// check the identifiers first with isValid.
			column = getTableColumn(columnsInfo[i].getIdentifier());

			//Only apply widths within the column's limits
			if (columnsInfo[i].getColWidth() >= column.getMinWidth()
					&& columnsInfo[i].getColWidth() <= column.getMaxWidth()) {
				column.setPreferredWidth(columnsInfo[i].getColWidth());
			}

			//Use a blank header when the column name is empty
			column.setHeaderValue(columnsInfo[i].getColName().length() > 0 ? columnsInfo[i]
					.getColName() : " ");
		}

		// Sorting relies on ColumnInformation's natural order; columns are then rebuilt from
		// scratch in that order, and hidden or always-hidden columns are left out of the model
		// while staying in colInfos and columns.
		Arrays.sort(columnsInfo);

		final TableColumnModel tableColumnModel = getColumnModel();
		while (0 != tableColumnModel.getColumnCount()) {
			final TableColumn tableColumn = tableColumnModel.getColumn(0);
			tableColumnModel.removeColumn(tableColumn);
		}

		for (int i = 0; i < columnsInfo.length; i++) {
			if (columnsInfo[i].getState() != VISIBLE_ALWAYS_HIDE
					&& columnsInfo[i].getState() != VISIBLE_HIDE) {
				tableColumnModel.addColumn(getTableColumn(columnsInfo[i].getIdentifier()));
			}
		}

		revalidate();
		repaint();

	}

	/**
	 * Sets the mode used to compute the preferred column widths. The default is
	 * RESIZE_FOR_HEADER_AND_CONTENT. If an initial mode has been set, the new mode is applied on
	 * the next column resize.
	 * <ul>
	 * <li>RESIZE_FOR_HEADER : use the width of the column header.
	 * <li>RESIZE_FOR_CONTENT : use the width of the column's cell contents.
	 * <li>RESIZE_FOR_HEADER_AND_CONTENT : use the larger of both.
	 * </ul>
	 * 
	 * @param mode can be either RESIZE_FOR_HEADER, RESIZE_FOR_CONTENT or
	 *            RESIZE_FOR_HEADER_AND_CONTENT.
	 * @exception IllegalArgumentException if mode is not one of the legal values listed above
	 */
	public void setColAutoResizeMode(final int mode) {
		if (mode != RESIZE_FOR_HEADER && mode != RESIZE_FOR_CONTENT && mode != RESIZE_FOR_HEADER_AND_CONTENT) {
			throw new IllegalArgumentException(
					"mode only can be one of the 'RESIZE_FOR_HEADER' ,"
							+ "'RESIZE_FOR_CONTENT' or 'RESIZE_FOR_HEADER_AND_CONTENT'");
		}

		// Once an initial mode was set, a new mode only takes effect at the next column resize,
		// through performColumnResize.
		if (initialResizeColumnMode != -1) {
			this.secondaryResizeColumnMode = mode;
		} else {
			this.autoResizeColumnMode = mode;
		}

	}

	/**
	 * Get the auto resize mode for the table column, The mode can be
	 * <code>RESIZE_FOR_HEADER</code>, <code>RESIZE_FOR_CONTENT</code> or
	 * <code>RESIZE_FOR_HEADER_AND_CONTENT</code>.
	 * 
	 * @return the colAutoResize mode of the table
	 */
	public int getColAutoResizeMode() {
		return autoResizeColumnMode;
	}

	/**
	 * Set the table colAutoresize status.The mode can be COL_RESIZE_OFF,
	 * COL_RESIZE_ON_WHEN_TABLE_OFF,COL_RESIZE_ON the default value is
	 * COL_RESIZE_ON_WHEN_TABLE_OFF
	 * 
	 * @param a_resizeSwitch the autoresize status to set
	 */
	public void setColAutoResizeSwitch(final int a_resizeSwitch) {
		if (a_resizeSwitch < COL_RESIZE_OFF || a_resizeSwitch > COL_RESIZE_ON) {
			return;
		}
		this.resizeSwitch = a_resizeSwitch;
	}

	/**
	 * Returns the auto resize status for the table column, where The mode can be COL_RESIZE_OFF,
	 * COL_RESIZE_ON_WHEN_TABLE_OFF,COL_RESIZE_ON the default value is COL_RESIZE_ON_WHEN_TABLE_OFF.
	 * 
	 * @return the a_resizeSwitch
	 */
	public int getColAutoResizeSwitch() {
		return resizeSwitch;
	}

	/**
	 * Set whether the table can be customized, if not,you can't customize the table.
	 * 
	 * @param a_customizable whether the table can be customized
	 */
	public void setCustomizable(final boolean a_customizable) {
		this.customizable = a_customizable;
	}

	/**
	 * Returns true if the table can be customized, otherwise false is returned.
	 * 
	 * @return true if the table can be customized, otherwise false is returned.
	 */
	public boolean isCustomizable() {
		return customizable;
	}

	/**
	 * Read the config file and initialise columns information. <br >
	 * Reads only the <b> common </b> style information from the desc container
	 * 
	 * @param commStyleInfoObj the CommonStyleInfo which use for reading the column information from
	 *            it, maybe null. In that case nothing is done.
	 */
	public void setDefaultOrderOfColumn(final CommStyleInfo commStyleInfoObj) {
		if (null == commStyleInfoObj) {
			LOGGER.debug("CommonStyleInfo is null; cannot set the defeault order");
			return;
		}
		String fileName = commStyleInfoObj.getFileName();

		//Filtering the directory path 
		if (0 <= CommonUtil.getLastIndexOf(fileName, "/")) {
			fileName = fileName.substring(CommonUtil.getLastIndexOf(fileName, "/") + 1);
		}

		if (0 <= CommonUtil.getLastIndexOf(fileName, "\\")) {
			fileName = fileName.substring(CommonUtil.getLastIndexOf(fileName, "\\") + 1);
		}

		// Strips the directory and extension; a name with no "." makes the end index -1 and
		// substring throws. The result is not used afterwards.
		fileName = fileName.substring(0, CommonUtil.getLastIndexOf(fileName, "."));

		try {
			//the index is the sequence number of the AreaDescContainer
			readAreaDesc(commStyleInfoObj.getAreaDescContainer(0));
		} catch (final IndexOutOfBoundsException e) {
			LOGGER.trace(e.getMessage(), e);
		}
	}

	/**
	 * Get the information from areaDescContainer.
	 * 
	 * @param areaDescContainer the areaDescContainer to read columnInformation from
	 */
	private void readAreaDesc(final AreaDescContainer areaDescContainer) {
		if (null == areaDescContainer) {
			return;
		}

		parseAreaName(areaDescContainer.getAreaName());

		final int count = areaDescContainer.getDescContainerCount();
		final ColumnInformation[] infos = new ColumnInformation[count];

		DescContainer descContainer = null;
		for (int i = 0; i < count; i++) {
			descContainer = areaDescContainer.getDescContainer(i);
			if (null == descContainer) {
				LOGGER.trace("AreaDesc is null");
			} else {
				// Width and state are 0 here, so only order and names come from the config; a
				// missing or non-numeric index throws NumberFormatException.
				infos[i] = new ColumnInformation(resumeAllToEscapes(descContainer.getDescName()),
						resumeAllToEscapes(descContainer.getParasItemValue(COLUMN_NAME)), 0, 0,
						Integer.parseInt(descContainer.getParasItemValue(COLUMN_INDEX)));
			}
		}

		updateTable(getAllColumns(infos));

		this.hasResizeColWidth = true;
	}

	/**
	 * Get the total information for all columns.if the config info does not contain all columns,set
	 * the left columns.
	 * 
	 * @param columnsInfo columnInformation to set all the other columns
	 * @return all column information
	 */
	private ColumnInformation[] getAllColumns(final ColumnInformation[] columnsInfo) {
		// Sized to all known columns; configured entries come first and the rest follow, with new
		// indexes that continue from the configured count, so a config holding more entries than
		// keys makes arraycopy throw.
		final ColumnInformation[] allColumnInfo = new ColumnInformation[keys.size()];
		System.arraycopy(columnsInfo, 0, allColumnInfo, 0, columnsInfo.length);

		final List configuredColumnList = new ArrayList(10);
		for (int i = 0; i < columnsInfo.length; i++) {
			configuredColumnList.add(columnsInfo[i].getIdentifier());
		}

		int nonConfColCount = columnsInfo.length;
		for (int i = 0; i < keys.size(); i++) {
			// Skips identifiers already present in the configuration, so each column appears once.
			if (false == configuredColumnList.contains(keys.get(i))) {
				final ColumnInformation info = getColumnInformation(keys.get(i));
				allColumnInfo[nonConfColCount] = new ColumnInformation(keys.get(i), info
						.getColName(), info.getState(), info.getColWidth(), nonConfColCount);
				nonConfColCount++;
			}
		}
		return allColumnInfo;
	}

	/**
	 * Set the name used for generating the information of table column width, order, name, state and
	 * other customized properties configuration file.
	 * 
	 * @param tableName the table name that is unique for a table.
	 * @param fileName the path used for save information
	 * @exception IllegalArgumentException if tableName or fileName is null or the length of them is
	 *                zero.
	 */
	public void setPersistenceName(final String tableName, final String fileName) {
		if (tableName == null || tableName.trim().length() == 0 || fileName == null
				|| fileName.trim().length() == 0) {
			throw new IllegalArgumentException(
					"tableName and fileName can not be null, "
							+ "and the length of the tableName or fileName can not be zero.");
		}
		// The path includes the default locale, so each language and country keeps its own column
		// settings.
		final Locale locale = Locale.getDefault();
		final StringBuffer buff = new StringBuffer(10);
		buff.append("locale/");
		buff.append(locale.getLanguage());
		buff.append("_");
		buff.append(locale.getCountry());
		buff.append('/');
		buff.append(fileName);

		this.persistenceDir = buff.toString();
		this.tableName = tableName;

		// Saved settings are only loaded for customizable tables, while listeners for saving are
		// always added.
		if (customizable) {
			updateFromPersistenceFile();
		}
		addColumnStateChangeListeners();

	}

	/**
	 * Check whether the table is persistent.
	 * 
	 * @return true or false
	 */
	public boolean isPersistenceEnabled() {
		return persistenceDir != null;
	}

	/**
	 * Set the owner of the customizeDialog.
	 * 
	 * @param owner the owner to set
	 */
	public void setCustomizeDlgOwner(final Component owner) {
		if (!(owner instanceof Frame) && !(owner instanceof Dialog)) {
			throw new IllegalArgumentException("owner must be Frame type or Dialog type.");
		}
		this.owner = owner;
	}

	/**
	 * Save the column information. <br >
	 * Modify the style-structure and write the information to the corresponding xml file.
	 * 
	 * @param columnsInfo the information to write to the xml file.
	 */
	public void persistenceTable(final ColumnInformation[] columnsInfo) {
		ColumnInformation[] infos = columnsInfo;
		if (infos == null) {
			infos = getColumnsInfo();
		}
		writeBackToFile(infos);
	}

	/**
	 * Set a flag whether to use autoPersistence to save column information. If the flag is true, when
	 * columns' name, width, and state is changed, table can save information automatically. The
	 * default value of the flag is true.
	 * 
	 * @param autoPersistenceTable true or false
	 */
	public void setAutoPersistenceTable(final boolean autoPersistenceTable) {
		this.autoPersistenceTable = autoPersistenceTable;
	}

	/**
	 * Check whether the table can save column information automatically.
	 * 
	 * @return true or false
	 */
	public boolean isAutoPersistenceTable() {
		return autoPersistenceTable;
	}

	/**
	 * Returns the information of all columns, after updating the widths of the shown columns from
	 * the table's ColumnModel.
	 * 
	 * @return the information of all columns
	 */
	private ColumnInformation[] getColumnsInfo() {
		updateIndex();
		final TableColumnModel model = getColumnModel();
		final int colCount = model.getColumnCount();
		ColumnInformation info = null;
		TableColumn column = null;
		for (int i = 0; i < colCount; i++) {
			column = model.getColumn(i);
			// Looks up by the identifier's string form; identifiers created here are always
			// strings.
			info = (ColumnInformation) colInfos.get(column.getIdentifier().toString());
			info.setColWidth(column.getWidth());
		}
		final ColumnInformation[] infos = new ColumnInformation[colInfos.size()];
		colInfos.values().toArray(infos);
		return infos;
	}

	/**
	 * To keep the column index of colInfos and the column index on ColumnModel consistent.
	 */
	private void updateIndex() {
		final TableColumnModel model = getColumnModel();
		final int colCount = model.getColumnCount();
		// Collects the stored indexes of the shown columns, sorts them and gives them back in view
		// order, so a dragged column takes over the index slot of its new position while hidden
		// columns keep theirs. For example, shown indexes 0, 2, 5 with the last column moved first
		// become 0 for it, 2 and 5 for the others.
		final int[] indexs = new int[colCount];

		for (int i = 0; i < colCount; i++) {
			indexs[i] = ((ColumnInformation) colInfos.get(model.getColumn(i).getIdentifier()))
					.getIndex();
		}
		Arrays.sort(indexs);

		for (int i = 0; i < colCount; i++) {
			((ColumnInformation) colInfos.get(model.getColumn(i).getIdentifier())).setIndex(indexs[i]);
		}
	}

	/**
	 * Update colInfos from config file. <br >
	 * </br> <i> Reads only the <b> common </b> style information from the desc container </i>
	 */
	private void updateFromPersistenceFile() {
		CommStyleInfo styleInfo = null;
		try {
			try {
				//Need to read the StyleInfo 
				final CommStyleManager commStyleManager = CommStyleManager.getInstance();
				styleInfo = commStyleManager.getUserCommonStyleFileAtClient(persistenceDir);
			} catch (final Exception ex) {
				throw new ImapClientException(ex);
			}

		} catch (final ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return;
		}

		if (styleInfo != null) {
			AreaDescContainer areaDescContainer = null;

			try {
				try {
					areaDescContainer = styleInfo.getAreaDescContainer(0);

				} catch (final Exception e) {
					throw new ImapClientException(e);
				}

			} catch (final ImapClientException ex) {
				LOGGER.error(ex.getMessage(), ex);
			}

			if (areaDescContainer == null) {
				return;
			}

			parseAreaName(areaDescContainer.getAreaName());

			final int count = areaDescContainer.getDescContainerCount();
			final ColumnInformation[] infos = new ColumnInformation[count];
			for (int i = 0; i < count; i++) {
				final DescContainer descContainer = areaDescContainer.getDescContainer(i);
				if (descContainer == null) {
					continue;
				}

				String colName = descContainer.getParasItemValue(COLUMN_NAME);
				if (null == colName) {
					colName = "";
				}
				// A missing or non-numeric state, width or index throws NumberFormatException,
				// which is not caught here.
				infos[i] = new ColumnInformation(resumeAllToEscapes(descContainer.getDescName()),
						resumeAllToEscapes(colName), Integer.parseInt(descContainer
								.getParasItemValue(COLUMN_STATE)), Integer.parseInt(descContainer
								.getParasItemValue(COLUMN_WIDTH)), Integer.parseInt(descContainer
								.getParasItemValue(COLUMN_INDEX)));
			}

			if (isValid(infos)) {
				updateTable(infos);
				this.hasResizeColWidth = true;
			}
		} else {
			LOGGER.trace("In BasicTable-Cannot read style-info from " + persistenceDir);
		}
	}

	/**
	 * To get the individual specification of the replacement parts, and then in restore, use
	 * resumeAllEscapes to recover.
	 * 
	 * @param areaName the area name
	 */
	private void parseAreaName(final String areaName) {
		if (areaName == null) {
			return;
		}
		final String area = CommonUtil.getNormalizedString(areaName);
		// Splits the area name on its last "(" into three tokens separated by "/", so
		// "Tbl(BT_N/BT_R/BT_T)" yields BT_N, BT_R and BT_T; a name without "(" makes substring(-1)
		// throw, and fewer than three tokens makes nextToken throw.
		final StringTokenizer token = new StringTokenizer(area.substring(area.lastIndexOf("(")),
				"()/");
		bt_n = token.nextToken();
		bt_r = token.nextToken();
		bt_t = token.nextToken();
	}

	/**
	 * Fulfill escape sets.
	 * 
	 * @param original the whole string.
	 * @return escape set
	 */
	private String resumeAllToEscapes(final String original) {

		String org = original;
		// The markers are used as regular expressions by replaceAll, so the order here mirrors
		// replaceAllToBt and a marker holding regex characters would not match literally.
		org = org.replaceAll(bt_t, "\t");
		org = org.replaceAll(bt_r, "\r");
		org = org.replaceAll(bt_n, "\n");

		return org;

	}

	/**
	 * Verify the validity of the information when using the config file to update columnInformation.
	 * 
	 * @param columnsInfo the columninformation from the column model
	 * @return the validitiy of the information
	 */
	private boolean isValid(final ColumnInformation[] columnsInfo) {
		// The stored data is applied only when it describes exactly the current set of columns; a
		// missing or extra column rejects the whole file, and a null entry left by a null
		// DescContainer throws here.
		if (columnsInfo == null || columnsInfo.length != keys.size()) {
			return false;
		}

		for (int i = 0; i < columnsInfo.length; i++) {
			if (!keys.contains(columnsInfo[i].getIdentifier())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Write the state into client file.
	 * 
	 * @param columnsInfo the columnInformation to be write into
	 */
	private void writeBackToFile(final ColumnInformation[] columnsInfo) {
		CommStyleInfo styleInfo = null;

		if (null == columnsInfo) {
			return;
		}

		if (0 == columnsInfo.length) {
			return;
		}
		final AreaDescContainer areaDescContainer = writeTableInfo(tableName, columnsInfo);
		DescContainer descContainer = null;
		for (int j = 0; j < columnsInfo.length; j++) {
			descContainer = new DescContainer(replaceAllToBt(columnsInfo[j].getIdentifier().toString()));
			descContainer.setParasItem(COLUMN_NAME, replaceAllToBt(columnsInfo[j].getColName()), true);
			descContainer.setParasItem(COLUMN_STATE, Integer.toString(columnsInfo[j].getState()), true);
			descContainer
					.setParasItem(COLUMN_WIDTH, Integer.toString(columnsInfo[j].getColWidth()), true);
			descContainer.setParasItem(COLUMN_INDEX, Integer.toString(columnsInfo[j].getIndex()), true);
			areaDescContainer.setDescContainer(descContainer, true);
		}

		styleInfo = new CommStyleInfo();
		styleInfo.setAreaDescContainer(areaDescContainer, true);

		final CommStyleManager csm = CommStyleManager.getInstance();
		// The file name is built from the user directory, the locale path set in
		// setPersistenceName and ".xml".
		styleInfo.setFileName(csm.getUserDir() + persistenceDir + ".xml");
		csm.writeToUserAtClient(styleInfo);
	}

	/**
	 * Replace the escape string by finding information from the column names and identifiers.
	 * 
	 * @param columnsInfo column information to check
	 * @param original the string to be replaced.
	 * @return replaced string
	 */
	private String getReplacement(final ColumnInformation[] columnsInfo, final String original) {

		String org = original;
		if ("\n".equals(org)) {
			org = "BT_N";
		} else if ("\r".equals(org)) {
			org = "BT_R";
		} else if ("\t".equals(org)) {
			org = "BT_T";
		} else {
			return org;
		}

		final StringBuffer temp = new StringBuffer(org);
		boolean isFinished = false;
		int index = 0;
		// Appends 0, 1, 2... to the marker until no identifier or column name contains it; for
		// example if a name contains "BT_N", the marker becomes "BT_N0", or "BT_N01" if that is
		// also taken.
		while (false == isFinished) {
			for (int i = 0; i < columnsInfo.length; i++) {
				if (columnsInfo[i].getIdentifier().toString().indexOf(temp.toString()) != -1
						|| columnsInfo[i].getColName().indexOf(temp.toString()) != -1) {
					isFinished = false;
					break;
				}
				isFinished = true;
			}
			if (false == isFinished) {
				temp.append(index);
				index++;
			}
		}
		return temp.toString();
	}

	/**
	 * Replace the escape string by checking whether it is <i class=" green">escahe , carriage-return ,
	 * tab</i>.
	 * 
	 * @param original the string to be checked.
	 * @return replaced string
	 */
	private String replaceAllToBt(final String original) {

		String org = original;
		org = org.replaceAll("\n", bt_n);
		org = org.replaceAll("\r", bt_r);
		org = org.replaceAll("\t", bt_t);

		return org;

	}

	private void readTableHeaderSettingConfig() {
		final String tableHeaderSetting = "conf/templates/tableheadersetting";
		final CommStyleManager csm = CommStyleManager.getInstance();
		if (null == csm) {
			return;
		}
		final CommStyleInfo styleInfo = csm.getDefaultProductCommonStyleFile(tableHeaderSetting);
		if (null == styleInfo) {
			LOGGER.debug("tableheaderSetting file not present");
			return;
		}
		final AreaDescContainer areaDesc = styleInfo.getAreaDescContainer(0);
		if (null == areaDesc) {
			return;
		}

		final DescContainer desc = areaDesc.getDescContainer("tableheader");
		if (null == desc) {
			return;
		}

		final String parasItemValue = desc.getParasItemValue("autoShowColumnResizeMenu");

		if (null != parasItemValue) {
			if ("true".equals(parasItemValue)) {
				LOGGER.debug("Setting autoShowColumnResizeMenu as true for table " + this);
				autoShowColumnResizeMenu = true;
			} else {
				LOGGER.debug("Setting autoShowColumnResizeMenu as false for table " + this);
				autoShowColumnResizeMenu = false;
			}
		}

	}

	private void addTableHeadListener() {
		readTableHeaderSettingConfig();

		getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(final MouseEvent e) {
				try {
					try {
						final JTableHeader header = getTableHeader();
						final Point mousePoint = e.getPoint();
						clickedColumn = header.getColumnModel().getColumn(
								header.columnAtPoint(mousePoint));
					} catch (final Exception ex) {
						throw new ImapClientException(ex.getMessage());
					}
				} catch (final ImapClientException ex) {
					LOGGER.error("Cannot calculate clicked column");
				}
			}

			@Override
			public void mouseClicked(final MouseEvent e) {
				final JTableHeader header = getTableHeader();

				if (SwingUtilities.isRightMouseButton(e))
				{
					JPopupMenu menu = null;
					final JMenuItem columnResizeMenus[] = getColumnResizeMenus();
					if (customizable) {
						menu = getPopupMenu();
						if (null == menu) {
							return;
						}
					} else {
						menu = new JPopupMenu();
						if (columnResizeMenus.length == 2) {
							menu.add(columnResizeMenus[0]);
							menu.add(columnResizeMenus[1]);
						}
						if (columnResizeMenus.length == 1) {
							menu.add(columnResizeMenus[0]);
						}
					}
					if (menu.getComponentCount() == 0) {
						return;
					}

					try {
						try {
							final Point mousePoint = e.getPoint();
							clickedColumn = header.getColumnModel().getColumn(
									header.columnAtPoint(mousePoint));

							final boolean resizable = (clickedColumn != null
									&& header.getResizingAllowed() && clickedColumn.getResizable());

							//when the clicked column can't be resized, remove the resize items
							//and the following separator
							if (columnResizeMenus.length == 2 && !resizable) {
								menu.remove(menu.getComponent(0));
								menu.remove(menu.getComponent(0));
								if (customizable) {
									menu.remove(menu.getComponent(0));
								}
							}

							//check if only one menuitem is case then remove the item seperator
							checkOneMenuItem(header, menu, columnResizeMenus);

							ScreenToolKit.showPopupMenu(menu, e);

						} catch (final Exception ex) {
							throw new ImapClientException(ex.getMessage());
						}
					} catch (final ImapClientException ex) {
						menu.setVisible(false);
						menu.show(e.getComponent(), e.getX(), e.getY());
					}
				}

				else if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
					//Double click is ignored when the resize switch is off, or when it is only
					//on for tables whose auto resize mode is AUTO_RESIZE_OFF and this one's isn't.
					if (getColAutoResizeSwitch() == COL_RESIZE_OFF) {
						return;
					} else if (getColAutoResizeSwitch() == COL_RESIZE_ON_WHEN_TABLE_OFF
							&& getAutoResizeMode() != AUTO_RESIZE_OFF) {
						return;
					}
					//Perform an auto resize when double click on the divider separating columns. 
					final TableColumn column = getResizingColumn(e);
					final boolean resizable = (column != null && header.getResizingAllowed() && column
							.getResizable());
					if (!resizable) {
						return;
					}

					performColumnResize(column);

					// Replays the click as a mouse move once the resize is done, so the header
					// updates its resize cursor for the new divider position.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							final MouseMotionListener[] mouseMotionListeners = header
									.getMouseMotionListeners();
							if (mouseMotionListeners != null) {
								final int j = mouseMotionListeners.length;
								for (int i = 0; i < j; i++) {
									mouseMotionListeners[i].mouseMoved(e);
								}
							}
						}
					});

				}
			}

			private void checkOneMenuItem(final JTableHeader header, final JPopupMenu menu,
					final JMenuItem[] columnResizeMenus) {
				final boolean resizable = (clickedColumn != null && header.getResizingAllowed() && clickedColumn
						.getResizable());

				if (columnResizeMenus.length == 1 && !resizable) {
					menu.remove(menu.getComponent(0));
					if (customizable) {
						menu.remove(menu.getComponent(0));
					}
				}

			}

		});
	}

	/**
	 * Perform Resize of a particular column
	 * 
	 * @param column the column which needs to perform column sized to fit
	 */
	private void performColumnResize(final TableColumn column) {
		/*When an initial resize column mode was set, switch to the secondary
		resize column mode on resizing*/
		if (initialResizeColumnMode != INVALID_INDEX) {
			autoResizeColumnMode = secondaryResizeColumnMode;
		}

		final JTableHeader header = getTableHeader();
		final boolean resizable = (column != null && header.getResizingAllowed() && column.getResizable());
		int a_prepWidth;
		if (resizable) {
			a_prepWidth = getPerferredWidthForColumn(column);
			column.setPreferredWidth(a_prepWidth);
		} else {
			LOGGER.debug("Column is not resizable : Cannot perform column resize");
		}

	}

	/**
	 * Sets the initial resize column mode and resizes all columns to their preferred width.
	 * 
	 * @param aInitialResizeColumnMode RESIZE_FOR_HEADER, RESIZE_FOR_CONTENT or
	 *            RESIZE_FOR_HEADER_AND_CONTENT
	 */
	public void setInitialResizeColumnMode(int aInitialResizeColumnMode)
	{
		
		if (aInitialResizeColumnMode == RESIZE_FOR_HEADER
			|| aInitialResizeColumnMode == RESIZE_FOR_CONTENT
			|| aInitialResizeColumnMode == RESIZE_FOR_HEADER_AND_CONTENT)
		{
			this.autoResizeColumnMode = aInitialResizeColumnMode;
		    this.initialResizeColumnMode = aInitialResizeColumnMode;
		    
		    final int colCount = getColumnModel().getColumnCount();
		    TableColumn col;
		    int a_prepWidth;
		    
		    for (int i = 0, size = colCount; i < size; i++) 
		    {
		    	col = columnModel.getColumn(i);
		    	a_prepWidth = getPerferredWidthForColumn(col);
		    	col.setPreferredWidth(a_prepWidth);
		    }
		    
		}else
		{
			LOGGER
			.debug("Invalid mode " 
					+ "ColumnResizeMode shoule be RESIZE_FOR_HEADER or" 
					+ " RESIZE_FOR_CONTENT or RESIZE_FOR_HEADER_AND_CONTENT");
		}
		
		
	}

	private void addColumnStateChangeListeners() {
		final TableColumnModelListener tableColumnModelListener = new TableColumnModelListener() {

			@Override
			public void columnAdded(final TableColumnModelEvent e) {

			}

			@Override
			public void columnMarginChanged(final ChangeEvent e) {
				stateChanged = true;

			}

			@Override
			public void columnMoved(final TableColumnModelEvent e) {
				stateChanged = true;
			}

			@Override
			public void columnRemoved(final TableColumnModelEvent e) {

			}

			@Override
			public void columnSelectionChanged(final ListSelectionEvent e) {

			}

		};

		final TableColumnModel columnModel = getColumnModel();
		columnModel.addColumnModelListener(tableColumnModelListener);
		addHierarchyListener(new HierarchyListener() {
			@Override
			public void hierarchyChanged(final HierarchyEvent e) {
				// Column width or order changes are saved only on the next hierarchy change, such
				// as the table being removed or reparented, and at most once for each batch of
				// changes.
				if (stateChanged) {
					saveStateInformation();
					stateChanged = false;
				}
			}
		});
	}

	/**
	 * Saves the column state when persistence and auto persistence are enabled.
	 */
	private void saveStateInformation() {
		// The lock serialises saves started on the event thread.
		synchronized (lock) {
			if (isPersistenceEnabled() && isAutoPersistenceTable()) {
				TableColumn column = null;
				updateIndex();
				final Hashtable colInfo = getConfigColInfos();
				final int j = this.keys.size();
				for (int i = 0; i < j; i++) {

					final ColumnInformation info = (ColumnInformation) colInfo.get(this.keys.get(i));
					column = (TableColumn) this.columns.get(info.getIdentifier());
					// A column with state VISIBLE_HIDE is not in the model, so its width is not
					// refreshed.
					if (info.getState() != VISIBLE_HIDE) {
						info.setColWidth(column.getWidth());
					}
				}
				final ColumnInformation[] infos = new ColumnInformation[this.keys.size()];
				for (int m = 0; m < this.keys.size(); m++) {
					infos[m] = (ColumnInformation) colInfo.get(this.keys.get(m));
				}

				persistenceTable(infos);
			}
		}
	}

	/** 
	 * to set the columnResize propeties UI menu invisilble
	 */
	public void setColumnResizeMenuInvisible() {
		LOGGER.debug("Setting the columnResize menu invisible for table");
		this.isColumnResizeMenuVisible = false;
	}

	/**
	 * Get menu items for resizing columns: a <i class="green">Size Column To Fit</i> menu item and,
	 * if enabled, a <i class="green">Size All Columns To Fit</i> menu item. An empty array is
	 * returned when the resize menu is not shown.
	 * 
	 * @return javax.swing.JMenuItem[]
	 */
	public JMenuItem[] getColumnResizeMenus() {
		JMenuItem resizeMenuItems[] = new JMenuItem[0];

		// The resize items need both the header setting file flag, which is static and so shared
		// by every table, and this table's own visibility flag.
		if (false == autoShowColumnResizeMenu || false == isColumnResizeMenuVisible) {
			LOGGER.debug("Returning Empty array of menu item");
			return resizeMenuItems;
		}

		if (getColAutoResizeSwitch() == COL_RESIZE_OFF
				|| (getColAutoResizeSwitch() == COL_RESIZE_ON_WHEN_TABLE_OFF && getAutoResizeMode() != AUTO_RESIZE_OFF)) {
			LOGGER.debug("Returning Empty array of menu item");
			return resizeMenuItems;
		}

		final JMenuItem sizeColumnToFitMenu = new JMenuItem();
		String resizeColumn = "resizeColumn";
		String resizeAllColumn = "resizeAllColumn";
		try {
			resizeColumn = res.getString("resizeColumn");

			resizeAllColumn = res.getString("resizeAllColumn");
		} catch (final MissingResourceException e) {
			LOGGER.debug("Resource missing for Resize popup menu item");
		}
		sizeColumnToFitMenu.setText(resizeColumn);
		sizeColumnToFitMenu.setMnemonic('F');
		sizeColumnToFitMenu.setName("BasicTable.sizeColumToFit.menu");

		sizeColumnToFitMenu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				if (clickedColumn != null) {
					performColumnResize(clickedColumn);
				} else {
					LOGGER.debug("Clicked column is null. Cannot resize the table: " + this);
				}
			}
		});

		//before adding the menuitem check with the resize property
		if (isShowResizeAllColumn) {
			final JMenuItem sizeAllColumnsToFitMenu = new JMenuItem();
			sizeAllColumnsToFitMenu.setText(resizeAllColumn);
			sizeAllColumnsToFitMenu.setMnemonic('A');
			sizeAllColumnsToFitMenu.setName("BasicTable.sizeAllColumnsToFitMenu.menu");
			sizeAllColumnsToFitMenu.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					final JTableHeader head = getTableHeader();
					final int columnCount = head.getColumnModel().getColumnCount();
					for (int i = 0; i < columnCount; i++) {
						performColumnResize(head.getColumnModel().getColumn(i));
					}
				}
			});

			resizeMenuItems = new JMenuItem[2];
			resizeMenuItems[0] = sizeColumnToFitMenu;
			resizeMenuItems[1] = sizeAllColumnsToFitMenu;

		} else {
			resizeMenuItems = new JMenuItem[1];
			resizeMenuItems[0] = sizeColumnToFitMenu;
		}

		return resizeMenuItems;
	}

	/**
	 * Sets whether all column to be shown in the resize menu or perticular column to be resized.
	 * 
	 * @param showResizeAllColumn flag to decide what resize menu item to be show
	 */
	public void setShowResizeAllColumn(final boolean showResizeAllColumn) {
		this.isShowResizeAllColumn = showResizeAllColumn;
	}

	/**
	 * Get popupmenu as right button menu.
	 * 
	 * @return popupmenu
	 */
	public JPopupMenu getPopupMenu() {
		updateIndex();
		final JPopupMenu menu = new JPopupMenu();

		final JMenuItem columnResizeMenus[] = getColumnResizeMenus();

		if (columnResizeMenus.length == 2) {
			menu.add(columnResizeMenus[0]);
			menu.add(columnResizeMenus[1]);

			final JSeparator separator = new JSeparator();
			menu.add(separator);
		}

		/* If one resize menu is present, add a separator after it */

		if (columnResizeMenus.length == 1) {
			menu.add(columnResizeMenus[0]);

			final JSeparator separator = new JSeparator();
			menu.add(separator);
		}

		JCheckBoxMenuItem item = null;
		TableColumn column = null;
		// The only shown column cannot be hidden, so its item is disabled.
		final boolean onlyOneShow = getColumnRealCount() == 1;
		int itemCount = 0;
		//key:identifier

		final Hashtable colInfo = getConfigColInfos();
		final int j = this.keys.size();

		for (int i = 0; i < j; i++)
		{
			final ColumnInformation info = (ColumnInformation) colInfo.get(this.keys.get(i));
			column = (TableColumn) this.columns.get(info.getIdentifier());
			if (info.getState() == VISIBLE_ALWAYS_HIDE) {
				continue;
			}
			if (info.getState() != VISIBLE_HIDE) {
				// Hidden columns keep their saved width; only shown columns take the live width.
				info.setColWidth(column.getWidth());
			}

			// At most MAX_ITEMS_COUNT check items are listed; the loop keeps running so the widths
			// of the remaining columns are still refreshed, and the rest is reached through the
			// "more" item.
			if (itemCount >= MAX_ITEMS_COUNT) {
				continue;
			}

			final String originalName = info.getColName().length() > 0 ? info.getColName() : " ";
			final String newName = ScreenToolKit.getAbbreviatoryString(originalName, 150, menu
					.getFont());
			item = new JCheckBoxMenuItem(newName) {
				@Override
				public JToolTip createToolTip() {
					final MultiRowToolTip tip = new MultiRowToolTip();
					tip.setComponent(this);
					return tip;
				}

				private static final long serialVersionUID = 1L;
			};
			item.setToolTipText(ResourceUtil.areEquals(originalName, newName) ? null : originalName);

			if (info.getState() != VISIBLE_HIDE) {
				item.setSelected(true);
			}

			//the last shown column and always shown columns can't be switched
			if (info.getState() == VISIBLE_ALWAYS_SHOW || (info.getState() == VISIBLE_SHOW && onlyOneShow) ||
					info.getState() == VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE) {
				item.setEnabled(false);
			}

			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					columnItemAction(info);
				}
			});
			menu.add(item);
			itemCount++;
		}
		menu.addSeparator();
		final JMenuItem otherItem = new JMenuItem(res.getString("more"));

		otherItem.setToolTipText(null);
		otherItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				otherItemAction();
			}
		});
		menu.add(otherItem);
		return menu;
	}

	/**
	 * Action when a menuitem is selected.
	 * 
	 * @param info columninformation used to identify the columns
	 */
	protected void columnItemAction(final ColumnInformation info) {
		if (info.getState() == VISIBLE_SHOW || info.getState() == VISIBLE_HIDE) {
			if (info.getState() == VISIBLE_SHOW) {
				setColumnVisible(info.getIdentifier(), VISIBLE_HIDE);
			} else {
				setColumnVisible(info.getIdentifier(), VISIBLE_SHOW);
			}

			if (isPersistenceEnabled() && isAutoPersistenceTable()) {
				// Persistence runs on a separate thread, which reads colInfos while the event
				// thread may change it.
				final Thread th = new Thread() {
					@Override
					public void run() {
						final ColumnInformation[] infos = new ColumnInformation[colInfos.size()];
						colInfos.values().toArray(infos);

						persistenceTable(infos);
					}
				};
				CommonUtil.startThread(th);
			}

		}
	}

	/**
	 * Shows customize dialog.
	 */
	private void otherItemAction() {

		final Hashtable tmpColInfo = getConfigColInfos();
		final ColumnInformation[] infos = new ColumnInformation[tmpColInfo.size()];
		tmpColInfo.values().toArray(infos);

		final String webCustomizeDlgName = UIManager.getString("Table.CustomizeDlg");

		IColumnInfoController dialog = null;
		dialog = createCustomizeDlgBasedOnConfig(infos, webCustomizeDlgName);

		dialog.setColNameCustomizable(colNameCustomizable);

		//column width can only be customized when the auto resize mode is AUTO_RESIZE_OFF
		if (getAutoResizeMode() == AUTO_RESIZE_OFF && colWidthCustomizable) {
			colWidthCustomizable = true;
		} else {
			colWidthCustomizable = false;
			LOGGER.debug("table's getAutoResizeMode is not AUTO_RESIZE_OFF.");
		}

		dialog.setColWidthCustomizable(colWidthCustomizable);

		// Until setColIndexCustomizable is called, order editing follows whether the header allows
		// reordering.
		if (hasSet) {
			dialog.setColIndexCustomizable(colIndexCustomizable);
		} else {
			dialog.setColIndexCustomizable(getTableHeader().getReorderingAllowed());
		}

		dialog.setColNameVisible(customizeColNameVisible);
		dialog.setColWidthVisible(customizeColWidthVisible);
		dialog.setColIndexVisible(customizeColIndexVisible);
		dialog.setColNameMaxLength(colNameMaxLength);

		ScreenToolKit.centerLocateToScreen((JDialog) dialog);
		((JDialog) dialog).setVisible(true);
	}

	/**
	 * Used to create the customize dialog
	 * 
	 * @param infos the array of column informations
	 * @param webCustomizeDlgName class name of the customize dialog from UIManager, may be null
	 * @return the customize dialog
	 */
	private IColumnInfoController createCustomizeDlgBasedOnConfig(final ColumnInformation[] infos,
			final String webCustomizeDlgName) {
		IColumnInfoController dialog = null;

		if (null == webCustomizeDlgName) {
			dialog = createCustomizeDlg(infos);
		} else {
			dialog = createWebCustomizeDlg(infos, webCustomizeDlgName);
		}

		return dialog;
	}

	/**
	 * to create the web customize dialog
	 * 
	 * @param infos the array of column information
	 * @param webCustomizeDlgName - values from ui manager.
	 * @return the customize dialog, or null if it could not be created
	 */
	private IColumnInfoController createWebCustomizeDlg(final ColumnInformation[] infos,
			final String webCustomizeDlgName) {
		IColumnInfoController dialog = null;
		try {
			if (this.owner != null) {
				if (this.owner instanceof Frame) {
					dialog = (IColumnInfoController) ReflectionUtilities.instantiateTheClass(
							webCustomizeDlgName, new Class[] { Frame.class, String.class, boolean.class,
									ColumnInformation[].class, BasicTable.class },
							new Object[] { owner, res.getString("customize"), true,
									infos, this });
				} else {

					dialog = (IColumnInfoController) ReflectionUtilities.instantiateTheClass(
							webCustomizeDlgName, new Class[] { Dialog.class, String.class, boolean.class,
									ColumnInformation[].class, BasicTable.class },
							new Object[] { owner, res.getString("customize"), true,
									infos, this });

				}
			} else {
				dialog = (IColumnInfoController) ReflectionUtilities.instantiateTheClass(
						webCustomizeDlgName, new Class[] { Frame.class, String.class, boolean.class,
								ColumnInformation[].class, BasicTable.class },
						new Object[] { FrameworkUtilities.getMainFrame(), res.getString("customize"),
								true, infos, this });
			}
		} catch (final Exception e) {
			LOGGER.error("Exception occured while creating the web cusotmize dialog");
		}

		return dialog;

	}

	/**
	 * to create the normal customize dialog
	 * 
	 * @param infos the array of column informations
	 * @return {@link CustomizeDlg}
	 */
	private IColumnInfoController createCustomizeDlg(final ColumnInformation[] infos) {
		final IColumnInfoController dialog;
		if (this.owner != null) {
			if (this.owner instanceof Frame) {
				dialog = new CustomizeDlg((Frame) owner, res.getString("customize"), true, infos, this);

			} else {
				dialog = new CustomizeDlg((Dialog) owner, res.getString("customize"), true, infos, this);

			}
		} else {
			dialog = new CustomizeDlg(FrameworkUtilities.getMainFrame(), res.getString("customize"),
					true, infos, this);
		}
		return dialog;
	}

	/**
	 * Sets the state of the column. A column's state can be <code>VISIBLE_SHOW</code>,
	 * <code>VISIBLE_HIDE</code>, <code>VISIBLE_ALWAYS_SHOW</code>, <code>VISIBLE_ALWAYS_HIDE</code>
	 * or <code>VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE</code>.
	 * 
	 * @param identifier column's identifier
	 * @param state the state you want to set to the column
	 * @exception IllegalArgumentException if identifier is null or state is illegal
	 */
	public void setColumnVisible(final Object identifier, final int state) {
		if (identifier == null || !(state == VISIBLE_ALWAYS_HIDE || state == VISIBLE_ALWAYS_SHOW
				|| state == VISIBLE_HIDE || state == VISIBLE_SHOW || state == VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE)) {
			throw new IllegalArgumentException(
					"identifier can not be null and state must be one of 'VISIBLE_ALWAYS_HIDE',"
							+ "'VISIBLE_ALWAYS_SHOW','VISIBLE_HIDE' or 'VISIBLE_SHOW' or 'VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE'.");
		}

		final ColumnInformation oldInfo = getColumnInformation(identifier);
		if (oldInfo == null) {
			LOGGER.debug("identifier is error.");
			return;
		}

		// Setting the same state again does nothing, so the column is never added twice.
		if (oldInfo.getState() == state) {
			return;
		}

		if (false == isFurtherProcessRequired(oldInfo.getState(), state)) {
			oldInfo.setState(state);
			return;
		}

		final TableColumnModel model = getColumnModel();
		oldInfo.setState(state);
		TableColumn column = getTableColumn(identifier);

		if (state == VISIBLE_SHOW || state == VISIBLE_ALWAYS_SHOW
				|| state == VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE) {
			final int count = getColumnCount();
			Object colID = null;
			ColumnInformation colInfo = null;
			for (int i = 0; i < count; i++) {
				colID = model.getColumn(i).getIdentifier();
				colInfo = getColumnInformation(colID);
				// Inserts the column before the first shown column whose stored index is larger,
				// which keeps the configured order; if none is larger it is appended at the end.
				if (colInfo.getIndex() > oldInfo.getIndex()) {
					model.addColumn(column);
					model.moveColumn(model.getColumnCount() - 1, i);
					return;
				}
			}
			model.addColumn(column);
		} else {
			model.removeColumn(column);
		}

	}

	/**
	 * Judge the visible states is need to reset.
	 * 
	 * @param oldState current column's state
	 * @param newState new state that will be setted
	 * @return if the states are changed
	 */
	private boolean isFurtherProcessRequired(final int oldState, final int newState) {
		// Transitions between a shown and an always-shown state, or between the two hidden states,
		// only change the stored state, because the column model already matches.
		if (oldState == VISIBLE_SHOW && newState == VISIBLE_ALWAYS_SHOW) {
			return false;
		}

		if (oldState == VISIBLE_ALWAYS_SHOW && newState == VISIBLE_SHOW) {
			return false;
		}

		if ((oldState == VISIBLE_HIDE && newState == VISIBLE_ALWAYS_HIDE)
				|| (oldState == VISIBLE_ALWAYS_HIDE && newState == VISIBLE_HIDE)) {
			return false;
		}

		if ((oldState == VISIBLE_SHOW || oldState == VISIBLE_ALWAYS_SHOW)
				&& newState == VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE) {
			return false;
		}

		return true;

	}

	/**
	 * Set columns' state with the sam state.
	 * 
	 * @param identifiers column's identifiers
	 * @param state new column state
	 * @exception IllegalArgumentException if identifiers is null or state is illegal
	 * @see #setColumnVisible(Object, int)
	 */
	public void setColumnVisible(final Object[] identifiers, final int state) {
		if (identifiers == null) {
			throw new IllegalArgumentException("identifiers can not be null.");
		}
		final int j = identifiers.length;
		for (int i = 0; i < j; i++) {
			setColumnVisible(identifiers[i], state);
		}
	}

	/**
	 * If isCustomizable is true, you can set column name on CustomizeDlg,otherwise,you can not set
	 * column name.
	 * 
	 * @param isCustomizable whether the table can be customized
	 */
	public void setColNameCustomizable(final boolean isCustomizable) {
		this.colNameCustomizable = isCustomizable;

	}

	/**
	 * If isCustomizable is true and the table's auto resize mode is AUTO_RESIZE_OFF, you can set
	 * column width on CustomizeDlg,otherwise,you can not set column width.
	 * 
	 * @param isCustomizable whether the table can be customized
	 */
	public void setColWidthCustomizable(final boolean isCustomizable) {
		this.colWidthCustomizable = isCustomizable;
	}

	/**
	 * If isCustomizable is true, you can set column index on CustomizeDlg,otherwise,you can not set
	 * column index.
	 * 
	 * @param isCustomizable whether the table can be customized
	 */
	public void setColIndexCustomizable(final boolean isCustomizable) {
		hasSet = true;
		this.colIndexCustomizable = isCustomizable;
	}

	/**
	 * Sets whether the ColNameCustomizable's UI is visible.
	 * 
	 * @param cstmzdvisible whether the ColName's UI is visible
	 */
	public void setCustomizeDlgColNameVisible(final boolean cstmzdvisible) {
		this.customizeColNameVisible = cstmzdvisible;
	}

	/**
	 * Sets whether the ColWidthCustomizable's UI is visible.
	 * 
	 * @param cstmzdvisible whether the ColWidthCustomizable's UI is visible
	 */
	public void setCustomizeDlgColWidthVisible(final boolean cstmzdvisible) {
		this.customizeColWidthVisible = cstmzdvisible;
	}

	/**
	 * Sets whether the ColIndexCustomizable's UI is visible.
	 * 
	 * @param cstmzdvisible whether the ColIndexCustomizable's UI is visible
	 */
	public void setCustomizeDlgColIndexVisible(final boolean cstmzdvisible) {
		this.customizeColIndexVisible = cstmzdvisible;
	}

	/**
	 * Sets maxLength of ColName, it is used for limit the length when user use CustomizeDlg to set
	 * the ColName.
	 * 
	 * @param maxLength max number of characters used in column name customization
	 */
	public void setColNameMaxLength(final int maxLength) {
		this.colNameMaxLength = maxLength;
	}

	/**
	 * Get the prefered column width ( valid values are <code>RESIZE_FOR_HEADER</code> or
	 * <code>RESIZE_FOR_CONTENT</code> or <code>RESIZE_FOR_HEADER_AND_CONTENT</code>.
	 * 
	 * @param column the col to be computed
	 * @return the computed width
	 */
	public int getPerferredWidthForColumn(final TableColumn column) {
		int width;
		switch (getColAutoResizeMode()) {
		case RESIZE_FOR_HEADER:
			width = getPreferredWidthForHeader(column);
			break;
		case RESIZE_FOR_CONTENT:
			width = getPreferredWidthForContent(column);
			break;
		default:
			width = getPreferredWidthForHeaderAndContent(column);
		}
		return width;
	}

	/**
	 * Based on the value of the header table.
	 * 
	 * @param column table column
	 * @return preferred width calculated
	 */
	private int getPreferredWidthForHeader(final TableColumn column) {
		TableCellRenderer rend = column.getHeaderRenderer();
		if (rend == null) {
			rend = getTableHeader().getDefaultRenderer();
		}
		final Object value = column.getHeaderValue();
		final Component comp = rend.getTableCellRendererComponent(this, value, false, false, 0,
				convertColumnIndexToView(column.getModelIndex()));
		return comp.getPreferredSize().width + MIN_WIDTH;
	}

	/**
	 * Based on the value of the table content.
	 * 
	 * @param column table column
	 * @return preferred width calculated
	 */
	protected int getPreferredWidthForContent(final TableColumn column) {
		int maxWidth = 0;
		final int col = convertColumnIndexToView(column.getModelIndex());
		TableCellRenderer rend = null;
		Object value = null;
		Component comp = null;
		final int rowCount = getRowCount();
		for (int row = 0; row < rowCount; row++) {
			rend = getCellRenderer(row, col);
			value = getValueAt(row, col);
			comp = rend.getTableCellRendererComponent(this, value, false, false, row, col);
			maxWidth = Math.max(comp.getPreferredSize().width, maxWidth);
		}

		return maxWidth + MIN_WIDTH;
	}

	/**
	 * To calculate preferred width, we can set two type:header or content<br>
	 * Based on the header and of the table content.
	 * 
	 * @param column table column
	 * @return preferred width calculated
	 * @see #setColAutoResizeMode
	 */
	private int getPreferredWidthForHeaderAndContent(final TableColumn column) {
		return Math.max(getPreferredWidthForHeader(column), getPreferredWidthForContent(column));
	}

	/**
	 * Get the column whose border is pressed.
	 * 
	 * @param e mouse event
	 * @return the column which mouse pressed
	 */
	protected TableColumn getResizingColumn(final MouseEvent e) {
		if (e == null) {
			throw new IllegalArgumentException("e is null.");
		}
		final Point mousePoint = e.getPoint();
		final int column = getTableHeader().columnAtPoint(mousePoint);
		if (column == -1) {
			return null;
		}

		final JTableHeader header = getTableHeader();
		final Rectangle rect = header.getHeaderRect(column);
		// The header rectangle shrinks by 3 px on each side; a point still inside it is not on a
		// divider. Outside it, the half of the cell decides whether the divider belongs to the
		// column on the left or this one, with the sides swapped for right-to-left headers.
		rect.grow(-3, 0);

		if (rect.contains(mousePoint)) {
			return null;
		}

		final int midPoint = rect.x + rect.width / 2;
		int colIdx = 0;
		if (header.getComponentOrientation().isLeftToRight()) {
			colIdx = (mousePoint.x < midPoint) ? column - 1 : column;
		} else {
			colIdx = (mousePoint.x < midPoint) ? column : column - 1;
		}

		// The left edge of the first column has no column before it, so it is not a divider.
		if (colIdx == -1) {
			return null;
		}
		return header.getColumnModel().getColumn(colIdx);
	}

	/**
	 * Set the table column's width to its preferred size.
	 */
	public void setTableWidthToPreferredSize() {

		if (false == getParent() instanceof JViewport) {
			return;
		}

		// Nothing to do without columns.
		final int columnCount = getColumnModel().getColumnCount();
		if (columnCount == 0) {
			return;
		}

		final int viewportWidth = ((JViewport) getParent()).getExtentSize().width;

		final int realTableWidth = getWidth();
		final int tableWidth = getPreferredTableWidth();

		// A table already wider than both its preferred width and the viewport is left as it is,
		// so user widths are kept.
		if (realTableWidth > tableWidth && realTableWidth > viewportWidth) {
			return;
		}

		// Spreads spare viewport width evenly and gives the remainder to the last column; for
		// example 1003 px of viewport, 900 px preferred and 4 columns give delta 25 and last 3. A
		// negative spread is used as well when the table is narrower than its preferred width.
		int delta = (viewportWidth - tableWidth) / columnCount;
		int last = (viewportWidth - tableWidth) % columnCount;
		// When the preferred width overflows, columns only shrink to their preferred widths under
		// AUTO_RESIZE_OFF; other modes leave the sizing to JTable.
		if (tableWidth > viewportWidth) {
			if (getAutoResizeMode() != AUTO_RESIZE_OFF) {
				return;
			}
			delta = 0;
			last = 0;
		}
		setColWidthToPreferredSize(delta, last);

		final Dimension dim = getSize();
		dim.width = Math.max(tableWidth, viewportWidth);
		setSize(dim);

		getParent().validate();
		repaint();

		getTableHeader().repaint();
	}

	/**
	 * Set the columns' width to thier preferred size. If delta is not zero , the width of the column
	 * will be preferredSize +delta. if last is not zero, the width of the last column will be
	 * ((original preferred size) + delta + last).
	 * 
	 * @param delta refers to the difference, between the current width of the table and the width to
	 *            fill
	 * @param last is used to apply for the last column
	 */
	protected void setColWidthToPreferredSize(final int delta, final int last) {
		final int size = getColumnModel().getColumnCount();
		for (int i = 0; i < size; i++) {
			final TableColumn col = columnModel.getColumn(i);
			int width = getPerferredWidthForColumn(col) + delta;
			if (i == size - 1) {
				width += last;
			}
			col.setWidth(width);
			col.setPreferredWidth(width);
		}
	}

	/**
	 * Returns the autoresizable table width.
	 * 
	 * @return the autoresizable table width
	 */
	private int getPreferredTableWidth() {
		int result = 0;
		final int colCount = getColumnModel().getColumnCount();
		TableColumn col = null;
		for (int i = 0, size = colCount; i < size; i++) {
			col = columnModel.getColumn(i);
			result += getPerferredWidthForColumn(col);
		}
		return result;
	}

	/**
	 * Returns the nubmer of the column to be shown, which <code>state</code> is not <code>
	 * VISIBLE_HIDE or VISIBLE_ALWAYS_HIDE</code>
	 * 
	 * @return real column count of the table
	 */
	protected int getColumnRealCount() {
		return getColumnModel().getColumnCount();
	}

	/**
	 * Set times for doing AutoResize internally for the column width of a table. -1 means always, 0
	 * means never, a positive value limits the number of times. The default value is 0.
	 * 
	 * @param autoResizeCount an integer to indicate how many more times BT can auto
	 *            increase/decrease the column width in the resizeable table
	 */
	public void setTableWidthAutoResizeCount(final int autoResizeCount) {
		this.autoResizeCount = autoResizeCount;
	}

	/**
	 * Add a component listener, if the parent of the component is viewport, then auto-resize the
	 * columns depending on the autoresize mode.
	 */
	private void initComponentListener() {
		if (false == componentListenerAdded) {
			componentListenerAdded = true;
			final ComponentAdapter compa = new ComponentAdapter() {
				@Override
				public void componentResized(final ComponentEvent e) {
					// autoResizeCount of -1 means unlimited and a positive value is a budget; the
					// budget is only spent after addNotify has run.
					if (autoResizeCount == -1 || autoResizeCount > 0) //if autoResizeCount > 0 means only take limited times for checking; 
					{ //if autoResizeCount = -1 means we want it to check the width-check always
						if (false == hasResizeColWidth) {
							// Deferred so the viewport has its new extent before the widths are
							// computed.
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									setTableWidthToPreferredSize();
								}
							});
						}
						if (hasNotified && autoResizeCount > 0) {
							autoResizeCount--;
						}
					}
				}
			};
			getParent().addComponentListener(compa);

			final ContainerAdapter ca = new ContainerAdapter() {
				@Override
				public void componentRemoved(final ContainerEvent e) {
					// Removing the table from the parent also removes both listeners, so a later
					// parent gets fresh ones through componentListenerAdded... only while that
					// flag is reset elsewhere; here it stays true.
					e.getContainer().removeComponentListener(compa);
					e.getContainer().removeContainerListener(this);
				}
			};
			getParent().addContainerListener(ca);
		}
	}

	/**
	 * When the table is added to a viewport and its column widths were not restored, size the
	 * columns to fit.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		if (getParent() instanceof JViewport && false == this.hasResizeColWidth) {
			if (autoResizeCount == -1 || autoResizeCount > 0) {
				this.hasNotified = true;
				sizeColumnsToFit(-1);
			}
		}
	}

	/**
	 * If the parent of the component is Viewport,then resize the columns to the proper width which
	 * depends on the autoResizeMode, otherwise,do the default sizeColumnsToFit() task.
	 * 
	 * @param resizingColumn the index of the resizing column, -1 means ignore the resizing column
	 */
	@Override
	public void sizeColumnsToFit(final int resizingColumn) {
		final Container parent = getParent();
		if (parent != null) {
			initComponentListener();
		}

		if (parent instanceof JViewport) {
			final int viewportWidth = ((JViewport) getParent()).getExtentSize().width;
			// Only the first call with a real viewport width sizes columns to their preferred
			// widths; later calls, explicit column resizes and zero-width viewports use the
			// default JTable behaviour.
			if (resizingColumn != -1 || viewportWidth <= 0 || false == isInitState) {
				super.sizeColumnsToFit(resizingColumn);
			} else {
				isInitState = false;
				setTableWidthToPreferredSize();
				if (autoResizeCount > 0) {
					autoResizeCount--;
				}
			}
		} else {
			super.sizeColumnsToFit(resizingColumn);
		}
	}

	/**
	 * When the table structure changes, re-initialise the column information and, if allowed,
	 * size the columns to fit again.
	 * 
	 * @param e the table model event generated
	 */
	@Override
	public void tableChanged(final TableModelEvent e) {
		super.tableChanged(e);
		// Only structure changes (HEADER_ROW) rebuild the column information, which also resets
		// the visibility states to VISIBLE_SHOW.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			initColHashTable();
			if (autoResizeCount == -1 || autoResizeCount > 0) //if autoResizeCount > 0 means only take limited times for checking; 
			{ //if autoResizeCount = -1 means we want it to check for every items treatment.
				isInitState = true;
				sizeColumnsToFit(-1);
			}
		}
	}

	/**
	 * Get the tooltip text and set arguments.(the text will be display in the tooltip)
	 * 
	 * @param e the mouse event
	 * @return the tooltip text
	 */
	@Override
	public String getToolTipText(final MouseEvent e) {
		String tip = null;
		if (showTipWhenOmit) {
			final int row = this.rowAtPoint(new Point(e.getX(), e.getY()));
			final int col = this.columnAtPoint(new Point(e.getX(), e.getY()));
			if (col != -1 && row != -1) {
				final TableCellRenderer render = this.getCellRenderer(row, col);
				final Component cellRender = render.getTableCellRendererComponent(this, this.getValueAt(
						row, col), this.isCellSelected(row, col), false, row, col);
				if (cellRender instanceof JLabel) {
					final JLabel jl = (JLabel) cellRender;
					// One pixel is taken off the column width before the fit test.
					if (this.needTooltip(jl, getColumnModel().getColumn(col).getWidth() - 1)) {
						tip = jl.getText();
					}
				}
			}
		}
		if (tip == null) {
			tip = super.getToolTipText(e);
		}
		return tip;
	}

	/**
	 * Returns the location of the tooltip.
	 * 
	 * @param event the mouse event
	 * @return the tooltip location
	 */
	@Override
	public Point getToolTipLocation(final MouseEvent event) {
		if (null == getToolTipText(event)) {
			return null;
		}

		final Point location = new Point();
		location.x = event.getPoint().x + 20;
		location.y = event.getPoint().y + 10;
		return location;
	}

	/**
	 * Set whether the tip will display when the value of table cell is too long
	 * 
	 * @param showTipWhenOmit whether the tip will display
	 */
	public void setShowTipWhenOmit(final boolean showTipWhenOmit) {
		this.showTipWhenOmit = showTipWhenOmit;
	}

	/**
	 * Test if it requires tooltip for the current label/column width.
	 * 
	 * @param jLbel the jlabel to test
	 * @param width the column width
	 * @return whether a tooltip is required to show or not
	 */
	private boolean needTooltip(final JLabel jLbel, final int width) {
		String text = jLbel.getText();

		final Icon icon = jLbel.isEnabled() ? jLbel.getIcon() : jLbel.getDisabledIcon();

		if ((icon == null) && (text == null)) {
			return false;
		}

		final FontMetrics fm = jLbel.getFontMetrics(jLbel.getFont());
		final Insets insets = jLbel.getInsets(new Insets(0, 0, 0, 0));

		final int viewWidth = width - (insets.left + insets.right);
		int iconWidth = 0;
		int textWidth = 0;
		boolean orientationIsLeftToRight = true;

		if (false == jLbel.getComponentOrientation().isLeftToRight()) {
			orientationIsLeftToRight = false;
		}

		int horizontalTextPosition = jLbel.getHorizontalTextPosition();
		switch (horizontalTextPosition) {
		case SwingConstants.LEADING:
			horizontalTextPosition = (orientationIsLeftToRight) ? SwingConstants.LEFT : SwingConstants.RIGHT;
			break;
		case SwingConstants.TRAILING:
			horizontalTextPosition = (orientationIsLeftToRight) ? SwingConstants.RIGHT : SwingConstants.LEFT;
			break;
		default:
			break;
		}

		if (icon != null) {
			iconWidth = icon.getIconWidth();
		} else {
			iconWidth = 0;
		}

		final boolean textIsEmpty = (text == null) || (text.length() == 0);

		if (textIsEmpty) {
			textWidth = 0;
			text = "";
		} else {
			textWidth = updateTextWidth(jLbel, text, fm);
		}

		final int gap = (textIsEmpty || (icon == null)) ? 0 : jLbel.getIconTextGap();

		//Return whether the text doesn't fit into the width left beside the icon
		if (!textIsEmpty) {

			final int availTextWidth;

			if (horizontalTextPosition == SwingConstants.CENTER) {
				availTextWidth = viewWidth;
			} else {
				// With the text beside the icon, the icon and the gap take width from the text;
				// text centred over the icon may use the whole width.
				availTextWidth = viewWidth - (iconWidth + gap);
			}
			if (textWidth > availTextWidth) {
				return true;
			}

		}

		return false;
	}

	private int updateTextWidth(final JLabel label, final String text, final FontMetrics fm) {
		int textWidth = 0;
		View view;
		int lsb = 0;

		view = (View) label.getClientProperty(BasicHTML.propertyKey);
		if (view != null) {
			textWidth = (int) view.getPreferredSpan(View.X_AXIS);
		} else {
			textWidth = SwingUtilities.computeStringWidth(fm, text);
			// Only a leading 'W' gets a left-side-bearing correction; a negative bearing widens
			// the measured text.
			lsb = getLeftSideBearing(this, fm, text.charAt(0));
			if (lsb < 0) {
				textWidth -= lsb;
			}
		}
		return textWidth;
	}

	/**
	 * Returns the left side bearing of the given char; it is only computed for 'W', 0 is returned
	 * for any other char.
	 * 
	 * @param c the component
	 * @param fm the included font metrics
	 * @param aChar the input char
	 * @return left side bearing
	 */
	private static int getLeftSideBearing(final JComponent c, final FontMetrics fm, final char aChar) {
		if ('W' == aChar) {
			// ONE_CHAR is a shared static buffer, so this method is only correct on one thread at
			// a time, such as the event thread.
			ONE_CHAR[0] = aChar;
			final GlyphVector gv = fm.getFont().createGlyphVector(DEFAULT_FRC, ONE_CHAR);

			final Rectangle bounds = gv.getGlyphPixelBounds(0, DEFAULT_FRC, 0, 0);
			return bounds.x;
		}
		return 0;

	}

	/**
	 * Returns the selected row.
	 * 
	 * @return an integer value which gives the currently selected row.
	 */
	@Override
	public int getSelectedRow() {
		// With no rows, -1 is returned even if the selection model still holds an old index.
		return (getRowCount() == 0) ? -1 : super.getSelectedRow();
	}

	/**
	 * If code detects ctrl+f1 to show the tooltip.
	 * 
	 * @param ke key event
	 */
	@Override
	public void processKeyEvent(final KeyEvent ke) {

		// Ctrl+F1 moves the real mouse pointer to the left edge of the selected cell so the normal
		// tooltip appears; with no selected cell the key is handled as usual.
		if (!ke.isConsumed() && ke.getKeyCode() == KeyEvent.VK_F1 && ke.isControlDown()
				&& ke.getID() == KeyEvent.KEY_PRESSED) {
			try {
				final Robot robot = new Robot();
				final int row = getSelectedRow();
				final int col = getSelectedColumn();

				//check whether any cell is selected
				if (col == -1 || row == -1) {
					//If none of the cell is selected then allow
					//default processing.
					super.processKeyEvent(ke);
					return;
				}

				final TableCellRenderer render = this.getCellRenderer(row, col);
				final Component cellRender = render.getTableCellRendererComponent(this, this.getValueAt(
						row, col), this.isCellSelected(row, col), false, row, col);
				if (null != cellRender) {
					//sends a Mouse-Move event , to display the tooltip
					final Rectangle cellRect = this.getCellRect(row, col, true);
					final Point point = new Point(cellRect.x, cellRect.y + (cellRect.height / 2));
					SwingUtilities.convertPointToScreen(point, this);
					LOGGER.debug("mouse event is fired on  to show tooltip ");
					robot.mouseMove(point.x, point.y);
					ke.consume();
					return;
				}
			} catch (final AWTException e) {
				LOGGER.error("exception while dispatching tooltip issue");
			}
		}
		super.processKeyEvent(ke);

	}

	/**
	 * Action to handle mouse down over header. Shows the filter popup when the filter area of a
	 * filterable column is clicked.
	 * 
	 * @param e the mouse event
	 * @return true if the filter popup was shown
	 */
	public final boolean handleHeaderMouseClick(final MouseEvent e) {

		if (SwingUtilities.isLeftMouseButton(e) && getResizingColumn(e) == null) {
			final int col = getTableHeader().columnAtPoint(e.getPoint());
			final int width = getTotalColWidth(col);
			JScrollPane listSP;

			final int filterAreaWidth = MIN_WIDTH;
			// The filter area is the last MIN_WIDTH pixels of the column; for example columns 100
			// and 120 px wide put column 1's area at x 205 to 219.
			final boolean isFilter = (width - filterAreaWidth) <= e.getPoint().x
					&& e.getPoint().x < width;
			if (isFilter && isDataFilterEnabled() && isColumnFiltarable(col)) {
				final boolean enableMultiList = initFilterList(e);
				listSP = new JScrollPane(filterList);
				listSP.setBorder(null);

				setWidthHeightForFilterList(col, filterAreaWidth);

				filterPopup = new JPopupMenu();
				filterPopup.add(listSP);

				if (enableMultiList) {
					filterPopup.addSeparator();
					filterPopup.add(multiValuePanel);
					filterPopup.setBackground(filterList.getBackground());
				}
				final JTableHeader th = getTableHeader();

				int selColuWidth = getColumnWidth(col);
				selColuWidth = Math.max(selColuWidth, MIN_WIDTH);

				filterPopup
						.show(th, width - selColuWidth - 1, th.getBounds().y + th.getBounds().height);
				return true;
			}
			return false;
		}
		return false;

	}

	/**
	 * Set the list width and height of the columnIndex specified.
	 * 
	 * @param columnIndex the column index as view index
	 * @param filterAreaWidth filter area width
	 */
	private void setWidthHeightForFilterList(final int columnIndex, final int filterAreaWidth) {
		int selColWidth = getColumnWidth(columnIndex);
		selColWidth = Math.max(selColWidth, filterAreaWidth);
		int height = 1;
		final Rectangle rectangle = filterList.getCellBounds(0, 0);
		if (rectangle != null) {
			height = rectangle.height;
		}
		int cellWidth = selColWidth - 1;
		// Beyond MAXIMUM_COMBO_ITEMS entries a scrollbar appears, so the cell width leaves room
		// for it; the width never drops below 75 px.
		if (filterList.getModel().getSize() > MAXIMUM_COMBO_ITEMS) {
			cellWidth -= filterAreaWidth;
		}
		final int minWidth = 75;
		filterList.setFixedCellWidth(Math.max(cellWidth, minWidth));
		filterList.setFixedCellHeight(height);
		filterList.setVisibleRowCount(Math.min(MAXIMUM_COMBO_ITEMS, filterList.getModel().getSize()));

	}

	private class MultiSelectMouseHandler extends MouseAdapter {

		@Override
		public void mouseExited(final MouseEvent e) {
			final JTable table = (JTable) e.getSource();
			table.clearSelection();
		}

		@Override
		public void mouseMoved(final MouseEvent anEvent) {
			final JTable table = (JTable) anEvent.getSource();
			final Point location = anEvent.getPoint();
			final Rectangle rectangle = new Rectangle();
			table.computeVisibleRect(rectangle);
			if (rectangle.contains(location)) {
				int index = table.rowAtPoint(location);
				if (index == -1 && location.y < 0) {
					index = 0;
				}
				if (table.getSelectedRow() != index) {
					table.setRowSelectionInterval(index, index);
					table.scrollRectToVisible(table.getCellRect(index, 1, true));
				}
			}
		}
	}

	/*
	 * Creates a default cancel button.
	 * @param dimension preferredSize dimension at width and height
	 * @return default cancel button
	 */
	private JButton initCancelButton(final Dimension dimension) {
		final JButton cancelBtn = new JButton(res.getString("Btn_Cancel"));
		cancelBtn.setPreferredSize(dimension);
		cancelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				filterPopup.setVisible(false);
			}
		});
		return cancelBtn;
	}

	/**
	 * Initializes the filter elements for the columnIndex specified. If there is no filter then only
	 * 'All Rows' option and 'Custom Option' are available. Also includes unique column values from
	 * filterable model.
	 * 
	 * @param columnIndex the column index as view index
	 * @return flag indicates whether the multi-value list panel is initialized
	 */
	private boolean initFilterListKeyboard(final int columnIndex) {

		initList();

		// "All" is always entry 0.
		final Vector<Object> listData = new Vector(2);
		listData.add(res.getString("All_Filter"));

		final int modalColIndex = convertColumnIndexToModel(columnIndex);
		if (modalColIndex < 0) {
			LOGGER.trace("Error:PagedTable columnSelected index < 0" + String.valueOf(columnIndex));
			return false;
		}

		final TableModel model = getModel();

		// Uses the view index for getColumnClass, while the filter calls below use the model
		// index, so the two only agree while columns are not reordered.
		if (model.getColumnClass(columnIndex) != Enum.class || addCustomOptEnum) {
			listData.add(res.getString("Custom_Filter"));
		}
		if (false == model instanceof Filterable) {
			return false;
		}

		final Filterable filterableModel = (Filterable) model;
		final DefaultFilterElement fe = (DefaultFilterElement) filterableModel.getFilter();

		final Collection<Object> values = filterableModel.getFilterColumnValues(modalColIndex);

		final boolean multiSelEnabled = isMultiValueSelectionEnabled(columnIndex) && null != values &&
				!values.isEmpty();

		if (multiSelEnabled) {
			initMultiSelectionListPanel(values, modalColIndex, fe);
		} else {
			// Without multi-value selection the distinct values follow "All" and, when present,
			// "Custom", which is why the handlers treat index 1 specially.
			listData.addAll(values);
		}

		addListenerToList(listData, columnIndex, modalColIndex, fe, values);

		selectFilterList(modalColIndex, filterableModel, fe, multiSelEnabled);

		return multiSelEnabled;

	}

	/**
	 * Initializes the filter elements for the columnindex specified. If there is no filter then only
	 * 'All Rows' option and 'Custom Option' are available. Also includes unique column values from
	 * filterable model.
	 * 
	 * @param me the mouse event.
	 * @return flag indicates whether the multi-value list panel is initialized
	 */
	private boolean initFilterList(final MouseEvent me) {

		initList();

		final Vector<Object> listData = new Vector(2);
		listData.add(res.getString("All_Filter"));

		final int selectedCol = getTableHeader().columnAtPoint(me.getPoint());

		final int modalColIndex = convertColumnIndexToModel(selectedCol);
		if (modalColIndex < 0) {
			LOGGER.trace("Error:PagedTable columnSelected index < 0" + String.valueOf(selectedCol));
			return false;
		}

		final TableModel model = getModel();

		if (model.getColumnClass(selectedCol) != Enum.class || addCustomOptEnum) {
			listData.add(res.getString("Custom_Filter"));
		}

		if (false == model instanceof Filterable) {
			return false;
		}

		final Filterable filterableModel = (Filterable) model;
		final DefaultFilterElement fe = (DefaultFilterElement) filterableModel.getFilter();

		final Collection<Object> values = filterableModel.getFilterColumnValues(modalColIndex);

		final boolean multiSelEnabled = isMultiValueSelectionEnabled(selectedCol) && null != values &&
				!values.isEmpty();

		if (multiSelEnabled) {
			initMultiSelectionListPanel(values, modalColIndex, fe);
		} else {
			listData.addAll(values);
		}

		addListenerToList(listData, selectedCol, modalColIndex, fe, values);

		selectFilterList(modalColIndex, filterableModel, fe, multiSelEnabled);

		return multiSelEnabled;
	}

	/**
	 * Add a mouselistener to the filter list
	 * 
	 * @param listData list of elements to be displayed on the list
	 * @param selectedCol the index of the selected column
	 * @param modalColIndex the index of the selected column in the model
	 * @param fe the current filter element, null in case of no filter
	 * @param values all the possible values
	 */
	private void addListenerToList(final Vector<Object> listData, final int selectedCol,
			final int modalColIndex, final DefaultFilterElement fe, final Collection<Object> values) {
		filterList.setListData(listData);
		final String column = getTableHeader().getColumnModel().getColumn(selectedCol).getHeaderValue()
				.toString();
		MouseListener listener = null;
		listener = new Handler(modalColIndex, values, column, fe);
		filterList.addMouseListener(listener);
		filterList.addMouseMotionListener((MouseMotionListener) listener);
		popUpListener = new KeyListener(modalColIndex, values, column, fe);
	}

	/*
	* Before every use initialize the filter list. Remove all the mouselisteners and the contents.
	*/
	private void initList() {
		if (null == filterList) {
			filterList = new JList();
			filterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		// Clears old handlers on each opening; otherwise every opening would add one more Handler
		// and apply the filter several times.
		filterList.removeAll();
		for (final MouseListener l : filterList.getMouseListeners()) {
			filterList.removeMouseListener(l);
		}
		for (final MouseMotionListener l : filterList.getMouseMotionListeners()) {
			filterList.removeMouseMotionListener(l);
		}
	}

	/**
	 * Builds the panel with the multi-value list and its OK and Cancel buttons.
	 * 
	 * @param colValues the values of the column
	 * @param modelColIndex the model column index
	 * @param fe the root element
	 */
	private void initMultiSelectionListPanel(final Collection<Object> colValues,
			final int modelColIndex, final DefaultFilterElement fe) {
		multiValuePanel = new JPanel(new BorderLayout());
		final int gap = 4;
		final int okButtonWidth = 80;
		final int okButtonHeight = 21;

		final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, gap, gap));

		initMultiValueList(colValues);
		final Dimension dimen = new Dimension(okButtonWidth, okButtonHeight);
		final JButton okBtn = initOkButton(modelColIndex, fe, dimen);

		final JButton cancelBtn = initCancelButton(dimen);

		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);

		multiValueList.addStateChangedListener(new StateChangedListener() {
			@Override
			public void stateChanged(final int index) {
				final int size = multiValueList.getRowCount();
				for (int i = 0; i < size; i++) {
					if (multiValueList.isRowSelected(i)) {
						okBtn.setEnabled(true);
						return;
					}
				}
				okBtn.setEnabled(false);

			}
		});
		multiValuePanel.add(buttonPanel, BorderLayout.SOUTH);
		multiValuePanel.add(multiValueList, BorderLayout.NORTH);

		multiValuePanel.setBackground(filterList.getBackground());
	}

	/**
	 * Creates a default ok button.
	 * 
	 * @param modelColIndex the index of the selected column in the model
	 * @param fe the current filter element
	 * @param dimension preferredSize dimension at an instance of width and height
	 * @return default ok button
	 */
	private JButton initOkButton(final int modelColIndex, final DefaultFilterElement fe,
			final Dimension dimension) {
		final JButton okBtn = new JButton(res.getString("Btn_OK"));
		okBtn.setEnabled(false);
		okBtn.setPreferredSize(dimension);
		okBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {

				final Object[] selectedValues = multiValueList.getSelectedValues();
				multiValueFilterAction(modelColIndex, selectedValues, (Filterable) getModel(), fe);
				filterPopup.setVisible(false);
				getTableHeader().repaint();
			}
		});
		return okBtn;
	}

	/**
	 * Border of the multi value selection list, a separator line at the bottom.
	 */
	private static class ValueListBorder implements Border {

		@Override
		public Insets getBorderInsets(final Component c) {
			return new Insets(0, 0, 5, 0);
		}

		@Override
		public boolean isBorderOpaque() {
			return true;
		}

		@Override
		public void paintBorder(final Component component, final Graphics graphics, final int posX,
				final int posY, final int width, final int height) {

			final Color oldColor = graphics.getColor();
			graphics.translate(posX, posY);

			graphics.setColor(UIManager.getColor("Separator.foreground"));
			graphics.drawLine(0, height - 1, width, height - 1);

			graphics.setColor(oldColor);
			graphics.translate(-posX, -posY);
		}

	}

	/**
	 * Initializes the multi-select list with column values.
	 * 
	 * @param colValues the column values
	 */
	private void initMultiValueList(final Collection<Object> colValues) {
		final int cellHeight = 20;
		if (null == multiValueList) {
			multiValueList = new SelectList() {
				private static final long serialVersionUID = 1L;

				@Override
				public Insets getInsets() {
					return new Insets(0, 0, 1, 0);
				}

			};
			multiValueList.setScrollPaneBorder(BorderFactory.createEmptyBorder());
			multiValueList.setBorder(new ValueListBorder());
			multiValueList.setIsResponse(true);
			multiValueList.setFixedCellHeight(cellHeight);
			multiValueList.setCheckBoxCellSelectionEnabled(true);
		}

		multiValueList.setData(colValues.toArray());
		multiValueList.setToolTip(new Vector(colValues));
		final int listItemCount = Math.min(colValues.size(), MAXIMUM_COMBO_ITEMS);
		final int height = (multiValueList.getFixedCellHeight() * listItemCount) + 1;
		multiValueList.setPreferredSize(new Dimension(172, height));

		//Select the row under the mouse while hovering
		final MouseListener listener = new MultiSelectMouseHandler();
		multiValueList.addMouseMotionListener((MouseMotionListener) listener);
		multiValueList.addMouseListener(listener);
	}

	/**
	 * Selects the row which matches with the filter element. If there is no filter element then 'All
	 * Rows' is selected.
	 * 
	 * @param modelColIndex the index of the selected column in the model
	 * @param filterModel the current model
	 * @param dfe the root element
	 * @param multiValues to denote whether multi-value list is selectable
	 */
	private void selectFilterList(final int modelColIndex, final Filterable filterModel,
			final DefaultFilterElement dfe, final boolean multiValues) {
		if (null == dfe) {
			filterList.setSelectedIndex(0);
			return;
		}

		final List<DefaultFilterElement> feList = new ArrayList(ARRAYLIST_CAPACITY);

		dfe.getConditionsof(modelColIndex, feList);
		int selection = 0;
		// filterSelection remembers how each model column was last filtered, so the popup can
		// highlight the matching entry.
		if (null != filterSelection && filterSelection.containsKey(modelColIndex)) {
			selection = filterSelection.get(modelColIndex);
		}
		int index = 0;
		switch (selection) {
		case FILTER_SELECTION_CUSTOM:
			// With conditions present, a custom filter highlights entry 1.
			index = (feList.size() > 0) ? 1 : 0;

			filterList.setSelectedIndex(index);

			if (multiValues) {
				selectMultiValueList(feList);
			}
			return;
		case FILTER_SELECTION_EQUAL:
			if (feList.size() > 0) {
				filterList.setSelectedValue(feList.get(0).getCondValue(), true);
			} else {
				filterList.setSelectedIndex(0);
			}
			return;
		case FILTER_SELECTION_MULTIPLE:
			selectMultiValueList(feList);
			return;
		default:
			index = (feList.size() > 0) ? 1 : 0;
			filterList.setSelectedIndex(index);
			return;
		}

	}

	/**
	 * Select the already selected elements
	 * 
	 * @param feList filter elements
	 */
	private void selectMultiValueList(final List<DefaultFilterElement> feList) {
		Operators.Operator op = null;

		for (final DefaultFilterElement filter : feList) {
			op = filter.getCondOperator();
			if (Operators.Operator.EXIST_IN.equals(op)) {
				final Object value = filter.getCondValue();
				if (value instanceof Object[]) {
					for (final Object val : (Object[]) value) {
						multiValueList.setElementSelected(val, true);
					}
				}
			}
		}
	}

	private int getColumnWidth(final int viewColIndex) {
		final TableColumn column = getTableHeader().getColumnModel().getColumn(viewColIndex);
		return column == null ? 0 : column.getWidth();
	}

	/* TotalColumnWidth includes the column width upto the selected column index */

	private int getTotalColWidth(final int columnIndex) {

		TableColumn column = null;
		int totalLength = 0;

		// Sums the widths of columns 0 up to and including the index, giving the right edge of
		// that column in header coordinates.
		for (int i = 0; i <= columnIndex; i++) {
			column = getTableHeader().getColumnModel().getColumn(i);
			totalLength += column.getWidth();
		}

		return totalLength;
	}

	private class Handler implements MouseListener, MouseMotionListener, Serializable {

		private static final long serialVersionUID = 3689073143435337130L;

		private int columnIndex = -1;

		private Collection<Object> filterValues = null;

		private String colName = null;

		private transient DefaultFilterElement fElement = null;

		Handler(final int column, final Collection<Object> filterColValues, final String colName,
				final DefaultFilterElement fe) {
			columnIndex = column;
			this.filterValues = filterColValues;
			this.colName = colName;
			this.fElement = fe;
		}

		@Override
		public void mouseClicked(final MouseEvent mouseEvent) {
		}

		@Override
		public void mousePressed(final MouseEvent mouseEvent) {
		}

		/* Apply the filter for the selected list entry */
		@Override
		public void mouseReleased(final MouseEvent mouseEvent) {
			filterPopup.setVisible(false);
			final JList mouseFilterList = (JList) mouseEvent.getSource();
			if (-1 == mouseFilterList.getSelectedIndex()) {
				return;
			}
			final TableModel model = getModel();
			if (false == model instanceof Filterable) {
				return;
			}
			final Filterable filterablModel = (Filterable) model;
			final int selectedIndex = mouseFilterList.getSelectedIndex();

			//index 0 is 'All', index 1 may be 'Custom'
			switch (selectedIndex) {
			case 0:
				allFilterAction(columnIndex, filterablModel, fElement);
				break;
			case 1:
				// Index 1 is the custom entry only when its text equals the custom label; for enum
				// columns without the custom option it is the first value.
				if (mouseFilterList.getSelectedValue().equals(res.getString("Custom_Filter"))) {
					customFilterAction(columnIndex, filterValues, colName, filterablModel, fElement);
				} else {
					equalFilterAction(columnIndex, mouseFilterList.getSelectedValue(), filterablModel,
							fElement);
				}
				break;
			default:
				equalFilterAction(columnIndex, mouseFilterList.getSelectedValue(), filterablModel,
						fElement);
				break;
			}

			getTableHeader().repaint();
		}

		@Override
		public void mouseEntered(final MouseEvent mouseEvent) {
		}

		@Override
		public void mouseExited(final MouseEvent mouseEvent) {
			final JList list = (JList) mouseEvent.getSource();
			list.clearSelection();
		}

		/* Highlight the mouse hovering element */
		@Override
		public void mouseMoved(final MouseEvent anEvent) {
			final JList list = (JList) anEvent.getSource();
			final Point location = anEvent.getPoint();
			final Rectangle rectangle = new Rectangle();
			list.computeVisibleRect(rectangle);
			if (rectangle.contains(location)) {
				int index = list.locationToIndex(location);
				if (index == -1 && location.y < 0) {
					index = 0;
				}
				if (list.getSelectedIndex() != index) {
					list.setSelectedIndex(index);
					list.ensureIndexIsVisible(index);
				}
			}
		}

		@Override
		public void mouseDragged(final MouseEvent mouseEvent) {
		}
	}

	private class KeyListener extends KeyAdapter {
		private int columnIndex = -1;

		private Collection<Object> filterValues = null;

		private String colName = null;

		private DefaultFilterElement fElement = null;

		KeyListener(final int column, final Collection<Object> filterColValues, final String colName,
				final DefaultFilterElement fe) {
			columnIndex = column;
			this.filterValues = filterColValues;
			this.colName = colName;
			this.fElement = fe;
		}

		/**
		 * Handles the key events
		 * 
		 * @param e key event which occurred
		 */
		@Override
		public void keyPressed(final KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_UP) {
				final int selectedIndex = filterList.getSelectedIndex();
				if (selectedIndex == -1) {
					return;
				}
				if (selectedIndex == 0) {
					return;
				}
				filterList.setSelectedIndex(selectedIndex - 1);
				filterList.ensureIndexIsVisible(selectedIndex - 1);
			}
			if (e.getKeyCode() == KeyEvent.VK_DOWN) {

				final int selectedIndex = filterList.getSelectedIndex();
				final int lastIndex = filterList.getModel().getSize();
				if (selectedIndex == -1) {
					return;
				}
				// getSize is one past the last index, so this test never stops the move; JList
				// ignores an out-of-range index.
				if (lastIndex == selectedIndex) {
					return;
				}
				filterList.setSelectedIndex(selectedIndex + 1);
				filterList.ensureIndexIsVisible(selectedIndex + 1);
			}
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				if (-1 == filterList.getSelectedIndex()) {
					return;
				}
				final TableModel model = getModel();
				if (false == model instanceof Filterable) {
					return;
				}
				final Filterable filterableModel = (Filterable) model;
				final int selectedIndex = filterList.getSelectedIndex();

				//index 0 is 'All', index 1 may be 'Custom'
				switch (selectedIndex) {
				case 0:
					allFilterAction(columnIndex, filterableModel, fElement);
					break;
				case 1:
					if (filterList.getSelectedValue().equals(res.getString("Custom_Filter"))) {
						customFilterAction(columnIndex, filterValues, colName, filterableModel, fElement);
					} else {
						equalFilterAction(columnIndex, filterList.getSelectedValue(), filterableModel,
								fElement);
					}
					break;
				default:
					equalFilterAction(columnIndex, filterList.getSelectedValue(), filterableModel,
							fElement);
					break;
				}

				filterPopup.setVisible(false);
				getTableHeader().repaint();
			}
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				filterList.clearSelection();
				filterPopup.setVisible(false);
			}
		}
	}

	/**
	 * Sets the filter to null and unselects the element of the column index.
	 * 
	 * @param columnIndex the index of the selected column in the model
	 * @param filterModel the current model
	 * @param root the root element
	 */
	private void allFilterAction(final int columnIndex, final Filterable filterModel,
			final DefaultFilterElement root) {
		if (null == root) {
			return;
		}
		if (null != filterSelection) {
			filterSelection.remove(columnIndex);
		}
		root.removeAllRecursive(columnIndex);
		// A root left with no conditions is replaced by no filter at all.
		if (root.getChildCount() == 0) {
			filterModel.setFilter(null);
		} else {
			filterModel.setFilter(root);
		}
	}

	/**
	 * Launches the CustomFilterDlg for the column index.
	 * 
	 * @param colIndex the index of the selected column in the model
	 * @param values the unique values of the current columns
	 * @param colName a String value indicating column header value
	 * @param filterModel the current model
	 * @param dfe the root element
	 */
	private void customFilterAction(final int colIndex, final Collection<Object> values,
			final String colName, final Filterable filterModel, final DefaultFilterElement dfe) {
		final Map<Integer, Object> columnNames = getColumnNameMap();
		final boolean customFilterComboEditable = isCustomFilterComboEditable(colIndex);
		LOGGER.debug("BM return customFilterComboEditable for column:  " + colIndex + " is : "
				+ customFilterComboEditable);
		final CustomFilterDlg customDlg = new CustomFilterDlg(values, colIndex, filterModel,
				columnNames, customFilterComboEditable) {
			private static final long serialVersionUID = 1L;

			@Override
			public void dispose() {
				// The size and location are kept on dispose so the next dialog opens the same way
				// and saveStateInformation can store them.
				lastSizeDim = getSize();
				lastLocDim = getLocation();
				super.dispose();
			}
		};

		customDlg.setHideAdvanceOptPopup(hideRootPopUpOnFilter);
		customDlg.initializeConditions(dfe);

		if (null != lastSizeDim) {
			customDlg.setSize(lastSizeDim);
		}

		if (null != lastLocDim) {
			//To check for the position
			final Rectangle bounds = ScreenToolKit.getScreenBounds();
			// The saved position is reused only if its x lies strictly inside the screen bounds;
			// otherwise the dialog is centred.
			if (bounds.x < lastLocDim.x && lastLocDim.x < bounds.x + bounds.width) {
				customDlg.setLocation(lastLocDim);
			} else {
				ScreenToolKit.centerLocateToScreen(customDlg);
			}
		}

		customDlg.setVisible(true);
		if (false == customDlg.isOKPressed()) {
			return;
		}
		if (filterSelection == null) {
			filterSelection = new HashMap(ARRAYLIST_CAPACITY);
		}
		filterSelection.put(colIndex, FILTER_SELECTION_CUSTOM);
		final FilterElement filterElement = customDlg.getFilterElement();
		filterModel.setFilter(filterElement);

	}

	/**
	 * Returns a column model map of only filterables columns.
	 * 
	 * @return a column model map of only filterables columns
	 */
	private Map<Integer, Object> getColumnNameMap() {
		final Map<Integer, Object> columnMap = new TreeMap();
		ColumnInformation cInfo = null;
		TableColumn tableColumn = null;
		int colIndex = 0;
		for (final Object identifier : getKeys()) {
			cInfo = getColumnInformation(identifier);
			/* Filter out columns with hidden staes */
			if (cInfo.getState() == VISIBLE_ALWAYS_HIDE || cInfo.getState() == VISIBLE_HIDE) {
				continue;
			}
			tableColumn = (TableColumn) this.columns.get(identifier);
			colIndex = getColumnModel().getColumnIndex(identifier);
			if (isColumnFiltarable(colIndex)) {
				final int modelColIndex = convertColumnIndexToModel(colIndex);
				columnMap.put(modelColIndex, tableColumn.getHeaderValue());
			}
		}

		return columnMap;
	}

	/**
	 * Returns the view column name.
	 * 
	 * @param colIndex the model column index
	 * @return a String value indicating view column header value
	 */
	private Object getViewColumnName(final int colIndex) {
		TableColumn tableColumn = new TableColumn();

		// A negative index walks all columns looking for that model index; if none matches, the
		// last column visited is used. A non-negative index is taken as a position in keys, not as
		// a model index.
		if (colIndex < 0) {
			final Set<Map.Entry<String, TableColumn>> entries = this.columns.entrySet();
			for (final Iterator iterator = entries.iterator(); iterator.hasNext();) {
				final Map.Entry<String, TableColumn> entry = (Map.Entry) iterator.next();
				tableColumn = entry.getValue();
				if (tableColumn.getModelIndex() == colIndex) {
					break;
				}
			}
		} else {
			tableColumn = (TableColumn) this.columns.get(this.keys.get(colIndex));
		}

		return tableColumn.getHeaderValue();

	}

	/**
	 * Handles the equal (==) operator filter. Removes other if filter element exists for the column
	 * index.
	 * 
	 * @param colIndex the index of the selected column in the model
	 * @param value the selected value
	 * @param filterModel the current model
	 * @param dfe the root element
	 */
	private void equalFilterAction(final int colIndex, final Object value,
			final Filterable filterModel, final DefaultFilterElement dfe) {

		if (filterSelection == null) {
			filterSelection = new HashMap(ARRAYLIST_CAPACITY);
		}
		filterSelection.put(colIndex, FILTER_SELECTION_EQUAL);
		final String viewColName = getViewColumnName(colIndex).toString();

		final DefaultFilterElement newElement = new DefaultFilterElement(colIndex,
				Operators.Operator.EQUALS, value, viewColName);
		DefaultFilterElement oldFilter = dfe;
		if (null == dfe) {
			oldFilter = new DefaultFilterElement(Operators.GroupOperator.GROUP_OP_AND);
		}
		oldFilter.addIntersectionFilter(newElement, colIndex);
		filterModel.setFilter(oldFilter);

	}

	/**
	 * Handles the multi-value filter. Exists in operator is applied for the multi-select filter.
	 * Removes other if filter element exists for the column index.
	 * 
	 * @param colIndex the index of the selected column in the model
	 * @param values the multi-selected values
	 * @param filterModel the current model
	 * @param dfe the root element
	 */
	private void multiValueFilterAction(final int colIndex, final Object[] values,
			final Filterable filterModel, final DefaultFilterElement dfe) {

		if (filterSelection == null) {
			filterSelection = new HashMap(ARRAYLIST_CAPACITY);
		}
		filterSelection.put(colIndex, FILTER_SELECTION_MULTIPLE);

		final String viewColName = getViewColumnName(colIndex).toString();

		final DefaultFilterElement newElement = new DefaultFilterElement(colIndex,
				Operators.Operator.EXIST_IN, values, viewColName);

		DefaultFilterElement oldFilter = dfe;
		if (null == oldFilter) {
			oldFilter = new DefaultFilterElement(Operators.GroupOperator.GROUP_OP_AND);
		}
		oldFilter.addIntersectionFilter(newElement, colIndex);
		filterModel.setFilter(oldFilter);
	}

	/**
	 * Enables/Disables the data filter option for all the columns.This method also clears all the
	 * fiter elements.
	 * 
	 * @param enableDataFilter flag to indicates whether filters enabled
	 * @exception UnsupportedOperationException if model is not of type {@link Filterable}
	 */
	public final void setDataFilterEnabled(final boolean enableDataFilter) {
		// The flag is stored before the model check, so it stays set even when the exception is
		// thrown.
		dataFilterEnabled = enableDataFilter;
		final TableModel model = getModel();
		if (false == model instanceof Filterable) {
			throw new UnsupportedOperationException("Filter not supported");
		}
		if (false == dataFilterEnabled) {
			((Filterable) model).setFilter(null);
		}
		getTableHeader().repaint();
	}

	/**
	 * Checks whether the particular column is filterable or not.
	 * 
	 * @param colIndex column index as view index
	 * @return <code>true</code> if the column is filterable
	 */
	@Override
	public boolean isColumnFiltarable(final int colIndex) {
		final TableModel model = getModel();
		if (false == model instanceof Filterable) {
			return false;
		}

		final int modalColIndex = convertColumnIndexToModel(colIndex);
		final Filterable filterableModel = (Filterable) model;
		return filterableModel.isColumnFilterable(modalColIndex);
	}

	/**
	 * Checks whether the data filters are enabled or not.
	 * 
	 * @return <code>true</code> if filters are enabled
	 */
	@Override
	public final boolean isDataFilterEnabled() {
		return dataFilterEnabled;
	}

	/**
	 * Checks whether the combo box of the custom filter dialog is editable for the column.
	 * Returns <code>true</code> by default.
	 * 
	 * @param column the index of the selected column in the model
	 * @return whether the custom filter combo box is editable
	 */

	protected boolean isCustomFilterComboEditable(final int column) {
		return true;
	}

	/**
	 * Checks whether the particular column has any filter or not.
	 * 
	 * @param colIndex column index as view index
	 * @return <code>true</code> if the column is filtered
	 */
	@Override
	public final boolean isColumnFiltered(final int colIndex) {
		final int modalColIndex = convertColumnIndexToModel(colIndex);
		final TableModel model = getModel();
		if (!(model instanceof Filterable)) {
			return false;
		}
		final Filterable filterableModel = (Filterable) model;
		return filterableModel.isColumnFiltered(modalColIndex);
	}

	/*
	 * @see com.beldatra.iview.templates.beans.TableProperties
	 * #isMultiValueSelectionEnabled(int)
	 */
	public boolean isMultiValueSelectionEnabled(final int colIndex) {
		final int modalColIndex = convertColumnIndexToModel(colIndex);
		final TableModel model = getModel();
		if (!(model instanceof Filterable)) {
			return false;
		}
		final Filterable filterableModel = (Filterable) model;
		return filterableModel.isMultiValueSelectionEnabled(modalColIndex);
	}

	/**
	 * Returns <code>false</code> by default. Override to return <code>true</code>.
	 * 
	 * @return boolean whether sorting is enabled
	 */
	@Override
	public boolean getSortable() {
		return false;
	}

	/**
	 * Sets the {@link TableActionElement} on the table model
	 * 
	 * @param elements TableActionElement[] supported actions
	 */
	public final void setTableActionElement(final TableActionElement... elements) {
		final TableModel model = getModel();
		if (!(model instanceof Filterable)) {
			throw new UnsupportedOperationException("Filter not supported");
		}
		if (null == elements) {
			return;
		}
		final Filterable filterableModel = (Filterable) model;
		for (final TableActionElement element : elements) {
			if (element instanceof FilterElement) {
				filterableModel.setFilter(getDefaultFilter((FilterElement) element));
			}
		}
	}

	/**
	 * Sets the filter elements for the model. If the filter root element is a basic
	 * {@link DefaultFilterElement} then it will return as such. In case of composite filters need to
	 * filter out the filter for those columns not available in the model
	 * 
	 * @param filter the root element
	 * @return corresponding {@link DefaultFilterElement} on successful replacements else
	 */
	private FilterElement getDefaultFilter(final FilterElement filter) {
		final TableModel model = getModel();
		if (!(model instanceof Filterable)) {
			return null;
		}
		final Filterable filterModel = (Filterable) model;
		// A single condition is wrapped in an AND group so the model always receives a group as
		// root.
		if (filter.isCondition()) {
			final DefaultFilterElement root = new DefaultFilterElement(
					Operators.GroupOperator.GROUP_OP_AND);
			root.add(getDefaultFilter(filter, filterModel));
			return root;
		}
		return getDefaultFilter(filter, filterModel);
	}

	/**
	 * Sets the filter elements for the model.
	 * 
	 * @param basicCond the root element
	 * @param filterModel the current model
	 * @return corresponding {@link DefaultFilterElement} on successful replacements else
	 */
	private FilterElement getDefaultFilter(final FilterElement basicCond, final Filterable filterModel) {

		if (basicCond.isCondition()) {

			final int modelColIndex = basicCond.getColumnIndex();

			final String viewColName = getViewColumnName(modelColIndex).toString();

			return new DefaultFilterElement(modelColIndex, basicCond.getCondOperator(), basicCond
					.getCondValue(), viewColName);
		}

		final DefaultFilterElement root = new DefaultFilterElement(basicCond.getGroupOperator());
		final int childCount = basicCond.getChildCount();
		FilterElement fe = null;
		for (int i = 0; i < childCount; i++) {
			fe = getDefaultFilter(basicCond.getChildAt(i), filterModel);
			if (null != fe) {
				root.add(fe);
			}
		}
		// A group whose children all came back null is itself dropped.
		return root.getChildCount() == 0 ? null : root;
	}

	/**
	 * During unloading specific reference will be cleared to avoid classLoader reference leaking.
	 */
	public static void cleanupWhileOSGIExit() {
		// Clears the shared resource bundle; any later lookup through res then throws a
		// NullPointerException.
		res = null;
	}

	/**
	 * @see javax.swing.JTable#removeColumn(javax.swing.table.TableColumn)
	 */

	@Override
	public void removeColumn(final TableColumn aColumn) {
		// A null column is ignored; after removal the column information is rebuilt from the
		// remaining model.
		if (null == aColumn) {
			return;
		}

		super.removeColumn(aColumn);

		updateColInfo();
	}

	/**
	 * Set the property value for the table
	 * 
	 * @param property the property to be set
	 * @param value the value to be set to the property
	 */
	public void setTableProperty(final String property, final String value) {
		if ("hideOperatorPopUpOnRoot".equals(property)) {
			this.hideRootPopUpOnFilter = Boolean.valueOf(value).booleanValue();
		}
	}

	/**
	 * @see com.beldatra.iview.templates.beans.TableProperties
	 *      #saveStateInformation(java.lang.String)
	 */

	public void saveStateInformation(final String tableName) {
		if (tableName == null || tableName.trim().length() == 0) {
			throw new IllegalArgumentException(
					"tableName and fileName can not be null, "
							+ "and the length of the tableName or fileName can not be zero.");
		}

		final CommStyleInfo tableInfo = getTableInfo(tableName);

		DialogCommStyleInfo dialoginfo = null;

		if (null != lastSizeDim) {
			dialoginfo = new DialogCommStyleInfo(lastSizeDim.width, lastSizeDim.height);
		}

		if (null != lastLocDim && null != dialoginfo) {

			final AreaDescContainer areaDescContainer = dialoginfo
					.getAreaDescContainer("DialogCommStyleInfo");
			final DescContainer mainDesc = new DescContainer();

			mainDesc.setDescName("DialogLocation");

			final PARAS mainpara = new PARAS();
			final PARA paraWidth = new PARA();
			paraWidth.setName("XIndex");
			paraWidth.setValue(lastLocDim.x + "");

			final PARA paraHeight = new PARA();
			paraHeight.setName("YIndex");
			paraHeight.setValue(lastLocDim.y + "");

			mainpara.addPARA(paraWidth);
			mainpara.addPARA(paraHeight);
			mainDesc.setPARAS(mainpara);
			areaDescContainer.addDescContainer(mainDesc);

		}

		if (null != tableInfo) {
			writeTableInfoToUser(tableName, tableInfo, false);
		}

		if (null != dialoginfo) {
			writeDialogInfoToUser(tableName, dialoginfo, false);
		}

	}

	/**
	 * @see com.beldatra.iview.templates.beans.TableProperties
	 *      #saveStateInformationAtClient(java.lang.String)
	 */

	public void saveStateInformationAtClient(final String tableName) {
		if (tableName == null || tableName.trim().length() == 0) {
			throw new IllegalArgumentException(
					"tableName and fileName can not be null, "
							+ "and the length of the tableName or fileName can not be zero.");
		}

		// Sets saveTablePath, which the client write uses to name the file.
		getTableFullFileName(tableName);

		final CommStyleInfo tableInfo = getTableInfo(tableName);

		if (null != tableInfo) {
			writeTableInfoToUser(tableName, tableInfo, true);
		}

	}

	/**
	 * Get table information from the table.
	 * 
	 * @param tableName table name
	 * @return the CommStyleInfo object of the table.
	 */
	private CommStyleInfo getTableInfo(final String tableName) {
		final ColumnInformation[] columnsInfo = getColumnsInfo();
		if (0 == columnsInfo.length) {
			return null;
		}
		final AreaDescContainer areaDescContainer = writeTableInfo(tableName, columnsInfo);
		DescContainer descContainer = null;
		CommStyleInfo commStyleInfo = null;
		for (int i = 0; i < columnsInfo.length; i++) {
			descContainer = new DescContainer(replaceAllToBt(columnsInfo[i].getIdentifier().toString()));
			descContainer.setParasItem(COLUMN_NAME, replaceAllToBt(columnsInfo[i].getColName()), true);
			descContainer.setParasItem(COLUMN_STATE, Integer.toString(columnsInfo[i].getState()), true);
			descContainer.setParasItem(COLUMN_WIDTH, Integer.toString(columnsInfo[i].getColWidth()),
					true);
			descContainer.setParasItem(COLUMN_INDEX, Integer.toString(columnsInfo[i].getIndex()), true);
			this.constructColInfoDescContainer(descContainer, columnsInfo[i]);

			areaDescContainer.setDescContainer(descContainer, true);
		}

		commStyleInfo = new CommStyleInfo();
		commStyleInfo.setAreaDescContainer(areaDescContainer, true);
		return commStyleInfo;
	}

	/**
	 * get AreaDescContainer object
	 * 
	 * @param tableName the tablename whose columninformation has to be written
	 * @param columnsInfo the columnInformation have to be written
	 * @return the area desc container
	 */
	private AreaDescContainer writeTableInfo(final String tableName,
			final ColumnInformation[] columnsInfo) {

		// The markers are recomputed from the data being written, so a marker never occurs inside
		// an identifier or name, and the marker text is stored in the area name for parseAreaName
		// to read back.
		bt_n = getReplacement(columnsInfo, "\n");
		bt_r = getReplacement(columnsInfo, "\r");
		bt_t = getReplacement(columnsInfo, "\t");

		final String repalceSign = new StringBuffer("(").append(bt_n).append("/").append(bt_r).append(
				"/").append(bt_t).append(")").toString();

		return new AreaDescContainer(tableName + repalceSign);
	}

	/**
	 * Writes the table information to the user file.
	 * 
	 * @param fileName the filename
	 * @param commStyleInfo comm style information
	 * @param isAtClient true if write at client
	 */
	private void writeTableInfoToUser(final String fileName, final CommStyleInfo commStyleInfo,
			final boolean isAtClient) {
		final CommStyleManager csm = CommStyleManager.getInstance();
		if (null != commStyleInfo) {
			// saveTablePath is only set by the client save and restore methods, so before either
			// of them is called the name contains "null".
			commStyleInfo.setFileName(csm.getUserDir() + saveTablePath + ".xml");
		}
		if (isAtClient) {
			csm.writeToUserAtClient(commStyleInfo);
		} else {
			final GUICompCommStyleInfo guiInfo = new GUICompCommStyleInfo(type);
			copyGUIInfo(commStyleInfo, guiInfo);
			csm.writeGUIInfoToUser(fileName, guiInfo);
		}
	}

	/**
	 * Writes the dialog information to the user file.
	 * 
	 * @param fileName the filename
	 * @param commStyleInfo comm style information
	 * @param isAtClient true if write at client
	 */
	private void writeDialogInfoToUser(final String fileName, final CommStyleInfo commStyleInfo,
			final boolean isAtClient) {
		final CommStyleManager csm = CommStyleManager.getInstance();
		if (null != commStyleInfo) {
			commStyleInfo.setFileName(csm.getUserDir() + saveTablePath + ".xml");
		}
		if (isAtClient) {
			csm.writeToUserAtClient(commStyleInfo);
		} else {
			final GUICompCommStyleInfo guiInfo = new GUICompCommStyleInfo("Dialog");
			copyGUIInfo(commStyleInfo, guiInfo);
			csm.writeGUIInfoToUser(fileName, guiInfo);
		}
	}

	/**
	 * copy the information from source to target guiInfo
	 * 
	 * @param info source
	 * @param guiInfo target
	 */
	private void copyGUIInfo(final CommStyleInfo info, final GUICompCommStyleInfo guiInfo) {
		if (null == info || null == guiInfo) {
			LOGGER.trace("info or guiinfo is null ");
			return;
		}
		guiInfo.setFileName(info.getFileName());
		guiInfo.setEncoding(info.getEncoding());
		guiInfo.setPluginName(info.getPluginName());
		guiInfo.setPluginResource(info.getResource());
		guiInfo.setPublicId(info.getPublicId());
		guiInfo.setSystemId(info.getSystemId());
		guiInfo.setRelatFileName(info.getRelatFileName());
		guiInfo.setHasDtdHeader(info.hasDtdHeader());
		guiInfo.setAreaDescContainer(info.getAreaDescContainer());
		guiInfo.setUrlExternalForm(info.getUrlExternalForm());
	}

	/**
	 * @see com.beldatra.iview.templates.beans.TableProperties
	 *      #restoreStateInformation(java.lang.String)
	 */

	public void restoreStateInformation(final String tableName) {
		if (tableName == null || tableName.trim().length() == 0) {
			throw new IllegalArgumentException(
					"tableName can not be null, "
							+ "and the length of the tableName can not be zero.");
		}

		readTableInformation(tableName, false);

		// read dialog info

		readDialogInformation(tableName, false);

	}

	/**
	 * @see com.beldatra.iview.templates.beans.TableProperties
	 *      #restoreStateInformationAtClient(java.lang.String)
	 */

	public void restoreStateInformationAtClient(final String tableName) {
		if (tableName == null || tableName.trim().length() == 0) {
			throw new IllegalArgumentException(
					"tableName can not be null, "
							+ "and the length of the tableName can not be zero.");
		}

		getTableFullFileName(tableName);

		readTableInformation(tableName, true);

	}

	/**
	 * Sets the path used to save and read the table information at the client.
	 * 
	 * @param tableName table name
	 */
	private void getTableFullFileName(final String tableName) {
		final StringBuffer buff = new StringBuffer(10);
		buff.append("GUIstyle/");
		buff.append("table/");
		buff.append(tableName);

		this.saveTablePath = buff.toString();
	}

	/**
	 * Read the state information of table from the client.
	 * 
	 * @param fileName the filename
	 * @param isAtClient true if read at client
	 */

	private void readTableInformation(final String fileName, final boolean isAtClient) {
		CommStyleInfo styleInfo = null;
		try {
			try {
				// Need to read the StyleInfo 

				final CommStyleManager commStyleManager = CommStyleManager.getInstance();
				if (isAtClient) {
					styleInfo = commStyleManager.getUserCommonStyleFileAtClient(this.saveTablePath);
				} else {
					styleInfo = commStyleManager.readGUIInfoFromUser(fileName, type);
				}
			} catch (final Exception ex) {
				throw new ImapClientException(ex);
			}

		} catch (final ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return;
		}

		if (null != styleInfo) {
			AreaDescContainer areaDescContainer = null;
			try {
				try {
					areaDescContainer = styleInfo.getAreaDescContainer(0);
				} catch (final Exception excep) {
					throw new ImapClientException(excep);
				}
			} catch (final ImapClientException e) {
				LOGGER.error(e.getMessage(), e);
			}

			if (null != areaDescContainer) {
				parseAreaName(areaDescContainer.getAreaName());
				DescContainer descContainer = null;
				final int count = areaDescContainer.getDescContainerCount();
				final ColumnInformation[] infos = new ColumnInformation[count];
				for (int i = 0; i < count; i++) {
					descContainer = areaDescContainer.getDescContainer(i);
					if (null != descContainer) {
						String colName = descContainer.getParasItemValue(COLUMN_NAME);
						if (null == colName) {
							colName = "";
						}

						infos[i] = constructColumnInformation(resumeAllToEscapes(descContainer.getDescName()),
								resumeAllToEscapes(colName), Integer.parseInt(descContainer
										.getParasItemValue(COLUMN_STATE)), Integer.parseInt(descContainer
										.getParasItemValue(COLUMN_WIDTH)), Integer.parseInt(descContainer
										.getParasItemValue(COLUMN_INDEX)), descContainer);
					}
				}

				if (isValid(infos)) {
					updateTable(infos);
					this.hasResizeColWidth = true;
				} else {
					LOGGER.trace("Table is not updating,because of mismatching columns");
				}
			}
		} else {
			LOGGER.trace("In Table-Cannot read style-info from " + saveTablePath);
		}
	}

	/**
	 * Read the dialog Information from the client.
	 * 
	 * @param fileName the filename
	 * @param isAtClient true if read at client
	 */
	private void readDialogInformation(final String fileName, final boolean isAtClient) {
		CommStyleInfo styleInfo = null;
		try {

			try {
				final CommStyleManager commStyleMgr = CommStyleManager.getInstance();
				if (isAtClient) {
					styleInfo = commStyleMgr.getUserCommonStyleFileAtClient(this.saveTablePath);
				} else {
					styleInfo = commStyleMgr.readGUIInfoFromUser(fileName, "Dialog");

					final DialogCommStyleInfo info = (DialogCommStyleInfo) styleInfo;
					if (null != info) {

						lastSizeDim = info.getSize();

						final AreaDescContainer areaDesc = info
								.getAreaDescContainer("DialogCommStyleInfo");
						// A stored size without a location entry makes desc null, and the
						// NullPointerException is logged by the outer handler.
						final DescContainer desc = areaDesc.getDescContainer("DialogLocation");

						final int xIndex = Integer.parseInt(desc.getParasItemValue("XIndex"));
						final int yIndex = Integer.parseInt(desc.getParasItemValue("YIndex"));
						lastLocDim = new Point(xIndex, yIndex);
					}
				}
			} catch (final Exception ex) {
				throw new ImapClientException(ex);
			}

		} catch (final ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return;
		}

	}

	/**
	 * Constructs the column information using the particular arguments. The constructor added for
	 * extensibility.
	 * 
	 * @param identifier the identifier for the column
	 * @param colName the name of the column
	 * @param state the visibility state of the column
	 * @param colWidth the column width
	 * @param index the index of the column
	 * @param descContainer an object of {@link DescContainer}
	 * @return column information
	 */
	protected ColumnInformation constructColumnInformation(final Object identifier,
			final String colName, final int state, final int colWidth, final int index,
			final DescContainer descContainer) {
		return new ColumnInformation(identifier, colName, state, colWidth, index);
	}

	/**
	 * A flag to define whether custom filter option should display on enum filter popup. Setting it
	 * to <code>false</code> lets the enum option do have only enum values in the filter popup. By
	 * adding <code>String</code> custom filter options,the model will treat it as a strigh column and
	 * value. so needs to take care of changing the column type when setting <code>true</code>.
	 * 
	 * @param value a boolean value
	 */
	public void setCustomFilterOnEnum(final boolean value) {
		this.addCustomOptEnum = value;
	}

	/**
	 * Construct the COlInfoDescContainer with the columnInformation.
	 * 
	 * @param descContainer The descContainer as output param which will be formed by the this
	 *            information
	 * @param columnInformation the columninformation used to form the descContainer
	 */
	protected void constructColInfoDescContainer(final DescContainer descContainer,
			final ColumnInformation columnInformation) {

	}

	public void setSearchable(final boolean search) {
		searchable = search;
	}

	public boolean isSearchable() {
		return searchable;
	}

	/*
	 * @see com.beldatra.iview.templates.beans.TableProperties
	 * #getSearchMenuItem()
	 */
	public JMenuItem getSearchMenuItem() {
		if (null == searchMenuItem) {
			final ResourceBundle resBundle = ResourceMng.getInstance()
					.getResourceBundleFromPropertyFile("mainfrm/iview/templates/textmenu/Res");
			searchMenuItem = new JMenuItem();
			searchMenuItem.setText(resBundle.getString("TextMenuHandler_Find"));
			searchMenuItem.setMnemonic('F');
			searchMenuItem.setName("Find_Menu");
			searchMenuItem.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent e) {
					final boolean isShown = showSearchDlg();
					if (!isShown) {
						LOGGER.trace("Either table is  not searchable or no column is selected to search");
					}

				}
			});

			addMouseListener(new MouseAdapter() {

				@Override
				public void mousePressed(final MouseEvent mouseEvt) {
					point = mouseEvt.getPoint();
				}
			});

		}
		return searchMenuItem;
	}

	/**
	 * To set the columns to be excluded from search list
	 * 
	 * @param excludeCols the columns which should not be included in the search list
	 */

	public void setExcludeColSearch(final int[] excludeCols) {
		exSearchCol = excludeCols;
	}

	/**
	 * Shows the search dialog.
	 * 
	 * @return true if the dialog was shown
	 */
	private boolean showSearchDlg() {
		int row = -1;
		int col = -1;

		// Searching starts at the last right-clicked cell, or at cell 0,0 when that point is not
		// on a cell.
		if (null != point && rowAtPoint(point) != -1 && columnAtPoint(point) != -1) {
			row = rowAtPoint(point);
			col = columnAtPoint(point);
		} else {
			row = 0;
			col = 0;
		}

		final int selectionMode = this.getSelectionModel().getSelectionMode();

		if (this.getRowCount() > 0) {
			if (selectionMode != ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
					|| getSelectedRowCount() <= 1) {
				// An existing multi-row selection is kept; otherwise the start row becomes the
				// only selection.
				this.setRowSelectionInterval(row, row);
			}
			this.setColumnSelectionInterval(col, col);
		}

		if (searchable) {
			if (null == this.tableFindDialog) {
				this.initTableFindDialog();
			}
			tableFindDialog.setExcludeColSearch(exSearchCol);
			ScreenToolKit.centerLocateToScreen(tableFindDialog);
			this.tableFindDialog.setVisible(true);
			return true;
		}
		return false;
	}

	/**
	 * To implement accessibility
	 */

	@Override
	public AccessibleContext getAccessibleContext() {
		if (null == super.accessibleContext) {
			super.accessibleContext = new AccessibleTable();
		}
		return super.accessibleContext;
	}

	/**
	 * To implement accessibilty for basic table
	 */

	protected class AccessibleTable extends JTable.AccessibleJTable {
		private static final long serialVersionUID = 1L;

		protected AccessibleTable() {
			super();
		}

		@Override
		public Accessible getAccessibleChild(final int j) {
			// Indexes outside the child count return null instead of throwing.
			if (j >= 0 && j < getAccessibleChildrenCount()) {
				final int col = getAccessibleColumnAtIndex(j);
				final int row = getAccessibleRowAtIndex(j);
				return new AccessibleTableCell(BasicTable.this, row, col, getAccessibleIndexAt(row, col));
			} else {
				return null;
			}
		}

		/**
		 * To implement accessibilty for the basic table cell
		 */

		protected class AccessibleTableCell extends JTable.AccessibleJTable.AccessibleJTableCell {
			public AccessibleTableCell(final JTable a_table, final int a_row, final int a_column, final int a_index) {
				super(a_table, a_row, a_column, a_index);

			}

			@Override
			public String getAccessibleName() {
				return super.getAccessibleName();
			}

			@Override
			public String getAccessibleDescription() {
				final String name = super.getAccessibleName();
				final String description = super.getAccessibleDescription();

				// When the description only repeats the name, an empty description is returned so
				// screen readers do not read it twice.
				if ((name != null) && (description != null) && name.equals(description)) {
					return "";
				} else {
					return super.getAccessibleDescription();

				}

			}
		}

	}

}
