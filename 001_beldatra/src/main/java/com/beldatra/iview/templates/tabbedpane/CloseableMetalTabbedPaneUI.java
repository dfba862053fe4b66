package com.beldatra.iview.templates.tabbedpane;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.lookandfeel.BeldaTraMetalTabbedPaneUI;
import com.beldatra.iview.util.IconCloseListener;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.exutils.CloseIcon;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;
import javax.swing.text.View;

/******************************************
 * 
 * Metal tabbed pane UI with closable tabs, a close icon for the whole pane and
 * a scrollable tab area with a drop-down tab list.
 * 
 ******************************************/
public class CloseableMetalTabbedPaneUI extends BeldaTraMetalTabbedPaneUI {
  /** SCROLL. */
  protected CloseScrollableTabSupport closeTabScroller = null;

  /** TAB_SELECTION_HANDLER. */
  protected CloseTabSelectionHandler tabSelectionHandler = null;

  /** MOUSE_HANDLER. */
  protected CloseMouseHandler mouseHandler = null;

  /** FOCUS_HANDLER. */
  protected CloseFocusHandler focusHandler = null;

  /** CLOSE_ICON_HANDLER. */
  protected CloseIconHandler closeIconHandler = null;

  /** PROPERTY_HANDLER. */
  protected PropertyHandler propertyHandler = null;

  /** FORWARD_BTN_ACTION. */
  protected ActionListener forwardBtnAction = null;

  /** BACKWARD_BTN_ACTION. */
  protected ActionListener backwardBtnAction = null;

  /** DROP_DOWN_LIST_BTN_ACTION. */
  protected ActionListener dropDownListBtnAction = null;

  /** CLOSE_ICON_START_LOCATION. */
  protected int iconStartingY = 10;

  /** CLOSE_ICON_HORIZONTAL_INSETS. */
  protected static final int CLOSE_ICON_HORIZONTAL_INSETS = 10;

  /** logger. */
  private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
      .getLogger(CloseableMetalTabbedPaneUI.class, "IVIEW");

  /** CROP_SEGMENT. */
  private static final int CROP_SEGMENT = 12;

  /** x offset. */
  private int[] xCropLen = new int[] { 1, 1, 0, 0, 1, 1, 2, 2 };

  /** y offset. */
  private int[] yCropLen = new int[] { 0, 3, 3, 6, 6, 9, 9, 12 };

  /** tabbedPaneCloseIcon. */
  private CloseIcon tabbedPaneCloseIcon = null;

  /** CLOSE_ICON_TOOL_TIP. */
  private String closeIconToolTip;

  /** PARENT_CLOSE_ICON_TOOL_TIP. */
  private String parentCloseIconTip;

  /**
   * An instance of the TabPanePopupSupport class.
   */
  private TabPanePopupSupport popupSupport = null;

  /** TAB_SCROLL_POLICY (0 = as needed, 1 = never, 2 = always). */
  private int tabScrollPolicy = 0;

  /** TAB_LIST_POLICY (0 = as needed, 1 = never, 2 = always). */
  private int tabListPolicy = 1;

  /** IS_LAST_TAB. */
  private boolean isLastTab = false;

  /** IS_VIEW_PORT_SCROLLED. */
  private boolean viewPortScrolled = false;

  /** BOTTOM_CLOSE_MOUSE_LISTENER. */
  private BottomCloseMouseListener bottomCloseMouseListener = null;

  /** IS_REINSTALLING_FOR_PLACEMENT. */
  private boolean reinstallingForPlacement = false;

  /********
   * initialize the Tab UI componets
   * 
   * @param tabpane
   *          tabbedpane
   * @return tab
   */
  public static ComponentUI createUI(JComponent tabpane) {
    return new CloseableMetalTabbedPaneUI();
  }

  /**
   * 
   * {@inheritDoc}
   * 
   * @return {@inheritDoc}
   */
  protected LayoutManager createLayoutManager() {
    // Only a CloseableTabbedPane gets a custom layout. Scroll layout needs TOP placement, and wrap
    // layout needs a closable pane on TOP. In every other case the super layout is used.
    if (!(tabPane instanceof CloseableTabbedPane)) {
      return super.createLayoutManager();
    } else if (tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT) {
      if (tabPane.getTabPlacement() == JTabbedPane.TOP) {
        return new ClosableScrollableLayout();
      } else {
        return super.createLayoutManager();
      }
    } else {
      if (isTabbedPaneCustomizable()) {
        return new CloseTabWrapLayout();
      } else {
        return super.createLayoutManager();
      }
    } // End of if-else conditioN..
  }

  /**********
   * check the visibility of forward and backward tab
   ********/
  /* default */void checkEnablity() {
    if (((null != closeTabScroller))
        && (closeTabScroller.scrollBackwardButton.isVisible())
        && (!closeTabScroller.scrollForwardButton.isEnabled()) && isLastTab) {
      ClosableScrollableTabViewport viewport = closeTabScroller.getViewPort();
      Rectangle viewRectangle = viewport.getViewRect();
      int lastTabPos = 0;
      int currentIndex = tabPane.getTabCount();
      int newIndex = currentIndex - 1;

      // When the last tab ends right of the backward button's x, forward scrolling is still
      // meaningful, so the forward button is re-enabled.
      if ((newIndex >= 0) && (newIndex == (rects.length - 1))) {
        lastTabPos = rects[newIndex].x - viewRectangle.x + rects[newIndex].width;
        int backX = closeTabScroller.scrollBackwardButton.getBounds().x;
        if (lastTabPos > backX) {
          closeTabScroller.scrollForwardButton.setEnabled(true);
          this.isLastTab = false;
        }
      }
    }
    // The flag is always cleared, so this check acts at most once per scrollToSelectedTab.
    this.isLastTab = false;

  } // End of checkEnablity()

  /*****
   * check closeness
   * 
   * @return closable or not
   ******/
  private boolean isCloseable() {

    if (tabPane instanceof CloseableTabbedPane) {
      return ((CloseableTabbedPane) tabPane).isTabbedPaneClosable();
    } else {
      return false;
    }

  }

  /*****
   * check customizable or not
   * 
   * @return customizable or not
   *****/
  protected boolean isTabbedPaneCustomizable() {

    return (isCloseable() && (tabPane.getTabPlacement() == JTabbedPane.TOP));

  }

  /***
   * installUI this method installes the UI components
   * 
   * @param component
   *          component
   */
  public void installUI(JComponent component) {

    super.installUI(component);

    if (component instanceof CloseableTabbedPane) {
      boolean customizable = isTabbedPaneCustomizable();
      boolean scrollAndTop = isScrollableAndTop();
      boolean scrollAndBottom = isScrollableAndBottom();
      if (customizable) {
        initCloseIcon((CloseableTabbedPane) component);
      } // End of if(customizable conditioN..
      if (scrollAndTop) {
        // The order matters. installCloseScrollListeners and installButtonActions reach into
        // closeTabScroller, so the components must be created first.
        installScrollComponents();
        installCloseScrollListeners();
        installButtonActions();
      }
      if (scrollAndBottom) {
        // For BOTTOM scroll layout, the basic mouse listener is replaced by a wrapper that selects
        // on click and then forwards every event except press to it. This keeps the original
        // listener alive through the wrapper.
        if (mouseListener != null) {
          tabPane.removeMouseListener(mouseListener);
        }
        bottomCloseMouseListener = new BottomCloseMouseListener();
        tabPane.addMouseListener(bottomCloseMouseListener);
      }
      // Only one PropertyHandler is ever registered. initCloseIcon may already have added it.
      if (((customizable) || (scrollAndTop)) && propertyHandler == null) {
        propertyHandler = new PropertyHandler();
        tabPane.addPropertyChangeListener(propertyHandler);
      }

      installPopupListeners();
    } // End of if (component instanceof ClosableTabbedPane)
  } // End of installUI(JComponent c)

  /***
   * {@code BottomCloseMouseListener} is a convenience mouse adapter class.
   * 
   ***/
  class BottomCloseMouseListener implements MouseListener {
    /**
     * 
     * {@inheritDoc}
     * 
     * @param mouseEvent
     *          {@inheritDoc}
     */
    public void mouseClicked(MouseEvent mouseEvent) {
      if (!tabPane.isEnabled()) {
        return;
      }
      int indexOfTab = tabForCoordinate(tabPane, mouseEvent.getX(),
          mouseEvent.getY());
      if ((indexOfTab >= 0) && tabPane.isEnabledAt(indexOfTab)) {
        if (indexOfTab != tabPane.getSelectedIndex()) {
          // Tab clicked on
          tabPane.setSelectedIndex(indexOfTab);
        } else if (tabPane.isRequestFocusEnabled()) {
          // Selected Tab clicked on, re-acquire focus
          tabPane.requestFocus();
        } // end of else-if conditioN..
      } // end of if((index >= condition..
      mouseListener.mouseClicked(mouseEvent);
    } // End of mouseClicked(MouseEvent e)

    /**
     * 
     * {@inheritDoc}
     * 
     * @param event
     *          {@inheritDoc}
     */
    public void mouseEntered(MouseEvent event) {
      mouseListener.mouseEntered(event);
    } // End of mouseEntered(MouseEvent e)

    /**
     * 
     * {@inheritDoc}
     * 
     * @param event
     *          {@inheritDoc}
     */
    public void mouseExited(MouseEvent event) {
      mouseListener.mouseExited(event);
    } // End of mouseExited(MouseEvent e)

    /**
     * Does nothing; selection is handled on click.
     * 
     * @param event
     *          {@inheritDoc}
     */
    public void mousePressed(MouseEvent event) {
    } // End of mousePressed(MouseEvent e)

    /**
     * 
     * {@inheritDoc}
     * 
     * @param event
     *          {@inheritDoc}
     */
    public void mouseReleased(MouseEvent event) {
      mouseListener.mouseReleased(event);
    } // End of mouseReleased(MouseEvent e)

  } // End of Class BottomCloseMouseListener implements MouseListener.

  /***
   * installPopupListeners installes the popup listeners
   ***/
  protected void installPopupListeners() {
    CloseableTabbedPane tabbedPane = (CloseableTabbedPane) tabPane;
    // This presumably retrieves an icon for the empty key, which is then disabled if it is a
    // CloseIcon, before the popup support is attached.
    Icon icon = tabbedPane.initCloseIcon("");
    if ((null != icon) && (icon instanceof CloseIcon)) {
      CloseIcon closeIcon = (CloseIcon) icon;
      closeIcon.setEnabled(false);
    }
    popupSupport = new TabPanePopupSupport(tabbedPane);
    // The popup listener goes on the pane in wrap layout. In scroll layout it goes on the tab
    // panel, either the basic "tabScroller" or this class's "closeTabScroller" depending on which
    // layout is active. uninstallPopupListener must pick the same target.
    if (tabbedPane.getTabLayoutPolicy() == JTabbedPane.WRAP_TAB_LAYOUT) {
      tabbedPane.addMouseListener(popupSupport);
    } else {
      if (!(tabPane.getLayout() instanceof ClosableScrollableLayout)) {
        JPanel panel = tabbedPane.getScrollableTabPanel("tabScroller");
        panel.addMouseListener(popupSupport);
      } else {
        JPanel panel = tabbedPane.getScrollableTabPanel("closeTabScroller");
        panel.addMouseListener(popupSupport);
      }
    } // End of if-else conditioN..

  }

  /**
   * Installs the scroll support components into the tab pane.
   */
  protected void installScrollComponents() {
    // initialize the ClosableScrollableTabSupport object & add the Forward,
    // Backward &
    // drop down list buttons & viewport to the tab pane
    if (closeTabScroller == null) {
      closeTabScroller = new CloseScrollableTabSupport(tabPane.getTabPlacement());
      tabPane.add(closeTabScroller.viewport);
      tabPane.add(closeTabScroller.scrollForwardButton);
      tabPane.add(closeTabScroller.scrollBackwardButton);
      tabPane.add(closeTabScroller.tabListButton);
    }
  }

  /***
   * installButtonActions installes the button actions
   ***/
  protected void installButtonActions() {
    // adds the actionlistener for the ScrollForward Button.
    if (forwardBtnAction == null) {
      forwardBtnAction = new CloseScrollTabsForwardAction();
      closeTabScroller.scrollForwardButton.addActionListener(forwardBtnAction);
    }
    // adds the actionlistener for the ScrollbackWard Button.
    if (backwardBtnAction == null) {
      backwardBtnAction = new CloseScrollTabsBackwardAction();
      closeTabScroller.scrollBackwardButton.addActionListener(backwardBtnAction);
    }

    // adds the actionlistener for the DropDownList Button.
    if (null == dropDownListBtnAction) {
      dropDownListBtnAction = new DropDownListBtnAction();
      closeTabScroller.tabListButton.addActionListener(dropDownListBtnAction);
    }

  } // End of installButtonActions()

  /**
   * Replaces the default listeners with the closable scroll listeners.
   */
  protected void installCloseScrollListeners() {
    // initialize the CloseTabSelectionHandler & add it as a change listener to
    // the
    // tab pane
    // initialize the CloseMouseHandler & add it as a mouse listener to the
    // tab panel
    // initialize the CloseFocusHandler & add it as a focus listener to the tab
    // pane
    if (propertyChangeListener != null) {
      tabPane.removePropertyChangeListener(propertyChangeListener);
    }
    if (tabChangeListener != null) {
      tabPane.removeChangeListener(tabChangeListener);
    }
    if (mouseListener != null) {
      tabPane.removeMouseListener(mouseListener);
    }
    if (focusListener != null) {
      tabPane.removeFocusListener(focusListener);
    }
    if (tabSelectionHandler == null) {
      tabSelectionHandler = new CloseTabSelectionHandler();
      tabPane.addChangeListener(tabSelectionHandler);
    }

    if (mouseHandler == null) {
      mouseHandler = new CloseMouseHandler();

      // The mouse handler sits on the scrolling tab panel, so event coordinates are panel
      // coordinates that match rects directly without translation.
      closeTabScroller.tabPanel.addMouseListener(mouseHandler);
    }

    if (focusHandler == null) {
      focusHandler = new CloseFocusHandler();
      tabPane.addFocusListener(focusHandler);
    }
  }

