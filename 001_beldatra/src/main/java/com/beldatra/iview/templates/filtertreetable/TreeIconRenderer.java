package com.beldatra.iview.templates.filtertreetable;

import javax.swing.Icon;
import javax.swing.tree.TreeModel;

/**
 * TreeIconRenderer interface. Should be implemented and set in a tree table
 * to have different icon styles for TreeTable nodes.
 * All elements should return the same icon, with exception of the following properties:
 * <ul>
 * <li>isExpanded
 * <li>isLeaf
 * </ul>
 * Note that element is not an instance of a particular class because the underlying TreeModel
 * may use multiple classes for node's userObject. It may be a String, an Integer etc.
 */
public interface TreeIconRenderer {

    /**
     * isLeaf and isExpanded are the only node states the returned icon is meant to vary on. Value
     * and type describe the node's user object, which may be of any class.
     */
    Icon getNodeIcon(TreeModel model, Object object, Object value, Class type, boolean isLeaf,  boolean isExpanded, Icon initialIcon);

}
