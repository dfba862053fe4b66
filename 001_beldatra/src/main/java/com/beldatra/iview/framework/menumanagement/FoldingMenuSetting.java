/*
 * Backs a settings tab that turns menu folding on or off and holds two counts: how many menu items
 * show by default and how many least-used items there are. reinitialize reads the stored values
 * from the common style file at DEFAULT_PATH into the text fields, into FoldingMenuUtilities and
 * into the pre* snapshot fields. apply checks the fields, writes the values back to the file,
 * pushes the counts into FoldingMenuUtilities and switches folding on the menu managers. exit
 * restores the fields from the snapshot. The key and check box listeners set the changed flag and
 * report it to the SystemSettingsManager. getSettingsPanel builds the panel only once, on its
 * first call.
 */
package com.beldatra.iview.framework.menumanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.LocalProfileParser;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuUtilities;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.lookandfeel.UIStyleManager;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.IntegerTextField;
import com.beldatra.iview.util.TypeConverter;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.omg.CORBA.ORB;

/*************************************************************************
*   This class provides the settings for the folding of menus.
* The following settings can be done :
*    1>The no:of menu items to be visible by default.
*    2>The number of least used menu items.
*    3>A check box to set the Enable or disable for menu folding.
**
******************************************************************************
*   The following methods are overridden in this class : -
*       1.getSettingDescription()                
*       2.getModuleName()                      
*       3.getTabLabel()                         
*       4.getTabIcon()                           
*       5.isChanged()                             
*       6.getSettingsPanel()                      
*       7.exit()                  
*       8.apply()                
*       9.reinitialize()                       
*       10.getTitleDescription()                   
*
******************************************************************************
*/
public class FoldingMenuSetting extends BaseClientSettings {

    /**
     * Height shared by both text fields and by the three labels, which setLabelWidths sizes to
     * match.
     */
    public static final int TEXTFIELD_HEIGHT = 20;

    /**
     * Loaded once for the class; it supplies the label texts, the tab label, the description and
     * the status messages passed to the SystemSettingsManager.
     */
    static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/framework/menumanagement/Res");

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(FoldingMenuSetting.class, "IVIEW");

    /**
     * Lower bound passed to both IntegerTextField constructors; MAX_RANGE is the upper bound.
     */
    private static final int MIN_RANGE = 1;

    private static final int MAX_RANGE = 50;

    /**
     * Style file path used by both loadMenuSettingsInformation and saveMenuSettingsInformation.
     * When CommStyleManager returns null for it, loading falls back to the FoldingMenuUtilities
     * values and saving writes nothing.
     */
    private static final String DEFAULT_PATH = "conf/mainfrm/menusettings";

    /**
     * Returned by getModuleName, so it is the key under which notifyChange reports this tab's
     * changed state.
     */
    private static final String MENU_SETTING = "FoldingMenuSetting";

    /**
     * Check box state the panel is built with, and the fallback when no style file exists. apply
     * sets it to each flag it applies and compares against it to decide whether there is anything
     * to push to the menus.
     */
    private boolean defaultCheckBoxFlag = true;

    private JLabel defMenuItemLbl = new JLabel(res.getString("default_visible_menu_items"));

    private JLabel leastUSedCntLbl = new JLabel(res.getString("Least_used_menu_item_count"));

    private JLabel leastUsedCntLblPost = new JLabel(res.getString("Least_used_menu_iten_count_postLabel"));

    private JPanel menuSettingsPanel = null;

    private IntegerTextField leastUSedCntTf = new IntegerTextField(MIN_RANGE, MAX_RANGE);

    /**
     * Set by the key and check box listeners and cleared by apply and exit; isChanged returns it.
     */
    private boolean changed = false;

    private JCheckBox menuSettingsCheckBox = new JCheckBox(res
            .getString("Enable_or_disable_menu_collapsing"));

    private IntegerTextField defMenuItemTf = new IntegerTextField(MIN_RANGE, MAX_RANGE);

    /**
     * preDefVisCnt, preLeastUsedCnt and preChkBoxVal hold the last loaded or applied values. exit
     * restores the UI from them, and the key listeners compare typed values against the two
     * counts.
     */
    private int preDefVisCnt = 0;

    private int preLeastUsedCnt = 0;

    private boolean preChkBoxVal = false;

