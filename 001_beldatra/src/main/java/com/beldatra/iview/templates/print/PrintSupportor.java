package com.beldatra.iview.templates.print;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.print.tools.MultiTablePrintImpl;
import com.beldatra.iview.templates.print.tools.TablePrintImpl;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.templates.print.tools.XLSSaveImpl;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FileLockTool;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.WebSwingUtil;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import sun.print.PrinterJobWrapper;
import sun.print.RasterPrinterJob;
import sun.print.ServiceDialog;

public class PrintSupportor {
	public static final ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile("mainfrm/iview/templates/print/Res");
	public static PrintRequestAttributeSet printRequestAttributeSet = null;
	public static final String PRINTSERVICE_CLASSNAME = "sun.print.Win32PrintService";
	public static final String OFFICE2003_PRINTER_PORT = "Microsoft Document Imaging Writer Port:";
	public static final String OFFICE2003_PRINTER_NAME = "Microsoft Office Document Image Writer";
	/** Paper units per millimetre */
	public static final double MM_TO_PAPER_UNITS = 2.8346456692913384;

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(PrintSupportor.class, "IVIEW");
	private static final String LINE_SEPARATOR_N = "\n";
	private static final double SCREEN_SCALE = 0.7348484848485;
	protected static double screenScale = SCREEN_SCALE;

	/** Paper units per inch */
	private static final double INCH_TO_PARER_UNITS = 72.0;
	/** Number of margins */
	private static final double MARGIN_COUNT = 2.0;
	/** A4页面 210.0mm (milimeter) */
	private static final double A4_WIDTH_TO_MM = 210.0;
	/** A4页面 297.0mm (milimeter) */
	private static final double A4_HEIGHT_TO_MM = 297.0;
	private static final int ASCII_VALUE = 127;
	private static final int POINT_X = 100;
	private static final int POINT_Y = 100;

	private static String[] csvOrXlsFileNames = null;
	
	private static boolean pageSetupCancelPressed = false;
	private static boolean done = false;

	public static String[] getCsvOrXlsFileNames() {
		return csvOrXlsFileNames;
	}

	public static void setCsvOrXlsFileNames(String[] fileNames) {
		PrintSupportor.csvOrXlsFileNames = fileNames;
	}

	protected static PageFormat pageFormat = null;
	protected static PreviewDialog previewDialog = null;
	protected static JDialog parentFrame = null;

	/**
	 * Print preview for a JTable
	 *
	 * @param mainFrame
	 *            parent frame
	 * @param tablePrintable
	 *            TablePrintable implement object
	 * @param pageCount
	 *            Total number of pages
	 */
	public static void preview(JFrame mainFrame, TablePrintable tablePrintable, int pageCount) {
		// Lazy shared default: A4 page format with one-inch margins, and an attribute set holding
		// only ISO A4. The same pattern repeats in the other entry points.
		if (null == pageFormat) {
			// First of all, initialize pageFormat
			pageFormat = new PageFormat();
			changePageFormat();
		}

		if (null == printRequestAttributeSet) {// initialize printRequestAttributeSet
			printRequestAttributeSet = new HashPrintRequestAttributeSet();
			printRequestAttributeSet.add(MediaSizeName.ISO_A4);
		}

		preview(mainFrame, tablePrintable, pageCount, pageFormat, printRequestAttributeSet);
	}

	/**
	 * Print preview for a JTable
	 *
	 * @param mainFrame
	 *            Parent frame
	 * @param tablePrintable
	 *            TablePrintable implement object
	 * @param pageCount
	 *            Total number of pages
	 * @param pageFormat
	 *            PageFormat {@link java.awt.print.PageFormat PageFormat}
	 * @param aPrintRequestAttributeSet
	 *            PrintRequestAttributeSet
	 *            {@link javax.print.attribute.PrintRequestAttributeSet PrintRequestAttributeSet}
	 */
	public static void preview(JFrame mainFrame, TablePrintable tablePrintable, int pageCount, PageFormat pageFormat,
			PrintRequestAttributeSet aPrintRequestAttributeSet) {
		PageFormat format = pageFormat;

		if (null == format) {
			// First of all, initialize pageFormat
			format = PrintSupportor.pageFormat;
			if (null == PrintSupportor.pageFormat) {
				PrintSupportor.pageFormat = new PageFormat();
				changePageFormat();
				format = PrintSupportor.pageFormat;
			}
		}

		TablePrintImpl tablePrintImpl = null;
		if (null != tablePrintable) {
			tablePrintImpl = new TablePrintImpl(false, tablePrintable.getFormatCalculator());
			// The new impl is linked back into the caller's TablePrintable, so later saves or
			// prints through it use this impl.
			tablePrintable.setImplRef(tablePrintImpl);
			tablePrintImpl.getFormatCalculator().setPageFormatWithCompute(format);
		}

		preview(mainFrame, tablePrintImpl, pageCount, format, aPrintRequestAttributeSet);
	}

	public static void preview(JFrame mainFrame, TablePrintable[] tablePrintables, int pageCount,
			PageFormat aPageFormat, PrintRequestAttributeSet aPrintRequestAttributeSet) {
		PageFormat localpageFormat = aPageFormat;
		if (null == localpageFormat) {
			// First of all, initialize pageFormat
			localpageFormat = pageFormat;
			if (null == localpageFormat) {
				pageFormat = new PageFormat();
				changePageFormat();
				localpageFormat = pageFormat;
			}
		}

		// Rejected before any impl is built, so no TablePrintable has its impl ref replaced when
		// the input is invalid.
		if (null == tablePrintables || 0 == tablePrintables.length) {
			throw new IllegalArgumentException(
					"The tablePrintables parameter cannot be null and length cannot be 0");
		}

		TablePrintImpl[] impls = new TablePrintImpl[tablePrintables.length];

		TablePrintable tablePrintable = null;
		for (int i = 0; i < tablePrintables.length; i++) {
			tablePrintable = tablePrintables[i];
			if (null == tablePrintable) {
				throw new IllegalArgumentException(
						"The parameter tablePrintables contains a null value at" + i);
			}
			impls[i] = new TablePrintImpl(false, tablePrintable.getFormatCalculator());
			tablePrintable.setImplRef(impls[i]);
		}

		// Only the first table's calculator gets the page format. The other tables are passed on
		// without it.
		impls[0].getFormatCalculator().setPageFormatWithCompute(localpageFormat);

		MultiTablePrintImpl mtp = new MultiTablePrintImpl(impls);

		preview(mainFrame, mtp, pageCount, localpageFormat, aPrintRequestAttributeSet);
	}

	// Set the page format to A4 paper with one-inch margins
	private static void changePageFormat() {
		Paper preViewPaper = new Paper();
		// A4 paper size in paper units
		preViewPaper.setSize(595.275590551181, 841.8897637795275);
		preViewPaper.setImageableArea(1 * INCH_TO_PARER_UNITS, 1 * INCH_TO_PARER_UNITS, (595.275590551181 - MARGIN_COUNT * INCH_TO_PARER_UNITS), (841.8897637795275 - MARGIN_COUNT * INCH_TO_PARER_UNITS));
		pageFormat.setPaper(preViewPaper);
	}

	/**
	 * Print preview for a Printable task
	 *
	 * @param mainFrame
	 *            Parent frame
	 * @param printable
	 *            Printable task
	 * @param pageCount
	 *            Total number of pages
	 */
	public static void preview(JFrame mainFrame, Printable printable, int pageCount) {
		if (null == pageFormat) {
			// First of all, initialize pageFormat
			pageFormat = new PageFormat();
			changePageFormat();
		}
		if (null == printRequestAttributeSet) {
			// initialize printRequestAttributeSet
			printRequestAttributeSet = new HashPrintRequestAttributeSet();
			printRequestAttributeSet.add(MediaSizeName.ISO_A4);
		}

		preview(mainFrame, printable, pageCount, pageFormat, printRequestAttributeSet);
	}

