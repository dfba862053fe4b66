/*
 * Writes one or more tables into PDF files with the iText API, starting a new numbered file each
 * time the row count reaches the per-file limit. The constructor sizes the file-name array and
 * then calls init, which loads the font, measures the header columns, builds a fixed-width
 * PdfPTable and opens the document for the first file. The write methods then add the title, extra
 * information, headers, rows and total to the open document, and save closes it. writeTableDatas
 * polls the FormatCalculator for analyzed rows and waits while the saver's export is not over. The
 * shared row counter `count` and `fileNumberIndex` decide when to close the current file and open
 * the next. The class is also the writer's page event, so onEndPage stamps a page-number footer on
 * each page.
 */
package com.beldatra.iview.templates.print.tools;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.RectangleReadOnly;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;
import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.format.NumberFormatUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Generates table PDF files with the iText API, splitting the output into several
 * files when the records per file limit is reached.
 */
class TablePDFGenerator extends PdfPageEventHelper {

    /**
     * Log entries are filed under the PDFSaveImpl class, not this generator.
     */
    private static final IviewLoggerProxy LOGGER = 
            IviewLoggerProxy.getLogger(PDFSaveImpl.class, "IVIEW");
    
    /**
     * Asian CID font used with PDF_FONT_ENCODING; registerPDFFont falls back to Helvetica when it
     * cannot be created.
     */
    private static final String PDF_FONT_NAME = "STSongStd-Light";
    
    /**
     * 14400 points, which is 200 inches at 72 points per inch; init refuses any page wider than
     * this.
     */
    private static final int PDF_MAX_WIDTH = 200 * 72;
    
    private static final String PDF_FONT_ENCODING = "UniGB-UCS2-H";
        
    /**
     * Passed as the embed flag for the Asian font only; the Helvetica fallback is not embedded.
     */
    private static final boolean IS_FONT_EMBEDDED = true;    
    
    /**
     * Document margin.
     */
    private static final int DOC_MARGIN = 30;
    /**
     * Minimum column width for text fit.
     */
    private static final float MIN_COLUMN_WIDTH = 60;
    /**
     * Font size.
     */
    private static final int FONT_SIZE = 10;
    /**
     * Some format information for generate pdf.
     */
    private FormatCalculator formatCalculator;
    /**
     * Calculator of the whole export, used for the normal save flag, totals and row adjustment.
     */
    private FormatCalculator parentPdfFormatCalculator;
    /**
     * PDF saver.
     */
    private PDFSaveImpl pdfSaver;
    /**
     * PDF table.
     */
    private PdfPTable pdftable;
    /**
     * Document.
     */
    private Document document;
    /**
     * Use for writing the for pdf file.
     */
    private PdfWriter writer;
    /**
     * Release lock for the file.
     */
    private FileOutputStream lockStream;
    /**
     * pdf Font.
     */
    private BaseFont bfUniCode = null;
    /**
     * Defines the next pdf file name number.
     */
    private int nextFileNumber = 0;
    /**
     * Defines the number of pdf files that were created.
     */
    private int fileNumberIndex = 0;
    /**
     * Original file name that was composed of export panel.
     */
    private String originalFileName = "";
    /**
     * Names of all files that are created.
     */
    private String[] pdfFileNames = null;

    /**
     * Row count printed by writeTotalRecords, unless the parent calculator gives its own total
     * record count; it is recomputed on each exit from writeTableDatas.
     */
    private int writeTotalCount = 0;
    /**
     * Latest saved file's name.
     */
    private String currentSavingFileName = "";

    /**
     * Rows counted since the current file was opened, starting at -1 so the first row counts as 0;
     * associatePreviousImpl does not reset it, so counting carries over from one table to the
     * next.
     */
    private int count = -1;

