package com.beldatra.iview.framework.applicationmanagement;

/**
 * 
 * Invalid application exception
 */
public class InvalidApplicationException extends Exception {
    /**
     * default id
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * 
     * @param appName
     */
    public InvalidApplicationException(String appName) {
        // The application name becomes the exception message.
        super(appName);
    }
}
