package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.LocalProfileParser;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemUtilities;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Reads, writes and deletes the common style metadata files.
 */
public class MetaDataTool {

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			MetaDataTool.class, "IVIEW");
	//current working directory
	private static final String CURR_DIR = FortifyTools.getRuntimeDirectory();
	// metadata directory below the working directory
	private static final String SER_DIR =  CURR_DIR + "/configuration/MetaData/";
	
	private static final String TRADITIONALSTYLE = "TraditionalStyle";
	
	private static final String APPLICATIONSTYLE = "ApplicationStyle";
	/**
	 * This is created on the first write and held statically by every caller. The creation is not
	 * synchronized.
	 */
	private static IProfileParser localProfileParser = null;
	
	private static final String FILESEPERATOR  =  File.separator;

	/**
	 * Get the Common Style Data.
	 * 
	 * @param fileName
	 *            the name of the Serialize file.
	 * @return Common Style Data.
	 */
	public static CommStyleInfo getData(String fileName) {
		// Only the base directory is created there. If the style subdirectory is missing, null is
		// returned.
		String styleDir = getSerializeDirectory();
		File file = new File(styleDir);
		if (false == file.exists()) {
			return null;
		}
		CommStyleInfo info= CommStyleManager.getInstance()
				.getCommonStyleFileByPath(styleDir + fileName);
		return info;
	}

	/**
	 * Put the Common Style Data to the file.
	 * 
	 * @param info
	 *            the Common Style Data.
	 * @param fileName
	 *            the name of the Serialize file.
	 */
	public static void Write(CommStyleInfo info, String fileName) {
		String style = TRADITIONALSTYLE;
		String styleDir = getSerializeDirectory();
		File file = new File(styleDir);
		boolean isSuccess = true;
		
		if (false == file.exists()) {
			// mkdir creates one level only, so its parent must already exist.
			isSuccess = file.mkdir();
		}
		if (isSuccess) { 
			if (FrameworkCommandProcessor.getInstance().isAppStyle()){
					//Application or Traditional Style?
					style = APPLICATIONSTYLE;
			}
			// This path is relative and not built from CURR_DIR, unlike styleDir.
			String metaDataFileName = "configuration" +FILESEPERATOR  + "MetaData" +FILESEPERATOR + style +FILESEPERATOR + fileName + ".xml";
			try {
				writeToPath(info, metaDataFileName);
			} catch (IOException ex) {
				// On any write failure, the whole metadata directory for both styles is removed.
				checkExists();
			}
		}
	}

	/**
	 * <li>delete the Plugin Def which install by the paramet </li>
	 * @param fileName
	 *            the name of the file
	 */
	public static void deletePluginDef(String fileName) {
		String style = TRADITIONALSTYLE;
		String directory = getSerializeDirectory();

		File folder = new File(directory);
		if (false == folder.exists()) {
			return;
		}
		
		//To USE Application Or use Traditional
		if (FrameworkCommandProcessor.getInstance().isAppStyle()){
			style = APPLICATIONSTYLE;
		}
		// File resolves this relative path against the process working directory.
		String metaDataFileName = "configuration" + FILESEPERATOR + "MetaData" + FILESEPERATOR + style+ FILESEPERATOR + fileName + ".xml";
		File file = new File(metaDataFileName);
		if (false == file.exists()) {
			return;
		}

		// The delete result is only logged; callers are not told about a failure.
		boolean result = file.delete();
		LOGGER.debug("Configuration  file is deleted :" + file + " and the result is: " + result);
	}

	/**
	 * writeToPath.
	 * 
	 * @param info
	 *            CommStyleInfo.
	 * @param path
	 *            the path that will we put in.
	 * @throws IOException
	 *             this exception should be delt with.
	 */
	private static void writeToPath(CommStyleInfo info, String path)
			throws IOException {
		if (null == localProfileParser) {
			localProfileParser = new LocalProfileParser();
		}
		// A null info writes nothing and raises no error.
		if (null == info) {
			LOGGER.trace("CommStyleInfo is  null: ");
			return;
		}
		OutputStream outStrm = new ByteArrayOutputStream();
		try {
			info.marshal(outStrm);
			// ByteArrayOutputStream.toString decodes with the platform default charset.
			localProfileParser.write(outStrm.toString(), path);
		} finally {
			if (null != outStrm) {
				try {
					outStrm.close();
				} catch (IOException ex) {
					LOGGER.error("Error occured during closing stream");
				}
			}
		}
	}

	private static void checkExists() {
		// Deletes the metadata directory if it exists.
		File file = new File(SER_DIR);
		if (file.exists()) {
			CommonUtil.deleteDir(file);
		}
	}

	/**
	 * Appends the subsystem suffix to the file name.
	 * 
	 * @param fileName the base file name.
	 * @return the file name with the subsystem suffix.
	 */
	public static String getFileName(String fileName) {
		// The suffix is appended with no separator. For example, subsystem "X" gives fileName +
		// "X", no properties give fileName + "_All", and exsubsystem entries A and B give fileName
		// + "_All_exsub_AB".
		String value = CommonUtil.getSystemProperty("subsystem");
		if (null == value || 0 == value.length()) {
			String excludedSubsystem = CommonUtil
					.getSystemProperty("exsubsystem");
			
			if (null == excludedSubsystem) {
				value = "_All";
			} else {
				List<String> excludedSubsystemList = SubsystemUtilities.getSubsystemList(excludedSubsystem);
				if(null != excludedSubsystemList && excludedSubsystemList.size() > 0){
					StringBuffer exSub = new StringBuffer(16);
					for(String info : excludedSubsystemList){
						exSub.append(info);
					}
					value = "_All_exsub_"+exSub.toString();
				}
			}
		}
		return fileName + value;
	}
	
	/**
	 * Gets the metadata directory of the current style, creating the base
	 * directory if needed.
	 * 
	 * @return the directory path.
	 */
	public static String getSerializeDirectory(){
		// If mkdir fails, the base directory itself is returned. Otherwise the style directory is
		// returned with a trailing separator, so callers append file names directly.
		String dir = SER_DIR;
		File folder = new File(SER_DIR);
		boolean  isSuccess = true;
		if (false == folder.exists()) {
			isSuccess = folder.mkdir();
		}

		String style = TRADITIONALSTYLE;
		if (isSuccess) { 
			if (FrameworkCommandProcessor.getInstance().isAppStyle()){
					//Application or Traditional Style?
					style = APPLICATIONSTYLE;
				}
				dir = SER_DIR + style + File.separator;
			}
		return dir;
	}

}
