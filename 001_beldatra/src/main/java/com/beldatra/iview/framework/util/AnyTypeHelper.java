package com.beldatra.iview.framework.util;

import org.omg.CORBA.Any;

/**
 * 
 * \class AnyTypeHelper
 * 
 * AnyTypeHelper which has list of operations.
 */
public interface AnyTypeHelper
{
    /**
     * Method to get the any equivalent value of the String value  passed as parameter.
     * @param aStrVal Value for which the equivalent any value has to be returned.
     * @return Any value for the String passed as parameter.
     */
    public Any getAnyObject(String aStrVal);

    /**
     * Method to get the any equivalent for the object passed as parameter.
     * @param  poValue Value for which the equivalent any object has to be returned.
     * @return The any value of the input.
     */
    public Any getAnyObject(Object poValue);

    /**
     * Method to get the object value from the the given Any for the type passed.
     * @param anAny The any object from which the value is to be extracted.
     *@return   information of the value.
     */
    public Object getParameterValue(Any anAny);

    /**
     * Method to get the class of the value the helper is handling.
     * @return class of the value it is handling.
     */
    public Class getParameterClass();
    /**
     * Method to get the type code of the helper.
     * @return The type code of the helper.
     */
    public Integer getTypeCode();
    /**
     * Method to get the type info of the helper.
     * @return type info of the helper.
     */
    public String getTypeInfo();
}
