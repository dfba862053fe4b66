/*
 * Subclasses Swing's JInternalFrame to make the child windows of an MDI desktop that a
 * WindowManager registers, selects, maximizes, iconifies and closes. A frame either hosts an
 * ExtendedWindow panel, whose title, bounds, flags, menus, toolbar and lifecycle hooks it mirrors,
 * or is subclassed directly and overrides preProcess. Closing runs through doPreClose, which first
 * closes any modal child, asks preDispose for consent, and may store the window style before
 * dispose unregisters the frame and passes focus to another window. A modal child chain, guarded
 * against cycles, is kept in front of its parent, hidden while the parent is iconified and
 * detached by ChildCloseListener when it closes. Static counters and flags shared by all frames
 * decide which state changes are written to the navigation history.
 */
package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationData;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.lookandfeel.BeldatraInternalFrameTitlePane;
import com.beldatra.iview.framework.lookandfeel.BeldatraToolTipUI;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.mainframe.SeparatedWindow;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.navigation.NavigationHistory;
import com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedManager;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.adapter.PrintSupporterAdapter;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import com.beldatra.mdi.ExtendedWindow;
import com.beldatra.mdi.WindowInterface;
import com.beldatra.mdi.WindowState;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.im.InputContext;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * サブウィンドウフレーム用クラス.
 */
public class InternalFrame extends JInternalFrame implements IInternalFrameInterface, WindowInterface {
    /**
     * Name of the bound property that setBusy fires, with the opposite of the new value as the old
     * value.
     */
    public static final String IS_BUSY_PROPERTY = "isBusy";

    /**
     * Bound property fired by setClosed; the same name as JInternalFrame's, so the UI still reacts.
     */
    public static final String CLOSED_PROPERTY = IS_CLOSED_PROPERTY;

    /**
     * frame count.
     */
    static int countRegisterWindow = 0;

    /**
     * flag of close window.
     */
    static boolean closeWindow = false;

    private static final long serialVersionUID = 1L;

    /** library logger object. **/
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(InternalFrame.class, "IVIEW");

    /** フォーカスを合わせた際に真偽値を設定するフィールド **/
    private static boolean focusOnDialog = false;

    /**
     * Focus Traversal Policy that does not wrap.
     */
    private static final FocusTraversalPolicy NON_WRAP_FOCUS_POLICY =
        new InternalFrameNonWrapFocusTraversalPolicy();

    /**
     * ウィンドウの表示スタイル.
     */
    protected transient WindowStyle windowStyle = new WindowStyle();

    /**
     * ModalChild after this window is iconified.
     */
    protected InternalFrame childAfterIconify = null;

    /**
     * ModalChild.
     */
    protected InternalFrame modalChild = null;

    /**
     * 閉じ前処理が済んだことを示すフラグ.
     */
    private boolean isPreClosed = false;

    /**
     * 閉じ前処理中を示すフラグ.
     */
    private boolean isInPreProcess = false;

    /**
     * フレームに格納されたパネル.
     */
    private ExtendedWindow framePanel = null;

    /**
     * busy状態.
     */
    private boolean isBusy = false;

    /**
     * modalChildを取得.
     * @return modalChild.
     */
    public InternalFrame getModalChild() {
        return modalChild;
    }

    /**
     * modalChild を設定.
     * @param childFrame modalChild.
     */
    public void setModalChild(final InternalFrame childFrame) {
        // すでに子ウィンドウが存在する場合は登録しない
        if (null != modalChild) {
            // Only one modal child is kept at a time; a second registration is ignored until
            // closeOperation clears the field.
            return;
        }
        // サイクルがないかチェックして無ければ登録
        if (childFrame.isExistsInChildHierarchy(this)) {
            // Reached when this frame already sits in the candidate's own modal chain. For
            // example, if A holds B as its child, B.setModalChild(A) calls
            // A.isExistsInChildHierarchy(B), which finds B one level down, so the link is refused
            // and only traced.
            LOGGER.trace("Cycle of parent child hirarchey exists! "
                            + "parent is " + getTitle()
                            + ", child is " + childFrame.getTitle());
            return;
        }

        // The field is set before the listener is built because the listener's constructor reads
        // the child back through getModalChild.
        modalChild = childFrame;

        // One listener handles both the close event and the hide event, so the detach runs on
        // whichever the dialog produces first; the listener's own flag stops it from running
        // twice.
        ChildCloseListener childCloseListener = new ChildCloseListener(this);
        modalChild.addInternalFrameListener(childCloseListener);
        modalChild.addComponentListener(childCloseListener);
    }

