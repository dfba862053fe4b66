/*
 * Holds one named, colored state value for display; equality and hashing depend on the integer
 * value alone.
 */
package com.beldatra.iview.templates.devicepanel.model;

import java.awt.Color;

public class StateObject
{
	private int value = 0;
	private String name = null;
	private Color color = null;
	/**
	 * Set to true by the three-argument constructor.
	 */
	private boolean allowedDisplayLegend = true;

	public StateObject(int value, String name, Color color)
	{
		this(value, name, color, true);
	}

	public StateObject(int value, String name, Color color, boolean allowedDisplayLegend)
	{
		this.value = value;
		this.name = name;
		this.color = color;
		this.allowedDisplayLegend = allowedDisplayLegend;
	}

	/**
	 * @return Returns the value.
	 */
	public int getValue()
	{
		return value;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return Returns the color.
	 */
	public Color getColor()
	{
		return color;
	}
	
	/**
	 * @param color The color to set.
	 */
	public void setColor(Color color)
	{
		// Color is the only field that can change after construction; changing it does not affect
		// hashing or equality.
		this.color=color;
	}
	
	/**
	 * Two states with value 3 but different names or colors are equal and collapse into one entry
	 * in a HashSet or as a HashMap key.
	 */
	public int hashCode()
	{
		return value;
	}

	public boolean isAllowedDisplayLegend() {
		return allowedDisplayLegend;
	}

	public boolean equals (Object obj)
	{
		if(obj instanceof StateObject)
		{
			StateObject stateObj = (StateObject)obj;
			return value == stateObj.getValue();
		}
		else
			return false;
	}

}
