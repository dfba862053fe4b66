package com.beldatra.iview.templates.addressbook;

import java.util.Vector;

/**
 * Callback used to pass a row's values, or only the selected row index, back to its owner.
 */
public interface AddressbookInterface {

	/**
	 * Input value.
	 *
	 * @param values
	 *            the values
	 * @param selectedRow
	 *            the selected row
	 */
	public void inputValue(Vector values, int selectedRow);

	/**
	 * Input selected row.
	 *
	 * @param selectedRow
	 *            the selected row
	 */
	public void inputSelectedRow(int selectedRow);
}
