package com.beldatra.startup;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * The launcher of the client. It shows the start splash
 * (configuration/launch/&lt;iview.splashImgPath, default launch.gif&gt; of the runtime folder)
 * unless "-showsplashscreen false" is given, creates the {@link StartupClassLoader} and starts
 * com.beldatra.iview.framework.Main through it with the same arguments. Main closes the splash
 * once its own start is done.
 */
public final class Startup
{
    private static final String MAIN_CLASS = "com.beldatra.iview.framework.Main";

    /** The resource-cache serialization tool, run instead of the client by a serialization run. */
    private static final String SERIALIZER_CLASS = "com.beldatra.iview.framework.util.serializer.SerializerTool";

    private static final String IS_SHOW_SPLASH_SCREEN = "-showsplashscreen";

    private static volatile JWindow splashWindow = null;

    private Startup()
    {
    }

    /**
     * Starts the client.
     *
     * @param args the client arguments (passed on to Main)
     */
    public static void main(String[] args)
    {
        // A null array is treated as no arguments.
        String[] arguments = (args == null) ? new String[0] : args;
        if (isSplashWanted(arguments))
        {
            // The splash is shown before the client loader is created and Main is loaded, so it
            // covers that time.
            showSplash();
        }
        StartupClassLoader loader = StartupClassLoader.createInstance();
        // Set before Main loads, so code that loads by name through the context loader finds the
        // client and plugin classes.
        Thread.currentThread().setContextClassLoader(loader);
        try
        {
            // -Dserialize=true with -DSerialConfigPath=<list of files> runs the serialization tool: it
            // writes configuration/Serializable/<serFolder> and ends the process. -Dserialize=true
            // alone starts the client, which then reads those caches.
            if (Boolean.getBoolean("serialize") && System.getProperty("SerialConfigPath") != null)
            {
                // Main, which would close the splash, never runs here, so the splash is closed
                // before the tool starts.
                closeStartupSplashScreen();
                Class.forName(SERIALIZER_CLASS, true, loader).getMethod("serialize").invoke(null);
                return;
            }
            Class<?> mainClass = Class.forName(MAIN_CLASS, true, loader);
            Method main = mainClass.getMethod("main", String[].class);
            // The cast passes the array as the single String[] parameter instead of spreading it
            // as varargs.
            main.invoke(null, (Object) arguments);
        }
        catch (InvocationTargetException e)
        {
            // This catch must come before the one for ReflectiveOperationException, its
            // superclass. Unchecked causes are rethrown unchanged so the caller sees the client's
            // own error; a checked cause is wrapped.
            closeStartupSplashScreen();
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
            {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error)
            {
                throw (Error) cause;
            }
            throw new IllegalStateException("The client failed to start", cause);
        }
        catch (ReflectiveOperationException e)
        {
            closeStartupSplashScreen();
            throw new IllegalStateException("The client class " + MAIN_CLASS + " cannot be started", e);
        }
    }

    /**
     * @return true while the launcher's splash is shown
     */
    public static boolean isSplashScreenShown()
    {
        return splashWindow != null;
    }

    /**
     * Closes the launcher's splash, if it is shown.
     */
    public static void closeStartupSplashScreen()
    {
        final JWindow window = splashWindow;
        // Cleared before the close, so a second call does nothing and isSplashScreenShown turns
        // false at once.
        splashWindow = null;
        if (window == null)
        {
            return;
        }
        Runnable close = new Runnable()
        {
            @Override
            public void run()
            {
                window.setVisible(false);
                window.dispose();
            }
        };
        // The window is hidden and disposed on the event thread. From any other thread the close
        // is queued, not waited for.
        if (SwingUtilities.isEventDispatchThread())
        {
            close.run();
        }
        else
        {
            SwingUtilities.invokeLater(close);
        }
    }

    /**
     * Same rule as the client: shown unless "-showsplashscreen" is followed by a value other
     * than "true", and never for the mini client ("-miniMode 0"), which closes no splash.
     */
    private static boolean isSplashWanted(String[] args)
    {
        // The flag needs a value after it, so a "-miniMode" in last position is ignored.
        for (int i = 0; i + 1 < args.length; i++)
        {
            // Checked first, so "-miniMode 0" wins even over "-showsplashscreen true".
            if ("-miniMode".equalsIgnoreCase(args[i].trim()) && "0".equals(args[i + 1].trim()))
            {
                return false;
            }
        }
        for (int i = 0; i < args.length; i++)
        {
            if (IS_SHOW_SPLASH_SCREEN.equalsIgnoreCase(args[i]) && i + 1 < args.length
                && args[i + 1] != null)
            {
                // Boolean.valueOf is true only for "true", in any case. Any other value hides the
                // splash, and only the first flag counts.
                return Boolean.valueOf(args[i + 1]).booleanValue();
            }
        }
        return true;
    }

    /**
     * Shows the splash image centred on the screen; nothing when the screen is headless, the JVM
     * already shows a splash, or the image is missing.
     */
    private static void showSplash()
    {
        // When the JVM already shows its own splash, no second one is opened.
        if (GraphicsEnvironment.isHeadless() || java.awt.SplashScreen.getSplashScreen() != null)
        {
            return;
        }
        File image = new File(getRuntimeDirectory(), "configuration" + File.separator + "launch"
            + File.separator + System.getProperty("iview.splashImgPath", "launch.gif"));
        if (!image.isFile())
        {
            StartupClassLoader.trace("No splash image at " + image);
            return;
        }
        final ImageIcon icon = new ImageIcon(image.getAbsolutePath());
        // ImageIcon reports a size of -1 when the image could not be loaded.
        if (icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0)
        {
            return;
        }
        try
        {
            // invokeAndWait makes splashWindow set before main goes on, so Main can close the
            // splash.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                @Override
                public void run()
                {
                    JWindow window = new JWindow();
                    window.getContentPane().add(new JLabel(icon));
                    window.pack();
                    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                    window.setLocation((screen.width - window.getWidth()) / 2,
                        (screen.height - window.getHeight()) / 2);
                    window.setVisible(true);
                    // Published last, after the window is visible, so a close never sees a
                    // half-built window.
                    splashWindow = window;
                }
            });
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag. The client then starts without a splash.
            Thread.currentThread().interrupt();
        }
        catch (InvocationTargetException e)
        {
            StartupClassLoader.trace("The splash cannot be shown: " + e.getCause());
        }
    }

    /**
     * The runtime folder: -Du2k.user.data.home, else the working directory.
     */
    private static String getRuntimeDirectory()
    {
        String property = System.getProperty("u2k.user.data.home");
        // A blank value counts as unset.
        if (property == null || property.trim().length() == 0)
        {
            property = System.getProperty("user.dir");
        }
        return property;
    }
}
