package com.beldatra.iview.templates.propertyform;

import java.awt.Color;

/**
 * The interface inherits {@link IRendererInterface} and described methods to be implemented on an object 
 * to use as a cell renderer for {@link PropertyFormCellRenderer}
 */
public interface IExtendingRendererInterface extends IRendererInterface {
	/**
	 * Returns the color of the renderer component, if the property value is editable.
	 * 
	 * @return the color if the property value is editable
	 */
	public Color getEditableBackground();
	
	/**
	 * Returns the color of the renderer component, if the property value is not editable.
	 * 
	 * @return the color if the property value is not editable
	 */
	public Color getNotEditableBackground();
	
}
