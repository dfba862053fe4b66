package com.beldatra.iview.util.adapter;

/**
 * Splits a string at a delimiter character given with each call. Unlike
 * {@link java.util.StringTokenizer}, empty tokens between two delimiters (or after a final
 * delimiter) are returned, so "1,,3" gives "1", "" and "3".
 */
public class JCStringTokenizer {

	/**
	 * Null is stored as "", so an empty or null string gives no token at all, while "a," gives "a"
	 * and then "".
	 */
	private final String string;

	/** Start of the next token. */
	private int position = 0;

	/** Whether the last token has been returned. */
	private boolean done;

	/**
	 * @param string the string to split; null is treated as empty
	 */
	public JCStringTokenizer(String string) {
		this.string = (null == string) ? "" : string;
		this.done = this.string.length() == 0;
	}

	/**
	 * Number of tokens left when splitting at the delimiter.
	 * @param delimiter the delimiter
	 * @return the number of remaining tokens
	 */
	public int countTokens(char delimiter) {
		if (!hasMoreTokens()) {
			return 0;
		}
		// One more token than there are delimiters left: ",x" read from position 0 counts 2.
		int count = 1;
		for (int i = position; i < string.length(); i++) {
			if (string.charAt(i) == delimiter) {
				count++;
			}
		}
		return count;
	}

	/**
	 * @return whether a token is left
	 */
	public boolean hasMoreTokens() {
		return !done;
	}

	/**
	 * The text up to the next delimiter (or the end).
	 * @param delimiter the delimiter
	 * @return the token, or null when no token is left
	 */
	public String nextToken(char delimiter) {
		if (!hasMoreTokens()) {
			return null;
		}
		int end = string.indexOf(delimiter, position);
		String token;
		if (end < 0) {
			token = string.substring(position);
			position = string.length();
			done = true;
		} else {
			token = string.substring(position, end);
			// Steps past the delimiter. A delimiter at the very end leaves position at the length,
			// so the next call returns "" and then ends.
			position = end + 1;
		}
		return token;
	}
}
