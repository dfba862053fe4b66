package com.beldatra.iview.templates.propertyform;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.NoSuchElementException;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableColumn;

/**
 * The property form widget: a two-column table of property names and values, built from a
 * {@link PropertyFormStyleInformation} (read from XML by {@link PropertyFormXMLFileReader}).
 * <p>
 * Per property, the style information gives the renderer ({@link IRendererInterface}) and
 * editor ({@link IEditorInterface}) of the value cell, whether the value is editable, the
 * {@link IPropertyFormListener}s told when a new value is set, and a notification message shown
 * through the {@link INotifyInterface} while the value is being changed. Associations group
 * properties by an id, so that a group can be shown or hidden at once. {@link ICellChangeListener}s
 * follow every change typed into a value cell.
 * </p>
 */
public class PropertyFormTemplate extends JTable {

	private static final long serialVersionUID = 1L;

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(PropertyFormTemplate.class,
			"IVIEW");

	/** the style information the form was built from */
	private final PropertyFormStyleInformation styleInformation;

	/** the model holding names, values and visibility */
	private final PropertyFormTableModelEx formModel = new PropertyFormTableModelEx();

	/** renderer of the value column */
	private final PropertyFormCellRenderer cellRenderer = new PropertyFormCellRenderer();

	/** editor of the value column */
	private final PropertyFormCellEditor cellEditor = new PropertyFormCellEditor(this);

	/** the cell change listeners */
	private final EventListenerList cellChangeListeners = new EventListenerList();

	/** shows the notification messages; may be null */
	private transient INotifyInterface notifier = null;

	/**
	 * Builds the form from the style information.
	 * 
	 * @param styleInformation the names, renderers, editors, editability, listeners, messages,
	 *            associations and colours of the properties
	 */
	public PropertyFormTemplate(PropertyFormStyleInformation styleInformation) {
		super();
		// Every later step reads the style information, so a null one is rejected before anything
		// is built.
		if (null == styleInformation) {
			throw new IllegalArgumentException("style information can not be null");
		}
		this.styleInformation = styleInformation;
		setName("PropertyFormTemplate");
		// The model must be set before the value column is fetched below, since the column model
		// is built from it.
		setModel(formModel);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getTableHeader().setReorderingAllowed(false);
		// A key typed on a focused cell moves focus into the cell's editor.
		setSurrendersFocusOnKeystroke(true);

		final String[] names = styleInformation.getPropertyNames();
		final IRendererInterface[] renderers = styleInformation.getPropertyCellRenderers();
		final IEditorInterface[] editors = styleInformation.getPropertyCellEditors();
		// No names means an empty form.
		final int count = null == names ? 0 : names.length;
		for (int i = 0; i < count; i++) {
			formModel.addProperty(names[i], null, true);
			// The renderer array may be shorter than the names or hold nulls. Such properties get
			// no renderer of their own.
			if (null != renderers && i < renderers.length && null != renderers[i]) {
				cellRenderer.addCellRenderer(names[i], renderers[i]);
			}
			// Every name always gets an editor, falling back to PropertyFormDefaultEditor, so the
			// editor never meets a property without one.
			if (null != editors && i < editors.length && null != editors[i]) {
				cellEditor.addCellEditor(names[i], editors[i]);
			} else {
				cellEditor.addCellEditor(names[i], new PropertyFormDefaultEditor());
			}
		}

		// The renderer and editor pick the per-property renderer or editor by name, and are set
		// once on the value column.
		final TableColumn valueColumn = getColumnModel().getColumn(PropertyFormTableModelEx.VALUE_COLUMN);
		valueColumn.setCellRenderer(cellRenderer);
		valueColumn.setCellEditor(cellEditor);

		// The colours replace the table defaults only when given.
		if (null != styleInformation.getBackgroundColor()) {
			setBackground(styleInformation.getBackgroundColor());
		}
		if (null != styleInformation.getForegroundColor()) {
			setForeground(styleInformation.getForegroundColor());
		}
	}

	/**
	 * @return the style information the form was built from
	 */
	public PropertyFormStyleInformation getStyleInformation() {
		return styleInformation;
	}

	/**
	 * @return the renderer of the value column
	 */
	public PropertyFormCellRenderer getPropertyCellRenderer() {
		return cellRenderer;
	}

	/**
	 * @return the editor of the value column
	 */
	public PropertyFormCellEditor getPropertyCellEditor() {
		return cellEditor;
	}

	/**
	 * @param notifyInterface shows the notification messages of the properties; null for none
	 */
	public void setNotifier(INotifyInterface notifyInterface) {
		this.notifier = notifyInterface;
	}

	/**
	 * @param listener told about every change typed into a value cell
	 */
	public void addCellChangeListener(ICellChangeListener listener) {
		cellChangeListeners.add(ICellChangeListener.class, listener);
	}

	/**
	 * @param listener the listener to remove
	 */
	public void removeCellChangeListener(ICellChangeListener listener) {
		cellChangeListeners.remove(ICellChangeListener.class, listener);
	}

	/**
	 * Returns the value of a property.
	 * 
	 * @param propertyName the property name
	 * @return the value
	 * @throws NoSuchElementException if there is no such property
	 */
	public Object getPropertyValue(String propertyName) throws NoSuchElementException {
		return formModel.getPropertyValue(getPropertyIndex(propertyName), PropertyFormTableModelEx.VALUE_COLUMN);
	}

