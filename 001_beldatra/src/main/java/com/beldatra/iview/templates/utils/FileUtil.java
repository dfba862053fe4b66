package com.beldatra.iview.templates.utils;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Desktop;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to open files and folders in all platform.
 */
public final class FileUtil {
	public static final String lineSeparator = CommonUtil.LINE_SEPERATOR;

	/**
	 * The Logger instance for FileUtil logging.
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(FileUtil.class, "IVIEW");

	/**
	 * Constant showing that file was not found.
	 */
	private static final int FILE_NOT_FOUND = 0;

	/**
	 * Constant showing that file is being used by another application.
	 */
	private static final int FILE_BEING_USED = 1;

	/**
	 * Constant showing that file has insufficient rights for writing.
	 */
	private static final int FILE_RIGHT = 2;

	/**
	 * Constant showing that the directory was not found.
	 */
	private static final int DIR_NOT_FOUND = 3;

	/**
	 * Open files in OS.
	 * 
	 * @param fileArray
	 *            contains the full path of the file(s).
	 * @param isWindows
	 *            true if OS is Windows.
	 * @param parentFrame
	 *            the parent window/frame of the Open dialog. If null, the main
	 *            iView frame will be set as parent.
	 */
	public static void openFiles(final String[] fileArray, final boolean isWindows, final Window parentFrame) {
		String bash = null;
		if (isWindows) {
			bash = "cmd /c ";
		} else if (false == isWindows
				&& CommonUtil.getSystemProperty("os.name").indexOf("Linux") >= 0) {
			bash = "/bin/bash ";
			// On Linux a single file is tried through Desktop first; several files are opened
			// through the script.
			if (fileArray.length == 1 && openFilesByDesktop(fileArray[0])) {
				return;
			}
		} else {
			bash = "/bin/bash ";
		}
		File[] tempFile = writeToTemp(fileArray, isWindows, parentFrame, false);
		if (null != tempFile) {
			startProcess(fileArray, isWindows, bash, tempFile, parentFrame);
		}
	}

	private static boolean openFolderByDesktop(final String folderPath) {
		if (Desktop.isDesktopSupported()) {
			Desktop desktop = Desktop.getDesktop();
			File file = new File(folderPath);
			// Desktop.open is given a folder; for a file path the parent directory is opened
			// instead.
			if (!file.isDirectory()) {
				file = file.getParentFile();
			}
			try {
				try {
					desktop.open(file);
					return true;
				} catch (final Exception e) {
					throw new ImapClientException(e); //$NON-NLS-1$
				}
			} catch (final ImapClientException e) {
				LOGGER.error("Exception ocurred while opening folder using desktop"); //$NON-NLS-1$
			}
		}
		LOGGER.debug("Desktop not suppotred."); //$NON-NLS-1$
		return false;
	}

	private static boolean openFilesByDesktop(final String folderPath) {
		if (Desktop.isDesktopSupported()) {
			LOGGER.debug("opening files in unix usinf desktop" + folderPath);
			Desktop desktop = Desktop.getDesktop();
			File file = new File(folderPath);
			try {
				try {

					desktop.open(file);
					return true;

				} catch (final Exception e) {
					throw new ImapClientException(e); //$NON-NLS-1$
				}
			} catch (final ImapClientException e) {
				LOGGER.error("Exception ocurred while opening files using desktop"); //$NON-NLS-1$
			}
		}
		LOGGER.debug("Desktop not suppotred."); //$NON-NLS-1$
		return false;
	}

