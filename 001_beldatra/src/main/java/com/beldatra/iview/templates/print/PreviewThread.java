/*
 * Opens a print preview for a Pageable from its own thread, and does all dialog work on the Swing
 * event thread. If the pageable has no pages, it queues an error message and stops. Otherwise it
 * queues code that closes any visible dialog held in the shared PrintSupportor.previewDialog
 * field, stores a new PreviewDialog there, and centres and shows it.
 */
package com.beldatra.iview.templates.print;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.OptionPane;

import javax.swing.SwingUtilities;

/**
 * class open the print preview dialog
 */
class PreviewThread extends Thread {

	private static java.util.ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/print/Res");

	private javax.swing.JFrame mainFrame = null;

	private java.awt.print.Pageable pageable = null;

	PreviewThread(javax.swing.JFrame mainFrame, java.awt.print.Pageable pageable) {
		super();
		this.mainFrame = mainFrame;
		this.pageable = pageable;
	}

	public void run() {

		if (this.pageable.getNumberOfPages() == 0) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {

					OptionPane.showMessageDialog(mainFrame, res.getString("EmptyPage"), res.getString("Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
				}
			});
			return;
		}

		// Dialog creation is queued with invokeLater because Swing components must be built and
		// shown on the event dispatch thread, not on this worker thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (PrintSupportor.previewDialog != null) {
					if (PrintSupportor.previewDialog.isVisible()) {
						PrintSupportor.previewDialog.closeWindow();
					}
				}
				PrintSupportor.previewDialog = new PreviewDialog(mainFrame, pageable, null);

				com.beldatra.iview.util.ScreenToolKit.centerLocateToScreen(PrintSupportor.previewDialog);

				PrintSupportor.previewDialog.setVisible(true);
			}
		});
		return;
	}
}
