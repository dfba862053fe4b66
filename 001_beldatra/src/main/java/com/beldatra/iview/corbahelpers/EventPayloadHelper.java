package com.beldatra.iview.corbahelpers;

/**
 * Helper of the IDL struct EventPayload: reads and writes it on CORBA streams.
 */
public abstract class EventPayloadHelper
{
    private static final String ID = "IDL:corbahelpers/EventPayload:1.0";

    private static org.omg.CORBA.TypeCode typeCode = null;

    /**
     * @return the repository id of EventPayload
     */
    public static String id()
    {
        return ID;
    }

    /**
     * @return the type code of EventPayload
     */
    public static synchronized org.omg.CORBA.TypeCode type()
    {
        if (typeCode == null)
        {
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            // The member order must match the order in which read and write handle the fields.
            org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
            members[0] = new org.omg.CORBA.StructMember("properties",
                org.omg.CORBA.StringSeqHelper.type(), null);
            members[1] = new org.omg.CORBA.StructMember("values",
                org.omg.CORBA.StringSeqHelper.type(), null);
            // Created on the first call only; the method lock keeps it to a single instance.
            typeCode = orb.create_struct_tc(ID, "EventPayload", members);
        }
        return typeCode;
    }

    /**
     * Puts a payload into an Any.
     *
     * @param any the any
     * @param that the payload
     */
    public static void insert(org.omg.CORBA.Any any, EventPayload that)
    {
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        any.type(type());
        write(out, that);
        // Marshalled and read back so the Any holds the payload under this type code.
        any.read_value(out.create_input_stream(), type());
    }

    /**
     * Takes a payload out of an Any.
     *
     * @param any the any
     * @return the payload
     */
    public static EventPayload extract(org.omg.CORBA.Any any)
    {
        return read(any.create_input_stream());
    }

    /**
     * Reads a payload from a stream.
     *
     * @param istream the stream
     * @return the payload
     */
    public static EventPayload read(org.omg.CORBA.portable.InputStream istream)
    {
        EventPayload value = new EventPayload();
        // Read in the same order as write: properties first, then values.
        value.properties = org.omg.CORBA.StringSeqHelper.read(istream);
        value.values = org.omg.CORBA.StringSeqHelper.read(istream);
        return value;
    }

    /**
     * Writes a payload to a stream (IDL sequences are never null: null is written as empty).
     *
     * @param ostream the stream
     * @param value the payload
     */
    public static void write(org.omg.CORBA.portable.OutputStream ostream, EventPayload value)
    {
        // value itself must not be null. Null arrays become empty, so after a round trip they come
        // back as empty arrays.
        org.omg.CORBA.StringSeqHelper.write(ostream,
            value.properties == null ? new String[0] : value.properties);
        org.omg.CORBA.StringSeqHelper.write(ostream,
            value.values == null ? new String[0] : value.values);
    }
}
