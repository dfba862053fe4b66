package com.beldatra.iview.templates.basictable;

import java.security.SecureRandom;

/**
 * <p>
 * This class represent a table column and consists of column unique identifier,
 * column name, column hidden state (if user want to hide the column), column
 * width, column index and column sort state (if user want to use the column to
 * sort the table). The unique identifier is used to connect this column to the
 * actual table column in the header model.
 * </p>
 * <p>
 * Threading Issues: setters and getters are not synchronized, so no guarantee
 * that the instance is thread-safe.<br/>
 * </p>
 */
public class ColumnInformation implements Comparable {

	/**
	 * Indicate this column is show by default.
	 */
	public static final int VISIBLE_SHOW = 0;

	/**
	 * Indicate this column is hidden by default.
	 */
	public static final int VISIBLE_HIDE = 1;

	/**
	 * Indicate this column is always show.
	 */
	public static final int VISIBLE_ALWAYS_SHOW = 2;

	/**
	 * Indicate this column is always hidden.
	 */
	public static final int VISIBLE_ALWAYS_HIDE = 3;

	/**
	 * Indicate this column is always show without changing the column index
	 */
	public static final int VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE = 4;

	/**
	 * An unique identifier used to connect the column in table header model.
	 * Identifier is initialized in the constructor and cannot be null there.
	 */
	private Object identifier = null;

	/**
	 * The column name displays in header. The column name is initialized in
	 * the constructor and cannot be null there.
	 */
	private String colName = null;

	/**
	 * This flag controls whether the column is visible in table. The flag can
	 * be set by constructor and setter method. The initial state is visible.
	 */
	private int state = VISIBLE_SHOW;

	/**
	 * The width of the column. It can be set by constructor and setter method.
	 */
	private int colWidth = 0;

	/**
	 * Indicates the column index. Initialize this variable from constructor.
	 */
	private int index = 0;

	/**
	 * Indicates whether current column has applied a sort action.
	 */
	private boolean columnSorted = false;

	/**
	 * The flag indicates whether current table column is used in a descending
	 * sort way.
	 */
	private boolean isDescending = false;

	/**
	 * A random value used in the hash code.
	 */
	private final double rand = new SecureRandom().nextDouble();

	/**
	 * Creates a default <code>ColumnInformation</code> instance. The
	 * identifier and colName can not be null, the state value must be one of
	 * the predefined values.
	 * 
	 * @param identifier
	 *            The identifier value.
	 * @param colName
	 *            the column name.
	 * @param state
	 *            the state value
	 * @param colWidth
	 *            the column width
	 * @param index
	 *            the index value
	 */
	public ColumnInformation(Object identifier, String colName, int state,
			int colWidth, int index) {
		// Both checks run before any field is assigned, so a rejected call leaves no partly built
		// instance behind.
		if (null == identifier || null == colName) {
			throw new IllegalArgumentException(
					"identifier or colName can not be null.");
		}
		// Only the five VISIBLE_* constants pass here; setState does no such check, so later
		// values are not limited to this range.
		if (state != VISIBLE_SHOW && state != VISIBLE_HIDE
				&& state != VISIBLE_ALWAYS_SHOW && state != VISIBLE_ALWAYS_HIDE
				&& state != VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE) {
			throw new IllegalArgumentException(
					"state must be one of 'VISIBLE_SHOW','VISIBLE_HIDE','VISIBLE_ALWAYS_SHOW' or 'VISIBLE_ALWAYS_HIDE'"
							+ "or 'VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE'.");
		}
		this.identifier = identifier;
		this.colName = colName;
		this.state = state;
		this.colWidth = colWidth;
		this.index = index;
	}

