/*
 * Exports one or more tables to a file on a background thread, in a format chosen by a type
 * string. The constructor picks a save implementation for each TablePrintable according to that
 * type and attaches it to the table. run() then takes one of three paths: several tables into one
 * Excel or PDF output, a single Excel or PDF table, or the text formats (html, txt, csv, xml)
 * written through one locked BufferedWriter. Outcomes are reported as save-state strings set on
 * the tables and as dialogs queued on the Swing event thread. Files flagged for deletion are
 * removed after saving, and every table is marked as cleaned up at the end.
 */
package com.beldatra.iview.templates.print;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.mainframe.SeparatedWindow;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.templates.print.tools.AbstractSaveImpl;
import com.beldatra.iview.templates.print.tools.CSVSaveImpl;
import com.beldatra.iview.templates.print.tools.ExcelSaveImpl;
import com.beldatra.iview.templates.print.tools.HTMLSaveImpl;
import com.beldatra.iview.templates.print.tools.PDFSaveImpl;
import com.beldatra.iview.templates.print.tools.TXTSaveImpl;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.templates.print.tools.UnsupportedPDFHeaderException;
import com.beldatra.iview.templates.print.tools.XLSSaveImpl;
import com.beldatra.iview.templates.print.tools.XLSXSaveImpl;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.SaveFileChooser;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Window;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class is process thread of saving data to file.<br>
 */
final class FileSavingThread extends Thread {

  /**
   * Logger for this class.
   */
  private static final IviewLoggerProxy LOGGER =
      IviewLoggerProxy.getLogger(FileSavingThread.class, "IVIEW");

  /**
   * resource bundle.
   */
  private static ResourceBundle res = ResourceMng.getInstance()
      .getResourceBundleFromPropertyFile("mainfrm/iview/templates/print/Res");
  /**
   * Line separator used to split error messages.
   */
  private static final String LINE_SEPARATOR_N = "\n";

  /**
   * main frame.
   */
  private Window mainFrame = null;

  /**
   * the name of the file save to.
   */
  private String fileName = null;

  /**
   * Table Printables.
   */
  private TablePrintable[] tablePrintables = null;

  /**
   * type of save file.
   */
  private String fileType = null;

  /**
   * Out put stream of writing file.
   */
  private BufferedWriter out = null;

  /**
   * Writer of writing file.
   */
  private Writer writer = null;

  /**
   * Count of current tablePrintables length.
   */
  private int length = 1;

  /**
   * Whether has dtd header (used only for xml file).
   */
  private boolean hasDtdHeader = false;

  /**
   * Whether snap left (used only for txt file).
   */
  private boolean txtSnapLeft = false;

  /**
   * Custom encoding.
   */
  private String customEncoding = null;

  /**
   * The constructor of save thread to single file.<br>
   * @param mainFrame the mainFrame
   * @param fileName the name of the file save to.
   * @param tablePrintable the couple of Table to be export to file.
   * @param fileType the type of save file.
   */
  protected FileSavingThread(final Window mainFrame, final String fileName,
      final TablePrintable tablePrintable, final String fileType) {
    // Wraps the single table in a one-element array so every save path can loop over
    // tablePrintables alike.
    this(mainFrame, fileName, new TablePrintable[] {tablePrintable}, fileType);
  }

  /**
   * The constructor of save thread to multiple tables of single file.<br>
   * @param mainFrame the mainFrame
   * @param fileName the name of the file save to.
   * @param tablePrintables the couple of Table to be export to file.
   * @param fileType the type of save file.
   */
  protected FileSavingThread(final Window mainFrame, final String fileName,
      final TablePrintable[] tablePrintables, final String fileType) {
    this.mainFrame = mainFrame;
    this.fileName = fileName;
    this.tablePrintables = tablePrintables;
    this.fileType = fileType;
    // Runs in the constructor, so each table already holds its implementation before start() is
    // called and run() reads it.
    initImpl();
  }

