package com.beldatra.iview.corbahelpers;

/**
 * Helper of the IDL interface RemoteReferenceStoreInterface: narrows object references and reads and writes them on CORBA
 * streams.
 */
public abstract class RemoteReferenceStoreInterfaceHelper
{
    private static final String ID = "IDL:corbahelpers/RemoteReferenceStoreInterface:1.0";

    private static org.omg.CORBA.TypeCode typeCode = null;

    /**
     * @return the repository id of RemoteReferenceStoreInterface
     */
    public static String id()
    {
        return ID;
    }

    /**
     * @return the type code of RemoteReferenceStoreInterface
     */
    public static synchronized org.omg.CORBA.TypeCode type()
    {
        // The type code is built lazily once; synchronized keeps concurrent first calls from
        // racing.
        if (typeCode == null)
        {
            typeCode = org.omg.CORBA.ORB.init().create_interface_tc(ID, "RemoteReferenceStoreInterface");
        }
        return typeCode;
    }

    /**
     * Puts a reference into an Any.
     *
     * @param any the any
     * @param that the reference
     */
    public static void insert(org.omg.CORBA.Any any, RemoteReferenceStoreInterface that)
    {
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        any.type(type());
        write(out, that);
        any.read_value(out.create_input_stream(), type());
    }

    /**
     * Takes a reference out of an Any.
     *
     * @param any the any
     * @return the reference
     */
    public static RemoteReferenceStoreInterface extract(org.omg.CORBA.Any any)
    {
        return read(any.create_input_stream());
    }

    /**
     * Reads a reference from a stream.
     *
     * @param istream the stream
     * @return the reference
     */
    public static RemoteReferenceStoreInterface read(org.omg.CORBA.portable.InputStream istream)
    {
        // With the stub class given, the ORB yields a _RemoteReferenceStoreInterfaceStub, which
        // narrow passes through unchanged.
        return narrow(istream.read_Object(_RemoteReferenceStoreInterfaceStub.class));
    }

    /**
     * Writes a reference to a stream.
     *
     * @param ostream the stream
     * @param value the reference
     */
    public static void write(org.omg.CORBA.portable.OutputStream ostream, RemoteReferenceStoreInterface value)
    {
        ostream.write_Object(value);
    }

    /**
     * Narrows an object reference to RemoteReferenceStoreInterface.
     *
     * @param obj the reference
     * @return the narrowed reference, or null for null
     */
    public static RemoteReferenceStoreInterface narrow(org.omg.CORBA.Object obj)
    {
        if (obj == null)
        {
            return null;
        }
        else if (obj instanceof RemoteReferenceStoreInterface)
        {
            return (RemoteReferenceStoreInterface) obj;
        }
        else if (!obj._is_a(id()))
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        // The reference has been confirmed to be of this type, so wrapping it is sound.
        return createStub(obj);
    }

    /**
     * Narrows an object reference to RemoteReferenceStoreInterface without asking the remote object its type.
     *
     * @param obj the reference
     * @return the narrowed reference, or null for null
     */
    public static RemoteReferenceStoreInterface unchecked_narrow(org.omg.CORBA.Object obj)
    {
        if (obj == null)
        {
            return null;
        }
        else if (obj instanceof RemoteReferenceStoreInterface)
        {
            return (RemoteReferenceStoreInterface) obj;
        }
        // The type is never checked, so a mismatched reference is only found when it is used.
        return createStub(obj);
    }

    private static RemoteReferenceStoreInterface createStub(org.omg.CORBA.Object obj)
    {
        // This requires an ObjectImpl. The stub takes over the same delegate and therefore reaches
        // the same remote object.
        org.omg.CORBA.portable.Delegate delegate =
            ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate();
        _RemoteReferenceStoreInterfaceStub stub = new _RemoteReferenceStoreInterfaceStub();
        stub._set_delegate(delegate);
        return stub;
    }
}
