/*
 * Serializable record of one plugin-supplied status bar item: its ID, the name of the plugin that
 * defines it, and its extra parameters by name. StatusBarManager keys a map of these by item ID,
 * writes that map to a file and rebuilds items from it.
 */
package com.beldatra.iview.framework.statusbarmanagement;

import java.io.Serializable;
import java.util.HashMap;

public class StatusBarItemInfo implements Serializable{

	private static final long serialVersionUID = -4697282573406579328L;

	private String itemId;

	private String pluginName;

	/**
	 * Parameter name to value; putting a name that is already present replaces its value.
	 */
	private HashMap<String, String> otherParaList = new  HashMap<String, String>(10);

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * Adds one parameter, not a whole list.
	 */
	public void setOtherParaList(String name, String value) {
		otherParaList.put(name, value);
	}

	/**
	 * Returns the live map, so changes the caller makes show up in this record.
	 */
	public HashMap<String, String> getOtherParaList() {
		return otherParaList;
	}

	public String getPluginName() {
		return pluginName;
	}
	/**
	 * Stores the plugin name; the getter for it is getPluginName.
	 */
	public void setPluginId(String pluginName) {
		this.pluginName = pluginName;
	}
	public String toString(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("ITem ID: " + itemId);
		buffer.append("\n");
		buffer.append("Plugin Name: "+pluginName);
		buffer.append("\n");
		buffer.append("Other PARA list: "+otherParaList);
		return buffer.toString();
	}
}
