package com.beldatra.external.common.adapter.message.util.menubutton;

import javax.swing.JPopupMenu;

/**
 * interface ButtonMenu
 */
public interface ButtonMenu {
    /**
     * Built on every click, so it may return a fresh or updated menu. Returning null means nothing
     * is shown.
     */
    public JPopupMenu getPopupMenu();
}

// end of interface ButtonMenu