	/**
	 * Print preview for a Printable task
	 *
	 * @param mainFrame
	 *            Parent frame
	 * @param printTask
	 *            Printable task
	 * @param pageCount
	 *            Total number of pages
	 * @param pageFormat
	 *            PageFormat
	 *            {@link java.awt.print.PageFormat PageFormat}
	 * @param aPrintRequestAttributeSet
	 *            PrintRequestAttributeSet
	 *            {@link javax.print.attribute.PrintRequestAttributeSet PrintRequestAttributeSet}
	 */
	public static void preview(JFrame mainFrame, Printable printTask, int pageCount, PageFormat pageFormat,
			PrintRequestAttributeSet aPrintRequestAttributeSet) {
		int count = pageCount;
		Printable printable = printTask;
		// Negative counts are rejected only for plain Printables. For a PrintableTool the count is
		// replaced by its own getPageCount further down.
		if (!(printable instanceof PrintableTool)) {
			if (count < 0) {
				IllegalArgumentException ex = new IllegalArgumentException("pageCount can't be negative:" + count);
				LOGGER.trace(ex.getMessage(), ex);
				throw ex;
			}
		}
		PageFormat format = pageFormat;

		if (null == format) {
			// First of all, initialize pageFormat
			format = PrintSupportor.pageFormat;
			if (null == PrintSupportor.pageFormat) {
				// First of all, initialize pageFormat
				PrintSupportor.pageFormat = new PageFormat();
				changePageFormat();
				format = PrintSupportor.pageFormat;
			}
		}
		if (printable instanceof PrintableTool) {
			PrintableTool tool = (PrintableTool) printable;
			// The tool is cloned before its scale is set, so the caller's instance keeps its own
			// scale for a later print.
			tool = (PrintableTool) tool.clone();
			tool.setScale(screenScale);
			printable = tool;
			count = ((PrintableTool) printable).getPageCount();
		}

		/*
		 * use our Pageable implementation to use the provided PageFormat instances.
		 */
		PageableTool pageableTool = new PageableTool();
		// The identity check catches the case where no format was passed and the shared one was
		// used. The shared format is then cloned through getPageFormat, so the Pageable cannot
		// change it. A caller-supplied format is used as it is.
		pageableTool.append(printable, (format == PrintSupportor.pageFormat ? getPageFormat() : format), count);
		preview(mainFrame, pageableTool, aPrintRequestAttributeSet);
	}

	/**
	 * Print preview for Printable tasks that support multiple pages
	 *
	 * @param mainFrame
	 *            Parent frame
	 * @param pageable
	 *            Printable task that supports multiple pages
	 */
	public static void preview(JFrame mainFrame, Pageable pageable) {

		if (pageable.getNumberOfPages() < 0) {
			IllegalArgumentException excep = new IllegalArgumentException(
					"pageable.getNumberOfPages() can't be negative" + pageable.getNumberOfPages());
			LOGGER.trace(excep.getMessage(), excep);
			throw excep;
		}

		if (null == printRequestAttributeSet) {
			// initialize printRequestAttributeSet
			printRequestAttributeSet = new HashPrintRequestAttributeSet();
			printRequestAttributeSet.add(MediaSizeName.ISO_A4);
		}

		preview(mainFrame, pageable, printRequestAttributeSet);
	}

