package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.templates.print.FormatCalculator;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A TablePrintImpl that prints only the analyzed row texts, without table header.
 */
public class OutputTablePrintImpl extends TablePrintImpl {
    /**
     * constructor
     * 
     * @param bRealTimePrint if is real time print
     * @param formatCalculator format calculator
     */
    public OutputTablePrintImpl(boolean bRealTimePrint, FormatCalculator formatCalculator) {
        // Same constructor as TablePrintImpl; this subclass only overrides header and row drawing.
        super(bRealTimePrint, formatCalculator);
    }
    

    /**
     * draw table header
     * @param g Graphics2D
     * @param startingY starting y
     */
    void drawTableHeader(Graphics2D g, int startingY) {
    }
    
    /**
     * draw one row
     * @param g Graphics2D
     * @param pageFormat the page format
     * @param rowIndex the start row index in the test find result model
     * @param pageRowCount the size of rows in a page
     * @param startingY the starting y
     * @return the last y
     */
    int drawRow(Graphics2D g, PageFormat pageFormat, int rowIndex,
            int pageRowCount, int startingY) {
        // row index in the text find result model
        int realRowIndex = rowIndex;
        g.setFont(dataFont);
        int analyzedDataStartingY = startingY;
        String lineText = null;
        LinkedList rowLinkedList = null;
        LinkedList cellLinkedList = null;
        for (int i = 0; i < pageRowCount; i++) {
            FormatCalculator formatCalculator = getFormatCalculator();
            if (formatCalculator.getTotleRecordsPosition()) {
                // When totals are placed at the end, the last analyzed row holds them, so data
                // drawing stops one row early.
                if (realRowIndex >= formatCalculator.getAnalyzedRowCount() - 1) {
                    return analyzedDataStartingY;
                }
            }
            int leftColumnLineX = 0;
            // calculate the height of the current row
            int rowHeight = formatCalculator.calculateRowHeight(realRowIndex,
                    (int) pageFormat.getImageableHeight());
            // get the analyzed text array in text find result model
            rowLinkedList = formatCalculator
                    .getAnalyzedRowLinkList(realRowIndex);
            // iterate over the columnCount of the table
            for (int j = 0; j < columnCount; j++) {
                // Each row holds one list per column, and each list holds that cell's wrapped
                // lines.
                cellLinkedList = (LinkedList) rowLinkedList.get(0 + j);
                
                // Middle of the row: for example, a row height of 40 and a font height of 12 give
                // startingY + 26.
                int middleY = analyzedDataStartingY + (rowHeight 
                                + getFontHeight(formatCalculator.getDataFont())) / 2;
                int lineTextSize = cellLinkedList.size();
                // adjust the starting y to make the text aligned in the middle.
                int textStartingY = middleY -
                        getFontHeight(formatCalculator.getDataFont()) * (lineTextSize - 1) / 2 
                        - getFontDescent(formatCalculator.getDataFont());
                // iterate over the cellLinkedList to print the text in each row of aligned column.
                for (Iterator it = cellLinkedList.iterator(); it.hasNext(); ) {
                    lineText = (String) it.next();
                    if (getIsNeedSleep()) {
                        // Pauses of 3 ms per line and per cell when enabled, which slows drawing.
                        sleep(3);
                    }
                    g.drawString(lineText,
                            leftColumnLineX + 2, textStartingY);
                    textStartingY += getFontHeight(formatCalculator.getDataFont());
                }
                if (getIsNeedSleep()) {
                    sleep(3);
                }
                // The next column starts at the sum of the column widths so far.
                leftColumnLineX += formatCalculator.getColumnWidths()[0 + j];
            }

            analyzedDataStartingY += rowHeight;
            realRowIndex++;
        }
        return analyzedDataStartingY;
    }
}
