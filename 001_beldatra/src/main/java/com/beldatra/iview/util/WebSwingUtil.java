/*
 * Reports, from JVM system properties, whether the client runs under a Webswing toolkit or was
 * started as remote.
 */
package com.beldatra.iview.util;

public class WebSwingUtil {

    public static boolean isRunningInWebswing() {
        String toolKit = System.getProperty("awt.toolkit");
        if (null != toolKit) {
            return toolKit.indexOf("webswing") > 0;
        }
        return false;
    }

    public static boolean isRunningInRemoteClient() {
        String property = System.getProperty("isRemote");
        // Any value other than a case-insensitive "true" gives false.
        if (null != property) {
            return Boolean.valueOf(property);
        }
        return false;
    }
}
