package com.beldatra.iview.framework.util;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.terminalmanagement.TerminalManager;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AWTException;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 *
 * Utility methods to display the tray icon.
 *
 */
public class TrayUtilities {

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(TrayUtilities.class, "IVIEW");
    
    private static TrayIcon trayIcon = null;
    private static boolean isTrayIconAdded = false;
    private static boolean listenToFrameTitle = true;
    private static final String TITLE_PROPERTY = "title";

    
    private static void showSystemTrayIcon(Image image, String trayTooltip) {

        if (SystemTray.isSupported()) {
            if (null == trayIcon) {
                initTrayIcon(image, trayTooltip);
            }

            // get the SystemTray instance
            SystemTray tray = SystemTray.getSystemTray();

            // add the tray image
            try {
                // The flag keeps the same TrayIcon from being added twice; it is set only after a
                // successful add.
                if (false == isTrayIconAdded) {
                    tray.add(trayIcon);
                    isTrayIconAdded = true;
                }
            } catch (AWTException e) {
                LOGGER.trace("TrayIcon could not be added.", e);
            }
        
        } else {
            //  System Tray is not supported
            LOGGER.trace("System Tray is not supported by the System, "
                        + "it couldnot be added");
        }
    }

    private static void initTrayIcon(Image image, String trayTooltip) {
        
        // No popup menu at first; addPopupMenu creates one when needed.
        trayIcon = new TrayIcon(image, trayTooltip, null);
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                TerminalManager terminalMgr = FrameworkUtilities.getTerminalManager();
                if (null == terminalMgr) {
                    return;
                }

                // While a lock or unlock dialog is shown, only the main frame is restored and
                // raised, never the owned windows.
                if (terminalMgr.isLockOrUnLockDialogshown()) {
                    LOGGER.trace("showing lock/unlock dialog");
                    
                    FrameworkUtilities.getMainFrame().setState(Frame.NORMAL);
                    // The peer is made visible directly, besides setState and toFront.
                    FortifyTools.getComponentPeer(FrameworkUtilities.getMainFrame()).setVisible(true);
                    FrameworkUtilities.getMainFrame().toFront();
                    return;
                }

                if (ScreenToolKit.getFullScreenFlg()) {
                    LOGGER.trace("showing fullscreen frame");
                    terminalMgr.showOwnedVisibleWindows(ScreenToolKit.getFullFrame());
                } else {
                    LOGGER.trace("showing main frame");
                    terminalMgr.showOwnedVisibleWindows(FrameworkUtilities.getMainFrame());
                }
            }
        };

        trayIcon.setImageAutoSize(true);
        trayIcon.addActionListener(actionListener);
    }

    /**
     * Sets an image for the tray icon.
     * 
     * @param image
     *            The image to be set.
     * 
     * @throws IllegalArgumentException
     *             If {@code null == image}
     */
    public static void setTrayIcon(Image image) {
        if (null == image) {
            throw new IllegalArgumentException("Null image");
        }

        if (null == trayIcon) {
            // The tooltip is null until setTrayTooltip is called.
            initTrayIcon(image, null);
        }

        if (null != trayIcon) {
            trayIcon.setImage(image);
        }
    }

    /**
     * Sets the text to be displayed as a tooltip of the tray icon.
     * 
     * @param tooltip
     *            The tooltip text.
     */
    public static void setTrayTooltip(String tooltip) {
        if (null == trayIcon) {
            // The cast assumes getAboutIcon returns an ImageIcon; the icon is created only if an
            // image is found, otherwise the tooltip is dropped.
            ImageIcon imageicon = (ImageIcon) ResourceAdapter.getAboutIcon();
            if (null != imageicon) {
                initTrayIcon(imageicon.getImage(), tooltip);
            }
        }

        if (null != trayIcon) {
            trayIcon.setToolTip(tooltip);
        }
    }

    /**
     * Shows the tray icon in the notification area of the taskbar.
     * 
     * <p>
     * Tray icon is displayed only if the system property enabletrayicon is
     * set to true
     * </p>
     */
    public static void showTrayIcon() {
        JFrame frame = FrameworkUtilities.getMainFrame();
        // Also reached when an icon exists but is not yet added, so showing retries the tray add.
        if ((null != frame && null == trayIcon) || !isTrayIconAdded) {
        	// Boolean.getBoolean reads the system property, so the tray needs
        	// -Denabletrayicon=true.
        	if (Boolean.getBoolean("enabletrayicon") && (null != frame)) {

                // Registers or removes the title listener according to the last saved setting.
                listenToFrameTitleChange(listenToFrameTitle);
                
                Image trayImage = frame.getIconImage();

                if (null == trayImage) {
                    // fall back to the Java cup icon of the JDK
                    URL javaCupIconUrl = 
                        TrayUtilities.class.
                        getResource("/javax/swing/plaf/basic/icons/JavaCup16.png");

                    if (null == javaCupIconUrl) {
                        return;
                    }
                    
                    trayImage = new ImageIcon(javaCupIconUrl).getImage();
                }

                // The frame title becomes the tray tooltip at first display.
                showSystemTrayIcon(trayImage, frame.getTitle());
            }
            return;
	        
        }

    }

    /**
     * if the tray icon is added then calling the method removes the tray icon
     * 
     */
    public static void remove() {
        if (SystemTray.isSupported() && isTrayIconAdded) {
            SystemTray sysTray = SystemTray.getSystemTray();
            sysTray.remove(trayIcon);
            // Dropping the icon makes the next show build a new one, without the old popup menu.
            trayIcon = null;
            isTrayIconAdded = false;
        }

    }

    /**
     * enable/disable tray icon title change block which decides whether the title should be
     * set for tray icon or not. Default value 'true' means tray icon title adapting
     * main frames title;
     * @param listen - true/false
     */
    public static void listenToFrameTitleChange(boolean listen) {

        listenToFrameTitle = listen;
        
        JFrame frame = FrameworkUtilities.getMainFrame();
        if (false == listenToFrameTitle) {            
            
            // getMainFrame must be non-null here, or this throws.
            frame.removePropertyChangeListener(TITLE_PROPERTY, FRAME_TITLE_CHANGE_LISTENER);
            
        } else if (0 == frame.getPropertyChangeListeners(TITLE_PROPERTY).length) {
            
            frame.addPropertyChangeListener(TITLE_PROPERTY, FRAME_TITLE_CHANGE_LISTENER);
        
        }
    }
    
    /**
     * Declared after the methods that use it, but it is static final and set when the class loads.
     */
    private static final PropertyChangeListener FRAME_TITLE_CHANGE_LISTENER = new PropertyChangeListener() {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {

            if (Boolean.getBoolean("enabletrayicon") && (TITLE_PROPERTY.equals(evt.getPropertyName()))) {
                
                String newValue = (String) evt.getNewValue();
                String oldValue = (String) evt.getOldValue();
                // The tooltip is updated only when the title really changes.
                if (!ResourceUtil.areEquals(newValue, oldValue)) {
                    setTrayTooltip(newValue);
                }
            }
        }
    };


    /**
     * return's the internal tray Icon reference variable.
     * @return - trayIcon object reference OR null if not initialised
     */
    public static TrayIcon getTrayIcon()
    {
        return trayIcon;
    }
    
    /**
     * Adds the menu item to the popup menu of the tray icon, provided the tray icon is not null and
     * enabletrayicon is true. A popup menu is created if none exists yet.
     * 
     * @param menu -
     *            Menu Item
     */
    public static void addPopupMenu(MenuItem menu) {

        // Menu items are dropped without notice if no icon exists yet or the property is off.
        if ((null != trayIcon) && (Boolean.getBoolean("enabletrayicon"))) {
            PopupMenu existMenu = trayIcon.getPopupMenu();
            if (existMenu == null) {
                PopupMenu popMenu = new PopupMenu();
                popMenu.add(menu);
                trayIcon.setPopupMenu(popMenu);
                
            } else {                
                existMenu.add(menu);                              
            }              
        }            
    }
    
}
