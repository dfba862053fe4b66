package com.beldatra.iview.templates.filtertree;

import java.util.EventObject;

import javax.swing.tree.TreePath;

/**
 * Provides tree node updated event.
 * 
 * <p>FilterTreeTemplate#fireNodeCheckChanged passes an instance of this class
 * to all listeners registered in its listener list.
 */
public class NodeCheckChangeEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	
	// the changed tree path
	protected TreePath path = null;
	// the changed cell
	protected transient FilterTreeCell cell = null;
	// the new state no.
	protected int newState = 0;
	// the origin state no.
	protected int oldState = 0;
	
	/**
	 * Create a new NodeCheckChangeEvent object.
	 * 
	 * @param source : the FilterTreeTemplate firing the event.
	 * @param path : tree path to be changed.
	 * @param cell : the cell object in the changed tree node.
	 * @param newState : the new state.
	 * @param oldState : the previous state.
	 */
	public NodeCheckChangeEvent(Object source, TreePath path, FilterTreeCell cell, int newState, int oldState) {
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
		this.path = path;
		this.cell = cell;
		this.newState = newState;
		this.oldState = oldState;
	}

	// get the tree path of updated tree node.
	public TreePath getPath() {
		return path;
	}
	// get the cell object of updated node.
	public FilterTreeCell getFilterTreeCell() {
		return cell;
	}
	// get the new state number of updated cell.
	public int getNewState() {
		return newState;
	}
	// get the old state number of updated cell.
	public int getOldState() {
		return oldState;
	}
}
