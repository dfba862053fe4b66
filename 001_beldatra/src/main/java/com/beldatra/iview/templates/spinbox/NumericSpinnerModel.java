package com.beldatra.iview.templates.spinbox;

import com.beldatra.iview.templates.textfield.IntegerDocument;
import com.beldatra.iview.util.CommonUtil;

import javax.swing.text.Document;

/**
 * This class is a model that encapsulates a range of Integer values. 
 * Similar to the NumberSpinnerModel. 
 * Representing an integer value with a lower bound of Integer.MIN_VALUE, 
 * an upper bound of Integer.MAX_VALUE, and a step size of 1. 
 * This class can also be used with other types of number boxed into a Number, 
 * i.e. Double, Float, Long, etc
 * If any of value, minimum, maximum, stepSize are null, or value is not within
 * minimum and maximum, an IllegalArgumentException is thrown.
 * When stepping beyond maximum the value wraps to minimum, and when stepping
 * below minimum it wraps to maximum.
 * 
 */
public class NumericSpinnerModel extends AbstractSpinnerModel{

		/* fields */
		/*increase decrease number value*/
		private Number stepSize = null;
		
		/*current spinner value*/
		private Number value = null;
		
		/*minimum spinner value*/
		private Comparable minimum = null;
		
		/*maximum spinner value*/
		private Comparable maximum = null;
		
		/*document to control possible user input*/
		private Document document = null;
		
		/**
		 * Private Constructor to have all parameters in a single point of access also makes 
		 * it easier to debug.
		 * 
		 * @param value initial spinner value
		 * @param minimum minimum possible value for this spinner
		 * @param maximum maximum possible value for spinner
		 * @param stepSize increase/decrease number value
		 */
		private NumericSpinnerModel(Number value, Comparable minimum, Comparable maximum, Number stepSize){
			if((value != null && stepSize != null) 
					&& (maximum != null && minimum != null)) {
				// The initial value must lie within the inclusive range; for example value 0 with
				// bounds 0 and 10 is accepted.
				if(minimum.compareTo(value)<=0 && maximum.compareTo(value)>=0) {
					this.stepSize = stepSize;
					this.value = value;
					this.minimum = minimum;
					this.maximum = maximum;
					this.document = createDocument();
				} else {
					throw new IllegalArgumentException("(minimum <= value <= maximum) is false");
				}
			} else {
				throw new IllegalArgumentException("value, minimum, maximum, stepSize can't be null.");
			}
		}
		

		/**
		 * This methods creates a document based on the minimum and maximum values. 
		 * @return document based on the minimum and maximum values.
		 */
		private Document createDocument() {
			// Bounds are cut to int for the input document, so Long or Double bounds outside the
			// int range or with fractions are not kept exactly.
			if(minimum instanceof Number && maximum instanceof Number) {
				return new IntegerDocument(((Number)minimum).intValue(), ((Number)maximum).intValue());
			}
			/*No document for character just return null*/
			return null;
		}
		
		/**
		 * Constructs a SpinnerNumberModel with the value set to 0, 
		 * stepSize set to 1, and minimum and maximum unbounded.
		 * value, minimum, maximum and stepSize are initialized with integer objects 
		 */
		public NumericSpinnerModel() {
			// Full int range with step 1, so stepping up from Integer.MAX_VALUE wraps to
			// Integer.MIN_VALUE.
			this(Integer.valueOf(0), Integer.valueOf(Integer.MIN_VALUE), Integer.valueOf(Integer.MAX_VALUE), Integer.valueOf(1));
		}
		
		/**Constructor to initialize the spinner with integer values
		 * 
		 * @param value initial spinner value
		 * @param minimum minimum possible spinner value
		 * @param maximum maximum possible spinner value
		 * @param stepSize number for increase/decrease
		 */
		public NumericSpinnerModel(int value, int minimum, int maximum, int stepSize){
			this(Integer.valueOf(value), Integer.valueOf(minimum), Integer.valueOf(maximum), Integer.valueOf(stepSize));
		}