  /***
   * initCloseIcon initialized the close icon
   * 
   * @param closableTabbedPane
   *          the closable tabbed pane
   ***/
  protected void initCloseIcon(CloseableTabbedPane closableTabbedPane) {

    // An icon from an earlier install is disabled before being replaced, so it no longer reacts.
    if (tabbedPaneCloseIcon != null) {
      tabbedPaneCloseIcon.setEnabled(false);
    }

    tabbedPaneCloseIcon = new CloseIcon(closableTabbedPane) {

      /** newBoundx. */
      private int boundX;

      /** newBoundy. */
      private int boundY;

      /**
       * paintIcon paints the close icon.
       * 
       * @param component
       *          event bubbling source
       * @param graphics
       *          reference of Graphics
       * @param iconX
       *          iconX value
       * @param iconY
       *          iconY value
       **/
      @Override
      public void paintIcon(Component component, Graphics graphics, int iconX,
          int iconY) {
        // The last paint position is recorded, so hit testing and tooltips follow wherever the
        // icon was actually drawn.
        super.paintIcon(component, graphics, iconX, iconY);
        this.boundX = iconX;
        this.boundY = iconY;
      }

      /***
       * getMouseBounds returns the mouse bounds.
       **/
      @Override
      protected Rectangle getMouseBounds() {
        return new Rectangle(boundX, boundY, getIconWidth(), getIconHeight());
      }

      /***
       * getIconToolTip returns the close icon tool tip.
       **/
      @Override
      protected String getIconToolTip() {
        return closeIconToolTip;
      }

      /***
       * getParentToolTip returns the parent tool tip.
       **/
      @Override
      protected String getParentToolTip() {
        return parentCloseIconTip;
      }
    }; // End of Anon Inner Class CloseIcon(closableTabbedPane)
    // adds the icon close listener for the tabbedPaneCloseIcon.
    if (closeIconHandler == null) {
      closeIconHandler = new CloseIconHandler();
      tabbedPaneCloseIcon.addIconCloseListener(closeIconHandler);
    }

    // adds the property listener for the tabPane.
    if (propertyHandler == null) {
      propertyHandler = new PropertyHandler();
      tabPane.addPropertyChangeListener(propertyHandler);
    }

  } // End of initCloseIcon()

  /***
   * uninstallPopupListener uninstalles the popup listener
   **/
  protected void uninstallPopupListener() {
    if (null == popupSupport) {
      return;
    }
    CloseableTabbedPane tabbedPane = (CloseableTabbedPane) tabPane;
    if (tabPane.getLayout() instanceof BasicTabbedPaneUI.TabbedPaneLayout) {
      tabbedPane.removeMouseListener(popupSupport);
    } else {
      if (!(tabPane.getLayout() instanceof ClosableScrollableLayout)) {
        JPanel panel = tabbedPane.getScrollableTabPanel("tabScroller");
        panel.removeMouseListener(popupSupport);
      } else {
        JPanel panel = tabbedPane.getScrollableTabPanel("closeTabScroller");
        panel.removeMouseListener(popupSupport);
      }
    } // End of if-else conditioN..
  }

  /***
   * uninstallCloseScrollListeners uninstalles the close scroll listener
   **/
  protected void uninstallCloseScrollListeners() {
    // removes the focus handler
    if (focusHandler != null) {
      tabPane.removeFocusListener(focusHandler);
      focusHandler = null;
    }

    // removes the mouse hander.
    if (mouseHandler != null) {
      tabPane.removeMouseListener(mouseHandler);
      mouseHandler = null;
    }

    // removes the tab selection hander.
    if (tabSelectionHandler != null) {
      tabPane.removeChangeListener(tabSelectionHandler);
      tabSelectionHandler = null;
    }

    // removes the scroll backward button action listener.
    if (backwardBtnAction != null) {
      if (closeTabScroller != null && closeTabScroller.scrollBackwardButton != null) {
        closeTabScroller.scrollBackwardButton.removeActionListener(backwardBtnAction);
      }
      backwardBtnAction = null;
    }

    // Removes the drop down list button action listener.
    if (null != dropDownListBtnAction) {
      if (closeTabScroller != null && closeTabScroller.tabListButton != null) {
        closeTabScroller.tabListButton.removeActionListener(dropDownListBtnAction);
      }
      dropDownListBtnAction = null;
    }

    // removes the scroll forward button action listener.
    if (forwardBtnAction != null) {
      if (closeTabScroller != null && closeTabScroller.scrollForwardButton != null) {
        closeTabScroller.scrollForwardButton.removeActionListener(forwardBtnAction);
      }
      forwardBtnAction = null;
    }
  }

  /**
   * Removes the scroll support components from the tab pane.
   */
  protected void uninstallcloseComponent() {

    if (tabPane != null && closeTabScroller != null) {
      tabPane.remove(closeTabScroller.viewport);
      tabPane.remove(closeTabScroller.scrollForwardButton);
      tabPane.remove(closeTabScroller.scrollBackwardButton);
      tabPane.remove(closeTabScroller.tabListButton);
    } // End of if ((tabPane!=null) && (closeTabScroller!= null))
    // Cleared unconditionally, so a later install builds fresh scroll components.
    closeTabScroller = null;

  } // End of uninstallcloseComponent()

  /**
   * Returns the bounds of the specified tab index. The bounds are with respect
   * to the JTabbedPane's coordinate space.
   * 
   * @param pane
   *          the JTabbedPane object
   * @param index
   *          the index of the tab
   * @return the bounds of the tab
   */
  public Rectangle getTabBounds(JTabbedPane pane, int index) {
    // An index past the end returns an empty rectangle instead of throwing.
    if (index >= tabPane.getTabCount()) {
      return new Rectangle();
    }
    if (isScrollableAndTop()) {
      // rects must be current before translating a tab's position by the viewport offset.
      ensureCurrentLayout();
      Rectangle tabRect = new Rectangle();
      return getTabBounds(index, tabRect);
    } else {
      return super.getTabBounds(pane, index);
    }
  } // End of getTabBounds(JTabbedPane pane, int index)

  /***
   * uninstallListeners uninstalles the listeners for close tabbed pane
   **/
  protected void uninstallListeners() {
    if (tabPane instanceof CloseableTabbedPane) {
      // Any failure removing the popup listener is wrapped, logged and then dropped. The rest of
      // the uninstall still runs.
      try {

        try {
          uninstallPopupListener();
        } catch (Exception e) {
          throw new ImapClientException(e);
        }
      } catch (ImapClientException exception) {
        popupSupport = null;
        LOGGER.error(exception.getMessage(), exception);
      }

      // removes the tabbed pane listeners of the Closable Tabbed pane.
      CloseableTabbedPaneListener[] listenerList = ((CloseableTabbedPane) tabPane)
          .getCloseableTabbedPaneListener();
      if ((listenerList != null) && !reinstallingForPlacement) {
        // Every CloseableTabbedPaneListener registered on the pane is removed on uninstall, not
        // just ones this UI added, except while the UI is rebuilt for a placement change.
        for (int i = 0; i < listenerList.length; i++) {
          ((CloseableTabbedPane) tabPane)
              .removeCloseableTabbedPaneListener(listenerList[i]);
        } // End of for (int i=0;i<listenerListList.length;i++)
      } // End of (listenerList!=null)

      // removes the icon close listener for the tabbedPaneCloseIcon.
      if (closeIconHandler != null) {
        if (tabbedPaneCloseIcon != null) {
          tabbedPaneCloseIcon.removeIconCloseListener(closeIconHandler);
        }
        closeIconHandler = null;
      }

      // disables the tabbedPaneCloseIcon.
      if (null != tabbedPaneCloseIcon) {
        tabbedPaneCloseIcon.setEnabled(false);
        tabbedPaneCloseIcon = null;
      } // End of if (null != tabbedPaneCloseIcon)

      // removes the property change listener for the tabPane.
      if (null != propertyHandler) {
        tabPane.removePropertyChangeListener(propertyHandler);
        propertyHandler = null;
      }
      // Listeners are removed before the components, while closeTabScroller is still there for
      // their buttons.
      uninstallCloseScrollListeners();
      uninstallcloseComponent();
    } // End of if (tabPane instanceof ClosableTabbedPane)
    if (bottomCloseMouseListener != null) {
      tabPane.removeMouseListener(bottomCloseMouseListener);
      bottomCloseMouseListener = null;
    }
    super.uninstallListeners();
  } // End of uninstallListeners()

  /**
   * Returns the close icon for the tab whose index is specified.
   * 
   * @param tabIndex
   *          the index of the tab.
   * @return the close icon for the tab.
   */
  protected Icon getCloseIconForTab(int tabIndex) {

    if (tabPane instanceof CloseableTabbedPane) {
      return ((CloseableTabbedPane) tabPane).getCloseIconAt(tabIndex);
    }
    return null;
  } // End of getCloseIconForTab(int tabIndex)

  /**
   * 
   * {@inheritDoc}
   * 
   * @param tabPlacement
   *          {@inheritDoc}
   * @param tabIndex
   *          {@inheritDoc}
   * @param metrics
   *          {@inheritDoc}
   * @return {@inheritDoc}
   */
  protected int calculateTabWidth(int tabPlacement, int tabIndex,
      FontMetrics metrics) {

    Icon closeIcon = getCloseIconForTab(tabIndex);
    int width = super.calculateTabWidth(tabPlacement, tabIndex, metrics);
    if (closeIcon != null) {
      // The close icon widens every tab that has one. Example: a base width of 60, an icon of 10
      // and a gap of 4 give 74. layoutLabel and layoutCloseIcon subtract the same amount again.
      width += closeIcon.getIconWidth() + textIconGap;
    }
    return width;
  } // End of calculateTabWidth(int tabPlacement,int tabIndex,FontMetrics
  // metrics)

  /**
   * 
   * {@inheritDoc}
   * 
   * @param graphics
   *          {@inheritDoc}
   * @param tabPlacement
   *          {@inheritDoc}
   * @param font
   *          {@inheritDoc}
   * @param metrics
   *          {@inheritDoc}
   * @param tabIndex
   *          {@inheritDoc}
   * @param title
   *          {@inheritDoc}
   * @param textRect
   *          {@inheritDoc}
   * @param isSelected
   *          {@inheritDoc}
   */
  protected void paintText(Graphics graphics, int tabPlacement, Font font,
      FontMetrics metrics, int tabIndex, String title, Rectangle textRect,
      boolean isSelected) {
    Rectangle tabRectangle = rects[tabIndex];
    int totalTabWidth = 0;
    if (null == tabPane.getIconAt(tabIndex)) {
      // The width available for the title is the tab width minus the horizontal insets. When a tab
      // icon exists, the icon, textIconGap and 3 more pixels are also taken out. The title is then
      // abbreviated to fit that width.
      totalTabWidth = tabRectangle.width - tabInsets.left - tabInsets.right;
    } else {
      totalTabWidth = tabRectangle.width - tabInsets.left - tabInsets.right
          - tabPane.getIconAt(tabIndex).getIconWidth() - textIconGap - 3;
    }
    // If due to insets, it becomes negative then make it to 0
    if (totalTabWidth < 0) {
      // Narrow tabs with large insets can make the width negative. Zero is passed instead, so the
      // abbreviation receives a non-negative width.
      totalTabWidth = 0;
    }

    String clippedText = ScreenToolKit.getAbbreviatoryString(title, totalTabWidth,
        font, 0);

    super.paintText(graphics, tabPlacement, font, metrics, tabIndex, clippedText,
        textRect, isSelected);

  } // End of paintText( Graphics g, int tabPlacement,Font font, FontMetrics
  // metrics, int tabIndex, String title,Rectangle textRect, boolean isSelected)

  /**
   * 
   * {@inheritDoc}
   * 
   * @param tabPlacement
   *          {@inheritDoc}
   * @param tabIndex
   *          {@inheritDoc}
   * @param fontHeight
   *          {@inheritDoc}
   * @return {@inheritDoc}
   */
  protected int calculateTabHeight(int tabPlacement, int tabIndex,
      int fontHeight) {

    Icon closeIcon = getCloseIconForTab(tabIndex);
    int height = super.calculateTabHeight(tabPlacement, tabIndex, fontHeight);
    if (closeIcon != null) {
      // The tab is at least tall enough for the close icon plus the vertical tab insets and 2
      // extra pixels. It never shrinks below the base height.
      height = Math.max(height, closeIcon.getIconHeight() + tabInsets.top
          + tabInsets.bottom + 2);
    } // End of if(closeIcon!=null)
    return height;
  } // End of calculateTabHeight(int tabPlacement,int tabIndex,int fontHeight)

  /**
   * 
   * {@inheritDoc}
   * 
   * @param graphics
   *          {@inheritDoc}
   * @param tabLoc
   *          {@inheritDoc}
   * @param rectangles
   *          {@inheritDoc}
   * @param tabIndex
   *          {@inheritDoc}
   * @param iconRectangle
   *          {@inheritDoc}
   * @param textRectangle
   *          {@inheritDoc}
   */
  protected void paintTab(Graphics graphics, int tabLoc, Rectangle[] rectangles,
      int tabIndex, Rectangle iconRectangle, Rectangle textRectangle) {
    Rectangle closeIconRect = new Rectangle();
    if (isScrollableAndTop() && (null != closeTabScroller)) {
      Rectangle tabRectangle = rectangles[tabIndex];
      boolean isIdxSelected = tabPane.getSelectedIndex() == tabIndex;
      Graphics2D g2D = null;
      int croplocy = 0;
      int croplocx = 0;
      Shape shape = null;
      Polygon cropShapeForPolygon = null;
      if (graphics instanceof Graphics2D) {
        g2D = (Graphics2D) graphics;
        // Only a tab that straddles the viewport's trailing edge (the crop line) gets a jagged
        // clip. Tabs fully inside or fully outside the view are painted plainly.
        Rectangle viewRectangle = closeTabScroller.viewport.getViewRect();
        switch (tabLoc) {
        case JTabbedPane.LEFT:
        case JTabbedPane.RIGHT:
          int cropLine = viewRectangle.y + viewRectangle.height;

          if ((tabRectangle.y < cropLine)
              && (tabRectangle.y + tabRectangle.height > cropLine)) {
            cropShapeForPolygon = createCroppedTabClip(tabLoc, tabRectangle, cropLine);
            croplocx = tabRectangle.x;
            croplocy = cropLine - 1;
          } // End of if((tabRectangle.y < cropLine)
          break;

        case JTabbedPane.TOP:
        case JTabbedPane.BOTTOM:
        default:
          cropLine = viewRectangle.x + viewRectangle.width;
          if ((tabRectangle.x < cropLine)
              && (tabRectangle.x + tabRectangle.width > cropLine)) {
            cropShapeForPolygon = createCroppedTabClip(tabLoc, tabRectangle, cropLine);
            // The cropped edge is drawn one pixel inside the crop line, so it stays within the
            // clip set just below.
            croplocx = cropLine - 1;
            croplocy = tabRectangle.y;
          } // End of if((tabRectangle.x < cropLine)
        } // End of switch (tabLoc)
        if (cropShapeForPolygon != null) {
          // Save the current clip so it can be restored after painting. Otherwise the jagged clip
          // would leak into the painting of the following tabs.
          shape = g2D.getClip();
          g2D.clip(cropShapeForPolygon);
        } // End of if(cropShapeForPolygon != null)
      } // End of if (graphics instanceof Graphics2D)
      paintTabBackground(graphics, tabLoc, tabIndex, tabRectangle.x, tabRectangle.y,
          tabRectangle.width, tabRectangle.height, isIdxSelected);
      paintTabBorder(graphics, tabLoc, tabIndex, tabRectangle.x, tabRectangle.y,
          tabRectangle.width, tabRectangle.height, isIdxSelected);

      Icon iconForTab = getIconForTab(tabIndex);

      String titleTxt = tabPane.getTitleAt(tabIndex);
      Font font = tabPane.getFont();
      FontMetrics fontMetrics = graphics.getFontMetrics(font);
      layoutLabel(tabLoc, fontMetrics, tabIndex, titleTxt, iconForTab, tabRectangle,
          iconRectangle, textRectangle, isIdxSelected);
      paintText(graphics, tabLoc, font, fontMetrics, tabIndex, titleTxt,
          textRectangle, isIdxSelected);
      paintIcon(graphics, tabLoc, tabIndex, iconForTab, iconRectangle, isIdxSelected);
      paintFocusIndicator(graphics, tabLoc, rectangles, tabIndex, iconRectangle,
          textRectangle, isIdxSelected);
      // Restoring the clip is tied to cropShapeForPolygon being non-null. That only happens inside
      // the Graphics2D branch, so g2D is set whenever this runs.
      if (cropShapeForPolygon != null) {
        paintCroppedTabEdge(graphics, tabLoc, tabIndex, isIdxSelected, croplocx, croplocy);
        g2D.setClip(shape);
      } // end of if (cropShapeForPolygon != null)

    } else {
      super.paintTab(graphics, tabLoc, rectangles, tabIndex, iconRectangle,
          textRectangle);
    }
    // The close icon is painted after the tab body in both branches, so it sits above the text and
    // icon. Its rectangle is computed afresh on every paint.
    Icon closeIconForTab = getCloseIconForTab(tabIndex);
    if (closeIconForTab != null) {
      int selectedIdx = tabPane.getSelectedIndex();
      boolean isIndexSelected = selectedIdx == tabIndex;
      layoutCloseIcon(tabLoc, tabIndex, iconRectangle, textRectangle,
          closeIconRect, isIndexSelected);
      paintIcon(graphics, tabLoc, tabIndex, closeIconForTab, closeIconRect,
          isIndexSelected);
    } // End of if(closeIcon!=null)
  } // End of paintTab(Graphics g, int tabLoc, Rectangle[] rects, int tabIndex,
  // Rectangle iconRect, Rectangle textRect)

