package com.beldatra.iview.templates.extendedtable;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.basictable.filter.DefaultFilterElement;
import com.beldatra.iview.templates.basictable.filter.FilterElement;
import com.beldatra.iview.templates.basictable.filter.Filterable;
import com.beldatra.iview.templates.basictable.filter.Operators;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JTable;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * <p>
 * The extended table model class, it can provide more
 * functions:
 * </p>
 * <p>1. Be usable for all kinds of tabel model;</p>
 * <p>2. Set every column sortable;</p>
 * <p>3. Support sort after remove rows;</p>
 * <p>4. Set the cell editable, and judge whether the cell value changed;</p>
 */
public class SortableTableModel extends DefaultTableModel implements Filterable {
    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER =
        IviewLoggerProxy.getLogger(SortableTableModel.class, "IVIEW");

    /** whether cancelled sort by model. */
    private boolean tableUnsort = false;
    /**
     * the row map between view row and model row; indexes[viewRow] = modelRow; when table unsort,
     * the value = viewRow.
     **/
    private int[] indexes = null;
    /** when table unsort, old indexes reset. */
    private int[] unsortIndexes = null;
    /** the table sorter. */
    private transient TableSorter sorter = null;
    /** the string buffer. */
    private StringBuffer buf = new StringBuffer("");

    /** when table unsort, delete the row record. */
    private int needDelRow = -1;
    /** the map save cell infor, which needs editable. */
    private ConcurrentHashMap editableCells = new ConcurrentHashMap(10);
    /** the map save cell infor, which was changed. */
    private Hashtable notSavedCells = new Hashtable(10);

    /** the hashtable cell. */
    private transient HashCell hashCell = null;
    /** the hashtable cell for edit. */
    private transient HashCell editCell = new HashCell();

    private boolean[] isbColumnSortable = null;
    private boolean[] isbColumnVisible = null;
    private String[] columnsName = null;

    /** the current sorted column index. */
    private int sortColumnIndex = -1;
    /** flag indicate whether the sort order is descend. */
    private boolean isDescend = false;
    /**
     * the rows number need to be left unsorted on the top. Default value is zero if not set
     * explicitly. 0 mean all rows will be sorted.
     */
    private int unSortRows = 0;
    /** The integer value to initialize the element count of the map of filter enabled. */
    private final int ARRAYLIST_CAPACITY = 8;
    /**
     * Controls filter enabling at Column level. A particular column can have filter enabled or
     * disabled.
     */
    private Map<Integer, Boolean> columnFilterEnable = new HashMap<Integer, Boolean>(ARRAYLIST_CAPACITY);

    /**
     * Controls multi-value selection at Column level. A particular column can have multi-value
     * selection enabled or disabled.
     */
    private Map<Integer, Boolean> multiValSelection = new HashMap<Integer, Boolean>(ARRAYLIST_CAPACITY);
    /** The rows number which are left unsorted on the bottom of the table whose value is > 0. */
    private int lastUnSortRows = 0;
    private boolean[] columnsConfigable = null;

    /**
     * Set if tablemodel has initialized with filter data.
     */
    private boolean isInitialized = false;
    /** filter element. */
    private transient FilterElement filter = null;
    /** filter a data vector with the filter element. */
    private transient TableFilterAdapter tableFilterAdapter = null;
    /** Saves the added column values list against column Index. */
    private Map<Integer, List<Object>> addedColValuesMap = null;

    /**
     * Table model listener, used to get the table component from model, which is needed to getting
     * the selected rows when filtering.
     */
    private transient TableModelListener tableModalListner = null;

    /**
     * <p>The default constructor.</p>
     */
    public SortableTableModel() {
        isInitialized = true;
        init();
    }

    /**
     * <p>Construct a table model with special size.</p>
     * @param columnNames The column names.
     * @param rowCount The row count.
     */
    public SortableTableModel(Object[] columnNames, int rowCount) {
        super(columnNames, rowCount);
        isInitialized = true;
        init();
    }

