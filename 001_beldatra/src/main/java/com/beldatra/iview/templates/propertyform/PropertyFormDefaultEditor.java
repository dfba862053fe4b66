package com.beldatra.iview.templates.propertyform;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * This class is used to edit string data type. This default class is used by
 * {@link PropertyFormCellEditor} as the editor of a property cell
 * whose own {@link IEditorInterface} editor has been removed.
 */
public class PropertyFormDefaultEditor implements IEditorInterface {
	private static final long serialVersionUID = 1L;

	/** Text field used for editing the property value as text */
	private JTextField textfield = new JTextField();

	/**
	 * A single text field is created per editor and reused on every edit.
	 */
	public PropertyFormDefaultEditor() {
		textfield.setName("PropertyFormDefaultEditor_textField");
	}

	/**
	 * Returns the component used for editing. Gets called at when editing is
	 * initiated.
	 */
	public JComponent getEditor(Object value) {
		// A null value starts the edit with an empty field.
		textfield.setText((value == null) ? "" : value.toString());
		return textfield;
	}

	/**
	 * Set the parent cell editor instance. This method will be called at the
	 * time of the property cell editor added to the {@link PropertyFormCellEditor }.
	 * 
	 * @param parent PropertyFormCellEditor instance 
	 */
	public void setParentEditor(final PropertyFormCellEditor parent) {
		// Stops editing the property cell when the text field fires an action (e.g. enter is pressed)
		textfield.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				parent.fireEditingStopped();
			}
		});
	}

	/**
	 * Returns the value contained in the editor. This returns the value 
	 * retrieved from the textfield instance of the method {@link #getEditor(Object)}.
	 */
	public Object getValue() {
		// The value is always the field's text as a String, whatever type the cell held before.
		return textfield.getText();
	}
}
