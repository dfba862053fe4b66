package com.beldatra.iview.templates.tabbedpane;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.lookandfeel.TabbedPaneEclipseStyleUI;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.templates.utils.ScrollPopupMenu;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.IconCloseListener;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.exutils.CloseIcon;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * This class is used to support closeable tabbedPane.
 *
 */
public class CloseableTabbedPane extends JTabbedPane {
	/**
	 * Indicates that tabs should be scrolled when needed.
	 */
    public static final int TAB_SCROLL_AS_NEEDED = 0;

    /**
	 * Indicates that tabs should not be scrolled.
	 */
    public static final int TAB_SCROLL_NEVER = 1;

    /**
	 * Indicates that tabs should be always scrolled.
	 */
    public static final int TAB_SCROLL_ALWAYS = 2;

    /**
	 * Indicates that List of tabs should be shown when needed.
	 */
    public static final int TAB_LIST_AS_NEEDED = 0;

    /**
	 * Indicates that List of tabs should not be shown.
	 */
    public static final int TAB_LIST_NEVER = 1;

    /**
	 * Indicates that List of tabs should be always shown.
	 */
    public static final int TAB_LIST_ALWAYS = 2;

	private static final long serialVersionUID = 1L;
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(CloseableTabbedPane.class, "IVIEW");
    private static final int TITLE_MAX_LENGTH = 32;
    private static final String OMIT_SYMBOL = "...";
    private static final String UI_CLASS_ID = "CloseableMetalTabbedPaneUI";
    protected Vector exPages;
    private int titleMaxLength = TITLE_MAX_LENGTH;
    private EventListenerList eventListenerList = null;
    private boolean isTabbedPaneClosable = false;
    private String closeIconToolTip;
    private String parentCloseIconTip;
    private MouseListener panelToTabDelegator = null;
    private boolean tabMenuEnabled = false;
    private int tabScrollPolicy = TAB_SCROLL_AS_NEEDED;
    private int tabListPolicy = TAB_LIST_NEVER;
    private boolean tabListSorted = false;
    private JPopupMenu popup = null;
    private int mousePressedTabIndex = -1;
    static {
        if (null == UIManager.get(UI_CLASS_ID)) {
            UIManager.put(UI_CLASS_ID, "com.beldatra.iview.templates.tabbedpane.CloseableMetalTabbedPaneUI");
        }
    }

