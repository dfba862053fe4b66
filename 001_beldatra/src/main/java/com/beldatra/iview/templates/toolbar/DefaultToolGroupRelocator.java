/*
 * Applies a drag of a tool group within the toolbar's rows of groups. A group with its wrapped
 * flag set begins a new row, and a group's x spacing is its gap from whatever precedes it on the
 * row. Every move is therefore made by reordering toolbar components, flipping wrapped flags and
 * trading spacing between neighbours. reLocate asks outOfRange whether the drop is refused, then
 * handles vertical travel before horizontal travel, reading the group's index again in between.
 * All helpers read the toolbar field that reLocate sets.
 */
package com.beldatra.iview.templates.toolbar;

import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.util.CommonUtil;

import java.awt.Component;
import java.awt.Point;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class DefaultToolGroupRelocator implements IToolItemRelocator {
	/**
	 * Replaced by each reLocate call; most helpers dereference it without a null check.
	 */
	private Toolbar toolbar;
	private static final int VECTOR_SIZE = 10; //JUST INITIAL SIZE.

	public DefaultToolGroupRelocator() {
		this.toolbar = null;
	}

	public DefaultToolGroupRelocator(Toolbar toolbar) {
		this.toolbar = toolbar;
	}

	/**
	 * Returns false only when outOfRange refuses the drop. Vertical travel counts only when the
	 * new point leaves the group's own band: a group sharing its row is split off
	 * (moveUp/moveDown), while a group alone on its row merges into the neighbouring row.
	 */
	public boolean reLocate(JComponent tg, Point oldPoint, Point newPoint, Toolbar tool) {
		this.toolbar = tool;
		int itemIndex = getItemIndex(tg);

		if (outOfRange(oldPoint, newPoint, tg, itemIndex)) {
			return false;
		}

		int offsetX = newPoint.x - oldPoint.x;

		if (newPoint.y < tg.getY()) { // placed above
			if (getLineItems(itemIndex).length > 1) {
				moveUp(itemIndex);
			} else {
				mergeUp(itemIndex);
			}
		} else if (newPoint.y > tg.getY() + tg.getHeight()) { // placed below
			if (getLineItems(itemIndex).length > 1) {
				moveDown(itemIndex);
			} else {
				mergeDown(itemIndex);
			}
		}

		// Read again because the vertical step can remove and re-add the group at another
		// component index.
		itemIndex = getItemIndex(tg);

		if (offsetX < 0) {
			moveLeading(itemIndex, -offsetX);
		} else if (offsetX > 0) {
			moveTrailing(itemIndex, offsetX);
		}

		return true;
	} // end: public boolean reLocate

	/**
	 * Returns true to refuse a drop, and only tool groups are checked. Right-edge example: a group
	 * at x 300 with width 100, dragged 120 right on a 500-wide toolbar, gives 520 >= 498 and is
	 * refused.
	 */
	public boolean outOfRange(Point oldPoint, Point newPoint, JComponent comp, int itemIndex) {
		if (!(comp instanceof ToolGroup)) {
			return false;
		}
		ToolGroup toolGroup = (ToolGroup) comp;

		ToolGroup[] groupMates = getLineItems(itemIndex);
		int hgap = 2;
		int lastItemNewPointX = newPoint.x;
		int toolbarWidth = toolbar.getPreferredSize().width;
		boolean movedRight = newPoint.x > oldPoint.x;
		boolean movedUp = newPoint.y < oldPoint.y;

		boolean isMoved = movedUp && isMovedToRightPanel(toolGroup);

		if (isMoved) {
			return true;
		}

		if (movedRight && toolGroup.getX() + toolGroup.getPreferredSize().width
				+ (newPoint.x - oldPoint.x) >= toolbar.getWidth() - hgap) {
			return true;
		}

		boolean checkMovedRightAndGroupMatesLength = null != groupMates
				&& groupMates.length > 0
				&& movedRight;
		// A group over the right panel on the first row is refused. A group that is not last on
		// its row moves freely while a later mate still has positive spacing to absorb the push.
		if (checkMovedRightAndGroupMatesLength) {

			if (isMovedToRightPanel(toolGroup) && getItemLine(toolGroup) == 0) {
				return true;
			}
			ToolGroup lastGroup = groupMates[groupMates.length - 1];
			boolean isFirstLine = getItemLine(lastGroup) == 0;
			int initialMargin = 10;
			int rightPanelWidth = initialMargin;
			rightPanelWidth = toolbarWidth(isFirstLine, rightPanelWidth);

			if (!CommonUtil.isEquals(lastGroup, toolGroup) 
					&& isSpaceAvailable(groupMates, comp)) {
				return false;
			}

			for (ToolGroup group : groupMates) {
				lastItemNewPointX += group.getPreferredSize().width + hgap;
			}

			// The last group overruns the width left after a 10-pixel margin (plus the right panel
			// on the first row). It is wrapped onto a new row, the following row's leader is
			// joined to it, and the drop is refused.
			if (lastGroup.getX() + lastGroup.getPreferredSize().width > toolbarWidth
					- rightPanelWidth) {
				ToolGroup[] thisLine = getLineItems(getItemIndex(lastGroup));
				if (thisLine.length > 1) {
					lastGroup.setWrapped(true);
					ToolGroup[] nextLine = getLineItems(getItemIndex(lastGroup) + 1);
					if (nextLine.length > 0) {
						nextLine[0].setWrapped(false);
					}
				}
				toolbar.revalidate();
				toolbar.repaint();
				return true;
			}
		} //end: if (checkMovedRightAndGroupMatesLength) {

		boolean checkMovedRightAndNewPoint = !movedRight
				&& newPoint.x <= 0;
		if (checkMovedRightAndNewPoint) {
			return true;
		}

		return false;
	} //end: public boolean outOfRange

	private int toolbarWidth(boolean isFirstLine, int rightPanelWidth) {
		int width = rightPanelWidth;
		if (isFirstLine && null != toolbar.getRightPanel()) {
			width += toolbar.getRightPanel().getPreferredSize().width;
		}

		return width;
	}

	/**
	 * True when the group's left or right edge reaches the panel's left edge (toolbar preferred
	 * width minus panel width) and its top is no lower than the panel's bottom. Any zero dimension
	 * disables the test.
	 */
	public boolean isMovedToRightPanel(ToolGroup toolGroup) {
		if (null == toolbar) {
			return false;
		}
		JPanel rightPanel = toolbar.getRightPanel();
		int panelWidth = rightPanel.getPreferredSize().width;
		int panelHeight = rightPanel.getPreferredSize().height;
		int newX1 = toolGroup.getX();
		int newY1 = toolGroup.getY();

		int newX2 = newX1 + toolGroup.getPreferredSize().width;
		int x3 = toolbar.getPreferredSize().width - panelWidth;
		int y3 = rightPanel.getY() + panelHeight;

		if (((newX1 >= x3 && newY1 <= y3) || (newX2 >= x3 && newY1 <= y3))
				&& panelWidth != 0 && panelHeight != 0 && x3 != 0 && y3 != 0) {
			return true;
		}

		return false;
	}

	/**
	 * Only mates after comp in the toolbar's component order are examined. The loop starts after
	 * the position of comp within the mates array.
	 */
	private boolean isSpaceAvailable(ToolGroup[] groupMates, JComponent comp) {
		boolean spaceAvailable = false;

		// indexOf gives -1 when comp is not a mate, so the scan then covers every mate.
		int index = Arrays.asList(groupMates).indexOf(comp);
		for (int i = index + 1; i < groupMates.length; i++) {
			if (groupMates[i].isVisible() && groupMates[i].getXSpacing() > 0) {
				spaceAvailable = true;
				break;
			}
		}
		return spaceAvailable;
	}

	/**
	 * Numbers rows from 0 and jumps past each row's members once that row is checked. Returns -1
	 * without a toolbar or for a hidden group. For a group never found, it returns the last row
	 * number reached.
	 */
	public int getItemLine(ToolGroup lastGroup) {
		int lineNumber = -1;

		if (null == toolbar || !lastGroup.isVisible()) {
			return lineNumber;
		}
		Component[] comps = toolbar.getComponents();
		int compCount = toolbar.getComponentCount();

		Component comp = null;
		for (int index = 0; index < compCount; index++) {
			comp = comps[index];
			if (comp instanceof ToolGroup && comp.isVisible()) {
				ToolGroup[] nextGroups = getLineItems(index);
				if (null == nextGroups || !(nextGroups.length > 0)) {
					continue;
				}
				lineNumber++;
				for (ToolGroup nextLineGroup : nextGroups) {
					if (CommonUtil.isEquals(nextLineGroup, lastGroup)) {
						return lineNumber;
					}
				}
				index += nextGroups.length - 1;
			}

		}// end: for
		return lineNumber;
	}

	public int getItemIndex(JComponent tg) {
		int componentCount = toolbar.getComponentCount();
		for (int i = 0; i < componentCount; i++) {
			if (tg == toolbar.getComponent(i)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Steps back to the row start, which is a wrapped group or index 0. It then collects visible
	 * groups with a visible button until the next wrapped group. Out-of-range indices give an
	 * empty array, and non-group components do not end a row.
	 */
	public ToolGroup[] getLineItems(int itemIndex) {
		if (itemIndex < 0) {
			return new ToolGroup[0];
		}
		int count = toolbar.getComponentCount();
		if (itemIndex >= count) {
			return new ToolGroup[0];
		}
		Component item = getItem(itemIndex);

		if ((itemIndex != 0) && (item instanceof ToolGroup)) {
			if (!((ToolGroup) item).isWrapped()) {
				return getLineItems(itemIndex - 1);
			}
		}

		Vector<ToolGroup> itemList = new Vector<ToolGroup>(VECTOR_SIZE);
		for (int i = itemIndex; i < count; i++) {
			item = getItem(i);

			if (!item.isVisible()) {
				continue;
			}

			if (item instanceof ToolGroup) {
				if (((ToolGroup) item).getVisibleButtonCount() < 1) {
					continue;
				}

			}

			// The start item's own wrapped flag is what opened the row, so it must not end it.
			if (i != itemIndex && item instanceof ToolGroup) {
				if (((ToolGroup) item).isWrapped()) {
					break;
				}
			}

			if (item instanceof ToolGroup) {
				itemList.add((ToolGroup) item);
			}
		}
		return itemList.toArray(new ToolGroup[0]);
	}

	public Component getItem(int index) {
		return toolbar.getComponent(index);
	}

	/**
	 * Needs at least two groups on the row, as reLocate checks. The group becomes a one-group row
	 * just before its old row: a leader wraps the second group instead, and any other group is
	 * reinserted at the row start.
	 */
	private void moveUp(int itemIndex) {
		ToolGroup item = (ToolGroup) getItem(itemIndex);

		ToolGroup[] lineItems = getLineItems(itemIndex);
		ToolGroup lineItem0 = lineItems[0];

		// At index 0 there is no earlier component, so the empty result cancels the move.
		if (!checkIsValidMove(getLineItems(itemIndex - 1), item)) {
			return;
		}

		if (CommonUtil.isEquals(lineItem0, item)) {
			lineItems[1].setWrapped(true);
		} else {
			int index = getItemIndex(lineItem0);
			toolbar.remove(item);
			toolbar.add(item, index);
			item.setWrapped(true);
			lineItem0.setWrapped(true);
		}

		ToolGroup lineItemN = lineItems[lineItems.length - 1];

		// The next group inherits the moved group's spacing, so the rest of the row keeps its
		// place.
		if (lineItemN != item) {
			ToolGroup nextItem = getNextVisibleToolGroup(itemIndex);
			if (null != nextItem && !nextItem.isWrapped()) {
				nextItem.setXSpacing(Math.max(0, item.getXSpacing()));
			}
		}

		// Alone on its row, the group takes its current x as spacing and keeps its position. A
		// negative spacing is folded in, e.g. x 120 with spacing -10 gives 110.
		int xSpacing = item.getXSpacing();
		int newXSpacing = item.getX();
		if (xSpacing < 0) {
			newXSpacing += xSpacing;
		}
		item.setXSpacing(Math.max(0, newXSpacing));
		toolbar.revalidate();
		toolbar.repaint();

	} //end: private void moveUp(int itemIndex) 

	public ToolGroup getNextVisibleToolGroup(int index) {
		ToolGroup next = null;
		int totCount = toolbar.getComponentCount();
		int nextCount = 1;
		Component comp = null;
		while (index + nextCount < totCount) {
			comp = toolbar.getComponent(index + nextCount);
			if (comp instanceof ToolGroup && ((ToolGroup) comp).isVisible()
					&& ((ToolGroup) comp).getVisibleButtonCount() > 0) {
				next = (ToolGroup) comp;
				break;
			}
			nextCount++;
		}
		return next;
	}

	/**
	 * Inserts a lone group into the nearest non-empty row above, before the first member at or
	 * right of its x; offset counts the members left of it.
	 */
	private void mergeUp(int itemIndex) {
		ToolGroup[] lineItems = getAboveVisibleLineItems(itemIndex);
		ToolGroup item = (ToolGroup) getItem(itemIndex);

		if (!checkIsValidMove(lineItems, item)) {
			return;
		}

		ToolGroup nextItem = null;
		int offset = 0;
		for (int i = 0; i < lineItems.length; i++) {
			nextItem = lineItems[i];
			if (nextItem.getX() >= item.getX()) {
				break;
			}
			offset++;
			nextItem = null;
		}

		// If every member is left of it, the group already follows that row, so clearing its flag
		// appends it. Otherwise the index assumes that row fills the slots just before itemIndex.
		if (offset == lineItems.length) {
			item.setWrapped(false);
		} else {
			toolbar.remove(item);
			toolbar.add(item, itemIndex - lineItems.length + offset);

			if (offset == 0) {
				item.setWrapped(true);
				lineItems[0].setWrapped(false);
			} else {
				item.setWrapped(false);
			}
		}

		if (offset > 0) {
			// move below if...
			ToolGroup previousLineItem = lineItems[offset - 1];
			// Gap from the previous member's right edge: previous at x 0, width 80, and group at x
			// 150 give 70.
			item.setXSpacing(Math.max(0, item.getX() - previousLineItem.getX() - previousLineItem.getPreferredSize().width));
		} else {
			// move to leftmost
			int xSpacing = item.getXSpacing();
			int newXSpacing = item.getX();
			if (xSpacing < 0) {
				newXSpacing += xSpacing;
			}
			item.setXSpacing(Math.max(0, newXSpacing));
		}

		// reset spacing for next item
		if (offset < lineItems.length) {
			// nextItem is the member the scan stopped at; its spacing becomes its gap after the
			// inserted group.
			ToolGroup nextLineItems = lineItems[offset];
			if (null != nextItem) {
				nextItem.setXSpacing(Math.max(0, nextLineItems.getX() - item.getX() - item.getPreferredSize().width));
			}
		}
		toolbar.revalidate();
		toolbar.repaint();

	} //end: private void mergeUp(int itemIndex) 

	/**
	 * Returns an empty array when no row lies above, including at index 0.
	 */
	private ToolGroup[] getAboveVisibleLineItems(int index) {
		ToolGroup[] above = null;
		int count = index - 1;
		do {
			above = getLineItems(count);
			count--;
		} while (above.length <= 0 && count >= 0);

		return above;
	}

	/**
	 * Stops at the first non-empty row or the last component index; the result may be empty.
	 */
	private ToolGroup[] getBelowVisibleLineItems(int index) {
		ToolGroup[] above = null;
		int count = index + 1;
		int totCompCount = toolbar.getComponentCount();
		do {
			above = getLineItems(count);
			if (above.length > 0) {
				break;
			}
			count++;
		} while (count < totCompCount - 1);

		return above;
	}

	private boolean checkIsValidMove(ToolGroup[] lineItems, ToolGroup item) {
		if (lineItems.length == 0) {
			return false;
		}

		return true;
	}

	/**
	 * Mirrors mergeUp for the row below. With offset 0 the group stays put and leads that row.
	 * Otherwise the removal shifts indices: group at 3, row at 4 to 6, offset 2 leaves the row at
	 * 3 to 5 and inserts at 5, after two members.
	 */
	void mergeDown(int itemIndex) {
		ToolGroup[] lineItems = getBelowVisibleLineItems(itemIndex);
		ToolGroup item = (ToolGroup) getItem(itemIndex);
		if (lineItems.length == 0
				|| toolbar.getVisibleIndex(item) > toolbar.getVisibleToolGroupCount() - 1) {
			return;
		}

		ToolGroup nextItem = null;
		int offset = 0;
		for (int i = 0; i < lineItems.length; i++) {
			nextItem = lineItems[i];
			if (nextItem.getX() >= item.getX()) {
				break;
			}
			offset++;
			nextItem = null;
		}

		if (offset == 0) {
			item.setWrapped(true);
			lineItems[0].setWrapped(false);
		} else {
			toolbar.remove(item);
			toolbar.add(item, itemIndex + offset);

			// reset spacing for moved item
			item.setWrapped(false);
			ToolGroup previousLineItem = lineItems[offset - 1];
			item.setXSpacing(Math.max(0, item.getX() - previousLineItem.getX() - previousLineItem.getPreferredSize().width));
		}

		// reset spacing for next item
		if (offset < lineItems.length) {
			ToolGroup nextLineItem = lineItems[offset];
			if (null != nextItem) {
				nextItem.setXSpacing(Math.max(0, nextLineItem.getX() - item.getX() - item.getPreferredSize().width));
			}
		}

		toolbar.revalidate();
		toolbar.repaint();
	} //end: void mergeDown(int itemIndex) 

	/**
	 * Places the group as its own row after the current one. Removing it shifts the last member
	 * down a slot, so that member's old index lands just after it.
	 */
	public void moveDown(int itemIndex) {
		ToolGroup item = (ToolGroup) getItem(itemIndex);
		ToolGroup[] lineItems = getLineItems(itemIndex);
		ToolGroup lineItem0 = lineItems[0];
		if (CommonUtil.isEquals(lineItem0, item)) {
			lineItems[1].setWrapped(true);
		}
		item.setWrapped(true);

		ToolGroup lineItemN = lineItems[lineItems.length - 1];

		if (lineItemN != item) { //the last item is not an item to be moved.
			ToolGroup nextItem = getNextVisibleToolGroup(itemIndex);
			if (null != nextItem && !nextItem.isWrapped()) {
				nextItem.setXSpacing(Math.max(0, item.getXSpacing()));
			}
		}
		int index = getItemIndex(lineItemN);
		toolbar.remove(item);
		toolbar.add(item, index);

		int xSpacing = item.getXSpacing();
		int newXSpacing = item.getX();
		if (xSpacing < 0) {
			newXSpacing += xSpacing;
		}
		item.setXSpacing(Math.max(0, newXSpacing));
		toolbar.revalidate();
		toolbar.repaint();
	} //end: public void moveDown(int itemIndex) 

	/**
	 * The group's own positive spacing is used first. If it is not a row leader, spacing is then
	 * borrowed from earlier visible groups back to the row start.
	 */
	private void moveLeading(int itemIndex, int offsetX) {
		int offset = -offsetX;
		ToolGroup item = (ToolGroup) getItem(itemIndex);
		int xSpacing = item.getXSpacing();
		int newXSpacing = xSpacing + offset;
		offset += Math.max(0, xSpacing);
		int shift = 0;
		int lineStartIndex = itemIndex - 1;

		if (!item.isWrapped()) { // only when the item has prev sibling.
			Component component = null;
			ToolGroup previousItem = null;
			int previousXSpacing = 0;
			int diff = 0;

			while (offset < 0 && lineStartIndex >= 0) {
				component = toolbar.getComponent(lineStartIndex);
				if (!toolbar.getComponent(lineStartIndex).isVisible()) {
					lineStartIndex--;
					continue;
				}
				if (component instanceof ToolGroup) {
					previousItem = (ToolGroup) component;
					previousXSpacing = previousItem.getXSpacing();
					diff = Math.min(-offset, previousXSpacing);
					offset += diff;
					shift += diff;
					previousItem.setXSpacing(previousXSpacing - diff);
					newXSpacing += diff;

					if (previousItem.isWrapped()) {
						lineStartIndex--; // lineStartIndex should be line start
											// index.
						break;
					}
				}
				lineStartIndex--;
			}
		}
		// Now the earliest component the walk reached, or itemIndex if it never ran.
		lineStartIndex++;

		// The next group gains the distance moved, so it stays put. Example: spacing 20 and
		// distance 30 leave a deficit of 10, taken from a previous spacing of 15. That gives
		// newXSpacing 0 and shift 10, and the next group gains 20 - 0 + 10 = 30.
		ToolGroup nextItem = getNextVisibleToolGroup(itemIndex);
		if (null != nextItem && !nextItem.isWrapped()) {
			nextItem.setXSpacing(nextItem.getXSpacing() - newXSpacing
					+ xSpacing
					+ shift
					+ Math.min(0, offset));
		}

		// Not enough room on the left: the group jumps ahead of the first earlier group at or past
		// its target x. It becomes row leader if that group is the walk's first.
		if (newXSpacing < 0) {
			item.setXSpacing(newXSpacing);
			toolbar.revalidate();
			int itemX = item.getX();

			Component component = null;
			ToolGroup previousItem = null;
			int pX = 0;

			for (int i = lineStartIndex; i < itemIndex; i++) {
				component = toolbar.getComponent(i);
				if (!(component instanceof ToolGroup)) {
					continue;
				}
				if (!component.isVisible()) {
					continue;
				}
				previousItem = (ToolGroup) component;
				pX = previousItem.getX();
				if (pX >= itemX + newXSpacing) {
					toolbar.remove(item);
					toolbar.add(item, i);
					newXSpacing += itemX - pX; // add more offset
					if (i == lineStartIndex) {
						item.setWrapped(true);
						previousItem.setWrapped(false);
					}
					break;
				}
			}

		}

		item.setXSpacing(newXSpacing);
		toolbar.revalidate();
		toolbar.repaint();

	} //end: private void moveLeading(int itemIndex, int offsetX) 

	/**
	 * Takes the distance from the spacing of later groups on the row. Spacing 10, distance 25 and
	 * next spacings 15 and 30 give 0 and 20, and the group's spacing becomes 35.
	 */
	private void moveTrailing(int itemIndex, int offsetX) {
		int offset = offsetX;

		if (isMovedFasterToRight(itemIndex, offsetX)) {
			return;
		}
		ToolGroup item = (ToolGroup) getItem(itemIndex);

		int xSpacing = item.getXSpacing();
		int newXSpacing = xSpacing + offset;
		int componentCount = toolbar.getComponentCount();

		if (newXSpacing >= 0) {
			// trailing spaces unless the item is on leftmost
			ToolGroup nextItem = null;
			int nextXSpacing = 0;
			int diff = 0;

			for (int i = itemIndex + 1; offset > 0 && i < componentCount; i++) {
				if (!toolbar.getComponent(i).isVisible()) {
					continue;
				}
				if (toolbar.getComponent(i) instanceof ToolGroup) {
					nextItem = (ToolGroup) toolbar.getComponent(i);
					if (nextItem.isWrapped()) {
						break;
					}

					nextXSpacing = nextItem.getXSpacing();

					diff = Math.min(offset, nextXSpacing);
					offset -= diff;

					if (xSpacing < 0) {
						diff -= -xSpacing;
					}
					nextItem.setXSpacing(nextXSpacing - diff);

				}
			}
		}

		item.setXSpacing(newXSpacing);
		toolbar.revalidate();
		toolbar.repaint();
	} //end: private void moveTrailing(int itemIndex, int offsetX) 

	/**
	 * nextItemIndex ends at the row position after the group. Blocked if no later mate has
	 * positive spacing, the last group is within 2 pixels of the margin and the new right edge
	 * reaches the next sibling; always blocked at the margin.
	 */
	private boolean isMovedFasterToRight(int itemIndex, int offsetX) {
		ToolGroup item = (ToolGroup) getItem(itemIndex);
		ToolGroup[] siblings = getLineItems(itemIndex);
		int nextItemIndex = 1;
		for (ToolGroup temp: siblings) {
			if (CommonUtil.isEquals(temp, item)) {
				break;
			}
			nextItemIndex++;
		}
		int hgap =2;
		int toolbarMargin = toolbar.getX() + toolbar.getWidth() - 4;
		if (siblings.length > 1 && siblings.length > nextItemIndex) {
			if (!isSpaceAvailable(siblings, item)) {
				// blocked when it would reach the next sibling and the line has no room left
				ToolGroup last = siblings[siblings.length - 1];
				boolean isSpaceAtLast = last.getX() + last.getWidth() + 
	                         hgap < toolbarMargin;
				if (item.getX() + item.getPreferredSize().width + offsetX >= siblings[nextItemIndex].getX() - 
						hgap && !isSpaceAtLast) {
					return true;
				} 
			}
		}

		// blocked at the right edge of the toolbar
		if (item.getX() + item.getPreferredSize().width + offsetX >= toolbarMargin) {
			return true;
		}
		return false;
	}

} //end: public class DefaultToolGroupRelocator
