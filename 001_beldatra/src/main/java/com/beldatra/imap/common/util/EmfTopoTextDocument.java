/*
 * Swing document that caps the length of a text component's contents and, once a set of allowed
 * characters is given, drops any insertion that contains another character. Both limits are read
 * at each insertion, so the setters affect the next edit.
 */
package com.beldatra.imap.common.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class EmfTopoTextDocument extends PlainDocument {
	private static final long serialVersionUID = 1L;
    /*定义高级文本的最大长度*/
	public int MAX_LENGTH = 10;
    private JTextComponent jTextComponent;
    
    /*定义合法字符串*/
    private String strValidString = null;
    
    public EmfTopoTextDocument ( JTextComponent jTextComponent ,int MaxLength  ) {
        this.jTextComponent = jTextComponent;
        MAX_LENGTH = MaxLength;        
    }
    public void setValidString(String strValidString)
    {
    	this.strValidString = strValidString;
    }
    public void setValidLength(int iMaxLength)
    {
    	MAX_LENGTH = iMaxLength;
    }
    public void insertString(int offs, String s, AttributeSet attributeSet) throws BadLocationException {
        if (s == null) {
            super.insertString(offs, null, attributeSet);
        }
        else {
        	// Counts the whole current text plus the insertion, so an oversized paste is dropped
        	// entirely rather than cut: with a cap of 10 and 8 characters present, inserting "abc"
        	// is refused.
        	if( jTextComponent.getText().length() + s.length() > MAX_LENGTH )
        		return;
        	// A null or empty set allows any character.
        	if(strValidString != null && strValidString.length() > 0 )
        	{
        		for( int i = 0 ; i < s.length() ; i++)
        		{
        			String st = s.substring(i,i+1);
        			if( strValidString.indexOf(st) == -1 )
        				return;        		
        		}
        	}
        	
            super.insertString(offs, s, attributeSet);        	
        }
    }
}
