/*
 * Swing password field with a fixed maximum length. It stores each typed character bitwise
 * complemented in a private char array and fills its document with one "x" per stored character. A
 * static key event post processor is registered once when the class loads and acts only on the
 * field that currently has focus. After each key press or typed key it compares the document
 * length with the stored count, records the new characters or drops one, and rewrites the
 * document. The count cursorPos and the array cnts are the state shared by setText, paste,
 * backspace and getPassword. Focus handlers set the active field, pin the caret to the end and
 * optionally show a caps lock tip bubble, while rejected input is reported through a tooltip.
 */
package com.beldatra.imap12.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.GlobalRightClickHandler;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.templates.textfield.InputInvalidListener;
import com.beldatra.iview.templates.textfield.TipComponent;
import com.beldatra.iview.templates.textfield.ValidCharDocument;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AWTEvent;
import java.awt.AWTException;
import java.awt.Color;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Reader;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.NavigationFilter;
import javax.swing.text.Position;

/**
 * Length limited password field that keeps the typed characters in a
 * complemented char buffer and shows only placeholder characters in its document.
 */

public class InmLengthLimitPasswordField extends JPasswordField implements FocusListener {

	// ============================ Class Variables ============================//
	private static final long serialVersionUID = 1L;
	
	/**
	 * Bit mask used by isValidText: any character with this bit set is rejected, for example 'é'
	 * (233 = 128 + 105).
	 */
	private static final char CHAR_EQUIVALENT_2_BITS = 128;
	
