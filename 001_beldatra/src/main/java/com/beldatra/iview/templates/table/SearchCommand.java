/*
 * Runs Find Next over a JTable for a TableFindDialog. It reads the search text, picks a
 * SearchStrategy for plain, paged or whole-paged tables, and lets that strategy call back into
 * populatesData and findMatchingString. Matches are cached per row in resultsData, and their row
 * numbers are kept in matchRows. A two-level cursor steps through them forward or backward:
 * currentPos indexes matchRows and currentColPos indexes a row's cell list. startSearchedRow and
 * previousSearchedRow bound the rows already scanned, so each new batch extends that range up or
 * down; the search wraps to the other end before prompting not found.
 */
package com.beldatra.iview.templates.table;

import com.beldatra.iview.templates.pagedtable.PagedTable;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

/**
 * This class searches over different types of JTable.
 */
class SearchCommand {
  final static int SEARCH_DATA_SIZE = 400;
  
  private static final IviewLoggerProxy LOGGER =
    IviewLoggerProxy.getLogger(SearchCommand.class, "IVIEW");

  private JTable tableComponent = null;
  private TableFindDialog tableFindDlg = null;
  private String searchFor = null;

  /**
   * Row numbers that have at least one cached match. Rows are appended as they are found and
   * sorted by populatesData after each non-empty batch, so the cursor can walk them in ascending
   * order.
   */
  private Vector<Integer> matchRows = new Vector<Integer>(100);
  /**
   * Index into matchRows of the row the cursor is on. -1 means there is no cursor, so the next
   * lookup starts from the selected cell instead.
   */
  private int currentPos = -1;
  /**
   * Index into the current row's cell list. -1 means the row has just been entered, and its first
   * cell is chosen by column.
   */
  private int currentColPos = -1;
  /**
   * Upper bound of the rows scanned so far. Downward paging extends from here; upward searches
   * keep the value from their first batch.
   */
  private int previousSearchedRow = -1;
  /**
   * Lower bound of the rows scanned so far. Upward paging extends from here.
   */
  private int startSearchedRow = -1;
  /**
   * This field and the next record the scanned range once, on the first wrap-around in
   * againPopulating. -1 means it has not been recorded yet.
   */
  private int started_searching_RowNo = -1;
  private int last_row_searched   = -1;
  private SearchStrategy strategy = null;

  /**
   * Cached matches keyed by row. Each row's cell list keeps the order cells were added and holds
   * no duplicates.
   */
  private HashMap<Integer, Vector<SearchCellValue>> resultsData =
    new HashMap<Integer, Vector<SearchCellValue>>(10);

  SearchCommand(JTable textComponent, TableFindDialog findDialog) {
    // Both arguments are required, so a null for either fails here at construction rather than
    // later during a search.
    if(textComponent == null || findDialog == null) {
      throw new IllegalArgumentException("init FindCommand failed: parameter is null.");
    }
    this.tableComponent = textComponent;
    this.tableFindDlg = findDialog;
  }

  public Vector<Integer> getMatchRows() {
    return this.matchRows;
  }

  public JTable getTableComponent() {
    return this.tableComponent;
  }

  public TableFindDialog getTableFindDlg() {
    return this.tableFindDlg;
  }

  /**
   * Entry point for Find Next. A table with no rows or no columns gets the not-found prompt
   * straight away. Otherwise a strategy is chosen and asked to populate matches and move to the
   * next one.
   */
  final void findNextActionPerformed() {
    this.searchFor = tableFindDlg.getFindTextField().getText();
    if(null == tableComponent) {
      SearchUtil.promptNotFound(tableFindDlg, searchFor, false);
      return;
    } else if(tableComponent.getRowCount() == 0 || tableComponent.getColumnCount() == 0) {
      SearchUtil.promptNotFound(tableFindDlg, searchFor, false);
      return;
    } else {
      initializeStrategy();
      strategy.populateAndFindMatch(searchFor);
    }
  }

