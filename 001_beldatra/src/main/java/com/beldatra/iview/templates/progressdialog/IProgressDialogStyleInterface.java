package com.beldatra.iview.templates.progressdialog;

/**
 * This interface provides abstraction for the use of external loading and saving
 * of GUI elements data.
 */
public interface IProgressDialogStyleInterface
{
    /**
     * Returns a ProgressDialogStyleInformation instance.
     * 
     * @return ProgressDialogStyleInformation instance.
     * @exception Exception Signals error loading the information
     *                      for the style.
     */
    ProgressDialogStyleInformation loadInformation ()
    throws Exception ;

    /**
     * Saves the information instance from the loadInformation method.
     * 
     * @param information ProgressDialogStyleInformation instance.
     * @exception Exception Signals the error saving the information for the style.
     */
    void saveInformation (ProgressDialogStyleInformation information)
    throws Exception ;
}