	/**
	 * Post processor registered with the current KeyboardFocusManager; it
	 * forwards the key events to the currently focused InmLengthLimitPasswordField.
	 */
static private KeyEventPostProcessor keyEventPostProcessor = new InmFieldPostProcessor();

/**
 * Resource bundle for the tooltip texts and the caps lock bubble text, loaded once for the class.
 */
private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/imap12/util/Res");
	
private static final IviewLoggerProxy LOGGER  = IviewLoggerProxy.getLogger(InmLengthLimitPasswordField.class, "IVIEW");

/**
 * The field that last gained focus and has not yet lost it. The shared post processor acts only on
 * this field, and the value is null while no such field has focus.
 */
private static InmLengthLimitPasswordField activeField;

// ============================ Instance Variables ================================//

private TipComponent tip;
	
private CapsLockTipBubble bubble = null;

private boolean capsLockTipEnabled = false;

private double relativeCapsTipPosition = 0.5d;

private boolean tooltipEnabled = false;

private transient CapsLockListener capsLockListener = null;

private boolean textSelected = false;

private Color selectionColor = null;

private Color selectedTextColor = null;

/**
 * Type-ahead marker list taken from the focus manager in focusGained and kept so that focusLost
 * can put it back.
 */
private LinkedList typeMarker = null;

private String inValidChar = null;

private String validChar = null;

private String validChartooltip = null;

/**
 * Number of password characters stored in cnts. It is also the length of the "x" text in the
 * document and the index of the next free slot.
 */
private int cursorPos = 0;

/**
 * Complemented password characters. The array length is the maximum field length, and only the
 * first cursorPos entries are meaningful.
 */
private char[] cnts = null;

// ============================ InmFieldPostProcessor class ===================//
static {
    // Registered with whichever focus manager is current when the class loads, so a single
    // processor serves every instance.
    KeyboardFocusManager.getCurrentKeyboardFocusManager()
        .addKeyEventPostProcessor(keyEventPostProcessor);
}

private static class InmFieldPostProcessor implements
        KeyEventPostProcessor {
    /** KeyEventPostProcessor method that redirects the KeyEvents properly.
     * 
     * @param e a KeyEvent thrown by the keyboard.
     * @return always <code>false</code> so that AWT can continue to event handling
     * */
    public boolean postProcessKeyEvent(KeyEvent e) {
    	// Characters to store, or to use as replacing input; an empty string means nothing new was
    	// entered.
    	String newTxt = "";
    	boolean deletionAction = false;
        if(null != activeField) {
        	try {
        	try  {
            Document doc = activeField.getDocument();
            // Post processors run after the focused component has handled the key, so the document
            // already contains the key's effect at this point.
            boolean isKeyTypedOrPressed = null != doc && (e.getID() == KeyEvent.KEY_TYPED || e.getID() == KeyEvent.KEY_PRESSED);
            if(isKeyTypedOrPressed) {
            	String txt = getTextFromDoc(doc);
            	// The caret is pushed to the end so that new input is always appended after the
            	// placeholder text.
            	activeField.setCaretPosition(txt.length());
            	if(txt.length() != activeField.cursorPos) {
            		// The document grew, so the suffix past cursorPos is the raw typed text.
            		// Example: with cursorPos 3 and document "xxxa", newTxt is "a"; addText
            		// complements it into cnts[3] and the document becomes "xxxx".
            		if(txt.length() > activeField.cursorPos) {
            			newTxt = txt.substring(activeField.cursorPos);
            			activeField.addText(newTxt);
            		}else if(txt.length() < activeField.cursorPos) {
            			// The document shrank, so one stored character is dropped through
            			// performBackspace.
            			deletionAction = true;
            			// With the whole text selected, the shorter text is the replacing input.
            			if(activeField.textSelected) {
            				newTxt = txt;
            			}
            			activeField.performBackspace();
            		}
            	}
            }
            // With everything selected, any edit replaces the whole password. Example: five
            // characters are stored and selected, and the user types 'a'. The document becomes
            // "a", which is shorter than 5, so performBackspace runs. The buffer is then cleared
            // and setText("a") stores only 'a'.
            if(activeField.textSelected) {
            	if(deletionAction || e.getKeyCode() == KeyEvent.VK_DELETE || newTxt.length() > 0) {
            		activeField.resetCnts(activeField.cnts.length);
            	}
            	if(newTxt.length() > 0) {
            		activeField.setText(newTxt);
            	}
            	// Selection mode is cleared only on KEY_TYPED; the KEY_PRESSED event that precedes
            	// it leaves the selection set.
            	if(e.getID() == KeyEvent.KEY_TYPED) {
            		activeField.setTextSelected(false);
            	}
            }
        	}catch (Exception excep) {
				throw new ImapClientException(excep);
			}
        	}catch (ImapClientException thw) {
				// Failures are only logged at debug level; the keystroke is not undone and
				// dispatch continues.
				LOGGER.debug("Exception ocurred while processing key event.");
			}
        }
        return false;
    }
    /**
     * Returns the whole document text, or an empty string if the document rejects the range.
     */
    private String getTextFromDoc(Document doc) {
    	String txt = "";
    	try {
			txt = doc.getText(0, doc.getLength());
    	}catch (BadLocationException ex){
    		txt = "";
    	}
    	return txt;
    }
}


// =======================================================//

// ============================Public Constructor===================================//
/** 
 *
 * @param iMaxField maximum length of the field
 * @throws IllegalArgumentException if the iMaxField is <= zero
 
 * @aggregation<@link com.beldatra.imap12.util.InmLengthLimitPasswordDocument>
 */

public InmLengthLimitPasswordField(int iMaxField) {
	super();
	if (iMaxField <= 0) {
		throw new IllegalArgumentException(
			"iMaxField CANNOT be equal or less than 0. =" + iMaxField);
	}
	// setDocument sizes cnts to this document's maximum; resetCnts below repeats that with the
	// same value.
	InmLengthLimitPasswordDocument doc = new InmLengthLimitPasswordDocument(iMaxField);
	this.setDocument(doc);
	resetCnts(iMaxField);

	// The look-and-feel selection colors are saved before setTextSelected(false) hides them, so
	// that setSelectionVisible(true) can restore them.
	this.selectionColor = getSelectionColor();
	this.selectedTextColor = getSelectedTextColor();
	this.setTextSelected(false);
	// Unless the whole text is selected, every caret move is redirected to the end of the
	// document. Characters can then only be appended or removed at the end, which matches the
	// append-only cnts buffer.
	setNavigationFilter(new NavigationFilter(){
		public void setDot(NavigationFilter.FilterBypass fb, int dot, Position.Bias bias) {
			final Document doc = getDocument();
			int endOfField = dot;
			if(false == textSelected && null != doc) {
				endOfField = doc.getLength();
			}
			super.setDot(fb, endOfField, bias);
		}
	});
	// Presses, drags and releases put the caret back at cursorPos. A click with an even click
	// count selects all, and any other click leaves selection mode.
	addMouseListener(new MouseAdapter() {
		public void mouseDragged(MouseEvent event) {
			setCaretPosition(cursorPos);
		}
		public void mousePressed(MouseEvent event) {
			setTextSelected(false);
			setCaretPosition(cursorPos);
		}
		public void mouseReleased(MouseEvent event) {
			setCaretPosition(cursorPos);
		}
		public void mouseClicked(MouseEvent event) {
			if (event.getClickCount() % 2 == 0) {
				setTextSelected(true);
			}else if (textSelected) {
				setTextSelected(false);
			}
		}
	});
	
	this.setName("InmLengthLimitPasswordField");
	tip = new TipComponent();
	tip.setDisplayTime(2000);

	// Rejections reported by the document arrive through InvalidInputString and become tooltips.
	doc.addInputValidListener(new InvalidInputString());
	addFocusListener(this);
	GlobalRightClickHandler.getInstance().setMaskComponent(this);
}

@Override
public void setDocument(Document doc){
	// Replacing the document discards any stored password. cnts is resized to the new document's
	// maximum only for the two known document types; for any other type it is left as is.
	super.setDocument(doc);
	if(null == doc) {
		return;
	}
	if(doc instanceof ValidCharDocument) {
		final ValidCharDocument vcd = (ValidCharDocument) doc;
		resetCnts(vcd.getMaxLength());
	}else if(doc instanceof InmLengthLimitPasswordDocument) {
		final InmLengthLimitPasswordDocument document = (InmLengthLimitPasswordDocument) doc;
		resetCnts(document.getMaxLength());
	}
}
// ============================ Public Methods ===============================//
// --- methods that override methods from JTextField

@Override
public void setText(String t) {
	// Text containing a filtered or non-single-byte character is ignored entirely, and the current
	// password stays unchanged.
	if(null == t || false == this.isValidText(t.toCharArray())) {
		return;
	}
	this.clearCnts();
	super.setText("");
    if (0 < t.length()) {
     	// Characters go in one at a time through addText, so input is stored only until cnts is
     	// full. For example, with a maximum of 4, "abcdef" stores "abcd".
     	char[] cha = t.toCharArray();
     	for(char c: cha) {
    	addText(c+"");
    	}
    	// The local copy is zeroed after use so that the plain characters do not remain in it.
    	for(int i=0;i<cha.length;i++) {
    		cha[i] = 0;
    	}
     }
}
/**
 * Sets the password from a char array.
 * @param t the password characters
 */
public void setText(char[] t) {
	// Works like the String version, but the caller's array is not cleared.
	if(null == t || false == this.isValidText(t)) {
		return;
	}
	this.clearCnts();
	super.setText("");
    if (0 < t.length) {
     	for(char c: t) {
    	addText(c+"");
    	}
    }
}
/**
 * Rebuilds the password from the combined current and pasted characters. The existing password is
 * cleared and re-added first, so curPosBeforePaste marks where the old part ends.
 */
private void setPasteText(char[] t, int curPosBeforePaste) {
        
	this.clearCnts();
	super.setText("");
    if (null != t && 0 < t.length) {
     	for(char c: t) {
    	addText(c+"");
    	final Document doc = getDocument();
    	if(doc instanceof ValidCharDocument) {
    		final ValidCharDocument vcd = (ValidCharDocument) doc;
    		// Once the combined input exceeds the maximum and the buffer is full, everything added
    		// beyond the old length is removed. Example: a maximum of 8 with 3 typed and 7 pasted
    		// gives 10 characters. After the 8th add cursorPos is 8, so restoreTypedPass backs up
    		// to 3 and the paste is dropped.
    		if(t.length > vcd.getMaxLength() && this.cursorPos == this.cnts.length) {
    			restoreTypedPass(curPosBeforePaste);
    			return;
    		}
    	}else if(doc instanceof InmLengthLimitPasswordDocument) {
    		final InmLengthLimitPasswordDocument document = (InmLengthLimitPasswordDocument) doc;
        	if(t.length > document.getMaxLength() && this.cursorPos == this.cnts.length) {
        		restoreTypedPass(curPosBeforePaste);
        		return;
			}
    	}
     	if(null != super.getPassword() && 0 == super.getPassword().length) {
     		restoreTypedPass(curPosBeforePaste);
     		return;
     	}
     	}
    }
}


