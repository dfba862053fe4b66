package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import com.beldatra.iview.framework.windowmanagement.welcomepage.ConfigUtilities;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;

/**
 * Layout placing DraggableButtons on a grid given by their x/y indexes.
 */
public class DraggableLayout implements LayoutManager
{
    private static final int DEFAULT_ICON_BUF_GAP = 25;
    /**
     * Integer division by 100 drops the remainder first, so a 150 px icon gives 1 * 6 = 6, not 9,
     * and any icon under 100 px gives a delta of 0.
     */
    private static int PERCENT_DIVIDER = 100;
    
    private int ICON_BUF_GAP = DEFAULT_ICON_BUF_GAP;
    private int GAP_BTWN_BTNS = 32;
    private int DEFAULT_ICON_WIDTH = ConfigUtilities.getDefaultIconSize().width;
    private int DEFAULT_ICON_HEIGHT = ConfigUtilities.getDefaultIconSize().height;
    
    /**
     * These initialisers run before either constructor body, so the no-argument constructor keeps
     * the ConfigUtilities icon size and the screen width.
     */
    private int DELTA_W = ((DEFAULT_ICON_WIDTH  / PERCENT_DIVIDER ) * 6);
    private int DELTA_H = ((DEFAULT_ICON_HEIGHT / PERCENT_DIVIDER ) * 6);
    /**
     * Example: a 128 px icon with gap 25 gives delta 6 and a fixed width of 128 + 25 - 6 = 147.
     */
    private int FIXED_SIZE_WIDTH = DEFAULT_ICON_WIDTH + ICON_BUF_GAP - DELTA_W;
    private int FIXED_SIZE_HEIGHT = DEFAULT_ICON_HEIGHT + ICON_BUF_GAP - DELTA_H;
    
    private int FIXED_SIZE = FIXED_SIZE_WIDTH;
    private int SCREEN_WIDTH = ScreenToolKit.getScreenWidth();


    public DraggableLayout()
    {
        // Default Constructor
    }

    /**
     * Constructor
     * @param iconDim
     * @param xGap
     * @param yGap
     * @param compWidth
     */
    public DraggableLayout(final Dimension iconDim, final int xGap, final int yGap, final int compWidth)
    {
        ICON_BUF_GAP = xGap;
        GAP_BTWN_BTNS = yGap;
        
        // Deltas are computed from iconDim before the DEFAULT_ICON_* fields are overwritten below,
        // so the result does not depend on that order.
        DELTA_W = ((iconDim.width  / PERCENT_DIVIDER) * 6);
        DELTA_H = ((iconDim.height / PERCENT_DIVIDER) * 6);
        
        FIXED_SIZE_WIDTH = iconDim.width + ICON_BUF_GAP - DELTA_W;
        FIXED_SIZE_HEIGHT = iconDim.height + ICON_BUF_GAP - DELTA_H;
        FIXED_SIZE = FIXED_SIZE_WIDTH;
        SCREEN_WIDTH = compWidth;
        
        DEFAULT_ICON_WIDTH = iconDim.width;
        DEFAULT_ICON_HEIGHT = iconDim.height;

    }


    /** {@inheritDoc} */
    @Override
    public void addLayoutComponent(final String name, final Component comp)
    {
        // No implementation
    }

    /** {@inheritDoc} */
    @Override
    public void layoutContainer(final Container parent)
    {
        // The tree lock keeps the child list stable while bounds are set.
        synchronized (parent.getTreeLock())
        {
            Component[] components = parent.getComponents();
            if (components.length == 0)
            {
                return;
            }

            DraggableButton button = null;
            int xValue = 0;
            int yValue = 0;
            for (Component comp : components)
            {
                if (comp instanceof DraggableButton)
                {
                    button = (DraggableButton) comp;
                    int xIndex = button.getXIndex();
                    int yIndex = button.getYIndex();

                    // Column 0 is special-cased because the general formula also subtracts a full
                    // DELTA_W, which would move the first column left by that amount.
                    if (xIndex == 0)
                    {
                        xValue = ICON_BUF_GAP - DELTA_W / 2;
                    }
                    else
                    {
                        // Example: gap 25, icon 128, delta 6, xIndex 2 gives 25 - 3 + 256 + 50 - 6
                        // = 322.
                        xValue = ICON_BUF_GAP - DELTA_W / 2 + xIndex * DEFAULT_ICON_WIDTH + ICON_BUF_GAP * xIndex
                        			- DELTA_W;
                    }

                    if (yIndex == 0)
                    {
                        yValue = ICON_BUF_GAP - DELTA_H / 2;
                    }
                    else
                    {
                        // Rows use GAP_BTWN_BTNS between buttons, while the top margin still uses
                        // ICON_BUF_GAP.
                        yValue = ICON_BUF_GAP - DELTA_H / 2 + yIndex * DEFAULT_ICON_HEIGHT + GAP_BTWN_BTNS * yIndex
                        			- DELTA_H;
                    }

                    int width = button.getPreferredSize().width;
                    int height = button.getPreferredSize().height;
                    button.setBounds(xValue, yValue, width, height);
                }
            }

        }
    }

