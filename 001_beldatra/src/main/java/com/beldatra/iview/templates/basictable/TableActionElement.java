package com.beldatra.iview.templates.basictable;

/**
 * 
 * <p>
 * This is a marker interface for table action elements, such as
 * <code>SortElements</code>.
 * </p>
 * 
 */
public interface TableActionElement {

}
