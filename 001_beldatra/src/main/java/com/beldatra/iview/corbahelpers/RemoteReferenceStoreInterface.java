package com.beldatra.iview.corbahelpers;

/**
 * IDL interface RemoteReferenceStoreInterface: the remote reference store reachable through
 * CORBA.
 */
public interface RemoteReferenceStoreInterface extends RemoteReferenceStoreInterfaceOperations,
    org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
