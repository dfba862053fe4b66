package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.templates.print.PrintableTool;
import com.beldatra.iview.util.CommonUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A MultiTablePrintImpl wraps a set of TablePrintImpls and manages the pagination
 * of the set.
 */
public class MultiTablePrintImpl extends PrintableTool {
    
    /**
     * the gap between two tables
     */
    private static final int GAP = 50;

    /**
     * the TablePrintImpls in this MultiTablePrintImpl
     */
    private TablePrintImpl[] printImpls = null;
    
    /**
     * the number of pages to be subtracted from the total page count
     * @see #getPageCount
     */
    private int incompletePages = 0;
    
    /**
     * an incomplete page map whose key is a TablePrintImpl index and
     * value is the numbers of pages before this TableImpl as a whole.
     * @see #print
     */
    private Map incompletePageMap = new HashMap(10);
    
    /**
     * a set which stores the printed pages.
     * @see #print
     */
    private Set printedPageSet = new HashSet(10);
    
    /**
     * indicates whether the given AppendStartEvent is fired for the given
     * TablePrintImpl.
     * @see #checkAndFireAppendStart
     */
    private boolean[] appendStartEventFired = null;
    
    /**
     * index of the last printed TablePrintImpl, used to decide whether
     * there is a next page
     */
    private int lastPrintedImpl = 0;
    
    /**
     * constructor
     * 
     * @param impls the table print implements
     */
    public MultiTablePrintImpl(TablePrintImpl[] impls) {
        // The array is kept as given, not copied, and must be non-empty, since several methods
        // read element 0 without a length check.
        this.printImpls = impls;
        this.appendStartEventFired = new boolean[impls.length];
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        //if the pageIndex is out of range, return 1(NO_SUCH_PAGE)
        if (pageIndex < 0 || pageIndex > (getPageCount()-1)) {
            return 1;
        }
        
        if (getHeaderError()) {
            return 1;
        }
        
        //print the last page which is required before the incomplete pages
        //appear and add this page into the printedPageSet so that it won't
        //be printed again
        if (pageIndex > 0 && !printedPageSet.contains(pageIndex - 1)) {
            // Printing page N relies on the offsets recorded while printing page N-1, so a missing
            // previous page is first rendered into a throwaway 10x10 image; the recursion walks
            // back to the first unprinted page.
            Graphics2D scrapGraphics =
                    new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).
                    createGraphics();
            print(scrapGraphics, pageFormat, pageIndex - 1);
            scrapGraphics.dispose();
        }
        // Marked before the search so that the recursive catch-up above stops at this page when it
        // is printed again.
        printedPageSet.add(pageIndex);
        int count = 0;
        
