package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.print.PrintServiceUI;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.PrintUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.WebSwingUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JFrame;

import sun.print.PrinterJobWrapper;

/**
 *  This class control real time print.
 */
public class RealTimePrintControler{
    
    /**
     * The logger proxy object used for logging.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            RealTimePrintControler.class, "IVIEW");

    /**
     * The ResourceBundle.
     */
    private static ResourceBundle res = ResourceMng.getInstance()
        .getResourceBundleFromPropertyFile("mainfrm/iview/templates/print/Res");
    
    /**
     * The reference value.
     */
    private static final int ONE_SECOND = 1000;

    /**
     * The test interval.
     */
    private static final int TWO_MINUTES_TO_SECOND = 120;

    /**
     * The reference point.
     */
    private static final int POINT_X_OR_Y = 100;
    
    /**
     * The value of default length.
     */
    private static final int DEFAULT_LENGTH = 15;

    /**
     * The number of one-second waits before the first print times out.
     */
    private static final int THIRTY = 30;
        
    /**
     * The headers of the table that need to be printed out.
     */
    private String[] tableHeaders = null;
    
    /**
     * This is in milliseconds: 2 * 60 * 1000 = 120000, or two minutes between automatic flushes of
     * buffered rows.
     */
    private int timeOutValue = TWO_MINUTES_TO_SECOND * ONE_SECOND;
    
    private TimeOutThread timeOutTask = null;
    
    private Timer timeOutTimer = null;
    
    private TimeOutThreadForFirst timeOutThreadForFirst = null;
    
    /**
     * The variable used to judge print job whether is over.
     */
    private boolean taskOver = false;

    /**
     * The print job that need to be printed out.
     */
    private PrinterJob printerJob = null;
    
    /**
     * The flavor of the print.
     */
    private DocFlavor docFlavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
    
    /**
     * The printer attribute of the print.
     */
    private PrintRequestAttributeSet attributeSet = new HashPrintRequestAttributeSet();
    
    /**
     * The left source data that not full.
     */
    private LinkedList leftSourceData = new LinkedList();
    
    /**
     * The data of the temporary variable used for the first print.
     */
    private LinkedList tempDataForFirst =  new LinkedList();
    
    /**
     * The lock Object.
     */
    private final Object lock = new Object();
    
    /**
     * The format information of the page.
     */
    private PageFormat pageFormat = null;
    
    /**
     * The value of the bFirst.
     */
    private boolean bFirst = true;
    
    /**
     * The format of the column.
     */
    private int[] columnWidthProportion = null;    
    
    /**
     * The real time print need to create ouput page.
     */
    private boolean printOutputInfo = false;    
        
    /**
     * The font of the data.
     */
    private Font dataFont = new Font("Dialog", Font.PLAIN, 8);    
    
    /**
     * The index of the real time print page.
     */
    private int realTimePageIndex = 0;
    
    /**
     * Real Time Print Header Data.
     */
    private boolean headInfoEnabled = false;
    
    /**
     * Real Time Print Header Data Title.
     */
    private String title = "";
    
    /**
     * Real Time Print Header Data UserName.
     */
    private String userName = "";
    
    /**
     * Real Time Print Header Data summary.
     */
    private String summary = "";
    
    /** 
     * Constructor.
     */
    public RealTimePrintControler() {
        
    }
    
    /**
     * Constructor.
     * @param tableHeaders The headers of the table
     */
    public RealTimePrintControler(String[] tableHeaders) {
        this.tableHeaders = tableHeaders;
    }
    
    /**
     * Constructor.
     * @param tableHeaders the headers of the table
     * @param timeOutValue the value of the time out
     */
    public RealTimePrintControler(String[] tableHeaders, int timeOutValue) {
        this.tableHeaders = tableHeaders;
        this.timeOutValue = timeOutValue;
    }
    
