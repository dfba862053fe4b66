package com.beldatra.iview.templates.textfield;

import java.util.EventListener;

/**
 * Notified when input to a text field is rejected.
 */
public interface InputInvalidListener extends EventListener {

	/**
	 * @param type why the input was rejected: 0 too long, 1 out of range, 2 string not allowed,
	 *            3 character not allowed
	 * @param value the rejected input
	 */
	void inputInvalid(int type, Object value);
}
