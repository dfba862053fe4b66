package com.beldatra.iview.framework.util;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * Provides necessary function for manipulating short type.
 *
 * see <code>AnyBase</code>
 *@ingroup framework
 */
public class AnyShort extends AnyBase
{
    /**
     * Constructor of the class AnyShort.
     * @param anORB Refer to the orb object.
     */
    public AnyShort(ORB anORB)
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
        short value = 0;
        try
        {
             // Values outside -32768..32767, such as "40000", throw and give null.
             value = Short.parseShort(aStrVal);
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
            data.insert_short(value);
        }
        return data;
    }

    /**
     * Method to get the class of the value the helper is handling.
     * @return class of the value it is handling.
     */
    public Class getParameterClass()
    {
        return short.class;
    }

    /**
     * Method to get the information present in the given Any.
     * @param anAny  The any object from which the value is to be extracted.
     *@return   information of the value.
     */
    public Object getParameterValue(Any anAny)
    {
        // The result is boxed as a Short.
        return anAny.extract_short();
    }

    /**
     * Method to get the type info of the helper.
     * @return type info of the helper.
     */
    public String getTypeInfo()
    {
        return "short";
    }

    /**
     * Method to get the type code of the helper.
     * @return The type code of the helper.
     */
    public Integer getTypeCode()
    {
        return 2;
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
            // A null value fails on unboxing, and a non-Short fails on the cast.
            data.insert_short(((Short)poValue).shortValue());
        }
        return data;
    }
}
