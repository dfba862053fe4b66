/*
 * Searches a table page by page. When the dialog holds page data, each range is the stored page
 * containing the row. Otherwise the start is derived from the row at the top of the scroll
 * viewport. getNextPageRow and searchMatchesForNextPage step one row beyond the command's last
 * searched bounds in the current direction.
 */
package com.beldatra.iview.templates.table;

import com.beldatra.iview.templates.pagedtable.PagedTable;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;

public class PagedTableSearch extends DefaultSearchStrategy {

	public PagedTableSearch(SearchCommand cmd) {

		super(cmd);
		direction = cmd.getTableFindDlg().getDirection();
	}

	/**
	 * Size of the stored Vector for that page, or pageSize when the page is not in the table.
	 */
	public static int getPageIndexSize(int pageSize, Hashtable pageData,
			int pageIndex) {
		Object object = pageData.get(pageIndex);
		int size = 0;
		if (null != object) {
			size = ((Vector) object).size();
		} else {
			size = pageSize;
		}
		return size;
	}

	public int[] getStartAndEndRowIndices(int row) {

		TableFindDialog tableFindDlg = cmd.getTableFindDlg();
		int pageSize = tableFindDlg.getPageSize();
		int rows[] = { -1, -1 };
		Hashtable pageData = new Hashtable(tableFindDlg.getPageData());
		if (false == pageData.isEmpty()) {
			// With pageSize 100 and row 250 this is page 2; a stored page of 37 rows gives
			// 200..236.
			int pageIndex = (row) / pageSize;
			int size = getPageIndexSize(pageSize, pageData, pageIndex);
			int index = (pageIndex * pageSize);

			rows[0] = index;
			rows[1] = rows[0] + (size - 1);
		} else {
			rows[0] = startRow;
			rows[1] = getTableRowCount();
		}
		if (rows[1] > totalRows) {
			rows[1] = totalRows;
		}

		return rows;
	}

	public int getStartRow() {

		TableFindDialog tableFindDlg = cmd.getTableFindDlg();
		JTable table = cmd.getTableComponent();
		if (cmd.getTableFindDlg().getPageData().isEmpty()) {

			int pageSize = tableFindDlg.getPageSize();
			// Starts one page above the top visible row, not below 0.
			startRow = table.rowAtPoint(((PagedTable) table).getScrollPane()
					.getViewport().getViewPosition());
			startRow = startRow - pageSize;
			if (startRow < 0)
				startRow = 0;

		} else
			startRow = 0;

		return startRow;
	}

	public int getTableRowCount() {

		TableFindDialog tableFindDlg = cmd.getTableFindDlg();
		JTable table = cmd.getTableComponent();
		if (tableFindDlg.getPageData().isEmpty()) {

			int pageSize = tableFindDlg.getPageSize();
			int startVisibleRowPos = table.rowAtPoint(((PagedTable) table).getScrollPane()
					.getViewport().getViewPosition());
			if (startVisibleRowPos < 0)
				startVisibleRowPos = 0;
			startVisibleRowPos = startVisibleRowPos + pageSize;
			if (startVisibleRowPos >= table.getRowCount() - 1)
				startVisibleRowPos = table.getRowCount() - 1;
			totalRows = startVisibleRowPos - 1;

		}
		// Always returns the last row index, whether or not page data exists.
		totalRows = table.getRowCount() - 1;
		return totalRows;
	}

	public boolean isReachesHome() {
		if (cmd.getStartSearchedRow() == startRow) {
			return true;
		}
		return false;
	}

	public int getNextPageRow() {

		int row = -1;
		// direction 2: searching down, 1: searching up
		if (direction == 2) {
			row = cmd.getPreviousSearchedRow();
			// At the last row it returns totalRows itself rather than stepping past it.
			if (row != totalRows)
				return row + 1;

		} else if (direction == 1) {
			row = cmd.getStartSearchedRow();
			// Steps up one row unless already at startRow, which is then returned unchanged.
			if (row != startRow)
				--row;
		}
		return row;
	}

	public void searchMatchesForNextPage(String searchFor, int row) {

		// Begins one row past the given row in the search direction, so that row is not searched
		// again.
		int rowNum = row;
		if (direction == 2) {
			rowNum++;

		} else
			rowNum--;

		cmd.populatesData(searchFor, cmd.getTableComponent(), rowNum);

	}

	

	public boolean searchToNextPage() {
		return false;
	}

	public void handleNoCase(String searchFor) {

	}
}
