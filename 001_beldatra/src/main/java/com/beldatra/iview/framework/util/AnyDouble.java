package com.beldatra.iview.framework.util;

import com.beldatra.iview.util.CommonUtil;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * Provides necessary function for manipulating double type.
 *
 * see <code>AnyBase</code>
 *@ingroup framework
 */
public class AnyDouble extends AnyBase
{

    /**
     * Constructor for the class <code>AnyDouble</code>.
     * @param anORB Refer to the orb object.
     */
    public AnyDouble(ORB anORB)
    {
        super(anORB);
    }

    /**
     * Method to get the any equivalent value of the String value  passed as parameter.
     * @param aStrVal Value for which the equivalent any value has to be returned.
     * @return Any value for the String passed as parameter.
     */
    public Any getAnyObject(String aStrVal)
    {
        if(aStrVal == null || aStrVal.length() == 0)
            return null;
        double value = 0;
        try
        {
          // A value that does not parse gives null rather than an exception.
          value = CommonUtil.parseDouble(aStrVal);
        }
        catch (NumberFormatException e)
        {
			return null;
		}
        Any data = null;
        if(null != orb)
        {
            data = orb.create_any();
            // Null ORB gives null even for valid text.
            data.insert_double(value);
        }
        return data;
    }

    /**
     * Method to get the class of the value the helper is handling.
     * @return class of the value it is handling.
     */
    public Class getParameterClass()
    {
        return double.class;
    }

    /**
     * Method to get the object value from the the given Any for the type passed.
     * @param anAny The any object from which the value is to be extracted.
     *@return   information of the value.
     */
    public Object getParameterValue(Any anAny)
    {
        return anAny.extract_double();
    }

    /**
     * Method to get the type info of the helper.
     * @return type info of the helper.
     */
    public String getTypeInfo()
    {
        return "double";
    }

    /**
     * Method to get the type code of the helper.
     * @return The type code of the helper.
     */
    public Integer getTypeCode()
    {
        return 7;
    }

    /**
     * Method to get the Any equivalent for the value passed.
     * @param poValue Value for which the equivalent any object has to be returned.
     * @return The any value of the input.
     */
    public Any getAnyObject(Object poValue)
    {
        Any data = null;
        if(null != orb)
        {
            data = orb.create_any();
            // A null value fails on unboxing, and a non-Double fails on the cast.
            data.insert_double(((Double)poValue).doubleValue());
        }
        return data;
    }

}
