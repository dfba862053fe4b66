package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.util.log.IviewLoggerProxy;

/**
 * Provides a default implementation for the exception handler which will catch any exceptions 
 * that occur and take no other action than to write them to the log.
 *
 */
class DefaultTreeExceptionHandler implements ITreeExceptionHandler {
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.
            getLogger(DefaultTreeExceptionHandler.class, "IVIEW");

    public void catchException(PagingTreeOperations operationId, Throwable throwable) {
        // Logs the operation id and the throwable's toString. The throwable is not passed as an
        // argument, and nothing is rethrown.
        LOGGER.error("Paging tree exception operation id= " + operationId + " : " + throwable);             
    }
        
}
