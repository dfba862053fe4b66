/*
 * Sends log4j context lookups to one shared static IviewContext: the three-argument getContext
 * swaps in a fixed class name, toContextMapKey returns the same key for every class loader, and
 * createContext returns the global instance, so callers get a single context and its IviewLogger
 * instances instead of one context per class loader.
 */
package com.beldatra.iview.util.log;

import java.net.URI;

import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.selector.ClassLoaderContextSelector;

public class ContextSelector extends ClassLoaderContextSelector {
	
	   // Hardcode the name of the context so the ClassLoader is ignored.
    private static final String CONTEXT_NAME = "iViewContext";
    private static final String FQCN = IviewContext.class.getName();
    private static IviewContext context= new IviewContext(CONTEXT_NAME, null, (URI)null);
    
    static LoggerContext getGlobalContext()
    {
        return context;
    }
    
	
	protected LoggerContext createContext(final String name, final URI configLocation) {
		return getGlobalContext();
	}
	
	
	public LoggerContext getContext(final String fqcn, final ClassLoader loader, final boolean currentContext) {
		return getContext(FQCN, loader, currentContext, null);
	}
	
	
	protected String toContextMapKey(final ClassLoader loader) {
        return CONTEXT_NAME;
    }


}
