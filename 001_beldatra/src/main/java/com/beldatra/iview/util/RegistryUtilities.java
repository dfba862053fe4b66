/*
 * Reads string values from the Windows registry by calling non-public methods of the runtime
 * Preferences implementation class through reflection, and derives the default browser's
 * executable path from the http open command. getRegistryValue picks the user or system
 * Preferences root from the root-key constant and looks up openKey, WindowsRegQueryValueEx and
 * closeKey. It then opens the subkey, queries the named value and closes the handle, in that
 * order. Names travel as zero-terminated byte arrays built by toByteArray, and lookup or
 * invocation failures are logged at debug level and yield null.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.prefs.Preferences;

public class RegistryUtilities {
	public static final int HKEY_CURRENT_USER = 0x80000001;
	public static final int HKEY_LOCAL_MACHINE = 0x80000002;
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(RegistryUtilities.class, "IVIEW");
	/**
	 * Kept as an Integer because it travels in the Object[] handed to invoke, which unboxes it for
	 * openKey's int parameters; the same value fills both of them.
	 */
	private static final Integer KEY_READ = new Integer(0x20000 | 1 | 8 | 16);

	/**
	 * Only HKEY_CURRENT_USER and HKEY_LOCAL_MACHINE are accepted; any other rootKey leaves
	 * registryRoot null and the method returns null at once.
	 */
	public static String getRegistryValue(int rootKey, String subKey, String keyName) {
		String value = null;
		Preferences registryRoot = null;
		switch (rootKey) {
		case HKEY_CURRENT_USER:
			registryRoot = Preferences.userRoot();
			break;
		case HKEY_LOCAL_MACHINE:
			registryRoot = Preferences.systemRoot();
			break;
		default:
			break;
		}
		if (null == registryRoot) {
			LOGGER.debug("registryOperationClass not found");
			return value;
		}
		// The lookups below need the root node's runtime class to declare these exact signatures.
		// Where it doesn't, NoSuchMethodException is logged, the Method stays null and the check
		// further down returns null.
		Class registryOperationClass = registryRoot.getClass();

		Method openKeyMethod = null;
		Method closeKeyMethod = null;
		Method queryRegValueMethod = null;
		try {
			Class[] openKeyParameterTypes = new Class[] { byte[].class, int.class, int.class };
			openKeyMethod = ReflectionUtilities.getDeclaredMethod(registryOperationClass, "openKey",

			openKeyParameterTypes);

			FortifyTools.setMethodAccessible(openKeyMethod);

			Class[] closeKeyParameterTypes = new Class[] { int.class };
			closeKeyMethod = ReflectionUtilities.getDeclaredMethod(registryOperationClass, "closeKey",

			closeKeyParameterTypes);

			FortifyTools.setMethodAccessible(closeKeyMethod);

			Class[] queryValueParameterTypes = new Class[] { int.class, byte[].class };
			queryRegValueMethod = ReflectionUtilities.getDeclaredMethod(registryOperationClass, "WindowsRegQueryValueEx",

			queryValueParameterTypes);

			FortifyTools.setMethodAccessible(queryRegValueMethod);
		}
		catch (SecurityException e) {
			LOGGER.debug("exception during RegQuery", e);
		}
		catch (NoSuchMethodException e) {
			LOGGER.debug("exception during RegQuery", e);
		}

		Object[] openKeyParameters = new Object[] { toByteArray(subKey), KEY_READ, KEY_READ };
		try {
			// The key is opened only when both openKey and the query method were found.
			if (null == openKeyMethod || null == queryRegValueMethod) {
				return value;
			}
			Integer hSettings = (Integer) ReflectionUtilities.methodInvoke(openKeyMethod, registryRoot, openKeyParameters);
			Object[] queryKeyParameters = new Object[] { hSettings, toByteArray(keyName) };
			byte[] bytes = (byte[]) ReflectionUtilities.methodInvoke(queryRegValueMethod, registryRoot, queryKeyParameters);
			try {
				// The bytes are decoded as GB2312, or as UTF-8 if that charset is unavailable.
				// trim also strips the trailing zero characters, since it removes every leading
				// and trailing character up to U+0020.
				value = bytes != null ? new String(bytes, "gb2312").trim() : null;
			}
			catch (UnsupportedEncodingException e1) {
				LOGGER.debug("exception in encoding" + e1);
				value = bytes != null ? new String(bytes, Charset.forName("UTF-8")).trim() : null;
			}

			Object[] closeKeyParameters = new Object[] { hSettings };
			if (null == closeKeyMethod) {
				return null;
			}
			ReflectionUtilities.methodInvoke(closeKeyMethod, Preferences.userRoot(), closeKeyParameters);
		}
		catch (IllegalArgumentException e) {
			LOGGER.debug("exception when invoking QueryRegValue", e);
		}
		catch (IllegalAccessException e) {
			LOGGER.debug("exception when invoking QueryRegValue", e);
		}
		catch (InvocationTargetException e) {
			LOGGER.debug("exception when invoking QueryRegValue", e);
		}
		return value;
	}

	// utility method - string to null-terminated byte array
	private static byte[] toByteArray(String str) {

		byte[] b1 = null;
		try {
			b1 = str.getBytes("GB2312");
		}
		catch (UnsupportedEncodingException e) {
			b1 = str.getBytes(Charset.forName("UTF-8"));
		}

		// Two zero bytes follow the encoded text. For "ab", GB2312 gives 2 bytes and the result is
		// the 4 bytes 'a','b',0,0; an empty string becomes just the two zero bytes.
		byte[] b2 = new byte[b1.length + 2];
		System.arraycopy(b1, 0, b2, 0, b1.length);
		b2[b1.length] = (byte) 0;
		b2[b1.length + 1] = (byte) 0;
		return b2;
	}

	/**
	 * to get default web browser of local machine.
	 * @return String, the non-null path of the default browser of local machine that is set in registry; otherwise, null.
	 */
	public static String getLocalMachineBrowserPath() {
		// The empty keyName selects the unnamed value of the command key, and ".EXE" is tried only
		// when ".exe" isn't found. If the index marks where the extension starts, five characters
		// from it are kept: for "\"C:\\b.exe\" %1", index 5 plus 5 cuts at 10, giving
		// "\"C:\\b.exe\"". Math.min keeps the cut inside the string.
		String str = getRegistryValue(HKEY_LOCAL_MACHINE, "Software\\Classes\\http\\shell\\open\\command", "");
		if (str != null && str.length() > 0) {
			int lastIndex = CommonUtil.getLastIndexOf(str, ".exe");
			if (-1 == lastIndex) {
				lastIndex = CommonUtil.getLastIndexOf(str, ".EXE");
			}
			if (-1 != lastIndex) {
				return str.substring(0, Math.min(lastIndex + 5, str.length()));
			}
		}
		return null;
	}

	/**
	 * to get default web browser of current user.
	 * @return String, the non-null path of the default browser of current user that is set in registry; otherwise, null.
	 */
	public static String getCurrentUserBrowserPath() {
		// Same lookup and cut as getLocalMachineBrowserPath, but under the current user's root.
		String str = getRegistryValue(HKEY_CURRENT_USER, "Software\\Classes\\http\\shell\\open\\command", "");
		if (str != null && str.length() > 0) {
			int lastInd = CommonUtil.getLastIndexOf(str, ".exe");
			if (-1 == lastInd) {
				lastInd = CommonUtil.getLastIndexOf(str, ".EXE");
			}
			if (-1 != lastInd) {
				return str.substring(0, Math.min(lastInd + 5, str.length()));
			}
		}
		return null;
	}

}
