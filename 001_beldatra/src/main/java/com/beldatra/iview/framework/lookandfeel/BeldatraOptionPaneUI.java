package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.templates.textfield.CharInputTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

/**
 * The Class BeldatraOptionPaneUI, this class add limit text length
 * function to UI in JOptionPane.
 *
 * @see BasicOptionPaneUI
 */
public class BeldatraOptionPaneUI extends BasicOptionPaneUI {
    
    /** The handler. */
    private Handler handler = null;

    /**
     * Caps the text typed into input dialogs at 48 characters, with a minimum of 1.
     */
    private final int MAX_TITLE_LENGTH = 48;

    protected void uninstallListeners() {
	super.uninstallListeners();
	handler = null;
    }

    /**
     * Instantiates a new beldatra option pane ui.
     *
     * @param c the c
     * @return the component ui
     */
    public static ComponentUI createUI(final JComponent c) {
	return new BeldatraOptionPaneUI();
    }

    /**
     * {@inheritDoc}
     *
     * @see javax.swing.plaf.basic.BasicOptionPaneUI
     * #getMessage()
     */
    protected Object getMessage() {
	Object[] newMessage = null;
        // Cleared first so a stale field from an earlier call is not kept as the input component.
        inputComponent = null;
        if (optionPane != null) {
	    if (optionPane.getWantsInput()) {
		
		Object[] values = optionPane.getSelectionValues();
		Object msg = optionPane.getMessage();
		JComponent userComp = null;
		// Dialogs that offer selection values keep the default combo or list input, so only
		// free-text input gets the limited field.
		if (null != values) {
		    return super.getMessage();
		}
		Object input = optionPane.getInitialSelectionValue();
		BeldatraCharInputTextField txtFld = new BeldatraCharInputTextField(20);
		txtFld.setLengthRange(1, MAX_TITLE_LENGTH);
		txtFld.setName("BeldatraOptionPaneUI.textField");
		// ENTER is handed back to the option pane so the dialog's default button still fires.
		txtFld.setKeyStrokes(new KeyStroke[]{KeyStroke.getKeyStroke("ENTER")});
		if (null != input) {
		    String text = input.toString();
		    txtFld.setText(text);
		    // Selecting the whole initial text lets the first keystroke replace it.
		    txtFld.setSelectionStart(0);
		    txtFld.setSelectionEnd(text.length());
		}
		txtFld.addActionListener(getHandler());
		userComp = txtFld;
		inputComponent = txtFld;
		if (null != msg) {
		    newMessage = new Object[2];
		    newMessage[0] = msg;
		    newMessage[1] = userComp;
		} else {
		    newMessage = new Object[1];
		    newMessage[0] = userComp;
		}
		return newMessage;
	    } else {
		return optionPane.getMessage();
	    }
        } 
        return null;
    	}
    private Handler getHandler() {
	if (null == handler) {
	    handler = new Handler();
	}
	return handler;
    }

    private class Handler implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
	    // Stores the text as the input value when ENTER fires the field's action.
	    optionPane.setInputValue(((JTextField)actionEvent.getSource()).getText());
	}
    }
    /**
     * Text field that leaves the given key strokes to the option pane.
     *
     * @see CharInputTextField
     */
    private static class BeldatraCharInputTextField extends CharInputTextField {
        
        /** The Constant serialVersionUID. */
        private static final long serialVersionUID = 1L;
        
        /** The key stokes. */
        private KeyStroke[] keyStokes;
        
        /**
         * Instantiates a new beldatra char input text field.
         *
         * @param cols the cols
         */
        BeldatraCharInputTextField(int cols) {
            setColumns(cols);
            // An empty invalid-character set lets every character be typed.
            setInvalidChars("");
        }
         /**
         * Overrides JComponent.proccessKeyBinding
         * to pass the event to the <code>JOptionPane</code>
         * if it is one of the bindings of the <code>JOptionPane</code>.
         * This allows the <code>JOptionPane</code> to process
         * the event, without stopping the event from going to
         * the other bindings.
         * 
         * {@inheritDoc}
         * @see javax.swing.JComponent#processKeyBinding(javax.swing.KeyStroke, java.awt.event.KeyEvent, int, boolean)
         */
        protected boolean processKeyBinding(KeyStroke stroke, KeyEvent event,
                                            int condition, boolean pressed) {
            boolean retValue = super.processKeyBinding(stroke, event, condition, pressed);
            // A consumed binding that is in keyStokes is reported as unhandled, so the
            // JOptionPane's WHEN_IN_FOCUSED_WINDOW binding also runs. keyStokes must be set before
            // any key arrives.
            if (retValue && condition != WHEN_IN_FOCUSED_WINDOW) {
                for (int counter = keyStokes.length - 1; counter >= 0; counter--) {
                    if (keyStokes[counter].equals(stroke)) {
                        return false;
                   }
                }
            }
            return retValue;
        }
        
        /**
         * Sets the key strokes.
         *
         * @param keyStrokes the new key strokes
         */
        void setKeyStrokes(KeyStroke[] keyStrokes) {
            this.keyStokes = keyStrokes;
        }
    }

}
