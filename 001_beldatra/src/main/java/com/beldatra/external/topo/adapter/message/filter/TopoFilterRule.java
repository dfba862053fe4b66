package com.beldatra.external.topo.adapter.message.filter;

/**
 * Switch strings are a prefix symbol followed by ids, e.g. "Node_12:3", "Link_5", "LinkClass_2".
 */
public interface TopoFilterRule
{
	public static final String SWITCH="SWITCH";
	public static final String NODE_SYMBOL="Node_";               //Symbol For Node
	public static final String ROLE_SYMBOL="Role_";               //Symbol For Role
	public static final String SUBMAP_SYMBOL="Submap_";           //Symbol For Submap
	public static final String LINK_SYMBOL="Link_";               //Symbol For Link
	public static final String LINKCLASS_SYMBOL="LinkClass_";     //Symbol For Link Class-Based

	/**
	 * determine whether the given switch items match the rule or not
	 * 
	 * @param strSwitch	given string to be matched	
	 * @return true if it matches; otherwise, return false
	 */
	public boolean match(String strSwitch);

	/**
	 * return visible flag at the time of instance creation
	 * 
	 * @return	visible flag, true if it's visible; otherwise, return false
	 */
	public boolean isVisible();
}
