package com.beldatra.iview.framework.outputmanagement;

import com.beldatra.iview.templates.textfield.IntegerDocument;
import com.beldatra.iview.util.CommonUtil;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * This class is use a specific <code>JTextField</code> for input the
 * integer value in range [min, max] .
 * 
 */
@Deprecated
public class IntegerTextField extends JTextField {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The inner document.
	 */
	private IntegerDocument doc = null;

	/**
	 * Constructor of IntegerTextField.
	 * 
	 * @param min MIN of the range [MIN, MAX].
	 * @param max MAX of the range [MIN, MAX].
	 */
	@Deprecated
	public IntegerTextField(int min, int max) {

		// The document must be assigned before setDocument, because the overridden isValid reads
		// it; during the superclass constructor it is still null, so isValid falls back to the
		// Swing check.
		doc = new IntegerDocument(min, max);
		setName("IntegerTextField");
		super.setDocument(doc);
		// The tooltip shows the allowed range, for example "[30, 3000]".
		setToolTipText(new StringBuffer(20)
				.append("[").append(min).append(", ").append(max).append("]").toString());
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent event) {
				// A field that is below the minimum is left as typed, so the user can still see
				// and correct it.
				if (isValid()) {
					String tmpStr =
						CommonUtil.getNormalizedString(IntegerTextField.this.getText());
					// Leading zeros are removed on focus loss, so "007" becomes "7". A single "0"
					// is kept.
					if (tmpStr.length() >= 2
						&& CommonUtil.checkStartsWith(tmpStr, "0")) {
						IntegerTextField.this.setText(
							Integer.parseInt(tmpStr) + "");
					}
				}
			}
		});
	}

	/**
	 * Gets the integer value of the text.
	 * 
	 * @return The parsed value, or 0 if the text is not a number.
	 */
	public int getValue() {

		int value = 0;
		try {
			value = Integer.parseInt(getText());
		}
		catch (NumberFormatException ex) {
			// Empty or non-numeric text reads as 0.
			value = 0;
		}
		return value;
	}

	/**
	 * Checks whether the text is empty.
	 * 
	 * @return True if the trimmed text is empty, otherwise, false.
	 */
	public boolean isEmpty() {
		return this.getText().trim().length() == 0;
	}

	/**
	 * Checks whether the value is not below the minimum of the range.
	 * 
	 * @return Boolean indicate if the value contained by the
	 *         component is valid.
	 */
	public boolean isValid() {

		if (null != doc) {
			// Only the lower bound is checked here. Text that reads as 0 fails whenever min is
			// above 0.
			return (doc.getMin() <= getValue());
		}
		else {
			return super.isValid();
		}
	}

	/**
	 * Sets range: check all the component before invoking this method.
	 * 
	 * @param min MIN of the range [MIN, MAX].
	 * @param max MAX of the range [MIN, MAX].
	 */
	public void setRange(int min, int max) {
		// This throws if doc is null; the constructor always sets it.
		doc.setRange(min, max);
		setToolTipText(new StringBuffer(20)
					.append("[").append(min).append(", ").append(max).append("]").toString());
	}
}
