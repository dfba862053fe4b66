/*
 * Text field that accepts only non-negative whole numbers up to max. It starts at a default
 * clamped into [min, max]. Typing can leave a value below min, and verify() catches that by
 * restoring the default.
 */
package com.beldatra.external.common.adapter.message.util;

import javax.swing.JTextField;

public class EmfIntegerTextField extends JTextField
{

	private static final long serialVersionUID = 1L;
	private int min;
	private int max;
	private int dvalue;

	public EmfIntegerTextField(int min, int max, int dvalue)
	{
		this.min = min;
		this.max = max;

		if(dvalue > max)
		{
			this.dvalue = max;
		}
		else if(dvalue < min)
		{
			this.dvalue = min;
		}
		else
		{
			this.dvalue = dvalue;
		}
		// The document gets 0 instead of min as its floor, so any value from 0 to max can be typed
		// and the min check is left to verify().
		setDocument(new EmfIntegerDocument(0, max));
		setText(String.valueOf(this.dvalue));
	}

	public boolean verify()
	{
		int value = getValue();
		if(value < min || value > max)
		{
			revert();
			return false;
		}
		return true;
	}

	public void revert()
	{
		setText(String.valueOf(dvalue));
	}

	public int getMin()
	{
		return min;
	}

	public int getMax()
	{
		return max;
	}

	public int getDefaultValue()
	{
		return dvalue;
	}

	public int getValue()
	{
		String text = getText();
		if(text.matches("\\d+"))
		{
			return Integer.parseInt(text);
		}
		return 0;

	}
}
