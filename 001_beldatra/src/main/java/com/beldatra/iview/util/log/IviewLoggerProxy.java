package com.beldatra.iview.util.log;

import org.apache.logging.log4j.Level;

/**
 * Wraps IviewLogger and resolves the logger again on every call instead of caching it, so each
 * call reflects the current logger configuration.
 */
public class IviewLoggerProxy  {
    
    static {
    	// Runs once when the class is loaded, so the Log4j2 configuration is set up before any
    	// proxy can be constructed.
    	LoggerInitializer.initLog4j2Config();
    }
    /**
     * Passed as the caller FQCN so Log4j skips this proxy's frames and reports the application's
     * calling location.
     */
    private static final String FQCN = IviewLoggerProxy.class.getName();
    
    /**
     * The four constants act as bit flags, and the two sums below are distinct tags: class=1,
     * module+class=3, name=4, name+module=6.
     */
    private static final int CLASS_PARA = 1;
    private static final int NAME_PARA = 4;
    private static final int MODULE_PARA = 2;
    private static final int MODULE_CLASS = MODULE_PARA + CLASS_PARA;
 
    /**
     * NAME_MODULE = 4 + 2 = 6, which differs from MODULE_CLASS (2 + 1 = 3), so all four
     * constructor forms stay distinguishable.
     */
    private static final int NAME_MODULE = NAME_PARA + MODULE_PARA;
    
    private Class<?> classVar = null;
    
    private String moduleName = null;
    
    private String name = null;
    
    /**
     * Records which constructor was used. Zero means none ran, which only happens if a subclass
     * bypasses these constructors.
     */
    private int bitflag = 0;
    
    /**
     * Each call builds a new proxy, and no proxies are pooled.
     */
    public static IviewLoggerProxy getLogger(final Class<?> classToLog, final String moduleName) {
        return new IviewLoggerProxy(classToLog, moduleName);
    }
    
    public static IviewLoggerProxy getLogger(final Class<?> classToLog) {
        return new IviewLoggerProxy(classToLog);
    }
    
    public static IviewLoggerProxy getLogger(final String name) {
        return new IviewLoggerProxy(name);
    }
    
    public static IviewLoggerProxy getLogger(final String name, final String moduleName) {
        return new IviewLoggerProxy(name, moduleName);
    }
    
    /**
     * The call below only warms up the underlying logger. Its return value is ignored because
     * getLoggerInstance looks it up again on every use.
     */
    public IviewLoggerProxy(final Class<?> classToLog, final String moduleName) {
        this.classVar = classToLog;
        this.moduleName = moduleName;
        this.bitflag = MODULE_CLASS;
        //forceload the method to get logger before start of logging
        IviewLogger.getLogger(classToLog, moduleName);
    }
    
    public IviewLoggerProxy(final Class<?> classToLog) {
        this.classVar = classToLog;
        this.bitflag = CLASS_PARA;
        //forceload the method to get logger before start of logging
        IviewLogger.getLogger(classToLog);
    }
    
    public IviewLoggerProxy(final String name) {
        this.name = name;
        this.bitflag = NAME_PARA;
      //forceload the method to get logger before start of logging
        IviewLogger.getLogger(name);
    }
    
    public IviewLoggerProxy(final String name, final String moduleName) {
        this.name = name;
        this.moduleName = moduleName;
        this.bitflag = NAME_MODULE;
      //forceload the method to get logger before start of logging
        IviewLogger.getLogger(name, moduleName);
    }
    
    
    /**
     * Dispatches on bitflag to the getLogger overload that matches the arguments the proxy was
     * built with.
     */
    public IviewLogger getLoggerInstance() {
        if(this.bitflag == MODULE_CLASS) {
            return IviewLogger.getLogger(this.classVar, this.moduleName);
        }
        else if(this.bitflag == CLASS_PARA) {
            return IviewLogger.getLogger(this.classVar);
        }
        else if(this.bitflag == NAME_PARA) {
            return IviewLogger.getLogger(this.name);
        } else if(this.bitflag == NAME_MODULE) {
            return IviewLogger.getLogger(this.name, this.moduleName);
        }
       // Reached only when bitflag matches none of the four tags.
       return IviewLogger.getLogger("");
    }
    
    
    public boolean isDebugEnabled() {
        return getLoggerInstance().isDebugEnabled();
    }
    
