/*
 * Swing document model that filters edits to one part of an address field, rejecting any edit
 * whose resulting text fails a character whitelist. Each insert rebuilds the text as it would look
 * afterwards, lowercases it and matches it against hex digits, space, colon, slash, dot and
 * asterisk, at most 200 characters. Inserts overwrite the characters that follow them. When the
 * owning IPv6TextField has its paste flag set, the whole address is also checked by
 * handlePasteOperation and the result is sent back through setFormat_Temp. Removals depend on the
 * owner's cut and paste flags, which this class clears after use.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final class InnerIpV6Doc extends PlainDocument 
{
	private static final long serialVersionUID = 1L;
	
	private static final IviewLoggerProxy LOGGER =
		IviewLoggerProxy.getLogger(InnerIpV6Doc.class, "IVIEW");
	public boolean hasExpanded = false;
	
	private int index = 0;
	/**
	 * Reused by every insert, so it is emptied before each one is built.
	 */
	private StringBuffer input = new StringBuffer(4);
	private String regex = "[0-9a-f :/.*]{0,200}";
	private Pattern pattern = Pattern.compile(regex);
	private IPv6TextField textField = null;
	/**
	 * Per-token patterns for paste validation: hex groups take up to four hex digits, prefix and
	 * IPv4 parts up to three decimal digits.
	 */
	private String regex_basic = "[0-9a-f]{0,4}";
	private String regex_prefix = "[0-9]{0,3}";
	private Pattern pattern_basic = Pattern.compile(regex_basic);
	private Pattern pattern_prefix = Pattern.compile(regex_prefix);
	
	public InnerIpV6Doc(IPv6TextField textField, int index) 
	{
		this.index = index;
		this.textField = textField;
	}
	
	@Override
	public void insertString(int offs, String insertedText, AttributeSet attributeSet) throws BadLocationException 
	{
		int length = getLength();
		String text = getText(0, length);
		
		input.setLength(0);
		
		int removedCount = 0;
		
		// A paste while the owner reports a selection in expanded state is dropped entirely, with
		// the flag cleared so the next insert is treated normally.
		if (textField.isCtrlVDone)
		{
			String selectedText = textField.getSelectedTextWhenExpanded();
			if ((null != selectedText) 
			    && (false == selectedText.isEmpty())){
				textField.isCtrlVDone = false;
				return;
			}
		}
		
		// Overwrite semantics: text "12ab", offs 1, insert "z" gives "1zab" and removes 1
		// character; text "12", offs 1, insert "abc" gives "1abc" and removes the 1 trailing
		// character.
		if (offs + insertedText.length() < length) 
		{
			input.append(text.substring(0, offs)).append(insertedText).append(
					text.substring(offs + insertedText.length()));
			
			removedCount = insertedText.length();
		} 
		else 
		{
			input.append(text.substring(0, offs)).append(insertedText);
			
			removedCount = length - offs;
		}
		
		String tempStr = input.toString();
		tempStr = CommonUtil.getNormalizedString(tempStr);
		Matcher matcher = pattern.matcher(CommonUtil.convertStrToLowerCase(tempStr));
		
		if (matcher.matches())
		{
			if (textField.isCtrlVDone)
			{
				if (handlePasteOperation(tempStr, insertedText))
				{
					// Goes through super so the overridden remove, which ignores removals while
					// the paste flag is set, does not block this one.
					super.remove(offs, removedCount);
					super.insertString(offs, CommonUtil.convertStrToLowerCase(insertedText), attributeSet);
					textField.isCtrlVDone = false;
					
					int newlength = getLength();
					String result = getText(0, newlength);
					// Spaces are stripped from the text, but the length passed along is still the
					// document length including them.
					result = result.replaceAll(" ", "");
					textField.setFormat_Temp(result, newlength);
				}
				
				// Cleared even when validation failed, so a rejected paste leaves the document
				// unchanged.
				textField.isCtrlVDone = false;
			}
			else
			{
				super.remove(offs, removedCount);
				super.insertString(offs, CommonUtil.convertStrToLowerCase(insertedText), attributeSet);
			}
		}
		else
		{
			textField.isCtrlVDone = false;
		}
	}
	
	private boolean handlePasteOperation(String address, String pastedString) {
		int mode = textField.mode;
		int maxValue = 128;
		// tokens up to opIndex are hex groups, later ones are prefix or IPv4 parts
		int opIndex = 7;
		String splitString = ":";
		if (mode == 1) {
			splitString = ":/";
			maxValue = 128;
		} else if (mode == 2) {
			splitString = ":.";
			opIndex = 5;
			maxValue = 255;
		}
		
		if (pastedString.indexOf(" ") != -1){
			return false;
		}
		// StringTokenizer merges consecutive delimiters, so "::" produces no empty token and the
		// counts below are of non-empty tokens only.
		StringTokenizer tokens = new StringTokenizer(address, splitString);
		int count = -1;
		String eachToken = "";

		int countTokens = tokens.countTokens();
		if (mode == 1) {
			if (countTokens > 9) {
				return false;
			}
		} else if (mode == 2) {
			if (countTokens > 10) {
				return false;
			}
		} else {
			if (countTokens > 8) {
				return false;
			}
		}
		
		while (tokens.hasMoreTokens()) {
			count += 1;
			eachToken = tokens.nextToken().trim();
			eachToken = eachToken.replaceAll(" ", "");
			if (count <= opIndex) {
				Matcher matcher = pattern_basic.matcher(eachToken);
				if (false == matcher.matches()) {
					return false;
				}
			} else {
				Matcher matcher = pattern_prefix.matcher(eachToken);
				if (false == matcher.matches()) {
					return false;
				} else {
					// A token made only of spaces becomes empty, passes the pattern, fails parsing
					// and is treated as 0.
					int val = 0;
					try {
						val = Integer.valueOf(eachToken);
					} catch (NumberFormatException e) {
						LOGGER.debug("NumberFormatException :" + e.getMessage());
					}

					if (val > maxValue) {
						return false;
					}
				}
			}
		}
		
		String ipAddress = address.replaceAll(" ", "");
        
		if (false == IPv6Address.checkIPAddress(ipAddress, mode, 
				                                false, true)) {
            return false;
   	 	}
		
		return true;
	}
	
	/**
	 * During a paste, removals are ignored because insertString performs its own overwrite
	 * removal.
	 */
	@Override
	public void remove(int offs, int len) throws BadLocationException {
		
		if (textField.isCtrlXDone)
		{
			String removedText = getText(offs, len);
			if (handleRemove(removedText, offs, len))
			{
				return;
			}
			
			super.remove(offs, len);
			textField.isCtrlXDone = false;
			
			int length = getLength();
			removedText = getText(0, length);
			textField.setFormat_Temp(removedText, length);
			return;
		}
		
		if (textField.isCtrlVDone)
		{
			return;
		}
		
		super.remove(offs, len);
	}

	/**
	 * Returns false when the cut range contains only separators, such as a lone ":", and the
	 * caller then removes it plainly. Otherwise the text reported through setFormat_Temp keeps the
	 * separators from the cut range: for "12:34" with offs 1 and len 3, the cut is "2:3", the
	 * report is "1:4", and the document becomes "14" with length 2.
	 */
	private boolean handleRemove(String removedText, int offs, int len) throws BadLocationException
	{
		int length = getLength();
		StringBuffer buf = new StringBuffer();
		String getStr = getText(0, length);
		buf.append(getText(0, offs));
		
		int mode = textField.mode;
		String splitString = "";
		if (mode == 0)
		{
			splitString = ":";
		}
		else if (mode == 1)
		{
			splitString = ":/";
		}
		else if (mode == 2)
		{
			splitString = ":.";
		}
		
		StringTokenizer tokens = new StringTokenizer(removedText, splitString);
		if (tokens.countTokens() == 0)
		{
			return false;
		}

		for (int i = offs; i < offs + len; i++)
		{
			char ch = getStr.charAt(i);
			if (ch == ':' || ch == '/' || ch == '.' || ch == ' ')
			{
				buf.append(ch);
			}
			else
			{
				// Appending an empty string adds nothing, so only separator characters from the
				// cut range reach buf.
				buf.append("");
			}
		}
		
		buf.append(getStr.substring(offs + len, length));
		super.remove(offs, len);
		
		int newLen = getLength();
		textField.isCtrlXDone = false;
		textField.setFormat_Temp(buf.toString(), newLen);
		
		return true;
	}

}
