package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import sun.net.www.ParseUtil;

/**
 * Reader for CommStyle files and icons of a plugin.
 * 
 */
public class CommStyleHandler  {

    /** IViewLogger instance. */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
        CommStyleHandler.class, "IVIEW");

    private static final String XML_SUFFIX = ".xml";

    /** default plugin Name. */
    protected String defaultPluginName = "";

    /** default plugin root path. */
    private URL path = null;
    
    private URL runtimePath = null;
    
    /** plugin name. */
    private String pluginName = "";

    /**
     * Constructor specifying the plugin root path and plugin name.
     * 
     * @param path
     *            the plugin root path.
     * @param pluginName
     *            the plugin name.
     */
    public CommStyleHandler(URL path, String pluginName) {
        this.path = path;
        this.pluginName = pluginName;
        // The runtime path depends on path, so it is computed after path is assigned.
        createrunTimeResPath();
    }

    /**
     * Get the CommStyleInfo from filename.
     * 
     * @param fileName
     *            CommStyle file name
     * @return CommStyleInfo from filename
     */
    public CommStyleInfo getCommStyleInfo(String fileName) {
        String localfileName = fileName;
        localfileName = CommonUtil.getNormalizedString(localfileName);
        // A name without ".xml" gets it appended, so "style" and "style.xml" resolve to the same
        // file.
        if (!CommonUtil.checkEndsWith(localfileName, XML_SUFFIX)) {
            localfileName = localfileName + XML_SUFFIX;
        }
        // A file in the runtime location takes precedence over the copy inside the plugin.
        URL url = getRuntimeEntryURL(localfileName);
        if(null == url)//runTime property file is not exist.
        {
        	url = getEntryURL(localfileName);
        }
        if (null != url) {
            CommStyleInfo styleInfo =
                CommStyleManager.getInstance().getStyleInfoFromURL(url);
            if (null != styleInfo) {
                // The URL file part is decoded so that escaped characters such as "%20" become
                // plain characters in the stored file name.
                String filePath = ParseUtil.decode(url.getFile());
                styleInfo.setFileName(filePath);
                styleInfo.setPluginName(this.pluginName);
            }
            return styleInfo;
        } else {
            return null;
        }
    }
    
    
    /**
     * Get entry in the plugin root path.
     * 
     * @param fileName
     *            The name of the entry.
     * @return The entry in the plugin root path.
     */
    public URL getEntry(String fileName) {
        URL url = null;
        // Plain concatenation; the root path must end with "/" for the name to resolve inside it.
        String completePath = path + fileName;
        try {
            url = new URL(completePath);
        } catch (MalformedURLException malformedURLException) {
            LOGGER.trace(malformedURLException.getMessage(), malformedURLException);
        }
        
        // if resource is not in directory form, try to get from jar file.
        if ((completePath.contains(".jar"))
                || (false == FrameworkUtilities.exist(url))) {
            URL tempURL = PluginSubsystemUtilities.getURLFromJar(this.path
                    .getFile(), fileName);
            if (tempURL != null) {
                return tempURL;
            }
        } 
        return url;
    }


    /**
     * This method get the URL entry.
     * 
     * @param fileName
     *            The file name.
     * @return the resource URL entry.
     */
    protected URL getEntryURL(String fileName) {
        URL url = null;

        try {
            // The directory form is checked first on the file system.
            File fileRef = new File(this.path.toURI().getPath() + fileName);

            if (fileRef.exists()) {
                return fileRef.toURI().toURL();
            }
        } catch (MalformedURLException malformedURLException) {
            LOGGER.trace(malformedURLException.getMessage(), malformedURLException);
        } catch (URISyntaxException e) {
            LOGGER.trace(e);
        }
        // If not found in Directory, check in jar
        if(PluginUtil.PGN_JAR) {
            url = getEntry(fileName);
            if(FrameworkUtilities.exist(url)){
                return url;
            } else {
                return null;
            }
        } else {
            return url;
        }

    }
    
    /**
     * 
     * Builds the runtime path of the plugin by appending the plugin path relative to the
     * client location to the iView runtime location.
     * 
     */
    private void createrunTimeResPath() {
        String pathText = path.getPath();
        String userDir = PluginSubsystemUtilities.getClientURL();
        // The last occurrence of the client location is used; e.g. path "/c/plugins/a/" with
        // client "/c/" and runtime "/r/" gives "/r/plugins/a/". If the client location is absent,
        // runtimePath stays null.
        int index = pathText.lastIndexOf(userDir);
        StringBuffer buffer = new StringBuffer(16);
        if (index != -1) {
            buffer.append(PluginSubsystemUtilities.getRuntimeURL());
            buffer.append(pathText.substring(index + userDir.length()));
            try {
                runtimePath = new File(buffer.toString()).toURI().toURL();
            } catch (MalformedURLException e) {
                LOGGER.debug("url failed" + buffer.toString());
            }
        }
    }

    /**
     * Return the URL of the file in the iView runtime location, or else in the plugin. 
     * 
     * @param relativePath file name relative to the plugin
     * @return URL of the file
     */
    public URL getRuntimeIconURL(String relativePath) {
        URL url = getRuntimeEntryURL(relativePath);
        if (null == url) {
            return getEntryURL(relativePath);
        } else {
            return url;
        }
    } 
    
    /**
     * Return the URL of the file in the iView runtime location. 
     * 
     * @param fileName file name relative to the runtime path
     * @return URL of the file, or null if it does not exist.
     */
    protected URL getRuntimeEntryURL(String fileName) {
        // Without a runtime path or a runtime property file, runtime lookups are skipped and
        // callers fall back to the plugin copy.
        if (null == runtimePath || false == FortifyTools.isRuntimePropertyExist()) {
            return null;
        }
        URL url = null;
        try {
            File fileRef = new File(this.runtimePath.toURI().getPath() + fileName);
            if (!fileRef.exists()) {
                return url;
            }
            return fileRef.toURI().toURL();
        } catch (MalformedURLException malformedURLException) {
            LOGGER.trace(malformedURLException.getMessage(), malformedURLException);
        } catch (URISyntaxException e) {
            LOGGER.trace(e);
        }
        return url;
    }
}
