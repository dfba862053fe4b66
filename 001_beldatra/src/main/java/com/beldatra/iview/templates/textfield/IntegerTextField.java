package com.beldatra.iview.templates.textfield;

import com.beldatra.imap12.util.InmIntegerTextField;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Integer field with the range [min, max], as used by the framework settings panels. It is the
 * full integer field {@link InmIntegerTextField} (range check and correction on focus loss,
 * range tool tips) plus {@link #isValid()} as a range check of the text, and it is a
 * {@link FocusListener} whose methods subclasses override after registering it with
 * <code>addFocusListener(this)</code>.
 */
public class IntegerTextField extends InmIntegerTextField implements FocusListener {

	private static final long serialVersionUID = 1L;

	/**
	 * @param min MIN of the range [MIN, MAX]
	 * @param max MAX of the range [MIN, MAX]
	 */
	public IntegerTextField(int min, int max) {
		super(min, max);
		setName("IntegerTextField");
		setRegularValue(true);
	}

	/**
	 * Checks the text: valid when it is an integer in the range.
	 * 
	 * @return true if the text is an integer in [min, max]
	 */
	@Override
	public boolean isValid() {
		// Before a document is set, as during construction, the component's own validity is
		// returned.
		if (null == getDocument()) {
			return super.isValid();
		}
		try {
			// Empty or non-numeric text is invalid; long parsing keeps text beyond the int range
			// from overflowing.
			final long value = Long.parseLong(getText().trim());
			return value >= getMin() && value <= getMax();
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Called when the field gains the focus, once registered as its own focus listener; does
	 * nothing here.
	 */
	public void focusGained(FocusEvent e) {
	}

	/**
	 * Called when the field loses the focus, once registered as its own focus listener; does
	 * nothing here, the range is already checked by the inner focus listener.
	 */
	public void focusLost(FocusEvent e) {
	}
}
