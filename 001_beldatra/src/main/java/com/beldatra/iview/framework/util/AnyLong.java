/*
 * Wraps 64-bit values in a CORBA Any as longlong, either parsed from text or taken from a Long,
 * and extracts them back; "long" and 23 are its keys in AnyConverter.
 */
package com.beldatra.iview.framework.util;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * Provides functionality to insert and extract values from the any to the long value.
 * see <code>AnyBase</code>
 * @ingroup framework
 */
public class AnyLong extends AnyBase
{
    public AnyLong(ORB anORB)
    {
        super(anORB);
    }

    public Any getAnyObject(String aStrVal)
    {
        if(aStrVal == null || aStrVal.length() == 0)
            return null;
        long value = 0;
        try
        {
             value = Long.parseLong(aStrVal);
        }
        catch (NumberFormatException e)
        {
			// Text that Long.parseLong rejects, such as "12x" or a number beyond the long range,
			// gives null instead of an exception.
			return null;
		}

        // Here orb is used without a null check, so it must be set before this call.
        Any data = orb.create_any();
        data.insert_longlong(value);
        return data;
    }

    public Class getParameterClass()
    {
        return long.class;
    }

    public Object getParameterValue(Any anAny)
    {
        return anAny.extract_longlong();
    }

    public String getTypeInfo()
    {
        return "long";
    }

    public Integer getTypeCode()
    {
        return 23;
    }

    public Any getAnyObject(Object poValue)
    {
        Any data = orb.create_any();
        data.insert_longlong(((Long)poValue).longValue());
        return data;
    }
}
