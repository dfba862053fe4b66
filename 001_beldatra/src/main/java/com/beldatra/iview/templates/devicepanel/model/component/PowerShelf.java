/*
 * Paints a power shelf: a beveled outer frame with rounded bottom corners and nut icons in the top
 * corners, an inset item area, and inside that a power box holding a state indicator and a
 * localized Power label. The constructors set topGirderHeight, itemAreaWidth and itemAreaHeight,
 * and draw, selectedPowerDraw and isInPower each derive the same inner rectangle from them and the
 * bound. Both drawing paths first call initFontSzie to build the font and possibly enlarge
 * itemAreaHeight. selectedShapedDraw redraws the shelf, then highlights either the power box or
 * the whole shelf, depending on the flag set by setPowerSelected.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 *<ol>
 *<li><b>DESCRIPITION:</b>
 *     a shelf used to store the power items
 *</li> 
 *<li><b>EXTENSION POINT</b>
 *</li>
 *</ol>
 */
public class PowerShelf extends EnvironmentItem
{

	/**
	 * the module logger.
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(PowerShelf.class, "IVIEW");
    /**
     * Serves both as the radius of the bottom rounded corners and as the divisor that sizes the
     * state indicator's y offset and height from the power box height.
     */
    private static final int HEIGHTSCALE = 5;
    /**
     * Divisor for the state indicator's width and, in drawPower, its x offset inside the power
     * box.
     */
    private static final int WEIGHTSCALE = 25;
    /**
     * Built-in label sizes for non-facility and facility shelves. They apply only when the
     * resource value is not a number and getFontSize() is not positive.
     */
    private static final int EMULATE_FONT_SIZE = 12;
    private static final int FACILITY_FANOT_SIZE = 11;
    // nut icon drawn in the top corners of the shelf
    protected ImageIcon nutIcon = new ImageIcon(RegularShelf.class.getResource("nut.gif"));
    // top girder height in the shelf
    protected int topGirderHeight;
    // power item area width
    protected int itemAreaWidth;
    // power item area height
    protected int itemAreaHeight;
    
    //default color of rim around the panel
    protected Color rimColor = SHELF_BACKGROUND_COLOR;
    //power item label
    protected String label;
    //font for label.
    protected Font font;

    /** power state color */
    protected Color powerStateColor = getBackground();

    /** whether power is selected or not */
    private boolean isPowerSeleted = false;

    /**
     * Sets the power state color.
     *
     * @param powerStateColor
     *          the Color to set
     */
    public void setPowerStateColor(Color powerStateColor)
    {
        // Overwritten on each draw whenever stateObject is set.
        this.powerStateColor = powerStateColor;
    }

    /**
     * Gets the power state color.
     *
     * @return Color
     */
    public Color getPowerStateColor()
    {
        return powerStateColor;
    }

    /**
     * Constructor
     *
     * @param id
     * @param name
     * @param rectangle
     */
    public PowerShelf(String id, String name, Rectangle rectangle)
    {
        // Leaves the geometry at zero and font null; font is built later by initFontSzie. With
        // itemAreaWidth 0, the inset offX becomes (width - 20) / 2.
        super(id, name, rectangle);
        topGirderHeight = 0;
        itemAreaWidth = 0;
        itemAreaHeight = 0; 
        label = null;
        font = null;
    }

    /**
     * Constructor
     *
     * @param componentdata
     * @param rectangle
     */
    public PowerShelf(ComponentData componentdata, Rectangle rectangle)
    {
        super(componentdata, rectangle);
        // Uses a 10-pixel top girder. For a 200 by 50 bound, itemAreaWidth = 200 - 60 = 140 and
        // itemAreaHeight = 50 - 10 - 8 = 32.
        topGirderHeight = 10;

        itemAreaWidth = rectangle.width - 40 - 20;
        itemAreaHeight = rectangle.height - topGirderHeight - 8;
        label = null;
    }

