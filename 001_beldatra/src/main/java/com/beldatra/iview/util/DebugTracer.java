/*
 * Static tracing facade that formats trace lines and writes them through the rolling file appender
 * on the Log4j root logger of IviewLogger's context, and keeps the trace folder in check by
 * deleting or zipping old files. Startup code calls identifyDebugParam first. It assigns
 * debugLogger, reads the existing appenders, parses command-line settings when no Log4j
 * configuration drives tracing, reconfigures the appenders, and then init loads the housekeeping
 * limits from a configuration file through reflection. Each trace call filters on both the root
 * logger level and the class's own integer level, builds a line with thread, time, level, class,
 * method and message, and hands it to the appender as long as a Log4j priority has been set. All
 * state lives in static fields shared by every caller, so the order of these setup calls decides
 * what later trace calls do.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewConfigurationFactory;
import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.iview.util.log.IviewRollingFileAppender;
import com.beldatra.iview.util.log.LogFileNameInfo;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.Vector;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.appender.rolling.CompositeTriggeringPolicy;
import org.apache.logging.log4j.core.appender.rolling.RollingFileManager;
import org.apache.logging.log4j.core.appender.rolling.SizeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.appender.rolling.TriggeringPolicy;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.ConfigurationFactory;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * Trace all debug messages and dump stack traces of exceptions occurred.
 * User can turn off the debug tracing, specific the trace log level,switch the
 * trace mode(true for trace out on screen,false for trace out into file).
 *
 */

public class DebugTracer
{
    /**
     * PerformanceTest whether test the running time of each action
     */
    public static boolean PerformanceTest =
        "true".equalsIgnoreCase(System.getProperty("PerformanceTest"));
    
    /**
     * The debug log level parameter name.
     */
    public static final String DEBUG_LEVEL_PARAM_NAME = "-debuglevel";

    /**
     * The display log on screen parameter name.
     */
    public static final String SHOW_TRACE_PARAM_NAME = "-showtrace";

    /**
     * The debug file path parameter name.
     */
    public static final String TRACE_FILE_PARAM_NAME = "-tracefile";

    /**
     * The enable debug parameter name.
     */
    public static final String ENABLE_DEBUG_PARAM_NAME = "-enabledebug";

    /**
     * Definition for the detail trace log level.
     */
    public static final int DETAIL_TRACE = 0;

    /**
     * Definition for the debug trace log level.
     */
    public static final int DEBUG_TRACE = 1;

    /**
     * Definition for the warning trace log level.
     */
    public static final int WARNING_TRACE = 2;

    /**
     * Definition for the error trace log level.
     */
    public static final int SOFTWARE_ERROR = 3;

    public static final int TWO_POWER_TEN = 1024;

    /**
     * Definition for the exception trace log level.
     */
    public static final int EXCEPTION = 4;
    
    /**
     * The flag identify whether init is called
     */
    public static boolean isInitCalled = false;

    /**
     * The output file path and name
     */
    protected static String outputFileName = null;

    /**
     * The trace log level
     */
    protected static int traceLogLevel = DEBUG_TRACE;

    /**
     * Default display mode for trace.
     */
    protected static boolean dispLogOnScreen = true;

    /**
     * Enable debug or not.
     */
    protected static boolean enableDebug = false;

    /**
     * The file output stream
     */
    protected static OutputStream currentOutputStream = null;

    /**
     * Default log file directory name.
     */
    static final String DEFAULT_TRACE_FILE_DIR = "tracefile";

    /*----------------------------------------------------------------------------------------------------------*/
    /** DebugTracer configuration file section description begin **/

    private static final int TWELVE_HOURS = 12;

    /**
     * Replaced by getLoggerAppender with the name of the IviewRollingFileAppender it finds on the
     * root logger.
     */
    private static String fileAppenderName = "IviewRollingFileAppender";

    /**
     * Canonical parent folder of the name given to setOutputFileName, recorded only when that name
     * already held a directory separator; otherwise it stays null.
     */
    private static String traceLogDirName = null;

    /**
     * Full resolved trace path without its extension, set by addFolderToFile; makeZipFiles later
     * cuts it down to the bare file name and passes it to the zip routines as the base name to
     * match.
     */
    private static String firstTraceFileName;

    /**
     * The default of max size for one debugTracer file: 5M.
     */
    private static final long MAX_FILE_CAPABILITY = 5 * 1024 * 1024;

    /**
     * The max size of one debugTracer file
     */
    private static long maxFileSize = MAX_FILE_CAPABILITY;

    /**
     * 1MB
     */
    private static final int ONE_MEGA_BYTE = 1024 * 1024;
    
    /**
     * The max number of debugTracer files can be produced.
     */
    private static final int MAX_FILE_NUMBER = 20;

    /**
     * The line separator
     */
    private static final String LINE_SEPARATOR = FortifyTools.LINE_SEPERATOR;

    /**
     * The gregorianCalendar is used to get the current time of the
     * system
     */
    private static GregorianCalendar gregorianCalendar =
            new GregorianCalendar();

    /**
     * The client started time
     */
    private static String clientStartTime =
            createTimeString(new GregorianCalendar());

    /**
     * The default maximum folder size
     */
    private static final int DEFAULTMAXFOLDERSIZE = 500;

    /**
     * The maximum folder size
     */
    private static int maxFolderSize = DEFAULTMAXFOLDERSIZE;

    /**
     * The default number of log files to be removed.
     */
    private static final int DEFAULTNUMOFFILESTOREMOVE = 20;

    /**
     * The number of files to be removed when the folder size is exceeding
     * maxFoldersize
     */
    private static int noOfFileToBeRemoved = DEFAULTNUMOFFILESTOREMOVE;

    /**
     * The flag indicate whether delete DebugTracer file when it exceed the
     * maximum debugrecord folder size
     */
    private static boolean isDTFileToBeRemoved = false;
    
    /**
     * This flag indicates whether the DebugTracer instance is used
     * in the tool module or used in other module.
     */
    private static boolean isIndependentModule = false;

    /**
     * True once getLoggerAppender finds a non-default console appender or the rolling file
     * appender, meaning the Log4j configuration drives tracing; while Log4j exists, command-line
     * parsing and the root level update in setTraceLogLevel(int) are then skipped.
     */
    private static boolean isUseLogger = false;

    /**
     * Together with isFileEnabled, lets identifyDebugParam return early when no configured
     * appender was found and no arguments were given.
     */
    private static boolean isConsoleEnabled = false;

    private static boolean isFileEnabled = false;

    /**
     * Log4j level that matches traceLogLevel; while it is null the message methods return at once
     * and trace(int, ...) builds its line but drops it.
     */
    private static Level priority = null;

    /**
     * Reset to false on every setDisplayMode call and set again only in screen mode; it also keeps
     * setOutputFileName from switching the trace file.
     */
    private static boolean setConsole = false;

    /**
     * True only while setDisplayMode chose file output; each traced line then runs the folder
     * housekeeping again.
     */
    private static boolean setTraceFile = false;

    /**
     * Set once by setFileAppender and not cleared anywhere in this class, so the console appender
     * is removed only on the first switch to file output.
     */
    private static boolean fileAppenderSet = false;

    /**
     * Cleared by removeConsoleAppender and passed to IviewConfigurationFactory by createAppenders,
     * so a reconfigure keeps console output only when this is true.
     */
    private static boolean consoleAppenderSet = false;
    
    /**
     * The three zip counters start at -1, which keeps validateZip from enabling zipping until init
     * or a setter gives them valid values.
     */
    private static int totalNoOfFileToZip = -1;
    
    private static int maxNoOfZipFiles = -1;
    
    private static int totalNoOfZipFileToRemove = -1;
    
    /**
     * Turned on by validateZip and never turned off in this class; while on, validateZip also
     * forces isDTFileToBeRemoved to false, so zipping and deleting never both run.
     */
    private static boolean isZippingEnabled = false;
    
    /**
     * Byte limit read from a SizeBasedTriggeringPolicy in the existing configuration; when above
     * zero, init keeps maxFileSizeInMB at 0 so the configured size is not overwritten.
     */
    private static long loggerMaxFileSize = 0;

    /**
     * True when an appender name contains DefaultConsole; createAppenders then removes every root
     * appender before rebuilding them.
     */
    private static boolean defaultConsole = false;


    /**
     * Assigned in identifyDebugParam; init, updateMaxFileSize and resetCalendar log through it, so
     * identifyDebugParam must run before any of them.
     */
    private static Logger debugLogger = null;

    /** DebugTracer configuration file section description end **/

    /*-----------------------------------------------------------------------------------------------------------*/

