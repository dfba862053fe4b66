package com.beldatra.iview.portal;

/**
 * interface for app management
 *
 */
public interface AppManager {
    /**
     * open specific app base on PortalParam
     * 
     * @param param
     */
    void openApp(PortalParam param);
}
