/*
 * Paints tab titles for a Metal-style tabbed pane in place of the inherited text painting. A tab
 * with an HTML text view is painted by that view. Other tabs are drawn with their mnemonic
 * underline and text antialiasing turned off. Enabled tabs use fixed blue when selected and the
 * tab's foreground otherwise. Disabled tabs get an embossed look from two copies in tones of the
 * tab background. A white shadow pass runs only when isDrawShadowText returns true.
 */
package com.beldatra.iview.framework.lookandfeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalTabbedPaneUI;
import javax.swing.text.View;

/**
 * The class that draws the Metal look and feel version of the JTabbedPane.
 */

public class BeldaTraMetalTabbedPaneUI extends MetalTabbedPaneUI
{
   /**
    * Create a UI
    */
   public static ComponentUI createUI(JComponent c)
   {
      // The component argument is ignored, and each call returns a new delegate, because the
      // inherited basic UI keeps per-pane state such as tabPane.
      return new BeldaTraMetalTabbedPaneUI();
   }

   protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title,
                            Rectangle textRect, boolean isSelected)
   {
      g.setFont(font);

      // A non-null view means the title is rendered as HTML, so the view paints it and the
      // mnemonic and colour handling below is skipped.
      View v = getTextViewForTab(tabIndex);
      if (null == v) {
         int mnemIndex = tabPane.getDisplayedMnemonicIndexAt(tabIndex);

         if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
            // paint shadow of text
            // change: in metal l&f shadow paint is white
            if (!isDrawShadowText()) {
               // don't paint shadow text
            } else {

               ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                       RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
               // The shadow is drawn one pixel below the text baseline and before the text, so the
               // text is painted over it.
               g.setColor(Color.WHITE);
               BasicGraphicsUtils.drawStringUnderlineCharAt(g, title, mnemIndex, textRect.x,
                       textRect.y + metrics.getAscent() + 1);
            }

            // paint text
            if (tabPane.getSelectedIndex() == tabIndex) {
               // The selected tab always uses blue, whatever foreground is set on that tab.
               Color selectedColor = Color.blue;
               g.setColor(selectedColor);
            } else {
               g.setColor(tabPane.getForegroundAt(tabIndex));
            }
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            // The baseline is the top of textRect plus the font ascent; for example, y 5 with
            // ascent 12 gives a baseline of 17.
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, title, mnemIndex, textRect.x,
                    textRect.y + metrics.getAscent());
         } else {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            // paint shadow of text
            // change: in metal l&f shadow paint is white
            if (!isDrawShadowText()) {
               // don't paint shadow text
            } else {
               g.setColor(Color.WHITE);
               // This shadow shifts one pixel left, and its vertical offset nets to zero (-1 + 1).
               BasicGraphicsUtils.drawStringUnderlineCharAt(g, title, mnemIndex, textRect.x - 1,
                       textRect.y + metrics.getAscent() - 1 + 1);
            }

            // disable
            g.setColor(tabPane.getBackgroundAt(tabIndex).brighter());
            // The emboss is a brighter copy at the normal position, then a darker copy one pixel
            // up and to the left.
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, title, mnemIndex, textRect.x, textRect.y + metrics.getAscent());
            g.setColor(tabPane.getBackgroundAt(tabIndex).darker());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, title, mnemIndex, textRect.x - 1,
                    textRect.y + metrics.getAscent() - 1);
         }
      } else {
         v.paint(g, textRect);
      }

   }

   /**
    * Whether draw shadow text
    *
    * @return If need draw shadow text
    */
   protected boolean isDrawShadowText()
   {
      // Returns false here, so no shadow is drawn unless a subclass overrides this method.
      return false;
   }
}
