package com.beldatra.iview.templates.beans.threestate;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 定义三方选择框各项选定状态，包括：已选状态、不选状态和未选状态。
 * 
 * @see com.beldatra.iview.templates.beans.threestate.ThreeStateCombo
 */
public final class ItemState {
    
    /**
     * The original state of the selection, which is also the initial
     * state of the item and the stating state of the state-change
     * policy.
     */
    public static final ItemState ORIGINAL_STATE = new ItemState("original.gif");

    /**
     * The selected state of the selection.
     */
    public static final ItemState SELECTED_STATE = new ItemState("selected.gif");

    /**
     * The unselected state of the selection.
     */
    public static final ItemState UNSELECTED_STATE = new ItemState("unselected.gif");

    /**
     * The icon picturing the selection.
     */
    private Icon icon = null;
    
    /**
     * The name of the state of the selection.
     */
    private String name = null;

    /**
     * Constructs an <code>ItemState</code> instance with no params.
     */
    private ItemState() {
    }

    /**
     * Constructs an <code>ItemState</code> instance with specified
     * icon file name.
     * 
     * @param iconFileName the name of the icon file
     */
    private ItemState(String iconFileName) {
        // The icon is loaded from a resource beside this class; a missing file gives a null URL
        // and the static initializer fails.
        ImageIcon imageIcon = new ImageIcon(getClass().getResource(iconFileName));
        icon = imageIcon;
        // The icon file name doubles as the state name returned by toString().
        name = iconFileName;
    }

    /**
     * Returns the icon of the item state.
     * 
     * @return the icon of the item state
     */
    public Icon getIcon() {
        return icon;
    }
    
    /**
     * Returns a string representation of the state.
     * 
     * @return a string representation of the state
     */
    public String toString(){
    	// States are compared by identity (==) throughout, so only the three shared constants
    	// should ever be used.
    	return name;
    }
}
