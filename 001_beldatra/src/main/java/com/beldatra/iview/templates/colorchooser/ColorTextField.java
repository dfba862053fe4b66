package com.beldatra.iview.templates.colorchooser;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.textfield.IntegerTextField;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Integer field for one color component. Every non-empty edit is parsed into val, and gaining
 * focus from the keyboard selects all the text.
 */
class ColorTextField extends IntegerTextField implements DocumentListener, MouseListener {

	/**
	 * Constructs an integer TextField for a color component.
	 *
	 * @param min
	 *            minimal value.
	 * @param max
	 *            maximal value.
	 */
	ColorTextField(final int min, final int max, final String Text, final int columns) {
		super(min, max);
		setText(Text);
		setColumns(columns);
		addFocusListener(this);
		getDocument().addDocumentListener(this);
		addMouseListener(this);
	}

	/**
	 * Last value that parsed; it is put back when the field is left empty.
	 */
	private int val = 0;

	/** select text. */
	private boolean needSelect = true;

	/**
	 * Set the label for field.
	 *
	 * @param c
	 *            container
	 * @param label
	 *            the label for field
	 * @param textField
	 *            color textfield
	 * @param mnemonic
	 *            the mnemonic for field
	 */
	public static void addColorInfo(final Container c, final String label,
			final ColorTextField textField, final char mnemonic) {
		JLabel comp = new JLabel(label);
		comp.setDisplayedMnemonic(mnemonic);
		comp.setLabelFor(textField);
		comp.setHorizontalAlignment(JLabel.RIGHT);
		c.add(comp);
		c.add(textField);
	}

	/**
	 * Set text in text area .
	 * @see javax.swing.event.DocumentListener#insertUpdate(
	 *      javax.swing.event.DocumentEvent)
	 * @param e
	 *            document event
	 */
	public void insertUpdate(final DocumentEvent e) {
		// An empty document is skipped, so clearing the field keeps the previous val.
		if (e.getDocument().getLength() != 0) {
			setValue(e);
		}
	}

	/**
	 * remove document.
	 * @see javax.swing.event.DocumentListener#removeUpdate(
	 *      javax.swing.event.DocumentEvent)
	 * @param e
	 *            document event
	 */
	public void removeUpdate(final DocumentEvent e) {
		if (e.getDocument().getLength() != 0) {
			setValue(e);
		}

	}

	/**
	 * Set the changing information.
	 * @see javax.swing.event.DocumentListener#changedUpdate(
	 *    javax.swing.event.DocumentEvent)
	 * @param e
	 *            document event
	 */
	public void changedUpdate(final DocumentEvent e) {
		if (e.getDocument().getLength() != 0) {
			setValue(e);
		}
	}

	/**
	 * Set the value of field.
	 *
	 * @param e
	 *            document event
	 */
	public void setValue(final DocumentEvent e) {
		Document doc = e.getDocument();

		try {
			try {
				// A non-numeric text throws NumberFormatException; it is wrapped, then logged
				// below, and val keeps its previous value.
				val = Integer.parseInt(doc.getText(0, e.getDocument()
					.getLength()));
			} catch (BadLocationException ex) {
				LOGGER.trace(ex.getMessage(), ex);
			} catch (Exception exc) {
				throw new ImapClientException(exc);
			}

		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}

		// Hook for subclasses. It runs after every non-empty edit, even one that failed to parse.
		UpdateText();
	}

	/**
	 * Fire with focus on it.
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 * @param e
	 *            focus event
	 */
	public void focusGained(final FocusEvent e) {
		// needSelect is false while the mouse is pressed, so a click places the caret instead of
		// selecting all. It is also false after a temporary focus loss, so the selection is kept
		// on return.
		if (e.getSource() instanceof IntegerTextField && needSelect) {
			IntegerTextField textField = (IntegerTextField) e.getSource();
			textField.selectAll();
		}
	}

	/**
	 * Update the text in field.
	 */
	public void UpdateText() {

	}

	/**
	 * Fire with unfocus on it.
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 * @param e
	 *            focus event
	 */
	public void focusLost(final FocusEvent e) {
		IntegerTextField textField = (IntegerTextField) e.getSource();
		if (textField.getDocument().getLength() == 0) {
			// An empty field is refilled with the last parsed value, e.g. "128" after the user
			// deletes all the text.
			textField.setText(String.valueOf(val));
		}
		// A temporary loss, such as a switch to another window, must not reselect on return.
		if (e.isTemporary()) {
			needSelect = false;
		} else {
			needSelect = true;
		}

	}

	/**
	 * mouse with pressed.
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 * @param e
	 *            mouse event
	 */
	public void mousePressed(final MouseEvent e) {
		needSelect = false;
	}

	/**
	 * mouse with release.
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 * @param e
	 *            mouse event
	 */
	public void mouseReleased(final MouseEvent e) {
		needSelect = true;
	}

	/**
	 * mouse with entry the field.
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 * @param e
	 *            mouse event
	 */
	public void mouseEntered(final MouseEvent e) {

	}

	/**
	 * mouse with exit the field.
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 * @param e
	 *            mouse event
	 */
	public void mouseExited(final MouseEvent e) {

	}

	/**
	 * mouse with clicked.
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 * @param e
	 *            mouse event
	 */
	public void mouseClicked(final MouseEvent e) {

	}

	/** the Serial Version UID. */
	private static final long serialVersionUID = 1L;

	/** Logger associated with this class. */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger
					(ColorTextField.class , "IVIEW");
}
