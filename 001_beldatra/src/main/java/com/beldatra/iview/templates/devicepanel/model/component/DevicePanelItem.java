package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.DevicePanelUtil;
import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.model.AlarmObject;
import com.beldatra.iview.templates.devicepanel.model.ImageIconUtilities;
import com.beldatra.iview.templates.devicepanel.model.StateObject;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * DevicePanelItem and its children are visual items.
 */

public abstract class DevicePanelItem extends DevicePanelComponent {
	/**
	 * 80% opacity
	 */
	public final static Composite composite1 = AlphaComposite.getInstance(
			AlphaComposite.SRC_OVER, 0.8f);
	/**
	 * 100% opacity
	 */
	public final static Composite composite2 = AlphaComposite.getInstance(
			AlphaComposite.SRC_OVER, 1.0f);
	/**
	 * default alarm height
	 */
	private static final int ALARM_HEIGHT = 20;
	protected ImageIconUtilities imageIconUtilities = null;
	protected ImageIconUtilities composeImageIconUtilities = null;
	/**
	 * State
	 */
	protected StateObject stateObject = null;
	/**
	 * AlarmObject
	 */
	protected AlarmObject alarmObject = null;
	/**
	 * 0 Position of top or left
	 */
	protected final int TOP_OR_LEFT = 0;
	/**
	 * 1 Position of bottom or right
	 */
	protected final int BOTTOM_OR_RIGHT = 1;
	/**
	 * If value is less than 0, no need to draw the bar
	 */
	protected double progressValue = -1;
	/**
	 * progress color
	 */
	protected Color progressColor = Color.BLUE;
	/**
	 * Alarm Rect
	 */
	private Rectangle alarmRect = new Rectangle();
	private ConcurrentHashMap userIconsMap = new ConcurrentHashMap(16);

	/**
	 * Constructs a DevicePanelItem with the specified id, name and rectangle.
	 * 
	 * @param id
	 *            java.lang.String - the id of this item.
	 * @param name
	 *            java.lang.String - the name of this item.
	 * @param bound
	 *            java.awt.Rectangle - the rectangle of this item.
	 */
	public DevicePanelItem(String id, String name, Rectangle bound) {
		super(id, name, bound);
	}

	/**
	 * Constructs a DevicePanelItem with the specified bound and
	 * component-object.
	 * 
	 * @param data
	 *            ComponentData - the object of this item.
	 * @param bound
	 *            java.awt.Rectangle - the rectangle of this item.
	 */
	public DevicePanelItem(ComponentData data, Rectangle bound) {
		super(data, bound);
	}

	/**
	 * Sets the imageIconUtilities for this component.
	 * 
	 * @param imageIconUtilities
	 *            the icon to display on the description
	 */
	public void setImageIconUtilities(ImageIconUtilities imageIconUtilities) {
		this.imageIconUtilities = imageIconUtilities;
	}

	/**
	 * Return the imageIconUtilities for this component.
	 * 
	 * @return the icon utilities for this component
	 */
	public ImageIconUtilities getImageIconUtilities() {
		return this.imageIconUtilities;
	}

	/**
	 * Sets the imageIconUtilities for this component, special for facilities
	 * 
	 * @param imageIconUtilities
	 *            the icon to display on the description
	 */
	public void setComposeImageIconUtilities(
			ImageIconUtilities imageIconUtilities) {
		this.composeImageIconUtilities = imageIconUtilities;
	}

	/**
	 * Return the imageIconUtilities for this component, special for facilities
	 * 
	 * @return the icon utilities for this component
	 */
	public ImageIconUtilities getComposeImageIconUtilities() {
		return this.composeImageIconUtilities;
	}

	/**
	 * Returns a State for this component.
	 * 
	 * @return State
	 */
	public StateObject getStateObject() {
		return stateObject;
	}

	/**
	 * Set StateObject for this component .
	 * 
	 * @param stateObject
	 *            set specified stateObject(State)
	 */
	public void setStateObject(StateObject stateObject) {
		this.stateObject = stateObject;
	}

	/**
	 * Set progress value for this component .
	 * 
	 * @param progress
	 *            the value of progress bar
	 */
	public void setProgressValue(double progress) {
		double value = progress;
		// Non-facility items ignore the value, so their progressValue stays at its previous value.
		if (isFacility) {
			// Values above 1 are clamped so the bar never overflows its frame; negative values are
			// kept and hide the bar.
			if (value > 1) {
				value = 1;
			}
			progressValue = value;
		}
	}

	/**
	 * Set progress bar color for this component
	 * 
	 * @param barColor
	 *            java.awt.color
	 */
	public void setProgressBarColor(Color barColor) {
		if (barColor != null) {
			progressColor = barColor;
		}
	}

	/**
	 * Return an alarm for this component.
	 * 
	 * @return AlarmObject
	 */
	public AlarmObject getAlarmObject() {
		return alarmObject;
	}

