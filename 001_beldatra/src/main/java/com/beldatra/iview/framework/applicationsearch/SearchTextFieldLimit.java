/*
 * A plain document that cuts inserted text so the total length stays at or below the limit given
 * to the constructor.
 */
package com.beldatra.iview.framework.applicationsearch;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <p> Text length limit setting class </p>
 *
 */
public class SearchTextFieldLimit extends PlainDocument {

	private static final long serialVersionUID = 1L;
	/**
	 * Search text length
	 */
    private int limit;
	/**
	 * Class action for search text length limit
	 */
    public SearchTextFieldLimit(int limit){
        super();
        this.limit = limit;
    }

    @Override
	public void insertString(int offSetValue, String inputString, AttributeSet attributeSet)
    		throws BadLocationException {

        if (null == inputString) {
        	return;
        }

        // A sum equal to the limit also lands here and inserts everything; for limit 10, length 8
        // and "abcd", cutstrLength is 2 and only "ab" is inserted.
        if ((getLength() + inputString.length()) >= limit) {

            int cutstrLength = limit - getLength();
            String cutstr = inputString.substring(0, cutstrLength);
            super.insertString(offSetValue, cutstr, attributeSet);
            return;

        }else if ((getLength() + inputString.length()) <= limit) {

        	super.insertString(offSetValue, inputString, attributeSet);
        }

    }

}
