/*
 * Provides one shared overlay panel that holds a tabbed pane whose first three tabs the listeners
 * treat as favourites (0), applications (1) and search (2). showAt sizes it, places it on the main
 * frame's layered pane and shows it. Every show or hide goes through setVisible, which runs
 * setFloatingAppPanelVisible on the event dispatch thread. Showing it installs a global mouse
 * listener, key dispatcher and key post-processor, and hiding it removes them. The panel closes on
 * Escape, or on a mouse press in the main frame's content pane or menu bar that falls outside the
 * excluded components. The constructor registers a listener on the main frame, so that frame must
 * exist before the first getInstance call.
 */
package com.beldatra.iview.framework.applicationmanagement.gui;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.applicationfavourites.FavouritePanel;
import com.beldatra.iview.framework.applicationfavourites.FavouriteStateMgr;
import com.beldatra.iview.framework.applicationmanagement.AppPopupMenuManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationsearch.SearchPanel;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.lookandfeel.skin.SkinManager;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.tabbedpane.PortalTabbedPane;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class create panel for apps, fav buttons and search.
 *
 */
public class FloatingAppPanel extends JPanel
{
    /**
     * The default size holds until the constructor reads the configuration. The overridden
     * setBounds then forces this width and the height below on every resize.
     */
    public static int FLOAT_PANEL_WIDTH = 1040;

    /**
     * When the configuration is read, this becomes the configured height plus 30.
     */
    public static int FLOAT_PANEL_HEIGHT = 680;

    private static final long serialVersionUID = 1L;
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(FloatingAppPanel.class, "IVIEW");
    /**
     * Created lazily by getInstance. Both setNullInstance and clearWhileOSGIExit drop it, so the
     * next getInstance builds a fresh panel.
     */
    private static FloatingAppPanel instance = null;
    /**
     * The tab indices are fixed by the order of addTab calls. The focus, change and key handlers
     * hard-code 0, 1 and 2, so callers must add favourites, applications and search in that order.
     */
    private JTabbedPane jTabbedPane = new PortalTabbedPane();
    private transient Focuslistners focusListner = new Focuslistners();
    private transient AWTEventListener mouseEventCloseListener = null;
    /**
     * The dispatcher and post-processor are created once per panel, so removeCloseListeners can
     * unregister the same objects that addCloseListeners registered.
     */
    private transient KeyEventDispatcher keyEventCloseListener = new FloatingAppKeyDispatcher();
    private transient KeyEventPostProcessor floatingPanelCloseProcessor = new FloatingPanelCloseProcessor();
    /**
     * Stays true until the first show runs the initial tab selection. removeTabs sets it back so
     * that selection runs again after the tabs are rebuilt.
     */
    private boolean isFirst = true;
    /**
     * Mouse presses inside any of these components do not close the panel. The panel itself is
     * added in the constructor, and excludeMouseCloseEvent appends more.
     */
    private List<Component> excludedMouseCloseComponents = new ArrayList<Component>();
    /**
     * Holds the focus owner captured when the panel is shown, so focus can be given back to it
     * when the panel is hidden.
     */
    private Component lastFocusOwner = null;
    private HashSet<KeyStroke> managingFocusForwardTraversalKeys = null;

    /**
     * Method return Floating App Panel instance.
     * @return the shared floating panel
     */

    public static FloatingAppPanel getInstance()
    {
        // The panel is built on first use only. Later calls return the same object until the
        // reference is cleared.
        if (null == instance)
        {
            LOGGER.trace("intiailizing app floating panel start");
            instance = new FloatingAppPanel();
            LOGGER.trace("intiailizing app floating panel end " + instance.hashCode());
        }
        return instance;
    }

    /**
     * method is to set instance to null
     */
    public static void setNullInstance()
    {
        LOGGER.debug("Setting null instance to floating panel");
        instance = null;
    }

