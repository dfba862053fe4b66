/*
 * Reads a file in the layout DefaultExportManager writes, then either adds a new workbench with
 * its welcome buttons or replaces an existing one. importWorkbench loads the file, takes area 0,
 * the "workbenchsetting" and "welcomebuttonsetting" groups, and the first workbench entry, whose
 * container name is the workbench id. It rejects names longer than 127 characters and names
 * already used by another workbench. An unknown id is imported as new without asking; a known id
 * asks for confirmation before overwriting. Both paths add the descriptions to the shared import
 * CommStyleInfo from WorkbenchManager. Any exception produces a generic error dialog and false,
 * and the cursor is reset on every exit path.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Import Workbench Definition.
 *
 */
public class DefaultImportManager implements IImportManager
{
    /**
     * iView Logger
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DefaultImportManager.class, "IVIEW");

    /**
     * RES member to get values from the resource bundle.
     */
    public static final ResourceBundle RES = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/framework/windowmanagement/welcomepage/transfer/Res"); //$NON-NLS-1$

    /**
     * File name
     */
    private String filename = null;

    /**
     * Bench/Button Name length limit.
     */
    private final int MAX_NAME_LENGTH = 127;

    /**
     * Constructor
     *
     * @param filename
     */
    public DefaultImportManager (String filename)
    {
        // The filename is only stored here; the file is read when importWorkbench runs.
        this.filename = filename;
    }

    /**
     * Import Workbench data
     *
     * @return true, if Import passed else false.
     */
    public boolean importWorkbench ()
    {
        try
        {
            setBusyCursor();
            CommStyleManager csm = CommStyleManager.getInstance();
            CommStyleInfo styleInfo = csm.getAbsCommStyleFile(filename);
            // Any exception thrown while reading the file or applying its contents is caught below
            // and reported as an import error.
            AreaDescContainer areaDesc = styleInfo.getAreaDescContainer(0);
            DescContainer benchSettings = areaDesc.getDescContainer("workbenchsetting"); //$NON-NLS-1$
            DescContainer buttonSettings = areaDesc.getDescContainer("welcomebuttonsetting"); //$NON-NLS-1$
            DescContainer benchDesc = benchSettings.getDescContainer(0);
            String workbenchId = benchDesc.getDescName();
            String name = benchDesc.getParasItem("name").getValue(); //$NON-NLS-1$

            // Checked before any workbench lookup. A 127-character name passes; 128 characters are
            // rejected.
            if (name.length() > MAX_NAME_LENGTH)
            {
                LOGGER.trace("Import workbench failed since namelength exceeds maximum name length");
                OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), RES.getString("Import_Error")
                        + " " + RES.getString("Max_Name_Length_Limit_Reached"),
                        JOptionPane.OK_OPTION);
                
                // Early returns like this one still run the finally block, which restores the
                // cursor.
                return false;
            }

            ArrayList<WorkbenchInfo> infos = WelcomeManager.getWorkbenchManager().getWorkbenchById(workbenchId);
            WorkbenchManager mgr = WelcomeManager.getWorkbenchManager();
            // No workbench has this id. The import is refused only if some existing workbench
            // button already uses the name; otherwise it proceeds without a confirmation prompt.
            if (infos.size() == 0)
            {
                if (mgr.isWorkBenchButtonExist(name))
                {
                    OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(),
                            RES.getString("Workbench_Button_Exist"), JOptionPane.OK_OPTION);

                    return false;
                }

                importNewWorkbench(benchDesc, buttonSettings);

