package com.beldatra.iview.templates.basictable;

import java.awt.event.ActionEvent;

/**
 * <p>
 * The listener used to listen the buttons in CustomizeDialog.This listener
 * define the <code>OKBtn_actionPerformed</code> method and the
 * <code>CancelBtn_actionPerformed</code> method.
 * </p>
 */
public interface CustomizeListener {

	/**
	 * The action for OK button in CustomizeDialog.
	 * 
	 * @param ae
	 *            An ActionEvent object.
	 */
	public void OKBtn_actionPerformed(ActionEvent ae);

	/**
	 * The action for Cancel button in CustomizeDialog.
	 * 
	 * @param ae
	 *            An ActionEvent object.
	 */
	public void CancelBtn_actionPerformed(ActionEvent ae);

}
