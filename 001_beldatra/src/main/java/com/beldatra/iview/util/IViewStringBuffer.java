package com.beldatra.iview.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Thread-safe variable String buffer. Implements a modifiable string. At any
 * point in time it contains some particular sequence of characters, but the
 * length and content of the sequence can be changed through certain method
 * calls.
 */

public final class IViewStringBuffer implements Serializable, CharSequence {
    
	private static final long serialVersionUID = 1L;

	/**
     * Appended in place of a null StringBuffer.
     */
    private static final StringBuffer NULL = new StringBuffer("null");
 
    /** 
     * The value is used for character storage.
     */
    private char[] value = null;
    
    /**
     * The count is the number of characters in the buffer.
     * @serial
     */
    private int count = 0;
    
    /**
     * Whether the value array is shared and must be copied before it is modified.
     */
    private boolean shared = false;

    /**
     * Constructs a string buffer with no characters in it and an initial
     * capacity of 16 characters.
     */
    public IViewStringBuffer() {
        this(16);
    }

    /**
     * Constructs a string buffer with no characters in it and an initial
     * capacity specified by the <code>len</code> argument.
     *
     * @param      len   the initial capacity.
     * @exception  NegativeArraySizeException  if the <code>len</code>
     *               argument is less than <code>0</code>.
     */
    public IViewStringBuffer(int len) {
        // A negative len throws NegativeArraySizeException. Zero is allowed, and the first append
        // then grows the array to at least 2.
        value = new char[len];
        shared = false;//default
    }

    /**
     * Constructs a string buffer initialized to the contents of the specified
     * string. The initial capacity of the string buffer is <code>16</code>
     * plus the length of the string argument.
     *
     * @param   text   the initial contents of the buffer.
     */
    public IViewStringBuffer(String text) {
        // A null text throws NullPointerException here, before append can substitute "null". For
        // "abc" the initial capacity is 19.
        this(text.length()+16);
        append(text);
    }

    /**
     * Returns the length (character count) of this string buffer.
     *
     * @return  the length of the sequence of characters in this buffer.
     */
    @Override
    public synchronized int length() {
        // This is the character count, not the capacity; the array may be longer.
        return count;
    }

    /**
     * Returns the current capacity of the String buffer. The capacity
     * is the amount of storage available for newly inserted
     * characters; beyond which an allocation will occur.
     *
     * @return  the current capacity of this string buffer.
     */
    public synchronized int capacity() {
        return value.length;
    }

    /**
     * does not synchronize because it's only called from a synchronized
     * method.
     */
    private final void copy(){
        // The copy keeps the same capacity and carries over only the first count chars. Clearing
        // shared makes later writes go to this private array.
        char newValueArr[] = new char[value.length];
        System.arraycopy(value, 0, newValueArr, 0, count);
        value = newValueArr;
        shared = false;

    }

    /**
     * Ensures that the capacity of the buffer is at least equal to the
     * specified minimum.
     * If the current capacity of this string buffer is less than the
     * argument, then a new internal array is allocated with greater
     * capacity. The new capacity is the larger of:
     * <ul>
     * <li>The <code>minCapacity</code> argument.
     * <li>Twice the old capacity, plus 2.
     * </ul> 
     * If the <code>minCapacity</code> argument is nonpositive, this
     * method takes no action and simply returns.
     *
     * @param   minCapacity   the minimum desired capacity.
     */
    public synchronized void ensureCapacity(int minCapacity) {
        // A zero or negative minCapacity never exceeds the length, so nothing happens.
        if (minCapacity > value.length) {
            expandCapacity(minCapacity);
        }
    }

