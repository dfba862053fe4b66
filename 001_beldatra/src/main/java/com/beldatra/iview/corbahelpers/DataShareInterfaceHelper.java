package com.beldatra.iview.corbahelpers;

/**
 * Helper of the IDL interface DataShareInterface: narrows object references and reads and writes them on CORBA
 * streams.
 */
public abstract class DataShareInterfaceHelper
{
    /**
     * Repository id that narrow checks remote objects against with _is_a.
     */
    private static final String ID = "IDL:corbahelpers/DataShareInterface:1.0";

    private static org.omg.CORBA.TypeCode typeCode = null;

    /**
     * @return the repository id of DataShareInterface
     */
    public static String id()
    {
        return ID;
    }

    /**
     * @return the type code of DataShareInterface
     */
    public static synchronized org.omg.CORBA.TypeCode type()
    {
        // Created lazily once. The lock makes concurrent first calls build a single TypeCode.
        if (typeCode == null)
        {
            // The argument-less ORB.init() is the singleton ORB, used here only as a TypeCode
            // factory.
            typeCode = org.omg.CORBA.ORB.init().create_interface_tc(ID, "DataShareInterface");
        }
        return typeCode;
    }

    /**
     * Puts a reference into an Any.
     *
     * @param any the any
     * @param that the reference
     */
    public static void insert(org.omg.CORBA.Any any, DataShareInterface that)
    {
        // Marshalling then reading back leaves the Any holding the reference with its type code.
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
    public static DataShareInterface extract(org.omg.CORBA.Any any)
    {
        return read(any.create_input_stream());
    }

    /**
     * Reads a reference from a stream.
     *
     * @param istream the stream
     * @return the reference
     */
    public static DataShareInterface read(org.omg.CORBA.portable.InputStream istream)
    {
        // The stub class lets the ORB create a typed stub, which narrow returns unchanged.
        return narrow(istream.read_Object(_DataShareInterfaceStub.class));
    }

    /**
     * Writes a reference to a stream.
     *
     * @param ostream the stream
     * @param value the reference
     */
    public static void write(org.omg.CORBA.portable.OutputStream ostream, DataShareInterface value)
    {
        ostream.write_Object(value);
    }

    /**
     * Narrows an object reference to DataShareInterface.
     *
     * @param obj the reference
     * @return the narrowed reference, or null for null
     */
    public static DataShareInterface narrow(org.omg.CORBA.Object obj)
    {
        if (obj == null)
        {
            return null;
        }
        else if (obj instanceof DataShareInterface)
        {
            return (DataShareInterface) obj;
        }
        else if (!obj._is_a(id()))
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        return createStub(obj);
    }

    /**
     * Narrows an object reference to DataShareInterface without asking the remote object its type.
     *
     * @param obj the reference
     * @return the narrowed reference, or null for null
     */
    public static DataShareInterface unchecked_narrow(org.omg.CORBA.Object obj)
    {
        if (obj == null)
        {
            return null;
        }
        else if (obj instanceof DataShareInterface)
        {
            return (DataShareInterface) obj;
        }
        // No remote check is made, so a reference of the wrong type fails only on its first call.
        return createStub(obj);
    }

    private static DataShareInterface createStub(org.omg.CORBA.Object obj)
    {
        // The stub reuses the delegate of the given reference, so both address the same remote
        // object. A non-ObjectImpl reference fails the cast.
        org.omg.CORBA.portable.Delegate delegate =
            ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate();
        _DataShareInterfaceStub stub = new _DataShareInterfaceStub();
        stub._set_delegate(delegate);
        return stub;
    }
}
