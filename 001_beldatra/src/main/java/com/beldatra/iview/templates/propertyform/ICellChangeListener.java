package com.beldatra.iview.templates.propertyform;

import java.util.EventListener;

/**
 * Listener interface used by {@link PropertyFormTemplate} to listen on cell change(value changed) event.
 * 
 */
public interface ICellChangeListener extends EventListener {
	/**
	 * Invoked when a cell value change (i.e. cell value changes from 'oldValue' to 'newValue').
	 * 
	 * @param propertyName Name of the property whose cell value being changed.
	 * @param newValue New value of the cell.
	 * @param oldValue Old value of the cell.
	 */
	void valueChanged(String propertyName, Object newValue, Object oldValue);
}