    /**
     * Grows the storage to at least the given capacity.
     */
    private void expandCapacity(int minCapacity){
        // The array grows to twice the old capacity plus 2 (16 becomes 34), or to minCapacity if
        // that is larger. If the doubling overflows int, Integer.MAX_VALUE is used instead.
        int newCap = (value.length + 1) * 2;
        if (newCap < 0) {
            newCap = Integer.MAX_VALUE;
        } 
        else if (minCapacity > newCap) {
            newCap = minCapacity;
        }
        char newValue[] = new char[newCap];
        System.arraycopy(value, 0, newValue, 0, count);
        value = newValue;
        // A freshly allocated array is never shared, so callers that expand need no extra copy.
        shared = false;

    }

    /**
     * Sets the length of the String buffer. If the <code>newLen</code> 
     * argument is greater than the current length, null 
     * characters are appended to the String Buffer until its length equals 
     * the <code>newLen</code> argument.
     * The <code>newLen</code> argument must be greater than or equal
     * to <code>0</code>. If the argument is equal to the current length, 
     * this method takes no action and simply returns. Finally, if the
     * <code>newLen</code> argument is less than the current length, then 
     * the first <code>newLen</code> characters in the String buffer will 
     * retain their original values.
     *
     * @param      newLen   the new length of the buffer.
     * @exception  StringIndexOutOfBoundsException  if the
     *               <code>newLen</code> argument is less than <code>0</code>.
     */
    public synchronized void setLength(int newLen) {	
        if (newLen < 0) {
            throw new StringIndexOutOfBoundsException(newLen);
        }
        if (newLen > value.length) {
            expandCapacity(newLen);
        }
        if (count < newLen) {
            // A shared array must be copied before the zero chars are written into it.
            if (shared){
                copy();
            }			
            while (count < newLen) {
                value[count++] = 0;
            }
        } 
        else {
            // Shrinking keeps the capacity. Chars past the new count stay in the array but are
            // outside the length.
            count = newLen;
            if (shared){
                if (newLen > 0){
                    copy();
                }
                else {
                    //preserve orig semantics for count==0
                    value = new char[16];
                    shared = false;
                }
            }
        }
    }

    /**
     * The specified character of the sequence currently represented by
     * the string buffer, as indicated by the <code>idx</code> argument, 
     * is returned as a <code>char</code> value.
     * <p>
     * The first character of a string buffer is at index <code>0</code>,
     * the next at index <code>1</code>, and so on.
     *
     * @param      idx   the index of the desired character.
     * @return     the desired character in the String buffer.
     */
    @Override
    public synchronized char charAt(int idx) {
        // Bounds are checked against count, not capacity, so slack chars cannot be read.
        if ((idx < 0) || (idx >= count)) {
            throw new StringIndexOutOfBoundsException(idx);
        }
        return value[idx];
    }

    /**
     * getChars.
     * @param srcBeginPos begin position.
     * @param srcEndPos end position.
     * @param dst  input or output array.
     * @param dstBeginPos start position.
     */
    public synchronized void getChars(
    		int srcBeginPos, 
    		int srcEndPos, 
    		char[] dst, 
    		int dstBeginPos
    		) {
        if (srcBeginPos < 0) {
            throw new StringIndexOutOfBoundsException(srcBeginPos);
        }
        // srcEndPos is checked against the length. The dst bounds are checked only by
        // System.arraycopy, which throws IndexOutOfBoundsException.
        if ((srcEndPos < 0) || (srcEndPos > count)) {
            throw new StringIndexOutOfBoundsException(srcEndPos);
        }
        if (srcBeginPos > srcEndPos) {
            throw new StringIndexOutOfBoundsException("srcBegin > srcEnd");
        }
        System.arraycopy(value, srcBeginPos, dst, dstBeginPos, srcEndPos - srcBeginPos);
    }

    /**
     * setCharAt.
     * @param idx index.
     * @param chr char.
     */
    public synchronized void setCharAt(int idx, char chr) {
        if ((idx < 0) || (idx >= count)) {
            throw new StringIndexOutOfBoundsException(idx);
        }
        // Copy-on-write: a shared array is copied before the single char is changed.
        if (shared){
            copy();
        }	
        value[idx] = chr;
    }

