package com.beldatra.iview.util.log;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.util.DebugTracer;

import org.apache.logging.log4j.core.appender.rolling.DirectWriteRolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.RollingFileManager;
import org.apache.logging.log4j.core.appender.rolling.RolloverDescription;
import org.apache.logging.log4j.core.appender.rolling.RolloverDescriptionImpl;
import org.apache.logging.log4j.core.appender.rolling.action.Action;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderFactory;
import org.apache.logging.log4j.core.config.plugins.PluginConfiguration;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.lookup.StrSubstitutor;
import org.apache.logging.log4j.core.util.Integers;

/**
 * Log4j plugin that builds each rolled file name itself instead of using the default indexed
 * naming.
 */
@Plugin(name = "IviewRollOverStrategy", category = "Core",  printObject = true)
public class IviewRollOverStrategy extends DirectWriteRolloverStrategy  {
    private static final int MAXFILES = 20;
    /**
     * This field is static and shared by all instances. It is set only from the first file name
     * seen by any instance.
     */
    private static String suffix;
    /**
     * Never updated. It is kept only for the toString output.
     */
    private int minIndex = -1;
    private int maxIndex = MAXFILES;
    private boolean isNeedToChangeLoginFile = false;
    /**
     * The next index passed to DebugTracer.createFileName. It is reset to 1 after the name changes
     * on login.
     */
    private int fileNumber = 1;
    private String firstOutputFileName;
    private String nameofTheFile;

    /**
     * Create the IviewBuilder.
     * @return A IviewBuilder.
     */
    @PluginBuilderFactory
    public static Builder newBuilder() {
        return new IviewBuilder();
    }

   /**
    * Redeclares the parent builder's attributes so this plugin can read them and construct an
    * IviewRollOverStrategy.
    */
   public static class IviewBuilder extends DirectWriteRolloverStrategy.Builder {
       
      @PluginBuilderAttribute("maxFiles")
      private String maxFiles;
      @PluginBuilderAttribute("compressionLevel")
      private String compressionLevelStr;
      @PluginElement("Actions")
      private Action[] customActions;
      @PluginBuilderAttribute("stopCustomActionsOnError")
      private boolean stopCustomActionsOnError = true;
      @PluginBuilderAttribute("tempCompressedFilePattern")
      private String tempCompressedFilePattern;
      @PluginConfiguration
      private Configuration config;

       /**
         * Create the IviewRollOverStrategy.
         * @return a IviewRollOverStrategy.
         */
        
        @Override
        public IviewRollOverStrategy build() {
        	// With no maxFiles set there is no limit. A negative value also means no limit, and a
        	// value of 0 or 1 is raised to 7.
        	int maxIndex = Integer.MAX_VALUE;
            if (this.maxFiles != null) {
                // A non-numeric maxFiles throws NumberFormatException here, so the build fails.
                maxIndex = Integer.parseInt(this.maxFiles);
                if (maxIndex < 0) {
                    maxIndex = Integer.MAX_VALUE;
                } else if (maxIndex < 2) {
                    LOGGER.error("Maximum files too small. Limited to " + 7);
                    maxIndex = 7;
                }
            }
            // A missing or unparsable compressionLevel falls back to -1.
            final int compressionLevel = Integers.parseInt(this.compressionLevelStr, -1);
            // the configured actions are always replaced by the zip action
            final IviewZipFileAction action = new IviewZipFileAction();
            customActions = new Action[1];
            customActions[0] = action;
            // config must be injected before build, because a null config throws here.
            return new IviewRollOverStrategy(maxIndex, compressionLevel, this.config.getStrSubstitutor(),
                    this.customActions, this.stopCustomActionsOnError, this.tempCompressedFilePattern);
        }
        
        
        /**
		 * Gets maximum number of files.
		 *
		 * @return the maximum number of files
		 */
		public String getMaxFiles() {
			return this.maxFiles;
		}