    /**
     * <p>Construct a table model with special size.</p>
     * @param data The table data.
     * @param columnNames The table columns name.
     */
    public SortableTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        isInitialized = true;
        init();
    }

    /**
     * {@inheritDoc}
     */
    public void setDataVector(Vector dataVector, Vector columnIdentifiers) {
        super.setDataVector(dataVector, columnIdentifiers);
        init();
    }

    /**
     * <p>Sets the filtered dara vecto to the table and changes the original data vector.</p>
     * @param dataVector The data vector filtered.
     */
    void setFilteredDataVector(Vector<Vector<Object>> dataVector) {
        // Replaces the visible rows directly. The following re-sort rebuilds the view order for
        // the new data.
        this.dataVector = (Vector) dataVector;
        fireTableDataChanged();
        this.sortAgain();
    }

    /**
     * <p>If initialization of the table model. It happens at the first time.</p>
     */
    private void init() {
        // Every constructor sets isInitialized before calling init. As a result, setDataVector,
        // which the superclass constructors may call, also re-applies the per-column and per-cell
        // defaults.
        if (isInitialized) {
            for (int iCol = getColumnCount() - 1; iCol >= 0; iCol--) {
                // Iterates from the last column, so the sortable and visible arrays are sized to
                // the full column count on the first call.
                if (isThisColumnSortable(iCol)) {
                    this.setColumnSortable(iCol);
                }
                this.setColumnVisible(iCol, true);
                for (int iRow = getRowCount() - 1; iRow >= 0; iRow--) {
                    if (isThisCellEditable(iRow, iCol)) {
                        setCellEditable(iRow, iCol);
                    }
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object getValueAt(int iRow, int iColumn) {
        this.getIndexes();
        // A view row past the map's end returns an empty string instead of throwing. This happens
        // while the data and the map are briefly out of step.
        if (iRow >= indexes.length) {
            // The buffer is reused across calls, so it is emptied before each message.
            buf.delete(0, buf.toString().length());
            buf.append("The row's vlaue is ");
            buf.append(iRow);
            buf.append(" ,the length of the indexes is ");
            buf.append(indexes.length);

            LOGGER.trace(buf.toString());
            return "";
        }
        return getTheValueAt(indexes[iRow], iColumn);
    }

    public Object getTheValueAt(int iRow, int iColumn) {
        return super.getValueAt(iRow, iColumn);
    }

    /**
     * <p>
     * Returns the most specific superclass for all the cell values in the column. This
     * implementation finds the first non-null object in the column and uses that objects
     * <code>getClass()</code> result as the column class. If the column contains only null values,
     * <code>Object.class</code> is returned.
     * <p>The JComponent class generally uses this method primarily to select a renderer for a
     * column.
     * @param col the column being queried
     * @return the most specific superclass for all the rows
     */
    public Class getColumnClass(int col) {
        int count = getRowCount();

        // Scans from the bottom, so the class of the last non-null value in view order decides the
        // renderer. An empty or all-null column gives Object.
        for (int i = count - 1; i >= 0; i--) {
            if (getValueAt(i, col) != null) {
                return getValueAt(i, col).getClass();
            }
        }
        return Object.class;
    }

    /**
     * {@inheritDoc}
     */
    public void setValueAt(Object oValue, int iRow, int iColumn) {
        getIndexes();
        // The old value is read through the view map, so the comparison and the unsaved marker
        // both refer to the same model cell.
        Object rawValue = getValueAt(iRow, iColumn);
        // Setting null marks the cell as changed only when it held a value; a null-to-null set is
        // not recorded.
        if (oValue == null) {
            if (rawValue != null) {
                hashCell = new HashCell(indexes[iRow], iColumn);
                notSavedCells.put(hashCell, hashCell);
                hashCell = null;
            }
        } else if (!CommonUtil.isEquals(oValue, rawValue)) {
            hashCell = new HashCell(indexes[iRow], iColumn);
            notSavedCells.put(hashCell, hashCell);
            hashCell = null;
        }
        // Always writes, even when the value is unchanged, so listeners still receive the update
        // event.
        setTheValueAt(oValue, indexes[iRow], iColumn);
    }

    public void setTheValueAt(Object oValue, int iRow, int iColumn) {
        super.setValueAt(oValue, iRow, iColumn);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isCellEditable(int iRow, int iColumn) {
        getIndexes();
        // A view row past the map is not translated, so editCell keeps the row from its previous
        // use. Only the column is updated in that case.
        if (indexes.length > iRow) {
            editCell.setRow(indexes[iRow]);
        }
        editCell.setColumn(iColumn);
        // editCell is a reused lookup key. Stored keys are always fresh HashCell instances, so
        // mutating editCell never changes an entry already in the map.
        Object theColumn = editableCells.get(editCell);
        if (theColumn != null && editCell.equals(theColumn)) {
            return true;
        }
        return false;

    }

    /**
     * <p>get it is changed by user or not?</p>
     * @param iRow the row index for judge
     * @param iColumn the column index for judge
     * @return true or false, if the cell was changed return true else return false
     */
    public boolean isCellNotSaved(int iRow, int iColumn) {
        getIndexes();
        if (indexes.length > iRow) {
            editCell.setRow(indexes[iRow]);
        }
        editCell.setColumn(iColumn);
        Object theColumn = notSavedCells.get(editCell);
        if (theColumn != null && editCell.equals(theColumn)) {
            return true;
        }
        return false;
    }

    /** clear cells that saved. */
    public void clearNotSavedCells() {
        notSavedCells.clear();
    }

    /**
     * <p>test the special column is can sort.</p>
     * @param iColumn the column index for test
     * @return the column is can sort or not
     */
    final boolean isColumnSortable(int iColumn) {
        if (null == isbColumnSortable || iColumn >= isbColumnSortable.length) {
            return false;
        }
        return isbColumnSortable[iColumn];
    }

    /**
     * <p>judge the special cell is editable?</p>
     * @param iRow the row index for job
     * @param iColumn the column index for job
     * @return true and false, if the cell is editable return true else return false
     */
    public boolean isThisCellEditable(int iRow, int iColumn) {
        return false;
    }

    /**
     * <p>is the new value set can be accepted?</p>
     * @param iRow the row index for judge
     * @param iColumn the column index for judge
     * @return true and false, if the new value can be accept return true else return false
     */
    public boolean isThisCellValided(int iRow, int iColumn) {
        return false;
    }

    /**
     * <p>judge is column can be sorted?</p>
     * @param iColumn the column index for judge
     * @return true and false, if the column is can be sorted return true else false
     */
    public boolean isThisColumnSortable(int iColumn) {
        return false;
    }

    /**
     * <p>set the table data cell can be edit.</p>
     * @param iRow set the editable row index, if -1 that equal to all rows
     * @param iColumn set the editable column index, if -1 that equal to all columns
     * @param isbEditable set the special cell editable or not
     */
    public void setCellEditable(int iRow, int iColumn, boolean isbEditable) {
        getIndexes();
        // -1 acts as a wildcard for rows or columns. Editability is stored by model row, so it
        // stays with the data when the view is re-sorted.
        if (iRow == -1) {
            int iRowCount = getRowCount();
            if (iColumn == -1) {
                int iColumnCount = getColumnCount();
                if (isbEditable) {
                    for (int iRowNo = iRowCount - 1; iRowNo >= 0; iRowNo--) {
                        for (int iColumnNo = iColumnCount - 1; iColumnNo >= 0; iColumnNo--) {
                            // Each stored key must be its own instance, because the shared
                            // editCell is mutated for later lookups.
                            hashCell = new HashCell(indexes[iRowNo], iColumnNo);
                            editableCells.put(hashCell, hashCell);
                            hashCell = null;
                        }
                    }
                } else {
                    for (int iRowNo = iRowCount - 1; iRowNo >= 0; iRowNo--) {
                        for (int iColumnNo = iColumnCount - 1; iColumnNo >= 0; iColumnNo--) {
                            editCell.setRow(indexes[iRowNo]);
                            editCell.setColumn(iColumnNo);
                            editableCells.remove(editCell);
                        }
                    }
                }
            } else {
                if (isbEditable) {
                    for (int iRowNo = iRowCount - 1; iRowNo >= 0; iRowNo--) {
                        hashCell = new HashCell(indexes[iRowNo], iColumn);
                        editableCells.put(hashCell, hashCell);
                        hashCell = null;
                    }
                } else {
                    editCell.setColumn(iColumn);
                    for (int iRowNo = iRowCount - 1; iRowNo >= 0; iRowNo--) {
                        editCell.setRow(indexes[iRowNo]);
                        editableCells.remove(editCell);
                    }
                }
            }
        } else {
            if (iColumn == -1) {
                int iColumnCount = getColumnCount();
                if (isbEditable) {
                    for (int iColumnNo = iColumnCount - 1; iColumnNo >= 0; iColumnNo--) {
                        hashCell = new HashCell(indexes[iRow], iColumnNo);
                        editableCells.put(hashCell, hashCell);
                        hashCell = null;
                    }
                } else {
                    editCell.setRow(indexes[iRow]);
                    for (int iColumnNo = iColumnCount - 1; iColumnNo >= 0; iColumnNo--) {
                        editCell.setColumn(iColumnNo);
                        editableCells.remove(editCell);
                    }
                }
            } else {
                if (isbEditable) {
                    hashCell = new HashCell(indexes[iRow], iColumn);
                    editableCells.put(hashCell, hashCell);
                    hashCell = null;
                } else {
                    editCell.setRow(indexes[iRow]);
                    editCell.setColumn(iColumn);
                    editableCells.remove(editCell);
                }
            }
        }
    }

    /**
     * <p>set the table data cell can be edit.</p>
     * @param iRow set the editable row index, if -1 that equal to all rows
     * @param iColumn set the editable column index, if -1 that equal to all columns
     */
    public void setCellEditable(int iRow, int iColumn) {
        setCellEditable(iRow, iColumn, true);
    }

    /**
     * <p>get the columns visible.</p>
     * @return The boolean array which indicate wheather column is visible.
     */
    public boolean[] getColumnsVisible() {
        return isbColumnVisible;
    }

    /**
     * <p>set the columns visible.</p>
     * @param isVisible The boolean array which indicate wheather column is visible.
     */
    public void setColumnsVisible(boolean[] isVisible) {
        // A mismatched length is silently ignored. The array is stored by reference, not copied.
        if (isVisible.length == this.getColumnCount()) {
            isbColumnVisible = isVisible;
        }
    }

    /**
     * <p>get the columns array name.</p>
     * @return The columns array name.
     */
    public String[] getColumnsName() {
        // A new array is built on every call, so callers never share the cached field between
        // calls.
        columnsName = new String[getColumnCount()];
        for (int i = 0; i < columnsName.length; i++) {
            columnsName[i] = this.getColumnName(i);
        }

        return columnsName;

    }

    /**
     * <p>set the column's is visible or not.</p>
     * @param column the column to be keep or remove
     * @param isbVisible the column is visible, true or false
     */
    public void setColumnVisible(int column, boolean isbVisible) {
        AssertColumnVisible();
        int iColCount = getColumnCount();
        // Out-of-range columns are ignored. Negative indexes are not checked and throw.
        if (column >= iColCount) {
            return;
        }
        isbColumnVisible[column] = isbVisible;
    }

    /**
     * <p>Assert the column visible  array is not null it it null initialize it.</p>
     */
    public void AssertColumnVisible() {
        if (null == isbColumnVisible) {
            isbColumnVisible = new boolean[getColumnCount()];
            for (int iColumn = isbColumnVisible.length - 1; iColumn >= 0; iColumn--) {
                isbColumnVisible[iColumn] = true;
            }
        } else if (isbColumnVisible.length != getColumnCount()) {
            // Resizes to the current column count and keeps existing flags. New trailing columns
            // default to false, hidden, unlike the initial all-true fill.
            int iCol = getColumnCount();
            boolean[] temp = new boolean[iCol];
            int iMin = isbColumnVisible.length < iCol ? isbColumnVisible.length : iCol;
            System.arraycopy(isbColumnVisible, 0, temp, 0, iMin);
            isbColumnVisible = temp;
        }
    }

    /**
     * <p>the column can sorting or not.</p>
     * @param column the column to will be used
     * @param isbSortable the column is sort able, true or false
     */
    public void setColumnSortable(int[] column, boolean isbSortable) {
        int iColCount = getColumnCount();
        assertColumnSortable();
        // Stops at the first out-of-range column. Entries before it in the iteration order have
        // already been applied.
        for (int iColumnNo = column.length - 1; iColumnNo >= 0; iColumnNo--) {
            if (column[iColumnNo] >= iColCount) {
                return;
            }
            isbColumnSortable[column[iColumnNo]] = isbSortable;
        }
    }

    /**
     * <p>the column can sorting or not.</p>
     * @param column the column to will be used
     */
    public void setColumnSortable(int[] column) {
        setColumnSortable(column, true);
    }

    /**
     * <p>the column can sorting or not.</p>
     * @param column the column to will be used
     * @param isbSortable the column is sort able, true or false
     */
    public void setColumnSortable(int column, boolean isbSortable) {
        assertColumnSortable();
        int iColCount = getColumnCount();
        if (column >= iColCount) {
            return;
        }
        isbColumnSortable[column] = isbSortable;
    }

    /**
     * <p>set the column to be sortable.</p>
     * @param column the column to will be used
     */
    public void setColumnSortable(int column) {
        setColumnSortable(column, true);
    }

    /**
     * <p>judge the isbColumnSortable is null or not if is null initialise it.</p>
     */
    private void assertColumnSortable() {
        if (null == isbColumnSortable) {
            isbColumnSortable = new boolean[getColumnCount()];
            for (int iCol = isbColumnSortable.length - 1; iCol >= 0; iCol--) {
                isbColumnSortable[iCol] = false;
            }
        } else if (isbColumnSortable.length != getColumnCount()) {
            // New columns added after a resize default to not sortable.
            int iCol = getColumnCount();
            boolean[] temp = new boolean[iCol];
            int iMin = isbColumnSortable.length < iCol ? isbColumnSortable.length : iCol;
            System.arraycopy(isbColumnSortable, 0, temp, 0, iMin);
            isbColumnSortable = temp;
        }
    }

    /**
     * <p>remove a row from the model, the given row is the table (view) row.</p>
     * @param row the row to will be remove
     */
    public void removeRow(int row) {
        // needDelRow must be set before getIndexes runs, so the unsorted branch of getIndexes can
        // drop this view slot after the data shrinks.
        needDelRow = row;
        getIndexes();
        // The view row is translated before removal, because the superclass removes by model row.
        int modelRow = indexes[row];
        dataVector.removeElementAt(modelRow);
        remove_m_oNotSavedCells(modelRow);
        shiftNotSavedCells(new int[] {modelRow});
        // Called after the data shrinks so getIndexes rebuilds the map for the new row count.
        // needDelRow is cleared only afterwards.
        getIndexes();
        needDelRow = -1;
        fireTableRowsDeleted(row, row);
    }

    /**
     * <p>Remove the selected rows in the view table.</p>
     * @param rows The selected rows need to remove.
     */
    public void removeSelectedRows(int[] rows) {
        int[] actRows = new int[rows.length];
        Vector dataVector = getDataVector();

        // View rows are converted to model rows before sorting, because the data vector and
        // filterTableData work in model order.
        for (int i = 0; i < rows.length; i++) {
            actRows[i] = convertRowIndexToModel(rows[i]);
        }
        Arrays.sort(actRows);
        // Stale unsaved-cell markers for each removed model row are dropped first. Cells in later
        // rows are then renumbered, so their model-row keys follow the data shift.
        for (int i = actRows.length - 1; i >= 0; i--) {
            remove_m_oNotSavedCells(actRows[i]);
        }
        shiftNotSavedCells(actRows);
        // The data vector and indexes are replaced together, so getIndexes sees a matching length
        // and keeps the remapped order instead of resetting it to identity.
        this.dataVector = filterTableData(dataVector, actRows);
        indexes = getIndexAfterRemove(indexes, actRows);
        this.fireTableDataChanged();
    }

    /**
     * <p>Renumbers the not saved cells after the given sorted model rows are removed.</p>
     * @param removedRows The removed model rows, sorted ascending.
     */
    private void shiftNotSavedCells(int[] removedRows) {
        LinkedList cells = new LinkedList(notSavedCells.keySet());
        notSavedCells.clear();
        for (Object obj : cells) {
            HashCell cell = (HashCell) obj;
            int below = 0;
            while (below < removedRows.length && removedRows[below] < cell.getRow()) {
                below++;
            }
            cell.setRow(cell.getRow() - below);
            notSavedCells.put(cell, cell);
        }
    }

    /**
     * <p>Filter the table data after remove the selected rows.</p>
     * @param data The table data vector.
     * @param filterRows The selected index rows.
     * @return The filtered data vector.
     */
    private Vector filterTableData(Vector data, int[] filterRows) {
        // filterRows must be sorted ascending and hold no duplicates. Otherwise the matching walk
        // falls out of step, and the initial capacity can go negative and throw.
        Vector result = new Vector(data.size() - filterRows.length);
        int count = data.size();
        int num = 0;
        for (int i = 0; i < count; i++) {
            // One pass over the rows is enough because filterRows is sorted; num points at the
            // next row index to drop.
            if (num < filterRows.length && i == filterRows[num]) {
                num++;
            } else {
                result.add(data.get(i));
            }
        }
        return result;
    }

    /**
     * <p>Get the indexes of the result model value, which are after remove the selected rows.</p>
     * @param indexes The orignial indexes.
     * @param removeRows The remove selected rows.
     * @return The indexes array.
     */
    private int[] getIndexAfterRemove(int[] indexes, int[] removeRows) {
        int origRowCount = indexes.length;
        int rowCount = indexes.length - removeRows.length;
        int[] result = new int[rowCount];

        // the mapped indexes in model before remove selected rows
        int[] temp1 = new int[origRowCount];
        // the indexes removed rows in model after remove selected rows
        int[] temp2 = new int[rowCount];
        // the indexes mapped with table after remove selected rows
        int[] temp3 = new int[origRowCount];

        int index = 0;
        for (index = 0; index < indexes.length; index++) {
            // Inverts the view-to-model map: temp1[modelRow] = viewRow. This requires indexes to
            // be a permutation of 0..length-1; a repeated or out-of-range entry corrupts the
            // result or throws.
            temp1[indexes[index]] = index;
        }

        int num = 0;
        // removeRows must be sorted ascending, because the walk only advances num on an exact
        // match. An unsorted or duplicated entry is skipped and that row is kept.
        for (int i = 0; i < temp1.length && num < removeRows.length; i++) {
            if (i == removeRows[num]) {
                temp1[i] = -1;
                num++;
            }
        }
        num = 0;
        // Compacts the surviving view rows in model order, so temp2[newModelRow] = oldViewRow.
        // Example: indexes {2,0,1} with model row 0 removed gives temp1 {1,2,0}, then {-1,2,0}, so
        // temp2 = {2,0}.
        for (int i = 0; i < temp1.length; i++) {
            if (temp1[i] != -1) {
                temp2[num] = temp1[i];
                num++;
            }
        }

        // -1 marks old view positions whose row was removed, so the next compaction skips them.
        for (int i = 0; i < temp3.length; i++) {
            temp3[i] = -1;
        }
        // Maps each old view row to its new model row. Continuing the example, temp3 = {-1,1,0}.
        for (index = 0; index < temp2.length; index++) {
            temp3[(temp2[index])] = index;
        }

        // Dropping the -1 entries keeps the old view order for the surviving rows. The example
        // ends with result {1,0}: the old model row 2 is now model row 1 and is still shown first.
        num = 0;
        for (int i = 0; i < temp3.length; i++) {
            if (temp3[i] != -1) {
                result[num] = temp3[i];
                num++;
            }
        }

        return result;
    }

    /**
     * <p>remove a row from the model, the given row is the model row; it is first converted to the
     * table row.</p>
     * @param row the row need to be removed
     */
    public void removeModelRow(int row) {
        // -1 is returned when the model row is not in the map. In that case getIndexes cannot keep
        // the unsorted order and rebuilds identity.
        needDelRow = convertRowIndexToTable(row);
        getIndexes();
        super.removeRow(row);
        remove_m_oNotSavedCells(row);
        shiftNotSavedCells(new int[] {row});
        getIndexes();
        needDelRow = -1;
        this.fireTableDataChanged();
    }

    /**
     * Removes the rows with the specified indices from this model. The indices are sorted in
     * ascending order by this method.
     * @param rows An integer array which contains the indices of the rows which have to be removed
     *        from this model. Presuming that the row with index <code>0</code> is the first row in
     *        this model; the row with index <code>rows.length-1</code> is the last row in this
     *        model.
     */
    public void removeModelRows(int[] rows) {
        // Ensures indexes matches the current row count before it is remapped below.
        getIndexes();
        Vector dataVector = getDataVector();
        // Sorts the caller's array in place; filterTableData and getIndexAfterRemove both depend
        // on ascending order.
        Arrays.sort(rows);
        for (int i = rows.length - 1; i >= 0; i--) {
            remove_m_oNotSavedCells(rows[i]);
        }
        shiftNotSavedCells(rows);
        this.dataVector = filterTableData(dataVector, rows);
        this.indexes = getIndexAfterRemove(indexes, rows);
        this.fireTableDataChanged();
    }

    /**
     * <p>Add a list of rows to be displayed. This list is a vector of <code>Vector</code> of
     * <code>Object</code> types.</p>
     * @param datas the list of rows(a single row is a vector itself)
     */
    public void addRows(Vector<?> datas) {
        // The rows are appended to the visible data vector and then the filter is re-run. With a
        // filter set, tableFilterAdapter is assumed to exist, which setFilter guarantees.
        getDataVector().addAll((Vector) datas);
        fireTableDataChanged();
        if (null == getFilter()) {
            return;
        }
        tableFilterAdapter.applyFilterOnDataVector(getFilter());
    }

    /**
     * <p>Add the given rows to be displayed.</p>
     * @param datas the rows to add
     */
    public void addRows(Object[][] datas) {
        addRows(this.convertToVector(datas));
    }

    /**
     * <p>The row is keep the order of the original rows.</p>
     * @param rowIndex The index of the row to be inserted
     * @param rowData The row to be inserted
     * @param refresh To set the row data directly
     */
    public void insertActualRow(int rowIndex, Object[] rowData, boolean refresh) {

        // Indexes count visible rows first and then the rows hidden by the filter. The range check
        // means this cannot append at the very end.
        if (rowIndex >= getActualRowCount() || rowIndex < 0) {
            throw new ArrayIndexOutOfBoundsException("Row index = " + rowIndex + " is out of range");
        }
        Vector<Object> vectr = new Vector<Object>();
        for (Object obj : rowData) {
            vectr.add(obj);
        }
        // Short rows are padded with nulls up to the column count.
        for (int i = rowData.length; i < getColumnCount(); i++) {
            vectr.add(null);
        }
        if (rowIndex < dataVector.size()) {
            dataVector.add(rowIndex, vectr);
        } else {
            // Past the visible rows, the position falls into the hidden backup rows, in the same
            // combined order.
            int position = rowIndex - dataVector.size();
            tableFilterAdapter.getBackupDataVector().add(position, vectr);
        }
        if (refresh) {
            applyFilterAndSort();
        }
    }

    /**
     * <p>
     * Get the rows selected.
     * </p>
     * @return int[] the indexes of selected rows
     */

    private int[] getRowsSelected() {
        int[] rowsSelected = new int[0];
        TableModelListener[] tableModalListners = getTableModelListeners();
        for (TableModelListener modelListener : tableModalListners) {
            if (modelListener instanceof JTable) {
                // The first JTable listener is cached. setRowSelection later casts this field, so
                // it must run after this method has found a table.
                tableModalListner = modelListener;
                rowsSelected = ((JTable) tableModalListner).getSelectedRows();
                break;
            }
        }
        return rowsSelected;
    }

    /**
     * <p>
     * Sets up the rows to be selected.
     * </p>
     * @param rowsSelected The indexes of rows to ba selected from table1.
     */
    private void setRowSelection(int[] rowsSelected) {

        if (0 == rowsSelected.length) {
            return;
        }
        int last = Math.min(rowsSelected[rowsSelected.length - 1], ((JTable) tableModalListner).getRowCount() - 1);
        if (rowsSelected[0] > last) {
            return;
        }
        ((JTable) tableModalListner).setRowSelectionInterval(rowsSelected[0], last);
        // Rows past the current row count are skipped; rows not in the old selection are removed.
        for (int i = rowsSelected[0]; i <= last; i++) {
            if (-1 >= Arrays.binarySearch(rowsSelected, i)) {
                ((JTable) tableModalListner).removeRowSelectionInterval(i, i);
            }
        }

    }

    /**
     * <p>
     * To set the number of rows in the model. If the new size is greater than the current size, new
     * rows are added to the end of the model If the new size is less than the current size, all
     * rows at index <code>rowCount</code> and greater are discarded. When the new size is zero, the
     * rows which are currently hidden by the filter are discarded as well.
     * </p>
     * @see #setNumRows
     * @see #addRow
     */
    public void setRowCount(int rowCount) {
        // Clearing to zero also drops the rows hidden by the filter, so stale rows cannot come
        // back.
        if (null != tableFilterAdapter && rowCount == 0) {
            tableFilterAdapter.getBackupDataVector().clear();
        }
        super.setRowCount(rowCount);
    }

    /**
     * <p>
     * Applies filter on the DataVectorand sorts and later all the rows in this model are redrawn on
     * the table models' listeners.
     * </p>
     */
    public void applyFilterAndSort() {
        // The selection is captured before the data changes, because fireTableDataChanged clears
        // it. It is restored by view index, not by row identity.
        int[] rowsSelected = getRowsSelected();
        if (null != getFilter()) {
            tableFilterAdapter.applyFilterOnDataVector(getFilter());
        }
        fireTableDataChanged();
        if (0 != rowsSelected.length) {
            if (!dataVector.isEmpty()) {
                setRowSelection(rowsSelected);
            }
        }
    }

    /**
     * <p>The row is keep the order of the original rows.</p>
     * @param rowIndex The index of the row to be replaced
     * @param rowData The row to be inserted
     * @param refresh To set the row data directly
     */
    public void setActualRow(int rowIndex, Object[] rowData, boolean refresh) {
        if (rowIndex >= getActualRowCount() || rowIndex < 0) {
            throw new ArrayIndexOutOfBoundsException("Row index = " + rowIndex + " is out of range");
        }

        Vector<Object> vector = new Vector<Object>();
        for (Object obj : rowData) {
            vector.add(obj);
        }
        for (int i = rowData.length; i < getColumnCount(); i++) {
            vector.add(null);
        }
        if (rowIndex < dataVector.size()) {
            // Without a filter, the index is treated as a view row and mapped through indexes;
            // with a filter, it is treated as a position in the data vector.
            if (null == getFilter()) {
                dataVector.set(getIndexes()[rowIndex], vector);
            } else {
                dataVector.set(rowIndex, vector);
            }
        } else {
            int position = rowIndex - dataVector.size();
            tableFilterAdapter.getBackupDataVector().set(position, vector);
        }
        if (refresh) {
            applyFilterAndSort();
        }
    }

    /**
     * <p>Removes the not saved cells of the given model row, used when the row is removed.</p>
     * @param row the row for will be remove, in model
     */
    public void remove_m_oNotSavedCells(int row) {
        LinkedList list = new LinkedList();
        HashCell cell = null;
        // Matches are collected first and removed in a second pass, so the key set is not modified
        // while it is being iterated.
        Set set = notSavedCells.keySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            cell = (HashCell) it.next();
            if (cell.getRow() == row) {
                list.add(cell);
            }
        }
        // Any failure during removal is only logged, so row removal carries on.
        try {
            try {
                it = list.iterator();
                while (it.hasNext()) {
                    notSavedCells.remove((HashCell) it.next());
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }

    }

    /**
     * <p>sort the model row data.</p>
     * @param column the column for sorting
     * @param isDesc if Descending equal to true else false
     */
    public void sortByColumn(int column, boolean isDesc) {
        // The column and direction are stored even for -1, so sortAgain can tell that no sort is
        // active.
        sortColumnIndex = column;
        isDescend = isDesc;
        if (column == -1) {
            return;
        }
        TableModelListener[] tableModelListeners = getTableModelListeners();
        for (TableModelListener tableModelListener : tableModelListeners) {
            // Lets any ExtendedTable listener record its column state before rows are reordered.
            if (tableModelListener instanceof ExtendedTable) {
                ((ExtendedTable) tableModelListener).setColumnInformation();
            }

        }

        if (null == sorter) {
            sorter = new TableSorter(this);
        }
        sorter.sort(sortColumnIndex, isDescend);
    }

    /**
     * <p>This method is used to sort the table column.</p>
     * @param column the column to be sorted
     * @param isDesc sort it in descedning of not
     */
    public void sortColumn(int column, boolean isDesc) {
        // Same as sortByColumn but without notifying ExtendedTable listeners.
        sortColumnIndex = column;
        isDescend = isDesc;
        if (column == -1) {
            return;
        }
        if (null == sorter) {
            sorter = new TableSorter(this);
        }
        sorter.sort(sortColumnIndex, isDescend);
    }

    /**
     * <p>to sort again.</p>
     */
    public void sortAgain() {
        sortByColumn(sortColumnIndex, isDescend);
    }

    /**
     * <p>get the indexes.</p>
     * @return the indexes values
     */
    public int[] getIndexes() {
        int iRowCount = getRowCount();
        // Indexes that still match the row count are reused as they are. Any size change rebuilds
        // them as the identity order unless the table is unsorted, in which case the branches
        // below keep the order.
        if (indexes != null) {
            if (indexes.length == iRowCount) {
                return indexes;
            } else if (tableUnsort) {
                // Rows were added: the existing order is copied to the front and the new rows keep
                // their identity positions at the end.
                unsortIndexes = resetArray();

                if (indexes.length <= iRowCount) {
                    System.arraycopy(indexes, 0, unsortIndexes, 0, indexes.length);
                    indexes = unsortIndexes;
                    return unsortIndexes;

                } else if (needDelRow != -1) {
                    // indexes array over the size of the row
                    unsortIndexes = creatUnsortIndexes(indexes, needDelRow);
                    indexes = unsortIndexes;
                    return unsortIndexes;
                }
            }

        }

        // Identity order: view row i shows model row i.
        indexes = new int[iRowCount];
        for (int idx = 0; idx < iRowCount; idx++) {
            indexes[idx] = idx;
        }

        return indexes;
    }

    /**
     * <p>Get the value of indexes directly.</p>
     * @return The value of the indexes
     */
    public int[] getTheIndexes() {
        return indexes;
    }

    /**
     * <p>create unsortIndexes when table unsorted.</p>
     * @param indexes int[]
     * @param needDelRow int
     * @return int[] - an array of int
     */
    public int[] creatUnsortIndexes(int[] indexes, int needDelRow) {
        // Drops the view slot needDelRow from the map. Example: indexes {2,0,1} with needDelRow 0
        // gives {0,1}.
        int[] tempIndexes = new int[getRowCount()];
        int num = needDelRow;
        System.arraycopy(indexes, 0, tempIndexes, 0, num);
        System.arraycopy(indexes, num + 1, tempIndexes, num, indexes.length - num - 1);
        // Must run while this.indexes still holds the old array, because the removed model row is
        // read from it.
        tempIndexes = resetUnsortIndexes(tempIndexes);
        return tempIndexes;
    }

    /**
     * <p>reset unsortIndexes array.</p>
     * @param unsortIndexes The index of the unsort rows.
     * @return The index of the resultant unsorted table.
     */
    protected int[] resetUnsortIndexes(int[] unsortIndexes) {
        for (int i = 0; i < unsortIndexes.length; i++) {
            // Model rows after the deleted one shift down by one. Example: with model row 1
            // deleted, {0,2} becomes {0,1}.
            if (unsortIndexes[i] > this.indexes[needDelRow]) {
                unsortIndexes[i]--;
            }
        }
        return unsortIndexes;
    }

    /**
     * <p>This method is used to reset the table indexes.</p>
     */
    public void resetIndexes() {
        int iRowCount = getRowCount();
        indexes = new int[iRowCount];
        for (int idx = 0; idx < iRowCount; idx++) {
            indexes[idx] = idx;
        }
    }

    /**
     * <p>set the row index to same as model's row index.</p>
     * @param iRow the row index for set
     * @return the value of the actual rows
     */
    public int convertRowIndexToModel(int iRow) {
        getIndexes();
        return indexes[iRow];
    }

    /**
     * <p>set the model row's index as the same as to the table's index.</p>
     * @param iRow the row index for set
     * @return the value of the tabe row
     */
    public int convertRowIndexToTable(int iRow) {
        getIndexes();
        for (int i = 0; i < indexes.length; i++) {
            if (indexes[i] == iRow) {
                return i;

            }
        }
        return -1;
    }

    /**
     * <p>clear the cell infors, clear the his record.</p>
     */
    public void clear() {
        editableCells.clear();
        clearNotSavedCells();
    }

    /**
     * <p>Get the column which is currently sorted.</p>
     * @return the sort column index
     */
    public int getSortedColumn() {
        return sortColumnIndex;
    }

    /**
     * <p>return if the current sort down? If sort up return false.</p>
     * @return boolean - true if sorted by Descending order, false otherwise
     */
    public boolean sortStateIsDescend() {
        return isDescend;
    }

    /**
     * <p>init columns configable.</p>
     */
    public void initColumnsConfigable() {
        if (columnsConfigable == null) {
            columnsConfigable = new boolean[this.getColumnCount()];
            for (int idx = 0; idx < columnsConfigable.length; idx++) {
                columnsConfigable[idx] = true;
            }
        }
    }

    /**
     * <p>check if columns number is same as current saved sets.</p>
     */
    public void checkColumns() {
        if (columnsConfigable.length != this.getColumnCount()) {
            int iColCount = getColumnCount();
            boolean[] temp = new boolean[iColCount];
            int min = columnsConfigable.length < iColCount ? columnsConfigable.length : iColCount;
            System.arraycopy(columnsConfigable, 0, temp, 0, min);
            columnsConfigable = temp;

        }
    }

    /**
     * <p>getColumnsConfigable.</p>
     * @return boolean[] - an array of boolean
     */
    public boolean[] getColumnsConfigable() {
        if (columnsConfigable == null) {
            this.initColumnsConfigable();
        } else {
            this.checkColumns();
        }
        return columnsConfigable;

    }

    /**
     * <p>
     * get whether the table sorting is cancelled.
     * </p>.
     * @return boolean - true if the table is unsorted, false otherwise
     */
    public boolean isTableUnsort() {
        return tableUnsort;
    }

    /**
     * <p>set the column's configable or not.</p>
     * @param index the index of column configure
     * @param isColConfigable Configable or not, false or true
     */
    public void setColConfigable(int index, boolean isColConfigable) {

        int indexColCount = getColumnCount();
        if (index >= indexColCount || index < 0) {
            return;
        }
        if (null == columnsConfigable) {
            this.initColumnsConfigable();
        } else {
            this.checkColumns();
        }
        columnsConfigable[index] = isColConfigable;

    }

    /**
     * <p>set all the columns are configable or not.</p>
     * @param isColConfigurable Configurable or not, false or true
     */
    public void setColsConfigable(boolean[] isColConfigurable) {
        if (isColConfigurable.length == this.getColumnCount()) {
            columnsConfigable = isColConfigurable;
        }
    }

    /**
     * <p>
     * whether to cancel the table sorting.
     *
     * </p>.
     * @param tableUnsort
     *            boolean
     */
    public void setTableUnsort(boolean tableUnsort) {
        this.tableUnsort = tableUnsort;

    }

    /**
     * <p>reset indexes array when table be resored.</p>
     * @return int[] - an array of int
     */
    public int[] resetArray() {
        int iRowCount = getRowCount();
        int[] array = new int[iRowCount];
        for (int idx = 0; idx < array.length; idx++) {
            array[idx] = idx;
        }
        return array;
    }

    /**
     * <p>
     * Specify the rows to left unSorted on the top, when sort the table.
     *
     * </p>.
     * @param unSortRows
     *            the unSortRows to set
     */
    public void setUnSortRows(int unSortRows) {
        this.unSortRows = unSortRows;
        if (sorter == null) {
            sorter = new TableSorter(this);
        }
        sorter.setUnSortRows(unSortRows);
    }

    /**
     * <p>
     * Specify the rows to left unSorted on the top.
     *
     * </p>.
     * @return the unSortRows
     */
    public int getUnSortRows() {
        return unSortRows;
    }

    /**
     * <p>
     * Cancel rows left on top unsorted.
     *
     * </p>
     */
    public void cancelUnSortRows() {
        setUnSortRows(0);
    }

    /**
     * <p>get the last rows to be unsorted on the last rows.</p>
     * @return int the last unsort rows
     */
    public int getLastUnSortRows() {
        return lastUnSortRows;
    }

    /**
     * <p>set the unsort the last rows.</p>
     * @param lastUnSortRows the last unsort rows
     */
    public void setLastUnSortRows(int lastUnSortRows) {
        this.lastUnSortRows = lastUnSortRows;
        // The map is reset to identity before re-sorting with the new bottom exclusion, so no
        // stale order remains.
        resetIndexes();
        if (sorter == null) {
            sorter = new TableSorter(this);
        }
        sorter.setLastUnSortRows(lastUnSortRows);
        this.sortAgain();
        this.fireTableDataChanged();
    }

    /**
     * Retrieves the FilterElement that is currently applied for the table.
     * <p>Return the filter element, or null.</p>
     * @return Returns null when there is no filter applied will be returned. Otherwise it return a
     *         clone of current FilterElement.
     */
    public final FilterElement getFilter() {
        // Returns a copy, so callers cannot change the active filter. This relies on the filter
        // being a DefaultFilterElement.
        return filter == null ? null : (FilterElement) ((DefaultFilterElement) filter).clone();
    }

    /**
     * <p>
     * Retrieves the list of column values which are whether added manually or added by applying
     * some operators to the existing column values.
     * </p>
     * @param columnIndex The column Index for which the list of column values needs to be retrieved
     *        .
     * @return The List of Column Values added against the column Index. If no column values have
     *         been added for the given column Index, then a blank list will be returned.
     */
    public final List<Object> getAddedColumnValueList(int columnIndex) {
        if (null == addedColValuesMap) {
            addedColValuesMap = new HashMap<Integer, List<Object>>(ARRAYLIST_CAPACITY);
        }
        if (!addedColValuesMap.containsKey(columnIndex)) {
            addedColValuesMap.put(columnIndex, new ArrayList<Object>(ARRAYLIST_CAPACITY));
        }
        return addedColValuesMap.get(columnIndex);
    }

    /**
     * Retrieves the filter values to be filled in the combo box.
     * <p>Return the filter values, or null.</p>
     * @param colIndex The current column index.
     * @return A Collection of <Object>filtered values of the column.
     */
    public Collection<Object> getFilterColumnValues(int colIndex) {
        if (null == tableFilterAdapter) {
            tableFilterAdapter = new TableFilterAdapter(this);
        }
        return tableFilterAdapter.getFilterColumnValues(colIndex);
    }

    /**
     * Returns the list of operators available for the given column.
     * <p>Return the list of operators available for the given column.</p>
     * @param columnIndex The current column index for which the operator list has to retrieved.
     * @return Returns The list of operators available for the column.
     */
    public List<Operators.Operator> getFilterOperatorList(int columnIndex) {
        return Arrays.asList(Operators.Operator.values());
    }

    /**
     * <p>
     * Checks if the filter of the given column is enabled or not. If not set via the method
     * setColumnFilterable(int colIndex,boolean filterable) then it is always enabled, otherwise on
     * the basis of the passed boolean parameter.
     * </p>
     * @param colIndex The column Index
     * @return Returns true if the filter of the given column is enabled.
     */
    public final boolean isColumnFilterable(int colIndex) {
        boolean result = true;
        // An unset column is recorded as filterable the first time it is queried.
        if (columnFilterEnable.containsKey(colIndex)) {
            result = columnFilterEnable.get(colIndex);
        } else {
            columnFilterEnable.put(colIndex, true);
        }
        return result;
    }

    /**
     * <p>
     * Checks if the given column is currently selected for filtering. Only selected columns are
     * filtered. Column Selection usually takes place at run time when the filter button against the
     * header is pressed and then one or more columns are selected from the extended combo box.
     * </p>
     * @param colIndex The column Index
     * @return Returns true if the column is selected for filtering.
     */
    public final boolean isColumnFiltered(int colIndex) {
        if (null != filter) {
            return ((DefaultFilterElement) filter).isColumnExist(colIndex);
        }
        return false;
    }

    /**
     * Sets the Filter Element for the table.
     * <p>The filter element to be set.</p>
     * @param filters The filter element to be set.
     */
    public final void setFilter(FilterElement filters) {
        this.filter = filters;
        if (null == tableFilterAdapter) {
            tableFilterAdapter = new TableFilterAdapter(this);
        }
        tableFilterAdapter.filterDataVector(filters);
    }

    /**
     * Sets the Filter Enabled property for the current column.
     * <p>The filterable value for the current column.</p>
     * @param colIndex The column Index
     * @param filterable true when want to set filter enabled for column.
     */
    public final void setColumnFilterable(int colIndex, boolean filterable) {
        columnFilterEnable.put(colIndex, filterable);
    }

    /**
     * Checks if the filter dialog for this column supports multiple selection or not.
     * @param colIndex The column index of the column.
     * @return Return true if multiple selection of column values is enabled, false if not.
     */
    public final boolean isMultiValueSelectionEnabled(int colIndex) {
        boolean result = false;
        if (multiValSelection.containsKey(colIndex)) {
            result = multiValSelection.get(colIndex);
        } else {
            // An unset column is recorded as single-selection the first time it is queried.
            multiValSelection.put(colIndex, false);
        }
        return result;
    }

    /**
     * Enables the multiple selection in the filter dialog for these columns.
     * @param colIndexes The column Indexes
     * @param enable true to enable multi value selection.
     */
    public final void setMultiValueSelectionEnabled(int[] colIndexes, boolean enable) {
        for (int index : colIndexes) {
            multiValSelection.put(index, enable);
        }
    }

    /**
     * <p>
     * Return the total row count, including hidden rows on applying filter.
     * </p>
     * @return the total row count.
     */
    public int getActualRowCount() {
        int shownRowscount = dataVector.size();
        if (null == getFilter()) {
            return shownRowscount;
        }
        // With a filter set, tableFilterAdapter must exist. setFilter always creates it, so the
        // cast assumption holds.
        int hiddenRowscount = tableFilterAdapter.getBackupDataVector().size();
        return hiddenRowscount + shownRowscount;
    }

    /**
     * <p>
     * gets the value of the specified cell. The row is keep the order of the original rows.
     * </p>
     * @param row row number of the cell whose value has to be obtained.
     * @param column column number of the cell whose value has to be obtained.
     * @return returns an Object type value of the specified cell if present or null otherwise.
     */
    public Object getActualValueAt(int row, int column) {
        Object returnValue = null;
        if (null == getFilter()) {
            returnValue = getValueAt(row, column);
        } else {
            Vector rowVector = null;
            // Positions at or past the visible row count address the hidden backup rows, in the
            // same combined order that getActualRowCount counts. Out-of-range positions return
            // null.
            if (dataVector.size() > row) {
                rowVector = dataVector.elementAt(row);
                returnValue = rowVector.elementAt(column);
            } else {
                int neededRow = row - dataVector.size();
                Vector backupVector = tableFilterAdapter.getBackupDataVector();
                if (backupVector.size() > neededRow) {
                    rowVector = (Vector) backupVector.elementAt(neededRow);
                    returnValue = rowVector.elementAt(column);
                }
            }
        }
        return returnValue;
    }

    /**
     * <p>
     * Sets the value of a particular cell. The row is keep the order of the original rows.
     * </p>
     * @param aValue The value to be set.
     * @param row The specified row of the cell.
     * @param column The specified column of the cell.
     */
    public void setActualValueAt(Object aValue, int row, int column) {
        if (null == getFilter()) {
            setValueAt(aValue, row, column);
            return;
        }
        Vector rowVector = null;
        // With a filter set, the row is a combined position: visible rows first, then the hidden
        // ones. Out-of-range rows are ignored.
        if (dataVector.size() > row) {
            rowVector = dataVector.elementAt(row);
            rowVector.setElementAt(aValue, column);
        } else {
            int neededRow = row - dataVector.size();
            Vector backupVector = tableFilterAdapter.getBackupDataVector();
            if (backupVector.size() > neededRow) {
                rowVector = (Vector) backupVector.elementAt(neededRow);
                rowVector.setElementAt(aValue, column);
            }
        }
        int[] rowsSelected = getRowsSelected();

        // Re-filtering may move the edited row between the visible and hidden sets.
        tableFilterAdapter.applyFilterOnDataVector(getFilter());
        this.fireTableCellUpdated(row, column);

        if (0 != rowsSelected.length) {
            this.setRowSelection(rowsSelected);
        }
    }

    /**
     * <p>
     * Getter for the DataVector representing the complete table data including hidden rows.
     * </p>
     * @return Returns the entire DataVector representing the table.
     */
    public Vector getActualDataVector() {
        if (null == getFilter()) {
            return getDataVector();
        }
        // Returns a new vector holding the visible rows followed by the hidden ones. Adding or
        // removing rows in it does not change the model.
        Vector<Object> actualDataVect = new Vector<Object>(1);
        actualDataVect.addAll(dataVector);
        Vector backupVector = tableFilterAdapter.getBackupDataVector();
        actualDataVect.addAll(backupVector);
        return actualDataVect;
    }

    /**
     * <p>
     * Removes the row present at a particular row Index even if it is not currently visible.
     * </p>
     * @param rowindex The Index of the row to be removed.
     */
    public void removeActualRow(int rowindex) {
        if (null == getFilter()) {
            removeRow(rowindex);
        } else {
            // Unlike removeRow, this path does not translate through the sort map and does not
            // clear unsaved-cell markers.
            if (dataVector.size() > rowindex) {
                dataVector.remove(rowindex);
                fireTableRowsDeleted(rowindex, rowindex);
            } else {
                int neededRow = rowindex - dataVector.size();
                Vector backupVector = tableFilterAdapter.getBackupDataVector();
                backupVector.remove(neededRow);
            }
        }
    }

    /**
     * <p>
     * Adds a single row
     * </p>
     * @param rowData the row
     */
    public void addRow(Vector rowData) {
        // The row is appended at the end, then the filter may hide it.
        insertRow(getRowCount(), rowData);
        if (null == getFilter()) {
            return;
        }
        tableFilterAdapter.applyFilterOnDataVector(getFilter());
    }

}
