/*
 * Gathers the constants used to find skin folders, skin colour files and skin images on disk,
 * along with the tag names read from the skin settings and description files. The folder constants
 * are joined by plain concatenation, so each one ends in a slash and can take a skin folder name
 * directly after it.
 */
package com.beldatra.iview.framework.lookandfeel.skin;

/**
 * Wrapper class for Skin constants
 */
public class Skin {
	
	/** Tag names used for skin specific functionality*/
	public static class Tags {
		public static final String DESCRIPTION = "description";
		public static final String RESOURCE_BUNDLE = "ResourceBundle";
		public static final String RESOURCE_BUNDLE_NAME = "resourceBundleName";
		public static final String NAME = "name";
		public static final String SKIN_SETTINGS = "skin";
		/**
		 * Names the parameter that holds the chosen skin when skin settings are enabled.
		 * DEFAULT_SKIN_ID holds the skin used when they are not.
		 */
		public static final String CURRRENT_SKIN_ID = "current_skin_id";
		public static final String DEFAULT_SKIN_ID = "default_skin_id";
		/**
		 * This value is parsed with Boolean.valueOf, so anything other than true, in any case,
		 * reads as false.
		 */
		public static final String ENABLE_SKIN_SETTINGS = "enable";
	}
	
	/** Constants used for skin functionality*/
	public static final String SKIN_FILE_NAME = "UIColors";
	public static final String SKINS_FOLDER = "skins/";
	public static final String CONF_FOLDER = "conf/";
	public static final String ALL_USERS_STYLE = "style/all users/";
	public static final String PRODUCT_STYLE = "style/productstyle/";
	public static final String DEFUALT_STYLE = "style/defaultstyle/";
	/**
	 * Resolves to style/productstyle/conf/skins/. DEFAULT_FOLDER below resolves to
	 * style/defaultstyle/conf/skins/.
	 */
	public static final String PRODUCT_FOLDER = PRODUCT_STYLE + CONF_FOLDER + SKINS_FOLDER;
	public static final String DEFAULT_FOLDER = DEFUALT_STYLE + CONF_FOLDER + SKINS_FOLDER;
	public static final String IMAGES_FOLDER = "images/";
	public static final String BUTTON_TYPE = "button";
	public static final String SCROLL_TYPE = "scrollbar";
	/**
	 * Only the starting capacity of the skin map; the map still grows as more skins are added.
	 */
	public static final int DEFAULT_INITIAL_CAPACITY = 3;
	
	/**Constants holding the image names of the different buttons used in iview*/
	public static class Button
	{
		/**
		 * These are looked up under a skin's images/button/ folder, for example
		 * style/defaultstyle/conf/skins/blue/images/button/button_normal.gif for a skin folder
		 * named blue.
		 */
		public static final String NORMAL = "button_normal.gif";
		public static final String DISABLED = "button_disabled.gif";
		public static final String PRESSED = "button_pressed.gif";
	}
	
	/**Constants holding the image names of the different scrollbar parts used in iview*/
	public static class Scrollbar
	{
		
		public static final String THUMB_SIGN_HORZ = "thumbSignHorz.png"; 
		public static final String THUMB_SIGN_VERT = "thumbSignVert.png"; 
		public static final String THUMB_SIGN_HORZ_DIS = "thumbSignHorzDis.png"; 
		public static final String THUMB_SIGN_VERT_DIS = "thumbSignVertDis.png"; 
		public static final String PRESS_THUMB_HORZ = "pressThumbHorz.png";
		public static final String NORMAL_THUMB_HORZ = "normalThumbHorz.png";
		public static final String HOVER_THUMB_HORZ = "hoverThumbHorz.png";
		public static final String PRESS_THUMB_VERT = "pressThumbVert.png";
		public static final String NORMAL_THUMB_VERT = "normalThumbVert.png";
		public static final String HOVER_THUMB_VERT = "hoverThumbVert.png";
		public static final String TRACK_VERT = "trackVert.png";
		public static final String TRACK_VERT_DIS = "trackVertDis.png";
		public static final String TRACK_HORZ = "trackHorz.png";
		public static final String TRACK_HORZ_DIS = "trackHorzDis.png";
	}
}
