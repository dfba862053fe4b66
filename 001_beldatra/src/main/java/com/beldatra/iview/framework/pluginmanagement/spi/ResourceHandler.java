package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.commstyle.resource.i18n.UnicodeInputStream;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Utility class provides access to resource files like Icons, .xml style
 * files and .properties files of plugin.
 * 
 * Resources are looked up in the runtime resource directory first, then in
 * the plugin resource directory and finally inside the plugin jar.
 * 
 */

public class ResourceHandler {
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(ResourceHandler.class, "IVIEW"); //$NON-NLS-1$

    private static final String PROPERTY_SUFFIX = ".properties"; //$NON-NLS-1$

    private static final String XML_SUFFIX = ".xml"; //$NON-NLS-1$

    protected String defaultPluginName = ""; //$NON-NLS-1$

    private URL resPath = null;

    // runtime counterpart of the resource directory
    private URL runtimeResPath = null;

    /**
     * Constructor
     * 
     * @param resPath
     *            URL of the plugin resource directory
     */
    public ResourceHandler(final URL resPath) {
        // The runtime path is derived once here from resPath; if resPath does not contain the
        // client URL it stays null and every lookup skips the runtime directory.
        this.resPath = resPath;
        createrunTimeResPath();
    }

    /**
     * Get Commstyleinfo that contains resource properties
     * 
     * @param fileName
     *            commstyle properties file name
     * @return return comm style information
     */
    public CommStyleInfo getCommStyleInfo(final String fileName) {
        String localfileName = fileName;
        if (!CommonUtil.checkEndsWith(localfileName, XML_SUFFIX)) {
            localfileName = localfileName + XML_SUFFIX;
        }

        // getEntry can return null for an empty name; in that case only a non-null style would
        // dereference path, so a null path must yield a null style.
        URL path = getEntry(localfileName);

        CommStyleInfo style = CommStyleManager.getInstance()
                .getStyleInfoFromURL(path);
        if (null != style) {
            style.setFileName(path.getFile());
        }
        return style;
    }

