/*
 * Talks to a remote store that maps module ids to module object references. It can register or
 * unregister a module, fetch one reference by id, or fetch every reference. Each method writes its
 * arguments, sends one request that waits for a reply, reads the result and releases the reply in
 * finally. Unexpected user exceptions become MARSHAL, and a remarshal request repeats the same
 * call.
 */
package com.beldatra.iview.corbahelpers;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * Client stub of the IDL interface RemoteReferenceStoreInterface: forwards each call to the
 * remote reference store of the parent client.
 */
public class _RemoteReferenceStoreInterfaceStub extends org.omg.CORBA.portable.ObjectImpl
    implements RemoteReferenceStoreInterface
{
    private static final long serialVersionUID = 1L;

    private static final String[] IDS = {RemoteReferenceStoreInterfaceHelper.id()};

    @Override
    public String[] _ids()
    {
        // Returns a copy, so the shared id array cannot be changed through it.
        return IDS.clone();
    }

    @Override
    public boolean register(String moduleId, ModuleInterface moduleInterface)
    {
        InputStream in = null;
        try
        {
            OutputStream out = _request("register", true);
            out.write_string(moduleId);
            // The reference is written after the id; the store reads the arguments in this same
            // order.
            ModuleInterfaceHelper.write(out, moduleInterface);
            in = _invoke(out);
            // The boolean result is whatever the store reports for the registration.
            return in.read_boolean();
        }
        catch (ApplicationException ex)
        {
            // This operation declares no user exception, so any application exception is reported
            // as MARSHAL with its id.
            throw new org.omg.CORBA.MARSHAL(ex.getId());
        }
        catch (RemarshalException rm)
        {
            return register(moduleId, moduleInterface);
        }
        finally
        {
            _releaseReply(in);
        }
    }

    @Override
    public boolean unregister(String moduleId)
    {
        InputStream in = null;
        try
        {
            OutputStream out = _request("unregister", true);
            // Only the module id is sent; the store finds the reference from it.
            out.write_string(moduleId);
            in = _invoke(out);
            return in.read_boolean();
        }
        catch (ApplicationException ex)
        {
            throw new org.omg.CORBA.MARSHAL(ex.getId());
        }
        catch (RemarshalException rm)
        {
            return unregister(moduleId);
        }
        finally
        {
            _releaseReply(in);
        }
    }

    @Override
    public ModuleInterface getRemoteReference(String moduleId)
    {
        InputStream in = null;
        try
        {
            OutputStream out = _request("getRemoteReference", true);
            out.write_string(moduleId);
            in = _invoke(out);
            // The reply's object reference is narrowed to a ModuleInterface proxy by the helper.
            return ModuleInterfaceHelper.read(in);
        }
        catch (ApplicationException ex)
        {
            throw new org.omg.CORBA.MARSHAL(ex.getId());
        }
        catch (RemarshalException rm)
        {
            return getRemoteReference(moduleId);
        }
        finally
        {
            _releaseReply(in);
        }
    }

    @Override
    public ModuleInterface[] getAllRemoteModules()
    {
        InputStream in = null;
        try
        {
            in = _invoke(_request("getAllRemoteModules", true));
            // The reply holds a sequence: a count followed by that many references. A count of 0
            // gives an empty array, and a count of 3 gives three reads.
            ModuleInterface[] modules = new ModuleInterface[in.read_long()];
            for (int i = 0; i < modules.length; i++)
            {
                // The elements are read in order from the same stream, so their order matches the
                // order the store sent.
                modules[i] = ModuleInterfaceHelper.read(in);
            }
            return modules;
        }
        catch (ApplicationException ex)
        {
            throw new org.omg.CORBA.MARSHAL(ex.getId());
        }
        catch (RemarshalException rm)
        {
            // Repeats the whole request, including the read of the sequence, when the ORB asks for
            // a resend.
            return getAllRemoteModules();
        }
        finally
        {
            _releaseReply(in);
        }
    }
}
