/*
 * Submenu that reports application data gathered from the items below it. Portal visibility and
 * visible application ids come from walking the menu's components recursively, into nested
 * AppMenus. The identity getters return empty strings and the type is NotAItem, since a menu
 * stands for no single application. The blank-frame flag comes from the menu's
 * showBlankInternalFrame parameter.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 *         Application management related Menu management related functionalities.
 */
public class AppMenu extends Menu implements AppMenuItemProperties
{
	private static final long serialVersionUID = 1L;
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(AppMenu.class, "IVIEW");
	/**
	 * Stays -1 until setLevel is called.
	 */
	int level = -1;
	private boolean isinit = false;
	private boolean isShowInPortal = false;
	private List<String> visibleApps = null;

	/**
	 * AppMenu instance creation
	 * 
	 * @param descContainer
	 *            Menu component details
	 * @throws UIObjectDescriptionNotCorrectException
	 */
	public AppMenu(DescContainer descContainer) throws UIObjectDescriptionNotCorrectException
	{
		super(descContainer);
	}

	@Override
	public boolean isShowInPortal()
	{
		if (false == isinit)
		{
			isShowInPortal = isShowInPortal(this);
			// isinit is left false, so each call walks the submenu tree again and the cached value
			// is always overwritten.
			isinit = false;
		}
		return isShowInPortal;
	}

	/**
	 * True as soon as one application item or nested menu at any depth is shown in the portal; an
	 * empty menu gives false.
	 */
	private boolean isShowInPortal(final AppMenu menu)
	{
		Component[] menuComponents = menu.getMenuComponents();
		if (menuComponents.length == 0)
		{
			return false;
		}
		for (int i = 0; i < menuComponents.length; i++)
		{
			// Other component types, such as separators, are skipped.
			if ((menuComponents[i] instanceof AppMenuItem) || (menuComponents[i] instanceof AppRadioButtonMenuItem) || (menuComponents[i] instanceof AppCheckboxMenuItem))
			{
				AppMenuItemProperties appMenu = (AppMenuItemProperties) menuComponents[i];
				if (appMenu.isShowInPortal())
				{
					return true;
				}
			}
			else if (menuComponents[i] instanceof AppMenu)
			{
				boolean showInPortal = isShowInPortal((AppMenu) menuComponents[i]);
				if (showInPortal)
				{
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean isBlankInteralFrame()
	{
		// The default is true; only the value "false", in any letter case, turns it off, so
		// "FALSE" gives false while "no" gives true.
		String bframe = "true";
		PARA blankframe = this.getPara("showBlankInternalFrame");
		if (null != blankframe)
		{
			bframe = blankframe.getValue();
		}
		if (bframe.equalsIgnoreCase("false"))
		{
			return false;
		}
		return true;

	}

	@Override
	protected PARA getPara(String paraName)
	{
		return super.getPara(paraName);
	}

	@Override
	public List<String> getVisibleAppIDs()
	{
		// The ids are gathered once and cached; the cache is not cleared when the menu's items
		// change later.
		if (null == visibleApps)
		{
			try
			{
				visibleApps = getAppIDs(this);
			}
			catch (Exception e)
			{
				// The failure is wrapped, caught at once and logged; visibleApps stays null, so
				// callers get null and the next call tries again.
				try
				{
					throw new ImapClientException(e);
				}
				catch (ImapClientException e1)
				{
					LOGGER.error(e1.getMessage(), e1);
				}
			}
		}
		return visibleApps;
	}

	/**
	 * Concatenates the ids of every nested menu and item in menu order without removing
	 * duplicates; an id shown by two items appears twice.
	 */
	private List<String> getAppIDs(AppMenu menu)
	{
		List<String> appIds = new ArrayList<String>();

		Component[] menuComponents = menu.getMenuComponents();
		if (null != menuComponents)
		{
			for (int i = 0; i < menuComponents.length; i++)
			{
				if (menuComponents[i] instanceof AppMenu)
				{
					List<String> visibleAppIDs = getAppIDs((AppMenu) menuComponents[i]);
					if (null != visibleAppIDs)
					{
						appIds.addAll(visibleAppIDs);
					}
				}
				else if (menuComponents[i] instanceof AppMenuItemProperties)
				{
					AppMenuItemProperties appMenu = (AppMenuItemProperties) menuComponents[i];
					List<String> visibleAppIDs = appMenu.getVisibleAppIDs();
					if (null != visibleAppIDs)
					{
						appIds.addAll(visibleAppIDs);
					}
				}
			}
		}
		return appIds;
	}

	@Override
	public String getExtPath()
	{
		return "";
	}

	@Override
	public String getAPPId()
	{
		return "";
	}

	@Override
	public String getPlugin()
	{
		return "";
	}

	@Override
	public String getResource()
	{
		return "";
	}

	@Override
	public boolean isFavourite()
	{
		return false;
	}

	@Override
	public MenuItemType getMenuType()
	{
		return MenuItemType.NotAItem;
	}

	@Override
	public boolean isCommand()
	{
		return false;
	}

	@Override
	public void createAction()
	{
	}

	@Override
	public void setLevel(int level)
	{
		this.level = level;
	}

	@Override
	public int getLevel()
	{
		return this.level;
	}

}
