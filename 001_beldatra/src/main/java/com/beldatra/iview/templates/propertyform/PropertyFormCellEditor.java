package com.beldatra.iview.templates.propertyform;

import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyEventPostProcessor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Provides user interface to edit the table cell(i.e. property value)
 * when the user try to edit a cell value of {@link PropertyFormTemplate} table widget 
 * whose second column is ment for displaying the property values in PropertyFormTemplate. <br>
 * This class (along with 'PropertyFormCellRenderer" class) makes it easier 
 * to add customized renderer/editor cell functionality for any cell of PropertyFormTemplate. <br>
 */
public class PropertyFormCellEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = 1L;

	/** The number of mouse clicks needed to start editing a property cell. */
	protected int clickCountToStart = 2;

	/** Table consisting of the editor components. */
	private Hashtable editors;

	/** Current (i.e. old) value of the cell. */
	private Object oldValue = null;

	/** A key listener to listen for key events while a cell is being edited */
	private transient KeyEventPostProcessor cellChangeKeyListener = null;

	/** EditorInterface object used to get the editor component and it's value. */
	private IEditorInterface editorInterfaceObject = null;

	/** Instance of {@link PropertyFormTemplate} to which this cell editor is attached. */
	private PropertyFormTemplate propertyForm = null;

	/**
	 * Constructor. No parameters.
	 */
	public PropertyFormCellEditor() {
		// Keys are property names from column 0 and values are IEditorInterface objects; Hashtable
		// rejects null keys and values, so a null property name or editor throws on put.
		editors = new Hashtable(11);
	}

	/**
	 * Constructor.
	 * @param propertyForm Instance of PropertyFormTemplate on which the cell editor is to be associated
	 */
	public PropertyFormCellEditor(PropertyFormTemplate propertyForm) {
		// Chains to the no-argument constructor so the editor table exists before the form is
		// stored.
		this();
		this.propertyForm = propertyForm;
	}

	/**
	 * Calls {@link #fireEditingStopped()} on it's super class and removes the key listener 
	 *  that added for listening the user interactions at the property cell editor component
	 */
	@Override
	public void fireEditingStopped() {
		// The super call notifies the table first, then the key post processor is detached so
		// typing outside an active edit no longer fires value changes.
		super.fireEditingStopped();
		removekeyEventPostListener();
	}

	/**
	 * Calls {@link #fireEditingCanceled()} on it's super class and removes the key listener 
	 *  that added for listening the user interactions at the property cell editor component
	 */
	@Override
	protected void fireEditingCanceled() {
		super.fireEditingCanceled();
		removekeyEventPostListener();
	}

	/**
	 * Returns the result of editing for this editor. 
	 * An instance of value type of that returns by the {@link IEditorInterface#getValue()} implementation of property specified.
	 * The value type depends on the editor, and may not even be a String.
	 * 
	 * @return the result of the editing process
	 */
	public Object getCellEditorValue() {
		return editorInterfaceObject.getValue();
	}

	/**
	 * Add {@link IEditorInterface} implementation instance to the PropertyFormCellEditor table.
	 * 
	 * @param propertyName Name of the property whose implementation editor instance to be added
	 * @param editorInterfaceObject {@link IEditorInterface} instance that is to be added at the cell editor table
	 */
	public void addCellEditor(String propertyName, IEditorInterface editorInterfaceObject) {
		// Sets the IPropertyFormCellEditor instance to notify stop editing after value changed
		editorInterfaceObject.setParentEditor(this);
		// The parent editor is set before registering, so every stored editor can already stop
		// editing; a second put under the same name replaces the earlier editor.
		editors.put(propertyName, editorInterfaceObject);
	}

	/**
	 * Notifies the case a property name is modified, so that to  update the table.
	 * 
	 * @param oldPropertyName Old name of the edited property
	 * @param newPropertyName New name of the edited property
	 */
	public void propertyNameChanged(String oldPropertyName, String newPropertyName) {
		// If the model name has been changed then update the cell editor table entry
		Object objRemoved = editors.remove(oldPropertyName);
		// Only an existing entry is moved; renaming an unknown property leaves the table
		// unchanged.
		if (objRemoved != null) {
			editors.put(newPropertyName, objRemoved);
		}
	}

	/**
	 * Removes the {@link IEditorInterface} implementation instance in the specified property whose cell value is edited
	 * and puts a {@link PropertyFormDefaultEditor} in its place.
	 * 
	 * @param propertyName Name of the property of the cell value to be edited.
	 * @return true if removed successfully, false on failure or not exist
	 */
	public boolean removeCellEditor(String propertyName) {
		// The default text editor is always installed afterwards, so a property never loses its
		// editor once this is called, even if it had none before.
		Object objRemoved = editors.remove(propertyName);
		editors.put(propertyName, new PropertyFormDefaultEditor());
		return objRemoved != null;
	}

	/**
	 * Returns the {@link IEditorInterface} implementation instance of which is used to edit the property value.
	 * 
	 * @param propertyName Name of the property whose editor instance to be fetched
	 * @return the IEditorInterface instance that is mapped at the cell editor table
	 */
	public IEditorInterface getCellEditor(String propertyName) {
		return (IEditorInterface) editors.get(propertyName);
	}

	/**
	 * Sets an initial <code>value</code> for the editor and returns the editor component
	 * of the {@link IEditorInterface} object registered for the property of the given row.
	 * If no editor is registered, or the cell is not in the second column of a
	 * {@link PropertyFormTemplate}, <code>null</code> is returned.
	 * 
	 * This method is called by {@link PropertyFormTemplate} table when the editing process is initiated by the user.
	 * 
	 * @param table the table that is asking the editor to edit the second column of the <code>PropertyFormModel ; cannot be null</code>
	 * @param value the value of the cell to be edited; it is up to the specific editor to interpret
	 * 			and draw the value. For example, if value is the string "true", 
	 * 			it could be rendered as a string or it could be rendered as a check box that is checked. 
	 * 			<code>null</code> is a valid value
	 * @param isSelected true if the cell is to be rendered with highlighting
	 * @param row the row of the cell being edited
	 * @param column the column of the cell being edited
	 * @return the component for editing
	 * 
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		JComponent editor = null;
		// Only the value column of a PropertyFormTemplate is handled; any other table or column
		// gets null as its editor component.
		if (column != 1 || !(table instanceof PropertyFormTemplate)) {
			return editor;
		}
		// The form is taken from the table on every edit start, replacing the one given to the
		// constructor, so key events report to the table actually being edited.
		propertyForm = (PropertyFormTemplate)table;
		String propertyName = (String) table.getValueAt(row, 0);
		if (propertyName != null) {
			Object objRetrieved = editors.get(propertyName);
			if (objRetrieved != null) {
				// The current editor is kept in a field because getCellEditorValue and the key
				// post processor both read it after this call returns.
				editorInterfaceObject = (IEditorInterface) objRetrieved;
				if (editorInterfaceObject != null) {
					editor = editorInterfaceObject.getEditor(value);
					// The old value is read back from the editor after getEditor, so it is the
					// editor's own view of the starting value rather than the raw cell value.
					oldValue = editorInterfaceObject.getValue();
					// A post processor left over from an unfinished edit is removed first so the
					// same instance is never registered twice with the focus manager.
					if (null != cellChangeKeyListener) {
						removekeyEventPostListener();
					}
					addKeyEventPostListener();
				}
			}
		}
		return editor;
	}

	/**
	 * Registers the key listener that notifies on key events while a cell is being edited.
	 * This way {@link PropertyFormTemplate#fireCellValueChange(Object, Object)} is called
	 * whenever the user types into the editor.
	 */
	private void addKeyEventPostListener() {
		// The post processor is global to the keyboard focus manager, so it sees every typed key
		// in the application until it is removed.
		DefaultKeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(getCellValuechangeKeyListener());
	}

	/**
	 * Removes the key event listener that is provided by {@link #getCellValuechangeKeyListener()} method
	 */
	private void removekeyEventPostListener() {
		DefaultKeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(cellChangeKeyListener);
	}

	/**
	 * This method instantiate and returns the object that listens for {@link KeyEvent#KEY_TYPED} events.
	 * If such a key event occurs then it calls the {@link PropertyFormTemplate#fireCellValueChange(Object, Object)}
	 * 
	 * @return the key event post processor
	 */
	private KeyEventPostProcessor getCellValuechangeKeyListener() {
		if (null == cellChangeKeyListener) {
			// Created lazily and reused, so add and remove always refer to the same instance.
			cellChangeKeyListener = new KeyEventPostProcessor() {
				/**
				 * Listens for typed keys, and notifies
				 * {@link PropertyFormTemplate#fireCellValueChange(Object, Object)} if such a key event occurs.
				 * 
				 * @param keyEvent the KeyEvent that was dispatched
				 * @return always returns false so that the event is processed further
				 */
				public boolean postProcessKeyEvent(KeyEvent keyEvent) {
					// Only KEY_TYPED events count, and nothing is fired while no edit has started
					// or the starting value is null.
					if ((keyEvent.getID() == KeyEvent.KEY_TYPED)
							&& null != editorInterfaceObject && (null != oldValue)) {
						// After a key event has completed its pass through the various KeyboardFocusManagers
						Object newValue = editorInterfaceObject.getValue();
						propertyForm.fireCellValueChange(newValue, oldValue);
					}
					// Returning false leaves the key event free for further processing.
					return false;
				}
			};
		}
		return cellChangeKeyListener;
	}

	/**
	 * Returns the PropertyFormTemplate instance to which this cell editor is attached.
	 * 
	 * @return PropertyFormTemplate instance
	 */
	public PropertyFormTemplate getParentPropertyForm() {
		return propertyForm;
	}

	/**
	 * Returns true
	 * if <code>anEvent</code> is <b>not</b> a <code>MouseEvent</code>.
	 * Otherwise, it returns <code>true</code> if the necessary number
	 * of clicks have occurred, and returns false otherwise.
	 * 
	 * @param eventObject the event object 
	 * @return true if the event is not a mouse event or the mouse click count is equal to or greater than {@link #clickCountToStart}, false otherwise
	 * @see #setClickCountToStart
	 * @see javax.swing.CellEditor#isCellEditable
	 */
	public boolean isCellEditable(EventObject eventObject) {
		if (eventObject instanceof MouseEvent) {
			// A mouse event starts editing only after clickCountToStart clicks, two by default;
			// keyboard and other events always start editing.
			return ((MouseEvent) eventObject).getClickCount() >= clickCountToStart;
		}
		return true;
	}

	/**
	 * Gets the number of clicks requires for the cell to be editable.
	 * 
	 * @return the number of mouse clicks to start editing the cell
	 */
	public int getClickCountToStart() {
		return clickCountToStart;
	}

	/**
	 * Set the number of mouse clicks needed to begin editing the cell.
	 * 
	 * @param clickCountToStart the number of mouse clicks allowed
	 */
	public void setClickCountToStart(int clickCountToStart) {
		this.clickCountToStart = clickCountToStart;
	}
}
