/*
 * Checkbox menu item that launches an application. The description container builds both the
 * checkbox and a helper object with the CheckBox type. Application id, path, plugin, resource,
 * visible ids, portal flag, type and command flag all come from that helper. The level starts at
 * -1 until setLevel is called.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.CheckBoxMenuItem;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;

import java.util.List;

public class AppCheckboxMenuItem extends CheckBoxMenuItem implements AppMenuItemProperties
{
	private static final long serialVersionUID = 1L;
	transient AppMenuPropImpl appMenuProp = null;

	/**
	 * @param descContainer
	 *            DescContainer is keeps map of field name and field value of AppChechkboxMenuitem Object
	 * @throws UIObjectDescriptionNotCorrectException
	 */
	public AppCheckboxMenuItem(DescContainer descContainer) throws UIObjectDescriptionNotCorrectException
	{
		super(descContainer);
		// Built after the superclass constructor, so the delegating getters return nothing useful
		// during superclass construction.
		appMenuProp = new AppMenuPropImpl(descContainer, this, MenuItemType.CheckBox);
	}

	@Override
	public String getAPPId()
	{
		return appMenuProp.getAPPId();
	}

	@Override
	public String getExtPath()
	{
		return appMenuProp.getExtPath();
	}

	@Override
	public String getPlugin()
	{
		return appMenuProp.getPlugin();
	}

	@Override
	public String getResource()
	{
		return this.appMenuProp.getResource();
	}

	@Override
	public List<String> getVisibleAppIDs()
	{
		return this.appMenuProp.getVisibleAppIDs();
	}

	@Override
	public boolean isFavourite()
	{
		// Checkbox items never count as favourites.
		return false;
	}

	@Override
	public boolean isShowInPortal()
	{
		return this.appMenuProp.isShowInPortal();
	}

	@Override
	public MenuItemType getMenuType()
	{
		return this.appMenuProp.getMenuType();
	}

	@Override
	public boolean isCommand()
	{
		return this.appMenuProp.isCommand();
	}

	@Override
	protected void initAction()
	{
		super.initAction();
	}

	/**
	 * Left empty, so this item creates no action of its own.
	 */
	@Override
	public void createAction()
	{
	}

	int level = -1;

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

	@Override
	public boolean isBlankInteralFrame()
	{
		// Always true, so opening this item's application asks for a blank internal frame.
		return true;
	}
}