    TablePDFGenerator(String fileName, FormatCalculator formatCalculator,
            FormatCalculator parentPdfFormatCalculator, PDFSaveImpl pdfSaver)
                    throws UnsupportedPDFHeaderException {
        super();
        this.formatCalculator = formatCalculator;
        this.pdfSaver = pdfSaver;
        synchronized (this) {
            this.originalFileName = fileName;
        }
        this.parentPdfFormatCalculator = parentPdfFormatCalculator;
        // Rows to report are the parent's total rows minus its adjustment, e.g. 120 rows with an
        // adjustment of 20 report 100.
        this.writeTotalCount = this.parentPdfFormatCalculator.getTotalRowsCount()
                - this.parentPdfFormatCalculator.getAdjustInt();
        // Must come before init, because init records the first file name in pdfFileNames.
        initFileNames();
        init();
    }

    /*
     * Starts a new page in the document.
     */
    protected void getNewPageInDocument() {
        document.newPage();
    }

    /**
     * Reuses this generator for the next table. Because document is still open, init only builds a
     * new table and sets the page size, so the rows continue in the same file; pdfFileNames,
     * fileNumberIndex, nextFileNumber and count are kept.
     */
    public synchronized void associatePreviousImpl(String fileName, FormatCalculator formatCalculator,
            FormatCalculator parentPdfFormatCalculator, PDFSaveImpl pdfSaver)
                    throws UnsupportedPDFHeaderException {
        this.formatCalculator = formatCalculator;
        this.pdfSaver = pdfSaver;
        this.originalFileName = fileName;
        this.parentPdfFormatCalculator = parentPdfFormatCalculator;
        this.writeTotalCount = this.parentPdfFormatCalculator.getTotalRowsCount()
                - this.parentPdfFormatCalculator.getAdjustInt();
        init();
    }

    /**
     * Sizes pdfFileNames to the number of files all tables will need, rounding up. For example,
     * 2500 rows at 1000 per file give 3 slots, 2000 rows give 2, and 0 rows still give 1.
     */
    private void initFileNames() {
        int total = 0;
        if (pdfSaver.tablePrintables != null) {
            for (int i = 0; i < pdfSaver.tablePrintables.length; i++) {
                total += pdfSaver.tablePrintables[i].getFormatCalculator().getTotalRowCount();
            }
        } else {
            total = parentPdfFormatCalculator.getTotalRowCount();
        }
        int totalWorkbook = 0;
        if ((total != 0)
                && (total % parentPdfFormatCalculator.getMaxRecordsCountPerFile() == 0)) {
            totalWorkbook = total / parentPdfFormatCalculator.getMaxRecordsCountPerFile();
        } else {
            totalWorkbook = total / parentPdfFormatCalculator.getMaxRecordsCountPerFile() + 1;
        }
        pdfFileNames = new String[totalWorkbook];
    }

    /**
     * Joins the canonical paths of the recorded files, each followed by ", ". Slots for files that
     * were never opened are null and are skipped.
     */
    public String getMultiFileNamesInfo() {
        StringBuffer info = new StringBuffer("");
        for (int i = 0; i < pdfFileNames.length; i++) {
            if (null != pdfFileNames[i]) {
                File file = new File(pdfFileNames[i]);
                info.append(CommonUtil.getCanonicalizedPath(file)).append(",")
                .append(" ");
            }
        }

        return info.toString();
    }

    /**
     * True once checkForOpenNewFile has moved on to a second file.
     */
    public boolean isInMultipleFiles() {
        return (fileNumberIndex == 0) ? false : true;
    }

    /**
     * Shows the export dialog for the recorded file-name array through the saver.
     */
    public void showMutiFilesInfos(String fileInfos) {
        pdfSaver.showExportInformationDialogInInvokeLater(pdfSaver.parentFrame, pdfFileNames);
    }

    public void showFileSaveSuccessInfo(String fileInfos, int fileCount) {
        pdfSaver.showExportInformationDialogInInvokeLater(pdfSaver.parentFrame, pdfFileNames);
    }

