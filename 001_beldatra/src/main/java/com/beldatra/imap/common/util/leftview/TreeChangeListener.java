/*
 * Callback whose single method receives the tree that changed.
 */
package com.beldatra.imap.common.util.leftview;

public interface TreeChangeListener {
	public void treeChanged(ObjectFilterTree tree);
}
