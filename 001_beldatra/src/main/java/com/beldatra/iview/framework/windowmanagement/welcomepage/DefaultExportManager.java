/*
 * Writes one workbench and all of its welcome buttons to a settings file, then tells the user it
 * succeeded. exportWorkbench shows a busy cursor and builds a CommStyleInfo holding a single area
 * container from getExportData. It names that container with the constructor's filename and passes
 * it to CommStyleManager.write. The cursor is restored in a finally block, even if building or
 * writing throws. Both setting groups are read from the same button field, and the button's
 * workbench id ties the "welcomebuttonsetting" entries to the "workbenchsetting" entry.
 * DefaultImportManager reads the file back by these same group names.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.exportdialog.ExportFileInfo;
import com.beldatra.iview.templates.exportdialog.ExportInformationDialog;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Export Workbench Implementation.
 *
 */
public class DefaultExportManager implements IExportManager
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DefaultExportManager.class, "IVIEW");

    /**
     * Welcome Sub Button
     */
    private WorkbenchButton button = null;

    /**
     * File name
     */
    private String filename = null;

    /**
     * Constructor
     *
     * @param button
     * @param filename
     */
    public DefaultExportManager (WorkbenchButton button, String filename)
    {
        // With a null button, exportWorkbench writes nothing, shows no dialog and returns false.
        this.button = button;
        this.filename = filename;
    }

    /**
     * Export WorkBench Data
     *
     * @return true, if export passed else false.
     */
    public boolean exportWorkbench ()
    {
        // Stays false when there is no button. If building or writing throws, the exception leaves
        // the method after the cursor is reset, so false is never returned in that case.
        boolean status = false;
        if (null != button)
        {
            try
            {
                // The busy cursor is set before the export data is gathered, so it covers both
                // collecting the settings and writing the file.
                setBusyCursor();
                CommStyleInfo styleInfo = new CommStyleInfo();
                CommStyleManager csm = CommStyleManager.getInstance();
                styleInfo.addAreaDescContainer(getExportData());
                styleInfo.setFileName(filename);
                // Writing starts only once the whole area container has been built, so the file
                // gets both groups or nothing from this call.
                csm.write(styleInfo);
                // Reached only when write returned normally; the success dialog depends on this
                // flag.
                status = true;
            }
            finally
            {
                // Runs on both normal and exceptional exit, so the main frame never keeps the busy
                // cursor after an export attempt.
                setDefaultCursor();
            }
        }

        if (status)
        {
            // The dialog lists exactly one row: the target filename, the localized success text
            // and an empty third field.
            ExportFileInfo info = new ExportFileInfo(filename, PrintSupportor.res.getString("success"), ""); //$NON-NLS-1$
            List listexport = new ArrayList();
            listexport.add(info);
            ExportInformationDialog exportdialog = new ExportInformationDialog(FrameworkUtilities.getMainFrame(),
                    PrintSupportor.res.getString("Prompt"), //$NON-NLS-1$
                    listexport, PrintSupportor.res.getString("Export_success")); //$NON-NLS-1$
            // Shown after the finally block has already reset the cursor.
            exportdialog.show();
        }

        return status;
    }

    /**
     * Sets the cursor to default.
     */
    private void setDefaultCursor ()
    {
        // A null filename is logged as an empty string instead of the text "null".
        LOGGER.trace("Finished exporting workbench to : " + (null == filename ? "" : filename));
        ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), false);
        LOGGER.trace("Exporting finished, client default cursor set!");
    }

    /**
     * Sets the cursor to busy
     */
    private void setBusyCursor ()
    {
        LOGGER.trace("Started to export workbench to : " + (null == filename ? "" : filename));
        ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), true);
        LOGGER.trace("Exporting in progress, client busy cursor set!");
    }

    /**
     * Gets export data.
     *
     * @return the area description
     */
    private AreaDescContainer getExportData ()
    {
        // The workbench group and the button group are added to one area container, which becomes
        // the only area in the written file.
        AreaDescContainer settings = new AreaDescContainer();
        settings.addDescContainer(getWbenchSettings());
        settings.addDescContainer(getButtonSettings());
        return settings;
    }

    /**
     * Gets the welcome button settings
     *
     * @return the button desc container
     */
    private DescContainer getButtonSettings ()
    {
        // The id is used both to find the workbench's buttons and as the "workbenchid" value
        // written into every button entry.
        String wid = button.getWorkbenchId();
        DescContainer settingsDesc = new DescContainer();
        settingsDesc.setDescName("welcomebuttonsetting"); //$NON-NLS-1$
        DescContainer buttonDesc = null;
        String catg = null;
        Properties propTies = null;
        String name = null;
        String value = null;
        String pluginName = null;
        String exportedPluginName = null;
        // Only the first match for this id is used. If none is found, the returned container holds
        // just its name and no button entries.
        ArrayList<WorkbenchInfo> infos = WelcomeManager.getWorkbenchManager().getWorkbenchById(wid);

        if (infos.size() > 0)
        {
            WorkbenchInfo benchInfo = infos.get(0);
            ArrayList<WelcomeButtonInfo> buttonInfos = benchInfo.getAllWelcomeButtons();
            
            for (WelcomeButtonInfo buttonInfo : buttonInfos)
            {
                buttonDesc = new DescContainer();
                buttonDesc.setDescName(buttonInfo.getId());
                // Every exported button is marked imported=true, whatever its current state.
                buttonDesc.setParasItem("imported", Boolean.toString(true), true); //$NON-NLS-1$
                buttonDesc.setParasItem("name", buttonInfo.getFullName(), true); //$NON-NLS-1$
                buttonDesc.setParasItem("description", buttonInfo.getDescription(), true); //$NON-NLS-1$
                buttonDesc.setParasItem("isUserEnable", Boolean.toString(buttonInfo.isUserEnabled()), true); //$NON-NLS-1$
                buttonDesc.setParasItem("isRemovable", Boolean.toString(buttonInfo.isRemovable()), true); //$NON-NLS-1$
                // Numbers become strings by concatenation; for example, serial number 5 is written
                // as "5".
                buttonDesc.setParasItem("serialnumber", buttonInfo.getSerialNumber() + "", true); //$NON-NLS-1$ //$NON-NLS-2$
                buttonDesc.setParasItem("workbenchid", wid, true); //$NON-NLS-1$
                buttonDesc.setParasItem("command", buttonInfo.getCommand(), true); //$NON-NLS-1$
                buttonDesc.setParasItem("xIndex", buttonInfo.getXIndex() + "", true); //$NON-NLS-1$ //$NON-NLS-2$
                buttonDesc.setParasItem("yIndex", buttonInfo.getYIndex() + "", true); //$NON-NLS-1$ //$NON-NLS-2$
                buttonDesc.setParasItem("icon", buttonInfo.getIconInfo(), true); //$NON-NLS-1$
                buttonDesc.setParasItem("isExecutable", Boolean.toString(buttonInfo.isExecutable()), true); //$NON-NLS-1$
                buttonDesc.setParasItem("isSelected", Boolean.toString(buttonInfo.isSelected()), true); //$NON-NLS-1$

                // "isDefault" is written only when the default-window feature is on and the button
                // is the default. A non-default button gets no entry at all, not "false".
                if (ConfigUtilities.isDefaultOpenWindowEnable())
                {
                    boolean isDefault = buttonInfo.getButton().isButtonDefault(buttonInfo.getButton());

                    if (isDefault)
                    {
                        buttonDesc.setParasItem("isDefault", String.valueOf(isDefault), true);
                    }
                }

                // Extension entries are written after the fixed items, as plain items of the same
                // button container.
                Map<String, String> extInfo = buttonInfo.getExtButtonInfo();
                Set<Map.Entry<String, String>> entries = extInfo.entrySet();

                for (Map.Entry<String, String> entry : entries)
                {
                    buttonDesc.setParasItem(entry.getKey(), entry.getValue(), true);
                }

                catg = buttonInfo.getCategory();

                // A null or whitespace-only category, such as "  ", is left out instead of being
                // written as blank.
                if (null != catg && catg.trim().length() > 0)
                {
                    buttonDesc.setParasItem("category", catg, true); //$NON-NLS-1$
                }

                if (null != buttonInfo.getActionName())
                {
                    buttonDesc.setParasItem("action", buttonInfo.getActionName(), true); //$NON-NLS-1$
                }

                propTies = buttonInfo.getProperties();

                // Properties go into a nested "properties" child container, which is added only
                // when there is at least one property. Keys are cast to String.
                if (propTies.size() > 0)
                {
                    DescContainer propDesc = new DescContainer();
                    propDesc.setDescName("properties"); //$NON-NLS-1$
                    Iterator keys = propTies.keySet().iterator();

                    while (keys.hasNext())
                    {
                        name = (String) keys.next();
                        value = propTies.getProperty(name);
                        propDesc.setParasItem(name, value, true);
                    }

                    buttonDesc.addDescContainer(propDesc);
                }

                pluginName = buttonInfo.getPluginName();
                exportedPluginName = buttonInfo.getExportedPluginName();

                // The plugin name takes precedence. For example, plugin "" with exported name "x"
                // writes "x" under "exportedPluginName". If both are empty or null, the key is
                // omitted.
                if (null != pluginName && pluginName.length() > 0)
                {
                    buttonDesc.setParasItem("exportedPluginName", pluginName, true); //$NON-NLS-1$
                }
                else
                {
                    if (null != exportedPluginName && exportedPluginName.length() > 0)
                    {
                        buttonDesc.setParasItem("exportedPluginName", exportedPluginName, true); //$NON-NLS-1$
                    }
                }

                settingsDesc.addDescContainer(buttonDesc);
            }
        }

        return settingsDesc;
    }

    /**
     * Gets the workbench settings.
     *
     * @return the wbench description container
     */
    private DescContainer getWbenchSettings ()
    {
        DescContainer settingsDesc = new DescContainer();
        settingsDesc.setDescName("workbenchsetting"); //$NON-NLS-1$
        DescContainer wBenchDesc = new DescContainer();
        // The container name carries the workbench id; the importer reads it back as the id to
        // match against existing workbenches.
        wBenchDesc.setDescName(button.getWorkbenchId());
        wBenchDesc.setParasItem("imported", Boolean.toString(true), true); //$NON-NLS-1$
        wBenchDesc.setParasItem("name", button.getFullName(), true); //$NON-NLS-1$
        wBenchDesc.setParasItem("description", button.getDescription(), true); //$NON-NLS-1$
        wBenchDesc.setParasItem("isUserEnable", Boolean.toString(button.isUserEnable()), true); //$NON-NLS-1$
        wBenchDesc.setParasItem("isRemovable", Boolean.toString(button.isRemovable()), true); //$NON-NLS-1$
        wBenchDesc.setParasItem("isSelected", Boolean.toString(button.isSelected()), true); //$NON-NLS-1$

        // The serial number is always written as Integer.MAX_VALUE, i.e. "2147483647", not the
        // button's own value.
        wBenchDesc.setParasItem("serialnumber", Integer.MAX_VALUE + "", true); //$NON-NLS-1$ //$NON-NLS-2$
        wBenchDesc.setParasItem("background", button.getBackgroundInfo(), true); //$NON-NLS-1$
        wBenchDesc.setParasItem("category", button.getCategory(), true); //$NON-NLS-1$
        wBenchDesc.setParasItem("icon", button.getIconInfo(), true); //$NON-NLS-1$
        wBenchDesc.setParasItem("yPosition", button.getYPosition() + "", true); //$NON-NLS-1$ //$NON-NLS-2$

        String pluginName = button.getPluginName();
        String exportedPluginName = button.getExportedPluginName();

        // Same precedence as for welcome buttons: a non-empty plugin name wins, then a non-empty
        // exported plugin name, else no entry.
        if (null != pluginName && pluginName.length() > 0)
        {
            wBenchDesc.setParasItem("exportedPluginName", pluginName, true); //$NON-NLS-1$
        }
        else
        {
            if (null != exportedPluginName && exportedPluginName.length() > 0)
            {
                wBenchDesc.setParasItem("exportedPluginName", exportedPluginName, true); //$NON-NLS-1$
            }
        }

        settingsDesc.addDescContainer(wBenchDesc);
        return settingsDesc;
    }
}
