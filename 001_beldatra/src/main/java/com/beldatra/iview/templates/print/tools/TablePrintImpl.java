/*
 * Draws a table report page by page through the PrintableTool drawing hooks, reading all layout
 * data from one shared FormatCalculator: page row counts, column groups, analyzed cell text and
 * summary lines. drawPage does one-time setup on its first call, then drawTablePage uses isReady
 * to wait until the calculator has computed the requested page. It then draws any summary pages,
 * the total-count line, the column header and the data rows for the column slice chosen by
 * computeColumnInfo. Wide tables are split sideways, so successive page indices cycle through the
 * column groups held in pageCountHTable. In real-time mode, drawHeadInfo continues a page counter
 * kept in the calculator across batches, and reset prepares the object for another run.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.templates.print.PreViewFormatCalculator;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.PrintableTool;
import com.beldatra.iview.templates.print.SavePrintable;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.format.NumberFormatUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The implementation of ordinary normal report and ordinary summary report print
 */
public class TablePrintImpl extends PrintableTool implements SavePrintable {
    private static final IviewLoggerProxy LOGGER =
            IviewLoggerProxy.getLogger(TablePrintImpl.class,
                    "IVIEW");

    /**
     * Unit passed to CommonUtil.sleepThread; isReady polls every one or two of these units while
     * the calculator is still computing.
     */
    private static final int ONE_SECOND = 1000;

    /**
     * Upper bound for the counter in isReady's second wait loop; the loop runs while counter <=
     * WAIT_COUNTS, so it sleeps at most WAIT_COUNTS + 1 times.
     */
    private static final int WAIT_COUNTS = 300;

    /**
     * Number of header-font lines reserved for the total-count line, whether it sits above the
     * table or below it.
     */
    private static final int THREE_LINE = 3;

    /**
     * Gap added below the head area before the table or the total-count line starts.
     */
    private static final int EXTRA_HEIGHT = 10;

    private static final int THREE_MILLISECOND = 3;

    /*
     * The current page index, for real time printing.
     *
     */
    protected int realTimePageIndex = 1;

    /**
     * Set by computeColumnInfo to the number of columns in the current horizontal slice;
     * drawTableHeader and drawRow loop over exactly this many columns.
     */
    int columnCount = 0;    //列数。
    /**
     * Font set on the graphics context in drawRow; setDataFont keeps it equal to the calculator's
     * data font, which is the font drawRow measures with.
     */
    Font dataFont = FormatCalculator.DATA_FONT;

    /**
     * 数据分析工具
     */
    private FormatCalculator formatCalculator;

    /**
     * 是否是实时打印的第一页数据。如果是实时打印，第一次打印的时候最后一页是不打印的，就打印在第二次数据到来后打印。
     */
    private boolean bFirstForRealTimePrint = false;

    /**
     * 实时打印时，第一次打印时的最后一页，用来存放，第二次打印时，和第二页数据一起打印。
     */
    private LinkedList lastPageDataForFirstRealTimePrint = new LinkedList();

    /**
     * 是否是第一次调用printPage()。
     */
    private boolean bFirstPrintPage = true;

    /**
     * Starting row indices of pages already drawn once. Later draws of the same start increase the
     * shared counter index, and when index reaches 2 * column-group count - 1, the row is reported
     * to the calculator and removed.
     */
    private HashSet hashset = new HashSet(20);

    /**
     * Index of the first column of the current slice, used as the offset into getColumnWidths, the
     * header cell list and each row's cell list.
     */
    private int columnStart = 0;

    /**
     * Sum of the column widths in the current slice; it is the right edge of every horizontal line
     * and of the closing vertical line.
     */
    private int allWidth = 0;

    /**
     * One counter shared by all entries of hashset, not kept per row index; it returns to 0 after
     * each report.
     */
    private int index = 0;

    private boolean isNeedSleep = true;

    /**
     * Page index for which drawHeadInfo last advanced the real-time page counter, so repeated
     * calls for the same index do not advance it again.
     */
    private int printedPageIndex = 1;

    /*
     * Whether the report is real time report.
     */
    private boolean bRealTimePrint = false;

