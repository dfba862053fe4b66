package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.mdi.InternalLayer;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Window management service.
 */
public interface WindowManageService {

    /**
     * @param newFrame
     *            newly added internalframe
     * @return id corresponding to added internal frame.
     * Registers a new internal frame to the window manager.
     */
    int registerWindow(InternalFrame newFrame);

    /**
     * @param dlgContainer dialog container window
     * @param addedPanel dialog added in window
     * Registers dialog added module window
     */
    void registerWindow(ExtendWindow dlgContainer, InternalLayer addedPanel);

    /**
     * @param frame frame
     * Registers a new iview frame to the window manager.
     */
    void registerWindow(ExtendWindow frame);

    /**
     * @param newPanel added left panel
     * @param strTabTitle tab title
     */
    void addLeftPanel(JPanel newPanel, String strTabTitle);

    /**
     * @param oldPanel removed left panel
     */
    void removeLeftPanel(JPanel oldPanel);

    /**
     * @return JFrame
     * Obtains the IMAP frame.
     */
    JFrame getJFrame();

    /** Closes all windows except the Mainframe. */
    void closeAllWindows();

    /** Closes the active window. */
    void closeWindow();

    /** Arranges all the windows in a horizontal fashion. */
    void horiTileWindows();

    /** Arranges all the windows in a vertical fashion. */
    void vertTileWindows();

    /** Arranges all the windows in a cascade fashion. */
    void cascadeWindows();

}