    /**
     * This is the Constructor for the FoldingMenuSetting
     *        @param moduleMgr provides access to all the modules
     * @param orbRef Reference Object for the orb object
     * @param terminalIdValue The varialbe that contains location id of
     *                  the terminal
     * @param instanceIdValue Id of the instance, unique for every
     *                instance of the application
     * @exception ModuleManagementException if any error occurrs in class loading
     */
    public FoldingMenuSetting(ModuleManager moduleMgr, ORB orbRef, String terminalIdValue,
            String instanceIdValue) throws ModuleManagementException {
        // Only passes the arguments up to BaseClientSettings.
        super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
    }

    /**
     * Constructor for FoldingMenuSetting
     * @param moduleMgr
     * @throws ModuleManagementException
     */
    public FoldingMenuSetting(ModuleManager moduleMgr) throws ModuleManagementException {
        // Only passes the module manager up to BaseClientSettings.
        super(moduleMgr);
    }

    /**
     *  This method is used to initialize all the components present as part of the
     * Ui. This method is called when the settings panel is first created.
     */
    private void jbInit() {
        // Labels are sized before the fields so that both rows are laid out with fixed label
        // widths.
        setLabelWidths();
        // Preferred and minimum sizes are both set to 85 by TEXTFIELD_HEIGHT, so the FlowLayout
        // rows keep the fields at that width.
        int textFieldWidth = 85;
        defMenuItemTf.setPreferredSize(new Dimension(textFieldWidth, TEXTFIELD_HEIGHT));
        defMenuItemTf.setMinimumSize(new Dimension(textFieldWidth, TEXTFIELD_HEIGHT));
        leastUSedCntTf.setPreferredSize(new Dimension(textFieldWidth, TEXTFIELD_HEIGHT));
        leastUSedCntTf.setMinimumSize(new Dimension(textFieldWidth, TEXTFIELD_HEIGHT));
        // These initial texts come from the current FoldingMenuUtilities values, not from the
        // file; a later reinitialize overwrites them with the stored values.
        leastUSedCntTf.setText(Integer.toString(FoldingMenuUtilities.getLeastUsedCount()));
        defMenuItemTf.setText(Integer.toString(FoldingMenuUtilities.getDefaultVisibleCount()));
        defMenuItemTf.setName("Default_Visible_MenuItem_Count_TextField");
        leastUSedCntTf.setName("Least_Used_Count_TextField");
        menuSettingsCheckBox.setName("Enable_MenuSettings_CheckBox");
    }

