/*
 * Lays out a sliding window of table rows for a paged print preview, keeping a buffer of analyzed
 * rows near 700 and mapping each page index to the number of table rows on it in tablePageHashMap.
 * addPreviewData trims the buffer at the end opposite the paging direction.
 * computePageCountForPreview then splits the new rows into the buffer, appending them when paging
 * forward and prepending them when paging back. computeNextPage or computePreviousPage then walk
 * the pages recursively and fill the PreViewDataInfo installed through setPreViewDataInfo, so one
 * must be set before each addPreviewData call. startPage, endPage, startRow and endRow describe
 * the current window, and clear resets it.
 */
package com.beldatra.iview.templates.print;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.ResourceBundle;

/**
 * Calculates column widths, row height, computes page count etc. for the
 * paged print preview.
 */
public class PreViewFormatCalculator extends FormatCalculator {
  
  public static final ResourceBundle res = ResourceMng.getInstance()
		            .getResourceBundleFromPropertyFile(
		                "mainfrm/iview/templates/print/Res");     
    
	/**
	 * Set by computePreviousPage when backward paging runs past page 0 or reaches the table's
	 * first row, and cleared by forward paging once the window no longer starts at row 0.
	 */
	boolean update = false;
  /**
   * Each element is a LinkedList holding one LinkedList of text lines per column, as
   * calculateRowHeight reads it.
   */
  private ArrayList analyzedRowArrayList = new ArrayList(25);

  private int pagedIndex = 0;

  /**
   * Vertical space already used on the tail page; 0 means the next forward batch starts on a fresh
   * page.
   */
  private int nextStartingY = 0;
  
  /**
   * Vertical space already used on the head page during backward paging; 0 means the batch starts
   * on the page before.
   */
  private int previousStartingY = 0;
  
  private int startPage = 0;
  
  private int endPage = 0;
  
  private int startRow = -1;
  
  private int endRow = -1;
  
  /**
   * Total row count of the whole table; isComputeOver compares endRow against it.
   */
  private int rowCount = 0;
  
  private PreViewDataSource dataSource = null;
  
  private boolean firstCompute = true;
  
  /**
   * Holds the first page index ever computed, which updatePreview compares against.
   */
  private int previousStartRow = 0;
  
  /**
   * Record of the batch being laid out; the page walkers fill it, then move it into dataInfoList
   * and set it to null.
   */
  private PreViewDataInfo dataInfo = null;
  
  /**
   * Batch records ordered from buffer head to tail; their SRowOfBuf and ERowOfBuf are buffer
   * indexes and are shifted whenever rows enter or leave the head.
   */
  private LinkedList dataInfoList = new LinkedList();
  
  public PreViewFormatCalculator(String title, String sourceName,
      String summary, String[] tableHeaders, int[] widthProportions,
      Collection tableData, 
      int rowCount,
      boolean isTotleRecordsPosition,
      boolean hasAddedShortCutsPanel
      ) {
    super(title, sourceName, summary, tableHeaders, widthProportions,
        tableData,rowCount,isTotleRecordsPosition, hasAddedShortCutsPanel);
    this.rowCount = rowCount;

  }
  
  public void addPreviewData(Collection tableData, int index, boolean isNext) {
    headerError = false;

    pagedIndex = index;

    // Example: a buffer of 650 rows plus a batch of 100 gives 750, so at least 50 rows are
    // dropped; removal goes by whole batches, so more may go.
    int tmp = analyzedRowArrayList.size() + tableData.size();
    if (tmp > 700) {
      removePreViewData(tmp - 700, isNext);
    }
    // inAppending is false only for the first batch into an empty buffer, so the total-records row
    // is counted just once.
    if (analyzedRowArrayList.size() == 0) {
      this.inAppending = false;
    } else {
      this.inAppending = true;
    }
    
    // splittedRows is counted per batch, so the previous batch's count is carried into
    // splittedRowsBackup before it is reset.
    this.splittedRowsBackup += this.splittedRows;
    this.splittedRows = 0;
    // On a header error clearForHeaderError empties the window and no pages are computed.
    if (this.checkForHeaderError())
    {
    	return;
    }
    
    computePageCountForPreview(tableData, this.pageFormat, isNext);     
    this.checkForHeaderError();
  }
  
