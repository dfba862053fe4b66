/*
 * Signals that a topology view is not a temporary view; it extends EmfTopoException and keeps the
 * same four constructor forms.
 */
package com.beldatra.external.topo.adapter.message.exception;

/**
 * 拓扑不是临时试图异常
 */
public class NotTempViewException extends EmfTopoException {
	private static final long serialVersionUID = -5253532606378368159L;

	public NotTempViewException() {
	}

	public NotTempViewException(String cause) {
		super(cause);
	}

	public NotTempViewException(Throwable throwable) {
		super(throwable);
		// Repeats the trace copy that the parent constructor already made; a null throwable fails
		// with NullPointerException.
		this.setStackTrace(throwable.getStackTrace());
	}

	public NotTempViewException(String cause, Throwable throwable) {
		super(cause, throwable);
		this.setStackTrace(throwable.getStackTrace());
	}
}
