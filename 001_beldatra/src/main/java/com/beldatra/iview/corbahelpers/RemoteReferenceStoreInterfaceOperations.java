package com.beldatra.iview.corbahelpers;

/**
 * Operations of the IDL interface RemoteReferenceStoreInterface: the store of the modules that
 * run out of process.
 */
public interface RemoteReferenceStoreInterfaceOperations
{
    /**
     * Registers a module.
     *
     * @param moduleId the module id
     * @param moduleInterface the module reference
     * @return false if the id is already registered
     */
    boolean register(String moduleId, ModuleInterface moduleInterface);

    /**
     * Unregisters a module.
     *
     * @param moduleId the module id
     * @return true if the module was registered
     */
    boolean unregister(String moduleId);

    /**
     * @param moduleId the module id
     * @return the module reference, or null
     */
    ModuleInterface getRemoteReference(String moduleId);

    /**
     * @return all registered modules in registration order
     */
    ModuleInterface[] getAllRemoteModules();
}
