package com.beldatra.iview.framework.modulemanagement;

/**
 * Runtime exception whose toString returns only the given message; getMessage stays null because
 * no message is passed to the superclass.
 */
public class PreemtedException extends RuntimeException {
    /**
     * serial version ID.
     */
    private static final long serialVersionUID = 1L;    
    /**
     * Exception information.
     */
    private String info = "";
    /**
     * Construct a PreemptedException exception
     *
     * @param message the information.
     */
    public PreemtedException(String message) {
        info = message;
    }
    /**
     * Return the information of the exception.
     */
    @Override
    public String toString() {
        return info;
    }
}