    /*
     * The current page index.
     */
    private int pageNum = 0;

    /**
     * the constructor
     * @param isRealTimePrint the flag of real time or normal
     * @param calculator the instance of FormatCalculator
     */
    public TablePrintImpl(boolean isRealTimePrint, FormatCalculator calculator) {
        super(calculator.getTitle(), calculator.getUserName());

        bRealTimePrint = isRealTimePrint;
        formatCalculator = calculator;
        // In real-time mode, head-info display follows the calculator's real-time controller, and
        // the calculator is flagged so the isBRealTimePrint checks in this class take the
        // real-time path.
        if (isRealTimePrint) {
            setHeadInfoEnabled(
                    formatCalculator.getRealTimePrintControler().getHeadInfoEnabled());
            formatCalculator.setBRealTimePrint(true);
        }
    }

    /**
     * isReady sets the data-over flag when a requested page lies beyond all computed pages, so
     * this becomes true once printing has run past the data.
     */
    @Override
    public boolean isOver() {
        return isDataOver();
    }

    @Override
    public FormatCalculator getFormatCalculator() {
        return formatCalculator;
    }

    @Override
    protected void drawHeadInfo(Graphics2D g2d, PageFormat pf, int pageIndex) {
        // Real-time page numbers continue across batches: the calculator's counter is read,
        // incremented and stored back, and the value before the increment is printed. For example,
        // a stored 5 becomes 6 and the page shows 5. When the real-time controller is missing,
        // pageNum keeps its previous value.
        if (bRealTimePrint &&
                printedPageIndex != pageIndex &&
                formatCalculator != null &&
                formatCalculator.getRealTimePrintControler() != null) {
            realTimePageIndex = formatCalculator.getRealTimePageIndex();
            realTimePageIndex++;
            pageNum = realTimePageIndex - 1;
            formatCalculator.setRealTimePageIndex(realTimePageIndex);
            printedPageIndex = pageIndex;
        } else if (!bRealTimePrint) {
            pageNum = pageIndex;
        }

        super.drawHeadInfo(g2d, pf, pageNum);
    }

    @Override
    protected void drawPage(Graphics2D g, PageFormat pageFormat, int pageIndex) {
        if (bFirstPrintPage) {
            // Layout must be computed for the actual page format before any page's row count or
            // column slice is read.
            formatCalculator.setPageFormatWithCompute(pageFormat);

            // On the first real-time batch with more than one page, a last page that does not hold
            // every source row is dropped from the page map. Its rows, the last lastPageRowCount
            // source rows, are kept for the next batch. With 50 source rows and a last page of 8
            // rows, rows 42 to 49 are kept.
            if (bFirstForRealTimePrint) {
                if (formatCalculator.getTablePageHashMap().size() > 1) {
                    int lastPageRowCount = formatCalculator.getLastPageRowCount();
                    lastPageDataForFirstRealTimePrint.clear();
                    int size = formatCalculator.getSourceDataArrayList().size();
                    if (lastPageRowCount < formatCalculator.getSourceDataArrayList().size()) {
                        formatCalculator.getTablePageHashMap().remove(
                                formatCalculator.getTablePageHashMap().size() - 1);
                        for (int i = size - lastPageRowCount; i < size; i++) {
                            lastPageDataForFirstRealTimePrint.add(
                                    formatCalculator.getSourceDataArrayList().get(i));
                        }
                    }
                }
            }

            // Cleared only here and set again by reset, so this setup runs once per run.
            bFirstPrintPage = false;
        }

        drawTablePage(g, pageFormat, pageIndex);
    }

