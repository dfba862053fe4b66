/*
 * Draws a port as a device panel item, optionally preceded by its slot label, and lets a port
 * inside a BuckledCard take that card's direction and related empty item. The label font and color
 * come from per-port overrides when set; otherwise they come from the shelf holding the port's
 * card, if that shelf is a RegularShelf. drawSlotLabel restores the Graphics2D font and color
 * after drawing.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 *<ol>
 *<li><b>DESCRIPITION:</b>
 *     Class Port is the base class for all the ports.
 *</li>
 *<li><b>EXTENSION POINT</b>
 *</li>
 *</ol>
 */
public class Port extends DevicePanelItem
{
	/**
	 * Per-port label font. When null, drawSlotLabel falls back to the enclosing RegularShelf's
	 * slot label font, or keeps the current Graphics2D font.
	 */
	private Font slotlabelFont = null;
	/**
	 * Per-port label color, with the same fallback rule as the font.
	 */
	private Color slotLabelFontColor = null;
    /** 
     * constructor
     * <p>
     * @param id
     * @param name
     * @param bound
     */
    public Port(String id, String name, Rectangle bound)
    {
        super(id, name, bound);
    }

    /** 
     * constructor
     * <p>
     * @param data
     * @param bound
     */
    public Port(ComponentData data, Rectangle bound)
    {
        super(data, bound);
    }

    /** 
     * get the real component direction - the parent default value
     * <p>
     * @return int the direction
     */
    public int getComponentDirection()
    {
        // A port inside a BuckledCard reports that card's direction; any other parent yields 1.
        DevicePanelComponent buckleParent = this.getParentComponent();
        if (buckleParent instanceof BuckledCard)
        {
            BuckledCard bukcard = (BuckledCard) buckleParent;
            return bukcard.getComponentDirection();
        }
        return 1;
    }

    public DevicePanelComponent getRelattedEmptyItem()
    {
        // Same delegation as getComponentDirection, returning null when the parent is not a
        // BuckledCard.
        DevicePanelComponent buckleParent = this.getParentComponent();
        if (buckleParent instanceof BuckledCard)
        {
            BuckledCard bukcard = (BuckledCard) buckleParent;
            return bukcard.getRelattedEmptyItem();
        }
        return null;
    }

    /** 
     * draw the slot label if it is shown, then the shape, override the super method
     * <p>
     * @param g2d
     * @see com.beldatra.iview.templates.devicepanel.model.component.DevicePanelItem#draw(java.awt.Graphics2D)
     */
    public void draw(Graphics2D g2d)
    {
        if (!isVisible())
        {
            return;
        }
        if (isIsShowSlot())
        {
            // The label is painted before super.draw, so the port shape covers any overlap with
            // it.
            drawSlotLabel(g2d);
        }
        super.draw(g2d);
    }

    /** 
     * draw the selected shape only when the port is visible
     * <p>
     * @param g2d
     * @see com.beldatra.iview.templates.devicepanel.model.component.DevicePanelItem#selectedShapedDraw(java.awt.Graphics2D)
     */
    public void selectedShapedDraw(Graphics2D g2d)
    {
        if (!isVisible())
        {
            return;
        }
        super.selectedShapedDraw(g2d);
    }

    /**
     * get component Slot Label
     *
     * @return String
     */
    protected String getComponentSlotLabel()
    {
        String configLabel = this.getSlotLabel();
        // A null or whitespace-only label becomes null, so drawSlotLabel draws nothing; a
        // non-blank label is returned untrimmed.
        if (null != configLabel && configLabel.trim().length() > 0)
        {
            return configLabel;
        }
        return null;
    }

