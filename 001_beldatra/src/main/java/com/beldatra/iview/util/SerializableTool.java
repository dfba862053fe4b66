package com.beldatra.iview.util;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Generic Utility Class to User read/write objects on Serialize file.
 * 
 *
 */
public class SerializableTool {
	
	/** Directory of the serialized files */
	public static final String SER_DIR = FortifyTools.getRuntimeDirectory() + "/configuration/Serializable/";
	
	/**
	 * The shown code never reads this constant.
	 */
	public static final String CURRENT_DIR = "CURRENT_DIRECTORY";
	
	private static final IviewLoggerProxy LOGGER
    	= IviewLoggerProxy.getLogger( SerializableTool.class ,"IVIEW");
	
	private static final String CONF_DIR = FortifyTools.getRuntimeDirectory() + "/configuration/";
	
	/**
	 * Not synchronized; readData calls from several threads can each run deleteConfig.
	 */
	private static boolean isConfigCheck = false;
	
	private static final String PATCH_FOLDER = "./patch";
	
	public static <T extends Serializable> T readData(String fileName) {
		
		/**
		 * To check whether the config file needs to be deleted. 
		 * By default the flag is set to false and after config is checked this flag is set to true;
		 */
		if(!isConfigCheck){
			// Runs before the null check, so a null fileName can still cause the configuration
			// directory to be checked and removed.
			deleteConfig(fileName);
		}
		
		T data = null;
		if(fileName == null){
			return null;
		}
		File file = new File(SER_DIR + fileName);
		/**
		 * Only files inside the secure directory are read.
		 */
		if(FortifyTools.isInSecureDir(SER_DIR+fileName)){
			   ObjectInputStream inputStream = null;
			   FileInputStream fin = null;
			   try {
				   
				   if(file.exists()){
				      if(FortifyTools.isInSecureDir(CommonUtil.getCanonicalizedPath(file))){
				         fin = FortifyTools.createFileInPutstream(file);
				         inputStream = new ObjectInputStream(fin);         
				         // Unchecked cast; a stored object of another type fails only later at the
				         // caller's assignment.
				         data = (T) inputStream.readObject();
				      }
				   }
			   } catch(IOException ex) {
			       // Read failures are only logged, so callers get null both for a missing file
			       // and for a corrupt one.
			       LOGGER.trace("Serialization Reading Error " + ex);
			   } catch(ClassNotFoundException ex) {
			      LOGGER.trace("Serialization Reading Error " + ex);
			   }finally{
				   if(null != inputStream){
					   try {
						inputStream.close();
						} catch (IOException e) {
						LOGGER.trace("Stream not able to close " + e);
					  }
				   }
				   if(fin != null){
					   try { 
					      fin.close();
							 } catch (IOException e) {
							    LOGGER.trace("Stream not able to close " +e);
						 }
				   }
			   }
		}		 
		return data;
	}
	
	public static <T extends Serializable> void writeData(String fileName, T data) {
		
		File file = new File(SER_DIR + fileName);
		
		// A new empty file is created even when data is null, so a later read of it fails and
		// returns null.
		if (!file.exists())
		{
			File dir = file.getParentFile();
			if (!dir.exists())
			{
				boolean suc = dir.mkdirs();
				if (!suc)
				{
					LOGGER.debug("dir creation failed.");
				}
			}
			
			try 
			{
				CommonUtil.createNewFile(file);
			} 
			catch (IOException ex) 
			{
				LOGGER.trace(ex.getMessage(), ex);
			}

		}
		
		
		if(data != null){
			boolean isExcepiton = false;
			ObjectOutput output = null;
			FileOutputStream fout = null;
			try {
				
				/**
				 * Only files inside the secure directory are written.
				 */
				if(FortifyTools.isInSecureDir(CommonUtil.getCanonicalizedPath(file))){
				   fout = FortifyTools.createFileOutPutstream(file);
				   output = new ObjectOutputStream(fout);
				   output.writeObject(data);
				}

			} catch(IOException ex) 
			{
				LOGGER.trace("Serialization Writing Error " + ex);
				isExcepiton = true;
			}finally{
				
				if(output != null){
					try {
						output.close();
					} catch (IOException e) {
						LOGGER.trace("Stream not able to close" + e);
						isExcepiton = true;
					}
				}
				if(fout != null){
					try {
						fout.close();
					} catch (IOException e) {
						LOGGER.trace("Stream not able to close" +e);
					}
				}
				// A failed write deletes the file, so a partial object is never left behind for
				// readData.
				if(isExcepiton){
					boolean delFlg = file.delete();
					if(false == delFlg){
						LOGGER.debug("Failed to delete the file");
					}
				}
				
			}
		}
		
	}
	