    /**
     * Constructor.
     * @param tableHeaders the headers of the table
     * @param columnWidthProportion the width of the column
     * @param timeOutValue the value of the time out
     */
    public RealTimePrintControler(String[] tableHeaders, 
            int[] columnWidthProportion, int timeOutValue) {
        this.tableHeaders = tableHeaders;
        this.timeOutValue = timeOutValue;
        this.columnWidthProportion = columnWidthProportion;
    }
    
    /**
     * This method is used for set head info enabled.
     * @param headInfoEnabled
     */
    private void setHeadInfoEnabled(boolean headInfoEnabled) {
        this.headInfoEnabled = headInfoEnabled;
    }
    
    /**
     * This method is used for get head info enabled.
     * @return boolean
     */
    public boolean getHeadInfoEnabled() {
        return headInfoEnabled;
    }
    
    /**
     * This method is used for set real time print page index.
     * @param index The value of the index
     */
    public void setRealTimePageIndex(int index) {
        this.realTimePageIndex = index;
    }

    /**
     * This method is used for get real time print page index.
     * @return int
     */
    public int getRealTimePageIndex() {
        return realTimePageIndex;
    }
    
    /**
     * This method is used for get first flag.
     * @return The first flag
     */
    public boolean isBFirst() {
        return bFirst;
    }
    
    /**
     * This method is used for set head info.
     * @param title the Header title
     * @param userName userName
     * @param summary summary
     */
    public void setHeadInfo(String title, String userName, String summary) {
        this.title = title;
        this.userName = userName;
        this.summary = summary;
        setHeadInfoEnabled(true);
    }
    
    /**
     * The method is for making TablePrintable object.
     * @param data The data collection for making TablePrintable obj
     * @return The new TablePrintable object.
     */
    private TablePrintable tablePrintableMaker(Collection data) {
        TablePrintable tablePrintable = null;
        
        //bNormalModel is the type that table place in the center.
        tablePrintable = new TablePrintable(title, userName, summary, 
                tableHeaders, columnWidthProportion, data, 
                data.size(), false); 

        tablePrintable.setRealTimePrintControler(this);
        tablePrintable.setRealTimePageIndex(realTimePageIndex);
        
        return tablePrintable;
    }
    
    /**
     * Start realtime print job.
     * 
     * @return a boolean value to show whether the operation is
     *         successful.  
     *         Return true if the operation is successful. 
     *         Otherwise false.
     */
    public boolean startRealTimePrintJob() {

        JFrame mainFrame = FrameworkUtilities.getMainFrame();
        printerJob = PrinterJob.getPrinterJob();  //get printerJob instance
        PrintService[] printServicesArr = null;

        try {
            try {

                printServicesArr = PrintServiceLookup
                    .lookupPrintServices(docFlavor, attributeSet);

            } catch (Exception e) {

                throw new ImapClientException(e);

            }
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(), e);
            OptionPane.showMessageDialog(mainFrame, res.getString("ZeroPrinter"));
            return false;
        }
        
        // count starts at the full list length and is lowered for each removed service, so it ends
        // up as the size of the compacted array.
        int count = printServicesArr.length;
        for (int i = 0; i < printServicesArr.length; i++) {
            // For Windows print services, the port is read through reflection, and the
            // document-imaging writers are removed from the list; count tracks how many services
            // are left.
            if (printServicesArr[i].getClass().toString().indexOf(
                    "sun.print.Win32PrintService") != -1) {
                try {
                    try {
                        Class serviceClass = printServicesArr[i].getClass();
                        try {
                            try {
                            // The getPort call runs before the port field is read; if it fails,
                            // the reflective read of the field is still attempted.
                            Method portMethod = ReflectionUtilities.getDeclaredMethod(serviceClass,
                                    "getPort", (Class[])null);
                            FortifyTools.setMethodAccessible(portMethod);
                            ReflectionUtilities.methodInvoke(portMethod,printServicesArr[i], (Object[])null);
                            } catch (Exception e) {
                                throw new ImapClientException(e);
                            }
                        } catch (ImapClientException ex) {
                            LOGGER.error("PrintSupportor:No getPort() method");
                        }

                        Field port = ReflectionUtilities.getDeclaredField(serviceClass, "port");
                        FortifyTools.setFieldAccessible(port);
                        if ("Microsoft Document Imaging Writer Port:".equals(ReflectionUtilities.
                            fieldGet(port, printServicesArr[i]))
                            || "Microsoft Office Document Image Writer"
                                .equals(printServicesArr[i].getName())) {
                            // Removed entries are set to null here and dropped when the list is
                            // compacted below.
                            printServicesArr[i] = null;
                            count--;
                        }

                    } catch (Exception ex) {
                        throw new ImapClientException(ex);
                    }
                } catch (ImapClientException ex) {
                    LOGGER.error(ex.getMessage(), ex);
                }
            }
        }
        PrintService defaultService = PrintServiceLookup
            .lookupDefaultPrintService();