    private void drawTablePage(Graphics2D g, PageFormat pageFormat, int tablePageIndex) {
        int startingY = 0;
        // Returns without drawing when the page is not computed or the data has run out; isReady
        // may block while it waits.
        if (!isReady(tablePageIndex)) {
            return;
        }
        // When the total count goes at the end, or in real-time mode, only the head and the gap
        // are skipped; otherwise three header-font lines above the table are kept for the count.
        if (formatCalculator.getTotleRecordsPosition() ||
                formatCalculator.isBRealTimePrint()) {
            startingY = getHeadHeight() + EXTRA_HEIGHT;
        } else {
            startingY = getHeadHeight() + EXTRA_HEIGHT + getFontHeight(FormatCalculator.TABLE_HEADER_FONT) * THREE_LINE;
        }

        // Summary pages come before the data pages, but only outside real-time mode or on the
        // first real-time batch. Pages before the last summary page hold only summary text and
        // return early.
        if (formatCalculator.getSummaryPageCount() > 0 &&
            (!formatCalculator.isBRealTimePrint() || isBFirstForRealTimePrint())) {//不是实时打印或者是第一次实时打印
            if (tablePageIndex < formatCalculator.getSummaryPageCount() - 1) { // summary pages first
                drawSummaryPage(g, pageFormat, tablePageIndex);
                return;
            } else if (tablePageIndex == formatCalculator.getSummaryPageCount() - 1) {
                drawSummaryPage(g, pageFormat, tablePageIndex);
                // The table on the last summary page continues directly below the summary text, at
                // the Y where drawSummaryPage stopped.
                startingY = formatCalculator.getSummaryLastPrintingY();
                if (!formatCalculator.getTotleRecordsPosition() &&
                    !formatCalculator.isBRealTimePrint()) {
                    if (formatCalculator.isTotalRecordVisible()) {
                        if (!formatCalculator.getPrintCountInNewPage()) {
                            drawTotalCount(g, startingY);
                        }
                        startingY += getFontHeight(FormatCalculator.TABLE_HEADER_FONT) * THREE_LINE;
                    }
                }
            }
        } else if (!formatCalculator.isBRealTimePrint()) { // no summary: total count above the first data page
            // With no summary pages, the start also includes the superclass's startY offset. The
            // count is drawn only on page 0, and only when it is not moved to a page of its own.
            startingY = getHeadHeight() + startY + EXTRA_HEIGHT;
            if (!formatCalculator.getTotleRecordsPosition()) {
                if (formatCalculator.isTotalRecordVisible()) {
                    if (!formatCalculator.getPrintCountInNewPage()) {
                        if (0 == tablePageIndex) {
                            drawTotalCount(g, startingY);
                        }
                    }
                    startingY += getFontHeight(FormatCalculator.TABLE_HEADER_FONT) * THREE_LINE;
                }
            }
        }

        int pageRowCount = 0;
        // The page map gives the number of analyzed rows on this page; a missing entry or a count
        // of zero or less means there are no rows and nothing more is drawn.
        Object rowCountObj = formatCalculator.getTablePageHashMap().get(formatCalculator.getPageHashMapIndex(tablePageIndex));
        if (null != rowCountObj) {
            pageRowCount = ((Integer) rowCountObj).intValue();
        }

        if (pageRowCount <= 0) {
            return;
        }

        // Must run before drawTableHeader and drawRow, which read columnStart, columnCount and
        // allWidth.
        computeColumnInfo(tablePageIndex);
        // When the count is printed on a page of its own, the first data page after the summary
        // pages restarts just below the head and draws the count there.
        if (tablePageIndex == formatCalculator.getSummaryPageCount() &&
            formatCalculator.getPrintCountInNewPage() &&
            (!formatCalculator.isBRealTimePrint() || isBFirstForRealTimePrint())) {
            startingY = getHeadHeight() + EXTRA_HEIGHT;
            if (!formatCalculator.getTotleRecordsPosition()) {
                if (formatCalculator.isTotalRecordVisible()) {
                    drawTotalCount(g, startingY);
                    startingY += getFontHeight(FormatCalculator.TABLE_HEADER_FONT) * THREE_LINE;
                }
            }
        }

        // Index of the first analyzed row on this page, found by summing the row counts of the
        // pages before it.
        int rowIndex = computeRealIndex(tablePageIndex);
        // The header is left out for normal save. It is also left out when the count goes at the
        // end and is visible and this page starts at or after the last analyzed row, which drawRow
        // never draws as data.
        if ((!formatCalculator.getTotleRecordsPosition()
              || rowIndex < formatCalculator.getAnalyzedRowCount() - 1
              || !formatCalculator.isTotalRecordVisible()
                 && formatCalculator.getTotleRecordsPosition())
            && !formatCalculator.isNormalSave()) {
            drawTableHeader(g, startingY);
            startingY += formatCalculator.getTableHeaderHeight();
        }

        // drawRow returns the Y just below the last drawn row, which is where the end-of-table
        // count is placed.
        startingY = drawRow(g, pageFormat, rowIndex, pageRowCount, startingY);

        Integer integer = rowIndex;
        if (hashset.contains(integer)) {
            index++;
            if (index == 2 * formatCalculator.pageCountHTable.size() - 1) {
                formatCalculator.setLastPrintedRowIndex(rowIndex);
                hashset.remove(integer);
                index = 0;
            }
        } else {
            hashset.add(integer);
        }

        // A count placed at the end goes only on the last page. endY, a superclass field, records
        // the bottom of the content, and the extra two header lines minus descent match
        // drawTotalCount's baseline.
        if (formatCalculator.getTotleRecordsPosition() &&
            isTimetodrawTotalCount(tablePageIndex) &&
            formatCalculator.isTotalRecordVisible()) {

            drawTotalCount(g, startingY);
            endY = startingY + getFontHeight(FormatCalculator.TABLE_HEADER_FONT) * 2 -
                   getFontDescent(FormatCalculator.TABLE_HEADER_FONT);
        } else {
            endY = startingY;
        }
    }

