package com.beldatra.iview.templates.progressdialog;

/**
 * This interface provides a listener for progress completion
 */
public interface IProgressFinish {

	/**
	 * Called once the last progress row has been removed from a MultipleProgressDialog.
	 */
	public void progressFinished();
}
