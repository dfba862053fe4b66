package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.util.log.IviewLoggerProxy;

/**
 * Wraps a runnable so that when it ends, normally or by exception, SequencedEventProcessor is told
 * it may start the next task.
 */
class PagingTreeSequencedEvent implements Runnable
{
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(PagingTreeSequencedEvent.class, "IVIEW");
	
	/**
	 * The counter is static and incremented without synchronization, so IDs are unique only if
	 * events are created on one thread.
	 */
	private static int eventCounter = 0;
	
	/* Indicate the runnable state. */
	enum State
	{
	    NEW, RUNNABLE, TERMINATED;
	}

	/* Current state */
	private State eventState = null;
	
	/**
	 * A runnable object that needs to be executed.
	 * This filed contains a reference to an object implemented the <b>Runnable</b> interface.
	 * Always when the event should be dispatched, the run() method of this object will be called.
	 */
	private Runnable runnable = null;
	
	/**
	 * A simple unique ID of this event.
	 */
	private final int eventID;
	
	/**
	 * Simple Constructor for a sequenced event.
	 * @param runnable an object that contains a run(): void method that should be called.
	 */
	public PagingTreeSequencedEvent(Runnable runnable)
	{
		eventState = State.NEW;
		this.runnable = runnable;
		
		//Store the unique ID and increase the static counter.
		eventID = eventCounter++;
	}

	/**
	 * Simply runs the runnable object that was set and sets the state to TERMINATED after the run returns.
	 * In addition, it notifies the SequencedEventProcessor that a new task can be scheduled.
	 */
	public void run() 
	{
		eventState = State.RUNNABLE;
		try 
		{
		    runnable.run();
		    LOGGER.trace("Processing event finished id = " + eventID);
		} 
		finally 
		{
		    // In finally so the processor is notified even when the wrapped runnable throws;
		    // otherwise the sequence would stall.
		    eventState = State.TERMINATED;
		    SequencedEventProcessor.getInstance().notifyTaskFinished();
		}
	}
	
	/**
	 * Returns the current state of the event.
	 * @return the current event state
	 */
	State getState()
	{
	    return eventState;
	}

	/**
	 * This function returns the unique ID of this event.
	 * @return the unique if of this event
	 */
	public int getEventID()
	{
		return eventID;
	}
}
