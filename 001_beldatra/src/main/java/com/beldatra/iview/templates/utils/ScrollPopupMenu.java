/*
 * Shows a popup menu normally when its preferred height fits the usable height of the screen under
 * the requested point. Otherwise it moves its items into a second JPopupMenu, mainPopup, which
 * holds only as many as fit, framed by an up ScrollMenuItem at index 0 and a down one at the last
 * index. Items scrolled out of view wait in topList (above) and downList (below). upScrollMenu and
 * downScrollMenu each shift items between those lists and mainPopup, and keep a separator from
 * costing a visible slot. show must run before the rest, because it records preferredWidth, and
 * isLongPopupMenu sets the screen fields that showLongPopupMenu and ScrollMenuItem read.
 */
package com.beldatra.iview.templates.utils;

import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * 当PopupMenu太长且超出屏幕范围时，就会显示向上，向下的按钮
 */
public class ScrollPopupMenu extends JPopupMenu {
       private static final long serialVersionUID = 1L;

       /**
        * 整个窗口的屏幕范围
        */
       private Rectangle screenBounds = null;

       /**
        * 屏幕中保留的用来显示菜单的范围。
        */
       private Insets screenInsets = null;

       /**
        * 用来显示整个菜单项
        */
       private JPopupMenu mainPopup = null;

       /**
        * 当popupMenu的大小超过的时，会变成LongPopupMenu，进而按钮
        */
       private boolean isLongPopupMenu = false;

       /**
        * 如果菜单太大时，显示向上滚动的菜单。
        */
       private LinkedList topList = new LinkedList();

       /**
        * 如果菜单太大时，显示向下滚动的菜单。
        */
       private LinkedList downList = new LinkedList();

       /**
        * 记录在使用show时候的位置
        */
       private int posX = 0;

       private int posY = 0;

       /**
        * 保存popupMenu的preferredWidth，用来控制，所有中的其他menuItem
        * 使它们与popupMenu的大小相同
        */
       private int preferredWidth = 0;

       public ScrollPopupMenu() {
              super();
       }

       /**
        * The name is set only by this constructor, not by the no-argument one.
        */
       public ScrollPopupMenu(String label) {
              super(label);
              super.setName("ScrollPopupMenu");
       }

       /**
        * override 该方法来show popupMenu
        */
       public void show(Component invoker, int posX, int posY) {
              // Delegates to the four-argument overload with no component to scroll to.
              show(invoker, posX, posY, null);
       }

       /**
        * @param invoker 
        *            产生popup的component
        * @param menuX ,menuY
        *            该popup在component中的位置
        * @param scrollToComp
        *            滚动到该菜单
        */
       public void show(Component invoker, int menuX, int menuY,
                     Component scrollToComp) {
              this.posX = menuX;
              this.posY = menuY;
              // Captured before any items move out of this menu, so the scroll items can be drawn
              // at the full menu width; ScrollMenuItem.init and draw read this value.
              this.preferredWidth = this.getPreferredSize().width;

              // The point is converted against the invoker, and the call also sets
              // screenBounds and screenInsets that showLongPopupMenu reads.
              if (!isLongPopupMenu(invoker != null ? invoker : this, new Point(menuX, menuY))) {
                     // The menu fits, so it is shown as an ordinary JPopupMenu and mainPopup is
                     // never built.
                     super.show(invoker, menuX, menuY);
              } else { // if popupMenu is too long
                     showLongPopupMenu(invoker, menuX, menuY);
              }
       }

