package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 * This class serves as a mechanism to implement a clipboard for  <code>welcome page buttons</code> and 
 * provides methods for basic operations.
 */
public class ButtonClipboard implements ClipboardOwner{
	
	public static final int COPY = 0;
	public static final int CUT = 1;
	/**
	 * The clipboard is private to this instance rather than the system clipboard, so buttons never
	 * leave the application.
	 */
	private Clipboard clipbboard = null;
	/**
	 * Holds COPY or CUT after a store and -1 after clearClipboard; callers must check for -1
	 * before treating the contents as a pending paste.
	 */
	private int clipboardType = -1 ;//-1 indicates it is just initialized or cleared, 0 indicates copying, 1 indicates cutting
		
	ButtonClipboard(){
		clipbboard = new Clipboard("ButtonClipboard");
	}
	
	/**
	 * Stores <code>DraggableButton</code> using cut operation.
	 * @param button
	 */
	void cutButton(DraggableButton button){
		changeClipboard(button);
		// A cut button stays in place but is drawn transparent until the paste happens or the
		// clipboard is cleared.
		button.setTransparency(true);
		clipboardType = CUT;
	}
	
	/**
	 * Stores <code>DraggableButton</code> using copy operation.
	 * @param button 
	 */
	void copyButton(DraggableButton button){
		changeClipboard(button);
		clipboardType = COPY;
	}
	
	/*
	 * Stores <code>DraggableButton</code> to the buffer.
	 * @param button
	 */
	private void changeClipboard(DraggableButton button){
		// Clearing first restores the transparency of any button cut earlier, so two buttons are
		// never both shown as cut.
		clearClipboard();
		clipbboard.setContents(button, this);
	}

	/*
	 * Returns instance of <code>DraggableButton</code> stored in clipboard.
	 * @return 
	 */
	DraggableButton getClipboardButton(){
		Transferable transButton = clipbboard.getContents(this);
		// After clearClipboard the contents are null, so this returns null rather than throwing.
		if (transButton instanceof DraggableButton){
			return (DraggableButton) transButton;
		}
		return null;
	}
	
	/**
	 * @see ClipboardOwner#lostOwnership(Clipboard, Transferable)
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		
	}

	/**
	 * Gets clipboard type.
	 * 
	 * @return int<br>
	 * copy:{@link #COPY}
	 * <br>
	 * cut:{@link #CUT}
	 */
	int getClipboardType(){
		return clipboardType;
	}
	
	/**
	 * If cut operation was not committed ,previously cutted button need to be reset.
	 */
	void clearClipboard(){
		// The type is reset before the contents, so a reader never sees CUT paired with an empty
		// clipboard after this call.
		clipboardType = -1;
		DraggableButton button = getClipboardButton();
		// Only a button that was cut is transparent; resetting a copied one does nothing visible.
		if (null != button) button.setTransparency(false);
		clipbboard.setContents(null, this);
	}
}
