/*
 * Defines a small message holding a sender module name, a numeric ID and optional data, plus
 * shared instances for common framework events. Two messages are equal when their sender names
 * match ignoring case and their IDs are identical. hashCode lower-cases the sender name so that it
 * stays consistent with that case-insensitive equality.
 */
package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.util.CommonUtil;

/**
 * Object from Sender to Client.
 * 
 */
public class InternalLocalMsg
{
	/**
	 * Message from framework.
	 */
	public static final String MODULE_FRAMEWORK = "framework";
	
	/**
	 * Connection broken information ID.
	 */
	public static final int ID_CONNECT_BREAK = -2;
	
	/**
	 * Connection broken message.
	 */
	public static final InternalLocalMsg MSG_CONNECT_BREAK = 
		new InternalLocalMsg(MODULE_FRAMEWORK, ID_CONNECT_BREAK);

	/**
	 * Numeric IDs for framework messages. The shared MSG_ instances below pair each ID with the
	 * MODULE_FRAMEWORK sender.
	 */
	public final static class MessageID
	{
		final public static int ID_LOAD_FINISH = 10;
		
		final public static int ID_RELOAD = 11;
		
		final public static int ID_EXIT_TERMINAL = 12;
		
		final public static int ID_LOGOUT = 13;
		
		final public static int ID_LOCK_TERMINAL = 201;
		
		final public static int ID_UNLOCK_TERMINAL = 202;
		
		final public static int ID_FULLSCREEN = 203;
		
		final public static int ID_CLOSE_FULLSCREEN = 204;
		
		final public static int PORTAL_CLIENT_LAUNCHED = 500;
	}
	
	final public static InternalLocalMsg MSG_LOAD_FINISH = new InternalLocalMsg(MessageID.ID_LOAD_FINISH);
	
	final public static InternalLocalMsg MSG_RELOAD = new InternalLocalMsg(MessageID.ID_RELOAD);
	
	final public static InternalLocalMsg MSG_EXIT_TERMINAL = new InternalLocalMsg(MessageID.ID_EXIT_TERMINAL);
	
	final public static InternalLocalMsg MSG_LOGOUT = new InternalLocalMsg(MessageID.ID_LOGOUT);
	
	final public static InternalLocalMsg MSG_PORTAL_LAUNCHED = 
		new InternalLocalMsg(MessageID.PORTAL_CLIENT_LAUNCHED);
	
	/**
	 * Send module.
	 */
	public String sendModule = null;
	
	/**
	 * Message ID.
	 */
	public int ID = -1;
	
	/**
	 * Contains data if any.
	 */
	public Object data = null;
	
	/**
	 * Default constructor.
	 */
	public InternalLocalMsg()
	{
        // Uses the same sender and ID values as the field initialisers, so a default message is
        // the framework sender with ID -1.
        this(MODULE_FRAMEWORK, -1);   // set default Module ID
	}
	
	/**
	 * Sets message ID.
	 * 
	 * @param msgID - must be valid
	 */
	public InternalLocalMsg(final int msgID)
	{
		this(MODULE_FRAMEWORK, msgID);
	}
		
	/**
	 * Parameterized constructor.
	 * 
	 * @param mod
	 */
	public InternalLocalMsg(final String mod, final int id)
	{
        this.sendModule = mod;
        this.ID = id;
    }
	
    /**
     * Seed for hashCode, which folds in the sender hash and then the ID.
     */
    private static final int INITIAL_VALUE = 17;
    
    public boolean equals(final Object obj)
    {
    	if (obj instanceof InternalLocalMsg)
    	{
    		final InternalLocalMsg tmp = (InternalLocalMsg)obj;
    		// A null sender on the other object never matches, even when this sender is also null.
    		// Otherwise the names are compared case-insensitively through ResourceUtil, and the
    		// IDs must be identical.
    		if (null != tmp.sendModule)
    		{
    			return ResourceUtil.areEqualsIgnoreCase(tmp.sendModule, this.sendModule) && 
    							tmp.ID == this.ID;
    		}
    		else
    		{
    			return false;
    		}
    	}
    	else
    	{
    		return false;
    	}
    }
    
    public int hashCode()
    {
		int result = INITIAL_VALUE;
		
		// Lower-casing before hashing keeps this in line with equals; for example, "Framework" and
		// "framework" give the same hash.
		final int strHashcode = (this.sendModule == null) ? 0 : 
			CommonUtil.convertStrToLowerCase(this.sendModule).hashCode();
		
		// Worked example with a null sender and ID 10: 37*17+0 = 629, then 37*629+10 = 23283. The
		// int arithmetic wraps on overflow.
		result = 37 * result + strHashcode;
		result = 37 * result + this.ID;
		return result;
    }
}