  /**
   * Remove data from the tail or the head of <code>analyzedRowArrayList</code>
   * @param remove -- the count of data
   * @param isNext -- isNext is true, removed from the head,else from the tail
   */
  private void removePreViewData(int remove, boolean isNext) {
    // Removes whole batches until at least remove rows are gone, also dropping their pages from
    // the page map.
    int rowSize = remove;
    if (isNext) {
      while (rowSize > 0) {
        PreViewDataInfo preViewDataInfo = (PreViewDataInfo)dataInfoList
            .removeFirst();
        // Example: a batch stored at buffer rows 0..99 removes 100 rows.
        int removeCount = preViewDataInfo.getERowOfBuf()
            - preViewDataInfo.getSRowOfBuf() + 1;
        
        for (int i = 0; i < removeCount; i++) {
          analyzedRowArrayList.remove(0);
        }
        // Rows left the head, so every remaining record slides down; a batch at 100..179 becomes
        // 0..79.
        for (int i = 0; i < dataInfoList.size(); i++) {
          PreViewDataInfo prev = (PreViewDataInfo)dataInfoList.get(i);
          prev.setSRowOfBuf(prev.getSRowOfBuf() - removeCount);
          prev.setERowOfBuf(prev.getERowOfBuf() - removeCount);
        }
        // Pages that held 0 rows were counted as summary-only, so removing them lowers that count.
        for (int i = preViewDataInfo.getSPage(); i <= preViewDataInfo.getEPage(); i++) {
          Object obj = tablePageHashMap.remove(Integer.valueOf(i));
          if (null != obj && 0 == ((Integer)obj).intValue()) {
            onlySummaryPageCount--;
          }
        }
        rowSize -= removeCount;
        
      }
      // The new first batch's start page may have been removed along with a shared boundary page,
      // so it is put back with that batch's own row count.
      PreViewDataInfo preViewDataInfo = (PreViewDataInfo)dataInfoList
          .getFirst();
      startPage = preViewDataInfo.getSPage();
      startRow = preViewDataInfo.getSRowOfTable();

      previousStartingY = preViewDataInfo.getSStartingY(); 
      tablePageHashMap.put(Integer.valueOf(startPage), Integer.valueOf(preViewDataInfo.getSPageRowCount()));
      if (0 == preViewDataInfo.getSPageRowCount()) {
        onlySummaryPageCount++;
      }
    } else {
      // Tail removal leaves the head indexes valid, so the remaining records need no shifting.
      while (rowSize > 0) {
        PreViewDataInfo preViewDataInfo = (PreViewDataInfo)dataInfoList
            .removeLast();
        int removeCount = preViewDataInfo.getERowOfBuf()
            - preViewDataInfo.getSRowOfBuf() + 1;
        for (int i = 0; i < removeCount; i++) {
          analyzedRowArrayList.remove(analyzedRowArrayList.size() - 1);
        }
        for (int i = preViewDataInfo.getSPage(); i <= preViewDataInfo
            .getEPage(); i++) {
          Object obj = tablePageHashMap.remove(Integer.valueOf(i));
          if (null != obj && 0 == ((Integer)obj).intValue()) {
            onlySummaryPageCount--;
          }
        }
        rowSize -= removeCount;
      }
      // The new last batch defines the window end, and its end page is restored with its own row
      // count.
      PreViewDataInfo preViewDataInfo = (PreViewDataInfo)dataInfoList
          .getLast();
      endPage = preViewDataInfo.getEPage();
      endRow = preViewDataInfo.getERowOfTable();
      nextStartingY = preViewDataInfo.getEStartingY();
      tablePageHashMap.put(Integer.valueOf(endPage), Integer
          .valueOf(preViewDataInfo.getEPageRowCount()));
      if (0 == preViewDataInfo.getEPageRowCount()) {
        onlySummaryPageCount++;
      }
    }

  }
  
