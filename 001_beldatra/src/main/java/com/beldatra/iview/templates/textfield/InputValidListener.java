package com.beldatra.iview.templates.textfield;

import java.util.EventListener;

/**
 * Notified when the input of a text field becomes valid or invalid.
 */
public interface InputValidListener extends EventListener {

	/**
	 * @param valid true if the input is now valid
	 */
	void inputValidChanged(boolean valid);
}
