package com.beldatra.iview.framework.subsystemmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.PropertyResourceBundleEx;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.commstyle.resource.i18n.UnicodeInputStream;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Holds one subsystem's settings read from its feature.xml and the locale's res.properties;
 * construction fails with SubsystemConfigException when feature.xml lacks a required section.
 */
public class SubsystemInfo {
    
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SubsystemInfo.class, "IVIEW");
    
    private static final String PROPERTIES_FILE_NAME = "res.properties";
    
    private static final String XML_NAME = "feature.xml";
    
    private static final String FEATURE_DESC_KEY= "feature";
    
    private static final String EXTRA_DESC_KEY = "extra";
    
    private static final String PLUGINS_DESC_KEY = "plugins";
    
    private static final String REQUIRED_PLUGINS_DESC_KEY= "required-plugins";
    
    private static final String ID_KEY = "id";
    
    private static final String LABEL_KEY= "label";
    
    private static final String IMAGE_KEY = "image";
    
    private static final String LOADING_IMAGE_KEY = "image.loading";
    
    private static final String LOCK_IMAGE_KEY = "image.lock";
    
    private static final String TASK_IMAGE_KEY = "TaskbarIcon";
    
    private static final String EXIT_IMAGE_KEY = "image.exit";
    
    private static final String SPLASH_IMAGE_KEY = "image.splash";
    
    private static final String VERSION_KEY = "about.version";
    
    private static final String DESC_KEY = "about.desc";
    
    private static final String ABOUT_TITLE_IMAGE_KEY= "about.image.title";
    
    private static final String ABOUT_BANNAER_IMAGE_KEY= "about.image.banner";
    
    private static final String HIDE_TABBEDBAR_FLAG = "ishidetabbedbar";
    
    private static final int DEFAULT_SIZE = 10;
    
    private static final ResourceBundle PRODUCT_RES = Main.getProductResourceBundle();
    
    private static final String IMAGE_WELCOME = "image.welcome";
    
    private static final String ABOUT_SHOW = "about.show";
    
    private static final String ONLY_INDEPENDENT = "OnlyIndependent";
    
    /**
     * Shared by all instances and changed only by setLoad, which counts a real state change only,
     * so repeated calls with the same flag keep the count right.
     */
    private static int LOADED_SUBSYSTEMS = 0;
    
    private static final String REQUIRED_FEATURE_DESC_KEY = "required-features";
    
    private static final String FEATURES_FOLDER = "features";
    
    private static final String SEPARATOR = File.separator;
    
    public static int getLoadedSubsystemCount() {
        return LOADED_SUBSYSTEMS;
    }

    private String encoding;

    // Description XML file
    private URL featureURL = null;

    // Id of subsystem
    private String id = null;

    // List of required features
    private List<String> requiredFeatureList = null;

    // List of plugins
    private List<String> pluginList = null;

    // List of required plugins
    private List<String> requiredPluginList = null;

    // The resource bundle loaded from res.properties
    private ResourceBundle res = null;

    // The path of the resource folder based on jar or directory
    private String resourcePath = "";

    // Whether the subsystem is loaded
    private boolean isVarLoad = false;

    private DescContainer featureContainer = null;

    private DescContainer extraContainer = null;


    /**
     * Constructor
     * @param initFeatureURL a url of the folder containing feature.xml
     */
    public SubsystemInfo(URL initFeatureURL) throws SubsystemConfigException,
                                                    MalformedURLException {
        // The feature URL is concatenated as text, so initFeatureURL must end with a separator or
        // feature.xml is looked up beside the folder rather than inside it.
        featureURL = new URL(initFeatureURL + XML_NAME);
        // Resources live in a per-locale subfolder, e.g. base + "en" + separator, so
        // res.properties and image names resolve against that locale's folder.
        resourcePath = initFeatureURL.toExternalForm()
                + ResourceMng.getInstance().getLocaleString() + File.separator;
        initialize();
    }
    
    public SubsystemInfo(String subsystemName) throws SubsystemConfigException,
                                                      MalformedURLException {
        String featurePath = FEATURES_FOLDER + SEPARATOR + subsystemName + SEPARATOR + XML_NAME;
        featureURL = 
                PluginSubsystemUtilities.getURLFromJarOrDir(featurePath);
        if (null == featureURL) {
            throw new SubsystemConfigException(featurePath+" is invalid, please check it. : " + featureURL);
        }
        resourcePath = 
                FEATURES_FOLDER + SEPARATOR + 
                        subsystemName + 
                        SEPARATOR + 
                        ResourceMng.getInstance()
                                   .getLocaleString() + SEPARATOR;
        initialize();
    }
    
    /**
     * Resources must load before fields: a missing res.properties only leaves res null, while a
     * bad feature.xml throws.
     */
    private void initialize() throws SubsystemConfigException {
        initResource();
        initField();
    }
    
    /**
     * Initialize the available interface in feature.xml
     */
    private void initField() throws SubsystemConfigException {
        CommStyleManager manager = CommStyleManager.getInstance();
        CommStyleInfo info = manager.getStyleInfoFromURL(featureURL);
        if(null == info) {
            throw new SubsystemConfigException("feature.xml is invalid, please check it. : " + featureURL);
        }
        // Only the first AreaDescContainer is read; any others in feature.xml are ignored.
        if(0 == info.getAreaDescContainerCount()) {
            throw new SubsystemConfigException("The AreaDescContainer doesn't exist in feature.xml");
        }
        AreaDescContainer container = 
            info.getAreaDescContainer(0);
        featureContainer = container.getDescContainer(FEATURE_DESC_KEY);
        if(null == featureContainer) {
            throw new SubsystemConfigException("feature DescContainer doesn't exist in feature.xml");
        }
        // The id is mandatory because equals and hashCode rely on it.
        id = featureContainer.getParasItemValue(ID_KEY);
        if(null == id) {
            throw new SubsystemConfigException("id doesn't exist in feature.xml");
        }
        extraContainer = container.getDescContainer(EXTRA_DESC_KEY);
        if(null == extraContainer) {
            throw new SubsystemConfigException("extra DescContainer doesn't exist in feature.xml");
        }

        // get plugins list
        DescContainer dc = container.getDescContainer(PLUGINS_DESC_KEY);
        if(null == dc) {
            throw new SubsystemConfigException("plugins DescContainer doesn't exist in feature.xml");
        }

        // Plugins are required, so pluginList is never null after construction, though it may be
        // empty.
        int count = dc.getParasItemCount();
        pluginList = new ArrayList<String>(count);
        for (int i = 0; i < count; ++i) {
            pluginList.add(dc.getParasItem(i).getName());
        }

        // get required plugins list
        dc = container.getDescContainer(REQUIRED_PLUGINS_DESC_KEY);
        // Required plugins are optional; the list is always created and stays empty when the
        // section is absent.
        requiredPluginList = 
                new ArrayList<String>(DEFAULT_SIZE);
        if (null != dc) {
            count = dc.getParasItemCount();
            for (int i = 0; i < count; ++i) {
                requiredPluginList.add(dc.getParasItem(i).getName());
            }
        }
        
        // get required features list
        dc = container.getDescContainer(REQUIRED_FEATURE_DESC_KEY);
        // Required features are optional too, but here the list stays null when the section is
        // absent, so callers of getRequiredFeatureList must handle null.
        if (null != dc) {
            count = dc.getParasItemCount();
            requiredFeatureList = new ArrayList<String>(count);

            for (int j = 0; j < count; ++j) {
                requiredFeatureList.add(dc.getParasItem(j).getName());
            }
        }
    }

    /**
     * get loadIcon from resource file
     * @return The icon that is displayed while loading the subsystem
     */
    public Icon getLoadingIcon() {
        return getResourceIcon(extraContainer,LOADING_IMAGE_KEY);
    }

    /**
     * get splashIcon from resource file
     * @return The icon that is displayed in splash window
     */
    public Icon getSplashIcon() {
        return getResourceIcon(extraContainer, SPLASH_IMAGE_KEY);
    }

    /**
     * get bannerIcon from resource file
     * @return The banner icon that is displayed in about dialog
     */
    public Icon getAboutBannerIcon() {
        return getResourceIcon(extraContainer, ABOUT_BANNAER_IMAGE_KEY);
    }

    /**
     * get titleIcon from resource file
     * @return The title icon that is displayed in about dialog
     */
    public Icon getAboutTitleIcon() {
        return getResourceIcon(extraContainer, ABOUT_TITLE_IMAGE_KEY);
    }
    
    /*
     * get lockIcon from resource file
     */
    public Icon getLockIcon() {
        return getResourceIcon(extraContainer, LOCK_IMAGE_KEY);
    }

    /*
     * get taskbar icon from resource file
     */
    public Icon getTaskbarIcon() {
        Icon icon = 
            getResourceIcon(extraContainer, TASK_IMAGE_KEY);
        // getResourceIcon returns an empty ImageIcon, not null, when the image is missing; a
        // negative size means nothing loaded, so it is turned into null here.
        if (icon.getIconHeight() <= -1 || icon.getIconWidth() <= -1) {
            //not found the resource
            return null;
        }
        return icon;
    }
    
    /**
     * get exitIcon from resource file
     * @return The exit icon that is displayed in exit dialog
     */
    public Icon getExitIcon() {
        return getResourceIcon(extraContainer, EXIT_IMAGE_KEY);
    }

    /**
     * get about dialog version from resource file
     * @return The version information of the subsystem
     */
    public String getVersion() {
        String versionVal = 
            getResourceString(extraContainer, VERSION_KEY);
        //Separate product version and subsystem version: get version from i18n resource
        if (null != versionVal && CommonUtil.checkStartsWith(versionVal, "$") == true){
            versionVal = CommonUtil.getResString(PRODUCT_RES, versionVal.substring(1));
        }
        return versionVal;
    }

    /**
     * get desc information from resource file
     * @return description of the subsystem
     */
    public String getDescription() {
        return getResourceString(extraContainer, DESC_KEY);
    }

    /**
     * return the subsystem icon.
     * @return The icon that is displayed in homepage tree node
     */
    public Icon getIcon() {
        return getResourceIcon(featureContainer, IMAGE_KEY);
    }

    /*
     * Get resource file from jar
     */
    private void initResource() throws SubsystemConfigException {
        URLConnection uc = null;
        InputStream in = null;

        Properties property = new Properties();
        InputStreamReader inputStreamReader = null;

        // A missing res.properties is allowed; res stays null and getResourceString then returns
        // the raw keys from feature.xml.
        URL path = getResourceEntry(PROPERTIES_FILE_NAME);
        if (null == path) {
            return;
        }
        try {
            // In menu tool mode caching is turned off so an edited resource file is reread rather
            // than served from a cached connection.
            if (CommonUtil.IS_MENUTOOL) {
                uc = path.openConnection();
                uc.setUseCaches(false);
                in = uc.getInputStream();
            } else {
                in = path.openStream();
            }          

            // judge the resource file encoding type--START
            UnicodeInputStream uin = new UnicodeInputStream(in, null);
            String enc = uin.getEncoding();

            // With no byte order mark the client encoding is used and remembered in the field;
            // when a mark is found the field is left unset.
            if (null == enc) {
                // Get the encoding from the client encoding setting.
                encoding = ResourceUtil.CLIENT_ENCODING;
                inputStreamReader =
                        new InputStreamReader(uin, encoding);
            } else {
                inputStreamReader = new InputStreamReader(uin, enc);
            }
            property.load(inputStreamReader);
            // judge the resource file encoding type--END
            res = new PropertyResourceBundleEx(property);
            ((PropertyResourceBundleEx)res).setEncoding(encoding);
        } catch (IOException e) {
            // Read failures are logged and not thrown, so the subsystem still loads with res null.
            LOGGER.trace(e.getMessage(),e);
            LOGGER.warn("The resource file might be missing. "+
                    "Please check the resource file.");
        } finally {
            // Both the raw stream and the reader are closed, since either may be open depending on
            // where a failure happened.
            FrameworkUtilities.close(in);
            if (null != inputStreamReader) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    LOGGER.trace(e.getMessage(),e);
                }
            }
        }
    }

    /*
      * Get resource file from jar
      */
    private URL getResourceEntry(String name) {
        URL url = null;
        try {
            url = PluginSubsystemUtilities.getURLFromJarOrDir(resourcePath + name);
        } catch (MalformedURLException e) {
            LOGGER.trace(e.getMessage(), e);
        }

        return url;
    }

    /*
      * Get resource icon from jar
      */
    private Icon getResourceIcon(DescContainer dc, String parasKey) {
        // Get the file name of the resource file
        String iconName = dc.getParasItemValue(parasKey);

        if (null != iconName) {
            // Get the icon specified by the file name
            URL path = getResourceEntry(iconName);
            if (null != path) {
                return new ImageIcon(path);
            }
        }

        // An empty icon rather than null is returned, so most icon getters never return null.
        return new ImageIcon();
    }

    /*
     * Get resource string from resource file
     */
    private String getResourceString(DescContainer dc, String parasKey) {
        // Get the resource key of the resource file
        String resKey = dc.getParasItemValue(parasKey);
        // Falls back to the key itself when no bundle is loaded or the key is missing, so labels
        // show the key rather than null.
        String result = resKey;

        if (null != res && null != resKey) {
            try {
                result = res.getString(resKey);
            } catch (MissingResourceException ex) {
                LOGGER.trace("resource value not found for " + resKey);
            }
        }

        return result;
    }

    /**
     * Get the id of the subsystem
     * @return The id of the subsystem
     * @see #id
     */
    public String getId() {
        return id;
    }

    /**
     * Get the label of the subsystem
     * @return The label of the subsystem
     */
    public String getLabel() {
        return getResourceString(featureContainer, LABEL_KEY);
    }

    /**
     * get the required plug-in list (feature)
     * @return - the list of the required plug-in list (feature).
     */
    public List<String> getRequiredPluginList() {
        return requiredPluginList;
    }

    /**
     * get the plug-in list (feature)
     * @return - the list of the plug-in list (feature).
     */
    public List<String> getPluginList() {
        return pluginList;
    }

    /**
     * Judge whether or not the subsystem is loaded
     * @return Returning true if the subsystem is loaded
     */
    public boolean isLoad() {
        return isVarLoad;
    }

    /**
     * Set the flag isLoad 
     * @param isLoadFlag  The flag represented whether or not the subsystem is loaded
     */
    public void setLoad(boolean isLoadFlag) {
        // Only a real change touches the shared counter, which keeps it equal to the number of
        // instances that are currently loaded.
        if (isVarLoad != isLoadFlag) {
            if (isLoadFlag) {
                ++LOADED_SUBSYSTEMS;
            } else {
                --LOADED_SUBSYSTEMS;
            }
            this.isVarLoad = isLoadFlag;
        }
    }
    
    /**
     * @return String description information(label and id)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        sb.append("ID=");
        sb.append(id);
        sb.append(",Label=");
        sb.append(getLabel());
        sb.append(']');
        return sb.toString();
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // if the object is SubsystemInfo and their ID is same.
        if (null != obj && obj instanceof SubsystemInfo) {
            SubsystemInfo info = (SubsystemInfo) obj;
            result = ResourceUtil.areEquals(this.getId(), info.getId());
        }
        return result;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return this.getId().hashCode();
    }

    /**
     * @return - Returning the required features list.
     */
    public List<String> getRequiredFeatureList() {
        return requiredFeatureList;
    }

    /*
    * Get welcomeIcon from resource file
    */
    public ImageIcon getWelcomeIcon() {
        ImageIcon welcomeImage = null;
        // Get the file name of the resource file
        String iconName = extraContainer.getParasItemValue(IMAGE_WELCOME);
        welcomeImage = new ImageIcon();
        if (null != iconName) {
            ResourceMng resInstance = ResourceMng.getInstance();
            // A skin image with the same name takes precedence over the subsystem's own resource.
            ImageIcon skinWelcomIcon = resInstance.getSkinImage(iconName);
            if (null == skinWelcomIcon) {
                // Get the icon specified by the file name
                URL path = getResourceEntry(iconName);
                if (null != path) {
                    welcomeImage = new ImageIcon(path);
                }
            } else {
                welcomeImage = resInstance.getSkinImage(iconName);
            }
        }
        return welcomeImage;
    }
    
    /*
     * Get showInfo from resource file about.show
     */
    public boolean isShowInfo() {
        boolean isShowInfo = true;
        String result = getResourceString(extraContainer, ABOUT_SHOW);
        // Only an exact true or false, in any case, is accepted; any other value keeps the default
        // true.
        if (null != result && ("false".equalsIgnoreCase(result)
                        || "true".equalsIgnoreCase(result))) {
            isShowInfo = Boolean.valueOf(result);
        }
        return isShowInfo;
    }
    
    /**
     * the hidetabbedBar-flag only can configure on the id inside.
     */
    public boolean isHideTabbedbar() {
        boolean isHideTabbedBar = false;
        String result = getResourceString(extraContainer, HIDE_TABBEDBAR_FLAG);
        if (null != result) {
            // Boolean.valueOf treats anything except a case-insensitive "true" as false.
            isHideTabbedBar = Boolean.valueOf(result);
        }
        return isHideTabbedBar;
    }

    public boolean isOnlyIndependent() {
        boolean isOnlyIndependent = false;
        String result = getResourceString(extraContainer, ONLY_INDEPENDENT);
        if (null != result) {
            isOnlyIndependent = Boolean.valueOf(result);
        }
        return isOnlyIndependent;
    }

}
