package com.beldatra.iview.corbahelpers;

/**
 * IDL struct InternalEvent: an event sent from one module to another.
 */
public final class InternalEvent implements org.omg.CORBA.portable.IDLEntity
{
    private static final long serialVersionUID = 1L;

    /** The event id. */
    public int eventId = 0;

    /** The id of the sending module. */
    public String senderModuleId = null;

    /** The event data. */
    public EventPayload payload = null;

    /**
     * Creates an empty event.
     */
    public InternalEvent()
    {
    }

    /**
     * Creates an event.
     *
     * @param eventId the event id
     * @param senderModuleId the id of the sending module
     * @param payload the event data
     */
    public InternalEvent(int eventId, String senderModuleId, EventPayload payload)
    {
        // Fields are public and stored as given, with no null checks. The empty constructor leaves
        // eventId at 0 and both references null.
        this.eventId = eventId;
        this.senderModuleId = senderModuleId;
        this.payload = payload;
    }
}
