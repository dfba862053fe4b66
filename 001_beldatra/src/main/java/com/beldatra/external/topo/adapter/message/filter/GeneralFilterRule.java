/*
 * Simplest filter rule: it matches a switch only when the switch equals the stored key exactly and
 * case-sensitively.
 */
package com.beldatra.external.topo.adapter.message.filter;

public class GeneralFilterRule implements TopoFilterRule
{
	protected String key=null;
	protected boolean isVisible=true;   //visible flag
	
	public GeneralFilterRule(String key,boolean bVisible)
	{
		this.key=key;
		isVisible=bVisible;
	}

	public String toString()
	{
		return key;
	}
	
	
	public boolean isVisible(){return isVisible;}


	@Override
	public boolean match(String strSwitch)
	{
		boolean result=false;
		
		// A null switch never matches, even when the key is null.
		if(strSwitch!=null)
			result=strSwitch.equals(key);
		
		return result;
	}
}
