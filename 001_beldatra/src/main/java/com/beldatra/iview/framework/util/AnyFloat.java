package com.beldatra.iview.framework.util;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * Provides functions like getAnyObject for Float type.
 * see <code>AnyBase</code>
 */
public class AnyFloat extends AnyBase
{
    public AnyFloat(ORB anORB)
    {
        super(anORB);
    }

    public Any getAnyObject(String aStrVal)
    {
        if(aStrVal == null || aStrVal.length() == 0)
            return null;
        float value = 0;
        try
        {
             // Unparsable text gives null; values outside the float range become infinity instead
             // of failing.
             value = Float.parseFloat(aStrVal);
        }
        catch (NumberFormatException e)
        {
			return null;
		}

        Any data = null;
        if(null != orb)
        {
            data = orb.create_any();
            data.insert_float(value);
        }
        return data;
    }

    public Class getParameterClass()
    {
        return float.class;
    }

    /**
     * Method to get the information present in the given Any.
     * @param  anAny The any object from which the value is to be extracted.
     *@return   information of the value.
     */
    public Object getParameterValue(Any anAny)
    {
        return anAny.extract_float();
    }

    public String getTypeInfo()
    {
        return "float";
    }

    public Integer getTypeCode()
    {
        return 6;
    }

    public Any getAnyObject(Object poValue)
    {
        Any data = null;
        if(null != orb)
        {
            data = orb.create_any();
            // A null value fails on unboxing, and a non-Float fails on the cast.
            data.insert_float(((Float)poValue).floatValue());
        }
        return data;
    }
}