  /**
   * Creates a new strategy on every call, chosen by table type and the dialog's entire-table
   * option. If its class differs from the previous strategy's, cached matches are cleared and the
   * dialog's current cell is reset to (-1, -1), so matches gathered under the old strategy's rows
   * are not reused.
   */
  private void initializeStrategy() {
    SearchStrategy localStrategy = this.strategy;
    if(tableComponent instanceof PagedTable) {
      if(tableFindDlg.isSearchEntireTable()) {
        this.strategy = new FullPagedTableSearch(this);
      } else {
        this.strategy = new PagedTableSearch(this);
      }
    } else {
      this.strategy = new FullTableSearch(this);
    }
    if(null != localStrategy && localStrategy.getClass() != strategy.getClass()) {
      clearData();
      tableFindDlg.setCurrenCellPostion(new SearchCellValue(-1, -1));
    }
    strategy.initializeRows();
  }

  int[] getExcludeCol() {
    return (null != tableFindDlg) ? tableFindDlg.getExcludeColSearch() : null;
  }

  /**
   * Scans batches of rows from org_row until a batch yields matches or the strategy runs out of
   * rows, widening startSearchedRow and previousSearchedRow to cover each batch. A non-empty batch
   * clears the cursor and sorts matchRows. The system busy flag is raised around the whole loop.
   */
  void populatesData(String searchForlocal, JTable table, int org_row) {
    int row = org_row;
    ScreenToolKit.setSystemBusy(true);
    int startingRowOfTable = strategy.getStartRow();
    int tableLength = strategy.getTableRowCount();
    boolean isEmpty = false;
    int startRow = -1, lastRow = -1;
    
    if(row < 0) { // only the first position is not set.
      row = startingRowOfTable;
    }
    // A row past the end is pulled back to the row count, so the strategy's index calculation
    // starts no further out than that.
    if(row > tableLength) {
      row = tableLength;
    }
    
    // direction 2 searches downwards, direction 1 upwards
    int tableDirection = tableFindDlg.getDirection();
    do {
      // Bounds are re-read on each pass rather than kept from before the loop, so any change the
      // strategy makes while paging is seen.
      startingRowOfTable = strategy.getStartRow();
      tableLength = strategy.getTableRowCount();
      if(strategy.isReachesEntireTable()) {
        break;
      }
      // Downward: at the end, the strategy restarts the row position. If the whole table is one
      // batch, the range becomes the full table and the loop stops without scanning here.
      // Otherwise each batch end extends previousSearchedRow, and startSearchedRow is set only on
      // the first batch.
      if(tableDirection == 2) {
        if(strategy.isReachesEnd()) {
          row = strategy.initSearchRows();
        }
        if(strategy.isSearchCompleteTable()) {
          startSearchedRow = startingRowOfTable;
          previousSearchedRow = tableLength;
          break;
        } else {
          int[] indices = strategy.getStartAndEndRowIndices(row);
          startRow = indices[0];
          lastRow = indices[1];
          if(startSearchedRow == -1) {
            setStartSearchedRow(startRow);
          }
          setPreviousSearchedRow(lastRow);
          LOGGER.debug(" search startRow and lastRow:(" + startRow + ',' + lastRow + ')');
        }
      } else if(tableDirection == 1) {
        // Upward: when both home and end have been reached, nothing is left and the loop stops; at
        // home alone the row position restarts. Each batch moves startSearchedRow down to its
        // first row, while previousSearchedRow keeps the first batch's last row.
        if(strategy.isReachesHome()) {
          if(strategy.isReachesEnd()) {
            break;
          } else {
            row = strategy.initSearchRows();
          }
        }
        if(strategy.isSearchCompleteTable()) {
          startSearchedRow = startingRowOfTable;
          previousSearchedRow = tableLength;
          break;
        } else {
          int[] indices = strategy.getStartAndEndRowIndices(row);
          startRow = indices[0];
          lastRow = indices[1];
          setStartSearchedRow(startRow);
          if(previousSearchedRow == -1) {
            setPreviousSearchedRow(lastRow);
          }
          LOGGER.debug(" startRow and lastRow:(" + startRow + ',' + lastRow + ')');
        }
      }
      List<Integer> currentList = populateList(searchForlocal, table, row, startRow, lastRow);
      // An empty batch moves on to the strategy's next page row. A -1 from getNextPageRow ends the
      // loop with no matches added.
      if(currentList.isEmpty()) {
        row = strategy.getNextPageRow();
        if(row == -1) {
          break;
        }
      } else {
        resetPosition();
        Collections.sort(matchRows);
      }
      isEmpty = currentList.isEmpty();
    } while(isEmpty);
    ScreenToolKit.setSystemBusy(false);
  }

