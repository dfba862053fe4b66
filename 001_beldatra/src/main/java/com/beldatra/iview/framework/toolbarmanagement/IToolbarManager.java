package com.beldatra.iview.framework.toolbarmanagement;

/**
 * Interface for toolbar manager module.
 * This manager provides management functons for toolbar.
 */
public interface IToolbarManager
{
    /**
     * Load toolbar button groups to toolbar.
     * Load toolbar items in a style file, including  toolgroup settings<BR>.
     * The style file is with **.ini format,toolgroups will be added 
     * to the toolbarset which is with gruopsetID name,also,toolgroups can be created.
     * <BR>
     * gropuSetID=* means toolgroups will be added to all groupset.<BR>
     * @param styleFileName style file name. 
     */
    public boolean loadToolbarButtonGroups(String styleFileName,String groupSetID);
    
    /**
     * Hide or show toolbar button.<BR>
     * <BR />
     * This function controlls whether a button in a certain toolGroup of a
     * certain ToolGroupSet to be visible (shown or hidden).<BR />
     * This function is the main operation on a button.<BR />
     */
    public boolean showToolbarButton(boolean show, String toolbarGroupId, String toolbarButtonId, String groupSetID);
    
    
    /**
     * Shows or hides a whole tool group within the named group set, rather than a single button.
     */
    public boolean showToolbarButtonGroup(boolean show, String toolbarGroupId, String groupSetID);

    /**
     * Sets a named property of one button to a string value; the group set, group and button ids
     * select the target.
     */
    public boolean setToolbarButtonState(String groupSetID, String toolbarGroupId,
                                         String toolbarButtonId, String property, String value);

    /**
     * Add or remove all modified toolbar buttons.
     */
    public boolean updateToolbars();

    /**
     * Opens the dialog where the user picks which toolbar items are visible.
     */
    public void launchCustomizeDialog();
}
