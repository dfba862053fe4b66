package com.beldatra.iview.corbahelpers;

/**
 * IDL struct DataChangeNotification: one change of shared data, passed to the
 * DataChangeListenerInterface listeners of a data share. It carries no fields: callers pass
 * the notifications through as they are.
 */
public final class DataChangeNotification implements org.omg.CORBA.portable.IDLEntity
{
    /**
     * The struct has no members, so nothing about a single notification is marshalled.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates a notification.
     */
    public DataChangeNotification()
    {
    }
}
