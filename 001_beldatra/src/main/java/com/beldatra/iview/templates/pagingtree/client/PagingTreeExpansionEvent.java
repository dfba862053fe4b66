package com.beldatra.iview.templates.pagingtree.client;

import java.util.EventObject;

/**
 * Carries the row of an expand or collapse as a plain int, with no check against the row count.
 */
public class PagingTreeExpansionEvent extends EventObject
{
	private static final long serialVersionUID = 1L;
	
	/*!
	 * This is the row that was expanded or collapsed.
	 */
	private int row;
	
	/**
	 * Constructor for this class.
	 * @param source the source object that fired this event.
	 * @param row the row number of the row at which something happened.
	 */
	public PagingTreeExpansionEvent(Object source, int row)
	{
		super(source);
		this.row  = row;
	}
	
	/**
	 * This function returns the row at which the event happened.
	 * @return the row at which the event happened
	 */
	public int getRow()
	{
		return row;
	}
}
