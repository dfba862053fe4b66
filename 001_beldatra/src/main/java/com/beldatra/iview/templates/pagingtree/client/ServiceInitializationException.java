/*
 * Unchecked exception carrying only a message, so callers need not declare or catch it.
 */
package com.beldatra.iview.templates.pagingtree.client;

public class ServiceInitializationException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public ServiceInitializationException(String msgString)
    {
        super(msgString);
    }
}
