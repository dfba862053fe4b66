package com.beldatra.iview.commstyle.commini;

/**
 * Properties that can be arranged in order by their serial number.
 */
public interface IComminiProperties {

    /**
     * Return serial number of the property.
     *
     * @return int
     */
    int getSerialNumber();

    /**
     * Get name of the property.
     *
     * @return String
     */
    String getID();
}
