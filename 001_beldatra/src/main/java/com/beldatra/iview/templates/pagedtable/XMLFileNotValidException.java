package com.beldatra.iview.templates.pagedtable;

/**
 * XMLFileNotValidException.
 */
public class XMLFileNotValidException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
     * Constructor for XMLFileNotValidException.
     * @param message String
     */
    public XMLFileNotValidException(String message) {
        // Carries only a message. No cause is attached.
        super(message);
    }
}
