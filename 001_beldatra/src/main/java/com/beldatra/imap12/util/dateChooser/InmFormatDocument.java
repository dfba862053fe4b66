/*
 * Keeps a fixed-layout date or time text field in overwrite mode: a typed character replaces the
 * one under the caret, separator positions are skipped, and deleting writes zeros so the text
 * never gets shorter. Every edit goes through insertString or remove. These split input into
 * single keystrokes and call themselves again, and the fireEvent field makes only the outermost
 * call notify listeners, so each user edit gives one event. Subclasses supply the rules by
 * overriding isValidated, getCalendarValueWithOffset, getYear and the year bounds; here these
 * accept everything and map no offset to a field. Edits need the text component and template that
 * the three- or four-argument constructor sets.
 */
package com.beldatra.imap12.util.dateChooser;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.lookandfeel.UIStyleManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Font;
import java.util.Calendar;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * This class document is used to set rule and it validate the
 * Format Text field according to the new rule which we have given.
 */
public class InmFormatDocument extends PlainDocument {

	/**
	 * 
	 * set zFlag false.
	 */
	public static boolean zFlag = false;

	/**
	 * 
	 * set MinFlag false.
	 */
	public static boolean sMinFlag = false;

	/**
	 * 
	 * set sMinAndHourFlag false.
	 */
	public static boolean sMinAndHourFlag = false;

