package com.beldatra.iview.framework.windowmanagement.welcomepage;

import java.util.EventObject;

/**
 * Event for a welcome button; the source is the WelcomeButtonInfo, and the type is ADDED, MODIFIED
 * or REMOVED.
 */
public class WelcomeButtonEvent extends EventObject {
	
	/**
	 * Serilizable object ID.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The event type added.
	 */
	public static final int ADDED = 0;
	
	/**
	 * The event type modified.
	 */
	public static final int MODIFIED = 1;
	
	/**
	 * The event type removed.
	 */
	public static final int REMOVED = 2;
	
	/**
	 * Stays -1 only if no type was given; the constructor always sets it.
	 */
	private int eventType = -1;
	
	/**
	 * Constructor.
	 * 
	 * @param eventType
	 *            The event type.
	 * @param button
	 *            The welcome button.
	 */
	public WelcomeButtonEvent(final int eventType, final WelcomeButtonInfo button) {
		super(button);
		this.eventType = eventType;
	}
	
	/**
	 * Get the event type.
	 * 
	 * @return The event type.
	 */
	public final int getEventType() {
		return eventType;
	}
}
