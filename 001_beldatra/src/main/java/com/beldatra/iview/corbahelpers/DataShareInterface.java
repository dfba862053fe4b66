package com.beldatra.iview.corbahelpers;

/**
 * IDL interface DataShareInterface: a data share reachable through CORBA.
 */
public interface DataShareInterface extends DataShareInterfaceOperations, org.omg.CORBA.Object,
    org.omg.CORBA.portable.IDLEntity
{
}
