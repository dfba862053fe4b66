package com.beldatra.iview.templates.basictable.filter;

import com.beldatra.iview.templates.basictable.TableActionElement;

/**
 * A node of a table filter tree: either a group that joins its children with a
 * {@link Operators.GroupOperator}, or a condition on one model column.
 */
public interface FilterElement extends TableActionElement {

	/**
	 * @return the parent node, or null for the root
	 */
	FilterElement getParent();

	/**
	 * @param index the child position
	 * @return the child at the position
	 */
	FilterElement getChildAt(int index);

	/**
	 * @return the number of children
	 */
	int getChildCount();

	/**
	 * @return true if this node is a condition rather than a group
	 */
	boolean isCondition();

	/**
	 * @return the model column index of a condition, -1 for a group
	 */
	int getColumnIndex();

	/**
	 * @return the operator of a condition
	 */
	Operators.Operator getCondOperator();

	/**
	 * @return the value a condition compares with
	 */
	Object getCondValue();

	/**
	 * @return the operator that joins the children of a group
	 */
	Operators.GroupOperator getGroupOperator();
}
