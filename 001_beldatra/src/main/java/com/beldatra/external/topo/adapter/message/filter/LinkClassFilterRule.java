/*
 * Filter rule keyed by link class, given as an int or parsed from a LinkClass_<n> switch, where
 * class -1 acts as a wildcard.
 */
package com.beldatra.external.topo.adapter.message.filter;

/**
 * link class	based filter strategy
 *
 */
public class LinkClassFilterRule implements TopoFilterRule
{
	protected int linkClass=-1;   //link class
	protected boolean isVisible=true;    //visible flag
	
	public LinkClassFilterRule(int iClass,boolean bVisible)
	{
		linkClass=iClass;
		isVisible=bVisible;
	}

	public LinkClassFilterRule(String sSwitch,boolean bVisible)
	{
		// Everything after the prefix must be an integer, so "LinkClass_7" gives 7; anything else
		// makes parseInt throw.
		String strClass=sSwitch.substring(LINKCLASS_SYMBOL.length());
		linkClass=Integer.parseInt(strClass);
		isVisible=bVisible;
	}
	
	@Override
	public boolean match(String sSwitch)
	{
		boolean result=false;
		
		if(sSwitch==null) return result;
		
		// && binds tighter than ||, so class -1 accepts any LinkClass_ switch, and every class
		// also matches its own exact form.
		if(linkClass==-1&&sSwitch.startsWith(LINKCLASS_SYMBOL)||
				sSwitch.equals(LINKCLASS_SYMBOL+linkClass)) 
			result=true;
		
		return result;
	}

	@Override
	public boolean isVisible(){	return isVisible;}

	public String toString(){return LINKCLASS_SYMBOL+linkClass;}
}
