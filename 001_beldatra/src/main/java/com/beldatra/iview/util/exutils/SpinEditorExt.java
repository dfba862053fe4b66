/*
 * A Swing panel that holds one spinner and forwards the name, enabled state, tooltip and value
 * calls to it. Each constructor builds the spinner with a 200x20 preferred size and adds it to the
 * panel. Readers return the spinner's value as a raw object, as a BigInteger, or as the first
 * character of its text.
 */
package com.beldatra.iview.util.exutils;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.spinbox.NumericSpinnerModel;
import com.beldatra.iview.templates.spinbox.Spinner;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Dimension;
import java.math.BigInteger;

import javax.swing.JPanel;

public class SpinEditorExt extends JPanel
{
    private static final long serialVersionUID = 1L;
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SpinEditorExt.class,
            "IVIEW");
    private Spinner spinner;
    private int minValue = 0;
    private int maxValue = 0;
    
    public SpinEditorExt(long min, long max)
    {
        super();
        // Equal bounds are accepted and give a spinner with a single allowed value.
        if (max < min)
        {
            throw new IllegalArgumentException("max can not less then min");
        }
        minValue = (int)min;
        maxValue = (int)max;
        // The value starts at the minimum and steps by 1, so bounds 3 and 7 give an initial 3 and
        // a range of 3 to 7.
        spinner = new Spinner(new NumericSpinnerModel(minValue, minValue, maxValue, 1));
        if (spinner instanceof Spinner)
        {
            spinner.setPreferredSize(new Dimension(200, 20));
        }
        this.add(spinner);
    }
    
    public SpinEditorExt()
    {
        super();
        try
        {
            spinner = new Spinner();
            if (spinner instanceof Spinner)
            {
                spinner.setPreferredSize(new Dimension(200, 20));
            }
            this.add(spinner);
        }
        catch (Exception e)
        {
            try
            {
                throw new ImapClientException(e);
            }
            catch (ImapClientException ex)
            {
                LOGGER.error(ex.getMessage(), ex);
            }
        }
    }
    
    @Override
    public void setName(String name)
    {
        // Only the spinner receives the name, so the panel keeps its own name.
        spinner.setName(name);
    }
    
    @Override
    public void setEnabled(boolean flag)
    {
        spinner.setEnabled(flag);
    }
    
    public Object getObjectValue()
    {
        return spinner.getValue();
    }
    
    public BigInteger getValue()
    {
        try
        {
            try
            {
                // If the value is not a BigInteger, or reading it fails, the exception is turned
                // into a return value of -1.
                return (BigInteger)spinner.getValue();
            }
            catch (Exception e)
            {
                throw new ImapClientException(e.getMessage());
            }
        }
        catch (ImapClientException e)
        {
            return new BigInteger("-1");
        }
    }
    
    public char getCharValue()
    {
        // The first character of the value's text is used, so a value of 42 yields '4'.
        String str = spinner.getValue().toString();
        return str.charAt(0);
    }
    
    @Override
    public void setToolTipText(String text)
    {
        spinner.setToolTipText(text);
    }
    
    public void setValue(Object object)
    {
        spinner.setValue(object);
    }
}
