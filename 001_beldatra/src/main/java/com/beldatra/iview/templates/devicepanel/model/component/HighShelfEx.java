/*
 * Draws a tall shelf frame in a device panel and lays out its child components inside it. reinit
 * stores the girder and item-area sizes derived from bound, and both draw and
 * calculateChildPosition read those fields, so their geometry follows bound as of the last reinit
 * call. draw paints the frame, corner nuts, state bar, rim highlights and an optional vertical
 * label. It then walks either the front or the behind children of the related tree node, drawing
 * split bars, slot labels and each child. calculateChildPosition sorts all children by start Y and
 * maps each abstractBound to a realBound scaled to a new size, keeping fixed pixel margins
 * unscaled.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.DevicePanelUtil;
import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.model.ChildPositionType;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Shelf whose frame is 40 pixels wider than its item area, with a 15-pixel top girder and 25
 * pixels below the item area; it reports two occupied shelf positions.
 */
public class HighShelfEx extends RegularShelf {

    /**
     * Both constructors only delegate to RegularShelf; the girder and item-area fields are not
     * assigned here but in reinit.
     */
    public HighShelfEx(String id, String name, Rectangle bound) {
        super(id, name, bound);
    }

    public HighShelfEx(ComponentData data, Rectangle bound) {
        super(data, bound);
    }

    /**
     * Sizes computed here go stale when bound changes, until reinit runs again.
     */
    @Override
    public void reinit() {
        // Fixed frame sizes: 15-pixel top girder, 40 pixels of side girders in total, 25 pixels
        // below the item area. For a 200x300 bound, itemAreaWidth is 160 and itemAreaHeight is
        // 260.
        topGirderHeight = 15;
        itemAreaWidth = bound.width - 40;
        itemAreaHeight = bound.height - topGirderHeight - 25;
        // Since itemAreaWidth was just set to bound.width - 40, this reduces to 20 / 2 = 10 for
        // any width, so the font is always 22 points; draw computes its own girder width of 20
        // instead.
        int leftRightGirderWidth = (bound.width - 20 - itemAreaWidth) / 2;
        font = new Font("Serif", Font.BOLD, leftRightGirderWidth
                + 2 + 10);
    }

