package com.beldatra.iview.framework.applicationmanagement.gui;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ImageIcon;

/**
 * This button is used for fav, search and application panel for portal style.
 */

public class PortalDraggableButton extends DraggableButton
{
    private static final long serialVersionUID = 1L;
    private static ImageIcon hoveredIcon = null;
    private static ImageIcon selectedIcon = null;
    /**
     * These insets, like the shared icons above, are static and shared by every instance.
     */
    private static Insets inset = new Insets(10, 10, 0, 10);
    private boolean isHovered = false;

    /**
     * Method to create portal draggable button.
     * @param theDesc
     */
    public PortalDraggableButton(DescContainer theDesc)
    {
        super(theDesc);
        initGUI();
    }

    /**
     * Method to create portal draggable button.
     * @param theDesc
     * @param isButtonCreate
     */
    public PortalDraggableButton(DescContainer theDesc, boolean isButtonCreate)
    {
        super(theDesc, isButtonCreate);
        initGUI();
    }

    /**
     * Method to create portal draggable button.
     * @param theDesc
     * @param defaultIcon
     * @param iconDimesion
     * @param titleWidth
     */
    public PortalDraggableButton(DescContainer theDesc, String defaultIcon, Dimension iconDimesion, int titleWidth)
    {
        super(theDesc, defaultIcon, iconDimesion, titleWidth);
        initGUI();
    }

    /**
     * Method to revalidate the button layout.
     */
    private void initGUI()
    {
        // Called after every superclass constructor so the button lays itself out again once its
        // own fields are set.
        revalidate();
    }

    @Override
    protected void paintComponent(Graphics theGraphics)
    {
        super.paintComponent(theGraphics);
    }

    /**
     * Always true, so any superclass code that checks this method takes the portal style path for
     * every instance.
     */
    @Override
    protected boolean isPortalStyleButton()
    {
        return true;
    }
}
