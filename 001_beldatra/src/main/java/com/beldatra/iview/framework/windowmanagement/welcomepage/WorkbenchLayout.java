/*
 * Positions workbench buttons in one vertical column of fixed 104-pixel rows, with each button's
 * row kept in its own stored y-position. Before each layout, getSortedComponents gives a free row
 * to any button that has no y-position (-1), or whose y-position another button with a different
 * name already holds. It saves that value on the button through storeYInfo. layoutContainer then
 * places every button at x = MARGIN and its stored y. The preferred and minimum size come from the
 * lowest placed button, and getDestIndex snaps a drop point onto the same row grid.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Layout for the Workbench Panel that is added to the Scollpane.
 * 
 * 
 */
public class WorkbenchLayout implements LayoutManager
{

    /**
     * Left and right gap around the column; WIDTH adds it on both sides of the icon width.
     */
    public static final int            MARGIN          = 40;
    /**
     * Orders buttons by descending y-position and puts buttons with no y-position (-1) after the
     * placed ones.
     */
    public static final Comparator<WorkbenchButton> Y_ORDER         = new Comparator<WorkbenchButton>()
    {
        public int compare(WorkbenchButton button1, WorkbenchButton button2)
        {

            if (-1 == button1.getYPosition())
            {
                return 1;

            }

            if (-1 == button2.getYPosition())
            {
                return -1;

            }

            if (button1.getYPosition() > button2.getYPosition())
            {
                return -1;
            }
            if (button1.getYPosition() < button2.getYPosition())
            {
                return 1;
            }
            return 0;

        }

    };
    private static final Dimension     BUTTON_SIZE     = ConfigUtilities.getDefaultIconSize();
    public static final int            WIDTH           = BUTTON_SIZE.width + 2 * MARGIN;

    /**
     * The y of the first row; the other rows follow at 30, 134, 238 and so on, 104 pixels apart.
     */
    private static final int           MARGIN_TOP      = 30;

    private static final int           INITIAL_CAPACITY = 10;

