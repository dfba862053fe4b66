/*
 * Shows a paged table model in a Swing table and lets users sort it by header clicks, preview it,
 * print it and save it to files. A header click or header action goes through columnSelected,
 * which updates sortedColumn and sortStatus and asks the model to sort; setColumnInformation then
 * copies that state into the column information saved with the table settings. Row data lives in
 * the model's buffer of pages, keyed by page number; width sizing, preview and the find dialog all
 * read that buffer. Save and print build a SaveAndPrintParameters, create a task, set its per-file
 * record limit, then start it.
 */
package com.beldatra.iview.templates.pagedtable;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.basictable.ColumnInformation;
import com.beldatra.iview.templates.beans.SortableTableHeaderRenderer;
import com.beldatra.iview.templates.beans.TableColumnSortable;
import com.beldatra.iview.templates.print.PreViewDataSource;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.SaveAndPrintParameters;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.templates.table.TableFindDialog;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoundedRangeModel;
import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PagedTable extends InmTable implements TableColumnSortable
{
	/**
	 * ResourceBundle instance
	 */
	public static ResourceBundle res = ResourceMng.getInstance(
		).getResourceBundleFromPropertyFile("mainfrm/iview/templates/pagedtable/Res");

	/**
	 * ascending sort
	 */
    public static final int ASCENDING_SORT = 1;
    /**
     * descending sort
     */
    public static final int DESCENDING_SORT = -1;
    /**
     * none sort
     */
    public static final int NONE_SORT = 0;
    /**
     * max xlsx record Count
     */
    public static final int MAX_XLSX_REC_COUNT_PERFILE = 500000;
    /**
     * max record Count for other file types
     */
    public static final int MAX_REC_COUNT_PERFILE = 20000;
	private static final long serialVersionUID = 1L;
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(PagedTable.class, "IVIEW");
    /**
     * Parameter keys written into each column's settings by constructColInfoDescContainer and read
     * back by constructColumnInformation, so the two methods must use the same names.
     */
    private static String COLUMN_SORTED = "columnSorted";
    private static String IS_DESCENDING = "isDescending";
	private static final String SAVE_SETTING_DESC = "savesetting";
	private static final String PARA_ISOPENFILE = "isOpenFile";
	
	/**
	 * Fixed width, in pixels, returned for the row-number column instead of measuring its cells.
	 */
	private static final int ROW_NO_PREFERRED_WIDTH =65;
	
    /**
     * the scrollPane instance
     */
    protected PageTableScrollPane scrollPane = null;

    /**
     * the table model
     */
    private transient PagedTableModel tableModel = null;

	/**
	 * Save and Print Task
	 */
    private transient SaveAndPrintInmTableTask saveAndPrintTask = null;
    
    /**
     * One of ASCENDING_SORT, DESCENDING_SORT or NONE_SORT; it is only meaningful together with
     * sortedColumn.
     */
    private int sortStatus = 0;
    
    /**
     * A model column index, not a view index; getColumnState and setColumnInformation convert
     * between the two.
     */
    private int sortedColumn = 0; //0 is a valid value of column index
    
    /**
     * max records count per file, -1 means not set
     */
    private int maxRecordsCountPerFile = -1;
	
    private boolean sortable = true;
    
    /**
     * A header click sorts only when its click count equals this value, so setting 2 makes sorting
     * need a double click.
     */
    private int clickCount = 1;
    
    private String title = ""; 
    private String summary = "";
    private String userName = "";
    private PrintRequestAttributeSet printRequestAttributeSet = null;
    private boolean totleRecordsPosition = false;
    /**
     * Set only while previewTable is running PrintSupportor.preview, so closePreviewDialog can
     * reach the open preview.
     */
    private transient TablePrintable previewTablePrintable = null;
    private int[] printColumnWidths = null;
    private boolean useActualWidthsForPrint = false;
    private int htmlPerColWidth = 0;
    
    /**
     * whethere open file is allowed.
     */
    private boolean isOpenFileEnable = false;
    
    private boolean searchInWholeTable = false;

    /**
     * 
     * @param tableModel
     */
    public PagedTable(PagedTableModel tableModel)
    {
        // Reads the table config file by default; pass false to the two-argument constructor to
        // skip it.
        this(tableModel, true);
    }
    
	public PagedTable(PagedTableModel tableModel, boolean readConfigFiles)
	{
		// The model is stored in a field and tied back to this table with setPagedTable before the
		// columns are built, because later steps read column info and row data through that field.
		super(tableModel);
        this.tableModel = tableModel;
        
        setDoubleBuffered(true);
        
        setModel(tableModel);
        tableModel.setPagedTable(this);

		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setDefaultRenderer(new SortableTableHeaderRenderer());
		setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		
		// Applies the model's initial column visibility with init set, which also copies each
		// ColumnInfo width into the column; hasInit then records that this has been done.
		if(tableModel.getColunmShowing() != null && tableModel.getColunmShowing().length > 0)
		{
		  this.setColumnShowingEnable(tableModel.getColunmShowing(), true);
		  this.tableModel.hasInit = true;
		}
		
		addHeaderMouseListener();
		
		if(readConfigFiles)
		{
		  // Only the open-file flag is read here; see readConfigFile.
		  this.readConfigFile();
		}
	}
	
	private void addHeaderMouseListener()
	{
		JTableHeader tableHead = getTableHeader();
		MouseListener  mouseListener =  new MouseAdapter()
		{
			public void mouseClicked(MouseEvent mouseEvent)
			{									  	
				// handleHeaderMouseClick gets the first chance at the click, and a true result
				// stops header sorting for that click.
				boolean handle = handleHeaderMouseClick(mouseEvent);
			  	if (handle)
			  	{
			  		return;
			  	}
			  	// Selection Column
				if ((0 != (mouseEvent.getModifiers() & InputEvent.BUTTON1_MASK))
					&& getResizingColumn(mouseEvent) == null
					&& sortable
					&& mouseEvent.getClickCount() == clickCount)
				{
					// After the sort, the new state is copied into the column settings so it can
					// be saved and restored.
					columnSelected(getTableHeader().columnAtPoint(mouseEvent.getPoint()));
					setColumnInformation();

				}
			}
		};
		tableHead.addMouseListener(mouseListener);	
	}
	
	
  /**
   * Define the action for the table header.
   */
  protected Action getHeaderAction()
  {
    Action headerAction = new AbstractAction()
    {
    	private static final long serialVersionUID = 1L;
    	
      public void actionPerformed(ActionEvent evt)
      {
        JTableHeader header = (JTableHeader)evt.getSource();
        // Reads the header UI's private field named selectedColumnIndex through reflection; the
        // cast to Integer expects that field to hold an int view column index.
        int col =  ((Integer) ReflectionUtilities.getFieldByObject(header.getUI(), "selectedColumnIndex")).intValue();

    	//Selection Column
		if (sortable)
		{
			
			// Unlike the mouse listener, this path checks only the sortable flag, not the button,
			// resize border or click count.
			columnSelected(col);
			setColumnInformation();

		}

      }
    }; // header action

    return headerAction;
  }//getHeaderAction
	  
  public void viewChanged(ChangeEvent scrollEvent, JViewport dataView)
  {
    // Copies the vertical scroll model's value into the viewport's y position, leaving x
    // unchanged, so the data view follows the custom scroll bar.
    if(dataView != null)
    {
      BoundedRangeModel yScrollModel = (BoundedRangeModel)scrollEvent.getSource();
      Point viewPosition = dataView.getViewPosition();
      viewPosition.y = yScrollModel.getValue();
      dataView.setViewPosition(viewPosition);
    }
    
  }

  /**
   * set the colume to be sorted.
   * @param i
   *            colume index.
   */
  public void setSortingColumn(int i)
  {
    // Stores the index as given, with no conversion and no header repaint; callers pass a model
    // column index.
    sortedColumn = i;
  }
  
  /**
   * set table's config.
   * @param showFlg boolean
   * @deprecated use setCustomizable
   */
  @Deprecated
public void setShowConfig(boolean showFlg)
  {
    setCustomizable(showFlg);
  }
  
  /**
   * check the config is showing or not
   * @return true if the table is customizable.
   * @deprecated
   */
  @Deprecated
public boolean isShowConfig()
  {
    return isCustomizable();
  }
	/**
	 * Function: Roll up One row
	 */
	public void rollUpOneRow()
	{
        // Moves the bar up by the scroll pane's increment but never below its minimum; for
        // example, value 10, increment 25 and minimum 0 gives 0.
        JScrollBar table = getScrollPane().getInmVerticalScrollBar();
        int value, increment;
        value = table.getValue();
        increment = getScrollPane().getscrollIncrement();
        if ((value - increment) >= table.getMinimum())
        {
        	table.setValue((value - increment));
        }
        else
        {
        	table.setValue(table.getMinimum());
        }
	}

	/**
	 * Function: Roll down One row
	 */
	public void rollDownOneRow()
	{
        JScrollBar table = getScrollPane().getInmVerticalScrollBar();
        int value, increment;
        value = table.getValue();
        increment = getScrollPane().getscrollIncrement();
        // A step that would pass the maximum is skipped altogether, so the bar does not move.
        if ((value + increment) <= table.getMaximum())
        {
        	table.setValue((value + increment));
        }
	}

	/**
	 * scroll to some Row
	 * @param row
	 */
	public void scrollToRow(int row)
	{
		getScrollPane().scrollToRow(row);
	}
	
	/**
	 * get the file save task instance
	 * @return
	 */
	public SaveAndPrintInmTableTask getSaveAndPrintTask()
	{
		return saveAndPrintTask;
	}

  /**
   * Takes a view column index; a click on the header outside any column gives -1, which fails the
   * model index check below.
   */
  private void columnSelected(int viewCol)
  {
	int col = convertColumnIndexToModel(viewCol);
	if (col < 0)
	{
	  LOGGER.trace("Error:InmPagedTable columnSelected column index < 0" + String.valueOf(viewCol));
	  return;	
	}

    ColumnInfo columnInfo = tableModel.getColumnInfo(col);
    
    if (null == columnInfo)
    {
    	LOGGER.trace("Error: InmPagedTable columnSelected(): columnInfo == null");
    	return;
    }
    if(!columnInfo.getSortable())//the column is disable sortable
    {
    	return;
    }
    // Clicking the column already sorted flips ascending and descending, and NONE_SORT becomes
    // ascending; clicking another column always starts ascending. For example, sortedColumn 2
    // ascending plus a click on 2 gives descending, and a click on 4 gives column 4 ascending.
    if (this.sortedColumn == col)
    {
      if (ASCENDING_SORT == this.sortStatus)
      {
        this.sortStatus = DESCENDING_SORT;
      }
      else if (DESCENDING_SORT == this.sortStatus)
      {
        this.sortStatus = ASCENDING_SORT;
      }
      else if (NONE_SORT == this.sortStatus)
      {
        this.sortStatus = ASCENDING_SORT;
      }
    }
    else
    {
      this.sortedColumn = col;
      this.sortStatus = ASCENDING_SORT;
    }
    
    // The model is asked to sort only when it has rows, but the header is repainted either way so
    // the arrow shows the new state.
    if (0 != tableModel.getRowCount())
    {
      this.tableModel.sortLog(col, (ASCENDING_SORT == sortStatus));
    }
    this.getTableHeader().repaint();
  }
  
  /* (non-Javadoc)
   * @see com.beldatra.iview.templates.beans.TableColumnSortable#isColumnSortable(int)
   */
  public boolean isColumnSortable(int viewCol)
  {
	// Used by the header renderer through TableColumnSortable; a column with no model info is
	// reported as not sortable.
	int col = convertColumnIndexToModel(viewCol);
	ColumnInfo columnInfo = tableModel.getColumnInfo(col);
	if(null == columnInfo)
	{
		LOGGER.trace("Error:InmPagedTable isColumnSortable() columnInfo = null, column id is: " + String.valueOf(viewCol));
		return false;
	}
	return columnInfo.getSortable();
  }
  
	@Override
	protected int getPreferredWidthForContent(TableColumn col)
	{
		int m=0;
		int  index=col.getModelIndex();
		int column=convertColumnIndexToView(index);

		// The row-number column is model index 0 when the model shows it, and gets a fixed width
		// instead of being measured.
		if(tableModel.isShowRowNOColumn() && index==0)
		{
			return ROW_NO_PREFERRED_WIDTH;
		}
		TableCellRenderer rend=null;
		Object value=null;
		Component comp=null;
		int r=0;
		// Measures only rows in the loaded page buffer, not every row in the model, and returns
		// the widest rendered cell plus 15 pixels of padding. With no buffered rows the result is
		// 15.
		Iterator it=getBufIndex().iterator();
		while(it.hasNext())
		{
			r=(Integer)it.next();
			rend=getCellRenderer(r,column);
			value=this.getValueAt(r, column);
			comp=rend.getTableCellRendererComponent(this, value, false, false, r, column);
			m=Math.max(comp.getPreferredSize().width, m);
		}
		return m+15;
	}
	
  public void setColumnSortable(Object identifier, boolean sortable){
	// getColumn on JTable throws IllegalArgumentException when no visible column has this
	// identifier.
	ColumnInfo columnInfo = getColumnInfo(identifier);
	if(null == columnInfo){
		LOGGER.debug("columnInfo is null.");
		return;
	}
	columnInfo.setSortable(sortable);
	getTableHeader().repaint();
  }
  
  private ColumnInfo getColumnInfo(Object identifier){
    TableColumn col = getColumn(identifier);
    int modalIndex = col.getModelIndex();
    return tableModel.getColumnInfo(modalIndex);
  }
  
public void setColumnSortable(Object []identifier,boolean sortable)
  {
	if(null == identifier)
	{
	  return;	
	}
	  
	int length = identifier.length;
	// A null array is ignored; each element goes through the single-identifier method, so each one
	// repaints the header.
	for(int i=0;i<length;i++)
	{
      setColumnSortable(identifier[i], sortable);
	}
  }
  
  /**
   * set the count of mouse click for sortable
   * @param clickCount int
   */
  public void setSortableClickCount(int clickCount){
	  this.clickCount =  clickCount;
  }
  

public void setSortable(boolean sortable)
  {
	// Repaints only on a real change; switching sorting off keeps the current sortedColumn and
	// sortStatus.
	if(this.sortable == sortable)
	{
	  return;	
	}
	this.sortable = sortable;
	getTableHeader().repaint();
  }
  

  /**
   * get whether support  sortable
   * @return boolean
   */
  @Override
public boolean getSortable(){
	  return sortable;
  }
 
  /* (non-Javadoc)
   * @see com.beldatra.iview.templates.beans.TableColumnSortable#getColumnState(int)
   */
  @Override
public int getColumnState(int col)
  {
	// The view index is converted to a model index before the compare, so the arrow follows the
	// column when columns are hidden.
	col = convertColumnIndexToModel(col);
	if(col == this.sortedColumn)
	{
		return this.sortStatus;
	}
	else
	{
	  return NONE_SORT;
	}

  }

  public void setSortingStatus(int status)
  {
	// Sets only the direction; the sorted column and the model's row order stay as they were.
	sortStatus = status;
	getTableHeader().repaint();
  }
  
  public boolean[] getShowingColumn()
  {
	Hashtable colInfos = getColInfos();
	Vector keyVector = getKeys();
    // The array follows the order of getKeys, not the view order; states 1 and 3 count as hidden,
    // and every other state counts as showing.
    boolean[] bShowingColumn = new boolean[colInfos.size()];
    int j = colInfos.size();
    ColumnInformation info = null;
    for(int i=0;i<j;i++)
    {
      info = (ColumnInformation)colInfos.get(keyVector.get(i));	
      if(info.getState() != 3 && info.getState() != 1)
      {
        bShowingColumn[i] = true;  	
      }
      else
      {
    	bShowingColumn[i] = false;  	
      }
    }
    return bShowingColumn;
  }

  public Vector getBufData()
  {
	 Hashtable dataHashtable = this.tableModel.getBufData();
	 Vector bufData = new Vector(100);
	 //used to assure according to row index sort
	 Enumeration enumeration = dataHashtable.keys();
	 Object[] keys = new Object[dataHashtable.size()];
	 Vector rowsData = null;
	 int index = 0;
	 
	 for(; enumeration.hasMoreElements(); index++)
	 {
		 keys[index] = enumeration.nextElement();
	 }
	 // Arrays.sort needs the keys to be mutually comparable; getBufIndex reads them as Integer
	 // page numbers.
	 Arrays.sort(keys);
	 
	 for(index = 0; index < keys.length; index++)
	 {
		 rowsData = (Vector)dataHashtable.get(keys[index]);
		 for(int i = 0, rowCount = rowsData.size(); i < rowCount; i++)
		 {
			 bufData.add(rowsData.get(i));
		 }
	 }
	 return bufData;
  }
  
  public void previewTable(JFrame parent, String title , String summary , String userName)
  {
	  this.previewTable(parent, title, summary, userName, null, null);
  }
  public void previewTable(JFrame parent, String title , String summary , String userName ,
		  PageFormat pageFormat ,PrintRequestAttributeSet attrSet)
  {
    this.title = title;
    this.summary = summary;
    this.userName = userName;
    this.printRequestAttributeSet = attrSet;

    int columnCount = getColumnCount();
    String[] str = new String[columnCount];
    String[] tableHeaders = null;
    for(int i=0;i<columnCount;i++)
    {
      str[i] = getColumnName(i);
    }
    // The preview has no header for the row-number column, so the first column name is dropped;
    // for example, five columns give four headers.
    if(tableModel.isShowRowNOColumn())
    {
      tableHeaders = new String[columnCount-1];
      System.arraycopy(str, 1, tableHeaders, 0, columnCount-1);
    }
    else
    {
      tableHeaders = str;	
    }
    // An empty row collection is passed because rows are fetched page by page later through the
    // DataSource.
    Collection nullCollection = new Vector(2);
    
    final TablePrintable tablePrintable = new TablePrintable(title , userName , summary, tableHeaders , 
    		getPrintPreviewColumnWidths() , nullCollection , this.getRowCount(),false);
    tablePrintable.setPagedPreView(true);
    tablePrintable.setPreViewDataSource(new DataSource());
    tablePrintable.setTotleRecordsPosition(totleRecordsPosition);
    this.previewTablePrintable = tablePrintable;
    PrintSupportor.preview(parent, tablePrintable, tablePrintable.getPageCount(), pageFormat, attrSet);
    // Clears the reference after preview returns, so closePreviewDialog then only logs.
    this.previewTablePrintable = null;
  }
  	/**
  	 * Turns model records into lists of strings in view column order, with null cells as empty
  	 * strings and null records skipped. When the row-number column shows, view column 0 is skipped
  	 * and model index n reads record element n-1, because records hold no row number.
  	 */
  	Collection getUnitData(Vector vctRecord)
	{
	  	Collection sourceData = new LinkedList();
	  	int columnCount = getColumnCount();
		int vctRecordSize = vctRecord.size();
		Collection rowData = null;
		Vector almRecordFullInfo = null;
		for (int k = 0; k < vctRecordSize; k++)
		{
			rowData = new ArrayList(columnCount);
		    almRecordFullInfo = (Vector)vctRecord.get(k);	
			if(null != almRecordFullInfo)
			{
				Object cell = null;
				int index = 0;
			    for(int j=0;j<columnCount;j++)
			    {
			    	 index = convertColumnIndexToModel(j);
			    	 // The model is read through getModel here, not the tableModel field, so the
			    	 // table's current model decides whether to shift the index.
			    	 if(((PagedTableModel)this.getModel()).isShowRowNOColumn())
			    	 {
			    		 if(j == 0)
			    		 {
			    			 continue;
			    		 }
			    		 cell = almRecordFullInfo.get(index - 1); 
			    	 }
			    	 else
			    	 {
			    		 cell = almRecordFullInfo.get(index);
			    	 }
			      if(null != cell)
			      {
			        rowData.add(cell.toString());        	 
			      }
			      else
			      {
			    	rowData.add("");  	  
			      }
			    }
				sourceData.add(rowData);				
			}		
	    }
	 
	    return sourceData;
	}

  public void setColumnShowingEnable(boolean[] bShowingColumn)
  {
	this.setColumnShowingEnable(bShowingColumn, false);
  }
  private final void setColumnShowingEnable(boolean[] bShowingColumn, boolean init)
  {
	// This flag is set even when the array is null or empty and nothing else changes.
	hasResizeColWidth = true;
	if(bShowingColumn == null || bShowingColumn.length == 0)
	{
	  return;	
	}  
	TableColumnModel tableColumnModel = this.getColumnModel();
	//Remove the TableCulumnModel's all the columns firstly
	while(0 != tableColumnModel.getColumnCount())
	{
	  TableColumn tableColumn = tableColumnModel.getColumn(0);
	  tableColumnModel.removeColumn(tableColumn);
	}
	SortableTableHeaderRenderer tableHeaderRenderer = new SortableTableHeaderRenderer();
	Hashtable colInfos = getColInfos();
	Vector keyVector = getKeys();
	Hashtable columns = getColumns();
	ColumnInformation info = null;
	ColumnInfo columnInfo = null;
	// Index i must match both the key order of getKeys and the model's allColumnInfoList; the
	// array must not be longer than either.
	for(int i=0;i<bShowingColumn.length;i++)
	{
	  info = (ColumnInformation)colInfos.get(keyVector.get(i));
	  columnInfo = (ColumnInfo)tableModel.allColumnInfoList.get(i);
	  if(bShowingColumn[i])
	  {
		// Visible columns get state 2 for a leading row-number column and 0 otherwise; hidden
		// columns get 1, which getShowingColumn treats as hidden.
		if(i==0 && tableModel.isShowRowNOColumn())
		 {
			info.setState(2);			 
		 }
		 else
		 {
			info.setState(0);			 
		 }
	  }
	  else
	  {
        info.setState(1);
	  }
	  
	  // Only the constructor passes init as true, so only the first setup copies model widths into
	  // the columns and their settings.
	  if (init)
	  {
		 ((TableColumn)columns.get(keyVector.get(i))).setPreferredWidth(columnInfo.getColumnWidth());
		 info.setColWidth(columnInfo.getColumnWidth());
	  }
	  //set the table column sortable.  
	  if(columnInfo.getSortable())
	  {
		((TableColumn)columns.get(keyVector.get(i))).setHeaderRenderer(tableHeaderRenderer);  
	  }
	  if(bShowingColumn[i])
	  {
        tableColumnModel.addColumn((TableColumn)columns.get(keyVector.get(i)));
	  }
	  columnInfo.setVisible(bShowingColumn[i]);
	}
  }
  
  public void setTableScrollPane(PageTableScrollPane scrollPane)
  {
	this.scrollPane = scrollPane;  
  }
  
  public int getCurrentRow()
  {  
    // Needs setTableScrollPane to have been called first, or this throws NullPointerException.
    return this.scrollPane.getCurrentRow();
  }
  
 
  

  public PageTableScrollPane getScrollPane()
   {
    return this.scrollPane;
  }
  
  /**
   * @param parent
   * @param sFilePath
   * @param defaltFilename
   * @param startRow
   * @param endRow
   * @return
   */
  public boolean saveTable(Component parent, String sFilePath, String defaltFilename,
		  String title , String summary , String userName ,
		  int startRow, int endRow)
  {
	// Passes isAbsolutePath as true, so sFilePath is used as a full path; the defaltFilename
	// argument is not passed on.
	return saveTable(parent,sFilePath,true,title,summary,userName,startRow,endRow);
  }
  
  /**
   * @param parent
   * @param defaltFilename
   * @param title
   * @param summary
   * @param userName
   * @param startRow
   * @param endRow
   * @return
   */
  public boolean saveTable(Component parent, String defaltFilename,
		  String title , String summary , String userName ,
		  int startRow, int endRow)
  {
	// Here the single name is passed with isAbsolutePath false.
	return saveTable(parent,defaltFilename,false,title,summary,userName,startRow,endRow); 
  }

  /**
   * @param parent
   * @param sFilePath
   * @param isAbsolutePath
   * @param title
   * @param summary
   * @param userName
   * @param startRow
   * @param endRow
   * @return
   */
  public boolean saveTable(Component parent, String sFilePath, boolean isAbsolutePath ,
		  String title , String summary , String userName ,
		  int startRow, int endRow)
  {
	final SaveAndPrintParameters param = new SaveAndPrintParameters(this, parent, startRow, endRow,
			title , userName , summary , sFilePath , isAbsolutePath);
	param.setTotleRecordsPosition(totleRecordsPosition);
	return saveTable(param);
  }
  
  /**
   * @param param the parameters setting for save
   * @return
   */
  public boolean saveTable(SaveAndPrintParameters param)
  {
	// Table-level settings fill in only what the caller left unset; a per-column HTML width of 0
	// counts as unset.
	if(!param.hasSetTotleRecordsPosition())
	{
		param.setTotleRecordsPosition(totleRecordsPosition);
	}
	
	if(param.getHtmlPerColWidth() == 0)
	{
		param.setHtmlPerColWidth(this.htmlPerColWidth);
	}
	
	// The task is stored in a field before setMaxRowCount runs, because that method reads and
	// updates it; a null task means nothing is started and false is returned.
	saveAndPrintTask = param.initPagSaveTask();
    
	if (saveAndPrintTask == null)
    {
      return false;
    }
     
    this.setMaxRowCount(true);
    
    // The open-file flag is passed only to save tasks, not to print tasks.
    saveAndPrintTask.setOpenFileEnable(isOpenFileEnable);
    return saveAndPrintTask.startTask();
  }

  
  public boolean printTable(Component parent,  String title , String summary , String userName ,
		  int startRow, int endRow, PrintRequestAttributeSet printRequestAttributeSet)
  {
      final SaveAndPrintParameters param = new SaveAndPrintParameters(this, parent, startRow, endRow, 
    		  title , userName , summary , "" , false);
      param.setPrintRequestAttributeSet(printRequestAttributeSet);
      param.setTotleRecordsPosition(totleRecordsPosition);
      return printTable(param);
  }
  
  public boolean printTable(Component parent,  String title , String summary , String userName ,
		  int startRow, int endRow)
  {
      // Passes a null attribute set, which leaves the print request attributes unset.
      return printTable(parent, title ,  summary ,  userName , startRow,  endRow, null);
  }
  
  /**
   * @param param the parameters setting for print
   * @return
   */
  public boolean printTable(SaveAndPrintParameters param)
  {
	if(!param.hasSetTotleRecordsPosition())
	{
		param.setTotleRecordsPosition(totleRecordsPosition);
	}
	
	// Replaces saveAndPrintTask, so getSaveAndPrintTask then returns the print task instead of any
	// earlier save task.
	saveAndPrintTask = param.initPagPrintTask();
	
    
    if (saveAndPrintTask == null)
    {
      return false;
    }    
    
    this.setMaxRowCount(false);
    return saveAndPrintTask.startTask();
  }
  
  /**
   * @param isSave true if it is a saving task , otherwise it is printing task.
   */
  private void setMaxRowCount(boolean isSave)
  {
	  // An explicit limit from setMaxRecordsCountPerFile always wins; at -1 a save to the xlsx
	  // file type gets 500000 and every other case gets 20000.
	  int count = this.maxRecordsCountPerFile;
	  if(-1 == count)
	  {
		  // The null check comes first so a task without a file type falls back to the general
		  // limit instead of throwing.
		  if (isSave && null != saveAndPrintTask.getFileType()
				  && saveAndPrintTask.getFileType().equals("xlsx"))
		  {
			  count = MAX_XLSX_REC_COUNT_PERFILE;
		  }
		  else
		  {
			  count = MAX_REC_COUNT_PERFILE;
		  }
	  }
	  saveAndPrintTask.setMaxRecordsCountPerFile(count);
  }
  
  /**
   * @param maxRecordsCountPerFile max records count per file
   */
  public void setMaxRecordsCountPerFile(int maxRecordsCountPerFile){
	  this.maxRecordsCountPerFile = maxRecordsCountPerFile;
  }
  
  public void closePreviewDialog()
  {
	if(null != this.previewTablePrintable)
	{
	  PrintSupportor.closePreviewDialog(this.previewTablePrintable.getFormatCalculator());  
	}
	else
	{
	  LOGGER.debug("preview Table Printable is null.");
	}
  }
  
  /**
   * Gives the preview one page of rows at a time from the model and lets the preview print the
   * whole table.
   */
  private final class DataSource implements PreViewDataSource
  {
	public Collection getPreviewPageData(int startNum, int pageSize)
	{
	    // Returns null when the table has a model of another type.
	    if(!(getModel() instanceof PagedTableModel))
	    {
	      return null;	
	    }
		Vector datas = ((PagedTableModel)getModel()).getSaveAndPrintPageData(startNum, pageSize);
		return getUnitData(datas);
	}
	 
	public void print(){
		// Prints rows 1 to getRowCount with the title, summary, user and attributes stored by the
		// last previewTable call.
		final SaveAndPrintParameters param = new SaveAndPrintParameters(PagedTable.this, PagedTable.this.getParent(), 1, PagedTable.this.getRowCount(), 
	    		  title , userName , summary , "" , false);
		param.setPrintRequestAttributeSet(printRequestAttributeSet);
		param.setTotleRecordsPosition(totleRecordsPosition);
		printTable(param);
	}
  }

  /**
   * Converts the buffer's page keys into absolute row indexes: key times page size plus offset.
   * For example, key 2, page size 100 and three rows give 200, 201 and 202. The list follows the
   * Hashtable's key order, so it is not sorted.
   */
  private List getBufIndex()
  {
	  List bufIndex = new LinkedList();
	  Hashtable dataHashtable = this.tableModel.getBufData();
	  Enumeration enumeration = dataHashtable.keys();
	  int rowCount = 0;
	  Integer rowIndex = null;
	  for(Object key = null;enumeration.hasMoreElements();)
	  {
		  key = enumeration.nextElement();
		  rowCount = ((Vector)dataHashtable.get(key)).size();
		  for(int i=0;i<rowCount;i++)
		  {
			  rowIndex = ((Integer)key).intValue() *  tableModel.getPageSize() + i;
			  bufIndex.add(rowIndex);
		  }
	  }
	  return bufIndex;
  }
  
  public void setTotleRecordsPosition(boolean totleRecordsPosition)
  {
	this.totleRecordsPosition = totleRecordsPosition;
  }
  
  /**
   * set the col widths for print preview
   * @param colWidths
   */
  public void setPrintPreviewColumnWidths(int []colWidths)
  {
	printColumnWidths = colWidths;
  }
  
  public int [] getPrintPreviewColumnWidths()
  {
    // With actual widths on, the current view widths are read again on every call, replacing any
    // widths set by setPrintPreviewColumnWidths.
    if(this.useActualWidthsForPrint)
    {
      this.initColWidthFromTable();  	
    }
	return printColumnWidths;
  }
  
  public void setUseActualWidthsForPrint(boolean value)
  {
	// Any widths set before are dropped, so turning this off leaves null until
	// setPrintPreviewColumnWidths is called again.
	printColumnWidths = null;
    useActualWidthsForPrint =  value;
  }

  public void initColWidthFromTable()
  {
    int columnCount = this.getColumnCount();
    TableColumnModel columnModel = this.getColumnModel();
    printColumnWidths = new int[columnCount]; 
    TableColumn col = null;
    for(int i=0;i<columnCount;i++)
    {
      col = columnModel.getColumn(i);
      // Stores rendered widths in view order, including the row-number column when it is shown.
      printColumnWidths[i] = col.getWidth();
    }
  }

  public int getSortingColumn()
  {  
    return sortedColumn;
  }
  
  public void setHtmlPerColWidth(final int width)
  {
	this.htmlPerColWidth = width;
  }

	/**
	 * read the configration file for table
	 */
	private void readConfigFile()
	{
		CommStyleInfo commStyleInfo = CommStyleManager.getInstance(
				).getCommonStyleFile("conf/templates/pagedtablesetting");
		
		if(null != commStyleInfo)
		{
			// Reads the isOpenFile parameter from area 0's save setting; a missing value gives
			// null, and Boolean.valueOf then gives false.
			DescContainer settingDesc = commStyleInfo.getAreaDescContainer(0).getDescContainer(SAVE_SETTING_DESC);
			String valStr = settingDesc.getParasItemValue(PARA_ISOPENFILE);
			this.isOpenFileEnable = Boolean.valueOf(valStr).booleanValue();
		}
		
	}
	
	/**
	 * @param isEnable
	 */
	public void enableOpenFile(boolean isEnable)
	{
		isOpenFileEnable = isEnable;
	}
	

	public boolean isOpenFileEnabled() {
		return isOpenFileEnable;
	}


    public static void cleanupWhileOSGIExit()
    {
        // Drops the shared resource bundles of this class and the scroll pane; later use of res
        // then sees null.
        res            = null;
        PageTableScrollPane.res       = null;
      }

	public void setColumnFilterable(Object identifier, boolean filterable) {
		ColumnInfo columnInfo = this.getColumnInfo(identifier);
		if(null == columnInfo)
		{
			LOGGER.debug("columnInfo is null.");
			return;
		}
		
		columnInfo.setFilterable(filterable);
		this.getTableHeader().repaint();
	}

	public void setMultiValueSelectionEnabled(Object[] identifiers, boolean enabled) {
		ColumnInfo columnInfo = null;
		// Stops at the first identifier with no column info, so later identifiers in the array are
		// left unchanged.
		for(Object identifier: identifiers){
			columnInfo = this.getColumnInfo(identifier);
			if(null == columnInfo)
			{
				LOGGER.debug("columnInfo is null.");
				return;
			}
			
			columnInfo.setMultiValueSelectionEnabled(enabled);
		}
	}
	
	
	protected void constructColInfoDescContainer(DescContainer descContainer,ColumnInformation columnInformation) {
		
		// Adds the sort flag and direction to each column's saved settings after the base class
		// writes its own items.
		super.constructColInfoDescContainer(descContainer, columnInformation);
		boolean columnSorted = columnInformation.isColumnSorted();
		boolean sortDescending = columnInformation.isDescending();
		
		descContainer.setParasItem(COLUMN_SORTED, Boolean.toString(columnSorted), true);
		descContainer.setParasItem(IS_DESCENDING, Boolean.toString(sortDescending), true);
	}
	
	
	protected ColumnInformation constructColumnInformation(Object id, String colName, int sate, int colWidth, int index, DescContainer colDescContainer) {
		  
		// Defaults to unsorted and ascending; a missing item comes back as null, which
		// Boolean.parseBoolean reads as false.
		String sorted ="false";
		String isDescending ="false";
		if(null != colDescContainer){
			sorted = colDescContainer.getParasItemValue(COLUMN_SORTED);
			isDescending = colDescContainer.getParasItemValue(IS_DESCENDING);
		}
		return new ColumnInformation(id,colName,sate,colWidth,index,Boolean.parseBoolean(sorted),Boolean.parseBoolean(isDescending));
	}
	
	void setColumnInformation(){
		
		Hashtable colInfos = getColInfos();
		Collection values = colInfos.values();
		Iterator iterator = values.iterator();
		
		// A hidden sorted column converts to view index -1, and then the saved sort state is left
		// unchanged.
		int sortCol = getSortingColumn();
		sortCol = convertColumnIndexToView(sortCol);
		if(-1 == sortCol){
			return;
		}
		TableColumn column = getColumnModel().getColumn(sortCol);
		Object identifier = column.getIdentifier();

		setColumnInformation(colInfos, iterator, identifier);
	}

	private void setColumnInformation(Hashtable colInfos, Iterator iterator, Object identifier) {
		ColumnInformation sortedColInfo = (ColumnInformation)colInfos.get(identifier);
		
		// Clears the sorted flag on every column, then sets it only on the column found by
		// identifier, so at most one column is saved as sorted.
		boolean check = iterator.hasNext();
		ColumnInformation colInfo = null;
		for(;check;check = iterator.hasNext()){
			
			colInfo = (ColumnInformation)iterator.next();
			colInfo.setColumnSorted(false);
		}
		
		sortedColInfo.setColumnSorted(true);
		// Any status other than ascending, including NONE_SORT, is saved as descending.
		if(sortStatus == ASCENDING_SORT){
			sortedColInfo.setDescending(false);
		}else{
			sortedColInfo.setDescending(true);
		}
	}
	
	protected Hashtable getColInfos(){
		return super.getColInfos();
	}
	
	protected void updateTable(ColumnInformation [] columnsInfo){
		
		super.updateTable(columnsInfo);
		
		Vector keyVector = getKeys();
		Hashtable colInfos = getColInfos();
		ColumnInformation info = null;
		boolean isAsending = true;
		boolean [] visible = new boolean[keyVector.size()];
		PagedTableModel model = (PagedTableModel)getModel();
		// Column names are copied into the model only when the key count matches the model's
		// column count, so index i refers to the same column in both.
		for(int i = 0; i < visible.length; i++){
			info = (ColumnInformation)colInfos.get(keyVector.get(i));
			if(keyVector.size() == model.getColumnCount()){
				ColumnInfo colInfo = (ColumnInfo)model.allColumnInfoList.get(i);
                colInfo.setColumnName(info.getColName());
                model.allColumnInfoList.set(i, colInfo);
			}

            Object iden = info.getIdentifier();
			// Restores the saved sort by converting the column identifier to a model index,
			// setting sortedColumn and sortStatus, and re-sorting the model when it has rows.
			if(null != iden && info.isColumnSorted())
			{
				TableColumn column = getColumn(info.getIdentifier());
				int sortCol = column.getModelIndex();
				// A negative model index ends the whole loop, so names of later columns are not
				// copied.
				if(sortCol < 0){
					LOGGER.trace("Error:InmPagedTable columnSelected column index < 0" + String.valueOf(sortCol));
					return;
				}
				setSortingColumn(sortCol);
				if(info.isDescending()){
					sortStatus = DESCENDING_SORT;
					isAsending = false;
				}else{
					sortStatus = ASCENDING_SORT;
				}
				
			    if (0 != tableModel.getRowCount())
			    {
			      tableModel.sortLog(sortCol, isAsending);
			    }
			    revalidate();
			    getTableHeader().repaint();
			    repaint();
			}
		}
	}
	protected void initTableFindDialog()
	{
	  // Built once and reused; it gets the buffer at creation time, along with the page size it
	  // needs to turn page offsets into row indexes.
	  if(tableFindDialog == null)
	  {
		tableFindDialog = new TableFindDialog(FrameworkUtilities.getMainFrame(),null,true, this);
		Hashtable bufData = tableModel.getBufData();
	    tableFindDialog.setBuffDataAndPageSize(bufData,tableModel.getPageSize());
	  }
	}

    public int scrollToNextPage(int row)
    {
        Rectangle rect = this.getVisibleRect();
        // Scrolls so the given row's top edge, row times row height, is made visible, keeping the
        // current visible width and height; the return value is always 0.
        rect.y = row * this.getRowHeight();
        this.scrollRectToVisible(rect);
        return 0;
    }
    
	public void setSearchInWholeTable(boolean searchInWholeTable)
	{
		this.searchInWholeTable = searchInWholeTable;
	}

	public boolean isSearchInWholeTable()
	{
		return searchInWholeTable;
	}

	public int getStartSearchRow()
	{
		// Searches always start from row 0.
		return 0;
	}
  
}