  /**
   * Creates the save implementation for each table printable.<br>
   */
  private void initImpl() {
    // The variable below is not reset inside the loop, so an unmatched type such as "xml" leaves
    // it null for every table, and null is what gets stored as the implementation reference.
    length = tablePrintables.length;
    FileSavingable fileSavingable = null;
    for (int i = 0; i < length; i++) {
      if ("html".equals(fileType)) {
        fileSavingable = new HTMLSaveImpl(tablePrintables[i].getFormatCalculator());
      } else if ("txt".equals(fileType)) {
        fileSavingable = new TXTSaveImpl(tablePrintables[i].getFormatCalculator());
        // set whether text data in each cell of the table snap left or not.
        if (tablePrintables[i].isTxtSnapLeft()) {
          ((TXTSaveImpl) fileSavingable).setTxtSnapLeft(tablePrintables[i].isTxtSnapLeft());
        }

      } else if ("csv".equals(fileType)) {
        fileSavingable = new CSVSaveImpl(tablePrintables[i].getFormatCalculator());
      } else if ("xls".equals(fileType)) {
        fileSavingable = new XLSSaveImpl(tablePrintables[i].getFormatCalculator());
      } else if ("xlsx".equals(fileType)) {
        fileSavingable = new XLSXSaveImpl(tablePrintables[i].getFormatCalculator());
      } else if ("pdf".equals(fileType)) {
        fileSavingable = new PDFSaveImpl(tablePrintables[i].getFormatCalculator());
      }
      // Because && binds tighter than ||, the active window is set either when separation is
      // supported, more than one screen exists and the frame is a SeparatedWindow, or whenever the
      // frame is an MDIFrame.
      if (fileSavingable instanceof AbstractSaveImpl) {
        ((AbstractSaveImpl) fileSavingable).setParentFrame(mainFrame);
        if (WindowManager.isWindowSeparationSupported() && ScreenToolKit.getMultiScreenBounds().length > 1 && (mainFrame instanceof SeparatedWindow) || (mainFrame instanceof MDIFrame)) {
          ((AbstractSaveImpl) fileSavingable).setActiveWindow(FrameworkUtilities.getCurrentActiveWindow());
        }
      }
      // Each table keeps a reference to its own implementation; the save methods below fetch it
      // back through getImplRef and cast it to the concrete type for the chosen format.
      tablePrintables[i].setImplRef((SavePrintable) fileSavingable);
    }
  }

  /**
   * The running execution method.
   */
  public void run() {
    // The finally block runs on every exit, including the early return when the user declines the
    // CSV reminder, so cleanup is always flagged.
    try {
      // xls, xlsx and pdf with several tables go to the combined writer. The second branch covers
      // every other type. The last branch therefore only sees xls, xlsx or pdf with length of one
      // or less.
      if ((length > 1)
          && ("xls".equals(fileType) || "xlsx".equals(fileType) || "pdf".equals(fileType))) {
        saveMultiTableXLSorPDFFile();
      } else if (!("xls".equals(fileType) || "xlsx".equals(fileType) || "pdf".equals(fileType))) {
        // The type test sits in the loop condition, so for html, txt and xml the loop body never
        // runs.
        for (int i = 0; "csv".equals(fileType) && i < tablePrintables.length; i++) {
          FormatCalculator calculator = tablePrintables[i].getFormatCalculator();
          if (calculator.getIsShowInjectionCSVRemindDlg()) {
            // The reminder is shown when the table asks for it, or when the title or any header is
            // judged an injection by the calculator.
            if (tablePrintables[i].getIsNeedDisplayCSVRemindDlg() || isTableHeadersAndTitleContainInject(calculator)) {
              showCSVRemindDlg(tablePrintables[i]);
            }
          }
          // A single declined table stops the whole export before any file is opened.
          if (!(tablePrintables[i].getIsContinueSave())) {
            return;
          }
        }
        saveTXTorHTMLorCSVorXML();
      } else {
        saveSinlgeXLSorPDF();
      }

      // Only the first table's implementation is marked as finished here; the error paths mark the
      // others themselves.
      if (null != tablePrintables && 0 < tablePrintables.length) {
        SavePrintable savingable = tablePrintables[0].getImplRef();
        savingable.setDataOver(true);
      }

    } finally {
      if (null != tablePrintables) {
        for (int j = 0; j < tablePrintables.length; j++) {
          // Every table is flagged, whether the save succeeded, failed or was declined.
          tablePrintables[j].setSaveProcessCompleteWithCleanUp(true);
        }
      }
    }
  }