  /**
   * Paged tables go through SearchUtil, which may skip a page that is absent from page data and
   * then return the empty list created here. Other tables search rows sRow to lRow directly. The
   * page data is copied into a new Hashtable before use.
   */
  private List<Integer> populateList(String searchForlocal, JTable table, int row, int sRow, int lRow) {
    List<Integer> currentList = new ArrayList<Integer>(10);
    int pageSize = tableFindDlg.getPageSize();
    Hashtable pageData = new Hashtable(tableFindDlg.getPageData());
    if(tableComponent instanceof PagedTable) {
        currentList =
            SearchUtil.getTableSercherList(this, searchForlocal, table, row, currentList, pageSize,
                                   pageData, sRow, lRow);
    } else {
      currentList = TableSearcher.searchMatchingStringWithCount(this, searchForlocal, table, sRow, lRow);
    }
    return currentList;
  }

  /**
   * Finds the next match after cPos in direction (2 down, 1 up), in three stages. First it
   * searches cached matches, loading further pages from the edge of the scanned range until a hit
   * or until the strategy reaches end or home. Next, if the entire table is not yet covered, it
   * wraps to the other end and repeats. Last, with the table covered, it defers to handleNoCase or
   * tries once more from the opposite end. Any hit is selected through changeCellPosition.
   */
  void findMatchingString(String searchForlocal, JTable table, boolean isMatchCase,
                          boolean isMatchWhole, SearchCellValue cPos, int direction) {
    SearchCellValue tmpValue = null;
    SearchCellValue result = TableSearcher.NOT_FOUND;
    result =
        TableSearcher.searchMatchingString(this, searchForlocal, table, isMatchCase, isMatchWhole, cPos,
                                           direction);
    // Captured before any paging, so the wrap-around targets use the bounds in force when this
    // search began.
    int startingRowOfTable = strategy.getStartRow();
    int tableLength = strategy.getTableRowCount();
    int tmpRow = 0;

    while(TableSearcher.NOT_FOUND.equals(result)) {
      if(direction == 2) {
        if(strategy.isReachesEnd()) {
          break;
        } else {
          // Extends below the scanned range, starting from its last row.
          tmpRow = previousSearchedRow;
        }
      }
      if(direction == 1) {
        if(strategy.isReachesHome()) {
        break;
        } else {
          // Extends above the scanned range, starting from its first row.
          tmpRow = startSearchedRow;
        }
      }
      LOGGER.debug("populating data next " + SEARCH_DATA_SIZE + " rows" + tmpRow);
      strategy.searchMatchesForNextPage(searchForlocal, tmpRow);
      result =
          TableSearcher.searchMatchingString(this, searchForlocal, table, isMatchCase, isMatchWhole,
                                             cPos, direction);
    }

    if(!result.equals(TableSearcher.NOT_FOUND)) {
      changeCellPosition(table, result);
      return;
    }

    // Wrap-around pass: the cursor is cleared, matches are rebuilt from the opposite end, and
    // further pages load until a hit or until the whole table is covered. This pass reads the
    // direction from the dialog, not from the parameter.
    if(!strategy.isReachesEntireTable()) {
      tmpValue = againPopulating(table, direction, startingRowOfTable, tableLength);
      resetPosition();
      populatesData(searchForlocal, table, tmpValue.getRow());
      result =
          TableSearcher.searchMatchingString(this, searchForlocal, table, isMatchCase, isMatchWhole,
                                             tmpValue, tableFindDlg.getDirection());
      tmpRow = 0;
      while(result.equals(TableSearcher.NOT_FOUND) && !strategy.isReachesEntireTable()) {
        if(tableFindDlg.getDirection() == 2) {
          tmpRow = previousSearchedRow;
        } else {
          tmpRow = startSearchedRow;
        }
        strategy.searchMatchesForNextPage(searchForlocal, tmpRow);
        result =
            TableSearcher.searchMatchingString(this, searchForlocal, table, isMatchCase, isMatchWhole,
                                               tmpValue, tableFindDlg.getDirection());
      }
    }

    if(!result.equals(TableSearcher.NOT_FOUND)) {
      changeCellPosition(table, result);
      return;
    }
    if(strategy.isReachesEntireTable()) {
      // FullPagedTableSearch settles the outcome in its own handleNoCase. Other strategies search
      // once more from the opposite end and prompt if that also fails.
      if(strategy instanceof FullPagedTableSearch) {
        strategy.handleNoCase(searchForlocal);
      } else {
        tmpValue = findMatchString_getTmpValues(table, direction, startingRowOfTable, tableLength);
        result =
            TableSearcher.searchMatchingString(this, searchForlocal, table, isMatchCase, isMatchWhole,
                                               tmpValue, direction);
        if(result.equals(TableSearcher.NOT_FOUND)) {
          findMatchString_handlePrompt(searchForlocal);
        } else {
          changeCellPosition(table, result);
        }
      }
    } else {
      strategy.handleNoCase(searchForlocal);
    }
  }

