package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Rectangle;

/**
 * This class is implemented the interface IWindowStyleInterface, and it is used to save current
 * window status, such as location, size and so on in the Common Style File. If needed, it will 
 * read them from the file directly.
 */
public class WindowStyle implements IWindowStyleInterface {
    
    /** The area name in the Common Style File. */
    public static final String WINDOW_STYLE_AREA_NAME = "WindowStyle";
    
    /** The desc name in the Common Style File. */
    public static final String LOCATION_DESC_NAME = "location";
    
    /** The XCoordinate parameter name of the location desc. */
    public static final String XCOORDINATE_PARA_NAME = "XCoordinate";
    
    /** The YCoordinate parameter name of the location desc. */
    public static final String YCOORDINATE_PARA_NAME = "YCoordinate";
    
    /** The desc name in the Common Style File. */
    public static final String SIZE_DESC_NAME = "size";
    
    /** The width parameter name of size desc. */
    public static final String WIDTH_PARA_NAME = "width";
    
    /** The height parameter name of size desc. */
    public static final String HEIGHT_PARA_NAME = "height";
    
    /** The desc name in the Common Style File. */
    public static final String STATE_DESC_NAME = "state";
    
    /** The state parameter name of size desc. */
    public static final String STATE_PARA_NAME = "state";
    
    /** The iconTab parameter name */
    public static final String SHOWTABICON_PARA_NAME = "showWindowTabIcon";
        
    /** The default window size. */
    public static final Rectangle DEFAULT_BOUNDS = new Rectangle(0, 0, 500, 600);
    
