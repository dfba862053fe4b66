package com.beldatra.iview.templates.basictable.filter;

import java.util.List;

/**
 * The filter element the table uses: a {@link BasicFilterElement} that also keeps the view name
 * of the column of a condition and can be copied deeply.
 */
public class DefaultFilterElement extends BasicFilterElement implements Cloneable {

	/**
	 * the column name shown in the table for a condition
	 */
	private String viewColName = null;

	/**
	 * Creates a group node.
	 * @param gOp the group operator
	 */
	public DefaultFilterElement(Operators.GroupOperator gOp) {
		super(gOp);
	}

	/**
	 * Creates a condition node.
	 * @param colIndex the model column index
	 * @param op the condition operator
	 * @param val the condition value
	 * @param viewColName the column name shown in the table
	 */
	public DefaultFilterElement(int colIndex, Operators.Operator op, Object val, String viewColName) {
		super(colIndex, op, val);
		this.viewColName = viewColName;
	}

	/**
	 * @return the column name shown in the table, for a condition
	 */
	public String getViewColumnName() {
		return viewColName;
	}

	/**
	 * Replaces every condition on the column by the given element, which is added to this node.
	 * @param newElement the new condition (or group) for the column
	 * @param colIndex the model column index
	 */
	public void addIntersectionFilter(DefaultFilterElement newElement, int colIndex) {
		// Clearing the column first leaves the new element as the only filter on it; groups
		// emptied by the removal are dropped as well.
		removeAllRecursive(colIndex);
		add(newElement);
	}

	/**
	 * Collects the conditions on the column found in this subtree.
	 * @param colIndex the model column index
	 * @param result the list the conditions are added to
	 */
	public void getConditionsof(int colIndex, List<DefaultFilterElement> result) {
		if (isCondition()) {
			if (columnIndex == colIndex) {
				result.add(this);
			}
			return;
		}
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			FilterElement child = getChildAt(i);
			if (child instanceof DefaultFilterElement) {
				((DefaultFilterElement) child).getConditionsof(colIndex, result);
			}
		}
	}

	/**
	 * @param colIndex the model column index
	 * @return true if this subtree has a condition on the column
	 */
	public boolean isColumnExist(int colIndex) {
		if (isCondition()) {
			return columnIndex == colIndex;
		}
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			FilterElement child = getChildAt(i);
			// Condition children of any FilterElement type are checked directly, but only
			// DefaultFilterElement groups are searched deeper.
			if (child.isCondition() ? child.getColumnIndex() == colIndex
					: child instanceof DefaultFilterElement
							&& ((DefaultFilterElement) child).isColumnExist(colIndex)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes every condition on the column from this subtree; groups left without children are
	 * removed too.
	 * @param colIndex the model column index
	 */
	public void removeAllRecursive(int colIndex) {
		// Walks backwards so removeChildAt(i) does not shift the children still to be visited.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			FilterElement child = getChildAt(i);
			if (child.isCondition()) {
				if (child.getColumnIndex() == colIndex) {
					removeChildAt(i);
				}
			} else if (child instanceof DefaultFilterElement) {
				DefaultFilterElement group = (DefaultFilterElement) child;
				group.removeAllRecursive(colIndex);
				// Any group left with no children is removed, including one that was already
				// empty, but this node itself stays even if it ends up empty.
				if (group.getChildCount() == 0) {
					removeChildAt(i);
				}
			}
		}
	}

	/**
	 * Deep copy of the nodes of this subtree (the condition values are shared); the copy has no
	 * parent.
	 * @return the copy
	 */
	@Override
	public Object clone() {
		DefaultFilterElement copy;
		// A non-null group operator marks a group; otherwise the node is copied as a condition
		// with its view column name.
		if (null != groupOperator) {
			copy = new DefaultFilterElement(groupOperator);
		} else {
			copy = new DefaultFilterElement(columnIndex, condOperator, condValue, viewColName);
		}
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			FilterElement child = getChildAt(i);
			if (child instanceof DefaultFilterElement) {
				copy.add((FilterElement) ((DefaultFilterElement) child).clone());
			} else {
				// Children of other FilterElement types come back as DefaultFilterElement nodes.
				copy.add(copyOf(child));
			}
		}
		return copy;
	}

	private static FilterElement copyOf(FilterElement element) {
		if (element.isCondition()) {
			// Other element types carry no view column name, so copies of them have none.
			return new DefaultFilterElement(element.getColumnIndex(), element.getCondOperator(),
					element.getCondValue(), null);
		}
		DefaultFilterElement group = new DefaultFilterElement(element.getGroupOperator());
		for (int i = 0; i < element.getChildCount(); i++) {
			group.add(copyOf(element.getChildAt(i)));
		}
		return group;
	}
}
