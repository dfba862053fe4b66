package com.beldatra.iview.commstyle.commini.exresource;

import com.beldatra.iview.commstyle.commini.ClassNotAllowedException;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.lang.reflect.Method;

/**
 * Reflection helpers for finding classes, creating instances and calling
 * methods without arguments.
 */
public class ClassUtils {
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ClassUtils.class, "IVIEW");

	/**
	 * Returns an instance of a specified class which is a subclass of {@code
	 * superClass}.
	 *
	 * @param cls the specified class for an instance
	 * @param superClass a given subclass of an instance
	 *
	 * @return the instance of the specified class
	 *
	 * @throws ClassNotAllowedException throws an exception if the designated
	 *             class is not assignable
	 */
	public static Object createObject(Class cls, Class superClass) throws ClassNotAllowedException {
		try {
			// Checked before instantiation so a class outside the allowed hierarchy is never
			// constructed.
			if (!superClass.isAssignableFrom(cls))
				throw new ClassNotAllowedException("Illegal class " + cls);
			return ReflectionUtilities.newInstance(cls);
		} catch (ClassNotAllowedException e) {
			// Rethrown as is so the "Illegal class" message is not replaced by the generic "Could
			// not create" one.
			throw e;
		} catch (Exception e) {
			// Any other failure during construction is reported as not allowed, and the original
			// cause is not kept.
			throw new ClassNotAllowedException("Could not create " + cls);
		}
	}

	/**
	 * Returns a logic class with className parameter.
	 *
	 * @param className the full name of the required class
	 *
	 * @return the instance of the given class name
	 *
	 * @throws ClassNotAllowedException thrown if the class could not be found
	 */
	public static Class findClass(String className) throws ClassNotAllowedException {
		try {
			return ReflectionUtilities.forName(className);
		} catch (ClassNotFoundException e) {
			// Callers see a missing class as not allowed, so both cases need only one catch.
			throw new ClassNotAllowedException("Can not find class " + className);
		}

	} // findClass

	/**
	 * Invokes the specified (through parameter) method from the given object
	 * which name is reflected by the parameter.
	 *
	 * @param obj the specified object to which the method will be applied
	 * @param strMethod the name of the method
	 *
	 * @return the value of the specified method
	 */
	public static Object callTheMethod(Object obj, String strMethod) {

		Method mc = null;
		Object args[] = new Object[0];
		Object retobj = null;
		Class[] aClass = new Class[0];
		try {
			// Only public or declared no-argument methods match the empty parameter list;
			// overloads with arguments are ignored.
			mc = ReflectionUtilities.getMethod(obj.getClass(), strMethod, aClass);
		} catch (NoSuchMethodException ex) {
			// A missing method is not an error: the call returns null, just like a method that
			// returns null.
			mc = null;
		}

		if (null != mc) {
			try {
				try {
					retobj = ReflectionUtilities.methodInvoke(mc, obj, args);
				} catch (Exception e) {
					// Wrapped only so the failure can be logged at trace level; the exception
					// never leaves this method.
					throw new ImapClientException(e);
				}
			} catch (ImapClientException e) {
				LOGGER.trace(e.getMessage(), e);
			}
		}

		return retobj;
	} // callTheMethod

} // ClassUtils