    /**
     * Appends the string representation of the <code>Object</code> 
     * argument to this string buffer.
     * <p>
     * The overall effect is exactly as if the argument were converted 
     * to a string by the method <code>String.valueOf(Object)</code>, 
     * and the characters of that string were then 
     * {@link #append(String) appended} to this <code>StringBuffer</code> 
     * object.
     *
     * @param   object   an object.
     * @return  a reference to this <code>StringBuffer</code> object.
     */
    public synchronized IViewStringBuffer append(Object object) {
        // String.valueOf(Object) turns null into the four characters "null".
        return append(String.valueOf(object));
    }

    /**
     * Appends the specified string to this string buffer.
     * <p>
     * The characters of the <code>String</code> argument are appended, 
     * in order, to the contents of this string buffer, increasing the 
     * length of this string buffer by the length of the argument. 
     * If <code>textInfo</code> is <code>null</code>, the four characters
     * <code>"null"</code> are appended. 
     *
     * @param   textInfo   a string.
     * @return  a reference to this <code>StringBuffer</code> object.
     */
    public synchronized IViewStringBuffer append(String textInfo) {
    	String text = textInfo;
        if (text == null) {
            // With a String-typed null, String.valueOf resolves to valueOf(Object) and gives
            // "null".
            text = String.valueOf(text);
        }
        int length = text.length();
        int newCount = count + length;
        if (newCount > value.length) {
            expandCapacity(newCount);
        }
        text.getChars(0, length, value, count);
        count = newCount;
        return this;
    }

    /**
     * Appends the specified StringBuffer to this string buffer.
     * <p>
     * The characters of the StringBuffer argument are appended, 
     * in order, to the contents of this string buffer, increasing 
     * the length of this string buffer by the length of the argument. 
     * If <code>buffer</code> is <code>null</code>, the four characters
     * <code>"null"</code> are appended.
     * <p>
     * This method synchronizes on this string buffer but not on
     * the string buffer argument. 
     *
     * @param   buffer   the StringBuffer to append.
     * @return  a reference to this <code>StringBuffer</code> object.
     */
    public synchronized IViewStringBuffer append(StringBuffer buffer) {
    	StringBuffer stringBuff = buffer;
        if (stringBuff == null) {
        	// The NULL constant supplies the "null" text for a null StringBuffer.
        	stringBuff = NULL;
        }
        int len = stringBuff.length();
        int newCount = count + len;
        if (newCount > value.length) {
            expandCapacity(newCount);
        }
        stringBuff.getChars(0, len, value, count);
        count = newCount;
        return this;
    }

    /**
     * Appends the specified character array to this string buffer. 
     * The capacity of this StringBuffer is adjusted to fit the completely 
     * expanded string
     * The characters of the array argument are appended, in order, to
     * the contents of this string buffer. The length of this string 
     * buffer increases by the length of the argument. 
     *
     * @param   charArr   the array of characters.
     * @return  a reference to this <code>StringBuffer</code> object.
     */
    public synchronized IViewStringBuffer append(char[] charArr) {
        // A null charArr throws NullPointerException.
        int len = charArr.length;
        int newCount = count + len;
        if (newCount > value.length) {
            expandCapacity(newCount);
        }
        System.arraycopy(charArr, 0, value, count, len);
        count = newCount;
        return this;
    }

    /**
     * Appends the specified character sub-array to this string buffer.
     *
     * The <code>length</code> characters of the subarray of
     * the <code>strArr</code> array, starting at index
     * <code>offset</code>, are appended, in order, to the contents
     * of this string buffer. The length of this string buffer increases
     * by <code>length</code>. 
     *
     * @param   strArr     the array to append characters from.
     * @param   offset   the starting point of the subarray.
     * @param   length     the number of characters to append.
     * @return  a reference to this <code>StringBuffer</code> object.
     */
    public synchronized IViewStringBuffer append(char[] strArr, int offset, int length) {
        // offset and length are checked only by System.arraycopy, after capacity may already have
        // grown.
        int newCount = count + length;
        if (newCount > value.length) {
            expandCapacity(newCount);
        }
        System.arraycopy(strArr, offset, value, count, length);
        count = newCount;
        return this;
    }