    /**
     * The font must be loaded first, because the page width is measured with it. A page that is
     * too wide still has its file name recorded before the exception, so the saver knows the name,
     * but no table or document is created.
     */
    private void init() throws UnsupportedPDFHeaderException {
        registerPDFFont();
        float width = getDocumentPageWidth();
        if (width > PDF_MAX_WIDTH) {
            initPdfFilenames(getNextPdfFileName());
            throw new UnsupportedPDFHeaderException("");
        }
        // One table column per header; data cells fill each row left to right.
        pdftable = new PdfPTable(formatCalculator.getTableHeaders().length);
        // With split-late off, a row that does not fit the rest of the page is split there instead
        // of being pushed whole to the next page.
        pdftable.setSplitLate(false);
        float[] totalTableWidths = getTableColumnWidths();
        try {
            // Fix the table column widths to the computed values.
            pdftable.setLockedWidth(true);
            // Locked widths make the table use exactly the measured column widths rather than a
            // percentage of the page.
            pdftable.setTotalWidth(totalTableWidths);
        } catch (DocumentException e1) {
            LOGGER.debug("Failed to set the pdf table column widths : " + e1);
        }
        pdftable.setHorizontalAlignment(Element.ALIGN_LEFT);
        initPdfDocument(width);
    }

    /**
     * A new file is opened only when no document is open, that is, for the first file and after
     * save. Otherwise only the page size changes, and iText applies it from the next page on.
     */
    private void initPdfDocument(float totalDocWidth) {
        // Page is as wide as the table plus margins and as tall as A4.
        Rectangle myPage = new RectangleReadOnly(totalDocWidth, PageSize.A4.getHeight());
        String fileName = null;
        if (null == document) {
            fileName = getNextPdfFileName();
            document = new Document(myPage, DOC_MARGIN, DOC_MARGIN, DOC_MARGIN, DOC_MARGIN);
            try {
                // The stream stays open until save, which closes it and releases the file lock
                // taken below.
                lockStream = FortifyTools.createFileOutPutstream(CommonUtil.getAbsolutePath(fileName));
                writer = PdfWriter.getInstance(document, lockStream);
                // Registers this object so iText calls onEndPage for every finished page.
                writer.setPageEvent(this);
                // Gets a file channel object associated with the file output stream and lock the file.
                lockStream.getChannel().lock();
            } catch (IOException e) {
                LOGGER.trace(e.getMessage(), e);
            } catch (DocumentException e) {
                LOGGER.trace(e.getMessage(), e);
            }
            document.open();
            // Only a file that has a writer is recorded as saved.
            if (null != writer) {
                initPdfFilenames(fileName);
            }
        }
        document.setPageSize(myPage);

    }

    /**
     * Stores the name in the slot of the current file and gives the saver the whole array.
     */
    private void initPdfFilenames(String fileName) {

        pdfFileNames[fileNumberIndex] = fileName;
        pdfSaver.setCsvXlsorPdfFileNames(pdfFileNames);
    }

    /**
    * getNextPdfFileName: the first file uses the original name, the following ones are
    * numbered from 1 in the same directory, e.g. A@1.pdf, A@2.pdf, A@3.pdf ..., skipping
    * names of existing files.<br/>
    *
    * @return the name of the next pdf file
    */
    public synchronized String getNextPdfFileName() {
        String nextFileName = "";
        File currentfile = null;

        if (fileNumberIndex == 0) {
            nextFileName = originalFileName;
        } else {
            StringBuffer currentFileName = new StringBuffer("");
            do {
                nextFileNumber++;
                currentFileName.delete(0, currentFileName.length());
                currentFileName.append(originalFileName.substring(0,
                        originalFileName.length() - ".pdf".length()));
                currentFileName.append("@").append(nextFileNumber)
                .append(".pdf");
                // make sure do not cover existing files.
                currentfile = new File(CommonUtil.getAbsolutePath(currentFileName.toString()));
            } while (currentfile.exists());

            nextFileName = currentFileName.toString();

        }
        currentSavingFileName = nextFileName;
        return nextFileName;
    }

