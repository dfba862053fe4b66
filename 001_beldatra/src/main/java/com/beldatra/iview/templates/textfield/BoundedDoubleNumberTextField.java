/*
 * Text field that accepts decimal numbers lying inside any of several inclusive ranges, filtering
 * each edit as it is typed. Its NumberDocument checks the text an insert would produce against
 * character, sign and leading-zero rules, the precision limit and the span of all ranges. It then
 * reports validity and value changes to the InputValidListener and ValueChangedListener entries in
 * listenerList, and the built-in InputValidTooltipListener turns those reports into a tip. Because
 * the filter lets through partial values that lie between ranges, out-of-range text is finally
 * replaced in focusLost with the default or the integer captured in focusGained. setRange must run
 * before any validation, as the constructor ensures.
 */
package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class BoundedDoubleNumberTextField extends JTextField implements FocusListener
{
    public static final String DEFAULTKEY = "DEFAULT";

    public static final int SMALLVALUEINDEX = 0;
    
    public static final int BIGVALUEINDEX = 1;
    
    public static Border FOCUS_BORDER = BorderFactory.createCompoundBorder(new EmptyBorder(1, 1, 1, 1),
            new LineBorder(UIManager.getColor("Table.gridColor")));

    public static Border ERROR_BORDER = BorderFactory.createCompoundBorder(new EmptyBorder(1, 1, 1, 1), new LineBorder(
            Color.red));

    private static final long serialVersionUID = 1L;

    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/templates/textfield/Res");

    /**
     * Upper clamp applied by setPrecision.
     */
    private final static int MAX_PRECISION = 15;

    private final static int DEFAULT_PRECISION = 5;

    /**
     * Maximum number of digits after the decimal point. NumberDocument refuses inserts that exceed
     * it, and a value of 0 also refuses typing a point.
     */
    private int precision = DEFAULT_PRECISION;

    private TipComponent tip = new TipComponent();

    /**
     * indexOf tests the whole trimmed insert as a substring of this string, not each character.
     * Single letters a to f in either case are therefore refused, as are runs such as "bc".
     */
    private String invalidChar = "abcedfABCDEF";

    /**
     * Set only by setDefaultValue with an in-range value; when true, focusLost uses defaultValue
     * instead of restoring or clearing the text.
     */
    private boolean setDefault = false;

    private double defaultValue = 0.0;

    /**
     * Rows of {low, high}, both inclusive, with low no greater than high after setRange. A value
     * is valid when it lies in any row.
     */
    private double[][] numRange = null;

    /**
     * Last in-range value seen by validNumber or setValue; a value-changed event reports whether a
     * new valid value differs from it.
     */
    private double oldValue = 0.0;

    private boolean isShowToolTipOnfocus = true;
    
    /**
     * Integer text captured in focusGained. focusLost restores it when the typed value is out of
     * range and no default is set.
     */
    private boolean isBeforeValueSet = false;
    
    private int beforeValue;

    /**
     * The key is ignored: every call builds a field with 0 columns and the ranges [0, 1] and
     * [10.2, 1441.99], with a fresh range array each time.
     */
    public static BoundedDoubleNumberTextField getBoundedNumberTextFieldInstance(String key)
    {
        return new BoundedDoubleNumberTextField(getColumn(), getNumberRange());
    }

    public static BoundedDoubleNumberTextField getBoundedNumberTextFieldInstance()
    {
        return getBoundedNumberTextFieldInstance(DEFAULTKEY);
    }

    private static int getColumn()
    {
        return 0;
    }

    private static double[][] getNumberRange()
    {
        return new double[][] { { 0, 1 }, { 10.2, 1441.99 } };
    }

    /**
     * The NumberDocument is installed first so that all later text, including setValue, passes
     * through its filter. The built-in InputValidTooltipListener shows the tip while input is
     * invalid.
     */
    public BoundedDoubleNumberTextField(int columns, double[][] rangeOfNumbers)
    {
        super(columns);
        setDocument(new NumberDocument());
        setRange(rangeOfNumbers);
        addFocusListener(this);
        addInputValidListener(new InputValidTooltipListener());
        setName("BoundedDoubleNumberTextField");
    }

    public BoundedDoubleNumberTextField(double[][] rangeValue)
    {
        this(getColumn(), rangeValue);
    }

    /**
     * Swaps reversed bounds in the caller's array itself, then drops duplicate rows. A null range
     * is stored as is, and the validation methods that read numRange.length need a non-null one.
     */
    public void setRange(double[][] range)
    {
        assertValidRange(range);
        numRange = removeDuplicateRange(range);
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public double[][] getRange()
    {
        return this.numRange;
    }

	/**
	 * oldValue is set before setText runs the document filter. If the filter refuses the text, the
	 * document is left empty, and the earlier text and oldValue are put back. Example with range
	 * [0, 5] and precision 2: setValue(1.234) passes validValue, but "1.234" has three decimals,
	 * so it is refused and false is returned. With precision 0 even 5.0 is refused, because
	 * String.valueOf gives "5.0".
	 */
	public boolean setValue(double value)
    {
        boolean validNum = validValue(value);

        if ((true == validNum))
        {
            double previousOldValue = this.oldValue;
            String previousText = getText();
            this.oldValue = value;
            setText(String.valueOf(value));
            if (0 == getDocument().getLength())
            {
                this.oldValue = previousOldValue;
                setText(previousText);
                setCaretPosition(getDocument().getLength());
                return false;
            }
            setCaretPosition(getDocument().getLength());
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns 0 for null text or for text that CommonUtil.parseDouble rejects with
     * NumberFormatException; an out-of-range value is returned unchanged.
     */
    public double getValue()
    {
        String val = getText();
        try
        {
            if(null == val)
            {
                return 0;
            }
            return CommonUtil.parseDouble(val);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * Clamps into [0, 15]: -3 gives 0 and 20 gives 15. Existing text is not rechecked.
     */
    public void setPrecision(int precision)
    {
        if (precision < 0)
        {
            this.precision = 0;
        }
        else if (precision > MAX_PRECISION)
        {
            this.precision = MAX_PRECISION;
        }
        else
        {
            this.precision = precision;
        }
    }

    public int getPrecision()
    {
        return this.precision;
    }

    public String getTooltipTextForRange()
    {
        return res.getString("RangeError.tooltip");
    }

    /**
     * Appends the current precision to the resource message, for example the message followed by 5
     * by default.
     */
    public String getTooltipTextForPrecision()
    {
        StringBuffer buffer = new StringBuffer(res.getString("PrecisionError.tooltip"));
        buffer.append(this.precision);
        return buffer.toString();
    }

    public String getTooltipTextForNumber()
    {
        return res.getString("NumberError.tooltip");
    }

    /**
     * Both listener types share JComponent's listenerList, keyed by class, and are fired from
     * NumberDocument.
     */
    public void addInputValidListener(InputValidListener listener)
    {
        listenerList.add(InputValidListener.class, listener);
    }

    public void addValueChangedListener(ValueChangedListener valChangedListener)
    {
        listenerList.add(ValueChangedListener.class, valChangedListener);
    }

    /**
     * Shows the range tip unless ignoreTooltipOnFocus was called, then remembers the text for
     * focusLost. Integer.parseInt accepts only whole numbers, so "12" is remembered when in range,
     * while "12.5" clears the flag. An out-of-range integer leaves isBeforeValueSet as it was.
     */
    @Override
	public void focusGained(FocusEvent evt)
    {
        if (this.isShowToolTipOnfocus)
        {
            this.showTipComponent(true);
        }
        String value = this.getText();
        if(null == value || value.isEmpty())
        {
            return;
        }
        try
        {
            beforeValue = Integer.parseInt(value);
            if(this.validValue(beforeValue)){
                isBeforeValueSet = true;
            } 
        }
        catch (NumberFormatException e)
        {
            isBeforeValueSet = false;
        }
    }

    public void ignoreTooltipOnFocus()
    {
        this.isShowToolTipOnfocus = false;
    }

    /**
     * An out-of-range number becomes the default when one is set; otherwise it becomes the
     * remembered integer or empty text. Text that throws while parsing ends in the outer catch,
     * where only the default is applied; without a default, such text is left in place.
     */
    @Override
	public void focusLost(FocusEvent focusEvt)
    {
        this.showTipComponent(false);
        try
        {
            try
            {
                double textValue = CommonUtil.parseDouble(this.getText());
                if (false == this.validValue(textValue))
                {
                    if (this.setDefault)
                    {
                        this.setValue(this.defaultValue);
                    }
                    else
                    {
                        checkBeforeValueAndSetText();
                        isBeforeValueSet = false;
                    }
                }
            }
            catch (Exception ex)
            {
                throw new ImapClientException(ex.getMessage());
            }
        }
        catch (ImapClientException ex)
        {
            if (this.setDefault)
            {
                this.setValue(this.defaultValue);
            }
        }
    }

    private void checkBeforeValueAndSetText()
    {
        if(this.isBeforeValueSet)
        {
            this.setText(beforeValue + "");
        }
        else
        {
            this.setText("");
        }
    }
    
    /**
     * A value outside every range is ignored and leaves any earlier default in place.
     */
    public void setDefaultValue(double defaultValue)
    {
        if (true == this.validValue(defaultValue))
        {
            this.setDefault = true;
            this.defaultValue = defaultValue;
        }
    }

    public double getDefaultValue()
    {
        return this.defaultValue;
    }

    /**
     * Lists each range after the resource message: a single-point row as {v}, others as [low,
     * high], each followed by ", ". deleteCharAt removes only the comma of the last separator.
     * Ranges [0, 1] and [5, 5] therefore give the message followed by "[0.0, 1.0], {5.0} " with a
     * trailing space.
     */
    @Override
	public String getToolTipText()
    {	
    	
    	int len = this.numRange.length;
        StringBuffer strBuffer = new StringBuffer(22);
        strBuffer.append(this.getTooltipTextForRange());
        for (int i = 0; i < len; i++)
        {
            if (this.numRange[i][0] == this.numRange[i][1])
            {
                strBuffer.append("{");
                strBuffer.append(this.numRange[i][0]);
                strBuffer.append("}, ");
            }
            else
            {
                strBuffer.append("[");
                strBuffer.append(numRange[i][0]);
                strBuffer.append(", ");
                strBuffer.append(numRange[i][1]);
                strBuffer.append("], ");
            }
        }
        strBuffer.deleteCharAt(strBuffer.lastIndexOf(", "));
        return strBuffer.toString();
    }

    /**
     * Inclusive test against each row in turn. With the factory ranges, 0.5 and 10.2 pass and 5
     * fails.
     */
    private boolean validValue(double value)
    {
        int size = this.numRange.length;
        double min = 0;
        double max = 0;

        for (int i = 0; i < size; i++)
        {
            min = this.numRange[i][0];
            max = this.numRange[i][1];
            if ((value >= min) && (value <= max))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Reorders each row in place so that low comes first: {9, 2} becomes {2, 9}. Null is ignored
     * here.
     */
    private void assertValidRange(double[][] range)
    {
    	
        if (null == range)
        {
            return;
        }
        double temporary = 0;
        for (int i = 0; i < range.length; i++)
        {
            if (range[i][0] > range[i][1])
            {
                temporary = range[i][1];
                range[i][1] = range[i][0];
                range[i][0] = temporary;
            }
        }
    }

    /**
     * Compares rows by their "low,high" string form. When nothing repeats, the same array comes
     * back in its original order. Otherwise a new array is built from the HashSet, whose order is
     * not the input order. Example: {0,1},{0,1},{5,9} yields two rows.
     */
    private double[][] removeDuplicateRange(double[][] array)
    {
        if ((null == array) || (0 == array.length))
        {
            return array;
        }

        Set<String> rangeset = new HashSet<String>(array.length);
        for (int i = 0; i < array.length; i++)
        {
            rangeset.add(array[i][0] + "," + array[i][1]);
        }
        if (array.length == rangeset.size())
        {
            return array;
        }

        double[][] newRange = new double[rangeset.size()][2];
        Iterator<String> iterator = rangeset.iterator(); 
        int newRangeIndex = 0;
        String setValue = null;
        String[] splitedValue=null;
        for (boolean next = iterator.hasNext(); next; next = iterator.hasNext())
        {
            setValue = iterator.next();
            splitedValue = setValue.split(",");
            newRange[newRangeIndex][0] = CommonUtil.parseDouble(splitedValue[0]);
            newRange[newRangeIndex][1] = CommonUtil.parseDouble(splitedValue[1]);
            newRangeIndex++;
        }
        return newRange;
    }

    /**
     * Smallest lower bound over all rows; with no rows it stays Double.MAX_VALUE.
     */
    private double getMinumInRange()
    {
        int size = this.numRange.length;
        double min = Double.MAX_VALUE;

        for (int i = 0; i < size; i++)
        {
            if (min > this.numRange[i][0])
            {
                min = this.numRange[i][0];
            }
        }

        return min;
    }

    /**
     * Largest upper bound over all rows.
     */
    private double getMaxumInRange()
    {
        int size = this.numRange.length;
        double max = Double.MIN_VALUE;

        for (int i = 0; i < size; i++)
        {
            if (max < this.numRange[i][1])
            {
                max = this.numRange[i][1];
            }
        }
        return max;
    }

    /**
     * Checks only the envelope from the smallest low to the largest high, so values in gaps
     * between rows pass. With the factory ranges, 5 passes here while validValue rejects it.
     */
    private boolean validRange(double number)
    {
        double min = this.getMinumInRange();
        double max = this.getMaxumInRange();

        return ((number >= min) && (number <= max));
    }

    /**
     * listenerList holds class/listener pairs, so the loop steps by two from the end and notifies
     * the most recently added listener first.
     */
    private void fireNumberValidChanged(boolean isValid)
    {
        Object[] listenersArr = listenerList.getListenerList();

        for (int i = listenersArr.length - 2; i >= 0; i -= 2)
        {
            if (listenersArr[i] == InputValidListener.class)
            {
                ((InputValidListener) listenersArr[i + 1]).inputValidChanged(isValid);
            }
        }
    }

    /**
     * Same pairwise walk; change is true when the new valid value differs from oldValue.
     */
    private void fireValueChanged(boolean change)
    {
        Object[] listeners = listenerList.getListenerList();
        
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == ValueChangedListener.class)
            {
                ((ValueChangedListener) listeners[i + 1]).ValueChanged(change);
            }
        }
    }

    private class NumberDocument extends PlainDocument
    {
        private static final long serialVersionUID = 1L;

        public NumberDocument()
        {
            super();
        }

        /**
         * Decides whether to insert str by checking the whole text as it would read after the
         * insert. Each refusal returns without changing the document and shows a tip. The checks
         * run in order: characters, point at precision 0, lone sign, leading zeros, precision,
         * parsing, one-sided range sets, then the envelope.
         */
        @Override
		public void insertString(int offset, String info, AttributeSet attr)
                throws BadLocationException
        {
            // Surrounding whitespace of the insert is dropped, so pasting " 12 " inserts "12".
            String str = info.trim();
            
        	
            int tempIndex = invalidChar.indexOf(str);
            if (tempIndex != -1)
            {
                showTipForNumber();
                return;
            }
            if ((BoundedDoubleNumberTextField.this.precision == 0) && ".".equalsIgnoreCase(str))
            {
                showTipForNumber();
                return;
            }

            String temp = getCombinedString(offset, str);
            temp = CommonUtil.getNormalizedString(temp);
            // A lone "-" or "-0" is inserted only when some lower bound is negative. It goes in
            // without validNumber, so no validity or value event fires for it.
            if (("-".equals(temp)) || ("-0".equals(temp)))
            {
                if (0 > getMinumInRange())
                {
                    super.insertString(offset, str, attr);
                    return;
                }
                showTipForNumber();
                return;
            }
            else
            {
                // Refuses a negative leading zero followed by a digit, such as "-01", while "-0.5"
                // passes.
                if ((CommonUtil.checkStartsWith(temp, "-0")) && (3 <= temp.length())
                        && (!(CommonUtil.checkStartsWith(temp, "-0."))))
                {
                    showTipForNumber();
                    return;
                }

                // Same rule for positives: "05" and "00" are refused, and "0.5" passes.
                if ((2 <= temp.length()) && ((temp.charAt(0) == '0')) && (!CommonUtil.checkStartsWith(temp,"0.")))
                {
                    showTipForNumber();
                    return;
                }

                int tempLength = temp.length();

                int pointIndex = temp.indexOf('.');
                
                

                // Without a point, the digit count after it works out to -1, so integers never hit
                // the precision limit.
                if (pointIndex == -1)
                {
                    pointIndex = tempLength;
                }

                // Example with precision 5: "3.14159" has 7 - 1 - 1 = 5 decimals and passes, while
                // "3.141592" has 6 and is refused.
                if ((tempLength - pointIndex - 1) > BoundedDoubleNumberTextField.this.precision)
                {
                    showTipForPrecision();
                    return;
                }

                double doubleVal = 0.0;
                try
                {
                    doubleVal = CommonUtil.parseDouble(temp);
                }
                catch (NumberFormatException excep)
                {
                    // When the field lacks focus, a parse failure falls through with doubleVal
                    // 0.0. validNumber then parses the same text again and blocks the insert if
                    // that fails too.
                    if (BoundedDoubleNumberTextField.this.isFocusOwner())
                    {
                        showTipForNumber();
                        return;
                    }
                }

                // When every row starts at or above 1, text below 1 or above the largest bound is
                // refused outright. With the single row [10.2, 1441.99], "0" and "2000" are
                // refused, but "1" is kept as a start of, for example, "15".
                if ((BoundedDoubleNumberTextField.this.getMinumInRange() >= 1)
                        && ((doubleVal > BoundedDoubleNumberTextField.this.getMaxumInRange()) || (doubleVal < 1)))
                {
                    showTipComponent(true);
                    return;
                }

                // Mirror rule when every row ends at or below -1: positive values and values under
                // the smallest bound are refused.
                if (BoundedDoubleNumberTextField.this.getMaxumInRange() <= -1
                        && ((doubleVal > 0) || (doubleVal < BoundedDoubleNumberTextField.this.getMinumInRange())))
                {
                    showTipComponent(true);
                    return;
                }

                // Outside the envelope the tip is shown, yet some partial values still go through,
                // letting typing continue toward a longer value. For [-5, 3], "4" exceeds the top
                // and "-7" has a larger magnitude than -5, so both are refused. For [20, 30], "19"
                // is kept, while "19.5" is refused because it is as long as "20.0", the text of
                // the smallest bound.
                final boolean valid = validRange(doubleVal);
                if (false == valid)
                {
                    showTipComponent(true);
                    
                    if (doubleVal > BoundedDoubleNumberTextField.this.getMaxumInRange())
                    {
                        return;
                    }
                    
                    if (Math.abs(doubleVal) > Math.abs(BoundedDoubleNumberTextField.this.getMinumInRange()))
                    {
                        return;
                    }
                    
                    if (doubleVal < BoundedDoubleNumberTextField.this.getMinumInRange()
                            && (temp.length() >= Double.toString(BoundedDoubleNumberTextField.this.getMinumInRange())
                                    .length()))
                    {
                        return;
                    }
                }

                // validNumber fires its events before super.insertString, so listeners still see
                // the document without str. It blocks the insert only when the text does not
                // parse, so parsable out-of-range text such as "5" under the factory ranges is
                // inserted and reported invalid.
                if (validNumber(temp))
                {
                    super.insertString(offset, str, attr);
                }
            }
        }

        /**
         * Removal is never refused; the remaining text is only rechecked to fire validity and
         * value events.
         */
        @Override
		public void remove(int offs, int len) throws BadLocationException
        {
            super.remove(offs, len);
            String temp = getText(0, getLength());
            validNumber(temp);
        }

        /**
         * Builds the prospective text: "12" with "5" at offset 1 gives "152".
         */
        private String getCombinedString(int offset, String text) throws BadLocationException
        {
            int len1 = getLength();
            String previous = getText(0, len1);
            StringBuffer temp = new StringBuffer(16);
            temp.append(previous.substring(0, offset)).append(text).append(
                    previous.substring(offset, len1));
            return temp.toString();
        }

        /**
         * Only an in-range value updates oldValue and fires a value-changed event; validity is
         * reported either way. Returns false only when parsing fails.
         */
        private boolean validNumber(String value)
        {
        	
            try
            {
                double valueDobule = CommonUtil.parseDouble(value);
                boolean valid = BoundedDoubleNumberTextField.this.validValue(valueDobule);
                if (valid)
                {
                    fireValueChanged(valueDobule > BoundedDoubleNumberTextField.this.oldValue
                            || valueDobule < BoundedDoubleNumberTextField.this.oldValue);
                    BoundedDoubleNumberTextField.this.oldValue = valueDobule;
                }
                BoundedDoubleNumberTextField.this.fireNumberValidChanged(valid);
            }
            catch (NumberFormatException e)
            {
                BoundedDoubleNumberTextField.this.fireNumberValidChanged(false);
                return false;
            }
            return true;
        }
    }

    /**
     * Hides the tip when input becomes valid and shows it when input becomes invalid.
     */
    private class InputValidTooltipListener implements InputValidListener
    {
        public void inputValidChanged(boolean isValid)
        {
            showTipComponent(!isValid);
        }
    }

    /**
     * The tip text is the range list from getToolTipText; disposeLater is called only when the tip
     * is shown.
     */
    private void showTipComponent(boolean isShow)
    {
        this.tip.setText(getToolTipText());
        this.tip.setInvoker(this);
        this.tip.setVisible(isShow);
        if (isShow)
        {
            this.tip.disposeLater();
        }
    }

    /**
     * Always shows the tip, using the number message instead of the range list;
     * showTipForPrecision below does the same with the precision message.
     */
    private void showTipForNumber()
    {
        this.tip.setText(getTooltipTextForNumber());
        this.tip.setInvoker(this);
        this.tip.setVisible(true);
        this.tip.disposeLater();
    }

    private void showTipForPrecision()
    {
        this.tip.setText(getTooltipTextForPrecision());
        this.tip.setInvoker(this);
        this.tip.setVisible(true);
        this.tip.disposeLater();
    }
}