       /**
        * 把this中的menuItem分为两份，一份显示在mainPopup, 由于空间不够所在在topList和downList中各保存一份。
        * 
        * @param invoker
        * @param posX
        * @param posY
        */
       protected void showLongPopupMenu(Component invoker, int posX, int posY) {
              // mainPopup is built only on the first long show; later calls reuse it and only
              // reset its scroll position.
              if (mainPopup == null) {// 初次显示mainPopup

                     mainPopup = new JPopupMenu();

                     // 为mainPopup添加listener
                     PopupMenuListener listeners[] = this.getPopupMenuListeners();
                     // The listeners are copied so that listeners registered on this menu still
                     // receive events from the popup the user actually sees.
                     for (int i = 0; i < listeners.length; i++) {
                            mainPopup.addPopupMenuListener(listeners[i]);
                     }

                     mainPopup.setName("ScrollPopupMenu_mainPopup");

                     // This is a snapshot array; each add to mainPopup reparents the component, so
                     // it leaves this menu.
                     Component components[] = this.getComponents();

                     // 如果mainPopup的大小超过了定义的Bounds 则把超过的components保存到downList中
                     int menuY = 0;
                     Dimension componentSize = null;
                     // Example: a 1080 px screen with insets top 5 and bottom 45 (already padded)
                     // leaves 1030 px. With 25 px items, 41 items give 1025, which is below 1030,
                     // so they fit; the 42nd reaches 1050 and it and every later item go to
                     // downList.
                     for (int i = 0; i < components.length; i++) {
                            componentSize = components[i].getPreferredSize();
                            menuY += componentSize.height;

                            // Usable height is screen height minus both reserved insets; an item
                            // goes to downList as soon as the running height reaches it, so every
                            // later item goes there too.
                            if (screenBounds.height - screenInsets.bottom
                                          - screenInsets.top > menuY) {
                                   mainPopup.add(components[i]);
                            } else {
                                   downList.addLast(components[i]);
                            }
                     }

                     // 将最后的两个components之外的，保存入downList中
                     Component component = mainPopup.getComponent(mainPopup
                                   .getComponentCount() - 1);
                     // The last two fitting items move back to the front of downList, in their
                     // original order, to make room for the two scroll items. This relies on at
                     // least two items having fit.
                     mainPopup.remove(component);
                     downList.addFirst(component);

                     Component secondComponent = mainPopup
                                   .getComponent(mainPopup.getComponentCount() - 1);
                     mainPopup.remove(secondComponent);
                     downList.addFirst(secondComponent);

                     // 添加用来上下滚动的menuItem
                     ScrollMenuItem topScrollMenuItem = new ScrollMenuItem(
                                   ScrollMenuItem.UP_SCROLL);
                     // The list starts at its top, so there is nothing to scroll up to yet.
                     topScrollMenuItem.setEnabled(false);
                     ScrollMenuItem bottomScrollMenuItem = new ScrollMenuItem(
                                   ScrollMenuItem.DOWN_SCROLL);

                     // The scroll methods depend on these positions: index 0 is the up item and
                     // the last index is the down item.
                     mainPopup.insert(topScrollMenuItem, 0);
                     mainPopup.add(bottomScrollMenuItem);

              } else {// mainPopup已经被初始化，上下滚动时调用

                     // 用topList填充mainPopup
                     if (!topList.isEmpty()) {
                            Object obj;

                            while (!topList.isEmpty()) {
                                   obj = topList.getLast();
                                   // Index 1 is just below the up item. Inserting there and taking
                                   // topList from its end restores the items in order.
                                   mainPopup.insert((Component) obj, 1);
                                   topList.removeLast();

                                   // 如果是JSeparator 向下移
                                   Component component = mainPopup.getComponent(mainPopup
                                                 .getComponentCount() - 2);
                                   // For each item re-inserted at the top, the item just above the
                                   // down button is pushed to the front of downList. Any
                                   // separators found there are pushed first, so a separator never
                                   // ends up as the last visible entry.
                                   while (component instanceof JSeparator) {
                                          mainPopup.remove(component);
                                          downList.addFirst(component);
                                          component = mainPopup.getComponent(mainPopup
                                                        .getComponentCount()
                                                        - 2);
                                   }

                                   mainPopup.remove(component);
                                   downList.addFirst(component);
                            }
                            // 将上下Scroller设为enable或disable状态
                            mainPopup.getComponent(0).setEnabled(false);
                            mainPopup.getComponent(mainPopup.getComponentCount() - 1)
                                          .setEnabled(true);
                     }
              }
              mainPopup.show(invoker, posX, posY);
       }

