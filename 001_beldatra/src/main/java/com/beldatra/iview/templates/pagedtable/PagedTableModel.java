package com.beldatra.iview.templates.pagedtable;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.basictable.DefaultSortElements;
import com.beldatra.iview.templates.basictable.SortElements;
import com.beldatra.iview.templates.basictable.SortPair;
import com.beldatra.iview.templates.basictable.TableActions;
import com.beldatra.iview.templates.basictable.TableActionsImpl;
import com.beldatra.iview.templates.basictable.filter.DefaultFilterElement;
import com.beldatra.iview.templates.basictable.filter.FilterElement;
import com.beldatra.iview.templates.basictable.filter.Filterable;
import com.beldatra.iview.templates.basictable.filter.Operators;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.SyncCommand;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class PagedTableModel implements TableModel, Filterable
{
    /**
     * Default page size.
     */
    public static final int DEFAULT_PAGESIZE = 100;

    /**
     * Default number of columns.
     */
    public static final int DEFAULT_COLUNM_COUNT = 1;
 
    /**
     * Default (or simply invalid) row count.
     */
    public static final int DATA_NOT_AVAILABLE = 0;

    /**
     * Default number of cached pages.
     */
    public static final int MAXIMUM_PAGE_COUNT = 10;

    /**
     * Set the width of the row no. column in PixelS.
     */
    public static final int DEFAULT_COLUMN_WIDTH = 60;
    
    /**
     * default column id for the row no. column.
     */
    public static final int DEFAULT_COLUNM_ID = 999;

    /**
     * Minimum number of cached pages.
     */
    private static final int MINIMUN_PAGE_COUNT = 3;
    
    /**
     * Logger
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(PagedTableModel.class, "IVIEW");

    /**
     * Column infos of all columns
     */
    public ArrayList allColumnInfoList = new ArrayList(20);
    
    /**
     * Tag name
     */
    private static final String ROOT = "columnconfig";
    private static final String RESOURCE = "resourcebundle";
    private static final String RESOURCE_BUNDLE_NAME = "resourcebundlename";
    private static final String ALLCOLUMN = "allcolumn";    
    private static final String COLUMNNAME = "columnname";
    private static final String SQLCOLUMNNAME = "sqlcolumnname";
    private static final String VISIBLE = "visible";
    private static final String SORTABLE = "sortable";
    private static final String WIDTH = "width";

    /**
     * Registered table model listeners
     */
    protected EventListenerList listenerList = new EventListenerList();

    boolean hasInit = false;

    /**
     * The paged table control
     */
    private PagedTable pagedTable = null;
    
    /**
     * The min capacity of the collection
     */
    private final int COLLECTION_SIZE = 16;

    /**
     * Column info file name
     */
    private String columnInfoFile = null;

    /**
     * Request had sent the server
     */
    private boolean requestHasSent = false;

    /**
     * Use to store page data.
     */
    private Hashtable pageIndexTable = new Hashtable(20);

    /**
     * Order of the cached page indexes; pages are removed starting from the first one.
     */
    private LinkedList pageIndexList = new LinkedList();

    /**
     * pageCount is the count pages should be stored.
     */
    private int pageCount = MAXIMUM_PAGE_COUNT;

    /**
     * Number of rows of the table
     */
    private int rowCount = DATA_NOT_AVAILABLE;
    
    /**
     * reference of the commStyleInfo, to reach resource bundle and other shared resources
     */
    private CommStyleInfo commStyleInfo = null;
    
    /**
     * Column info of the row no. column
     */
    private ColumnInfo rownoColoum = new ColumnInfo(DEFAULT_COLUNM_ID,
                                                    "", // Column Name
                                                    "", // Column Name in SQL
                                                    true, // is visible
                                                    false, // is not sortable   
                                                    DEFAULT_COLUMN_WIDTH); // With pixels is 60
    
    /**
     * Flag of whether need to add the row no. column, default is FLASE
     */
    private boolean showRowNo = false;
    
    /**
     * Optional table action specified a filetr and sorting
     */
    private TableActionsImpl actions = new TableActionsImpl();
    
    /**
     * Indicates the PagedTableModel supports multi column sorting.
     */
    private boolean multiColSorting = false;
    
    /**
     * To avoid the loading of column based filter values evertime we open the filter dlg,
     * load them first time and cache here.
     */
    private Map<Integer,List<Object>> colValuesMap = null;
    
    private Map<Integer,List<Object>> addedColValuesMap = null;
     
    /**
     * Constructor 
     * 
     * @param tableColumnInfo - inform table column infomations for showing
     */
    public PagedTableModel(Vector tableColumnInfo)
    {
        /*
         * initialize
         */
        if (tableColumnInfo != null)
        {
            int size = tableColumnInfo.size();
            for (int i = 0; i < size; i++)
            {
                allColumnInfoList.add(tableColumnInfo.get(i));
            }
        }

    }
    
    /**
     * Constructor 
     * 
     * @param tableColumnInfo - inform table column infomations for showing
     */
    public PagedTableModel(Object[] tableColumnInfo)
    {
        /*
         * initialize
         */
        for (int i = 0; i < tableColumnInfo.length; i++)
        {
            allColumnInfoList.add(tableColumnInfo[i]);
        }

    }

    /**
     * Constructor 
     * 
     * @param columnInfoFile - inform table column infomations for showing
     * @throws XMLFileNotValidException - throws if the file is not valid
     */
    public PagedTableModel(String columnInfoFile) throws XMLFileNotValidException
    {
        this.columnInfoFile = columnInfoFile;

        readConfigFile(columnInfoFile);
    }

    /**
     * Constructor 
     *
     * @param commStyleColumnInfo - CommStyleInfo of the column for showing
     * @throws XMLFileNotValidException - throws if the file is not valid
     */
    public PagedTableModel(CommStyleInfo commStyleColumnInfo) throws XMLFileNotValidException
    {
        commStyleInfo = commStyleColumnInfo;
        readConfigFile(commStyleColumnInfo);
    }
        
    /**
     * Sets whether the row no. column is shown.
     * If set the flag as TRUE, this will add an empty column as the first column of the column list.
     */
    public void setShowRowNOColumn(boolean flg)
    {
        showRowNo = flg;
        
        // The row no. column is inserted only once, at position 0; turning the flag off does not
        // remove it, but getValueAt and writeConfigFile then stop shifting indexes.
        if(flg && (-1 == allColumnInfoList.indexOf(rownoColoum)))
        {
            allColumnInfoList.add(0, rownoColoum);
        }
    }
    
    /**
     * @return - whether the row no. column is shown
     */
    public boolean isShowRowNOColumn()
    {
        return showRowNo;
    }

    /**
     * Set the max PageCount which was requested when paging.
     *
     * @param maxPageCount
     *            the max pageCount used to store the paged query results.
     */
    public void setBufPageCount(int maxPageCount)
    {
    	int maxCount = maxPageCount;
        // Values below 3 are raised to 3, because storeRecord may evict the third cached page.
        if (maxCount < MINIMUN_PAGE_COUNT){ maxCount = MINIMUN_PAGE_COUNT; }
        pageCount = maxCount;
    }

    /**
     * @return the max number of cached pages
     */
    public int getBufPageCount()
    {
        return pageCount;
    }

    /**
     * Gets column info according to column index.
     * 
     * @param columnIndex int - number of the column index
     * @return ColumnInfo - column info
     */
    public ColumnInfo getColumnInfo(int columnIndex)
    {
        if (columnIndex > -1 && columnIndex < allColumnInfoList.size())
        {
            return (ColumnInfo) allColumnInfoList.get(columnIndex);
        }
        else
        {
            return null;
        }
    }

    /**
     * Gets the column showing status.
     *
     * @return boolean[] - colunm showing status
     */
    public boolean[] getColunmShowing()
    {
        boolean[] columnShowing = null;

        // After setup the table's own showing state is used; before that, visibility comes from
        // the column config.
        if (hasInit && pagedTable != null)
        {
            columnShowing = pagedTable.getShowingColumn();
        }
        else
        {
            // initialize
            columnShowing = new boolean[allColumnInfoList.size()];
            int allListSize = allColumnInfoList.size();
            for (int i = 0; i < allListSize; i++)
            {
                columnShowing[i] = ((ColumnInfo) allColumnInfoList.get(i)).getVisible();
            }
        }

        return columnShowing;

    }

    /**
     * Sorts the logs in server according to certain column.
     *
     * @param columnIndex int - number of the column index
     * @param ascending boolean - whether should sort in ascending order
     */
    protected void sortLog(int columnIndex, boolean ascending)
    {
    	initializeData(columnIndex, ascending, true);
    }
    
    /**
     * Initialize model data, resulting a refresh of the table.
     */
    private void initializeData(int columnIndex, boolean ascending, boolean configureSort)
    {
        final int temp = columnIndex;
        try
        {
            SyncCommand sc = new SyncCommand()
            {
                @Override
                public Object call() throws Exception 
                {

                    Vector data = null;
                    requestHasSent = false;

                    // A sort reload looks up the SQL column name by index and records it as the
                    // sort; a filter reload passes -1 and takes the path that keeps the current
                    // sort.
                    if (configureSort)
                    {
                    	String sqlColumnName = ((ColumnInfo)allColumnInfoList.get(temp)).getSqlColumnName();
                        rowCount = initDataBuff(sqlColumnName, ascending);
                    }
                    else
                    {
                    	rowCount = initDataBuff();
                    }
                    
                    // The first page is fetched before the cache is cleared and then stored as
                    // page 0; its size is clipped to the row count, so it is 0 when the result is
                    // empty and storeRecord then stores nothing.
                    data = getPageData( 0
                                      , (getPageSize() > getRowCount() ? getRowCount() : getPageSize()));
                    pageIndexTable.clear();
                    pageIndexList.clear();
                    storeRecord(0, data);
                    // Lazy page fetching in getValueAt stays disabled until this point.
                    requestHasSent = true;
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run() 
                        {
                            fireTableChanged();
                        }
                    });    
                    return null;
                }
            };

            sc.startCall();

            // Exceptions from the command are rethrown here and only logged, so a failed reload
            // leaves the model's fields in whatever state the call reached.
            if (sc.getException() != null)
            {
                throw sc.getException();
            }

        }
        catch (Exception e)
        {
            try
            {
                throw new ImapClientException(e);
            }
            catch (ImapClientException ex)
            {
                LOGGER.error(ex.getMessage(), ex);
            }
        }
    }
    
    /**
     * Reloads the model data with the given sorting.
     * 
     * @param sqlColumn
     * @param ascending
     */
    public void initModel(String sqlColumn, boolean ascending)
    {
	   	// Unlike initializeData, this runs on the caller's thread and clears the cache first;
	   	// clearPageTable also schedules its own table-changed event.
	   	clearPageTable();
	    rowCount = initDataBuff(sqlColumn, ascending);
        Vector data = getPageData(0,(getPageSize() > getRowCount() ? getRowCount() : getPageSize()));
        storeRecord(0, data);
        requestHasSent = true;
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run() 
            {
                // The event is posted twice through invokeLater, so it runs after any events
                // already queued, including the one from clearPageTable.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run() 
                    {
                        fireTableChanged();
                    }
                });
            }
        });    
    }

    /**
     * Writes column info to config file.
     *
     * @return boolean - whether it wrote to the config file successfully
     */
    public boolean writeConfigFile()
    {

        if(commStyleInfo == null)
        {
            return false;
        }

        AreaDescContainer rootArea = commStyleInfo.getAreaDescContainer(ROOT);

        if (null == rootArea)
        {
            LOGGER.trace("Error:InmPagedTable getColumnInfo " + this.columnInfoFile
                         + " is inValid,did not contain ColumnConfig area");
            return false;
        }

        DescContainer allColumnIdDesc = rootArea.getDescContainer(ALLCOLUMN);

        if (null == allColumnIdDesc)
        {
            LOGGER.trace("Error:InmPagedTable getColumnInfo " + this.columnInfoFile
                         + " is inValid,did not contain ColumnConfig area");
            return false;
        }

        int columnDescCount = allColumnIdDesc.getSubDescCount();

        // Get the setting from Table.
        for (int index = 0; index < columnDescCount; index++)
        {
            DescContainer columnDesc = allColumnIdDesc.getDescContainer(index);

            if (null != columnDesc)
            {
                boolean visible = false;
                
                /*
                 * When showROwNo is TRUE, 
                 * the order of column info in the allColumnInfoList are not accord to the fact showing,
                 * so there is a column index switch here whose original column index is from 0 to n.
                 */
                if(showRowNo)
                {
                    visible = ((ColumnInfo)allColumnInfoList.get(index + 1)).getVisible();
                }
                else
                {
                    visible = ((ColumnInfo)allColumnInfoList.get(index)).getVisible();
                }

                // set current status
                columnDesc.setParasItem(VISIBLE, visible ? "true" : "false");
            }
        }

        // write the settings back to the user file
        CommStyleManager.getInstance().writeToUser(commStyleInfo);

        return true;
    }

    /**
     * Reads the ColumnInfoFile.
     *
     * @param columnInfoFile
     *            the ColumnInfoFile to read.
     * @exception XMLFileNotValidException
     *            if the XML file is invalid.
     */
    private void readConfigFile(String columnInfoFile) throws XMLFileNotValidException
    {
        CommStyleManager commStyleManager = CommStyleManager.getInstance();

        commStyleInfo = commStyleManager.getCommonStyleFile(columnInfoFile);

        readConfigFile(commStyleInfo);
    }

    /**
     * Reads the ColumnInfoFile.
     *
     * @param commStyleColumnInfo
     *            the commStyleInfo of the ColumnInfoFile to read
     * @exception XMLFileNotValidException
     *            if the XML file is invalid.
     */
    private void readConfigFile(CommStyleInfo commStyleColumnInfo) throws XMLFileNotValidException
    {
        // A null or invalid config fails construction, and a null one reports an empty file name.
        if (commStyleColumnInfo == null || !commStyleColumnInfo.isValid())
        {
            String fileName = commStyleColumnInfo == null ? "" : commStyleColumnInfo.getFileName();
            final String message = "Error:PagedTableModel getColumnInfo " + fileName + " is inValid";
            throw new XMLFileNotValidException(message);
        }

        AreaDescContainer rootArea = commStyleColumnInfo.getAreaDescContainer(ROOT);

        if (null == rootArea)
        {
            final String message = "Error:PagedTableModel getColumnInfo "
                                   + commStyleColumnInfo.getFileName()
                                   + " is inValid,did not contain ColumnConfig area";
            throw new XMLFileNotValidException(message);
        }

        // Get the resource bunles;
        ResourceBundle customRes = null;
        // The resource bundle is optional; if it cannot be loaded, column names come straight from
        // the config.
        DescContainer resourceBundleDesc = rootArea.getDescContainer(RESOURCE);
        if (null != resourceBundleDesc)
        {
            try
            {
                try
                {
                    customRes = ResourceMng.getInstance().getResourceBundleFromPropertyFile(resourceBundleDesc.getParasItemValue(RESOURCE_BUNDLE_NAME));
                }
                catch (Exception excpetion)                    
                {
                    throw new ImapClientException(excpetion.getMessage());
                }
            }
            catch (ImapClientException exception)
            {
                customRes = null;
            }
        }
        
        DescContainer allColumnIdDesc = rootArea.getDescContainer(ALLCOLUMN);

        if (null == allColumnIdDesc)
        {
            final String message = "Error:PagedTableModel getColumnInfo "
                                   + commStyleColumnInfo.getFileName()
                                   + " is inValid,did not contain AllColumnID area";
            throw new XMLFileNotValidException(message);
        }

        int columnDescCount = allColumnIdDesc.getSubDescCount();

        /*
         * Read the column info
         */
        int columnID = 0;
        String sqlColumnName = null;
        int columnWidth = 0;
        boolean columnVisible = false;
        boolean columnSortable = false;
        ColumnInfo columnInfo = null;
        String strColumnId = null;
        String strColumnNameId = null;
        String strSqlColumnNameId = null;
        String strColumnVisible = null;
        String strColumnSortable = null;
        String strColumnWidth = null;
        String strColumnName = null;

        for (int index = 0; index < columnDescCount; index++)
        {
            DescContainer columnDesc = allColumnIdDesc.getDescContainer(index);

            if (null != columnDesc)
            {
                strColumnId = columnDesc.getDescName();
                strColumnNameId = columnDesc.getParasItemValue(COLUMNNAME);
                strSqlColumnNameId = columnDesc.getParasItemValue(SQLCOLUMNNAME);
                strColumnVisible = columnDesc.getParasItemValue(VISIBLE);
                strColumnSortable = columnDesc.getParasItemValue(SORTABLE);
                strColumnWidth = columnDesc.getParasItemValue(WIDTH);
                strColumnName = null;
                
                if(customRes != null)
                {
                    try
                    {
                        try
                        {
                            // A missing key falls back to the raw columnname value below.
                            strColumnName = customRes.getString(strColumnNameId);
                        } 
                        catch (Exception e) 
                        {
                            throw new ImapClientException(e);
                        }
                    }
                    catch (ImapClientException exception)
                    {
                        strColumnName = null;
                    }
                }
                
                if(strColumnName == null)
                {
                    strColumnName = strColumnNameId;
                }

                try
                {
                    // The column id is the descriptor name and must parse as an int; it and a
                    // non-numeric width, like any error here, turn into XMLFileNotValidException.
                    columnID = Integer.valueOf(strColumnId).intValue();
                    sqlColumnName = strSqlColumnNameId;
                    columnWidth = Integer.valueOf(strColumnWidth).intValue();
                    // Any value ending in "true", in any case, counts as true; everything else,
                    // including "yes", counts as false.
                    columnVisible = CommonUtil.convertStrToLowerCase(strColumnVisible).endsWith("true") ? true
                                                                                                           : false;
                    columnSortable = CommonUtil.convertStrToLowerCase(strColumnSortable).endsWith("true") ? true
                                                                                                             : false;
                    columnInfo = new ColumnInfo(columnID, strColumnName, sqlColumnName, columnVisible, columnSortable, columnWidth);
                    allColumnInfoList.add(columnInfo);
                }
                catch (Exception e)
                {
                    throw new XMLFileNotValidException(e.getMessage());
                }
            }
        }
    }

    /**
     *
     * @param rowIndex
     * @param size
     * @return
     */
    protected Vector getPageData(int rowIndex, int size)
    {
        return new Vector(2);
    }

    /**
     *
     * @param rowIndex
     * @param size
     * @return
     */
    protected Vector getSaveAndPrintPageData(int rowIndex, int size)
    {
        return new Vector(2);
    }

    /**
     * Initialize data with sorting and filter if any
     */
    protected int initDataBuff(String sqlColumn, boolean ascending)
    {
    	addSortingConfiguration(sqlColumn, ascending);
    	return initDataBuff();
    }

    private int initDataBuff()
    {
        // The current filter is replaced by its clone before it is passed to
        // initDataBuff(TableActions), so the element handed on is not the same instance the caller
        // set.
        DefaultFilterElement fe = (DefaultFilterElement) actions.getActionElement(FilterElement.class);
        if (null != fe)
        {
            DefaultFilterElement cloned_fe = (DefaultFilterElement) fe.clone();
            actions.putActionElement(FilterElement.class, cloned_fe);
        }

        return initDataBuff(actions);
    }

    /**
     * Function which need implementation in derived class
     *
     * @param tableActions
     * @return
     */
    protected int initDataBuff(TableActions tableActions)
    {
        return 0;
    }

    /**
     * Add sort element to actions
     *
     * @param sqlColumn
     * @param ascending
     */
    private void addSortingConfiguration(String sqlColumn, boolean ascending)
    {
        // Null or empty column names leave the sort configuration unchanged.
        if(null == sqlColumn || 0 == sqlColumn.length()) return;

        SortElements se = actions.getActionElement(SortElements.class);

        if(null == se)
        {
            se = new DefaultSortElements();
            actions.putActionElement(SortElements.class, se);
        }
        else if(!multiColSorting)
        {
            ((DefaultSortElements)se).clear();
        }
        ((DefaultSortElements)se).add(new SortPair( getIndexOfSQLCol(sqlColumn), ascending));
    }

    /**
     *
     * @param sqlColumn
     * @return
     */
    private int getIndexOfSQLCol(String sqlColumn)
    {
        String colName = null;
        int size = allColumnInfoList.size();

        for(int i=0; i<size; i++)
        {
        	colName = ((ColumnInfo)allColumnInfoList.get(i)).getSqlColumnName();
            // Calls equals on the stored name, so a column configured without an SQL column name
            // will throw here.
            if(colName.equals(sqlColumn))
            {
                return i;
            }
        }

        return -1;
    }

    // implements Filterable
    @Override
    public final void setFilter(FilterElement newElem)
    {
        FilterElement oldElem = actions.getActionElement(FilterElement.class);

        if (null == oldElem && null == newElem)
        {
            return;
        }

        if (null == newElem)
        {
            actions.remove(FilterElement.class);
        }
        else
        {
            actions.putActionElement(FilterElement.class, newElem);
        }

        // Storing the new element comes first; a reload runs only when the filter really changed,
        // and always when a filter is set for the first time.
        if (null != oldElem)
        {
            if(CommonUtil.isEquals(oldElem, newElem)) { return; }
        }

        initializeData(-1 , false, false);
    }

    @Override
    public final FilterElement getFilter()
    {
    	DefaultFilterElement dfe = (DefaultFilterElement) actions.getActionElement(FilterElement.class);

    	// A clone is returned, so changes by the caller do not affect the active filter until
    	// setFilter is called.
    	return dfe != null ? (FilterElement) dfe.clone() : null;
    }

    @Override
    public final boolean isColumnFilterable(int colIndex)
    {
        if(colIndex >= 0 && colIndex < allColumnInfoList.size())
        {
            ColumnInfo colInfo = (ColumnInfo) allColumnInfoList.get(colIndex);
            return colInfo.isFilterable();
        }
        else
        {
            LOGGER.debug("Column index = " + colIndex + " is not valid. Column list size = " + allColumnInfoList.size());
            return false;
        }
    }

    @Override
    public final boolean isMultiValueSelectionEnabled(int colIndex)
    {
        ColumnInfo colInfo = (ColumnInfo) allColumnInfoList.get(colIndex);
        return colInfo.isMultiValueSelectionEnabled();
    }

    @Override
    public final boolean isColumnFiltered(int columnIndex)
    {
        FilterElement fe = actions.getActionElement(FilterElement.class);
        if(null == fe) return false;

        return((DefaultFilterElement) fe).isColumnExist(columnIndex);
    }
    
	@Override
	public final List<Object> getAddedColumnValueList(int columnIndex) 
	{
	    // The list is created on first request and the same instance is returned afterwards, so
	    // callers add to it in place.
	    if ( null == addedColValuesMap )
	    {
	        addedColValuesMap = new HashMap<Integer,List<Object>>(COLLECTION_SIZE);    	 	
	    }
	    if ( !addedColValuesMap.containsKey(columnIndex)) 
	    {
	        addedColValuesMap.put(columnIndex, new ArrayList<Object>(COLLECTION_SIZE));
	    }
		
		return addedColValuesMap.get(columnIndex);
	}
    
    @Override
    public final List<Object> getFilterColumnValues(int col) {
        List<Object> values = new ArrayList<Object>(COLLECTION_SIZE);

        if (null == colValuesMap)
        {
            colValuesMap = new HashMap<Integer,List<Object>>(COLLECTION_SIZE);
        }
        // Values are cached per column until the next table-changed event clears colValuesMap.
        if (colValuesMap.containsKey(col))
        {
             return colValuesMap.get(col);
        }

        final int temp = col;
        SyncCommand sc = new SyncCommand() {
	        	@Override
	            public Object call()
	            {
                    String sqlColumnName = ((ColumnInfo)allColumnInfoList.get(temp)).getSqlColumnName();
	                List<Object> filterVals = getFilterColValues(sqlColumnName);
	
	                if(null != filterVals) 
	                {
	                    // LinkedHashSet removes duplicate values and keeps the order the server
	                    // returned.
	                    LinkedHashSet<Object> set = new LinkedHashSet<Object>(filterVals);
	                    values.addAll(set);
	                }
	                colValuesMap.put(temp, values);
	                return null;
	            }
	        };
        
        sc.startCall();

        return values;
    }
    
	@Override
	public List<Operators.Operator> getFilterOperatorList(int columnIndex) {
		return Arrays.asList(Operators.Operator.values());
	}

    
    /**
     *
     * @param sqlColumnName
     * @return
     */
    protected List<Object> getFilterColValues(String sqlColumnName)
    {
        return new ArrayList<Object>(2);
    }

    /**
     * @return the cached page data
     */
    protected Hashtable getBufData()
    {
        return pageIndexTable;
    }
    
    /**
     * Clears the cached pages and the row count.
     */
    public void clearPageTable()
    {
        rowCount = 0;
        requestHasSent = false;
        pageIndexTable.clear();
        pageIndexList.clear();
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run() 
            {
                fireTableChanged();
            }
        });
    }
    
    /**
     * Stores the pagedTable, lots of method should do rely on the "pagedTable".
     * 
     * @param pagedTable
     *            the model's parent(table). Must be a<code>PagedTable</code>.
     */
    public void setPagedTable(PagedTable pagedTable)
    {
        this.pagedTable = pagedTable;
    }

    /**
     *
     * @return
     */
    protected int getPageSize()
    {
        return PagedTableModel.DEFAULT_PAGESIZE;
    }

    /**
     * Gets the number of pages.
     *
     * @return
     */
    protected int getMaxPage()
    {
        // Always one more than the full pages: 250 rows with page size 100 give 3, and 200 rows
        // also give 3.
        return getRowCount() / getPageSize() + 1;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    @Override
    public void setValueAt(Object obj, int rowIndex, int colunmIndex)
    {

    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int rowIndex, int colunmIndex)
    {
        return false;
    }

    private boolean flg = false;
    
    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int colunmIndex)
    {
        if(showRowNo && colunmIndex == 0)
        {
            // The row no. column shows the zero-based row index as text.
            return Integer.toString(rowIndex);
        }

        int pageIndex = rowIndex / getPageSize();
        Vector recordsPage = (Vector)pageIndexTable.get(pageIndex);
        // flg stops a nested getValueAt, reached while a fetch is running, from starting a second
        // fetch; requestHasSent stays false until the first page has been loaded, so no lazy fetch
        // runs before initialization finishes.
        if((recordsPage == null || recordsPage.size() == 0) && !flg  && requestHasSent)
        {
            flg = true;

            // get 2 pages of data
            Vector data = null;
            int lowrow = 0;
            int size = 0;
            // When neither this page nor the next is cached, two pages are fetched in one request
            // and split by storeRecPageIndex; otherwise only the missing page is fetched. For row
            // 250 with page size 100, lowrow is 200 and size 200, clipped to rowCount - 200 near
            // the end.
            if(!pageIndexTable.containsKey(pageIndex) && !pageIndexTable.containsKey(pageIndex+1))
            {
                lowrow = pageIndex * getPageSize();
                size = getPageSize() * 2;
                if(lowrow + size > getRowCount())  // check for the last page
                {
                    size = getRowCount() - lowrow;
                }
                data = getPageData(lowrow, size);
                storeRecPageIndex(pageIndex, data);
            }
            else
            {
                lowrow = pageIndex * getPageSize();
                size = getPageSize();
                //Check for the last page
                if(lowrow + size > getRowCount())
                {
	                size = getRowCount() - lowrow;
                }
                data = getPageData(lowrow, size);
                storeRecord(pageIndex, data);
            }
            recordsPage = (Vector)pageIndexTable.get(pageIndex);
            flg = false;
        }

        // Offset of the row inside its page; row 250 with page size 100 is index 50 of page 2.
        int index = rowIndex - pageIndex * getPageSize();
        int valuecolumnIndex = colunmIndex;

        // With the row no. column shown, data column 0 sits at table column 1, so the index into
        // the row vector is shifted down by one.
        if(showRowNo)
        {
            valuecolumnIndex--;
        }

        if(recordsPage != null && recordsPage.size() > index)
        {
            return ((Vector) recordsPage.elementAt(index)).elementAt(valuecolumnIndex);
        }
        else
        {
            // Rows that are not cached, or that lie past the end of a short page, show as an empty
            // string instead of failing.
            return "";
        }
    }

    /**
     * Store this getPageData() into the pageIndexTable.
     * @param datas
     */
    private void storeRecPageIndex(int currPageIndex, Vector datas)
    {
        if(datas == null || datas.size() == 0){ return; }
        int currentPageIndex = currPageIndex;
        int index = 0;
        int totalLength = getPageSize();
        int count = datas.size() / getPageSize();
        int startIndex = 0;

        // 1 record
        if(1 == datas.size())
        {
            for(int bothPageCount = 0 ; bothPageCount < 2 ; bothPageCount++)
            {
                storeRecord(currentPageIndex + bothPageCount, datas);
            }
            return;
        }

        // totalLength is smaller than page size
        if(datas.size() < getPageSize())
        {
            storeRecord(currentPageIndex, datas);
            return;
        }

        // For the first page and later pages
        for(; index < count; index++)
        {
            Vector subVec = new Vector(50);
            for(; startIndex < totalLength; startIndex++)
            {
                subVec.add(datas.get(startIndex));
            }
            storeRecord(currentPageIndex, subVec);
            totalLength += getPageSize();
            currentPageIndex++;
        }

        // Any remainder after the full pages goes into one more, partial page.
        if(datas.size() > startIndex)
        {
            int length = datas.size();
            // For the last page
            Vector subVec = new Vector(50);
            for(; startIndex < length; startIndex++)
            {
                subVec.add(datas.get(startIndex));
            }
            storeRecord(currentPageIndex, subVec);
        }
    }

    /**
     * Store this getPageData() into the pageIndexTable.
     *
     * @param pageIndex
     * @param datas
     *            store this value into the table.
     */
    private void storeRecord(final int pageIndex, Vector datas)
    {
        // Empty or null results are not cached, so a later getValueAt on that page will try to
        // fetch it again.
        if(datas == null || datas.size() == 0)
        {
            return;
        }

        // Eviction keeps at most pageCount pages, normally the oldest first; if the oldest page
        // holds the table's current row, the third-oldest entry is evicted instead, so the visible
        // page stays cached. This relies on pageCount being at least 3, which setBufPageCount
        // enforces.
        if(pageIndexList.size() >= pageCount)
        {
            // if the first page is shown, then remove pageIndexList's 3rd page from the pageIndexTable
            int page = (Integer) pageIndexList.getFirst();
            if(!pageIsShowing(page))
            {
                pageIndexTable.remove(pageIndexList.removeFirst());
            }
            else
            {
                pageIndexTable.remove(pageIndexList.remove(2));
            }
        }

        Integer pageIndexObj = Integer.valueOf(pageIndex);
        pageIndexList.addLast(pageIndexObj);
        pageIndexTable.put(pageIndexObj, datas);

        // Every stored page sends a table-changed event on the Swing event thread, since
        // storeRecord may run off that thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // fire table event
                fireTableChanged();
            }
        });

    }

    /**
     *
     * @param pageIndex
     * @return
     */
    private boolean pageIsShowing(int pageIndex)
    {
        // A page spans rows startRow..endRow inclusive of endRow, so the first row of the next
        // page also counts as showing; with page size 100, page 2 covers rows 200 to 300.
        int startRow = pageIndex * getPageSize();
        int endRow = startRow + getPageSize();
        // Requires setPagedTable to have been called before the cache fills; storeRecord reaches
        // here once pageIndexList holds pageCount entries.
        int currentRow = pagedTable.getCurrentRow();

        if((startRow <= currentRow) && (endRow >= currentRow))
        {
            return true;
        }
        else
	{
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount()
    {
        return allColumnInfoList.size();
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount()
    {
        return rowCount;
    }

    /**
     * Gets the row by index.
     *
     * @param rowIndex
     *            the index of this row
     * @return this row's data stored in a Vector.
     */
    public Vector getRowdata(int rowIndex)
    {
        int pageIndex = rowIndex / getPageSize();
        Vector recordsPage = (Vector) pageIndexTable.get(pageIndex);

        // Returns null when the page is not cached; this method never fetches.
        if((recordsPage == null) || (recordsPage.size() == 0))
        {
            return null;
        }
        else
        {
            int index = rowIndex - pageIndex * getPageSize();
            return (Vector) recordsPage.elementAt(index);
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    @Override
    public Class getColumnClass(int colunmIndex)
    {
        return String.class;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#addTableModelListener(javax.swing.event.TableModelListener)
     */
    @Override
    public void addTableModelListener(TableModelListener tableModelListener)
    {
        listenerList.add(TableModelListener.class, tableModelListener);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#removeTableModelListener(javax.swing.event.TableModelListener)
     */
    @Override
    public void removeTableModelListener(TableModelListener tableModelListener)
    {
        listenerList.remove(TableModelListener.class, tableModelListener);
    }

    /**
     * Notifies the listeners that all rows have changed.
     */
    public void fireTableChanged()
    {
        // With 0 rows the last row is -1.
        TableModelEvent tableEvent = new TableModelEvent(this, 0, getRowCount() - 1, TableModelEvent.ALL_COLUMNS);
        fireTableChanged(tableEvent);
    }

    /**
     *
     * @param tableModelEvent
     */
    public void fireTableChanged(TableModelEvent tableModelEvent)
    {
    	//clear the column values HashMap so that it can be refreshed.
    	if ( null != colValuesMap )
    	{
    		colValuesMap.clear();
    	}
        // Guaranteed to return a non-null array
        Object[] listenersList = listenerList.getListenerList();

        // Process the listeners last to first, notifying those
        // that are interested in this event 
        for (int i = listenersList.length - 2; i >= 0; i -= 2)
        {
            if (listenersList[i] == TableModelListener.class)
            {
                ((TableModelListener) listenersList[i + 1]).tableChanged(tableModelEvent);
            }
        }

    }

    /**
     * Get the column name.
     *
     * @param columnIndex
     *            the column index
     * @return the name of the column info at columnIndex.
     */
    @Override
    public String getColumnName(int columnIndex)
    {

        ColumnInfo columnInfo = (ColumnInfo) allColumnInfoList.get(columnIndex);

        if(columnInfo != null)
        {
            return columnInfo.getColumnName();
        }
        else
        {
            return "";
        }
    }
}