	/**
	 * Set alarmObject for this component.
	 * 
	 * @param alarmObject
	 *            set specified AlarmObject
	 */
	public void setAlarmObject(AlarmObject alarmObject) {
		this.alarmObject = alarmObject;
	}

	/**
	 * Adjust to the absolute coordinates for the corresponding part of the
	 * chassis
	 * 
	 * @param parentX
	 *            int - the first coordinate
	 * @param parentY
	 *            int - the second coordinate
	 */
	@Override
	public void adjustToAbsaluteCordination(int parentX, int parentY) {
		super.adjustToAbsaluteCordination(parentX, parentY);
		int size = this.relatedTreeNode.getChildCount();
		for (int i = 0; i < size; i++) {
			DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) this.relatedTreeNode
					.getChildAt(i);
			if (childTreeNode.getUserObject() instanceof EmptyComponent) {
				EmptyComponent emptyComponent = (EmptyComponent) childTreeNode
						.getUserObject();
				// Empty slots with no popup menu reference are hidden, so they cannot be reached
				// or shown.
				if (emptyComponent.getPopupMenuReferrenceName() == null
						|| "".equals(emptyComponent.getPopupMenuReferrenceName())) {
					emptyComponent.setVisibleAllowed(false);
				}
			}
		}
	}

	/**
	 * Call drawing first, then call drawing for its children
	 * 
	 * @param g2d
	 *            java.awt.Graphics2D - the object of Graphics2D
	 */
	@Override
	public void draw(Graphics2D g2d) {
		if (imageIconUtilities != null) {
			drawWithImage(g2d, isIsSelected());
		} else {
			drawWithoutImage(g2d, isIsSelected());
		}

		// The white top and left edges with black bottom and right edges give a raised bevel. The
		// -1 keeps the lines inside the bound.
		g2d.setPaint(Color.white);
		g2d.drawLine(bound.x, bound.y + bound.height - 1, bound.x, bound.y);
		g2d.drawLine(bound.x, bound.y, bound.x + bound.width - 1, bound.y);
		g2d.setPaint(Color.black);
		g2d.drawLine(bound.x + bound.width - 1, bound.y, bound.x
				+ bound.width - 1, bound.y + bound.height - 1);
		g2d.drawLine(bound.x + bound.width - 1, bound.y + bound.height - 1,
				bound.x, bound.y + bound.height - 1);
		int size = this.relatedTreeNode.getChildCount();
		for (int i = 0; i < size; i++) {
			DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) this.relatedTreeNode
					.getChildAt(i);
			DevicePanelComponent childComponent = (DevicePanelComponent) childTreeNode
					.getUserObject();
			// Children inherit the front/back view and the facility flag before they paint, so
			// they lay out their alarms and bars the same way as this item.
			childComponent.setBehindEnabled(getBehindEnabled());
			childComponent.setIsFacility(isIsFacility());
			childComponent.setVisibility(true);
			childComponent.draw(g2d);
		}
	}

	/**
	 * If the items with an icon, paint icon
	 * 
	 * @param graphics2D
	 *            java.awt.Graphics2D - the object of Graphics2D
	 * @param selected
	 *            boolean - true means that the current icon changed. otherwise,
	 *            return the original icon
	 */
	public void drawWithImage(Graphics2D graphics2D, boolean selected) {
		ImageIcon drawingImageIcon = null;
		// back
		int boundX = bound.x;
		int boundY = bound.y;
		if (selected) {
			// The selected image is drawn one pixel down and right, which gives a pressed-in look.
			// The alarm and progress offsets of +1 match this shift.
			boundX += 1;
			boundY += 1;
			if (stateObject == null) {
				drawingImageIcon = imageIconUtilities.getSelectedImageIcon();
			} else {
				drawingImageIcon = imageIconUtilities
						.getSelectedImageIconWithState(stateObject);
			}
		} else {

			if (stateObject == null) {
				drawingImageIcon = imageIconUtilities.getNormalImageIcon();
			} else {

				drawingImageIcon = imageIconUtilities
						.getNormalImageIconWithState(stateObject);
			}
		}

		// The icon is never null-checked, so getNormalImageIcon and the state variants must return
		// an icon.
		drawingImageIcon.paintIcon(null, graphics2D, boundX, boundY);
		drawProgress(graphics2D, selected);
		// Alarm and user icons are painted at 80% opacity so the item image shows through. The
		// composite is then set back to full opacity so later painting with the same Graphics2D is
		// not faded.
		graphics2D.setComposite(composite1);
		// paint alarm
		drawAlarm(graphics2D, selected);
		// paint user's icons
		drawUserIcons(graphics2D);
		graphics2D.setComposite(composite2);
		// Selection lasts for a single paint only. The next draw shows the normal look unless
		// setIsSelected(true) is called again.
		setIsSelected(false);
	}

	/**
	 * If the items without an icon, paint color
	 * 
	 * @param g2d
	 *            java.awt.Graphics2D - the object of Graphics2D
	 * @param selected
	 *            boolean - true means that the current icon changed. otherwise,
	 *            return the original icon
	 */
	public void drawWithoutImage(Graphics2D g2d, boolean selected) {

		g2d.setPaint(getBackground());
		g2d.fillRect(bound.x, bound.y, bound.width, bound.height);
		if (isIsSelected()) {
			g2d.setPaint(Color.white);
			g2d.drawLine(bound.x, bound.y + bound.height - 1, bound.x,
					bound.y);
			g2d.drawLine(bound.x, bound.y, bound.x + bound.width - 1,
					bound.y);
			g2d.setPaint(Color.black);
			g2d.drawLine(bound.x + bound.width - 1, bound.y, bound.x
					+ bound.width - 1, bound.y + bound.height - 1);
			g2d.drawLine(bound.x + bound.width - 1, bound.y
					+ bound.height - 1, bound.x, bound.y + bound.height
					- 1);
		}
		// paint state
		drawState(g2d, selected);
		drawProgress(g2d, selected);
		g2d.setComposite(composite1);
		// paint alarm
		drawAlarm(g2d, selected);
		// paint user's icons
		drawUserIcons(g2d);
		g2d.setComposite(composite2);
		setIsSelected(false);
		

	}

	/**
	 * Value of Position
	 * 
	 * @return position value
	 */
	public int getAlarmPosition() {
		return TOP_OR_LEFT;
	}

	/**
	 * Draw Alarms
	 * 
	 * @param g2d
	 *            java.awt.Graphics2D - the object of Graphics2D
	 * @param selected
	 *            boolean - true means that the current icon changed. otherwise,
	 *            return the original icon
	 */
	public void drawAlarm(Graphics2D g2d, boolean selected) {
		if (alarmObject != null) {
			int direction = getComponentDirection();

			ImageIcon alarmImageIcon = alarmObject.getImageIcon();
			// Without a base alarm icon nothing is drawn, even when a color is set.
			if (null == alarmImageIcon) {
				return;
			}
			Color tempColor = alarmObject.getColor();
			if (null != tempColor) {
				// Tinted icons are cached on the alarm object per color, so tinting happens once
				// per color and not on every paint.
				ImageIcon tempIcon = alarmObject.getCustormIcon(tempColor);
				if (tempIcon == null) {
					tempIcon = DevicePanelUtil.getAlarmIconWithColar(
							alarmImageIcon, tempColor);
					alarmObject.setCustormIcon(tempColor, tempIcon);
				}
				alarmImageIcon = tempIcon;
			}
			// An item taller than it is wide is treated as vertical; a square item counts as
			// horizontal.
			if (bound.width < bound.height) {
				drawVerticalAlarmImage(g2d, alarmImageIcon, selected, direction);
			} else {
				drawHorizontalAlarmImage(g2d, alarmImageIcon, selected,
						direction);
			}
		}
	}

	/**
	 * Draw Vertical Alarm image
	 * 
	 * @param graphics2D
	 *            Graphics2D
	 * @param alarmImageIcon
	 *            ImageIcon
	 * @param selected
	 *            component's select status
	 * @param direction
	 *            component's direction
	 */
	private void drawVerticalAlarmImage(Graphics2D graphics2D,
			ImageIcon alarmImageIcon, boolean selected, int direction) {
		int startX = 0;
		int startY = 0;
		if (selected) {
			startX = bound.x + (bound.width - alarmImageIcon.getIconWidth())
					/ 2 + 1;
			if (getAlarmPosition() == TOP_OR_LEFT) {
				startY = setyY(alarmImageIcon, direction);
			} else {
				startY = setYOnPositionNotTopOrLeft(direction);

			}
			alarmImageIcon.paintIcon(null, graphics2D, startX, startY);
		} else {
			startX = bound.x + (bound.width - alarmImageIcon.getIconWidth())
					/ 2;
			if (getAlarmPosition() == TOP_OR_LEFT) {
				// default position (top or left)
				if (direction == 2) {
					startY = bound.y + bound.height
							- alarmImageIcon.getIconHeight() - 5;
				} else {
					startY = bound.y + 5;
				}
			} else {
				// position bottom or right
				if (direction == 2) {
					startY = bound.y + ALARM_HEIGHT;
				} else {
					startY = bound.y + bound.height - ALARM_HEIGHT;
				}
			}
			// On facilities this replaces the position computed above with a 2 pixel inset,
			// whatever the alarm position is.
			if (isIsFacility()) {
				startY = setYIsFacility(alarmImageIcon, direction);
			}

			alarmImageIcon.paintIcon(null, graphics2D, startX, startY);
		}
	}

	/**
	 * Y position of the alarm icon on a facility panel
	 * 
	 * @param alarmImageIcon
	 *            ImageIcon
	 * @param direction
	 *            int
	 * @return int
	 */
	private int setYIsFacility(ImageIcon alarmImageIcon, int direction) {
		int facilityY;
		if (direction == 2) {
			facilityY = bound.y + bound.height
					- alarmImageIcon.getIconHeight() - 2;
		} else {
			facilityY = bound.y + 2;
		}
		return facilityY;
	}

	/**
	 * If position is not TOP_OR_LEFT
	 * 
	 * @param direction
	 *            int
	 * @return int
	 */
	private int setYOnPositionNotTopOrLeft(int direction) {
		int posY;
		if (direction == 2) {
			posY = bound.y + ALARM_HEIGHT + 1;
		} else {
			posY = bound.y + bound.height - ALARM_HEIGHT - 1;
		}
		return posY;
	}

	/**
	 * Y position of the selected alarm icon at the default position
	 * 
	 * @param alarmImageIcon
	 *            ImageIcon
	 * @param direction
	 *            int
	 * @return int
	 */
	private int setyY(ImageIcon alarmImageIcon, int direction) {
		int iconY;
		if (direction == 2) {
			iconY = bound.y + bound.height - alarmImageIcon.getIconHeight() - 5
					- 1;
		} else {
			iconY = bound.y + 5 + 1;
		}
		return iconY;
	}

	/**
	 * Draw Horizontal Alarm image
	 * 
	 * @param g2d
	 *            Graphics2D
	 * @param alarmImageIcon
	 *            ImageIcon
	 * @param selected
	 *            component's select status
	 * @param direction
	 *            component's direction
	 */
	private void drawHorizontalAlarmImage(Graphics2D g2d,
			ImageIcon alarmImageIcon, boolean selected, int direction) {
		int startX = 0;
		int startY = 0;
		if (selected) {
			// paint alarm
			if (getAlarmPosition() == TOP_OR_LEFT) {
				// default position (top or left)
				if (direction == 4) {
					startX = bound.x + bound.width
							- alarmImageIcon.getIconWidth() - 5 - 1;
				} else {
					startX = bound.x + 5 + 1;
				}
			} else {
				if (direction == 4) {
					startX = bound.x + ALARM_HEIGHT + 1;
				} else {
					startX = bound.x + bound.width - ALARM_HEIGHT - 1;
				}
			}
			startY = bound.y
					+ (bound.height - alarmImageIcon.getIconHeight()) / 2 + 1;
			alarmImageIcon.paintIcon(null, g2d, startX, startY);
		} else {
			if (getAlarmPosition() == TOP_OR_LEFT) {
				// default position (top or left)
				if (direction == 4) {
					startX = bound.x + bound.width
							- alarmImageIcon.getIconWidth() - 5;
				} else {

					startX = bound.x + 5;
				}
			} else {
				if (direction == 4) {
					startX = bound.x + ALARM_HEIGHT;
				} else {
					startX = bound.x + bound.width - ALARM_HEIGHT;
				}
			}
			startY = bound.y
					+ (bound.height - alarmImageIcon.getIconHeight()) / 2;
			alarmImageIcon.paintIcon(null, g2d, startX, startY);
		}
	}

	/**
	 * Draw State
	 * 
	 * @param g2d
	 *            Graphics2D
	 * @param selected
	 *            indicator of selected or not
	 */
	public void drawState(Graphics2D g2d, boolean selected) {

		// paint state
		if (stateObject != null) {
			g2d.setPaint(stateObject.getColor());
			if (bound.width < bound.height) {
				if (selected) {
					// Selected items shrink the state fill so it stays inside the selection border
					// drawn by selectedShapedDraw.
					alarmRect.setLocation(bound.x + 1, bound.y + 1);
					alarmRect.setSize(bound.width - 3, bound.height - 2);
				} else {
					alarmRect.setLocation(bound.x, bound.y);
					alarmRect.setSize(bound.width, bound.height);
				}
				g2d.fill3DRect(alarmRect.x, alarmRect.y, alarmRect.width,
						alarmRect.height, true);
			} else {
				if (selected) {
					alarmRect.setLocation(bound.x + 1, bound.y + 1);
					alarmRect.setSize(bound.width - 2, bound.height - 3);
				} else {
					alarmRect.setLocation(bound.x, bound.y);
					alarmRect.setSize(bound.width, bound.height);
				}
				g2d.fill3DRect(alarmRect.x, alarmRect.y, alarmRect.width,
						alarmRect.height, true);
			}
		}
	}

	/**
	 * Draw State
	 * 
	 * @param g2d
	 *            Graphics2D
	 * @param selected
	 *            indicator of selected or not
	 */
	public void drawStateWithImage(Graphics2D g2d, boolean selected) {

		// paint state
		drawState(g2d, selected);

	}

	/**
	 * Draw that has been selected
	 * 
	 * @param g2d
	 *            Graphics2D
	 */
	@Override
	public void selectedShapedDraw(Graphics2D g2d) {
		// Facilities always take the color path here, so their state color and progress bar are
		// shown even when they have an image.
		if (imageIconUtilities != null && !isIsFacility()) {
			drawWithImage(g2d, isIsSelected());
		} else {
			drawWithoutImage(g2d, isIsSelected());
		}
		int boundX = bound.x;
		int boundY = bound.y;
		int boundHeight = bound.height;
		int boundWidth = bound.width;
		Color oldColor = g2d.getColor();
		for (int i = 0; i < 4; i++) {
			if (i == 0 || i == 3) { // "i == 0" white border；"i == 3" white
				// border
				g2d.setColor(Color.white);
			} else {
				g2d.setPaint(SELECTED_COLOR);
			}
			// Four nested rectangles, each one pixel inside the last: white at the outer and inner
			// edges, with SELECTED_COLOR in the two middle rings.
			g2d.drawRect(boundX + i, boundY + i, boundWidth - 2 * i,
					boundHeight - 2 * i);
		}
		g2d.setColor(oldColor);
		// Children are repainted on top of the selection, except on facilities.
		if (!isIsFacility()) {

			int size = this.relatedTreeNode.getChildCount();
			for (int i = 0; i < size; i++) {
				DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) this.relatedTreeNode
						.getChildAt(i);
				DevicePanelComponent childComponent = (DevicePanelComponent) childTreeNode
						.getUserObject();
				childComponent.draw(g2d);
			}

		}
	}

	/**
	 * Draw Progress bar
	 * 
	 * @param g2d
	 *            Graphics2D
	 * @param selected
	 *            indicator of selected or not
	 */
	public void drawProgress(Graphics2D g2d, boolean selected) {
		// A negative value means no bar. setProgressValue only stores values for facilities, so
		// the default -1 keeps the bar hidden elsewhere.
		if (progressValue < 0) {
			return;
		}
		// only drawn on facility panels
		if (!isIsFacility()) {
			return;
		}
		// The alarm area is at least 20 by 20 even without an alarm icon, so the bar stays in the
		// same place whether or not an alarm is shown.
		int alarmW = 20;
		int alarmH = 20;
		if (alarmObject != null) {
			if (alarmObject.getImageIcon() != null) {
				alarmW = alarmObject.getImageIcon().getIconWidth();
				alarmH = alarmObject.getImageIcon().getIconHeight();
				if (alarmW < 20) {
					alarmW = 20;
				}
				if (alarmH < 20) {
					alarmH = 20;
				}
			}

		}
		int inset = 5;// default inset of image


		int barX = 0; // x position of the bar
		int barY = 0; // y position of the bar
		int barWidth = 0; // width of the bar
		int barHeight = 0; // height of the bar
		int process = 0;
		if (bound.width < bound.height) {// the vertical component
			if (selected) {
				barX = bound.x + (int) (bound.width * 0.2);
				if (getAlarmPosition() == TOP_OR_LEFT) {
					barY = bound.y + alarmH + 1;
				} else {
					barY = bound.y + inset + 1;
				}
			} else {
				barX = bound.x + (int) (bound.width * 0.2);
				if (getAlarmPosition() == TOP_OR_LEFT) {
					barY = bound.y + alarmH;
				} else {
					barY = bound.y + inset;
				}
			}
			barHeight = bound.height - alarmH - inset;// height of the bar.
			// The 20% margin is taken from both sides. Example: width 50 gives a 10 pixel margin
			// each side and barWidth 50 - 20 - 1 = 29.
			barWidth = bound.width - (int) (bound.width * 0.2) * 2 - 1;// width of the bar.
			// Progress fills from the bottom. Example: barHeight 80 and progressValue 0.25 give
			// process 20, so the fill spans the lowest 20 pixels. A value of 0 or one that
			// truncates to 0 draws only the frame.
			process = (int) (barHeight * progressValue);
			if (process > 0) {
				g2d.setPaint(progressColor);
				g2d.fill3DRect(barX + 1, barY + barHeight - process,
						barWidth - 1, process, true);// fill progress-value from the bottom of the bar.
			}

		} else {// the horizontal component
			if (selected) {
				if (getAlarmPosition() == TOP_OR_LEFT) {
					barX = bound.x + alarmW + inset + 1;
				} else {
					barX = bound.x + inset + 1;
				}
				barY = bound.y + (int) (bound.height * 0.2) + 1;
			} else {
				if (getAlarmPosition() == TOP_OR_LEFT) {
					barX = bound.x + alarmW + inset;
				} else {
					barX = bound.x + inset;
				}
				barY = bound.y + (int) (bound.height * 0.2);
			}
			barWidth = bound.width - alarmW - inset * 2;// width of the bar.
			barHeight = bound.height - (int) (bound.height * 0.4);// height of the bar.
			// Example: bound.width 200, alarm icon 16 wide (raised to 20), inset 5 gives barWidth
			// 200 - 20 - 10 = 170; progressValue 0.5 fills 85 pixels from the left.
			process = (int) (barWidth * progressValue);
			if (process > 0) {
				g2d.setPaint(progressColor);
				g2d.fill3DRect(barX, barY, process, barHeight, false);
			}

		}
		g2d.setPaint(Color.BLACK);
		g2d.drawLine(barX, barY, barX + barWidth, barY);
		g2d.drawLine(barX, barY, barX, barY + barHeight);
		g2d.setPaint(Color.WHITE);
		g2d.drawLine(barX + barWidth, barY, barX + barWidth, barY + barHeight);
		g2d.drawLine(barX, barY + barHeight, barX + barWidth, barY
				+ barHeight);

	}

	/**
	 * Gets the first item in the list.
	 * 
	 * @return DevicePanelComponent - the first item, if found.
	 */
	@Override
	public DevicePanelComponent getFirstComponent() {
		DevicePanelComponent firstComponent = null;
		DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) getRelatedTreeNode()
				.getParent();
		DevicePanelComponent parent = (DevicePanelComponent) parentTreeNode
				.getUserObject();
		if (!(parent instanceof Shelf)) {
			DefaultMutableTreeNode firstTreeNode = (DefaultMutableTreeNode) parentTreeNode
					.getFirstChild();
			firstComponent = (DevicePanelComponent) firstTreeNode
					.getUserObject();
		} else {
			Shelf parentComponent = (Shelf) parent;
			// If set the front enabled, just traverse the front component

			if (!parentComponent.getBehindEnabled()) {
				DefaultMutableTreeNode firstTreeNode = (DefaultMutableTreeNode) parentTreeNode
						.getFirstChild();
				firstComponent = (DevicePanelComponent) firstTreeNode
						.getUserObject();
			} else if (parentComponent.getBehindEnabled()) {
				// With the back view on, children from frontChildCount onward belong to the back,
				// so traversal starts at that index.
				DefaultMutableTreeNode firstTreeNode = (DefaultMutableTreeNode) parentTreeNode
						.getChildAt(parentComponent.frontChildCount);
				firstComponent = (DevicePanelComponent) firstTreeNode
						.getUserObject();
			}
		}
		return getRelatedVisibleItem(firstComponent);
	}

	/**
	 * Gets the next item in the list.
	 * 
	 * @return DevicePanelComponent - the next item, if found.
	 */
	@Override
	public DevicePanelComponent getNextComponent() {
		DevicePanelComponent nextComponent = null;
		DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) getRelatedTreeNode()
				.getParent();
		int index = parentTreeNode.getIndex(getRelatedTreeNode());
		DevicePanelComponent parent = (DevicePanelComponent) parentTreeNode
				.getUserObject();
		if (!(parent instanceof Shelf)) {
			if (parent instanceof Shelf) {

			} else if (index == parentTreeNode.getChildCount() - 1) {
				nextComponent = getFirstComponent();
			} else {
				DefaultMutableTreeNode nextTreeNode = getRelatedTreeNode()
						.getNextSibling();
				if (null != nextTreeNode) {
					nextComponent = (DevicePanelComponent) nextTreeNode
							.getUserObject();
					nextComponent = getRelatedVisibleItem(nextComponent);
				}
			}
		} else {
			Shelf parentComponent = (Shelf) parent;

			// The front view wraps after its last front child and the back view wraps after the
			// last child overall, so traversal stays inside one side of the shelf.
			if ((!parentComponent.getBehindEnabled() && index == parentComponent.frontChildCount - 1)
					|| (parentComponent.getBehindEnabled() && index == parentTreeNode
							.getChildCount() - 1)) {
				nextComponent = getFirstComponent();
			} else {
				DefaultMutableTreeNode nextTreeNode = getRelatedTreeNode()
						.getNextSibling();
				if (null != nextTreeNode) {
					nextComponent = (DevicePanelComponent) nextTreeNode
							.getUserObject();
					nextComponent = getRelatedVisibleItem(nextComponent);
				}
			}
		}
		return nextComponent;
	}

	/**
	 * Gets the previous item in the list.
	 * 
	 * @return DevicePanelComponent - the previous item, if found.
	 */
	@Override
	public DevicePanelComponent getPreviousComponent() {
		DevicePanelComponent previousComponent = null;
		DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) getRelatedTreeNode()
				.getParent();
		int index = parentTreeNode.getIndex(getRelatedTreeNode());
		DevicePanelComponent parent = (DevicePanelComponent) parentTreeNode
				.getUserObject();
		if (!(parent instanceof Shelf)) {
			if (index == 0) {
				return getLastComponent();
			} else {
				DefaultMutableTreeNode previousTreeNode = getRelatedTreeNode()
						.getPreviousSibling();
				if (null != previousTreeNode) {
					previousComponent = (DevicePanelComponent) previousTreeNode
							.getUserObject();
					return getRelatedVisibleItem(previousComponent);
				}
			}
		} else {
			Shelf parentComponent = (Shelf) parent;

			// The backward wrap mirrors getNextComponent: index 0 for the front view,
			// frontChildCount for the back view.
			if ((!parentComponent.getBehindEnabled() && index == 0)
					|| (parentComponent.getBehindEnabled() && index == parentComponent
							.getFrontChildCount())) {
				return getLastComponent();
			} else {

				DefaultMutableTreeNode previousTreeNode = getRelatedTreeNode()
						.getPreviousSibling();
				if (previousTreeNode != null) {
					previousComponent = (DevicePanelComponent) previousTreeNode
							.getUserObject();
					previousComponent = getRelatedVisibleItem(previousComponent);
				}
			}
		}
		return previousComponent;
	}

	/**
	 * Gets the last item in the list.
	 * 
	 * @return DevicePanelComponent - the last item, if found.
	 */
	@Override
	public DevicePanelComponent getLastComponent() {
		DevicePanelComponent lastComponent = null;

		DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) getRelatedTreeNode()
				.getParent();
		DevicePanelComponent parent = (DevicePanelComponent) parentTreeNode
				.getUserObject();
		if (parent instanceof Shelf) {
			Shelf parentComponent = (Shelf) parent;

			if (!parentComponent.getBehindEnabled()) {
				// The front view ends at frontChildCount - 1, so the back children are skipped.
				DefaultMutableTreeNode lastTreeNode = (DefaultMutableTreeNode) parentTreeNode
						.getChildAt(parentComponent.frontChildCount - 1);
				lastComponent = (DevicePanelComponent) lastTreeNode
						.getUserObject();
			} else {
				DefaultMutableTreeNode lasttTreeNode = (DefaultMutableTreeNode) parentTreeNode
						.getLastChild();
				lastComponent = (DevicePanelComponent) lasttTreeNode
						.getUserObject();

			}

		} else {

			DefaultMutableTreeNode lasttTreeNode = (DefaultMutableTreeNode) parentTreeNode
					.getLastChild();
			lastComponent = (DevicePanelComponent) lasttTreeNode
					.getUserObject();
		}
		return getRelatedVisibleItem(lastComponent);
	}

	@Override
	public DevicePanelComponent getSelectableParentComponent() {
		DevicePanelComponent parentComponent = this;
		// The loop walks up until it finds a selectable ancestor. An unselectable Frame, or an
		// unselectable Shelf in the back or emulation view, stops the walk and keeps this item.
		// Reaching the root does the same.
		do {
			parentComponent = parentComponent.getParentComponent();
			if (null == parentComponent) {
				return this;
			}

			// Check whether the shelf is selectable or not,
			// return 'this' component directly if not selectable.
			if ((this.getBehindEnabled() || isOpenEmulational)
					&& parentComponent instanceof Shelf) {
				if (false == parentComponent.isSelectable()) {
					return this;
				}
			}

			// Check whether the frame is selectable or not,
			// return 'this' component directly if not selectable.
			if (parentComponent instanceof Frame) {
				if (false == parentComponent.isSelectable()) {
					return this;
				}
			}
		} while (false == parentComponent.isSelectable());
		return parentComponent;
	}

	@Override
	public DevicePanelComponent getNextSelectableComponent() {
		DevicePanelComponent nextComponent = this.getNextComponent();
		// The loop skips unselectable items and temperature items. It ends when traversal wraps
		// back to this item, so a group with nothing else selectable returns this item.
		while ((this != nextComponent && false == nextComponent.isSelectable())
				|| nextComponent instanceof TemperatureEnvironmentItem) {
			nextComponent = nextComponent.getNextComponent();
			if (nextComponent instanceof TemperatureEnvironmentItem
					&& this == nextComponent) {
				break;
			}

		}
		return nextComponent;
	}

	@Override
	public DevicePanelComponent getPreviousSelectableComponent() {
		DevicePanelComponent prevComponent = this.getPreviousComponent();
		while ((this != prevComponent && false == prevComponent.isSelectable())
				|| prevComponent instanceof TemperatureEnvironmentItem) {
			prevComponent = prevComponent.getPreviousComponent();
			if (prevComponent instanceof TemperatureEnvironmentItem
					&& this == prevComponent) {
				break;
			}

		}
		return prevComponent;
	}

	/**
	 * draw nodes of already added icons
	 * 
	 * @param graphics
	 *            Graphics2D
	 */
	private void drawUserIcons(Graphics2D graphics) {
		Iterator iterator = userIconsMap.entrySet().iterator();
		boolean isVertical = this.getWidth() < this.getHeight();
		// get the component position
		int direction = getComponentDirection();
		Map.Entry entry = null;
		Icon icon = null;
		Point point = null;
		boolean hasNext = iterator.hasNext();
		while (hasNext) {
			entry = (Map.Entry) iterator.next();

			icon = (Icon) entry.getValue();
			if (null == icon) {
				hasNext = iterator.hasNext();
				continue;
			}
			point = (Point) entry.getKey();
			if (null != point) {
				// Offsets are relative to the item corner. When the direction is mirrored or
				// rotated they are measured from the opposite edge, and the horizontal rotations
				// swap x and y.
				if (isVertical) {
					drawVerticalUserIcon(graphics, icon, point, direction);
				} else {
					drawHorizontalUserIcon(graphics, icon, point, direction);
				}
			}
			hasNext = iterator.hasNext();
		}
	}

	/**
	 * draw the icons on the vertical component
	 * 
	 * @param graphics
	 *            Graphics2D
	 * @param icon
	 *            Icon
	 * @param point
	 *            offset of the icon
	 * @param direction
	 *            component's direction
	 */
	private void drawVerticalUserIcon(Graphics2D graphics, Icon icon,
			Point point, int direction) {

		if (direction == 2) {
			icon.paintIcon(null, graphics, bound.x + bound.width - point.x
					- icon.getIconWidth(),
					bound.y + bound.height - point.y - icon.getIconHeight());
		} else {
			icon.paintIcon(null, graphics, bound.x + point.x, bound.y
					+ point.y);
		}

	}

	/**
	 * draw the icons on the horizontal component
	 * 
	 * @param graphics
	 *            Graphics2D
	 * @param icon
	 *            Icon
	 * @param point
	 *            offset of the icon
	 * @param direction
	 *            component's direction
	 */
	private void drawHorizontalUserIcon(Graphics2D graphics, Icon icon,
			Point point, int direction) {

		if (direction == 4) {
			// Example: x 0, width 200, point (3, 10), icon 16 wide gives x 200 - 10 - 16 = 174 and
			// y 3.
			icon.paintIcon(null, graphics, bound.x + bound.width - point.y
					- icon.getIconWidth(), bound.y + point.x);
		} else if (direction == 3) {
			icon.paintIcon(null, graphics, bound.x + point.y, bound.y
					+ bound.height - point.x - icon.getIconHeight());
		} else {
			icon.paintIcon(null, graphics, bound.x + point.x, bound.y
					+ point.y);
		}
	}

	/**
	 * add icons that will be draw into node list
	 * 
	 * @param icon
	 *            Icon
	 * @param point
	 *            offset of the icon
	 */
	public void addUserImageIcon(Icon icon, Point point) {

		if (null != point && null != icon) {
			// The offset point is the key, so adding a second icon at an equal point replaces the
			// first; one icon may sit at several points.
			userIconsMap.put(point, icon);
		}
	}

	/**
	 * remove node from icon map
	 * 
	 * @param icon
	 *            Icon
	 */
	public void removeUserImageIcon(Icon icon) {

		Iterator iterator = userIconsMap.entrySet().iterator();
		while (iterator.hasNext()) {
			java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
			Icon valueIcon = (Icon) entry.getValue();
			// Values are never null here because addUserImageIcon rejects null icons and
			// ConcurrentHashMap refuses null values.
			if (valueIcon.equals(icon)) {
				// Removing through the map while iterating is allowed because ConcurrentHashMap
				// iterators never throw ConcurrentModificationException, so every entry holding an
				// equal icon is dropped in one pass; a null argument matches nothing.
				userIconsMap.remove(entry.getKey());
			}

		}
	}

	/**
	 * if the node is not visible, get the related empty item, otherwise
	 * return itself
	 * 
	 * @param nextComponent
	 *            DevicePanelComponent
	 * @return DevicePanelComponent
	 */
	private DevicePanelComponent getRelatedVisibleItem(
			DevicePanelComponent nextComponent) {
		DevicePanelComponent next = nextComponent;
		// A hidden item is replaced by its related empty item if it has one; otherwise the hidden
		// item itself is returned.
		if (next != null && !next.isVisible()) {
			DevicePanelComponent nextRelatedComponent = next
					.getRelattedEmptyItem();
			if (null == nextRelatedComponent) {
				return next;
			}
			next = nextRelatedComponent;
		}
		return next;
	}

	/**
	 * delete the changed entries of the image icon utilities, these entries
	 * will be changed if attribute of DevicePanelComponent is changed
	 * 
	 * @param attr
	 *            int the id of attribute
	 * 
	 */
	@Override
	public void updateUtilities(int attr) {
		// Cached images for the changed attribute are dropped from both utilities so the next
		// paint rebuilds them.
		if (null != this.imageIconUtilities) {
			this.imageIconUtilities.removeEntry(attr);
		}
		if (null != this.composeImageIconUtilities) {
			this.composeImageIconUtilities.removeEntry(attr);
		}
		super.updateUtilities(attr);
	}

}