       /**
        * @param invoker
        *            产生该popup的component
        * @param point
        *            该popup的经过转换的左上角的point
        * @return 如果该popup为long popup返回true, 否则返回false
        */
       private boolean isLongPopupMenu(Component invoker, Point point) {
              // The conversion changes the Point in place; show passes a fresh Point, so its own
              // coordinates are unaffected.
              SwingUtilities.convertPointToScreen(point, invoker);
              int mousePosX = point.x;
              int mousePosY = point.y;

              Toolkit toolkit = Toolkit.getDefaultToolkit();
              GraphicsConfiguration graphicConfig = null;
              GraphicsEnvironment graphicEnv = GraphicsEnvironment
                            .getLocalGraphicsEnvironment();
              GraphicsDevice[] graphicDevice = graphicEnv.getScreenDevices();
              // The first raster screen whose bounds contain the point is chosen, which selects
              // the monitor the popup will open on.
              for (int i = 0; i < graphicDevice.length; i++) {
                     if (graphicDevice[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
                            GraphicsConfiguration dgc = graphicDevice[i]
                                          .getDefaultConfiguration();
                            if (dgc.getBounds().contains(mousePosX, mousePosY)) {
                                   graphicConfig = dgc;
                                   break;
                            }
                     }
              }

              // If no screen contains the point, the invoker's configuration is used; without
              // either, the fallback below assumes a single screen with no insets.
              if (graphicConfig == null && this.getInvoker() != null) {
                     graphicConfig = this.getInvoker().getGraphicsConfiguration();
              }

              if (graphicConfig != null) {
                     screenInsets = toolkit.getScreenInsets(graphicConfig);
                     screenBounds = graphicConfig.getBounds();
              } else {
                     screenInsets = new Insets(0, 0, 0, 0);
                     screenBounds = new Rectangle(ScreenToolKit.getScreenSize());
              }
              // A new Insets object is built with 5 px added at the top and bottom, leaving the
              // object returned by the toolkit unchanged.
              screenInsets = new Insets(screenInsets.top + 5, screenInsets.left,
                            screenInsets.bottom + 5, screenInsets.right);// 在上下预留出5的空间

              // The test is strict: a menu exactly as tall as the usable height, for example 1030
              // against 1030, counts as long.
              if (screenBounds.height - screenInsets.bottom
                            - screenInsets.top > this.getPreferredSize().height) {
                     isLongPopupMenu = false;
              } else {
                     isLongPopupMenu = true;
              }

              return isLongPopupMenu;
       }

       /**
        * 
        * 用来实现上下滚动。
        */
       private class ScrollMenuItem extends JMenuItem {
              /**
               * Direction codes passed to the constructor; init, draw and the action choice branch
               * on them.
               */
              static final int UP_SCROLL = 0;

              static final int DOWN_SCROLL = 1;

              private static final long serialVersionUID = 1L;

              boolean enabled = true;

              /**
               * Pre-rendered arrow. It is rebuilt on every setEnabled so its colour follows the
               * state.
               */
              private BufferedImage drawingImage = null;

              private Color stateColor = Color.black;

              private int direction = UP_SCROLL;

              private Dimension size = null;

              ScrollMenuItem(int direction) {
                     super();
                     this.direction = direction;

                     // This replaces the default click handling, which would clear the menu
                     // selection path. The action fires directly and the item is re-armed, so the
                     // popup stays open and highlighted while the user scrolls repeatedly.
                     setUI(new BasicMenuItemUI() {
                            protected void doClick(MenuSelectionManager msm) {
                                   ScrollMenuItem.this.doClick(0);
                                   ScrollMenuItem.this.setArmed(true);
                            }
                     });

                     // init reads mainPopup's items, so a ScrollMenuItem must be created only
                     // after mainPopup has been filled.
                     init();
              }

              /**
               * Only the local flag and the arrow colour change, because super.setEnabled is not
               * called. Clicks still reach the action, and upScrollMenu and downScrollMenu check
               * their lists before moving anything.
               */
              public void setEnabled(boolean isEnable) {
                     enabled = isEnable;
                     if (!enabled) {
                            stateColor = Color.gray;
                     } else {
                            stateColor = Color.black;
                     }
                     draw();
                     repaint();
              }

              private void init() {
                     int componentCount = mainPopup.getComponentCount();
                     Dimension newSize = null;
                     // The height is taken from the last JMenuItem in mainPopup, minus 7; for
                     // example, 25 px items give an 18 px scroll item. The width is replaced by
                     // preferredWidth below.
                     for (int i = 0; i < componentCount; i++) {
                            if (mainPopup.getComponent(i) instanceof JMenuItem) {
                                   size = mainPopup.getComponent(i).getPreferredSize();

                                   // 高度比menuitem少7个象素
                                   newSize = new Dimension(size.width, size.height - 7);
                                   this.setPreferredSize(newSize);
                            }
                     }

                     if (direction == UP_SCROLL) { // 如果是向上的按钮
                            this.setAction(new UpScrollMenuAction());
                     } else {
                            this.setAction(new DownScrollMenuAction());
                     }

                     // The scroll item is stretched to the captured menu width so it spans the
                     // same width as the other items.
                     this.setPreferredSize(new Dimension(preferredWidth, this
                                   .getPreferredSize().height));

                     draw();
              }

              /**
               * 画出图形
               */
              private void draw() {
                     // Example: a width of 200 gives axisX 97. The arrow is 10 px wide, spanning
                     // 97 to 107 with its tip at 102, so it is roughly centred, 3 px from the top.
                     int axisX = preferredWidth / 2 - 3;
                     int axisY = 3;

                     drawingImage = new BufferedImage(preferredWidth,
                                   this.getPreferredSize().height,
                                   BufferedImage.TYPE_INT_ARGB);
                     Graphics2D g2d = drawingImage.createGraphics();

                     // 全局Icon开关
                     boolean aui2LafFlag = UIManager
                                   .getBoolean("global.aui2laf.enabled");

                     // When this UIManager flag is set, icons from the look-and-feel are drawn
                     // instead, and stateColor is not applied, so the enabled state does not
                     // change their look.
                     if (aui2LafFlag) {// 使用AUILaf上的图标
                            ImageIcon upIcon = (ImageIcon) UIManager
                                          .get("ScrollPopupMenu.upIcon");
                            ImageIcon downIcon = (ImageIcon) UIManager
                                          .get("ScrollPopupMenu.downIcon");

                            if (direction == UP_SCROLL) {// 如果是向上的按钮
                                   Image image = upIcon.getImage();
                                   g2d.drawImage(image, axisX, axisY, null);

                            } else {
                                   Image image = downIcon.getImage();
                                   g2d.drawImage(image, axisX, axisY, null);
                            }
                     } else {// 不使用AUILaf上的图标，使用标准的Icon.
                            g2d.setPaint(stateColor);
                            int[] xPoints = null;
                            int[] yPoints = null;

                            // The down arrow has its base at axisY and its tip 5 px lower. The up
                            // arrow below reverses this, with its tip at axisY.
                            if (direction == DOWN_SCROLL) {
                                   xPoints = new int[] { axisX, axisX + 10, axisX + 5 };
                                   yPoints = new int[] { axisY, axisY, axisY + 5 };
                            } else {
                                   xPoints = new int[] { axisX + 5, axisX, axisX + 10 };
                                   yPoints = new int[] { axisY, axisY + 5, axisY + 5 };
                            }

                            g2d.fillPolygon(xPoints, yPoints, 3);
                     }
              }

              public void paintComponent(Graphics graphics) {
                     super.paintComponent(graphics);
                     // The arrow image is painted over the standard menu item background.
                     graphics.drawImage(drawingImage, 0, 0, null);
              }

       }

       /**
        * 向上滚动的动作
        */
       private class UpScrollMenuAction extends AbstractAction {
              private static final long serialVersionUID = 1L;

              /**
               * After the items move, updateUI refreshes the popup's look-and-feel delegate now
               * that its children have changed.
               */
              public void actionPerformed(ActionEvent event) {
                     upScrollMenu();
                     mainPopup.updateUI();
              }
       }

       /**
        * 向下滚动的动作
        */
       private class DownScrollMenuAction extends AbstractAction {
              private static final long serialVersionUID = 1L;

              /**
               * Same sequence as the up action, with the scroll going downward.
               */
              public void actionPerformed(ActionEvent event) {
                     downScrollMenu();
                     mainPopup.updateUI();
              }
       }

       /**
        * 菜单向上滚动的方法
        */
       protected void upScrollMenu() {

              // With nothing above, the up item is simply greyed again, which covers clicks that
              // arrive while it only looks disabled.
              if (topList.isEmpty()) {
                     mainPopup.getComponent(0).setEnabled(false);
              } else {
                     // Something is about to move into downList, so scrolling down becomes
                     // possible.
                     mainPopup.getComponent(mainPopup.getComponentCount() - 1)
                                   .setEnabled(true);
                     // The last visible item sits at count minus 2, just above the down button.
                     Component remove = mainPopup.getComponent(mainPopup
                                   .getComponentCount() - 2);

                     // A separator at the bottom leaves on its own and nothing enters from the
                     // top, so this step only removes a separator.
                     if (remove instanceof JSeparator) { // 如果是JSeparator
                            mainPopup.remove(remove);
                            downList.addFirst(remove);
                     } else { // 如果不是JSeparator 如果前一个是JSeparator，则先滚动下一项。
                            mainPopup.remove(remove);
                            downList.addFirst(remove);
                            Object insertObj = topList.getLast();
                            Component insert = (Component) insertObj;

                            // If the item entering at the top is a separator, the item just
                            // removed is put back above the down button and dropped from downList.
                            // A separator therefore enters without costing a visible item.
                            if (insert instanceof JSeparator) {
                                   mainPopup.insert(insert, 1);
                                   topList.removeLast();
                                   mainPopup.insert(remove, mainPopup.getComponentCount() - 1);

                                   downList.remove(remove);

                            } else {
                                   mainPopup.insert(insert, 1);
                                   topList.removeLast();
                            }
                     }

                     // Once topList is exhausted, the up item is greyed.
                     if (topList.isEmpty()) {
                            mainPopup.getComponent(0).setEnabled(false);
                     }
              }
       }

       /**
        * 向下滚动的方法
        */
       protected void downScrollMenu() {
              Component remove, insert;
              Object insertObj;

              // With nothing below, nothing happens; this also covers clicks on the greyed down
              // item.
              if (!downList.isEmpty()) {
                     mainPopup.getComponent(0).setEnabled(true);

                     // Index 1 is the first visible item, just under the up button.
                     remove = mainPopup.getComponent(1);

                     if (remove instanceof JSeparator) { // 如果是JSeparator
                            mainPopup.remove(remove);
                            topList.addLast(remove);
                     } else { // 如果不是JSeparator 如果后一个是JSeparator，则先滚动下一项。
                            mainPopup.remove(remove);
                            topList.addLast(remove);
                            insertObj = downList.getFirst();
                            insert = (Component) insertObj;

                            // This mirrors upScrollMenu: a separator entering from below is added
                            // at the bottom, and the removed top item is restored and taken back
                            // out of topList.
                            if (insert instanceof JSeparator) {
                                   mainPopup.insert(insert, mainPopup.getComponentCount() - 1);
                                   downList.removeFirst();
                                   mainPopup.insert(remove, 1);

                                   topList.remove(remove);
                            } else {
                                   mainPopup.insert(insert, mainPopup.getComponentCount() - 1);
                                   downList.removeFirst();
                            }
                     }

                     // Once downList is exhausted, the down item is greyed.
                     if (downList.isEmpty()) {
                            mainPopup.getComponent(mainPopup.getComponentCount() - 1)
                                          .setEnabled(false);
                     }
              }
       }
}