    /**
     * Calls performBackspace until the count is back at the given position; if the count is
     * already at or below it, nothing changes.
     */
    private void restoreTypedPass(int curPosBeforePaste)
    {
        //revert back to typed password
        while(this.cursorPos > curPosBeforePaste)
        {
            this.performBackspace();
        }

    }

/**
 * Every character must pass three checks. None may be in the invalid list, each must be in the
 * valid list when one is set, and each must have bit 128 clear and encode to one byte in the
 * default charset. The first two failures show a tooltip, while the third returns false silently.
 * An empty array is valid.
 */
private boolean isValidText(char[] textChars){
	if(null != this.inValidChar && 0 < this.inValidChar.length()){
		final int length = textChars.length;
		for(int index = 0 ; index < length ; index++){
			if(0 <= this.inValidChar.indexOf(String.valueOf(textChars[index]))){
				showTipForInValidChar();
				return false;
			}
		}
	}
	if(null != this.validChar && 0 < this.validChar.length()){
		final int length = textChars.length;
		for(int index = 0 ; index < length ; index++){
			if(0 > this.validChar.indexOf(String.valueOf(textChars[index]))){
				showTipForInValidChar();
				return false;
			}
		}
	}
	final int length = textChars.length;
	for(int i =0; i < length; i++) {
		if(((textChars[i] & CHAR_EQUIVALENT_2_BITS) != 0) || String.valueOf(textChars[i]).length() != String.valueOf(textChars[i]).getBytes().length) {
			return false;
		}
	}
	return true;
}

/**
 * Returns a new array that decodes only the first cursorPos entries; it is empty when nothing is
 * stored.
 */
public char [] getPassword() {
	char[] returnCnts = new char[this.cursorPos];
	for(int i =0; i<this.cursorPos; i++) {
		//the stored characters are bitwise complemented; complementing them
		//again gives back the original value
		returnCnts[i] = (char) ~cnts[i];
	}
	return returnCnts;
}

/**
 * Removes the last stored character. At zero the count stays at zero, but the document is still
 * rewritten to match it.
 */
private void performBackspace() {
	if (cursorPos > 0) {
		cursorPos--;
	}
	super.setText(getStars(cursorPos));
}
/**
 * Builds the placeholder text shown in the document: n copies of "x".
 */
private String getStars(int n) {
	StringBuilder stars = new StringBuilder("");
	for(int i=0; i<n; i++) {
		stars.append("x");
	}
	return stars.toString();
}

/**
 * Rejected input restores the placeholder text, undoing whatever the document received. Input that
 * is empty or does not fit is dropped without changing the document.
 */
private void addText(String t) {
	if (false == this.isValidText(t.toCharArray())) {
		super.setText(getStars(cursorPos));
		this.activeField.setCaretPosition(this.cursorPos);
		return;
	}
	String noNullT = t;
	// Example: with cnts length 8 and cursorPos 7, "a" fits and becomes cnts[7]; a following "b"
	// would need 9 slots and is ignored.
	if (cursorPos + noNullT.length() <= cnts.length && noNullT.length() > 0) {
		char[] ca = noNullT.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			cnts[cursorPos++] = (char) (~ca[i]);
			ca[i] = 0;
		}
		super.setText(getStars(cursorPos));
	}
}

