package com.beldatra.external.resource.client.basicType;

import java.util.Properties;

/**
 * An NE type as the resource client describes it: a set of named properties, for example
 * "regist-to-security" (an integer as text; non-zero means the NE is checked by the security
 * module).
 */
public class NEType
{
    /** the properties of the NE type */
    private final Properties properties = new Properties();

    /**
     * @param properties the properties of the NE type; copied
     */
    public NEType(Properties properties)
    {
        // A null argument leaves the NE type empty, so getProperty answers null for every key.
        if (null != properties)
        {
            // Only entries held directly are copied; defaults of the given Properties are not.
            this.properties.putAll(properties);
        }
    }

    /**
     * @param key the property name
     * @return the property value, or null when the NE type has no such property
     */
    public String getProperty(String key)
    {
        return properties.getProperty(key);
    }
}
