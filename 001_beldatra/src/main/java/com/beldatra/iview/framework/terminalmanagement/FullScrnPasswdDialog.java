/*
 * A modal login dialog, shown for unlocking a full-screen lock, that extends UnlockDialog and lays
 * out the inherited user name field, password field and OK and Cancel buttons on a GridBagLayout
 * panel. OK records the typed user name on the TerminalManager, validates the name and password
 * through it, closes the dialog only on success and then zeroes the password characters. Cancel
 * marks the user as not validated, reactivates the glass pane when full-screen lock is enabled and
 * it is hidden, then disposes. A visibility flag is kept in step through setVisible and dispose.
 */
package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.util.ResourceAdapter;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * FullScrnPasswdDialog is the dialog to get login information.
 * 
 * 
 */
public class FullScrnPasswdDialog extends UnlockDialog
{

    private static final long serialVersionUID = 1L;

    /**
     * The logger.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(FullScrnPasswdDialog.class, "IVIEW");

    /**
     * The fullscrnpassworddialog width.
     */
    private static final int PRD_DIALOG_WIDTH = 325;

    /**
     * The full scrnpassworddialog height.
     */
    private static final int PRD_DIALOG_HEIGHT = 250;

    /**
     * A flag set to TRUE, if user is validated successfully.
     */
    private boolean isUserValidated = false;
    
    /**
     * True while the dialog has been shown and not yet hidden or disposed. It is read through
     * isFullScrnPasswdDialogShow.
     */
    private boolean isFullScrnPasswdDialogShow = false;

    /**
     * The constructor.
     * 
     * @param terminalManager
     *            ITerminalManager Instance
     */
    public FullScrnPasswdDialog(ITerminalManager terminalManager)
    {
        super(terminalManager);
        // Being modal, setVisible(true) blocks the caller until the dialog is hidden or disposed.
        // After that, isValidUser holds the outcome.
        setModal(true);
        setName("FullScrnPrd Dialog");
    }

