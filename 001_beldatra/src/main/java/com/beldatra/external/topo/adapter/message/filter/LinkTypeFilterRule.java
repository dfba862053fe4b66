/*
 * Filter rule keyed by link type ID, given directly or parsed from a Link_<n> switch, where type
 * -1 matches any Link_ switch.
 */
package com.beldatra.external.topo.adapter.message.filter;

public class LinkTypeFilterRule implements TopoFilterRule
{
	protected int typeID=-1;
	protected boolean isVisible=true;

	public LinkTypeFilterRule(int iTypeID,boolean bVisible)
	{
		typeID=iTypeID;
		isVisible=bVisible;
	}

	public LinkTypeFilterRule(String strSwitch,boolean bVisible)
	{
		// "Link_4" gives 4; a non-numeric rest makes parseInt throw.
		String strTypeID=strSwitch.substring(LINK_SYMBOL.length());
		typeID=Integer.parseInt(strTypeID);
		isVisible=bVisible;
	}
	
	@Override
	public boolean match(String sSwitch)
	{
		boolean result=false;
		
		if(sSwitch==null) return result;
		
		// "LinkClass_3" does not start with "Link_", so class switches never match a wildcard type
		// rule.
		if(typeID==-1&&sSwitch.startsWith(LINK_SYMBOL)||
				sSwitch.equals(LINK_SYMBOL+typeID)) 
			result=true;
		
		return result;
	}

	@Override
	public boolean isVisible()
	{
		return isVisible;
	}

	public String toString(){return LINK_SYMBOL+typeID;}
}
