/*
 * Shows up to two environment items as one cell, drawn with a raised border, a sunken state square
 * and a type label. The constructor picks a front item from the pair. An item that has a state
 * object wins, then one with the worse state by the shared CompareAlarmAndState, then the same
 * test on alarms; otherwise the first item wins. The front item supplies the font size, state,
 * alarm, type and state-square geometry. swichCurrentItem later switches the shown state, alarm
 * and type to either item by ID. draw builds the font that selectedShapedDraw reuses, so draw must
 * run before the selected drawing.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.model.CompareAlarmAndState;
import com.beldatra.iview.templates.devicepanel.model.DevicePanelTreeModel;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class ComposeEnvironmentItem extends EnvironmentItem {

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
        .getLogger(ComposeEnvironmentItem.class, "IVIEW");

    /**
     * 状态矩形X偏移计算时所用的宽度除数
     */
    private static final int STATE_X_SCALE = 12;

    /**
     * 状态矩形宽度计算时所用的宽度除数
     */
    private static final int STATE_WIDTH_SCALE = 20;

    /**
     * 侦测设备风机和有无的字体大小
     */
    private static final int FACILITY_FANOT_SIZE = 11;

    /**
     * This is the item whose data the cell shows and whose geometry it borrows; it is null only
     * when both constructor items were null.
     */
    private EnvironmentItem frontEnvironmentItem = null;

    private EnvironmentItem backEnvironmentItem = null;

    /**
     * The two init fields keep the constructor arguments in their given order, whatever the
     * front/back choice.
     */
    private EnvironmentItem initFirstEnvironmentItem = null;

    private EnvironmentItem initSecondEnvironmentItem = null;

    /**
     * Set only to an ID that matches the front or back item.
     */
    private String environmentItemID = null;

    /**
     * The field initializer runs after the super constructor, so this is the background at
     * construction time. draw overwrites it whenever a state object exists, and otherwise the last
     * color is kept.
     */
    private Color stateColor = getBackground();

    /**
     * Rebuilt on every draw; selectedShapedDraw reads it without null checks.
     */
    private Font font = null;

    public ComposeEnvironmentItem(String id, String name, Rectangle bound, EnvironmentItem item1,
        EnvironmentItem item2) {
        super(id, name, bound);
        initFirstEnvironmentItem = item1;
        initSecondEnvironmentItem = item2;
        isShowSlot = false;

        // With a single item, that item becomes the front and back stays null. With two items, the
        // state comparison is tried first unless neither item has a state object.
        if (item1 == null && item2 == null) {
            // do nothing
        } else if (item1 != null && item2 == null) {
            this.frontEnvironmentItem = item1;
            this.backEnvironmentItem = null;
            initComposeEnvironmentItem(item1);
        } else if (item1 == null && item2 != null) {
            initComposeEnvironmentItem(item2);
            this.frontEnvironmentItem = item2;
        } else if (item1 != null && item2 != null) {
            if (item1.getStateObject() == null && item2.getStateObject() == null) {
                progressItemsAlarm(item1, item2);
            } else {
                progressItemsStateAlarm(item1, item2);
            }
        }
    }

    /**
     * The item with a state object goes to the front. If both have one, compareState decides: a
     * positive result puts item2 first, a negative one puts item1 first, and a tie falls through
     * to the alarm comparison.
     */
    public void progressItemsStateAlarm(EnvironmentItem item1, EnvironmentItem item2) {
        CompareAlarmAndState compareAlarmAndState = DevicePanelTreeModel.getCompareAlarmAndState();

        if (item1.getStateObject() == null && item2.getStateObject() != null) {
            this.frontEnvironmentItem = item2;
            this.backEnvironmentItem = item1;
            initComposeEnvironmentItem(item2);
        } else if (item1.getStateObject() != null && item2.getStateObject() == null) {
            this.frontEnvironmentItem = item1;
            this.backEnvironmentItem = item2;
            initComposeEnvironmentItem(item1);
        } else if (item1.getStateObject() != null && item2.getStateObject() != null) {
            // With no comparator registered in DevicePanelTreeModel, the order falls back to item1
            // first.
            if (compareAlarmAndState == null) {
                this.frontEnvironmentItem = item1;
                this.backEnvironmentItem = item2;
                initComposeEnvironmentItem(item1);
                return;
            }

            int result = compareAlarmAndState.compareState(item1.getStateObject(), item2
                .getStateObject());
            if (result > 0) {
                this.frontEnvironmentItem = item2;
                this.backEnvironmentItem = item1;
                initComposeEnvironmentItem(item2);
            } else if (result < 0) {
                this.frontEnvironmentItem = item1;
                this.backEnvironmentItem = item2;
                initComposeEnvironmentItem(item1);
            } else {
                progressItemsAlarm(item1, item2);
            }
        } else {
            // This branch is reached only when neither item has a state object.
            progressItemsAlarm(item1, item2);
        }
    }

    /**
     * Same scheme on alarm objects; a compareAlarm tie, or neither item having an alarm, leaves
     * item1 in front.
     */
    public void progressItemsAlarm(EnvironmentItem item1, EnvironmentItem item2) {
        CompareAlarmAndState compareAlarmAndState = DevicePanelTreeModel.getCompareAlarmAndState();

        if (item1.getAlarmObject() == null && item2.getAlarmObject() != null) {
            this.frontEnvironmentItem = item2;
            this.backEnvironmentItem = item1;
            initComposeEnvironmentItem(item2);
        } else if (item1.getAlarmObject() != null && item2.getAlarmObject() == null) {
            this.frontEnvironmentItem = item1;
            this.backEnvironmentItem = item2;
            initComposeEnvironmentItem(item1);
        } else if (item1.getAlarmObject() != null && item2.getAlarmObject() != null) {
            if (compareAlarmAndState == null) {
                this.frontEnvironmentItem = item1;
                this.backEnvironmentItem = item2;
                initComposeEnvironmentItem(item1);
                return;
            }
            // Only a positive result moves item2 ahead, so equal alarms keep item1 first.
            if (compareAlarmAndState.compareAlarm(item1.getAlarmObject(), item2.getAlarmObject()) > 0) {
                this.frontEnvironmentItem = item2;
                this.backEnvironmentItem = item1;
                initComposeEnvironmentItem(item2);
            } else {
                this.frontEnvironmentItem = item1;
                this.backEnvironmentItem = item2;
                initComposeEnvironmentItem(item1);
            }
        } else {
            this.frontEnvironmentItem = item1;
            this.backEnvironmentItem = item2;
            initComposeEnvironmentItem(item1);
        }
    }

    /**
     * The font is rebuilt from the resource font name and the current font size on each call.
     */
    @Override
    public void draw(Graphics2D g2d) {
        int boundX = bound.x;
        int boundY = bound.y;
        int boundWidth = bound.width;
        int boundHeight = bound.height;

        int fontSize = getFontSize();
        font = new Font(res.getString("Font"), Font.PLAIN, fontSize);
        // The height grows to the font size for the background fill only, so text taller than the
        // cell still gets a cleared backdrop; the borders below use the real bound.
        if (fontSize > boundHeight) {
            boundHeight = fontSize;
        }

        Font oldFont = g2d.getFont();
        g2d.setFont(font);

        // clear background of current area
        g2d.setPaint(this.getBackground());
        g2d.fillRect(boundX, boundY, boundWidth, boundHeight);

        // for drawing borders, the bound has not to be changed
        g2d.setPaint(Color.white);
        // White top and left edges with black right and bottom edges give the raised look.
        g2d.drawLine(bound.x, bound.y + bound.height - 1, bound.x, bound.y);
        g2d.drawLine(bound.x, bound.y, bound.x + bound.width - 1, bound.y);
        g2d.setPaint(Color.black);
        g2d.drawLine(bound.x + bound.width - 1, bound.y, bound.x + bound.width - 1, bound.y
            + bound.height - 1);
        g2d.drawLine(bound.x + bound.width - 1, bound.y + bound.height - 1, bound.x, bound.y
            + bound.height - 1);

        // draw the state icon
        int fansStateX = bound.x + getStateRectX();
        int fansStateY = bound.y + getStateRectY();
        int fansStateW = getStateRectWidth();
        int fansStateH = getStateRectHight();
        // Without a state object the previous stateColor stays in use.
        if (stateObject != null) {
            stateColor = stateObject.getColor();
        }
        g2d.setPaint(stateColor);
        g2d.fillRect(fansStateX, fansStateY, fansStateW, fansStateH);
        g2d.setPaint(Color.black);
        // The colors are reversed from the outer border, so the state square looks sunken.
        g2d.drawLine(fansStateX, fansStateY, fansStateX, fansStateY + fansStateH);
        g2d.drawLine(fansStateX, fansStateY, fansStateX + fansStateW, fansStateY);
        g2d.setPaint(Color.white);
        g2d.drawLine(fansStateX + fansStateW, fansStateY + fansStateH, fansStateX, fansStateY
            + fansStateH);
        g2d.drawLine(fansStateX + fansStateW, fansStateY + fansStateH, fansStateX + fansStateW,
            fansStateY);

        // draw the facility type
        g2d.setPaint(Color.black);
        // The label starts 4 pixels right of the state square, with its baseline on the square's
        // bottom edge.
        g2d.drawString(type, fansStateX + fansStateW + 4, fansStateY + fansStateH);

        g2d.setFont(oldFont);
        // The font is restored before the alarm is drawn, so drawAlarm uses the caller's font.
        drawAlarm(g2d, false);
    }

    /**
     * Depends on the font built by the last draw call, and uses the stateColor cached there
     * without reading the state object again.
     */
    @Override
    public void selectedShapedDraw(Graphics2D g2d) {
        Font oldfont = g2d.getFont();
        g2d.setFont(font);

        int fanX = bound.x;
        int fanY = bound.y;
        int fanW = bound.width;
        int fanH = bound.height;

        if (font.getSize() > fanH) {
            fanH = font.getSize();
        }
        g2d.clearRect(fanX, fanY, fanW, fanH);

        g2d.setPaint(this.getBackground());
        g2d.fillRect(fanX, fanY, fanW, fanH);

        // 4 nested rectangles: white outer and inner edges, selection color between
        for (int i = 0; i < 4; ++i) {
            if (i == 0 || i == 3) {
                g2d.setColor(Color.white);
            } else {
                g2d.setPaint(SELECTED_COLOR);
            }

            // Each ring is inset by i pixels: on a 100x30 bound, ring i=2 sits at x+2,y+2 with
            // size 96x26. Rings 0 and 3 are white, and rings 1 and 2 use the selection color.
            g2d.drawRect(fanX + i, fanY + i, fanW - 2 * i, fanH - 2 * i);
        }

        // draw the state background
        int fansStateX = bound.x + getStateRectX() + 1;
        int fansStateY = bound.y + getStateRectY() + 1;
        int fansStateW = getStateRectWidth();
        int fansStateH = getStateRectHight();
        g2d.setPaint(stateColor);
        g2d.fillRect(fansStateX, fansStateY, fansStateW, fansStateH);
        g2d.setPaint(Color.black);
        g2d.drawLine(fansStateX, fansStateY, fansStateX, fansStateY + fansStateH);
        g2d.drawLine(fansStateX, fansStateY, fansStateX + fansStateW, fansStateY);
        g2d.setPaint(Color.white);
        g2d.drawLine(fansStateX + fansStateW, fansStateY + fansStateH, fansStateX, fansStateY
            + fansStateH);
        g2d.drawLine(fansStateX + fansStateW, fansStateY + fansStateH, fansStateX + fansStateW,
            fansStateY);

        // draw the facility type
        g2d.setPaint(Color.black);
        g2d.drawString(getType(), fansStateX + fansStateW + 4, fansStateY + fansStateH);

        g2d.setFont(oldfont);

        drawAlarm(g2d, true);
    }

    /**
     * The four geometry getters copy a RegularEnvironmentItem front item. Otherwise they scale the
     * bound: at 120x40 the square is at x=120/12+5=15 and y=40/4=10, and it is 120/20=6 wide and
     * 40/2=20 tall.
     */
    private int getStateRectHight() {
        if (frontEnvironmentItem instanceof RegularEnvironmentItem) {
            return ((RegularEnvironmentItem) frontEnvironmentItem).getStateRectHight();
        }

        return bound.height / 2;
    }

    private int getStateRectWidth() {
        if (frontEnvironmentItem instanceof RegularEnvironmentItem) {
            return ((RegularEnvironmentItem) frontEnvironmentItem).getStateRectWidth();
        }

        return bound.width / STATE_WIDTH_SCALE;
    }

    private int getStateRectY() {
        if (frontEnvironmentItem instanceof RegularEnvironmentItem) {
            return ((RegularEnvironmentItem) frontEnvironmentItem).getStateRectY();
        }

        return bound.height / 4;
    }

    private int getStateRectX() {
        if (frontEnvironmentItem instanceof RegularEnvironmentItem) {
            return ((RegularEnvironmentItem) frontEnvironmentItem).getStateRectX();
        }

        // bound.getWidth() is a double, so the fraction is truncated after adding 5: a width of
        // 130 gives 15.83, which becomes 15.
        return (int) (bound.getWidth() / STATE_X_SCALE + 5);
    }

    /**
     * Called once per construction with the chosen front item; the item2-only path calls it before
     * front is assigned.
     */
    private void initComposeEnvironmentItem(EnvironmentItem initItem) {

        if (initItem == null) {
            return;
        }

        // The current ID is recorded only when both items exist, because setCurrentItemID reads
        // both IDs.
        if (null != frontEnvironmentItem && null != backEnvironmentItem) {

            this.setCurrentItemID(initItem.getID());
        }

        // Sizes fall back in order: the built-in default (11 for facility, 12 otherwise), then the
        // resource value if it parses, then the item's own size when positive.
        int fontSize = isIsFacility() ? FACILITY_FANOT_SIZE : 12;

        try {
            fontSize = isIsFacility() ? Integer.parseInt(res
                .getString("ComposeEnvironmentItem_Facility_FontSize")) : Integer
                .parseInt(res.getString("ComposeEnvironmentItem_Emulational_FontSize"));
        } catch (NumberFormatException ex) {
            // An unparsable resource value is only traced, and the built-in default stays.
            LOGGER.trace(ex.getMessage(), ex);
        }

        // 读出该设备的字体大小
        if (0 < initItem.getFontSize()) {
            fontSize = initItem.getFontSize();
        }
        this.setFontSize(fontSize);

        // State and alarm are copied only when present, so null values do not clear existing ones.
        if (initItem.getStateObject() != null) {
            setStateObject(initItem.getStateObject());
        }

        if (initItem.getAlarmObject() != null) {
            setAlarmObject(initItem.getAlarmObject());
        }

        // init ComposeEnvironmentItem type when build struct
        if (initItem instanceof RegularEnvironmentItem) {
            RegularEnvironmentItem item = (RegularEnvironmentItem) initItem;
            this.type = item.getDrawName();
        } else if (initItem.type != null) {
            this.type = initItem.type;
        } else {
            this.type = "ComposeEnvironmentItem";
        }

        // For a pair, the popup reference name joins both item names with a plus sign, front
        // first.
        if (null != this.frontEnvironmentItem && null != this.backEnvironmentItem) {

            this.setPopupMenuReferrenceName(frontEnvironmentItem.getPopupMenuReferrenceName() + '+'
                + backEnvironmentItem.getPopupMenuReferrenceName());
        }
    }

    public EnvironmentItem getFrontEnvironmentItem() {
        return this.frontEnvironmentItem;
    }

    public EnvironmentItem getBackEnvironmentItem() {
        return this.backEnvironmentItem;
    }

    public String getCurrentEnvironmentItemID() {
        return this.environmentItemID;
    }

    /**
     * compareTo equal to 0 means equal strings; an ID that matches neither item leaves the current
     * ID unchanged.
     */
    public void setCurrentItemID(String itemID) {
        if (this.frontEnvironmentItem.getID().compareTo(itemID) == 0
            || this.backEnvironmentItem.getID().compareTo(itemID) == 0) {
            this.environmentItemID = itemID;
        }
    }

    /**
     * Unlike the constructor, the matched item's state and alarm are copied even when null. The
     * type follows the same precedence as in initComposeEnvironmentItem. An ID that matches
     * neither item changes nothing.
     */
    public void swichCurrentItem(String itemID) {
        if (this.frontEnvironmentItem.getID().compareTo(itemID) == 0) {
            this.environmentItemID = itemID;
            this.setStateObject(this.frontEnvironmentItem.getStateObject());
            this.setAlarmObject(this.frontEnvironmentItem.getAlarmObject());

            // switch ComposeEnvironmentItem type when the selected item is changed
            if (this.frontEnvironmentItem instanceof RegularEnvironmentItem) {
                RegularEnvironmentItem item = (RegularEnvironmentItem) this.frontEnvironmentItem;
                this.type = item.getDrawName();
            } else if (frontEnvironmentItem.type != null) {
                this.type = frontEnvironmentItem.type;
            } else {
                this.type = "ComposeEnvironmentItem";
            }
        }

        // The back check runs second, so if both items share the ID, the back item's data is what
        // remains.
        if (this.backEnvironmentItem != null && this.backEnvironmentItem.getID().compareTo(itemID) == 0) {
            this.environmentItemID = itemID;
            this.setStateObject(this.backEnvironmentItem.getStateObject());
            this.setAlarmObject(this.backEnvironmentItem.getAlarmObject());

            if (this.backEnvironmentItem instanceof RegularEnvironmentItem) {
                RegularEnvironmentItem item = (RegularEnvironmentItem) this.backEnvironmentItem;
                this.type = item.getDrawName();
            } else if (backEnvironmentItem.type != null) {
                this.type = backEnvironmentItem.type;
            } else {
                this.type = "ComposeEnvironmentItem";
            }
        }
    }
    
    public EnvironmentItem getInitFirstEnvironmentItem() {
        return this.initFirstEnvironmentItem;
    }
    
    public EnvironmentItem getInitSecondEnvironmentItem() {
        return this.initSecondEnvironmentItem;
    }
}