	/**
	 * Open a folder in OS.
	 * 
	 * @param folderPath
	 *            contains the full path of the folder/file.
	 * @param isWindows
	 *            true if OS is Windows.
	 * @param parentFrame
	 *            the parent window/frame of the Open dialog. If null, the main
	 *            iView frame will be set as parent.
	 */
	public static void openFolder(final String folderPath, final boolean isWindows, final Window parentFrame) {
		String path = folderPath;
		if (null == path) {
			return;
		}
		String[] folderArray = new String[] { path };
		String bash = null;
		// The Windows branch runs only when isWindows is true and os.name does not contain
		// "Linux". Any other case uses Desktop first and falls back to a bash script.
		if (false != isWindows
				&& CommonUtil.getSystemProperty("os.name").indexOf("Linux") < 0) {
			bash = "cmd /c ";
			File file = new File(path);
			// A path that does not exist falls back to its parent directory. If the parent is also
			// missing, the error names the parent and nothing is opened.
			if (false == file.exists()) {
				if (file.isDirectory()) {
					showOpenError(new File[] { file }, 1, parentFrame, DIR_NOT_FOUND);
					return;
				}
				path = file.getParent();
				if (null == path) {
					return;
				}
				file = new File(path);
				if (false == file.exists()) {
					showOpenError(new File[] { file }, 1, parentFrame, DIR_NOT_FOUND);
					return;
				}
				folderArray = new String[] { path };
			}
			try {
				try {
					// For a file, a one-off script runs "explorer /select" so the file is
					// highlighted in its folder. tempFile[0] is null only when writing the script
					// failed, and only then is Desktop tried.
					if (false == file.isDirectory()) {
						final File[] tempFile = new File[folderArray.length];
						final long timeStamp = System.currentTimeMillis();
						final String batName = "temp_view" + timeStamp + ".bat";
						windowFileWrite(tempFile, 0, folderArray, batName, parentFrame, true, true);
						if (null == tempFile[0] && openFolderByDesktop(path)) {
							return;
						}
						startProcess(folderArray, isWindows, bash, tempFile, parentFrame);
						return;
					}
				} catch (final Exception e) {
					throw new ImapClientException(e.getMessage());
				}
			} catch (final ImapClientException e) {
				path = file.getParent();
				folderArray = new String[] { path };
			}
		} else {
			if (openFolderByDesktop(path)) {
				return;
			}
			bash = "/bin/bash ";
			File filepath = new File(path);
			// Desktop failed here, so a file path is reduced to its parent before the shell script
			// is written.
			if (false == filepath.isDirectory()) {
				path = filepath.getParent();
				folderArray = new String[] { path };
			}
		}
		final File[] writeToTemp = writeToTemp(folderArray, isWindows, parentFrame, true);
		if (null != writeToTemp) {
			startProcess(folderArray, isWindows, bash, writeToTemp, parentFrame);
		}
	}

	/**
	 * Start the process creation for the executing the batch or shell file
	 * 
	 * @param fileArray
	 *            array of selected file
	 * @param isWindows
	 *            flag to check whether the operating system is windows or not.
	 * @param bash
	 *            command to run in bash.
	 * @param tempFile
	 *            array of temporary file to run
	 * @param parentFrame
	 *            the parent window/frame of the Open dialog. If null, the main
	 *            iView frame will be set as parent.
	 */
	private static void startProcess(final String[] fileArray, final boolean isWindows, final String bash,
			final File[] tempFile, final Window parentFrame) {
		Process process = null;
		InputStreamReader reader = null;
		FileInputStream fos = null;
		BufferedReader br = null;
		// Walks the temp files from last to first. Null slots, where writing failed, are skipped.
		// The first failed open stops the loop, so files with lower indexes are never run.
		for (int i = tempFile.length - 1; i >= 0; --i) {
			if (null != tempFile[i]) {
				try {
					Runtime.getRuntime();
					final String path = tempFile[i].getCanonicalPath();
					if (isWindows) {

						fos = FortifyTools.createFileInPutstream(tempFile[i]);
						reader = new InputStreamReader(fos, "UTF-8");
						br = new BufferedReader(reader);
						String str = CommonUtil.readBufferedLine(br);
						String temp = null;
						// The first line written by windowFileWrite is a line separator, so
						// readBufferedLine gives an empty first line and the start command follows
						// it; the lines are joined with no separator, giving one command. If the
						// file is empty, str is null and the StringBuffer constructor throws.
						StringBuffer strBuf = new StringBuffer(str);
						while (null != (temp = CommonUtil.readBufferedLine(br))) {
							strBuf.append(temp);
						}

						str = strBuf.toString();
						String[] cmd = { str };
						final Map<String, String> newEnv = new HashMap<String, String>(1);

						// Pass the command through environment variables to cmd /C
						String[] tempCmd = new String[cmd.length + 2];
						tempCmd[0] = "cmd";
						tempCmd[1] = "/C";

						for (int counter = 0; counter < cmd.length; ++counter) {
							String envName = "JENV_" + counter;
							tempCmd[counter + 2] = "%" + envName + "%";
							newEnv.put(envName, cmd[counter]);
						}
						cmd = tempCmd;
						ProcessBuilder processBuilder = new ProcessBuilder(cmd);
						Map<String, String> env = processBuilder.environment();
						env.putAll(newEnv);
						process = processBuilder.start();

					} else {
						process = CommonUtil.getSystemProcess(bash + path);
					}
				} catch (final IOException e) {
					LOGGER.trace("Failed to execute the temp file :" + isWindows + e); //$NON-NLS-1$
					showOpenError(tempFile, fileArray.length, parentFrame, FILE_RIGHT);
					return;
				} finally {
					closeStream(fos, reader, br);
				}

				// fileArray[i] is paired with tempFile[i], which holds on Windows, where there is
				// one temp file per path. On Linux and Solaris there is only one temp file, so i
				// is always 0 and only the first path is checked for existence.
				if (readStream(process, tempFile, fileArray[i], parentFrame)) {
					process.destroy();
					boolean delFlg = tempFile[i].delete();
					if (false == delFlg) {
						LOGGER.debug("Failed to delete the file"); //$NON-NLS-1$
					}
				} else {
					process.destroy();
					return;
				}
			}
		}
	}

