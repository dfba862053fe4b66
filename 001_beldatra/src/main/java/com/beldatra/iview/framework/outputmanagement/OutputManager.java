package com.beldatra.iview.framework.outputmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.LocalProfileParser;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.corbahelpers.EventPayload;
import com.beldatra.iview.corbahelpers.InternalEvent;
import com.beldatra.iview.framework.GlobalRightClickHandler;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.lookandfeel.UIStyleManager;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.templates.tabbedpane.CloseableTabbedPane;
import com.beldatra.iview.templates.tabbedpane.CloseableTabbedPaneListener;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;

import org.omg.CORBA.ORB;
import org.webswing.filetransfer.DownloadUploadFileManger;

/**
 * The OutputManager is a module that displays messages in the output pane of the MDI application. It is used to set
 * the following parameters: automatic scrolling, automatic displace (dump) to file and the maximum lines to be
 * displayed.
 * 
 */
public class OutputManager extends BaseModule implements IOutputManager {

    /* The output pane name in style file */
    public static final String OUTPUT_STYLE_AREA_NAME = "outputpane";

    /* The output pane name in style file */
    public static final String OUTPUT_STYLE_DESC_NAME = "outputpane";

    /* The max line number parameter name in style file */
    public static final String MAX_LINENUM_PARA_NAME = "maxlinenum";

    /* The auto scroll parameter name in style file */
    public static final String LOCK_SCROLL_PARA_NAME = "lockscroll";

    /* The Tabbed pane style parameter name in style file */
    public static final String TABBEDPANESTYLE_PARA_NAME = "tabbedPanestyle";

    /* The show time parameter name in style file */
    public static final String IS_SHOWMSGTIME_PARA_NAME = "showtime";

    /* The default height parameter name in style file */
    public static final String DEFAULT_HEIGHT_PARA_NAME = "defaultheight";

    /* The visible parameter name in style file */
    public static final String VISIBLE_PARA_NAME = "visible";

    /* The messagebuffer parameter name in style file */
    public static final String MESSAGEBUFFER_PARA_NAME = "messagebuffer";

    /* The displace file parameter name in style file */
    public static final String DISPLACE_FILE_NAME = "displacefile";

    /* The dump file line number parameter name in style file */
    public static final String DISPLACE_LINE_NUM = "displacenum";

    /* The auto dump parameter name in style file */
    public static final String IS_DISPLACE = "isdisplace";

    /* Maximum of the max line number */
    public static final int MAX_LINE_NUM = 3000;

    /* Minimum of the max line number */
    public static final int MIN_LINE_NUM = 30;

    /* Minimum of the auto dump line number */
    public static final int MIN_DISPLACE_NUM = 20;

    /* Name of the settings item opened from the output pane */
    public static String settingItemName = "OutputManagerSetting";

    /* A ResourceBundle to get resource Strings */
    protected static final ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/framework/outputmanagement/Res");

    /* An instance of the iViewLogger that logs the message and exceptions */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(OutputManager.class, "IVIEW");

    /* Default auto dump file path */
    private static final String DEFAULTDUMPPATH = "./autoput.txt";

    private static OutputPanel commonOutputPanelStatic = null;

    private static boolean autoScroll = true;

    /* The output pane textarea default number of lines.Default value is 1 */
    private static int defaultHeight = 1;

    /* Whether auto displace is configured or not. */
    private static boolean isDisplace = false;

    /* Current auto dump file. */
    private static File currentDisplaceFile = null;

    /** Initial size, row is 1, column is default 0. */
    private static final Dimension INITIAL_SIZE = new Dimension(0, 21);

    /** Customize output settings */
    private static boolean customizeOutput = false;

    private static boolean isSettingsNeeded = true;

    /** File on which the information is stored. */
    public String styleFileName = null;

    /** Whether the module is display on the MDIFrame or not. */
    protected boolean windowShow = false;

    /* The name of the module. */
    protected String moduleName = "output module(undefined)";

    /* Output file writer. */
    BufferedWriter currentDisplaceBufferedWriter = null;

    /* Main output panel. */
    private OutputPanel commonOutputPanel = null;

    /* Configurations for the common output panel. */
    private OutputConfig commonOutputConfig = null;

    /* Tabbed Pane for multiple output panel. */
    private CloseableTabbedPane outputTabbedPane = new CloseableTabbedPane();

    /* OutputPanel store for access to the outputpanel. */
    private Hashtable outputTabbedPaneStore = new Hashtable(5);

    /* Common title for the output window. */
    private String commonTitle = res.getString("OutputManager_Common");

    /* Indicate whether the setting is tabbed pane style or not */
    private boolean tabbedPaneStyle = false;

    /* Indicate whether the buffer band logMessage is need or not . */
    private boolean isMessageBuffered = false;

    private String currentDisplaceFileName = null;

    private String backString = ".bak";

    /* Buffer flushing time interval */
    private long outputBufferUpdateTime;

    private boolean isFindMenuItemVisible = true;

    private boolean outputWindowVisible = true;

    private Dimension outputWindowSize = null;

    /**
     * Constructor for the OutputManager class. After assigning the given values to the respective attributes it
     * registers the module to the iviewframework.
     * 
     * @param moduleMgr
     *            the modulemanager of the MDI application
     * @param orbRef
     *            Context information supplied by the client. Used to handle event notification.
     * @param terminalIdValue
     *            Terminal identifier.
     * @param instanceIdValue
     *            Instance identifier.
     * @param moduleName
     *            Name of the module. Used to display the name in the help bar.
     * @throws ModuleManagementException
     *             throws the ModuleManagementException exception if an exception occur during the registration of the
     *             module to the iviewframework.
     */
    public OutputManager(ModuleManager moduleMgr, ORB orbRef, String terminalIdValue, String instanceIdValue,
            String moduleName) throws ModuleManagementException {
        super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
        this.moduleName = moduleName;
        initializeTabbedPane();
        /* Register to the moduleManager. */
        register(this);
        String findMenuItemVisibleStr = CommonUtil.getSystemProperty("iview.outputsetting.findMenuItemVisible");
        if (findMenuItemVisibleStr != null) {
            isFindMenuItemVisible = Boolean.valueOf(findMenuItemVisibleStr.trim()).booleanValue();
        }
        // The common config starts with a maximum of 500 lines. The find menu item can be hidden
        // with the system property iview.outputsetting.findMenuItemVisible.
        commonOutputConfig = new OutputConfig(500, true, true, isFindMenuItemVisible);
        commonOutputPanel = new OutputPanel(commonOutputConfig);
        // The static reference lets the static setCustomizeOutput reach the most recently
        // constructed manager's common panel.
        commonOutputPanelStatic = commonOutputPanel;
        setDefaultSaveFileName("autoput.txt");
    }