    /**
     * Create a CloseableTabbedPane .
     */
    public CloseableTabbedPane() {
        this(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
    }

    /**
     * Remembers the tab under a mouse press; a press on a close icon only
     * marks that icon as pressed and is not passed on.
     */
    protected void processMouseEvent(MouseEvent e) {
        int id = e.getID();
        if (MouseEvent.MOUSE_PRESSED == id) {
            TabbedPaneUI tabbedPaneUI = getUI();
            mousePressedTabIndex = tabbedPaneUI.tabForCoordinate(this, e.getX(), e.getY());
            if (mousePressedTabIndex >= 0 && isEnabledAt(mousePressedTabIndex)) {
                // Every entry in this pane is created by initCloseIcon as a CloseableTabCloseIcon
                // or left null, so this cast holds for icons made here.
                CloseableTabCloseIcon closeIcon = (CloseableTabCloseIcon) getCloseIconAt(mousePressedTabIndex);
                if (null != closeIcon && closeIcon.isCloseIcon(e)) {
                    closeIcon.setMousePressed(true);
                    // The event is consumed so the press does not also select the tab. The close
                    // itself is handled by the icon.
                    return;
                }
            }
        }
        super.processMouseEvent(e);
    }

    /**
     * Create a CloseableTabbedPane .
     *
     * @param tabPlacement
     *            the placement for the tabs relative to the content
     * @param tabLayoutPolicy
     *            the policy for laying out tabs when all tabs will not fit on
     *            one run
     */
    public CloseableTabbedPane(int tabPlacement, int tabLayoutPolicy) {
        super(tabPlacement, tabLayoutPolicy);
        eventListenerList = new EventListenerList();
        exPages = new Vector(1);
    }

    /**
     * Create a CloseableTabbedPane .
     *
     * @param tabPlacement
     *            the placement for the tabs relative to the content
     */
    public CloseableTabbedPane(int tabPlacement) {
        this(tabPlacement, JTabbedPane.WRAP_TAB_LAYOUT);
    }

    /**
     * Set TabbedPane closable.
     */
    public void setTabbedPaneClosable() {
        if (isTabbedPaneClosable) {
            return;
        }

        // Only supports TOP-PLACEMENT for the tab
        // layout-policy is not mandatory but if LayoutPolicy==JTabbedPane.
        // SCROLL_TAB_LAYOUT it should be of MetalClassespluggableLookandFeel
        if (JTabbedPane.TOP == getTabPlacement()) {
            isTabbedPaneClosable = true;
            // Checks the UI before updateUI may replace it.
            if (ui instanceof CloseableMetalTabbedPaneUI) {
                ((CloseableMetalTabbedPaneUI) getUI()).initCloseIcon(this);
            }
            updateUI();
        }
    }

    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
        int condition, boolean pressed) {
        // Ctrl+F4 closes the selected tab, with the same veto and notify steps as clicking the
        // close icon. The key is consumed even when there is no tab to close.
        if (e.getKeyCode() == KeyEvent.VK_F4 && e.isControlDown() && pressed) {
            int index = getSelectedIndex();

            if (index >= 0) {
                Component comp = getComponentAt(index);

                if (fireClosingTab(comp) == true) {
                    this.remove(index);
                    fireClosedTab(comp);

                    if ((this.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT)
                            && (this.getTabPlacement() == JTabbedPane.TOP)) {
                        autoScrollMovement();
                    }

                    //close all extended labels if any
                    CommonUtil.hideShowTooltip();

                    //move the selection to next tab but taking the focus to tabbedpane is tricky.
                    //check whether there are on tabs and take focus to tab when traverse from
                    //tree by supporting accessible selection
                    //Invoking Later because we need to perfrom supportAccessibleSelection
                    //after complete remove the selected tab and choose the next tab to select.
                    if (getTabCount() > 0) {
                        // Deferred so the selection change caused by the removal has finished
                        // before focus is reclaimed for the next Ctrl+F4.
                        SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    supportAccessibleSelection();
                                    requestFocus();
                                }
                            });
                    }
                }
            }

            return true;
        } else {
            return super.processKeyBinding(ks, e, condition, pressed);
        }
    }

    public void setSelectedIndex(int index) {
        super.setSelectedIndex(index);

        //supporting accessible selection when traverse from tree
        supportAccessibleSelection();
    }

    private void supportAccessibleSelection() {
        //clear the focus and request focus back to tabbedpane for listening
        //the Contolf4 action
        if (null != accessibleContext) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                                .clearFocusOwner();
            requestFocus();
        }
    }

    /**
     * Set close icon tool tip.
     * @param closeIconToolTip close icon tool tip.
     * @param parentCloseIconTip close icon for the last tab.
     */
    public boolean setClosableIconToolTip(String closeIconToolTip,
        String parentCloseIconTip) {
        if (isTabbedPaneClosable) {
            firePropertyChange(
                "CloseIconToolTipChange",
                this.closeIconToolTip,
                closeIconToolTip);
            firePropertyChange(
                "ParentCloseIconToolTipChange",
                this.parentCloseIconTip,
                parentCloseIconTip);
            this.closeIconToolTip = closeIconToolTip;
            this.parentCloseIconTip = parentCloseIconTip;

            return true;
        }

        return false;
    }

    /**
     * get close icons tool tip.
     * @return close icon tool tip
     */
    public String getClosableIconToolTip() {
        return this.closeIconToolTip;
    }

    /**
     * is closable TabbedPane.
     * @return if tabbedPane is closable.
     */
    public boolean isTabbedPaneClosable() {
        return this.isTabbedPaneClosable;
    }

    /**
     * Sets the L&amp;F object that renders this component.
     */
    public void updateUI() {
        // An installed TabbedPaneEclipseStyleUI is kept. Any other UI is replaced, and the
        // delegator is reset so the new scroll panel gets its own.
        if ((null == getUI()) ||!(UIManager.getUI(this) instanceof TabbedPaneEclipseStyleUI)) {
            panelToTabDelegator = null;
            setUI(UIManager.getUI(this));
        }

        // The old value is null so the event fires even when the tip is unchanged, letting a new
        // UI pick up the current tips.
        firePropertyChange(
            "CloseIconToolTipChange",
            null,
            this.closeIconToolTip);
        firePropertyChange(
            "ParentCloseIconToolTipChange",
            null,
            this.parentCloseIconTip);
    }

    /**
     * Returns a string that specifies the name of the UI class that renders
     * TabbedPane.
     * @return UIClassID - "CloseableMetalTabbedPaneUI"
     */
    public String getUIClassID() {
        return CloseableTabbedPane.UI_CLASS_ID;
    }

    /**
     * Add CloseableTabbedPaneListener lis to TabbedPane.
     * @param lis listener object.
     */
    public void addCloseableTabbedPaneListener(CloseableTabbedPaneListener lis) {
        eventListenerList.add(CloseableTabbedPaneListener.class, lis);
    }

    /**
     * Remove CloseableTabbedPaneListener lis from TabbedPane.
     * @param lis listener object.
     */
    public void removeCloseableTabbedPaneListener(
        CloseableTabbedPaneListener lis) {
        eventListenerList.remove(CloseableTabbedPaneListener.class, lis);
    }

    /**
     * Add TabbedPaneClosedListener lis to this tabbedPane.
     * @param lis  the listener to be added.
     */
    public void addTabbedPaneClosedListener(TabbedPaneClosedListener lis) {
        eventListenerList.add(TabbedPaneClosedListener.class, lis);
    }

    /**
     * Remove TabbedPaneClosedListener lis from tabbedPane.
     * @param lis the listener to be removed.
     */
    public void removeTabbedPaneClosedListener(TabbedPaneClosedListener lis) {
        eventListenerList.remove(TabbedPaneClosedListener.class, lis);
    }

    /**
     * Removes the component corresponding to the tab specified by the index.
     * @param index The index of the tab to be removed.
     */
    public void removeTabAt(int index) {
        super.removeTabAt(index);

        // Read after super.removeTabAt, so exPages still holds the removed tab's entry at this
        // index. exPages must stay index-aligned with the tabs.
        ExPage exPage = (ExPage) exPages.get(index);
        Icon icon = exPage.closeIcon;

        if (icon instanceof CloseIcon) {
            ((CloseIcon) icon).setEnabled(false);
        }

        // Removing the entry keeps exPages aligned with the tab indexes.
        exPages.removeElementAt(index);

        CommonUtil.hideShowTooltip();
    }

    /* Inserts a new tab for the given component, at the given index,
     * represented by the given title and/or icon, either of which may
     * be null.
     *
     * @param title     the title to be displayed on this tab
     * @param icon      the icon to be displayed on this tab
     * @param component the component to be displayed when this tab is clicked
     * @param tip       the tooltip to be displayed for this tab
     * @param index     the position to insert this new tab
     */
    public void insertTab(String title, Icon icon, Component component,
        String tip, int index) {
        insertTab(title, icon, component, tip, index, true);
    }

    /**
     *  Inserts a new tab for the given component, at the given index,
     * represented by the given title and/or icon, either of which may
     * be null.
     *
     * @param title     the title to be displayed on this tab
     * @param icon      the icon to be displayed on this tab
     * @param component the component to be displayed when this tab is clicked
     * @param tip       the tooltip to be displayed for this tab
     * @param index     the position to insert this new tab
     * @param closeable the specified tab is closeable
     */
    public void insertTab(String title, Icon icon, Component component,
        String tip, int index, boolean closeable) {
        Icon closeIcon = null;

        if (closeable) {
            closeIcon = initCloseIcon(tip);
        }

        insertTab(title, icon, closeIcon, component, tip, index);
    }

    /** Adds a new closeable tab
     * title is the title to be displayed on this tab
     * component is the component to be displayed when this tab is clicked
     *
     * @param title     the title to be displayed on this tab
     * @param component the component to be displayed when this tab is clicked
     * @param closeable the specified tab is closeable
     * @see #insertTab
     */
    public void addCloseableTab(String title, Component component,
        boolean closeable) {
        this.insertTab(title, null, component, null, exPages.size(), closeable);
    }

    /**
     * Sets the specified tab closeable.
     * @param index the specified tab index.
     * @param closeable the tab is closeable.
     */
    public void setTabCloseable(int index, boolean closeable) {
        if ((0 > index) || (getTabCount() <= index)) {
            //wrong index;
            LOGGER.trace("index is not valid");

            return;
        }

        String title = getTitleAt(index);
        Component component = getComponentAt(index);
        Icon icon = getIconAt(index);
        String tip = getToolTipTextAt(index);
        int selectedIndex = this.getSelectedIndex();

        // The tab is rebuilt because closeability is fixed when the close icon is created at
        // insertion.
        this.remove(index);
        insertTab(title, icon, component, tip, index, closeable);

        if (selectedIndex == index) {
            this.setSelectedIndex(index);
        }
    }

    /**
    * Returns the close icon  at specified index
    * @param index specifies the index of tab
    * @return closeIcon
    */
    public Icon getCloseIconAt(int index) {
        if (((ExPage) exPages.elementAt(index)) != null) {
            return ((ExPage) exPages.elementAt(index)).closeIcon;
        } else {
            return null;
        }
    }

    /**
        * Returns the real title of tab
        * @param index specifies the index of tab
        * @return string title
        */
    public String getRealTitleAt(int index) {
        if (((ExPage) exPages.elementAt(index)) != null) {
            return ((ExPage) exPages.elementAt(index)).realTitle;
        } else {
            return null;
        }
    }

    /**
        * Set a tooltip to the passed tab component
        * @param index tab index at which tooltip needs to set
        * @param toolTipText text for tooltip
        */
    public void setToolTipTextAt(int index, String toolTipText) {
        ExPage exPage = (ExPage) exPages.elementAt(index);
        exPage.realTip = toolTipText;

        super.setToolTipTextAt(index, toolTipText);

        Icon closeIcon = this.getCloseIconAt(index);
        
        if(null != closeIcon)
        {
        	// for default branch and proj branch close icon is different.
        	if(closeIcon instanceof CloseableTabCloseIcon)
        	{
        		((CloseableTabCloseIcon) closeIcon).setInitialToolTip(toolTipText);
        	}
        }
        else
        {
        	LOGGER.debug("while setting tooltiptxt at inded:"
                    + index + "icon got null");
        }

    }

    /**
    * This method is overridden in order to handle tooltip differently for tabs
    */
    public JToolTip createToolTip() {
        MultiRowToolTip multiRowToolTip = new MultiRowToolTip();
        multiRowToolTip.setComponent(this);

        return multiRowToolTip;
    }

    /**
     * Sets the title of the tab specified by index to title.
     * @param index The index of the tab whose title value is to be reset.
     * @param title The title of the tab.
     */
    public void setTitleAt(int index, String title) {
        ExPage exPage = (ExPage) exPages.elementAt(index);
        String tip = exPage.realTip;
        String t = title;
        
        if (null != t && t.length() > this.titleMaxLength) {
            if (tip == null) {
                tip = t;
            }

            // A long title is shown shortened, so the full title becomes the tab's tooltip unless
            // an explicit tip was already set.
            super.setToolTipTextAt(index, tip);

            
            // Keeps the title within titleMaxLength including the "..." suffix. With the default
            // 32, at most 29 characters are kept before the suffix.
            t = getAbbString(t, this.titleMaxLength - OMIT_SYMBOL.length()) +
                OMIT_SYMBOL;
        } 
        
        if(exPage.closeIcon instanceof CloseableTabCloseIcon)
        {
        	((CloseableTabCloseIcon) exPage.closeIcon).setInitialToolTip(tip);
        }
        
        exPage.realTitle = title;
        super.setTitleAt(index, t);
        
    }
    
    /**
     * Sets the title MaxLength.
     * @param titleMaxLength The title MaxLength.
     */
    public void setTitleMaxLength(int titleMaxLength) {
        this.titleMaxLength = titleMaxLength;
    }

    protected Icon initCloseIcon(String tip) {
        CloseIcon closeIcon = null;
        String javaVersion = CommonUtil.getSystemProperty("java.version");

        if (javaVersion == null) {
            throw new IllegalArgumentException("the java version is null.");
        }

        // Only a version string that starts with "1.4" takes the first branch.
        if ((javaVersion.startsWith("1.4"))
                && (getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT)) {
            if (getUI() instanceof CloseableMetalTabbedPaneUI) {
                if (!(this.getLayout() instanceof
                        CloseableMetalTabbedPaneUI.ClosableScrollableLayout)) {
                    closeIcon = new CloseableTabCloseIcon(getScrollableTabPanel(
                                "tabScroller"), tip);
                } else {
                    closeIcon = new CloseableTabCloseIcon(getScrollableTabPanel(
                                "closeTabScroller"), tip);
                }
            }
        } else if (getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT) {
            // icon should be added to JPanel
            if (getUI() instanceof CloseableMetalTabbedPaneUI) {
                JPanel panel;

                if (!(this.getLayout() instanceof
                        CloseableMetalTabbedPaneUI.ClosableScrollableLayout)) {
                    panel = getScrollableTabPanel("tabScroller");
                    closeIcon = new CloseableTabCloseIcon(panel, tip);
                } else {
                    panel = getScrollableTabPanel("closeTabScroller");
                    closeIcon = new CloseableTabCloseIcon(panel, tip);
                }

                // forward mouse events from the scrolling tab panel to this pane
                if (null == panelToTabDelegator) {
                    panelToTabDelegator = createPanelToTabDelegator(panel);
                    panel.addMouseListener(panelToTabDelegator);
                    panel.addMouseMotionListener((MouseMotionListener) panelToTabDelegator);
                }
            }
        } else {
            closeIcon = new CloseableTabCloseIcon(this,tip);
        }

        IconCloseListener icl = new IconCloseListener() {
                public void close()
                {
                    final CloseableTabbedPane ctp    = CloseableTabbedPane.this;
                    // Closes the tab recorded by the last mouse press in processMouseEvent. That
                    // press must have happened before this runs.
                    Component                 comp   = ctp.getComponentAt(ctp.mousePressedTabIndex);

                    if (fireClosingTab(comp) == true) {
                        ctp.remove(ctp.mousePressedTabIndex);
                        fireClosedTab(comp);

                        //in case of a single line move scroll over the tab is removed if not in used by
                        //the CloseableMetalTabbedPaneUI LayoutManager - we need to manage it
                        if ((ctp.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT)
                                && (ctp.getTabPlacement() == JTabbedPane.TOP)) {
                            autoScrollMovement();
                        }

                        // Reset after the close so a stale index is not reused by a later close.
                        ctp.mousePressedTabIndex = -1;
                        CommonUtil.hideShowTooltip();
                    }
                }
            };

        if (null != closeIcon) {
            closeIcon.addIconCloseListener(icl);
        }

        return closeIcon;
    }

    /**
     * This function updates the scroll point when some tab is closed
     */
    void autoScrollMovement() {
        final CloseableTabbedPane ctp    = CloseableTabbedPane.this;
        // Read after the tab was removed, so this is the index the closed tab used to hold. After
        // Ctrl+F4 it is whatever the last press left, possibly -1.
        int oldIndex = ctp.mousePressedTabIndex;
        
        // A check for other tabbedPaneUI.
        TabbedPaneUI ui = ctp.getUI();

        if (ui instanceof CloseableMetalTabbedPaneUI) {
            ((CloseableMetalTabbedPaneUI) getUI()).forwardTab(oldIndex);
        }
    }

    protected boolean fireClosingTab(Component component) {
        boolean closeit = true;
        Object[] listeners = eventListenerList.getListenerList();

        // Listeners are asked last-added first. The first one that answers false vetoes the close,
        // and the rest are not asked.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == CloseableTabbedPaneListener.class) {
                if (!((CloseableTabbedPaneListener) listeners[i + 1]).tabClosing(component)) {
                    closeit = false;

                    break;
                }
            }
        }

        return closeit;
    }

    protected void fireClosedTab(Component component) {
        Object[] listeners = eventListenerList.getListenerList();

        // Steps by one over the type/listener pairs. Only entries equal to the listener class
        // match, so i + 1 is always the listener paired with that class.
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] == CloseableTabbedPaneListener.class) {
                ((CloseableTabbedPaneListener) listeners[i + 1]).tabClosed(component);
            }
        }
    }

    final TabbedPaneClosedListener[] getTabbedPaneClosedListener() {
        return eventListenerList.getListeners(TabbedPaneClosedListener.class);
    }

    final CloseableTabbedPaneListener[] getCloseableTabbedPaneListener() {
        return eventListenerList.getListeners(CloseableTabbedPaneListener.class);
    }

    private void insertTab(String title, Icon icon, Icon closeIcon,
        Component component, String tip, int index) {
        int newIndex     = index;
        int removeIndex  = indexOfComponent(component);

        //if the component is already in the list, the superclass insertTab removes
        //its old tab first, so the exPage index shifts when the old tab lies before it
        if ((component != null) && (removeIndex != -1)) {
            if (newIndex > removeIndex) {
                // The superclass removes the component's old tab before inserting, so an old tab
                // before the target shifts the target down by one. Example: old tab at 1 and index
                // 3 give an exPages slot of 2.
                newIndex--;
            }
        }
        

        String t   = title;
        String tip1 = tip;
        // The full title and the caller's tip are stored before the title is shortened.
        exPages.insertElementAt(new ExPage(closeIcon, title, tip), newIndex);

        if (null != t && t.length() > this.titleMaxLength) {
            if (tip1 == null) {
                tip1 = t;
            }

            t = getAbbString(t, this.titleMaxLength - OMIT_SYMBOL.length()) +
                OMIT_SYMBOL;
        }
        
        // for default branch and proj branch close icon is different.
        if(closeIcon instanceof CloseableTabCloseIcon)
        {
        	((CloseableTabCloseIcon) closeIcon).setInitialToolTip(tip1);
        }
        
//adding the tab
        super.insertTab(t, icon, component, tip1, index);

        //correcting the close buttons, because of Sun's layout defects. No correct way identified to port this in superclass.
        if (ui instanceof CloseableMetalTabbedPaneUI) {
            //move it later, yo avoid ennecesary valudatiosn to look better
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        ((CloseableMetalTabbedPaneUI) ui).checkEnablity();
                    }
                });
        } //if
    }

    private int indexOfCloseIcon(Icon icon) {
        Icon tabIcon = null;

        for (int j = 0, numTab = getTabCount(); j < numTab; ++j) {
            tabIcon = this.getCloseIconAt(j);

            if (
                (tabIcon != null) && CommonUtil.isEquals(tabIcon, icon) ||
                    ((tabIcon == null) && (null == icon))) {
                return j;
            }
        }

        return -1;
    }

    JPanel getScrollableTabPanel(String fieldName) {
        BasicTabbedPaneUI ui       = null;
        JPanel            result   = null;

        // If cast fails, return null.
        if (getUI() instanceof BasicTabbedPaneUI) {
            ui = (BasicTabbedPaneUI) getUI();

            // Reads a private field reflectively. If the field is missing, getField returns null
            // and the next line throws a NullPointerException.
            ChangeListener cl = (ChangeListener) getField(ui.getClass(), (Object) ui, fieldName);
            result = (JPanel) getField(cl.getClass(), (Object) cl, "tabPanel");
        }

        return result;
    }

    /**
     * Searches superclasses when the field is not declared on classObj. Returns null on any access
     * failure.
     */
    private static Object getField(Class classObj, Object instance,
        String fieldName) {
        Field field = null;

        try {
            field = ReflectionUtilities.getDeclaredField(classObj, fieldName);
            FortifyTools.setFieldAccessible(field);
        } catch (SecurityException ex) {
            return null;
        } catch (NoSuchFieldException ex) {
            Class superClass = classObj.getSuperclass();

            if ((superClass != null) && (superClass != classObj)) {
                return getField(superClass, instance, fieldName);
            }

            return null;
        }

        try {
            return ReflectionUtilities.fieldGet(field, instance);
        } catch (IllegalAccessException ex1) {
            return null;
        } catch (IllegalArgumentException ex1) {
            return null;
        }
    }

    /**
     * Returns up to maxL characters of str, built by taking about half of the remaining budget
     * each step. Null, or a string no longer than (maxL + 1) / 2, gives "". Example: maxL 29 takes
     * 15 characters, then 7, then 4, and so on until the budget is used up.
     */
    private static String getAbbString(String str, int maxL) {
        String result = "";

        if ((null != str) && (str.length() > ((maxL + 1) / 2))) {
            String headStr    = str.substring(0, (maxL + 1) / 2);
            int    headLengh   = headStr.length();

            // Unreachable for non-negative maxL, since headStr is (maxL + 1) / 2 characters long.
            if (headLengh == maxL) {
                result = headStr;
            } else if (headLengh == (maxL + 1)) {
                result = str.substring(0, maxL / 2);
            } else {
                // 'maxL' is more than 'headStr.length'.
                result = headStr +
                    getAbbString(str.substring((maxL + 1) / 2), maxL - headLengh);
            }
        }

        return result;
    }

    private class CloseableTabCloseIcon
            extends CloseIcon {
    	
		private static final long serialVersionUID = 1L;
        private static final int BORDER_SIZE = 12;
        private ResourceBundle res =
            ResourceMng.getInstance()
                       .getResourceBundleFromPropertyFile(
                "mainfrm/iview/util/Res");
        private String close = res.getString("CloseIcon_ToolTip");
        private String initialToolTip;
        private int    boundX;
        private int    boundY;

        public CloseableTabCloseIcon(JComponent parent) {
            super(parent);
        }

        public CloseableTabCloseIcon(JComponent parent,
                                     String initialToolTip) {
            this(parent);
            this.initialToolTip = initialToolTip;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            super.paintIcon(c, g, x, y);
            //relative x,y coordinates, we cant obtain any coordinates being in model
            this .boundX = x;
            this .boundY = y;
        }

        protected void setParentToolTip(String tip) {
            int index = 0;

            try {
                try {
                    index = indexOfCloseIcon(this);
                } catch (Exception ex) {
                    // Any lookup failure is turned into a silent return through the outer catch.
                    throw new ImapClientException(ex.getMessage());
                }
            } catch (ImapClientException ex) {
                return;
            }

            if (index < 0) {
                return;
            }

            //something extremly strange, tip is equal to "close" while setting multiline tooltip
            String oldTip = getToolTipTextAt(index);

            if (tip == null) {
                if (oldTip == null) {
                    return;
                }
            } else {
                if (ResourceUtil.areEquals(tip, oldTip)) {
                    return;
                }
            }
            
            ExPage exPage = (ExPage) exPages.get(index);
            //if there is a overriding tip do not work with exPage.openIcon
            if (exPage.realTip != null) {
                setToolTipTextAt(index, tip);
            } else {
            CloseableTabbedPane.super.setToolTipTextAt(index, tip);
            }
        }

        protected String getParentToolTip() {
            return this.initialToolTip;
        }

        private void setInitialToolTip(String tip) {
            // The icon's own "close" text is never stored as the tab's tooltip.
            if (!ResourceUtil.areEquals(close, tip)) {
                this.initialToolTip = tip;
            }
        }

        protected Rectangle getMouseBounds() {
            // The hit area is 12 pixels square, starting 2 pixels above and left of the last
            // painted position, so it is only valid after painting.
            return new Rectangle(boundX - 2, boundY - 2, BORDER_SIZE,
                                 BORDER_SIZE);
        }
    }

    private MouseListener createPanelToTabDelegator(final JPanel panel) {
        MouseListener ml =
            new MouseAdapter() {
                public void mouseClicked(MouseEvent me) {
                    delegateEvent(me);
                }

                public void mousePressed(MouseEvent me) {
                    delegateEvent(me);
                }

                public void mouseEntered(MouseEvent me) {
                    delegateEvent(me);
                }

                public void mouseExited(MouseEvent me) {
                    delegateEvent(me);
                }

                public void mouseMoved(MouseEvent me) {
                    delegateEvent(me);
                }

                private void delegateEvent(MouseEvent me) {
                    Point compPoint =
                        SwingUtilities.convertPoint(panel, me.getPoint(),
                                                    CloseableTabbedPane.this);
                    // Events are re-sent in this pane's coordinates so tab hit-testing in
                    // processMouseEvent works for a scrolling layout.
                    CloseableTabbedPane.this .dispatchEvent(new MouseEvent(
                            CloseableTabbedPane.this, me.getID(), me.getWhen(),
                            me.getModifiers(), compPoint.x, compPoint.y,
                            me.getClickCount(), me.isPopupTrigger()));
                }

                ;
            };
        return ml;
    }

    /**
     * Enables/disables Window menu with list of tab components
     *
     * @param enable
     */
    public void setTabMenuEnabled(boolean enable) {
        this .tabMenuEnabled = enable;
    }

    /**
     * Gets the status of Window menu
     *
     * @return boolean true if Window menu is enabled
     */
    public boolean getTabMenuEnabled() {
        return this .tabMenuEnabled;
    }

    /**
     * Get current tab scroll policy.
     * @see #setTabScrollPolicy
     */
    public int getTabScrollPolicy() {
        return this .tabScrollPolicy;
    }

    /* Set tab scroll policy, which should be one of:
     * TAB_SCROLL_AS_NEEDED, TAB_SCROLL_NEVER, or
     * TAB_SCROLL_ALWAYS.
     * @exception IllegalArgumentException if invalid tab scroll policy was specified.
     */
    public void setTabScrollPolicy(int policy) {
        switch (policy) {
            case TAB_SCROLL_NEVER:
            case TAB_SCROLL_ALWAYS:
            case TAB_SCROLL_AS_NEEDED:
                this .tabScrollPolicy = policy;
                this .revalidate();
                this .repaint();

                break;

            default:
                throw new IllegalArgumentException("invalid tab scroll policy");
        }
    } //setTabScrollPolicy

    /**
     * Get current tab list policy.
     * @see #setTabListPolicy
     */
    public int getTabListPolicy() {
        return this .tabListPolicy;
    }

    /* Set tab list policy, which should be one of:
     * TAB_LIST_AS_NEEDED, TAB_LIST_NEVER, or
     * TAB_LIST_ALWAYS.
     * @exception IllegalArgumentException if invalid tab list policy was specified.
     */
    public void setTabListPolicy(int policy) {
        switch (policy) {
            case TAB_LIST_NEVER:
            case TAB_LIST_ALWAYS:
            case TAB_LIST_AS_NEEDED:
                this .tabListPolicy = policy;
                this .revalidate();
                this .repaint();

                break;

            default:
                throw new IllegalArgumentException("invalid tab list policy");
        }
    } //setTabListPolicy

    /**
     * Enables/disables sorting of popup list of tabs
     * @param sort If <code>true</code> the popup list is sorted by title, otherwise shows in
     * the same order of tabs. Set to <code>false</code> by default.
     */
    public void setTabListSorted(boolean sort) {
        this .tabListSorted = sort;
    }

    /**
     * Gets the status of sorting of popup list of tabs.
     * @return <code>true</code> if the popup list of tabs is sorted by title,
     * <code>false</code> if sound by index of tab.
     *
     */
    public boolean isTabListSorted() {
        return this .tabListSorted;
    }

    /**
     * Displays popup list of tab items.
     * @param invoker Parent component for popup items
     */
    void showDropDownList(JComponent invoker) {
        popup = (JPopupMenu) (new ScrollPopupMenu());
        popup.setName("CloseableTabbedPane_popuptabmenu");

        PopupMenuItem menuItem = null;
        List<PopupMenuItem> sortedItems =  new ArrayList<PopupMenuItem>(8);
        int size = getTabCount();

        for (int i = 0; i < size; i++) {
            menuItem = getNewPopupMenuItem(i);
            
            sortedItems.add(menuItem);            
        }

        // Sorts by title ignoring case when tabListSorted is set, and otherwise by tab index.
        // Collections.sort is stable, so equal titles keep tab order.
        Collections.sort(sortedItems, new PopupMenuItemComparator(isTabListSorted()));

        for(JMenuItem mi : sortedItems)
        {
            popup.add(mi);
        }

        popup.show(invoker,
            invoker.getSize().width - popup.getPreferredSize().width, invoker.getSize().height);
    }


    /**
     * Sets properties for new menu item
     * @param tabIndex Index of tab in the tabbed pane, item is associated with
     * @return Properly configured <code>PopupMenuItem</code> class instance
     */
    private PopupMenuItem getNewPopupMenuItem(int tabIndex) {
        String title = getTitleAt(tabIndex);
        String realTitle = getRealTitleAt(tabIndex);
        PopupMenuItem menuItem =
            new PopupMenuItem(title, tabIndex, getIconAt(tabIndex));

        // A tooltip is added only when the title was shortened. A null title throws here.
        if (!title.equals(realTitle)) {
            menuItem.setToolTipText(realTitle);
        }

        if (getSelectedIndex() == tabIndex) {
            Font font = menuItem.getFont();
            menuItem.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
        }

        menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    PopupMenuItem item = (PopupMenuItem) actionEvent.getSource();
                    int tabIndex = item.getTabIndex();

                    if (tabIndex != getSelectedIndex()) {
                        setSelectedIndex(tabIndex);
                    }

                    ((CloseableMetalTabbedPaneUI) getUI()).scrollToSelectedTab();

                    popup = null;
                }
            });
        return menuItem;
    }

    /**
     * This class is used to implement a menu item for popup list of tabs.
     */
    private class PopupMenuItem
            extends JMenuItem {
    	
		private static final long serialVersionUID = 1L;
        private int tabIndex = 0;
        private String title = null;

        PopupMenuItem(String title, int index, Icon icon) {
            super(title);
            this.title = title;
            tabIndex = index;
            setIcon(icon);
        }

        ;

        public int getTabIndex() {
            return tabIndex;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * This class is used to support sorting of popup list of tabs.
     */
    private class PopupMenuItemComparator
            implements Comparator<PopupMenuItem> {
        private boolean sortByName = false;

        PopupMenuItemComparator(boolean sortByName) {
            this .sortByName = sortByName;
        }

        public int compare(PopupMenuItem o1, PopupMenuItem o2) {
            if (sortByName) {
                return compareByName(o1, o2);
            } else {
                return compareByIndex(o1, o2);
            }
        }

        private int compareByName(PopupMenuItem o1, PopupMenuItem o2) {
            return o1.getTitle().compareToIgnoreCase(o2.getTitle());
        }

        private int compareByIndex(PopupMenuItem o1, PopupMenuItem o2) {
            int result = 0, val1 = 0, val2 = 0;

            val1 = o1.getTabIndex();
            val2 = o2.getTabIndex();

            if (val1 < val2) {
                result = -1;
            } else if (val1 > val2) {
                result = 1;
            } else
            {
                result = 0;
            }

            return result;
        }
    }

    /**
     * Holds the close icon, the full title and the explicit tooltip of a tab.
     */
    private static class ExPage implements Serializable {
    	private static final long serialVersionUID = 1L;
        transient Icon closeIcon;
        String realTitle;
        String realTip;

        /**
         * closeIcon is transient, so it is lost when this is serialized. realTitle and realTip are
         * kept.
         */
        ExPage(Icon close,
                     String title,
                     String tip) {
            this.closeIcon = close;
            this.realTitle = title;
            this .realTip = tip;
        }
    }
}