  /**
   * Asks the user whether to keep saving a CSV that may hold injected content; any answer other
   * than Yes, including closing the dialog, stops the save for this table.
   */
  private void showCSVRemindDlg(TablePrintable tablePrintable) {
    String remindMsg = FormatCalculator.res.getString("CSVRemind");
    String remindTitle = FormatCalculator.res.getString("CSVRemindTitle");
    int yesOrNo = OptionPane.showExtConfirmDialog(FrameworkUtilities.getMainFrame(), remindMsg, remindTitle, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    if (yesOrNo != JOptionPane.YES_OPTION) {
      tablePrintable.setIsContinueSave(false);
    }
    // Cleared after either answer, so the table's own request no longer triggers the dialog on a
    // later check.
    tablePrintable.setIsNeedDisplayCSVRemindDlg(false);
  }

  /**
   * Checks the title first, then each header in order, and returns true at the first value that
   * isOsInject accepts; with no headers the result rests on the title alone.
   */
  private boolean isTableHeadersAndTitleContainInject(FormatCalculator calculator) {
    if (calculator.isOsInject(calculator.getTitle())) {
      return true;
    } else {
      String[] tableHeaders = calculator.getTableHeaders();
      for (int i = 0; i < tableHeaders.length; i++) {
        if (calculator.isOsInject(tableHeaders[i])) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Close all opened streams.
   */
  private void closeFileStream() {
    // Close failures are only logged at debug level so cleanup can go on.
    try {
      if (this.writer != null) {
        this.writer.close();
      }
    } catch (IOException e) {
      LOGGER.debug(e.getMessage(), e);
    }
  }

  /**
   * affter save process, such as delete saved file.<br>
   */
  private void affterSaveProcess() {
    // One table with the delete flag is enough to delete every file produced by all tables.
    boolean isDeleteFile = false;
    for (int j = 0; j < tablePrintables.length; j++) {
      if (tablePrintables[j].getDeleteFileFlag()) {
        isDeleteFile = true;
        break;
      }
    }

    if (isDeleteFile) {
      LOGGER.trace("start delete file");
      String[] fileNames = getFileNames();
      for (int i = 0; i < fileNames.length; i++) {
        if (fileNames[i] != null) {
          // Null entries are skipped; getFileNames can return slots that an implementation left
          // unset.
          this.deleteSavedFile(fileNames[i]);
        }
      }
    }
  }

  /**
   * delete finished saving file.
   * @param fileName the name of the delete file.
   */
  private void deleteSavedFile(final String fileName) {
    // The name is resolved to an absolute path first; only an existing regular file is deleted,
    // and a failed delete is only logged.
    File file = new File(CommonUtil.getAbsolutePath(fileName));
    boolean issuccess = false;
    if (file.exists()) {
      if (file.isFile()) {
        issuccess = file.delete();
      }
    }
    LOGGER.trace("deletedFileName:" + fileName);
    if (false == issuccess) {
      LOGGER.debug("Delete file failed!");
    } else {
      LOGGER.debug("Delete file success!");
    }
  }

  /**
   * Set save state.<br>
   * @param saveState save state.
   */
  private void setSaveState(final String saveState) {
    // Tables already cancelled keep their state unless the new state is "save canceled" itself.
    // Example: with three tables and the second cancelled, "save in one file" updates the first
    // and third only.
    for (int j = 0; j < tablePrintables.length; j++) {
      if ((false == tablePrintables[j].getSaveCanceled()) || saveState.equals("save canceled")) {
        /*
         * If 'Cancel' button of process status dialog is clicked, all the tables' save status should be set as "save canceled".
         * Otherwise, only set the corresponding table's save status
         */
        tablePrintables[j].setSaveState(saveState);
      }
    }
  }

  /**
   * This method records whether has dtd header.
   * @param hasDtdHeader hasDtdHeader
   */
  public void setHasDtdHeader(final boolean hasDtdHeader) {
    this.hasDtdHeader = hasDtdHeader;
  }

  /**
   * @return hasDtdHeader.
   * @see #hasDtdHeader
   */
  public boolean isHasDtdHeader() {
    return hasDtdHeader;
  }

  /**
   * This method records whether saves corresponding txt file with text snapping left.
   * @param textSnapLeft textSnapLeft
   */
  public void setTxtSnapLeft(final boolean textSnapLeft) {
    this.txtSnapLeft = textSnapLeft;
  }

  /**
   * @return txtSnapLeft.
   * @see #txtSnapLeft
   */
  public boolean isTxtSnapLeft() {
    return txtSnapLeft;
  }

  /**
   * Updates the save state of all tables once saving is done.
   */
  private void saveAccomplished() {
    LOGGER.debug("@iview " + "SaveAccomplished has executed");
    // Cancellation on any table wins over the file count.
    boolean saveCanceled = false;
    for (int i = 0; i < tablePrintables.length; i++) {
      if (tablePrintables[i].getSaveCanceled()) {
        saveCanceled = true;
        break;
      }
    }
    String[] fileNames = getFileNames();
    int fileCount = getFilesCount(fileNames);
    if (saveCanceled) {
      this.setSaveState("save canceled");
    } else if (fileCount == 1) {
      this.setSaveState("save in one file");
    } else if (fileCount > 1) {
      this.setSaveState("save in some files");
    }
  }

  /**
   * @param fileNames fileNames.
   * @return files count.
   */
  private int getFilesCount(final String[] fileNames) {
    int count = 0;
    for (int i = 0; i < fileNames.length; i++) {
      if (fileNames[i] != null) {
        count++;
      }
    }

    return count;
  }

  /**
   * @return file names.
   */
  private String[] getFileNames() {
    // Concatenates the file-name arrays of all AbstractSaveImpl implementations in table order.
    // Example: tables reporting [a.csv] and [b.csv, c.csv] yield [a.csv, b.csv, c.csv].
    String[] allFiles = new String[0];
    String[] files = null;
    String[] temp = null;
    AbstractSaveImpl impl = null;
    for (int i = 0; i < tablePrintables.length; i++) {
      if (tablePrintables[i].getImplRef() instanceof AbstractSaveImpl) {
        impl = (AbstractSaveImpl) tablePrintables[i].getImplRef();
        files = impl.getCsvXlsorPdfFileNames();
      }

      if (null != files) {
        temp = new String[allFiles.length + files.length];
        System.arraycopy(allFiles, 0, temp, 0, allFiles.length);
        System.arraycopy(files, 0, temp, allFiles.length, files.length);
        allFiles = temp;
      }
    }

    return allFiles;
  }

  /**
   * @return the customEncoding
   */
  public String getCustomEncoding() {
    return customEncoding;
  }

  /**
   * @param customEncodingArg the customEncoding to set
   */
  public void setCustomEncoding(String customEncodingArg) {
    // A null argument keeps the previous encoding.
    if (null == customEncodingArg) {
      return;
    }
    // The argument is first looked up as a key of the chooser's encoding map. If it is not a key
    // but is a supported charset name, it is used as is. Otherwise the field ends up null,
    // replacing any earlier value.
    this.customEncoding = SaveFileChooser.ENCODING_KEY_VALUE_MAP.get(customEncodingArg);
    if ((null == this.customEncoding) && (Charset.isSupported(customEncodingArg))) {
      this.customEncoding = customEncodingArg;
    }
    if (null != this.customEncoding) {
      try {
        Charset charSet = Charset.forName(this.customEncoding);
        // Replaces the name with the charset's canonical name, so for example "utf8" becomes
        // "UTF-8".
        this.customEncoding = charSet.name();
      } catch (UnsupportedCharsetException ex) {
        LOGGER.trace("Charset is not supported. customEncoding: " + this.customEncoding);
      } catch (IllegalCharsetNameException ex) {
        LOGGER.trace("Illegal Charset Name. customEncoding: " + this.customEncoding);
      }
    }
  }

  /**
   * save multiple tables to single pdf or excel file.
   */
  private void saveMultiTableXLSorPDFFile() {

    PDFSaveImpl pdfFileSavingable = null;
    if ("pdf".equals(fileType)) {
      // The first table's PDF implementation receives all tables and writes one document for all
      // of them.
      pdfFileSavingable = (PDFSaveImpl) tablePrintables[0].getImplRef();
      final String fileError = "errorFile";
      final StringBuffer filenameInfos = new StringBuffer("");
      try {
        try {
          pdfFileSavingable.setTablePritnables(tablePrintables);
          pdfFileSavingable.writePDFDocument(fileName);

          filenameInfos.append(pdfFileSavingable.getMultiFileNames());
          saveAccomplished();

        } catch (Exception e) {
          // Any failure is wrapped and handled in the single catch below.
          throw new ImapClientException(e);
        }
      } catch (ImapClientException ex) {
        LOGGER.error(ex.getMessage(), ex);
        // On failure every table is marked finished and unsuccessful before the error dialog is
        // queued.
        for (int i = 0; i < length; i++) {
          tablePrintables[i].getImplRef().setDataOver(true);
        }
        setSaveState("save unsuccessfully");

        String currentFileName = "";
        if (null != pdfFileSavingable) {
          currentFileName = pdfFileSavingable.getCurrentFileName();
        }
        final Object[] obj = {getFileName(currentFileName)};
        final String message = MessageFormat.format(res.getString(fileError), obj);

        // Dialogs must be shown on the Swing event thread, not on this worker thread, so they are
        // queued with invokeLater.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            StringBuffer result = OptionPane.separateStringWith(message, "\n");
            OptionPane.showErrorDialog(mainFrame, result);
          }
        });
        return;
      }

      // Reached only after a successful write; decides between deleting the output and showing the
      // success dialog.
      endTaskForSavePDFType(pdfFileSavingable, filenameInfos);
    } else {

      ExcelSaveImpl currSaveImpl = null;
      try {
        try {
          ExcelSaveImpl firstPrinatble = (ExcelSaveImpl) tablePrintables[0].getImplRef();
          // The first implementation opens the output for all tables before any table is written.
          firstPrinatble.writeInit(fileName, tablePrintables);
          ExcelSaveImpl preSaveImpl = null;
          for (int i = 0; i < length; i++) {
            currSaveImpl = (ExcelSaveImpl) tablePrintables[i].getImplRef();

            if (i > 0) {
              preSaveImpl = (ExcelSaveImpl) tablePrintables[i - 1].getImplRef();
              // From the second table on, each implementation is linked to the previous one so it
              // continues the same output.
              currSaveImpl.associatePreSaveImplInfo(preSaveImpl);
            }
            if (i == 0) {
              // Extra info is written once, before the first table's title.
              currSaveImpl.writeExtraInfo();
            }

            currSaveImpl.writeTitle();
            // The flag tells the implementation whether this is the last table.
            currSaveImpl.write(i == length - 1);

          }

          saveAccomplished();
          // Unlike the PDF branch, no success dialog is shown here; only the state update and the
          // optional deletion run.
          affterSaveProcess();

        } catch (Exception e) {
          throw new ImapClientException(e);
        }
      } catch (ImapClientException ex) {
        LOGGER.error(ex.getMessage(), ex);
        for (int i = 0; i < length; i++) {
          tablePrintables[i].getImplRef().setDataOver(true);
        }

        setSaveState("save unsuccessfully");

        String currentFileName = "";
        if (null != currSaveImpl) {
          // Names the file of the table that was being written when the failure happened; it stays
          // empty if the failure came before the first implementation was obtained.
          currentFileName = currSaveImpl.getCurrentFileName();
        }
        final Object[] obj = {getFileName(currentFileName)};
        final String message = MessageFormat.format(res.getString("errorFile"), obj);

        SwingUtilities.invokeLater(new Runnable() {

          public void run() {
            StringBuffer result = OptionPane.separateStringWith(message, "\n");
            OptionPane.showErrorDialog(mainFrame, result);

          }
        });
      }

    }
  }

  /**
   * Gets the file name to show for the given path, via FortifyTools.
   * 
   * @param fileName The name of the file to be saved.
   * @return File name.
   */
  private String getFileName(final String fileName) {
    // Delegates to FortifyTools to get the name that is placed into the error message.
    return FortifyTools.getFileName(fileName);
  }

  /**
   * @param pdfFileSavingable PDFSaveImpl.
   * @param filenameInfos filenameInfos.
   */
  private void endTaskForSavePDFType(PDFSaveImpl pdfFileSavingable, StringBuffer filenameInfos) {
    // Judges whether the saved file is single or multiple, and popup a proper dialog.
    if ("pdf".equals(fileType) && null != pdfFileSavingable) {
      // This reads the delete flag from each FormatCalculator, while affterSaveProcess reads the
      // flag from the TablePrintable itself.
      boolean deleteFile = false;
      for (int i = 0; i < tablePrintables.length; i++) {
        if (tablePrintables[i].getFormatCalculator().getDeleteFileFlag()) {
          deleteFile = true;
          break;
        }
      }

      if (deleteFile) {
        //delete this file
        affterSaveProcess();
        return;
      }
      // When the implementation's open-file dialog returns true, the plain success info is shown.
      if (pdfFileSavingable.showOpenFileDialog()) {
        pdfFileSavingable.showFileSaveSuccessInfo(filenameInfos.toString());
      } else {
        if (pdfFileSavingable.isMultipleFilesSaved()) {
          // For several output files, the last two characters of the gathered name list are
          // dropped and the localized full stop is added before the list is shown.
          filenameInfos.delete(filenameInfos.length() - 2, filenameInfos.length());
          filenameInfos.append(PrintSupportor.res.getString("fullStop"));
          pdfFileSavingable.showMutiFilesInfo(filenameInfos.toString());
        } else {
          pdfFileSavingable.showFileSaveSuccessInfo(filenameInfos.toString());
        }
      }
    }

    // Also reached for single Excel saves and after an Excel failure in saveSinlgeXLSorPDF, where
    // pdfFileSavingable is null and only the deletion check runs.
    affterSaveProcess();
  }

  /**
   * save single table to excel or PDF file.
   */
  private void saveSinlgeXLSorPDF() {
    ExcelSaveImpl excelfileSavingable = null;
    PDFSaveImpl pdfFileSavingable = null;
    StringBuffer filenameInfos = new StringBuffer("");
    int i = 0;
    // run() only sends one table or none here. The index advances only after a successful save,
    // and every failure leaves the loop by break or return, so nothing is retried.
    while (i < length) {
      try {
        if (("xls".equals(fileType) || "xlsx".equals(fileType))) {
          excelfileSavingable = (ExcelSaveImpl) tablePrintables[i].getImplRef();
          excelfileSavingable.writeTitle(fileName);
          if (i == 0) {
            // Extra info is written only for the first table, after its title.
            excelfileSavingable.writeExtraInfo();
          }
          excelfileSavingable.write();
        } else {
          pdfFileSavingable = (PDFSaveImpl) tablePrintables[i].getImplRef();
          // The PDF implementation receives the whole array, as in the multi-table path.
          pdfFileSavingable.setTablePritnables(tablePrintables);
          pdfFileSavingable.writePDFDocument(fileName);

          filenameInfos.append(pdfFileSavingable.getMultiFileNames());
        }
        saveAccomplished();

        i++;
      } catch (Exception exception) {
        LOGGER.error(exception.getMessage(), exception);
        String errorFileName = "";
        if ("xls".equals(fileType) || "xlsx".equals(fileType)) {

          // Excel failure: mark the table finished, close its stream so the partial file can be
          // deleted, delete it, show the error and break to the final step.
          excelfileSavingable.setDataOver(true);
          this.setSaveState("save unsuccessfully");
          try {
            excelfileSavingable.closeCurrentStream();
          } catch (IOException e) {
            LOGGER.trace("Exception while closing stream = " + e);
          }
          errorFileName = excelfileSavingable.getCurrentFileName();
          this.deleteSavedFile(errorFileName);

          this.showErrorMessage(errorFileName);

          break;
        }
        // If the failure happened before the PDF implementation was obtained, the method only logs
        // and returns.
        if (pdfFileSavingable == null) {
          LOGGER.info("pdfFileSavingable is null ");
          return;
        }
        pdfFileSavingable.setDataOver(true);
        this.setSaveState("save unsuccessfully");
        errorFileName = pdfFileSavingable.getCurrentFileName();
        // Close the lock stream still held by the PDF generator.
        Object pdfGenerator = ReflectionUtilities.getFieldByObject(pdfFileSavingable, "pdfGenerator");
        Object lockStream = null;
        if (null != pdfGenerator) {
          lockStream = ReflectionUtilities.getFieldByObject(pdfGenerator, "lockStream");
        }
        if (null != lockStream) {
          try {
            ((FileOutputStream) lockStream).close();
          } catch (IOException ex1) {
            LOGGER.debug("Exception while closing stream = " + ex1);
          }
        }

        // A PDF header the generator does not support flags every table for deletion, shows a
        // PDF-specific message and deletes through affterSaveProcess. Any other failure deletes
        // only the current file and shows the generic error.
        if (exception instanceof UnsupportedPDFHeaderException) {
          for (int j = 0; j < tablePrintables.length; j++) {
            tablePrintables[j].setDeleteFileFlag(true);
          }
          this.showPdfErrorMessage();
          this.affterSaveProcess();
          return;
        } else {
          this.deleteSavedFile(errorFileName);
          this.showErrorMessage(errorFileName);
          return;
        }

      }
    }
    endTaskForSavePDFType(pdfFileSavingable, filenameInfos);
  }

  /**
   * save tables to txt,csv,html,xml file.
   */
  private void saveTXTorHTMLorCSVorXML() {
    try {
      try {
        // HTML and XML are always written as UTF-8, overriding any encoding set through
        // setCustomEncoding.
        if (fileType.equals("html") || fileType.equals("xml")) {
          customEncoding = "UTF-8";
        }
        String tempPath = CommonUtil.getAbsolutePath(fileName);
        // The output stream is opened only when FortifyTools.isInSecureDir accepts the absolute
        // path.
        if (FortifyTools.isInSecureDir(tempPath)) {
          FileOutputStream lockStream = FortifyTools.createFileOutPutstream(tempPath);
          // With no encoding, or one this JVM does not support, the writer falls back to the
          // platform default charset.
          if ((null == customEncoding) || (!Charset.isSupported(customEncoding))) {
            writer = new OutputStreamWriter(lockStream);
          } else {
            // A byte-order mark is written only for UTF-8, matched without regard to case, and
            // before the writer is created, so it comes first in the file.
            if (customEncoding.equalsIgnoreCase("UTF-8")) {
              writeBOM(lockStream);
            }
            writer = new OutputStreamWriter(lockStream, customEncoding);
          }

          out = new BufferedWriter(writer);
          try {
            try {
              // tryLock returns null when another program holds an overlapping lock; an
              // overlapping lock in this JVM throws instead and is handled the same way. The lock
              // is kept and released when the channel is closed.
              FileLock lock = lockStream.getChannel().tryLock();
              if ((null == lock) || (!lock.isValid())) {
                this.showLockFailedMessage();
                return;
              }
              LOGGER.trace("The file locked for saving:" + fileName);

            } catch (Exception e) {
              throw new ImapClientException(e);
            }
          } catch (ImapClientException e) {
            LOGGER.error("In FileSaving Thread, exception while locking:" + e);
            this.showLockFailedMessage();
            return;
          }
        }
      } catch (Exception e) {
        throw new ImapClientException(e);
      }

    } catch (ImapClientException e) {
      // Any failure while opening the file reports the requested file name, since no
      // implementation has produced a file yet.
      this.setSaveState("save unsuccessfully");
      String errorFileName = fileName;
      this.showErrorMessage(errorFileName);
      LOGGER.error(e.getMessage(), e);
      return;
    }
    if ("xml".equals(fileType)) {
      // XML is written directly from the table data by saveXMLFile, which also closes the writer.
      this.saveXMLFile();
      return;
    }
    FileSavingable fileSavingable = null;
    try {
      try {
        for (int i = 0; i < tablePrintables.length; i++) {
          fileSavingable = (FileSavingable) tablePrintables[i].getImplRef();
          ((AbstractSaveImpl) fileSavingable).setCloseStream(i == (tablePrintables.length - 1));
          ((AbstractSaveImpl) fileSavingable).setFileName(fileName);

          if (i > 0) {
            FileSavingable previousSavingable = (FileSavingable) tablePrintables[i - 1].getImplRef();
            // The record count and file names of the previous table are carried forward, so that
            // splitting into several files goes on across tables rather than starting over.
            int prevLastFileRecCount = ((AbstractSaveImpl) previousSavingable).getLastFileRecordCount();
            ((AbstractSaveImpl) fileSavingable).setLastFileRecordCount(prevLastFileRecCount);
            String[] previousFiles = ((AbstractSaveImpl) previousSavingable).getCsvXlsorPdfFileNames();
            ((AbstractSaveImpl) fileSavingable).setCsvXlsorPdfFileNames(previousFiles);
          }
          ((AbstractSaveImpl) fileSavingable).isFiles();
          if ("html".equals(fileType)) {
            ((HTMLSaveImpl) fileSavingable).setSaveEncoding(this.getCustomEncoding());
          }

          // With several tables, the first writes one combined header using the total title.
          // Otherwise a TXT implementation not yet in multi-file mode is switched to it and given
          // the encoding; this branch also covers a single table.
          if ((i == 0) && (tablePrintables.length > 1)) {
            if (fileSavingable instanceof AbstractSaveImpl) {
              String totalTitle = ((AbstractSaveImpl) fileSavingable).getFormatCalculator().getTotalTitle();
              ((AbstractSaveImpl) fileSavingable).writeTotalExtraInfo(out, totalTitle);
            }
          } else if (fileSavingable instanceof TXTSaveImpl) {
            if (!((TXTSaveImpl) fileSavingable).isMultiFiles()) {
              TXTSaveImpl saveImpl = (TXTSaveImpl) fileSavingable;
              saveImpl.setMultiFiles(true);
              saveImpl.setSaveEncoding(customEncoding);
            }
          }

          // With several HTML tables, titles are written at the smaller H2 size.
          if ("html".equals(fileType) && (tablePrintables.length > 1)) {
            ((HTMLSaveImpl) fileSavingable).setTitleSizeToH2();
          }
          fileSavingable.writeTitle(out);

          // Per-table extra info appears only when exactly one table is saved; several tables use
          // the combined header written above.
          if ((i == 0) && (tablePrintables.length == 1)) {
            fileSavingable.writeExtraInfo(out);
          }

          // Only the last table reports the multi-file info, so the user sees it once.
          if (i != (tablePrintables.length - 1)) {
            ((AbstractSaveImpl) fileSavingable).setShowMultiFileInfo(false);
          }

          ((AbstractSaveImpl) fileSavingable).setLastStream(out);

          fileSavingable.write(out);
          // The implementation may have moved on to a new file while writing, so the stream it
          // ended with becomes the one the next table writes to.
          out = ((AbstractSaveImpl) fileSavingable).getLastStream();
        }

        this.saveAccomplished();

      } catch (Exception e) {
        throw new ImapClientException(e);
      }
    } catch (ImapClientException e) {
      LOGGER.trace(e.getMessage(), e);

      ((SavePrintable) fileSavingable).setDataOver(true);
      this.setSaveState("save unsuccessfully");
      String errorFileName = fileName;
      if (fileSavingable instanceof CSVSaveImpl) {
        errorFileName = ((CSVSaveImpl) fileSavingable).getCurrentFileName();
      }
      this.showErrorMessage(errorFileName);
    }

    try {
      try {
        // Closing the buffered writer also closes the locked stream and releases the lock.
        // Deletion runs whether the close succeeds or fails.
        out.close();
        affterSaveProcess();

      } catch (Exception e) {
        throw new ImapClientException(e);
      }

    } catch (ImapClientException ex) {
      LOGGER.error(ex.getMessage(), ex);

      // If closing out failed, the underlying writer is closed directly.
      closeFileStream();

      affterSaveProcess();
    }
  }

  /**
   * save table to xml file.
   */
  private void saveXMLFile() {
    Collection[] sourceData = new Collection[length];
    ArrayList columnNames = new ArrayList(length);
    String[] titles = new String[length];
    for (int i = 0; i < length; i++) {
      // Each calculator is initialised before its data, headers and title are read; the header
      // arrays are collected in table order.
      tablePrintables[i].getFormatCalculator().init();
      sourceData[i] = tablePrintables[i].getFormatCalculator()
          .getSourceDataArrayList();
      columnNames.add(tablePrintables[i].getFormatCalculator()
          .getTableHeaders());
      titles[i] = tablePrintables[i].getFormatCalculator().getTitle();
    }
    try {
      try {
        // Whether a DTD header is written is taken from the first table alone.
        this.setHasDtdHeader(tablePrintables[0].isHasDtdHeader());
        CommStyleInfo info = new CommStyleInfo();
        // The encoding given here is UTF-8, because the text path forces it for XML before this
        // method runs.
        info.setEncoding(this.getCustomEncoding());
        CommStyleManager.getInstance().saveDataToXML(info, sourceData,
            columnNames, titles, out, this.isHasDtdHeader());
        out.close();
        this.setSaveState("save in one file");
        this.affterSaveProcess();

      } catch (Exception e) {
        throw new ImapClientException(e);
      }
    } catch (ImapClientException ex) {
      this.setSaveState("save unsuccessfully");
      for (int i = 0; i < length; i++) {
        // On failure every table is flagged for deletion before affterSaveProcess runs.
        tablePrintables[i].setDeleteFileFlag(true);
      }
      String errorFileName = fileName;

      this.showErrorMessage(errorFileName);

      LOGGER.trace(ex.getMessage(), ex);

      closeFileStream();

      this.affterSaveProcess();
    }
  }
  
  /**
   * show FileLocked dialog.
   */
  private void showLockFailedMessage() {

    // Queued on the event thread. The tables are marked finished and unsuccessful at once, without
    // waiting for the dialog.
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {
        OptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(),
            res.getString("FileLocked"));

      }
    });
    for (int i = 0; i < length; i++) {

      tablePrintables[i].setDataOver(true);
    }
    this.setSaveState("save unsuccessfully");
  }

  /**
   * 
   * @param errorFileName error file name.
   */
  private void showErrorMessage(String errorFileName) {

    final String fileN = this.getFileName(errorFileName);
    final String fileError = "errorFile";
    // Builds the "errorFile" message with the file name that getFileName returns for the given
    // path.
    final String message = MessageFormat.format(res.getString(fileError),
        fileN);

    SwingUtilities.invokeLater(new Runnable() {

      public void run() {
        // The message is split at each newline for the error dialog.
        StringBuffer result = OptionPane.separateStringWith(message,
            LINE_SEPARATOR_N);
        OptionPane.showErrorDialog(mainFrame, result);

      }
    });
  }

  /**
   * Shows PDF error message.
   */
  private void showPdfErrorMessage() {
    final String pdfError = "pdfSaveError";
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {
        // Shows the fixed "pdfSaveError" text without a file name; it is queued on the event
        // thread like the other dialogs.
        OptionPane.showMessageDialog(mainFrame, res.getString(pdfError));

      }
    });
  }

  /**
   * Writes the UTF-8 BOM bytes to stream.
   * @param os FileOutputStream.
   */
  private void writeBOM(final FileOutputStream os) {
    byte[] bomByts = new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};

    try {
      // A failure here is only traced; the writer is still created and the file is written without
      // the mark.
      os.write(bomByts);
    } catch (IOException e) {

      LOGGER.trace("Exception while Writing BOM" + e.getMessage());
    }
  }
}
