/*
 * Serves a module to callers in other processes: the ORB passes each request to _invoke, which
 * picks the operation by name, reads its arguments from the request stream in IDL order, calls the
 * matching method and writes any result into a reply taken from the handler. Each operation method
 * only forwards to the delegate stored by the constructor, so the tie keeps no state besides that
 * delegate. Operations with no arguments and no result go through invokeVoid, where an unknown
 * name ends in BAD_OPERATION.
 */
package com.beldatra.iview.corbahelpers;

import com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeException;
import com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeExceptionHelper;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

/**
 * POA tie of the IDL interface ModuleInterface: the servant that serves a module to the module
 * managers of other processes by delegating to a local ModuleInterfaceOperations.
 */
public class ModuleInterfacePOATie extends org.omg.PortableServer.Servant
    implements ModuleInterfaceOperations, org.omg.CORBA.portable.InvokeHandler
{
    /**
     * The single repository id this servant reports; _all_interfaces hands it to the POA.
     */
    private static final String[] IDS = {ModuleInterfaceHelper.id()};

    private ModuleInterfaceOperations impl;

    /**
     * Creates the tie.
     *
     * @param delegate the module that does the work
     */
    public ModuleInterfacePOATie(ModuleInterfaceOperations delegate)
    {
        this.impl = delegate;
    }

    @Override
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
    {
        // Returns a copy, so a caller that changes the array cannot alter the shared static list.
        return IDS.clone();
    }

    @Override
    public String getModuleName()
    {
        return impl.getModuleName();
    }

    @Override
    public void initialize()
    {
        impl.initialize();
    }

    @Override
    public void reinitialize()
    {
        impl.reinitialize();
    }

    @Override
    public void stop()
    {
        impl.stop();
    }

    @Override
    public boolean isAlive()
    {
        return impl.isAlive();
    }

    @Override
    public void lock()
    {
        impl.lock();
    }

    @Override
    public void unlock()
    {
        impl.unlock();
    }

    @Override
    public void restartIdleTimer()
    {
        impl.restartIdleTimer();
    }

    @Override
    public int getIdleTimeLeft()
    {
        return impl.getIdleTimeLeft();
    }

    @Override
    public void processEvent(InternalEvent event)
    {
        impl.processEvent(event);
    }

    @Override
    public org.omg.CORBA.Any processCrossInvoke(String methodName, String returnType,
        org.omg.CORBA.Any[] parameters) throws CrossInvokeException
    {
        return impl.processCrossInvoke(methodName, returnType, parameters);
    }

    @Override
    public DataShareInterface getRemoteDataShare(String interfaceId)
    {
        return impl.getRemoteDataShare(interfaceId);
    }

    @Override
    public OutputStream _invoke(String method, InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        // Each branch creates the reply only after the call returns, so an exception thrown by the
        // delegate reaches the ORB before any reply exists.
        if ("getModuleName".equals(method))
        {
            String result = getModuleName();
            out = handler.createReply();
            out.write_string(result);
        }
        else if ("isAlive".equals(method))
        {
            boolean result = isAlive();
            out = handler.createReply();
            out.write_boolean(result);
        }
        else if ("getIdleTimeLeft".equals(method))
        {
            int result = getIdleTimeLeft();
            out = handler.createReply();
            // IDL long is 32 bits, the same size as a Java int, so the value is sent unchanged.
            out.write_long(result);
        }
        else if ("processEvent".equals(method))
        {
            // InternalEventHelper reads eventId, then the sender, then the payload, which is the
            // same order its write method uses.
            processEvent(InternalEventHelper.read(in));
            out = handler.createReply();
        }
        else if ("processCrossInvoke".equals(method))
        {
            // Arguments are read in declared order: method name, return type, then the Any
            // sequence; any other order would misread the stream.
            String methodName = in.read_string();
            String returnType = in.read_string();
            org.omg.CORBA.Any[] parameters = org.omg.CORBA.AnySeqHelper.read(in);
            try
            {
                org.omg.CORBA.Any result = processCrossInvoke(methodName, returnType, parameters);
                out = handler.createReply();
                out.write_any(result);
            }
            catch (CrossInvokeException ex)
            {
                // The exception reply carries only the repository id, because
                // CrossInvokeExceptionHelper writes nothing else, so a reason given to the
                // exception does not reach the caller.
                out = handler.createExceptionReply();
                CrossInvokeExceptionHelper.write(out, ex);
            }
        }
        else if ("getRemoteDataShare".equals(method))
        {
            DataShareInterface result = getRemoteDataShare(in.read_string());
            out = handler.createReply();
            DataShareInterfaceHelper.write(out, result);
        }
        else
        {
            // Any name not matched above goes to invokeVoid, which either runs a no-argument
            // operation, so the reply stays empty, or throws.
            invokeVoid(method);
            out = handler.createReply();
        }
        return out;
    }

    /** Runs one of the operations without arguments and result. */
    private void invokeVoid(String method)
    {
        if ("initialize".equals(method))
        {
            initialize();
        }
        else if ("reinitialize".equals(method))
        {
            reinitialize();
        }
        else if ("stop".equals(method))
        {
            stop();
        }
        else if ("lock".equals(method))
        {
            lock();
        }
        else if ("unlock".equals(method))
        {
            unlock();
        }
        else if ("restartIdleTimer".equals(method))
        {
            restartIdleTimer();
        }
        else
        {
            // COMPLETED_NO tells the caller that no operation was started for this name.
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }
    }
}