		/**
		 * Sets the maximum number of files to keep.
		 *
		 * @param maxFiles
		 *            the maximum number of files, or -1 when no limit
		 * @return this IviewBuilder
		 */
		@Override
		public IviewBuilder withMaxFiles(final String maxFiles) {
			this.maxFiles = maxFiles;
			return this;
		}

		/**
		 * Gets compression level str.
		 *
		 * @return the compression level str
		 */
		public String getCompressionLevelStr() {
			return this.compressionLevelStr;
		}

		/**
		 * Sets compression level str.
		 *
		 * @param compressionLevelStr
		 *            the compression level str
		 * @return this IviewBuilder
		 */
		@Override
		public IviewBuilder withCompressionLevelStr(final String compressionLevelStr) {
			this.compressionLevelStr = compressionLevelStr;
			return this;
		}

		/**
		 * Gets custom actions.
		 *
		 * @return the custom actions
		 */
		public Action[] getCustomActions() {
			return this.customActions;
		}

		/**
		 * Sets custom actions of this IviewBuilder.
		 *
		 * @param customActions
		 *            the custom actions
		 * @return this IviewBuilder
		 */
		@Override
		public IviewBuilder withCustomActions(final Action[] customActions) {
			this.customActions = customActions;
			return this;
		}

		/**
		 * Returns {@code true} if one or more custom actions should be stopped on error.
		 * If {@code false}, subsequent actions are executed even if a
		 * previous action failed. The default value is {@code true}.
		 *
		 * @return {@link #stopCustomActionsOnError}
		 */
		public boolean isStopCustomActionsOnError() {
			return this.stopCustomActionsOnError;
		}

		/**
		 * Sets if one or more custom actions should be stopped on error. If
		 * {@code false}, subsequent actions are executed even if a
		 * previous action failed.
		 *
		 * @param stopCustomActionsOnError
		 *            the stopCustomActionsOnError to set
		 * @return this IviewBuilder
		 */
		@Override
		public IviewBuilder withStopCustomActionsOnError(final boolean stopCustomActionsOnError) {
			this.stopCustomActionsOnError = stopCustomActionsOnError;
			return this;
		}

		/**
		 * Gets temp compressed file pattern.
		 *
		 * @return the temp compressed file pattern
		 */
		public String getTempCompressedFilePattern() {
			return this.tempCompressedFilePattern;
		}

		/**
		 * Sets temp compressed file pattern.
		 *
		 * @param tempCompressedFilePattern
		 *            the temp compressed file pattern
		 * @return this IviewBuilder
		 */
		@Override
		public IviewBuilder withTempCompressedFilePattern(final String tempCompressedFilePattern) {
			this.tempCompressedFilePattern = tempCompressedFilePattern;
			return this;
		}

		/**
		 * Gets configuration.
		 *
		 * @return the configuration
		 */
		public Configuration getConfig() {
			return this.config;
		}

		@Override
		public IviewBuilder withConfig(final Configuration config) {
			this.config = config;
			return this;
		}
    }

