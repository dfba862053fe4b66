/*
 * Creates IviewTimer objects that write timing lines to a log file named on the command line, or
 * hands out a do-nothing timer when no file is named. identifyTimerParam has to run before the
 * first getInstance, because it records the file name and only the singleton's constructor opens
 * the PrintWriter. All timers created share that one static writer. cleanup closes the writer and
 * clears the name and instance, so the next getInstance starts over.
 */
package com.beldatra.iview.util.exutils;

import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.IviewTimer;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * <p>Title: IviewTimerFactory</p>
 */
public final class IviewTimerFactory 
{

	/**
	 * PrintWriter to write the info out.
	 */
	 static PrintWriter printWriter = null;
    
	/**
	 * IviewLogger instance.
	 */
	private static final IviewLoggerProxy LOGGER = 
		IviewLoggerProxy.getLogger(IviewTimerFactory.class, "IVIEW");
    

	/**
	 * Lock object.
	 */
	private static final Object LOCK = new Object();
	
	/**
	 * Command line flag for the time log file.
	 */
	private static final String TIME_LOG_FILE_NAME = "-timerfile";
	
	/**
	 * Instance
	 */
	private static IviewTimerFactory iviewTimerFactory = null;
	
	/**
	 * log file name.
	 */
	private static String outputFileName = null;
	
	/**
	 * IviewTimerFactory Constructor.
	 */
	private IviewTimerFactory()
	{
		// The writer is opened at most once and only when a name was given, in append mode. A path
		// rejected by FortifyTools.isInSecureDir leaves the writer null while the name stays set.
		if(printWriter == null  && outputFileName != null){
			try
			{				
				String tempPath = CommonUtil.getAbsolutePath(outputFileName);	
				if(FortifyTools.isInSecureDir(tempPath))
				{
					FileOutputStream fileStream = FortifyTools
							.createFileOutPutstream(tempPath, true);
					printWriter = FortifyTools.createNewPrinter(fileStream,true);
				}
			}
			catch(FileNotFoundException ex){
				  LOGGER.error("Can't creat the FileOutputStream for the "+ outputFileName);
				  LOGGER.trace(ex.getMessage(), ex);
				  // Clearing the name makes createIviewTimer hand out the null timer after a
				  // failed open.
				  outputFileName = null;
			}
		}
	}

	/**
     * Get single instance of IviewTimerFactory.
     * 
     * @return iviewTimerFactory
	 */
    public static synchronized IviewTimerFactory getInstance(){
    	if(iviewTimerFactory == null){
    		iviewTimerFactory = new IviewTimerFactory();
    	}
    	return iviewTimerFactory;
    }
    
    /**
     * Creates iviewTimer.
     * 
     * @return IviewTimer
     */
    public IviewTimer createIviewTimer(){
		synchronized (LOCK) {
			
			// With no name, every caller gets the shared IviewTimerNullImp. Otherwise a new
			// IviewTimerImp wraps the shared writer; if that writer is null, the timer's methods
			// return at once.
			if(outputFileName == null){
				return IviewTimerNullImp.getInsance();
			}
			
			return new IviewTimerImp(printWriter);
		}
	}
    
	
    /**
     * Identifies timer param.
     * 
     * @param args Command line args
     */
    public static synchronized void identifyTimerParam(String[] args){

        if(null == args)
        	return;
        String inputvalue = null;
        int paramCount = args.length;
        for(int i =0 ; i < paramCount; i ++){
            inputvalue = args[i];
            // A null argument ends the scan, so any flags after it are ignored.
            if(null == inputvalue)
                break;
            if(TIME_LOG_FILE_NAME.equalsIgnoreCase(inputvalue)){
                // The flag needs a following value and is skipped when CloudSopEnv.isRemote() is
                // true. A following value starting with "-" counts as another flag, so "-timerfile
                // -debug" sets nothing. A later occurrence of the flag replaces an earlier one.
                if(i + 1 < paramCount && !CloudSopEnv.isRemote()){
                    String arg = CommonUtil.getNormalizedString(args[i+1]);
                    if(!CommonUtil.checkStartsWith(arg,"-")){
                    	setOutputFileName(args[i+1]);
    				}
                }
    		}
        }
       
        
	}

    /**
     * Cleans up.
     */
	public static synchronized void cleanup(){
		closeFileStream();
		  
		outputFileName = null;
		printWriter = null;
		iviewTimerFactory = null;
	}
	
	/**
	 * Sets output file name.
	 * 
	 * @param fileName log file name.
	 */
	private static synchronized void setOutputFileName(String fileName){
		if(fileName == null || fileName.length() == 0)
			return;
		// Any open writer is flushed and closed before the new name is kept.
		closeFileStream();
		
		// Parent directories are created only for names containing a path separator. A failed
		// mkdirs is logged at debug level, and the name is still kept.
		if(fileName.indexOf(File.separator) != -1){
			//makes absolute path name. 
			File dir = CommonUtil.getAbsoluteFile(fileName).getParentFile();
			if (!dir.exists()) {
	  			boolean ok = dir.mkdirs();
	  			if (!ok) {
	  				LOGGER.debug("dir creation failed.");
	  			}
	  		}
		}
		outputFileName = fileName;
	}
    
    /**
     * Colses file stream.
     */
    private static synchronized void closeFileStream(){
        if(printWriter != null){
            printWriter.flush();
            printWriter.close();
            printWriter = null;
        }
    }
}
