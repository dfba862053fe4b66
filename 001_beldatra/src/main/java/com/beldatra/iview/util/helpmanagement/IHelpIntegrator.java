package com.beldatra.iview.util.helpmanagement;

import java.awt.Component;
import java.awt.MenuItem;

import javax.swing.JDialog;

/**
 * The IHelpIntegrator interface offers the context-sensitive help operations to applications that integrate help.
 */
public interface IHelpIntegrator extends IHelpManager {

    /**
     * Enables the help key (such as the "F1" key) on the given Component using the given id.
     */
    public void enableHelpKey(Component comp, String id);
    
    /**
     * Relates the given component to the given help id.
     * 
     * @param componenet
     * @param id
     */
    public abstract void enableHelp(Component componenet, String id);
    
    /**
     * Enables help on the given button using the given help id.
     * 
     * @param comp
     * @param id
     */
    public abstract void enableHelpOnButton(Component comp, String id);

    /**
     * Enables help on the given menu item using the given help id.
     * 
     * @param comp
     * @param id
     */
    public abstract void enableHelpOnButton(MenuItem comp, String id);

    /**
     * Launches the help for the given help id.
     * 
     */
    public void launchHelper(String helpID);

    /**
     * Launches the help for the given help id, using the given parent dialog.
     * 
     */
    public void launchHelper(JDialog parent, String id);
}
