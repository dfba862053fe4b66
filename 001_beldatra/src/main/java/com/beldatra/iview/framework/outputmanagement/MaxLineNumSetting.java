/*
 * Builds and runs the Swing settings page for the output pane. The page covers the maximum line
 * count, auto-scroll, automatic displace (its line count and dump file), and whether the output
 * window is shown, for the common panel or a chosen custom panel. Values live in the fields
 * maxLineNum, autoScroll, isDisplace, displaceNum and displaceFileName. initPanel,
 * updateStateChangedWithEvent and reloadOutputSetting fill those fields, and updateSetting or exit
 * copy them into the widgets. apply reads the widgets back, writes an OutputConfig, persists the
 * style, and rolls back when the static outputsettingfailed flag comes back true. Widget listeners
 * call notifyChange, which reports isChanged only after postSystemLoadingFinished has run.
 */
package com.beldatra.iview.framework.outputmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.LocalProfileParser;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.corbahelpers.EventPayload;
import com.beldatra.iview.corbahelpers.InternalEvent;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.lookandfeel.UIStyleManager;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FileChooser;
import com.beldatra.iview.util.FileChooserFilter;
import com.beldatra.iview.util.SaveFileChooser;
import com.beldatra.iview.util.exutils.AppendFileOption;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.omg.CORBA.ORB;

/**
 * The static fields inValidNotification, isDisplaceSettingVisible and reloadOutput are shared by
 * every instance of this page, so a reload in one instance affects what the others report.
 */
public class MaxLineNumSetting extends BaseClientSettings
{
    /**
     * Lower bound of the displace line count. It is also the fallback count used by the
     * constructors, by validateDisplaceNum and when auto displace is switched on with an empty or
     * invalid field.
     */
    public static final int DEFAULT_DISPLACE_NUMBER = 20;
    /**
     * Package-visible failure flag. apply clears it first and reads it after each style
     * write-back; when it is true, apply reports failure for this tab, restores values and clears
     * it again.
     */
    static boolean outputsettingfailed = false;
    

    private final static IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(MaxLineNumSetting.class, "IVIEW");
    /**
     * Starting value of maxLineNum until initPanel, an event or a reload loads the real setting.
     */
    private static final int DEFAULT_MAX_LINE_NUMBER = 500;

    /**
     * Set while the combo listener reloads a panel's settings into the widgets, so that isChanged
     * returns false for those programmatic updates instead of reporting them as user edits.
     */
    private static boolean inValidNotification = false;

    /**
     * Replaced in jbInit by the system property iview.systemsetting.displaceSettingVisible when
     * that property is set. When false, none of the displace widgets are laid out.
     */
    private static boolean isDisplaceSettingVisible = true;

    private static final int COMBO_WIDTH = 120;
    private static final int COMBO_HIGHT = 20;

    /**
     * Only the starting capacity of the StringBuffer in getOutputDumpFileName; longer results grow
     * the buffer.
     */
    private static final int BUFFER_SIZE = 16;

    /**
     * True only while reloadOutputSetting is running, and exposed through isReloadOutput.
     */
    private static boolean reloadOutput = false;
    

    /**
     * Label texts come from the OutputManager resource bundle; their widths are measured in
     * getLabelMaxWidth to size all labels alike.
     */
    JLabel maxLineLabel = new JLabel(OutputManager.res.getString("MaxLineNumSetting_Max_line_number_"));

    JLabel displaceFileLabel = new JLabel(OutputManager.res.getString("Displace_File_Name"));

    JLabel displaceNumLabel = new JLabel(OutputManager.res.getString("Displace_Line_Numder"));

    JLabel outputSettingLabel = new JLabel(OutputManager.res.getString("MaxLineNumSetting_Output_Panels"));

    /**
     * The overridden addItem and removeItem show the panel chooser only while the combo holds more
     * than one entry. apply uses that visibility to decide whether to read a selection at all.
     * Both overrides reach outputSettingPanel, which is declared further down, so they must not
     * run during field initialization.
     */
    JComboBox outputSettingCombo = new JComboBox()
    {
        private static final long serialVersionUID = 1L;

        public void addItem(Object anObject)
        {
            super.addItem(anObject);
            // With a single entry the chooser stays hidden, and apply then writes to the common
            // output config.
            if (outputSettingCombo.getItemCount() > 1)
            {
                outputSettingPanel.setVisible(true);
            }
            else
            {
                outputSettingPanel.setVisible(false);
            }
        }

        public void removeItem(Object anObject)
        {
            super.removeItem(anObject);
            if (outputSettingCombo.getItemCount() > 1)
            {
                outputSettingPanel.setVisible(true);
            }
            else
            {
                outputSettingPanel.setVisible(false);
            }
        }
    };


    private int maxLineNum = DEFAULT_MAX_LINE_NUMBER;

    private boolean autoScroll = true;

    private boolean isDisplace = true;

    /**
     * Fixed at construction. When true, dump file paths are shown by bare file name and placed in
     * the user profile directory, and the file field and chooser button stay disabled.
     */
    private boolean isRemote = CloudSopEnv.isRemote();

    /**
     * Kept as text rather than a number because it is copied straight to and from displaceNumField
     * and OutputConfig. isChanged treats the literal "null" as empty.
     */
    private String displaceNum = "200";
    
    /**
     * Default dump file, used when no displacefile entry is configured and, when remote, when the
     * file field is blank.
     */
    private final String DUMPFILEPATH = "./autoput.txt";
    
    private String displaceFileName = DUMPFILEPATH;

    /**
     * Gates the enabling of the auto-scroll box and the max-line field in updateSetting. It is set
     * by initPanel when an output manager exists and by the handled event.
     */
    private boolean ready = false;

    /**
     * Built lazily by getSettingsPanel through initPanel and jbInit; updateSetting does nothing
     * while it is null.
     */
    private JPanel settingPanel = null;

    private JPanel outputSettingPanel = new JPanel();

	/**
	 * Set by postSystemLoadingFinished; until then notifyChange reports nothing to the settings
	 * manager.
	 */
	private boolean isSystemLoadFinished = false;

    public boolean preLogout()
    {
        // removeAllItems goes through the combo model directly, not through the overridden
        // removeItem, so the chooser panel's visibility is not recomputed here.
        outputSettingCombo.removeAllItems();
        return true;
    }

    public MaxLineNumSetting(ModuleManager moduleMgr, ORB orbRef, String terminalIdValue, String instanceIdValue)
            throws ModuleManagementException
    {
        super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
        // This constructor only presets the displace count; it leaves tooltips on the integer
        // fields off, unlike the single-argument constructor.
        displaceNumField.setText(String.valueOf(DEFAULT_DISPLACE_NUMBER));
    }