	/**
	 * The method which closes the I/O stream
	 * 
	 * @param fos
	 *            reference of file input stream object to close
	 * @param reader
	 *            reference of inputstreamreader to close
	 * @param br
	 *            reference of buffered reader to close
	 */
	private static void closeStream(FileInputStream fos, InputStreamReader reader, BufferedReader br) {
		try {
			if (null != br) {
				br.close();
			}
		} catch (final IOException e) {
			LOGGER.trace("Error in closing the reader stream " + e);
		}
		try {
			if (null != reader) {
				reader.close();
			}
		} catch (final IOException e) {
			LOGGER.trace("Error in closing the fileinputstream " + e);
		}
		try {
			if (null != fos) {
				fos.close();
			}
		} catch (final IOException e) {
			LOGGER.trace("Error in closing the buffere reader stream " + e);
		}
	}

	/**
	 * Shows the message which specifies whether the shell/batch file execution
	 * (open document) was success or failure.
	 * 
	 * @param process
	 *            the process initialised to run the batch/shell file
	 * @param tempFile
	 *            array of temporary file to run
	 * @param fileArray
	 *            path of the selected file
	 * @param parentFrame
	 *            the parent window/frame of the Open dialog. If null, the main
	 *            iView frame will be set as parent.
	 * @return true if open document is success otherwise false.
	 */
	private static boolean readStream(final Process process, final File[] tempFile, final String fileArray,
			final Window parentFrame) {
		boolean isOpenSuccess = true;
		InputStreamReader inputStreamReader = null;
		BufferedReader in = null;
		try {
			inputStreamReader = new InputStreamReader(process.getErrorStream());
			in = new BufferedReader(inputStreamReader);
			// Only the first line of stderr is read, and it is read before waitFor. A failure is
			// reported only when stderr has output and the exit code is non-zero; a non-zero exit
			// with no stderr output still counts as success.
			final String line = CommonUtil.readBufferedLine(in);

			final File temFile = new File(fileArray);
			int processValue = 0;
			try {
				processValue = process.waitFor();
			} catch (final InterruptedException excep) {
				LOGGER.trace(excep);

			}

			if (null != line) {
				LOGGER.trace("Error stream read : " + line);
				if (0 != processValue) {
					isOpenSuccess = false;
					// The target path is checked after the process ends: if it is missing, the
					// error is "not found"; otherwise the file is reported as being used by
					// another application.
					if (!temFile.exists()) {
						showOpenError(tempFile, 1, parentFrame, FILE_NOT_FOUND);
					} else {
						showOpenError(tempFile, 1, parentFrame, FILE_BEING_USED);
					}
				}

			}
		} catch (final IOException e) {
			LOGGER.trace("Fail to read the Error stream :" + e); //$NON-NLS-1$
			isOpenSuccess = false;
		} finally {
			try {
				if (null != inputStreamReader) {
					inputStreamReader.close();
					inputStreamReader = null;
				}
				if (null != in) {
					in.close();
					in = null;
				}
			} catch (final IOException e) {
				LOGGER.trace("Exception while closing the stream :" + e);
			}
		}

		return isOpenSuccess;
	}