    /**
     * Initializes the output tabbed pane and adds the listener that handles the closing of its tabs.
     */
    private void initializeTabbedPane() {
        outputTabbedPane.setName("OutputManager_outputTabbedPane");
        outputTabbedPane.addCloseableTabbedPaneListener(new CloseableTabbedPaneListener() {
            public void tabClosed(Component component) {
                refreshDisplay();
            }

            public boolean tabClosing(Component component) {
                // Before a tab closes under customisation, its title is removed from the settings
                // combo. The title is read from the selected index, not from the closing
                // component.
                if (customizeOutput) {
                    int paneIndex = outputTabbedPane.getSelectedIndex();
                    String closingPanel = outputTabbedPane.getTitleAt(paneIndex);
                    BaseModule outputSetting = moduleManager.getLocalModule("mainoutputbarsetting");
                    if (outputSetting instanceof MaxLineNumSetting) {
                        ((MaxLineNumSetting) outputSetting).updateOutputSettingCombo(closingPanel, false);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Constructor for the OutputManager class.
     * 
     * @param moduleMgr
     *            the modulemanager of the MDI application
     * @param moduleName
     *            Name of the module. Used to display the name in the help bar.
     * @throws ModuleManagementException
     *             throws the ModuleManagementException exception if an exception occur during the registration of the
     *             module to the iviewframework.
     */
    public OutputManager(ModuleManager moduleMgr, String moduleName) throws ModuleManagementException {
        this(moduleMgr, null, null, null, moduleName);
    }

    private IProfileParser profileParser = null;

    /**
     * The parser is created lazily and cached. Any parser other than LocalProfileParser counts as
     * a remote profile.
     */
    boolean isRemoteProfile() {
        if (null == profileParser) {
            CommStyleParserFactory parserFactory = CommStyleParserFactory.getInstance();
            profileParser = parserFactory.createProfileParser();
        }
        if (profileParser instanceof LocalProfileParser) {
            return false;
        }
        return true;
    }

    /**
     * Sets the default dump file name. The default file name is the name that will prompt when you save a file.
     * 
     * @param defaultFileName
     *            name of the file to be saved
     */
    public void setDefaultSaveFileName(String defaultFileName) {
        commonOutputConfig.setDefaultSaveFileName(defaultFileName);
    }

    /**
     * Set user file's encoding.
     * 
     * @param encoding
     *            user file's encoding
     */
    void setUserFileEncoding(String encoding) {
        Iterator iterator = this.outputTabbedPaneStore.values().iterator();
        while (iterator.hasNext()) {
            OutputPanel outputpanel = (OutputPanel)iterator.next();
            if (null != outputpanel) {
                outputpanel.setUserFileEncoding(encoding);
            }
        }
        this.commonOutputPanel.setUserFileEncoding(encoding);
    }

    /*
     * send an event containing property and values of common Output Panel to MaxLineUmSetting dialog when common output
     * panel is not customized
     */
    public void sendEventToSettingItem() {
        sendEventToSettingItem(commonOutputConfig);
    }

    /*
     * send an event containing property and values of Output Panel to MaxLineUmSetting dialog
     */
    public void sendEventToSettingItem(OutputConfig outputConfig) {
        // With no setting item name there is no receiver, so no event is built.
        if (null == getSettingItemName()) {
            return;
        }

        InternalEvent event = new InternalEvent();
        EventPayload payload = new EventPayload();
        // The five property and value pairs must stay index-aligned. Event id 112 is the one the
        // settings item receives.
        payload.properties = new String[5];
        payload.values = new String[5];

        payload.properties[0] = "autoscroll";
        payload.values[0] = String.valueOf(outputConfig.isAutoScroll());

        payload.properties[1] = "maxlinenum";
        payload.values[1] = String.valueOf(outputConfig.getMaxLineNum());

        payload.properties[2] = "isdisplace";
        payload.values[2] = String.valueOf(outputConfig.isDisplace());

        payload.properties[3] = "displacefilename";
        payload.values[3] = String.valueOf(outputConfig.getCurrentDisplaceFile());

        payload.properties[4] = "displacenum";
        payload.values[4] = String.valueOf(outputConfig.getDisplaceNum());
        event.payload = payload;
        event.eventId = 112;
        try {
            sendEvent(getSettingItemName(), event);
        } catch (ModuleManagementException ex) {
            LOGGER.trace(ex.getMessage(), ex);
        }
    }

    /**
     * Sets the maximum lines to be displayed in the output pane.
     * 
     * @param maxNum
     *            maximum lines to be displayed
     */
    public void setMaxLineNum(int maxNum) {
        commonOutputConfig.setMaxLineNum(maxNum);
    }

    /**
     * Retrieves the configuration of common output panel.
     * 
     * @return the configuration of common output panel.
     */
    public OutputConfig getCommonOutputConfig() {
        return this.commonOutputConfig;
    }

    /**
     * Sets the message line no for auto dump.
     * 
     */
    public void setDisplaceNum(String displaceNum) {
        commonOutputConfig.setDisplaceNum(displaceNum);
    }

    /**
     * Sets auto dump file name.
     * 
     * @param displaceFileName
     *            File name of auto dump file.
     */
    public void setDisplaceFileName(String displaceFileName) {
        String fileName = displaceFileName;
        // check if the file is already open
        if (this.currentDisplaceFileName != null && this.currentDisplaceFileName.equals(fileName)) {
            // nothing to do when the file is already open
            return;
        }

        // when we need to append the logs to an old log file in the folder
        if (fileName.indexOf(".") == 0) {
            fileName = CommonUtil.getUserProfileDirectory() + File.separator + fileName.substring(2);
        }
        this.currentDisplaceFileName = fileName;

        // when we switch to the another log file
        if (this.currentDisplaceBufferedWriter != null) {
            try {
                this.currentDisplaceBufferedWriter.close();
            } catch (IOException ex) {
                LOGGER.trace(ex.getMessage(), ex);
            }
        }

        commonOutputConfig.setCurrentDisplaceFile(fileName);
    }

    /**
     * Returns the maximum lines to be displayed in the output pane.
     * 
     * @return maximum lines to be displayed.
     */
    public int getMaxLineNum() {
        return commonOutputConfig.getMaxLineNum();
    }

    public String getDisplaceNum() {
        return commonOutputConfig.getDisplaceNum();
    }

    /**
     * Returns auto dump file name.
     * 
     * @return File name of auto dump file.
     */
    public String getDisplaceFileName() {
        return this.currentDisplaceFileName;
    }

    /**
     * Return whether the setting is tabbed pane style or not.
     * 
     * @return boolean type ,if it is tabbed pane style ,return true,else return false.
     */
    public boolean isTabbedPaneStyle() {
        return this.tabbedPaneStyle;
    }

    /**
     * Return common title.
     * 
     * @return commontitle
     */
    public String getCommonTitle() {
        return this.commonTitle;
    }

    /**
     * Adds the given message to the common output pane.
     * 
     * @param moduleId
     *            the id of the modulename that calls this function
     * @param logMessage
     *            log message which needs to be displayed to the output pane
     * @return boolean returns true if the log message is appended to the output pane.
     */
    public synchronized boolean addMessage(String moduleId, String logMessage) {
        if (null == commonOutputPanel) {
            return false;
        }
        return commonOutputPanel.addMessage(logMessage, false);
    }

    public synchronized boolean addMultiMessage(String logMessage) {
        if (null == commonOutputPanel) {
            return false;
        }
        return commonOutputPanel.addMessage(logMessage, true);
    }

    /**
     * Reads the [Output Pane] section from the style file and configures the output pane, e.g. the lock scroll
     * configuration and the height of the text area.
     * 
     * @param styleFileName
     *            The input file name. Usually the filename is fixed to "conf/mainfrm/outputpane"
     */
    public void loadOutputStyle(String styleFileName) {
        // Mini clients skip style loading completely, so defaults from the constructor stay in
        // force.
        boolean checkMainInstanceIsMiniClient = (null != Main.instance() && Main.instance().isMiniClient());
        if (checkMainInstanceIsMiniClient) {
            return;
        }

        this.styleFileName = styleFileName;
        CommStyleInfo styleInfo = CommStyleManager.getInstance().getUserProductDefaultCommonStyleFile(styleFileName);
        if (null == styleInfo) {
            LOGGER.error("Load style error, can not get the style info fromstyle file.");
            return;
        }
        try {
            try {
                String maxLineNum = styleInfo.getParasItemValue(OUTPUT_STYLE_DESC_NAME, OUTPUT_STYLE_AREA_NAME,
                        MAX_LINENUM_PARA_NAME);
                String scrollLockState = styleInfo.getParasItemValue(OUTPUT_STYLE_DESC_NAME, OUTPUT_STYLE_AREA_NAME,
                        LOCK_SCROLL_PARA_NAME);
                String tabbedStyle = styleInfo.getParasItemValue(OUTPUT_STYLE_DESC_NAME, OUTPUT_STYLE_AREA_NAME,
                        TABBEDPANESTYLE_PARA_NAME);
                String showMsgTime = styleInfo.getParasItemValue(OUTPUT_STYLE_DESC_NAME, OUTPUT_STYLE_AREA_NAME,
                        IS_SHOWMSGTIME_PARA_NAME);
                String displaceFileName = DEFAULTDUMPPATH;
                // With a remote profile, the dump file name comes from the client-side copy of the
                // style, since the path refers to the local disk. If that copy is missing, the
                // default path is kept.
                displaceFileName = checkRemoteProfileAndSetDisplaceFileName(styleFileName, styleInfo, displaceFileName);
                String displaceNum = styleInfo.getParasItemValue(OUTPUT_STYLE_DESC_NAME, OUTPUT_STYLE_AREA_NAME,
                        DISPLACE_LINE_NUM);
                String displaceSign = styleInfo.getParasItemValue(OUTPUT_STYLE_DESC_NAME, OUTPUT_STYLE_AREA_NAME,
                        IS_DISPLACE);
                String textDefaultHeight = styleInfo.getParasItemValue(OUTPUT_STYLE_DESC_NAME, OUTPUT_STYLE_AREA_NAME,
                        DEFAULT_HEIGHT_PARA_NAME);
                String outputWindowVisibleStr = styleInfo.getParasItemValue(OUTPUT_STYLE_DESC_NAME, OUTPUT_STYLE_AREA_NAME,
                        VISIBLE_PARA_NAME);
                String isMsgBuffered = styleInfo.getParasItemValue(OUTPUT_STYLE_DESC_NAME, OUTPUT_STYLE_AREA_NAME,
                        MESSAGEBUFFER_PARA_NAME);
                // Window visibility is applied first. Any value other than "false" shows the
                // window.
                checkAndDisplayOutputWindow(outputWindowVisibleStr);
                boolean checkDefaultHeightAndLength = (textDefaultHeight != null
                        && textDefaultHeight.length() > 0);
                if (checkDefaultHeightAndLength) {
                    setHeight(Integer.parseInt(textDefaultHeight));
                }

                // MAX_LINE_NUM bounds the dump line number when the max line number is not set in the style file
                int tmpMaxLine = MAX_LINE_NUM;
                boolean checkMaxLineAndLength = (maxLineNum != null && maxLineNum.length() > 0);
                if (checkMaxLineAndLength) {
                    tmpMaxLine = Integer.parseInt(maxLineNum);
                    LOGGER.trace("OutputManager-loadOutputStyle,read maxLineNum:" + tmpMaxLine);
                    // The maximum is clamped to the range 30 to 3000. For example, "10" becomes 30
                    // and "5000" becomes 3000.
                    if (tmpMaxLine < MIN_LINE_NUM) {
                        tmpMaxLine = MIN_LINE_NUM;
                    }
                    if (tmpMaxLine > MAX_LINE_NUM) {
                        tmpMaxLine = MAX_LINE_NUM;
                    }
                    setMaxLineNum(tmpMaxLine);
                }

                boolean checkDisplaceNumAndLength = (null != displaceNum && displaceNum.length() > 0);
                if (checkDisplaceNumAndLength) {
                    int tempDumpLine = Integer.parseInt(displaceNum);
                    LOGGER.trace("OutputManager-loadOutputStyle,read dump line no:" + tempDumpLine);
                    // The dump line number is clamped to at least 20 and at most the effective
                    // maximum. For example, with a maximum of 100, "500" becomes 100 and "5"
                    // becomes 20.
                    if (tempDumpLine < MIN_DISPLACE_NUM) {
                        tempDumpLine = MIN_DISPLACE_NUM;
                    }
                    if (tempDumpLine > tmpMaxLine) {
                        tempDumpLine = tmpMaxLine;
                    }
                    setDisplaceNum(String.valueOf(tempDumpLine));
                }

                // A missing, empty or literal "null" name falls back to "./autoput.txt".
                if (displaceFileValidation(displaceFileName)) {
                    setDisplaceFileName(displaceFileName.trim());
                } else {
                    setDisplaceFileName(DEFAULTDUMPPATH);
                }
                /* autoscroll is off if the property is not set */
                setAutoScrolls(scrollLockState == null ? false : !("true".equalsIgnoreCase(scrollLockState.trim())));
                /* the default value of isDisplace is false if the property is not set */
                setDisplace(displaceSign == null ? false : "true".equalsIgnoreCase(displaceSign.trim()));
                /* the default value of tabbed pane style is false if the property is not set */
                tabbedPaneStyle = tabbedStyle == null ? false : "true".equalsIgnoreCase(tabbedStyle.trim());
                /* the default value of isShowMsgTime is true if the property is not set */
                setShowMsgTime(showMsgTime == null ? true : "true".equalsIgnoreCase(showMsgTime.trim()));
                /*
                 * the default value of messagebuffer style is false if the property is not set or skip
                 */
                setEnableMessageBuffer(isMsgBuffered == null ? false : "true".equalsIgnoreCase(isMsgBuffered.trim()));

            } catch (Exception ex) {
                // Parse failures abort the remaining settings, but the error is only logged.
                // Trimming and the settings event still run afterwards.
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        fitLineCount();
        if (isSettingsNeeded) {
            sendEventToSettingItem();
        }
    }

    private void checkAndDisplayOutputWindow(String outputWindowVisibleStr) {
        if (outputWindowVisibleStr != null && "false".equalsIgnoreCase(outputWindowVisibleStr.trim())) {
            displayOutputWindow(false);
        } else {
            displayOutputWindow(true);
        }
    }

    private String checkRemoteProfileAndSetDisplaceFileName(String styleFileName, CommStyleInfo styleInfo,
            String displaceFileName) {
        String fileName = displaceFileName;
        if (isRemoteProfile()) {
            CommStyleInfo clientStyleInfo = CommStyleManager.getInstance().getUserCommonStyleFileAtClient(styleFileName);
            if (null != clientStyleInfo) {
                fileName = clientStyleInfo.getParasItemValue(OUTPUT_STYLE_DESC_NAME, OUTPUT_STYLE_AREA_NAME,
                        DISPLACE_FILE_NAME);
            }
        } else {
            fileName = styleInfo.getParasItemValue(OUTPUT_STYLE_DESC_NAME, OUTPUT_STYLE_AREA_NAME, DISPLACE_FILE_NAME);
        }
        return fileName;
    }

    public void writeBackOutputStyle(String styleFilename) {
        writeBackOutputStyle(styleFilename, commonOutputConfig);
    }

    /*
     * Given an output config name is to return the output config
     */
    OutputConfig getOutputConfig(String outputConfigName) {
        OutputPanel outputPanel = (OutputPanel)outputTabbedPaneStore.get(outputConfigName);
        return outputPanel.getOutputConfig();
    }

    public void writeBackOutputStyle(String styleFilename, OutputConfig outputConfig) {
        CommStyleInfo styleInfo = null;
        try {
            try {
                styleInfo = CommStyleManager.getInstance().getUserProductDefaultCommonStyleFile(styleFilename);
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        if (null == styleInfo) {
            LOGGER.error("write style error, can not get the style info from style file.");
            return;
        }

        AreaDescContainer areaDescContainer = styleInfo.getAreaDescContainer(OUTPUT_STYLE_AREA_NAME);
        if (null == areaDescContainer) {
            LOGGER.error("write style error, can not get the area info from style file.");
            return;
        }
        String outputSettingName = outputConfig.getOutputConfigName();
        DescContainer descContainer = null;
        // An empty name or the common title writes to the shared "outputpane" section. Any other
        // name gets its own section, created with empty parameters on first use.
        if (0 == outputSettingName.length() || getCommonTitle().equalsIgnoreCase(outputSettingName)) {
            descContainer = areaDescContainer.getDescContainer(OUTPUT_STYLE_DESC_NAME);
        } else {
            if (outputSettingName.length() > 0) {
                descContainer = areaDescContainer.getDescContainer(outputSettingName);
                if (null == descContainer) {
                    descContainer = createDescContainer(outputSettingName);
                    areaDescContainer.addDescContainer(descContainer);
                }
            }
        }
        if (null == descContainer) {
            LOGGER.error("write style error, can not get the desc info from style file.");
            return;
        }

        /* set write value. */
        descContainer.setParasItem(MAX_LINENUM_PARA_NAME, String.valueOf(outputConfig.getMaxLineNum()));
        descContainer.setParasItem(LOCK_SCROLL_PARA_NAME, String.valueOf(!outputConfig.isAutoScroll()));
        descContainer.setParasItem(TABBEDPANESTYLE_PARA_NAME, String.valueOf(this.tabbedPaneStyle));
        descContainer.setParasItem(IS_DISPLACE, String.valueOf(outputConfig.isDisplace()));
        descContainer.setParasItem(DISPLACE_LINE_NUM, String.valueOf(outputConfig.getDisplaceNum()));
        descContainer.setParasItem(DISPLACE_FILE_NAME, outputConfig.getCurrentDisplaceFile());
        descContainer.setParasItem(VISIBLE_PARA_NAME, String.valueOf(outputWindowVisible));

        // The style is always written to the server, and additionally to the client copy for a
        // remote profile. An IOException sets the static failure flag of MaxLineNumSetting instead
        // of propagating.
        try {
            CommStyleManager.getInstance().writeToServer(styleInfo);
            if (isRemoteProfile()) {
                CommStyleManager.getInstance().writeToUserAtClient(styleInfo);
            }
        } catch (IOException ex) {
            LOGGER.trace(ex.getMessage(), ex);
            MaxLineNumSetting.outputsettingfailed = true;
        }
    }

    /**
     * New sections hold only the five per-panel parameters. Tabbed style and visibility are
     * written later via setParasItem.
     */
    private DescContainer createDescContainer(String outputSettingName) {
        DescContainer descContainer = new DescContainer(outputSettingName);
        PARA paraMaxOutputLines = new PARA();
        paraMaxOutputLines.setName(MAX_LINENUM_PARA_NAME);
        PARA paraAutoScroll = new PARA();
        paraAutoScroll.setName(LOCK_SCROLL_PARA_NAME);
        PARA paraAutoDump = new PARA();
        paraAutoDump.setName(IS_DISPLACE);
        PARA paraAutoDumpLines = new PARA();
        paraAutoDumpLines.setName(DISPLACE_LINE_NUM);
        PARA paraAutoDumpFileName = new PARA();
        paraAutoDumpFileName.setName(DISPLACE_FILE_NAME);
        descContainer.addParasItem(paraMaxOutputLines);
        descContainer.addParasItem(paraAutoScroll);
        descContainer.addParasItem(paraAutoDump);
        descContainer.addParasItem(paraAutoDumpLines);
        descContainer.addParasItem(paraAutoDumpFileName);
        return descContainer;
    }

    /**
     * Writes the output pane configuration to the style file. The style is written to iViewPortal Server.
     * 
     * @see com.beldatra.iview.commstyle.commini.CommStyleInfo
     */
    public void writeBackOutputStyle() {
        if (null != styleFileName) {
            writeBackOutputStyle(styleFileName);
        } else {
            LOGGER.error("The write back is no execute because the style file not set.");
        }
    }

    /**
     * Reinitializes the module from the output pane style file.
     */
    public void reinitialize() {
        if (null != Main.instance() && Main.instance().isMiniClient()) {
            return;
        }

        UIStateHelper.getInstance().initUIList();

        loadOutputStyle("conf/mainfrm/outputpane");
        UIStateHelper.getInstance().setUISelected(outputWindowVisible);
        // In tabbed style, the common pane becomes the first tab and the tabbed pane replaces it
        // at the bottom of the frame.
        if (isTabbedPaneStyle()) {
            getOutputTabbedPane().add(getOutputPane(), getCommonTitle());
            getOutputTabbedPane().setTabPlacement(JTabbedPane.BOTTOM);
            getOutputTabbedPane().setMinimumSize(new Dimension(0, 0));
            MDIFrame mainFrame = (MDIFrame)FrameworkUtilities.getMainFrame();
            mainFrame.setBottomComponent(getOutputTabbedPane());
        }

        setUpdateTime();

        // The text area refresh runs on the EDT after the style has been loaded.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    try {
                        if (commonOutputPanel != null && commonOutputConfig != null) {
                            commonOutputPanel.refrehTextArea();
                            commonOutputConfig.reinitializeFindDialog();
                            SwingUtilities.updateComponentTreeUI(getOutputPane());
                        }
                    } catch (Exception ex) {
                        throw new ImapClientException(ex.getMessage());
                    }
                } catch (ImapClientException ex) {
                    LOGGER.error("Exception while refreshing output manager text area");
                }
            }
        });
    }

    private void setUpdateTime() {
        // The flush interval defaults to 5000 ms, and a non-numeric property falls back to the
        // same value.
        String cleanVal = System.getProperty("iview.outputbufferupdatetime", "5000");
        try {
            this.outputBufferUpdateTime = (int)Long.parseLong(cleanVal);
        } catch (NumberFormatException ex) {
            this.outputBufferUpdateTime = 5000;
        }
    }

    /**
     * Clears the whole output text displayed in the output pane.
     */
    public void clear() {
        // Clearing also drops hidden-window text and, in buffered mode, stops the flusher loops
        // of the tab panels via checkCondition. The common panel keeps its loop enabled.
        commonOutputPanel.clearMessageNonBufferMessagesBuffer();
        boolean sucess = clearAllLogs();
        if (!sucess) {
            LOGGER.warn("clear all logs failed.");
        }
        if (this.isMessageBuffered) {
            Iterator iterator = this.outputTabbedPaneStore.values().iterator();
            while (iterator.hasNext()) {
                OutputPanel outputpanel = (OutputPanel)iterator.next();
                outputpanel.checkCondition = false;
                outputpanel.clearMessageBufferLength();
            }
            commonOutputPanel.checkCondition = true;
            commonOutputPanel.clearMessageBufferLength();
        }
        // After clearing, the common pane is back at the bottom with its initial size, and all
        // tabs are removed.
        resetOutputPanel();
        UIStateHelper.getInstance().clear();
        // default value for display is true
        outputWindowVisible = true;
    }

    /**
     * Stops the module. It terminates the module and unregisters the module from the IViewFramework.
     */
    public void stop() {
        super.stop();
        resetOutputPanel();
    }

    /**
     * Returns the moduleName of the output module.
     * 
     * @return moduleName name of the output module
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * Sets the windowShow flag of the Output Pane.
     * 
     * @param show
     *            whether output pane is to be displayed or not.
     */
    public void setWindowShow(boolean show) {
        windowShow = show;
    }

    /**
     * Gets the windowShow flag of the Output Pane.
     * 
     * @return indicates whether output pane is to be displayed or not.
     */
    public boolean getWindowShow() {
        return windowShow;
    }

    /**
     * @see #addTabPane(String, OutputConfig)
     * @param paneID
     *            the id of the panel whose tab is added to the output pane.
     * @return boolean if the panel is added to the output pane, it returns true, else it returns false.
     */
    public boolean addTabPane(String paneID) {
        return addTabPane(paneID, new OutputConfig());
    }

    /**
     * @see #addTabPane(String, JPanel)
     * @param paneID
     *            the id of the panel whose tab is added to the output pane.
     * @param outputConfig
     *            Configurations for the output panel being created. If this parameter is null, then output panel is
     *            created with a new default output configuration.
     * @return boolean if the panel is added to the output pane, it returns true, else it returns false.
     */
    public boolean addTabPane(String paneID, OutputConfig outputConfig) {
        OutputConfig config = outputConfig;
        if (config == null) {
            LOGGER.trace("outputConfig is null, use commonOutputConfig instead.");
            config = new OutputConfig();
        }
        // The panel receives the substitute config when the argument is null.
        OutputPanel newOutputPanel = new OutputPanel(config);
        boolean success = addTabPane(paneID, newOutputPanel.getOutputPane());
        if (success) {
            outputTabbedPaneStore.put(paneID, newOutputPanel);
            if (customizeOutput) {
                config.setOutputConfigName(paneID);
                BaseModule outputSetting = moduleManager.getLocalModule("mainoutputbarsetting");
                if (outputSetting instanceof MaxLineNumSetting) {
                    config.setCurrentDisplaceFile(((MaxLineNumSetting)outputSetting).getOutputDumpFileName(paneID));
                    config.setDisplace(this.isAutoDisplace());
                    config.setDisplaceNum(getDisplaceNum());
                    ((MaxLineNumSetting)outputSetting).updateOutputSettingCombo(paneID, true);
                    writeBackOutputStyle("conf/mainfrm/outputpane", config);
                }
            }
        }
        return success;
    }

    /**
     * @see #addTabPane(String, JPanel, boolean)
     * @param panelId
     *            title of this panel
     * @param tabPanel
     *            The panel to display as tabbed pane.
     * @return boolean true if tab is added to tabbed pane false if Tab is not added to tabbed pane
     */
    public boolean addTabPane(String panelId, JPanel tabPanel) {
        return addTabPane(panelId, tabPanel, false);
    }

    /**
     * Adds the output pane panel to the MDI Frame.
     * 
     * @param panelTitle
     *            title of this panel
     * @param panel
     *            The panel to display as tabbed pane.
     * @param closeable
     *            Whether the tab can be closed or not
     * @return boolean true if tab is added to tabbed pane false if Tab is not added to tabbed pane
     */
    public boolean addTabPane(String panelTitle, JPanel panel, boolean closeable) {
        boolean isAddPaneIDSuccess = false;
        // Null or empty titles, null panels and duplicate titles are rejected.
        if (panelTitle != null && panelTitle.length() != 0 && panel != null) {
            int index = outputTabbedPane.indexOfTab(panelTitle);
            if (index >= 0) {
                LOGGER.error("The key :" + panelTitle + " it is  already exist.");
                return isAddPaneIDSuccess;
            } else {
                int tabCount = outputTabbedPane.getTabCount();

                // The first added tab also converts the layout. The common pane becomes an
                // unclosable first tab, and the tabbed pane replaces it in the frame with 30 extra
                // pixels of height for the tab strip.
                if (tabCount == 0) {
                    /** When count is zero, please add common panel to tabbed pane.* */
                    outputTabbedPane.addCloseableTab(commonTitle, commonOutputPanel.getOutputPane(), false);
                    BaseModule outputSetting = moduleManager.getLocalModule("mainoutputbarsetting");
                    if (outputSetting instanceof MaxLineNumSetting) {
                        ((MaxLineNumSetting)outputSetting).updateOutputSettingCombo(commonTitle, true);
                    }
                    outputTabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
                    outputTabbedPane.setMinimumSize(new Dimension(0, 50));
                    Dimension dimension1 = commonOutputPanel.getOutputPane().getSize();
                    outputTabbedPane.setSize(dimension1);
                    MDIFrame mainFrame = (MDIFrame)FrameworkUtilities.getMainFrame();
                    mainFrame.setBottomComponent(outputTabbedPane);
                    Dimension dimension = commonOutputPanel.getOutputPane().getSize();
                    Dimension newDimension = new Dimension(dimension.width, dimension.height + 30);
                    ((JTabbedPane)outputTabbedPane).setPreferredSize(newDimension);
                }
                outputTabbedPane.addCloseableTab(panelTitle, panel, closeable);
                outputTabbedPane.validate();
                isAddPaneIDSuccess = true;
            }
        } else {
            LOGGER.error("The parameter is not correct.");
        }
        return isAddPaneIDSuccess;
    }

    /**
     * Deletes the panel with title passed as argument.
     * 
     * @param paneID
     *            the id of the panel whose tab is to be removed from the output pane.
     * @return boolean if the panel is removed successfully from the output pane, it returns true otherwise returns
     *         false.
     */
    public boolean deleteTabPane(String paneID) {
        boolean isdeletePaneIDSuccess = true;
        // The common tab can never be deleted.
        if (commonTitle.equals(paneID)) {
            return false;
        }

        int index = outputTabbedPane.indexOfTab(paneID);
        Object object = outputTabbedPaneStore.get(paneID);
        // The panel's flusher is stopped and its menu listeners are detached even when no tab with
        // that title exists. Success is still reported.
        if (object instanceof OutputPanel && object != commonOutputPanel) {
            ((OutputPanel)object).deteteSettingMenuItem();
            ((OutputPanel)object).checkCondition = false;
        }
        if (index != -1) {
            outputTabbedPane.removeTabAt(outputTabbedPane.indexOfTab(paneID));
            outputTabbedPaneStore.remove(paneID);
            BaseModule outputSetting = moduleManager.getLocalModule("mainoutputbarsetting");
            if (outputSetting instanceof MaxLineNumSetting) {
                ((MaxLineNumSetting)outputSetting).updateOutputSettingCombo(paneID, false);
            }
        }

        refreshDisplay();

        return isdeletePaneIDSuccess;
    }

    private void refreshDisplay() {
        Dimension dimension = commonOutputPanel.getOutputPane().getSize();
        // Once only the common tab remains outside tabbed style, the bare common pane replaces the
        // tabbed pane again.
        if (outputTabbedPane.getTabCount() == 1 && false == isTabbedPaneStyle()) {
            commonOutputPanel.getOutputPane().setMinimumSize(new Dimension(0, INITIAL_SIZE.height));
            Dimension newDimension = new Dimension(dimension.width, dimension.height);
            commonOutputPanel.getOutputPane().setPreferredSize(newDimension);
            MDIFrame mainFrame = (MDIFrame)FrameworkUtilities.getMainFrame();
            mainFrame.setBottomComponent(commonOutputPanel.getOutputPane());
        }
    }

    private void resetOutputPanel() {
        MDIFrame mainFrame = (MDIFrame)FrameworkUtilities.getMainFrame();
        mainFrame.setBottomComponent(commonOutputPanel.getOutputPane());
        resetOutputSize();
        this.outputTabbedPane.removeAll();
        this.outputTabbedPaneStore.clear();
    }

    private void resetOutputSize() {
        commonOutputPanel.getOutputPane().setSize(INITIAL_SIZE);
        commonOutputPanel.getOutputPane().setPreferredSize(INITIAL_SIZE);
    }

    /**
     * Set the common tab title to new title.
     * 
     * @param tabTitle
     *            The title to set the common tab name.
     * @return boolean if the tab of the output pane is present, it returns true otherwise returns false.
     */
    public boolean setCommonTabTitle(String tabTitle) {
        // Index 0 is the common tab, because addTabPane always inserts it first.
        if (outputTabbedPane.getTabCount() > 0) {
            outputTabbedPane.setTitleAt(0, tabTitle);
        }
        commonTitle = tabTitle;
        return true;
    }

    /**
     * @see #addMessage(String, String)
     * @param moduleId
     *            iview framework part module name
     * @param logMessage
     *            iview framework part module message name
     * @param paneID
     *            output pane title which the message will be shown.
     * @return boolean if the message is added to the respective output panel, it returns true, else it returns false.
     * 
     */
    public synchronized boolean addMessage(String moduleId, String logMessage, String paneID) {
        // A null or unknown pane id still shows the message in the common pane, but false is
        // returned.
        if (null == paneID) {
            LOGGER.warn("Output panel is null");
            addMessage(moduleId, logMessage);
            return false;
        } else {
            Object outPanel = outputTabbedPaneStore.get(paneID);
            if (outPanel == null) {
                LOGGER.warn("Can't find output panel for title:" + paneID);
                addMessage(moduleId, logMessage);
                return false;
            } else {
                return (((OutputPanel)outPanel).addMessage(logMessage, false));
            }
        }
    }

    /**
     * Sets the preferred height for the output pane text area.
     * 
     * @param height
     *            text area height. If the new height is not greater than the default height then the default height
     *            is used.
     */
    public void setHeight(int height) {
        // Heights at or below the default of 1 row are raised to the default.
        if (height > defaultHeight) {
            commonOutputPanel.textArea.setRows(height);
        } else {
            commonOutputPanel.textArea.setRows(defaultHeight);
        }
    }

    /**
     * Sets auto dump configuration.
     * 
     * @param hasDisplace
     *            Whether auto dump to file is needed or not.
     */
    public void setDisplace(boolean hasDisplace) {
        isDisplace = hasDisplace;
        commonOutputConfig.setDisplace(hasDisplace);
    }

    /**
     * Sets auto scrolling configuration.
     * 
     * @param isAutoScroll
     *            whether auto scroll is needed or not.
     */
    public boolean setAutoScrolls(boolean isAutoScroll) {
        return commonOutputPanel.setAutoScroll(isAutoScroll);
    }

    /**
     * Returns the auto scrolling configuration.
     * 
     * @return boolean whether auto scroll is needed.
     * @see #isAutomaticScrolls()
     */
    @Deprecated
    public static boolean isAutoScrolls() {
        return autoScroll;
    }

    /**
     * Returns the auto scrolling configuration.
     * 
     * @return boolean whether auto scroll is needed.
     */
    public boolean isAutomaticScrolls() {
        return commonOutputConfig.isAutoScroll();
    }

    /** Function to enable the Show Time feature. */
    public void setShowMsgTime(boolean isShowMsgTime) {
        commonOutputConfig.setShowMsgTime(isShowMsgTime);
    }

    /** Function for enable or disable the messageBuffer feature. */
    public void setEnableMessageBuffer(boolean isBuffered) {
        isMessageBuffered = isBuffered;

    }

    /**
     * Returns the auto dump configuration.
     * 
     * @return boolean whether auto dump to file is needed.
     * @see #isAutoDisplace()
     */
    @Deprecated
    public static boolean isDisplace() {
        return isDisplace;
    }

    /**
     * Returns the auto dump configuration.
     * 
     * @return boolean whether auto dump to file is needed.
     */
    public boolean isAutoDisplace() {
        return commonOutputConfig.isDisplace();
    }

    /**
     * Clears the selected text from all the tab panes.
     * 
     * @return false if a stored tab panel could not be found, else true
     */
    public boolean clearSelectedLogs() {
        OutputPanel panel = null;
        boolean isClearSucess = commonOutputPanel.clearSelectedLogs();
        Enumeration enumList = null;
        if (!outputTabbedPaneStore.isEmpty()) {
            enumList = outputTabbedPaneStore.keys();
            while (enumList.hasMoreElements()) {
                panel = getOutputPanel((String)enumList.nextElement());
                if (panel != null) {
                    panel.clearSelectedLogs();
                } else {
                    isClearSucess = false;
                }
            }
        }
        return isClearSucess;
    }

    /**
     * Clears all log messages.
     * 
     * @return false if a stored tab panel could not be found, else true
     */
    public boolean clearAllLogs() {
        boolean isClearAllSucess = commonOutputPanel.clearAllLogs();
        OutputPanel panel = null;
        Enumeration enumList = null;
        if (!outputTabbedPaneStore.isEmpty()) {
            enumList = outputTabbedPaneStore.keys();
            while (enumList.hasMoreElements()) {
                panel = getOutputPanel((String)enumList.nextElement());
                if (panel != null) {
                    panel.clearAllLogs();
                } else {
                    isClearAllSucess = false;
                }
            }
        }
        return isClearAllSucess;
    }

    /**
     * Clears the specified tab pane.
     * 
     * @param paneID
     *            the id of the panel whose content is to be removed.
     * @return boolean if the content of the panel is erased successfully from the output pane, it returns true otherwise
     *         returns false.
     */
    public boolean clearIndexTabLogs(String paneID) {
        if (paneID == null || paneID.length() == 0) {
            return false;
        }
        OutputPanel newOutputPanel = getOutputPanel(paneID);
        if (newOutputPanel == null) {
            return false;
        }
        newOutputPanel.clearMessageBufferLength();
        return newOutputPanel.clearAllLogs();
    }

    /**
     * Gets the output pane.
     * 
     * @return Swing JPanel corresponds to the output pane.
     */
    public JPanel getOutputPane() {
        if (commonOutputPanel != null) {
            return commonOutputPanel.getOutputPane();
        }
        return null;
    }

    /**
     * Gets the output pane.
     * 
     * @param paneID
     *            the id of the panel which need to be retrieved.
     * @return OutputPanel corresponds to the output pane.
     */
    public OutputPanel getOutputPanel(String paneID) {
        // Both the common title and "outputpane" resolve to the common panel. That panel is not
        // held in the store.
        if (paneID.equals(commonTitle) || paneID.equals(OUTPUT_STYLE_AREA_NAME)) {
            return commonOutputPanel;
        }
        return (OutputPanel)outputTabbedPaneStore.get(paneID);
    }

    /**
     * Gets the output tab pane.
     * 
     * @return Swing JTabbedPane corresponds to the output tab pane.
     */
    public JTabbedPane getOutputTabbedPane() {
        return outputTabbedPane;
    }

    /**
     * Shows the MaxlineNumSetting dialog. Gets the instance of the SystemSettingsManager and invokes its
     * launchSystemSettingsDialog method.
     */
    public void launchMaxLineNumSetting() {
        if (null == getSettingItemName()) {
            // no setting panel is matching
            return;
        }

        FrameworkUtilities.getSystemSettingsManager().activeWindow = getSettingItemName();
        FrameworkUtilities.getSystemSettingsManager().launchSystemSettingsDialog();
    }

    /**
     * Fits the line count of each tabbed output panel to its maximum line number.
     */
    public void fitLineCount() {
        OutputPanel panel = null;
        Enumeration enumList = null;
        if (!this.outputTabbedPaneStore.isEmpty()) {
            enumList = this.outputTabbedPaneStore.keys();
            while (enumList.hasMoreElements()) {
                panel = getOutputPanel((String)enumList.nextElement());
                if (panel != null) {
                    panel.fitLineCount();
                }
            }
        }
    }

    /** Trims the common output panel to its maximum line number. */
    public final void fitLineCountApplied() {
        if (commonOutputPanel != null) {
            commonOutputPanel.fitLineCountApplied();
        }
    }

    /**
     * Sets the setting Item
     * 
     * @param itemName
     *            Requesting class name
     */
    public void setSettingItemName(String itemName) {
        settingItemName = itemName;
        updateSettingMenuItem();
    }

    /**
     * Gets the Setting Item
     * 
     * @return itemName - String
     */
    public String getSettingItemName() {
        return settingItemName;
    }

    /** Update the menu item in each Output Panel (right-click popup menu) */
    public void updateSettingMenuItem() {
        commonOutputPanel.updateSettingMenuItem();
        OutputPanel panel = null;
        Enumeration enumList = null;
        if (!this.outputTabbedPaneStore.isEmpty()) {
            enumList = this.outputTabbedPaneStore.keys();
            while (enumList.hasMoreElements()) {
                panel = getOutputPanel((String)enumList.nextElement());
                if (panel != null) {
                    panel.updateSettingMenuItem();
                }
            }
        }
    }

    /**
     * Returns the height of an output text row.
     * 
     * @return row height
     */
    public int getRowHeight() {
        return commonOutputPanel.getRowHeight();
    }

    /**
     * Returns whether one or more text rows in output pane is out of width of output pane.
     * 
     * @return If one or more text rows exceed output pane width, then return <em>true</em>. Else return <em>false</em>.
     */
    public boolean isHorizontalScrollBarVisible() {
        return this.commonOutputPanel.getScrollPane().getHorizontalScrollBar().isVisible();
    }

    /**
     * Set output window displayed or hidden.
     */
    public void displayOutputWindow() {
        // This toggles visibility. Hiding remembers the current size, and showing restores it,
        // then flushes text held while the window was hidden. The state is persisted in both
        // directions.
        JTabbedPane tabbedPane = getOutputTabbedPane();
        boolean hasTab = (tabbedPane.getTabCount() > 0);
        MDIFrame mdiFrame = ((MDIFrame)FrameworkUtilities.getMainFrame());
        if (outputWindowVisible) {
            mdiFrame.setBottomComponent(null);
            if (hasTab) {
                outputWindowSize = tabbedPane.getSize();
            } else {
                outputWindowSize = getOutputPane().getSize();
            }
            mdiFrame.showOutputPane(false);
            mdiFrame.getRootPane().transferFocus();
            outputWindowVisible = false;
        } else {
            if (hasTab) {
                mdiFrame.setBottomComponent(tabbedPane);
                tabbedPane.setSize(outputWindowSize);
                tabbedPane.setPreferredSize(outputWindowSize);
            } else {
                mdiFrame.setBottomComponent(getOutputPane());
                getOutputPane().setSize(outputWindowSize);
                getOutputPane().setPreferredSize(outputWindowSize);
            }
            mdiFrame.showOutputPane(true);
            getOutputPane().requestFocus();
            outputWindowVisible = true;
            flushAllBufferMessages();
        }
        
        // Update "View Output" menuitem
        UIStateHelper.getInstance().setUISelected(outputWindowVisible);
        writeBackOutputStyle();
    }

    private void flushAllBufferMessages() {
        Iterator iterator = this.outputTabbedPaneStore.values().iterator();
        while (iterator.hasNext()) {
            OutputPanel outputpanel = (OutputPanel)iterator.next();
            if (null != outputpanel) {
                outputpanel.flushBufferMessageToOutput();
            }
        }
        commonOutputPanel.flushBufferMessageToOutput();
    }

    private void displayOutputWindow(boolean b) {
        // The window toggles only when the requested state differs from the current one.
        if (outputWindowVisible != b) {
            displayOutputWindow();
        }
    }

    /**
     * Set outputWindow Visible or not
     * 
     * @param isVisible
     *            Output window visible or not
     */
    public void setOutputWindowVisible(boolean isVisible) {
        outputWindowVisible = isVisible;
    }

    /** 
     * Returns if output settings are customizable or not
     * 
     * @return customizeOutput
     */
    public static boolean isCustomizeOutput() {
        return customizeOutput;
    }

    /**
     * Sets whether output settings are customizable and adds the change panel listener to the common output panel.
     * 
     */
    public static void setCustomizeOutput(boolean customize) {
        // This assumes a manager has already been constructed, since the static panel is null
        // before that.
        customizeOutput = customize;
        commonOutputPanelStatic.addChangePanelListener();
    }

    /**
     * The OutputPanel class creates a panel with a text area to display output messages. The class also deletes or
     * dumps the overflowed text and adds the auto scroll and settings items to the popup menu.
     * 
     */
    public class OutputPanel {
        /* Maximum capability of the auto dump file: 5 mega bytes. */
        private static final long MAX_FILE_CAPABILITY = 5 * 1024l * 1024l;

        /* outputpane is the container Panel for the text area */
        private JPanel outputPane = null;

        /* Text area to display the long log messages */
        private JTextArea textArea = null;

        /** Auto scroll menu item. */
        private JCheckBoxMenuItem autoScrollItem = null;

        /** Setting menu item. */
        private JMenuItem settingItem = null;

        private JScrollPane scrollPane = null;

        private int cutTextLength = 0;

        private final String COLON_SAPERATOR = res.getString("Colon_separator");

        private String lastBlank = "";

        private boolean showDisplaceFailedMessage = true;

        private OutputConfig outputConfig = null;

        private ScrollHelper scrollHelper = null;

        private StringBuffer messageBuffer = new StringBuffer();

        private StringBuffer bufferForNonBufferMessage = new StringBuffer();

        private int bufferForNonBufferMessageLineCount = 0;

        private Thread bufferFlushThread = null;

        private Object lock = new Object();

        private boolean checkCondition = true;

        /**
         * Refreshes the text area background, font size from the preferences and the help key.
         */
        private void refrehTextArea() {
            textArea.setBackground(UIManager.getColor("TextArea.inactiveBackground"));
            Font defaultFont = textArea.getFont().deriveFont((float)UIStyleManager.getFontSize());
            textArea.setFont(defaultFont);
            if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
                HelpManager.getInstance().enableHelpKey(outputPane, "topics_welcome_p_portal");
            } else {
                HelpManager.getInstance().enableHelpKey(outputPane, "topics_welcome_p_welcome");
            }
        }

        /**
         * Adds a mouse listener that selects this panel in the output settings combo on right click.
         */
        public void addChangePanelListener() {
            final OutputConfig config = outputConfig;
            textArea.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent event) {
                    String outputPaneTabTitle = config.getOutputConfigName();
                    if (0 == outputPaneTabTitle.length()) {
                        outputPaneTabTitle = commonTitle;
                    }
                    BaseModule outputSetting = moduleManager.getLocalModule("mainoutputbarsetting");
                    if (SwingUtilities.isRightMouseButton(event) && outputSetting instanceof MaxLineNumSetting) {
                        ((MaxLineNumSetting)outputSetting).setOutputSettingCombo(outputPaneTabTitle);
                    }
                }

            });
        }

        /** Empty constructor for OutputPanel. Uses the common output configuration. */
        public OutputPanel() {
            this(commonOutputConfig);
        }

        /** Constructor for OutputPanel. */
        public OutputPanel(OutputConfig outputConfig) {
            init(outputConfig);
        }

        private String userFileEncoding = "UTF-8";

        void setUserFileEncoding(String encoding) {
            this.userFileEncoding = encoding;
        }

        /**
         * Returns false only for a null message. Otherwise the text is either queued for the
         * periodic flusher, scheduled onto the EDT, or held in the hidden-window buffer, so true
         * does not mean the text is already visible.
         */
        private synchronized boolean addMessage(String message, boolean autoWrap) {
            if (message == null) {
                return false;
            }
            Calendar currentTime = new GregorianCalendar(TimeZone.getDefault(), Locale.getDefault());

            String stringCurrentTime = TimeDateFormatUtil.convertFromUTC(currentTime.getTimeInMillis(),
                    TimeZone.getDefault());
            String tempMessage = message;
            // Carriage returns are stripped so that a CRLF input counts as a single line in the
            // text area and in the line counting.
            tempMessage = tempMessage.replaceAll("\r", "");
            String text = tempMessage;
            if (outputConfig.isShowMsgTime()) {
                text = showMessageTime(autoWrap, stringCurrentTime, tempMessage);
            }
            // In buffered mode each message is prefixed with "\n". The resulting leading break at
            // the start of the text area is removed again in addOutputWindowMessage.
            if (isMessageBuffered) {
                synchronized (lock) {
                    messageBuffer.append("\n");
                    messageBuffer.append(text);
                }
                // Only one flusher thread runs per panel. A new one is started only when there is
                // none yet or the previous one has ended, which happens after checkCondition was
                // set to false.
                if (null == bufferFlushThread || !bufferFlushThread.isAlive()) {
                    bufferFlushThread = new Thread(new Runnable() {
                        public void run() {
                            // The thread sleeps for outputBufferUpdateTime milliseconds between
                            // drains, so buffered messages appear in batches with at most that
                            // delay.
                            while (checkCondition) {
                                int length = 0;
                                try {
                                    CommonUtil.sleepThread(outputBufferUpdateTime);
                                } catch (InterruptedException ex) {
                                    LOGGER.trace("Thread is interrupted from sleep");
                                }
                                synchronized (lock) {
                                    length = messageBuffer.length();
                                }
                                if (length > 0) {
                                	 final String strMsg;
                                    // The buffer is copied and emptied under the same lock that
                                    // appenders use, so a message appended in between is neither
                                    // lost nor shown twice.
                                    synchronized (lock) {
                                        strMsg = messageBuffer.toString();
                                        messageBuffer.setLength(0);
                                    }
                                    // While the window is hidden, drained text moves to the
                                    // hidden-window buffer. flushAllBufferMessages shows it when
                                    // the window reappears.
                                    if (outputWindowVisible) {
                                        SwingUtilities.invokeLater(new Runnable() {
                                            public void run() {
                                                addOutputWindowMessage(strMsg);
                                            }
                                        });
                                    } else {
                                        bufferForNonBufferMessage.append(strMsg);
                                    }
                                }
                            }
                        }
                    });
                    CommonUtil.startThread(bufferFlushThread);
                }
            } else {
                final String tempText = text;
                if (outputWindowVisible) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // A separator is added only when the area already holds text, so the
                            // first message does not start with a blank line.
                            if (textArea.getText().length() > 0) {
                                textArea.append("\n");
                            }
                            addOutputWindowMessage(tempText);
                        }
                    });
                } else {

                    // In non-buffered mode with the window hidden, the line counter here drives
                    // checkForTheLineCount. It counts messages, not embedded newlines, so a
                    // multi-line message counts as one.
                    synchronized (lock) {
                        bufferForNonBufferMessage.append("\n" + tempText);
                        bufferForNonBufferMessageLineCount++;
                        checkForTheLineCount();
                    }
                }
            }
            return true;
        }

        private String showMessageTime(boolean autoWrap, String sCurrentTime, String tempMessage) {
            String text;
            if (autoWrap) {
                // In auto-wrap mode, continuation lines are indented by the width of the time
                // stamp plus the separator, so they align under the message text.
                int blankCount = sCurrentTime.length() + COLON_SAPERATOR.length();
                text = new StringBuffer("").append(sCurrentTime).append(COLON_SAPERATOR).append(
                        tempMessage.replaceAll("\n", '\n' + getBlankString(blankCount))).toString();
            } else {
                text = new StringBuffer("").append(sCurrentTime).append(COLON_SAPERATOR).append(tempMessage).toString();
            }
            return text;
        }

        private void checkForTheLineCount() {
            int iCount = bufferForNonBufferMessageLineCount;
            // Once more messages are held than the maximum, they are either discarded or, when
            // auto dump is enabled both globally and for this config, written to the dump file and
            // the buffer is reset.
            if (iCount > outputConfig.getMaxLineNum()) {
                if (!(MaxLineNumSetting.getDisplaceSetting()) || !(outputConfig.isDisplace())) {
                    clearMessageNonBufferMessagesBuffer();
                } else {
                    this.setBufferedWriter();
                    String content = null;
                    synchronized (lock) {
                        content = bufferForNonBufferMessage.toString();
                        bufferForNonBufferMessage.setLength(0);
                        bufferForNonBufferMessageLineCount = 0;
                    }

                    final StringReader stringStream = new StringReader(content);
                    BufferedReader buffReader = null;
                    String data = null;
                    try {
                        buffReader = new BufferedReader(stringStream);
                        while ((data = CommonUtil.readBufferedLine(buffReader)) != null) {
                            if (currentDisplaceBufferedWriter != null) {
                                // BufferedReader strips line terminators, so a newline is written
                                // back after each line.
                                currentDisplaceBufferedWriter.write(data);
                                currentDisplaceBufferedWriter.newLine();
                                // once a line is written the buffer can be flushed
                                currentDisplaceBufferedWriter.flush();
                                notificationToWebswing(currentDisplaceFileName);
                            }
                        }
                    } catch (UnsupportedEncodingException ex) {
                        LOGGER.trace("Error writing outputBuffer message ,No Client Encoding is set");
                    } catch (IOException ex) {
                        showSaveErrorMessage(currentDisplaceFileName, ex);
                    } finally {
                        try {
                            if (null != stringStream) {
                                stringStream.close();
                            }
                            if (null != buffReader) {
                                buffReader.close();
                            }
                        } catch (IOException e) {
                            LOGGER.trace("Error writing outputBuffer message ,No Client Encoding is set");
                        }
                        try {
                            if (null != currentDisplaceBufferedWriter) {
                                currentDisplaceBufferedWriter.close();
                            }
                        } catch (IOException e) {
                            LOGGER.trace("Error writing outputBuffer message ,No Client Encoding is set");
                        }
                        // The writer is always closed and nulled after each dump, so every dump
                        // reopens the file in append mode through setBufferedWriter.
                        currentDisplaceBufferedWriter = null;
                    }
                }
            }
        }
        
        private synchronized boolean addOutputWindowMessage(String message) {
            // A panel whose checkCondition was cleared by clear() or deleteTabPane rejects further
            // text.
            if (!checkCondition) {
                return false;
            }
            
            textArea.append(message);

            // drop a leading line break at the start of the text
            try {
                // This drops the single leading "\n" left by the buffered-mode prefix. On an empty
                // area, getText(0, 1) throws, which the catch blocks absorb.
                if ("\n".equals(textArea.getText(0, 1))) {
                    textArea.replaceRange(null, 0, 1);
                }
            } catch (BadLocationException ex) {
                LOGGER.trace(ex.getMessage(), ex);
            } catch (IllegalArgumentException ex) {
                LOGGER.trace("empty string can not be added at the begining");
            }

            // Trimming and scrolling are posted again so that they run after this append has been
            // applied to the area.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fitLineCount();
                    if (outputConfig.isAutoScroll()) {
                        scrollHelper.scrollToEnd();
                    }
                }
            });
            return true;
        }

        protected void flushBufferMessageToOutput() {
            // The length is checked outside the lock, so text appended after the check is caught
            // on the next flush.
            if (bufferForNonBufferMessage.length() > 0) {
                String tempText = "";
                synchronized (lock) {
                    tempText = bufferForNonBufferMessage.toString();
                    bufferForNonBufferMessage.setLength(0);
                    bufferForNonBufferMessageLineCount = 0;
                }
                addOutputWindowMessage(tempText);
            }
        }

        public void clearMessageBufferLength() {
            synchronized (lock) {
                messageBuffer.setLength(0);
            }
        }

        protected void clearMessageNonBufferMessagesBuffer() {
            synchronized (lock) {
                bufferForNonBufferMessage.setLength(0);
                bufferForNonBufferMessageLineCount = 0;
            }
        }

        private String getBlankString(int count) {
            // The last generated blank string is cached, because the indent width is the same for
            // every message while the time format is unchanged.
            if (count == lastBlank.length()) {
                return lastBlank;
            }
            char[] blanks = new char[count];
            for (int i = 0; i < blanks.length; i++) {
                blanks[i] = ' ';
            }
            lastBlank = new String(blanks);
            return lastBlank;
        }

        protected int getRowHeight() {
            FontMetrics fontMetrics = this.textArea.getFontMetrics(textArea.getFont());
            return fontMetrics.getHeight();
        }

        protected JScrollPane getScrollPane() {
            return scrollPane;
        }

        /**
         * Returns the output panel of this OutputPanel object.
         * 
         * @return The panel containing the OutputPane
         */
        public JPanel getOutputPane() {
            return outputPane;
        }

        private void init(OutputConfig outputConfig) {
            if (outputConfig == null) {
                this.outputConfig = commonOutputConfig;
            } else {
                this.outputConfig = outputConfig;
            }
            this.textArea = this.outputConfig.getTextArea();
            GlobalRightClickHandler.getInstance().setMaskComponent(textArea);
            // The context-menu key is turned into a synthetic right-click at the panel centre
            // through Robot, so the same popup handling as for the mouse applies.
            textArea.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (GlobalRightClickHandler.isRightClickPopupMenuKey(e)) {
                        Point locationOnScreen = outputPane.getLocationOnScreen();
                        locationOnScreen.x += outputPane.getWidth() / 2;
                        locationOnScreen.y += outputPane.getHeight() / 2;
                        try {
                            Robot robot = new Robot();
                            robot.mouseMove(locationOnScreen.x, locationOnScreen.y);
                            robot.mousePress(InputEvent.BUTTON3_MASK);
                            robot.mouseRelease(InputEvent.BUTTON3_MASK);
                        } catch (AWTException ex) {
                            LOGGER.error("Exception while moving mouse to focus component " + ex.getMessage());
                        }
                        e.consume();
                    }
                }
            });
            outputPane = new JPanel();
            outputPane.setLayout(new BorderLayout());
            scrollPane = new JScrollPane();
            scrollPane.setName("OutputManager_OutputPanel_scrollPane");
            scrollPane.getViewport().add(textArea);
            this.outputConfig.setScrollPane(scrollPane);
            outputPane.add(scrollPane, java.awt.BorderLayout.CENTER);
            outputPane.setMinimumSize(new Dimension(0, 0));
            outputPane.setName("OutputManager_OutputPanel_scrollPane");
            HelpManager.getInstance().enableHelpKey(outputPane, "topics_welcome_p_welcome");
            outputPane.addFocusListener(new FocusListener() {
                public void focusLost(FocusEvent e) {
                }

                public void focusGained(FocusEvent e) {
                    textArea.requestFocus();
                }
            });
            textArea.setEditable(false);
            if (customizeOutput) {
                addChangePanelListener();
            }
            textArea.setDoubleBuffered(true);
            scrollHelper = new ScrollHelper(scrollPane, textArea);

            // register the extra menu items only once per output config
            if (!this.outputConfig.isExtMenuRegistered()) {
                this.outputConfig.addMenuComponent(new JSeparator(), Integer.MAX_VALUE);
                autoScrollItem = new JCheckBoxMenuItem(res.getString("OutputManager_autoscroll"));
                autoScrollItem.setMnemonic('L');
                autoScrollItem.setName("OutputManager_autoscroll");
                final OutputConfig outputConfig2 = outputConfig;
                autoScrollItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        setAutoScroll(autoScrollItem.isSelected());
                        // For the common panel, the change is published and persisted to the
                        // common section. For other panels, it is persisted only when per-panel
                        // customisation is on, under the panel's own section.
                        if (OutputPanel.this == commonOutputPanel) {
                            sendEventToSettingItem();
                            writeBackOutputStyle();
                        } else if (customizeOutput) {
                            outputConfig2.setAutoScroll(autoScrollItem.isSelected());
                            sendEventToSettingItem(outputConfig2);
                            writeBackOutputStyle("conf/mainfrm/outputpane", outputConfig2);
                        }
                    }
                });
                autoScrollItem.setSelected(this.outputConfig.isAutoScroll());
                this.outputConfig.addMenuComponent(autoScrollItem, Integer.MAX_VALUE);
                this.outputConfig.setAutoScrollItem(autoScrollItem);
                this.outputConfig.setExtMenuRegistered(true);
            }

            updateSettingMenuItem();

            // A new panel re-enables the flusher loop only in buffered mode. Otherwise
            // checkCondition keeps its initial value of true.
            if (isMessageBuffered) {
                this.checkCondition = true;
            }
        } // init

        /**
         * Function to enable/disable the auto scroll feature.
         * 
         * @param isAutoScroll
         *            whether to enable autoscroll or not
         */
        private boolean setAutoScroll(boolean isAutoScroll) {
            // The static autoScroll mirror tracks only the common panel, which is what the
            // deprecated isAutoScrolls() reports.
            if (this == commonOutputPanel) {
                autoScroll = isAutoScroll;
            }
            outputConfig.setAutoScroll(isAutoScroll);

            autoScrollItem.setSelected(isAutoScroll);

            if (null != textArea) {
                // updateUI must run on the EDT, so calls from other threads are posted there.
                if (SwingUtilities.isEventDispatchThread()) {
                    textArea.updateUI();
                } else {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            textArea.updateUI();
                        }
                    });
                }
            }
            return true;
        }

        /**
         * Clears the selected log in output view.
         */
        public boolean clearSelectedLogs() {
            textArea.replaceSelection("");
            return true;
        }

        /**
         * Clears all log messages in the view.
         */
        public boolean clearAllLogs() {
            textArea.setText("");
            return true;
        }

        private void setBufferedWriter() {
            String currentOutputFileName = outputConfig.getCurrentDisplaceFile();
            if (null == currentOutputFileName || currentOutputFileName.length() <= 0) {
                LOGGER.trace("Invalid Output file name:" + currentOutputFileName);
            } else {
                FileOutputStream fos = null;
                OutputStreamWriter writer = null;
                try {
                    try {
                        // If the dump file does not exist, the parent directories are created
                        // first. The mkdirs result is only logged, so an existing directory does
                        // not stop the write.
                        currentDisplaceFile = CommonUtil.getAbsoluteFile(currentOutputFileName);
                        if (false == (currentDisplaceFile.exists())) {
                            // A bare file name without File.separator needs no directory.
                            int lastSeparate = currentOutputFileName.lastIndexOf(File.separator);
                            if (lastSeparate >= 0) {
                                String dir = currentOutputFileName.substring(0, lastSeparate);
                                File tempDir = CommonUtil.getAbsoluteFile(dir);
                                boolean tmpFlg = tempDir.mkdirs();
                                if (false == tmpFlg) {
                                    LOGGER.debug("dir creation failed.");
                                }
                            }
                            currentDisplaceFile = CommonUtil.getAbsoluteFile(currentOutputFileName);
                        }
                        // The size check runs before opening, so rollover happens at the next dump
                        // after the file reaches 5 MB. For example, a 5,242,880-byte file is
                        // renamed to "<name>.bak" and a fresh file is started.
                        checkFileSize(currentDisplaceFile);
                        // The stream is opened in append mode, with the panel's user file
                        // encoding, which defaults to UTF-8.
                        fos = FortifyTools.createFileOutPutstream(currentDisplaceFile, true);
                        writer = new OutputStreamWriter(fos, userFileEncoding);
                        currentDisplaceBufferedWriter = new BufferedWriter(writer);
                    } catch (Exception ex) {
                        throw new ImapClientException(ex);
                    }
                } catch (ImapClientException e) {
                    LOGGER.trace(e.getMessage(), e);
                    LOGGER.trace("Current displace file:" + currentDisplaceFile);
                    // The failure message is shown only once until a successful dump re-arms it,
                    // so repeated failures do not flood the pane.
                    if (this.showDisplaceFailedMessage) {
                        // This message goes through addMessage of the same panel, so it can itself
                        // trigger a later line count check.
                        addMessage(res.getString("Auto_Displace_Failed"), false);
                        this.showDisplaceFailedMessage = false;
                    }
                    try {
                        if (null != writer) {
                            writer.close();
                        }
                    } catch (IOException e1) {
                        LOGGER.trace("IOException Occured closing the Stream");
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e1) {
                        LOGGER.trace("IOException Occured closing the Stream");
                    }
                }
            }
        }

        private void checkFileSize(File file) {
            if (file.length() >= MAX_FILE_CAPABILITY) {
                String tempFileName = CommonUtil.getCanonicalizedPath(file);
                File tempFile = CommonUtil.getAbsoluteFile(tempFileName + backString);
                // Any old backup is deleted first, so only one ".bak" generation is kept.
                if (tempFile.exists() && tempFile.isFile()) {
                    boolean delFlg = tempFile.delete();
                    if (false == delFlg) {
                        LOGGER.debug("Failed to delete the file");
                    }
                }
                boolean renamed = currentDisplaceFile.renameTo(CommonUtil.getAbsoluteFile(tempFileName + backString));
                if (!renamed) {
                    LOGGER.debug("rename operation failed.");
                }
                currentDisplaceFile = CommonUtil.getAbsoluteFile(tempFileName);
            }
        }

        /**
         * Checks the line count that is displayed in the text area with the given maximum line number. If the line
         * count exceeds then the lines beyond this line number are saved to autosave file, then the autosaved lines are
         * deleted. Gets the no of lines to be deleted from the maximumlines field
         */
        public void fitLineCount() {
            if (null == textArea) {
                return;
            }

            int iCount = textArea.getLineCount();
            // The displace number is stored as a string and parsed on every call, so a non-numeric
            // value throws NumberFormatException here before any trimming happens.
            int displaceNum = Integer.parseInt(outputConfig.getDisplaceNum());

            // Trimming runs when the text exceeds the maximum and either auto dump is off or the
            // maximum is at least the dump line number. For example, with a maximum of 500, a dump
            // number of 200 and 520 lines, it trims. With a maximum of 100 and a dump number of
            // 200 while dumping, it leaves the text untouched.
            if (iCount > outputConfig.getMaxLineNum()
                    && (!(outputConfig.isDisplace()) || outputConfig.getMaxLineNum() >= displaceNum)) {
                int cutLineNum = 0;
                try {
                    try {
                        cutLineNum = setLineNumber(iCount, displaceNum);
                    } catch (Exception ex) {
                        throw new ImapClientException(ex.getMessage());
                    }
                } catch (ImapClientException ex) {
                    // If computing the cut count fails, the code falls back to trimming only the
                    // overflow. For example, 520 lines with a maximum of 500 cuts 20 lines.
                    cutLineNum = iCount - outputConfig.getMaxLineNum();
                }

                String content = null;

                // calculate the scroll bar position before cutting off
                int scrollBarValue = scrollHelper.computeScrollBarValue(cutLineNum);

                if (MaxLineNumSetting.getDisplaceSetting() && (outputConfig.isDisplace())) {
                    try {
                        setBufferedWriter();
                        // The dumped content runs from offset 0 to the start of the line after the
                        // last line to be cut. This matches exactly the range that the
                        // replaceRange call below removes, when the cut count is below the line
                        // count.
                        content = textArea.getText(0, textArea.getLineStartOffset(cutLineNum));
                        try {
                            if (currentDisplaceBufferedWriter != null) {
                                currentDisplaceBufferedWriter.write(content);
                                // once a line is written the buffer can be flushed
                                currentDisplaceBufferedWriter.flush();
                                currentDisplaceBufferedWriter.close();
                                currentDisplaceBufferedWriter = null;
                                notificationToWebswing(currentDisplaceFileName);
                            }
                        } catch (IOException ex) {
                            showSaveErrorMessage(currentDisplaceFileName, ex);
                        }
                        // A successful pass re-arms the one-time "auto displace failed" message,
                        // so the next failure is reported again.
                        this.showDisplaceFailedMessage = true;
                    } catch (BadLocationException e) {
                        LOGGER.trace(e.getMessage(), e);
                    }
                }
                try {
                    // The cut count is limited to the index of the last line, so at least the
                    // final line always survives. For example, with 10 lines and a cut count of
                    // 25, lines 0 to 8 are removed.
                    textArea.replaceRange(null, 0, textArea.getLineStartOffset(Math.min(cutLineNum,
                            textArea.getLineCount() - 1)));
                } catch (BadLocationException e) {
                    LOGGER.trace(e.getMessage(), e);
                }

                if (!outputConfig.isAutoScroll()) {
                    this.scrollHelper.scrollToFit(scrollBarValue);
                }
            }
        }

        private void notificationToWebswing(String currentDisplaceFileName) {
            // The dump file is announced for browser download only when running remotely.
            if (CloudSopEnv.isRemote()) {
                LOGGER.debug("---Notify to WebSwing");

                File file = new File(currentDisplaceFileName);

                // Notify WebSwing to finish file upload
                DownloadUploadFileManger.getInstance().notifyBrowseDownloadFile(file);
            }
        }

        private int setLineNumber(int iCount, int displaceNum) {
            int cutLineNum;
            // When dumping, the configured dump number sets how many lines are cut in one go.
            // Otherwise only the overflow beyond the maximum is cut.
            if (outputConfig.isDisplace()) {
                cutLineNum = displaceNum;
            } else {
                cutLineNum = iCount - outputConfig.getMaxLineNum();
            }
            // In buffered mode, one flush can add more lines than the dump number. In that case
            // the overflow wins, so the text ends at or below the maximum. For example, 800 lines
            // with a maximum of 500 and a dump number of 200 cuts 300.
            if (isMessageBuffered) {
                int difference = iCount - outputConfig.getMaxLineNum();
                if (difference > this.cutTextLength) {
                    cutLineNum = difference;
                }
            }
            return cutLineNum;
        }

        final void fitLineCountApplied() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    int prevLength = 0;
                    // This loop repeats trimming until the text fits. It stops as soon as a pass
                    // removes nothing, which prevents an endless loop when fitLineCount declines
                    // to cut, for instance when the maximum is below the dump number.
                    while (textArea.getLineCount() > outputConfig.getMaxLineNum()) {
                        prevLength = textArea.getLineCount();
                        fitLineCount();
                        if (prevLength == textArea.getLineCount()) {
                            break;
                        }
                    }
                }
            });

        }

        /**
         * Shows an error message after writing to the auto dump file failed.
         * 
         * @param fileName
         *            current display file name.
         * @param ex
         *            the exception thrown while writing.
         */
        private void showSaveErrorMessage(String fileName, Exception ex) {
            // The localised template receives only the file name, not the full path, as its first
            // argument.
            String errorMsg = res.getString("ErrorHalt");
            String fleName = FortifyTools.getFileName(fileName);

            MessageFormat mf = new MessageFormat(errorMsg);
            errorMsg = mf.format(new String[] {fleName});
            StringBuffer result = OptionPane.separateStringWith(errorMsg, "\n");
            OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), result);
            LOGGER.trace(ex);
        }

        /** Update the menu item in right-click popup menu */
        public void updateSettingMenuItem() {
            if (null != OutputManager.this.getSettingItemName()) {
                if (null == settingItem) {
                    settingItem = new javax.swing.JMenuItem(res.getString("OutputManager_Setting_"));
                    settingItem.setName("OutputManager_settingItem");
                    settingItem.setMnemonic('S');
                    settingItem.setName("OutputManager_settingItem");
                    settingItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent event) {
                            launchMaxLineNumSetting();
                        }
                    });
                }

                //customize output panel set a setting name
                if (this == commonOutputPanel || customizeOutput) {
                    outputConfig.addMenuComponent(settingItem, Integer.MAX_VALUE);
                }
            } else {
                // The reference is cleared in both cases, so a later non-null setting name builds
                // a new item with a fresh listener.
                if (null != settingItem && (this == commonOutputPanel || customizeOutput)) {
                    outputConfig.removeMenuComponent(settingItem);
                }
                settingItem = null;
            }
        }

        /**
         * Listeners are detached from the menu items of a closing tab panel. The common panel is
         * never touched.
         */
        public void deteteSettingMenuItem() {
            if (this != commonOutputPanel) {
                if (null != settingItem) {
                    ActionListener[] actionListeners = settingItem.getActionListeners();
                    for (int i = 0; i < actionListeners.length; i++) {
                        settingItem.removeActionListener(actionListeners[i]);
                    }
                    outputConfig.removeMenuComponent(settingItem);
                }
                if (null != autoScrollItem) {
                    ActionListener[] actionListeners = autoScrollItem.getActionListeners();
                    for (int i = 0; i < actionListeners.length; i++) {
                        autoScrollItem.removeActionListener(actionListeners[i]);
                    }
                }
            }
        }

        public OutputConfig getOutputConfig() {
            return outputConfig;
        }
    } // end class OutputPanel

    /**
     * Writes the output pane configuration to the style file. The style is written to iViewPortal Server on demand.
     * 
     * @see com.beldatra.iview.commstyle.commini.CommStyleInfo
     */
    public void writeBackOutputStyleToServer() throws IOException {
        if (null != styleFileName) {
            CommStyleInfo styleInfo = null;
            try {
                try {
                    styleInfo = CommStyleManager.getInstance().getUserProductDefaultCommonStyleFile(styleFileName);
                } catch (Exception exception) {
                    throw new ImapClientException(exception);
                }
            } catch (ImapClientException clientEx) {
                LOGGER.error(clientEx.getMessage(), clientEx);
            }
            if (null == styleInfo) {
                LOGGER.error("write style error, can not get the style info from style file.");
                return;
            }

            AreaDescContainer areaDescContainer = styleInfo.getAreaDescContainer(OUTPUT_STYLE_AREA_NAME);
            if (null == areaDescContainer) {
                LOGGER.error("write style error, can not get the area info from style file.");
                return;
            }
            DescContainer descContainer = areaDescContainer.getDescContainer(OUTPUT_STYLE_DESC_NAME);
            if (null == descContainer) {
                LOGGER.error("write style error, can not get the desc info from style file.");
                return;
            }

            /* set write value. */
            descContainer.setParasItem(MAX_LINENUM_PARA_NAME, String.valueOf(commonOutputConfig.getMaxLineNum()));
            descContainer.setParasItem(LOCK_SCROLL_PARA_NAME, String.valueOf(!isAutomaticScrolls()));
            descContainer.setParasItem(TABBEDPANESTYLE_PARA_NAME, String.valueOf(this.tabbedPaneStyle));
            descContainer.setParasItem(IS_DISPLACE, String.valueOf(isAutoDisplace()));
            descContainer.setParasItem(DISPLACE_LINE_NUM, String.valueOf(getDisplaceNum()));
            descContainer.setParasItem(DISPLACE_FILE_NAME, commonOutputConfig.getCurrentDisplaceFile());
            descContainer.setParasItem(VISIBLE_PARA_NAME, String.valueOf(outputWindowVisible));

            // Unlike writeBackOutputStyle, this writes the common section to the server only, and
            // IOException propagates to the caller.
            CommStyleManager.getInstance().writeToServer(styleInfo);

        } else {
            LOGGER.error("The write back is no execute because the style file not set.");
        }
    }

    /**
     * Configures whether the settings event is sent to the settings item after loadOutputStyle.
     * 
     * @param isSettingNeeded
     *            whether the settings event is needed
     */
    public static void setSettingsNeeded(boolean isSettingNeeded) {
        isSettingsNeeded = isSettingNeeded;
    }

    private boolean displaceFileValidation(String displacefileName) {
        // The literal text "null" is treated as unset, because a missing value can round-trip
        // through String.valueOf.
        if (null == displacefileName || displacefileName.trim().equals("null") || displacefileName.trim().equals("")) {
            return false;
        }
        return true;
    }

    boolean getOutputWindowVisible() {
        return outputWindowVisible;
    }

}