/**
 * Zeroes every slot and the count but keeps the array and its length; does nothing before cnts
 * exists.
 */
private void clearCnts() {
	if (null == cnts) {
		return;
	}
	for(int i = 0; i < cnts.length; i++){
		cnts[i] = 0;
	}
	cursorPos = 0;
}

/**
 * Zeroes the old array before replacing it with an empty one of maxLen, then empties the document.
 */
private void resetCnts(int maxLen) {
	clearCnts();
	cnts = new char[maxLen];
	cursorPos = 0;
	super.setText("");
}
/**
 * Hiding paints the selection in the field's own background and foreground colors, so a selection
 * can exist without being visible.
 */
private void setSelectionVisible(boolean flag) {
	if (flag) {
		this.setSelectionColor(this.selectionColor);
		this.setSelectedTextColor(this.selectedTextColor);
	} else {
		this.setSelectionColor(this.getBackground());
		this.setSelectedTextColor(this.getForeground());
	}
}
/**
 * Selection mode is the only state in which the navigation filter lets the caret move freely and
 * the post processor treats input as a replacement.
 */
private void setTextSelected(boolean flag) {
	this.textSelected = flag;
	setSelectionVisible(flag);
	if (flag) {
		selectAll();
	}
}

/** Sets a list of valid charactors that this field will allow
 * @optional
 * @param validChars a String that contains all of the valid characters
 */
