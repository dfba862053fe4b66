/*
 * Describes a tree node with an id and a name, linked upward to a parent and downward to children.
 */
package com.beldatra.imap.common.util.leftview;

import java.util.List;

public interface ObjectFilterTreeNode {
	public Object getId();

	public String getName();

	public void addChild(ObjectFilterTreeNode child);

	public void removeChild(ObjectFilterTreeNode child);

	/**
	 * The List is raw, so callers must cast each element to use it as a node.
	 */
	public List getChildren();

	public ObjectFilterTreeNode getParent();

	public void setParent(ObjectFilterTreeNode parent);
}
