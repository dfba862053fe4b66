package com.beldatra.iview.templates.print;

import com.beldatra.iview.templates.print.tools.TablePrintable;

/**
 * Every method sets the static parentFrame to the given dialog, delegates with a null frame, and
 * clears parentFrame in finally, even when the delegate throws. The field is shared, so two calls
 * running at the same time would overwrite each other's owner.
 */
public class PrintSupportorEx extends PrintSupportor {

	/**
	 * Previews a TablePrintable over pageCount pages with the given dialog as owner.
	 */
	public static void preview(javax.swing.JDialog mainFrame, TablePrintable tablePrintable, int pageCount) {

		try {
			parentFrame = mainFrame;
			PrintSupportor.preview(null, tablePrintable, pageCount);
		} finally {
			parentFrame = null;
		}
	}

	/**
	 * preview the printable object in print preview dialog
	 * 
	 * @param tablePrintable
	 *            the instance of TablePrintable
	 * @param pageCount
	 *            the page count
	 * @param aPageFormat
	 *            the page format of PageFormat
	 * @param aPrintRequestAttributeSet
	 *            the PrintRequestAttributeSet request for print
	 */
	public static void preview(javax.swing.JDialog mainFrame, TablePrintable tablePrintable, int pageCount, java.awt.print.PageFormat aPageFormat,
			javax.print.attribute.PrintRequestAttributeSet aPrintRequestAttributeSet) {

		try {
			parentFrame = mainFrame;
			PrintSupportor.preview(null, tablePrintable, pageCount, aPageFormat, aPrintRequestAttributeSet);
		} finally {
			parentFrame = null;
		}
	}

	/**
	 * preview the printable object in print preview dialog
	 * 
	 * @param printable
	 *            the object of java.awt.print.Printable
	 * @param pageCount
	 *            the page count
	 */
	public static void preview(javax.swing.JDialog mainFrame, java.awt.print.Printable printable, int pageCount) {

		try {
			parentFrame = mainFrame;
			PrintSupportor.preview(null, printable, pageCount);
		} finally {
			parentFrame = null;
		}
	}

	/**
	 * preview the printable object in print preview dialog
	 * 
	 * @param printable
	 *            the object of java.awt.print.Printable
	 * @param pageCount
	 *            the page count
	 * @param aPageFormat
	 *            the page format of PageFormat
	 * @param aPrintRequestAttributeSet
	 *            the PrintRequestAttributeSet request for print
	 */
	public static void preview(javax.swing.JDialog mainFrame, java.awt.print.Printable printable, int pageCount, java.awt.print.PageFormat aPageFormat,
			javax.print.attribute.PrintRequestAttributeSet aPrintRequestAttributeSet) {

		try {
			parentFrame = mainFrame;
			PrintSupportor.preview(null, printable, pageCount, aPageFormat, aPrintRequestAttributeSet);
		} finally {
			parentFrame = null;
		}
	}

	/**
	 * preview the pageable object in print preview dialog
	 * 
	 * @param pageable
	 *            the object of java.awt.print.Pageable
	 */
	public static void preview(javax.swing.JDialog mainFrame, java.awt.print.Pageable pageable) {

		try {
			parentFrame = mainFrame;
			PrintSupportor.preview(null, pageable);
		} finally {
			parentFrame = null;
		}
	}

	/**
	 * Prints a Printable; returns the delegate's result, or false if it throws before assigning
	 * one.
	 */
	public static boolean print(javax.swing.JDialog mainFrame, java.awt.print.Printable printable, int pageCount) {

		boolean result = false;
		try {
			parentFrame = mainFrame;
			result = PrintSupportor.print(null, printable, pageCount);
		} finally {
			parentFrame = null;
		}
		return result;
	}

	/**
	 * print with the printable object and the other parameters
	 * 
	 * @param printable
	 *            the object of java.awt.print.Printable
	 * @param pageCount
	 *            the page count
	 * @param aPrintRequestAttributeSet
	 *            the PrintRequestAttributeSet request for print
	 * 
	 * @return true > print sucessfully
	 */
	public static boolean print(javax.swing.JDialog mainFrame, java.awt.print.Printable printable, int pageCount,
			javax.print.attribute.PrintRequestAttributeSet aPrintRequestAttributeSet) {

		// Prints a Printable using the given attributes.
		boolean result = false;
		try {
			parentFrame = mainFrame;
			result = PrintSupportor.print(null, printable, pageCount, aPrintRequestAttributeSet);
		} finally {
			parentFrame = null;
		}
		return result;
	}

