package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FocusTraversalPolicy;
import java.awt.KeyboardFocusManager;
import java.awt.MenuComponent;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TrayIcon;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.FocusManager;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * InternalDialog class is the basic framework to construct a interanal dialog with the desktop
 * pane.
 * This will support all the functionality of the InternalFrame, in addition to that it
 * has support for
 * modality, gets centered automatically when it visibility is true.
 * <p>
 * When a InternalDialog is set to visible true it is placed at the centre of the
 * Desktop, unless a location was set explicitly. If it is
 * set to modal, events for the rest of the modal parent are blocked and the dialog
 * dispatches events itself until it is disposed/setvisible(false).
 */
public class InternalDialog extends InternalFrame {
    /**
     * Serialization id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The IviewLog logger proxy instance where all the trace logs are written.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(InternalDialog.class,
            "IVIEW");

    /**
     * Static reference pointer to the dialog in the front most side.
     * This is used to control the paint issues of the multiple dialogs when they are all part of
     * the same ancestor tree.
     */

    private static InternalDialog frontDialog = null;

    // Reflection handles used to check whether a SequencedEvent is the first in its sequence.
    private static Class sequencedEventClass = null;
    private static Method getFirstMethod = null;
    static {
        try {
            // If SequencedEvent cannot be loaded, these handles stay null and acceptEvent accepts
            // every event.
            sequencedEventClass = ClassLoader.getSystemClassLoader().loadClass("java.awt.SequencedEvent");
            getFirstMethod = ReflectionUtilities.getDeclaredMethod(sequencedEventClass, "getFirst");
            FortifyTools.setMethodAccessible(getFirstMethod);
            LOGGER.trace("SECheck: Object initialized.");
        } catch (Exception ex) {
            LOGGER.error("SECheck: Unable to initialize objects for checking SequenceEvent. The GUI may get blocked in certain scenarios. Exception ", ex);
        }
    }

    /**
     * The parent frame for this internal frame.
     */
    private InternalFrame modalParent = null;

    /**
     * The modal property of the dialog. The default is false;
     */
    private boolean modal = false;

    /**
     * Required quick hack to avoid recenter call after a new location is set.
     */
    private boolean isSetLocationCalled = false;

    /**
     * The focus owner at the time this dialog was shown modal. Events targeting it inside the
     * modal parent are not dispatched while the dialog is modal.
     */
    private Component focusOwner = null;

    /**
     * The desktop pane on where all the controling of the placement of the dialog will happen.
     */
    private JDesktopPane desktopPane;

    /**
     * The default constructor of the IDialog with title as "Internal Dialog".
     */
    public InternalDialog() {
        this("Internal Dialog", FrameworkUtilities.getWindowManager().getDesktopPane());
    }

    /**
     * Constructor with the specifid title of the requested dialog.
     * 
     * @param title
     *            The title string for the current dialog.
     */
    public InternalDialog(final String title) {
        this(title, FrameworkUtilities.getWindowManager().getDesktopPane());
    }

    /**
     * Constructor with the specifid title of the requested dialog and the desktop on which this
     * needs to be added,
     * This is to support wrapping of the window in diffrent desktop
     * 
     * @param title
     *            The title string for the current dialog.
     * @param desktop
     *            The desktop which this is to be added.
     */
    public InternalDialog(final String title, final JDesktopPane desktop) {
        super();
        setTitle(title);
        setMaximizable(false);
        setIconifiable(false);
        setResizable(false);
        setClosable(true);
        setBounds(new Rectangle(50, 50, 500, 300));
        desktopPane = desktop;
    }

    /**
     * Modal property of the dialog. If modal this dialog will make other windows in the same
     * ancestor
     * hierarchy unaccessible and keep the focus within this dialog.
     * 
     * @param isModal
     *            true to make the dialog modal.
     */
    public void setModal(final boolean isModal) {
        this.modal = isModal;
    }

    /**
     * Property to return the modal or non modal behaviour of the dialog.
     * 
     * @return The modality.
     */
    public boolean isModal() {
        return modal;
    }

