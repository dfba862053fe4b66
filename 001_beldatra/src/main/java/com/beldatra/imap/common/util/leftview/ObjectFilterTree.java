/*
 * Gives a tree's root node and lets listeners register for or drop its change notices.
 */
package com.beldatra.imap.common.util.leftview;

public interface ObjectFilterTree {

	public ObjectFilterTreeNode getRoot();

	public void addChangeListener(TreeChangeListener l);

	public void removeChangeListener(TreeChangeListener l);
}