  /**
   * used for caluculate pagecount
   * 
   * @param tableData :
   *          tableData
   * @param pageFormat :
   *          pageFormat
   * @param isNext isNext is true,add next preview data,else add previous preview data
   */
  private void computePageCountForPreview(Collection tableData,
      PageFormat pageFormat, boolean isNext) {
	  
    // The total-records line takes one extra row, added only on the first batch.
    if (this.totleRecordsPosition && !this.inAppending) {
      totalRowCount++;
      hasIncTotalRowCount = true;
    }
    if (!checkColumnWidths()) {
      initColumnWidths(pageFormat);
    }
    if (!isFirstComputeFinish) {
      isFirstComputeFinish = true;
      adjustColumnWidths(pageFormat);
    }

    // Next, split data and compute pagecount in real time
    int size = tableData.size();
    
    if (isNext) {
      analyzeData(analyzedRowArrayList, tableData, size);

      // Example: the buffer grows to 410 after a batch of 100 is split into 110 rows (splittedRows
      // 10); the batch then spans 300..409.
      dataInfo.setSRowOfBuf(analyzedRowArrayList.size() - size
          - splittedRows);
      dataInfo.setERowOfBuf(analyzedRowArrayList.size() - 1);
    } else {
      // Prepended rows shift every existing record by the batch's split size.
      ArrayList tmp = new ArrayList(tableData.size());
      analyzeData(tmp, tableData, size);
      analyzedRowArrayList.addAll(0, tmp);
      
      for (int i = 0; i < dataInfoList.size(); i++) {
        PreViewDataInfo pre = (PreViewDataInfo)dataInfoList.get(i);
        
        pre.setSRowOfBuf(pre.getSRowOfBuf() + tableData.size() + splittedRows);
        pre.setERowOfBuf(pre.getERowOfBuf() + tableData.size() + splittedRows);
        
      }
      dataInfo.setSRowOfBuf(0);
      dataInfo.setERowOfBuf(size + splittedRows - 1);
    }

    // Forward paging continues on pagedIndex when the tail page still has room or on the very
    // first compute, else starts on the next page; backward paging likewise steps to the previous
    // page when the head page is full.
    int startPage = pagedIndex;
    if (isNext) {
      if (nextStartingY != 0 || firstCompute) {
        
      } else {
        startPage++;
      }
      computePreViewPage(startPage, size + splittedRows, isNext);
    } else {
      if (previousStartingY != 0) {
        
      } else {
        startPage--;
      }
      computePreViewPage(startPage, size + splittedRows, isNext);
    }
    
  }
  
  private void computePreViewPage(int startIndex, int indexOfArrayList,
      boolean isNext) {

    if (isNext) {
      computeNextPage(startIndex, indexOfArrayList);
    } else {
      computePreviousPage(startIndex, indexOfArrayList);
    }
  }
  