  /**
   * Returns the cell to resume from after wrapping. Upward restarts at the last column of row
   * tableLength and moves startSearchedRow there; downward restarts at column 0 of
   * startingRowOfTable and moves previousSearchedRow there. Example: upward with tableLength 500
   * and 6 columns gives (500, 5). The first call also records the range scanned before wrapping.
   */
  private SearchCellValue againPopulating(JTable table, int direction, int startingRowOfTable,
                                          int tableLength) {
    SearchCellValue tmpValue;
    if(getStarted_searching_RowNo() == -1) {
      setStarted_searching_RowNo(startSearchedRow);
    }

    if(getLast_row_searched() == -1) {
      setLast_row_searched(previousSearchedRow);
    }

    if(direction == 1) {
      tmpValue = new SearchCellValue(tableLength, table.getColumnCount() - 1);
      setStartSearchedRow(tmpValue.getRow());
    } else {
      tmpValue = new SearchCellValue(startingRowOfTable, 0);
      previousSearchedRow = startingRowOfTable;
    }
    return tmpValue;
  }

  /**
   * Shows not found and clears the cursor, so the next search starts again from the selected cell.
   */
  public void findMatchString_handlePrompt(String searchForlocal) {
    SearchUtil.promptNotFound(tableFindDlg, searchForlocal, false);
    resetPosition();
  }

  /**
   * Same wrap targets as againPopulating, but the range bounds are left untouched. A direction
   * other than 1 or 2 returns (-1, -1). The cursor is cleared in every case.
   */
  public SearchCellValue findMatchString_getTmpValues(JTable table, int direction,
                                                         int startingRowOfTable, int tableLength) {
    SearchCellValue tmpValue = new SearchCellValue(-1, -1);
    if(direction == 1) {
      tmpValue = new SearchCellValue(tableLength, table.getColumnCount() - 1);
    } else if(direction == 2) {
      tmpValue = new SearchCellValue(startingRowOfTable, 0);
    }
    resetPosition();
    return tmpValue;
  }

  public void changeCellPosition(JTable table, SearchCellValue result) {
    // Selects just this cell, with no toggle and no extend, then gives the table focus and stores
    // the cell in the dialog as the current position.
    table.changeSelection(result.getRow(), result.getCol(), false, false); // select it
    table.requestFocus();
    tableFindDlg.setCurrenCellPostion(result);
  }

