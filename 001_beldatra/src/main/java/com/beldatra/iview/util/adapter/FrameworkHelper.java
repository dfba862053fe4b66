package com.beldatra.iview.util.adapter;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.helpmanagement.HelpBundle;

import javax.swing.JFrame;

/**
 * FrameworkHelper Class
 * <p>The {@code FrameworkHelper} class provides common auxiliary method
 *    used for all OSGI and non OSGI variables implementations among bundles.
 */
public class FrameworkHelper {
    /**
     * The frame is created when the class loads, so getMainFrame never returns null unless
     * setMainFrame is passed null.
     */
    private static JFrame mainFrame = new JFrame();

    private static Object bundle = null;

    private static Object bundleContext = null;

    /**
     * Getter method to retrieve the main frame.
     * 
     * @return Value of property mainFrame
     */
    public static JFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * Setter method for property mainFrame.
     * 
     * @param frame
     *            The value to set property mainFrame.
     */
    public static void setMainFrame(JFrame frame) {
        mainFrame = frame;
    }

    /**
     * Getter method to retrieve subsystem name.
     * 
     * @return the name of the subsystem
     */
    public static String getSubsystemName() {
        String arg = CommonUtil.getSystemProperty("subsystem");

        // An unset or empty property both fall back to "All".
        if (null == arg || 0 == arg.length()) {
            arg = "All";
        }

        return arg;
    }

    /**
     * Setter method to pass IviewBundle.
     * 
     * @param cls
     *            IviewPlugin class or class name.
     */
    public static void setIviewBundle(Object cls) {
        // Held as a plain Object so this class needs no compile-time dependency on the plugin
        // type; stopBundle reaches it only by reflection.
        bundle = cls;
    }

    /**
     * Getter method to retrieve IviewPlugin.
     * 
     * @return IviewPlugin Object.
     */
    public static Object getIviewPlugin() {
        return bundle;
    }

    /**
     * Setter method to pass IviewBundleContext.
     * 
     * @param obj
     *            IviewBundleContext Object.
     */
    public static void setIviewBundleContext(Object obj) {
        bundleContext = obj;
    }

    /**
     * Getter method to retrieve IviewBundleContext.
     * 
     * @return bundleContext
     */
    public static Object getIviewBundleContext() {
        return bundleContext;
    }

    /**
     * Stop currentBundle method.
     */
    public static void stopBundle() {
        // Without a registered bundle, stopping is a no-op.
        if (null != bundle) {
            Object[] args = new Object[] {};
            Class<?>[] types = new Class<?>[] {};
            String methorName = "stop";
            // Calls a public no-argument "stop" method on whatever object was registered.
            ReflectionUtilities.callTheMethod(bundle, methorName, types, args);
        }
    }
    
    /**
     * checks whether application is running as OSGI client or not.
     * @return true or false
     */
    public static boolean isOSGIClient() {
        // Boolean.valueOf is false for null or any text other than "true" in any case, so an unset
        // property means not OSGI.
        return Boolean.valueOf(CommonUtil.getSystemProperty("iview.osgi"));
    }
    
    /**
     * checks whether help application is running in OSGI client or not.
     * @return true or false
     */
    public static boolean isOSGIHelpClient() {
        // An OSGI client running as the separate help process is never treated as a help client,
        // even if HelpBundle reports OSGI help.
        if (isOSGIClient()) {
            boolean helpWindows = "true".equals(CommonUtil.getSystemProperty("iview.help.process"));
            if (helpWindows) {
                return false;
            } 
        } 
        
        // Otherwise any OSGI client counts, and a non-OSGI client counts only when HelpBundle
        // reports OSGI help.
        if (isOSGIClient() || HelpBundle.isOSGIHelp()) {
            return true;
        }

        return false;
    }
}
