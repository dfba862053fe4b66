/*
 * A text field that fires a one-shot Swing timer once input has been quiet for the delay (500 ms
 * by default). In TEXTFUNCTION mode a document listener restarts the timer on every insert or
 * remove. In KEYFUNCTION mode a key listener stops it on key press and starts it on release,
 * skipping key codes in the ignore set. Callers receive the quiet-period event through
 * addTimerListener, and setDocument moves the document listener onto any replacement document.
 */
package com.beldatra.external.common.adapter.message.util;

import com.beldatra.iview.templates.textfield.CharInputTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class EmfTimerTextField extends CharInputTextField {

	// 리스너 별 function
	static final int TEXTFUNCTION = 1;// keyReleased -> document listener
	/**
	 * The mode values accepted by setListenerFunction; any other value leaves the listeners as
	 * they are but is still stored in functionType.
	 */
	static final int KEYFUNCTION = 2;// keyReleased -> key listener

	// 디폴트 딜레이. 500 Millisecond.
	private int delay = 500;

	// 타이머. 와치독타이머
	private Timer timer = null;
	// Ignore KeyCode Vector
	private Vector mIgnoreKeys = new Vector();

	// Listeners
	private TextFieldKeyListener mKeyListener = new TextFieldKeyListener();
	/**
	 * If a superclass constructor calls setDocument, this runs before the field initializers, so
	 * the field is still null there; hence the null checks in setDocument.
	 */
	private TextFieldDocumentListener mDocListener = new TextFieldDocumentListener();

	// Listener Function
	private int functionType = TEXTFUNCTION;

	/**
	 * default constructor
	 */
	public EmfTimerTextField() {
		this("");
	}

	/**
	 * 생성자
	 */
	public EmfTimerTextField(String text) {

		// add keyListener and timer
		setInvalidChars("");
		setText(text);
		// With repeats off the timer fires once per quiet period instead of every delay
		// milliseconds.
		timer = new Timer(delay, new DefaultTimerListener());
		timer.setRepeats(false);

		// 기본 TextFunction
		setListenerFunction(EmfTimerTextField.TEXTFUNCTION);
	}

	/**
	 * set action listener function
	 */
	public void setListenerFunction(int function) {
		// Each listener is removed before it is added, so repeated calls keep at most one
		// registration and the other mode's listener is detached.
		if (function == TEXTFUNCTION) {
			super.removeKeyListener(mKeyListener);
			getDocument().removeDocumentListener(mDocListener);
			getDocument().addDocumentListener(mDocListener);
		} else if (function == KEYFUNCTION) {
			getDocument().removeDocumentListener(mDocListener);
			super.removeKeyListener(mKeyListener);
			super.addKeyListener(mKeyListener);
		}

		// set function type
		functionType = function;
	}

	/**
	 * Action Delay Time set
	 */
	public void setActionDelay(int delay) {
		// Values of 100 ms or less are ignored, so setActionDelay(100) keeps the previous delay,
		// for example 500.
		if (delay > 100) {
			this.delay = delay;
			timer.setInitialDelay(delay);
			timer.setDelay(delay);
		}
	}

	/**
	 * ignore key set
	 */
	public void setIgnoreKey(Vector vector) {
		// The keys are added to the existing set rather than replacing it, and they must be
		// Integer key codes to match the contains checks below.
		if (vector != null)
			mIgnoreKeys.addAll(vector);
	}

	public void addTimerListener(ActionListener actionListener) {
		// Re-applying the current mode re-attaches its listener to the field's current document or
		// key events.
		setListenerFunction(functionType);
		timer.addActionListener(actionListener);
	}

	public void removeTimerListener(ActionListener actionListener) {
		setListenerFunction(functionType);
		timer.removeActionListener(actionListener);
	}

	@Override
	public void setDocument(Document doc) {
		if (mDocListener != null)
			getDocument().removeDocumentListener(mDocListener);

		super.setDocument(doc);

		if (functionType == TEXTFUNCTION && mDocListener != null) {
			doc.addDocumentListener(mDocListener);
		}
	}

	/**
	 * default timer listener
	 */
	private class DefaultTimerListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Do Nothing
		}
	}

	/**
	 * Interal KeyLister
	 */
	private class TextFieldKeyListener extends KeyAdapter {
		public void keyPressed(KeyEvent event) {
			if (mIgnoreKeys.contains(new Integer(event.getKeyCode())))
				return;
			// Holding a key down keeps the timer stopped, so it cannot fire mid-keystroke; the
			// countdown begins again on release.
			timer.stop();
		}

		public void keyReleased(KeyEvent event) {
			if (mIgnoreKeys.contains(new Integer(event.getKeyCode())))
				return;

			if (timer != null)
				timer.start();
		}
	}

	/**
	 * Internal Document Listener
	 */
	private class TextFieldDocumentListener implements DocumentListener {
		public void changedUpdate(DocumentEvent documentEvent) {
			// Do nothing
		}

		public void insertUpdate(DocumentEvent documentEvent) {
			// restart resets the countdown, so the event fires delay ms after the last edit. With
			// a 500 ms delay and edits at 0 and 300 ms, it fires at 800 ms.
			timer.restart();
		}

		public void removeUpdate(DocumentEvent documentEvent) {
			timer.restart();
		}
	}
}

//end of class
