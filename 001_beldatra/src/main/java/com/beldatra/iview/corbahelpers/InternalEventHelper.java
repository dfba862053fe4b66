package com.beldatra.iview.corbahelpers;

/**
 * Helper of the IDL struct InternalEvent: reads and writes it on CORBA streams.
 */
public abstract class InternalEventHelper
{
    private static final String ID = "IDL:corbahelpers/InternalEvent:1.0";

    private static org.omg.CORBA.TypeCode typeCode = null;

    /**
     * @return the repository id of InternalEvent
     */
    public static String id()
    {
        return ID;
    }

    /**
     * @return the type code of InternalEvent
     */
    public static synchronized org.omg.CORBA.TypeCode type()
    {
        // The type code is built once and cached; the method is synchronized so concurrent first
        // callers share one instance. The argument-less ORB.init() returns the singleton ORB,
        // which is used here only as a TypeCode factory.
        if (typeCode == null)
        {
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            // Members must stay in the same order as read and write use: eventId, senderModuleId,
            // payload.
            org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[3];
            members[0] = new org.omg.CORBA.StructMember("eventId",
                orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
            members[1] = new org.omg.CORBA.StructMember("senderModuleId",
                orb.create_string_tc(0), null);
            members[2] = new org.omg.CORBA.StructMember("payload", EventPayloadHelper.type(), null);
            typeCode = orb.create_struct_tc(ID, "InternalEvent", members);
        }
        return typeCode;
    }

    /**
     * Puts an event into an Any.
     *
     * @param any the any
     * @param that the event
     */
    public static void insert(org.omg.CORBA.Any any, InternalEvent that)
    {
        // The value is marshalled into a scratch stream and then loaded into the Any, so the Any
        // holds its own encoded copy.
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        any.type(type());
        write(out, that);
        any.read_value(out.create_input_stream(), type());
    }

    /**
     * Takes an event out of an Any.
     *
     * @param any the any
     * @return the event
     */
    public static InternalEvent extract(org.omg.CORBA.Any any)
    {
        return read(any.create_input_stream());
    }

    /**
     * Reads an event from a stream.
     *
     * @param istream the stream
     * @return the event
     */
    public static InternalEvent read(org.omg.CORBA.portable.InputStream istream)
    {
        InternalEvent value = new InternalEvent();
        // Fields are read in exactly the order write puts them; changing one side alone misreads
        // every later field.
        value.eventId = istream.read_long();
        value.senderModuleId = istream.read_string();
        value.payload = EventPayloadHelper.read(istream);
        return value;
    }

    /**
     * Writes an event to a stream (IDL strings and structs are never null: a null sender is
     * written as "" and a null payload as an empty one).
     *
     * @param ostream the stream
     * @param value the event
     */
    public static void write(org.omg.CORBA.portable.OutputStream ostream, InternalEvent value)
    {
        ostream.write_long(value.eventId);
        // CDR cannot encode a null string, so null is replaced here; the receiver then sees ""
        // rather than null.
        ostream.write_string(value.senderModuleId == null ? "" : value.senderModuleId);
        EventPayloadHelper.write(ostream, value.payload == null ? new EventPayload() : value.payload);
    }
}
