/*
 * Filters the rows of a SortableTableModel in place by a tree of conditions, moving failing rows
 * into a backup list so a later, looser filter can bring them back. Each pass drains both the
 * model's row vector and the backup, splits every row by the filter and restores the passing rows
 * to the order they were first seen in. It then hands those rows to the model with
 * setFilteredDataVector. Conditions are leaves of the FilterElement tree and groups combine their
 * children with AND or OR; value comparisons go through TableSorter.compareTwoValues.
 */
package com.beldatra.iview.templates.extendedtable;

import com.beldatra.iview.templates.basictable.filter.FilterElement;
import com.beldatra.iview.templates.basictable.filter.Operators;
import com.beldatra.iview.util.CommonUtil;

import java.util.Collection;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

final class TableFilterAdapter {

    private final static int INITIAL_CAPACITY = 16;

    /**
     * Upper bound on how many distinct values getFilterColumnValues collects.
     */
    private final static int DEFAULT_MAX_FILTER_COUNT = 10000;

    private Vector<Vector<Object>> backupDataVector = new Vector<Vector<Object>>(INITIAL_CAPACITY);

    private final SortableTableModel model;

    private FilterElement previousFilter = null;
    /**
     * Place of each row in the order the rows were first seen, so a changed filter shows the rows
     * in their model order again instead of appending the rows it brings back.
     */
    private Map<Vector<Object>, Integer> rowOrder = new IdentityHashMap<Vector<Object>, Integer>();

    /**
     * Only ever increases, so rows first met later sort after all earlier ones.
     */
    private int rowsSeen = 0;

    private int maxFilterItemCount = DEFAULT_MAX_FILTER_COUNT;

    /**
     *@param model SortableTableModel
     */
    TableFilterAdapter(SortableTableModel model) {
        this.model = model;
    }

    /**
     * @param fe FilterElement
     */
    public void filterDataVector(FilterElement fe) {

        previousFilter = fe;

        applyFilterOnDataVector(fe);

    }

    /**
     * @param fe FilterElement
     */
    public void applyFilterOnDataVector(FilterElement fe) {

        Vector<Vector<Object>> dataVector = new Vector<Vector<Object>>(INITIAL_CAPACITY);
        Vector<Vector<Object>> tempBackupVector = new Vector<Vector<Object>>(INITIAL_CAPACITY);
        // Rows are removed one at a time from the front of the vector the model returns, so after
        // this loop that vector is empty and every row sits in one of the two new lists.
        Vector<Vector<Object>> tableData = (Vector) model.getDataVector();
        boolean satisfied = false;
        Vector<Object> row = null;

        int size = tableData.size();
        while (size > 0) {
            row = tableData.remove(0);
            // A row gets its number on its first pass through the model; rows in the backup were
            // numbered then and keep it.
            if (!rowOrder.containsKey(row)) {
                rowOrder.put(row, rowsSeen++);
            }
            satisfied = isFilterSatisfied(row, fe);
            if (satisfied) {
                dataVector.add(row);
            } else {
                tempBackupVector.add(row);
            }
            size = tableData.size();
        }

        if (backupDataVector != null) {
            size = backupDataVector.size();
            while (size > 0) {
                row = backupDataVector.remove(0);
                satisfied = isFilterSatisfied(row, fe);
                if (satisfied) {
                    dataVector.add(row);
                } else {
                    tempBackupVector.add(row);
                }
                size = backupDataVector.size();
            }
        }

        // Example: model rows r0, r1, r2 get 0, 1, 2; a filter hiding r1 leaves [r0, r2] with
        // backup [r1]. With a null filter next, the two loops collect [r0, r2, r1] and this sort
        // gives [r0, r1, r2].
        dataVector.sort((a, b) -> rowOrder.get(a) - rowOrder.get(b));
        // rows removed from the model meanwhile are forgotten
        final Map<Vector<Object>, Integer> kept = new IdentityHashMap<Vector<Object>, Integer>();
        for (Vector<Object> r : dataVector) {
            kept.put(r, rowOrder.get(r));
        }
        for (Vector<Object> r : tempBackupVector) {
            kept.put(r, rowOrder.get(r));
        }
        rowOrder = kept;
        backupDataVector = tempBackupVector;
        model.setFilteredDataVector(dataVector);
    }

    /**
     * @param row Vector<Object>
     * @param root FilterElement
     * @return boolean
     */
    private boolean isFilterSatisfied(Vector<Object> row, FilterElement root) {

        // No filter passes every row, and so does a group with no children.
        if (null == root) {
            return true;
        }

        if (root.isCondition()) {
            return evaluateCond(root, row);
        }

        // Children fold left with the group's operator, and each one is evaluated even once the
        // result is fixed: AND over a, b, c gives (a AND b) AND c.
        if (root.getChildCount() > 0) {
            boolean result = isFilterSatisfied(row, root.getChildAt(0));
            int size = root.getChildCount();
            for (int j = 1; j < size; j++) {
                result =
                        evaluateGroupCond(root.getGroupOperator(), result, isFilterSatisfied(row, root.getChildAt(j)));
            }

            return result;
        }

        return true;

    }

    /**
     * @param groupOp GroupOperator
     * @param result1 boolean
     * @param result2 boolean
     * @return boolean
     */
    private boolean evaluateGroupCond(Operators.GroupOperator groupOp, boolean result1, boolean result2) {

        // Any operator other than AND and OR makes the group false.
        switch (groupOp) {
            case GROUP_OP_AND:
                return (result1 && result2);

            case GROUP_OP_OR:
                return (result1 || result2);
                default:
                    return false;
        }

    }

