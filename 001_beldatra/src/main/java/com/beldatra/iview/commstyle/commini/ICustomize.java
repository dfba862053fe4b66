package com.beldatra.iview.commstyle.commini;

/**
 * CUSTOM classes implement ICustomize to provide customized items of the init script.
 */
public interface ICustomize {

    /**
     * Get name of the CUSTOM.
     * @return String
     */
    String getName();

    /**
     * Get ID of the CUSTOM.
     * @return String
     */
    String getID();

    /**
     * Set user selected status.
     *
     * @param selected boolean
     */
    void setUserSelected(boolean selected);

    /**
     * If the CUSTOM is selected by user.
     *
     * @return boolean
     */
    boolean isUserSelected();
}