    /**
     * Draw the power shelf
     *
     * @param g2d
     *          the Graphics2D
     */
    public void draw(Graphics2D g2d)
    {
    	// Must run first. It builds font, which drawPower dereferences, and may raise
    	// itemAreaHeight, which the inner bounds below depend on.
    	initFontSzie();
        int width = bound.width;
        int height = bound.height;
        // offX centers the item area. For bound (0, 0, 200, 50) with the geometry above, offX =
        // (200 - 20 - 140) / 2 = 20, so the inner area spans x 20 to 180 and y 10 to 42.
        int offX = (width - 20 - itemAreaWidth) / 2;
        int radius = HEIGHTSCALE;
        int diameter = radius + radius;
        int leftVal = bound.x;
        int topVal = bound.y;
        int rightVal = leftVal + width;
        int bottomVal = topVal + height;
        int inLeft = leftVal + offX;
        int inTop = topVal + topGirderHeight;
        int inBottom = inTop + itemAreaHeight;
        int inRight = rightVal - offX;

        // The background fill comes first. It is followed by white highlights on the top and left,
        // then rimColor and black on the right and bottom, and later strokes overdraw earlier ones
        // to form the bevel.
        g2d.setPaint(this.getBackground());
        g2d.fillRect(leftVal, topVal, width, height);

        g2d.setPaint(Color.white);
        //draw the bound of power shelf
        g2d.draw3DRect(leftVal, topVal, width - 1, height - 1, true);

        g2d.setPaint(Color.white);
        //draw the top, left of bound
        g2d.drawLine(leftVal + 4, topVal + 1, rightVal - 5, topVal + 1);
        g2d.drawLine(leftVal + 3, topVal + 2, rightVal - 4, topVal + 2);
        g2d.drawLine(leftVal + 1, topVal + 4, leftVal + 1, bottomVal - radius);
        g2d.drawLine(leftVal + 2, topVal + 3, leftVal + 2, bottomVal - radius + 1);

        //draw left, rignt corner of top side
        g2d.drawLine(leftVal + 5, topVal + 1, leftVal + 1, topVal + 5);
        g2d.drawLine(leftVal + 4, topVal + 1, leftVal + 1, topVal + 4);
        g2d.drawLine(leftVal + 3, topVal + 1, leftVal + 1, topVal + 3);
        g2d.drawLine(rightVal - 5, topVal + 1, rightVal - 2, topVal + 5);
        
        g2d.drawLine(rightVal - 6, topVal + 1, rightVal - 2, topVal + 6);
        g2d.drawLine(rightVal - 7, topVal + 1, rightVal - 2, topVal + 7);

        //draw the bound of top right corner's left corner
        g2d.setPaint(rimColor);
        g2d.drawLine(rightVal - 2, bottomVal - 6, rightVal - 2, topVal + 7);
        g2d.drawLine(rightVal - 3, bottomVal - 5, rightVal - 3, topVal + 6);
        g2d.drawLine(rightVal - 4, bottomVal - 4, rightVal - 4, topVal + 5);
        g2d.setPaint(Color.black);

        g2d.drawLine(rightVal - 1, (topVal + 1) + radius, rightVal - 1, bottomVal - 1 - radius);

        //draw the corner
        g2d.setPaint(rimColor);
        // Arcs from 180 to 270 degrees form the bottom-left corner and from 270 to 360 the
        // bottom-right; the black copies drawn one pixel lower act as shadow.
        g2d.drawArc(leftVal, bottomVal - 1 - diameter, diameter, diameter, 180, 90);
        g2d.drawArc(leftVal + 1, bottomVal - 1 - diameter, diameter, diameter, 180, 90);
        g2d.drawArc(rightVal - 1 - diameter, bottomVal - 1 - diameter, diameter, diameter, 270, 90);
        g2d.drawArc(rightVal - 1 - diameter - 1, bottomVal - 1 - diameter, diameter, diameter, 270,
                90);
        g2d.setPaint(Color.black);
        g2d.drawArc(rightVal - 1 - diameter, bottomVal - 1 - diameter + 1, diameter, diameter, 270,
                90);
        g2d.drawArc(leftVal, bottomVal - 1 - diameter + 1, diameter, diameter, 180, 90);

        //draw the left of  bottom
        g2d.drawLine(inLeft, bottomVal, inLeft, bottomVal - 6);
        g2d.drawLine(leftVal + radius, bottomVal, inLeft, bottomVal);

        //draw the right of  bottom
        g2d.drawLine(rightVal - 1 - radius, bottomVal, inRight - 1, bottomVal);
        g2d.drawLine(inLeft, bottomVal, inLeft, bottomVal - 4);
        g2d.drawLine(inLeft, bottomVal - 4, inRight - 1 - 2, bottomVal - 4);
        g2d.drawLine(inLeft, bottomVal - 5, inRight - 1 - 2, bottomVal - 5);

        g2d.setPaint(Color.white);
        g2d.drawLine(inRight, bottomVal - 1, inRight, bottomVal - 6);

        g2d.setPaint(rimColor);
        g2d.drawLine(inRight, bottomVal - 1, rightVal - 2 - radius, bottomVal - 1);
        g2d.drawLine(inRight + 1, bottomVal - 2, rightVal - 2 - radius, bottomVal - 2);
        g2d.drawLine(leftVal + radius -2 , bottomVal - 1, inLeft - 1 , bottomVal - 1);
        g2d.drawLine(leftVal + radius -3 , bottomVal - 2, inLeft - 1 , bottomVal - 2);
        
        
        g2d.drawLine(inLeft - 1, bottomVal - 1, inLeft - 1, bottomVal - 6);
        g2d.drawLine(inLeft - 2, bottomVal - 2, inLeft - 2, bottomVal - 6);
        g2d.drawLine(inLeft - 2, bottomVal - 6, inRight - 1, bottomVal - 6);
        g2d.drawLine(inLeft - 1, bottomVal - 7, inRight - 1, bottomVal - 7);


        //draw the nut icon
        int iconWidth = nutIcon.getIconWidth();

        // Each nut icon is inset by iconCenter from the top and from its side of the bound. With
        // offX 20 and a 10-pixel icon, iconCenter = 5; an icon wider than offX gives a negative
        // inset.
        int iconCenter = (offX - iconWidth) / 2;
        nutIcon.paintIcon(null, g2d, leftVal + iconCenter, topVal + iconCenter);
        nutIcon.paintIcon(null, g2d, rightVal - 1 - iconCenter - iconWidth, topVal + iconCenter);

        //draw the inner down bound of power shelf
        g2d.setPaint(Color.white);
        g2d.drawLine(inRight - 1, bottomVal, inRight - 1, bottomVal - 6);
        g2d.drawLine(inRight - 1, inBottom, inRight - 1, inTop);
        g2d.drawLine(inLeft, inBottom, inRight - 1, inBottom);

        g2d.setPaint(Color.black);    //draw the inner up left bound  of power shelf
        g2d.drawLine(inLeft, inBottom, inLeft, inTop);
        g2d.drawLine(inLeft, inTop, inRight - 1, inTop);

        //fill the power ground
        g2d.setPaint(rimColor);
        // The item area is filled with rimColor, and the rim lines just outside it deepen the
        // inset edge.
        g2d.fillRect(inLeft + 1, inTop + 1, inRight - inLeft - 3, inBottom - inTop - 2);
        g2d.drawLine(inLeft - 1, inBottom, inLeft - 1, inTop - 1);
        g2d.drawLine(inLeft - 2, inBottom + 1, inLeft - 2, inTop - 2);
        g2d.drawLine(inLeft - 1, inTop - 1, inRight, inTop - 1);
        g2d.drawLine(inLeft - 2, inTop - 2, inRight + 1, inTop - 2);

        // The state object's color replaces powerStateColor on every draw, so setPowerStateColor
        // has no lasting effect while stateObject is set.
        if (stateObject != null)
    	{
        	this.setPowerStateColor(stateObject.getColor());
    	}
        //draw the power and power state (On or Off )
        int powerX = inLeft + 5;
        // The power box is inset 5 pixels horizontally and 2 vertically; with the inner area above
        // it is (25, 12, 150, 28).
        int powerY = inTop + 2;
        int powerW = inRight - inLeft - 10;
        int powerH = inBottom - inTop - 4;

        drawPower(g2d, powerX, powerY, powerW, powerH);
    }