    private static void init()
    {

        //populate the layout
        createLayout();
        
        // Marked before the configuration lookup, so the flag reads true even when the
        // configuration manager is missing and every limit keeps its default.
        isInitCalled = true;

        // open the debugtracer configuration file
        Object commStyleManager = ReflectionUtilities
            .callStaticMethod(
            "com.beldatra.iview.commstyle.commini.CommStyleManager",
                "getInstance", null, null);
        // If the manager class cannot be loaded or returns null, deletion, zip and size settings
        // all keep their initial values.
        if (null == commStyleManager)
        {
            return;
        }
        
        // get a CommStyleFile object by given file path(relative path)
        Object commStyleInfo = ReflectionUtilities.callTheMethod(
            commStyleManager, "getCommonStyleFile",
            new Class[] {String.class},
            new Object[] {"conf/mainfrm/debugtracerfileconf"});
        // The settings come from area 0 of the configuration file, container
        // debugTracerFileDelete, each read by parameter name through getDescParaValue.
        if (commStyleInfo != null)
        {
            // get the container of description
            Object areaDesc = ReflectionUtilities.callTheMethod(commStyleInfo,
                "getAreaDescContainer", new Class[] {int.class},
                new Object[] {Integer.valueOf(0)});
            
            // get a DescContainer object by given name
            Object confDescContainer = ReflectionUtilities.callTheMethod(
                areaDesc, "getDescContainer",
                new Class[] {String.class},
                new Object[] {"debugTracerFileDelete"});

            String isRemove = getDescParaValue(confDescContainer,
                "isDTFileToBeRemoved");

            // Any value other than true in any letter case, a missing one included, turns deletion
            // off.
            isDTFileToBeRemoved = "true".equalsIgnoreCase(isRemove);

            try
            {

                // Folder limit in megabytes, compared with getFolderSize; Integer.parseInt throws
                // NumberFormatException on a missing value, so an absent key falls back to 500.
                maxFolderSize = Integer.parseInt(getDescParaValue(confDescContainer, "maxSize"));
            }
            catch (NumberFormatException ex)
            {
            	debugLogger.trace(ex);
                maxFolderSize = DEFAULTMAXFOLDERSIZE;
            }

            try
            {
                // Number of files the directory checker may delete in one pass once the folder
                // limit is reached; a bad or missing value restores the default of 20.
                noOfFileToBeRemoved =
                    Integer.parseInt(getDescParaValue(confDescContainer,
                            "totalNoOfFileToRemove"));
            }
            catch (NumberFormatException ex)
            {
            	debugLogger.trace(ex);
                noOfFileToBeRemoved = DEFAULTNUMOFFILESTOREMOVE;
            }
            
            try
            {
                // On a bad value the zip counters keep their previous values, -1 at first, which
                // leaves zipping disabled at the next validateZip.
                setTotalNoOfFileToZip(Integer.parseInt(getDescParaValue(confDescContainer,
                	"totalNoOfFileToZip")));
            }
            catch (NumberFormatException ex)
            {
            	debugLogger.trace("zipAfterNoOfFile is invalid {}",ex);
            }
            
            try
            {
                setMaxNoOfZipFiles(Integer.parseInt(getDescParaValue(confDescContainer,
                	"maxNoOfZipFiles")));
            }
            catch (NumberFormatException ex)
            {
            	debugLogger.trace("maxNoOfZipFile is invalid {}",ex);
            }
            
            try
            {
            	setTotalNoOfZipFileToRemove(Integer.parseInt(getDescParaValue(confDescContainer,
                	"totalNoOfZipFileToRemove")));
            }
            catch (NumberFormatException ex)
            {
            	debugLogger.trace("totalNoOfZipFileToRemove is invalid {}",ex);
            }

            // Size in megabytes per trace file; when a configured size policy was already found,
            // loggerMaxFileSize is above zero and maxFileSizeInMB stays 0, which updateMaxFileSize
            // ignores.
            String fileSize=getDescParaValue(confDescContainer,"maxFileSize");
            int maxFileSizeInMB = 0;
            if (loggerMaxFileSize <= 0)
            {
                // Only plain digit strings are parsed: a value such as 10MB fails isNumber and
                // falls back to 5, giving 5 * 1048576 = 5242880 bytes.
                if (null==fileSize || false==isNumber(fileSize))
                {
                    debugLogger.trace("Invalid file size, default size 5MB will be used {}",fileSize);
                    maxFileSizeInMB = 5;
                }
                else
                {
                    maxFileSizeInMB = Integer.parseInt(fileSize);
                }
            }

            updateMaxFileSize(maxFileSizeInMB);
        }
    }
    

    /**
     * Layout with pattern %m emits the message text only, because trace lines already carry their
     * own prefix and line separator.
     */
    private static PatternLayout debugTracerlayout = null;   
    
    private static void createLayout()
    {
        
        // Built lazily and shared; writeToTrace calls this again so a layout exists even when init
        // never ran.
        if (null==debugTracerlayout)
        {
            debugTracerlayout = PatternLayout.newBuilder().withPattern("%m").build();
        }
    }  
    
    private static String getDescParaValue(Object descContainer, String name)
    {     
        // The reflected call's result is cast to String, so a null result gives a null value that
        // callers must handle.
        return (String)ReflectionUtilities.callTheMethod(descContainer,
                "getParasItemValue", new Class[] {String.class}, new Object[] {name});
    }

    /**
     * This method is use to validate logzip configuration values.
     * 
     * @return <code>void</code>
     */
    private static void validateZip()
    {
        // Example: 5 files per zip, at most 3 zips and 0 to remove enables zipping, since zero
        // zips to remove is allowed; any non-positive first or second count leaves the flags as
        // they are.
        if ((totalNoOfFileToZip > 0) && (maxNoOfZipFiles > 0) && (totalNoOfZipFileToRemove >= 0))
        {
            isZippingEnabled = true;
            isDTFileToBeRemoved = false;
        }
    }

    /**
     * This method is use to set maximum number of zip files to be saved in tracefile folder.
     * 
     * @param localMaxNoOfZipFiles <code>int</code>
     * 
     * @return <code>void</code>
     */
    public static void setMaxNoOfZipFiles(int localMaxNoOfZipFiles)
    {
        // Not checked here; the new value takes effect at the next checkAndDeleteFiles or
        // makeLogFileZip call, which run validateZip.
        maxNoOfZipFiles = localMaxNoOfZipFiles;
    }

    /**
     * This method is use to set Total number of files to zip for each zip file.
     * 
     * @param localTotalNoOfFileToZip <code>int</code>
     * 
     * @return <code>void</code>
     */
    public static void setTotalNoOfFileToZip(int localTotalNoOfFileToZip)
    {
        // Must be above zero for validateZip to turn zipping on.
        totalNoOfFileToZip = localTotalNoOfFileToZip;
    }

    /**
     * This method is use to set total number of zip file to be deleted if maxNoOfZipFile is exceeded.
     * 
     * @param localTotalNoOfZipFileToRemove <code>int</code>
     * 
     * @return <code>void</code>
     */
    public static void setTotalNoOfZipFileToRemove(int localTotalNoOfZipFileToRemove)
    {
        // Zero is accepted here and by validateZip; only a negative count keeps zipping off.
        totalNoOfZipFileToRemove = localTotalNoOfZipFileToRemove;
    }

    /**
     * This method is use to get total number of zip file to be deleted if maxNoOfZipFile is exceeded.
     * 
     * @param none
     * 
     * @return <code>int</code>
     */
    public static int getTotalNoOfZipFileToRemove()
    {
        return totalNoOfZipFileToRemove;
    }

    /**
     * This method is use to get Total number of files to zip for each zip file.
     * 
     * @param none
     * 
     * @return <code>int</code>
     */
    public static int getTotalNoOfFileToZip()
    {
        return totalNoOfFileToZip;
    }

    /**
     * This method is use to get maximum number of zip files to be saved in tracefile folder.
     * 
     * @param none
     * 
     * @return <code>int</code>
     */
    public static int getMaxNoOfZipFiles()
    {
        return maxNoOfZipFiles;
    }

    /**
     * The specified file priority string should be a number
     * 
     * @param str
     * @return if the string is a number, return true, otherwise false
     */
    private static boolean isNumber(String str)
    {
        // Accepts only the ASCII digits 0 to 9, so signed or padded values such as +5, -5 or 5
        // followed by a space are rejected.
        int length = str.length();
        for (int i = 0; i < length; i++)
        {
            if (str.charAt(i) > '9' || str.charAt(i) < '0')
            {
                return false;
            }
        }
        return true;
    }


    /**
     * Values of zero or below change nothing, which is how init leaves an existing Log4j size
     * limit in place.
     */
    private static void updateMaxFileSize(int fileSize)
    {
        if (fileSize > 0)
        {
            debugLogger.trace("File size got modified, new file size in MB -> ");
            // The cast to long comes before the multiply so large sizes do not overflow int: 3000
            // MB gives 3145728000 bytes, more than Integer.MAX_VALUE.
            maxFileSize = (long) fileSize * ONE_MEGA_BYTE;

            // The appender is looked up by its fixed name, not by fileAppenderName, so a rolling
            // appender configured under another name is left unchanged.
            Logger logger = (Logger) getRootLogger();
            // get the default file appender
            Appender appender = logger.getAppenders().get("IviewRollingFileAppender");

            if ((null != appender))
            {
                if (appender instanceof IviewRollingFileAppender)
                {
                    // createPolicy takes the size as text; Long.toString gives a plain byte count
                    // such as 5242880.
                    SizeBasedTriggeringPolicy sizePolicy =
        		SizeBasedTriggeringPolicy.createPolicy(Long.toString(maxFileSize));
                    RollingFileManager manager =
        		((IviewRollingFileAppender) appender).getManager();
                    Object triggeringPolicy = manager.getTriggeringPolicy();

                    // A missing or single policy is replaced outright by the new size policy, so
                    // any other single trigger is dropped.
                    if ((null == triggeringPolicy) || !(triggeringPolicy instanceof CompositeTriggeringPolicy))
                    {
                        triggeringPolicy = sizePolicy;
                    }
                    else // triggeringPolicy is a composite type
                    {
                        // For a composite policy, every size-based entry in the array returned by
                        // getTriggeringPolicies is swapped for the new policy and the composite
                        // itself is set back on the manager.
                        CompositeTriggeringPolicy removedCPolicy =
            		(CompositeTriggeringPolicy)triggeringPolicy;
                        TriggeringPolicy[] triggeringPolicies = removedCPolicy.getTriggeringPolicies();

                        // run through trigger policy collection and change
                        // the value for SizeBasedTriggeringPolicy
                        for (int i = 0; i < triggeringPolicies.length; i++)
                        {
                            if (triggeringPolicies[i] instanceof SizeBasedTriggeringPolicy)
                            {
                                triggeringPolicies[i] = sizePolicy;
                            }
                        }
                    }
                    manager.setTriggeringPolicy((TriggeringPolicy)triggeringPolicy);
                }
            }
        }
    }
    
   /**
    * Every appender and level lookup in this class goes through IviewLogger's context, while
    * setLevel(Logger, Level) reads its configuration from LogManager.getContext(false).
    */
   private static org.apache.logging.log4j.Logger getRootLogger()
   {
       return IviewLogger.getIviewContext().getRootLogger();

   }

   /**
    * Changes a level in the Log4j configuration rather than only on the logger object, so the
    * change survives the updateLoggers call that rebuilds loggers from their configs.
    */
   private static void setLevel(Logger logger,Level level)
   {
       LoggerContext ctx = (LoggerContext)LogManager.getContext(false);
       Configuration config = ctx.getConfiguration();
       // For the root logger, whose name is empty, getLoggerConfig returns the root config itself,
       // so no child config is added and the root config's level is changed directly.
       LoggerConfig loggerConfig = config.getLoggerConfig(logger.getName());
       
       LoggerConfig specificConfig = loggerConfig;     
       // We need a specific configuration for this logger,
       // otherwise we would change the level of all other loggers
       // having the original configuration as parent as well
       
       if (!loggerConfig.getName().equals(logger.getName())) 
       {
           specificConfig = new LoggerConfig(logger.getName(), level, true);
           specificConfig.setParent(loggerConfig);
           config.addLogger(logger.getName(), specificConfig);
       }    
       
       specificConfig.setLevel(level);
       // Pushes the new configuration level to every live logger in that context.
       ctx.updateLoggers();
       
   }

