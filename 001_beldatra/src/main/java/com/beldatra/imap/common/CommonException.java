package com.beldatra.imap.common;

/**
 * Checked exception of the common adapter utilities; it wraps the exception that caused the
 * failure.
 */
public class CommonException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param cause the exception being wrapped
     */
    public CommonException(Throwable cause)
    {
        // The message is taken from the cause's toString, or is null when the cause is null.
        super(cause);
    }
}
