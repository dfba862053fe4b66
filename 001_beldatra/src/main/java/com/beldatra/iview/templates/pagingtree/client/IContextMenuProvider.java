package com.beldatra.iview.templates.pagingtree.client;

import javax.swing.JPopupMenu;

/**
 * Asked each time a context menu opens, so the menu can reflect the tree's current state. Return
 * null for no menu.
 */
public interface IContextMenuProvider {


    /**
     * Called when a context menu is opened. Returns the popup menu that should be displayed or 
     * null if no context menu should appear.
     * 
     * @param pagingTree - the paging tree that needs a context menu. 
     * 
     * @return JPopupMenu - the popup menu that should be displayed or null if there is no context menu.
     */
    public JPopupMenu getContextMenu(PagingTree pagingTree);
    
}
