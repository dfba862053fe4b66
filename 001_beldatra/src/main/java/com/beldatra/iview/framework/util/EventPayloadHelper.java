package com.beldatra.iview.framework.util;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.corbahelpers.EventPayload;

/**
 * This class provides some utility methods to deal with the IOPS
 * EventPayload object.
 * 
 * 
 */
public class EventPayloadHelper
{
    /**
     * Gets the value for a property in a EventPayload object.
     * 
     * @param propertyId
     *            the property id
     * @param payload
     *            the EventPayload
     * @return the value of the property in the EventPayload, or null if not found
     */
    public static String getValueForProperty(String propertyId, EventPayload payload)
    {
        // search the properties of the EventPayload for the given property id
        String value = null;
        // Assumes values is at least as long as properties; a null payload throws.
        int parameterCount = payload.properties.length;
        // Linear scan; the first match wins and later duplicates are ignored.
        for (int i = 0; i < parameterCount; i++) {
            if (ResourceUtil.areEquals(payload.properties[i], propertyId)) {
                value = payload.values[i];
                break;
            }
        }

        return value;
    }
}