	/***
	 * 
	 *  Retrieves the file name by appending subsystemname  
	 * 
	 **/
	
	public static String getFileName(String value)
	{
	    String subSystemName = getSubsystemName();
	    // For value "grid" with no subsystem property set, this gives "grid_All.dat".
	    return value + '_'+ subSystemName + ".dat";
	}
	
	/**
	 * Check if the configuration file needs to be deleted or not.
	 * If required the configuration files will be deleted. 
	 *  
	 */
	private static void deleteConfig(String  fileName) {
		
		File conFile = new File(CONF_DIR);
		if(!conFile.exists()){
			isConfigCheck = true;
		}else{
			File serFile = new File(SER_DIR);
			
			// When the serialized directory is missing, the whole configuration directory's
			// timestamp is used instead.
			if(!serFile.exists()){
				checkDelete(conFile);
			}else {
				File file = new File(SER_DIR + fileName);
				checkDelete(file);
			}
			
		}
		
	}
	
	private static void checkDelete(File file) {
		
		// lastModified returns 0 for a missing file, so the check is skipped and isConfigCheck
		// stays false; it is retried on the next read.
		long serModifiedTime = file.lastModified();
	
		/**
		 * If serialized files exists then it will compare the time of 
		 * last modified of serialized files and patch signed files.
		 * If it find that there are some changes in patch files or deleted, then it will delete the configuration files.
		 * If config file is not deleted, it will read the "temp" file which is having the snapshot of the patch signed files last modified time in previous instance.
		 * and compares with the present last modified time of the patch signed files. If any mismatched is there, then it will delete the condiguration directory.
		 */
			
			
		if(serModifiedTime > 0){		
			
			File patchFile = new File(PATCH_FOLDER);
			long patchTime = patchFile.lastModified();
			
			/***** if patch folder does not exits it won't delete the config folder and subfolders ******/
			if(patchTime == 0L ){
				isConfigCheck = true;
				return ;
			}

			File tempFile = new File(CONF_DIR, "temp");
			File confDir = new File(CONF_DIR);
			
			// The patch folder is newer than the serialized data, so the cached configuration is
			// treated as stale.
			if(serModifiedTime < patchTime){
				CommonUtil.deleteDir(new File(CONF_DIR));
				boolean suc = confDir.mkdir();
				if (!suc)
				{
					LOGGER.debug("dir creaation failed");
				}
				//write the sum of the all tempFile's last modified when config folder is deleted;
				long patchFilesTime = checkFileTime(patchFile);
				
				doWrite(tempFile, patchFilesTime);
				
			}else {
				
				long patchFilesTime = checkFileTime(patchFile);
				
				BufferedReader loadStratergyBufReader = null;
				try {
					if(tempFile.exists()){
						FileReader loadStratergyReader = new FileReader(tempFile);
						loadStratergyBufReader = new BufferedReader(loadStratergyReader);
						
						String readLine = CommonUtil.readBufferedLine(loadStratergyBufReader);
						loadStratergyBufReader.close();
						loadStratergyReader.close();
						// Throws NumberFormatException, which is caught below, if temp is empty
						// or holds no number.
						Long longv = Long.valueOf(readLine);
						// The sum changes when a patch file is added, removed or touched; for
						// example 1000 + 2000 stored against 1000 + 2500 now triggers a rebuild.
						if(longv.longValue() != patchFilesTime){
							CommonUtil.deleteDir(new File(CONF_DIR));
							boolean suc = confDir.mkdir();
							if (!suc)
							{
								LOGGER.debug("dir creation failed.");
							}
							doWrite(tempFile, patchFilesTime);
						}
					}else {
						doWrite(tempFile, patchFilesTime);
					}
				} catch (FileNotFoundException e) {
					LOGGER.trace("FileNotFoundException : " + e.getMessage(), e);
				} catch (IOException e) {
					LOGGER.trace("IOException : " + e.getMessage(), e);
				} catch (NumberFormatException e) {
					LOGGER.trace("NumberFormatException : " + e.getMessage(), e);
				}finally{
					
					if(loadStratergyBufReader != null){
						try {
							loadStratergyBufReader.close();
						} catch (IOException e) {
							LOGGER.trace("IOException in close: " + e.getMessage(), e);
						}
					}
				}
			}
			isConfigCheck = true;
		}	
	}

