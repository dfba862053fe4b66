/*
 * Builds a Swing table on BasicTable whose model must be a SortableTableModel. Header clicks reach
 * a HeaderListener that sorts the column. Insert, delete and update events from the model trigger
 * a resort that can bring back the earlier selection. Type-specific renderers colour cells by
 * whether they are editable, invalid or not saved. Save and print requests are packed into
 * SaveAndPrintParameters and turned into a SaveAndPrintFile, which becomes the table's current
 * save object and is given the main frame, the listeners and a per-file record limit. The table
 * also offers copy, paste, copy-down, clipboard export, column hiding, single-cell and
 * discontinuous selection, and it stores each column's sort flag and direction through
 * DescContainer items.
 */
package com.beldatra.iview.templates.extendedtable;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.basictable.BasicTable;
import com.beldatra.iview.templates.basictable.ColumnInformation;
import com.beldatra.iview.templates.print.SaveAndPrintParameters;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 继承基本表的对象,增加了生排序,过滤等功能的表
 * <p>
 * 使用时,需要与SortableTableModel联合使用
 * </p>
 * <p>
 * 　主要新增功能：
 * <ul>
 *  <li>1.基本表现能力（混合变色，编辑状态变色，可编辑单元格支持）；</li>
 *  <li>2.支持表头升降顺排序；</li>
 *  <li>3.支持数据无刷新过滤；</li>
 * <li>4.行，列，单元格拷贝；</li>
 * <li>5.拷贝到粘贴板；</li>
 *  <li>6.方便设置列属性；</li>
 * <li>7.持久化表的外观属性；</li>
 * <li>8.保存表的内容到excel；</li>
 * <li>9.打印预览；</li>
 *  <li>10.显示不能保存的单元格；</li>
 * <li>11.表的列隐藏开和关；</li>
 * <li>12.ToolTip；</li>
 * <li>13.重新设置选中列；</li>
 * <li>14.排序完成后仍然保持原来的选中行；</li>
 * <li>15.显示单元格全部信息的弹出提示；</li>
 * <li>16.设置待选中行是否滚动到当前视图；</li>
 * </ul>
 * <p>
 * 
 * @see BasicTable
 * @see SortableTableModel
 * 
 */
public class ExtendedTable extends BasicTable 
{
	/**
	 * Per-file record limit that setMaxRowCount uses for any file type other than "xlsx", and only
	 * while no explicit limit has been set.
	 */
	public static final int MAX_REC_COUNT_PERFILE = 65536;
	
	/**
	 * Per-file record limit that setMaxRowCount uses for "xlsx" files while no explicit limit has
	 * been set.
	 */
	public static final int MAX_XLSX_REC_COUNT_PERFILE = 500000;
	
	/**
	 * Shared by all instances; cleanupWhileOSGIExit sets it to null for every table at once.
	 */
	protected static ResourceBundle res =
			ResourceMng.getInstance().getResourceBundleFromPropertyFile(
					"mainfrm/iview/templates/extendedtable/Res");

