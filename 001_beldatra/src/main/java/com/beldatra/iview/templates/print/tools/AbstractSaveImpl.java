package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.exportdialog.ExportFileInfo;
import com.beldatra.iview.templates.exportdialog.ExportInformationDialog;
import com.beldatra.iview.templates.print.FileSavingable;
import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.SavePrintable;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.format.NumberFormatUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Window;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * This class achieve all methods of FileSavingable and implements unreachable methods as abstract.
 */
public abstract class AbstractSaveImpl implements FileSavingable, SavePrintable {
	/**
	 * file sequential number separated symbol.
	 */
	protected static final String fileSeqNumSeparator = "@";
    /**
     * A backing store of the data to print.
     */
    protected FormatCalculator formatCalculator;
    
    /**
     * Logger for AbstractSaveImpl
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(AbstractSaveImpl.class, "IVIEW");

    /** the boolean value that check if there is still data to resolve. */
    protected boolean bOver = false;
    
    /**
     * Constructs a AbstractSaveImpl object.
     * 
     * @param calculator
     *            The FormatCalculator to use when calculating.
     */
    public AbstractSaveImpl(FormatCalculator calculator) {
        formatCalculator = calculator;
        LOGGER.trace("iView - Print - Save - init AbstractSaveImpl");
    }

    /**
     * Tells whether the data is over and no more data will come.
     * 
     * @return the boolean value if the data is over and no more data come into DataTransferObject.
     */
    public boolean isOver() {
        return bOver;
    }

    /**
     * Set DataTransferOver
     * 
     * @param isOver
     *            the boolean value to set.
     */
    public void setDataOver(boolean isOver) {
        bOver = isOver;
    }

    /**
     * Retuan the formatCalculator
     * 
     * @return the formatCalculator
     */
    public FormatCalculator getFormatCalculator() {
        return formatCalculator;
    }

    /**
     * Sets the save file path; does nothing by default.
     * 
     * @param fileName
     *            Save File Path
     */
    public void setFileName(String fileName) {
	}
    /**
     * if you need to write total records, you can override this.
     * 
     * @param out
     *            the buffered writer to write head lines to.
     * @param writeTotalCount
     *            the total record count
     * @exception IOException
     *                when there is exception when write to stream
     */
    protected void writeTotalRecords(BufferedWriter out, int writeTotalCount) throws IOException {
        // if no need write total records.
        if (!formatCalculator.isTotalRecordVisible()) {
            return;
        }
        out.write(PrintSupportor.res.getString("Total"));
        out.write(NumberFormatUtil.getFormatNumber(writeTotalCount));

        // A count of 0 or 1 uses the singular word.
        if (writeTotalCount > 1) {
            out.write(' ' + PrintSupportor.res.getString("Records"));
        } else {
            out.write(' ' + PrintSupportor.res.getString("Record"));
        }
    }
    /**
     * the default is FALSE; Check if the save will have multiple files. You can override this when
     * ahave multiple files.
     * 
     * @return TRUE if is files; otherwise FALSE.
     * @see FileSavingable#isFiles()
     */
    public boolean isFiles() {
        return false;
    }

    /**
     * If save to files you might mention the statics the files on.
     * 
     * @see FileSavingable#setParentFrame(java.awt.Window)
     */
    public void setParentFrame(Window frame) {
        parentFrame = frame;
    }

    /**
     * Sets the window the information dialog is centered on.
     * 
     * @param awindow
     *            the active window
     */
    public void setActiveWindow(Window awindow) {
        activeWindow = awindow;
    }

    /**
     * the parent Frame.
     */
    protected Window parentFrame = null;

    /**
     * the active window
     */
    private Window activeWindow = null;

