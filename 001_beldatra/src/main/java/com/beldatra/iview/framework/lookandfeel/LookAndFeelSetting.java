/*
 * Provides the font-size tab of the client settings: three exclusive radio buttons for sizes 11,
 * 12 and 13, built once in initialize and kept in step with the size read from UIStyleManager.
 * Selecting a button compares its size with currentFontSize, the last loaded or applied size, and
 * reports the resulting changed flag to the system settings manager under the module name.
 * Applying writes the chosen size and the "Beldatra" style name to the look-and-feel style file
 * while putting the runtime size back as it was, then reports a status that carries the relogin
 * message only when the size differs. Exiting moves the selection back to currentFontSize.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.LocalProfileParser;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.omg.CORBA.ORB;

public class LookAndFeelSetting extends BaseClientSettings
{
    /**
     * look and feel setting name
     */
    public static final String LOOKANDFEEL_SETTING_NAME = "lookfeelsetting";
    
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(LookAndFeelSetting.class,
            "IVIEW");
    /**
     * look and feel setting resource
     */
    private static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile("mainfrm/iview/framework/lookandfeel/Res");
    
    /**
     * small font size
     */
    private static final int SMALL_FONT_SIZE = 11;
    
    /**
     * default font size
     */
    private static final int DEFAULT_FONT_SIZE = 12;
    
    /**
     * big font size
     */
    private static final int BIG_FONT_SIZE = 13;
    
    /**
     * look and feel setting panel.
     */
    private JPanel lnfPanel = null;

    /**
     * system flag.
     */
    private boolean changed = false;
    
    /**
     * current font size
     */
    private int currentFontSize = DEFAULT_FONT_SIZE;
    
    /**
     * small font radiobutton
     */
    private JRadioButton smallButton = null;
    
    /**
     * default font button
     */
    private JRadioButton defaultButton = null;
    
    /**
     * large font button
     */
    private JRadioButton bigButton = null;
    
    /**
     * look and feel setting
     * 
     * @param moduleMgr ModuleManager
     * @param orbRef ORB
     * @param terminalIdValue String
     * @param instanceIdValue String
     * @throws ModuleManagementException ModuleManagementException
     */
    public LookAndFeelSetting(ModuleManager moduleMgr, ORB orbRef, String terminalIdValue,
            String instanceIdValue) throws ModuleManagementException
    {
        super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
        // The panel and buttons exist only after initialize has run, so both constructors call it
        // right after the superclass constructor; getSettingsPanel would return null before that.
        initialize();
    }
    
    /**
     * look and feel setting
     * 
     * @param moduleMgr ModuleManager
     * @throws ModuleManagementException ModuleManagementException
     */
    public LookAndFeelSetting(ModuleManager moduleMgr) throws ModuleManagementException
    {
        super(moduleMgr);
        initialize();
    }
    
    /**
     * apply button actionPerformed
     * @return boolean
     */
    public boolean apply()
    {   
    	// apply and actionPerformed are the same operation, so any change to one applies to the
    	// other.
    	return actionPerformed();
    }
    
    /**
     * exit
     * @return boolean
     */
    public boolean exit()
    {
        // Selecting the button for currentFontSize fires the listeners, and the last event
        // compares equal to currentFontSize, so changed is reported as false; if that button is
        // already selected no event fires and changed keeps its value.
        resumeCurrentFontSize();
        return true;
    }
    
    private void resumeCurrentFontSize()
    {
        // currentFontSize only ever holds 11, 12 or 13, because setCurrentFontSettings and
        // actionPerformed assign only those values, so the default branch here selects the 12
        // button.
        switch (currentFontSize)
        {
        case SMALL_FONT_SIZE:
            smallButton.setSelected(true);
            break;
            
        case BIG_FONT_SIZE:
            bigButton.setSelected(true);
            break;
            
        default:
            defaultButton.setSelected(true);
            break;
        }
    }
    
    /**
     * get setting Panel
     * 
     * @return JPanel
     */
    public JPanel getSettingsPanel()
    {
        return lnfPanel;
    }
    
    /**
     * system change flag
     * 
     * @return boolean changed
     */
    public boolean isChanged()
    {
        return changed;
    }
    
    /**
     * get look and feel string
     * 
     * @return String tabLabel
     */
    public String getTabLabel()
    {
        return res.getString("LookAndFeelSetting_Look_Feel");
    }
    
    /**
     * get tab icon
     * 
     * @return Icon 
     */
    public Icon getTabIcon()
    {
        return null;
    }
    
    
    /**
     * initialize
     */
    public void initialize()
    {
        // Each call builds a new panel and three new buttons, and only the new buttons get
        // listeners.
        lnfPanel = new JPanel();
        lnfPanel.setLayout(new BorderLayout());
        JPanel fontPanel = createFontPanel();
        // NORTH keeps the font panel at its preferred height at the top of the tab instead of
        // stretching it over the whole area.
        lnfPanel.add(fontPanel, BorderLayout.NORTH);
    }
    
    /**
     * reloadConfig
     */
    public void reinitialize()
    {
        // Here the listeners already exist, so selecting a button fires them; because
        // currentFontSize is set before each setSelected call, the final event compares equal and
        // changed ends up false.
        setCurrentFontSettings();
    }
    
    /**
     * font setting panel.
     * @return JPanel
     */
    private JPanel createFontPanel()
    {
        JPanel fontPanel = new JPanel();
        fontPanel.setLayout(new GridBagLayout());

        JPanel fontSizePanel = new JPanel(new GridBagLayout());
        JLabel fontSizeLabel = new JLabel(res.getString("Font_size"));
        smallButton = new JRadioButton(res.getString("small"));
        smallButton.setName("LookandFeelSettings_SmallFontRB");
        defaultButton = new JRadioButton(res.getString("default"));
        defaultButton.setName("LookandFeelSettings_defaultFontRB");
        bigButton = new JRadioButton(res.getString("bigFont"));
        bigButton.setName("LookandFeelSettings_LargeFontRB");
        ButtonGroup buttonGroup = new ButtonGroup();
        
        // The label sits in column 0 of row 0 and the three buttons stack in column 1, rows 0 to
        // 2; column 1's weight of 1 against 0.0625 gives it nearly all the spare width.
        fontSizePanel.add(fontSizeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0625, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 8, 0, 0), 0,
                0));
        fontSizePanel.add(smallButton, new GridBagConstraints(1, 0, 1, 1, 1, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 0, 0, 0), 0,
                0));
        fontSizePanel.add(defaultButton, new GridBagConstraints(1, 1, 1, 1, 1, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 0, 0, 0), 0,
                0));
        fontSizePanel.add(bigButton, new GridBagConstraints(1, 2, 1, 1, 1, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 0, 0, 0), 0,
                0));
        
        // The group makes the buttons mutually exclusive, so switching from one to another
        // deselects the old button and fires an item event on each.
        buttonGroup.add(smallButton);
        buttonGroup.add(defaultButton);
        buttonGroup.add(bigButton);
        fontPanel.add(fontSizePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6, 17, 12, 0), 0, 0));

        // The buttons are set before any listener is attached, so this first selection reports
        // nothing to the settings manager.
        setCurrentFontSettings();
        // The listeners do not check whether the event is a selection or a deselection; Swing's
        // ButtonGroup deselects the old button first, so the final call carries the newly selected
        // size and sets the lasting value of changed.
        smallButton.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                radioButtonActionPerformed(SMALL_FONT_SIZE);
            }
        });
        defaultButton.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                radioButtonActionPerformed(DEFAULT_FONT_SIZE);
            }
        });
        bigButton.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                radioButtonActionPerformed(BIG_FONT_SIZE);
            }
        });
        return fontPanel;
    }
    
    /**
     * set current font settings
     */
    private void setCurrentFontSettings()
    {
        //get current font size
        int fontSize = UIStyleManager.getFontSize();
        // An unrecognised stored size is replaced by 12 and written back under the "Beldatra" style,
        // so the stored value ends up as one of the three sizes.
        switch (fontSize)
        {
        case SMALL_FONT_SIZE:
            currentFontSize = fontSize;
            smallButton.setSelected(true);
            break;
        case DEFAULT_FONT_SIZE:
            currentFontSize = fontSize;
            defaultButton.setSelected(true);
            break;
        case BIG_FONT_SIZE:
            currentFontSize = fontSize;
            bigButton.setSelected(true);
            break;
        default:
            currentFontSize = DEFAULT_FONT_SIZE;
            defaultButton.setSelected(true);
            UIStyleManager.setFontSize(DEFAULT_FONT_SIZE);
            UIStyleManager.writeBackUIStyle("Beldatra");
            break;
        }
    }
    
    /**
     * font setting button act.
     * 
     * @param newFontSize int
     */
    private void radioButtonActionPerformed(int newFontSize)
    {
        // Compares with currentFontSize, not with the runtime size: with current 12, picking 13
        // sets changed true, and picking 12 again sets it back to false.
        if (newFontSize == currentFontSize)
        {
            changed = false;
        }
        else
        {
            changed = true;
        }
        notifyChange();
    }
    
    /**
     * notify change
     */
    private void notifyChange()
    {
        // Called on every selection event and after apply, always with the module name
        // lookfeelsetting and the current flag.
        FrameworkUtilities.getSystemSettingsManager().clientSettingChanged(getModuleName(), changed);
    }

    /**
     * font setting button act.
     * @return boolean
     */
    public boolean actionPerformed()
    {
        // The runtime size is saved first so it can be put back after the write; UIStyleManager is
        // changed only so that writeSettingsToFile can read the new size from it.
        int clientFontSize = UIStyleManager.getFontSize();
        SystemSettingsManager ssm = null;
        
        try
        {
    		// An IOException can only come from writeSettingsToFile, which runs after this
    		// assignment; a ModuleManagementException thrown here skips the write and falls
    		// through to the reset below.
    		ssm = (SystemSettingsManager) getLocalReference("mainsystemsettingmanager");
            //get font size by selecting buttons
            int newFontSize = getSelectedFont();
            
            // The chosen size is set temporarily because writeSettingsToFile takes the value from
            // UIStyleManager.getFontSize rather than from a parameter.
            UIStyleManager.setFontSize(newFontSize);
            
            //write new font size to file
            writeSettingsToFile("Beldatra");
            
            // Example: runtime 12, currentFontSize 12, user picks 13: the file gets 13,
            // currentFontSize becomes 13, runtime returns to 12 and the status carries the relogin
            // message. Picking 12 instead writes 12, restores 12, reports an empty message and
            // returns here, before changed is reset and notifyChange runs.
            if (currentFontSize == newFontSize)
            {
                UIStyleManager.setFontSize(clientFontSize);  
                ssm.setSystemSettingStatus(getTabLabel(), true, "");
                
                return true;
            }
            // From here on currentFontSize can differ from the runtime size, which stays at
            // clientFontSize; later selections are compared with the newly written value.
            currentFontSize = newFontSize;
            UIStyleManager.setFontSize(clientFontSize);  
            ssm.setSystemSettingStatus(getTabLabel(), true, ssm.getReloginMessage());
        }
        catch (IOException e)
        {
            // This bundle is loaded only for the failure text, from the application management
            // resources rather than this tab's bundle.
            ResourceBundle resource = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
                    "mainfrm/iview/framework/applicationmanagement/Res");
            // On failure currentFontSize keeps its old value, and this path returns false without
            // resetting changed.
            UIStyleManager.setFontSize(clientFontSize);
            ssm.setSystemSettingStatus(getTabLabel(), false, resource.getString("Fail_msg"));
            return false;
        }
        catch (ModuleManagementException exp)
        {
            // Without the manager, no write and no status report happen, yet execution continues
            // to the reset below and returns true.
            LOGGER.error("get SystemSettingsManager Exception.");
            LOGGER.trace(exp.getMessage(), exp);
        }
        //tell system setting manager system setting has changed
        changed = false;
        // Clears the pending flag and reports it, so the tab is no longer flagged as changed after
        // a successful apply.
        notifyChange();
        
        return true;
    }

    /**
     * write font settings to file
     * @param sUIStyle String
     * @throws IOException IOException
     */
    private void writeSettingsToFile(String sUIStyle) throws IOException
    {
        //get common style instance
        CommStyleManager instance = CommStyleManager.getInstance();
        CommStyleInfo styleInfo = instance.getCommonStyleFile("conf/mainfrm/lookandfeel");

        // Each lookup step can come back null; a null is logged and the method returns without
        // throwing, so actionPerformed carries on as if the write had succeeded.
        if (null == styleInfo)
        {
            LOGGER.error("write style error, can get the style info from style file.");
            return;
        }
        
        AreaDescContainer areaDesc = styleInfo.getAreaDescContainer("lookandfeel");        
        if (null == areaDesc)
        {
            LOGGER.error("write style error, can get the area info from style file.");
            return;
        }
        
        DescContainer confDescContainer = areaDesc.getDescContainer("lookandfeel");
        if (null == confDescContainer)
        {
            LOGGER.error("write style error, can get the desc info from style file.");
            return;
        }
        
        //set the font size
        String value = Integer.toString(UIStyleManager.getFontSize());
        // Both items go into the same desc container before the single writeToServer call; the
        // size is stored as decimal text, for example "13".
        confDescContainer.setParasItem("fontsize", value);
        
        //set the UIStyle name.
        confDescContainer.setParasItem("uistyle", sUIStyle);
        
        instance.writeToServer(styleInfo);
    }

    /**
     *  get look and feel setting module name
     *  
     *  @return String 
     */
    public String getModuleName()
    {
        return LOOKANDFEEL_SETTING_NAME;
    }
    
    /**
     * get selected font
     * 
     * @return int font size
     */
    private int getSelectedFont()
    {
        // The buttons are checked in the order 11, 12, 13; with none selected the method falls
        // back to 12, so the result is always one of the three sizes.
        if (smallButton.isSelected())
        {
            return SMALL_FONT_SIZE;
        }
        
        if (defaultButton.isSelected())
        {
            return DEFAULT_FONT_SIZE;
        }
        
        if (bigButton.isSelected())
        {
            return BIG_FONT_SIZE;
        }
        return DEFAULT_FONT_SIZE;

    }
    
    /**
     * get look and feel setting title description
     * 
     * @return int
     */
    public int getTitleDescription()
    {
        IProfileParser profileParser = CommStyleParserFactory.getInstance().createProfileParser();
        // Returns 5 when the factory's profile parser is a LocalProfileParser and 1 for any other
        // parser; the parser is requested from the factory on each call.
        if (profileParser instanceof LocalProfileParser)
        {
            return 5;
        }
        return 1;
    }
    
    /**
     * get look and feel setting description
     * 
     * @return String settingDescription
     */
    public String getSettingDescription()
    {
        return res.getString("lnfSetting_Descr");
    }
}