    /**
     * Appends the string representation of the <code>boolean</code> 
     * argument to this string buffer.
     *
     * The argument is converted to a string, as if by the method
     * <code>String.valueOf</code>, and the characters of that 
     * string are then appended to this string buffer. 
     *
     * @param   isTrue   a <code>boolean</code>.
     * @return  a reference to this <code>StringBuffer</code> object.
     */
    public synchronized IViewStringBuffer append(boolean isTrue) {
        // "true" adds 4 chars and "false" adds 5.
        String text = isTrue ? "true" : "false";
        int newCount = count + text.length();
        if (newCount > value.length) {
            expandCapacity(newCount);
        }
        appendBooleanValue(text);
        return this;
    }
    
    /**
     * The caller must ensure capacity first. count advances with each char written.
     */
    private void appendBooleanValue(String text) {
        char[] chs = text.toCharArray();
        for (int i = 0; i < chs.length; i++) {
            value[count++] = chs[i];
        }
    }
    

    /**
     * Appends the string representation of the <code>char</code> 
     * argument to this string buffer. 
     * <p>
     * The argument is appended to the contents of this string buffer.
     * The length of this string buffer increases by <code>1</code>. 
     *
     * @param   chr   a <code>char</code>.
     * @return  a reference to this <code>StringBuffer</code> object.
     */
    public synchronized IViewStringBuffer append(char chr) {
        int newCount = count + 1;
        if (newCount > value.length) {
            expandCapacity(newCount);
        }
        value[count++] = chr;
        return this;
    }

    /**
     * Removes the characters in a substring of this StringBuffer.The
     * substring begins at the specified <code>start</code> and extends to
     * the character at index <code>end - 1</code> or to the end of the
     * String Buffer if no such character exists. If
     * <code>start</code> is equal to <code>end</code>, no changes are made.
     *
     * @param      start     The beginning index, inclusive.
     * @param      end       The ending index, exclusive.
     * @return     This string buffer.
     * @exception  StringIndexOutOfBoundsException  if <code>start</code>
     *               is negative, greater than <code>length()</code>, or 
     *               greater than <code>end</code>.
     */
    public synchronized IViewStringBuffer delete(int start, int end) {
        if (start < 0) {
            throw new StringIndexOutOfBoundsException(start);
        }
        // An end beyond the length is clamped, so delete(2, Integer.MAX_VALUE) keeps only the
        // first 2 chars.
        if (end > count){
        	end = count;
        }
        if (start > end) {
            throw new StringIndexOutOfBoundsException();
        }
        int len = end - start;
        if (len > 0){
            if (shared){
                copy();
            }
            // The tail is shifted left over the gap. For example, "abcdef".delete(1, 3) gives
            // "adef".
            System.arraycopy(value, start + len, value, start, count - end);
            count -= len;
        }
        return this;
    }
  


    /**
     * Removes the <code>char</code> at the specified position in this
     * StringBuffer. This StringBuffer is shortened by one character.
     *
     * @param      indx  The index of the <code>char</code> to remove.
     * @return     This string buffer.
     * @exception  StringIndexOutOfBoundsException  if <code>indx</code>
     *               is negative or greater than or equal to 
     *               <code>length()</code>.
     */
    public synchronized IViewStringBuffer deleteCharAt(int indx) {
        if ((indx < 0) || (indx >= count)){
            throw new StringIndexOutOfBoundsException();
        }
        if (shared){
            copy();
        }
        // The chars after indx move left by one; for count 5 and indx 1, three chars move.
        System.arraycopy(value, indx+1, value, indx, count-indx-1);
        count--;
        return this;
    }

