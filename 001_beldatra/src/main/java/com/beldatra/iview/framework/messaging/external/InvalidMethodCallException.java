/*
 * A checked exception that carries only a text message and is declared by the IMessageService
 * methods.
 */
package com.beldatra.iview.framework.messaging.external;

public class InvalidMethodCallException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidMethodCallException(String msg) {
        super(msg);
    }
}
