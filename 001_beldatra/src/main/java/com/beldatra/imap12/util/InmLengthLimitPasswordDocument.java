package com.beldatra.imap12.util;

import com.beldatra.iview.templates.textfield.InputInvalidListener;

import java.awt.Toolkit;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * it will fire an InputInvalidListener listener when input length exceed limit
 * or invalid String.
 * 
 */
public class InmLengthLimitPasswordDocument extends PlainDocument {
    private static final long serialVersionUID = 1L;

    private int iMaxLength = 10;

    private Vector vLimitStrings = null;

    private InmLengthLimitPasswordField inmLimitField = null;

    /**
     * Constructor.
     * 
     * @param iMaxLength
     *            att max length
     */
    public InmLengthLimitPasswordDocument(int iMaxLength) {
        super();
        if (iMaxLength <= 0) {
            throw (new IllegalArgumentException("maxLength CANNOT be equal or less than 0. =" + iMaxLength));
        }

        this.iMaxLength = iMaxLength;
    }

    /**
     * set max length.
     * 
     * @param maxLength
     *            max length
     */
    public void setMaxLength(int maxLength) {
        if (maxLength <= 0) {
            throw (new IllegalArgumentException("maxLength CANNOT be equal or less than 0. =" + maxLength));
        }

        iMaxLength = maxLength;
    }

    /**
     * get the MaxLength.
     * 
     * @return the max length of the field
     */
    public int getMaxLength() {
        return iMaxLength;
    }

    /**
     * insert string.
     * 
     * @param offset
     *            offset
     * @param insertedStr
     *            inserted string
     * @param attributeSet
     *            attribute set
     * @exception BadLocationException
     *                bad location
     */
    public synchronized void insertString(int offset, String insertedStr, AttributeSet attributeSet)
        throws BadLocationException {
        String oldText = getText(0, getLength());
        int tempSize = oldText.getBytes(Charset.forName("UTF-8")).length
                + insertedStr.getBytes(Charset.forName("UTF-8")).length;
        // Input that would pass the byte limit is refused whole, not cut.
        if (tempSize > iMaxLength) {
            fireInValidString(0, iMaxLength);
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        // Only the inserted piece is checked, not the text it would join.
        if (!accept(insertedStr)) {
            fireInValidString(2, insertedStr);
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        super.insertString(offset, insertedStr, attributeSet);
    }

    /**
     * Check accept.
     * 
     * @param s
     *            check string
     * @return false if it contains a character of a filter string, otherwise true.
     */
    public synchronized boolean accept(String s) {
        if (null != vLimitStrings) {
            String strObj = null;
            for (Iterator it = vLimitStrings.iterator(); it.hasNext();) {
                strObj = it.next().toString();
                // Input is refused when it contains any character of a filter string.
                if (null != strObj && (!("".equals(s)))) {
                    int length = strObj.length();
                    for (int index = 0; index < length; index++) {
                        if (s.indexOf(strObj.charAt(index)) >= 0) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * add filter string.
     * 
     * @param vector
     *            filter string vector.
     */
    public synchronized void addFilterStringList(Vector vector) {
        // The caller's vector is used as it is, so later changes to it change the filter.
        vLimitStrings = vector;
    }

    /**
     * add filter string.
     * 
     * @param object
     *            filter string object.
     */
    public synchronized void addFilterString(Object object) {
        if (null == object) {
            return;
        }
        if (object.toString().length() == 0) {
            return;
        }
        if (null == vLimitStrings) {
            vLimitStrings = new Vector();
        }
        vLimitStrings.add(object);
    }

    /**
     * remove the string input filter.
     * 
     */
    public synchronized void removeFilterString() {
        vLimitStrings = null;
    }

    /**
     * remove filter string.
     * 
     * @param object
     *            filter string object.
     */
    public synchronized void removeFilterString(Object object) {
        if (null == object) {
            return;
        }
        if (null != vLimitStrings) {
            vLimitStrings.remove(object);
        }
    }

    /**
     * addInputValidListener.
     * 
     * @param listener
     *            listener
     */
    public void addInputValidListener(InputInvalidListener listener) {
        listenerList.add(InputInvalidListener.class, listener);
    }

    /**
     * removeInputValidListener.
     * 
     * @param listener
     *            listener
     */
    public void removeInputValidListener(InputInvalidListener listener) {
        listenerList.remove(InputInvalidListener.class, listener);
    }

    /**
     * fire invalid input.
     * 
     * @param inValidID
     *            invalid type id
     * @param value
     *            value of the input
     */
    void fireInValidString(int inValidID, Object value) {
        Object[] listenersLst = listenerList.getListenerList();
        // Entries come in pairs of class and listener; walking from the end calls the last-added
        // listener first.
        for (int i = listenersLst.length - 2; i >= 0; i -= 2) {
            if (listenersLst[i] == InputInvalidListener.class) {
                ((InputInvalidListener) listenersLst[i + 1]).inputInvalid(inValidID, value);
            }
        }
    }

}