  void resetPosition() {
    currentPos = -1;
    currentColPos = -1;
  }

  void addData(SearchCellValue result) {
    addDataToMap(result);
  }

  /**
   * Registers a hit. The first hit in a row adds that row to matchRows, unsorted until
   * populatesData sorts it. A hit equal to one already stored is ignored, so rescanning rows never
   * duplicates entries.
   */
  private void addDataToMap(SearchCellValue result) {
    Integer rowKey = result.getRow();
    Vector<SearchCellValue> vector = this.resultsData.get(rowKey);
    if(null == vector) {
      vector = new Vector<SearchCellValue>(10);
      this.matchRows.add(rowKey);
    }
    SearchCellValue fromVector = null;
    int vectorSize = vector.size();
    for(int i = 0; i < vectorSize; i++) {
      fromVector = vector.get(i);
      if(fromVector.equals(result)) {
        return;
      }
    }
    vector.add(result);
    this.resultsData.put(rowKey, vector);
  }

  /**
   * Forward step within one row; row must be a key of resultsData. With a column position set, it
   * moves to the next cell; past the last cell it advances currentPos and returns null so the
   * caller tries the next row. On entering val's row it returns the first cell at or after val's
   * column; on entering any other row it returns that row's first cell. Example: val (5,3), with
   * cells at columns 1, 3 and 7 in row 5, returns column 3.
   */
  private SearchCellValue getDataFromMap(Integer row, SearchCellValue val) {
    Vector<SearchCellValue> vector = this.resultsData.get(row);
    int col, dCol;
    int vectorSize = vector.size();
    int position = 0;
    if(currentColPos != -1) {
      position = currentColPos + 1;
      if(position >= vectorSize) {
        currentPos++;
        currentColPos = -1;
        return null;
      } else {
        currentColPos = position;
        return vector.get(currentColPos);
      }
    } else {
      col = val.getCol();
      SearchCellValue value = null;
      for(int index = 0; index < vectorSize; index++) {
        value = vector.get(index);
        if(val.getRow() != value.getRow()) {
          this.currentColPos = index;
          return value;
        }
        dCol = value.getCol();
        if(dCol >= col) {
          this.currentColPos = index;
          return value;
        }
      }
      currentPos++;
      return null;
    }
  }

  /**
   * Backward mirror of getDataFromMap. It steps to the previous cell, or on entering a row picks
   * the last cell at or before val's column, or another row's last cell. An exhausted row
   * decrements currentPos and returns null.
   */
  private SearchCellValue getDataFromMapInPrevious(Integer row, SearchCellValue val) {
    Vector<SearchCellValue> vector = resultsData.get(row);
    int col, dCol;
    int vectorSize = vector.size();
    int position = 0;
    if(currentColPos != -1) {
      position = currentColPos - 1;
      if(position < 0) {
        currentPos--;
        currentColPos = -1;
        return null;
      } else {
        currentColPos = position;
        return vector.get(currentColPos);
      }
    } else {
      col = val.getCol();
      SearchCellValue value = null;
      for(int index = vectorSize - 1; index >= 0; index--) {
        value = vector.get(index);
        if(val.getRow() != value.getRow()) {
          currentColPos = index;
          return value;
        }
        dCol = value.getCol();
        if(dCol <= col) {
          currentColPos = index;
          return value;
        }
      }
      currentPos--;
      return null;
    }
  }