    /**
     * Trace out the method action and its running time
     * 
     * @param action
     * @param militime
     */
    public static void logActionCost(String action, long militime)
    {
        // PerformanceTest is read once from the system property of the same name when the class
        // loads; setting the property later has no effect, though the public field can be
        // assigned.
        if (PerformanceTest)
        {
            StringBuffer buf = new StringBuffer("*****Peformance Test*****:Time of ");
            buf.append(action);
            buf.append('=');
            buf.append(militime);
            buf.append(CommonUtil.getSystemProperty("line.separator"));
        }
    }

    /**
     * Redirect the file output stream from the specified output stream.
     *
     * @param redirectStream Output stream which defines the assigned output stream.
     */
    @Deprecated
    public static void redirectOutputStream(OutputStream redirectStream)
    {
    }

    /**
     * Maps the integer level to its column text, for example 2 to WARNING and 4 to EXCEPTION; any
     * other value, such as 7, gives an empty level column.
     */
    private static StringBuffer appendLevel(int debugLevel, StringBuffer traceBuffer)
    {
        if (debugLevel == SOFTWARE_ERROR)
        {
            traceBuffer.append(" | ERROR | ");
        }

        else if (debugLevel == WARNING_TRACE)
        {
            traceBuffer.append(" | WARNING | ");

        }
        else if (debugLevel == EXCEPTION)
        {
            traceBuffer.append(" | EXCEPTION | ");
        }
        else if (debugLevel == DETAIL_TRACE)
        {
        	  traceBuffer.append(" | DETAIL | ");
        }
        else if (debugLevel == DEBUG_TRACE)
        {
        	  traceBuffer.append(" | DEBUG | ");
        }
        else
        {
            traceBuffer.append(" |  | ");
        }

        return traceBuffer;
    }

    /**
     * Only the appender registered on the root logger under the name IviewRollingFileAppender
     * receives lines; when none is there, the line is dropped.
     */
    private static void writeToTrace(StringBuffer traceBuffer)
    {
    	createLayout();
    	Logger logger = (Logger) getRootLogger();
        Map<String, Appender> appenders = logger.getAppenders();

        if (null != appenders)
        {
            IviewRollingFileAppender appender =
            		(IviewRollingFileAppender) appenders.get("IviewRollingFileAppender");
            if (null != appender)
            {
            	// Every line is passed with the current priority as its Log4j level, not with a
            	// level derived from the line's own debugLevel.
            	appender.addTrace(DebugTracer.class.getName(),priority,traceBuffer,debugTracerlayout);
            }
        }

    }

    public static synchronized void trace(
        int debugLevel,
        String className,
        String methodName,
        String traceMsg)
    {
        // Setting traceLogLevel to EXCEPTION silences everything, exception lines included,
        // because this check runs before the level comparison.
        if (!enableDebug || traceLogLevel == EXCEPTION)
        {
            return;
        }

        // Higher numbers are more severe; with traceLogLevel WARNING_TRACE (2), levels 2, 3 and 4
        // pass and DETAIL_TRACE and DEBUG_TRACE lines are skipped.
        if (debugLevel >= traceLogLevel)
        {
            // The line reads [thread]M-D-YYYY HH:MM:SS | LEVEL | class | method | message,
            // followed by the line separator.
            StringBuffer traceBuffer = new StringBuffer(16);
            constructPrefix(traceBuffer);
            appendLevel(debugLevel, traceBuffer);
            // Null parts are written as a single space so the column separators stay in place.
            traceBuffer.append(null == className ? " " : className);
            traceBuffer.append(" | ");
            traceBuffer.append(null == methodName ? " " : methodName);
            traceBuffer.append(" | ");
            traceBuffer.append(null == traceMsg ? " " : traceMsg);
            traceBuffer.append(LINE_SEPARATOR);

            // In file mode the folder check runs on every traced line, so the deletion or zip
            // limits are applied as the file grows.
            if (null != outputFileName && setTraceFile)
            {
                setFileAppenderAndDeleteFiles();

            }
            if (setConsole && !consoleAppenderSet)
            {
                setConsoleAppender();
            }

            // A line is built even when no priority exists yet, but it is only written once a
            // level has been established.
            if (null!=priority)
            {
            	writeToTrace(traceBuffer);
            }

        }
    }

    /**
     * Only records that console output is active and logs a note; repeated calls are avoided by
     * checking the flag first.
     */
    private static void setConsoleAppender()
    {
        consoleAppenderSet = true;
        printLogs("Tracing will be written into: System.out");
    }

    /**
     * The console appender is removed before file output is marked active, so lines go only to the
     * file afterwards.
     */
    private static void setFileAppender()
    {
        removeConsoleAppender();
        fileAppenderSet = true;

    }

    /**
     * Construct time string at prefix
     * 
     */
    private static synchronized StringBuffer constructPrefix(StringBuffer strBuffer)
    {
        // Synchronized because the shared gregorianCalendar is reset and read on each call;
        // concurrent callers would otherwise read each other's time.
        int hour, min, sec;

        strBuffer.append('[');
        strBuffer.append(Thread.currentThread().getName());
        strBuffer.append(']');

        gregorianCalendar.setTimeInMillis(System.currentTimeMillis());

        // Calendar.MONTH counts from zero, so 1 is added; month and day are not zero-padded, while
        // hour, minute and second are.
        strBuffer.append(gregorianCalendar.get(Calendar.MONTH) + 1);
        strBuffer.append('-');
        strBuffer.append(gregorianCalendar.get(Calendar.DAY_OF_MONTH));
        strBuffer.append('-');
        strBuffer.append(gregorianCalendar.get(Calendar.YEAR));
        strBuffer.append(' ');
        hour = gregorianCalendar.get(Calendar.HOUR_OF_DAY);

        // A single-digit value gets a leading zero, so 9 hours becomes 09.
        if (String.valueOf(hour).length() == 1)
        {
            strBuffer.append('0');
        }

        strBuffer.append(hour);

        strBuffer.append(':');
        min = gregorianCalendar.get(Calendar.MINUTE);

        if (String.valueOf(min).length() == 1)
        {
            strBuffer.append('0');
        }

        strBuffer.append(min);

        strBuffer.append(':');

        sec = gregorianCalendar.get(Calendar.SECOND);

        if (String.valueOf(sec).length() == 1)
        {
            strBuffer.append('0');
        }

        strBuffer.append(sec);

        return strBuffer;

    }

    public static void traceDetail(String detailMsg)
    {
        if (null==priority)
        {
            return;
        }

        Logger logger = (Logger) getRootLogger();
        // Returns unless the root level is TRACE or a less specific level such as ALL, so detail
        // lines need the finest Log4j setting as well as traceLogLevel DETAIL_TRACE.
        if (logger.getLevel().isMoreSpecificThan(Level.TRACE))
        {
            return;
        }

        trace(DETAIL_TRACE, "", "", detailMsg);
    }

    public static void trace(String traceMsg)
    {
        if (null==priority)
        {
            return;
        }

        Logger logger = (Logger) getRootLogger();
        // True when the root level is DEBUG or less specific, for example TRACE or ALL; with a
        // root level of WARN the message is skipped before the traceLogLevel check runs.
        if (Level.DEBUG.isMoreSpecificThan(logger.getLevel()))
        {
            trace(DEBUG_TRACE, "", "", traceMsg);
        }
    }

    public static void traceWarning(String warnMsg)
    {
        if (null == priority)
        {
            return;
        }

        Logger logger = (Logger) getRootLogger();
        // Passes when the root level is WARN or less specific; the traceLogLevel comparison in
        // trace(int, ...) still applies afterwards.
        if (Level.WARN.isMoreSpecificThan(logger.getLevel()))
        {
            trace(WARNING_TRACE, "", "", warnMsg);
        }
    }

    public static void traceError(String errorMsg)
    {
        if (null==priority)
        {
            return;
        }

        Logger logger = (Logger) getRootLogger();
        // Passes when the root level is ERROR or less specific, so only OFF or FATAL block errors
        // here.
        if (Level.ERROR.isMoreSpecificThan(logger.getLevel()))
        {
            trace(SOFTWARE_ERROR, "", "", errorMsg);
        }
    }

    public static void trace(Throwable thr)
    {
        // Unlike the message methods, this does not test priority; the inner trace calls drop the
        // lines when priority is null.
        if (!enableDebug)
        {
            return;
        }

        if (null != outputFileName && setTraceFile)
        {
            setFileAppenderAndDeleteFiles();

        }
        if (setConsole && !consoleAppenderSet)
        {
            setConsoleAppender();
        }

        // Two EXCEPTION lines are written, the throwable's text and then its stack; EXCEPTION is
        // the highest level, so they pass every traceLogLevel except EXCEPTION itself.
        if (null != thr)
        {
            // trace out in String form
            trace(EXCEPTION, "", "", "Exception trace in DebugTracer " + thr.toString());

            // trace out for stack trace info.
            trace(EXCEPTION, "", "", getStackTraceInfo(thr));
        }
    }

    /**
     * Lists the throwable's own frames only, one per tab-indented line after its toString text;
     * causes are not followed.
     */
    private static String getStackTraceInfo(Throwable thr)
    {
        StringBuffer info = new StringBuffer();
        if (thr != null)
        {
            info.append(thr.toString()).append(System.lineSeparator());
            for (StackTraceElement stackTraceElement : thr.getStackTrace())
            {
                info.append("\t").append(stackTraceElement).append(System.lineSeparator());
            }
        }
        return info.toString();
    }

    public static void trace(Exception ex)
    {
        // The cast is required: without it the call resolves to this same overload and recurses
        // until the stack overflows.
        trace((Throwable) ex);
    }

    /**
     * Get the trace log level for the controller
     * @return
     */
    public static int getTraceLogLevel()
    {
        return traceLogLevel;
    }