  /**
   * Places rows on page startIndex, with rowIndex counting the batch rows still unplaced, taken
   * from the buffer tail at size - rowIndex. It then recurses one page at a time until the stop
   * index is reached.
   */
  private void computeNextPage(int startIndex, int indexOfArrayList) {
    int i;
    int rowIndex = indexOfArrayList;
    // Pages before the last summary page carry only summary, so each is mapped to 0 rows and
    // counted as summary-only unless it already was.
    for (i = startIndex; i < getSummaryPageCount() - 1; i++) {
      Object obj = tablePageHashMap.put(Integer.valueOf(startIndex),
          Integer.valueOf(0));
      if (null == obj || 0 != ((Integer)obj).intValue()) {
        onlySummaryPageCount++;
      }
      startIndex++;
    }
    // Move to a new page if the rest of the last summary page cannot hold the table
    if (i == getSummaryPageCount() - 1) {
      // On the last summary page the table starts below the summary. If the summary plus two
      // header-font lines exceeds the page less 10, the table moves to a new page.
      nextStartingY += getSummaryHeight();
      int blankHeight = getSummaryLastPrintingY() + 2
          * PrintableTool.getFontHeight(TABLE_HEADER_FONT)
          - PrintableTool.getFontDescent(TABLE_HEADER_FONT);
      if (blankHeight > (int)pageFormat.getImageableHeight() - 10) {
        Object obj = tablePageHashMap.put(Integer.valueOf(startIndex), Integer
            .valueOf(0));
        startIndex++;
        if (null == obj || 0 != ((Integer)obj).intValue()) {
          onlySummaryPageCount++;
        }
        nextStartingY = 0;
        printCountInNewPage = true;
      }

    }
    
    int currentStartingY = nextStartingY; 
    // Usable height excludes the space printed above the data.
    int paperHeight = (int)pageFormat.getImageableHeight()
        -this.getDataAboveHeightForPrint();
    // Check if need add total count
    if (rowIndex == 0 && this.getTotleRecordsPosition()) {
      paperHeight = (int)pageFormat.getImageableHeight();
    }
    int rowStartIndex = rowIndex;
    int stopIndex = 0;
    // With a total-records line and all rows computed, the loop runs one more step. Index size - 0
    // equals the buffer size, which calculateRowHeight treats as the total line, before stopping
    // at -1.
    if ( this.getTotleRecordsPosition() && this.isComputeOver())
    {
    	stopIndex = -1;
    }
    int rowHeigth = calculateRowHeight(analyzedRowArrayList.size() - rowIndex);
    while (nextStartingY + rowHeigth <= paperHeight) {
      rowIndex--;
      nextStartingY += rowHeigth;
      if (rowIndex == stopIndex) {
        break;
      }
      rowHeigth = calculateRowHeight(analyzedRowArrayList.size() - rowIndex);
    }
    
    // The batch's starting offset is recorded only on its first page.
    if ( dataInfo.getSStartingY() == -1) {
      if ((currentStartingY != 0 && (i != getSummaryPageCount() - 1
          || currentStartingY != getSummaryHeight()))
          || nextStartingY + rowHeigth <= paperHeight) {
        dataInfo.setSStartingY(nextStartingY - currentStartingY);
      } else {
        dataInfo.setSStartingY(0);
      }

    }
    
    // The next row does not fit, so the following page starts at the top.
    if (nextStartingY + rowHeigth > paperHeight) {
      nextStartingY = 0;
    }

    if (rowIndex == stopIndex) {
      dataInfo.setEStartingY(nextStartingY - currentStartingY);
    }
    
    int filledRows = rowStartIndex - rowIndex;
    boolean onlySummary = true;
    boolean tablePage1 = false;
    // No row fit on this page. tablePage1 notes that even one row, plus the summary on its last
    // page, exceeds the usable height.
    if (filledRows == 0) {
      int nextHeight = rowHeigth;
      if (i == getSummaryPageCount() - 1) {
        nextHeight += getSummaryLastPrintingY();
      }
      if (nextHeight > paperHeight) {
        tablePage1 = true;
      }

      onlySummary = false;
    }

    if ( dataInfo.getSPageRowCount() == -1 &&onlySummary) {
      dataInfo.setSPageRowCount(filledRows);
    }
    if (rowIndex == stopIndex) {
      dataInfo.setEPageRowCount(filledRows);
    }
    // A page shared with an earlier batch accumulates rows; 12 existing plus 8 new gives 20.
    Integer intIndex = Integer.valueOf(startIndex);
    Integer integer = (Integer)tablePageHashMap.get(intIndex);
    if (integer != null) {
      filledRows += integer.intValue();
    }
    Object obj = tablePageHashMap.put(intIndex, Integer
        .valueOf(filledRows));
    if (0 == filledRows && (null == obj || 0 != ((Integer)obj).intValue())) {
      onlySummaryPageCount++;
    }
    if ( dataInfo.getSPage() == -1 &&onlySummary) {
      dataInfo.setSPage(startIndex);
    }
    if (firstCompute) {
      this.startPage = startIndex;
      firstCompute = false;
      previousStartRow = startPage;
    }

    // All rows are placed, so the batch record is closed with its end page and appended to the
    // list.
    if (rowIndex == stopIndex || (tablePage1 && i > summaryPageCount)) {
      dataInfo.setEPage(intIndex);
      dataInfoList.add(dataInfo);
      dataInfo = null;
      this.endPage = intIndex;

      if (startRow != 0) {
        update = false;
      }
      return;
    }
    // Compute other pages

    startIndex++;
    computeNextPage(startIndex, rowIndex);
  
  }
  
