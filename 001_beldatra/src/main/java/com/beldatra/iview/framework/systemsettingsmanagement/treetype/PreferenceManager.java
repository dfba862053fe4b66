package com.beldatra.iview.framework.systemsettingsmanagement.treetype;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.lookandfeel.UIStyleManager;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.regionconfig.datasource.DataSource;
import com.beldatra.iview.framework.regionconfig.datasource.XMLConfig;
import com.beldatra.iview.framework.regionconfig.util.TimeDateFormat;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Local module that owns the settings dialog and passes all node registration to its
 * SettingHandler.
 */
public class PreferenceManager extends BaseModule
{
    private String moduleName = "";
    private SettingHandler handler = null;

    public PreferenceManager(ModuleManager moduleMgr, String moduleName) throws ModuleManagementException
    {
        // Module ids stay null because this module runs locally and needs no CORBA glue.
        super(moduleMgr, null, null, null); // run locally - no need for corba glueing
        this.moduleName = moduleName;
        register(this);

        // setup the setting dialog panel
        SettingDialog dialog = new SettingDialog(FrameworkUtilities.getMainFrame());
        ScreenToolKit.centerLocateToScreen(dialog);
        handler = new SettingHandler(dialog);
    }

    @Override
    public String getModuleName()
    {
        return moduleName;
    }


