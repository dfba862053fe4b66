/*
 * Paints tabbed panes in a portal style on top of TabbedPaneEclipseStyleUI. Only the selected tab
 * with top placement is custom-drawn: a filled polygon with stepped top corners and a gradient, a
 * matching right edge and corner, a focus underline, and a label nudged right; other tabs go to
 * the superclass. The content area is filled with BG_COLOR using bounds that
 * paintContentBorderTopEdge stores in the panel fields, so that method must run before
 * paintContentBorder for the fill to match the current area. BG_COLOR is static and may be
 * replaced from the portal style configuration each time an instance is built.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * PortalTabbedPaneUI class
 *
 */
//CHECKSTYLE:OFF
public class PortalTabbedPaneUI extends TabbedPaneEclipseStyleUI
{
    /**
     * Logger
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            PortalTabbedPaneUI.class, "IVIEW");
    
    /**
     * content panel background color
     */
    private static Color BG_COLOR = new Color(239, 239, 239);
    
    /**
     * FLOATING PANEL SETTINGS
     */
    private static final String FLOATING_PANEL_SETTINGS = "FloatingPanelSettings";
    
    /**
     * panel color
     */
    private static final String PANEL_COLOR = "panelColor";
    
    /**
     * panel start x coordinate
     */
    private int panelX = 0;
    
    /**
     * panel start y coordinate
     */
    private int panelY = 0;
    
   /**
    * panel width
    */
    private int panelWidth = 0;
    
    /**
     * panel height
     */
    private int panelHeight = 0;
    
    /**
     * PortalTabbedPaneUI
     */
    public PortalTabbedPaneUI()
    {
        super();

        // Reads the panelColor item from the FloatingPanelSettings entry of the first area. Any
        // failure along the way, such as a missing area, a null entry or a bad number, is wrapped,
        // logged, and leaves BG_COLOR unchanged.
        CommStyleInfo styleInfo = CommStyleManager.getInstance().getCommonStyleFromDefaultAndProductStyle(
                "conf/mainfrm/app/portalstyleConfig");
        if (null != styleInfo)
        {
            try
            {
                try
                {
                    AreaDescContainer areaDesc = styleInfo.getAreaDescContainer()[0];
                    DescContainer desc = areaDesc.getDescContainer(FLOATING_PANEL_SETTINGS);
                    String parasItemValue = desc.getParasItemValue(PANEL_COLOR);
                    if (parasItemValue != null)
                    {
                        // Expects exactly three comma-separated integers, for example
                        // "200,210,220". Integer.parseInt does not trim, so "200, 210, 220" fails,
                        // values outside 0 to 255 make the Color constructor throw, and any count
                        // other than three is skipped silently.
                        String[] split = parasItemValue.split(",");
                        if (split.length == NumConstants.THREE)
                        {
                            int red = Integer.parseInt(split[0]);
                            int green = Integer.parseInt(split[1]);
                            int blue = Integer.parseInt(split[2]);
                            // Assigning the static field changes the colour for every instance,
                            // including ones already built.
                            BG_COLOR = new Color(red,green,blue);
                        }
                    }
                }
                catch (Exception e)
                {
                    //If any exception occurs set it as default color
                    throw new ImapClientException(e);
                }
            }
            catch (ImapClientException e)
            {
                LOGGER.error("Exception while reading portal style settings." , e);
            }
            
        }
        
    }
    
