package com.beldatra.iview.framework.modulemanagement;

/**
 *  Interface to be implemented by any event that needs to sent.<br>
 *  Use this interface if the IDL based event is not suitable for the requirement. It will reduce the effort
 *  required to change the IDL file and get the CORBA code re-generated.
 * 
 */
public interface ICustomInternalEvent 
{
	/**
	 * Constant that defines the event.
	 * This could be any event constant as defined in any of the concrete classes.
	 * 
	 */
	public int getEventId();
	
	/**
	 * Object representing the event. This is the object that has the data relevant to the event.
	 * 
	 */
	public Object getEvent();
	
	/**
	 * ID for the module that sent the event. 
	 * 
	 */
	public String getSenderId();
	
	/**
	 * Meant to be used for setting the sender ID from the Module Manager side.
	 * 
	 */
	public void setSenderId(String senderID);
}
