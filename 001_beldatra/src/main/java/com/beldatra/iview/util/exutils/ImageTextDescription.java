/*
 * Holds one text entry to be drawn over an image: its string, font, color, x/y offset and one of
 * three directions. Values start from defaults (an empty string, the default JLabel font, black,
 * offset 0,0, left to right). Each constructor overrides only what it is given, either from
 * arguments or from named parameters of a DescContainer, which is how DynDrawTxtImageIcon builds
 * entries from a style file.
 */
package com.beldatra.iview.util.exutils;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.util.adapter.TypeConverter;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * Text, font, color, position and direction of a text drawn on an image.
 */
public class ImageTextDescription
{
    /**
     * These are the direction codes, and setShowdirection accepts only the range 0 through 2.
     */
    public static final int LEFT_RIGHT = 0;
    public static final int TOP_BOTTOM = 1;
    public static final int BOTTOM_TOP = 2;
	
	private static final String PARA_DESCRIPTION="description";
	private static final String PARA_FONT="font";
	private static final String PARA_COLOR="color";
	private static final String PARA_X="x";
	private static final String PARA_Y="y";
    private static final String PARA_SHOWDIRECTION = "showdirection";
    
	private String description="";
	/**
	 * Reading the font of a new JLabel gives the look-and-feel's default label font.
	 */
	private Font font = new JLabel().getFont();
	private Color color = Color.black;
	private int textX = 0;
	private int textY = 0;
    private int showDirection = LEFT_RIGHT;

	
	/**
	 * A null description keeps the empty default, so this path never stores null text.
	 */
	public ImageTextDescription(String description,int axisX, int axisY)
	{
		if(null != description){
			this.description = description;
		}
		
		textX = axisX;
		textY = axisY;
	}
	
	public ImageTextDescription(String description, Font font, Color color,int axisX, int axisY, int showDirection)
	{
		// Text and offset are set first; a null font or color then keeps the default, and an
		// out-of-range direction throws.
		this(description, axisX, axisY);

		if(null != font){
			this.font = font;
		}
		
		if(null != color){
			this.color = color;			
		}
        
        setShowdirection(showDirection);
	}
	
	public ImageTextDescription(DescContainer desc)
	{
		if(null == desc){
			throw new IllegalArgumentException("desc argument shouldn't be null.");
		}

		String parasItemValue="";
		// The description is taken even when blank, and only a missing key keeps the default,
		// unlike the other keys, which are also skipped when blank.
		parasItemValue=desc.getParasItemValue(PARA_DESCRIPTION);
		if(null != parasItemValue)
		{
			this.description = parasItemValue;			
		}		
		
		parasItemValue=desc.getParasItemValue(PARA_FONT);
		if(null != parasItemValue && parasItemValue.trim().length() > 0)
		{
			// The font and color strings go to TypeConverter together with the current default
			// value.
			this.font = TypeConverter.toFont(parasItemValue.trim(),this.font);			
		}
		
		parasItemValue=desc.getParasItemValue(PARA_COLOR);
		if(null != parasItemValue && parasItemValue.trim().length() > 0)
		{
			this.color = TypeConverter.toColor(parasItemValue,this.color);
		}
		
		parasItemValue=desc.getParasItemValue(PARA_X);
		if(null != parasItemValue && parasItemValue.trim().length() > 0)
		{
			// Integer.parseInt throws NumberFormatException for text such as "12px", so a
			// malformed offset fails construction.
			textX = Integer.parseInt(parasItemValue.trim());
		}
		
		parasItemValue=desc.getParasItemValue(PARA_Y);
		if(null != parasItemValue && parasItemValue.trim().length() > 0)
		{
			textY = Integer.parseInt(parasItemValue.trim());
		}
        
        parasItemValue = desc.getParasItemValue(PARA_SHOWDIRECTION);
        if(null != parasItemValue && parasItemValue.trim().length() > 0)
        {
        	// A value such as "3" parses but is rejected by setShowdirection with an
        	// IllegalArgumentException.
        	setShowdirection(Integer.parseInt(parasItemValue.trim()));
        }
	}

	
	public String getDescription()
	{
		return description;
	}
	
	public Font getFont()
	{
		return this.font;
	}
	
	public Color getColor()
	{
		return this.color;
	}
	
	public int getX()
	{
		return this.textX;
	}
	
	public int getY()
	{
		return this.textY;
	}
	
    public int getShowdirection() {
        return this.showDirection;
    }
	
	/**
	 * The setters store values as given, without the null checks the constructors apply.
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public void setFont(Font font)
	{
		this.font = font;
	}
	
	public void setColor(Color color)
	{
		this.color = color;
	}
	
	public void setX(int axisX)
	{
		this.textX = axisX;
	}
	
	public void setY(int axisY)
	{
		this.textY = axisY;
	}
    
    public void setShowdirection(int showDirection) {
        if(showDirection < LEFT_RIGHT || showDirection > BOTTOM_TOP) {
            throw new IllegalArgumentException(
                "showDirection should be value of LEFT_RIGHT, TOP_BOTTOM or BOTTOM_TOP.");
        }
        this.showDirection = showDirection;
    }
}