    /**
     * Overridable method where we
     * 1. check any modal childs present, if present issue a close on the same.
     * then we verify the same and dispose the current window, and if a parent is set then we give
     * focus to parent.
     */
    @Override
    public void doDefaultCloseAction() {
        InternalFrame modalChild = getModalChild();
        if ((null != modalChild) && !modalChild.isClosed()) {
            modalChild.doDefaultCloseAction();
            // If the child refused to close, this dialog stays open as well, so a parent never
            // closes while its child is still open.
            if (!modalChild.isClosed()) {
                return;
            }
        }
        super.doDefaultCloseAction();
        if ((null != getModalParent()) && isSelected()) {
            compositeRequestFocus(getModalParent());
        }
    }

    /**
     * Gets called @ the disposal.
     * We issue a dispose if any modal child and then check if we have a parent
     * and take necessary actions.
     * Since this is an overriden method after execution of all these steps the super.dispose()
     * will be
     * called to issue a dispose on the visual component.
     */
    @Override
    public void dispose() {
        InternalFrame childFrame = getModalChild();
        if ((null != childFrame) && !childFrame.isClosed()) {
            childFrame.dispose();
            // If the child survived dispose, this dialog is not disposed either, so the
            // parent-child link stays intact.
            if (!childFrame.isClosed()) {
                return;
            }
        }
        super.dispose();
        if (null != getModalParent()) {
            if (isSelected()) {
                compositeRequestFocus(getModalParent());
            }
            // The parent link is cleared only after focus has been handed back to the parent.
            modalParent = null;
        }
        // Clearing frontDialog here keeps isSelected from reporting a closed dialog as the front
        // one.
        if ((null != frontDialog) && frontDialog.isClosed) {
            frontDialog = null;
        }
        focusOwner = null;
    }

    /**
     * Overridden method to support the dialog after the iconify/deiconify of the parent frame if
     * parents are present.
     */
    @Override
    void hideDialog() {
        if (null != modalChild) {
            childAfterIconify = (InternalDialog) modalChild;
            ((InternalDialog) modalChild).hideDialog();
        }
        super.setVisible(false);
    }

    /**
     * Overridden method to support the dialog after the iconify/deiconify of the parent frame if
     * parents are present.
     */
    @Override
    void showDialog() {
        if (null != childAfterIconify) {
            modalChild = childAfterIconify;
            childAfterIconify = null;
            ((InternalDialog) modalChild).showDialog();
        }
        super.setVisible(true);
    }

    /**
     * overridable method where we
     * 1. check if the dialog is already closed,
     * exit from method with success.
     * 2. Check if any modal childs present, if propagate the close and them preform ours.
     * Finally we verify and return the result accordingly.
     * 
     * @return true if the window closed successfully otherwise false.
     */
    @Override
    public boolean closeWindow() {
        if (isClosed) {
            return true;
        }
        boolean isSuccess = true;
        InternalFrame childFrame = getModalChild();
        if ((null != childFrame) && !childFrame.isClosed()) {
            isSuccess = childFrame.closeWindow();
        }
        if (isSuccess) {
            doDefaultCloseAction();
        }
        // Success needs the child to have closed and this dialog to be hidden afterwards; if
        // either fails, the result is false.
        return (!isVisible()) && isSuccess;
    }

    /**
     * The method will return the modal parent frame of this JDialog.
     * 
     * @return The modal parent frame. Can be null.
     */
    public InternalFrame getModalParent() {
        return modalParent;
    }

    /**
     * The method implementation to get hold of the desktop pane for this dialog.
     * 
     * @return dektopPane
     */
    @Override
    public JDesktopPane getDesktopPane() {
        return desktopPane;
    }

    /**
     * Set the modal frame: verifies and sets the modal parent
     * and updates the parent with dialog
     * as modalChild. The dialog is added to the glass pane of the parent.
     */
    public synchronized void setModalParent(final InternalFrame parentFrame) {
        if (isVisible()) {
            LOGGER.trace("Cannot set modal parent to internal dialog :" + getTitle() + " while it is visible");
            return;
        }
        // A parent may hold only one modal child, including one held aside during iconify.
        if ((null == parentFrame) || (null != parentFrame.getModalChild()) || (parentFrame.getChildAfterIconify() != null)) {
            LOGGER.trace("Either parent frame is null or frame: " + getTitle() + " already has a child dialog");
            return;
        } else if ((null != parentFrame.getDesktopPane()) && (parentFrame.getDesktopPane() != desktopPane)) {
            LOGGER.trace("Cannot set the parent which is in other desktop pane");
            return;
        } else if (isExistsInChildHierarchy(parentFrame)) {
            LOGGER.trace("Cycle of parent child hirarchey exists! parent is " + parentFrame.getTitle() + ", child is " + getTitle());
            return;
        }
        parentFrame.setModalChild(this);
        modalParent = parentFrame;
        final JPanel glassPane = (JPanel) parentFrame.getGlassPane();
        glassPane.setVisible(false);
        glassPane.setOpaque(false);
        glassPane.setLayout(null);
        glassPane.add(this);
        // Remove the most recently added component listener of the glass pane
        // so that it does not recenter the window.
        final ComponentListener[] tempListers = glassPane.getComponentListeners();
        if ((null != tempListers) && (tempListers.length > 0)) {
            glassPane.removeComponentListener(tempListers[tempListers.length - 1]);
        }
    }