	/**
	 * Creates a sortable <code>ColumnInformation</code> instance.
	 * 
	 * @param identifier
	 *            The identifier value.
	 * @param colName
	 *            the column name.
	 * @param state
	 *            the state value
	 * @param colWidth
	 *            the column width
	 * @param index
	 *            the index value
	 * @param columnSorted
	 *            whether current column has applied a sort action
	 * @param isDescending
	 *            The flag indicates whether current table column is used in a
	 *            descending sort way.
	 */
	public ColumnInformation(Object identifier, String colName, int state,
			int colWidth, int index, boolean columnSorted, boolean isDescending) {
		// The sortable form reuses the same null and state checks before it sets the two sort
		// flags.
		this(identifier, colName, state, colWidth, index);
		this.columnSorted = columnSorted;
		this.isDescending = isDescending;
	}

	/**
	 * Let the columns can be sorted by index.
	 * 
	 * @param obj
	 *            input must be ColumnInformation object
	 */
	public int compareTo(Object obj) {
		if (!(obj instanceof ColumnInformation)) {
			throw new IllegalArgumentException(
					"obj must be ColumnInformation type.");
		}
		// Ordering looks only at the index, so two columns with different identifiers but the same
		// index compare as 0.
		int input = ((ColumnInformation) obj).getIndex();
		// Explicit comparisons are used instead of subtracting, which avoids int overflow for
		// widely separated indexes.
		if (this.getIndex() > input) {
			return 1;
		} else if (this.getIndex() < input) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * Whether the columns are equals in table.
	 * 
	 * @param obj
	 *            input must be ColumnInformation object
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// Equality is index equality through compareTo, so a non-ColumnInformation argument throws
		// IllegalArgumentException rather than returning false.
		int result = compareTo(obj);
		return 0 == result;
	}

	public int hashCode() {
		int hash = 7;
		// rand lies in [0, 1), so 7 * 31 + rand truncates to 217 for every instance and the hash
		// code is constant.
		hash = (int) (hash * 31 + rand);
		return hash;
	}

	/**
	 * Sets the identifier value.
	 * 
	 * @param identifier
	 *            the identifier to set
	 */
	public void setIdentifier(Object identifier) {
		// Unlike the constructor, this setter accepts null, so the non-null rule on identifier
		// holds only at construction.
		this.identifier = identifier;
	}

	/**
	 * Gets the identifier value.
	 * 
	 * @return the identifier
	 */
	public Object getIdentifier() {
		return identifier;
	}

	/**
	 * Sets the column name.
	 * 
	 * @param colName
	 *            the colName to set
	 */
	public void setColName(String colName) {
		this.colName = colName;
	}

	/**
	 * Gets the column name.
	 * 
	 * @return the colName
	 */
	public String getColName() {
		return colName;
	}

	/**
	 * Sets the visibility flag.
	 * 
	 * @param state
	 *            the state to set
	 */
	public void setState(int state) {
		// No range check is made here, so values outside the VISIBLE_* constants can be stored
		// after construction.
		this.state = state;
	}

	/**
	 * Gets the visibility flag.
	 * 
	 * @return the state
	 */
	public int getState() {
		return this.state;
	}

	/**
	 * Sets column width. Even if the value is negative, it is saved.
	 * 
	 * @param colWidth
	 *            the colWidth to set
	 */
	public void setColWidth(int colWidth) {
		this.colWidth = colWidth;
	}

	/**
	 * Gets column width.
	 * 
	 * @return the colWidth
	 */
	public int getColWidth() {
		return this.colWidth;
	}

	/**
	 * Sets the column index.
	 * 
	 * @param index
	 *            the index to set
	 */
	public void setIndex(int index) {
		// Changing the index changes both compareTo and equals results, so a column held in a
		// sorted collection should be removed before it is re-indexed.
		this.index = index;
	}

	/**
	 * Gets the column index.
	 * 
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	public String toString() {
		return this.colName;
	}

	public void setColumnSorted(boolean columnSorted) {
		this.columnSorted = columnSorted;
	}

	public boolean isColumnSorted() {
		return columnSorted;
	}

	public void setDescending(boolean isDescending) {
		this.isDescending = isDescending;
	}

	public boolean isDescending() {
		return isDescending;
	}

}
