/*
 * Provides a button for a JSplitPane divider that paints its own background, border, grip lines
 * and direction arrow. It also decides whether a divider move should flip its state.
 * setButtonState must be called before painting or checking a move, because both read buttonState.
 * The accessible name comes from a resource bundle, and the accessible description follows each
 * new state. dividerSize is read lazily from the split pane in isNeedChangeState and also controls
 * whether the button takes focus.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JSplitPane;

final class SplitButton extends JButton
{

   private static final long serialVersionUID = 1L;
   private static final ResourceBundle RES = ResourceMng.getInstance()
      .getResourceBundleFromPropertyFile("mainfrm/iview/framework/lookandfeel/Res");
   /**
    * This is null until setButtonState is called; drawborder calls getOrientation on it, so paint
    * throws if it is still unset.
    */
   ButtonState buttonState = null;
   private int orientation = JSplitPane.HORIZONTAL_SPLIT;
   /**
    * -1 means the size has not yet been read from the split pane. isFocusTraversable reports false
    * while the value is zero or less.
    */
   private int dividerSize = -1;

   public SplitButton()
   {
      getAccessibleContext().setAccessibleName(RES.getString("splitpanedivider_desc"));
   }

   public void setButtonState(ButtonState buttonState)
   {
      this.buttonState = buttonState;
      // The description is "expanded" for a LeftButtonState going to minimum or a DownButtonState
      // not going to minimum; every other case is "collapsed".
      if (buttonState.isToMinimum() && buttonState instanceof LeftButtonState) {
         getAccessibleContext().setAccessibleDescription(RES.getString("expanded_desc"));
      } else if (buttonState instanceof DownButtonState && !buttonState.isToMinimum()) {
         getAccessibleContext().setAccessibleDescription(RES.getString("expanded_desc"));
      } else {
         getAccessibleContext().setAccessibleDescription(RES.getString("collapsed_desc"));
      }
      // The orientation is cached for isNeedChangeState, while the draw methods read it from
      // buttonState directly.
      orientation = buttonState.getOrientation();
   }

   @Override
   public void paint(Graphics g)
   {
      // Order matters: each step paints over the previous one, so the arrow ends up on top.
      drawbg(g);
      drawborder(g);
      drawLines(g);
      drawArrowhead(g);
   }

   @Override
   public boolean isFocusTraversable()
   {
      // The button takes focus only after a positive divider size has been recorded.
      if (dividerSize <= 0) {
         return false;
      } else {
         return true;
      }

   }

   /**
    * Returns true when a divider move from oldLocation to newLocation crosses the collapse edge
    * for the current flag. The edge is the bottom or left on the initial side, and the top or
    * right otherwise.
    */
   final boolean isNeedChangeState(JSplitPane splitPane, boolean initState, int newLocation, int oldLocation)
   {
      boolean needChange = false;
      Insets insets = splitPane.getInsets(new Insets(0, 0, 0, 0));
      // The first call caches the divider size. Old-location checks use this cached size, while
      // new-location checks read the current size.
      if (dividerSize == -1) {
         dividerSize = splitPane.getDividerSize();
      }
      if (initState) {
         if (orientation == JSplitPane.VERTICAL_SPLIT) {
            // For example, height 300, divider 10 and bottom inset 2 with newLocation 288 gives
            // 288 + 10 + 2 = 300, which equals the height; with the flag set, nothing changes.
            boolean checkNewLocationAndInsets =
                    newLocation + splitPane.getDividerSize() + insets.bottom == splitPane.getHeight()
                            && buttonState.getFlag();
            if (checkNewLocationAndInsets) {
               needChange = false;
            } else {

               // The height != 0 term stops a pane that has not been laid out yet from matching,
               // since any location would pass the >= test against a zero height.
               needChange = newLocation == 0 && buttonState.getFlag()
                       || (oldLocation + dividerSize + insets.bottom >= splitPane.getHeight()) && buttonState.getFlag()
                       || (newLocation + splitPane.getDividerSize() + insets.bottom >= splitPane.getHeight())
                               && splitPane.getHeight() != 0 && !buttonState.getFlag();
            }
         } else {
            // Horizontal moves on the initial side compare exactly against the left inset.
            needChange = (newLocation == insets.left) && buttonState.getFlag()
                    || (oldLocation == insets.left) && !buttonState.getFlag();
         }
      } else {
         if (orientation == JSplitPane.VERTICAL_SPLIT) {
            // Vertical moves on the other side compare exactly against the top inset.
            needChange = newLocation == insets.top && buttonState.getFlag()
                    || oldLocation == insets.top && !buttonState.getFlag();
         } else {
            boolean checkNewLocationAndInsetsRight =
                    newLocation + dividerSize + insets.right == splitPane.getWidth() && buttonState.getFlag();
            if (checkNewLocationAndInsetsRight) {
               needChange = false;
            } else {
               // drag from collapsed status to the right
               boolean collapseFromCollapsedStatus =
                       oldLocation + dividerSize + insets.right >= splitPane.getWidth() && !buttonState.getFlag();

               // When the old position is already at or past the right edge and the flag is clear,
               // nothing changes.
               if (collapseFromCollapsedStatus) {
                  needChange = false;
               } else {
                  needChange = oldLocation + dividerSize + insets.right >= splitPane.getWidth()
                          && buttonState.getFlag()
                          || newLocation + splitPane.getDividerSize() + insets.right >= splitPane.getWidth()
                                  && !buttonState.getFlag();
               }
            }
         }
      }
      // The cached size is refreshed only after all checks, so the next call compares its old
      // location using the size in effect now.
      if (dividerSize != splitPane.getDividerSize()) {
         dividerSize = splitPane.getDividerSize();
      }
      return needChange;
   }

   private void drawbg(Graphics g)
   {
      // Pressed or focused (COLORS[2]) takes priority over rollover (COLORS[1]); otherwise
      // COLORS[0] is used.
      Color bg = ButtonState.COLORS[0];
      if (getModel().isPressed() || hasFocus()) {
         bg = ButtonState.COLORS[2];
      } else if (getModel().isRollover()) {
         bg = ButtonState.COLORS[1];
      }
      g.setColor(bg);
      // The fill is inset by one pixel on every side, leaving the outer ring for the border.
      g.fillRect(1, 1, getWidth() - 2, getHeight() - 2);
   }

   private void drawborder(Graphics g)
   {
      Color hil = null;
      Color sh = null;
      // The border uses highlight COLORS[5] only when the button is both pressed and focused,
      // while drawLines uses it when pressed alone.
      if (getModel().isPressed() && hasFocus()) {
         hil = ButtonState.COLORS[5];
      } else {
         hil = ButtonState.COLORS[4];
      }
      sh = ButtonState.COLORS[3];
      // Highlight goes on the top and left, shadow on the bottom and right. The other orientation
      // shifts the line ends by one pixel.
      if (buttonState.getOrientation() == JSplitPane.VERTICAL_SPLIT) {
         g.setColor(hil);
         g.drawLine(0, 0, getWidth() - 1, 0);
         g.drawLine(0, 1, 0, getHeight() - 2);
         g.setColor(sh);
         g.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1);
         g.drawLine(getWidth() - 1, 1, getWidth() - 1, getHeight() - 2);
      } else {
         g.setColor(hil);
         g.drawLine(0, 0, getWidth() - 2, 0);
         g.drawLine(0, 1, 0, getHeight() - 1);
         g.setColor(sh);
         g.drawLine(1, getHeight() - 1, getWidth() - 1, getHeight() - 1);
         g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 2);
      }
   }

   private void drawLines(Graphics g)
   {
      Color hil = null;
      Color sh = null;
      if (getModel().isPressed()) {
         hil = ButtonState.COLORS[5];
      } else {
         hil = ButtonState.COLORS[4];
      }
      sh = ButtonState.COLORS[3];
      if (buttonState.getOrientation() == JSplitPane.VERTICAL_SPLIT) {
         g.setColor(sh);

         // Two groups of three shadow lines (at 7, 10, 13 and 33, 36, 39) each pair with a
         // highlight line one pixel further on. The gap between the groups holds the arrow drawn
         // at 20–27.
         g.drawLine(7, 1, 7, getHeight() - 2);
         g.drawLine(10, 1, 10, getHeight() - 2);
         g.drawLine(13, 1, 13, getHeight() - 2);

         g.drawLine(33, 1, 33, getHeight() - 2);
         g.drawLine(36, 1, 36, getHeight() - 2);
         g.drawLine(39, 1, 39, getHeight() - 2);

         g.setColor(hil);
         g.drawLine(8, 1, 8, getHeight() - 2);
         g.drawLine(11, 1, 11, getHeight() - 2);
         g.drawLine(14, 1, 14, getHeight() - 2);

         g.drawLine(34, 1, 34, getHeight() - 2);
         g.drawLine(37, 1, 37, getHeight() - 2);
         g.drawLine(40, 1, 40, getHeight() - 2);
      } else {
         g.setColor(sh);

         // These are the same grip lines rotated, running across the width at the same offsets.
         g.drawLine(1, 7, getWidth() - 2, 7);
         g.drawLine(1, 10, getWidth() - 2, 10);
         g.drawLine(1, 13, getWidth() - 2, 13);

         g.drawLine(1, 33, getWidth() - 2, 33);
         g.drawLine(1, 36, getWidth() - 2, 36);
         g.drawLine(1, 39, getWidth() - 2, 39);

         g.setColor(hil);
         g.drawLine(1, 8, getWidth() - 2, 8);
         g.drawLine(1, 11, getWidth() - 2, 11);
         g.drawLine(1, 14, getWidth() - 2, 14);

         g.drawLine(1, 34, getWidth() - 2, 34);
         g.drawLine(1, 37, getWidth() - 2, 37);
         g.drawLine(1, 40, getWidth() - 2, 40);
      }

   }

   private void drawArrowhead(Graphics g)
   {
      Color hil = ButtonState.COLORS[6];
      Color sh = ButtonState.COLORS[7];
      int x1, x2, x3, y1, y2, y3;
      if (buttonState instanceof TopButtonState) {
         // The arrow is centred vertically: height 10 gives y1 3 and y2 6. COLORS[6] outlines a
         // peak at x 23, and the COLORS[7] rows widen downward to fill it.
         y1 = (getHeight() - 4) / 2;
         y2 = y1 + 3;
         x1 = 20;
         x2 = 23;
         x3 = 27;
         g.setColor(hil);
         g.drawLine(x1, y2, x2, y1);
         g.drawLine(x2 + 1, y1, x3, y2);
         g.setColor(sh);
         g.drawLine(x2, y1 + 1, x2 + 1, y1 + 1);
         g.drawLine(x2 - 1, y1 + 2, x2 + 2, y1 + 2);
         g.drawLine(x2 - 2, y1 + 3, x2 + 3, y1 + 3);
      } else if (buttonState instanceof DownButtonState) {
         // This is the top arrow flipped: the outline meets at the bottom row and the fill rows
         // narrow downward.
         y1 = (getHeight() - 4) / 2;
         y2 = y1 + 3;
         x1 = 20;
         x2 = 23;
         x3 = 27;
         g.setColor(hil);
         g.drawLine(x1, y1, x2, y2);
         g.drawLine(x2 + 1, y2, x3, y1);
         g.setColor(sh);
         g.drawLine(x2, y1 + 2, x2 + 1, y1 + 2);
         g.drawLine(x2 - 1, y1 + 1, x2 + 2, y1 + 1);
         g.drawLine(x2 - 2, y1, x2 + 3, y1);
      } else if (buttonState instanceof LeftButtonState) {
         // The arrow is centred horizontally at y 20–27. The outline meets at x1, and the fill
         // columns widen to the right.
         x1 = (getWidth() - 4) / 2;
         x2 = x1 + 3;
         y1 = 20;
         y2 = 23;
         y3 = 27;
         g.setColor(hil);
         g.drawLine(x1, y2, x2, y1);
         g.drawLine(x1, y2 + 1, x2, y3);
         g.setColor(sh);
         g.drawLine(x1 + 1, y2, x1 + 1, y2 + 1);
         g.drawLine(x1 + 2, y2 - 1, x1 + 2, y2 + 2);
         g.drawLine(x1 + 3, y2 - 2, x1 + 3, y2 + 3);
      } else {
         // Any other state draws the mirror of the left arrow, meeting at x2, with fill columns
         // narrowing to the right.
         x1 = (getWidth() - 4) / 2;
         x2 = x1 + 3;
         y1 = 20;
         y2 = 23;
         y3 = 27;
         g.setColor(hil);
         g.drawLine(x1, y1, x2, y2);
         g.drawLine(x1, y3, x2, y2 + 1);
         g.setColor(sh);
         g.drawLine(x1, y1 + 1, x1, y1 + 6);
         g.drawLine(x1 + 1, y1 + 2, x1 + 1, y1 + 5);
         g.drawLine(x1 + 2, y1 + 3, x1 + 2, y1 + 4);
      }
   }

}
