/*
 * Decides which kind of plugin object to build for a plugin location by reading its manifest.
 * createPlugin asks isSelfPlugin whether the manifest's main attributes carry a
 * Bundle-SymbolicName, and builds a SelfClassSpacePlugin if so and a SharedClassSpacePlugin
 * otherwise. isSelfPlugin reads the manifest from inside a jar or from META-INF/MANIFEST.MF under
 * a directory root, and closeStream releases whatever it opened. Read failures are logged and
 * treated as false.
 */
package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.pluginmanagement.DuplicateModuleLoadException;
import com.beldatra.iview.framework.pluginmanagement.InvalidPluginException;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * A factory for creating Plugin objects.
 */
public class PluginFactory
{
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(PluginFactory.class,"IVIEW");	
	/**
	 * Checks if is self plugin.
	 * 
	 * @param pluginRoot
	 *            the plugin root
	 * @return true, if is self plugin
	 */
	private static boolean isSelfPlugin(URL pluginRoot)
	{
		// All three resources start null so that the finally block closes only those opened on the
		// path actually taken.
		InputStream is = null;
		JarFile jarFile = null;
		FileInputStream manifestStream = null;
		try
		{
			// The inner catch wraps any exception (URI, IO or manifest parsing) in
			// ImapClientException, so the outer catch handles them all alike by logging and
			// answering false.
			try
			{
				// A root whose URL text ends in "jar" is scanned as an archive; any other root is
				// treated as a directory holding META-INF/MANIFEST.MF.
				if (null != pluginRoot && pluginRoot.toString().endsWith("jar"))
				{
					String path = null;
					path = pluginRoot.toURI().getPath();
					if (null != path)
					{
						jarFile = new JarFile(path);
					}
					if (null == jarFile)
					{
						LOGGER.trace("Exception in isSelfPlugin() of PluginFactory ");
						return false;
					}
					Enumeration<JarEntry> en = jarFile.entries();
					boolean hasMoreElm = en.hasMoreElements();
					JarEntry entry = null;
					String jar = null;
					// Entries are scanned in archive order, and the first one whose normalized
					// name starts with META-INF and ends with MANIFEST.MF decides the result; a
					// jar without such an entry yields false.
					while (hasMoreElm)
					{
						entry = en.nextElement();
						jar = entry.getName();
						jar = CommonUtil.getNormalizedString(jar);
						if (CommonUtil.checkStartsWith(jar, "META-INF")
								&& CommonUtil.checkEndsWith(jar, "MANIFEST.MF"))
						{
							is = jarFile.getInputStream(entry);
							if (null != is)
							{
								Manifest manifest = new Manifest(is);
								Attributes attribute = manifest.getMainAttributes();
								// Returning from inside the loop still runs the finally block,
								// which closes the entry stream and the jar.
								return attribute
										.getValue("Bundle-SymbolicName") != null;
							}

						}
						hasMoreElm = en.hasMoreElements();
					}
					return false;
				}
				// The manifest URL is resolved relative to the root URL, so the root must end with
				// a slash for the manifest to be found beneath it rather than beside it.
				URL menifestURL = new URL(pluginRoot, "META-INF/MANIFEST.MF");
				File menifestFile = new File(menifestURL.toURI());
				// A directory without a manifest counts as not self-contained rather than as an
				// error.
				if (!menifestFile.exists())
				{
					return false;
				}
				manifestStream = FortifyTools.createFileInPutstream(menifestFile);
				Manifest manifest = new Manifest(manifestStream);
				Attributes attribute = manifest.getMainAttributes();
				return attribute.getValue("Bundle-SymbolicName") != null;
			}
			catch (Exception e)
			{
				throw new ImapClientException(e);
			}
		}
		catch (ImapClientException e)
		{
			LOGGER.error("Exception in isSelfPlugin() of PluginFactory " + e.getMessage());
			return false;
		}
		finally
		{
			closeStream(is, jarFile, manifestStream);
		}

	}	
	

	/**
	 * Close stream.
	 * 
	 * @param is
	 *            the is
	 * @param jarFile
	 *            the jar file
	 * @param manifestStream
	 *            the manifest stream
	 */
	private static void closeStream(InputStream is, JarFile jarFile, FileInputStream manifestStream)
	{
		// Each resource is closed in its own try, so a failure closing one still lets the others
		// close; close errors are only traced.
		try
		{
			if (null != is)
			{
				is.close();
			}
		}
		catch (IOException e)
		{
			LOGGER.trace(e);
		}
		try
		{
			if (null != jarFile)
			{
				jarFile.close();
			}
		}
		catch (IOException e)
		{
			LOGGER.trace(e);
		}
		try
		{
			if (null != manifestStream)
			{
				manifestStream.close();
			}
		}
		catch (IOException e)
		{
			LOGGER.trace(e);
		}
	}
	/**
	 * Creates a new Plugin object.
	 * 
	 * @param pluginRoot
	 *            the plugin root
	 * @return the plugin
	 * @throws MalformedURLException
	 *             the malformed url exception
	 * @throws InvalidPluginException 
	 * @throws DuplicateModuleLoadException 
	 */
	public Plugin createPlugin(URL pluginRoot) throws MalformedURLException, DuplicateModuleLoadException, InvalidPluginException
	{
		// A root whose manifest could not be read also gets the shared class space, because
		// isSelfPlugin answers false on failure.
		boolean isSelfPlugin = isSelfPlugin(pluginRoot);
		if (isSelfPlugin)
		{
			return new SelfClassSpacePlugin(pluginRoot);
		}
		return new SharedClassSpacePlugin(pluginRoot);

	}	
}
