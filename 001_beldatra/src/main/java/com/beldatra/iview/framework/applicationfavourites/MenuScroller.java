/*
 * Makes a popup menu scroll when its items are too tall for the available height. When the popup
 * is about to show, the listener snapshots the visible children and measures how many fit. It then
 * installs a replacement UI, layout and border, and rebuilds the popup as fixed top items, an up
 * arrow, a window of scrolling items, a down arrow and fixed bottom items. The arrow items, driven
 * by mouse timers or the key listener, shift lastVisbibleIndex and call refreshMenu to rebuild
 * that window. When the popup hides or is cancelled, resetMenuItems puts back the original
 * children, UI, layout and border, so each showing starts from the full child list.
 */
package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.WebSwingUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.border.Border;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.PopupMenuUI;

public class MenuScroller
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(MenuScroller.class);

    /**
     * Delay in milliseconds handed to both arrow items' repeat timers; the constructors and
     * setInterval reject values that are not positive.
     */
    private static final int DEFAULT_INTERVAL = 150;

    /**
     * Default requested row count; setScrollCount stores it as 13.
     */
    private static final int DEFAULT_SCROLL_COUNT = 15;

    /**
     * Package-visible so each arrow item can register it as its menu key listener in its own
     * constructor.
     */
    ArrowSelection selectionListener = new ArrowSelection();

    private JPopupMenu popupMenu;

    /**
     * Snapshot of every child, visible or not, taken on each show so that resetMenuItems can
     * restore the popup exactly.
     */
    private Component[] allMenuItems;

    private MenuScrollerArrowMenuItem upItem;

    private MenuScrollerArrowMenuItem downItem;

    private final PopupMenuListener popupMenuListener = new MenuScrollListener();

    /**
     * Number of scrolling rows shown between the arrows. It starts as the constructor argument
     * minus two and is replaced by the measured fit each time the popup shows and needs scrolling.
     */
    private int scrollCount;

    private int interval = 0;

    /**
     * Count of items at the start of visibleMenuItems that stay shown above the up arrow, outside
     * the scrolling window.
     */
    private int topFixedCount;

    /**
     * Count of items at the end of visibleMenuItems that stay shown below the down arrow.
     */
    private int bottomFixedCount;

    /**
     * Index in visibleMenuItems of the first row of the scrolling window; refreshMenu clamps it to
     * the range topFixedCount .. length - bottomFixedCount - scrollCount.
     */
    private int lastVisbibleIndex = 0;

    /**
     * Index that setMenuItems moves the window to include on the next show; -1 means no request.
     */
    private int keepVisibleIndex = -1;

    /**
     * The original UI, border and layout are saved before the scrolling versions are installed;
     * null means there is nothing to restore.
     */
    private PopupMenuUI popupUI = null;

    private Border border = null;

    private LayoutManager layout = null;

    /**
     * Visible children in popup order; every index field here refers to this array, not to the
     * popup's current children.
     */
    private Component[] visibleMenuItems;

    /**
     * The static factories only forward to the matching constructors and return the new scroller,
     * which is already attached to the popup.
     */
    public static MenuScroller setScrollerFor(final JMenu menu)
    {
        return new MenuScroller(menu);
    }

    public static MenuScroller setScrollerFor(final JPopupMenu popupMenu)
    {
        return new MenuScroller(popupMenu);
    }

    public static MenuScroller setScrollerFor(final JMenu menu, final int scrollCount)
    {
        return new MenuScroller(menu, scrollCount);
    }

    public static MenuScroller setScrollerFor(final JPopupMenu popupMenu, final int scrollCount)
    {
        return new MenuScroller(popupMenu, scrollCount);
    }

    public static MenuScroller setScrollerFor(final JMenu menu, final int scrollCount, final int interval)
    {
        return new MenuScroller(menu, scrollCount, interval);
    }

    public static MenuScroller setScrollerFor(final JPopupMenu popupMenu, final int scrollCount, final int interval)
    {
        return new MenuScroller(popupMenu, scrollCount, interval);
    }

    public static MenuScroller setScrollerFor(final JMenu menu, final int scrollCount, final int interval,
            final int topFcount, final int bottmFixCount)
    {
        return new MenuScroller(menu, scrollCount, interval, topFcount, bottmFixCount);
    }

    public static MenuScroller setScrollerFor(final JPopupMenu popupMenu, final int scrollCount, final int interval,
            final int topFc, final int bottomFc)
    {
        return new MenuScroller(popupMenu, scrollCount, interval, topFc, bottomFc);
    }

    public MenuScroller(final JMenu menu)
    {
        this(menu, DEFAULT_SCROLL_COUNT);
    }

    public MenuScroller(final JPopupMenu popupMenu)
    {
        this(popupMenu, DEFAULT_SCROLL_COUNT);
    }

    public MenuScroller(final JPopupMenu popupMenu, final int scrollCount)
    {
        this(popupMenu, scrollCount, DEFAULT_INTERVAL);
    }

    public MenuScroller(final JMenu menu, final int scrollCount)
    {
        this(menu, scrollCount, DEFAULT_INTERVAL);
    }

    public MenuScroller(final JPopupMenu popupMenu, final int scrollCount, final int interval)
    {
        this(popupMenu, scrollCount, interval, 0, 0);
    }

    public MenuScroller(final JMenu menu, final int scrollCount, final int interval)
    {
        this(menu, scrollCount, interval, 0, 0);
    }

    /**
     * Rejects a scrollCount or interval that is not positive and negative fixed counts before
     * touching the popup, so a failed construction leaves no listener behind.
     */
    public MenuScroller(final JPopupMenu popupMenu, final int scrollCount, final int interval, final int topFixedCnt,
            final int bottomFixedCnt)
    {
        if (scrollCount > 0 && interval > 0)
        {
            if (topFixedCnt >= 0 && bottomFixedCnt >= 0)
            {
                // The arrows must exist before setInterval runs, because it forwards the delay to
                // both of them; the names set here are what ArrowSelection compares to tell the
                // arrows apart.
                upItem = new MenuScrollerArrowMenuItem(this, MenuScrollerArrowMenuItem.MenuIcon.UP, -1);
                upItem.setName("upArrow");
                downItem = new MenuScrollerArrowMenuItem(this, MenuScrollerArrowMenuItem.MenuIcon.DOWN, 1);
                downItem.setName("downArrow");
                setScrollCount(scrollCount);
                setInterval(interval);
                setTopFixedCount(topFixedCnt);
                setBottomFixedCount(bottomFixedCnt);

                this.popupMenu = popupMenu;
                // From here the scroller reacts to every show and hide of the popup; dispose
                // removes this listener.
                popupMenu.addPopupMenuListener(popupMenuListener);
            }
            else
            {
                throw new IllegalArgumentException("topFixedCount and bottomFixedCount cannot be negative");
            }
        }
        else
        {
            throw new IllegalArgumentException("scrollCount and interval must be greater than 0");
        }
    }

    /**
     * The JMenu form works on the menu's own popup, so the scroller reacts to that popup's show
     * and hide events.
     */
    public MenuScroller(final JMenu menu, final int scrollCount, final int interval, final int topFixedCnt,
            final int bottomFixedCnt)
    {
        this(menu.getPopupMenu(), scrollCount, interval, topFixedCnt, bottomFixedCnt);
    }

    /**
     * Lets the up and down keys scroll when the keyboard selection sits on an arrow item.
     */
    private class ArrowSelection implements MenuKeyListener
    {

        @Override
        public void menuKeyTyped(final MenuKeyEvent e)
        {
        }
        @Override
        public void menuKeyReleased(final MenuKeyEvent e)
        {
        }
        @Override
        public void menuKeyPressed(final MenuKeyEvent e)
        {
            final int keyCode = e.getKeyCode();
            // Arrow keys pressed with a modifier keep the menu's default handling.
            if (e.isAltDown() || e.isControlDown() || e.isShiftDown())
            {
                return;
            }
            final boolean keySelect = keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_UP;
            if (keySelect)
            {
                final MenuElement[] selectedPath = MenuSelectionManager.defaultManager().getSelectedPath();
                final int length = selectedPath.length;
                // The last element of the selection path is the item currently highlighted.
                final MenuElement menuElement = selectedPath[length - 1];
                final Component component = menuElement.getComponent();
                if (component instanceof MenuScrollerArrowMenuItem)
                {
                    final MenuScrollerArrowMenuItem arrowItem = (MenuScrollerArrowMenuItem) component;
                    // Only the key that matches the arrow's direction scrolls: down on the down
                    // arrow, up on the up arrow.
                    if (arrowItem.getName().equals(downItem.getName()))
                    {
                        if (e.getKeyCode() == KeyEvent.VK_DOWN)
                        {
                            doKeyScrollAction(e, component);
                        }
                    }
                    else if (arrowItem.getName().equals(upItem.getName()) && e.getKeyCode() == KeyEvent.VK_UP)
                    {
                        doKeyScrollAction(e, component);
                    }
                }
            }
        }

        /**
         * Steps once, and consumes the event only if the arrow is still enabled afterwards. At
         * either end of the list the key is not consumed and falls through to the menu's normal
         * navigation, so the selection moves off the arrow.
         */
        private void doKeyScrollAction(final MenuKeyEvent e, final Component component)
        {
            if (component.isEnabled())
            {
                ((MenuScrollerArrowMenuItem) component).doTimerAction();
                if (component.isEnabled())
                {
                    e.consume();
                }
            }
        }

    }

    public int getInterval()
    {
        return interval;
    }

    public void setInterval(final int scrollInterval)
    {
        if (scrollInterval <= 0)
        {
            throw new IllegalArgumentException("interval must be greater than 0");
        }
        upItem.setInterval(scrollInterval);
        downItem.setInterval(scrollInterval);
        interval = scrollInterval;
    }

    public int getscrollCount()
    {
        return scrollCount;
    }

    /**
     * Stores two less than the argument, so the default 15 is kept as 13.
     */
    public void setScrollCount(final int scrollCount)
    {
        if (scrollCount <= 0)
        {
            throw new IllegalArgumentException("scrollCount must be greater than 0");
        }
        LOGGER.info("The scroll count is : " + scrollCount);
        this.scrollCount = scrollCount - 2;
    }

    public int getTopFixedCount()
    {
        return topFixedCount;
    }

    /**
     * Moves the window along with the top boundary. A window starting at or above the new count is
     * moved to start at the new count; otherwise it shifts by the change, e.g. lastVisbibleIndex 5
     * with the count going from 2 to 3 gives 6.
     */
    public void setTopFixedCount(final int topFixedCnt)
    {
        if (lastVisbibleIndex <= topFixedCnt)
        {
            lastVisbibleIndex = topFixedCnt;
        }
        else
        {
            lastVisbibleIndex += topFixedCnt - topFixedCount;
        }
        topFixedCount = topFixedCnt;
    }

    public int getBottomFixedCount()
    {
        return bottomFixedCount;
    }

    public void setBottomFixedCount(final int bottomFixedCnt)
    {
        bottomFixedCount = bottomFixedCnt;
    }

    /**
     * Records the item's current position among the popup's children, or -1 if it is not a child;
     * a null item clears the request. setMenuItems compares this to indices in visibleMenuItems,
     * which match only while no hidden child precedes the item.
     */
    public void keepVisible(final JMenuItem menuItem)
    {
        if (menuItem == null)
        {
            keepVisibleIndex = -1;
        }
        else if (null != popupMenu)
        {
            final int index = popupMenu.getComponentIndex(menuItem);
            keepVisibleIndex = index;
        }

    }

    public void keepVisible(final int index)
    {
        keepVisibleIndex = index;
    }

    /**
     * Detaches from the popup; afterwards setMenuItems and refreshMenu return early because
     * popupMenu is null.
     */
    public void dispose()
    {
        if (popupMenu != null)
        {
            popupMenu.removePopupMenuListener(popupMenuListener);
            popupMenu = null;
        }
    }

    @Override
    public void finalize() throws Throwable
    {
        dispose();
        super.finalize();
    }

    private boolean isSystemMenu = false;

    /**
     * Pixels subtracted from the available height in both height checks when isSystemMenu is set.
     */
    private int systemMenuHeight = 44;

    public void setIsSystemMenu(final boolean isSytemMenu)
    {
        this.isSystemMenu = isSytemMenu;
    }

    /**
     * Rebuilds the popup's children from the current window position; setMenuItems must have
     * filled visibleMenuItems first, otherwise this returns without change.
     */
    public void refreshMenu()
    {

        if (popupMenu == null || visibleMenuItems == null || visibleMenuItems.length == 0)
        {
            LOGGER.info("pop up menu is not constrcuted or no chidlren");
            return;
        }
        // The window is clamped at both ends. Example: 30 items, top 2, bottom 1, scrollCount 10
        // allow 2..19, so an index of 25 becomes 19. Rows 19–28 are then shown, up is enabled, and
        // down is disabled because 29 is not below 29.
        this.lastVisbibleIndex = Math.max(topFixedCount, lastVisbibleIndex);
        this.lastVisbibleIndex = Math.min(visibleMenuItems.length - bottomFixedCount - scrollCount, this.lastVisbibleIndex);
        this.upItem.setEnabled(lastVisbibleIndex > topFixedCount);
        this.downItem.setEnabled(lastVisbibleIndex + scrollCount < visibleMenuItems.length - bottomFixedCount);

        // Children are cleared and re-added in display order: top items, separator, up arrow,
        // window, down arrow, separator, bottom items.
        popupMenu.removeAll();

        Component temp = null;
        for (int i = 0; i < topFixedCount; i++)
        {
            temp = visibleMenuItems[i];
            popupMenu.add(temp);
        }

        // Separators are added only when there are fixed items to separate.
        if (topFixedCount > 0)
        {
            popupMenu.addSeparator();
        }

        popupMenu.add(upItem);

        for (int i = lastVisbibleIndex; i < scrollCount + lastVisbibleIndex; i++)
        {
            temp = visibleMenuItems[i];
            popupMenu.add(temp);
        }
        popupMenu.add(downItem);

        if (bottomFixedCount > 0)
        {
            popupMenu.addSeparator();
        }

        for (int i = visibleMenuItems.length - bottomFixedCount; i < visibleMenuItems.length; i++)
        {
            temp = visibleMenuItems[i];
            popupMenu.add(temp);
        }

        // After the re-add, upItem's parent is the popup, so pack resizes it and the parent is
        // laid out and repainted for the new rows.
        final JComponent parent = (JComponent) upItem.getParent();
        popupMenu.pack();
        parent.revalidate();
        parent.repaint();

    }

    /**
     * Sums the preferred heights of the visible items and stops at the first running total that
     * exceeds the available height. The available height is the main frame height under Webswing,
     * otherwise the screen height, less systemMenuHeight for a system menu. Returns false when no
     * snapshot exists.
     */
    public boolean needScrollMenuItems()
    {
        boolean needScrollItems = false;
        int height = 0;
        int realItemHeight = 0;

        if (WebSwingUtil.isRunningInWebswing())
        {
            realItemHeight = FrameworkUtilities.getMainFrame().getHeight();
        }

        else
        {
            realItemHeight = ScreenToolKit.getScreenHeight();

        }

        if (isSystemMenu)
        {
            realItemHeight -= systemMenuHeight;
        }

        if (null == visibleMenuItems)
        {
            return false;
        }

        for (final Component temp : visibleMenuItems)
        {
            height += ((JComponent) temp).getPreferredSize().height;
            if (height > realItemHeight)
            {
                needScrollItems = true;
                break;
            }
        }

        return needScrollItems;
    }

    public Component[] getVisibleMenuItems()
    {
        return visibleMenuItems;
    }

    /**
     * Cache for getScreenHeightWithOutTaskbar. Zero means not yet computed, and the popup listener
     * resets it on every show and hide so that each showing measures again.
     */
    private int realHeight = 0;

    /**
     * Computes the height the scrolling window must fit in. Outside Webswing it subtracts the
     * bottom screen inset of the invoker's screen, and only when the popup has an invoker. The
     * system-menu deduction is applied once, when the value is computed.
     */
    public int getScreenHeightWithOutTaskbar()
    {
        if (realHeight != 0)
        {
            return realHeight;
        }
        if (!WebSwingUtil.isRunningInWebswing())
        {
            final Toolkit toolkit = Toolkit.getDefaultToolkit();
            GraphicsConfiguration gc = null;
            int taskbarHeight = 0;
            final int realheiht = ScreenToolKit.getScreenHeight();
            if (null != popupMenu && null != popupMenu.getInvoker())
            {
                gc = popupMenu.getInvoker().getGraphicsConfiguration();
                taskbarHeight = toolkit.getScreenInsets(gc).bottom;
            }
            realHeight = realheiht - taskbarHeight;
        }
        else
        {
            realHeight = FrameworkUtilities.getMainFrame().getHeight();
        }
        if (isSystemMenu)
        {
            realHeight -= systemMenuHeight;
        }
        return realHeight;
    }

    /**
     * Called on each show: snapshots the children and, when they overflow, sizes the window,
     * positions it and installs the scrolling UI.
     */
    public void setMenuItems()
    {
        if (null == popupMenu)
        {
            LOGGER.info("Pop up menu is "
                    + " not constructed ");
            return;
        }
        allMenuItems = popupMenu.getComponents();
        final ArrayList<Component> tmplist = new ArrayList<Component>();
        int menuHeight = 0;
        int width = 0;

        for (final Component temp : allMenuItems)
        {
            if (temp.isVisible())
            {
                tmplist.add(temp);
                // menuHeight is the preferred height of the first visible JMenuItem. It is used as
                // the height of each separator, including the two that refreshMenu may insert, so
                // the budget counts them as full rows.
                final boolean isvalidateMenuHeight = menuHeight == 0 && temp instanceof JMenuItem;
                if (isvalidateMenuHeight)
                {
                    menuHeight = temp.getPreferredSize().height;
                }

                // The widest visible child's preferred width is handed to the replacement layout.
                width = Math.max(width, temp.getPreferredSize().width);
            }
        }
        visibleMenuItems = tmplist.toArray(new Component[0]);
        // The arrow height is reserved twice in the budget below, once for each arrow.
        final int menuscrollBtnheight = upItem.getPreferredSize().height;
        try
        {
            try
            {
                if (needScrollMenuItems())
                {
                    int height = 0;
                    final int realItemHeight = getScreenHeightWithOutTaskbar();
                    int tmpScrollCount = 0;
                    final Insets insets = popupMenu.getInsets();
                    // Fixed items and their separators always take room, so they are counted first.
                    for (int i = 0; i < visibleMenuItems.length; i++)
                    {
                        // The fixed items are summed first because they are always shown;
                        // separators among them count as menuHeight.
                        if (i < topFixedCount || i >= visibleMenuItems.length - bottomFixedCount)
                        {
                            final Component fixed = visibleMenuItems[i];
                            height += fixed instanceof JSeparator ? menuHeight : fixed.getPreferredSize().height;
                        }
                    }
                    if (topFixedCount > 0)
                    {
                        height += menuHeight;
                    }
                    if (bottomFixedCount > 0)
                    {
                        height += menuHeight;
                    }
                    // By default the window holds every scrolling item, and this value is kept if
                    // they all fit.
                    scrollCount = Math.max(0, visibleMenuItems.length - topFixedCount - bottomFixedCount);
                    for (int i = topFixedCount; i < visibleMenuItems.length - bottomFixedCount; i++)
                    {
                        final Component temp = visibleMenuItems[i];
                        height += ((JComponent) temp).getPreferredSize().height;
                        if (temp instanceof JSeparator)
                        {
                            final int remainheight = menuHeight - temp.getPreferredSize().height;
                            height += remainheight;
                        }

                        // Example: budget 800 - 2*20 - 2 - 2 = 756 and fixed height 100 with
                        // 25-pixel rows; after 26 rows the total is 750, the 27th makes 775 > 756,
                        // so scrollCount becomes 26.
                        if (height > realItemHeight - 2 * menuscrollBtnheight - insets.top - insets.bottom)
                        {
                            scrollCount = tmpScrollCount;
                            break;
                        }
                        tmpScrollCount++;
                    }

                    // Example with window start 2 and scrollCount 10: keepVisibleIndex 20 moves
                    // the start to 11, showing rows 11–20 with it at the bottom; a
                    // keepVisibleIndex below the start becomes the new start.
                    if (keepVisibleIndex >= topFixedCount && keepVisibleIndex <= visibleMenuItems.length - bottomFixedCount)
                    {
                        // check if keep visible index is visible
                        if (keepVisibleIndex > lastVisbibleIndex + scrollCount || keepVisibleIndex < lastVisbibleIndex)
                        {
                            lastVisbibleIndex = Math.min(lastVisbibleIndex, keepVisibleIndex);
                            lastVisbibleIndex = Math.max(lastVisbibleIndex, keepVisibleIndex - scrollCount + 1);
                        }

                    }
                    // The originals are saved before being replaced so that resetMenuItems can
                    // restore them when the popup hides.
                    popupUI = popupMenu.getUI();
                    layout = popupMenu.getLayout();
                    border = popupMenu.getBorder();

                    popupMenu.setUI(new MenuScrollerPopupMenuUI());
                    popupMenu.setLayout(new MenuScrollerPopupMenuLayout(this, popupMenu, 1, width));
                    popupMenu.setBorder(new MenuScrollerPopupMenuBorder());
                    LOGGER.info("Too many menus... Need to show"
                            + " scroll buttons with default visible count :" + scrollCount);
                    refreshMenu();
                }
            }
            catch (final Exception e)
            {
                // Any failure during setup is rewrapped, then caught by the outer block and only
                // logged, so it does not propagate out of this method or the popup listener.
                throw new ImapClientException(e.getMessage());
            }
        }
        catch (final ImapClientException e)
        {
            LOGGER.error("some problem happen in set Menu items ");
        }

    }

    /**
     * Restores the snapshot of all children and clears the preferred size so the popup sizes
     * itself from them again. Clearing both arrays makes refreshMenu a no-op and
     * needScrollMenuItems false until the next show; each saved original is restored only if one
     * was saved.
     */
    public void resetMenuItems()
    {

        if (null != allMenuItems)
        {
            popupMenu.removeAll();
            for (final Component component : allMenuItems)
            {
                popupMenu.add(component);
            }
            allMenuItems = null;
            visibleMenuItems = null;
            popupMenu.setPreferredSize(null);
        }
        if (null != popupUI)
        {
            popupMenu.setUI(popupUI);
            popupUI = null;
        }

        if (null != layout)
        {
            popupMenu.setLayout(layout);
            layout = null;
        }

        if (null != border)
        {
            popupMenu.setBorder(border);
            border = null;
        }

    }

    /**
     * Ties the scroller to the popup's lifecycle: build on show, restore on hide or cancel.
     */
    private class MenuScrollListener implements PopupMenuListener
    {

        @Override
        public void popupMenuWillBecomeVisible(final PopupMenuEvent e)
        {
            // The cached height is cleared before measuring so that this showing uses the current
            // screen and frame.
            realHeight = 0;
            setMenuItems();

        }

        @Override
        public void popupMenuWillBecomeInvisible(final PopupMenuEvent e)
        {
            resetMenuItems();
            realHeight = 0;
        }

        @Override
        public void popupMenuCanceled(final PopupMenuEvent e)
        {
            resetMenuItems();
            realHeight = 0;
        }

    }

    /**
     * No bounds check here; callers call refreshMenu next, which clamps the index to the valid
     * range.
     */
    public void updateLastVisibleIndex(final int increment)
    {
        lastVisbibleIndex += increment;

    }

    public int getLastVisibleIndex()
    {
        return lastVisbibleIndex;
    }

}