    /**
     * 是否该画汇总行。只在最后一页才画
     * @param tablePageIndex 该页的index
     * @return 该页是否是最后一页
     */
    private boolean isTimetodrawTotalCount(int tablePageIndex) {
        return tablePageIndex == formatCalculator.getPageCount() - 1;
    }

    private int computeRealIndex(int pageIndex) {
        // Sums the page-map row counts from the first page up to, but not including, this page's
        // map index. For a preview calculator the sum starts at getStartPage() instead of 0. With
        // counts 40, 40 and 12 and map index 2, the result is 80. Every key in the summed range
        // must be present, or intValue fails on null.
        int pageHashIndex = formatCalculator.getPageHashMapIndex(pageIndex);
        if (formatCalculator instanceof PreViewFormatCalculator) {
            PreViewFormatCalculator preViewFormatCalculator =
                    (PreViewFormatCalculator)formatCalculator;
            int i = 0, rowIndex = 0;
            Integer pageCountValue = null;
            for (i = preViewFormatCalculator.getStartPage();
                 i < pageHashIndex; i++) {
                pageCountValue = (Integer)formatCalculator.getTablePageHashMap().
                                 get(i);
                rowIndex += pageCountValue.intValue();
            }

            return rowIndex;
        } else {
            int i = 0, rowIndex = 0;
            Integer pageCountValue = null;
            for (i = 0;
                 i < pageHashIndex; i++) {
                pageCountValue = (Integer)formatCalculator.getTablePageHashMap().
                                 get(i);
                rowIndex += pageCountValue.intValue();
            }

            return rowIndex;
        }
    }

