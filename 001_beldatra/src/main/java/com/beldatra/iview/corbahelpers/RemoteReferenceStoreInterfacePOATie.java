package com.beldatra.iview.corbahelpers;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

/**
 * POA tie of the IDL interface RemoteReferenceStoreInterface: the servant that serves the
 * remote reference store to modules of other processes by delegating to a local
 * RemoteReferenceStoreInterfaceOperations.
 */
public class RemoteReferenceStoreInterfacePOATie extends org.omg.PortableServer.Servant
    implements RemoteReferenceStoreInterfaceOperations, org.omg.CORBA.portable.InvokeHandler
{
    private static final String[] IDS = {RemoteReferenceStoreInterfaceHelper.id()};

    private RemoteReferenceStoreInterfaceOperations impl;

    /**
     * Null when the one-argument constructor is used; _default_POA then falls back to the
     * inherited POA.
     */
    private org.omg.PortableServer.POA poa;

    /**
     * Creates the tie.
     *
     * @param delegate the store that does the work
     */
    public RemoteReferenceStoreInterfacePOATie(RemoteReferenceStoreInterfaceOperations delegate)
    {
        this.impl = delegate;
    }

    /**
     * Creates the tie with its own POA.
     *
     * @param delegate the store that does the work
     * @param poa the POA of the tie
     */
    public RemoteReferenceStoreInterfacePOATie(RemoteReferenceStoreInterfaceOperations delegate,
        org.omg.PortableServer.POA poa)
    {
        this.impl = delegate;
        this.poa = poa;
    }

    /**
     * @return the store that does the work
     */
    public RemoteReferenceStoreInterfaceOperations _delegate()
    {
        return impl;
    }

    /**
     * @param delegate the store that does the work
     */
    public void _delegate(RemoteReferenceStoreInterfaceOperations delegate)
    {
        // Replacing the delegate redirects later calls on the same servant; the object reference
        // stays valid.
        this.impl = delegate;
    }

    @Override
    public org.omg.PortableServer.POA _default_POA()
    {
        // A POA given to the constructor takes precedence over the inherited default.
        if (poa != null)
        {
            return poa;
        }
        return super._default_POA();
    }

    @Override
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
    {
        return IDS.clone();
    }

    /**
     * Activates the tie (implicitly) and returns its reference.
     *
     * @param orb the ORB
     * @return the reference of the store
     */
    public RemoteReferenceStoreInterface _this(org.omg.CORBA.ORB orb)
    {
        // Implicit activation happens on the POA returned by _default_POA, so a POA given to the
        // constructor is honoured here.
        return RemoteReferenceStoreInterfaceHelper.narrow(super._this_object(orb));
    }

    @Override
    public boolean register(String moduleId, ModuleInterface moduleInterface)
    {
        return impl.register(moduleId, moduleInterface);
    }

    @Override
    public boolean unregister(String moduleId)
    {
        return impl.unregister(moduleId);
    }

    @Override
    public ModuleInterface getRemoteReference(String moduleId)
    {
        return impl.getRemoteReference(moduleId);
    }

    @Override
    public ModuleInterface[] getAllRemoteModules()
    {
        return impl.getAllRemoteModules();
    }

    @Override
    public OutputStream _invoke(String method, InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        if ("register".equals(method))
        {
            String moduleId = in.read_string();
            // The module reference follows the id on the stream and is narrowed to a
            // ModuleInterface stub by the helper.
            ModuleInterface module = ModuleInterfaceHelper.read(in);
            boolean result = register(moduleId, module);
            out = handler.createReply();
            out.write_boolean(result);
        }
        else if ("unregister".equals(method))
        {
            boolean result = unregister(in.read_string());
            out = handler.createReply();
            out.write_boolean(result);
        }
        else if ("getRemoteReference".equals(method))
        {
            ModuleInterface result = getRemoteReference(in.read_string());
            out = handler.createReply();
            ModuleInterfaceHelper.write(out, result);
        }
        else if ("getAllRemoteModules".equals(method))
        {
            ModuleInterface[] result = getAllRemoteModules();
            out = handler.createReply();
            // The sequence is encoded as an IDL long count followed by each reference, and the
            // client must read it the same way.
            out.write_long(result.length);
            for (int i = 0; i < result.length; i++)
            {
                ModuleInterfaceHelper.write(out, result[i]);
            }
        }
        else
        {
            // An unknown operation is refused before any reply is created. COMPLETED_NO states
            // that nothing ran.
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }
        return out;
    }
}
