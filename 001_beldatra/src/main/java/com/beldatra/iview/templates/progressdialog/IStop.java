package com.beldatra.iview.templates.progressdialog;

/**
 * This interface provides a listener for the progress dialog
 * cancel button. The operation being monitored must listen for this
 * stop and inform the user of the state of the operation
 */
public interface IStop
{
    /**
     * This callback instructs the listener that it should
     * stop the operation. How this is handled is not the concern
     * of the progress dialog. The func simply is an external
     * event notification.
     */
    void stop ();
}
