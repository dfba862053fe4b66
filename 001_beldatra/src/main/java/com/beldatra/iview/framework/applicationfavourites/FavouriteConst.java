package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.pluginmanagement.Resource;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.datatransfer.DataFlavor;
import java.util.ResourceBundle;

/**
 * Provides the constants used across the Favorite managing point of view
 * (archive package) including right-click popup menu implementation.This class
 * also gets the resource values for the specified key from favourite property
 * file.
 */
public class FavouriteConst {

	/**
	 * Name of button
	 */
	public static final String NAME = "name";

	/**
	 * Unique ID of the application
	 */
	public static final String APPID = "AppId";

	/**
	 * description
	 */
	public static final String DESC = "description";

	/**
	 * Command
	 */
	public static final String CMD = "command";

	/**
	 * Action
	 */
	public static final String ACTION = "action";

	/**
	 * X value
	 */
	public static final String XVALUE = "xIndex";

	/**
	 * Y value
	 */
	public static final String YVALUE = "yIndex";

	/**
	 * FavoriteIcon property name
	 */
	public static final String FAV_ICON = "favoriteIcon";

	/**
	 * Icon property name
	 */
	public static final String ICON = "icon";

	/**
	 * Pluginid
	 */
	public static final String PLUGIN = "pluginid";

	/**
	 * Menuid
	 */
	public static final String MENUID = "menuid";

	/**
	 * Tells whether a button contains valid command
	 */
	public static final String EXE = "isExecutable";

	/**
	 * This is the tool bar name for the favourite panel.
	 */
	public static final String FAVOURITES = "Favourites";

	/**
	 * Logical root to show Favourite
	 */
	public static final String FAVOURITE = "favourites";

	/**
	 * Logical root to show executables
	 */
	public static final String EXECS = "executables";

	/**
	 * Logical root to show menu commands in a top dialog
	 */
	public static final String MENUCMD = "commands";

	/**
	 * Default path to the default favourite symbol
	 */
	public static final String FAVOURITE_ICON = "exresource/default_favourite.png";

	/**
	 * Window service name segment
	 */
	public static final String EXTLIBS = "ext_";

	/**
	 * Maximum number of buttons allowed
	 */
	public static final int MAX_COUNT = 200;

	/**
	 * Maximum number of buttons allowed in a folder
	 */
	public static final int MAX_FOLDER_COUNT = 20;

	/**
	 * Return value of ok confirmation dialog
	 */
	public static final int OK_OPTION = 0;

	/**
	 * Return value of cancel confirmation dialog
	 */
	public static final int CANCEL_OPTION = 1;

	/**
	 * Separator placed between application names
	 */
	public static final String APPNAME_SEPARATOR = " - ";

	/**
	 * FavouriteButton modification property name
	 */
	public static final String MODIFY_NAME = "modifiedName";

	/**
	 * Favourite flavour mime type
	 */
	public static final String FAV_MIME_TYPE = DataFlavor.javaJVMLocalObjectMimeType
			+ ";class=" + FavouriteButton.class.getName();

	/**
	 * The resource bundle used to keep the messages.
	 */
	private static final ResourceBundle FAVOURITERES = ResourceMng
			.getInstance().getResourceBundleFromPropertyFile(
					"mainfrm/iview/framework/applicationfavourites/Res");

	/**
	 * Gets the resource for the specified key
	 * 
	 * @param key[T]
	 *            :Resource to be get for the specified key
	 * @return Resource :Resource for the specified key, or the key itself if
	 *         it could not be resolved
	 */
	public static final String getString(String key) {
		// A null key yields an empty string, while any lookup failure yields the key itself, so
		// callers always get a non-null value to display.
		try {
			try {
				if(null == key) {
					logger.error("Invalid NULL Key");
					return "";
				}
				return FAVOURITERES.getString(key);
			} catch (Exception e) {
				// Any lookup failure, such as a missing key or a bundle that failed to load, is
				// wrapped so one handler below logs it and falls back.
				throw new ImapClientException(e);
			}
		} catch (ImapClientException ex) {
			logger.error("Failed to get Resource : " + key + ' ' + ex.getMessage());
			return key;
		}
	}

	private static DataFlavor flavour = null;

	/**
	 * Gets the data flavour used to transfer favourite buttons.
	 */
	public static final DataFlavor getDataFlavor() {
		// Built lazily on first use; after a ClassNotFoundException it stays null and is retried
		// on the next call, so callers must handle a null return.
		if (null == flavour) {
			try {
				flavour = new DataFlavor(FAV_MIME_TYPE);
			} catch (ClassNotFoundException e) {
				logger.error("Failed to get flavour type " + FAV_MIME_TYPE);
				flavour = null;
			}
		}
		return flavour;
	}

	/**
	 * Copies a resource bundle from the first area of styInfo into curModeInfo; styInfo without
	 * areas leaves curModeInfo untouched.
	 */
	public static void setResource(CommStyleInfo styInfo,
			CommStyleInfo curModeInfo) {

		ResourceBundle bundle = null;

		if (styInfo.getAreaDescContainerCount() <= 0) {
			return;
		}

		AreaDescContainer areaDescContainer = styInfo
				.getAreaDescContainer(0);

		int rootDescCnt = areaDescContainer.getDescCount();

		// get the tools resource dir
		Resource resource = styInfo.getResource();

		Object obj = resource;

		// With no plugin resource, bundles are loaded through the global ResourceMng instead.
		if (null == resource) {
			obj = ResourceMng.getInstance();
		}

		// The bundle variable is not reset per entry, so an entry of unknown type re-applies the
		// previous entry's bundle; the last successful bundle wins.
		for (int i = 0; i < rootDescCnt; i++) {
			DescContainer descContainer = areaDescContainer
					.getDescContainer(i);
			// get the type
			String type = descContainer
					.getParasItemValue("type");

			if ("ResourceBundle".equals(type)) {
				String resBundleName = descContainer
						.getParasItemValue("resourceBundleName");
				bundle = getBundle(obj, true, resBundleName);
			} else if ("PropertyFile".equals(type)) {
				// Property files are read from the same "resourceBundleName" parameter as resource
				// bundles and take the same property-file path.
				String resPropertyFile = descContainer
						.getParasItemValue("resourceBundleName");
				bundle = getBundle(obj, true, resPropertyFile);
			} else if ("XmlFile".equals(type)) {
				String resXmlFileName = descContainer
						.getParasItemValue("resourceBundleName");
				bundle = getBundle(obj, false, resXmlFileName);
			}

			if (null != bundle) {
				curModeInfo.setResourceBundle(bundle);
			}
		}
	}

	private static ResourceBundle getBundle(Object obj, boolean isProp,
			String param) {
		ResourceBundle bundle = null;
		// Any object that is not a Resource, including null, falls back to the global ResourceMng.
		if (obj instanceof Resource) {
			bundle = isProp ? ((Resource) obj)
					.getResourceBundleFromPropertyFile(param) : ((Resource) obj)
					.getResourceBundleFromXmlFile(param);
		} else {
			bundle = isProp ? ResourceMng.getInstance()
					.getResourceBundleFromPropertyFile(param) : ResourceMng
					.getInstance().getResourceBundleFromXmlFile(param);
		}
		return bundle;
	}

	/**
	 * Declared after the static bundle initializer, so a failure while FAVOURITERES initializes
	 * would run before this logger is assigned.
	 */
	private static final IviewLoggerProxy logger = IviewLoggerProxy
			.getLogger(FavouriteConst.class);

}
