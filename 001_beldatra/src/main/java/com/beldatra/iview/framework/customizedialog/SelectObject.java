package com.beldatra.iview.framework.customizedialog;

import javax.swing.Icon;

/**
 * Default ISelectObject. Text starts as the empty string and the icon as null; there are no detail
 * objects until they are set.
 */
public class SelectObject implements ISelectObject
{
    private SelectObjectVector detailSelectObjects = null;
    private boolean tempSelected = false;
    private boolean selected = false;
    private Icon icon = null;
    private String text = "";
    
    /**
     * Returns the next select object of this object
     *
     * @return the next select object of this object
     */
    public SelectObjectVector getDetailSelectObject()
    {
        return detailSelectObjects;
    }

    /**
     * Sets the next select object of this object
     *
     * @param selectObjects the next select object of this object
     */
    public void setDetailSelectObject(SelectObjectVector selectObjects)
    {
        this.detailSelectObjects = selectObjects;
    }

    /**
     * Method to indicate if this object is selected or not  
     *
     * @return true if this objects is selected
     */
    public boolean isSelected()
    {
    	return selected;
    }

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
    public void setSelected(boolean bSelected)
    {
        // Setting the committed state also overwrites the temporary state, so afterwards
        // isChanged() is false and any pending temporary change is lost.
        this.selected = bSelected;
        this.tempSelected = bSelected;
    }
    
    /**
     * Gets the text representing this object
     *
     * @return the text representing this object
     */
    public String getText()
    {
        return text;
    }

    /**
     * Gets the icon representing this object. If there is not any icon, then return null
     *
     * @return the icon representing this object
     */
    public Icon getIcon()
    {
        return icon;
    }

    /**
     * Set the text representing this object
     *
     * @param selectedText the text representing this object
     */
    public void setText(String selectedText)
    {
        text = selectedText;
    }

    /**
     * Set the icon representing this object
     *
     * @param selectedIcon the icon representing this object
     */
    public void setIcon(Icon selectedIcon)
    {
        icon = selectedIcon;
    }

    /**
     * Leaves the committed state alone, which makes isChanged() true whenever the value differs
     * from isSelected().
     */
    public void setTempSelected(boolean bSelected) 
    {
    	tempSelected = bSelected;
    }
    
    public boolean isTempSelected() 
    {
    	return tempSelected;
    }
   
    public boolean isChanged()
    {
    	// For example, selected false and tempSelected true gives true until apply() or reset()
    	// runs.
    	return selected != tempSelected;
    }

    	
    public void apply()
    {
    	// When nothing changed, setSelected would rewrite both fields with the same values, so
    	// this check only skips redundant work.
    	if (isChanged())
    	{
    		setSelected(isTempSelected());
    	}
    }

    public void reset()
    {
    	// Copies the committed state back into the temporary one; the committed state never
    	// changes here.
    	if (isChanged())
    	{
    		setTempSelected(isSelected());
    	}
    }
    
    /**
     * Returns the text, so a Swing list or combo box that renders items with toString() shows this
     * label.
     */
    public String toString()
    {
        return text;
    }

}
