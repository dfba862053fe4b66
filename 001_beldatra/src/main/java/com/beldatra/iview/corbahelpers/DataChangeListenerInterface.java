package com.beldatra.iview.corbahelpers;

/**
 * IDL interface DataChangeListenerInterface: a listener reachable through CORBA.
 */
public interface DataChangeListenerInterface extends DataChangeListenerInterfaceOperations,
    org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