  /**
   * Returns the Polygon Clip Reference to Crop the other tabs witch intersest
   * with the border.
   * 
   * @param tabPlacement
   *          the tab placement in the JTabbedPane
   * @param tabRectangle
   *          the rectangle of the tab under review
   * @param cropline
   *          the line below which all the pixels need to be cropped
   * @return the polygon for shape that is cropped
   */
  private Polygon createCroppedTabClip(int tabPlacement, Rectangle tabRectangle,
      int cropline) {
    int rcount;
    int npts;
    int length = 0;
    int startX = 0;
    int endX = 0;
    int startY = 0;
    switch (tabPlacement) {
    case JTabbedPane.LEFT:
    case JTabbedPane.RIGHT:
      length = tabRectangle.width;
      startX = tabRectangle.x;
      endX = tabRectangle.x + tabRectangle.width;
      startY = tabRectangle.y;
      break;
    default:
      length = tabRectangle.height;
      startX = tabRectangle.y;
      endX = tabRectangle.y + tabRectangle.height;
      startY = tabRectangle.x;
    } // End of switch.
    // Round up, so that a partial segment at the end of the edge still gets its own teeth. Without
    // this, the last few pixels of the edge would stay unclipped.
    rcount = length / CROP_SEGMENT;
    if (length % CROP_SEGMENT > 0) {
      rcount++;
    } // end of if (length % CROP_SEGMENT > 0)

    // Two anchor points on the far side of the tab, plus up to eight zig-zag points per segment
    // taken from xCropLen and yCropLen. The array is sized for the worst case; pointCount records
    // how many slots are actually filled.
    npts = 2 + rcount * 8;

    int[] xPointsArray = new int[npts];
    int[] yPointsArray = new int[npts];
    int pointCount = 0;
    // The names are reused across orientations. For TOP and BOTTOM, "startX" and "endX" hold the
    // tab's y range and "startY" holds its x, so these first two points are the tab's left edge,
    // bottom then top. The polygon is then walked down the crop line.
    xPointsArray[pointCount] = startY;
    yPointsArray[pointCount++] = endX;
    xPointsArray[pointCount] = startY;
    yPointsArray[pointCount++] = startX;
    for (int i = 0; i < rcount; i++) {
      for (int j = 0; j < xCropLen.length; j++) {
        // Each tooth sits 0 to 2 pixels left of the crop line (xCropLen) at y offsets 0 to 12
        // within its segment (yCropLen). This produces the stepped edge that paintCroppedTabEdge
        // later outlines with the same tables.
        xPointsArray[pointCount] = cropline - xCropLen[j];
        yPointsArray[pointCount] = startX + i * CROP_SEGMENT + yCropLen[j];
        // Clamp the last point to the tab's far edge and stop this segment. This keeps the polygon
        // inside the tab even when the length is not a multiple of CROP_SEGMENT.
        if (yPointsArray[pointCount] >= endX) {
          yPointsArray[pointCount] = endX;
          pointCount++;
          break;
        } // end of if (yPointsArray[pointCount] >= endX)

        pointCount++;
      } // end of for (int j=0; j<xCropLen.length; j++)
    } // end of for (int i=0; i<rcount; i++)

    // The points were built in a horizontal-placement frame. For LEFT and RIGHT the two arrays are
    // swapped, so the same zig-zag runs along x instead of y.
    if ((tabPlacement == JTabbedPane.TOP) || (tabPlacement == JTabbedPane.BOTTOM)) {
      return new Polygon(xPointsArray, yPointsArray, pointCount);
    } else {
      return new Polygon(yPointsArray, xPointsArray, pointCount);
    } // End of if-else condition.

  } // End of createCroppedTabClip

  /**
   * Method that revalidates the TabbedPane if the layout information is not till
   * date.
   */
  private void ensureCurrentLayout() {
    // If validate does not leave the pane valid, the layout info is recalculated directly, so
    // rects is still up to date for hit testing and painting.
    if (!tabPane.isValid()) {
      tabPane.validate();
    }

    /*
     * If validation did not make the pane valid, recalculate the layout
     * information directly.
     */
    if (!tabPane.isValid()) {
      BasicTabbedPaneUI.TabbedPaneLayout tabbedpaneLayout = (BasicTabbedPaneUI.TabbedPaneLayout) tabPane
          .getLayout();
      tabbedpaneLayout.calculateLayoutInfo();
    }
  } // End of ensureCurrentLayout()

  /**
   * 
   * {@inheritDoc}
   * 
   * @param tabbedPane
   *          {@inheritDoc}
   * @param tabX
   *          {@inheritDoc}
   * @param tabY
   *          {@inheritDoc}
   * @return {@inheritDoc}
   */
  public int tabForCoordinate(JTabbedPane tabbedPane, int tabX, int tabY) {
    if (isScrollableAndTop()) {
      ensureCurrentLayout();
      Point point = new Point(tabX, tabY);
      translatePointToTabPanel(tabX, tabY, point);
      int tabCnt = tabPane.getTabCount();
      for (int j = 0; j < tabCnt; j++) {
        // A hit must also pass isValidCorrdinate, so clicks that land on the buttons over the tab
        // strip do not select a tab.
        if (rects[j].contains(point.x, point.y) && isValidCorrdinate(tabX)) {
          return j;
        }
      }
      return -1;
    } // End of if
    else {
      return super.tabForCoordinate(tabbedPane, tabX, tabY);
    }

  } // End of tabForCoordinate(JTabbedPane tabbedPane, int tabX, int tabY)

  /**
   * Method that validates whether the point is a valid location with in the
   * TabbedPane.
   * 
   * @param mouseX
   *          x bounds of the mouse
   * @return if it is Valid return else false
   */
  private boolean isValidCorrdinate(int mouseX) {
    // This reads rects for the last tab, so it assumes at least one tab. Clicks left of the tabs'
    // right edge count only if the component at that x is the viewport.
    int totalTabWidth = rects[tabPane.getTabCount() - 1].x
        + rects[tabPane.getTabCount() - 1].width;
    if (mouseX < totalTabWidth) {
      if (!(tabPane.getComponentAt(mouseX, 0) instanceof ClosableScrollableTabViewport)) {
        return false;
      }
    } // End of if (mouseX < totalTabWidth)
    return true;
  } // End of isValidCorrdinate(int mouseX)

  /**
   * Paints the jagged edge of a tab that is cropped by the viewport border.
   * 
   * @param graphics
   *          the graphics instance
   * @param tabPlacement
   *          the placement of the tab
   * @param tabIndex
   *          the tab index
   * @param isSelected
   *          the tab Selection state
   * @param tabX
   *          the x position
   * @param tabY
   *          the y position
   */
  private void paintCroppedTabEdge(Graphics graphics, int tabPlacement, int tabIndex,
      boolean isSelected, int tabX, int tabY) {
    switch (tabPlacement) {
    case JTabbedPane.LEFT:
    case JTabbedPane.RIGHT:
      int xValue = tabX;
      graphics.setColor(shadow);
      // Draws the outline of the jagged edge in pairs of table entries (j, j + 1). The tables must
      // stay the same length and even in size, or j + 1 runs past the end.
      for (; xValue <= tabX + rects[tabIndex].width; xValue += CROP_SEGMENT) {
        for (int j = 0; j < xCropLen.length; j += 2) {
          graphics.drawLine(xValue + yCropLen[j], tabY - xCropLen[j], xValue
              + yCropLen[j + 1] - 1, tabY - xCropLen[j + 1]);
        } // End of for(int j=0; j<xCropLen.length; j+=2)
      } // End of for (; xValue <= tabX + rects[tabIndex].width; xValue +=
        // CROP_SEGMENT)
      break;

    case JTabbedPane.TOP:
    case JTabbedPane.BOTTOM:
    default:
      int yValue = tabY;
      graphics.setColor(shadow);
      // Steps down the tab in CROP_SEGMENT pixels, repeating the tooth pattern that
      // createCroppedTabClip used for the clip. Changing one table without the other makes the
      // drawn edge and the clip disagree.
      for (; yValue <= tabY + rects[tabIndex].height; yValue += CROP_SEGMENT) {
        for (int j = 0; j < xCropLen.length; j += 2) {
          graphics.drawLine(tabX - xCropLen[j], yValue + yCropLen[j], tabX
              - xCropLen[j + 1], yValue + yCropLen[j + 1] - 1);
        } // End of for (int j=0; j<xCropLen.length; j+=2)
      } // End of for (; yValue <= tabY + rects[tabIndex].height; yValue +=
        // CROP_SEGMENT)
    } // End of switch(tabPlacement)
  } // End of paintCroppedTabEdge(Graphics g,int tabPlacement,int tabIndex,boolean
    // isSelected,int tabX,int tabY)

  /**
   * 
   * {@inheritDoc}
   * 
   * @param placementOfTab
   *          {@inheritDoc}
   * @param tabIndex
   *          {@inheritDoc}
   * @param offsetValue
   *          {@inheritDoc}
   */
  protected void selectAdjacentRunTab(int placementOfTab, int tabIndex, int offsetValue) {
    if (isScrollableAndTop()) {

      // With scroll layout there is a single run, so moving between runs does nothing.
      if (runCount < 2) {
        return;
      } // End of if (runCount < 2)

      Rectangle rectangle = rects[tabIndex];
      int newIndx;

      switch (placementOfTab) {
      case JTabbedPane.LEFT:
      case JTabbedPane.RIGHT:
        newIndx = getTabAtLocation(rectangle.x + rectangle.width / 2 + offsetValue,
            rectangle.y + rectangle.height / 2);
        break;
      default:
        // TOP BOTTOM
        newIndx = getTabAtLocation(rectangle.x + rectangle.width / 2, rectangle.y
            + rectangle.height / 2 + offsetValue);
      } // End of switch(placementOfTab)

      if (newIndx != -1) {
        // Is this a valid jump?
        while (!tabPane.isEnabledAt(newIndx) && newIndx != tabIndex) {
          newIndx = getNextTabIndex(newIndx);
        } // End of while (!tabPane.isEnabledAt(newIndx) && newIndx != tabIndex)
        tabPane.setSelectedIndex(newIndx);

      } // End of if (newIndx != -1)
    } // End of if (isScrollableAndTop())
    else {
      super.selectAdjacentRunTab(placementOfTab, tabIndex, offsetValue);
    }

  } // End of selectAdjacentRunTab(int placementOfTab, int tabIndex, int nxtIdx)

  /**
   * 
   * {@inheritDoc}
   * 
   * @param tabIndex
   *          {@inheritDoc}
   * @param rect
   *          {@inheritDoc}
   * @return {@inheritDoc}
   */
  protected Rectangle getTabBounds(int tabIndex, Rectangle rect) {

    if (isScrollableAndTop()) {
      rect.width = rects[tabIndex].width;
      rect.height = rects[tabIndex].height;

      // The x tab Y position depends on the viewports current position.
      // so modify x,y to take this into account
      if ((null != closeTabScroller) && (null != closeTabScroller.viewport)) {
        Point vpp = closeTabScroller.viewport.getLocation();
        Point viewp = closeTabScroller.viewport.getViewPosition();
        // Tab positions are in tab panel coordinates. Adding the viewport location and subtracting
        // the view position converts them to pane coordinates. Example: rect x 300, viewport at 2,
        // view position 250 gives 52.
        rect.x = rects[tabIndex].x + vpp.x - viewp.x;
        rect.y = rects[tabIndex].y + vpp.y - viewp.y;
        return rect;
      } else

        return super.getTabBounds(tabIndex, rect);
    } // End of if (isScrollableAndTop())
    else {
      return super.getTabBounds(tabIndex, rect);
    }

  } // End of getTabBounds(int tabIndex, Rectangle rect)

  /**
   * this method checks the Tab Layout condition and return true if the layout
   * is SCROLL_TAB_LAYOUT
   * 
   * @return true if scroll layout else return false.
   */
  public boolean isClosableScrollable() {
    return ((isTabbedPaneCustomizable()) && (tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT));
  } // End of isScrollable()

  /**
   * this method checks the scrolling condition and return true if the scrolling
   * button is TOP else return false.
   * 
   * @return true if scroll and up else return false
   */
  private boolean isScrollableAndTop() {
    // All the custom scroll handling applies only when three things hold: scroll layout, TOP
    // placement, and a CloseableTabbedPane. Every other combination falls back to the Metal
    // behaviour.
    return ((tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT)
        && (tabPane.getTabPlacement() == JTabbedPane.TOP) && (tabPane instanceof CloseableTabbedPane));
  } // End of isScrollableAndTop()

