/*
 * Tests whether an existing file can be exclusively locked by this process and, when it cannot,
 * tells the user through a dialog posted to the Swing event thread. checkFileState opens the file
 * for appending and tries a non-blocking lock. Its finally block releases whatever it acquired. An
 * I/O failure shows a detail dialog, built by showDetailMessageDialog, that lists the lock and
 * permission causes. The shared instance comes from the synchronized getInstance.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * The File Lock tool class
 *
 */
public final class FileLockTool extends AbstractFileStateChecker {

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(FileLockTool.class, "IVIEW");

    /**
     * Message bundle loaded once at class initialization; both dialogs take their texts from it.
     */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/util/Res");

    private static FileLockTool instance = null;

    private FileLockTool() {

    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized FileLockTool getInstance() {
        if (instance == null) {
            instance = new FileLockTool();
        }
        return instance;
    }

    /**
     * This method checks if the file is a locked file. Returns 1 when the file
     * cannot be locked, otherwise 0.
     * 
     * @param fileName
     */
    @Override
    public int checkFileState(String fileName) {
        // A null or blank name, like a missing file below, counts as not locked (0), so no dialog
        // appears.
        if (null == fileName || fileName.trim().length() == 0) {
            return 0;
        }
        File file = FortifyTools.createFile(CommonUtil.getAbsolutePath(fileName));
        if (!file.exists()) {
            return 0;
        }
        FileOutputStream fosForWrite = null;
        FileChannel fc = null;
        FileLock fle = null;
        try {
            // Append mode opens the file for writing without truncating it, so the check leaves
            // its content intact. A failure to open, such as missing write permission, lands in
            // the IOException branch.
            fosForWrite = FortifyTools.createFileOutPutstream(file, true);
            fc = fosForWrite.getChannel();
            // tryLock does not block: it returns null when another program holds an overlapping
            // lock, which is the locked case.
            fle = fc.tryLock();
            if (null == fle) {
                // The dialog is queued on the event dispatch thread, so 1 is returned at once,
                // before the message is shown.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Prefers the parent from the inherited getParentComponent and falls back
                        // to the currently active window.
                        Component parentComponent = getParentComponent();
                        if (parentComponent == null) {
                            parentComponent = FrameworkUtilities.getCurrentActiveWindow();
                        }
                        OptionPane.showMessageDialog(parentComponent, res.getString("Selected_File_Is_Locked"));
                    }
                });
                return 1;
            }
            return 0;
        } catch (IOException e1) {
            LOGGER.trace(e1.getMessage(), e1);
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    showDetailMessageDialog(FrameworkUtilities.getCurrentActiveWindow());
                }
            });
            return 1;
        } finally {
            // Cleanup runs in reverse order of acquisition: lock, then channel, then stream. Each
            // close failure is only traced, so the later closes still run and the result already
            // chosen is returned.
            if (fle != null) {
                try {
                    fle.release();
                    fle = null;
                } catch (IOException e) {
                    LOGGER.trace(e.getMessage(), e);
                }
            }
            if (fc != null) {
                try {
                    fc.close();
                    fc = null;
                } catch (IOException e) {
                    LOGGER.trace(e.getMessage(), e);
                }
            }
            if (fosForWrite != null) {
                try {
                    fosForWrite.close();
                    fosForWrite = null;
                } catch (IOException e) {
                    LOGGER.trace(e.getMessage(), e);

                }
            }
        }
    }

    private void showDetailMessageDialog(Window parent) {
        // Row 0 holds the column headings; rows 1 and 2 each pair a cause with its suggestion, one
        // for a held lock and one for missing permission.
        String[][] detailArray = new String[3][2];
        detailArray[0][0] = res.getString("cause");
        detailArray[0][1] = res.getString("Suggestion");

        detailArray[1][0] = res.getString("Selected_File_Is_Locked_lockCause");
        detailArray[1][1] = res.getString("Selected_File_Is_Locked_lockSuggest");

        detailArray[2][0] = res.getString("permission_Cause");
        detailArray[2][1] = res.getString("permission_suggest");
        DetailMessageDlg dlg = null;
        
            dlg = new DetailMessageDlg(parent, 
                    res.getString("information"), res.getString("failed_details"),
                    1, 0, detailArray, false);
        
        dlg.show();
    }

}