    public boolean isInfoEnabled() {
        return getLoggerInstance().isInfoEnabled();
    }
    
    
    public boolean isTraceEnabled() {
        return getLoggerInstance().isTraceEnabled();
    }
    /**
     *
     * @param message the message string to log.
     */
    public void trace(final Object message) {
        log(FQCN, Level.TRACE, message,  null); 
        
    }
    /**
     *
     * @param message the message string to log.
     * @param t A Throwable or null.
     */
    public void trace(final Object message, Throwable t) {
        log(FQCN, Level.TRACE, message,  t);
    }
    /**
     *
     * @param message the message string to log.
     */
    public void debug(final Object message) {
        log(FQCN, Level.DEBUG, message,  null);
    }
    /**
     *
     * @param message the message string to log.
     * @param t A Throwable or null.
     */
    public void debug(final Object message,  final Throwable t) {
        log(FQCN, Level.DEBUG, message,  t);
    }
    /**
     * Log a message at the INFO level.
     * @param message the message string to log.
     */
    public void info(final Object message) {
        log(FQCN, Level.INFO, message,  null);
    }
    
    /**
     * Log a message at the INFO level.
     * @param message the message string to log.
     * @param t A Throwable or null.
     */
    public void info(final Object message,  final Throwable t) {
        log(FQCN, Level.INFO, message,  t);
    }
    /**
     * Log a message at the WARN level.
     * @param message the message string to log.
     */
    public void warn(final Object message) {
        log(FQCN, Level.WARN, message,  null);
    }
    
    /**
     * Log a message at the WARN level.
     * @param message the message string to log.
     * @param t A Throwable or null.
     */
    public void warn(final Object message,  final Throwable t) {
        log(FQCN, Level.WARN, message,  t);
    }
    /**
     * Log a message at the ERROR level.
     * @param message the message string to log.
     */
    public void error(final Object message) {
        log(FQCN, Level.ERROR, message,  null);
    }
    
    /**
     * Log a message at the ERROR level.
     * @param message the message string to log.
     * @param t A Throwable or null.
     */
    public void error(final Object message,  final Throwable t) {
        log(FQCN, Level.ERROR, message,  t);
    }
    
    public void fatal(final Object message) {
        log(FQCN, Level.FATAL, message,  null);
    }
    
    public void fatal(final Object message,  final Throwable t) {
        log(FQCN, Level.FATAL, message,  t);
    }
    /**
     * Log an message at the specified level.
     * @param level The Priority of the message.
     * @param message The message.
     */
    public void log(final Level level, final Object message) {
        log(FQCN, level, message,  null);
    }
    
    /**
     * Log an message at the specified level.
     * @param level The Priority of the message.
     * @param message The message.
     * @param t A Throwable or null.
     */
    public void log(final Level level, final Object message, final Throwable t) {
        log(FQCN, level, message,  t);
    }
    
    /**
     * Logs the data if the given level is enabled for the current logger.
     * @param fqcn The fully qualified class name of the caller.
     * @param level The logging level.
     * @param data The data to log.
     * @param t The Throwable.
     */
    public void log(final String fqcn, final Level level, final Object data,  final Throwable t) {
        // Passes a null marker. Filtering by level is done by the underlying logger, so disabled
        // levels cost only the lookup.
        getLoggerInstance().logIfEnabled(fqcn, level, null, data, t);
    }
    
    /**
     * Sets the level of the current logger.
     * @param level The Priority to log the message at.
     */
    public void setLevel(final Level level) {
        // Changes the level of the shared underlying logger, which affects every proxy that
        // resolves to the same logger.
        getLoggerInstance().setLevel(level);
    }

}
