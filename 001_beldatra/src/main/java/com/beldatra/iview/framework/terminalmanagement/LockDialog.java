package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.util.ResourceAdapter;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.SystemTray;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.WindowConstants;
import javax.swing.text.BadLocationException;

/**
 * <p>
 * Title: LockDialog
 * </p>
 * 
 * <p>
 * Description:The dialog for locking terminal
 * </p>
 */
public class LockDialog extends JDialog {
    /**
     * For serialization
     */
    private static final long serialVersionUID = 1L;

    // Logger
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(LockDialog.class, "IVIEW");

    // The lock label max width
    static final int MAX_LABEL_WIDTH = 330;

    // The max unlock message length
    static final int MAX_UNLOCKMSG_LENGTH = 640;
    
    // The lock dialog width 
    static final int LOCK_DIALOG_WIDTH = 439;

    // The lock icon height
    static final int LOCK_ICON_HEIGHT = 65;
    
    private static int LABEL_WIDTH = 360;

    private static final int LOCK_DIALOG_HEIGHT = 201;

    private static final int LABEL_HEIGHT = 36;

    private static String lockDlgTitle = IdleTimeSetting.res
            .getString("LockDialog_Terminal_Locked");

    MultilineLabel lockTipLabel = new MultilineLabel() {
        private static final long serialVersionUID = 1L;

        public JToolTip createToolTip() {
            JToolTip tip = new MultiRowToolTip();
            tip.setComponent(this);
            return tip;
        }
    };

    // The reference of terminal manager
    private transient ITerminalManager terminalManager = null;

    // The default unlock message
    private String defaultMessage = IdleTimeSetting.res
            .getString("LockDialog_Terminal_Unlock");

    // The string for terminal is locked
    private String terminalIsLockedString = IdleTimeSetting.res
            .getString("LockDialog_Terminal_Is_In_Use");

    // The Unlock message label.
    private MultilineLabel unlockMessageLabel = new MultilineLabel();

    // The "Press Ctrl+Alt+U to Unlock" label.
    private MultilineLabel unlockTipLabel = new MultilineLabel();

    // The lock Panel
    private JPanel lockPanel = null;

    // Event dispatcher for unlock
    private transient KeyEventDispatcher unlockEventDispatcher = null;

    /**
     * Constructor
     * 
     * @param terminalManager
     *            the terminal manager, it should not be null
     */
    public LockDialog(ITerminalManager terminalManager) {
        // The main frame is the owner and the dialog is modal, so while it shows, input to the
        // main frame is blocked; with no main frame the dialog has no owner and nothing is
        // blocked.
        super(FrameworkUtilities.getMainFrame(), true);

        if (getOwner() == null) {
            LOGGER.error("The main frame is null, lock will not take effect!");
        }

        this.terminalManager = terminalManager;
        // Components are built before the unlock key dispatcher is registered, so Ctrl+Alt+U can
        // never reach a half-built dialog.
        jbInit();
        addUnlockListener();
    }

