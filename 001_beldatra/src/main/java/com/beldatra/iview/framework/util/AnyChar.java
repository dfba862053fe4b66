/*
 * Wraps a single character in a CORBA Any and reads it back, reporting "char" and 9, the keys
 * under which AnyConverter registers it.
 */
package com.beldatra.iview.framework.util;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * Provides necessary function for manipulating character type.
 * see <code>AnyBase</code>
 */
public class AnyChar extends AnyBase
{
    public AnyChar(ORB anORB)
    {
        super(anORB);
    }

    public Any getAnyObject(String aStrVal)
    {
        if(aStrVal == null || aStrVal.length() == 0)
        {
            return null;
        }
        Any data = null;
        if(null != orb)
        {
            data = orb.create_any();
            // Only the first character is kept, so "abc" gives an Any holding 'a'.
            data.insert_char(aStrVal.charAt(0));
        }
        return data;
    }

    public Class getParameterClass()
    {
        return char.class;
    }

    public Object getParameterValue(Any anAny)
    {
        return anAny.extract_char();
    }

    public String getTypeInfo()
    {
        return "char";
    }

    public Integer getTypeCode()
    {
        return 9;
    }

    public Any getAnyObject(Object poValue)
    {
        Any data = null;
        if(null != orb)
        {
            data = orb.create_any();
            // The value must be a Character; any other type fails at the cast, and null fails when
            // it is unboxed.
            data.insert_char((Character)poValue);
        }
        return data;
    }
}
