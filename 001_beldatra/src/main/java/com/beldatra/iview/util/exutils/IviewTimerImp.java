/*
 * Writes timing lines to a PrintWriter and flushes after each one, in the form "[thread]MM-dd-yyyy
 * HH:mm:ss.SSS | name". endTime adds the milliseconds elapsed since construction or since the last
 * resetTime. With a null writer, every call does nothing.
 */
package com.beldatra.iview.util.exutils;

import com.beldatra.iview.util.IviewTimer;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * <p>Title: IviewTimerImp</p>
 */
public class IviewTimerImp implements IviewTimer
{

	/**
	 * PrintWriter instance.
	 */
	private PrintWriter printWriter = null;
	
	/**
	 * start time.
	 */
	private long start = 0;
	
	/**
	 * IviewTimerImp Constructor.
	 * 
	 * @param writer PrintWriter.
	 */
	public IviewTimerImp(PrintWriter writer){
		printWriter = writer;
		// This marks the start of the measured interval until resetTime moves it.
		start = System.currentTimeMillis();
	}

	/**
	 * @inheritDoc
	 */
	
	public synchronized void logTime(String operateName) {
		if(printWriter == null)
			return;
		
		StringBuffer strBuffer = getTimeString();
		strBuffer.append(" | ");
		strBuffer.append(operateName);

		printWriter.println(strBuffer.toString());
		printWriter.flush();
	}

	/**
	 * @inheritDoc
	 */
	public synchronized void resetTime(String operateName) {
		if(printWriter == null)
			return;
		
		start = System.currentTimeMillis();
		
		StringBuffer strBuffer = getTimeString();
		strBuffer.append(" | ");
		strBuffer.append(operateName);
		strBuffer.append(" reset time.");
		
		printWriter.println(strBuffer.toString());
		printWriter.flush();
	}

	/**
	 * @inheritDoc
	 */
	public synchronized void endTime(String operateName) {
		if(printWriter == null)
			return;
		long end = System.currentTimeMillis();
		// For example, a start at 1000 ms and a current time of 1250 ms write "| name | 250 ms.".
		long useTime = end - start;
		
		StringBuffer strBuffer = getTimeString();
		strBuffer.append(" | ");
		strBuffer.append(operateName);
		strBuffer.append(" | ");
		strBuffer.append(useTime);
		strBuffer.append(" ms.");
		
		printWriter.println(strBuffer.toString());
		printWriter.flush();	
	}
    
	/**
	 * Get time format string.
	 * 
	 * @return StringBuffer
	 */
	private synchronized StringBuffer getTimeString(){
		StringBuffer buffer = new StringBuffer(16);
		buffer.append('[');
		buffer.append(Thread.currentThread().getName());
		buffer.append(']');
		
		// A fresh SimpleDateFormat is built on each call, so no formatter state is kept between
		// calls. The timestamp follows the closing bracket of the thread name with no separator.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS");
		GregorianCalendar gregorianCalendar = new GregorianCalendar();
		String result = format.format(gregorianCalendar.getTime());
		buffer.append(result);
		return buffer;
		
	}
}