	/**
	 * Show the error message if open file/folder action failed.
	 * 
	 * @param tempFile
	 *            array of temporary file to run
	 * @param fileCount
	 *            number of file opened or failed.
	 * @param parentFrame
	 *            the parent window/frame of the Open dialog. If null, the main
	 *            iView frame will be set as parent.
	 * @param failCase
	 *            failure case.
	 */
	private static void showOpenError(final File[] tempFile, final int fileCount, final Window parentFrame,
			final int failCase) {
		for (int i = 0; i < tempFile.length; ++i) {
			if (null != tempFile[i] && tempFile[i].exists()) {
				boolean delFlg = tempFile[i].delete();
				if (false == delFlg) {
					LOGGER.debug("Failed to delete the file");
				}
			}
		}
		// A null parent falls back to the main frame. The error dialog is shown even for an
		// unknown failCase, in which case the message is empty.
		Window parent = parentFrame != null ? parentFrame : FrameworkUtilities.getMainFrame();
		String fileState = PrintSupportor.res.getString("file");
		// The plural word is used only when fileCount is above 1. Callers other than the
		// FILE_RIGHT path always pass 1.
		if (fileCount > 1) {
			fileState = PrintSupportor.res.getString("files");
		}
		String errMsg = "";
		switch (failCase) {
		case FILE_NOT_FOUND:
			errMsg = PrintSupportor.res.getString("OpenFail") + ' ' + fileState
					+ PrintSupportor.res.getString("OpenFailReason");
			break;
		case FILE_BEING_USED:
			errMsg = PrintSupportor.res.getString("OpenFail") + ' ' + fileState
					+ PrintSupportor.res.getString("Filebeingused");
			break;
		case FILE_RIGHT:
			errMsg = PrintSupportor.res.getString("OpenFail") + ' ' + fileState
					+ PrintSupportor.res.getString("writeFailReason");
			break;
		case DIR_NOT_FOUND:
			// DIR_NOT_FOUND formats tempFile[0], so the array must hold at least one element.
			errMsg = MessageFormat.format(PrintSupportor.res.getString("OpenDirFail"), tempFile[0]);
			break;
		default:
			LOGGER.trace("fail to open the saved file "); //$NON-NLS-1$
			break;
		}
		OptionPane.showErrorDialog(parent, errMsg);
	}

	/**
	 * Write the file path to the temporary file.
	 * 
	 * @param fileArray
	 *            array of file path to process
	 * @param isWindows
	 *            true if OS is Windows
	 * @param parentFrame
	 *            the parent window/frame of the Open dialog. If null, the main
	 *            iView frame will be set as parent.
	 * @param isFolder
	 *            true if fileArray contains folder path instead of file path.
	 * @return array of temporary file that includes the file path of file(s)
	 *         passed.
	 */
	private static File[] writeToTemp(final String[] fileArray, final boolean isWindows, final Window parentFrame,
			boolean isFolder) {
		// On a non-Windows system, an os.name containing "Linux" selects xdg-open; any other
		// non-Windows system gets the Solaris commands.
		if (isWindows) {
			return windows(fileArray, parentFrame, isFolder);
		} else if (CommonUtil.getSystemProperty("os.name").indexOf("Linux") >= 0) {
			return linux(fileArray, parentFrame, isFolder);
		} else {
			return solaris(fileArray, parentFrame, isFolder);
		}

	}

	/**
	 * Write the windows file path to the temporary file matadata.
	 * 
	 * @param fileArray
	 *            array of file path to process.
	 * @param parentFrame
	 *            the parent window/frame of the Open dialog. If null, the main
	 *            iView frame will be set as parent.
	 * @param isFolder
	 *            true if fileArray contains folder path instead of file path.
	 * @return array of temporary file that includes the file path of file(s)
	 *         passed.
	 */
	private static File[] windows(final String[] fileArray, final Window parentFrame, final boolean isFolder) {
		// Null paths leave null slots, which startProcess skips.
		final int arrLength = fileArray.length;
		final File[] tempFile = new File[arrLength];
		final long timeStamp = System.currentTimeMillis();
		final String batName = "temp_view" + timeStamp + ".bat";
		for (int index = 0; index < arrLength; ++index) {
			if (null != fileArray[index]) {
				windowFileWrite(tempFile, index, fileArray, batName, parentFrame, isFolder, false);
			}
		}
		return tempFile;
	}