        // If the default service is not among the ones kept, the last remaining service is
        // preselected. With no services left, this index is -1, but the empty-list check below
        // returns before it is used.
        int defServicesIndex = count - 1;
        PrintService[] attPrintService = new PrintService[count];
        int indx = 0; // attPrintService index
        for (int i = 0; i < printServicesArr.length; i++) {// after
            // validation
            if (printServicesArr[i] != null) {
                attPrintService[indx] = printServicesArr[i];
                if (printServicesArr[i].equals(defaultService)) {
                    defServicesIndex = indx;
                }
                indx++;
            }
        }
        printServicesArr = attPrintService;
        
        //if the build is for webswing then the registered web printer is detected 
        // and will be set as default printer in the list 
        if (WebSwingUtil.isRunningInWebswing()) {
            PrintService webPrintService = PrintUtilities.getWebPrintService();
            if (null != webPrintService) {
                LOGGER.debug("Web Print Service is initialized here");
                defaultService = webPrintService;
                defServicesIndex = 0;
                printServicesArr = new PrintService[1];
                printServicesArr[0] = defaultService;
            }
        }

        if (printServicesArr.length == 0) {
            LOGGER.trace("RealTimePrintControler || printServices.length == 0");
            OptionPane.showMessageDialog(mainFrame, res.getString("ZeroPrinter"));
            return false;
        }

        PrintService printService = null;

        try {

            try {
                
                // The wrapper is in the attribute set only while the dialog is shown, and it is
                // taken out again after the user picks a service. On cancel it stays in the set.
                PrinterJobWrapper printerJobWrapper = new PrinterJobWrapper(printerJob);
                attributeSet.add(printerJobWrapper);
                
                // 1.Set the current default printer
                printerJob.setPrintService(printServicesArr[defServicesIndex]);
                
                // 2. Invoke the print setting dialog
                printService = PrintServiceUI.printDialog(null, POINT_X_OR_Y, 
                        POINT_X_OR_Y, printServicesArr, 
                        printServicesArr[defServicesIndex],
                        docFlavor, attributeSet, mainFrame);

                // 3. If setting dialog return null (user cancel the setting)
                // it should stop here
                if (printService == null) {
                    // A cancelled dialog returns before the timer is created, so no timeout flush
                    // is scheduled.
                    return false;
                }
                attributeSet.remove(PrinterJobWrapper.class);
                
                printerJob.setPrintService(printService);
                
                PrintSupportor.modifyAttributeSet(attributeSet);

            } catch (Exception e) {

                throw new ImapClientException(e);

            }
        } catch (ImapClientException ex) {
            LOGGER.trace(ex.getMessage(), ex);
            OptionPane.showMessageDialog(mainFrame, res.getString("ZeroPrinter"));
            return false;
        }
        
