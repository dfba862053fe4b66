/*
 * Records the module IDs registered for an application in a HashSet. Duplicate IDs are stored
 * once, and a null ID is reported as absent.
 */
package com.beldatra.iview.framework.applicationmanagement;

import java.util.HashSet;
import java.util.Set;

public class AppModuleData
{
	private Set<String> moduleIDs=new HashSet<String>();
	public void registerModuleId(String moduleId)
	{
		moduleIDs.add(moduleId);
	}
	public  Set<String> getModuleIds()
	{
		// Returns the live set, so changes a caller makes to it change the registered IDs.
		return moduleIDs;
	}
	public boolean isExist(String moduleId)
	{
		if(null!=moduleId)
		{
			return moduleIDs.contains(moduleId);
		}
		return false;
	}
	
	public void clear()
	{
		moduleIDs.clear();
	}
	public void removeModuleId(String moduleId)
	{
		moduleIDs.remove(moduleId);
	}
}
