package com.beldatra.iview.framework.util;

import java.util.List;

/**
 * <p>
 * Purpose: This interface is used to provide management for iviewlinks and iviewexts. Its intention
 * is to manage the client APIs, which depends on the <link> and <ext> nodes of module. 
 * 
 */
public interface ILinkStrategy
{
    /**
     * Elements to handle at startup.
     */
    public List<IStartupElement> getStartupElements();
    
    /**
     * Elements whose classes are to be loaded.
     */
    public List<IStartupElement> getClassLoadingElements();
    
}
