package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.corbahelpers.InternalEvent;
import com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeException;

/**
 * Interface to the core of Module Management that will be implemented by all Module Manager implementations.
 * 
 */
public interface IModuleServicesInterface 
{
	/**
	 * Type-name constants for crossInvoke parameters; they are spelled as the Java keywords and
	 * class name.
	 */
	public String BOOLEAN_PARAM = "boolean";
	
	public String CHAR_PARAM = "char";
	
	public String DOUBLE_PARAM = "double";
	
	public String FLOAT_PARAM = "float";
	
	public String INT_PARAM = "int";
	
	public String LONG_PARAM = "long";
	
	public String SHORT_PARAM = "short";
	
	public String STRING_PARAM = "String";
	
	/**
	 * Marks a parameter whose value is null, so its type cannot be taken from the value.
	 */
	public String NULL_PARAM = "null";
	
	/**
	 * Marks an operation with no return value.
	 */
	public String VOID_PARAM = "void";
	
	/**
	 * Invokes specified operation on specified module.
	 * 
	 * @param moduleID - can be <code>null</code>
	 * @param className - cannot be <code>null</code> or of invalid length
	 * @param operationName - cannot be <code>null</code> or of invalid length
	 * @param paramList - can be <code>null</code>
	 * @throws ModuleManagementException
	 */
	public Object crossInvoke(String moduleID, String className, String operationName, ParameterList paramList)
		throws ModuleManagementException, CrossInvokeException;
	
	/**
	 * Invokes specified operation on specified module.
	 * 
	 * @param moduleID - can be <code>null</code>
	 * @param className - cannot be <code>null</code> or of invalid length
	 * @param operationName - cannot be <code>null</code> or of invalid length
	 * @param paramList - can be <code>null</code>
	 * @throws ModuleManagementException
	 */
	public Object crossInvoke(String moduleID, String className, String operationName, String[] paramList)
		throws ModuleManagementException, CrossInvokeException;

	/**
	 * Sends event to a module identified by <code>moduleID</code>.
	 * 
	 * @param moduleID - cannot be <code>null</code> or of invalid length
	 * @param event - cannot be <code>null</code>
	 * @throws ModuleManagementException
	 */
	public void sendEvent(String moduleID, InternalEvent event)
		throws ModuleManagementException;
	
	/**
	 * Broadcasts event to all modules.
	 * 
	 * @param event - cannot be <code>null</code>
	 */
	public void broadcastEvent(InternalEvent event);
	
	/**
	 * Sends user-defined event to a module identified by <code>moduleID</code>.
	 * 
	 * @param moduleID - cannot be <code>null</code> or of invalid length
	 * @param event - cannot be <code>null</code>
	 * @throws ModuleManagementException
	 */
	public void sendEvent(String moduleID, ICustomInternalEvent event)
		throws ModuleManagementException;
}
