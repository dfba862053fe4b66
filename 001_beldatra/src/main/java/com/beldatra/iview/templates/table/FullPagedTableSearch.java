/*
 * Searches a paged table one window of rows at a time, where the window runs from startRow to
 * totalRows and holds pageSize + 1 rows, cut off at the last row index. initializeRows sets the
 * window from the dialog's start row, or reuses the command's last searched range.
 * populateAndFindMatch collects matches in that window and moves to the next one. handleNoCase
 * searches the current window first. Then, page by page, getNextPageRow asks the user, scrolls the
 * PagedTable and recomputes the window through calculateStartAndEndRows, until a match is found or
 * the user declines. The fields prevStartRow and prevTotalRow carry the overlap between windows
 * into the next search.
 */
package com.beldatra.iview.templates.table;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.pagedtable.PagedTable;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class FullPagedTableSearch extends DefaultSearchStrategy {

	/**
	 * Unset cell position; it starts each fresh page search and is the fallback result of
	 * handleNoCase.
	 */
	private static final SearchCellValue m_DefaultValue = new SearchCellValue(-1, -1);
	private static final IviewLoggerProxy logger = IviewLoggerProxy.getLogger(FullPagedTableSearch.class, "IVIEW");

	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/templates/table/Res");

	/**
	 * One-shot bounds set by calculateStartAndEndRows when the new page overlaps the old one;
	 * handleNoCase reads them once and resets them to -1.
	 */
	int prevStartRow = -1;
	int prevTotalRow = -1;
	private int tableLength = 0;
	private int pageSize = 0;
	public FullPagedTableSearch(SearchCommand cmd) {
		super(cmd);
		// Stored one less than the dialog page size, so startRow + pageSize is the last row of a
		// window; a page size of 100 gives rows 200..299 from row 200.
		pageSize = (cmd.getTableFindDlg().getPageSize()) -1;
		tableLength = cmd.getTableComponent().getRowCount()  -1;	
	}

	
	@Override
	public void initializeRows() {
		boolean isMatchesEmpty = cmd.getMatchRows().isEmpty();
		TableFindDialog tableFindDlg = cmd.getTableFindDlg();
		 direction = tableFindDlg.getDirection();
		
		 
		int searchRow = tableFindDlg.getStartSearchRow();
		// A difference between these means the table has scrolled since the last search, so cached
		// matches and the cell position are dropped.
		int pRow = ((PagedTable)cmd.getTableComponent()).getStartSearchRow();
		if(searchRow != pRow)
		{
			logger.debug("Start Row in Dialog: "+searchRow +"Start row in Paged Table :"+pRow);
			cmd.clearData();
			tableFindDlg.setCurrenCellPostion(new SearchCellValue(-1,-1));
			tableFindDlg.setStartSearchRow(pRow);
			
			
		}
		
        if (isMatchesEmpty) {
		
		
		cmd.clearData();
		
        }
		
		
		// Both -1 means the command has no searched range yet, so the window is built from the
		// start row; for example start 200, pageSize 99 and tableLength 250 give 200..250.
		if (cmd.getStartSearchedRow() == -1 && cmd.getPreviousSearchedRow() == -1)
		{	
			
			startRow = tableFindDlg.getStartSearchRow();
			if(startRow==-1)
				startRow = ((PagedTable)cmd.getTableComponent()).getStartSearchRow();
			int startVisibleRow = startRow+ pageSize;
			if (startVisibleRow >= tableLength) {
				startVisibleRow = tableLength ;

			}
			
			
				
			totalRows = startVisibleRow;
		}else{
			startRow =  cmd.getStartSearchedRow();
			totalRows = cmd.getPreviousSearchedRow();	
			}
		logger.debug("startRow" + startRow + "endrow:" + totalRows);
		
		
	}
	
	
	
	
	/**
	 * Returns 0 only when the user confirms. Tables with 1000 or more rows get a different
	 * message, and the dialog is the parent only while it is visible.
	 */
	private int showPrompt(){
		
		String string = res.getString("Table_FindDialog_showNextPrompt");
		int showConfirmDialog = -1;
		TableFindDialog tableFindDlg = cmd.getTableFindDlg();
		if(tableLength>=1000){
			string = res.getString("Table_FindDialog_showRecordExceedPrompt");	
		}
		
		if(tableFindDlg.isVisible()){
			showConfirmDialog = OptionPane.showConfirmDialog(
					tableFindDlg, string, res.getString("Confirm"), 0);

		}else{
			showConfirmDialog = OptionPane.showConfirmDialog(
					tableFindDlg.getParentWindow(), string, res.getString("Confirm"), 0);
		}
		
		if (showConfirmDialog != JOptionPane.OK_OPTION) {
				return -1;
		}
		return 0;
		
	}
	private boolean scrollData(int row){
		logger.debug(" started scrolling the data:"+row);
		// A result of 0 counts as success; the dialog's start row is then synced to the table so
		// the next initializeRows sees no mismatch.
		int result =((PagedTable)cmd.getTableComponent()).scrollToNextPage(row);
		if(result==0)
		{
			cmd.getTableFindDlg().setStartSearchRow(((PagedTable)cmd.getTableComponent()).getStartSearchRow());
			return true;
		}
			logger.debug(" failed scrolling the data  row:"+row+"result:"+result);
		
		return false;
		
	}
	

	/**
	 * Ignores its argument and always returns the current window.
	 */
	public int[] getStartAndEndRowIndices(int row) {

		int[] rows = { -1, -1 };
		rows[0] = startRow;
		rows[1] = totalRows;
		return rows;
	}

	

	public int getNextPageRow() {

		int row = -1;
		// Gives -1 without a prompt when the window already covers the whole table.
		if(startRow==0 && totalRows==tableLength)
			return row;
		 
		
		int ret = showPrompt();
		if(ret != 0)
			return -1;	
		// direction 2: searching down, otherwise up
		if (direction == 2) {
			// Wraps to the top; with tableLength 250 and totalRows 250, row 251 becomes 0.
			row = totalRows + 1;
			if (row > tableLength) {
				row = 0;
			}

		} else {
			// Upward: from the top it wraps to the last page (250 - 99 = 151); otherwise the new
			// page ends just above startRow (startRow 300 gives 200..299), and it is cut at 0 when
			// too few rows remain.
			int nextrow = startRow - 1;
			if (startRow <= 0) {
				row = tableLength - pageSize;
			} else if (nextrow <= pageSize) {
				row = 0;
			} else
				row = nextrow - pageSize;

		}
		
	
		if(false==scrollData(row))
			return -1;
		
		cmd.clearData();
		
		// Uses the dialog's start row, which scrollData copied from the table, rather than the
		// requested row.
		calculateStartAndEndRows(cmd.getTableFindDlg().getStartSearchRow());
	
	
		return row;
	}

	public int getStartRow() {
		return startRow;
	}

	public int getTableRowCount() {
		return totalRows;
	}

	public void searchMatchesForNextPage(String searchFor, int row) {
	}

	/**
	 * Used only when the window is the whole table: one search, then the command's not-found
	 * prompt or a cell move.
	 */
	private void resetStartRow(String searchFor) {

		SearchCellValue tmpValue = null;
		SearchCellValue result = null;
		TableFindDialog tableFindDlg = cmd.getTableFindDlg();
		JTable table = cmd.getTableComponent();
		tmpValue = cmd.findMatchString_getTmpValues(table,direction,startRow, totalRows);
		result = TableSearcher.searchMatchingString(cmd, searchFor, 
				table,
				tableFindDlg.isMatchCaseSelected(),
				tableFindDlg.isMatchWholeSelected(), tmpValue,direction);
		if (result.equals(TableSearcher.NOT_FOUND)) {
			cmd.findMatchString_handlePrompt(searchFor);
		} else {
			cmd.changeCellPosition(table, result);
		}

	}

	public void handleNoCase(String searchFor) {

		SearchCellValue tmpValue = null;
		TableFindDialog tableFindDlg = cmd.getTableFindDlg();
		JTable table = cmd.getTableComponent();

		SearchCellValue cPos = tableFindDlg.getCurrentPostion();
		
		if(startRow==0 && totalRows==tableLength)
		{
			resetStartRow(searchFor);
			return;
		}
		
		SearchCellValue result = m_DefaultValue;
		
		// direction 2: searching down, 1: searching up
		if ((cPos.getRow() > totalRows && direction == 2)
				|| (cPos.getRow() < startRow && direction == 1)) {

			tmpValue = cmd.findMatchString_getTmpValues(table, direction,
					startRow, totalRows);
			result = TableSearcher.searchMatchingString(cmd, 
					searchFor, 
					table,
					tableFindDlg.isMatchCaseSelected(),
					tableFindDlg.isMatchWholeSelected(), 
					tmpValue,direction);
			
			if (false == result.equals(TableSearcher.NOT_FOUND)) {
				cmd.changeCellPosition(table, result);
				return;
			}

		}
		
		
		
		// no match on the current page; scroll to the next pages and search there
		int returnValue = -1;
		
		// Each pass moves one page. It stops when paging is refused or fails (position reset),
		// when the new page has no matches, or when a match is found.
		do {
			
			logger.debug("Before Populating the data in handleNoCase  Start Row   " +startRow + "   End Row  " + totalRows);
			returnValue = getNextPageRow();
			if (returnValue == -1) {
				cmd.resetPosition();
				break;
			}
			
			cmd.clearData();
			cmd.getTableComponent().clearSelection();
			cmd.getTableFindDlg().setCurrenCellPostion(m_DefaultValue);
			cmd.populatesData(searchFor, table, startRow);
			
			if (cmd.getMatchRows().isEmpty()) {
				break;
			} else {

				// Limits the search to rows the previous window did not cover; for example, moving
				// up from startRow 50 gives window 0..99, and only 0..49 is searched.
				if (prevStartRow != -1) 
				{
					tmpValue = cmd.findMatchString_getTmpValues(table,
							direction, startRow, prevStartRow);
					prevStartRow = -1;
				} else if (prevTotalRow != -1) {
					
					tmpValue = cmd.findMatchString_getTmpValues(table,
							direction, prevTotalRow, totalRows);
					prevTotalRow = -1;
				} else {
					tmpValue = cmd.findMatchString_getTmpValues(table,
							direction, startRow, totalRows);
				}
				
				logger.debug("After Populating the data in handleNoCase  Start Row    " + startRow + "   End Row  " + totalRows);
				result = TableSearcher.searchMatchingString(cmd, searchFor,
						table,
						tableFindDlg.isMatchCaseSelected(),
						tableFindDlg.isMatchWholeSelected(), tmpValue,direction);

				if (false == result.equals(TableSearcher.NOT_FOUND)) {
					cmd.changeCellPosition(table, result);
					break;
				}
			}

		} while (TableSearcher.NOT_FOUND.equals(result));
	}



	private void calculateStartAndEndRows(int row) {

		prevStartRow = -1;
		prevTotalRow = -1;
		int prevStartRowCount = startRow;
		int prevTotalRows = totalRows;

		// Re-reads the row count, so the window follows the table's current size.
		tableLength =  cmd.getTableComponent().getRowCount() -1;

		startRow = row;
		
		if(startRow<0)
			startRow= 0;
		
		int startVisibleRow = 0;
		startVisibleRow  = startRow+ pageSize;
		
		

		totalRows = startVisibleRow;
		
		if(totalRows>=tableLength)
			totalRows = tableLength;
		
		
		// Upward move onto a page that reaches past the old start: prevStartRow marks the last row
		// not yet searched.
		if(direction==1 && ( prevStartRowCount>0 && prevStartRowCount<pageSize) && (  totalRows>prevStartRowCount))
		{
			prevStartRow = prevStartRowCount-1;
			
		}
		
		
		
		// Downward move whose new page starts before the old end: prevTotalRow is the first row
		// not yet searched (old end 180, new window 150..249, gives 181).
		if(direction==2 && prevTotalRows>startRow && prevTotalRows < totalRows)
		{
			prevTotalRow = prevTotalRows+1; 
		}
		
	}
	
	public void populateAndFindMatch(String searchFor) {
		TableFindDialog tableFindDlg = cmd.getTableFindDlg();
		JTable table = cmd.getTableComponent();
		SearchCellValue cPos = m_DefaultValue;
		
		if (cmd.getMatchRows().isEmpty()) {
			tableFindDlg.setStartSearchRow(((PagedTable)table).getStartSearchRow());
			cmd.populatesData(searchFor, table, startRow);
		}
		// When the window has no matches, the not-found prompt appears only if the window is the
		// whole table; otherwise it returns quietly so paging can go on.
		if (cmd.getMatchRows().isEmpty()) {
			if(startRow==0 && totalRows==tableLength){
				SearchUtil.promptNotFound(tableFindDlg, searchFor, false);
				
			}

			return;
		}

		cPos = tableFindDlg.getCurrentPostion();
		
		SearchCellValue cPos1 = new SearchCellValue(cPos.getRow(),cPos.getCol()-1 );
		
		// The start position is recomputed from the window when the column-shifted current
		// position equals the default value, or when the current row lies outside
		// startRow..totalRows.
		if((true == cPos1.equals(m_DefaultValue)) ||
			(cPos.getRow() < startRow || cPos.getRow() > totalRows))
		{
			cPos = cmd.findMatchString_getTmpValues(table,tableFindDlg.getDirection(), startRow, totalRows);
				
		}
		
		cmd.findMatchingString(searchFor, table,
				tableFindDlg.isMatchCaseSelected(),
				tableFindDlg.isMatchWholeSelected(), cPos,tableFindDlg.getDirection());
		
	}




}
