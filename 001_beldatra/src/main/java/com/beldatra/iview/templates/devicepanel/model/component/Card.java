/*
 * Models a card in a device-panel shelf and paints it, either through its image or as a plain
 * shape with a text label laid out one character at a time. A card flagged as spanning two slots
 * grows its bound over the preceding sibling slot during adjustToAbsaluteCordination. Its
 * getWidth, getHeight, getStartX and getStartY then report only one slot-sized half of that bound.
 * drawLabel and drawSelectedLabel pick a placement routine from labelDirection and the shelf's
 * child-position direction. Each routine derives a start point from labelX/labelY, the label
 * offset and the alarm icon size, then steps characters at a fixed pitch of font size plus spacing
 * until the next one would leave the bound. An invisible card paints a generated empty component
 * in its place, then draws its child nodes marked not visible.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.model.ChildPositionType;
import com.beldatra.iview.templates.devicepanel.model.ModelFactory;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

public class Card extends DevicePanelItem {
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(Card.class, "IVIEW");

    /**
     * When true, the card is meant to cover its own slot plus the preceding one;
     * adjustToAbsaluteCordination may clear it if the neighbour slot cannot be taken.
     */
    protected boolean occupiedTwoSlots = false;
    /**
     * getLabel rewrites this field, so a label read while hidden is replaced by "" and a later
     * visible read falls back to type.
     */
    protected String labelText = null;
    /**
     * Extra pixels added to the font size for each character step along the label.
     */
    protected int lableFontSpace = 0;
    /**
     * Offsets from the bound's top-left corner, parsed from strings; null selects the automatic
     * placement in each draw routine.
     */
    protected Integer labelX = null;
    protected Integer labelY = null;
    private boolean isComposeCard = false;
    private boolean isLabelVisible = true;

    private Font oldFont = null;
    /**
     * Gap in pixels between the alarm icon (or the 20-pixel default) and the first label
     * character.
     */
    private int labelOffset = 10;
    private Font lableFont = new Font("Monospaced", Font.PLAIN, 14);
    private Color lableFontColor = Color.BLACK;

    /**
     * Set by draw and selectedShapedDraw only when the card is invisible; it stays null until
     * then.
     */
    private EmptyComponent emptyComponent = null;
    /**
     * The default -1 is neither 0 nor 1, so the label orientation follows the bound's shape; only
     * 0 or 1 consult getComponentDirection.
     */
    private int labelDirection = -1;
    /**
     * Only when true does drawWithImage draw the text label on top of the image.
     */
    private boolean drawLabelOnImage = false;
    private boolean isInsertTwoSlotCardAfter = false;

    public Card(String id, String name, Rectangle bound) {
        super(id, name, bound);
    }

    public Card(ComponentData data, Rectangle r) {
        super(data, r);
    }

    /**
     * For a tall two-slot card the bound spans both slots side by side, so half the width is
     * reported: a 40x100 bound gives 20, while 100x40 keeps 100.
     */
    public int getWidth() {
        int w = super.getWidth();
        if (occupiedTwoSlots && w < super.getHeight()) {
            w /= 2;
        }
        return w;
    }

    /**
     * Mirror of getWidth for a wide two-slot card, whose slots are stacked: a 100x40 bound reports
     * height 20.
     */
    public int getHeight() {
        int h = super.getHeight();
        if (occupiedTwoSlots && h < super.getWidth()) {
            h /= 2;
        }
        return h;
    }

    public void setLableFont(Font lableFont) {
        this.lableFont = lableFont;
    }

    public Font getLableFont() {
        return this.lableFont;
    }

    /**
     * A null direction leaves the current value; a non-numeric one is logged at trace level and
     * also leaves it unchanged.
     */
    public void setLabelDirection(String direction) {
        try {
            if (null != direction)
                labelDirection = Integer.parseInt(direction);
        } catch (NumberFormatException e) {
            LOGGER.trace("Please set direction either 0 or 1 : " + e);
        }
    }

    /**
     * Parsing failures are only traced, so a bad value keeps the previous offset, or null and
     * automatic placement.
     */
    public void setLabelX(String pointx) {
        try {
            if (null != pointx)
                labelX = Integer.parseInt(pointx);
        } catch (NumberFormatException e) {
            LOGGER.trace("Point X is not valid : ", e);
        }
    }

    /**
     * Same rule as setLabelX: null or an unparsable string leaves labelY as it was.
     */
    public void setLabelY(String pointy) {
        try {
            if (null != pointy)
                labelY = Integer.parseInt(pointy);
        } catch (NumberFormatException e) {
            LOGGER.trace("Point Y is not valid : ", e);
        }
    }

    public void setLableFontColor(Color lableFontColor) {
        this.lableFontColor = lableFontColor;
    }

    public Color getLableFontColor() {
        return this.lableFontColor;
    }

    public void setLableFontSpace(int s) {
        this.lableFontSpace = s;
    }

    /**
     * A tall two-slot card reports the start of its second half: a bound at x=100 and 40 wide
     * gives getWidth 20 and start 120.
     */
    public int getStartX() {
        int startX = super.getStartX();
        if (this.occupiedTwoSlots == true) {
            if (super.getWidth() < super.getHeight()) {
                startX = startX + this.getWidth();
            }
        }
        return startX;
    }

    /**
     * Same as getStartX along Y for a wide two-slot card: y=50 and 40 high gives 70.
     */
    public int getStartY() {
        int startY = super.getStartY();
        if (this.occupiedTwoSlots == true) {
            if (super.getHeight() < super.getWidth()) {
                startY = startY + this.getHeight();
            }
        }
        return startY;
    }

    /**
     * Widens a two-slot card over the sibling tree node before it, then lets the superclass apply
     * the delta. The parent tree node's user object must be a Shelf, and bound must still hold the
     * relative position when this runs.
     */
    public void adjustToAbsaluteCordination(int deltaX, int deltaY) {
        if (this.occupiedTwoSlots == true) {
            DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) this.relatedTreeNode.getParent();
            Shelf parentShelf = (Shelf) parentTreeNode.getUserObject();
            int thisIndex = parentTreeNode.getIndex(this.relatedTreeNode);
            // Excludes index 0 and the index equal to the front child count, so the card is never
            // the first child of the front run or of the run that follows it.
            if ((thisIndex >= 1 && thisIndex <= parentShelf.getFrontChildCount() - 1) ||
                    (thisIndex >= parentShelf.getFrontChildCount() + 1 && thisIndex <= parentTreeNode.getChildCount() - 1)) {
                DefaultMutableTreeNode brotherTreeNode = (DefaultMutableTreeNode) parentTreeNode.getChildAt(thisIndex - 1);
                // Lowest index of the run this card belongs to: 0 for front children, the front
                // child count otherwise. A compose card needs two earlier siblings inside that
                // run.
                int sideStart = thisIndex > parentShelf.getFrontChildCount() ? parentShelf.getFrontChildCount() : 0;
                // a two-slot card extends over the preceding slot, which must be empty unless it is a compose card
                if ((brotherTreeNode.getUserObject() instanceof EmptyComponent && !getComposeCard()) || (getComposeCard() && thisIndex - 2 >= sideStart)) {
                    if (getComposeCard()) {
                        DefaultMutableTreeNode brotherNode = (DefaultMutableTreeNode) parentTreeNode.getChildAt(thisIndex - 2);
                        DevicePanelItem brother = (DevicePanelItem) brotherNode.getUserObject();
                        // Captured before the bound changes, because widening can flip the
                        // comparison. For example, 40x50 plus a 40-wide brother gives 80x50, whose
                        // halved getters then report 80 wide and 25 high.
                        boolean isTall = this.getHeight() > this.getWidth();
                        this.setBoundWidthHeight(brother);
                        // The brother's start already includes the delta, which
                        // super.adjustToAbsaluteCordination adds again.
                        if (isTall) {
                            this.bound.x = this.bound.x - deltaX;
                        } else {
                            this.bound.y = this.bound.y - deltaY;
                        }
                    } else {
                        // The empty neighbour is hidden, since the card now paints over its area.
                        EmptyComponent brotherComponent = (EmptyComponent) brotherTreeNode.getUserObject();
                        brotherComponent.setVisibleAllowed(false);
                        // Tall cards grow leftward to the neighbour's start, wide ones upward; the
                        // added size is the neighbour's own reported width or height.
                        if (this.getHeight() > this.getWidth()) {
                            this.bound.x = brotherComponent.getStartX() - deltaX;
                            this.bound.width = this.bound.width + brotherComponent.getWidth();
                        } else {
                            this.bound.y = brotherComponent.getStartY() - deltaY;
                            this.bound.height = this.bound.height + brotherComponent.getHeight();
                        }
                    }
                    // The icon is rescaled to the merged bound so the image fills both slots.
                    if (imageIconUtilities != null) {
                        imageIconUtilities.update(this.bound.width, this.bound.height);
                    }
                }
                else
                {
                    // The neighbour cannot be taken, so the card falls back to one slot and its
                    // getters stop halving.
                    this.occupiedTwoSlots = false;
                }
            }
        }
        // Runs for every card, two-slot or not, so each bound gets the delta applied exactly once.
        super.adjustToAbsaluteCordination(deltaX, deltaY);
    }

    /**
     * This does not subtract the delta; the caller subtracts it afterwards, as the empty-neighbour
     * branch does.
     */
    private void setBoundWidthHeight(DevicePanelItem brother) {
        // Compares the halved getters, so a tall two-slot card stays tall here even though its
        // bound width doubles afterwards.
        if (this.getHeight() > this.getWidth()) {
            this.bound.x = brother.getStartX();
            this.bound.width = this.bound.width + brother.getWidth();
        } else {
            this.bound.y = brother.getStartY();
            this.bound.height = this.bound.height + brother.getHeight();
        }
    }

    public void setOccupiedTwoSlots(boolean occupiedTwoSlots) {
        this.occupiedTwoSlots = occupiedTwoSlots;
    }

    public boolean getOccupiedTwoSlots() {
        return this.occupiedTwoSlots;
    }

    public boolean getLabelVisible() {
        return isLabelVisible;
    }

    public void setLabelVisible(boolean v) {
        this.isLabelVisible = v;
    }

    public void setLabel(String label) {
        labelText = label;
    }

    /**
     * Returns type when no label is set and the label is visible. A hidden label always yields ""
     * and overwrites any custom text, so after hiding and showing again the card shows type.
     */
    public String getLabel() {
        if (labelText == null || "".equals(labelText)) {
            if (getLabelVisible()) {
                labelText = type;
            } else {
                labelText = "";
            }
        } else {
            if (!getLabelVisible()) {
                labelText = "";
            }
        }
        return labelText;
    }

    /**
     * The label font is installed before the superclass paints and restored after the label, so
     * the caller's Graphics2D keeps its font.
     */
    public void drawWithoutImage(Graphics2D g2d, boolean selected) {
        oldFont = g2d.getFont();
        g2d.setFont(lableFont);

        super.drawWithoutImage(g2d, selected);
        if (!selected)
        {
            drawLabel(g2d);
        } else {
            drawSelectedLabel(g2d);
        }
        g2d.setFont(oldFont);
    }

    protected int getLabelOffset() {
        return labelOffset;
    }

    protected void setLabelOffset(int off) {
        LOGGER.trace("DevicePanel.Card: set label offset is = " + off);
        this.labelOffset = off;
    }

    /**
     * Chooses an orientation: with labelDirection 0, component directions 1 to 4 give vertical,
     * upside-down vertical, anticlockwise and clockwise layouts; with labelDirection 1 they give
     * the horizontal counterparts. Any other component direction draws nothing.
     */
    protected void drawLabel(Graphics2D g) {
        Color oldPaintColor = g.getColor();
        g.setPaint(lableFontColor);
        // Runs after the font colour is set, so a card with a progress value of 0 or more always
        // gets white text.
        setCardLabelColor(g);
        if(labelDirection != 0 && labelDirection != 1) {
            drawVerticalAndHorizontalString(g);
        } else {
            int componentDirection = getComponentDirection();
            if(labelDirection == 0) {
                if(componentDirection == 2) {
                    drawRotatedVerticalString(g);
                } else if(componentDirection == 1) {
                    drawVerticalString(g);
                } else if(componentDirection == 3) {
                    drawRotatedAntiVerticalString(g);
                } else if(componentDirection == 4) {
                    drawRotatedClockVerticalString(g);
                }
            } else if(labelDirection == 1) {
                if(componentDirection == 1) {
                    drawHorizontalString(g);
                } else if(componentDirection == 2) {
                    drawRotatedHorizontalString(g);
                } else if(componentDirection == 3) {
                    drawRotatedAntiHorizontalString(g);
                } else if(componentDirection == 4) {
                    drawRotatedClockHorizontalString(g);
                }
            }
        }
        // Restores the colour read on entry, undoing both setPaint calls above.
        g.setColor(oldPaintColor);
    }

    private void drawVerticalAndHorizontalString(Graphics2D g) {
        if (this.bound.width < this.bound.height) {
            drawVerticalString(g);
        } else {
            drawHorizontalString(g);
        }
    }

    /**
     * Characters that Character.isDefined rejects are logged at warn level and skipped by the
     * callers, but they still use up their position.
     */
    private boolean validateLableChar(char ch, String lable) {
        if (!Character.isDefined(ch)) {
            LOGGER.warn(new StringBuffer("illegal char ").append(ch).append(" found in lable ").append(lable).toString());
            return (false);
        } else {
            return (true);
        }
    }

    /**
     * Same dispatch as drawLabel, except that automatic orientation uses the selected variants,
     * which shift the text by a few pixels.
     */
    public void drawSelectedLabel(Graphics2D g) {
        Color oldPaintColor = g.getColor();
        g.setPaint(lableFontColor);
        setCardLabelColor(g);
        if(labelDirection != 0 && labelDirection != 1) {
            drawSelectedString(g);
        } else {
            int direction = getComponentDirection();
            if(labelDirection == 0) {
                if(direction == 2) {
                    drawRotatedVerticalString(g);
                } else if(direction == 1) {
                    drawVerticalString(g);
                } else if(direction == 3) {
                    drawRotatedAntiVerticalString(g);
                } else if(direction == 4) {
                    drawRotatedClockVerticalString(g);
                }
            } else if(labelDirection == 1) {
                if(direction == 1) {
                    drawHorizontalString(g);
                } else if(direction == 2) {
                    drawRotatedHorizontalString(g);
                } else if(direction == 3) {
                    drawRotatedAntiHorizontalString(g);
                } else if(direction == 4) {
                    drawRotatedClockHorizontalString(g);
                }
            }
        }
        g.setColor(oldPaintColor);
    }

    private void drawSelectedString(Graphics2D g) {
        if (this.bound.width < this.bound.height) {
            drawSelectedVerticalString(g);
        } else {
            drawSelectedHorizontalString(g);
        }
    }

    /**
     * A non-negative progressValue forces white label text; a negative one keeps lableFontColor.
     */
    private void setCardLabelColor(Graphics2D g) {
        if (progressValue >= 0) {
            g.setPaint(Color.WHITE);
        }
    }

    public boolean getComposeCard()
    {
        return this.isComposeCard;
    }

    public void setComposeCard(boolean flg)
    {
        this.isComposeCard = flg;
    }

    /**
     * Maps the shelf's direction string for this card's position, together with the card's shape,
     * to a code: "2" and tall gives 2, "1" and wide gives 3, "2" and wide gives 4. Everything else
     * gives 1, including a missing index, a non-Shelf parent or a null position array.
     */
    public int getComponentDirection() {
        int index = getIndexInNotCompose();
        DevicePanelComponent cardParent = getParent();
        if (index > -1 && cardParent instanceof Shelf) {
            ChildPositionType[] childPositionType = ((Shelf) cardParent).getChildPosition();
            if (null != childPositionType) {
                ChildPositionType childPosition = childPositionType[index];
                String direction = childPosition.getDirection();
                boolean isVertical = getWidth() < getHeight() ? true : false;
                if ("2".equals(direction) && (true == isVertical)) {
                    return 2;
                }
                if ("1".equals(direction) && (false == isVertical)) {
                    return 3;
                }
                if ("2".equals(direction) && (false == isVertical)) {
                    return 4;
                }
            }
        }
        return 1;
    }

    /**
     * A visible card uses the superclass drawing. An invisible one is painted as an empty
     * component built from its bound, unless the factory returns none.
     */
    public void draw(Graphics2D g2d) {
        if (this.isVisible() == true) {
            super.draw(g2d);
        } else {
            // A new empty component is built on every invisible draw and kept for
            // selectedShapedDraw and getRelattedEmptyItem.
            this.emptyComponent = this.createEmptyComponent();
            if (null == this.emptyComponent) {
                super.draw(g2d);
                return;
            }
            this.emptyComponent.draw(g2d);
            int size = this.relatedTreeNode.getChildCount();
            DefaultMutableTreeNode childTreeNode = null;
            DevicePanelComponent childComponent = null;
            // Each child tree node's component inherits this card's behind and facility flags and
            // is marked not visible before it is drawn.
            for (int i = 0; i < size; i++) {
                childTreeNode = (DefaultMutableTreeNode) this.relatedTreeNode.getChildAt(i);
                childComponent = (DevicePanelComponent) childTreeNode.getUserObject();
                childComponent.setBehindEnabled(this.getBehindEnabled());
                childComponent.setIsFacility(this.isIsFacility());
                childComponent.setVisibility(false);
                childComponent.draw(g2d);
            }
        }
    }

    public void selectedShapedDraw(Graphics2D g2d) {
        if (this.isVisible() == true) {
            super.selectedShapedDraw(g2d);
        } else {
            // This uses emptyComponent, which draw() stores when it paints an invisible card, and
            // builds one if none is stored yet.
            if (null == this.emptyComponent) {
                this.emptyComponent = this.createEmptyComponent();
            }
            if (null == this.emptyComponent) {
                super.selectedShapedDraw(g2d);
                return;
            }
            this.emptyComponent.selectedShapedDraw(g2d);
        }
    }

    /**
     * The placeholder shares this card's tree node and page indexes, so it is placed and paged
     * like the card; null from the factory is passed on.
     */
    private EmptyComponent createEmptyComponent() {
        EmptyComponent emptComponent = ModelFactory.createEmptyComponent(this.bound);
        if (null == emptComponent)
            return null;

        emptComponent.setRelatedTreeNode(this.getRelatedTreeNode());
        emptComponent.setBelongingPageIndex(this.getBelongingPageIndex());
        emptComponent.setCurrentPageIndex(this.getCurrentPageIndex());
        return emptComponent;
    }

    /**
     * Returns the placeholder kept by the last invisible draw or selected draw, or null if neither
     * has run on an invisible card.
     */
    public DevicePanelComponent getRelattedEmptyItem() {
        return this.emptyComponent;
    }

    /**
     * With no labelX, text starts after the alarm icon when the icon is wider than 20 pixels,
     * otherwise 20 pixels plus the offset in. The baseline sits 5 pixels below the vertical
     * centre. With bound x=100, width 100, font size 14 and no spacing, characters land at 130,
     * 144, 158 and 172, and the fifth stops the loop.
     */
    protected void drawHorizontalString(Graphics2D g) {
        StringBuffer bs = new StringBuffer();
        String cardLabel = getLabel();
        int beginningX = 0, currentX = 0;
        int curY = 0;

        if(labelX == null) {
            if(alarmObject != null && (alarmObject.getImageIcon().getIconWidth() > 20)) {
                beginningX = this.bound.x + alarmObject.getImageIcon().getIconWidth() + labelOffset;
            } else {
                beginningX = this.bound.x + labelOffset + 20;
            }
        } else {
            beginningX = this.bound.x + labelX.intValue();
        }

        if(labelY == null) {
            curY = this.bound.y + this.bound.height / 2 + 5;
        } else {
            // An explicit labelY is measured to the text's vertical middle, so half the font
            // height is added to get the baseline.
            curY = this.bound.y + labelY.intValue() + g.getFontMetrics(this.lableFont).getHeight() / 2;
        }

        int len = cardLabel.length();
        for (int i = 0; i < len; i++) {
            currentX = beginningX + i * (this.lableFont.getSize() + lableFontSpace);
            // Stops once the character cell's right edge reaches the bound's right edge: 186+14
            // reaches 200 in the example.
            if ((currentX + this.lableFont.getSize()) >= (this.bound.x + this.bound.width))
                break;
            // i still advances on a rejected character, leaving a gap at its position.
            if (validateLableChar(cardLabel.charAt(i), cardLabel)) {
                bs.setLength(0);
                bs.append(cardLabel.charAt(i));
                g.drawString(bs.toString(), currentX, curY);
            }
        }
    }

    /**
     * Characters stack downward from a start below the alarm icon, horizontally centred 4 pixels
     * left of the middle. Drawing stops when a baseline reaches the bottom edge.
     */
    protected void drawVerticalString(Graphics2D g) {
        int currentY;
        StringBuffer bs = new StringBuffer();
        int startY = 0;
        int beginningX = 0;
        String cardLabel = getLabel();

        if(labelY == null) {
            if(alarmObject != null && (alarmObject.getImageIcon().getIconHeight() > 20)) {
                startY = this.bound.y + alarmObject.getImageIcon().getIconHeight() + labelOffset;
            } else {
                startY = this.bound.y + labelOffset + 20;
            }
        } else {
            startY = this.bound.y + labelY.intValue() + g.getFontMetrics(this.lableFont).getHeight() / 2;
        }

        if(labelX == null) {
            beginningX = this.bound.x + this.bound.width / 2 - 4;
        } else {
            beginningX = this.bound.x + labelX.intValue();
        }

        if (cardLabel != null) {
            int len = cardLabel.length();
            for (int i = 0; i < len; i++) {
                currentY = startY + i * (this.lableFont.getSize() + lableFontSpace);
                if (currentY >= (this.bound.y + this.bound.height))
                    return;

                if (validateLableChar(cardLabel.charAt(i), cardLabel)) {
                    bs.setLength(0);
                    bs.append(cardLabel.charAt(i));
                    g.drawString(bs.toString(), beginningX, currentY);
                }
            }
        }
    }

    /**
     * Same layout as drawHorizontalString but nudged right by 1 (3 with labelX) and down by 1 to 3
     * pixels, so a selected card's text visibly shifts.
     */
    protected void drawSelectedHorizontalString(Graphics2D g) {
        StringBuffer bs = new StringBuffer();
        int beginningX = 0, currentX = 0, currentY = 0;
        String temp = getLabel();

        if(null == labelX) {
            if(alarmObject != null && (alarmObject.getImageIcon().getIconWidth() > 20)) {
                beginningX = this.bound.x + alarmObject.getImageIcon().getIconWidth() + (labelOffset + 1);
            } else {
                beginningX = this.bound.x + labelOffset + 20 + 1;
            }
        } else {
            beginningX = this.bound.x + labelX.intValue() + 3;
        }

        if(null == labelY) {
            currentY = this.bound.y + this.bound.height / 2 + 6;
        } else {
            currentY = this.bound.y + labelY.intValue() + g.getFontMetrics(this.lableFont).getHeight() / 2 + 3;
        }

        int len = temp.length();
        for (int i = 0; i < len; i++) {
            currentX = beginningX + i * (this.lableFont.getSize() + lableFontSpace);
            if ((currentX + this.lableFont.getSize()) >= (this.bound.x + this.bound.width))
                break;

            if (validateLableChar(temp.charAt(i), temp)) {
                bs.setLength(0);
                bs.append(temp.charAt(i));
                g.drawString(bs.toString(), currentX, currentY);
            }
        }
    }


    /**
     * Selected vertical text uses the exact horizontal centre, without the 4-pixel shift, and
     * starts 1 to 3 pixels lower than drawVerticalString.
     */
    private void drawSelectedVerticalString(Graphics2D g) {
        StringBuffer bs = new StringBuffer();
        int beginningY = 0;
        int beginningX = 0;

        if(null == labelY) {
            if(alarmObject != null && (alarmObject.getImageIcon().getIconHeight() > 20)) {
                beginningY = this.bound.y + alarmObject.getImageIcon().getIconHeight() + (labelOffset + 1);
            } else {
                beginningY = this.bound.y + labelOffset + 20 + 1;
            }
        } else {
            beginningY = this.bound.y + labelY.intValue() + g.getFontMetrics(this.lableFont).getHeight() / 2 + 3;
        }

        if(null == labelX) {
            beginningX = this.bound.x + this.bound.width / 2;
        } else {
            beginningX = this.bound.x + labelX.intValue();
        }
        String temp = getLabel();

        if (temp != null) {
            int len = temp.length();
            int currentY;
            for (int i = 0; i < len; i++) {
                currentY = beginningY + i * (this.lableFont.getSize() + lableFontSpace);
                if (currentY >= (this.bound.y + this.bound.height))
                    return;

                if (validateLableChar(temp.charAt(i), temp)) {
                    bs.setLength(0);
                    bs.append(temp.charAt(i));
                    g.drawString(bs.toString(), beginningX, currentY);
                }
            }
        }
    }

    /**
     * Boolean.parseBoolean treats only "true", in any case, as true; null or any other text turns
     * the label off.
     */
    public void setDrawLabelOnImageText( String drawLabelText )
    {
        this.drawLabelOnImage = Boolean.parseBoolean( drawLabelText );
    }

    /**
     * The image is drawn first so the label, if enabled, appears on top; the font is swapped and
     * restored around it.
     */
    public void drawWithImage(Graphics2D graphics2D, boolean selected) {
        super.drawWithImage(graphics2D, selected);

        if(drawLabelOnImage) {
            this.oldFont = graphics2D.getFont();
            graphics2D.setFont(this.lableFont);
            drawLabel(graphics2D);
            graphics2D.setFont(this.oldFont);
        }
    }

    /**
     * Computes an unrotated position first, then swaps the axes. The old horizontal distance from
     * the left becomes distance up from the bottom, and the old vertical distance becomes distance
     * from the left. offY and offX stay 0 when labelY or labelX is given.
     */
    protected void drawRotatedAntiHorizontalString(Graphics2D graphics2D) {
        int beginingY=0, beginingX=0, offY=0, offX = 0;
        if(labelY == null) {
            if(alarmObject != null && (alarmObject.getImageIcon().getIconHeight()>20)) {
                int imageIconHt = alarmObject.getImageIcon().getIconHeight();
                beginingY = this.bound.y + imageIconHt + labelOffset;
                offY = imageIconHt;
            } else {
                beginingY = this.bound.y + labelOffset + 20;
                offY = 20;
            }
        } else {
            beginingY = this.bound.y + labelY.intValue();
        }

        if(labelX == null) {
            beginingX = this.bound.x + this.bound.width/2 - 4;
            offX = graphics2D.getFontMetrics(this.lableFont).getHeight() / 2 + 4;
        } else {
            beginingX = this.bound.x + labelX.intValue();
        }

        int startY = beginingY;
        beginingY = this.bound.y + this.bound.height - (beginingX - this.bound.x) + offY;
        beginingX = this.bound.x + (startY - this.bound.y) + graphics2D.getFontMetrics(this.lableFont).getHeight() / 2 + offX;
        drawRotatedLabel(graphics2D, beginingY, beginingX , true);
    }

    /**
     * Reflects the vertical-label position through the card's centre and draws characters upside
     * down, moving upward. For bound (0,0,40,100), offset 10 and no alarm, Y 30 becomes 70 and X
     * 16 becomes 24. With font 14, characters fall at 70, 56, 42, 28 and 14.
     */
    protected void drawRotatedVerticalString(Graphics2D g) {
        int beginningY = 0;
        int beginningX = 0;

        if (labelY == null) {
            if (alarmObject != null && (alarmObject.getImageIcon().getIconHeight() > 20)) {
                beginningY = this.bound.y + alarmObject.getImageIcon().getIconHeight() + labelOffset;
            } else {
                beginningY = this.bound.y + labelOffset + 20;
            }
        } else {
            beginningY = this.bound.y + labelY.intValue() + g.getFontMetrics(this.lableFont).getHeight() / 2;
        }

        beginningY = this.bound.y + this.bound.height - (beginningY - this.bound.y);
        if (labelX == null) {
            beginningX = this.bound.x + this.bound.width / 2 - 4;
        } else {
            beginningX = this.bound.x + labelX.intValue();
        }
        beginningX = this.bound.x + this.bound.width - (beginningX - this.bound.x);
        drawRotatedLabel(g, beginningY, beginningX, false);
    }

    /**
     * Maps the unrotated position so characters run downward near the right edge, each rotated a
     * quarter turn clockwise. The loop stops when a baseline reaches the bottom.
     */
    protected void drawRotatedClockHorizontalString(Graphics2D g) {
        StringBuffer bs = new StringBuffer();
        int beginningY = 0;
        int beginningX = 0;
        int offY = 0, offX = 0;

        if(labelY == null) {
            if(alarmObject != null && (alarmObject.getImageIcon().getIconHeight() > 20)) {
                beginningY = this.bound.y + alarmObject.getImageIcon().getIconHeight() + labelOffset;
                offY = alarmObject.getImageIcon().getIconHeight();
            } else {
                beginningY = this.bound.y + labelOffset + 20;
                offY = 20;
            }
        } else {
            beginningY = this.bound.y + labelY.intValue() + g.getFontMetrics(this.lableFont).getHeight() / 2;
        }

        if(labelX == null) {
            beginningX = this.bound.x + this.bound.width/2 - 4;
            offX = g.getFontMetrics(this.lableFont).getHeight() / 2 + 4;
        } else {
            beginningX = this.bound.x + labelX.intValue();
        }
        int startY = beginningY;
        beginningY = this.bound.y + (beginningX - this.bound.x) - offX;
        beginningX = this.bound.x + this.bound.width - (startY - this.bound.y) - offY;

        String cardLabel = getLabel();
        if (cardLabel != null) {
            int currentY;
            for (int j = 0, len = cardLabel.length(); j < len; j++) {
                currentY = beginningY + j * (this.lableFont.getSize() + lableFontSpace);
                if (currentY >= (this.bound.y + this.bound.height))
                    return;
                if (validateLableChar(cardLabel.charAt(j), cardLabel)) {
                    bs.setLength(0);
                    bs.append(cardLabel.charAt(j));
                    // Each character is drawn at the origin after a translate and rotate, then the
                    // rotation completes a full turn and the translation is undone, so the
                    // transform returns to its state on entry.
                    g.translate(beginningX, currentY);
                    g.rotate(Math.PI / 2);
                    g.drawString(bs.toString(), 0, 0);
                    g.rotate(3 * Math.PI / 2);
                    g.translate(-beginningX, -currentY);
                }
            }
        }
    }

    /**
     * Swaps axes from a horizontal layout, then steps characters rightward, each turned a quarter
     * anticlockwise. The loop stops when a character cell would reach the right edge.
     */
    protected void drawRotatedAntiVerticalString(Graphics2D g) {
        StringBuffer bs = new StringBuffer();
        int beginningX = 0;
        int currentX = 0;
        int currentY = 0;

        if(labelX == null) {
            if(alarmObject != null && (alarmObject.getImageIcon().getIconWidth() > 20)) {
                beginningX = this.bound.x + alarmObject.getImageIcon().getIconWidth() + labelOffset;
            } else {
                beginningX = (this.bound.x + labelOffset + 20) - g.getFontMetrics(this.lableFont).getHeight() / 2;
            }
        } else {
            beginningX = this.bound.x + labelX.intValue();
        }

        if(labelY == null) {
            currentY = this.bound.y + this.bound.height / 2 + 5;
        } else {
            currentY = this.bound.y + labelY.intValue() + g.getFontMetrics(this.lableFont).getHeight() / 2;
        }

        int startY = currentY;
        currentY = this.bound.y + this.bound.height - (beginningX - this.bound.x);
        beginningX = this.bound.x + (startY - this.bound.y);

        String cardLabel = getLabel();
        if (null != cardLabel) {
            int len = cardLabel.length();
            for (int i = 0; i < len; i++) {
                currentX = beginningX + i * (this.lableFont.getSize() + lableFontSpace);
                if ((currentX + this.lableFont.getSize()) >= (this.bound.x + this.bound.width))
                    return;

                if (validateLableChar(cardLabel.charAt(i), cardLabel)) {
                    bs.setLength(0);
                    bs.append(cardLabel.charAt(i));

                    g.translate(currentX, currentY);
                    g.rotate(-Math.PI / 2);
                    g.drawString(bs.toString(), 0, 0);
                    g.rotate(-3 * Math.PI / 2);
                    g.translate(-currentX, -currentY);
                }
            }
        }
    }

    /**
     * Reflects the horizontal-label position through the card's centre and draws characters upside
     * down, moving leftward via drawClockRotatedLabel.
     */
    protected void drawRotatedHorizontalString(Graphics2D g) {
        int startX = 0;
        int currentY = 0;
        if(labelX == null) {
            if(alarmObject != null && (alarmObject.getImageIcon().getIconWidth() > 20)) {
                startX = this.bound.x + alarmObject.getImageIcon().getIconWidth() + labelOffset;
            } else {
                startX = this.bound.x + labelOffset + 20;
            }
        } else {
            startX = this.bound.x + labelX.intValue();
        }
        startX = this.bound.x + this.bound.width - (startX - this.bound.x);

        if(labelY == null) {
            currentY = this.bound.y + this.bound.height / 2 + 5;
        } else {
            currentY = this.bound.y + labelY.intValue() + g.getFontMetrics(this.lableFont).getHeight() / 2;
        }
        currentY = this.bound.y + this.bound.height - (currentY - this.bound.y);
        drawClockRotatedLabel(g, currentY, startX, true);
    }

    /**
     * offX is only applied for automatic X placement; the mapped start puts characters along the
     * right side, turned a quarter clockwise and moving leftward.
     */
    protected void drawRotatedClockVerticalString(Graphics2D g) {
        int beginningX = 0;
        int currentY = 0;
        int offX = 0;

        if(labelX == null) {
            if(alarmObject != null && (alarmObject.getImageIcon().getIconWidth() > 20)) {
                beginningX = this.bound.x + alarmObject.getImageIcon().getIconWidth() + labelOffset;
                offX = labelOffset;
            } else {
                beginningX = this.bound.x + labelOffset + 20;
                offX = labelOffset;
            }
        } else {
            beginningX = this.bound.x + labelX.intValue();
        }

        if(labelY == null) {
            currentY = this.bound.y + this.bound.height / 2 + 5;
        } else {
            currentY = this.bound.y + labelY.intValue() + g.getFontMetrics(this.lableFont).getHeight() / 2;
        }

        int startY = currentY;
        currentY = this.bound.y + (beginningX - this.bound.x) - offX;
        beginningX = this.bound.x + this.bound.width - (startY - this.bound.y);
        drawClockRotatedLabel(g, currentY, beginningX, false);
    }

    /**
     * Steps characters leftward from beginningX, each turned a half or quarter turn. It stops when
     * a character's left extent would reach the bound's left edge.
     */
    private void drawClockRotatedLabel(Graphics2D g, int currentY, int beginningX, boolean isHalfRotate) {
        StringBuffer strBuff = new StringBuffer();
        String cardLabel = getLabel();
        if (null != cardLabel) {
            int len = cardLabel.length();
            int currentX = 0;
            for (int i = 0; i < len; i++) {
                // Characters move right to left by font size plus spacing, the reverse of the
                // unrotated horizontal layouts.
                currentX = beginningX - i * (this.lableFont.getSize() + lableFontSpace);
                if ((currentX - this.lableFont.getSize()) <= this.bound.x)
                    return;

                if (validateLableChar(cardLabel.charAt(i), cardLabel)) {
                    strBuff.setLength(0);
                    strBuff.append(cardLabel.charAt(i));
                    g.translate(currentX, currentY);
                    if(isHalfRotate) {
                        g.rotate(Math.PI);
                    } else {
                        g.rotate(Math.PI / 2);
                    }

                    g.drawString(strBuff.toString(), 0, 0);
                    if(isHalfRotate) {
                        g.rotate(Math.PI);
                    } else {
                        g.rotate(3 * Math.PI / 2);
                    }
                    g.translate(-currentX, -currentY);
                }

            }
        }
    }

    /**
     * Steps characters upward from beginningY, each turned anticlockwise a quarter or by a half
     * turn. Drawing stops once a baseline reaches the top edge.
     */
    private void drawRotatedLabel(Graphics2D g, int beginningY, int beginningX, boolean isAntiClock) {
        StringBuffer bs = new StringBuffer();
        String cardLabel = getLabel();
        if (cardLabel != null) {
            int currentY;
            for (int i = 0, len = cardLabel.length(); i < len; i++) {
                currentY = beginningY - i * (this.lableFont.getSize() + lableFontSpace);
                if (currentY <= this.bound.y)
                    return;

                if (validateLableChar(cardLabel.charAt(i), cardLabel)) {
                    bs.setLength(0);
                    bs.append(cardLabel.charAt(i));
                    g.translate(beginningX, currentY);
                    if(isAntiClock) {
                        g.rotate(-Math.PI / 2);
                    } else {
                        g.rotate(Math.PI);
                    }
                    g.drawString(bs.toString(), 0, 0);
                    // The second rotation completes a full turn (-90 and -270, or 180 and 180),
                    // restoring the orientation before the translation is undone.
                    if(isAntiClock) {
                        g.rotate(-3 * Math.PI / 2);
                    } else {
                        g.rotate(Math.PI);
                    }
                    g.translate(-beginningX, -currentY);
                }
            }
        }
    }

    public boolean isInsertTwoSlotCardAfter() {
        return isInsertTwoSlotCardAfter;
    }

    public void setInsertTwoSlotCardAfter(boolean isInsertTwoSlotCardAfter) {
        this.isInsertTwoSlotCardAfter = isInsertTwoSlotCardAfter;
    }
}
