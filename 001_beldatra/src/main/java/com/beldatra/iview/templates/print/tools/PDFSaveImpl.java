package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.util.jni.Os;
import com.beldatra.iview.util.log.IviewLoggerProxy;

/**
 * Saves one or more tables into a PDF file.
 */
public class PDFSaveImpl extends TXTSaveImpl {
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(PDFSaveImpl.class, "IVIEW");

    /**
     * the reference of TablePrintable[]
     */
    TablePrintable[] tablePrintables = null;

    /**
     * TablePDFGenerator for writting PDF file.
     */
    private TablePDFGenerator pdfGenerator;

    /**
     * the reference of the parent FormatCalculator
     */
    private FormatCalculator parentFormatCalculator;

    /**
     * constructor
     *
     * @param calculator the parent format calculator
     */
    public PDFSaveImpl(FormatCalculator calculator) {
        // This saver writes with the PDF calculator of the given calculator; the parent is kept
        // for settings such as totals position and delete flag.
        super(calculator.getPdfFormatCalculator());
        parentFormatCalculator = calculator;
    }

    /**
     * get The File name that being saved.
     *
     * @return The File name that being saved.
     */
    public String getCurrentFileName() {
        // An empty string means no write has started yet.
        String fileName = "";
        if (null != pdfGenerator) {
            fileName = pdfGenerator.getCurrentSavingFileName();
        }
        return fileName;
    }

    /**
     * write MultiTablePrintImpl
     * @param filName String
     */
    public void write(String filName) {
        // Same as writePDFDocument except that an unsupported header is logged instead of thrown.
        try {
            pdfGenerator = new TablePDFGenerator(filName, formatCalculator,
                    parentFormatCalculator, this);
            int i = 0;

            try {
                for (; i < tablePrintables.length; i++) {
                    // Tables after the first are bound to the generator and begin on a new page
                    // with their own title; only the first table gets the extra information.
                    if (i > 0) {
                        pdfGenerator.associatePreviousImpl(filName,
                                tablePrintables[i].getFormatCalculator()
                                        .getPdfFormatCalculator(),
                                tablePrintables[i].getFormatCalculator(), this);
                        pdfGenerator.getNewPageInDocument();
                        pdfGenerator.writeTitleInfo();
                    } else {
                        pdfGenerator.writeTitleInfo();
                        pdfGenerator.writeExtraInformations();
                    }
                    performPDFWrite();
                }
            } finally {
                if (null != pdfGenerator) {
                    // The document is saved in finally, so any tables written before a failure are
                    // kept.
                    pdfGenerator.save();
                }
            }
        } catch (UnsupportedPDFHeaderException e) {
            LOGGER.trace(e);
        }
    }

    /**
     * write multi tablePrintImpls into the PDF file.
     *
     * @param fileName
     *            file name
     */
    public void writePDFDocument(String fileName)
            throws UnsupportedPDFHeaderException {
        // tablePrintables must be set through setTablePritnables first; a null array throws here.
        pdfGenerator = new TablePDFGenerator(fileName, formatCalculator,
                parentFormatCalculator, this);
        int i = 0;

        try {
            for (; i < tablePrintables.length; i++) {
                if (i > 0) {
                    pdfGenerator.associatePreviousImpl(fileName,
                            tablePrintables[i].getFormatCalculator()
                                    .getPdfFormatCalculator(),
                            tablePrintables[i].getFormatCalculator(), this);
                    pdfGenerator.getNewPageInDocument();
                    pdfGenerator.writeTitleInfo();
                } else {
                    pdfGenerator.writeTitleInfo();
                    pdfGenerator.writeExtraInformations();
                }
                performPDFWrite();
            }
        } finally {
            if (null != pdfGenerator) {
                pdfGenerator.save();
            }
        }
    }

    /**
     * set TablePrintables
     *
     * @param tables the tables to write
     */
    public void setTablePritnables(TablePrintable[] tables) {
        tablePrintables = tables;
    }

    /**
     * write headers and data.
     */
    private void performPDFWrite() {
        // Totals are written before the headers unless the parent calculator places them at the
        // end.
        if (!parentFormatCalculator.getTotleRecordsPosition()) {
            pdfGenerator.writeTotalRecords();
        }
        pdfGenerator.writeTableHeaders();
        pdfGenerator.writeTableDatas();
        if (parentFormatCalculator.getTotleRecordsPosition()) {
            pdfGenerator.writeTotalRecords();
        }
    }

    /**
     * if show Open File Dialog
     * @return if show Open File Dialog
     */
    public boolean showOpenFileDialog() {
        String[] fileNames = getCsvXlsorPdfFileNames();
        // Only an OS name exactly equal to "Windows" after trimming enables the open dialog.
        if (Os.getOsName().trim().equals("Windows")
            && null != fileNames && fileNames.length >0
            && formatCalculator.isOpenFileEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * Shows the notification message about the saved files.
     * @param fileInfos the file names that have been save
     */
    public void showFileSaveSuccessInfo(String fileInfos) {
        // Remote sessions get no save notice.
        if (CloudSopEnv.isRemote()) {
            return;
        }

        String[] fileNames = getCsvXlsorPdfFileNames();
        if (null != fileNames && fileNames.length > 0
                && formatCalculator.isOpenFileEnabled()) {
            // The notice is skipped when files are flagged for deletion, unless the user is
            // logging out.
            if (!parentFormatCalculator.getDeleteFileFlag() ||
                    FrameworkCommandProcessor.getInstance().isLoggingOut()) {
                pdfGenerator.showFileSaveSuccessInfo(fileInfos, fileNames.length);
            }
        }
    }

    /**
     * show MutiFilesInfos
     *
     * @param fileInfos
     *            file information
     */
    public void showMutiFilesInfo(String fileInfos) {
        if (CloudSopEnv.isRemote()) {
            return;
        }
        if (!parentFormatCalculator.getDeleteFileFlag() ||
                FrameworkCommandProcessor.getInstance().isLoggingOut()) {
            pdfGenerator.showMutiFilesInfos(fileInfos);
        }
    }

    /**
     * get MultiFileNames
     *
     * @return MultiFileNames
     */
    public String getMultiFileNames() {
        // This and isMultipleFilesSaved need a prior write, since pdfGenerator is null before.
        return pdfGenerator.getMultiFileNamesInfo();
    }

    /**
     * Are multiply saved
     *
     * @return if multiply files are saved
     */
    public boolean isMultipleFilesSaved() {
        return pdfGenerator.isInMultipleFiles();
    }
}
