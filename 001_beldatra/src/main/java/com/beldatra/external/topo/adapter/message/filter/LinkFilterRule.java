/*
 * Filter rule holding a set of link IDs and a visibility flag; the constructor stores the given
 * set reference, and getObjectSet returns that same reference.
 */
package com.beldatra.external.topo.adapter.message.filter;

import java.util.HashSet;

public class LinkFilterRule implements TopoFilterRule
{
	protected HashSet<String> linkIdSet=null;      //link Id set
	protected boolean visible=true;              //visible flag

	@Override
	public boolean isVisible()
	{
		return visible;
	}

	public LinkFilterRule(HashSet<String> linkIDSet,boolean isVisible) 
	{
		linkIdSet=linkIDSet;
		visible=isVisible;
	}

	@Override
	public boolean match(String strSwitch)
	{
		return false;
	}
	
	public HashSet<String> getObjectSet()
	{
		return linkIdSet;
	}
	
	public String toString()
	{
		// Prints the set followed directly by the flag, as in "[a, b]true".
		return new StringBuffer(linkIdSet.toString()).append(visible).toString();
	}
}
