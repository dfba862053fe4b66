package com.beldatra.iview.util;

import com.beldatra.iview.framework.exception.ImapClientException;

import java.awt.Dimension;

/**
 * This class is used to convert String object to different data type object.<br>
 * Currently, following data type is supported. <br>
 * Wrapper or Primitive String, int or Integer short or Short, long or Long,
 * float or Float, Double or Double, Boolean or Boolean <br>
 * 
 */
public class TypeConverter {

	/**
	 * Converts the <code>value</code> (the string format) to the specified
	 * datatype <code>type</code>. This method always return an object or null
	 * (if value can not be converted)
	 * 
	 * @param value
	 *            The String type to be converted
	 * @param paramType
	 *            Wrapper or Primitive String, int or Integer, short or Short,
	 *            long or Long, float or Float, Double or Double, Boolean or
	 *            Boolean .
	 * @return An object with the converted value.
	 */
	public static Object getParameter(String value, Class paramType) {
		return getParameter(value, paramType, null);
	}

	/**
	 * Converts the <code>value</code> to the specified datatype
	 * <code>type</code>. If
	 * <code>value</code> can not be converted to the data type
	 * <code>type</code>, then <code> defaultObjectToBeReturn </code> will be
	 * returned.
	 * 
	 * @param value
	 *            The String type to be converted
	 * @param paramType
	 *            Wrapper or Primitive String, int or Integer, short or Short,
	 *            long or Long, float or Float, Double or Double, Boolean or
	 *            Boolean .
	 * @param defaultObjectToBeReturn
	 *            The default object to be returned, if the conversion can not
	 *            happen.
	 * @return An object with the converted value.
	 */
	public static Object getParameter(String value, Class paramType,
			Object defaultObjectToBeReturn) {

		Object ob = null;
		String type = paramType.getName();

		try {
			try {
				// Any parse failure, such as "abc" for int or "70000" for short, gives the
				// default; a null paramType throws before this try block is reached.
				ob = checkDataTypeAndGetParameter(value, ob, type);
			} catch (Exception ex) {
				throw new ImapClientException(ex.getMessage());
			}
		} catch (ImapClientException ex) {
			ob = defaultObjectToBeReturn;
		}

		return ob;
	}

	/**
	 * Converts the value according to the type name; returns <code>ob</code>
	 * for unsupported types.
	 */
	private static Object checkDataTypeAndGetParameter(String value, Object ob,
			String type) {

		Object obj = ob;
		// Boolean accepts any text, so "yes" gives false rather than the default; a type not
		// listed returns the incoming ob, which is null.
		if ("java.lang.String".equals(type)) {
			obj = value;
		} else if ("int".equals(type) || "java.lang.Integer".equals(type)) {
			obj = Integer.valueOf(value);
		} else if ("short".equals(type) || "java.lang.Short".equals(type)) {
			obj = Short.valueOf(value);
		} else if ("long".equals(type) || "java.lang.Long".equals(type)) {
			obj = Long.valueOf(value);
		} else if ("float".equals(type) || "java.lang.Float".equals(type)) {
			obj = Float.valueOf(value);
		} else if ("double".equals(type) || "java.lang.Double".equals(type)) {
			obj = Double.valueOf(value);
		} else if ("boolean".equals(type) || "java.lang.Boolean".equals(type)) {
			obj = Boolean.valueOf(value);
		}
		return obj;
	}

	/**
	 * Converts string with a certain format "[w,h]" to Dimension object.
	 * 
	 * @param str
	 *            string with the format: width,height. Ex: 400,500 means width
	 *            = 400, height = 500.
	 * @param def
	 *            default Dimension object.
	 * @return Dimension object.
	 */
	public static Dimension toDimension(String str, Dimension def) {
		// Only exactly two numbers are accepted, such as "400,500" for width 400 and height 500;
		// any other count gives def.
		int[] arrays = com.beldatra.iview.util.adapter.TypeConverter.toIntList(
				str, ',', null);
		if (arrays != null && arrays.length == 2)
			return new Dimension(arrays[0], arrays[1]);
		else
			return def;

	}

}
