package com.beldatra.external.resource.client.emf;

/**
 * A device type identified by its ids only: process, series, type and version. It is the key
 * under which plugins register device detection settings.
 */
public class EmfTopoSimpleDeviceType extends EmfTopoElementType
{
    /** device series id */
    public int devSeriesID;

    /** device version id */
    public int devVersionID;

    @Override
    public boolean equals(Object obj)
    {
        if (!super.equals(obj))
        {
            return false;
        }
        // super.equals has already checked that obj has this exact class, so the cast holds.
        EmfTopoSimpleDeviceType other = (EmfTopoSimpleDeviceType) obj;
        return devSeriesID == other.devSeriesID && devVersionID == other.devVersionID;
    }

    @Override
    public int hashCode()
    {
        // Example: super hash 67, series 1, version 3 give (67 * 31 + 1) * 31 + 3 = 64421.
        return (super.hashCode() * 31 + devSeriesID) * 31 + devVersionID;
    }
}
