package com.beldatra.iview.framework.util;

import com.beldatra.iview.framework.modulemanagement.Parameter;
import com.beldatra.iview.framework.modulemanagement.ParameterList;

import java.util.Hashtable;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * Class is used to get any equivalent type for different objects and to get
 * appropriate java object for an any.
 * @ingroup framework
 */
public class AnyConverter
{
    /**
     * Used to store the different type of helper classes with typeinfo of the typehelper as key.
     */
    protected Hashtable converterStore = new Hashtable(11);
    
    /**
     * Refer to the orb object  used here.
     */
    protected ORB orb = null;
    
    /**
     * Used to store the different type of helper classes with typecode of the typehelper.
     */
    protected Hashtable converterTCKindStore = new Hashtable(11);

    /**
     * Constructor of AnyConverter class.
     * @param anOrb Refer to the orb object used here.
     */
    public AnyConverter(ORB anOrb)
    {
        // Helpers are built with this ORB, so a null ORB makes their conversions return null.
        orb = anOrb;
        AnyTypeHelper typeHelper = null;
        typeHelper = new AnyInt(orb);
        // Each helper is keyed by its type name for lookup from text and by its type code for
        // lookup from an Any; a later helper with the same key would replace an earlier one.
        converterStore.put(typeHelper.getTypeInfo(), typeHelper);
        converterTCKindStore.put(typeHelper.getTypeCode(), typeHelper);

        typeHelper = new AnyShort(orb);
        converterStore.put(typeHelper.getTypeInfo(), typeHelper);
        converterTCKindStore.put(typeHelper.getTypeCode(), typeHelper);

        typeHelper = new AnyString(orb);
        converterStore.put(typeHelper.getTypeInfo(), typeHelper);
        converterTCKindStore.put(typeHelper.getTypeCode(), typeHelper);

        typeHelper = new AnyBoolean(orb);
        converterStore.put(typeHelper.getTypeInfo(), typeHelper);
        converterTCKindStore.put(typeHelper.getTypeCode(), typeHelper);

        typeHelper = new AnyLong(orb);
        converterStore.put(typeHelper.getTypeInfo(), typeHelper);
        converterTCKindStore.put(typeHelper.getTypeCode(), typeHelper);

        typeHelper = new AnyDouble(orb);
        converterStore.put(typeHelper.getTypeInfo(), typeHelper);
        converterTCKindStore.put(typeHelper.getTypeCode(), typeHelper);

        typeHelper = new AnyFloat(orb);
        converterStore.put(typeHelper.getTypeInfo(), typeHelper);
        converterTCKindStore.put(typeHelper.getTypeCode(), typeHelper);

        typeHelper = new AnyChar(orb);
        converterStore.put(typeHelper.getTypeInfo(), typeHelper);
        converterTCKindStore.put(typeHelper.getTypeCode(), typeHelper);

    }

    /**
     * Gives parameters for the given parametrs in format of Any[].
     * @param paramTypes Alternating parameter datatypes and values.
     * @return array of Any values for the parameters.
     */
    public Any[] getParameters(String[] paramTypes)
    {
        Any[] data = null;
        if(paramTypes != null)
        {
            // Entries alternate type then value, so {"int","5","String","x"} gives two Anys; with
            // an odd length the last index i+1 is out of range.
            data = new Any[paramTypes.length/2];

            for(int i=0; i<paramTypes.length; i=i+2)
            {
                AnyTypeHelper typeHelper =
                    (AnyTypeHelper)converterStore.get(paramTypes[i]);
                // An unknown type name leaves a null slot, and a value that fails to parse also
                // leaves null.
                if(typeHelper != null)
                    data[i/2] = typeHelper.getAnyObject(paramTypes[i+1]);

            }
        }
        else
        {
            // Null input gives two Anys holding the text "null", not an empty array.
            data = new Any[2];
            AnyString anyStr = new AnyString(orb);
            data[0] = anyStr.getAnyObject("null");
            data[1] = anyStr.getAnyObject("null");
        }
        return data;


    }

    /**
     * Fills parameters from parameterlist to Any[].
     * @param paramList refer to the parameter list.
     * @return array of Any values for the parameters.
     */
    public Any[] getParameters(ParameterList paramList)
    {
        Any[] data = null;
        if(paramList != null)
        {
            // Null parameters or unknown types leave null entries, so the array keeps one slot per
            // parameter.
            data = new Any[paramList.getParamCount()];

            for(int i=0; i < paramList.getParamCount(); i++)
            {
                Parameter param = paramList.getParameter(i);
                if(null != param)
                {
                    AnyTypeHelper typeHelper =
                        (AnyTypeHelper)converterStore.get(param.getParamType());
                    if(typeHelper != null)
                    {
                        data[i] =
                            typeHelper.getAnyObject(param.getParamValue());
                    }
                }
            }
        }
        else
        {
            data = new Any[2];
            AnyString str = new AnyString(orb);
            data[0] = str.getAnyObject("null");
            data[1] = str.getAnyObject("null");
        }
        return data;

    }

    /**
     * Method to get the helper class based on the typecode passed as parameter.
     * @param i Typecode for which the equivalent helper class is required.
     * @return helper class based on the typecode passed as parameter.
     */
    public AnyTypeHelper get(Integer i)
    {
        // Returns null for a code with no registered helper.
        return (AnyTypeHelper)converterTCKindStore.get(i);
    }

    /**
     * Method to get the any object for the type and object value passed in.
     * @param objectType  Type of the input object value.
     * @param objVal Value for which the any value is required.
     * @return The any object equivalent for the passed in object value.
     */
    public Any getAny(String objectType, Object objVal)
    {
        Any retVal = null;
        AnyTypeHelper typeHelper =
            (AnyTypeHelper)converterStore.get(objectType);
        if(typeHelper != null)
        {
            retVal = typeHelper.getAnyObject(objVal);
        }
        return retVal;
    }
    
    /**
     * Method to get the object value from the the given Any for the type passed.
     * @param objectType The type of value to be extracted from the any object.
     * @param objVal The any object from which the value is to be extracted.
     * @return The object value inside the any of the passed in type.
     */
    public Object getParameterValue(String objectType, Any objVal)
    {
        Object retVal = null;
        if (null != objectType)
        {
            AnyTypeHelper typeHelper = (AnyTypeHelper) converterStore
                    .get(objectType);
            // An unknown non-null type name gives a null helper here and fails.
            retVal = typeHelper.getParameterValue(objVal);
        }
        return retVal;
    }
}
