/*
 * Paints a filled up or down triangle within a fixed width and height, defaulting to 8 by 4
 * pixels, for the spinner arrow buttons. The color changes to the look-and-feel disabled text
 * color whenever the owning component is disabled.
 */
package com.beldatra.iview.templates.spinbox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Spinner Triangle Icon
 */
public class SpinnerTriangleIcon implements Icon
{
  public static final int UP = 0;

  public static final int DOWN = 1;

  Color color = null;

  int triType = UP;

  private int iconWidth = 0;
    
  private int iconHeight = 0;
  
  private JComponent owner = null;

  /**Constructor*/
  public SpinnerTriangleIcon(JComponent iconOwner, Color iconColor, int tType, int iconWidth, int iconHeight)
  {
    owner = iconOwner;
    color = iconColor;
    triType = tType;
    this.iconWidth = iconWidth;
    this.iconHeight = iconHeight;
  }

  /**Constructor*/
  public SpinnerTriangleIcon(JComponent iconOwner, Color color, int tType)
  {
    this(iconOwner, color, tType, 8, 4);
  }

  public int getIconWidth()
  {
    return iconWidth;
  }

  public int getIconHeight()
  {
    return iconHeight;
  }

  public void paintIcon(Component component, Graphics graphics, int iconX, int iconY)
  {
    graphics.setColor(color);
    Polygon polygon = new Polygon();
    // With 8 by 4 at the origin, UP fills (4,0), (0,4), (8,4); DOWN fills (1,0), (7,0), (4,3), so
    // it is one pixel narrower at each side and one pixel shorter.
    if (triType == UP)
    {
      polygon.addPoint(iconX + getIconWidth() / 2, iconY);
      polygon.addPoint(iconX, iconY + getIconHeight());
      polygon.addPoint(iconX + getIconWidth(), iconY + getIconHeight());
    }
    else
    {
      polygon.addPoint(iconX + 1, iconY);
      polygon.addPoint(iconX + getIconWidth() - 1, iconY);
      polygon.addPoint(iconX + getIconWidth() / 2, iconY + getIconHeight() - 1);
    }
    // The check uses the owner passed to the constructor, not the component being painted, so
    // disabling the spinner greys both arrows.
    if (!owner.isEnabled())
    {
      graphics.setColor(UIManager.getColor("Button.disabledText"));
    }
    graphics.fillPolygon(polygon);
  }
}
