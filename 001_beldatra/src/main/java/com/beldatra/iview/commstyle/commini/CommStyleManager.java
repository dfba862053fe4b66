/*
 * Finds, loads, merges and writes style documents (CommStyleInfo) stored as XML or Java-serialized
 * .obj files in layered folders: per user, all users, product style, default style and system
 * style. Most lookups try the user folder, then the all-users folder, and otherwise load the
 * default file and merge the product file into it; each single load tries the disk first and then
 * a class-path resource, and .xml before .obj. Static maps are shared across the application:
 * fileMap remembers product and default names that failed to load so later lookups skip them, and
 * allDirectoryFiles and allPathFiles cache folder listings that readSerializedResource and
 * writeSerializedResource persist as .dat files. The link path order comes from a link properties
 * file or from startup elements, and it decides which jars are loaded dynamically and which
 * serialization folder is used. Writes marshal the style into memory first and then pass the text
 * to a profile parser.
 */
package com.beldatra.iview.commstyle.commini;

import com.oem.iview.startup.Bootstrap;
import com.beldatra.iview.commstyle.commini.exresource.DialogCommStyleInfo;
import com.beldatra.iview.commstyle.commini.exresource.SplitPaneCommStyleInfo;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil;
import com.beldatra.iview.commstyle.resource.PropertyResourceBundleEx;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.commstyle.resource.i18n.UnicodeInputStream;
import com.beldatra.iview.commstyle.resource.i18n.Utils;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.pluginmanagement.PluginSerializationHandler;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.IStartupElement;
import com.beldatra.iview.framework.util.StartupFactory;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.SerializableTool;
import com.beldatra.iview.util.SerializationHandler;
import com.beldatra.iview.util.adapter.ResourceMngHelper;
import com.beldatra.iview.util.exutils.ClassURLHandler;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import com.beldatra.startup.StartupClassLoader;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.Level;

/**
 * Combines static state shared by all callers (caches, link order, folder list) with per-instance
 * user state (user name, product style dir, login flag); getInstance creates the single instance
 * lazily and is the usual entry point.
 */
public final class CommStyleManager
{
    
    /**
     * Style type: xml files.
     */
    public static final int XML_STYLE = 0;
    
    /**
     * Style type: serialized obj files.
     */
    public static final int OBJ_STYLE = 1;
    
    /**
     * Current style type.
     */
    public static int STYLE_TYPE_SWITCH = XML_STYLE;
    
    /**
     * Encoding used for writing xml.
     */
    public static final String ENCODING_SWITCH = ResourceUtil.CLIENT_ENCODING;
    
    public static final String LOCALE_DIR = "style/defaultstyle/locale/";
    
    public static final String DEFAULT_STYLE_DIR = "style/defaultstyle/";
    
    /**
     * Followed by a user name and a slash, this gives a user's folder, e.g. "style/users/u1/";
     * checkPersonalStyleFile maps other folders onto it, and writeToUserAtClient tests names
     * against this prefix.
     */
    public static final String USER_STYLE_DIR = "style/users/";
    
    /**
     * The folder name contains a space, so when such a path is written as a file: or jar: URL the
     * space has to be escaped; getURLFromPath turns spaces into %20 before it builds the URL.
     */
    public static final String ALL_USER_STYLE_DIR = "style/all users/";
    
    /**
     * Starting value of the instance field productStyleDir, which setProductStyleDir can replace;
     * getRuntimeProductCommstyleinfo and getFilesFromPath use this constant directly rather than
     * the field.
     */
    public static final String PRODUCT_STYLE_DIR = "style/productstyle/";
    
    public static final String SYSTEM_STYLE_DIR = "style/system/";
    
    public static final String PARAM_OPERATION = "operation";
    
    public static final String DELETE_OPERATION = "delete";
    
    public static final String MODIFY_OPERATION = "modify";
    
    public static final String ADD_OPERATION = "add";
    
    /**
     * Names that start with this prefix or with FILE_URL_PREFIX are treated as complete URLs and
     * used as given, not resolved against the runtime folders; the check is a plain prefix test on
     * the normalized string.
     */
    public static final String JAR_URL_PREFIX = "jar:file:/";
    
    public static final String FILE_URL_PREFIX = "file:/";
    
    /**
     * Key of the path entry in the link file.
     */
    public static final String LINK_PATH = "path";
    
    /**
     * get list of link path order
     * 
     * @return list of link path
     */
    public static List<String> getLinkPathOrder()
    {
        // Returns the shared list itself, not a copy, so changes made by a caller affect
        // linkPathOrder; the value is null until checkProductlinkExists or
        // initializeStartupStrategy fills it.
        return linkPathOrder;
    }
    
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(CommStyleManager.class, "IVIEW");
    
    /**
     * Created on the first getInstance call and reused after that; the constructor is private, so
     * getInstance is the only way to obtain it.
     */
    private static CommStyleManager instance = null;
    
    /**
     * A constant representing the Locale.
     */
    private static Locale locale = null;
    
    /**
     * Product link file name.
     */
    private static final String PATH_NAME = "link.properties";
    
    /**
     * Default link file name.
     */
    private static final String DEFAULT_PATH_NAME = "defaultlink.properties";
    
    /**
     * Link path order.
     */
    private static List<String> linkPathOrder = null;
    
    /**
     * Class link path order.
     */
    private static List<String> classLinkPathOrder = new ArrayList<String>(2);
    
    /**
     * Selector for getFilesFromPath: PATH_ALL collects entries from every class-path resource with
     * the folder's name (getAllFilesFromAllPaths), while PATH_FIRST, below, uses only the first
     * resource found (getAllFilesFromPaths); both modes also add the files from the folder on
     * disk.
     */
    private static final int PATH_ALL = 0;
    
    private static final int PATH_FIRST = 1;
    
    /**
     * Capacity of hash map.
     */
    private static final int DEFAULT_INITIAL_CAPACITY = 16;
    
    /**
     * List of default style files
     */
    private static final String DEFAULT_STYLE_FILES = "DefaultStyleFiles";
    
    /** List of all folders. */
    private static final String DIRECTORY_FILE_LIST = "AllDirectoryFiles";
    
    /**
     * A map of --default folder--files
     */
    private static HashMap<String, String[]> allDirectoryFiles = new HashMap<String, String[]>(DEFAULT_INITIAL_CAPACITY);
    
    /**
     * Read once, when the class loads, from the boolean system property skipObjFileCheck; when it
     * is true, getCommonStyleFileByPath does not try the .obj variant after the .xml lookup fails.
     */
    private static boolean skipOBJFileCheck = Boolean.getBoolean("skipObjFileCheck");
    
    /**
     * A cache for files which user looked for. This avoid many search times in
     * some case.
     */
    private static ConcurrentHashMap<String, ArrayList<String>> defaultStyleFileList =
            new ConcurrentHashMap<String, ArrayList<String>>(DEFAULT_INITIAL_CAPACITY);
    
    /**
     * A collection of file searched in external path. This cache uses so that
     * same file search is performed only once in the complete application.
     */
    private static HashMap<String, String[]> allPathFiles = new HashMap<String, String[]>(DEFAULT_INITIAL_CAPACITY);
    
    /** List of Extpath folder. */
    private static final String PATH_FILE_LIST = "AllPathFiles";
    
    /**
     * Map sizes recorded by readSerializedResource; writeSerializedResource compares each current
     * size with its recorded size and writes a map back only when the two differ.
     */
    private static int defaultStyleFileListSize = 0;
    
    private static int allDirectoryFilesSize = 0;
    
    private static int allPathFilesSize = 0;
    
    /**
     * escaping pattern.
     */
    private static final Pattern ESCAPE_PATTERN = Pattern.compile("%25([0-9a-fA-F][0-9a-fA-F])");
    
    /**
     * List of folder.
     */
    private static final String FOLDER_FILES = "FolderFiles";
    
    /**
     * folder location entries.
     */
    private static LinkedHashMap<String, String> folderFileList =
            new LinkedHashMap<String, String>(DEFAULT_INITIAL_CAPACITY);
    
    /**
     * profile parser object.
     */
    private static IProfileParser localProfileParser = null;
    
    /**
     * GUIComp cache.
     */
    private static ConcurrentHashMap<String, SoftReference<GUICompCommStyleInfo>> guiInfoCache =
            new ConcurrentHashMap<String, SoftReference<GUICompCommStyleInfo>>(DEFAULT_INITIAL_CAPACITY);
    
    /**
     * GUIComp cache at client.
     */
    private static ConcurrentHashMap<String, SoftReference<GUICompCommStyleInfo>> guiInfoCacheAtClient =
            new ConcurrentHashMap<String, SoftReference<GUICompCommStyleInfo>>(DEFAULT_INITIAL_CAPACITY);
    
    /**
     * file map.
     */
    private static java.util.concurrent.ConcurrentHashMap<java.lang.String, java.lang.Boolean> fileMap =
            new java.util.concurrent.ConcurrentHashMap<java.lang.String, java.lang.Boolean>();
    
    /**
     * runtime file name.
     */
    private String runtimeFileName = CommonUtil.getRuntimeDirectory();
    
    /**
     * current user name.
     */
    private String username;
    
    /**
     * current user directory.
     */
    private String userdir;
    
    /**
     * check for runtime property file exists or not.
     */
    private boolean isRuntimePropertyExist = false;
    
    /**
     * product level style info.
     */
    private String productStyleDir = PRODUCT_STYLE_DIR;
    
    /**
     * if user is logged in or not.
     */
    private boolean isLogin = false;
    
    /**
     * last object read from an obj file.
     */
    private Object tempObj;
    
    /**
     * Check product link exist or not
     * 
     * @return result whether it exists or not
     */
    public static boolean checkProductlinkExists()
    {
        // Chooses the link file: the linkfile system property if it names an existing file,
        // otherwise link.properties; the default link file further down is chosen with the same
        // fallback.
        String linkFile = null;
        linkFile = CommonUtil.getSystemProperty("linkfile");
        
        File file = null;
        if (null != linkFile)
        {
            file = CommonUtil.getAbsoluteFile(linkFile);
            if (!file.exists())
            {
                linkFile = PATH_NAME;
                file = CommonUtil.getAbsoluteFile(linkFile);
            }
        }
        else
        {
            linkFile = PATH_NAME;
            file = CommonUtil.getAbsoluteFile(linkFile);
        }
        
        // Once linkPathOrder has been filled, here or by initializeStartupStrategy, the link file
        // is not read again and the method reports true even if the file has since gone.
        if (null != linkPathOrder)
        {
            return true;
        }
        
        // The link file may exist on disk or only as a class-path resource, which getURLFromJar
        // covers; when neither is found the result is false and linkPathOrder stays untouched.
        if ((!file.exists()) && (null == getURLFromJar(linkFile)))
        {
            return false;
        }
        try
        {
            String encoding = null;
            // The properties are loaded through ResourceMngHelper, while the encoding is detected
            // separately from a raw stream of the same file and then set on the bundle so that
            // values are decoded with it.
            Properties linkProp = ResourceMngHelper.getProperties(linkFile);
            PropertyResourceBundleEx linkBundle = new PropertyResourceBundleEx(linkProp);
            
            encoding = checklinkPropSetEncoding(linkFile, encoding, linkProp);
            
            linkBundle.setEncoding(encoding);
            // If the path key is missing, getString throws MissingResourceException before
            // linkPathOrder is assigned, so the list stays null and the catch below returns false.
            String path = linkBundle.getString(LINK_PATH);
            
            linkPathOrder = new ArrayList<String>(2);
            LOGGER.trace("Link value loaded from the default startergy " + path);
            // The path value is a semicolon-separated list kept in file order; for example "a; b"
            // gives the entries "a" and "b" once each is trimmed.
            String[] linkPath = path.split(";");
            for (String string : linkPath)
            {
                linkPathOrder.add(string.trim());
            }
            
            // The default link file is chosen like the product one: the defaultlinkfile property
            // if that file exists, otherwise defaultlink.properties.
            String defaultLinkFile = CommonUtil.getSystemProperty("defaultlinkfile");
            File defaultFile = null;
            if (null != defaultLinkFile)
            {
                defaultFile = CommonUtil.getAbsoluteFile(defaultLinkFile);
                if (!defaultFile.exists())
                {
                    defaultLinkFile = DEFAULT_PATH_NAME;
                    defaultFile = CommonUtil.getAbsoluteFile(defaultLinkFile);
                }
            }
            else
            {
                defaultLinkFile = DEFAULT_PATH_NAME;
                defaultFile = CommonUtil.getAbsoluteFile(defaultLinkFile);
            }
            
            // Appends the default link file's entries after the product entries, so product link
            // paths come first in linkPathOrder.
            isDefaultFileExists(defaultLinkFile, defaultFile);
            
            return true;
        }
        catch (MissingResourceException exc)
        {
            // Thrown when the key is found but the value is missing.
            LOGGER.trace("Content of property file is incorrect: ");
        }
        
        return false;
    }
    
    /**
     * check whether default file exists or not
     * 
     * @param defaultLinkFile
     *            default file name
     * @param defaultFile
     *            default file
     */
    private static void isDefaultFileExists(String defaultLinkFile, File defaultFile)
    {
        // Reads the default link file only when it exists on disk, with no class-path fallback and
        // no encoding set on the bundle; a missing path key throws MissingResourceException to
        // checkProductlinkExists, and by then the product entries are already in linkPathOrder.
        if (defaultFile.exists())
        {
            Properties linkProp = ResourceMngHelper.getProperties(defaultLinkFile);
            PropertyResourceBundleEx linkBundle = new PropertyResourceBundleEx(linkProp);
            String path = linkBundle.getString(LINK_PATH);
            
            String[] linkPath = path.split(";");
            for (String string : linkPath)
            {
                linkPathOrder.add(string.trim());
            }
        }
    }
    
