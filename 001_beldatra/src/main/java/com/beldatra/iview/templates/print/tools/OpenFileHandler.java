package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.utils.FileUtil;
import com.beldatra.iview.util.CommonUtil;

import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Asks the user whether to open saved files and opens files or folders
 * with the platform's tools.
 */
public class OpenFileHandler {

    /**
     * open the opened xls or TXT file after user clicked save button
     *
     * @param fileArray the file array to be opened
     * @param parentFrame the frame to be associated with
     */
    public static void openXlsOrTXTFile(final Window parentFrame, final String[] fileArray) {
        // Only non-empty names are counted, yet getDetailMessage lists the first fileCount
        // entries, so valid names are expected at the front of the array.
        int fileCount = getValidFileCount(fileArray);
        final String information = getDetailMessage(fileArray, fileCount);
        // With no valid file nothing is shown and no dialog is queued.
        if (null == information) {
            return;
        }
        String openMsg = null;
        if (fileCount > 1) {
            openMsg = PrintSupportor.res.getString("openMulFile");
        } else {
            openMsg = PrintSupportor.res.getString("openFile");
        }
        final String openFileMsg = openMsg;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Skipped when the application is exiting, since the dialog runs later on the
                // event thread.
                if (Main.instance().isCallExit()) {
                    return;
                }

                // With no frame given, the active window at the moment the dialog runs is used.
                Window parent = null == parentFrame ? FrameworkUtilities.getCurrentActiveWindow(): parentFrame;

                if ((parent instanceof Window) || (null == parent)) {
                    DetailMessageDlg messDlg = new DetailMessageDlg(
                            parent,
                            PrintSupportor.res.getString("confirmTitle"),
                            openFileMsg,
                            3,
                            1,
                            information,
                            false);
                    messDlg.pack();
                    int result = messDlg.confirmShow();
                    if (result == JOptionPane.YES_OPTION) {
                        // The full array, empty entries included, is passed to the opener.
                        openFilesAfterSave(parentFrame, fileArray);
                    }
                }
            }
        });
    }

    /**
     * get detail message text
     *
     * @param fileArray will be opened
     * @param fileCount is opened
     * @return message
     */
    private static String getDetailMessage(String[] fileArray, int fileCount) {
        if (fileCount < 1) {
            return null;
        }
        StringBuffer info = new StringBuffer(10);
        info.append(PrintSupportor.res.getString("openFiles"));
        info.append(FileUtil.lineSeparator);
        // Names are joined with ", " and the last one is followed by the full stop text, for
        // example "a.xls, b.txt.".
        for (int i = 0; i < fileCount - 1; i++) {
            info.append(fileArray[i]);
            info.append(", ");
        }
        info.append(fileArray[fileCount - 1]);
        info.append(PrintSupportor.res.getString("fullStop"));
        return info.toString();
    }

    /**
     * get the number of file to be opened
     *
     * @param fileArray array of file
     * @return the number of file to open
     */
    private static int getValidFileCount(String[] fileArray) {
        int fileCount = 0;
        for (int i = 0; i < fileArray.length; i++) {
            if ((fileArray[i] != null) && (fileArray[i].length() > 0)) {
                fileCount++;
            }
        }
        return fileCount;
    }

    /**
     * open the given files in a separate thread.
     *
     * @param parentFrame window
     * @param fileNames xls or txt files
     */
    public static void openFilesAfterSave(final Window parentFrame, final String[] fileNames) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                String osName = CommonUtil.getSystemProperty("os.name");
                if (osName == null) {
                    // The exception is thrown inside the worker thread, so the caller never sees
                    // it.
                    throw new IllegalArgumentException("the sOsName is null.");
                }

                // Operating systems other than these Unix-like ones and Windows open nothing.
                if (0 <= osName.indexOf("Solaris")
                 || 0 <= osName.indexOf("SunOS")
                 || 0 <= osName.indexOf("Linux")) {
                     FileUtil.openFiles(fileNames, false, parentFrame);
                } else if (osName.indexOf("Windows") >= 0) {
                    // The boolean selects the Windows opening path in FileUtil.
                    FileUtil.openFiles(fileNames, true, parentFrame);
                }
            }
        });
        CommonUtil.startThread(thread);
    }


    /**
     * open the given folder in a separate thread.
     *
     * @param parentFrame window
     * @param folderPath the folder to open
     */
    public static void openFolderAfterSave(final Window parentFrame, final String folderPath) {
        Thread folderopenThread = new Thread(new Runnable() {
            public void run() {
                String osName = CommonUtil.getSystemProperty("os.name");
                if (osName == null) {
                    throw new IllegalArgumentException("the sOsName is null.");
                }

                if (0 <= osName.indexOf("Solaris")
                 || 0 <= osName.indexOf("SunOS")
                 || 0 <= osName.indexOf("Linux")) {
                    // The same OS split as openFilesAfterSave, applied to a folder.
                    FileUtil.openFolder(folderPath, false, parentFrame);
                } else if (osName.indexOf("Windows") >= 0) {
                    FileUtil.openFolder(folderPath, true, parentFrame);
                }
            }
        });
        CommonUtil.startThread(folderopenThread);
    }
}
