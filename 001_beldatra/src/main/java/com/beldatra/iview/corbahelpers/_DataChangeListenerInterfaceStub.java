/*
 * Sends data-change notifications to a listener object in another process through the CORBA
 * portable stub API. Each call writes the whole notification array as one request and waits for
 * the reply, which carries no result.
 */
package com.beldatra.iview.corbahelpers;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * Client stub of the IDL interface DataChangeListenerInterface: forwards notifications to a
 * listener in another process.
 */
public class _DataChangeListenerInterfaceStub extends org.omg.CORBA.portable.ObjectImpl
    implements DataChangeListenerInterface
{
    private static final long serialVersionUID = 1L;

    private static final String[] IDS = {DataChangeListenerInterfaceHelper.id()};

    @Override
    public String[] _ids()
    {
        // A copy is returned so that callers cannot alter the shared repository id array.
        return IDS.clone();
    }

    @Override
    public void dataChanged(DataChangeNotification[] notification)
    {
        InputStream in = null;
        try
        {
            OutputStream out = _request("dataChanged", true);
            // The helper writes the array as one sequence, so all notifications reach the listener
            // in a single request.
            DataChangeNotificationHelper.writeSeq(out, notification);
            in = _invoke(out);
        }
        catch (ApplicationException ex)
        {
            // The operation declares no user exception, so any application exception in the reply
            // is reported as a MARSHAL system exception carrying its repository id.
            throw new org.omg.CORBA.MARSHAL(ex.getId());
        }
        catch (RemarshalException rm)
        {
            // The ORB asked for the request to be sent again, so the call repeats itself with the
            // same array.
            dataChanged(notification);
        }
        finally
        {
            // Runs in finally so the reply stream goes back to the ORB whether the call returned
            // or threw.
            _releaseReply(in);
        }
    }
}