	/**
	 * print the table printable object
	 * 
	 * @param tablePrintable
	 *            the instance of TablePrintable
	 * @param pageCount
	 *            the page count
	 */
	public static boolean print(javax.swing.JDialog mainFrame, TablePrintable tablePrintable, int pageCount) {

		// Prints a TablePrintable with the given dialog as owner.
		boolean result = false;
		try {
			parentFrame = mainFrame;
			result = PrintSupportor.print(null, tablePrintable, pageCount);
		} finally {
			parentFrame = null;
		}
		return result;
	}

	/**
	 * @return true, success
	 */
	public static boolean print(javax.swing.JDialog mainFrame, TablePrintable tablePrintable, int pageCount,
			javax.print.attribute.PrintRequestAttributeSet aPrintRequestAttributeSet) {

		// Prints a TablePrintable using the given attributes.
		boolean result = false;
		try {
			parentFrame = mainFrame;
			result = PrintSupportor.print(null, tablePrintable, pageCount, aPrintRequestAttributeSet);
		} finally {
			parentFrame = null;
		}
		return result;
	}

	/**
	 * print the pageable object
	 * 
	 * @param pageable
	 *            the object of java.awt.print.Pageable
	 * 
	 * @return true > print sucessfully
	 */
	public static boolean print(javax.swing.JDialog mainFrame, java.awt.print.Pageable pageable) {

		// Prints a Pageable with the given dialog as owner.
		boolean result = false;
		try {
			parentFrame = mainFrame;
			result = PrintSupportor.print(null, pageable);
		} finally {
			parentFrame = null;
		}
		return result;
	}

	/**
	 * Method saveToFile. saveTo the file
	 * 
	 * @param fileName
	 *            the output file name
	 * @param tablePrintable
	 *            the instance of TablePrintable
	 * @param fileType
	 *            the output file type
	 * @return boolean
	 */
	public static boolean saveToFile(javax.swing.JDialog mainFrame, String fileName, com.beldatra.iview.templates.print.tools.TablePrintable tablePrintable,
			String fileType) {

		// Saves one table to a file; the result is false if the delegate throws.
		boolean result = false;
		try {
			parentFrame = mainFrame;
			result = PrintSupportor.saveToFile(null, fileName, tablePrintable, fileType);
		} finally {
			parentFrame = null;
		}
		return result;
	}

	/**
	 * Method saveToFileNoCheck. saveTo the file
	 * 
	 * @param fileName
	 *            the output file name
	 * @param tablePrintable
	 *            the instance of TablePrintable
	 * @param fileType
	 *            the output file type
	 * @return boolean
	 */
	public static boolean saveToFileNoCheck(javax.swing.JDialog mainFrame, String fileName,
			com.beldatra.iview.templates.print.tools.TablePrintable tablePrintable, String fileType) {

		// Delegates to saveToFileNoCheck for a single table.
		boolean result = false;
		try {
			parentFrame = mainFrame;
			result = PrintSupportor.saveToFileNoCheck(null, fileName, tablePrintable, fileType);
		} finally {
			parentFrame = null;
		}
		return result;
	}

	/**
	 * Method saveToFile. saveTo the file
	 * 
	 * @param fileName
	 *            the output file name
	 * @param tablePrintables
	 *            the array of TablePrintable
	 * @param fileType
	 *            the output file type
	 * @return boolean
	 */
	public static boolean saveToFile(javax.swing.JDialog mainFrame, String fileName,
			com.beldatra.iview.templates.print.tools.TablePrintable[] tablePrintables, String fileType) {

		// Saves several tables to one file.
		boolean result = false;
		try {
			parentFrame = mainFrame;
			result = PrintSupportor.saveToFile(null, fileName, tablePrintables, fileType);
		} finally {
			parentFrame = null;
		}
		return result;
	}

	/**
	 * Method saveToFileNoCheck. saveTo the file
	 * 
	 * @param fileName
	 *            the output file name
	 * @param tablePrintables
	 *            the array of TablePrintable
	 * @param fileType
	 *            the output file type
	 * @return boolean
	 */
	public static boolean saveToFileNoCheck(javax.swing.JDialog mainFrame, String fileName,
			com.beldatra.iview.templates.print.tools.TablePrintable[] tablePrintables, String fileType) {

		// Delegates to saveToFileNoCheck for several tables.
		boolean result = false;
		try {
			parentFrame = mainFrame;
			result = PrintSupportor.saveToFileNoCheck(null, fileName, tablePrintables, fileType);
		} finally {
			parentFrame = null;
		}
		return result;
	}

}
