package com.beldatra.iview.util.log;

import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.message.MessageFactory;

public class IviewLogger extends Logger {

	private static final long serialVersionUID = 1L;
	
	static{
		// Runs the log4j setup once, the first time an IviewLogger is created or one of its static
		// methods is called.
		LoggerInitializer.initLog4j2Config();
	}

	/**
	 * Constructor to build domain specific logger.
	 * 
	 * @param context
	 * @param name
	 * @param messageFactory
	 */
	protected IviewLogger(final LoggerContext context, final String name, final MessageFactory messageFactory) {
		// The given message factory is ignored; null makes the parent use its default.
		super(context, name, null);
	}

	public IviewLogger(final String name) {
		this(ContextSelector.getGlobalContext(),name, null);
	}

	public static Logger getIviewLogger(final String name)
    {
        return ContextSelector.getGlobalContext().getLogger(name);
    }


	public static IviewLogger getLogger(final String name)
    {
        // The cast works because IviewContext only creates IviewLogger instances; a logger from
        // any other context would throw ClassCastException.
        return (IviewLogger) ContextSelector.getGlobalContext().getLogger(name);
    }
    
	/**
	 * Returns a logger using following format.
	 * {ModuleName} | {classToLog.getSimpleName} 
	 * @param classToLog
	 * @param moduleName
	 * @return
	 */
	public static IviewLogger getLogger(Class classToLog,final String moduleName){
    	
    	// The name reads, for example, "IVIEW | Os" for module IVIEW and class Os; loggers with
    	// the same module and simple class name are shared.
    	String extendedName = moduleName + " | " + classToLog.getSimpleName();
    	
    	return getLogger(extendedName);
    }
	
	/**
	 * Returns a logger using following format.
	 * {ModuleName} | {className}
	 * @param className
	 * @param moduleName
	 * @return
	 */
	public static IviewLogger getLogger(final String className,final String moduleName){
    	
    	String extendedName = moduleName + " | " + className;
    	
    	return getLogger(extendedName);
    }


    public static IviewLogger getLogger(Class className){
    	return getLogger(className.getSimpleName());
    }


    
    /**
     * Used for debugging purpose only.
     * Checks whether final logger is properly set or not.
     * @param logger
     */
    private static void checkLogger(IviewLogger logger){
    	
    }
    
	/**
	 * This method checks for the existence of Log4j package so we can create appender's according 
	 * to availability of log4j core in runtime.
	 * @return True/False
	 */
	public static boolean isLog4jExists(){
		
		return LoggerInitializer.isLog4jExists();
	}
	
	public static LoggerContext getIviewContext(){
		
		return ContextSelector.getGlobalContext();
	}


}
