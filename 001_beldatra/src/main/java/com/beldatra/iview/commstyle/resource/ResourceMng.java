package com.beldatra.iview.commstyle.resource;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.commstyle.resource.i18n.UnicodeInputStream;
import com.beldatra.iview.commstyle.resource.i18n.Utils;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.lookandfeel.skin.SkinManager;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.SerializableTool;
import com.beldatra.iview.util.adapter.TypeConverter;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.apache.logging.log4j.Level;

public final class ResourceMng {

	public static final String FILEENCODING = ResourceUtil.CLIENT_ENCODING;

    /**
     * ResourceMng configuration properties file
     */
    public static String LOCALE_PROPERTIES = "locale.properties";

    /**
     * Client configurable properties file
     */
    public static String CONFIG_PROPERTIES = "config.properties";

	/**
	 * Logger
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(ResourceMng.class, "IVIEW");

    /**
     * Default style directory for iview desktop
     */
    private static final String DEFAULT_STYLE_DIR = "style/defaultstyle/";

    /**
     * Default locale directory for iview desktop
     */
    private static final String LOCALE_DIR = "style/defaultstyle/locale/";

    /**
     * Product default style directory for iview desktop
     */
    private static final String PRODUCT_STYLE_DIR = "style/productstyle/";

    /**
     * Product default locale directory for iview desktop
     */
    private static final String PRODUCT_LOCALE_DIR = "style/productstyle/locale/";

	/**
	 * Product configuration directory for iview desktop
	 */
	private static final String PRODUCT_CONF_DIR = "style/productstyle/conf/";

	/**
	 * default configuration directory for iview desktop
	 */
	private static final String DEFAULT_CONF_DIR = "style/defaultstyle/conf/";
    /**
     * default to locale en_US
     */
    private static final Locale DEFAULT_LOCALE = new Locale("en", "US");// default
                                                                       // to
                                                                       // locale
                                                                       // en_US
    /**
     * Initial capacity
     */
    private static final int DEFAULT_INITIAL_CAPACITY = 16;// Initial capacity
																// of the
																// ConcurrentMap

    /**
     * Concurrent Hashap of all icon paths
     */
    private static ConcurrentHashMap<String, String> iconPathMap = new ConcurrentHashMap<String, String>(DEFAULT_INITIAL_CAPACITY);// ConcurrentHashMap
                                                                                                                // of
                                                                                                                // all
                                                                                                                // icon
                                                                                                                // paths
    /**
     * Bundles
     */
    private static ConcurrentHashMap<String, Properties> defaultResBundles = new ConcurrentHashMap<String, Properties>(
            DEFAULT_INITIAL_CAPACITY);// Bundles

    /**
     * Bundles encoding
     */
    private static ConcurrentHashMap<String, String> defaultEncoding = new ConcurrentHashMap<String, String>(
            DEFAULT_INITIAL_CAPACITY);// Bundles encoding

    /**
     * Icon resource
     */
    private static final String ICON_RESOURCE = "IconResource";

    /**
     * Default Resource Bundle
     */
    private static final String DEFAULT_RES_BUNDLE = "DefaultResBundle";

    /**
     * Bundle encoding
     */
    private static final String BUNDLE_ENCODING = "Encoding";

    /**
     * Initial count
     */
    private static int iconPathMapSize = 0;// Initial count

    /**
     * Initial Default encoding size
     */
    private static int defaultEncodingSize = 0;// Initial Default encoding size

    /**
     * Resource bundle modified
     */
    private static boolean isResBundlesModified = false;// Resource bundle
                                                        // modified

    /**
     * Singleton instance
     */
    private static volatile ResourceMng instance;

    /** 
     * subcomponent folder contains the version files of the subcomponent
     */
    private final String VERSION_FOLDERNAME = "subcomponent/";

    /** 
     * All version files end with _version.properties
     */
    private final String VERSION_FILENAME = "_version.properties";

    private String language = "en";

    private String country = "US";

    private Locale currentLocale = null;

    private String RESOURCE_DIR = LOCALE_DIR + language + '_' + country + '/';// "style/defaultstyle/locale/en_US/"

    private String PRODUCT_RESOURCE_DIR = PRODUCT_LOCALE_DIR + language + '_'
            + country + '/';

    private URL baseURL;

    private DescContainer iconKeys;

    private DescContainer fontKeys;

    private DescContainer colorKeys;

    private DescContainer soundFileKeys;

    private String OSLanguage = CommonUtil.getSystemProperty("user.language"); 

    private ConcurrentHashMap<String, Boolean> fileMap = new ConcurrentHashMap<String, Boolean>();

	/**
	 * @description Get the language of the operating system
	 * @return the OS language
	 */
	public String getOSLanguage() {
		return OSLanguage;
	}

    /**
     * @description Constructor
     */
    private ResourceMng() {
        // locale initialization
        readLocaleConfiguration();

		try {
			baseURL = new URL("file:"
					+ CommonUtil.getSystemProperty("user.dir") + '/');
		} catch (MalformedURLException e) {
			LOGGER.debug(e.getMessage());
		}

		// Read defaultResource.xml
		CommStyleInfo commStyleInfo = CommStyleManager.getInstance()
				.getCommonStyleFile("conf/common/defaultresource", false);
        // Without the default resource file, the key containers stay null. getIcon and
        // getSoundFile then return null, while getFont(String) and getColor(String) dereference
        // them.
        if (commStyleInfo != null) {
            iconKeys = commStyleInfo.getAreaDescContainer(
                    0).getDescContainer("iconKeys");
            fontKeys = commStyleInfo.getAreaDescContainer(
                    0).getDescContainer("fontKeys");
            colorKeys = commStyleInfo.getAreaDescContainer(
                    0).getDescContainer(
                    "colorKeys");
            soundFileKeys = commStyleInfo.getAreaDescContainer(
                    0).getDescContainer(
                    "soundFileKeys");
        } else {
        	LOGGER.debug("defaultResource file can not find. Check if style directory existed in the running directory!");
        }
    }

    /**
     * @description singleton with double lock check
     * @return The instance of the ResourceMng
     */
    public static ResourceMng getInstance() {
        // The unsynchronised first check on the volatile field avoids locking once the instance
        // exists. The second check stops two threads from both constructing it.
        if (null == instance) {
            synchronized (ResourceMng.class) {
                if (null == instance) {
                    instance = new ResourceMng();
                }
            }
        }

        return instance;
    }

    /**
     * @description Singleton with specific arguments
     * @param path
     *            as the configuration path
     * @return The instance of the ResourceMng
     */
    public static ResourceMng getInstance(String path) {
        // The paths are overwritten on every call, but they only take effect if this call creates
        // the instance. readLocaleConfiguration reads them only in the constructor.
        ResourceMng.LOCALE_PROPERTIES = path + "locale.properties";// Resource
                                                                   // configuration
                                                                   // properties
                                                                   // file
        ResourceMng.CONFIG_PROPERTIES = path + "config.properties";// Client
                                                                   // configurable
                                                                   // properties
                                                                   // file
        if (null == instance) {
            synchronized (ResourceMng.class) {
                if (null == instance) {
                    instance = new ResourceMng();
                }
            }
        }

        return instance;
    }

    /**
     * @description Get the String in the ResourceBounde
     * @param relativeBaseXMLFileName
     *            relative file name based IVIEW application
     * @param stringID
     *            String ID in the relativeBaseXMLFileName
     * @return The String in the resourcebounde relativeBaseXMLFileName
     */
    public String getString(String relativeBaseXMLFileName, String stringID) {
        ResourceBundle res = getResourceBundle(relativeBaseXMLFileName);
		// A missing bundle or key returns the id itself, so the UI shows the key rather than null.
		String localeString = stringID;
		if (res != null) {
            try {
				try {
					localeString = res.getString(stringID);
				} catch (Exception ex) {
					throw new ImapClientException(ex.getMessage());
				}
			} catch (ImapClientException ex) {
                StringBuffer buff = new StringBuffer();

                buff.append("string id:");
                buff.append(stringID);
                buff.append(" is not existed in file ");
                buff.append(relativeBaseXMLFileName);

				LOGGER.debug(buff.toString());
			}
		} else {
			LOGGER.debug("can not find the resource Bundle.");
        }

        return localeString;
    }

