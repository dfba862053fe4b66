package com.beldatra.iview.corbahelpers.ModuleInterfacePackage;

/**
 * Helper of the IDL exception ModuleInterface::CrossInvokeException: reads and writes it on
 * CORBA streams.
 */
public abstract class CrossInvokeExceptionHelper
{
    private static final String ID = "IDL:corbahelpers/ModuleInterface/CrossInvokeException:1.0";

    /**
     * @return the repository id of CrossInvokeException
     */
    public static String id()
    {
        return ID;
    }

    /**
     * Reads the exception from a reply stream.
     *
     * @param istream the stream
     * @return the exception
     */
    public static CrossInvokeException read(org.omg.CORBA.portable.InputStream istream)
    {
        // the repository id comes first, the exception has no members
        istream.read_string();
        // The exception is rebuilt without a reason because none travels in the reply.
        return new CrossInvokeException();
    }

    /**
     * Writes the exception to a reply stream.
     *
     * @param ostream the stream
     * @param value the exception
     */
    public static void write(org.omg.CORBA.portable.OutputStream ostream, CrossInvokeException value)
    {
        // Only the repository id is written, which matches read consuming exactly one string.
        ostream.write_string(id());
    }
}