    @Override
    public void draw(Graphics2D g) {
        final int boundWidth = bound.width;
        final int boundHeight = bound.height;

        // With itemAreaWidth from reinit this is 20 for any width; if bound.width changed without
        // reinit, integer division halves the difference, e.g. (205 - 160) / 2 = 22.
        final int leftRightGirderWidth = (boundWidth - itemAreaWidth) / 2;

        final int roundRadiusVal = 5; // 圆角半径

        // background & rim
        int boundX = bound.x;
        int boundY = bound.y;
        // In behind-enabled mode when not on the behind frame, or in emulation mode, the frame is
        // drawn from the origin instead of bound's location; size still comes from bound, and the
        // split test below also receives the adjusted origin.
        if ((behindEnabled && !isOnBehindFrame()) || isOpenEmulational) {
            boundX = 0;
            boundY = 0;
        }

        g.setPaint(getBackground());
        // Background goes first because every later stroke paints over it; the order of the
        // remaining strokes decides which colour wins where they overlap.
        g.fillRect(boundX, boundY, bound.width, bound.height); // fill background

        g.setPaint(Color.white);
        // The raised outline stops 4 pixels short of the bottom, leaving the lowest rows to the
        // strokes that follow.
        g.draw3DRect(boundX, boundY, bound.width - 1, bound.height - 4, true); // shining
        // rim

        // draw container area
        g.setPaint(rimColor);
        // Item area fill: below the top girder, between the two side girders (itemAreaWidth wide
        // while bound.width is unchanged since reinit), itemAreaHeight rows tall.
        g.fillRect(boundX + leftRightGirderWidth,
                   boundY + topGirderHeight,
                   boundWidth - leftRightGirderWidth * 2,
                   itemAreaHeight);

        // label text
        Font oldFont = g.getFont();
        // This font stays set through the frame strokes and is used by drawShelfLabel; the saved
        // font is restored before children draw, so children do not inherit it.
        g.setFont(font); // label font

        // shadow
        g.setPaint(Color.black);
        // Black strokes along y = boundY + boundHeight, the row just below the filled background,
        // run under each side girder from roundRadiusVal in to the girder edge; the following
        // black rows at boundHeight - 4 and - 5 span the gap between the girders.
        g.drawLine(boundX + roundRadiusVal, boundY + boundHeight,
                   boundX + leftRightGirderWidth, boundY + boundHeight); // shadow
        // 底边线
        // left
        g.drawLine(boundX + boundWidth - 1 - roundRadiusVal,
                   boundY + boundHeight,
                   boundX + boundWidth - 1 - leftRightGirderWidth,
                   boundY + boundHeight); // shadow 底边线
        // right
        g.drawLine(boundX + leftRightGirderWidth, boundY + boundHeight,
                   boundX + leftRightGirderWidth, boundY + boundHeight - 4); // shadow
        // 底边线
        // left1
        g.drawLine(boundX + leftRightGirderWidth,
                   boundY + boundHeight - 4,
                   boundX + boundWidth - 1 - leftRightGirderWidth - 2,
                   boundY + boundHeight - 4); // shadow 底边线
        // bottom1
        g.drawLine(boundX + leftRightGirderWidth,
                   boundY + boundHeight - 5,
                   boundX + boundWidth - 1 - leftRightGirderWidth - 2,
                   boundY + boundHeight - 5); // shadow 底边线
        // bottom2
        g.drawLine(boundX + boundWidth - 1 - leftRightGirderWidth - 2,
                   boundY + boundHeight - 4,
                   boundX + boundWidth - 1 - leftRightGirderWidth - 2,
                   boundY + boundHeight - 6); // shadow 底边线
        // right1
        g.setPaint(Color.white);
        // A white row at boundHeight - 6 above the black rows at - 4 and - 5 gives the strip
        // between the girders a raised edge; the next two white strokes mark the right side of
        // that strip and of the item area.
        g.drawLine(boundX + leftRightGirderWidth,
                   boundY + boundHeight - 6,
                   boundX + boundWidth - 1 - leftRightGirderWidth - 2,
                   boundY + boundHeight - 6); // shadow 底边线
        // bottomb
        g.drawLine(boundX + boundWidth - 1 - leftRightGirderWidth,
                   boundY + boundHeight,
                   boundX + boundWidth - 1 - leftRightGirderWidth,
                   boundY + boundHeight - 6);

        // White on the right inner edge here and black on the left inner edge next shade the two
        // sides of the item area differently.
        g.drawLine(boundX + boundWidth - 1 - leftRightGirderWidth,
                   boundY + topGirderHeight + itemAreaHeight,
                   boundX + boundWidth - 1 - leftRightGirderWidth,
                   boundY + topGirderHeight); // shadow 底边线 
        // right
        // shining
        g.setPaint(Color.black);
        // Black left edges of the bottom strip and of the item area, opposite the white right
        // edges just drawn.
        g.drawLine(boundX + leftRightGirderWidth,
                   boundY + boundHeight,
                   boundX + leftRightGirderWidth, boundY + boundHeight - 6); // shadow
        // 左边线
        // left
        // shining
        g.drawLine(boundX + leftRightGirderWidth,
                   boundY + topGirderHeight + itemAreaHeight,
                   boundX + leftRightGirderWidth, boundY + topGirderHeight); // shadow
        // 左边线 
        // left
        // shining
        g.setPaint(Color.white);
        // White line along the bottom of the item area, at topGirderHeight + itemAreaHeight.
        g.drawLine(boundX + leftRightGirderWidth,
                   boundY + topGirderHeight + itemAreaHeight,
                   boundX + boundWidth - 1 - leftRightGirderWidth,
                   boundY + topGirderHeight + itemAreaHeight); // shadow 底边
        // shining
        // 螺帽
        int nutIconWidth = nutIcon.getIconWidth();
        int nutIconHeight = nutIcon.getIconHeight();
        // Insets each nut so it is centred across the girder width, applied from both top and
        // bottom: a 20-pixel girder and a 10-pixel icon give 5. An icon wider than the girder
        // gives a negative inset, and the icon overlaps the outer edge.
        int leavingCircleWidth = (leftRightGirderWidth - nutIconWidth) / 2;
        // left-top
        nutIcon.paintIcon(null,
                          g,
                          boundX + leavingCircleWidth,
                          boundY + leavingCircleWidth);
        // left-bottom
        nutIcon.paintIcon(null,
                          g,
                          boundX + leavingCircleWidth,
                          boundY + boundHeight - 1 - leavingCircleWidth
                                  - nutIconHeight);
        // right-top
        nutIcon.paintIcon(null,
                          g,
                          boundX + boundWidth - 1 - leavingCircleWidth
                                  - nutIconWidth,
                          boundY + leavingCircleWidth);
        // right-bottom
        nutIcon.paintIcon(null,
                          g,
                          boundX + boundWidth - 1 - leavingCircleWidth
                                  - nutIconWidth,
                          boundY + boundHeight - 1 - leavingCircleWidth
                                  - nutIconHeight);
        // draw state bar
        int stateBarX = boundX + leftRightGirderWidth;
        // The state bar sits inside the top girder: with topGirderHeight 15, y is boundY + 2 and
        // height is 15 / 5 * 3 = 9 (division first), spanning the item area width.
        int stateBarY = boundY + topGirderHeight / 5 - 1;
        int stateBarW = itemAreaWidth;
        int stateBarH = topGirderHeight / 5 * 3;
        // 如果存在前面子节点或当设备可以打开但未打开时，各框画一个灯。
        if ((getRelatedTreeNode().getChildCount() > frontChildCount)
                && !behindEnabled) {
            // Drawn when the node has more children than frontChildCount while not behind-enabled,
            // or when drawing on the behind frame; otherwise no bar is painted.
            drawStateBar(g, stateBarX, stateBarY, stateBarW, stateBarH);
        } else if (isOnBehindFrame()) {
            drawStateBar(g, stateBarX, stateBarY, stateBarW, stateBarH);
        }

        // draw shining rect
        g.setPaint(rimColor);
        // Two 10-pixel rimColor strips along the inner left and right sides of the item area,
        // starting one row up in the top girder; the right strip starts at boundWidth - girder -
        // 10, so it ends on the last pixel before the right girder.
        g.fillRect(boundX + leftRightGirderWidth,
                   boundY + topGirderHeight - 1, 10, itemAreaHeight + 1);
        // left
        g.fillRect(boundX + boundWidth - 1 - leftRightGirderWidth - 10 + 1,
                   boundY + topGirderHeight - 1, 10, itemAreaHeight + 1);
        // right

        // round corner
        // ⊙ 中的↑
        g.drawArc(boundX, boundY + boundHeight - 1 - 2 * roundRadiusVal,
                  2 * roundRadiusVal, 2 * roundRadiusVal, 180, 90); // fix-y-position
        // shadow 边线
        // ⊙ 中的↓
        g.drawArc(boundX + 1, boundY + boundHeight - 1 - 2 * roundRadiusVal,
                  2 * roundRadiusVal, 2 * roundRadiusVal, 180, 90); // down-arc
        // The arcs above sweep 180 to 270 degrees, the lower-left quarter of a radius-5 circle;
        // these rimColor rows continue the bottom edge under the left girder at one- and two-pixel
        // offsets for a thicker line.
        g.drawLine(boundX + roundRadiusVal - 2, boundY + boundHeight - 1,
                   boundX + leftRightGirderWidth - 1, boundY + boundHeight - 1);

        g.drawLine(boundX + roundRadiusVal - 3, boundY + boundHeight - 1 - 1,
                   boundX + leftRightGirderWidth - 1,
                   boundY + boundHeight - 1 - 1);

        // rimColor verticals at girder - 1 and girder - 2 close the left side of the bottom strip
        // between boundHeight - 1 and boundHeight - 6.
        g.drawLine(boundX + leftRightGirderWidth - 1, boundY + boundHeight - 1,
                   boundX + leftRightGirderWidth - 1, boundY + boundHeight - 6); // shadow
        // 左边线

        g.drawLine(boundX + leftRightGirderWidth - 1 - 1,
                   boundY + boundHeight - 1 - 1, boundX + leftRightGirderWidth
                           - 1 - 1, boundY + boundHeight - 6);

        // rimColor rows at boundHeight - 6 and - 7 run across the bottom strip, painting over part
        // of the earlier white row at - 6.
        g.drawLine(boundX + leftRightGirderWidth - 1 - 1,
                   boundY + boundHeight - 6, boundX + boundWidth - 1
                           - leftRightGirderWidth, boundY + boundHeight - 6);

        // left1
        // shining
        g.drawLine(boundX + leftRightGirderWidth - 1, boundY + boundHeight - 7,
                   boundX + boundWidth - 1 - leftRightGirderWidth, boundY
                           + boundHeight - 7); // shadow 底边
        // bottom1
        // shining
        g.setPaint(Color.white);
        // White verticals one and two pixels right of the right girder edge, opposite the rimColor
        // ones on the left.
        g.drawLine(boundX + boundWidth - 1 - leftRightGirderWidth + 1,
                   boundY + boundHeight - 1, boundX + boundWidth - 1
                           - leftRightGirderWidth + 1, boundY + boundHeight - 6); // shadow
        // 边线
        // right1
        // shining
        g.drawLine(boundX + boundWidth - 1 - leftRightGirderWidth + 1 + 1,
                   boundY + boundHeight - 1 - 1, boundX + boundWidth - 1
                           - leftRightGirderWidth + 1 + 1, boundY
                           + boundHeight - 6); // shadow 边线
        // right2
        // shining
        g.setPaint(rimColor);
        // rimColor bottom rows under the right girder stop roundRadiusVal short of the right edge,
        // where the corner arcs take over.
        g.drawLine(boundX + boundWidth - 1 - leftRightGirderWidth + 1,
                   boundY + boundHeight - 1, boundX + boundWidth - 1
                           - roundRadiusVal, boundY + boundHeight - 1); // shadow 底边线
        // bottom
        // shining
        g.drawLine(boundX + boundWidth - 1 - leftRightGirderWidth + 1 + 1,
                   boundY + boundHeight - 1 - 1, boundX + boundWidth - 1
                           - roundRadiusVal, boundY + boundHeight - 1 - 1); // shadow
        // 底边线
        // bottom1
        // shining

        // right-shining
        g.drawLine(boundX + boundWidth - 1 - 1, boundY + boundHeight - 4,
                   boundX + boundWidth - 1 - 1, boundY + 3);
        // With the line above, three rimColor verticals at x offsets boundWidth - 2, - 3 and - 4
        // thicken the right rim, each one a pixel longer at both ends than the one outside it.
        g.drawLine(boundX + boundWidth - 1 - 1 - 1, boundY + boundHeight - 3,
                   boundX + boundWidth - 1 - 1 - 1, boundY + 2);
        g.drawLine(boundX + boundWidth - 1 - 1 - 1 - 1, boundY + boundHeight
                - 2, boundX + boundWidth - 1 - 1 - 1 - 1, boundY + 1); // 右边线

        // right
        // round corner top
        g.drawArc(boundX + boundWidth - 1 - 2 * roundRadiusVal,
                  boundY + boundHeight - 1 - 2 * roundRadiusVal, 2
                          * roundRadiusVal, 2 * roundRadiusVal, 270, 90); // shadow
        // right-arc
        g.drawArc(boundX + boundWidth - 1 - 2 * roundRadiusVal - 1, boundY
                + boundHeight - 1 - 2 * roundRadiusVal, 2 * roundRadiusVal, 2
                * roundRadiusVal, 270, 90);

        // White rows at y offsets 1 and 2 form the top highlight, followed by a short diagonal and
        // two 0-to-90-degree arcs for the upper-right corner.
        g.setPaint(Color.white);
        // white area
        g.drawLine(boundX + boundWidth - 1 - 2, boundY + 1, boundX + 2,
                   boundY + 1);
        g.drawLine(boundX + boundWidth - 1 - 1, boundY + 2, boundX + 1,
                   boundY + 2);

        // Diagonal from 4 pixels left of the right edge at row 1 down to the right edge at row 4,
        // joining the top highlight to the corner.
        g.drawLine(boundX + boundWidth - 1 - 4, boundY + 1,
                   boundX + boundWidth - 1, boundY + 4); // shadow 右边线
        // right
        // round corner down
        g.drawArc(boundX + boundWidth - 2 * roundRadiusVal, boundY + 1, 2
                * roundRadiusVal - 1, 2 * roundRadiusVal, 0, 90); // shadow
        // right-arc-down
        g.drawArc(boundX + boundWidth - 2 * roundRadiusVal - 1, boundY + 1, 2
                * roundRadiusVal - 1, 2 * roundRadiusVal, 0, 90);

        // left-shining

        g.drawLine(boundX + 1, boundY + 1 + roundRadiusVal, boundX + 1, boundY
                + boundHeight - roundRadiusVal);
        // Left highlight: white verticals at x offsets 1 and 2, inset by roundRadiusVal at the top
        // and bottom so the corner arcs meet them.
        g.drawLine(boundX + 1 + 1, boundY + roundRadiusVal, boundX + 1 + 1,
                   boundY + boundHeight - roundRadiusVal + 1); // right边线

        // Upper-left corner: three 90-to-180-degree arcs, each one pixel right of the last,
        // thicken the curve.
        g.drawArc(boundX, boundY + 1, 2 * roundRadiusVal, 2 * roundRadiusVal,
                  90, 90); // shadow
        // left-arc
        g.drawArc(boundX + 1, boundY + 1, 2 * roundRadiusVal, 2
                * roundRadiusVal, 90, 90);
        g.drawArc(boundX + 1 + 1, boundY + 1, 2 * roundRadiusVal, 2
                * roundRadiusVal, 90, 90);

        // top border
        g.setPaint(rimColor);
        // rimColor double border on the left (girder - 1 and - 2) and top (topGirderHeight - 1 and
        // - 2) of the item area, each outer line one pixel longer at its ends.
        g.drawLine(boundX + leftRightGirderWidth - 1,
                   boundY + topGirderHeight + itemAreaHeight, boundX
                           + leftRightGirderWidth - 1, boundY + topGirderHeight
                           - 1); // 左边线 
        // left-shadow
        g.drawLine(boundX + leftRightGirderWidth - 1 - 1,
                   boundY + topGirderHeight + itemAreaHeight + 1,
                   boundX + leftRightGirderWidth - 1 - 1,
                   boundY + topGirderHeight - 1 - 1); // 左边线 left-left-shadow
        g.drawLine(boundX + leftRightGirderWidth - 1, boundY + topGirderHeight
                - 1, boundX + boundWidth - 1 - leftRightGirderWidth + 1,
                   boundY + topGirderHeight - 1); // 顶部边线
        // top-shadow
        g.drawLine(boundX + leftRightGirderWidth - 1 - 1, boundY + topGirderHeight
                - 1 - 1, boundX + boundWidth - 1 - leftRightGirderWidth + 1
                + 1, boundY + topGirderHeight - 1 - 1); // 顶部边线 top-top-shadow
        // Black inner edges on both sides of the item area, drawn over the outermost columns of
        // the rimColor strips laid earlier.
        g.setPaint(Color.black);
        g.drawLine(boundX + leftRightGirderWidth, boundY + topGirderHeight - 1,
                   boundX + leftRightGirderWidth, boundY + topGirderHeight
                           + itemAreaHeight); // 左边线

        g.drawLine(boundX + boundWidth - 1 - leftRightGirderWidth,
                   boundY + topGirderHeight - 1, boundX + boundWidth - 1
                           - leftRightGirderWidth, boundY + topGirderHeight
                           + itemAreaHeight - 1); // 右边线
        // White outer right edge one and two pixels past the item area, plus a white row one pixel
        // below the item area.
        g.setPaint(Color.white);
        g.drawLine(boundX + boundWidth - 1 - leftRightGirderWidth + 1,
                   boundY + topGirderHeight - 1, boundX + boundWidth - 1
                           - leftRightGirderWidth + 1, boundY + topGirderHeight
                           + itemAreaHeight + 1); // 右边线 // shining
        g.drawLine(boundX + boundWidth - 1 - leftRightGirderWidth + 1 + 1,
                   boundY + topGirderHeight - 1 - 1, boundX + boundWidth - 1
                           - leftRightGirderWidth + 1 + 1, boundY
                           + topGirderHeight + itemAreaHeight + 1); // 右边线
        // shining-shadow
        g.drawLine(boundX + boundWidth - 1 - leftRightGirderWidth + 1, boundY
                + topGirderHeight + itemAreaHeight + 1, boundX
                + leftRightGirderWidth - 1, boundY + topGirderHeight
                + itemAreaHeight + 1); // 底部

        // right-bar
        g.setPaint(Color.black);
        // Black outer right edge and two black corner arcs one row below the earlier lower-right
        // and lower-left arcs, drawn last among the frame strokes so they sit on top.
        g.drawLine(boundX + boundWidth - 1, boundY + 1 + roundRadiusVal,
                   boundX + boundWidth - 1, boundY + boundHeight - 1
                           - roundRadiusVal);
        g.drawArc(boundX + boundWidth - 1 - 2 * roundRadiusVal, boundY
                + boundHeight - 1 - 2 * roundRadiusVal + 1, 2 * roundRadiusVal,
                2 * roundRadiusVal, 270, 90); // right-arc-shadow 右边弧
        // 1
        g.drawArc(boundX, boundY + boundHeight - 1 - 2 * roundRadiusVal + 1, 2
                * roundRadiusVal, 2 * roundRadiusVal, 180, 90); // bottom-arc-shadow
        // 底边弧 1

        // draw labels
        if (isShowLot()) {
            // The label is drawn only when isShowLot() allows, still in the shelf font set above.
            drawShelfLabel(g, boundX, boundY, leftRightGirderWidth);
        }

        // draw components
        g.setFont(oldFont);
        // slotNo counts slot labels actually drawn, so numbering skips environment items and
        // children whose slot is hidden.
        int slotNo = 0;
        // childPositions is indexed by tree child index in both branches, so it needs an entry for
        // every child index the loop visits.
        ChildPositionType[] childPositions = getChildPosition();// 属性数组
        // Not behind-enabled: only the first frontChildCount tree children are drawn; otherwise
        // only those from frontChildCount to the end.
        if (!behindEnabled) {// 不可打开或未打开
            for (int i = 0; i < frontChildCount; i++) {
                // The casts assume every child node is a DefaultMutableTreeNode holding a
                // DevicePanelComponent; any other type throws ClassCastException.
                DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) relatedTreeNode
                        .getChildAt(i); // 设备树
                DevicePanelComponent childComponentObj = (DevicePanelComponent) childTreeNode
                        .getUserObject(); // 实例
                if (!(childComponentObj instanceof EnvironmentItem)) {
                    // Split bars are drawn only for non-environment children whose bottom lies
                    // more than 25 pixels above the frame bottom; see isRequiredToDrawSplit.
                    if (isRequiredToDrawSplit(childComponentObj,
                                              boundX,
                                              boundY,
                                              boundWidth,
                                              boundHeight)) {
                        drawSplit(g, childComponentObj);
                    }
                    // Labels are numbered 0, 1, 2 in drawing order of visible slots, e.g. if child
                    // 1 is hidden, children 0 and 2 get labels 0 and 1.
                    if (slotLabelEnabled && childPositions[i].isSlotVisible()) {
                        drawSlotLabel(g, childComponentObj, slotNo++); // draw
                        // slot
                        // label
                    }
                }

                // Environment item visibility is set again from isEnvironmentItemVisible on every
                // draw; hidden items are skipped and not drawn.
                if (childComponentObj instanceof EnvironmentItem) {
                    // 如果环境控制点不可见
                    if (!isEnvironmentItemVisible()) {
                        // 置其为隐藏
                        ((EnvironmentItem) childComponentObj).setVisible(false);
                        continue;// 继续循环
                    } else {
                        ((EnvironmentItem) childComponentObj).setVisible(true);
                    }
                }

                // Each child draws after its split bar and slot label, so it paints over them
                // where they overlap.
                childComponentObj.draw(g); // draw component
            }
        } else {// 可打开但已打开
            // Starting slotNo at frontChildCount and subtracting it in the label call makes
            // behind-side numbering start at 0 as well.
            slotNo = frontChildCount;
            int szie = relatedTreeNode.getChildCount();
            for (int i = frontChildCount; i < szie; i++) {
                DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) relatedTreeNode
                        .getChildAt(i);
                DevicePanelComponent childCompObj = (DevicePanelComponent) childTreeNode
                        .getUserObject();

                if (!(childCompObj instanceof EnvironmentItem)) {
                    if (isRequiredToDrawSplit(childCompObj,
                                              boundX,
                                              boundY,
                                              boundWidth,
                                              boundHeight)) {
                        drawSplit(g, childCompObj);
                    }
                    if (slotLabelEnabled && childPositions[i].isSlotVisible()) {
                        drawSlotLabel(g, childCompObj, slotNo - frontChildCount);
                        slotNo++;
                    }
                }

                if (childCompObj instanceof EnvironmentItem) {
                    if (!isEnvironmentItemVisible()) {
                        ((EnvironmentItem) childCompObj).setVisible(false);
                        continue;
                    } else {
                        ((EnvironmentItem) childCompObj).setVisible(true);
                    }
                }

                childCompObj.draw(g);
            }
        }
    }

    /**
     * Writes the label vertically, one character per line, 20 pixels apart, starting at half the
     * bound height and a quarter of the girder width in. With a 20-pixel girder and label "12",
     * '1' goes to (x + 5, y + h/2) and '2' to (x + 5, y + h/2 + 20).
     */
    private void drawShelfLabel(Graphics2D g, int x, int y, int leftRightGirderWidth) {
        // A null label is replaced once by the computed default and kept in the field, so later
        // draws reuse it even if sibling order changes.
        if (label == null) {
            label = getDefaultLabel();
        }
        char[] labelCharacters = label.toCharArray();
        for (int i = 0; i < labelCharacters.length; ++i) {
            g.drawString(new String(labelCharacters, i, 1),
                         x + leftRightGirderWidth / 4,
                         y + bound.height / 2 + i * 20);
        }
    }

    /**
     * @description <b> 判断是否需要绘制分割线 <br> </b>
     */
    protected boolean isRequiredToDrawSplit(DevicePanelComponent childComponent,
                                            int x,
                                            int y,
                                            int w,
                                            int h) {
        // True when the child's bottom edge is more than 25 pixels above y + h. Example: y 0, h
        // 300, child at y 200 with height 80 ends at 280, which is not below 275, so no split is
        // drawn.
        return childComponent.bound.y + childComponent.bound.height < y + h
                - 25;
    }

    /**
     * @description <b> 子节点位置调整 <br> </b>
     */
    @Override
    public void calculateChildPosition(int newWidth, int newHeight) {
        // slotH adds one slotHeight to the space kept out of height scaling, but only when
        // environment item rows exist.
        int slotH = 0;
        if (getEnvironmentItemRowsHight() > 0) {
            slotH = slotHeight;
        }

        // 计算尺寸变化的百分比
        double wpercent = (double) (newWidth - 40)
                / itemAreaWidth;
        // wpercent is the ratio of the new item width (newWidth - 40) to the current
        // itemAreaWidth, e.g. (340 - 40) / 200 = 1.5. hpercent below keeps the girders and 60
        // pixels of the item area unscaled.
        double hpercent = 0;
        // 如果有控制点并且是隐藏的
        if ((getEnvironmentItemRowsHight() > 0) && (!isEnvironmentItemVisible())) {
            // Rows present but hidden: 6 more pixels, slotH and the row height come off the new
            // height only, while the divisor stays itemAreaHeight - 60.
            hpercent = (newHeight - topGirderHeight
                    - 25 - 60 - 6 - slotH - getEnvironmentItemRowsHight())
                    / (itemAreaHeight - 60.0);// 基准
        } else {// 其他
            // Otherwise slotH and the row height come off both sides. With no rows, itemAreaHeight
            // 400 and newHeight 610: (610 - 100) / 340 = 1.5; newHeight 440 gives exactly 1.0. A
            // zero divisor gives an infinite or NaN factor rather than an exception.
            hpercent = (newHeight - topGirderHeight
                    - 25 - 60 - slotH - getEnvironmentItemRowsHight())
                    / (itemAreaHeight - 60.0 - slotH - getEnvironmentItemRowsHight());// 基准
        }
        // 上一个count的startY = newY
        int originalY = 0;
        // changedY is the scaled top of the current row, originalY its unscaled top, and tempY the
        // unscaled top of the first row.
        int changedY = 0;
        int tempY = 0;

        // Collects every child of the related tree node, environment items included, into a Vector
        // with initial capacity 10 that grows by 10.
        Vector vector = new Vector(10, 10);
        int szie = relatedTreeNode.getChildCount();
        for (int i = 0; i < szie; i++) {
            DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) relatedTreeNode
                    .getChildAt(i);
            DevicePanelComponent childComponent = (DevicePanelComponent) childTreeNode
                    .getUserObject();

            vector.add(childComponent);
        }
        // 重新调整vector中各实例的顺序
        DevicePanelComponent temp = null;
        int vectorSize = vector.size();

        // Each setVector pass moves the smallest remaining start Y to position i, so after all
        // passes the children are in ascending start Y order.
        for (int i = 0; i < vectorSize; i++) {
            setVector(vector, vectorSize, i);
        }

        for (int i = 0; i < vectorSize; i++) {
            DevicePanelComponent childComponent = (DevicePanelComponent) vector
                    .get(i);
            Rectangle abstractBound = childComponent.abstractBound;
            // 如果为第一个
            if (i == 0) {
                // The first child in sorted order anchors the layout: its top is scaled relative
                // to the top girder, e.g. y 35 with hpercent 1.5 gives (35 - 15) * 1.5 + 15 = 45.
                // originalY and tempY both take its unscaled y.
                changedY = DevicePanelUtil
                        .GetInt((abstractBound.y - topGirderHeight) * hpercent
                                + topGirderHeight);
                originalY = abstractBound.y;
                tempY = originalY;
            }
            // 如果不是第一个
            if ((abstractBound.y - originalY) > 2) {
                // A child more than 2 pixels below the current row top starts a new row: the gap,
                // less 20 fixed pixels, is scaled and added to the previous scaled top. Rows at 35
                // and 135, hpercent 1.5, previous changedY 45: (135 - 35 - 20) * 1.5 + 45 + 20 =
                // 185. Children within 2 pixels share the row's changedY.
                changedY = DevicePanelUtil.GetInt((abstractBound.y - originalY
                        - 20)
                        * hpercent + changedY + 20.0);
                originalY = abstractBound.y;
            }
            // tempY never changes after the first child, so this separates children below the
            // first row, placed at the accumulated changedY, from those within 2 pixels of the
            // first row, placed by scaling their own y.
            if ((abstractBound.y - tempY) > 2) {
                // Environment items keep their abstract height; other children have their height
                // scaled by hpercent. In every case x keeps the 20-pixel left margin fixed: (x -
                // 20) * wpercent + 20, e.g. x 60 with wpercent 1.5 gives 80.
                if (childComponent instanceof EnvironmentItem) {
                    childComponent.realBound = new Rectangle(
                            DevicePanelUtil
                                    .GetInt((abstractBound.x - 20)
                                            * wpercent
                                            + 20.0),
                            DevicePanelUtil.GetInt(changedY),
                            DevicePanelUtil.GetInt(abstractBound.width * wpercent),
                            DevicePanelUtil.GetInt(abstractBound.height));
                } else {
                    childComponent.realBound = new Rectangle(
                            DevicePanelUtil
                                    .GetInt((abstractBound.x - 20)
                                            * wpercent
                                            + 20.0),
                            DevicePanelUtil.GetInt(changedY),
                            DevicePanelUtil.GetInt(abstractBound.width * wpercent),
                            DevicePanelUtil.GetInt(abstractBound.height * hpercent));
                }
            } else {
                if (childComponent instanceof EnvironmentItem) {
                    childComponent.realBound = new Rectangle(
                            DevicePanelUtil
                                    .GetInt((abstractBound.x - 20)
                                            * wpercent
                                            + 20.0),
                            DevicePanelUtil
                                    .GetInt((abstractBound.y - topGirderHeight)
                                            * hpercent
                                            + topGirderHeight),
                            DevicePanelUtil.GetInt(abstractBound.width * wpercent),
                            DevicePanelUtil.GetInt(abstractBound.height));
                } else {
                    childComponent.realBound = new Rectangle(
                            DevicePanelUtil
                                    .GetInt((abstractBound.x - 20)
                                            * wpercent
                                            + 20.0),
                            DevicePanelUtil
                                    .GetInt((abstractBound.y - topGirderHeight)
                                            * hpercent
                                            + topGirderHeight),
                            DevicePanelUtil.GetInt(abstractBound.width * wpercent),
                            DevicePanelUtil.GetInt(abstractBound.height * hpercent));
                }
            }
        }
    }

    /**
     * One sort pass: v[i] is swapped with each later element whose start Y is smaller, so it ends
     * as the minimum of positions i to vectorSize - 1; equal start Y values are not swapped.
     */
    private void setVector(Vector v, int vectorSize, int i) {
        for (int j = i; j < vectorSize; j++) {
            if (((DevicePanelComponent) v.get(i)).getStartY() > ((DevicePanelComponent) v
                    .get(j)).getStartY()) {
                DevicePanelComponent temp = (DevicePanelComponent) v.get(i);
                v.set(i, v.get(j));
                v.set(j, temp);
            }
        }
    }

    /**
     * Returns a fixed 2, independent of bound and children.
     */
    @Override
    public int getOccupiedShelfNum() {
        return 2;
    }

    /**
     * The label is this node's index among its parent's children minus the index of the first
     * sibling that is not an EnvironmentItem, so leading environment items are not counted.
     * Siblings [env, env, shelf, this] give 3 - 2 = "1". If every sibling is an environment item,
     * the plain index is used.
     */
    private String getDefaultLabel() {
        // relatedTreeNode must have a parent; a null parent makes the getIndex call throw
        // NullPointerException.
        TreeNode parentTreeNode = relatedTreeNode.getParent();
        int indexOfChild = parentTreeNode.getIndex(relatedTreeNode);
        int size = parentTreeNode.getChildCount();

        for (int index = 0; index < size; ++index) {
            DefaultMutableTreeNode brotherTreeNode = (DefaultMutableTreeNode) parentTreeNode
                    .getChildAt(index);
            // for item environment
            if (!(brotherTreeNode.getUserObject() instanceof EnvironmentItem)) {
                indexOfChild -= index;
                break;
            }
        }

        return Integer.toString(indexOfChild);
    }

    /**
     * @description <b> 画分割线 <br> </b>
     */
    protected void drawSplit(Graphics2D g, DevicePanelComponent childComponent) {
        // The colour is saved here and set back at the end, so the caller's colour is unchanged
        // after the bar.
        Color color = g.getColor();

        int splitX = childComponent.getStartX();
        // The 16-pixel bar starts 2 pixels below the child's bottom and spans its width: a child
        // at start Y 100 with height 50 gets a bar from 152 to 168, with a white line on top and a
        // black line at the bottom.
        int splitY = childComponent.getStartY() + childComponent.getHeight()
                + 2;
        int splitH = 16;
        int splitW = childComponent.getWidth();

        g.setPaint(getBackground());
        g.fillRect(splitX, splitY, splitW, splitH);
        g.setPaint(Color.white);
        g.drawLine(splitX, splitY, splitX + splitW, splitY);
        g.setPaint(Color.black);
        g.drawLine(splitX, splitY + splitH, splitX + splitW, splitY + splitH);

        g.setColor(color);
    }

}
