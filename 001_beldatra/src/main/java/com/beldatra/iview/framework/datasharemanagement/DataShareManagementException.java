/*
 * Checked exception with only a message, which the data share store throws for a duplicate,
 * unknown or local-only interface Id.
 */
package com.beldatra.iview.framework.datasharemanagement;

public class DataShareManagementException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public DataShareManagementException(String msg)
    {
        super(msg);
    }   
}
