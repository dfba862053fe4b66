/*
 * Checked exception for invalid XML files; the Exception constructor keeps only the cause's
 * toString text, not the cause.
 */
package com.beldatra.iview.templates.devicepanel.model;

public class XMLFileNotValidException extends Exception {

	private static final long serialVersionUID = 1L;

	public XMLFileNotValidException(String message) {
		super(message);
	}

	public XMLFileNotValidException(Exception e) {
		super(e.toString());
	}

}