	/**
	 * The parent class keeps its own copy of max. This class stores maxIndex for the file count
	 * check made on each rollover.
	 */
	protected IviewRollOverStrategy(final int max, final int compressionlevel, final StrSubstitutor strSubstitutor,
	          final Action[] customActions, final boolean stopCustomActionsOnError, final String tempCompressedFilePattern) {
		super(max, compressionlevel, strSubstitutor, customActions, stopCustomActionsOnError, tempCompressedFilePattern);
		    this.maxIndex = max;
		}

   
    @Override
    public RolloverDescription rollover(final RollingFileManager manager) throws SecurityException {
    	// Only the name of the previous file is read. The new name is stored in nameofTheFile and
    	// returned later by getCurrentFileName.
    	final String currentFileName = manager.getFileName();
    	
    	String path = "";
    	// A pending login change takes priority over normal numbering. The flag is one-shot, and
    	// numbering restarts at 1.
    	if(this.isNeedToChangeLoginFile) {
    	    path = this.changeLogFileAfterLogin();
    	    this.isNeedToChangeLoginFile = false;
    	    this.fileNumber = 1;
    	}
    	else {
    	   // Splits on '/' only, so the directory prefix is kept and only the bare file name is
    	   // numbered.
    	   if(Main.isSpecificLoggerEnabled()) {
    	       String cPath = "";
    	       int index = currentFileName.lastIndexOf('/');
    	       String cN = currentFileName;
    	       if(index != -1) {
    	            cN = currentFileName.substring(index + 1);
    	            path = DebugTracer.createFileName(cN, this.fileNumber);
    	            cPath = currentFileName.substring(0, index+1);
    	            final String completeFN = cPath + path;
    	            path = completeFN;
    	       }
    	       else {
    	           path = DebugTracer.createFileName(cN, this.fileNumber);
    	       }
    	   }
    	   else {
    	       path = DebugTracer.createFileName(currentFileName, this.fileNumber);
    	   }
    	   // Counts only normal rollovers. The login-change branch resets the count instead.
    	   fileNumber++;
    	}
    	

    	this.nameofTheFile = path;

    	// Uses the first output name as the base for counting existing files against maxIndex.
    	DebugTracer.checkFileNumber(firstOutputFileName, this.maxIndex);
		// Returns the configured actions (the zip action) as a synchronous action, with no rename
		// step because the file name is written directly.
		final Action syncAction = merge(null, getCustomActions(), false);
		
    	return new RolloverDescriptionImpl(currentFileName, false, syncAction, null);
    }
    
    
    /**
     * Returns an empty string when the separate-file flag is not set. That empty string then
     * becomes the current file name.
     */
    public String changeLogFileAfterLogin() {
        final LogFileNameInfo logFileNameInfo = LogFileNameInfo.getInstance();
        String logFileName = "";
        if(logFileNameInfo.isCreateSeperateFileFlag()) {
            logFileName = DebugTracer.FiletrimFileExtension(firstOutputFileName).concat(
                    '_' + logFileNameInfo.getLoggedInServerIpAddress() + '#' + logFileNameInfo.getLoginCount());
            if (null != suffix) {
                logFileName = logFileName.concat(".").concat(suffix);
            }
            this.fileNumber = 1;
            logFileNameInfo.setCreateSeperateFileFlag(false);
        }
        return logFileName;
    }
    
    
    public void setChangeFileNameAfterLogin(final boolean isChange) {
        this.isNeedToChangeLoginFile = isChange;
    }

	 /*
	  * (non-Javadoc)
	  *
	  * @see
	  * org.apache.logging.log4j.core.appender.rolling.RolloverStrategy#getCurrentFileName(org
	  * .apache.logging.log4j.core.appender.rolling.RollingFileManager)
	  */
	 @Override
	 public String getCurrentFileName(final RollingFileManager manager) {
	     // Before the first rollover, the name given by the appender is used.
	     if(null == this.nameofTheFile) {
            return firstOutputFileName;
        }
	     return  this.nameofTheFile;
	 }
	    

    @Override
    public String toString() {
        return "IviewRollOverStrategy(min="
                + minIndex + ", max=" + maxIndex + ", useMax=" + true + ")";
    }
    
    
    /**
     * Only the first call fixes the base name and the suffix. Later calls change only the current
     * name.
     */
    public void setCurFileName(final String fileName) {
        this.nameofTheFile =  fileName;
        if(null == firstOutputFileName) {
            calucateSuffix(fileName);
            firstOutputFileName = fileName;
        }  
    }
    
    /**
     * A name with no '.' leaves suffix unchanged, so the value from any earlier instance remains.
     */
    private static void calucateSuffix(final String fileName) {
        final int dotIndex = fileName.lastIndexOf('.');
        if(dotIndex > -1) {
          suffix = fileName.substring(dotIndex+1);
        }
    }

   
}
