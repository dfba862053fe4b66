package com.beldatra.iview.framework.applicationfavourites;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.plaf.basic.DefaultMenuLayout;

/**
 * Swing menu layout that, while the scroller reports items must scroll, sizes the popup to the
 * screen height minus the taskbar and stacks children at a fixed width; otherwise it defers to
 * DefaultMenuLayout.
 */
public class MenuScrollerPopupMenuLayout extends DefaultMenuLayout
{
	private static final long serialVersionUID = 1L;

	private int menuHeight = 0;
	private int width = 150;
	private transient MenuScroller scroller;

	/**
	 * Gap between the fitted content height and the screen height, set by getLayoutSize and split
	 * in half around the first and last child in layoutContainer.
	 */
	private int heightBalence = 0;

	/**
	 * Constructor for MenuScrollerPopupMenuLayout. Specifies the width of the
	 * menu.
	 * 
	 * @param scroller
	 *            MenuScroller 
	 * @param target
	 * 			Keeps reference to the driven container
	 * @param axis
	 * 			Keeps reference to the type of axis
	 * @param fixedWidth int
	 */
	public MenuScrollerPopupMenuLayout(MenuScroller scroller, Container target, int axis, int fixedWidth)
	{
		super(target, axis);
		this.width = fixedWidth;
		this.scroller = scroller;
	}

	/**
	 * A null scroller always means the default layout is used.
	 */
	private boolean needScrollMenuItems()
	{
		if (null != scroller)
		{
			return scroller.needScrollMenuItems();
		}
		return false;
	}

	/**
	 * Returns the layout size of the container, or <code>null</code>.
	 *
	 * @param target
	 *            the <code>Container</code> to be laid out
	 * @return a <code>Dimension</code> object containing the layout size, or
	 *         <code>null</code> if the scroller has no visible menu items
	 * @see java.awt.LayoutManager#minimumLayoutSize
	 */
	@Override
	public Dimension minimumLayoutSize(Container target)
	{
		if (needScrollMenuItems())
		{
			return getLayoutSize(target);
		}

		return super.minimumLayoutSize(target);
	}

	/**
	 * Returns the maximum layout size of the container, or
	 * <code>null</code>.
	 *
	 * @param target
	 *            the <code>Container</code> to be laid out
	 * @return a <code>Dimension</code> object containing the maximum
	 *         layout size, or <code>null</code> if the scroller has no visible menu items
	 * @see java.awt.LayoutManager#maximumLayoutSize
	 */
	@Override
	public Dimension maximumLayoutSize(Container target)
	{
		if (needScrollMenuItems())
		{
			return getLayoutSize(target);
		}

		return super.maximumLayoutSize(target);
	}

	/**
	 * Returns the preferred layout size of the container, or
	 * <code>null</code>.
	 *
	 * @param target
	 *            the <code>Container</code> to be laid out
	 * @return a <code>Dimension</code> object containing the preferred
	 *         layout size, or <code>null</code> if the scroller has no visible menu items
	 * @see java.awt.LayoutManager#preferredLayoutSize
	 */
	@Override
	public Dimension preferredLayoutSize(Container target)
	{
		if (needScrollMenuItems())
		{
			return getLayoutSize(target);
		}

		return super.preferredLayoutSize(target);
	}

	/**
	 * Used for minimum, preferred and maximum size alike, so the popup cannot be resized away from
	 * this value; returns null when the scroller has no visible items.
	 */
	private Dimension getLayoutSize(Container target)
	{
		int height = 0;
		int realHeight = scroller.getScreenHeightWithOutTaskbar();
		Component[] components = target.getComponents();
		int previousHgt = 0;
		int count = 0;
		Insets insets = target.getInsets();
		Component[] menuItems = scroller.getVisibleMenuItems();
		if (null == menuItems)
		{
			return null;
		}
		// Takes the height of the first JMenuItem as the row height, so separators are counted as
		// full rows.
		for (Component temp : menuItems)
		{
			if (temp instanceof JMenuItem)
			{
				menuHeight = temp.getPreferredSize().height;
				break;
			}
		}
		for (Component temp : components)
		{
			if (temp.isVisible())
			{
				height = height + ((JComponent) temp).getPreferredSize().height;
				if (temp instanceof JSeparator)
				{
					// Pads a separator up to a menu row height, e.g. row 20 and separator 2 adds
					// 18.
					int remainheight = menuHeight - temp.getPreferredSize().height;
					height = height + remainheight;
				}
				// Stops at the last child that fits between the insets; height reverts to the
				// total before the overflowing child.
				if (height > realHeight - insets.top - insets.bottom)
				{
					height = previousHgt;
					break;
				}
				previousHgt = height;
				count = count + 1;
			}
		}
		height = height + insets.top + insets.bottom;
		// Whenever content fits, the result is screen height minus one, e.g. screen 1040 and
		// content 800 gives balance 240 and height 1039.
		if (scroller.getScreenHeightWithOutTaskbar() > height - 1)
		{
			heightBalence = scroller.getScreenHeightWithOutTaskbar() - height;
			height = height + heightBalence - 1;
		}
		else
		{
			height = scroller.getScreenHeightWithOutTaskbar();
		}
		return new Dimension(width + insets.left + insets.right, height);
	}

	/**
	 * Lays out the container in the specified <code>Container</code>.
	 *
	 * @param target
	 *            the component which needs to be laid out
	 * @see java.awt.Container
	 * @see java.awt.Container#doLayout
	 */
	@Override
	public void layoutContainer(Container target)
	{
		if (needScrollMenuItems())
		{
			int nChildren = target.getComponentCount();
			Insets in = target.getInsets();
			int xoffset = 0;
			int yoffset = 0;

			Component comp = null;
			Rectangle rect = null;

			for (int i = 0; i < nChildren; i++)
			{
				comp = target.getComponent(i);

				rect = new Rectangle();
				// Sums in long and clamps so a large inset plus offset cannot wrap to a negative
				// coordinate.
				rect.x = (int) Math.min((long) in.left + xoffset, Integer.MAX_VALUE);
				rect.y = (int) Math.min((long) in.top + yoffset, Integer.MAX_VALUE);
				rect.width = width;
				rect.height = comp.getPreferredSize().height;

				// Index 1 and the last index each get half the balance, which pushes them and
				// every child after them down.
				if (i == 1 || i == nChildren - 1)
				{
					rect.y = rect.y + heightBalence / 2;
					yoffset = yoffset + heightBalence / 2;
				}

				if (comp instanceof JSeparator)
				{
					// Centres the separator within a full row height, rounding down.
					int remainHt = (int) Math.floor((menuHeight - rect.height) / 2.0);
					rect.y = rect.y + remainHt;
					yoffset = yoffset + remainHt;
				}
				else if ((i > 0) && (target.getComponent(i - 1) instanceof JSeparator))
				{
					int remainHt = (int) Math.round((menuHeight - ((JSeparator) target.getComponent(i - 1)).getPreferredSize().height) / 2.0);
					rect.y = rect.y + remainHt;
					yoffset = yoffset + remainHt;
				}

				comp.setBounds(rect.getBounds());
				yoffset = yoffset + comp.getPreferredSize().height;
			}
		}
		else
		{
			super.layoutContainer(target);
		}
	}
}