        timeOutTimer = new Timer();
        timeOutTask = new TimeOutThread();
        // The flush timer starts only after a service is chosen; it first fires after timeOutValue
        // milliseconds and then repeats at that same interval.
        timeOutTimer.schedule(timeOutTask, timeOutValue, timeOutValue);
        return true;
    }
    
    /**
     * This method is used for end real time print.
     */
    public void endReadTimePrintJob() {
        
        // Once taskOver is set, append ignores new data. A first-print thread that is already
        // running is not stopped.
        taskOver = true;
        
        if (timeOutTimer != null) {
            
            // Cancelling the timer stops the periodic flush. Rows still in leftSourceData are
            // printed here as the final partial page.
            timeOutTimer.cancel();
            timeOutTimer = null;
            timeOutTask = null;
            
            synchronized (lock) {
                if (!bFirst && leftSourceData != null && leftSourceData.size() != 0) {
                    LinkedList lastRows = new LinkedList(leftSourceData);
                    leftSourceData.clear();
                    print(lastRows);
                }
            }
            
        }
        
    }
    
    /**
     * This method is used for set table headers.
     * @param tableHeaders The headers of the table
     */
    public void setTableHeaders(String[] tableHeaders) {
        
        this.tableHeaders = tableHeaders; 
        
    }
    
    /**
     * This method is used for check ready.
     * @return boolean
     */
    public boolean isReady() {

        return !taskOver;
        
    }

    /**
     * This method is used for set print output info.
     * @param printOutputInfo the output info
     */
    public void setPrintOutputInfo(boolean printOutputInfo) {
        this.printOutputInfo = printOutputInfo;
    }

    /**
     * This method is used for get print output info.
     * @return boolean
     */
    public boolean isPrintOutputInfo() {
        return printOutputInfo;
    }

    /**
     * This method set the data font.
     * @param dataFont the data font
     */
    public void setDataFont(Font dataFont) {
        this.dataFont = dataFont;
    }

    /**
     * This method is for add print data into the sourceData collection.
     * @param sourceData The data that need to be printed out
     */
    public void append(Collection sourceData) {
        
        //1. pre-check
        if (taskOver) {
            LOGGER.trace("In RealTimePrintController endReadTimePrint is already called");
            return;
        }

        synchronized(lock) {

            // Each append restarts the periodic timeout, so buffered rows are flushed only after
            // timeOutValue milliseconds pass with no new data.
            if (timeOutTimer != null) {
                timeOutTimer.cancel();
                timeOutTimer = new Timer();
                timeOutTask = new TimeOutThread();
                timeOutTimer.schedule(timeOutTask, timeOutValue, timeOutValue);
            }
            
            //2. decide whether it is first time to print.
            if (bFirst == false) {
                leftSourceData.addAll(sourceData);
                
                TablePrintable tablePrintable = tablePrintableMaker(leftSourceData);
                tablePrintable.getFormatCalculator().setDataFont(dataFont);
                tablePrintable.getFormatCalculator().setPageFormatWithCompute(pageFormat);
                
                //计算最后一页能打印多少个数据.
                int lastPageRowCount = tablePrintable.getFormatCalculator().getLastPageRowCount();
                // Only rows beyond what fits on the last page are printed now; the remainder stays
                // buffered so the next append can fill that page. For example, 40 buffered rows
                // with room for 12 prints 28 and keeps 12.
                if (lastPageRowCount < leftSourceData.size()) {
                    LinkedList taskSourceData = new LinkedList();
                    int taskRowCount = leftSourceData.size() - lastPageRowCount;

                    Iterator iterator = leftSourceData.iterator();
                    // Rows are taken from the head of the list, so the oldest rows print first and
                    // the kept tail stays in arrival order.
                    for (int i = 0; i < taskRowCount; i++) {
                        taskSourceData.add(iterator.next());
                        iterator.remove();
                    }

                    print(taskSourceData);
                }
                
            /*
             * If bFirst is true ,that means it's first data printed
             * Unless print dialog turn up.
             */    
            } else {
                tempDataForFirst.addAll(sourceData);            
                if (tempDataForFirst.size() > DEFAULT_LENGTH) {
                    // Once more than DEFAULT_LENGTH (15) rows have gathered, the first print runs;
                    // for example, 16 buffered rows start it at once. Its returned rows become the
                    // partial last page that later appends top up. The flag must flip only after
                    // print, because print reads bFirst to choose its first-print path.
                    leftSourceData = print(tempDataForFirst);
                    bFirst = false;
                } else {
                    
                    // At 15 rows or fewer, the first print waits for more data or for the one-shot
                    // timeout thread. The null check keeps that thread from being started more
                    // than once.
                    if (timeOutThreadForFirst == null) {
                        timeOutThreadForFirst = new TimeOutThreadForFirst();
                        CommonUtil.startThread(timeOutThreadForFirst);
                    }
                }
            }
            
        }
    }
    
    /**
     * This class is inner class used for Time out.
     */
    private class TimeOutThread extends TimerTask{

        /**
         * This method is begin time out.
         */
        public void run(){
            // The lock keeps append and this flush from touching leftSourceData at the same time.
            synchronized(lock){
                // The partial page is taken out of the buffer and sent out as is; later appends
                // start a fresh buffer, unless the job fails and print puts the rows back.
                if(leftSourceData.size() != 0){
                    LinkedList rows = new LinkedList(leftSourceData);
                    leftSourceData.clear();
                    print(rows);
                }
            }
        }
    }

    
    /**
     * This method realize print function.
     * @param sourceData the data to be printed
     * @return return the left data
     */
    private LinkedList print(Collection sourceData) {
        
        TablePrintable tablePrintable = tablePrintableMaker(sourceData);
        TablePrintImpl tablePrintImpl = null;
        if (printOutputInfo) {
            tablePrintImpl =  new OutputTablePrintImpl(true, tablePrintable.getFormatCalculator());
        } else {
            tablePrintImpl =  new TablePrintImpl(true, tablePrintable.getFormatCalculator());
        }
        tablePrintImpl.setDataFont(dataFont);        
        // After the first job, the page format recorded from it is reused, so every later page
        // shares its layout.
        if (bFirst == false) {
            tablePrintable.getFormatCalculator().setPageFormatWithCompute(pageFormat);
        } 
        
        tablePrintImpl.setBFirstForRealTimePrint(this.bFirst);
        printerJob.setPrintable(tablePrintImpl);
        try {
            try {
                printerJob.print(attributeSet);

                // A header error ends the whole real-time job, which stops further appends and
                // cancels the timer.
                if (tablePrintable.getFormatCalculator().getHeaderError()) {
                    LOGGER.trace("HeaderError");
                    endReadTimePrintJob();
                    return null;
                } 
                
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException ex) {
            // A failed print is logged; after the first job its rows go back to the head of the
            // buffer, so they are printed with the next job instead of being lost.
            LOGGER.error(ex.getMessage());
            if (this.bFirst == false) {
                leftSourceData.addAll(0, sourceData);
            }
        }
        
        // Only the first print records the computed page format for later jobs and returns the
        // rows of its last page. Later prints return null, and so does a header error, which
        // leaves leftSourceData null for the next append.
        if (this.bFirst == true) {
            pageFormat = tablePrintable.getFormatCalculator().getPageFormat();
            return tablePrintImpl.getLastPageDataForFirstRealTimePrint();
        } else {
            return null;
        }

    }
    
    /**
     * This class extend Thread, used for Time out.
     */
    private class TimeOutThreadForFirst extends Thread {
        
        /**
         * This method is begin time out.
         */
        public void run(){
            
            int i = 0;
            while (i < THIRTY) {
                
                ++i;
                try {
                    // An interrupt is only logged and the count continues, so the wait always runs
                    // its full 30 steps.
                    CommonUtil.sleepThread(ONE_SECOND);
                } catch (InterruptedException ex) {
                    
                    LOGGER.trace(ex.getMessage(), ex);
                    
                }
                
            }
            
            // After 30 one-second waits, whatever arrived so far is printed as the first job. The
            // check under the lock skips this if append already did the first print.
            synchronized(lock) {
                //Time out, then set bFirst to false, no data arrived
                if (bFirst == true) {
                    leftSourceData = print(tempDataForFirst);
                    bFirst = false;
                }
            }

        }
        
    }

}
