package com.beldatra.iview.templates.basictable;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p>
 * Implementation of the <code>TableActions</code> interface.
 * 
 * Manage the process of getting actioned object by class.This class use a Map
 * as an utility. <code>TableActionElement</code> objects are put in the Map
 * keyed by their class. Once a object is needed,use its class to get its
 * reference from the map.
 * </p>
 * 
 */
public class TableActionsImpl implements TableActions {

	/**
	 * Hold a mapping relation to the <code>TableActionElement</code> objects.
	 */
	private Map elems = new HashMap(2);

	/**
	 * Get the <code>TableActionElement</code> object from the map by class.
	 * 
	 * @param clazz
	 *            the class type of object
	 * @return the <code>TableActionElement</code> object
	 */
	public <T extends TableActionElement> T getActionElement(Class<T> clazz) {
		// Lookup uses the exact Class given, so an element stored under an interface type is not
		// found through its implementing class or any other type.
		return (T) elems.get(clazz);
	}

	/**
	 * Put a <code>TableActionElement</code> object with specific class in the
	 * map.
	 * 
	 * @param clazz
	 *            the class type of object
	 * @param value
	 *            the <code>TableActionElement</code> object
	 */
	public <T extends TableActionElement> void putActionElement(Class<T> clazz,
			T value) {
		// One element is kept per class, so putting a second value under the same class replaces
		// the first.
		this.elems.put(clazz, value);
	}

	/**
	 * Remove a <code>TableActionElement</code> object with the specified class.
	 * 
	 * @param clazz
	 *            the class type of object
	 * @return The removed <code>TableActionElement</code> object.
	 */
	public <T extends TableActionElement> T remove(Class<T> clazz) {
		// This returns null when nothing was stored under the class.
		return (T) this.elems.remove(clazz);
	}
}