    /**
     * replace
     * @param startPos value startPos.
     * @param endPos value endPos.
     * @param txt  the string that will replace.
     * @return this  the string after replacing.
     */
    public synchronized IViewStringBuffer replace(
    		int startPos, 
    		int endPos, 
    		String txt
    		) {
        if (startPos < 0) {
            throw new StringIndexOutOfBoundsException(startPos);
        }
        // As in delete, an end beyond the length is clamped rather than rejected.
        int end = endPos;
		if (end > count){
        	end = count;
        }
        if (startPos > end) {
            throw new StringIndexOutOfBoundsException();
        }
        // A null txt throws NullPointerException.
        int length = txt.length();
        // For example, "hello".replace(1, 3, "XYZ") gives count 5 + 3 - 2 = 6, which is "hXYZlo".
        int newCount = count + length - (end - startPos);
        // Expanding already yields an unshared array, so the copy is needed only when no growth
        // happens.
        if (newCount > value.length) {
            expandCapacity(newCount);
        }
        else if (shared){
            copy();
        }
        // The tail moves first so txt cannot overwrite it. System.arraycopy handles the
        // overlapping ranges.
        System.arraycopy(value, end, value, startPos+length, count-end);
        txt.getChars(0, length, value, startPos);
        count = newCount;
        return this;
    }

    /**
     * Returns a new <code>String</code> that contains a subsequence of 
     * characters currently contained in this string buffer. The 
     * substring begins at the specified index and extends to the end of 
     * this string buffer.
     *
     * @param      startPos    The beginning index, inclusive.
     * @return     The new string.
     * @exception  StringIndexOutOfBoundsException  if <code>startPos</code> 
     *               is less than zero, or greater than the length
     *               of this object.
     */
    public synchronized String substring(int startPos) {
        return substring(startPos, count);
    }

    /**
     * A subsequence of this sequence as defined by the method substring.
     *
     * @param      startPos    The beginning index, inclusive.
     * @param      end   The ending index, exclusive.
     * @return     The subsequence as CharSequence.
     * @exception  StringIndexOutOfBoundsException  if <code>startPos</code> 
     *               is less than zero, or greater than the length
     *               of this object.
     */
    @Override
    public CharSequence subSequence(int startPos, int end) {
    	// This method is not synchronized itself, but the substring it calls is. The result is a
    	// String.
    	return substring(startPos, end);
    }

    /**
     * Returns a new <code>String</code> that contains a subsequence of 
     * characters currently contained in this sequence. The substring begins
     * at the specified <code>startPosition</code> and extends to the character at 
     * index <code>endPos - 1</code>.
     *
     * @param      startPosition    The beginning index, inclusive.
     * @param      endPos   The ending index, exclusive.
     * @return     The new string.
     * @exception  StringIndexOutOfBoundsException  if <code>startPosition</code> 
     *             or <code>endPos</code> are negative or greater than
     *             <code>length()</code>, or <code>startPosition</code> is
     *             greater than <code>endPos</code>.
     */
    public synchronized String substring(int startPosition, int endPos) {
        if (startPosition < 0) {
            throw new StringIndexOutOfBoundsException(startPosition);
        }
        // Unlike delete and replace, an end beyond the length throws instead of being clamped.
        if (endPos > count) {
            throw new StringIndexOutOfBoundsException(endPos);
        }
        if (startPosition > endPos) {
            throw new StringIndexOutOfBoundsException(endPos - startPosition);
        }
        // new String copies the chars, so later edits to the buffer do not affect the result.
        return new String(value, startPosition, endPos - startPosition);
    }

