package com.beldatra.iview.templates.textfield;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of an integer field with the range [min, max]. It accepts only text that can still
 * become a value of the range while it is typed: digits, a leading minus sign when the range
 * has negative values, and no value beyond the range in the direction typing cannot undo. For
 * example with [30, 3000], "3" is accepted (the user may go on to "30"), "3001" is refused.
 * {@link #isInRange(String)} checks a complete value.
 */
public class IntegerDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private int min;

	private int max;

	/**
	 * @param min the smallest allowed value
	 * @param max the largest allowed value
	 */
	public IntegerDocument(int min, int max) {
		setRange(min, max);
	}

	/**
	 * @param min the smallest allowed value
	 * @param max the largest allowed value
	 */
	public void setRange(int min, int max) {
		// Equal bounds are allowed and give a single value.
		if (max < min) {
			throw new IllegalArgumentException("maximum can not less than minimum");
		}
		this.min = min;
		this.max = max;
	}

	/**
	 * @return the smallest allowed value
	 */
	public int getMin() {
		return min;
	}

	/**
	 * @return the largest allowed value
	 */
	public int getMax() {
		return max;
	}

	/**
	 * @param text the text of a value
	 * @return true if the text is an integer in [min, max]
	 */
	public boolean isInRange(String text) {
		if (null == text) {
			return false;
		}
		try {
			// Parsed as long so that text beyond the int range counts as out of range. Surrounding
			// spaces are ignored here.
			final long value = Long.parseLong(text.trim());
			return value >= min && value <= max;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (null == str || str.length() == 0) {
			return;
		}
		// The edit is tried on a copy of the whole text; a refused edit leaves the document
		// unchanged and raises no error.
		final StringBuilder result = new StringBuilder(getText(0, getLength()));
		result.insert(offs, str);
		if (isAcceptable(result.toString())) {
			super.insertString(offs, str, a);
		}
	}

	@Override
	public void remove(int offs, int len) throws BadLocationException {
		final StringBuilder result = new StringBuilder(getText(0, getLength()));
		// A removal can be refused too: with [-20, 5], deleting the minus of "-12" leaves 12,
		// which is above 5.
		result.delete(offs, offs + len);
		if (isAcceptable(result.toString())) {
			super.remove(offs, len);
		}
	}

	/**
	 * @param text the whole text after an edit
	 * @return true if the text is empty, a lone minus sign for a range with negative values, or
	 *         an integer not beyond the range away from zero
	 */
	private boolean isAcceptable(String text) {
		if (text.length() == 0) {
			return true;
		}
		if ("-".equals(text)) {
			return min < 0;
		}
		// Only an optional leading minus and digits; no plus sign, spaces or grouping.
		if (!text.matches("-?\\d+")) {
			return false;
		}
		// A minus sign is refused when the range has no negative values.
		if (text.startsWith("-") && min >= 0) {
			return false;
		}
		try {
			final long value = Long.parseLong(text);
			// Values beyond the range away from zero cannot be mended by typing on.
			return !(value > max && value > 0) && !(value < min && value < 0);
		} catch (NumberFormatException e) {
			// More digits than a long holds are refused.
			return false;
		}
	}
}
