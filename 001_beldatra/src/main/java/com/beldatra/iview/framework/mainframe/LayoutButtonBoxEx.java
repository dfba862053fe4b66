/*
 * Shows minimize, restore and close buttons for the internal frame that is currently maximized, in
 * a strip as wide as the main frame's box container. setMaximizedFrame adds the buttons the frame
 * allows, or removes them all for null. It also enables close according to the frame's busy state
 * and has the main frame update its menu bar height on the event dispatch thread. doLayout then
 * places the buttons from the right edge and detaches any the frame no longer allows. All three
 * buttons report to the ActionListener passed to the constructor, and their tooltips come from a
 * resource bundle.
 */
package com.beldatra.iview.framework.mainframe;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.lookandfeel.BeldatraInternalFrameTitlePane;
import com.beldatra.iview.framework.lookandfeel.button.BeldatraButtonWithouBGUI;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * LayoutButtonBoxEx class.
 */
public class LayoutButtonBoxEx extends JComponent {

    /**
     * LayoutButtonBoxEx.
     * 
     * @param actionListener
     *            ActionListener
     */
    public LayoutButtonBoxEx(ActionListener actionListener) {
        maximized_frame = null;
        isMotif = false;
        this.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 4));
        // The buttons are created here but added only by setMaximizedFrame.
        iconButton = new LayoutButtonEx(2);
        // One listener serves all three buttons, so it has to tell them apart, for example by
        // source or by the names set below.
        iconButton.addActionListener(actionListener);
        // res is a static field, so it is loaded at class initialization, before any constructor
        // runs.
        this.iconButton.setToolTipText(res.getString(RESTOOLTIP_LABEL_MINIMIZE));
        iconButton.setName("LayoutButtonBoxEx_iconButton");
        iconButton.setUI(new BeldatraButtonWithouBGUI());

        BeldatraInternalFrameTitlePane.installIcon(iconButton,
            BeldatraInternalFrameTitlePane.getInternalFrameMinIcons());

        minButton = new LayoutButtonEx(1);
        minButton.addActionListener(actionListener);
        this.minButton.setToolTipText(res.getString(RESTOOLTIP_LABEL_RESTORE));
        minButton.setName("LayoutButtonBoxEx_minButton");
        minButton.setUI(new BeldatraButtonWithouBGUI());

        BeldatraInternalFrameTitlePane.installIcon(minButton,
            BeldatraInternalFrameTitlePane.getInternalFrameRestoreIcons());

        closeButton = new LayoutButtonEx(3);
        closeButton.addActionListener(actionListener);
        this.closeButton.setToolTipText(res.getString(RESTOOLTIP_LABEL_CLOSE));
        closeButton.setName("LayoutButtonBoxEx_closeButton");
        closeButton.setUI(new BeldatraButtonWithouBGUI());

        BeldatraInternalFrameTitlePane.installIcon(closeButton,
            BeldatraInternalFrameTitlePane.getInternalFrameCloseIcons());

        // Motif is detected by a substring of the look-and-feel class name.
        if (UIManager.getLookAndFeel().getClass().getName().indexOf(MOTIF_LAF) != -1) {
            isMotif = true;
        }
    }

    /**
     * do layout.
     * 
     * @see java.awt.Container#doLayout()
     */
    public void doLayout() {
        super.doLayout();

        // Without a maximized frame, only the default flow layout applies.
        if (maximized_frame == null) {
            return;
        }

        int width = ((MDIFrame)FrameworkUtilities.getMainFrame()).getBoxContainerWidth();
        // The strip is forced to 23 pixels high, whatever width the main frame reports.
        setSize(width, 23);

        // Buttons are placed right to left, starting 18 pixels from the right edge. Example: width
        // 300 puts close at 282, restore at 264 and minimize at 248.
        int x = getSize().width - 16 - 2;

        if (maximized_frame.isClosable()) {
            closeButton.setBounds(x, 2, 16, 17);
            x -= 16;
        } else if (closeButton.getParent() != null) {
            // A button the frame no longer allows is detached, so that setMaximizedFrame can add
            // it again later.
            closeButton.getParent().remove(closeButton);
        }

        if (maximized_frame.isMaximizable()) {
            minButton.setBounds(x - 2, 2, 16, 17);
            x -= 18;
        } else if (minButton.getParent() != null) {
            minButton.getParent().remove(minButton);
        }

        if (maximized_frame.isIconifiable()) {
            iconButton.setBounds(x, 2, 16, 17);
        } else if (iconButton.getParent() != null) {
            iconButton.getParent().remove(iconButton);
        }

    }

    /**
     * getMaximizedFrame.
     * 
     * @return maximized_frame JInternalFrame
     */
    public JInternalFrame getMaximizedFrame() {
        return maximized_frame;
    }

    /**
     * getMaximumSize.
     * 
     * @return Dimension
     */
    public Dimension getMaximumSize() {
        // A maximum size of Short.MAX_VALUE lets parent layouts stretch the strip freely.
        return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
    }

    /**
     * setMaximizedFrame.
     * 
     * @param f
     *            JInternalFrame
     */
    public void setMaximizedFrame(JInternalFrame f) {
        maximized_frame = f;
        // A null frame removes every button and clears the visibility flag.
        if (null == maximized_frame) {
            removeAll();
            this.setButtonVisible(false);
        } else {
            // The getParent checks keep a button from being added twice.
            if (maximized_frame.isClosable() && closeButton.getParent() == null) {
                add(closeButton);
            }
            if (maximized_frame.isMaximizable() && minButton.getParent() == null) {
                add(minButton);
            }
            if (maximized_frame.isIconifiable() && iconButton.getParent() == null) {
                add(iconButton);
            }
            // The frame must be an InternalFrame or the cast throws; close stays disabled while
            // the frame is busy.
            this.setCloseBtnEnable(!((InternalFrame)maximized_frame).isBusy());
            this.setButtonVisible(true);
        }
        // The main frame must be an MDIFrame. Its menu bar height update always runs on the event
        // dispatch thread, queued when called from another thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ((MDIFrame)FrameworkUtilities.getMainFrame()).updateMenuBarHeight();
                }
            });
        } else {
            ((MDIFrame)FrameworkUtilities.getMainFrame()).updateMenuBarHeight();
        }
    }

    /**
     * isButtonVisible.
     * 
     * @return boolean
     */
    public boolean isButtonVisible() {
        // Returns only the stored flag; it does not reflect whether the buttons are actually
        // showing.
        return this.buttonVisible;
    }

    /**
     * setButtonVisible.
     * 
     * @param visible
     *            boolean
     */
    public void setButtonVisible(boolean visible) {
        // Only stores the flag; the buttons' visibility is not changed.
        this.buttonVisible = visible;
    }

    /**
     * setCloseBtnEnable.
     * 
     * @param btnEnable
     *            boolean
     */
    public void setCloseBtnEnable(boolean btnEnable) {
        if (null != closeButton) {
            closeButton.setEnabled(btnEnable);
        }
    }

    /**
     * cleanupWhileOSGIExit.
     */
    public void cleanupWhileOSGIExit() {
        // After this, setMaximizedFrame with a non-null frame would use the nulled buttons, so
        // this must be the last use of the box.
        ActionListener[] als = null;
        if (null != iconButton) {
            als = iconButton.getActionListeners();
            for (int i = 0; i < als.length; i++) {
                iconButton.removeActionListener(als[i]);
                als[i] = null;
            }
        }
        iconButton = null;

        if (null != minButton) {
            als = minButton.getActionListeners();
            for (int i = 0; i < als.length; i++) {
                minButton.removeActionListener(als[i]);
                als[i] = null;
            }
        }
        minButton = null;

        if (null != closeButton) {
            als = closeButton.getActionListeners();
            for (int i = 0; i < als.length; i++) {
                closeButton.removeActionListener(als[i]);
                als[i] = null;
            }
        }
        closeButton = null;

        if (null != maximized_frame) {
            // The maximized frame itself is emptied and disposed, not just detached.
            maximized_frame.removeAll();
            maximized_frame.dispose();
            maximized_frame = null;
        }
    }

    /**
     * The Serial Version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Loaded once per class and shared by every instance.
     */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
        "mainfrm/iview/framework/mainframe/Res");

    /**
     * ResourceBundle Key -- label tooltip Minimize.
     */
    private final static String RESTOOLTIP_LABEL_MINIMIZE = "minimize";

    /**
     * ResourceBundle Key -- label tooltip Restore.
     */
    private final static String RESTOOLTIP_LABEL_RESTORE = "restore";

    /**
     * ResourceBundle Key -- label tooltip Close.
     */
    private final static String RESTOOLTIP_LABEL_CLOSE = "close";

    /**
     * MOTIF_LAF.
     */
    private static final String MOTIF_LAF = "MotifLookAndFeel";

    /**
     * button maximized_frame.
     */
    protected JInternalFrame maximized_frame;

    /**
     * button minButton.
     */
    protected JButton minButton;

    /**
     * button closeButton.
     */
    protected JButton closeButton;

    /**
     * button iconButton.
     */
    protected JButton iconButton;

    /**
     * boolean isMotif.
     */
    protected boolean isMotif;

    /**
     * boolean buttonVisible.
     */
    private boolean buttonVisible = false;
}