public void setValidChars(String validChars) {
	this.validChar = validChars;
}
/**
 * Sets a tip to be used for valid charactors
 * @optional
 * @param str tool tip
 */
public void setValidTipText(String str) {
	this.validChartooltip = str;
}
public void setInvalidChars(String invalidChars) {
	this.inValidChar = invalidChars;
}
/** 
 * Enable Tooltip. 
 * <br>
 * 
 * 
 * @param enable
 */
public void setTooltipEnabled(boolean enable) {
  tooltipEnabled = enable;
}
/** check Tooltip enabled 
 *
 * @return
 */
public boolean isTooltipEnabled() {
	return tooltipEnabled;
}

private void showTipForNumber(Integer iMaxLength) {
	if(this.isTooltipEnabled()){
		tip.setText(getTooltipTextForExceededLength(iMaxLength));
		tip.setInvoker(this);
		tip.setVisible(true);
		tip.disposeLater();
	}
}
/**
 * @optional 
 * Text displayed in the tooltip when the maximum length is exceeded.
 * @param iMaxLength the maximum length of the field, filled into the {0} token
 * 
 * @return the formatted tooltip text
 */
public String getTooltipTextForExceededLength(Integer iMaxLength) {
	// Message pattern from the bundle, with the maximum length filled into {0}.
	return MessageFormat.format(res.getString("InmLengthLimitPasswordField.tooltip.number") ,iMaxLength);
}
/**
 * @default getLimitDocument().getMaxLength
 * <br>
 * 
 * @param length the new maximum length
 */
public void setMaxLength(int length) {
	// Changing the limit discards the stored password, even when the new limit is larger. Document
	// text past the new length is removed first.
	final Document doc = this.getDocument();
	if(doc instanceof InmLengthLimitPasswordDocument) {
		((InmLengthLimitPasswordDocument)doc).setMaxLength(length);
	}else if(doc instanceof ValidCharDocument) {
		((ValidCharDocument)doc).setMaxLength(length);	
	}
	if(doc.getLength() > length) {
		try {
			doc.remove(length, doc.getLength() - length);
		} catch (BadLocationException ex) {
			LOGGER.trace(ex.getMessage());
		}
	}
	resetCnts(length);
}

/**
 * get LimitDocument.
 * <br>
 * 
 * 
 * @return the LimitDocument
 */

public InmLengthLimitPasswordDocument getLimitDocument() {
	return (InmLengthLimitPasswordDocument) getDocument();
}
/**
 * Nothing is shown when no text is available, which is the case when neither character list is
 * set.
 */
private void showTipForInValidChar(){
	if(this.isTooltipEnabled()){
		String tooltipTxt = getTooltipTextForInvalidChar();
		if(null != tooltipTxt){
			tip.setText(tooltipTxt);
			tip.setInvoker(this);
			tip.setVisible(true);
			tip.disposeLater();
		}
	}
}
/**
 * @optional 
 * Text displayed in the tooltip for forbidden characters.
 * 
 * @return String text
 */
public String getTooltipTextForChar() {
	return MessageFormat.format(res.getString("InmLengthLimitPasswordField.tooltip.char") , this.inValidChar);
}
/**
 * The invalid-character list takes precedence: when it is set, its message is used even if the
 * rejection came from the valid-character list.
 */