    public void launchDialog()
    {
        // Swing components may only be touched on the event dispatch thread, so calls from other
        // threads are re-posted there and then run this same method again.
        if (SwingUtilities.isEventDispatchThread())
        {
            // notify terminal manager that style settings have become active
            FrameworkUtilities.getTerminalManager().activateStyleSettings();

            handler.launchDialog();
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    launchDialog();
                }
            });
        }
    }


    /**
     * A null title leaves the current title unchanged, but the modal flag is always applied.
     */
    public void customizeSettingsDialog(String dialogTitle, boolean isModal)
    {
        if (null != dialogTitle)
        {
            handler.getSettingDialog().setTitle(dialogTitle);
        }
        handler.getSettingDialog().setModal(isModal);
    }

    /**
     * The size is set on the content pane's preferred size rather than on the dialog itself, so it
     * only takes effect when the dialog is packed or laid out.
     */
    public void customizeSettingsDialogSize(int width, int height)
    {
        ((JPanel)handler.getSettingDialog().getContentPane()).setPreferredSize(new Dimension(width,height));
    }


    public void notifyChanged()
    {
        handler.notifyChanged();
    }


    public void activeNode(String actionClassName)
    {
        handler.activeNode(actionClassName);
    }

    /**
     * @param info
     * Register the setting info into the preference menu.
     * 
     */
    public void registerSetting(SettingInfo info)
    {
        handler.registerSetting(info);
    }


    /**
     * Register a setting without a parent node.
     */
    public void registerSetting(BaseClientSettings setting)
    {
        registerSetting(null, setting);
    }

    /**
     * @param hashKey key value stored in the setting info
     * @param parentClassName setting parent class name
     * @param setting client setting
     * Register a setting that is placed as a child of the supplied parent node.
     */
    public void registerSetting(final String hashKey, String parentClassName, final BaseClientSettings setting)
    {
        // Null is rejected here before any getter is called, so no half-built info is ever passed
        // to the handler.
        if (null == setting)
        {
            throw new IllegalArgumentException("The client setting cannot be null");
        }
        SettingInfo info = new SettingInfo();
        info.setAction(setting);
        info.setName(setting.getTabLabel());
        info.setTitleDescription(setting.getTitleDescription());

        // The settings panel is built at registration time, not when the node is first opened.
        JPanel settingPanel = setting.getSettingsPanel();         

        info.setSettingPanel(settingPanel);
        info.setSettingDescription(setting.getSettingDescription());
        info.setIcon(setting.getTabIcon());
        info.setParentClassName(parentClassName);
        info.setKeyValue(hashKey);
        registerSetting(info);
    }

    /**
     * Register a setting that is placed as a child of the supplied parent node.
     */
    public void registerSetting(String parentClassName, BaseClientSettings setting)
    {
        registerSetting(null, parentClassName, setting);
    }

    public void unregisterSetting(String moduleId)
    {
        handler.unregisterSetting(moduleId);
    }

    public void unregisterSetting(SettingInfo info)
    {
        handler.unregisterSetting(info);
    }

    public void unregisterSetting(BaseClientSettings setting)
    {
        handler.unregisterSetting(setting);
    }

    public void setRestartNotifier(IRestartNotifier restartNotifier)
    {
        handler.setRestartNotifier(restartNotifier);
    }

    /**
     * The handler can be null if the constructor failed before creating it.
     */
    @Override
    public void clear()
    {
        if (null != handler)
            handler.clear();
    }

    /**
     * Rebuilds the dialog for a new look and feel but moves the old panel across, so registered
     * nodes, tree and state survive.
     */
    @Override
    public void reinitialize()
    {
        // backup the former instance of SettingDialog
        SettingDialog oldDialog = (SettingDialog) handler.getSettingDialog();

        // new instance of SettingDialog
        SettingDialog dialog = new SettingDialog(FrameworkUtilities.getMainFrame());
        ScreenToolKit.centerLocateToScreen(dialog);

        // The panel must be moved to the new dialog before the handler switches over, or the
        // handler would point at an empty tree.
        dialog.updateSettingPanel(oldDialog);
        handler.updateSettingDialog(dialog);
        
        // Ensure the new setting dialog is at the good size
        handler.getSettingDialog().setSize(FrameworkUtilities.getSystemSettingsManager().getWidth(),
                FrameworkUtilities.getSystemSettingsManager().getHeight());

        // get his new look & feel properties (colour / font size)
        SettingDialog settingDialog = (SettingDialog)handler.getSettingDialog();

        // leverage (slave to) the standard OK button L&F
        Color skinColor = UIManager.getColor("control");
        // The font keeps the OK button's family and style, with only the size changed to the
        // configured font size.
        Font defaultFont = settingDialog.getOKButton().getFont().deriveFont( (float)UIStyleManager.getFontSize() );
        settingDialog.getOKButton().setFont(defaultFont);
        settingDialog.getCancelButton().setFont(defaultFont);
        settingDialog.getApplyButton().setFont(defaultFont);
        settingDialog.getOKButton().setBackground(skinColor);
        settingDialog.getCancelButton().setBackground(skinColor);
        settingDialog.getApplyButton().setBackground(skinColor);
        
        // Centred again because the size change moves the dialog off centre.
        ScreenToolKit.centerLocateToScreen(handler.getSettingDialog());


        // if we are in miniclient, we have to use settings at instance level and not the default ones
        if (Main.instance().isMiniClient())
        {

            // make sure to get the latest separator values from the user setting config
            DataSource dataSource = DataSource.getInstance();
            // The separator string is read from the user setting config and written back into it,
            // so the stored value matches the current symbol before formats are rebuilt.
            dataSource.getUserSettingXMLConfig().setDateSeparator(dataSource.getUserSettingXMLConfig().getCurDateSeparateSymbol().toString());

            // propagate any possible change to the time and date format
            XMLConfig curXMLConfig = dataSource.getUserSettingXMLConfig();
            // The time and date formatter is given the refreshed config so any separator change
            // reaches it.
            TimeDateFormat.setXMLConfig(curXMLConfig);
        }
    }

    /**
     * locate the comtoLocate to be at the center of the screen.
     *
     * @param comtoLocate the component to be located.
     */
    public void centerLocateToScreen(Component comtoLocate)
    {
        ScreenToolKit.centerLocateToScreen(comtoLocate);
    }

    public void setDisabledNode(String dislable)
    {
        handler.setDisableNode(dislable);
    }

    @Override
    public void stop()
    {
        super.stop();
    }

    /**
     * @return the internal setting handler that contains all the nodes info.
     */
    public SettingHandler getSettingHandler()
    {
        return handler;
    }
}
