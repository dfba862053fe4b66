/*
 * AWT panel that floats one tip component over a container. addTip swaps in the component to show.
 * show clamps the requested position so the tip's preferred size fits inside the container, adds
 * the panel to the container on first use and makes it visible. removeTip detaches it again. isadd
 * records whether the panel is currently a child of the container, so show adds it only once.
 */
package com.beldatra.imap12.util.pagedTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * 定义滚动条鼠标滑动显示的ToolTip
 */
@Deprecated
public class InmToolTipPanel extends Panel
{
    private static final long serialVersionUID = 1L;

    private Component gg = null;

    private Container container = null;

    private boolean isadd = false;

    /**
     * 构造方法
     * 
     * @param component
     * @param container
     */
    public InmToolTipPanel(final Component component, final Container container)
    {
        super();
        this.container = container;

        this.gg = component;

        setLayout(new BorderLayout());
        add(gg, BorderLayout.CENTER);
    }

    /**
     * 构造方法
     * 
     * @param container
     */
    public InmToolTipPanel(Container container)
    {
        super();
        this.container = container;
        gg = null;
        setLayout(new BorderLayout());
    }

    public void show(final int tipX, final int tipY)
    {
        // Nothing to show until a component is set, as after the container-only constructor before
        // addTip.
        if (gg == null)
        {
            return;
        }
        int axisX = tipX;
        int axisY = tipY;

        final Dimension dimension = gg.getPreferredSize();
        final Dimension dimensionOfContainer = container.getSize();

        // Shifts left to keep the right edge inside; x can go negative when the tip is wider than
        // the container: a width of 16 with a 120 px tip gives -104.
        if (axisX + dimension.width > dimensionOfContainer.width)
        {
            axisX = dimensionOfContainer.width - dimension.width;
        }

        if (axisY + dimension.height > dimensionOfContainer.height)
        {
            axisY = dimensionOfContainer.height - dimension.height;
        }

        if (!isadd)
        {
            container.add(this);
            isadd = true;
        }
        
        setLocation(axisX, axisY);
        setSize(dimension);
        setVisible(true);

        validate();
    }

    @Override
    public void update(final Graphics graphics)
    {
        // Paints without the background clear that the default AWT update does first.
        paint(graphics);
    }
    
    public void addTip(Component component)
    {
        // Holds one tip at a time.
        removeAll();
        this.gg = component;
        add(gg, BorderLayout.CENTER);
    }
    
    public void removeTip()
    {
        container.remove(this);
        isadd = false; 
    }    
}