private String getTooltipTextForInvalidChar() {
	if(null != inValidChar){
	return getTooltipTextForChar();	
	}
	if(null != validChar) {
		return getTooltipTextForValidChar();
	}
	return null;
}
/**
 * A custom text set through setValidTipText wins over the bundle message built from the valid
 * list.
 */
private String getTooltipTextForValidChar() {
	if(null != validChartooltip) {
		return validChartooltip;
	}
	if(null != this.validChar) {
		return MessageFormat.format(res.getString("InmLengthLimitPasswordField.tooltip.validChar"), this.validChar);
	}
	return null;
}
// ============================= implements InputInvalidListener =============================//
private class InvalidInputString implements InputInvalidListener{
	/**
     * Called by InmLengthLimitPasswordDocument when the input is rejected.
	 * <br>
	 * @param inValidType reason of the rejection: 0 for an exceeded maximum length
	 * (2nd param is the Integer max length), 2 and 3 for character filters
	 * @param valueObject
	 */
	public void inputInvalid(int inValidType,Object valueObject) {
		// Rejection types other than 0, 2 and 3 are ignored.
		if(inValidType == 0){
			showTipForNumber ((Integer)valueObject);
		}else if(inValidType == 2){
			showTipForInValidChar();
		}else if(inValidType == 3) {
			showTipForInValidChar();
		}
	}

}// end private class InvalidInputString  ======================================================//
/** 
 * Invoked when a component gains the keyboard focus.
 * <br>
 * 
 * 
 * @param e
 */	
public void focusGained (FocusEvent e) { 
	// From here on, the shared post processor works on this field.
	activeField = this;
	setTextSelected(false);
	setCaretPosition(cursorPos);
	try {
		try {
			KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			if (focusManager instanceof DefaultKeyboardFocusManager) {
				DefaultKeyboardFocusManager keyFocusMgr = (DefaultKeyboardFocusManager) focusManager;
				//to get the private member typeAheadMarkers
				typeMarker = (LinkedList) ReflectionUtilities.getFieldByObject(keyFocusMgr, "typeAheadMarkers");
				// A non-empty list is swapped for an empty one, and the original stays in
				// typeMarker so that focusLost can restore it.
				if (null != typeMarker && typeMarker.size() != 0) {
				   LinkedList temp = new LinkedList();
				   LOGGER.info("iview cleared the type marker class ");
				   ReflectionUtilities.setFieldByObject(keyFocusMgr, "typeAheadMarkers", temp);
				}
			}
		}catch(Throwable th) {
			throw new ImapClientException(th);
		}
	}catch (ImapClientException ex) {		
		// Any failure, including reflection errors, is only logged, and focus handling continues.
		LOGGER.error("Error in clearing marker list ");
	}//clearing the marker list
	
	if (capsLockTipEnabled) {
		// there is a delay of 100 milliseconds that may cause you to
		// miss your keystroke if you type very fast
		SwingUtilities.invokeLater(new Runnable() {
			// Runs after pending events. Unless the hook shut-down flag is set, Robot presses and
			// releases Num Lock twice, which leaves it in its prior state. The caps lock state is
			// then read to show or hide the bubble.
			public void run() {
				try {
					if (FrameworkCommandProcessor.isHookShutDownFlag() == false) {
						Robot robot = new Robot();
						robot.delay(100);
						robot.keyPress(KeyEvent.VK_NUM_LOCK);
						robot.delay(100);
						robot.keyRelease(KeyEvent.VK_NUM_LOCK);
						robot.keyPress(KeyEvent.VK_NUM_LOCK);
						robot.keyRelease(KeyEvent.VK_NUM_LOCK);
					}
				} catch (AWTException e) {
					
					LOGGER.error("Toolkit not supporting this operation", e);

				}
				boolean enable = isCapsLockOn();
				if (enable) {
					showBubble();
				} else {
					hideBubble();
				}
			}
		});
	}
}
/** 
 * Invoked when a component loses the keyboard focus.
 * <br>
 * 
 * 
 * @param e
 */
