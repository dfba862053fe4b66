/*
 * Runs scheduled events on the Swing event thread one at a time, in the order they were scheduled.
 * scheduleEvent appends to a shared list and starts a dispatcher thread when none is running. The
 * dispatcher takes the head event, posts it with invokeLater, and waits on the list until that
 * event's state is TERMINATED before taking the next. notifyTaskFinished wakes it to recheck, so
 * it must be called once an event terminates, or dispatch stalls. The list's monitor guards the
 * list, the dispatcher reference and the running flag.
 */
package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

class SequencedEventProcessor
{
	
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			SequencedEventProcessor.class, "IVIEW");

	/**
	 * Created lazily by getInstance under the class lock, so one processor and one queue serve all
	 * callers.
	 */
	private static SequencedEventProcessor instance = null;

	private List<PagingTreeSequencedEvent> eventList = null;

	private PagingTreeEventDispatchThread dispatcherThread = null;

	/**
	 * Numbers dispatcher thread names; it is only incremented while holding the eventList lock.
	 */
	private static int dispatchThreadCounter = 0;
	
	private SequencedEventProcessor()
	{
		eventList  = new ArrayList<PagingTreeSequencedEvent>();
	}

	public static SequencedEventProcessor getInstance()
	{
		if ( null == instance )
		{
			synchronized ( SequencedEventProcessor.class )
			{
				if ( null == instance )
				{
					instance = new SequencedEventProcessor();
					LOGGER.trace("Instance creation successfull");
				}
			}
		}
		return instance;
	}

	public void scheduleEvent( PagingTreeSequencedEvent event )
	{
		synchronized ( eventList )
		{
			eventList.add( event );
			LOGGER.trace("Event scheduled id = " + event.getEventID());
			// A dispatcher clears running while holding this same lock, after finding the list
			// empty, so a new event is either taken by the old thread or starts a fresh one.
			if ( null == dispatcherThread || !dispatcherThread.isRunning() )
			{
				dispatcherThread = new PagingTreeEventDispatchThread( eventList );
				dispatcherThread.setName("PagingTreeEventDispatchThread-" + ++dispatchThreadCounter);
				CommonUtil.startThread( dispatcherThread );
				LOGGER.trace("PagingTreeEventDispatchThread is created = " + dispatcherThread);
			}
		}
	}

	private class PagingTreeEventDispatchThread extends Thread
	{
		private List<PagingTreeSequencedEvent> innerEventList = null;

		private boolean running = true;

		public PagingTreeEventDispatchThread( List<PagingTreeSequencedEvent> eventList )
		{
			this.innerEventList = eventList;
		}

		public boolean isRunning()
		{
			return running;
		}

		@Override
		public void run()
		{
			synchronized ( innerEventList )
			{
				PagingTreeSequencedEvent firstEvent = null;
				while ( innerEventList.size() > 0 )
				{
					firstEvent = innerEventList.remove( 0 );
					LOGGER.trace( "Disptching event id = " + firstEvent.getEventID() );
					SwingUtilities.invokeLater( firstEvent );
					// wait releases the list lock, letting scheduleEvent add events while the
					// current one runs; an interrupt is only logged and waiting resumes.
					while ( firstEvent.getState() != PagingTreeSequencedEvent.State.TERMINATED )
					{
						try
						{
							innerEventList.wait();
						}
						catch ( InterruptedException e )
						{
							LOGGER.trace( "Exception in posting event : " + e );
						}
					}
				}	
				running = false;
			}
		}

	}
	
	/**
	 * Wakes the dispatcher so it rechecks whether the posted event has reached TERMINATED.
	 */
	public void notifyTaskFinished()
	{
		synchronized( eventList )
		{
			eventList.notifyAll();
		}
	}
}