    /**
     * Set the trace log level to define which level of log message can be traced.<br>
     * The DebugTracer.WARNING_TRACE and DebugTracer.SOFTWARE_ERROR two trace log level will be traced by default.
     * 
     * @param level trace log level of the controller
     * @throws IllegalArgumentException
     */
    public static void setTraceLogLevel(int level)
    {
        // All five level constants are accepted; any other value throws IllegalArgumentException
        // and leaves the current level unchanged.
        if (level == DETAIL_TRACE || level == DEBUG_TRACE || level == SOFTWARE_ERROR
            || level == WARNING_TRACE || level == EXCEPTION)
        {
            traceLogLevel = level;

            // When a Log4j configuration drives tracing and Log4j is present, only the field
            // changes and the configured root level is kept.
            if (!isUseLogger || !IviewLogger.isLog4jExists())
            {
                setTraceLogLevel();

            }

        }
        else
        {
            throw new IllegalArgumentException(
                "Trace log level should be value of DEBUG_TRACE,"
                    + "WARNING_TRACE or SOFTWARE_ERROR.");
        }

    }

    private static void setTraceLogLevel()
    {
    	Logger logger = (Logger) getRootLogger();

    	// SOFTWARE_ERROR and EXCEPTION both map to ERROR, WARNING_TRACE to WARN, DEBUG_TRACE to
    	// DEBUG, and DETAIL_TRACE to ALL.
    	if ((traceLogLevel == SOFTWARE_ERROR) || (traceLogLevel == EXCEPTION))
        {
            priority = Level.ERROR;
        }
        else if (traceLogLevel == WARNING_TRACE)
        {
            priority = Level.WARN;
        }
        else if (traceLogLevel == DEBUG_TRACE)
        {
            priority = Level.DEBUG;
        }
        else
        {
            priority = Level.ALL;
        }

        // The level is set on the logger and on its configuration, so a later reconfigure or
        // updateLoggers does not undo it.
        logger.setLevel(priority);

        setLevel(logger, priority);
    }

    /**
     * Get whether trace tool is enable or disable.
     * 
     * @return boolean true if enable trace. false if disable trace.
     */
    public static boolean isEnableDebug()
    {
        return enableDebug;
    }

    /**
     * turn off the debug tracing if the parameter is equal to false.
     *
     * @param enable 
     */
    public static void setEnableDebug(boolean enable)
    {
        // reinitialize the log4j parameters.
        getLoggerAppender();

        // getLoggerAppender may already have set enableDebug through setLevel(), so a configured
        // root level such as ERROR makes setEnableDebug(true) return here without reapplying the
        // display mode.
        if (enableDebug == enable)
        {
            return;
        }
        else
        {
            enableDebug = enable;

            try
            {
                try
                {
                    // Reapplies the stored display mode so the console and file flags match the
                    // new enabled state; a failure is wrapped and then reported, never thrown to
                    // the caller.
                    setDisplayMode(dispLogOnScreen);
                }
                catch (Exception e)
                {
                    throw new ImapClientException(e);
                }
            }
            catch (ImapClientException ex)
            {
	            printLogs("Failed to set the debug log properties");
            }
        }
    }

    /**
     * Reflects the last requested mode, stored even when debug output was disabled at the time.
     */
    public static boolean isDisplayMode()
    {
        return dispLogOnScreen;
    }

    /**
     * Removes only the appender named Console; the flag is cleared whenever the root logger
     * returns an appender map, even if no Console appender was found.
     */
    private static void removeConsoleAppender()
    {
        Logger logger = (Logger) getRootLogger();
        Map<String, Appender> appenders = logger.getAppenders();

        if (appenders != null)
        {
            Appender appenderConsole = appenders.get("Console");

            if (null!=appenderConsole)
            {
                logger.removeAppender(appenderConsole);
            }

            consoleAppenderSet = false;
        }
    }

    /**
     * Removes every appender attached to the root logger, not only the default console one, so
     * createAppenders must rebuild them through the reconfigure that follows.
     */
    private static void removeDefaultConsoleAppender()
    {
        Logger logger = (Logger) getRootLogger();
        Map<String, Appender> appenders = logger.getAppenders();

        if (appenders != null)
        {
            for (Map.Entry<String,Appender> entry: appenders.entrySet())
            {
                String key=entry.getKey();
                Appender appender = appenders.get(key);
                if (null!=appender)
                {
                    logger.removeAppender(appender);
                }
            }

        }
    }

    /**
     * True after the first switch to file output and not reset afterwards.
     */
    public static boolean isFileAppenderSet()
    {
        return fileAppenderSet;
    }

    /**
     * Set the trace display mode
     * 
     * @param showOnScreen
     * @throws FileNotFoundException 
     */
    public static synchronized void setDisplayMode(boolean showOnScreen) throws FileNotFoundException
    {
        Logger logger = (Logger) getRootLogger();

        // Both routing flags are cleared first, so only the branch chosen below sets one of them
        // again.
        setConsole = false;

        setTraceFile = false;

        // Stored before the enabled check so setEnableDebug can apply the mode later.
        dispLogOnScreen = showOnScreen;

        if (!enableDebug)
        {
            return;
        }

        // With a Log4j configuration but no trace file, the off-screen mode still marks console
        // output.
        if ((false == dispLogOnScreen) && isUseLogger && null == outputFileName && false == consoleAppenderSet)
        {
            setConsoleAppender();

        }

        // File mode is chosen when screen output is off and no Log4j configuration drives tracing,
        // or whenever Log4j is absent; without a trace file it falls back to the console flag.
        if (((false == dispLogOnScreen) && (false == isUseLogger)) || !IviewLogger.isLog4jExists())
        {
            setTraceFile = true;

            // A root logger with no level gets priority ALL so writes are not dropped for lack of
            // a level.
            if (null == logger.getLevel())
            {
                priority = Level.ALL;
            }

            if (null != outputFileName)
            {

                setFileAppenderAndDeleteFiles();
            }
            else if (false == consoleAppenderSet)
            {
                setConsoleAppender();
            }

        }
        else
        {
            if (dispLogOnScreen)
            {
                setConsole = true;

                // Unlike the file branch, this one also sets ALL on the root logger itself when it
                // had no level.
                if (null == logger.getLevel())
                {
                    priority = Level.ALL;
                    
                    logger.setLevel(Level.ALL);
                }

                if (false == consoleAppenderSet)
                {
                    setConsoleAppender();
                }

            }
        }
    }

    private static String toTimeString(GregorianCalendar calendar)
    {
        int currentHour = -1;

        int currentMinute = -1;

        int currentSecond = -1;

        int currentMillSecond = -1;

        StringBuffer timeBuffer = new StringBuffer(16);
        // HOUR runs 0 to 11, so 12 is added for PM: 3 PM gives HOUR 3, which becomes 15; 12:30 AM
        // gives HOUR 0.
        currentHour = calendar.get(Calendar.HOUR); // The HOUR is between 0-11; The HOUR_OF_DAY is between 0-23

        if (calendar.get(Calendar.AM_PM) == Calendar.PM)
        {
            currentHour += TWELVE_HOURS;
        }

        currentMinute = calendar.get(Calendar.MINUTE);
        currentSecond = calendar.get(Calendar.SECOND);
        currentMillSecond = calendar.get(Calendar.MILLISECOND); // the value could be 999. 

        if (currentHour < 10)
        {
            timeBuffer.append("0");
        }

        timeBuffer.append(currentHour);
        timeBuffer.append("#");

        if (currentMinute < 10)
        {
            timeBuffer.append("0");
        }

        timeBuffer.append(currentMinute);
        timeBuffer.append("#");

        if (currentSecond < 10)
        {
            timeBuffer.append("0");
        }

        timeBuffer.append(currentSecond);
        timeBuffer.append("#");

        // Milliseconds are padded to three digits, so 7 becomes 007 and 45 becomes 045; a full
        // result looks like 15#04#09#007.
        if (currentMillSecond < 10)
        {
            timeBuffer.append("00");
        }
        else if (currentMillSecond < 100)
        {
            timeBuffer.append("0");
        }

        timeBuffer.append(currentMillSecond);

        return timeBuffer.toString();
    }

    /**
     * Create the time string
     * 
     * @param calendar Object : used to get current date/time 
     *
     * @return the local date time information
     */
    public static String createTimeString(GregorianCalendar calendar)
    {
        // Builds year-month-date_time, with # between the time parts; clientStartTime is computed
        // this way once when the class loads.
        StringBuffer stringBuffer = new StringBuffer(16);
        stringBuffer.append(FortifyTools.toYearString(calendar));
        stringBuffer.append("-");
        stringBuffer.append(FortifyTools.toMonthString(calendar));
        stringBuffer.append("-");
        stringBuffer.append(FortifyTools.toDateString(calendar));
        stringBuffer.append("_");
        stringBuffer.append(toTimeString(calendar));
        return stringBuffer.toString();
    }

    /**
     * Get the trace logFolderName
     * @return trace log file name
     */
    public static String getTraceLogFolderName()
    {

        return traceLogDirName;
    }