	/**
	 * Write windows file path to temporary file
	 * 
	 * @param tempFile
	 *            array of temporary file metadata to write.
	 * @param index
	 *            index of tempFile to be processed
	 * @param fileArray
	 *            array of windows filepath to write or folder path to open.
	 * @param batName
	 *            file name of the batch file under construction.
	 * @param parentFrame
	 *            the parent window/frame of the Open dialog. If null, the main
	 *            iView frame will be set as parent.
	 * @param isFolder
	 *            true if path of folder is written
	 * @param isNeedSelect
	 *            given path should be selected
	 */
	private static void windowFileWrite(final File[] tempFile, final int index, final String[] fileArray,
			final String batName, final Window parentFrame, final boolean isFolder, final boolean isNeedSelect) {
		Writer writer = null;
		FileOutputStream fos = null;
		try {
			// Each path gets its own script, named with the index prefixed to the shared timestamp
			// name, e.g. 0temp_view1700000000000.bat and 1temp_view1700000000000.bat, so paths in
			// one call do not overwrite each other.
			tempFile[index] = new File(CommonUtil.getTempDirPath() + index + batName);
			fos = FortifyTools.createFileOutPutstream(tempFile[index]);
			writer = new OutputStreamWriter(fos, "UTF-8");
			String currFile = fileArray[index];
			currFile = CommonUtil.getCanonicalizedPath(new File(currFile));
			if (isFolder) {
				StringBuffer buffer;
				int lastIndex;
				// Turns every '/' into '\', working from the last one back. The replaceAll below
				// then sees no '/' left for folders.
				for (buffer = new StringBuffer(currFile); buffer.indexOf("/") != -1; buffer = buffer
						.replace(lastIndex, lastIndex + 1, "\\")) { //$NON-NLS-1$
					lastIndex = buffer.lastIndexOf("/");
				}

				currFile = buffer.toString();
			}
			if (currFile.indexOf('/') != -1) {
				// Turns every '/' into '\'. This line is reached only for non-folder paths that
				// contain '/'.
				currFile = currFile.replace('/', '\\');
			}
			if (isFolder) {
				if (isNeedSelect) {
					// The text written starts with a line separator, which startProcess relies on
					// when it rebuilds the command.
					writer.write(lineSeparator + "start \"iview\" explorer  /select,\"" + currFile + "\""); //$NON-NLS-1$
				} else {
					writer.write(lineSeparator + "start \"iview\" explorer  \"" + currFile + "\""); //$NON-NLS-1$
				}
			} else {
				writer.write(lineSeparator + "start \"iview\" \"" + currFile + "\""); //$NON-NLS-1$
			}

		} catch (final IOException e) {
			LOGGER.trace("Failed to write to the file :" + e); //$NON-NLS-1$
			// On a write failure the slot is null, so startProcess skips it; any close failure
			// below nulls it too.
			tempFile[index] = null;
			return;
		} finally {
			try {
				if (null != writer) {
					writer.close();
					writer = null;
				}
			} catch (final IOException ex) {
				LOGGER.trace("Failed to close the writer :" + ex); //$NON-NLS-1$
				tempFile[index] = null;
			}
			try {
				if (null != fos) {
					fos.close();
					fos = null;
				}
			} catch (final IOException e) {
				LOGGER.trace("Failed to close the writer :" + e); //$NON-NLS-1$
				tempFile[index] = null;
			}
		}
	}

