package com.beldatra.iview.templates.extendedtable;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.text.Collator;
import java.util.Date;

/**
 * table sorter.
 */
public class TableSorter {
    /** usual iview logger for system. */
    private static final IviewLoggerProxy LOGGER =
        IviewLoggerProxy.getLogger(TableSorter.class, "IVIEW");

    /** collator instance. */
    private static Collator myCollator =
                            Collator.getInstance(ResourceMng.getInstance().getLocale());

    /** The model. */
    private SortableTableModel model = null;

    /**
     * un sort rows.
     */
    private int unSortRows = 0;

    /**
     * last un sort rows.
     */
    private int lastUnSortRows = 0;


    /**
     * sortable constructor.
     *
     * @param model the model
     */
    public TableSorter(SortableTableModel model) {
        this.model = model;
    }


    /**
    * Sort.
    *
    * @param column the column
    * @param isDescend the is descend
    */
    public void sort(int column, boolean isDescend) {
        // Rows before unSortRows and the last lastUnSortRows rows keep their place; only the span
        // between the two is sorted. Example: 10 rows, unSortRows 1 and lastUnSortRows 2 give a
        // sorted span of rows 1 to 7.
        int rowCount = model.getRowCount();

        int firstUnSortRows = getValidateRowNum(unSortRows);
        // Index of the last sortable row, clamped to 0..rowCount-1 like the first one.
        int exceptLast = getValidateRowNum(rowCount - lastUnSortRows - 1);

        // A span of one row or less, or an empty model, needs no sorting.
        if (exceptLast <= firstUnSortRows) {
            return;
        }

        sortArithmatic(column, isDescend, firstUnSortRows, exceptLast);
    }


    /**
     * sort with arithmatic.
     *
     * @param column
     *            the column.
     * @param isDescend
     *            the isDescend.
     * @param firstUnSortRows
     *            the first UnSort Rows.
     * @param exceptLast
     *            the exceptLast.
     */
    private void sortArithmatic(int column, boolean isDescend, int firstUnSortRows, int exceptLast) {
        // The sort works in place on the model's index array, so the model must map rows through
        // this array for getValueAt to see each swap.
        int[] indexesArr = model.getIndexes();

        // Binary insertion sort. Rows firstUnSortRows..i-1 are already in order when row i is
        // inserted, and row i is read through the index array before any swap.
        for (int i = firstUnSortRows + 1; i <= exceptLast; i++) {
            int left = firstUnSortRows;
            int right = i;

            // binary search. determine insertion point.
            while (left < right) {
                int middle = (left + right) / 2;

                if (isDescend) {
                    // Ties move left past the middle, so equal rows keep their order and the sort
                    // is stable in both directions.
                    if (compareRowsByColumn(i, middle, column) <= 0) {
                        left = middle + 1;
                    } else {
                        right = middle;
                    }
                } else {
                    if (compareRowsByColumn(i, middle, column) >= 0) {
                        left = middle + 1;
                    } else {
                        right = middle;
                    }
                }
            }

            // moving order array elements
            for (int j = i; j > left; j--) {
                int tmp = indexesArr[j - 1];
                indexesArr[j - 1] = indexesArr[j];
                indexesArr[j] = tmp;
            }
        }
    }

    /**
     * Compares all object values of a column.
     *
     * @param row1 the row1
     * @param row2 the row2
     * @param column the column
     * @return int
     */
    private int compareRowsByColumn(int row1, int row2, int column) {
        // Any failure reading or comparing the cells is logged and treated as equal, so one bad
        // cell does not abort the sort.
        try {
            try {
                Object o1 = model.getValueAt(row1, column);
                Object o2 = model.getValueAt(row2, column);

                return compareTwoValues(o1, o2);
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(), e);
        }

        return 0;
    }


