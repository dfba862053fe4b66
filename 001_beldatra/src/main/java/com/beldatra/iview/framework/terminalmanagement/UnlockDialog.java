package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.imap12.util.DualFactorLimitField;
import com.beldatra.imap12.util.InmLengthLimitPasswordField;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.securitymanagement.ExSecurityService;
import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.util.ResourceAdapter;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.templates.textfield.CharInputTextField;
import com.beldatra.iview.templates.textfield.ValidCharDocument;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.SystemTray;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

public class UnlockDialog extends JDialog {
    protected static final int USERNAME_LABEL_WIDTH = 81;

    protected static final int LABEL_HEIGHT = 20;

    protected static final int TEXTFIELD_WIDTH = 180;

    protected static final int TEXTFIELD_HEIGHT = 20;

    protected static final int BUTTON_HEIGHT = 21;

    static final int LOCK_ICON_HEIGHT = 65;

    private static String unlockDialogTitle = IdleTimeSetting.res.getString("UnlockDialog_Unlock_Terminal");

    private static boolean capsLockTipEnabled = false;

    private static final double DEFAULT_RELATIVE_TIP_POS = 0.70;

    private static double relativeCapsTipPos = DEFAULT_RELATIVE_TIP_POS;
    private static final int UNLOCK_DIALOG_WIDTH = 445;
    private static final int UNLOCK_DIALOG_HEIGHT = 310;
    private static final long serialVersionUID = 1L;
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(UnlockDialog.class, "IVIEW");
    private static final int PRD_LENGTH = 16;
    private static int prdLength = PRD_LENGTH;

    protected ITerminalManager terminalManager = null;
    protected JPanel unlockPanel = null;
    protected JLabel emptyLabel = new JLabel();
    protected CharInputTextField userNameTextField = new CharInputTextField(1,
        Integer.MAX_VALUE, "");
    protected InmLengthLimitPasswordField passwordField = new InmLengthLimitPasswordField(prdLength);
    protected JButton okButton = new JButton();
    protected JButton cancelButton = new JButton();

    private String defaultMessage = IdleTimeSetting.res.getString("LockDialog_Terminal_Unlock");
    private MultilineLabel unlockMessageLabel = new MultilineLabel();
    private MultilineLabel lockTipLabel1 = new MultilineLabel() {
        private static final long serialVersionUID = 1L;

        public JToolTip createToolTip() {
            JToolTip tip = new MultiRowToolTip();
            tip.setComponent(this);
            return tip;
        }
    };

    private boolean processingJustNow = false;

    private boolean needDualFactorAuth = false;

    public UnlockDialog(ITerminalManager terminalManager) {
        super(FrameworkUtilities.getMainFrame(), true);
        this.setName("UnlockDialog");
        if (this.getOwner() == null) {
            LOGGER.error("the main frame is null, lock will not take effect!");
        }
        this.terminalManager = terminalManager;

        checkForDualFactorAuthentication();
        if (needDualFactorAuth)
        {
            passwordField = new DualFactorLimitField(IdleTimeSetting.res.getString("dualfactor_tip"));
        }
        ValidCharDocument doc = new ValidCharDocument(prdLength, "");
        passwordField.setDocument(doc);
        jbInit();
    }

    private void jbInit() {
        initCommonProperties();
        initUI();
        ScreenToolKit.centerLocateToParentScreen(this, FrameworkUtilities.getMainFrame());
    }

    private void checkForDualFactorAuthentication() {
        try {
            try {
                SecurityService ss = (SecurityService) Main.instance().getModuleManager().getReference(
                    FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME, "");
                if (ss instanceof ExSecurityService) {
                    needDualFactorAuth = ((ExSecurityService) ss).isNeedDualFactorAuthentication();
                }
            } catch (Exception excp) {
                throw new ImapClientException(excp);
            }
        } catch (ImapClientException imapClienEx) {
            LOGGER.error(imapClienEx.getMessage(), imapClienEx);
        }
    }