public void focusLost (FocusEvent e) { 
	// Clearing the static field stops the post processor from touching this field.
	activeField = null;
	this.tip.dispose();
	hideBubble();
	try {
		 try {
			 // Only a list taken in focusGained is put back into the focus manager.
			 if (null != typeMarker && typeMarker.size() != 0) {
				 DefaultKeyboardFocusManager keyFocusMgr = (DefaultKeyboardFocusManager) KeyboardFocusManager
							.getCurrentKeyboardFocusManager();
					ReflectionUtilities.setFieldByObject(keyFocusMgr,
							"typeAheadMarkers", typeMarker);
					LOGGER.info("Iview reset the type marker list");
			 }
		 }catch(Throwable ex) {
				throw new ImapClientException(ex);
		 }
	}catch (ImapClientException ex) {
			LOGGER.error("Error in reset the type marjer list");
	}//resetting the type maker list
}


// ============================= hide and reveal Private Methods ===================//
private void showBubble() {
	if(null != bubble){
		bubble.showBubble(this);
	}
}
private void hideBubble() {
	if(null != bubble){
		bubble.hideBubble();
	}
}
/**
 * Enables or disables the caps lock tip bubble.
 * 
 * @param enable
 */
public void setCapsLockTipEnabled(boolean enable) {
	// A call with the current value does nothing, so this method never registers the listeners
	// twice.
	if (capsLockTipEnabled == enable)
		return;
	
	if (enable) {
		// Enabling creates the bubble and one listener that watches both key events from the whole
		// toolkit and this document.
		bubble = new CapsLockTipBubble();
		bubble.setBubbleText(res.getString("CapsLockTip"));
		bubble.setRelativeBubblePosition(relativeCapsTipPosition);
		capsLockListener = new CapsLockListener();
		getToolkit().addAWTEventListener(capsLockListener,
		  AWTEvent.KEY_EVENT_MASK);
	    getDocument().addDocumentListener(capsLockListener);
	} else {
		// Disabling hides and drops the bubble and unregisters the listener in both roles.
		hideBubble();
		bubble = null;
		getToolkit().removeAWTEventListener(capsLockListener);
		getDocument().removeDocumentListener(capsLockListener);
		capsLockListener = null;
	}
	capsLockTipEnabled = enable;
}
/**
 * Method getCapsLockTipEnabled.
 * @return boolean
 */
public boolean isCapsLockTipEnabled() {
	return capsLockTipEnabled;
}
/**
 * Returns false when the toolkit cannot report the caps lock state; the error is logged.
 */
private boolean isCapsLockOn() {
	boolean enable = false;
	try {
		try {
			enable = getToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
		}catch (Exception e) {
		   throw new ImapClientException(e); 
		}
	}catch (ImapClientException e) {
		LOGGER.error("Toolkit not supporting this operation", e);
	}
	return enable;
}

//============================= inner class for caps lock ====================//
private class CapsLockListener implements AWTEventListener, DocumentListener {
	public void changedUpdate(DocumentEvent e) {
		hideBubble();
	}
	public void insertUpdate(DocumentEvent e) {
		hideBubble();
	}
	public void removeUpdate(DocumentEvent e) {
		hideBubble();
	}
	public void eventDispatched(AWTEvent event) {
		if(!(event instanceof KeyEvent))
			return;
		final KeyEvent ke = (KeyEvent) event;
		if (ke.getKeyCode() == KeyEvent.VK_CAPS_LOCK) {
			if (isCapsLockOn()) {
				if (isFocusOwner() && !bubble.isBubbleComponentShowing()) {
					showBubble();
				}
			} else {
				hideBubble();
			}
		}
	}
}

/**
 * Method setRelativeCapsTipPosition.
 * @param pos relative position of the caps lock tip, between 0 and 1
 */
public void setRelativeCapsTipPosition(double pos) {
	// Both ends are accepted: 0 and 1 pass, while 1.0001 throws. The default is 0.5.
	if ((pos < 0) || (pos > 1)) {
		throw new IllegalArgumentException(
			"The pos value should lie between 0 and 1");
	}
	relativeCapsTipPosition = pos;
	if (null != bubble)
		bubble.setRelativeBubblePosition(pos);
}

@Override
public void removeNotify() {
	// The toolkit-wide listener is dropped when the field leaves its hierarchy; addNotify
	// re-creates it if the tip is still enabled.
	getToolkit().removeAWTEventListener(capsLockListener);
	capsLockListener = null;
	super.removeNotify();
}