    /**
     * Inserts the subarray of the <code>char</code> argument into this 
     * StringBuffer.
     * <p>
     * The subarray of the <code>char</code> argument whose first character
     * is <code>str[offset]</code>, and which contains <code>length</code>
     * characters, is inserted into this StringBuffer at the specified 
     * <code>index</code>.
     * <p>
     * The length of this StringBuffer increases by 
     * <code>length</code>.
     *
     * @param      index     position at which to insert subarray.
     * @param      str       A <code>char</code> array.
     * @param      offset    the index of the first <code>char</code> in subarray to
     *             be inserted.
     * @param      length    the number of <code>char</code>s in the subarray to
     *             be inserted into this StringBuffer.
     * @return     This string buffer.
     * @exception  StringIndexOutOfBoundsException  if <code>index</code>
     *               is less than <code>0</code> or greater than
     *               {@link #length()}, or <code>offset</code> or <code>length</code> are
     *               less than <code>0</code>, or
     *               <code>offset+length</code> is greater than
     *               <code>str.length</code>.
     */
    public synchronized IViewStringBuffer insert(
    		int index, 
    		char[] str, 
    		int offset,
    		int length
    		) {
        boolean checkIndex = index < 0 || index > count;
        if (checkIndex) {
            throw new StringIndexOutOfBoundsException();
        }
        // offset + length < 0 catches int overflow and some negative lengths. For example, offset
        // 2 and length -1 pass here and fail the next check.
        boolean checkOffset = offset < 0 || offset + length < 0 || offset + length > str.length ;
        if (checkOffset) {
            throw new StringIndexOutOfBoundsException(offset);
        }
        if (length < 0) {
            throw new StringIndexOutOfBoundsException(length);
        }
        int newCount = count + length;
        if (newCount > value.length) {
            expandCapacity(newCount);
        }
        else if (shared){
            copy();
        }
        // Room is made by shifting the tail right before the new chars are copied in.
        System.arraycopy(value, index, value, index+length, count-index);
        System.arraycopy(str, offset, value, index, length);
        count = newCount;
        return this;
    }

    /**
     * IViewStringBuffer.
     * @param offset  input integer.
     * @param object  any object that  will be inserted.
     * @return This string buffer.
     */
	public synchronized IViewStringBuffer IViewStringBuffer(int offset, Object object) {
        // This inserts the text form of object at offset, or "null" when object is null.
        return insert(offset, String.valueOf(object));
    }

    /**
     * Inserts the string into this string buffer.
     * <p>
     * The characters of the <code>String</code> argument are inserted, in
     * order, into this string buffer at the indicated offset. The length
     * of this string buffer is increased by the length of
     * <code>String</code>argument. If <code>textInfo</code> is
     * <code>null</code>, the four characters <code>"null"</code> are
     * inserted.
     *
     * @param      offset   the offset.
     * @param      textInfo     a string.
     * @return     This string buffer.
     * @exception  StringIndexOutOfBoundsException  if the offset 
     *               is invalid.
     */
    public synchronized IViewStringBuffer insert(int offset, String textInfo) {
        if (offset < 0 || offset > count) {
            throw new StringIndexOutOfBoundsException();
        }
        String text = textInfo;
        if (text == null) {
            text = String.valueOf(text);
        }
        int length = text.length();
        int textCount = count + length;
        if (textCount > value.length) {
            expandCapacity(textCount);
        }
        else if (shared){
            copy();
        }
        // The tail moves right by the inserted length before the text is written into the gap.
        System.arraycopy(value, offset, value, offset+length, count-offset);
        text.getChars(0, length, value, offset);
        count = textCount;
        return this;
        
    }

    /**
     * Inserts the string representation of the <code>char</code>
     * array argument into this string buffer.
     * <p>
     * The characters of the array argument are inserted into the 
     * contents of this string buffer at the position indicated by 
     * <code>offs</code>. The length of this string buffer increases by
     * the length of the argument.
     *
     * @param      offs   the offset.
     * @param      chs     a char array.
     * @return     This string buffer.
     * @exception  StringIndexOutOfBoundsException  if the offset
     *             is invalid.
     */
    public synchronized IViewStringBuffer insert(int offs, char[] chs) {
        if ((offs < 0) || (offs > count)) {
            throw new StringIndexOutOfBoundsException();
        }
        // A null chs throws NullPointerException.
        int length = chs.length;
        int newCount = count + length;
        if (newCount > value.length) {
            expandCapacity(newCount);
        }
        else if (shared){
            copy();
        }
        System.arraycopy(value, offs, value, offs+length, count-offs);
        System.arraycopy(chs, 0, value, offs, length);
        count = newCount;
        return this;
    }

