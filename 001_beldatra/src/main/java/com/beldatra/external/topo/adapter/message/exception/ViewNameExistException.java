/*
 * Signals that a topology view name already exists; it extends EmfTopoException, so generic
 * topology handlers catch it too.
 */
package com.beldatra.external.topo.adapter.message.exception;

/**
 * 拓扑名称存在异常
 */
public class ViewNameExistException extends EmfTopoException {
	private static final long serialVersionUID = -402212470215956335L;

	public ViewNameExistException() {
	}

	public ViewNameExistException(String cause) {
		super(cause);
	}

	public ViewNameExistException(Throwable throwable) {
		super(throwable);
		// Sets the trace copied from the cause again, after the parent constructor has already
		// copied it.
		this.setStackTrace(throwable.getStackTrace());
	}

	public ViewNameExistException(String cause, Throwable throwable) {
		super(cause, throwable);
		this.setStackTrace(throwable.getStackTrace());
	}
}