	/**
	 * Sets the value of a property and tells the property's listeners.
	 * 
	 * @param propertyName the property name
	 * @param value the new value
	 * @throws NoSuchElementException if there is no such property
	 */
	public void setPropertyValue(String propertyName, Object value) throws NoSuchElementException {
		final int index = getPropertyIndex(propertyName);
		// The listeners are told after the model holds the value, so a listener reading the form
		// sees the new value.
		formModel.setPropertyValue(index, value);
		firePropertyListeners(index, value);
	}

	/**
	 * Shows or hides a property.
	 * 
	 * @param propertyName the property name
	 * @param visible true to show it
	 * @throws NoSuchElementException if there is no such property
	 */
	public void setPropertyVisible(String propertyName, boolean visible) throws NoSuchElementException {
		// Editing stops before the row is shown or hidden, so no editor stays on a row that moves
		// or disappears.
		stopEditing();
		formModel.setVisible(getPropertyIndex(propertyName), visible);
	}

	/**
	 * Shows or hides all the properties of an association.
	 * 
	 * @param associationId the id of the association
	 * @param visible true to show them
	 * @throws NoSuchElementException if there is no such association or property
	 */
	public void setAssociationVisible(Object associationId, boolean visible) throws NoSuchElementException {
		final String[] properties = styleInformation.getAssociations(associationId);
		if (null == properties) {
			throw new NoSuchElementException(associationId + " not found in association list");
		}
		// An unknown property stops the loop with an exception. The properties before it have
		// already been changed.
		for (int i = 0; i < properties.length; i++) {
			setPropertyVisible(properties[i], visible);
		}
	}

	/**
	 * Only the value column of an editable property can be edited.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		if (column != PropertyFormTableModelEx.VALUE_COLUMN) {
			return false;
		}
		final boolean[] editable = styleInformation.isPropertyEditable();
		// The view row goes through the sorter to a model row, then to the property index, which
		// indexes the style arrays.
		final int index = formModel.getPropertyIndexFromTableIndex(convertRowIndexToModel(row));
		// A missing or short editable array makes the property read-only.
		return null != editable && index < editable.length && editable[index];
	}

	/**
	 * Stores an edited value and tells the property's listeners.
	 */
	@Override
	public void setValueAt(Object aValue, int row, int column) {
		super.setValueAt(aValue, row, column);
		// Only value-column changes reach the property listeners.
		if (column == PropertyFormTableModelEx.VALUE_COLUMN) {
			firePropertyListeners(formModel.getPropertyIndexFromTableIndex(convertRowIndexToModel(row)), aValue);
		}
	}

	/**
	 * Called by the cell editor while the value of the cell being edited changes: tells the cell
	 * change listeners and shows the property's notification message.
	 * 
	 * @param newValue the value in the editor
	 * @param oldValue the value when editing started
	 */
	public void fireCellValueChange(Object newValue, Object oldValue) {
		final int row = getEditingRow();
		// Nothing is told when no cell is being edited.
		if (row < 0) {
			return;
		}
		// getValueAt takes view indices, so the name is read from the same view row as the edit.
		final String propertyName = (String) getValueAt(row, PropertyFormTableModelEx.NAME_COLUMN);
		final Object[] listeners = cellChangeListeners.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ICellChangeListener.class) {
				((ICellChangeListener) listeners[i + 1]).valueChanged(propertyName, newValue, oldValue);
			}
		}
		final String[] messages = styleInformation.getNotificationMessages();
		final int index = formModel.getPropertyIndexFromTableIndex(convertRowIndexToModel(row));
		// The message shows only when a notifier is set and the message is not empty.
		if (null != notifier && null != messages && index < messages.length && null != messages[index]
				&& messages[index].length() > 0) {
			notifier.displayNotificationMessage(this, messages[index]);
		}
	}

	private void firePropertyListeners(int propertyIndex, Object value) {
		final IPropertyFormListener[][] listeners = styleInformation.getPropertyListeners();
		// Properties with no listener entry are skipped without error.
		if (null == listeners || propertyIndex >= listeners.length || null == listeners[propertyIndex]) {
			return;
		}
		final String propertyName = (String) formModel.getPropertyValue(propertyIndex,
				PropertyFormTableModelEx.NAME_COLUMN);
		for (int i = 0; i < listeners[propertyIndex].length; i++) {
			if (null != listeners[propertyIndex][i]) {
				listeners[propertyIndex][i].valueChanged(this, propertyName, value);
			}
		}
	}

	private void stopEditing() {
		// The edit is cancelled only when stopping is refused, and then the typed value is lost.
		if (isEditing() && !getCellEditor().stopCellEditing()) {
			getCellEditor().cancelCellEditing();
		}
	}

	private int getPropertyIndex(String propertyName) throws NoSuchElementException {
		final String[] names = styleInformation.getPropertyNames();
		if (null != propertyName && null != names) {
			// The lookup trims and ignores case, so " Width" finds "width". If names differ only
			// in case, the first match wins.
			final String name = propertyName.trim();
			for (int i = 0; i < names.length; i++) {
				if (name.equalsIgnoreCase(names[i])) {
					return i;
				}
			}
		}
		// A null name also ends here. It is logged before the exception is thrown.
		LOGGER.warn(propertyName + " not found in property list");
		throw new NoSuchElementException(propertyName + " not found in property list");
	}
}
