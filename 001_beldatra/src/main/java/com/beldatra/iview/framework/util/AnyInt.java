package com.beldatra.iview.framework.util;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * Provides functionalities like getAnyObject, getParameterClass for the int.
 *
 * see <code>AnyBase</code>
 * @ingroup framework
 */
public class AnyInt extends AnyBase
{

    /**
     * Constructor of the {@link AnyInt} class.
     * @param anORB Refer to the orb object.
     */
    public AnyInt(ORB anORB)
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
        int value = 0;
        try
        {
             // Text outside the int range, such as "2147483648", throws and gives null.
             value = Integer.parseInt(aStrVal);
        }
        catch (NumberFormatException e)
        {
			return null;
		}

        Any data = null;
        if(null != orb)
        {
            data = orb.create_any();
            // A Java int goes into the Any as a CORBA long (32 bits), so extraction must use
            // extract_long.
            data.insert_long(value);
        }
        return data;
    }

    /**
     * Method to get the class of the value the helper is handling.
     * @return class of the value it is handling.
     */
    public Class getParameterClass()
    {
        return int.class;
    }

    /**
     * Method to get the information present in the given Any.
     * @param anAny The any object from which the value is to be extracted.
     *@return   information of the value.
     */
    public Object getParameterValue(Any anAny)
    {
        // The result is boxed as an Integer.
        return anAny.extract_long();
    }

    /**
     * Method to get the type info of the helper.
     * @return type info of the helper.
     */
    public String getTypeInfo()
    {
        return "int";
    }

    /**
     * Method to get the type code of the helper.
     * @return The type code of the helper.
     */
    public Integer getTypeCode()
    {
        return 3;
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
            // A null value fails on unboxing, and a non-Integer fails on the cast.
            data.insert_long(((Integer)poValue).intValue());
        }
        return data;
    }
}
