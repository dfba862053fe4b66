package com.beldatra.iview.framework.classmanangement;

/**
 * Use dynamic class loader to load class. <BR>
 * <BR>
 * Contains two methods :
 * <ul>
 * <li>The method loadClass load a class from a local directory or jar file.
 * <li>The method getDynClassLoader is to create a ClassLoader instance of DynClassLoader.
 * </ul>
 */
public final class ClassManager {

	/**
	 * Private constructor to prevent instantiation of this class.
	 */
	private ClassManager() {
	};

	/**
	 * To load a class from a local directory or jar file.
	 *
	 * @param strPath
	 *        the path to load class. If the path ending with .jar means loading class from a jar file, otherwise from a local
	 *        directory.
	 * @param className
	 *        the name of class to load.
	 * @return the Class object which located by the className.
	 * @throws ClassNotFoundException
	 *         if the class could not be found.
	 */
	public static Class loadClass(String strPath, String className) throws ClassNotFoundException {
		ClassLoader loader = DynClassLoader.getDynClassLoader(strPath);
		// A null loader only comes from a null or blank path.
		if (loader == null) {
			throw new ClassNotFoundException("Class " + className + " not found.");
		}
		// Goes through standard parent delegation first, then the loader's findClass.
		return loader.loadClass(className);
	}

	/**
	 * To create an instance of Dynamic ClassLoader (DynClassLoader) and use it to load class.
	 *
	 * @param strPath
	 *        the file path where you want to load class. If the path ending with .jar means loading class from a jar file,
	 *        otherwise from a local directory.
	 * @return an instance of ClassLoader if method can create it successfully, otherwise return null.
	 */
	public static ClassLoader getDynClassLoader(String strPath) {
		return DynClassLoader.getDynClassLoader(strPath);
	}
}
