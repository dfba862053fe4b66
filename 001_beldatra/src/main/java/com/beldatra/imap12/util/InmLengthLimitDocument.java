package com.beldatra.imap12.util;

import com.beldatra.iview.templates.textfield.InputInvalidListener;
import com.beldatra.iview.util.CommonUtil;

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
public class InmLengthLimitDocument extends PlainDocument {
    private static final long serialVersionUID = 1L;

    private volatile int iMaxLength = 10;

    private Vector vLimitStrings = null;

    /**
     * whether the length is counted in GBK bytes.
     */
    private boolean fileLengthByGBK = false;

    /**
     * Constructor.
     * 
     * @param iMaxLength
     *            att max length
     */
    public InmLengthLimitDocument(int iMaxLength) {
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
    public synchronized void setMaxLength(int maxLength) {
        if (maxLength <= 0) {
            throw (new IllegalArgumentException("maxLength CANNOT be equal or less than 0. =" + maxLength));
        }

        iMaxLength = maxLength;
    }

    /**
     * insert string.
     * 
     * @param offset
     *            offset
     * @param inserted
     *            inserted string
     * @param attributeSet
     *            attribute set
     * @exception BadLocationException
     *                bad location
     */
    @Override
    public synchronized void insertString(int offset, String inserted, AttributeSet attributeSet)
        throws BadLocationException {
        String oldText = getText(0, getLength());
        String insertedStr = inserted;
        // The size is counted in UTF-8 bytes, or in GBK bytes when fileLengthByGBK is set, not in
        // characters.
        int tempSize = oldText.getBytes(Charset.forName("UTF-8")).length
                + insertedStr.getBytes(Charset.forName("UTF-8")).length;
        if (fileLengthByGBK) {
            tempSize = CommonUtil.getUTFStringGBKLength(oldText)
                    + CommonUtil.getUTFStringGBKLength(insertedStr);
        }

        // The filter runs on the text as it would read with the new text at the real insert
        // position. Any match refuses the whole insert and reports the first matching filter
        // string.
        String resultText = getText(0, offset) + insertedStr + getText(offset, getLength() - offset);
        if (!accept(resultText)) {
            Toolkit.getDefaultToolkit().beep();
            String badString = getInvalidString(resultText);
            fireInValidString(2, badString);
            return;
        }

        if (tempSize > iMaxLength) {
            // The insert is cut by cutSize characters, not bytes. Example: limit 10, old text 8
            // bytes, "abcd" inserted gives cutSize 2, so "ab" is kept.
            int cutSize = tempSize - iMaxLength;
            // maybe delete more chars than cutSize,

            insertedStr = insertedStr.substring(0, Math.max(0, insertedStr.length() - cutSize));
            super.insertString(offset, insertedStr, attributeSet);
            // After a cut insert, a type-0 event reports the limit and a beep sounds.
            fireInValidString(0, iMaxLength);
            Toolkit.getDefaultToolkit().beep();
        } else {
            super.insertString(offset, insertedStr, attributeSet);
        }
    }

    /**
     * check validate string.
     * 
     * @param checkedStr
     *            checked string.
     * @return true if string doesn't includes other string
     */
    public synchronized boolean accept(String checkedStr) {
        if (null != vLimitStrings) {
            String targetObj = null;
            for (Iterator it = vLimitStrings.iterator(); it.hasNext();) {
                targetObj = it.next().toString();
                // Empty text never matches a filter.
                if (null != targetObj && (!("".equals(checkedStr))) && (0 <= checkedStr.indexOf(targetObj))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * get invalid String when inputs.
     * 
     * @param s
     *            the invalid String
     * @return invalid String
     */
    private String getInvalidString(String s) {
        if (null != vLimitStrings) {
            String targetObj = null;
            for (Iterator it = vLimitStrings.iterator(); it.hasNext();) {
                targetObj = it.next().toString();
                if (null != targetObj && (!("".equals(s))) && (0 <= s.indexOf(targetObj))) {
                    return targetObj;
                }
            }
        }
        return "";
    }

    /**
     * add filter string list.
     * 
     * @param vector
     *            filter string list
     */
    public synchronized void addFilterStringList(Vector vector) {
        // The caller's vector is used as it is, so later changes to it change the filter.
        vLimitStrings = vector;
    }

    /**
     * add filter string.
     * 
     * @param obj
     *            filter string
     */
    public synchronized void addFilterString(Object obj) {
        if (null == obj) {
            return;
        }
        if (obj.toString().length() == 0) {
            return;
        }
        if (null == vLimitStrings) {
            vLimitStrings = new Vector();
        }
        vLimitStrings.add(obj);
    }

    /**
     * remove the string input filter.
     * 
     */
    public synchronized void removeFilterString() {
        vLimitStrings = null;
    }

    /**
     * remove filter string's element.
     * 
     * @param obj
     *            obj
     */
    public synchronized void removeFilterString(Object obj) {
        if (null == obj) {
            return;
        }
        if (null != vLimitStrings) {
            vLimitStrings.remove(obj);
        }
    }

    /**
     * get the MaxLength.
     * 
     * @return the max length of the field
     */
    public String getMaxLength() {
        return "" + iMaxLength;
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

    private void fireInValidString(int inValidID, Object value) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == InputInvalidListener.class) {
                ((InputInvalidListener) listeners[i + 1]).inputInvalid(inValidID, value);
            }
        }
    }

    /**
     * Set whether the length is counted in GBK bytes.
     * 
     * @param judgeLengthByGBK
     *            true to count GBK bytes.
     */
    synchronized void setJudgeLengthByGBK(boolean judgeLengthByGBK) {
        fileLengthByGBK = judgeLengthByGBK;
    }
}
