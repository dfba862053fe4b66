package com.beldatra.iview.util.exutils;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <p>Title: LimitLengthDocument</p>
 * <p>Description: Document class that can limit the text length.</p>
 */
public class LimitLengthDocument extends PlainDocument
{
	private static final long serialVersionUID = 1L;

	/**
	 * The maximum length.
	 */
	private int maxLengthValue = 0;
	
	/**
	 * LimitLengthDocument Constructor.
	 * 
	 * @param maxLength The max length.
	 */
	public LimitLengthDocument(int maxLength){
		maxLengthValue = maxLength;
	}
	
	/**
	 * @inheritDoc
	 */
	public void insertString( int offset, String newText, AttributeSet as)
       throws BadLocationException
	{
		// newText must not be null.
		if((getLength() + newText.length()) > maxLengthValue){
			Toolkit.getDefaultToolkit().beep();  
			return;
		}
		super.insertString(offset, newText, as);
	}
}
