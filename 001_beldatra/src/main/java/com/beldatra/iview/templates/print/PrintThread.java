/*
 * Runs a PrinterJob's print call with its attribute set on a separate thread. If printing throws,
 * it logs the error and queues an error dialog on the event thread. On that failure it also calls
 * setForceAppendOver, either on a TablePrintImpl's format calculator or directly on a
 * MultiTablePrintImpl. Whether printing succeeds or fails, a PrintableTool passed to the second
 * constructor is then marked data-over.
 */
package com.beldatra.iview.templates.print;

import com.beldatra.iview.templates.print.tools.MultiTablePrintImpl;
import com.beldatra.iview.templates.print.tools.TablePrintImpl;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.SwingUtilities;

final class PrintThread extends Thread {
	
	private static final IviewLoggerProxy LOGGER =
			IviewLoggerProxy.getLogger(PrintThread.class, "IVIEW");	

	private static java.util.ResourceBundle res =
			com.beldatra.iview.commstyle.resource.ResourceMng.getInstance().getResourceBundleFromPropertyFile(
					"mainfrm/iview/templates/print/Res");

	private java.awt.Window mainFrame = null;

	private java.awt.print.PrinterJob printerJob = null;

	private javax.print.attribute.PrintRequestAttributeSet attributeSet = null;

	private PrintableTool printImp = null;

	PrintThread(java.awt.Window mainFrame, java.awt.print.PrinterJob printerJob, PrintRequestAttributeSet attributeSet) {

		super();
		this.mainFrame = mainFrame;
		this.printerJob = printerJob;
		this.attributeSet = attributeSet;
	}

	PrintThread(java.awt.Window mainFrame, java.awt.print.PrinterJob printerJob, PrintRequestAttributeSet attributeSet, Object obj) {

		super();
		this.mainFrame = mainFrame;
		this.printerJob = printerJob;
		this.attributeSet = attributeSet;
		// obj is kept only when it is both a Printable and a PrintableTool. Otherwise printImp
		// stays null, and run skips both the force-append step and the data-over step.
		if (obj instanceof java.awt.print.Printable && obj instanceof PrintableTool) {
			printImp = (PrintableTool) obj;
		}
	}

	@Override
	public void run() {

		try {
			this.printerJob.print(this.attributeSet);
		} catch (Exception e) {
			LOGGER.trace(e.getMessage(), e);
			if (printImp instanceof TablePrintImpl) {
				TablePrintImpl printImp1 = (TablePrintImpl) printImp;
				FormatCalculator calculator = printImp1.getFormatCalculator();
				calculator.setForceAppendOver();
			} else {
				if (printImp instanceof MultiTablePrintImpl) {
					MultiTablePrintImpl printImp1 = (MultiTablePrintImpl) printImp;
					printImp1.setForceAppendOver();
				}
			}
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {

					OptionPane.showMessageDialog(mainFrame, res.getString("PrintExit"), res.getString("Error"),javax.swing.JOptionPane.ERROR_MESSAGE);
				}
			});
		}
		// This is reached after success and after a caught exception alike, so the tool is marked
		// data-over in both cases.
		if (this.printImp != null) {
			this.printImp.setDataOver(true);
		}
	}
}
