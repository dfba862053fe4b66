/*
 * Module with no behaviour of its own: its constructor only passes the module manager to
 * BaseModule, and initialize does nothing.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;

/**
 * 
 * Basic Portal Module
 */
public class PortalModule extends BaseModule {

    public PortalModule(ModuleManager moduleMgr) {
        super(moduleMgr);

    }

    /**
     * Initialize.
     */
    @Override
    public void initialize() {

    }

}
