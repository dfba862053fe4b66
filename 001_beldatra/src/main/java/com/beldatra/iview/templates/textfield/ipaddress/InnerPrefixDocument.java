/*
 * Document model for the prefix-length field that accepts only up to three decimal digits with a
 * value of 128 or less. An insert either overwrites the characters after the insertion point or
 * replaces the owner's prefixTextField selection. The owner's directFill flag lets exactly one
 * insert skip validation. A removal happens only after the owner grants it through
 * setCanRemove(true), and each grant is used up by one removal.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final class InnerPrefixDocument extends PlainDocument
{
	private static final long serialVersionUID = 1L;
	
	private static final IviewLoggerProxy LOGGER =
		IviewLoggerProxy.getLogger(InnerPrefixDocument.class, "IVIEW");
	
	private static final int PREFIX_MAX_VALUE = 128;
	private String regex = "[0-9]{0,3}";
	private Pattern pattern = Pattern.compile(regex);
	private StringBuffer input = new StringBuffer(3);
	private IPv6TextField textField = null;
	
	public InnerPrefixDocument(IPv6TextField textField)
	{
		this.textField = textField;
	}

	@Override
	public void insertString(int offs, String insertedText, AttributeSet attributeSet) throws BadLocationException 
	{
		// One-shot bypass: the flag is cleared before the unchecked insert.
		if (textField.directFill)
		{
			textField.directFill = false;
			super.insertString(offs, insertedText, attributeSet);
			return;
		}
		
		int strLength = getLength();
		String text = getText(0, strLength);
		
		input.setLength(0);
		
		int removedCount = 0;
		String selectedText = textField.prefixTextField.getSelectedText();
		
		if (selectedText == null)
		{
			if (offs + insertedText.length() < strLength) 
			{
				input.append(text.substring(0, offs)).append(insertedText).append(
						text.substring(offs + insertedText.length()));
				
				removedCount = insertedText.length();
			} 
			else 
			{
				input.append(text.substring(0, offs)).append(insertedText);
				
				removedCount = strLength - offs;
			}
		}
		else
		{
			// Replaces the selection: with "12" fully selected, inserting "8" gives the candidate
			// "8".
			input.append(text.substring(0, textField.prefixTextField.getSelectionStart())).append(insertedText).append(
					text.substring(textField.prefixTextField.getSelectionEnd()));
		}
		
		String tempStr = input.toString();
		tempStr = CommonUtil.getNormalizedString(tempStr);
		Matcher matcher = pattern.matcher(CommonUtil.convertStrToLowerCase(tempStr));
		
		if (matcher.matches())
		{
			int value = 0;
			
			try
			{
				// An empty candidate matches the pattern but fails here, so an insert that would
				// leave the field empty is rejected.
				value = Integer.valueOf(tempStr);
			}
			catch (NumberFormatException exception)
			{
				LOGGER.trace(exception.getMessage(), exception);
				return;
			}
			
			// "128" is accepted and "129" is rejected without changing the document.
			if (value > PREFIX_MAX_VALUE)
			{
				return;
			}
			
			if (selectedText == null)
			{
				// Calls super directly so the removal grant checked by the overridden remove is
				// not used up.
				super.remove(offs, removedCount);
			}
			else
			{
				super.remove(textField.prefixTextField.getSelectionStart(), selectedText.length());
			}
			
			super.insertString(offs, insertedText, attributeSet);
		}
	}
	
	@Override
	public void remove(int offset, int length) throws BadLocationException 
	{
		// The grant is revoked after each removal, so a second removal needs a new grant.
		if (textField.canRemove())
		{
			super.remove(offset, length);
			textField.setCanRemove(false);
		}
	}
}
