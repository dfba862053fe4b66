package com.beldatra.iview.framework.customizedialog;

import javax.swing.Icon;

/**
 * A selectable item that keeps two selection states: a committed one and a temporary one that
 * apply() commits and reset() discards.
 */
public interface ISelectObject
{
    /**
     * Method to indicate if this object is selected or not  
     *
     * @return true if this objects is selected
     */
    public boolean isSelected();

    /**
     * Sets whether or not this object is selected. Generally, you would call
     * this method in response to an action performed on this object in a
     * checkbox that is associated with this object. 
     *
     * Typical usage is
     * <pre>
     * SelectObject selectObject = (SelectObject)checkBox.getSelectObject();
     * boolean bSelected = checkBox.isSelected();
     * selectObject.setSelected(bSelected);
     * </pre>
     *
     * @param bSelected whether or not this object is selected
     */
    public void setSelected(boolean bSelected);

    /**
     * Returns the next select object of this object
     *
     * @return the next select object of this object
     */
    public SelectObjectVector getDetailSelectObject() ;

    /**
     * Sets the next select object of this object
     *
     * @param selectObjects the next select object of this object
     */
    public void setDetailSelectObject(SelectObjectVector selectObjects);
    
    /**
     * Gets the text representing this object
     *
     * @return the text representing this object
     */
    public String getText();

    /**
     * Gets the icon representing this object. If there is not any icon associated with
     * this object, then null is returned 
     *
     * @return the icon representing this object
     */
    public Icon getIcon();

    /**
     * Set the text representing this object
     *
     * @param selectedText the text representing this object
     */
    public void setText(String selectedText);
    
    /**
     * Set the icon representing this object
     *
     * @param selectedIcon the icon representing this object
     */
    public void setIcon(Icon selectedIcon);
    
    /**
     * Consolidate this object to physicaly changing the selection of this object 
     * based on its temporary selection
     */
    public void apply();

    /**
     * Reset temporary selection of this object to consolidate selection of this object
     */
    public void reset();
    
    /**
     * Changes only the temporary state; the committed state is untouched until apply().
     */
    public void setTempSelected(boolean b);
	public boolean isTempSelected();
	/**
	 * True while the temporary state differs from the committed one.
	 */
	public boolean isChanged();
}