    /**
     * Resolves a trace file name to a full path and creates its folders; a bare name goes under
     * the runtime directory's tracefile folder, while a name with folders is placed relative to
     * the runtime directory. With the specific logger enabled, a log id or user name folder, and
     * an IP folder when present, are inserted before the file name.
     */
    public static String addFolderToFile(String fileName)
    {
        StringBuffer tempFileNameBuffer = new StringBuffer(16);

        String osName = CommonUtil.getSystemProperty("os.name");
        
        if (osName == null)
        {
            throw new IllegalArgumentException("the osName is null.");
        }
        // On Windows a forward slash also counts as a directory separator, so logs/trace.log is
        // treated as a name with folders.
        boolean isWindows = (osName.indexOf("Windows") != -1) ? true : false;
        // If the file name doesn't have directory name
        if (null == fileName
            || ((fileName.indexOf(File.separator) == -1)
                && (!isWindows || fileName.indexOf('/') == -1)))
        {
                StringBuilder builder = new StringBuilder();
                
                // Example with the specific logger off: trace.log becomes the runtime directory,
                // then tracefile, then trace.log.
                String tracefolderdirectory = FortifyTools.getRuntimeDirectory() + File.separator +  DEFAULT_TRACE_FILE_DIR;
                
                if (Main.isSpecificLoggerEnabled()) 
                {
                    builder.append(tracefolderdirectory);
                
                    // The decoded log id takes precedence; the user name folder is used only when
                    // no id was supplied or decoding failed.
                    if(getLogDirId() != null)
                    {
                    	builder.append(File.separator).append(getLogDirId());
                    }
                    else
                    {
                    	builder.append(File.separator).append(Main.getUserName());
                    }
                    if(null != getIPFolderName())
                    {
                    	builder.append(File.separator).append(getIPFolderName());
                    }
                }
                else
                {
                   builder.append(tracefolderdirectory);
                }
                
                File dir = CommonUtil.getAbsoluteFile(builder.toString());
                // A failed mkdirs is reported but the path is still returned.
                if (!dir.exists())
                {
                    // if dir is not exist, make the dir
                    if(!dir.mkdirs())
                    {
                    	printLogs("dirs creation failed.");
                    }
                 }
                // StringBuffer.delete clamps the end to the current length, so passing the
                // capacity empties the buffer.
                tempFileNameBuffer.delete(0, tempFileNameBuffer.capacity());
                tempFileNameBuffer.append(builder.toString());
                tempFileNameBuffer.append(File.separatorChar);
                tempFileNameBuffer.append(fileName);
         }
         else
         {
                //If the file imcluded a folder, create the folder
                File file = new File(FortifyTools.getRuntimeDirectory()); //$NON-NLS-1$
                //If the dir is not exist, make the dir
                if (!file.exists())
                {
                    if (!file.mkdirs())
                    {
                    	printLogs("Not able to create the log temporary directory");
                    }
                }

                // The runtime directory is created when missing and then written in canonical
                // form, so relative names resolve against it.
                tempFileNameBuffer.append(CommonUtil.getCanonicalizedPath(file));
                tempFileNameBuffer.append(File.separator);
                if (Main.isSpecificLoggerEnabled())
                {
                    // The last '/' or platform separator splits the directory part from the name.
                    int index = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf(File.separatorChar));

                    // This branch is reached only when the name holds a separator, so index is at
                    // least 0.
                    String directoryName = fileName.substring(0, index);
                    // Forward slashes are used here; Java file paths accept them on Windows as
                    // well, for example logs/app.log becomes the runtime path, then logs, then the
                    // user name, then app.log.
                    tempFileNameBuffer.append(directoryName).append('/');
                    if(getLogDirId() != null)
                    {
                    	tempFileNameBuffer.append(getLogDirId()).append('/');
                    }
                    else
                    {
                    	tempFileNameBuffer.append(Main.getUserName()).append('/');
                    } 
                    if(null != getIPFolderName())
                    {
                    	tempFileNameBuffer.append(getIPFolderName()).append('/');
                    }
                    tempFileNameBuffer.append(fileName.substring(index + 1));
                }
                else
                {
                    tempFileNameBuffer.append(fileName);
                }

                //If the trace file directory isn't there, then create it.
                File dirtracefile =
                    CommonUtil
                        .getAbsoluteFile(tempFileNameBuffer.toString())
                            .getParentFile();
                // Creates the final parent folder, including any inserted id, user or IP folders,
                // before the file is opened.
                if (!dirtracefile.exists())
                {
                    if (!dirtracefile.mkdirs())
                    {
                    	printLogs("dir creation failed.");
                    }
                    
                }
           }

        // Recorded so makeZipFiles knows the base name of the files to group.
        firstTraceFileName = trimFileExtension(tempFileNameBuffer.toString());