                return true;
            }
            else
            {
                // The id already exists. The name is blocked only when it belongs to a different
                // workbench. The workbench's own button matches by reference, so re-importing
                // under an unchanged name is allowed.
                WorkbenchButton btn = mgr.getWorkBenchByName(name);

                if ((null != btn) && (btn != infos.get(0).getButton()))
                {
                    OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), RES
                            .getString("Workbench_Button_Exist"), JOptionPane.OK_OPTION);

                    return false;
                }
            }

            // Confirmation is asked only on the overwrite path. Any answer other than Yes returns
            // false with nothing changed.
            int option = OptionPane.showConfirmDialog(FrameworkUtilities.getMainFrame(), RES.getString("Confirm_import"),
                    RES.getString("Confirm"), JOptionPane.YES_NO_OPTION);

            if (option == JOptionPane.YES_OPTION)
            {
                importExistingBench(benchDesc, buttonSettings, infos.get(0));

                return true;
            }

            return false;
        }
        catch (Exception excep)
        {
            // The cause is wrapped before display. The user sees only the generic Import_Error
            // text, and the details go to the trace log.
            ImapClientException exception = new ImapClientException(excep);
            showErrorDialog(exception);
            return false;
        }
        finally
        {
            setDefaultCursor();
        }
    }

    /**
     * Displays Error dialog whenever an exception occurs.
     */
    private void showErrorDialog (Exception ex)
    {
        LOGGER.trace("Error Occured while importing the workbench, please check below exception.");
        LOGGER.trace(ex);
        OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), RES.getString("Import_Error"),
                JOptionPane.OK_OPTION);
    }

    /**
     * Sets the cursor to default.
     */
    private void setDefaultCursor ()
    {
        LOGGER.trace("Finished importing workbench from : " + (null == filename ? "" : filename));
        ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), false);
        LOGGER.trace("Importing finished, client default cursor set!");
    }

    /**
     * Sets the cursor to busy
     */
    private void setBusyCursor ()
    {
        LOGGER.trace("Started to import workbench from : " + (null == filename ? "" : filename));
        ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), true);
        LOGGER.trace("Importing in progress, client busy cursor set!");
    }

    /**
     * New workbench definition import.
     *
     * @param exportBenchDesc
     * @param exportButtonSettings
     */
    private void importNewWorkbench (DescContainer exportBenchDesc, DescContainer exportButtonSettings)
    {
        // The workbench button is created first. The welcome buttons are imported even if creation
        // returned null, but the positioning, refresh and selection steps then run only for a
        // non-null button.
        WorkbenchButton button = importWorkbenchButton(exportBenchDesc);
        importWelcomeButtons(exportButtonSettings);

        if (null != button)
        {
            // If another workbench already has the same yPosition string, this button's position
            // is set to -1 instead.
            if (checkButtonExistsInPos(button.getDescContainer()))
            {
                button.setYPosition(-1);
            }
            button.refreshButton(true);
            button.setSaveRequired(true);
            if (button.isSelected())
            {
                // A workbench exported as selected is clicked after import.
                button.forceClick();
            }
        }
    }

    /**
     * Modify existing Workbench Definition.
     *
     * @param exportBenchDesc
     * @param exportButtonSettings
     * @param workbenchInfo
     */
    private void importExistingBench (DescContainer exportBenchDesc, DescContainer exportButtonSettings,
            WorkbenchInfo workbenchInfo)
    {
        WorkbenchManager benchMgr = WelcomeManager.getWorkbenchManager();
        WorkbenchButton button = (WorkbenchButton) workbenchInfo.getButton();
        // The parameters are merged into the existing button before the dynamic flag and popup
        // menu are applied to removable workbenches.
        modifyExistingWorkbench(button, exportBenchDesc);

        if (button.isRemovable())
        {
            button.getDescContainer().setParasItem("dynamic", "true", true);
            JPopupMenu buttonPopup = benchMgr.getButtonPopupMenu(button);
            button.setPopupMenu(buttonPopup);
        }

        // Existing welcome buttons are deleted before the imported ones are added, so the file's
        // set replaces the old set instead of merging with it.
        WorkbenchManager.deleteExistingButtons(workbenchInfo);
        importWelcomeButtons(exportButtonSettings);
        if (checkButtonExistsInPos(button.getDescContainer()))
        {
            button.setYPosition(-1);
        }
        button.refreshButton(false);
        button.setSaveRequired(true);
        // The selection is read after the import steps, so it reflects any selection event fired
        // while the settings were merged.
        WorkbenchButton selectedButton = benchMgr.getSelectedWBench();

        // If the imported workbench is selected, it is clicked. Otherwise, when it is the
        // currently selected workbench, that button is clicked again.
        if (button.isSelected())
        {
            button.forceClick();
        }
        else
        {
            if (null != selectedButton && selectedButton.getWorkbenchId().equals(workbenchInfo.getId()))
            {
                selectedButton.forceClick();
            }
        }
    }

    /**
     * Check the existence of Welcome button with the same y position which is
     * imported.
     *
     * @param importButton
     * @return true - if a button exists with the same position which is
     *         imported.
     */
    private boolean checkButtonExistsInPos (DescContainer importButton)
    {
        // Compares yPosition strings across all workbenches and skips the entry whose container is
        // this same object. For example, "3" against another's "3" returns true. A null position
        // never matches.
        String currentButtonPos = importButton.getParasItemValue("yPosition"); //$NON-NLS-1$
        ArrayList<WorkbenchInfo> infos = WelcomeManager.getWorkbenchManager().getAllWorkbenches();
        WorkbenchButton button = null;
        String yPos = null;

        for (WorkbenchInfo workbenchInfo : infos)
        {
            button = (WorkbenchButton) workbenchInfo.getButton();
            yPos = button.getDescContainer().getParasItemValue("yPosition"); //$NON-NLS-1$

            if (button.getDescContainer() != importButton && currentButtonPos != null
                    && currentButtonPos.equals(yPos))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Modify existing workbench definition.
     *
     * @param button
     * @param exportBenchDesc
     */
    private void modifyExistingWorkbench (WorkbenchButton button, DescContainer exportBenchDesc)
    {
        WorkbenchManager benchMgr = WelcomeManager.getWorkbenchManager();
        WelcomePage page = WelcomeManager.getWelcomeRef();
        // Parsed with Boolean.valueOf, so a missing value, or any text other than a
        // case-insensitive "true", counts as not selected.
        boolean exportSelected = Boolean.valueOf(exportBenchDesc.getParasItemValue("isSelected")).booleanValue(); //$NON-NLS-1$

        if (exportSelected && !button.isSelected())
        {
            // Event 0 is fired before the merge, and only when the workbench is becoming selected.
            benchMgr.fireWorkbenchEvent(button, 0);
        }

        boolean wbModifed = false;
        DescContainer buttonDesc = button.getDescContainer();
        ArrayList<PARA> paras = exportBenchDesc.getPARAS().getPARAArrayList();
        String name, value, orgValue;

        for (PARA para : paras)
        {
            name = para.getName();
            value = para.getValue();
            orgValue = buttonDesc.getParasItemValue(name);

            // Any non-null value that differs from the current one marks the workbench modified,
            // except for "isSelected". Every parameter, including isSelected and null values, is
            // still written on the next line.
            if (!name.equals("isSelected") && null != value && !value.equals(orgValue)) //$NON-NLS-1$
            {
                wbModifed = true;
            }

            buttonDesc.setParasItem(name, value, true);
        }

        // The merged container is handed to the welcome page once, after all parameters are
        // copied.
        page.setMergedSettings(button, buttonDesc);

        if (wbModifed)
        {
            // Event 1 fires only when something other than the selection state changed.
            benchMgr.fireWorkbenchEvent(button, 1);
        }
    }

    /**
     * Import workbench button
     *
     * @param exportBenchDesc
     * @return button
     */
    private WorkbenchButton importWorkbenchButton (DescContainer exportBenchDesc)
    {
        WorkbenchManager benchMgr = WelcomeManager.getWorkbenchManager();
        // The exported description is appended to the shared import style's workbench group and
        // marked dynamic before the button is created from it.
        CommStyleInfo style = WorkbenchManager.getCreatedImportCommStyle();
        DescContainer benchSettings = style.getAreaDescContainer(0).getDescContainer("workbenchsetting"); //$NON-NLS-1$
        benchSettings.addDescContainer(exportBenchDesc);
        exportBenchDesc.setParasItem("dynamic", "true", true); //$NON-NLS-1$ //$NON-NLS-2$
        WorkbenchButton button = null;
        button = benchMgr.createWBButton(exportBenchDesc, style, true);

        if (null != button)
        {
            // The button is registered and event 0 is fired only when creation returned a button.
            benchMgr.addWorkbenchference(button);
            benchMgr.fireWorkbenchEvent(button, 0);
        }

        return button;
    }

    /**
     * Import welcome buttons
     *
     * @param exportButtonSettings
     */
    private void importWelcomeButtons (DescContainer exportButtonSettings)
    {
        WorkbenchManager benchMgr = WelcomeManager.getWorkbenchManager();
        WelcomePage page = WelcomeManager.getWelcomeRef();
        CommStyleInfo style = WorkbenchManager.getCreatedImportCommStyle();
        DescContainer wbSettings = style.getAreaDescContainer(0).getDescContainer("welcomebuttonsetting"); //$NON-NLS-1$
        WelcomeTextButton button = null;

        // Each button description is appended to the shared import style's button group before the
        // page turns it into a button.
        for (DescContainer desc : exportButtonSettings.getDescContainer())
        {
            wbSettings.addDescContainer(desc);

            if (ConfigUtilities.isDefaultOpenWindowEnable())
            {
                String isDefault = desc.getParasItemValue("isDefault"); //$NON-NLS-1$

                // When the default-window feature is on, a "true" isDefault entry is removed so
                // the imported button does not carry it. A missing value parses as false and is
                // left alone.
                if (Boolean.valueOf(isDefault))
                {
                    desc.removeParasItem(desc.getParasItem("isDefault"));
                }
            }

            button = page.importButton(desc);

            if (null != button)
            {
                // Event 0 is fired only for descriptions the page actually turned into a button.
                benchMgr.fireWelcomeButtonEvent(button, 0);
            }
        }

        // The filtered command list is cleared once, after all buttons have been imported.
        page.clearFilteredCommandList();
    }
}
