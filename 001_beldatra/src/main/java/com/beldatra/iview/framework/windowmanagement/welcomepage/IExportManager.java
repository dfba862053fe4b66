package com.beldatra.iview.framework.windowmanagement.welcomepage;

/**
 * Export Workbench Report
 *
 */
public interface IExportManager
{
    /**
     * Export workbench definition.
     * 
     * @return boolean
     */
    public boolean exportWorkbench ();
}
