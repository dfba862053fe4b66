/*
 * Loads one resource bundle once, when the class initialises, and looks up strings in it;
 * getString falls back to returning the key itself whenever a lookup fails.
 */
package com.beldatra.external.common.adapter.message.util;

import com.beldatra.imap.common.CommonException;
import com.beldatra.iview.framework.pluginmanagement.PluginResourceManager;

import java.util.ResourceBundle;

public final class CommonResource
	{
	private static ResourceBundle resource;
	/**
	 * If loading fails, the error is only logged at debug level and resource stays null.
	 */
	static
		{
		try
			{
			getResource();
			}
		catch (CommonException e)
			{
			CommonLogger.debug(e.getMessage(), e);
			}
		}
	private CommonResource()
		{
	
		}
	
	private static void getResource() throws CommonException
		{
		try
			{
			resource = PluginResourceManager.getResourceBundleFromPropertyFile(
					"com.beldatra.adapter.message.common", "commonres");//$NON-NLS-1$ //$NON-NLS-2$
			}
		catch (Exception e)
			{
			throw new CommonException(e);
			}
		}

	/**
	 * Example: for a key missing from the bundle, or with resource null after a failed load, the
	 * exception is wrapped and getString("Error") returns "Error".
	 */
	public static String getString(String key) {
		try{
			return  getStringImpl(key);
		  }catch (CommonException ex) {
			  return key;
		}
	}	
	
	private static String getStringImpl(String key) throws CommonException
		{
		try{
			return resource.getString(key);
		}
		catch(Exception ex){
			throw new CommonException(ex);
		}
	}

}