    public MaxLineNumSetting(ModuleManager moduleMgr) throws ModuleManagementException
    {
        super(moduleMgr);
        // Both integer fields get tooltips enabled, then the displace count starts at the default
        // of 20.
        numberSettingField.setTooltipEnabled(true);
        displaceNumField.setTooltipEnabled(true);
        displaceNumField.setText(String.valueOf(DEFAULT_DISPLACE_NUMBER));
    }

    public static boolean getDisplaceSetting()
    {
        // Reflects the system property only after jbInit has run; before that it returns the
        // initial true.
        return isDisplaceSettingVisible;
    }

    /**
     * Copies widget contents into the fields, pushes them into either the selected custom panel's
     * config or the common config, persists the style, and sets this tab's status. Returns false
     * when the max-line field is invalid or the write-back sets the failure flag.
     */
    public boolean apply()
    {
    	outputsettingfailed = false;
        // An invalid max-line entry stops apply before any field changes, and a status message is
        // set for this tab.
        if (!numberSettingField.isValid())
        {
            FrameworkUtilities.getSystemSettingsManager().setSystemSettingStatus(getTabLabel(),
                    false, OutputManager.res.getString("MaxLineNumSetting_the_miniman"));
            return false;
        }
        boolean returnResult = true;
        
        // With auto displace off, an empty count is stored as "0" so that displaceNum and the
        // later getValue call do not see empty text.
        if(!autoDisplaceCheckBox.isSelected() && displaceNumField.getText().length()==0)
        {
        	displaceNumField.setText("0");
        }

        maxLineNum = numberSettingField.getValue();
        autoScroll = autoSrollCheckBox.isSelected();

        
        // displayOutputWindow is called only when the window's current visibility differs from the
        // checkbox, to bring the window in line with it.
        if (FrameworkUtilities.getOutputManager().getOutputWindowVisible()!=showOutputCheckBox.isSelected())
        {
            FrameworkUtilities.getOutputManager().displayOutputWindow();
        }

        isDisplace = autoDisplaceCheckBox.isSelected();
        
        // Clamps the displace count to the new maximum. For example, with a maximum of 100 and a
        // count of 150, the field becomes "100". Non-numeric text raises NumberFormatException,
        // which is logged, and the text is kept as entered.
        try
        {
            if(displaceNumField.getValue()>maxLineNum)
                displaceNumField.setText(String.valueOf(maxLineNum));
        }
        catch(NumberFormatException ex)
        {
            LOGGER.info(" Dump filed  value is  not correct ");
        }
        displaceNum = displaceNumField.getText();
        // On a remote client the displayed bare name is turned back into a full path under the
        // profile directory; locally the field text is used as is.
        displaceFileName = getFileName(displaceFileField.getText());

        String outputSettingName = null;
        // The selection is read only when the chooser is visible, that is, when the combo has more
        // than one entry; otherwise outputSettingName stays null and the common branch runs.
        if(outputSettingPanel.isVisible())
        {
            outputSettingName = outputSettingCombo.getSelectedItem().toString();
        }
        
        OutputConfig outputConfig = null;
        OutputManager outputManager = FrameworkUtilities.getOutputManager();
        // Snapshot of the output manager's current values, used to roll back the common config
        // when its write-back fails.
        String  olddispname  = outputManager.getDisplaceFileName();
        int oldmaxline = outputManager.getMaxLineNum();
        String olddisplacenum = outputManager.getDisplaceNum();
        boolean olddis= outputManager.isAutoDisplace();
        boolean oldAutoscroll= outputManager.isAutomaticScrolls();
        // a customized output panel is selected: write back its own style
        if(null != outputSettingName && !outputSettingName.equals(outputManager.getCommonTitle()))
        {
            // Persists the values under the panel's own name. On failure only maxLineNum is rolled
            // back in this branch; the other fields keep the values just read from the widgets.
            writeBackOutputStyle(outputSettingName);
            if(outputsettingfailed==true)
            {
            	
  			  FrameworkUtilities.getSystemSettingsManager().setSystemSettingStatus(getTabLabel(),
  		                false,OutputManager.res.getString("Fail_msg"));
  			outputsettingfailed=false;
  			returnResult = false;
  			maxLineNum = oldmaxline;
            }
            else
            {
            
            // After a successful write-back the live config of that panel receives the same
            // values. This branch sets no success status for the tab.
            outputConfig = outputManager.getOutputPanel(outputSettingName).getOutputConfig();
            outputConfig.setAutoScroll(autoScroll);
            outputConfig.setMaxLineNum(maxLineNum);
            outputConfig.setDisplace(isDisplace);
            outputConfig.setDisplaceNum(displaceNum);
            outputConfig.setCurrentDisplaceFile(displaceFileName);
         }
        }
        else
        {
                
            // The common panel path covers both the case of no chooser and the case where the
            // selected title equals the common title.
            outputConfig = outputManager.getCommonOutputConfig();
            outputConfig.setAutoScroll(autoScroll);
            outputConfig.setMaxLineNum(maxLineNum);
            outputConfig.setDisplace(isDisplace);
            outputConfig.setDisplaceNum(displaceNum);
            outputConfig.setCurrentDisplaceFile(displaceFileName);
        
            // Persists the common style; the failure flag read right after this decides between
            // the success status and a full rollback.
            outputManager.writeBackOutputStyle();

            if(outputsettingfailed==false)
            {
            
            FrameworkUtilities.getSystemSettingsManager().setSystemSettingStatus(getTabLabel(),
                true,"");
            }
            else
            {
                // Restores both the config and the cached fields from the snapshot, so that exit
                // and isChanged afterwards show the previous, persisted state.
                FrameworkUtilities.getSystemSettingsManager().setSystemSettingStatus(getTabLabel(),
                        false,OutputManager.res.getString("Fail_msg"));
                      
                outputsettingfailed=false;
                outputConfig.setAutoScroll(oldAutoscroll);
                outputConfig.setMaxLineNum(oldmaxline);
                outputConfig.setDisplace(olddis);
                outputConfig.setDisplaceNum(olddisplacenum);
                 outputConfig.setCurrentDisplaceFile(olddispname);
                 displaceFileName=olddispname;
                 maxLineNum= oldmaxline;
                 displaceNum=olddisplacenum;
                 isDisplace=olddis;
                 autoScroll= oldAutoscroll;
                 returnResult = false;
                
            }
         
            
            
        }
        // Runs on every path after validation, followed by notifyChange so that the dirty state is
        // compared against the values now stored.
        outputManager.fitLineCountApplied();
        notifyChange();
        return returnResult;
    }