    /**
     * Returns all properties in .properties file encapsulated in properties
     * object
     * 
     */
    public Properties getProperties(String fileName) {
        URLConnection uc = null;
        String localfileName = fileName;
        // The name is normalized before the suffix check, so "x.properties" is not given a second
        // suffix after normalization changes it.
        localfileName = CommonUtil.getNormalizedString(localfileName);
        if (!CommonUtil.checkEndsWith(localfileName, PROPERTY_SUFFIX)) {
            localfileName = localfileName + PROPERTY_SUFFIX;
        }

        Properties properties = new Properties();

        InputStream in = null;
        java.io.InputStreamReader reader = null;
        try {
            URL pathUrl = getEntryURL(localfileName);
            if (null != pathUrl) {
                // In menu-tool mode caching is turned off so an edited properties file is reread
                // instead of served from the URL connection cache.
                if (CommonUtil.IS_MENUTOOL) {
                    uc = pathUrl.openConnection();
                    uc.setUseCaches(false);
                    in = uc.getInputStream();
                } else {
                    in = pathUrl.openStream();
                }
                // UnicodeInputStream detects a byte order mark; with no mark the client encoding
                // is used, otherwise the detected one.
                UnicodeInputStream uin = new UnicodeInputStream(in, null);
                String enc = uin.getEncoding();

                if (null == enc) {
                    reader = new java.io.InputStreamReader(uin, ResourceUtil.CLIENT_ENCODING);
                } else {
                    reader = new java.io.InputStreamReader(uin, enc);
                }

                properties.load(reader);
                
            }
        } catch (IOException e) {
            // Read failures are only traced; the caller always gets a Properties object, empty
            // when the file is missing or unreadable.
            LOGGER.trace(e.getMessage(),e);
        } finally {
            // Both the raw stream and the reader are closed because either may be non-null
            // depending on where an exception was thrown.
            FrameworkUtilities.close(in);
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LOGGER.trace(e.getMessage(),e);
                }
            }
        }
        return properties;
    }

    /**
     * Get resource icon (Image)
     * 
     * @param fileName
     *            icon fileName
     * @return return image icon object
     */
    public Icon getIcon(final String fileName) {
        final URL path = getEntryURL(fileName);
        if (null != path) {
            return new ImageIcon(path);
        }
        return null;
    }

    /**
     * The runtime path is rebuilt here if it was null at construction; a runtime miss falls back
     * to the normal lookup order.
     */
    public Icon geRuntimetIcon(final String fileName) {
        if (runtimeResPath == null) {
            createrunTimeResPath();
        }
        final URL path = getRuntimeEntryURL(fileName);
        if (null != path) {
            return new ImageIcon(path);
        } else {
            return getIcon(fileName);
        }
    }

    private void createrunTimeResPath() {
        String resPathText = resPath.getPath();
        String userDir = PluginSubsystemUtilities.getClientURL();
        // The last occurrence of the client URL is used, so only the part after it is carried over
        // to the runtime URL. For example, a resPath ending in "<client>/plugins/a/res/" maps to
        // "<runtime>/plugins/a/res/".
        int index = resPathText.lastIndexOf(userDir);
        StringBuilder builder = new StringBuilder(16);
        if (index != -1) {
            builder.append(PluginSubsystemUtilities.getRuntimeURL());
            builder.append(resPathText.substring(index + userDir.length()));
            try {
			    // Going through File and toURI produces a file URL with escaped characters, which
			    // the later toURI().getPath() calls depend on.
			    runtimeResPath = new File(builder.toString()).toURI().toURL();
            } catch (MalformedURLException e) {
                LOGGER.debug("url got failed"+builder.toString());
            }
        }
    }

    public URL getEntry(final String fileName) {

        URL url = null;
        // The name is concatenated directly, so resPath must end with a separator for the path to
        // be correct.
        String completePath = resPath+fileName;
        completePath = CommonUtil.getNormalizedString(completePath);
        if (null != fileName && fileName.trim().length() > 0) {
            try {
                url = new URL(resPath + fileName);
            } catch (final MalformedURLException e) {
                LOGGER.trace(e.getMessage(),e);
            }

            // Jar paths, or entries that do not exist on disk, are looked up inside the plugin
            // jar; if that also fails the unverified URL is returned, which may point to nothing.
            if (completePath.contains(".jar") || false == FrameworkUtilities.exist(url)) {
                URL tempUrl = PluginSubsystemUtilities.getURLFromJar(this.resPath
                        .getFile(), fileName);

                if (null != tempUrl) {
                    return tempUrl;
                }

            }

        }

        return url;
    }

    /**
     * This function returns path of plugin
     * 
     * @return resource dir
     */
    public URL getResourceDir() {
        return this.resPath;
    }

    /**
     * Get icon image
     * 
     * @param path
     *            image path (can be file or url path)
     * @return image icon object
     */
    public Icon getIconFromUrl(final URL path) {
        if (null != path) {
            return new ImageIcon(path);
        }
        return null;
    }

    /**
     * This function returns the supplied icon name with path
     * 
     * @param fileName
     *            file name of icon
     * @return return path of icon file
     */
    public URL getIconPath(final String fileName) {
        return getEntryURL(fileName);
    }

    public URL getRuntimeIconPath(final String fileName) {
        return getRuntimeEntryURL(fileName);
    }

    /**
     * Lookup order is runtime directory, then a File check in resPath, then the jar only when
     * PGN_JAR is set; the result is null if none has the file.
     */
    private URL getEntryURL(final String fileName) {
        URL url = getRuntimeEntryURL(fileName);
        if (null != url) {
            return url;
        }
        try {
            if (null != fileName && fileName.trim().length() > 0) {
                /*
                 * Check the existence of the file using File class first and
                 * fall back to the URL lookups if it is not found.
                 */
                try {

                    final File fileReference = new File(this.resPath.toURI().getPath() + fileName);

                    if (fileReference.exists()) {

                        return fileReference.toURI().toURL();

                    }
                } catch (URISyntaxException ex) {
                    LOGGER.trace(ex);
                }
            }
        } catch (MalformedURLException e) {
            LOGGER.trace(e.getMessage(),e);
        }
        if (PluginUtil.PGN_JAR) {
            url = getEntry(fileName);
            if (FrameworkUtilities.exist(url)) {
                return url;
            }
            // Unlike getEntry, this path never returns a URL that does not exist.
            url = null;
        }
        return url;
    }

    private URL getRuntimeEntryURL(final String fileName) {
        // Runtime lookup is used only when the runtime path was built and the runtime property
        // exists.
        if (null != runtimeResPath
                && false != FortifyTools.isRuntimePropertyExist()) {
            URL url = null;
            try {
                if (null != fileName && fileName.trim().length() > 0) {
                    /*
                     * Check the existence of the file in the runtime
                     * resource directory using File class.
                     */
                    try {
                        final File fileReference = new File(this.runtimeResPath
                                .toURI().getPath()
                                + fileName);

                        if (fileReference.exists()) {
                            return fileReference.toURI().toURL();
                        } else {
                        	// A missing runtime file returns null right away so the caller falls
                        	// back to the normal resource directory.
                        	return url;
                        }
                        
                    } catch (URISyntaxException ex) {
                        LOGGER.trace(ex);
                    }
                }
            } catch (MalformedURLException e) {
                LOGGER.trace(e.getMessage(),e);
            }
          
        }
        return null;
    }

}
