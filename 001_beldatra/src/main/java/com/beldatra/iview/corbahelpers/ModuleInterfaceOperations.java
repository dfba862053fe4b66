package com.beldatra.iview.corbahelpers;

import com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeException;

/**
 * Operations of the IDL interface ModuleInterface: the calls the module manager makes on a
 * module, whether the module runs in this process or in another one.
 */
public interface ModuleInterfaceOperations
{
    /**
     * @return the unique id of the module
     */
    String getModuleName();

    /**
     * Initializes the module after it was registered.
     */
    void initialize();

    /**
     * Reinitializes the module (after login, or when the system is reloaded).
     */
    void reinitialize();

    /**
     * Stops the module.
     */
    void stop();

    /**
     * @return true while the module is running
     */
    boolean isAlive();

    /**
     * Locks the module (terminal lock).
     */
    void lock();

    /**
     * Unlocks the module.
     */
    void unlock();

    /**
     * Restarts the idle timer of the module.
     */
    void restartIdleTimer();

    /**
     * @return the idle time left before the module locks
     */
    int getIdleTimeLeft();

    /**
     * Handles an event sent by another module.
     *
     * @param event the event
     */
    void processEvent(InternalEvent event);

    /**
     * Invokes a method of the module by name.
     *
     * @param methodName the method name
     * @param returnType the class name of the return type
     * @param parameters the parameters
     * @return the return value
     * @throws CrossInvokeException when the call fails
     */
    org.omg.CORBA.Any processCrossInvoke(String methodName, String returnType,
        org.omg.CORBA.Any[] parameters) throws CrossInvokeException;

    /**
     * @param interfaceId the data share id
     * @return the remote reference of a data share of the module
     */
    DataShareInterface getRemoteDataShare(String interfaceId);
}
