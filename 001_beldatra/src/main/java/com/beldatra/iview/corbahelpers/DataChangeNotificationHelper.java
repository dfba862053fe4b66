package com.beldatra.iview.corbahelpers;

/**
 * Helper of the IDL struct DataChangeNotification and of its sequence: reads and writes them on
 * CORBA streams.
 */
public abstract class DataChangeNotificationHelper
{
    private static final String ID = "IDL:corbahelpers/DataChangeNotification:1.0";

    /**
     * @return the repository id of DataChangeNotification
     */
    public static String id()
    {
        return ID;
    }

    /**
     * Reads a notification from a stream.
     *
     * @param istream the stream
     * @return the notification
     */
    public static DataChangeNotification read(org.omg.CORBA.portable.InputStream istream)
    {
        // Nothing is read from the stream; each call yields a new empty notification.
        return new DataChangeNotification();
    }

    /**
     * Writes a notification to a stream (the struct has no fields).
     *
     * @param ostream the stream
     * @param value the notification
     */
    public static void write(org.omg.CORBA.portable.OutputStream ostream, DataChangeNotification value)
    {
    }

    /**
     * Reads a sequence of notifications from a stream.
     *
     * @param istream the stream
     * @return the notifications
     */
    public static DataChangeNotification[] readSeq(org.omg.CORBA.portable.InputStream istream)
    {
        // The length comes from the stream. A negative value makes the allocation throw
        // NegativeArraySizeException.
        DataChangeNotification[] value = new DataChangeNotification[istream.read_long()];
        for (int i = 0; i < value.length; i++)
        {
            value[i] = read(istream);
        }
        return value;
    }

    /**
     * Writes a sequence of notifications to a stream.
     *
     * @param ostream the stream
     * @param value the notifications
     */
    public static void writeSeq(org.omg.CORBA.portable.OutputStream ostream,
        DataChangeNotification[] value)
    {
        // A null array is written as length 0, so it reads back as an empty array, not null.
        int length = value == null ? 0 : value.length;
        ostream.write_long(length);
        for (int i = 0; i < length; i++)
        {
            // write marshals nothing, so null elements pass through and come back as new
            // notifications.
            write(ostream, value[i]);
        }
    }
}