    /**
     * @param fileName the file name to display.
     * @return if is remote, the part of the file name after the last file separator;
     *         otherwise, the file name directly.
     */
    private String getFileNameToDisplay(String fileName)
    {
        if (false == isRemote)
        {
            return fileName;
        }

        String fileN = fileName;
        if (null != fileName)
        {
            // Example with '/' as the separator: "/home/u/prof/out.txt" becomes "out.txt". A name
            // with no separator, or null, is returned unchanged.
            int lastIndexOf = fileName.lastIndexOf(File.separator);
            if (lastIndexOf != -1)
            {
                fileN = fileName.substring(lastIndexOf + 1);
            }
        }
        return fileN;
    }

    /**
     * @param fileName the name of the dump file that will be used in applying method.
     * @return if is remote, the dump file path, that is {profile dir} + {File.separator} +
     *         fileName (empty if fileName is null). if is local, the text of the displace file field.
     */
    private String getFileName(String fileName)
    {

        // Locally the argument is ignored and the field text is returned as typed.
        if (false == isRemote)
        {
            return displaceFileField.getText();
        }
        String oldFileName = fileName;
        String fileN = "";
        if (null != oldFileName)
        {
            // A blank remote name falls back to the default dump file's bare name. With '/' as the
            // separator this gives the profile directory plus "/autoput.txt".
            if (oldFileName.trim().equals(""))
			{
			    oldFileName = getFileNameToDisplay(DUMPFILEPATH);
			}
            
            fileN = CommonUtil.getUserProfileDirectory() + File.separator + oldFileName;
        }

        return fileN;
    }


    /**
     * Copies the five cached values into the config the output manager keeps for that panel name
     * and persists them to conf/mainfrm/outputpane. apply calls it only after refreshing the
     * cached fields.
     */
    public void writeBackOutputStyle(String outputSettingName)
    {
        OutputManager outputManager = FrameworkUtilities.getOutputManager();
        OutputConfig config = outputManager.getOutputConfig(outputSettingName);
        config.setAutoScroll(autoScroll);
        config.setCurrentDisplaceFile(displaceFileName);
        config.setMaxLineNum(maxLineNum);
        config.setDisplace(isDisplace);
        config.setDisplaceNum(displaceNum);
        outputManager.writeBackOutputStyle("conf/mainfrm/outputpane", config);
    }
    /**
     * Discards unapplied edits by resetting every widget from the last applied values. The
     * show-output box follows the window's actual visibility.
     */
    public boolean exit()
    {
        numberSettingField.setText(Integer.toString(maxLineNum));
        autoSrollCheckBox.setSelected(autoScroll);
        autoDisplaceCheckBox.setSelected(isDisplace);
        displaceNumField.setText(displaceNum);
        displaceFileField.setText(getFileNameToDisplay(displaceFileName));
        displaceFileField.setToolTipText(displaceFileField.getText());

        displaceNumField.setEditable(isDisplace);
        displaceNumField.setEnabled(isDisplace);

        disableDisplaceFileField(isDisplace);

        disableTheFilechooser(isDisplace);
        
        showOutputCheckBox.setSelected(FrameworkUtilities.getOutputManager().getOutputWindowVisible());
        return true;
    }

    private void disableTheFilechooser(boolean flag)
    {
        // On a remote client the button is both disabled and hidden, whatever the flag says.
        if (isRemote)
        {
            fileChooserButton.setEnabled(false);
            fileChooserButton.setVisible(false);
        }
        else
        {
            fileChooserButton.setEnabled(flag);
        }
    }

    private void disableDisplaceFileField(boolean enable)
    {
        // On a remote client the field stays disabled because the dump file location is fixed to
        // the profile directory.
        if (isRemote)
        {
            displaceFileField.setEnabled(false);
        }
        else
        {
            displaceFileField.setEnabled(enable);
        }
    }

    /**
     * Only the first call builds the panel and loads values from the output manager; later calls
     * return the cached panel without reloading.
     */
    public JPanel getSettingsPanel()
    {
        if (settingPanel == null)
        {
            initPanel();
        }
        return settingPanel;
    }

    /**
     * Reports unsaved edits by comparing each widget with the cached values. It returns false
     * while a combo-driven reload is in progress.
     */
    public boolean isChanged()
    {
        if (inValidNotification)
        {
            return false;
        }

        try
        {

            // For the displace count, a difference counts only when the field is non-empty or auto
            // displace is ticked. For example, with a cached "200", an empty field and the box
            // off, no change is reported; a field of "150" is reported.
            return FrameworkUtilities.getOutputManager().getOutputWindowVisible()!=showOutputCheckBox.isSelected()
                    || numberSettingField.getValue() != maxLineNum
                    || autoSrollCheckBox.isSelected() != autoScroll
                    || (!displaceNumField.getText().trim().equals(displaceNum.equals("null") ? "" : displaceNum) 
                            && (displaceNumField.getText().length()!=0
                                    || Boolean.FALSE.booleanValue() != autoDisplaceCheckBox.isSelected()))
                            || autoDisplaceCheckBox.isSelected() != isDisplace
                            || !displaceFileField.getText()
                    .equals(getFileNameToDisplay(displaceFileName));
        }
        catch (NumberFormatException nfe)
        {
            // Unparseable max-line text makes getValue throw, and that is treated as a change so
            // the dialog keeps its apply option live.
            LOGGER.trace(nfe.getMessage(), nfe);
            return true;
        }
    }

    public String getTabLabel()
    {
        return OutputManager.res.getString("MaxLineNumSetting_Message_Output_Pane");
    }

    public Icon getTabIcon()
    {
        return null;
    }

    public String getModuleName()
    {
        return "mainoutputbarsetting";
    }

    public void processEvent(InternalEvent event)
    {
        // Only event id 112 is handled; it marks the page ready and loads the values carried in
        // the payload.
        switch (event.eventId)
        {
        case 112:
            ready = true;
            updateStateChangedWithEvent(event);
            break;
        }
    }


