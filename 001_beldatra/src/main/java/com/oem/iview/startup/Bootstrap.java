package com.oem.iview.startup;

import com.beldatra.startup.StartupClassLoader;

import javax.swing.JFrame;

/**
 * Start-up data the client shares with the launcher: the main frame of the client and the class
 * loader the client runs in (used to find style and resource files inside jars).
 */
public final class Bootstrap
{
    /**
     * Created eagerly, so getInstance never returns null and needs no locking.
     */
    private static final Bootstrap INSTANCE = new Bootstrap();

    /**
     * Volatile so that a frame recorded on one thread is seen by any other thread that reads it
     * later.
     */
    private volatile JFrame mainFrame = null;

    private Bootstrap()
    {
    }

    /**
     * @return the instance (never null)
     */
    public static Bootstrap getInstance()
    {
        return INSTANCE;
    }

    /**
     * Records the main frame of the client once it is built.
     *
     * @param frame the main frame of the client
     */
    public void setMainFrame(JFrame frame)
    {
        this.mainFrame = frame;
    }

    /**
     * @return the class loader of the client (the launcher's loader), or null when the client
     *         was started without the launcher
     */
    public ClassLoader getClientClassLoader()
    {
        return StartupClassLoader.getInstance();
    }
}