    /**
     * Get the minimum acceptable size of this Layout
     * 
     * @param parentConatiner
     *            Parent Conatiner
     * @return MinimumSize of the conatiner based on the button indexes
     */
    public Dimension minimumLayoutSize(final Container parentConatiner)
    {
        return getCustomLayoutSize(parentConatiner);
    }

    /**
     * Get the preferred Size dimension of this Layout
     * 
     * @param parentConatiner
     *            Parent Container
     * @return PreferredSize of the container based on the button indexes
     */
    public Dimension preferredLayoutSize(final Container parentConatiner)
    {
        return getCustomLayoutSize(parentConatiner);
    }

    /**
     * Size covers every row and column up to the largest index at the layout strides, plus a
     * trailing margin; with only index 0 used the result is one cell.
     */
    private Dimension getCustomLayoutSize(final Container parent)
    {
        synchronized (parent.getTreeLock())
        {
            Component[] components = parent.getComponents();
            if (components.length == 0)
            {
                return new Dimension(0, 0);
            }

            int xIndex = 0;
            int yIndex = 0;
            DraggableButton button = null;
            for (Component comp : components)
            {
                if (comp instanceof DraggableButton)
                {
                    button = (DraggableButton) comp;
                    xIndex = (button.getXIndex() > xIndex) ? button.getXIndex() : xIndex;
                    yIndex = (button.getYIndex() > yIndex) ? button.getYIndex() : yIndex;
                }
            }

            return new Dimension(((xIndex + 1) * (DEFAULT_ICON_WIDTH + ICON_BUF_GAP) + ICON_BUF_GAP),
                ((yIndex + 1) * (DEFAULT_ICON_HEIGHT + GAP_BTWN_BTNS) + ICON_BUF_GAP));
        }
    }

    /** {@inheritDoc} */
    @Override
    public void removeLayoutComponent(final Component comp)
    {
        // No implementation
    }

    /**
     * Get the destination point in the working area
     * 
     * @param location
     *            the start point
     * @return the Point representing the destination index in the form of x-y
     */
    public Point getDestIndex(final Point location)
    {
        // A null location yields (-1, -1), which matches no button index.
        int pointX = -1;
        int pointY = -1;
        if (null != location)
        {
            // Anything left of the first column's offset falls into column 0, so negative
            // coordinates never give a negative index.
            if (location.x <= (ICON_BUF_GAP - DELTA_W / 2))
            {
                pointX = 0;
            }
            else
            {
            	// This roughly inverts the layout formula; integer division truncates towards the
            	// cell the point lies in.
            	pointX = (location.x + DELTA_W - (ICON_BUF_GAP - DELTA_W / 2)) / (DEFAULT_ICON_WIDTH + ICON_BUF_GAP);
            }

            if (location.y <= (ICON_BUF_GAP - DELTA_H / 2))
            {
                pointY = 0;
            }
            else
            {
            	pointY = (location.y + DELTA_H - (ICON_BUF_GAP - DELTA_H / 2)) / (DEFAULT_ICON_HEIGHT + GAP_BTWN_BTNS);
            }
        }
        return new Point(pointX, pointY);
    }

    /**
     * @return the SCREEN_WIDTH
     */
    public int getScreenWidth()
    {
        return SCREEN_WIDTH;
    }
    
    /** 
     *  Provides the Default Value defined for Fixed Size Width
     *  @return
     */
    public static  int getDefaulFixedWidth()
    {
    	int iconwidth = ConfigUtilities.getDefaultIconSize().width;
    	int iconX = ((iconwidth / PERCENT_DIVIDER ) * 6);
    	return (iconwidth + DEFAULT_ICON_BUF_GAP - iconX);
    }


    /** 
     *  Provides the Default Value defined for Fixed Size Height
     *  @return
     */
    public static int getDefaulFixedHeigth()
    {
    	int iconHeight = ConfigUtilities.getDefaultIconSize().height;
    	int iconY = ((iconHeight / PERCENT_DIVIDER) * 6);
    	return (iconHeight  + DEFAULT_ICON_BUF_GAP - iconY);

    }

    /**
     * Provides the Fixed Size
     * @return
     */
    public int getFixedSize()
    {
        return FIXED_SIZE;
    }

    /**
     * Provides the Fixed Size Height
     * @return
     */
    public int getFixedHeight()
    {
        return FIXED_SIZE_HEIGHT;
    }

    /**
     * Provides the fixed Size Width
     * @return
     */
    public int getFixedWidth()
    {
        return FIXED_SIZE_WIDTH;
    }
}