    /**
     * insert.
     * @param offset value offset.
     * @param value    input boolean.
     * @return this string with the inserted boolean info.
     */
	public IViewStringBuffer insert(int offset, boolean value) {
        // The value is converted outside the lock; the synchronized insert(int, String) does the
        // change.
        return insert(offset, String.valueOf(value));
    }
	
    /**
     * Inserts the string representation of a <code>char</code> argument 
     * into this string buffer.
     * <p>
     * The second argument is inserted into additional space in this string
     * buffer, at the position specified by <code>offs</code>. The 
     * length of this string buffer increases by <code>1</code>.
     *
     * @param      offs   the offset.
     * @param      ch     a character.
     * @return     This string buffer.
     */
    public synchronized IViewStringBuffer insert(int offs, char ch) {
        // offs is checked only by System.arraycopy, after capacity may already have grown.
        int newCount = count + 1;
        if (newCount > value.length) {
            expandCapacity(newCount);
        }
        else if (shared){
            copy();
        }
        System.arraycopy(value, offs, value, offs+1, count-offs);
        value[offs] = ch;
        count = newCount;
         return this;
    }

    /**
     * insert.
     * @param offs value offset.
     * @param value intPut int.
     * @return StringBuffer<code>.
     */
	public IViewStringBuffer insert(int offs, int value) {
        return insert(offs, String.valueOf(value));
     }

	/**
	 * insert.
	 * @param offs value offfs.
	 * @param value intPut long.
	 * @return StringBuffer after inserting.
	 */
	public IViewStringBuffer insert(int offs, long value) {
        return insert(offs, String.valueOf(value));
    }
    /**
     * insert.
     * @param offset value offset.
     * @param val intPut float.
     * @return string with inserted float.
     */
    public IViewStringBuffer insert(int offset, float val) {
        return insert(offset, String.valueOf(val));
    }
    /**
     * insert.
     * @param offset value offset.
     * @param val intPut double.
     * @return StringBUffer.
     */
    public IViewStringBuffer insert(int offset, double val) {
        return insert(offset, String.valueOf(val));
    }
    /**
     * the character sequence contained in this string buffer is replaced by
     * the reverse of the sequence.
     *
     * @return This string buffer.
     */	
	public synchronized IViewStringBuffer reverse() {
        if (shared){
            copy();
        }
        // Pairs swap from the middle outward. For count 5, j starts at 1, swapping 1 with 3 and
        // then 0 with 4, and index 2 stays. For count 0 or 1, j starts at -1 and nothing moves.
        int nCount = count-1;
        for (int j=(nCount-1)>>1; j>=0; j--) {
            char temp = value[j];
            value[j] = value[nCount-j];
            value[nCount-j] = temp;
        }
        return this;
    }

    /**
     * Converts to a string representing the data in this string buffer.
     * A new <code>String</code> object is allocated and initialized to 
     * contain the character sequence currently represented by this 
     * string buffer. This <code>String</code> is then returned. Subsequent
     * changes to the string buffer do not affect the contents of the 
     * <code>String</code>.
     *
     * @return  a string representation of the string buffer.
     */
    @Override
    public synchronized String toString() {
        // Create a copy, don't share the array
        return new String(getValue(), 0, count);
    }

    /**
     * Marks the value array as shared.
     */
    final void setShared() {
    	// After this, every mutating method that checks shared copies the array before writing.
    	shared = true;
        
    }

    /**
     *  Returns the internal character array.
     *  @return    the char array holding the characters.
     */
    public final char[] getValue() {return value;
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        // After default deserialization, the array is cloned so this buffer owns its storage, and
        // shared is reset.
        synchronized(this) {
            s.defaultReadObject();
            value = value.clone();
            shared = false;

        }
    }

}
