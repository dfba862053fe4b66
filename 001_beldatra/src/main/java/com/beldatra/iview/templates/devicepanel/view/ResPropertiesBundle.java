/*
 * Holds one merged table of key/value text resources, read from up to three property files, in a
 * lazily created singleton, and looks up strings by key. The three paths are static fields that
 * init reads only once, when getInstance first builds the instance. init loads the base file, then
 * the product directory file, then the product file; each later file overwrites keys it shares
 * with earlier ones. Each file is read from disk if it exists, otherwise through
 * CommStyleManager.getURLFromJar. Its charset is the one UnicodeInputStream reports, or the client
 * encoding when it reports none.
 */
package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.i18n.UnicodeInputStream;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.devicepanel.model.ConfigureUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/**
 * 资源属性包类，单例
 */
public class ResPropertiesBundle
{

    //日志类句柄
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ResPropertiesBundle.class, "IVIEW");

    /**
     * Shared by every file load and by getString; starts empty and is only ever assigned
     * ConfigureUtilities.CLIENT_ENCODING, by getProperties or getString.
     */
    private static String fileEncoding = "";

    /**
     * Read by init only, so it must be set before the first getInstance call; merged after the
     * base file.
     */
    private static String productDirResFile = null;

    /**
     * Built once by getInstance; later path changes do not reload it.
     */
    private static ResPropertiesBundle instance = null;

    //属性文件路径
    private static String resPropertiesFile = null;

    //产品资源文件路径
    private static String productResFile = null;

    /**
     * Stays null only when all three files are unset or not found; getString then returns every
     * key unchanged.
     */
    private Properties resProperties = null;

    private ResPropertiesBundle()
    {
        // Paths are read here, so the setters must run before the first getInstance call.
        init();
    }

    /**
     * getInstance 获取资源属性文件操作类的单一实例
     * 
     * @return ResPropertiesBundle 资源属性文件操作类的单一实例
     */
    public static synchronized ResPropertiesBundle getInstance()
    {
        // The method is synchronized, so concurrent first callers still get a single instance and
        // a single load.
        if (null == instance)
        {
            instance = new ResPropertiesBundle();
        }
        return instance;
    }

    /**
     * 初始化，读入资源属性文件
     */
    private void init()
    {
        // Null when the path is unset or the file is neither on disk nor found by getURLFromJar.
        resProperties = getProperties(resPropertiesFile);
        Properties productDirResProperties = getProperties(productDirResFile);
        Properties productResProperties = getProperties(productResFile);
        // Merge order sets precedence: if the base file has a=x and the product file has a=y,
        // getString("a") returns y.
        if (null != productDirResProperties)
        {
            // A base table is created here when the base file is missing, so override files alone
            // still produce a table.
            if (resProperties == null)
            {
                resProperties = new Properties();
            }
            propertiesMerge(resProperties, productDirResProperties);
        }
        if (null != productResProperties)
        {
            if (resProperties == null)
            {
                resProperties = new Properties();
            }
            propertiesMerge(resProperties, productResProperties);
        }
    }

    /**
     * 读取当前定位到的属性文件
     * 
     * @param filePath 属性文件路径
     * @return 读取到的属性文件
     */
    private Properties getProperties(String filePath)
    {
        // This table is returned even after a failed load, so a read error yields an empty or
        // partial table rather than null.
        Properties tempPro = new Properties();
        InputStream in = null;
        InputStreamReader reader = null;
        // A null path returns null, which init treats as "no file".
        if (null == filePath)
        {
            LOGGER.warn(" Res Properties file path is null.");
            return null;
        }
        try
        {
            try
            {
                File resFile = new File(filePath);
                // A path that is not on disk is looked up through getURLFromJar instead.
                if (!resFile.exists())
                {
                    LOGGER.warn(" Res Properties file" + filePath + " is not exists and load it from the jar file.");

                    URL url = CommStyleManager.getURLFromJar(filePath);
                    // A resource that cannot be found returns null, the same as an unset path.
                    if (null == url)
                    {
                        return null;
                    }

                    in = url.openStream();
                }
                else
                {
                    in = FortifyTools.createFileInPutstream(CommonUtil.getAbsolutePath(filePath));
                }
                // UnicodeInputStream supplies the charset used below; the reader is built on it,
                // not on in.
                UnicodeInputStream uin = new UnicodeInputStream(in, null);
                String enc = uin.getEncoding();
                // With no reported encoding, the client encoding is used and stored in the shared
                // field that getString also uses.
                if (null == enc)
                {
                    fileEncoding = ConfigureUtilities.CLIENT_ENCODING;
                    reader = new InputStreamReader(uin, fileEncoding);
                }
                else
                {
                    reader = new InputStreamReader(uin, enc);
                }
                // Loading through a Reader decodes with the chosen charset instead of the
                // ISO-8859-1 that load(InputStream) applies.
                tempPro.load(reader);
            }
            catch (IOException ex)
            {
                // An I/O failure is only logged; whatever was read before it is kept.
                LOGGER.warn("IOException occurs when load Properties File " + filePath
                        + ". The detail exception is: ");
                LOGGER.trace(ex.getMessage(), ex);
            }
            catch (Exception e)
            {
                // Other exceptions are wrapped, caught by the outer catch and logged, so this
                // method does not throw them.
                throw new ImapClientException(e);
            }
            finally
            {
                // The reader is closed before the underlying stream; a close failure is only
                // logged.
                if (null != reader)
                {
                    try
                    {
                        reader.close();
                    }
                    catch (IOException ex)
                    {
                        LOGGER.warn("IOException occurs when close reader " + ex);
                    }
                }
                if (in != null)
                {
                    try
                    {
                        try
                        {
                            in.close();
                        }
                        catch (IOException ex)
                        {
                            // Wrapped and caught at once below, so a failed close is logged at
                            // error level and not thrown.
                            throw new ImapClientException(ex);
                        }
                    }
                    catch (ImapClientException ex)
                    {
                        LOGGER.error("IOException occurs when close Properties File, .The detail exception is: ");
                        LOGGER.error(ex.getMessage(), ex);
                    }
                }
            }
        }
        catch (ImapClientException e)
        {
            LOGGER.warn("Exception occurs when load Properties File " + filePath + ".The detail exception is: ");
            LOGGER.trace(e.getMessage(), e);
        }
        return tempPro;
    }

    /**
     * 属性合并 将源属性中的属性值复制到目标属性，目标属性中同名的原有属性值会被覆盖
     * 
     * @param targetPro 目标属性 
     * @param sourcePro 源属性
     */
    private void propertiesMerge(Properties targetPro, Properties sourcePro)
    {
        // If either argument is null, nothing is copied.
        if ((null == targetPro) || (null == sourcePro))
        {
            // one of the parameters is null, just leave the method
            return;
        }
        // propertyNames also lists keys from the source's defaults.
        Enumeration enumerator = sourcePro.propertyNames();
        while (enumerator.hasMoreElements())
        {
            String key = (String)enumerator.nextElement();
            // Same-named keys in the target are overwritten, which lets later files take
            // precedence.
            targetPro.setProperty(key, sourcePro.getProperty(key));
        }
    }

    /**
     * 设置产品资源文件路径
     * 
     * @param filePath 文件路径
     */
    public static void setProductResFile(String filePath)
    {
        // Takes effect only if set before the first getInstance call.
        productResFile = filePath;
    }

    /**
     * 获取产品资源文件路径
     * 
     * @return 资源文件路径
     */
    public static String getProductResFile()
    {
        return productResFile;
    }

    /**
     * 设置产品目录资源文件路径
     * 
     * @param filePath 文件路径
     */
    public static void setProductDirResFile(String filePath)
    {
        productDirResFile = filePath;
    }

    /**
     * 获取产品目录资源文件路径
     * 
     * @return 资源文件路径
     */
    public static String getProductDirResFile()
    {
        return productDirResFile;
    }

    /**
     * 设置属性文件路径 该操作需在首次调用getInstance()之前进行才会生效
     * 
     * @param filePath 文件路径
     */
    public static void setResPropertiesFile(String filePath)
    {
        // Changing this after the instance exists has no effect on loaded values.
        resPropertiesFile = filePath;
    }

    /**
     * 获取当前属性文件路径
     * 
     * @return 当前属性文件路径
     */
    public String getResPropertiesFile()
    {
        return resPropertiesFile;
    }

    /**
     * getString 根据属性关键字获取相应属性值
     * 
     * @param key 属性关键字
     * @return String 属性值
     */
    public String getString(String key)
    {
        // A missing key, or no table at all, falls through and returns the key itself; for example
        // getString("btn.ok") returns "btn.ok".
        if ((null != resProperties) && (resProperties.containsKey(key)))
        {
            try
            {
                try
                {
                    // Empty when no file load needed the client encoding.
                    if (fileEncoding.equals(""))
                    {
                        fileEncoding = ConfigureUtilities.CLIENT_ENCODING;
                    }
                    // Encodes and decodes the value with the same file encoding, so the result
                    // does not depend on the JVM default charset.
                    return new String((resProperties.getProperty(key)).getBytes(fileEncoding), fileEncoding);
                }
                catch (UnsupportedEncodingException ex)
                {
                    LOGGER.warn("UnsupportedEncodingException occurs when get the " + key
                            + "'s value. The detail exception is: ");
                    LOGGER.trace(ex.getMessage(), ex);
                    // If the charset is unsupported, the raw stored value is returned unchanged.
                    return resProperties.getProperty(key);
                }
                catch (Exception exx)
                {
                    // Any other failure is wrapped and caught below, which again falls back to the
                    // raw value.
                    throw new ImapClientException(exx);
                }
            }
            catch (ImapClientException ex)
            {
                LOGGER.warn("Exception occurs when get the " + key + "'s value. The detail exception is: ");
                LOGGER.trace(ex.getMessage(), ex);
                return resProperties.getProperty(key);
            }
        }
        LOGGER.warn("Can't find the" + key);
        return key;
    }
}
