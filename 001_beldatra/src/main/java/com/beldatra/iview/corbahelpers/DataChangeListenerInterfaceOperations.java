package com.beldatra.iview.corbahelpers;

/**
 * Operations of the IDL interface DataChangeListenerInterface.
 */
public interface DataChangeListenerInterfaceOperations
{
    /**
     * Called when the shared data changed.
     *
     * @param notification the notifications
     */
    void dataChanged(DataChangeNotification[] notification);
}