    /**
     * ダイアログ閉じ処理時のイベントクラス.
     */
    private class ChildCloseListener
            extends InternalFrameAdapter implements ComponentListener {

        /**
         * 閉じ処理が呼び出されたことを示すフラグ.
         */
        private boolean isCloseOperationCalled = false;

        /**
         * The dialog read from the parent at construction; its modal parent decides whether a
         * close is ignored.
         */
        private InternalDialog child = null;
        /**
         * Set by componentShown; a hide counts as a close only after the dialog has been shown at
         * least once.
         */
        private boolean bDialogShown = false;

        /**
         * Default constructor.
         * @param parent InternalFrame
         */
        public ChildCloseListener(final InternalFrame parent) {
            // Prepares the parent's glass pane by hiding it and attaching a click listener that
            // does nothing, so whenever the pane is made visible it takes mouse clicks instead of
            // the frame's contents.
            Component defaultGlassPane = parent.getGlassPane();
            defaultGlassPane.setVisible(false);
            mouseListener = new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // nothing to do.
                }
            };
            defaultGlassPane.addMouseListener(mouseListener);
            // The cast requires the modal child to be an InternalDialog, so setModalChild must
            // only be given InternalDialog instances.
            child = (InternalDialog) parent.getModalChild();
        }

        /**
         * Detaches the dialog from the parent: restores the glass pane, clears modalChild, strips
         * the dialog's selection property listeners from the parent, unregisters itself from the
         * dialog and, if the dialog still held the selection, hands it back to the parent.
         */
        private void closeOperation() {
            InternalFrame modalParent = child.getModalParent();
            // Skipped on a second call, and while the dialog's modal parent is iconified, so the
            // hide performed when the parent is iconified does not break the link that
            // internalFrameDeiconified later restores.
            if (isCloseOperationCalled
                    || (modalParent != null && modalParent.isIcon())) {
                return;
            }

            isCloseOperationCalled = true;
            InternalDialog internalDialog = (InternalDialog) modalChild;
            // The glass pane is hidden again and its click listener removed, so the parent takes
            // mouse input normally once the dialog is gone.
            getGlassPane().setVisible(false);
            getGlassPane().removeMouseListener(mouseListener);
            modalChild = null;

            // プロパティ変更イベントリスナ削除
            PropertyChangeListener[] propertyChangeListeners = getPropertyChangeListeners();
            // Only listeners of the InternalDialog.InternalFrameSelectedProperty type are removed,
            // so none of them stays attached to the parent after the dialog is gone.
            for (PropertyChangeListener listener : propertyChangeListeners) {
                if (listener instanceof
                        InternalDialog.InternalFrameSelectedProperty) {
                    removePropertyChangeListener(listener);
                }
            }
            if (null != internalDialog) {
                internalDialog.removeInternalFrameListener(this);
                internalDialog.removeComponentListener(this);

                // Selection goes back to the parent only when the closing dialog was the selected
                // frame, so closing a background dialog does not pull focus.
                if (internalDialog.isSelected()) {
                    setSelected(true);
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        public void componentHidden(final ComponentEvent e) {
            // 1度もshownが呼ばれず閉じた場合はなにもしない
            if (bDialogShown) {
                // Reset so that a later show and hide of the same dialog is counted again;
                // closeOperation's own flag still prevents a repeated detach.
                bDialogShown = false;
                closeOperation();
            }
        }

        /**
         * {@inheritDoc}
         */
        public void internalFrameClosed(final InternalFrameEvent e) {
            // Runs the same detach as a hide; whichever event arrives first does the work.
            closeOperation();
        }

        /**
         * Listener to eat mouse events for dialog opening.
         */
        private MouseAdapter mouseListener = null;

        /**
         * {@inheritDoc}
         */
        public void componentMoved(final ComponentEvent e) { }

        /**
         * {@inheritDoc}
         */
        public void componentResized(final ComponentEvent e) { }

        /**
         * {@inheritDoc}
         */
        public void componentShown(final ComponentEvent e) {
            // 1度shownが呼ばれてからhiddenになった場合、ダイアログが表示終了されたと判断
            bDialogShown = true;
        }

    }


    /**
     * Checks if a frame registered in the chain of ModalChild.
     *
     * @param childFrame frame to be search
     * @return true if frame is found in the modalChild hierarchy.
     */
    boolean isExistsInChildHierarchy(final InternalFrame childFrame) {
        // Walks the modal chain downward from this frame. It returns true when it reaches the
        // given frame, and false for a null argument or at the end of the chain. The recursion
        // depth equals the length of the chain.
        if (null == childFrame) {
            return false;
        } else {
            if (this == childFrame) {
                return true;
            } else {
                if (null == getModalChild()) {
                    return false;
                } else {
                    // recursive call to check in next level.
                    InternalFrame child = getModalChild();
                    return child.isExistsInChildHierarchy(childFrame);
                } // modal child is null
            } // do not match

        }   // arg is not null
    }   // isExistsInChildHierarchy

    /**
     * Constructor.
     */
    public InternalFrame() {
        // All four title bar abilities are on by default; the panel constructor copies them from
        // its ExtendedWindow instead.
        setMaximizable(true);
        setIconifiable(true);
        setClosable(true);
        setResizable(true);

        // The resource icon is used unless a tab manager exists and hides default tab icons, in
        // which case the frame gets no icon.
        ImageIcon frameIcon = (ImageIcon)
            ResourceMng.getInstance().getIcon("FrameIcon");

        WindowTabbedManager wtm = FrameworkUtilities.getWindowTabbedManager();

        if ((null != wtm) && (!(wtm.isDefaultTabIconVisible()))) {
            setFrameIcon(null);
        } else {
            setFrameIcon(frameIcon);
        }

        // Called last, so listeners and any saved style are applied to a frame whose title bar
        // flags are already set.
        initInternalFrame();
    }

    /**
     * Constructor.
     * @param panel panel
     */
    public InternalFrame(final ExtendedWindow panel) {
        // Instance field initializers such as the listeners and navWindowMngr run after this super
        // call and before the next line, so they exist by the time initInternalFrame runs.
        super(panel.getTitle());
        setBounds(panel.getWindowBounds());
        setTitle(panel.getTitle());
        setPrintable(panel.isPrintable());
        setPreviewable(panel.isPreviewable());
        setBusyMessage(panel.getBusyMessage());
        setBusy(panel.isBusy());
        setIconImage(panel.getIconImage());
        getDesktopIcon().setToolTipText(panel.getTitle());
        // A panel that is not resizable also loses maximizing, whatever its own maximizable flag
        // says; closable and iconifiable are copied in both cases.
        if (panel.isResizable()) {
            setMaximizable(panel.isMaximizable());
            setClosable(panel.isClosable());
            setIconifiable(panel.isIconfinable());
            setResizable(true);
        } else {
            setMaximizable(false);
            setClosable(panel.isClosable());
            setIconifiable(panel.isIconfinable());
            setResizable(false);
        }
        // Repeats the icon already set by setIconImage above; a null image leaves the frame icon
        // null from that call.
        if (panel.getIconImage() != null) {
            setFrameIcon(new ImageIcon(panel.getIconImage()));
        }
        // The panel gets a back reference to this frame; internalFrameClosed clears both that
        // reference and the framePanel field when the frame closes.
        panel.setContainer(this);
        framePanel = panel;

        getContentPane().add(panel);

        initInternalFrame();
    }

    /**
     * Initialize InternalFrame.
     */
    private void initInternalFrame() {

        // The shared adapter forwards each internal frame event to the matching public method of
        // the frame that fired it, so subclasses override those methods instead of adding
        // listeners; dispose removes the adapter again.
        addInternalFrameListener(internalFrameAdapter);
        getRootPane().addKeyListener(keyAdapter);
        // bAutoStoreStyles starts as false, so this load runs at construction only when a subclass
        // overrides isStylesAutoStore.
        if (isStylesAutoStore()) {
            if (!loadStyles()) {
                LOGGER.debug("Load window style failed.");
            }
        }
        // Seeds the flag that setIcon uses to decide whether a deiconified frame is maximized
        // again.
        isMaximumBeforeIcon = this.isMaximum();
        JFrame frame = FrameworkUtilities.getMainFrame();
        // The main frame is cast to MDIFrame, so it must be one whenever it exists.
        if (null != frame) {
            ((MDIFrame) frame).addMouseEventListeners(this);
        } else {
            LOGGER.trace(
                "FrameworkUtilities.getMainFrame() is null.");
        }

        // フォーカス移動が内部で完結するようにする
        setFocusTraversalPolicy(NON_WRAP_FOCUS_POLICY);
    }

    /**
     * Default processKeyBinding operation.
     * @param ks  Key Stroke
     * @param e keyEvent
     * @param condition Integer
     * @param pressed boolean
     * @return Default processKeyBinding()
     */
    protected boolean processKeyBinding(final KeyStroke ks,
            final KeyEvent e, final int condition,
            final boolean pressed) {

        // Handling the Ctrl Shift Tab and Ctrl Shift F6
        boolean isTabOrF6Pressed = (((e.getKeyCode() == KeyEvent.VK_TAB)
                || (e.getKeyCode() == KeyEvent.VK_F6)) && e.isControlDown()
                && pressed);

        // Ctrl+Shift+Tab or Ctrl+Shift+F6 moves to the previous tab. Every shortcut branch below
        // returns true, so the key counts as handled even when full screen mode or a disabled tab
        // bar means nothing happens.
        if (isTabOrF6Pressed && e.isShiftDown()) {
            // Raising registerHistory makes the next activation, handled in internalFrameAdapter,
            // add the newly selected window to the navigation history and lower the flag again.
            if (!navWindowMngr.registerHistory) {
                navWindowMngr.registerHistory = true;
            }

            // ツールバー(タブ)が有効であれば前の画面へフォーカス移動を実施
            if (FrameworkUtilities
                    .getWindowTabbedManager().isTabbedBarEnable()) {
                FrameworkUtilities.getWindowTabbedManager().getTabbedBar()
                        .selectNextTab(false);
            }
            return true;
        }

        // Handling the Ctrl F10
        if ((e.getKeyCode() == KeyEvent.VK_F10) && e.isControlDown()
             && pressed) {

            // Ctrl+F10 maximizes this frame through the window manager unless the screen toolkit
            // is in full screen mode.
            if (false == (ScreenToolKit.getFullScreenFlg())) {
                FrameworkUtilities.getWindowManager()
                .maximizeWindow(getWindowId());
                return true;
            }
            return true;
        }
        // Handling the Ctrl F5
        if ((e.getKeyCode() == KeyEvent.VK_F5) && e.isControlDown()
                && pressed) {
            if (false == (ScreenToolKit.getFullScreenFlg())) {
                // Ctrl+F5 restores: an iconified frame is deiconified, otherwise a maximized frame
                // returns to normal size, and then the frame is selected.
                if (isIcon()) {
                    setIcon(false);
                } else if (isMaximum()) {
                    setMaximum(false);
                }
                setSelected(true);
                return true;
            }
            return true;
        }

        // Handling the Ctrl F9
        if ((e.getKeyCode() == KeyEvent.VK_F9) && e.isControlDown()
                && pressed) {
            if (false == (ScreenToolKit.getFullScreenFlg())) {
                // Ctrl+F9 goes to the window manager's minimizeActivateWindow, which is given no
                // window id.
                FrameworkUtilities.getWindowManager()
                .minimizeActivateWindow();
                return true;
            }
            return true;
        }

        // Handling Ctrl Tab and f6
        if (isTabOrF6Pressed) {
            if (!navWindowMngr.registerHistory) {
                navWindowMngr.registerHistory = true;
            }

            // Ctrl+Tab or Ctrl+F6 without Shift. The desktop's selected frame, not this frame, is
            // used to reach the frame list, so some frame must be selected here.
            JInternalFrame frame =  FrameworkUtilities.getWindowManager()
                                    .getDesktopPane().getSelectedFrame();
            // ツールバーでの一番端の時は処理を分岐させる
            boolean lastTab = null != FrameworkUtilities
                    .getWindowTabbedManager().getTabbedBar()
                    && FrameworkUtilities
                    .getWindowTabbedManager().getTabbedBar().isLastTab();

            // lastTab is false when there is no tab bar; the loop below sets anyNonRegisteredFrm
            // if any desktop frame is an InternalFrame not yet registered with the window manager.
            JInternalFrame[] allFrames = frame.getDesktopPane().getAllFrames();

            boolean anyNonRegisteredFrm = false;

            // 未登録のフレームが存在するか確認する
            for (JInternalFrame internal : allFrames) {
                if (internal instanceof InternalFrame
                        && !((InternalFrame) internal).isRegistered) {
                    anyNonRegisteredFrm = true;
                }
            }
            // At the last tab, with an unregistered frame present, one press moves focus to the
            // unregistered frames instead of wrapping the tabs. focusOnDialog becomes true, so the
            // next press takes the else branch, advances the tab and clears the flag. invokeLater
            // defers the work until the current key event has been dispatched.
            if (lastTab && anyNonRegisteredFrm && !focusOnDialog) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JInternalFrame frame = FrameworkUtilities
                                .getWindowManager()
                                .getDesktopPane().getSelectedFrame();
                        JInternalFrame[] allFrames = frame.
                                getDesktopPane().getAllFrames();
                        for (JInternalFrame internal : allFrames) {
                            // Every unregistered frame is selected in turn, so the last one in the
                            // desktop's frame order ends up with the selection and focus.
                            if (internal instanceof InternalFrame
                                    && !((InternalFrame) internal)
                                    .isRegistered) {
                                focusOnDialog = true;
                                ((InternalFrame) internal).
                                        setSelected(true);
                                ((InternalFrame) internal).
                                        transferFocus();
                            }
                        }
                    }
                });
            } else {
                // ツールバー(タブ)が有効であれば次の画面へフォーカス移動を実施
                if (FrameworkUtilities
                        .getWindowTabbedManager().isTabbedBarEnable()) {
                    // Advancing the tab also clears focusOnDialog, so the next press at the last
                    // tab can move focus to the unregistered frames again.
                    FrameworkUtilities.
                    getWindowTabbedManager().getTabbedBar()
                            .selectNextTab(true);
                    focusOnDialog = false;
                }
            }

            return true;
        }

        // Handling the Ctrl F4
        if ((e.getKeyCode() == KeyEvent.VK_F4) && e.isControlDown()
                && pressed) {
            // Ctrl+F4 closes whichever frame is selected, through closeWindow so that its modal
            // child closes first; the selected frame must be an InternalFrame for the cast. Unlike
            // the other shortcuts this one consumes the event and then still falls through to the
            // default binding.
            InternalFrame frame = (InternalFrame) FrameworkUtilities.
                                    getWindowManager()
                                    .getDesktopPane().getSelectedFrame();
            if (frame != null) {
                frame.closeWindow();
            }
            e.consume();
        } //End to Handling Ctrl F4
        return super.processKeyBinding(ks, e, condition, pressed);
    }

    /**
     * processKeyBindingを外部から呼び出す.
     * @param ks KeyStroke
     * @param e KeyEvent
     * @param condition int
     * @param pressed boolean
     * @return boolean
     */
    public boolean processTabKeyEvent(final KeyStroke ks, final KeyEvent e,
                                      final int condition,
                                      final boolean pressed) {
        // Exposes the protected binding logic so other components can replay a key event as if
        // this frame had received it.
        return processKeyBinding(ks, e, condition, pressed);
    }

    /**
     * navigation history operation manager.
     */
    transient WindowManager navWindowMngr =
            FrameworkUtilities.getWindowManager();

    /**
     * internalFrameAdapter.
     */
    private transient InternalFrameAdapter internalFrameAdapter =
                                new InternalFrameAdapter() {
        /**
         * internalFrameActivated.
         * @param e interalFrameEvent
         */
        public void internalFrameActivated(final InternalFrameEvent e) {
            // The source is cast to InternalFrame, which holds because each frame registers this
            // adapter only on itself.
            InternalFrame internalFrame = (InternalFrame) e.getSource();
            internalFrame.internalFrameActivated(e);
            // In application style the launcher's MDI frame is updated only when there is no tab
            // bar, and its last active frame is cleared on every switch.
            if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
                if (null == FrameworkUtilities
                        .getWindowTabbedManager().getTabbedBar()) {
                    ApplicationLauncher.getAppLauncher()
                    .updateMDIFrame(internalFrame.getAppID());
                }
                // ウィンドウ切り替えの際にnullに設定
                ApplicationLauncher.getAppLauncher()
                .setLastActiveFrame(null);
            }
            // Consumes the one-shot request raised by the Ctrl+Tab handlers, so only keyboard
            // window switches add an entry here; setIcon and handleCloseWindowEvent add entries by
            // their own paths.
            if (navWindowMngr.registerHistory) {
                NavigationHistory navigationHistory
                    = (NavigationHistory) navWindowMngr
                    .getNavigationHistory();
                int intrnlFrmWindowId = internalFrame.getWindowId();
                navigationHistory.addWindow(intrnlFrmWindowId);
                LOGGER.trace("Entry is added to the "
                    + "Navigation History for Ctrl Tab "
                    + "for frame: "
                    + internalFrame.getTitle());
                navWindowMngr.registerHistory = false;
            }
        }

        /**
         * internalFrameDeactivated.
         * @param e internalFrameEvent
         */
        public void internalFrameDeactivated(final InternalFrameEvent e) {
            InternalFrame internalFrame = (InternalFrame) e.getSource();
            internalFrame.internalFrameDeactivated(e);
            // On losing activation, any shown tooltip and the main frame's popup menu are hidden
            // so they do not linger over another window.
            CommonUtil.hideShowTooltip();
            ((MDIFrame) FrameworkUtilities.getMainFrame())
            .hidePopupMenu();
        }

        /**
         * internalFrameClosed.
         * @param e object of InternalFrameEvent
         */
        public void internalFrameClosed(final InternalFrameEvent e) {
            InternalFrame internalFrame = (InternalFrame) e.getSource();
            internalFrame.internalFrameClosed(e);
        }

        /**
         * internalFrameClosing.
         * @param e object of InternalFrameEvent
         */
        public void internalFrameClosing(final InternalFrameEvent e) {
            InternalFrame internalFrame = (InternalFrame) e.getSource();
            // Any exception from the closing hook is wrapped and then logged, so a failing
            // subclass cannot interrupt the close sequence.
            try {
                try {
                    internalFrame.internalFrameClosing(e);
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error("Exception while doing internalFrameClosing for "
                        + "the frame: " + internalFrame.getName() + " ( "
                        + ex.getMessage() + " )");
            }
        }

        /**
         * internalFrameIconified.
         * @param e internalFrameEvent
         */
        public void internalFrameIconified(final InternalFrameEvent e) {
            InternalFrame internalFrame = (InternalFrame) e.getSource();
            internalFrame.internalFrameIconified(e);
        }

        /**
         * internalFrameDeiconified.
         * @param e internalFrameEvent
         */
        public void internalFrameDeiconified(final InternalFrameEvent e) {
            InternalFrame internalFrame = (InternalFrame) e.getSource();
            internalFrame.internalFrameDeiconified(e);
        }

        /**
         * internalFrameOpened.
         * @param e internalFrameEvent
         */
        public void internalFrameOpened(final InternalFrameEvent e) {
            InternalFrame internalFrame = (InternalFrame) e.getSource();
            internalFrame.internalFrameOpened(e);
       }
    };

    /**
     * @see javax.swing.JInternalFrame#JInternalFrame(String)
     *
     * @param sTitle  the <code>String</code> to display in the title bar
     */
    public InternalFrame(final String sTitle) {
        // The title is set after the default constructor has run, so this frame gets the default
        // flags and icon.
        this();
        setTitle(sTitle);
    }

    /**
     * internal frame load styles flag.
     */
    private boolean isStyleLoaded = false;

    /**
     * Reports whether loadStyles has succeeded at least once; no code in this class resets the
     * flag.
     */
    final boolean styleLoaded() {
        return isStyleLoaded;
    }

    /**
     * ウィンドウの表示スタイルをロードする.
     * @return true if the styles were loaded
     */
    public boolean loadStyles() {
        // Without a style name there is nothing to look up. The WindowStyle field is transient and
        // is rebuilt when it is missing, for example after deserialization.
        if (null == getWindowStyleName()) {
            return false;
        }

        if (null == windowStyle) {
            windowStyle = new WindowStyle();
        }

        if (!windowStyle.loadStyles(getWindowStyleName())) {
            return false;
        }

        // setBounds goes through the overridden reshape, so unless the frame is maximized the
        // loaded bounds are also recorded back into windowStyle.
        setBounds(windowStyle.getWindowBounds());

        isStyleLoaded = true;

        return true;
    }

    /**
     * ウィンドウの表示スタイルを保存する.
     * @return true if the styles were stored
     */
    public boolean storeStyles() {
        // Writes the current windowStyle, whose bounds reshape and setMaximum keep up to date,
        // under the style name; returns false if there is no name or the store fails.
        if (null == getWindowStyleName()) {
            return false;
        }


        if (null == windowStyle) {
            windowStyle = new WindowStyle();
        }

        if (!windowStyle.storeStyles(getWindowStyleName())) {
            return false;
        }

        return true;
    }

    /**
     * 事前処理メソッド.
     * 子クラスのウィンドウにおいてウィンドウを閉じる前に処理を行う.
     * @return defalut true
     */
    public boolean preProcess() {
        // Hook for subclasses without a panel. Returning false vetoes the close unless the window
        // manager is logging out. Once it has returned true, preDispose does not ask again until
        // setRegister resets the flags.
        return true;
    }

    /**
     * 最前面へ移動.
     */
    public void moveToFront() {
        // The modal child is moved after the parent so it stays above it; moveToBack reverses the
        // order for the same reason.
        super.moveToFront();
        if (null != modalChild) {
            modalChild.moveToFront();
        }
    }

    /**
     * 最背面へ移動.
     */
    public void moveToBack() {
        if (null != modalChild) {
            modalChild.moveToBack();
        }
        super.moveToBack();
    }

    /**
     * Selected 設定.
     * @param selected true : Selected false : 非Selected
     */
    public void setSelected(final boolean selected) {
        // Unregistered frames skip all selection logic; selecting one only raises it to the front.
        if (!isRegistered) {
            if (selected) {
                toFront();
            }
            return;
        }
        // application styleでウィンドウがselectedされた場合floatingappがvisibleなら
        // floatingappの非表示処理を呼ぶ
        if (selected
            && FrameworkCommandProcessor.getInstance().isAppStyle()) {
            // In application style, a visible floating application panel is hidden whenever a
            // frame is selected.
            FloatingAppPanel instance = FloatingAppPanel.getInstance();
            if (instance.isVisible()) {
                instance.setVisible(false);
            }
        }

        // Selection is dropped when there is no window manager or desktop pane, or while the
        // desktop is suppressing redundant selections or demaximizing all frames.
        if (null == windowManager
                || null == windowManager.getDesktopPane()
                // 重複選択の判定フラグがセットされている場合はウィンドウを選択しない
                || windowManager.getDesktopPane()
                .isRedundantSelectFrameFlag()) {
            return;
        }
        // デマキシマイズ処理中でもウィンドウを選択しない
        if (windowManager.getDesktopPane().isDemaxAll()) {
            return;
        }
        // If the selection state does not change, no events fire and no maximize check runs.
        if (isSelected() == selected) {
            return;
        }

        // Maximized state carries over. If the desktop's next maximizable frame is maximized, and
        // this managed frame can maximize, it is maximized before it is selected, so switching
        // windows keeps the maximized layout.
        boolean toBeMaximun = false;
        if (!isSelected()) {
            JInternalFrame prevFrame
                = windowManager.getDesktopPane()
                      .getNextMaximizableInternalFrame();

            if (null != prevFrame) {
                LOGGER.debug("Make the internal frame: " + getTitle()
                    + " maximum :" + prevFrame.isMaximum());
                if (prevFrame.isMaximum()) {
                    if (isMaximizable() && isManaged) {
                        toBeMaximun = true;
                    }
                }
            }
        }
        if (toBeMaximun && (!isClosed())) {
            setMaximum(true);
        }

        try {
            try {
                // Selecting first leaves any full screen view through closeFullScreenFrame.
                if (selected) {
                    closeFullScreenFrame();
                }

                // In full screen mode the selection is changed by customizedSetSelected. Otherwise
                // the Swing path runs and the modal child, if any, is raised over the newly
                // selected parent.
                if (ScreenToolKit.getFullScreenFlg()) {
                    customizedSetSelected(selected);
                } else {
                    super.setSelected(selected);
                    if (selected) {
                        InternalFrame internalFrame = getModalChild();
                        if (null != internalFrame) {
                            internalFrame.toFront();
                        }
                    }
                }

            } catch (PropertyVetoException ex) {
                // A vetoed selection is retried once through the Swing path; a second veto is only
                // traced.
                LOGGER.trace(ex.getMessage(), ex);
                try {
                    super.setSelected(selected);
                } catch (PropertyVetoException e) {
                    LOGGER.trace("Failed to select:" + e);
                }
            } catch (Exception ex) {
                // Other failures are wrapped and logged, so setSelected never throws to its
                // caller.
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }

    }

    @Override
    public void restoreSubcomponentFocus() {
        // After the normal restore, the focus owner of the separated window, if there is one,
        // takes focus back.
        super.restoreSubcomponentFocus();
        if (null != separatedWindow && null != separatedWindow.getFocusOwner()) {
            separatedWindow.getFocusOwner().requestFocusInWindow();
        }
    }

    private void customizedSetSelected(
            final boolean selected) throws PropertyVetoException {
        // Changes the selection by hand while in full screen mode. It fires the vetoable change,
        // which may throw to abort, restores focus for a selection, then stores the new state and
        // fires the property change and the matching activated or deactivated event. Re-selecting
        // a selected frame only restores focus.
        if ((selected) && (isSelected)) {
            restoreSubcomponentFocus();
            return;
        }

        Boolean oldValue = (isSelected) ? Boolean.TRUE
                : Boolean.FALSE;
        Boolean newValue = (selected) ? Boolean.TRUE
                : Boolean.FALSE;
        fireVetoableChange("selected", oldValue,
                newValue);

        if ((selected)) {
            restoreSubcomponentFocus();
        }

        isSelected = selected;
        firePropertyChange("selected", oldValue, newValue);

        if (!isSelected) {
            fireInternalFrameEvent(
                    InternalFrameEvent.INTERNAL_FRAME_DEACTIVATED);
        } else {
            fireInternalFrameEvent(
                    InternalFrameEvent.INTERNAL_FRAME_ACTIVATED);
        }
        repaint();
    }

    /**
     * Manage the full screen frame selected().
     */
    protected void closeFullScreenFrame() {
        // Acts only in full screen mode, passing the main frame and this frame to the screen
        // toolkit to update the full screen view.
        if (ScreenToolKit.getFullScreenFlg()) {
            ScreenToolKit.updateFullScreen(FrameworkUtilities
                                    .getMainFrame(), this);
        }
    }

    /**
     * @see javax.swing.JInternalFrame#setTitle(String)
     *
     * @param title The new title.
     */
    public void setTitle(final String title) {
        super.setTitle(title);
        // The related window menu item gets an icon looked up by an empty name, and its title is
        // updated; the item must be a WindowManagerCheckBoxMenuItem for the cast to pass.
        if (getRelationalMenuItem() != null) {
            String icon = "";
            getRelationalMenuItem().setIcon(
                    ResourceMng.getInstance().getIconDirect(icon));
            ((WindowManagerCheckBoxMenuItem) getRelationalMenuItem()).
            updateMenuBaseTitle(getTitle());
        }
        MDIFrame mainframe = ((MDIFrame) FrameworkUtilities.getMainFrame());
        // While the frame is maximized, the main frame's coolbar shows its title, so the coolbar
        // is refreshed too.
        if (isMaximum() && mainframe != null) {
            // クールバーのタイトルを更新する
            mainframe.updateCoolbar(getWindowId(), true);
        }
        // The desktop icon tooltip and any separated window follow the new title as well.
        getDesktopIcon().setToolTipText(title);
        if (null != separatedWindow) {
            separatedWindow.setTitle(title);
        }
    }

    /**
     * Closes this window after closing its modal child.
     * @return true if this window and its modal child were closed
     */
    public boolean closeWindow() {
        // Closes from the bottom of the modal chain upward: if the child stays open, this frame is
        // not closed either. The static closeWindow flag tells handleCloseWindowEvent that the
        // next state changes come from a close rather than a user switch. Example: frame A with
        // dialog B that stays open gives childClosed false, so A stays open and the result is
        // false.
        boolean childClosed = true;
        if (!isClosable()) {
            return false;
        }
        if (null != modalChild) {
            childClosed = modalChild.closeWindow();
        }
        if (childClosed) {
            closeWindow = true;
            doDefaultCloseAction();
        }
        return (isClosed() && childClosed);
    }

    /**
     * @see javax.swing.JInternalFrame#doDefaultCloseAction()
     */
    public void doDefaultCloseAction() {
        // The modal child is closed first, and doPreClose then asks for close consent. Once
        // consent is given isPreClosed stays set, so the later doPreClose calls made by setClosed
        // and dispose on this frame return at once.
        checkModChildAndDoDefaultCloseAction();

        if (doPreClose()) {

            // The main frame's popup menu is hidden only if this frame held the selection.
            if (isSelected()) {
                ((MDIFrame) FrameworkUtilities.getMainFrame())
                    .hidePopupMenu();
            }

            // The frame is removed from the window manager's open-window list before Swing closes
            // it.
            FrameworkUtilities.getWindowManager()
                .removeOpenWindow(getWindowId());
            super.doDefaultCloseAction();
            JInternalFrame frame = FrameworkUtilities
                                   .getWindowManager().getDesktopPane()
                                   .getSelectedFrame();
            // With nothing left selected, focus goes to the current active top-level frame or to
            // the main frame's root pane. In application style the launcher then forgets the
            // active application and notifies it of deactivation, unless the launcher is disposing
            // its empty frame.
            if (frame == null) {

                JFrame currentActiveFrame =
                        FrameworkUtilities.getCurrentActiveFrame();
                if (null == currentActiveFrame) {
                    FrameworkUtilities.getMainFrame().getRootPane()
                    .requestFocus();
                } else {
                    currentActiveFrame.requestFocusInWindow();
                }

                boolean checkAppStyleAndDisposing =
                    FrameworkCommandProcessor.getInstance().isAppStyle()
                    && !(ApplicationLauncher.getAppLauncher()
                            .isAppEmptyFrameDisposing());

                if (checkAppStyleAndDisposing) {
                    ApplicationLauncher appLauncher
                        = ApplicationLauncher.getAppLauncher();
                    appLauncher.updateMDIFrame(null);
                    Application app = ApplicationManager.getInstance()
                            .getApplication(appLauncher.getActiveFrameAppId());
                    if (null != app) {
                        app.notifyApplicationDeActivated(
                            appLauncher.getActiveFrameAppId());
                        appLauncher.setActiveFrameAppId(null);
                    }
                }
            } else {
                // Otherwise the newly selected frame's last focus owner, or the frame itself, gets
                // focus.
                Component focusOwner = frame.getFocusOwner();
                if (null == focusOwner) {
                    frame.requestFocusInWindow();
                } else {
                    focusOwner.requestFocusInWindow();
                }
            }
            // クローズフレームがアクティブアプリかを判定し、
            // そのアクティブアプリと前フレームのアプリが異なる場合
            if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
                // If this frame was its application's active frame, that record is cleared. If it
                // was not, and the frame now selected is unregistered, the launcher's MDI frame is
                // switched to that frame's application.
                InternalFrame activeAppFrame
                = FrameworkUtilities.getWindowManager()
                                .getActiveAppFrame(appID);
                if (this == activeAppFrame) {
                    FrameworkUtilities.getWindowManager().
                    updateActiveApPFrame(appID, null);
                } else if (frame != null
                        && !((InternalFrame) frame).isRegistered) {
                    ApplicationLauncher.getAppLauncher().updateMDIFrame(
                            ((InternalFrame) frame).appID);
                }
            }
        }
    }

    /**
     * Closes a still-open modal child before this frame's own close begins.
     */
    private void checkModChildAndDoDefaultCloseAction() {
        final boolean checkModalChildIsClosed =
                null != modalChild && !modalChild.isClosed;
        if (checkModalChildIsClosed) {
            modalChild.doDefaultCloseAction();
        }
    }

    /**
     * Property change support.
     *
     * @see javax.swing.JInternalFrame#setClosed(boolean)
     *
     * @param isClosedFrame true to close the window, false to do nothing
     *
     * @exception PropertyVetoException
     *
     */
    public void setClosed(final boolean isClosedFrame)
    throws PropertyVetoException {
        // Requests that match the current state are no-ops; only a change of the closed state goes
        // on.
        if (isClosed == isClosedFrame) {
            return;
        }
        Boolean oldValue = (isClosed) ? Boolean.TRUE : Boolean.FALSE;
        Boolean newValue = (isClosedFrame) ? Boolean.TRUE : Boolean.FALSE;
        // On closing, consent is asked before INTERNAL_FRAME_CLOSING is fired. A refusal returns
        // quietly without a PropertyVetoException, so callers find the frame still open.
        if (isClosedFrame) {
            // The close process is done before the event is fired.
            if (!doPreClose()) {
                return;
            }
            fireInternalFrameEvent(InternalFrameEvent.
                            INTERNAL_FRAME_CLOSING);
        }
        // Vetoable listeners can still abort with an exception after the closing event; only once
        // they pass is the state changed, announced and the frame disposed.
        fireVetoableChange(CLOSED_PROPERTY, oldValue, newValue);
        isClosed = isClosedFrame;
        firePropertyChange(CLOSED_PROPERTY, oldValue, newValue);
        if (isClosed) {
            this.dispose();
        }
    }

    /**
     * @see javax.swing.JInternalFrame#dispose()
     */
    public void dispose() {
        // Everything here depends on close consent, which doPreClose has usually granted already.
        // With consent, the Swing dispose runs first, then the window menu entry and the window
        // manager registration are removed, and the frame's own listeners are detached and their
        // fields set to null.
        if (doPreClose()) {
            super.dispose();
            removeMenus();
            unregister();

            this.removeInternalFrameListener(internalFrameAdapter);
            ((MDIFrame) FrameworkUtilities.getMainFrame())
                .removeMouseEventListeners(this);
            getRootPane().removeKeyListener(keyAdapter);
            internalFrameAdapter = null;
            keyAdapter = null;
            JInternalFrame frame
                    = FrameworkUtilities.getWindowManager()
                    .getDesktopPane().getSelectedFrame();
            // Hides any shown tooltip, then creates and uninstalls the framework's tooltip UI on a
            // throwaway JToolTip.
            CommonUtil.hideShowTooltip();
            JToolTip tempTip = new JToolTip();
            ComponentUI sharedUI;
            sharedUI = BeldatraToolTipUI.createUI(tempTip);
            sharedUI.uninstallUI(tempTip);
            // With no frame left selected, focus goes to the active top-level frame if that is not
            // the main frame; otherwise it goes to the desktop icon of the last frame in the
            // desktop's list, if there is one.
            if (frame == null) {
                JFrame currentActiveFrame =
                    FrameworkUtilities.getCurrentActiveFrame();
                if (null != currentActiveFrame
                    && (currentActiveFrame != FrameworkUtilities.getMainFrame())
                   ) {
                    currentActiveFrame.requestFocusInWindow();
                } else {
                    JInternalFrame[] fs
                        = FrameworkUtilities.getWindowManager()
                                .getDesktopPane().getAllFrames();
                    if (fs != null && fs.length > 0) {
                        // 一番最後のアイコンにフォーカスを移す
                        fs[fs.length - 1].getDesktopIcon().requestFocus();
                    }
                }

                // Same application style cleanup as in doDefaultCloseAction: the launcher's MDI
                // frame is cleared and the active application is notified and forgotten.
                if (FrameworkCommandProcessor.getInstance().isAppStyle()
                    && !(ApplicationLauncher.getAppLauncher()
                                .isAppEmptyFrameDisposing())) {
                    ApplicationLauncher appLauncher
                        = ApplicationLauncher.getAppLauncher();
                    appLauncher.updateMDIFrame(null);
                    Application application
                        = ApplicationManager.getInstance()
                            .getApplication(appLauncher
                                    .getActiveFrameAppId());
                    if (null != application) {
                        application
                        .notifyApplicationDeActivated(appLauncher
                                .getActiveFrameAppId());
                        appLauncher.setActiveFrameAppId(null);
                    }
                }
            }
            // クローズフレームがアクティブアプリかを判定し、
            // そのアクティブアプリと前フレームのアプリが異なる場合
            if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
                InternalFrame activeAppFrame
                    = FrameworkUtilities.getWindowManager()
                    .getActiveAppFrame(appID);
                if (this == activeAppFrame) {
                    FrameworkUtilities.getWindowManager()
                    .updateActiveApPFrame(appID, null);
                } else if (frame != null
                        && !((InternalFrame) frame).isRegistered) {
                    ApplicationLauncher.getAppLauncher().updateMDIFrame(
                            ((InternalFrame) frame).appID);
                }
            }
        }
    }

    /**
     * remove the menu at which disposed windows were selected
     * from the window menu.
     */
    private void removeMenus() {
        // Only application style keeps per-application window menus; this frame's entry is removed
        // from the menu found under mainMenu and WindowMenu of its application.
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            ApplicationData applicationData
                = ApplicationLauncher.getAppLauncher()
                .getApplicationData(appID);
            if (null != applicationData) {
                MenuManager menuManager = applicationData.getMenuManager();
                if (null != menuManager) {
                    Menu menu
                        = menuManager.getMenu("mainMenu", "WindowMenu");
                    if (null != menu
                        && null != this.getRelationalMenuItem()) {
                        menu.remove(this.getRelationalMenuItem());
                    }
                }
            }
        }
    }

    /**
     * Runs close consent and the plain Swing dispose, without the menu, registration, listener and
     * focus cleanup that dispose does.
     */
    final void disposeOnly() {
        if (doPreClose()) {
            super.dispose();
        }
    }

    /**
     * To be truely dispose the frame. It happens when preProcess method
     * returns true.
     * @return true if the frame may be disposed.
     */
    protected boolean preDispose() {
        // Returns true at once while a preProcess call is running or after one has agreed, so the
        // question is asked at most once per registration.
        if (isInPreProcess) {
            return true;
        }

        // A hosted panel decides instead; its windowPreClose is asked on every call, since the
        // flags are not used in that case.
        if (framePanel != null) {
            return framePanel.windowPreClose();
        }

        isInPreProcess = true;
        try {
            try {
                // The result is stored in the flag: true makes later calls return true at once,
                // and false clears it so the next close asks again. If preProcess throws, the
                // exception is logged and closing is allowed.
                isInPreProcess = preProcess();
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
            return isInPreProcess;
        } catch (ImapClientException ex) {
            LOGGER.debug("Exception while doing preProcess: ( "
                + ex.getMessage() + " )");
            return true;
        }
    }

    /**
     * Make inner preProcess and store style processed and isPreClosed.
     * @return true if the frame may be closed.
     */
    private boolean doPreClose() {
        // Closing the modal child first means a dialog does not stay open after its parent closes.
        if (null != modalChild && !modalChild.isClosed) {
            // excute modal child doDefaultCloseAction
            // if not closed.
            modalChild.doDefaultCloseAction();
        }

        // isPreClosed makes consent one-shot until setRegister resets it.
        if (isPreClosed) {
            return true;
        }

        try {
            try {
                // A refusal is ignored during logout; otherwise it stops the close here, before
                // any style is stored.
                if (!preDispose() && !windowManager.isLogout()) {
                    return false;
                }
                isPreClosed = true;
                // Styles are stored while the frame still has its final bounds, before Swing
                // closes it.
                if (isStylesAutoStore()) {
                    if (!storeStyles()) {
                        LOGGER.debug("Store styles failed.");
                    }
                }
                closeFullScreen();
                return true;
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            // Failures in this sequence are logged and treated as consent, so an error does not
            // keep a frame open.
            LOGGER.error("Exception while doing preProcess: ( "
                + e.getMessage() + " )");
            return true;
        }
    }

    protected void closeFullScreen() {
        // Leaves full screen mode only when this frame is the one being shown full screen and is
        // not an InternalDialog.
        if (ScreenToolKit.getFullScreenFlg()
                && (ScreenToolKit.getSrcChildFrame() == this)
                    && !(this instanceof InternalDialog)) {
            ScreenToolKit.closeFullScreenFrame();
        }
    }

    /**
     * ウィンドウ番号を割り振ったかの判断のためのフラグ.
     * trueの場合は割り振りが終わっている.
     */
    private boolean isRegistered = false;
    /**
     * unregister.
     */
    public void unregister() {
        // The frame's id is released at most once; later calls find isRegistered false and do
        // nothing.
        if (isRegistered && null != windowManager) {
            if (!windowManager.unregisterWindow(getWindowId())) {
                LOGGER.debug("Unregister window failed:" + getTitle());
            }
            isRegistered = false;
        }
    }


    /**
     * the register.
     * @return register.
     */
    public boolean isRegistered() {
        return isRegistered;
    }

    /**
     * Registering, or unregistering from outside, also clears both close flags, so a reused frame
     * asks for close consent again.
     */
    final void setRegister(final boolean isRegister) {
        this.isRegistered = isRegister;
        // 閉じ前処理の状態をリセットする
        this.isPreClosed = false;
        this.isInPreProcess = false;
    }

    /**
     * For a hosted panel on the full client, the panel's menus join the main menu bar and its
     * toolbar is shown while the frame is active; internalFrameDeactivated undoes both. The
     * panel's windowActivated hook runs in every client.
     */
    public void internalFrameActivated(final InternalFrameEvent e) {

        if (framePanel != null) {
            if (false == Main.instance().isMiniClient()) {
                addMenuToParent(getJFrame().
                        getJMenuBar());
                getJFrame().
                    getJMenuBar().revalidate();
                getJFrame().getJMenuBar().repaint();
                JToolBar toolbar = framePanel.getToolbar();
                if (toolbar != null) {
                    toolbar.setVisible(true);
                    FrameworkUtilities.
                            getToolbarManager().updateToolbars();
                }
            }
            framePanel.windowActivated();
        }

    }

    public void internalFrameClosed(final InternalFrameEvent e) {
        // Styles are stored again when auto-store is on. The panel is then removed, told that it
        // closed and unlinked from this frame; an exception from the panel is logged, so the
        // unlink still happens.
        if (bAutoStoreStyles) {
            if (!storeStyles()) {
                LOGGER.debug("Store styles failed.");
            }
       }
       if (framePanel != null) {
           getContentPane().remove(framePanel);
           try {
               try {
                   framePanel.windowClosed();
               } catch (Exception ex) {
                   throw new ImapClientException(ex);
               }
           } catch (ImapClientException ex) {
               LOGGER.error(ex.getMessage(), ex);
           }
           framePanel.setContainer(null);
           framePanel = null;
       }
    }

    /**
     * Empty hook for subclasses; the adapter wraps and logs any exception it throws.
     */
    public void internalFrameClosing(final InternalFrameEvent e) {

    }

    public void internalFrameDeactivated(final InternalFrameEvent e) {

        // Removes exactly the menus addMenuToParent inserted, matching them by identity, and hides
        // the panel's toolbar.
        if (framePanel != null) {
            if (false == Main.instance().isMiniClient()) {
                delMenuFromParent(getJFrame().
                        getJMenuBar());
                getJFrame().getJMenuBar().revalidate();
                getJFrame().getJMenuBar().repaint();
                JToolBar toolbar = framePanel.getToolbar();
                if (toolbar != null) {
                    toolbar.setVisible(false);
                    FrameworkUtilities.
                            getToolbarManager().updateToolbars();
                }
            }
            framePanel.windowDeactivated();
        }

    }

    public void internalFrameDeiconified(final InternalFrameEvent e) {
        // Restores the modal child stashed by internalFrameIconified and shows it again; the stash
        // is cleared so a later iconify starts fresh.
        if (null != childAfterIconify) {
            modalChild = childAfterIconify;
            childAfterIconify = null;
            ((InternalDialog) modalChild).showDialog();
        }
    }

    InternalFrame getChildAfterIconify() {
        return childAfterIconify;
    }

    /**
     * Hides this window while its parent is iconified; InternalDialog also hides its own
     * modal child.
     */
    void hideDialog() {
        setVisible(false);
    }

    /**
     * Shows this window again when its parent is deiconified; InternalDialog also shows its
     * own modal child.
     */
    void showDialog() {
        setVisible(true);
    }

    public void internalFrameIconified(final InternalFrameEvent e) {
        // Stashes the modal child and hides it while this frame is an icon. modalChild itself is
        // kept, and ChildCloseListener skips its detach while the dialog's modal parent is
        // iconified.
        if (null != modalChild) {
            childAfterIconify = modalChild;
            ((InternalDialog) modalChild).hideDialog();
        }
    }

    public void internalFrameOpened(final InternalFrameEvent e) {

        if (framePanel != null) {
            framePanel.windowOpened();
        }

    }

    protected void processMouseEvent(final MouseEvent e) {
        // Mouse events that arrive while the left button is held together with the right or middle
        // button are swallowed; single-button events get the normal handling.
        if (((e.getModifiersEx() & (MouseEvent.BUTTON1_DOWN_MASK
                    | MouseEvent.BUTTON3_DOWN_MASK))
                    == (MouseEvent.BUTTON1_DOWN_MASK
                    | MouseEvent.BUTTON3_DOWN_MASK))) {
            e.consume();
        } else if (((e.getModifiersEx() & (MouseEvent.BUTTON1_DOWN_MASK
                    | MouseEvent.BUTTON2_DOWN_MASK))
                    == (MouseEvent.BUTTON1_DOWN_MASK
                    | MouseEvent.BUTTON2_DOWN_MASK))) {
            e.consume();
        } else {
            super.processMouseEvent(e);
        }

    }

    /**
     * ウィンドウ管理者.
     */
    private transient WindowManager windowManager = null;
    /**
     * ウィンドウ管理者を設定する.
     * @param windowManager ウィンドウマネージャ
     */
    public void setWindowManager(
            final WindowManager windowManager) {
        // Until a manager is set, setSelected returns early and unregister does nothing;
        // setMaximum and getJFrame use it directly, so it must be set before they are called.
        this.windowManager = windowManager;
    }

    /**
     * ウィンドウのユニークID.
     */
    private int windowId = -1;
    /**
     * IDを取得する.
     * @return id
     */
    public int getWindowId() {
        return windowId;
    }
    /**
     * ID を設定する.
     * @param id ID.
     */
    public void setWindowId(final int id) {
        // Starts at -1 until an id is assigned.
        windowId = id;
    }

    /**
     * Sets the window maximum or normal state
     * (overridden to supply maximizeActivateWindow function).
     * @param bMax true(to maximize), false(to normal)
     */
    public void setMaximum(final boolean bMax) {
        // Unregistered frames cannot change their maximized state.
        if (!isRegistered) {
            return;
        }
        boolean oldMaximumState = isMaximum();
        Rectangle oldBounds = new  Rectangle(getBounds());
        if (bMax) {

            // 最大化状態
            windowStyle.setWindowState(3);

            // The requested state is written into windowStyle before the early returns. The method
            // returns here when the frame is already maximized and not iconified.
            if (oldMaximumState && !isIcon()) {
                return;
            }

            if (!isMaximizable()) {
                LOGGER.error("Try to set a InternalFrame: "
                        + getTitle() + " maximum while it can't be maximized.");
                return;
            }

            // Managed frames ask the desktop to demaximize the other frames first.
            if (isManaged) {
            // Demaximize other internal frames.
            windowManager.getDesktopPane().demaxmizeAll();
            }

            // The normal bounds are saved before maximizing because reshape stops recording bounds
            // once the frame is maximized. An iconified frame's bounds are not taken, so the
            // earlier record is kept.
            if (!isIcon()) {
                // 最大化前の大きさを保存する
                windowStyle.setWindowBounds(oldBounds);
            }

            try {
                super.setMaximum(bMax);
            } catch (PropertyVetoException ex) {
                LOGGER.trace(ex.getMessage(), ex);
                return;
            }

            // A maximized frame is activated through the window manager and made non-resizable
            // until it is restored.
            if (!windowManager.activateWindow(getWindowId())) {
                LOGGER.debug("Active window failed:" + getTitle());
            }
            setResizable(false);

        } else {

            // 通常状態
            windowStyle.setWindowState(2);

            // Restoring a frame that is not maximized does nothing further.
            if (!oldMaximumState) {
                return;
            }

            try {
                super.setMaximum(bMax);
            } catch (PropertyVetoException ex) {
                LOGGER.trace(ex.getMessage(), ex);
                return;
            }

            // Demaximize other internal frames.
            if (isManaged) {
            windowManager.getDesktopPane().demaxmizeAll();
            }

            setResizable(true);
        }

        // A frame that is maximized while iconified is deiconified. In both directions, desktop
        // listeners are told about the change.
        if (isMaximum() && isIcon()) {
            setIcon(false);
        }
        // デスクトップリスナへ通知する
        windowManager.notifyDesktopListener(getWindowId());

    }
    /**
     * 大きさ変更.
     */
    public void modifySize() {
        // Refits a maximized frame to its parent, for example after the desktop is resized; a
        // normal frame keeps its size.
        if (isMaximum()) {
            adjustToMaxSize();
        }
    }

    /**
     * {@inheritDoc}
     * @param posX ポジションＸ
     * @param posY ポジションＹ
     * @param width 幅
     * @param height 高さ
     */
    public void reshape(final int posX, final int posY,
                        final int width, final int height) {
        // A maximized frame ignores the requested rectangle and takes getAdjustedMaxSize, which
        // pushes its border and title bar past the parent's edges; with no parent it is not moved.
        // Other frames move normally and record the rectangle in windowStyle.
        if (isMaximum()) {

            Rectangle rect = getAdjustedMaxSize();
            if (null != rect) {
            super.reshape(rect.x, rect.y, rect.width, rect.height);
            }

        } else {
            super.reshape(posX, posY, width, height);
            windowStyle.setWindowBounds(posX, posY, width, height);
        }
        // Relayout and repaint run on every call, including setBounds calls, which AWT routes
        // through reshape.
        this.validate();
        this.repaint();
    }
    /**
     * true : 管理対象. false : 対象外.
     */
    private boolean isManaged = true;
    /**
     * ウィンドウが管理対象か判断する.
     * @return true : managed.
     * false : not managed.
     */
    public boolean isManaged() {
        return isManaged;
    }
    /**
     * ウィンドウを管理対象にするか否か.
     * @param isManaged true : 管理対象.
     * false : 対象外.
     */
    public void setManager(final boolean isManaged) {
        // Unmanaged frames are not maximized along with others in setSelected and do not
        // demaximize other frames in setMaximum.
        this.isManaged = isManaged;
    }


    /**
     * Sets the window minimum or normal state.
     * @param bIcon true(to minimize), false(to normal)
     */
    public void setIcon(final boolean bIcon) {

        // Navigation bookkeeping uses the state before the change. An iconified frame is added to
        // the history. A normal frame goes through registerNewWindow while the manager's regWindow
        // flag is up, and through handleCloseWindowEvent otherwise. A maximized frame adds
        // nothing.
        if (null != windowManager) {
            if (isIcon()) {
                LOGGER.trace("The Internal Frame " + title
                        + " is in minimized form");
                int intrnlFrmWindowId = getWindowId();
                // this changes the order of index.
                windowManager.getNavigationHistory()
                    .addWindow(intrnlFrmWindowId);

            } else {
                if (!isMaximum()) {
                    if (windowManager.regWindow) {
                        registerNewWindow();
                    } else {
                        handleCloseWindowEvent();

                    }
                }
            }
        }

        // Remembers whether the frame was maximized when it was iconified, so that deiconifying
        // can maximize it again.
        if (bIcon) {
            isMaximumBeforeIcon = isMaximum();
        }

        // The icon's layer is adjusted after every change, and windowStyle records state 1 after
        // the call in either direction.
        try {
            super.setIcon(bIcon);

            // かならずアイコン化したレイアウトを調節する
            changeIconLayout(bIcon);
            // アイコン化状態
            windowStyle.setWindowState(1);
        } catch (PropertyVetoException e) {
            LOGGER.trace(e.getMessage(), e);
        }

        // リコンさせるとき、前の状態は最大化にする場合
        // 最大化に変更する
        if (isMaximumBeforeIcon && !bIcon) {
            // When deiconifying a frame that was maximized, setMaximumState maximizes it through
            // the Swing method, bypassing this class's setMaximum checks, and clears the flag.
            setMaximumState();
        }
        JInternalFrame frame = FrameworkUtilities.getWindowManager()
                                    .getDesktopPane().getSelectedFrame();
        if (null != frame) {
            // The coolbar is refreshed for the selected frame, except on a deiconify that brought
            // back the maximized state.
            if (!isMaximumBeforeIcon || bIcon) {
                // クールバーの表示を更新する
                ((MDIFrame) FrameworkUtilities.getMainFrame())
                .updateCoolbar(((InternalFrame) frame)
                .getWindowId(), ((InternalFrame) frame).isMaximum());
            }
        }

        // With nothing selected, focus goes to this frame's desktop icon.
        if (frame == null) {
            this.getDesktopIcon().requestFocus();
        }

    }


    /**
     * アイコン化したレイアウトを調節する.
     * @param isIcon boolean
     */
    private void changeIconLayout(final boolean isIcon) {
        // The icon sits on the window manager's modal layer while the frame is iconified and
        // returns to the common layer otherwise; with no desktop pane nothing happens.
        if (this.getDesktopPane() != null) {
            if (isIcon) {
                this.getDesktopPane().setLayer(
                        this.getDesktopIcon(),
                        WindowManager.MODAL_LAYER);
            } else {
                this.getDesktopPane().setLayer(
                        this.getDesktopIcon(),
                        WindowManager.COMMON_LAYER);
            }
        }
    }

    private boolean isMaximumBeforeIcon = false;
    /**
     * 最大化に変更する.
     */
    private void setMaximumState() {
        try {
            super.setMaximum(true);
            isMaximumBeforeIcon = false;
        } catch (PropertyVetoException ex) {
            LOGGER.trace(ex.getMessage(), ex);
        }

    }

    /**
     * @see #isIcon()
     * register this new window.
     */
    private void registerNewWindow() {
        // Counts calls in the static countRegisterWindow, which all frames share. The first two
        // calls raise it to 1 and then 2; the third resets it to 0 and lowers the manager's
        // regWindow flag, so later setIcon calls go to handleCloseWindowEvent instead.
        LOGGER.trace("Internal Frame: " + this.getTitle()
                + " is opened :" + countRegisterWindow);
        if (countRegisterWindow < 2) {
            countRegisterWindow++;
        } else {
            countRegisterWindow = 0;
            windowManager.regWindow = false;
        }
    }

    /**
     * count of close window.
     */
    int cntCloseWindow = 0;

    /**
     * this method handles the window close event.
     */
    private void handleCloseWindowEvent() {
        // Without a pending close, this frame is added to the navigation history. After
        // closeWindow has raised the static flag, the first call only counts to 1 and the second
        // clears both the flag and the count, so two state changes during a close stay out of the
        // history. cntCloseWindow belongs to each frame, while the flag is shared.
        LOGGER.trace("Internal Frame: " + this.getTitle()
                + " is not registerd :" + closeWindow);
        if (!closeWindow) {
            LOGGER.trace("Internal Frame: "
                + this.getTitle()
                + " is not closing; "
                + "add entry to the navigation history");
            int intrnlFrmWindowId = getWindowId();
            // this changes the order of index.
            windowManager.getNavigationHistory()
                .addWindow(intrnlFrmWindowId);

        } else {
            LOGGER.trace("Internal Frame was closed");
            if (cntCloseWindow > 0) {
                closeWindow = false;
                cntCloseWindow = 0;
            } else {
                cntCloseWindow++;
            }
        }
    }

    /**
     * ウィンドウの表示スタイル名.
     */
    private String styleName = null;
    /**
     * ウィンドウの表示スタイル名を設定する.
     * @param styleName スタイル名
     */
    public void setWindowStyleName(final String styleName) {
        // Loads the named style at once, which applies its bounds; a null name makes loadStyles
        // return false, which is logged at debug level.
        this.styleName = styleName;
        if (!loadStyles()) {
            LOGGER.debug("Load styles failed.");
        }
    }
    /**
     * ウィンドウの表示スタイル名を取得する.
     * @return windows style name
     */
    public String getWindowStyleName() {
        return styleName;
    }

    /**
     * MenuItem.
     */
    private JMenuItem menuItem = null;

    /**
     * The window menu entry linked to this frame; setTitle keeps its text current and removeMenus
     * takes it out of the window menu on dispose.
     */
    final void setRelationalMenuItem(final JMenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public JMenuItem getRelationalMenuItem() {
        return menuItem;
    }

    /**
     * 自動スタイル設定する.
     */
    private boolean bAutoStoreStyles = false;
    /**
     * ウィンドウのスタイル属性を自動設定するかするかを判断する.
     * @return true : 自動する. false : しない
     */
    public boolean isStylesAutoStore() {
        return bAutoStoreStyles;
    }
    /**
     * ウィンドウのスタイル属性を自動設定するかの設定をする.
     * @param bAutoStore true : 自動設定. false自動設定しない
     */
    public void setStylesAutoStore(final boolean bAutoStore) {
        // Loads only when the setting turns from false to true, so turning it on twice loads once.
        // While it is on, doPreClose and internalFrameClosed store the style.
        if ((!bAutoStoreStyles) && bAutoStore) {
            // load if having turned from false to true
            if (!loadStyles()) {
                LOGGER.debug("Load styles failed.");
            }
        }
        bAutoStoreStyles = bAutoStore;
    }
    /**
     * Jframe を最大に調える.
     */
    public void adjustToMaxSize() {
        // Applies the maximized rectangle; with no parent the frame keeps its bounds.
        Rectangle rect = getAdjustedMaxSize();
        if (null != rect) {
            reshape(rect.x, rect.y, rect.width, rect.height);
        }

    }
    /**
     * get the adjusted max size.
     * @return rect
     */
    public Rectangle getAdjustedMaxSize() {
        // Places the frame so that its left, right and bottom borders and its title bar fall just
        // outside the parent. Example: a parent of 800 by 600 with side and bottom insets of 4 and
        // a title height of 24 gives x -4, y -24, width 808 and height 628.
        int titleBarHeight = getInternalTitleHeight();
        Insets insets = getInsets();
        if (null != getParent()) {
            return new Rectangle(-insets.left,
                                 -titleBarHeight,
                                 getParent().getWidth()
                                 + insets.left + insets.right,
                                 getParent().getHeight()
                                 + titleBarHeight + insets.bottom);
        }
        return null;
    }

    /**
     * InternalFrameのタイトルバーの高さを取得する.
     * @return タイトルバーの高さ
     */
    private int getInternalTitleHeight() {
        // Height of the UI's north pane, the title bar, plus the frame's top inset, or 0 when
        // there is none; the UI must be a BasicInternalFrameUI for the cast.
        int titleHeight = 0;
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        JComponent comp = ui.getNorthPane();
        if (comp != null) {
            Dimension dim = comp.getPreferredSize();
            Insets insets = getInsets();
            titleHeight = dim.height + insets.top;
        }

        return titleHeight;
    }
    /**
     * Whether full screen state support.
     */
    private boolean isFullScreenable = true;

    public boolean isFullScreenable() {
        return this.isFullScreenable;
    }

    public void setFullScreenable(final boolean flg) {
        isFullScreenable = flg;
    }

    /**
     * A null image clears the frame icon; otherwise it is wrapped in an ImageIcon, which is what
     * getIconImage expects.
     */
    public void setIconImage(final Image image) {
        if (image != null) {
            super.setFrameIcon(new ImageIcon(image));
        } else {
            super.setFrameIcon(null);
        }
    }

    /**
     * The frame icon is cast to ImageIcon, so icons set by other means must also be ImageIcons.
     */
    public Image getIconImage() {
        Icon icon = super.getFrameIcon();
        if (icon != null) {
            return ((ImageIcon) icon).getImage();
        }
        return null;
    }

    /**
     * A null rectangle is ignored and the current bounds stay.
     */
    public void setWindowBounds(final Rectangle rect) {
        if (rect != null) {
            setBounds(rect);
        }
    }


    /**
     * Inserts the menu INSERT_INDEX places before the end of the main menu bar; for example, with
     * 6 menus and an INSERT_INDEX of 2, the menu lands at index 4.
     */
    public void addMenu(final JMenu menu) {
        JMenuBar menuBar =
            getJFrame().getJMenuBar();
        menuBar.add(menu,
                    menuBar.getMenuCount() - FrameworkGlobalInfo
                    .MenuStyle.INSERT_INDEX);
    }


    public void addMenu(final JMenu menu,
                        final JMenu parentMenu,
                        final int site) {
        JMenuBar menuBar =
            getJFrame().getJMenuBar();
        // The menu bar changes only when the parent menu sits directly on the main menu bar;
        // otherwise the call does nothing. addMenuItem and both removal methods follow the same
        // rule.
        if (menuBar.getComponentIndex(parentMenu) >= 0) {
            parentMenu.insert(menu, site);
        }
    }

    /**
     * return InternalFrame 's Bounds.
     * @return Rectangle
     */
    public Rectangle getWindowBounds() {
       return this.getBounds();
    }

    /**
     * Value 0 restores from both maximized and iconified state, 1 iconifies and 2 maximizes; any
     * other value is ignored.
     */
    public void setWindowState(final WindowState state) {
        switch (state.getValue()) {
        case 0:
            // 通常状態
            setMaximum(false);
            setIcon(false);
            break;
        case 1:
            // アイコン化状態
            setIcon(true);
            break;
        case 2:
            // 最大化状態
            setMaximum(true);
            break;
        default:
            break;
        }
    }



    /**
     * Maximized is checked first, so a frame that is both maximized and iconified reports
     * MAX_STATE.
     */
    public WindowState getWindowState() {
        if (isMaximum()) {
            return WindowState.MAX_STATE;
        }
        if (isIcon()) {
            return WindowState.ICON_STATE;
        }
        return WindowState.NORMAL_STATE;
    }

    /**
     * return JFrame.
     * @return JFrame
     */
    public JFrame getJFrame() {
        // All the menu methods reach the main menu bar through this call, so the window manager
        // must be set first.
        return windowManager.getJFrame();
    }

    /**
     * add a MenuItem into a spare menu in menubar.
     *
     *
     * @param item the MenuItem which need to add
     * @param parentMenu the parent menu of the menuItem
     * @param site the location of the menuItem in the parent menu
     */
    public void addMenuItem(final JMenuItem item,
                        final JMenu parentMenu, final int site) {
        JMenuBar menuBar =
            getJFrame().getJMenuBar();
        if (menuBar.getComponentIndex(parentMenu) >= 0) {
            parentMenu.insert(item, site);
        }
    }

    /**
     * remove the spare menu in menubar.
     * @param menu the JMenu which need to remove from the menuBar
     */
    public void removeMenu(final JMenu menu) {
        JMenuBar menuBar =
            getJFrame().getJMenuBar();
        menuBar.remove(menu);
    }

    /**
     * remove a spare menu in a spare menu in menubar.
     * @param menu the JMenu which need to remove
     * @param parentMenu the parent menu of the menu which need to remove
     */
    public void removeMenu(final JMenu menu,
                            final JMenu parentMenu) {
        JMenuBar menuBar =
            getJFrame().getJMenuBar();
        if (menuBar.getComponentIndex(parentMenu) >= 0) {
            parentMenu.remove(menu);
        }
    }

    /**
     * remove a MenuItem from a spare menu in menubar.
     *
     * @param item the MenuItem which need to remove from the menu
     * @param parentMenu the parent menu of the menuItem
     */
    public void removeMenuItem(final JMenuItem item, final JMenu parentMenu) {
        JMenuBar menuBar =
            getJFrame().getJMenuBar();
        if (menuBar.getComponentIndex(parentMenu) >= 0) {
            parentMenu.remove(item);
        }
    }

    /**
     * Adds the menus of the frame panel to the given menu bar.
     * @param parentBar menu bar
     */
    public void addMenuToParent(final JMenuBar parentBar) {
        // A negative menu site means insert before the last INSERT_INDEX menus, or at 0 when the
        // bar is not longer than that; for example, 5 menus and an INSERT_INDEX of 2 give site 3.
        // Each menu is inserted at the same index, so it goes in front of the one added before it
        // and the panel's menus appear in reverse array order.
        int site = framePanel.getMenuSite();
        if (site < 0) {
            int count = parentBar.getMenuCount();
            if (count > FrameworkGlobalInfo.MenuStyle.INSERT_INDEX) {
                site = count - (FrameworkGlobalInfo.MenuStyle.INSERT_INDEX);
            } else {
                site = 0;
            }
        }
        JMenu[] menus = framePanel.getJMenus();
        if (menus != null && menus.length > 0) {
            for (int i = 0; i < menus.length; i++) {
                parentBar.add(menus[i], site);
            }
        }

    }

    /**
     * Removes the menus of the frame panel from the given menu bar.
     * @param parentBar menu bar
     */
    public void delMenuFromParent(final JMenuBar parentBar) {
        // Removes the panel's menus by identity; a menu that is not on the bar is left alone by
        // Container.remove.
        JMenu[] menus = framePanel.getJMenus();
        if (menus != null && menus.length > 0) {
            for (int i = 0; i < menus.length; i++) {
                parentBar.remove(menus[i]);
            }
        }
    }

    /**
     * @see com.beldatra.mdi.WindowInterface#isBusy()
     * @return busy state
     */
    public final boolean isBusy() {
        return isBusy;
    }

    /**
     * Make the internal futures work under busy, only allowing to switch.
     * between the windows.
     * @see com.beldatra.mdi.WindowInterface#setBusy(boolean)
     */
    public final void setBusy(final boolean isBusy) {

        // If the state does not change, nothing happens. A busy frame's close button is disabled,
        // and the state is passed to any separated window before the property change is fired.
        if (this.isBusy == isBusy) {
            return;
        }
        this.isBusy = isBusy;
        JButton closeButton = getCloseButton();
        if (null != closeButton) {
            if (isBusy) {
                closeButton.setEnabled(false);
            } else {
                closeButton.setEnabled(true);
            }
        }

        if (null != separatedWindow) {
            separatedWindow.setBusy(isBusy);
        }
        firePropertyChange(IS_BUSY_PROPERTY,
                ((!isBusy)), isBusy);
    }

    /**
     * Only the framework's own title pane exposes a close button; with any other north pane this
     * returns null and setBusy leaves the button alone.
     */
    private JButton getCloseButton() {
        JButton closeBtn = null;
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        JComponent comp = ui.getNorthPane();
        if (comp instanceof BeldatraInternalFrameTitlePane) {
        BeldatraInternalFrameTitlePane titlePaneUI =
                (BeldatraInternalFrameTitlePane) comp;
        closeBtn = titlePaneUI.getCloseButton();
        }
        return closeBtn;
    }

    /**
     * busyメッセージ.
     */
    private String busyMessage = "";

    /**
     * @see com.beldatra.mdi.WindowInterface#setBusyMessage(String)
     */
    public final void setBusyMessage(final String message) {
        busyMessage = message;
    }

    /**
     * @see com.beldatra.mdi.WindowInterface#getBusyMessage()

     * @return String
     */
    public final String getBusyMessage() {
        // A null, empty or blank message falls back to the InternalFrame_Default_BusyMsg resource
        // text, formatted with the frame title as its first argument.
        if ((null != busyMessage) && (busyMessage.trim().length() != 0)) {
            return busyMessage;
        } else {
            return MessageFormat.format(WindowManager.res.
                    getString("InternalFrame_Default_BusyMsg"),
                    new Object[]{getTitle()});
        }
    }

    /**
     * printable.
     */
    private boolean printable = false;
    /**
     * @see com.beldatra.mdi.WindowInterface
     * #setPrintable(boolean)
     */
    public void setPrintable(final boolean isPrintable) {
        // If a window manager is set, it refreshes the file menu so the print items follow the
        // flag; setPreviewable does the same.
        this.printable = isPrintable;
        if (null != windowManager) {
            windowManager.refreshFileMenuStatus(this);
        }
    }
    /**
     * @see com.beldatra.mdi.WindowInterface
     * #isPrintable()
     */
    public boolean isPrintable() {
        return printable;
    }

    /**
     * previewable.
     */
    private boolean previewable = false;
    /**
     * @see com.beldatra.mdi.WindowInterface
     * #setPreviewable(boolean)
     */
    public void setPreviewable(final boolean isPreviewable) {
        this.previewable = isPreviewable;
        if (null != windowManager) {
            windowManager.refreshFileMenuStatus(this);
        }
    }
    /**
     * @see com.beldatra.mdi.WindowInterface
     * #isPreviewable()
     */
    public boolean isPreviewable() {
        return previewable;
    }

    /**
     * @see com.beldatra.mdi.WindowInterface
     * #print()
     */
    public boolean print() {
        // Delegates to the hosted panel; a frame without one reports success without printing, and
        // printPreview behaves the same way.
        if (null != framePanel) {
            return framePanel.print();
        }
        return true;
    }

    /**
     * @see com.beldatra.mdi.WindowInterface#printPreview()
     *
     * @return boolean
     */
    public boolean printPreview() {
        if (null != framePanel) {
            return framePanel.printPreview();
        }
        return true;
    }

    /**
     * @see com.beldatra.mdi.WindowInterface#setupPage()
     *
     * @return boolean
     */
    public boolean setupPage() {
        // Page setup is refused when the frame allows neither printing nor preview. Otherwise the
        // shared print attribute set, if one exists, is passed to page setup, and the method
        // returns true either way.
        if (!isPrintable() && !isPreviewable()) {
            LOGGER.debug("This internalFrame: " + this.getTitle()
                                   + " don't allow to print");
            return false;
        }
        PrintRequestAttributeSet printAttSet = PrintSupporterAdapter.
                                    getPrintRequestAttributeSet();
        if (null != printAttSet) {
            PrintSupporterAdapter.
                setupPage(printAttSet);
        }
        return true;
    }

    /**
     * @see com.beldatra.mdi.WindowInterface#getPageFormat()
     *
     * @return PageFormat  the current PageFormat
     */
    public PageFormat getPageFormat() {
        return PrintSupporterAdapter.getPageFormat();
    }

    /**
     * Get current PrintRequestAttributeSet.
     * @return service-- the current printRequestAttributeSet.
     */
    public PrintRequestAttributeSet getPrintRequestAttributeSet() {
        return PrintSupporterAdapter.getPrintRequestAttributeSet();
    }

    /**
     * lock the screen.
     */
    private boolean lockScreen = false;

    public void setLockScreen(final boolean isLockScreen) {
        this.lockScreen = isLockScreen;
    }

    public boolean isLockScreen() {
        return lockScreen;
    }

    /**
     * keyAdapter.
     */
    private transient KeyAdapter keyAdapter = new KeyAdapter() {
        /**
         * keyPressed event.
         * @param e object of KeyEvent
         */
        public void keyPressed(final KeyEvent e) {
            // The key stroke supplies only a key code, so any Tab press, with or without Ctrl, is
            // consumed while the main frame shows a popup menu.
            if (e.getKeyCode()
                == KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
                                          InputEvent.CTRL_MASK
                                         ).getKeyCode()) {
                if (((MDIFrame) FrameworkUtilities.
                        getMainFrame()).hasPopupMenu()) {
                    e.consume();
                }
            }
        }
    };

    private boolean isshowAttachButton = true;

    public boolean isMaximumBeforeIconed() {
        return isMaximumBeforeIcon;
    }

    /**
     * Checking before application exiting.
     * @return boolean true
     */
    public boolean preLogout() {
        return true;
    }

    /**
     * Cache InputContext.
     */
    transient InputContext frameInputContext;

    /**
     * frameinputcontextlock.
     */
    private transient Object frameInputContextLock = new Object();


    /**
     * Return InputContext.
     */
    public InputContext getInputContext() {
        // Creates one InputContext per frame on first use and caches it; the second null check
        // inside the lock keeps two threads from each creating one.
        if (frameInputContext == null) {
            synchronized (frameInputContextLock) {
                if (frameInputContext == null) {
                    frameInputContext = InputContext.getInstance();
                }
            }
        }
        return frameInputContext;
    }

    /**
     * Application ID of this frame.
     */
    private String appID = null;

    public String getAppID() {
        return appID;
    }

    /**
     * The application id ties the frame to its application in application style; removeMenus,
     * doDefaultCloseAction and dispose look up application records by it.
     */
    public void setAppID(final String appID) {
        this.appID = appID;
    }

    private boolean needSeparatedWindow = false;

    public void setNeedSeparatedWindow(
            final boolean aneedSeparatedWindow) {
        this.needSeparatedWindow = aneedSeparatedWindow;
    }

    public boolean isNeedSeparatedWindow() {
        return needSeparatedWindow;
    }

    private SeparatedWindow separatedWindow = null;

    public void setSeparatedWindow(
        final SeparatedWindow aseparatedWindow) {
        this.separatedWindow = aseparatedWindow;
    }

    public SeparatedWindow getSeparatedWindow() {
        return separatedWindow;
    }

    /**
     * While a separated window exists, the content pane, glass pane and parent window all resolve
     * to it, so code that adds components or installs a glass pane works the same in both layouts.
     */
    public Container getContentPane() {
        if (null != separatedWindow) {
            return separatedWindow.getMainPane();
        }
        return super.getContentPane();
    }

    public Component getGlassPane() {
        if (null != separatedWindow) {
            return separatedWindow.getMainGlassPane();
        }
        return super.getGlassPane();
    }

    public void setGlassPane(final Component glass) {
        if (null != separatedWindow) {
            separatedWindow.setMainGlassPane(glass);
        } else {
            super.setGlassPane(glass);
        }
    }

    public JFrame getParentWindow() {
        if (null != separatedWindow) {
            return separatedWindow;
        }
        return getJFrame();
    }

    public void setShowAttachButton(final boolean isShow) {
        this.isshowAttachButton = isShow;
    }


    public boolean isShowAttachButton() {
        return isshowAttachButton;
    }

    public void show() {
        // If a visible separated window exists, it is brought to the front instead of showing the
        // internal frame.
        if (null != separatedWindow && separatedWindow.isVisible()) {
            LOGGER.debug(
                "frame related separated window is active, so make front");
            this.separatedWindow.toFront();
            return;
        }
        super.show();
    }

}   // InternalFrame