	private static final long serialVersionUID = 1L;
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			InmFormatDocument.class, "IVIEW");
	private static final int FONT_SIZE = 12;
	/**
	 * 
	 * taking Defaultvalue.
	 */
	private static final int DEFAULT_VALUE = 255;

	private static final int MIN_YEAR = 1;
	private static final int MAX_YEAR = 9999;
	private static final int YEAR_LEN = 4;

	/**
	 * Template inserted at construction; its length is the fixed text length that offsets are
	 * checked against, and inserting exactly this string replaces the whole content.
	 */
	protected String initString = null;
	/**
	 * Type code from the caller; some codes turn on AM/PM handling and choose the position past
	 * which validateAmAndPm drops keys.
	 */
	protected byte type = 0;
	/**
	 * Offsets of one-character separators; getEndValue treats entry i as the end of field i, so
	 * the entries are read in ascending order.
	 */
	protected int[] separator = null;
	protected JTextComponent textComponent = null;

	/**
	 * Offset of the single character being placed, moved past separators; shared by the overwrite
	 * path, autocorrection and handleCursorPosition.
	 */
	private int newOffset = -1;
	private boolean isAM_PMenable = false;
	/**
	 * True only while remove runs, so the zeros it writes skip the isValidated check that typed
	 * keys must pass.
	 */
	private boolean isRemove = false;
	/**
	 * Event gate: true means no edit is in progress; the outermost insertString or remove clears
	 * it and sets it back at the end, so nested calls and their super calls fire nothing.
	 */
	private boolean fireEvent = true;
	private String formatString = "";

	/**
	 * 
	 * constructor to set string.
	 */
	public InmFormatDocument() {

	}

	/**
	 * 
	 * constructor to set string.
	 * @param pComponent 
	 * @param defaultString 
	 * @param pSeperator 
	 */
	public InmFormatDocument(JTextComponent pComponent, String defaultString,
			int[] pSeperator) {
		if (defaultString != null) {
			initString = defaultString;
			separator = pSeperator;
			textComponent = pComponent;
			textComponent.setFont(new Font("Dialog", Font.PLAIN,
					UIStyleManager.getFontSize()));
			try {
				try {
					// Takes the replace-all path because info equals the template; any failure is
					// only logged.
					insertString(0, initString, null);
				} catch (Exception exception) {
					throw new ImapClientException(exception);
				}
			} catch (ImapClientException e) {
				LOGGER.trace(e.getMessage(), e);
			}
		}
	}

	/**
	 * 
	 * constructor to set string.
	 * @param pComponent 
	 * @param defaultString 
	 * @param pSeperator 
	 * @param pType 
	 */
	public InmFormatDocument(JTextComponent pComponent, String defaultString,
			int[] pSeperator, byte pType) {
		// type is set after the delegated constructor inserted the template, so that first insert
		// runs with type 0 and AM/PM handling off.
		this(pComponent, defaultString, pSeperator);
		type = pType;
		// types with an AM/PM part
		if (type == 7
				|| type == 9
				|| type == 11
				|| type == 12
				|| type == 13
				|| type == 18
				|| type == 20
				|| type == 14) {
			isAM_PMenable = true;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.text.AbstractDocument#insertString(int,
	 * java.lang.String, javax.swing.text.AttributeSet)
	 */
	public void insertString(int offSet, String info,
			AttributeSet attributeSet) throws BadLocationException {
		boolean recFlag = true;

		// recFlag is true only for the outermost call, the one that may fire the event.
		if (false == fireEvent) {
			recFlag = false;
		}
		fireEvent = false;
		DefaultDocumentEvent event = new DefaultDocumentEvent(offSet, info
				.length(), DocumentEvent.EventType.INSERT);
		// Collapses any selection to the insertion point; remove therefore reads the selection
		// before making its own inserts.
		textComponent.select(offSet, offSet);

		if (ResourceUtil.areEquals(info, initString)) {
			hanldeInsertStringEqualcase(offSet, info, attributeSet, recFlag,
					event);
		} else {
			handleInsertStringNotEqualCase(offSet, info, attributeSet, recFlag,
					event);
		}
	}

	private void handleInsertStringNotEqualCase(int offSet, String info,
			AttributeSet attributeSet, boolean recFlag,
			DefaultDocumentEvent event) throws BadLocationException {

		int length = info.length();

		// Full-length text at offset 0 that the subclass accepts, such as the snapshot restored by
		// remove, replaces the content in one step.
		if (offSet == 0 && initString != null
				&& length == initString.length()
				&& isValidated(offSet, info, attributeSet, isAM_PMenable)) {
			int removeOffs = 0;
			int removeLen = textComponent.getText().length();
			removeInsertFireEvent(offSet, info, attributeSet, recFlag, event,
					removeOffs, removeLen);
			return;
		} else if (length > 1) {
			for (int i = 0; i < length; i++) {
				insertString(offSet + i, info.substring(i, i + 1), null);
			}
			checkAndFireEvent(recFlag, event);
			return;
		}
		newOffset = offSet;
		// A key typed on a separator goes to the next position; past the template end it is
		// dropped, but the event still fires. With separators {4,7}, typing at 4 writes at 5.
		if (atSeparator(offSet)) {
			newOffset++;
			if (null != initString && newOffset >= initString.length()) {
				checkAndFireEvent(recFlag, event);
				return;
			} else {
				textComponent.setCaretPosition(newOffset);
			}
		}
		// Spaces are ignored, so typing can never blank a field.
		if (" ".equals(info)) {
			checkAndFireEvent(recFlag, event);
			return;
		} else if (isRemove
				|| isValidated(newOffset, info, attributeSet, isAM_PMenable)) {
			// Returns early when validateAmAndPm has already dropped the key and fired the event.
			int result = validateAmAndPm(offSet, recFlag, event);
			if (result == -1) {
				return;
			}
			// The next position is another separator, so the nested call moves past it.
			if (atSeparator(newOffset)) {
				insertString(newOffset, info, attributeSet);
			} else {
				// Overwrite one character; Math.min keeps the removal inside the text, so at the
				// very end nothing is removed and the key is appended.
				super.remove(newOffset, Math.min(info.length(), getLength() - newOffset));
				super.insertString(newOffset, info, attributeSet);
			}
			handleCursorPosition();
			checkAndFireEvent(recFlag, event);
		} else if (atSeparator(newOffset - 1) || newOffset == 0) {
			int insertValue = -1;
			try {
				// A non-digit key returns without any event, only reopening the gate.
				insertValue = Integer.valueOf(info);
			} catch (NumberFormatException ex) {
				handleException(recFlag);
				return;
			}
			int temp = getCalendarValueWithOffset(newOffset);
			// The base getCalendarValueWithOffset returns -255, which matches none of the Calendar
			// constants tested below, so without an override this block changes nothing.
			if (temp != DEFAULT_VALUE) {
				checkAndAutocorrectInput(info, attributeSet, insertValue, temp);
				// A rejected 0 as the first digit of a month or day: if the second digit is also
				// 0, the field becomes 01. For a day of 30, typing 0 would give 00, so the field
				// is rewritten to 01.
				if ((temp == Calendar.MONTH && insertValue == 0)
						|| (temp == Calendar.DATE && insertValue == 0)) {
					int nextValue = -1;
					try {
						try {
							String text = textComponent.getText();
							// A missing or non-digit character after the key ends the handling
							// without an event.
							String substring = text.substring(newOffset + 1,
									newOffset + 2);
							nextValue = Integer.valueOf(substring);
						} catch (Exception ex) {
							throw new ImapClientException(ex);
						}

					} catch (ImapClientException ex) {
						handleException(recFlag);
						return;
					}
					if (nextValue == 0) {
						super.remove(newOffset, 2);
						super.insertString(newOffset, "0", attributeSet);
						super.insertString(newOffset + 1, "1", attributeSet);
						textComponent.setCaretPosition(newOffset);
					}
				}
			}

			checkAndFireEvent(recFlag, event);
		} else {
			checkAndFireEvent(recFlag, event);
		}
	}

	/**
	 * Puts the caret on each separator that directly follows the written character and stops at
	 * the first non-separator. The next key then lands on the separator and is moved past it: with
	 * separators {4,7}, writing offset 3 puts the caret at 4, and the next key goes to 5.
	 */
	private void handleCursorPosition() {
		if (null != initString) {
			while (++newOffset < initString.length()) {
				if (atSeparator(newOffset)) {
					if (newOffset < initString.length()) {
						textComponent.setCaretPosition(newOffset);
					}
				} else {
					break;
				}
			}
		}
	}

	/**
	 * Returns -1 when the key is dropped, after firing the event itself, and 0 to go on. Codes 7,
	 * 9 and 11 check YMDTSEPT[5], 12 checks TIMESEPT[2], 13, 18 and 20 check YMDHMSEPT[4], and 14
	 * checks HMSEPT[1]; any other type returns 0.
	 */
	private int validateAmAndPm(int offSet, boolean recFlag,
			DefaultDocumentEvent event) {
		boolean isAmAndPm = (type == 7
				|| type == 9 || type == 11);
		if (isAmAndPm && offSet >= InmDateDocument.YMDTSEPT[5]) {
			checkAndFireEvent(recFlag, event);
			return -1;
		} else if (type == 12
				&& offSet >= InmDateDocument.TIMESEPT[2]) {
			checkAndFireEvent(recFlag, event);
			return -1;
		} else if ((type == 13
				|| type == 18 || type == 20)
				&& offSet >= InmDateDocument.YMDHMSEPT[4]) {
			checkAndFireEvent(recFlag, event);
			return -1;
		} else if (type == 14
				&& offSet >= InmDateDocument.HMSEPT[1]) {
			checkAndFireEvent(recFlag, event);
			return -1;
		}
		return 0;
	}

	private void hanldeInsertStringEqualcase(int offSet, String info,
			AttributeSet attributeSet, boolean recFlag,
			DefaultDocumentEvent event) throws BadLocationException {
		int removeOffs = 0;
		int removeLen = super.getLength();
		removeInsertFireEvent(offSet, info, attributeSet, recFlag, event,
				removeOffs, removeLen);
	}

	/**
	 * Shared replace step; the super calls skip this class's overwrite logic, and their own events
	 * are held back because fireEvent is false at this point.
	 */
	private void removeInsertFireEvent(int offSet, String info,
			AttributeSet attributeSet, boolean recFlag,
			DefaultDocumentEvent event, int removeOffs, int removeLen)
			throws BadLocationException {
		super.remove(removeOffs, removeLen);
		super.insertString(offSet, info, attributeSet);
		checkAndFireEvent(recFlag, event);
	}

	/**
	 * Used on early exits that fire nothing: it reopens the gate only for the outermost call, so
	 * the next edit can notify listeners.
	 */
	private void handleException(boolean recFlag) {
		if (recFlag) {
			fireEvent = true;
		}
	}

	private void checkAndAutocorrectInput(String info,
			AttributeSet attributeSet, int insertValue, int temp)
			throws BadLocationException {
		// Autocorrection of a field's first digit: a 1 in a month, a 3 in a day, or in an hour a 1
		// with AM/PM on or a 2 with it off is retried with the next digit set to 0. A year is
		// clamped to the subclass bounds.
		if ((temp == Calendar.MONTH && insertValue == 1)
				|| (temp == Calendar.DATE && insertValue == 3)) {
			autoCorrectInput(newOffset, info, attributeSet);
		}
		if (temp == Calendar.HOUR) {
			if (isAM_PMenable) {
				if (insertValue == 1) {
					autoCorrectInput(newOffset, info, attributeSet);
				}
			} else {
				if (insertValue == 2) {
					autoCorrectInput(newOffset, info, attributeSet);
				}
			}
		}
		if (temp == Calendar.YEAR) {
			autoYearCorrectInput(insertValue, newOffset);
		}
	}

	private void checkAndFireEvent(boolean recFlag, DefaultDocumentEvent e) {
		if (recFlag) {
			fireEvent = true;
			fireInsertUpdate(e);
		}
	}

	/*
	 * The below function handle text field if try to remove some of the string
	 * from the field, then input as 0 to that place after deleted (non-Javadoc)
	 * @see javax.swing.text.AbstractDocument#remove(int, int)
	 */

	public void remove(int offSet, int ln) throws BadLocationException {

		// Lets the zeros written below pass without validation.
		isRemove = true;
		boolean recFlag = true;

		if (false == fireEvent) {
			recFlag = false;
		}

		fireEvent = false;
		// These public static flags are shared by every instance. Each remove clears them, then
		// sets them by caret position: zFlag at 12 or 13 on backspace and at 11 or 12 on delete,
		// sMinFlag at 15 or 16 and at 14 or 15, and sMinAndHourFlag for a selected digit at 11 to
		// 16.
		zFlag = false;
		sMinFlag = false;
		sMinAndHourFlag = false;

		int oldOffset = textComponent.getCaretPosition();
		String selectStr = textComponent.getSelectedText();
		// Snapshot taken before any change, restored if the subclass rejects the result.
		String orgValue = textComponent.getText();

		// Each selected digit is overwritten with 0 and separators stay, so a selected "2024/05"
		// becomes "0000/00" and the length is unchanged.
		if (selectStr != null) {
			int start = textComponent.getSelectionStart();
			char[] chars = selectStr.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				if (Character.isDigit(chars[i])) {
					try {
						if ((start + i) >= 11 && (start + i) <= 16) {
							sMinAndHourFlag = true;
						}
						insertString(start + i, "0", null);
					} catch (BadLocationException ex) {
						LOGGER.trace(ex.getMessage(), ex);
					}
				}
			}
			textComponent.setCaretPosition(oldOffset);
		} else if (oldOffset > offSet && ln == 1) {
			if (oldOffset < 2) {
				insertString(0, "0", null);
				textComponent.setCaretPosition(0);
			} else {
				if (atSeparator(oldOffset - 1)) {
					textComponent.setCaretPosition(oldOffset - 1);
				} else {
					insertString(oldOffset - 1, "0", null);
					textComponent.setCaretPosition(oldOffset - 1);
					if (oldOffset == 12 || oldOffset == 13) {
						zFlag = true;
					}
					if (oldOffset == 15 || oldOffset == 16) {
						sMinFlag = true;
					}
				}
			}
		} else if (oldOffset == offSet && ln == 1) {
			if (atSeparator(oldOffset)) {
				textComponent.setCaretPosition(oldOffset + 1);
			} else {
				if (oldOffset == 12 || oldOffset == 11) {
					zFlag = true;
				}
				if (oldOffset == 15 || oldOffset == 14) {
					sMinFlag = true;
				}
				insertString(oldOffset, "0", null);
				textComponent.setCaretPosition(oldOffset + 1);
			}
		}

		// Afterwards, an all-space field is filled with zeros, and a field reading 0 that has no
		// colon next to it gets 1 as its last digit.
		validateNotNull(offSet, ln);
		validateNotZero(offSet);

		String newValue = textComponent.getText(offSet, ln);

		if (!isValidated(offSet, newValue, null, isAM_PMenable)) {
			insertString(0, orgValue, null);
			if (selectStr != null) {
				textComponent.setCaretPosition(oldOffset);
			} else if (oldOffset == offSet && ln == 1) {
				textComponent.setCaretPosition(oldOffset + 1);
			} else {
				textComponent.setCaretPosition(offSet);
			}
		}

		// One REMOVE event for the outermost call, even though the text length did not change.
		isRemove = false;
		if (recFlag) {
			DefaultDocumentEvent event = new DefaultDocumentEvent(offSet, ln,
					DocumentEvent.EventType.REMOVE);
			fireEvent = true;
			fireRemoveUpdate(event);
		}
	}

	/**
	 * This method is used to validate wheather the Number is Zero.
	 * @param offSet 
	 */
	public void validateNotZero(int offSet) {
		// Fields come from getEndValue. For separators {4,7}, "2024/00/15" becomes "2024/01/15". A
		// field with a trailing space fails parseInt and is left alone. Lookups before 0 or past
		// the end throw BadLocationException, which is logged and treated as no colon.
		int start = 0;
		int end = 0;
		for (int i = 0; i < separator.length + 1; i++) {
			end = getEndValue(i);
			boolean shouldUpdate = false;

			int length = end - start;

			try {
				String temp = getText(start, length);
				if (temp.trim().length() > 0 && Character.isDigit(temp.charAt(0))) {
					int num = Integer.parseInt(temp);
					if (num == 0) {
						shouldUpdate = true;
					}
				}
			} catch (NumberFormatException ex) {
				LOGGER.trace(ex.getMessage(), ex);
			} catch (BadLocationException ex) {
				LOGGER.trace(ex.getMessage(), ex);
			}

			try {
				String startStr = getText(start - 1, 1);
				if (startStr != null && ":".equals(startStr)) {
					shouldUpdate = false;
				}
			}  catch (BadLocationException excep) {
				LOGGER.trace(excep.getMessage());
			}

			try {
				String endStr = getText(end, 1);
				if (endStr != null && ":".equals(endStr)) {
					shouldUpdate = false;
				}
			}  catch (BadLocationException ex1) {
				LOGGER.trace(ex1.getMessage());
			}

			try {
				if (shouldUpdate) {
					int position = textComponent.getCaretPosition();
					insertString(end - 1, "1", null);
					textComponent.setCaretPosition(position);
				}
			} catch (BadLocationException ex2) {
				LOGGER.trace(ex2.getMessage(), ex2);
			}

			start = end + 1;
		}
	}

	/**
	 * The last field, i equal to separator.length, ends at the document length; callers skip each
	 * one-character separator with start = end + 1.
	 */
	private int getEndValue(int i) {
		int end;
		if (i < separator.length) {
			end = separator[i];
		} else {
			end = getLength();
		}
		return end;
	}

	/**
	 * This method is used to validate wheather the Number is not NULL.
	 * @param offSet 
	 * @param ln 
	 */
	public void validateNotNull(int offSet, int ln) {
		// Each all-space field is overwritten with zeros one character at a time, and the caret is
		// put back at offSet. An empty field between adjacent separators counts as blank but gets
		// nothing written. Any failure ends the loop and is only logged.
		int start = 0;
		int end = 0;
		try {
			try {
				for (int i = 0; i < separator.length + 1; i++) {
					boolean shouldUpdate = true;
					end = getEndValue(i);

					for (int j = start; j < end; j++) {
						if (!" ".equals(getText(j, 1))) {
							shouldUpdate = false;
						}
					}

					if (shouldUpdate) {
						for (int k = start; k < end; k++) {
							insertString(k, "0", null);
						}
						textComponent.setCaretPosition(offSet);
					}
					start = end + 1;
				}
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException e) {
			LOGGER.trace(e.getMessage(), e);
		}
	}

	private boolean atSeparator(int offSet) {
		if (separator == null) {
			return false;
		}
		for (int i = 0; i < separator.length; i++) {
			if (offSet == separator[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Base hook accepts any text at any offset, so typed keys never reach the autocorrection
	 * branch unless a subclass overrides it.
	 */
	protected boolean isValidated(int offSet, String ln,
			AttributeSet attributeSet, boolean isAm_PMenable) {
		return true;
	}

	protected int getCalendarValueWithOffset(int offSet) {
		return -DEFAULT_VALUE;
	}

	/**
	 * Retries the typed digit with the next digit zeroed. If the subclass accepts, the digit is
	 * written and the caret stays on it; otherwise the saved next character is put back. For a
	 * month of 05 with a rejected 1, it becomes 10 when accepted.
	 */
	private void autoCorrectInput(int offSet, String info,
			AttributeSet attributeSet) throws BadLocationException {
		String temp = getText(offSet + 1, 1);
		super.remove(offSet + 1, 1);
		super.insertString(offSet + 1, "0", attributeSet);
		if (isValidated(offSet, info, attributeSet, isAM_PMenable)) {
			super.remove(offSet, 1);
			super.insertString(offSet, info, attributeSet);
			textComponent.setCaretPosition(offSet);
		} else {
			super.remove(offSet + 1, 1);
			super.insertString(offSet + 1, temp, attributeSet);
		}
	}

	/**
	 * Raw replace with no overwrite logic or validation; listeners are told only while fireEvent
	 * is true.
	 */
	public void insertStringInDocument(int offSet, int ln, String newInfo,
			AttributeSet attributeSet) {
		try {
			super.remove(offSet, ln);
			super.insertString(offSet, newInfo, attributeSet);
		} catch (BadLocationException e) {
			LOGGER.trace(e.getMessage(), e);
		}
	}

	/**
	 * The fire overrides drop events while an edit runs, which hides the events of the internal
	 * super calls.
	 */
	protected void fireInsertUpdate(DocumentEvent e) {
		if (fireEvent) {
			super.fireInsertUpdate(e);
		}
	}

	protected void fireRemoveUpdate(DocumentEvent e) {
		if (fireEvent) {
			super.fireRemoveUpdate(e);
		}
	}

	protected void fireChangedUpdate(DocumentEvent e) {
		if (fireEvent) {
			super.fireChangedUpdate(e);
		}
	}

	protected String getFormatString() {
		return formatString;
	}

	protected void setFormatString(String pFormat) {
		this.formatString = pFormat;
	}

	/**
	 * Base returns null, so year clamping does nothing unless a subclass supplies the year text.
	 */
	protected String getYear(String inputString, int offset) {
		return null;
	}

	protected int getMinYearValue() {
		return MIN_YEAR;
	}

	protected int getMaxYearValue() {
		return MAX_YEAR;
	}

	/**
	 * A null or blank year ends early; otherwise the four characters at offset are replaced by the
	 * bound, so a subclass year of 10000 becomes 9999 with the default maximum.
	 */
	private void autoYearCorrectInput(int value, int offset) {

		String result = getYear(Integer.toString(value), offset);
		if (null == result) {
			return;
		}
		result = result.trim();
		if (result.length() == 0) {
			return;
		}
		int res = Integer.parseInt(result);
		try {
			if (res > getMaxYearValue()) {
				super.remove(offset, YEAR_LEN);
				super.insertString(offset, Integer.toString(getMaxYearValue()),
						null);
			} else if (res < getMinYearValue()) {
				super.remove(offset, YEAR_LEN);
				super.insertString(offset, Integer.toString(getMinYearValue()),
						null);
			}
		} catch (BadLocationException e) {
			LOGGER.trace(e);
		}
	}

	protected void fireChageEvent() {

		// CHANGE event starting at the caret and spanning the whole text length; it is dropped
		// while an edit runs.
		DefaultDocumentEvent event = new DefaultDocumentEvent(textComponent
				.getCaretPosition(), textComponent.getText().length(),
				DocumentEvent.EventType.CHANGE);
		fireChangedUpdate(event);

	}
}