	/**
	 * Preview data for PageableTool
	 *
	 * @param mainFrame
	 *            Parent frame
	 * @param pageable
	 *            Pageable Object to print
	 * @param aPrintRequestAttributeSet
	 *            PrintRequestAttributeSet
	 *            {@link javax.print.attribute.PrintRequestAttributeSet PrintRequestAttributeSet}
	 */
	private static void preview(JFrame mainFrame, Pageable pageable,
			PrintRequestAttributeSet aPrintRequestAttributeSet) {

		Window parent = getParentFrame(mainFrame);

		if (null == pageFormat) {
			// initialize pageFormat
			pageFormat = new PageFormat();
			changePageFormat();
		}

		// Preview is skipped silently when the default printer page has zero imageable width or
		// height.
		if (!isPageFormatValid()) {
			return;
		}

		// An empty Pageable is previewed only when its first printable is a TablePrintImpl whose
		// calculator reports a header error. A null pageable or any other printable shows the
		// EmptyPage error instead.
		if (null == pageable || pageable.getNumberOfPages() == 0) {
			if (null == pageable
					|| !(pageable.getPrintable(0) instanceof TablePrintImpl)) {
				OptionPane.showMessageDialog(parent, res.getString("EmptyPage"),
						res.getString("Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			TablePrintImpl tp = (TablePrintImpl) pageable.getPrintable(0);
			// An empty table with a header error is still previewed
			if (tp.getFormatCalculator() != null && !tp.getFormatCalculator().getHeaderError()) {
				OptionPane.showMessageDialog(parent, res.getString("EmptyPage"),
						res.getString("Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// Only one preview dialog is kept. Opening a new one closes the visible one first.
		if (null != previewDialog && previewDialog.isVisible()) {
			previewDialog.closeWindow();
		}
		// A null parent also takes the JFrame branch. Casting null is allowed, so the dialog opens
		// without an owner.
		if ((parent instanceof JFrame) || null == parent) {
			previewDialog = new PreviewDialog((JFrame) parent, pageable, aPrintRequestAttributeSet);
		} else if ((parent instanceof JDialog)) {
			previewDialog = new PreviewDialog((JDialog) parent, pageable, aPrintRequestAttributeSet);
		} else {
			// Any other Window type gets no preview; the request is only logged.
			LOGGER.trace("PrintSupportor-preview-Only JDialog and JFrame are supported");
			return;
		}
		ScreenToolKit.centerLocateToScreen(previewDialog);
		previewDialog.setVisible(true);
	}

	/**
	 * Print file
	 *
	 * @param mainFrame
	 *            Parent frame
	 * @param fileName
	 *            File name.
	 */
	public static void printFile(final JFrame mainFrame, String fileName) {
		ScriptObject scriptObject = null;
		try {
			try {
				scriptObject = ScriptObjectFactory.getScriptObject(fileName);
			} catch (Exception exception) {
				throw new ImapClientException(exception);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					OptionPane.showMessageDialog(mainFrame, res.getString("checkFileValid"));
				}

			});
			return;
		}
		// Only reached after a successful lookup, because every failure above returns early.
		DocFlavor docFlavor = scriptObject.getDocFlavor();
		Object printData = scriptObject.getPrintData();
		if (null == printRequestAttributeSet) {
			printRequestAttributeSet = new HashPrintRequestAttributeSet();
			printRequestAttributeSet.add(MediaSizeName.ISO_A4);
		}

		print(mainFrame, printData, docFlavor, printRequestAttributeSet);

	}

	/**
	 * Return JPanel for print preview
	 *
	 * @param mainFrame
	 *            Parent frame
	 * @param pageable
	 *            Pageable for preview
	 * @return JPanel to show preview
	 */
	public static JPanel getPreviewPanel(JFrame mainFrame, Pageable pageable) {

		// The panel path rejects a negative page count and shows EmptyPage for zero. Unlike
		// preview, it has no header-error exception for empty tables.
		if (pageable.getNumberOfPages() < 0) {
			IllegalArgumentException ex = new IllegalArgumentException(
					"pageable.getNumberOfPages() can't be negative" + pageable.getNumberOfPages());
			LOGGER.trace(ex.getMessage(), ex);
			throw ex;
		}

		if (null == pageFormat) {
			// initialize pageFormat
			pageFormat = new PageFormat();
			changePageFormat();
		}

		if (!isPageFormatValid()) {
			return null;
		}

		if (pageable.getNumberOfPages() == 0) {
			OptionPane.showMessageDialog(mainFrame, res.getString("EmptyPage"),
					res.getString("Error"), JOptionPane.ERROR_MESSAGE);
			return null;
		}
		if (null != previewDialog && previewDialog.isVisible()) {
			previewDialog.closeWindow();
		}

		if (null == printRequestAttributeSet) {
			// initialize printRequestAttributeSet
			printRequestAttributeSet = new HashPrintRequestAttributeSet();
			printRequestAttributeSet.add(MediaSizeName.ISO_A4);
		}

		// The dialog is built only to supply its panel. It is stored as the shared preview, so
		// later print or close calls treat it as the current preview.
		previewDialog = new PreviewDialog(mainFrame, pageable, printRequestAttributeSet);

		return previewDialog.getPrintPreviewPanel();
	}

	/**
	 * Return JButton that should be placed on JPanel
	 * that's returned by the <code>getPreviewPanel</code> method
	 * @param previewPanel
	 *            JPanel for preview
	 * @return JButton to close window
	 */
	public static JButton getPreviewPanelCloseBut(JPanel previewPanel) {
		// Returns null for any panel that is not a PrintPreviewPanel.
		if (previewPanel instanceof PrintPreviewPanel) {
			return ((PrintPreviewPanel) previewPanel).getCloseButton();
		}

		return null;
	}

	/**
	 * Return JPanel for print preview
	 *
	 * @param mainFrame
	 *            Parent frame
	 * @param printTask
	 *            Printable task
	 * @param pageCount
	 *            Total number of pages
	 * @return JPanel to show preview
	 */
	public static JPanel getPreviewPanel(JFrame mainFrame, Printable printTask, int pageCount) {

		int count = pageCount;
		Printable printable = printTask;
		if (!(printable instanceof PrintableTool)) {
			if (count < 0) {
				IllegalArgumentException ex = new IllegalArgumentException(
						"pageCount can't be negative" + count);
				LOGGER.trace(ex.getMessage(), ex);
				throw ex;
			}
		}

		if (null == pageFormat) {
			// initialize pageFormat
			pageFormat = new PageFormat();
			changePageFormat();
		}
		if (printable instanceof PrintableTool) {
			PrintableTool tool = (PrintableTool) printable;
			tool = (PrintableTool) tool.clone();
			tool.setScale(screenScale);
			printable = tool;
			count = ((PrintableTool) printable).getPageCount();
		}

		/*
		 * use our Pageable implementation to use the provided PageFormat instances.
		 */
		PageableTool pageableTool = new PageableTool();
		pageableTool.append(printable, getPageFormat(), count);
		return getPreviewPanel(mainFrame, pageableTool);
	}

	/**
	 * Return Tableprintable For the print preview JPanel
	 *
	 * @param mainFrame
	 *            parent frame
	 * @param tablePrintable
	 *            TablePrintable instance
	 * @param pageCount
	 *            Total number of pages
	 * @return JPanel of print preview
	 */
	public static JPanel getPreviewPanel(JFrame mainFrame, TablePrintable tablePrintable, int pageCount) {
		if (null == pageFormat) {
			// First of all, initialize pageFormat
			pageFormat = new PageFormat();
			changePageFormat();
		}

		TablePrintImpl tablePrintImpl = null;
		if (null != tablePrintable) {
			tablePrintImpl = new TablePrintImpl(false, tablePrintable.getFormatCalculator());
			tablePrintable.setImplRef(tablePrintImpl);
			tablePrintImpl.getFormatCalculator().setPageFormatWithCompute(pageFormat);
		}

		return getPreviewPanel(mainFrame, tablePrintImpl, pageCount);
	}

	/**
	 * Print out the specified JTable content to an HTML, TXT, CSV or XML file file.
	 *
	 * @param mainFrame
	 *            Parent frame
	 * @param fileName
	 *            File name
	 * @param tablePrintable
	 *            TablePrintable implement object
	 * @param fileType
	 *            file type: html/txt/csv/xml
	 * @return false: Printing to file fails true: Print to file succeeded
	 */
	public static boolean saveToFile(JFrame mainFrame, String fileName, TablePrintable tablePrintable,
			String fileType) {
		// check the fileName is Valid
		if (!isFileVaild(mainFrame, fileName, fileType)) {
			return false;
		}
		return saveToFileNoCheck(mainFrame, fileName, tablePrintable, CommonUtil.convertStrToLowerCase(fileType));
	}

	/**
	 * Print out the specified JTable content to an HTML, TXT, CSV or XML file file.
	 *
	 * @param mainFrame
	 *            parent frame
	 * @param fileName
	 *            File name
	 * @param tablePrintable
	 *            TablePrintable instance
	 * @param fileType
	 *            file type: html/txt/csv/xml
	 * @param encoding
	 *            Memo Encoding of files, unless default encoding
	 *  @return false: Printing to file fails true: Print to file succeeded
	 */
	public static boolean saveToFile(JFrame mainFrame, String fileName, TablePrintable tablePrintable,
			String fileType, String encoding) {
		// check the fileName is Valid
		if (!isFileVaild(mainFrame, fileName, fileType)) {
			return false;
		}
		return saveToFileNoCheck(mainFrame, fileName, tablePrintable,
				CommonUtil.convertStrToLowerCase(fileType), encoding);
	}

	/**
	 * Print out the specified JTable content to an HTML, TXT, CSV or XML file file.
	 *
	 * @param mainFrame
	 *            parent frame
	 * @param fileName
	 *            File name
	 * @param tablePrintable
	 *            Input TablePrintable Object
	 * @param fileType
	 *            file type: html/txt/csv/xml
	 * @return false: Printing to file fails true: Print to file succeeded
	 */
	public static boolean saveToFileNoCheck(JFrame mainFrame, String fileName,
			TablePrintable tablePrintable, String fileType) {
		// Create the file saving thread
		Thread thread = createThread(mainFrame, fileName, tablePrintable, fileType);
		if (null == thread) {
			return false;
		}
		// Start the FileSavingThread
		CommonUtil.startThread(thread);
		return true;
	}

	/**
	 * Print out the specified JTable content to an HTML, TXT, CSV or XML file file.
	 *
	 * @param mainFrame
	 *            parent frame
	 * @param fileName
	 *            File name
	 * @param tablePrintable
	 *            Input TablePrintable Object
	 * @param fileType
	 *            file type: html/txt/csv/xml
	 * @param encoding
	 *            Memo Encoding of files
	 * @return false: Printing to file fails true: Print to file succeeded
	 */
	public static boolean saveToFileNoCheck(JFrame mainFrame, String fileName,
			TablePrintable tablePrintable, String fileType, String encoding) {
		// Create the file saving thread
		Thread thread = createThread(mainFrame, fileName, tablePrintable, fileType);
		if (null == thread) {
			return false;
		}
		((FileSavingThread) thread).setCustomEncoding(encoding);
		// Start the FileSavingThread
		CommonUtil.startThread(thread);
		return true;
	}

	private static Thread createThread(JFrame mainFrame, String fileName, TablePrintable tablePrintable,
			String fileType) {
		Thread thread = null;
		if (null == tablePrintable) {
			return null;
		}

		FileLockTool fileLockTool = FileLockTool.getInstance();
		fileLockTool.setParentComponent(getParentFrame());
		int result = fileLockTool.checkFileState(fileName);
		// Result 1 means another application holds the file. The save is refused here without a
		// message of its own.
		if (1 == result) {// File locked by another application
			return null;
		}

		Window parent = getParentFrame(mainFrame);

		tablePrintable.getFormatCalculator().setFileType(fileType);

		thread = new FileSavingThread(parent, fileName, tablePrintable, fileType);
		return thread;
	}

	/**
	 * Print out the content of the TablePrintable object [], which supports multiple tables, to an HTML, TXT, CSV, XML, xls or pdf file.
	 *
	 * @param mainFrame
	 *            parent frame
	 * @param fileName
	 *            File name
	 * @param tablePrintables
	 *            An array of TablePrintable instances.
	 * @param fileType
	 *            File type: html/txt/csv/xml
	 * @return false: Printing to file fails true: Print to file succeeded
	 */
	public static boolean saveToFile(JFrame mainFrame, String fileName,
			TablePrintable[] tablePrintables, String fileType) {
		// check the fileName is Valid
		if (!isFileVaild(mainFrame, fileName, fileType)) {
			return false;
		}
		return saveToFileNoCheck(mainFrame, fileName, tablePrintables,
				CommonUtil.convertStrToLowerCase(fileType));
	}

	/**
	 * Print out the content of the TablePrintable object [], which supports multiple tables, to an HTML, TXT, CSV, XML, xls or pdf file.
	 *
	 * @param mainFrame
	 *            parent frame
	 * @param fileName
	 *            File name
	 * @param tablePrintables
	 *            An array of TablePrintable instances.
	 * @param fileType
	 *            file type: html/txt/csv/xml
	 * @param encoding
	 *            Memo Encoding of files, unless default encoding
	 * @return false: Printing to file fails true: Print to file succeeded
	 */
	public static boolean saveToFile(JFrame mainFrame, String fileName,
			TablePrintable[] tablePrintables, String fileType, String encoding) {
		// check the fileName is Valid
		if (!isFileVaild(mainFrame, fileName, fileType)) {
			return false;
		}
		return saveToFileNoCheck(mainFrame, fileName, tablePrintables,
				CommonUtil.convertStrToLowerCase(fileType), encoding);
	}

	/**
	 * Print out the content of the TablePrintable object [], which supports multiple tables, to an HTML, TXT, CSV, XML, xls or pdf file.
	 *
	 * @param mainFrame
	 *            parent frame
	 * @param fileName
	 *            File name
	 * @param tablePrintables
	 *            An array of TablePrintable instances.
	 * @param fileType
	 *            File type: html/txt/csv/xml
	 * @return false: Printing to file fails true: Print to file succeeded
	 */
	public static boolean saveToFileNoCheck(JFrame mainFrame, String fileName,
			TablePrintable[] tablePrintables, String fileType) {
		Thread thread = createFileSavingThread(mainFrame, fileName, tablePrintables, fileType);
		if (null == thread) {
			return false;
		}
		CommonUtil.startThread(thread);
		return true;
	}

	private static Thread createFileSavingThread(JFrame mainFrame, String fileName,
			TablePrintable[] tablePrintables, String fileType) {
		FileLockTool fileLockTool = FileLockTool.getInstance();
		fileLockTool.setParentComponent(getParentFrame());
		int result = fileLockTool.checkFileState(fileName);
		if (1 == result) {// File locked by another application
			return null;
		}

		Window parent = getParentFrame(mainFrame);
		//Set the file type
		for (int i = 0; i < tablePrintables.length; i++) {
			tablePrintables[i].getFormatCalculator().setFileType(fileType);
		}

		return new FileSavingThread(parent, fileName, tablePrintables, fileType);
	}

	/**
	 * Print out the content of the TablePrintable object [], which supports multiple tables, to an HTML, TXT, CSV, XML, xls or pdf file.
	 *
	 * @param mainFrame
	 *            parent frame
	 * @param fileName
	 *            File name
	 * @param tablePrintables
	 *            An array of TablePrintable instances.
	 * @param fileType
	 *            File type: html/txt/csv/xml
	 * @param encoding
	 *            Encoding of files
	 * @return false: Printing to file fails true: Print to file succeeded
	 */
	public static boolean saveToFileNoCheck(JFrame mainFrame, String fileName,
			TablePrintable[] tablePrintables, String fileType, String encoding) {
		FileLockTool fileLockTool = FileLockTool.getInstance();
		fileLockTool.setParentComponent(getParentFrame());
		int result = fileLockTool.checkFileState(fileName);
		if (1 == result) {// File locked by another application
			return false;
		}

		Window parent = getParentFrame(mainFrame);
		//Set the file type
		for (int i = 0; i < tablePrintables.length; i++) {
			tablePrintables[i].getFormatCalculator().setFileType(fileType);
		}

		Thread thread = new FileSavingThread(parent, fileName, tablePrintables, fileType);

		((FileSavingThread) thread).setCustomEncoding(encoding);
		CommonUtil.startThread(thread);
		return true;
	}

	/**
	 * Save data to the .xls file according to the specified template file and the specified sheet
	 *
	 * @param mainFrame
	 *            parent frame
	 * @param templateFile
	 *            XLS template file name
	 * @param sheetIndex
	 *            Contents effective sheet sequence, the first sheet from 0
	 * @param destFile
	 *            Target file name
	 * @param tablePrintable
	 *            TablePrintable object
	 * @return false: Printing to file fails true: Print to file succeeded
	 */
	public static boolean saveXLStoTemplate(JFrame mainFrame, String templateFile,
			String destFile, int sheetIndex, TablePrintable tablePrintable) {
		// Check the validity of the input file name
		if (!isFileVaild(mainFrame, destFile, "xls")) {
			return false;
		}

		File templFile = new File(templateFile);

		// The template must exist and end with "xls". Otherwise nothing is saved and only a trace
		// is logged.
		if (!templFile.exists() || !CommonUtil.checkEndsWith(templateFile, "xls")) {
			LOGGER.trace(
					"Template file doesnot exist, no data saved in the specified location");
			return false;
		}

		FileLockTool fileLockTool = FileLockTool.getInstance();
		fileLockTool.setParentComponent(getParentFrame());
		int result = fileLockTool.checkFileState(destFile);
		if (1 == result) {// File locked by another application
			LOGGER.trace("File already locked by other application");
			return false;
		}

		Window parent = getParentFrame(mainFrame);

		tablePrintable.getFormatCalculator().setFileType("xls");
		Thread thread = new FileSavingThread(parent, destFile, tablePrintable, "xls");

		// The impl ref must already be an XLSSaveImpl, or the cast fails. The sheet and template
		// are set before the thread starts, so the thread sees them.
		XLSSaveImpl saveImpl = (XLSSaveImpl) tablePrintable.getImplRef();
		saveImpl.setSheetIndex(sheetIndex);
		saveImpl.setTemplateFile(templateFile);

		CommonUtil.startThread(thread);
		return true;
	}

	/**
	 * Verify that the file name is valid.
	 *
	 * @param mainFrame
	 *            parent frame
	 * @param fileName
	 *            File name
	 * @param fileType
	 *            File type (HTML, TXT, CSV, XML, xls, pdf, xlsx)
	 * @return false: The file name is invalid or cannot be created; true: The file name is valid.
	 */
	public static boolean isFileVaild(final JFrame mainFrame, String fileName, String fileType) {
		final Window parent = getParentFrame(mainFrame);
		String name = fileName;
		String fileNameIgnoreCase = CommonUtil.convertStrToLowerCase(name);
		StringBuffer sb = null;
		String type = fileType == null ? "" : fileType;
		// The extension is appended only for validation and the probe file. The caller's fileName
		// is not changed, and saving later uses the original name.
		if ("html".equalsIgnoreCase(type)) {
			if (!CommonUtil.checkEndsWith(fileNameIgnoreCase, ".html") && !CommonUtil
					.checkEndsWith(fileNameIgnoreCase, ".htm")) {
				sb = new StringBuffer(name);
				name = sb.append(".html").toString();
			}
		} else if ("txt".equalsIgnoreCase(type)) {
			if (!CommonUtil.checkEndsWith(fileNameIgnoreCase, ".txt")) {
				sb = new StringBuffer(name);
				name = sb.append(".txt").toString();
			}
		} else if ("csv".equalsIgnoreCase(type)) {
			if (!CommonUtil.checkEndsWith(fileNameIgnoreCase, ".csv")) {
				sb = new StringBuffer(name);
				name = sb.append(".csv").toString();
			}
		} else if ("xml".equalsIgnoreCase(type)) {
			if (!CommonUtil.checkEndsWith(fileNameIgnoreCase, ".xml")) {
				sb = new StringBuffer(name);
				name = sb.append(".xml").toString();
			}
		} else if ("xls".equalsIgnoreCase(type)) {
			if (!CommonUtil.checkEndsWith(fileNameIgnoreCase, ".xls")) {
				sb = new StringBuffer(name);
				name = sb.append(".xls").toString();
			}
		} else if ("pdf".equalsIgnoreCase(type)) {
			if (!CommonUtil.checkEndsWith(fileNameIgnoreCase, ".pdf")) {
				sb = new StringBuffer(name);
				name = sb.append(".pdf").toString();
			}
		} else if ("xlsx".equalsIgnoreCase(type)) {
			if (!CommonUtil.checkEndsWith(fileNameIgnoreCase, ".xlsx")) {
				sb = new StringBuffer(name);
				name = sb.append(".xlsx").toString();
			}
		} else {
			OptionPane.showMessageDialog(parent, res.getString("FILE_TYPE_NOT_HTML_TXT"),
					res.getString("Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (!isFileNameValid(name)) {
			OptionPane.showMessageDialog(parent, res.getString("FILENAME_ERROR"),
					res.getString("Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		File file = new File(CommonUtil.getAbsolutePath(name));

		if (file.exists()) {
			if (!file.canWrite()) {
				OptionPane.showMessageDialog(parent, res.getString("readOnly"),
						res.getString("Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			int option = OptionPane.showConfirmDialog(parent, res.getString("coverFile"),
					res.getString("confirmTitle"), JOptionPane.YES_NO_OPTION);
			// Only the YES answer (0) continues. NO or closing the dialog leaves the existing file
			// untouched.
			if (0 != option) {
				return false;
			}
			// The lock is checked on the name with its extension added, which can differ from the
			// name the caller passed.
			int result = FileLockTool.getInstance().checkFileState(name);
			if (1 == result) {// File locked by another application
				return false;
			}
		}

		// The target file is created to prove it can be written, then closed and deleted in
		// finally. The real write happens later on the saving thread.
		BufferedWriter out = null;
		try {
			try {
				File parentFile = file.getParentFile();
				// mkdir creates only the last missing directory level. Its failure is just logged,
				// and the writer creation below decides whether the check passes.
				if (null != parentFile && !parentFile.mkdir()) {
					LOGGER.debug("dir creation failed.");
				}
				out = new BufferedWriter(FortifyTools.createFileWriter(file));
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			OptionPane.showMessageDialog(parent, res.getString("SAVE_EXIT"),
					res.getString("Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		} finally {
			if (null != out) {
				try {
					out.close();
					boolean delete = file.delete();
					if (false == delete) {
						LOGGER.trace("file deletion failed" + file.getName());
					}
					file = null;
				} catch (IOException exception) {
					LOGGER.trace(exception.getMessage(), exception);
				}
			}
		}

		return true;
	}

	/**
	 * Pop page settings dialog, and set various parameters of printing. After closing the dialog, save the various parameters as the default values of this print task.
	 */
	public static void setupPage() {
		if (!existPrinters()) {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					OptionPane
							.showMessageDialog(getParentFrame(), res.getString("ZeroPrinter"));
				}

			});// Dialog window, no printer is found, printing cannot be performed.
			return;
		}
		PrinterJob job = PrinterJob.getPrinterJob();
		HashPrintRequestAttributeSet set = new HashPrintRequestAttributeSet();
		// Bring the main frame to the front before the dialog opens
		FrameworkUtilities.getMainFrame().setAlwaysOnTop(true);
		FrameworkUtilities.getMainFrame().setAlwaysOnTop(false);
		// On OK both the format and the attribute set replace the shared defaults. On cancel the
		// shared ones are kept and only created if still missing.
		PageFormat pf = job.pageDialog(set);
		if (null != pf) {
			pageFormat = pf;
			printRequestAttributeSet = set;
		} else {
			if (null == pageFormat) {
				pageFormat = new PageFormat();
				printRequestAttributeSet = new HashPrintRequestAttributeSet();
				printRequestAttributeSet.add(MediaSizeName.ISO_A4);
				changePageFormat();
			}
		}
	}

	/**
	 * bring about the page setup dialog
	 *
	 * @param aPrintRequestAttributeSet
	 *            PrintRequestAttributeSet
	 *            {@link javax.print.attribute.PrintRequestAttributeSet PrintRequestAttributeSet}
	 * @return return PageFormat
	 *         {@link java.awt.print.PageFormat PageFormat}
	 */
	public static PageFormat setupPage(final PrintRequestAttributeSet aPrintRequestAttributeSet) {
		if (null == aPrintRequestAttributeSet) {
			throw new IllegalArgumentException("printRequestAttributeSet can not be null");
		}

		if (!existPrinters()) {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					OptionPane
							.showMessageDialog(getParentFrame(), res.getString("ZeroPrinter"));
				}

			});// Dialog window, no printer is found, printing cannot be performed.
			return null;
		}

		PrinterJob job = PrinterJob.getPrinterJob();
		// PrinterJob.getPrinterJob is not expected to return null; the check only guards the
		// return.
		if (null == job) {
			return null;
		}

		// Bring the main frame to the front before the dialog opens
		FrameworkUtilities.getMainFrame().setAlwaysOnTop(true);
		FrameworkUtilities.getMainFrame().setAlwaysOnTop(false);

		PageFormat format = null;

		// done must be false before the helper thread starts, or the thread exits at once. The
		// finally block sets it back even if the dialog throws, so the polling thread always
		// stops.
		done = false;
		setPrintHelp();
		ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), true);
		try {
			format = job.pageDialog(aPrintRequestAttributeSet);
		} finally {
			done = true;
		}
		ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), false);

		if (null != format) {
			pageFormat = format;
			printRequestAttributeSet = aPrintRequestAttributeSet;
			pageSetupCancelPressed = false;
		} else {
			if (null == pageFormat) {
				pageFormat = new PageFormat();
				printRequestAttributeSet = new HashPrintRequestAttributeSet();
				printRequestAttributeSet.add(MediaSizeName.ISO_A4);
				changePageFormat();
			}
		}
		// A null result marks a cancel even when a fallback format was built above. The format
		// returned is then the previous or default shared one, never null.
		if (null == format) {
			pageSetupCancelPressed = true;
		}
		return pageFormat;
	}

	/**
	 * Reports the outcome of the most recent setupPage(PrintRequestAttributeSet) call only. The
	 * no-argument setupPage never changes it.
	 */
	static boolean isCancelPressedOnPageSetup() {
		return pageSetupCancelPressed;
	}

	/**
	 * Print a Printable task
	 *
	 * @param mainFrame
	 *            Parent frame
	 * @param printable
	 *            Printable task
	 * @param pageCount
	 *            Total number of pages
	 * @return true: Print completed false: Print interruption
	 */
	public static boolean print(JFrame mainFrame, Printable printable, int pageCount) {
		if (null == printRequestAttributeSet) {
			// initialize printRequestAttributeSet
			printRequestAttributeSet = new HashPrintRequestAttributeSet();
			printRequestAttributeSet.add(MediaSizeName.ISO_A4);
		}
		return print(mainFrame, printable, pageCount, printRequestAttributeSet);
	}

	/**
	 * Print a Printable task
	 *
	 * @param mainFrame
	 *            Parent frame
	 * @param printable
	 *            Printable task
	 * @param pageCount
	 *            Total number of pages
	 * @param aPrintRequestAttributeSet
	 *            PrintRequestAttributeSet
	 *            {@link javax.print.attribute.PrintRequestAttributeSet PrintRequestAttributeSet}
	 * @return true: Print completed false: Print interruption
	 */
	public static boolean print(JFrame mainFrame, Printable printable, int pageCount,
			PrintRequestAttributeSet aPrintRequestAttributeSet) {
		if (!(printable instanceof PrintableTool)) {
			if (pageCount < 0) {
				IllegalArgumentException ex = new IllegalArgumentException(
						"pageCount can't be negative" + pageCount);
				LOGGER.trace(ex.getMessage(), ex);
				throw ex;
			}
		}

		/*
		 * use our Pageable implementation to use the provided PageFormat instances.
		 */
		PageableTool pageableTool = new PageableTool();
		pageableTool.append(printable, getPageFormat(), pageCount);
		return print(mainFrame, pageableTool, aPrintRequestAttributeSet);
	}

	/**
	 * Print table tasks through TablePrintable interface instances
	 *
	 * @param mainFrame
	 *            Parent frame
	 * @param tablePrintable
	 *            TablePrintable implement object
	 * @param pageCount
	 *            Total number of pages
	 * @return true: Print completed false: Print interruption
	 */
	public static boolean print(JFrame mainFrame, TablePrintable tablePrintable, int pageCount) {
		if (null == printRequestAttributeSet) {
			// initialize printRequestAttributeSet
			printRequestAttributeSet = new HashPrintRequestAttributeSet();
			printRequestAttributeSet.add(MediaSizeName.ISO_A4);
		}
		return print(mainFrame, tablePrintable, pageCount, printRequestAttributeSet);
	}

	/**
	 * Print table tasks through TablePrintable interface instances
	 *
	 * @param mainFrame
	 *            parent frame
	 * @param tablePrintable
	 *            TablePrintable implement object
	 * @param pageCount
	 *            Total number of pages
	 * @param aPrintRequestAttributeSet
	 *            PrintRequestAttributeSet
	 *            {@link javax.print.attribute.PrintRequestAttributeSet PrintRequestAttributeSet}
	 * @return true: Print completed false: Print interruption
	 */
	public static boolean print(JFrame mainFrame, TablePrintable tablePrintable, int pageCount,
			PrintRequestAttributeSet aPrintRequestAttributeSet) {
		TablePrintImpl tablePrintImpl = null;
		if (null != tablePrintable) {
			// A null tablePrintable passes a null Printable on, and the Pageable path then reports
			// an empty page.
			tablePrintImpl = new TablePrintImpl(false, tablePrintable.getFormatCalculator());
			tablePrintable.setImplRef(tablePrintImpl);
		}

		return print(mainFrame, tablePrintImpl, pageCount, aPrintRequestAttributeSet);
	}

	/**
	 * Print tasks that support multiple tables
	 *
	 * @param mainFrame
	 *            parent frame
	 * @param tablePrintables
	 *            Print an array of table tasks
	 * @param pageCount
	 *            Total number of pages
	 * @param aPrintRequestAttributeSet
	 *            PrintRequestAttributeSet
	 *            {@link javax.print.attribute.PrintRequestAttributeSet PrintRequestAttributeSet}
	 * @return true: Print completed false: Print interruption
	 */

	public static boolean print(JFrame mainFrame, TablePrintable[] tablePrintables, int pageCount,
			PrintRequestAttributeSet aPrintRequestAttributeSet) {

		// An empty array is accepted here, unlike in preview, and produces a multi-table impl with
		// no tables.
		if (null == tablePrintables) {
			throw new IllegalArgumentException("tablePrintables argument cannot be null.");
		}

		TablePrintImpl[] tps = new TablePrintImpl[tablePrintables.length];

		for (int i = 0; i < tablePrintables.length; i++) {
			if (null == tablePrintables[i]) {
				throw new IllegalArgumentException(
						"Values in tablePrintables array cannot be null.");
			}
			TablePrintImpl impl = new TablePrintImpl(false, tablePrintables[i].getFormatCalculator());
			tablePrintables[i].setImplRef(impl);
			tps[i] = impl;
		}

		MultiTablePrintImpl mtp = new MultiTablePrintImpl(tps);

		return print(mainFrame, mtp, pageCount, aPrintRequestAttributeSet);
	}

	/**
	 * Print tasks that support multiple pages
	 *
	 * @param mainFrame
	 *            Parent frame
	 * @param pageable
	 *            Printable tasks that support multiple pages
	 * @return true: Print completed false: Print interruption
	 */
	public static boolean print(JFrame mainFrame, Pageable pageable) {

		if (pageable.getNumberOfPages() < 0) {
			IllegalArgumentException ex = new IllegalArgumentException(
					"pageable.getNumberOfPages() can't be negative" + pageable.getNumberOfPages());
			LOGGER.trace(ex.getMessage(), ex);
			throw ex;
		}

		if (null == printRequestAttributeSet) {
			// initialize printRequestAttributeSet
			printRequestAttributeSet = new HashPrintRequestAttributeSet();
			printRequestAttributeSet.add(MediaSizeName.ISO_A4);
		}

		return print(mainFrame, pageable, printRequestAttributeSet);
	}

	/**
	 * Print tasks that support multiple pages
	 *
	 * @param mainFrame
	 *            Parent frame
	 * @param pageable
	 *            Printable task that supports multiple pages
	 * @param aPrintRequestAttributeSet
	 *            PrintRequestAttributeSet
	 *            {@link javax.print.attribute.PrintRequestAttributeSet PrintRequestAttributeSet}
	 * @return true: Print completed false: Print interruption
	 */
	static boolean print(JFrame mainFrame, Pageable pageable,
			PrintRequestAttributeSet aPrintRequestAttributeSet) {

		Window parent = getParentFrame(mainFrame);

		DocFlavor docFlavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
		int numberOfPages = 0;
		// A null pageable counts as zero pages and takes the EmptyPage path.
		if (null != pageable) {
			numberOfPages = pageable.getNumberOfPages();
		}

		// The message is shown later on the event thread, so the false return reaches the caller
		// first.
		if (numberOfPages == 0) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					OptionPane.showMessageDialog(parent, res.getString("EmptyPage"),
							res.getString("Error"), JOptionPane.ERROR_MESSAGE);
				}
			});

			return false;
		}
		return print(mainFrame, pageable, docFlavor, aPrintRequestAttributeSet);
	}

	static boolean print(Window mainFrame, Pageable pageable,
			PrintRequestAttributeSet aPrintRequestAttributeSet) {

		Window parent = getParentFrame(mainFrame);

		DocFlavor docFlavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
		int numberOfPages = 0;
		if (null != pageable) {
			numberOfPages = pageable.getNumberOfPages();
		}

		if (numberOfPages == 0) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					OptionPane.showMessageDialog(parent, res.getString("EmptyPage"),
							res.getString("Error"), JOptionPane.ERROR_MESSAGE);
				}
			});

			return false;
		}
		return print(mainFrame, pageable, docFlavor, aPrintRequestAttributeSet);
	}

	/**
	 * Print and print data tasks, for the APIs used by the print wrapper class.
	 *
	 * @param mainFrame
	 *            Parent frame
	 * @param printData
	 *            Print Data Tasks
	 * @param docFlavor
	 *            DocFlavor
	 *            {@link javax.print.DocFlavor DocFlavor}
	 * @param printRequestAttributeSet
	 *            PrintRequestAttributeSet
	 *            {@link javax.print.attribute.PrintRequestAttributeSet PrintRequestAttributeSet}
	 * @return true: Print completed false: Print interruption
	 */
	/*package*/
	static boolean print(final Window mainFrame, Object printData, DocFlavor docFlavor,
			PrintRequestAttributeSet printRequestAttributeSet) {
		Window parent = getParentFrame(mainFrame);
		PrintService[] printServices = null;
		PrintService defaultService = null;
		int count = 0;
		int i = 0;
		int defServicesIndex = 0;

		PrintRequestAttributeSet attributeSet = new HashPrintRequestAttributeSet();
		try {
			try {
				printServices = PrintServiceLookup.lookupPrintServices(docFlavor, attributeSet);
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException exception) {
			LOGGER.error(exception.getMessage(), exception);
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					OptionPane.showMessageDialog(parent, res.getString("ZeroPrinter"));
				}
			});
			return false;
		}

		count = printServices.length;
		for (i = 0; i < printServices.length; i++) {
			// Only services whose runtime class name contains the Win32 service class name are
			// probed by reflection. Every other service is kept as it is.
			if (-1 != printServices[i].getClass().toString().indexOf(PRINTSERVICE_CLASSNAME)) {
				try {
					Class serviceClass = printServices[i].getClass();
					try {
						try {
							// getPort is invoked only for its side effect before the "port" field
							// is read. Its return value is discarded, and a failure here is only
							// logged, so the field is still checked.
							Method portMethod = ReflectionUtilities.getDeclaredMethod(serviceClass, "getPort", (Class[]) null);
							FortifyTools.setMethodAccessible(portMethod);
							ReflectionUtilities.methodInvoke(portMethod, printServices[i], (Object[]) null);

						} catch (Exception ee) {
							throw new ImapClientException(ee);
						}

					} catch (ImapClientException ee) {
						LOGGER.error("PrintSupportor:No getPort() method");
					}
					try {
						Field port = ReflectionUtilities.getDeclaredField(serviceClass, "port");
						FortifyTools.setFieldAccessible(port);
						// A service is dropped when either its port or its name matches the
						// document image writer. Nulling the slot and decrementing count must stay
						// paired with the compaction loop below.
						if (OFFICE2003_PRINTER_PORT.equals(ReflectionUtilities.fieldGet(port, printServices[i])) || OFFICE2003_PRINTER_NAME
								.equals(printServices[i].getName())) { // skip the Office document image writer
							printServices[i] = null;
							count--;
						}
					} catch (Exception excep) {
						throw new ImapClientException(excep);
					}

				} catch (ImapClientException ex) {
					LOGGER.error(ex.getMessage(), ex);
				}
			}
		}

		defaultService = PrintServiceLookup.lookupDefaultPrintService();

		// Fallback index when the default service is filtered out or absent: the last kept
		// service. Example: 5 services with 1 skipped gives count 4, so the index starts at 3
		// unless the loop below finds the default.
		defServicesIndex = count - 1;
		// Sized by count, which only went down for services nulled in the loop above, so every
		// non-null entry gets a slot.
		PrintService[] attPrintService = new PrintService[count];
		// Keep only the remaining services, remembering where the default one ends up
		int index = 0;
		for (i = 0; i < printServices.length; i++) {
			if (null != printServices[i]) {
				attPrintService[index] = printServices[i];
				// The index is recorded before it is incremented, so it points at the default's
				// position in the compacted array.
				if (printServices[i].equals(defaultService)) {
					defServicesIndex = index;
				}
				index++;
			}
		}
		printServices = attPrintService;

		// Under Webswing, a non-null web print service replaces the whole list and becomes the
		// only choice, at index 0.
		if (true == WebSwingUtil.isRunningInWebswing()) {
			PrintService webPrintService = PrintUtilities.getWebPrintService();
			if (null != webPrintService) {
				LOGGER.debug("Web Print Service is initialized here");
				defaultService = webPrintService;
				defServicesIndex = 0;
				printServices = new PrintService[1];
				printServices[0] = defaultService;
			}
		}

		// Reached when every service was filtered out, or when the lookup found none.
		if (0 == printServices.length) {
			LOGGER.trace("printSupportor || printServices.length == 0");
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					OptionPane.showMessageDialog(parent, res.getString("ZeroPrinter"));
				}
			});

			return false;
		}

		// A null argument falls back to the shared static set, creating it with A4 first if
		// needed. In both branches the attributes are copied into the local set, so the dialog
		// never changes the caller's set.
		if (null == printRequestAttributeSet) {
			if (null == PrintSupportor.printRequestAttributeSet) {
				// initialize printRequestAttributeSet
				PrintSupportor.printRequestAttributeSet = new HashPrintRequestAttributeSet();
				PrintSupportor.printRequestAttributeSet.add(MediaSizeName.ISO_A4);
			}

			Attribute[] attributes = PrintSupportor.printRequestAttributeSet.toArray();
			for (int j = 0; j < attributes.length; j++) {
				attributeSet.add(attributes[j]);
			}
		} else {
			Attribute[] attributes = printRequestAttributeSet.toArray();
			for (int j = 0; j < attributes.length; j++) {
				attributeSet.add(attributes[j]);
			}
		}

		PrinterJob printerJob = PrinterJob.getPrinterJob();

		PrintService printServ = null;

		try {
			try {
				// The wrapper travels inside the attribute set only while the dialog is open. It
				// is removed again once a service is chosen, so it is not passed on to the print
				// thread.
				PrinterJobWrapper printerJobWrapper = new PrinterJobWrapper(printerJob);

				attributeSet.add(printerJobWrapper);

				// The job is bound to the default service before the dialog opens, so the dialog
				// starts from that printer.
				printerJob.setPrintService(printServices[defServicesIndex]);

				printServ = PrintServiceUI.printDialog(null, POINT_X, POINT_Y, printServices, printServices[defServicesIndex], docFlavor, attributeSet, parent);

				if (null != printServ) {
					attributeSet.remove(PrinterJobWrapper.class);

					printerJob.setPrintService(printServ);

					// Must run after the dialog, because it reads the MediaPrintableArea the
					// dialog left in the set.
					modifyAttributeSet(attributeSet);

					// This is a static field of RasterPrinterJob, so setting it affects every
					// later raster job in the JVM, not only this one.
					RasterPrinterJob.shapeTextProp = true;

				} else {
					// A null result means the user cancelled the dialog. Nothing is printed and no
					// message is shown.
					return false;
				}
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					OptionPane.showMessageDialog(parent, res.getString("ZeroPrinter"));
				}
			});
			return false;
		}

		// Any open preview is closed only after a printer was chosen, so cancelling the dialog
		// leaves the preview open.
		if (null != previewDialog && previewDialog.isVisible()) {
			previewDialog.closeWindow();
		}

		// printData must be a PageableTool here. Any other type throws ClassCastException, which
		// is not caught.
		Object obj = ((PageableTool) printData).getPrintable(0);
		if (obj instanceof Printable) {
			// Table printables are reset before the job starts, so pagination state left over from
			// preview does not carry into the print.
			if (obj instanceof TablePrintImpl) {
				TablePrintImpl tablePrintImpl = (TablePrintImpl) obj;
				tablePrintImpl.reset();
			} else {
				if (obj instanceof MultiTablePrintImpl) {
					MultiTablePrintImpl muiliPrintImpl = (MultiTablePrintImpl) obj;
					muiliPrintImpl.reset(null, false);

				}
			}

			// The job gets a fresh clone of the shared page format. A Printable that is not a
			// Printable instance is never set on the job, yet it is still handed to the thread.
			printerJob.setPrintable((Printable) obj, getPageFormat());
		}
		// Printing runs on its own thread, so true means the job was started, not that it
		// finished.
		PrintThread thread = new PrintThread(FrameworkUtilities.getCurrentActiveWindow(), printerJob, attributeSet, obj);
		CommonUtil.startThread(thread);
		return true;
	}

	/**
	 * Back to the latest PageFormat
	 *
	 * @return PageFormat
	 */
	public static PageFormat getPageFormat() {
		if (null == pageFormat) {
			// initialize pageFormat
			pageFormat = new PageFormat();
			changePageFormat();
		}
		// A clone is returned, so callers may change the format without affecting the shared
		// default. Changes to the static field itself still show up on the next call.
		return (PageFormat) pageFormat.clone();
	}

	/**
	 * Back to the latest PrintRequestAttributeSet
	 *
	 * @return PrintRequestAttributeSet
	 */
	public static PrintRequestAttributeSet getPrintRequestAttributeSet() {
		if (null == printRequestAttributeSet) {
			// initialize printRequestAttributeSet
			printRequestAttributeSet = new HashPrintRequestAttributeSet();
			printRequestAttributeSet.add(MediaSizeName.ISO_A4);
		}
		return printRequestAttributeSet;
	}

	/**
	 * Determine if the page format is valid
	 *
	 * @return false: Invalid true: Valid
	 */
	private static boolean isPageFormatValid() {
		PageFormat format = PrinterJob.getPrinterJob().defaultPage();
		int imageableWidth = (int) format.getImageableWidth();
		int imageableHeight = (int) format.getImageableHeight();
		// The int casts truncate, so an imageable size below one unit also counts as invalid.
		if (imageableWidth == 0 || imageableHeight == 0) {
			return false;
		}
		return true;
	}

	/**
	 * The name must have an extension; before the extension it can not be empty, can not begin or end with a dot,
	 * and can contain at most one dot.
	 *
	 * @param fileName
	 *            File name
	 * @return false: File name is invalid true: File name is valid
	 */
	public static boolean isFileNameValid(String fileName) {
		if (null == fileName) {
			return false;
		}

		// Checks only the part between the last separator and the last dot. Example: "dir/a.b.csv"
		// gives "a.b", which passes. "dir/.csv" gives an empty part and fails. "dir/a..b.csv"
		// fails because it has more than one dot.
		int index1 = fileName.lastIndexOf(File.separator);
		int index2 = CommonUtil.getLastIndexOf(fileName, ".");
		String str;
		// Also false when there is no dot at all, or when the last dot is inside a directory name.
		if (index2 > index1) {
			str = fileName.substring(index1 + 1, index2);
			// File names can not be empty
			if (str.length() == 0) {
				return false;
			}

			if (str.indexOf(".") != CommonUtil.getLastIndexOf(str, ".")) {
				return false;
			}
		} else {
			return false;
		}

		char[] fileNameChars = str.toCharArray();

		// str is not empty here, so both indexes are in range.
		if (fileNameChars[0] == '.' || fileNameChars[str.length() - 1] == '.') {
			return false;
		}

		for (int i = 0, j = str.length(); i < j; i++) {
			// Letters, digits, underscore, dot and space are allowed. Characters at or above 127
			// also pass, so non-ASCII names are accepted, while other ASCII punctuation is
			// rejected.
			if ((fileNameChars[i] > 'z' || fileNameChars[i] < 'a')
					&& (fileNameChars[i] > 'Z' || fileNameChars[i] < 'A')
					&& (fileNameChars[i] > '9' || fileNameChars[i] < '0')
					&& fileNameChars[i] != '_' && fileNameChars[i] != '.'
					&& fileNameChars[i] != ' ' && fileNameChars[i] < ASCII_VALUE) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Modify printRequestAttributeSet
	 *
	 * @param attributeSet
	 *            attribute set whose MediaPrintableArea is replaced
	 */
	public static void modifyAttributeSet(PrintRequestAttributeSet attributeSet) {
		if (attributeSet instanceof HashPrintRequestAttributeSet) {
			HashPrintRequestAttributeSet set = (HashPrintRequestAttributeSet) attributeSet;
			// Assumes the set already holds a MediaPrintableArea; without one the getX call fails
			// with a NullPointerException.
			MediaPrintableArea mediaPrintableArea = (MediaPrintableArea) set
					.get(MediaPrintableArea.class);

			// micrometers
			int units = 1;
			float x = mediaPrintableArea.getX(units);
			float y = mediaPrintableArea.getY(units);
			float width = mediaPrintableArea.getWidth(units);
			float height = mediaPrintableArea.getHeight(units);
			MediaPrintableArea myMediaPrintableArea = new MediaPrintableArea(x, y, width, height, units);

			// Remove original attributes and reset
			set.remove(mediaPrintableArea);
			set.add(myMediaPrintableArea);
		}
	}

	/**
	 * Determines if there is any available printer in the system.
	 *
	 * @return false: Without printers true: There are printers available
	 */
	public static boolean existPrinters() {
		PrintService[] printServices = null;
		int count = 0;
		int i = 0;
		LOGGER.trace("look up printservice.");
		// Look up the print services that can print pageable documents
		PrintRequestAttributeSet attributeSet = new HashPrintRequestAttributeSet();
		try {
			try {
				printServices = PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PAGEABLE, attributeSet);
			} catch (Exception e) {
				// Any lookup failure is treated as having no printers.
				throw new ImapClientException(e);
			}
		} catch (ImapClientException e) {
			LOGGER.error(e.getMessage(), e);
			return false;
		}
		if (true == WebSwingUtil.isRunningInWebswing()) {
			PrintService webPrintService = PrintUtilities.getWebPrintService();
			if (null != webPrintService) {
				LOGGER.debug("Web Print Service is initialized here");
				printServices = new PrintService[1];
				printServices[0] = webPrintService;
			}
		}

		count = printServices.length;
		for (i = 0; i < printServices.length; i++) {
			if (-1 != printServices[i].getClass().toString().indexOf(PRINTSERVICE_CLASSNAME)) {
				try {
					try {
						Class serviceClass = printServices[i].getClass();
						Field port = ReflectionUtilities.getDeclaredField(serviceClass, "port");
						FortifyTools.setFieldAccessible(port);
						if (OFFICE2003_PRINTER_PORT.equals(ReflectionUtilities.fieldGet(port, printServices[i])) || OFFICE2003_PRINTER_NAME
								.equals(printServices[i].getName())) { // skip the Office document image writer
							printServices[i] = null;
							count--;
						}
					} catch (Exception e) {
						throw new ImapClientException(e);
					}
				} catch (ImapClientException ex) {
					LOGGER.error(ex.getMessage(), ex);
				}
			}
		}

		// count only went down for skipped services, so zero or less means nothing usable is left.
		// Under Webswing the single web service never matches the Win32 class, so it always
		// counts.
		if (0 >= count) {
			LOGGER.trace("There is no printer.");
			return false;
		}
		return true;
	}

	/**
	 * Closes the preview dialog if it is showing the table of the given formatCalculator.
	 * @param formatCalculator
	 *            FormatCalculator
	 */
	public static void closePreviewDialog(FormatCalculator formatCalculator) {
		try {
			try {
				// Only a visible preview whose first printable is a table bound to the same
				// calculator is closed. Any failure is logged rather than thrown.
				if (previewDialog != null && previewDialog.isVisible() && previewDialog
						.getPageable() != null) {
					Printable printable = previewDialog.getPageable().getPrintable(0);
					if (printable instanceof TablePrintImpl) {
						FormatCalculator calculator = ((TablePrintImpl) printable).getFormatCalculator();
						if (CommonUtil.isEquals(calculator, formatCalculator)) {
							previewDialog.closeWindow();
						}
					}
				}
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Returns the parent frame, or the main frame if no parent frame is set.
	 * @return parentFrame if it is set, otherwise the main frame object
	 */
	public static Window getParentFrame() {
		Window parent;
		// Unlike the overload below, this one falls back to the framework main frame, so it does
		// not return null while parentFrame is unset.
		if (null == parentFrame) {
			parent = FrameworkUtilities.getMainFrame();
		} else {
			parent = parentFrame;
		}
		return parent;
	}

	/**
	 * Returns mainFrame, or parentFrame when mainFrame is null and parentFrame is set.
	 */
	private static Window getParentFrame(Window mainFrame) {
		Window parent = mainFrame;
		// An explicit mainFrame always wins. parentFrame is used only when mainFrame is null, and
		// the result may still be null.
		if (null == mainFrame && null != parentFrame) {
			parent = parentFrame;
		}

		return parent;
	}

	/**
	 * Returns true if the file can be opened for writing; otherwise shows an error and returns false.
	 */
	public static boolean checkFileAccessabilty(JFrame mainFrame, String fileName) {
		FileOutputStream fileOutputStream = null;
		try {
			// Opening the stream can create or truncate the file. The stream is only closed here,
			// and nothing is written.
			fileOutputStream = FortifyTools.createFileOutPutstream(CommonUtil.getAbsolutePath(fileName));
		} catch (FileNotFoundException e) {
			String errorFileName = FortifyTools.getFileName(fileName);
			// The message shows only the file name part of the path, passed through
			// FortifyTools.getFileName.
			final String message = MessageFormat.format(res.getString("errorFile"), errorFileName);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					String result = OptionPane.separateStringWith(message, LINE_SEPARATOR_N)
							.toString();
					OptionPane.showErrorDialog(mainFrame, result);
				}
			});
			LOGGER.trace(e.getMessage(), e);
			return false;
		} finally {
			if (null != fileOutputStream) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					LOGGER.trace("Failed to close the stream for file =" + fileName);
				}
			}
		}
		return true;
	}

	/**
	 * Enables the help key on the page setup dialog while the dialog is open.
	 */
	private static void setPrintHelp() {
		Thread helpSetThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Window[] windows = null;
				// Polls every 100 ms until the dialog returns and attaches the help key to the
				// first visible ServiceDialog. It keeps polling after attaching, and exits early
				// if no windows exist at all.
				while (false == done) {
					try {
						CommonUtil.sleepThread(100L);
					} catch (InterruptedException e) {
						LOGGER.trace(e);
					}
					windows = Window.getWindows();
					if (null == windows || 0 == windows.length) {
						return;
					}

					for (Window window : windows) {
						if (window instanceof ServiceDialog && window.isVisible()) {
							HelpManager.getInstance()
									.enableHelpKey(((ServiceDialog) window).getRootPane(),
											"iVIEW.Print");
							break;
						}
					}
				}
			}
		});
		CommonUtil.startThread(helpSetThread);
	}

}
