/*
 * Builds an ordered set of menus from a style description whose sub-descriptions of type "JMenu"
 * become Menu objects, skipping any marked tobeloaded="false". Each created menu first gets
 * activity counts for its leaf items from MenuActivityStore, then is placed by serial number into
 * an ordered Vector and an ID-keyed Hashtable, which are kept in step. Every insertion also
 * records secondary IDs in a static map shared by all MenuSet instances, so getMenuPath can turn a
 * secondary ID into a hyphen-joined path. toMenuBar builds a MenuBar from the set on first use and
 * caches it, while refreshMenuBar always rebuilds it.
 */
package com.beldatra.iview.commstyle.commini.exresource;

import com.beldatra.iview.commstyle.commini.CheckBoxMenuItem;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.MenuBar;
import com.beldatra.iview.commstyle.commini.MenuItem;
import com.beldatra.iview.commstyle.commini.RadioButtonMenuItem;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuUtilities;
import com.beldatra.iview.commstyle.commini.foldingmenus.IActivity;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.menumanagement.MenuActivityStore;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class MenuSet
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            MenuSet.class, "IVIEW");
    /**
     * Static and shared across every MenuSet; keys are secondary IDs and values are paths such as
     * "setID-menuID-itemID", and a later registration under the same key overwrites the earlier
     * one.
     */
    private static Hashtable<String,String> secondaryMap= new Hashtable<String,String>(5);
    private static final String PARA_TOBELOADED ="tobeloaded";
    /**
     * Display order of the menus; menuHash holds the same Menu objects keyed by menu ID, and the
     * insert, add and remove methods update both.
     */
    private Vector menuOrder = new Vector();
    private Hashtable menuHash = new Hashtable();
    private DescContainer mDesc;
    /**
     * Cached bar, built on the first toMenuBar call.
     */
    private MenuBar menuBar = null;
    private String secondaryID=null;
    public DescContainer getDescMember()
    {
        return mDesc;
    }

    public Hashtable getMenuHash()
    {
        return menuHash;
    }

    public Vector getMenuOrder()
    {
        return menuOrder;
    }

    public Menu getMenu(String menuID)
    {
        // Returns null for an unknown ID and logs it only at debug level.
        Menu menu = (Menu)menuHash.get(menuID);
        if (menu==null)
        {
              LOGGER.debug (menuID + " not exsit the the menuHash!");
        }
        return menu;
    }

    public MenuSet(DescContainer descContainer)
        throws UIObjectDescriptionNotCorrectException
    {
        try
        {
            try
            {
                // A wrong type is only logged, so construction carries on with whatever
                // description was passed.
                if (!"MenuSet".equals(descContainer.getParasItemValue(
                        "type")))
                {
                	LOGGER.debug("descContainer is not MenuSet type");

                }

                mDesc = descContainer;
                secondaryID=descContainer.getParasItemValue("secondaryid");
                int menuCount = descContainer.getSubDescCount();
                for (int i = 0; i < menuCount; i++)
                {
                	String toBeLoaded = descContainer.getDescContainer(i).getParasItemValue(PARA_TOBELOADED);
                	// Only an explicit "false" (trimmed, any case) skips a menu, and a missing or
                	// other value loads it.
                	if(null != toBeLoaded && "false".equalsIgnoreCase(toBeLoaded.trim()))
                	{
                		LOGGER.debug("Has a menu is not loaded "+descContainer.getDescContainer(i).getParasItemValue(
                				"name"));
                		continue;
                	}
                    // Sub-descriptions of any other type are ignored.
                    if ("JMenu".equals(
                            descContainer.getDescContainer(i).getParasItem(
                                    "type").getValue()))
                    {
                       createMenu(descContainer.getDescContainer(i));
                    }
                }
            }
            catch (Exception ex)
            {
                // Any failure while reading sub-descriptions is wrapped here, then logged and
                // turned into the checked exception below, so the whole set fails rather than some
                // menus.
                throw new ImapClientException(ex);
            }
        }
        catch (ImapClientException ex)
        {
            LOGGER.error(ex.getMessage());
            throw new UIObjectDescriptionNotCorrectException("MenuSet " +
                    "can not be create from the Description, check your Style file ");
        }

    }

    /**
     * A failure while loading activity counts is only warned about, and the menu is still
     * inserted.
     */
    protected void createMenu(DescContainer descContainer)
    {
        Menu menu = (Menu) Menu.getUIObject(descContainer);
		try
		{
			try
			{
				// Starts with an empty path; the recursion pushes and pops menu IDs on this list.
				loadMenuActivityCount(menu,new ArrayList<String>());
			}
			catch (Exception ex)
			{
				throw new ImapClientException(ex);
			}
		}
		catch (ImapClientException ex)
		{
	         LOGGER.warn("Reading menu activity count failed" + ex.getMessage(),ex);
		}
        // Goes through insertMenu(menu, 0), so the menu lands by its serial number or at the end
        // when it has none.
        insertMenu(menu);
    }

    /**
     * Returns null when the description is rejected, after logging the error.
     */
    public static Object getUIObject(DescContainer descContainer)
    {
        MenuSet menuSet = null;
        try
        {
            menuSet = new MenuSet(descContainer);
        }
        catch (UIObjectDescriptionNotCorrectException ex)
        {
           LOGGER.error(ex.getMessage());
        }
        return menuSet;
    }

    public static Object getUIObject(String styleFileName ,String descID)
    {
        MenuSet menuSet = null;
		try
		{
			try
			{
				// Looks the ID up only in the first area of the style file; any failure is logged
				// and null is returned.
				DescContainer desc =
						CommStyleManager.getInstance().getCommonStyleFile(
						styleFileName).getAreaDescContainer(0).getDescContainer(
						descID);
				menuSet = new MenuSet(desc);
			}
			catch (Exception ex)
			{
				throw new ImapClientException(ex);
			}
		}
		catch (ImapClientException ex)
		{
		    LOGGER.error(ex.getMessage());
		}
        return menuSet;
    }

    /**
     * Menus changed after the first call are not shown until refreshMenuBar rebuilds the bar.
     */
    public MenuBar toMenuBar()
    {
        if(menuBar==null)
           menuBar = new MenuBar(this);
        return menuBar;
    }

    public String getID()
    {
        return mDesc.getDescName();
    }

    public int getMenuCount()
    {
        return menuOrder.size();
    }

    public Menu getMenu(int index)
    {
       return (Menu)menuOrder.elementAt(index);
    }
    /**
     * Always appends, ignoring the menu's serial number.
     */
    @Deprecated
    public void addMenu(String menuID,Menu menu)
    {
        menuOrder.add(menu);
        menuHash.put(menuID,menu);
    	populateSecondary(menu,Boolean.TRUE,menuID);
    }

    public void insertMenu(String menuID,Menu menu, int pos)
    {
        // A position at or past the end appends instead.
        if (pos < menuOrder.size())
            menuOrder.insertElementAt(menu, pos);
        else
            menuOrder.add(menu);
        menuHash.put(menuID, menu);
    	populateSecondary(menu,Boolean.TRUE,menuID);
    }


    /**
     * Menus without a serial number (-1) go insertIndexBackword places before the end, e.g. 5
     * menus and 2 gives position 3, while 7 gives 5-7<0 and so appends; numbered menus use
     * getMenuPos.
     */
    public void insertMenu(Menu menu, int insertIndexBackword)
    {
        int serialno= menu.getSerialNumber();

        if (serialno==-1)
        {
            if(menuOrder.size()-insertIndexBackword<0)
               insertMenu(menu.getID(),menu, menuOrder.size());
            else
               insertMenu(menu.getID(),menu, menuOrder.size()-insertIndexBackword);
        }
        else
            insertMenu(menu.getID(),menu, getMenuPos(serialno));
    }

    public void insertMenu(Menu menu)
    {
        insertMenu(menu,0);
    }

    /**
     * Returns the index of the first numbered menu whose serial is greater than the given one,
     * skipping -1 entries, or the size if none is. E.g. serials [1,-1,3,5] with 4 or 3 both give
     * 3, so equal serials go after existing ones.
     */
    public int getMenuPos(int serial)
    {
        int count = menuOrder.size();
        int index=0;
        int serialno;

        for (index=0;index<count;index++)
        {
             serialno=((Menu)menuOrder.elementAt(index)).getSerialNumber();
             if (serialno!=-1 && serialno > serial)
                 return index;
        }
        return index;
    }

    /**
     * The hash entry is removed by the menu's name, and secondaryMap entries for the menu stay as
     * they are.
     */
    public void removeMenu(Menu menu)
    {
        menuOrder.remove(menu);
        menuHash.remove(menu.getName());
    }

    /**
     * Replaces the cached bar unconditionally.
     */
    public MenuBar refreshMenuBar()
   {
        menuBar = new MenuBar(this);
        return menuBar;
   }
   /**
    * Walks the menu depth-first, with menuIDs holding the IDs from the top menu down to the
    * current one. Each leaf's count is looked up by set ID, that path and item ID, e.g. ("main",
    * ["File","Recent"], "r1").
    */
   private void loadMenuActivityCount(Menu menu, List<String> menuIDs)
   {
	   if(null == menu)
	   {
		   return;
	   }
	   else
	   {
		   // Every menu and submenu gets the current global folding setting.
		   menu.setEnableFolding(FoldingMenuUtilities.isEnableFolding());
		   menuIDs.add(menu.getID());
		   int menuItemCount = menu.getMenuComponentCount();
		   Component component = null;
           IActivity activity = null;
           String menuSetId = getID();
           int activityCount;
		   for( int i=0; i<menuItemCount; i++ )
		   {
			   component = menu.getMenuComponent(i);
			   // Components that are not IActivity get no count.
			   if(component instanceof IActivity)
			   {
			       activity = (IActivity)component;
				    if(activity instanceof Menu)
				    {
					    loadMenuActivityCount((Menu)activity,menuIDs);
				    }
				    else
				    {
					    // Null for anything other than the three item types, so such activities
					    // are left unchanged.
					    String menuItemID = getMenuItemID(component);
					    if(null !=menuItemID)
					    {
						    activityCount = MenuActivityStore.getInstance().getActivityCount(menuSetId,menuIDs,menuItemID);
						    activity.setActivityCount(activityCount);
	
					    }
				    }
			   }
			   
		   }
           
		   // Pops this menu after its children so that later siblings see the parent's path.
		   menuIDs.remove(menu.getID());
	   }
   }
   /**
    * Returns the ID of a MenuItem, RadioButtonMenuItem or CheckBoxMenuItem, and null for anything
    * else, including a Menu.
    */
   public static String getMenuItemID(Component menuItem)
   {
	   if(menuItem instanceof MenuItem)
	   {
		   return ((MenuItem)menuItem).getID();
	   }
	   else if( menuItem instanceof RadioButtonMenuItem)
	   {
		   return ((RadioButtonMenuItem)menuItem).getID();
	   }
	   else if( menuItem instanceof CheckBoxMenuItem)
	   {
		   return ((CheckBoxMenuItem)menuItem).getID();
	   }
	   
	   return null;
   }
	public String getSecondaryId()
	{
		 return secondaryID;
	}
	
	/**
	 * Returns the path registered by any MenuSet, or null if the ID was never registered.
	 */
	public static String getMenuPath(String path)
	{
		return secondaryMap.get(path);
	}
	
	/**
	 * flag is true only for the top-level call, which registers the set's and the menu's own
	 * secondary IDs. Recursion passes false with the top menu's ID, so item paths inside submenus
	 * skip the submenu. E.g. set "main", menu "file", item "r1" inside submenu "recent" gives
	 * "main-file-r1", while "recent" itself gives "main-file-recent".
	 */
	private void populateSecondary(Menu menu,boolean flag,String menuID)
	{
		if(flag)
		{
			if(null!=secondaryID)
				secondaryMap.put(secondaryID, getID());
			if(null!=menu.getSecondaryId())
			{
				 secondaryMap.put(menu.getSecondaryId(),getID()+"-"+menuID);
			}
		}
		Component[] components=menu.getMenuComponents();
		for(int i=0;i <components.length;i++ )
		{
			if(components[i] instanceof MenuItem)
			{
				MenuItem menuItem =(MenuItem)components[i];
				if(null!=menuItem.getSecondaryId())
					{
						secondaryMap.put(menuItem.getSecondaryId(),getID()+"-"+menuID+"-"+menuItem.getID());
					}
					
			}
			else if(components[i] instanceof RadioButtonMenuItem)
			{
				RadioButtonMenuItem menuItem =(RadioButtonMenuItem)components[i];
				if(null!=menuItem.getSecondaryId())
				{
					secondaryMap.put(menuItem.getSecondaryId(),getID()+"-"+menuID+"-"+menuItem.getID());
				}
			}
			else if(components[i] instanceof CheckBoxMenuItem)
			{
				CheckBoxMenuItem menuItem =(CheckBoxMenuItem)components[i];
				if(null!=menuItem.getSecondaryId())
				{
					secondaryMap.put(menuItem.getSecondaryId(),getID()+"-"+menuID+"-"+menuItem.getID());
				}
			}
			else if(components[i] instanceof Menu)
			{
				Menu childMenu =(Menu)components[i];
				if(null!=childMenu.getSecondaryId())
					secondaryMap.put(childMenu.getSecondaryId(),getID()+"-"+menuID+"-"+childMenu.getID());
				populateSecondary((Menu)components[i],Boolean.FALSE,menuID);
			}
			
		}
	}
}
