package com.beldatra.iview.templates.table;

import java.util.ArrayList;

/**
 * 
 * <p/>
 * Title: Interface for Data Sorter
 * </p>
 * 
 * <p/>
 * Description: Provides an interface for any class to implement to sort a table of data.
 * 
 * </p>
 * 
 */

public interface IDataSorter {

    /**
     * Gets a list of rowindexes (a list of integers representing the rows of
     * interest in the source data).
     * @param moreRows the rows to sort
     * @param orderByColumns the columns to sort by
     * @param isAscending either ascending or descending
     * @return the sorted rows
     */
    ArrayList getSortedRowIndex(final Object[][] moreRows,final int[] orderByColumns, boolean isAscending);

}
