package com.beldatra.iview.templates.basictable.filter;

import java.util.ArrayList;
import java.util.List;

public class BasicFilterElement implements FilterElement {

	/**
	 * the initial size of list.
	 */
	private static final int INITIAL_SIZE = 4;
	
	/**
	 * the list of filter element's children
	 */
	protected List<BasicFilterElement> children = null;
	
	/**
	 * the parent of filter element
	 */
	protected FilterElement parent = null;
	
	/**
	 * the group operator
	 */
	protected Operators.GroupOperator groupOperator = null;
	
	/**
	 * the column index
	 */
	protected int columnIndex = -1;

	/**
	 * the condition operator
	 */
	protected Operators.Operator condOperator = null;

	/**
	 * the condition value
	 */
	protected Object condValue = null;

	/**
	 * The constructor, create a logical node with the given group operator
	 * @param gOp The group operator
	 */
	public BasicFilterElement(Operators.GroupOperator gOp) {
		groupOperator = gOp;
	}

	/**
	 * The constructor, create a condition node
	 * @param colIndex The column index
	 * @param op The condition operator
	 * @param val The condition value
	 */
	public BasicFilterElement(int colIndex, Operators.Operator op, Object val) {
		columnIndex = colIndex;
		condOperator = op;
		condValue = val;
	}

	/**
	 * A node that has never had children throws ArrayIndexOutOfBoundsException here, matching what
	 * an out-of-range index does on a populated list.
	 */
	public FilterElement getChildAt(int index) {
		if (children == null) {
			throw new ArrayIndexOutOfBoundsException("the node no children");
		}
		return children.get(index);
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public Operators.Operator getCondOperator() {
		return condOperator;
	}

	public Object getCondValue() {
		return condValue;
	}

	public Operators.GroupOperator getGroupOperator() {
		return groupOperator;
	}

	public FilterElement getParent() {
		return parent;
	}

	/**
	 * A node counts as a condition only when all three condition parts are set and it has no group
	 * operator, so a condition built with a null value is not treated as one.
	 */
	public boolean isCondition() {
		return null != condOperator 
			&& null != condValue
			&& -1 != columnIndex
			&& null == groupOperator;
	}

	public int getChildCount() {
		if(children == null){
			return 0;
		}
		return children.size();
	}

	/**
	 * append a given filter element to the current one's last position
	 * @param newChild the filter element
	 */
	public void add(FilterElement newChild) {
		// When the child already belongs to this node, insert first removes it and the list
		// shrinks by one, so the last valid position is count - 1. Example: with 3 children the
		// node is reinserted at 2.
		if (newChild != null && newChild.getParent() == this) {
			insert(newChild, getChildCount() - 1);
		} else {
			insert(newChild, getChildCount());
		}
	}

	/**
	 * insert a given filter element to the given index position
	 * @param newChild the filter element
	 * @param childIndex given index position
	 */
	public void insert(FilterElement newChild, int childIndex) {
		if (newChild == null) {
			throw new IllegalArgumentException("new child is null");
		} else if (isNodeAncestor(newChild)) {
			throw new IllegalArgumentException("new child is an ancestor");
		}

		// Every child must be a BasicFilterElement, because the cast here and the one below throw
		// ClassCastException for other FilterElement types.
		BasicFilterElement oldParent = (BasicFilterElement)newChild.getParent();

		// The child is detached from its old parent first, so a node never appears in two child
		// lists at once.
		if (oldParent != null) {
			oldParent.remove(newChild);
		}
		((BasicFilterElement)newChild).setParent(this);
		if (children == null) {
			children = new ArrayList<BasicFilterElement>(INITIAL_SIZE);
		}
		
		// The index is checked only by ArrayList.add, which throws if the value is outside
		// 0..size. In that case the child has already been detached and reparented.
		children.add(childIndex, (BasicFilterElement)newChild);
	}

	private boolean isNodeAncestor(FilterElement anotherNode) {
        if (anotherNode == null) {
            return false;
        }

        FilterElement ancestor = this;

        // The walk starts at this node, so inserting a node into itself is rejected the same way
        // as inserting an ancestor.
        do {
            if (ancestor == anotherNode) {
                return true;
            }
        } while((ancestor = ancestor.getParent()) != null);

        return false;
    }
	
	/**
	 * set the parent of the filter element
	 * @param newParent new parent
	 */
	private void setParent(FilterElement newParent) {
		this.parent = newParent;
	}

	protected void removeChildAt(int index) {
		BasicFilterElement child = (BasicFilterElement)getChildAt(index);
		children.remove(index);
		child.setParent(null);
    }
	
	/**
	 * remove a given filter element
	 * @param filterElement given filter element
	 */
	public void remove(FilterElement filterElement) {
		if (filterElement == null) {
			throw new IllegalArgumentException("argument is null");
		}
		if (!(getChildCount() != 0 && filterElement.getParent() == this)) {
			throw new IllegalArgumentException("argument is not a child");
		}
		// getIndex repeats the same checks, so the index returned here is never -1.
		removeChildAt(getIndex(filterElement)); // linear search
	}
	
	private int getIndex(FilterElement aChild) {
		if (aChild == null) {
			throw new IllegalArgumentException("argument is null");
		}
		int childCount = getChildCount();
		if (!(childCount != 0 && aChild.getParent() == this)) {
			throw new IllegalArgumentException("argument is not a child");
		}
		for (int i = 0; i < childCount; i++) {
			if (children.get(i) == aChild) {
				return i;
			}
		}
		return -1;
	}
	
	public int hashCode() {
		// The sum ignores columnIndex and the parent, so conditions that differ only in column
		// index share a hash. equals still tells them apart.
		return 31 * ((children == null ? 0 : children.hashCode())
				+(groupOperator == null ? 0 : groupOperator.hashCode())
				+(condOperator == null ? 0 : condOperator.hashCode())
				+(condValue == null ? 0 : condValue.hashCode()));
	}

	public boolean equals(Object anObject) {
		if (this == anObject) {
            return true;
        }

        if (anObject instanceof BasicFilterElement) {
        	BasicFilterElement another = (BasicFilterElement) anObject;
			// Children are compared as lists, so equality is checked deeply across whole subtrees
			// while parents are not compared.
			if (areObjectsEquals(children, another.children)
					&& areObjectsEquals(groupOperator, another.groupOperator)
					&& areObjectsEquals(condOperator, another.condOperator)
					&& areObjectsEquals(condValue, another.condValue)
					&& columnIndex == another.columnIndex) {
				
				return true;
			}
		}
		return false;
	}
	
	boolean areObjectsEquals(Object obj1, Object obj2) {
		if (obj1 == obj2) {
			return true;
		}
		
		if (null != obj1) {
			return obj1.equals(obj2);
		}

		if (null != obj2) {
			return obj2.equals(obj1);
		}
		
		return false;
	}

}
