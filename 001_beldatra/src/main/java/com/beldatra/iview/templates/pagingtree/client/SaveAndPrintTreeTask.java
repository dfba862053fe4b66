package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.SaveAndPrintParameters;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.templates.progressdialog.IStop;
import com.beldatra.iview.templates.progressdialog.ProgressDialogTemplate;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ProgressHandler;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * This Class defined to support Print/Save to File Task for Paging Tree.
 */
public class SaveAndPrintTreeTask implements Runnable 
{
    public static final int OPERATION_SAVE = 2;
	
    public static final int OPERATION_PRINT = 1;
		
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SaveAndPrintTreeTask.class, "IVIEW");

	/**
	 * Default maximum number of records written to a file.
	 */
	private static final int MAX_REC_COUNT_PERFILE = 65536;
	
	/**
	 * Loaded once per class; supplies the "Printing" and "Saving" dialog titles.
	 */
	private static ResourceBundle res=ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/PagingTree/Res");
	
	/**
	 * Table printable handed out to callers; its property change listeners are
	 * copied to the table printable created for saving.
	 */
	protected TablePrintable emptytablePrintabel = null;
	
	private final Component parent;

	private final String title;

	private ProgressDialogTemplate blockDialog = null;
    
	/**
	 * Contains the current Column names. 
	 */
    private String[] tableHeaders = null;
    
	/**
	 * Start Row of the range, which to be saved or printed
	 */
	private int startRow;
	
	/**
	 * End Row of the range, which to be saved or printed
	 */
	private int endRow;
	
	/**
	 * Stores the file Name
	 */
	private final String fileName;
	
	/**
	 * Stores the file type
	 */
	private final String fileType;
	
	/**
	 * User name of the user
	 */
	private final String userName;
	
	/**
	 * summary title
	 */
	private final String summary;
	
	 /** maximum number of records written to a file. */
    private int maxRecordsCountPerFile = MAX_REC_COUNT_PERFILE;
    
    /**
     * Print or save operation (OPERATION_PRINT or OPERATION_SAVE).
     */
    private final int printOrSave;
  
    private boolean isTaskCancelled=false;
    private Object LOCK =new Object(); 
    
    /**
     * Table printable instance to generate the table to print out.
     */
    private TablePrintable tablePrintable;

	private volatile boolean isSuccess = true;
	
	private SaveAndPrintParameters saveAndPrintParameters = null;
	
	/**
	 * Paging tree object for which the operations can be performed
	 */
	private final PagingTree pagingtree;
	
    /**
     * Indicates the task is alive.
     */
    private boolean isOn = false;
        
	/**
	 * Node list of previous browsing nodes.
	 */
	private List<TreeViewNode> previousNodes = null;
	
	private ProgressHandler handler = ProgressHandler.getInstance();  //the handler for the IprogressPanel component
	private JProgressBar progressBar = null; 
	
	/**
	 * Object to handle the selected columns and add customized data to provided
	 * data before save or print.
	 */
	private IPrintSaveData printSaveData = null;
	
	/**
     * the constructor for the class.
     * @param parent parent component of the progress dialog
     * @param title title of the table print
     * @param startRow start row of the range
     * @param endRow end row of the range
     * @param fileName - fileName path where the table content to be saved.
     * @param fileType - fileformat CSV/HTML/RTF
     * @param userName user name
     * @param tree the paging tree to print or save
     * @param summary summary title
     * @param saveOrPrint OPERATION_SAVE or OPERATION_PRINT
    */
	public SaveAndPrintTreeTask(Component parent,String title,int startRow,int endRow, String fileName,String fileType,String userName,PagingTree tree, String summary,int saveOrPrint) 
	{
		super();
		this.parent = parent;
		this.title = title;
		this.startRow = startRow;
		this.endRow = endRow;
		this.fileName = fileName;
		this.fileType = fileType;
		this.userName = userName==null ? "":userName;
		this.pagingtree = tree;
		this.printOrSave=saveOrPrint;
		this.summary = summary;
	}

	/**
     * Start the print or saving to file operation
     * @return true when started
     */
	public boolean startTask() 
	{
		// Only save is refused when the progress limit is reached; print still proceeds.
		if(ProgressHandler.getInstance().isReachLimit()&&printOrSave==OPERATION_SAVE)
		{
			ProgressHandler.showProgressLimitDialog();
		    return false;
		}
		// A task already running counts as started; no second thread is launched.
		if(isOn ) 
		{
		    return true;
		}
		int[] columns = getColumns();
		int columnCount = columns.length;

		String[] headers = new String[columnCount];
		for(int i = 0; i < columnCount; i ++)
		{
			headers[i]=(String)pagingtree.getColumn(columns[i]).getHeaderValue();
		}
		
		tableHeaders = headers;
		
		// startOperation sets isOn from the print or save call, so it must run before the check
		// below.
		int totalRowCount = startOperation(columnCount);
		
		if (false != isOn && totalRowCount > 0) 
		{

			String dlgTitle = (printOrSave == OPERATION_PRINT) ? res.getString("Printing") : res.getString("Saving");

			blockDialog = createBlockDialog(parent,dlgTitle);
			
			// createBlockDialog may cancel the task and clear tablePrintable when the progress bar
			// cannot be added.
			if (null == tablePrintable) {
				LOGGER.debug("saving task stopped as progressBAr can not  be added.");
			    return false;
			}

			//The data is loaded and written out in a separate thread.
			Thread printTaskThread = new Thread(this,"PagingTree Print Thread");
			CommonUtil.startThread(printTaskThread);
			// In save mode createBlockDialog always returns null, so the progress panel is used
			// instead of a dialog.
			if(null == blockDialog && printOrSave == OPERATION_SAVE) {
			    // In save mode the progress panel is shown instead of a dialog
			    handler.showProgress();
			    return isSuccess;
			}
			ScreenToolKit.centerLocateToScreen(blockDialog);
			if(null != blockDialog){
			    blockDialog.setVisible(true);
			}
			return isSuccess;		
		}
		return false;
	}
	/**
     * prepares for operation.
     * @param columnCount size of the columns
     * @return total row count selected
     */
	private int startOperation(int columnCount)
	{
		Collection nullCollection = new Vector(2);

		// endRow is exclusive: rows 10 to 30 give 20 rows.
		int totalRowCount = endRow - startRow;

		SaveAndPrintParameters saveParameters = getSaveAndPrintParameters();
		
		if ( printOrSave == OPERATION_PRINT) {			
			// The printable starts with an empty collection; the rows are appended page by page
			// later from run.
			tablePrintable = saveParameters.createTablePrintable(tableHeaders, nullCollection, totalRowCount, false);
			if(columnCount == 1){
			    tablePrintable.setNormalSave(true);
			}
			if( saveParameters.getPrintRequestAttributeSet() !=null){
			    // support silent print
			    isOn = PrintSupportor.print(FrameworkUtilities.getMainFrame(), tablePrintable, tablePrintable.getPageCount(),
			            saveParameters.getPrintRequestAttributeSet());
			}else{
			    isOn = PrintSupportor.print(FrameworkUtilities.getMainFrame(), tablePrintable, tablePrintable.getPageCount());
			}
		}
		else {
			
			tablePrintable = saveParameters.createTablePrintable(tableHeaders, nullCollection, totalRowCount, true);
			// Listeners registered on the printable handed out earlier by getTablePrintable are
			// moved to the real one so they see the save.
			if(emptytablePrintabel != null){
				PropertyChangeListener[] propertyChangeListeners = emptytablePrintabel.getPropertyChangeListeners();
				if(null!=propertyChangeListeners){
					for(int i=0;i<propertyChangeListeners.length;i++){
						tablePrintable.addPropertyChangeListener(propertyChangeListeners[i]);
					}
				}
			}
			
			if(columnCount == 1){
			    tablePrintable.setNormalSave(true);
			}

			int htmlPerColWidth = saveParameters.getHtmlPerColWidth();
			
			tablePrintable.setHtmlPerColWidth(htmlPerColWidth);
			tablePrintable.setMaxRecordsCountPerFile(maxRecordsCountPerFile);
			
			// With no file type, isOn stays false and startTask returns false without starting a
			// thread.
			if(null != fileType && 0 != fileType.length()) {
			    String userEncoding = saveParameters.getUserEncoding();
				isOn = PrintSupportor.saveToFileNoCheck(FrameworkUtilities.getMainFrame(), fileName, tablePrintable, fileType, userEncoding);
			}
		} 
		
		return totalRowCount;
	}
	
	void setTablePrintable(TablePrintable printable){
		this.emptytablePrintabel = printable;
	}
	
	public SaveAndPrintParameters getSaveAndPrintParameters(){
		if(null == saveAndPrintParameters) {
			// Without explicitly set parameters a new object is built on every call, so changes
			// made to it are not kept.
			return new SaveAndPrintParameters(pagingtree,parent,startRow,endRow,title,userName,summary,"",false);
		}else{
			return saveAndPrintParameters;
		}
	}
	
	/**
	 * Returns the table printable instance opened, or an empty one when
	 * no task is running.
	 * 
	 * @return instance of Table Printable Object
	 **/

	public TablePrintable getTablePrintable() {
		// Before the task starts this returns a placeholder whose listeners are later copied in
		// startOperation.
		emptytablePrintabel = tablePrintable;
		if(emptytablePrintabel == null) {
			emptytablePrintabel = new TablePrintable(new String[0],new Vector());
		}
		return emptytablePrintabel;
	}

	private ProgressDialogTemplate createBlockDialog(final Component parentComponent,String dlgTitle) 
	{		
	    //Get a valid parent when the given component has no window
	    Window window = SwingUtilities.windowForComponent(parentComponent);
	    // windowForComponent returns the ancestor window, so a component that is itself a window
	    // needs this fallback.
	    if((null == window) && (parentComponent instanceof Window)) {
	        window = (Window) parentComponent;
	    }

		
	    IStop cancelListener = new IStop()
		{
			public void stop() 
			{
				isSuccess = false;
				if (tablePrintable != null)
				{
					tablePrintable.setDeleteFileFlag(true);
					tablePrintable.setSaveCanceled(true);
				}
				stopTask();
			}
			
		};

	    // In save mode, we show ProgressPanel, Otherwise show ProgressDialogTemplate
		if (printOrSave == OPERATION_SAVE) {			
			// progress control for self
		    handler.setProcess(window);
	     	progressBar  = new JProgressBar();
	     	
	     	// When the progress panel refuses the bar, the task is cancelled at once and
	     	// tablePrintable becomes null.
	     	boolean isAdded = handler.addProgress(progressBar, cancelListener);
		    if(false == isAdded)
		    {
		    	cancelListener.stop();
		    }
		    return null;
		}
		
	    if (window instanceof Frame) {
	        blockDialog = new ProgressDialogTemplate((JFrame)window, dlgTitle,"",null);
	    } else {
	        // Any parent window that is not a Frame is cast to JDialog.
	        blockDialog = new ProgressDialogTemplate((JDialog)window, dlgTitle,"",null);
	    }
	    blockDialog.setStop(cancelListener);
		return blockDialog;
	}

	// stops the running task
	public void stopTask()
	{
		// Data is marked over only for a failed or cancelled run; a successful run's printable is
		// left alone.
		if ( this.tablePrintable != null && !this.isSuccess){
			this.tablePrintable.setDataOver(true);
		}
		this.tablePrintable = null;
		
		// set false when cancel the task
		this.isOn = false;
		
		if (printOrSave == OPERATION_SAVE) {
			// The lock and flag make sure the progress bar is removed once, though both the cancel
			// listener and run can call stopTask.
			synchronized( LOCK ){
				if(!isTaskCancelled){
				//stop progress by self
				handler.removeProgress(progressBar);
				isTaskCancelled = true;
				}
			}
		}
	    
		// The dialog is Swing state, so it is disposed on the event thread.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() 
			{
				//need dispose  by self after stop
				if( SaveAndPrintTreeTask.this.blockDialog != null)
				{
					SaveAndPrintTreeTask.this.blockDialog.dispose();
					SaveAndPrintTreeTask.this.blockDialog = null;
				}
			}
		});	
		//clear the list when the task is cancelled
		if(pagingtree != null){
			pagingtree.clearPrintInfo();
		}
	}
	
	private void cancelTask() 
    {
		// mark the data as over so nothing more is printed out
		if(this.tablePrintable != null) {
			this.tablePrintable.setDataOver(true);
		}
		
		//set false when cancel the task
		this.isOn = false;
		isSuccess = false;
		
		if(this.tablePrintable != null) {
			this.tablePrintable.setDeleteFileFlag(true);
		}	
		
		//clear the list when the task is cancelled
		if(pagingtree != null){
			pagingtree.clearPrintInfo();
		}
		
		//release the printSaveData object cached
		printSaveData = null;
	}
	
	/**
	 * Loads the range page by page on this worker thread and appends each page to the printable
	 * until done, cancelled or over.
	 */
	public void run()
	{
		isOn = true;
		isSuccess = true;
		previousNodes = new ArrayList<TreeViewNode>(10);
		
		int pageSize = pagingtree.getPageSize();		
		final int totalRows = endRow - startRow;
		
		List<TreeViewNode> logData =null;
		// Example: pageSize 100, rows 150 to 320 give pages 1 to 3; endRow - 1 because endRow is
		// exclusive.
		int startPage = startRow / pageSize;
		int endPage = (endRow - 1) / pageSize;
	  
		int pageIndex = startPage;

		 
		SwingUtilities.invokeLater(new Runnable() 
		{
			public void run() 
			{
				if (printOrSave == OPERATION_SAVE && progressBar != null) { 
					progressBar.setStringPainted(true);
					progressBar.setMinimum(0);
					progressBar.setMaximum(totalRows);		  
					progressBar.setValue(0);
				    } else if (blockDialog != null) {
							blockDialog.getProgressBar().setStringPainted(true);
							blockDialog.getProgressBar().setMinimum(0);
							blockDialog.getProgressBar().setMaximum(totalRows);		  
							blockDialog.setCurrentValue(0);
							
						}
			}
		});
		
		int start = 0;
		int size = 0;
		// Held locally because the cancel listener may clear the field from the event thread.
		final TablePrintable printable = tablePrintable;
		
		int[] columns = getColumns();
	    //Check if no column is selected
	    if(0 == columns.length) {
	        this.cancelTask();
	        LOGGER.trace("No valid columns are there to print");
	    }
	    
		for(;(pageIndex <= endPage) && (true == isOn) && (!printable.isOver()); pageIndex++)
		{
			// Only the first page starts mid-page; the last page is cut at endRow. Example: page 3
			// covers 300 to 319, size 20.
			start = (pageIndex == startPage) ? startRow : pageIndex*pageSize;
			size = (pageIndex == endPage) ? (endRow - start) : pageSize;
			LOGGER.debug("The rows queried: "+start + " to: "+(start+size-1) );
	
			logData = pagingtree.loadPrintPage(start, size);
			//Cancel operation when no data is there.
			if(null == logData) {
			    // A null page cancels the task, which also ends the loop through isOn.
			    cancelTask();
			}
			else {
			    //Modify the data only if printSaveData is created
			    if(null != printSaveData) {
			        List<TreeViewNode> actualData = printSaveData.getSaveAndPrintData(logData);
			        if(null != actualData) {
			            logData = actualData;
			        }
			    }
			    //Get data from the list as per the column index
			    Collection sourceData = getUnitData(logData,columns);
			    // Copied into a final local so the event-thread runnable can read it.
			    final int dataSize = sourceData.size();
			    //The data is sent to printable table
			    try {
				      printable.append(sourceData,true);
				}
			    catch (PrinterException e){
			      cancelTask();
				}
				   // update the progressing cross thread
				SwingUtilities.invokeLater(new Runnable() 
				{
					public void run() 
					{
						if ( printOrSave == OPERATION_SAVE && progressBar != null){					            
					    	progressBar.setValue( progressBar.getValue() + dataSize);
						}else{
							if(null != blockDialog){
					    		blockDialog.incrementValue(dataSize);
					    	}
					    	
						}
					}
				});
			}
		  // reset log data to prepare for next get
		  logData = null;
		}
		
		// Always reached, so cleanup and progress removal happen on both finish and cancel.
		stopTask();
	}
		
	/**
     * Returns the array of visible column indices.
     * @return the array of visible column indices
     */
    private int[] getColumns() {
        int[] columns = null;
    	   
        int columnCount = pagingtree.getModel().getColumnCount();
        
        if(null != printSaveData) {
        	columns = printSaveData.getVisibleColumnsIndex();
        }
        // With no handler or an empty selection, every model column is used.
        if (null == columns || 0 == columns.length) {
        	columns = new int[columnCount];
        	for (int i = 0; i < columnCount; i++) {
        		columns[i] = i;
        	}
        } 
        else {
            List<Integer> tempList = null;
            for(int i: columns) {
                // Indices outside the model's column range are dropped; if none remain, an empty
                // array results.
                if(i >= 0 && i < columnCount) {
                    if(null == tempList) {
                        tempList = new ArrayList<Integer>(columnCount);
                    }
                    tempList.add(i);
                }
            }
            if(null == tempList) {
                return new int[0];
            }
            Integer[] tempArray = tempList.toArray(new Integer[0]);
            columns = new int[tempArray.length];
            int index = 0;
            for(int value: tempArray) {
                columns[index] = value;
                index++;
            }
        }
    	return columns;
    }
	
	/**
	 * This is used to covert the loaded nodes into Collection object
	 * @param vctRecord the list of data records loaded for one page
	 * @param columns is used to get only the visible columns
	 * @return provide the collections set
	 */
	private Collection getUnitData(List<TreeViewNode> vctRecord,int[] columns){		
		Collection sourceData = new LinkedList<List<Object>>();
		int columnCount = columns.length;
		
		/**
         * This is used to construct List object, which holds the data of current row
		 */
		List rowDataList = null;
		/**
         * This is holds each node information of paging Tree
		 */
		TreeViewNode nodeInfo = null;
		
		 /**
		  * This is used to hold the String data of Paging Tree
		  */
		StringBuilder stringBuilder = null;

		 /**
		  * end Data value of current column
		  */
		Object cell = null;
		int vctRecordSize = vctRecord.size();
	
		for(int i = 0;  i < vctRecordSize; i++){
			rowDataList = new ArrayList(columnCount);
			nodeInfo = vctRecord.get(i);
			if(null != nodeInfo) {
			    findPreviousNode(nodeInfo);
				cell = null;
				for(int j=0; j<columnCount; j++) {
					//If current Column is the tree column then append the labels of all the previous nodes.
					if(0 == columns[j]) {
						stringBuilder = new StringBuilder(16);
						for(TreeViewNode viewNode: previousNodes) {
							if(null != viewNode && viewNode.getLabel().length()>0) {
								stringBuilder.append("( ");
								stringBuilder.append(viewNode.getLabel());
								stringBuilder.append(" ) ");
							}
						}
						cell = stringBuilder.toString();
					}
					else {
						// Node values are offset by one because column 0 is the tree label.
						cell = nodeInfo.get(columns[j] - 1);
					}

					if(null != cell) {
						rowDataList.add(cell);
					}
					else {
						rowDataList.add("");
					}
				}
				sourceData.add(rowDataList);
			}
		}
		return sourceData;
	}

	/**
     * Find the parent nodes of current Node.
	 */
	private void findPreviousNode(TreeViewNode nodeInfo) {
		int lastNodeIndex = 0, j;
		TreeViewNode lastNode = null;
		int diff = 0;
		if(null != previousNodes && previousNodes.size() > 0) {
			lastNodeIndex = previousNodes.size()-1;
			lastNode = previousNodes.get(lastNodeIndex);
			// Nodes at the same or deeper level than the new node are popped, leaving only its
			// ancestors before it is pushed. Example: last level 3, new level 1 pops three nodes.
			diff = lastNode.getLevel() - nodeInfo.getLevel();
			if(diff >= 0) {
				for(j = 0; j <= diff; j++) {
				    if(!previousNodes.isEmpty()) {
				    	previousNodes.remove(lastNodeIndex-j);
				    }
				}
			}
		}
		if(null != previousNodes) {
			previousNodes.add(nodeInfo);
		}
	}
	
	/**
	 * Sets the maximum records count per file to be written
	 * @param maxRecordsCountPerFile max records count per file
	 */
	public void setMaxRecordsCountPerFile(int maxRecordsCountPerFile) {
		this.maxRecordsCountPerFile = maxRecordsCountPerFile;
	}
	
	public void setSaveAndPrintParameters(
			SaveAndPrintParameters saveAndPrintParameters) {
		this.saveAndPrintParameters = saveAndPrintParameters;
	}
	
    public boolean isOn() {
        return this.isOn;
    }
    
    /**
     * Sets the object that selects the columns and adapts the data before save or print.
     * @param printSaveData the print and save data handler
     */
    public void setPagingTreeData(IPrintSaveData printSaveData) {
        this.printSaveData = printSaveData;
    }
    
    public String getFileType() {
    	return fileType;
    }
}