    /**
     * @param cond FilterElement
     * @param row Vector<?>
     * @return boolean
     */
    @SuppressWarnings("rawtypes")
    private boolean evaluateCond(FilterElement cond, Vector<?> row) {

        int colIndex = cond.getColumnIndex();
        Object o1 = cond.getCondValue();
        // The cell is read at the condition's column index, so an index beyond the row's length
        // throws.
        Object o2 = row.get(colIndex);
        int result = 0;
        Operators.Operator operator = cond.getCondOperator();

        switch (operator) {
            case EQUALS:
            case NOT_EQUALS:
            case GREATER_THAN:
            case GREATER_THAN_EQUALS:
            case LESS_THAN:
            case LESS_THAN_EQUALS:
                // The filter value is the first operand and the cell the second, so
                // evaluateComparisonCond reads the sign from the filter value's side.
                result = TableSorter.compareTwoValues(o1, o2);
                return evaluateComparisonCond(operator, result);
            default:
                switch (operator) {
                    case BEGINS_WITH:
                        // The text operators compare case-insensitively via upper case and call
                        // toString, so a null filter value throws; a null cell value counts as empty text.
                        return CommonUtil.convertStrToUpperCase(Objects.toString(o2, "")).startsWith(
                                CommonUtil.convertStrToUpperCase(o1.toString()));

                    case NOT_BEGINS_WITH:
                        return !CommonUtil.convertStrToUpperCase(Objects.toString(o2, "")).startsWith(
                                CommonUtil.convertStrToUpperCase(o1.toString()));

                    case ENDS_WITH:
                        return CommonUtil.convertStrToUpperCase(Objects.toString(o2, "")).endsWith(
                                CommonUtil.convertStrToUpperCase(o1.toString()));

                    case NOT_ENDS_WITH:
					return !CommonUtil.convertStrToUpperCase(Objects.toString(o2, "")).endsWith(
							CommonUtil.convertStrToUpperCase(o1.toString()));
                    default:
                        break;// Skip

                }

                switch (operator) {
                    case CONTAINS:
                        return CommonUtil.convertStrToUpperCase(Objects.toString(o2, "")).contains(
                                CommonUtil.convertStrToUpperCase(o1.toString()));

                    case NOT_CONTAINS:
					return !CommonUtil.convertStrToUpperCase(Objects.toString(o2, "")).contains(
							CommonUtil.convertStrToUpperCase(o1.toString()));
                    default:
                        break;// Skip

                }

                // EXIST_IN and NOT_EXIST_IN need an array of values; any other filter value, and
                // any operator not handled above, yields false.
                switch (operator) {
                    case EXIST_IN:
                        if (o1 instanceof Object[]) {
                            return isValueExistIn((Object[]) o1, o2);
                        }

                        break;

                    case NOT_EXIST_IN:
					if (o1 instanceof Object[]) {
						return !isValueExistIn((Object[]) o1, o2);
					}
                        break;
                        default:
                            break;// Skip

                }

                return false;
        }
    }

    /**
     * @param operator Operator
     * @param compareResult int
     * @return boolean
     */
    private boolean evaluateComparisonCond(Operators.Operator operator, int compareResult) {
        switch (operator) {
            case EQUALS:
                return compareResult == 0;

            case NOT_EQUALS:
                return compareResult != 0;

            case GREATER_THAN:
                // Reversed because the filter value came first: GREATER_THAN holds when
                // compareTwoValues(filter, cell) is negative, that is, when the filter value ranks
                // below the cell.
                return compareResult < 0;

            case GREATER_THAN_EQUALS:
                return compareResult <= 0;

            case LESS_THAN:
                return compareResult > 0;

            case LESS_THAN_EQUALS:
                return compareResult >= 0;
                default:
                    return false;
        }

    }

    /**
     * @param values Object...
     * @param o2 Object
     * @return boolean
     */
    private boolean isValueExistIn(Object values[], Object o2) {
        // True at the first element that compares equal to the cell; an empty array gives false,
        // so NOT_EXIST_IN then passes every row.
        int result;
        for (Object o1 : values) {
            result = TableSorter.compareTwoValues(o1, o2);
            if (result == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * @param colIndex int
     * @return Collection<Object>
     */
    public Collection<Object> getFilterColumnValues(int colIndex) {

        // The TreeSet sorts the values and drops duplicates, where values comparing as 0 under
        // compareTwoValues count as one. Collecting stops once it holds maxFilterItemCount
        // distinct values, 10000 by default, so values found only in later rows may be left out.
        Set<Object> dest = new TreeSet<Object>(new ColumnValueComparator());

        int rowCount = model.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            dest.add(model.getValueAt(i, colIndex));
            if (dest.size() == maxFilterItemCount) {
                break;
            }
        }

        return dest;
    }

    private static class ColumnValueComparator implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {

            return TableSorter.compareTwoValues(o1, o2);
        }
    }

    /**
     *@return Vector<Vector<Object>> the backupDataVector
     */
    public Vector<Vector<Object>> getBackupDataVector() {
        // The field itself is returned, and the next filter pass drains it and swaps in a new
        // list.
        return backupDataVector;
    }
}
