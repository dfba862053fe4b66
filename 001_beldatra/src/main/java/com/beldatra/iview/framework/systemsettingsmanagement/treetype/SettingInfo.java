package com.beldatra.iview.framework.systemsettingsmanagement.treetype;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * This class stores the following information. 1 The name of the tree. 2 The
 * parent name of the tree. 3 The icon of the tree node. 4 The action of the
 * tree.
 * 
 */
public class SettingInfo
{
    /**
     * The logger.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SettingInfo.class, "IVIEW");

    /**
     * The panel of the tree to display in the right side.
     */
    private JPanel settingPanel = null;

    /**
     * Panel container for inserting the descriptionLabel.
     */
    private JPanel panelWithDescription = null;

    /**
     * The tree name.
     */
    private String name = null;

    /**
     * The parent name.
     */
    private String parentClassName = null;

    /**
     * The tree icon.
     */
    private Icon icon = null;

    /**
     * The action of the tree.
     */
    private ISettingAction action = null;

    /**
     * Holds unique key value of setting
     */
    private String keyValue = null;

    /**
     * flag to check whether tree node contains the detailed setting node.
     */
    private boolean enableNode = true;

    /**
     * Name of plug-in in which the feature is added.
     */
    private String pluginName = "";

    /**
     * Holds the text fetched from the settings dialog by setTitleDescription; stays empty until
     * that is called.
     */
    private String titleDescription = "";

    /**
     * Constructor.
     */
    public SettingInfo()
    {

    }

    /**
     * Constructor.
     * 
     * @param settingPanel
     *            the password setting panel of the tree.
     * @param name
     *            the name of the tree.
     * @param parentClassName
     *            the parent name of the tree.
     * @param icon
     *            the icon of the tree.
     * @param action
     *            the action of the tree.
     */
    public SettingInfo(JPanel settingPanel, String name, String parentClassName, Icon icon, ISettingAction action)
    {
        this.settingPanel = settingPanel;
        this.name = name;
        this.parentClassName = parentClassName;
        this.icon = icon;
        this.action = action;
    }

    /**
     * @return the action
     */
    public ISettingAction getAction()
    {
        return this.action;
    }

    /**
     * @param action
     *            the action to set
     */
    public void setAction(ISettingAction action)
    {
        this.action = action;
    }

    /**
     * Get the action class name of the tree item.
     * 
     * @return the class name of the action
     */
    public String getActionClassName()
    {
        // Fails fast when no action was given, because the class name serves as an identifier and
        // a null action has none.
        if (null == this.action)
        {
            throw new IllegalStateException("Must specify the ISettingAction.");
        }

        return this.action.getClass().getName();
    }

    /**
     * @return the icon
     */
    public Icon getIcon()
    {
        return this.icon;
    }

    /**
     * @param icon
     *            the icon to set
     */
    public void setIcon(Icon icon)
    {
        this.icon = icon;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    public String getTitleDescription()
    {
        return titleDescription;
    }

    public void setTitleDescription(int descriptionType)
    {
        // Needs the preference manager's setting dialog to exist already and to be a
        // SettingDialog; otherwise the cast or the lookup fails.
        titleDescription = ((SettingDialog) FrameworkUtilities.getPreferenceManager().getSettingHandler()
                .getSettingDialog()).getTitleDescription(descriptionType);

    }

    /**
     * @return the parentClassName
     */
    public String getParentClassName()
    {
        return this.parentClassName;
    }

    /**
     * @param parentClassName
     *            the parentClassName to set
     */
    public void setParentClassName(String parentClassName)
    {
        this.parentClassName = parentClassName;
    }

    /**
     * @return the settingPanel
     */
    public JPanel getSettingPanel()
    {
        return this.settingPanel;
    }

    /**
     * @param settingPanel
     *            the settingPanel to set
     */
    public void setSettingPanel(JPanel settingPanel)
    {
        this.settingPanel = settingPanel;
    }

    /**
     * Returns the SettingPanel with description in it.
     * 
     * @return JPanel
     */
    public JPanel getPanelWithDescription()
    {
        // Falls back to the bare setting panel until setSettingDescription has built a panel with
        // a description.
        return (null == this.panelWithDescription ? getSettingPanel() : this.panelWithDescription);
    }

    /**
     * Calls the function that will insert a description label containing the
     * settingDescription String.
     * 
     * @param settingDescription
     *            String
     */
    public void setSettingDescription(String settingDescription)
    {
        // Wraps the panel held at call time, so a later setSettingPanel is not reflected here
        // until this is called again.
        this.panelWithDescription = ((SettingDialog) FrameworkUtilities.getPreferenceManager().getSettingHandler()
                .getSettingDialog()).getSettingPanelWithDescr(this.settingPanel, settingDescription);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return getName();
    }

    /**
     * Method to get unique key value of setting to be displayed in settings
     * dialog
     * 
     * @return String
     */
    public String getKeyValue()
    {
        return this.keyValue;
    }

    /**
     * Method to set unique key value of setting
     * 
     * @param keyValue
     */
    public void setKeyValue(String keyValue)
    {
        this.keyValue = keyValue;
    }

    /**
     * Method will read part after "-" and will convert that node into the
     * integer value of serial number.
     * 
     * @param serialNumber
     *            with format like [NodeName]-[serialnumber] e.g
     *            CFG-1,User-2
     * @return int representing serial number of node. -1 if the node name does
     *         not contain serial number.
     */
    public int getSerialNumber(String serialNumber)
    {
        String serialNum = serialNumber;
        // Null, empty or blank input returns -1 without logging, unlike text that does not parse.
        if ((null != serialNum) && (0 != serialNum.trim().length()))
        {
            // get the serial number after - symbol
            int iIndex = CommonUtil.getLastIndexOf(serialNum, "-");
            if (iIndex != -1)
            {
                // Only the part after the last dash is parsed, so "CFG-1" gives 1 and "A-B-12"
                // gives 12; text with no dash is parsed whole.
                serialNum = serialNum.substring(iIndex + 1);
            }
            try
            {
                // "CFG-" leaves an empty string and "CFG-x" leaves "x"; both fail to parse, are
                // logged and give -1.
                return Integer.parseInt(serialNum);
            }
            catch (NumberFormatException ex)
            {
                LOGGER.error("sSerialNumber=" + serialNum);
                LOGGER.trace(ex.getMessage(), ex);
                return -1;
            }
        }
        return -1;
    }

    /**
     * Returns boolean representing the node is enabled or disabled.
     * 
     * @return boolean
     */
    public boolean isDisabled()
    {
        // Returns the enable flag itself, so true means the node is enabled despite the method
        // name.
        return this.enableNode;
    }

    /**
     * Sets the flag to indicate whether node is enabled.
     * 
     * @param hasEnableNode
     */
    public void setEnabled(boolean hasEnableNode)
    {
        this.enableNode = hasEnableNode;
    }

    /**
     * Method to get plugin Name
     * 
     * @return String
     */
    public String getPluginName()
    {
        return this.pluginName;
    }

    /**
     * Method to set plugin name
     * 
     * @param plugin
     */
    public void setPluginName(String plugin)
    {
        this.pluginName = plugin;
    }
}