  /**
   * With no cursor, it positions one at the first matched row at or after value's row, then walks
   * rows until a cell is returned. Running past the last row gives NOT_FOUND. Example: with
   * matchRows [2, 5, 9], value row 6 starts at row 9, while value row 10 gives NOT_FOUND at once.
   */
  SearchCellValue getNextPosition(SearchCellValue value) {
    Integer row;
    int cPos;
    int size = matchRows.size();
    SearchCellValue val;
    if(currentPos != -1) {
      val = null;
      while(null == val) {
        if(currentPos >= size) {
          return TableSearcher.NOT_FOUND;
        }
        row = matchRows.get(currentPos);
        val = getDataFromMap(row, value);
      }
      return val;
    } else {
      cPos = getPositonFromSelected(value);
      if(cPos != -1) {
        val = null;
        while(null == val) {
          if(currentPos >= size) {
            return TableSearcher.NOT_FOUND;
          }
          row = matchRows.get(currentPos);
          val = getDataFromMap(row, value);
        }
        return val;
      }
    }
    return TableSearcher.NOT_FOUND;
  }

  /**
   * Backward counterpart: it starts at the last matched row at or before value's row, and gives
   * NOT_FOUND once currentPos drops to -1 past the first row.
   */
  SearchCellValue getPreviousPosition(SearchCellValue value) {
    Integer row;
    SearchCellValue val;
    SearchCellValue cellValue;
    int cPos;
    int size = matchRows.size();

    if(this.currentPos != -1) {
      val = null;
      while(null == val) {
        if(currentPos >= size || currentPos == -1) {
          return TableSearcher.NOT_FOUND;
        }
        row = matchRows.get(currentPos);
        val = getDataFromMapInPrevious(row, value);
      }
      return val;
    } else {
      cPos = getPositonFromSelectedPrevious(value);
      if(cPos != -1) {
        cellValue = null;
        while(null == cellValue) {
          if(currentPos >= size || currentPos == -1) {
            return TableSearcher.NOT_FOUND;
          }
          row = matchRows.get(currentPos);
          cellValue = getDataFromMapInPrevious(row, value);
        }
        return cellValue;
      }
    }
    return TableSearcher.NOT_FOUND;
  }

  /**
   * Sets currentPos to the first index whose row is at least value's row and returns that row, or
   * -1 when every matched row is lower. It relies on matchRows being sorted.
   */
  private int getPositonFromSelected(SearchCellValue value) {
    int row = value.getRow();
    int dRow = 0;
    int size = matchRows.size();
    int index = 0;
    while(index < size) {
      dRow = matchRows.get(index);
      if(dRow == row) {
        currentPos = index;
        return dRow;
      } else if(dRow > row) {
        currentPos = index;
        return dRow;
      }
      index++;
    }
    return -1;
  }

  /**
   * Mirror of getPositonFromSelected: the last index whose row is at most value's row, or -1 when
   * every matched row is higher.
   */
  private int getPositonFromSelectedPrevious(SearchCellValue value) {
    int row = value.getRow();
    int dRow = 0;
    int size = matchRows.size();
    int index = size - 1;
    while(index >= 0) {
      dRow = matchRows.get(index);
      if(dRow == row) {
        currentPos = index;
        return dRow;
      } else if(dRow < row) {
        currentPos = index;
        return dRow;
      }
      index--;
    }
    return -1;
  }

  /**
   * Drops all cached matches, the cursor and every range bound. trimToSize also releases the
   * capacity matchRows grew to.
   */
  void clearData() {
    resultsData.clear();
    matchRows.clear();
    matchRows.trimToSize();
    resetPosition();
    previousSearchedRow = -1;
    startSearchedRow = -1;
    setStarted_searching_RowNo(-1);
    setLast_row_searched(-1);
  }

  void setPreviousSearchedRow(int pSearchRow) {
    previousSearchedRow = pSearchRow;
  }

  int getPreviousSearchedRow() {
    return previousSearchedRow;
  }

  int getStartSearchedRow() {
    return startSearchedRow;
  }

  void setStartSearchedRow(int startRow) {
    startSearchedRow = startRow;
  }

  void setLast_row_searched(int lastRowSearched) {
    last_row_searched = lastRowSearched;
  }

  int getLast_row_searched() {
    return last_row_searched;
  }

  void setStarted_searching_RowNo(int startedSearchingRowNumber) {
    started_searching_RowNo = startedSearchingRowNumber;
  }

  int getStarted_searching_RowNo() {
    return started_searching_RowNo;
  }

}
