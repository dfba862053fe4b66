package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.TextButton;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders welcome buttons and workbench buttons by their serial number, lowest first.
 */
public class SerialNumberComparator implements Comparator<TextButton>, Serializable {

	/**
	 * Serializable, so sorted collections that hold this comparator can be serialized.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Compares two buttons by serial number.
	 *
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(final TextButton button1, final TextButton button2) {
		// Integer.compare cannot overflow the way a subtraction could. Equal serial numbers return
		// 0.
		return Integer.compare(button1.getSerialNumber(), button2.getSerialNumber());
	}
}
