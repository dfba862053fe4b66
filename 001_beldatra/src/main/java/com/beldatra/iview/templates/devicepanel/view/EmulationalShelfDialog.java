package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * This class is the dialog for the emulational shelf.
 *
 */
final class EmulationalShelfDialog extends JDialog {

	/** serialVersionUID is the serial version UID for the class.*/
	private static final long serialVersionUID = 1L;

    /** field to store the log object for the class.*/
    private static final IviewLoggerProxy LOGGER =
        IviewLoggerProxy.getLogger(EmulationalShelfDialog.class, "IVIEW");

    /** field to store the singleton instance of the EmulationalShelfDialog class. */
    private static EmulationalShelfDialog instance = null;

    /** field to store the emulational device panel of current dialog. */
    private EmulationalDevicePanel emuDevicePanel = null;

    /**
     * Constructor to create a new instance of the EmulationalShelfDialog class within the specified
     * parameters.
     *
     * @param parent the parent frame to use.
     */
    private EmulationalShelfDialog(JFrame parent) {
        super(parent, ResPropertiesBundle.getInstance().getString("EmulationalPanel"));

        traceMessage("EmulationalShelfDialog()",
                "Start Building emulatinal shelf dialog. Just build once...");

        this.setResizable(false);
        getContentPane().setLayout(new BorderLayout());

        // DISPOSE_ON_CLOSE sends the close button through the overridden dispose below, which
        // resets the shared open flag.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    }

    /**
     * Get singleton instance of the EmulationalShelfDialog.
     *
     * @param frm the frm to use.
     *
     * @return the EmulationalShelfDialog object/
     */
    static synchronized EmulationalShelfDialog getInstance(JFrame frm) {
        // The dialog is created once per process, and later calls keep the first parent frame and
        // ignore the frm argument.
        if (null == instance) {
            instance = new EmulationalShelfDialog(frm);
        }

        traceMessage("getInstance()", "instance=" + instance);
        return instance;
    }

    /**
     * Method to set the title of the dialog from the emulational device panel's tooltip.
     */
    void updateTitle() {
        // Needs setEmulationalDevicePanel to have been called with a non-null panel first, or this
        // throws NullPointerException.
        this.setTitle(this.emuDevicePanel.getTitleFromTooltip());
    }

    /**
     * Set the new emulational DevicePanel.
     *
     * @param panel the panel to use.
     */
    void setEmulationalDevicePanel(EmulationalDevicePanel panel) {
        traceMessage("setEmulationalDevicePanel()", "panel=" + panel);

        // A null panel is ignored, so the previous panel stays in place and keeps its state.
        if (null == panel) {
            return;
        }

        // If it is not the first time to call this method,
        // remove the older emulational panel from dialog.
        if (null != this.emuDevicePanel) {
            // Only one emulational panel sits in the CENTER slot; the old one is removed before
            // the new one is added so they never overlap.
            this.getContentPane().remove(this.emuDevicePanel);
        }

        // Set new emulational panel to dialog and add it to the content pane
        this.emuDevicePanel = panel;
        getContentPane().add(this.emuDevicePanel, BorderLayout.CENTER);
    }

    /**
     * Get instance of the EmulationalDevicePanel.
     *
     * @return the EmulationalDevicePanel object.
     */
    EmulationalDevicePanel getEmulationalDevicePanel() {
        return this.emuDevicePanel;
    }

	/**
	 * Release a Dialog resources.
	 *
	 * @see java.awt.Window#dispose()
	 */
	public void dispose() {
    	// The flag is cleared first, so the next double click opens a new panel even if the steps
    	// below fail.
    	DevicePanelComponent.isOpenEmulational = false;

    	// notify emulational panel that it will be closed.
    	if (null != this.emuDevicePanel) {
    		this.emuDevicePanel.notifyEmulationalPanelClose();
    	}

        // Clear emulationShelf of facility panel.
        if ((this.emuDevicePanel != null)
         && (this.emuDevicePanel.getFacilityDrawingPanel() != null)
         && (this.emuDevicePanel.getFacilityDrawingPanel().emulationalShelf != null)) {
            // Dropping the facility panel's reference makes its next double click take the
            // first-open path again.
            this.emuDevicePanel.getFacilityDrawingPanel().emulationalShelf = null;
        }

		try {
			// Any failure in Window.dispose is wrapped, and the outer catch then hides the dialog
			// and logs it. Closing therefore never throws and always leaves the dialog hidden.
			try {
				super.dispose();
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			setVisible(false);
			traceMessage("dispose()", "an exception occured. set dialog invisible");
			LOGGER.error(ex.getMessage(), ex);
		}
	}

    /**
     * Private method to write the debug message to the log file for the class. Only the message
     * is logged.
     *
     * @param methodName the method name to use
     * @param message the message to use.
     */
    private static void traceMessage(String methodName, String message) {
        LOGGER.debug(message);
    }
}
