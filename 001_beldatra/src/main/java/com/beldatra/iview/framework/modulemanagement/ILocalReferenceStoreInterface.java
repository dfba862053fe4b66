/*
 * Contract for an in-process store that maps module IDs to BaseModule instances, covering lookup,
 * registration, removal, clearing and listing.
 */
package com.beldatra.iview.framework.modulemanagement;

/**
 * Interface to the local reference store.
 * 
 */
public interface ILocalReferenceStoreInterface 
{
	public BaseModule getLocalReference(String moduleID);
	
	public void register(String moduleID, BaseModule module) throws ModuleManagementException;
	
	public boolean unregister(String moduleID);
	
	public void restart();
	
	public BaseModule[] getAllLocalModules();
}
