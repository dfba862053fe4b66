package com.beldatra.iview.communicate;

/**
 * This class do compressing transaction package as the strategy set.
 * By default, the default compress strategy. But you can change the
 * "ICompressStrategy" class which called the compress algorithm yourself.
 */
public class CompressStrategyFactory {

    // Compress strategy
    private static ICompressStrategy compressStrategy = null;

    /**
     * Gets the compress strategy, creating the default one if none is set.
     * 
     * @return ICompressStrategy:Compress strategy
     */
    static ICompressStrategy getCompressStrategy() {
        // Lazily created without synchronization; concurrent first calls may each create an
        // instance, and the last assignment wins.
        if (null == compressStrategy) {
            compressStrategy = new DefaultCompressStrategy();
        }
        return compressStrategy;
    }

    /**
     * Sets the compress strategy.
     * 
     * @param strategy ICompressStrategy:Compress strategy
     */
    static void setCompressStrategy(final ICompressStrategy strategy) {
        // Passing null restores the default on the next get.
        compressStrategy = strategy;
    }
}
