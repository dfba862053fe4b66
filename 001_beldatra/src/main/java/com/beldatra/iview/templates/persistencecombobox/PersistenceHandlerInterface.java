package com.beldatra.iview.templates.persistencecombobox;

/**
 * Defines the interface for loading and saving persistence information of
 * <code>stepComboBox</code>
 */
public interface PersistenceHandlerInterface
{
    /**
     * Loads the persistence information
     * 
     * @param Location the path of saved persistence data
     * 
     * @return the persistence information
     * 
     * @throws Exception by implemented class
     */
    Object loadPersistenceInformation(Object Location) throws Exception;

    /**
     * Saves the persistence information of the model to a local
     * persistent storage
     * 
     * @param model the model need to be saved
     * @param location the path need to save the persistence data
     * 
     * @throws Exception by implemented class
     */
    void savePersistenceInformation(Object model, Object location) throws Exception;
}
