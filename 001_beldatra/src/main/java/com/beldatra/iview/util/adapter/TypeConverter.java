/*
 * Parses text settings into booleans, AWT fonts, AWT colors, ints and int arrays. Each parser has
 * a variant taking a default, which is returned when the one-argument form yields null. Fonts and
 * colors are split with JCStringTokenizer on '-', and toIntList converts each token through toInt.
 */
package com.beldatra.iview.util.adapter;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Font;

/**
 * TypeConverter Class.
 * Converts string values to booleans, fonts, colors and numbers.
 */
public class TypeConverter 
{
	/**
	 * IviewLoggerProxy Instance
	 */
	private static final IviewLoggerProxy LOGGER = 
		 IviewLoggerProxy.getLogger(TypeConverter.class,"IVIEW");

	/**
	 * @param value
	 * @param defaultVal
	 * @return boolean
	 */
	public static boolean toBoolean(String value, boolean defaultVal) 
	{
		// Boolean.valueOf gives true only for "true" in any letter case; any other non-null text
		// gives false, not the default.
		return value == null ? defaultVal : Boolean.valueOf(value);
	}
	
	public static Font toFont(String value, Font defaultFont) 
	{
		Font font = toFont(value);
		return font == null ? defaultFont : font;
	}
	
	public static Font toFont(String font) 
	{
		if (font == null)
			return null;

		String name = null;
		int style = Font.PLAIN;
		int sizePt = 8;
		// countTokens('-') must report exactly three parts, name-style-size; otherwise the method
		// returns null. For example, Dialog-BOLD-12 gives a bold 12-point Dialog font.
		JCStringTokenizer tokens = new JCStringTokenizer(font);
		if (tokens.countTokens('-') != 3) 
			return null;
		name = tokens.nextToken('-');
		if (name == null)
			return null;
		name = name.trim();
		String styleName = tokens.nextToken('-');
		if (styleName == null)
			style = Font.PLAIN;
		else 
		{
			styleName = styleName.trim();
			// These are separate ifs, but the names are distinct, so at most one matches. An
			// unrecognised style name leaves Font.PLAIN.
			if("PLAIN".equalsIgnoreCase(styleName))
			{
				 style = Font.PLAIN;
			}
			if("ITALIC".equalsIgnoreCase(styleName))
			{
				 style = Font.ITALIC;
			}
			if("BOLD".equalsIgnoreCase(styleName))
			{
				 style = Font.BOLD;
			}
			if("BOLDITALIC".equalsIgnoreCase(styleName))
			{
				 style = Font.BOLD + Font.ITALIC;
			}
		}
		String sizeStr = tokens.nextToken('-');
		// The 8-point default is kept only if no size token comes back. A non-numeric size throws
		// NumberFormatException out of this method.
		if (sizeStr != null)
			sizePt = Integer.parseInt(sizeStr.trim());
		return new Font(name, style, sizePt);
	}

	public static Color toColor(String value, Color defaultColor) 
	{
		Color color = toColor(value);
		return color == null ? defaultColor : color;
	}
	
	/**
	 * Convert the color from string type to Color type
	 * @param color
	 * @return Color, or null if the text is not a valid color
	 */
	public static Color toColor(String color) 
	{
		if (color == null)
			return null;

		int red = 0;
		int green = 0;
		int blue = 0;
		JCStringTokenizer tokens = new JCStringTokenizer(color);
		// Only the first '-' token is checked against names and hex forms; later tokens are read
		// only in the decimal form.
		color = tokens.nextToken('-');
		if (color == null)
			return null;
		color = color.trim();

		// check predefined colors
		Color retColor = checkPredefinedColors(color);
		if (retColor != null) {
			return retColor;
		} else {
			try {
				try {
					if (color.startsWith("#")) {
						if (color.length() >= 13) {
							 // Thirteen or more characters are read as four hex digits per
							 // channel, each divided by 256. So #FFFF80000000 gives 65535/256=255,
							 // 32768/256=128 and 0.
							 red = Integer.valueOf(color.substring(1, 5), 16).intValue() / 256;
							 green = Integer.valueOf(color.substring(5, 9), 16).intValue() / 256;
							 blue = Integer.valueOf(color.substring(9, 13), 16).intValue() / 256;
						} else if (color.length() >= 7) {
							 // Seven to twelve characters use two hex digits per channel, so
							 // #FF8000 gives 255, 128 and 0. Characters after the seventh are
							 // ignored.
							 red = Integer.valueOf(color.substring(1, 3), 16).intValue();
							 green = Integer.valueOf(color.substring(3, 5), 16).intValue();
							 blue = Integer.valueOf(color.substring(5, 7), 16).intValue();
						} else {
							 // Shorter hex text is read as one packed RGB integer, so #F80 is
							 // 0x000F80, giving red 0, green 15, blue 128.
							 return new Color(
									Integer.valueOf(color.substring(1), 16).intValue());
						}
					} else {
						String colorStr = color;
		
						// Decimal form, such as 255-128-0. A missing or non-numeric part makes
						// parseInt throw, which ends in a null result.
						red = Integer.parseInt(colorStr);
						colorStr = tokens.nextToken('-');
						green = Integer.parseInt(colorStr);
						colorStr = tokens.nextToken('-');
						blue = Integer.parseInt(colorStr);
					}
					// Channels outside 0 to 255 make the Color constructor throw
					// IllegalArgumentException. Like every other failure here, it is rewrapped and
					// then caught by the outer handler, so callers get null.
					return new Color(red, green, blue);
				} catch (Exception e) {
					throw new ImapClientException(e.getMessage());
				}
			} catch (ImapClientException e) {
				return null;
			}
		}
	}