  /**
   * Mirrors computeNextPage for prepended rows. It walks rows from the last unplaced one (rowIndex
   * - 1) toward 0, and fills pages from the batch's last page backwards.
   */
  private void computePreviousPage(int startIndex, int indexOfArrayList) {
    int pageIndex = startIndex;
    if (pageIndex == (getSummaryPageCount() - 1)) {
      previousStartingY += getSummaryHeight();
      int blankHeight = getSummaryLastPrintingY() + 2
          * PrintableTool.getFontHeight(TABLE_HEADER_FONT)
          - PrintableTool.getFontDescent(TABLE_HEADER_FONT);
      if (blankHeight > (int)pageFormat.getImageableHeight() - 10) {
        Object obj = tablePageHashMap.put(Integer.valueOf(startIndex), Integer
            .valueOf(0));
        if (null == obj || 0 != ((Integer)obj).intValue()) {
          onlySummaryPageCount++;
        }
        startIndex++;
        previousStartingY = 0;
        printCountInNewPage = true;
      }

    }
    int temp = previousStartingY; 
    int paperHeight = (int)pageFormat.getImageableHeight()
        -this.getDataAboveHeightForPrint();
    int rowIndex = indexOfArrayList;
    int rowStartIndex = rowIndex;
    int rowHeigth = calculateRowHeight(rowIndex - 1);
    while (previousStartingY + rowHeigth <= paperHeight) {
      rowIndex--;
      previousStartingY += rowHeigth;
      if (rowIndex == 0) {
        break;
      }
      rowHeigth = calculateRowHeight(rowIndex - 1);
    }
    
    // The end offset is set once, on the first page walked, which is the batch's last page.
    if (dataInfo.getEStartingY() == -1) {
      if (temp == 0) {
        dataInfo.setEStartingY(0);
      } else {
        dataInfo.setEStartingY(previousStartingY - temp);
      }
    }
    if (rowIndex == 0) {
      if (temp == 0) {
        dataInfo.setSStartingY(0);
      } else {
        dataInfo.setSStartingY(previousStartingY - temp);
      }
    }
    int curStartingY = previousStartingY;
    if (previousStartingY + rowHeigth > paperHeight) {
      previousStartingY = 0;
    }
    int filledRows = rowStartIndex - rowIndex;
    if (dataInfo.getEPageRowCount() == -1) {
      dataInfo.setEPageRowCount(filledRows);
    }
    if (dataInfo.getEPage() == -1) {
      dataInfo.setEPage(startIndex);
    }
    if (rowIndex == 0) {
      dataInfo.setSPageRowCount(filledRows);
    }
    boolean tablePage1 = false;
    if (filledRows == 0) {
      int nextHeight = rowHeigth;
      
      if (pageIndex == getSummaryPageCount() - 1) {
        nextHeight += getSummaryLastPrintingY();
      }
      if (nextHeight > paperHeight) {
        tablePage1 = true;
      }
    }
    
    // Update the hashMap
    Integer intIndex = Integer.valueOf(startIndex);
    Integer integer = (Integer)tablePageHashMap.get(intIndex);
    if (integer != null) {
      filledRows += integer.intValue();
    }
    Object oldValue = tablePageHashMap.put(intIndex, Integer
        .valueOf(filledRows));
    if (0 == filledRows && (null == oldValue || 0 != ((Integer)oldValue).intValue())) {
      onlySummaryPageCount++;
    }
    // Rows remain. At page 0 the leftover count is stored under page -1 and paging stops;
    // otherwise the walk recurses to the previous page.
    if (rowIndex != 0 && (!tablePage1 || pageIndex <= summaryPageCount)) {
      if (startIndex == 0 && rowIndex > 0) {
        update = true;
        startPage = startIndex - 1;
        tablePageHashMap.put(Integer.valueOf(startPage), Integer
            .valueOf(rowIndex));
      } else {
        computePreViewPage(startIndex - 1, rowIndex, false);
      }
      return;
    }
    dataInfo.setSPage(intIndex);
    dataInfoList.addFirst(dataInfo);
    dataInfo = null;
    // update stays true if backward paging has reached the table start on a new page.
    update = updatePreview(startIndex);

    // When the batch reached row 0 of the table and the buffer has a row after it, update is also
    // set if that row still fits on the current page.
    if ( rowIndex == 0 && this.startRow == 0 && this.analyzedRowArrayList.size() > rowStartIndex)
    {
      int rowHeight = calculateRowHeight(rowStartIndex);
      if ( curStartingY + rowHeight <= paperHeight)
      {
        update = true;
      }
    }
    startPage = startIndex;

  }
  
