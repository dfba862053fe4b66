package com.beldatra.iview.framework.lookandfeel.skin;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.FortifyTools;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * This is a singleton class responsible for maintaining
 * the different skins within the application
 * 
 */
public final class SkinManager {
	/**
	 * Static, so the skin map survives setNullInstance and a rebuilt instance adds to the same
	 * map.
	 */
	private static HashMap<String,String>skins = new HashMap<String,String>(Skin.DEFAULT_INITIAL_CAPACITY);
	private static SkinManager instance = null;
	private static String selectedSkin = "";
	private static String defaultSkin = "";
	private static String currentSkin = "";
	private static String clientSkin = "";
	private static boolean enableSkinSettings = false;
	
	/**
	 * Order matters: readSkinSettings validates ids against the map filled by the two folder
	 * scans.
	 */
	private SkinManager(){
//		Read the skins from product specific profile first , then from the default location
//		It is possible that there could be same skin id in both profiles , but that can be ignored.
		readSkinFolder(Skin.PRODUCT_FOLDER);
		readSkinFolder(Skin.DEFAULT_FOLDER);
		readSkinSettings();
		// clientSkin is fixed at construction and is not changed by setSelectedSkinSettings, so it
		// reflects the skin this session started with.
		if(enableSkinSettings)
			clientSkin = currentSkin;
		else
			clientSkin = defaultSkin;
	}
	
	/**
	 * Method to read the skins folders from the folder within SKIN folder
	 * @param SkinFolder the string holding the product or default skin folder
	 */
	private void readSkinFolder(String SkinFolder){
   		File skinFolderFile = null;
   		String skinFile = "";
   		String name = "";
   		CommStyleInfo styleInfo = null;
   		AreaDescContainer areaDesc = null;
   		
   		String currDir = CommonUtil.getSystemProperty("user.dir");
   		String skinDir = currDir + File.separator + SkinFolder;
   		skinFolderFile = new File(skinDir);
   		
   		if (!skinFolderFile.exists()){
   			return;
   		}
   		// Only subdirectories count as skins; plain files in the skins folder are ignored.
   		File[] skinFolders = skinFolderFile.listFiles(new FilenameFilter(){
   			@Override
   			public boolean accept(File dir, String name){
   				return new File(CommonUtil.getCanonicalizedPath(dir) + File.separator + name).isDirectory();
   			}
   		});

   		// listFiles returns null on an I/O error, not just an empty array.
   		if(null == skinFolders){
   			return;
   		}
   		
   		String skinName = "";
   		for (File skin : skinFolders){
   		    try
			{
        			skinFile = CommonUtil.getCanonicalizedPath(skin) + File.separator + Skin.SKIN_FILE_NAME;
        			// Backslashes are normalised so the "conf/" search below works for Windows
        			// paths too.
        			skinFile = skinFile.replaceAll("\\\\", "/");
        			// Trims the absolute path to start at "conf/", the relative form
        			// getCommonStyleFile takes, for example
        			// ".../productstyle/conf/skins/blue/UIColors" becomes
        			// "conf/skins/blue/UIColors".
        			skinFile = skinFile.substring(skinFile.indexOf(Skin.CONF_FOLDER),skinFile.length());
					styleInfo = CommStyleManager.getInstance().getCommonStyleFile(skinFile);
					areaDesc = styleInfo.getAreaDescContainer(Skin.Tags.DESCRIPTION);
					name = areaDesc.getDescContainer(Skin.Tags.DESCRIPTION).getParasItem(Skin.Tags.NAME).getValue().trim();
					name = getResourceName(name,areaDesc);
					skinName = skin.getName();
					// First registration wins, so product skins shadow default skins with the same
					// folder name; skins with an empty display name are dropped.
					if (name.length() != 0 && null == skins.get(skinName)){
						skins.put(skinName,name);
					}
			}
   		   	catch(Exception e)
			{
				ImapClientException excep = new ImapClientException(e);
   		   		DebugTracer.trace(excep);
			}
   		}
   		
	}
	
	/**
	 * Method to get the resource name for the skin name configured
	 * @param name configured for the skin , which is a key value
	 * @param areaDesc conatins the resource bundle name configured
	 * @return skinName value resolved from resource bundle
	 */
	private String getResourceName(String name, AreaDescContainer areaDesc){
		// Without a ResourceBundle entry the configured name is used literally as the display
		// name.
		DescContainer resDesc = areaDesc.getDescContainer(Skin.Tags.RESOURCE_BUNDLE);
		ResourceBundle bundle = null;
		if(null != resDesc)
		{
			String bundleFile = resDesc.getParasItemValue(Skin.Tags.RESOURCE_BUNDLE_NAME);
			try{
				try{
				bundle = ResourceMng.getInstance().getResourceBundleFromPropertyFile(bundleFile);
				// Falls back to a second loader when the property-file lookup finds nothing.
				if(null == bundle)
					bundle = FortifyTools.getResourceBundle(bundleFile);
				}catch(Exception exception){
					throw new ImapClientException(exception);
				}
			}catch(ImapClientException e){
				DebugTracer.trace(e);
			}
		}
		String bunleName = name;
		if(null != bundle)
		{
			try {
				bunleName = bundle.getString(bunleName);
			} catch(MissingResourceException mex){
				DebugTracer.trace(mex);
			}
		}
		return bunleName;
	}
	