    /**
     * Payload slots are: 0 auto-scroll, 1 max lines, 2 displace on, 3 dump file, 4 displace count.
     * Payloads with fewer than five values are ignored.
     */
    private void updateStateChangedWithEvent(InternalEvent event)
    {
        if (null != event.payload)
        {
            EventPayload payload = event.payload;
            if (payload.values == null || payload.values.length < 5)
            {
                LOGGER.trace("invalid event, return.");
                return;
            }

            final String stringAutoScroll = payload.values[0];
            final String stringMaxNum = payload.values[1];
            final String stringIsDisplace = payload.values[2];
            final String displaceNumber = payload.values[4];
            final String displaceFile = payload.values[3];
            {
                try
                {
                    try
                    {
                        // The fields are assigned in order, so a failure part way keeps the
                        // earlier ones. For example, values "true" and "abc" update autoScroll,
                        // leave maxLineNum as it was, and skip updateSetting.
                        autoScroll = Boolean.valueOf(stringAutoScroll).booleanValue();
                        maxLineNum = Integer.parseInt(stringMaxNum);
                        isDisplace = Boolean.valueOf(stringIsDisplace).booleanValue();
                        displaceNum = displaceNumber;
                        displaceFileName = displaceFile;
                        updateSetting();
                    }
                    catch (Exception ex)
                    {
                        throw new ImapClientException(ex);
                    }
                }
                catch (ImapClientException ex)
                {
                    LOGGER.error(ex.getMessage(), ex);
                }
            }

        }
    }

    /**
     * Turns on change reporting. When the UI font size differs, only maxLineLabel gets the derived
     * font, and all label widths are recomputed from that font plus 4 pixels.
     */
    protected void postSystemLoadingFinished()
    {
        super.postSystemLoadingFinished();
        
        isSystemLoadFinished = true;

        if (UIStyleManager.getFontSize() != maxLineLabel.getFont().getSize())
        {
            Font font= maxLineLabel.getFont();
            Font deriveFont = font.deriveFont((float)UIStyleManager.getFontSize());
            maxLineLabel.setFont(deriveFont);
            
            int labelWidth = getLabelMaxWidth();
            
            setLabelWidth(labelWidth +4);
        }
        
     }

    /**
     * Builds the widgets once, then loads the current values from the output manager. Without an
     * output manager, ready becomes false and the widgets keep their initial values.
     */
    private void initPanel()
    {
        if (null == settingPanel)
        {
            settingPanel = new JPanel();

            jbInit();
        }
        OutputManager outputManager = FrameworkUtilities.getOutputManager();
        if (outputManager != null)
        {
            maxLineNum = outputManager.getMaxLineNum();
            autoScroll = outputManager.isAutomaticScrolls();
            displaceNum = outputManager.getDisplaceNum();
            isDisplace = outputManager.isAutoDisplace();
            displaceFileName = outputManager.getDisplaceFileName();

            updateSetting();
            ready = true;
        }
        else
        {
            ready = false;
        }
    }

    private void updateSetting()
    {
        // Does nothing until the panel exists, so event data that arrives earlier is only cached
        // in the fields.
        if (null != settingPanel)
        {
            autoSrollCheckBox.setEnabled(ready);
            numberSettingField.setEnabled(ready);

            autoSrollCheckBox.setSelected(autoScroll);
            numberSettingField.setText(String.valueOf(maxLineNum));
            autoDisplaceCheckBox.setSelected(isDisplace);
            displaceFileField.setText(getFileNameToDisplay(displaceFileName));
            displaceFileField.setToolTipText(displaceFileField.getText());
            displaceNumField.setText(String.valueOf(displaceNum));

            // The displace count field is editable and enabled only while auto displace is on,
            // matching the checkbox listeners.
            displaceNumField.setEditable(isDisplace);
            displaceNumField.setEnabled(isDisplace);

            disableDisplaceFileField(isDisplace);

            disableTheFilechooser(isDisplace);
            
            showOutputCheckBox.setSelected(FrameworkUtilities.getOutputManager().getOutputWindowVisible());
        }
    }

    /**
     * Constructed with 30 and 3000, the same bounds the document listener checks before passing a
     * max-line value on as the displace field's upper limit.
     */
    private com.beldatra.iview.templates.textfield.IntegerTextField numberSettingField = new com.beldatra.iview.templates.textfield.IntegerTextField(
            30, 3000)
    {
        private static final long serialVersionUID = 1L;

        public void setText(String text)
        {
            super.setText(text);

        }
    };

    private JCheckBox autoSrollCheckBox = new JCheckBox();
    
    private JCheckBox showOutputCheckBox = new JCheckBox();

    private JCheckBox autoDisplaceCheckBox = new JCheckBox();

    /**
     * Starts with 20 and 3000 as its bounds; the upper bound is later lowered to the current
     * max-line value by the document listener.
     */
    private com.beldatra.iview.templates.textfield.IntegerTextField displaceNumField = new com.beldatra.iview.templates.textfield.IntegerTextField(
            DEFAULT_DISPLACE_NUMBER, 3000);
    /**
     * The tooltip repeats the file path, and the multi-row tooltip wraps it over at most 10 lines.
     */
    private JTextField displaceFileField = new JTextField()
    {
        private static final long serialVersionUID = 1L;

        public JToolTip createToolTip()
        {
            MultiRowToolTip tip = new MultiRowToolTip();
            tip.setMaxLineNumber(10);
            tip.setComponent(this);
            return tip;
        }
    };

    private JButton fileChooserButton = new JButton("...");

