package com.beldatra.iview.templates.basictable;

/**
 * <p>
 * This interface is used to define ways to get <code>TableActionElement</code>
 * objects.
 * </p>
 * 
 */
public interface TableActions {

	/**
	 * Get a specific <code>TableActionElement</code> object.
	 * 
	 * @param clazz
	 *            the clazz of the wanted object
	 * @return a specific <code>TableActionElement</code> object.
	 */
	public <T extends TableActionElement> T getActionElement(Class<T> clazz);
}
