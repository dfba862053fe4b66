package com.beldatra.iview.templates.propertyform;

import java.awt.Component;
import java.io.Serializable;

/**
 * This interface defines methods to be implemented by an object 
 * to use as a renderer to display the property cell value of {@link PropertyFormTemplate} widget.
 */
public interface IRendererInterface extends Serializable {
	/**
	 * Returns the renderer component to be used by {@link PropertyFormCellRenderer}.
	 * User can define a user defined component of their own choice to display the property value.
	 *  
	 * @param value Value of the property cell of {@link PropertyFormTemplate} that to be displayed 
	 * 				and it will be set into the renderer component if it supports.
	 * 
	 * @return The component instance to be used as a renderer for the {@link PropertyFormCellRenderer}
	 */
	Component getRenderer(Object value);
}
