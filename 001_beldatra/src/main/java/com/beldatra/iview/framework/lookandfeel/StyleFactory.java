package com.beldatra.iview.framework.lookandfeel;

import javax.swing.plaf.TabbedPaneUI;

/**
 * Style Factory to provide various UI
 */

abstract class StyleFactory
{

   /**
    * Tabbed pane UI without a content border.
    */
   public abstract TabbedPaneUI createBorderLessTabbedPaneUI();

}