    /**
     * Paint tab background
     */
    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w,
            int h, boolean isSelected)
    {
        if (tabPlacement == SwingConstants.TOP && isSelected == true)
        {
            int xStartPoint = x;
            int yStartPoint = y;
            Graphics2D g2d = (Graphics2D) g;
            Color endGradientColor = Color.white;
            Color popupBorderColor = new Color(155,185,230);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // x is moved to x + w + 20 and every right-side point subtracts 20 or more, so the
            // shape still ends at the original x + w. Example: x = 10, w = 80 makes x 110; the
            // right-side points fall at 84 to 90 and the left at 10 to 16, giving 6-pixel stepped
            // corners at the top.
            x = x + w + NumConstants.TWENTY;
            //CHECKSTYLE:OFF
            int[] xpoints = 
            {
                    xStartPoint, xStartPoint, xStartPoint+1, xStartPoint+1, xStartPoint+4, 
                    xStartPoint+5, xStartPoint+6, x-NumConstants.TWENTYSIX, x-NumConstants.TWENTYFIVE, 
                    x-NumConstants.TWENTYFIVE, x-NumConstants.TWENTYTWO, x-NumConstants.TWENTYONE,
                    x-NumConstants.TWENTY, x-NumConstants.TWENTY
            };
            int[] ypoints = 
            {
                    yStartPoint + h, yStartPoint + NumConstants.SIX, yStartPoint + NumConstants.FIVE, 
                    yStartPoint + NumConstants.FOUR, yStartPoint + 1, yStartPoint + 1, yStartPoint, 
                    yStartPoint, yStartPoint + 1, yStartPoint + 1, yStartPoint + NumConstants.FOUR, 
                    yStartPoint + NumConstants.FIVE, yStartPoint + NumConstants.SIX, yStartPoint + h
            };
            //CHECKSTYLE:ON
            int npoints = xpoints.length;
            Polygon polygon = new Polygon(xpoints, ypoints, npoints);
            // The polygon is first filled with the graphics' current colour, then passed with
            // white and (155, 185, 230) to fillGradient.
            g.fillPolygon(polygon);
            fillGradient(g2d, polygon, endGradientColor, popupBorderColor, true);
        }
        else
        {
            super.paintTabBackground(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
        }

    }
    
    /**
     * Paint shadow text
     * @return false as this class does not draw shadow text.
     */
    protected boolean isDrawShadowText()
    {
        return false;
    }

    /**
     * Paint tab border
     */
    protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
            boolean isSelected)
    {
        // The superclass draws the normal border first; for a selected top tab the lines below add
        // the right edge and its stepped corner.
        super.paintTabBorder(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
        
        if (tabPlacement == SwingConstants.TOP && isSelected == true)
        {
            x = x - 1;
            int yStartPoint = y;
            
            // After the x - 1 and the + w + 20, x - 20 equals the original x + w - 1. Example: x =
            // 10, w = 80 puts the edge at column 89 from y + h up to y + 5, and the corner steps
            // through columns 84 to 88 between y and y + 4.
            x = x + w + NumConstants.TWENTY;
            Graphics2D graphics2D = (Graphics2D) g;
            graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            graphics2D.setColor(lightHighlight);

            graphics2D.setColor(shadow);
            graphics2D.drawLine(x-NumConstants.TWENTY, yStartPoint+h, x-NumConstants.TWENTY,                     
                                       yStartPoint+NumConstants.FIVE);
            // right edge
            graphics2D.drawLine(x-NumConstants.TWENTYFIVE, yStartPoint, x-NumConstants.TWENTYFOUR, 
                                       yStartPoint);
            graphics2D.drawLine(x-NumConstants.TWENTYTHREE, yStartPoint+1, x-NumConstants.TWENTYTHREE,
                            yStartPoint+1);
            graphics2D.drawLine(x-NumConstants.TWENTYTWO, yStartPoint+NumConstants.TWO, 
                            x-NumConstants.TWENTYTWO, yStartPoint+NumConstants.TWO);
            graphics2D.drawLine(x-NumConstants.TWENTYONE, yStartPoint+NumConstants.THREE, 
                            x-NumConstants.TWENTYONE, yStartPoint+NumConstants.FOUR);
        }
    }

    /**
     * Paintfocus indictor
     * 
     * @param g g
     * @param tabPlacement tabPlacement
     * @param tabRects tab rectangles
     * @param tabIndex tabIndex
     * @param iconRect icon rectangle
     * @param textRect text rectangle
     * @param isSelected isSelected
     */
    protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] tabRects, int tabIndex,
            Rectangle iconRect, Rectangle textRect, boolean isSelected)
    {
        Graphics2D g2d = (Graphics2D) g;
        // Uses the UI's own rects array for the selected tab, and the two translate calls bracket
        // the drawing so later painting keeps the original origin. Example: a tab 100 by 24 gets a
        // line at y = 21 from x = 81 back to x = 29, relative to the tab.
        if (tabPane.hasFocus() && isSelected)
        {
            Rectangle tabRect = rects[tabIndex];
            g2d.setColor(UIManager.getColor("CheckBox.focus"));
            g2d.translate(tabRect.x, tabRect.y);
            Rectangle tmpRect = tabRect;
            int xStartPoint = tmpRect.width - 1;
            int yStartPoint = tmpRect.height - 1;
            xStartPoint = xStartPoint - NumConstants.EIGHTEEN;
            g2d.drawLine(xStartPoint, yStartPoint - 2, 29, yStartPoint - 2);
            g2d.translate(-tabRect.x, -tabRect.y);
        }
    }

    /**
     * Paint Content Border
     */
    protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex)
    {
        super.paintContentBorder(g, tabPlacement, selectedIndex);
        Graphics2D g2D = null;
        g2D = (Graphics2D) g;
        // Uses the bounds stored by paintContentBorderTopEdge; before that method has run all four
        // are 0, so the fill is empty and the lines collapse near the origin.
        g2D.setColor(BG_COLOR);
        g2D.fillRect(panelX, panelY, panelWidth, panelHeight);
        g2D.setColor(new Color(102,102,102));  
        g2D.drawLine(panelX,panelY-1, panelX+panelWidth - 3,panelY-1);
        g2D.setColor(new Color(218, 226, 226));
        g2D.drawRect(panelX, panelY, panelWidth - 1, panelHeight - 2); 
        g2D.setColor(new Color(102,102,102)); 
        // The right and bottom lines are placed from panelWidth and panelHeight alone: with width
        // 400 and height 300 the right line is at x = 398 and the bottom line at y = 323.
        g2D.drawLine(panelWidth - 2,panelY-1,panelWidth - 2,panelHeight + 22); 
        g2D.drawLine(panelX,panelHeight + 23,panelWidth - 2,panelHeight + 23);    
    }
    
    /**
     * paintContentBorderTopEdge method used to draw the top rectangle
     */
    protected void paintContentBorderTopEdge(Graphics g, int tabPlacement, int selectedIndex, int x,
            int y, int w, int h)
    {
        super.paintContentBorderTopEdge(g, tabPlacement, selectedIndex, x, y, w, h);
        panelX = x;
        // panelY is one below the given y, so the dark line drawn at panelY - 1 in
        // paintContentBorder lands on the original top row.
        panelY = y + 1;
        panelWidth = w;
        panelHeight = h;
    }
    
    /**
     * Layout Label
     */
    protected void layoutLabel(int tabPlacement, FontMetrics metrics, int tabIndex, String title,
            Icon icon, Rectangle tabRect, Rectangle iconRect, Rectangle textRect, boolean isSelected)
    {
        super.layoutLabel(tabPlacement, metrics, tabIndex, title, icon, tabRect, iconRect, textRect,
                isSelected);

        if (tabPlacement == SwingConstants.TOP && isSelected == true)
        {
            // The selected top tab's icon moves 10 pixels and its text 11 pixels right, after the
            // superclass has placed them.
            iconRect.x = iconRect.x + NumConstants.TEN;
            textRect.x = textRect.x + NumConstants.ELEVEN;
        }
    }

    /**
     * Get rectngles
     * 
     * @return Rectangle Rectangle[]
     */
    public Rectangle[] getRects()
    {
        // Returns the field itself, not a copy, so callers can read and change the UI's tab
        // rectangles.
        return rects;
    }

}
//CHECKSTYLE:ON
