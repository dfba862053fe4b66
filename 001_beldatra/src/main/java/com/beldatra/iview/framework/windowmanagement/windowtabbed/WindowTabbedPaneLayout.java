package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Layout manager for Tabbed pane.
 */
class WindowTabbedPaneLayout implements LayoutManager, WindowTabbedConstants
{

    /**
     * Adds the specified component to the layout. Not used by this class.
     * 
     * @param name
     *            the name of the component
     * @param comp
     *            the component to be added
     */
    public void addLayoutComponent(String name, Component comp)
    {
    }

    /**
     * Removes the specified component from the layout. Not used by this class.
     * 
     * @param comp
     *            the component to remove
     */
    public void removeLayoutComponent(Component comp)
    {
    }

    /**
     * Returns the preferred dimensions for this layout given the components in
     * the specified target container.
     * 
     * @param target
     *            the component that needs to be laid out
     * @return the preferred dimensions to lay out the subcomponents of the
     *         specified container.
     */
    public Dimension preferredLayoutSize(Container target)
    {
        // The preferred size is the container's current size, so the pane never asks its parent
        // for more or less room than it already has.
        synchronized (target.getTreeLock())
        {
            return target.getBounds().getSize();
        }
    }

    /**
     * Returns the minimum dimensions needed to lay out the components contained
     * in the specified target container.
     * 
     * @param target
     *            the component that needs to be laid out
     * @return the minimum dimensions to lay out the subcomponents of the
     *         specified container.
     */
    public Dimension minimumLayoutSize(Container target)
    {
        // Same as the preferred size: the minimum is whatever the container is currently sized to.
        synchronized (target.getTreeLock())
        {
            return target.getBounds().getSize();
        }
    }

    /**
     * Lays out the container in the specified panel.
     * 
     * @param parent
     *            the component which needs to be laid out
     */
    public void layoutContainer(final Container parent)
    {
        
        WindowTabbedPane pane = ((WindowTabbedPane) parent);
        synchronized (parent.getTreeLock())
        {
            int maxwidth = parent.getBounds().width;
            int nmembersCount = parent.getComponentCount();
            Component viewport = null;
            Component incrButton = null;
            Component decrButton = null;
            Component downButton = null;
            Component targetComponent = null;
            // Children are matched by the names given to them when the UI is installed; if two
            // share a name, the last one found wins.
            for (int i = 0; i < nmembersCount; i++)
            {
                targetComponent = parent.getComponent(i);

                if ("viewport".equals(targetComponent.getName()))
                    viewport = targetComponent;
                if ("right".equals(targetComponent.getName()))
                    incrButton = targetComponent;
                if ("left".equals(targetComponent.getName()))
                    decrButton = targetComponent;
                if ("down".equals(targetComponent.getName()))
                    downButton = targetComponent;
            }
            // Until the viewport and all three buttons are present, nothing is laid out.
            if (null == viewport || null == incrButton || null == decrButton
                    || null == downButton)
                return;
            // Twenty pixels on the right are always reserved for the down button, so all tabs fit
            // only if their full width is below maxwidth - 20.
            if (pane.calcRealWidth() < (maxwidth - 20))
            {//show all
                Dimension viewD = viewport.getPreferredSize();
                // calculate the original size without buttons
                viewport.setBounds(0, 0,
                        (maxwidth - 20), viewport
                                .getPreferredSize().height);
                // The down button sits in the reserved 20-pixel column at the right edge.
                downButton.setLocation((maxwidth - 20), 0);
                downButton.setSize(20, viewD.height-1);
                // Tabs keep their natural widths here, so no scroll buttons are needed.
                pane.setRealSize();
                incrButton.setVisible(false);
                decrButton.setVisible(false);
                
				// With no tab width at all (no windows open), the down button is hidden as well.
				setDownButtonVisibility(pane, downButton);
            }
            else if (pane.calcMinimumWidth()>(maxwidth-20))
            {
                Dimension viewD = viewport.getPreferredSize();
                // Three 20-pixel buttons take 60 pixels: left at x=0, right at maxwidth-40, down
                // at maxwidth-20, leaving maxwidth-60 for the viewport, starting at x=20. For
                // maxwidth 500 the viewport spans 20..460.
                viewport.setBounds(20, 0,
                        (maxwidth - 60), viewD.height);
                // Even with tabs at their minimum width they do not fit, so tabs are shrunk and
                // scrolling is enabled.
                pane.setMinimumSize();
                decrButton.setLocation(0, 2);
                incrButton.setLocation((maxwidth - 40), 2);
                downButton.setLocation((maxwidth - 20), 2);
                incrButton.setSize(20, viewD.height-1);
                decrButton.setSize(20, viewD.height-1);
                downButton.setSize(20, viewD.height-1);
                incrButton.setVisible(true);
                decrButton.setVisible(true);
                downButton.setVisible(true);
            }
            else
            {
                //show all
                viewport.setBounds(0, 0,
                        (maxwidth - 20), viewport
                                .getPreferredSize().height);
                // Tabs fit only when shrunk to their minimum width, so no scrolling is needed and
                // the viewport keeps the full width less the down button.
                downButton.setLocation((maxwidth - 20), 0);
                downButton.setSize(20, viewport.getPreferredSize().height - 1);
                pane.setMinimumSize();
                incrButton.setVisible(false);
                decrButton.setVisible(false);
                downButton.setVisible(true);
            }

        }
    }
    
    /**
     * Sets the visibility of the down button.
     * @param pane the pane that stores the view port.
     * @param downButton the down button.
     */
	private void setDownButtonVisibility(WindowTabbedPane pane,
			Component downButton) {
		// Visibility follows the real tab width: any positive width means at least one tab to
		// list.
		if (pane.calcRealWidth()>0)
        {
            downButton.setVisible(true);
        }
        else
        {
            downButton.setVisible(false);
        }

	}

}
