/*
 * Clamps an InmIntegerTextField's text into its min..max range when focus leaves it, and writes
 * min into empty text.
 */
package com.beldatra.external.common.adapter.message.util;

import com.beldatra.imap12.util.InmIntegerTextField;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

public class EmfValueVerifier extends InputVerifier {
	public boolean verify(JComponent input) {
		InmIntegerTextField cmp = (InmIntegerTextField) input;
		String value = cmp.getText();
		if (value.length() == 0) {
			cmp.setText(String.valueOf(cmp.getMin()));
		} else {
			// Non-numeric text makes parseInt throw. With min 1 and max 10, "15" becomes "10".
			int intValue = Integer.parseInt(value);
			if (intValue < cmp.getMin())
				cmp.setText(String.valueOf(cmp.getMin()));
			if (intValue > cmp.getMax())
				cmp.setText(String.valueOf(cmp.getMax()));
		}
		// Returning true lets focus leave even after the value was corrected.
		return true;
	}
}
