package com.beldatra.iview.framework.windowmanagement.welcomepage;

/**
 * Import Workbench report.
 *
 */
public interface IImportManager
{

    /**
     * Import Workbench Definition.
     * 
     * @return boolean
     */
    public boolean importWorkbench ();
}