    private boolean isReady(int tablePageIndex) {
        // A preview calculator is ready exactly when the page map has an entry for this page, and
        // it never waits.
        if (formatCalculator instanceof PreViewFormatCalculator) {
            return formatCalculator.getTablePageHashMap().containsKey(formatCalculator.getPageHashMapIndex(tablePageIndex));
        } else {
            if (!formatCalculator.isBRealTimePrint()) {
                /*
                 * 因为最后一页要有汇总行，所以如果当前进来的tablePageIndex是最后一页的话，
                 * 必须等到isComputeOver变量为true才能打印。
                 */
                while (tablePageIndex ==
                       formatCalculator.getMaxPageCount() -
                       formatCalculator.pageCountHTable.size() &&
                       !formatCalculator.isComputeOver()) {
                    if (isDataOver()) {
                        return false;
                    }

                    try {
                        CommonUtil.sleepThread(ONE_SECOND);
                    } catch (InterruptedException ex1) {
                        LOGGER.trace(ex1.getMessage(), ex1);
                    }
                }
            }

            // Second wait: while the page lies beyond the pages computed so far and computing goes
            // on, the loop polls every two seconds and traces progress. An interrupted sleep
            // throws before counter++, so that pass is not counted.
            int counter = 0;
            StringBuffer debugInfo = null;
            /*
             * 如果该tablePageIndex无数据,而且有数据一直在计算的话，最多等待WAIT_COUNTS次
             */
            while (tablePageIndex >
                   formatCalculator.getMaxPageCount() - 1 &&
                   counter <= WAIT_COUNTS &&
                   !formatCalculator.isComputeOver()) {
                try {
                    if (!isDataOver()) {
                        CommonUtil.sleepThread(2 * ONE_SECOND);

                        // 跟踪
                        counter++;
                        debugInfo =
                                new StringBuffer(170);
                        debugInfo.append(
                                " tablePageIndex > formatCalculator.getTablePageHashMap().size() -1 :");
                        debugInfo.append(" tablePageIndex =  ");
                        debugInfo.append(tablePageIndex);
                        debugInfo.append(
                                " formatCalculator.getTablePageHashMap().size() = ");
                        debugInfo.append(formatCalculator.
                                         getTablePageHashMap().size());
                        debugInfo.append("counter = ");
                        debugInfo.append(counter);

                        LOGGER.trace(debugInfo.toString());
                    } else { // 如果没有数据了
                        return false;
                    }
                } catch (InterruptedException ex) {
                    LOGGER.trace(ex.getMessage(), ex);
                }
            }
            // A page that is still beyond the computed pages after waiting marks the data as over;
            // this stops printing, because isOver reports that flag.
            if (tablePageIndex > formatCalculator.getMaxPageCount() - 1) {
                setDataOver(true);
                debugInfo =
                        new StringBuffer(120);
                debugInfo.append(
                        "There has setDataOver in print module!!!");
                debugInfo.append(" tablePageIndex =  ");
                debugInfo.append(tablePageIndex);
                debugInfo.append(
                                " formatCalculator.getTablePageHashMap().size() = ");
                debugInfo.append(formatCalculator.
                                 getTablePageHashMap().size());
                LOGGER.trace(debugInfo.toString());
                return false;
            }
            return true;
        }
    }

    private void computeColumnInfo(int tablePageIndex) {
        // Both fields add up below, so they are cleared for each page.
        columnStart = 0;
        allWidth = 0;
        //重分配页号

        int pageIndex = (tablePageIndex - formatCalculator.getOnlySummaryPageCount()) % formatCalculator.pageCountHTable.size();

        // 一共的列数
        columnCount = Integer.parseInt( (String)
                                       formatCalculator.pageCountHTable.get(
                Integer.toString(pageIndex + 1)));

        for (int i = 0; i < pageIndex; i++) {
            columnStart += Integer.parseInt( (String) formatCalculator.pageCountHTable.get(Integer.
                    toString(i + 1)));
        }

        for (int j = 0; j < columnCount; j++) {
            allWidth += formatCalculator.getColumnWidths()[columnStart + j];
        }
    }

    /**
     * Draws a top rule, then each column's header cell as stacked text lines, one header-font line
     * per entry, 2 px right of the column's left line. The vertical lines span
     * getTableHeaderHeight. There is no bottom rule here, because drawRow's first row draws its
     * own top line at the Y below the header.
     */
    void drawTableHeader(Graphics2D g, int startingY) {
        g.setFont(FormatCalculator.TABLE_HEADER_FONT);
        int leftColumnLineX = 0; //left line X of column
        g.drawLine(0, startingY, allWidth, startingY);
        LinkedList cellLinkedList = null;
        Iterator cellRowIterator = null;
        String tableHeaderRow = null;
        for (int i = 0; i < columnCount; i++) {
            cellLinkedList = (LinkedList) formatCalculator.getAnalyzedTableHeaderLinkedList().get
                    (columnStart + i);
            //each table cell is a line list

            int cellRow = 1; //row number inside the cell
            cellRowIterator = cellLinkedList.iterator();
            while (cellRowIterator.hasNext()) {
                tableHeaderRow = (String) cellRowIterator.next();

                g.drawString(tableHeaderRow, leftColumnLineX + 2,
                             startingY + THREE_MILLISECOND +
                             getFontHeight(FormatCalculator.TABLE_HEADER_FONT) * cellRow -
                             getFontDescent(FormatCalculator.TABLE_HEADER_FONT));
                //2 px gap from the left line of the column
                cellRow++;
            }
            //画竖线
            g.drawLine(leftColumnLineX, startingY, leftColumnLineX,
                       startingY + formatCalculator.getTableHeaderHeight());
            leftColumnLineX += formatCalculator.getColumnWidths()[columnStart +
                    i];
        }
        //画竖线
        g.drawLine(allWidth, startingY,
                   allWidth, startingY + formatCalculator.getTableHeaderHeight());
    }

