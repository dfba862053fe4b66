/*
 * Filter rule that carries a set of node IDs and a visibility flag rather than a switch pattern;
 * getObjectSet hands back the same set reference the constructor received.
 */
package com.beldatra.external.topo.adapter.message.filter;

import java.util.HashSet;

public class DevFilterRule implements TopoFilterRule
{
	protected HashSet<String> devIdSet=null;    //Node ID set
	protected boolean isVisible=true;                //visible flag

	public DevFilterRule(HashSet<String> devIDSet,boolean bVisible)
	{
		devIdSet=devIDSet;
		isVisible=bVisible;
	}

	@Override
	public boolean match(String strSwitch)
	{
		return false;
	}

	
	public boolean isVisible(){return isVisible;}
	
	public HashSet<String> getObjectSet(){return devIdSet;}
	
	public String toString()
	{
		// Prints "null" for the set when the constructor was given none.
		return new StringBuffer("m_oDevIDSet = ").
			append(devIdSet==null?"null":devIdSet.toString()).
			append("  m_bVisible = ").
			append(isVisible).toString();
	}
}
