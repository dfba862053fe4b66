package com.beldatra.iview.framework.lookandfeel;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;

/**
 * Editor pane UI whose background switches between the active and inactive colours as the
 * component changes state.
 */
public class BeldatraEditorPaneUI extends BasicEditorPaneUI
{
   /**
    * TextComponent's disable background color key
    */
   private static final String INACTIVE_BACKGROUND = "EditorPane.inactiveBackground";

   /**
    * TextComponent's enable background color key
    */
   private static final String ACTIVE_BACKGROUND = "EditorPane.background";

   public static ComponentUI createUI(JComponent c)
   {
      return new BeldatraEditorPaneUI();
   }

   @Override
   public void propertyChange(PropertyChangeEvent evnt)
   {
      // Super runs first, then the background is decided from the inactive and active defaults
      // read at event time.
      super.propertyChange(evnt);
      /**
       * judges if background color should change or not.
       **/
      TextComponentLookandfeelUtil.propertyChange(evnt, UIManager.getColor(INACTIVE_BACKGROUND),
              UIManager.getColor(ACTIVE_BACKGROUND));
   }

   @Override
   /**
    * Invoked when this UI delegate is being installed
    * @param c Component that this UI delegate is being installed to
    *
    * @see #createUI
    */
   public void installUI(JComponent c)
   {
      super.installUI(c);
      // Listeners added on install are removed in uninstallUI before super, the reverse of
      // install.
      TextComponentLookandfeelUtil.addMotorDisabiltyListeners(c);
   }

   @Override
   public void uninstallUI(JComponent c)
   {
      TextComponentLookandfeelUtil.removeMotorDisabiltyListeners(c);
      super.uninstallUI(c);
   }

}
