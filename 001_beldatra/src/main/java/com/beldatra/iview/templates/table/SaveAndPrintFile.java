/*
 * Exports or prints a chosen set of table rows through a TablePrintable, either to a file whose
 * type comes from its suffix or to the printer. When there are at most 5000 rows, all data is read
 * at once and handed over on the calling thread. When there are more, a SaveAndPrintTask thread
 * reads the rows in chunks of 2000 and appends them while a progress dialog is shown. The caller
 * thread, the worker and the dialog's cancel listener share the fields printable, blockDialog,
 * running and isSuccess. saveFile must resolve fileName and fileChooser before the worker starts,
 * because the worker reads both.
 */
package com.beldatra.iview.templates.table;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.templates.progressdialog.IStop;
import com.beldatra.iview.templates.progressdialog.ProgressDialogTemplate;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FileChooser;
import com.beldatra.iview.util.FileChooserFilter;
import com.beldatra.iview.util.SaveFileChooser;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class SaveAndPrintFile {
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SaveAndPrintFile.class, "IVIEW");
    /**
     * Supplies the localized "Saving" and "Printing" titles for the progress dialog.
     */
    private static ResourceBundle res = ResourceMng.getInstance()
                                                   .getResourceBundleFromPropertyFile(
            "mainfrm/iview/templates/extendedtable/Res");
    private static String Csv_Surfix = ".csv"; //$NON-NLS-1$
    private static String Xls_Surfix = ".xls";
    private static String Xlsx_Surfix = ".xlsx";
    private static String Txt_Surfix = ".txt"; //$NON-NLS-1$
    private static String Pdf_Surfix = ".pdf"; //$NON-NLS-1$
    // 导出表格前判断表格行数，如果超过某一个阈值就要显示进度条,这个功能阈值的暂时规定为5000
    private static final int SHOW_DIALOG_THRESHOLD = 5000;
    /**
     * Kept as a field because the save paths read getUserEncoding() from it after getFileName
     * returns.
     */
    private SaveFileChooser fileChooser = null;
    private TableTemplate table = null;
    private String szTitle = ""; //$NON-NLS-1$
    private String fileName = ""; //$NON-NLS-1$
    private String userName = ""; //$NON-NLS-1$
    private String summary = ""; //$NON-NLS-1$
    /**
     * May start out null, in which case getMainFrame falls back to the window that contains the
     * table.
     */
    private JFrame mainFrame = FrameworkUtilities.getMainFrame();
    /**
     * Loop guard for the worker; the worker sets it to true, and the cancel listener or a failed
     * chunk clears it.
     */
    private boolean running = false;
    private IStop cancelListener = null;
    /**
     * Shared by the worker, the cancel listener and the synchronous paths; the worker sets it to
     * null when it finishes.
     */
    private TablePrintable printable = null;
    private ProgressDialogTemplate blockDialog = null;
    private final int showDialogThreshold = SHOW_DIALOG_THRESHOLD;
    /**
     * Result reported by saveFile and printFile on the threaded path, read when blockDialog.show()
     * returns.
     */
    private boolean isSuccess = true;
    
    SaveAndPrintFile(TableTemplate table) {
        this.table = table;
        
    }
    
    /**
     * 获取导出的文件路径及文件名,必须要指定后缀名
     */
    private String getFileName(String defaultfilename) {
        StringBuffer saveFileStrBuffer = new StringBuffer(15);
        // A new chooser is built on each call, opened in the user profile directory, and offers
        // only the six listed filters.
        fileChooser = new SaveFileChooser(CommonUtil.getUserProfileDirectory() + File.separator);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setEncodingEnabled(true);
        fileChooser.addChoosableFileFilter(FileChooser.TXT_FILECHOOSERFILTER);
        fileChooser.addChoosableFileFilter(FileChooser.HTML_FILECHOOSERFILTER);
        fileChooser.addChoosableFileFilter(FileChooser.CSV_FILECHOOSERFILTER);
        fileChooser.addChoosableFileFilter(FileChooser.PDF_FILECHOOSERFILTER);
        fileChooser.addChoosableFileFilter(FileChooser.XLSX_FILECHOOSERFILTER);
        fileChooser.addChoosableFileFilter(FileChooser.XLS_FILECHOOSERFILTER);
        fileChooser.getTextField(fileChooser).setText(defaultfilename);
        // Uses the table's enclosing Frame as dialog parent when no main frame is known.
        Frame frame = mainFrame == null ? (Frame) SwingUtilities.getAncestorOfClass(Frame.class, table) : mainFrame;
        int returnVal = fileChooser.showSaveDialog(frame);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String saveName = fileChooser.getSelectedFile().getPath();
            // An empty path is returned as is rather than as null, so saveFile goes on with it.
            if ((null == saveName) || (0 == saveName.length())) {
                return saveName;
            }
            saveFileStrBuffer.append(saveName);
            FileChooserFilter fileChooserFilter = (FileChooserFilter) fileChooser.getFileFilter();
            // Appends the first extension of the selected filter unless the lower-cased path
            // already ends with it; e.g. if that entry is "csv", "report" becomes "report.csv"
            // while "Report.CSV" is kept unchanged.
            String usedFilter = "." + (String) fileChooserFilter.getAllFilters().get(0);
            if (!(CommonUtil.convertStrToLowerCase(saveFileStrBuffer.toString()).endsWith(usedFilter))) {
                saveFileStrBuffer.append(usedFilter);
            }
            return saveFileStrBuffer.toString();
        }
        
        // Reached when the dialog is cancelled or closed; saveFile then returns false.
        return null;
    }
    
    /**
     * 创建保存文件进度条窗口
     */
    private void createBlockDialog(String title) {
        blockDialog = new ProgressDialogTemplate(getMainFrame(), title, "",null);

        
        
        
        // Cancelling stops the worker loop, marks the printable as finished and cancelled so
        // output stops, and closes the dialog; printable must be set when this runs.
        cancelListener = new IStop() {
            @Override
            public void stop() {
                //停止并关闭打印和导出对话框
                running = false;
                isSuccess = false;
                printable.setDataOver(true);
                printable.setSaveCanceled(true);
                blockDialog.dispose();
            }
        };
        blockDialog.setStop(cancelListener);
         
        
        
        
    }
    
    /**
     * 保存表格内容至文件
     * @return true if save successful, false otherwise.
     */
    public boolean saveFile(String defaultfilename, String fileTitle, String fileUserName, String fileSummary,
            int[] rows) {
        //导出表格行数
        int totalRowCount = rows.length;
        // 获得文件名．
        fileName = getFileName(defaultfilename);
        // No file chosen, so nothing is written and no dialog is created.
        if (fileName == null) {
            return false;
        }
        szTitle = fileTitle == null ? "" : fileTitle;
        userName = fileUserName == null ? "" : fileUserName;
                    
         summary = fileSummary == null ? "" : fileSummary;
                    
        //不超过阈值的时候，直接调用导出的函数，超过阈值的时候则启动thread处理数据
        if ( totalRowCount <= showDialogThreshold) {
            // 获得列明．
            String[] columnNames = getColumnNames();
        	
            // 获得内容．
            Vector data = getTablePartData(rows, 0, rows.length);
            // The final true marks this printable for saving rather than printing; all rows are
            // already in data.
            printable = new TablePrintable(szTitle, userName, summary, columnNames, data,totalRowCount, true);
            return PrintSupportor.saveToFileNoCheck(getMainFrame(), fileName, printable, getFileType(fileName),
        	    fileChooser.getUserEncoding());
        }else{//超过阈值的时候则启动thread处理数据 
            // The dialog and its cancel listener must exist before the worker starts, since the
            // worker updates the progress bar.
            createBlockDialog(res.getString("Saving"));
            
            // The worker builds its own printable and starts saveToFileNoCheck itself, then feeds
            // rows in chunks.
            SaveAndPrintTask saveTask = new SaveAndPrintTask(rows, true);
            
            com.beldatra.iview.util.CommonUtil.startThread(saveTask);
            
            ScreenToolKit.centerLocateToScreen(blockDialog);

        
            // The dialog is centred before it is shown; the value returned below is whatever
            // isSuccess holds once show() returns.
            blockDialog.show();
        }
        
        return isSuccess;    
    }
    
    /**
     * 打印表格内容
     * @return true if printing succeeded, false otherwise.
     */
    public boolean printFile(String fileTitle, String fileUserName, String fileSummary, int[] rows) {
        // Null header strings become empty strings, as in saveFile.
        int totalRowCount = rows.length;
    	szTitle = fileTitle == null ? "" : fileTitle;
    	userName = fileUserName == null ? "" : fileUserName;
    	
                    
    	summary = fileSummary == null ? "" : fileSummary;
                    
        // 获得列名．
        String[] colNames = getColumnNames();
        Vector data = null;
        // 行数不超过阈值,则不启动线程
        if (totalRowCount <= showDialogThreshold) {
            data = getTablePartData(rows, 0, rows.length);
    	    // Small selection: every row is read up front and printed directly.
    	    printable = new TablePrintable(szTitle, userName, summary, colNames, data,totalRowCount, false);
    	    return PrintSupportor.print(getMainFrame(), printable, printable.getPageCount());
        } else {    
            // Large selection: the printable is created with null data and printed first; rows are
            // appended afterwards by the worker.
            printable = new TablePrintable(szTitle, userName, summary, colNames, data,totalRowCount, false);
            boolean isOn = PrintSupportor.print(getMainFrame(), printable, printable.getPageCount());
            // The worker and progress dialog start only when print returns true; otherwise false
            // is returned and no rows are read.
            if (isOn) {
            	createBlockDialog(res.getString("Printing"));
            	
                SaveAndPrintTask saveAndPrintTask = new SaveAndPrintTask(rows, false);
                
                com.beldatra.iview.util.CommonUtil.startThread(saveAndPrintTask);
                
                ScreenToolKit.centerLocateToScreen(blockDialog);
                blockDialog.show();
                return isSuccess;
            } else {
                return false;
            }
        }
    }
    
    /**
     * 获得列名
     * @return String[] 所有的列名
     */
    public String[] getColumnNames() {
        // One name per column of the table's model, in column order.
        String[] colNames = new String[table.getColumnCount()];
        for (int i = 0; i < colNames.length; i++) {
            colNames[i] = table.getColumnName(i);
        }
        
        return colNames;
    }
    
    /**
     * 获得部分表格内容. 对于表格状态的处理保持不变.
     * @param startIndex 开始行的下标.
     * @param length 本次读取的行数.
     * @return Vector 部分表格内容.
     */
    private Vector getTablePartData(int[] rows, int startIndex, int length) {
        // Reads rows[startIndex] up to rows[startIndex + length - 1], so startIndex + length must
        // not exceed rows.length; e.g. rows {4, 9, 12}, start 1, length 2 reads table rows 9 and
        // 12.
        Vector datas = new Vector(length);
        Vector row = null;
        int columnCount = 0;
        int endIndex = startIndex + length;
        Object tmpValue = null;
        
        for (int i = startIndex; i < endIndex; i++) {
            //行
            columnCount = table.getColumnModel().getColumnCount();
            row = new Vector(columnCount);
            
            for (int j = 0; j < columnCount; j++) {
                tmpValue = table.getValueAt(rows[i], j);
                
                //空值导出为空白
                row.add((tmpValue == null) ? "  " : tmpValue.toString());
            }
            datas.add(row);
        }
        
        return datas;
    }
    
    /**
     * 获得文件类型.
     * @param fileName 文件的绝对路径.
     * @return String TXT, CSV, XLS, XLSX, PDF or HTML file type string.
     */
    private String getFileType(String fileName) {
        // Checks the suffixes in a fixed order and falls back to "html"; "data.xlsx" does not end
        // with ".xls", so it reaches the xlsx check.
        String name = CommonUtil.getNormalizedString(fileName);
        if (CommonUtil.checkEndsWith(name, Txt_Surfix)) {
            return "txt"; //$NON-NLS-1$
        }
        if (CommonUtil.checkEndsWith(name, Csv_Surfix)) {
            return "csv"; //$NON-NLS-1$
        }
        // 保存成excel文件
        if (CommonUtil.checkEndsWith(name, Xls_Surfix)) {
            return "xls";
        }
        if (CommonUtil.checkEndsWith(name, Xlsx_Surfix)) {
            return "xlsx";
        }     
        if (CommonUtil.checkEndsWith(name, Pdf_Surfix)) {
            return "pdf";
        }
        return "html";
    }
    
    /**
     * 设置导出的显示名称.
     * @param title 显示名称.
     */
    public void setTitle(String title) {
        // A null title is ignored and the previous title is kept.
        if (title != null) {
            szTitle = title;
        }
    }
    /**
     * 返回主窗口.
     * @return JFrame 主窗口
     */
    public JFrame getMainFrame() {
        // Resolved lazily from the table's window and then cached; it stays null if the table is
        // not inside a Frame.
        if (mainFrame == null) {
            // 从表格所在窗口获取主窗口
            java.awt.Window window = SwingUtilities.windowForComponent(table);
            if (window instanceof java.awt.Frame) {
            	mainFrame = (JFrame) window;
            }
        }
        
        return mainFrame;
    }
    
    /**
     * 设置主窗口.
     * @param frame 主窗口.
     */
    public void setMainFrame(JFrame frame) {
        mainFrame = frame;
    }
    
    /**
     * 内部类，开启线程，保存文件
     */
    class SaveAndPrintTask extends Thread {
        /**
         * Number of rows read and appended per loop pass.
         */
        private static final int ONCE_SAVE_SIZE = 2000;
        private int[] rows = null;
        
        private boolean flag = true;
        
        public SaveAndPrintTask(int[] selectedRows, boolean isSave) {
            rows = selectedRows;
            flag = isSave;
        }
        
        public void run() {
            // 获得列名．
        	Vector data = null;
            String[] columnNames = getColumnNames();
            boolean isOn = false;
            int totalRowCount = rows.length;
            if (flag) { //保存为true，打印为false
                //导出
                data = new Vector(2);                      
                // The save is started with an empty data vector; the rows arrive afterwards
                // through the append loop.
                printable = new TablePrintable(szTitle, userName, summary, columnNames, data,totalRowCount,flag);
                isOn = PrintSupportor.saveToFileNoCheck(getMainFrame(), fileName, printable, getFileType(fileName),
                	fileChooser.getUserEncoding());                
            } else {
            	data = new Vector(50);   
                // For printing, the printer dialog was already accepted in printFile, so the loop
                // runs unconditionally.
                isOn = true;
            }
            
            if (isOn) {
                // 判断blockDialog非空,才对其进行setMaximum等操作
            	if (blockDialog != null ) {
	                blockDialog.getProgressBar().setStringPainted(true);
	                blockDialog.getProgressBar().setMinimum(0);
	                blockDialog.getProgressBar().setMaximum(totalRowCount);
	                blockDialog.setCurrentValue(0);
            	}
                running = true;
                isSuccess = true;
                int srow = 0;
                int onceSaveSize = 0;
                try {
                    // 三个控制条件, 其中任一条件达到就要退出循环.
                    while (running && (srow < rows.length) && !printable.isOver()) {
                        // Chunk size is the smaller of the remaining rows and 2000; for 4500 rows
                        // the passes read 2000, 2000 and 500.
                        onceSaveSize = Math.min((totalRowCount - srow), ONCE_SAVE_SIZE);
                        data = getTablePartData(rows, srow, onceSaveSize);
                        printable.append(data, true);
                        
                        // 判断blockDialog非空,才对其进行incrementValue操作
                        if(blockDialog != null){
                            // Advances the bar by the rows just appended; its maximum is
                            // totalRowCount.
                            blockDialog.incrementValue(data.size());
                        }
                        srow = srow + onceSaveSize;
                    } // end while (running)
                    
                } catch (Exception ex) {
                    // A failed chunk ends the loop, and marking the data over releases anything
                    // waiting for more rows.
                    LOGGER.trace(ex.getMessage(), ex);
                    running = false;
                    isSuccess = false;
                    //防止线程一直在等待
                    printable.setDataOver(true);
                }
            }else{
                // The save did not start, so the loop is skipped and the caller sees false.
                isSuccess = false;
            }
                        
            // Dialog cleanup runs on the Swing event thread, since this method runs on the worker
            // thread.
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                    	if (blockDialog != null ) {
	                        //还原
	                        blockDialog.setCurrentValue(0);
	                        blockDialog.dispose();
	                        blockDialog=null;
                    	}
                    }
                });
            // Drops the reference to the printable and its row data once the work is done.
            printable = null; //回收珍贵的内存            
        }
    } // class SaveAndPrintTask
}
