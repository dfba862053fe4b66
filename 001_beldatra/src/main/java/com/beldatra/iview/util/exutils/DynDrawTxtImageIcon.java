/*
 * Paints an image icon and then draws a list of text entries over it, each with its own color,
 * font, offset from the icon origin and direction. The entries come either straight from the
 * caller or, through the second constructor, from a named description block of a style file loaded
 * by CommStyleManager. On every repaint, paintIcon walks the entries in array order.
 */
package com.beldatra.iview.util.exutils;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

import javax.swing.ImageIcon;

/**
 * Image icon that draws text descriptions over the image.
 */
public class DynDrawTxtImageIcon extends ImageIcon
{
	private static final long serialVersionUID = 1L;

	private transient ImageTextDescription []description = null;
    
    /**
     * DynDrawTxtImageIcon Constructor.
     * 
     * @param icon
     * @param description
     */
	public DynDrawTxtImageIcon(Image icon, ImageTextDescription []description)
	{
		super(icon);
        this.description = description;
	}

    /**
     * DynDrawTxtImageIcon Constructor.
     * 
     * @param icon
     * @param fileName
     * @param descName
     */
	public DynDrawTxtImageIcon(Image icon, String fileName, String descName)
	{
		super(icon);
		
		// The style file is looked up by name, and a null result stops construction with an
		// IllegalArgumentException rather than leaving an icon without text.
		CommStyleInfo info = CommStyleManager.getInstance().getAbsCommStyleFile(fileName);
		if(null == info)
		{
			throw new IllegalArgumentException("Failed to read xml file," +
					"Please check.");			
		}
		
		//Area & Desc describe.
        if(info.getAreaDescCount() < 1)
        {
			throw new IllegalArgumentException("Failed to parse xml file," +
			"Please check AREADESC.");
        }
		
        // Only the first area block of the file is read.
        AreaDescContainer area = info.getAreaDescContainer(0);
        
		DescContainer desc = area.getDescContainer(descName);
        if (null == desc){
			throw new IllegalArgumentException("Failed to parse xml file," +
			"Please check DESC.");
        }
        
        int descCount = desc.getDescContainerCount();
        this.description = new ImageTextDescription[descCount];
        // Each child entry becomes one ImageTextDescription, so a bad number or direction value in
        // the file surfaces here as an exception from that constructor.
        for(int i=0; i<descCount; i++) {
            description[i] =  new ImageTextDescription(desc.getDescContainer(i));
        }
	}
	
	public synchronized void paintIcon(Component c, Graphics g, int x, int y) 
	{
		super.paintIcon(c, g, x, y);
		
		// A null array, possible through the first constructor, leaves just the plain image.
		if(null == description)
			return;
		
		ImageTextDescription tmpDesc = null;
		// Save old AffineTransform.
        AffineTransform oldAt = ((Graphics2D) g).getTransform();
        AffineTransform tmpAt = null;
		for(int i=0; i<description.length; i++)
		{
			tmpDesc = description[i];
			g.setColor(tmpDesc.getColor());
			g.setFont(tmpDesc.getFont());
            
            // Offsets are relative to the icon origin: an icon at (20,30) with an entry at (5,10)
            // gives (25,40).
            int realX = x + tmpDesc.getX(), realY = y + tmpDesc.getY();
            if(tmpDesc.getShowdirection() == ImageTextDescription.BOTTOM_TOP) {
                tmpAt = new AffineTransform();
                // Let the text go from bottom to top.
                tmpAt.setToRotation(-Math.PI / 2);
                ((Graphics2D) g).transform(tmpAt);
                // After a rotation by -90 degrees a user point (u,v) lands on device (v,-u), so
                // drawing at (-realY, realX) puts the text start back at (realX, realY); for
                // (25,40) the string is drawn at (-40,25) and reads upward.
                int tmp = realX;
                realX = -realY;
                realY = tmp;
            }
            else if(tmpDesc.getShowdirection() == ImageTextDescription.TOP_BOTTOM) {
                tmpAt = new AffineTransform();
                // Let the text go from top to bottom.
                tmpAt.setToRotation(Math.PI / 2);
                ((Graphics2D) g).transform(tmpAt);
                // After a rotation by +90 degrees a user point (u,v) lands on device (-v,u), so
                // (realY, -realX) maps back to (realX, realY); for (25,40) the string is drawn at
                // (40,-25) and reads downward.
                int tmp = realX;
                realX = realY;
                realY = -tmp;
            }
            
            // The saved transform is set back right after each string, so one entry's rotation
            // never carries into the next entry.
            g.drawString(tmpDesc.getDescription(), realX, realY);
            
            // Restore old AffineTransform.
            ((Graphics2D) g).setTransform(oldAt);
		}
	}
}