    private void jbInit()
    {
        // When the property is absent, the previous value is kept, which is true on first use.
        String value = System.getProperty("iview.systemsetting.displaceSettingVisible");
        if (null != value)
        {
            isDisplaceSettingVisible = Boolean.valueOf(value.trim()).booleanValue();
        }

        // Create the Config panel.
        settingPanel.setBorder(new EmptyBorder(12, 12, 12, 12));

        // Layout the panes.
        settingPanel.setLayout(new BorderLayout());

        // Layout the Config panel.
        
        int labelWidth = getLabelMaxWidth();
        
        // All four labels get the widest text width plus 4 pixels, so the fields in each row line
        // up.
        setLabelWidth(labelWidth +4);
        
        
        
      
        autoSrollCheckBox.setText(OutputManager.res.getString("MaxLineNumSetting_Auto_scroll_while_new"));
        autoSrollCheckBox.setName("JDialog_autoSrollCheckBox");
        autoSrollCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(
                    final ActionEvent event)
            {
                notifyChange();
            }
        });
        showOutputCheckBox.setText(OutputManager.res.getString("MaxLineNumSetting_Show_Message_Output"));
        showOutputCheckBox.setName(OutputManager.res.getString("MaxLineNumSetting_Show_Message_Output"));
        showOutputCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(
                    final ActionEvent event)
            {
                notifyChange();
            }
        });

        JPanel outputPanel = new JPanel(new GridBagLayout());
        JPanel maxLineAndAutoCheckBoxPanel = new JPanel(new GridBagLayout());
        outputPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), ""));

        // Placeholder text only; updateSetting replaces it with the loaded maximum.
        numberSettingField.setText("600");
        numberSettingField.setName("JDialog_numberSettingField");
        Document document = numberSettingField.getDocument();
        // keep the displace line range bounded by the max line number
        document.addDocumentListener(new DocumentListener()
        {
            // Holds the last parsed max-line value; it is reassigned on every text edit.
            int maxDisplaceNumber = 3000;

            public void changedUpdate(DocumentEvent event)
            {
            }

            // Values outside 30..3000, such as a partial "3" while typing "300", leave the
            // previous range in place. Typing 1, 5, 0 ignores "1" and "15", then sets the displace
            // range to 20..150.
            public void insertUpdate(DocumentEvent event)
            {
                if (numberSettingField.getText() != null && numberSettingField.getText().length() != 0)
                {
                    maxDisplaceNumber = Integer.parseInt(numberSettingField.getText());
                    if (maxDisplaceNumber >= 30 && maxDisplaceNumber <= 3000)
                    {
                        displaceNumField.setRange(DEFAULT_DISPLACE_NUMBER, maxDisplaceNumber);

                    }
                }

            }

            // Deleting digits works the same way: "1500" becomes "150" and sets 20..150, while
            // "15" is ignored and the range stays 20..150.
            public void removeUpdate(DocumentEvent event)
            {
                if (numberSettingField.getText() != null && numberSettingField.getText().length() != 0)
                {
                    maxDisplaceNumber = Integer.parseInt(numberSettingField.getText());
                    if (maxDisplaceNumber >= 30 && maxDisplaceNumber <= 3000)
                    {
                        displaceNumField.setRange(DEFAULT_DISPLACE_NUMBER, maxDisplaceNumber);

                    }
                }

            }
        });

        JPanel maxLinePanel = new JPanel();
        maxLinePanel.setLayout(new BoxLayout(maxLinePanel, BoxLayout.X_AXIS));

        // The wide layout is used when displace settings are shown. The other branch builds a new
        // label with trimmed text, adds a 4-pixel gap and uses a narrow field.
        if (isDisplaceSettingVisible)
        {
            numberSettingField.setMinimumSize(new Dimension(60, 20));
            numberSettingField.setPreferredSize(new Dimension(250, 20));
            maxLinePanel.add(maxLineLabel);
            maxLinePanel.add(numberSettingField);
        }
        else
        {
            // The replacement label was not sized by the setLabelWidth call above; it gets a fixed
            // width only when postSystemLoadingFinished finds a differing font size.
            maxLineLabel = new JLabel(OutputManager.res.getString("MaxLineNumSetting_Max_line_number_")
                    .trim());
            numberSettingField.setMinimumSize(new Dimension(60, 20));
            numberSettingField.setPreferredSize(new Dimension(60, 20));
            maxLinePanel.add(maxLineLabel);
            maxLinePanel.add(Box.createRigidArea(new Dimension(4 , 1)));
            maxLinePanel.add(numberSettingField);
        }
        // Key release rather than key press is used so the field text already contains the typed
        // character when isChanged compares it.
        numberSettingField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent event)
            {
                notifyChange();
            }
        });

        outputSettingPanel.setLayout(new BoxLayout(outputSettingPanel, BoxLayout.X_AXIS));
        outputSettingPanel.add(outputSettingLabel);

        outputSettingCombo.setPreferredSize(new Dimension(COMBO_WIDTH, COMBO_HIGHT));
        outputSettingCombo.setMinimumSize(new Dimension(COMBO_WIDTH, COMBO_HIGHT));
        outputSettingCombo.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent event)
            {
                // Reloads only when customized output is enabled. inValidNotification is raised
                // first so the widget updates made by the reload do not register as edits.
                if (OutputManager.isCustomizeOutput())
                {
                    inValidNotification = true;
                    
                    if(null==outputSettingCombo.getSelectedItem())
                    {
                        return;
                    }
                    
                    String outputSettingName = outputSettingCombo.getSelectedItem().toString();
                    OutputManager manager = FrameworkUtilities.getOutputManager();
                    // The common panel's title, compared case-insensitively, maps to the shared
                    // "outputpane" description in the style file.
                    if(ResourceUtil.areEqualsIgnoreCase(manager.getCommonTitle(),outputSettingName))
                    {
                        outputSettingName = "outputpane";
                    }
                        
                    reloadOutputSetting(outputSettingName);
                    inValidNotification = false;
                }
            }

        });
        outputSettingPanel.add(outputSettingCombo);
        // Hidden at first; the combo's addItem override shows it once a second panel title is
        // added.
        outputSettingPanel.setVisible(false);

        JPanel displayNumPanel = null;
        JPanel displayFilePanel = null;

        // When displace settings are hidden, none of these widgets are added, including the panel
        // chooser row.
        if (isDisplaceSettingVisible)
        {

            autoDisplaceCheckBox.setText(OutputManager.res.getString("Auto_Displace"));
            autoDisplaceCheckBox.setName("JDialog_autoDisplaceCheckBox");
            // A ChangeListener also fires on programmatic setSelected calls, so the enablement of
            // the displace field, file field and chooser follows reloads as well as clicks.
            autoDisplaceCheckBox.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent event)
                {
                  
                    displaceNumField.setEditable(autoDisplaceCheckBox.isSelected());
                    displaceNumField.setEnabled(autoDisplaceCheckBox.isSelected());
                    disableDisplaceFileField(autoDisplaceCheckBox.isSelected());
                    disableTheFilechooser(autoDisplaceCheckBox.isSelected());

                    notifyChange();
                }
            });
            // Runs only on user clicks. Switching auto displace on with an empty or invalid count
            // refills the default of 20 before the fields are enabled.
            autoDisplaceCheckBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {

                    if(autoDisplaceCheckBox.isSelected())
                    {
                        if(!displaceNumField.isValid() || displaceNumField.getText().length()==0)
                        {
                            displaceNumField.setText(String.valueOf(DEFAULT_DISPLACE_NUMBER));
                        }
                    }
                    displaceNumField.setEditable(autoDisplaceCheckBox.isSelected());
                    displaceNumField.setEnabled(autoDisplaceCheckBox.isSelected());
                    disableDisplaceFileField(autoDisplaceCheckBox.isSelected());
                    disableTheFilechooser(autoDisplaceCheckBox.isSelected());

                    notifyChange();
                }
            });
            displaceNumField.setName("JDialog_displaceNumField");
            displaceNumField.addKeyListener(new KeyAdapter()
            {
                public void keyReleased(KeyEvent event)
                {
                    notifyChange();
                }
            });

            displaceNumField.setMinimumSize(new Dimension(60, 20));
            displaceNumField.setPreferredSize(new Dimension(250, 20));

            displayNumPanel = new JPanel();
            displayNumPanel.setLayout(new BoxLayout(displayNumPanel, BoxLayout.X_AXIS));
            displayNumPanel.add(displaceNumLabel);

            displayNumPanel.add(displaceNumField);

            displaceFileField.setMinimumSize(new Dimension(60, 20));
            displaceFileField.setPreferredSize(new Dimension(250, 20));
            // The dump path is set only through the chooser button, never typed.
            displaceFileField.setEditable(false);

            displayFilePanel = new JPanel();
            displayFilePanel.setLayout(new BoxLayout(displayFilePanel, BoxLayout.X_AXIS));

            fileChooserButton.setPreferredSize(new Dimension(20, 20));
            fileChooserButton.setMaximumSize(new Dimension(20, 20));
            fileChooserButton.setMinimumSize(new Dimension(20, 20));
            fileChooserButton.setName("JDialog_fileChooserButton");
            fileChooserButton.addActionListener(new ActionListener()
            {
                // guards against opening a second chooser while one is shown
                boolean flag = false;

                public void actionPerformed(ActionEvent event)
                {
                    if (flag == true)
                    {
                        return;
                    }
                    flag = true;
                    // Turns the displayed name back into the full path, so the chooser opens in
                    // the current dump file's directory.
                    final String file = getFileName(displaceFileField.getText()); 

                    String directoryPath = null;         
                    String oldFileName = "";

                    String fname = CommonUtil.getNormalizedString(file);

                    // A name not ending in .txt opens the chooser in the profile directory with an
                    // empty file name.
                    if (!CommonUtil.convertStrToLowerCase(fname).endsWith(".txt"))
                    {
                        LOGGER.trace("Displace File Name:" + displaceFileName + "(Not a valid file name!)");
                        directoryPath = CommonUtil.getUserProfileDirectory();
                    }
                    else
                    {
                        // Splits at the last separator. With '\' as the separator,
                        // "C:\logs\out.txt" gives the directory "C:\logs" and the name "out.txt".
                        // With no separator the directory is "", which is not a directory, so the
                        // profile directory is used.
                        int index = fname.lastIndexOf(File.separator);
                        if (index < fname.length())
                        {
                            oldFileName = fname.substring(index + 1);
                        }
                        directoryPath = fname.substring(0, Math.max(index, 0));
                            
                        if (!(new File(directoryPath).isDirectory()))
                        {
                            LOGGER.trace("Displace File Name:" + displaceFileName
                                    + "(Directory does not exist!)");
                            directoryPath = CommonUtil.getUserProfileDirectory();
                        }
                    }

                    SaveFileChooser fileChooser = new SaveFileChooser(directoryPath, true,true );

                    fileChooser.setName("MaxLineNumSetting_fileChooser");
                    fileChooser.setEncodingEnabled(true);
                    fileChooser.setFileStateChecker(AppendFileOption.getInstance());
                    fileChooser.getTextField(fileChooser).setText(oldFileName);

                    fileChooser.setAcceptAllFileFilterUsed(false);
                    fileChooser.addChoosableFileFilter(FileChooser.TXT_FILECHOOSERFILTER);

                    int havePerform = fileChooser.showSaveDialog(FrameworkUtilities.getMainFrame());

                    // Any result other than 0 leaves the field untouched and clears the guard so
                    // the button works again.
                    if (havePerform != 0)
                    {
                        flag = false;
                        return;
                    }

                    String fileName = fileChooser.getSelectedFile().getPath();
                    if (null != fileName && 0 != fileName.length())
                    {
                        FileChooserFilter fileChooserFilter = (FileChooserFilter)fileChooser
                                .getFileFilter();
                        
                        // The extension is the first entry of the active filter with a '.' prefix.
                        // If that entry were "txt", "dump" would become "dump.txt" and "Dump.TXT"
                        // would be kept as is.
                        String usedFilter = '.' + (String)fileChooserFilter.getAllFilters().get(0);
                        if (!( CommonUtil.convertStrToLowerCase(fileName).endsWith(usedFilter) ))
                        {
                            fileName  = fileName.concat(usedFilter);
                        }
                    
                        displaceFileField.setText(getFileNameToDisplay(fileName));
                        displaceFileField.setToolTipText(displaceFileField.getText());

                        // The chosen name is compared with the applied full path to decide whether
                        // to report a change.
                        if (!fileName.equals(displaceFileName))
                        {
                            notifyChange();
                        }
                        // The encoding is pushed to the output manager right away, before apply;
                        // UTF-8 is used when the chooser returns none.
                        String encoding = fileChooser.getUserEncoding();
                        OutputManager currentOutPutManager = FrameworkUtilities.getOutputManager();
                        if ( null == encoding)
                        {
                            encoding = "UTF-8";
                        }
                        if (null != currentOutPutManager)
                        {
                            currentOutPutManager.setUserFileEncoding(encoding);
                        }
                    }
                    flag = false;
                }
            });

            displayFilePanel.add(displaceFileLabel);
            displayFilePanel.add(displaceFileField);
            displayFilePanel.add(Box.createRigidArea(new Dimension(2, 1)));
            displayFilePanel.add(fileChooserButton);

            // On a remote client the file widgets start disabled here as well, because the
            // checkbox listeners have not fired yet.
            if (isRemote)
            {
                disableTheFilechooser(false);
                disableDisplaceFileField(false);
            }
            // Grid rows 1 and 2 are unused, so GridBagLayout places the displace rows directly
            // below the chooser row.
            outputPanel.add(outputSettingPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(12, 17, 0, 12), 0, 0));

            outputPanel.add(autoDisplaceCheckBox, new GridBagConstraints(0, 3, 1, 1, 1.0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 17, 0, 12), 0, 0));
            outputPanel.add(displayNumPanel, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(12, 17, 0, 12), 0, 0));
            outputPanel.add(displayFilePanel, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 17, 12, 12), 0, 0));
        }
        maxLineAndAutoCheckBoxPanel.add(maxLinePanel, new GridBagConstraints(0, 0, 1, 1,
                1.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE ,
                new Insets(4, 13, 8, 12), 0, 0));
        maxLineAndAutoCheckBoxPanel.add(autoSrollCheckBox, new GridBagConstraints(0, 1, 1, 1, 1.0,
                0, GridBagConstraints.WEST,GridBagConstraints.NONE,
                new Insets(0, 17, 8, 12), 0, 0));

        displaceFileField.setName("MaxLineNumSetting_displaceFileField");

        JPanel innerSettingPanel = new JPanel(new BorderLayout());
        innerSettingPanel.add(maxLineAndAutoCheckBoxPanel, BorderLayout.NORTH);
        JPanel outerPanel = new JPanel(new BorderLayout());
        outerPanel.add(outputPanel, BorderLayout.NORTH);
        
        
        JPanel showOutputPanel = new JPanel(new GridBagLayout());          
        // The show-output checkbox is placed only when the menu bar is hidden, but apply and
        // isChanged read it in every case.
        if(FrameworkUtilities.isHideMenuBar())
        {
            showOutputPanel.add(showOutputCheckBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 17, 8, 12), 0, 0));
            outerPanel.add(showOutputPanel,BorderLayout.SOUTH);
        }
        innerSettingPanel.add(outerPanel, BorderLayout.SOUTH);
        
        settingPanel.add(innerSettingPanel, BorderLayout.NORTH);

    }

    public void setOutputSettingCombo(String outputSettingName)
    {
        // Selecting a different title fires the item listener, which reloads that panel's stored
        // settings into the page.
        outputSettingCombo.setSelectedItem(outputSettingName);
    }
    
    public static boolean isReloadOutput()
    {
        return reloadOutput;
    }
    
    /**
     * Loads a panel's settings from conf/mainfrm/outputpane, using the user's common style file or
     * else the product default. It fills the widgets and the panel's live config without
     * persisting anything. If the style or its outputpane area is missing, it logs the problem and
     * returns.
     */
    private void reloadOutputSetting(String outputSettingName)
    {
        reloadOutput = true;
        String styleFilename = "conf/mainfrm/outputpane";
        CommStyleInfo styleInfo = null;

        styleInfo = CommStyleManager.getInstance().getCommonStyleFile(styleFilename);

        if ( null == styleInfo )
        {
            styleInfo = CommStyleManager.getInstance().getDefaultProductCommonStyleFile(styleFilename);
        }

        if (null == styleInfo)
        {
            LOGGER.trace("write style error, can not get the style info from style file.");
            return;
        }

        AreaDescContainer areaDescContainer = styleInfo.getAreaDescContainer("outputpane");

        if (null == areaDescContainer)
        {
            LOGGER.trace("write style error, can not get the area info from style file.");
            return;
        }
        DescContainer descContainer = areaDescContainer.getDescContainer(outputSettingName);
        
        // A panel with no description of its own takes the shared outputpane values. Its dump file
        // name gets the panel name as a prefix.
        if( null==descContainer)
        {
            // The style stores lockscroll, so auto-scroll is its negation.
            maxLineNum = Integer.parseInt(styleInfo.getParasItemValue("outputpane", "outputpane",
                            "maxlinenum"));
            autoScroll = !Boolean.parseBoolean(styleInfo.getParasItemValue("outputpane",
                    "outputpane", "lockscroll"));
            // With a remote profile the file name comes from the client-side user style file; if
            // that file is absent, the previous displaceFileName is kept.
            if (FrameworkUtilities.getOutputManager().isRemoteProfile())
            {
                CommStyleInfo clientStyleInfo = CommStyleManager.getInstance()
                        .getUserCommonStyleFileAtClient(styleFilename);
                
                if (null != clientStyleInfo)
                {
                    displaceFileName = clientStyleInfo.getParasItemValue("outputpane", "outputpane",
                            "displacefile");
                }
            }
            else
            {
                displaceFileName = styleInfo.getParasItemValue("outputpane", "outputpane",
                        "displacefile");
            }

            if (null == displaceFileName)
                displaceFileName = DUMPFILEPATH;
            
            displaceNum = styleInfo.getParasItemValue("outputpane", "outputpane", "displacenum");
            isDisplace = Boolean.parseBoolean(styleInfo.getParasItemValue("outputpane", "outputpane",
                    "isdisplace"));
            // The final file name comes from getOutputDumpFileName, which reads the displacefile
            // entry again through its own lookup and prefixes the panel name.
            displaceFileName = getOutputDumpFileName(outputSettingName);
        }
        else
        {
            maxLineNum = Integer.parseInt(descContainer.getParasItemValue("maxlinenum"));
            autoScroll = !Boolean.parseBoolean(descContainer.getParasItemValue("lockscroll"));
            displaceFileName = descContainer.getParasItemValue("displacefile");
            displaceNum = descContainer.getParasItemValue("displacenum");
            isDisplace = Boolean.parseBoolean(descContainer.getParasItemValue("isdisplace"));
        }
        numberSettingField.setText(String.valueOf(maxLineNum));
        autoSrollCheckBox.setSelected(autoScroll);
        // Toggling away and back guarantees at least one state change, so the change listener
        // re-syncs the displace widgets even when isDisplace equals the current selection.
        autoDisplaceCheckBox.setSelected(!autoDisplaceCheckBox.isSelected());
        autoDisplaceCheckBox.setSelected(isDisplace);
        
        boolean isOutputWindowVisible = FrameworkUtilities.getOutputManager().getOutputWindowVisible();
        showOutputCheckBox.setSelected(isOutputWindowVisible);

        displaceFileField.setEditable(isDisplace);
        displaceNumField.setEditable(isDisplace);

        // The loaded count is replaced by the default of 20 unless it lies strictly between 20 and
        // maxLineNum.
        displaceNum = validateDisplaceNum();
        displaceNumField.setText(displaceNum);
        displaceFileField.setText(getFileNameToDisplay(displaceFileName));

        // Updates the live config of the named panel only; persisting happens later in apply.
        OutputConfig outputConfig = FrameworkUtilities.getOutputManager().getOutputPanel(outputSettingName).getOutputConfig();
        outputConfig.setAutoScroll(autoScroll);
        outputConfig.setMaxLineNum(maxLineNum);
        outputConfig.setDisplace(isDisplace);
        outputConfig.setDisplaceNum(displaceNum);
        outputConfig.setCurrentDisplaceFile(displaceFileName);
        reloadOutput = false;
    }
    
    /**
     * @return the displace number if it lies between the default displace number and the max line
     *         number, otherwise the default displace number.
     */
    private String validateDisplaceNum()
    {
        // The bounds are exclusive. With maxLineNum 500: "200" stays 200, "20" gives 20, "500" and
        // "600" give 20, and an empty or null count gives 20.
        int validDiplaceNum = DEFAULT_DISPLACE_NUMBER;
        
        if (null != displaceNum && 0 != displaceNum.length())
        {
            int displaceLineNumber = Integer.parseInt(displaceNum);
            if(displaceLineNumber > DEFAULT_DISPLACE_NUMBER 
                    && displaceLineNumber < maxLineNum)
            {
                validDiplaceNum = displaceLineNumber;
            }
        }
        else 
        {
            validDiplaceNum = DEFAULT_DISPLACE_NUMBER;
        }

        return String.valueOf(validDiplaceNum);
    }
    /**
     * @param outputSettingName the prefix put before the configured dump file name.
     * @return the configured dump file path with the prefix and '_' inserted before the file name.
     */
    public String getOutputDumpFileName(String outputSettingName)
    {
        CommStyleInfo styleInfo = null;
        // A remote profile tries the user's client style, then the all-users client style, then
        // the product default; locally it tries the common style, then the product default.
        if (FrameworkUtilities.getOutputManager().isRemoteProfile())
        {
            styleInfo = CommStyleManager.getInstance().getUserCommonStyleFileAtClient("conf/mainfrm/outputpane");
            if(null == styleInfo)
            {
                styleInfo = CommStyleManager.getInstance().getAllUsersCommonStyleFileAtClient("conf/mainfrm/outputpane");
            }
            if(null == styleInfo)
            {
                styleInfo = CommStyleManager.getInstance().getDefaultProductCommonStyleFile("conf/mainfrm/outputpane");
            }
        }
        else
        {
            styleInfo = CommStyleManager.getInstance().getCommonStyleFile("conf/mainfrm/outputpane");
            if(null == styleInfo)
            {
                styleInfo = CommStyleManager.getInstance().getDefaultProductCommonStyleFile("conf/mainfrm/outputpane");
            }
        }
        // A missing style file or display file entry falls back to the default dump file path.
        String customFileName = null == styleInfo ? null
                : styleInfo.getParasItemValue("outputpane", "outputpane", "displacefile");
        if (null == customFileName)
        {
            customFileName = DUMPFILEPATH;
        }
    
        StringBuffer buffer = new StringBuffer(BUFFER_SIZE);
        // A backslash is preferred over a slash as the split point. With the panel name "Alarms",
        // "./autoput.txt" becomes "./Alarms_autoput.txt", "D:\logs\out.txt" becomes
        // "D:\logs\Alarms_out.txt", and "out.txt" becomes "Alarms_out.txt".
        int index = customFileName.lastIndexOf('\\');
        if(index ==-1)
        {
            index = customFileName.lastIndexOf('/');
        }
        if(index>-1)
        {
            buffer.append(customFileName.subSequence(0, index+1));
            buffer.append(outputSettingName);
            buffer.append('_');
            buffer.append(customFileName.substring(index+1));
        }
        else
        {
            buffer.append(outputSettingName);
            buffer.append('_');
            buffer.append(customFileName);
        }
    
        return buffer.toString();
    }
    
    /**
     * Fixes the minimum, preferred and maximum size so BoxLayout cannot stretch or shrink the
     * labels, keeping the four rows' fields aligned at a height of 20.
     */
    private void setLabelWidth(int width)
    {
        outputSettingLabel.setMinimumSize(new Dimension(width, 20));
        outputSettingLabel.setPreferredSize(new Dimension(width, 20));
        outputSettingLabel.setMaximumSize(new Dimension(width, 20));
        
        maxLineLabel.setMinimumSize(new Dimension(width, 20));
        maxLineLabel.setPreferredSize(new Dimension(width, 20));
        maxLineLabel.setMaximumSize(new Dimension(width, 20));
        
        displaceFileLabel.setMinimumSize(new Dimension(width, 20));
        displaceFileLabel.setPreferredSize(new Dimension(width, 20));
        displaceFileLabel.setMaximumSize(new Dimension(width, 20));
        
        displaceNumLabel.setMinimumSize(new Dimension(width, 20));
        displaceNumLabel.setPreferredSize(new Dimension(width, 20));
        displaceNumLabel.setMaximumSize(new Dimension(width, 20));
    }
    
    /**
     * Measures three label texts with maxLineLabel's font and returns the largest, since the array
     * is sorted ascending. outputSettingLabel's own text is not measured.
     */
    private int getLabelMaxWidth()
    {
        int[] width = new int[3];
        FontMetrics fm = maxLineLabel.getFontMetrics(maxLineLabel.getFont());
        width[0]=fm.stringWidth(maxLineLabel.getText());
        width[1]=fm.stringWidth(displaceFileLabel.getText());
        width[2]=fm.stringWidth(displaceNumLabel.getText());
        Arrays.sort(width);
        return width[2];
    }

    private void notifyChange()
    {
    	// Before loading finishes, edits are not reported; afterwards each call sends the current
    	// isChanged result for this module.
    	if(isSystemLoadFinished)
    	{
    		FrameworkUtilities.getSystemSettingsManager().clientSettingChanged(getModuleName(), isChanged());
    	}
    }

	@Override
	public int getTitleDescription() {
		// A new profile parser is created on every call just to test its type: 5 for
		// LocalProfileParser, otherwise 1.
		IProfileParser parser = CommStyleParserFactory.getInstance().createProfileParser();
		if(parser instanceof LocalProfileParser)
		{
			return 5;
		}
		return 1;
	}

	@Override
	public String getSettingDescription() {
		return OutputManager.res.getString("outputSetting_Descr");
	}
	
	/**
	 * 
	 * @param outputPanelTitle the output panel's title
	 * @param addRemoveFlag true to add the title to the combobox, false to remove it
	 */
	public void updateOutputSettingCombo(final String outputPanelTitle, final boolean addRemoveFlag)
	{
	    /**
	     * If add the output panel's title to the combobox
	     */
        if (addRemoveFlag)
        {
            // A linear equals scan skips titles already listed. The addItem override then shows
            // the chooser once a second title is present.
            int counter = outputSettingCombo.getItemCount();
            for (int i = 0; i < counter; i++)
            {
                if (outputPanelTitle.equals(outputSettingCombo.getItemAt(i)))
                {
                    return;
                }
            }
            outputSettingCombo.addItem(outputPanelTitle);
        }
        else
        /**
         *  If remove, delete the output panel's title from the combobox
         */
        {
            // Removing an absent title changes nothing, but the override still recomputes the
            // chooser's visibility. Removing the selected title moves the selection, which can
            // fire the reload listener.
            outputSettingCombo.removeItem(outputPanelTitle);
        }

	}
}
