/*
 * Wraps Java strings in a CORBA Any and extracts them back, reporting "String" and 18, its keys in
 * AnyConverter, which also uses it for its "null" placeholder parameters.
 */
package com.beldatra.iview.framework.util;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

 /**
 * \class AnyString
 * Provides necessary function for manipulating String type.
 */

public class AnyString extends AnyBase
{

    public AnyString(ORB anORB)
    {
        super(anORB);
    }

    public Any getAnyObject(String aStrVal)
    {
        // An empty string gives null rather than an Any holding "", so this overload never sends
        // an empty string.
        if(aStrVal == null || aStrVal.length() == 0)
        {
            return null;
        }

        Any data = null;
        if(null != orb)
        {
            data = orb.create_any();
            data.insert_string(aStrVal);
        }
        return data;
    }

    public Class getParameterClass()
    {
        return String.class;
    }

    public Object getParameterValue(Any anAny)
    {
        return anAny.extract_string();
    }

    public String getTypeInfo()
    {
        return "String";
    }

    public Integer getTypeCode()
    {
        return 18;
    }

    public Any getAnyObject(Object poValue)
    {
        Any data = null;
        if(null != orb)
        {
            data = orb.create_any();
            // This overload has no empty check, so "" is wrapped as it is.
            data.insert_string((String)poValue);
        }
        return data;
    }
}
