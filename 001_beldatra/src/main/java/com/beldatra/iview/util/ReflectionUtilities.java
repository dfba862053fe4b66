/*
 * Wraps Java reflection so callers can load classes by name, create instances, call methods and
 * read or write fields with one call. Most entry points funnel into the thin wrappers at the end
 * of the class, which delegate straight to java.lang.reflect. The callTheMethod, callStaticMethod
 * and callMethod variants swallow failures by logging them and returning null.
 * callStaticMethodThrowException and instantiateTheClass let exceptions reach the caller.
 * Overloads that take only an Object[] derive the parameter types from the arguments' runtime
 * classes, then delegate to the overload with explicit types.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtilities {
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ReflectionUtilities.class, "IVIEW");

	/**
	 * Every argument must be non-null, because its getClass() supplies the lookup type; a null
	 * element throws NullPointerException before any lookup is tried. Primitive parameters can't
	 * be matched this way: passing 5 yields Integer.class, so a method declared as foo(int) is not
	 * found, and the call logs and returns null.
	 */
	public static Object callTheMethod(String className, String methodName, Object[] parameters) {
		Class[] parameterTypes = new Class[parameters.length];
		for (int i = 0; parameterTypes != null && i < parameterTypes.length; i++) {
			parameterTypes[i] = parameters[i].getClass();
		}
		return callTheMethod(className, methodName, parameterTypes, parameters);
	}

	/**
	 * Uses getMethod on the object's runtime class, so only public methods, inherited ones
	 * included, are found. Every failure is wrapped in ImapClientException, logged at error level
	 * and turned into a null return. This covers a null obj and an exception thrown by the invoked
	 * method itself, so null can't tell a failed call from a void or null-returning one.
	 */
	public static Object callTheMethod(Object obj, String methodName, Class[] parameterTypes, Object[] parameters) {
		Object returnObj = null;
		try {
			try {
				Method theMethod = getMethod(obj.getClass(), methodName, parameterTypes);
				returnObj = methodInvoke(theMethod, obj, parameters);
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException exception) {
			LOGGER.error(exception.getMessage(), exception);
		}
		return returnObj;
	}

	/**
	 * Same lookup as callStaticMethod, but ClassNotFoundException, NoSuchMethodException,
	 * InvocationTargetException and the others propagate. The null target means the method must be
	 * static; for an instance method, invoke throws NullPointerException.
	 */
	public static Object callStaticMethodThrowException(String className, String methodName, Class[] parameterTypes, Object[] parameters) throws Exception {
		Object returnObject = null;
		Class theClass = forName(className);
		Method theMethod = getMethod(theClass, methodName, parameterTypes);
		returnObject = methodInvoke(theMethod, null, parameters);
		return returnObject;
	}

	/**
	 * Loads the class and finds the public method, then builds a fresh instance through the public
	 * no-argument constructor and invokes the method on it, so each call works on a new object. A
	 * class without such a constructor fails at getConstructor, and the call logs and returns
	 * null.
	 */
	public static Object callTheMethod(String className, String methodName, Class[] parameterTypes, Object[] parameters) {
		Object returnObject = null;
		try {
			try {
				Class theClass = forName(className);
				Method theMethod = getMethod(theClass, methodName, parameterTypes);
				Constructor theConstructor = getConstructor(theClass);
				returnObject = methodInvoke(theMethod, theConstructor.newInstance(), parameters);
			} catch (Exception exception) {
				throw new ImapClientException(exception);
			}
		} catch (ImapClientException exception) {
			LOGGER.error(exception.getMessage(), exception);
		}
		return returnObject;
	}

	public static Object callTheMethod(Object obj, String methodName, Object[] parameters) {
		Class[] parameterTypes = new Class[parameters.length];
		for (int i = 0; parameterTypes != null && i < parameterTypes.length; i++) {
			parameterTypes[i] = parameters[i].getClass();
		}
		return callTheMethod(obj, methodName, parameterTypes, parameters);
	}

	/**
	 * Static counterpart of callTheMethod: the method is invoked with a null target, and any
	 * failure is logged and yields null.
	 */
	public static Object callStaticMethod(String className, String methodName, Class[] parameterTypes, Object[] parameters) {
		Object returnObject = null;
		try {
			try {
				Class theClass = forName(className);
				Method theMethod = getMethod(theClass, methodName, parameterTypes);
				returnObject = methodInvoke(theMethod, null, parameters);
			} catch (Exception exception) {
				throw new ImapClientException(exception);
			}
		} catch (ImapClientException exception) {
			LOGGER.error(exception.getMessage(), exception);
		}
		return returnObject;
	}

	public static Object callStaticMethod(String className, String methodName, Object[] parameters) {
		Class[] parameterTypes = new Class[parameters.length];
		for (int i = 0; parameterTypes != null && i < parameterTypes.length; i++) {
			parameterTypes[i] = parameters[i].getClass();
		}
		return callStaticMethod(className, methodName, parameterTypes, parameters);
	}

	/**
	 * Empty type and argument arrays select the public no-argument constructor.
	 */
	public static Object instantiateTheClass(String className) throws Exception {
		Class[] parameterTypes = new Class[]{};
		Object[] parameters = new Object[]{};
		return instantiateTheClass(className, parameterTypes, parameters);
	}

	/**
	 * Instantiate a class with the given arguments and parameterTypes
	 * 
	 * @param className
	 * @param parameterTypes
	 * @param parameters
	 * @return ClassObject
	 * @throws Exception
	 */
	public static Object instantiateTheClass(String className, Class[] parameterTypes, Object[] parameters) throws Exception {
		// Failures are logged only at trace level and then rethrown unchanged, so the caller still
		// sees the original ClassNotFoundException, NoSuchMethodException or
		// InvocationTargetException.
		Object returnObject = null;
		try {
			Class classToInstantiate = forName(className);
			Constructor constructor = getConstructor(classToInstantiate, parameterTypes);
			returnObject = newInstance(constructor, parameters);
			return returnObject;
		} catch (Exception e) {
			LOGGER.trace(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Same as the name-based overload, but it starts from an already loaded Class and skips
	 * forName.
	 */
	public static Object instantiateTheClass(Class className) throws Exception {
		Object returnObject = null;
		try {
			Class[] parameterTypes = new Class[]{};
			Object[] parameters = new Object[]{};
			Constructor constructor = getConstructor(className, parameterTypes);
			returnObject = newInstance(constructor, parameters);
			return returnObject;
		} catch (Exception e) {
			LOGGER.trace(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Unlike callTheMethod, this uses getDeclaredMethod, so it finds methods of any visibility but
	 * only those declared directly on the runtime class. An inherited method raises
	 * NoSuchMethodException, which gives null. Caught failures go to DebugTracer; a null obj
	 * throws NullPointerException to the caller, because that exception is not caught.
	 */
	public static Object callMethod(Object obj, String methodName, Class[] parameterTypes, Object[] parameters) {
		Object returnObject = null;
		try {
			Method theMethod = getDeclaredMethod(obj.getClass(), methodName, parameterTypes);
			if (null != theMethod) {
				// The method goes through FortifyTools.setMethodAccessible before invoke; a
				// non-public method that isn't accessible would throw IllegalAccessException here.
				FortifyTools.setMethodAccessible(theMethod);
				returnObject = methodInvoke(theMethod, obj, parameters);
			}
		} catch (IllegalArgumentException e) {
			DebugTracer.trace("Exception while invoking the method : " + e);
		} catch (IllegalAccessException e) {
			DebugTracer.trace("Exception while invoking the method : " + e);
		} catch (InvocationTargetException e) {
			DebugTracer.trace("Exception while invoking the method : " + e);
		} catch (SecurityException e) {
			DebugTracer.trace("Exception while invoking the method : " + e);
		} catch (NoSuchMethodException e) {
			DebugTracer.trace("Exception while invoking the method : " + e);
		}
		return returnObject;
	}

	/**
	 * If the field is not found in the current class, it is searched in the super class.
	 */
	public static Object getFieldByObject(Object obj, String fieldName) {
		Field field = null;
		// The search starts at the runtime class. If B extends A and only A declares count, B's
		// getDeclaredField fails and getField(A, obj, "count") reads the value from obj, climbing
		// further until getSuperclass returns null past Object.
		Class clazz = obj.getClass();
		try {
			field = getDeclaredField(clazz, fieldName);
		} catch (SecurityException securityEx) {
			DebugTracer.trace("Exception while getDeclaredField the method : " + securityEx);
		} catch (NoSuchFieldException exception) {
			Class superC = clazz.getSuperclass();
			if (superC != null && superC != clazz) {
				return getField(superC, obj, fieldName);
			}
		}
		// A SecurityException leaves field null, so the method returns null without trying any
		// superclass.
		if (null != field) {
			FortifyTools.setFieldAccessible(field);
			try {
				return fieldGet(field, obj);
			} catch (IllegalAccessException ex) {
				DebugTracer.trace("Exception while getDeclaredField the method : " + ex);
			} catch (IllegalArgumentException ex) {
				DebugTracer.trace("Exception while getDeclaredField the method : " + ex);
			}
		}
		return null;
	}

	/**
	 * Recursive helper that reads fieldName from object as declared on c or the nearest superclass
	 * that declares it. It returns null when no class in the chain declares the field or the read
	 * fails, which is the same result as a field that holds null.
	 */
	private static Object getField(Class c, Object object, String fieldName) {
		Field field = null;
		try {
			field = getDeclaredField(c, fieldName);
			FortifyTools.setFieldAccessible(field);
		} catch (SecurityException ex) {
			DebugTracer.trace("Exception while getDeclaredField the method : " + ex);
		} catch (NoSuchFieldException ex) {

			Class superC = c.getSuperclass();
			if (superC != null && superC != c) {
				return getField(superC, object, fieldName);
			}
			return null;
		}
		if (null == field) {
			return null;
		}
		try {

			return fieldGet(field, object);
		} catch (IllegalAccessException ex) {
			DebugTracer.trace("Exception while getDeclaredField the method : " + ex);
		} catch (IllegalArgumentException ex) {
			DebugTracer.trace("Exception while getDeclaredField the method : " + ex);
		}
		return null;
	}

	/**
	 * If the field is not found in the current class, it is searched in the super class.
	 */
	public static boolean setFieldByObject(Object obj, String fieldName, Object val) {
		Field field = null;
		// Returns true only when field.set succeeds. A field missing from the whole hierarchy, a
		// SecurityException, or a value that doesn't fit the field's type all give false; an
		// example of the last is a String into an int field, which raises
		// IllegalArgumentException.
		Class clazz = obj.getClass();
		try {
			field = getDeclaredField(clazz, fieldName);
		} catch (SecurityException ex) {
			DebugTracer.trace("Exception while getting the field : " + ex);
		} catch (NoSuchFieldException ex) {
			Class superC = clazz.getSuperclass();
			if (superC != null && superC != clazz) {
				// The value may be written into a superclass field, and the result of that write
				// is returned.
				return setField(superC, obj, fieldName, val);
			}
			return false;
		}
		if (null == field) {
			return false;
		}
		FortifyTools.setFieldAccessible(field);
		try {
			field.set(obj, val);
			return true;
		} catch (IllegalAccessException ex) {
			DebugTracer.trace("Exception while setting the field : " + ex);
		} catch (IllegalArgumentException ex) {
			DebugTracer.trace("Exception while setting the field : " + ex);
		}
		return false;
	}

	/**
	 * If the field is not found in the current class, it is searched in the super class.
	 */
	public static boolean setField(Class clas, Object obj, String fieldName, Object val) {
		Field field = null;

		try {
			// obj must be an instance of clas or a subclass of it, otherwise set throws
			// IllegalArgumentException and the result is false.
			field = clas.getDeclaredField(fieldName);
			FortifyTools.setFieldAccessible(field);
		} catch (SecurityException ex) {
			DebugTracer.trace("Exception while getting the field : " + ex);
		} catch (NoSuchFieldException ex) {
			Class superC = clas.getSuperclass();
			if (superC != null && superC != clas) {
				// The result of the write into the superclass field is returned.
				return setField(superC, obj, fieldName, val);
			}
			return false;
		}
		if (null == field) {
			return false;
		}
		try {
			field.set(obj, val);
			return true;
		} catch (IllegalAccessException ex) {
			DebugTracer.trace("Exception while setting the field : " + ex);
		} catch (IllegalArgumentException ex) {
			DebugTracer.trace("Exception while setting the field : " + ex);
		}
		return false;
	}

	/**
	 * The declaring class is given explicitly, so a method declared on a superclass of obj can be
	 * reached by passing that superclass. Nothing is returned: every failure, including an
	 * exception thrown by the invoked method, is only logged at trace level.
	 */
	public static void callTheMethod(Object obj, Class className, String methodName, Object[] parameters) {
		try {
			// The method is looked up with the runtime classes of the parameters, so only a method
			// declared on className with exactly those parameter types matches.
			Class[] parameterTypes = new Class[parameters == null ? 0 : parameters.length];
			for (int i = 0; i < parameterTypes.length; i++) {
				parameterTypes[i] = parameters[i] == null ? null : parameters[i].getClass();
			}
			Method method = ReflectionUtilities.getDeclaredMethod(className, methodName, parameterTypes);
			FortifyTools.setMethodAccessible(method);
			try {
				ReflectionUtilities.methodInvoke(method, obj, parameters);
			} catch (IllegalArgumentException e) {
				LOGGER.trace(e);
			} catch (IllegalAccessException e) {
				LOGGER.trace(e);
			} catch (InvocationTargetException e) {
				LOGGER.trace(e);
			}
		} catch (SecurityException e) {
			LOGGER.trace(e);
		} catch (NoSuchMethodException e) {
			LOGGER.trace(e);
		}
	}

	/**
	 * The wrappers from here on delegate one-to-one to java.lang.reflect and add no handling, so
	 * their checked exceptions reach the calling methods above.
	 */
	public static Class forName(String className) throws ClassNotFoundException {
		return Class.forName(className);
	}

	public static Object newInstance(Class className) throws InstantiationException, IllegalAccessException {
		return className.newInstance();
	}

	/**
	 * Because args is varargs, an Object[] passed in becomes the argument list itself rather than
	 * a single argument.
	 */
	public static Object methodInvoke(Method method, Object obj, Object... args) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		return method.invoke(obj, args);
	}

	public static Field getDeclaredField(Class className, String filedName) throws NoSuchFieldException, SecurityException {
		return className.getDeclaredField(filedName);
	}

	public static Method getDeclaredMethod(Class className, String name, Class<?>... parameterTypes) throws SecurityException, NoSuchMethodException {
		return className.getDeclaredMethod(name, parameterTypes);
	}

	public static Object fieldGet(Field filed, Object name) throws IllegalArgumentException, IllegalAccessException {
		return filed.get(name);
	}

	public static Method[] getMethods(Class className) {
		return className.getMethods();
	}

	/**
	 * getMethod searches public members, inherited ones included; getDeclaredMethod sees every
	 * visibility but only the class's own declarations.
	 */
	public static Method getMethod(Class className, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException, SecurityException {
		return className.getMethod(methodName, parameterTypes);
	}

	public static Constructor getConstructor(Class className, Class<?>... parameterTypes) throws NoSuchMethodException, SecurityException {
		return className.getConstructor(parameterTypes);
	}

	public static Object newInstance(Constructor constr, Object... parameters) throws NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {
		return constr.newInstance(parameters);
	}

}
