package com.beldatra.external.common.adapter.message.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document for a non-negative integer field that accepts an edit only when the resulting whole
 * text still matches REGULATION and is at most max. A value below min is accepted while one more
 * digit would still stay within max, so a number can be typed digit by digit.
 */
class EmfIntegerDocument extends PlainDocument
{

    /**
     * Either a single "0" or digits without a leading zero, so "007" and "-5" are rejected.
     */
    private static final String REGULATION = "0|([1-9]\\d*)";

    private int min = 0;

    private int max = Integer.MAX_VALUE;

    private boolean isReplacing = false;

    public EmfIntegerDocument(int min, int max)
    {
        this.min = min;
        this.max = max;
    }

    public void insertString(int offs, String text, AttributeSet attributeSet) throws BadLocationException
    {
        // Validation looks at the full resulting text, so an insert that would leave an
        // out-of-range value is dropped rather than clipped.
        if(validateInsertString(offs, 0, text))
        {
            super.insertString(offs, text, attributeSet);
        }
    }

    public void remove(int offs, int len) throws BadLocationException
    {
        super.remove(offs, len);
        if(isReplacing)
        {
            return;
        }
        // After a deletion, leading zeros are stripped one by one, so removing the "1" from "100"
        // leaves "0" rather than "00"; a lone "0" is kept.
        while(getLength() > 1 && "0".equals(getText(0, 1)))
        {
            remove(0, 1);
        }
    }

    public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException
    {
        if(text == null || text.equals(""))
        {
            remove(offset, length);
            return;
        }
        if(validateInsertString(offset, length, text))
        {
            try
            {
                // The flag stops remove() from stripping zeros while super.replace() runs its
                // internal remove step, which could otherwise shift the offset of the insert that
                // follows.
                isReplacing = true;
                super.replace(offset, length, text, attrs);
            }
            catch(BadLocationException e)
            {
                throw e;
            }
            finally
            {
                isReplacing = false;
            }
        }
    }

    private boolean validateInsertString(int offset, int length, String text) throws BadLocationException
    {
        // An empty insertion is rejected here; replace() treats empty text as a plain deletion
        // before reaching this check.
        if(text == null || text.equals("")) return false;
        int newOffset = offset;
        StringBuffer sb = new StringBuffer();
        sb.append(getText(0, newOffset));
        sb.append(text);
        newOffset += length;
        // Text after the replaced span is taken from offset plus length; for "1234" with offset 1,
        // length 2 and text "9" the candidate is "194".
        sb.append(getText(newOffset, getLength() - newOffset));
        String fText = sb.toString();
        if(fText.matches(REGULATION))
        {
            // A string that matches but exceeds the int range makes parseInt throw
            // NumberFormatException.
            int value = Integer.parseInt(fText);
            return (value <= max && (value >= min || value * 10L <= max));
        }
        return false;
    }
}
