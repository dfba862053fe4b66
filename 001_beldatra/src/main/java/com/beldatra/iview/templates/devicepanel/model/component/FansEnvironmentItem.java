package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Fan icon for regular shelf. 
 * The upper part shows virtual fan image, and below shows its corresponding state.
 */
public class FansEnvironmentItem extends EnvironmentItem {

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            FansEnvironmentItem.class, "IVIEW");
    // The interval between the top of storage and the word "emulate" in virtual fan.
    private static final int FAN_TOP_EMULATE_SPACE = 16;
    // The interval between the top of storage and the word "Fan" in facility Info.
    private static final int FAN_TOP_FACILITY_SPACE = 12;
    // The interval between the blue high ratio of the rectangle to the virtual fan's height.
    private static final int HEIGHT_SCALE = 5;
    // The interval between the blue length ratio of the rectangle to the virtual fan's weight.
    private static final int WEIGHT_SCALE = 25;
    // The ASCII size of font in virtual fan.
    private static final int EMULATE_FONT_SIZE = 12;
    // The ASCII size of font in facility fan.
    private static final int FACILITY_FANOT_SIZE = 11;
    // A Color of Frame rim.
    private Color rimColor = SHELF_BACKGROUND_COLOR;
    // The font we set.
    private Font font = null;
    // The fans color for the blue rectangle.
    private Color fansColor = getBackground();
    // Storage's Gap between virtual fan and disk.
    private int space = 4;
    // The beginning value of slot.
    private int slotBeginValue = 0;
    
    private FontMetrics metric = null;
    
    /**
     * Return fans Color.
     * @return fans Color.
     */
    public Color getFansColor() {
        return fansColor;
    }

    
    /**
     * Constructor.
     * @param id id of fans 
     * @param name name of fans 
     * @param bound
     */
    public FansEnvironmentItem(String id, String name, Rectangle bound) {
        super(id, name, bound);
        // set showSlot false
        isShowSlot = false;
    }
    
    /**
     * Constructor.
     * @param cd component data
     * @param bound
     */
    public FansEnvironmentItem(ComponentData cd, Rectangle bound) {
        super(cd, bound);
        // set showSlot false
        isShowSlot = false;
    }
    
    /** Set slot begin value.
    * @param beginValue slot begin value
    */
   public void setSlotBeginValue(int beginValue) {
        this.slotBeginValue = beginValue;
   }
   
   /**
    * Determine if draws slot.
    * @return boolean true if draw slot, other wise false
    */
   protected boolean isDrawSlot() {
       DevicePanelComponent dpc = getParent();
       if(!(dpc instanceof RegularShelf)) {
           return true;
       }
       RegularShelf rshelf = (RegularShelf) dpc;
       
       if("bottom".equalsIgnoreCase(rshelf.getSlotPosition())) {
           return true;
       }
       
       return !"right".equalsIgnoreCase(rshelf.getSlotPosition());
   }
   
   /**
    * Determine if is on top.
    * @return boolean 
    */
   protected boolean isOnTop() {
       return false;
   }
    
   /**
     * Deawing method of this class..
     * @param g2d Graphics
     */
    public void draw(final Graphics2D g2d) {
        
        int boundX = bound.x;
        int boundY = bound.y;
        int boundWidth = bound.width;
        int boundHeight = bound.height;
        
        if(isIsFacility()) {
            // Facility panels use a narrower gap; this field keeps the value for later hit tests
            // and selected drawing on the same item.
            space = 2;
        }
        
        int fanX = boundX;
        // The bound is split into three gaps of space and two equal halves: with height 40 and
        // space 4, each half is (40 - 12) / 2 = 14 and the fan starts 22 below the top.
        int fanY = boundY + 2 * space + (boundHeight - 3 * space) / 2;

        if (isOnTop()) {
            fanY = boundY + space;
            boundY = boundY + 2 * space + (boundHeight - 3 * space) / 2;
        }

        int fanW = boundWidth;
        int fanH = (boundHeight - 3 * space) / 2;

        
        int fontSize = isIsFacility() ? FACILITY_FANOT_SIZE : EMULATE_FONT_SIZE;
        // Resource values override the built-in sizes; a non-numeric value is logged and the
        // built-in size is kept.
        try {
            fontSize = isIsFacility() 
                        ? Integer.parseInt(res.getString("FanItem_Facility_FontSize")) 
                        : Integer.parseInt(res.getString("FanItem_Emulational_FontSize"));
        } catch (NumberFormatException e) {
            LOGGER.debug(e.getMessage());
        }
        
        // 可以针对外观方案设置字体尺寸。
        if (0 < getFontSize()) {
            fontSize = getFontSize();
        }
        
        // The fan half is stretched to fit the text height, and the rim grows by the same amount
        // so the text stays inside it.
        if (fanH < fontSize) {
            boundHeight += fontSize - fanH;
            fanH = fontSize;
        }
        font = new Font(res.getString("Font"), Font.PLAIN, fontSize);
        Font oldFont = g2d.getFont();
        g2d.setFont(font);
        // Set blue rectangle color.
        if (null != stateObject) {
            setFansColor(stateObject.getColor());
        }
        
        // Drawing rim of fans.
        g2d.setPaint(rimColor);
        // The rim starts at bound.y, not boundY, so it covers the whole item even when the fan is
        // drawn on top.
        g2d.fillRect(boundX - 10, bound.y, boundWidth + 20, boundHeight + 1);
        g2d.setPaint(getBackground());
        g2d.fillRect(boundX - 10, boundY + space, 
        		boundWidth + 20, (boundHeight - 3 * space) / 2);
        g2d.setPaint(Color.white);
        g2d.drawLine(boundX - 10, boundY + space, 
                        boundX + boundWidth + 10, boundY + space);
        g2d.drawLine(boundX - 10, boundY + space, 
                        boundX - 10, 
                        boundY + space + (boundHeight - 3 * space) / 2);
        g2d.setPaint(Color.black);
        g2d.drawLine(boundX - 10, 
                        boundY + space + (boundHeight - 3 * space) / 2, 
                        boundX + boundWidth + 10, 
                        boundY + space + (boundHeight - 3 * space) / 2);
        g2d.drawLine(boundX + boundWidth + 10, 
                        boundY + space + (boundHeight - 3 * space) / 2, 
                        boundX + boundWidth + 10, boundY + space);
        // Drawing fan.
        g2d.setPaint(getBackground());
        g2d.fillRect(fanX, fanY, fanW, fanH);
        g2d.setPaint(Color.white);
        g2d.drawLine(fanX, fanY, fanX, fanY + fanH);
        g2d.drawLine(fanX, fanY, fanX + fanW, fanY);
        g2d.setPaint(Color.black);
        g2d.drawLine(fanX + fanW, fanY, fanX + fanW, fanY + fanH);
        g2d.drawLine(fanX, fanY + fanH, fanX + fanW, fanY + fanH);

        //drawing fans satus (blue rectangle).
        int fansStateX = fanX + fanW / WEIGHT_SCALE;
        int fansStateY = fanY + fanH / HEIGHT_SCALE + 1;
        int fansStateW = fanW / WEIGHT_SCALE;
        int fansStateH = fanH / HEIGHT_SCALE * 3;
        g2d.setPaint(getFansColor());
        g2d.fillRect(fansStateX, fansStateY, fansStateW, fansStateH);
        g2d.setPaint(Color.black);
        g2d.drawLine(fansStateX, fansStateY, fansStateX, fansStateY + fansStateH);
        g2d.drawLine(fansStateX, fansStateY, fansStateX + fansStateW, fansStateY);
        g2d.setPaint(Color.white);
        g2d.drawLine(fansStateX + fansStateW, fansStateY + fansStateH, 
                        fansStateX, fansStateY + fansStateH);
        g2d.drawLine(fansStateX + fansStateW, fansStateY + fansStateH, 
                        fansStateX + fansStateW, fansStateY);
        // draw string
        g2d.setPaint(Color.black);
        g2d.drawString(res.getString("Fan"), 
                        fansStateX + fansStateW + 4, 
                        fanY - (fanH - fontSize) / 2 + fanH - 2);
        g2d.setFont(oldFont);
        
        // 绘制父级中各子部件的槽位号。
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) getRelatedTreeNode().getParent();
        Shelf shelf = (Shelf)parent.getUserObject();
        if(isDrawSlot()) {
            int slotNumber = slotBeginValue;
            // With the rear side enabled, only the children after the front ones are numbered;
            // otherwise only the front children are.
            for(int i = shelf.behindEnabled ? shelf.frontChildCount : 0; 
                i < (shelf.behindEnabled ? parent.getChildCount() : shelf.frontChildCount); i++) {
                DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) parent.getChildAt(i);
                DevicePanelComponent childComponent = (DevicePanelComponent) childTreeNode.getUserObject();
                // Children that hide their slot do not use up a number, so visible labels stay
                // consecutive.
                if(childComponent.isIsShowSlot()) {
                    drawSlotLabel(g2d, childComponent, slotNumber);
                    slotNumber ++;
                }
            }
        }
    }
    
    /**
     * draw slot label.
     * @param g2d Graphics2D
     * @param childComponent DevicePanelComponent
     * @param slot int
     */
    protected void drawSlotLabel(Graphics2D g2d, DevicePanelComponent childComponent, int slot) {
        Font oldPaintFont = g2d.getFont();
        // Without a configured label font or color, the current ones are kept and restored
        // afterwards all the same.
        if(getSlotLableFont() != null) {
            g2d.setFont(getSlotLableFont());
        } else {
            g2d.setFont(oldPaintFont);
        }
        Color oldPaintColor = g2d.getColor();
        if(getSlotLableColor() != null) {
            g2d.setPaint(getSlotLableColor());
        } else {
            g2d.setPaint(oldPaintColor);
        }
        metric = g2d.getFontMetrics();
        StringBuffer stringBuffer = new StringBuffer(8);
        // Numbers below 10 are padded to two digits, so 7 becomes "07"; negative numbers are also
        // padded, e.g. "0-1".
        if(slot < 10) {
            stringBuffer.append(0);
            stringBuffer.append(slot);
        } else {
            stringBuffer.append(slot);
        }
        String slotLabel = stringBuffer.toString();
        int fontWidth = metric.stringWidth(slotLabel);
        // The label is centered horizontally over the child component.
        int startX = childComponent.getStartX() 
        + childComponent.getWidth() / 2 - fontWidth / 2;
        int startY = bound.y;
        // For an item on top, the label moves to the bottom of the bound.
        if(isOnTop()) {
            startY += bound.height - FAN_TOP_EMULATE_SPACE;
        } 
        if(!isIsFacility()) {
            g2d.drawString(slotLabel, startX, startY + FAN_TOP_EMULATE_SPACE);
        } else {
            g2d.drawString(slotLabel, startX, startY + FAN_TOP_FACILITY_SPACE);
        }
        g2d.setFont(oldPaintFont);
        g2d.setColor(oldPaintColor);
    }

    
    /**
     * Drawing component's state. When state attribute has been changed, must call this interface.
     * @param g2d Graphics
     * @param selected whether the component is selected
     */
    public void drawState(final Graphics2D g2d, final boolean selected) {
        // 更新各部件的状态
        if (null != stateObject) {
            setFansColor(stateObject.getColor());
        } else {
            setFansColor(rimColor);
            LOGGER.debug("FansEnvironmentItem get stateObject fail");
        }
        // 重画整个部件
        draw(g2d);
    }
    
    /**
     * Drawing with selected shaped.
     * @param g2d Graphics
     */
    public void selectedShapedDraw(final Graphics2D g2d) {
        
        // This relies on font set by an earlier draw call; before that, font is null and getSize
        // fails.
        Font oldFont = g2d.getFont();
        g2d.setFont(font);
        
        int fanX = bound.x;
        int fanY = bound.y + 2 * space + (bound.height - 3 * space) / 2;
        int fanW = bound.width;
        int fanH =  (bound.height - 3 * space) / 2;

        if (isOnTop()) {
            fanY = bound.y + space;
        }
        if (fanH < font.getSize()) {
            fanH = font.getSize();
        }
        
        // Clearing fan area.
        g2d.clearRect(fanX, fanY, fanW, fanH);
        g2d.setPaint(getBackground());
        g2d.fillRect(fanX, fanY, fanW, fanH);
        // Drawing selected shape.
        for (int i = -1; i < 3; i++) {
            if (i == -1 || i == 2) {
                g2d.setColor(Color.white);
            } else {
                g2d.setPaint(SELECTED_COLOR);
            }
            g2d.drawRect(fanX + i, fanY + i, fanW - 2 * i, fanH - 2 * i);
        }

        // Drawing fans status.
        int fansStatX = fanX + fanW / (WEIGHT_SCALE - 5);
        int fansStateY = fanY + fanH / HEIGHT_SCALE + 2;
        int fansStateW = fanW / WEIGHT_SCALE;
        int fansStateH = fanH / HEIGHT_SCALE * 3;
        
        g2d.setPaint(getFansColor());
        g2d.fillRect(fansStatX, fansStateY, fansStateW, fansStateH);
        g2d.setPaint(Color.black);
        g2d.drawLine(fansStatX, fansStateY, 
                        fansStatX, fansStateY + fansStateH);
        g2d.drawLine(fansStatX, fansStateY, 
                        fansStatX + fansStateW, fansStateY);
        g2d.setPaint(Color.white);
        g2d.drawLine(fansStatX + fansStateW, fansStateY + fansStateH, 
                        fansStatX, fansStateY + fansStateH);
        g2d.drawLine(fansStatX + fansStateW, fansStateY + fansStateH, 
                        fansStatX + fansStateW, fansStateY);
        // Drawing string.
        g2d.setPaint(Color.black);
        g2d.drawString(res.getString("Fan"), 
                        fansStatX + fansStateW + 4, 
                        fanY + fanH - (fanH - font.getSize()) / 2 - 1);
        g2d.setFont(oldFont);
    }
    
    /**
     * Set fans Color.
     * @param color fans Color
     */
    public void setFansColor(final Color color) {
        this.fansColor = color;
    }
    
    /**
     * Determine if the point is at the FansEnvironmentItem or not.
     * @param x X
     * @param y Y
     * @return boolean true if contained, other wise false
     */
    public boolean isInArea(final int x, final int y) {
        
        int fanX = bound.x;
        int fanY = bound.y + 2 * space + (bound.height - 3 * space) / 2;
        int fanW = bound.width;
        int fanH = (bound.height - 3 * space) / 2;

        if (isOnTop()) {
            fanY = bound.y + space;
            
            // Only for items on top does the hit area grow to the font height, and here the
            // resource font sizes are not consulted.
            int fontSize = EMULATE_FONT_SIZE;
            
            if(0 < getFontSize()) {
                fontSize = getFontSize();
            }
            if (fanH < fontSize) {
                fanH = fontSize;
            }
        }
        
        // Edges are excluded, so a point exactly on the fan border is outside.
        return x > fanX && x < fanX + fanW 
        && y > fanY && y < fanY + fanH;
    }
    
    /**
     * Determine the point if is in the current component's area.
     * @param x X
     * @param y Y
     * @return true if is in the area
     */
    public boolean isPointInArea(final int x, final int y) {
        return isInArea(x, y);
    }
}