	/**
	 * Method to read the UISkinSettings from common ini file
	 * and cache it
	 */
	private void readSkinSettings()
	{
		AreaDescContainer areaDesc = null;
		DescContainer desc = null;
		CommStyleInfo styleInfo = null;
		
		styleInfo = CommStyleManager.getInstance().getCommonStyleFile("conf/mainfrm/UISkin");
		if(null == styleInfo){
			return;
		}
			
		areaDesc = styleInfo.getAreaDescContainer(Skin.Tags.SKIN_SETTINGS);
		if( null == areaDesc){
			return;
		}
		desc = areaDesc.getDescContainer(Skin.Tags.SKIN_SETTINGS);
		if( null == desc){
			return;
		}
		
		try{
			try{
				String enableStr = desc.getParasItem(Skin.Tags.ENABLE_SKIN_SETTINGS).getValue().trim();
				// Any text other than "true" (case-insensitive) gives false.
				enableSkinSettings = Boolean.valueOf(enableStr);
			}catch(Exception excep){
				throw new ImapClientException(excep);
			}
		}catch(ImapClientException ex){
			DebugTracer.trace("The default skin id settings does not exists or invalid , taking the client default colors");
		}

		try{
			try{
				String defaultId = desc.getParasItem(Skin.Tags.DEFAULT_SKIN_ID).getValue().trim();
				// An id is accepted only if a skin folder with that name was found; otherwise the
				// previous value stays.
				if (null != skins.get(defaultId)){
					defaultSkin = defaultId;
				}	
			}catch(Exception ex){
				throw new ImapClientException(ex);
			}
		}catch(ImapClientException ex){
			DebugTracer.trace("The default skin id settings does not exists or invalid , taking the client default colors");
		}
		
		try{
			try{
				String currentId = desc.getParasItem(Skin.Tags.CURRRENT_SKIN_ID).getValue().trim();
				if (null != skins.get(currentId)){
					currentSkin = currentId;
				}
			}catch(Exception ex){
				throw new ImapClientException(ex.getMessage());
			}
		}catch(ImapClientException ex){
			DebugTracer.trace("The current skin id settings does not exists or invalid , taking the client default colors");
		}
		
		// With settings enabled the user's current skin is selected, otherwise the default skin;
		// if that id is invalid selectedSkin stays as it was.
		if(enableSkinSettings)
			checkCurrentSkinAndSetSelectedSkin();
		else
			checkDefaultSkinAndSetSelectedSkin();
	}
	
	/**
	 * Method to check default skin is valid and set the selected skin to default skin
	 */
	private void checkDefaultSkinAndSetSelectedSkin(){
		if (null != skins.get(defaultSkin)){
			selectedSkin = defaultSkin;
		}
	}
	
	/**
	 * Method to check current skin is valid and set the selected skin to current skin
	 */
	private void checkCurrentSkinAndSetSelectedSkin(){
		if (null != skins.get(currentSkin)){
			selectedSkin = currentSkin;
		}
	}

	/**
	 * Method to get the instance of skin manager
	 * @return the instance of skin manager
	 */
	public static SkinManager getInstance(){
		// Lazy and unsynchronized, so the first call must not race with another thread.
		if(null == instance){
			instance = new SkinManager();
		}
		return instance;
	}
	
	/**
	 * Used to set the skin manager instance to null 
	 * so that the skins are loaded from file again
	 */
	public static void setNullInstance(){
		// The next getInstance rescans the folders, but the static fields keep their old values
		// unless the rescan overwrites them.
		instance = null;
	}
	
	/**
	 * Method to get list of valid skins configured at product level or default level
	 * @return skin hashmap containing list of skins
	 */
	public final HashMap<String,String> getSkins(){
		return skins;
	}

	/**
	 * Method to get the selected skin for iview
	 * @return selected skin value
	 */
	public final String getSelectedSkin(){
		return selectedSkin;
	}
	
	/**
	 * Method to get the skin running on the current client session
	 * @return skin name which holds the current running client session
	 */
	public final String getCurrentClientSkin(){
		return clientSkin;	
	}
	
	/**
	 * Method to return the selected skin's settings
	 * @return SkinColors holding the selected skin's colors and it wont be null
	 * as we validate before setting the selected skin settings
	 */
	public SkinColors getSelectedSkinSettings(){
		// Builds the relative "conf/skins/<id>/UIColors" path; with no selected skin this names no
		// skin folder and SkinColors ends up empty.
		String folder = Skin.CONF_FOLDER + Skin.SKINS_FOLDER + selectedSkin + File.separator + Skin.SKIN_FILE_NAME;
		return new SkinColors(folder);
	}

