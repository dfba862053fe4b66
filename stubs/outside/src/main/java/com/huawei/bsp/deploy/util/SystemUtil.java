/*
 * Stand-in for the deployment platform's SystemUtil: reads deployment variables such as OSS_ROOT.
 */
package com.huawei.bsp.deploy.util;

/**
 * Access to the deployment environment. A system property of the same name overrides the
 * environment variable, so a test or a launcher can set it without touching the process
 * environment.
 */
public final class SystemUtil {

    private SystemUtil() {
    }

    /**
     * @param name variable name, e.g. "OSS_ROOT"
     * @return the system property of that name if set, else the environment variable, else null
     */
    public static String getenv(String name) {
        String value = System.getProperty(name);
        return value != null ? value : System.getenv(name);
    }
}
