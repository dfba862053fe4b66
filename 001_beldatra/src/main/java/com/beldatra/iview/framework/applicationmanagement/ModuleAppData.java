package com.beldatra.iview.framework.applicationmanagement;

import java.util.HashSet;
import java.util.Set;

/**
 * 
 * This class registers the application Id for running applications
 */
public class ModuleAppData {

    /**
     * A set, so registering the same id twice keeps one entry.
     */
    private Set<String> appList = new HashSet<String>();

    /**
     * This method registers the application Ids for running applications.
     * 
     * @param appId
     *            The applicationId
     */
    public void registerAppId(String appId) {
        appList.add(appId);
    }

    /**
     * This method returns all registered applications
     * 
     * @return The application List
     */
    public Set<String> getAppList() {
        // Returns the live set, so changes made by the caller affect this registry.
        return appList;
    }

    /**
     * This method checks whether this applications exists or not
     * 
     * @param appId
     *            The Application Id
     * @return <code>true</code> if the Application exists <code>false</code> otherwise
     */
    public boolean isAppExists(String appId) {
        // A null id is reported as absent instead of being looked up.
        if (appId != null) {
            return appList.contains(appId);
        }
        return false;
    }

    /**
     * This method clears all the registered applications
     */
    public void clear() {
        appList.clear();
    }

    /**
     * This method removes the applicationId from the registered list
     */
    public void removeAppId(String appId) {
        // Removing an id that was never registered has no effect.
        appList.remove(appId);
    }
}
