package com.beldatra.iview.templates.filtertree;

import java.util.EventListener;

/**
 * Provides listener for updating tree node. 
 * 
 * <p>
 * FilterTreeTemplate#fireNodeCheckChanged
 * will call the method nodeCheckChanged to notify the listener that the tree
 * node is updated. If you need add a listener for changed cell in FilterTree
 * panel, you can call the method
 * FilterTreeTemplate#addNodeCheckChangeListener,
 * but the action will be called here after tree node is updated.
 */
public interface NodeCheckChangeListener extends EventListener {
	/**
	 * Called once per state change, listeners in reverse order of registration.
	 */
	public void nodeCheckChanged(NodeCheckChangeEvent event);
}