	/**
	 * Method allow the user to set the selected skin
	 * @param skinId selected by the user in the settings page
	 * @throws IOException if the read and write of settings fails
	 */
	public void setSelectedSkinSettings(String skinId) throws IOException{
		// Unknown skin ids are ignored silently.
		if(null == skins.get(skinId))
			return;
		CommStyleInfo styleInfo = null;

		try
		{
  		    try{
				// Prefers the user's copy, then the shared file, and creates a new one under the
				// all-users folder only if neither exists.
				styleInfo = CommStyleManager.getInstance().getUserCommonStyleFile("conf/mainfrm/UISkin");
				if (styleInfo == null){
					styleInfo = CommStyleManager.getInstance().getCommonStyleFile("conf/mainfrm/UISkin", false);
				}
				DescContainer desc = null;
				if( null == styleInfo){
					styleInfo = new CommStyleInfo();
					styleInfo.setFileName(Skin.ALL_USERS_STYLE + "conf/mainfrm/UISkin" + ".xml");
					AreaDescContainer areaDesc = new AreaDescContainer(Skin.Tags.SKIN_SETTINGS);
					desc =new DescContainer(Skin.Tags.SKIN_SETTINGS);
					areaDesc.addDescContainer(desc);
					styleInfo.addAreaDescContainer(areaDesc);
				}else{
					desc = styleInfo.getAreaDescContainer(Skin.Tags.SKIN_SETTINGS).getDescContainer(Skin.Tags.SKIN_SETTINGS);
				}
				// Enabled mode stores the choice as current skin; disabled mode stores it as the
				// default skin, keeping the other id as it was.
				if(enableSkinSettings){
						desc.setParasItem(Skin.Tags.CURRRENT_SKIN_ID,skinId,true);
						desc.setParasItem(Skin.Tags.DEFAULT_SKIN_ID,defaultSkin,true);
				}						
				else{
					desc.setParasItem(Skin.Tags.CURRRENT_SKIN_ID,currentSkin,true);
					desc.setParasItem(Skin.Tags.DEFAULT_SKIN_ID,skinId,true);
				}
				desc.setParasItem(Skin.Tags.ENABLE_SKIN_SETTINGS,Boolean.toString(enableSkinSettings),true);
				CommStyleManager.getInstance().writeToServer(styleInfo);
				// selectedSkin changes only after the write succeeds; an IOException leaves it
				// unchanged.
				selectedSkin = skinId;
 		   }catch(IOException e){
 			  // IOException is rethrown so callers can report failure; other errors are only
 			  // logged.
 			  throw e;
 		   }
		   catch(Exception ex)
 			{
 				throw new ImapClientException(ex);
 			}
		}
		catch(ImapClientException ex)
		{
			DebugTracer.trace(ex);
		}
	}
	
	/**
	 * Method to the get the status of skinsettings from uiskinsettings.xml
	 * @return true if the skinsettings are enabled else false
	 */
	public final boolean isEnableSkinSettings()
	{
		return enableSkinSettings;
	}
	
	/**
	 * Method used to get the icon for the button, scroll bar from the
	 * images folder with the given name
	 * @param image uses to configure the icon which needs to be set
	 * @param type used to set the button/scrollbar/etc icons
	 */
	private ImageIcon getIcon(String image, String type)
	{
		ImageIcon icon = null;
  		String currDir = CommonUtil.getSystemProperty("user.dir");
  		// The product folder is checked first, then the default folder; null if neither has the
  		// file.
  		String prodIcon = currDir + File.separator + Skin.PRODUCT_FOLDER + 
  														this.selectedSkin + File.separator +
														Skin.IMAGES_FOLDER + type + File.separator + image;
  		String defaultIcon = currDir + File.separator + Skin.DEFAULT_FOLDER + 
														this.selectedSkin + File.separator +
														Skin.IMAGES_FOLDER + type + File.separator + image;
		if(new File(prodIcon).exists()){
			icon = new ImageIcon(prodIcon);
		}
		else if(new File(defaultIcon).exists()){
			icon = new ImageIcon(defaultIcon);
		}
		return icon;
	}
	
	/**
	 * Method to get the skin image or locate the image within
	 * the bundled jar file
	 * @param imageType to be got from skins folder
	 * @param imageIcon name to be got and taken from skins, if not available the method
	 * will read from bundled jar
	 * @param className of the calling class used while reading from bundled jar
	 * @return ImageIcon which contains the desired image got from selected skin or jar file
	 */
	public ImageIcon getSkinImage(String imageType,String imageIcon,Class<?> className){
		ImageIcon buttonIcon = this.getSkinImage(imageType,imageIcon);
		if (null == buttonIcon)
			buttonIcon = new ImageIcon(className.getResource(imageIcon));
		return buttonIcon;
	}
	
	/**
	 * Method used to get the icon from selected skin button/scroll/ etc
	 * folders
	 * @param imageType used to get the different button, scroll bar images
	 * @param imageIcon name of the icon which needs to be got from the skins folder
	 * @return ImageIcon which contains the desired image got from the skins folder
	 */
	public ImageIcon getSkinImage(String imageType,String imageIcon){
		return this.getIcon(imageIcon,imageType);
	}
}