    /**
     * @description Get the ResourceBunde, which read the file
     *              relativeBaseXMLFileName as xml file or serialized obj file
     * @param relativeBaseXMLFileName
     *            relative file name base on the jar file.
     * @return the ResourceBunde object from xml file or null if there is no
     *         file existed or file error
     */
    public ResourceBundle getResourceBundle(String relativeBaseXMLFileName) {
        // The locale-suffixed file, for example "name_de_DE", is preferred. The plain name is the
        // fallback.
        CommStyleInfo style = CommStyleManager.getInstance()
                .getCommonStyleFile(
                        relativeBaseXMLFileName + '_' + currentLocale.toString());
        if (style == null) {
            style = CommStyleManager.getInstance().getCommonStyleFile(
                    relativeBaseXMLFileName);
        }
        if (style == null) {
	            LOGGER.trace("no resouce bundle xml or obj file existed.");
            return null;
        }

        try {
			try {
                DescContainer stringResourceDesc = style.getAreaDescContainer(
                        0).getDescContainer(0);
                return new XMLResourceBundle(stringResourceDesc);
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
	            LOGGER.error("resource bundle xml file or obj file error.");
				LOGGER.error(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * @description Get resource bundle by base resource bundle class name
     * @param baseResourceBundleClassName
     *            the class name of the base resource bundle
     * @return The ResourceBunde based on the baseResourceBundleClassName
     *         argument, it will return null if error occurs.
     */
    public static ResourceBundle getResourceBundleFromClassName(
            String baseResourceBundleClassName) {
        return FortifyTools.getResourceBundle(baseResourceBundleClassName);
    }

    /**
     * @description Get resource bundle from property file relativeFileName
     * @param relativePropertyFileName
     *            The relativeFileName relative file name with jar file.
     * @return ResourceBunde from property file or null if no files or file
     *         error existed
     */
    public ResourceBundle getResourceBundleFromPropertyFile(
            String relativePropertyFileName) {
        if (null == relativePropertyFileName) {
            return null;
        }
        String enc = null;
        LOGGER.log(Level.ALL, "ResourceFile.iview=" + relativePropertyFileName);

        // The cache is shared with the jar-aware overload and keyed by relative name, so the first
        // loader of a name decides its contents.
        Properties defaultProps = defaultResBundles.get(relativePropertyFileName);
        if (null != defaultProps) {
            enc = defaultEncoding.get(relativePropertyFileName);
            return validateAndCheckEncoding(relativePropertyFileName, enc,
                    defaultProps);
        }

        Properties productProp = null;

        // Loading default properties file from defaultstyle given
        // Path(PropertiesFile)---relative path of the property file
        String defaultpathname = RESOURCE_DIR + relativePropertyFileName
                + ".properties";

        File file = CommonUtil.getAbsoluteFile(defaultpathname);
        // A default file that exists only in the jar still counts as existing. The two-argument
        // overload can turn the jar search off.
        boolean isfileExists = (file.exists() || (null != CommStyleManager
                .getURLFromJar(defaultpathname)));
        if (isfileExists) {
            defaultProps = getProperties(defaultpathname);
            if (null != defaultProps) {
                InputStream in = Utils.getInputStream(defaultpathname);
                if (null != in) {
                    enc = Utils.getEncoding(in);
                    closeStream(in);
                }
            }
        } else {
            LOGGER.error("Resource file not found:" + defaultpathname);
        }

        // Loading product properties file
        String productPath = PRODUCT_RESOURCE_DIR + relativePropertyFileName
                + ".properties";
        file = CommonUtil.getAbsoluteFile(productPath);
        boolean isProductFileExists = (file.exists() || (null != CommStyleManager
                .getURLFromJar(productPath)));
        if (isProductFileExists) {
            productProp = getProperties(productPath);
            if (null != productProp) {
                InputStream in = Utils.getInputStream(productPath);
                if (null != in) {
                    // Later product encoding overrides the default encoding, the same rule as in
                    // the jar-aware overload.
                    enc = Utils.getEncoding(in);
                    closeStream(in);
                }
            }
        } else {
            LOGGER.trace("Resource file not found:" + productPath);
        }

        boolean isBothNull = null == defaultProps && null == productProp;
        if (isBothNull) {
            return null;
        }
        // If both properties files are present
        if (null != defaultProps && null != productProp) {
            // Merge the properties of both property files
            propertiesMerge(defaultProps, productProp);
        } else {
            defaultProps = defaultProps != null ? defaultProps : productProp;
        }
        
        // resource bundle
        PropertyResourceBundleEx bundle = new PropertyResourceBundleEx(defaultProps);

        // CLIENT_ENCODING is used when neither file gave an encoding, so the bundle and the cache
        // never hold a null encoding.
        enc = getEncodingIncaseNull(enc);
        handleSerializationFromPropertyFile(relativePropertyFileName, enc,
                defaultProps);

        bundle.setEncoding(enc);
        isResBundlesModified = true;
        return bundle;
    }

    private String getEncodingIncaseNull(String encoding) {
        String encode = encoding;
        if (null == encode) {
            encode = ResourceUtil.CLIENT_ENCODING;
        }
        return encode;
    }

    private void handleSerializationFromPropertyFile(
            String relativePropertyFileName, String encoding, Properties defaultProps) {
        // Merge the Serializable file to global cache
        if (null != defaultProps) {
            defaultResBundles.put(relativePropertyFileName, defaultProps);
        }

        if (null != encoding) {
            defaultEncoding.put(relativePropertyFileName, encoding);
        }
    }
    
    private PropertyResourceBundleEx validateAndCheckEncoding(
            String relativePropertyFileName, String encoding, Properties defaultProps) {
        PropertyResourceBundleEx bundle = new PropertyResourceBundleEx(defaultProps);
        if (encoding != null) {
            bundle.setEncoding(encoding);
        } else {
            LOGGER.trace("Encoding not got for the relative file name " + relativePropertyFileName);
            bundle.setEncoding(ResourceUtil.CLIENT_ENCODING);
        }
        return bundle;
    }

    /**
     * @description Remove the resource bundle for give relative path
     * @param relativePath will be the resource bundles path including encoding path
     */
    public void removeResourceBundle(String relativePath) {
        LOGGER.trace("Resource bundele with name " + relativePath + " removed");

        if (null != relativePath) {
            defaultResBundles.remove(relativePath);
            isResBundlesModified = true;
        }
    }

    /**
     * @description Get resource bundle from XMl file relativeFileName
     * @param relativeXmlFileName
     *            The relativeFileName relative file name with jar file.
     * @return ResourceBunde from xml file or null if no files or file error
     *         existed
     */
    public ResourceBundle getResourceBundleFromXmlFile(String relativeXmlFileName) {
        CommStyleInfo style = CommStyleManager.getInstance()
                .getAbsCommStyleFile(RESOURCE_DIR + relativeXmlFileName);

        if (style == null) {
            LOGGER.trace("no resouce bundle xml existed." + relativeXmlFileName);
            return null;
        }
        
        CommStyleInfo productStyle = CommStyleManager.getInstance()
            .getAbsCommStyleFile(
                PRODUCT_RESOURCE_DIR
                    + relativeXmlFileName);

        // productStyle may be null when there is no product file. The merge is handed that null as
        // is.
        style.mergeCommStyleInfo(productStyle);

        try {
			try {
                DescContainer stringResourceDesc = style.getAreaDescContainer(
                        0).getDescContainer(0);
                return new XMLResourceBundle(stringResourceDesc);
			} catch (Exception excep) {
				throw new ImapClientException(excep.getMessage());
			}
		} catch (ImapClientException ex) {
	            LOGGER.error("resource bundle xml file or obj file error.");
	            return null;
		}
	}

    /**
     * @description Get resource bundle from XMl file relativeFileName
     * @param relativeXmlFileName
     *            The relativeFileName relative file name with jar file.
     * @param path
     *            prefix prepended to the resource directories
     * @return ResourceBunde from xml file or null if no files or file error
     *         existed
     */
    public ResourceBundle getResourceBundleFromXmlFile(String relativeXmlFileName, String path) {
        CommStyleInfo style = CommStyleManager.getInstance()
                .getAbsCommStyleFile(path + RESOURCE_DIR + relativeXmlFileName);

        if (style == null) {
			LOGGER.trace("no resouce bundle xml existed." + relativeXmlFileName);
            return null;
        }

        CommStyleInfo productStyle = CommStyleManager.getInstance()
            .getAbsCommStyleFile(
                path + PRODUCT_RESOURCE_DIR
                    + relativeXmlFileName);
        
        style.mergeCommStyleInfo(productStyle);

        try {
			try {
                DescContainer stringResourceDesc = style.getAreaDescContainer(
                        0).getDescContainer(0);
                return new XMLResourceBundle(stringResourceDesc);
			} catch (Exception ex) {
				throw new ImapClientException(ex.getMessage());
			}
		} catch (ImapClientException ex) {
				LOGGER.trace("resource bundle xml file or obj file error.");
            return null;
        }
    }

    /**
     * @description Get the current locale object
     * @return The current locale object
     */
    public Locale getLocale() {
        return currentLocale;
    }

    /**
     * @description According to a pure relative path, acquire the icon from
     *              the product or default locale directory, or the jar package.
     * @param relativeImageFileName The relativeImageFileName relative file name -- relative path of the picture 
     * @return The icon of the file
     */
    public Icon getIconDirect(String relativeImageFileName) {
        URL url = getURLFromProOrDefault(relativeImageFileName);

        if (null == url) {
            return null;
        }

        return new ImageIcon(url);
    }

    /**
     * @description According to a pure relative path, acquire the icon from
     *              the product or default conf directory, or the jar package.
     * @param relativeImageFileName The relativeImageFileName relative file name -- relative path of the picture 
     * @return The icon of the file
     */
    public Icon getConfIconDirect(String relativeImageFileName) {
        URL url = getURLFromConfProOrDefault(relativeImageFileName);

        if (null == url) {
            return null;
        }

        return new ImageIcon(url);
    }
    
    /**
     * @description According to a pure relative path, acquire the icon.
     * @param relativeImageFileName
     *            The relativeImageFileName relative file name -- relative path
     *            of the picture
     * @return The icon of the file if it exist
     */
    public Icon getExistIcon(String relativeImageFileName) {
        return getIconDirect(relativeImageFileName);
    }

    /**
     * @description Obtain any icon by relative path
     * @param iconKey
     *            User-defined icon ID
     * @return ImageIcon The ImageIcon graphics that has been got
     *         successfully,if not find or cannot acess correct file,the breake
     *         image will be returned for warning
     */
    public Icon getIcon(String iconKey) {
        String iconFileName = null;
        if (iconKeys != null) {
            iconFileName = iconKeys.getParasItemValue(iconKey);
            // Unknown keys map to the "breakicon" entry, so the user sees a placeholder instead of
            // nothing.
            if (iconFileName == null) {
                iconFileName = iconKeys.getParasItemValue("breakicon");
            }
        }
        return getIconDirect(iconFileName);
    }

    /**
     * @description Obtain any icon by relative path if specified
     *              defaultIconAllowed is true.
     * @param iconKey
     *            User-defined icon ID
     * @param defaultIconAllowed
     * 	          Is default icon allowed or not
     * @return ImageIcon The ImageIcon graphics that has been got
     *         successfully,if not find or cannot acess correct file,the breake
     *         image will be returned for warning
     */
    public Icon getIcon(String iconKey, boolean defaultIconAllowed) {
        if (iconKeys != null) {
            String iconFileName = iconKeys.getParasItemValue(iconKey);
            if (iconFileName == null) {
                if (!defaultIconAllowed) {
            	    return null;
                }
                iconFileName = iconKeys.getParasItemValue("breakicon");    
            }
            return getIconDirect(iconFileName);
        } else {
            return null;
        }
    }

    /**
     * @description Get an icon whose key is defined in the given style file
     * @param relativeFileName
     *            relative file path
     * @param iconKey
     *            ID of icon in the file
     * @return the icon
     */
    public Icon getIcon(String relativeFileName, String iconKey) {
        String iconFileName = null;
        CommStyleInfo commStyleInfo = CommStyleManager.getInstance()
                .getCommonStyleFile(relativeFileName);
        if (commStyleInfo != null) {
            DescContainer customizedKeys = null;
            try {
				try {
                    customizedKeys = commStyleInfo.getAreaDescContainer(
                            0).getDescContainer(
                            "iconKeys");
				} catch (Exception ex) {
					throw new ImapClientException(ex);
				}
			} catch (ImapClientException ex) {
				LOGGER.error(ex.getMessage(), ex);
			}
            if (customizedKeys != null) {
                iconFileName = customizedKeys.getParasItemValue(iconKey);
                if (iconFileName == null) {
                    // The fallback is the placeholder from the global iconKeys, not from the
                    // customised file.
                    iconFileName = iconKeys.getParasItemValue("breakicon");
                }
            }
        }
        return getIconDirect(iconFileName);
    }

    /**
     * @description Get the sound
     * @param relativeSoundFileName
     *            The relativeSoundFileName relative file name -- relative path
     *            of the sound file.
     * @return the sound file
     */
    public File getSoundFileDirect(String relativeSoundFileName) {
        URL url = getURLFromProOrDefault(relativeSoundFileName);

        if (null == url) {
            return null;
        }

        if ("file".equals(url.getProtocol())) {
            try {
                return new File(url.toURI());
            } catch (Exception e) {
                LOGGER.debug(e.getMessage());
            }
            return CommonUtil.getAbsoluteFile(url.getPath());
        }

        return copyToTempFile(url, relativeSoundFileName);
    }

    /**
     * @description Copy the content of a URL into a temporary file
     * @param url
     * @param name
     * @return the temporary file, or null on failure
     */
    private static File copyToTempFile(URL url, String name) {
        int dot = name.lastIndexOf('.');
        String suffix = (dot > name.lastIndexOf('/')) ? name.substring(dot) : null;
        InputStream in = null;
        try {
            File tmp = File.createTempFile("sound", suffix);
            tmp.deleteOnExit();
            in = url.openStream();
            Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return tmp;
        } catch (IOException e) {
            LOGGER.debug(e.getMessage(), e);
            return null;
        } finally {
            closeStream(in, null);
        }
    }

    /**
     * @description A specific File
     * @param relativeFileName
     *            relative file path
     * @param soundKey
     *            ID of file in the file
     * @return the file
     */
    public File getSoundFile(String relativeFileName, String soundKey) {
        String soundFileName = null;
        CommStyleInfo commStyleInfo = CommStyleManager.getInstance()
                .getCommonStyleFile(relativeFileName);
        if (commStyleInfo != null) {
            DescContainer customizedKeys = null;
            try {
				try {
                    customizedKeys = commStyleInfo.getAreaDescContainer(
                            0).getDescContainer(
                            "soundFileKeys");
				} catch (Exception ex) {
					throw new ImapClientException(ex);
				}
			} catch (ImapClientException ex) {
				LOGGER.error(ex.getMessage(), ex);
			}
            if (customizedKeys != null) {
                soundFileName = customizedKeys.getParasItemValue(soundKey);
                if (soundFileName == null) {
                    // Missing sound keys fall back to the global "defaultSound" entry.
                    soundFileName = soundFileKeys
                            .getParasItemValue("defaultSound");
                }
            }
        }
        return getSoundFileDirect(soundFileName);
    }

    /**
     * @param soundKey
     *            the ID of the file,which is defined by user
     * @return returned file(RL:if default file, alert or erroneous file)
     */
    public File getSoundFile(String soundKey) {
        if (soundFileKeys != null) {
            String soundFileName = soundFileKeys.getParasItemValue(soundKey);
            if (soundFileName == null) {
                soundFileName = soundFileKeys
                        .getParasItemValue("defaultSound");
            }
            return getSoundFileDirect(soundFileName);
        }
        return null;
    }

    /**
     * @description Get the audio by relative path.The file can be found in
     *              either the relative path or jar package.
     * @param relativeSoundFileName
     *            The relativeSoundFileName relative file name -- relative path
     *            of the sound file.
     * @return The AudioClip associated with the sound file
     */
    public AudioClip getAudioClipDirect(String relativeSoundFileName) {
        URL url = getURLFromProOrDefault(relativeSoundFileName);

        if (null == url) {
            return null;
        }
        LOGGER.debug(url.toString());
        return Applet.newAudioClip(url);
    }

    /**
     * @description Acquire any sound by relative path
     * @param relativeFileName
     *            The revalative file name relative path of the sound file
     * @param soundKey
     *            id of sound file defined by user
     * @return Acquired sound,if fail, a alert source will be returned.
     */
    public AudioClip getAudioClip(String relativeFileName, String soundKey) {
        String soundFileName = null;
        CommStyleInfo commStyleInfo = CommStyleManager.getInstance()
                .getCommonStyleFile(relativeFileName);
        if (null != commStyleInfo) {
            DescContainer customizedKeys = null;
            try {
				try {
                    customizedKeys = commStyleInfo.getAreaDescContainer(
                            0).getDescContainer(
                            "soundFileKeys");
				} catch (Exception ex) {
					throw new ImapClientException(ex);
				}
			} catch (ImapClientException ex) {
				LOGGER.error(ex.getMessage(), ex);
			}
            if (null != customizedKeys) {
                soundFileName = customizedKeys.getParasItemValue(soundKey);
                if (soundFileName == null) {
                    soundFileName = soundFileKeys
                            .getParasItemValue("defaultSound");
                }
            }
        }

        return getAudioClipDirect(soundFileName);
    }

    /**
     * @description Acquire a sound by its key
     * @param soundKey
     *            ID of sound file defined by user
     * @return Acquired sound,if fail, a alert source will be returned.
     */
    public AudioClip getAudioClip(String soundKey) {
        String soundFileName = null;
        if (soundFileKeys != null) {
            soundFileName = soundFileKeys.getParasItemValue(soundKey);
            if (soundFileName == null) {
                soundFileName = soundFileKeys
                        .getParasItemValue("defaultSound");
            }
        }
        return getAudioClipDirect(soundFileName);
    }

    /**
     * @description Get the default font
     * @return The default font defined in the config.
     */
    public Font getFont() {
        return getFont("DEFAULT");
    }

    /**
     * @description Get the font
     * @param fontID
     *            User definded font ID
     * @return The specified font defined in the config
     */
    public Font getFont(String fontID) {
        // Fonts that are missing or cannot be parsed become Dialog plain 12.
        return TypeConverter.toFont(fontKeys
                .getParasItemValue(fontID), new java.awt.Font("Dialog",
                java.awt.Font.PLAIN, 12));
    }

    /**
     * @description Get a font defined in the given style file
     * @param relativeFileName
     *            relative path of the file containing font.
     * @param fontID
     *            id of font defined by user
     * @return the font, or the default font on failure
     */
    public Font getFont(String relativeFileName, String fontID) {
        CommStyleInfo commStyleInfo = null;
		DescContainer customizedKeys = null;
        Font myFont = null;

        try {
			try {
                // Any failure here, including a missing style file or container, falls back to the
                // global DEFAULT font.
                commStyleInfo = CommStyleManager.getInstance()
						.getCommonStyleFile(relativeFileName);
                customizedKeys = commStyleInfo.getAreaDescContainer(
                        0).getDescContainer(
                        "fontKeys");
				myFont = TypeConverter.toFont(customizedKeys
						.getParasItemValue(fontID),
						new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			} catch (Exception ex) {
                throw new ImapClientException(ex.getMessage());
            }
        } catch (ImapClientException ex) {
                myFont = getFont("DEFAULT");
            }
        return myFont;
    }

    /**
     * @description Get the default color
     * @return The default color defined in the config
     */
    public Color getColor() {
        return getColor("default");
    }

    /**
     * @description Get the color
     * @param colorID
     *            color ID
     * @return The specified color defined in the config
     */
    public Color getColor(String colorID) {
        // Colours that are missing or cannot be parsed become white.
        return TypeConverter.toColor(colorKeys
                .getParasItemValue(colorID), Color.white);
    }

    /**
     * @description Get a color defined in the given style file
     * @param relativeFileName
     *            relative file path
     * @param colorID
     *            defined by user
     * @return the color, or the default color on failure
     */
    public Color getColor(String relativeFileName, String colorID) {
        Color color = null;
		CommStyleInfo commStyleInfo = null;
		DescContainer customizedKeys = null;
        try {
			try {
                commStyleInfo = CommStyleManager.getInstance()
						.getCommonStyleFile(relativeFileName);
                customizedKeys = commStyleInfo.getAreaDescContainer(
                        0).getDescContainer(
                        "colorKeys");
		        color = TypeConverter.toColor(customizedKeys
						.getParasItemValue(colorID), Color.white);
			} catch (Exception ex) {
                throw new ImapClientException(ex.getMessage());
            }
        } catch (ImapClientException ex) {
            LOGGER.error("getColor Failed");
            color = getColor("default");
        }

        return color;
    }

    /**
     * @description Get base URL
     * @return the base URL
     */
    public URL getBaseURL() {
        return baseURL;
    }

    /**
     * @description Get resource path
     * @return resource path
     */
    public String getResourceDir() {
        return RESOURCE_DIR;
    }

    /**
     * @description Read a single property from a properties file
     * @param propertiesFileName
     * @param propertyName
     * @param defaultValue
     * @return the property value
     */
    public static String getProperty(String propertiesFileName,
            String propertyName, String defaultValue) {
        return getProperty(propertiesFileName, new String[] { propertyName },
                new String[] { defaultValue })[0];
    }

    /**
     * @description Read several properties from a properties file
     * @param propertiesFileName
     * @param propertyNames
     * @param defaultValues
     * @return the property values, all null if the file could not be read
     */
    public static String[] getProperty(String propertiesFileName,
            String[] propertyNames, String[] defaultValues) {
        // The result has one slot per name. Names beyond the length of defaultValues get null when
        // they are missing from the file.
        int propertiesCount = propertyNames.length;
        int count = Math.min(propertiesCount, defaultValues.length);
        String[] values = new String[propertiesCount];
        Properties props = getProperties(propertiesFileName);
        // When the file cannot be read, every value is null, even where a default was supplied.
        if (props == null) {
            return values;
        }
        for (int i = 0; i < count; i++) {
            values[i] = props.getProperty(propertyNames[i], defaultValues[i]);
        }
        for (int i = count; i < propertiesCount; i++) {
            values[i] = props.getProperty(propertyNames[i]);
        }
        return values;
    }

    /**
     * @description Load a properties file
     * @param propertiesFileName
     * @return the properties, empty if the file is missing, null on error
     */
    public static Properties getProperties(String propertiesFileName) {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;

        Properties props = new Properties();

        try {
            try {
        inputStream = Utils.getInputStream(propertiesFileName);
		// A missing file gives an empty Properties, while a read or parse error gives null.
		// Callers can therefore tell "absent" from "broken".
		if (null == inputStream) {
		    return props;
		} else {
		    // The byte-order mark, if any, decides the charset. Without one, CLIENT_ENCODING is
		    // used.
		    UnicodeInputStream uin = new UnicodeInputStream(inputStream, null);
		    String enc = uin.getEncoding();
                    if (null == enc) {
		        inputStreamReader = new InputStreamReader(uin,
	                    ResourceUtil.CLIENT_ENCODING);
                    } else {
		        inputStreamReader = new InputStreamReader(uin, enc);
                    }
		    props.load(inputStreamReader);
		}
            } catch (Exception excep) {
                    throw new ImapClientException(excep);
                }
        } catch (ImapClientException excep) {
            LOGGER.error("Get property failed.");
			LOGGER.error(excep.getMessage(), excep);
            props = null;
		} finally {
		    // Both the raw stream and the reader are closed, so the raw stream is still released
		    // if building the reader failed.
		    closeStream(inputStream, inputStreamReader);
		}

        return props;
    }

    /**
     * @description close the stream and reader.
     * @param in
     * @param reader
     */
	private static void closeStream(InputStream in, InputStreamReader reader) {
        try {
            if (null != in) {
				in.close();
		    }
        } catch (IOException e) {
	        LOGGER.debug("in stream can not be closed.");
	        LOGGER.debug(e.getMessage(), e);
            }

        try {
            if (null != reader) {
		    reader.close();
            }
        } catch (IOException e) {
	        LOGGER.debug("reader can not be closed.");
	        LOGGER.debug(e.getMessage(), e);
        }
    }

    /**
     * @description Load a properties file, optionally searching in the jar
     * @param propertiesFileName
     * @param serachInJar
     * @return the properties, empty if the file is missing, null on error
     */
    public static Properties getProperties(
            String propertiesFileName, boolean serachInJar) {
        InputStream in = null;
        InputStreamReader reader = null;
        Properties props = new Properties();
        try {
            try {
                in = Utils.getInputStream(propertiesFileName,
                        serachInJar);
                if (null == in) {
                    return props;
                } else {
                    UnicodeInputStream uin = new UnicodeInputStream(in, null);
                    String enc = uin.getEncoding();
                    if (null == enc) {
                        reader = new InputStreamReader(uin,
                                ResourceUtil.CLIENT_ENCODING);
                    } else {
                        reader = new InputStreamReader(uin, enc);
                    }
                    props.load(reader);
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error("Get property failed.");
            LOGGER.error(ex.getMessage(), ex);
            props = null;
        } finally {
            closeStream(in, reader);
        }
        
        return props;
    }

    /**
     * @description merge two properties files
     * @param firstProp
     *            first prop
     * @param secondProp
     *            second prop
     * @return propertites contained in second prop will cover the same name
     *         properties in first prop
     */
    public static boolean propertiesMerge(Properties firstProp,
            Properties secondProp) {
        // A null argument leaves firstProp unchanged and returns false.
        if (firstProp == null || secondProp == null) {
            return false;
        }

        String key = null;
        // propertyNames also enumerates the defaults of secondProp, so those defaults are copied
        // too.
        for (Enumeration propertyEnum = secondProp.propertyNames(); propertyEnum
                .hasMoreElements();) {
            key = (String) propertyEnum.nextElement();
            firstProp.put(key, secondProp.getProperty(key));
        }
        return true;
    }

    /**
     * @description Set the locale, the configuration in config properties shall
     *              take the highest priority.
     */
    private void readLocaleConfiguration() {
        String[] propertiesNames = new String[2];
        propertiesNames[0] = "manual_configure_locale_allowed";
        propertiesNames[1] = "language";
        
        String userCountry = CommonUtil.getSystemProperty("user.region");
		if (userCountry == null) {
			userCountry = CommonUtil.getSystemProperty("user.country");
		}
        // This array has three entries but only two names are requested, so getProperty uses just
        // the first two defaults and userCountry is never read from the file.
        String[] defaultValues = new String[] { "false", OSLanguage,
            userCountry };
        
        // If the locale properties file cannot be read, every returned value is null. toBoolean
        // then falls back to false, and the locale comes from system properties or the OS.
        String[] values = getProperty(LOCALE_PROPERTIES, propertiesNames,
            defaultValues);
        
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                values[i] = values[i].trim();
            }
        }
        boolean bManualConfigureLocale = TypeConverter.toBoolean(values[0],
                false);
        
        // values[1] carries the "language" entry from the locale properties file, or the OS
        // language when the file has no such key. userCountry is passed separately, because values
        // has only two entries.
        constructLocale(bManualConfigureLocale, values, userCountry);

        language = currentLocale.getLanguage();
        country = currentLocale.getCountry();
        // Set the default locale, making the resourcemng and ResourceBundle can get the correct
        // language or country again and again
        Locale.setDefault(currentLocale);
        JComponent.setDefaultLocale(Locale.getDefault());
        
        // The resource directories can only be built once the locale is known. The field
        // initialisers hold en_US until this point.
        RESOURCE_DIR = LOCALE_DIR + language + '_' + country + '/';
        PRODUCT_RESOURCE_DIR = PRODUCT_LOCALE_DIR + language + '_' + country
            + '/';
        
		LOGGER.trace("User configured resource dir is :" + RESOURCE_DIR);
        
        File resourceDir = CommonUtil.getAbsoluteFile(RESOURCE_DIR);
        
        // Detect if resource directory of the user define locale existed, if
		// not, use default locale.
        if (!resourceDir.isDirectory()
            && (CommStyleManager.getURLFromJar(RESOURCE_DIR) == null)) {
			LOGGER.trace("The user define locale can not be applied for the resource directory is not existed. use the default locale.");

            language = DEFAULT_LOCALE.getLanguage();
            country = DEFAULT_LOCALE.getCountry();

            System.getProperties().put("user.language", language);
            System.getProperties().put("user.region", country);
			LOGGER.trace("set to :" + DEFAULT_LOCALE.toString());
            Locale.setDefault(DEFAULT_LOCALE);
            currentLocale = DEFAULT_LOCALE;
            
            RESOURCE_DIR = LOCALE_DIR + language + '_' + country + '/';
            PRODUCT_RESOURCE_DIR = PRODUCT_LOCALE_DIR + language + '_'
                + country + '/';
            
			LOGGER.trace("The resource dir is configure back to :" + RESOURCE_DIR);
        }
    }

    /**
     * @description Split a "language_COUNTRY" value into its two parts
     * @param langCountry
     * @return language and country, empty strings if the value is invalid
     */
    private static String[] manageLanguageMacro(String langCountry) {
        String[] values = { "", "" };
        String macroString = "@{INSLANGUAGE}";
        String language = CommonUtil.getNormalizedString(langCountry);
        if ((null == language) || (macroString.equals(language))) {
			LOGGER.trace("Macro for Language is invalid");
            return values;
        }

        // Only values with exactly one underscore are split, so "zh_CN" gives ["zh", "CN"]. "zh"
        // or "zh_Hans_CN" give empty strings.
        if ((language.contains("_"))
                && (language.split("_").length == 2)) {
            // Case is normalised, so "ZH_cn" becomes "zh" and "CN", matching Locale's form and the
            // directory naming.
            values = language.split("_");
            values[0] = CommonUtil.convertStrToLowerCase(values[0]);
            values[1] = CommonUtil.convertStrToUpperCase(values[1]);
        }

        return values;
    }

    /**
     * @param isManualConfigureLocale
     *            boolen to decide the manually locale configration or OS
     *            locale
     * @param values
     *            values containing language and country from config file
     * @description We constructs the Default Locale object checking validity of
     *              the values.
     */
    private void constructLocale(boolean isManualConfigureLocale,
            String[] values, String userCountry) {
        String tempLanguage = DEFAULT_LOCALE.getLanguage();
        String tempCountry = DEFAULT_LOCALE.getCountry();

        // manageLanguageMacro returns two empty strings when the value is missing, still the
        // unexpanded install macro, or not in "xx_YY" form. new Locale("", "") is then passed to
        // isValidLocale, which normally rejects it, so the code falls through to the system or OS
        // locale.
        String[] langCountry = manageLanguageMacro(values[1]);

        // {@code isManualConfigureLocale} checks whether to use values from
        // config file locale
        if (isManualConfigureLocale
                && isValidLocale(new Locale(langCountry[0], langCountry[1]))) {
            tempLanguage = langCountry[0];
            tempCountry = langCountry[1];
            Locale tempLocale = new Locale(tempLanguage, tempCountry);
            currentLocale = tempLocale;
            return;
        }

        // check if the locale is passed as system properties
		if (CommonUtil.getSystemProperty("locale.language") != null
				&& CommonUtil.getSystemProperty("locale.region") != null) {
			tempLanguage = CommonUtil.getSystemProperty("locale.language");
			tempCountry = CommonUtil.getSystemProperty("locale.region");
		}
		// check from system locale
		else if (OSLanguage != null && userCountry != null) {
            tempLanguage = OSLanguage;
            tempCountry = userCountry;
        }
        
        Locale tempLocale = new Locale(tempLanguage, tempCountry);
        
        // A pair such as "xx_ZZ" that no installed locale matches falls back to en_US, so a locale
        // directory is never built from an unknown pair.
        if (isValidLocale(tempLocale)) {
        	currentLocale = tempLocale;
        } else {
	        	currentLocale = DEFAULT_LOCALE;
        }
    }

    /**
     * @param locale
     * @return whether an available locale has the same language and country
     */
    private static boolean isValidLocale(Locale locale) {
        // Only language and country are compared, so a variant or script on an available locale
        // does not matter. An exact pair such as de_DE must be present.
        Locale[] allLocale = Locale.getAvailableLocales();

        String lCountry = locale.getCountry();
        String lLanguage = locale.getLanguage();

        for (Locale eachLocale : allLocale) {
            String tempCountry = eachLocale.getCountry();
            String tempLanguage = eachLocale.getLanguage();
            if ((tempCountry.equals(lCountry)
                    && (tempLanguage.equals(lLanguage)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * @description Get url from relativeFileName from file or jar.
     * @param relativeFileName
     *            relative path of the icon
     * @return The url in either userdir or jar file
     */
    public URL getURLFromProOrDefault(String relativeFileName) {
        if (null == relativeFileName || relativeFileName.length() == 0) {
            return null;
        }

        URL url = null;
        LOGGER.log(Level.ALL, "IconFile.iview=" + relativeFileName);

        // Get Path from GLOBAL Hashmap
        String relProdPath = iconPathMap.get(relativeFileName);
        if (null != relProdPath) {
            url = getURLFromJarOrFile(relProdPath);
            if (null != url) {
                return url;
            }
        }

        // Path is not found in GLOBAL HASHMAP
        String fullFileName = null;
        // Product resources are searched before default ones, so a product file with the same
        // relative name overrides the default file.
        if (relativeFileName.trim().length() > 0) {
            fullFileName = PRODUCT_RESOURCE_DIR + relativeFileName;
            url = getURLFromJarOrFile(fullFileName);
            if (null == url) {
                fullFileName = RESOURCE_DIR + relativeFileName;
                url = getURLFromJarOrFile(fullFileName);
            }
        }

        // Update final URL to GLOBAL HASHMAP
        if (null != url) {
            String urlString = url.toExternalForm();
            urlString = urlString.replace('\\', '/');
            iconPathMap.put(relativeFileName, urlString);
        } else if (null != fullFileName) {
            iconPathMap.put(relativeFileName, fullFileName);
        }
        return url;
    }

	/**
	 * @description Get url from prodconf or defconf.
	 * @param relativeFileName
	 *            relative path of the icon
	 * @return The url in either conf or jar file
	 */
	private URL getURLFromConfProOrDefault(String relativeFileName) {
		if (null == relativeFileName || relativeFileName.length() == 0) {
			return null;
		}

		URL url = null;
		LOGGER.log(Level.ALL, "IconFile.iview=conf/" + relativeFileName);

		// Get Path from GLOBAL Hashmap
		String relProdPath = iconPathMap.get("conf" + relativeFileName);
		if (null != relProdPath) {
			url = getURLFromJarOrFile(relProdPath);
			if (null != url) {
				return url;
			}
		}

		// Path is not found in GLOBAL HASHMAP
		String fullFileName = null;
		if (relativeFileName.trim().length() > 0) {
			fullFileName = PRODUCT_CONF_DIR + relativeFileName;
			url = getURLFromJarOrFile(fullFileName);
			if (null == url) {
				fullFileName = DEFAULT_CONF_DIR + relativeFileName;
				url = getURLFromJarOrFile(fullFileName);
			}
		}

		// Update final URL to GLOBAL HASHMAP
		if (null != url) {
			String urlString = url.toExternalForm();
			urlString = urlString.replace('\\', '/');
			iconPathMap.put("conf" + relativeFileName, urlString);
		} else if (null != fullFileName) {
			iconPathMap.put("conf" + relativeFileName, fullFileName);
		}
		return url;
	}

    /**
     * @description Get url from relativeFileName from file or jar.
     * @param fileName
     *            relative path of the icon
     * @return The url in either userdir or jar file
     */
    public static URL getURLFromJarOrFile(String fileName) {
        URL url = null;
        File file = CommonUtil
                .getAbsoluteFile(fileName);
        if (file.exists()) {
            try {
                try {
                    url = file.toURI().toURL();
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        }
        // The jar lookup uses the normalised name, not the raw fileName, so a name that normalises
        // to null gets no jar search.
        String name = CommonUtil.getNormalizedString(fileName);
        // Paths that contain "/applications/" are never looked up in the jar. Only a file on disk
        // can satisfy them.
        if ((null == url) && ((name != null) && !(name.contains("/applications/")))) {
            url = CommStyleManager.getURLFromJar(name);
        }
        return url;
    }

    /**
     * @param dirpath
     *            relative path of the file's dir
     * @return The in-locale files under the relative directory
     */
    public String[] getFilesFromLocale(String dirpath) { 
        if (dirpath == null) {
            return new String[0];
        }

        // The directories are read from the singleton rather than this object. They are the same
        // unless another instance exists.
        String defaultPath = ResourceMng.getInstance().RESOURCE_DIR + dirpath;
        // Get All files located in the defaultstyle directory
        String[] defaultStyleFiles = CommStyleManager.getInstance()
            .getAllFilesFromAllPaths(defaultPath);
       
        String productPath = ResourceMng.getInstance().PRODUCT_RESOURCE_DIR
            + dirpath;
        // Get All files located in the productstyle directory
        String[] productStyleFiles = CommStyleManager.getInstance()
            .getAllFilesFromAllPaths(productPath);
        
        return CommStyleManager.getInstance().mergeAndRemoveDuplicateFromArray(
            defaultStyleFiles, productStyleFiles);
    }

    /**
     * @description Get current locale
     * @return The current locale string
     */
    public String getLocaleString() {
        return language + '_' + country;
    }

    /**
     * @param styleFileName
     *            The style file name
     * @return The searched file
     */
    public File findFileByLocale(String styleFileName) {
        if (null == styleFileName
                || "".equals(styleFileName.trim())) {
            LOGGER.trace("File name you are searching is null or invalid");
            return null;
        }

        String users = "users" + File.separator
                + CommStyleManager.getInstance().getUsername();
        // Search order: the current user's style first, then all users, product, and default. Only
        // product and default may come from the jar.
        String[] paths = { users, "all users", "productstyle", "defaultstyle" };
        boolean[] jarSearch = { false, false, true, true };
        File file = null;

        for (int i = 0; i < paths.length; i++) {
            file = geStyleFile(paths[i], styleFileName, jarSearch[i]);
            if (null != file) {
                LOGGER.trace(styleFileName + " found and path is: "
                        + file.getPath());
                return file;
            }
        }

        LOGGER.trace("A file named " + styleFileName
                + " does not exists in any of the style folder");

        return null;
    }

    /**
     * @param relativePath
     *            relative path relative right now
     * @param styleFileName
     *            the file name
     * @param serachInJar
     *            flag to distinguish search in file or jar
     * @return the file, or null if it is not found
     */
    private File geStyleFile(String relativePath, String styleFileName,
            boolean serachInJar) {

        String languageLocal = getLocale().getLanguage();
        String countryLocal = getLocale().getCountry();
        // The buffer size is only a starting capacity. The path grows as needed.
        StringBuffer buffer = new StringBuffer(25);
        buffer.append("style");
        buffer.append(File.separator);
        buffer.append(relativePath);
        buffer.append(File.separator);
        buffer.append("locale");
        buffer.append(File.separator);
        buffer.append(languageLocal);
        buffer.append("_");
        buffer.append(countryLocal);
        buffer.append(File.separator);
        buffer.append(styleFileName);

        File file = null;

        file = CommonUtil.getAbsoluteFile(buffer.toString());
        // A directory with the same name does not count as a match.
        if (file.exists() && (false == file.isDirectory())) {
            return file;
        }

        if (serachInJar) {
            URL jarFileURL = CommStyleManager.getURLFromJar(buffer.toString());
            if ((null != jarFileURL) && (null != jarFileURL.getPath())) {
                // A jar entry is turned into a File from its URL path, so the result may name a
                // location inside an archive rather than a real file on disk.
                file = new File(jarFileURL.getPath());
                if (false == file.isDirectory()) {
                    return file;
                }
            }
        }

        return null;
    }

    /**
     * @param absoluteFileName
     *            The absolute path of the icon
     * @return The icon
     */
    public Icon getIconAbsolute(String absoluteFileName) {
        if (null == absoluteFileName || absoluteFileName.length() == 0) {
            return null;
        }

        URL url = getURLFromJarOrFile(absoluteFileName);
        if (null == url) {
            return null;
        }

        return new ImageIcon(url);
    }

    /**
     * @param imagePath
     *            imagePath relative imagePath configured in the Skin.xml
     * @return return the skin image.
     */
    public ImageIcon getSkinImage(String imagePath) {
        // relative imagePath configured in the Skin.xml
        return SkinManager.getInstance().getSkinImage("", imagePath);
    }

    /**
     * @description Read the serialized obj from serFolder.
     */
    public void readSerializedResource(String serFolder) {
        // read IconResource
        Serializable iconResources = SerializableTool
                .readData(serFolder + File.separator + ICON_RESOURCE + '_'
                        + language + '_' + country + ".dat");
        // Anything other than a ConcurrentHashMap, including a null from a failed read, keeps the
        // current in-memory map.
        if (iconResources instanceof ConcurrentHashMap) {
            iconPathMap = (ConcurrentHashMap<String, String>) iconResources;
        }

        if (null == iconPathMap) {
            iconPathMap = new ConcurrentHashMap<String, String>(
                    DEFAULT_INITIAL_CAPACITY);
        } else {
            // If the stored directory differs from the current one, the loaded path map is
            // replaced with an empty map, because cached absolute URLs would point at the old
            // location.
            checkAndRecreateConfDir(iconPathMap);
        }

        // The sizes are taken as baselines. writeSerializedResource writes a map only when its
        // size has changed.
        iconPathMapSize = iconPathMap.size();

        Serializable resourceBundle = SerializableTool
                .readData(serFolder + File.separator + DEFAULT_RES_BUNDLE + '_'
                        + language + '_' + country + ".dat");
        if (resourceBundle instanceof ConcurrentHashMap) {
            defaultResBundles = (ConcurrentHashMap<String, Properties>) resourceBundle;
        }

        if (null == defaultResBundles) {
            defaultResBundles = new ConcurrentHashMap<String, Properties>(
                    DEFAULT_INITIAL_CAPACITY);
        }

        // The freshly loaded bundle cache counts as unmodified until a new bundle is loaded or
        // removed.
        isResBundlesModified = false;

        Serializable bundlesEncoding = SerializableTool
                .readData(serFolder + File.separator + BUNDLE_ENCODING + '_'
                        + language + '_' + country + ".dat");
        if (bundlesEncoding instanceof ConcurrentHashMap) {
            defaultEncoding = (ConcurrentHashMap<String, String>) bundlesEncoding;

        }

        if (null == defaultEncoding) {
            defaultEncoding = new ConcurrentHashMap<String, String>(
                    DEFAULT_INITIAL_CAPACITY);
        }

        defaultEncodingSize = defaultEncoding.size();
    }

    /**
     * @description Write the changed serialized obj to serFolder.
     */
    public void writeSerializedResource(String serFolder) {
        // Check on icon Path Map
        if (iconPathMapSize != iconPathMap.size()) {
            String filePath = CommonUtil.getCurrentUserDir();
            if (null != filePath) {
                LOGGER.trace("Sreialize the resource client path " + filePath);
                // The current directory is stored in the map, so the next read can detect a moved
                // installation through checkAndRecreateConfDir.
                iconPathMap.put("CURRENT_DIRECTORY", filePath);
            }

            SerializableTool.writeData(serFolder + File.separator
                    + ICON_RESOURCE + '_' + language + '_' + country + ".dat",
                    iconPathMap);
        }

        // Check ResourceBundle Map
        if (isResBundlesModified) {
            SerializableTool.writeData(serFolder + File.separator
                    + DEFAULT_RES_BUNDLE + '_' + language + '_' + country
                    + ".dat", defaultResBundles);
        }

        // Check encoding map
        if (defaultEncodingSize != defaultEncoding.size()) {
            SerializableTool.writeData(serFolder + File.separator
                    + BUNDLE_ENCODING + '_' + language + '_' + country + ".dat",
                    defaultEncoding);
        }
    }

    /**
     * @description Load the version bundles of all subcomponents
     * @param isSearchInJar
     * @return the version bundles, empty if none found
     */
    public ResourceBundle[] getComponentVersionIDs(boolean isSearchInJar) {
        ResourceBundle[] versionIDResources = new ResourceBundle[0];

        HashSet<String> versionFileNames = getSubversionFileNames(isSearchInJar);
        if (null != versionFileNames) {
            versionIDResources = new ResourceBundle[versionFileNames.size()];

            int index = 0;

            for (Iterator<String> versionFileNameIter = versionFileNames
                    .iterator(); versionFileNameIter.hasNext();) {

                String versionName = versionFileNameIter.next();
                ResourceBundle propertyBundle = getResourceBundleFromPropertyFile(
                        versionName, isSearchInJar);
                if (null != propertyBundle) {
                    versionIDResources[index] = propertyBundle;
                    index++;
                }
            }
            // Files that yield no bundle leave null slots at the end. The array is only trimmed
            // when every load failed.
            if (0 == index) {
                versionIDResources = new ResourceBundle[0];
            }
        }
        return versionIDResources;
    }

    /**
     * @description Collect the names of the subcomponent version files
     * @param isSearchInJar
     * @return the file names, or null if none found
     */
    private HashSet<String> getSubversionFileNames(boolean isSearchInJar) {
        HashSet<String> subversionFileNameSet = new HashSet<String>(10);

        FilenameFilter subVersionFilter = new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                File currentFile = new File(CommonUtil
                        .getCanonicalizedPath(dir)
                        + File.separator + name);
                if (currentFile.isFile()) {
                    if (CommonUtil.checkEndsWith(name,
                            VERSION_FILENAME)) {
                        return true;
                    }
                }
                return false;
            }
        };

        String defaultfile = RESOURCE_DIR + VERSION_FOLDERNAME;
        String productfile = PRODUCT_RESOURCE_DIR + VERSION_FOLDERNAME;

        if (isSearchInJar) {
            // The product and default results are merged into one set, so a version file present
            // in both places gets a single entry.
            getFileNamesFromJar(subversionFileNameSet, productfile);
            getFileNamesFromJar(subversionFileNameSet, defaultfile);
        }

        File localDefaultFile = CommonUtil.getAbsoluteFile(defaultfile);
        File localProductFile = CommonUtil.getAbsoluteFile(productfile);

        // check Product File
        if (localProductFile.exists() && localProductFile.isDirectory()) {
            filterFiles(subversionFileNameSet, subVersionFilter,
                    localProductFile);
        }

        // check default file
        if (localDefaultFile.exists() && localDefaultFile.isDirectory()) {
            filterFiles(subversionFileNameSet, subVersionFilter,
                    localDefaultFile);
        }

        // An empty set is reported as null. getComponentVersionIDs treats that as "no versions"
        // and returns an empty array.
        if (subversionFileNameSet.isEmpty()) {
            return null;
        }

        return subversionFileNameSet;
    }

    /**
     * @description Add the version file names found in the jar
     * @param subversionFileNameSet
     * @param productOrDefaultFile
     */
    private void getFileNamesFromJar(
            HashSet<String> subversionFileNameSet, String productOrDefaultFile) {
        URL url = CommStyleManager.getURLFromJar(productOrDefaultFile);
        if (null != url) {
            String jarFileList[] = CommStyleManager.getInstance()
                    .getAllFilefromJar(url);
            for (String jarFileName : jarFileList) {
                jarFileName = CommonUtil
                        .getNormalizedString(jarFileName);
                if (CommonUtil.checkEndsWith(jarFileName,
                        VERSION_FILENAME)) {

                    // "foo_version.properties" becomes "subcomponent/foo_version", which is the
                    // relative name used by the property-bundle loader.
                    String fileNameWithoutExt = jarFileName.substring(0,
                            CommonUtil.getLastIndexOf(jarFileName, "."));
                    String fileName = VERSION_FOLDERNAME + fileNameWithoutExt;
                    if (!subversionFileNameSet.contains(fileName)) {
                        subversionFileNameSet.add(fileName);
                    }
                }
            }
        }
    }

    /**
     * @description Add the version file names found in a local directory
     * @param subversionFileNameSet
     * @param subVersionFilter
     * @param localDefaultFile
     */
    private void filterFiles(HashSet<String> subversionFileNameSet,
            FilenameFilter subVersionFilter, File localDefaultFile) {
        File[] files = localDefaultFile.listFiles(subVersionFilter);
        if (null == files) {
            return;
        }
        for (File curFile : files) {
            String fileName = curFile.getName();
            String fileNameWithoutExt = fileName.substring(0, fileName
                    .lastIndexOf("."));
            fileName = VERSION_FOLDERNAME + fileNameWithoutExt;
            if (!subversionFileNameSet.contains(fileName)) {
                subversionFileNameSet.add(fileName);
            }
        }
    }

    /**
     * @description Get resource bundle from property file, remembering files
     *              that were not found
     * @param relativePropertyFileName
     * @param isSearchInJar
     * @return ResourceBunde from property file or null if no files existed
     */
    public ResourceBundle getResourceBundleFromPropertyFile(
            String relativePropertyFileName, boolean isSearchInJar) {
        if (null == relativePropertyFileName) {
            return null;
        }
        String enc = null;
        LOGGER.log(Level.ALL, "ResourceFile.iview=" + relativePropertyFileName);

        // A cached Properties is returned straight away, without checking the disk again.
        // removeResourceBundle is the only way to force a reload.
        Properties defaultProps = defaultResBundles.get(relativePropertyFileName);
        if (null != defaultProps) {
            enc = defaultEncoding.get(relativePropertyFileName);
            return validateAndCheckEncoding(
                    relativePropertyFileName, enc, defaultProps);
        }

        Properties productProp = null;

        // Loading default properties file from defaultstyle given
        // Path(PropertiesFile)---relative path of the property file
        String defaultpathname = RESOURCE_DIR + relativePropertyFileName
                + ".properties";

        File file = CommonUtil.getAbsoluteFile(defaultpathname);
        // fileMap remembers paths that were not found, so later calls skip the disk and jar
        // probes. The marker is never removed, so a file added later stays invisible until this
        // instance is rebuilt.
        boolean isOpenStream = (!fileMap.containsKey(defaultpathname))
                && (file.exists() || (isSearchInJar && (null != CommStyleManager
                        .getURLFromJar(defaultpathname))));
        if (isOpenStream) {
            defaultProps = getProperties(defaultpathname, isSearchInJar);
            if (null != defaultProps) {
                // The encoding is read from a second stream opened on the same path, because
                // getProperties does not expose the encoding it detected.
                InputStream in = Utils.getInputStream(defaultpathname);
                if (null != in) {
                    enc = Utils.getEncoding(in);
                    closeStream(in);
                }
            }
        } else {
            LOGGER.error("Resource file not found:" + defaultpathname);
            fileMap.putIfAbsent(defaultpathname, true);
        }

        // Loading product properties file
        String productPath = PRODUCT_RESOURCE_DIR + relativePropertyFileName
                + ".properties";

        file = CommonUtil.getAbsoluteFile(productPath);
        boolean isProductFileStreamOpen = (!fileMap.containsKey(productPath))
                && (file.exists() || (isSearchInJar && (null != CommStyleManager
                        .getURLFromJar(productPath))));
        if (isProductFileStreamOpen) {
            productProp = getProperties(productPath, isSearchInJar);
            if (null != productProp) {
                // The product encoding overwrites the default one, so a merged bundle reports the
                // product file's encoding.
                InputStream inputStream = Utils.getInputStream(productPath);
                if (null != inputStream) {
                    enc = Utils.getEncoding(inputStream);
                    closeStream(inputStream);
                }
            }
        } else {
            LOGGER.trace("Resource file not found:" + productPath);
            fileMap.putIfAbsent(productPath, true);
        }

        boolean isBothNull = null == defaultProps && null == productProp;
        if (isBothNull) {
            return null;
        }

        // If both properties files are present
        if (null != defaultProps && null != productProp) {
            // Merge the properties of both property files
            propertiesMerge(defaultProps, productProp);
        } else {
            defaultProps = defaultProps != null ? defaultProps : productProp;
        }

        PropertyResourceBundleEx bundle = new PropertyResourceBundleEx(
                defaultProps);

        enc = getEncodingIncaseNull(enc);
        
        handleSerializationFromPropertyFile(relativePropertyFileName, enc,
                defaultProps);
        
        bundle.setEncoding(enc);
        // Any successful load marks the bundle cache as dirty, even when the same content was
        // cached before, so the next writeSerializedResource rewrites the file.
        isResBundlesModified = true;

        return bundle;
    }

    /**
     * @description Recreate the configuration if the stored current directory
     *              differs from the current user directory
     * @param serializedMap
     */
    private static void checkAndRecreateConfDir(
            ConcurrentHashMap<String, String> serializedMap) {
        if (null != serializedMap) {
            String storedCurrDir = serializedMap.get("CURRENT_DIRECTORY");
            boolean isDirSame = CommonUtil.isCurrentUserDir(storedCurrDir);
            if (!isDirSame) {
                SerializableTool.recreateConfiguration();
                // reset the icon path map
                iconPathMap = new ConcurrentHashMap<String, String>(
                    DEFAULT_INITIAL_CAPACITY);
            }
        }
    }

    /**
     * @description Close the stream, logging any failure
     * @param stream
     */
    private void closeStream(InputStream stream) {
        try {
            // Callers pass only a stream they have already checked for null.
            stream.close();
        } catch (IOException e) {
            LOGGER.trace("fail to close Stream", e);
        }
    }
}
