package com.beldatra.external.resource.client.emf;

/**
 * A full device type: the ids of EmfTopoSimpleDeviceType plus names, protocol and flags, as sent
 * to the server by EmfObjectTypeToAsnUtil.
 */
public class EmfTopoDeviceType extends EmfTopoSimpleDeviceType
{
    /** management protocol code */
    public int protocol;

    /** device series name */
    public String devSeriesName;

    /** system object id of the device */
    public String devSysOID;

    /** device type name */
    public String devTypeName;

    /** device version name */
    public String devVersionName;

    /** whether users may create the device; 2 means the version is not sent */
    public int userCreatable;

    /** name of the creation tree the type appears in */
    public String treeName;

    /** whether the device supports time zones */
    public boolean supportZone;

    /** extended attribute bits */
    private int extAttr;

    /**
     * @return the extended attribute bits
     */
    public int getExtAttr()
    {
        // equals and hashCode are inherited and look only at the ids, so device types that differ
        // only in names, protocol or flags are equal.
        return extAttr;
    }

    /**
     * @param extAttr the extended attribute bits
     */
    public void setExtAttr(int extAttr)
    {
        // Replaces every bit at once; to change one bit, combine it with getExtAttr first.
        this.extAttr = extAttr;
    }
}
