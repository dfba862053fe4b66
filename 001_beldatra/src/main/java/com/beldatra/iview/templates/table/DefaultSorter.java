package com.beldatra.iview.templates.table;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;

/**
 * This class implements IDataSorter interface and performs the default sorting operation based on a particular Column
 * selected.
 * 
 * @see com.beldatra.iview.templates.table.IDataSorter#getSortedRowIndex(Object[][], int[], boolean)
 */
public class DefaultSorter implements IDataSorter {

    /**
     * LOGGER of this class.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DefaultSorter.class, "IVIEW");

    /**
     * gets the sorted indexes of the rows based on the data and the first of the selected columns.
     * 
     * @param data
     *            Object[]
     * @param columns
     *            int[]
     * @param ascending
     *            boolean
     * @return sorted ArrayList which holds the indexes to be sorted, or null if the input is empty or sorting failed.
     * @see com.beldatra.iview.templates.table.IDataSorter#getSortedRowIndex(Object[][], int[], boolean)
     */
    public ArrayList getSortedRowIndex(final Object[][] data, final int[] columns, final boolean ascending) {
        ArrayList sortedRows = null;

        if ((data != null) && (data.length > 0) && (columns != null) && (columns.length > 0)) {
            try {
                try {
                    sortedRows = new ArrayList(data.length);

                    for (int i = 0; i < data.length; i++) {
                        sortedRows.add(i);
                    }

                    doSort(data, columns, ascending, sortedRows);
                } catch (ArrayIndexOutOfBoundsException arrayExp) {
                    sortedRows = null;
                    LOGGER.error("Array index out of bounds: " + arrayExp);
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                sortedRows = null;
                LOGGER.error("Exception ocurred " + ex);
            }
        } else {
            sortedRows = null;
        }
        return sortedRows;
    }

    /**
     * this function is responsible for doing the Sorting operation using the inputs provided.
     * 
     * @param data
     * @param columns
     * @param ascending
     * @param sortedRows
     */
    private void doSort(final Object[][] data, final int[] columns, final boolean ascending, final ArrayList sortedRows) {
        Object temp = null;
        int comparisonResult = 0;

        // This is an exchange sort that makes O(n squared) comparisons, swapping whenever a later
        // row should come before position i.
        for (int i = 0; i < (data.length - 1); i++) {
            for (int j = i + 1; j < data.length; j++) {

                comparisonResult = compareResult(data, columns, sortedRows, i, j);

                // compareResult compares j against i, so a negative result in ascending order
                // means row j sorts earlier and is moved up.
                if (((comparisonResult < 0) && ascending) || ((comparisonResult > 0) && (!ascending))) {
                    // swap
                    temp = sortedRows.get(i);
                    sortedRows.set(i, sortedRows.get(j));
                    sortedRows.set(j, temp);
                }
            }
        }
    }

    /**
     * This function compares two entries based on the first selected column, ignoring case. This return value of
     * comparison.
     * 
     * @param data
     * @param columns
     * @param sortedRows
     * @param i
     * @param j
     * @return the result of comparing the entry at position j with the entry at position i
     */
    private int compareResult(final Object[][] data, final int[] columns, final ArrayList sortedRows, final int i, final int j) {
        int comparisonResult = 0;

        // The loop runs only once, so only the first selected column is used for the sort.
        for (int k = 0; k < 1; k++) {
            // Cells are compared by toString with case ignored, so numbers sort as text: "10"
            // comes before "9". A null cell throws and makes the caller return null.
            comparisonResult = (data[((Integer) (sortedRows.get(j))).intValue()][columns[k]].toString()).compareToIgnoreCase(data[((Integer) (sortedRows
                    .get(i))).intValue()][columns[k]].toString());

        }
        return comparisonResult;
    }
}
