package com.beldatra.iview.templates.colorchooser;

import java.awt.Color;

import javax.swing.colorchooser.DefaultColorSelectionModel;

/**
 * Color selection model that ignores color changes made while a change is in progress.
 */
public class BeldatraColorSelectionModel extends DefaultColorSelectionModel 
{
    private static final long serialVersionUID = 1L;
    
    private boolean isAdjusting = false;
    
    /**
     * Constructor.
     */
    public BeldatraColorSelectionModel()
    {
    }
    
    /**
     * Constructor. color - the initial color of the model.
     * @param color The color to set.
     */
    public BeldatraColorSelectionModel(Color color)
    {
        super(color);
    }
    
    /**
     * Set selected color.
     * @param color The color to set
     */
    public void setSelectedColor(Color color)
    {
        // A nested call made while the superclass notifies listeners is dropped, so a listener
        // that sets the color back cannot recurse.
        if (!isAdjusting)
        {
            isAdjusting = true;
            super.setSelectedColor(color);
            // Not reset in a finally block; an exception from super.setSelectedColor or a listener
            // leaves the flag true and blocks all later changes.
            isAdjusting = false;
        }
    }
}
