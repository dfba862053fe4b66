package com.beldatra.iview.templates.propertyform;

import java.io.Serializable;

/**
 * The interface declares listener methods for the PropertyFormTemplate widget .
 * Whenever a value is changed, an object that implements this interface should get a call.
 */
public interface IPropertyFormListener extends Serializable {
	/**
	 * Invoked when the value of the property changed.
	 * 
	 * @param propertyForm Instance of the form.
	 * @param propertyName Property name whose value being changed.
	 * @param newValue New value of the property.
	 */
	void valueChanged(PropertyFormTemplate propertyForm, String propertyName, Object newValue);
}
