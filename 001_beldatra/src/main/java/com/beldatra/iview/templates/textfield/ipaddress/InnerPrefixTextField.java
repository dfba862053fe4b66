/*
 * Text field for the prefix segment of the owning IPv6TextField, which the owner addresses as
 * index 8, next to IPv6Fields[7]. In normal state, processKeyBinding moves focus to IPv6Fields[7]
 * at the left edge and grants the document's removal permission for Backspace, Delete and Ctrl+X.
 * With the whole address selected, it sends Ctrl+A, Ctrl+C and Ctrl+X to whole-address operations.
 * Shift+arrow keys, and leaving the field during a drag, ask the owner to expand this segment.
 * While the owner reports hasExpanded, keys go through the expanded handlers, and a handler result
 * of true collapses the segment and resets the drag flags.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class InnerPrefixTextField extends JTextField
{
	private static final long serialVersionUID = 1L;
	/**
	 * Set by the first drag event and cleared only on collapse, so later drag events keep the
	 * caret recorded first.
	 */
	boolean mouseDragEntered = false;
	boolean mouseReleased = false;
	int caretPosWhenMouseDrag = -1;
	private IPv6TextField textField = null;
	
	public InnerPrefixTextField(IPv6TextField textField)
	{
		this.textField = textField;
		
		addCaretListener(new CaretListener() 
		{
			@Override
			public void caretUpdate(CaretEvent caretEvent)
			{
				// Every caret move reports the new position to the owner.
				textField.clearSelectionAll(caretEvent.getDot());
			}
		});
		
		MouseDragListener listener = new MouseDragListener();
		addMouseListener(listener);
		addMouseMotionListener(listener);
	}
	
	private class MouseDragListener implements MouseMotionListener,MouseListener
	{

		@Override
        public void mouseDragged(MouseEvent e){
            if(mouseDragEntered)
                return;
            mouseDragEntered = true;
            caretPosWhenMouseDrag = getCaretPosition();
        }

		@Override
        public void mouseMoved(MouseEvent e){}
        
        @Override
        public void mouseClicked(MouseEvent e){
        	handleMouseDrag();
        }
        
        private void handleMouseDrag(){
            if(mouseDragEntered){
                 mouseReleased = true;
             }
        }
        
        @Override
        public void mousePressed(MouseEvent e){
    		handleMouseDrag();
    	}

        @Override
        public void mouseReleased(MouseEvent evt) {
        	handleMouseDrag();
        }
        
        @Override
        public void mouseEntered(MouseEvent evt) {}

        @Override
        public void mouseExited(MouseEvent evt) {
            // Expansion on exit depends on the owner's drag and expansion flags, and uses the
            // caret position recorded at the first drag event.
            JComponent comp = (JComponent) evt.getSource();
            if (comp instanceof InnerPrefixTextField && 
                textField.mouseDragEntered && 
                (false == textField.hasExpanded)){
                	
            	textField.expandedIndex = 8;
                textField.expandCurrentIndexComponent(8, caretPosWhenMouseDrag);
            }
        }
	}

	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent keyEvent,int condition, boolean pressed) 
	{
		// While expanded, every binding is reported as handled, so the default bindings never run
		// on this path.
		if (textField.hasExpanded)
		{
			handleTextFieldEventWhenExpanded(ks, keyEvent, condition, pressed);
			return true;
		}
		
		if (keyEvent.getID() == KeyEvent.KEY_PRESSED)
		{
			// Key presses on a read-only or disabled field are consumed.
			if (!isEditable() || !isEnabled())
			{
				return true;
			}
			
			// Shift+Left and Shift+Up both expand the segment and extend the selection one
			// character left; Shift+Right and Shift+Down extend it right.
			if (keyEvent.isShiftDown() && keyEvent.getKeyCode() == KeyEvent.VK_LEFT)
			{
				handleLeftAndUpKeyEvent();
				return true;
			}
			else if (keyEvent.isShiftDown() && keyEvent.getKeyCode() == KeyEvent.VK_RIGHT)
			{
				handleRightAndDownKeyEvent();
				return true;
			}
			else if (keyEvent.isShiftDown() && keyEvent.getKeyCode() == KeyEvent.VK_UP)
			{
				handleLeftAndUpKeyEvent();
				return true;
			}
			else if (keyEvent.isShiftDown() && keyEvent.getKeyCode() == KeyEvent.VK_DOWN)
			{
				handleRightAndDownKeyEvent();
				return true;
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_UP)
			{
				// Up works as a caret-left that is always consumed; at position 0 it jumps to the
				// end of IPv6Fields[7].
				if (getCaretPosition() > 0)
				{
					setCaretPosition(getCaretPosition() - 1);
				}
				else
				{
					focusAndSetCaret();
				}
				return true;
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_LEFT)
			{
				if (getCaretPosition() == 0)
				{
					focusAndSetCaret();
					return true;
				}
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN)
			{
				// Down at the end of the text falls through to the default binding.
				if (getCaretPosition() < getText().length())
				{
					setCaretPosition(getCaretPosition() + 1);
					return true;
				}
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_HOME)
			{
				// Home and End move the caret and then still fall through to the default binding.
				textField.IPv6Fields[0].requestFocus();
				textField.IPv6Fields[0].setCaretPosition(0);
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_END)
			{
				textField.prefixTextField.setCaretPosition(textField.prefixTextField.getText().length());
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_BACK_SPACE)
			{
				// With everything selected, Backspace clears the whole address instead of editing
				// this field.
				if (textField.hasSelectionAll)
				{
					textField.clear();
					textField.requestFocus();
					return true;
				}
				
				// The grant lets the document accept the coming removal. At caret 0, the removal
				// is applied instead to the last character of IPv6Fields[7], so "ab12" becomes
				// "ab1", and the key is consumed.
				textField.setCanRemove(true);
				if (textField.prefixTextField.getCaretPosition() == 0)
				{
					textField.IPv6Fields[7].requestFocus();
					String text = textField.IPv6Fields[7].getText();
					if (text.length() > 0)
					{
						textField.IPv6Fields[7].setText(text.substring(0, text.length() - 1));
					}
					return true;
				}
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE)
			{
				if (textField.hasSelectionAll)
				{
					textField.clear();
					textField.requestFocus();
					return true;
				}
				
				textField.setCanRemove(true);
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_A && keyEvent.isControlDown())
			{
				textField.selectionAll();
				return true;
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_C && keyEvent.isControlDown())
			{
				if (textField.hasSelectionAll)
				{
					textField.copyToClipboard();
					return true;
				}
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_X && keyEvent.isControlDown())
			{
				if (textField.hasSelectionAll)
				{
					textField.cutAll();
					return true;
				}
				
				textField.setCanRemove(true);
			}
			else
			{
				// Any other key press revokes the grant, so only the keys above can remove text
				// through the document.
				textField.setCanRemove(false);
			}
		}
		
		// Stops the typed backspace character that follows a select-all clear from reaching the
		// default binding.
		if (textField.hasSelectionAll && keyEvent.getKeyChar() == KeyEvent.VK_BACK_SPACE)
		{
			return true;
		}
		
		return super.processKeyBinding(ks, keyEvent, condition, pressed);
	}

	private void handleTextFieldEventWhenExpanded(KeyStroke ks, KeyEvent keyEvent, int condition, boolean pressed) {
		// True from the handler chain means the key ended expanded editing, so the segment
		// collapses at the current caret.
		boolean isSucccess = handleKeyEventsWhenExapanded(ks,keyEvent,condition,pressed);
		int caretPosition = getCaretPosition();
		if (isSucccess){
			textField.collapseCurrentIndexComponent(8, caretPosition);
			mouseDragEntered = false;
			mouseReleased = false;
			textField.hasExpanded = false;                    
		}
	}

	private boolean handleKeyEventsWhenExapanded(KeyStroke ks,KeyEvent keyEvent, int condition, boolean pressed) {
		boolean isSuccess = true; 
		
		int id = keyEvent.getID();
		if (id == KeyEvent.KEY_PRESSED) {
			isSuccess = handleKeyPressedWhenExpanded(ks,keyEvent,condition,pressed);
 		}else if (id == KeyEvent.KEY_TYPED){
			isSuccess = handleKeyTypedWhenExpaned(ks,keyEvent,condition,pressed);
		}else {
			// Events that are neither pressed nor typed return the default binding's result, which
			// then decides whether to collapse.
			return super.processKeyBinding(ks, keyEvent, condition, pressed);
		}
		
		return isSuccess;
	}
	
	private void handleRightAndDownKeyEvent() 
	{
		int caretPosition = getCaretPosition();
		textField.expandCurrentIndexComponent(8, caretPosition);
		
		// The caret is read again after expansion instead of reusing caretPosition.
		int caret = getCaretPosition();
		setSelectionEnd(caret + 1);
	}

	private void handleLeftAndUpKeyEvent() 
	{
		int caretPosition = getCaretPosition();
		textField.expandCurrentIndexComponent(8, caretPosition);
		
		int caret = getCaretPosition();
		moveCaretPosition(caret - 1);
	}

	private void focusAndSetCaret() 
	{
		textField.IPv6Fields[7].requestFocus();
		textField.IPv6Fields[7].setCaretPosition(textField.IPv6Fields[7].getText().length());
	}

	@Override
	public void setText(String text)
	{		
		if (textField.hasExpanded)
		{
			super.setText(text);
		}
		else
		{
			// A non-empty field must remove its old text during setText, so removal is granted
			// first; an empty field needs no removal.
			if (getText().length() != 0)
			{
				textField.setCanRemove(true);
			}
			
			super.setText(text);
		}
	}
	
	private boolean handleKeyPressedWhenExpanded(KeyStroke ks,KeyEvent keyEvent, int condition, boolean isPressed) {
		boolean isShiftDwn = keyEvent.isShiftDown(); 
		int keyCode = keyEvent.getKeyCode();
		
		// Shift+arrow keys extend the selection through the default binding and keep the segment
		// expanded.
		if (isShiftDwn && (keyCode == KeyEvent.VK_RIGHT 
				|| keyCode == KeyEvent.VK_LEFT
				|| keyCode == KeyEvent.VK_UP
				|| keyCode == KeyEvent.VK_DOWN)){
			super.processKeyBinding(ks, keyEvent, condition, isPressed);
			return false;
		}
		
		if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_LEFT
				|| keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_RIGHT
				|| keyCode == KeyEvent.VK_HOME || keyCode == KeyEvent.VK_END){
				
			super.processKeyBinding(ks, keyEvent, condition, isPressed);
			
			return false;
		}else if (keyCode == KeyEvent.VK_BACK_SPACE 
				|| keyCode == KeyEvent.VK_DELETE){
			return true;
		}else{
			boolean isControlDown = keyEvent.isControlDown();
			if (keyCode == KeyEvent.VK_A && isControlDown){ 
				super.processKeyBinding(ks, keyEvent, condition, isPressed);
				return false;
			}else if (keyCode == KeyEvent.VK_C && isControlDown){ 
				super.processKeyBinding(ks, keyEvent, condition, isPressed);
				textField.copyToClipboardContentsTempTextField();
				return true;
			}

			if (isControlDown && (keyCode == KeyEvent.VK_X || keyCode == KeyEvent.VK_V)){
				// A cut or paste on a read-only or disabled field only collapses the segment.
				if (false == isEditableOrEnable()){
					return true;
				}
				
				handleCtrlXOrCtrlV(ks,keyEvent,condition,isPressed,keyCode);
			}else{
				return super.processKeyBinding(ks, keyEvent, condition, isPressed);
			}
		}
		
		return true;
	}
	
	private void handleCtrlXOrCtrlV(KeyStroke ks,KeyEvent keyEvent, int condition, boolean pressed,int keyCode) {
		if (keyCode == KeyEvent.VK_X){
			handleKeyCtrlXWhenExpanded(ks,keyEvent,condition,pressed);
		}else {
			handleKeyCtrlVWhenExpanded(ks,keyEvent,condition,pressed);
		}
	}
	
	private boolean handleKeyCtrlXWhenExpanded(KeyStroke ks,KeyEvent keyEvent, int condition, boolean pressed) {
		// Set before the default cut binding runs, so the document code it reaches can see the cut
		// in progress.
		textField.isCtrlXDone = true;
		super.processKeyBinding(ks, keyEvent, condition, pressed);
		
		textField.copyToClipboardContentsTempTextField();

		return true;
	}

	private boolean isEditableOrEnable() {
		if (isEditable() && isEnabled()){
			return true;
		}else {
			return false;
		}
	}
	
	private boolean handleKeyCtrlVWhenExpanded(KeyStroke ks,KeyEvent keyEvent, int condition, boolean pressed) {
		// Set before the default paste binding, so the document can tell a paste from typing.
		textField.isCtrlVDone = true;
		
		super.processKeyBinding(ks, keyEvent, condition, pressed);
		return true;
	}
	
	private boolean handleKeyTypedWhenExpaned(KeyStroke ks,KeyEvent keyEvent, int condition, boolean pressed ) {
		boolean isSuccess = false;
		char keyChar = keyEvent.getKeyChar();
		
		// Hex digits, separators and spaces typed while expanded are swallowed and collapse the
		// segment; other characters reach the default binding and collapse only if it reports them
		// handled.
		if (IpUtil.isDigitOrAlphaOrSpc(keyChar)){
			return true;
		}
		
		isSuccess = super.processKeyBinding(ks, keyEvent, condition, pressed);
		
		return isSuccess;
	}

}
