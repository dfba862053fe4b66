package com.beldatra.iview.templates.propertyform;

import java.io.Serializable;

import javax.swing.JComponent;

/**
 * This interface defines methods to be implemented on an object
 * to use as a cell editor to editing the property cell of {@link PropertyFormTemplate} widget .
 */
public interface IEditorInterface extends Serializable {
	/**
	 * Returns a JComponent instance used as a cell editor for {@link PropertyFormCellEditor}.
	 * 
	 * @param value the current value of the cell to be edited
	 * @return The component to be used as an editor for the property cell
	 */
	JComponent getEditor(Object value);

	/**
	 * Set the parent PropertyFormCellEditor instance. 
	 * It can be used to stop the edit process and hand the changed value to PropertyFormCellEditor.
	 * 
	 * @param parent PropertyFormCellEditor instance
	 */
	void setParentEditor(PropertyFormCellEditor parent);

	/**
	 * Returns the new value of the cell after editing operation.
	 * 
	 * @return the new value of the cell
	 */
	Object getValue();
}
