/*
 * Checks how SortableTableModel filters rows with trees of DefaultFilterElement. It covers
 * comparison, text and multi-value operators, AND/OR groups, replacing a filter, tree edits, and
 * the filter CustomFilterDlg builds. The helpers cond and group assemble trees, and names applies
 * one to a model and reads back column 0 of the rows that remain. Every expectation is therefore a
 * list of names in model order. Each check starts from a fresh four-row model (alpha 3, Beta 5,
 * gamma 8, delta 5), except where a row with an empty name is needed.
 */
package com.beldatra.iview.templates.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.beldatra.testutil.SwingDriver.*;

import com.beldatra.iview.templates.basictable.filter.CustomFilterDlg;
import com.beldatra.iview.templates.basictable.filter.DefaultFilterElement;
import com.beldatra.iview.templates.basictable.filter.FilterElement;
import com.beldatra.iview.templates.basictable.filter.Operators.GroupOperator;
import com.beldatra.iview.templates.basictable.filter.Operators.Operator;
import com.beldatra.iview.templates.extendedtable.SortableTableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import javax.swing.JButton;

import org.junit.Test;

/**
 * The filter rules the header filters rest on: operators, groups, multi-value
 * conditions, re-filtering, the filter tree edits of the header popup and the custom dialog.
 */
public class FilterRulesTest {

    /**
     * Beta and delta share the count 5, so equality and bound operators at 5 each match two rows.
     */
    static SortableTableModel model() {
        return new SortableTableModel(new Object[][] {{"alpha", 3}, {"Beta", 5}, {"gamma", 8}, {"delta", 5}},
                new Object[] {"Name", "Count"});
    }

    /**
     * A single condition on a model column index; the fourth constructor argument stays null.
     */
    static DefaultFilterElement cond(int col, Operator op, Object value) {
        return new DefaultFilterElement(col, op, value, null);
    }

    static DefaultFilterElement group(GroupOperator op, FilterElement... children) {
        DefaultFilterElement g = new DefaultFilterElement(op);
        for (FilterElement c : children) {
            g.add(c);
        }
        return g;
    }

    /**
     * setFilter replaces the model's current filter, and null shows every row again, as the size
     * checks with null confirm; the list is read through getRowCount and getValueAt after
     * filtering.
     */
    static List<Object> names(SortableTableModel m, FilterElement filter) {
        m.setFilter(filter);
        List<Object> names = new ArrayList<Object>();
        for (int i = 0; i < m.getRowCount(); i++) {
            names.add(m.getValueAt(i, 0));
        }
        return names;
    }

    @Test
    public void comparisonsOnNumbersAlsoWithTypedText() {
        SortableTableModel m = model();
        // GREATER_THAN 5 excludes both rows holding 5, leaving gamma (8); GREATER_THAN_EQUALS
        // keeps all three rows at 5 or more.
        assertEquals(Arrays.asList("gamma"), names(m, cond(1, Operator.GREATER_THAN, 5)));
        assertEquals(Arrays.asList("Beta", "gamma", "delta"), names(m, cond(1, Operator.GREATER_THAN_EQUALS, 5)));
        assertEquals(Arrays.asList("alpha", "gamma"), names(m, cond(1, Operator.NOT_EQUALS, 5)));
        // a value typed into the custom filter dialog arrives as text
        assertEquals(Arrays.asList("alpha"), names(m, cond(1, Operator.LESS_THAN, "4")));
        assertEquals(Arrays.asList("alpha", "Beta", "delta"), names(m, cond(1, Operator.LESS_THAN_EQUALS, "5")));
    }

    @Test
    public void textOperatorsIgnoreCase() {
        SortableTableModel m = model();
        assertEquals(Arrays.asList("Beta"), names(m, cond(0, Operator.BEGINS_WITH, "b")));
        // ENDS_WITH "TA" matches "Beta" and "delta" despite the case difference; NOT_CONTAINS "T"
        // drops those same two.
        assertEquals(Arrays.asList("Beta", "delta"), names(m, cond(0, Operator.ENDS_WITH, "TA")));
        assertEquals(Arrays.asList("alpha", "Beta", "delta"), names(m, cond(0, Operator.NOT_BEGINS_WITH, "G")));
        assertEquals(Arrays.asList("alpha", "gamma"), names(m, cond(0, Operator.NOT_CONTAINS, "T")));
        assertEquals(Arrays.asList("gamma"), names(m, cond(0, Operator.EQUALS, "GAMMA")));
    }

    /** A row with an empty cell neither stops the filter nor gets lost from the model. */
    @Test
    public void textOperatorsSkipEmptyCells() {
        SortableTableModel m = new SortableTableModel(new Object[][] {{"alpha", 3}, {null, 5}, {"gamma", 8}},
                new Object[] {"Name", "Count"});
        // The null name fails CONTAINS but passes NOT_BEGINS_WITH, so a negated text operator
        // keeps an empty cell.
        assertEquals(Arrays.asList("alpha", "gamma"), names(m, cond(0, Operator.CONTAINS, "A")));
        assertEquals(Arrays.asList(null, "gamma"), names(m, cond(0, Operator.NOT_BEGINS_WITH, "a")));
        // Clearing the filter gives all three rows back, the null one included.
        assertEquals(3, names(m, null).size());
    }