    /**
     * give a show to user in the event dispatch thread; the dialog uses the parent frame.
     * 
     * @param parent
     *            the parent frame
     * @param fileNames
     *            the saved file names
     */
    public void showExportInformationDialogInInvokeLater(final Window parent, final String[] fileNames) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The dialog uses the parentFrame field, not the parent argument, so
                // setParentFrame must be called first for the intended owner.
                showExportInformationDialog(parentFrame, fileNames);
            }
        });
    }

    /**
     * give a show to user.
     * 
     * @param parent
     *            the parent frame
     * @param fileNames
     *            the saved file names
     */
    private void showExportInformationDialog(Window parent, String[] fileNames) {
        // Checked on the event thread when the dialog is due, not when it was scheduled.
        if (FrameworkCommandProcessor.getInstance().isLogoutInProcess()) {
            return; // will not show the information dialog when the iView Session logout
        }
        // A cancelled save whose file is to be deleted shows no success dialog.
        if (formatCalculator.getDeleteFileFlag()) {
            return; // is to be no SHOWing when any cut the save and want to delete file in condition
        }

        // list the file names to the information dialog.
        List<ExportFileInfo> expInfo = new ArrayList<ExportFileInfo>();
        ExportFileInfo Info = null;
        for (int i = 0; i < fileNames.length; i++) {
            // Null and empty names are left out of the listed files.
            if (fileNames[i] != null && !fileNames[i].isEmpty()) {
                Info = new ExportFileInfo(fileNames[i], PrintSupportor.res.getString("success"), "");
                expInfo.add(Info);
            }
        }

        Window parent1 = parent;
        ExportInformationDialog exp = null;
        if (parent1 == null) {
            parent1 = FrameworkUtilities.getCurrentActiveFrame();
        }
        // getMsgFromListener must not return null here, or isEmpty throws.
        String infoStr = formatCalculator.getMsgFromListener();
        if (infoStr.isEmpty()) {
            infoStr = PrintSupportor.res.getString("Export_success");
        }
        // Only JFrame and JDialog owners are handled; any other window, or none, leaves exp null
        // and no dialog is shown.
        if (parent1 instanceof JFrame) {
            exp = new ExportInformationDialog((JFrame) parent1, PrintSupportor.res.getString("Prompt"), expInfo,
                    infoStr);
        } else if (parent1 instanceof JDialog) {
            exp = new ExportInformationDialog((JDialog) parent1, PrintSupportor.res.getString("Prompt"), expInfo,
                    infoStr);
        }

        // exp may still be null at this point; centering happens before the null check below.
        if (null != activeWindow) {
            ScreenToolKit.centerLocateToParentScreen(exp, activeWindow);
        }

        if (null != exp) {
            exp.show();
        }

    }

    protected BufferedWriter lastStream = null;

    /**
     * To write any information to the be-writting stream.
     * 
     * @param out
     *            the BufferedWriter, never NULL parameter.
     * @exception IOException
     *                if IOException occurs when writting.
     */
    public abstract void write(BufferedWriter out) throws IOException;

    /**
     * override this method to write title for the csv/txt.
     * 
     * @param out
     *            the buffered writer to write head lines to.
     * @exception IOException
     *                when there is exception when write to stream
     */
    public abstract void writeTitle(BufferedWriter out) throws IOException;

    /**
     * Override this method to write summary and extra info for the csv/txt.
     * 
     * @param out
     *            the buffered writer to write head lines to.
     * @exception IOException
     *                when there is exception when write to stream
     */
    public abstract void writeExtraInfo(BufferedWriter out) throws IOException;

    /**
     * Override this method to write summary and extra info for the csv/txt.
     * 
     * @param out
     *            the buffered writer to write head lines to.
     * @exception IOException
     *                when there is exception when write to stream
     */
    public void writeTotalExtraInfo(BufferedWriter out, String lastInputTime) throws IOException {

    }

    /**
     * store the last stream used while writeCSV/TXT Here, we do not get the fileName so we do not
     * know the file real size but we know the bytesize(Data Size, not file size) written so that we
     * can use lastStream to get the size.
     * 
     * @param last
     *            setTheLastFileWriter
     */
    public void setLastStream(BufferedWriter last) {
        lastStream = last;
    }

    /**
     * Get the last File Stream
     * 
     * @return the last stream, whether is BUFFEREDWRITER
     */
    public BufferedWriter getLastStream() {
        return lastStream;
    }

    /**
     * most of the time, the implement can not set a unique file name to this. since the file name
     * is set once and the file can not be renamed when the end of write generate or split multiple
     * files. So here we define a merge the filenames, and merged name-list will be used when save
     * to files done.
     * 
     * @param fileNames
     *            the file names to merged to this implement
     */
    protected void mergeFileNames(String[] fileNames) {
        // Merging keeps one copy of each name: names already present are removed before the new
        // ones are added.
        String[] files = getCsvXlsorPdfFileNames();
        if (null == files) {
            // On the first merge the caller's array is stored as is, unsorted and possibly
            // containing nulls.
            setCsvXlsorPdfFileNames(fileNames);
        } else {// get the merged files
            Vector vectors = new Vector(Arrays.asList(files));
            vectors.removeAll(Arrays.asList(fileNames));
            vectors.addAll(Arrays.asList(fileNames));

            // Nulls are removed so the sort below does not fail on them.
            vectors.removeAll(Arrays.asList(new String[] { null })); // remove the NULL objects
            // The merged list is sorted by name in natural string order.
            Collections.sort(vectors);
            files = (String[]) vectors.toArray(new String[0]);

            setCsvXlsorPdfFileNames(files);
        }
    }

    // save the record count for the last stored file.
    protected int lastFileRecordCount = 0;

    /**
     * the method is valid for multifiles, for example, iLog allQuery. will save the records count
     * to lastFileRecordCount if stored in files
     * 
     * @return the lastFileRecordCount
     */
    public int getLastFileRecordCount() {
        return lastFileRecordCount;
    }

    /**
     * Set the record count of current stored file.
     * 
     * @param lastFileRecordCount
     *            the lastFileRecordCount to set
     */
    public void setLastFileRecordCount(int lastFileRecordCount) {
        this.lastFileRecordCount = lastFileRecordCount;
    }

    /**
     * If the implemetns show multi file information. This should be overrided or if you use the
     * method in your implements.
     * 
     * @param bShow
     *            is show.
     */
    public void setShowMultiFileInfo(boolean bShow) {
        showMultiFileInfo = bShow;
    }

    /**
     * the show MultiFile information switch value.
     */
    protected boolean showMultiFileInfo = true;

    /**
     * the multiple file names are stored in this.
     */
    private String[] csvXlsorPdfFileNames = null;

    /**
     * set the combined multiple files names
     * 
     * @param fileNames
     *            the file names
     */
    public void setCsvXlsorPdfFileNames(String[] fileNames) {
        csvXlsorPdfFileNames = fileNames;
    }

    /**
     * @return the multiple file names
     * @see #setCsvXlsorPdfFileNames(String[])
     */
    public String[] getCsvXlsorPdfFileNames() {
        return csvXlsorPdfFileNames;
    }

    /**
     * Does nothing by default; subclasses may override.
     */
    public void setCloseStream(boolean isCloseStream) {
    }
}
