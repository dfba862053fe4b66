/*
 * Supplies an extension popup menu, registered through GnlDevInterface.
 */
package com.beldatra.external.gnldev.adapter.message;

import javax.swing.JPopupMenu;

public interface GnlDevInfoExtMenuIf {
	public JPopupMenu  getExtPopupMenu();
}
