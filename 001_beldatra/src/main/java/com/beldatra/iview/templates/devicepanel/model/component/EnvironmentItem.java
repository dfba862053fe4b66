/*
 * Holds display settings for a panel item outside the device layout: a label font and colour, its
 * own visibility flag and a font size, all plain fields with setters and getters. Both
 * constructors pass straight through to DevicePanelItem.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

/**
 * 与设备库存摆放无关的Item，如Direction(不能处理的标签)
 */

public class EnvironmentItem extends DevicePanelItem {

     /**
      * Null until set; no default font or colour is supplied here.
      */
     protected Font slotLableFont=null;
     protected Color slotLableColor = null;
     protected boolean isVisible = true;
     /**
      * Zero until setFontSize is called; nothing here turns it into a Font.
      */
     private int fontSize=0;


    public EnvironmentItem(String id, String name, Rectangle bound ) {
        super(id,name,bound);
    }

    public EnvironmentItem(ComponentData data, Rectangle bound ) {
        super(data,bound);
    }

	 public void setSlotLableFont(Font font){
	   	   this.slotLableFont= font;
	   }

	   public Font getSlotLableFont(){
		 return slotLableFont;
	    }

	   public void setSlotLableColor( Color color){
	    	this.slotLableColor = color;
	    }

	   public Color getSlotLableColor(){
	    	return slotLableColor;
	    }

	   public void setVisible(boolean isVisible){
	    	this.isVisible = isVisible;
	    }

	   public void setFontSize( int size){
			this.fontSize=size;
		}

	   public int getFontSize(){
			return this.fontSize;
		}

}
