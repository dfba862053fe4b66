package com.beldatra.iview.communicate;

import com.beldatra.iview.util.CommonUtil;

import java.util.Properties;

/**
 * when connection was lost, this class will manage to reconnect
 * automatically if required
 * 
 */
public class Reconnector
{
	/**
	 * Upper bound on the wait between tries, and also the highest value accepted for the
	 * configured base interval.
	 */
	public static final int MAX_INTERVAL = 60; // seconds
	public static final int MAX_TIMES = 100000; // max reconnect times
	public static final int DEFAULT_INTERVAL = 1; // first sleep interval 1s
	public static final int DEFAULT_TIMES = 5; // reconnect times when
												// reconnect failed

	private static final String PARA_RECCONECT_PROPERTIES_INTERVAL = "interval";

	private static final String PARA_RECCONECT_PROPERTIES_MAXTIMES = "maxtimes";
	private static final int ONE_SECOND = 1000;
	// reconnection interval in seconds(grows linearly with every retry)
	protected int m_interval = DEFAULT_INTERVAL;
	// max number of reconnection attempts
	protected int m_maxtimes = DEFAULT_TIMES;

	public Reconnector(Properties props)
	{
		String property = props.getProperty(PARA_RECCONECT_PROPERTIES_INTERVAL);
		if (property != null)
		{
			try
			{
				m_interval = Integer.parseInt(property);
				// Out-of-range values (below 1 s or above 60 s) fall back to 1 s and are not
				// clamped.
				m_interval = m_interval > MAX_INTERVAL || m_interval < DEFAULT_INTERVAL ? DEFAULT_INTERVAL : m_interval;
			}
			catch (NumberFormatException e)
			{
				m_interval = DEFAULT_INTERVAL;
				CommHandle.logException(CommHandle.WARNING, e);
			}
		}
		String maxtimes = props.getProperty(PARA_RECCONECT_PROPERTIES_MAXTIMES);
		if (maxtimes != null)
		{
			try
			{
				m_maxtimes = Integer.parseInt(maxtimes);
				// The lower bound reuses DEFAULT_INTERVAL (1), so maxtimes has to be at least 1.
				m_maxtimes = m_maxtimes > MAX_TIMES || m_maxtimes < DEFAULT_INTERVAL ? DEFAULT_TIMES : m_maxtimes;
			}
			catch (NumberFormatException e)
			{
				m_maxtimes = DEFAULT_TIMES;
				CommHandle.logException(CommHandle.WARNING, e);
			}
		}
	}


	/**
	 * Reconnect if marked as Failed- wait for Interval seconds then retry
	 * 
	 * @return boolean true - if recconnected else false
	 */
	public boolean reconnect(CommHandle consumer)
	{
		int retry = 0;

		CommHandle.logTrace("Trying to Reconnect: Interval=" + m_interval + " MaxRetries=" + m_maxtimes);

		try
		{
			while (!consumer.isClosed())
			{
				consumer.stateChanged(CommStateEvent.RECONNECT_RUN);

				retry++;

				if (consumer.reconnect())
				{
					consumer.stateChanged(CommStateEvent.RECONNECT_SUCCESS);
					return true;
				}
				else
				{
					consumer.stateChanged(CommStateEvent.RECONNECT_FAILED);
				}

				// isContinue runs after a failed attempt, so maxtimes=5 gives exactly 5 attempts.
				if (!isContinue(retry))
				{
					consumer.stateChanged(CommStateEvent.RECONNECT_ABORT);
					return false;
				}

				// sleep thread for interval seconds
				int interval = retry * m_interval;

				if (interval > MAX_INTERVAL)
				{
					interval = MAX_INTERVAL;
				}

				consumer.stateChanged(CommStateEvent.RECONNECT_WAIT);

				CommonUtil.sleepThread(interval * ONE_SECOND);
			}
		}
		catch (InterruptedException e)
		{
			// An interrupt ends the retries and reports RECONNECT_EXIT, not RECONNECT_ABORT.
			CommHandle.logException(4, e);
		}

		consumer.stateChanged(CommStateEvent.RECONNECT_EXIT);

		CommHandle.logTrace("Unable to Reconnect");
		return false;
	}

	protected boolean isContinue(int retrys)
	{
		if (retrys < m_maxtimes)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

}