    /**
     * check link property set encoding
     * 
     * @param linkFile
     *            link file
     * @param encoding
     *            encoding
     * @param linkProp
     *            link property file
     * @return encoding
     */
    private static String checklinkPropSetEncoding(String linkFile, String encoding, Properties linkProp)
    {
        // Returns the encoding argument unchanged when linkProp is null or no stream can be
        // opened; otherwise it returns whatever Utils.getEncoding reads from the start of the
        // stream, which is closed at once. Callers pass null, so the result can be null.
        String encode = encoding;
        if (null != linkProp)
        {
            InputStream in = Utils.getInputStream(linkFile);
            if (null != in)
            {
                encode = Utils.getEncoding(in);
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    LOGGER.trace(e);
                }
            }
        }
        return encode;
    }
    
    /**
     * get common style file by path, either as xml or as obj file
     * 
     * @param fileName
     *            file name
     * @param bObj
     *            true if the file is an obj file
     * @return common style info
     */
    public CommStyleInfo getCommonStyleFileByPath(String fileName, boolean bObj)
    {
        // Passes no preset URL, so if the disk read fails the internal loader falls back to a
        // class-path lookup of fileName.
        return getCommonStyleFileByPathInternal(fileName, null, bObj);
    }
    
    /**
     * get common style file by path internal
     * 
     * @param fileName
     *            file name
     * @param urlPresent
     *            url present
     * @param bObj
     *            bObj
     * @return common style info
     */
    private CommStyleInfo getCommonStyleFileByPathInternal(String fileName, URL urlPresent, boolean bObj)
    {
        CommStyleInfo commStyleInfo = null;
        
        // The absolute path is used for the read, while its normalized form (fullName) is the key
        // in the fileMap failure cache.
        String path = CommonUtil.getAbsolutePath(fileName);
        String fullName = path;
        
        fullName = CommonUtil.getNormalizedString(fullName);
        URL url = urlPresent;
        
        // When FortifyTools.isInSecureDir rejects the path, a new empty CommStyleInfo is returned
        // instead of null, so callers treat the lookup as a success and do not fall back to other
        // folders.
        if (!FortifyTools.isInSecureDir(path))
        {
            return new CommStyleInfo();
        }
        
        if (false == bObj)
        {
            // A path already recorded in fileMap is not read from disk again; control goes
            // straight to the URL fallback below.
            if (false == fileMap.containsKey(fullName))
            {
                InputStreamReader reader = null;
                InputStream in = null;
                UnicodeInputStream uin = null;
                try
                {
                    try
                    {
                        in = FortifyTools.createFileInPutstream(path);
                        // UnicodeInputStream reports the encoding found at the start of the
                        // stream; when it reports none, createReaderByValidateEncoding uses the
                        // client encoding.
                        uin = new UnicodeInputStream(in, null);
                        
                        String encoding = uin.getEncoding();
                        reader = createReaderByValidateEncoding(uin, encoding);
                        
                        commStyleInfo = CommStyleInfo.unmarshal(reader);
                    }
                    catch (Exception ex)
                    {
                        // Every failure is wrapped so the single outer catch can log it; the
                        // finally block closes the reader, the Unicode wrapper and the raw stream
                        // in that order, each one only if it was created.
                        throw new ImapClientException(ex);
                    }
                    finally
                    {
                        closeReader(reader);
                        close(uin);
                        close(in);
                    }
                }
                catch (ImapClientException ex)
                {
                    LOGGER.error(ex.getMessage(), ex);
                    
                    // Only failures under a productstyle folder are remembered in fileMap; files
                    // in other folders are tried again on every call.
                    if (fullName.contains(File.separator + "productstyle" + File.separator))
                    {
                        LOGGER.error("Adding in map");
                        fileMap.putIfAbsent(fullName, true);
                    }
                }
            }
            
            // The disk read failed or was skipped, so the method uses the given URL, or looks
            // fileName up as a class-path resource, and parses that; the result can still be null.
            if (null == commStyleInfo)
            {
                
                url = validateURLAndGetFromJAr(fileName, url);
                commStyleInfo = getStyleInfoFromURL(url);
            }
            
            // Records the source name on the loaded style so later writes know where it came from;
            // a null result is only logged.
            setFileNameForCommstyleInfo(fileName, commStyleInfo);
        }
        else
        {
            // The .obj branch follows the same skip rule, but it reads a Java-serialized
            // CommStyleInfo instead of parsing XML.
            if (false == fileMap.containsKey(fullName))
            {
                
                FileInputStream fis = null;
                ObjectInputStream ois = null;
                try
                {
                    try
                    {
                        fis = FortifyTools.createFileInPutstream(path);
                        ois = new ObjectInputStream(fis);
                        // The object read is also kept in the tempObj field; a ClassCastException
                        // from the cast is wrapped and logged like any other read failure.
                        tempObj = ois.readObject();
                        commStyleInfo = (CommStyleInfo) tempObj;
                    }
                    catch (Exception ex)
                    {
                        throw new ImapClientException(ex);
                    }
                    finally
                    {
                        close(ois);
                        close(fis);
                    }
                }
                catch (ImapClientException ex)
                {
                    LOGGER.error(ex.getMessage(), ex);
                    
                    if (fullName.contains(File.separator + "productstyle" + File.separator))
                    {
                        LOGGER.error("Adding in map" + fullName);
                        fileMap.putIfAbsent(fullName, true);
                    }
                }
                
            }
            if (null == commStyleInfo)
            {
                
                url = validateURLAndGetFromJAr(fileName, url);
                commStyleInfo = getStyleInfoFromURL(url);
                
            }
            
            // In the .obj case the name is stored both as the object file name and as the plain
            // file name.
            setCommstyleInfoPropertiesObjCase(fileName, commStyleInfo);
        }
        
        return commStyleInfo;
    }
    
    /**
     * set file name for CommstyleInfo
     * 
     * @param fileName
     *            file name
     * @param commStyleInfo
     *            common style information
     */
    private void setFileNameForCommstyleInfo(String fileName, CommStyleInfo commStyleInfo)
    {
        if (null != commStyleInfo)
        {
            commStyleInfo.setFileName(fileName);
        }
        else
        {
            LOGGER.error("CommStyle file could not be parsed: " + fileName);
        }
    }
    
    /**
     * set obj file name and file name for CommstyleInfo
     * 
     * @param fileName
     *            file name
     * @param commStyleInfo
     *            common style information
     */
    private void setCommstyleInfoPropertiesObjCase(String fileName, CommStyleInfo commStyleInfo)
    {
        if (null != commStyleInfo)
        {
            commStyleInfo.setObjFileName(fileName);
            commStyleInfo.setFileName(fileName);
        }
        else
        {
            LOGGER.error("CommStyle file could not be parsed: " + fileName);
        }
    }
    
    /**
     * Keeps a URL the caller passed in and searches the class path for fileName only when no URL
     * was given.
     */
    private URL validateURLAndGetFromJAr(String fileName, URL url)
    {
        URL validateUrl = url;
        if (null == validateUrl)
        {
            validateUrl = getURLFromJar(fileName);
        }
        return validateUrl;
    }
    
    /**
     * Creates the reader by validate encoding.
     * 
     * @param uin
     *            the uin
     * @param encoding
     *            the encoding
     * @return the input stream reader
     * @throws UnsupportedEncodingException
     *             the unsupported encoding exception
     */
    private InputStreamReader createReaderByValidateEncoding(UnicodeInputStream uin, String encoding) throws UnsupportedEncodingException
    {
        InputStreamReader reader;
        // An encoding name the JVM does not support makes the InputStreamReader constructor throw
        // UnsupportedEncodingException, which every caller wraps and logs.
        if (null == encoding)
        {
            reader = new InputStreamReader(uin, ResourceUtil.CLIENT_ENCODING);
        }
        else
        {
            reader = new InputStreamReader(uin, encoding);
        }
        return reader;
    }
    
    /**
     * Close reader.
     * 
     * @param reader
     *            the reader
     */
    private void closeReader(InputStreamReader reader)
    {
        // Closing an InputStreamReader also closes the stream it wraps; callers still close the
        // inner streams separately, which covers the case where the reader was never created.
        if (null != reader)
        {
            try
            {
                reader.close();
            }
            catch (IOException e)
            {
                LOGGER.error(e.getMessage(), e);
            }
        }
    }
    
    /**
     * Gets the uRL from path.
     * 
     * @param fileName
     *            the file name
     * @return the uRL from path
     */
    private static URL getURLFromPath(String fileName)
    {
        // Returns null for any name that does not start with jar:file:/ or file:/, which tells
        // getURLFromJar to search the class path instead.
        URL fileUrl = null;
        
        if ((null != fileName)
            && ((CommonUtil.checkStartsWith(fileName, JAR_URL_PREFIX)) || (CommonUtil.checkStartsWith(fileName,
                                                                                                      FILE_URL_PREFIX))))
        
        {
            String urlString = fileName;
            
            try
            {
                try
                {
                    // Replace "+" in the URL to "%2B"
                    // "+" in the URL originally means space char unescaped. While the
                    // correct escaped string of space char is "%20", then "+" will
                    // result in URL with "%2B".
                    
                    urlString = urlString.replaceAll("\\+", "%2B");
                    
                    // Replace the space to "%20"
                    urlString = urlString.replaceAll(" ", "%20");
                    
                    // Check "%25XX" in the file path string, and adjust to "%XX"
                    Matcher matcher = ESCAPE_PATTERN.matcher(urlString);
                    
                    // Undoes double escaping: only %25 followed by two hex digits is rewritten, so
                    // "a%252Bb" becomes "a%2Bb", while a lone "%25" with no hex pair after it is
                    // left alone.
                    urlString = matcher.replaceAll("%$1");
                    
                    // Building the URL does not check that the target exists; a
                    // MalformedURLException is traced and any other exception is logged as an
                    // error, and both leave the result null.
                    fileUrl = new URL(urlString);
                }
                catch (MalformedURLException e)
                {
                    LOGGER.trace("Url not found : file " + fileName, e);
                }
                catch (Exception e)
                {
                    throw new ImapClientException(e);
                }
            }
            catch (ImapClientException e)
            {
                LOGGER.error("Url not found : file " + fileName, e);
            }
        }
        
        return fileUrl;
    }
    
    /**
     * Gets the style info from url.
     * 
     * @param url
     *            the url
     * @return the style info from url
     */
    public CommStyleInfo getStyleInfoFromURL(URL url)
    {
        
        // Checks existence first: when the URI text does not begin with 'j' (a jar: URL does), the
        // target is opened as a File and null is returned if it is missing; if toURI or the File
        // constructor throws, the error is logged and reading goes ahead anyway.
        if (null != url)
        {
            try
            {
                try
                {
                    URI uri = url.toURI();
                    String str = uri.toString();
                    char ctr = str.charAt(0);
                    if (ctr != 'j')
                    {
                        File file = new File(uri);
                        if (file.exists() == false)
                        {
                            LOGGER.trace(url.toString() + " does not exist");
                            return null;
                        }
                    }
                }
                catch (Exception ex)
                {
                    throw new ImapClientException(ex);
                }
            }
            catch (ImapClientException ex)
            {
                LOGGER.error("Some error in" + url);
            }
        }
        
        // In the menu tool mode, reading goes through getStyleInfoFromURLNoCache instead, which
        // turns off URL connection caching.
        if (CommonUtil.IS_MENUTOOL)
        {
            return getStyleInfoFromURLNoCache(url);
        }
        
        CommStyleInfo commStyleInfo = null;
        InputStreamReader reader = null;
        if (null != url)
        {
            InputStream inputStream = null;
            try
            {
                try
                {
                    // Unlike the no-cache variant, caching is left at the URLConnection default
                    // here; a null url skips this block and returns null.
                    inputStream = url.openStream();
                    
                    UnicodeInputStream uin = new UnicodeInputStream(inputStream, null);
                    String enc = uin.getEncoding();
                    
                    reader = createReaderByValidateEncoding(uin, enc);
                    commStyleInfo = CommStyleInfo.unmarshal(reader);
                    
                    if (null != commStyleInfo)
                    {
                        // Records where a class-path style came from; getRelativeFileNameFromURL
                        // can later turn such a jar URL back into a relative style name.
                        commStyleInfo.setUrlExternalForm(url.toExternalForm());
                    }
                    
                }
                catch (Exception ex)
                {
                    throw new ImapClientException(ex);
                }
                
                finally
                {
                    try
                    {
                        // Only the raw stream is closed here; the reader and the Unicode wrapper
                        // are built on top of it and are not closed separately.
                        if (null != inputStream)
                        {
                            inputStream.close();
                            inputStream = null;
                        }
                    }
                    catch (IOException ex)
                    {
                        LOGGER.debug(ex.getMessage(), ex);
                    }
                }
            }
            catch (ImapClientException ex)
            {
                LOGGER.error(ex.getMessage(), ex);
            }
        }
        
        return commStyleInfo;
    }
    
    /**
     * Gets the style info from url no cache.
     * 
     * @param url
     *            the url
     * @return the style info from url no cache
     */
    public CommStyleInfo getStyleInfoFromURLNoCache(URL url)
    {
        CommStyleInfo commStyleInfo = null;
        
        // Turns off URL caching so the resource is read fresh on every call; unlike
        // getStyleInfoFromURL, it neither checks that the file exists nor sets the URL external
        // form on the result.
        if (null != url)
        {
            URLConnection uc = null;
            InputStream in = null;
            InputStreamReader reader = null;
            
            try
            {
                uc = url.openConnection();
                
                // setUseCaches must be called before getInputStream connects; afterwards the
                // setting is rejected.
                uc.setUseCaches(false);
                in = uc.getInputStream();
                
                UnicodeInputStream uin = new UnicodeInputStream(in, null);
                String enc = uin.getEncoding();
                
                reader = createReaderByValidateEncoding(uin, enc);
                commStyleInfo = CommStyleInfo.unmarshal(reader);
            }
            catch (IOException ex)
            {
                LOGGER.trace(ex.getMessage(), ex);
            }
            finally
            {
                try
                {
                    if (null != in)
                    {
                        in.close();
                        in = null;
                    }
                }
                catch (IOException ex)
                {
                    LOGGER.trace(ex.getMessage(), ex);
                }
            }
        }
        
        return commStyleInfo;
    }
    
    /**
     * Get the instance of commStyleManager
     * 
     * @return the commStyleManager instance
     */
    public static CommStyleManager getInstance()
    {
        // Not synchronized. Besides creating the instance, each call compares the JVM default
        // locale with the last one seen and reloads CommStyleInfo's shared resource bundle when it
        // changed, so a runtime locale switch takes effect on the next call.
        if (instance == null)
        {
            instance = new CommStyleManager();
        }
        
        if (null == locale || false == locale.equals(Locale.getDefault()))
        {
            locale = Locale.getDefault();
            CommStyleInfo.thisRes = ResourceMngHelper.getResourceBundleFromPropertyFile("mainfrm/iview/commstyle/commini/Res");
        }
        
        return instance;
    }
    
    /**
     * Searches in a predefined location for the file given as a parameter.
     * 
     * @param styleFileName
     *            the name of the style file being looked for.
     * @return File file if found or even null.
     */
    public File findFileByConf(String styleFileName)
    {
        // Null, empty or all-blank names return null before any path is built.
        if ((null == styleFileName) || "".equals(styleFileName.trim()))
        {
            LOGGER.trace("File name you are searching is null or invalid");
            return null;
        }
        
        // The user folder uses the current user name; before setUserName is called the name is
        // empty, which gives "users" plus a separator with nothing after it.
        String users = "users" + File.separator + getUsername();
        String[] paths = { users, "all users", "productstyle", "defaultstyle" };
        
        // The flags match the paths by index: only productstyle and defaultstyle are also searched
        // on the class path. The first hit wins, in the order user, all users, product, default.
        boolean[] jarSearch = { false, false, true, true };
        
        File file = null;
        
        for (int i = 0; i < paths.length; i++)
        {
            file = geStyleFile(paths[i], styleFileName, jarSearch[i]);
            if (null != file)
            {
                LOGGER.trace(styleFileName + " found and path is: " + file.getPath());
                return file;
            }
        }
        
        LOGGER.trace("A file named " + styleFileName + " does not exists in any of the style folder");
        
        return null;
    }
    
    /**
     * Find a file under a specific path using the parameters.
     * 
     * @param relativePath
     *            A string, that denotes relative path of the file to be
     *            looked for.
     * @param styleFileName
     *            An string containing the file name.
     * @param serachInJar
     *            A boolean, whether to search in jar or not.
     * @return the object of File if found or null.
     */
    private File geStyleFile(String relativePath, String styleFileName, boolean serachInJar)
    {
        // Builds "style/<relativePath>/conf/<name>" with platform separators, e.g.
        // "style\productstyle\conf\a.xml" on Windows; getURLFromJar turns the backslashes into
        // slashes for the class-path lookup.
        StringBuffer buff = new StringBuffer(25);
        
        buff.append("style");
        buff.append(File.separator);
        buff.append(relativePath);
        buff.append(File.separator);
        buff.append("conf");
        buff.append(File.separator);
        buff.append(styleFileName);
        
        File file = null;
        
        if (serachInJar)
        {
            URL jarFileURL = getURLFromJar(buff.toString());
            
            if (null != jarFileURL)
            {
                // The File is built from the URL's path text and returned whenever it is not a
                // directory; this branch does not check that the file exists, unlike the disk
                // branch below.
                if (null != jarFileURL.getPath())
                {
                    file = new File(jarFileURL.getPath());
                    
                    if (false == file.isDirectory())
                    {
                        return file;
                    }
                }
            }
        }
        
        file = CommonUtil.getAbsoluteFile(buff.toString());
        
        if (file.exists() && false == file.isDirectory())
        {
            return file;
        }
        
        return null;
    }
    
    /**
     * method to getCommonStyleFile, searching the user and all users folders first
     * 
     * @param commonStyleFileName
     *            common style file name
     * @return common style info
     */
    public CommStyleInfo getCommonStyleFile(String commonStyleFileName)
    {
        // The user and all-users folders are checked before the default and product pair.
        return getCommonStyleFile(commonStyleFileName, true);
    }
    
    /**
     * get user product default common style file for obj case
     * 
     */
    public CommStyleInfo getUserProductDefaultCommonStyleFile(String commonStyleFileName)
    {
        // Only the logged-in user's folder is tried here, not all users; when no user file exists,
        // the default style is loaded and the product style is merged into it.
        String defaultfile = DEFAULT_STYLE_DIR + commonStyleFileName;
        String productfile = productStyleDir + commonStyleFileName;
        
        CommStyleInfo styleInfo = null;
        CommStyleInfo productStyleInfo = null;
        styleInfo = getUserCommonStyleFile(commonStyleFileName);
        
        if (styleInfo == null)
        {
            styleInfo = getCommonStyleFileByPath(defaultfile);
            productStyleInfo = getCommonStyleFileByPath(productfile);
            styleInfo = mergeCommStyleInfo(styleInfo, productStyleInfo);
        }
        
        if (styleInfo == null)
        {
            LOGGER.debug("Commmon Style File is not existed or can't be loaded:" + commonStyleFileName);
        }
        
        return styleInfo;
    }
    
    /**
     * get user product default common style file of ext path obj case
     */
    public CommStyleInfo getUserProductDefaultCommonStyleFileFromExtPath(String commonStyleFileName,
                                                                         String extPath)
    {
        // The user or all-users style, if one exists, is merged with the default and product pair
        // read through getDefaultProductCommonStyleFileOfExtPath; extPath is only passed on.
        CommStyleInfo userStyleInfo = null;
        CommStyleInfo commStyleInfo = null;
        
        userStyleInfo = getUserCommonStyleFile(commonStyleFileName);
        if (userStyleInfo == null)
        {
            userStyleInfo = getAllUsersCommonStyleFile(commonStyleFileName);
        }
        commStyleInfo = getDefaultProductCommonStyleFileOfExtPath(commonStyleFileName, extPath);
        
        if (null == userStyleInfo)
        {
            return commStyleInfo;
        }
        
        // The user style is the target of the merge; mergeCommStyleInfo changes userStyleInfo in
        // place and returns it.
        userStyleInfo = mergeCommStyleInfo(userStyleInfo, commStyleInfo);
        
        return userStyleInfo;
    }
    
    /**
     * get merge user product default common style file xml case
     */
    public CommStyleInfo getMergeUserProductDefaultCommonStyleFile(String commonStyleFileName)
    {
        // Unlike getCommonStyleFile, this reads the default and product pair even when a user file
        // exists and merges it into the user style; the pair lookup uses the fileMap failure
        // cache.
        String defaultfile = DEFAULT_STYLE_DIR + commonStyleFileName;
        
        CommStyleInfo styleInfo = null;
        CommStyleInfo userStyleInfo = null;
        userStyleInfo = getUserCommonStyleFile(commonStyleFileName);
        if (userStyleInfo == null)
        {
            userStyleInfo = getAllUsersCommonStyleFile(commonStyleFileName);
        }
        styleInfo = getCommonStyleFromDefaultAndProductStyle(commonStyleFileName);
        
        if (null == userStyleInfo)
        {
            return styleInfo;
        }
        
        userStyleInfo = mergeCommStyleInfo(userStyleInfo, styleInfo);
        
        return userStyleInfo;
    }
    
    /**
     * get common style file of ext path obj case
     */
    public CommStyleInfo getCommonStyleFileOfExtPath(String commonStyleFileName, String extPath)
    {
        // Delegates to the three-argument lookup with the flag set to false.
        return getCommonStyleFile(commonStyleFileName, false, extPath);
    }
    
    /**
     * get common style file
     * 
     * @param commonStyleFileName
     *            common style file name or absolute file path
     * @param chkUsersAllUsers
     *            if style manager search it user profile folder and all user
     *            folder
     * @return common style info
     */
    public CommStyleInfo getCommonStyleFile(String commonStyleFileName, boolean chkUsersAllUsers)
    {
        // Builds relative base names without an extension, e.g. "menu/main" becomes
        // "style/defaultstyle/menu/main"; getCommonStyleFileByPath then tries .xml and then .obj.
        String defaultfile = DEFAULT_STYLE_DIR + commonStyleFileName;
        String productfile = productStyleDir + commonStyleFileName;
        CommStyleInfo styleInfo = null;
        
        // The user folder comes first and the all-users folder second; the first non-null result
        // ends the search.
        if (chkUsersAllUsers)
        {
            styleInfo = getUserCommonStyleFile(commonStyleFileName);
            if (styleInfo == null)
            {
                styleInfo = getAllUsersCommonStyleFile(commonStyleFileName);
            }
        }
        
        // With no user result, the default style is loaded and the product style merged into it;
        // the result is null only when neither of them loads.
        if (styleInfo == null)
        {
            styleInfo = getCommonStyleFileByPath(defaultfile);
            CommStyleInfo productStyleInfo = getCommonStyleFileByPath(productfile);
            styleInfo = mergeCommStyleInfo(styleInfo, productStyleInfo);
        }
        
        if (styleInfo == null)
        {
            LOGGER.debug("Commmon Style File is not existed or can't be loaded:" + commonStyleFileName);
        }
        
        return styleInfo;
    }
    
    /**
     * get common style file of ext path
     * 
     * @param commonStyleFileName
     *            common style file name or absolute file path
     * @param chkUsersAllUsers
     *            if style manager search it user profile folder and all user folder
     * @param extPath
     *            extern url path
     * @return common style file
     */
    public CommStyleInfo getCommonStyleFile(String commonStyleFileName, boolean chkUsersAllUsers,
                                            String extPath)
    {
        // Searches in the same order as the two-argument form: user, all users, then the merged
        // default and product pair.
        String defaultfile = DEFAULT_STYLE_DIR + commonStyleFileName;
        String productfile = productStyleDir + commonStyleFileName;
        CommStyleInfo styleInfo = null;
        CommStyleInfo productStyleInfo = null;
        
        styleInfo = getUserCommonStyleFile(commonStyleFileName);
        if (styleInfo == null)
        {
            styleInfo = getAllUsersCommonStyleFile(commonStyleFileName);
        }
        
        if (styleInfo == null)
        {
            styleInfo = getCommonStyleFileByPath(defaultfile);
            productStyleInfo = getCommonStyleFileByPath(productfile);
            styleInfo = mergeCommStyleInfo(styleInfo, productStyleInfo);
        }
        
        if (styleInfo == null)
        {
            LOGGER.debug("Commmon Style File is not existed or can't be loaded:" + commonStyleFileName);
        }
        
        return styleInfo;
    }
    
    /**
     * get common style from defaultstyle and product style
     * 
     * @param commonStyleFileName
     *            common style file name or absolute file path
     * @return common style info
     */
    public CommStyleInfo getCommonStyleFromDefaultAndProductStyle(String commonStyleFileName)
    {
        String defaultfile = DEFAULT_STYLE_DIR + commonStyleFileName;
        String productfile = productStyleDir + commonStyleFileName;
        CommStyleInfo styleInfo = null;
        
        // Failure cache: when both relative names were marked in fileMap by an earlier failed
        // lookup, the method returns null without touching the disk or the class path.
        if (fileMap.containsKey(productfile) && fileMap.containsKey(defaultfile))
        {
            
            LOGGER.debug("CommmonStyle File not existed or can't be loaded:" + commonStyleFileName);
            return null;
        }
        
        styleInfo = getCommonStyleFileByPath(defaultfile);
        CommStyleInfo productStyleInfo = getCommonStyleFileByPath(productfile);
        styleInfo = mergeCommStyleInfo(styleInfo, productStyleInfo);
        
        if (styleInfo == null)
        {
            LOGGER.debug("Commmon Style File is not existed or can't be loaded:" + commonStyleFileName);
            // Marks both relative names so later calls return early;
            // getCommonStyleFileByPathInternal stores absolute normalized paths in the same map,
            // so the two kinds of key do not match each other.
            fileMap.put(defaultfile, true);
            fileMap.put(productfile, true);
        }
        
        return styleInfo;
    }
    
    /**
     * get common style from defaultstyle and product style of ext path
     * 
     * @param commonStyleFileName
     *            common style file name or absolute file path
     * @param extPath
     *            extern url path
     * @return common style file
     */
    public CommStyleInfo getCommonStyleFromDefaultAndProductStyleOfExtPath(String commonStyleFileName,
                                                                           String extPath)
    {
        String defaultfile = DEFAULT_STYLE_DIR + commonStyleFileName;
        String productfile = productStyleDir + commonStyleFileName;
        CommStyleInfo styleInfo = null;
        
        // Uses the same failure cache test and marking as
        // getCommonStyleFromDefaultAndProductStyle; extPath does not take part.
        if (fileMap.containsKey(productfile) && fileMap.containsKey(defaultfile))
        {
            
            LOGGER.debug("CommmonStyle File not existed or can't be loaded:" + commonStyleFileName);
            return null;
        }
        
        CommStyleInfo productStyleInfo = null;
        styleInfo = getCommonStyleFileByPath(defaultfile);
        productStyleInfo = getCommonStyleFileByPath(productfile);
        
        styleInfo = mergeCommStyleInfo(styleInfo, productStyleInfo);
        if (styleInfo == null)
        {
            LOGGER.debug("Commmon Style File is not existed or can't be loaded:" + commonStyleFileName);
            fileMap.put(defaultfile, true);
            fileMap.put(productfile, true);
        }
        return styleInfo;
    }
    
    /**
     * method to getCommonStyleFile for the current locale, from the locale folders
     * of the default style and product style folders
     * 
     * @param commonStyleFileName
     *            common style file name
     * @return common style info
     */
    public CommStyleInfo getCommonStyleFileByLocale(String commonStyleFileName)
    {
        // getCurrentLocale adds the folder for the JVM default locale, e.g. en_US gives
        // "style/defaultstyle/locale/en_US/name".
        String defaultfile = DEFAULT_STYLE_DIR + getCurrentLocale() + commonStyleFileName;
        String productfile = productStyleDir + getCurrentLocale() + commonStyleFileName;
        CommStyleInfo styleInfo = getCommonStyleFileByPath(defaultfile);
        CommStyleInfo productStyleInfo = getCommonStyleFileByPath(productfile);
        
        styleInfo = mergeCommStyleInfo(styleInfo, productStyleInfo);
        
        if (styleInfo == null)
        {
            LOGGER.debug("Commmon Style File is not existed or can't be loaded:" + commonStyleFileName);
        }
        
        return styleInfo;
    }
    
    /**
     * get common style file by path.
     * 
     * @param path
     *            the path
     * @return the common style file by path
     * 
     * @see #getCommonStyleFile(String commonStyleFileName, boolean
     *      chkUsersAllUsers)
     */
    public CommStyleInfo getCommonStyleFileByPath(String path)
    {
        CommStyleInfo styleInfo = null;
        File file = null;
        String tmpName = null;
        
        String fileName = path;
        
        // The name is normalized once, and ".xml" is appended unless the name is already a full
        // URL.
        fileName = CommonUtil.getNormalizedString(fileName);
        
        tmpName = fileName + ".xml";
        
        // URL-shaped names already carry their extension, so they are used exactly as given.
        if ((null != fileName)
            && ((CommonUtil.checkStartsWith(fileName, JAR_URL_PREFIX)) || (CommonUtil.checkStartsWith(fileName,
                                                                                                      FILE_URL_PREFIX))))
        
        {
            
            tmpName = fileName;
        }
        
        file = CommonUtil.getAbsoluteFile(tmpName);
        
        // A file found on disk is parsed as XML.
        if (file.exists())
        {
            LOGGER.log(Level.ALL, CommonUtil.getCanonicalizedPath(file) + " is exist.");
            
            styleInfo = getCommonStyleFileByPathInternal(tmpName, null, false);
            
        }
        else
        {
            // For a class-path hit, the .obj branch of the loader is chosen; when nothing is read
            // from disk, it parses the given URL as XML through getStyleInfoFromURL and sets both
            // the file name and the object file name.
            URL url = getURLFromJar(tmpName);
            if (null != url)
            {
                LOGGER.log(Level.ALL, CommonUtil.getCanonicalizedPath(file) + "url is exist.");
                styleInfo = getCommonStyleFileByPathInternal(tmpName, url, true);
                
            }
        }
        
        // The .obj fallback runs only when the XML attempt produced nothing and skipObjFileCheck
        // is false; for URL-shaped names tmpName is set back to the name itself, so the same URL
        // is tried again.
        if ((styleInfo == null) && (!skipOBJFileCheck))
        {
            
            tmpName = fileName + ".obj";
            
            fileName = CommonUtil.getNormalizedString(fileName);
            
            if ((null != fileName)
                && ((CommonUtil.checkStartsWith(fileName, JAR_URL_PREFIX)) || (CommonUtil.checkStartsWith(fileName,
                                                                                                          FILE_URL_PREFIX))))
            {
                tmpName = fileName;
            }
            
            file = CommonUtil.getAbsoluteFile(tmpName);
            
            if (file.exists())
            {
                LOGGER.log(Level.ALL, "CommStyleManager getCommonStyleFileByPath"
                    + CommonUtil.getCanonicalizedPath(file) + " is exist.");
                
                styleInfo = getCommonStyleFileByPathInternal(tmpName, null, true);
            }
            else
            {
                URL url = getURLFromJar(tmpName);
                if (null != url)
                {
                    styleInfo = getCommonStyleFileByPathInternal(tmpName, url, true);
                }
            }
        }
        return styleInfo;
        
    }
    
    /**
     * get runtime default common style info
     * 
     * @param tmpName
     *            file name
     * @return common style info
     */
    public CommStyleInfo getRuntimeDefaultCommstyleinfo(String tmpName)
    {
        // Returns null unless FortifyTools reports that the runtime property exists.
        if (false == FortifyTools.isRuntimePropertyExist())
        {
            return null;
        }
        CommStyleInfo info = null;
        // The guard checks "<runtime>/style/defaultstyle/<tmpName>", but the file actually parsed
        // is tmpName resolved by CommonUtil.getAbsoluteFile; both must exist for a result.
        String fileName = runtimeFileName + File.separator + DEFAULT_STYLE_DIR + tmpName;
        File file = new File(fileName);
        
        if (false == file.exists())
        {
            return null;
        }
        
        file = CommonUtil.getAbsoluteFile(tmpName);
        
        if (file.exists())
        {
            LOGGER.log(Level.ALL, CommonUtil.getCanonicalizedPath(file) + " is exist.");
            
            info = getCommonStyleFileByPathInternal(tmpName, null, false);
        }
        
        return info;
    }
    
    /**
     * get runtime product common style info
     * 
     * @param tmpName
     *            the path
     * @return the common style file by path
     */
    public CommStyleInfo getRuntimeProductCommstyleinfo(String tmpName)
    {
        if (false == FortifyTools.isRuntimePropertyExist())
        {
            return null;
        }
        CommStyleInfo info = null;
        
        // Uses the PRODUCT_STYLE_DIR constant rather than the productStyleDir field; otherwise it
        // works like getRuntimeDefaultCommstyleinfo.
        String fileName = runtimeFileName + File.separator + PRODUCT_STYLE_DIR + tmpName;
        File file = new File(fileName);
        
        if (false == file.exists())
        {
            return null;
        }
        
        file = CommonUtil.getAbsoluteFile(tmpName);
        
        if (file.exists())
        {
            LOGGER.log(Level.ALL, CommonUtil.getCanonicalizedPath(file) + " is exist.");
            
            info = getCommonStyleFileByPathInternal(tmpName, null, false);
            
        }
        
        return info;
    }
    
    /**
     * Method getAbsCommStyleFile.
     * 
     * @param absFileName
     *            String
     * @return CommStyleInfo
     */
    public CommStyleInfo getAbsCommStyleFile(String absFileName)
    {
        String fileName = absFileName;
        
        // A null or empty name returns null before normalization.
        if ((fileName == null) || ("".equals(fileName)))
        {
            return null;
        }
        
        fileName = CommonUtil.getNormalizedString(fileName);
        
        CommStyleInfo commStyleInfo = null;
        
        // The extension decides how the file is read: ".xml" means an XML parse of that exact
        // path, ".obj" means deserialization, and anything else is treated as a base name that
        // getCommonStyleFileByPath tries as .xml and then .obj. The length test rules out a bare
        // ".xml".
        if ((CommonUtil.getLastIndexOf(fileName, ".") >= 0) && (CommonUtil.checkEndsWith(fileName, ".xml"))
            && (fileName.length() > 4))
        {
            commStyleInfo = getCommonStyleFileByPath(fileName, false);
        }
        else if ((CommonUtil.getLastIndexOf(fileName, ".") >= 0) && (CommonUtil.checkEndsWith(fileName, ".obj"))
            && (fileName.length() > 4))
        {
            commStyleInfo = getCommonStyleFileByPath(fileName, true);
        }
        else
        {
            
            commStyleInfo = getCommonStyleFileByPath(fileName);
        }
        
        return commStyleInfo;
    }
    
    /**
     * Get the relative file name which relative to file URL.
     * 
     * @param fullFileName
     *            The full file name.
     * @return The relative file name which relative to file URL.
     */
    public static String getRelativeFileNameFromURL(String fullFileName)
    {
        // Example: "jar:file:/C:/app/lib/s.jar!/style/defaultstyle/a.xml" is cut after ".jar!" to
        // "/style/defaultstyle/a.xml", loses its leading slash and then its extension, giving
        // "style/defaultstyle/a". Non-jar names, including file: URLs, come back normalized but
        // otherwise unchanged.
        String parsedFileName = fullFileName;
        parsedFileName = CommonUtil.getNormalizedString(parsedFileName);
        
        if (CommonUtil.checkStartsWith(parsedFileName, JAR_URL_PREFIX))
        {
            int jarIndex = parsedFileName.indexOf(".jar!");
            
            if (-1 != jarIndex)
            {
                parsedFileName = parsedFileName.substring(jarIndex + 5);
                if (CommonUtil.checkStartsWith(parsedFileName, "/")
                    || CommonUtil.checkStartsWith(parsedFileName, "\\"))
                {
                    parsedFileName = parsedFileName.substring(1);
                }
                
                if (CommonUtil.checkEndsWith(parsedFileName, ".xml")
                    || CommonUtil.checkEndsWith(parsedFileName, ".obj"))
                {
                    parsedFileName = parsedFileName.substring(0, parsedFileName.length() - 4);
                }
            }
        }
        return parsedFileName;
    }
    
    /**
     * get user or system common style file
     * 
     * @param fileName
     *            file name
     * @param fullFileName
     *            full file name
     * @param isFromCache
     *            is from cache
     * @return CommStyleInfo
     */
    private CommStyleInfo getUserOrSystemCommStyleFile(String fileName, String fullFileName,
                                                       boolean isFromCache)
    {
        // A .obj file on disk takes precedence; otherwise the XML text is fetched through a
        // profile parser using fullFileName and then parsed.
        CommStyleInfo styleInfo = null;
        File file = null;
        
        file = new File(CommonUtil.getAbsolutePath(fileName + ".obj"));
        if (file.exists())
        {
            LOGGER.debug(CommonUtil.getCanonicalizedPath(file)
                + " is exist, and starting to load it to memery.");
            styleInfo = getCommonStyleFileByPath(fileName + ".obj", true);
            if (null != styleInfo)
            {
                styleInfo.setFileName(fileName + ".obj");
            }
        }
        else
        {
            // not exist in userinfo at first time
            IProfileParser profileParser = null;
            // isFromCache selects the cache profile parser, which readGUIInfoFromUser uses; the
            // ordinary style lookups pass false.
            if (isFromCache)
            {
                
                profileParser = CommStyleParserFactory.getInstance().createCacheProfileParser();
            }
            else
            {
                profileParser = CommStyleParserFactory.getInstance().createProfileParser();
            }
            
            String styleFile = null;
            
            try
            {
                try
                {
                    // A read failure is logged and leaves styleFile null, so the method returns
                    // null.
                    styleFile = profileParser.read(fullFileName);
                }
                catch (Exception e)
                {
                    throw new ImapClientException(e);
                }
            }
            catch (ImapClientException e)
            {
                LOGGER.error("error occureed", e);
            }
            if (styleFile != null)
            {
                InputStreamReader reader = null;
                // The text is encoded as UTF-8 bytes, and the Unicode wrapper detects the encoding
                // again; when it detects none, the client encoding is used to decode.
                InputStream inputStream =
                        new ByteArrayInputStream(styleFile.getBytes(Charset.forName("UTF-8")));
                UnicodeInputStream uin = new UnicodeInputStream(inputStream, null);
                String enc = uin.getEncoding();
                
                try
                {
                    try
                    {
                        reader = createReaderByValidateEncoding(uin, enc);
                        styleInfo = CommStyleInfo.unmarshal(reader);
                    }
                    catch (Exception ex)
                    {
                        throw new ImapClientException(ex);
                    }
                }
                catch (ImapClientException ex)
                {
                    LOGGER.error(ex.getMessage(), ex);
                }
            }
            if (null != styleInfo)
            {
                // The name is recorded with .xml even though the content came through the profile
                // parser, so later writes target the XML name.
                styleInfo.setFileName(fileName + ".xml");
            }
            
        }
        
        return styleInfo;
    }
    
    /**
     * get user common style file
     * 
     * @param commonStyleFileName
     *            common style file name
     * @return common style info
     */
    public CommStyleInfo getUserCommonStyleFile(String commonStyleFileName)
    {
        CommStyleInfo styleInfo = null;
        // Without a login, null is returned and callers go on to the all-users or default folders.
        if (isLogin)
        {
            String userFile = getUserInfoStyleDir() + commonStyleFileName;
            // Goes through getInstance, which returns this same object and may reload the locale
            // bundle first.
            String fullFileName = (CommStyleManager.getInstance()).getPersonalFullFileName(commonStyleFileName);
            styleInfo = getUserOrSystemCommStyleFile(userFile, fullFileName, false);
        }
        
        return styleInfo;
    }
    
    /**
     * Gets the system common style file.
     * 
     * @param commStyleFileName
     *            Common style file name.
     * 
     * @return common style info
     */
    public CommStyleInfo getSystemCommonStyleFile(String commStyleFileName)
    {
        CommStyleInfo styleInfo = null;
        // A null name is traced and returns null; otherwise the system folder is read the same way
        // as a user folder.
        if (null == commStyleFileName)
        {
            LOGGER.trace("Commstyle file name is null ");
            return null;
        }
        String systemFile = SYSTEM_STYLE_DIR + commStyleFileName;
        String fullFileName = (CommStyleManager.getInstance()).getSystemFullFileName(commStyleFileName);
        styleInfo = getUserOrSystemCommStyleFile(systemFile, fullFileName, false);
        
        return styleInfo;
    }
    
    /**
     * method to getAllUsersCommonStyleFile
     */
    public CommStyleInfo getAllUsersCommonStyleFile(String commonStyleFileName)
    {
        // The path is absolute under the runtime folder. When the all-users folder exists, .obj is
        // tried first and .xml second, both through the loader that takes an explicit extension.
        String userfile =
                runtimeFileName + File.separator + this.getAllUsersInfoStyleDir() + commonStyleFileName;
        CommStyleInfo styleInfo = null;
        File file = null;
        if (isAllUsersDirExist())
        {
            file = new File(CommonUtil.getAbsolutePath(userfile + ".obj"));
            if (file.exists())
            {
                LOGGER.debug(CommonUtil.getCanonicalizedPath(file)
                    + " is exist, and starting to load it to memery.");
                styleInfo = getCommonStyleFileByPath(userfile + ".obj", true);
            }
            
            if (styleInfo == null)
            {
                file = new File(CommonUtil.getAbsolutePath(userfile + ".xml"));
                
                if (file.exists())
                {
                    LOGGER.debug(CommonUtil.getCanonicalizedPath(file)
                        + " is exist, and starting to load it to memery.");
                    styleInfo = getCommonStyleFileByPath(userfile + ".xml", false);
                }
            }
        }
        
        return styleInfo;
    }
    
    /**
     * Save infomation in obj format.
     * 
     * @param commStyleInfo
     *            common style info
     */
    public void saveInObjFormat(CommStyleInfo commStyleInfo)
    {
        
        // A style without a file name is skipped without any message; saving is left to
        // CommStyleInfo.saveInObjFormat.
        String fullFileName = commStyleInfo.getFileName();
        
        if (fullFileName != null)
        {
            commStyleInfo.saveInObjFormat();
        }
    }
    
    /**
     * get user common style file
     * 
     * @param commonStyleFileName
     *            common style file name
     * @return common style info
     */
    public CommStyleInfo getUserCommonStyleFileAtClient(String commonStyleFileName)
    {
        // When custom_conf_path is set, it replaces the runtime folder completely: if the file is
        // missing there, null is returned without trying the runtime folder.
        if (isLogin)
        {
            String userFile = getUserInfoStyleDir() + commonStyleFileName;
            // To check whether it is in -custom_conf_path
            String customConfPath = CommonUtil.getSystemProperty("custom_conf_path");
            if (null != customConfPath)
            {
                File customFile = new File(customConfPath + File.separator + userFile + ".xml");
                if (customFile.exists())
                {
                    return getLocalCommonStyleFile(CommonUtil.getCanonicalizedPath(customFile));
                }
            }
            else
            {
                if (this.isUserDirExist())
                {
                    // Otherwise the runtime folder plus the user style folder is used, and only
                    // the .xml form is read.
                    userFile =
                            CommonUtil.getRuntimeDirectory() + File.separator + getUserInfoStyleDir()
                                + commonStyleFileName;
                    File file = new File(CommonUtil.getAbsolutePath(userFile + ".xml"));
                    if (file.exists())
                    {
                        return getLocalCommonStyleFile(userFile + ".xml");
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * method to getAllUsersCommonStyleFile at client, user_path is null
     * 
     * @return common style info
     */
    public CommStyleInfo getAllUsersCommonStyleFileAtClient(String commonStyleFileName)
    {
        // Follows the same rule as the user variant: custom_conf_path, when set, is the only place
        // searched.
        String userfile = getAllUsersInfoStyleDir() + commonStyleFileName;
        // To check whether it is in -custom_conf_path
        String customConfPath = CommonUtil.getSystemProperty("custom_conf_path");
        if (null != customConfPath)
        {
            File customFile = new File(customConfPath + File.separator + userfile + ".xml");
            if (customFile.exists())
            {
                return getLocalCommonStyleFile(CommonUtil.getCanonicalizedPath(customFile));
            }
        }
        else
        {
            if (this.isAllUsersDirExist())
            {
                userfile =
                        runtimeFileName + File.separator + getAllUsersInfoStyleDir() + commonStyleFileName;
                File file = new File(CommonUtil.getAbsolutePath(userfile + ".xml"));
                if (file.exists())
                {
                    return getLocalCommonStyleFile(userfile + ".xml");
                }
            }
        }
        return null;
    }
    
    /**
     * get local common style file
     * 
     * @param fileName
     *            xml file name, and absolute path
     * @return common style info
     */
    private CommStyleInfo getLocalCommonStyleFile(String fileName)
    {
        // Reads exactly one XML file given by absolute path, with no class-path or .obj fallback,
        // and records that path as the file name.
        CommStyleInfo commStyleInfo = null;
        
        InputStreamReader reader = null;
        UnicodeInputStream uin = null;
        
        try
        {
            try
            {
                
                InputStream in = null;
                in = FortifyTools.createFileInPutstream(CommonUtil.getAbsolutePath(fileName));
                uin = new UnicodeInputStream(in, null);
                String enc = uin.getEncoding();
                reader = createReaderByValidateEncoding(uin, enc);
                commStyleInfo = CommStyleInfo.unmarshal(reader);
            }
            catch (Exception ex)
            {
                throw new ImapClientException(ex);
            }
            finally
            {
                if (null != reader)
                {
                    try
                    {
                        reader.close();
                    }
                    catch (IOException ex)
                    {
                        LOGGER.error("faile to close reader", ex);
                    }
                }
                if (null != uin)
                {
                    try
                    {
                        uin.close();
                    }
                    catch (IOException ex)
                    {
                        LOGGER.error("faile to close unicode inputstream", ex);
                    }
                }
            }
        }
        catch (ImapClientException ex)
        {
            LOGGER.error(ex.getMessage(), ex);
            
        }
        
        if (null != commStyleInfo)
        {
            commStyleInfo.setFileName(fileName);
        }
        else
        {
            LOGGER.error("CommStyle file could not be parsed from: " + fileName);
        }
        
        return commStyleInfo;
    }
    
    /**
     * get write comStyleInfo to local System Path use UTF-8 encoding.
     * 
     * @param commStyleInfo
     *            The CommStyleInfo object, whose file name is used.
     */
    public void writeToUserAtClient(CommStyleInfo commStyleInfo)
    {
        // Null input or a style without a file name throws IllegalArgumentException after logging.
        if (null == commStyleInfo)
        {
            LOGGER.error("write error,Not able to write the user profile information ");
            throw new IllegalArgumentException();
        }
        
        String cmpleteFileName = commStyleInfo.getFileName();
        cmpleteFileName = CommonUtil.getNormalizedString(cmpleteFileName);
        
        if (null == cmpleteFileName)
        {
            LOGGER.error("file name is null for CommstyleInfo");
            throw new IllegalArgumentException();
        }
        
        String extension = ".xml";
        if (!CommonUtil.checkEndsWith(cmpleteFileName, extension))
        {
            cmpleteFileName = cmpleteFileName + extension;
        }
        
        // Maps default, product and all-users names into the user folder, e.g.
        // "style/defaultstyle/menu/a.xml" becomes "style/users/u1/menu/a.xml" for user u1.
        cmpleteFileName = CommStyleManager.getInstance().checkPersonalStyleFile(cmpleteFileName);
        cmpleteFileName = CommonUtil.getNormalizedString(cmpleteFileName);
        
        // Names that still do not start with "style/users/" get the user style folder put in front
        // before writing.
        if (!CommonUtil.checkStartsWith(cmpleteFileName, USER_STYLE_DIR))
        {
            cmpleteFileName = getUserInfoStyleDir() + cmpleteFileName;
        }
        writeToLocalPath(commStyleInfo, cmpleteFileName);
    }
    
    /**
     * get write comStyleInfo to local System Path use UTF-8 encoding.
     * 
     * @param commStyleInfo
     *            The CommStyleInfo object.
     * @param relativeFileName
     *            file name relative to user dir
     */
    public void writeToUserAtClient(CommStyleInfo commStyleInfo, String relativeFileName)
    {
        if ((null == commStyleInfo) || (null == relativeFileName))
        {
            LOGGER.error("write error,Not able to write the user profile information ");
            throw new IllegalArgumentException();
        }
        
        // The relative name gets the user style folder and ".xml", and is then passed through the
        // same personal mapping.
        String userfile = getUserInfoStyleDir() + relativeFileName + ".xml";
        
        String fullFileName = CommStyleManager.getInstance().checkPersonalStyleFile(userfile);
        
        writeToLocalPath(commStyleInfo, fullFileName);
    }
    
    /**
     * get write comStyleInfo to the allusers directory file in the localsystem
     * path.
     * 
     * @param commStyleInfo
     *            The CommStyleInfo object, whose file name is used.
     */
    public void writeToAllUsersAtClient(CommStyleInfo commStyleInfo)
    {
        if (null == commStyleInfo)
        {
            LOGGER.error("write error,Not able to write the user profile information ");
            throw new IllegalArgumentException();
        }
        
        String fileNameWithExt = commStyleInfo.getFileName();
        
        if (null == fileNameWithExt)
        {
            LOGGER.error("file name is null for CommstyleInfo");
            throw new IllegalArgumentException();
        }
        
        String extension = ".xml";
        if (!CommonUtil.checkEndsWith(fileNameWithExt, extension))
        {
            fileNameWithExt = fileNameWithExt + extension;
        }
        
        // Maps default and user names into the all-users folder, e.g. "style/defaultstyle/a.xml"
        // becomes "style/all users/a.xml"; names not under that folder afterwards get it put in
        // front.
        String fullFileName = CommStyleManager.getInstance().checkAllUsersStyleFile(fileNameWithExt);
        if (!CommonUtil.checkStartsWith(fullFileName, ALL_USER_STYLE_DIR))
        {
            fullFileName = ALL_USER_STYLE_DIR + fullFileName;
        }
        
        writeToLocalPath(commStyleInfo, fullFileName);
    }
    
    /**
     * write the profile information to the allusers directory.
     * 
     * @param commStyleInfo
     *            The CommStyleInfo object.
     * @param relativeFileName
     *            file name relative to allusers dir
     */
    public void writeToAllUsersAtClient(CommStyleInfo commStyleInfo, String relativeFileName)
    {
        if ((null == commStyleInfo) || (null == relativeFileName))
        {
            LOGGER.error("write error,Not able to write the user profile information ");
            throw new IllegalArgumentException();
        }
        
        // The relative name gets the all-users folder and ".xml" before mapping.
        String userfile = getAllUsersInfoStyleDir() + relativeFileName + ".xml";
        String fullFileName = CommStyleManager.getInstance().checkAllUsersStyleFile(userfile);
        
        writeToLocalPath(commStyleInfo, fullFileName);
    }
    
    /**
     * write info to local path.
     * 
     * @param commStyleInfo
     *            the common style info
     * @param fileName
     *            file name
     */
    private void writeToLocalPath(CommStyleInfo commStyleInfo, String fileName)
    {
        
        // The style is marshalled into memory first; a marshal failure is only traced, and
        // whatever was written, possibly nothing, is still handed to the parser.
        OutputStream outStream;
        outStream = new ByteArrayOutputStream();
        try
        {
            commStyleInfo.marshal(outStream);
        }
        catch (IOException ex)
        {
            LOGGER.trace(ex.getMessage(), ex);
        }
        
        try
        {
            // One LocalProfileParser is created lazily and kept in a static field shared by all
            // writes.
            if (null == localProfileParser)
            {
                localProfileParser = new LocalProfileParser();
            }
            // ByteArrayOutputStream.toString() decodes the buffer with the platform default
            // charset.
            localProfileParser.write(outStream.toString(), fileName);
        }
        catch (IOException e)
        {
            LOGGER.error("write error,Not able to write the user profile information ");
        }
    }
    
    /**
     * method to getCommonStyleFromProductStyle
     * 
     * @param commonStyleFileName
     *            common style file name
     * @return CommStyleInfo styleInfo
     */
    public CommStyleInfo getCommonStyleFromProductStyle(final String commonStyleFileName)
    {
        // Uses the productStyleDir field and ".xml" only, with no default merge and no .obj
        // fallback; a missing file is logged as an error.
        CommStyleInfo styleInfo = null;
        String tmpName = null;
        File file = null;
        tmpName = productStyleDir + commonStyleFileName + ".xml";
        
        file = CommonUtil.getAbsoluteFile(tmpName);
        
        if (file.exists())
        {
            styleInfo = getCommonStyleFileByPathInternal(tmpName, null, false);
            
        }
        else
        {
            URL url = getURLFromJar(tmpName);
            if (null != url)
            {
                styleInfo = getCommonStyleFileByPathInternal(tmpName, url, false);
                
            }
            else
            {
                LOGGER.error("CommStyle file does not exist in product style folder : " + tmpName);
            }
        }
        
        return styleInfo;
    }
    
    /**
     * Checks if is user dir exist.
     * 
     * @return true, if is user dir exist
     */
    private boolean isUserDirExist()
    {
        // Tests for the user style folder under the runtime folder; the folder may be a custom
        // path from PathManager.
        File file = new File(CommonUtil.getAbsolutePath(runtimeFileName + File.separator + getUserInfoStyleDir()));
        return file.exists();
    }
    
    /**
     * Checks if is all users dir exist.
     * 
     * @return true, if is all users dir exist
     */
    private boolean isAllUsersDirExist()
    {
        File file =
                new File(CommonUtil.getAbsolutePath(runtimeFileName + File.separator
                    + this.getAllUsersInfoStyleDir()));
        return file.exists();
    }
    
    /**
     * CommStyleManager Constructor.
     */
    private CommStyleManager()
    {
        // Sets the XML writer encoding once; the user name starts empty, so userdir is
        // "style/users//" until setUserName is called.
        XmlUtil.setEncoding(ENCODING_SWITCH);
        username = "";
        userdir = "style/users/" + username + '/';
        isRuntimePropertyExist = FortifyTools.isRuntimePropertyExist();
    }
    
    /**
     * store object in obj file
     * 
     * @param Obj
     *            object
     * @param ObjFileName
     *            obj file name
     */
    public synchronized void storeObject(Object Obj, String ObjFileName)
    {
        
        // The target is always in the current user's folder under the runtime folder, whatever
        // folder the object was loaded from.
        String fullFileName = this.getSaveObjFileName(ObjFileName);
        CommonUtil.checkDirectory(fullFileName);
        
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try
        {
            try
            {
                fos = FortifyTools.createFileOutPutstream(CommonUtil.getAbsolutePath(fullFileName));
                
                oos = new ObjectOutputStream(fos);
                oos.writeObject(Obj);
                oos.flush();
                oos.reset();
            }
            catch (Exception ex)
            {
                throw new ImapClientException(ex);
            }
            finally
            {
                close(oos);
                close(fos);
            }
        }
        catch (ImapClientException ex)
        {
            LOGGER.error(ex.getMessage(), ex);
        }
    }
    
    /**
     * load object by obj file name
     * 
     * @param ObjRelativeFileName
     *            obj relative file name
     * @return Object object
     */
    public synchronized Object loadObject(String ObjRelativeFileName)
    {
        // The file is chosen by getLoadObjFileName; any failure, including no candidate being
        // found, is logged and gives null.
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        
        try
        {
            try
            {
                fis = FortifyTools.createFileInPutstream(CommonUtil.getAbsolutePath(this.getLoadObjFileName(ObjRelativeFileName)));
                ois = new ObjectInputStream(fis);
                
                return ois.readObject();
                
            }
            catch (Exception ex)
            {
                throw new ImapClientException(ex);
            }
            finally
            {
                close(ois);
                close(fis);
            }
            
        }
        catch (ImapClientException excep)
        {
            LOGGER.error(excep.getMessage(), excep);
            return null;
        }
    }
    
    /**
     * Gets the load obj file name.
     * 
     * @param ObjFileName
     *            the obj file name
     * @return the load obj file name
     */
    public String getLoadObjFileName(String ObjFileName)
    {
        
        // The first existing .obj wins, in the order user, all users, default; the user and
        // all-users candidates are runtime-prefixed paths, and the default one is relative.
        // Returns null when none exists.
        String userfile =
                runtimeFileName + File.separator + getUserInfoStyleDir() + ObjFileName;
        String defaultfile = DEFAULT_STYLE_DIR + ObjFileName;
        if (this.isUserDirExist())
        {
            File file = new File(CommonUtil.getAbsolutePath(userfile + ".obj"));
            if (file.exists())
            {
                return userfile + ".obj";
            }
        }
        if (this.isAllUsersDirExist())
        {
            userfile =
                    runtimeFileName + File.separator + this.getAllUsersInfoStyleDir() + ObjFileName;
            File file = new File(CommonUtil.getAbsolutePath(userfile + ".obj"));
            if (file.exists())
            {
                return userfile + ".obj";
            }
        }
        
        File file = new File(CommonUtil.getAbsolutePath(defaultfile + ".obj"));
        if (file.exists())
        {
            return defaultfile + ".obj";
        }
        
        return null;
    }
    
    /**
     * Gets the save obj file name.
     * 
     * @param objFileName
     *            the obj file name
     * @return the save obj file name
     */
    public String getSaveObjFileName(String objFileName)
    {
        // Example: runtime "/rt", user u1 and name "grid" give "/rt/style/users/u1/grid.obj" (with
        // the platform separator after "/rt").
        String userfile =
                new StringBuffer(runtimeFileName + File.separator + getUserInfoStyleDir()).append(
                                                                                                   objFileName).append(
                                                                                                                       ".obj").toString();
        return userfile;
    }
    
    /**
     * save user object
     * 
     * @param obj
     *            object
     * @param fileName
     *            file name
     * @param userId
     *            user name
     */
    public synchronized void saveUserObject(Object obj, String fileName, String userId)
    {
        
        // Uses the given userId rather than the current user; saveObject puts the runtime folder
        // in front.
        String userfile = USER_STYLE_DIR + userId + '/' + fileName + ".obj";
        
        this.saveObject(obj, userfile);
        
    }
    
    /**
     * Saves the default obj.
     * 
     * @param obj
     *            object
     * @param fileName
     *            file name
     */
    public synchronized void saveDefaultObject(Object obj, String fileName)
    {
        // Written under the runtime folder by saveObject.
        String defaultFile = DEFAULT_STYLE_DIR + fileName + ".obj";
        this.saveObject(obj, defaultFile);
        
    }
    
    /**
     * load object of user data load
     * 
     * @param fileName
     *            file name
     * @param userId
     *            user name
     * @return object
     */
    public synchronized Object loadUserObject(String fileName, String userId)
    {
        // Reads the given user's .obj from the runtime folder; any failure gives null.
        String userfile =
                CommonUtil.getRuntimeDirectory() + File.separator + USER_STYLE_DIR + userId + '/'
                    + fileName + ".obj";
        
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try
        {
            try
            {
                fis = FortifyTools.createFileInPutstream(CommonUtil.getAbsolutePath(userfile));
                ois = new ObjectInputStream(fis);
                return ois.readObject();
                
            }
            catch (Exception ex)
            {
                throw new ImapClientException(ex);
            }
            finally
            {
                close(ois);
                close(fis);
            }
            
        }
        catch (ImapClientException ex)
        {
            LOGGER.error(ex.getMessage(), ex);
            return null;
        }
    }
    
    /**
     * Load the default cached object.
     * 
     * @param fileName
     *            file name
     * @return object
     */
    public synchronized Object loadDeafultObject(String fileName)
    {
        // Resolved from the relative default path by CommonUtil.getAbsolutePath; any failure gives
        // null.
        String defaultFile = DEFAULT_STYLE_DIR + fileName + ".obj";
        FileInputStream fileInputStream = null;
        ObjectInputStream ois = null;
        try
        {
            try
            {
                fileInputStream = FortifyTools.createFileInPutstream(CommonUtil.getAbsolutePath(defaultFile));
                ois = new ObjectInputStream(fileInputStream);
                return ois.readObject();
                
            }
            catch (Exception ex)
            {
                throw new ImapClientException(ex);
            }
            finally
            {
                close(ois);
                close(fileInputStream);
            }
        }
        catch (ImapClientException ex)
        {
            LOGGER.error(ex.getMessage(), ex);
            return null;
            
        }
        
    }
    
    /**
     * method to map a default, product or all users style file name to the
     * personal style directory
     * 
     * @param fileName
     *            file name, possibly a jar URL
     * @return the personal style file name
     */
    public String checkPersonalStyleFile(String fileName)
    {
        // Jar URLs are first reduced to relative names. A default, product or all-users prefix is
        // replaced by the user style folder, and any other name comes back as it is.
        String convertedFileName = CommStyleManager.getRelativeFileNameFromURL(fileName);
        if (CommonUtil.checkStartsWith(convertedFileName, DEFAULT_STYLE_DIR))
        {
            String userinfoDir = this.getUserInfoStyleDir();
            if ((userinfoDir != null) && (userinfoDir.length() > 0))
            {
                String tail = convertedFileName.substring(DEFAULT_STYLE_DIR.length());
                convertedFileName = userinfoDir + tail;
            }
        }
        else if (CommonUtil.checkStartsWith(convertedFileName, PRODUCT_STYLE_DIR))
        {
            String userinfoDir = this.getUserInfoStyleDir();
            if ((userinfoDir != null) && (userinfoDir.length() > 0))
            {
                String tail = convertedFileName.substring(PRODUCT_STYLE_DIR.length());
                convertedFileName = userinfoDir + tail;
            }
        }
        else if (CommonUtil.checkStartsWith(convertedFileName, ALL_USER_STYLE_DIR))
        {
            String userinfoDir = this.getUserInfoStyleDir();
            if ((userinfoDir != null) && (userinfoDir.length() > 0))
            {
                String tail = convertedFileName.substring(ALL_USER_STYLE_DIR.length());
                convertedFileName = userinfoDir + tail;
            }
        }
        return convertedFileName;
    }
    
    /**
     * method to map a style file name to the all users style directory.
     * 
     * @param fileName
     *            file name
     * @return the all users style file name
     */
    String checkAllUsersStyleFile(String fileName)
    {
        // Product style names are not remapped in this form, because chkProductFolder is false.
        return checkAllUsersStyleFile(fileName, false);
    }
    
    /**
     * method to map a style file name to the all users style directory.
     * 
     * @param fileName
     *            file name
     * @param chkProductFolder
     *            whether product style files are mapped too
     * @return the all users style file name
     */
    private String checkAllUsersStyleFile(String fileName, boolean chkProductFolder)
    {
        String convertedFileName = CommStyleManager.getRelativeFileNameFromURL(fileName);
        convertedFileName = CommonUtil.getNormalizedString(convertedFileName);
        if (CommonUtil.checkStartsWith(convertedFileName, DEFAULT_STYLE_DIR))
        {
            String userinfoDir = this.getAllUsersInfoStyleDir();
            if ((userinfoDir != null) && (userinfoDir.length() > 0))
            {
                String tail = convertedFileName.substring(DEFAULT_STYLE_DIR.length());
                convertedFileName = userinfoDir + tail;
            }
        }
        else if (CommonUtil.checkStartsWith(convertedFileName, PRODUCT_STYLE_DIR)
            && chkProductFolder)
        {
            String userinfoDir = this.getAllUsersInfoStyleDir();
            if ((userinfoDir != null) && (userinfoDir.length() > 0))
            {
                String tail = convertedFileName.substring(PRODUCT_STYLE_DIR.length());
                convertedFileName = userinfoDir + tail;
            }
        }
        else if (CommonUtil.checkStartsWith(convertedFileName, USER_STYLE_DIR))
        {
            String userinfoDir = this.getAllUsersInfoStyleDir();
            if ((userinfoDir != null) && (userinfoDir.length() > 0))
            {
                // Removes the users prefix plus the length of the current user name, so the name
                // must belong to the current user; e.g. for user u1, "style/users/u1/a.xml" leaves
                // the tail "/a.xml", which is appended to the all-users folder.
                String tail = convertedFileName.substring(USER_STYLE_DIR.length() + username.length());
                convertedFileName = userinfoDir + tail;
            }
        }
        return convertedFileName;
    }
    
    /**
     * method to getFullFileName
     * 
     * @param relativeFileName
     *            file name relative to the default style dir
     * @return String
     */
    public static String getFullFileName(String relativeFileName)
    {
        // Static, and based only on STYLE_TYPE_SWITCH: with the XML style, "menu/a" gives
        // "style/defaultstyle/menu/a.xml".
        String extension = STYLE_TYPE_SWITCH == XML_STYLE ? ".xml" : ".obj";
        
        return DEFAULT_STYLE_DIR + relativeFileName + extension;
    }
    
    /**
     * method to getPersonalFullFileName
     * 
     * @param relativeFileName
     *            file name relative to the user dir
     * @return String
     */
    public String getPersonalFullFileName(String relativeFileName)
    {
        // Returns null only when the user style folder is null or empty.
        String extension = STYLE_TYPE_SWITCH == XML_STYLE ? ".xml" : ".obj";
        String dir = this.getUserInfoStyleDir();
        if ((dir != null) && (dir.length() > 0))
        {
            return dir + relativeFileName + extension;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * method to getSystemFullFileName.
     * 
     * @param relativeFileName
     *            String
     * @return String
     */
    private String getSystemFullFileName(String relativeFileName)
    {
        String extension = STYLE_TYPE_SWITCH == XML_STYLE ? ".xml" : ".obj";
        String dir = this.getSystemInfoStyleDir();
        
        return dir + relativeFileName + extension;
    }
    
    /**
     * method to getUserDir
     * 
     * @return String
     */
    public String getUserDir()
    {
        return userdir;
    }
    
    /**
     * method to setUserName
     * 
     * @param userName
     *            user name
     */
    public void setUserName(String userName)
    {
        // Also rebuilds userdir; getUserInfoStyleDir rebuilds it again on each call unless a
        // custom path is configured.
        username = userName;
        userdir = "style/users/" + username + '/';
        
    }
    
    /**
     * method to getUserName
     * 
     * @return String
     */
    public String getUsername()
    {
        return username;
    }
    
    /**
     * save data to xml.
     * 
     * @param sourceData
     *            collection[]
     * @param columnNamesList
     *            array list
     * @param titles
     *            string[]
     * @param fileName
     *            the file name
     * @throws CommException
     *             the comm exception
     */
    public synchronized void saveDataToXML(Collection[] sourceData, ArrayList columnNamesList,
                                           String[] titles, String fileName) throws CommException
    {
        // The writer is also closed by the inner overload; the second close in this finally only
        // logs a possible IOException.
        BufferedWriter out = null;
        try
        {
            out = new BufferedWriter(FortifyTools.createFileWriter(CommonUtil.getAbsolutePath(fileName)));
            saveDataToXML(sourceData, columnNamesList, titles, out);
        }
        catch (IOException ex)
        {
            LOGGER.trace(ex.getMessage(), ex);
            throw new CommException("CommonStyleManager : saveDataToXML error occured");
        }
        finally
        {
            close(out);
        }
    }
    
    /**
     * save data to xml.
     * 
     * @param sourceData
     *            collection[]
     * @param columnNamesList
     *            array list
     * @param titles
     *            string[]
     * @param out
     *            buffered writer
     * @throws CommException
     *             the comm exception
     */
    public synchronized void saveDataToXML(Collection[] sourceData, ArrayList columnNamesList,
                                           String[] titles, BufferedWriter out) throws CommException
    {
        // Writes with the DTD header by default.
        this.saveDataToXML(sourceData, columnNamesList, titles, out, true);
    }
    
    /**
     * save data to xml.
     * 
     * @param sourceData
     *            collection[]
     * @param columnNamesList
     *            array list
     * @param titles
     *            string[]
     * @param out
     *            buffered writer
     * @throws CommException
     *             the comm exception
     */
    public synchronized void saveDataToXML(Collection[] sourceData, ArrayList columnNamesList,
                                           String[] titles, BufferedWriter out, boolean hasDtdHeader)
        throws CommException
    {
        CommStyleInfo info = new CommStyleInfo();
        this.saveDataToXML(info, sourceData, columnNamesList, titles, out, hasDtdHeader);
        
    }
    
    /**
     * save data to xml.
     * 
     * @param info
     *            common style info
     * @param sourceData
     *            collection[]
     * @param columnNamesList
     *            array list
     * @param titles
     *            string[]
     * @param out
     *            buffered writer
     * @throws CommException
     *             the comm exception
     */
    public synchronized void saveDataToXML(CommStyleInfo info, Collection[] sourceData,
                                           ArrayList columnNamesList, String[] titles, BufferedWriter out,
                                           boolean hasDtdHeader) throws CommException
    {
        // Each index i becomes an area titled titles[i]; each row in sourceData[i] becomes a
        // DescContainer whose PARAs are named by columnNamesList.get(i) in column order. Example:
        // title "T", names {"id","name"} and the row ["1","x"] give area T with one entry holding
        // id=1 and name=x.
        AreaDescContainer areaDescContainer = null;
        
        try
        {
            for (int i = 0; i < sourceData.length; i++)
            {
                areaDescContainer = new AreaDescContainer();
                areaDescContainer.setAreaName(titles[i]);
                
                // A null collection still adds an empty area with its title.
                if (sourceData[i] != null)
                {
                    Iterator rowIterator = sourceData[i].iterator();
                    Object[] columnNames = (Object[]) columnNamesList.get(i);
                    DescContainer descContainer = null;
                    PARAS paras = null;
                    
                    while (rowIterator.hasNext())
                    {
                        descContainer = new DescContainer();
                        paras = new PARAS();
                        Collection rowCollection = (Collection) rowIterator.next();
                        Iterator columnIterator = rowCollection.iterator();
                        int index = 0;
                        PARA para = null;
                        
                        while (columnIterator.hasNext())
                        {
                            para = new PARA();
                            // A row with more values than names, or a null value, throws here; the
                            // catch turns it into a CommException without the cause.
                            para.setName(columnNames[index].toString());
                            para.setValue(columnIterator.next().toString());
                            paras.addPARA(para);
                            index++;
                        }
                        descContainer.setPARAS(paras);
                        areaDescContainer.addDescContainer(descContainer);
                        
                    }
                }
                info.addAreaDescContainer(areaDescContainer);
            }
            info.setHasDtdHeader(hasDtdHeader);
            info.marshal(out);
        }
        catch (Exception e)
        {
            throw new CommException("CommonStyleManager : saveDataToXML error occured");
        }
        finally
        {
            // The writer is closed even on success, so callers cannot write more to it afterwards.
            close(out);
        }
        
    }
    
    /**
     * close.
     * 
     * @param out
     *            buffered writer
     * 
     */
    private void close(BufferedWriter out)
    {
        if (out != null)
        {
            try
            {
                out.close();
            }
            catch (IOException e)
            {
                
                LOGGER.debug(e.getMessage(), e);
            }
        }
    }
    
    /**
     * method to setProductStyleDir
     * 
     * @param styleDir
     *            product style dir
     */
    public void setProductStyleDir(String styleDir)
    {
        // Affects later lookups only; names already recorded in fileMap under the old folder stay
        // there.
        productStyleDir = styleDir;
    }
    
    /**
     * method to getProductStyleDir
     * 
     * @return String
     */
    public String getProductStyleDir()
    {
        return productStyleDir;
    }
    
    /**
     * method to mergeCommStyleInfo
     * 
     * @param oldInfo
     *            info merged into
     * @param newInfo
     *            info to merge
     * @return CommStyleInfo
     */
    public CommStyleInfo mergeCommStyleInfo(CommStyleInfo oldInfo, CommStyleInfo newInfo)
    {
        // Changes oldInfo in place and returns it; if only one argument is non-null, that one is
        // returned, and if both are null the result is null.
        if ((oldInfo != null) && (newInfo != null))
        {
            oldInfo.mergeCommStyleInfo(newInfo);
            return oldInfo;
        }
        else if (oldInfo != null)
        {
            return oldInfo;
        }
        else
        {
            return newInfo;
        }
    }
    
    /**
     * method to getUserInfoStyleDir. First check if there are custom path
     * config files, if not, use the one from runtime.
     * 
     * @return String
     */
    private String getUserInfoStyleDir()
    {
        // A non-empty custom path from PathManager takes precedence; otherwise userdir is rebuilt
        // from the current user name, e.g. "style/users/u1/".
        String customPath = PathManager.getInstance().getUserInfoPath();
        if ((customPath != null) && (customPath.length() > 0))
        {
            return customPath;
        }
        
        userdir = "style/users/" + username + '/';
        
        return userdir;
    }
    
    /**
     * getAllUsersInfoStyleDir.
     * 
     * @return String
     */
    public String getAllUsersInfoStyleDir()
    {
        return ALL_USER_STYLE_DIR;
    }
    
    /**
     * getSystemInfoStyleDir.
     * 
     * @return String
     */
    public String getSystemInfoStyleDir()
    {
        return SYSTEM_STYLE_DIR;
    }
    
    /**
     * Close.
     * 
     * @param os
     *            output stream
     */
    private void close(OutputStream os)
    {
        if (os != null)
        {
            try
            {
                os.close();
            }
            catch (IOException e)
            {
                LOGGER.trace(e.getMessage(), e);
            }
        }
    }
    
    /**
     * Close.
     * 
     * @param is
     *            input stream
     */
    private void close(InputStream is)
    {
        if (is != null)
        {
            try
            {
                is.close();
            }
            catch (IOException e)
            {
                LOGGER.trace(e.getMessage(), e);
            }
        }
    }
    
    /**
     * Gets the uRL from jar.
     * 
     * @param relativeFileName
     *            the file name
     * @return the uRL from jar
     */
    public static URL getURLFromJar(String relativeFileName)
    {
        
        // A string that is already a full URL is returned as parsed; other names are looked up as
        // class-path resources.
        String fileName = relativeFileName;
        
        // +-- If fileName is a full URL, just return the URL.
        
        URL fileURL = getURLFromPath(fileName);
        
        if (null != fileURL)
        {
            return fileURL;
        }
        
        // Class-loader resource names use '/', so backslashes from Windows-style paths are
        // converted first.
        if (fileName.indexOf('\\') != -1)
        {
            fileName = fileName.replace('\\', '/');
        }
        
        URL url = null;
        
        // Prefers the client class loader from Bootstrap and falls back to the loader of this
        // class.
        ClassLoader clientLoader = Bootstrap.getInstance().getClientClassLoader();
        
        if (null == clientLoader)
        {
            clientLoader = CommStyleManager.class.getClassLoader();
        }
        
        if (null != clientLoader)
        {
            url = clientLoader.getResource(fileName);
        }
        if (null != url)
        {
            LOGGER.log(Level.ALL, "relativeFileName = " + fileName + " URL = " + url);
        }
        
        return url;
    }
    
    /**
     * Gets the URLs of the resource from all jars.
     * 
     * @param relativeFileName
     *            the file name
     * @return the urls found
     */
    public static URL[] getURLFromAllJar(String relativeFileName)
    {
        // Collects every matching resource, across all jars and folders, in class-loader order; an
        // IOException is traced and gives an empty array, so the result is never null.
        Enumeration<URL> enumeration = null;
        URL url = null;
        URL[] urls = null;
        List<URL> urlList = new ArrayList<URL>(1);
        String fileName = relativeFileName;
        if (fileName.indexOf('\\') != -1)
        {
            fileName = fileName.replace('\\', '/');
        }
        
        ClassLoader clientLoader = Bootstrap.getInstance().getClientClassLoader();
        
        if (null == clientLoader)
        {
            clientLoader = CommStyleManager.class.getClassLoader();
        }
        
        if (null != clientLoader)
        {
            try
            {
                enumeration = clientLoader.getResources(fileName);
            }
            catch (IOException ioe)
            {
                LOGGER.trace(ioe.getMessage());
            }
        }
        
        if (null != enumeration)
        {
            while (enumeration.hasMoreElements())
            {
                url = enumeration.nextElement();
                urlList.add(url);
            }
        }
        urls = urlList.toArray(new URL[urlList.size()]);
        return urls;
    }
    
    /**
     * Gets the locale full file name.
     * 
     * @param fileName
     *            the file name
     * @return the locale full file name
     */
    public static String getLocaleFullFileName(String fileName)
    {
        return ResourceMngHelper.getLocaleFullFileName(fileName);
    }
    
    /**
     * get user local full file name.
     * 
     * @param fileName
     *            the file name
     * @return the user local full file name
     */
    public String getUserLocalFullFileName(String fileName)
    {
        StringBuffer buff = new StringBuffer(getUserDir());
        buff.append(getCurrentLocale());
        buff.append(fileName);
        return buff.toString();
    }
    
    /**
     * get current locale.
     * 
     * @return Current
     */
    private String getCurrentLocale()
    {
        // Example: the default locale en_US gives "locale/en_US/"; a locale with no country gives
        // "locale/en_/".
        Locale defaultLocale = Locale.getDefault();
        StringBuffer buff = new StringBuffer(16);
        buff.append("locale/");
        buff.append(defaultLocale.getLanguage());
        buff.append("_");
        buff.append(defaultLocale.getCountry());
        buff.append('/');
        return buff.toString();
    }
    
    /**
     * write comStyleInfo obj to original path it was loaded. Making new
     * instance from scrach is bad idea. better always update the same object.
     * 
     * @param obj
     *            The CommStyleInfo object.
     */
    public void write(CommStyleInfo obj)
    {
        
        // Writes back to the path the object was loaded from, so the same loaded object should be
        // updated and written rather than a new one.
        if (null == obj)
        {
            LOGGER.error("write style error, write style error, can not get the object of CommStyleInfo information.");
            throw new IllegalArgumentException();
        }
        
        obj.writeBack();
    }
    
    /**
     * write comStyleInfo obj to a filename.
     * 
     * @param obj
     *            The CommStyleInfo object.
     */
    public void write(CommStyleInfo obj, String absolutefileName)
    {
        
        if (null == obj)
        {
            LOGGER.error("write style error, can not get the object of CommStyleInfo information.");
            throw new IllegalArgumentException();
        }
        
        obj.writeDefaultStyle(absolutefileName);
    }
    
    /**
     * write comStyleInfo to the system directory.
     * 
     * @param infoObj
     *            The CommStyleInfo object.
     * @param relativeFileName
     *            The file name relative to the system style dir.
     */
    public void writeToSystem(CommStyleInfo infoObj, String relativeFileName)
    {
        
        if ((null == infoObj) || (null == relativeFileName))
        {
            LOGGER.error("write error,Not able to write into system path as profile inforamtion is null ");
            throw new IllegalArgumentException();
        }
        
        // In the OBJ style, saveObject puts the runtime folder in front; in the XML style,
        // writeToPath sees the system prefix and does not redirect the name into the user folder.
        String absoluteFileName = CommStyleManager.getInstance().getSystemFullFileName(relativeFileName);
        
        if (STYLE_TYPE_SWITCH == OBJ_STYLE)
        {
            saveObject(infoObj, absoluteFileName);
        }
        else
        {
            this.writeToPath(infoObj, absoluteFileName, false);
        }
    }
    
    /**
     * Save object.
     * 
     * @param infoObj
     *            the info obj
     * @param relativePath
     *            the relative path
     */
    private void saveObject(Object infoObj, String relativePath)
    {
        // Target is the runtime folder plus the relative path; failures are logged, not thrown.
        String completeFilePath = runtimeFileName + File.separator + relativePath;
        CommonUtil.checkDirectory(completeFilePath);
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try
        {
            try
            {
                fos = FortifyTools.createFileOutPutstream(CommonUtil.getAbsolutePath(completeFilePath));
                oos = new ObjectOutputStream(fos);
                oos.writeObject(infoObj);
                oos.flush();
                oos.reset();
            }
            catch (Exception ex)
            {
                throw new ImapClientException(ex);
            }
            finally
            {
                close(oos);
                close(fos);
            }
        }
        catch (ImapClientException ex)
        {
            LOGGER.error(ex.getMessage(), ex);
        }
    }
    
    /**
     * write comStyleInfo obj to the path of its own file name.
     * 
     * @param obj
     *            The CommStyleInfo object.
     */
    public void writeToUser(CommStyleInfo obj)
    {
        if (null == obj)
        {
            LOGGER.error("write error,Not able to write the user profile information ");
            throw new IllegalArgumentException();
        }
        // The file name must be set; the current style extension is added if missing, and
        // writeToPath then maps the name into the user folder.
        String fileNameWithExt = obj.getFileName();
        if (null == fileNameWithExt)
        {
            LOGGER.error("file name is null for CommstyleInfo");
            throw new IllegalArgumentException();
        }
        String extension = STYLE_TYPE_SWITCH == XML_STYLE ? ".xml" : ".obj";
        fileNameWithExt = CommonUtil.getNormalizedString(fileNameWithExt);
        if (!CommonUtil.checkEndsWith(fileNameWithExt, extension))
        {
            fileNameWithExt = fileNameWithExt + extension;
        }
        this.writeToPath(obj, fileNameWithExt, false);
    }
    
    /**
     * get write comStyleInfo to the personalPath file in the system path.
     * 
     * @param obj
     *            The CommStyleInfo object.
     * @param relativeFileName
     *            The file name relative to the user dir.
     */
    public void writeToUser(CommStyleInfo obj, String relativeFileName)
    {
        if ((null == obj) || (null == relativeFileName))
        {
            LOGGER.error("write error,Not able to write the user profile information ");
            throw new IllegalArgumentException();
        }
        // Builds "<user style dir><name>.xml" or ".obj"; a null result from
        // getPersonalFullFileName would reach writeToPath unchanged.
        String absoluteFileName =
                CommStyleManager.getInstance().getPersonalFullFileName(relativeFileName);
        this.writeToPath(obj, absoluteFileName, false);
    }
    
    /**
     * write to server.
     * 
     * @param obj
     *            the obj
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public void writeToServer(CommStyleInfo obj) throws IOException
    {
        
        // Unlike writeToPath, a write IOException is thrown again to the caller after logging.
        if (null == obj)
        {
            LOGGER.error("write error,Not able to write the user profile information ");
            throw new IllegalArgumentException("comm style info is null");
        }
        
        String fileName = obj.getFileName();
        if (null == fileName)
        {
            LOGGER.error("file name is null for CommstyleInfo");
            throw new IllegalArgumentException("comm style filename is null");
        }
        
        CommStyleParserFactory parserFactory = CommStyleParserFactory.getInstance();
        
        IProfileParser profileParser = null;
        
        profileParser = parserFactory.createProfileParser();
        
        if (profileParser != null)
        {
            OutputStream outStream;
            outStream = new ByteArrayOutputStream();
            try
            {
                obj.marshal(outStream);
            }
            catch (IOException excep)
            {
                LOGGER.trace(excep.getMessage(), excep);
            }
            
            try
            {
                String convertedFileName = CommStyleManager.getRelativeFileNameFromURL(fileName);
                convertedFileName = CommonUtil.getNormalizedString(convertedFileName);
                
                // The placeholder is replaced in both branches below.
                String fullFileName = " ";
                
                // System-style names are written under the name as given; all others are
                // redirected into the user folder.
                if (CommonUtil.checkStartsWith(convertedFileName, SYSTEM_STYLE_DIR))
                {
                    fullFileName = fileName;
                }
                else
                {
                    fullFileName = CommStyleManager.getInstance().checkPersonalStyleFile(fileName);
                }
                
                profileParser.write(outStream.toString(), fullFileName);
            }
            catch (IOException e)
            {
                LOGGER.error("write error,Not able to write the user profile information ");
                
                throw e;
            }
            
        }
        else
        {
            LOGGER.error("write error,Not able to write the user profile information ");
            throw new IllegalArgumentException();
        }
        
    }
    
    /**
     * get write comStyleInfo xml or obj file to local System Path.
     * 
     * @param obj
     *            The CommStyleInfo object.
     * @param absoluteFileName
     *            The relative file name, calculate by
     *            "client-config/<xxx>.obj"
     */
    private void writeToPath(CommStyleInfo obj, String absoluteFileName, boolean isFromCache)
    {
        // The cache parser is used for GUI component writes; normal style writes use the ordinary
        // profile parser.
        CommStyleParserFactory parserFactory = CommStyleParserFactory.getInstance();
        IProfileParser profileParser = null;
        if (isFromCache)
        {
            profileParser = parserFactory.createCacheProfileParser();
        }
        else
        {
            profileParser = parserFactory.createProfileParser();
        }
        if (profileParser != null)
        {
            OutputStream outStream;
            outStream = new ByteArrayOutputStream();
            try
            {
                obj.marshal(outStream);
            }
            catch (IOException ex)
            {
                LOGGER.trace(ex.getMessage(), ex);
            }
            
            try
            {
                String convertedFileName = CommStyleManager.getRelativeFileNameFromURL(absoluteFileName);
                convertedFileName = CommonUtil.getNormalizedString(convertedFileName);
                
                String fullFileName = " ";
                
                if (CommonUtil.checkStartsWith(convertedFileName, SYSTEM_STYLE_DIR))
                {
                    fullFileName = absoluteFileName;
                }
                else
                {
                    fullFileName = CommStyleManager.getInstance().checkPersonalStyleFile(absoluteFileName);
                }
                // For the user's favourites.xml, matched on the name the style was loaded under,
                // four-space and tab indentation is removed from the XML before writing.
                String favFileName = CommStyleManager.getInstance().getUserDir() + "favourites.xml";
                
                String replace = outStream.toString();
                if ((null != obj.getFileName()) && (obj.getFileName().equals(favFileName)))
                {
                    replace = outStream.toString().replace("    ", "");
                    
                    replace = replace.replace("\t", "");
                    
                }
                
                // A write IOException is logged and not passed on.
                profileParser.write(replace, fullFileName);
            }
            catch (IOException e)
            {
                LOGGER.error("write error,Not able to write the user profile information ");
            }
            
        }
        else
        {
            LOGGER.error("write error,Not able to write the user profile information ");
            throw new IllegalArgumentException();
        }
        
    }
    
    /**
     * get all files from jar.
     * 
     * @param url
     *            the jar url of the folder
     * @return the string array
     * 
     */
    public String[] getAllFilefromJar(URL url)
    {
        // Example: for "jar:file:/x.jar!/style/defaultstyle/menu", getPath gives
        // "file:/x.jar!/style/defaultstyle/menu", and skipping "!/" leaves
        // "style/defaultstyle/menu". A URL that is not a jar URL fails the cast and yields an
        // empty array after logging.
        Vector vector = new Vector();
        String path = null;
        if (null != url)
        {
            try
            {
                try
                {
                    path = url.getPath();
                    String newPath = path.substring(path.indexOf("!") + 2);
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    
                    JarFile jarfile = conn.getJarFile();
                    // Scans every entry of the jar and keeps only the direct children of the
                    // folder, as decided by process.
                    Enumeration enumeration = jarfile.entries();
                    while (enumeration.hasMoreElements())
                    {
                        
                        Object obj = process(enumeration.nextElement(), newPath);
                        if (obj != null)
                        {
                            vector.add(obj);
                        }
                    }
                }
                catch (Exception e)
                {
                    throw new ImapClientException(e.getMessage());
                }
            }
            catch (ImapClientException ex)
            {
                LOGGER.error("Folder not exist in jar ");
            }
        }
        
        return (String[]) vector.toArray(new String[vector.size()]);
    }
    
    /**
     * process.
     * 
     * @param obj
     *            the obj
     * @param newPath
     *            the new path
     * @return the string
     */
    private String process(Object obj, String newPath)
    {
        // Example with newPath "style/defaultstyle/menu": "style/defaultstyle/menu/a.xml" gives
        // "a.xml"; "…/menu/sub/b.xml" gives null because a slash remains; the folder entry
        // "…/menu/" gives null because the rest is empty.
        JarEntry entry = (JarEntry) obj;
        String name = entry.getName();
        
        name = CommonUtil.getNormalizedString(name);
        
        if (CommonUtil.checkStartsWith(name, newPath))
        {
            if (newPath.charAt(newPath.length() - 1) == '/')
            {
                name = name.substring(newPath.length());
            }
            else
            {
                name = name.substring(newPath.length() + 1);
            }
            
            if ((name.indexOf("/") == -1) && (name.length() > 0))
            {
                return name;
            }
        }
        return null;
    }
    
    /**
     * get all files from directory
     * 
     * @param dirpath
     *            : take String for this like style/defaultstyle/menutool -
     *            comm styles will have style/defaultstyle/xml
     * @return string array
     */
    public String[] getAllFilesFromDirectory(String dirpath)
    {
        // Both directory methods share the allDirectoryFiles map, so the first call for a given
        // dirpath fixes the cached list for either method; that map is also persisted by
        // writeSerializedResource.
        if (dirpath == null)
        {
            LOGGER.debug("commStyleManager getAllFilesFromDirectory directory path is null ");
            return new String[] {};
        }
        LOGGER.log(Level.ALL, "DirFileList.iview=" + dirpath);
        if (allDirectoryFiles.containsKey(dirpath))
        {
            return allDirectoryFiles.get(dirpath);
        }
        String[] allFiles = getFilesFromPath(dirpath, PATH_FIRST);
        allDirectoryFiles.put(dirpath, allFiles);
        return allFiles;
    }
    
    /**
     * get all files from all directory
     * 
     * @param dirpath
     *            : take String for this like style/defaultstyle/menutool -
     *            comm styles will have style/defaultstyle/xml
     * @return string array
     */
    public String[] getAllFilesFromAllDirectory(String dirpath)
    {
        if (dirpath == null)
        {
            LOGGER.debug("commStyleManager getAllFilesFromAllDirectory directory path is null ");
            return new String[] {};
        }
        LOGGER.log(Level.ALL, "DirFileList.iview=" + dirpath);
        if (allDirectoryFiles.containsKey(dirpath))
        {
            return allDirectoryFiles.get(dirpath);
        }
        String[] allFiles = getFilesFromPath(dirpath, PATH_ALL);
        allDirectoryFiles.put(dirpath, allFiles);
        return allFiles;
    }
    
    /**
     * get files from path.
     * 
     * @param dirpath
     *            the dirpath
     * @param value
     *            the value
     * @return the string[]
     */
    private String[] getFilesFromPath(String dirpath, int value)
    {
        if (dirpath == null)
        {
            LOGGER.trace("directory path is null ");
            return new String[] {};
        }
        // Uses the DEFAULT_STYLE_DIR and PRODUCT_STYLE_DIR constants, not productStyleDir, and
        // returns the union of the names found under both folders.
        String defaultPath = DEFAULT_STYLE_DIR + dirpath;
        
        String[] defaultStyleFiles = null;
        
        switch (value)
        {
            case PATH_ALL:
                defaultStyleFiles = getAllFilesFromAllPaths(defaultPath);
                break;
            case PATH_FIRST:
                defaultStyleFiles = getAllFilesFromPaths(defaultPath);
                break;
            default:
                break;
        }
        
        String[] productStyleFiles = null;
        String productPath = PRODUCT_STYLE_DIR + dirpath;
        
        switch (value)
        {
            case PATH_ALL:
                productStyleFiles = getAllFilesFromAllPaths(productPath);
                break;
            case PATH_FIRST:
                productStyleFiles = getAllFilesFromPaths(productPath);
                break;
            default:
                break;
        }
        
        return mergeAndRemoveDuplicateFromArray(defaultStyleFiles, productStyleFiles);
    }
    
    /**
     * merge and remove duplicate from array.
     * 
     * @param first
     *            the first
     * @param second
     *            the second
     * @return the string[]
     */
    public String[] mergeAndRemoveDuplicateFromArray(String[] first, String[] second)
    {
        // Create a set and add the values of string array into set.
        
        Set setofStrings = new HashSet();
        
        // A HashSet removes duplicates but does not keep order; null inputs count as empty, and
        // the result is never null. Example: {"a","b"} and {"b","c"} give three names in no set
        // order.
        if (null != first)
        {
            List list = Arrays.asList(first);
            setofStrings.addAll(list);
        }
        
        if (null != second)
        {
            List list = Arrays.asList(second);
            setofStrings.addAll(list);
        }
        
        return (String[]) setofStrings.toArray(new String[setofStrings.size()]);
    }
    
    /**
     * get all files from path.
     * 
     * @param relativepath
     *            the relativepath
     * @return the string[]
     */
    public String[] getAllFilesFromPaths(String relativepath)
    {
        // Returns null for a null path; only the first class-path resource is listed, together
        // with the folder on disk.
        if (null == relativepath)
        {
            return null;
        }
        
        String[] filesFromJar = null;
        String[] filesFromFolder = null;
        
        URL url = getURLFromJar(relativepath);
        if (null != url)
        {
            filesFromJar = getAllFilefromJar(url);
        }
        
        File file = null;
        file = CommonUtil.getAbsoluteFile(relativepath);
        if (file.exists())
        {
            filesFromFolder = getAllFilesFromFile(file);
        }
        
        return mergeAndRemoveDuplicateFromArray(filesFromJar, filesFromFolder);
    }
    
    /**
     * get all files from all path.
     * 
     * @param relativepath
     *            the relativepath
     * @return the string[]
     */
    public String[] getAllFilesFromAllPaths(String relativepath)
    {
        // Results are cached by path in allPathFiles and never refreshed during the run; every
        // matching class-path resource is merged, and a resource that is not a jar contributes
        // nothing.
        if (null == relativepath)
        {
            return new String[] {};
        }
        LOGGER.log(Level.ALL, "PathFileList.iview=" + relativepath);
        if (allPathFiles.containsKey(relativepath))
        {
            return allPathFiles.get(relativepath);
        }
        String[] filesfromAllpath = null;
        String[] filesFromJars = null;
        String[] filesFromFolder = null;
        String[] allUrls = null;
        
        URL[] url = getURLFromAllJar(relativepath);
        if (null != url)
        {
            for (int i = 0; i < url.length; i++)
            {
                if (null != url[i])
                {
                    filesFromJars = getAllFilefromJar(url[i]);
                    allUrls = mergeAndRemoveDuplicateFromArray(filesFromJars, allUrls);
                }
            }
            
        }
        
        File file = null;
        file = CommonUtil.getAbsoluteFile(relativepath);
        if (file.exists())
        {
            filesFromFolder = getAllFilesFromFile(file);
        }
        
        filesfromAllpath = mergeAndRemoveDuplicateFromArray(allUrls, filesFromFolder);
        allPathFiles.put(relativepath, filesfromAllpath);
        return filesfromAllpath;
    }
    
    /**
     * get all files from the path.
     * 
     * @param file
     *            the file
     * @return the string[]
     */
    private String[] getAllFilesFromFile(File file)
    {
        // Lists only regular files directly inside the folder; an empty or unreadable folder gives
        // null, which mergeAndRemoveDuplicateFromArray treats as empty.
        File[] paths = file.listFiles();
        if ((paths != null) && (paths.length > 0))
        {
            ArrayList pathNames = new ArrayList();
            for (int i = 0; i < paths.length; i++)
            { // convert pathname into string
                if (paths[i].isFile())
                {
                    pathNames.add(paths[i].getName());
                }
            }
            return (String[]) pathNames.toArray(new String[pathNames.size()]);
        }
        return null;
    }
    
    /**
     * Sets the login flag.
     * 
     * @param flag
     *            the flag
     */
    public void setLoginFlag(boolean flag)
    {
        
        // Turns on the user-folder lookups in getUserCommonStyleFile,
        // getUserCommonStyleFileAtClient and readGUIInfoFromUser.
        this.isLogin = flag;
        
    }
    
    /*
     * get default product commonStyleFile, including defaultstyle and productstyle folder.
     * 
     * @param commonStyleFileName
     */
    public CommStyleInfo getDefaultProductCommonStyleFile(String commonStyleFileName)
    {
        // Uses the same failure cache as getCommonStyleFromDefaultAndProductStyle: both names are
        // marked after a failed merge, and both marks together make later calls return null at
        // once.
        String defaultFile = DEFAULT_STYLE_DIR + commonStyleFileName;
        String productFile = productStyleDir + commonStyleFileName;
        if (fileMap.containsKey(productFile) && fileMap.containsKey(defaultFile))
        {
            LOGGER.debug("CommmonStyle File not existed or can't be loaded:" + commonStyleFileName);
            return null;
        }
        
        CommStyleInfo styleInfo = getCommonStyleFileByPath(defaultFile);
        CommStyleInfo productStyleInfo = getCommonStyleFileByPath(productFile);
        
        styleInfo = mergeCommStyleInfo(styleInfo, productStyleInfo);
        if (styleInfo == null)
        {
            LOGGER.debug("CommmonStyle File not existed or can't be loaded:" + commonStyleFileName);
            fileMap.put(defaultFile, true);
            fileMap.put(productFile, true);
        }
        
        return styleInfo;
    }
    
    /**
     * get defaultproduct common style file of ext path obj case
     */
    public CommStyleInfo getDefaultProductCommonStyleFileOfExtPath(String commonStyleFileName, String ExtPath)
    {
        // No failure cache here; both files are looked up on every call.
        CommStyleInfo productStyleInfo = null;
        String defaultfile = DEFAULT_STYLE_DIR + commonStyleFileName;
        String productfile = productStyleDir + commonStyleFileName;
        
        CommStyleInfo styleInfo = getCommonStyleFileByPath(defaultfile);
        productStyleInfo = getCommonStyleFileByPath(productfile);
        styleInfo = mergeCommStyleInfo(styleInfo, productStyleInfo);
        
        if (styleInfo == null)
        {
            LOGGER.debug("Commmon Style File is not existed or can't be loaded:" + commonStyleFileName);
        }
        
        return styleInfo;
    }
    
    /**
     * Reads the serialized DefaultStyleFiles resourcefiles which contains the
     * successfully loaded list of DefaultStyle files from jar.
     * 
     * @param serFolder
     *            The folder of the resource files
     */
    @SuppressWarnings("unchecked")
    public static void readSerializedResource(String serFolder)
    {
        
        // Restores the four caches from .dat files in serFolder; each missing or unusable file
        // gives an empty map, except fileMap, which receives the stored entries on top of what it
        // already holds.
        long st = System.currentTimeMillis();
        
        try
        {
            defaultStyleFileList =
                    (ConcurrentHashMap<String, ArrayList<String>>) SerializableTool.readData(serFolder
                        + File.separator + DEFAULT_STYLE_FILES + ".dat");
            
        }
        catch (ClassCastException castException)
        {
            defaultStyleFileList = null;
            
        }
        
        if (null == defaultStyleFileList)
        {
            defaultStyleFileList = new ConcurrentHashMap<String, ArrayList<String>>(DEFAULT_INITIAL_CAPACITY);
        }
        else
        {
            // A list saved from another installation folder is thrown away, see
            // checkAndRecreateConfDir.
            LOGGER.trace("check and create configuration directory");
            // first check if the configuration directory needs to get recrated
            checkAndRecreateConfDir(defaultStyleFileList);
        }
        
        // The sizes recorded here are what writeSerializedResource later compares against.
        defaultStyleFileListSize = defaultStyleFileList.size();
        
        allDirectoryFiles =
                (HashMap<String, String[]>) SerializableTool.readData(serFolder + File.separator
                    + DIRECTORY_FILE_LIST + ".dat");
        if (null == allDirectoryFiles)
        {
            allDirectoryFiles = new HashMap<String, String[]>(DEFAULT_INITIAL_CAPACITY);
        }
        
        allDirectoryFilesSize = allDirectoryFiles.size();
        
        allPathFiles =
                (HashMap<String, String[]>) SerializableTool.readData(serFolder + File.separator + PATH_FILE_LIST
                    + ".dat");
        
        if (null == allPathFiles)
        {
            allPathFiles = new HashMap<String, String[]>(DEFAULT_INITIAL_CAPACITY);
        }
        
        allPathFilesSize = allPathFiles.size();
        
        long ed = System.currentTimeMillis();
        LOGGER.trace("total time for start read cmd - " + (ed - st));
        
        ConcurrentHashMap<String, Boolean> tMap =
                (ConcurrentHashMap<String, Boolean>) SerializableTool.readData(serFolder + File.separator
                    + "FILEINFO" + ".dat");
        if (null != tMap)
        {
            // putAll keeps any failure entries added before this call.
            fileMap.putAll(tMap);
        }
    }
    
    /**
     * Stores the cached file lists to serialized resources
     * 
     * @param serFolder
     *            The folder of the resource files
     */
    public static void writeSerializedResource(String serFolder)
    {
        // defaultstylemap contains more than defaultstyle file entries add map
        // entry and serialize the time.
        if (defaultStyleFileListSize != defaultStyleFileList.size())
        {
            
            // Stamps the list with the current user folder before saving, so that the next
            // readSerializedResource can tell whether the installation moved.
            String currentUserDir = CommonUtil.getCurrentUserDir();
            if (null != currentUserDir)
            {
                ArrayList<String> currentDirArray = defaultStyleFileList.get("CURRENT_DIRECTORY");
                if (null != currentDirArray)
                {
                    defaultStyleFileList.remove("CURRENT_DIRECTORY");
                }
                
                currentDirArray = new ArrayList<String>();
                currentDirArray.add(currentUserDir);
                LOGGER.trace("Sreialize the client path " + currentUserDir);
                
                defaultStyleFileList.put("CURRENT_DIRECTORY", currentDirArray);
            }
            
            SerializableTool.writeData(serFolder + File.separator + DEFAULT_STYLE_FILES
                + ".dat", defaultStyleFileList);
        }
        
        // The folder and path listing maps are written only when their sizes changed since they
        // were read.
        if (allDirectoryFilesSize != allDirectoryFiles.size())
        {
            SerializableTool.writeData(serFolder + File.separator + DIRECTORY_FILE_LIST
                + ".dat", allDirectoryFiles);
        }
        if (allPathFilesSize != allPathFiles.size())
        {
            SerializableTool.writeData(
                                       serFolder + File.separator + PATH_FILE_LIST + ".dat",
                                       allPathFiles);
        }
        
        // fileMap is written on every call, whether or not it changed.
        SerializableTool.writeData(serFolder + File.separator + "FILEINFO" + ".dat",
                                   fileMap);
        
        StartupClassLoader.getInstance().writeSrealizedIndex();
    }
    
    /**
     * check and recreate the configuration directory
     * 
     * @param serializedMap
     *            : the Map with value of configuration directory saved
     */
    private static void checkAndRecreateConfDir(ConcurrentHashMap<String, ArrayList<String>> serializedMap)
    {
        if (null != serializedMap)
        {
            ArrayList<String> storedDirArray = serializedMap.get("CURRENT_DIRECTORY");
            if (null != storedDirArray)
            {
                // When the stored folder differs from the current one, the configuration is
                // recreated and the list starts empty; the caller then records size zero.
                String storedCurrDir = storedDirArray.get(0);
                boolean isDirSame = CommonUtil.isCurrentUserDir(storedCurrDir);
                if (!isDirSame)
                {
                    SerializableTool.recreateConfiguration();
                    defaultStyleFileList = new ConcurrentHashMap<String, ArrayList<String>>(DEFAULT_INITIAL_CAPACITY);
                    
                }
                
            }
        }
    }
    
    /**
     * Initialize startup strategy
     * 
     */
    public static void initializeStartupStrategy()
    {
        // The same argument is passed to both lookups; the full list is used only when the first
        // one returns null.
        List<IStartupElement> startupElements = StartupFactory.getStartupElements(3);
        
        if (null == startupElements)
        {
            startupElements = StartupFactory.getAllStartupElements(3);
        }
        
        try
        {
            try
            {
                // If both lookups returned null, size() throws here, the catch logs the failure,
                // and loadDynamicLinkJars still runs below.
                if (startupElements.size() > 0)
                {
                    // The startup element names replace any order read from the link file; the key
                    // joins them with no separator, e.g. "p1" and "p2" give "p1p2".
                    if (null != linkPathOrder)
                    {
                        linkPathOrder.clear();
                    }
                    String key = "";
                    for (IStartupElement element : startupElements)
                    {
                        String link = element.getName();
                        key += link;
                        
                        if (null == linkPathOrder)
                        {
                            linkPathOrder = new ArrayList<String>(2);
                        }
                        
                        linkPathOrder.add(link);
                    }
                    
                    LOGGER.trace("Link value loaded from the product link startergy " + key);
                    
                    // The joined key selects the serialization folder for this set of links.
                    reInitSerializationData(key);
                    
                }
                
                // Class-loading links are gathered only in the application load style, and they
                // replace any earlier classLinkPathOrder.
                if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application)
                {
                    List<IStartupElement> classStartupElements =
                            StartupFactory.getClassLoadingStartupElements(3);
                    if (classStartupElements != null)
                    {
                        classLinkPathOrder.clear();
                        StringBuffer classKey = new StringBuffer(16);
                        String link = "";
                        for (IStartupElement element : classStartupElements)
                        {
                            link = element.getName();
                            classKey.append(link);
                            classLinkPathOrder.add(link);
                        }
                        
                        LOGGER.trace("Class Link value loaded from the product link startergy "
                            + classKey.toString());
                    }
                }
            }
            catch (Exception e)
            {
                throw new ImapClientException(e);
            }
            
        }
        catch (ImapClientException e)
        {
            LOGGER.error(e.getMessage());
            LOGGER.error("Loading StartupStrategy is failed.");
        }
        
        // Runs even when loading the strategy failed, using whatever order lists exist.
        loadDynamicLinkJars();
        
    }
    
    /**
     * Load patch jars and productLibrary jars.
     * 
     */
    private static void loadDynamicLinkJars()
    {
        
        // Returns early when there are no class links and there is either no link order or the
        // startup class loader is not loaded.
        if ((linkPathOrder == null || !CommonUtil.isStartupClassLoaded()) && (classLinkPathOrder.isEmpty()))
        {
           return;
        }
            
        StartupClassLoader classLoadInstance = StartupClassLoader.getInstance();
        
        if (null != linkPathOrder)
        {
            
            // The class loader receives a copy, so later changes to linkPathOrder do not affect
            // it.
            ArrayList<String> duplicateArrayList = new ArrayList<String>(linkPathOrder);
            
            if (null != classLoadInstance && duplicateArrayList.size() > 0)
            {
                // load patches
                classLoadInstance.clearDynamicUCP();
                // After the dynamic class path is cleared and the URL handler reset, patch jars
                // are loaded before product library jars, and plugin patches are set up again
                // last.
                ClassURLHandler.getInstance().initialize();
                classLoadInstance.loadPatchJars(duplicateArrayList);
                classLoadInstance.loadProductLibJars(duplicateArrayList);
                PluginSubsystemUtilities.reinitPatch();
                
            }
            
        }
        
        // Class-loading links are loaded after the link jars, without clearing the dynamic class
        // path again.
        ArrayList<String> duplicateClassArrayList = new ArrayList<String>(classLinkPathOrder);
        if (null != classLoadInstance && duplicateClassArrayList.size() > 0)
        {
            // load patches
            classLoadInstance.loadPatchJars(duplicateClassArrayList);
            classLoadInstance.loadProductLibJars(duplicateClassArrayList);
        }
        
    }
    
    /**
     * Reinit serialization data.
     * 
     * @param key
     *            the key
     */
    private static void reInitSerializationData(String key)
    {
        // serFolder defaults to "Default". Nothing happens when the key is already mapped to the
        // current folder; otherwise the current data is first written out if its folder does not
        // exist yet.
        String savePath = CommonUtil.getSystemProperty("serFolder", "Default");
        // Read the serialized files from the folder Name (Save Path).
        String folder = folderFileList.get(key);
        String getLastFolderEntry = getLastFolderEntry();
        
        SerializationHandler handlerInstance = SerializationHandler.getInstance();
        if (!savePath.equals(folder))
        {
            if (!(new File(SerializableTool.SER_DIR + File.separator + savePath)).exists())
            {
                
                handlerInstance.writeSerializedData(savePath);
                
                ClassURLHandler.getInstance().setWrite(true);
            }
            
            // A folder known for this key becomes the current serFolder with URL writing turned
            // off; the latest registered folder is read by the plugin handler, and any other by
            // the general handler.
            if (null != folder)
            {
                ClassURLHandler.getInstance().setWrite(false);
                
                CommonUtil.setSystemProperty("serFolder", folder);
                
                if (folder.equals(getLastFolderEntry))
                {
                    PluginSerializationHandler.readSerializedResource(folder);
                }
                else
                {
                    handlerInstance.readSerializedData(folder);
                }
            }
            else
            {
                ClassURLHandler.getInstance().setWrite(true);
                // An unknown key gets a new folder named after the save path plus the key's hash
                // code, which may include a minus sign, and is registered in folderFileList before
                // it is read.
                String newFolder = savePath + key.hashCode();
                
                CommonUtil.setSystemProperty("serFolder", newFolder);
                
                folderFileList.put(key, newFolder);
                
                handlerInstance.readSerializedData(newFolder);
            }
        }
        
    }
    
    /**
     * Writes the information to the resource
     */
    public static void writeFolderList()
    {
        // An empty folder list is first seeded with the current link key and serFolder.
        if (folderFileList.isEmpty())
        {
            populateFolderList();
        }
        SerializableTool.writeData(FOLDER_FILES + ".dat", folderFileList);
    }
    
    /**
     * Reads the serialized resource
     * 
     */
    public static void readFolderList()
    {
        
        Serializable readData = SerializableTool.readData(FOLDER_FILES + ".dat");
        
        // A file that is missing or holds another type leaves the current map in place.
        if (readData instanceof LinkedHashMap<?, ?>)
        {
            folderFileList = (LinkedHashMap<String, String>) readData;
        }
        
        if (null == folderFileList)
        {
            folderFileList = new LinkedHashMap<String, String>(DEFAULT_INITIAL_CAPACITY);
            
            populateFolderList();
            
        }
    }
    
    /**
     * Writes the configuration specific information to the a separate file
     * associated with the location.
     * 
     * @param fileName
     *            the file name
     * @param configObj
     *            the GUIComp info configuration
     */
    public void writeGUIInfoToUser(String fileName, GUICompCommStyleInfo configObj)
    {
        if ((null == fileName) || (0 == fileName.trim().length()) || (null == configObj))
        {
            throw new IllegalArgumentException("fileName should not null or empty");
        }
        String type = configObj.getType();
        
        // Builds "GUIstyle/<type>/<fileName>", e.g. type "Dialog" and name "find" give
        // "GUIstyle/Dialog/find".
        String filePathName = toGetFileName(fileName, type);
        
        String extension = STYLE_TYPE_SWITCH == XML_STYLE ? ".xml" : ".obj";
        if (!CommonUtil.checkEndsWith(filePathName, extension))
        {
            filePathName = filePathName + extension;
        }
        
        // The file name goes under getUserDir, not getUserInfoStyleDir, so a custom user info path
        // is not used here; the write goes through the cache parser, and guiInfoCache is not
        // updated.
        configObj.setFileName(this.getUserDir() + filePathName);
        writeToPath(configObj, configObj.getFileName(), true);
    }
    
    /**
     * 
     * Writes the configuration specific information to the a separate file
     * associated with the location.
     * 
     * @param fileName
     *            The file name
     * @param configObj
     *            The GUIComp info configuration
     */
    public void writeGUIInfoToUserAtClient(String fileName, GUICompCommStyleInfo configObj)
    {
        if ((null == fileName) || (0 == fileName.trim().length()) || (null == configObj))
        {
            throw new IllegalArgumentException("fileName should not null or empty");
        }
        String type = configObj.getType();
        String filePathName = toGetFileName(fileName, type);
        // The object is put into the client cache before it is written, so later reads at the
        // client return it even if the write fails.
        configObj.setFileName(filePathName + ".xml");
        // write-back
        guiInfoCacheAtClient.put(filePathName, new SoftReference<GUICompCommStyleInfo>(configObj));
        writeToUserAtClient(configObj);
    }
    
    /**
     * method to readGUIInfoFromUser
     * 
     * @param fileName
     *            file name
     * @param type
     *            GUI component type
     * @return GUICompCommStyleInfo
     */
    public GUICompCommStyleInfo readGUIInfoFromUser(String fileName, String type)
    {
        if ((null == type) || (type.trim().length() == 0) || (null == fileName) || (fileName.trim().length() == 0))
        {
            throw new IllegalArgumentException("fileName or Type  cannot be null or empty");
        }
        
        // No caching here; the user file is read through the cache profile parser, and without a
        // login the result is null.
        String filePathName = toGetFileName(fileName, type);
        CommStyleInfo styleInfo = null;
        if (isLogin)
        { // not exist in userinfo at first time
            String userFile = getUserInfoStyleDir() + filePathName;
            String fullFileName =
                    (CommStyleManager.getInstance()).getPersonalFullFileName(filePathName);
            
            styleInfo = getUserOrSystemCommStyleFile(userFile, fullFileName, true);
        }
        
        return getGUIInformation(type, styleInfo);
    }
    
    /**
     * Delete file at server.
     * 
     * @param fileName
     *            The file name which should be deleted
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    @SuppressWarnings("unchecked")
    public void deleteFileAtServer(String fileName) throws IOException
    {
        // Only parsers implementing IProfileParserEx support deleting; with any other parser the
        // call just logs at debug level.
        IProfileParser parserEx = CommStyleParserFactory.getInstance().createProfileParser();
        if (parserEx instanceof IProfileParserEx)
        {
            IProfileParserEx profileParser = (IProfileParserEx) parserEx;
            try
            {
                try
                {
                    // Names are mapped the same way as in writeToServer: system-style names are
                    // used as given and others go to the user folder; failures are logged, not
                    // thrown.
                    String convertedFileName = CommStyleManager.getRelativeFileNameFromURL(fileName);
                    
                    String fullFileName = " ";
                    
                    if (CommonUtil.checkStartsWith(convertedFileName, SYSTEM_STYLE_DIR))
                    {
                        fullFileName = fileName;
                    }
                    else
                    {
                        fullFileName = this.checkPersonalStyleFile(fileName);
                    }
                    profileParser.delete(fullFileName);
                }
                catch (Exception ex)
                {
                    throw new ImapClientException(ex);
                }
            }
            catch (ImapClientException ex)
            {
                LOGGER.error("exception occured while deleting the file", ex);
            }
        }
        else
        {
            LOGGER.debug("Profileparser is not type of IProfileParserEx");
        }
        
    }
    
    /**
     * method to readGUIInfoFromUser at client, user_path is null
     * 
     * @param fileName
     *            file name
     * @param type
     *            GUI component type
     * @return GUICompCommStyleInfo guiInfo
     */
    public GUICompCommStyleInfo readGUIInfoFromUserAtClient(String fileName, String type)
    {
        // Soft references let the GC drop cached entries; a dropped or missing entry is loaded
        // again, and null results are not cached.
        if ((null == type) || (type.trim().length() == 0) || (null == fileName) || (fileName.trim().length() == 0))
        {
            throw new IllegalArgumentException("fileName or Type  cannot be null or empty");
        }
        String filePathName = toGetFileName(fileName, type);
        
        CommStyleInfo info = null;
        SoftReference<GUICompCommStyleInfo> softReference = guiInfoCacheAtClient.get(filePathName);
        GUICompCommStyleInfo guiInfo = null;
        if (null != softReference)
        {
            guiInfo = softReference.get();
        }
        if (null == guiInfo)
        {
            info = getUserCommonStyleFileAtClient(filePathName);
            
            guiInfo = getGUIInformation(type, info);
            
            if (null != guiInfo)
            {
                guiInfoCacheAtClient.put(filePathName, new SoftReference<GUICompCommStyleInfo>(guiInfo));
            }
        }
        
        return guiInfo;
    }
    
    /**
     * Clears the GUI info caches.
     */
    public static void clearCache()
    {
        // Only the two GUI caches are cleared; fileMap and the listing caches keep their entries.
        guiInfoCache.clear();
        guiInfoCacheAtClient.clear();
    }
    
    /**
     * populate folder list and puts the folder entries into the map.
     * 
     */
    private static void populateFolderList()
    {
        // Without a link order there is no key, and nothing is added.
        String key = getLinkKey();
        if (null != key)
        {
            String value = CommonUtil.getSystemProperty("serFolder", "Default");
            folderFileList.put(key, value);
        }
    }
    
    /**
     * 
     * returns the folder entries as collection.
     * 
     * @return the folder list entry
     */
    public static Collection<String> getFolderListEntry()
    {
        // Returns a live view of the map's values, not a copy.
        return folderFileList.values();
    }
    
    /**
     * return the last folder entry
     * 
     * @return last folder entry
     */
    public static String getLastFolderEntry()
    {
        // LinkedHashMap keeps insertion order, so this is the value of the key inserted most
        // recently; putting an existing key again does not move it.
        String lastKey = null;
        for (String str : folderFileList.values())
        {
            lastKey = str;
        }
        return lastKey;
    }
    
    /**
     * Gets the link key.
     * 
     * @return the link key
     */
    private static String getLinkKey()
    {
        // The entries are joined with no separator, e.g. ["a","bc"] gives "abc"; the result is
        // null when the order is null or empty.
        if (null != linkPathOrder && linkPathOrder.size() > 0)
        {
            int linkPathSize = linkPathOrder.size();
            String key = "";
            for (int i = 0; i < linkPathSize; i++)
            {
                key += linkPathOrder.get(i);
            }
            return key;
        }
        return null;
    }
    
    /**
     * to get getFileName
     * 
     * @param fileName
     *            file name
     * @param type
     *            GUI component type
     * @return the file path
     */
    private static String toGetFileName(String fileName, String type)
    {
        String filePath = "";
        StringBuffer buff = new StringBuffer();
        buff.append("GUIstyle/");
        buff.append(type + '/');
        buff.append(fileName);
        filePath = buff.toString();
        return filePath;
    }
    
    /**
     * method to get gui information
     * 
     * @param type
     *            GUI component type
     * @param info
     *            common style info
     * @return GUICompCommStyleInfo
     */
    private GUICompCommStyleInfo getGUIInformation(String type, CommStyleInfo info)
    {
        // A null style gives null. SplitPane and Dialog need their values in the first area, and
        // other types get a plain GUICompCommStyleInfo; every result receives the loaded content
        // through copyInfo.
        GUICompCommStyleInfo guiInfo = null;
        if (null == info)
        {
            return null;
        }
        String filename = "";
        if (null != info.getFileName())
        {
            filename = info.getFileName();
        }
        if ("SplitPane".equals(type))
        {
            if (info.getAreaDescContainer(0) != null)
            {
                DescContainer descContainer =
                        info.getAreaDescContainer(0).getDescContainer("SplitPaneInfo");
                if (null != descContainer)
                {
                    String parasItemValue =
                            descContainer.getParasItemValue("location");
                    if (null != parasItemValue)
                    {
                        // Example: the location "250" gives SplitPaneCommStyleInfo(250); text that
                        // is not a number throws NumberFormatException to the caller.
                        int location = Integer.valueOf(parasItemValue);
                        guiInfo = new SplitPaneCommStyleInfo(location);
                    }
                }
            }
            
            if (null == guiInfo)
            {
                LOGGER.debug("SplitPaneInfo information not  have valid contents in" + filename);
                return null;
            }
            
        }
        else if ("Dialog".equals(type))
        {
            if (null != info.getAreaDescContainer(0))
            {
                DescContainer descContainer =
                        info.getAreaDescContainer(0).getDescContainer("DialogInfo");
                if (null != descContainer)
                {
                    String widthValue = descContainer.getParasItemValue("width");
                    String heightValue = descContainer.getParasItemValue("height");
                    if ((null != widthValue) && (null != heightValue))
                    {
                        // Both width and height must be present; for example "400" and "300" give
                        // a 400 by 300 dialog entry.
                        int width = Integer.valueOf(widthValue);
                        int height = Integer.valueOf(heightValue);
                        guiInfo = new DialogCommStyleInfo(width, height);
                    }
                }
            }
            
            if (null == guiInfo)
            {
                LOGGER.debug("DialogCommstyleInfo information not have valid contents in "
                    + filename);
                return null;
            }
        }
        else
        {
            guiInfo = new GUICompCommStyleInfo(type);
        }
        
        guiInfo.copyInfo(info);
        return guiInfo;
    }
    
}