    /**
     * draw power
     * @param g
     * @param powerX
     * @param powerY
     * @param powerW
     * @param powerH
     */
    public void drawPower(Graphics2D g, int powerX, int powerY, int powerW, int powerH)
    {
        //set the font
        Font oldFont = g.getFont();
        // font must already be set by initFontSzie, since font.getSize() is dereferenced below.
        g.setFont(font);

        g.setPaint(this.getBackground());
        g.fillRect(powerX, powerY, powerW, powerH);

        // White on the top and left with black on the bottom and right raises the box; the
        // indicator uses the reverse to look sunken.
        g.setPaint(Color.white);
        g.drawLine(powerX, powerY, powerX, powerY + powerH);
        g.drawLine(powerX, powerY, powerX + powerW, powerY);

        g.setPaint(Color.black);
        g.drawLine(powerX, powerY + powerH, powerX + powerW, powerY + powerH);
        g.drawLine(powerX + powerW, powerY + powerH, powerX + powerW, powerY);

        g.setPaint(this.getPowerStateColor());
        // With the box (25, 12, 150, 28), the indicator sits at x 25 + 6 = 31 and y 12 + 5 + 1 =
        // 18, and is 6 wide and 15 high. Each step truncates by integer division.
        int powerStateX = powerX + powerW / WEIGHTSCALE;
        int powerStateY = powerY + powerH / HEIGHTSCALE + 1;
        int powerStateW = powerW / WEIGHTSCALE;
        int powerStateH = (powerH / HEIGHTSCALE) * 3;
        g.fillRect(powerStateX, powerStateY, powerStateW, powerStateH);

        g.setPaint(Color.black);
        g.drawLine(powerStateX, powerStateY, powerStateX, powerStateY + powerStateH);
        g.drawLine(powerStateX, powerStateY, powerStateX + powerStateW, powerStateY);

        g.setPaint(Color.white);
        g.drawLine(powerStateX + powerStateW, powerStateY + powerStateH, powerStateX, powerStateY
                + powerStateH);
        g.drawLine(powerStateX + powerStateW, powerStateY + powerStateH,
                powerStateX + powerStateW, powerStateY);

        g.setPaint(Color.black);
        // The label starts 4 pixels right of the indicator, and its baseline centers the font size
        // in the box; for size 12 this gives 12 + 28 - 8 - 2 = 30.
        g.drawString(res.getString("Power"),powerStateX + powerStateW + 4,
                powerY + powerH - (powerH - font.getSize()) / 2 - 2);
        g.setFont(oldFont);
    }
    
