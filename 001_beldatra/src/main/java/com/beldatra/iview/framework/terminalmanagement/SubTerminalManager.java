package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.iview.corbahelpers.ModuleInterfaceOperations;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import org.omg.CORBA.ORB;

/**
 * Title: SubTerminalManager
 * 
 * Description: The terminal manager which delegates unlocking to the main
 * terminal manager
 */
public class SubTerminalManager extends TerminalManager {
    
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SubTerminalManager.class,
            "IVIEW");

    private static final int NO_TIME_LEFT = 0;

    private static final String MODULE_ID = "TerminalManager";

    /**
     * 
     * Constructor.
     * 
     * @param moduleManager
     *            the reference for ModuleManager
     * @param orb
     *            the orb object
     * @param terminalIdValue
     *            the value of terminal ID
     * @param instanceIdValue
     *            the value of instance ID
     * @throws ModuleManagementException  
     */
    public SubTerminalManager(ModuleManager moduleManager, ORB orb,
            String terminalIdValue, String instanceIdValue) throws ModuleManagementException {
        super(moduleManager, orb, terminalIdValue, instanceIdValue);
    }

    /**
     * Unlock the terminal.
     */
    @Override
    public void unlockTerminal() {
        // Unlocking is passed on to the main application's manager; if it cannot be found, nothing
        // happens and the error is only logged.
        TerminalManager tm = getMainTerminalMananger();
        if (null != tm) {
            tm.unlockTerminal();
        }
    }

    /**
     * Lock the terminal.
     */
    @Override
    public void lockTerminal() {
        // Locking here only sets the idle time to zero and does not lock directly; the lock
        // follows from the idle timeout logic.
        setIdleTime(NO_TIME_LEFT);
    }

    /**
     * Get the terminalmanager of the main application .
     * 
     * @return the main terminal manager
     */
    TerminalManager getMainTerminalMananger() {
        TerminalManager mainTerminalManager = null;
        try {
            try {
                // The reference registered under "TerminalManager" must be a TerminalManager; any
                // other type fails the cast and the method returns null.
                ModuleInterfaceOperations temp = getReference(MODULE_ID, "");
                mainTerminalManager = (TerminalManager) temp;
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        return mainTerminalManager;
    }
}
