/*
 * Signals that a topology view has reached its limit on the number of resources; it extends
 * EmfTopoException and has the same four constructors as its siblings.
 */
package com.beldatra.external.topo.adapter.message.exception;

/**
 * 拓扑资源数量达到上限异常
 */
public class ViewNodeNumReachLimitException extends EmfTopoException {
	private static final long serialVersionUID = -40221247021595632L;

	public ViewNodeNumReachLimitException() {
	}

	public ViewNodeNumReachLimitException(String cause) {
		super(cause);
	}

	public ViewNodeNumReachLimitException(Throwable throwable) {
		super(throwable);
		// The trace copied from the cause is set once more, after the parent constructor's copy; a
		// null cause throws NullPointerException.
		this.setStackTrace(throwable.getStackTrace());
	}

	public ViewNodeNumReachLimitException(String cause, Throwable throwable) {
		super(cause, throwable);
		this.setStackTrace(throwable.getStackTrace());
	}
}
