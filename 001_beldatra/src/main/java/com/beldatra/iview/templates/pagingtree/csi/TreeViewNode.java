package com.beldatra.iview.templates.pagingtree.csi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeViewNode
{
    private String key = null;

    private boolean leaf = false;
    
    private int level = 0;
    
    private boolean expanded = false;
    
    private String label = null;
    
    private List<String> attributes = null;
    
    /**
     * Status arrays are stored and returned by reference, not copied.
     */
    private Map<String, int[]> status = new HashMap<String, int[]>();
    
    public void setStatus(String name, int[] status)
    {
    	this.status.put(name, status);
    }
    
    public int[] getStatus(String name)
    {
    	return status.get(name);
    }

    public TreeViewNode( String nodeKey, String nodeLabel, boolean isLeaf ) 
    {
    	key = nodeKey;
    	label = nodeLabel;
    	leaf = isLeaf;
   	}
	
	public String getLabel() 
	{
		return label;
	}

	public void setLabel(String nodeLabel) 
	{
		this.label = nodeLabel;
	}

	public boolean isExpanded()
	{
		return expanded;
	}

	public void setExpanded(boolean isExpanded)
	{
		this.expanded = isExpanded;
	}

	/**
	 * Method to retrieve the key of the node
	 * 
	 * @return <code>key</code> the node key
	 */
	public String getKey()
	{
		return key;
	}

	/**
	 * Method to check if the node is a leaf node
	 * 
	 * @return <code>leaf</code> flag to indicate if 
	 * the node is leaf or not
	 */
	public boolean isLeaf()
	{
		return leaf;
	}

	/**
	 * Method to retrieve the level at which the node is present in the tree
	 * 
	 * @return <code>level</code> the level
	 */
	public int getLevel()
	{
		return level;
	}

	/**
	 * To set the level attribute of the node
	 * 
	 * @param nodeLevel
	 *            Level of the node
	 */
	public void setLevel(int nodeLevel)
	{
		level = nodeLevel;
	}

	/**
	 * Method to get attribute value at an given index of the node
	 * 
	 * @param index
	 *            Index of the atribute
	 */
	public String get(int index)
	{
		if(attributes == null || index < 0 || index >= attributes.size())
		{
			return "";
		}
		
		return attributes.get(index);
	}

	/**
	 * Method to add attribute value of the node
	 * 
	 * @param value
	 *            Data value of the attribute
	 */
	public void add(String value)
	{
		if(attributes == null)
		{
			attributes = new ArrayList<String>(10);
		}
		
		if(value == null)
		{
			attributes.add("");
		}
		else
		{
			attributes.add(value);
		}
	}

	/**
	 * Returns the number of attributes in this node
	 * 
	 * @return numAttributes Number of attributes in this node
	 */
	public int getAttributeCount()
	{
		if(attributes == null)
		{
			return 0;
		}
		
		return attributes.size();
	}
	
	/**
	 * Returns the live list, or null if no attribute was ever added.
	 */
	public List<String> getAttributes()
	{
		return attributes;
	}
	
	public void setAttributes(List<String> nodeAttributes)
	{
		this.attributes = nodeAttributes;
	}
	
	/**
	 * A string representation of the object
	 * 
	 * @return the TreeViewNode as string
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer(16);

		buffer.append(key).append(", ").append(label)
		    .append(", level=").append(level)
		    .append(", expanded=").append(expanded);
		
		return buffer.toString();
	}

	public void setLeaf(boolean leaf)
	{
		this.leaf = leaf;
	}
}