    protected void initUI() {
        this.setSize(new Dimension(UNLOCK_DIALOG_WIDTH, UNLOCK_DIALOG_HEIGHT));

        Icon icon = ResourceAdapter.getLockIcon();
        JLabel unlockIconLabel = new JLabel(icon);
        int iconHeight = icon.getIconHeight();
        iconHeight = iconHeight > LOCK_ICON_HEIGHT ? LOCK_ICON_HEIGHT : iconHeight;
        unlockIconLabel.setMaximumSize(new Dimension(UNLOCK_DIALOG_WIDTH, iconHeight));
        unlockIconLabel.setMinimumSize(new Dimension(UNLOCK_DIALOG_WIDTH, iconHeight));
        unlockIconLabel.setPreferredSize(new Dimension(UNLOCK_DIALOG_WIDTH, iconHeight));

        JLabel lockTerminalLabel = new JLabel(new ImageIcon(getClass().getResource("lockTerminal.gif")));

        unlockMessageLabel.setLineWrap(true);
        unlockMessageLabel.setSize(330, 36);
        unlockMessageLabel.setMinimumSize(new Dimension(330, 36));
        unlockMessageLabel.setMaximumSize(new Dimension(330, 36));
        unlockMessageLabel.setPreferredSize(new Dimension(330, 36));

        lockTipLabel1.setLineWrap(false);
        lockTipLabel1.setSize(330, 20);
        lockTipLabel1.setMaximumSize(new Dimension(330, 20));
        lockTipLabel1.setText(IdleTimeSetting.res.getString("LockDialog_Terminal_Is_In_Use"));

        JLabel userNameLabel = new JLabel();
        userNameLabel.setText(IdleTimeSetting.res.getString("UnlockDialog_User_Name_"));
        userNameLabel.setPreferredSize(new Dimension(USERNAME_LABEL_WIDTH, LABEL_HEIGHT));

        userNameTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGHT));
        userNameTextField.setMinimumSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGHT));

        JLabel prdLabel = new JLabel();
        prdLabel.setText(IdleTimeSetting.res.getString("UnlockDialog_Prd_"));
        if (needDualFactorAuth) {
            prdLabel.setText(IdleTimeSetting.res.getString("dualfactor_label"));
        }
        prdLabel.setPreferredSize(new Dimension(USERNAME_LABEL_WIDTH, LABEL_HEIGHT));

        passwordField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGHT));
        passwordField.setMinimumSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGHT));

        emptyLabel.setPreferredSize(new Dimension(USERNAME_LABEL_WIDTH, LABEL_HEIGHT));
        JPanel btnPnl = new JPanel(new BorderLayout());
        btnPnl.add(okButton, BorderLayout.WEST);
        btnPnl.add(cancelButton, BorderLayout.EAST);
        btnPnl.setMinimumSize(new Dimension(TEXTFIELD_WIDTH, BUTTON_HEIGHT));
        btnPnl.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, BUTTON_HEIGHT));

        unlockPanel = new JPanel();
        HelpManager.getInstance().enableHelpKey(unlockPanel, "topics_getting_start_task_p_unlock_client");

        unlockPanel.setSize(new Dimension(445, 310));
        unlockPanel.setMaximumSize(new Dimension(445, 280));

        unlockPanel.setLayout(new GridBagLayout());

        this.getContentPane().add(unlockPanel, BorderLayout.CENTER);

        unlockPanel.add(unlockIconLabel, new GridBagConstraints(0, 0, 3, 1, 0, 0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
        unlockPanel.add(lockTerminalLabel, new GridBagConstraints(0, 1, 1, 4, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(0, 20, 0, 30), 0, 0));
        unlockPanel.add(lockTipLabel1, new GridBagConstraints(1, 1, 2, 1, 1.0, 1, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 10, 20), 0, 0));
        unlockPanel.add(unlockMessageLabel, new GridBagConstraints(1, 2, 2, 1, 1.0, 1, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 20, 20), 0, 0));
        unlockPanel.add(userNameLabel, new GridBagConstraints(1, 3, 1, 1, 0, 1, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 8, 0), 0, 0));
        unlockPanel.add(userNameTextField, new GridBagConstraints(2, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 8, 20), 0, 0));
        unlockPanel.add(prdLabel, new GridBagConstraints(1, 4, 1, 1, 0, 1, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 13, 0), 0, 0));
        unlockPanel.add(passwordField, new GridBagConstraints(2, 4, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 13, 20), 0, 0));
        unlockPanel.add(emptyLabel, new GridBagConstraints(1, 5, 1, 1, 0, 1, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 13, 0), 0, 0));
        unlockPanel.add(btnPnl, new GridBagConstraints(2, 5, 1, 1, 1, 1, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 13, 20), 0, 0));
        pack();
    }

    private void initCommonProperties() {
        setResizable(false);
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        userNameTextField.setText("");
        userNameTextField.setTooltipEnabled(false);
        userNameTextField.setEnabled(false); // disable modify the user name of unlock dialog.
        userNameTextField.setName("UnlockDialog_userNameTextField");
        passwordField.setText("");
        passwordField.setRelativeCapsTipPosition(relativeCapsTipPos);
        passwordField.setCapsLockTipEnabled(capsLockTipEnabled);
        if (needDualFactorAuth)
        {
            ((DualFactorLimitField) passwordField).setDualFactorBubbleTipEnabled(true);
            ((DualFactorLimitField) passwordField).setRelativeDualFactorTipPosition(relativeCapsTipPos);
        }
        passwordField.setName("UnlockDialog_prdField");
        if (terminalManager instanceof TerminalManager) {
            char cntsEchoChar = ((TerminalManager) terminalManager).getPasswordEchoChar();
            if (cntsEchoChar != '\u0000') {
                passwordField.setEchoChar(cntsEchoChar);
            }
        }
        passwordField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent event) {
                prdFieldFocusGained();
                Window window = null;
                if (userNameTextField.getHeight() < 15) {
                    LOGGER.debug("IV:Correcting an abnormal size for Unlocker.");
                    try {
                        window = getWindowForComponent(event.getComponent());
                        if (null != window) {
                            window.pack();
                        }
                    } catch (HeadlessException ex) {
                        LOGGER.debug("IV:Exception while Correcting an abnormal size for Unlocker.");
                    }
                }
            }
        });
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent event) {
                passwordField.selectAll();
                passwordField.requestFocus();
            }

            @Override
            public void windowActivated(WindowEvent event) {
                passwordField.selectAll();
                passwordField.requestFocus();
            }

            @Override
            public void windowClosing(WindowEvent event) {
                cancelButton_actionPerformed();
            }
        });
        if (Boolean.getBoolean("enabletrayicon") && SystemTray.isSupported()) {
            this.addWindowListener(FrameworkUtilities.getIconifyWindowListener());
        }

        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent event) {
                Dimension dimension = getSize();
                if (dimension.width > UNLOCK_DIALOG_WIDTH || dimension.height > UNLOCK_DIALOG_HEIGHT) {
                    setSize(UNLOCK_DIALOG_WIDTH, UNLOCK_DIALOG_HEIGHT);
                }
                ScreenToolKit.centerLocateToScreen(UnlockDialog.this);
            }
        });

        okButton.setText(IdleTimeSetting.res.getString("UnlockDialog_Ok"));
        okButton.setName("UnlockDialog_okButton");
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (okButton.isShowing()) {

                    JFrame busyFrame = FrameworkUtilities.getMainFrame();
                    try {
                        try {
                            ScreenToolKit.setComponentCursorBusy(busyFrame, true);
                            okButton_actionPerformed();
                        } catch (Throwable t) {
                            throw new ImapClientException(t);
                        }
                    } catch (ImapClientException ex) {
                        LOGGER.error("Error on Ok-action:", ex);
                    } finally {
                        ScreenToolKit.setComponentCursorBusy(busyFrame, false);
                    }

                } else {
                    LOGGER.debug("Unlock Dialog not visible:OK button clicked");

                }

            }
        });
        cancelButton.setText(IdleTimeSetting.res.getString("UnlockDialog_Cancel"));
        cancelButton.setName("UnlockDialog_cancelButton");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cancelButton_actionPerformed();
            }
        });
        ScreenToolKit.setDefaultButtons(okButton, cancelButton);
        JButton[] buttons = { okButton, cancelButton };
        ScreenToolKit.setPreferredSizeofButtons(buttons, LABEL_HEIGHT + 1);
        ScreenToolKit.setMaxSizeofButtons(buttons, LABEL_HEIGHT + 1);
    }

    public void setUserName(String currentUserName) {
        String userName = currentUserName;
        TerminalManager terminal = (TerminalManager) terminalManager;

        // Let UserName field enabled/disabled as per Username domain.
        String lockMsg = terminal.getLockDialogMessage();
        userNameTextField.setText(userName);
        if (lockMsg != null) {
            userName = lockMsg;
        }
        userNameTextField.setEnabled(terminal.isUsernameEnabled());

        String unlockMessage = ((TerminalManager) terminalManager).getUnlockMessage();

        MessageFormat mf = new MessageFormat(defaultMessage);
        String defaultUnlockMessage = mf.format(new String[] { userName });
        if (lengthOfText(defaultUnlockMessage, unlockMessageLabel) <= unlockMessageLabel.getWidth()) {
            defaultUnlockMessage += CommonUtil.getSystemProperty("line.separator");
        }
        if (unlockMessage == null) {
            Font font = UIManager.getFont("Label.font");
            defaultUnlockMessage = ScreenToolKit.getLineWrapString(defaultUnlockMessage, 640, font);
            unlockMessageLabel.setText(defaultUnlockMessage, defaultUnlockMessage, 640);
        } else {
            if (lengthOfText(unlockMessage, unlockMessageLabel) <= unlockMessageLabel.getWidth()) {
                unlockMessage += CommonUtil.getSystemProperty("line.separator");
            }
            unlockMessageLabel.setText(unlockMessage, defaultUnlockMessage, 640);
        }
    }

    // Makes the password field length configurable.
    public static void setPasswordLength(int len) {
        if (prdLength < 0) {
            throw new IllegalArgumentException();
        }
        prdLength = len;
    }

    protected void okButton_actionPerformed() {
        LOGGER.debug("come in action. processingJustNow=" + processingJustNow);
        if (processingJustNow || ScreenLocker.getInstance().getScreenState() != 2
            || !unlockPanel.isVisible()) {
            LOGGER
                .debug("return okButton_actionPerformed. processingJustNow=" + processingJustNow + "  visible="
                    + unlockPanel.isVisible() + " ScreenState=" + ScreenLocker.getInstance().getScreenState());
            return;
        }

        processingJustNow = true;
        try {
        if (terminalManager != null) {
            if (terminalManager instanceof TerminalManager) {
                ((TerminalManager) terminalManager).setUnlockUsername(userNameTextField.getText());
                char[] cntsTmp = passwordField.getPassword();
                if (((TerminalManager) terminalManager).validateUser(userNameTextField.getText(), cntsTmp)) {
                    passwordField.setText("keep smilling");
                    passwordField.setText("");

                    presetPanelVisible(false);

                    ScreenLocker.getInstance().setScreenState(0);
                    ((TerminalManager) terminalManager).restart();
                    ((TerminalManager) terminalManager).setIdleTimeLeft(1);
                    LOGGER.debug(" validateUser() return true!");
                    // Restore a minimized main frame so that focus can be regained.
                    if (FrameworkUtilities.getMainFrame().getState() == Frame.ICONIFIED) {
                        FrameworkUtilities.getMainFrame().setState(Frame.NORMAL);
                    }
                    if (FrameworkCommandProcessor.getInstance().isAppStyle()
                        && false == ((TerminalManager) terminalManager).isMainwindowVisibleOnLock()) {
                        updateActiveWindow();
                    }
                } else {
                    passwordField.setText("keep smilling");
                    passwordField.setText("");
                    passwordField.requestFocus();
                    LOGGER.debug(" validateUser() return false!");
                }
                if (null != cntsTmp) {
                    for (int i = 0; i < cntsTmp.length; i++) {
                        cntsTmp[i] = 0x00;
                    }
                }
                processingJustNow = false;

                ToolTipManager.sharedInstance().setEnabled(false);
                ToolTipManager.sharedInstance().setEnabled(true);
            }
        }
        } finally {
            processingJustNow = false;
        }
    }

    private void updateActiveWindow() {
        InternalFrame activeWindow = (InternalFrame) FrameworkUtilities.getWindowManager().getActiveWindow();
        if (null == activeWindow) {
            activeWindow = (InternalFrame) FrameworkUtilities.getWindowManager().getDesktopPane().getSelectedFrame();
        }

        if (null != activeWindow && activeWindow.isVisible()) {
            ApplicationLauncher.getAppLauncher().updateMDIFrame(activeWindow.getAppID());
            ((MDIFrame) (FrameworkUtilities.getMainFrame())).updateCoolbar(activeWindow.getWindowId(), activeWindow
                .isMaximum());
            LOGGER.debug("client is unlocked and activeWindow=" + activeWindow);
        } else {
            LOGGER.debug("client is unlocked and activeWindow=" + activeWindow);
            ApplicationLauncher.getAppLauncher().updateMDIFrame(null);
        }
    }

    protected void cancelButton_actionPerformed() {
        if (processingJustNow || ScreenLocker.getInstance().getScreenState() != 2) {
            return;
        }
        passwordField.setText("");
        presetPanelVisible(false);
        terminalManager.lockTerminal();

        ToolTipManager.sharedInstance().setEnabled(false);
        ToolTipManager.sharedInstance().setEnabled(true);
    }

    private void prdFieldFocusGained() {
        passwordField.selectAll();
    }

    public void dispose() {
        processingJustNow = false;
        super.dispose();
    }

    void setUserNameLength(int length) {
        userNameTextField.setLengthRange(0, length);
    }

    public void setVisible(boolean isVisible) {
        presetPanelVisible(isVisible);
        super.setVisible(isVisible);
    }

    protected void presetPanelVisible(boolean isVisible) {
        if (isVisible) {
            TerminalManager tm = (TerminalManager) terminalManager;
            LockDialog theLockDialog = tm.theLockDialog;
            if (theLockDialog != null) {
                String terminalMsg = theLockDialog.lockTipLabel.getText();
                if (!ResourceUtil.areEquals(terminalMsg, lockTipLabel1.getText())) {
                    String tooltip = ((TerminalManager) terminalManager).getTerminalIsLockedString();
                    if (null != tooltip) {
                        tooltip = ScreenToolKit.getLineWrapString(tooltip, 330, lockTipLabel1.getFont(), true);
                        if (!ResourceUtil.areEquals(tooltip, terminalMsg)) {
                            lockTipLabel1.setToolTipText(tooltip);
                        } else {
                            lockTipLabel1.setToolTipText(null);
                        }
                    } else {
                        lockTipLabel1.setToolTipText(lockTipLabel1.getText());
                    }

                    lockTipLabel1.setText(terminalMsg);
                }
            }
            setTitle(unlockDialogTitle);
            CommonUtil.hideShowTooltip();
        }
    }

    boolean isPanelShowing() {
        if (unlockPanel != null) {
            return unlockPanel.isShowing();
        }
        return false;
    }

    static String getUnlockDialogTitle() {
        return unlockDialogTitle;
    }

    static void setUnlockDialogTitle(String title) {
        unlockDialogTitle = title;
    }

    Component getUnlockFocusOwner() {
        return this.passwordField;
    }

    JPanel getUnlockPanel() {
        return unlockPanel;
    }

    private int lengthOfText(String text, JComponent area) {
        FontMetrics metrics = area.getFontMetrics(area.getFont());
        return SwingUtilities.computeStringWidth(metrics, text);
    }

    public void setFocusOnUserName() {

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                userNameTextField.requestFocus();
                userNameTextField.selectAll();
            }
        });
    }

    public void setFocusOnPasswordField() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                passwordField.requestFocus();
            }
        });
    }

    static void setCapsLockTipEnabled(boolean enableTip) {
        capsLockTipEnabled = enableTip;
    }

    /**
     * Set the desired relative position of the caps lock bubble tip, a value between 0 and 1.
     */
    static void setRelativeCapsTipPos(double relativePos) {
        if (relativePos < 0.0 || relativePos > 1.0) {
            throw new IllegalArgumentException("The pos value should lie between 0 and 1");
        }
        relativeCapsTipPos = relativePos;
    }

    /**
     * Releases the resources while OSGI exits.
     */
    public void cleanupWhileOSGIExit() {
        // release the resources
        ActionListener[] actionListeners = okButton.getActionListeners();
        for (int i = 0; i < actionListeners.length; i++) {
            okButton.removeActionListener(actionListeners[i]);
            actionListeners[i] = null;
        }
        actionListeners = cancelButton.getActionListeners();
        for (int i = 0; i < actionListeners.length; i++) {
            cancelButton.removeActionListener(actionListeners[i]);
            actionListeners[i] = null;
        }

        FocusListener[] focusListeners = passwordField.getFocusListeners();
        for (int i = 0; i < focusListeners.length; i++) {
            passwordField.removeFocusListener(focusListeners[i]);
            focusListeners[i] = null;
        }

        WindowListener[] listeners = this.getWindowListeners();
        for (int i = 0; i < listeners.length; i++) {
            this.removeWindowListener(listeners[i]);
            listeners[i] = null;
        }

        ComponentListener[] componentListeners = this.getComponentListeners();
        for (int i = 0; i < componentListeners.length; i++) {
            this.removeComponentListener(componentListeners[i]);
            componentListeners[i] = null;
        }
        unlockMessageLabel.removeAll();
        unlockMessageLabel.setToolTipText(null);
        unlockMessageLabel = null;

        lockTipLabel1.removeAll();
        lockTipLabel1.setToolTipText(null);
        lockTipLabel1 = null;
    }

    private Window getWindowForComponent(Component parentComponent) throws HeadlessException {
        if (parentComponent instanceof Frame || parentComponent instanceof Dialog) {
            return (Window) parentComponent;
        }
        return getWindowForComponent(parentComponent.getParent());
    }
}