    /**
     * Initialize UI components for this dialog.
     */
    protected void initUI()
    {
        setSize(new Dimension(PRD_DIALOG_WIDTH, PRD_DIALOG_HEIGHT));
        setTitle(IdleTimeSetting.res.getString("FullScreen_Passwd_Dlg_Title"));

        Icon unlockIcon = ResourceAdapter.getFullScrnPasswdIcon();
        JLabel iconLabel = new JLabel(unlockIcon);
        // The icon label may grow to the dialog width but never taller than the icon.
        iconLabel.setMaximumSize(new Dimension(PRD_DIALOG_WIDTH, unlockIcon.getIconHeight()));
        iconLabel.setPreferredSize(new Dimension(unlockIcon.getIconWidth(), unlockIcon.getIconHeight()));

        JLabel eLabel = new JLabel();
        JLabel userNameLabel = new JLabel();
        userNameLabel.setText(IdleTimeSetting.res.getString("UnlockDialog_User_Name_"));
        userNameLabel.setPreferredSize(new Dimension(81, 20));
        userNameTextField.setPreferredSize(new Dimension(180, 20));
        userNameTextField.setMinimumSize(new Dimension(180, 20));
        JLabel prdLabl = new JLabel();
        prdLabl.setText(IdleTimeSetting.res.getString("UnlockDialog_Prd_"));
        prdLabl.setPreferredSize(new Dimension(81, 20));
        passwordField.setPreferredSize(new Dimension(180, 20));
        passwordField.setMinimumSize(new Dimension(180, 20));
        emptyLabel.setPreferredSize(new Dimension(81, 20));

        JPanel btnPanel = new JPanel(new BorderLayout());
        btnPanel.add(okButton, BorderLayout.WEST);
        btnPanel.add(cancelButton, BorderLayout.EAST);
        btnPanel.setMinimumSize(new Dimension(180, 21));
        btnPanel.setPreferredSize(new Dimension(180, 21));

        unlockPanel = new JPanel();
        unlockPanel.setSize(new Dimension(PRD_DIALOG_WIDTH, PRD_DIALOG_HEIGHT));
        unlockPanel.setLayout(new GridBagLayout());
        getContentPane().add(unlockPanel, BorderLayout.CENTER);
        // Grid layout: row 0 holds the icon across three columns. An empty label in column 0 spans
        // rows 1 to 4 as a left margin. Rows 3, 4 and 5 pair a label or filler in column 1 with
        // the name field, the password field and the button panel in column 2. Rows 1 and 2 hold
        // nothing else.
        unlockPanel.add(iconLabel,
                new GridBagConstraints(0, 0, 3, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(0, 0, 20, 0), 0, 0));
        unlockPanel.add(eLabel,
                new GridBagConstraints(0, 1, 1, 4, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(0, 10, 0, 18), 0, 0));
        unlockPanel.add(userNameLabel,
                new GridBagConstraints(1, 3, 1, 1, 0.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 8, 0), 0, 0));
        unlockPanel.add(userNameTextField,
                new GridBagConstraints(2, 3, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 10, 8, 20), 0, 0));
        unlockPanel.add(prdLabl,
                new GridBagConstraints(1, 4, 1, 1, 0.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 13, 0), 0, 0));
        unlockPanel.add(passwordField,
                new GridBagConstraints(2, 4, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 10, 13, 20), 0, 0));
        unlockPanel.add(emptyLabel,
                new GridBagConstraints(1, 5, 1, 1, 0.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 13, 0), 0, 0));
        unlockPanel.add(btnPanel,
                new GridBagConstraints(2, 5, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 10, 13, 20), 0, 0));
    }

    /**
     * Operations for cancel button action.
     */
    protected void cancelButton_actionPerformed()
    {
        // Cancelling always clears any earlier success, so isValidUser reports false afterwards.
        isUserValidated = false;
        // The glass pane is activated only when full-screen lock is on and the pane is not already
        // visible, so an active pane is never activated twice.
        if (FrameworkUtilities.getWindowManager().isFullScreenLockEnabled()
                && (!ScreenToolKit.getGlassPane().isVisible()))
        {
            ScreenToolKit.getGlassPane().activate();
        }
        dispose();
        LOGGER.trace("Cancel button is pressed.");
    }

    /**
     * Operations for OK button action.
     */
    protected void okButton_actionPerformed()
    {
        String userName = userNameTextField.getText();
        // The password is read as a char array so it can be zeroed after use. The field is then
        // overwritten with text and emptied.
        char[] cnts = passwordField.getPassword();
        passwordField.setText("Keep smilling"); // For Security
        passwordField.setText("");

        // Capture the user name entered for the full screen unlock.
        ((TerminalManager) terminalManager).setUnlockUsername(userName);
        // The user name was already stored on the terminal manager above, so it is kept even when
        // validation fails. Both casts require terminalManager to be a TerminalManager. On failure
        // the dialog stays open for another try.
        if (((TerminalManager) terminalManager).validateUser(userName, cnts))
        {
            isUserValidated = true;
            dispose();
            LOGGER.trace("OK button is pressed and the user is valid");
        }
        else
        {
            isUserValidated = false;
            LOGGER.trace("OK button is pressed and the user is in-valid");
        }

        // Zeroing runs after both outcomes, so the password characters do not stay in memory once
        // validation is done.
        if (null != cnts)
        {
            for (int i = 0; i < cnts.length; i++)
            {
                cnts[i] = (char) 0;
            }
        }
    }

    /**
     * Returns whether the user was validated successfully.
     * 
     * @return boolean
     */
    protected boolean isValidUser()
    {
        // Reflects the last OK or Cancel action. It stays false if neither button was used.
        return this.isUserValidated;
    }

    /**
     * This dialog has no preset value panel, so nothing is done.
     * 
     * @param isVisible
     *            boolean
     */
    protected void presetPanelVisible(boolean isVisible)
    {

    }

    /**
     * This method set the visibility of fullscrnpasswdDialog.
     * 
     * @param isVisible
     *            boolean
     */
    public void setVisible(boolean isVisible)
    {
        // The flag follows the requested visibility before the superclass changes it.
        if(isVisible)
            isFullScrnPasswdDialogShow = true;
        else
            isFullScrnPasswdDialogShow = false;
        super.setVisible(isVisible);
    }

    public void dispose()
    {
    	// dispose is overridden too, so the flag is cleared when either button handler closes the
    	// dialog with dispose instead of setVisible(false).
    	isFullScrnPasswdDialogShow = false;
        super.dispose();
    }
    
    public boolean isFullScrnPasswdDialogShow(){
    	return isFullScrnPasswdDialogShow;
    }
    
}
