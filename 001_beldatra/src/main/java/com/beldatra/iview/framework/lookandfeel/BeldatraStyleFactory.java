/*
 * Supplies a tabbed pane UI based on BeldaTraMetalTabbedPaneUI whose content border insets are
 * replaced once its defaults are installed.
 */
package com.beldatra.iview.framework.lookandfeel;

import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.TabbedPaneUI;

/**
 * <code>BeldatraStyleFactory</code> is the Beldatra style factory.
 */
final class BeldatraStyleFactory extends StyleFactory {
	
	/**
	 * {@inheritDoc}
	 * @see com.beldatra.iview.framework.lookandfeel.StyleFactory#createBorderLessTabbedPaneUI()
	 */
	public TabbedPaneUI createBorderLessTabbedPaneUI() {
		return new BeldaTraMetalTabbedPaneUI() {
			@Override
			protected void installDefaults() {
				super.installDefaults();
				// Set after super.installDefaults() so that it replaces that value: top 0, left 1,
				// bottom 2, right 0.
				contentBorderInsets = new InsetsUIResource(0,1,2,0);
			}
		};
	}
}