  /**
   * Returns true for a negative page, or when the window starts at table row 0 on a page other
   * than the first one computed.
   */
  private boolean updatePreview(int pageIndex) {
    if (pageIndex < 0) {
      return true;
    }
    if ((startRow == 0) && (pageIndex != previousStartRow)) {
      return true;
    } 
    return false;
  }
  
  /**
   * The width is ignored; height depends only on the buffered row.
   */
  public int calculateRowHeight(int rowNum, int width) {
    return calculateRowHeight(rowNum);
  }
  
  /**
   * Height is the data font height times the largest line count among the row's cells, plus 6.
   * Example: font height 12 and cells of 1, 3 and 2 lines give 42.
   */
  private int calculateRowHeight(int rowNum) {
    // An index equal to the buffer size stands for the total-records line, two header-font lines
    // tall.
    if(rowNum == analyzedRowArrayList.size() && this.getTotleRecordsPosition())
    {
    	return (PrintableTool.getFontHeight(TABLE_HEADER_FONT) * 2);
    }
    LinkedList rowLinkedList = (LinkedList)(analyzedRowArrayList.get(rowNum));
    int columnCount = tableHeaders.length;
    if (columnCount == 0)
    {
   	  return (6);	
    }
    LinkedList maxLineCountCellLinkedList = (LinkedList)(rowLinkedList.get(0));
    LinkedList cellLinkedList = null;
    int j;
    for (j = 1; j < columnCount; ++j) {
      cellLinkedList = (LinkedList)(rowLinkedList.get(j));
      // The data in a row's line count of the row is the biggest one is the total line count of the row
      if (cellLinkedList.size() > maxLineCountCellLinkedList.size())
      {
        maxLineCountCellLinkedList = cellLinkedList;   	  
      }
    }
    int maxLineCount = maxLineCountCellLinkedList.size();
    int rowHeight = PrintableTool.getFontHeight(this.getDataFont())
    * maxLineCount + 6;
    return rowHeight;
  }
 
