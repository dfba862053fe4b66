package com.beldatra.iview.util;

import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * <p>
 * Description: It is responsible to sweep the files in the directories.
 * </p>
 */
public class DirectorySizeChecker {

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DirectorySizeChecker.class, "IVIEW");


    /**
     * Starts a background thread that removes the oldest matching files if the total size of the files in the
     * directory is not below the max allowed size for a directory.
     *
     * @param path
     *          -- The path of the directory to be cleaned.
     * @param maxSize
     *          -- The directory size in MB from which on files are deleted.
     * @param removeFileNumber
     *          -- File number needs to be deleted from the folder in the start.
     * @param filter
     *          -- The file type needs to be deleted.
     * @return boolean -- always true once the cleanup thread has been started.
     */
    public static boolean checker(final String path, final int maxSize, final int removeFileNumber, final FileFilter filter) {

        // All filesystem work runs on a separate thread, so the caller returns before any file is
        // measured or deleted.
        Runnable cleanupOldTrace = new Runnable() {
            @Override
            public void run() {
                // folder in which files are to get cleaned.
                final File folder = CommonUtil.getAbsoluteFile(path);

                if (!folder.exists() || !folder.isDirectory()) {
                    return;
                }

                File[] totalFiles = folder.listFiles();

                if (null == totalFiles) {
                    DebugTracer.trace("totalFiles from listFiles() is null,may be due to an IO error");
                    return;
                }

                double totalFileSize = 0;

                for (int i = 0; i < totalFiles.length; i++) {
                    if (totalFiles[i].isFile()) {
                        totalFileSize += totalFiles[i].length();
                    }
                }

                // The following division is done to convert the size to MB
                totalFileSize = totalFileSize / (1024 * 1024);
                // Only regular files directly in the folder are summed, not subfolders. For
                // example, 3 files of 400 KB total about 1.17 MB, so with maxSize 2 nothing is
                // removed. Cleanup starts once the total reaches maxSize or more.
                if (maxSize > totalFileSize) {
                    return;
                }

                // The size check counts every file, but only files accepted by the filter are
                // candidates for deletion.
                File[] fileLst = folder.listFiles(filter);
                if (null == fileLst || 0 == fileLst.length) {
                    return;
                }

                int removeFileNumberConst = removeFileNumber;

                // The array needs to be in the sorted in the accending based on
                // the time stamp
                // so that we can delete old files first.
                sortOnModifiedTime(fileLst);

                int totalFileToRemove = 0;

                // This caps the count at the number of matching files, so a large or oversized
                // removeFileNumber deletes everything that matches. Zero or a negative value
                // deletes nothing.
                if (removeFileNumberConst > fileLst.length) {
                    totalFileToRemove = fileLst.length;
                } else {
                    totalFileToRemove = removeFileNumberConst;
                }

                for (int i = 0; i < totalFileToRemove; i++) {
                    // The files may already be gone due to concurrent cleanup threads, so
                    // existence is checked before deleting.
                    if (fileLst[i].exists()) {
                        printLogs("Delete trace file: " + fileLst[i].getName());
                        boolean delFlg = fileLst[i].delete();
                        if (false == delFlg) {
                            DebugTracer.trace("Failed to delete the file");
                        }
                    }
                }

            }
        };

        Thread cleanupThread = new Thread(cleanupOldTrace);

        CommonUtil.startThread(cleanupThread);

        return true;
    }

    private static void sortOnModifiedTime(File[] fileLst) {

        // Ordering is ascending by lastModified, oldest first. Files that do not exist report 0
        // and therefore sort first.
        Comparator<File> comp = new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                if (f1.lastModified() < f2.lastModified()) {
                    return -1;
                } else if (f1.lastModified() == f2.lastModified()) {
                    return 0;
                } else {
                    return 1;
                }
            }

        };

        Arrays.sort(fileLst, comp);
    }

    private static boolean checkAndRemoveZipFiles(final File traceDir) {
        Thread deleteThread = new Thread(new Runnable() {
            @Override
            public void run() {

                FilenameFilter filter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return CommonUtil.checkEndsWith(name, "_iview.zip");
                    }

                };

                File[] totalZipFiles = traceDir.listFiles(filter);

                if (null == totalZipFiles) {
                    return;
                }

                // Pruning starts only once the number of zips reaches getMaxNoOfZipFiles(). It
                // then removes a fixed number of the oldest, not down to the maximum.
                if (DebugTracer.getMaxNoOfZipFiles() > totalZipFiles.length) {
                    return;
                }

                sortOnModifiedTime(totalZipFiles);

                // Never more than exist. The second sort below repeats the first and changes
                // nothing.
                int totalFileToRemove = Math.min(totalZipFiles.length, DebugTracer.getTotalNoOfZipFileToRemove());

                sortOnModifiedTime(totalZipFiles);

                for (int i = 0; i < totalFileToRemove; i++) {

                    if (totalZipFiles[i].exists()) {

                        printLogs("Deleted zip file: " + totalZipFiles[i].getName());
                        boolean delFlg = totalZipFiles[i].delete();
                        if (false == delFlg) {
                            DebugTracer.trace("Failed to delete the file");
                        }
                    }
                }
            }
        });

        CommonUtil.startThread(deleteThread);
        return true;
    }

    /**
     * Archive the trace files into a zip file.
     */
    private static void archiveOldTraceFiles(String zipFileName, ArrayList fileLst, File traceDir) {
        printLogs("zip file will be created in: file " + traceDir.getName() + File.separator + zipFileName);

        byte[] buf = new byte[1024];
        ZipOutputStream out = null;
        FileInputStream in = null;
        FileOutputStream fo = null;
        BufferedInputStream bin = null;
        ZipEntry ze = null;
        File[] zippedArray = null;
        try {
            // Creating the stream truncates any existing zip of the same name in the trace folder.
            fo = FortifyTools.createFileOutPutstream(new File(traceDir, zipFileName));
            out = new ZipOutputStream(new BufferedOutputStream(fo));
            File zippingFile = null;
            int len = 0;

            int noOfTraceFile = fileLst.size();
            zippedArray = new File[noOfTraceFile];

            for (int i = 0; i < noOfTraceFile; i++) {
                zippingFile = (File) fileLst.get(i);
                in = FortifyTools.createFileInPutstream(zippingFile.getAbsoluteFile());
                bin = new BufferedInputStream(in);
                ze = new ZipEntry(zippingFile.getName());
                out.putNextEntry(ze);

                // bin.read returns -1 at end of stream. Stopping on 0 as well is harmless because
                // a non-empty buffer never yields 0.
                for (len = bin.read(buf); len > 0; len = bin.read(buf)) {
                    out.write(buf, 0, len);
                }

                in.close();
                bin.close();
                out.closeEntry();

                // Store the file that need to be deleted.
                zippedArray[i] = zippingFile;
            }
        } catch (IOException e) {
            printLogs("Exception ocurred qhile executing archiveOldTraceFiles()");
        } finally {

            // Close the opened out and in stream.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    DebugTracer.trace(e);
                }
            }

            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    printLogs("Exception ocurred while closing fo straem.");
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    printLogs("Exception ocurred while closing in straem.");
                }
            }

            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                    printLogs("Exception ocurred while closing bin straem.");
                }
            }

            // Restrict the zip file to owner and group read access.
            if (CloudSopEnv.isRemote()) {
                File curZipFile = new File(traceDir, zipFileName);
                Set<PosixFilePermission> perms = new HashSet<PosixFilePermission>(2);
                perms.add(PosixFilePermission.OWNER_READ);
                perms.add(PosixFilePermission.GROUP_READ);
                try {
                    Path zipAbsPath = Paths.get(curZipFile.getCanonicalPath());
                    Files.setPosixFilePermissions(zipAbsPath, perms);
                } catch (IOException e) {
                    DebugTracer.traceError("setPosixFilePermissions error.");
                }
            }

            // Delete all the files which has been compressed (archived) into
            // zip.
            if (zippedArray != null) {
                for (File file : zippedArray) {
                    boolean delFlg = file.getAbsoluteFile().delete();
                    if (false == delFlg) {
                        DebugTracer.trace("Failed to delete the file");
                    }
                }
            }

        }
    }

    /**
     * Starts a background thread that zips the oldest trace files of the log folder, deletes the zipped trace files
     * and, if configured, older zip files.
     *
     * @param traceFileName
     *          -- The name of the trace file need to be zipped.
     * @return boolean -- always true once the zip thread has been started.
     */
    protected static boolean zipFileAndDleteZipFie(final String traceFileName, final File logDir) {
        Thread createZipThread = new Thread(new Runnable() {

            @Override
            public void run() {
                FilenameFilter fileFilter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {

                        final boolean isIViewTtraceFile = CommonUtil.checkStartsWith(name, traceFileName)
                                && (false == CommonUtil.checkEndsWith(name, ".zip"));

                        return isIViewTtraceFile;
                    }
                };

                File[] allTraceFilesTemp = logDir.listFiles(fileFilter);
                if (null == allTraceFilesTemp) {
                    return;
                }

                final int totalNoOfFileToZip = DebugTracer.getTotalNoOfFileToZip();

                // Nothing is zipped until at least one full batch of matching trace files exists.
                if (totalNoOfFileToZip > allTraceFilesTemp.length) {
                    return;
                }

                sortOnModifiedTime(allTraceFilesTemp);

                ArrayList<File> notInUseFilesList = new ArrayList<File>();

                for (File file : allTraceFilesTemp) {
                    // renameTo onto its own path is used as a probe: a file still held open by a
                    // writer is expected to fail it, so only files that accept it count as not in
                    // use. The loop stops as soon as enough idle files are collected, always
                    // taking the oldest first.
                    if (file.isFile() && file.renameTo(file)) {
                        notInUseFilesList.add(file);
                    }
                    if (notInUseFilesList.size() >= totalNoOfFileToZip) {
                        break;
                    }
                }

                if (totalNoOfFileToZip > notInUseFilesList.size()) {
                    return;
                }

                final File[] allTraceFiles = notInUseFilesList.toArray(new File[notInUseFilesList.size()]);

                ArrayList listOfZipFiles = new ArrayList(totalNoOfFileToZip);

                for (int i = 0; i < totalNoOfFileToZip; i++) {
                    listOfZipFiles.add(allTraceFiles[i]);
                }

                // The name comes from the last and newest file of the batch, with a counter
                // added when an archive of that name already exists.
                StringBuffer zipFileName = new StringBuffer(allTraceFiles[totalNoOfFileToZip - 1].getName());

                int index = zipFileName.lastIndexOf(".");

                if (index > -1) {
                    zipFileName = new StringBuffer(zipFileName.substring(0, index));
                }

                zipFileName = new StringBuffer(uniqueZipName(logDir, zipFileName.toString()));

                // Old zips are pruned on their own thread before the new zip is written. The two
                // run concurrently, so the new archive is not in the listing that gets pruned.
                if (DebugTracer.getTotalNoOfZipFileToRemove() > 0) {
                    // Check if we have to delete an older zip file.
                    checkAndRemoveZipFiles(logDir);
                }

                // Create zip file and delete the files that are in log
                // directory.
                archiveOldTraceFiles(zipFileName.toString(), listOfZipFiles, logDir);
            }

        });
        createZipThread.setName("CreateZipThread");
        CommonUtil.startThread(createZipThread);
        return true;
    }

    static boolean zipAllFileAndDleteAllZipFie(final String traceFileName, final File logDir) {
        Thread createZipThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    FilenameFilter fileFilter = new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            final boolean isIViewTtraceFile = CommonUtil.checkStartsWith(name, traceFileName)
                                    && (false == CommonUtil.checkEndsWith(name, ".zip"));
                            return isIViewTtraceFile;
                        }
                    };

                    File[] allTraceFilesTemp = logDir.listFiles(fileFilter);
                    if (null == allTraceFilesTemp) {
                        return;
                    }

                    final int totalNoOfFileToZip = DebugTracer.getTotalNoOfFileToZip();

                    sortOnModifiedTime(allTraceFilesTemp);

                    HashSet<File> allTraceFileList = new LinkedHashSet<File>();

                    Collections.addAll(allTraceFileList, allTraceFilesTemp);

                    HashSet<File> usedFileList = new HashSet<File>();

                    int size = allTraceFileList.size();

                    // Each pass consumes a batch from the set, so the loop ends once the files
                    // left are no more than one batch. Files that were checked but still in use
                    // are also removed via usedFileList, so they are never retried and cannot
                    // cause an endless loop.
                    while (size > totalNoOfFileToZip) {
                        ArrayList<File> notInUseFilesList = new ArrayList<File>();

                        // The set keeps the mtime order of the sort above, so each batch takes
                        // the oldest files first and the newest files stay unzipped.
                        for (File file : allTraceFileList) {
                            if (file.isFile() && file.renameTo(file)) {
                                notInUseFilesList.add(file);
                            }
                            usedFileList.add(file);
                            if (notInUseFilesList.size() >= totalNoOfFileToZip) {
                                break;
                            }
                        }

                        allTraceFileList.removeAll(usedFileList);
                        size = allTraceFileList.size();

                        // Fewer idle files than a full batch ends zipping entirely. Partial
                        // archives are never written.
                        if (totalNoOfFileToZip > notInUseFilesList.size()) {
                            break;
                        } else {
                            final File[] allTraceFiles = notInUseFilesList.toArray(new File[notInUseFilesList
                                    .size()]);

                            ArrayList listOfZipFiles = new ArrayList(totalNoOfFileToZip);

                            for (int i = 0; i < totalNoOfFileToZip; i++) {
                                listOfZipFiles.add(allTraceFiles[i]);
                            }

                            // The archive is named after the newest file in the batch with its
                            // last extension replaced. For example "trace.log.3" becomes
                            // "trace.log_iview.zip", and "trace" with no dot becomes
                            // "trace_iview.zip". A counter is added when that name already exists.
                            StringBuffer zipFileName = new StringBuffer(allTraceFiles[totalNoOfFileToZip - 1].getName());

                            int index = zipFileName.lastIndexOf(".");

                            if (index > -1) {
                                zipFileName = new StringBuffer(zipFileName.substring(0, index));
                            }

                            zipFileName = new StringBuffer(uniqueZipName(logDir, zipFileName.toString()));

                            // Create zip file and delete the files that are in
                            // log directory.
                            archiveOldTraceFiles(zipFileName.toString(), listOfZipFiles, logDir);
                        }
                    }
                } catch (Exception ex) {
                    LOGGER.error("iview log zip error");
                }

                try {
                    FilenameFilter filter = new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return CommonUtil.checkEndsWith(name, "_iview.zip");
                        }

                    };

                    File[] totalZipFiles = logDir.listFiles(filter);

                    if (null == totalZipFiles) {
                        return;
                    }

                    if (DebugTracer.getMaxNoOfZipFiles() > totalZipFiles.length) {
                        return;
                    }

                    sortOnModifiedTime(totalZipFiles);

                    // This trims the count down to exactly the configured maximum. For example, 12
                    // zips with a maximum of 10 deletes the 2 oldest. When the count equals the
                    // maximum, the difference is 0 and nothing is deleted.
                    int totalFileToRemove = totalZipFiles.length - DebugTracer.getMaxNoOfZipFiles();

                    sortOnModifiedTime(totalZipFiles);

                    for (int i = 0; i < totalFileToRemove; i++) {

                        if (totalZipFiles[i].exists()) {

                            boolean delFlg = totalZipFiles[i].delete();
                            if (false == delFlg) {
                                DebugTracer.trace("Failed to delete the file");
                            }

                        }
                    }
                } catch (Exception ex) {
                    printLogs("Exception ocurred while executing zipAllFileAndDleteAllZipFie() method.");
                }
            }
        });
        createZipThread.setName("CreateAllZipThread");
        CommonUtil.startThread(createZipThread);
        return true;
    }

    private static String uniqueZipName(File traceDir, String baseName) {
        String name = baseName + "_iview.zip";
        for (int i = 1; new File(traceDir, name).exists(); i++) {
            name = baseName + "_" + i + "_iview.zip";
        }
        return name;
    }

    /**
     * The body is empty, so every printLogs message is discarded.
     */
    private static final void printLogs(String consoleMsg) {
    }
}
