package com.beldatra.iview.framework.applicationmanagement;

/**
 * 
 * Invalid desc exception
 *
 */
public class InvalidDescException extends Exception {
    /**
     * default id
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * 
     * @param msg
     */
    public InvalidDescException(String msg) {
        // The message is passed unchanged to Exception.
        super(msg);
    }
}