  public void setPreViewDataSource(PreViewDataSource source) {
    this.dataSource = source;
  }
  
  public PreViewDataSource getPreViewDataSource() {
    return dataSource;
  }
  
  public void setPreViewDataInfo(PreViewDataInfo info) {
    dataInfo = info;
  }
  
  /* (non-Javadoc)
   * @see com.beldatra.iview.templates.print.FormatCalculator#computePageCount(java.util.Collection, java.awt.print.PageFormat)
   */
  synchronized void computePageCount(Collection data, PageFormat pageFormat) {

  }
  
  public LinkedList getAnalyzedRowLinkList(int realRowIndex) {
    return (LinkedList)(analyzedRowArrayList.get(realRowIndex));
  }
  
  public int getBufRowCount() {    
      return analyzedRowArrayList.size();
  }
  
  public int getStartPage() {
    return startPage;
  }
  
  public int getEndPage() {
    return endPage;
  }
  
  public int getRowCount() {
    return rowCount;
  }
  
  public int getStartRow() {
    return startRow;
  }
  
  public void setStartRow(int startRow) {
    this.startRow = startRow;
  }

  public int getEndRow() {
    return endRow;
  }
  
  public void setEndRow(int endRow) {
    this.endRow = endRow;
  }
  /**
   * Example: with rowCount 1000, the layout is over once endRow reaches 999.
   */
  public boolean isComputeOver() {
	  return ( this.endRow + 1 >= this.rowCount);
  }
  /**
   * Returns 0 on a header error, and a large fixed count while rows remain uncomputed. Otherwise
   * it multiplies the table pages by the size of pageCountHTable and adds the summary-only pages.
   */
  public int getPageCount()
  {
	  if ( this.headerError)
	  {
		  return 0;
	  }
	  if ( !this.isComputeOver())
	  {
		  return 500000;
	  }
	  // The key is autoboxed to an Integer page index; a missing entry reads as 0 rows.
	  Object obj = tablePageHashMap.get(tablePageHashMap.size() -1);
	  int lastRow =  (obj==null)?0:((Integer)obj).intValue();
	  // A last page holding only the total line is counted once, not per pageCountHTable entry.
	  // Example: endPage 9, one summary-only page and two entries give 8*2+1+1 = 18, against 9*2+1
	  // = 19 in the other branch.
	  if ( this.pageCountHTable.size() > 1 && this.getTotleRecordsPosition() && lastRow == 1){
		  return (this.endPage - this.onlySummaryPageCount)*pageCountHTable.size() + 1 + this.onlySummaryPageCount;
	  } else {
		  return (this.endPage + 1 - this.onlySummaryPageCount)*pageCountHTable.size() + this.onlySummaryPageCount;
	  }
  }
  public int getAnalyzedRowCount()
  {
	// The total-records line counts as one more row than the buffer holds.
	if (this.getTotleRecordsPosition()) {
      return analyzedRowArrayList.size()+1;
    }  
    else {
      return analyzedRowArrayList.size();
    } 
  }
  void clear() {
	startPage = 0;
    endPage = 0;
    startRow = -1;
    endRow = -1;
    firstCompute = true;
    previousStartingY = 0;
	nextStartingY = 0;
	tablePageHashMap.clear();
	this.onlySummaryPageCount = 0;
    analyzedRowArrayList.clear();
    dataInfoList.clear();
  }
  
  /**
   * Wipes the layout but keeps the requested row range, so the same rows can be laid out again.
   */
  private void clearForHeaderError()
  {
    int tempStartRow = this.startRow;
    int tempEndRow = this.endRow;
    this.clear();
    this.startRow = tempStartRow;
    this.endRow = tempEndRow;
  }
  protected boolean checkForHeaderError()
  {
	boolean headerVal = super.checkForHeaderError();
	if (headerVal)
	{
		clearForHeaderError();
	}
	return headerVal;
  }
  
 }