	   /**
	    * Returns the next number in the sequence.
	    * @return the value + stepSize, or the minimum if the sum would exceed the maximum
	    */
		public Object spinUp() {
			return increase(1);
		}
		
	   /**
	    * Returns the previous number in the sequence.
	    * @return the value - stepSize, or the maximum if the result would fall below the minimum
	    */
	    public Object spinDown() {
	    	return increase(-1);
	    }
		    
	   /**
	    * Returns the value of the current element of the sequence.
	    * @return value of the current element
	    */
	    public Object getValue() {
	    	return value;
	    }

	   /**Increase the value of the spinner number based on the specified direction.
	    * 
	    * @param dir value is 1 or -1 only, increase or decrease the spinner value.
	    * @return Object based on class of this object
	    */
	   private Object increase(int dir) {
		   Number newValue = null;
		   
		   /*compute the stepped value in the value's own type*/
			if((value instanceof Float) || (value instanceof Double)){
				// Float and Double are stepped in double arithmetic and turned back into the
				// value's own type.
				double temp = value.doubleValue() + (stepSize.doubleValue() * dir);
				if(value instanceof Float) {
					newValue = new Float(temp);
				}
				else {
					newValue = new Double(temp);
				}
			}
			else {
				// Integral types are stepped in long and then narrowed; for example an Integer at
				// Integer.MAX_VALUE plus 1 narrows to Integer.MIN_VALUE before the range check.
				long val = value.longValue()+(stepSize.longValue() * dir);
				if(value instanceof Long) {
					newValue = new Long(val);
				} else if(value instanceof Integer) {
					newValue = new Integer((int)val);
				} else if(value instanceof Short) {
					newValue = new Short((short)val);
				}
				else {
					newValue = new Byte((byte) val);
				}
			}
			/* wrap around when the value leaves the range */
			if(null !=maximum && maximum.compareTo(newValue)<0) {
				if(minimum instanceof Number) {
					newValue = (Number)minimum;
				} else {
					// Non-numeric bounds cannot be returned as a Number, so null is returned and
					// the second check is skipped.
					newValue = null;
				}
			} 
			if(null!=newValue && (null !=minimum && minimum.compareTo(newValue)>0)) {
				if(maximum instanceof Number) {
					newValue = (Number)maximum;
				} else {
					newValue = null;
				}
			}
			/* reply with the next value
			 * if Value can be minimum or maximum even then it's fine
			 * 
			 */
			return newValue;
		}
		
	   /**
	    * Sets the current value for this sequence.
	    * If newValue is null, an IllegalArgumentException is thrown.
	    * @param aValue the current value of this sequence
	    * @throws new IllegalArgumentException if value is null or not instance of Number
	    */
	    public void setValue(Object aValue) {
	    	// Only Number values are accepted, null included in the rejection; an equal value
	    	// changes nothing and fires no event.
	    	if(aValue instanceof Number) {
		    	if(!CommonUtil.isEquals(aValue, value)){
		    		/*set the number value and fire the change event to all listener*/
					value = (Number)aValue;
					fireStateChanged();
		    	}
	    	} else {
	    		throw new IllegalArgumentException("Value can't be null, and must be instance of Number or String");
	    	}
	    }

		/**
	    * Returns document which controls the user input for this spinner. 
	    * @return document which controls the user input for this spinner.
	    */
		public Document getDocument(){
			return document;
		}
		/**
		 * This checks for valid value or not.
		 * @param value value to check against.
		 * @return true if the value is valid; otherwise false.
		 */
		boolean isValid(Number value){
			// Same inclusive range check as the constructor, so values equal to either bound are
			// valid.
			if(minimum.compareTo(value)<=0 && maximum.compareTo(value)>=0) {
				return true;
			}
			return false;
		}
	}
