/*
 * A panel that only stores a close button set by callers; getCloseButton returns null until
 * setCloseButton runs.
 */
package com.beldatra.iview.templates.print;

import javax.swing.JButton;
import javax.swing.JPanel;

public class PrintPreviewPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JButton closeButton = null;

	public void setCloseButton(JButton aCloseButton) {

		closeButton = aCloseButton;
	}

	public JButton getCloseButton() {

		return closeButton;
	}

}
