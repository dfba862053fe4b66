/*
 * Parses a string into the same wrapper type as the key given to setKeyImpl; with no key, or a key
 * of another type, it yields null.
 */
package com.beldatra.iview.templates.extendedtable;

class BasicImplementation implements ICustomObject {
	Object	key	= null;	// should be an instance of Integer, Double, Float or Boolean

	public Object getObject(String str) {
		// The first matching type wins; numeric parsing throws NumberFormatException on bad text.
		if (key != null && key instanceof Integer)
			return Integer.valueOf(str);
		else if (key != null && key instanceof Double)
			return Double.valueOf(str);
		else if (key != null && key instanceof Float)
			return Float.valueOf(str);
		else if (key != null && key instanceof Boolean)
			return Boolean.valueOf(str);
		return null;
	}

	public void setKeyImpl(Object obj) {
		key = obj;
	}
}
