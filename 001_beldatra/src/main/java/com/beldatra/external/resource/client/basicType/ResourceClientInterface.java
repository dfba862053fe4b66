package com.beldatra.external.resource.client.basicType;

/**
 * The resource client: answers questions about NE types. The resource module supplies it through
 * ResourceClientUtil.
 */
public interface ResourceClientInterface
{
    /**
     * @param iDevTypeID device type id
     * @param iDevVersionID device version id
     * @return the NE type id of that device type and version, or -1 when none is known
     */
    int getNeTypeByDevTypeAndDevVersionID(int iDevTypeID, int iDevVersionID);

    /**
     * @param iNeTypeID NE type id
     * @return the NE type, or null when none is known
     */
    NEType getNEType(int iNeTypeID);
}
