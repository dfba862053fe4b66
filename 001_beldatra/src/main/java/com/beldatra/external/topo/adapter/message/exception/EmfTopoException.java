/*
 * General exception of the topology display layer; the four exceptions that follow extend it, so
 * one handler for this type catches all of them.
 */
package com.beldatra.external.topo.adapter.message.exception;

import com.beldatra.iview.framework.exception.ImapClientException;

/**
 * Emf拓扑展现层通用异常
 */
public class EmfTopoException extends ImapClientException {
	private static final long serialVersionUID = 6877716907951068243L;

	public EmfTopoException() {
	}

	public EmfTopoException(String cause) {
		super(cause);
	}

	public EmfTopoException(Throwable throwable) {
		super(throwable);
		// Gives this exception the cause's stack trace, so traces show where the cause was thrown;
		// a null throwable throws NullPointerException on this line.
		this.setStackTrace(throwable.getStackTrace());
	}

	public EmfTopoException(String cause, Throwable throwable) {
		super(cause, throwable);
		this.setStackTrace(throwable.getStackTrace());
	}
}
