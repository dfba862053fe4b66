package com.beldatra.iview.templates.beans.threestate;

/**
 * 三方选择框接受输入的项对象。绑定项元素及其当前的项状态。
 * 
 * @see com.beldatra.iview.templates.beans.threestate.ThreeStateCombo
 */
public class ItemObject {
    
    /**
     * The current selected state of the item.
     */
    private ItemState state = ItemState.ORIGINAL_STATE;
    
    /**
     * The referenced element of the item.
     */
    private Object element = null;
    
    /**
     * Constructs an <code>ItemObject</code> instance with specified element.
     * 
     * @param element the referenced element
     */
    public ItemObject(Object element) {
        // Every item starts in ORIGINAL_STATE; the element is kept by reference and may be null.
        this.element = element;
    }

    /**
     * Sets the item state to the specified state.
     * 
     * @param state the state to be set
     */
    public void setState(ItemState state) {
        this.state = state;
    }
    
    /**
     * Returns the referenced element of the item.
     * 
     * @return the element bound to the item
     */
    public Object getElement() {
        return this.element;
    }

    /**
     * Returns the item state.
     * 
     * @return the state of the item
     */
    public ItemState getState() {
        return state;
    }
    
    /**
     * Returns a string representation of the element.
     * 
     * @return a string representation of the element bound by the item
     */
    public String toString() {
        // A null element shows as an empty string, so a null entry adds only ';' to the combo text
        // when selected.
        return (element == null ? "" : element.toString());
    }
}
