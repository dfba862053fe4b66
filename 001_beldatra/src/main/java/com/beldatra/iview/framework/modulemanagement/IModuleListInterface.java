package com.beldatra.iview.framework.modulemanagement;

import java.util.Vector;

/**
 * Interface to the list of modules.
 * 
 */
public interface IModuleListInterface 
{
	/**
	 * Elements are not typed by this interface.
	 */
	public Vector getModuleList();
}