    /**
     * Inner class to handle the focus change of the the frame.
     */
    class InternalFrameSelectedProperty implements PropertyChangeListener {

        /**
         * the parent frame object.
         */
        private InternalFrame parentFrame;

        /**
         * Constructor for InternalFrameSelectedProperty.
         * 
         * @param parent
         *            the parent frame reference.
         */
        public InternalFrameSelectedProperty(final InternalFrame parent) {
            this.parentFrame = parent;
        }

        /**
         * this is a feed into the property change listener of the parent.
         * if the child dialog of the frame is not null and the property change is in the
         * selected state we will just bring back the modal child
         * to front.
         */
        public void propertyChange(final PropertyChangeEvent evt) {
            if ("selected".equals(evt.getPropertyName()) && evt.getNewValue().equals(true)) {
                if (null != parentFrame.getModalChild()) {
                    InternalFrame modalChild = parentFrame.getModalChild();
                    modalChild.toFront();
                }
            }
        }
    }

    /**
     * This would requestfocus to the dialog in future safely on the EDT.
     * 
     * @param dialog
     *            The Dialog that needs to be requested the focus
     */
    private void requestFocus(final InternalDialog dialog) {
        SwingUtilities.invokeLater(new Runnable() {
            /**
             * Run the requestFocus on the dialog in the safe EDT
             */
            public void run() {
                compositeRequestFocus(dialog);
            }
        });
    }

    /**
     * This override is for this call to directly make entire
     * tree which is in ancestor order to get focus
     */
    @Override
    public void toFront() {
        toFront(false);
    }

    /**
     * This is to handle all the hierarchy of the popups and childs
     * in a definite order so that this always moves to top and
     * focus is given to the dialog which had a modal option enabled.
     * The flag determines whether the focus needs to be set even
     * if the focus owner is already inside this dialog.
     * 
     * @param setFocus
     *            - true if focus needs to be shifted
     */
    public void toFront(final boolean setFocus) {
        super.toFront();
        InternalFrame child = getModalChild();
        InternalDialog old;
        // Focus moves when forced, or when the current focus owner is outside this dialog.
        boolean isFocusNeed = setFocus || !checkFocusOwner();
        if (isFocusNeed) {
            if (null == child) {
                requestFocus(this);
                // The previous front dialog is repainted because its selected look depends on
                // frontDialog.
                old = frontDialog;
                frontDialog = this;
                if (null != old) {
                    old.repaint();
                }
            } else if (child instanceof InternalDialog) {
                InternalDialog childDlg = (InternalDialog) child;
                // Focus goes to the child only if it is a visible modal dialog; otherwise this
                // dialog keeps focus and becomes the front dialog.
                if (childDlg.modal && childDlg.isVisible()) {
                    requestFocus(childDlg);
                } else {
                    requestFocus(this);
                    old = frontDialog;
                    frontDialog = this;
                    if (null != old) {
                        old.repaint();
                    }
                }
            } else {
                LOGGER.trace("Child " + child.getTitle() + "  is not an internalDailog , so focus  need not  set to child ");
            }
        }
        if ((null != child) && child.isVisible()) {
            child.toFront();
        }
    }

