package com.beldatra.iview.templates.propertyform;

/**
 * The class contains the data block of a property.
 */
final class Data
{
	/** Value of the property. */
	Object[] value = null;

	/** Visibility of the property. */
	boolean visible = false;
}
