/*
 * A Swing text field that accepts only decimal numbers inside a min/max range and with a limit on
 * digits after the point. Each edit goes through the inner document, which builds the would-be
 * text, parses it and checks range, fraction length, a leading "00" and the sign before letting it
 * in; a rejected edit fires a numbered event that the inner listener turns into a timed tip when
 * tooltips are enabled. On focus loss, empty or out-of-range text is replaced with the minimum.
 * The isDirectInsert flag lets that reset skip the document checks, and isLocked blocks the
 * focus-loss check until the field has first gained focus.
 */
package com.beldatra.imap12.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.textfield.InputInvalidListener;
import com.beldatra.iview.templates.textfield.TipComponent;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.zip.DataFormatException;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class InmDoubleTextField extends JTextField {
	/**
	 * 已过时的有效数字处理方法，保留关键字
	 * 
	 */
	@Deprecated
	public static final int SAVE_FRONT = 0;

	/**
	 * @serial
	 */
	private static final long serialVersionUID = 1L;

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(InmDoubleTextField.class, "IVIEW");

	/**
	 * Holds the message templates for the tips shown on rejected input.
	 */
	private static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile("mainfrm/imap12/util/Res");

	// 缺省的小数位数上限，具体凭借setFractionLimit来调整
	final private static int FRACTION = 17;

	/*
	 * 这个属性用来定义鸣叫与否
	 */

	protected boolean bAlarm = true;
	/**
	 * While true, focusLost skips validation; it starts true, is cleared by focusGained and is set
	 * again after a reset to the minimum.
	 */
	protected boolean isLocked = true;
	/**
	 * When true, FloatDocument.insertString inserts text without any checks; focusLost sets it
	 * only around its reset.
	 */
	protected boolean isDirectInsert = false;

	/**
	 * The default range is the whole double range: -Double.MAX_VALUE is the most negative double
	 * (Double.MIN_VALUE would be the smallest positive one).
	 */
	protected double min = -Double.MAX_VALUE, max = Double.MAX_VALUE;

	/**
	 * Text of the field just before the current insertion, captured at the start of insertString.
	 */
	protected String prevStr = null;

	/**
	 * Maximum digits allowed after the decimal point; setFractionLimit keeps it at 1 or more.
	 */
	protected int m_nFraction = FRACTION;

	private TipComponent tip = null;

	private boolean tooltipEnabled = false;

	/**
	 * Clamps the limit to at least 1 (0 becomes 1), then truncates min and max to that many
	 * fraction digits, so range checks use the same precision as the text.
	 */
	protected void setFractionLimit(int limit) {
		int fractionLimit = limit;
		if (fractionLimit < 1)
			fractionLimit = 1;
		m_nFraction = fractionLimit;
		// retrive min and max
		min = Double.valueOf(getStringFromDouble(min));
		max = Double.valueOf(getStringFromDouble(max));
	}

	public InmDoubleTextField(double minf, double maxf) {
		this(minf, maxf, FRACTION);
	}

	/**
	 * The document is installed before the bounds are stored, and setFractionLimit runs last, so
	 * min and max end up truncated to nLimit.
	 */
	public InmDoubleTextField(double minf, double maxf, int nLimit) {
		if (maxf < minf)
			throw new IllegalArgumentException(
					"maximum can not less than minimum");
		FloatDocument fDoc = new FloatDocument(this);
		this.setDocument(fDoc);

		this.setName("InmDoubleTextField");

		this.min = minf;
		this.max = maxf;

		tip = new TipComponent();
		tip.setDisplayTime(2000);
		fDoc.addInputValidListener(new InvalidInputString());

		setFractionLimit(nLimit);

		addFocusListener(new FocusListener() {

			public synchronized void focusLost(FocusEvent e) {
				tip.dispose();

				if (isLocked) {
					return;
				}
				String text = getText();

				try {
					try {
						// Empty text is turned into an exception so it takes the same reset path
						// as unparsable or out-of-range text.
						if (text.length() == 0) {
							throw new DataFormatException();
						}

						double dblVal = CommonUtil.parseDouble(text);

						if ((dblVal < min) || (dblVal > max)) {
							throw new DataFormatException();
						}
					} catch (Exception ex) {
						throw new ImapClientException(ex);
					}
				}
				catch (ImapClientException ex) {
					// Reset: relock, beep, and write the minimum with document checks bypassed, so
					// it is written even if typed-input rules would reject it.
					isLocked = true;
					Toolkit.getDefaultToolkit().beep();
					isDirectInsert = true;
					// Goes through the overridden setText, so the minimum is reformatted by
					// getStringFromDouble before it is written.
					setText(((Double)getMin()).toString());
					isDirectInsert = false;
				}
			}

			public void focusGained(FocusEvent evt) {
				isLocked = false;
			}
		});
	}
	
	public void setTooltipEnabled(boolean enable) {
		this.tooltipEnabled = enable;
	}
	
	public boolean isTooltipEnabled() {
		return tooltipEnabled;
	}
	/**
	 * Shows the range tip only when tooltips are enabled, anchors it to this field and hands it to
	 * disposeLater.
	 */
	private void showTipForNumber() {
		if (isTooltipEnabled()) {
		tip.setText(getToolTipTextForNumber());
		tip.setInvoker(this);
		tip.setVisible(true);
		tip.disposeLater();
		}

	}
	
	public String getTooltipTextForRange() {
		return res.getString("InmDoubleTextField.tooltip.number");
	}

	/**
	 * Equal bounds are printed as a single value in braces, for example "{5.0}"; otherwise the
	 * text is "[0.0, 10.0]" for min 0 and max 10. The bit comparison treats 0.0 and -0.0 as
	 * different bounds.
	 */
	public String getToolTipTextForNumber() {
		StringBuffer strBuff = new StringBuffer();

		strBuff.append(getTooltipTextForRange());

		if (Double.doubleToLongBits(min) == Double.doubleToLongBits(max)) {
			strBuff.append("{");
			strBuff.append(min);
			strBuff.append("}");
		} else {
			strBuff.append("[");
			strBuff.append(min);
			strBuff.append(", ");
			strBuff.append(max);
			strBuff.append("]");
		}

		return strBuff.toString();

	}


	private void showTipForChar(String badStr) {
		if (isTooltipEnabled()) {
		tip.setText(getTooltipTextForChar(badStr));
		tip.setInvoker(this);
		tip.setVisible(true);
		tip.disposeLater();
		}

	}
	
	/**
	 * The bad input is passed as the first MessageFormat argument of the template.
	 */
	public String getTooltipTextForChar(String badInput) {
	   return 
	    MessageFormat.format(res
		.getString("InmDoubleTextField.tooltip.char"), badInput);


	}

	private void showTipForFraction(Integer maxFractionValue) {
		if (isTooltipEnabled()) {
		tip.setText(getTooltipTextForFraction(maxFractionValue));
		tip.setInvoker(this);
		tip.setVisible(true);
		tip.disposeLater();
		}
	}

	public String getTooltipTextForString(String badInput) {
		return 
		MessageFormat.format(res
			.getString("InmDoubleTextField.tooltip.string"), badInput);

	}

	private void showTipForString(String invalidString) {
		if (isTooltipEnabled()) {
		tip.setText(getTooltipTextForString(invalidString));
		tip.setInvoker(this);
		tip.setVisible(true);
		tip.disposeLater();
		}
	}

	public String getTooltipTextForFraction(Integer maxFractionValue) {
		return 
		MessageFormat.format(res
			.getString("InmDoubleTextField.tooltip.exceedFraction"),
		    maxFractionValue);

	} 
	
	/**
	 * Null or unparsable text becomes the minimum. Any value is then formatted by
	 * getStringFromDouble, so "1" is written as "1.0". The write goes through the document checks
	 * unless isDirectInsert is set.
	 */
	@Override
	public void setText(String str) {
		double temp;
		try {
			if (null != str) {
			    temp = CommonUtil.parseDouble(str);
			} else {
				temp = getMin();
			}
		} catch (NumberFormatException ex) {
			temp = getMin();
		}
		
	
		super.setText(getStringFromDouble(temp));
	}

        public InmDoubleTextField() {
		this(-Double.MAX_VALUE, Double.MAX_VALUE);
	}

	public InmDoubleTextField(double minf) {
		this(minf, Double.MAX_VALUE);
	} 
	
	/**
	 * Empty text returns min. Text ending in e, E, + or - gets a '0' appended so a half-typed
	 * exponent parses: "1.5e" becomes "1.5e0", which is 1.5. A result outside [min, max] is
	 * replaced by min.
	 */
	public double getValue() {
		String text = getText();

		if (text.length() == 0) {
			return min;
		}

		char textChar = text.charAt(text.length() - 1);

		double value = 0.0;
		if("+".equals(text) || "-".equals(text))
		   value = 0.0;
		if (textChar == 'e' || textChar == 'E' || textChar == '+' || textChar == '-'){
		   value =  CommonUtil
				.parseDouble(getText() + '0');
		}
		else
		   value = CommonUtil
			.parseDouble(getText());

		if (value < min || value > max)
			value = min;

		return value;
	}

	/**
	 * Both bounds are truncated to the current fraction limit before they are stored.
	 */
	public void setRange(double minV, double maxV) {
		if (maxV < minV)
			throw new IllegalArgumentException(
					"maximum can not less than minimum");
		min = Double.valueOf(getStringFromDouble(minV));
		max = Double.valueOf(getStringFromDouble(maxV));
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	/*
	 * 已过时的有效数字处理方法
	 * 带指数时：并不确定正确 
	 */

	// mainly for setrange and appear
	private String getStringFromDouble(double doubleNum) {
		// Starts from Double.toString and cuts it, without rounding, to m_nFraction digits after
		// the point. For example, with a limit of 2, 3.14159 becomes "3.14".
		String str = Double.valueOf(doubleNum).toString();
		DecimalFormat form = new DecimalFormat("0.0");
		form.setMaximumFractionDigits(m_nFraction);
		if (getStringFraction(str) > m_nFraction) {
			String retStr = str;
			int pointIndex = str.indexOf(".");
			retStr = str.substring(0, pointIndex + m_nFraction + 1);

			// 把指数加到后面去
			int maxStrIndex = Math.max(str.indexOf("e"), str.indexOf("E"));
			if (maxStrIndex >= 0)
				retStr = new StringBuffer(retStr).append(
						str.substring(maxStrIndex, str.length())).toString();

			return retStr;
		} else {
			return str;
		}
	}

	/**
	 * Counts the digits between the point and the exponent, or the end if there is no exponent,
	 * and returns -1 if there is no point. For example, "2.5E3" gives 1.
	 */
	private int getStringFraction(String dbgStr) {
		int nE = 0;
		int nPoint = 0;
		nPoint = dbgStr.indexOf(".");
		if (nPoint < 0) {
			return -1;
		}
		nE = Math.max(dbgStr.indexOf("E"), dbgStr.indexOf("e"));
		if (nE < 0) {
			nE = dbgStr.length();
		}
		return nE - nPoint - 1;
	}

	public void setAlarm(boolean bAlarmArg) {
		bAlarm = bAlarmArg;
	} 
	
	// this method returns the length of the part before the exponent,
	// not counting the decimal point.
	public int getNumberLength(String str) {
		// Example: "12.5e3" gives 4. A point at index 0 is not subtracted, so ".5" gives 2.
		int nE = Math.max(str.indexOf("e"), str.indexOf("E"));
		if (nE < 0) {
			nE = str.length();
		}
		if (str.indexOf(".") > 0) {
			nE -= 1;
		}
		return nE;
	}

	// the listener showing a tip for invalid input
	// types: 0 normal input, 1 out of range, 2 invalid string, 3 invalid char, 4 too many fraction digits
	private class InvalidInputString implements InputInvalidListener {
		/**
		 * Type 4 carries the fraction limit as an Integer, and types 2 and 3 carry the offending
		 * String. Type 1 shows the range tip, and type 0 is only logged.
		 */
		public void inputInvalid(int inValidType, Object valueObject) {

			if (inValidType == 1)

				showTipForNumber();

			else if (inValidType == 4)

				showTipForFraction( (Integer) valueObject);

			else if (inValidType == 0) {
				LOGGER.trace("invalid type is " + inValidType);
			} else if (inValidType == 2) {

				showTipForString( (String) valueObject);

			} else if (inValidType == 3) {

				showTipForChar( (String) valueObject);

			}
		}
	}

	/**
	 * Document that checks every insertion against the field's rules and reports rejections to its
	 * InputInvalidListeners.
	 */
	private final class FloatDocument extends PlainDocument {
		private static final long serialVersionUID = 1L;

		private JTextComponent textComponent;

		/**
		 * Re-entry guard so that an over-range insertion beeps at most once at a time.
		 */
		private int ct = 0;

		FloatDocument(JTextComponent tc) {
			textComponent = tc;
		} 
		
		public void insertString(int offset, String str, AttributeSet attributeSet)
				throws BadLocationException {

			if (isDirectInsert) {
				super.insertString(offset, str, attributeSet);
				return;
			}

			prevStr = textComponent.getText();

			String dbgStr = "";

			try {
				try {
					double temp;
					// Builds the text as it would be after the insertion: splicing into the
					// middle, appending at the end, or otherwise putting it in front. For example,
					// "5" inserted at 1 into "12" gives "152".
					if (offset > 0 && offset < prevStr.length()) {
						dbgStr = prevStr.substring(0, offset);
						String tempDouble = dbgStr + str
								+ prevStr.substring(offset, prevStr.length());
						temp = CommonUtil.parseDouble(tempDouble);
					} else if (offset == prevStr.length()) {
						// A trailing e, + or - at the end gets a '0' so text such as "1e" parses
						// as "1e0".
						if ("e".equalsIgnoreCase(str) || "+".equals(str) || "-".equals(str)) {
							dbgStr = prevStr + str + '0';
							temp = CommonUtil.parseDouble(dbgStr);
						} else {
							dbgStr = prevStr + str;
							temp = CommonUtil.parseDouble(dbgStr);
						}

					} else {
						dbgStr = str + prevStr;
						temp = CommonUtil.parseDouble(dbgStr);
					}

					// Non-negative values are checked only against max, and negative ones only
					// against min. A lone "-" is let through so a negative number can be started.
					// For example, with max 100, typing a fourth digit into "100" gives 1000 and
					// fires type 1.
					if (  (temp >= 0 && temp > max) || (temp < 0 && temp < min)) { 
						if(!"-".equals(str)){
						fireInValidString(1, "");
						return;
					   }
					}

				} catch (Exception ex) {
					throw new ImapClientException(ex);
				}
			} catch (ImapClientException ex2) {
				// Any failure to parse the candidate text is reported as an invalid character
				// (type 3) carrying the inserted string.
				fireInValidString(3, str);
				return;
			}

			// The normalized candidate is then checked, in order, for fraction length, a leading
			// "00" and a minus sign while min is non-negative.
			dbgStr = CommonUtil.getNormalizedString(dbgStr);

			// before set true limit, check the fraction
			if (getStringFraction(dbgStr) > m_nFraction) {

				fireInValidString(4,
						Integer.valueOf(m_nFraction));
				return;
			} else if (CommonUtil.checkStartsWith(dbgStr, "00")) {
				// input string start with '00..', however str only one
				// char
				fireInValidString(2, str);
				return;
			} else {
				// not signed but input it, this is step for that
				if (CommonUtil.checkStartsWith(dbgStr, "-") && getMin() >= 0.0) {
					fireInValidString(3, "-");
					return;
				}
			}
			// Only after these checks is the text actually inserted; the whole field is then
			// parsed again to catch any value that is still invalid.
			super.insertString(offset, str, attributeSet);

			double value;
			try {
				try {
					if (("e".equalsIgnoreCase(str) || "+".equals(str) || "-".equals(str)) && 
						offset == prevStr.length()) {
						value = CommonUtil.parseDouble(textComponent.getText() + '0');
					}
					else
						value = CommonUtil.parseDouble(textComponent.getText());
				} catch (Exception ex) {
					throw new ImapClientException(ex);
				}
			} catch (ImapClientException ex2) {
				fireInValidString(2, str);
				LOGGER.trace(ex2.getMessage(), ex2);
				return;
			}

			// An over-range positive value removes one character at the insert offset. Negative or
			// zero maxima are not checked here.
			if ((value > max) && (max > 0)) {
				super.remove(offset, 1);

				fireInValidString(1, "");
				if (bAlarm && ct == 0) {

					ct++;

					Toolkit.getDefaultToolkit().beep();

					ct--;
				}
			}
		} 
		
		/**
		 * The deletion is applied only when the remaining text parses to a value at or below max,
		 * or below zero. Text that cannot be parsed leaves the deletion undone and is only logged,
		 * except for the "-" and "" cases handled just above.
		 */
		public void remove(int offset, int length) throws BadLocationException {
			String componentText = textComponent.getText();
			String newStr = (componentText.substring(0, offset) 
			                  + componentText.substring(offset + length));
			if("-".equals(newStr) || "".equals(newStr))
				super.remove(offset, length);
			try {
				double newValue = CommonUtil.parseDouble(newStr);
				if ((newValue <= max) || (newValue < 0.0)) {
					super.remove(offset, length);
				}
			} catch (java.lang.NumberFormatException exception) {
				LOGGER.trace(exception.getMessage(), exception);
			}
		}

		/**
		 * The listeners are stored in the document's own EventListenerList, next to its document
		 * listeners.
		 */
		public void addInputValidListener(InputInvalidListener invalidListener) {
			listenerList.add(InputInvalidListener.class, invalidListener);
		}

		public void removeInputValidListener(InputInvalidListener listener) {
			listenerList.remove(InputInvalidListener.class, listener);
		}

		private void fireInValidString(int inValidID, Object value) {
			Object[] listenersList = listenerList.getListenerList();

			// The list holds class/listener pairs, so the loop steps by two from the last pair,
			// and the listener added last is notified first.
			for (int i = listenersList.length - 2; i >= 0; i -= 2) {
				if (listenersList[i] == InputInvalidListener.class) {
					((InputInvalidListener) listenersList[i + 1]).inputInvalid(
							inValidID, value);
				}
			}
		}
	}

}
