/*
 * A Swing text field that accepts only whole numbers lying inside one or more closed long
 * intervals. A custom document filters every insertion. It builds the text the field would hold,
 * rejects malformed forms, and rejects values outside a sign-dependent span, then reports validity
 * to the InputValidListener and ValueChangedListener entries kept in the component's listenerList.
 * The constructor registers a private listener that shows the tip popup while input is invalid and
 * hides it once input is valid. Focus handling records the text when focus arrives; when focus
 * leaves, an out-of-range value is replaced by the default, the earlier value, or empty text.
 */
package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class BoundedNumberTextField extends JTextField implements FocusListener {
	public static final String DEFAULTKEY = "DEFAULT";
	public static final int SMALLVALUEINDEX = 0;
	public static final int BIGVALUEINDEX = 1;

	public static Border FOCUS_BORDER = BorderFactory.createCompoundBorder(new EmptyBorder(1, 1, 1, 1), new LineBorder(UIManager.getColor("Table.gridColor")));
	public static Border ERROR_BORDER = BorderFactory.createCompoundBorder(new EmptyBorder(1, 1, 1, 1), new LineBorder(Color.red));

	/**
	 * The key is not consulted: every call builds a field with zero columns and the ranges from
	 * getNumberRange.
	 */
	public static BoundedNumberTextField getBoundedNumberTextFieldInstance(String key) {
		return new BoundedNumberTextField(getColumn(), getNumberRange());
	}

	public static BoundedNumberTextField getBoundedNumberTextFieldInstance() {
		return getBoundedNumberTextFieldInstance(DEFAULTKEY);
	}

	private static int getColumn() {
		return 0;
	}

	/**
	 * A fresh array is returned on each call, because setRange reorders pairs in place and would
	 * otherwise change a shared array.
	 */
	private static long[][] getNumberRange() {
		return new long[][] {
			{ -5, 5 }, { 200, 999 },
		};
	}

	private static final long serialVersionUID = 1L;
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/textfield/Res");
	private TipComponent tip = new TipComponent();

	/**
	 * Becomes true only after setDefaultValue has accepted an in-range value.
	 */
	private boolean setDefault = false;
	private long defaultValue = 0;
	/**
	 * Set when the text parsed at focus gain lies in some interval; focusLost restores beforeValue
	 * only while it is true.
	 */
	private boolean isBeforeValueSet = false;
	private int beforeValue;

	/**
	 * Pairs of {small, big}. This must be non-null before any validation, tooltip or typing runs,
	 * because those methods read its length.
	 */
	private long[][] numRange = null;
	/**
	 * Last value stored through setValue; validNumber compares typed values against it to report
	 * whether the value changed.
	 */
	private long oldValue = 0;
	private boolean isShowToolTipOnfocus = true;

	public BoundedNumberTextField(int columns, long[][] numberRange) {
		super(columns);
		// The document is installed first so that all later text, including setValue's setText,
		// passes through NumberDocument's filtering.
		setDocument(new NumberDocument());
		setRange(numberRange);
		addFocusListener(this);
		addInputValidListener(new InputValidTooltipListener());
		setName("BoundedNumberTextField");
	}

	public BoundedNumberTextField(long[][] numberRange) {
		this(0, numberRange);
	}

	public void setRange(long[][] range) {
		assertValidRange(range);
		this.numRange = removeDuplicateRange(range);
	}

	public long[][] getRange() {
		return this.numRange;
	}

	/**
	 * The value must lie in some interval. oldValue is updated before setText, so the insert that
	 * setText triggers reports "changed" as false.
	 */
	public boolean setValue(long value) {
		if (validValue(value)) {
			this.oldValue = value;
			setText(String.valueOf(value));
			setCaretPosition(getDocument().getLength());
			return true;
		}
		return false;
	}

	/**
	 * Empty or non-numeric text yields 0, so a result of 0 cannot be told apart from a typed zero.
	 */
	public long getValue() {
		long value = 0;
		try {
			try {
				value = Long.parseLong(getText());
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException ex) {
			return 0;
		}
		return value;
	}

	public void addInputValidListener(InputValidListener listener) {
		listenerList.add(InputValidListener.class, listener);
	}

	public void addValueChangedListener(ValueChangedListener valueChangedListener) {
		listenerList.add(ValueChangedListener.class, valueChangedListener);
	}

	/**
	 * Integer.parseInt fails for text beyond int range, which clears isBeforeValueSet. Empty text
	 * leaves the flag as it was.
	 */
	@Override
	public void focusGained(FocusEvent focusEvt) {
		if (isShowToolTipOnfocus) {
			this.showTipComponent(true);
		}
		String txtValue = this.getText();
		if (null != txtValue && false == txtValue.isEmpty()) {
			try {
				this.beforeValue = Integer.parseInt(txtValue);
				if (validValue(beforeValue)) {
					isBeforeValueSet = true;
				}
			} catch (NumberFormatException ex) {
				isBeforeValueSet = false;
			}

		}

	}

	public void ignoreTooltipOnFocus() {
		this.isShowToolTipOnfocus = false;
	}

	/**
	 * Example with ranges {-5,5},{200,999}: typing "50" passes the document's span check (-5..999)
	 * but matches no interval. On focus loss it becomes the default, the earlier value, or "".
	 * Unparsable text such as "-" is replaced only when a default is set.
	 */
	@Override
	public void focusLost(FocusEvent e) {
		this.showTipComponent(false);
		try {
			try {
				long value = Long.parseLong(getText());
				if (false == validValue(value)) {
					if (setDefault) {
						setValue(defaultValue);
					} else {
						if (isBeforeValueSet) {
							this.setText(this.beforeValue + "");
						} else {
							this.setText("");
						}
						isBeforeValueSet = false;
					}
				}
			} catch (Exception ex) {
				throw new ImapClientException(ex.getMessage());
			}
		} catch (ImapClientException ex) {
			if (setDefault) {
				setValue(defaultValue);
			}
		}
	}

	public void setDefaultValue(long defaultValue) {
		if (validValue(defaultValue)) {
			this.setDefault = true;
			this.defaultValue = defaultValue;
		}
	}

	public long getDefaultValue() {
		return this.defaultValue;
	}

	@Override
	public String getToolTipText() {
		// Each interval is rendered as "{n}" when both ends are equal, otherwise as "[a, b]".
		// deleteCharAt removes only the comma of the last ", ", so {-5,5},{200,999} yields prefix
		// + "[-5, 5], [200, 999] " with a trailing space.
		int length = this.numRange.length;
		StringBuffer buffer = new StringBuffer(22);
		buffer.append(this.getTooltipTextForRange());
		for (int i = 0; i < length; i++) {
			if (this.numRange[i][SMALLVALUEINDEX] == this.numRange[i][BIGVALUEINDEX]) {
				buffer.append("{");
				buffer.append(this.numRange[i][SMALLVALUEINDEX]);
				buffer.append("}, ");

			} else {
				buffer.append("[");
				buffer.append(this.numRange[i][SMALLVALUEINDEX]);
				buffer.append(", ");
				buffer.append(this.numRange[i][BIGVALUEINDEX]);
				buffer.append("], ");
			}
		}
		buffer.deleteCharAt(buffer.lastIndexOf(", "));
		return buffer.toString();
	}

	public String getTooltipTextForRange() {
		return res.getString("RangeError.tooltip");
	}

	public String getTooltipTextForNumber() {
		return res.getString("NumberError.tooltip");
	}

	/**
	 * Both ends are inclusive. The check relies on each pair being ordered small-first by
	 * assertValidRange.
	 */
	private boolean validValue(long value) {
		int size = this.numRange.length;
		long min = 0;
		long max = 0;

		for (int i = 0; i < size; i++) {
			min = numRange[i][SMALLVALUEINDEX];
			max = numRange[i][BIGVALUEINDEX];
			if (value >= min && value <= max) {
				return true;
			}
		}
		return false;
	}

	/**
	 * swap the two numbers in each pair, if the first value is larger than the second
	 */
	private void assertValidRange(long[][] range) {
		if (null == range) {
			return;
		}
		long temp = 0;
		// Pairs are swapped in the caller's own array, so the caller sees the reordered pairs as
		// well.
		for (int i = 0; i < range.length; i++) {
			if (range[i][SMALLVALUEINDEX] > range[i][BIGVALUEINDEX]) {
				temp = range[i][BIGVALUEINDEX];
				range[i][BIGVALUEINDEX] = range[i][SMALLVALUEINDEX];
				range[i][SMALLVALUEINDEX] = temp;
			}
		}
	}

	private long[][] removeDuplicateRange(long[][] range) {
		if (null == range || 0 == range.length) {
			return range;
		}
		// Duplicates are detected through "small:big" strings. For example, {1,3},{1,3},{5,5}
		// gives two keys and therefore a two-row result.
		Set<String> rangeset = new HashSet<String>(range.length);

		for (int i = 0; i < range.length; i++) {
			rangeset.add(range[i][SMALLVALUEINDEX] + ":" + range[i][BIGVALUEINDEX]);
		}

		// When nothing is duplicated, the original array is kept with its order. Otherwise the
		// HashSet's iteration order decides the new order, which shows up in the tooltip text.
		if (range.length == rangeset.size()) {
			return range;
		}
		else {
			long[][] newRange = new long[rangeset.size()][2];
			Iterator<String> iterator = rangeset.iterator();
			int index = 0;
			String setValue = null;
			String[] splitedValue = null;
			for (boolean next = iterator.hasNext(); next; next = iterator.hasNext()) {
				setValue = iterator.next();
				splitedValue = setValue.split(":");
				newRange[index][SMALLVALUEINDEX] = Long.parseLong(splitedValue[0]);
				newRange[index][BIGVALUEINDEX] = Long.parseLong(splitedValue[1]);
				index++;
			}
			return newRange;
		}
	}

	/**
	 * With an empty range this returns Long.MAX_VALUE; getMaxumInRange likewise returns
	 * Long.MIN_VALUE.
	 */
	private long getMinumInRange() {
		int size = numRange.length;
		long min = Long.MAX_VALUE;
		for (int i = 0; i < size; i++) {
			if (min > numRange[i][SMALLVALUEINDEX]) {
				min = numRange[i][SMALLVALUEINDEX];
			}
		}
		return min;
	}

	private long getMaxumInRange() {
		int size = numRange.length;
		long max = Long.MIN_VALUE;
		for (int i = 0; i < size; i++) {
			if (max < numRange[i][BIGVALUEINDEX]) {
				max = numRange[i][BIGVALUEINDEX];
			}
		}
		return max;
	}

	/**
	 * Only the overall span is checked, so values in gaps between intervals pass. Typing relies on
	 * this to let partial numbers through.
	 */
	private boolean validRange(long number) {
		long min = getMinumInRange();
		long max = getMaxumInRange();
		return number >= min && number <= max;
	}

	private void fireNumberValidChanged(boolean valid) {
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == InputValidListener.class) {
				((InputValidListener) listeners[i + 1]).inputValidChanged(valid);
			}
		}
	}

	private void fireValueChanged(boolean change) {
		Object[] listenersArr = listenerList.getListenerList();
		for (int i = listenersArr.length - 2; i >= 0; i -= 2) {
			if (listenersArr[i] == ValueChangedListener.class) {
				((ValueChangedListener) listenersArr[i + 1]).ValueChanged(change);
			}
		}
	}

	private class NumberDocument extends PlainDocument {
		private static final long serialVersionUID = 1L;

		@Override
		public void insertString(int offset, String info, AttributeSet attributeSet) throws BadLocationException {
			// Surrounding whitespace is dropped, and temp holds the full text as it would read
			// after this insertion.
			String str = info.trim();
			String temp = getCombinedString(offset, str);
			temp = CommonUtil.getNormalizedString(temp);
			// A lone minus sign is kept only when some interval reaches below zero, so that a
			// negative number can be typed.
			if ("-".equals(temp)) {
				if (0 > BoundedNumberTextField.this.getMinumInRange()) {
					super.insertString(offset, str, attributeSet);
				} else {
					showTipForNumber();
				}
				return;
			} else if (CommonUtil.checkStartsWith(temp, "-0")) {
				showTipForNumber();
				return;
			} else if (2 <= temp.length() && temp.charAt(0) == '0') {
				showTipForNumber();
				return;
			}

			long value = 0;
			boolean parsed = false;
			try {
				value = Long.parseLong(temp);
				parsed = true;
			} catch (NumberFormatException ex) {
				// Not a valid long: rejected while focused, otherwise checked further with value 0.
				if (BoundedNumberTextField.this.isFocusOwner()) {
					BoundedNumberTextField.this.showTipForNumber();
					return;
				}
			}

			// Example for positive-only ranges such as 200..999: values below 1 or above 999 are
			// rejected, but "2" is accepted as a prefix of "250". Only focusLost enforces the
			// exact intervals.
			if (BoundedNumberTextField.this.getMinumInRange() >= 1) {
				if (value > BoundedNumberTextField.this.getMaxumInRange() || value < 1) {
					BoundedNumberTextField.this.showTipComponent(true);
					return;
				}
			} else if (BoundedNumberTextField.this.getMaxumInRange() <= -1) {// all ranges are negative
				if (value > 0 || value < BoundedNumberTextField.this.getMinumInRange()) {
					BoundedNumberTextField.this.showTipComponent(true);
					return;
				}
			} else {
				// Mixed signs: with -5..999, "1000" is rejected while "50" is accepted for now.
				if (false == validRange(value)) {
					BoundedNumberTextField.this.showTipComponent(true);
					return;
				}
			}
			// When parsing failed without focus, the checks ran with value 0 and the text is not
			// inserted. validNumber then reports the unparsable combined text as invalid.
			if (parsed) {
				super.insertString(offset, str, attributeSet);
			}
			// Validity is evaluated on the combined text.
			validNumber(temp);

		}

		@Override
		public void remove(int offs, int len) throws BadLocationException {
			// The remaining text is revalidated after every deletion. Clearing the field fires
			// invalid, since empty text does not parse.
			super.remove(offs, len);
			validNumber(getText(0, getLength()));
		}

		private String getCombinedString(int offset, String s) throws BadLocationException {
			String previous = getText(0, getLength());
			return previous.substring(0, offset) + s + previous.substring(offset, getLength());
		}

		private boolean validNumber(String number) {
			try {
				try {
					long value = Long.parseLong(number);
					boolean valid = validValue(value);
					if (valid) {
						// The value-changed event fires only for in-range values, and always
						// before the validity event.
						fireValueChanged(value != oldValue);
					}
					fireNumberValidChanged(valid);
				} catch (Exception e) {
					throw new ImapClientException(e.getMessage());
				}
			} catch (ImapClientException e) {
				fireNumberValidChanged(false);
				return false;
			}
			return true;
		}
	}

	private class InputValidTooltipListener implements InputValidListener {
		@Override
		public void inputValidChanged(boolean valid) {
			// Invalid input shows the range tip, and valid input hides it.
			BoundedNumberTextField.this.showTipComponent(!valid);
		}
	}

	private void showTipComponent(boolean isShow) {
		// The text is rebuilt on every call, so changes from setRange appear the next time the tip
		// is shown.
		this.tip.setText(this.getToolTipText());
		this.tip.setInvoker(this);
		this.tip.setVisible(isShow);
		if (isShow) {
			this.tip.disposeLater();
		}
	}

	/**
	 * Shows the number-format message instead of the range list when the typed text is malformed.
	 */
	private void showTipForNumber() {
		this.tip.setText(this.getTooltipTextForNumber());
		this.tip.setInvoker(this);
		this.tip.setVisible(true);
		this.tip.disposeLater();
	}

}
