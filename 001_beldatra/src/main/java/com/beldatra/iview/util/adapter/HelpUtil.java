package com.beldatra.iview.util.adapter;

import com.beldatra.iview.util.ReflectionUtilities;

import java.awt.Component;

/**
 * HelpUtil Class
 * <p>The {@code HelpUtil} class provides help manager auxiliary methods.
 *    The help manager is looked up reflectively; if it is not available
 *    the calls do nothing.
 * @see     com.beldatra.iview.util.helpmanagement.HelpManager
 */
public class HelpUtil {
    private static Object helpManager = null;

    /**
     * Local method to enable help key i.e. F1.
     * 
     * @param comp
     *            the root component
     * @param helpId
     *            help id of the needed help tag
     */
    public static void enableHelpKey(Component comp, String helpId) {
        Object helpObj = getHelpManager();

        // While the manager cannot be found, F1 help is silently not installed.
        if (null != helpObj) {
            String methodName = "enableHelpKey";
            Class<?>[] types = new Class<?>[] {Component.class, String.class};
            Object[] args = new Object[] {comp, helpId};
            ReflectionUtilities.callTheMethod(helpObj, methodName, types, args);

        }
    }

    /**
     * Local method to enable help for a component.
     * 
     * @param comp
     *            the root component
     * @param helpId
     *            help id of the needed help tag
     */
    public static void enableHelp(Component comp, String helpId) {
        Object helpObj = getHelpManager();

        // Same silent fallback as enableHelpKey when no help manager exists.
        if (null != helpObj) {
            String methodName = "enableHelp";
            Class<?>[] types = new Class<?>[] {Component.class, String.class};
            Object[] args = new Object[] {comp, helpId};
            ReflectionUtilities.callTheMethod(helpObj, methodName, types, args);
        }
    }

    /**
     * Local method to get helpManager object.
     * The instance is looked up once and cached.
     * @return helpManager object
     */
    private static Object getHelpManager() {
        // A null result is not cached, so a failed lookup is retried on every call until it
        // succeeds.
        if (null == helpManager) {
            // Looked up by class name so this class loads even when the help manager class is
            // absent.
            helpManager = ReflectionUtilities.callStaticMethod("com.beldatra.iview.util.helpmanagement.HelpManager",
                                                               "getInstance", null, null);
        }

        return helpManager;
    }
}