    /**
     * This Method is to search for the available focus component
     * called on request focus.
     * It can be used to set focus to any Container or component on a InternalFrame.
     * The order of search is
     * 1. If the component is not a container then request focus on it directly.
     * 2. If the component is the modal parent, request focus on its most recent focus owner.
     * 3. If the container is a focus cycle root, request focus on its default component.
     * 4. Otherwise find the next component in the focus cycle root ancestor and request focus
     * on it if it lies inside the container.
     * 
     * @param component
     *            The component or container on which focus needs to be set
     */
    private void compositeRequestFocus(final Component component) {
        if (!(component instanceof Container)) {
            component.requestFocus();
            return;
        }
        Component comp;
        // If the component is the modal parent then give focus to its most recent focus owner
        if (getModalParent() == component) {
            InternalFrame parentComp = getModalParent();
            if (null != parentComp) {
                comp = parentComp.getMostRecentFocusOwner();
                // The parent's last focus owner is skipped when it is this dialog itself, so focus
                // does go back to the parent.
                if ((null != comp) && (comp != this)) {
                    comp.requestFocus();
                    return;
                }
            }
        }
        Container container = (Container) component;
        if (container.isFocusCycleRoot()) {
            FocusTraversalPolicy traversal = container.getFocusTraversalPolicy();
            comp = traversal.getDefaultComponent(container);
            if (null != comp) {
                // A modal dialog takes focus at once; a non-modal one defers the request and drops
                // it if focus has meanwhile moved inside the dialog.
                if (isModal()) {
                    comp.requestFocus();
                } else {
                    final Component defaultComp = comp;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (!checkFocusOwner()) {
                                defaultComp.requestFocus();
                            }
                        }
                    });
                }
                return;
            } else {
                component.requestFocus();
                return;
            }
        } else {
            Container root = container.getFocusCycleRootAncestor();
            if (null == root) {
                return;
            }
            FocusTraversalPolicy ftp = root.getFocusTraversalPolicy();
            comp = ftp.getComponentAfter(root, container);
            // Focus is requested only when the next component in the cycle lies inside the
            // container.
            if ((comp != null) && SwingUtilities.isDescendingFrom(comp, container)) {
                comp.requestFocus();
                return;
            }
        }
    }

    /**
     * Checks whether the current keyboard focus owner lies inside this dialog.
     * 
     * @return true if the focus owner is a descendant of this dialog, otherwise false
     */

    private boolean checkFocusOwner() {
        Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (c != null) {
            Component parent = c.getParent();
            while (parent != null) {
                if (parent == this) {
                    return true;
                }
                parent = parent.getParent();
            }
        }
        return false;
    }

    /**
     * Mehtod to set this frame as the selected frame so that this frame is moved
     * to front and focus is got on this frame.
     * The top internal frame parent is set to be selected as well.
     * 
     * @param selected
     *            The state of the frame
     */
    @Override
    public void setSelected(final boolean selected) {
        if (isSelected() == selected) {
            return;
        }
        if (selected) {
            if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
                FloatingAppPanel floatingAppPanel = FloatingAppPanel.getInstance();
                if (floatingAppPanel.isVisible()) {
                    floatingAppPanel.setVisible(false);
                }
            }
            toFront();
            if (null != getParentInternalFrame()) {
                getParentInternalFrame().setSelected(selected);
            }
        }
    }

    /**
     * Check if the InternalDialog is selected and return the state of this component.
     * 
     * @return true if the internalframe is the selected one.
     */
    @Override
    public boolean isSelected() {
        InternalFrame parent = getParentInternalFrame();
        boolean parentFlag = true;
        if (null != parent) {
            parentFlag = parent.isSelected();
        }
        // Selected means this is the front dialog and every top parent frame is selected; a dialog
        // without a parent depends only on frontDialog.
        return (frontDialog == this) && parentFlag;
    }

    /**
     * Records that a location was set explicitly so the dialog is not
     * recentred when it is shown.
     */
    @Override
    public void setLocation(final int LocX, final int LocY) {
        super.setLocation(LocX, LocY);
        isSetLocationCalled = true;
    }

    /**
     * To place the dialog in the center of the component specified.
     * it will calculate the x/y of the component and place the dialog
     * so that JDialog is in center with respect to the Component.
     * 
     * @param comp
     *            The component relative to which the dialog needs to be centered
     */
    public void locateToCentre(final Component comp) {
        if (null == comp) {
            locateToCentre();
            return;
        }
        Point componentLocation = comp.getLocation();
        Dimension componentSize = comp.getSize();
        Dimension dialogSize = getSize();

        // calculate the x,y for putting the component in the centre.
        Point location = new Point((componentSize.width - dialogSize.width) / 2,
                (componentSize.height - dialogSize.height) / 2);

        // add the location offset
        location.x += componentLocation.x;
        location.y += componentLocation.y;
        // Negative coordinates are clamped to 0, so a dialog larger than the target lands at its
        // top-left corner. This goes through setLocation, which marks the location as set.
        setLocation(((location.x > 0) ? location.x : 0), ((location.y > 0) ? location.y : 0));
    }

    /**
     * Private method to place the panel in the center of the desktop pane.
     */
    private void locateToCentre() {
        if (null != desktopPane) {
            locateToCentre(desktopPane);
        }
    }

    /**
     * The method to set the JDialog visible or invisible.
     * 
     * @param isVisible
     *            The visibility.
     */
    @Override
    public void setVisible(final boolean isVisible) {
        InternalFrame modelParentFrame = null;
        modelParentFrame = getModalParent();
        synchronized (this) {
            if (isVisible == isVisible()) {
                LOGGER.trace("Internal dialog: " + getTitle() + " visibility= " + isVisible + " is same so no need to set");
                return;
            }
            if (isVisible) {
                if (null == desktopPane) {
                    LOGGER.trace("Desktop pane is null, cannot show Internal Dailog");
                    return;
                } else if ((null != modalParent) && (null != modalParent.getDesktopPane()) &&
                        modalParent.getDesktopPane() != desktopPane) {
                    LOGGER.trace("Cannot show dialog since parent is in other desktop pane");
                    return;
                }
                // If the parent lost its child link, for example after closing, the link is set up
                // again before showing.
                if ((null != modalParent) && (null == modalParent.getModalChild())) {
                    setModalParent(modalParent);
                }
                JDesktopPane tmp = desktopPane;
                if (!isSetLocationCalled) {
                    locateToCentre(tmp);
                }
                setSelected(true);
                addAndShowFrame(modelParentFrame, tmp);
                toFront();
                // A previously closed dialog refreshes its UI before it is reused.
                if (isClosed()) {
                    updateUI();
                }
                isClosed = false;
            }
            // The modal layer and the desktop placement are set before the frame becomes visible,
            // so it shows at the right depth and position.
            super.setVisible(isVisible);
            if (ScreenToolKit.getFullScreenFlg()
                    && (desktopPane == FrameworkUtilities.getWindowManager().getDesktopPane())) {

                setDesktopPaneVisible(isVisible, modelParentFrame);
            }
        }
        // This runs outside the synchronized block because startModal may block for as long as the
        // dialog stays open.
        handleModalAndSetVisible(isVisible, modelParentFrame);
    }

    /**
     * Adds the dialog to the desktop if needed and sets its layer: the parent's layer
     * when it is the modal child of the parent, otherwise the modal layer.
     * @param modelParentFrame - The modal Parent frame.
     * @param tmp - The desktop on which this dialog is supposed to added.
     */
    private void addAndShowFrame(InternalFrame modelParentFrame, JDesktopPane tmp) {
        InternalFrame parentInternalFrame = getParentInternalFrame();
        // When the top parent frame has a separate window, the dialog goes into that window's
        // desktop instead.
        if (null != parentInternalFrame && parentInternalFrame.getSeparatedWindow() != null) {
            tmp = parentInternalFrame.getSeparatedWindow().getDesktopPane();
        }
        if (-1 == tmp.getIndexOf(this)) {
            tmp.add(this);
        }
        if (null != modalParent) {
            // A listener is added on every show; it brings the child to front whenever the parent
            // is selected.
            modalParent.addPropertyChangeListener(new InternalFrameSelectedProperty(modalParent));
        }
        if (null != modelParentFrame) {
            if (this == modelParentFrame.getModalChild()) {
                if (modal) {
                    modelParentFrame.getGlassPane().setVisible(true);
                }
                // A modal child shares its parent's layer, so it stacks with the parent; other
                // dialogs go to the modal layer.
                this.setLayer(modelParentFrame.getLayer());
            } else {
                this.setLayer(JLayeredPane.MODAL_LAYER);
            }
        } else {
            this.setLayer(JLayeredPane.MODAL_LAYER);
        }
    }

    /**
     * Handles the setting of visibility of frame in the modal scenario
     * and call startModal whenever necessary.
     * @param isVisible - New Visibility state of frame
     * @param modelParentFrame - The modal Parent frame.
     */
    private void handleModalAndSetVisible(boolean isVisible, InternalFrame modelParentFrame) {
        if (isVisible && modal) {
            MenuSelectionManager msm = MenuSelectionManager.defaultManager();
            msm.clearSelectedPath();
            // The focus owner is saved before the modal loop starts; events aimed at it are
            // filtered out inside the modal parent.
            focusOwner = FocusManager.getCurrentManager().getFocusOwner();
            startModal();
        } else {
            if (null != modelParentFrame) {
                modelParentFrame.getGlassPane().setVisible(false);
            }
            stopModal();
        }
    }

    /**
     * Sets the Desktoppane's appropriate visibility when it is in Full Screen mode.
     * @param isVisible - New Visibility state of frame
     * @param modelParentFrame - The modal Parent frame.
     */
    private synchronized void setDesktopPaneVisible(final boolean isVisible, InternalFrame modelParentFrame) {
        if (isVisible) {
            ScreenToolKit.updateFullScreen(FrameworkUtilities.getMainFrame(), this);
        } else {
            InternalFrame parent = modelParentFrame;
            if ((null != parent) && parent.isSelected()) {
                ScreenToolKit.updateFullScreen(FrameworkUtilities.getMainFrame(), parent);
            } else {
                // Falls back to the first frame on the main desktop; this assumes the desktop has
                // at least one frame.
                JInternalFrame f = FrameworkUtilities.getWindowManager()
                        .getDesktopPane().getAllFrames()[0];
                if ((null != f) && f.isShowing()) {
                    ScreenToolKit.updateFullScreen(FrameworkUtilities.getMainFrame(), f);
                }
            }
        }
    }

    /**
     * Recursively get the internal frame parent.
     * 
     * @return given internal Frame.
     */
    public InternalFrame getParentInternalFrame() {
        // Returns null when there is no parent; otherwise it follows the chain of dialog parents
        // up to the first parent that is not a dialog.
        if (null == modalParent) {
            return modalParent;
        }
        if (!(modalParent instanceof InternalDialog)) {
            return modalParent;
        }
        return ((InternalDialog) modalParent).getParentInternalFrame();
    }

    /**
     * Returns the deepest mouse event target of the event source by using reflection.
     * @param mouseEvent
     *            mouse event
     * @return event source object
     */
    private Object getMouseEventSource(MouseEvent mouseEvent) {
        Class<?> containerClass = Container.class;
        Object containerInstance = mouseEvent.getSource();
        Object invokeValue = null;
        try {
            // Uses Container's non-public getMouseEventTarget to find the deepest component under
            // the point; any failure is logged and yields null.
            Method method = ReflectionUtilities.getDeclaredMethod(containerClass, "getMouseEventTarget",
                    new Class[] { int.class, int.class, boolean.class });
            FortifyTools.setMethodAccessible(method);
            invokeValue = ReflectionUtilities.methodInvoke(method, containerInstance, new Object[] {
                    mouseEvent.getX(), mouseEvent.getY(), true });
        } catch (Exception ex) {
            LOGGER.error("Exception while reflection call in InternalDialog: " + getTitle() + " dispatch event" + ":" + ex);
        }
        return invokeValue;
    }

    /**
     * SECHECK: Checks whether the specified event is a SequencedEvent and whether the SequencedEvent
     * is the first in its sequence.
     * @param event
     *            - AWTEvent being dispatched.
     * @return true if the specified event is not a SequencedEvent or it is a SequencedEvent and is
     *         the first in its sequence. Else return false.
     */
    private boolean acceptEvent(AWTEvent event) {
        boolean accept = true;
        try {
            if (sequencedEventClass != null && getFirstMethod != null && sequencedEventClass.isInstance(event)) {
                Object eventObj = ReflectionUtilities.methodInvoke(getFirstMethod, event, (Object[]) null);
                // A sequenced event is accepted only when it is the first in its sequence; if the
                // reflective call fails, the event is accepted.
                if (eventObj != event) {
                    /**
                     * Permit only if the SequencedEvent is the first in its sequence.
                     */
                    accept = false;
                }
            }
        } catch (Exception ex) {
            LOGGER.error("SECheck: Could not perform SequencedEvent check.", ex);
        }
        return accept;
    }

    /**
     * Method to start modal dialog. If this is executed on the
     * Event Dispatch then we will start the event dispatching on the
     * EDT otherwise it applies the basic start modal, that would wait/notify.
     * We cannot use the wait/notify best practice to start the modal in the
     * EDT since it wont dispatch events and results in a locked state
     * of IViewer.
     */
    private void startModal() {
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                final EventQueue theQueue = getToolkit().getSystemEventQueue();
                AWTEvent event = null;
                Object source = null;
                Object eventSource = null;

                // created to hold the next event and dispatch at the end.
                List<AWTEvent> nxtEventList = new ArrayList<AWTEvent>(10);
                // The loop ends when the dialog is hidden, the thread is interrupted or the login
                // flag turns false; while the modal parent is iconified, the dialog counts as open
                // because it is held as the parent's child-after-iconify.
                while ((isVisible() || ((null != modalParent) && (modalParent.getChildAfterIconify() == this)))
                        && !Thread.currentThread().isInterrupted() && FrameworkUtilities.getLoginThreadLocalValue()) {
                    try {
                        // Pulling events by hand keeps the dispatch thread serving the rest of the
                        // UI while this call blocks until the dialog closes.
                        event = theQueue.getNextEvent();
                        source = event.getSource();
                        eventSource = null;

                        // Sequenced events that are not first in their sequence are posted again later.
                        if (!acceptEvent(event)) {
                            nxtEventList.add(event);
                            continue;
                        }
                        if (((event instanceof MouseEvent)) && (null != modalParent)) {
                            // resolve the actual component under the mouse.
                            MouseEvent mouseEvent = (MouseEvent) event;
                            eventSource = getMouseEventSource(mouseEvent);
                        } else if ((event instanceof KeyEvent) && (null != modalParent)) {
                            // key events go to the current focus owner.
                            eventSource = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                        }
                        // Events for the previous focus owner inside the modal parent are dropped.
                        if ((focusOwner != eventSource) || (null == modalParent || !modalParent.isAncestorOf((Component) eventSource))) {
                            if ((event instanceof ActiveEvent)) {
                                ((ActiveEvent) event).dispatch();
                            } else if ((source instanceof Component)) {
                                ((Component) source).dispatchEvent(event);
                            } else if ((source instanceof MenuComponent)) {
                                ((MenuComponent) source).dispatchEvent(event);
                            } else if ((source instanceof TrayIcon)) {
                                try {
                                    // TrayIcon.dispatchEvent is not public, so it is invoked by reflection.
                                    Method method = ReflectionUtilities.getDeclaredMethod(TrayIcon.class, "dispatchEvent",
                                            new Class[] { java.awt.AWTEvent.class });
                                    FortifyTools.setMethodAccessible(method);
                                    ReflectionUtilities.methodInvoke(method, source, event);
                                } catch (Exception ex) {
                                    LOGGER.error("", ex);
                                }
                            } else {
                                LOGGER.trace("Unable to dispatch: " + event);
                            }
                        }
                    } catch (Throwable ex) {
                        // Any failure while dispatching one event is logged and the loop goes on,
                        // so a single bad event cannot end the modal state early.
                        LOGGER.error("Exception in side EDT :", new ImapClientException(ex));
                    }
                }
                // Held sequenced events are posted again only once the modal loop has ended, in
                // the order they were taken from the queue.
                if (!nxtEventList.isEmpty()) {
                    for (AWTEvent awtEvent : nxtEventList) {
                        theQueue.postEvent(awtEvent);
                    }
                }
                // Log when dispatching stopped because the EDT was interrupted or the login ended.
                if (Thread.currentThread().isInterrupted() || (FrameworkUtilities.getLoginThreadLocalValue() == false)) {
                    LOGGER.error("InternalDialog stopped dispatching since EDT is interrupted");
                }
            } else {
                // Off the dispatch thread the caller blocks until setVisible(false) reaches
                // stopModal, which calls notifyAll.
                synchronized (this) {
                    while (isVisible()) {
                        this.wait();
                    }
                }
            }
        } catch (InterruptedException e) {
            LOGGER.trace("Start modal interrupted" + e);
        }
    }

    /**
     * Stop modal; causes the start modal to complete in EDT, or
     * directly causes the stop modal in non EDT case to notify,
     * and start-modal in old non EDT thread would resume.
     */
    private synchronized void stopModal() {
        notifyAll();
    }

}