    /**
     * Each row gets its height from calculateRowHeight, using the page's imageable height, and has
     * a top rule, its cells and the vertical lines. Text in a cell is centred: middleY = top +
     * (rowHeight + fh) / 2, and the first baseline is middleY - fh * (lines - 1) / 2 - descent.
     * For top 100, height 40, fh 12, 2 lines and descent 3, the baselines are 117 and 129.
     */
    int drawRow(Graphics2D g, PageFormat pageFormat, int rowIndex, int pageRowCount, int startingY) {
        int realRowIndex = rowIndex;
        g.setFont(dataFont);
        int analyzedDataStartingY = startingY; //for analyzedData
        String lineText = null;
        LinkedList rowLinkedList = null;
        LinkedList cellLinkedList = null;
        Font fCDataFont = formatCalculator.getDataFont();

        List extraRowIndices = formatCalculator.getExtraRowIndices();

        for (int i = 0; i < pageRowCount; i++, realRowIndex++) {
            // With a visible count at the end, the last analyzed row is never drawn as data; the
            // loop stops before it.
            if (formatCalculator.getTotleRecordsPosition() &&
                realRowIndex >= formatCalculator.getAnalyzedRowCount() -
                1 &&
                formatCalculator.isTotalRecordVisible()) {
                break;
            }

            int leftColumnLineX = 0; //Every row resets.
            int rowHeight = formatCalculator.calculateRowHeight(realRowIndex,
                    (int) pageFormat.getImageableHeight());

            g.drawLine(0, analyzedDataStartingY, allWidth, analyzedDataStartingY);
            rowLinkedList = formatCalculator.getAnalyzedRowLinkList(realRowIndex);

            // rows added by splitting are drawn from the top of the cell
            boolean extraRowBySplit = extraRowIndices.contains(realRowIndex);

            for (int j = 0; j < columnCount; j++) {
                cellLinkedList = (LinkedList) rowLinkedList.get(columnStart +
                        j);
                int middleY = analyzedDataStartingY +
                              (rowHeight + getFontHeight(fCDataFont)) / 2;
                int lineTextSize = cellLinkedList.size();

                int textStartingY = 0;

                // Rows added by splitting start one line below the cell top instead of being
                // centred.
                if (extraRowBySplit) {
                    textStartingY = analyzedDataStartingY +
                                    getFontHeight(fCDataFont) + 1;
                } else {
                    textStartingY = middleY -
                                    getFontHeight(fCDataFont) * (lineTextSize - 1) / 2 -
                                    getFontDescent(fCDataFont);
                }

                Iterator it = cellLinkedList.iterator();
                while (it.hasNext()) {
                    lineText = (String) it.next();

                    //cell中间算是中行处字底线
                    g.drawString(lineText, leftColumnLineX + 2, textStartingY);
                    textStartingY += getFontHeight(fCDataFont);
                }

                g.drawLine(leftColumnLineX, analyzedDataStartingY,
                           leftColumnLineX,
                           analyzedDataStartingY + rowHeight);
                leftColumnLineX += formatCalculator.getColumnWidths()[
                                   columnStart + j];
            }
            g.drawLine(allWidth, analyzedDataStartingY,
                       allWidth, analyzedDataStartingY + rowHeight);

            analyzedDataStartingY += rowHeight; //for analyzedData
        }

        // The closing bottom rule follows the same test as the header in drawTablePage, so a page
        // that starts at the held-back last row gets no rule.
        if (!formatCalculator.getTotleRecordsPosition() ||
            rowIndex < formatCalculator.getAnalyzedRowCount() - 1 ||
            !formatCalculator.isTotalRecordVisible() &&
            formatCalculator.getTotleRecordsPosition()) {
            g.drawLine(0, analyzedDataStartingY,
                       allWidth, analyzedDataStartingY);
        }

        return analyzedDataStartingY;
    }