    /**
     * draw the selected this power shelf
     *
     * @param  g2d
     *          the Graphics2D
     */
    public void selectedShapedDraw(Graphics2D g2d)
    {
    	// The full shelf is redrawn first. If the power is selected, only the power box is
    	// highlighted; otherwise five nested outlines are drawn around the whole shelf.
    	draw(g2d);
    	if(isPowerSeleted)
        {
        	selectedPowerDraw(g2d);
        	return;
        }
        int boundX = bound.x;
        int boundY = bound.y;
        int height = bound.height;
        int width = bound.width;

        for (int i = 0; i < 5; i++)
        {
            // Rings 0 and 4 are white and rings 1 to 3 use SELECTED_COLOR, giving a colored band
            // framed in white. Each ring moves in by one pixel per side.
            if (i == 0 || i == 4)
            {
                g2d.setColor(Color.white);
            }
            else
            {
                g2d.setPaint(SELECTED_COLOR);
            }
            g2d.drawRect(boundX + i, boundY + i, width - i * 2, height - i * 2);
        }
    }
    
    /**
     * Recomputes the same geometry as draw, so any layout change has to be made in draw,
     * selectedPowerDraw and isInPower together.
     */
    public void selectedPowerDraw(Graphics2D g)
    {
    	initFontSzie();
    	        
        int width = bound.width;
        int offX = (width - 20 - itemAreaWidth) / 2;
        int left = bound.x;
        int top = bound.y;
        int right = left + width;
        int inLeft = left + offX;
        int inTop = top+topGirderHeight;
        int inBottom = inTop + itemAreaHeight;
        int inRight = right - offX;
        
        //draw the power and power state (On or Off )
        int powerX = inLeft + 5;
        int powerY = inTop + 2;
        int powerW = inRight - inLeft - 10;
        int powerH = inBottom - inTop - 4;
    		
    	//set the font
        Font oldFont = g.getFont();
        g.setFont(font);

        // The box is cleared and refilled, erasing the bevel drawPower drew. Four rings then run
        // from 2 pixels outside the box, in white, through SELECTED_COLOR to 1 pixel inside, in
        // white.
        g.clearRect(powerX, powerY, powerW, powerH);
        g.setPaint(this.getBackground());
        g.fillRect(powerX, powerY, powerW, powerH);

        for(int i = -2; i < 2; i++){
	    	if(i == -2 || i == 1)
	        {
	            g.setColor(Color.white);
	        }
	        else
	        {
	            g.setPaint(SELECTED_COLOR);
	        }
	        g.drawRect(powerX + i, powerY + i, powerW - i*2, powerH - i*2);
        }

        g.setPaint(this.getPowerStateColor());
        // Here the x offset is powerW / 20, which is 7 for a 150-wide box, while the size matches
        // drawPower. The label baseline sits 1 pixel below the indicator's bottom rather than
        // centering on the font size.
        int pwrStateX = powerX + powerW / 20;
        int pwrStateY = powerY + powerH / HEIGHTSCALE + 1;
        int pwrStateW = powerW / WEIGHTSCALE;
        int pwrStateH = (powerH / HEIGHTSCALE) * 3;
        g.fillRect(pwrStateX, pwrStateY, pwrStateW, pwrStateH);

        g.setPaint(Color.black);
        g.drawLine(pwrStateX, pwrStateY, pwrStateX, pwrStateY + pwrStateH);
        g.drawLine(pwrStateX, pwrStateY, pwrStateX + pwrStateW, pwrStateY);

        g.setPaint(Color.white);
        g.drawLine(pwrStateX + pwrStateW, pwrStateY + pwrStateH, pwrStateX, pwrStateY + pwrStateH);
        g.drawLine(pwrStateX + pwrStateW, pwrStateY + pwrStateH, pwrStateX + pwrStateW, pwrStateY);

        g.setPaint(Color.black);
        g.drawString(res.getString("Power"), pwrStateX + pwrStateW + 4, pwrStateY + pwrStateH + 1);
        g.setFont(oldFont);
    }
    
