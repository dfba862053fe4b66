package com.beldatra.iview.framework.applicationmanagement.gui;

import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

/**
 * Grid layout for application buttons. Each button is placed at the cell given
 * by its x and y index; cells have a fixed width and height.
 */
public class ApplicationPanelLayout extends DraggableLayout {

    /**
     * The gaps are static, so the four-argument constructor changes them for every layout
     * instance.
     */
    private static int Y_GAP_BTWN_BTNS = 10;

    private static int X_GAP_BTWN_BTNS = 20;

    private int iconBufferGap = 60;
    private int APP_ICON_WIDTH = 90;

    private int APP_ICON_HEIGHT = 90;

    private int FIXED_SIZE_WIDTH = APP_ICON_WIDTH + iconBufferGap + X_GAP_BTWN_BTNS;
    /**
     * The height is computed from the icon width and the x gap: 90 + 60 + 20 = 170, the same as
     * the width.
     */
    private int FIXED_SIZE_HEIGHT = APP_ICON_WIDTH + iconBufferGap + X_GAP_BTWN_BTNS;

    /**
     * Creates a new layout with the default icon size and gaps.
     */
    public ApplicationPanelLayout() {
    }

    /**
     * Creates a new layout with the given icon size and gaps between buttons.
     *
     * @param iconDim
     *            icon size
     * @param xGap
     *            horizontal gap between buttons
     * @param yGap
     *            vertical gap between buttons
     * @param compWidth
     *            component width, not used
     */
    public ApplicationPanelLayout(Dimension iconDim, int xGap, int yGap, int compWidth) {
        // compWidth is not read.
        APP_ICON_WIDTH = iconDim.width;
        APP_ICON_HEIGHT = iconDim.height;

        X_GAP_BTWN_BTNS = xGap;
        Y_GAP_BTWN_BTNS = yGap;
        // Recomputes the cell size from the new icon size and gaps. For example, a 64-wide icon
        // with xGap 10 gives a 134-pixel cell.
        FIXED_SIZE_WIDTH = APP_ICON_WIDTH + iconBufferGap + X_GAP_BTWN_BTNS;
        FIXED_SIZE_HEIGHT = APP_ICON_WIDTH + iconBufferGap + X_GAP_BTWN_BTNS;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
     */
    @Override
    public void layoutContainer(Container parent) {
        // Holds the AWT tree lock while reading children and setting bounds, as layout managers
        // do.
        synchronized(parent.getTreeLock()) {
        	Component[] components = parent.getComponents();
        	Insets insets = parent.getInsets();

        	if (components.length == 0) {
        		return;
        	}
        	int xIndex = 0, yIndex = 0, xValue = 0, yValue = 0;
        	DraggableButton button = null;
        	for (Component comp : components) {
        		// Hidden components keep their old bounds.
        		if (!comp.isVisible()) {
        			continue;
        		}

        		if (comp instanceof ApplicationButton) {
        			button = (DraggableButton) comp;
        			xIndex = button.getXIndex();
        			yIndex = button.getYIndex();

        			// Column 0 is offset by the left inset, other columns are not. With the
        			// defaults, column 2 starts at 20 + 2 × 170 = 360.
        			if (xIndex == 0) {
        				xValue = X_GAP_BTWN_BTNS + insets.left;
        			} else {
        				xValue = X_GAP_BTWN_BTNS + xIndex * getFixedWidth();
        			}
        			if (yIndex == 0) {
        				yValue = Y_GAP_BTWN_BTNS + insets.top;
        			} else {
        				yValue = Y_GAP_BTWN_BTNS + yIndex * getFixedHeight();
        			}
        			int width = button.getPreferredSize().width;
        			int height = button.getPreferredSize().height;

        			// Shifted 3 pixels left. Each button's bounds use its own preferred size, not
        			// the cell size.
        			button.setBounds(xValue - 3, yValue, width, height);
        		}
        	}
        }
    }

    /**
     * Compute the size needed to hold all buttons up to the largest x and y
     * index.
     *
     * @param parent
     *            the container
     * @return the layout size
     */
    private Dimension getCustomLayoutSize(Container parent) {
    	synchronized(parent.getTreeLock()) {
            Component[] compntsArr = parent.getComponents();
            Insets insets = parent.getInsets();
            if (compntsArr.length == 0) {
            	return new Dimension(0, 0);
            }
            int xIndex = 0;
            int yIndex = 0;
        
            DraggableButton button = null;
            for (Component comp : compntsArr) {
            	if (comp instanceof ApplicationButton) {
            		button = (DraggableButton) comp;
            		xIndex = (button.getXIndex() > xIndex) ? button.getXIndex() : xIndex;
            		yIndex = (button.getYIndex() > yIndex) ? button.getYIndex() : yIndex;
        		}
            }
            // The size covers cells up to the largest index in use. With the defaults, a maximum x
            // of 5 gives a width of 6 × 170 = 1020 plus the insets.
            return new Dimension(insets.left + insets.right + (xIndex + 1) * getFixedWidth(), insets.top
                                 + insets.bottom + (yIndex + 1) * getFixedHeight());
    	}
    }

    /**
     * @return the fixedHeight
     */
    @Override
    public int getFixedHeight() {
        return FIXED_SIZE_HEIGHT;
    }

    /**
     * @return the fixedwidth
     */
    @Override
    public int getFixedWidth() {
        return FIXED_SIZE_WIDTH;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
     */
    @Override
    public Dimension minimumLayoutSize(Container target) {
        return getCustomLayoutSize(target);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
     */
    @Override
    public Dimension preferredLayoutSize(Container target) {
        return getCustomLayoutSize(target);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.LayoutManager#addLayoutComponent(java.lang.String,
     * java.awt.Component)
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
     */
    @Override
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * @param location
     *            <code>Point</code>
     * @return the destIndex
     */
    @Override
    public Point getDestIndex(Point location) {
        int axisX = -1, axisY = -1;

        if (null != location) {
            // Points within the first gap count as cell 0. Otherwise the cell is the coordinate
            // divided by the cell size; for example, x 400 gives 400 / 170 = 2.
            if (location.x <= X_GAP_BTWN_BTNS) {
                axisX = 0;
            } else {
                axisX = (location.x) / getFixedWidth();
            }
            if (location.y <= Y_GAP_BTWN_BTNS) {
                axisY = 0;
            } else {
                axisY = (location.y) / getFixedHeight();
            }

            // Clamps drops past the grid to column 5 and row 3; a point more than one cell past
            // the grid is moved back only one step.
            if (axisX >= ApplicationPanel.MAX_BUTTONS_IN_ROW) {
                axisX--;
            }

            if (axisY >= ApplicationPanel.MAX_BUTTONS_IN_COLUMN) {
                axisY--;
            }
        }

        // Returns (-1, -1) when location is null.
        return (new Point(axisX, axisY));
    }
}
