/*
 * A margin border for text areas that adds one pixel to the left inset. While the component has
 * focus, it also fills a one-pixel ring in the look-and-feel color CheckBox.focus.
 */
package com.beldatra.iview.framework.lookandfeel.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicBorders;

public class BeldatraTextAreaBorder extends BasicBorders.MarginBorder
{
    private static final int EXTRA_MARGIN = 1;

    private static final long serialVersionUID = 9217573639451188491L;

	@Override
	public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
	{
		super.paintBorder(component, graphics, x, y, width, height);

        if (component.hasFocus())
        {  
            //draw the focus

        	Graphics2D grphcs2d = (Graphics2D)graphics;
        	
            // With this translation, the rectangles built at (x, y) below land at the graphics
            // origin; the translation is not undone afterwards.
            grphcs2d.translate(-x, -y);
            Color oldColor = grphcs2d.getColor();
            grphcs2d.setColor(UIManager.getColor("CheckBox.focus"));

            final int offs = 1;
            final int size = offs + offs;
            
            Shape outer = new Rectangle2D.Float(x, y, width, height);
            Shape inner = new Rectangle2D.Float(x + offs, y + offs, width - size, height - size);

            // Even-odd winding leaves the inner rectangle unfilled, so only the band between the
            // two is painted. For width 100 and height 40, that is the 100x40 rectangle minus the
            // 98x38 one at (1, 1).
            Path2D path = new Path2D.Float(Path2D.WIND_EVEN_ODD);
            path.append(outer, false);
            path.append(inner, false);
            grphcs2d.fill(path);
            
            grphcs2d.setColor(oldColor);
        }
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicBorders.MarginBorder#getBorderInsets(java.awt.Component, java.awt.Insets)
	 */
	public Insets getBorderInsets(Component component, Insets insets)
	{
        // Only the left inset is set, to margin.left + EXTRA_MARGIN; for example, a left margin of
        // 4 gives 5. The other fields, and every field for non-text-area components or a null
        // margin, keep what the caller passed in.
        if (component instanceof JTextArea)
        {
            Insets margin = ((JTextArea)component).getMargin();
            
            if (null != margin)
            {
                insets.left = margin.left + EXTRA_MARGIN;
            }
        }
	    return insets;
	}

}
