/*
 * Registers and removes data-change listeners on a data share in another process through the CORBA
 * portable stub API. Adding a listener returns an int key, and removal takes that key, so callers
 * must keep it. Each call sends one request, waits for the reply, reads a single result from it
 * and hands the reply back to the ORB in finally.
 */
package com.beldatra.iview.corbahelpers;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * Client stub of the IDL interface DataShareInterface: forwards each call to a data share in
 * another process.
 */
public class _DataShareInterfaceStub extends org.omg.CORBA.portable.ObjectImpl
    implements DataShareInterface
{
    private static final long serialVersionUID = 1L;

    private static final String[] IDS = {DataShareInterfaceHelper.id()};

    @Override
    public String[] _ids()
    {
        return IDS.clone();
    }

    @Override
    public int addDataChangeListener(DataChangeListenerInterface dataChangeListener)
    {
        InputStream in = null;
        try
        {
            OutputStream out = _request("addDataChangeListener", true);
            // The listener is written as an object reference, so the remote share can call back
            // into this process through it.
            DataChangeListenerInterfaceHelper.write(out, dataChangeListener);
            in = _invoke(out);
            // This is the key the remote share assigned; pass it to removeDataChangeListener
            // later.
            return in.read_long();
        }
        catch (ApplicationException ex)
        {
            // No user exception is declared, so any application exception is reported as MARSHAL
            // with its repository id.
            throw new org.omg.CORBA.MARSHAL(ex.getId());
        }
        catch (RemarshalException rm)
        {
            // On a remarshal request the whole call is repeated, which builds a fresh request with
            // the same listener.
            return addDataChangeListener(dataChangeListener);
        }
        finally
        {
            _releaseReply(in);
        }
    }

    @Override
    public boolean removeDataChangeListener(int key)
    {
        InputStream in = null;
        try
        {
            OutputStream out = _request("removeDataChangeListener", true);
            // The key is written as a 32-bit CORBA long, matching the int that
            // addDataChangeListener returned.
            out.write_long(key);
            in = _invoke(out);
            return in.read_boolean();
        }
        catch (ApplicationException ex)
        {
            throw new org.omg.CORBA.MARSHAL(ex.getId());
        }
        catch (RemarshalException rm)
        {
            // Repeats the call with the same key when the ORB asks for the request to be sent
            // again.
            return removeDataChangeListener(key);
        }
        finally
        {
            _releaseReply(in);
        }
    }
}
