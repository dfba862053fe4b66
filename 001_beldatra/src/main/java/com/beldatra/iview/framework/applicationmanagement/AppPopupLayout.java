/*
 * Provides a LayoutManager for application popup menus that arranges items top to bottom in
 * columns of at most 25 visible entries. Separators and hidden components do not count toward
 * rows, and the count is capped at 100. layoutContainer places the components. minimumLayoutSize
 * and preferredLayoutSize share layoutSize, which repeats the same row and column arithmetic to
 * size the popup. setFixedSize is a separate recursive pass that hides menus not meant for the
 * portal before layout.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JSeparator;

public class AppPopupLayout implements LayoutManager
{
	/**
	 * Fixed width for the popup menu.
	 */
	private static final int MENU_WIDTH       = 220;

	private static final int MENU_HEIGHT      = 28;

	private static final int OTHER_HEIGHT     = 2;

	/**
	 * Shared static instance handed out by getMenuDimension, so a change made by one caller is
	 * seen by all callers.
	 */
	private static Dimension dim              = new Dimension(MENU_WIDTH, MENU_HEIGHT);

	private static Dimension otherDim         = new Dimension(MENU_WIDTH, OTHER_HEIGHT);

	private static final int LEVEL_WIDTH      = 8;

	private int              rows             = 0;

	private int              cols             = 0;

	private int              hgap             = 0;

	private int              vgap             = 0;

	/**
	 * Maximum rows per column when the column count is derived from the item count.
	 */
	private int              colSize          = 25;

	public AppPopupLayout(int rows, int cols)
	{
		this(rows, cols, 0, 0);
	}

	public AppPopupLayout(int rows, int cols, int hgap, int vgap)
	{
		// With both values zero, neither a row count nor a column count could be derived.
		if ((rows == 0) && (cols == 0))
		{
			throw new IllegalArgumentException("rows and cols cannot both be zero");
		}
		this.rows = rows;
		this.cols = cols;
		this.hgap = hgap;
		this.vgap = vgap;
	}

	/**
	 * No api
	 */
	public void addLayoutComponent(String name, Component comp)
	{

	}

	/**
	 * Lays out the specified container.
	 */
	public void layoutContainer(Container parent)
	{
		synchronized(parent.getTreeLock())
		{
			Insets inset = parent.getInsets();
			int ncomponentsCount = parent.getComponentCount();
			int ncols = 0;
			// A positive rows value fixes the number of rows, and zero lets the row count follow
			// from colSize.
			int nrows = rows;
			int removeCount = 0;
			Component component = null;
			if (ncomponentsCount == 0)
			{
				return;
			}

			for (int i = 0; i < ncomponentsCount; i++)
			{
				component = parent.getComponent(i);
				if (component instanceof JSeparator)
				{
					removeCount++;
				} else if (false == component.isVisible())
				{
					removeCount++;
				}

			}
			int actualCount = ncomponentsCount - removeCount;
			// The cap of 100 limits the column arithmetic. Components past the hundredth still
			// take slots in the placement loop below.
			actualCount=setActualCountOnContant(actualCount);
			if (actualCount == 0)
			{
				return;
			}
			// Columns are the ceiling of count over colSize. For example, 60 items give 60/25 = 2,
			// and the remainder of 10 makes it 3.
			ncols = ((actualCount / colSize));
			ncols = (actualCount % colSize == 0 ? ncols : ncols + 1);
			// A fixed row count replaces the colSize result. For example, rows = 10 with 60 items
			// gives ncols = (60+9)/10 = 6. Without a fixed count, 60 items in 3 columns give nrows
			// = 62/3 = 20.
			if (nrows > 0)
			{
				ncols = (actualCount + nrows - 1) / nrows;
			} else
			{
				// actualCount is at least 1 here, so ncols is positive.
				nrows = (actualCount + ncols - 1) / ncols;
			}

			int leftInsets = inset.left;
			int width = (parent.getWidth() - (leftInsets + inset.right));
			// Each column gets an equal share of the inner width after the gaps between columns
			// are removed. For example, 660 px, 3 columns and hgap 0 give 220 px per column.
			width = (width - (ncols - 1) * hgap) / ncols;
			int count = 0;
			for (int c = 0, axisX = leftInsets; c < ncols; c++, axisX += width + hgap)
			{
				int axisY = inset.top;
				for (int r = 0; r < nrows; r++)
				{
					if (count < ncomponentsCount)
					{

						Component comp = parent.getComponent(count);
						count++;
						// Hidden components consume an index but no row, so r is decremented and
						// the slot is reused by the next component.
						if (false == comp.isVisible())
						{
							r--;
							continue;
						}
						if (comp.isVisible())
						{
							int height = comp.getPreferredSize().height;
							if (comp instanceof AppMenuItemProperties)
							{
								int level = (((AppMenuItemProperties) comp).getLevel());
								// Indentation is level × 8 px. Level 2 is reduced to 1, so levels
								// 1 and 2 both indent by 8 px.
								level=setLevelCounter(level);
								((JComponent) comp).setBorder(BorderFactory.createEmptyBorder(2, level
										* LEVEL_WIDTH, 2, 2));
							}
							// Decrementing r keeps separators from using up a row slot. axisY
							// still advances by their height, though, so a column can grow past
							// nrows slots in pixels.
							if (comp instanceof JSeparator)
							{
								// separators do not occupy a row
								((JSeparator) comp).setBorder(BorderFactory.createEmptyBorder(2, 20, 2, 10));
								comp.setBounds(axisX + 16, axisY, width - 22, height);
								r--;
							}
							else
							{
								comp.setBounds(axisX, axisY, width, height);
							}
							// Rows are stacked using each component's own preferred height plus
							// vgap, not a fixed row height.
							axisY += height + vgap;
						}
					}
				}
			}
		}
	}
	private int setLevelCounter(int levelCounter)
	{
		int level=levelCounter;
		if (level== 2)
		{
			level=level-1;
		}
		return level;
	}
	private int setActualCountOnContant(int actualCountOnContant)
	{
		int actualCount=actualCountOnContant;
		// Item counts above 100 are treated as 100 for the row and column calculation.
		if(actualCount>100)
		{
			actualCount=100;
		}
		return actualCount;
	}
	/**
	 * return the minimum dimensions needed to layout the components contained
	 * in the specified target container.
	 */
	public Dimension minimumLayoutSize(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			return layoutSize(parent, true);
		}
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			return layoutSize(parent, false);
		}
	}

	/**
	 * This privte method is used for to calculate the dimensias. it is called
	 * from the preferred or minimun size.
	 */
	private Dimension layoutSize(Container parent, boolean isMin)
	{
		Insets inset = parent.getInsets();
		int componentCount = parent.getComponentCount();
		// The column and row counts below follow the same rules as in layoutContainer, so the
		// reported size matches the placement.
		int colCount = 0;
		int rowCount = rows;
		int removeCount = 0;
		for (int j = 0; j < componentCount; j++)
		{
			if (parent.getComponent(j) instanceof JSeparator)
			{
				removeCount++;
			} else if (false == parent.getComponent(j).isVisible())
			{
				removeCount++;
			}
		}
		int actualCount = componentCount - removeCount;
		actualCount = setActualCountOnContant(actualCount);
		colCount = ((actualCount / colSize));
		colCount = (actualCount % colSize == 0 ? colCount : colCount + 1);
		// When no rows are fixed and no component counts, colCount is 0, rowCount becomes 0, and
		// only the insets contribute to the size.
		if (rowCount > 0)
		{
			colCount = (actualCount + rowCount - 1) / rowCount;
		} else
		{
			// With no visible non-separator components there are no rows.
			rowCount = (colCount == 0) ? 0 : (actualCount + colCount - 1) / colCount;
		}
		int hight = 0;
		int width = 0;

		int count = 0;
		for (int c = 0; c < colCount; c++)
		{
			int colheight = 0;
			for (int r = 0; r < rowCount; r++)
			{
				if (count < componentCount)
				{
					Component component = parent.getComponent(count);
					count++;
					if (false == component.isVisible())
					{
						r--;
						continue;
					}
					// Column height always sums preferred heights, even in minimum mode. isMin
					// only chooses which width is compared.
					int height = component.getPreferredSize().height;

					if (component.isVisible())
					{
						Dimension dimension;
						if (isMin)
						{
							dimension = component.getMinimumSize();
						} else
						{
							dimension = component.getPreferredSize();
						}
						if (component instanceof JSeparator)
						{
							r--;
						}
						// update colheight by summing the component height and
						// vertical gap
						colheight += height + vgap;
						// Every column is given the width of the widest counted component, whether
						// minimum or preferred.
						if (width < dimension.width)
						{
							width = dimension.width;
						}
					}
				}
			}
			// The popup is as tall as its tallest column.
			hight = Math.max(hight, colheight);
		}
		// limit the width to the screen width
		Dimension dw = new Dimension(inset.left + inset.right + colCount * width + (colCount - 1) * hgap,
				inset.top + inset.bottom + hight);
		// The resulting width is clamped to the screen width from ScreenToolKit. The height is not
		// clamped.
		int screenWidth = ScreenToolKit.getScreenWidth();
		if (dw.width > screenWidth)
		{
			dw.width = screenWidth;
		}
		return dw;
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	/**
	 * This method return the dimention. This method is called from out side the
	 * this class
	 */
	public static Dimension getMenuDimension()
	{
		return dim;
	}

	public static Dimension getOthrDimension()
	{
		return otherDim;
	}

	/**
	 * Updates the visibility and separators of the enabled sub menus,
	 * recursively.
	 */
	public void setFixedSize(Component[] comp)
	{
		// Only enabled AppMenu entries are visited. Disabled menus and their submenus keep their
		// current visibility.
		AppMenu menu = null;
		for (int i = 0; i < comp.length; i++)
		{
			if (comp[i] instanceof AppMenu)
			{
				if (comp[i].isEnabled())
				{
					menu = (AppMenu) comp[i];
					// A menu stays visible only if it is marked to show in the portal and is
					// already visible. Separators are revalidated after this, then the menu's
					// children are processed the same way.
					menu.setVisible(menu.isShowInPortal() && menu.isVisible());
					menu.validateMenuSeparators();
					setFixedSize(menu.getMenuComponents());
				}
			}
		}
	}

}
