package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.IconCloseListener;
import com.beldatra.iview.util.exutils.CloseIcon;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;

/**
 * A Component similar to a tabbed pane that places tabs along the top edge of
 * the tabbed pane with tabs next to each other.
 * 
 */
public class WindowTabbedItem extends JComponent implements WindowTabbedConstants,
        Transferable, Accessible {

    /**
     * Defines the file name 'Res.properties' with resource bundle.
     */
    protected static final ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile(
                    "mainfrm/iview/framework/windowmanagement/windowtabmenu/Res");

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Logger instance.
     */
    private final static IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            WindowTabbedItem.class, "IVIEW");

    /** A Mimetype for the dragable panel. */
    private static final String MIME_TYPE = DataFlavor.javaJVMLocalObjectMimeType
            + ";class=" + WindowTabbedItem.class.getName();

    /**
     * Swing's UIManager.getUI looks up the delegate by the value getUIClassID returns, so this key
     * must match the UIDefaults entry for WindowTabbedItemUI.
     */
    private static final String UI_CLASS_ID = "WindowTabbedItemUI";

    /**
     * Built on the first call to getDragAndDropPanelDataFlavor and then shared by every tab item.
     */
    private static DataFlavor dragAndDropPanelDataFlavor = null;

    /** A tabbed pane instance */
    private WindowTabbedPane tabPane = null;

    /** Close icon for tab item. */
    private CloseIcon closeIcon = null;

    /** Tab item's icon. */
    private transient Icon tabIcon = null;

    /** The title of the tab item. */
    private String title = ""; // title of the tab

    /** Shorten title of the tab */
    private String minimumTitle = "";

    /** Whether this tab is closable. */
    private boolean closable = true;

    /** Close icon is enabled or not. */
    private boolean closeIconEnable = true;

    /** The width of tab item. */
    private int realWidth = 0;

    /** The height of tab item. */
    private int realHeight = 0;

    /** Width of the title string. */
    private int titleWidth = 0;

    /** Height of the title string. */
    private int titleHeight = 0;

    /** List of tab listeners { (TabListener) }. */
    private ArrayList<TabActionListener> tabActionListeners = new ArrayList<TabActionListener>(
            2);

    /**
     * Gets the titleheight.
     * 
     * @return int
     */
    public int getTitleHeight() {
        return titleHeight;
    }

    /**
     * Constructor of WindowTabbedItem. Creates the tab item.
     * 
     * @param title
     *            The title of the tab item.
     * @param tabIcon
     *            The icon ot the tab item.
     * @param closable
     *            True if the tab item is closable.
     * @param tabPane
     *            The tab pane instance.
     */
    public WindowTabbedItem(String title, Icon tabIcon, boolean closable,
            WindowTabbedPane tabPane) {
        // The pane is required because isSelected, the focus checks and the accessible context all
        // delegate to it.
        if (tabPane == null) {
            throw new IllegalArgumentException("tabPane is null.");
        }
        // A null title keeps the empty default, and setTitle ignores null, so title is never null
        // after construction.
        if (title != null) {
            this.title = title;
        }
        this.tabIcon = tabIcon;
        this.closable = closable;
        this.tabPane = tabPane;

        // setName receives the raw argument, so the component name can be null while title is
        // empty.
        this.setName(title);
        // The close icon has to exist before setTabSize runs, because calcRealWidth reads its
        // width for closable tabs.
        if (this.closable) {
            closeIcon = createCloseIcon();
        }

        // Field initializers run before the constructor body, so draggingListener is already set
        // here.
        addMouseMotionListener(draggingListener);
        // This sets the component size, which getPreferredSize then reports to the layout.
        setTabSize();
        // Repainting on focus changes shows or hides the focus underline that the UI draws for the
        // selected tab.
        this.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent event) {
                repaint();
            }

            public void focusGained(FocusEvent event) {
                repaint();
            }
        });

    }

    /**
     * MouseMotionListener for dragging the WindowTabbedItem
     */
    private transient MouseMotionListener draggingListener = new MouseAdapter() {
        // Only left-button drags export the tab. COPY matches the only action
        // WindowTabbedItemTransferHandler offers.
        public void mouseDragged(MouseEvent mouseEvent) {
            if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
                WindowTabbedItem jc = (WindowTabbedItem) mouseEvent.getSource();
                TransferHandler th = jc.getTransferHandler();
                th.exportAsDrag(jc, mouseEvent, TransferHandler.COPY);
            }

        }
    };

    /**
     * Creates close icon for closable tab items.
     * 
     * @return CloseIcon
     */
    private CloseIcon createCloseIcon() {
        CloseIcon icon = new CloseIcon(this);
        icon.addIconCloseListener(new IconCloseListener() {
            public void close() {
                // Listeners are read when the icon is clicked, so listeners added after
                // construction also receive tabClosing.
                int size = tabActionListeners.size();
                for (int i = 0; i < size; i++) {
                    TabActionListener listener = tabActionListeners
                            .get(i);
                    listener.tabClosing();
                }
            }
        });
        return icon;
    }

    /**
     * Constructor of WindowTabbedItem. Creates default WindowTabbedItem and
     * sets closable.
     * 
     * @param title
     *            String
     * @param tabPane
     *            WindowTabbedPane
     */
    public WindowTabbedItem(String title, WindowTabbedPane tabPane) {
        this(title, null, true, tabPane);
    }

    /**
     * Create a multi-line tooltip component.
     * 
     * @return JToolTip
     */
    @Override
    public JToolTip createToolTip() {
        // Long titles wrap in the tooltip, up to 10 lines.
        MultiRowToolTip tip = new MultiRowToolTip();
        tip.setMaxLineNumber(10);
        tip.setComponent(this);
        return tip;
    }

    /**
     * Gets the mimimum title.
     * 
     * @return String
     */
    public String getMinimumTitle() {
        // This is recomputed on every call because it depends on the current component width,
        // which layout may change.
        minimumTitle = calcMinimumTitle(title);
        return minimumTitle;
    }

    /**
     * Set the size of the tab
     */
    private void setTabSize() {

        // Title sizes must come first, because calcRealWidth and calcRealHeight read titleWidth
        // and titleHeight.
        titleWidth = calcTitleWidth(); // calculate the size of title string
        titleHeight = calcTitleHeight();

        realWidth = calcRealWidth(); // calculate the size of tab
        realHeight = calcRealHeight();
        setSize(realWidth, realHeight); // update tab size
    }

    /**
     * Calculates the minimum title
     * 
     */
    String calcMinimumTitle(String origin) {
        int minimumTitleWidth = getMinimumTitleWidth();
        return WindowTabbedUtil.getAbbreviatoryString(origin,
                minimumTitleWidth);
    }

    /**
     * Gets the minimum width of the title of this tab.
     * 
     * @return integer of minimum title width
     */
    public int getMinimumTitleWidth() {
        // These paddings mirror calcRealWidth. For example, width 150 with a 16 px tab icon and a
        // 12 px close icon gives 150-4-20-4-12-10 = 100.
        int minTlen = 0;

        // Widths below 100 are raised to 100, so a squeezed tab still gets an abbreviation budget
        // based on 100 px.
        minTlen = Math.max(this.getSize().width, 100);
        minTlen = minTlen - 4;
        if (getTabIcon() != null) {
            minTlen -= (getTabIcon().getIconWidth() + 4);
        }

        minTlen -= 4;
        if (isClosable()) {
            minTlen -= getCloseIcon().getIconWidth();
        }

        minTlen -= 10;

        return minTlen;
    }

    /**
     * Calculate title width from the title string.
     * 
     * @see WindowTabbedPane
     * 
     * @return Width of the tab title.
     */
    public int calcTitleWidth() {
        FontMetrics metrics = WindowTabbedUtil.getFontMetrics();

        return metrics.stringWidth(title);

    }

    /**
     * Returns height of the tab title calculated from font.
     * 
     * @return Height of the title
     */
    public int calcTitleHeight() {

        FontMetrics metrics = WindowTabbedUtil.getFontMetrics();

        return metrics.getHeight();

    }

    /**
     * Calculate real height of the tab from the title and icon.
     * 
     * @return Real tab height.
     */
    public int calcRealHeight() {
        // For a 16 px font height this gives 4+16+4+1 = 25. A 12 px font gives 21, which is raised
        // to the 24 px minimum.
        int totalHeight = 4 + titleHeight; // title font height
        totalHeight += 2 + 2; // bottom space
        totalHeight += 1; // border size.
        if (totalHeight < 24) {
            return 24;
        }
        return totalHeight;
    }

    /**
     * Calculate real width of the tab from the title and icon.
     * 
     * @return Real tab width
     */
    public int calcRealWidth() {
        // For a 60 px title, no tab icon and a 12 px close icon this gives 1+4+60+4+12+10+1 = 92.
        // A 16 px tab icon adds 20, making 112.
        int totalWidth = 0;
        totalWidth += 0; // left padding

        totalWidth += 1; // left border size.

        totalWidth += 4; // space between border and icon

        if (tabIcon != null) {
            totalWidth += getTabIcon().getIconWidth(); // icon size
            totalWidth += 4;
        }

        totalWidth += titleWidth + 4; // title string and extern
        if (isClosable()) {
            totalWidth += getCloseIcon().getIconWidth();
        }

        totalWidth += 10;

        totalWidth += 1;

        return totalWidth;
    }

    /**
     * Gets the realwidth of the WindowTabbedItem
     * 
     * @return int
     */
    public int getRealWidth() {
        return realWidth;
    }

    /**
     * Changes the title string of the tab.
     * 
     * @param title
     *            The title string.
     */
    public void setTitle(String title) {
        LOGGER.debug("set title =" + title);
        // Unchanged and null titles return early, which keeps title non-null.
        if (ResourceUtil.areEquals(this.title, title) || title == null) {
            return;
        }

        this.title = title;
        // Only the width is recomputed, because the height depends on the font and not on the
        // title text.
        titleWidth = calcTitleWidth();
        realWidth = calcRealWidth();
        // This reads the size from before the setSize below. paint calls getMinimumTitle again
        // with the final size.
        minimumTitle = getMinimumTitle();
        setSize(realWidth, realHeight);
        revalidate();

        repaint();
    }

    /**
     * Sets whether this tab item is closable.
     * 
     * @param closable
     *            True for closable.
     */
    public void setClosable(boolean closable) {
        LOGGER.debug("set closable =" + closable);
        if (this.closable == closable) {
            return;
        }
        this.closable = closable;
        // The icon is created the first time a tab becomes closable. It is kept when the tab later
        // turns non-closable.
        if (this.closable && closeIcon == null) {
            closeIcon = createCloseIcon();
        }
        // The width changes because the close icon width is counted only for closable tabs.
        setTabSize(); // refresh tab size.

        // The icon is enabled only when the tab is closable and closeIconEnable is set. The flag
        // therefore survives closable being toggled.
        closeIcon.setEnabled(closeIconEnable && closable);

        revalidate();
        repaint();

    }

    /**
     * Sets tab icon to the tab item.
     * 
     * @param tabIcon
     *            icon
     */
    public void setTabIcon(Icon tabIcon) {
        LOGGER.debug("set tabIcon =" + tabIcon);
        this.tabIcon = tabIcon;
        setTabSize();
        revalidate();
        repaint();
    }

    /**
     * Enables or dislables close action of the tab item.
     * 
     * @param enable
     *            True for enabling close icon.
     */
    public void setCloseIconEnable(boolean enable) {
        // The flag is stored even for non-closable tabs, so setClosable can apply it later.
        closeIconEnable = enable;
        if (getCloseIcon() != null && isClosable()) {
            getCloseIcon().setEnabled(enable);
        }
        revalidate();
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        // The preferred size follows the size set by setTabSize and setTitle, so layouts use the
        // computed tab size.
        return getSize();
    }

    /**
     * Return the the tab item is closable or not.
     * 
     * @return True if the tab item is closable.
     */
    public boolean isClosable() {
        return closable;
    }

    /**
     * Get close icon instance.
     * 
     * @return CloseIcon
     */
    public CloseIcon getCloseIcon() {
        return closeIcon;
    }

    /**
     * Get tab icon.
     * 
     * @return Icon The icon of the tab item.
     */
    public Icon getTabIcon() {
        return tabIcon;
    }

    /**
     * Return the flag whether this tab is selected or not.
     * 
     * @return True if this tab is selected.
     */
    public boolean isSelected() {
        // The selection state is held by the tab pane, not by the item.
        return tabPane.isSelected(this); // return tab pane's state
    }

    /**
     * Notify an action event to tab listeners.
     */
    void setSelected() {
        // This only notifies listeners. The item itself stores no selection state.
        int size = tabActionListeners.size();
        for (int i = 0; i < size; i++) {
            TabActionListener listener = tabActionListeners
                    .get(i);
            listener.tabSelected();
        }
    }

    /**
     * This function will be overridden so that tabbed item will be focusable
     * only while it is selected.
     * 
     * @return boolean
     */
    public boolean isFocusable() {
        // Only the selected tab can take focus, so focus traversal skips the other tabs.
        if (isSelected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This function will be overridden so that tabbed item will be FocusTraversable
     * only while it is selected.
     * 
     * @return boolean
     */
    public boolean isFocusTraversable() {
        if (isSelected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns full title of the tab.
     * 
     * @return Title
     */
    public String getTitle() {
        return title; // return title
    }

    /**
     * Returns UI class name.
     * 
     * @return UI_CLASS_ID
     */
    public String getUIClassID() {
        return UI_CLASS_ID;
    }

    /**
     * Adds a tab lister to this tab item.
     * 
     * @param listener
     *            The listener that handles action events.
     */
    public void addTabActionListener(TabActionListener listener) {
        // Duplicates are not rejected, so a listener added twice is notified twice.
        tabActionListeners.add(listener);
    }

    /**
     * Removes a tab listener from this tab item.
     * 
     * @param listener
     *            The lister that will be removed.
     */
    public void removeTabActionListener(TabActionListener listener) {
        tabActionListeners.remove(listener);
    }

    /**
     * Get UI instance.
     * 
     * @return WindowTabbedItemUI
     */
    public WindowTabbedItemUI getUI() {
        return (WindowTabbedItemUI) ui;
    }

    /**
     * Set UI class.
     * 
     * @param ui
     *            UI class instance.
     */
    public void setUI(WindowTabbedItemUI ui) {
        super.setUI(ui);
    }

    /**
     * UI changed.
     */
    public void updateUI() {
        // The cast requires the UIDefaults entry for UI_CLASS_ID to produce a WindowTabbedItemUI.
        setUI((WindowTabbedItemUI) UIManager.getUI(this));
    }

    /**
     * getTransfer method which transfers the data.
     */
    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {
        // Any flavor other than the class flavor yields null instead of
        // UnsupportedFlavorException.
        DataFlavor dataFlavor = null;
        try {
            dataFlavor = getDragAndDropPanelDataFlavor();
        } catch (ClassNotFoundException ex) {
            return null;
        }
        if (dataFlavor != null && flavor.equals(dataFlavor)) {
            // The item itself is the payload. The JVM-local MIME type hands this same object to
            // the drop target.
            return this;
        }
        return null;
    }

    /**
     * transfer data flavours.
     * 
     * @return DataFlavor[]
     */
    public DataFlavor[] getTransferDataFlavors() {
        // If the flavor cannot be built, the array holds a single null element.
        DataFlavor[] wdtbflavors = { null };
        try {
            wdtbflavors[0] = getDragAndDropPanelDataFlavor();
        } catch (ClassNotFoundException excep) {
            return wdtbflavors;
        }
        return wdtbflavors;
    }

    /**
     * WhenDataFlavour is supported or not.
     * 
     * @param flavor
     *            DataFlavor
     * @return boolean
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        DataFlavor[] flavorsArr = { null };
        try {
            flavorsArr[0] = getDragAndDropPanelDataFlavor();
        } catch (ClassNotFoundException excep) {
            return false;
        }

        for (DataFlavor f : flavorsArr) {
            if ((f.equals(flavor))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets dragandDroppanelDataFlavour.
     * 
     * @return DataFlavor
     * @throws ClassNotFoundException
     */
    public static DataFlavor getDragAndDropPanelDataFlavor()
            throws ClassNotFoundException {
        // The DataFlavor constructor loads the class named in MIME_TYPE, which is where
        // ClassNotFoundException comes from.
        if (dragAndDropPanelDataFlavor == null)
            dragAndDropPanelDataFlavor = new DataFlavor(MIME_TYPE);
        return dragAndDropPanelDataFlavor;
    }

    /**
     * Accessible context for the tab. If accessible context is null, construct
     * new accessible context.
     * 
     * @return AccessibleContext
     * @see javax.accessibility.Accessible#getAccessibleContext()
     */
    public AccessibleContext getAccessibleContext() {
        if (null == this.accessibleContext) {
            accessibleContext = new AccessibleWindowTabbedItem();
        }
        return accessibleContext;
    }

    /**
     * Accessible context for tab. Each method returns correspond value or null
     * if it is first.
     * 
     */
    private class AccessibleWindowTabbedItem extends AccessibleJComponent {
        /**
         * serial Version UID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Constructor. Creates accessible context for window tab item.
         */
        private AccessibleWindowTabbedItem() {
            super();
        }

        public String getAccessibleName() {

            // An explicitly set accessible name takes precedence. Otherwise the name is the title
            // followed by the localized tab_desc text.
            if (accessibleName != null) {
                return accessibleName;
            } else if (title != null) {
                return title + " " + res.getString("tab_desc");
            }
            return null;
        }

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.LABEL;
        }

        public AccessibleStateSet getAccessibleStateSet() {
            // The states are built from this item's own focus state on every call, and
            // selection and activity follow whether the tab pane has this item selected.
            AccessibleStateSet states = super.getAccessibleStateSet();
            states.add(AccessibleState.SELECTABLE);
            if (isSelected()) {
                states.add(AccessibleState.ACTIVE);
                states.add(AccessibleState.SELECTED);
            }
            states.add(AccessibleState.SHOWING);
            return states;
        }

        /**
         * The locale follows the tab pane.
         */
        public Locale getLocale() {
            return tabPane.getLocale();
        }

    }
}
