package com.beldatra.iview.framework.classmanangement;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This class could load a class from a local directory or jar file. <BR>
 * <BR>
 * In this class, we find class according to the following ways:
 * <ol>
 * <li>Find class at the class cache(To improve performance).</li>
 * <li>Find class at super.findLoadedClass(String).</li>
 * <li>Find class at super.findSystemClass(String).</li>
 * <li>Find class from the file you point.</li>
 * </ol>
 *
 * In the end, all the loaded classes would be recorded in the class cache for the next time load the same class.
 */
public final class DynClassLoader extends ClassLoader {

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DynClassLoader.class, "IVIEW");

	/**
	 * The separator character of directory string.
	 */
	private static final String STR_SEPARATOR = "/";

	/**
	 * The separator character of directory.
	 */
	private static final char CH_SEPARATOR = '/';

	/**
	 * Shared by every instance and keyed by class name alone; a loader takes an entry only when it
	 * defined that class itself, so the same name from two paths stays with its own path.
	 */
	private static final Map<String, Class> LOADCLASSMAP = Collections.synchronizedMap(new HashMap<String, Class>(16));

	/**
	 * Not synchronized itself; only touched from the synchronized getDynClassLoader.
	 */
	private static final Map INSTANCEMAP = new HashMap(16);

	private String strClassPath = "";

	private boolean isJarFile = false;

	/**
	 * Jar detection is by suffix; directory paths get a trailing slash so class file names can be
	 * appended directly.
	 */
	private DynClassLoader(String strPath) {
		String filePath = strPath;
		if (CommonUtil.checkEndsWith(filePath, ".jar")) {
			isJarFile = true;
		} else if (!CommonUtil.checkEndsWith(filePath, STR_SEPARATOR)) {
			filePath += STR_SEPARATOR;
		}
		strClassPath = filePath;
	}

	/**
	 * To create an instance of Dynamic ClassLoader (DynClassLoader) and use it to load class.
	 *
	 * @param strPath
	 *        the file path where you want to load class. If the path ending with .jar means loading class from a jar file,
	 *        otherwise from a local directory.
	 * @return an instance of ClassLoader if method can create it successfully, otherwise return null.
	 */
	public static synchronized ClassLoader getDynClassLoader(String strPath) {
		if (strPath == null || strPath.trim().length() == 0) {
			return null;
		}
		// Backslashes become slashes so both spellings of a path share one loader.
		String strJarPath = strPath.replace('\\', CH_SEPARATOR);
		if (INSTANCEMAP.containsKey(strJarPath)) {
			return (ClassLoader) INSTANCEMAP.get(strJarPath);
		}
		DynClassLoader cl = new DynClassLoader(strJarPath);
		recordInstance(strJarPath, cl);
		return cl;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return new StringBuffer("[").append("IsJar=").append(isJarFile).append(", Path=").append(strClassPath)
				.append(", LoadedClass=").append(LOADCLASSMAP.size()).append("]").toString();
	}

	/**
	 * @see java.lang.ClassLoader#findClass(java.lang.String)
	 */
	protected Class<?> findClass(String className) throws ClassNotFoundException {
		// Checks caches and the system loader before reading the file.
		LOGGER.trace(getInformation("Begin load class : ", className));
		Class cls = findAllClass(className);
		if (cls != null) {
			LOGGER.trace(getInformation("End load class : ", className));
			return cls;
		}

		if (isJarFile) {
			// Entry names inside a jar use slashes, e.g. a.b.C becomes a/b/C.class.
			String strFileName = new StringBuffer(className.replace('.', CH_SEPARATOR)).append(".class").toString();
			cls = loadJarFile(strFileName, className);
		} else {
			String strFileName = new StringBuffer(strClassPath).append(className.replace('.', CH_SEPARATOR)).append(".class")
					.toString();
			cls = loadClassFile(strFileName, className);
		}
		// Records successful loads in the cross-instance cache.
		recordClass(cls);
		LOGGER.trace(getInformation("End load class : ", className));
		return cls;
	}

	/**
	 * @see java.lang.ClassLoader#findResource(java.lang.String)
	 */
	protected URL findResource(String name) {
		String strFullName = null;
		if (isJarFile) {
			StringBuffer strUrlNameBuf = new StringBuffer("jar:file:");
			strUrlNameBuf.append(getRightPath(strClassPath));
			strUrlNameBuf.append("!/");
			strUrlNameBuf.append(name);
			strFullName = strUrlNameBuf.toString();
		} else {
			// "file:" as in the jar branch, so "/dir/", "C:/dir/" and relative paths all give a
			// valid file URL.
			StringBuffer strUrlNameBuf = new StringBuffer("file:");
			strUrlNameBuf.append(getRightPath(strClassPath));
			strFullName = strUrlNameBuf.toString() + name;
		}

		try {
			// Falls back to building the URL directly when the parent lookup finds nothing.
			URL url = super.findResource(strFullName);
			if (url != null) {
				return url;
			}
			url = new java.net.URL(strFullName);
			return url;
		} catch (MalformedURLException mue) {
			return null;
		}
	}

	/**
	 * Get right path from current path.
	 *
	 * @param path
	 *        current path. If it is a relative path, format it to absolute path.
	 * @return the right path.
	 */
	private String getRightPath(String path) {
		String strFullPath = "";
		// Paths with ".." are prefixed with the working directory; all others are used as given.
		if (path.indexOf("..") == -1) {
			strFullPath = path;
		} else {
			// Reads user.dir under doPrivileged so it works under a security manager.
			String strUserDir = AccessController.doPrivileged(new PrivilegedAction<String>() {
				public String run() {
					return System.getProperty("user.dir");
				}
			});
			strFullPath = strUserDir + "/" + path;
		}
		return strFullPath.replace(File.separatorChar, '/');
	}

	/**
	 * Check the class in the class cache.
	 *
	 * @param className
	 *        Class name
	 * @return the Class object if the class was found, otherwise null.
	 */
	private static Class findDynLoadedClass(String className) {
		if (LOADCLASSMAP.containsKey(className)) {
			return LOADCLASSMAP.get(className);
		}
		return null;
	}

	/**
	 * Record Class object to class cache for next time use.
	 *
	 * @param loadedClass
	 *        the Class object which need record.
	 */

	private static synchronized void recordClass(Class loadedClass) {
		if (loadedClass == null) {
			return;
		}
		LOADCLASSMAP.put(loadedClass.getName(), loadedClass);
	}

	/**
	 * Record ClassLoader instance to instance cache for next time use.
	 *
	 * @param fileName
	 *        File name , Use it as the ClassLoader instance map key.
	 * @param loader
	 *        the ClassLoader instance which need record.
	 */
	private static void recordInstance(String fileName, DynClassLoader loader) {
		if ((fileName == null) || (loader == null)) {
			return;
		}
		INSTANCEMAP.put(fileName, loader);
	}

	/**
	 * All ways to find class.
	 *
	 * @param className
	 *        class name
	 * @return the Class object if the class was found, otherwise null.
	 */
	private Class findAllClass(String className) {
		Class cls = null;
		cls = findDynLoadedClass(className);
		if (cls != null && cls.getClassLoader() == this) {
			LOGGER.trace("Class has been loaded at findDynLoadedClass: " + className);
			return cls;
		}

		// Covers classes this instance already defined.
		cls = super.findLoadedClass(className);
		if (cls != null) {
			LOGGER.trace("Class has been loaded at findLoadedClass: " + className);
			return cls;
		}

		try {
			try {
				// Delegates to the system loader; failure is logged and null returned so the file
				// lookup can proceed.
				cls = super.findSystemClass(className);
				if (cls != null) {
					LOGGER.trace(getInformation("Class has been loaded at findSystemClass: ", className));
				}
			} catch (ClassNotFoundException e) {
				LOGGER.trace(getInformation("Not found class at super.findSystemClass(String): ", className));
			} catch (Exception ex) {
				// Wraps unexpected exceptions so the outer catch logs them as errors instead of
				// propagating.
				throw new ImapClientException(ex.getMessage());
			}
		} catch (ImapClientException ex) {
			LOGGER.error(getInformation("Exception when invoke super.findSystemClass(String):", className));
		}
		return cls;
	}

	/**
	 * Load a .class file from given jar file.
	 *
	 * @param jarFileName
	 *        jar file name
	 * @param className
	 *        class name for finding exception if has exception.
	 * @return the Class object.
	 * @throws ClassNotFoundException
	 *         if the class could not be loaded from the jar file.
	 */
	private Class loadJarFile(String jarFileName, String className) throws ClassNotFoundException {
		Class cls = null;
		JarFile jarFile = null;
		InputStream in = null;
		try {
			// Reopens the jar on every class load and scans entries linearly for an exact name
			// match.
			jarFile = new JarFile(CommonUtil.getAbsoluteFile(strClassPath), true, ZipFile.OPEN_READ);
			Enumeration e = jarFile.entries();
			ZipEntry entry = null;
			while (e.hasMoreElements()) {
				entry = (ZipEntry) e.nextElement();
				if (ResourceUtil.areEquals(entry.getName(), jarFileName)) {
					in = jarFile.getInputStream(entry);
					cls = loadClass(in, className);
					break;
				}
			}
		} catch (Exception exp) {
			LOGGER.trace(getInformation("Exception when load jar file. class name: ", className));
			LOGGER.trace(exp.getMessage(),exp);
			// Every failure, including missing or unreadable jars, surfaces as
			// ClassNotFoundException.
			throw new ClassNotFoundException(getExceptionMessage(className));
		} finally {
			try {
				if (jarFile != null) {
					jarFile.close();
				}
			} catch (IOException ioe) {
				LOGGER.trace("Exception when close file. ");
				LOGGER.trace(ioe.getMessage(),ioe);
			}
			
			try {
				if (null != in) {
					in.close();
				}
			} catch (IOException e) {
				LOGGER.trace("IOException while closing file. ");
				LOGGER.trace(e.getMessage(),e);
			}
		}
		// A jar without the entry is reported as not found.
		if (cls == null) {
			LOGGER.trace(getInformation("After Load jar file, the class still is null. class name: ", className));
			throw new ClassNotFoundException(getExceptionMessage(className));
		}
		return cls;
	}

	/**
	 * Load a class file from a given file name.
	 *
	 * @param classFileName
	 *        class file name.
	 * @param className
	 *        class name for finding exception if has exception.
	 * @return the Class object.
	 * @throws ClassNotFoundException
	 *         if the class file could not be loaded.
	 */
	private Class loadClassFile(String classFileName, String className) throws ClassNotFoundException {
		FileInputStream inputStream = null;
		try {
			// Any open or read failure, including a missing file, becomes ClassNotFoundException.
			inputStream = FortifyTools.createFileInPutstream(CommonUtil.getAbsoluteFile(classFileName));
			return loadClass(inputStream, className);
			
		} catch (Exception ex) {
			throw new ClassNotFoundException(getExceptionMessage(className));
		}
		finally		{
			if (null != inputStream){
				try {
					inputStream.close();
				} catch (IOException e) {
					LOGGER.trace("IOException Occured while closing the stream");
				}				
			}
		}
	}

	/**
	 * Load a class from a given class file stream.
	 *
	 * @param inStream
	 *        class file inputStream.
	 * @param className
	 *        class name for finding exception if has exception.
	 * @return the Class object.
	 * @throws ClassNotFoundException
	 *         if the stream or class name is null or the stream could not be read.
	 */
	private Class loadClass(InputStream inStream, String className) throws ClassNotFoundException {
		// A null stream means the entry or file could not be opened.
		if (inStream == null || className == null) {
			throw new ClassNotFoundException(getExceptionMessage(className));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] contents = null;
		try {
			int ch;
			// Reads one byte at a time into memory.
			while ((ch = inStream.read()) != -1) {
				out.write(ch);
			}
			contents = out.toByteArray();
		} catch (IOException ex) {
			LOGGER.trace( getInformation("IOException when load class: ", className));
			LOGGER.trace(ex.getMessage(), ex);
			throw new ClassNotFoundException(getExceptionMessage(className));
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ioe) {
				LOGGER.trace("Exception when close file.");
				LOGGER.trace(ioe.getMessage(), ioe);
			}
		}
		// The stored name must match the name passed here or defineClass throws.
		return super.defineClass(className, contents, 0, contents.length);
	}

	/**
	 * Get full information of DynaClassLoader.
	 *
	 * @param header
	 *        action head
	 * @param className
	 *        full class name
	 * @return the full information String.
	 */
	private String getInformation(String header, String className) {
		// Appends the loader's description for log context.
		return new StringBuffer(header).append(className).append(" ").append(this.toString()).toString();
	}

	/**
	 * Get exception message of DynaClassLoader.
	 *
	 * @param className
	 *        full class name
	 * @return the full information String.
	 */
	private String getExceptionMessage(String className) {
		return new StringBuffer("Class: ").append(className).append(" not found. ").append(this.toString()).toString();
	}
}