	/**
	 * Write solaris file path to temporary file.
	 * 
	 * @param fileArray
	 *            array of file path to process
	 * @param parentFrame
	 *            the parent window/frame of the Open dialog. If null, the main
	 *            iView frame will be set as parent.
	 * @param isFolder
	 *            true if path of folder is written
	 * @return array of reference to temporary file.
	 */
	private static File[] solaris(final String[] fileArray, final Window parentFrame, final boolean isFolder) {
		int arrLength;
		int startIndex = 0;
		String currFile;
		String bin;
		String batName = null;
		String cmd = "";
		String fileName = null;

		BufferedWriter writer = null;

		final long timeStamp = System.currentTimeMillis();
		batName = "temp_view" + timeStamp + ".sh";
		File[] tempFile = new File[] { new File(CommonUtil.getTempDirPath() + batName) };

		try {
			writer = new BufferedWriter(FortifyTools.createFileWriter(tempFile[0]));
			arrLength = fileArray.length;
			String solExplorer;
			if (isFolder) {
				// Only fileArray[0] is written for a folder; any other entries are ignored.
				solExplorer = "/usr/sfw/bin/mozilla ";
				writer.write(lineSeparator + solExplorer + " " + shellQuote(fileArray[0]));

			} else {
				bin = "/usr/dt/bin/dtpad -missingFileWarning -standAlone ";
				for (int index = 0; index < arrLength; ++index) {
					if (null != fileArray[index]) {
						currFile = fileArray[index];
						startIndex = CommonUtil.getLastIndexOf(currFile, "/");
						fileName = currFile.substring(startIndex + 1);
						// Writes a cd to each file's directory, so the command that follows can use
						// just the bare file name.
						filterFilePath(startIndex, cmd, writer, currFile, index);
						writer.write(lineSeparator + bin + shellQuote(fileName));
					}
				}
			}
		} catch (final IOException e) {
			LOGGER.trace("Failed to write to the file :" + e.toString()); //$NON-NLS-1$
			// A null result tells the callers not to start any process.
			tempFile = null;
			return tempFile;
		} finally {
			if (null != writer) {
				try {
					writer.close();
					writer = null;
				} catch (final IOException e) {
					LOGGER.trace("Failed to close the writer :" + e.toString()); //$NON-NLS-1$
					tempFile = null;
				}
			}
		}
		return tempFile;
	}

	/**
	 * Write Linux file path to temporary file.
	 * 
	 * @param fileArray
	 *            array of file path to process
	 * @param parentFrame
	 *            the parent window/frame of the Open dialog. If null, the main
	 *            iView frame will be set as parent.
	 * @param isFolder
	 *            true if path of folder is written
	 * @return array of reference to temporary file.
	 */
	private static File[] linux(final String[] fileArray, final Window parentFrame, final boolean isFolder) {
		int arrLength;
		int startIndex = 0;
		String currFile;

		String batName = null;
		String cmd = "";
		String fileName = null;

		BufferedWriter writer = null;

		final long timeStamp = System.currentTimeMillis();
		batName = "temp_view" + timeStamp + ".sh";
		File[] tempFile = new File[] { new File(CommonUtil.getTempDirPath() + batName) };

		try {
			writer = new BufferedWriter(FortifyTools.createFileWriter(tempFile[0]));
			arrLength = fileArray.length;
			String linuxDefaultExplorer;
			if (isFolder) {
				linuxDefaultExplorer = "xdg-open ";
				// Unlike the other branches, the folder command has no leading line separator and
				// holds only fileArray[0].
				writer.write(linuxDefaultExplorer + " " + shellQuote(fileArray[0]));
			} else {
				linuxDefaultExplorer = "xdg-open ";
				for (int index = 0; index < arrLength; ++index) {
					if (null != fileArray[index]) {
						currFile = fileArray[index];
						startIndex = CommonUtil.getLastIndexOf(currFile, "/");
						fileName = currFile.substring(startIndex + 1);
						filterFilePath(startIndex, cmd, writer, currFile, index);
						writer.write(lineSeparator + linuxDefaultExplorer + shellQuote(fileName));
					}
				}
			}
		} catch (final IOException e) {
			LOGGER.trace("Failed to write to the file :" + e.toString()); //$NON-NLS-1$
			tempFile = null;
			return tempFile;
		} finally {
			if (null != writer) {
				try {
					writer.close();
					writer = null;
				} catch (final IOException e) {
					LOGGER.trace("Failed to close the writer :" + e.toString()); //$NON-NLS-1$
					tempFile = null;
				}
			}
		}
		return tempFile;
	}

	/**
	 * Writes a change-directory command for the file's parent directory.
	 */
	private static void filterFilePath(final int startIndex, final String cmd, final BufferedWriter writer,
			final String currFile, final int index) throws IOException {
		// Each file triggers its own cd. A path with no '/' writes no cd, and a file directly
		// under root such as "/a" gives an empty dirName, which becomes "/".
		if (startIndex != -1) {
			String dirName = currFile.substring(0, startIndex);
			if (dirName.equals("")) {
				dirName = "/";
			}
			writer.write(lineSeparator + "cd " + cmd + shellQuote(dirName));
		}
	}

	/**
	 * Quotes a value as a single literal word for a POSIX shell script.
	 */
	private static String shellQuote(final String value) {
		// Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
		// quote, reopen), so "it's" becomes 'it'\''s' and the shell sees one literal word. A null
		// value becomes the word 'null' through String.valueOf.
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}
}
