/*
 * Checked exception that holds only the message given at construction.
 */
package com.beldatra.iview.commstyle.commini;

/**
 * @desc: com exception
 */
public class CommException extends Exception {

	private static final long serialVersionUID = 1L;

	public CommException(String s) {
		super(s);
	}
}
