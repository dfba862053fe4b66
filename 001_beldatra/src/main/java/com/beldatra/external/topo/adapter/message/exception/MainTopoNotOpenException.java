/*
 * Signals that the main topology is not open; as a subtype of EmfTopoException, it is also caught
 * by handlers for that type.
 */
package com.beldatra.external.topo.adapter.message.exception;

/**
 * 主拓扑不存在异常
 */
public class MainTopoNotOpenException extends EmfTopoException {
	private static final long serialVersionUID = 2492415805120274160L;

	public MainTopoNotOpenException() {
	}

	public MainTopoNotOpenException(String cause) {
		super(cause);
	}

	public MainTopoNotOpenException(Throwable throwable) {
		super(throwable);
		// The parent constructor has already copied the cause's stack trace, so this call sets the
		// same trace a second time.
		this.setStackTrace(throwable.getStackTrace());
	}

	public MainTopoNotOpenException(String cause, Throwable throwable) {
		super(cause, throwable);
		this.setStackTrace(throwable.getStackTrace());
	}
}
