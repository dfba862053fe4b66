package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.adapter.ResourceMngHelper;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public class LocalProfileParser implements IProfileParser
{
	public static final String USER_STYLE_DIR = "style/users/";
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger (LocalProfileParser.class,"IVIEW");
 	static ResourceBundle thisRes = ResourceMngHelper
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/commstyle/commini/Res");

	// Maximum number of characters written in one chunk
	private static final int WRITE_MAX_LENGTH = 5000;

   /**
	 * Writes the given string into the configuration file, and also into the
	 * custom configuration folder when one is set.
	 * 
	 * @param obj
	 *            The string to be written.
	 * @param fName
	 *            the user profile
	 * @throws IOException
	 *             if an IOException is encountered
	 */
	@Override
	public void write(final String obj, String fName) throws IOException
	{
		String fileName = fName;
		String runtimeDir = CommonUtil.getRuntimeDirectory();
		// When the path contains the runtime directory, only the part after it and its separator
		// is kept, so the same relative name can be rebuilt under the custom folder.
		int dirIdx = fileName.lastIndexOf(runtimeDir);
		if (dirIdx != -1)
			fileName = fileName
					.substring(dirIdx + runtimeDir.length() + 1);
		String absName = runtimeDir + File.separator + fileName;
		CommonUtil.checkDirectory(absName);
		write(obj, fileName, absName);
		// Runs only after the runtime copy was written; a failure here is logged and does not undo
		// or fail that write.
		checkCustomDirAndWrite(obj,fileName);
	}

	private void checkCustomDirAndWrite(String obj,String fileName) {
		String customConfPath = CommonUtil.getSystemProperty("custom_conf_path");
		// Only files under the user style folders are mirrored into the custom folder; other
		// profiles stay in the runtime directory alone.
		if(null!=customConfPath && (CommonUtil.checkStartsWith(fileName,USER_STYLE_DIR) || CommonUtil.checkStartsWith(fileName,"style/all users/"))){
			try {
			 	String customAbsName = CommonUtil.getSystemProperty("custom_conf_path") +
			 			File.separator+ fileName;
			 	CommonUtil.checkDirectory(customAbsName);
				write(obj, fileName, customAbsName);
			} catch (IOException e) {
				LOGGER.error("write error,Not able to write the user profile information to the custom folder");
			}
		}
	}

	/**
	 * Writes the given string into the file at the given absolute path.
	 *
	 * @param obj
	 *            The string to be written.
	 * @param fileName
	 *            the file name shown in messages
	 * @param absName
	 *            the absolute path of the file
	 * @throws IOException
	 *             if the file cannot be written
	 */
	public void write(final String obj, String fileName, String absName)
            throws IOException
    {
        int count = 0;

		/*
		 * Check that the file name is having secure directory.
		 * throw IOException if not a secure directory
		 */
		if(!FortifyTools.isInSecureDir(absName))
			throw new IOException("not secureDirectory");

		File file = new File(absName);

		if (file.exists())
		{
			// An existing read-only file is reported to the user in a dialog before the write is
			// refused.
			if (!file.canWrite()) {

                JFrame mainFrame = FrameworkHelper.getMainFrame();
                StringBuffer message = new StringBuffer();
                message.append(thisRes.getString("The_File_"));
                message.append(fileName);
                message.append(thisRes.getString("_Is_ReadOnly_And_Can"));
                OptionPane.showMessageDialog(mainFrame, message.toString());
                throw new IOException("not have write permissions");
			}
		}
		else
		{
			try {
				CommonUtil.createNewFile(file);
			} catch (IOException e) {
				LOGGER.trace(e.getMessage(), e);
				LOGGER.debug("Error : Can not create File " + fileName);
				// Rethrown so the caller sees the failure instead of writing into a file that was
				// never created.
				throw e;
			}
		}
		BufferedWriter out = null;
		try
		{
			long freeSpace = file.getUsableSpace();
			int len = obj.length();
			
			// The comparison is against the character count, not the encoded byte size, so it is
			// only a rough guard; an empty string passes whenever any space is free.
			if(freeSpace <= len){
				LOGGER.debug("Free space : " + freeSpace);
				LOGGER.debug("Data Length : " + len);
				LOGGER.debug("Write error, Disk is not having enough space to write");
				throw new IOException("Disk is full");
			}
			out = new BufferedWriter(
					FortifyTools.createFileWriter(file));
			if (len > WRITE_MAX_LENGTH)
			{
				// Writes whole chunks first; with len 12000, two chunks of 5000 cover offsets 0 to
				// 9999 and count ends at 2.
				for (count = 0; count < len / WRITE_MAX_LENGTH; count ++)
				{
					out.write(obj, count * WRITE_MAX_LENGTH, WRITE_MAX_LENGTH);
					out.flush();
				}
				// The tail is whatever the whole chunks left over, here 12000 - 2 * 5000 = 2000
				// characters starting at offset 10000.
				if (len - count * WRITE_MAX_LENGTH > 0)
				{
					out.write(obj, count * WRITE_MAX_LENGTH, len - count * WRITE_MAX_LENGTH);
					out.flush();
				}
			}
			else
			{
				out.write(obj);
				out.flush();
			}
		} catch (IOException ioExcptn) {
			LOGGER.error("read error,Not able to get the user profile info");
			throw ioExcptn;
		} finally{
		   if(out!=null)
			{
				try
				{
					out.close();
				} catch (IOException ioExcptn) {
					LOGGER.error("Error occured during closing stream");
				}
			}
	   }
	}

	/**
	 * Reads the user profile, preferring the copy in the custom configuration
	 * folder when one is set.
	 *
	 * @param infFileName
	 *            the file name relative to the runtime directory
	 * @return the file content, or null if the file does not exist
	 * @throws FileNotFoundException
	 *             if the file cannot be read
	 */
	@Override
	public String read(String infFileName) throws FileNotFoundException {
		File file = CommonUtil.getAbsoluteFile(FortifyTools
				.getRuntimeDirectory()
				+ File.separator
				+ infFileName );
		String customConfPath = CommonUtil.getSystemProperty("custom_conf_path");
		// The custom copy wins when it exists; a missing or unreadable custom file falls back to
		// the runtime copy.
		if(null!=customConfPath){
			File customFile = new File(customConfPath
					+ File.separator
					+ infFileName );
			String customCommStyleFile = null;
			try {
				customCommStyleFile = read(CommonUtil.getCanonicalizedPath(customFile), customFile);
			} catch (FileNotFoundException e) {
				LOGGER.error("read error,Not able to get the user profile info from the custom folder");
			}
			if(null!=customCommStyleFile){
				return customCommStyleFile;
			}
    		return read(infFileName, file);
		}
		return read(infFileName, file);
	}
	
	private String read(String infFileName, File file)
			throws FileNotFoundException {
		if(!file.exists())
		{
			LOGGER.debug(infFileName + " is not exist in user directory ");
			// A missing file is not an error here: callers get null and must handle it.
			return null;
		}
		String commonStyleFile = null;
		try {
			commonStyleFile = getStringFromFile(file.getCanonicalPath());

		} catch (IOException e) {
			LOGGER.error("read error,Not able to get the user profile info");
			// The original cause is dropped; callers only learn that the file could not be read.
			throw new FileNotFoundException();
		}
		return commonStyleFile;

	}

	/**
	 * Reads the file line by line and returns the lines joined together.
	 *
	 * @param infFileName
	 *            file name with full path
	 * @return the file content
	 */
	private String getStringFromFile(String infFileName) throws IOException
	{
		String s = CommonUtil.getAbsolutePath(infFileName);
		BufferedReader buffReader = null;
		String str = null;
		StringBuffer commStyleFile = null;
		try
		{
			buffReader = new BufferedReader(new FileReader(s));
			commStyleFile = new StringBuffer();
			str = CommonUtil.readBufferedLine(buffReader);
			while (str != null)
			{
				// Lines are joined without separators, so line breaks in the file are lost in the
				// returned text.
				commStyleFile.append(str);
				str = CommonUtil.readBufferedLine(buffReader);
			}

		} catch (IOException ioe) {
			 LOGGER.trace(ioe.getMessage(), ioe);
		 throw ioe;}
		finally
		{
			try
			{
				if (null != buffReader)
				{
					buffReader.close();
				}
			} catch (IOException e) {
				LOGGER.debug("Problem in closing the stream");
			}
		}
		// An empty file yields an empty string, not null.
		return commStyleFile.toString();
	}

}