    /**
    * Compares values.
    *
    * @param ob1 the ob1
    * @param ob2 the ob2
    * @return int
    */
    public static int compareTwoValues(Object ob1, Object ob2) {
        // Nulls come first in ascending order: a null on either side is less than any non-null
        // value.
        if (ob1 == null && ob2 == null) {
            return 0;
        } else if (ob1 == null) { // Define null less than everything.
            return -1;
        } else if (ob2 == null) {
            return 1;
        }

        // To determine the type of the cell object.
        if (ob1 instanceof Number && ob2 instanceof Number) {
            return compareNumbervalues(ob1, ob2);
        } else if (ob1 instanceof Date && ob2 instanceof Date) {
            return compareDateValues(ob1, ob2);
        } else if (ob1 instanceof String && ob2 instanceof String) {
            String s1 = (String) ob1;
            String s2 = (String) ob2;
            // SECONDARY strength ignores case but still separates accented letters. The collator
            // is a static shared instance, and its strength is set again on each call.
            myCollator.setStrength(Collator.SECONDARY);
            int reslt = myCollator.compare(s1, s2);
            // The collator result is normalised to -1, 0 or 1.
            if (reslt < 0) {
                return -1;
            } else if (reslt > 0) {
                return 1;
            } else {
                return 0;
            }
        } else if ((ob1 instanceof Boolean) && (ob2 instanceof Boolean)) {
            return compareBooleanValues(ob1, ob2);
        } else {
            // Use java.util.Comparable.
            if (ob1 instanceof Comparable && ob1.getClass() == ob2.getClass()) {
                // if cell value was instance of Comparable and both
                // object(ob1 & ob2) are same instance.
                Comparable v1 = (Comparable) ob1;
                // compare ob1 with ob2
                return v1.compareTo(ob2);
            } else {
                // if cell value was instance of Comparable but ob1 and ob2 was
                // not same instance.
                if (ob2 instanceof Comparable && ob1.getClass() != ob2.getClass()) {

                    // try to got an implemmentation from iview implements
                    try {
                        try {
                            Object implClass = null;
                            Object impleObject = new java.lang.Object();

                            // The implementation lookup is tried only when ob1 is a String. Other
                            // mixed types reach the Comparable cast with a plain Object, which
                            // fails, and then fall back to comparing strings.
                            if (ob1.getClass().equals(java.lang.String.class)) {

                                // got implements instance from ob2
                                implClass = ObjectCreator.getImpl(ob2.getClass());

                                // if iview implements is available.
                                if (implClass != null
                                        && implClass instanceof BasicImplementation) {
                                    ((BasicImplementation) implClass)
                                            .setKeyImpl(ob2);

                                    // get object from implements
                                    impleObject = ((BasicImplementation) implClass)
                                            .getObject((String) ob1);

                                    // compare object from implements with ob2
                                    return compareTwoValues(impleObject, ob2);
                                } else {
                                    // execute to get object if
                                    // null != implClass.
                                    if (null != implClass) {
                                        // A non-null implementation that is not a
                                        // BasicImplementation is cast to ICustomObject, so it must
                                        // implement that interface or the comparison falls back to
                                        // strings.
                                        impleObject = ((ICustomObject) implClass)
                                                .getObject((String) ob1);
                                    }
                                }
                            }

                            // object which got from implements.
                            Comparable v1 = (Comparable) impleObject;
                            return v1.compareTo(ob2);

                        } catch (Exception ex) {
                            throw new ImapClientException(ex);
                        }
                    } catch (ImapClientException ex) {
                        // fall back to comparing the string forms
                        return compareStringValues(ob1, ob2);
                    }
                } else {
                    return compareStringValues(ob1, ob2);
                }
            }
        }
    }

    /**
     * compare String Values. if are not equal,convert them to String value and compared.
     *
     * @param o1 the o1
     * @param o2 the o2
     * @return int
     */
    private static int compareStringValues(Object o1, Object o2) {
        // Mixed or non-Comparable values are compared by their toString forms under the same
        // collator rules.
        String s1 = o1.toString();
        String s2 = o2.toString();
        myCollator.setStrength(Collator.SECONDARY);
        int result = myCollator.compare(s1, s2);
        if (result < 0) {
            return -1;
        } else if (result > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Compare Boolean values; false is smaller than true.
     *
     * @param o1 the o1
     * @param o2 the o2
     * @return the int
     */
    private static int compareBooleanValues(Object o1, Object o2) {

        boolean boolValue = ((Boolean) o1).booleanValue();
        boolean anotherBoolValue = ((Boolean) o2).booleanValue();

        if (boolValue == anotherBoolValue) {
            return 0;
        }
        // when boolValue is true
        else if (boolValue) {
            return 1;
        }
        // when boolValue is false
        else {
            return -1;
        }
    }

    /**
     * Compare Date values.
     *
     * @param o1 the o1
     * @param o2 the o2
     * @return the int
     */
    private static int compareDateValues(Object o1, Object o2) {
        long t1 = ((Date) o1).getTime();
        long t2 = ((Date) o2).getTime();

        if (t1 < t2) {
            return -1;
        } else if (t1 > t2) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Compare Number values.
     *
     * @param o1 the o1
     * @param o2 the o2
     * @return the int
     */
    private static int compareNumbervalues(Object o1, Object o2) {
        // Both values are widened to double, so mixed Integer, Long and Double cells compare by
        // numeric value. NaN is neither less nor greater, so it compares as equal.
        double val1 = ((Number) o1).doubleValue();
        double val2 = ((Number) o2).doubleValue();

        if (val1 < val2) {
            return -1;
        } else if (val1 > val2) {
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * set unsort rows.
     *
     * @param unSortRows the count of unsort rows.
     */
    protected void setUnSortRows(int unSortRows) {
        this.unSortRows = unSortRows;
    }


    /**
     * set last unsort rows.
     *
     * @param lastUnSortRows the count of last unsort rows.
     */
    protected void setLastUnSortRows(int lastUnSortRows) {
        this.lastUnSortRows = lastUnSortRows;
    }


    /**
     * Gets the validate row num.
     *
     * @param rowNum the rowNum
     * @return int
     */
    private int getValidateRowNum(int rowNum) {
        int result = rowNum;
        int rowCount = model.getRowCount();

        // from 0 to rowCount - 1
        result = Math.max(0, result);
        // Values above the range are clamped to rowCount - 1. With zero rows the result is -1,
        // which makes sort return early.
        result = Math.min(result, rowCount - 1);

        return result;
    }
}
