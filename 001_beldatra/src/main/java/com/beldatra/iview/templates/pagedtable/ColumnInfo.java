package com.beldatra.iview.templates.pagedtable;

/**
 * 
 * This class stores the information about the columns of the PagedTable.
 */
public class ColumnInfo
{
	/**
	 * The Default width in pixels.
	 */
	private static final int DEFAULT_WIDTH = 100;
	/**
	 * The identifier for the column. This is a unique number across all columns
	 * in a PagedTable.
	 */
	private int id = -1;
	/**
	 * The column name.
	 */
	private String columnName = "";
	/**
	 * The name of the column as in the database table.
	 */
	private String sqlColumnName = "";
	/**
	 * Checks whether the column is visible.
	 */
	private boolean isVisible = true;
	/**
	 * Checks whether the column is sortable.
	 */
	private boolean isSortable = false;
	
	/**
	 * Width in pixels; defaults to DEFAULT_WIDTH (100) when the no-argument constructor is used.
	 */
	private int width = DEFAULT_WIDTH;


	
	/**
	 * Checks whether multiple values can be selected.
	 */
	private boolean multiValueSelectionEnabled = false;


	/**
	 * Constructs the column info with specified values.
	 * 
	 * @param columnID
	 *            The identifier for the column. This is a unique number across
	 *            all columns in a PagedTable.
	 * @param columnName
	 *            The column name.
	 * @param sqlColumnName
	 *            The name of the column as in the database table.
	 * @param columnIsVisible
	 *            Checks whether the column is visible.
	 * @param sortable
	 *            Checks whether the column is sortable.
	 * @param columnWidth
	 *            The width of the column in pixels.
	 */
	public ColumnInfo(int columnID, String columnName, String sqlColumnName,
			boolean columnIsVisible, boolean sortable,
			 int columnWidth)
	{
		// No check is made here that the id is unique or that the width is positive; callers must
		// keep those rules.
		id = columnID;
		this.columnName = columnName;
		this.sqlColumnName = sqlColumnName;
		isVisible = columnIsVisible;
		isSortable = sortable;
		width = columnWidth;
	}
	
	/**
	 * Leaves the defaults: id -1, empty names, visible, not sortable, filterable, single
	 * selection, width 100.
	 */
	public ColumnInfo()
	{

	}
	
	/**
	 * Gets the unique identifier for this column.
	 * 
	 * @return The unique identifier for this column.
	 */
	public int getID()
	{
		return id;
	}

	/**
	 * Sets the unique identifier for this column.
	 * 
	 * @param ID
	 *            The unique identifier for this column.
	 */
	public void setID(int ID)
	{
		id = ID;
	}

	/**
	 * Gets the column name.
	 * 
	 * @return The column name.
	 */
	public String getColumnName()
	{
		return columnName;
	}

	/**
	 * Sets the column name.
	 * 
	 * @param columnName
	 *            The column name.
	 */
	public void setColumnName(String columnName)
	{
		this.columnName = columnName;
	}

	/**
	 * Gets the name of this column as in the SQL table.
	 * 
	 * @return The name of this column as in the SQL table.
	 */
	public String getSqlColumnName()
	{
		return sqlColumnName;
	}

	/**
	 * Sets the name of this column as in the SQL table.
	 * 
	 * @param sqlColumnName
	 *            The name of this column as in the SQL table.
	 */
	public void setSqlColumnName(String sqlColumnName)
	{
		this.sqlColumnName = sqlColumnName;
	}

	/**
	 * Gets whether this column is visible or not.
	 * 
	 * @return True if the column is visible; false otherwise.
	 */
	public boolean getVisible()
	{
		return isVisible;
	}

	/**
	 * Sets whether this column is visible or not.
	 * 
	 * @param visible
	 *            Whether this column is visible or not.
	 */
	public void setVisible(boolean visible)
	{
		isVisible = visible;
	}

	/**
	 * Gets whether this column is sortable or not.
	 * 
	 * @return True if this column is sortable; false otherwise.
	 */
	public boolean getSortable()
	{
		return isSortable;
	}

	/**
	 * Sets whether this column is sortable or not.
	 * 
	 * @param sortable
	 *            Whether this column is sortable or not.
	 */
	public void setSortable(boolean sortable)
	{
		isSortable = sortable;
	}

	/**
	 * Gets the width of this column.
	 * 
	 * @return The width of this column.
	 */
	public int getColumnWidth()
	{
		return width;
	}

	/**
	 * Sets the width of this column.
	 * 
	 * @param width
	 *            The width of the column.
	 */
	public void setColumnWidth(int width)
	{
		this.width = width;
	}

	/**
	 * Package-private, as are the multi-value flags, so only classes in this package can change
	 * them.
	 */
	void setFilterable(boolean filterableArg)
	{
		filterable = filterableArg;
	}

	boolean isFilterable()
	{
		return filterable;
	}

	void setMultiValueSelectionEnabled(boolean enable)
	{
		multiValueSelectionEnabled = enable;
	}

	boolean isMultiValueSelectionEnabled()
	{
		return multiValueSelectionEnabled;
	}

	/**
	 * Multi-line text listing every field, filterable included.
	 */
	@Override
	public String toString()
	{
		return "Column ID: " + id + "\n" + "Column Name: " + columnName + "\n"
				+ "SQL Column Name: " + sqlColumnName + "\n" + "is Visible: "
				+ isVisible + "\n" + "is Sortable: " + isSortable + "\n"
				+ "is Filterable: " + filterable + "\n"
				+ "is Multi Selection Enabled " + multiValueSelectionEnabled
				+ "\n" + "width: " + width;
	}

	
	/**
	 * The filterable.
	 */
	private boolean filterable = true;
}
