/*
 * Draws a tall two-position shelf (getOccupiedShelfNum returns 2) as a framed rack with girders,
 * corner nut icons, a state bar and a vertical label, then has its child components draw
 * themselves and rescales their bounds on resize. reinit derives the layout fields from bound;
 * draw and calculateChildPosition read those fields, so they reflect the bound as of the last
 * reinit. Children are the user objects of relatedTreeNode's children: indices below
 * frontChildCount form the front set and the rest the behind set, and behindEnabled chooses which
 * set draw paints. splitY is reset on each draw and tracks the last row start so each row gets one
 * split strip.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.DevicePanelUtil;
import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class HighShelf extends RegularShelf {
	/**
	 * Assigned in both constructors after super returns, so this value replaces whatever the
	 * superclass constructor stored in slotDrawPositionSpace.
	 */
	private static final int DEFAULT_SLOTSPACE = -2;
	/**
	 * Boundary y that calculateChildPosition uses to split children into an upper and a lower
	 * region; for bound.height 200, itemAreaHeight is 200-15-25=160 and this is (160-16)/2=72.
	 */
	private int item1height = 0;
	/**
	 * Y of the last child that started a row during the current draw; 0 at the start of every draw
	 * pass.
	 */
	private int splitY = 0;

	public HighShelf(String id, String name, Rectangle bound) {

		super(id, name, bound);
		slotDrawPositionSpace = DEFAULT_SLOTSPACE;
	}

	public HighShelf(ComponentData data, Rectangle bound) {

		super(data, bound);
		// Recomputes layout from the bound built from the data; the id/name constructor does not
		// call reinit itself.
		reinit();
		slotDrawPositionSpace = DEFAULT_SLOTSPACE;
	}

	@Override
	public void reinit() {
		topGirderHeight = 15;
		// The item area leaves 40 px of width for girders, 15 px above for the top girder and 25
		// px below for the base.
		itemAreaWidth = bound.width - 40;

		itemAreaHeight = bound.height - topGirderHeight - 25;
		slotHeight = 16;
		// Always (width-20-(width-40))/2 = 10 whatever the width, so the font size below is always
		// 10+2+10 = 22; this local differs from the 20 px girder width draw computes.
		int leftRightGirderWidth = (bound.width - 20 - itemAreaWidth) / 2;
		item1height = (itemAreaHeight - slotHeight) / 2;
		font = new Font("Serif", Font.BOLD, (leftRightGirderWidth + 2) + 10);
	}

	@Override
	public void draw(Graphics2D g) {
		int widthVal = this.bound.width;
		int height = this.bound.height;
		// With itemAreaWidth = width-40 from reinit this is 20 px per side, e.g. width 100 gives
		// (100-60)/2 = 20.
		int leftRightGirderWidth = (widthVal - itemAreaWidth) / 2;
		int roundRadius = 5;
		int boundX = this.bound.x;
		int boundY = this.bound.y;
		// In these modes the shelf is painted at the origin rather than at its bound position.
		if ((behindEnabled && !isOnBehindFrame()) || isOpenEmulational) {
			boundX = 0;
			boundY = 0;
		}

		g.setPaint(this.getBackground());
		g.fillRect(boundX, boundY, this.bound.width, this.bound.height);
		g.setPaint(Color.white);
		// The raised rectangle stops 4 px above the bottom so the base lines drawn next sit below
		// it.
		g.draw3DRect(boundX, boundY,
				this.bound.width - 1, this.bound.height - 4, true);
		// item area
		g.setPaint(this.rimColor);
		g.fillRect(boundX + leftRightGirderWidth, boundY + topGirderHeight,
				widthVal - leftRightGirderWidth * 2, itemAreaHeight);
		// font
		Font oldFont = g.getFont();
		g.setFont(this.font);
		// bottom

		g.setPaint(Color.black);
		// Base: short black runs from the rounded corners to the girders, then a ledge 4-6 px
		// above the bottom edge.
		g.drawLine(boundX + roundRadius, boundY + height, boundX
				+ leftRightGirderWidth, boundY + height);
		g.drawLine(boundX + widthVal - 1 - roundRadius, boundY + height, boundX
				+ widthVal - 1 - leftRightGirderWidth, boundY + height);
		g.drawLine(boundX + leftRightGirderWidth, boundY + height, boundX
				+ leftRightGirderWidth, boundY + height - 4);
		g.drawLine(boundX + leftRightGirderWidth, boundY + height - 4, boundX
				+ widthVal - 1 - leftRightGirderWidth - 2, boundY + height - 4);
		g.drawLine(boundX + leftRightGirderWidth, boundY + height - 5, boundX
				+ widthVal - 1 - leftRightGirderWidth - 2, boundY + height - 5);
		g.drawLine(boundX + widthVal - 1 - leftRightGirderWidth - 2, boundY
				+ height - 4, boundX + widthVal - 1 - leftRightGirderWidth - 2,
				boundY + height - 6);
		g.setPaint(Color.white);
		g.drawLine(boundX + leftRightGirderWidth, boundY + height - 6, boundX
				+ widthVal - 1 - leftRightGirderWidth - 2, boundY + height - 6);
		g.drawLine(boundX + widthVal - 1 - leftRightGirderWidth, boundY
				+ height, boundX + widthVal - 1 - leftRightGirderWidth, boundY
				+ height - 6);
		g.drawLine(boundX + widthVal - 1 - leftRightGirderWidth, boundY
				+ topGirderHeight + itemAreaHeight, boundX + widthVal - 1
				- leftRightGirderWidth, boundY + topGirderHeight);
		g.setPaint(Color.black);
		g.drawLine(boundX + leftRightGirderWidth, boundY + height, boundX
				+ leftRightGirderWidth, boundY + height - 6);
		g.drawLine(boundX + leftRightGirderWidth, boundY + topGirderHeight
				+ itemAreaHeight, boundX + leftRightGirderWidth, boundY
				+ topGirderHeight);
		g.setPaint(Color.white);
		g.drawLine(boundX + leftRightGirderWidth, boundY + topGirderHeight
				+ itemAreaHeight,
				boundX + widthVal - 1 - leftRightGirderWidth, boundY
						+ topGirderHeight + itemAreaHeight);
		// nuts
		int nutIconWidth = this.nutIcon.getIconWidth();
		int nutIconHeight = this.nutIcon.getIconHeight();
		// Centers the icon in the girder column and reuses the same offset vertically; girder 20
		// and icon width 10 give 5.
		int leavingCircleWidth = (leftRightGirderWidth - nutIconWidth) / 2;
		nutIcon.paintIcon(null, g, boundX + leavingCircleWidth, boundY
				+ leavingCircleWidth); // top left
		nutIcon.paintIcon(null, g, boundX + leavingCircleWidth, boundY + height
				- 1 - leavingCircleWidth - nutIconHeight); // bottom left
		nutIcon.paintIcon(null, g, boundX + widthVal - 1 - leavingCircleWidth
				- nutIconWidth, boundY + leavingCircleWidth); // top right
		nutIcon.paintIcon(null, g, boundX + widthVal - 1 - leavingCircleWidth
				- nutIconWidth, boundY + height - 1 - leavingCircleWidth
				- nutIconHeight); // bottom right
		// draw state bar
		int stateBarX = boundX + leftRightGirderWidth + 10;
		// With topGirderHeight 15 the bar starts 15/5-1 = 2 px below the top and is 15/5*3 = 9 px
		// tall (integer division).
		int stateBarY = boundY + topGirderHeight / 5 - 1; // more top one pix
		int stateBarW = itemAreaWidth;
		int stateBarH = topGirderHeight / 5 * 3;
		// only has visible devices, draw state bar
		if (this.getRelatedTreeNode().getChildCount() > this.frontChildCount
				&& !behindEnabled) {
			drawStateBar(g, stateBarX, stateBarY, stateBarW, stateBarH);
		} else if (isOnBehindFrame()) {
			drawStateBar(g, stateBarX, stateBarY, stateBarW, stateBarH);
		}
		// rim
		// side
		g.setPaint(this.rimColor);
		// Ten-pixel rim strips over the inner edges of the item area, drawn after the state bar so
		// they cover its ends.
		g.fillRect(boundX + leftRightGirderWidth, boundY + topGirderHeight - 1,
				10, itemAreaHeight + 1); // left
		g.fillRect(boundX + widthVal - 1 - leftRightGirderWidth - 10 + 1,
				boundY + topGirderHeight - 1, 10, itemAreaHeight + 1); // right
		// bottom
		g.drawArc(boundX, boundY + height - 1 - 2 * roundRadius, 2 * roundRadius,
				2 * roundRadius, 180, 90);
		g.drawArc(boundX + 1, boundY + height - 1 - 2 * roundRadius,
				2 * roundRadius, 2 * roundRadius, 180, 90);
		g.drawLine(boundX + roundRadius - 2, boundY + height - 1, boundX
				+ leftRightGirderWidth - 1, boundY + height - 1);
		g.drawLine(boundX + roundRadius - 3, boundY + height - 1 - 1, boundX
				+ leftRightGirderWidth - 1, boundY + height - 1 - 1);
		g.drawLine(boundX + leftRightGirderWidth - 1, boundY + height - 1,
				boundX + leftRightGirderWidth - 1, boundY + height - 6);
		g.drawLine(boundX + leftRightGirderWidth - 2, boundY + height - 2,
				boundX + leftRightGirderWidth - 2, boundY + height - 6);
		g.drawLine(boundX + leftRightGirderWidth - 2, boundY + height - 6,
				boundX + widthVal - 1 - leftRightGirderWidth, boundY + height
						- 6);
		g.drawLine(boundX + leftRightGirderWidth - 1, boundY + height - 7,
				boundX + widthVal - 1 - leftRightGirderWidth, boundY + height
						- 7);
		g.setPaint(Color.white);
		g.drawLine(boundX + widthVal - 1 - leftRightGirderWidth + 1, boundY
				+ height - 1,
				boundX + widthVal - 1 - leftRightGirderWidth + 1, boundY
						+ height - 6);
		g.drawLine(boundX + widthVal - 1 - leftRightGirderWidth + 2, boundY
				+ height - 2,
				boundX + widthVal - 1 - leftRightGirderWidth + 2, boundY
						+ height - 6);
		g.setPaint(this.rimColor);
		g.drawLine(boundX + widthVal - 1 - leftRightGirderWidth + 1, boundY
				+ height - 1, boundX + widthVal - 1 - roundRadius, boundY
				+ height - 1);
		g.drawLine(boundX + widthVal - 1 - leftRightGirderWidth + 2, boundY
				+ height - 2, boundX + widthVal - 1 - roundRadius, boundY
				+ height - 2);
		// right
		g.drawLine(boundX + widthVal - 1 - 1, boundY + height - 4, boundX
				+ widthVal - 1 - 1, boundY + 3);
		g.drawLine(boundX + widthVal - 1 - 2, boundY + height - 3, boundX
				+ widthVal - 1 - 2, boundY + 2);
		g.drawLine(boundX + widthVal - 1 - 3, boundY + height - 2, boundX
				+ widthVal - 1 - 3, boundY + 1);
		g.drawArc(boundX + widthVal - 1 - 2 * roundRadius, boundY + height - 1
				- 2 * roundRadius, 2 * roundRadius, 2 * roundRadius, 270, 90);
		g.drawArc(boundX + widthVal - 1 - 2 * roundRadius - 1, boundY + height
				- 1 - 2 * roundRadius, 2 * roundRadius, 2 * roundRadius, 270,
				90);
		g.setPaint(Color.white);
		g.drawLine(boundX + widthVal - 1 - 4, boundY + 1, boundX + widthVal - 1,
				boundY + 4);
		g.drawArc(boundX + widthVal - 2 * roundRadius, boundY + 1, 2 * roundRadius
				- 1, 2 * roundRadius, 0, 90);
		g.drawArc(boundX + widthVal - 2 * roundRadius - 1, boundY + 1, 2
				* roundRadius - 1, 2 * roundRadius, 0, 90);
		// left
		g.drawLine(boundX + 1, boundY + 1 + roundRadius, boundX + 1, boundY
				+ height - roundRadius);
		g.drawLine(boundX + 2, boundY + roundRadius, boundX + 2, boundY + height
				- roundRadius + 1);
		g.drawArc(boundX, boundY + 1, 2 * roundRadius, 2 * roundRadius, 90, 90);
		g.drawArc(boundX + 1, boundY + 1, 2 * roundRadius, 2 * roundRadius, 90,
				90);
		g.drawArc(boundX + 2, boundY + 1, 2 * roundRadius, 2 * roundRadius, 90,
				90);
		// side top
		g.setPaint(this.rimColor);
		g.drawLine(boundX + leftRightGirderWidth - 1, boundY + topGirderHeight
				+ itemAreaHeight, boundX + leftRightGirderWidth - 1, boundY
				+ topGirderHeight - 1);
		g.drawLine(boundX + leftRightGirderWidth - 2, boundY + topGirderHeight
				+ itemAreaHeight + 1, boundX + leftRightGirderWidth - 2, boundY
				+ topGirderHeight - 2);
		g.drawLine(boundX + leftRightGirderWidth - 1, boundY + topGirderHeight
				- 1, boundX + widthVal - 1 - leftRightGirderWidth + 1, boundY
				+ topGirderHeight - 1);
		g.drawLine(boundX + leftRightGirderWidth - 2, boundY + topGirderHeight
				- 2, boundX + widthVal - 1 - leftRightGirderWidth + 2, boundY
				+ topGirderHeight - 2);
		g.setPaint(Color.black);
		g.drawLine(boundX + leftRightGirderWidth, boundY + topGirderHeight - 1,
				boundX + leftRightGirderWidth, boundY + topGirderHeight
						+ itemAreaHeight);
		g.drawLine(boundX + widthVal - 1 - leftRightGirderWidth, boundY
				+ topGirderHeight - 1, boundX + widthVal - 1 - leftRightGirderWidth,
				boundY + topGirderHeight + itemAreaHeight - 1);
		g.setPaint(Color.white);
		g.drawLine(boundX + widthVal - 1 - leftRightGirderWidth + 1, boundY
				+ topGirderHeight - 1, boundX + widthVal - 1 - leftRightGirderWidth
				+ 1,
				boundY + topGirderHeight + itemAreaHeight + 1);
		g.drawLine(boundX + widthVal - 1 - leftRightGirderWidth + 2, boundY
				+ topGirderHeight - 2, boundX + widthVal - 1 - leftRightGirderWidth
				+ 2,
				boundY + topGirderHeight + itemAreaHeight + 1);
		g.drawLine(boundX + widthVal - 1 - leftRightGirderWidth + 1, boundY
				+ topGirderHeight + itemAreaHeight + 1, boundX + leftRightGirderWidth
				- 1, boundY + topGirderHeight + itemAreaHeight + 1);
		// right side
		g.setPaint(Color.black);
		g.drawLine(boundX + widthVal - 1, boundY + 1 + roundRadius, boundX
				+ widthVal - 1, boundY + height - 1 - roundRadius);
		g.drawArc(boundX + widthVal - 1 - 2 * roundRadius, boundY + height - 1
				- 2 * roundRadius + 1, 2 * roundRadius, 2 * roundRadius, 270, 90);
		g.drawArc(boundX, boundY + height - 1 - 2 * roundRadius + 1, 2
				* roundRadius, 2 * roundRadius, 180, 90);
		// lot number
		if (isShowLot()) {
			// Only drawn when isShowLot is true; uses this.font, still set on g.
			drawShelfLabel(g, boundX, boundY, leftRightGirderWidth);
		}

		// recover old font
		g.setFont(oldFont);

		// children
		int slotNo = 0;
		// Reset so rows detected in an earlier draw do not suppress splits now.
		splitY = 0;
		if (!behindEnabled) {
			DefaultMutableTreeNode childTreeNode;
			DevicePanelComponent childComp;
			// Front mode paints only indices 0..frontChildCount-1.
			for (int i = 0; i < frontChildCount; i++) {
				childTreeNode = (DefaultMutableTreeNode) this.relatedTreeNode
						.getChildAt(i);
				childComp = (DevicePanelComponent) childTreeNode.getUserObject();
				// A child starts a new row when its y is more than 2 px past the last row start;
				// environment items never start rows, and a child at or above the recorded y draws
				// no split.
				if (childComp.bound.y - splitY > 2
						&& !(childComp instanceof EnvironmentItem)) {// 过滤掉环控箱和前面板
					splitY = childComp.bound.y;
					// 如果槽位与机架下梁相关，则不显示
					if (childComp.bound.y + childComp.bound.height < boundY
							+ height - 25) {
						drawSplit(
								g,
								new Rectangle(boundX + leftRightGirderWidth,
										childComp.bound.y + childComp.bound.height,
										widthVal - leftRightGirderWidth * 2,
										slotHeight));
					}
				}
				// Slot numbers count only children with isShowLot, so hidden-lot children leave no
				// gaps in the numbering.
				if (slotLabelEnabled && childComp.isShowLot()) {
					drawSlotLabel(g, childComp, slotNo);
					slotNo++;
				}
				// Environment items get their visibility set each pass; hidden ones skip draw via
				// continue, though their slot label was already drawn above.
				if (childComp instanceof EnvironmentItem) {
					if (!isEnvironmentItemVisible()) {
						((EnvironmentItem) childComp).setVisible(false);
						continue;
					}
					((EnvironmentItem) childComp).setVisible(true);
				}
				childComp.draw(g);

			}
		} else {
			// Behind mode starts at frontChildCount and passes slotNo - frontChildCount, so behind
			// slot labels count from 0; unlike front mode it has no bottom-girder check before
			// drawSplit.
			slotNo = frontChildCount;
			DefaultMutableTreeNode childTreeNode;
			DevicePanelComponent childCompnt;
			int size = relatedTreeNode.getChildCount();
			for (int i = frontChildCount; i < size; i++) {
				childTreeNode = (DefaultMutableTreeNode) this.relatedTreeNode
						.getChildAt(i);
				childCompnt = (DevicePanelComponent) childTreeNode.getUserObject();
				if (childCompnt.bound.y - splitY > 2
						&& !(childCompnt instanceof EnvironmentItem)) {// 过滤掉环控箱和前面板

					splitY = childCompnt.bound.y;
					drawSplit(
							g,
							new Rectangle(boundX + leftRightGirderWidth,
									childCompnt.bound.y + childCompnt.bound.height,
									widthVal - leftRightGirderWidth * 2,
									slotHeight));
				}
				if (slotLabelEnabled && childCompnt.isShowLot()) {
					drawSlotLabel(g, childCompnt, slotNo - frontChildCount);
					slotNo++;
				}
				if (childCompnt instanceof EnvironmentItem) {
					if (!isEnvironmentItemVisible()) {
						((EnvironmentItem) childCompnt).setVisible(false);
						continue;
					}
					((EnvironmentItem) childCompnt).setVisible(true);
				}
				childCompnt.draw(g);
			}

		}

	}

	private void drawShelfLabel(Graphics2D g, int x, int y,
			int leftRightGirderWidth) {
		// Computed lazily and stored in label, so later draws reuse it and a label set elsewhere
		// is never replaced.
		if (label == null)
			label = getDefaultLabel();
		char[] labelChars = label.toCharArray();
		for (int i = 0; i < labelChars.length; i++) {
			g.drawString(new String(labelChars, i, 1), x + leftRightGirderWidth
					/ 4, y + bound.height / 2 + i * 20);
		}
	}

	@Override
	public void calculateChildPosition(int newWidth, int newHeight) {
		// Extra slot height reserved only when environment-item rows exist.
		int slotH = 0;
		if (getEnvironmentItemRowsHight() > 0) {
			slotH = slotHeight;
		}
		// Horizontal scale of the 40 px-narrower new width over the current item area; newWidth
		// 140 with itemAreaWidth 60 gives 100/60 ≈ 1.67.
		double widPercent = (double) (newWidth - 40) / (double) itemAreaWidth;
		double hghtPercent = 0.0D;
		// When environment rows exist but are hidden, 3 px more is taken from the new height and
		// the denominator drops only slotHeight; otherwise the denominator also drops slotH and
		// the environment rows.
		if (getEnvironmentItemRowsHight() > 0 && !isEnvironmentItemVisible()) {
			hghtPercent = (double) (newHeight - topGirderHeight - 25 - 3 - slotHeight
					- slotH - getEnvironmentItemRowsHight())
					/ ((double) itemAreaHeight - (double) slotHeight);
		} else {
			hghtPercent = (double) (newHeight - topGirderHeight - 25 - slotHeight
					- slotH - getEnvironmentItemRowsHight())
					/ ((double) itemAreaHeight - (double) slotHeight - slotH - getEnvironmentItemRowsHight());
		}
		DefaultMutableTreeNode childTreeNode;
		DevicePanelComponent childComponent;
		Rectangle abstractBound;
		// Only the behind set, indices frontChildCount and up, is repositioned; front children
		// keep their realBound.
		int size = relatedTreeNode.getChildCount();

		for (int i = frontChildCount; i < size; i++) {
			childTreeNode = (DefaultMutableTreeNode) this.relatedTreeNode
					.getChildAt(i);
			childComponent = (DevicePanelComponent) childTreeNode
					.getUserObject();
			abstractBound = childComponent.abstractBound;
			// Compares the current bound.y, not the abstract one, against item1height to pick the
			// region.
			if (childComponent.bound.y > item1height) {// 对于后区的item--item2
				if (childComponent instanceof EnvironmentItem) {
					// Environment items in the lower region keep their abstract height unscaled
					// and are offset by a fixed topGirderHeight+slotHeight+slotH, with only the
					// remaining y scaled; x maps as 20+(x-20)*widPercent, e.g. x 50 at 1.5 gives
					// 65.
					childComponent.realBound = new Rectangle(
							DevicePanelUtil
									.GetInt(20 + (abstractBound.x - 20) * widPercent),
							DevicePanelUtil.GetInt(topGirderHeight
									+ slotHeight
									+ slotH
									+ (abstractBound.y - topGirderHeight
											- slotHeight - slotH) * hghtPercent),
							DevicePanelUtil.GetInt(abstractBound.width
									* widPercent),
							DevicePanelUtil.GetInt(abstractBound.height));
				} else {
					// Other lower-region children scale y below a fixed topGirderHeight+slotHeight
					// offset and scale height by hghtPercent.
					childComponent.realBound = new Rectangle(
							DevicePanelUtil
									.GetInt(20 + (abstractBound.x - 20) * widPercent),
							DevicePanelUtil.GetInt(topGirderHeight
									+ slotHeight
									+ (abstractBound.y - topGirderHeight - slotHeight)
									* hghtPercent),
							DevicePanelUtil.GetInt(abstractBound.width
									* widPercent),
							DevicePanelUtil.GetInt(abstractBound.height
									* hghtPercent));
				}
			} else { // 对于前区的item--item1
				// Upper-region children scale y only below the top girder, with no slot offset.
				childComponent.realBound = new Rectangle(
						DevicePanelUtil
								.GetInt(20 + (abstractBound.x - 20) * widPercent),
						DevicePanelUtil.GetInt(topGirderHeight
								+ (abstractBound.y - topGirderHeight)
								* hghtPercent),
						DevicePanelUtil.GetInt(abstractBound.width
								* widPercent),
						DevicePanelUtil.GetInt(abstractBound.height
								* hghtPercent));
			}
		}
	}

	@Override
	public int getOccupiedShelfNum() {
		// The shelf counts as two shelf positions.
		return 2;
	}

	/**
	 * 去除前面板的挂板后的转换
	 */
	private String getDefaultLabel() {
		// Subtracts the index of the first sibling whose user object is not an EnvironmentItem
		// from this node's index; siblings [env, env, shelf, this] give 3-2 = "1".
		TreeNode parentTreeNode = this.relatedTreeNode.getParent();
		int indexOfChild = parentTreeNode.getIndex(this.relatedTreeNode);
		DefaultMutableTreeNode brotherTreeNode = null;
		int size = parentTreeNode.getChildCount();
		int index = 0;
		for (; index < size; index++) {
			brotherTreeNode = (DefaultMutableTreeNode) parentTreeNode
					.getChildAt(index);
			if (!(brotherTreeNode.getUserObject() instanceof EnvironmentItem)) {
				// Only the first such sibling is used; the loop breaks immediately after
				// adjusting.
				indexOfChild -= index;
				break;
			}

		}
		return Integer.toString(indexOfChild);
	}
}
