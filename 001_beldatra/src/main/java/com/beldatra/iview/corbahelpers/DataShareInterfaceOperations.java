package com.beldatra.iview.corbahelpers;

/**
 * Operations of the IDL interface DataShareInterface: a data share that other modules listen to.
 */
public interface DataShareInterfaceOperations
{
    /**
     * Adds a listener for changes of the shared data.
     *
     * @param dataChangeListener the listener
     * @return the key of the listener
     */
    int addDataChangeListener(DataChangeListenerInterface dataChangeListener);

    /**
     * Removes a listener.
     *
     * @param key the key returned by addDataChangeListener
     * @return true if a listener was removed
     */
    boolean removeDataChangeListener(int key);
}
