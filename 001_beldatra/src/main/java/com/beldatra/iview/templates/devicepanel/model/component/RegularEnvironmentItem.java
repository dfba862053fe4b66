package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * @class RegularEnvironmentItem
 *
 * @description this class is a base class of regular environment items in the device panel.
 *
 */
public class RegularEnvironmentItem extends EnvironmentItem
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(RegularEnvironmentItem.class, "IVIEW");

    /** the scale(1/12) of the width used for the x offset of the state rect */
    private static final int STATE_X_SCALE = 12;

    /** the scale(1/20) of the width of the state rect of the item */
    private static final int STATE_WIDTH_SCALE = 20;

    /** the default text font size for emulated items */
    private static final int EMULATE_FONT_SIZE = 12;

    /** the default text font size for facility items */
    private static final int FACILITY_FANOT_SIZE = 11;
    
    /** the vertical offset of the slot label for emulated items */
    private static final int EMULATE_NAME_X = 16;

    /** the vertical offset of the slot label for facility items */
    private static final int FACILITY_NAME_X = 12;
    
    /** Fan color when corresponding unit is not found*/
    private Color rimColor = RegularEnvironmentItem.SHELF_BACKGROUND_COLOR;

    /** the Font of this item */
    private Font font = null;

    // shown color of the fan state, default is getBackground()
    private Color regularEnvironmentItemColor = getBackground();

    /** Metric of this device panel */
    private FontMetrics metric = null;
    
    /** the name will be shown */
    private String drawName = null;

    /**
     * <p>Constructor of RegularEnvironmentItem.</p>
     */
    public RegularEnvironmentItem(String aShelfId, String aShelfName, Rectangle aBound)
    {
        super(aShelfId, aShelfName, aBound);
        isShowSlot = false;
    }

    /**
     * <p>Constructor of RegularEnvironmentItem.</p>
     */
    public RegularEnvironmentItem(ComponentData aShelfData, Rectangle aBound)
    {
        super(aShelfData, aBound);
        isShowSlot = false;
    }

    /**
     * get RegularEnvironmentItem Color
     *
     * @return Returns the RegularEnvironmentItem Color
     */
    public Color getRegularEnvironmentItemColor()
    {
        return regularEnvironmentItemColor;
    }

    /**
     * <p>Draw the item rect with the color of the item background.</p>
     * <p>Draw the state rect with the state color and the name beside it.</p>
     */
    @Override
    public void draw(Graphics2D aGraphics2D)
    {
        if (!isVisible) return;

        int ovalX = bound.x;
        int ovalY = bound.y;
        int ovalWidth = bound.width;
        int ovalHeight = bound.height;

        // Kept in a field because selectedShapedDraw reuses this font; a selected draw that comes
        // first builds the font itself.
        font = buildFont();
        int fontSize = font.getSize();

        // The item is at least one font size tall, so the text fits; only the filled background
        // uses this height, the edge lines still use bound.height.
        if (ovalHeight < fontSize) ovalHeight = fontSize;

    	// Save original font
        Font oldFont = aGraphics2D.getFont();

        // Use new font
        aGraphics2D.setFont(font);

        //set fan color by state
        if (stateObject != null)
        {
            // The state color is read again on every draw, so a state change shows up without
            // calling drawState.
            setRegularEnvironmentItemColor(stateObject.getColor());
        }

        //draw fan rect
        aGraphics2D.setPaint(this.getBackground());
        aGraphics2D.fillRect(ovalX, ovalY, ovalWidth, ovalHeight);

        //draw left and up side
        aGraphics2D.setPaint(Color.white);
        // White top and left edges with black right and bottom edges make the item look raised;
        // the state rect below swaps the colors so it looks sunken.
        aGraphics2D.drawLine(bound.x, bound.y + bound.height - 1, bound.x,
                bound.y);
        aGraphics2D.drawLine(bound.x, bound.y, bound.x + bound.width - 1,
                bound.y);

        //draw right and bottom side
        aGraphics2D.setPaint(Color.black);
        aGraphics2D.drawLine(bound.x + bound.width - 1, bound.y, bound.x
                + bound.width - 1, bound.y + bound.height - 1);
        aGraphics2D.drawLine(bound.x + bound.width - 1, bound.y
                + bound.height - 1, bound.x, bound.y + bound.height - 1);

        //draw fan state rect
        //get fan X,Y,W,H
        int fansStateX = bound.x + getStateRectX();
        int fansStateY = bound.y + getStateRectY();
        int fansStatW = getStateRectWidth();
        int fansStateH = getStateRectHight();

        aGraphics2D.setPaint(getRegularEnvironmentItemColor());
        aGraphics2D.fillRect(fansStateX, fansStateY, fansStatW, fansStateH);

        //use black for left and up, to draw a simple 3D box
        aGraphics2D.setPaint(Color.black);
        aGraphics2D.drawLine(fansStateX, fansStateY, fansStateX, fansStateY
                + fansStateH);
        aGraphics2D
                .drawLine(fansStateX, fansStateY, fansStateX + fansStatW,
                        fansStateY);

        //use white for bottom and right, to draw a simple 3D box
        aGraphics2D.setPaint(Color.white);
        aGraphics2D.drawLine(fansStateX + fansStatW, fansStateY + fansStateH,
                fansStateX, fansStateY + fansStateH);
        aGraphics2D.drawLine(fansStateX + fansStatW, fansStateY + fansStateH,
                fansStateX + fansStatW, fansStateY);

        //write the name right of the state rect
        aGraphics2D.setPaint(Color.black);
        
        // The name starts 4 pixels right of the state rect, and its baseline sits at the bottom of
        // that rect.
        int startx = fansStateX + fansStatW + 4;
        aGraphics2D.drawString(getDrawName(), startx, fansStateY + fansStateH);
        
        // restore the old font
        aGraphics2D.setFont(oldFont);

        // Drawn after the old font is back, so the alarm does not use this item's font.
        drawAlarm(aGraphics2D, false);
    }

    /**
     * Draw slot on EnvironmentItem
     * @deprecated
     * @param aGraphics2D Graphics aGraphics
     * @param aComponent DevicePanelComponent
     * @param aSlot int
     */
    @Deprecated
    protected void drawSlotLabel(Graphics2D aGraphics2D, DevicePanelComponent aComponent, int aSlot)
    {
        Font oldPaintFont = aGraphics2D.getFont();
        if (getSlotLableFont() != null)
        {
            aGraphics2D.setFont(getSlotLableFont());
        }
        else
        {
            aGraphics2D.setFont(oldPaintFont);
        }

        Color oldPaintColor = aGraphics2D.getColor();
        if (getSlotLableColor() != null)
        {
            aGraphics2D.setPaint(getSlotLableColor());
        }
        else
        {
            aGraphics2D.setPaint(oldPaintColor);
        }

        metric = aGraphics2D.getFontMetrics();
        // Slots below 10 get a leading zero, so 7 becomes "07" while 12 stays "12"; a negative
        // slot also gets the zero.
        StringBuffer stringBuffer = new StringBuffer(8);
        if (aSlot < 10)
        {
            stringBuffer.append(0);
            stringBuffer.append(aSlot);
        }
        else
        {
            stringBuffer.append(aSlot);
        }

        String slotLabel = stringBuffer.toString();
        int fontWidth = metric.stringWidth(slotLabel);
        // Centers the label over the given component, using the width of the label in the current
        // font.
        int startX = aComponent.getStartX() + aComponent.getWidth() / 2 - fontWidth / 2;
        int startY = this.bound.y;

        if (!isIsFacility())
        {
            // Emulated and facility items put the baseline at different offsets from the top of
            // the bound.
            aGraphics2D.drawString(slotLabel, startX, startY + EMULATE_NAME_X);
        } else
        {
            aGraphics2D.drawString(slotLabel, startX, startY + FACILITY_NAME_X);
        }

        // restore the old font
        aGraphics2D.setFont(oldPaintFont);
        aGraphics2D.setColor(oldPaintColor);
    }


    /**
     * Draw component's state
     * @param aGraphics2D Graphics2D
     */
    @Override
    public void drawState(Graphics2D aGraphics2D, boolean isSelected)
    {
        // A missing state object falls back to rimColor, so the item shows the shelf background
        // instead of an old state color.
        if (stateObject != null)
        {
            setRegularEnvironmentItemColor(stateObject.getColor());
        }
        else
        {
            setRegularEnvironmentItemColor(rimColor);
            LOGGER.debug("FansEnvironmentItem get stateObject fail");
        }
        
        if (isSelected)
        {
            selectedShapedDraw(aGraphics2D);
        }
        else
        {
            draw(aGraphics2D);
        }
    }

    /**
     * Draw a selected environment item
     *
     * @param aGraphics2D used to draw
     */
    @Override
    public void selectedShapedDraw(Graphics2D aGraphics2D)
    {
        if (!isVisible) return;

        // Save original font.
        Font oldFont = aGraphics2D.getFont();

        // Use new font.
        if (font == null) font = buildFont();
        aGraphics2D.setFont(font);

        int fanX = bound.x;
        int fanY = bound.y;
        int fanW = bound.width;
        int fanH = bound.height;
        // Uses the font kept by the last draw; the height is raised the same way draw raises it.
        if (fanH < font.getSize()) fanH = font.getSize();

        aGraphics2D.clearRect(fanX, fanY, fanW, fanH);

        aGraphics2D.setPaint(this.getBackground());
        aGraphics2D.fillRect(fanX, fanY, fanW, fanH);

        // Draws four nested outlines: the outer and inner ones white, the two middle ones in
        // SELECTED_COLOR, framing the selection.
        for (int i = 0; i < 4; i++)
        {
            if (i == 0 || i == 3)
            {
                aGraphics2D.setColor(Color.white);
            }
            else
            {
                aGraphics2D.setPaint(SELECTED_COLOR);
            }
            aGraphics2D.drawRect(fanX + i, fanY + i, fanW - 2 * i, fanH - 2 * i);
        }

        //draw fan state rect
        //get fan X,Y,W,H
        int fansStateX = bound.x + getStateRectX() + 1;
        int fansStatY = bound.y + getStateRectY() + 1;
        int fansStateW = getStateRectWidth();
        int fansStateH = getStateRectHight();

        aGraphics2D.setPaint(getRegularEnvironmentItemColor());
        aGraphics2D.fillRect(fansStateX, fansStatY, fansStateW, fansStateH);

        //use black for left and up, to draw a simple 3D box
        aGraphics2D.setPaint(Color.black);

        aGraphics2D.drawLine(fansStateX, fansStatY, fansStateX, fansStatY
                + fansStateH);
        aGraphics2D
                .drawLine(fansStateX, fansStatY, fansStateX + fansStateW, fansStatY);

        //use white for bottom and right, to draw a simple 3D box
        aGraphics2D.setPaint(Color.white);
        aGraphics2D.drawLine(fansStateX + fansStateW, fansStatY + fansStateH,
                fansStateX, fansStatY + fansStateH);
        aGraphics2D.drawLine(fansStateX + fansStateW, fansStatY + fansStateH,
                fansStateX + fansStateW, fansStatY);

        //write the name right of the state rect
        aGraphics2D.setPaint(Color.black);
        int startx = fansStateX + fansStateW + 4;
        aGraphics2D.drawString(getDrawName(), startx, fansStatY + fansStateH);

        aGraphics2D.setFont(oldFont);
        drawAlarm(aGraphics2D, true);
    }

    /**
     * set fan color
     *
     * @param aColor set fan color
     */
    public void setRegularEnvironmentItemColor(Color aColor)
    {
        regularEnvironmentItemColor = aColor;
    }

    /**
     * Build the font of this item, used by draw and by a selected draw that comes first.
     *
     * @return the font of this item
     */
    private Font buildFont()
    {
        // Starts from the built-in size, then the resource value replaces it; a value that isn't a
        // number keeps the built-in size and is only logged at debug level.
        int fontSize = isIsFacility() ? FACILITY_FANOT_SIZE : EMULATE_FONT_SIZE;
        try
        {
            fontSize = isIsFacility() ? Integer.parseInt(res.getString("RegularEnvironmentItem_Facility_FontSize"))
                    : Integer.parseInt(res.getString("RegularEnvironmentItem_Emulational_FontSize"));
        }
        catch (NumberFormatException aEx)
        {
            LOGGER.debug(aEx.getMessage(),aEx);
        }
        // A positive size set on the item wins over both the built-in size and the resource value;
        // zero or a negative size leaves them in place.
        if(0 < getFontSize())
        {
            fontSize = getFontSize();
        }
        return new Font(res.getString("Font"), Font.PLAIN, fontSize);
    }
    
    /**
     * <p>This method allows user to judge a popup menu can be show in this position or not.</p>
     * @param aX int position on x axis
     * @param aY int position on y axis
     * @return boolean
     */
    @Override
    public boolean isPopupMenuAllowed(int aX, int aY)
    {
        // A hidden item never allows a popup, whatever the base class would say.
        return isVisible ? super.isPopupMenuAllowed(aX, aY): false;
    }

    /**
     * judge is this point is in this component's area.
     *
     * @param aX int
     * @param aY int
     * @return boolean
     */
    @Override
    public boolean isPointInArea(int aX, int aY)
    {
        if (!isVisible) return false;

        int itemX = bound.x;
        int itemY = bound.y;
        int itemW = bound.width;
        int itemH = bound.height;
        // Strict comparisons, so points right on the edge of the bound count as outside.
        if (aX > itemX && aX < itemX + itemW && aY > itemY && aY < itemY + itemH)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * get StateRect Width
     *
     * @return Returns the StateRect Width
     */
    public int getStateRectWidth()
    {
        // Integer division: a bound narrower than 20 pixels gives a state rect of width zero.
        return bound.width / STATE_WIDTH_SCALE;
    }

    /**
     * get StateRect Height
     *
     * @return Returns the StateRect Height
     */
    public int getStateRectHight()
    {
        return bound.height / 2;
    }

    /**
     * get StateRect X
     *
     * @return Returns the StateRect X
     */
    public int getStateRectX()
    {
        // One twelfth of the width plus a fixed 5 pixel gap; the cast drops any fraction.
        return (int) (bound.getWidth() / STATE_X_SCALE + 5);
    }

    /**
     * get StateRect Y
     *
     * @return Returns the StateRect Y
     */
    public int getStateRectY()
    {
        return bound.height / 4;
    }
    
    public void setDrawName(String aDrawName)
    {
        drawName = aDrawName;
    }
    
    public String getDrawName()
    {
        // With no name set, the type is shown in its place.
        if (null == drawName)
        {
            return getType();
        }
        return drawName;
    }
}