    /**
     * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#apply()
     */
    @Override
    public boolean apply() {
        boolean newFlag;
        SystemSettingsManager manager = FrameworkUtilities.getSystemSettingsManager();
        // Falls back to the current FoldingMenuUtilities counts. Each field's value is used only
        // when that field reports valid; otherwise the field is reset to the fallback.
        newFlag = menuSettingsCheckBox.isSelected();
        int leastUsedCnt = FoldingMenuUtilities.getLeastUsedCount();
        int defVisMenuItemCnt = FoldingMenuUtilities.getDefaultVisibleCount();
        // True whenever the default-visible field is empty or reports not valid. An empty
        // least-used field on its own does not make this true.
        boolean checkDefMenuItemTextLength = (
                (defMenuItemTf.getText().length() == 0) && (leastUSedCntTf.getText().length() == 0))
                || (defMenuItemTf.getText().length() == 0) || (!defMenuItemTf.isValid());
        if (checkDefMenuItemTextLength) {
            // With folding enabled, bad input rejects the apply with an error status and nothing
            // is saved. With folding disabled, bad fields are reset to the current counts and the
            // apply goes on. For example, with the box unchecked, an empty default field and "7"
            // in the least-used field, the default field is refilled from FoldingMenuUtilities and
            // leastUsedCnt becomes 7.
            if (false != newFlag) {

                manager.setSystemSettingStatus(getTabLabel(), false, res.getString("Error_Dialog_Message"));
                return false;
            }
            defMenuItemTf.setText(Integer.toString(defVisMenuItemCnt));
            if (!leastUSedCntTf.isValid()) {
                leastUSedCntTf.setText(Integer.toString(leastUsedCnt));
            } else {
                leastUsedCnt = Integer.parseInt(leastUSedCntTf.getText());
            }
        } else {
            // The default-visible field has valid text here, but the least-used field does not.
            // The same rule applies: reject when folding is enabled, otherwise restore the stored
            // least-used count.
            if (!leastUSedCntTf.isValid()) {
                if (false != newFlag) {
                    manager.setSystemSettingStatus(getTabLabel(), false, res.getString("Error_Dialog_Message"));
                    return false;
                }
                leastUSedCntTf.setText(Integer.toString(leastUsedCnt));
                if (defMenuItemTf.isValid()) {
                    defVisMenuItemCnt = Integer.parseInt(defMenuItemTf.getText());
                }
            } else {
                // Both fields are valid on this path, so both counts are parsed from the UI.
                boolean checkLeastUsedCntIsValid = leastUSedCntTf.isValid()
                        && defMenuItemTf.isValid();
                if (checkLeastUsedCntIsValid) {
                    leastUsedCnt = Integer.parseInt(leastUSedCntTf.getText());
                    defVisMenuItemCnt = Integer.parseInt(defMenuItemTf.getText());
                }

            }
        }
        try {
            // The file is written before the no-change check below, so saving happens even when
            // the apply returns early.
            saveMenuSettingsInformation(defVisMenuItemCnt, leastUsedCnt, newFlag);
            // When the check box matches the last applied flag and no edit was flagged, the method
            // returns after saving. FoldingMenuUtilities, the menus and the snapshot are left as
            // they were.
            boolean isDefaultCheckBoxAndChangedFlag = (defaultCheckBoxFlag == newFlag)
                    && !isChanged();
            if (isDefaultCheckBoxAndChangedFlag) {
                manager.setSystemSettingStatus(getTabLabel(), true, "");
                return true;
            }
            defaultCheckBoxFlag = newFlag;
            // The counts go into FoldingMenuUtilities before folding is switched on the menu
            // managers. The snapshot is then updated so that a later exit restores these applied
            // values.
            FoldingMenuUtilities.setDefaultVisibleCount(defVisMenuItemCnt);
            FoldingMenuUtilities.setLeastUsedCount(leastUsedCnt);
            applyFoldingMenuSettings(newFlag);
            preChkBoxVal = newFlag;
            preLeastUsedCnt = leastUsedCnt;
            preDefVisCnt = defVisMenuItemCnt;
            manager.setSystemSettingStatus(getTabLabel(), true, "");
        } catch (IOException e) {
            LOGGER.debug("IOException during the apply." + e);
            manager.setSystemSettingStatus(getTabLabel(), false, res.getString("Fail_msg"));
            return false;
        }
        changed = false;
        return true;
    }

    /**
     * @see com.beldatra.iview.framework.systemsettingsmanagement.ISettings#exit()
     */
    @Override
    public boolean exit() {
        // set same values as it was loaded from the file.
        defMenuItemTf.setText(Integer.toString(preDefVisCnt));
        // Discards unapplied edits. The enabled state of both fields follows the snapshot check
        // box value, the same way loading and the check box listener set it.
        leastUSedCntTf.setText(Integer.toString(preLeastUsedCnt));
        menuSettingsCheckBox.setSelected(preChkBoxVal);
        defMenuItemTf.setEnabled(preChkBoxVal);
        leastUSedCntTf.setEnabled(preChkBoxVal);
        changed = false;
        return true;
    }

    /**
     * @see com.beldatra.iview.framework.systemsettingsmanagement.ISettings#getSettingsPanel()
     */
    @Override
    public JPanel getSettingsPanel() {
        // Built only on the first call; later calls return the same panel, so the listeners in
        // createMenuSettingPanel are registered once. jbInit must run first because it sizes the
        // labels and fields that the panel adds.
        if (null == menuSettingsPanel) {
            menuSettingsPanel = new JPanel();
            jbInit();
            menuSettingsPanel.setLayout(new BorderLayout());
            menuSettingsPanel.add(createMenuSettingPanel(), BorderLayout.NORTH);
        }
        return menuSettingsPanel;
    }

    /**
     * @see com.beldatra.iview.framework.systemsettingsmanagement.ISettings#getTabIcon()
     */
    @Override
    public Icon getTabIcon() {
        return null;
    }

    /**
     * @see com.beldatra.iview.framework.systemsettingsmanagement.ISettings#getTabLabel()
     */
    @Override
    public String getTabLabel() {
        return res.getString("menuFoldingSetting_TabLabel");
    }

    /**
     * @see com.beldatra.iview.framework.systemsettingsmanagement.ISettings#isChanged()
     */
    @Override
    public boolean isChanged() {
        return changed;
    }

