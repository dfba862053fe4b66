package com.beldatra.external.resource.client.emf;

/**
 * Identifies a kind of topology element by the process that manages it and its device type.
 * It is the key under which plugins register panels for that kind of element, so two instances
 * with the same ids are equal.
 */
public class EmfTopoElementType
{
    /** id of the process that manages the element */
    public int procID;

    /** device type id */
    public int devTypeID;

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // getClass rather than instanceof keeps equals symmetric with subclasses, which compare
        // extra ids.
        if (null == obj || getClass() != obj.getClass())
        {
            return false;
        }
        EmfTopoElementType other = (EmfTopoElementType) obj;
        return procID == other.procID && devTypeID == other.devTypeID;
    }

    @Override
    public int hashCode()
    {
        // Example: procID 2 and devTypeID 5 give 31 * 2 + 5 = 67.
        return 31 * procID + devTypeID;
    }
}