    /** The logger. */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WindowStyle.class, "IVIEW");

    /** The icon state. */
    public final int ICON_STATE = 1;

    /** The normal state: default. */
    public final int NORMAL_STATE = 2;

    /** The maximum state. */
    public final int MAXIMUM_STATE = 3;
    
    /** The bounds. */
    private Rectangle bounds = null;
    
    /** The state. */
    private int state = NORMAL_STATE;
    
    /** The style info. */
    private CommStyleInfo styleInfo = null;

    /** Whether the window tab icon is shown. */
    private boolean showWindowTabicon = true;
        
    /*
     *  (non-Javadoc)
     * 
     * @see
     * com.beldatra.iview.framework.windowmanagement.IWindowStyleInterface#getWindowBounds()
     */
    public Rectangle getWindowBounds() {
        // The returned rectangle is the stored object itself, so changes made by the caller alter
        // this style's bounds and what a later storeStyles writes.
        return bounds;
    }

    /*
     *  (non-Javadoc)
     * 
     * @see
     * com.beldatra.iview.framework.windowmanagement.IWindowStyleInterface#
     * setWindowBounds (java.awt.Rectangle)
     */
    public void setWindowBounds(Rectangle box) {
        bounds = box;
    }

    /**
     * Sets the window bounds.
     * 
     * @param axisX
     *            the axis x
     * @param axisY
     *            the axis y
     * @param width
     *            the width
     * @param height
     *            the height
     */
    public void setWindowBounds(int axisX, int axisY, int width, int height) {
        // A rectangle handed in through setWindowBounds(Rectangle) is updated in place here, so
        // whoever passed it sees the new values too.
        if (null == bounds) {
            bounds = new Rectangle(axisX, axisY, width, height);
        } else {
            bounds.x = axisX;
            bounds.y = axisY;
            bounds.width = width;
            bounds.height = height;
        }
    }

    /*
     *  (non-Javadoc)
     * 
     * @see com.beldatra.iview.framework.windowmanagement.IWindowStyleInterface#
     * getWindowState()
     */
    public int getWindowState() {
        return state;
    }

    /*
     *  (non-Javadoc)
     * 
     * @see com.beldatra.iview.framework.windowmanagement.IWindowStyleInterface#setWindowState
     * (int)
     */
    public void setWindowState(int state) {
        this.state = state;
    }    

    /**
     * Loads the window style with the given name from the style file.
     * 
     * @param styleName
     *            the style name
     * @return true if the style was loaded
     */
    public boolean loadStyles(String styleName) {
        // A null name is rejected before the file is read, because it would be used as the desc
        // name for every parameter lookup.
        if (null == styleName) {
            LOGGER.error("Load style error, the style name is null");
            return false;
        }
        
        CommStyleInfo styleInformation = null;

        // Exceptions from the style manager are wrapped and logged only, so a read failure falls
        // through to the null check below rather than leaving the method early.
        try {
            try {
                styleInformation = CommStyleManager.getInstance()
                        .getUserProductDefaultCommonStyleFile(
                                "conf/mainfrm/windowstyle");
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        if (null == styleInformation) {
            LOGGER.error("Load style error, can get the style info from style file.");
            return false;
        }

        int axisX = 0;
        int axisY = 0;
        int width = 0;
        int height = 0;
        // The state keeps 0 only when parsing fails, and in that case the method returns before
        // anything is assigned.
        int loadState = 0;
        boolean showTabIcon=true;

        try {
            try {
                String styleInfoX = styleInformation.getParasItemValue(WINDOW_STYLE_AREA_NAME,
                        styleName, XCOORDINATE_PARA_NAME);
                String styleInfoY = styleInformation.getParasItemValue(WINDOW_STYLE_AREA_NAME,
                        styleName, YCOORDINATE_PARA_NAME);
                String styleInfoWidth = styleInformation.getParasItemValue(WINDOW_STYLE_AREA_NAME,
                        styleName, WIDTH_PARA_NAME);
                String styleInfoHeight = styleInformation.getParasItemValue(WINDOW_STYLE_AREA_NAME,
                        styleName, HEIGHT_PARA_NAME);
                String styleInfoState = styleInformation.getParasItemValue(WINDOW_STYLE_AREA_NAME,
                        styleName, STATE_PARA_NAME);
                String  showTableIcon= styleInformation.getParasItemValue(WINDOW_STYLE_AREA_NAME,
                        styleName, SHOWTABICON_PARA_NAME);
                
                // Each of these five values must be present and numeric; a missing or malformed
                // one makes parseInt throw, and the whole load then fails with nothing changed.
                axisX = Integer.parseInt(styleInfoX);
                axisY = Integer.parseInt(styleInfoY);
                width = Integer.parseInt(styleInfoWidth);
                height = Integer.parseInt(styleInfoHeight);
                loadState = Integer.parseInt(styleInfoState);
                // The tab icon flag is optional, so older entries without it keep the default of
                // true. Any text other than "true", ignoring case, gives false.
                if(null!=showTableIcon){
                	showTabIcon=Boolean.parseBoolean(showTableIcon);
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error("load style error, the information can't be translated.");
            LOGGER.error(ex.getMessage(), ex);
            return false;
        }

        // Fields are assigned only after every value parsed, so a failed load never leaves the
        // bounds, state and icon flag half updated.
        Rectangle rect = new Rectangle(axisX, axisY, width, height);
        setWindowBounds(rect);
        setWindowState(loadState);
        setWindowTabIcon(showTabIcon);
        return true;
    }
    
    /**
     * Sets the window tab icon.
     * 
     * @param showTabIcon
     *          boolean flag 
     */
    private void setWindowTabIcon(boolean showTabIcon){
    	showWindowTabicon = showTabIcon;
    }
    
    /**
     * Returns the window tab icon display flag.
     * 
     * @return boolean flag 
     */
    public boolean isWindowTabIcon(){
    	return showWindowTabicon;
    	
    }

    /**
     * Stores the current window style under the given name in the style file.
     * 
     * @param styleName
     *            the style name
     * @return true if the style was written
     */
    public boolean storeStyles(String styleName) {
        // The style file is read once and cached in styleInfo, so later calls add to the same
        // in-memory content instead of reading it again.
        if (null == styleInfo) {
            try {
                try {
                    styleInfo = CommStyleManager.getInstance().getCommonStyleFile(
                            "conf/mainfrm/windowstyle");
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
            // When the file can't be read, an empty style info is used, and writing it will drop
            // any other areas the file held.
            if (null == styleInfo) {
                // If the style file doesn't exist, create a new style info.
                styleInfo = new CommStyleInfo();
                LOGGER.error("store style error, the file no exist, create a new one.");
            }
        }

        // The area and desc entries are created on first use, so a new style name gets its own
        // entry under WindowStyle.
        AreaDescContainer areaDescContainer = styleInfo.getAreaDescContainer(WINDOW_STYLE_AREA_NAME);
        if (null == areaDescContainer) {
            areaDescContainer = new AreaDescContainer(WINDOW_STYLE_AREA_NAME);
            styleInfo.addAreaDescContainer(areaDescContainer);
        }

        DescContainer descContainer = areaDescContainer.getDescContainer(styleName);
        if (null == descContainer) {
            descContainer = new DescContainer(styleName);
            areaDescContainer.addDescContainer(descContainer);
        }
        // With no bounds set, 0,0 500x600 is stored and also kept as this object's bounds.
        if(null == bounds){
            bounds = new Rectangle(DEFAULT_BOUNDS);
        }
        descContainer.setParasItem(XCOORDINATE_PARA_NAME, String.valueOf(bounds.x), true);
        descContainer.setParasItem(YCOORDINATE_PARA_NAME, String.valueOf(bounds.y), true);
        descContainer.setParasItem(WIDTH_PARA_NAME, String.valueOf(bounds.width), true);
        descContainer.setParasItem(HEIGHT_PARA_NAME, String.valueOf(bounds.height), true);
        // STATE_DESC_NAME and STATE_PARA_NAME are both "state", so this key matches the one
        // loadStyles reads.
        descContainer.setParasItem(STATE_DESC_NAME, String.valueOf(getWindowState()), true);

        descContainer.setParasItem(SHOWTABICON_PARA_NAME, String.valueOf(isWindowTabIcon()), true);

        try {
            try {
                // Any write failure is wrapped, logged and reported as false; the entries already
                // set in styleInfo stay in memory.
                CommStyleManager.getInstance().writeToUser(styleInfo);
            } catch (Exception excep) {
                throw new ImapClientException(excep);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return false;
        }
        return true;
    }
}
