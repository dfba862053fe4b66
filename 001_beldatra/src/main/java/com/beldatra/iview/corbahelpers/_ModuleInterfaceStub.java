/*
 * Client side of a module running in another process: lifecycle calls, liveness, locking, the idle
 * timer, event delivery, reflective cross invocation and lookup of the module's data shares. Most
 * methods build a request, send it through the private call helper, read the result and release
 * the reply in finally. The call helper turns unexpected user exceptions into MARSHAL. Operations
 * with no arguments and no result go through callVoid. A RemarshalException makes the public
 * method call itself again with the same arguments. processCrossInvoke invokes directly because it
 * must decode its declared CrossInvokeException.
 */
package com.beldatra.iview.corbahelpers;

import com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeException;
import com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeExceptionHelper;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * Client stub of the IDL interface ModuleInterface: forwards each call to a module that runs in
 * another process.
 */
public class _ModuleInterfaceStub extends org.omg.CORBA.portable.ObjectImpl implements ModuleInterface
{
    private static final long serialVersionUID = 1L;

    private static final String[] IDS = {ModuleInterfaceHelper.id()};

    @Override
    public String[] _ids()
    {
        // A copy is returned so callers cannot change the shared id array.
        return IDS.clone();
    }

    /**
     * Sends a request and returns the reply stream; a user exception in the reply is rethrown
     * as MARSHAL (the operation declares none).
     */
    private InputStream call(OutputStream out) throws RemarshalException
    {
        // RemarshalException is not caught here, so it reaches the public method, which retries by
        // building the whole request again.
        try
        {
            return _invoke(out);
        }
        catch (ApplicationException ex)
        {
            // Reports the user exception's repository id in a MARSHAL system exception.
            throw new org.omg.CORBA.MARSHAL(ex.getId());
        }
    }

    @Override
    public String getModuleName()
    {
        InputStream in = null;
        try
        {
            in = call(_request("getModuleName", true));
            // The module name is read from the reply as a CORBA string.
            return in.read_string();
        }
        catch (RemarshalException rm)
        {
            // A remarshal request repeats the call from the start.
            return getModuleName();
        }
        finally
        {
            _releaseReply(in);
        }
    }

    /**
     * Shared body of the operations with no arguments and no result. The reply is released without
     * being read, but the request still waits for the remote side to answer.
     */
    private void callVoid(String operation) throws RemarshalException
    {
        InputStream in = null;
        try
        {
            in = call(_request(operation, true));
        }
        finally
        {
            _releaseReply(in);
        }
    }

    @Override
    public void initialize()
    {
        try
        {
            callVoid("initialize");
        }
        catch (RemarshalException rm)
        {
            // Each void method without arguments retries the same way: it calls itself, which
            // sends a new request through callVoid.
            initialize();
        }
    }

    @Override
    public void reinitialize()
    {
        try
        {
            callVoid("reinitialize");
        }
        catch (RemarshalException rm)
        {
            reinitialize();
        }
    }

    @Override
    public void stop()
    {
        try
        {
            callVoid("stop");
        }
        catch (RemarshalException rm)
        {
            stop();
        }
    }

    @Override
    public boolean isAlive()
    {
        InputStream in = null;
        try
        {
            in = call(_request("isAlive", true));
            // The liveness flag is taken from the reply as the module sent it.
            return in.read_boolean();
        }
        catch (RemarshalException rm)
        {
            return isAlive();
        }
        finally
        {
            _releaseReply(in);
        }
    }

    @Override
    public void lock()
    {
        try
        {
            callVoid("lock");
        }
        catch (RemarshalException rm)
        {
            lock();
        }
    }

    @Override
    public void unlock()
    {
        try
        {
            callVoid("unlock");
        }
        catch (RemarshalException rm)
        {
            unlock();
        }
    }

    @Override
    public void restartIdleTimer()
    {
        try
        {
            callVoid("restartIdleTimer");
        }
        catch (RemarshalException rm)
        {
            restartIdleTimer();
        }
    }

    @Override
    public int getIdleTimeLeft()
    {
        InputStream in = null;
        try
        {
            in = call(_request("getIdleTimeLeft", true));
            // read_long reads a 32-bit value, matching the int result.
            return in.read_long();
        }
        catch (RemarshalException rm)
        {
            return getIdleTimeLeft();
        }
        finally
        {
            _releaseReply(in);
        }
    }

    @Override
    public void processEvent(InternalEvent event)
    {
        InputStream in = null;
        try
        {
            OutputStream out = _request("processEvent", true);
            // The event is written with its helper after the request header, so it is the only
            // argument the remote side reads.
            InternalEventHelper.write(out, event);
            in = call(out);
        }
        catch (RemarshalException rm)
        {
            processEvent(event);
        }
        finally
        {
            _releaseReply(in);
        }
    }

    @Override
    public org.omg.CORBA.Any processCrossInvoke(String methodName, String returnType,
        org.omg.CORBA.Any[] parameters) throws CrossInvokeException
    {
        InputStream in = null;
        try
        {
            // Arguments go in a fixed order: method name, return type name, then the parameters as
            // a sequence of Any. The reply is one Any holding the result.
            OutputStream out = _request("processCrossInvoke", true);
            out.write_string(methodName);
            out.write_string(returnType);
            org.omg.CORBA.AnySeqHelper.write(out, parameters);
            in = _invoke(out);
            return in.read_any();
        }
        catch (ApplicationException ex)
        {
            in = ex.getInputStream();
            // The reply stream is kept in in, so finally releases it. The repository id selects
            // the one declared user exception, which is decoded from that stream and thrown to the
            // caller.
            if (CrossInvokeExceptionHelper.id().equals(ex.getId()))
            {
                throw CrossInvokeExceptionHelper.read(in);
            }
            // Any other user exception id is not declared by this operation and becomes MARSHAL.
            throw new org.omg.CORBA.MARSHAL(ex.getId());
        }
        catch (RemarshalException rm)
        {
            // Resends with the same method name, return type and parameters.
            return processCrossInvoke(methodName, returnType, parameters);
        }
        finally
        {
            _releaseReply(in);
        }
    }

    @Override
    public DataShareInterface getRemoteDataShare(String interfaceId)
    {
        InputStream in = null;
        try
        {
            OutputStream out = _request("getRemoteDataShare", true);
            // The interface id names which of the module's data shares is wanted.
            out.write_string(interfaceId);
            in = call(out);
            // The reply holds an object reference, which the helper turns into a
            // DataShareInterface proxy.
            return DataShareInterfaceHelper.read(in);
        }
        catch (RemarshalException rm)
        {
            return getRemoteDataShare(interfaceId);
        }
        finally
        {
            _releaseReply(in);
        }
    }
}
