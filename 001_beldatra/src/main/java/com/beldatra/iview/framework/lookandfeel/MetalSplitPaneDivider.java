/*
 * Supplies a split-pane divider that draws its own edge lines and places one optional splitButton
 * through its own layout manager. paint draws three one-pixel lines and then lets
 * BasicSplitPaneDivider paint the children on top. setBorder discards its argument.
 * MetalDividerLayout sizes only splitButton: centred and 48 pixels long when the pane is one-touch
 * expandable, and moved off-screen otherwise. The layout reads the pane and orientation through
 * private helpers on the outer divider.
 */
package com.beldatra.iview.framework.lookandfeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * MetalSplitPaneDivider
 * 
 */
class MetalSplitPaneDivider extends BasicSplitPaneDivider
{
    /**
     * ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * ONE TOUCH BUTTON LONGTH
     */
    private static final int ONE_TOUCH_BUTTON_LONGTH = 48;

    /**
     * SPLIT DIVIDER HIGHLIGHT
     */
    private static final Color SPLIT_DIVIDER_HIGHLIGHT = new Color(255, 255, 255);

    /**
     * split button
     */
    protected SplitButton splitButton = null;

    /**
     * MetalSplitPaneDivider
     * 
     * @param ui BasicSplitPaneUI
     */
    MetalSplitPaneDivider(BasicSplitPaneUI ui)
    {
        super(ui);
        // Replaces the layout that BasicSplitPaneDivider installs, so the placement of children is
        // decided only by MetalDividerLayout.
        this.setLayout(new MetalDividerLayout());
    }

    /**
     * set border
     * 
     * @param border Border
     */
    public void setBorder(Border border)
    {
    }

    /**
     * paint
     * 
     * @param g Graphics
     */
    public void paint(Graphics g)
    {
        // For a vertical split the divider is a horizontal bar: highlight on its left end, white
        // along the top, dark shadow along the bottom. For a horizontal split the highlight goes
        // on top, white on the left and the shadow on the right. White is drawn second, so it
        // covers the shared corner pixel at the origin.
        g.setColor(UIManager.getColor("SplitPane.highlight"));
        if (orientation == JSplitPane.VERTICAL_SPLIT)
        {
            g.drawLine(0, 0, 0, getHeight() - 1);
        }
        else
        {
            g.drawLine(0, 0, getWidth() - 1, 0);
        }
        g.setColor(SPLIT_DIVIDER_HIGHLIGHT);
        if (orientation == JSplitPane.VERTICAL_SPLIT)
        {
            g.drawLine(0, 0, getWidth() - 1, 0);
        }
        else
        {
            g.drawLine(0, 0, 0, getHeight() - 1);
        }
        g.setColor(UIManager.getColor("SplitPane.darkShadow"));
        if (orientation == JSplitPane.VERTICAL_SPLIT)
        {
            g.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1);
        }
        else
        {
            g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1);
        }
        // Called last so that children such as splitButton paint over the lines.
        super.paint(g);
    }

    /**
     * MetalDividerLayout
     * 
     * 
     */
    class MetalDividerLayout implements LayoutManager
    {
        /**
         * BUTTON X
         */
        private static final int BUTTON_X = -ONE_TOUCH_BUTTON_LONGTH;

        /**
         * BUTTON Y
         */
        private static final int BUTTON_Y = -ONE_TOUCH_BUTTON_LONGTH;

        /**
         * add Layout Component
         * 
         * @param place String
         * @param component Component
         */
        public void addLayoutComponent(String place, Component component)
        {
        }

        /**
         * remove Layout Component
         * 
         * @param component Component
         */
        public void removeLayoutComponent(Component component)
        {
        }

        /**
         * preferred Layout Size
         * 
         * @param container Container
         * @return Dimension
         */
        public Dimension preferredLayoutSize(Container container)
        {
            // The layout reports zero sizes for both preferred and minimum, so it adds nothing to
            // the divider's own size.
            return new Dimension();
        }

        /**
         * minimum Layout Size
         * 
         * @param container Container
         * @return Dimension
         */
        public Dimension minimumLayoutSize(Container container)
        {
            return new Dimension();
        }

        /**
         * layout Container
         * 
         * @param container Container
         */
        public void layoutContainer(Container container)
        {
            JSplitPane splitPane = getSplitPaneFromSuper();
            int orientation = getOrientationFromSuper();
            getOneTouchSizeFromSuper();
            Insets insets = getInsets();
            // Nothing is placed until splitButton is set, and only when this layout is serving
            // this divider rather than some other container.
            if (null != splitButton && container == MetalSplitPaneDivider.this)
            {
                if (splitPane.isOneTouchExpandable())
                {
                    if (orientation == JSplitPane.VERTICAL_SPLIT)
                    {
                        int y = ((insets == null) ? 0 : insets.top);
                        // Example: a divider 400 wide gets x = (400 - 48) / 2 = 176, so the button
                        // is 48 wide, spans the full divider height and starts at the top inset.
                        int x = (container.getWidth() - ONE_TOUCH_BUTTON_LONGTH) / 2;
                        splitButton.setBounds(x, y, ONE_TOUCH_BUTTON_LONGTH,
                                MetalSplitPaneDivider.this.getHeight());
                    }
                    else
                    {
                        // This mirrors the vertical case: the button takes the full divider width
                        // and is 48 high, centred vertically; a divider 300 high gives y = (300 -
                        // 48) / 2 = 126.
                        int x = (insets != null) ? insets.left : 0;
                        int y = (container.getHeight() - ONE_TOUCH_BUTTON_LONGTH) / 2;
                        splitButton.setBounds(x, y, MetalSplitPaneDivider.this.getWidth(),
                                ONE_TOUCH_BUTTON_LONGTH);
                    }
                    // The old value of -1 keeps the event from being dropped as unchanged, unless
                    // the location is itself -1, so listeners get the current location after every
                    // such layout.
                    splitPane.firePropertyChange(JSplitPane.DIVIDER_LOCATION_PROPERTY, -1,
                            splitPane.getDividerLocation());
                }
                else
                {
                    // Parks the button as a 1 by 1 component at (-48, -48), outside the divider,
                    // so it cannot be seen or clicked.
                    splitButton.setBounds(BUTTON_X, BUTTON_Y, 1, 1);
                }
            }
        }
    }

    /**
     * get One Touch Size From Super
     * 
     * @return int
     */
    private int getOneTouchSizeFromSuper()
    {
        return 6;
    }

    /**
     * get Orientation From Super
     * 
     * @return int
     */
    private int getOrientationFromSuper()
    {
        // These helpers let the inner layout read the protected orientation and splitPane fields
        // of BasicSplitPaneDivider.
        return orientation;
    }

    /**
     * get Split Pane From Super
     * 
     * @return JSplitPane
     */
    private JSplitPane getSplitPaneFromSuper()
    {
        return splitPane;
    }

}