  /**
   * this method checks the scrolling condition and return true if the scrolling
   * button is BOTTOM else return false.
   * 
   * @return true if scroll and bottom else return false
   */
  private boolean isScrollableAndBottom() {
    return ((tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT)
        && (tabPane.getTabPlacement() == JTabbedPane.BOTTOM) && (tabPane instanceof CloseableTabbedPane));
  } // End of isScrollableAndBottom()

  /**
   * this method return the tab location.
   * 
   * @param tabX
   *          position of tab x-axis
   * @param tabY
   *          position of tab y-axis
   * @return location of tab
   */
  private int getTabAtLocation(int tabX, int tabY) {
    int tabCount = tabPane.getTabCount();
    for (int i = 0; i < tabCount; i++) {
      if (rects[i].contains(tabX, tabY)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * this method translate the tab panel location .
   * 
   * @param srcx
   *          position of tab x-axis
   * @param srcy
   *          position of tab y-axis
   * @param point
   *          canvas to keep source coordinate
   * @return location of translation
   */
  private Point translatePointToTabPanel(int srcx, int srcy, Point point) {
    Point vpp = closeTabScroller.viewport.getLocation();
    Point viewp = closeTabScroller.viewport.getViewPosition();
    point.x = srcx + vpp.x + viewp.x;
    point.y = srcy + vpp.y + viewp.y;
    return point;
  }

  /*****************
   * {@code CloseScrollTabsForwardAction} class is a action tab
   *****************/
  @SuppressWarnings("serial")
  private static class CloseScrollTabsForwardAction extends AbstractAction {

    /******
     * action performed
     * 
     * @param event
     *          action on panel
     */
    public void actionPerformed(ActionEvent event) {
      JTabbedPane pane = getTabbedPane(event);
      if (null == pane) {
        return;
      }
      BasicTabbedPaneUI ui = (BasicTabbedPaneUI) pane.getUI();
      if (ui instanceof CloseableMetalTabbedPaneUI) {
        CloseableMetalTabbedPaneUI CUI = (CloseableMetalTabbedPaneUI) ui;
        // Scrolling is ignored unless the pane is still scroll, TOP and closable. closeTabScroller
        // exists only in that mode.
        if (CUI.isScrollableAndTop()) {

          CUI.closeTabScroller.scrollForward(pane.getTabPlacement());
        } // End of if(((MetalTabbedPaneUI) ui).isScrollable())
      } // End of if(ui instanceof MetalTabbedPaneUI)

    } // End of actionPerformed(ActionEvent e)
  } // End of static class CloseScrollTabsForwardAction extends AbstractAction

  /*****************
   * {@code CloseScrollTabsBackwardAction} class is a action backward tab
   *****************/
  @SuppressWarnings("serial")
  private static class CloseScrollTabsBackwardAction extends AbstractAction {

    /******
     * action performed
     * 
     * @param event
     *          action on panel
     */
    public void actionPerformed(ActionEvent event) {

      JTabbedPane pane = getTabbedPane(event);
      if (null == pane) {
        return;
      }
      BasicTabbedPaneUI ui = (BasicTabbedPaneUI) pane.getUI();
      if (ui instanceof CloseableMetalTabbedPaneUI) {
        CloseableMetalTabbedPaneUI CUI = (CloseableMetalTabbedPaneUI) ui;
        if (CUI.isScrollableAndTop()) {
          CUI.closeTabScroller.scrollBackward(pane.getTabPlacement());
        } // End of if(((MetalTabbedPaneUI) ui).isScrollable())
      } // End of if (ui instanceof MetalTabbedPaneUI)

    } // End of actionPerformed(ActionEvent e)
  } // End of static class CloseScrollTabsBackwardAction extends AbstractAction

  /***
   * 
   * DropDownListBtnAction action perfoemed on drop down list
   * 
   ****/
  @SuppressWarnings("serial")
  private class DropDownListBtnAction extends AbstractAction {

    /***
     * actionPerformed
     * 
     * @param event
     *          performed action
     ***/
    public void actionPerformed(ActionEvent event) {

      JTabbedPane pane = getTabbedPane(event);
      if (null == pane) {
        return;
      }
      if (!(pane instanceof CloseableTabbedPane)) {
        return;
      }
      CloseableTabbedPane cPane = (CloseableTabbedPane) pane;
      // Scrolling support.
      if ((!viewPortScrolled) && (tabPane.getTabCount() > 0)) {
        // Scroll to the last tab once, then back to the current view.
        Rectangle rect = closeTabScroller.viewport.getViewRect();

        // On the first drop-down only, the panel is scrolled to the last tab and then back, so the
        // viewport has been laid out over the full range before the list is shown.
        closeTabScroller.tabPanel.scrollRectToVisible(rects[rects.length - 1]);
        closeTabScroller.tabPanel.scrollRectToVisible(rect);
        viewPortScrolled = true;
      } // End of if(viewPortScrolled)

      // The drop-down list is anchored to the button that was pressed.
      cPane.showDropDownList((JComponent) event.getSource());

    } // End of actionPerformed(ActionEvent e)

  } // End of class DropDownListBtnAction extends AbstractAction

  /** move forward the selected tab . */

  void scrollToSelectedTab() {
    // Scroll the selected tab .
    Rectangle visibleRect = closeTabScroller.tabPanel.getVisibleRect();

    int selIndex = tabPane.getSelectedIndex();
    if ((rects != null) && (selIndex >= 0) && (rects.length > selIndex)) {

      Rectangle selTabRect = rects[selIndex];
      int tabCount = tabPane.getTabCount();
      /***
       * Is the selected Tab not inside visible Rect & ClosableScrollable
       **/
      boolean isvisilbeRectEmpty = visibleRect.isEmpty();

      boolean isVisRectcontiansTab = visibleRect.contains(selTabRect);
      // Step one tab at a time toward the selected tab. The loop is bounded by the tab count so it
      // always ends even if the tab can never fit fully.
      while (!isvisilbeRectEmpty && !isVisRectcontiansTab && tabCount >= 1) {
        closeTabScroller.viewport.doLayout();

        // if the selected Tab is right of the Visible Rect then call
        // scrollForward else call scrollBackward.
        if (selTabRect.x > visibleRect.x) {
          closeTabScroller.scrollForward(tabPane.getTabPlacement());
        } else {
          closeTabScroller.scrollBackward(tabPane.getTabPlacement());
        } // End of if-else conditioN..
        visibleRect = closeTabScroller.tabPanel.getVisibleRect();
        tabCount--;
        isvisilbeRectEmpty = visibleRect.isEmpty();

        isVisRectcontiansTab = visibleRect.contains(selTabRect);
      } // End of while loop
      // Selecting the last tab sets isLastTab, which checkEnablity uses once and then clears.
      if (selIndex == tabPane.getTabCount() - 1) {
        isLastTab = true;
      }
    } // End of if if((rects!=null)&&(rects.length>selIndex));

  } // End of scrollToSelectedTab()

  /********
   * return the tab pane
   * 
   * @param event
   *          the action event
   * @return pane tabbedpane
   *******/
  private static JTabbedPane getTabbedPane(ActionEvent event) {
    JTabbedPane pane = null;
    Object source = event.getSource();
    if (source instanceof JTabbedPane) {
      pane = (JTabbedPane) source;
    } else if (source instanceof ClosableScrollableTabButton) {
      // The scroll buttons are direct children of the tab pane, so their parent is the pane.
      pane = (JTabbedPane) ((ClosableScrollableTabButton) source).getParent();
    } else {
      return null;
    } // End of if-else conditioN..

    return pane;
  } // End of getTabbedPane(ActionEvent e)

  /***
   * layoutCloseIcon lays out close icon
   * 
   * @param tabPlacement
   *          tabPlacement of the TabbedPane
   * 
   * @param tabIndex
   *          tabIndex of the Selected Tab in the TabbedPane
   * 
   * @param iconRect
   *          icon Rectangle of the Tab
   * 
   * @param textRect
   *          text rectangle of the Tab
   * 
   * @param closeIconRect
   *          prepare close icon rectangle
   * 
   * @param isSelected
   *          checks close is selected or not
   ***/
  protected void layoutCloseIcon(int tabPlacement, int tabIndex, Rectangle iconRect,
      Rectangle textRect, Rectangle closeIconRect, boolean isSelected) {

    // Centre the close icon vertically on the label. Example: icon at y 5 with height 16 and text
    // at y 7 with height 12 gives labelY 5 and labelHeight 21 - 5 = 16. A 10-pixel close icon then
    // lands at y = 8 - 5 + 5 = 8.
    int labelY = Math.min(iconRect.y, textRect.y);
    int labelHeight = Math.max(iconRect.y + iconRect.height, textRect.y
        + textRect.height)
        - labelY;
    Icon closeIcon = getCloseIconForTab(tabIndex);

    if (closeIcon != null) {
      closeIconRect.width = closeIcon.getIconWidth();
      closeIconRect.height = closeIcon.getIconHeight();

    } else {
      closeIconRect.width = 0;
      closeIconRect.height = 0;

    } // End of if-else condition.
    int gap = (getCloseIconForTab(tabIndex) == null) ? 0 : textIconGap;
    closeIconRect.y = ((labelHeight / 2) - (closeIconRect.height / 2)) + labelY;
    // The close icon is right-aligned inside the tab, leaving textIconGap after it. Example: a tab
    // at x 100 with width 80 and a 10-pixel icon with a gap of 4 gives x = 100 + 80 - 10 - 4 =
    // 166.
    closeIconRect.x = rects[tabIndex].x + rects[tabIndex].width - closeIconRect.width
        - gap;
  } // End of layoutCloseIcon()

  /**
   * layoutLabel lays out label.
   * 
   * @param placement
   *          tabPlacement of the TabbedPane
   * 
   * @param fontMetrics
   *          font-metrics of the TabbedPange
   * 
   * @param tabIndex
   *          tabIndex of the Selected Tab in the TabbedPane
   * 
   * @param title
   *          title of the Tab
   * 
   * @param icon
   *          icon associated with the Tab
   * 
   * @param tabRectangle
   *          rectangle of the Tab
   * 
   * @param iconRectangle
   *          icon rectangle of the Tab
   * 
   * @param textRectangle
   *          text rectangle of the Tab
   * 
   * @param isSelected
   *          selected status of the tab.
   **/
  protected void layoutLabel(int placement, FontMetrics fontMetrics, int tabIndex,
      String title, Icon icon, Rectangle tabRectangle, Rectangle iconRectangle,
      Rectangle textRectangle, boolean isSelected) {
    Icon closeIcon = getCloseIconForTab(tabIndex);
    boolean withoutCloseIcon = (closeIcon == null);
    int gap = (withoutCloseIcon) ? 0 : textIconGap;
    int closeIconWidth = (withoutCloseIcon) ? 0 : closeIcon.getIconWidth();

    // Lay out the title and icon in the tab rectangle minus the close icon and its gap. Otherwise
    // the text would be centred under the close icon. This mirrors the extra width added in
    // calculateTabWidth.
    Rectangle tabRectWithoutCloseIcon = new Rectangle(tabRectangle.x, tabRectangle.y,
        tabRectangle.width - closeIconWidth - gap, tabRectangle.height);

    textRectangle.x = textRectangle.y = iconRectangle.x = iconRectangle.y = 0;

    View view = getTextViewForTab(tabIndex);
    if (view != null) {
      // The HTML view is exposed as the "html" client property only while layoutCompoundLabel
      // runs, so an HTML title is measured by its view. It is cleared right afterwards so the
      // property does not outlive the call.
      tabPane.putClientProperty("html", view);// NO I18N
    } // End of if (view != null)
    SwingUtilities.layoutCompoundLabel(tabPane, fontMetrics, title, icon, SwingUtilities.CENTER, SwingUtilities.CENTER, SwingUtilities.CENTER, SwingUtilities.TRAILING, tabRectWithoutCloseIcon, iconRectangle, textRectangle, textIconGap);
    tabPane.putClientProperty("html", null);// NO I18N
    int xNudge = getTabLabelShiftX(placement, tabIndex, isSelected);
    int yNudge = getTabLabelShiftY(placement, tabIndex, isSelected);
    iconRectangle.x += xNudge;
    iconRectangle.y += yNudge;
    textRectangle.x += xNudge;
    textRectangle.y += yNudge;
  } // End of layOutLabel()

  /**
   * 
   * {@inheritDoc}
   * 
   * @param graphics
   *          {@inheritDoc}
   * @param component
   *          {@inheritDoc}
   */
  public void paint(Graphics graphics, JComponent component) {
    ensureCurrentLayout();
    if (isScrollableAndTop()) {

      int tabPlacement1 = tabPane.getTabPlacement();
      Insets insets = component.getInsets();
      Dimension size = component.getSize();
      // Paint the background for the tab area
      if (tabPane.isOpaque()) {
        graphics.setColor(component.getBackground());
        switch (tabPlacement1) {
        case JTabbedPane.LEFT:
          graphics.fillRect(insets.left, insets.top, calculateTabAreaWidth(
              tabPlacement1, runCount, maxTabWidth), size.height - insets.bottom
              - insets.top);
          break;
        case JTabbedPane.RIGHT:
          int totalTabWidth = calculateTabAreaWidth(tabPlacement1, runCount,
              maxTabWidth);
          graphics.fillRect(size.width - insets.right - totalTabWidth, insets.top,
              totalTabWidth, size.height - insets.top - insets.bottom);
          break;
        case JTabbedPane.BOTTOM:
          int totalTabHeight = calculateTabAreaHeight(tabPlacement1, runCount,
              maxTabHeight);
          graphics.fillRect(insets.left, size.height - insets.bottom - totalTabHeight,
              size.width - insets.left - insets.right, totalTabHeight);
          break;
        default:
          // JTabbedPane.TOP
          graphics.fillRect(insets.left, insets.top, size.width - insets.right
              - insets.left, calculateTabAreaHeight(tabPlacement1, runCount,
              maxTabHeight));
          // Only the TOP case adds the highlight below the tab row.
          paintHighlightBelowTab();
          break;
        } // End of switch(tabPlacement1)
      } // End of if (tabPane.isOpaque())
      int selectdIndex = tabPane.getSelectedIndex();
      int tabPlacemnt = tabPane.getTabPlacement();
      ensureCurrentLayout();

      // Paint content border
      paintContentBorder(graphics, tabPlacemnt, selectdIndex);

      if ((tabPane.getTabCount() > 0) && (isCloseable())) {
        // The pane's close icon is drawn 10 pixels in from the right edge at iconStartingY, and
        // only while there is at least one tab.
        int iconX = tabPane.getWidth() - tabbedPaneCloseIcon.getIconWidth() - 10;
        int iconY = iconStartingY;
        tabbedPaneCloseIcon.paintIcon(component, graphics, iconX, iconY);
      } // End of if( (tabPane.getTabCount() > 0) && (isCloseable()) )
    } // if(isScrollableAndTop())
    else {
      super.paint(graphics, component);
      if ((isTabbedPaneCustomizable()) && (tabPane.getTabCount() > 0)) {

        int iconX = tabPane.getWidth() - tabbedPaneCloseIcon.getIconWidth() - 10;
        int iconY = iconStartingY;
        tabbedPaneCloseIcon.paintIcon(component, graphics, iconX, iconY);
      } // end of
        // if(isTabbedPaneCustomizable()&&(tabPane.getTabCount()>0))
    }

  } // End of paint(Graphics g, JComponent c)

  /***
   * {@code CloseTabWrapLayout}
   * 
   ***/
  @SuppressWarnings("serial")
  protected class CloseTabWrapLayout extends MetalTabbedPaneUI.TabbedPaneLayout {
    /***
     * constructor CloseTabWrapLayout
     ***/
    protected CloseTabWrapLayout() {
      super();
    } // End of constructor CloseTabWrapLayout()

    /***
     * calculateTabRects calculates the tab Rects
     ***/
    protected void calculateTabRects(int tabLocation, int tabCount) {
      Insets inset = tabPane.getInsets();
      Dimension dim = tabPane.getSize();
      Insets tabAreaInsets = getTabAreaInsets(tabLocation);
      boolean tabRunsVertical = (tabLocation == JTabbedPane.LEFT || tabLocation == JTabbedPane.RIGHT);
      // leftToRight is fixed to true here, so the flip at the end of this method never runs in
      // wrap layout.
      boolean leftToRight = true;
      FontMetrics fontMetrics = getFontMetrics();
      // Calculate bounds within which a tab run must fit
      int rectX;
      int rectY;
      int returnAt;
      switch (tabLocation) {
      case JTabbedPane.LEFT:
        maxTabWidth = calculateMaxTabWidth(tabLocation);
        rectX = inset.left + tabAreaInsets.left;
        rectY = inset.top + tabAreaInsets.top;
        returnAt = (dim.height - (inset.bottom + tabAreaInsets.bottom));
        break;
      case JTabbedPane.RIGHT:
        maxTabWidth = calculateMaxTabWidth(tabLocation);
        rectX = dim.width - inset.right - tabAreaInsets.right - maxTabWidth;
        rectY = inset.top + tabAreaInsets.top;
        returnAt = (dim.height - (inset.bottom + tabAreaInsets.bottom));
        break;
      case JTabbedPane.BOTTOM:
        maxTabHeight = calculateMaxTabHeight(tabLocation);
        rectX = inset.left + tabAreaInsets.left;
        rectY = dim.height - inset.bottom - tabAreaInsets.bottom - maxTabHeight;
        returnAt = (dim.width - (inset.right + tabAreaInsets.right));
        break;
      case JTabbedPane.TOP:
      default:
        // In wrap layout, TOP runs end gcGap pixels early so that the pane's close icon has its
        // own column. iconStartingY centres that icon on one tab row.
        int gcGap = 0;
        // leave room for the close icon of the whole pane
        gcGap = tabbedPaneCloseIcon.getIconWidth() + CLOSE_ICON_HORIZONTAL_INSETS;
        maxTabHeight = calculateMaxTabHeight(tabLocation);
        rectX = inset.left + tabAreaInsets.left;
        rectY = inset.top + tabAreaInsets.top;
        returnAt = (dim.width - (inset.right + tabAreaInsets.right)) - gcGap;
        iconStartingY = (maxTabHeight - tabbedPaneCloseIcon.getIconHeight()) / 2;
      } // End of switch (tabLocation)

      int tabRunOverlay = getTabRunOverlay(tabLocation);

      runCount = 0;
      selectedRun = -1;

      if (tabCount == 0) {
        return;
      }

      // Run through tabs and partition them into runs
      int selectedIdx = tabPane.getSelectedIndex();
      int fontHeight = fontMetrics.getHeight();
      for (int index = 0; index < tabCount; index++) {
        Rectangle rectangle = rects[index];
        if (!tabRunsVertical) {
          // Tabs on TOP or BOTTOM....
          if (index > 0) {
            rectangle.x = rects[index - 1].x + rects[index - 1].width;
          } else {
            tabRuns[0] = 0;
            runCount = 1;
            maxTabWidth = 0;
            rectangle.x = rectX;
          }
          rectangle.width = calculateTabWidth(tabLocation, index, fontMetrics);
          maxTabWidth = Math.max(maxTabWidth, rectangle.width);

          // Never move a TAB down a run if it is in the first column.
          // Even if there isn't enough room, moving it to a fresh
          // line won't help.
          if (rectangle.x != 2 + inset.left && rectangle.x + rectangle.width > returnAt) {
            if (runCount > tabRuns.length - 1) {
              expandTabRunsArray();
            }
            tabRuns[runCount] = index;
            runCount++;
            rectangle.x = rectX;
          }
          // Initialize y position in case there's just one run
          rectangle.y = rectY;
          rectangle.height = maxTabHeight;
        } else {
          // Tabs on LEFT or RIGHT...
          if (index > 0) {
            rectangle.y = rects[index - 1].y + rects[index - 1].height;
          } else {
            tabRuns[0] = 0;
            runCount = 1;
            maxTabHeight = 0;
            rectangle.y = rectY;
          }
          rectangle.height = calculateTabHeight(tabLocation, index, fontHeight);
          maxTabHeight = Math.max(maxTabHeight, rectangle.height);

          // Never move a TAB over a run if it is in the first run.
          // Even if there isn't enough room, moving it to a fresh
          // column won't help.
          if (rectangle.y != 2 + inset.top && rectangle.y + rectangle.height > returnAt) {
            if (runCount > tabRuns.length - 1) {
              expandTabRunsArray();
            }
            tabRuns[runCount] = index;
            runCount++;
            rectangle.y = rectY;
          }
          // Initialize x position in case there's just one column
          rectangle.x = rectX;
          rectangle.width = maxTabWidth;
        }
        if (index == selectedIdx) {
          selectedRun = runCount - 1;
        }
      }

      if (runCount > 1) {
        normalizeTabRuns(tabLocation, tabCount, tabRunsVertical ? rectY : rectX,
            returnAt);
        selectedRun = getRunForTab(tabCount, selectedIdx);
        if (shouldRotateTabRuns(tabLocation)) {
          rotateTabRuns(tabLocation, selectedRun);
        }
      }

      // Each iteration of this loop lays out a run
      int start;
      int next = 0;
      for (int index = runCount - 1; index >= 0; index--) {
        start = tabRuns[index];
        // The runs are walked from last to first. The run after the last one wraps to index 0, and
        // a "next" of 0 means "to the end of the tabs".
        next = tabRuns[(index == (runCount - 1) ? 0 : index + 1)];
        int end = (next != 0 ? next - 1 : tabCount - 1);
        if (!tabRunsVertical) {
          for (int loopIndex = start; loopIndex <= end; loopIndex++) {
            Rectangle rectangle = rects[loopIndex];
            rectangle.y = rectY;
            rectangle.x += getTabRunIndent(tabLocation, index);
          }
          if (shouldPadTabRun(tabLocation, index)) {
            padTabRun(tabLocation, start, end, returnAt);
          }
          if (tabLocation == JTabbedPane.BOTTOM) {
            rectY -= (maxTabHeight - tabRunOverlay);
          } else {
            rectY += (maxTabHeight - tabRunOverlay);
          }
        } else {
          for (int loopIndex = start; loopIndex <= end; loopIndex++) {
            Rectangle rectangle = rects[loopIndex];
            rectangle.x = rectX;
            rectangle.y += getTabRunIndent(tabLocation, index);
          }
          if (shouldPadTabRun(tabLocation, index)) {
            padTabRun(tabLocation, start, end, returnAt);
          }
          if (tabLocation == JTabbedPane.RIGHT) {
            rectX -= (maxTabWidth - tabRunOverlay);
          } else {
            rectX += (maxTabWidth - tabRunOverlay);
          }
        }
      }
      // Pad the selected tab so that it appears raised in front
      padSelectedTab(tabLocation, selectedIdx);
      // if right-to-left and tab placement on the top or
      // the bottom, flip x positions and adjust by widths
      if (!leftToRight && !tabRunsVertical) {
        int rightMarginValue = dim.width - (inset.right + tabAreaInsets.right);
        for (int index = 0; index < tabCount; index++) {
          rects[index].x = rightMarginValue - rects[index].x - rects[index].width;
        }
      } // End of if(!leftToRight && !tabRunsVertical)
    } // End of calculateTabRects( int tabLocation, int tabCount)

  } // End of class CloseTabWrapLayout extends
    // MetalTabbedPaneUI.TabbedPaneLayout

  /*********
   * {@code TabSelectionHandler}
   ********/
  public class TabSelectionHandler implements ChangeListener {

    /******
     * notifies the subject that the the change state has happened
     * 
     * @param event
     *          subject index
     ******/
    public void stateChanged(ChangeEvent event) {
      JTabbedPane tabbedPane = (JTabbedPane) event.getSource();
      tabbedPane.revalidate();
      tabbedPane.repaint();

      if (tabbedPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT) {
        int index = tabbedPane.getSelectedIndex();

        if ((index < rects.length) && (index != -1)) {
          closeTabScroller.tabPanel.scrollRectToVisible(rects[index]);
        } // End of if ((index < rects.length) && (index != -1))
      } // End of if (tabbedPane.getTabLayoutPolicy() ==
        // JTabbedPane.SCROLL_TAB_LAYOUT)

    } // End of stateChanged(ChangeEvent e)
  } // End of class TabSelectionHandler implements ChangeListener

  /******
   * initializePolicies
   ******/
  private void initializePolicies() {
    if (!(tabPane instanceof CloseableTabbedPane)) {
      return;
    }
    CloseableTabbedPane pane = (CloseableTabbedPane) tabPane;
    tabScrollPolicy = pane.getTabScrollPolicy();
    tabListPolicy = pane.getTabListPolicy();
  } // End of initializePolicies()

  /******
   * isAnyPolicyAlways
   * 
   * @return true on any policy
   ******/
  private boolean isAnyPolicyAlways() {
    // Any "always" policy keeps buttons in the layout even without overflow.
    return ((tabScrollPolicy == 2) || (tabListPolicy == 2));
  } // End of isAnyPolicyAlways()

  /*************
   * check necessaray visibility for the scroll tab
   * 
   * @param button
   *          the scroll or list button
   * @return visibility acceptance
   * @param needed
   *          check visibility
   ***********/
  private boolean isBtnVisible(ClosableScrollableTabButton button, boolean needed) {
    if (button instanceof DownListButton) {
      // Policy 1 hides the button in all cases. Policy 2 shows it in all cases. Policy 0 shows it
      // only when scrolling is needed.
      if (tabListPolicy == 1) {
        return false;
      } // end of if (tabListPolicy == 1)
      else {
        if ((!needed) && (tabListPolicy != 2)) {
          return false;
        } // End of if ((!needed) && (tabListPolicy != 2))
        return true;
      } // End of else

    } // End of if (button instanceof DownListButton)
    else {
      if (tabScrollPolicy == 1) {
        return false;
      } // end of if (tabScrollPolicy == 1)
      else {
        if ((!needed) && (tabScrollPolicy != 2)) {
          return false;
        } // End of if ((!needed) && (tabScrollPolicy != 2))
        return true;
      } // End of else

    } // End of else
  } // End of isBtnVisible(ClosableScrollableTabButton btn, boolean needed)

  /******
   * 
   * position of the button counted from the right edge of the tab area
   * 
   * @param button
   *          the scroll or list button
   * @return button index
   * @param needed
   *          whether scrolling is needed
   */
  private int getBtnIndex(ClosableScrollableTabButton button, boolean needed) {
    int index = 0;
    int indexOne = 1;
    int indexTwo = 2;
    int indexThree = 3;

    int direction = button.scrollsForward() ? SwingConstants.EAST
        : SwingConstants.WEST;

    if (button instanceof DownListButton) {
      index = indexOne;
    } // End of if(btn instanceof DownListButton)
    else {
      // Returns how many button widths in from the right edge the button sits, counted from 1.
      // With the list button shown, the order from right to left is list (1), forward (2),
      // backward (3). With the list button hidden, it is forward (1), backward (2).
      if (tabListPolicy == 1) {
        index = (direction == SwingConstants.EAST) ? indexOne : indexTwo;
      } else if ((tabListPolicy == 0) && needed) {
        index = (direction == SwingConstants.EAST) ? indexTwo : indexThree;
      } // End of else if ((tabListPolicy == 0) && needed)
      else if (tabListPolicy == 0) {
        index = direction == SwingConstants.EAST ? indexOne : indexTwo;
      } // End of else if (tabListPolicy == 0)
      else if (tabListPolicy == 2) {
        index = direction == SwingConstants.EAST ? indexTwo : indexThree;
      } // End of else if (tabListPolicy == 2)
    } // End of else

    return index;
  } // End of getBtnIndex(ClosableScrollableTabButton btn, boolean needed)

  /*******
   * get necessary scroll button size
   * 
   * @param needed
   *          check
   * @return size on boolean
   ******/
  private int getScrollButtonSize(boolean needed) {
    int btnCount = 0;
    // Counts the scroll-area buttons that take space. Policies are 0 = as needed, 1 = never, 2 =
    // always. Example: both policies at 0 with needed = true gives 2 + 1 = 3; with needed = false
    // it gives 0. Policy 1 never adds anything.
    switch (tabScrollPolicy) {
    case 0:
      if (needed) {
        btnCount += 2;
      }
      break;
    case 2:
      btnCount += 2;
    } // end of switch (tabScrollPolicy)

    switch (tabListPolicy) {

    case 0:
      if (needed) {
        btnCount++;
      }
      break;
    case 2:
      btnCount++;
    } // end of switch (tabListPolicy)
    return btnCount;

  } // End of getScrollButtonSize(boolean needed)

  /**********
   * {@code ClosableScrollableLayout}
   *********/
  @SuppressWarnings("serial")
  protected class ClosableScrollableLayout extends MetalTabbedPaneUI.TabbedPaneLayout {

    /******
     * ClosableScrollableTabLayout
     ******/
    protected ClosableScrollableLayout() {
      super();
    } // End of ClosableScrollableLayout()

    /******
     * preferredTabAreaWidth
     * 
     * @param tabPlacement
     *          calls the inner function
     * @param height
     *          the height of the area
     * @return int value
     ******/
    protected int preferredTabAreaWidth(int tabPlacement, int height) {
      return calculateMaxTabWidth(tabPlacement);
    } // End of preferredTabAreaWidth(int tabPlacement, int height)

    /*******
     * preferredTabAreaHeight
     * 
     * @param tabPlacement
     *          calls the inner function
     * @param width
     *          the width of the area
     * @return int value
     ******/
    protected int preferredTabAreaHeight(int tabPlacement, int width) {
      return calculateMaxTabHeight(tabPlacement);
    } // End of preferredTabAreaHeight(int tabPlacement, int width)

    /******
     * layoutContainer
     * 
     * @param parent
     *          the layout contianer
     ******/
    public void layoutContainer(Container parent) {

      initializePolicies();

      int gcGap = 0;
      if (isCloseable()) {
        // rects comes from the previous layout pass, because calculateLayoutInfo runs only further
        // down. On the first pass it may still be empty.
        if ((null != rects) && (rects.length > 0) && (rects[0] != null)) {
          Rectangle rectangle = new Rectangle();
          rectangle = rects[0];

          // Centre the pane's close icon vertically on the first tab's row, clamped to 0. paint()
          // reads iconStartingY on every repaint, so it has to be refreshed on each layout.
          iconStartingY = rectangle.y
              + ((rectangle.height - tabbedPaneCloseIcon.getIconHeight()) / 2);
          if (iconStartingY < 0) {
            iconStartingY = 0;
          }
        } // End of if ((null != rects) && (rects[0] != null))
        // gcGap reserves the close icon's width plus 20 pixels at the right of the tab area. This
        // width is taken from the TOP tab area and from the button positions.
        gcGap = tabbedPaneCloseIcon.getIconWidth() + 20;
      } // End of if(isCloseable())
      int selectedIdx = tabPane.getSelectedIndex();
      Component visibleComp = getVisibleComponent();
      int tabPlacemnt = tabPane.getTabPlacement();
      int tabCnt = tabPane.getTabCount();
      Insets inset = tabPane.getInsets();

      calculateLayoutInfo();

      // With nothing selected, the scroll buttons are hidden and the content component is cleared.
      // No bounds are assigned to any child on this path.
      if (selectedIdx < 0) {
        Component[] components = tabPane.getComponents();
        for (int i = 0; i < components.length; i++) {
          if (components[i] instanceof ClosableScrollableTabButton) {
            components[i].setVisible(false);
          } // End of if(components[i] instanceof ScrollableTabButton)
        } // End of for(int i=0;i<components.length;i++)
        if (null != visibleComp) {
          setVisibleComponent(null);
        } // End of if (null != visibleComp)
      } // End of if(selectedIdx<0)
      else {
      Component selectedComp = tabPane.getComponentAt(selectedIdx);

      boolean shouldChangeFoc = false;

      if (null != selectedComp) {
        if ((selectedComp != visibleComp) && (visibleComp != null)) {
          // Focus is moved only when the old visible component actually held focus. This prevents
          // tab switches from stealing focus from elsewhere in the window.
          if (SwingUtilities.findFocusOwner(visibleComp) != null) {
            shouldChangeFoc = true;
          }
        } // End of if ((selectedComp != visibleComp) && (visibleComp != null))
        setVisibleComponent(selectedComp);
      } // End of if (null != selectedComp)
      Insets contInsets = getContentBorderInsets(tabPlacemnt);
      Rectangle recBounds = tabPane.getBounds();
      int numOfChildren = tabPane.getComponentCount();
      if (numOfChildren > 0) {
        int tabw;
        int tabh;
        int tabx;
        int taby;
        int contentx;
        int contenty;
        int contentw;
        int contenth;
        switch (tabPlacemnt) {

        case JTabbedPane.LEFT:
          tabw = calculateTabAreaWidth(tabPlacemnt, runCount, maxTabWidth);
          tabh = recBounds.height - inset.top - inset.bottom;
          tabx = inset.left;
          taby = inset.top;
          contentx = tabx + tabw + contInsets.left;
          contenty = taby + contInsets.top;
          contentw = recBounds.width - inset.left - inset.right - tabw
              - contInsets.left - contInsets.right;
          contenth = recBounds.height - inset.top - inset.bottom - contInsets.top
              - contInsets.bottom;
          break;

        case JTabbedPane.RIGHT:
          tabw = calculateTabAreaWidth(tabPlacemnt, runCount, maxTabWidth);
          tabh = recBounds.height - inset.top - inset.bottom;
          tabx = recBounds.width - inset.right - tabw;
          taby = inset.top;
          contentx = inset.left + contInsets.left;
          contenty = inset.top + contInsets.top;
          contentw = recBounds.width - inset.left - inset.right - tabw
              - contInsets.left - contInsets.right;
          contenth = recBounds.height - inset.top - inset.bottom - contInsets.top
              - contInsets.bottom;
          break;

        case JTabbedPane.BOTTOM:
          tabw = recBounds.width - inset.left - inset.right;
          tabh = calculateTabAreaHeight(tabPlacemnt, runCount, maxTabHeight);
          tabx = inset.left;
          taby = recBounds.height - inset.bottom - tabh;
          contentx = inset.left + contInsets.left;
          contenty = inset.top + contInsets.top;
          contentw = recBounds.width - inset.left - inset.right - contInsets.left
              - contInsets.right;
          contenth = recBounds.height - inset.top - inset.bottom - tabh
              - contInsets.top - contInsets.bottom;
          break;
        case JTabbedPane.TOP:
        default:
          // TOP
          tabw = recBounds.width - inset.left - inset.right - gcGap;
          tabh = calculateTabAreaHeight(tabPlacemnt, runCount, maxTabHeight);
          if (isCloseable()) {
            // The tab area must be at least as tall as the close icon, because paint() draws the
            // icon inside this band.
            tabh = Math.max(tabh, tabbedPaneCloseIcon.getIconHeight());
          } // End of if (isCloseable())
          tabx = inset.left;
          taby = inset.top;
          contentx = tabx + contInsets.left;
          contenty = taby + tabh + contInsets.top;
          contentw = recBounds.width - inset.left - inset.right - contInsets.left
              - contInsets.right;
          contenth = recBounds.height - inset.top - inset.bottom - tabh
              - contInsets.top - contInsets.bottom;
        } // end of switch (tabPlacemnt)

        for (int i = 0; i < numOfChildren; i++) {
          Component childCmpt = tabPane.getComponent(i);

          if (childCmpt instanceof ClosableScrollableTabViewport) {
            handleClosableScrollableTabViewport(tabPlacemnt, tabCnt, tabx, taby, tabw,
                tabh, childCmpt);
          } // End of if (childCmpt instanceof ClosableScrollableTabViewport)
          else {
            if (childCmpt instanceof ClosableScrollableTabButton) {
              handleClosableScrollableTabButton(gcGap, tabPlacemnt, tabCnt, inset,
                  tabx, taby, tabw, tabh, recBounds, childCmpt);
            } // End of if(childCmpt instanceof ScrollableTabButton)
            else {
              childCmpt.setBounds(contentx, contenty, contentw, contenth);
            }
          }
        } // End of for(int i=0 ; i< tabPane.getComponentCount();++i)

        if (shouldChangeFoc) {
          if (!requestFocusForVisibleComponent()) {
            tabPane.requestFocus();
          } // end of if(!requestFocusForVisibleComponent())
        } // end of if(shouldChangeFoc)
      } // End of if( tabPane.getComponentCount()>0 )
      }
    } // End of layoutContainer(Container parent)

    /*****
     * handleScrollableTabViewport
     * 
     * @param tabPlacemnt
     *          tab placement
     * @param tabCnt
     *          tab count
     * @param tabx
     *          distance from left
     * @param taby
     *          distance from top
     * @param tabw
     *          tab width
     * @param tabh
     *          tab height
     * @param childCmpt
     *          child component
     ****/
    private void handleClosableScrollableTabViewport(int tabPlacemnt, int tabCnt,
        int tabx, int taby, int tabw, int tabh, Component childCmpt) {

      JViewport viewPort = (JViewport) childCmpt;

      Rectangle viewRectangle = viewPort.getViewRect();

      int viewWidth = tabw;
      int viewHeight = tabh;

      switch (tabPlacemnt) {
      case JTabbedPane.LEFT:
      case JTabbedPane.RIGHT:
        // Both branches read rects[tabCnt - 1]. The caller handles a negative selected index
        // separately, and a non-negative selection implies at least one tab.
        int totalTabHeight = rects[tabCnt - 1].y + rects[tabCnt - 1].height;

        if (totalTabHeight > tabh) {
          // For LEFT and RIGHT, at least 36 pixels of viewport height are kept however small the
          // tab area is.
          int maxSpace = 36;
          viewHeight = Math.max(tabh - maxSpace, maxSpace);

          if ((totalTabHeight - viewRectangle.y) <= viewHeight) {
            viewHeight = totalTabHeight - viewRectangle.y;
          } // end of if( (totalTabHeight-viewRectangle.y)<=viewHeight )

        } // end of if(totalTabHeight>tabh)
        break;
      case JTabbedPane.TOP:
      case JTabbedPane.BOTTOM:
      default:
        int totalTabWidth = rects[tabCnt - 1].x + rects[tabCnt - 1].width;

        if (totalTabWidth > tabw) {
          int btnCnt = getScrollButtonSize(true);
          // First assume all buttons are shown. If reserving them changes whether the tabs
          // overflow, recount with that answer. This keeps the button count and the overflow
          // decision consistent. Buttons are taken as 18 pixels wide here.
          if ((totalTabWidth > tabw) != (totalTabWidth > tabw - btnCnt * 18)) {
            btnCnt = getScrollButtonSize(totalTabWidth > tabw - btnCnt * 18);
          } // end of if( (totalTabWidth>tabw) !=
            // (totalTabWidth>tabw-btnCnt*18) )
          viewWidth = Math.max(tabw - btnCnt * 18, btnCnt * 18);

          // Near the end of the tabs, the viewport is shrunk to the remaining tab width. This
          // prevents it from showing empty space past the last tab.
          if ((totalTabWidth - viewRectangle.x) <= viewWidth) {
            viewWidth = totalTabWidth - viewRectangle.x;
          } // end of if( (totalTabWidth-viewRectangle.x)<=viewWidth )
        } else if (isAnyPolicyAlways()) {
          int btnSize = getScrollButtonSize(false);
          if ((btnSize > 0) && (totalTabWidth > tabw - btnSize * 16)) {
            btnSize = getScrollButtonSize(true);
          } // End of if ((btnSize > 0) && (totalTabWidth > tabw -
          viewWidth = Math.max(tabw - btnSize * 16, btnSize * 16);
          if ((totalTabWidth > tabw - btnSize * 16)
              && (totalTabWidth - viewRectangle.x) <= viewWidth) {
            viewWidth = totalTabWidth - viewRectangle.x;
          } // end of if( (totalTabWidth>tabw-btnSize*16) &&
            // ((totalTabWidth-viewRectangle.x )<=viewWidth ))
        } // end of else if(isAnyPolicyAlways())
      } // end of switch (tabPlacemnt)

      childCmpt.setBounds(tabx, taby, viewWidth, viewHeight);

    } // end of handleScrollableTabViewport ( int tabPlacemnt, int tabCnt, int len,
      // int tabx,
      // int taby, int tabw, int tabh,Component childCmpt)

    /*****
     * handleScrollableTabButton
     * 
     * @param gcGap
     *          gc gap
     * @param tabPlacemnt
     *          tab placement
     * @param tabCnt
     *          tab count
     * @param insets
     *          insets
     * @param tabx
     *          distance from left
     * @param taby
     *          distance from top
     * @param tabw
     *          tab width
     * @param tabh
     *          tab height
     * @param bounds
     *          tab bounds
     * @param childCmpt
     *          child component
     ****/
    private void handleClosableScrollableTabButton(int gcGap, int tabPlacemnt,
        int tabCnt, Insets insets, int tabx, int taby, int tabw, int tabh,
        Rectangle bounds, Component childCmpt) {

      ClosableScrollableTabButton scrollbutton = (ClosableScrollableTabButton) childCmpt;
      Dimension buttonSize = scrollbutton.getPreferredSize();

      int buttonX = 0;
      int buttonY = 0;
      int buttonWidth = buttonSize.width;
      int buttonHeight = buttonSize.height;

      boolean isVisible = false;
      switch (tabPlacemnt) {
      case JTabbedPane.LEFT:
      case JTabbedPane.RIGHT:
        int totTabHeight = rects[tabCnt - 1].y + rects[tabCnt - 1].height;

        if (totTabHeight > tabh) {
          isVisible = true;
          int direction = scrollbutton.scrollsForward() ? SwingConstants.SOUTH
              : SwingConstants.NORTH;
          scrollbutton.setDirection(direction);
          buttonX = (tabPlacemnt == JTabbedPane.LEFT) ? tabx + tabw - buttonSize.width
              : tabx;
          buttonY = (direction == SwingConstants.SOUTH) ? bounds.height
              - insets.bottom - buttonSize.height
              : bounds.height - insets.bottom - 2 * buttonSize.height;
        } // end of if(totTabHeight>tabh)
        break;
      case JTabbedPane.TOP:
      case JTabbedPane.BOTTOM:
      default:
        int totTabWidth = rects[tabCnt - 1].x + rects[tabCnt - 1].width;

        if (totTabWidth > tabw && isBtnVisible(scrollbutton, true)) {
          isVisible = true;
          int dir = scrollbutton.scrollsForward() ? SwingConstants.EAST
              : SwingConstants.WEST;

          scrollbutton.setDirection(dir);
          // Button x starts from the right edge, so the button ends up 'index' widths from the
          // edge. The caller then moves it a further gcGap left to clear the pane's close icon.
          buttonX = bounds.width - insets.left;
          int index = getBtnIndex(scrollbutton, true);

          buttonX -= index * buttonSize.width;

          buttonY = tabPlacemnt == JTabbedPane.TOP ? taby + tabh - buttonSize.height
              : taby;
        } // End of if (totTabWidth > tabw && isBtnVisible(btn, true))
        else {
          if (isAnyPolicyAlways() && isBtnVisible(scrollbutton, false)) {
            isVisible = true;
            int btnWidth = 16;
            int btnCnt = getScrollButtonSize(totTabWidth > tabw);
            int dir = scrollbutton.scrollsForward() ? SwingConstants.EAST
                : SwingConstants.WEST;

            scrollbutton.setDirection(dir);
            buttonX = bounds.width - insets.left;
            boolean needed = totTabWidth > tabw - btnCnt * btnWidth;
            int index = getBtnIndex(scrollbutton, needed);

            buttonX -= index * buttonSize.width;

            buttonY = tabPlacemnt == JTabbedPane.TOP ? taby + tabh - buttonSize.height
                : taby;
          } // end of if((isAnyPolicyAlways() && isBtnVisible(btn, false)))
          else {
            if (isAnyPolicyAlways()) {
              int btnWidth = 16;
              int btnSize = getScrollButtonSize(totTabWidth > tabw);
              boolean needed = totTabWidth > tabw - btnSize * btnWidth;

              if (isBtnVisible(scrollbutton, needed)) {
                isVisible = true;
                int dir = scrollbutton.scrollsForward() ? SwingConstants.EAST
                    : SwingConstants.WEST;

                scrollbutton.setDirection(dir);
                buttonX = bounds.width - insets.left;
                int index = getBtnIndex(scrollbutton, needed);

                buttonX -= index * buttonSize.width;
                buttonY = tabPlacemnt == JTabbedPane.TOP ? taby + tabh
                    - buttonSize.height : taby;
              } // end of if(isBtnVisible(btn, needed))
            } // end of if(isAnyPolicyAlways())
          } // end of else
        } // End of else
      } // End of switch(tabPlacemnt)

      childCmpt.setVisible(isVisible);

      if (isVisible) {

        // Shifting by gcGap keeps the scroll and list buttons from overlapping the close icon that
        // paint() draws at the right of the tab area.
        childCmpt.setBounds(buttonX - gcGap, buttonY, buttonWidth, buttonHeight);
      } // End of if (isVisible)
    } // End of handleScrollableTabButton(int tabPlace,int tabCnt,int len, int w,
    // int h,Rectangle bounds,Component childCmpt)

    /********
     * request visible component focus
     * 
     * @return boolean
     * *******/
    boolean requestFocusForVisibleComponent() {
      Component visibleCompt = getVisibleComponent();
      if (visibleCompt.isFocusTraversable()) {
        visibleCompt.requestFocus();
        return true;
      } else if (visibleCompt instanceof JComponent) {
        if (((JComponent) visibleCompt).requestDefaultFocus()) {
          return true;
        } // end of if(((JComponent)visibleCompt).requestDefaultFocus())
      }// end of else if(visibleCompt instanceof JComponent)
      return false;
    } // End of requestFocusForVisibleComponent()

    /**
     * Lays all tabs out in a single run and sets the preferred size of the
     * scrollable tab panel to the total size of the tabs.
     **/
    protected void calculateTabRects(int tabPlacement, int tabCount) {
      FontMetrics fontMetrics = getFontMetrics();
      Dimension dim = tabPane.getSize();
      Insets tabPaneInsets = tabPane.getInsets();
      Insets tabAreaInsets = getTabAreaInsets(tabPlacement);
      int fontHeight = fontMetrics.getHeight();

      int index = 0;
      boolean verticalTabRuns = (tabPlacement == JTabbedPane.LEFT || tabPlacement == JTabbedPane.RIGHT);
      boolean leftToRight = tabPane.getComponentOrientation().isLeftToRight();
      int totHeight = 0;
      int totalTabWidth = 0;
      int insetsY = tabAreaInsets.top;
      int insetsX = tabAreaInsets.left;

      if (JTabbedPane.BOTTOM == tabPlacement || JTabbedPane.TOP == tabPlacement) {
        maxTabHeight = calculateMaxTabHeight(tabPlacement);
      } else {
        maxTabWidth = calculateMaxTabWidth(tabPlacement);
      } // End of if (JTabbedPane.BOTTOM == tabPlacement ||
        // JTabbedPane.TOP == tabPlacement)

      selectedRun = -1;
      runCount = 0;
      if (0 == tabCount) {
        return;
      } // end of if(0 == tabCount)

      runCount = 1;
      selectedRun = 0;

      for (index = 0; index < tabCount; index++) {
        Rectangle rectangle = rects[index];
        if (false == verticalTabRuns) {
          // Tabs on TOP or BOTTOM....
          if (index > 0) {
            rectangle.x = rects[index - 1].x + rects[index - 1].width;
          } // end of if(index > 0)
          else {
            tabRuns[0] = 0;
            maxTabWidth = 0;
            // One row: the panel height is maxTabHeight. Its width is the right edge of the last
            // tab, and that value becomes the scroll panel's preferred size.
            totHeight += maxTabHeight;
            rectangle.x = insetsX;
          } // end of else
          rectangle.width = calculateTabWidth(tabPlacement, index, fontMetrics);
          totalTabWidth = rectangle.x + rectangle.width;
          maxTabWidth = Math.max(maxTabWidth, rectangle.width);

          // Initialize y position in case there's just one run
          rectangle.y = insetsY;
          rectangle.height = maxTabHeight;
        } // End of if (false == verticalTabRuns)
        else {
          // Tabs on LEFT or RIGHT...
          if (index > 0) {
            rectangle.y = rects[index - 1].y + rects[index - 1].height;
          } // end of if(index>0)
          else {
            tabRuns[0] = 0;
            maxTabHeight = 0;
            totalTabWidth = maxTabWidth;
            rectangle.y = insetsY;
          } // End of else
          rectangle.height = calculateTabHeight(tabPlacement, index, fontHeight);
          totHeight = rectangle.y + rectangle.height;
          maxTabHeight = Math.max(maxTabHeight, rectangle.height);
          // Initialize x position in case there's just one column
          rectangle.x = insetsX;
          rectangle.width = maxTabWidth;
        } // end of else
      } // End of for(index=0;index<tabCount;index++)
      // Right to Left Layout
      if (false == leftToRight && false == verticalTabRuns) {
        int rightMarginValue = dim.width - (tabPaneInsets.right + tabAreaInsets.right);
        for (index = 0; index < tabCount; index++) {
          rects[index].x = rightMarginValue - rects[index].x - rects[index].width;
        } // end of for(index=0;index<tabCount;index++)
      } // End of if( false == leftToRight && false == verticalTabRuns )
      // The viewport scrolls over this panel, so its preferred size must equal the total extent of
      // the tabs. Otherwise the scroll limits would not match the tabs.
      closeTabScroller.tabPanel
          .setPreferredSize(new Dimension(totalTabWidth, totHeight));

    } // End of calculateTabRects(int tabPlacement, int tabCount)

  } // End of class ClosableScrollableLayout extends
    // MetalTabbedPaneUI.TabbedPaneLayout

  /*********
   * {@code CloseScrollableTabSupport}
   ********/
  private class CloseScrollableTabSupport implements ChangeListener {

    /** Provide frames to the code to paint */
    public ClosableScrollableTabPanel tabPanel;

    /** The Backward Scroll Button */
    public ClosableScrollableTabButton scrollBackwardButton;

    /** The Forward Scroll Button */
    public ClosableScrollableTabButton scrollForwardButton;

    /** The index of the left most tab that is in view. */
    public int leadingTabIndex;

    /** Button that shows the drop-down list of tabs */
    public DownListButton tabListButton;

    /** The ClosableScrollableTabViewport */
    public ClosableScrollableTabViewport viewport;

    /** Point view position */
    private Point tabViewPosition = new Point(0, 0);

    /*****
     * ScrollableTabSupport constructor
     * 
     * @param tabPlacement
     *          tabPlacement of the tabbedPane
     ****/
    CloseScrollableTabSupport(int tabPlacement) {
      viewport = new ClosableScrollableTabViewport();
      tabPanel = new ClosableScrollableTabPanel();
      viewport.setView(tabPanel);
      viewport.addChangeListener(this);
      if ((tabPlacement == JTabbedPane.LEFT) || (tabPlacement == JTabbedPane.RIGHT)) {
        scrollForwardButton = new ClosableScrollableTabButton(SwingConstants.SOUTH);
        scrollBackwardButton = new ClosableScrollableTabButton(SwingConstants.NORTH);
      } else { // TOP or BOTTOM
        scrollForwardButton = new ClosableScrollableTabButton(SwingConstants.EAST);
        scrollBackwardButton = new ClosableScrollableTabButton(SwingConstants.WEST);
      } // end of else

      // Only TOP creates the list button. Code that shows the list button checks for TOP first.
      if (tabPlacement == JTabbedPane.TOP) {
        tabListButton = new DownListButton(-1);
      }
    } // End of ScrollableTabSupport constructor

    /*****
     * scrollForward scrolls the forward side
     * 
     * @param tabPlacement
     *          tabPlacement of the Tabbed Pane
     ****/
    public void scrollForward(int tabPlacement) {
      Dimension viewSizeDim = viewport.getViewSize();
      Rectangle viewRectangle = viewport.getViewRect();

      if ((tabPlacement == JTabbedPane.TOP) || (tabPlacement == JTabbedPane.BOTTOM)) {
        if (viewRectangle.width <= (viewSizeDim.width - viewRectangle.x)) {
          setLeadingTabIndex(tabPlacement, leadingTabIndex + 1);
        } // End of if (viewRectangle.width <= (viewSizeDim.width - viewRectangle.x))
      } // End of if((tabPlacement==JTabbedPane.TOP)||(tabPlacement==JTabbedPane.BOTTOM))

      else {
        if (viewRectangle.height < (viewSizeDim.height - viewRectangle.y)) {
          setLeadingTabIndex(tabPlacement, leadingTabIndex + 1);
        } // End of if (viewRectangle.height < (viewSizeDim.height -
          // viewRectangle.y))
      } // End of else

    } // End of scrollForward(int tabPlacement)

    /*****
     * scrollBackward scrolls the backward side
     * 
     * @param tabPlacement
     *          tabPlacement of the Tabbed Pane
     ****/
    public void scrollBackward(int tabPlacement) {
      // At the first tab, any partial offset left over by a drag or a smooth scroll is snapped
      // back to 0. Otherwise the index steps back by one tab.
      if (leadingTabIndex == 0) {
        if (viewport.getViewRect().x != 0) {
          setLeadingTabIndex(tabPlacement, 0);
        }
        return;
      } // End of if (leadingTabIndex == 0)
      setLeadingTabIndex(tabPlacement, leadingTabIndex - 1);
    } // End of scrollBackward(int tabPlacement)

    /*****
     * stateChanged fired when the state changes
     * 
     * @param changeEvent
     *          change event
     ****/
    public void stateChanged(ChangeEvent changeEvent) {
      JViewport viewportObj = (JViewport) changeEvent.getSource();
      int tabPlacemnt = tabPane.getTabPlacement();
      int tabCnt = tabPane.getTabCount();
      Rectangle viewRectangle = viewportObj.getViewRect();

      Dimension viewSizeDim = viewportObj.getViewSize();

      Rectangle viewPortBoundsRect = viewportObj.getBounds();

      // Recompute which tab leads the view after every viewport move. If the closest tab starts
      // before the view edge it is only partly visible, so the next tab counts as leading.
      leadingTabIndex = getClosestTab(viewRectangle.x, viewRectangle.y);

      // If the tab isn't right aligned, adjust it.
      if ((leadingTabIndex + 1) < tabCnt) {
        switch (tabPlacemnt) {
        case JTabbedPane.TOP:
        case JTabbedPane.BOTTOM:
          if (rects[leadingTabIndex].x < viewRectangle.x) {
            leadingTabIndex++;
          } // end of if(rects[leadingTabIndex].x<viewRectangle.x)
          break;
        case JTabbedPane.LEFT:
        case JTabbedPane.RIGHT:
          if (rects[leadingTabIndex].y < viewRectangle.y) {
            leadingTabIndex++;
          } // end of if(rects[leadingTabIndex].y<viewRectangle.y)
        } // End of switch(tabPlacemnt)
      } // end of if((leadingTabIndex+1)<tabCnt)
      Insets contentBorderInsets = getContentBorderInsets(tabPlacemnt);
      switch (tabPlacemnt) {
      case JTabbedPane.LEFT:
        tabPane.repaint(viewPortBoundsRect.x + viewPortBoundsRect.width,
            viewPortBoundsRect.y, contentBorderInsets.left, viewPortBoundsRect.height);
        scrollBackwardButton.setEnabled(viewRectangle.y > 0);
        scrollForwardButton.setEnabled((leadingTabIndex < tabCnt - 1)
            && ((viewSizeDim.height - viewRectangle.y) > viewRectangle.height));
        break;
      case JTabbedPane.RIGHT:
        tabPane.repaint(viewPortBoundsRect.x - contentBorderInsets.right,
            viewPortBoundsRect.y, contentBorderInsets.right, viewPortBoundsRect.height);
        scrollBackwardButton.setEnabled(viewRectangle.y > 0);
        scrollForwardButton.setEnabled((leadingTabIndex < tabCnt - 1)
            && ((viewSizeDim.height - viewRectangle.y) > viewRectangle.height));
        break;
      case JTabbedPane.BOTTOM:
        tabPane.repaint(viewPortBoundsRect.x, viewPortBoundsRect.y
            - contentBorderInsets.bottom, viewPortBoundsRect.width,
            contentBorderInsets.bottom);
        scrollBackwardButton.setEnabled(viewRectangle.x > 0);
        scrollForwardButton.setEnabled((leadingTabIndex < tabCnt - 1)
            && ((viewSizeDim.width - viewRectangle.x) > viewRectangle.width));
        break;
      case JTabbedPane.TOP:
      default:
        // Repaint the content border strip just below the viewport so the border joins the
        // scrolled tabs correctly.
        tabPane.repaint(viewPortBoundsRect.x, viewPortBoundsRect.y
            + viewPortBoundsRect.height, viewPortBoundsRect.width,
            contentBorderInsets.top);
        // Backward is enabled once the view has moved right of 0. Forward needs both a later tab
        // and hidden content beyond the view's width.
        scrollBackwardButton.setEnabled(viewRectangle.x > 0);
        scrollForwardButton.setEnabled((leadingTabIndex < tabCnt - 1)
            && ((viewSizeDim.width - viewRectangle.x) > viewRectangle.width));
      } // End of switch(tabPlacemnt)

    } // End of stateChanged(ChangeEvent e)

    /*****
     * set leading tab value
     * 
     * @param tabsLocation
     *          tabPlacement of the tabbedpane
     * 
     * @param index
     *          leading tab index
     ****/
    public void setLeadingTabIndex(int tabsLocation, int index) {
      leadingTabIndex = index;
      Dimension viewSizeDim = viewport.getViewSize();
      Rectangle viewRectangle = viewport.getViewRect();

      switch (tabsLocation) {
      case JTabbedPane.TOP:
      case JTabbedPane.BOTTOM:
        // Scrolling snaps to tab starts, with index 0 pinned to x 0. Near the end, the extent is
        // shortened so the view cannot move past the last tab.
        tabViewPosition.x = leadingTabIndex == 0 ? 0 : rects[leadingTabIndex].x;

        if ((viewSizeDim.width - tabViewPosition.x) < viewRectangle.width) {
          Dimension extentSize = new Dimension(viewSizeDim.width - tabViewPosition.x,
              viewRectangle.height);
          viewport.setExtentSize(extentSize);
        } // end of if((viewSizeDim.width-tabViewPosition.x)<viewRectangle.width)

        break;

      case JTabbedPane.LEFT:
      case JTabbedPane.RIGHT:
        tabViewPosition.y = leadingTabIndex == 0 ? 0 : rects[leadingTabIndex].y;
        if ((viewSizeDim.height - tabViewPosition.y) < viewRectangle.height) {
          Dimension newExtentSize = new Dimension(viewRectangle.width,
              viewSizeDim.height - tabViewPosition.y);
          viewport.setExtentSize(newExtentSize);
        } // end of if((viewSizeDim.height-tabViewPosition.y)<viewRectangle.height)
      } // end fo switch(tabsLocation)

      viewport.setViewPosition(tabViewPosition);
    } // End of setLeadingTabIndex(int tabsLocation, int index)

    /*****
     * get closest tab
     * 
     * @param xValue
     *          check x position
     * @param yValue
     *          check y position
     * @return index of the closest tab
     ****/
    private int getClosestTab(int xValue, int yValue) {
      int tabCount = Math.min(rects.length, tabPane.getTabCount());
      int minimum = 0;
      int maximum = tabCount;
      int tabPlacement = tabPane.getTabPlacement();
      int minimumLocation;
      int maximumLocation;
      int currentVal;
      boolean useXValue = tabPlacement == JTabbedPane.TOP
          || tabPlacement == JTabbedPane.BOTTOM;
      int want = useXValue ? xValue : yValue;

      // We're looking for where we are going to insert
      // the want value in the rects array. Effectively this
      // is a modified binary search. The modification is
      // that the end points keep getting set to each point
      // we encounter. We're done when we find the interval
      // that want is in.
      while (minimum != maximum) {
        // This is a binary search over tab start positions for the tab under "want". When it
        // leaves without an exact hit, minimum holds the last lower bound.
        currentVal = (maximum + minimum) / 2;

        if (useXValue) {
          minimumLocation = rects[currentVal].x;
          maximumLocation = minimumLocation + rects[currentVal].width;
        } else {
          minimumLocation = rects[currentVal].y;
          maximumLocation = minimumLocation + rects[currentVal].height;
        } // end of if-else

        if (want < minimumLocation) {
          maximum = currentVal;
          if (minimum == maximum) {
            return Math.max(0, currentVal - 1);
          } // end of if (minimum == maximum)
        } else if (want < maximumLocation) {
          return currentVal;
        } else {
          minimum = currentVal;
          if (maximum - minimum <= 1) {
            return Math.max(currentVal + 1, tabCount - 1);
          } // end of if(maximum-minimum<=1)
        } // end of if-else
      }
      return minimum;
    } // End of getClosestTab(int xValue, int yValue)

    /**
     * 
     * {@inheritDoc}
     * 
     * @return {@inheritDoc}
     */
    public String toString() {
      return "viewport.viewSize=" + viewport.getViewSize() + "\n" //
          + "viewport.viewRectangle=" + viewport.getViewRect() + "\n" //
          + "leadingTabIndex=" + leadingTabIndex + "\n" //
          + "tabViewPosition=" + tabViewPosition; //
    } // End of toString()

    /*********
     * return the view port of the tab pane
     * 
     * @return viewport
     **********/
    private ClosableScrollableTabViewport getViewPort() {
      return viewport;
    }

  } // End of class ScrollableTabSupport implements ChangeListener

  /*********
   * {@code ClosableScrollableTabViewport}
   ********/
  @SuppressWarnings("serial")
  private static class ClosableScrollableTabViewport extends JViewport implements
      UIResource {
    /*****
     * constructor
     ****/
    public ClosableScrollableTabViewport() {
      super();
      // SIMPLE_SCROLL_MODE repaints the whole view on each move, which suits the custom cropped
      // painting of tab edges.
      setScrollMode(SIMPLE_SCROLL_MODE);
    }
  } // End of class ClosableScrollableTabViewport


  /*********
   * {@code ClosableScrollableTabButton}
   ********/
  @SuppressWarnings("serial")
  private static class ClosableScrollableTabButton extends BasicArrowButton implements
      UIResource {

    /******
     * constructor for initalise the button direction
     * 
     * @param direction
     *          direction of the button
     ******/
    public ClosableScrollableTabButton(int direction) {
      super(direction, UIManager.getColor("TabbedPane.selected"), //NO I18N
          UIManager.getColor("TabbedPane.shadow"), //NO I18N
          UIManager.getColor("TabbedPane.darkShadow"), //NO I18N
          UIManager.getColor("TabbedPane.highlight")); //NO I18N
    }

    /*********
     * scrolls forward or not
     * 
     * @return true if scrollable false if not
     *******/
    public boolean scrollsForward() {
      return ((SwingConstants.EAST == direction) || (SwingConstants.SOUTH == direction));
    }
  } // End of class ScrollableTabButton extends BasicArrowButton implements
    // UIResource


  /*********
   * {@code ClosableScrollableTabPanel}
   ********/
  @SuppressWarnings("serial")
  private class ClosableScrollableTabPanel extends JPanel implements UIResource {

    /******
     * constructor
     *******/
    public ClosableScrollableTabPanel() {
      // A null layout: tab positions come only from rects and paintTabArea, not from child
      // components.
      super(null);
    } // End of ScrollableTabPanel()

    /******
     * paint component on tab panel
     * 
     * @param graphics
     *          graphics component
     ******/
    public void paintComponent(Graphics graphics) {
      super.paintComponent(graphics);
      paintTabArea(graphics, tabPane.getTabPlacement(), tabPane.getSelectedIndex());
    } // End of paintComponent(Graphics g)
  } // End of class ScrollableTabPanel extends JPane implements UIResource

  /*******
   * {@code DownListButton}
   *******/
  @SuppressWarnings("serial")
  private class DownListButton extends ClosableScrollableTabButton {

    /**
     * DownListButton constructor
     * 
     * @param direction
     *          direction of the button
     ****/
    DownListButton(int direction) {
      super(direction);
    } // End of DownListButton(int direction)

    /**
     * paints the triangle, always pointing down
     * 
     * @param graphics
     *          Graphic component
     * 
     * @param triangleX
     *          Triangle x end point
     * 
     * @param triangleY
     *          Triangle y end point
     * 
     * @param size
     *          Triangle size
     * 
     * @param direction
     *          Triangle direction (ignored)
     * 
     * @param isEnabled
     *          Triangle valid
     **/
    public void paintTriangle(Graphics graphics, int triangleX, int triangleY,
        int size, int direction, boolean isEnabled) {
      // The list button always points down, whatever direction it was built with.
      super.paintTriangle(graphics, triangleX, triangleY, size, SwingConstants.SOUTH,
          isEnabled);
    } // End of paintTriangle(Graphics g,int

  } // End of class DownListButton extends ScrollableTabButton

  /*****
   * {@code CloseTabSelectionHandler}
   *******/
  public class CloseTabSelectionHandler implements ChangeListener {

    /***
     * StateChanged method to the selected index.
     * 
     * @param event
     *          change event
     ***/
    public void stateChanged(ChangeEvent event) {
      JTabbedPane tabPane = (JTabbedPane) event.getSource();
      tabPane.revalidate();
      tabPane.repaint();
      if (tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT) {
        int idx = tabPane.getSelectedIndex();
        // A copy of the rectangle is passed, so scrollRectToVisible cannot change the stored tab
        // bounds.
        if ((idx < rects.length) && (idx != -1)) {
          closeTabScroller.tabPanel.scrollRectToVisible(new Rectangle(rects[idx]));
        } // end of if ((idx < rects.length) && (idx != -1))/
        setScrollButtonsVisibility(tabPane);
      } // end of if(tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT)
    } // End of stateChanged(ChangeEvent e)

    /***
     * setScrollButtonsVisibility shows the scroll buttons only when there are
     * tabs.
     * 
     * @param tabPane
     *          CloseableTabbedPane
     ***/
    private void setScrollButtonsVisibility(JTabbedPane tabPane) {
      if (tabPane.getTabPlacement() == JTabbedPane.TOP) {
        // The scroll and list buttons are hidden whenever the pane has no tabs.
        boolean show = tabPane.getTabCount() > 0;
        closeTabScroller.scrollBackwardButton.setVisible(show);
        closeTabScroller.scrollForwardButton.setVisible(show);
        closeTabScroller.tabListButton.setVisible(show);
      } // End of if (tabPane.getTabPlacement() == JTabbedPane.TOP)

    } // End of setScrollButtonsVisibility(JTabbedPane tabPane)

  } // End of class
    // CloseTabSelectionHandler(ScrollTabbedMetalTabbedPaneUI

  /******
   * {@code CloseMouseHandler}
   *******/
  public class CloseMouseHandler extends MouseAdapter {

    /*****
     * mouse pressed
     * 
     * @param event
     *          MouseEvent
     *******/
    public void mousePressed(MouseEvent event) {
      if (!tabPane.isEnabled()) {
        return;
      }
      int tabLocIndex = getTabAtLocation(event.getX(), event.getY());

      if ((tabLocIndex >= 0) && tabPane.isEnabledAt(tabLocIndex)) {
        if (tabLocIndex == tabPane.getSelectedIndex()) {
          if (tabPane.isRequestFocusEnabled()) {
            tabPane.requestFocus();
            tabPane.repaint(getTabBounds(tabPane, tabLocIndex));
          } // End of if (tabPane.isRequestFocusEnabled())
        } // End of if (tabLocIndex == tabPane.getSelectedIndex())
        else {
          // A press on a non-selected tab's close icon does not select it, so closing a background
          // tab leaves the selection alone.
          CloseIcon closeIconAt = (CloseIcon) ((CloseableTabbedPane) tabPane)
              .getCloseIconAt(tabLocIndex);
          if ((null != closeIconAt) && closeIconAt.isCloseIcon(event)) {
            return;
          }
          tabPane.setSelectedIndex(tabLocIndex);

        } // End of else
      } // End of if ((tabLocIndex >= 0) && tabPane.isEnabledAt(tabLocIndex))
    } // End of mousePressed(MouseEvent e)
  } // End of Class CloseMouseHandler extends MouseAdapter

  /******
   * {@code CloseFocusHandler}
   *******/
  public class CloseFocusHandler extends FocusAdapter {

    /*****
     * focus gained
     * 
     * @param event
     *          FocusEvent
     *******/
    public void focusGained(FocusEvent event) {
      JTabbedPane tabbedPane = (JTabbedPane) event.getSource();
      int tabCnt = tabbedPane.getTabCount();
      int selectedIdx = tabbedPane.getSelectedIndex();

      // The selected tab is repainted only when rects matches the tab count, which avoids reading
      // stale bounds.
      if ((selectedIdx != -1) && (tabCnt > 0) && (tabCnt == rects.length)) {
        tabbedPane.repaint(getTabBounds(tabbedPane, selectedIdx));
      } // End of if ((selectedIdx != -1) && (tabCnt > 0) && (tabCnt ==
        // rects.length))
    } // End of focusGained(FocusEvent e)

    /*****
     * focus lost
     * 
     * @param event
     *          FocusEvent
     *******/
    public void focusLost(FocusEvent event) {
      JTabbedPane tabbedPane = (JTabbedPane) event.getSource();
      int tabCount = tabbedPane.getTabCount();
      int selectedIdx = tabbedPane.getSelectedIndex();
      if ((selectedIdx != -1) && (tabCount > 0) && (tabCount == rects.length)) {
        tabbedPane.repaint(getTabBounds(tabbedPane, selectedIdx));
      } // End of if ((selectedIdx != -1) && (tabCount > 0) && (tabCount ==
        // rects.length))
    } // End of focusLost(FocusEvent e)
  } // End of CloseFocusHandler extends FocusAdapter

  /******
   * {@code CloseIconHandler}
   *******/
  protected class CloseIconHandler implements IconCloseListener {
    /***************************************************************************
     * {@inheritDoc}
     */
    public void close() {
      TabbedPaneClosedListener[] list = ((CloseableTabbedPane) tabPane)
          .getTabbedPaneClosedListener();

      if (null != list) {
        for (int i = 0; i < list.length; i++) {
          // Notify every closed listener, in array order, when the pane's close icon is used.
          list[i].tabbedPaneClosed();
        } // End of for (int i=0;i<list.length;i++)
      } // End of if (null!=list)
    } // End of close()
  } // End of Inner Class CloseIconHandler

  /******
   * {@code PropertyHandler}
   *******/
  protected class PropertyHandler implements PropertyChangeListener {

    /********
     * check property change and initialize it
     * 
     * @param event
     *          PropertyChangeEvent
     *******/
    public void propertyChange(PropertyChangeEvent event) {
      JTabbedPane pane = (JTabbedPane) event.getSource();
      String propertyName = event.getPropertyName();

      if ("CloseIconToolTipChange".equals(propertyName)) { // NO I18N
        closeIconToolTip = (String) event.getNewValue();
      } // End of if
        // ("CloseIconToolTipChange".equals(event.getPropertyName()))
      if ("ParentCloseIconToolTipChange".equals(propertyName)) { // NO I18N
        parentCloseIconTip = (String) event.getNewValue();
      } // End of if ("ParentCloseIconToolTipChange".equals(propertyName))
      // A placement change rebuilds the whole UI, because the layout and scroll components depend
      // on placement.
      if ("tabPlacement".equals(propertyName)) { // NO I18N
        reinstallingForPlacement = true;
        try {
          uninstallUI(pane);
        } finally {
          reinstallingForPlacement = false;
        }
        installUI(pane);
      } // End of if ("tabPlacement".equals(propertyName))
    } // End of propertyChange(PropertyChangeEvent event)
  } // End of class PropertyHandler implements PropertyChangeListener

  /*******
   * get rectangular boundary of the tab
   * 
   * @return rectangular boundary of the tab
   ******/
  Rectangle[] getRects() {
    return rects;
  } // end of getRects()

  /******
   * forward the tab
   * 
   * @param currentIndex
   *          to move tab forward
   *******/
  void forwardTab(int currentIndex) {
    ClosableScrollableTabViewport viewport = closeTabScroller.getViewPort();
    Rectangle viewRectangle = viewport.getViewRect();
    int lastTabPos = 0;
    int gap = 0;
    if (closeTabScroller.scrollBackwardButton.isVisible()) {

      int newIndex = currentIndex - 1;
      // When moving to the last tab, shift by the free space left of the backward button. When the
      // previous tab is selected, 26 pixels are kept back.
      if ((newIndex >= 0) && (currentIndex == (rects.length - 1))) {
        lastTabPos = rects[newIndex].x - viewRectangle.x + rects[newIndex].width;
        int backX = closeTabScroller.scrollBackwardButton.getBounds().x;
        gap = backX - lastTabPos;
        if (tabPane.getSelectedIndex() == newIndex) {
          gap -= 26;
        } // End of if(tabPane.getSelectedIndex()==newIndex)
      } else {
        if (rects[currentIndex].x >= viewRectangle.x) {
          gap = rects[currentIndex].width;
        } else {
          gap = rects[currentIndex].width
              - (viewRectangle.x - rects[currentIndex].x);
        } // End of if-else conditioN..

      } // End of if-else conditioN..
      if (gap > 0) {
        Point oldPoint = viewport.getViewPosition();
        int newX = oldPoint.x - gap;
        // The view only moves when the new x stays positive, so it never scrolls before the start.
        if (newX > 0) {
          viewport.setViewPosition(new Point(newX, oldPoint.y));
        } // end of if(newX > 0)
      } // end of if(gap>0)
    } // end of if( closeTabScroller.scrollBackwardButton.isVisible() )

  } // End of forwardTab(int currentIndex)

} // End of CloseableMetalTabbedPaneUI