    /**
     * draw the slotlabel for every device panel component. if the slot label and slot position have been
     * assigned, the drawing direction depend on the position.
     *
     * @param  g2d               the Graphics2D.
     *
     */
    protected void drawSlotLabel(Graphics2D g2d)
    {
        String slotLbl = getComponentSlotLabel();

        if (null != slotLbl)
        {
            String slotPosition = getSlotLabelPosition();
            int position = 0;
            int height = this.getHeight();
            int width = this.getWidth();
            // position is the label's offset along the side it sits on: half the height for left
            // and right, half the width for top, bottom or any other value.
            if ("right".equalsIgnoreCase(slotPosition) || "left".equalsIgnoreCase(slotPosition))
            {
                position = height / 2;
            }
            else
            {
                position = width / 2;
            }

            Font oldPaintFont = g2d.getFont();
            Color oldPaintColor = g2d.getColor();
            DevicePanelComponent cardParent = null;
            DevicePanelComponent parentComponent = this.getParent();
            // A port directly in a Shelf gets no label, and this return comes before any font or
            // color change. With a Card parent the lookup shelf is the card's parent; with a
            // BuckledCard it is the card's grandparent. Any other parent leaves cardParent null,
            // so only the per-port overrides apply.
            if (parentComponent instanceof Shelf)
            {
                return;
            }
            else if(parentComponent instanceof Card)
            {
            	cardParent = parentComponent.getParent();	
            }
            else if (parentComponent instanceof BuckledCard)
            {
            	cardParent = parentComponent.getParent().getParent();
            }
            
            Font slotLabelFont = null;
            Color slotLabelColor = null;
            
            // The null arguments are the fallbacks returned when neither an override nor a
            // RegularShelf supplies a value; a null result keeps the current Graphics2D font or
            // color.
            slotLabelFont = setSlotLabelFont(cardParent, slotLabelFont);
            slotLabelColor = setSlotLabelColor(cardParent, slotLabelColor);
            
            if (slotLabelColor != null)
            {
                g2d.setColor(slotLabelColor);
            }

            if (slotLabelFont != null)
            {
                g2d.setFont(slotLabelFont);
            }

            FontMetrics metric = g2d.getFontMetrics();
            int fontHgt = metric.getHeight();
            int fontWidth = metric.stringWidth(slotLbl);
            int startX = getStartX();
            int startY = getStartY();


            if ("top".equalsIgnoreCase(slotPosition))
            {
                // Centered over the port. With startX 100, width 40 and a 20-pixel-wide label,
                // axisX = 100 + 20 - 10 = 110, and the baseline sits 2 pixels above the top edge.
                int axisX = startX + position - fontWidth / 2;
                int axisY = startY - 2;
                g2d.drawString(slotLbl, axisX, axisY);
            }
            else if ("right".equalsIgnoreCase(slotPosition))
            {
                int axisX = startX + width + 2;
                int axisY = startY + position + 5;
                g2d.drawString(slotLbl, axisX, axisY);
            }
            else if ("left".equalsIgnoreCase(slotPosition))
            {
                // Right-aligned so the text ends 2 pixels left of the port. In both side cases the
                // baseline is 5 pixels below the port's vertical middle.
                int axisX = startX - fontWidth - 2;
                int axisY = startY + position + 5;
                g2d.drawString(slotLbl, axisX, axisY);
            }
            else
            {
                // DEFAULT: BUTTOM position
                int axisX = startX + position - fontWidth / 2;
                // Any other position, including null, puts the baseline one font height minus 4
                // below the port's bottom edge.
                int axisY = startY + height + fontHgt - 4;
                g2d.drawString(slotLbl, axisX, axisY);
            }

            // Restoring here keeps the label font and color out of super.draw and later painting.
            g2d.setFont(oldPaintFont);
            g2d.setColor(oldPaintColor);
        }
    }

	/**
	 * The override wins; otherwise the RegularShelf's slot label color is used, else the passed-in
	 * fallback.
	 */
	private Color setSlotLabelColor(DevicePanelComponent cardParent, Color fontColor) {
		Color color = fontColor;
		if (slotLabelFontColor == null){
			if (cardParent instanceof RegularShelf)
			{
				Shelf shelf = (Shelf) cardParent;
				color = shelf.getSlotLableColor();
			}
		}
		else {
			color = slotLabelFontColor;
		}
		return color;
	}

	/**
	 * Private resolver overloading the name of the public one-argument setter. It applies the same
	 * precedence as setSlotLabelColor.
	 */
	private Font setSlotLabelFont(DevicePanelComponent cardParent, Font slotLabelFont) {
		Font font = slotLabelFont;
		if (slotlabelFont == null){
			if (cardParent instanceof RegularShelf)
			{
				Shelf shelf = (Shelf) cardParent;
				font = shelf.getSlotLableFont();
			}
		}
		else {
			font = slotlabelFont;
		}
		return font;
	}
	
	public void setSlotLabelFont(Font font) {
		slotlabelFont = font;
	}
	
	public Font getSlotLabelFont() {
		return slotlabelFont;		
	}
	
	public void setSlotLabelFontColor(Color color) {
		slotLabelFontColor = color;
	}
	
	public Color getSlotLabelFontColor() {
		return slotLabelFontColor;		
	}
}