    public WorkbenchLayout()
    {

    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void layoutContainer(Container parent)
    {
        Component comp;
        WorkbenchButton button = null;
        ArrayList<WorkbenchButton> sortedList = null;
        int width;
        int height;

        int x;
        int yIndex = MARGIN_TOP;
        // Runs under the AWT tree lock so that the set of children cannot change between assigning
        // y-positions and setting bounds.
        synchronized (parent.getTreeLock())
        {
            // This method should be synchronized on the parent owner
            // If the parent is a JComponent, that would be the treeLock

            // Collect the buttons and assign their y-positions
            sortedList = getSortedComponents(parent);
            // Double check for no components
            if (sortedList.size() == 0)
            {
                return;
            }
            // Iterate through all components

            x = MARGIN;

            for (Iterator<WorkbenchButton> iter = sortedList.iterator(); iter.hasNext();)
            {
                comp = iter.next();
                if (comp instanceof WorkbenchButton)
                {

                    button = (WorkbenchButton) comp;
                    width = button.getPreferredSize().width;
                    height = 104;
                    // Each button gets its preferred width plus 10, a fixed height of 104, and the
                    // y that getSortedComponents stored on it.
                    button.setBounds(x, button.getYPosition(), width + 10, height);
                    yIndex += height;
                }

            }
        }
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return getCustomLayoutSize(parent);
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        return getCustomLayoutSize(parent);
    }

    // Returns the custom size of the specified parent panel, based on its lowest component.
    private Dimension getCustomLayoutSize(Container parent)
    {
        Component[] components;
        WorkbenchButton button = null;
        int height = 0;

        // Calculate the width dynamically.
        synchronized (parent.getTreeLock())
        {
            // This method should be synchronized on the parent owner
            // If the parent is a JComponent, that would be the treeLock

            components = parent.getComponents();
            if (components.length == 0)
            {
                return new Dimension(0, 0);
            }

            button = (WorkbenchButton) components[components.length - 1];
            for (int i = 0; i < components.length; i++)
            {
                if (components[i].getY() > button.getY())
                {
                    button = (WorkbenchButton) components[i];
                }
            }
            height = button.getY() + 104;

            return new Dimension(button.getWidth() + 2 * MARGIN, height);

        }
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    /**
     * Snaps a point's y down to the top of its row and keeps its x. Example: y 200 with height 104
     * gives (200 - 30) / 104 = 1, so 1 * 104 + 30 = 134. A null location gives (0, 30), and any y
     * above 30 gives 30. height is the divisor, so it must not be zero when y is at least 30.
     */
    public Point getDestIndex(Point location, int compCount, int height)
    {
        int pointX = 0;
        int pointY = MARGIN_TOP;

        if (null != location)
        {
            pointX = location.x;

            if (MARGIN_TOP > location.y)
            {
                pointY = MARGIN_TOP;
            }

            else
            {
                pointY = ((location.y - MARGIN_TOP) / height) * height + MARGIN_TOP;
            }

        }

        return new Point(pointX, pointY);

    }

    /**
     * Returns the buttons in the parent container as a list. Buttons without a
     * y-position, or with a y-position already taken by another button, get a
     * free y-position assigned.
     * 
     * @param parent
     *            Container
     * @return list of the buttons
     */

    private ArrayList<WorkbenchButton> getSortedComponents(Container parent)
    {

        List compList;
        Component[] components;
        Iterator compIter;
        int count = 0;
        int yValue = -1;

        ArrayList<WorkbenchButton> sortedList = new ArrayList<WorkbenchButton>(INITIAL_CAPACITY);

        components = parent.getComponents();
        if (0 == components.length)
        {
            return sortedList;
        }
        compList = Arrays.asList(components);

        compIter = compList.iterator();
        boolean hasNext = compIter.hasNext();
        WorkbenchButton button = null;

        while (hasNext)
        {

            button = (WorkbenchButton) compIter.next();

            // Check if the button has a YPoition
            // If not, set a new y pos

            if (-1 == button.getYPosition())
            {

                yValue = getAvailableYPos(compList, button);
                button.setYPosition(yValue);
                button.storeYInfo();
            }
            else if (isYPosAlreadyExist(compList, button))
            {

                yValue = getAvailableYPos(compList, button);
                button.setYPosition(yValue);
                button.storeYInfo();
                button.setSaveRequired(true);
            }

            count++;
            sortedList.add(button);

            hasNext = compIter.hasNext();

        }

        return sortedList;

    }

    /**
     * Compares the button with every child, itself included; the name check keeps the button from
     * clashing with itself.
     */
    private boolean isYPosAlreadyExist(List compList, WorkbenchButton currButton)
    {
        int yPos = currButton.getYPosition();
        boolean posFound = false;

        String currName =currButton.getDescContainer().getParasItemValue("name");

        String newName ="";
        WorkbenchButton button = null;
        for (Iterator iter = compList.iterator(); iter.hasNext();)
        {
            button = (WorkbenchButton) iter.next();

             newName =button.getDescContainer().getParasItemValue("name");

                // A button with the same name counts as the same button
                if (button.getYPosition() == yPos && !ResourceUtil.areEquals(currName,newName))
                {
                    posFound = true;
                    break;
                }
            }

        return posFound;

    }

    /**
     * Tries rows from 30 upward in steps of 104 and returns the first one no button holds exactly.
     * Example: buttons at 30 and 134 give 238. A button at a y that is not on the grid, such as
     * 100, blocks no row.
     */
    private int getAvailableYPos(List compList, WorkbenchButton button)
    {
        int yPos = MARGIN_TOP;
        int height = 104;
        boolean isPosNotFound = true;

        while (isPosNotFound)
        {
            if (isPositionConfigured(compList, yPos))
            {
                yPos += height;
            }
            else
            {
                isPosNotFound = false;
            }
        }

        return yPos;
    }

    private boolean isPositionConfigured(List compList, int yPos)
    {
        Iterator iter;
        WorkbenchButton button = null;

        for (iter = compList.iterator(); iter.hasNext();)
        {
            button = (WorkbenchButton) iter.next();
                if (button.getYPosition() == yPos)
                {
                    return true;
                }

        }
        return false;

    }

}
