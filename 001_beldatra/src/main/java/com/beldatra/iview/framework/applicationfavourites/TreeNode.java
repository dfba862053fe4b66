/*
 * Named tree node that keeps its children in insertion order; toString returns the name so trees
 * and tooltips show it.
 */
package com.beldatra.iview.framework.applicationfavourites;

import java.util.ArrayList;

class TreeNode
{
	String name;
	ArrayList<TreeNode> children = new ArrayList<TreeNode>(16);

	public TreeNode(String name)
	{
		this.name = name;
	}

	@Override
	public String toString()
	{
		return name;
	}

	public void addChild(TreeNode obj)
	{
		children.add(obj);
	}

	public ArrayList<TreeNode> getChildren()
	{
		return children;
	}

}
