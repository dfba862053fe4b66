package com.beldatra.iview.util.helpmanagement;

import java.awt.Component;
import java.awt.MenuItem;

import javax.swing.JDialog;

/**
 * Base implementation of IHelpIntegrator whose methods do nothing; subclasses override the ones they support.
 */
public abstract class HelpIntegrator implements IHelpIntegrator {

    /**
     * Every method here is a no-op; subclasses override only what they support.
     */
    @Override
    public void enableHelp(Component componenet, String id) {
    }

    public HelpIntegrator() {
        super();
    }

    /**
     * Enables the help key on the given Component using the given id.
     * 
     * @param comp
     *            the specified component.
     * @param id
     *            the help identifier.
     */
    @Override
    public void enableHelpKey(Component comp, String id) {
    }

    public void enableHelpKey(Component comp, String id, String anchor) {
    }

    @Override
    public void enableHelpOnButton(Component comp, String id) {
    }

    @Override
    public void enableHelpOnButton(MenuItem comp, String id) {
    }

    @Override
    public void launchHelper(String helpID) {
    }

    @Override
    public void launchHelper(JDialog parent, String id) {
    }

    @Override
    public void launchHelper() {
    }

    public void launchHelper(String helpID, String anchor) {
    }
}
