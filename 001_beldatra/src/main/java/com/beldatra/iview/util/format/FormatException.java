/*
 * Checked exception whose only constructor takes just a message string.
 */
package com.beldatra.iview.util.format;

public class FormatException extends java.lang.Exception
{
    private static final long serialVersionUID = 1L;
    
    public FormatException(String _message)
    {
        super(_message);
    }
}
