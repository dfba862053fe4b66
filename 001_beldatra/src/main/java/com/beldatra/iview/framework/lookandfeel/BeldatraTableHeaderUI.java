package com.beldatra.iview.framework.lookandfeel;

import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;

import sun.swing.DefaultLookup;

/**
 * <code>BeldatraTableHeaderUI</code> increase func method,
 * the func is removing the escape key binding of the table header.
 *
 *
 * @see   BasicTableHeaderUI
 */
public class BeldatraTableHeaderUI extends BasicTableHeaderUI {

	/**
	 * Run UI method though swing lookandfeel.
	 * 
	 * @param c component
	 * @return TableUI
	 */
	@SuppressWarnings("unused") 
	public static ComponentUI createUI(final JComponent c) {
		return new BeldatraTableHeaderUI();
	}
	/**
	 * {@inheritDoc}
	 * 
	 * @see 
	 * javax.swing.plaf.basic.BasicTableHeaderUI#installKeyboardActions()
	 */
	protected void installKeyboardActions() {
		 super.installKeyboardActions();
		
		// remove the esc bind
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Removes Escape from the shared ancestor input map and reinstalls it, so Escape reaches
		// the table or the dialog instead. This assumes the defaults define that map, because a
		// null result would fail on remove.
		InputMap map = (InputMap) DefaultLookup.get(header, this, 
				"TableHeader.ancestorInputMap");
		map.remove(escape);
		SwingUtilities.replaceUIInputMap(header, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, map);
	}
}
