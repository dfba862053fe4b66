package com.beldatra.iview.templates.table;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Base model for IViewTableModel objects.
 */
public class TableTemplateModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * Logger object
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(TableTemplateModel.class, "IVIEW");

    /**
     * To keep track of the sorted order of rows.
     */
    private ArrayList sortedOrder = new ArrayList(20);

    /**
     * To know whether sorting is enabled or not.
     */
    private boolean enableSort = false;

    /**
     * To filter traffic between the model and the views.
     */
    private ITableRowFilter membrane = null;

    /**
     * To keep track of the rows which are supposed to be displayed in
     * the table.
     */
    private ArrayList rowOrder = new ArrayList(20);

    /**
     * To know whether filter is enabled or not.
     */
    private boolean enableFilter = false;

    private boolean scrollLock = false;

    private int scrollLockStartRow = 0;

    private int frozenRowCount = 0;

    /**
     * To keep track the column that can be configable.
     */
    private boolean[] columnsConfigable = null;

    private int iColCount = -1;

    private JTable table = null;

    /**
     * To keep track the column that are visible.
     */
    private boolean[] isbColumnVisibles = null;

    private String[] columnsName = null;

    /**
     * Constructor with no parameters.
     */
    public TableTemplateModel() {
        // This constructor sets no columns, so the column arrays are sized from a count of zero
        // until columns are added.
        LOGGER.error("Do not call this constructor");
    }

    /**
     * Creates a new instance of this class.
     */
    public TableTemplateModel(int rows, int cols) {
        super(rows, cols);
        // Columns are walked from last to first; the first call sizes the visibility array to the
        // full column count, so every later index is in range.
        for (int iCol = getColumnCount() - 1; iCol >= 0; iCol--) {
            setColumnVisible(iCol, true);
            // Only the first call does anything, because the array is built only while it is still
            // null.
            initColumnsConfigable();
        }
    }

    /**
     * Specialised for IviewTable. Also considers filtering and sorting. This
     * function will return the value of the cell specified if the row numbers
     * columns are within the allowable value range.
     * 
     * @param row
     *            Row value
     * @param column
     *            Column Value
     * @return Returns an Object presently in the cell
     * @throws ArrayIndexOutOfBoundsException
     */
    @Override
    public Object getValueAt(int row, int column)
            throws ArrayIndexOutOfBoundsException {
        Object returnValue = null;
        try {
            // The view row is mapped through scroll lock, filter and sort before the stored row is
            // read.
            returnValue = super.getValueAt(getActualRowNumber(row), column);
        } catch (ArrayIndexOutOfBoundsException arrExp) {
            LOGGER.error(arrExp.getMessage());
            throw arrExp;
        }
        return returnValue;
    }

    /**
     * Counts the number of rows and returns the result.
     * 
     * @return Returns the number of rows in the model
     */
    @Override
    public int getRowCount() {
        // Scroll lock takes precedence over the filter: a locked view reports only the frozen
        // rows, even when a filter is active.
        return scrollLock ? frozenRowCount
                : enableFilter ? rowOrder.size() : super.getRowCount();
    }

    // ///////////////////////////////////////////////////////////////////////
    // The following methods are for sorting
    private int[] sortColumns = null;

    private IDataSorter dataSorter = null;

    private boolean sortAscending = false;

    /**
     * This function saves sort information
     * 
     * @param columns
     * @param sorter
     * @param ascending
     */
    private void saveSortInformation(int[] columns, IDataSorter sorter,
            boolean ascending) {
        this.sortColumns = columns;
        this.dataSorter = sorter;
        this.sortAscending = ascending;
    }

    /**
     * Sorts the table on a particular column(s).
     * 
     * @param columns
     *            Array of columns according to which table is to be sorted
     * @param sorter
     *            Instance of a class that implements the IDataSorter interface
     * @param ascending
     *            If true the table will be sorted in ascending order. If false
     *            the table will be sorted in descending order
     */
    public void sortTable(int[] columns, IDataSorter sorter, boolean ascending) {
        saveSortInformation(columns, sorter, ascending);

        // The rows are copied into plain arrays so the sorter never touches the live data vector.
        Object[] dataArray = getDataVector().toArray();

        Object[][] dataMatrix = new Object[dataArray.length][];
        for (int i = 0; i < dataMatrix.length; ++i) {
            dataMatrix[i] = ((Vector) dataArray[i]).toArray();
        }

        // The sorter returns stored row indices in display order; for example, [2, 0, 1] shows
        // stored row 2 first.
        sortedOrder = sorter.getSortedRowIndex(dataMatrix, columns, ascending);
        if (null == sortedOrder) {
            sortedOrder = new ArrayList(10);
        }
        // The new order is marked active only after it is stored, so later lookups never see a
        // half-built order.
        enableSort = true;

        // The filtered list follows the sorted order, so it is rebuilt whenever the sort changes.
        if (enableFilter) {
            rowOrder.clear();
            filterRows();
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // *** The following methods are for locking the scroll.
    // *** Implements a marching window for the view with fixed rows.
    /**
     * Checks whether the scroll is locked or not.
     * 
     * @return TRUE if scroll is locked. FALSE otherwise
     */
    public boolean isScrollLocked() {
        return scrollLock;
    }

    /**
     * Sets the scroll lock.
     * 
     * @param lock
     *            If TRUE scroll will be locked. If FALSE the scroll lock will
     *            be removed
     */
    public void setScrollLock(boolean lock) {
        scrollLock = lock;
        if (!lock) {
            scrollLockStartRow = 0;
            frozenRowCount = 0;
        }
    }

    /**
     * To find out which is the first row to be locked for view.
     * 
     * @return The number of the first row that is locked
     */
    public int getScrollLockStartRow() {
        return scrollLockStartRow;
    }

    /**
     * Sets the first row to be locked.
     * 
     * @param startRow
     *            The row from where you want to lock the view
     */
    public void setScrollLockStartRow(int startRow) {
        scrollLockStartRow = startRow;
    }

    /**
     * Determines the number of rows which have to be locked.
     * 
     * @return The number of rows that are locked
     */
    public int getFrozenRowCount() {
        return frozenRowCount;
    }

    /**
     * Sets the number of rows to be locked
     * 
     * @param count
     *            The number of rows to be locked
     */
    public void setFrozenRowCount(int count) {
        int maxRows = super.getRowCount();
        // A negative count, or one that would run past the last row, freezes every row from the
        // start row to the end. For example, with 10 rows, start 3 and count 9, 7 rows are frozen.
        if (count < 0 || maxRows <= scrollLockStartRow + count) {
            frozenRowCount = maxRows - scrollLockStartRow;
        } else {
            frozenRowCount = count;
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // *** The following methods have been added to implement filtering.
    // *** Value Cannot be set on rows when
    // *** they are virtual in nature.
    /**
     * Determines whether filter is enabled or not.
     * 
     * @return TRUE if filter is enabled. FALSE otherwise
     */
    public boolean isFilterEnabled() {
        return enableFilter;
    }

    /**
     * Enables or disables a filter.
     * 
     * @param enabled
     *            If TRUE the filter will be enabled. If FALSE the filter will
     *            be disabled
     * @param theFilter
     *            Class which implements the ITableRowFilter interface
     */
    public void setFilterEnabled(boolean enabled, ITableRowFilter theFilter) {
        // The filter is stored before filterRows runs, because filterRows calls it for each row.
        this.membrane = theFilter;

        rowOrder.clear();
        if (enabled) {
            filterRows();
        }

        // The flag is set last, so getRowCount and getActualRowNumber keep their unfiltered
        // meaning while the list is rebuilt.
        this.enableFilter = enabled;
    }

    /**
     * Applies filter to the rows of the table.
     */
    private void filterRows() {
        // All stored rows are checked, in sorted order when sorting is on, so the filtered list
        // keeps the display order.
        int numberOfRows = super.getRowCount();
        int rowNumber = 0;
        Object[] rowData = new Object[this.getColumnCount()];

        int index = 0;
        for (int row = 0; row < numberOfRows; ++row) {
            // This relies on sortedOrder holding one entry for each stored row.
            rowNumber = enableSort ? ((Integer) sortedOrder.get(row))
                    .intValue() : row;

            for (index = 0; index < rowData.length; ++index) {
                // **DANGER** below we are getting the ActualValue
                rowData[index] = super.getValueAt(rowNumber, index);
            }
            if (this.membrane.filter(rowData)) {

                // Add the row to the displayable row order list
                rowOrder.add(Integer.valueOf(rowNumber));

            }
        }

    }

    /**
     * Inserts a Vector at a particular row in the Model. This is an updated
     * method specialised for VFITable.
     */
    public void insertActualRow(int row, Vector rowData)
            throws ArrayIndexOutOfBoundsException {
        // The row goes straight into the data, because DefaultTableModel.insertRow cuts the data
        // to getRowCount(), which counts only the rows in view under a filter or scroll lock.
        Vector newRow = (null == rowData) ? new Vector() : rowData;
        newRow.setSize(getColumnCount());
        getDataVector().insertElementAt(newRow, row);
        fireTableRowsInserted(row, row);

        if (scrollLock) {
            // The locked window start moves down when a row is inserted at or above it, so the
            // same rows stay on view.
            if (scrollLockStartRow >= row) {
                scrollLockStartRow++;
            }
        }

        // The sort and filter indices are adjusted after the row is in the data, because the
        // filter check reads the new row.
        newRowInserted(row);
    }

    /**
     * Inserts a Vector at a particular row in the Model.
     * 
     * @param row
     *            The row number where the new row has to be inserted
     * @param rowData
     *            A vector representing the row data to be inserted
     * @throws ArrayIndexOutOfBoundsException
     */
    @Override
    public void insertRow(int row, Vector rowData)
            throws ArrayIndexOutOfBoundsException {
        // The view position is turned into a stored position before the insert.
        insertActualRow(getActualRowNumber(row), rowData);
    }

    /**
     * Removes a Vector of a particular row from the Model. This is an updated
     * method specialised for VFITable.
     */
    public void removeActualRow(int row) throws ArrayIndexOutOfBoundsException {
        // The function rowRemoved() must be called before the row is actually
        // deleted from the data structure.
        rowRemoved(row);
        // The window start moves up when the removed row was above it.
        super.removeRow(row);

        if (scrollLock) {
            if (scrollLockStartRow > row) {
                scrollLockStartRow--;
            }
        }
    }

    /**
     * Removes a Vector of a particular row from the Model.
     */
    @Override
    public void removeRow(int row) throws ArrayIndexOutOfBoundsException {

        BitSet value = null;
        int rowCount = 0;
        int selectionMode = 0;
        // The selection is recorded by view index before removal, and later rows are shifted up
        // one so each selection stays with its row.
        if (null != table) {
            rowCount = getRowCount();
            value = new BitSet(rowCount);
            for (int i = 0; i < rowCount; ++i) {
                value.set(i, table.getSelectionModel().isSelectedIndex(i));
            }

            // Shift the selection of the following rows up by one
            for (int i = row + 1; i < rowCount; ++i) {
                if (value.get(i)) {
                    value.set(i - 1, true);
                } else {
                    value.clear(i - 1);
                }
            }
        }

        // The view row must be mapped before removal, because removal changes the index lists.
        int actualRowNumber = getActualRowNumber(row);
        removeActualRow(actualRowNumber);

        if (null != value) {
            ListSelectionModel model = table.getSelectionModel();
            selectionMode = model.getSelectionMode();
            model.clearSelection();
            // Multiple-interval mode is set for a while, so that gaps in the selection can be
            // restored before the old mode comes back.
            model.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            rowCount = getRowCount();
            for (int i = 0; i < rowCount; ++i) {
                if (value.get(i)) {
                    model.addSelectionInterval(i, i);
                }
            }
            model.setSelectionMode(selectionMode);
        }
    }

    public void setTable(JTable table) {
        this.table = table;
    }

    /**
     * Adjusts the sort and filter row indices after a row was inserted.
     * 
     * @param rowNumber
     *            The index of the new row inserted
     */
    private void newRowInserted(int rowNumber) {
        int tempInt = 0;

        if (enableSort) {
            // Adjust the indices in sortedOrder
            int size = sortedOrder.size();
            // Indices at or after the insert point move down one place, to match the shifted
            // stored data.
            for (int i = 0; i < size; ++i) {
                tempInt = ((Integer) sortedOrder.get(i)).intValue();
                if (tempInt >= rowNumber) {
                    sortedOrder.set(i, tempInt + 1);
                }
            }

            // Append the new row to the sortedOrder List
            sortedOrder.add(Integer.valueOf(rowNumber));
        }

        if (enableFilter) {
            // Adjust the indices in rowOrder
            int displayedElements = rowOrder.size();
            for (int i = 0; i < displayedElements; ++i) {
                tempInt = ((Integer) rowOrder.get(i)).intValue();
                if (tempInt >= rowNumber) {
                    rowOrder.set(i, tempInt + 1);
                }
            }

            Object[] rowData = new Object[this.getColumnCount()];
            for (int i = 0; i < rowData.length; ++i) {
                // **DANGER** below we are getting the ActualValue
                rowData[i] = super.getValueAt(rowNumber, i);
            }

            if (this.membrane.filter(rowData)) {
                // Without sorting, the new row goes before the first listed row stored after it;
                // with sorting it is appended, as it is in the sorted order.
                int position = displayedElements;
                for (int i = 0; !enableSort && i < displayedElements; ++i) {
                    if (((Integer) rowOrder.get(i)).intValue() > rowNumber) {
                        position = i;
                        break;
                    }
                }
                rowOrder.add(position, Integer.valueOf(rowNumber));
            }
        }
    }

    /**
     * Adjusts the sort and filter row indices for a row being removed.
     * 
     * @param rowNumber
     *            The index of the row removed
     */
    private void rowRemoved(int rowNumber) {
        int tempInt = 0;

        if (enableSort) {
            // Remove the row from sortedOrder and adjust the indices
            tempInt = sortedOrder
                    .indexOf(rowNumber);
            // This relies on the row being present in sortedOrder; indexOf returns -1 for a
            // missing row, and remove(-1) would then throw.
            sortedOrder.remove(tempInt);
            int size = sortedOrder.size();

            // Adjust the indices in sortedOrder
            for (int i = 0; i < size; ++i) {
                tempInt = ((Integer) sortedOrder.get(i)).intValue();

                // Indices after the removed row move up one place. The removed index no longer
                // appears in the list, so none are equal to it.
                if (tempInt >= rowNumber) {
                    sortedOrder.set(i, tempInt - 1);
                }
            }
        }

        if (enableFilter) {
            tempInt = rowOrder.indexOf(rowNumber);
            if (tempInt >= 0) {
                rowOrder.remove(tempInt);
            }
            int size = rowOrder.size();

            // Adjust the indices in rowOrder
            for (int i = 0; i < size; ++i) {
                tempInt = ((Integer) rowOrder.get(i)).intValue();

                if (tempInt >= rowNumber) {
                    rowOrder.set(i, tempInt - 1);
                }
            }
        }
    }

    /**
     * Inserts an Object into the table cell specified.
     * 
     * @param aValue
     *            Object that is to be put in the cell
     * @param row
     *            Row Number
     * @param column
     *            Column Number
     */
    @Override
    public void setValueAt(Object aValue, int row, int column)
            throws ArrayIndexOutOfBoundsException {
        boolean result = false;

        try {
            int rowToSet = getActualRowNumber(row);
            super.setValueAt(aValue, rowToSet, column);
            // The update event uses the view row, not the stored row.
            fireTableCellUpdated(row, column);

            if (enableFilter) {
                Object[] rowData = new Object[this.getColumnCount()];
                for (int i = 0; i < rowData.length; ++i) {
                    // **DANGER** below we are getting the ActualValue
                    rowData[i] = super.getValueAt(rowToSet, i);
                }

                // The edited row is filtered again, so it can appear or disappear right after the
                // edit.
                result = this.membrane.filter(rowData);

                // The boxed Integer makes remove() drop the matching element, not remove by
                // position.
                Integer rowObject = rowToSet;
                boolean currentlyDisplaying = rowOrder
                        .contains(rowObject);
                if (result && !currentlyDisplaying) {
                    rowOrder.add(rowObject);
                } else if (!result && currentlyDisplaying) {
                    // A row that now passes the filter is appended at the end, not at its sorted
                    // position.
                    rowOrder.remove(rowObject);
                }
            }
        } catch (ArrayIndexOutOfBoundsException arrExp) {
            LOGGER.error(arrExp.getMessage());
        }
    }

    /**
     * Adds the row data to the end of the table.
     * 
     * @param rowData
     *            Vector of Objects that is to be put in the cell
     */
    @Override
    public void addRow(Vector rowData) {
        // The new row is always put after the last stored row; insertActualRow updates the sort
        // and filter lists.
        insertActualRow(super.getRowCount(), rowData);
    }

    /**
     * Sets the Model with new data.
     * 
     * @param newData
     *            Array of Object representing the new data to be put in the
     *            Model
     */
    public void setDataVector(Object[][] newData) {
        setDataVector(convertToVector(newData));
    }

    public void setDataVector(Vector newData) {
        // Sanity check
        if (null == newData) {
            // A null data vector changes nothing, and the filter, sort and lock state are kept.
            return;
        }

        // Clean up
        rowOrder.clear();

        // The filter, scroll lock and sort are reset first, so that the row removals below act on
        // stored indices directly.
        membrane = null;
        enableFilter = false;
        scrollLock = false;
        disableSorting();

        // Clear all the old data from table model
        int rowCount = getRowCount();
        for (int i = rowCount - 1; i >= 0; --i) {
            // Rows are removed from last to first, so the indices still to be removed stay valid.
            removeRow(i);
        }

        rowCount = newData.size();
        for (int i = 0; i < rowCount; ++i) {
            addRow((Vector) newData.elementAt(i));
        }

        // The last sort is applied again to the new data with the saved columns, sorter and
        // direction.
        if (sortColumns != null) {
            sortTable(sortColumns, dataSorter, sortAscending);
        }
    }

    /**
     * Disables sorting and clears the sorted row order.
     */
    public void disableSorting() {
        enableSort = false;
        sortedOrder.clear();
    }

    /**
     * Gets an Object from the table after referencing to the underlying table
     * structure. This function does not take into account filtering of table.
     * 
     * @param rowIndex
     *            Index of the row
     * @param columnIndex
     *            Index of the column
     * @return Object present in the cell specified while taking out the
     *         filtering and sorting features of the table
     */
    public Object getActualValueAt(int rowIndex, int columnIndex) {
        return super.getValueAt(rowIndex, columnIndex);
    }

    /**
     * Sets an Object into the table after referencing to the underlying table
     * structure. This function does not take into account filtering of table.
     * 
     * @param aValue
     *            Object that is to be put in the cell
     * @param rowIndex
     *            Index of the row
     * @param columnIndex
     *            Index of the column
     */
    public void setActualValueAt(Object aValue, int rowIndex, int columnIndex) {
        super.setValueAt(aValue, rowIndex, columnIndex);
    }

    /**
     * Returns the number of rows in the underlying table structure.
     * 
     * @return The number of rows without considering the filtering of the table
     */
    public int getActualRowCount() {
        return super.getRowCount();
    }

    /**
     * Returns the row number with view amendments
     * 
     * @param rowNumber
     *            Row number as seen in the view
     * @return Row number in the underlying table structure
     */
    private int getActualRowNumber(int rowNumber) {
        int actualRowNumber = -1;
        int row = rowNumber;
        if (scrollLock) {
            row = row + scrollLockStartRow;
        }

        if (enableFilter) {
            // With the filter on, the position indexes the filtered list and throws if it is out
            // of range.
            actualRowNumber = ((Integer) rowOrder.get(row)).intValue();
        } else if (enableSort && (sortedOrder.size() > row)) {
            actualRowNumber = ((Integer) sortedOrder.get(row)).intValue();
        } else {
            actualRowNumber = row;
        }
        return actualRowNumber;
    }

    /**
     * Returns the visibility flags of the columns.
     */
    public boolean[] getColumnsVisible() {
        if (isbColumnVisibles == null) {
            AssertColumnVisible();
        }
        return isbColumnVisibles;
    }

    public boolean[] getColumnsConfigable() {
        if (columnsConfigable == null) {
            initColumnsConfigable();
        } else {
            // The array is resized to the current column count; new slots are false, not true.
            checkColumns();
        }
        return columnsConfigable;
    }

    public void setColumnsVisible(boolean[] isVisible) {
        // An array of the wrong length is ignored, and the stored array is used directly, not
        // copied.
        if (isVisible.length == this.getColumnCount()) {
            isbColumnVisibles = isVisible;
            return;
        }
    }

    public String[] getColumnsName() {
        if (this.columnsName == null
                || this.columnsName.length != this.getColumnCount()) {
            this.columnsName = new String[this.getColumnCount()];
            for (int i = 0; i < columnsName.length; i++) {
                columnsName[i] = this.getColumnName(i);
            }
        }
        return columnsName;
    }

    public void setColConfigable(int index, boolean isColConfigable) {
        iColCount = this.getColumnCount();
        // Out-of-range indices are ignored.
        if (index >= iColCount || index <= -1) {
            return;
        }
        if (columnsConfigable == null) {
            initColumnsConfigable();
        } else {
            checkColumns();
        }
        columnsConfigable[index] = isColConfigable;
    }

    public void setColsConfigable(boolean[] isColConfigable) {
        if (isColConfigable.length == this.getColumnCount()) {
            columnsConfigable = isColConfigable;
            return;
        }
    }

    public void initColumnsConfigable() {
        if (columnsConfigable == null) {
            columnsConfigable = new boolean[this.getColumnCount()];
            for (int index = 0; index < columnsConfigable.length; index++) {
                columnsConfigable[index] = true;
            }
        }
    }

    public void checkColumns() {
        boolean[] temp;
        if (columnsConfigable.length != this.getColumnCount()) {
            iColCount = this.getColumnCount();
            temp = new boolean[iColCount];
            // The common part is copied, so existing flags survive a change in the column count.
            int min = (columnsConfigable.length < iColCount) ? columnsConfigable.length
                    : iColCount;
            System.arraycopy(columnsConfigable, 0, temp, 0, min);
            columnsConfigable = temp;
        }
    }

    public void setColumnVisible(int column, boolean isbVisible) {
        AssertColumnVisible();

        // The column count is cached once, so a later increase leaves the new columns ignored
        // here.
        if (iColCount == -1) {
            iColCount = getColumnCount();
        }

        if (column >= iColCount) {
            return;
        }
        isbColumnVisibles[column] = isbVisible;
    }

    public void AssertColumnVisible() {
        boolean[] tempArr;
        int iMin;
        if (isbColumnVisibles == null) {
            isbColumnVisibles = new boolean[this.getColumnCount()];
            for (int iColumn = isbColumnVisibles.length - 1; iColumn >= 0; iColumn--) {
                isbColumnVisibles[iColumn] = true;
            }
            return;
        } else if (isbColumnVisibles.length != this.getColumnCount()) {
            int columnCount = this.getColumnCount();
            tempArr = new boolean[columnCount];
            iMin = isbColumnVisibles.length < columnCount ? isbColumnVisibles.length
                    : columnCount;
            System.arraycopy(isbColumnVisibles, 0, tempArr, 0, iMin);
            isbColumnVisibles = tempArr;
        }
    }
}
