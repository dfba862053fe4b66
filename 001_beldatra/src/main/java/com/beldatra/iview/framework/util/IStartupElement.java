package com.beldatra.iview.framework.util;

/**
 * Element loaded at startup, identified by name and type.
 */
public interface IStartupElement {
	/**
	 * Type codes returned by getType().
	 */
	public int PLUGIN=1;    
	
	public int SUBSYSTEM=2; 
	
	public int LINK=3;
	
	public int LINK_BASIC=4;
	
	public String getName();
	
	public int getType();
}
