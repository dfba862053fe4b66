/*
 * Keeps one help bundle object in static state and drives it only by reflection: startHelpBundle
 * and stopHelpBundle call its no-argument "start" and "stop" methods, and isActive compares the
 * result of "getState" with ACTIVE. The started flag is separate and changes only through
 * setStarted. showLaunchedHelp combines FrameworkHelper.isOSGIHelpClient, isActive and the mainrun
 * property to decide whether an open help window can be brought forward instead of launching help
 * again.
 */
package com.beldatra.iview.util.helpmanagement;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.adapter.FrameworkHelper;

import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.Method;

public class HelpBundle {

    private static Object helpBundle;

    private static boolean started = false;

    private static final int ACTIVE = 0x00000020;

    public static final Object getHelpBundle() {
        return helpBundle;
    }

    /**
     * A null argument is ignored, so once a bundle is set it cannot be cleared through this
     * method.
     */
    public static final void setHelpBundle(Object bundle) {
        if (null == bundle) {
            return;
        }
        helpBundle = bundle;
    }

    /**
     * Throws IOException when no bundle has been set, before any reflective call is made.
     */
    public static void stopHelpBundle() throws IOException {
        if (null != helpBundle) {
            ReflectionUtilities.callTheMethod(helpBundle, "stop", new Class[] {}, new Object[] {});
        } else {
            throw new IOException("Help Bundle reference does not exist. Failed to stop");
        }
    }

    public static void startHelpBundle() throws IOException {
        if (null != helpBundle) {
            ReflectionUtilities.callTheMethod(helpBundle, "start", new Class[] {}, new Object[] {});
        } else {
            throw new IOException("Help Bundle reference does not exist. Failed to starts");
        }
    }

    /**
     * Any exception is caught and reported as false, including a null bundle (getClass throws) or
     * a result that is not an Integer.
     */
    public static boolean isActive() {
        boolean active = false;
        try {
            try {
                Object returnObject = null;
                Method theMethod = ReflectionUtilities.getMethod(helpBundle.getClass(), "getState");
                returnObject = ReflectionUtilities.methodInvoke(theMethod, helpBundle);
                active = ((Integer) returnObject).intValue() == ACTIVE ? true : false;
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException ex) {
            active = false;
        }
        return active;
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case; an unset property yields
     * false.
     */
    public static boolean isOSGIHelp() {
        return Boolean.valueOf(System.getProperty("iview.help.osgi"));
    }

    public static boolean isStarted() {
        return started;
    }

    public static void setStarted(boolean started) {
        HelpBundle.started = started;
    }

    /**
     * Returns true only after finding a valid ownerless window named "HelpFrame" and making it
     * visible; CSH then skips launchHelper. A mainrun value other than null or "false" always
     * turns this reuse off.
     */
    public static boolean showLaunchedHelp() {
        String mainRun = System.getProperty("mainrun");
        if (FrameworkHelper.isOSGIHelpClient() && isActive() && (null == mainRun || "false".equals(mainRun))) {
            Window[] ownerless = Window.getOwnerlessWindows();
            for (Window window : ownerless) {
                if ("HelpFrame".equals(window.getName()) && window.isValid()) {
                    window.setVisible(true);
                    window.setFocusable(true);
                    return true;
                }
            }

        }
        return false;
    }

}
