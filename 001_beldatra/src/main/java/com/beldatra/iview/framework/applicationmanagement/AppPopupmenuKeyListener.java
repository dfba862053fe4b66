package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuKeyListener;

import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuKeyEvent;

/**
 * class for organising the keyboard events on the Application pop up menu.
 */
class AppPopupmenuKeyListener extends FoldingMenuKeyListener
{
	JPopupMenu popupMenu = null;

	AppPopupmenuKeyListener(JPopupMenu popupMenu)
	{
		this.popupMenu = popupMenu;

	}

	/**
	 * check overriden method in super class
	 */
	public MenuElement[] getPopupSubElements()
	{
		return popupMenu.getSubElements();
	}

	/**
	 * 
	 * This method is over ridden from super class
	 */
	public void menuKeyPressed(MenuKeyEvent menuKeyEvent)
	{
		char keyChar = menuKeyEvent.getKeyChar();
		// Left and right jump between columns only in popups that have at least 25 entries. Other
		// keys go straight to the folding-menu handling.
		if (!Character.isLetterOrDigit(keyChar))
		{
			if (KeyEvent.VK_LEFT == menuKeyEvent.getKeyCode()
					|| KeyEvent.VK_RIGHT == menuKeyEvent.getKeyCode())
			{

				MenuSelectionManager msm = MenuSelectionManager.defaultManager();
				MenuElement[] path = msm.getSelectedPath();
				if (path.length >= 2)
				{
					//Current selected menu.
					MenuElement me;
					//Visible Components.
					int len = path.length;
					MenuElement[] subs = path[len - 2].getSubElements();
					// Below 25 sub-elements the popup fits in one column, so there is no sideways
					// move.
					if (subs.length >= 25)
					{

						//New menu to select.
						//Should the next or previous enabled sibling menu be selected?
						boolean forward = (KeyEvent.VK_RIGHT == menuKeyEvent.getKeyCode());

						if ((me = findEnabledChild(subs, path[len - 1], forward)) != null)
						{
							path[len - 1] = me;
							msm.setSelectedPath(path);
						}

						// The event is consumed even when no enabled target exists, but the
						// superclass handler still runs afterwards.
						menuKeyEvent.consume();
					}
				}
			}
		}
		
		super.menuKeyPressed(menuKeyEvent);
	}

	/**
	 * This returns the previous or next enabled and visible component from the provided currentComponent in the
	 * provided MenuElementArray.
	 * 
	 * @param elements
	 * @param elem
	 * @param forward
	 *            if true, then search for enabled sibling menu in forward direction, else in backward
	 * @return the found enabled element, or null
	 */
	private MenuElement findEnabledChild(MenuElement[] elements, MenuElement elem, boolean forward)
	{
		for (int i = 0; i < elements.length; i++)
		{
			if (elements[i] == elem)
			{
				return findEnabledChild(elements, i, forward);
			}
		}
		return null;
	}

	/**
	 * Steps one full column (getToIndex() visible rows) forward or back, skipping hidden elements.
	 * Returns null past either end or when the target is disabled.
	 */
	private MenuElement findEnabledChild(MenuElement[] elements, int fromIndex, boolean forward)
	{
		MenuElement result = null;
		int toIndex = getToIndex();
		int index = fromIndex;
		int i;
		if (forward)
		{
			for (i = 0; i < toIndex; i++)
			{
				if ((index + 1) >= elements.length)
				{
					return null;
				}
				index++;
				if (!elements[index].getComponent().isVisible())
				{
					i--;
				}

			}
		} else
		{
			for (i = 0; i < toIndex; i++)
			{
				if ((index - 1) < 0)
				{
					return null;
				}
				index--;
				if (!elements[index].getComponent().isVisible())
				{
					i--;
				}

			}
		}

		if (elements[index].getComponent() != null && elements[index].getComponent().isEnabled())
		{
			result = elements[index];
		}
		return result;
	}

	/**
	 * Repeats the row count of AppPopupLayout with nonpositive rows. It must stay in step with
	 * that layout, or sideways moves land in the wrong row.
	 */
	private int getToIndex()
	{
		int ncomponents = popupMenu.getComponentCount();
		int nrows = 0;
		int ncols = 0;
		int colSize = 25;
		int removeCount = 0;
		for (int i = 0; i < ncomponents; i++)
		{
			if (popupMenu.getComponent(i) instanceof JSeparator)
			{
				removeCount++;
			} else if (false == popupMenu.getComponent(i).isVisible())
			{
				removeCount++;
			}
		}
		int actualCount = ncomponents - removeCount;
		if(actualCount>100)
		{
			actualCount=100;
		}
		ncols = ((actualCount / colSize));
		ncols = (actualCount % colSize == 0 ? ncols : ncols + 1);
		// Divides by zero when the popup has no visible non-separator component.
		nrows = (actualCount + ncols - 1) / ncols;

		return nrows;
	}
}
