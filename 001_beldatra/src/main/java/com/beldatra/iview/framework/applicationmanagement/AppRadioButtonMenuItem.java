/*
 * Provides a radio-button menu item for an application menu. It answers the AppMenuItemProperties
 * queries by delegating to an AppMenuPropImpl built from the same DescContainer with type Radio.
 * It also stores an indentation level that AppPopupLayout reads, turns off its own action
 * creation, and reports a blank internal frame.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.RadioButtonMenuItem;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;

import java.util.List;

public class AppRadioButtonMenuItem extends RadioButtonMenuItem implements AppMenuItemProperties
{

	private static final long         serialVersionUID = 1L;

	/**
	 * Marked transient, so Java serialization does not write it.
	 */
	transient AppMenuPropImpl appMenuPropImpl  = null;

	
	public AppRadioButtonMenuItem(DescContainer descContainer)
			throws UIObjectDescriptionNotCorrectException
	{
		super(descContainer);
		// The helper is built after the superclass has read the DescContainer, and it holds a
		// reference to this item.
		appMenuPropImpl = new AppMenuPropImpl(descContainer, this, MenuItemType.Radio);
		
	}

	public String getAPPId()
	{
		return appMenuPropImpl.getAPPId();
	}
	
	public String getExtPath()
	{
		return appMenuPropImpl.getExtPath();
	}
	
	public String getPlugin()
	{
		return appMenuPropImpl.getPlugin();
	}

	public String getResource()
	{
		return appMenuPropImpl.getResource();
	}

	public List<String> getVisibleAppIDs()
	{
		return appMenuPropImpl.getVisibleAppIDs();
	}

	/**
	 * Radio items are never reported as favourites, whatever the description contains.
	 */
	public boolean isFavourite()
	{
		return false;
	}

	public boolean isShowInPortal()
	{
		return appMenuPropImpl.isShowInPortal();
	}

	public MenuItemType getMenuType()
	{
		return appMenuPropImpl.getMenuType();
	}

	public boolean isCommand()
	{
		return appMenuPropImpl.isCommand();
	}
	
	/**
	 * The override adds nothing, so the superclass initialization runs unchanged.
	 */
	@Override
	protected void initAction()
	{
		super.initAction();
	}
	

	/**
	 * Overriden this method to avoid the creation of the action.
	 */
	public void createAction()
	{

	}
	/**
	 * Stays -1 until setLevel is called. AppPopupLayout multiplies it by 8 for the item's left
	 * border.
	 */
	int level=-1;
	public void setLevel(int level)
	{
		this.level=level;
	}
	public int getLevel()
	{
		return level;
	}

	/**
	 * Always true for radio items.
	 */
	@Override
	public boolean isBlankInteralFrame()
	{
		return true;
	}
}