    /**
    * Returns the name of the file currently being saved.
    * @return the current file name
    */
    public String getCurrentSavingFileName() {
        return currentSavingFileName;
    }

    /**
     * Sums the column widths, which getTableColumnWidths has already stretched to at least the A4
     * width.
     */
    private float getTotalTableWidth() {
        float[] tableHeaderWidths = getTableColumnWidths();
        float width = 0;
        for (int i = 0; i < tableHeaderWidths.length; i++) {
            width += tableHeaderWidths[i];
        }
        return width;
    }

    /**
     * Needs bfUniCode, so registerPDFFont must have run.
     */
    private float getWidthPoint(String text, int size) {
        return bfUniCode.getWidthPoint(text, size);
    }

    /**
    * This method calculates the width required for the PDF document page being created.
    * @return float width in points
    */
    private float getDocumentPageWidth() {
        // For example, columns totalling 900 points give a 960-point page.
        float width = getTotalTableWidth();
        // At least the A4 page width.
        if (width < PageSize.A4.getWidth()) {
            width = PageSize.A4.getWidth();
        }
        // The extra 60 points equals the two 30-point side margins, so the locked-width table fits
        // between them.
        width += MIN_COLUMN_WIDTH;
        return width;
    }

    /*
     * Creates the base font used for all text. Needs to be called before the font is used.
     */
    private void registerPDFFont() {
        // Errors are only logged. If both fonts fail, bfUniCode stays null.
        try {
            bfUniCode = BaseFont.createFont(PDF_FONT_NAME, PDF_FONT_ENCODING, IS_FONT_EMBEDDED);
        } catch (DocumentException e) {
            LOGGER.trace(e.getMessage(), e);
        } catch (IOException e) {
            LOGGER.trace(e.getMessage(), e);
        }
        // Without the Asian font resources on the class path, fall back to a built-in PDF font.
        if (null == bfUniCode) {
            try {
                bfUniCode = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED);
            } catch (DocumentException | IOException e) {
                LOGGER.trace(e.getMessage(), e);
            }
        }
    }

    /**
     * Closing the document writes out the PDF. Each field is set to null so the next
     * initPdfDocument opens a fresh file, and closing the stream also releases its file lock.
     */
    protected void save() {
        if (null != document) {
            document.close();
            document = null;
        }
        if (null != writer) {
            writer.close();
            writer = null;
        }
        if (null != lockStream) {
            try {
                lockStream.close();
                lockStream = null; // set 2 null for GC
            } catch (IOException e) {
                LOGGER.trace(e.getMessage(), e);
            }
        }

    }

    private void writeTextData(String data, int align) {
        writeTextData(data, Font.NORMAL, 0, align);
    }

    /**
     * plusSize is added to the 10-point base, so the title's 4 gives 14-point text.
     */
    private void writeTextData(String data, int style, int plusSize, int align) {
        Font textFont = new Font(bfUniCode, FONT_SIZE, Font.NORMAL);
        textFont.setSize(FONT_SIZE + plusSize);
        textFont.setStyle(style);
        Paragraph para;
        try {
            para = new Paragraph(data, textFont);
            para.setAlignment(align);
            document.add(para);
        } catch (DocumentException e) {
            LOGGER.trace(e.getMessage(), e);
        }
    }

    protected void writeTotalRecords() {
        if (!parentPdfFormatCalculator.isTotalRecordVisible()) {
            return;
        }
        // Defaults to the count kept by this generator; a parent total record count other than -1
        // overrides it.
        int totalRows = writeTotalCount;

        if (parentPdfFormatCalculator.getTotalRecordCount() != -1) {
            totalRows = parentPdfFormatCalculator.getTotalRecordCount();
        }
        StringBuffer title = new StringBuffer(PrintSupportor.res.getString("Total"))
                .append(NumberFormatUtil.getFormatNumber(totalRows));
        // Only counts above 1 use the plural word, so 0 and 1 both read as singular.
        if (totalRows > 1) {
            title.append(" ").append(
                    PrintSupportor.res.getString("Records"));
        } else {
            title.append(" ").append(
                    PrintSupportor.res.getString("Record"));
        }

        title.append(FormatCalculator.LINE_CHANGER).append(FormatCalculator.LINE_CHANGER);
        writeTextData(title.toString(), Element.ALIGN_LEFT);
    }

    /**
     * Writes the save time and user name centered, then the summary left-aligned, but only when
     * the summary is not empty.
     */
    protected void writeExtraInformations() {
        StringBuffer extraInfoBuffer = new StringBuffer(
                PrintSupportor.res.getString("saveTime"));
        extraInfoBuffer.append(formatCalculator.getTime());
        extraInfoBuffer.append("  ");
        extraInfoBuffer.append(PrintSupportor.res.getString("userName"));
        extraInfoBuffer.append(formatCalculator.getUserName());
        String extraInfoText = extraInfoBuffer.toString();
        writeTextData(extraInfoText + FormatCalculator.LINE_CHANGER
                + FormatCalculator.LINE_CHANGER, Element.ALIGN_CENTER);
        if (formatCalculator.getSummary().length() > 0) {
            writeTextData(formatCalculator.getSummary() + FormatCalculator.LINE_CHANGER
                    + FormatCalculator.LINE_CHANGER, Element.ALIGN_LEFT);
        }
    }

    /**
     * Writes the rows one at a time as the calculator finishes analyzing them. Each row is added
     * to the document and then removed from the table, so the table holds at most one data row.
     * Every exit sets writeTotalCount and flips the sign of the parent's adjustment, e.g. 5
     * becomes -5.
     */
    protected void writeTableDatas() {
        Font dataFont = new Font(bfUniCode, FONT_SIZE, Font.NORMAL);
        dataFont.setSize(FONT_SIZE);
        int totalRowsCount = formatCalculator.getTotalRowCount();
        int realRowIndex = -1;
        LinkedList rowDataLinkedList = null;
        Iterator columnIterator = null;
        LinkedList cellDataLinkedList = null;
        Iterator cellLineIterator = null;
        String cellLineText = "";
        PdfPCell cell = null;
        int waitTime = 1000;

        int maxRowsCount = formatCalculator.getMaxRecordsCountPerFile();

        // count goes up before the check, so with 1000 rows per file the 1001st row of the run
        // starts the second file.
        for (int index = 0; index < totalRowsCount; index++) {
            count++;
            checkForOpenNewFile();

            rowDataLinkedList = null;
            columnIterator = null;
            cellDataLinkedList = null;
            cellLineIterator = null;
            cellLineText = "";
            realRowIndex = index;

            // Wait until the row has been analyzed or the export is over.
            while (!pdfSaver.isOver()) {

                // Stops once the adjusted row count is reached, e.g. 100 rows with an adjustment
                // of 5 write rows 0 to 94.
                if (index >= formatCalculator.getTotalRowCount()- parentPdfFormatCalculator.getAdjustInt()) {
                    writeTotalCount = parentPdfFormatCalculator.getTotalRowsCount()
                            - parentPdfFormatCalculator.getAdjustInt();
                    parentPdfFormatCalculator.setAdjustInt(-parentPdfFormatCalculator
                            .getAdjustInt());
                    return;
                }
                realRowIndex = index;
                // Leaves the wait as soon as the calculator has analyzed this row; otherwise it
                // sleeps one second and checks again.
                if (realRowIndex >= 0
                        && realRowIndex < formatCalculator.getAnalyzedRowCount()) {
                    break;
                }
                try {
                    LOGGER.trace("Waiting for this row index " + realRowIndex);
                    CommonUtil.sleepThread(waitTime);
                } catch (InterruptedException e) {
                    LOGGER.trace(e.getMessage(), e);
                }
            }
            // When the export ends early, the number of rows already written becomes the reported
            // total.
            if (pdfSaver.isOver()) {
                writeTotalCount = index;
                parentPdfFormatCalculator.setAdjustInt(-parentPdfFormatCalculator.getAdjustInt());
                return;
            }
            // The row is taken out of the calculator's buffer, so it can be read only once.
            rowDataLinkedList = formatCalculator.getAndDeleteAnalyzedRowLinkList(realRowIndex);
            columnIterator = rowDataLinkedList.iterator();
            // A row holds one list per column. Every line string becomes its own cell and an empty
            // column adds none, so the table starts a new row after as many cells as there are
            // headers.
            while (columnIterator.hasNext()) {
                cellDataLinkedList = (LinkedList) columnIterator.next();
                if (cellDataLinkedList.size() != 0) {
                    cellLineIterator = cellDataLinkedList.iterator();
                    while (cellLineIterator.hasNext()) {
                        cellLineText = (String) cellLineIterator.next();
                        cell = new PdfPCell(new Paragraph(cellLineText, dataFont));
                        cell.setUseBorderPadding(true);
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        pdftable.addCell(cell);
                    }
                }
            }

            try {
                // Writes the current header and row chunk; the header row goes out only with the
                // first chunk.
                document.add(pdftable);
                // remove the written body rows, the header rows are kept
                pdftable.deleteBodyRows();
                // don't repeat the header at the start of the next written chunk
                pdftable.setSkipFirstHeader(true);
            } catch (DocumentException e) {
                LOGGER.trace(e.getMessage(), e);
            }
        }
        writeTotalCount = parentPdfFormatCalculator.getTotalRowsCount()
                - parentPdfFormatCalculator.getAdjustInt();
        parentPdfFormatCalculator.setAdjustInt(-parentPdfFormatCalculator.getAdjustInt());
    }

    /**
     * Switches files when count is a positive multiple of the limit, e.g. 500, 1000 and so on with
     * 500 rows per file. Closing comes first, and the index is raised so getNextPdfFileName
     * returns a numbered name; init then opens the new document because save cleared the old one.
     */
    private boolean checkForOpenNewFile() {

        int maxRecordsPerFile = formatCalculator.getMaxRecordsCountPerFile();

        if ((count > maxRecordsPerFile - 1) && (count % maxRecordsPerFile == 0)) {
            save();
            fileNumberIndex++;
            try {
                // A page that is too wide is only logged here, and the rows continue.
                init();
            } catch (UnsupportedPDFHeaderException e) {
                LOGGER.trace(e);
            }

            CommonUtil.performGC();
            // The new file gets a fresh table, so its header row is added again.
            writeTableHeaders();
            return true;
        }
        return false;
    }

    /**
     * Counts the title as a row for a moment to learn whether the previous table filled the file
     * exactly. If so, the title opens the new file and count returns to -1 so the next row counts
     * as 0; otherwise the tentative count is undone.
     */
    protected void writeTitleInfo() {
        count++;

        if (checkForOpenNewFile()) {
            count = -1;
        } else {
            count--;
        }

        int fontSize = 4;
        writeTextData(formatCalculator.getTitle() + FormatCalculator.LINE_CHANGER
                + FormatCalculator.LINE_CHANGER, Font.BOLD, fontSize, Element.ALIGN_CENTER);
    }

    /**
     * Widths come from the headers only: each header is measured at 10 points, plus 10 points of
     * border, with a floor of 60. For example, headers measuring 20, 90 and 150 give 60, 100 and
     * 160, a total of 320.
     */
    private float[] getTableColumnWidths() {
        String[] tableHeaders = formatCalculator.getTableHeaders();
        float[] columnWidths = new float[tableHeaders.length];
        float columnWidth = 0;
        int columnBorderSize = 10;
        float total = 0;
        for (int i = 0; i < tableHeaders.length; i++) {
            columnWidth = getWidthPoint(tableHeaders[i], FONT_SIZE);
            columnWidth += columnBorderSize;
            columnWidths[i] = MIN_COLUMN_WIDTH > columnWidth ? MIN_COLUMN_WIDTH : columnWidth;
            total += columnWidths[i];
        }
        // Tables narrower than A4 are stretched in proportion; the 320 above uses a factor of
        // 595/320, about 1.86. The check for more than zero avoids dividing by zero when there are
        // no headers.
        if (total < PageSize.A4.getWidth() && total > 0) {
            resizeColumns(columnWidths, PageSize.A4.getWidth() / total);
        }
        return columnWidths;
    }

    private void resizeColumns(float[] columnWidths, float resizeFactor) {
        // Only widens columns; a factor of 1 or below leaves them as they are.
        if (resizeFactor > 1) {
            for (int i = 0; i < columnWidths.length; i++) {
                columnWidths[i] *= resizeFactor;
            }
        }
    }

    protected void writeTableHeaders() {
        // No header row is written when the parent calculator marks a normal save.
        if (parentPdfFormatCalculator.isNormalSave()) {
            return;
        }

        Font headerFont = new Font(bfUniCode, FONT_SIZE, Font.NORMAL);
        headerFont.setSize(FONT_SIZE);
        headerFont.setStyle(Font.BOLD);
        String[] tableHeaders = formatCalculator.getTableHeaders();

        // setHeaderRows will set flag for the split tables. set the first row as header if table
        // has records.
        if (formatCalculator.getTotalRowCount() != 0) {
            // Making the first row a header repeats it at the top of each page the table spans,
            // and deleteBodyRows keeps it between chunks.
            pdftable.setHeaderRows(1);
        }
        PdfPCell cell = null;
        String headerData = null;
        // Bold headers on a light gray background, one cell per column.
        for (int i = 0; i < tableHeaders.length; i++) {
            headerData = tableHeaders[i];
            cell = new PdfPCell(new Paragraph(headerData, headerFont));
            cell.setUseBorderPadding(true);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            pdftable.addCell(cell);
        }
        pdftable.getDefaultCell().setBorderWidth(1);
        // Without records the header table is written on its own.
        if (formatCalculator.getTotalRowCount() == 0) {
            try {
                // With no rows, writeTableDatas adds nothing, so the header table is written here
                // on its own.
                document.add(pdftable);
            } catch (DocumentException e) {
                LOGGER.trace(e.getMessage(), e);
            }
        }
    }

    /**
     * Called by iText at the end of each page of the file this object was registered with. Builds
     * a one-cell borderless table with the localized page label and the page number,
     * right-aligned.
     */
    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        Font footerFont = new Font(bfUniCode, FONT_SIZE, Font.NORMAL);
        footerFont.setSize(FONT_SIZE);
        footerFont.setStyle(Font.BOLD);

        // iText's page counter for the document passed in, which is the document of the current
        // file.
        String pageNumber = String.valueOf(document.getPageNumber());
        String footerText = PrintSupportor.res.getString("currentPage") + pageNumber;
        PdfPCell cell = new PdfPCell(new Paragraph(footerText, footerFont));
        cell.setUseBorderPadding(true);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.disableBorderSide(Rectangle.LEFT);
        cell.disableBorderSide(Rectangle.RIGHT);
        cell.disableBorderSide(Rectangle.TOP);
        cell.disableBorderSide(Rectangle.BOTTOM);
        cell.setColspan(1);
        PdfPTable foot = new PdfPTable(1);
        foot.addCell(cell);
        // writeSelectedRows needs a total width, so this is set first. The footer spans the text
        // area, and its top edge is placed at the bottom margin line, so it prints inside the
        // bottom margin.
        foot.setTotalWidth(document.getPageSize().getWidth() - document.leftMargin()
                - document.rightMargin());
        // write the footer
        foot.writeSelectedRows(0, -1, document.leftMargin(), document.bottomMargin(),
                writer.getDirectContent());
    }
}