    /**
     * @see com.beldatra.iview.framework.systemsettingsmanagement.ISettings#getTitleDescription()
     */
    @Override
    public int getTitleDescription() {
        // Returns 5 when the factory creates a LocalProfileParser and 1 for any other parser.
        IProfileParser parser = CommStyleParserFactory.getInstance().createProfileParser();
        if (parser instanceof LocalProfileParser) {
            return 5;
        }
        return 1;
    }

    /**
     * @see com.beldatra.iview.framework.systemsettingsmanagement.ISettings#getSettingDescription()
     */
    @Override
    public String getSettingDescription() {
        return res.getString("foldingmenuSetting_Descr");
    }

    /**
     * @see com.beldatra.iview.framework.systemsettingsmanagement.ISettings#getModuleName()
     */
    @Override
    public String getModuleName() {
        return MENU_SETTING;
    }

    /**
     * This method loads the menu settings data through common style file.
     */
    private void loadMenuSettingsInformation() {
        // Called from reinitialize. It fills the fields, the snapshot and FoldingMenuUtilities
        // from the file's "MenuSetting" container in area 0.
        CommStyleInfo commStyleInfo = CommStyleManager.getInstance().getCommonStyleFile(
                DEFAULT_PATH);
        // No style file: the snapshot takes the FoldingMenuUtilities counts and
        // defaultCheckBoxFlag. Folding is reapplied only if the check box actually changed state.
        // The fields' enabled state is not touched on this path.
        if (null == commStyleInfo) {
            preDefVisCnt = FoldingMenuUtilities.getDefaultVisibleCount();
            defMenuItemTf.setText(Integer.toString(preDefVisCnt));
            preLeastUsedCnt = FoldingMenuUtilities.getLeastUsedCount();
            leastUSedCntTf.setText(Integer.toString(preLeastUsedCnt));
            preChkBoxVal = defaultCheckBoxFlag;
            boolean previousSettingsValue = menuSettingsCheckBox.isSelected();
            menuSettingsCheckBox.setSelected(defaultCheckBoxFlag);
            if (previousSettingsValue != defaultCheckBoxFlag) {
                applyFoldingMenuSettings(defaultCheckBoxFlag);
            }
            return;
        }
        // If area 0 has no "MenuSetting" container, nothing is loaded and the snapshot keeps its
        // earlier values.
        DescContainer menuSettingDesc = (commStyleInfo.getAreaDescContainer(0))
                .getDescContainer("MenuSetting");
        if (null != menuSettingDesc) {
            preDefVisCnt = ((Integer) TypeConverter.getParameter(menuSettingDesc
                    .getParasItemValue("numberOfMenuItemToBeDisplay"),
                    Integer.class)).intValue();
            defMenuItemTf.setText(Integer.toString(preDefVisCnt));
            // FoldingMenuUtilities is updated from the file so the menus use the stored counts
            // even before any apply.
            FoldingMenuUtilities.setDefaultVisibleCount(preDefVisCnt);

            preLeastUsedCnt = ((Integer) TypeConverter.getParameter(menuSettingDesc
                    .getParasItemValue("countOfLeastUsedMenuItem"),
                    Integer.class)).intValue();
            leastUSedCntTf.setText(Integer.toString(preLeastUsedCnt));
            FoldingMenuUtilities.setLeastUsedCount(preLeastUsedCnt);
            preChkBoxVal = ((Boolean) TypeConverter.getParameter(menuSettingDesc
                    .getParasItemValue("isMenuSettingEnable"),
                    Boolean.class)).booleanValue();

            menuSettingsCheckBox.setSelected(preChkBoxVal);
            // Fields are checked after their text is set from the file. If either one reports not
            // valid, folding is forced off in both the snapshot and the check box, so a bad stored
            // count never starts with folding enabled.
            if (!defMenuItemTf.isValid() || !leastUSedCntTf.isValid()) {
                preChkBoxVal = false;
                menuSettingsCheckBox.setSelected(preChkBoxVal);
            }
            // Folding on the menus and the enabled state of both fields follow the final flag.
            applyFoldingMenuSettings(preChkBoxVal);
            leastUSedCntTf.setEnabled(preChkBoxVal);
            defMenuItemTf.setEnabled(preChkBoxVal);
        }
    }