    /**
     * Sleeps through CommonUtil, logging an interruption instead of passing it on.
     */
    final static void sleep(int mill) {
        try {
            CommonUtil.sleepThread(mill);
        } catch (InterruptedException ex) {
            LOGGER.trace(ex.getMessage(), ex);
        }
    }

    /**
     * Draw total record counts.
     * @param g the instance of Graphics2D
     * @param startingY the Y value for start drawing
     */
    private void drawTotalCount(Graphics2D g, int startingY) {
        // Builds the localized "Total" text, the formatted count, a space and "Record" or
        // "Records", and draws it at x = 1, two header-font lines below startingY.
        g.setFont(formatCalculator.getDataFont());
        String totalRecordLbl = null;
        // For ordinary tables, an explicit record count other than -1 wins. Otherwise the count is
        // getTotalRowCount minus getAdjustInt, minus one more when the count goes at the end. Rows
        // added by splitting are removed only from the printed number, and the plural choice uses
        // the count before that removal.
        if (formatCalculator.getIsOrdinaryTable()) {
            int totalRowCount = 0;
            if (formatCalculator.getTotleRecordsPosition()) {

                if (formatCalculator.getTotalRecordCount() != -1) {
                    totalRowCount = formatCalculator.getTotalRecordCount();
                } else {
                    totalRowCount = formatCalculator.getTotalRowCount() -
                                    formatCalculator.getAdjustInt() - 1;
                }
                totalRecordLbl =
                        PrintSupportor.res.
                        getString("Total") +
                        NumberFormatUtil.getFormatNumber(totalRowCount -
                        formatCalculator.getExtraRowsAfterSplit());
            } else {
                if (formatCalculator.getTotalRecordCount() != -1) {
                    totalRowCount = formatCalculator.getTotalRecordCount();
                } else {
                    totalRowCount = formatCalculator.getTotalRowCount() -
                                    formatCalculator.getAdjustInt();
                }
                totalRecordLbl =
                        PrintSupportor.res.
                        getString("Total") +
                        NumberFormatUtil.getFormatNumber(totalRowCount -
                        formatCalculator.getExtraRowsAfterSplit());
            }
            if (totalRowCount > 1) {
                totalRecordLbl = new StringBuffer(totalRecordLbl).
                                 append(' ').append(PrintSupportor.res.getString("Records")).
                                 toString();
            } else {
                totalRecordLbl = new StringBuffer(totalRecordLbl).
                                 append(' ').append(PrintSupportor.res.getString("Record")).
                                 toString();
            }
        } else {
            // For other tables, the singular or plural word depends on getRrintColCount() - 1
            // being above 1, not on the printed count.
            int totalRowCount = 0;
            if (formatCalculator.getTotalRecordCount() != -1) {
                totalRowCount = formatCalculator.getTotalRecordCount();
            } else {
                totalRowCount = formatCalculator.getTotalRowsCount();
            }
            totalRecordLbl =
                    PrintSupportor.res.getString("Total") +
                    NumberFormatUtil.getFormatNumber(totalRowCount);
            if (formatCalculator.getRrintColCount() - 1 > 1) {
                totalRecordLbl = new StringBuffer(totalRecordLbl).
                                 append(' ').append(PrintSupportor.res.getString("Records")).
                                 toString();
            } else {
                totalRecordLbl = new StringBuffer(totalRecordLbl).
                                 append(' ').append(PrintSupportor.res.getString("Record")).
                                 toString();
            }
        }
        g.drawString(totalRecordLbl, 1,
                     startingY +
                     getFontHeight(FormatCalculator.TABLE_HEADER_FONT) * 2 -
                     getFontDescent(FormatCalculator.TABLE_HEADER_FONT));
    }

