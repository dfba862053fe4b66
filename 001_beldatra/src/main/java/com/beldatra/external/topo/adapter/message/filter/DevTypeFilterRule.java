/*
 * Filter rule for nodes keyed by device type and version, given as two ints or parsed from a
 * switch of the form Node_<type>:<version>; in match, -1 in either part acts as a wildcard.
 */
package com.beldatra.external.topo.adapter.message.filter;

public class DevTypeFilterRule implements TopoFilterRule
{
	protected int devTypeID;   //Node Type ID
	protected int devVersionID;   //Node VID
	protected boolean visible=true;    //visible flag
	
	public DevTypeFilterRule(int iDevTypeID,int iDevVersionID,boolean bVisible)
	{
		devTypeID=iDevTypeID;
		devVersionID=iDevVersionID;
		visible=bVisible;
	}

	/**
	 * Expects the Node_ prefix and a colon: "Node_12:3" gives pos 7, type 12 and version 3;
	 * without a colon substring throws, and non-numeric parts make parseInt throw
	 * NumberFormatException.
	 */
	public DevTypeFilterRule(String sSwitch,boolean bVisible)
	{
		int pos=sSwitch.indexOf(":");
		String devType=sSwitch.substring(NODE_SYMBOL.length(),pos);
		String devVer=sSwitch.substring(pos+1);
		devTypeID=Integer.parseInt(devType);
		devVersionID=Integer.parseInt(devVer);
		visible=bVisible;
	}
	
	@Override
	public boolean isVisible(){return visible;}

	@Override
	public boolean match(String strSwitch)
	{
		boolean result=false;
		
		if(strSwitch==null) return result;
		
		// Type -1 accepts every switch with the Node_ prefix, whatever its version.
		if(devTypeID==-1&&strSwitch.startsWith(NODE_SYMBOL)) result=true;
		// Version -1 matches any switch starting with "Node_<type>:", so type 1 does not match
		// "Node_12:0".
		if(devTypeID!=-1&&devVersionID==-1&&strSwitch.startsWith(NODE_SYMBOL+devTypeID+":")) result=true;
		// Same form that toString produces, so type 12 with version 3 matches only "Node_12:3".
		if(strSwitch.equals(NODE_SYMBOL+devTypeID+":"+devVersionID)) result=true;
		
		return result;
	}


	public String toString(){return NODE_SYMBOL+devTypeID+":"+devVersionID;}
}