    /**
     * 
     * Initialize the component
     * 
     */
    @SuppressWarnings("serial")
    private void jbInit() {
        setSize(new java.awt.Dimension(LOCK_DIALOG_WIDTH, LOCK_DIALOG_HEIGHT));
        // Forbidden to change its size locked
        this.setResizable(false);
        // Locate the dialog to the center of the screen
        ScreenToolKit.centerLocateToParentScreen(this,
                FrameworkUtilities.getMainFrame());

        // Do nothing when the close button is clicked.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setName("LockDialog");

        lockPanel = new JPanel();
        lockPanel.setLayout(new GridBagLayout());

        Icon icon = ResourceAdapter.getLockIcon();

        JLabel lockIconLabel = new JLabel(icon);

        // If lock icon is too large, in order to make it completed, we can set
        // 65 as the max icon height.
        int iconHeight = icon.getIconHeight();
        // Caps the icon row at 65 pixels; a 100 pixel tall icon is laid out in a 439x65 cell and
        // clipped, while a 40 pixel icon keeps its own height.
        iconHeight = iconHeight > LOCK_ICON_HEIGHT ? LOCK_ICON_HEIGHT : iconHeight;

        Dimension lockIconDim = new Dimension(LOCK_DIALOG_WIDTH, iconHeight);
        lockIconLabel.setMinimumSize(lockIconDim);
        lockIconLabel.setPreferredSize(lockIconDim);
        lockIconLabel.setMaximumSize(lockIconDim);
        lockIconLabel.setSize(lockIconDim);

        
        // Spans both grid columns so the icon row sits above the picture column and the text
        // column.
        lockPanel.add(lockIconLabel, new GridBagConstraints(0, 0, 2, 1,
                0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        java.net.URL lockGifUrl;
        
        // Loaded relative to this class's package, so the gif must sit next to LockDialog in the
        // same package.
        lockGifUrl = getClass().getResource("lockTerminal.gif");
        
        JLabel lockTerminalLabel = new JLabel(new ImageIcon(lockGifUrl));
        
        Dimension preferredSize = lockTerminalLabel.getPreferredSize();
        lockTerminalLabel.setPreferredSize(preferredSize);
        lockTerminalLabel.setMinimumSize(preferredSize);
        lockTerminalLabel.setMinimumSize(preferredSize);
        
        lockPanel.add(lockTerminalLabel, new GridBagConstraints(0, 1, 1, 2,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(20, 20, 0, 20), 0, 0));

        // The lock tip and unlock message share one 330x36 size, and setTerminalIsLockedMessage
        // wraps text to this same 330 pixel width.
        Dimension lockTipDim = new Dimension(MAX_LABEL_WIDTH, LABEL_HEIGHT);
        lockTipLabel.setMaximumSize(lockTipDim);
        lockTipLabel.setPreferredSize(lockTipDim);
        lockTipLabel.setMinimumSize(lockTipDim);
        lockTipLabel.setText(terminalIsLockedString);
        lockPanel.add(lockTipLabel, new GridBagConstraints(1, 1, 1, 1, 1.0,
                0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(8, 0, 0, 0), 0, 0));

        unlockMessageLabel.setMaximumSize(lockTipDim);
        unlockMessageLabel.setPreferredSize(lockTipDim);
        unlockMessageLabel.setMinimumSize(lockTipDim);

        lockPanel.add(unlockMessageLabel, new GridBagConstraints(1, 2, 1, 1,
                1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(8, 0, 0, 0), 0, 0));

        // The key hint label uses the wider 360 pixel width, not the 330 pixel limit used for the
        // two labels above it.
        unlockTipLabel.setSize(LABEL_WIDTH, LABEL_HEIGHT);
        unlockTipLabel.setMaximumSize(new Dimension(LABEL_WIDTH, LABEL_HEIGHT));
        unlockTipLabel.setPreferredSize(new Dimension(LABEL_WIDTH,
                LABEL_HEIGHT));
        unlockTipLabel.setMinimumSize(new Dimension(LABEL_WIDTH,
                LABEL_HEIGHT));
        unlockTipLabel.setText(IdleTimeSetting.res.getString("LockDialog_Press_Ctrl_Alt_U_to"));
        lockPanel.add(unlockTipLabel, new GridBagConstraints(1, 3, 1, 1, 1.0,
                0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(10, 0, 8, 0), 0, 0));

        getContentPane().add(lockPanel, BorderLayout.CENTER);

        this.addWindowListener(new WindowAdapter() {
            // Runs on every activation, so focus returns to the dialog's content after any other
            // window has taken it.
            public void windowActivated(WindowEvent event) {
                // Any activate operation can give focus to unlock label for
                // hot key.
                unlockTipLabel.requestFocusInWindow();
                lockPanel.validate();
                lockPanel.repaint();
                if (FrameworkUtilities.getTerminalManager()
                        .isMainwindowVisibleOnLock()) {
                    // Does not use the preferred size set earlier
                    pack();
                }
            }

            public void windowClosing(WindowEvent event) {
                // With DO_NOTHING_ON_CLOSE, the close button never disposes the dialog; it only
                // attempts an unlock through changedToUnlock.
                changedToUnlock();
            }
        });
        if (Boolean.getBoolean("enabletrayicon") && SystemTray.isSupported()) {
            addWindowListener(FrameworkUtilities.getIconifyWindowListener());
        }
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent componentEvent) {
                Dimension dimension = LockDialog.this.getSize();
                // Any growth past 439x201 is pulled back to the fixed size; a resize that stays
                // inside those bounds only re-centres the dialog.
                if (dimension.width > LOCK_DIALOG_WIDTH
                        || dimension.height > LOCK_DIALOG_HEIGHT) {
                    lockPanel.setPreferredSize(new Dimension(
                            LOCK_DIALOG_WIDTH, LOCK_DIALOG_HEIGHT));
                    setSize(new Dimension(LOCK_DIALOG_WIDTH + 6, 232));
                }
                // Re-centred after every resize, including the forced one just above, so the
                // dialog stays in the middle of the screen.
                ScreenToolKit.centerLocateToScreen(LockDialog.this);
            }
        });
        pack();
    }

    /**
     * Set the component visible or not
     * 
     * @param isVisible
     *            true for visible, false for invisible
     */
    public void setVisible(boolean isVisible) {
        // Messages and title are filled in before the dialog shows, because a modal show blocks
        // this call until the dialog is hidden.
        presetPanelVisible(isVisible);
        super.setVisible(isVisible);
    }

    /**
     * Preset panel visible
     * 
     * @param isVisible
     *            true to fill in the messages and the title
     */
    void presetPanelVisible(boolean isVisible) {
        if (isVisible) {
            try {
                try {
                    // Assumes the manager is a TerminalManager; any other implementation fails the
                    // cast, and the exception is only logged, so the labels keep their old text.
                    SecurityService sm = (SecurityService) (((TerminalManager) terminalManager)
                            .getReference(
                                    FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME,
                                    ""));                    

                    String userName = sm.getUsername();
                    // Get the name of the user who locked the terminal
                    String lockMsg = (((TerminalManager) terminalManager)
                            .getLockDialogMessage());

                    // A lock dialog message set on the manager replaces the user name in the {0}
                    // slot of the default message.
                    if (null != lockMsg) {
                        userName = lockMsg;
                    }

                    String unlockMessage = (((TerminalManager) terminalManager)
                            .getUnlockMessage());

                    MessageFormat mf = new MessageFormat(defaultMessage);
                    // {0} of the default message will be set with the user name
                    String defaultUnlockMessage = mf.format(new String[] { userName });

                    // A custom unlock message is shown only if its pixel width fits within 640; a
                    // longer one falls back to the default message.
                    if (unlockMessage == null) {
                        unlockMessageLabel.setText(defaultUnlockMessage,
                                defaultUnlockMessage, MAX_UNLOCKMSG_LENGTH);
                    } else {
                        unlockMessageLabel.setText(unlockMessage,
                                defaultUnlockMessage, MAX_UNLOCKMSG_LENGTH);
                    }
                    setTerminalIsLockedMessage();

                } catch (Exception e) {
                    // Every failure is wrapped and logged at debug level, so showing the dialog
                    // never fails; the title is still set after an error.
                    throw new ImapClientException(e);
                }
            } catch (ImapClientException e) {
                LOGGER.debug(e.getMessage(), e);
            }
            this.setTitle(lockDlgTitle);
        }
    }

    /**
     * Test if the panel component is showing
     * 
     * @return showing state or not
     */
    boolean isPanelShowing() {
        if (lockPanel != null) {
            return lockPanel.isShowing();
        }
        return false;
    }

    /**
     * Set the string for terminal is locked
     * 
     */
    private void setTerminalIsLockedMessage() {

        String terminalIsLockedTemp = ((TerminalManager) terminalManager).getTerminalIsLockedString();
        if (terminalIsLockedTemp != null) {
            terminalIsLockedString = terminalIsLockedTemp;
        }
        
        // Line breaks are added for a 330 pixel width, so the label's line count below reflects
        // the wrapped text.
        terminalIsLockedString = ScreenToolKit
                .getLineWrapString(terminalIsLockedString, MAX_LABEL_WIDTH, lockTipLabel
                        .getFont(), true);
        lockTipLabel.setText(terminalIsLockedString);

        // When the text has more than 2 lines, show the first two lines
        // abbreviated and the whole text as tool tip
        String cntnt1 = "";
        String cntnt2 = "";
        // With three or more lines, the label shows only the first two lines, shortened, and the
        // full text moves to the tool tip.
        if (lockTipLabel.getLineCount() > 2) {

            lockTipLabel.setToolTipText(terminalIsLockedString);

            try {
                cntnt1 = terminalIsLockedString.substring(0, lockTipLabel
                        .getLineEndOffset(0));
                cntnt2 = terminalIsLockedString.substring(lockTipLabel
                        .getLineEndOffset(0),
                        lockTipLabel.getLineEndOffset(1));
                // cut the last two characters of the second line
                cntnt2 = cntnt2.substring(0, cntnt2.length() - 2);
                // A second line wider than 320 pixels is cut to 320; a narrower one is cut to one
                // pixel less than its own width, so it still gets the abbreviation mark.
                if (getStringPixLength(cntnt2, lockTipLabel.getFont()) > MAX_LABEL_WIDTH - 10) {

                    cntnt2 = ScreenToolKit.getAbbreviatoryString(cntnt2,
                            MAX_LABEL_WIDTH - 10, lockTipLabel.getFont());
                } else {
                    cntnt2 = ScreenToolKit.getAbbreviatoryString(cntnt2,
                            getStringPixLength(cntnt2, lockTipLabel
                                    .getFont()) - 1, lockTipLabel.getFont());
                }

            } catch (BadLocationException ex) {
                LOGGER.debug(ex.getMessage(), ex);
            }

            String content = cntnt1 + cntnt2.trim();
            lockTipLabel.setText(content);

        } else {
            // Clears any tool tip left from an earlier, longer message.
            lockTipLabel.setToolTipText(null);
        }

    }

    /**
     * Get the pixel length of the string
     * 
     * @param str
     *            the string to be calculated
     * @param font
     *            the font which is used in the string
     * 
     * @return the string's length
     */
    private int getStringPixLength(String str, Font font) {
        // A 10x10 image only supplies a Graphics2D context for font metrics; nothing is drawn on
        // it.
        BufferedImage standardImage = new BufferedImage(10, 10,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D standardGraphics = standardImage.createGraphics();
        FontMetrics metrics = standardGraphics.getFontMetrics(font);
        return metrics.stringWidth(str);
    }

    /**
     * Set the lock dialog title
     * 
     * @param titleMsg
     *            the title message
     */
    static void setLockDialogTitle(String titleMsg) {
        lockDlgTitle = titleMsg;
    }

    /**
     * Get the lock dialog title
     * 
     * @return the title message
     * 
     */
    static String getLockDialogTitle() {
        return lockDlgTitle;
    }

    /**
     * Get the lock panel
     * 
     * @return the lock panel
     */
    JPanel getLockPanel() {
        return lockPanel;
    }

    /**
     * Do some operations when lock dialog gone to unlock
     * 
     */
    private void changedToUnlock() {
        // The windows may not be GUI or may be the other modal dialog
        Window focusedWindow = KeyboardFocusManager
                .getCurrentKeyboardFocusManager().getFocusedWindow();

        // If it is other modal dialogs, then return
        if (focusedWindow instanceof JDialog
                && !(focusedWindow instanceof LockDialog)
                && ((JDialog) focusedWindow).isModal()) {
            return;
        }

        // With false this call changes nothing; the unlock itself is passed on to the terminal
        // manager.
        presetPanelVisible(false);
        if (terminalManager != null
                && terminalManager instanceof TerminalManager) {
            ((TerminalManager) terminalManager).unlockTerminal();
        }
    }

    /**
     * The Listener for the unlock key ctrl + alt + u
     */
    @SuppressWarnings("synthetic-access")
    public void addUnlockListener() {
        // Guarded so repeated calls register only one dispatcher; otherwise one key press would
        // unlock more than once.
        if (null == unlockEventDispatcher) {
            unlockEventDispatcher = new KeyEventDispatcher() {
                public boolean dispatchKeyEvent(KeyEvent event) {
                    // only process in locking state
                    if ((ScreenLocker.getInstance().getScreenState() == ScreenState.LOCKING)
                            && (0 != (event.getModifiers() & KeyEvent.ALT_MASK))
                            && (0 != (event.getModifiers() & KeyEvent.CTRL_MASK))
                            && (KeyEvent.VK_U == event.getKeyCode())) {
                        LOGGER.debug("Pressed ctrl+alt+u to unlock.");
                        changedToUnlock();
                    }
                    // dispatch the event to other key event dispatcher
                    return false;
                }
            };
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                    .addKeyEventDispatcher(unlockEventDispatcher);
        }
    }

    /**
     * remove the Listener for the unlock key ctrl + alt + u
     */
    @SuppressWarnings("synthetic-access")
    public void removeUnlockListener() {
        // Must be called before the dialog is dropped; the focus manager keeps a reference to the
        // dispatcher, which keeps this dialog reachable.
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .removeKeyEventDispatcher(unlockEventDispatcher);
        unlockEventDispatcher = null;
    }

    /**
     * cleanup JVM resource while OSGi closing.
     * 
     */
    public void cleanupWhileOSGIExit() {
        ComponentListener[] componentListeners = getComponentListeners();
        for (int i = 0; i < componentListeners.length; i++) {
            removeComponentListener(componentListeners[i]);
            componentListeners[i] = null;
        }
        WindowListener[] windowListener = getWindowListeners();
        for (int i = 0; i < windowListener.length; i++) {
            removeWindowListener(windowListener[i]);
            windowListener[i] = null;
        }

        lockTipLabel.removeAll();
        // After this, the labels are null and setVisible(true) would throw, so this is meant only
        // for final shutdown.
        lockTipLabel = null;
        unlockMessageLabel.removeAll();
        unlockMessageLabel = null;
    }
}
