package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.lookandfeel.skin.SkinManager;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

/**
 * A class that fetch current UI style from comm style.
 */
public class UIStyleManager {
    /** style area name. */
    public static final String LNF_STYLE_AREA_NAME = "lookandfeel";

    /** style desc name. swing */
    public static final String LNF_STYLE_DESC_NAME = "lookandfeel";

    /** the lookandfeel's uistyle item. */
    public static final String LNF_STYLE_PARAC_NAME =  "uistyle";

    /** the fontsize para.*/
    public static final String FONT_SIZE_PARA_SIZE = "fontsize";
    /** the font name para.*/
    public static final String FONT_NAME_PARA_NAME = "font";

    /** the default swing button width. */
    public static final int DEFAULT_BUTTON_WIDTH = 83;


    /** the default swing button height. */
    public static final int DEFAULT_BUTTON_HEIGHT = 26;

     /** the beldatra style. */
    public static final String BELDATRA_STYLE = "Beldatra";

    /**
     * Comm Style Class's field attribute name.
     */
    public static final String PARAM_STYLE_NAME = "StyleName";

    /**
     * the style configuration file <code>STYLE_SETTING_FILE</code>.
     */
    public static final String STYLE_SETTING_FILE = "conf/mainfrm/lookandfeel";

    /** logger. */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(UIStyleManager.class,
                                                                                    "IVIEW");

    /**
     * the style name which is read from style setting file.
     */
    private static String styleName = BELDATRA_STYLE;

    /**
     * the current style name .
     */
    private static String currentStyleName = BELDATRA_STYLE;

    /** Default font size.*/
    private static final int DEFAULT_SIZE = 16;

    /** the font size.*/
    private static int fontSize = DEFAULT_SIZE;

    /** the CommStyleManager Object.*/
    private static Object commStyleManager = null;

    /** the style info.*/
    private static Object styleInfo = null;

    /** the style area desc.*/
    private static Object areaDesc = null;

    /** The style area desc container. */
    private static Object confDescContainer = null;

    /**
     * get current UI style name.
     * @return String
     */
    public static String getUIStyle() {
        return styleName;
    }
     /**
     * get fontSize current FontSize .
     * @return int
     */
    public static int getFontSize() {
        return fontSize;
    }
     /**
     * set FontSize .
     * @param size int
     */
    public static void setFontSize(int size) {
         fontSize = size ;
    }

    /**
     *  load current UI style name .
     */
    public static void loadUIStyleName() {
        // CommStyleManager is reached by reflection; when it cannot be obtained, the settings are
        // skipped and the default style is applied.
        commStyleManager = ReflectionUtilities.callStaticMethod(
                                "com.beldatra.iview.commstyle.commini.CommStyleManager",
                                "getInstance", null, null);
        if (null != commStyleManager) {
            styleInfo = ReflectionUtilities.callTheMethod(commStyleManager,
                    "getCommonStyleFile", new Class<?>[] { String.class }, new Object[] { STYLE_SETTING_FILE });
            if (styleInfo != null) {
                
                areaDesc = ReflectionUtilities.callTheMethod(styleInfo, "getAreaDescContainer",
                        new Class<?>[] { String.class }, new Object[] { LNF_STYLE_AREA_NAME });
                
                // If areaDesc is null this still runs; the later calls then work on whatever that
                // call returns.
                confDescContainer = ReflectionUtilities.callTheMethod(areaDesc, "getDescContainer",
                        new Class<?>[] { String.class }, new Object[] { LNF_STYLE_DESC_NAME });
                try {
                        try {
                            String size = (String) ReflectionUtilities.callTheMethod(confDescContainer, "getParasItemValue",
                                    new Class<?>[] { String.class }, new Object[] { FONT_SIZE_PARA_SIZE });
                            // A missing or non-numeric font size throws; it is wrapped and logged,
                            // the font name is not read, and the earlier size stays.
                            fontSize = Integer.parseInt(size);
                            // The same size is applied to both the Unix and Windows font settings.
                            UIStyleTool.setUnixFontSize(fontSize);
                            UIStyleTool.setWinFontSize(fontSize);
                            String fontName = (String) ReflectionUtilities.callTheMethod(confDescContainer, "getParasItemValue",
                                    new Class<?>[] { String.class }, new Object[] { FONT_NAME_PARA_NAME });
                            // An empty or missing font name keeps the current font name.
                            if (null != fontName && fontName.length() > 0) {
                                UIStyleTool.setFontName(fontName);
                            }
                        } catch (Exception ex) {
                            throw new ImapClientException(ex);
                        }
                    
                } catch (ImapClientException ex) {
                    LOGGER.error(ex.getMessage(), ex);
                }
            } else {
                LOGGER.error("Load style error, can get the style info from style file.");
            }
        }
       // Runs even when loading fails, so a style is always applied.
       updateUIStyle();
    }
    /**
     *  write back UI style name from the current settings.
     * @param sUIStyle the UI style name to store
     */
    public static void writeBackUIStyle(String sUIStyle) {
        // Writing needs every object that loadUIStyleName filled in; if any is missing, nothing is
        // written.
        if (null == styleInfo) {
            LOGGER.error("write style error, can get the style info from style file.");
            return;
        }
        if (null == areaDesc) {
            LOGGER.error("write style error, can get the area info from style file.");
            return;
        }
        if (null == confDescContainer) {
            LOGGER.error("write style error, can get the desc info from style file.");
            return;
        }

            // The current font size is stored along with the style name so both persist together.
            String value = Integer.toString(getFontSize());
            ReflectionUtilities.callTheMethod(confDescContainer, "setParasItem", new Class<?>[] { String.class, String.class },
                        new Object[] { FONT_SIZE_PARA_SIZE, value });
    
            ReflectionUtilities.callTheMethod(confDescContainer, "setParasItem", new Class<?>[] { String.class, String.class },
                        new Object[] { LNF_STYLE_PARAC_NAME, sUIStyle });
    
            if (commStyleManager != null) {
                // Sends the whole style info, including both updated items, to the server.
                ReflectionUtilities.callMethod(commStyleManager, "writeToServer",
                        new Class<?>[] { CommStyleInfo.class },
                        new Object[] { styleInfo });
            }    
        
        
    }
        /**
     * Applies the current UI style.
     */
    public static void updateUIStyle() {
        setBeldatraStyle();
    }

    /**
     *  get the current UI style name.
     * @return String
     */
    public static String getCurrentUIStyle() {
        return  currentStyleName ;
    }

    /**
     * Set the beldatra style.
     *
     */
    public static void setBeldatraStyle() {
        UIStyleTool.setBeldatraStyle();
    }

    /**
     * This method will get current skinKey with respect to selected skin.
     * @return String - Skin Key
     */
    public static String  getCurrentSkin() {
        return  SkinManager.getInstance().getSelectedSkin();
    }

}