        //traverse the TablePrintImpls to find the pageIndex is in which
        //TableImpl
        for (int index = 0; index < printImpls.length; index++) {
            
            //the number of pages up to and including the current
            //TablePrintImpl
            int temp = count + printImpls[index].getPageCount();
            
            //the number of pages before the current index TablePrintImpl
            //as a whole.
            int offset = 0;
            // Offset is the number of pages of earlier tables that were merged into shared pages,
            // so pageIndex plus offset maps back to the table's own page numbering.
            Object obj = incompletePageMap.get(index);
            if (obj instanceof Integer) {
                offset = ((Integer)obj).intValue();
            }
            
            //pageIndex is in this TablePrintImpl
            if (temp > (pageIndex + offset)) {
                int ret;                
                // Listeners of this table are told before its first page prints, and only once per
                // table.
                checkAndFireAppendStart(index);
                lastPrintedImpl = index;
                                               
                //print this page (pageIndex - count + offset)
                ret = printImpls[index].print(graphics, pageFormat,
                        pageIndex - count + offset);
                // GAP (50) is added so the next table starts 50 units below the end of this one.
                int endY = printImpls[index].getEndY() + GAP;
                                
                //indicates whether the given page is the last page printed
                //by the TablePrintImpl
                boolean conditionPage = printImpls[index].getPageCount()
                        == pageIndex - count + offset + 1;
                
                //indicates whether this page is not the last page of 
                //the whole set
                boolean conditionIndex = index < (printImpls.length - 1);
                
                //indicates whether the next TablePrintImpl can fit into
                //this page
                boolean conditionHeight = false;
                //calc the next TablePrintImpl can fit into
                if (conditionIndex) {
                    // The height check also prepares the next table's calculator with this page
                    // format.
                    conditionHeight = conditionHeightCheck(index + 1, 
                            pageFormat, endY);
                }
                
                //if the above conditions are all true,
                //then try to put the next table to this page if there is enough
                //space in this page.
                //Otherwise, this TablePrintImpl will continue to occupy this
                //page.
                while (conditionPage && conditionIndex && conditionHeight) {
                    //moves to the next TablePrintImpl
                    //paint the table header, the next table can fit into
                    //this page
                    index++;
                    count += printImpls[index - 1].getPageCount();
                    // Both the table and its calculator are moved down to endY so the appended
                    // table draws under the previous one.
                    printImpls[index].setStartY(endY);
                    printImpls[index].getFormatCalculator().setStartY(endY);
                    if (!incompletePageMap.containsKey(index - 1)) {
                        // Records the current merge count for the table being left, unless an
                        // earlier pass set it.
                        incompletePageMap.put(index - 1, incompletePages);
                    }
                    if (!incompletePageMap.containsKey(index)) {
                        // Each newly appended table adds one to incompletePages, which
                        // getPageCount subtracts from the sum of table pages.
                        incompletePages++;
                        incompletePageMap.put(index, incompletePages);
                    }
                    checkAndFireAppendStart(index);
                    
                    //print the complete page
                    lastPrintedImpl = index;
                    ret = printImpls[index].print(graphics, pageFormat, 0);
                    // A table that fits on this single page gets its calculator's start reset so
                    // later layouts begin at the top.
                    if (printImpls[index].getFormatCalculator().
                            getSummaryPageCount() == 1) {
                        printImpls[index].getFormatCalculator().setStartY(0);
                    }
                    // The shift applies only to this shared page; later pages of the table start
                    // at the top.
                    printImpls[index].setStartY(0);
                    endY = printImpls[index].getEndY() + GAP;
                    
                    //update conditionPage, conditionIndex and conditionHeight
                    //so that they can reflect on the page and table informations
                    //below
                    obj = incompletePageMap.get(index);
                    if (obj instanceof Integer) {
                        offset = ((Integer)obj).intValue();
                    }
                    conditionPage = printImpls[index].getPageCount()
                            == pageIndex - count + offset + 1;
                    conditionIndex = index < (printImpls.length - 1);
                    if (conditionIndex) {
                        conditionHeight = conditionHeightCheck(index + 1, 
                                pageFormat, endY);
                    }
                }
                // When the next table did not fit, it starts on a fresh page but inherits the
                // current table's offset so its page numbers stay shifted.
                if (conditionPage && conditionIndex && !conditionHeight
                        && !incompletePageMap.containsKey(index + 1)) {
                    int offsetValue = 0;
                    obj = incompletePageMap.get(index);
                    if (obj instanceof Integer) {
                        offsetValue = ((Integer)obj).intValue();
                    }
                    incompletePageMap.put(index + 1, offsetValue);
                }
                
                return ret;
            }
            count += printImpls[index].getPageCount();
        }
        // Reached when no table holds pageIndex; 1 is returned as the no-such-page value.
        return 1;
    }
    
    /**
     * check if the TablePrintImpl can fill into the incomplete page
     * 
     * @param i the TablePrintImpl index
     * @param pageFormat page format
     * @param endY the y value you want to start to paint
     * @return true if fits -- rest of page and gap less than the height of next table
     */
    private boolean conditionHeightCheck(int i,  PageFormat pageFormat,
            int endY) {
        // Column widths and page format are set first, because the data-above height depends on
        // them.
        printImpls[i].getFormatCalculator().checkAndInitWidths(pageFormat);
        printImpls[i].getFormatCalculator().setPageFormat(pageFormat);
        // Strict comparison: the table must leave space left over, not merely fill the page
        // exactly.
        boolean conditionHeight = pageFormat.getImageableHeight()
                > (endY + printImpls[i].getFormatCalculator()
                .getDataAboveHeightForPrint());
        return conditionHeight;
    }

    protected void drawPage(Graphics2D g, PageFormat pageFormat, int pageIndex) {
        return;
    }
    
    public int getPageCount() {
        int count = 0;
        for (int i = 0; i < printImpls.length; i++) {
            count += printImpls[i].getPageCount();
            // Counting stops after the first table with a header error, so later tables add no
            // pages.
            if (printImpls[i].getFormatCalculator().getHeaderError()) {
                break;
            }
        }
        // Pages shared by two tables would otherwise be counted twice.
        return count - incompletePages;
    }

    /**
     * check and fire AppendStartEvent
     * 
     * @param index the index of the TablePrintImpl whose event is fired
     */
    private void checkAndFireAppendStart(final int index) {
        if (!appendStartEventFired[index]) {
            appendStartEventFired[index] = true;
            // The event is fired on a separate thread so listeners cannot block printing.
            Thread thread = new Thread() {
                public void run() {
                    printImpls[index].getFormatCalculator().fireCanStartAppend();
                }
            };
            CommonUtil.startThread(thread);
        }
    }
    
    /**
     * set all of calculators' setForceAppendOver true, means all eventReceivers have recieved
     * all tablePrintImpl's data
     */
    public void setForceAppendOver() {
        FormatCalculator calculator = null;
        for (int i = 0; i < printImpls.length; i++) {
            calculator = printImpls[i].getFormatCalculator();
            calculator.setForceAppendOver();
        }
        return;
    }

    /**
     * reset the state of MultiTablePrintImpl
     * @param pageFormat the page formate
     * @param computeFirstPrintable if it needs to compute the first printable
     */
    public void reset(PageFormat pageFormat, boolean computeFirstPrintable) {
        for (int i = 0; i < printImpls.length; i++) {
            printImpls[i].reset();
        }
        if (computeFirstPrintable) {
            // Only the first table's layout is computed here; the others are prepared by
            // conditionHeightCheck while printing.
            printImpls[0].getFormatCalculator().setPageFormatWithCompute(
                    pageFormat);
        }
        incompletePageMap.clear();
        incompletePages = 0;               
        printedPageSet.clear();
        // lastPrintedImpl is not cleared here.
        appendStartEventFired = new boolean[printImpls.length];
    }
    
    /**
     * if need set Thread sleep
     * 
     * @return if need set Thread sleep when printing
     */
    public boolean getIsNeedSleep() {
        // Only the first table is asked; setIsNeedSleep keeps all tables equal.
        return printImpls[0].getIsNeedSleep();
    }
        
    /**
     * set if need set Thread sleep
     * 
     * @param sleep if need Thread sleep
     */
    public void setIsNeedSleep(boolean sleep) {
        for (int i = 0; i < printImpls.length; i++) {
            printImpls[i].setIsNeedSleep(sleep);
        }
    }
    
    /**
     * if the header is too long so that the widths of 
     * columns occupy more than "showWidth"
     * 
     * @return true is has the headerError.
     */
    public boolean getHeaderError() {
        // Only the first table's header error stops print; getPageCount checks every table.
        return printImpls[0].getFormatCalculator().getHeaderError();
    }
    
    /**
     * if a child table is not completely printed, or it is not the last child
     * table in this MultiTablePrintImpl, that means this MultiTablePrintImpl has
     * next page. Otherwise it doesn't have next page.
     * 
     * @return if has next page
     */
    public boolean hasNextPage() {
        // if last table's page count is larger than 1 or it isn't the last
        // table, then has next page.
        if (printImpls[lastPrintedImpl].getPageCount() > 1 
                || (printImpls.length - 1) > lastPrintedImpl) {
            return true;
        } else {
            return false;
        }
    }
        
    /**
     * add a Append Start listener to the format calculator of each table print impl
     *
     * @param appendStartListener the Append Start listener need to add
     */
     public void addAppendStartListener(AppendStartListener appendStartListener) {
         for (int i = 0; i < printImpls.length; i++) {
             printImpls[i].getFormatCalculator().addAppendStartListener(appendStartListener);
         }
         return;
     }
}
