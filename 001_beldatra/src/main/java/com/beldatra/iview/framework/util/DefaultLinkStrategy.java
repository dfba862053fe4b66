package com.beldatra.iview.framework.util;

import java.util.List;

/**
 * Default strategy that takes the startup elements from the framework utilities.
 */
public class DefaultLinkStrategy implements ILinkStrategy {

    /**
     * Returns the startup elements held by FrameworkUtilities.
     */
    @Override
    public List<IStartupElement> getStartupElements() {

        return FrameworkUtilities.getStartupElements();
    }

    /**
     * Class loading uses the same elements as startup.
     */
    @Override
    public List<IStartupElement> getClassLoadingElements() {
        return getStartupElements();
    }
}
