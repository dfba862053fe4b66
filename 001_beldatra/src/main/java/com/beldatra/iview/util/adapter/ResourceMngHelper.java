/*
 * Reads property files by trying the file system through CommonUtil path helpers first, then the
 * class path through this class's loader. The locale bundle path is built from the default Locale
 * under the default style's locale directory. That file is decoded with the encoding the stream
 * reports, or the client default, and wrapped in PropertyResourceBundleEx. getProperties reads
 * plain Properties in the same file-then-class-path order, and getProperty merges them with
 * per-name defaults.
 */
package com.beldatra.iview.util.adapter;

import com.beldatra.iview.commstyle.resource.PropertyResourceBundleEx;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.commstyle.resource.i18n.UnicodeInputStream;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Loads property files and locale resource bundles from the file system or the class path.
 */
public class ResourceMngHelper 
{
	
	private static final String DEFAULT_STYLE_LOCALE_DIR = "style/defaultstyle/locale/";

	private static final IviewLoggerProxy LOGGER = 
		 IviewLoggerProxy.getLogger(ResourceMngHelper.class,"IVIEW");
	/**
	 * Method getResourceBundleFromPropertyFile.
	 * @param propertiesFileName
	 * @return ResourceBundle
	 */
	public static ResourceBundle getResourceBundleFromPropertyFile(
			String propertiesFileName) 
	{
		 Properties properties = new Properties();
		String fullFileName = getLocaleFullFileName(propertiesFileName) + ".properties";
		File file = CommonUtil.getAbsoluteFile(fullFileName);
		URL propUrl = getURLFromJar(fullFileName); 
		// When neither source exists, the error is logged and an empty bundle is still returned.
		if(file.exists() || null != propUrl)
		{
	         	InputStream is = null;
	         	InputStreamReader inputStreamReader = null;
	         	try 
			{
		     		try 
				{
					is=FortifyTools.createFileInPutstream(CommonUtil.getAbsolutePath(fullFileName));
	            	} 
		     		catch (IOException e) 
				{
			       		LOGGER.error("Exception While loading the file : " + e);
	            	}
		     		// The class-path stream is used only when no file stream was obtained.
		     		if(null == is && null != propUrl)
				{
	            		is = propUrl.openStream();
				}
		     		// If UnicodeInputStream reports no encoding, the reader falls back to
		     		// ResourceUtil.CLIENT_ENCODING.
		     		UnicodeInputStream input = new UnicodeInputStream(is, null);
		     		String encoding = input.getEncoding();
		     		if(null == encoding)
				{
		     			inputStreamReader = new InputStreamReader(input, ResourceUtil.CLIENT_ENCODING);
				}
		     		else
				{
		     			inputStreamReader = new InputStreamReader(input, encoding);
				}
	         		properties.load(inputStreamReader);
	         	}
			  catch (IOException e) 
			{
				LOGGER.error("Exception While loading the file : " + e);
				// A read failure leaves properties null, and that null is what the bundle
				// constructor below receives.
				properties = null;
			} 
			finally 
	        	{
				// The reader is closed before the raw stream it wraps. Each close has its own try,
				// so one failure does not skip the other.
				if(null != inputStreamReader)
				{
					try 
			        		{
						inputStreamReader.close();
					} catch (IOException iOException2) 
					{
						LOGGER.error("Exception While Claosing stream : " + iOException2);
					}
				}
				if(null!=is)
				{
					try 
					{
						is.close();
					} catch (IOException iOException1) 
					{
						LOGGER.error("Exception While Claosing stream : " + iOException1);
					}
				}
			}
		}
		else
		{
			LOGGER.error("Resource file not found:" + fullFileName);
		}
		return new PropertyResourceBundleEx(properties);
	}
	/**
	 * Method getURLFromJar.
	 * @param relativeFileName
	 * @return URL
	 */
	public static URL getURLFromJar(String relativeFileName)
	{
		String resultFile = relativeFileName;
		// Class loader resource names use '/', so paths built with a Windows File.separator are
		// converted first.
		if(relativeFileName.indexOf('\\') != -1)
		{
			resultFile = relativeFileName.replace('\\', '/');
		}
	       	URL propertiesURL=null;
         	ClassLoader clientLoader = ResourceMngHelper.class.getClassLoader();
		// getClassLoader can return null for classes loaded by the bootstrap loader; in that case
		// no lookup is made and null is returned.
		if(null != clientLoader)
		{
			propertiesURL = clientLoader.getResource(resultFile);
		}
         	return propertiesURL;
	}
	
	/**
	 * Get the properties from property files
	 * @param propertiesFileName
	 * @return Properties instance
	 */
	public static Properties getProperties(String propertiesFileName)
	{
		InputStream inputstream = null;			
		Properties props = new Properties();
		try
		{
			try 
			{
				inputstream = FortifyTools.createFileInPutstream(CommonUtil.getAbsolutePath(propertiesFileName));
			} catch (IOException ioException1) 
			{
				LOGGER.error("Get property failed :" + ioException1);				
			}
			
			// The class path is tried only if no file stream was opened. If neither source exists,
			// the result is an empty Properties, not null.
			if (inputstream == null) 
			{				
				URL propUrl = getURLFromJar(propertiesFileName); 
				if(null != propUrl)
					inputstream = propUrl.openStream();
			}
			if (inputstream != null)
				props.load(inputstream);
		}
		catch(IOException e)
		{
			// Null is returned only when opening the class-path stream or loading the data throws
			// IOException.
			props = null;
			LOGGER.trace("Get property failed :" + e);
		}
		finally 
		{
			try 
			{
				if(null != inputstream)
					inputstream.close();
			} catch (IOException e) 
			{
				LOGGER.trace("Stream can not be closed :" + e);
			}
		}
		return props;		
	}
	/**
	 * Builds the path of the given file in the locale directory of the default style.
	 * @param fileName
	 * @return String
	 */
	public static String getLocaleFullFileName(String fileName) 
	{
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		String country = locale.getCountry();
		// With a default locale of en_US and fileName labels, this gives
		// style/defaultstyle/locale/en_US, then the platform separator, then labels. An empty
		// country still adds the underscore, so a language-only locale gives en_.
		String resDir = DEFAULT_STYLE_LOCALE_DIR + language+'_' + country + File.separator;
		return resDir + fileName;
	}	
	
	/**
	 * Reads the values of the given property names from a property file.
	 * @param propertiesFileName
	 * @param names property names to read
	 * @param arrayProperties default values, matched to names by index
	 * @return properties array.
	 */
	public static String[] getProperty( 
			String propertiesFileName,String[] names,String[] arrayProperties)
	{
		int propertiesCount = names.length;
		// Defaults apply only to indexes present in both arrays. With three names and two
		// defaults, the first two fall back to their defaults, and the third is null when missing.
		int count = Math.min(propertiesCount,arrayProperties.length);
		String[] valuesArr = new String[propertiesCount];
		Properties props = getProperties(propertiesFileName);
		// If reading failed, every entry stays null and no defaults are applied.
		if (props == null)
			return valuesArr;
		for(int i=0;i<count;i++)
			valuesArr[i] = props.getProperty(names[i], arrayProperties[i]);
		for(int i=count;i<propertiesCount;i++)
			valuesArr[i] = props.getProperty(names[i]);
		return valuesArr;
	}
}