	/**
	 * Deletes and recreates the configuration directory.
	 * 
	 */
	public static void recreateConfiguration() {
		
		File tempFile = new File(CONF_DIR, "temp");
		File confDir = new File(CONF_DIR);
		File patchFile = new File(PATCH_FOLDER);
		CommonUtil.deleteDir(new File(CONF_DIR));
		boolean isSuccess = confDir.mkdir();
		
		if(isSuccess == true){
			long patchFilesTime = checkFileTime(patchFile);
			//write the sum of the all tempFile's last modified when config folder is deleted;
			doWrite(tempFile, patchFilesTime);
		} else {
			
			LOGGER .trace("configuration folder creation failed");
		}
		
	}

	/***
	 * Dowrite method to write "temp" file values.
	 * @param file
	 * @param patchFilesTime
	 */
	private static void doWrite(final File file, final long patchFilesTime) {
		// temp is written on a separate thread, so it may not exist yet when this method returns.
		Runnable runnable = new Runnable(){
			public void run(){
				FileWriter fileWriter = null;
				try {
					fileWriter = FortifyTools.createFileWriter(file);
					fileWriter.write(Long.toString(patchFilesTime));
				} catch (IOException e) {
					LOGGER.trace("IOException : " + e.getMessage(), e);
				}finally{
					if(fileWriter != null){
						try {
							fileWriter.close();
						} catch (IOException e) {
							LOGGER.trace("IOException in close: " + e.getMessage(), e);
						}
					}
				}
			}
		};
		IVIEWThreadProxy thread = IVIEWThreadProxy.createThread(runnable);
		
		CommonUtil.startThread(thread);
	}

	/**
	 * This method will return the sum of all last modified file time of a dir.
	 * @param dir
	 * @return
	 */
	private static long checkFileTime(File dir) {
		
		long sumTime = 0L;
		
		if(null == dir){
			return sumTime;
		}	
		// Only direct children are summed; changes in subdirectories count only through the child
		// directory's own timestamp.
		String[] childrenArr = dir.list();
		
		if(null == childrenArr){
			return sumTime;
		}
		
		for (int i = 0; i < childrenArr.length; i++) {
			
			File subFile = new File(dir, childrenArr[i]);
			sumTime += subFile.lastModified();
		}
		
		return sumTime;
	}
	
	/***
	 * Get the subsystem name from the properties
	 * subsystem, exsubsystem. If subsystem or exsubsystem is set then subsystemName which is appeded with the file should be based on that
	 * 
	 * 
	 ****/
	private static String getSubsystemName()
	{
        StringBuffer exSub             = null;
	    String value = CommonUtil.getSystemProperty("subsystem");
        if(null == value  || 0 ==value.length() )
        {
           
            // Used only when subsystem is empty or unset.
            String excludedSubsystem= CommonUtil.getSystemProperty("exsubsystem");
            if(null == excludedSubsystem)
            {
                value = "All";
            }
        
            else
            {
                List<String> excludedSubsystemList = getSubsystemList(excludedSubsystem);
               
                if(null != excludedSubsystemList && excludedSubsystemList.size() > 0)
                {
                    Iterator excludedl = excludedSubsystemList.iterator();
                   exSub = new StringBuffer();
                    while(excludedl.hasNext())
                    {
                        String info = (String)excludedl.next();
                        exSub.append(info);
                    }
                    // Excluded names are joined without separators; "a;b" gives "All_exsub_ab". An
                    // exsubsystem made only of semicolons leaves value empty or null.
                    value = ("All" + "_exsub_" +exSub.toString())  ;
     
                }               
            }
        }
        

	    return value;
	}

	/***
     * Retrieve the subsystem list which needs to be loaded.
     * @return subSystemList
     */
    private static List<String> getSubsystemList(String loadSubsystem)
    {
        ArrayList<String> subSystemList = null;
        if(null != loadSubsystem)
        {
            subSystemList = new ArrayList<String>(10);
            final String delim = ";";
            StringTokenizer strTokenizer = new StringTokenizer(loadSubsystem, delim, false);
            while(strTokenizer.hasMoreTokens())
            {
                subSystemList.add(strTokenizer.nextToken());
            }
        }
        
        return subSystemList;
    }
 
}
