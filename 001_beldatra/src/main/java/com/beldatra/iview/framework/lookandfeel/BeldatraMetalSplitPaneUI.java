package com.beldatra.iview.framework.lookandfeel;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

/** 
 * This class install the beldatra metal splitPaneUI to the 
 * metal lookandfeel.
 *
 * @see BasicSplitPaneUI
 * @see BeldatraSplitPaneUI 
 */
public class BeldatraMetalSplitPaneUI extends BeldatraSplitPaneUI {
    /**
     * create UI, this method is required to run under the literal meaning.
     *
     * @param c the component using UI
     * 
     * @return metal splitpane UI
     * @see com.beldatra.iview.framework.lookandfeel.BeldatraSplitPaneUI#createUI(JComponent c) 
     */
    public static ComponentUI createUI(JComponent c) {
    	// Swing calls this by reflection through UIManager, and each component gets its own
    	// instance.
    	return new BeldatraMetalSplitPaneUI();
    }
    
    /**
     * create beldatra metal splitpane divider.
     * 
     * {@inheritDoc}
     * @see com.beldatra.iview.framework.lookandfeel.BeldatraSplitPaneUI#createDefaultDivider()
     */
    public BasicSplitPaneDivider createDefaultDivider()
    {
        // Makes split panes with this UI use the divider that carries the custom one-touch button.
        return new BeldatraMetalSplitPaneDivider(this);
    }
}
