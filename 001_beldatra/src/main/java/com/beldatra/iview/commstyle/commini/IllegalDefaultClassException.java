package com.beldatra.iview.commstyle.commini;

/**
 * The exception thrown for an illegal default class.
 *
 */
public class IllegalDefaultClassException extends Exception {
    /** long serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * The constructor of the class.
     *
     * @param text details of the exception
     */
    public IllegalDefaultClassException(String text) {
        // The text is passed on unchanged as the exception message.
        super(text);
    }
}
