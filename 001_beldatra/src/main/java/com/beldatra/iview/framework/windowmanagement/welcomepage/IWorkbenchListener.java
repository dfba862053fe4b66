/*
 * Callbacks for a workbench being modified, added or removed, each given a WorkbenchEvent.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

public interface IWorkbenchListener
{
   public void workbenchModified(WorkbenchEvent e);  
   public void workbenchAdded(WorkbenchEvent e);  
   public void workbenchRemoved(WorkbenchEvent e);  
}
