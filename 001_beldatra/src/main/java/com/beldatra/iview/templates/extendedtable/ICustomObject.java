package com.beldatra.iview.templates.extendedtable;

/**
 * The interface which provided to check the boolean, integer data correctly
 */
public interface ICustomObject {
	/**
	 * Converts the string to an instance of the key's type - Boolean,
	 * Integer, Double or Float.
	 * @param str String
	 * @return instance
	 */
	public Object getObject(String str);
}