@Override
public void addNotify() {
	super.addNotify();
	if(capsLockTipEnabled && capsLockListener == null) {
		capsLockListener = new CapsLockListener();
		getToolkit().addAWTEventListener(capsLockListener,
		  AWTEvent.KEY_EVENT_MASK);
	}
}

/* (non-Javadoc)
 * @see javax.swing.text.JTextComponent#paste()
 */
//overridden paste() method.
@Override
public void paste() {
		try {
	        try {
	        	// The count before the paste is recorded so that an oversize paste can be rolled
	        	// back to the typed password.
	        	final int curPosBeforePaste = cursorPos; 
	        	getClipbord(curPosBeforePaste);
	        	CommonUtil.performGC();
	        }catch (Throwable ex) {
				throw new ImapClientException(ex);
			}
	    } catch (ImapClientException ex) {
	        LOGGER.error("Exception in paste operation", ex);
	    }
}

	/**
	 * @param txtFieldTxt the current password characters
	 * @param pastedTxt the pasted characters
	 * @return the current characters followed by the pasted ones
	 */
    private char[] getCmpletePasswd (char[] txtFieldTxt, char[] pastedTxt) {
        // Concatenates the two arrays. When there are no current characters, the pasted array
        // itself is returned rather than a copy.
        int aLen = txtFieldTxt.length;
        if(aLen == 0) {
            return pastedTxt;
        }
        int bLen = pastedTxt.length;
        char[] result = new char[aLen+bLen];
        System.arraycopy(txtFieldTxt, 0, result, 0, aLen);
        System.arraycopy(pastedTxt, 0, result, aLen, bLen);
        return result;
    }
    
    private void getClipbord(int cursorPosBeforePaste) {
        try {
	        try {
		        char[] clipBoardchars = getClipBoardCharArr();
		        if(null == clipBoardchars) {
		        	return;
		        }
		        char[] currentData = this.getPassword();
		        char[] completePass = getCmpletePasswd(currentData, clipBoardchars);
		        		        
		        // The combined text is checked. When it fails, nothing is pasted and the current
		        // password stays.
		        if(this.isValidText(completePass)) {
		            setPasteText(completePass, cursorPosBeforePaste);
		            // The plain copies are zeroed once the password has been rebuilt.
		            Arrays.fill(currentData, '\0');
		            Arrays.fill(completePass, '\0');
		        
		        Arrays.fill(clipBoardchars, '\0');
		        
		        }
	        } catch (Throwable excep) {
	        	throw new ImapClientException(excep);
	        
	        }
		} catch (ImapClientException exception) {
			LOGGER.error("Exception in paste operation", exception);
		}
    }

    /**
     * Reads the system clipboard as text in chunks of up to the field's maximum length. Returns
     * null if the clipboard is empty or cannot be read as text.
     */
    private char[] getClipBoardCharArr()
    {
    	Reader in = null;
		try {
	        try {
	            Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	
	            in = DataFlavor.stringFlavor.getReaderForText(systemClipboard.getContents(null));
	            final Document doc = this.getDocument();
	            int length = 0;
	            if(doc instanceof InmLengthLimitPasswordDocument) {
	            	length = ((InmLengthLimitPasswordDocument)doc).getMaxLength();
	            }else if(doc instanceof ValidCharDocument) {
	            	length = ((ValidCharDocument)doc).getMaxLength();
	            }
           	 	char[] buff = new char[length];
           	 	int nch;
           	 char[] resArr = null;
	            // Each pass replaces resArr, so the returned array holds only the characters from
	            // the last read call; the buffer is zeroed after each copy.
	            while ((nch = in.read(buff, 0, buff.length)) != -1)
	            {
	            	resArr = new char[nch];
	            	System.arraycopy(buff, 0, resArr, 0, nch);
	            	Arrays.fill(buff, '\0');
	            }
	            return resArr;
	        }
	        catch (Exception e)
	        {
	        	throw new ImapClientException(e);
	        }
		} catch (ImapClientException excep) {
			LOGGER.error(excep.getMessage(), excep);
		}
        return null;
    }
}