    /**
     * Draw summary page
     * @param g the instance of Graphics2D
     * @param pf the PageFormat
     * @param pageIndex the page index
     */
    private void drawSummaryPage(Graphics2D g, PageFormat pf, int pageIndex) {
        Font fCDataFont = formatCalculator.getDataFont();
        int pageHeight = (int)pf.getImageableHeight();
        int oneLineHeight = PrintableTool.getFontHeight(fCDataFont);
        int onePageCapacityLineCount =  (pageHeight - getHeadHeight()) /
                                       PrintableTool.getFontHeight(fCDataFont) -
                                       1;
        int offsetLineIndex = onePageCapacityLineCount * pageIndex;
        int pageLineCount = 0;
        int offsetLines = onePageCapacityLineCount -
                          startYbackup /
                          PrintableTool.getFontHeight(fCDataFont);

        int sign = 0;
        if (startYbackup != 0 && offsetLines != onePageCapacityLineCount) {
            sign = formatCalculator.getSummaryLineList().size() >
                   offsetLines ? 1 : 0;
        }

        if (sign != 0 && pageIndex > 0) {
            offsetLineIndex = offsetLines +
                              (pageIndex - 1) * onePageCapacityLineCount;
        }

        if (formatCalculator.getSummaryLineList().size() - offsetLineIndex >
            onePageCapacityLineCount) {
            pageLineCount = onePageCapacityLineCount;
        } else {
            pageLineCount = formatCalculator.getSummaryLineList().size() -
                            offsetLineIndex;
        }

        if (sign != 0 && pageIndex == 0) {
            pageLineCount = offsetLines;
        }

        g.setFont(fCDataFont); //set font size, color,.etc, of text, must be done before drawText
        FontMetrics fm = g.getFontMetrics(fCDataFont);

        double textCapacityWidth = pf.getImageableWidth() -
                                   2.0;
        // printingY moves down one line before each line is drawn, so the first baseline sits one
        // and a half lines below the head plus startY.
        double printingY = getHeadHeight() + oneLineHeight / 2 -
                           getFontDescent(fCDataFont) + startY;

        String lineText = null;
        double lineWidth = 0;
        for (int i = 0; i < pageLineCount; i++) {
            lineText = (String) formatCalculator.getSummaryLineList().get(offsetLineIndex +
                    i);

            printingY += oneLineHeight;
            lineWidth = g.getFontMetrics().stringWidth(lineText);
            // A line wider than the imageable width minus 2 loses trailing characters one at a
            // time until it fits; an empty string ends the loop.
            while (lineWidth > textCapacityWidth) {
                if (lineText.length() == 0) {
                    break;
                }
                lineText = lineText.substring(0, lineText.length() - 1);
                lineWidth = fm.stringWidth(lineText);
            }
            g.drawString(lineText, 2, (int) printingY);
        }
    }

    @Override
    public int getPageCount() {
        return formatCalculator.getPageCount();
    }

    public boolean isBFirstForRealTimePrint() {
        return bFirstForRealTimePrint;
    }

    public void setBFirstForRealTimePrint(boolean bFirstForRealTimePrint) {
        this.bFirstForRealTimePrint = bFirstForRealTimePrint;
    }

    /**
     * Returns the list itself, not a copy; drawPage and reset clear it in place.
     */
    public LinkedList getLastPageDataForFirstRealTimePrint() {
        return lastPageDataForFirstRealTimePrint;
    }

    /**
     * Restores the one-time first-page setup, drops held-back rows and the draw tracking, resets
     * the calculator, and zeroes the superclass start offsets so the next run starts at the top.
     */
    public void reset() {
        bFirstPrintPage = true;
        lastPageDataForFirstRealTimePrint.clear();
        bFirstForRealTimePrint = false;
        getFormatCalculator().reset();
        hashset.clear();
        startYbackup = 0;
        startY = 0;
    }

    public void setIsNeedSleep(boolean need) {
        isNeedSleep = need;
    }

    public boolean getIsNeedSleep() {
        return isNeedSleep;
    }

    /**
     * Updates this field and the calculator together, because drawRow sets the font from this
     * field but measures lines with the calculator's font.
     */
    public void setDataFont(Font dataFont){
        this.dataFont = dataFont;
        formatCalculator.setDataFont(dataFont);
    }
}
