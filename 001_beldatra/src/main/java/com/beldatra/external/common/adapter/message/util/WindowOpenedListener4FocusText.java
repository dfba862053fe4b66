package com.beldatra.external.common.adapter.message.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.text.JTextComponent;

/**
 * Gives a text component focus with all its text selected when the window opens, so typing
 * replaces the text.
 */
public class WindowOpenedListener4FocusText extends WindowAdapter {
	private JTextComponent textComponent;

	public WindowOpenedListener4FocusText(JTextComponent textComponent) {
		this.textComponent = textComponent;
	}

	/**
	 * Invoked when a window is opened.
	 * 
	 * @param event
	 */

	public void windowOpened(WindowEvent event) {
		super.windowOpened(event);

		// select All for text component
		textComponent.selectAll();
		// Must run after the window is showing; before that, focus requests on unrealised
		// components are not honoured.
		textComponent.requestFocus();
	}

}
