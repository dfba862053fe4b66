package com.beldatra.iview.corbahelpers;

/**
 * IDL interface ModuleInterface: a module reachable through CORBA.
 */
public interface ModuleInterface extends ModuleInterfaceOperations, org.omg.CORBA.Object,
    org.omg.CORBA.portable.IDLEntity
{
}