    /**
     * @param enableMenuFolding the menu folding flag
     * this method is used to enable or disable the menu folding
     * for the base menus and the menus of the launched Applications
     */
    private void applyFoldingMenuSettings(boolean enableMenuFolding) {
        // In app style, the base menu manager and the menu manager of each launched application
        // are switched; applications that are not launched are skipped. Otherwise only the single
        // framework menu manager is switched.
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            ApplicationUtilities.getBaseMenuManager().setEnableFolding(enableMenuFolding);
            List<Application> applications = ApplicationManager.getInstance().getApplications();
            ApplicationLauncher appLauncher = ApplicationLauncher.getAppLauncher();
            for (Application app : applications) {
                if (appLauncher.isAppLaunched(app.getId())) {
                    app.getMenuManager().setEnableFolding(enableMenuFolding);
                }
            }
        } else {
            FrameworkUtilities.getMenuManager().setEnableFolding(enableMenuFolding);
        }
    }

    /**
     * Returns the Menu setting main panel
     * @return JPanel
     */
    private JPanel createMenuSettingPanel() {

        // Starts the check box at defaultCheckBoxFlag; loadMenuSettingsInformation sets it from
        // the file afterwards.
        menuSettingsCheckBox.setSelected(defaultCheckBoxFlag);

        JPanel defVisPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // A 20-pixel left inset and a 5-pixel bottom inset, shared by all three rows.
        int borderLeft = 20;
        int borderBottom = 5;
        defVisPnl.setBorder(BorderFactory.createEmptyBorder(0, borderLeft, borderBottom, 0));
        defVisPnl.add(defMenuItemLbl);
        defVisPnl.add(defMenuItemTf);
        defVisPnl.setName("Default_visible_MenuItem_Panel");

        JPanel leastUsedPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        leastUsedPnl.setBorder(BorderFactory.createEmptyBorder(0, borderLeft, borderBottom, 0));
        leastUsedPnl.add(leastUSedCntLbl);
        leastUsedPnl.add(leastUSedCntTf);
        leastUsedPnl.add(leastUsedCntLblPost);
        leastUsedPnl.setName("Least_Used_MenuItem_Panel");

        JPanel enableCheckBoxPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        enableCheckBoxPnl.setName("Enable_CheckBox_Panel");
        enableCheckBoxPnl.setBorder(BorderFactory.createEmptyBorder(0, borderLeft, borderBottom, 0));
        // Toggling the box marks the tab changed and enables or disables both count fields.
        menuSettingsCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                menuSettingsCheckBoxActionPerformed();
            }
        });
        defMenuItemTf.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent keyE) {
                // Marks the tab changed when the field is empty or its value differs from the
                // snapshot. Nothing here clears the flag: with a snapshot of 10, typing "12" sets
                // it, and deleting back to "10" leaves it set until apply or exit.
                if (defMenuItemTf.getText().length() == 0
                        || defMenuItemTf.getValue() != preDefVisCnt) {
                    changed = true;
                    notifyChange();
                }
            }
        });
        leastUSedCntTf.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent keyE) {
                if (leastUSedCntTf.getText().length() == 0
                        || leastUSedCntTf.getValue() != preLeastUsedCnt) {
                    changed = true;
                    notifyChange();
                }
            }
        });
        enableCheckBoxPnl.add(menuSettingsCheckBox);
        JPanel mainPnl = new JPanel();
        // Rows are stacked vertically: check box, then default-visible count, then least-used
        // count.
        mainPnl.setLayout(new BoxLayout(mainPnl, BoxLayout.Y_AXIS));
        mainPnl.add(enableCheckBoxPnl);
        mainPnl.add(defVisPnl);
        mainPnl.add(leastUsedPnl);
        return mainPnl;
    }

    /**
     * This method resets the width for the Labels
     */
    private void setLabelWidths() {
        // All three labels are measured with the least-used label's font metrics. Minimum,
        // preferred and maximum sizes are all set, so the layouts neither stretch nor shrink the
        // labels.
        FontMetrics fm = leastUSedCntLbl.getFontMetrics(leastUSedCntLbl.getFont());
        int leastLabelwidth = fm.stringWidth(leastUSedCntLbl.getText());
        leastUSedCntLbl.setMinimumSize(new Dimension(leastLabelwidth, TEXTFIELD_HEIGHT));
        leastUSedCntLbl.setPreferredSize(new Dimension(leastLabelwidth, TEXTFIELD_HEIGHT));
        leastUSedCntLbl.setMaximumSize(new Dimension(leastLabelwidth, TEXTFIELD_HEIGHT));

        int leastPostLabelWidth = fm.stringWidth(leastUsedCntLblPost.getText());
        leastUsedCntLblPost.setMinimumSize(new Dimension(leastPostLabelWidth, TEXTFIELD_HEIGHT));
        leastUsedCntLblPost.setPreferredSize(new Dimension(leastPostLabelWidth, TEXTFIELD_HEIGHT));
        leastUsedCntLblPost.setMaximumSize(new Dimension(leastPostLabelWidth, TEXTFIELD_HEIGHT));

        int DEFAULT_EXTRA_WIDTH = 4;
        // The default-visible label gets 4 extra pixels beyond its measured text width.
        int defaultLabelWidth = fm.stringWidth(defMenuItemLbl.getText()) + DEFAULT_EXTRA_WIDTH;
        defMenuItemLbl.setMinimumSize(new Dimension(defaultLabelWidth, TEXTFIELD_HEIGHT));
        defMenuItemLbl.setPreferredSize(new Dimension(defaultLabelWidth, TEXTFIELD_HEIGHT));
        defMenuItemLbl.setMaximumSize(new Dimension(defaultLabelWidth, TEXTFIELD_HEIGHT));
    }

    /**
     * This method calls when folding menu check box checked, and to enable and
     * disable the 'Leastusedcount' and 'Default visible menu items count' text field 
     */
    private void menuSettingsCheckBoxActionPerformed() {
        // The flag is read at event time. Enabling the fields is queued with invokeLater, so
        // notifyChange runs before the fields change state.
        final boolean newFlag = menuSettingsCheckBox.isSelected();
        changed = true;
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                defMenuItemTf.setEnabled(newFlag);
                leastUSedCntTf.setEnabled(newFlag);
            }
        });
        notifyChange();
    }

    /**
     * This method notifies settings change to system setting manager
     */
    private void notifyChange() {
        // Reports this tab by its module name together with the current changed flag.
        FrameworkUtilities.getSystemSettingsManager().clientSettingChanged(getModuleName(), isChanged());

    }

    /**
     * @see com.beldatra.iview.framework.systemsettingsmanagement.ISettings#reinitialize()
     */
    @Override
    public void reinitialize() {
        // The base class reinitializes first, then the stored values are loaded. Only the
        // least-used label's font is resized to the UIStyleManager size, and since setLabelWidths
        // measures every label with that font, all three widths are recomputed.
        super.reinitialize();

        loadMenuSettingsInformation();

        if (UIStyleManager.getFontSize() != leastUSedCntLbl.getFont().getSize()) {
            Font font = leastUSedCntLbl.getFont();
            Font deriveFont = font.deriveFont((float) UIStyleManager.getFontSize());
            leastUSedCntLbl.setFont(deriveFont);
            setLabelWidths();
        }
    }

    /**
     * This method is responsible for storing the settings to common
     * style file on apply.
     * @param visMenuItemCnt store the default Visible menu Item count 
     * @param leastUsedCnt  store the leastused count 
     * @param enable boolean value to check the enable checkbox is selected/de-selected
     * @throws IOException
     */
    private void saveMenuSettingsInformation(int visMenuItemCnt, int leastUsedCnt, boolean enable)
            throws IOException {
        // Called by apply before its no-change check. With no style file it returns quietly and
        // apply carries on.
        CommStyleManager commManager = CommStyleManager.getInstance();
        CommStyleInfo commStyleInfo = commManager.getCommonStyleFile(DEFAULT_PATH);
        if (null == commStyleInfo) {
            return;
        }
        DescContainer menuSettingDesc = (commStyleInfo.getAreaDescContainer(0))
                .getDescContainer("MenuSetting");
        // If the "MenuSetting" container is missing, nothing is written. The three values are
        // stored as strings under the same keys that loadMenuSettingsInformation reads.
        if (null != menuSettingDesc) {
            menuSettingDesc.setParasItem("numberOfMenuItemToBeDisplay",
                    String.valueOf(visMenuItemCnt), false);
            menuSettingDesc.setParasItem("countOfLeastUsedMenuItem",
                    String.valueOf(leastUsedCnt), false);
            menuSettingDesc.setParasItem("isMenuSettingEnable", String
                    .valueOf(enable), false);
            // An IOException from this write reaches apply, which reports the failure status.
            CommStyleManager.getInstance().writeToServer(commStyleInfo);

        }

    }
}
