/*
 * Static helpers for table search. They compute which rows a paged table search covers: whole
 * pages taken from the dialog's page data (a page index mapped to a Vector of rows), or, with no
 * page data, a window around the first visible row. They also run the counting search for one
 * batch and show the not-found message. The row-window methods read the dialog's page size and
 * page data on each call and keep no state of their own.
 */
package com.beldatra.iview.templates.table;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.pagedtable.PagedTable;
import com.beldatra.iview.util.OptionPane;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * This utility class has all util functions which help TableFindDialog to make table search.
 */
public class SearchUtil {
  /**
   * Search text longer than this is cut to this length and given a trailing "..." in the prompt.
   */
  private final static int MAX_SEARCHFOR_LEN = 128;

  /**
   * Gets the page data size for the table based on the page index and hash map.
   */
  public static int getPageIndexSize(int pageSize, Hashtable pageData, int pageIndex) {
    // A page missing from pageData is treated as full, holding pageSize rows.
    Object pageEntry = pageData.get(pageIndex);
    int size = 0;
    if(null != pageEntry) {
      size = ((Vector)pageEntry).size();
    } else {
      size = pageSize;
    }
    return size;
  }

  /**
   * Populates the data to the list based on pageData.
   */
  public static List<Integer> getTableSercherList(SearchCommand command, String searchForlocal,
                                                  JTable table, int row, List<Integer> list,
                                                  int pageSize, Hashtable pageData, int sRow,
                                                  int lRow) {
    List<Integer> currentList = list;
    // With page data, a page that is not loaded is skipped and the passed list comes back
    // unchanged. Example: row 250 with pageSize 100 checks page 2.
    if(false == pageData.isEmpty()) {
      int pageIndex = row / pageSize;
      Object pageEntry = pageData.get(pageIndex);
      if(null != pageEntry) {
        currentList =
            TableSearcher.searchMatchingStringWithCount(command, searchForlocal, table, sRow, lRow);
      }
    } else {
    	currentList =
        TableSearcher.searchMatchingStringWithCount(command, searchForlocal, table, sRow, lRow);
    }
    return currentList;
  }

  /**
   * Gets the length of a table based on its type.
   */
  public static int getLengthOfTable(JTable table, TableFindDialog tableFindDlg) {
    // Without page data, the end lies one page below the first visible row, capped at the row
    // count, and is returned as an exclusive bound. Example: top row 30, pageSize 100 and 500 rows
    // give 131. A -1 from rowAtPoint counts as row 0.
    if(table instanceof PagedTable && tableFindDlg.getPageData().isEmpty()) {
      int pageSize = tableFindDlg.getPageSize();
      int startVisibleRow =
          table.rowAtPoint(((PagedTable)table).getScrollPane().getViewport().getViewPosition());
      if(startVisibleRow < 0) {
        startVisibleRow = 0;
      }
      int endVisibleRow = startVisibleRow + pageSize;
      if(endVisibleRow >= table.getRowCount() - 1) {
        endVisibleRow = table.getRowCount() - 1;
      }
      return endVisibleRow + 1; // since the array start index is zero.
    } else {
      return table.getModel().getRowCount();
    }
  }

  /**
   * Gets the starting row of a table based on its instance.
   */
  public static int getStartingRowOfTable(JTable table, TableFindDialog tableFindDlg) {
    if(table instanceof PagedTable) {
      // Without page data, the window starts one page above the first visible row, floored at 0.
      // Example: top row 250 with pageSize 100 starts at 150.
      if(tableFindDlg.getPageData().isEmpty()) {
        int pageSize = tableFindDlg.getPageSize();
        int startRow = -1;
        startRow =
            table.rowAtPoint(((PagedTable)table).getScrollPane().getViewport().getViewPosition());
        startRow -= pageSize;
        if(startRow < 0) {
          startRow = 0;
        }
        return startRow;
      } else {
        return 0;
      }
    } else {
      return 0;
    }
  }

  /**
   * Gets indices of a paged table.
   */
  public static int[] getPagedTableIndices(TableFindDialog tableFindDlg, JTable table, int row,
                                           int startingRow) {
    int pageSize = tableFindDlg.getPageSize();
    int[] rows = { -1, -1 };
    Hashtable pageData = new Hashtable(tableFindDlg.getPageData());
    // With page data, the window is the whole page holding row. Example: pageSize 100, row 250 and
    // page 2 holding 40 rows give [200, 239]. Otherwise it runs from startingRow to the last row
    // of the visible window.
    if(false == pageData.isEmpty()) {
      int pageIndex = row / pageSize;
      int size = getPageIndexSize(pageSize, pageData, pageIndex);
      int index = pageIndex * pageSize;
      rows[0] = index;
      rows[1] = rows[0] + (size - 1);
    } else {
      rows[0] = startingRow;
      rows[1] = getLengthOfTable(table, tableFindDlg) - 1;
    }
    return rows;
  }

  /**
   * Loaded once, when the class is initialised.
   */
  private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/textmenu/Res");

  static void promptNotFound(TableFindDialog tableFindDlg, String searchForlocal, boolean isSearchEnded) {
    String msg = null;
    if(searchForlocal.length() > MAX_SEARCHFOR_LEN){
      msg = searchForlocal.substring(0, MAX_SEARCHFOR_LEN)+"...";
    }else{
      msg = searchForlocal;
    }

    String errorMsg = res.getString("Search_NotFound");
    // Search_finished replaces the not-found text when the search has ended.
    if(isSearchEnded) {
      errorMsg = res.getString("Search_finished");
    }
    MessageFormat msgFormat = new MessageFormat(errorMsg);
    errorMsg = msgFormat.format(new String[] {msg});
    // The prompt is owned by the find dialog while it is shown, otherwise by its parent window.
    // Afterwards the find field takes focus with its text selected, ready to be retyped.
    if(tableFindDlg.isVisible()) {
      OptionPane.showLineWrapOptionDialog(tableFindDlg, errorMsg,
                                 JOptionPane.INFORMATION_MESSAGE, false);
    } else {
      OptionPane.showLineWrapOptionDialog(tableFindDlg.getParentWindow(), errorMsg,
                                 JOptionPane.INFORMATION_MESSAGE, false);
    }
    tableFindDlg.getFindTextField().requestFocus();
    tableFindDlg.getFindTextField().selectAll();
  }
}
