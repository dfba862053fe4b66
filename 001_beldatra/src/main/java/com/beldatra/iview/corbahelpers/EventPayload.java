package com.beldatra.iview.corbahelpers;

/**
 * IDL struct EventPayload: the property names and values carried by an InternalEvent
 * (values[i] belongs to properties[i]).
 */
public final class EventPayload implements org.omg.CORBA.portable.IDLEntity
{
    private static final long serialVersionUID = 1L;

    /** The property names. */
    public String[] properties = null;

    /** The property values. */
    public String[] values = null;

    /**
     * Creates an empty payload.
     */
    public EventPayload()
    {
    }

    /**
     * Creates a payload.
     *
     * @param properties the property names
     * @param values the property values
     */
    public EventPayload(String[] properties, String[] values)
    {
        // Arrays are stored as given, not copied. values[i] pairs with properties[i], but nothing
        // here checks that the lengths match.
        this.properties = properties;
        this.values = values;
    }
}
