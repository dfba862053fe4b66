package com.beldatra.iview.framework.util;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * Provides necessary function for manipulating boolean type.
 *
 * see <code>AnyBase</code>
 * @ingroup framework
 */
public class AnyBoolean extends AnyBase
{
    /**
     * Predefined value used to determine the value of the boolean types.
     */
    public static final String TRUE_VALUE = "true";
    /**
     * Constructor for the AnyBoolean class.
     * @param anORB Refer to the orb object.
     */
    public AnyBoolean(ORB anORB)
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
        {
            // Null or empty text gives null, not an Any holding false.
            return null;
        }
        Any data = null;
        if(null != orb)
        {
            data = orb.create_any();
            boolean retVal = false;
            // Only a case-insensitive "true" gives true; any other non-empty text, such as "yes"
            // or "1", gives false rather than failing.
            if(TRUE_VALUE.equalsIgnoreCase(aStrVal))
            {
                retVal = true;
            }
            else
            {
                retVal = false;
            }
            data.insert_boolean(retVal);
        }
        return data;
    }

    /**
     * Method to get the class of the value the helper is handling.
     * @return class of the value it is handling.
     */
    public Class getParameterClass()
    {
        return boolean.class;
    }

    /**
     * Method to get parameter value in the Any format.
     * @param anAny Refer to the msg Any.
     * @return value in the any format.
     */
    public Object getParameterValue(Any anAny)
    {
        Object retValue = null;
        // The Any must hold a boolean, or extraction fails; null is not handled.
        if(anAny.extract_boolean())
        {
            retValue = Boolean.TRUE;
        }
        else
        {
            retValue = Boolean.FALSE;
        }
        return retValue;
    }

    /**
     * Method to get the type info of the helper.
     * @return type info of the helper.
     */
    public String getTypeInfo()
    {
        return "boolean";
    }

    /**
     * Method to get the type code of the helper.
     * @return The type code of the helper.
     */
    public Integer getTypeCode()
    {
        // Registered by AnyConverter under this code; it must stay unique among the helpers.
        return 8;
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
            // A null value fails on unboxing, and a non-Boolean fails on the cast.
            data.insert_boolean((Boolean)poValue);
        }
        return data;
    }
}
