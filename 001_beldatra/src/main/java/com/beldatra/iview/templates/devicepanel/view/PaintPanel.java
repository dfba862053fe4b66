/*
 * Paints one legend cell with a white background and an etched border. The drawing depends on the
 * type of value: an ImageIcon is centred, a Color fills the cell as a raised rectangle, and null
 * leaves the cell blank. setValue does not repaint, so callers must trigger the repaint
 * themselves. A focus flag swaps the border.
 */
package com.beldatra.iview.templates.devicepanel.view;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Panel painting a state icon or an alarm color legend.
 */
class PaintPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    Object value = null;

    PaintPanel()
    {
        setBorder(BorderFactory.createEtchedBorder());
        setBackground(Color.white);
    }

    /**
     * 
     * @param value Object
     */
    void setValue(Object value)
    {
        this.value = value;
    }

    /**
     * 
     * 
     * @param isFocus boolean
     */
    void setCellBorderOnGetFocus(boolean isFocus)
    {

        if (isFocus)
        {
            // A focused cell gets a one-pixel line border in the look and feel's separator colour;
            // an unfocused cell gets back the etched border from the constructor.
            setBorder(BorderFactory.createLineBorder(UIManager.getColor("Separator.foreground"), 1));
        }
        else
        {
            setBorder(BorderFactory.createEtchedBorder());
        }
    }

    /**
     * Overrides paintComponent in JComponent.
     * 
     * @param g Graphics
     */
    @Override
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (null == value)
        {
            return;
        }
        if (value instanceof ImageIcon)
        {
            drawStateLegend(g);
        }
        else
        {
            // Any value that is not an ImageIcon goes here, and drawAlarmLegend paints only when
            // it is a Color.
            drawAlarmLegend(g);
        }
    }

    /**
     * drawStateLegend.
     * 
     * @param g Graphics
     */
    private void drawStateLegend(Graphics g)
    {
        ImageIcon icon = null;
        if (value instanceof ImageIcon)
        {
            icon = (ImageIcon)value;

            int x = getWidth();
            int y = getHeight();
            // Centres the icon: in a 40 by 20 panel, a 16 by 16 icon is painted at x 12, y 2.
            icon.paintIcon(this , g , x / 2 - icon.getIconWidth() / 2 , y / 2 - icon.getIconHeight() / 2);
        }
    }

    /**
     * drawAlarmLegend.
     *
     * @param g Graphics
     */
    private void drawAlarmLegend(Graphics g)
    {
        Color c = null;
        if (value instanceof Color)
        {
            c = (Color)value;
            g.setColor(c);
            // The raised rectangle covers the panel's full width and height.
            g.fill3DRect(0 , 0 , getWidth() , getHeight() , true);
        }
    }
}
