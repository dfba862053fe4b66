package com.beldatra.iview.templates.table;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.io.Serializable;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * The class encapsulates information for two different items.
 * <ol>
 * <li>It contains visual properties of the GenericTable like the visibility of
 * grid lines, automatic column width resizing, background and foreground
 * colors, default row heights, minimum and maximum column widths etc.
 * <li>It contains cell-level properties such as cell renderers and editors for
 * each table columns, preferred width, header label of all columns etc.
 * </ol>
 * 
 */

public class TableStyleInformation implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable as long as the serialized fields are
	 * unchanged.
	 */
	private static final long serialVersionUID = -6145631901464782282L;

	/**
	 * Logger to log the messages.
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			TableStyleInformation.class, "IVIEW");

	/**
	 * Indicates whether auto resize of columns is allowed or not in the GenericTable
	 * corresponding to this TableStyleInformation instance.
	 */
	private boolean columnAutoResizeAllowed = false;

	/**
	 * <code>true</code> if horizontal lines are to be drawn.
	 */

	private boolean horizontalLinesVisible = false;

	/**
	 * <code>true</code> if vertical lines are to be drawn.
	 */
	private boolean verticalLinesVisible = false;

	/**
	 * The height of each row in the GenericTable.
	 */
	private int rowHeight = 0;

	/**
	 * The margin of each row in terms of number of pixels. This is the distance
	 * left between two rows or columns while drawing a cell.
	 */
	private int rowMargin = 0;

	/**
	 * <code>true</code> if selection is to be allowed among rows.
	 */
	private boolean rowSelectionAllowed = false;

	/**
	 * <code>true</code> if multiple rows can be selected at a time.
	 */
	private boolean multipleRowSelectionAllowed = false;

	/**
	 * <code>true</code> if selection is to be allowed among columns.
	 */
	private boolean columnSelectionAllowed = false;

	/**
	 * The number of columns in the GenericTable.
	 **/
	private int columnCount = 0;

	/** Whether sorting is allowed for each column */
	private boolean[] sortingAllowed = null;

	/** Whether resizing is allowed for each column */
	private boolean[] columnResizeAllowed = null;

	/**
	 * The preferred width that each column # as given by the index in the array
	 * should have.
	 */
	private int[] preferredColumnWidths = null;

	/**
	 * The minimum width that each column # as given by the index in the array
	 * should have.
	 */
	private int[] minimumColumnWidths = null;

	/**
	 * The maximum width that a column # as given by the index in the array may
	 * have.
	 */
	private int[] maximumColumnWidths = null;

	/**
	 * Header labels corresponding to each column of the table. Also note that each
	 * of them should be quite distinct and relateable to the kind of data that they
	 * contain.
	 */
	private String[] columnLabels = null;

	/**
	 * Mouse click action names for each table columns
	 */
	private String[] mouseClickAction = null;

	/**
	 * These action arrays hold one name per column, like mouseClickAction, and are stored and
	 * returned as given without a copy.
	 */
	private String[] rightClickAction = null;

	private String[] mouseClickOnHeaderAction = null;

	private String[] doubleClickAction = null;

	private String[] rightClickOnHeaderAction = null;

	private String[] doubleClickOnHeaderAction = null;

	/**
	 * The cell renderer names associated with each table column. They are kept so
	 * that the renderers can be instantiated again when they are not available,
	 * e.g. after deserialization.
	 */
	private String[] cellRendererNames = null;

	/**
	 * The cell renderers associated with each table column. <b>Note</b> This cell
	 * renderers are not serialized.
	 */
	private transient TableCellRenderer[] cellRenderers = null;

	/**
	 * The cell editors names associated with each table column. They are kept so
	 * that the editors can be instantiated again when they are not available,
	 * e.g. after deserialization.
	 */
	private String[] cellEditorNames = null;

	/**
	 * The cell editors associated with each table column. <b>Note</b> These cell
	 * editors instances are not serialized.
	 */
	private transient TableCellEditor[] cellEditors = null;

	/**
	 * Name of the table model. The class referred to by this name must implement
	 * <code>javax.swing.table.TableModel</code>. This will be instantiated using
	 * reflection only. If there are any exceptions, they are logged and no model
	 * is set, so that a default TableModel will be used.
	 */
	private String modelName = null;

	/** The instance of the TableModel. <B>Note</B> These are not serialized. */
	private transient TableModel model = null;

	/**
	 * The background color of the GenericTable corresponding to this
	 * TableStyleInformation.
	 */
	private Color backgroundColor = null;

	/**
	 * The foreground color of the GenericTable corresponding to this
	 * TableStyleInformation.
	 */
	private Color foregroundColor = null;

	/**
	 * <code>true</code> if there is an error encountered while instantiating some
	 * classes using reflection. This is a transient value.
	 */
	private transient boolean reflectionError = false;

	/**
	 * This method tells if the corresponding table supports auto-resize for columns
	 * or not.
	 */
	public boolean isColumnAutoResizeAllowed() {
		return columnAutoResizeAllowed;
	}

	/**
	 * This method can be used to check if horizontal grid lines can be painted or
	 * not for the corresponding table.
	 */
	public boolean isHorizontalLinesVisible() {
		return horizontalLinesVisible;
	}

	/**
	 * This method can be used to check if vertical grid lines can be painted or
	 * not for the corresponding table.
	 */
	public boolean isVerticalLinesVisible() {
		return verticalLinesVisible;
	}

	/**
	 * This method gets the row height.
	 */
	public int getRowHeight() {
		return rowHeight;
	}

	/**
	 * This method gets the row margin.
	 */
	public int getRowMargin() {
		return rowMargin;
	}

	/**
	 * This method gets whether row selection is allowed or not.
	 */
	public boolean isRowSelectionAllowed() {
		return rowSelectionAllowed;
	}

	/**
	 * This method gets whether column selection is allowed or not.
	 */
	public boolean isColumnSelectionAllowed() {
		return columnSelectionAllowed;
	}

	/**
	 * This method is used to get the columnCount of the table.
	 */
	public int getColumnCount() {
		return this.columnCount;
	}

	/**
	 * This method is used to get the labels of all columns in the table.
	 */
	public String[] getColumnLabels() {
		return this.columnLabels;
	}

	/**
	 * This method is used to get the preferred widths of all columns in the table.
	 */
	public int[] getPreferredColumnWidths() {
		return this.preferredColumnWidths;
	}

	/**
	 * This method is used to get the minimum widths of all columns in the table.
	 */
	public int[] getMinimumColumnWidths() {
		return this.minimumColumnWidths;
	}

	/**
	 * This method is used to get the maximum widths of all columns in the table.
	 */
	public int[] getMaximumColumnWidths() {
		return this.maximumColumnWidths;
	}

	/**
	 * Returns the right click action for each table columns.
	 * 
	 */
	public String[] getRightClickAction() {
		return this.rightClickAction;
	}

	/**
	 * Returns the mouse click action for each table columns.
	 * 
	 * 
	 */
	public String[] getMouseClickAction() {
		return this.mouseClickAction;
	}

	/**
	 * Returns the double click action for each table columns.
	 * 
	 */
	public String[] getDoubleClickAction() {
		return this.doubleClickAction;
	}

	/**
	 * Returns the right click action name associated with the header of the table.
	 * 
	 */
	public String[] getRightClickOnHeaderAction() {
		return this.rightClickOnHeaderAction;
	}

	/**
	 * Returns the mouse click action name associated with the header of the table.
	 * 
	 */
	public String[] getMouseClickOnHeaderAction() {
		return this.mouseClickOnHeaderAction;
	}

	/**
	 * Returns the double click action name associated with the header of the table.
	 * 
	 */
	public String[] getDoubleClickOnHeaderAction() {
		return this.doubleClickOnHeaderAction;
	}

	/**
	 * This method is used to get the cell renderer corresponding to each table
	 * column.
	 */
	public TableCellRenderer[] getCellRenderer() {
		// Renderers are transient, so after deserialization they are rebuilt here once from the
		// stored names; a failed class leaves a null entry, and that null stays cached.
		if (cellRenderers == null && cellRendererNames != null) {
			instantiateCellRenderer(cellRendererNames);
		}
		return this.cellRenderers;
	}

	/**
	 * This method is used to get the cell editor corresponding to each table
	 * column.
	 */
	public TableCellEditor[] getCellEditor() {
		if (this.cellEditors == null && cellEditorNames != null) {
			instantiateCellEditor(cellEditorNames);
		}
		return this.cellEditors;
	}

	/**
	 * This is used to get the model of the current table.
	 */
	public TableModel getModel() {
		// An empty name never instantiates anything, so the model stays null and the caller falls
		// back to its default.
		if (this.model == null && this.modelName != null && !"".equals(modelName)) {
			instantiateModel(modelName);
		}
		return this.model;
	}

	/**
	 * This is used to get the background color of the corresponding GenericTable.
	 */
	public Color getBackgroundColor() {
		return this.backgroundColor;
	}

	/**
	 * This is used to get the foreground color of the corresponding GenericTable.
	 */
	public Color getForegroundColor() {
		return this.foregroundColor;
	}

	/**
	 * Sets the column Auto resize allowed property as given by the literal
	 * <code>allow</code>.
	 * 
	 * @param allow the string indicating if the column auto resize will be allowed
	 *            or not. The value will be <code>true</code> if the string equals
	 *            to any case variant of true and <code>false</code> otherwise.
	 */
	public void setColumnAutoResizeAllowed(String allow) {
		// allow must not be null, because trim is called on it; only "true" in any case, with
		// surrounding blanks ignored, gives true.
		columnAutoResizeAllowed = "true".equalsIgnoreCase(allow.trim());
	}

	/**
	 * Sets the horizontal line drawing property as given by the literal
	 * <code>visible</code>. A value <code>true</code> will set the horizontal line
	 * drawing property denoting that horizontal lines will be drawn in this table.
	 * 
	 * @param visible the string indicating whether to set the line drawing property.
	 *            The property will be <code>true</code> if the string equals to any
	 *            case variant of <code>true</code> and <code>false</code>
	 *            otherwise.
	 */
	public void setHorizontalLinesVisible(String visible) {
		horizontalLinesVisible = "true".equalsIgnoreCase(visible.trim());
	}

	/**
	 * Sets the vertical line drawing property as given by the literal
	 * <code>visible</code>. A value <code>true</code> will set the vertical line
	 * drawing property denoting that vertical lines will be drawn in this table.
	 * 
	 * @param visible the string indicating whether to set the line drawing property.
	 *            The property will be <code>true</code> if the string equals to any
	 *            case variant of <code>true</code> and <code>false</code>
	 *            otherwise.
	 */
	public void setVerticalLinesVisible(String visible) {
		verticalLinesVisible = "true".equalsIgnoreCase(visible.trim());
	}

	/**
	 * Sets the height of a row in the GenericTable corresponding to this
	 * TableStyleInformation.
	 * 
	 * @param height the string denoting the height for a row. The string is
	 *            interpreted as an integer. Should it not contain a valid integer,
	 *            an exception is thrown.
	 */
	public void setRowHeight(String height) {

		try {
			// A parse failure sets rowHeight to 0 and rethrows, so the caller decides whether to
			// continue.
			rowHeight = Integer.parseInt(height);
		} catch (NumberFormatException nfe) {
			LOGGER.warn("NumberFormatException encountered while parsing rowHeight. "
					+ height + " is not a valid integer. The exception is\n" + nfe);
			rowHeight = 0;
			throw nfe;
		}

	}

	/**
	 * Sets the margin for rows and columns as given by the literal <code>margin</code>.
	 * 
	 * @param margin the string containing the row margin as given in the configuration file
	 *            If a valid integer is not provided, the exception is logged and thrown.
	 */
	public void setRowMargin(String margin) {

		try {
			rowMargin = Integer.parseInt(margin);

			// The check uses the current rowHeight, so it is only meaningful if setRowHeight was
			// called first; for example, a height of 16 and a margin of 10 give 6, below 8, and
			// log the debug note.
			if ((rowHeight - rowMargin) < 8) {
				LOGGER.debug("The row margin should be distinctively smaller "
						+ "than row height. With the current settings of row height = " + rowHeight
						+ "and row margin = " + rowMargin + ", the table row data might not be visible. "
						+ "It is advicable that the difference between the row height and row margin be increased");
			}
		} catch (NumberFormatException nfe) {
			LOGGER.warn("NumberFormatException encountered while parsing" + "rowMargin. " + margin
					+ " is not a valid integer. The exception is\n" + nfe);
			rowMargin = 0;
			throw nfe;
		}
	}

	/**
	 * Sets the property for multiple row selection within the GenericTable instance.
	 * 
	 * @param allow indicates whether multiple rows can be selected or not. The property will
	 *            be <code>true</code> if the string equals to any case variant of
	 *            <code>true</code> and <code>false</code> otherwise.
	 */
	public void setMultipleRowSelectionAllowed(String allow) {

		multipleRowSelectionAllowed = "true".equalsIgnoreCase(allow.trim());
	}

	/**
	 * Sets the property for column selection within the GenericTable instance.
	 * 
	 * @param allow indicates whether individual columns within a row can be
	 *            selected or not The property will be <code>true</code> if the
	 *            string equals to any case variant of <code>true</code> and
	 *            <code>false</code> otherwise.
	 */
	public void setColumnSelectionAllowed(String allow) {
		columnSelectionAllowed = "true".equalsIgnoreCase(allow.trim());
	}

	/**
	 * Sets the number of columns that a table represented by this
	 * TableStyleInformation should have.
	 */
	public void setColumnCount(int count) {
		this.columnCount = count;
	}

	/**
	 * Sets the client side labels of the columns in the table represented by this
	 * TableStyleInformation instance.
	 */
	public void setColumnLabels(String[] labels) {
		this.columnLabels = labels;
	}

	/**
	 * Sets the width of the columns of the table corresponding to this
	 * TableStyleInformation instance.
	 * 
	 * @param width the width of the column as a string. The string is taken to mean
	 *            an integer.
	 */
	public void setPreferredColumnWidths(String[] width) {
		// The array is allocated before parsing, and on the first bad entry it is set back to
		// null, so a partly parsed array is never kept.
		preferredColumnWidths = new int[width.length];
		try {

			for (int i = 0; i < preferredColumnWidths.length; i++) {
				preferredColumnWidths[i] = Integer.parseInt(width[i]);
			}

		} catch (NumberFormatException nfe) {
			LOGGER.warn("NumberFormatException encountered while parsing" + " the preferred column"
					+ " widths" + nfe);
			preferredColumnWidths = null;
			throw nfe;
		}
	}

	/**
	 * Sets the minimum width of the columns of the table corresponding to this
	 * TableStyleInformation instance.
	 * 
	 * @param width the width of the column as a string. The string is taken to mean
	 *            an integer.
	 */
	public void setMinimumColumnWidths(String[] width) {
		minimumColumnWidths = new int[width.length];
		try {

			for (int i = 0; i < minimumColumnWidths.length; i++) {
				minimumColumnWidths[i] = Integer.parseInt(width[i]);
			}

		} catch (NumberFormatException nfe) {
			LOGGER.warn("NumberFormatException encountered while parsing" + " the minimum column"
					+ " widths" + nfe);
			minimumColumnWidths = null;
			throw nfe;
		}
	}

	/**
	 * Sets the maximum width of the columns of the table corresponding to this
	 * TableStyleInformation instance.
	 * 
	 * @param width the width of the column as a string. The string is taken to mean
	 *            an integer.
	 */
	public void setMaximumColumnWidths(String[] width) {
		maximumColumnWidths = new int[width.length];
		try {

			for (int i = 0; i < maximumColumnWidths.length; i++) {
				maximumColumnWidths[i] = Integer.parseInt(width[i]);
			}

		} catch (NumberFormatException nfe) {
			LOGGER.warn("NumberFormatException encountered while parsing" + " the maximum column"
					+ " widths" + nfe);
			maximumColumnWidths = null;
			throw nfe;
		}
	}

	/**
	 * Sets the right click action names for all the table columns.
	 * 
	 */
	public void setRightClickAction(String[] action) {
		this.rightClickAction = action;
	}

	/**
	 * Sets the mouse click action names for all the table columns.
	 * 
	 */
	public void setMouseClickAction(String[] action) {
		this.mouseClickAction = action;
	}

	/**
	 * Sets the double click action names for all the table columns.
	 * 
	 */
	public void setDoubleClickAction(String[] action) {
		this.doubleClickAction = action;
	}

	/**
	 * Sets the right click action name associated with the header of the table.
	 * 
	 */
	public void setRightClickOnHeaderAction(String[] action) {
		this.rightClickOnHeaderAction = action;
	}

	/**
	 * Sets the mouse click action name associated with the header of the table.
	 * 
	 */
	public void setMouseClickOnHeaderAction(String[] action) {
		this.mouseClickOnHeaderAction = action;
	}

	/**
	 * Sets the double click action name associated with the header of the table.
	 * 
	 */
	public void setDoubleClickOnHeaderAction(String[] action) {
		this.doubleClickOnHeaderAction = action;
	}

	/**
	 * Sets the cell renderer name corresponding to each table columns. Also within
	 * the same call, tries to instantiate the renderer for the table columns.
	 * 
	 * @param renderer the names of the class having the renderer. The array
	 *            indicates the renderer class for each table column. If any of the
	 *            renderer is <code>null</code> or the empty string, the default
	 *            renderer will be used.
	 */
	public void setCellRenderer(String[] renderer) {

		// The names are stored after instantiation, so getCellRenderer can rebuild renderers from
		// them after deserialization. Entries that failed stay null and set reflectionError.
		instantiateCellRenderer(renderer);
		cellRendererNames = renderer;

	}

	/**
	 * Instantiates the cell renderers from the names passed.
	 * 
	 * @param renderer the names of the class having the renderer. The array
	 *            indicates the renderer class for each table column. If any of the
	 *            renderer is <code>null</code> or the empty string, the default
	 *            renderer will be used.
	 */
	private void instantiateCellRenderer(String[] renderer) {
		cellRenderers = new TableCellRenderer[renderer.length];

		for (int i = 0; i < cellRenderers.length; i++) {
			if (renderer[i] == null || "".equals(renderer[i].trim())) {
				cellRenderers[i] = null;
			} else {
				try {
					try {

						// Failures other than a bad cast are wrapped and then caught by the outer
						// handler, so every failure ends the same way: null for that column and
						// reflectionError set.
						cellRenderers[i] = (TableCellRenderer) ReflectionUtilities
								.instantiateTheClass(renderer[i]);

					} catch (ClassCastException cce) {
						LOGGER.warn("ClassCastException encountered while" + "instantiating the table cell"
								+ " renderer named \"" + renderer[i] + '"'
								+ ". DefaultCellRenderer will be used for column " + i
								+ "\nDetails of the exception is \n" + cce);
						cellRenderers[i] = null;
						reflectionError = true;

					} catch (Exception e) {
						throw new ImapClientException(e);
					}
				} catch (ImapClientException ex) {
					LOGGER.warn("Exception encountered while instantiating" + " the table cell"
							+ " renderer named \"" + renderer[i] + '"'
							+ ". DefaultCellRenderer will be used for column " + i
							+ "\nDetails of the exception is \n" + ex);
					cellRenderers[i] = null;
					reflectionError = true;
				}
			}
		}
	}

	/**
	 * Sets the cell editor name corresponding to each table column. Also within the
	 * same call, tries to instantiate the editor for the table columns.
	 * 
	 * @param editor the names of the class having the editor. The array indicates
	 *            the editor class for each table column. If any of the editor is
	 *            <code>null</code> or the empty string, the default editor will be
	 *            used.
	 */
	public void setCellEditor(String[] editor) {

		instantiateCellEditor(editor);
		cellEditorNames = editor;
	}

	/**
	 * Instantiates the cell editors names passed.
	 * 
	 * @param editor the names of the class having the editor. The array indicates
	 *            the editor class for each table column. If any of the editor is
	 *            <code>null</code> or the empty string, the default editor will be
	 *            used.
	 */
	private void instantiateCellEditor(String[] editor) {
		cellEditors = new TableCellEditor[editor.length];

		for (int i = 0; i < cellEditors.length; i++) {
			if (editor[i] == null || "".equals(editor[i].trim())) {
				cellEditors[i] = null;
			} else {
				try {
					try {

						cellEditors[i] = (TableCellEditor) ReflectionUtilities
								.instantiateTheClass(editor[i]);
					} catch (ClassCastException cce) {
						LOGGER.warn("Exception encountered while instantiating" + " the table cell"
								+ " editor named \"" + editor[i] + '"'
								+ ". DefaultCellEditor will be used for column " + i
								+ "\nDetails of the exception is \n" + cce);
						cellEditors[i] = null;
						reflectionError = true;
					} catch (Exception e) {
						throw new ImapClientException(e);
					}
				} catch (ImapClientException ex) {
					LOGGER.warn("Exception encountered while instantiating" + " thetable cell"
							+ " editor named \"" + editor[i] + '"'
							+ ". DefaultCellEditor will be used for column " + i
							+ "\nDetails of the exception is \n" + ex);
					cellEditors[i] = null;
					reflectionError = true;
				}
			}
		}
	}

	/**
	 * Sets the table model name that this GenericTable will use. Also within the
	 * same call, tries to instantiate the model for the GenericTable.
	 * 
	 * @param model the name of the class having the table model. If the class name
	 *            is <code>null</code> or empty string, the
	 *            <code>DefaultTableModel</code> will be used
	 */
	public void setModel(String model) throws Exception {

		// No exception leaves instantiateModel, because failures are logged and leave model null,
		// so the throws clause is never triggered from here.
		instantiateModel(model);
		modelName = model;
	}

	/**
	 * Instantiates the table model.
	 * 
	 * @param model the name of the class having the table model. If the class name
	 *            is <code>null</code> or the empty string, no model is set and the
	 *            <code>DefaultTableModel</code> will be used
	 */
	private void instantiateModel(String model) {
		if (model == null || "".equals(model.trim())) {
			this.model = null;
		} else {
			try {
				try {
					this.model = (TableModel) ReflectionUtilities.instantiateTheClass(model);
				} catch (ClassCastException cce) {
					LOGGER.warn("Exception encountered while instantiating" + " the table model named \""
							+ model + '"' + ". DefaultTableModel will be used"
							+ "\nDetails of the exception is \n" + cce);

					this.model = null;
					reflectionError = true;
				} catch (Exception e) {
					throw new ImapClientException(e);
				}
			} catch (ImapClientException ex) {
				LOGGER.warn("Exception encountered while instantiating" + " the table  model named \""
						+ model + '"' + ". DefaultTableModel will be used"
						+ "\nDetails of the exception is \n" + ex);

				this.model = null;
				reflectionError = true;
			}
		}
	}

	/**
	 * Sets the background color of the GenericTable.
	 * 
	 * @param rgb the r, g, b values given as string. An array of size 3.
	 */
	public void setBackgroundColor(String[] rgb) {
		try {
			// Needs at least three entries. A non-number clears the color and rethrows, while an
			// out-of-range value raises IllegalArgumentException from Color, which is not caught
			// here.
			backgroundColor = new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]),
					Integer.parseInt(rgb[2]));
		} catch (NumberFormatException nfe) {
			LOGGER.warn("NumberFormatException occurred while parsing the"
					+ " r, g and b values of background color. Error message obtained is\n " + nfe);
			backgroundColor = null;
			throw nfe;
		}
	}

	/**
	 * Sets the foreground color of the GenericTable.
	 * 
	 * @param rgb the r, g, b values given as string. An array of size 3.
	 */
	public void setForegroundColor(String[] rgb) {

		try {
			foregroundColor = new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]),
					Integer.parseInt(rgb[2]));
		} catch (NumberFormatException nfe) {
			LOGGER.warn("NumberFormatException occurred while parsing the"
					+ " r, g and b values of foreground color. Error message obtained is\n " + nfe);
			foregroundColor = null;
			throw nfe;
		}
	}

	/**
	 * Gets the column resize allowed property
	 * 
	 * @return boolean[] array of column resize allowed property
	 */
	public boolean[] isColumnResizeAllowed() {
		return this.columnResizeAllowed;
	}

	/**
	 * Gets the column sorting allowed property
	 * 
	 * @return boolean[] array of column sorting allowed property
	 */
	public boolean[] isSortingAllowed() {
		return this.sortingAllowed;
	}

	public void setSortingAllowed(String[] allowed) {
		this.sortingAllowed = new boolean[allowed.length];
		for (int i = 0; i < this.sortingAllowed.length; i++) {
			// A null entry counts as not sortable. In setColumnResizeAllowed below, a null entry
			// is not checked and throws when trim is called on it.
			this.sortingAllowed[i] = allowed[i] == null ? false : "true"
					.equalsIgnoreCase(allowed[i].trim());

		}
	}

	public void setColumnResizeAllowed(String[] resizeAllowed) {
		this.columnResizeAllowed = new boolean[resizeAllowed.length];
		for (int i = 0; i < this.columnResizeAllowed.length; i++) {
			this.columnResizeAllowed[i] = "true".equalsIgnoreCase(resizeAllowed[i].trim());

		}
	}

	/**
	 * Get the multiple row selection allowed property.
	 * 
	 * @return boolean returns true, if multiple row selection and row selection are allowed.
	 */
	public boolean isMultipleRowSelectionAllowed() {
		// Multiple selection is reported only when row selection is also allowed, whatever order
		// the two setters were called in.
		return multipleRowSelectionAllowed & rowSelectionAllowed;
	}

	public void setRowSelectionAllowed(String allow) {
		rowSelectionAllowed = "true".equalsIgnoreCase(allow.trim());

	}

	/**
	 * Tells whether an exception occurred while instantiating the cell renderers,
	 * cell editors or the table model using reflection. In that case the failed
	 * ones are left <code>null</code> so that the defaults are used.
	 * 
	 * @return <code>true</code> if exception occurred while instantiating classes
	 *         else <code>false</code>.
	 */
	public boolean isReflectionError() {
		// This flag is transient and set only by failed instantiation; it is never reset to false
		// once set.
		return this.reflectionError;
	}

}