    /**
     * Gets whether in power rect.
     *
     * @param x
     * @param y
     * @return boolean
     */
    public boolean isInPower(int x, int y)
    {
        // Tests the whole inner item area, not the smaller power box. The strict comparisons
        // exclude border pixels, so with the example geometry only x 21 to 179 and y 11 to 41 hit.
        // It does not call initFontSzie, so a height raised there counts only after a draw.
        int width = bound.width;
        int offX = (width - 20 - itemAreaWidth) / 2;
        int left = bound.x;
        int top = bound.y;
        int right = left + width ;

        int inLeft = left + offX;
        int inTop = top + topGirderHeight;
        int inBottom = inTop + itemAreaHeight;
        int inRight = right - offX;

        //the power area
        int powerX = inLeft;
        int powerY = inTop;
        int powerW = inRight - inLeft;
        int powerH = inBottom - inTop;

        return ((x > powerX) && (x < (powerX + powerW)) && (y > powerY) && (y < (powerY + powerH)));
    }
    
    /**
     * Sets the power selected.
     *
     * @param isSelected
     *          the boolean to set
     */
    public void setPowerSelected(boolean isSelected)
    {
        // Read by selectedShapedDraw to choose between highlighting the power box and outlining
        // the whole shelf.
        isPowerSeleted = isSelected;
    }
    
    /**
     * initial the power font size
     */
    private void initFontSzie()
    {
    	// Grows the item area to at least the configured font size. The change persists.
    	if(getFontSize() > itemAreaHeight)
    	{
    		itemAreaHeight = getFontSize();
    	}
    	// Precedence runs from a positive getFontSize(), to a numeric resource value, to the
    	// built-in 11 or 12.
    	int fontSize = this.isIsFacility()? FACILITY_FANOT_SIZE : EMULATE_FONT_SIZE;
    	try
    	{
    		fontSize = this.isIsFacility()?Integer.parseInt(res.getString("PowerItem_Facility_FontSize"))
        			:Integer.parseInt(res.getString("PowerItem_Emulational_FontSize"));
    	}
    	catch (NumberFormatException ex)
    	{
    	    // A non-numeric resource value is only logged at debug level, and the built-in default
    	    // stays in place.
    	    LOGGER.debug(ex.getMessage(), ex);  
    	}
    	fontSize = getFontSize() > 0 ? getFontSize() : fontSize;
    	// Builds a new Font on every call, with its family taken from the Font resource.
    	font = new Font(res.getString("Font"), Font.PLAIN, fontSize);
    }
}