    @Test
    public void groupsAndMultiValueConditions() {
        SortableTableModel m = model();
        DefaultFilterElement either = group(GroupOperator.GROUP_OP_OR, cond(0, Operator.EQUALS, "alpha"),
                cond(1, Operator.GREATER_THAN, 6));
        // OR group: alpha passes its name condition and gamma its count above 6, while Beta and
        // delta pass neither.
        assertEquals(Arrays.asList("alpha", "gamma"), names(m, either));
        // The AND group holds a clone of the OR group plus NOT_EXIST_IN {"gamma"}, which leaves
        // alpha as the only row passing both.
        DefaultFilterElement both = group(GroupOperator.GROUP_OP_AND, (DefaultFilterElement) either.clone(),
                cond(0, Operator.NOT_EXIST_IN, new Object[] {"gamma"}));
        assertEquals(Arrays.asList("alpha"), names(m, both));
        assertEquals(Arrays.asList("Beta", "gamma"), names(m, cond(0, Operator.EXIST_IN, new Object[] {"Beta", "gamma"})));
        // a multi-value operator without an array matches nothing
        assertEquals(Arrays.asList(), names(m, cond(0, Operator.EXIST_IN, "Beta")));
    }

    @Test
    public void aNewFilterReplacesTheOldOne() {
        SortableTableModel m = model();
        assertEquals(Arrays.asList("gamma"), names(m, cond(1, Operator.GREATER_THAN, 5)));
        // LESS_THAN 6 lists alpha, Beta and delta rather than narrowing the earlier gamma-only
        // result, so setFilter replaces the filter and does not combine it.
        assertEquals(Arrays.asList("alpha", "Beta", "delta"), names(m, cond(1, Operator.LESS_THAN, 6)));
        assertEquals(4, names(m, null).size());
    }

    /** The edits BasicTable makes on the filter tree when a column's filter is chosen again. */
    @Test
    public void filterTreeEdits() {
        // Root is an AND of name contains "a" and an OR of Count = 3 or Count = 8, so column 1 has
        // two conditions before the edit.
        DefaultFilterElement root = group(GroupOperator.GROUP_OP_AND, cond(0, Operator.CONTAINS, "a"),
                group(GroupOperator.GROUP_OP_OR, cond(1, Operator.EQUALS, 3), cond(1, Operator.EQUALS, 8)));
        DefaultFilterElement copy = (DefaultFilterElement) root.clone();
        // addIntersectionFilter for column 1 leaves the root with its two children and a single
        // condition on column 1, Count = 5; the two earlier ones are gone.
        root.addIntersectionFilter(cond(1, Operator.EQUALS, 5), 1);
        assertEquals(2, root.getChildCount());
        List<DefaultFilterElement> onCount = new ArrayList<DefaultFilterElement>();
        // getConditionsof fills the given list with the conditions on column 1 found anywhere in
        // the tree.
        root.getConditionsof(1, onCount);
        assertEquals(1, onCount.size());
        assertEquals(5, onCount.get(0).getCondValue());
        // the copy taken before is untouched
        assertEquals(2, copy.getChildAt(1).getChildCount());
        // removeAllRecursive drops every condition on column 0, while the column 1 condition
        // stays.
        root.removeAllRecursive(0);
        assertFalse(root.isColumnExist(0));
        assertTrue(root.isColumnExist(1));
        // In the copy, removing column 1 empties the OR group; a child count of 1 shows that the
        // emptied group is removed too, leaving only the name condition.
        copy.removeAllRecursive(1);
        assertEquals(1, copy.getChildCount());
    }

    /** The custom dialog keeps the tick-list condition of the column and adds the typed one. */
    @Test
    public void customDialogKeepsMultiValueCondition() throws Exception {
        // The dialog is built from column 0's filter values, the model and a map from column index
        // to column name.
        final SortableTableModel m = model();
        final TreeMap<Integer, Object> columns = new TreeMap<Integer, Object>();
        columns.put(0, "Name");
        columns.put(1, "Count");
        final CustomFilterDlg dlg = edt(new Callable<CustomFilterDlg>() {
            public CustomFilterDlg call() {
                CustomFilterDlg d = new CustomFilterDlg(m.getFilterColumnValues(0), 0, m, columns, true);
                // Seeded with a tick-list condition on Name (alpha, Beta, gamma) and Count above
                // 4.
                d.initializeConditions(group(GroupOperator.GROUP_OP_AND,
                        cond(0, Operator.EXIST_IN, new Object[] {"alpha", "Beta", "gamma"}),
                        cond(1, Operator.GREATER_THAN, 4)));
                return d;
            }
        });
        run(new Runnable() {
            public void run() {
                find(dlg, JButton.class, "OK").doClick();
            }
        });
        assertTrue(dlg.isOKPressed());
        // Both conditions are kept: alpha fails Count above 4 with 3, and delta is not in the tick
        // list, so Beta (5) and gamma (8) remain.
        assertEquals(Arrays.asList("Beta", "gamma"), names(m, dlg.getFilterElement()));

        // a dialog whose only line has no value gives no filter
        final CustomFilterDlg empty = edt(new Callable<CustomFilterDlg>() {
            public CustomFilterDlg call() {
                CustomFilterDlg d = new CustomFilterDlg(m.getFilterColumnValues(0), 0, m, columns, true);
                // With no starting filter the dialog's only line has no value; here OK is clicked
                // on the event thread right after setup.
                d.initializeConditions(null);
                find(d, JButton.class, "OK").doClick();
                return d;
            }
        });
        assertNull(empty.getFilterElement());
    }
}
