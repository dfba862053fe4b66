package com.beldatra.iview.templates.textfield.ipaddress;

/**
 * Character checks for typed IPv6 input.
 */
public class IpUtil {

	/**
	 * @param ch
	 * @return true when ch is special characters
	 */
	private static boolean isSpecialCharacters(char ch){
		// Separators used in IPv6, IPv4-mapped and prefix notation, plus space.
		return ((ch == ':')||(ch == '.')||(ch == '/') || (ch == ' '));
	}

	/**
	 * @param ch
	 * @return true when ch is alpha bet
	 */
	private static boolean isAlphaBet(char ch){
		// Both cases are accepted; documents lower-case the input later.
		return ((ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F'));
	}
	
	/**
	 * @param ch
	 * @return true when ch is a digit
	 */
	private static boolean isDigit(char ch){
		return ((ch >= '0') && (ch <= '9'));
	}

	public static boolean isDigitOrAlphaOrSpc(char ch){
		if (isDigit(ch) || isAlphaBet(ch) || isSpecialCharacters(ch)){
			return true;
		}else {
			return false;
		}
	}
	
}
