/*
 * Loads a common-style description, either through the shared CommStyleManager or as a given
 * object, and walks the descriptions in its first area. It sorts each description by its "type"
 * parameter. Bundle-type entries set the style's resource bundle. Menu bar, menu set, popup menu
 * and tool group set entries are stored under their description name in four tables. The getters
 * later look a name up in the matching table and build the object from the stored description, so
 * a build call must succeed before they return anything. The save methods write the loaded style
 * to the user folder, a plugin or a server, and cleanupWhileOSGIExit releases all held state.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.exresource.ApppopupMenuset;
import com.beldatra.iview.commstyle.commini.exresource.MenuSet;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.Resource;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

public class UIObjStyleInfo
{
	
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(UIObjStyleInfo.class, "IVIEW");
    
    /**
     * Holds the style from the most recent manager lookup or accepted object. A failed manager
     * lookup sets it to null, after which getStyleInfoName returns null and the save methods
     * return false.
     */
    private CommStyleInfo commStyleInfo = null;
    
    private CommStyleManager commStyleManager;
    
    /**
     * Maps description name to DescContainer. Builds only add entries and never clear this table,
     * so a later build adds new names and replaces same-named ones. Hashtable rejects null keys
     * and values, so a description without a name makes put throw.
     */
    private Hashtable menuBarHash = new Hashtable();
    
    private Hashtable popupMenuHash = new Hashtable();
    
    private Hashtable menuSetHash = new Hashtable();

    private Hashtable toolGroupSetHash = new Hashtable();

    public String getStyleInfoName()
    {
        if (commStyleInfo != null)
        {
            return commStyleInfo.getFileName();
        }
        return null;
    }
    
    /**
     * Reads the user folder and uses no extension path, which selects getCommonStyleFile in the
     * lookup below.
     */
    public int buildFromStyle(String commonStyleFileName)
    {
        return buildFromStyle(commonStyleFileName, true); 
    }

    public int buildFromStyleOfExtPath(String commonStyleFileName,
    		String extPath)
    {
        return buildFromStyleOfExtPath(commonStyleFileName, true,extPath);
    }


    
    public int buildFromStyle(String commonStyleFileName,
            boolean readUserFolder)
    {
        return buildFromStyleOfExtPath(commonStyleFileName, readUserFolder,null);
    }

    /**
     * Returns 1 after scanning and -1 when the manager finds no style; a null file name throws
     * instead. For example, a description with type "JPopupMenu" named "main" ends up in
     * popupMenuHash under "main".
     */
    public int buildFromStyleOfExtPath(String commonStyleFileName,
            boolean readUserFolder,String extPath)
    {
        if(commonStyleFileName == null)
        {
            throw new IllegalArgumentException("comonStyleFileName CANNOT be null.");
        }

        // Sets commStyleInfo as a side effect; the null check below reads that field rather than a
        // return value.
        getCommstyleInfoFromExtPath(commonStyleFileName,readUserFolder,extPath);

        if (commStyleInfo == null)
        {
            LOGGER.debug("style file not existed");
            return -1;
        }


        DescContainer descObj = null;
        // Only area 0 is scanned; descriptions in any other area are not registered here.
        AreaDescContainer areaDesc = commStyleInfo.getAreaDescContainer(0);
        int rootDescCount = areaDesc.getDescCount();
        String typeStr = null;
        for(int i = 0; i<rootDescCount; i++)
        {
            descObj = areaDesc.getDescContainer(i);
            // A description with an unknown type matches no branch and is skipped without logging.
            // Each bundle-type entry overwrites the style's bundle, so when several appear, the
            // last one in the area wins.
            typeStr = descObj.getParasItemValue("type");
            if(typeStr == null)
            {
                LOGGER.trace("this desc have no type tag (descname: " + descObj.getDescName() + ')');
                continue;
            }
            else if("ResourceBundle".equals(typeStr))
            {
            	// This type falls back to FortifyTools when the property-file lookup yields null,
            	// while "PropertyFile" and "XmlFile" do a single lookup with no fallback.
            	handleAndSetResourceBundleForExtPath(descObj);
            }
            else if("PropertyFile".equals(typeStr))
            {
            	commStyleInfo.setResourceBundle(ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            	           descObj.getParasItemValue("resourceBundleName")));
            }
            else if("XmlFile".equals(typeStr))
            {
            	commStyleInfo.setResourceBundle(ResourceMng.getInstance().getResourceBundle(
            			descObj.getParasItemValue("resourceBundleName")));
            }
            else if("JMenuBar".equals(typeStr))
            {
            	menuBarHash.put(descObj.getDescName(), descObj);
            }
            else if("MenuSet".equals(typeStr))
            {
            	menuSetHash.put(descObj.getDescName(), descObj);
            }
            else if("JPopupMenu".equals(typeStr))
            {
            	popupMenuHash.put(descObj.getDescName(), descObj);
            }
            else if("ToolGroupSet".equals(typeStr))
            {
            	toolGroupSetHash.put(descObj.getDescName(), descObj);
            }
        }

        return 1;
    }


    /**
     * Picks one of four manager lookups. readUserFolder chooses between the user-folder lookups
     * and the default-plus-product lookups, and a null extPath chooses the variant without an
     * extension path. The result, possibly null, goes straight into commStyleInfo.
     */
    private void getCommstyleInfoFromExtPath(String commonStyleFileName, boolean readUserFolder,String extPath) {
        if(readUserFolder)
        {
        	if(null == extPath){
        		commStyleInfo = commStyleManager.
        		getCommonStyleFile(commonStyleFileName);
        	}else{
        		commStyleInfo = commStyleManager.
        		getCommonStyleFileOfExtPath(commonStyleFileName,extPath);
        	}
        }
        else
        {
        	if(null == extPath){
        		commStyleInfo = commStyleManager.
        				getCommonStyleFromDefaultAndProductStyle(commonStyleFileName);
        	}else{
        		commStyleInfo = commStyleManager.
        		getCommonStyleFromDefaultAndProductStyleOfExtPath(commonStyleFileName,extPath);
        	}

        }
    }
    /**
     * Tries the property-file lookup first and uses FortifyTools only when that returns null. Any
     * exception is wrapped, caught and logged at debug level. The bundle is set even when it is
     * still null, so a failed lookup clears any bundle an earlier entry set.
     */
    private void handleAndSetResourceBundleForExtPath(DescContainer desc)
    {
        ResourceBundle bundle = null;
        String bundleFile = desc.getParasItemValue("resourceBundleName");
        try
        {
            try
            {
				bundle = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
				        bundleFile);
				if (null==bundle)
				{
				    bundle = FortifyTools.getResourceBundle(bundleFile);
				}
			}			
			catch (Exception excep) 
			{
				throw new ImapClientException(excep);
			}
        }
        catch(ImapClientException exception)
        {
            LOGGER.debug("exception occured while getting the bundle."+exception.getMessage());
        }
        commStyleInfo.setResourceBundle(bundle);
    }

    /**
     * Scans the same way as buildFromStyleOfExtPath, but the style comes from the merged user,
     * product and default lookup. With an extPath it comes from the extension-path lookup instead.
     * There is no readUserFolder choice.
     */
    public int buildFromStyleOfExtPathOfUserProduct(String commonStyleFileName,
            String extPath)
    {
        if(commonStyleFileName == null)
        {
            throw new IllegalArgumentException("comonStyleFileName CANNOT be null.");
        }


        if(null == extPath)
        {
            commStyleInfo = commStyleManager.
            getMergeUserProductDefaultCommonStyleFile(commonStyleFileName);
        }else
        {
            commStyleInfo = commStyleManager.
            getUserProductDefaultCommonStyleFileFromExtPath(commonStyleFileName,extPath);
        }

        if (commStyleInfo == null)
        {
            LOGGER.debug("style file not existed");
            return -1;
        }

        DescContainer descContainer = null;
        AreaDescContainer areaDesc = commStyleInfo.getAreaDescContainer(0);
        int rootDescCount = areaDesc.getDescCount();
        String type = null;
        for(int i = 0; i<rootDescCount; i++)
        {
            descContainer = areaDesc.getDescContainer(i);
            type = descContainer.getParasItemValue("type");
            if(type == null)
            {
                LOGGER.trace("this desc have no type tag (descname: " + descContainer.getDescName() + ')');
                continue;
            }
            else if("ResourceBundle".equals(type))
            {
            	handleAndSetResourceBundleForExtPath(descContainer);
            }
            else if("PropertyFile".equals(type))
            {
            	commStyleInfo.setResourceBundle(ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            	           descContainer.getParasItemValue("resourceBundleName")));
            }
            else if("XmlFile".equals(type))
            {
            	commStyleInfo.setResourceBundle(ResourceMng.getInstance().getResourceBundle(
            			descContainer.getParasItemValue("resourceBundleName")));
            }
            else if("JMenuBar".equals(type))
            {
            	menuBarHash.put(descContainer.getDescName(), descContainer);
            }
            else if("MenuSet".equals(type))
            {
            	menuSetHash.put(descContainer.getDescName(), descContainer);
            }
            else if("JPopupMenu".equals(type))
            {
            	popupMenuHash.put(descContainer.getDescName(), descContainer);
            }
            else if("ToolGroupSet".equals(type))
            {
            	toolGroupSetHash.put(descContainer.getDescName(), descContainer);
            }
        }
        return 1;
    }
    
  
    
    /**
     * Every instance shares the CommStyleManager singleton but keeps its own style and tables.
     */
    public UIObjStyleInfo()
    {
	commStyleManager = CommStyleManager.getInstance();
    }

    /**
     * A null id logs and returns null rather than throwing. An unknown id passes a null
     * description to MenuSet.getUIObject, and a null result is only logged.
     */
    public MenuSet getMenuSet(String id)
    {
    	if (id==null)
    	{
    		LOGGER.debug("Parameter 'id' is null. Method will return null.");
    		return null; 
    	}
		final MenuSet menuSet = (MenuSet)MenuSet.getUIObject((DescContainer)menuSetHash.get(id));
		if (menuSet==null)
		{
			LOGGER.debug("not MenuSet with this id :"+id);
		}
		return menuSet;
	}
    
    /**
     * Reads the same menuSetHash as getMenuSet but builds the object through ApppopupMenuset, so
     * one stored description can yield either kind.
     */
    public MenuSet getAppPopuMenuSet(String id)
    {
    	if (id==null)
    	{
    		LOGGER.debug("Parameter 'id' is null. Method will return null.");
    		return null; 
    	}
		MenuSet menuSet = (MenuSet)ApppopupMenuset.getUIObject((DescContainer)menuSetHash.get(id));
		if (menuSet==null)
		{
			LOGGER.debug("not MenuSet with this id :"+id);
		}
		return menuSet;
	}
    
    /**
     * Unlike the menu-set getters, a null id throws here, while an unknown id returns null. The
     * built set gets a null save id and a back-reference to this instance.
     */
    public ToolGroupSet getToolGroupSet(String id)
    {
	    if (id==null)
	    {
	    	throw new IllegalArgumentException("id CANNOT be null. ");
	    }
	    DescContainer description;
	    if ((description=(DescContainer)toolGroupSetHash.get(id))==null)
	    {
	    	return null;
	    }
	    ToolGroupSet toolGroupSet = (ToolGroupSet)ToolGroupSet.getUIObject(description);
	    toolGroupSet.setStyleSaveID(null);
	    toolGroupSet.setUIObjStyleInfo(this);
	    return toolGroupSet;
    }
    
    /**
     * A description the factory rejects is logged at error level and yields null, the same result
     * as an unknown id.
     */
    public JMenuBar getMenuBar(String id)
    {
    	if (id==null)
    	{
    		throw new IllegalArgumentException("id CANNOT be null. ");
    	}
    	DescContainer description;
    	if ((description=(DescContainer)menuBarHash.get(id))==null)
    	{
    		return null;
    	}
    	
    	JMenuBar menuBar = null;
    	try
		{
			 menuBar = (JMenuBar)MenuBarFactory.getUIObject(description);
		} catch (UIObjectDescriptionNotCorrectException ex)
		{
			LOGGER.error(ex.getMessage(),ex);
		}
    	return menuBar;
    }
    
    /**
     * Logs when the id is unknown; description errors from PopupMenu.getUIObject are not caught
     * here.
     */
    public JPopupMenu getPopupMenu(String id)
    {
    	if (id==null)
    	{
    		throw new IllegalArgumentException("id CANNOT be null. ");
    	}
    	DescContainer description;
    	if ((description=(DescContainer)popupMenuHash.get(id))==null)
    	{
    		LOGGER.debug("Message of  PopupMenu not existed in the style file will be printed, and null will be returned.");
    		return null;
    	}
    	return (JPopupMenu)PopupMenu.getUIObject(description);
    }
    
    /**
     * Writes through the loaded style's own writeBack; returns false only when no style is loaded.
     */
    public boolean saveUIObjStyleInfo()
    {
    	if (commStyleInfo != null)
    	{
            commStyleInfo.writeBack();
    		return true;
    	}
    	return false;
    }

    /**
     * A plugin-owned style is written through the plugin's reader and returns true on success. Any
     * exception there is logged, and control falls through to the manager's user write. Styles
     * without a plugin name go straight to the manager. Returns false only when nothing is loaded.
     */
    public boolean saveUIObjStyleInfoPersonal()
    {
        if(commStyleInfo != null)
        {
            if(null != commStyleInfo.getPluginName()){
                Plugin plugin = PluginManager.getInstance().getPluginFromFolder(commStyleInfo.getPluginName());
                try
    			{
    				try
    				{
    					plugin.getIntegrateCommStyleReader().writeToUser(commStyleInfo);
    					return true; 
    				} catch (Exception e)
    				{
    					throw new ImapClientException(e.getMessage());
    				}
    			} catch (ImapClientException e)
    			{
    				LOGGER.error("Exception occured while writing info in userss folder for plugin"+commStyleInfo.getPluginName());    				
    			}

            }
            
            CommStyleManager.getInstance().writeToUser(commStyleInfo);
            return true;
        }
        return false;
    }
    
    /**
     * Adopts a style the caller has already built. A null argument returns -1 and leaves the
     * current style in place. A style with a plugin name takes its bundles from its own Resource;
     * otherwise they come from the shared ResourceMng.
     */
    public int buildFromStyle(CommStyleInfo info)
    {
    	boolean isPlugin=true;
	    if (null==info)
	    {
	    	LOGGER.debug("style file not existed");
	    	return -1;
	    }
	    commStyleInfo=info;
	    if (null==info.getPluginName())
	    {
	    	isPlugin=false;
	    }
	    // Read even for a non-plugin style, but used only on the plugin branches.
	    Resource resource = info.getResource();
	
	    DescContainer desc = null;
	    AreaDescContainer areaDesc = commStyleInfo.getAreaDescContainer(0);
	    int rootDescCount = areaDesc.getDescCount();
	    String type = null;
	    for (int i = 0; i < rootDescCount; i++)
	    {
	    	desc = areaDesc.getDescContainer(i);
	    	type = desc.getParasItemValue("type");
	    	if (null==type)
	    	{
	    		LOGGER.trace("this desc have no type tag (descname: " + desc.getDescName() + ")");
	    		continue;
	    	} else if ("ResourceBundle".equals(type))
	    	{
	    		handleAndSetResourceBundle(isPlugin, resource, desc);
	    	} else if ("PropertyFile".equals(type))
	    	{
	    		handleAndSetPropertyFile(isPlugin, resource, desc);
	    	} else if ("XmlFile".equals(type))
	    	{
	    		if (isPlugin)
	    		{
	    			commStyleInfo.setResourceBundle(resource
	    					.getResourceBundleFromXmlFile(desc
	    							.getParasItemValue("resourceBundleName")));
	    		}
	    		else
	    		{
	    		    commStyleInfo.setResourceBundle(ResourceMng
		                    .getInstance().getResourceBundleFromXmlFile(desc
		                            .getParasItemValue("resourceBundleName")));
	    		}
	    	} 
	    	else if("JMenuBar".equals(type))
	        {
	        	menuBarHash.put(desc.getDescName(), desc);
	        }
	        else if("MenuSet".equals(type))
	        {
	        	menuSetHash.put(desc.getDescName(), desc);
	        }
	        else if("JPopupMenu".equals(type))
	        {
	        	popupMenuHash.put(desc.getDescName(), desc);
	        }
	        else if("ToolGroupSet".equals(type))
	        {
	        	toolGroupSetHash.put(desc.getDescName(), desc);
	        }
	    }
	    return 1;
    }

    /**
     * The bundle source depends on isPlugin: the style's own Resource or the ResourceMng
     * singleton, with no fallback in either case.
     */
    private void handleAndSetPropertyFile(boolean isPlugin,
    		Resource resource, DescContainer desc)
    {
    	if (isPlugin)
    	{
    		commStyleInfo.setResourceBundle(resource
    				.getResourceBundleFromPropertyFile(desc
    						.getParasItemValue("resourceBundleName")));
    	}
    	else
    	{
    	    commStyleInfo.setResourceBundle(ResourceMng.getInstance().getResourceBundleFromPropertyFile(
    	           desc.getParasItemValue("resourceBundleName")));
    	}
    }

    /**
     * Works like handleAndSetResourceBundleForExtPath, but chooses the first source by isPlugin
     * and logs failures at error level. A failure still clears the bundle to null.
     */
    private void handleAndSetResourceBundle(boolean isPlugin,
    		Resource resource, DescContainer desc)
    {
        ResourceBundle resBundle = null;
        String bundleFile = desc.getParasItemValue("resourceBundleName");
        try
        {
	    	try
			{
	    		if (isPlugin)
	    		{
	    			resBundle = resource.getResourceBundleFromPropertyFile(bundleFile);
	    		}
	    		else
	    		{
	    		    resBundle = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
		                    bundleFile);
	    		}
			 	if (null==resBundle)
			 	{
			 	    resBundle = FortifyTools.getResourceBundle(bundleFile);
			 	}
			} catch (Exception e)
			{
				throw new ImapClientException(e.getMessage());
			}
        }
        catch(ImapClientException e)
        {
            LOGGER.error("exception occured while getting the resourcebundle");
        }
	 	commStyleInfo.setResourceBundle(resBundle);
    }

    /**
     * Exceptions from either write propagate to the caller. A plugin-owned style whose plugin is
     * found is written to the user area through that plugin, not to the server. If the plugin is
     * not found, it goes to the manager's server write.
     */
    public boolean saveUIObjStyleInfoToServer() throws Exception
    {
        if (commStyleInfo != null)
        {
            if (null != commStyleInfo.getPluginName())
            {
                Plugin plugin = PluginManager.getInstance().getPluginFromFolder(
                        commStyleInfo.getPluginName());
                
                if (null != plugin)
                {
                    plugin.getIntegrateCommStyleReader().writeToUser(commStyleInfo);
                    return true;
                }
            }

            CommStyleManager.getInstance().writeToServer(commStyleInfo);

            return true;
        }
        return false;
    }
    

    /**
     * The null checks let the method run again after a first cleanup without failing.
     */
    public void cleanupWhileOSGIExit()
    {
    	if (commStyleInfo!=null)
    	{
    		commStyleInfo.setResourceBundle(null);
    		// Detaches each area container from the style, then clears the array slot before the
    		// style itself is dropped.
    		AreaDescContainer[] areaDescContainers=commStyleInfo.getAreaDescContainer();
    		for (int i = 0; i < areaDescContainers.length; i++)
    		{
    			commStyleInfo.removeAreaDescContainer(areaDescContainers[i]);
    			areaDescContainers[i]=null;
    		}
    		commStyleInfo=null;
    	}
    	if (null!=menuBarHash)
    	{
    		menuBarHash.clear();
    		menuBarHash=null;
    	}
    	if (null!=popupMenuHash)
    	{
    		popupMenuHash.clear();
    		popupMenuHash=null;
    	}
    	if (null!=menuSetHash)
    	{
    		menuSetHash.clear();
    		menuSetHash=null;
    	}
    	if (null!=toolGroupSetHash)
    	{
    		toolGroupSetHash.clear();
    		toolGroupSetHash=null;
    	}
    }
}
