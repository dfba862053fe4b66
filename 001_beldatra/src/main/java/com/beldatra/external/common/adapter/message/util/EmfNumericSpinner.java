/*
 * Integer spinner with a [min, max] range and a step; it rebuilds its NumericSpinnerModel whenever
 * the range or step changes. Every change listener added through addChangeListener is kept in a
 * list. That lets the spinner move those listeners to each new model, drop them all, or detach
 * them around a silent value update. A focus listener on the editor pulls an out-of-range value
 * back to min or max when the field loses focus.
 */
package com.beldatra.external.common.adapter.message.util;

import com.beldatra.iview.templates.spinbox.NumericSpinnerModel;
import com.beldatra.iview.templates.spinbox.Spinner;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

public class EmfNumericSpinner extends Spinner
{

	private static final long serialVersionUID = 3131283614952488162L;

	/**
	 * Clamping uses the limits stored in this class, not the model's. A value inside the range
	 * whose text is blank or a lone minus sign gets its text rewritten to the current value.
	 */
	FocusListener focusListener = new FocusAdapter()
	{
		public void focusLost(FocusEvent e)
		{
			int currentValue = Integer.parseInt(getValue().toString());
			if(currentValue < getMinValue())
			{
				setValue(getMinValue());
			}
			else if(currentValue > getMaxValue())
			{
				setValue(getMaxValue());

			}
			else
			{
				JTextField field = (JTextField) getEditor();
			
				if(field.getText().trim().equals("") || field.getText().trim().equals("-"))
				{
					field.setText(String.valueOf(currentValue));
				}
			}
		}
	};
	private int step = 1;

	private boolean isNullEnabled = false;

	private int min = 0;

	private int max = 0;

	// Store all the ChangeListener has added
	private List changeListener = new ArrayList();

	public EmfNumericSpinner()
	{

	}

	public EmfNumericSpinner(int min, int max)
	{
		this();
		this.setRange(min, max);

	}

	public EmfNumericSpinner(int min, int max, int width, int height)
	{
		this();
		this.setRange(min, max);
		this.setPreferredSize(new Dimension(width, height));
	}

	/**
	 * Only listeners in the tracked list are taken off for the update; a listener added to the
	 * model some other way still fires.
	 */
	public void setValueWithoutActivateListener(Object value)
	{
		Iterator iter = changeListener.iterator();
		while(iter.hasNext())
		{
			ChangeListener listener = (ChangeListener) iter.next();
			getModel().removeChangeListener(listener);
		}

		this.setValue(value);

		Iterator addIter = changeListener.iterator();
		while(addIter.hasNext())
		{
			ChangeListener listener = (ChangeListener) addIter.next();
			getModel().addChangeListener(listener);
		}
	}

	/**
	 * Same fallback to min as setDisplayingValue, but with the tracked listeners detached.
	 */
	public void setDisplayingValueWithoutActivateListener(int value)
	{
		int temp = value;
		if(temp < min || temp > max)
		{
			temp = min;
		}
		this.setValueWithoutActivateListener(temp);

	}

	public void setValue(Object value)
	{
		if(value instanceof Integer)
			super.setValue(value);
		else if(value instanceof BigInteger)
		{
			// The value goes through its decimal text, so a BigInteger beyond the int range fails
			// in Integer.valueOf with NumberFormatException.
			String text = value.toString();
			super.setValue(Integer.valueOf(text));
		}
		else if(value instanceof String)
		{
			super.setValue(Integer.valueOf(value.toString()));
		}
		else
		{
			throw new RuntimeException("Only Integer, BigInteger or String can be used here  " + value.getClass());
		}

	}

	public void addChangeListener(ChangeListener listener)
	{
		changeListener.add(listener);
		getModel().addChangeListener(listener);
	}

	public void removeAllChangeListener()
	{
		Iterator iter = changeListener.iterator();
		while(iter.hasNext())
		{
			ChangeListener listener = (ChangeListener) iter.next();
			getModel().removeChangeListener(listener);
		}
		// A fresh list replaces the old one, so later model rebuilds carry no listeners over.
		changeListener = new ArrayList();
	}

	/**
	 * A value outside [min, max] is replaced by min rather than clamped: with range 1 to 10, 12
	 * becomes 1.
	 */
	public void setDisplayingValue(int value)
	{
		int temp = value;
		if(temp < min || temp > max)
		{
			temp = min;
		}
		this.setValue(temp);

	}

	public BigInteger getBigIntegerValue()
	{
		Object obj = this.getValue();
		Integer value = (Integer) obj;
		return BigInteger.valueOf(value.intValue());
	}

	public int getIntValue()
	{
		Object obj = this.getValue();
		Integer value = (Integer) obj;
		return value.intValue();
	}

	/**
	 * setStep already rebuilds the model with the old limits, so the model is built twice here.
	 */
	public void setRange(int min, int max, int step)
	{
		this.setStep(step);
		this.setRange(min, max);

	}

	public void setRange(int min, int max)
	{
		this.min = min;
		this.max = max;
		// The current value is kept when it fits the new range and otherwise reset to min; value 5
		// under range [10, 20] becomes 10.
		int currentValue = Integer.parseInt(getValue().toString());
		if(currentValue < min || currentValue > max)
		{
			currentValue = min;
		}

		NumericSpinnerModel model = new NumericSpinnerModel(currentValue, min, max, step);
		this.setModel(model);

		StringBuffer sb = new StringBuffer();
		sb.append("[").append(this.min).append(", ").append(this.max).append("]");
		this.setToolTipText(sb.toString());

		// Removing before adding keeps the focus listener attached only once, since setRange runs
		// on every range or step change.
		if(!isNullEnabled)
		{
			unRegisterFocusListener(focusListener);
			registerFocusListener(focusListener);
		}
		
		
	}

	public void setModel(NumericSpinnerModel model)
	{

		// Each tracked listener is added to the new model and removed from the current one before
		// the swap, so none of them stays on both.
		Iterator iter = changeListener.iterator();
		while(iter.hasNext())
		{
			ChangeListener listener = (ChangeListener) iter.next();
			model.addChangeListener(listener);

			getModel().removeChangeListener(listener);
		}

		super.setModel(model);
	}

	public void registerFocusListener(FocusListener listener)
	{
		JTextField field = (JTextField) getEditor();
		field.addFocusListener(listener);
	}

	public void unRegisterFocusListener(FocusListener listener)
	{
		JTextField field = (JTextField) getEditor();
		field.removeFocusListener(listener);
	}

	public int getMinValue()
	{
		return this.min;
	}

	public int getMaxValue()
	{
		return this.max;
	}

	public int getStep()
	{
		return step;
	}

	public void setStep(int step)
	{
		this.step = step;
		this.setRange(min, max);
	}

	public void requestFocus()
	{
		super.getEditor().requestFocus();

	}
}