        return tempFileNameBuffer.toString();
    }

    private static String getIPFolderName() 
    {
        String terminalIp = FortifyTools.getSystemProperty("terminalIP");
        if (null != terminalIp) 
        {
            // Colons become underscores so IPv6 addresses form valid folder names: fe80::1 becomes
            // fe80__1.
            terminalIp = terminalIp.replace(":","_");
            terminalIp = terminalIp.trim();
            // A property that is blank after trimming gives no IP folder.
            if (terminalIp.length() == 0) return null;
            
            return terminalIp;
        }
        return null;
    }

     private static String getLogDirId() 
     {
         String result = "";
         String logDirId = FortifyTools.getSystemProperty("logDirId");
         if (null == logDirId) 
         {
            return null;
         }
         // strip the enclosing brackets
         result = logDirId.substring(1, logDirId.length()-1);
         if (result.isEmpty())
         {
        	return null;
         }
         // Decoding failure returns null, which makes addFolderToFile fall back to the user name
         // folder.
         return decodeBase64Params(result);
     }

    private static String decodeBase64Params(String str) 
    {
        try 
        {
            byte[] result = Base64.getDecoder().decode(str);
            // The decoded bytes are read as UTF-8 text.
            return new String(result, Charset.forName("UTF-8"));
        } 
        catch(IllegalArgumentException e) 
        {
             printLogs("Parsing failed decodeBase64Params");
             return null;
        }
    }

      private static String trimFileExtension(String fileName)
      {
           String name = fileName;
           int dotIndex = name.lastIndexOf('.');

          //This will handle when the file name has "." but without file extension like - Logs.orxlzj0 or Logs.2014011131
          int separatorIndex = Math.max(name.lastIndexOf('/'), name.lastIndexOf(File.separator));
          // A dot counts as an extension only after the last separator: /var/log/Logs.txt gives
          // /var/log/Logs, but /var/log.d/Logs is returned unchanged.
          if ( (dotIndex > -1) && (separatorIndex < dotIndex) )
          {
            name = name.substring(0, dotIndex);
          }
          return name;

      }


    private static void setFileAppenderAndDeleteFiles()
    {
		// The folder check runs on every call; the appender switch happens only the first time.
		checkAndDeleteFiles();
		
		if (!fileAppenderSet)
		{
			setFileAppender();
		}
    }

    private static void changeDebugTracer(String fileName)
    {
        // Switches nothing unless file output is active and a resolved name exists.
        if (null != outputFileName && setTraceFile)
        {
            setFileAppenderAndDeleteFiles();
        }
    }

    /**
     * Sets the full path and name of the trace log file.
     * Will create a new trace file if the file has expired.<br>
     *
     * @param fileName filename for the debugTracer
     * @exception IOException
     */
    public static synchronized void setOutputFileName(String fileName)
    throws IOException
    {
        // The resolved path is stored before validation, so outputFileName changes even when the
        // os.name check below throws.
        outputFileName = addFolderToFile(fileName);


        String osName = CommonUtil.getSystemProperty("os.name");
        if (osName == null)
        {
            throw new IllegalArgumentException("the os name is null.");
        }
        boolean isWindows = (osName.indexOf("Windows") != -1) ? true : false;
        // Only a name given with folders updates traceLogDirName, taken from the name as passed
        // rather than from the resolved path.
        if (fileName.indexOf(File.separator) != -1
            || (isWindows && fileName.indexOf("/") != -1))
        {
            // change file handle first.
            if (isEnableDebug() && (false == isUseLogger) && (false == setConsole))
            {
                changeDebugTracer(fileName);
            }

            File dir =
                CommonUtil.getAbsoluteFile(fileName).getParentFile();
            traceLogDirName = CommonUtil.getCanonicalizedPath(dir);
        }
        else
        {
            // change file handle first.
            if (isEnableDebug() && (false == isUseLogger) && (false == setConsole))
            {
                changeDebugTracer(fileName);
            }
        }
    }

    public static synchronized void cleanup()
    {
    }

    public static synchronized void assertTrue(boolean condition)
    {
        // Failed assertions are traced at DEBUG_TRACE, so they are hidden when traceLogLevel is
        // WARNING_TRACE or higher.
        if (!enableDebug)
        {
            return;
        }

        if (false == condition)
        {
            trace(DEBUG_TRACE, "DebugTracer", "assertTrue", "ASSERTION FAILED");
        }
    }

    /**
     * Same as the one-argument form but appends the given message to the failure text.
     */
    @Deprecated
    public static synchronized void assertTrue(boolean condition, String msg)
    {
        if (!enableDebug)
        {
            return;
        }

        if (false == condition)
        {
            trace(DEBUG_TRACE, "DebugTracer", "assertTrue", "ASSERTION FAILED: " + msg);
        }
    }

    /**
     * Reads the root logger's current appenders into the static flags; a non-default console or
     * the rolling appender marks the setup as Log4j-driven and maps the root level into
     * traceLogLevel and enableDebug. For the rolling appender it also takes its size limit, name
     * and file name, replacing any outputFileName set earlier.
     */
    private static void getLoggerAppender()
    {
        Logger logger = (Logger) getRootLogger();
        Map<String,Appender> appenders = logger.getAppenders();

        if (null!=appenders)
        {
            for (Map.Entry<String,Appender> entry: appenders.entrySet())
            {
                String key=entry.getKey();
                Appender appender = appenders.get(key);

                // A name containing DefaultConsole only marks the appender for removal; it does
                // not count as a configured console.
                if (appender.getName().contains("DefaultConsole"))
                {
                    defaultConsole= true;
                }
                else if (appender instanceof ConsoleAppender)
                {
                    isConsoleEnabled=true;
                    isUseLogger=true;
                    priority=logger.getLevel();
                    // Example: a root level of WARN sets traceLogLevel to WARNING_TRACE and turns
                    // debugging on.
                    setLevel();
                }

                if (appender instanceof IviewRollingFileAppender)
                {
                    IviewRollingFileAppender app = (IviewRollingFileAppender) appender;
                    
                    TriggeringPolicy policy = app.getTriggeringPolicy();
                    
                    // Each child of a composite policy is checked; when several are size-based,
                    // the last one read sets loggerMaxFileSize.
                    if ((policy != null) && (policy instanceof CompositeTriggeringPolicy))
                    {
                        TriggeringPolicy[] triggeringPolicies=((CompositeTriggeringPolicy) policy).getTriggeringPolicies();
                        for(int i=0;i<triggeringPolicies.length;i++)
                        {
                            updateSizeLoggerProperties(triggeringPolicies[i]);
                        }
                    }
                    else
                    {
                        updateSizeLoggerProperties(policy);
                    }
                    
                    fileAppenderName=app.getName();
                    isFileEnabled=true;
                    isUseLogger=true;
                    priority=logger.getLevel();
                    setLevel();
                    outputFileName=app.getFileName();
                }
            }
        }

        
    }

    private static void updateSizeLoggerProperties(TriggeringPolicy policy)
    {
        // Other policy types, and null, leave the stored size unchanged.
        if (policy instanceof SizeBasedTriggeringPolicy)
        {
            loggerMaxFileSize = ((SizeBasedTriggeringPolicy) policy).getMaxFileSize();
        }
    }

    /**
     * Startup entry point; it must run before init, trace calls that log through debugLogger, or
     * resetCalendar.
     */
    public static void identifyDebugParam(String[] args)
    {

        debugLogger = IviewLogger.getLogger(DebugTracer.class,"IVIEW");

        getLoggerAppender();

        // Nothing more happens when no configured appender was found and no arguments were given;
        // independent modules and non-independent ones alike skip init here.
        if (!isConsoleEnabled && !isFileEnabled && null == args)
        {
            return;
        }

        if (!isUseLogger || !IviewLogger.isLog4jExists())
        {

            // Example: -enabledebug true -tracefile trace.log -debuglevel 2 applies the three
            // settings in the order given, each with the values collected after its name.
            int paramCount = args.length;
            String currentSettingName = null;
            Vector settingVlaueVector = new Vector(5);
            String inputvalue = null;
            for (int i = 0; i < paramCount; i++)
            {
                inputvalue = args[i];
                if (null == inputvalue)
                {
                    // A null entry stops parsing at once; the setting gathered just before it is
                    // not applied, because the closing processSetting call only runs at the last
                    // index.
                    break;
                }
                inputvalue = CommonUtil.getNormalizedString(inputvalue);
                if (inputvalue.startsWith("-"))
                {
                    // The values collected so far belong to the previous name; values before the
                    // first name are paired with null and ignored by processSetting.
                    processSetting(currentSettingName, settingVlaueVector);
                    currentSettingName = inputvalue;
                    settingVlaueVector.clear();
                }
                else
                {
                    settingVlaueVector.add(inputvalue);
                }
                if (i == paramCount - 1)
                {
                    processSetting(currentSettingName, settingVlaueVector);
                }
            }

            // Appenders are rebuilt only in this command-line path, after every setting has been
            // applied.
            createAppenders();
        }


        // Independent modules skip the configuration file and the startup folder check.
        if (!isIndependentModule)
        {
            init();

            if (null != outputFileName && !consoleAppenderSet)
            {
                // Old files are checked once at startup when file output is configured and console
                // output is not marked.
                checkAndDeleteFiles();
            }
        }
    }

    private static void createAppenders()
    {
        Logger logger = (Logger) getRootLogger();

        // Must run before reconfigure so the default console does not stay attached next to the
        // rebuilt appenders.
        if (defaultConsole)
        {
            removeDefaultConsoleAppender();
        }

        // The factory is installed before reconfigure, so the rebuilt configuration reflects the
        // current console flag.
        ConfigurationFactory.setConfigurationFactory(new IviewConfigurationFactory(consoleAppenderSet));
        logger.getContext().reconfigure();

        // After the rebuild, a file-mode setup drops the Console appender again.
        if (fileAppenderSet)
        {
            removeConsoleAppender();
        }

    }

    private static void setLevel()
    {
        // Standard Log4j levels are shared constants, so == matches them; INFO and ALL map to
        // DETAIL_TRACE, TRACE to DEBUG_TRACE, and OFF or FATAL turn debugging off.
        if (priority==Level.ERROR)
        {
            traceLogLevel=SOFTWARE_ERROR;
            enableDebug=true;
        }
        else if (priority==Level.WARN)
        {
            traceLogLevel=WARNING_TRACE;
            enableDebug=true;
        }
        else if (priority==Level.DEBUG || priority==Level.TRACE)
        {
            traceLogLevel=DEBUG_TRACE;
            enableDebug=true;
        }
        else if (priority==Level.INFO || priority==Level.ALL)
        {
            traceLogLevel=DETAIL_TRACE;
            enableDebug=true;
        }
        else if (priority==Level.OFF || priority==Level.FATAL)
        {
            // Any other level, or null, leaves traceLogLevel and enableDebug unchanged.
            enableDebug=false;
        }
           


    }


    /**
     * This method use go through the setting value.
     * 
     * @param settingName String settingName
     * @param settingValues Vector settingValues
     * @return void.
     */
    private static void processSetting(String settingName, Vector settingValues)
    {
        //The settingName shouldn't be null. 
        if (null == settingName)
        {
            // Values that appear before the first setting name arrive here with a null name and
            // are dropped.
            return;
        }
        //	The setting value describe the input Value.
        // 	If the value is null, will trace the warning and return, else do the next step
        else if (null == settingValues)
        {
            printLogs("Unidentified input : " + settingName);
            return;
        }
        //The value list is empty. give it some promption.
        else if (settingValues.size() <= 0)
        {
            printLogs("The Value of " + settingName + "must be setted");
            return;
        }

        // The setting name is DEBUG_LEVEL_PARAM_NAME 
        if (DEBUG_LEVEL_PARAM_NAME.equalsIgnoreCase(settingName))
        {
            String eleValue = settingValues.firstElement().toString();

            //If the value is not null, then do it. 
            if (null != eleValue)
            {
                try
                {
                    try
                    {
                        // Example: 2 selects WARNING_TRACE; text such as abc or an unlisted number
                        // such as 9 fails, is wrapped and then reported instead of being thrown.
                        setTraceLogLevel(Integer.parseInt(eleValue));
                    }
                    catch (Exception ex)
                    {
                        throw new ImapClientException(ex);
                    }
                }
                catch (ImapClientException excep)
                {
                    // Trace the error. Ex:The input of -debuglevel is error. -->NaN
                    printLogs("The input of "
                        + settingName
                        + " is error. Unidentified value : "
                        + eleValue);
                }
            }
            else
            {
                // The Value of " + settingName + " is null. give it some promotion 
                printLogs("The Value of " + settingName + " must be set");
            }

        }
        //The setting means SHOW_TRACE_PARAM_NAME
        else if (SHOW_TRACE_PARAM_NAME.equalsIgnoreCase(settingName))
        {
            String value = settingValues.firstElement().toString();
            if (null != value)
            {
                try
                {
                    try
                    {
                        // Boolean.valueOf yields true only for true in any letter case, so yes or
                        // 1 selects file mode.
                        boolean showOnScreen = (Boolean.valueOf(value)).booleanValue();

                        setDisplayMode(showOnScreen);

                    }
                    catch (Exception ex)
                    {
                        throw new ImapClientException(ex);
                    }
                }
                catch (ImapClientException ex)
                {
                    printLogs("The input of "
                        + settingName
                        + " is error. Unidentified value : "
                        + value);
                }
            }
            else
            {
                printLogs("The Value of " + settingName + " must be setted");
            }
        }// The setting means TRACE_FILE_PARAM_NAME
        else if (TRACE_FILE_PARAM_NAME.equalsIgnoreCase(settingName))
        {

            String value = settingValues.firstElement().toString();
            if (null != value)
            {
                try
                {
                    try
                    {
                        // Resolves the path and may switch the trace file at once, depending on
                        // the current display mode.
                        setOutputFileName(value);
                    }
                    catch (Exception e)
                    {
                        throw new ImapClientException(e);
                    }
                }
                catch (ImapClientException ex)
                {
	                trace(ex.toString());
	                printLogs("The input of "
	                    + settingName
                        + " is error. Unidentified value : "
                        + value);
                }
            }
            else
            {
                printLogs("The Value of " + settingName + " must be setted");
            }
        }// The setting means ENABLE_DEBUG_PARAM_NAME
        else if (ENABLE_DEBUG_PARAM_NAME.equalsIgnoreCase(settingName))
        {
            // Only use the first value.
            // else, omit other setting values
            // if the setting isn't "true" or "false", this setting value will 
            // be treat by false
            String value = settingValues.firstElement().toString();

            if (null != value)
            {
                // Check the value wether is "true". If it is "false" or others, 
                // will treat like false
                if ("true".equalsIgnoreCase(value))
                {
                    setEnableDebug(true);
                }
                else
                {
                    setEnableDebug(false);
                }
            }
            else
            {
                printLogs("The Value of " + settingName + " must be set.");
            }
        }
    }

    /*-------------------for test method---------------------------------*/
    /**
     * This method is called to set the outputFileName directly for tests.
     * @param fileName     set the outputFileName
     * @return outputfile name
     * */

    public static String forTest(String fileName)
    {
        // Stores the name as given, without resolving folders or running any checks.
        outputFileName = fileName;

        return outputFileName;
    }

    /**
     * For use in re-initialize.
     */
    public static void resetCalendar()
    {
        // Requires debugLogger to have been assigned by identifyDebugParam.
        debugLogger.trace("reset Calendar");
    }

    /**
     * To get the Client start time
     * 
     * @return String clientStartTime
     */

    public static String getClientStartTime()
    {
        return clientStartTime;
    }

    // All the functions to delete unwanted tracefiles.

    /**
     * Removes or zips the old trace files as configured.
     * 
     * @param none
     * @return none
     */
    public static void checkAndDeleteFiles()
    {
        // Runs validateZip first, so when zipping is configured the deletion branch is always off
        // and only one of the two paths can act.
        validateZip();

        File currFile = CommonUtil.getAbsoluteFile(outputFileName);
        // Example: with deletion on and a 500 MB limit, a folder holding 520 MB of files triggers
        // removal; outputFileName must already be set.
        if (isDTFileToBeRemoved && (getFolderSize(currFile) >= maxFolderSize))
        {
            // call the checkAndRemoveFiles
            checkAndRemoveFiles(currFile);
        }

        // Zip the log files if removal is disabled and zipping is enabled.
        if (false == isDTFileToBeRemoved && isZippingEnabled)
        {
            makeZipFiles();
        }

    }

    /**
     * Makes the logs zip if required.
     * 
     * @param none
     * @return none
     * */
    public static void makeLogFileZip()
    {
        // Zips without the folder-size deletion check that checkAndDeleteFiles performs.
        validateZip();

        if (false == isDTFileToBeRemoved && isZippingEnabled)
        {
            makeZipFiles();
        }
    }

    // Get the folder size.
    private static double getFolderSize(File aFileName)
    {
        double fileSizeInMB = 0;
        File parent = aFileName.getParentFile();
        double totalFileSize = 0;


        // Only regular files directly in the trace file's folder are counted; subfolders are not
        // walked, and a missing folder gives 0.
        if (parent.exists() && parent.isDirectory())
        {
            File[] totalFiles = parent.listFiles();

            if (null == totalFiles)
            {
                return fileSizeInMB;
            }

            for (int i = 0; i < totalFiles.length; i++)
            {
                if (totalFiles[i].isFile())
                {
                    totalFileSize += (double) totalFiles[i].length();
                }
            }
        }

        // The folder size is in bytes. need to convert it to MB.

        fileSizeInMB = totalFileSize / (ONE_MEGA_BYTE);

        return fileSizeInMB;

    }

    // Util method to check and delete unwanted folder files
    // When the folder size exceeding the limit. 
    public static synchronized void checkAndRemoveFiles(File aFileName)
    {
        String suffix = null;
        // The suffix is the text after the last dot of the current file name, trace.log giving
        // log.
        int index = aFileName.getName().lastIndexOf(".");

        if (index != -1)
        {
            suffix = aFileName.getName().substring(index + 1);
        }

        final String localSuffix = suffix;

        FileFilter pathFilter = new FileFilter()
        {
            @Override
            public boolean accept(File pathname)
            {
                if (null != localSuffix && pathname.isFile() && pathname.getName().endsWith(localSuffix))
                {
                    return true;
                }

                return false;
            }
        };

        // The directory checker receives the folder, the size limit in MB, how many files to
        // remove, and this filter.
        DirectorySizeChecker.checker(aFileName.getParent(), maxFolderSize, noOfFileToBeRemoved, pathFilter);

    }

    /**
    * Deletes the oldest trace files when more than the given number exist.
    * 
    * @param fileName
    * @param num
    */
    public static void checkFileNumber(String fileName, int num)
    {

        String deleteFileName = null;

        String filterString = null;

        // The base name is the file name without extension and directory: /logs/trace.log gives
        // trace.
        int index = fileName.lastIndexOf(".");

        if (index != -1)
        {
            filterString = fileName.substring(0, index);
        }
        else
        {
            filterString = fileName;
        }
        filterString = CommonUtil.getNormalizedString(filterString);
        index = filterString.lastIndexOf('/');
        if (index != -1)
        {
            filterString = filterString.substring(index + 1);
        }
        else
        {
            index = filterString.lastIndexOf('\\');
            if (index != -1)
            {
                filterString = filterString.substring(index + 1);
            }
        }

        // Counting how many files already exist.
        int existFileNumber = getExitFileNumber(fileName, filterString);

        int sub = existFileNumber - num;

        // Example: 7 matching files with a limit of 5 gives 2 over, yet one call deletes only one
        // group of files.
        if (sub > 0)
        {
            LogFileNameInfo log = LogFileNameInfo.getInstance();
            // With a recorded login, the oldest file is picked by the index ordering in
            // getFileString instead of the numeric suffix.
            if (log.getLoginCount() > 0)
            {
            	deleteTracesWithIp(fileName, filterString);
            }
            else
            {

                String minFileNum = getMinFileNumber(fileName, filterString);

                int iNo = Integer.parseInt(minFileNum);

                // Number 0 stands for the base file without an @ suffix, which is deleted through
                // the single-file filter.
                if (iNo == 0)
                {
                    deleteFileName = fileName;
                    deleteTrace(fileName, filterString, 0, true, true);
                   
                }
                else
                {
                    // Example: the smallest suffix 3 gives trace@3, and the filter then deletes
                    // names containing it whose number is 3.
                    deleteFileName = getDeleteFileName(fileName, iNo);
                    deleteTrace(fileName, deleteFileName, iNo, false, true);
                }
            }

        }

    }

    private static void deleteTracesWithIp(String fileName, String filterString)
    {
    	// The first name after sorting is deleted together with every file whose name contains it.
    	File[] files = getFilesWithFilterString(fileName, filterString);
        Vector<String> filesNames = new Vector<String>(files.length);
        for (int i = 0; i < files.length; i++)
        {
            filesNames.add(files[i].getName());
        }
        String deleteTraceFileName = getFileString(filesNames, filterString);
        deleteTrace(fileName, deleteTraceFileName, 0, false, false);
    }
    
    private static String getFileString(Vector<String> filesNames, String filterString)
    {
        Collections.sort(filesNames, new Comparator<String>()
        {
            @Override
            public int compare(String o1, String o2)
            {
                try
                {
                    String indexString1 = getIndexFileString(o1);
                    String indexString2 = getIndexFileString(o2);
                    int[] file1Indices = getFileIndices(indexString1);
                    int[] file2Indices = getFileIndices(indexString2);
                    // The second number decides the order first; a lower second number sorts first
                    // only when the first number is not larger.
                    if (file1Indices[1] < file2Indices[1] && 
                        (file1Indices[0] < file2Indices[0] || file1Indices[0] == file2Indices[0]))
                    {
                        return -1;
                    }
                    else if (file1Indices[1] > file2Indices[1])
                    {
                        return 1;
                    }
                    else
                    {
                        return 0;
                    }

                }
                catch (NumberFormatException excep)
                {
                    return -1;
                }
            }

            private int[] getFileIndices(String indexString)
            {
                String[] parts = indexString.split("@");
                int[] indices = new int[2];
                try
                {
                    // A part that is not a number gives the pair -1 and -1.
                    indices[0] = Integer.parseInt(parts[0]);
                    indices[1] = Integer.parseInt(parts[1]);
                    return indices;
                }
                catch (NumberFormatException e)
                {
                    return new int[] {-1, -1};
                }
            }

            private String getIndexFileString(String indexFileString)
            {
                int startIndex = indexFileString.lastIndexOf("#");
                int endIndex = indexFileString.lastIndexOf(".");
                String temp = indexFileString.substring(0, endIndex);
                // The unnumbered base file gets the pair 0 and 0, so it sorts among the oldest.
                if (temp.equals(filterString))
                {
                    temp = "0@0";
                }
                else
                {
                    temp = indexFileString.substring(startIndex + 1, endIndex);
                }

                // A name without @ gets a second index of 0.
                if (temp.indexOf("@") == -1)
                {
                    temp += "@0";
                }
                return temp;
            }

        });
        return filesNames.get(0);
    }

    /**
     * delete files in tracefile directory.
     * 
     * @param fileName new file name 
     * @param delFileName the file name which you want to delete
     * @param delNo The file whoes number in the tracefile directory
     * @param singleFile flag identify wether single file
     * @param isCheck flag identify wether the file number is checked
     * 
     */
    public static void deleteTrace(
        String fileName,
        String delFileName,
        int delNo,
        boolean singleFile,
        boolean isCheck)
    {
       // Files are looked up in the folder of fileName and matched against delFileName through the
       // filter.
       final String filterstr = delFileName;
       FileFilter filter = deleteFileFilter(delNo, singleFile, filterstr, isCheck);
       
       // remove the file from old directory
       File file = CommonUtil.getAbsoluteFile(fileName);
       File parent = file.getParentFile();
       File[] files = null;

       if ((parent.exists()) && (parent.isDirectory()))
       {
           files = parent.listFiles(filter);
       }

       if (null != files)
       {
           for (File fle: files)
           {
        	   boolean delFlg = fle.delete();
        	   if(false == delFlg)
               {
               	// A file that cannot be deleted is traced at debug level and the loop continues.
               	trace("Failed to delete the file");
               }
            }
       }
    }
    
    private static FileFilter deleteFileFilter(final int delNo, 
    		final boolean singleFile, final String filterstr, final boolean isCheck) {
    	FileFilter filter = new FileFilter()
        {
        	
            @Override
            public boolean accept(File pathname)
            {
            	boolean returnType = false;
            	// Without singleFile, any regular file whose name contains the given text matches.
            	if ((false == singleFile) && 
                        pathname.isFile() && 
                            pathname.getName().contains(filterstr))
                {
                     
                   returnType = true;
                    
                }
                else if (singleFile && 
                		pathname.isFile() && 
                            pathname.getName().contains(filterstr) && 
                         false == pathname.getName().contains(filterstr + "@"))
                {

                    returnType = true;
                }
                else if (singleFile && 
                		pathname.isFile() && 
                         pathname.getName().trim().endsWith("@"))
                {
                    returnType = true;
                }
                else
                {
                    returnType = false;
                }
            	
                if (isCheck)
                {
                    int tempNo = getFileNumber(pathname.getName());
                    if (tempNo>-1 && tempNo != delNo)
                    {
                        returnType = false;
                    }
                }
 
                return returnType;
            }           
            	
            
        };
        return filter;
    }

    private static int getFileNumber(String path)
    {
        int beginIndex = path.indexOf("@");
        int endIndex = path.lastIndexOf(".");
        String nos = "";
        if (beginIndex > 0 && endIndex > 0)
        {
            nos = path.substring(beginIndex + 1, endIndex);
        }
        boolean isDigit = false;
        for (char ch: nos.toCharArray())
        {
            if (!Character.isDigit(ch))
            {
                isDigit = false;
                break;
            }
            isDigit = true;
        }

        int tempNo = -1;
        if (isDigit)
        {
            tempNo = Integer.parseInt(nos);
        }

        return tempNo;
    }

    private static int getExitFileNumber(String fileName, final String filterString)
    {

        File file = CommonUtil.getAbsoluteFile(fileName);
        File parent = file.getParentFile();

        FileFilter pathFilter = new FileFilter()
        {
            @Override
            public boolean accept(File pathnme)
            {
                // A file counts when its name starts with the base name and does not end in .zip.
                if (pathnme.isFile() && (pathnme.getName().indexOf(filterString) == 0) 
                		&& (!pathnme.getName().endsWith(".zip")))
                {
                    return true;
                }

                return false;
            }

        };

        if ((parent.exists()) && (parent.isDirectory()))
        {
            File[] listFiles = parent.listFiles(pathFilter);

            if (null != listFiles)
            {
                return listFiles.length;
            }
        }

        return 0;
    }

    /**
     * 
     * @param oldfilename
     * @param fileNo
     * @return
     */
    public static String createFileName(String oldfilename, int fileNo)
    {
        String suffix = null;

        String tempFileName = null;

        if (oldfilename != null)
        {
            int index = oldfilename.lastIndexOf(".");
            if (index != -1)
            {

                suffix = oldfilename.substring(index + 1);
                int index1 = oldfilename.lastIndexOf("@");
                if (index1 != -1)
                {
                    tempFileName = oldfilename.substring(0, index1);
                }
                else
                {
                    tempFileName = oldfilename.substring(0, index);
                }
            }

            tempFileName = tempFileName + "@" + fileNo;

            if (suffix != null)
            {
                tempFileName += '.' + suffix;
            }
        }

        return tempFileName;

    }

    /**
     * 
     * @param oldFileName
     * @param fileNo
     * @return
     */
    public static String getDeleteFileName(String oldFileName, int fileNo)
    {
        String tempFileName = null;
        String fileName = CommonUtil.getNormalizedString(oldFileName);
        if (fileName != null)
        {
            int index = fileName.lastIndexOf(".");
            if (index != -1)
            {
                int ik = fileName.lastIndexOf('/');
                // With the specific logger enabled, @ is searched only in the file part, so an @
                // in a folder name is ignored.
                if ((Main.isSpecificLoggerEnabled()) && (ik != -1))
                {
                    String cName = fileName.substring(0, ik + 1);
                    String fileNa = fileName.substring(ik + 1);
                    int idx = fileNa.indexOf("@");
                    if (idx != -1)
                    {
                        tempFileName = cName + fileNa.substring(0, idx);
                    }
                    else
                    {
                        int dotI = fileNa.lastIndexOf('.');
                        tempFileName = cName + fileNa.substring(0, dotI);
                    }
                }
                else
                {
                    int idx = fileName.indexOf("@");
                    if (idx != -1)
                    {
                        tempFileName = fileName.substring(0, idx);
                    }
                    else
                    {
                        tempFileName = fileName.substring(0, index);
                    }
                }
            }

            tempFileName = tempFileName + "@" + fileNo;

        }

        if (null != tempFileName)
        {
            tempFileName = CommonUtil.getNormalizedString(tempFileName);
            int forIndex = tempFileName.lastIndexOf("/");
            int backIndex = tempFileName.lastIndexOf("\\\\");
            if (forIndex > backIndex)
            {
                tempFileName = tempFileName.substring((forIndex + 1));
            }
            else
            {
                tempFileName = tempFileName.substring((backIndex + 1));
            }
        }

        return tempFileName;

    }

    /**
     * 
     * @param fileName
     * @param filterString
     * @return
     */
    private static String getMinFileNumber(String fileName, final String filterString)
    {
        Vector fileNamesNumber = new Vector(10);
        File[] files = getFilesWithFilterString(fileName, filterString);

        String temp = null;

        int index;

        String chkBase = null;

        for (int i = 0; i < files.length; i++)
        {
            temp = files[i].getName();
            index = temp.lastIndexOf(".");
            if (index != -1)
            {

                temp = temp.substring(0, index);
            }

            index = temp.lastIndexOf("@");
            if (index != -1)
            {
                chkBase = temp.substring(0, index);
                if (!chkBase.equals(filterString))
                {
                    continue;
                }

                temp = temp.substring(index + 1);
                temp = checkFileValidity(temp);
            }
            else
            {
                temp = "0";
            }

            if (null != temp && !temp.equals(""))
            {

                fileNamesNumber.add(temp);
            }
        }

        // Numbers are compared as integers, so 10 sorts after 9 rather than before it as text
        // would.
        Collections.sort(fileNamesNumber, new Comparator()
        {

            @Override
            public int compare(Object o1, Object o2)
            {
                try
                {
                    int value1 = Integer.parseInt(o1.toString());
                    int value2 = Integer.parseInt(o2.toString());

                    if (value1 < value2)
                    {
                        return -1;
                    }
                    else if (value1 > value2)
                    {
                        return 1;
                    }
                    else
                    {
                        return 0;

                    }
                }
                catch (NumberFormatException e)
                {
                    return -1;
                }
            }
        });

        return fileNamesNumber.get(0).toString();

    }

    private static File[] getFilesWithFilterString(String fileName, final String filterString)
    {
        File file = CommonUtil.getAbsoluteFile(fileName);
        File parent = file.getParentFile();
        File[] files = null;
        // Same match rule as getExitFileNumber, so the counted files and the files searched here
        // agree.
        FileFilter pathFilter = new FileFilter()
        {
            @Override
            public boolean accept(File pathname)
            {
                if (pathname.isFile() && (pathname.getName().indexOf(filterString) == 0) 
                		&& (!pathname.getName().endsWith(".zip")))
                {
                    return true;
                }

                return false;
            }
        };
        if ((parent.exists()) && (parent.isDirectory()))
        {
            files = parent.listFiles(pathFilter);
        }
        else
        {
            // A missing folder gives an empty array, so callers can loop over the result without a
            // null check.
            files = new File[0];
        }

        return files;
    }

    /**
     * 
     * @param name
     * @return
     */
    public static String checkFileValidity(String name)
    {
        if (null != name)
        {
            // Keeps the leading digit run: 12abc gives 12, while x5 gives an empty string because
            // the text starts with a non-digit.
            String[] split = name.split("[^0-9]");

            if (split.length >= 1)
            {
                return split[0];

            }
            else
            {
                return "";
            }
        }

        return "";
    }

    /**
     * Make the zip files
     */
    private static void makeZipFiles()
    {
        // Zipping needs a trace file, its folder, and a base name recorded by addFolderToFile.
        if (null == outputFileName)
        {
            return; // debugfile tracing not enabled
        }

        File aCurrentLogFileName = CommonUtil.getAbsoluteFile(outputFileName);
        File logDir = aCurrentLogFileName.getParentFile();

        if ((false == logDir.exists()) || (false == logDir.isDirectory()))
        {
            return;
        }

        if (null == firstTraceFileName)
        {
            return;
        }

        // The static field itself is cut down to the bare file name here, so later calls reuse the
        // shortened value.
        if (firstTraceFileName.lastIndexOf('/') > -1)
        {
            firstTraceFileName =
                firstTraceFileName.substring(firstTraceFileName.lastIndexOf('/') + 1);
        }
        else if (firstTraceFileName.lastIndexOf(File.separator) > -1)
        {
            firstTraceFileName =
            		firstTraceFileName.substring(firstTraceFileName.lastIndexOf(File.separator) + 1);
        }

        if (firstTraceFileName.length() > 0)
        {
            File currFile = CommonUtil.getAbsoluteFile(outputFileName);
            // At or above the folder limit the routine that zips all files and drops all zip files
            // is used; below it the ordinary zip routine runs.
            if (getFolderSize(currFile) >= maxFolderSize)
            {
	            DirectorySizeChecker.zipAllFileAndDleteAllZipFie(firstTraceFileName, logDir);
            }
            else
            {
	            DirectorySizeChecker.zipFileAndDleteZipFie(firstTraceFileName, logDir);
            }
        }
        else
        {
            return;
        }
    }

    /**
     * Reset the property isDTFileToBeRemoved.
     * if isDTFileToBeRemoved is true, the log files are removed instead of zipped.
     * 
     * @param isDTFileToBeRemovedm the property isDTFileToBeRemoved
     */
    public static void setDTFileToBeRemoved(boolean isDTFileToBeRemovedm)
    {
        // When zipping is enabled, the next validateZip sets this back to false.
        isDTFileToBeRemoved = isDTFileToBeRemovedm;
    }

    /**
     * Reset the property maxFolderSize.
     * 
     * @param maxFolderSizem the property maxFolderSize
     */
    public static void setMaxFolderSize(int maxFolderSizem)
    {
        // Megabytes, compared with getFolderSize for both deletion and the choice of zip routine.
        maxFolderSize = maxFolderSizem;
    }

    /**
     * Reset the property noOfFileToBeRemoved.
     * 
     * @param noOfFileToBeRemovedm the property noOfFileToBeRemoved
     */
    public static void setNoOfFileToBeRemoved(int noOfFileToBeRemovedm)
    {
        // Passed to the directory checker as the number of files to remove in one pass.
        noOfFileToBeRemoved = noOfFileToBeRemovedm;
    }

    /**
     * This method is used to set the flag for the independent DebugTracer instance.
     * 
     * @param flag  whether the DebugTracer is used independently.
     */
    public static void setIsIndependent(boolean flag)
    {
        // Must be set before identifyDebugParam to skip init and the startup folder check.
        isIndependentModule = flag;
    }

    /**
     * @return Returns the outputFileName.
     */
    public static String getOutputFileName()
    {
        return outputFileName;
    }

    /**
     * Set the maximum file size of a log file in MB.
     * 
     * @param fileSize the file size in MB
     */
    public static void setMaxFileSize(int fileSize)
    {
        // Sizes of zero or below are ignored; with no rolling appender present only the stored
        // size changes.
        updateMaxFileSize(fileSize);
    }

    /**
     * @return Returns the maximum file size of a log file.
     */
    public static int getMaxFileSize()
    {
        // The cast applies to maxFileSize before the division: 5242880 bytes gives 5.
        return (int) maxFileSize / ONE_MEGA_BYTE;
    }

    /**
     *  Set the trace log level with no trace initializing.<br>
     * for test use.only.
     * 
     * @param level trace log level of the controller
     * @throws IllegalArgumentException
     */
    static void setTraceLevel(int level)
    {
        // Unlike setTraceLogLevel(int), this always updates the root logger level, even when a
        // Log4j configuration drives tracing.
        if (level == SOFTWARE_ERROR || level == WARNING_TRACE || level == DEBUG_TRACE
            || level == DETAIL_TRACE || level == EXCEPTION)
        {
            traceLogLevel = level;
            setTraceLogLevel();
        }
        else
        {
            throw new IllegalArgumentException(
            		"Trace log level should be value of DEBUG_TRACE,"
                    + "WARNING_TRACE or SOFTWARE_ERROR.");
        }
    }

    /**
     * When disable calling
     * @param msg String msg 
     */
    private static final void printLogs(String msg)
    {
    }
    /**
     * Same rule as trimFileExtension, made public: C:/logs/Logs.txt gives C:/logs/Logs, while a
     * dot only in a folder name leaves the path unchanged.
     */
    public static String FiletrimFileExtension(String fileName)
    {
           String name = fileName;
           int dotIndex = name.lastIndexOf('.');

          //This will handle when the file name has "." but without file extension like - Logs.orxlzj0 or Logs.2014011131
          int separatorIndex = Math.max(name.lastIndexOf('/'), name.lastIndexOf(File.separator));
          if ( (dotIndex > -1) && (separatorIndex < dotIndex) )
          {
            name = name.substring(0, dotIndex);
          }

          return name;
      }
}
