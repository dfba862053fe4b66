package com.beldatra.iview.templates.pagingtree.client;

/**
 * When exceptions occur in the paging tree framework they are propagated to the client through 
 * the ITreeExceptionHandler interface. If this interface is not overridden by a new implementation
 * then the default implementation DefaultTreeExceptionHandler will be used, which writes the
 * exceptions to the log.
 * 
 */
public interface ITreeExceptionHandler {
    /**
     * Called to handle an exception which has occurred in the Paging Trees framework.
     * 
     * @param operation PagingTreeOperation - identifies the method that was called when the
     *                  exception occurred.
     * @param aThrowable Throwable - the exception that occurred.                  
     */
     public void catchException(PagingTreeOperations operation, Throwable aThrowable);
}