	private static final long serialVersionUID = 1L;

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ExtendedTable.class, "IVIEW");
	/**
	 * Used by copyToClipboard to end each copied row, so the clipboard text follows the platform's
	 * line ending.
	 */
	private static final String LINE_SEPARATOR = CommonUtil.getSystemProperty("line.separator");
	/**
	 * Item keys that constructColInfoDescContainer writes and constructColumnInformation reads
	 * back; both sides must use the same strings or a stored sort state reads as false.
	 */
	private static String COLUMN_SORTED = "columnSorted";
	private static String IS_DESCENDING = "isDescending";

	/**
	 * Applied in init to every row.
	 */
	private static final int ROW_HEIGHT = 21;

	/**
	 * Checked only for inserts while scrolling is on: true selects the inserted row, and false
	 * restores the previous selection instead.
	 */
	protected boolean autoSelect = true;

	// 持有本表的保存打印对象
	private SaveAndPrintFile saveAndPrintFile = null;

	// Listeners of the save state, handed on to each new save object.
	private PropertyChangeListener[] printablePropChangeListeners = null;
	
	// 持有本表的渲染对象
	private SortButtonRenderer renderer = new SortButtonRenderer();

	// 拷贝的行
	private int[] fromSelRows = null;
	// 拷贝的列
	private int[] fromSelCols = null;

	/**
	 * The menu that PopupListener actually shows; enableCellInfo rebuilds it from userPopMenu, so
	 * it is either that menu, a TablePopupMenu wrapping it, or null.
	 */
	private JPopupMenu popMenu = null;
	/**
	 * Set only through addPopupMenu; null until then.
	 */
	private JPopupMenu userPopMenu = null;

	/**
	 * Decides whether enableCellInfo wraps the user menu; init passes its current value (false)
	 * back in.
	 */
	private boolean isEnableCellInfo = false; 

	// 保存ToolTip是否有效
	private boolean enableToolTip = false;
	
	/**
	 * Held so that clear can unregister the same listener that addPopupActionListener registered.
	 */
	private transient MouseListener popupListener = null;

	// 保存Header菜单
	private JPopupMenu headerPopMenu = null;
	/**
	 * Created once by the first addHeaderPopupMenu call; later calls only swap headerPopMenu, and
	 * clear removes it from the header.
	 */
	private MouseListener headerPopupListener = null;

	// 保存可编辑的单元格的Forground颜色
	private Color editableForeground = new Color(0, 0, 0);
	// 保存可编辑的单元格的Background颜色
	private Color editableBackground = UIManager.getColor("Table.background");

	// 保存不可编辑状态下的单元格的Forground颜色
	private Color uneditableForeground = new Color(174,174,174);
	// 保存不可编辑状态下的单元格的Background颜色
	private Color uneditableBackground = UIManager.getColor("Table.background");

	// 保存单元格不合法状态时候的Forground颜色
	private Color invalidedForeground = new Color(102,102,102);
	// 保存单元格不合法状态时候的Background颜色
	private Color invalidedBackground = UIManager.getColor("Table.background");

	// 保存当单元格Not save时的的Forground颜色
	private Color notSaveForeground = new Color(153, 0, 0);
	// 保存当单元格Not save时的的Background颜色(为空时呈现红色)
	private Color notSaveBackground = null;

	// 单元格编辑动作的监听者
	private SimpleTableEditorActionListener simpleTableEditorActionListener = null;

	// 存放隐藏列的列名
	private HashMap hideColsHashMap = new HashMap(10);

	// 用户是否要求可以选择一个单元格
	private boolean isCellSelection = false;

	// 保存和打印时使用的父窗口
	private JFrame mainFrame = null;

	// 提供非连续区域选择功能
	private DiscontinueSelectionModel discontinueSelectionModel = new DiscontinueSelectionModel();

	// 排序监听者的点击几次排序
	private int sortableClickCount = 2;

	// Header监听者
	private HeaderListener headerListener = null;

	// 设置点击后，排序是否显示滚动表现
	private boolean isScrolls = true;

	// 设置是否需要排序某一列
	private boolean isSortAgain = true;

	// 设置排序前的选中行，排序后任然是选中行;
	private boolean isUpDateSelectedRow = false;

	// 右键点击时是否需要改变选择行
	private boolean changeSelect = false;

	// 是否需要排序
	private boolean sortable = true;

	// 打印预览的列宽
	private int[] printColumnWidths = null;

	// 是否使用实际的列宽来输出到打印预览
	private boolean useActualWidthsForPrint = false;

	// 获取生成的HTML文件的列宽。
	// 如果为0，则采用保存参数中指定的列宽
	private int htmlPerColWidth = 0;

	// 每个文件的最大记录数，保存时使用
	private int maxRecordsCountPerFile = -1;

	/**
	 * 设置排序后，是否保持原来的选中行
	 * @param isUpDateSelectedRow 保留标识位
	 */
	public void setUpDateSelectedRow(boolean isUpDateSelectedRow)
	{
		this.isUpDateSelectedRow = isUpDateSelectedRow;
	}

	/**
	 * 基于指定的数据模型构造对象
	 * 
	 * @param dm
	 *            指定的数据模型
	 */
	public ExtendedTable(SortableTableModel dm) {
		// The superclass constructor runs before init, so the columns and model exist when init
		// installs renderers and listeners on them.
		super(dm);
		init();
	}

	/**
	 * 基于指定的数据模型构造对象
	 * 
	 * @param dm
	 *            指定的数据模型
	 * @param sortableClickCount
	 *            取n的整数，表示设置几次点击Header排序相应监听者表现
	 */
	public ExtendedTable(SortableTableModel dm, int sortableClickCount) {
		super(dm);
		// Stored before init so that addSortActionListener builds the HeaderListener with this
		// count; headerListener is still null here, so only the field is set.
		setSortableClickCount(sortableClickCount);
		init();
	}

	/**
	 * 支持ToolTip 功能
	 * 
	 * @param mouseEvent
	 *            鼠标消息
	 * @return 提示信息
	 */
	public String getToolTipText(MouseEvent mouseEvent) {
		//如果支持
		if (isEnableToolTip()) {
			// When tooltips are enabled, the text comes only from the editor action listener;
			// without a listener the result is null and no tooltip shows. Row and column can be -1
			// outside the cells and are passed on unchanged.
			String tip = null;
			int row = rowAtPoint(new Point(mouseEvent.getX(), mouseEvent.getY()));
			int col = columnAtPoint(new Point(mouseEvent.getX(), mouseEvent.getY()));

			if (simpleTableEditorActionListener != null) {
				tip = simpleTableEditorActionListener.getToolTip(this, row, col);
			}

			return tip;
		}

		// With tooltips disabled, the default JTable lookup through the cell renderer applies.
		return super.getToolTipText(mouseEvent);
	}

	/**
	 * 重载返回一个响应sort的Action.
	 * 
	 * @return 此表头的ActionListener.
	 */
	protected Action getHeaderAction() {
		
		// The action reads the header UI's field "selectedColumnIndex" by reflection to learn the
		// view column. It converts that column to a model index to ask whether the column may be
		// sorted, then passes the view index to the header listener.
		Action oAction = new AbstractAction() {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent actionEvent) {
				final JTableHeader header = (JTableHeader) actionEvent.getSource();
				// This depends on the installed header UI having a field of that name that holds
				// an Integer.
				int col = ((Integer) ReflectionUtilities.
						getFieldByObject(header.getUI(), "selectedColumnIndex")).intValue();
				
				int columnModel = convertColumnIndexToModel(col);
				boolean isSortable = getSortableTableModel().isColumnSortable(columnModel);
				
				// Nothing happens until addSortActionListener has created a header listener, and
				// nothing happens for columns that the model marks unsortable.
				if (null != headerListener) {
					if (isSortable) {
						headerListener.sortAction(header.getTable(), col);
					}
				}
			}
		};
		
		return oAction;
	}

	/**
	 * 返回可排序的数据模型
	 * 
	 * @return 可排序的数据模型
	 */
	public SortableTableModel getSortableTableModel() {
		// Every SortableTableModel operation in this class goes through this cast, so a model of
		// another type fails here with a ClassCastException.
		return (SortableTableModel) getModel();
	}

	/**
	 * 设置是否可以配置表头
	 * 
	 * @param showFlg
	 *            true 可配置，false 不能配置
	 */
	public void setShowConfig(boolean showFlg) {
		setCustomizable(showFlg);
	}

	/**
	 * 判断当前是否引用自定义配置的操作
	 * 
	 * @return true 可配置自定义，false 不可配置自定义
	 */
	public boolean isShowConfig() {
		return isCustomizable();
	}

	/**
	 * 删除指定的行
	 * 
	 * @param row
	 *            将要删除的行
	 */
	public void removeSelectRow(int row) {
		// Negative rows, such as the -1 from getSelectedRow when nothing is selected, are ignored.
		if (row < 0) {
			return;
		}

		// Ends any open edit first, so the editor commits to its cell before the rows shift under
		// it.
		stopCellEdit();
		getSortableTableModel().removeRow(row);
	}

	/**
	 * 删除选中的行
	 * 
	 * @param rows
	 *            将要删除的多行
	 */
	public void removeSelectRows(int[] rows) {
		stopCellEdit();
		// Clearing the selection first leaves getSelectedRows empty during the delete event, so
		// getSelModelRows returns null and tableChanged does not try to restore rows that no
		// longer exist.
		getSelectionModel().clearSelection();
		getSortableTableModel().removeSelectedRows(rows);
	}

	private void init() {
		// The header renderer is installed first because it also registers the sort listener; the
		// popup menu is set up last, and with cell info off and no user menu it stays null, so no
		// popup shows until addPopupMenu.
		setSortableHeaderRenderer(renderer);

		setCustomizable(false);

		setRowHeight(ROW_HEIGHT);
		setRenderer();
		addPopupActionListener();
		// The first save object only holds this table; saveMultiRows and printMultiRows later
		// replace it with the object built from their parameters.
		saveAndPrintFile = new SaveAndPrintFile(this);

		// 设置单元格提示
		enableCellInfo(isEnableCellInfo());
	}

	/**
	 * 置表头排序渲染器
	 * 
	 * @param headRenderer
	 *            指定的表头排序渲染器
	 */
	public void setSortableHeaderRenderer(SortButtonRenderer headRenderer) {
		// A null renderer is ignored and the current one is kept.
		if (null == headRenderer) {
			return;
		}

		renderer = headRenderer;
		getTableHeader().setDefaultRenderer(renderer);
		// Besides the default renderer, each column gets the renderer directly, because a column's
		// own header renderer takes precedence over the header default.
		setSortableRenderer();

		if (null != headerListener) {
			// getSortableClickCount, called by addSortActionListener, still reads the old listener
			// here, so its click count carries over to the new listener built with the new
			// renderer.
			removeSortActionListener();
		}

		addSortActionListener();

	}

	/**
	 * 设置渲染
	 */
	private void setRenderer() {
		// 针对不同变量类型的渲染
		setDefaultRenderer(Object.class, new EditableRenderer());
		// JTable finds a renderer by walking up the column class, so Integer, Long and other
		// Number types use the right-aligned NumberRenderer, and only Float and Double get
		// NumberFormat formatting.
		setDefaultRenderer(Number.class, new NumberRenderer());
		setDefaultRenderer(Float.class, new DoubleRenderer());
		setDefaultRenderer(Double.class, new DoubleRenderer());
		setDefaultRenderer(java.util.Date.class, new DateRenderer());
		setDefaultRenderer(Icon.class, new IconRenderer());
		setDefaultRenderer(ImageIcon.class, new IconRenderer());
		// Boolean columns are drawn as centred check boxes instead of the text renderer used for
		// Object.
		setDefaultRenderer(Boolean.class, new BooleanRenderer());
	}

	/**
	 * 设置排序渲染
	 */
	private void setSortableRenderer() {
		// Walks every column stored in the base table's map under its keys, so the renderer is
		// also set on columns that are not in the view at the moment.
		Hashtable columns = getColumns();
		Vector keys = getKeys();

		TableColumn column = null;

		for (Object key : keys) {
			column = (TableColumn) columns.get(key);

			column.setHeaderRenderer(renderer);
		}
	}

	/**
	 * 增加PopopAction监听者
	 */
	private void addPopupActionListener() {
		// The reference is kept so that clear can remove this exact listener.
		this.addMouseListener(popupListener = new PopupListener());
	}

	/**
	 * 停止编辑
	 */
	public void stopCellEdit() {
		// Does nothing when no cell is being edited; otherwise the editor commits or cancels
		// according to its own stopCellEditing.
		if (isEditing()) {
			getCellEditor().stopCellEditing();
		}
	}

	/**
	 * 设置打印或者保存时显示的标题。
	 *
	 * @param szTitle 新设置的标题
	 */
	public void setFileTitle(String szTitle) {
		// Acts on the save object held now; a later save or print replaces that object, so a title
		// set here applies only until then.
		saveAndPrintFile.setTitle(szTitle);
	}
	
	/**
	 * 设置保存文件时，每个文件的记录数。
	 * 
	 * @param maxRecordsCountPerFile 每个文件的最大记录数。
	 */
	public void setMaxRecordsCountPerFile(int maxRecordsCountPerFile)
	{
		// The default of -1 makes each save take the limit of its file type; any other value,
		// including 0, is passed to the file as it is.
		this.maxRecordsCountPerFile = maxRecordsCountPerFile;
	}

	/**
	 * 交互保存表到文件
	 *
	 * @return true 保存成功，false 保存失败
	 */
	@Deprecated
	public boolean saveAs()
	{
		// Passes empty title, user name and summary, and through the three-string overload a null
		// default file name.
		return saveAs("", "", "");
	} 

	/**
	 * 交互式的保存表到指定文件
	 *
	 * @param szFileName 要保存的文件名
	 * @return true:保存成功，false:保存失败
	 */
	@Deprecated
	public boolean saveAs(String szFileName) {
		// Passes an empty title; the next overload adds empty user name and summary.
		return saveAs(szFileName, "");
	} 
	/**
	 * 交互式的保存整个表的内容到文件.
	 * @param szFileName 要保存的文件名
	 * @param szTitle 要在导出文件中使用的标题
	 * @return true:保存成功，false:保存失败
	 */
	public boolean saveAs(String szFileName, String szTitle) {
		// Covers rows 0 to rowCount-1; on an empty table endRow is -1, the range check fails and
		// false is returned without any dialog.
		return saveMultiRows(szFileName, szTitle, "", "", 0, getRowCount() - 1);
	}

	/**
	 * 交互式的保存整个表的内容到文件.
	 * @param szTitle 要在导出文件中使用的标题
	 * @param userName 要在导出文件中使用的用户名
	 * @param summary 要在导出文件中使用的节点信息
	 * @return true:保存成功，false:保存失败
	 */
	public boolean saveAs(String szTitle, String userName, String summary) {
		// Unlike the two-argument overload, the default file name here is null, not the given
		// string.
		return saveMultiRows(null, szTitle, userName, summary, 0, getRowCount() - 1);
	}

	/**
	 * 保存选中行的值到文件.
	 * @param defaultFileName 要保存的文件名
	 * @param szTitle 要在导出文件中使用的标题
	 * @param userName 要在导出文件中使用的用户名
	 * @param summary 要在导出文件中使用的节点信息
	 * @return true:保存成功，false:保存失败
	 */
	public boolean saveSelectRows(String defaultFileName, String szTitle, String userName, String summary)
	{
		// Rows are in view order, so they follow the current sort; with nothing selected the
		// method returns false without saving.
		int[] selectRows = this.getSelectedRows();

		if (selectRows != null && selectRows.length > 0)
		{
			return saveMultiRows(defaultFileName, szTitle, userName, summary, selectRows);
		}

		return false;
	}

	/**
	 * 保存指定行到指定文件.
	 * @param defaultFileName 要保存的文件名
	 * @param szTitle 要在导出文件中使用的标题
	 * @param userName 要在导出文件中使用的用户名
	 * @param summary 要在导出文件中使用的节点信息
	 * @param startRow 表中开始行
	 * @param endRow 表中结束行
	 * @return true:保存成功,false:保存失败
	 */
	public boolean saveMultiRows(String defaultFileName, String szTitle,
			String userName, String summary, int startRow, int endRow) {
		// 将指定的参数加入到数组中
		int start = startRow;
		// The range must lie within the view rows; for example startRow 2 and endRow 4 produce the
		// rows {2, 3, 4}.
		if (start < 0 || endRow < start || endRow >= getRowCount()) {
			return false;
		}

		int[] rows = new int[endRow - start + 1];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = start;
			start++;
		}

		return saveMultiRows(defaultFileName, szTitle, userName, summary, rows);
	}

	/**
	 * 保存指定行指定列到指定文件
	 * @param defaultFileName 要保存的文件名
	 * @param szTitle 要在导出文件中使用的标题
	 * @param userName 要在导出文件中使用的用户名
	 * @param summary 要在导出文件中使用的节点信息
	 * @param rows 将要被导出的行
	 * @return true:保存成功,false:保存失败
	 */
	private boolean saveMultiRows(String defaultFileName, String szTitle,
			String userName, String summary, int[] rows) {
		// The dialog parent is the explicitly set frame, otherwise the nearest Frame ancestor, and
		// null when the table is not inside a frame.
		Frame parent = mainFrame != null ? mainFrame : (Frame) SwingUtilities
				.getAncestorOfClass(Frame.class, this);

		SaveAndPrintParameters saveParameters = new SaveAndPrintParameters(this, parent, rows, szTitle, userName, summary, defaultFileName);

		return saveMultiRows(saveParameters);
	}

	/**
	 * 保存指定行。
	 * <p>
	 * 使用SaveAndPrintParameters对象传递自定义属性，如：保存成html时，指定
	 * 各列的宽度。
	 * </p>
	 * 
	 * @param saveParameters SaveAndPrintParameters类型的对象，保存文件的参数。
	 * @return boolean 是否成功的标志。
	 */
	public boolean saveMultiRows(SaveAndPrintParameters saveParameters) {
		// A table with no columns returns false before any parameter is used.
		if (0 == getColumnCount()) {
			LOGGER.trace("Column count is zero");
			return false;
		}

		// Commits a pending edit so that the value being typed is part of the saved data.
		stopCellEdit();
		
		// A width of 0 in the parameters means unset, so the table's own htmlPerColWidth is used,
		// which is itself 0 until setHtmlPerColWidth is called.
		if (saveParameters.getHtmlPerColWidth() == 0) {
			saveParameters.setHtmlPerColWidth(this.htmlPerColWidth);
		}

		SaveAndPrintFile file = saveParameters.initExtSaveTask();

		// A null task ends the save with false and keeps the previous save object.
		if (file == null) {
			return false;
		}
		
		// The limit is settled by file type and handed to the file.
		setMaxRowCount(file);		

		if (mainFrame != null) {
			file.setMainFrame(mainFrame);
		}
		// The listeners may still be null if setSaveStateChangeListeners was never called; they
		// are handed over as they are.
		file.setPrintablePropChangeListeners(printablePropChangeListeners);
		
		// From here on getSaveAsFile, setFileTitle and setMainFrame act on this new object.
		this.saveAndPrintFile = file;

		return file.saveFile();
	}
	
	/**
	 * 如果用户没有设置每个文件相应的最大记录条数时，按照文件类型获得最大行限制。
	 * @param sapFile 持有抽象文件对象
	 */
	private void setMaxRowCount(SaveAndPrintFile sapFile) {
		// -1 means no limit was set; each save then takes the limit of its file type (500000 for
		// xlsx, 65536 for the rest), and the field stays -1.
		int count = maxRecordsCountPerFile;
		if (-1 == count) {
			// The type is compared case-sensitively with "xlsx"; a null or other type gets the
			// general limit.
			if (null != sapFile.getFileType()
					&& sapFile.getFileType().equals("xlsx")) {
				count = MAX_XLSX_REC_COUNT_PERFILE;
			} else {
				count = MAX_REC_COUNT_PERFILE;
			}
		}
		sapFile.setMaxRecordsCountPerFile(count);
	}
	
	/**
	 * 交互式的打印表的内容
	 *
	 * @return true:保存成功,false:保存失败
	 */
	@Deprecated
	public boolean printTable()
	{
		// Prints every row with empty title, user name and summary.
		return printTable("","","");
	}

	/**
	 * 打印表的全部内容,需指定用户名和节点名称
	 * @param szTitle 要在导出文件中使用的标题
	 * @param userName 要在导出文件中使用的用户名
	 * @param summary 要在导出文件中使用的节点信息
	 * @return true:保存成功,false:保存失败
	 */
	public boolean printTable(String szTitle, String userName, String summary)
	{
		// On an empty table endRow is -1, so the range check in printMultiRows returns false.
		return printMultiRows(szTitle, userName, summary, 0, getRowCount() - 1);
	}

	/**
	 * 打印表中选中的内容,需指定用户名和节点名称
	 * @param szTitle 要在导出文件中使用的标题
	 * @param userName 要在导出文件中使用的用户名
	 * @param summary 要在导出文件中使用的节点信息
	 * @return true:保存成功,false:保存失败
	 */
	public boolean printSelectRows(String szTitle, String userName, String summary)
	{
		// With nothing selected, false is returned and nothing is printed.
		int[] selectRows = this.getSelectedRows();

		if (selectRows != null && selectRows.length > 0)
		{
			return printMultiRows(szTitle, userName, summary, selectRows);
		}

		return false;
	}

	/**
	 * 打印表的指定行.
	 * @param szTitle 要在导出文件中使用的标题
	 * @param userName 要在导出文件中使用的用户名
	 * @param summary 要在导出文件中使用的节点信息
	 * @param startRow 表中开始行
	 * @param endRow 表中结束行
	 * @return true:保存成功,false:保存失败
	 */
	public boolean printMultiRows(String szTitle, String userName,
			String summary, int startRow, int endRow) {
		// 将指定的参数加入到数组中
		int start = startRow;
		// Same range rule as saveMultiRows: the rows must lie within the view, and each index from
		// start to end is listed once.
		if (start < 0 || endRow < start || endRow >= getRowCount()) {
			return false;
		}

		int[] rows = new int[endRow - start + 1];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = start;
			start++;
		}

		return printMultiRows(szTitle, userName, summary, rows);
	}

	/**
	 * 打印指定行
	 *
	 * @param szTitle 要在导出文件中使用的标题
	 * @param userName 要在导出文件中使用的用户名
	 * @param summary 要在导出文件中使用的节点信息
	 * @param rows 将要被打印的行
	 * @return true:成功,false:失败
	 */
	private boolean printMultiRows(String szTitle, String userName,
			String summary, int[] rows) {
		Frame parent = mainFrame != null ? mainFrame : (Frame) SwingUtilities
				.getAncestorOfClass(Frame.class, this);

		// An empty string is passed as the file name, whereas the save path passes the caller's
		// name or null.
		SaveAndPrintParameters printParameters = new SaveAndPrintParameters(this, parent, rows, szTitle, userName, summary, "");

		return printMultiRows(printParameters);
	}

	/**
	 * 进行交互式的打印，所有的环境条件和属性设置在SaveAndPrintParameters中定义
	 *
	 *  @param printParameters SaveAndPrintParameters类型的对象，保存文件的参数
	 * @return true:成功,false:失败
	 */
	public boolean printMultiRows(SaveAndPrintParameters printParameters) {

		// Commits a pending edit so the printed data includes it; unlike saving, there is no check
		// on the column count here.
		stopCellEdit();
		
		// Unlike the save path, no record limit and no property change listeners are given to this
		// object.
		SaveAndPrintFile file = printParameters.initExtPrintTask();

		if (file == null)
		{
			return false;
		}
		
		if (mainFrame != null)
		{
			file.setMainFrame(mainFrame);
		}
		
		// The print object becomes the held save object, just as a save object does in
		// saveMultiRows.
		this.saveAndPrintFile = file;

		return file.printFile();
		
	}

	/**
	 * 清除校验未保存的结果
	 */
	public void clearNotSavedCells() {
		getSortableTableModel().clearNotSavedCells();
	}

	/**
	 * 设置用户的弹出菜单
	 * 
	 * @param popMenu 弹出菜单
	 */
	public void addPopupMenu(JPopupMenu popMenu) {
		// A null menu is logged and ignored, and the previous user menu stays in place.
		if (null == popMenu) {
			LOGGER.trace("popMenu is null");
			return;
		}

		userPopMenu = popMenu;
		userPopMenu.setName("ExtendedTable_userPopMenu");
		
		// Rebuilds the shown menu so the new user menu takes effect, wrapped or not according to
		// the current cell-info flag.
		enableCellInfo(isEnableCellInfo());
	}
	
	/**
	 * When enabled, each call builds a new TablePopupMenu around the user menu, which may be null;
	 * when disabled, the user menu itself is shown, or none if it was never set. The name below
	 * goes on whichever menu is shown, so with cell info off it replaces the name that
	 * addPopupMenu gave the user menu.
	 */
	public void enableCellInfo(boolean enable)
	{
		isEnableCellInfo = enable;
		
		if (enable)
		{
			popMenu = new TablePopupMenu(userPopMenu);
		}
		else
		{
			popMenu = userPopMenu;
		}
		
		if (popMenu != null)
		{
			popMenu.setName("ExtendedTable_m_oPopMenu");
		}
	}
	
	/**
	 * 获取是否允许显示单元格信息
	 * 
	 * @return 是否允许显示单元格信息
	 */
	public boolean isEnableCellInfo()
	{
		return isEnableCellInfo;
	}

	/**
	 * Each call replaces the header menu, while the mouse listener is added only on the first call
	 * and reads headerPopMenu at event time, so passing null later turns the header popup off.
	 * Both press and release are checked because Swing reports the popup trigger on different
	 * events on different platforms.
	 */
	public void addHeaderPopupMenu(JPopupMenu popMenu) {
		headerPopMenu = popMenu;
		if (null == headerPopupListener) {
			headerPopupListener = new MouseAdapter() {
				public void mousePressed(MouseEvent mouseEvent) {
					showHeaderPopup(mouseEvent);
				}

				public void mouseReleased(MouseEvent mouseEvent) {
					showHeaderPopup(mouseEvent);
				}

				private void showHeaderPopup(MouseEvent mouseEvent) {
					if (mouseEvent.isPopupTrigger() && null != headerPopMenu) {
						headerPopMenu.show(mouseEvent.getComponent(),
								mouseEvent.getX(), mouseEvent.getY());
					}
				}
			};
			getTableHeader().addMouseListener(headerPopupListener);
		}
	}

	/**
	 * When true, a press with the right button updates the selection before the popup shows, so
	 * the menu acts on the clicked row, column or cell.
	 */
	public void setChangeSelect(boolean changeSelect)
	{
		this.changeSelect = changeSelect;
	}

	/**
	 * 刷新选中行
	 * 
	 * @param mouseEvent
	 *            右键事件
	 */
	private void refreshSelect(MouseEvent mouseEvent) {

		// Only the right button (BUTTON3) changes the selection; other buttons leave it as it is.
		if (MouseEvent.BUTTON3 == mouseEvent.getButton()) {
			int currentCol = columnAtPoint(mouseEvent.getPoint());
			int currentRow = rowAtPoint(mouseEvent.getPoint());

			// 如果点击的行没有选中，将点击的行设为选中区
			if (getRowSelectionAllowed() && !getColumnSelectionAllowed()) {
				// In row mode a selection that already holds the clicked row is kept; for example
				// with rows {1, 2, 3} selected, a right-click on row 2 keeps all three, while a
				// right-click on row 5 selects only row 5.
				int[] selRows = getSelectedRows();
				boolean rowSelected = false;
				for (int i = 0; i < selRows.length; i++) {
					if (selRows[i] == currentRow) {
						rowSelected = true;
						break;
					}
				}
				if (false == rowSelected) {
					this.setRowSelectionInterval(currentRow, currentRow);
				}
			} else if (!getRowSelectionAllowed() && getColumnSelectionAllowed()) {
				// Column-only mode works the same way as row mode, with selected columns in place
				// of rows.
				int[] selCols = getSelectedColumns();
				boolean colSelected = false;
				for (int i = 0; i < selCols.length; i++) {
					if (selCols[i] == currentCol) {
						colSelected = true;
						break;
					}
				}
				if (false == colSelected) {
					this.setColumnSelectionInterval(currentCol, currentCol);
				}
			} else if (getRowSelectionAllowed() && getColumnSelectionAllowed()) {
				// When both rows and columns can be selected, the selection is kept only if both
				// the clicked row and the clicked column are already part of it.
				checkMouseSelect(currentCol, currentRow);

			} else {
				LOGGER.trace("Tabel is at unselected model!");
			}
		}
	}

	/**
	 * If either the clicked column or the clicked row is not selected, the selection collapses to
	 * that single cell, with the column interval set before the row interval.
	 */
	private void checkMouseSelect(int currentCol, int currentRow) {
		boolean rowSelected = false;
		boolean colSelected = false;
		int[] selCols = getSelectedColumns();

		for (int i = 0; i < selCols.length; i++) {
			if (selCols[i] == currentCol) {
				colSelected = true;
				break;
			}
		}

		int[] selRows = getSelectedRows();

		for (int i = 0; i < selRows.length; i++) {
			if (selRows[i] == currentRow) {
				rowSelected = true;
				break;
			}
		}

		if (!rowSelected || !colSelected) {
			this.setColumnSelectionInterval(currentCol, currentCol);
			this.setRowSelectionInterval(currentRow, currentRow);
		}
	}

	/**
	 * 表格数据变化事件
	 * 
	 * @param event
	 *            表格数据变化事件
	 */
	public void tableChanged(TableModelEvent event) {
		// During the JTable constructor the field initialisers of this class have not run yet, so
		// isSortAgain still reads false and any event raised then takes the plain path below. The
		// plain path is also taken when resorting is off or the model reports that it is unsorted.
		SortableTableModel model = getSortableTableModel();
		int eventType = event.getType();
		if (!isSortAgain || model == null || model.isTableUnsort()
				|| !typeNeedSort(eventType)) {
			super.tableChanged(event);

			return;
		}

		// The selected model rows are captured before super.tableChanged, which adjusts or clears
		// the JTable selection for inserts and deletes.
		int[] selModelRows = getSelModelRows(event, model);
		// 调用父类的方法构造tableChanged表现
		super.tableChanged(event);

		// 如果是增加、删除、修改都要重新排序。
		model.sortAgain();
		// 进行选中修改
		if (eventType == TableModelEvent.INSERT) {
			insertSelAct(event, selModelRows);
		} else if (eventType == TableModelEvent.DELETE) {
			deleteSelAct(event, selModelRows);
		} else if (eventType == TableModelEvent.UPDATE) {
			updateSelAct(event, selModelRows);
		}

		// 构造排序后封装的表现
		this.revalidate();
		this.repaint();

	}

	/**
	 * 设置某一个单元格是否可以编辑
	 * 
	 * @param iRow
	 *            行的号单元格的行位置
	 * @param iColumn
	 *            列的号单元格的列位置
	 * @param isbEditable
	 *            boolean true:可以编辑，false：不可以编辑
	 */
	public void setCellEditable(int iRow, int iColumn, boolean isbEditable) {
		// Only the column is converted to a model index; the row is handed on as the given view
		// row.
		getSortableTableModel().setCellEditable(iRow,
				convertColumnIndexToModel(iColumn), isbEditable);
	}

	/**
	 * 设置选中区是否可以编辑
	 * 
	 * @param isEditable
	 *            是否可以编辑
	 */
	public void setSelectedCellsEditable(boolean isEditable) {
		// Marks every cell in the product of the selected rows and selected columns; when nothing
		// is selected, getSelectedRow is -1 and nothing changes.
		int[] selRows = getSelectedRows();
		int[] selCols = getSelectedColumns();
		int firstSelRow = getSelectedRow();
		int selectedRowCount = getSelectedRowCount();
		int selectedColCount = getSelectedColumnCount();

		if (firstSelRow != -1) {
			for (int rowCount = 0; rowCount < selectedRowCount; rowCount++) {
				for (int colCount = 0; colCount < selectedColCount; colCount++) {
					setCellEditable(selRows[rowCount], selCols[colCount],
							isEditable);
				}
			}
		}
	}

	/**
	 * 列设置是否排序
	 * 
	 * @param columns
	 *            列的号
	 * @param isbSortable
	 *            是否可以排序
	 */
	public void setColumnSortable(int[] columns, boolean isbSortable) {
		// A null array is ignored and the header is not repainted.
		if (columns == null) {
			return;
		}
		columnModel = getColumnModel();
		int iColCount = getColumnCount();

		// The array is walked from its last entry down, and an index at or past the column count
		// returns at once. For example, {0, 5, 1} with 3 columns sets column 1, stops at 5, never
		// reaches 0 and skips the header repaint.
		for (int iCol = columns.length - 1; iCol >= 0; iCol--) {
			if (columns[iCol] >= iColCount) {
				return;
			}
			// 在数据模型中设置对应列是否可以排序
			getSortableTableModel().setColumnSortable(
					convertColumnIndexToModel(columns[iCol]), isbSortable);
		}
		getTableHeader().repaint();
	}

	/**
	 * 列设置是否排序
	 * 
	 * @param column
	 *            列的号
	 * @param isbSortable
	 *            是否可以排序
	 */
	public void setColumnSortable(int column, boolean isbSortable) {
		int[] columns = new int[1];
		columns[0] = column;
		setColumnSortable(columns, isbSortable);
	}

	/**
	 *
	 * 设置指定的列是否可以排序
	 *
	 *  @param identifier 列的识别符
	 *  @param isSortable true 可以排序，false 不可以排序
	 */
	public void setColumnSortable(Object identifier, boolean isSortable)
	{
		TableColumn column = getColumn(identifier);

		if (column != null)
		{
			// The identifier is resolved to the column's model index, so the setting follows the
			// column when it is moved in the view.
			getSortableTableModel().setColumnSortable(column.getModelIndex(),
					isSortable);
			getTableHeader().repaint();
		}
	}

	/**
	 *
	 * 设置指定的列是否可以排序
	 *
	 *  @param identifiers 列的识别符列表
	 *  @param isSortable true 可以排序，false 不可以排序
	 */
	public void setColumnSortable(Object[] identifiers, boolean isSortable) {
		// A null array is ignored; each identifier is handled alone and each one repaints the
		// header.
		if (identifiers == null) {
			return;
		}

		for (int i = 0; i < identifiers.length; i++) {
			setColumnSortable(identifiers[i], isSortable);
		}
	}

	/**
	 * 设置是否可以排序
	 * @param sortable 表格的可排序标志
	 */
	public void setSortable(boolean sortable) {
		// An unchanged value returns early; a change only stores the flag and repaints the header.
		if (this.sortable == sortable) {
			return;
		}

		this.sortable = sortable;
		getTableHeader().repaint();
	}

	/**
	 * 返回表格的可排序标记
	 * @return 表格的可排序标记
	 */
	public boolean getSortable() {
		return this.sortable;
	}

	/**
	 *设置选中列是否可以排序
	 * 
	 * @param isbSortable
	 *            是否可以排序
	 */
	public void setSelectedColumnSortable(boolean isbSortable) {
		int[] selCols = getSelectedColumns();
		// Takes the view indexes of the selected columns, which setColumnSortable(int[], boolean)
		// converts to model indexes.
		setColumnSortable(selCols, isbSortable);
	}

	/**
	 * 增加表头排序监听者
	 */
	private void addSortActionListener() {
		JTableHeader header = getTableHeader();
		// The click count comes from getSortableClickCount, which prefers the listener being
		// replaced, so a count set on it survives the swap.
		headerListener = new HeaderListener(header, renderer, getSortableClickCount());
		header.addMouseListener(headerListener);
	}

	/**
	 * 去除表头排序监听者
	 */
	private void removeSortActionListener() {
		JTableHeader header = getTableHeader();
		// The field keeps pointing at the removed listener until addSortActionListener assigns the
		// new one.
		header.removeMouseListener(headerListener);
	}

	/**
	 * 刷新列
	 * 
	 * @param columnsInfo
	 *            列信息
	 */
	protected void updateTable(ColumnInformation[] columnsInfo) {
		// Besides the base update, this applies the stored column information: it records
		// visibility in key order and re-applies the stored sort for each column flagged as
		// sorted. The model column is found first through the stored view index when that column's
		// model name matches the identifier, and otherwise by searching the model column names.
		super.updateTable(columnsInfo);

		Vector keyVector = getKeys();
		Hashtable colInfos = getColInfos();
		ColumnInformation info = null;
		boolean[] visible = new boolean[keyVector.size()];
		int indexCol = 0;
		int modelIndex = 0;
		int sortColIndex = -1;
		boolean isDescend = true;

		JTableHeader header = getTableHeader();
		final JTable table = header.getTable();
		// Sorting is re-applied only when the header's table is an ExtendedTable backed by a
		// SortableTableModel; visibility is recorded either way.
		boolean isSortCheck = table instanceof ExtendedTable
				&& table.getModel() instanceof SortableTableModel;
		SortableTableModel model = getSortableTableModel();

		for (int i = 0; i < visible.length; i++) {
			// 列编号要是按照keyVector.get(i),而不是i
			info = (ColumnInformation) colInfos.get(keyVector.get(i));

			// States 1 and 3 count as hidden, and every other state counts as visible, matching
			// the states used by setColumnShowingEnable and hideColumn.
			if (info.getState() != 3
					&& info.getState() != 1) {
				visible[i] = true;
			} else {
				visible[i] = false;
			}

			// Columns without an identifier or without a stored sort flag are skipped after their
			// visibility has been recorded.
			if (null == info.getIdentifier() || !info.isColumnSorted()) {
				continue;
			}

			isDescend = info.isDescending();
			indexCol = info.getIndex();
			if (isSortCheck) {
				// Reset for each column so that a match found for one column does not carry over
				// to the next.
				sortColIndex = -1;
				int columnCount = getColumnModel().getColumnCount();
				if (indexCol < columnCount) {
					modelIndex = table.convertColumnIndexToModel(indexCol);
					String modelColumnName = model.getColumnName(modelIndex);
					// For example, stored index 2 whose view column maps to model column 4 named
					// like the identifier gives 4; if the columns were reordered and the names
					// differ, the search below finds the column by name.
					if (info.getIdentifier().equals(modelColumnName)) {
						sortColIndex = modelIndex;
					}
				}
				if (-1 == sortColIndex) {
					int modelColCount = model.getColumnCount();
					for (int index = 0; index < modelColCount; index++) {
						if (CommonUtil.isEquals(info.getIdentifier(), model
								.getColumnName(index))) {
							sortColIndex = index;
							break;
						}
					}
				}

				if (-1 != sortColIndex) {

					// The header is marked for the column before sorting; after the sort,
					// clearSortFlag on the renderer and refurbishTable bring the header arrow in
					// line with the model's actual direction.
					renderer.setPressedColumn(sortColIndex);
					renderer.setSelectedColumn(sortColIndex);
					RootPaneContainer ancestor = (RootPaneContainer) table
							.getTopLevelAncestor();
					if (null != ancestor) {
						// The glass pane is shown with a wait cursor only while the sort runs, and
						// then hidden again with the default cursor.
						ancestor.getGlassPane().setVisible(true);
						ancestor.getGlassPane().setCursor(
								new Cursor(Cursor.WAIT_CURSOR));
						model.sortColumn(sortColIndex, isDescend);
						ancestor.getGlassPane().setVisible(false);
						ancestor.getGlassPane().setCursor(
								new Cursor(Cursor.DEFAULT_CURSOR));
					} else {
						model.sortColumn(sortColIndex, isDescend);
					}

					renderer.clearSortFlag();
					// 排序完成后，刷新表格
					refurbishTable();
				}
			}
		}

		// Pushed once after the loop; if several columns are flagged as sorted, each is sorted in
		// turn and the last one decides the final order.
		getSortableTableModel().setColumnsVisible(visible);
	}

	/**
	 * 基于标识符设置表中某列的可见属性
	 * 
	 * @param identifier
	 *            列标识位
	 * @param state
	 *            列的显示状态
	 */
	public void setColumnVisible(Object identifier, int state) {
		// The model is told the column's visibility by its position in the key list, not by its
		// view or model index.
		super.setColumnVisible(identifier, state);

		// 获得列的状态信息
		Vector keyVector = getKeys();
		int i = 0;
		int j = keyVector.size();

		// 根据可见状态的改变情况设置排序使用的索引列
		for (; i < j; i++) {
			if (!CommonUtil.isEquals(keyVector.get(i), identifier)) {
				continue;
			}

			// States 1 and 3 hide the column in the model, and every other state shows it, the
			// same rule that updateTable applies.
			if (state == 3 || state == 1) {
				getSortableTableModel().setColumnVisible(i, false);
			} else {
				getSortableTableModel().setColumnVisible(i, true);
			}
			// Only the first key that matches the identifier is updated.
			break;
		}
	}

	/**
	 * 设置表的可显示列
	 * 
	 * @param isShowingColmn
	 *            boolean[] true 表示列显示 false表示列隐藏，
	 *            超出列表个数的列被隐藏
	 */
	public void setColumnShowingEnable(boolean[] isShowingColmn)
	{
		if (isShowingColmn == null || isShowingColmn.length == 0)
		{
			return;
		}
		// 提出所有列
		TableColumnModel tableColumnModel = getColumnModel();
		TableColumn tblColumn;
		// Every column is taken out and the shown ones are added back in key order, so any column
		// order the user set by dragging is replaced by key order.
		while (0 != tableColumnModel.getColumnCount())
		{
			tblColumn = tableColumnModel.getColumn(0);
			tableColumnModel.removeColumn(tblColumn);
		}

		// 重新设置
		Hashtable colInfos = getColInfos();
		Vector keyVector = getKeys();
		Hashtable columns = getColumns();

		// 防止出现数组越界的错误
		int colCount = colInfos.size();
		// For example, 5 flags for 3 columns reads only the first 3; 2 flags for 5 columns applies
		// them to the first two, and the loop below sets the other three to state 1.
		int j = Math.min(isShowingColmn.length, colCount);

		for (int i = 0; i < j; i++)
		{
			if (isShowingColmn[i])
			{
				((ColumnInformation) colInfos.get(keyVector.get(i)))
						.setState(0);
				tableColumnModel.addColumn((TableColumn) columns
						.get(keyVector.get(i)));
			}
			else
			{
				((ColumnInformation) colInfos.get(keyVector.get(i)))
						.setState(1);
			}
		}

		// Only runs when there are fewer flags than columns; those extra columns get state 1 and
		// stay out of the view.
		for (int i = isShowingColmn.length; i < colCount; i++)
		{
			((ColumnInformation) colInfos.get(keyVector.get(i)))
					.setState(1);

		}
	}

	/**
	 * 清除排序标志
	 */
	public void clearSortFlag() {
		if (renderer != null) {
			renderer.clearSortFlag();
		}

		// Passing -1 clears the model's sorted column, so refurbishTable and setColumnInformation
		// find no sorted column afterwards.
		getSortableTableModel().sortByColumn(-1, false);
		getTableHeader().repaint();
	}


	/**
	 * 记录选中的单元格以供粘贴
	 */
	public void copy() {
		// Only view indexes are stored; paste reads the values when it runs, so edits or a resort
		// made in between change what gets pasted.
		fromSelRows = getSelectedRows();
		fromSelCols = getSelectedColumns();
	}

	/**
	 * 将拷贝的数据粘贴到选择的地方
	 */
	public void paste() {
		// 获取为跟踪选中区域的计量值
		int minRowCount = 0;
		int minColCount = 0;

		int[] selRows = getSelectedRows();
		int[] selCols = getSelectedColumns();
		int firstSelRow = getSelectedRow();
		int selRowCount = getSelectedRowCount();
		int selColCount = getSelectedColumnCount();

		// Nothing happens until copy or copyToClipboard has stored a source.
		if (fromSelRows == null || fromSelCols == null) {
			return;
		}

		// 取选中行和待选中行的最小值(粘贴以选中区域中小区域优先的原则)
		minRowCount = Math.min(fromSelRows.length, selRowCount);
		// Source and target are paired by position in their index arrays, not by offset. For
		// example, a 3x2 copy pasted onto a 2x4 selection writes a 2x2 block, with the first two
		// target rows and columns taking the first two source rows and columns.
		minColCount = Math.min(fromSelCols.length, selColCount);

		if (firstSelRow != -1) {
			for (int rowCount = 0; rowCount < minRowCount; rowCount++) {
				for (int colCount = 0; colCount < minColCount; colCount++) {

					// A cell is written only if it is editable and its column class matches the
					// source column's class. The view column indexes are converted to model
					// indexes for the model checks.
					if (getModel().isCellEditable(selRows[rowCount], convertColumnIndexToModel(selCols[colCount]))
							&& (getModel().getColumnClass(convertColumnIndexToModel(fromSelCols[colCount]))
									== getModel().getColumnClass(convertColumnIndexToModel(selCols[colCount]))))

					{
						setValueAt(
								getValueAt(fromSelRows[rowCount], fromSelCols[colCount]),
								selRows[rowCount], selCols[colCount]);
					}
				}
			}
		}
		// Repaints even when nothing was written.
		repaint();
	}

	/**
	 * 将单元格向下拷贝。
	 */
	public void copyDown() {
		// getSelectedRow returns the lowest selected index, which is also selRows[0], so the loop
		// starts at the second selected row. For example, rows {2, 4, 7} with column 1 selected
		// give rows 4 and 7 the value of row 2, where those cells can be edited.
		int[] selRows = getSelectedRows();
		int[] selCols = getSelectedColumns();
		int firstSelRow = getSelectedRow();
		int selRowCount = getSelectedRowCount();
		int selColCount = getSelectedColumnCount();

		if (firstSelRow != -1) {
			// 用选中区域第一行的值填充其余选中行
			for (int rowCount = 1; rowCount < selRowCount; rowCount++) {
				for (int colCount = 0; colCount < selColCount; colCount++) {
					// Rows outside the current row count are skipped.
					if (selRows[rowCount] < getRowCount()) {
						if (getModel().isCellEditable(selRows[rowCount], convertColumnIndexToModel(selCols[colCount]))) {
							setValueAt(
									getValueAt(firstSelRow, selCols[colCount]),
									selRows[rowCount], selCols[colCount]);
						}

					}
				}
			}
		}
		repaint();
	}

	/**
	 * 复制选中的单元格到粘贴板
	 */
	public void copyToClipboard() {
		// Also replaces the stored copy source, so a paste afterwards uses this selection, or the
		// whole table when nothing was selected.
		fromSelRows = getSelectedRows();
		fromSelCols = getSelectedColumns();

		// With no selected columns every view column is used, and with no selected rows every row
		// is used, so an empty selection copies the whole table.
		if (fromSelCols.length == 0) {
			int columnCount = getColumnCount();
			fromSelCols = new int[columnCount];

			for (int index = 0; index < columnCount; index++) {
				fromSelCols[index] = index;
			}
		}
		if (fromSelRows.length == 0) {
			int rowCount = getRowCount();
			fromSelRows = new int[rowCount];

			for (int index = 0; index < rowCount; index++) {
				fromSelRows[index] = index;
			}
		}

		StringBuffer sb = new StringBuffer(200);
		int iRowCount = fromSelRows.length;
		int iColCount = fromSelCols.length;
		String szTmp = null;
		Object objTmp = null;
		for (int iRow = 0; iRow < iRowCount; iRow++) {
			for (int iCol = 0; iCol < iColCount; iCol++) {
				objTmp = getValueAt(fromSelRows[iRow], fromSelCols[iCol]);
				// Every cell is followed by a tab, the last one too, and a null cell becomes two
				// spaces. For example, row values "a", null give "a" tab, two spaces, tab, then
				// the line separator.
				szTmp = (objTmp == null) ? "  " : objTmp.toString();
				sb.append(szTmp);
				sb.append("\t");
			}
			sb.append(LINE_SEPARATOR);
		}
		StringSelection selection = new StringSelection(sb.toString());
		Clipboard sysClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// Passing no clipboard owner means the table is not told when other content replaces this
		// text.
		sysClipboard.setContents(selection, null);
	}

	/**
	 * 隐藏选中的列
	 */
	public void hideColumn() {
		// The names are gathered before any column is hidden, because hiding one column can change
		// the view indexes of the columns after it.
		int[] selCols = getSelectedColumns();
		ArrayList colsList = new ArrayList(10);

		int iLength = selCols.length;
		for (int iCol = 0; iCol < iLength; iCol++) {
			colsList.add(getColumnName(selCols[iCol]));
		}

		int iSize = colsList.size();
		for (int iCol = 0; iCol < iSize; iCol++) {
			hideColumn((String) colsList.get(iCol));
		}

		colsList.clear();
	}

	/**
	 * 隐藏指定的列
	 * 
	 * @param iColumn
	 *            要隐藏的列
	 */
	public void hideColumn(int iColumn) {
		// An index at or past the column count is ignored.
		if (iColumn >= getColumnCount()) {
			return;
		}

		hideColumn(getColumnName(iColumn));
	}

	/**
	 * 隐藏指定名字的列
	 * 
	 * @param szColumnName
	 *            要隐藏的列名
	 */
	public void hideColumn(String szColumnName) {
		// The TableColumn is kept in the map under its name before the column leaves the view;
		// state 3 is the state that showHidedColumns later brings back.
		hideColsHashMap.put(szColumnName, getColumn(szColumnName));

		setColumnVisible(szColumnName, 3);
	}

	/**
	 * 设置指定的隐藏列为可见的（显示出来）
	 * 
	 * @param szColumnName
	 *            列名
	 */
	public void showColumn(String szColumnName) {
		// Shows the column with state 0 and then drops it from the map of hidden columns.
		setColumnVisible(szColumnName, 0);
		hideColsHashMap.remove(szColumnName);
	}

	/**
	 * 显示隐藏列
	 */
	public void showHidedColumns() {
		Hashtable colInfos = getColInfos();
		Vector keyVector = getKeys();

		ColumnInformation info = null;

		int j = keyVector.size();

		for (int i = 0; i < j; i++) {
			// 获取指定位置的列名
			info = (ColumnInformation) colInfos.get(keyVector.get(i));
			if (info == null) {
				continue;
			}

			// Only state 3, the state hideColumn sets, is reversed; columns hidden by
			// setColumnShowingEnable with state 1 stay hidden.
			if (info.getState() == 3) {
				// 将该列的隐藏属性改为可看属性
				setColumnVisible(info.getIdentifier(), 0);
			}
		}

		hideColsHashMap.clear();
	}

	/**
	 * Returns the live map, so changes the caller makes affect the table's own record of hidden
	 * columns.
	 */
	public HashMap getHideColsHashMap()
	{
		return hideColsHashMap;
	}

	/**
	 * 恢复原始顺序并清除排序标志
	 */
	public void reverseSort() {
		// Resetting the indexes restores model order, and clearSortFlag then removes the header's
		// sort marks and repaints the header.
		getSortableTableModel().resetIndexes();
		repaint();
		clearSortFlag();
	}

	/**
	 * 设置列的编辑器
	 * 
	 * @param column
	 *            要设置的列
	 * @param editor
	 *            将要设置的编辑器
	 */
	public void setColumnEditor(int column, TableCellEditor editor) {
		// The view index is turned into a column name and the column is then looked up by that
		// name.
		getColumn(getColumnName(column)).setCellEditor(editor);
	}

	/**
	 * 设置列的编辑器
	 * 
	 * @param columnName
	 *            要设置的列名
	 * @param editor
	 *            将要设置的编辑器
	 */
	public void setColumnEditor(String columnName, TableCellEditor editor) {
		getColumn(columnName).setCellEditor(editor);
	}

	/**
	 * 设置列的渲染器
	 * 
	 * @param column
	 *            要设置的列
	 * @param renderer
	 *            将要设置的渲染器
	 */
	public void setColumnRenderer(int column, TableCellRenderer renderer) {
		getColumn(getColumnName(column)).setCellRenderer(renderer);
	}

	/**
	 * 设置列的渲染器
	 * 
	 * @param columnName
	 *            要设置的列名
	 * @param renderer
	 *            将要设置的渲染
	 */
	public void setColumnRenderer(String columnName, TableCellRenderer renderer) {
		getColumn(columnName).setCellRenderer(renderer);
	}

	/**
	 * 表释放函数
	 */
	public void clear() {

		// 注销鼠标右键事件
		this.removeMouseListener(popupListener);
		// Unregisters the body popup listener and the header popup listener, while the sort
		// listener stays on the header. Because headerPopupListener keeps its value, a later
		// addHeaderPopupMenu call does not register it again.
		getTableHeader().removeMouseListener(headerPopupListener);

		// 清除错误信息列表
		clearNotSavedCells();

		hideColsHashMap.clear();

		// Unlike most methods here, this checks the model type before casting, so a table with
		// another model type skips this step.
		if( getModel() instanceof SortableTableModel )
		{
			SortableTableModel model = (SortableTableModel)getModel();
			model.clear();
		}

	}

	// 数字（Number）显示渲染
	private static class NumberRenderer extends EditableRenderer {
		private static final long serialVersionUID = 1L;

		public NumberRenderer() {
			super();
			// Right alignment is set once at construction; DoubleRenderer gets it too through its
			// implicit super() call.
			setHorizontalAlignment(SwingConstants.RIGHT);
		}
	}

	// 双数（Double）显示渲染
	private final static class DoubleRenderer extends NumberRenderer {
		private static final long serialVersionUID = 1L;

		/**
		 * Created on the first setValue and then reused, so it reflects the default locale at that
		 * moment; in an English locale 1234.5 shows as "1,234.5".
		 */
		private NumberFormat formatter = null;

		public DoubleRenderer() {
		}

		public void setValue(Object value) {
			if (formatter == null) {
				formatter = NumberFormat.getInstance();
			}
			// A null value shows as empty text.
			setText((null == value) ? "" : formatter.format(value));
		}
	}

	// 时间（Date）显示渲染
	private final static class DateRenderer extends EditableRenderer {
		private static final long serialVersionUID = 1L;

		/**
		 * Can be replaced through setFormatter; while null, the next setValue installs the default
		 * date instance, which formats only the date part.
		 */
		private DateFormat formater = null;

		public DateRenderer() {
		}

		public void setFormatter(DateFormat aFormatter) {
			formater = aFormatter;
		}

		public DateFormat getForMatter() {
			return formater;
		}

		public void setValue(Object aValue) {
			if (formater == null) {
				formater = DateFormat.getDateInstance();
			}
			// DateFormat.format accepts a Date or a Number of milliseconds; any other value type
			// throws IllegalArgumentException.
			setText((aValue == null) ? "" : formater.format(aValue));
		}
	}

	// 图标（Icon）显示渲染
	private final static class IconRenderer extends EditableRenderer {
		private static final long serialVersionUID = 1L;

		public IconRenderer() {
			super();
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		public void setValue(Object value) {
			// Values that are not icons show no icon, and the text is not set here.
			setIcon((value instanceof Icon) ? (Icon) value : null);
		}
	}

	// 逻辑变量(Boolean)显示渲染(checkbox的方式显示)
	private final static class BooleanRenderer extends JCheckBox implements TableCellRenderer 
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Has the same one-pixel insets on every side, so the box does not shift when focus moves
		 * on or off the cell.
		 */
		private static final Border NO_FOCUS_BORDER = new EmptyBorder(1, 1, 1, 1);

		public BooleanRenderer() {
			super();
			setHorizontalAlignment(SwingConstants.CENTER);
			setBorderPainted(true);
		}

		/**
		 * Background order: a selected cell uses the selection colour; otherwise the editable or
		 * uneditable colour is set, the invalid colour overrides it, and the not-saved colour
		 * overrides all of them, with fixed colours used when a setting is null. The foreground is
		 * set only for tables that are not ExtendedTable. Model checks take the view row but a
		 * converted column, and a value that is not a Boolean throws ClassCastException.
		 */
		public Component getTableCellRendererComponent(JTable table, Object booleanValue
				, boolean isSelected, boolean hasFocus, int row, int column) 
		{
			if (isSelected) {
				setBackground(table.getSelectionBackground());
			} else if (table instanceof ExtendedTable) {
				// for 不同编辑态着色
				ExtendedTable eTable = (ExtendedTable) table;
				//是否是可编辑Cell
				if (eTable.getModel().isCellEditable(row,table.convertColumnIndexToModel(column))) {
					setBackground((eTable.getEditableBackground() != null) ? eTable.getEditableBackground() : Color.green);
				} else {
					setBackground((eTable.getUneditableBackground() != null) ? eTable.getUneditableBackground() : Color.lightGray);
				}

				//是否是无效Cell
				if (!eTable.getSortableTableModel().isThisCellValided(row,table.convertColumnIndexToModel(column))) {
					setBackground((eTable.getInvalidedBackground() != null) ? eTable.getInvalidedBackground() : table.getBackground());
				}
				//是否是没有保存Cell
				if (eTable.getSortableTableModel().isCellNotSaved(row,table.convertColumnIndexToModel(column))) {
					setBackground((eTable.getNotSaveBackground() != null) ? eTable.getNotSaveBackground() : Color.red);
				}
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			// A null value shows as an unchecked box.
			setSelected((booleanValue != null) && (((Boolean) booleanValue).booleanValue()));

			if (hasFocus) {
				// The focus border comes from the current look and feel.
				setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			} else {
				setBorder(NO_FOCUS_BORDER);
			}

			return this;
		}
	}

	/**
	 * 获取可编辑Cell的Forground颜色
	 * 
	 * @return 可编辑Cell的Forground颜色
	 */
	public Color getEditableForeground() {
		return editableForeground;
	}

	/**
	 * 设置可编辑Cell的Forground颜色
	 * 
	 * @param color
	 */
	public void setEditableForeground(Color color) {
		this.editableForeground = color;
	}

	/**
	 * 获取可编辑Cell的Background颜色
	 * 
	 * @return 可编辑Cell的Background颜色
	 */
	public Color getEditableBackground() {
		// BooleanRenderer reads this colour for editable cells and uses green when it is null.
		return editableBackground;
	}

	/**
	 * 设置可编辑Cell的Background颜色
	 * 
	 * @param color
	 */
	public void setEditableBackground(Color color) {
		this.editableBackground = color;
	}

	/**
	 * 获取不可编辑Cell的Forground颜色
	 * 
	 * @return 不可编辑Cell的Forground颜色
	 */
	public Color getUneditableForeground() {
		return uneditableForeground;
	}

	/**
	 * 设置不可编辑Cell的Forground颜色
	 * 
	 * @param color
	 */
	public void setUneditableForeground(Color color) {
		this.uneditableForeground = color;
	}

	/**
	 * 获取不可编辑Cell的Background颜色
	 * 
	 * @return 不可编辑Cell的Background颜色
	 */
	public Color getUneditableBackground() {
		// BooleanRenderer reads this colour for cells that cannot be edited and uses light grey
		// when it is null.
		return uneditableBackground;
	}

	/**
	 * 设置不可编辑Cell的Background颜色
	 * 
	 * @param color
	 */
	public void setUneditableBackground(Color color) {
		this.uneditableBackground = color;
	}

	/**
	 * 获取没有保存Cell校验信息的Forground颜色
	 * 
	 * @return 没有保存Cell校验信息的Forground颜色
	 */
	public Color getNotSaveForeground() {
		return notSaveForeground;
	}

	/**
	 * 设置没有保存Cell校验信息的Forground颜色
	 * 
	 * @param color
	 */
	public void setNotSaveForeground(Color color) {
		this.notSaveForeground = color;
	}

	/**
	 * 获取没有保存Cell校验信息的Background颜色
	 * 
	 * @return 没有保存Cell校验信息的Background颜色
	 */
	public Color getNotSaveBackground() {
		// Null by default, so BooleanRenderer shows not-saved cells in red until a colour is set.
		return notSaveBackground;
	}

	/**
	 * 设置没有保存Cell校验信息的Background颜色
	 * 
	 * @param color
	 */
	public void setNotSaveBackground(Color color) {
		this.notSaveBackground = color;
	}

	/**
	 * 判断指定行列是否被选中
	 */
	public boolean isCellSelected(int row, int column) {
		// When neither rows nor columns can be selected no cell counts as selected, even one held
		// in the discontinuous model.
		if (!getRowSelectionAllowed() && (!getColumnSelectionAllowed())) {
			return false;
		}

		// The normal row and column rule is combined with the discontinuous model. For example, in
		// row-only mode any cell of a selected row counts, and a cell added by ctrl-click counts
		// even when its row is not selected.
		return (!getRowSelectionAllowed() || isRowSelected(row))
			&& (!getColumnSelectionAllowed() || isColumnSelected(column))
			|| discontinueSelectionModel.containsSelection(row, column);
	}

	/**
	 * 重载JTable的方法，实现单元格的选择功能
	 */
	public void changeSelection(
		int rowIndex,
		int colIndex,
		boolean toggle,
		boolean extended) {
		// Without cell selection the standard JTable behaviour applies and the discontinuous model
		// is left unchanged.
		if (!getIsCellSelection()) {
			super.changeSelection(rowIndex, colIndex, toggle, extended);

			return;
		}

		ListSelectionModel columnSelectionModel;
		ListSelectionModel rowSelectionModel;

		rowSelectionModel = getSelectionModel();
		columnSelectionModel = getColumnModel().getSelectionModel();

		// Read before any change, so the toggle and removal below act on the cell's previous
		// state.
		boolean selected = isCellSelected(rowIndex, colIndex);

		// A ctrl-click in multiple-interval mode toggles the cell in the discontinuous model and
		// empties both list models, keeping only their anchors, so that cell selection is then
		// reported only through isCellSelected.
		if (toggle && getSelectionModel().getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
			discontinueSelectionModel.changeSelection(rowIndex, colIndex,
					selected);

			columnSelectionModel.clearSelection();
			rowSelectionModel.clearSelection();

			columnSelectionModel.setAnchorSelectionIndex(colIndex);
			rowSelectionModel.setAnchorSelectionIndex(rowIndex);

		} else {
			// Any other click resets the discontinuous model to this one cell and updates the row
			// and column list models in the usual way.
			discontinueSelectionModel.clear();
			discontinueSelectionModel.changeSelection(rowIndex, colIndex,
					selected);

			changeListSelectionModel(columnSelectionModel, colIndex, toggle,
					extended, selected);
			changeListSelectionModel(rowSelectionModel, rowIndex, toggle,
					extended, selected);
		}

		// Scrolling and repainting happen only while autoscrolls is on.
		if (getAutoscrolls()) {
			Rectangle cellRect = getCellRect(rowIndex, colIndex, false);

			if (cellRect != null) {
				scrollRectToVisible(cellRect);
			}

			repaint();
		}
	}

	/**
	 * 改变选择模型
	 */
	private void changeListSelectionModel(ListSelectionModel selectionModel,
			int index, boolean toggle, boolean extend, boolean isSelected) {
		// Shift with ctrl moves only the anchor, and shift alone moves the lead so the range runs
		// from the anchor. For example, anchor 2 and a shift-click on 5 select 2 to 5. Ctrl alone
		// flips the index, and a plain click selects only that index.
		if (extend) {
			if (toggle) {
				selectionModel.setAnchorSelectionIndex(index);
			} else {
				selectionModel.setLeadSelectionIndex(index);
			}
		} else if (toggle) {
			if (isSelected) {
				selectionModel.removeSelectionInterval(index, index);
			} else {
				selectionModel.addSelectionInterval(index, index);
			}
		} else {
			selectionModel.setSelectionInterval(index, index);
		}
	}

	/**
	 * 获取可选取区域模型
	 */
	public DiscontinueSelectionModel getDiscontinueSelectionModel() {
		return discontinueSelectionModel;
	}

	/**
	 * 设置可选取区域模型
	 */
	public void setDiscontinueSelectionModel(
			DiscontinueSelectionModel discontinueSelectionModel) {
		// Replacing the model drops the cells held by the old one.
		this.discontinueSelectionModel = discontinueSelectionModel;
	}

	/**
	 * 获取校验错误Cell的背景颜色
	 * 
	 * @return Color 校验错误Cell的背景颜色
	 */
	public Color getInvalidedBackground() {
		return invalidedBackground;
	}

	/**
	 * 设置校验错误Cell的背景颜色
	 */
	public void setInvalidedBackground(Color invalidedBackground) {
		this.invalidedBackground = invalidedBackground;
	}

	/**
	 * 设置校验错误Cell的字体前景颜色
	 */
	public void setInvalidedForeground(Color invalidedForeground) {
		this.invalidedForeground = invalidedForeground;
	}

	/**
	 * 获取校验错误Cell的字体前景颜色
	 */
	public Color getInvalidedForeground() {
		return invalidedForeground;
	}

	/**
	 * 准备准备编辑器(在编辑单元格之前，首先调用本方法)
	 */
	public Component prepareEditor(TableCellEditor editor, int row, int column) {
		// The callback runs before the value is read, so a change it makes to the cell's value is
		// what the editor receives.
		if (simpleTableEditorActionListener != null) {
			simpleTableEditorActionListener.preEdit(this, row, column, editor);
		}
		Object value = getValueAt(row, column);
		boolean isSelected = isCellSelected(row, column);
		Component comp = editor.getTableCellEditorComponent(this, value,
				isSelected, row, column);
		if (comp instanceof JComponent) {
			JComponent jComp = (JComponent) comp;
			// Focus goes back to the table after the editor unless the editor already names a next
			// component.
			if (jComp.getNextFocusableComponent() == null) {
				jComp.setNextFocusableComponent(this);
			}

			// The editor's accessible parent becomes the table's accessible cell;
			// accessibleContext is set only after the table's accessible context has been
			// requested.
			if (null != comp && comp instanceof Accessible
					&& null != comp.getAccessibleContext()
					&& null != accessibleContext) {
				Accessible accessibleAt = ((JTable.AccessibleJTable) accessibleContext)
						.getAccessibleAt(row, column);
				if (null != accessibleAt) {
					comp.getAccessibleContext().setAccessibleParent(
							accessibleAt);
				}
			}

		}
		return comp;
	}

	/**
	 * 当编辑停止时，本方法被调用
	 */
	public void editingStopped(ChangeEvent e) {
		TableCellEditor editor = getCellEditor();
		// Copied before removeEditor, which sets editingRow and editingColumn to -1, so the
		// cleanup and postEdit receive the real cell.
		int row = editingRow;
		int column = editingColumn;
		if (editor != null) {
			Object value = editor.getCellEditorValue();
			// Writes through the view indexes; in a sorted table this update event can resort the
			// rows through tableChanged.
			setValueAt(value, editingRow, editingColumn);
			if (null != accessibleContext) {
				Component comp = editor.getTableCellEditorComponent(this,
						value, true, row, column);
				if (null != comp && comp instanceof Accessible
						&& null != comp.getAccessibleContext()) {
					// Undoes the accessible parent set in prepareEditor and does the same for the
					// renderer component of that cell.
					comp.getAccessibleContext().setAccessibleParent(null);
					TableCellRenderer cellRenderer = getCellRenderer(row,
							column);
					value = getValueAt(row, column);
					Component component = cellRenderer
							.getTableCellRendererComponent(this, value, true,
									true, row, column);
					if (component instanceof Accessible
							&& null != component.getAccessibleContext()) {
						component.getAccessibleContext()
								.setAccessibleParent(null);
					}
				}
			}

			removeEditor();
		}
		// postEdit is called even when there was no editor, in which case it receives a null
		// editor.
		if (simpleTableEditorActionListener != null) {
			simpleTableEditorActionListener.postEdit(this, row, column, editor);
		}
	}

	/**
	 * 获取编辑后的各种回调接口的监听器
	 * @return 编辑回调的监听器
	 */
	public SimpleTableEditorActionListener getSimpleTableEditorActionListener() {
		return simpleTableEditorActionListener;
	}

	/**
	 * 设置编辑后的各种回调接口的监听器
	 * @param simpleTableEditor 编辑回调的监听器
	 */
	public void setSimpleTableEditorActionListener(
			SimpleTableEditorActionListener simpleTableEditor) {
		this.simpleTableEditorActionListener = simpleTableEditor;
	}

	/**
	 * When true, getToolTipText takes the text only from the editor action listener and ignores
	 * the renderer tooltips.
	 */
	public boolean isEnableToolTip() {
		return enableToolTip;
	}

	public void setEnableToolTip(boolean enableToolTip) {
		this.enableToolTip = enableToolTip;
	}

	/**
	 * Reads popMenu and changeSelect when each event arrives, so changes made later by
	 * enableCellInfo or setChangeSelect take effect without registering it again.
	 */
	private final class PopupListener extends MouseAdapter
	{
		public void mousePressed(MouseEvent mouseEvent)
		{
			if( changeSelect )
			{
				refreshSelect(mouseEvent);
			}
			// The selection is updated before the menu shows, so menu actions see the clicked row.
			showPopup(mouseEvent);
		}

		public void mouseReleased(MouseEvent mouseEvent)
		{
			// The release is checked too, because on some platforms the popup trigger comes with
			// the release rather than the press.
			showPopup(mouseEvent);
		}

		private void showPopup(MouseEvent mouseEvent) 
		{
			if (mouseEvent.isPopupTrigger() && null != popMenu) {
				popMenu.show(mouseEvent.getComponent(),
						mouseEvent.getX(), mouseEvent.getY());
			}
		}
	}// End of PopupListener

	// 设置是否支持选择单个单元格
	public void setIsCellSelection(boolean isCellSelection) {
		this.isCellSelection = isCellSelection;
	}

	// 获取是否支持选择单个单元格
	public boolean getIsCellSelection() {
		return isCellSelection;
	}

	/**
	 * Returns the object built in init, or the one from the most recent save or print.
	 */
	public SaveAndPrintFile getSaveAsFile() {
		return saveAndPrintFile; 
	}

	/**
	 * The listener's count is preferred, so a count changed on the listener directly is what this
	 * returns.
	 */
	public int getSortableClickCount() {
		if (headerListener != null) {
			return headerListener.getClickCount();
		}
		
		return sortableClickCount;
	}

	public void setSortableClickCount(int sortableClickCount) {
		// Sets both the field and any existing listener; before init only the field is set.
		this.sortableClickCount = sortableClickCount;
		
		if (headerListener != null) {
			headerListener.setClickCount(sortableClickCount);
		}
	}

	/**
	 * 设置表格的Jframe
	 * 
	 * @param frame
	 *            表格的Jframe
	 */
	public void setMainFrame(JFrame frame) {
		this.mainFrame = frame;
		// Only the current save object is updated here; later save and print objects get the frame
		// in saveMultiRows and printMultiRows.
		saveAndPrintFile.setMainFrame(frame);
	}

	/**
	 * 处理增加、修改、删除的选中行
	 * 
	 * @return 选择的模型行的向量
	 */
	private int[] getSelModelRows(TableModelEvent event, SortableTableModel sModel) {
		int[] results = null;
		// 如果选中行为0，认为没有选中
		if (getSelectedRows().length == 0) {
			// With no selection the result is null, and the tableChanged helpers then restore
			// nothing.
			return results;
		}
		if (isUpDateSelectedRow && getSelectedRows().length != 0) {
			// getTheIndexes is used when it is not null, otherwise getIndexes; either array maps
			// view rows to model rows.
			int[] theIndexes = (sModel.getTheIndexes() == null) ? sModel
					.getIndexes() : sModel.getTheIndexes();
			results = getSelModelRows(theIndexes);
			if (event.getType() == TableModelEvent.DELETE) {
				// 去除被删除的行（包含第一行和最后一行）
				results = filtDelSelRows(results, event.getFirstRow(), event
						.getLastRow());
			}
			if (event.getType() == TableModelEvent.INSERT) {
				// 调整插入位置后面的行
				results = filtInsertSelRows(results, event.getFirstRow() - 1);
			}
		}
		return results;
	}

	/**
	 * 数据修改处理
	 */
	private void updateSelAct(TableModelEvent event, int[] selModelRows) {
		// 如果需要滚动显示表现
		if (isScrolls) {
			// 获得可见区域的横向位置

			int rectX = getVisibleRect().x;
			// 获取排序后的行
			int rowInTable = getSortableTableModel().convertRowIndexToTable(
					event.getFirstRow());
			Rectangle rect = getCellRect(rowInTable, 0, true);
			// Keeps the current horizontal scroll position so only the vertical position changes
			// to bring the updated row into view.
			rect = new Rectangle(rectX, rect.y, rect.width, rect.height);
			// 使修改的行显示到可见区域
			scrollRectToVisible(rect);
		}
		// 如果需要选中原来的选中行
		if (isUpDateSelectedRow && selModelRows != null) {
			// Restores the selection only when it was captured, which needs isUpDateSelectedRow
			// and a selection before the change.
			addRowSel(selModelRows, this);
		}
	}

	/**
	 * 插入行后，将插入位置之后的选中行后移
	 */
	private int[] filtInsertSelRows(int[] selectedRows, int row) {
		return adjustIndexes(selectedRows, row, 1);
	}

	/**
	 * 去除删除行对于选择数据的影像
	 */
	private int[] filtDelSelRows(int[] selectedRows, int firstRow, int lastRow) {
		int[] results = selectedRows;
		int minRow = Math.min(firstRow, lastRow);
		// The bounds are ordered, so the range works whichever event row is the larger.
		int maxRow = Math.max(firstRow, lastRow) + 1;
		// Each deleted row is removed one at a time, from the last down, and later rows shift
		// down by one each time. For example, selected {2,5,8} with rows 3..4 deleted: after
		// row 4 it becomes {2,4,7}, and after row 3 it becomes {2,3,6}.
		for (int i = maxRow - 1; i >= minRow; i--) {
			results = filtDelSelRows(results, i);
		}
		return results;
	}

	/**
	 * 去除指定行中删除行对于选择数据的影像
	 */
	private int[] filtDelSelRows(int[] selectedRows, int row) 
	{
		// 被删除行是否在选中行中，如果在，设置为那个索引
		int filtRowNo = -1;
		// For example, {2, 4, 7} with row 4 deleted drops 4 to give {2, 7}, then shifts rows above
		// 4 down to give {2, 6}; only the first matching entry is dropped.
		int[] results = selectedRows;
		for (int index = 0; index < selectedRows.length; index++) {
			if (selectedRows[index] == row) {
				filtRowNo = index;
				break;
			}
		}
		// 如果没有选中（被删除的行没有被选中）
		if (filtRowNo == -1) {
			return adjustIndexes(results, row, -1);
		}
		// 将删除行后的选中数据前移
		results = new int[selectedRows.length - 1];
		System.arraycopy(selectedRows, 0, results, 0, filtRowNo);
		System.arraycopy(selectedRows, filtRowNo + 1, results, filtRowNo,
				selectedRows.length - filtRowNo - 1);

		return adjustIndexes(results, row, -1);
	}

	/**
	 * 对指定行后面的所有行进行增减处理
	 */
	private int[] adjustIndexes(int[] indexes, int num, int addNum) {
		// Changes the array in place and returns the same array, and only entries strictly greater
		// than num move.
		for (int i = 0; i < indexes.length; i++) {
			if (indexes[i] > num) {
				indexes[i] += addNum;
			}
		}
		return indexes;
	}

	/**
	 * 删除行选中
	 */
	private void deleteSelAct(TableModelEvent event, int[] selModelRows) {
		// Gets a non-null array only when isUpDateSelectedRow was on and rows were selected before
		// the delete.
		if (selModelRows != null) {
			addRowSel(selModelRows, this);
		}
	}

	/**
	 * 插入行的监听处理
	 */
	private void insertSelAct(TableModelEvent event, int[] selModelRows) {
		if (isScrolls) {
			// 不自动选中被插入的行时，恢复原来选中的行
			if (!autoSelect && isUpDateSelectedRow && selModelRows != null) {
				addRowSel(selModelRows, this);
			}
			// 获得可见区域的横向位置
			int rectX = getVisibleRect().x;
			// 取得插入行的位置
			int rowInTable = getSortableTableModel().convertRowIndexToTable(
					event.getFirstRow());
			Rectangle rect = getCellRect(rowInTable, 0, true);
			rect = new Rectangle(rectX, rect.y, rect.width, rect.height);
			scrollRectToVisible(rect);
			// 是否要选中被插入的行
			if (autoSelect) {
				// Replaces any selection with the single inserted row at its sorted position.
				this.setRowSelectionInterval(rowInTable, rowInTable);
			}
		} else {
			// 如果需要选中原来的选中行
			if (isUpDateSelectedRow && selModelRows != null) {
				addRowSel(selModelRows, this);
			}
		}
	}

	// 获取选中模型行
	private int[] getSelModelRows(int[] theIndexes) {
		// 获取选中行（显示行）
		int[] iOldSelRows = getSelectedRows();
		int[] results = null;
		// 通过原来的选中行号得到原来的选中模型号
		results = new int[iOldSelRows.length];
		// For example, indexes {3, 0, 2, 1} with view rows {0, 2} selected give model rows {3, 2}.
		for (int iRow = results.length - 1; iRow >= 0; iRow--) {
			// 超出索引范围的选中行保持为0
			if (iOldSelRows[iRow] < theIndexes.length) {
				results[iRow] = theIndexes[iOldSelRows[iRow]];
			}
		}
		return results;
	}

	// 根据表格的模型（selModelRows : 原模型索引，table ：显示表格）
	// 选中原表格中的对应选中行。
	private void addRowSel(int[] selModelRows, ExtendedTable table) {
		SortableTableModel model = table.getSortableTableModel();
		// 阻断选择事件
		getSelectionModel().setValueIsAdjusting(true);
		clearSelection();
		// 增加新的选中行
		int[] indexes = model.getIndexes();
		int iRowCount = indexes.length;
		for (int iRow = selModelRows.length - 1; iRow >= 0; iRow--) {
			// Each saved model row is looked up in the current index array to find its view row;
			// rows that are no longer present are skipped.
			for (int iIndex = 0; iIndex < iRowCount; iIndex++) {
				if (indexes[iIndex] == selModelRows[iRow]) {
					addRowSelectionInterval(iIndex, iIndex);
					break;
				}
			}
		}
		// 取消阻断事件
		getSelectionModel().setValueIsAdjusting(false);
	}

	// 表格事件数据是否需要排序
	private boolean typeNeedSort(int eventType) {
		return eventType == TableModelEvent.INSERT
				|| eventType == TableModelEvent.DELETE
				|| eventType == TableModelEvent.UPDATE;
	}

	/**
	 * 修改数据是是否需要显示滚动
	 * 
	 * @param isScroll
	 *            是否显示为滚动
	 */
	public void setScrolls(boolean isScroll) {
		isScrolls = isScroll;
	}

	/**
	 * 获取数据修改是是否需要显示滚动
	 * 
	 * @return 是否需要显示滚动
	 */
	public boolean isScrolls() {
		return isScrolls;
	}

	/**
	 * 设置是否需要排序一次
	 */
	public void setSortAgain(boolean isSortAgain) {
		// While false, tableChanged passes events to the base class without resorting or restoring
		// the selection.
		this.isSortAgain = isSortAgain;
	}

	/**
	 * 返回是否需要排序一次
	 */
	public boolean isSortAgain() {
		return isSortAgain;
	}

	/**
	 * 设置插入行时是否自动选中
	 */
	public void setAutoSelect(boolean autoSelect) {
		this.autoSelect = autoSelect;
	}

	/**
	 * 更新表格
	 */
	public void refurbishTable() {
		SortableTableModel model = getSortableTableModel();

		if (model.getSortedColumn() != -1) {

			// 获取排序顺序，true为降序
			int retValue = model.sortStateIsDescend() ? 1 : 2;
			int state = renderer.getState(model.getSortedColumn());

			int length = Math.abs(retValue - state);
			for (int i = 0; i < length; i++) {
				renderer.setSelectedColumn(model.getSortedColumn());
			}
		}

		revalidate();
		// The header is repainted as well, so a changed sort mark shows at once.
		getTableHeader().repaint();
		repaint();
	}

	/**
	 * 设置多选中行为某一值
	 * 
	 * @param column
	 *            设置列的号
	 * @param sortCol
	 *            排序的列号
	 * @param iOldSelRows
	 *            需要排序行
	 * @param value
	 *            选中行为，某一值
	 * @param isDesc
	 *            是否为降序
	 */
	public void setMultiValues(int column, int sortCol, int[] iOldSelRows,
			Object value, boolean isDesc) {
		Object[] values = new Object[iOldSelRows.length];
		// Every selected row gets the same value object, not a copy.
		Arrays.fill(values, value);
		setMultiValues(column, sortCol, iOldSelRows, values, isDesc);
	}

	/**
	 * 设置多选中行为某一列多值
	 * 
	 * @param column
	 *            设置列的号
	 * @param sortCol
	 *            排序的列号
	 * @param iOldSelRows
	 *            需要排序行
	 * @param value
	 *            选中行为，某一列对应值
	 * @param isDesc
	 *            是否为降序
	 */
	public void setMultiValues(int column, int sortCol, int[] iOldSelRows,
			Object[] value, boolean isDesc) {
		// 如果值个数和行个数不相同
		if (iOldSelRows.length != value.length) {
			// A length mismatch ends the call silently, with no value written.
			return;
		}
		// 列显示行转化为模型行
		SortableTableModel model = (SortableTableModel) getModel();
		int[] iSelModelRows = new int[iOldSelRows.length];

		// 获取已有索引号
		int[] indexes = model.getIndexes();
		// 原来没有排序的值获取,转化显示选中行为模型选中行
		for (int iRow = iSelModelRows.length - 1; iRow >= 0; iRow--) {
			// The view rows are turned into model rows before writing, because the resort below
			// changes which row each view index shows. A view row outside the index array throws
			// ArrayIndexOutOfBoundsException.
			iSelModelRows[iRow] = indexes[iOldSelRows[iRow]];
		}
		// 模型行设置同一值
		if (isSortAgain) {
			// Resorting is off while writing so that the first write cannot reorder the view and
			// send later writes to the wrong rows; it is turned back on afterwards.
			setSortAgain(false);
			for (int i = 0; i < iOldSelRows.length; i++) {
				setValueAt(value[i], iOldSelRows[i], column);
			}
			setSortAgain(true);
		} else {
			for (int i = 0; i < iOldSelRows.length; i++) {
				setValueAt(value[i], iOldSelRows[i], column);
			}
		}

		// 根据column进行排序
		model.sortByColumn(sortCol, isDesc);
		this.invalidate();
		this.repaint();
		// 此乃为了下次选择时，有触发原选定的选择事件
		if (this.getRowCount() > 0) {
			this.clearSelection();
		}

		// 选中修改后指定列为某一值的行
		indexes = model.getIndexes();
		int iRowCount = indexes.length;
		// Each edited model row is found in the new index array and selected at its new view
		// position.
		for (int iRow = iSelModelRows.length - 1; iRow >= 0; iRow--) {
			for (int iIndex = 0; iIndex < iRowCount; iIndex++) {
				if (indexes[iIndex] == iSelModelRows[iRow])// 查找相同值的行
				{
					addRowSelectionInterval(iIndex, iIndex);
					break;
				}
			}
		}
	}

	/**
	 * 设置表格行选择变化是否需要滚动显示
	 * 
	 * @param rowSelectionChange
	 *            boolean 使用该值设置
	 * 
	 */
	public void setRowSelectionChange(boolean rowSelectionChange) {
		setScrolls(rowSelectionChange);
	}

	/**
	 * 获取表格行选择变化是否需要滚动显示
	 * 
	 * @return 表格行选择变化是否需要滚动显示
	 * 
	 */
	public boolean getRowSelectionChange() {
		return isScrolls();
	}

	/**
	 * 设置保存/打印文件时抛出的各种属性改变事件的监听器对象
	 * @param PrintablePropChangeListeners 监听器对象
	 */
	public void setSaveStateChangeListeners(PropertyChangeListener[] PrintablePropChangeListeners) {
		// Stored for save objects created later and passed on to the one held now.
		this.printablePropChangeListeners = PrintablePropChangeListeners;
		if (this.saveAndPrintFile != null) {
			saveAndPrintFile.setPrintablePropChangeListeners(PrintablePropChangeListeners);
		}
	}

	/**
	 * 设置于打印预览中的列宽
	 */
	public void setPrintPreviewColumnWidths(int[] colWidths) {
		this.printColumnWidths = colWidths;
	}

	/**
	 * 取得设置的打印预览列宽
	 */
	public int[] getPrintPreviewColumnWidths() {
		if (useActualWidthsForPrint) {
			// When actual widths are used, each call rebuilds the array from the live columns,
			// replacing widths set through setPrintPreviewColumnWidths.
			initColWidthFromTable();
		}

		return this.printColumnWidths;
	}

	/**
	 * 设置使用实际的列宽来输出到打印预览
	 */
	public void setUseActualWidthsForPrint(boolean isActualColWidth) {
		// Changing the mode discards stored widths, so widths set before this call must be set
		// again.
		printColumnWidths = null;
		useActualWidthsForPrint = isActualColWidth;
	}

	/**
	 * 从表格获取初始化列宽
	 */
	public void initColWidthFromTable() {
		int colCount = getColumnCount();
		TableColumnModel columnModel = getColumnModel();
		// Widths follow the view order and only cover columns in the view; hidden columns are left
		// out.
		printColumnWidths = new int[colCount];

		TableColumn col = null;

		for (int i = 0; i < colCount; i++) {
			col = columnModel.getColumn(i);
			printColumnWidths[i] = col.getWidth();
		}
	}

	/**
	 * 设置获取生成的HTML文件的列宽。
	 *
	 * <p>
	 * 仅在保存参数中没有指定列宽时使用。
	 *
	 * @param width 列宽，像素。
	 */
	public void setHtmlPerColWidth(int width) {
		htmlPerColWidth = width;
	}

	/**
	 * Static, so every table loses the shared bundle at once.
	 */
	public static void cleanupWhileOSGIExit()
	{
		res = null;
	}

	/**
	 * The identifier is resolved to the column's model index before the model is told; a null
	 * column is ignored.
	 */
	public void setColumnFilterable(Object identifier, boolean enableFilter)
	{
		TableColumn column = getColumn(identifier);
		if (null != column) {

			getSortableTableModel().setColumnFilterable(column.getModelIndex(),
					enableFilter);
			getTableHeader().repaint();
		}
	}

	/**
	 * 设置列多选择的背景色支持
	 * 
	 * @param identifiers 指定的列集合编号
	 * @param enable 是否支持
	 */
	public void setMultiValueSelectionEnabled(Object[] identifiers,
			boolean enable) {
		int[] indexes = new int[identifiers.length];

		TableColumn column = null;
		Object identifier = null;
		for (int i = 0; i < identifiers.length; i++) {
			identifier = identifiers[i];
			column = getColumn(identifier);

			// Identifiers whose column is not found are sent to the model as -1.
			indexes[i] = (column != null) ? column.getModelIndex() : -1;
		}

		getSortableTableModel().setMultiValueSelectionEnabled(indexes, enable);
	}

	/**
	 * Retrieves the row count of the actual input values.
	 * 
	 * @return the actual row count of the model
	 */
	public int getActualRowCount() {
		return getSortableTableModel().getActualRowCount();
	}

	/**
	 * Retrieves the actual value of the cell at column and row.
	 * 
	 * @param row
	 * @param column
	 * @return the actual value of the cell
	 */
	public Object getActualValueAt(int row, int column) {
		// Row and column are passed to the model unchanged, with no view-to-model conversion.
		return getSortableTableModel().getActualValueAt(row, column);
	}

	/**
	 * Sets the actual value in the cell at column and row to aValue.
	 * 
	 * @param aValue
	 * @param row
	 * @param column
	 */
	public void setActualValueAt(Object aValue, int row, int column) {
		getSortableTableModel().setActualValueAt(aValue, row, column);
	}

	/**
	 * Adds the sort flag and direction as "true" or "false" strings under the two keys after the
	 * base items, so that constructColumnInformation can read them back.
	 */
	@Override
	protected void constructColInfoDescContainer(DescContainer descContainer, ColumnInformation columnInformation) {
		super.constructColInfoDescContainer(descContainer, columnInformation);

		boolean columnSorted = columnInformation.isColumnSorted();
		boolean sortDescending = columnInformation.isDescending();

		descContainer.setParasItem(COLUMN_SORTED,
				Boolean.toString(columnSorted), true);
		descContainer.setParasItem(IS_DESCENDING, Boolean
				.toString(sortDescending), true);
	}

	/**
	 * Without a container both values default to false. With one, any value other than "true" in
	 * any case, including null, parses as false, so a missing item means an unsorted, ascending
	 * column.
	 */
	@Override
	protected ColumnInformation constructColumnInformation(Object identifier,
			String colName, int state, int colWidth, int index,
			DescContainer dscContainer) {

		// 默认情况
		String sorted = Boolean.toString(false);
		String isDescending = sorted;

		if (null != dscContainer) {
			sorted = dscContainer.getParasItemValue(COLUMN_SORTED);
			isDescending = dscContainer.getParasItemValue(IS_DESCENDING);
		}

		return new ColumnInformation(identifier, colName, state, colWidth,
				index, Boolean.parseBoolean(sorted), Boolean
						.parseBoolean(isDescending));
	}
	
	/**
	 * Records the model's current sort in the column information. It returns without changes when
	 * no column is sorted or the sorted column is not in the view, because
	 * convertColumnIndexToView returns -1 in both cases. Otherwise every column's flag is cleared
	 * and only the sorted column is flagged, with its direction.
	 */
	void setColumnInformation() {
		Hashtable colInfos = getColInfos();
		Collection values = colInfos.values();
		Iterator iterator = values.iterator();

		ColumnInformation sortedColInfo = null;
		ColumnInformation colInfo = null;

		SortableTableModel model = (SortableTableModel) getModel();
		int sortCol = model.getSortedColumn();
		sortCol = convertColumnIndexToView(sortCol);
		if (-1 == sortCol) {
			return;
		}
		TableColumn column = getColumnModel().getColumn(sortCol);
		Object identifier = column.getIdentifier();
		sortedColInfo = (ColumnInformation) colInfos.get(identifier);

		boolean check = iterator.hasNext();
		while (check) {
			colInfo = (ColumnInformation) iterator.next();
			colInfo.setColumnSorted(false);
			check = iterator.hasNext();
		}

		sortedColInfo.setColumnSorted(true);
		sortedColInfo.setDescending(model.sortStateIsDescend());
	}

	/**
	 * Delegates to the base class; declaring it here makes it reachable from the classes of this
	 * package as well.
	 */
	@Override
	protected Hashtable getColInfos() {
		return super.getColInfos();
	}
	
}
