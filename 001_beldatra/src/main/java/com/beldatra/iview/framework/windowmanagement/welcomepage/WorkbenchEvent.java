package com.beldatra.iview.framework.windowmanagement.welcomepage;

import java.util.EventObject;

/**
 * The events which are used get the changed workbench information. These
 * events are used for published the changed workbench information.
 */
public class WorkbenchEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/** event for added */
	public static final int ADDED = 0;
	/** event for modified */
	public static final int MODIFIED = 1;
	/** event for removed */
	public static final int REMOVED = 2;

	/** the actual workbench event type */
	private int eventType = -1;

	/**
	 * Constructs the event message.
	 * @param eventType Integer value specifying the event type added/modified/removed
	 * @param info WorkbenchInfo which is the source of the event
	 */
	public WorkbenchEvent(int eventType, WorkbenchInfo info) {
		// The WorkbenchInfo becomes the event source that getSource returns.
		super(info);
		// Expected to be ADDED, MODIFIED or REMOVED; other values are stored unchecked.
		this.eventType = eventType;
	}

	/**
	 * Returns the event type either added or modified or removed.
	 * @return event type
	 */
	public final int getEventType() {
		return eventType;
	}

}
