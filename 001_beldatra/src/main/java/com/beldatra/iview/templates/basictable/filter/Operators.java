package com.beldatra.iview.templates.basictable.filter;

/**
 * The operators of the table filter: condition operators and the group operators that join
 * conditions.
 */
public final class Operators {

	private Operators() {
	}

	/**
	 * Condition operators. Each has a resource key for its display name in the
	 * <code>mainfrm/iview/templates/basictable/Res</code> bundle.
	 */
	public enum Operator {
		EQUALS, NOT_EQUALS, GREATER_THAN, GREATER_THAN_EQUALS, LESS_THAN, LESS_THAN_EQUALS,
		BEGINS_WITH, NOT_BEGINS_WITH, ENDS_WITH, NOT_ENDS_WITH, CONTAINS, NOT_CONTAINS,
		EXIST_IN, NOT_EXIST_IN;

		/**
		 * @return the resource key of the display name, e.g. <code>Operator_EQUALS</code>
		 */
		public String getResourceKey() {
			// The key is built from the constant name, so renaming a constant needs a matching
			// entry in the bundle.
			return "Operator_" + name();
		}

		/**
		 * @return true if the operator takes an array of values
		 */
		public boolean isMultiValue() {
			// Only these two operators take an array of values; every other one compares with a
			// single value.
			return this == EXIST_IN || this == NOT_EXIST_IN;
		}
	}

	/**
	 * Operators that join the children of a group.
	 */
	public enum GroupOperator {
		GROUP_OP_AND, GROUP_OP_OR;

		/**
		 * @return the resource key of the display name, e.g. <code>GroupOperator_GROUP_OP_AND</code>
		 */
		public String getResourceKey() {
			// As with Operator, the key follows the constant name.
			return "GroupOperator_" + name();
		}
	}
}