    private FloatingAppPanel()
    {
        // Read the floating panel width and height from configuration file.
        CommStyleInfo info = CommStyleManager.getInstance()
                .getCommonStyleFromDefaultAndProductStyle("conf/mainfrm/app/portalstyleConfig");
        // With no style info, the default sizes stay unchanged.
        if (null != info)
        {
            try
            {
                // Any failure is wrapped and then logged by the outer catch, so a bad or missing
                // setting never stops construction. This covers a missing area or descriptor, or a
                // value that is not a number. The fields update in order, so a valid width with a
                // bad height keeps the new width and the default height.
                try
                {
                    DescContainer desc = info.getAreaDescContainer()[0]
                            .getDescContainer("FloatingPanelSettings");

                    // For example, width "1200" and height "700" give a panel of 1200 by 730.
                    String width = desc.getParasItemValue("width");
                    FLOAT_PANEL_WIDTH = Integer.parseInt(width);
                    String height = desc.getParasItemValue("height");
                    FLOAT_PANEL_HEIGHT = Integer.parseInt(height);
                    FLOAT_PANEL_HEIGHT += 30;//extra 30 pixels
                }
                catch (Exception ex)
                {
                    throw new ImapClientException(ex);
                }
            }
            catch (ImapClientException ex)
            {
                LOGGER.error("Exception while reading portal style settings" + ex);
            }
        }

        String selectedSkin = SkinManager.getInstance().getSelectedSkin();
        // "gray".equals also handles a null skin, which falls through to the other colour like any
        // other skin.
        if (true == "gray".equals(selectedSkin))
        {
            setBackground(new Color(221, 221, 221));
        }
        else
        {
            setBackground(new Color(178, 195, 196));
        }

        // When the main frame is resized, the panel is resized to the frame size minus a margin.
        FrameworkUtilities.getMainFrame().addComponentListener(getComponentListener());

        setLayout(new GridBagLayout());

        // In AWT, setSize goes through setBounds, so the overridden version below decides the
        // actual size.
        setSize(new Dimension(FLOAT_PANEL_WIDTH, FLOAT_PANEL_HEIGHT));

        // The custom border clears the area from 26 pixels below the top, sized to the main frame.
        // It then draws a dark outline around the panel and a light highlight line one pixel
        // inside the top edge.
        setBorder(new AbstractBorder()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void paintBorder(Component theComp, Graphics theGraphics, int theX, int theY, int theWidth,
                    int theHeight)
            {
                theGraphics.clearRect(theX, theY + 26, FrameworkUtilities.getMainFrame().getWidth(),
                        FrameworkUtilities.getMainFrame().getHeight());
                theGraphics.setColor(new Color(102, 102, 102));
                theGraphics.drawRect(theX, theY, theWidth - 1, theHeight - 1);
                theGraphics.setColor(new Color(218, 226, 226));
                theGraphics.drawLine(theX + 1, theY + 1, theX + theWidth - 2, theY + 1);
            }
        });
        addJTabbedPane();
        revalidate();
        // This goes through the overridden setVisible. A new JPanel starts visible, so the hide
        // branch runs: at once on the event dispatch thread, otherwise later. That branch uses
        // AppRoundButton and ApplicationManager, so both must be available.
        setVisible(false);
        excludedMouseCloseComponents.add(this);
    }

    /**
     * Method to call close key handler.
     * @param keyStroke - KeyStroke
     * @param keyEvt - KeyEvent
     * @param condition - Condition
     * @param pressed - pressed
     */
    protected boolean processKeyBinding(KeyStroke keyStroke, KeyEvent keyEvt, int condition, boolean pressed)
    {
        // Normal key bindings get the event first. Escape closes the panel only if no binding
        // consumed it. Only the press is handled; the release returns false.
        super.processKeyBinding(keyStroke, keyEvt, condition, pressed);
        if (!keyEvt.isConsumed())
        {
            if (pressed)
            {
                if (keyEvt.getKeyCode() == KeyEvent.VK_ESCAPE)
                {
                    setVisible(false);
                    CommonUtil.hideShowTooltip();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Method to call setbounds method
     * @param theX - X position
     * @param theY - Y position
     * @param theWidth - width
     * @param theHeight - height
     */
    public void setBounds(int theX, int theY, int theWidth, int theHeight)
    {
        // The requested width and height are ignored and only the position is kept. Calls through
        // setSize, showAt and the main frame resize listener therefore all end at the static size.
        super.setBounds(theX, theY, FLOAT_PANEL_WIDTH, FLOAT_PANEL_HEIGHT);
    }

    private void addJTabbedPane()
    {
        GridBagConstraints gbConst = new GridBagConstraints();
        gbConst.anchor = GridBagConstraints.FIRST_LINE_START;
        gbConst.gridx = 0;
        gbConst.gridy = 0;
        gbConst.fill = GridBagConstraints.BOTH;
        // The tabbed pane fills the single grid cell and grows with the panel. A one-pixel inset
        // leaves room for the border lines.
        gbConst.insets = new Insets(1, 1, 1, 1);
        gbConst.weightx = 1.0;
        gbConst.weighty = 1.0;
        jTabbedPane.addFocusListener(focusListner);
        jTabbedPane.addChangeListener(new TabStateChangeListener());
        add(jTabbedPane, gbConst);
        // As a focus cycle root, the panel keeps Tab traversal cycling among its own children
        // instead of leaving into the main frame.
        setFocusCycleRoot(true);
        setFocusTraverlsKeys();
    }

    private void setFocusTraverlsKeys()
    {
        // Replacing the forward keys with plain Tab alone removes Ctrl+Tab from focus traversal.
        // Ctrl+Tab can then reach the key dispatcher, which uses it to switch tabs.
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, getManagingFocusForwardTraversalKeys());
    }

    private class Focuslistners implements FocusListener
    {
        /**
         * This method evaluates the selected tab and focus to the application applabel.
         */
        @Override
        public void focusGained(FocusEvent theEvent)
        {
            // When the tabbed pane gains focus with the applications tab selected, the first
            // application button takes focus and fires its click action. The first child is cast
            // to ApplicationButton, so the application panel must hold only such buttons.
            int selectedIndex = jTabbedPane.getSelectedIndex();
            if (selectedIndex == 1)
            {
                ApplicationPanel appPanel = ApplicationManager.getInstance().getApplicationPanel();
                if (appPanel.getComponentCount() > 0)
                {
                    ApplicationButton btn = (ApplicationButton) appPanel.getComponents()[0];
                    if (null != btn)
                    {
                        btn.requestFocusInWindow();
                        btn.fireClickAction(true);
                    }
                }
            }
        }

        /**
         * Nothing to do when focus is lost.
         */
        @Override
        public void focusLost(FocusEvent theEvent)
        {
        }

    }

    private class TabStateChangeListener implements ChangeListener
    {
        /**
         * This method queries the search command list.
         */
        @Override
        public void stateChanged(ChangeEvent theEvent)
        {
            // Each tab change refreshes the newly selected tab's content before updateUI reapplies
            // the look and feel.
            int selectedIndex = jTabbedPane.getSelectedIndex();
            if (selectedIndex == 2)
            {
                LOGGER.trace("Query search panel command list");
                SearchPanel searchPanel = SearchPanel.getInstance();
                searchPanel.makeCommandList();
            }

            if (selectedIndex == 0)
            {
                try
                {
                    // The busy indicator is cleared in finally, so a failure while updating
                    // favourites cannot leave the system marked busy.
                    ScreenToolKit.setSystemBusy(true);
                    FavouriteStateMgr.getInstance().updateVisibilityOfFavouriteButtons();
                }
                finally
                {
                    ScreenToolKit.setSystemBusy(false);
                }
            }

            // Leaving the applications tab hides any popup menu still open for the selected
            // application.
            if (selectedIndex != 1)
            {
                String selectedApp = ApplicationManager.getInstance().getApplicationPanel().getSelectedApp();
                if (null != selectedApp && selectedApp.length() > 0)
                {
                    AppPopupMenuManager appPopUpMgr = ApplicationManager.getInstance().getAppPopUpMenuManager(
                            selectedApp);
                    if (null != appPopUpMgr)
                    {
                        appPopUpMgr.hidePopupMenu();
                    }
                }
            }

            updateUI();
        }
    }

    /**
     * Method to get forward traversal keys.
     * @return the key strokes 
     */

    private HashSet<KeyStroke> getManagingFocusForwardTraversalKeys()
    {
        // The set is built once and reused on later calls; it contains only Tab with no modifiers.
        if (managingFocusForwardTraversalKeys == null)
        {
            managingFocusForwardTraversalKeys = new HashSet<KeyStroke>();
            managingFocusForwardTraversalKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
                    0));
        }
        return managingFocusForwardTraversalKeys;
    }

    private void updateFocus()
    {
        // Unlike the focus listener, this moves focus on every known tab. It runs each time the
        // panel is shown, and on a key press when nothing owns focus.
        int index = jTabbedPane.getSelectedIndex();
        switch (index)
        {
            case 0: // favourites tab
                FavouriteStateMgr.getInstance().updateVisibilityOfFavouriteButtons();
                break;

            case 1: // applications tab
                ApplicationPanel appPanel = ApplicationManager.getInstance().getApplicationPanel();
                if (appPanel.getComponentCount() > 0)
                {
                    ApplicationButton btn = (ApplicationButton) appPanel.getComponents()[0];
                    if (null != btn)
                    {
                        btn.requestFocusInWindow();
                        btn.fireClickAction(true);
                    }
                }
                break;

            case 2: // search tab
                SearchPanel.getInstance().setFocusOnText();
                break;

            default:
                //We do not need to manage focus for other tabs.
                break;
        }
    }

    private class FloatingAppKeyDispatcher implements KeyEventDispatcher
    { //A global key action listener which will handle all key events. 

        // Implement our Custom dispatchKeyEvent(). 
        public boolean dispatchKeyEvent(KeyEvent event)
        { // Perform the task assigned to key event.
            // The dispatcher receives every key event in the application. When the panel is hidden
            // or app style is off, it unregisters all close listeners and lets the event pass
            // untouched.
            boolean isOwner = false;
            if (false == FrameworkCommandProcessor.getInstance().isAppStyle()) //We have switached to classic style.
            {
                removeCloseListeners();
                return false;
            }

            if (false == isVisible()) //Floating pane is not visible.
            {
                removeCloseListeners();
                return false;
            }

            Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            FloatingAppPanel panel = FloatingAppPanel.getInstance();

            // If no component owns focus, a key press is treated as aimed at the panel and focus
            // is placed by updateFocus. isOwner records this case for the applications-tab
            // forwarding below.
            if (null == owner && event.getID() == KeyEvent.KEY_PRESSED)
            { //We should have a focus owner. If not possibly we shifted from classic to appstyle. So we need to set the focus.
                LOGGER.trace("Focus is null");
                owner = panel;
                updateFocus(); //This sets focus.
                isOwner = true; //Makes is owner as true.
            }

            if (event.getID() == KeyEvent.KEY_PRESSED)
            {
                // Only key presses while focus is inside the visible panel are handled here; all
                // other events continue through normal dispatch.
                if (panel.isVisible() && SwingUtilities.isDescendingFrom(owner, panel))
                {
                    int keyCode = event.getKeyCode();
                    // Ctrl+Tab or Ctrl+Shift+Tab switches tabs and is consumed, so the focused
                    // component never sees it.
                    if (event.isControlDown() && keyCode == KeyEvent.VK_TAB)
                    {
                        return keyEvtAction(event);
                    }

                    // F11 is swallowed while the panel is visible, so it cannot toggle full
                    // screen.
                    if (keyCode == KeyEvent.VK_F11)
                    { //We are visible difinitely. So we should not allow F11 Key.
                        LOGGER.trace("Floating panel is visible. full screen can not active ");
                        return true;
                    }

                    // The original event had no focus owner as its target. On the applications
                    // tab, the keystroke is therefore passed straight to the application panel's
                    // WHEN_FOCUSED bindings, and their result decides whether the event is
                    // consumed.
                    if (isOwner && jTabbedPane.getSelectedIndex() == 1)
                    {
                        KeyStroke ks = KeyStroke.getKeyStroke(event.getKeyCode(), event.getModifiers(), false);
                        return ApplicationManager.getInstance().getApplicationPanel()
                                .processKeyBinding(ks, event, JComponent.WHEN_FOCUSED, true);
                    }
                }
            }

            return false;
        }

        private boolean keyEvtAction(KeyEvent theEvent)
        {
            LOGGER.trace("Next tab is selected ");
            // The index wraps at both ends. With three tabs, forward from 2 gives 3, which is past
            // the last index, so it becomes 0. Backward from 0 gives -1, which becomes 2.
            int nextIndex = jTabbedPane.getSelectedIndex();
            if (theEvent.isShiftDown())
            {
                nextIndex--;
                if (nextIndex < 0)
                {
                    nextIndex = jTabbedPane.getTabCount() - 1;
                }
            }
            else
            {
                nextIndex++;
                if (nextIndex > jTabbedPane.getTabCount() - 1)
                {
                    nextIndex = 0;
                }
            }
            jTabbedPane.setSelectedIndex(nextIndex);

            return true;

        }
    }

    private class FloatingPanelCloseProcessor implements KeyEventPostProcessor
    {

        /**
         * Method to post process the key event.
         */
        @Override
        public boolean postProcessKeyEvent(KeyEvent theEvent)
        {
            // This runs after normal dispatch. It catches an Escape press that no component
            // consumed, such as when focus is outside the panel's bindings. It never consumes
            // events, since it always returns false.
            if (!theEvent.isConsumed())
            {
                if (theEvent.getID() == KeyEvent.KEY_PRESSED)
                {
                    if (theEvent.getKeyCode() == KeyEvent.VK_ESCAPE)
                    {
                        // An earlier Escape may already have hidden the panel. In that case this
                        // call only logs, because setFloatingAppPanelVisible acts only on a real
                        // change of state.
                        setVisible(false);
                        CommonUtil.hideShowTooltip();
                    }
                }
            }

            return false;
        }
    }

    /**
     * it adds the close listener on the keyboard and mouse listener.
     */
    public void addCloseListeners()
    {
        // Removing first keeps repeated calls from registering the same listeners twice. The mouse
        // listener is cached, so its add and remove refer to the same object.
        removeCloseListeners();
        Toolkit.getDefaultToolkit().addAWTEventListener(getMouseEventCloseListener(),
                AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventCloseListener);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(floatingPanelCloseProcessor);
    }

    /**
     * it removes the close listener on the keyboard and mouse listener.
     */
    public void removeCloseListeners()
    {
        // Removing a listener that is not registered has no effect in AWT, so this can run whether
        // or not the listeners are installed.
        Toolkit.getDefaultToolkit().removeAWTEventListener(getMouseEventCloseListener());
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventCloseListener);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(floatingPanelCloseProcessor);
    }

    private AWTEventListener getMouseEventCloseListener()
    {
        if (null == mouseEventCloseListener)
        {
            mouseEventCloseListener = new AWTEventListener()
            {
                @Override
                public void eventDispatched(AWTEvent theEvent)
                {
                    if (theEvent instanceof MouseEvent)
                    {
                        // The listener unregisters all close listeners once app style is off or
                        // the panel is no longer showing, so it does not keep observing every
                        // mouse event.
                        if (false == FrameworkCommandProcessor.getInstance().isAppStyle() || false == isShowing())
                        {
                            removeCloseListeners();
                            return;
                        }

                        MouseEvent m_event = (MouseEvent) theEvent;
                        Component srce = (Component) m_event.getSource();
                        // Only presses count; moves, drags and releases are ignored.
                        if (m_event.getID() == MouseEvent.MOUSE_PRESSED)
                        {
                            // A press inside the panel or any excluded component keeps the panel
                            // open, and the loop returns at the first match.
                            for (Component comp : excludedMouseCloseComponents)
                            {
                                boolean clickOnFloatPane = true;
                                clickOnFloatPane = SwingUtilities.isDescendingFrom(srce, comp);
                                if (true == clickOnFloatPane)
                                {
                                    LOGGER.info("mouse click  happened with in floating pane on  " + srce);
                                    return;
                                }
                            }

                            // A press in the main frame's content pane or menu bar, or on an
                            // MDIFrame itself, closes the panel. Presses anywhere else, such as in
                            // other windows, leave it open.
                            Container contentPane = FrameworkUtilities.getMainFrame().getContentPane();
                            JMenuBar menuBar = FrameworkUtilities.getMainFrame().getJMenuBar();
                            boolean clickOnContentPane = SwingUtilities.isDescendingFrom(srce, contentPane);
                            clickOnContentPane = clickOnContentPane || SwingUtilities.isDescendingFrom(srce, menuBar);

                            if (clickOnContentPane || srce instanceof MDIFrame)
                            {
                                FloatingAppPanel.getInstance().setVisible(false);
                            }
                        }
                    }
                }
            };
        }
        return mouseEventCloseListener;
    }

    /**
     * Mouse presses inside the given component do not close the panel.
     * @param theComponent - component
     */
    public void excludeMouseCloseEvent(Component theComponent)
    {
        // Components are only ever added to this list and never removed. Adding one twice has no
        // extra effect on the check.
        excludedMouseCloseComponents.add(theComponent);
    }

    private ComponentListener getComponentListener()
    {
        ComponentListener compListener = new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent theEvent)
            {
                // The requested size is the frame size minus 70 by 160, for example 1280 by 800
                // giving 1210 by 640. This request then passes through the overridden setBounds.
                Component comp = (Component) theEvent.getSource();
                int width = comp.getWidth() - 70;
                int height = comp.getHeight() - 160;

                setSize(new Dimension(width, height));
            }
        };
        return compListener;
    }

    /**
     * 
     * @param theTabName theTabName
     * @param theIcon theIcon
     * @param theCompo theCompo
     */
    public void addTab(String theTabName, Icon theIcon, JComponent theCompo)
    {
        jTabbedPane.addTab(theTabName, theIcon, theCompo);
    }

    /**
     * this method removes all the tabs from the tabbed pane.
     */
    public void removeTabs()
    {
        if (null != jTabbedPane)
        {
            // The null check guards against a missing tabbed pane. Clearing the tabs also resets
            // the first-show logic, so the next show picks its initial tab again.
            jTabbedPane.removeAll();
        }
        isFirst = true;
    }

    /**
     * 
     * @param theTabNumber theTabNumber
     */
    public void selectTab(int theTabNumber)
    {
        // Selecting a tab fires TabStateChangeListener, so the selected tab's refresh runs as
        // well.
        jTabbedPane.setSelectedIndex(theTabNumber);
    }

    /**
     * This method is used to show or hide the panel on the event dispatch thread.
     */
    public void setVisible(boolean theBoolean)
    {
        // A final copy is needed because the anonymous Runnable captures the value. Calls from
        // other threads are deferred to the event dispatch thread.
        final boolean isVisible = theBoolean;
        if (SwingUtilities.isEventDispatchThread())
        {
            setFloatingAppPanelVisible(theBoolean);
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {

                @Override
                public void run()
                {
                    setFloatingAppPanelVisible(isVisible);
                }
            });
        }

    }

    private void setFloatingAppPanelVisible(boolean theBoolean)
    {
        LOGGER.trace("Setting Floating panel state : " + theBoolean + "HashCode :" + hashCode());
        // Requesting the current state again only logs. Listeners, button state and focus change
        // only on a real transition.
        if (theBoolean != isVisible())
        {
            super.setVisible(theBoolean);

            if (true == theBoolean)
            {
                // The focus owner is captured before focus moves into the tabbed pane, so it can
                // be restored on hide.
                lastFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                jTabbedPane.requestFocusInWindow();
                if (isFirst)
                {
                    FavouriteStateMgr favouriteStateMgr = FavouriteStateMgr.getInstance();
                    int count = favouriteStateMgr.getButtonCnt();
                    // On the first show with no favourite buttons, the panel opens on the
                    // applications tab instead of an empty favourites tab.
                    if (count == 0) //if there are no favs present 
                    {
                        jTabbedPane.setSelectedIndex(1); //move to app tab.
                    }
                    else
                    {
                        FavouriteStateMgr.getInstance().updateVisibilityOfFavouriteButtons();
                    }
                    FavouritePanel.setDividerLocation(0.23);//to show entire buttons available in favorite
                    isFirst = false;
                }
                LOGGER.info("floating panel will become visible");
                // Any open menu selection is cleared so a menu is not left open over the panel.
                MenuSelectionManager.defaultManager().clearSelectedPath();
                addCloseListeners();
                AppRoundButton.getInstance().setState(AppRoundButton.State.PRESSED);
                updateFocus();
                LOGGER.info("floating panel will become visible end");
            }
            else
            {
                LOGGER.info("floating panel will become invisible");
                removeCloseListeners();

                AppRoundButton roundButton = AppRoundButton.getInstance();
                // The pointer position is converted into the round button's coordinates. The
                // button then shows HOVERED if the pointer is still over it, and NORMAL otherwise.
                PointerInfo pointerInfo = MouseInfo.getPointerInfo();
                Point location = pointerInfo.getLocation();
                SwingUtilities.convertPointFromScreen(location, roundButton);

                if (roundButton.contains(location))
                {
                    roundButton.setState(AppRoundButton.State.HOVERED);
                }
                else
                {
                    roundButton.setState(AppRoundButton.State.NORMAL);
                }

                String selectedApp = ApplicationManager.getInstance().getApplicationPanel().getSelectedApp();
                if (null != selectedApp && selectedApp.length() > 0)
                {
                    AppPopupMenuManager appPopUpMgr = ApplicationManager.getInstance().getAppPopUpMenuManager(
                            selectedApp);
                    if (null != appPopUpMgr)
                    {
                        appPopUpMgr.hidePopupMenu();
                    }
                }
                // Focus returns to the component that owned it before the panel opened, if there
                // was one.
                if (null != lastFocusOwner)
                {
                    lastFocusOwner.requestFocusInWindow();
                }
                LOGGER.info("floating panel will become invisible end HashCode :" + hashCode());
            }
        }
        else
        {
            LOGGER.trace("floating panel visibility remains unchanged HashCode :" + hashCode());
        }
    }

    /**
     * this methods sets the location for the Floating panel.
     * @param theX  loaction of x position 
     * @param theY loaction of y position
     */
    public void showAt(int theX, int theY)
    {
        LOGGER.debug("Show floating panel at " + theX + " " + theY + "HashCode" + hashCode());
        // The size request is the main frame size minus 70 by 160, for example 1366 by 768 giving
        // 1296 by 608. The overridden setBounds then applies the static size.
        Dimension screenSize = FrameworkUtilities.getMainFrame().getSize();
        setSize(new Dimension(screenSize.width - 70, screenSize.height - 160));
        setLocation(theX, theY);
        revalidate();
        // The panel sits one layer below POPUP_LAYER, so popup menus and tooltips still appear
        // above it. Container.add first removes a child from its current parent, so repeated calls
        // move the panel rather than duplicate it.
        FrameworkUtilities.getMainFrame().getLayeredPane()
                .add(this, Integer.valueOf(JLayeredPane.POPUP_LAYER.intValue() - 1), 1);
        setVisible(true);
        LOGGER.debug("Show floating panel complete HashCode" + hashCode());
    }

    /**
     * Method to set default instance
     */
    public static void clearWhileOSGIExit()
    {
        LOGGER.debug("clearing the instanceof floating panel");
        // The shared reference is dropped so the next getInstance builds a new panel.
        instance = null;
    }

}
