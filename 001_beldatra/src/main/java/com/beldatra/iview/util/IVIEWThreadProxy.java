package com.beldatra.iview.util;

/**
 * This class is the Thread proxy class. It starts, interrupts and joins the
 * wrapped thread through CommonUtil.
 * 
 */
public final class IVIEWThreadProxy {
	
	private Thread thread = null;
	
	/**
	 * Static factory  
	 * 
	 * @param runnable {@link java.lang.Runnable}
	 * @return a proxy wrapping a new thread for the runnable.
	 */
	public static IVIEWThreadProxy createThread(Runnable runnable) {
		// The new thread is not started here; call start on the proxy. Each proxy wraps exactly
		// one thread, which is fixed at creation.
		return new IVIEWThreadProxy(new Thread(runnable));
	}
	
	/**
	 * Creates a new Thread proxy object.
	 * 
	 * @param thread
	 *            The specified Thread.
	 */
	private IVIEWThreadProxy(Thread thread) {
		this.thread = thread;
	}
	
	/**
	 * Starts the thread.
	 */
	public void start() {
		// All thread operations go through CommonUtil with the wrapped thread.
		CommonUtil.startThread(thread);
	}
	
	/**
	 * Interrupts the thread.
	 */
	public void interrupt() {
		CommonUtil.interruptThread(thread);
	}
	
	/**
	 * The current thread invokes this method on a thread, causing the current
	 * thread to wait until the thread (whose join method is called) dies.
	 * 
	 * @throws InterruptedException InterruptedException
	 */
	public void join() throws InterruptedException {
		CommonUtil.joinThread(thread);
	}
	
}
