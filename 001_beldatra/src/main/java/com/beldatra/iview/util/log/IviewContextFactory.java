package com.beldatra.iview.util.log;

import org.apache.logging.log4j.core.impl.Log4jContextFactory;

/**
 * IviewContextFactory create a Factory, since we create a context in iview client.
 * 
 */
public class IviewContextFactory extends Log4jContextFactory {

	/**
	 * Constructor
	 */
    public IviewContextFactory() {
		// Installs the single-context selector, so every logger lookup through this factory ends
		// up in the shared IviewContext.
		super(createContextSelector());
	}

    /**
     * Method to delegate the context selector task.
     * @return ContextSelector
     */
	private static ContextSelector createContextSelector() {
        return new ContextSelector();
    }
	
    
}
