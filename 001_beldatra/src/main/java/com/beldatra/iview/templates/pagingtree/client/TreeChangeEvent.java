package com.beldatra.iview.templates.pagingtree.client;

import java.util.EventObject;

/**
 * <code>TreeChangeEvent</code> indicates change in the view of the tree
 */

public class TreeChangeEvent extends EventObject
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * <code>RELOAD_EVENT</code> Flag to indicate that the tree is being
	 * reloaded
	 */
	public static final int RELOAD_EVENT = 1;

	/**
	 * <code>DELETE_EVENT</code> Flag to indicate that a node is deleted
	 */
	public static final int DELETE_EVENT = 2;

	// Type of this event
	private int eventType = RELOAD_EVENT;

	/**
	 * Creates a new instance of TreeChangeEvent
	 */
	public TreeChangeEvent(Object source, int type)
	{

		super(source);

		this.eventType = type;
	}

	/**
	 * Returns the event type
	 * 
	 * @return int
	 */

	public int getEventType()
	{

		return eventType;
	}
}