	/**
	 * Looks up the first set of predefined color names.
	 * @param color
	 * @return the matching Color, or the result of the second set
	 */
	private static Color checkPredefinedColors(String color) 
	{
		if ("black".equalsIgnoreCase(color)) {
			return Color.black;
		} else if ("blue".equalsIgnoreCase(color)) {
			return Color.blue;
		} else if ("cyan".equalsIgnoreCase(color)) {
			return Color.cyan;
		} else if ("darkGray".equalsIgnoreCase(color)) {
			return Color.darkGray;
		} else if ("darkGrey".equalsIgnoreCase(color)) {
			return Color.darkGray;
		} else if ("gray".equalsIgnoreCase(color)) {
			return Color.gray;
		} else if ("grey".equalsIgnoreCase(color)) {
			return Color.gray;
		} else if ("green".equalsIgnoreCase(color)) {
			return Color.green;
		}else
		{
			return checkSecondSetPredefinedColors(color);
		}
		
	}
	/**
	 * Looks up the second set of predefined color names.
	 * @param color
	 * @return Color, or null if the name is unknown
	 */
	private static Color checkSecondSetPredefinedColors(String color)
	{
		if ("lightGray".equalsIgnoreCase(color)) {
			return Color.lightGray;
		} else if ("lightGrey".equalsIgnoreCase(color)) {
			return Color.lightGray;
		}else if ("lightBlue".equalsIgnoreCase(color)) {
			// lightBlue has no Color constant, so it is built from explicit RGB values.
			return new Color(173,216,230);
		}else if ("magenta".equalsIgnoreCase(color)) {
			return Color.magenta;
		}else if ("orange".equalsIgnoreCase(color)) {
			return Color.orange;
		}else if ("pink".equalsIgnoreCase(color)) {
			return Color.pink;
		}else if ("red".equalsIgnoreCase(color)) {
			return Color.red;
		}else if ("white".equalsIgnoreCase(color)) {
			return Color.white;
		}else if ("yellow".equalsIgnoreCase(color)) {
			return Color.yellow;
		}else 
			return null;
	}

	/**
	 * Convert the str to int[] type
	 * @param value
	 * @param sep
	 * @return the int[] of values
	 */
	public static int[] toIntList(String value, char sep) 
	{
		if (value == null)
			return null;

		JCStringTokenizer tokens = new JCStringTokenizer(value);
		// The array is sized from the token count. Any token that toInt cannot parse becomes 0, so
		// "1, x,3" with ',' gives [1, 0, 3].
		int sz = tokens.countTokens(sep);
		int[] intArr = new int[sz];
		int idx = 0;
		while (tokens.hasMoreTokens()) 
		{
			String num = tokens.nextToken(sep);
			num = num.trim();
			intArr[idx++] = toInt(num, 0);
		}
		return intArr;
	}
	
	public static int[] toIntList(String value, char sep, int[] defaultIntlist) 
	{
		int[] intList = toIntList(value, sep);
		return intList == null ? defaultIntlist : intList;
	}
		
	/**
	 * Convert the number from string type to int type
	 * @param str
	 * @param number
	 * @return int
	 */
	public static int toInt(String str, int number) 
	{
		if (str == null)
		{
			return number;
		}
		else
		{
			int retValue;
			if (("maxint").equalsIgnoreCase(str)) 
			{
				retValue = java.lang.Integer.MAX_VALUE;
			} 
			else if (("novalue").equalsIgnoreCase(str)) 
			{
				// novalue and default both map to -999, so callers cannot tell them apart. All
				// keywords match ignoring case.
				retValue = -999;
			}
			else if (("variable").equalsIgnoreCase(str)) 
			{
				retValue = -998;
			}
			else if(("default").equalsIgnoreCase(str))
			{
				retValue=-999;
			}
			else 
			{
				try
				{
					retValue = Integer.parseInt(str);
				}
				catch(NumberFormatException exception)
				{
					LOGGER.debug("NumberFormat Exception occurred.");
					// Unparseable text returns the caller's fallback instead of throwing.
					retValue = number;
				}
			}
			return retValue;
		}
	}
}
