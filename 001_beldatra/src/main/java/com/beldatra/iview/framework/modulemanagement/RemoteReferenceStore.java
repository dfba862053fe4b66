package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.corbahelpers.ModuleInterface;
import com.beldatra.iview.corbahelpers.RemoteReferenceStoreInterfaceOperations;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Timer;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;

/** 
 * Class to store references to all remote modules.
 */
public class RemoteReferenceStore 
        implements RemoteReferenceStoreInterfaceOperations {
    /**
     * The timeout value.
     * <p> 
     * After the interval is reached
     * check validity of stored references. 
     */
    protected static final int MODULE_TIMEOUT_INTERVAL = 60000;    
    /**
     * Reference to local store with local modules.
     */
    protected ILocalReferenceStoreInterface localStore = null;    
    /**
     * Remote module references stored in a ordered list.
     */
    protected Vector orderedRemoteReferences = new Vector(10);    
    /**
     * Timer to check if modules still there.
     */
    protected Timer moduleLifeCheckTimer = null;    
    /**
     * Remote module references stored in a hashtable with module name.
     * as key.
     */
    private Hashtable remoteReferences = new Hashtable(11);    
    /**
     * Construct reference store.
     */
    RemoteReferenceStore() {
        // Swing timer firing every 60000 ms; it runs only while at least one remote module is
        // registered.
        moduleLifeCheckTimer = new Timer(MODULE_TIMEOUT_INTERVAL,
            new ActionListener() {
                public void actionPerformed(ActionEvent e) { 
                    // check validity of remote references here
                    checkRemoteModules();
                }
            }
        );
    }    
    /***************** remote interface implementation *******************/
    /**
     * Get a reference of a module with the specified name.
     * @param moduleId the module name.
     * @return the reference to the remote module.
     */
    public ModuleInterface getRemoteReference(String moduleId) {
        return (ModuleInterface)remoteReferences.get(moduleId);
    }    
    /**
     * Register a module reference.
     * @param moduleId the module name.
     * @param moduleInterface the reference to the remote module.
     * @return true if success; false otherwise.
     */
    public boolean register(String moduleId, ModuleInterface moduleInterface) {
        boolean success = false;
        // A duplicate id is rejected without initializing the new reference, and false is
        // returned.
        if (remoteReferences.get(moduleId) == null) {
            // initialize the client module
            moduleInterface.initialize();
            // record the reference
            remoteReferences.put(moduleId, moduleInterface);
            // record the id in the vector
            orderedRemoteReferences.addElement(moduleId);
            // update the return status
            success = true;
            // start the timer as soon as the first module is added
            if (remoteReferences.size() == 1) {
                moduleLifeCheckTimer.start();
            }
        }
        return success;
    }    
    /**
     * Unregister a module.
     * @param moduleId the name of the module to be unregistered.
     * @return true if success; false otherwise.
     */
    public boolean unregister(String moduleId) {
        boolean success = false;
        if (remoteReferences.remove(moduleId) != null) {
            success = true;
            // remove from the vector
            orderedRemoteReferences.remove(moduleId);
            // if no more modules stop timer
            if (remoteReferences.size() == 0) {
                moduleLifeCheckTimer.stop();
            }
        }
        return success;
    }    
   /**
    * Check if remote modules are still alive.
    */
    protected void checkRemoteModules() {
        // get all keys
        Enumeration e = remoteReferences.keys();
        String key = null;
        ModuleInterface moduleReference = null;
        boolean isAlive = false;
        boolean isLocal = false;
        // iterate over the module ids
        while (e.hasMoreElements()) {
            isLocal = false;
            key = (String)e.nextElement();
            // check if in local store
            if((null != localStore) && (localStore.getLocalReference(key) != null)) {
                // if local then no need to check
                isLocal = true;
            }
            if (!isLocal) {
                // retrieve the remote reference
                moduleReference = (ModuleInterface)remoteReferences.get(key);
                if (moduleReference != null) {
                    try {
                        // try to call the remote module
                        isAlive = moduleReference.isAlive();
                    }
                    catch (TRANSIENT te) {
                        // if exception then remote reference not valid
                        // need to unregister
                        isAlive = false;
                    }
                    catch (OBJECT_NOT_EXIST oe) {
                        isAlive = false;
                    }
                    catch (SystemException se) {
                        isAlive = false;
                    }
                    // if remote reference not valid delete it
                    if (!isAlive) {
                        unregister(key);
                        // notify the system settings manager of the expired module
                        if (null != localStore) {
                            BaseModule baseModule = localStore
                                    .getLocalReference("mainsystemsettingmanager");
                            ((SystemSettingsManager) baseModule)
                                    .processModuleExpiry(key);
                        }
                    }
                }
            }
        }
    }    
    /**
     * Set the local store.
     * @param store the local store.
     */
    public void setLocalStore(ILocalReferenceStoreInterface store) {
        localStore = store;
    }   
    /**
     *  Remove all references of re-starting module manager.
     */
    public void restart() {
        // The liveness timer is not stopped here.
        remoteReferences.clear();
        orderedRemoteReferences.clear();
    }
    /**
     * Get all references to all modules.
     *
     * @return all references to all modules.
     */
    public ModuleInterface[] getAllRemoteModules() {
        int count = remoteReferences.size();
        ModuleInterface[] moduleInterfaces = new ModuleInterface[count];
        // Builds the array in registration order via the ordered vector, which must hold the same
        // ids as the table.
        for (int i = 0; i < count; ++i) {
            moduleInterfaces[i] = (ModuleInterface) remoteReferences.get(orderedRemoteReferences.elementAt(i));
        }
        return moduleInterfaces;
    } }
