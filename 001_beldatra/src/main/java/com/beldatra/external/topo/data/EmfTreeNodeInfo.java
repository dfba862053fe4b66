/*
 * Swing tree node carrying a display name plus device type and version IDs, both -1 until set.
 * toString returns the name, which is the text JTree's default renderer shows.
 */
package com.beldatra.external.topo.data;

import javax.swing.tree.DefaultMutableTreeNode;

public class EmfTreeNodeInfo extends DefaultMutableTreeNode {
	
	private String nodeName = "";
	
	private int devTypeID = -1;
	
	private int devVersionID = -1;
	
	/**
	 * The superclass's no-argument constructor runs, so no user object is set, and the name is
	 * held only in nodeName.
	 */
	public EmfTreeNodeInfo(String nodeName, int devTypeID, int devVersionID) {
		this.nodeName = nodeName;
		this.devTypeID = devTypeID;
		this.devVersionID = devVersionID;
	}
	
	public void setDevTypeID(int devTypeID) {
		this.devTypeID = devTypeID;
	}
	
	public void setDevVersionID(int devVersionID) {
		this.devVersionID = devVersionID;
	}
	
	public String toString() {
		return this.nodeName;
	}
	
	public String getNodeName() {
		return this.nodeName;
	}
	
	public int getDevTypeID() {
		return this.devTypeID;
	}
	
	public int getDevVersionID() {
		return this.devVersionID;
	}
}
