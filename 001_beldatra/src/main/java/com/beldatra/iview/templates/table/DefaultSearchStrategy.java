package com.beldatra.iview.templates.table;

/**
 * Handles search functionality for forward and backward search operation.It holds reference to SearchCommand object
 * which in turn holds reference to displayed data.
 * 
 */
public abstract class DefaultSearchStrategy implements SearchStrategy {

    /**
     * Command object holding details about the current viewed rows.
     */
    protected SearchCommand cmd = null;

    /**
     * Updated if user mentions the start row while search.
     */
    protected int startRow = 0;

    /**
     * Total number of rows about the strategy based on the viewed elements.
     */
    protected int totalRows = 0;

    /**
     * Direction of search.
     */
    protected int direction = -1;

    /**
     * Constructor. Sets the command
     * 
     * @param cmd
     *            SearchCommand
     * 
     * 
     */
    public DefaultSearchStrategy(SearchCommand cmd) {
        this.cmd = cmd;
    }

    /**
     * Default implementation does nothing.
     * 
     */
    public void initializeRows() {

    }

    /**
     * Checks whether the entire search is completed from start to end or home.
     * 
     * @return boolean
     */
    public boolean isReachesEntireTable() {
        // The whole table counts as searched when both the start pointer is back at startRow and
        // the previous pointer has reached totalRows.
        if ((cmd.getStartSearchedRow() == startRow) && (cmd.getPreviousSearchedRow() == totalRows)) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether the pointer has reached the end of the table
     * 
     * @return boolean
     */
    public boolean isReachesEnd() {
        if (cmd.getPreviousSearchedRow() == totalRows) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether the entire search is completed from start row to end row
     * 
     * @return boolean
     */
    public boolean isSearchCompleteTable() {
        // Direction 2 compares the previous pointer with the row the search began at; any other
        // direction compares the last row searched with the start pointer, and -1 in either means
        // not set yet.
        if (direction == 2) {
            if ((cmd.getPreviousSearchedRow() != -1) && (cmd.getStarted_searching_RowNo() != -1)
                    && (cmd.getPreviousSearchedRow() >= cmd.getStarted_searching_RowNo())) {
                return true;
            }
        } else {
            if ((cmd.getStartSearchedRow() != -1) && (cmd.getLast_row_searched() != -1)
                    && (cmd.getLast_row_searched() >= cmd.getStartSearchedRow())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Re-intialises the rows on which search is being performed.
     * 
     * @return the row the search continues from, or -1 if the rows were not re-initialised
     */
    public int initSearchRows() {
        int row = -1;
        // The first starting row is recorded only once, so it survives the wrap-around.
        if (cmd.getStarted_searching_RowNo() == -1) {
            cmd.setStarted_searching_RowNo(cmd.getStartSearchedRow());
        }

        // Wrapping happens only once per search: the current pointer is saved as the last row
        // searched, and the search restarts from startRow for direction 2, otherwise from
        // totalRows.
        if (cmd.getLast_row_searched() == -1) {
            cmd.setLast_row_searched(cmd.getPreviousSearchedRow());
            if (direction == 2) {
                cmd.setPreviousSearchedRow(startRow);
                row = startRow;
            } else {
                cmd.setStartSearchedRow(totalRows);
                row = totalRows;
            }
            cmd.resetPosition();
        }
        return row;
    }

    /**
     * Makes call to the findMatchingString method of command where the actual finding takes place.
     * 
     * @param aString
     *            Search String
     */

    public void populateAndFindMatch(String aString) {
        // populate rows to search on
        if (cmd.getMatchRows().isEmpty()) {
            // Candidate rows are collected only when the match list is empty; after that the
            // cached list is reused for later searches.
            cmd.populatesData(aString, cmd.getTableComponent(), cmd.getTableFindDlg().getCurrentPostion().getRow());
        }

        if (cmd.getMatchRows().isEmpty()) {
            SearchUtil.promptNotFound(cmd.getTableFindDlg(), aString, false);
            return;
        }

        cmd.findMatchingString(aString, cmd.getTableComponent(), cmd.getTableFindDlg().isMatchCaseSelected(), cmd.getTableFindDlg()
                .isMatchWholeSelected(), cmd.getTableFindDlg().getCurrentPostion(), cmd.getTableFindDlg().getDirection());
    }

    /**
     * Checks whether the pointer has reached home.
     * 
     * @return boolean
     */
    public boolean isReachesHome() {
        if (cmd.getStartSearchedRow() == startRow) {
            return true;
        } else {
            return false;
        }
    }

}
