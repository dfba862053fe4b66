package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Local Reference Store is a class that searches for the references in the local virtual machine.
 * 
 */
public class LocalReferenceStore implements ILocalReferenceStoreInterface 
{
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(LocalReferenceStore.class,
    "IVIEW");

	/**
	 * Maps module ID to BaseModule. The value may be null when register was given a null module.
	 */
	protected Hashtable localReferences = new Hashtable(11); // ID-to-BaseModules

	/**
	 * Module IDs in registration order; it must always hold the same IDs as localReferences.
	 */
	protected Vector orderedLocalReferences = new Vector(10);

	/**
	 * Searches for a local reference.
	 * 
	 * @param moduleID - should be valid.
	 * @return
	 */
	public BaseModule getLocalReference(String moduleID)
	{
		return (BaseModule) this.localReferences.get(moduleID);
	}
	
	/**
	 * Registers a local BaseModule.
	 * 
	 * @param moduleID - should be valid
	 * @param baseModule - should not be <code>null</code>.
	 */
	public void register(String moduleID, BaseModule baseModule)
		throws ModuleManagementException
	{
		// Initialization runs before the lock is taken, so a slow module does not block other
		// registrations.
		long start = System.currentTimeMillis();
		if ( moduleID == null )
		{
			LOGGER.error("moduleID  as null,so module will not load");
			return;
		}
		if ( baseModule != null )
		{
			LOGGER.debug(
			"Started to initialize the module : " + moduleID + ", className: "
					+ baseModule.getClass().getName());
			// A module is initialized even when its ID turns out to be a duplicate and register
			// then throws.
			baseModule.initialize();
			LOGGER.debug(
			"Finished to initialize the module : " + moduleID + ", className: "
					+ baseModule.getClass().getName());
			
			LOGGER.debug(
			"Time taken to initialize the module : " + moduleID + ", className: "
					+ baseModule.getClass().getName() + " = " + (System.currentTimeMillis() - start));
		}

		// The duplicate check and the two inserts happen under one lock so that the map and the
		// list stay in step.
		synchronized (this)
		{
			//check for duplicate module id
			if (null != this.localReferences.get(moduleID))
			{
				throw new ModuleManagementException("Failed to register the local module with Id = " + moduleID
						+ " since the Module Id is already used");
			}

			this.localReferences.put(moduleID, baseModule);
			this.orderedLocalReferences.addElement(moduleID);
			LOGGER.debug("Finished the module initialization : " + moduleID);
		}
	}
	
	/**
	 * Unregisters the module with the specified ID.
	 * 
	 * @param moduleID
	 */
	public synchronized boolean unregister(String moduleID)
	{
		boolean success = false;
		if (null == moduleID)
		{
			LOGGER.error("moduleID is null, so it will not unregister");
			return false;
		}

		//Log the caller's stack trace when a manager module (name starting with "main" and ending with
		//"manager") is unregistered while no exit has been called.
		if (!Main.instance().isCallExit())
		{
			// Only IDs that start with "main" and end with "manager" get their stack trace logged,
			// and only while no exit is in progress.
			if (CommonUtil.checkStartsWith(moduleID, "main") && CommonUtil.checkEndsWith(moduleID, "manager"))
			{
				printStackTrace(moduleID);
			}
		}

		if (null != this.localReferences.remove(moduleID))
		{
			success = true;
		}
		// Removed from the ordered list even when the map had no entry.
		this.orderedLocalReferences.remove(moduleID);
		return success;
	}
    
	private void printStackTrace(String moduleID){
		// The Throwable only captures the current call stack; it is never thrown.
		Throwable throwable = new Throwable();
		StackTraceElement[] elem = throwable.getStackTrace();
		StringBuffer buf = new StringBuffer(16);
		buf.append("module(").append(moduleID).append(
		")is unregistered illegally:").append(CommonUtil
							.getSystemProperty("line.separator"));
		for (int i = 0; i < elem.length; i++)
		{
		   buf.append("    at ");
		   buf.append(elem[i].toString());
		   buf.append('\n');
		}

		LOGGER.debug(buf.toString());
	}

	public synchronized void restart()
	{
		this.localReferences.clear();
		this.orderedLocalReferences.clear();
	}

	/**
	 * Not synchronized, so a register or unregister that runs during the copy can change the list
	 * size.
	 */
	public BaseModule[] getAllLocalModules()
	{
		final int count = this.orderedLocalReferences.size();
		BaseModule[] baseModules = new BaseModule[count];

		for (int i = 0; i < count; i++)
		{
			// An entry is null if its module was registered as null.
			baseModules[i] = (BaseModule) this.localReferences.get(this.orderedLocalReferences.elementAt(i));
		}
		return baseModules;
	}
}
