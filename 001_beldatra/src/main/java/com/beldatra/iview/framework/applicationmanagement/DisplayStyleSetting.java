/*
 * Provides a settings tab with two radio buttons that choose between the application and
 * traditional load styles, and stores the choice as a loadStyle parameter in a common style file
 * written to the server. getSettingsPanel builds the panel once, and reinitialize reads the user's
 * current style into the buttons and into currentStyle. Item events on either button set the
 * shared changed flag and notify the system settings manager. apply saves only when changed is
 * set, and exit puts the buttons back to currentStyle and clears the flag; until reinitialize
 * runs, currentStyle is null, so an apply reports the relogin message.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.LocalProfileParser;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor.LoadStyle;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.omg.CORBA.ORB;

/**
 * 
 * Display Style Setting Panel
 */
public class DisplayStyleSetting extends BaseClientSettings {
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DisplayStyleSetting.class, "IVIEW");

    static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/framework/applicationmanagement/Res");

    private static final String FILE_NAME = "conf/mainfrm/displaystylesettings";

    private static final String AREADESC_NAME = "DisplayStyle";

    private static final String DESC_NAME = "DisplayStyleSetting";

    private static final String PARA_NAME = "loadStyle";

    private static final String DISPLAY_SETTING = "DisplayStyleSetting";

    /**
     * Set by both item listeners and read by apply, exit and isChanged; being public, other code
     * can also read or set it.
     */
    public boolean changed = false;

    private JPanel displaySettingPanel = null;

    private ButtonGroup bg = new ButtonGroup();

    private JRadioButton rb_traditional = new JRadioButton(res.getString("traditionalLabel_key"));

    private JRadioButton rb_application = new JRadioButton(res.getString("applicationLabel_key"));

    /**
     * Style last loaded by reinitialize or saved by an apply; it decides the status message in
     * doApplyActions and the buttons restored by exit.
     */
    private LoadStyle currentStyle = null;

    public DisplayStyleSetting(ModuleManager moduleMgr) throws ModuleManagementException {
        super(moduleMgr);
    }

    public DisplayStyleSetting(ModuleManager moduleMgr, ORB orbRef, String terminalIdValue, String instanceIdValue)
            throws ModuleManagementException {
        super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
    }

    @Override
    public boolean apply() {
        // With no change, nothing is written and false is returned.
        if (changed) {
            return doApplyActions();
        }
        return false;
    }

    /**
     * Writes the selected style first, then reports status: same as currentStyle gives success
     * with an empty message, different gives success with the relogin message and updates
     * currentStyle, and an IOException gives failure and returns false.
     */
    private boolean doApplyActions() {
        SystemSettingsManager manager = FrameworkUtilities.getSystemSettingsManager();
        LoadStyle selectedStyle = getLoadingStyle();
        try {
            saveSettingsInformation(selectedStyle);
            // Example: loaded as application, the user picks traditional and then application
            // again; the file is still written but no relogin message is shown.
            if (currentStyle == selectedStyle) {
                manager.setSystemSettingStatus(getTabLabel(), true, "");
                return true;
            }
            manager.setSystemSettingStatus(getTabLabel(), true, res.getString("relogin_message_key"));
            // Recording the new style means a second apply with the same selection reports plain
            // success.
            currentStyle = selectedStyle;
        } catch (IOException e) {
            LOGGER.debug("IOException during the apply." + e);
            manager.setSystemSettingStatus(getTabLabel(), false, res.getString("Fail_msg"));
            return false;
        }
        changed = true;
        return true;
    }

    @Override
    public void reinitialize() {
        super.reinitialize();
        loadSettingsInformation();
    }

    /**
     * With no existing file, builds one with area DisplayStyle, desc DisplayStyleSetting and para
     * loadStyle set to the enum name, points it at the default-style path and writes it; otherwise
     * updates that para in place.
     */
    private void saveSettingsInformation(LoadStyle styleValue) throws IOException {
        CommStyleManager commManager = CommStyleManager.getInstance();
        CommStyleInfo commStyleInfo = commManager.getCommonStyleFile(FILE_NAME);
        if (null == commStyleInfo) {
            commStyleInfo = new CommStyleInfo();
            AreaDescContainer areaDesc = new AreaDescContainer();
            areaDesc.setAreaName(AREADESC_NAME);

            DescContainer desc = new DescContainer();

            desc.setDescName(DESC_NAME);
            PARA para = new PARA();
            para.setName(PARA_NAME);
            para.setValue(styleValue.name());
            desc.addParasItem(para);
            areaDesc.addDescContainer(desc);
            commStyleInfo.addAreaDescContainer(areaDesc);

            commStyleInfo.setFileName("style/defaultstyle/conf/mainfrm/displaystylesettings.xml");
            CommStyleManager.getInstance().writeToServer(commStyleInfo);
            return;
        }

        // Only the first area container is searched, so an existing file needs at least one; if it
        // lacks the DisplayStyleSetting desc, nothing is written and no error is raised.
        DescContainer styleSettingDesc = commStyleInfo.getAreaDescContainer(0).getDescContainer(DISPLAY_SETTING);
        if (null != styleSettingDesc) {
            styleSettingDesc.setParasItem(PARA_NAME, styleValue.name(), false);
            CommStyleManager.getInstance().writeToServer(commStyleInfo);
        }
    }

    /**
     * Any style other than application, null included, selects traditional, but currentStyle keeps
     * the raw value, so a null stays null.
     */
    private void loadSettingsInformation() {
        LoadStyle selectedStyle = null;
        selectedStyle = FrameworkCommandProcessor.getInstance().getUserLoadStyle();
        // Once the panel exists, selecting a button that was not already selected fires both item
        // listeners, which set changed to true.
        if (LoadStyle.application.equals(selectedStyle)) {
            rb_application.setSelected(true);
        } else {
            rb_traditional.setSelected(true);
        }
        currentStyle = selectedStyle;
    }

    @Override
    public boolean exit() {
        if (changed) {
            // Reselecting fires the item listeners, which set changed again; clearing it
            // afterwards is what leaves it false.
            if (currentStyle == LoadStyle.application) {
                rb_application.setSelected(true);
            } else {
                rb_traditional.setSelected(true);
            }
            changed = false;
        }
        return true;
    }

    @Override
    public JPanel getSettingsPanel() {
        // Built only once, so later calls return the same panel and its button state.
        if (null == displaySettingPanel) {

            displaySettingPanel = new JPanel();
            displaySettingPanel.setLayout(new BorderLayout());
            displaySettingPanel.add(createSettingPanel(), BorderLayout.NORTH);
            // The help id is set both as a client property and with the help manager, so help is
            // found either way.
            displaySettingPanel.putClientProperty("HELP_ID_PROPERTY", "iVIEW.systemsetting.loadingStyle");
            HelpManager.getInstance().enableHelpKey(displaySettingPanel, "iVIEW.systemsetting.loadingStyle");
        }
        return displaySettingPanel;
    }

    private JPanel createSettingPanel() {

        JPanel rbPnl = new JPanel();
        rbPnl.setLayout(new GridBagLayout());

        int borderLeft = 20;
        int borderBottom = 5;
        rbPnl.setBorder(BorderFactory.createEmptyBorder(0, borderLeft, borderBottom, 0));

        // The group keeps at most one of the two buttons selected.
        bg.add(rb_traditional);
        bg.add(rb_application);
        // Adding a component again to the same container moves it, so the constraint-based adds
        // below decide the final layout.
        rbPnl.add(rb_traditional);
        rbPnl.add(rb_application);

        rb_application.setName("radiobutton_application");
        rb_traditional.setName("radiobutton_traditional");
        rbPnl.setName("radio button panel");

        // Default selection until reinitialize loads the user's style; the listeners are added
        // later, so this does not set changed.
        rb_application.setSelected(true);

        // Application goes in row 0 and traditional in row 1, both filling the width, anchored
        // west, with 5 pixels above and 2 to the left.
        rbPnl.add(rb_application, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 2, 0, 0), 0, 0));
        rbPnl.add(rb_traditional, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 2, 0, 0), 0, 0));

        // Switching from one button to the other fires a deselect on one and a select on the
        // other, so each user click sets changed and notifies twice.
        rb_application.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                changed = true;
                notifyChange();
            }
        });
        rb_traditional.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                changed = true;
                notifyChange();
            }
        });
        return rbPnl;
    }

    /**
     * Informs the system settings manager about the changed state of this setting.
     */
    private void notifyChange() {
        FrameworkUtilities.getSystemSettingsManager().clientSettingChanged(getModuleName(), isChanged());
    }

    @Override
    public Icon getTabIcon() {
        return null;
    }

    @Override
    public String getTabLabel() {
        return res.getString("DisplayStyleSetting_TabLabel");
    }

    @Override
    public boolean isChanged() {
        return changed;
    }

    @Override
    public int getTitleDescription() {
        // The result depends only on whether the factory returns a LocalProfileParser: 5 if so,
        // otherwise 1.
        IProfileParser profileParser = CommStyleParserFactory.getInstance().createProfileParser();
        if (profileParser instanceof LocalProfileParser) {
            return 5;
        }
        return 1;
    }

    @Override
    public String getModuleName() {
        return "DisplayStyleSetting";
    }

    @Override
    public String getSettingDescription() {
        return null;
    }

    private LoadStyle getLoadingStyle() {
        // Everything except a selected application button, including neither being selected, maps
        // to traditional.
        if (rb_application.isSelected()) {
            return LoadStyle.application;
        }
        return LoadStyle.traditional;
    }
}
