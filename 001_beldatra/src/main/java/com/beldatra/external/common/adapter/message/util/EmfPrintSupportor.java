/*
 * Save-to-file support for table printables that checks a target file before handing off to the
 * inherited saveToFileNoCheck. The public check adds the suffix for the requested type and
 * validates the bare file name. It then confirms an overwrite and probes that the file can be
 * opened for writing. At the first failure it shows an error dialog using text from res.
 */
package com.beldatra.external.common.adapter.message.util;

import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.util.DebugTracer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

import javax.swing.JFrame;

public class EmfPrintSupportor extends PrintSupportor
{
	public static final int TXTFORMAT = 0; 
	public static final int HTMLFORMAT = 1;
	public static final int CVSFORMAT = 2;	
	public static final int XLSFORMAT = 3;
	
	/**
	 * @function checks the file, then saves the table to it in the given file type
	 */
	public static boolean emfSaveToFile(JFrame mainFrame, String fileName, TablePrintable tablePrintable,String fileType,boolean hasCheckRepeat){
    	// saveToFileNoCheck receives fileName as passed in; the suffixed name built during the
    	// check is not handed back.
    	if(!isFileVaild(mainFrame, fileName, fileType, hasCheckRepeat))
    		return false;
		return saveToFileNoCheck(mainFrame, fileName, tablePrintable, fileType);
	}
	
	/**
	 * Checks only the part between the last file separator and the last dot. For report.csv that
	 * part is report, which passes. For a.b..csv it is a.b., which ends with a dot and fails. A
	 * name with no dot at all is rejected.
	 */
	private static boolean emfIsFileNameValid(String sFileName)
    {
        String invalidStr = "*\"?/|<>";
        String mTrueFileName;
        int k;
        
        int lastIndexOfFileName = sFileName.lastIndexOf(System.getProperty("file.separator"));
        int indexOfFileNameDot = sFileName.lastIndexOf(".");
        if(indexOfFileNameDot >= 0)
        {
	        mTrueFileName = sFileName.substring(lastIndexOfFileName + 1, indexOfFileNameDot);
	        char[] ac = mTrueFileName.toCharArray();
	        if(ac.length == 0 || ac[0] == '.' || ac[mTrueFileName.length() -1] == '.')
	            return false;
	        for(k = 0; k < mTrueFileName.length(); k++)
	            if(invalidStr.indexOf(String.valueOf(mTrueFileName.charAt(k))) >= 0)
	                return false;

	        return true;
        }
        else
        {
        	return false;
        }
    }
	
	/**
	 * @function check the file
	 */
	public static boolean isFileVaild(JFrame mainFrame, String fileName,String fileType,boolean hasCheckRepeat){
		String fName = fileName;
		// add suffix string to fileName 
		String fileNameIgnoreCase = fileName.toLowerCase(Locale.US);
		if(fileType.equals("html")){
			if(!fileNameIgnoreCase.endsWith(".html") && !fileNameIgnoreCase.endsWith(".htm"))
			fName = new StringBuffer(fName).append(".html").toString();
		} else if(fileType.equals("txt")){
			if(!fileNameIgnoreCase.endsWith(".txt"))
			fName = new StringBuffer(fName).append(".txt").toString();
		} else if(fileType.equals("csv")){
			if(!fileNameIgnoreCase.endsWith(".csv"))
				fName = new StringBuffer(fName).append(".csv").toString();
		}else if(fileType.equals("xls")){
			if(!fileNameIgnoreCase.endsWith(".xls"))
				fName = new StringBuffer(fName).append(".xls").toString();
		}else if(fileType.equals("xml")){
			if(!fileNameIgnoreCase.endsWith(".xml"))
				fName = new StringBuffer(fName).append(".xml").toString();
		}else{
			EmfOptionPane.showErrorMessageDialog(mainFrame, res.getString("FILE_TYPE_NOT_HTML_TXT"));
			return false;
		}

		if(!emfIsFileNameValid(fName))
	    {
	    	EmfOptionPane.showErrorMessageDialog(mainFrame, res.getString("FILENAME_ERROR"));
	        return false;
	    }
		return isFileVaild(mainFrame,fName, hasCheckRepeat); //check if the file exists
	}

	/**
	 * @function check the file
	 */
	private static boolean isFileVaild(JFrame mainFrame,String fileName,boolean hasCheckRepeat){
		File file = new File(fileName);

		// With hasCheckRepeat true, an existing file is neither checked for write access nor
		// confirmed. With false, only a 0 answer to the overwrite prompt lets the check continue.
		if(!hasCheckRepeat && file.exists()){ // check if the file exists
			if(!file.canWrite()){ // check if the file is readonly 
				EmfOptionPane.showErrorMessageDialog(mainFrame,res.getString("readOnly"));
				return false;
			}else{ // confirm whether to save the file
				int option = EmfOptionPane.showConfirmDialog(mainFrame,res.getString("confirmTitle"),res.getString("coverFile"));
				if(option!=0){
					return false;
				}
			}
		}
		BufferedWriter out = null; 
		try{
			// check if it can be write into the file
			if (file.getParentFile() != null) {
				// mkdirs also returns false when the directories already exist, so a false result
				// is only traced and the write probe decides.
				boolean mkrt = file.getParentFile().mkdirs();
				
				if(!mkrt){
					DebugTracer.trace("make directory failed.");
				} 
			}
			// Opening a FileWriter creates the file, or empties an existing one, during the check
			// itself; the writer is closed at once in finally.
			out = new BufferedWriter(new FileWriter(file));			
			
		}catch(IOException e){
			DebugTracer.trace(e);
			EmfOptionPane.showErrorMessageDialog(mainFrame,res.getString("SAVE_EXIT"));
			return false;
		}finally{ 
			try{
				if(null!=out){
					out.close();
				}
			}catch(IOException e){
				DebugTracer.trace(e);
			}
		}
		return true;
	}
}
