package com.beldatra.iview.commstyle.resource.i18n;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.Locale;

/**
 * the helper class for commstyle resource i18n
 * 
 */
public class ResourceUtil {

	/**
	 * Read once at class load; null if the file.encoding property is not set.
	 */
	public static final String CLIENT_ENCODING = System
			.getProperty("file.encoding");

	/**
	 * the collator object
	 */
	private static Collator collator = null;

	/**
	 * the input two string whether is analogous
	 * 
	 * @param type
	 *            string
	 * @param id
	 *            string
	 * 
	 * @return equal:true
	 * @return not equal:false
	 */
	public static boolean areEquals(String type, String id) {
		boolean b = false;

		// Two nulls count as equal, one null as unequal; the same rule holds in every comparison
		// method here.
		if (null == type && null == id) {
			return true;
		}

		if (null == type || null == id) {
			return b;
		}

		// The collator is created once for the default locale at first use; a later locale change
		// does not affect it.
		if (null == collator) {
			Locale locale = Locale.getDefault();
			collator = Collator.getInstance(locale);
		}

		// Locale-sensitive comparison, so strings the collator treats as equivalent can match even
		// if their chars differ.
		b = (collator.compare(type, id) == 0);

		return b;
	}

	/**
	 * 
	 * the input two string whether is analogous not consider the case
	 * 
	 * @param type
	 *            string
	 * @param id
	 *            string
	 * 
	 * @return equal:true
	 * @return not equal:false
	 * 
	 */
	public static boolean areEqualsIgnoreCase(String type, String id) {
		boolean b = false;

		if (null == type && null == id) {
			return true;
		}

		if (null == type || null == id) {
			return b;
		}

		Locale locale = Locale.getDefault();
		if (null == collator) {
			collator = Collator.getInstance(locale);
		}

		// Both sides are upper-cased in the default locale before collation to ignore case.
		int result = collator.compare(type.toUpperCase(locale), id
				.toUpperCase(locale));

		b = (result == 0) ? true : false;

		return b;
	}

	/**
	 * the input two string whether is analogous
	 * 
	 * @param type
	 *            string
	 * @param id
	 *            string
	 * 
	 * @return equal:true
	 * @return not equal:false
	 */
	public static boolean areStringEquals(String type, String id) {
		boolean b = false;

		if (null == type && null == id) {
			return true;
		}

		if (null == type || null == id) {
			return b;
		}
		b = type.equals(id);
		return b;
	}

	/**
	 * 
	 * the input two string whether is analogous not consider the case
	 * 
	 * @param type
	 *            string
	 * @param id
	 *            string
	 * 
	 * @return equal:true
	 * @return not equal:false
	 * 
	 */
	public static boolean areStringEqualsIgnoreCase(String type, String id) {
		boolean b = false;

		if (null == type && null == id) {
			return true;
		}

		if (null == type || null == id) {
			return b;
		}
		b = type.equalsIgnoreCase(id);
		return b;
	}

	/**
	 * get the string after translated
	 * 
	 * @param msg
	 *            input string
	 * @param values
	 *            arguments
	 * 
	 * @return string after translation
	 */
	public static String getRangeString(String msg, String... values) {
		// The message uses MessageFormat patterns such as "{0}"; a malformed pattern throws
		// IllegalArgumentException.
		MessageFormat mf = new MessageFormat(msg);

		String[] formateMsg = new String[values.length];
		// Copies the arguments into a fresh array before formatting.
		System.arraycopy(values, 0, formateMsg, 0, values.length);

		return mf.format(formateMsg);
	}
}
