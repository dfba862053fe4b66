package com.beldatra.iview.framework.systemsettingsmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.StartupXMLReader;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.systemsettingsmanagement.treetype.IRestartNotifier;
import com.beldatra.iview.framework.systemsettingsmanagement.treetype.SettingDialog;
import com.beldatra.iview.framework.systemsettingsmanagement.treetype.SettingHandler;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.omg.CORBA.ORB;

/**
 * Provides a central point for adding and removing the different client settings modules. 
 */
public class SystemSettingsManager extends BaseModule implements ISystemSettingsManager {
    
    /** For notify the validity of client setting  */
    public static final int CLIENT_SETTING_ADD_ERROR = -1;
    
    /** neither the ok button or cancel button is pressed */
    public static final int NOTHING_HIDE = 0;
    
    /** when Ok is pressed, hideAction will be assigned OK_HIDE */
    public static final int OK_HIDE = 1;
    
    /** when cancel button is pressed, hideAction will be assigned CANCEL_HIDE  */
    public static final int CANCEL_HIDE = 2;
    
    /** To set the Dialog width */
    public static final int DEFAULT_DIALOG_WIDTH = 680;
    
    /** To set the Dialog height */
    public static final int DEFAULT_DIALOG_HEIGHT = 510;
    
    /** To determine whether the system settings are displayed in a tabbed pane or a tree structure */
    public static final int VIEW_TYPE_TABBEDPANE = 0;
    
    /** To determine whether the system settings are displayed in a tabbed pane or a tree structure */
    public static final int VIEW_TYPE_TREE = 1;
    
    /** Name of the clientsetting configuration settings file.*/
    private static final String CLIENTSETTINGS_CONFIG_FILE = "conf/mainfrm/clientsettingsconfig";
    
    /** To set the Dialog width */
    private static int dialogWidth = DEFAULT_DIALOG_WIDTH;
    
    /** To set the Dialog height */
    private static int dialogHeight = DEFAULT_DIALOG_HEIGHT;
    
    /** The distance between two adjoining tabs */
    private static final int HORIZONTAL_GAP = 4;
    
    /** The distance between the tabbedpane and the buttons */
    private static final int VERTICAL_GAP = 12;
    
    /** The height of button  */
    private static final int BUTTON_HEIGHT = 21;
    
    /** The proptery key for settings Module classes */
    private static final String CLIENT_PROPERTY_KEY = "settingModule";
    
    /** The proptery key for settings description panel */
    private static final String SETTING_CLIENT_PROPERTY = "SettingPnlWithDescr";
    
	/** To get the classid of client settings */
	private static final String PARA_CLASS_ID = "clientSettingClassId";

    /** To get the moduleId of client setting */
    private static final String PARA_MODULE_ID = "moduleId";
    
    /** Name of the tab layout description */
    private static final String DESC_TAB_LAYOUT = "TabLayout";
            
	/** To get the layout of the settings panel */
	private static final String PARA_LAYOUT = "layout";
	
	/** To get the Dialog size height and width of the settings panel */
	private static final String DESC_DIALOG_SIZE = "DialogSize";
	
	/** To get the Dialog width of the settings panel */
	private static final String PARA_DIALOG_WIDTH = "width";  	

	/** To get the Dialog height of the settings panel */
	private static final String PARA_DIALOG_HEIGHT = "height";

	/** Used to refer the first tab */
	private static final int FIRST_TAB_INDEX = 0;
	
    /** The tab layout type */
    private static int tabLayout = JTabbedPane.SCROLL_TAB_LAYOUT;
        
    /** The view type of system settings. Tabbed pane or tree type */
    private static final String PARA_VIEW_TYPE = "viewtype";
    
    private static final String PARA_DISPALY_TYPE = "displayType";
    
    private static boolean isAlphabeticalSorting = true;
    
    /** The Consts */
    private static final String SYSSETTING = "SysSetting";
    
    private static final String APPID = SYSSETTING;
	private static final String APP_BASE = "application_base";
	private static final String ID = "id";
	private static final String APPLICATION_INFO = "applicationInfo";

    /** To get the sequence id of client setting */
    private static final String PARA_SEQUENCE_ID = "sequenceId";

    /** Name of the default client settings list file */
    private static final String DEFAULT_CLIENTSETTINGS_FILE = "conf/mainfrm/clientsettingslist";

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SystemSettingsManager.class, "IVIEW");

    /** The module manager which integrates all the iview modules */
    private ModuleManager moduleManager = null;

    /* To store the active window */
    public String activeWindow = null;
    
    /** The action user has performed such as ok and cancel. */
    protected int hideAction = NOTHING_HIDE;
    
    /** The global properties dialog */
    protected JDialog systemSettingsDialog = null;
    
    /** The store of client settings modules */
    protected Hashtable clientSettingsStore = new Hashtable(15);
    
    /** The store of client settings modules keys */
    protected Hashtable clientKeyStore = new Hashtable(15);
    
    /** The tabbed pane for containing the client settings modules */
    protected JTabbedPane clientSettingsTabbedPane = new JTabbedPane();
    
    /** Counter for the keys of the added client settings */
    protected int key = 0;
    
    /** System Settings View Type  which is either TreeType or TabType  */
    private int settingsViewType = VIEW_TYPE_TABBEDPANE;
    
    /** To Store Failed module names in this Map */
    private HashMap<String, String[]> statusMap = new HashMap<String, String[]>(16); 
    
    /** To get the foldermenu parent Module name */
    private String parentKey = null;
    
    /** Extra space added to the settings panel size for the dialog size */
    private final int BUTTON_PANEL_HEIGHT = 300;
    
    private final int BUTTON_PANEL_WIDTH = 300;
    
    private boolean changeSize = false;

    /** to get the ActiveModule ID */
    private String activeModuleID = null;    
    
    /** To get resource Bundle */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/framework/systemsettingsmanagement/Res");
    
    private JButton applyButton = 
        new JButton(res.getString("SystemSettingsManager_Apply"));
    
    /** store the clientKey */
    private Hashtable clientKeyStoreLeaf = new Hashtable(15);
    
    /** currentClientSetting for Modified Client Setting */
    private BaseClientSettings currentClientSetting = null;
	
    /** for Ok,Cancel Buttons*/
    private boolean dialogFirstOpened = false;
    
    private boolean isOpenFirst = false;
    
    /** for restart or relogin system required */
    private boolean needRestartSystem = false;
    
	private BaseClientSettings activeClientSetting = null;
	
    /**
     * Creates and initializes the  SystemSettingsManager object.
     * @param moduleMgr The module manager which integrates all the iview modules 
     * @param orbRef Provides ORB features
     * @param terminalIdValue Provides terminal Id of the client
     * @param instanceIdValue Provides instance of the client
     * @throws ModuleManagementException 
     */
    public SystemSettingsManager(ModuleManager moduleMgr, ORB orbRef, String terminalIdValue, String instanceIdValue) throws ModuleManagementException {
        super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
        this.moduleManager = moduleMgr;
        setupDialog(FrameworkUtilities.getMainFrame());
        register(this);
        // The view type is known here because setupDialog has already loaded the config file that
        // sets settingsViewType.
        if(settingsViewType == VIEW_TYPE_TREE) {
            registerRestartNotifier();
        }

    }

    public  SystemSettingsManager(ModuleManager moduleMgr) throws ModuleManagementException {
    	this(moduleMgr,null ,null,null);
        this.moduleManager = moduleMgr;
    }

    /**
     * Activates  the global setting dialog.
     */
    public void launchSystemSettingsDialog() {

		// In app style, the settings application is started hidden before the dialog opens;
		// showApplication is restored in the finally block whether the launch succeeds or throws.
		if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
			
			// set appid to typical value
			String appid = APPID;
			
			String subsystemRoot = CommonUtil.getSystemProperty("user.dir");
			
			String appPath = subsystemRoot + File.separator + "applications"
					+ File.separator + APPID;
			
			File filepath = new File(subsystemRoot + File.separator + "applications"
					+ File.separator + APPID);

			// The app id is read from the application's style file when the folder exists. If
			// reading fails, it falls back to APPID.
			if (true == filepath.exists()) {
				String path = appPath + File.separator + APP_BASE;

				CommStyleInfo commStyleFile = CommStyleManager.getInstance()
						.getCommonStyleFileByPath(path);
				try {
					try {
						// get id 
						AreaDescContainer nADC = commStyleFile
								.getAreaDescContainer(0);
						DescContainer nDC = nADC.getDescContainer(APPLICATION_INFO);
						appid = nDC.getParasItemValue(ID);

					} catch (Exception e) {
						throw new ImapClientException(e.getMessage());
					}
				} catch (ImapClientException e) {
					appid = APPID;
				}
			}

			List<Application> apps = ApplicationManager.getInstance()
					.getApplications();
			for (Application app : apps) {

				if (app.getId().equals(appid)) {
					boolean isApplaunched = ApplicationManager.getInstance()
							.isApplcationLaunched(app.getId());
					if (false == isApplaunched) {
						try {
							app.setShowApplication(false);
							ApplicationLauncher.getAppLauncher()
									.launchApplication(app.getId(), true, null);
							break;
						} finally {
							app.setShowApplication(true);
						}
					}
				}
			}

		}
		
        // Failed and non-operational modules are removed before every launch, so their tabs never
        // show.
        List<String> list = FrameworkCommandProcessor.getInstance().getFailedModules();
        List<String> nonList = moduleManager.getNonOperationalModules();
        if (null != nonList) {
            list.addAll(nonList);
        }
        int count = list.size();
        String moduleName = "";
        for (int i = 0; i < count; i++) {
            moduleName = list.get(i);
            if (null != moduleName) {
                this.removeSetting(moduleName);
            }
        }
        launchSystemSettingsDialog(activeWindow);
        activeWindow = null;

    }

    /**
     * Activates  the global setting dialog and active the appropriate setting item
     * by the given module name
     * @param moduleId The activated tab identifier, done in the modulemanagement library
     */
    @Override
    public void launchSystemSettingsDialog(String moduleId) {
        if (settingsViewType == VIEW_TYPE_TREE) {
            launchTreeTypeDialog(moduleId);
        } else {
            FrameworkUtilities.getTerminalManager().activateStyleSettings();   
            launchTabbedPaneTypeDialog(moduleId);
        }
    }
    
    private void launchTabbedPaneTypeDialog(String moduleId) {
        if (tabLayout == JTabbedPane.SCROLL_TAB_LAYOUT) {
            systemSettingsDialog.pack();
        }
		String activeTabModuleId = moduleId;
        // A tab remembered from the previous session takes priority over the requested moduleId,
        // unless this is the first open.
        if (null != activeModuleID && !isOpenFirst) {
            activeTabModuleId = activeModuleID;
        }
    	dialogFirstOpened = true;
    	if (null != activeTabModuleId) {		
    		Object key = null;
    		Vector keys = (Vector)clientKeyStore.get(activeTabModuleId);
    		if (null != keys && keys.isEmpty() == false){
    			key = keys.firstElement();
    		}
    		if (null != key) {
    			BaseClientSettings clientSettings = (BaseClientSettings)clientSettingsStore.get(key);
    			// An indexOfTab result of -1 would make setSelectedIndex throw; the tab label must
    			// still be present in the pane.
    			int index = clientSettingsTabbedPane.indexOfTab(clientSettings.getTabLabel());
    			clientSettingsTabbedPane.setSelectedIndex(index);	
    		}

    	} else {
    		isOpenFirst = false;
            // getTitleAt(0) throws if there are no tabs, so at least one setting must be added
            // before the first launch.
            BaseClientSettings modu = find(clientSettingsTabbedPane.getTitleAt(FIRST_TAB_INDEX));
    		clientSettingsTabbedPane.setSelectedIndex(0);
    		
			if(null != modu) {
				boolean actived = modu.actived();
	
				if (false == actived) {
					LOGGER.trace("Value from actived() is  false");
				}		
				LOGGER.trace(modu.getTabLabel() + " is activated");
			}
    	}
    	systemSettingsDialog.pack();
    	if (isChangeSize()) {
            int height = dialogHeight;
            int width = dialogWidth;
            GraphicsConfiguration gc = FrameworkUtilities.getMainFrame()
                    .getGraphicsConfiguration();
            Insets insects = Toolkit.getDefaultToolkit().getScreenInsets(gc);
            // The stored size is clamped to the screen minus the taskbar insets. For example, with
            // a screen height of 1080, a bottom inset of 40 and a dialog height of 1200, the
            // height becomes 1040.
            if (dialogHeight >= (ScreenToolKit.getScreenHeight()
                    - (insects.top + insects.bottom))) {
                height = ScreenToolKit.getScreenHeight()
                        - (insects.top + insects.bottom);
            }
            if (dialogWidth >= (ScreenToolKit.getScreenWidth()
                    - (insects.left + insects.right))) {
                width = ScreenToolKit.getScreenWidth()
                        - (insects.left + insects.right);
            }
            systemSettingsDialog.getContentPane().setPreferredSize(
                    new Dimension(width, height));
			systemSettingsDialog.setSize(width, height);
            FrameworkUtilities.getPreferenceManager()
                    .centerLocateToScreen(systemSettingsDialog);
    	}else {
            ScreenToolKit.centerLocateToScreen(systemSettingsDialog);
        }
        // Reset before showing, so that hideAction after show() reflects only this session's OK or
        // Cancel.
        hideAction = NOTHING_HIDE;
        // For a modal dialog, show() blocks until the dialog is hidden or disposed, so the check
        // below runs only after the user closes it. Any path that closes the dialog without
        // setting hideAction (for example the window close box) leaves NOTHING_HIDE, and every
        // setting then gets exit().
        systemSettingsDialog.show();

        // OK and Cancel set hideAction themselves; Cancel has already called
        // notifySettingItemsAboutExit, so this call is skipped to avoid notifying twice.
        if (hideAction == NOTHING_HIDE) {
            notifySettingItemsAboutExit();
        }   
    }
    
    private void launchTreeTypeDialog(String moduleId) {
        if (null != moduleId) {
            Object key = null;
            Vector keys = (Vector)clientKeyStore.get(moduleId);
            if (null != keys && keys.isEmpty() == false){
                key = keys.firstElement();
            }
            if (null != key) {
                BaseClientSettings clientSettings = (BaseClientSettings)clientSettingsStore.get(key);
                if (null != clientSettings) {
                    FrameworkUtilities.getPreferenceManager().activeNode(clientSettings.getClass().getName());
                }
            }
        }
        FrameworkUtilities.getPreferenceManager().launchDialog();
    }
    
    /**
     * Instantiates a client settings module from the given class file and adds it to the system settings dialog.
     * ( the client settings class provides one settings tab for the global properties dialog,
     *  this class is derived from the abstract class "BaseClientSettings")
     * @param clientSettingClassId The client settings class file containing the module in the integration process.
     * @param moduleId The identifier of the add settings panel, determined in the modulemanagement library 
     * @return The key value of the added settings, -1 in case of an error (instantiation failed)
     */
    private int addClientModuleSettingsWithSequence(String sequenceId, String clientSettingClassId, String moduleId, String parentClassName) {

        BaseClientSettings clientSettingsModule = null;
            
        try {
            try {
                clientSettingsModule = (BaseClientSettings)FrameworkUtilities.loadModule(clientSettingClassId, getModuleManager(), getModuleManager().getORB(), getModuleManager().getTerminalId(), getModuleManager().getInstanceId());
            }catch(Exception exp) {
                throw new ImapClientException(exp);            
            }
        } catch(ImapClientException ice) {
            LOGGER.error(ice.getMessage(), ice);

        }
            
        if (clientSettingsModule != null) {
            return addClientModuleSettingsWithSequence(sequenceId , clientSettingsModule, moduleId, parentClassName);
        } else {
            LOGGER.error("Failed to instantiate the client settings module: " + clientSettingClassId);
            return CLIENT_SETTING_ADD_ERROR;
        } 
    }
    
        
    /**
     * Instantiates a client settings module from the given class file and adds it to the system settings dialog.
     * ( the client settings class provides one settings tab for the global properties dialog,
     *  this class is derived from the abstract class "BaseClientSettings")
     * @param clientSettingClassId The client settings class file containing the module in the integration process.
     * @param moduleId The identifier of the add settings panel, determined in the modulemanagement library 
     * @return The key value of the added settings, -1 in case of an error (instantiation failed)
     */
    public int addClientModuleSettings(String clientSettingClassId, String moduleId, String parentClassName) {

        BaseClientSettings clientSettingsModule = null;
            
        try {
            try {
                clientSettingsModule = (BaseClientSettings)FrameworkUtilities.loadModule(clientSettingClassId, getModuleManager(), getModuleManager().getORB(), getModuleManager().getTerminalId(), getModuleManager().getInstanceId());
            }catch(Exception exp) {
                throw new ImapClientException(exp);            
            }
        } catch(ImapClientException ice) {
            LOGGER.error(ice.getMessage(), ice);

        }
            
        if (clientSettingsModule != null) {
            return addClientModuleSettings(clientSettingsModule, moduleId, parentClassName);
        } else {
            LOGGER.error("Failed to instantiate the client settings module: " + clientSettingClassId);
            return CLIENT_SETTING_ADD_ERROR;
        } 
    }
    
    /**
     * Instantiates a client settings module from the given class file and adds it to the system settings dialog.
     * ( the client settings class provides one settings tab for the global properties dialog,
     *  this class is derived from the abstract class "BaseClientSettings")
     * @param clientSettingClassId The client settings class file containing the module in the integration process.
     * @param moduleId The identifier of the add settings panel, determined in the modulemanagement library 
     * @return The key value of the added settings, -1 in case of an error (instantiation failed)
     */
    public int addClientModuleSettingsWithSequence(String sequenceId, String clientSettingClassId, String moduleId) {
        return addClientModuleSettingsWithSequence (sequenceId, clientSettingClassId, moduleId, null);
    }
    
    /**
     * Instantiates a client settings module from the given class file and adds it to the system settings dialog.
     * ( the client settings class provides one settings tab for the global properties dialog,
     *  this class is derived from the abstract class "BaseClientSettings")
     * @param clientSettingClassId The client settings class file containing the module in the integration process.
     * @param moduleId The identifier of the add settings panel, determined in the modulemanagement library 
     * @return The key value of the added settings, -1 in case of an error (instantiation failed)
     */
    public int addClientModuleSettings(String clientSettingClassId, String moduleId) {
        return addClientModuleSettings (clientSettingClassId, moduleId, null);
    }
    
    /**
     * Is called from the client settings module when some changes were made there.
     * When there are changes, the apply action is enabled.
     * @param clientSettings The client settings module identifier, determined in the modulemanagement library.
     * @param isChange true if there are unsaved changes
     */
    public void clientSettingChanged(String clientSettings, boolean isChange) {
        if (isChange) {
            if (settingsViewType == VIEW_TYPE_TREE) {
                FrameworkUtilities.getPreferenceManager().notifyChanged();
            } else {
                applyButton.setEnabled(true);
            }
        }
    }
    
    /**
     * Activates an client settings module tab for the user.
     * @param key The key value of the client settings module (returned by the addClientModuleSettings()).  
     * @param flg If true sets the tab enabled ,disable otherwise.
     */
    public void setSettingEnable(int key, boolean flg) {
        Integer keyObj = key;
		
        BaseClientSettings clientSettings = (BaseClientSettings)clientSettingsStore.get(keyObj);
		if (settingsViewType == VIEW_TYPE_TREE) {
			if (false == flg) {
				FrameworkUtilities.getPreferenceManager().setDisabledNode(clientSettings.getTabLabel());
			}
		} else {
	       	if (null != clientSettings) {
				int index = clientSettingsTabbedPane.indexOfTab(clientSettings.getTabLabel());
		    
				clientSettingsTabbedPane.setEnabledAt(index, flg);
			}
		}
    }
    
    /**
     * Removes an settings item from the global settings dialog.
     * @param key The key value of the client settings module (returned by the addClientModuleSettings()).  
     * @return states successful removed of settings
     */
    public boolean removeSetting(int key) {
        boolean retVal = false;

        Integer keyObj = key;

        BaseClientSettings clientSettings = (BaseClientSettings)clientSettingsStore.get(keyObj);

        if (null != clientSettings) {
            if (settingsViewType == VIEW_TYPE_TREE) {
                FrameworkUtilities.getPreferenceManager().unregisterSetting(clientSettings);
            } else {
                int index = clientSettingsTabbedPane.indexOfTab(clientSettings.getTabLabel());
                // If the removed tab is selected, the selection moves to the first tab before
                // removal.
                if (index != -1) {
                    if (index == clientSettingsTabbedPane.getSelectedIndex()) {
                        clientSettingsTabbedPane.setSelectedIndex(FIRST_TAB_INDEX);
                    }
                    clientSettingsTabbedPane.removeTabAt(index);
                }
            }
            clientSettingChanged(clientSettings.getModuleName(), false);

            clientSettings.stop();
            clientSettingsStore.remove(keyObj);
            Vector keysVector = null;
            boolean hasFound = false;
            // Keys are unique, so the search over all modules stops at the first vector that held
            // the key.
            for (Enumeration enumeration = clientKeyStore.elements(); enumeration.hasMoreElements();) {

                keysVector = (Vector) enumeration.nextElement();

                if (null != keysVector) {
                    // The scan runs backwards so that removing an element does not shift indexes
                    // still to be visited. It stops at the first match.
                    for (int i = keysVector.size() -1; i >= 0; i--) {
                        if (keyObj.equals(keysVector.elementAt(i))) {
                            keysVector.removeElementAt(i);
                            hasFound = true;
                            // When a module's last key is removed, processModuleExpiry drops that
                            // module's store entries. The key has already been removed from the
                            // vector, so the expiry loop finds nothing left to remove.
                            if (keysVector.size() == 0) {
                                processModuleExpiry(clientSettings.getModuleName());
                            }
                            break;
                        }
                    }
                }
                if (hasFound) {
                    break;
                }
            }
            clientSettings.unregister(3);
            retVal = true;
            LOGGER.debug("Unregistered setting successfully..." + clientSettings.getModuleName() + "key " + key);
        }
        return retVal;
    }
    
    /**
     * Removes all the related settings from the global settings dialog.
     * @param moduleId The module key string
     */
    public void processModuleExpiry(String moduleId){
		Vector keysVector = (Vector)clientKeyStore.get(moduleId);
		if(keysVector != null) {
			Enumeration es= new Vector(keysVector).elements();
			Integer key = null;
			while(es.hasMoreElements()){
				key = (Integer)es.nextElement();
				removeSetting(key.intValue());
			}
			clientKeyStore.remove(moduleId);
			clientKeyStoreLeaf.remove(moduleId);
       }
    }
    
    /**
     * Allows some customization features for the global settings (like the title) dialog.
     * @param dialogTitle - New title of the dialog. A null value means not to change the dialog's title.
     * @param isModal boolean - True if the dialog has to be modal when is opened.
     */        
    @Override
    public void customizeSettingsDialog(String dialogTitle, boolean isModal) {
        
		if (settingsViewType == VIEW_TYPE_TREE) {
            FrameworkUtilities.getPreferenceManager().customizeSettingsDialog(dialogTitle, isModal);
            FrameworkUtilities.getPreferenceManager().customizeSettingsDialogSize(dialogWidth, dialogHeight);
		} else {
	        if (null != dialogTitle) {
				systemSettingsDialog.setTitle(dialogTitle);
			}
	   
			systemSettingsDialog.setModal(isModal);
		}   		    
    }
    
    /**
     * Creates the dialog for the global settings dialog, including the different channels for the different settings panels.
     * @param parentFrame The application top level frame.
     */
    protected void setupDialog(JFrame parentFrame) {
        this.systemSettingsDialog = new JDialog(parentFrame);
        systemSettingsDialog.setName("SystemSettingsManager_systemSettingsDialog");
        
        loadClientSettingsConfigFile();
        
		clientSettingsTabbedPane.setTabLayoutPolicy(tabLayout);

        clientSettingsTabbedPane.setName("SystemSettingsManager_clientSettingsTabbedPane");
        if (clientSettingsTabbedPane.getSelectedIndex() == -1) {
        	isOpenFirst = true;
        }
        this.systemSettingsDialog.setResizable(false);
        
        clientSettingsTabbedPane.setBorder(new EmptyBorder(5, HORIZONTAL_GAP, 5, HORIZONTAL_GAP));
                
        clientSettingsTabbedPane.addChangeListener(new TabChangeListener());
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,HORIZONTAL_GAP, VERTICAL_GAP));
        
        JButton okButton = new JButton(res.getString("SystemSettingsManager_Ok"));
        okButton.setName("JDialog_okButton");
        okButton.addActionListener(new OkActionListener());
        
        JButton cancelButton = new JButton(res.getString("SystemSettingsManager_Cancel"));
        cancelButton.setName("JDialog_cancelButton");
        cancelButton.addActionListener(new CancelActionListener());
        
        applyButton.setName("JDialog_applyButton");
        applyButton.addActionListener(new ApplyActionListener());
        applyButton.setEnabled(false);
        ScreenToolKit.setDefaultButtons(okButton, cancelButton);
        applyButton.setMnemonic('A');
		
		JButton[] buttons = {okButton, cancelButton, applyButton};

		ScreenToolKit.setPreferredSizeofButtons(buttons, BUTTON_HEIGHT);
        
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(applyButton);            
        
        systemSettingsDialog.getContentPane().setLayout(new BorderLayout());
        systemSettingsDialog.getContentPane().add(clientSettingsTabbedPane, BorderLayout.CENTER);
        systemSettingsDialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        // the handling of the WindowClosing events (from the window decoration and NOT from the buttons placed in the dialog)
	    // must be done directly in the dialog
    	systemSettingsDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    	systemSettingsDialog.addWindowListener(new WindowAdapter() {
        	/**
        	 * Invoked for a window that gets the focus for the first time when it is opened
        	 */
        	@Override
        	public void windowActivated(WindowEvent e) {
        		// This flag is set by launch, so the OK button gets focus only on the first
        		// activation after each open.
        		if(dialogFirstOpened) {
        			okButton.requestFocus();
        			dialogFirstOpened = false;
        		}
        	}
           	/**
        	 * Invoked when a window is in the process of being closed.
        	 */
			@Override
			public void windowClosing(WindowEvent e) {
			    if(notifySettingItemsAboutClose() == true) {
					notifySettingItemsAboutExit();
			    	systemSettingsDialog.setVisible(false);
		    	}
			}
    	});
    } // EOF setupDialog
    
    private void tabbedPaneStateChanged() {
    	Component comp = clientSettingsTabbedPane.getSelectedComponent();
		if (comp instanceof JComponent) {
			JComponent jcomp = (JComponent)comp;
			
			// With changeSize, tabs are wrapped in scroll panes, so the viewport view is unwrapped
			// first.
			if (isChangeSize()) {
				if (jcomp instanceof JScrollPane) {
					JScrollPane scrollPane = (JScrollPane)jcomp;
					JViewport viewPort = scrollPane.getViewport();
					jcomp = (JComponent) viewPort.getView();
				}
			}
			
			CommonUtil.hideShowTooltip();
			try {
                try {
                    // Each tab component carries the settings panel under SETTING_CLIENT_PROPERTY,
                    // and that panel carries its module under CLIENT_PROPERTY_KEY. A missing link
                    // causes an exception, which is logged.
                    jcomp = (JComponent)jcomp.getClientProperty(SETTING_CLIENT_PROPERTY);
                    HelpManager.getInstance().enableHelpKey(systemSettingsDialog.getRootPane(),
                            (String)jcomp.getClientProperty("HELP_ID_PROPERTY"));
                    BaseClientSettings clientSettingsModule = (BaseClientSettings)jcomp.getClientProperty(CLIENT_PROPERTY_KEY);
                    currentClientSetting = clientSettingsModule;
                    setActiveClientSetting(currentClientSetting);
                    boolean actived = clientSettingsModule.actived();
                    if (false == actived) {
                        LOGGER.debug("Value from actived() is false");
                    }
                    activeModuleID = clientSettingsModule.getModuleName();
                    LOGGER.trace(clientSettingsModule.getTabLabel() + " is activated");
                }catch(Exception exp) {
                    throw new ImapClientException(exp);            
                }
			} catch(ImapClientException ice) {
				LOGGER.error(ice.getMessage(), ice);
			}
		}	
    
    }
    
    /**
     * Adds a <code>ChangeListener</code> to the global settings dialog.
     * The <code>ChangeListener</code> will receive a <code>ChangeEvent</code>
     * when a change in state occurs.
     *
     * @param changeListener the <code>ChangeListener</code> to be added
     */
    public void addChangeListener(ChangeListener changeListener) {
		clientSettingsTabbedPane.addChangeListener(changeListener);
    }
    
    /**
     * Removes a ChangeListener from the global settings dialog.
     *
     * @param changeListener the ChangeListener to be removed
     */
    public void removeChangeListener(ChangeListener changeListener) {
		clientSettingsTabbedPane.removeChangeListener(changeListener);
    }
    
    public boolean notifySettingItemsAboutClose() {
		boolean prefFlag = true;
        BaseClientSettings clientSettings = null;
        for (Enumeration enumeration = clientSettingsStore.elements(); enumeration.hasMoreElements();) {

            clientSettings = (BaseClientSettings) enumeration.nextElement();

            // The check stops at the first setting that refuses to close, so later settings are
            // not asked.
            if (false == clientSettings.notifyClose()) {
				LOGGER.trace(clientSettings.getModuleName() + " is returning false for notifyPreferences()");
				prefFlag = false;
				break;
			}
        }
        return prefFlag;
    }

    /**
     * Notifies all the settings items about the user action ( e.g ok button).
     * @return indicates whether the settings were accepted or not by the modules. 
     */
    protected boolean notifySettingItemsAboutApply() {
        boolean applyResult = true;
        boolean isAllSettingsSuccess = true;
        BaseClientSettings clientSettings = null;
        List<String> failedList = new ArrayList<String>(10);
        
        // The currently viewed setting is applied first, and the loop below skips it so it is not
        // applied twice.
        if(currentClientSetting != null &&
           currentClientSetting.isChanged()){
			clientSettings = currentClientSetting;
			if (!clientSettings.apply()) {
				applyResult = false;
			}    
			HashMap<String, String[]> systemSettingStatusMap = FrameworkUtilities.getSystemSettingsManager().getSystemSettingStatusMap();
			String[] strArray = systemSettingStatusMap.get(clientSettings.getTabLabel());
			if(null != strArray){
				// The status map stores "false" at index 0 for a failed save. Such tabs are
				// collected so the first failed one can be selected.
				if("false".equals(strArray[0])) {
					isAllSettingsSuccess = false;
					failedList.add(clientSettings.getTabLabel());
				}
			}
        }
        for (Enumeration elem = clientSettingsStore.elements(); elem.hasMoreElements();) {

            clientSettings = (BaseClientSettings) elem.nextElement();
            
			if(clientSettings == currentClientSetting){
				continue;/*Skip the Current Client Settings*/
			}
            if (clientSettings.isChanged() == true) {
                if (!clientSettings.apply()) {
                    applyResult = false;
                }    
				HashMap<String, String[]> systemSettingStatusMap = FrameworkUtilities.getSystemSettingsManager().getSystemSettingStatusMap();
                String[] strArray = systemSettingStatusMap.get(clientSettings.getTabLabel());
                if(null != strArray){
                    if("false".equals(strArray[0])) {
                        isAllSettingsSuccess = false;
                        failedList.add(clientSettings.getTabLabel());
                    }
                }
				clientSettingChanged(clientSettings.getModuleName(), false);
            }
        }
        findTheFirstSetting(failedList);

        // The restart prompt appears only while Apply is still enabled, meaning a change was
        // pending before this apply.
        if(true == applyButton.isEnabled()) {
            promptRestartSystem();
        }
        if(isAllSettingsSuccess) {
            applyButton.setEnabled(false);
        } else {
            applyButton.setEnabled(true);
        }
        return applyResult;
    }

    /**
     * Selects the first tab of the settings which failed to be saved.
     * @param failedList List of the tab labels of the failed settings.
     */
    private void findTheFirstSetting(List<String> failedList) {
        Component component = null;
        String tabLabel = null;
        int findIndex = -1;
        for (int i = 0; i < failedList.size(); i++) {
            tabLabel = failedList.get(i);
            int index = clientSettingsTabbedPane.indexOfTab(tabLabel);
            if (index != -1) {
                component = clientSettingsTabbedPane.getComponentAt(index);
                if (findIndex == -1) {
                    findIndex = index;
                } else if (findIndex > index) {
                    findIndex = index;
                }
            }
        }
        if (findIndex != -1) {
            clientSettingsTabbedPane.setSelectedIndex(findIndex);
        }
    }
     
    /**
    * Notifies all the settings items about the user action ( e.g cancel button).
    */
    protected void notifySettingItemsAboutExit() {
        BaseClientSettings clientSettings = null;
        for (Enumeration enumeration = clientSettingsStore.elements(); enumeration.hasMoreElements();) {

            clientSettings = (BaseClientSettings) enumeration.nextElement();

            clientSettings.exit();
        }
        
        // Pending statuses are shown on exit; promptRestartSystem clears the map.
        if (statusMap.size() > 0) {
            promptRestartSystem();
        }
        applyButton.setEnabled(false);
        LOGGER.debug("End notifySettingItemsAboutExit");
    }

    /**
     *  Returns the module name used for the system events and startup details access.
     * @return The module name of the application framework module.
     */
    @Override
    public String getModuleName() {
        return "mainsystemsettingmanager";
    }


    /**
     * Allows to add the settings lists in the order of creation.
     * @param sequenceId - identifier by which the entry has to be ordered when shown
     * in the management dialog. If the identifier exists it will be appended to the root id using hyphen e.g. 1-1, 1-2.
     * If it is null then it will be added to the list.
     * @param clientSettingsModule The client settings module as object.     
     * @param settingsModuleId The identifier of the added settings panel, determined in the modulemanagement library     
     * @param parentClassName The parent module identifier.
     * @return The key value of the added settings, -1 in case of an error (instantiation failed)
     */
    public int addClientModuleSettingsWithSequence(String sequenceId, BaseClientSettings clientSettingsModule, String settingsModuleId, String parentClassName) {

        String moduleId = settingsModuleId;
        if (clientSettingsModule != null) {    
            if(null != moduleId && null != parentClassName && null != sequenceId) {
                LOGGER.debug("Started to add the panel  which has SequenceId:"+sequenceId+"moduleId:"+moduleId+"parentClassName:"+parentClassName);
            }

            JPanel clientSettingsPanel = clientSettingsModule.getSettingsPanel();
            if (clientSettingsPanel == null) {
                LOGGER.error("Failed to get the client settings panel");
                return CLIENT_SETTING_ADD_ERROR;
            }

            clientSettingsPanel.setName(clientSettingsModule.getModuleName());
            
            moduleId = checkAndSetModuleID(clientSettingsModule, moduleId);          

            boolean aui2FlagEnable = isAui2FlagEnable(moduleId);
            // These setting ids are refused when the aui2 look and feel is enabled, and the window
            // and menu settings are refused when their bars are hidden; in each case the add
            // reports an error.
            if(true == aui2FlagEnable &&
                    (moduleId.equals("LookAndFeelSetting") || moduleId.equals("SkinSettings"))) {
                return CLIENT_SETTING_ADD_ERROR;
            }
            boolean isHideTitleBar = Main.instance().isHideTitleBar();
            if(isHideTitleBar && moduleId.equals("WindowSetting")) {
                return CLIENT_SETTING_ADD_ERROR;
            }            
            boolean isHideMenuBar = Main.instance().isHideMenuBar();
            if(isHideMenuBar && moduleId.equals("FoldingMenuSetting")) {
                return CLIENT_SETTING_ADD_ERROR;
            }
            
            int moduleKey = getKey();
            
            Integer clientKey = moduleKey;

            
            String hashKey = null;
            if (null != parentKey) {
                // The hash key nests under the current parentKey with a hyphen. For example,
                // parentKey "2" and sequenceId "3" give "2-3". parentKey is a field set by the
                // loader, so it reflects the most recent parent processed.
                hashKey = parentKey + '-' + sequenceId;
            } else {
                hashKey = sequenceId;
            }
            
            clientSettingsStore.put(clientKey, clientSettingsModule);
            
            clientSettingsPanel.putClientProperty(CLIENT_PROPERTY_KEY, clientSettingsModule);
                        
            // clientKeyStore maps module id to its integer keys. clientKeyStoreLeaf maps leaf
            // module ids to their hash keys, used for ordering.
            if (clientKeyStore.get(moduleId) == null) {
                Vector hashKeyVector = new Vector(15);
                clientKeyStore.put(moduleId, hashKeyVector);  
            }
            //All child module will be stored in this store along with its parent modules which are added dynamically.
            if (clientKeyStoreLeaf.get(moduleId) == null && !clientSettingsModule.isParentNodeInTree()) {
                clientKeyStoreLeaf.put(moduleId, new Vector(15));    
            }

            ((Vector)clientKeyStore.get(moduleId)).add(clientKey);
            if (false == clientSettingsModule.isParentNodeInTree()) {
                ((Vector)clientKeyStoreLeaf.get(moduleId)).add(hashKey); 
            }
		if (settingsViewType == VIEW_TYPE_TREE) {
                double width = (clientSettingsPanel.getPreferredSize() ).getWidth();		
                double height = (clientSettingsPanel.getPreferredSize() ).getHeight();
                setDialogSize((int) width + BUTTON_PANEL_WIDTH,(int) height + BUTTON_PANEL_HEIGHT);  
                FrameworkUtilities.getPreferenceManager().registerSetting(sequenceId, parentClassName, clientSettingsModule);
                FrameworkUtilities.getPreferenceManager().customizeSettingsDialogSize(getWidth(),getHeight());
            } else {
                Vector childs = new Vector();
                Vector keysVector = null;
                Object oldhashKey = null;
                int position;
                Icon icon = clientSettingsModule.getTabIcon();
            
                if (false == clientSettingsModule.isParentNodeInTree()) {
                    if (false == isAlphabeticalSorting) {
                        for (Enumeration elem = clientKeyStoreLeaf.elements(); elem.hasMoreElements();) {
                            keysVector = (Vector) elem.nextElement();
                            if (keysVector != null && !keysVector.isEmpty()) {
                                oldhashKey = keysVector.firstElement();
                                childs.add(oldhashKey);
                            }
                        }
                        Object[] childsArray = childs.toArray();
                        Arrays.sort(childsArray);
                        // This branch runs only when isAlphabeticalSorting is false. The rank of
                        // hashKey among the sorted first hash keys of each module becomes the tab
                        // position.
                        position = Search(childsArray, hashKey);
                    } else {

                        // Alphabetic ordering sorts the existing tab titles plus the new label
                        // with a locale collator, and uses the new label's slot as the insert
                        // index. For example, with titles "B" and "D" and the new label "C", the
                        // sorted array is B, C, D and the insert index is 1.
                        int tabCount = clientSettingsTabbedPane.getTabCount();
                        Object[] childsArray = new Object[tabCount + 1];
                        for (int i = 0; i < tabCount; i++) {
                            childsArray[i] = clientSettingsTabbedPane.getTitleAt(i);
                        }
                        childsArray[tabCount] = clientSettingsModule.getTabLabel();
                        Locale locale = ResourceMng.getInstance().getLocale();
                        Arrays.sort(childsArray, Collator.getInstance(new Locale(locale.getLanguage(),
                                locale.getCountry())));
                        position = Search(childsArray, clientSettingsModule.getTabLabel());
                    }
                    // A position of -1 (no identity match) or one past the tab count falls back to
                    // appending at the end. Without this, insertTab would throw
                    // IndexOutOfBoundsException.
                    if (position == -1 || position > (clientSettingsTabbedPane.getTabCount())) {
                        position = clientSettingsTabbedPane.getTabCount();
                    }
                    JPanel settingPanel = ((SettingDialog) FrameworkUtilities.getPreferenceManager().getSettingHandler()
                            .getSettingDialog()).getSettingPanelWithDescr(clientSettingsPanel,
                            clientSettingsModule.getSettingDescription());
                	settingPanel.putClientProperty(SETTING_CLIENT_PROPERTY, clientSettingsPanel);
                    setDialogSize((int) (settingPanel.getPreferredSize()).getWidth() + BUTTON_PANEL_WIDTH,
                            (int) (settingPanel.getPreferredSize()).getHeight() + BUTTON_PANEL_HEIGHT);
                systemSettingsDialog.setPreferredSize(new Dimension(getWidth(), getHeight()));
                    checkChangeSizeAndInsertTab(clientSettingsModule, icon, position, settingPanel);
                }
            }
            clientSettingChanged(moduleId, false);
            
            LOGGER.debug("completed  adding the panel  which has moduleId:"+moduleId +"keyvalue is:" +moduleKey);
            return moduleKey;
        } else {
            LOGGER.error("client settings IS NULL");
            return CLIENT_SETTING_ADD_ERROR;
        }
    }
	
	private boolean isAui2FlagEnable(String moduleName) {
	    
	    CommStyleInfo lafInfo = CommStyleManager.getInstance().getCommonStyleFile( 
	            "conf/mainfrm/lafsettings");
	    boolean result = false;
	    if(null != lafInfo) {
    	    AreaDescContainer adc = lafInfo.getAreaDescContainer("laf");
    	    if(null != adc) {
    	        DescContainer desc = adc.getDescContainer("aui2laf");
    	        if(null != desc) {
    	            String auiFlag = desc.getParasItemValue("enabled");
    	            result = Boolean.valueOf(auiFlag);
    	        }
    	    }
	    }
	    return result;
	}

	/****************************************************************
	 * To search for the searchedArray and assign the index to index of
	 * searchedArray where the value of searched array is equal to search Value.
	 * 
	 * @param:Object [] searchedArray,Object key
	 * @return int
	 * 
	 ****************************************************************/
	public static  int Search(Object[] searchedArray,Object key) {
		int index = CLIENT_SETTING_ADD_ERROR;
		// There is no early exit, so if the same reference appears more than once, the last index
		// wins.
		for (int i = 0; i < searchedArray.length; i++) {
			// The match uses reference identity, not equals(). It works only because the key
			// object itself was placed into the array before sorting. Equal strings built
			// separately would not match, and the result would be -1.
			if (key == searchedArray[i])
				index = i;
		}

		return index;
	}
    /**
     * Allows to add the settings lists in the order of creation.
     * @param clientSettingsModule The client settings module as object.     
     * @param settingsModuleId The identifier of the added settings panel, determined in the modulemanagement library     
     * @param parentClassName The parent module identifier.
     * @return The key value of the added settings, -1 in case of an error (instantiation failed)
     */
    public int addClientModuleSettings(BaseClientSettings clientSettingsModule, String settingsModuleId, String parentClassName) {
    	int checkModuleIdAndParentClassName;
	    String moduleId = settingsModuleId;
        if (clientSettingsModule != null) {    
            checkModuleIdAndParentClassName = (null != moduleId && null != parentClassName)?1:0;
            if(checkModuleIdAndParentClassName == 1) {
                LOGGER.debug("Started to add the panel which hasmoduleId:"+moduleId+"parentClassName:"+parentClassName);
            }

            JPanel clientSettingsPanel = clientSettingsModule.getSettingsPanel();
            String hashKey = null;
            if (clientSettingsPanel == null) {
                LOGGER.error("Failed to get the client settings panel");
                return CLIENT_SETTING_ADD_ERROR;
            }
            
            clientSettingsPanel.setName(clientSettingsModule.getModuleName());
            
            moduleId = checkAndSetModuleID(clientSettingsModule, moduleId);
            
			int moduleKey = getKey();
            
            Integer clientKey = moduleKey;
			Vector childs = new Vector();
			Vector keysVector = null;
			Object oldhashKey = null;
			
			if (false == clientSettingsModule.isParentNodeInTree()) {
                for (Enumeration enumeration = clientKeyStoreLeaf.elements(); enumeration.hasMoreElements();) {
                    keysVector = (Vector)enumeration.nextElement();
                    boolean checkKeysVectorIsEmpty = keysVector != null && keysVector.isEmpty() == false;
                    if(checkKeysVectorIsEmpty) {
                        oldhashKey = keysVector.firstElement();
                        childs.add(oldhashKey);
                    }
                }
                hashKey = checkChildSizeAndSetHashKey(childs);
			}

            clientSettingsStore.put(clientKey, clientSettingsModule);
            
            clientSettingsPanel.putClientProperty(CLIENT_PROPERTY_KEY, clientSettingsModule);

            if (clientKeyStore.get(moduleId) == null) {
                Vector hashKeyVector = new Vector(15);
                clientKeyStore.put(moduleId, hashKeyVector);  
                if (false == clientSettingsModule.isParentNodeInTree()) {
                	clientKeyStoreLeaf.put(moduleId, new Vector(15));    
                }
            }

            ((Vector)clientKeyStore.get(moduleId)).add(clientKey);
            if (false == clientSettingsModule.isParentNodeInTree()) {
                ((Vector)clientKeyStoreLeaf.get(moduleId)).add(hashKey); 
            }
            
            if (settingsViewType == VIEW_TYPE_TREE) { 
			
                setDialogSize((int) (clientSettingsPanel.getPreferredSize() ).getWidth() + BUTTON_PANEL_WIDTH,(int) (clientSettingsPanel.getPreferredSize() ).getHeight() + BUTTON_PANEL_HEIGHT);
      
                FrameworkUtilities.getPreferenceManager().registerSetting(parentClassName, clientSettingsModule);
                // The resize is deferred to the event queue so it runs after the current
                // registration completes.
                SwingUtilities.invokeLater(new Runnable(){
                    @Override
                    public void run() {
                        FrameworkUtilities.getPreferenceManager().customizeSettingsDialogSize(getWidth(),getHeight());
                    }
                });
            } else {
			Icon icon = clientSettingsModule.getTabIcon();		
                int tabIndex;
				if (false == clientSettingsModule.isParentNodeInTree()) {
					// In the three-argument add, the alphabetical branch is taken when
					// isAlphabeticalSorting() is true. Otherwise the tab is appended.
					if (isAlphabeticalSorting()) {
                        int tabCount = clientSettingsTabbedPane.getTabCount();
                        Object[] childsArray = new Object[tabCount + 1];
                        for (int j = 0; j < tabCount; j++) {
                            childsArray[j] = clientSettingsTabbedPane.getTitleAt(j);
                        }
                        childsArray[tabCount] = clientSettingsModule.getTabLabel();
                        Locale locale = ResourceMng.getInstance().getLocale();
                        Arrays.sort(childsArray, Collator.getInstance(new Locale(locale.getLanguage(),
                                locale.getCountry())));
                        tabIndex = Search(childsArray, clientSettingsModule.getTabLabel());
					} else {
                        tabIndex = clientSettingsTabbedPane.getTabCount();
					}
                    
                JPanel settingPanel = ((SettingDialog)FrameworkUtilities.getPreferenceManager().getSettingHandler().getSettingDialog()).getSettingPanelWithDescr(clientSettingsPanel, clientSettingsModule.getSettingDescription());         
                	settingPanel.putClientProperty(SETTING_CLIENT_PROPERTY, clientSettingsPanel);
                    setDialogSize((int) (settingPanel.getPreferredSize()).getWidth() + BUTTON_PANEL_WIDTH,(int) (settingPanel.getPreferredSize()).getHeight() + BUTTON_PANEL_HEIGHT);
                    systemSettingsDialog.setPreferredSize(new Dimension(getWidth(), getHeight()));
                    checkChangeSizeAndInsertTab(clientSettingsModule, icon, tabIndex, settingPanel);      
			}

			}
            clientSettingChanged(moduleId, false);
            
            LOGGER.debug("Started to add the panel which hasmoduleId:" + moduleId + "keyValue" + moduleKey);
            return moduleKey;
        } else {
            LOGGER.error("client settings IS NULL");
            return CLIENT_SETTING_ADD_ERROR;
        }

    }

    private void checkChangeSizeAndInsertTab(BaseClientSettings clientSettingsModule, Icon icon, int tabIndex,
            JPanel settingPanel) {
        if(isChangeSize()) {
            clientSettingsTabbedPane.insertTab(clientSettingsModule.getTabLabel(), 
                    icon, new JScrollPane(settingPanel), null, tabIndex);
        }else{
            clientSettingsTabbedPane.insertTab(clientSettingsModule.getTabLabel(), 
                    icon, settingPanel, null, tabIndex);
        }
    }

    private String checkChildSizeAndSetHashKey(Vector childs) {
        String hashKey;
        // A hash key of "0" is used when no leaf exists yet or the last collected key is null.
        // Otherwise the last first-key seen in Hashtable enumeration order is reused, and that
        // order is not insertion order.
        if(childs.size() == 0 || childs.get(childs.size()-1) == null){
            hashKey = "0";
        } else {
            hashKey = childs.get(childs.size()-1).toString();
        }
        return hashKey;
    }

    private String checkAndSetModuleID(BaseClientSettings clientSettingsModule, String settingsModuleId) {
        String moduleId;
        moduleId = settingsModuleId;
        // A blank or null id falls back to the module's own name.
        if (null == moduleId  || (true == moduleId.trim().equals(""))) {
            moduleId = clientSettingsModule.getModuleName();
        }
        return moduleId;
    }

    /**
     * Allows to add the settings lists in the order of creation.
     * @param clientSettingsModule The client settings module as object.     
     * @param settingsModuleId The identifier of the added settings panel, determined in the modulemanagement library     
     * @return The key value of the added settings, -1 in case of an error (instantiation failed)
     */
    public int addClientModuleSettings(BaseClientSettings clientSettingsModule, String settingsModuleId) {
        return addClientModuleSettings(clientSettingsModule, settingsModuleId, null);
    }
    
    /**
     * Reads the given style information file and adds all the specified client settings modules from it.
     * @param relativeStyleFileName The full name (path) of the framework style XML file to read from and process the client settings modules.
     */    
    public void loadClientSettingsFromStyleFile(String relativeStyleFileName) {
        try {
            // Access the style description document
            CommStyleInfo clientSettingsList = null;
            	
            try {
                clientSettingsList = CommStyleManager.getInstance().getCommonStyleFile(relativeStyleFileName);

				//getting the area container
				AreaDescContainer areaDescContainer = clientSettingsList.getAreaDescContainer(0);

				DescContainer clientSettingsListDesc = areaDescContainer.getDescContainer(0);
				loadClientSettings(clientSettingsListDesc);
            }catch(Exception exp) {
                throw new ImapClientException(exp);            
            }
        } catch(ImapClientException ice) {
            LOGGER.error(ice.getMessage(), ice);

	    }    	
    }

    public void updateDisplayStyleSetting() {
        BaseModule mod=(Main.instance()).getModuleManager().getLocalModule(
                "DisplayStyleSetting", false);       
        if(isHideClientDisplayStyleSettings() && (null != mod)){
            removeSetting("DisplayStyleSetting");
        }else if(!isHideClientDisplayStyleSettings() && (null == mod)){
            addDisplayStyleSettings();
        }
    }
    
    private void addDisplayStyleSettings(){
        LOGGER.trace("Loading display style settings");
        try {
            // Access the style description document
            CommStyleInfo clientSettingsList = null;
                	
            try {
                clientSettingsList = CommStyleManager.getInstance().
                        getCommonStyleFile(DEFAULT_CLIENTSETTINGS_FILE);
    
                //getting the area container
                AreaDescContainer areaDescContainer = clientSettingsList.getAreaDescContainer(0);
    
                DescContainer clientSettingsListDesc = areaDescContainer.getDescContainer(0);
                int descCount = clientSettingsListDesc.getDescContainerCount();
                DescContainer subDesc;
                for (int i = 0; i < descCount; i++) {
                    subDesc = clientSettingsListDesc.getDescContainer(i);
                    if (subDesc.getParasItemValue(PARA_MODULE_ID).equals("DisplayStyleSetting")) {
                        loadClientSettings(clientSettingsListDesc, subDesc, i);
                    }  
                }                
            }catch(Exception exp) {
                throw new ImapClientException(exp);            
            }
        } catch(ImapClientException ice) {
            LOGGER.error(ice.getMessage(), ice);

        }             
        
    }
    
    private void loadClientSettings(DescContainer clientSettingsListDesc) {
        DescContainer subDesc;
        int descCount = clientSettingsListDesc.getDescContainerCount();
        for (int i = 0; i < descCount; i++) {
            subDesc = clientSettingsListDesc.getDescContainer(i);
            loadClientSettings(clientSettingsListDesc, subDesc, i);
        }
    }
    
    private void loadClientSettings(DescContainer clientSettingsListDesc, DescContainer subDesc, int i) {
        int ret = 0;
        String seqId = null;
        try {
            try {
                seqId = subDesc.getParasItemValue(PARA_SEQUENCE_ID);	
                // The DisplayStyleSetting entry is skipped when display style settings are hidden.
                // In that case its child entries are not loaded either.
                if (subDesc.getParasItemValue(PARA_MODULE_ID).equals("DisplayStyleSetting") && true == isHideClientDisplayStyleSettings()) {
					LOGGER.debug("Display StyleSetting should not add Either is singlesubsystem or startup.xml Not exists or PortalPlugins Not mentioned in Starup.xml or Emergency Client launch");
					return;
				}
				// Entries without a sequenceId go through the unordered add. Either way, a failed
				// add returns early and that entry's children are not loaded.
				if(null == seqId) {
                    ret = addClientModuleSettings(subDesc.getParasItemValue(PARA_CLASS_ID), subDesc.getParasItemValue(PARA_MODULE_ID),clientSettingsListDesc.getParasItemValue(PARA_CLASS_ID));    				
                    if (ret == CLIENT_SETTING_ADD_ERROR) {
                            LOGGER.debug("Add client settings failed.");
                        return;
                    }
                    loadClientSettings(subDesc);
                } else {
                    // parentKey must be set before the add below, because
                    // addClientModuleSettingsWithSequence reads it to build the hyphenated hash
                    // key. The recursive load of children then overwrites it.
                    parentKey = clientSettingsListDesc.getParasItemValue(PARA_SEQUENCE_ID);
                    ret = addClientModuleSettingsWithSequence(subDesc.getParasItemValue(PARA_SEQUENCE_ID), subDesc.getParasItemValue(PARA_CLASS_ID), subDesc.getParasItemValue(PARA_MODULE_ID), clientSettingsListDesc.getParasItemValue(PARA_CLASS_ID));
                    if (ret == CLIENT_SETTING_ADD_ERROR) {
                        LOGGER.debug("Add client settings failed.");
                        return;
                    }
                    loadClientSettings(subDesc);
                }
            } catch (final NumberFormatException nfe) {
                LOGGER.trace("exception as there is no sequence id in xml" + nfe);
            } catch(Throwable exp) {
                throw new ImapClientException(exp);            
            }
        } catch(ImapClientException ice) {
            LOGGER.error("exception as there is error in loading" +i + ":" + ice);

        }        
    }
    
 	/**
     * Reads the different client settings panels for the global settings dialog from
     * the settings configuration file.  
     */
    private void loadClientSettingsConfigFile() {
        CommStyleInfo clientSettingsConfig = CommStyleManager.getInstance().getCommonStyleFile(
                CLIENTSETTINGS_CONFIG_FILE);
        
		if (null == clientSettingsConfig) {
			LOGGER.debug(" CommStyleInfo object is null.");
			return;		
		}
		AreaDescContainer areaDescContainer = clientSettingsConfig.getAreaDescContainer(0);
		DescContainer clientSettingsConfigDesc = areaDescContainer.getDescContainer(0);
        
        DescContainer[] descs;

        try {
            try {
                String viewtype = clientSettingsConfigDesc.getParasItemValue(PARA_VIEW_TYPE);
                // The view type defaults to tabbed pane when the value is absent or unparsable.
                if (null != viewtype) {
                    settingsViewType = Integer.parseInt(viewtype.trim());
                }
            }catch(Exception exp) {
                throw new ImapClientException(exp.getMessage());            
            }
        }catch(ImapClientException ex){
            LOGGER.debug("\"viewtype\" configured error, please check the xml file: " + CLIENTSETTINGS_CONFIG_FILE);
        }
		getDisplayTypeValue(clientSettingsConfigDesc);
		descs = clientSettingsConfigDesc.getDescContainer();
	
    	for (int i = 0; i < descs.length; i++) {
    	    if(DESC_TAB_LAYOUT.equals(descs[i].getDescName())) {
        	    try {
                    String layout = descs[i].getParasItemValue(PARA_LAYOUT);
        	        
        	        if (null != layout) {
						setTabLayout(Integer.parseInt(layout.trim()));
        	        }
        	    } catch (NumberFormatException nfe) {
					LOGGER.debug("\"layout\" configured error, please check the xml file: " + CLIENTSETTINGS_CONFIG_FILE);
        	    }
    	    }
    	    if(DESC_DIALOG_SIZE.equals(descs[i].getDescName())) {
    		    try {
					String changesize = descs[i].getParasItemValue("changeSize");
					// changeSize must be read before width and height, because setDialogSize
					// behaves differently depending on it.
					changeSize = changesize == null ? false : Boolean.valueOf(changesize);
    			    String width = descs[i].getParasItemValue(PARA_DIALOG_WIDTH);
    			    String height = descs[i].getParasItemValue(PARA_DIALOG_HEIGHT);
        	        if (null != width && null != height) {
						setDialogSize(Integer.parseInt(width.trim()), Integer.parseInt(height.trim()));
        	        }
        	    } catch (NumberFormatException nsfe) {
        	        LOGGER.debug("\"width\" or \"height\" configured error, please check the xml file: " + CLIENTSETTINGS_CONFIG_FILE);
        	    }
    	    } 
    	}
    }
	
	private void getDisplayTypeValue(DescContainer clientSettingsConfigDesc) {
        try {
            try {
                String displayType = clientSettingsConfigDesc.getParasItemValue(PARA_DISPALY_TYPE);
                // Any displayType other than "SERIAL" (case-insensitive), including none, selects
                // alphabetical ordering.
                if (null == displayType || (false == displayType.trim().equalsIgnoreCase("SERIAL"))) {
                    isAlphabeticalSorting = true;
                } else {
                    isAlphabeticalSorting = false;
                }
            }catch(Exception exp) {
                throw new ImapClientException(exp.getMessage());            
            }
        }catch(ImapClientException ex){
            LOGGER.debug("\"displayType\" configured error, please check the xml file: " + CLIENTSETTINGS_CONFIG_FILE);
        }
	}
	public boolean isChangeSize() {
		return changeSize;
	}

    /**
     * Sets a different layout for the tabs in the global settings dialog. 
     * This method may be called repeatedly to change tab layout.
     * @param layout The layout of tabs like JTabbedPane.SCROLL_TAB_LAYOUT and JTabbedPane.WRAP_TAB_LAYOUT.
     */
    private void setTabLayout(int layout) {
        // Invalid layout values are logged and ignored; the previous tabLayout is kept.
        if (layout != JTabbedPane.SCROLL_TAB_LAYOUT && layout != JTabbedPane.WRAP_TAB_LAYOUT) {
            LOGGER.error("Configed tab layout is not a valid layout: " + layout);
        } else {
        	tabLayout = layout;
        }
    }
	
	/**
     * Sets a default dialog size of global settings dialog. 
     * @param width The dialog width.
     * @param height The dialog height.
     */
    private void setDialogSize(int width, int height) {
        // With changeSize, the dialog size only grows to the largest panel seen. Without it, the
        // size is at least the defaults. For example, 600 becomes 680 in width.
        if (isChangeSize()) {
			dialogWidth = (width >= dialogWidth) ? width : dialogWidth;
			dialogHeight = (height >= dialogHeight) ? height : dialogHeight;

		} else {
			dialogWidth = (width >= DEFAULT_DIALOG_WIDTH) ? width : DEFAULT_DIALOG_WIDTH;
			dialogHeight = (height >= DEFAULT_DIALOG_HEIGHT) ? height : DEFAULT_DIALOG_HEIGHT;
		}

        // The screen cap applies only when the requested value won. For example, a requested width
        // of 2000 on a 1920-pixel screen becomes 1920.
        if (dialogWidth == width) {
            int screenWidth = ScreenToolKit.getScreenWidth();
			dialogWidth = (width <= screenWidth) ? width : screenWidth;
        }
		if (dialogHeight == height) {		
			int screenHeight = ScreenToolKit.getScreenHeight();		
			dialogHeight = (height <= screenHeight) ? height : screenHeight;		
		}
    }

    
    public BaseClientSettings find(String label) {
    	Iterator mods = clientSettingsStore.values().iterator();
    	while (mods.hasNext()) {
    		BaseClientSettings modu = (BaseClientSettings) mods.next();
    		if (ResourceUtil.areEquals(modu.getTabLabel(), label)) {
    		    return modu;
    		}
    	}
    	return null;
    }
    
    /**
     * Reads the different client settings panels for the global settings dialog from
     * the settings list file.  
     */
    public void loadClientSettingsFromStyleFile() {
        loadClientSettingsFromStyleFile(DEFAULT_CLIENTSETTINGS_FILE);
    }
    
    public void activateSetting(BaseClientSettings client) {
		if (settingsViewType == VIEW_TYPE_TREE) {
            FrameworkUtilities.getPreferenceManager().activeNode(client.getClass().getName());		
		} else {
            JPanel settingPnl =
				((SettingDialog)FrameworkUtilities.getPreferenceManager().getSettingHandler().getSettingDialog()).
                                    getSettingPanelWithDescr(client.getSettingsPanel(), client.getSettingDescription());  
			clientSettingsTabbedPane.setSelectedComponent(isChangeSize()
					? SwingUtilities.getAncestorOfClass(JScrollPane.class, settingPnl) : settingPnl);

		}
    
    }
	
	//for Restart or Relogin system 
	public void setNeedRestartSystem(boolean isNeedRestart) {
        needRestartSystem = isNeedRestart;
	}
	
	public boolean isNeedRestartSystem() {
        return needRestartSystem;
	}
    private Set<String> failedSettingsNames = new HashSet<String>(10);
   
    private void promptRestartSystem() {
        if (true == isSettingDialogVisible()) {
			/* Display Result which In Store in StatusMap */
			String failed = res.getString("Successfully_saved");
			/* To add Failed modules  details */
			int failedCount = 0;
			Iterator iterator = statusMap.entrySet().iterator();
			// Row 0 is the header row, and each status entry fills one row with its item, status
			// and details.
			String[][] result = new String[statusMap.size() + 1][3];
			String[] header = { res.getString("Item"), res.getString("Status"),
					res.getString("Details") };
			result[0] = header;
			
			int row = 1;
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String statusKey = (String) entry.getKey();
				String[] item = statusMap.get(statusKey);
				result[row][0] = statusKey;
				for (int j = 0; j < item.length; j++) {
					if (j == 0) {
						if ("false".equals(item[j])) {
							// Status strings are replaced in place with localized text, which
							// changes the stored arrays before the map is cleared.
							item[j] = res.getString("fail");
							failedCount = failedCount + 1;
							failed = res.getString("Failed_save");
						} else {
							item[j] = res.getString("success");

						}
					}
					result[row][j + 1] = item[j];
				}
				row = row + 1;
			}
			// some but not all settings failed
			if (failedCount != 0 ) {
				// If fewer rows failed than were reported, the result is shown as partial success.
				if (failedCount < row - 1) {
					failed = res.getString("partial_success");
				}
			}
			DetailMessageDlg messDlg;
			boolean isStatusMapEmpty = statusMap.isEmpty();
			statusMap.clear();
			if(false  == isStatusMapEmpty) {
			    messDlg = new DetailMessageDlg(FrameworkUtilities.getMainFrame(),
			            res.getString("Info"), failed, 1,
			            0, result, true);
			
			    messDlg.pack();
			    messDlg.show();
			
			}
		} 
	
    }
    
    private void registerRestartNotifier() {
        IRestartNotifier restartNotifier = new IRestartNotifier() {
            @Override
            public void notifyRestartSystem() {
                promptRestartSystem();
            }
        };
    
        FrameworkUtilities.getPreferenceManager().setRestartNotifier(restartNotifier);
    }
    /**
     * Notifies the settings items about the exit and disposes the settings dialog.
     * @see com.beldatra.iview.framework.modulemanagement.BaseModule#clear()
     */
    @Override
    public void clear() {
		if(systemSettingsDialog != null) {                 
			notifySettingItemsAboutExit();
			hideAction = CANCEL_HIDE;
			systemSettingsDialog.dispose();        
        }
    }   


    /**
     * Without changeSize, the reported width never exceeds DEFAULT_DIALOG_WIDTH (680), even if
     * dialogWidth grew larger.
     */
    public int getWidth() {
		if(!this.isChangeSize()) {
			if(dialogWidth > DEFAULT_DIALOG_WIDTH) {
				return DEFAULT_DIALOG_WIDTH;
			}		
		}
        return dialogWidth;
    }

	/**
	 * Without changeSize, the reported height never exceeds DEFAULT_DIALOG_HEIGHT (510).
	 */
	public int getHeight() {
		if(!this.isChangeSize()) {
			if(dialogHeight > DEFAULT_DIALOG_HEIGHT) {
				return DEFAULT_DIALOG_HEIGHT;
			}
		}
        return dialogHeight;
    }

    public void setSystemSettingStatus(String tabLabel, Boolean value, String message) {

    	String[] string = new String[2];
    	if (null != value) {
    		string[0] = value.toString();
    	} else {
    		// A null value is recorded as a failure.
    		string[0] = Boolean.FALSE.toString();
    	}
    	string[1] = message;
    	statusMap.put(tabLabel, string);
    }

    public HashMap<String, String[]> getSystemSettingStatusMap() {
        return statusMap;
    }

    public String getRestartMessage() {
    	return res.getString("Restart_the_system_to");
    }

    public String getReloginMessage() {
    	return res.getString("Relogin_the_system_to");
    }

    /**
     * Removes all the related settings from the global settings dialog.
     * @param moduleId The module identifier
     * @return always true
     */
    public boolean removeSetting(String moduleId) {
		Vector keysVector = (Vector)clientKeyStore.get(moduleId);
		Integer keyObj = null;
		BaseClientSettings clientSettings = null;

		if(null != keysVector) {
			// Every key of the module is removed, walking backwards. Both key maps lose the
			// moduleId afterwards.
			for (int i = keysVector.size() -1; i >= 0; i--) {
				keyObj = (Integer)keysVector.elementAt(i); 
				clientSettings = (BaseClientSettings)clientSettingsStore.get(keyObj);
				if (null != clientSettings) {
					if (settingsViewType == VIEW_TYPE_TREE) {
						FrameworkUtilities.getPreferenceManager().unregisterSetting(clientSettings);
					} else {
						int index = clientSettingsTabbedPane.indexOfTab(clientSettings.getTabLabel());
						if (index != -1) {
							if (index == clientSettingsTabbedPane.getSelectedIndex()) {
								clientSettingsTabbedPane.setSelectedIndex(FIRST_TAB_INDEX);
							}
							clientSettingsTabbedPane.removeTabAt(index);
						}
					}
					clientSettingChanged(clientSettings.getModuleName(), false);
					clientSettings.stop();
					clientSettingsStore.remove(keyObj);
					clientSettings.unregister(3);
				}
			}
			clientKeyStore.remove(moduleId);
			clientKeyStoreLeaf.remove(moduleId);
			if (null != clientSettings) {
				LOGGER.debug("unregistered client Settings module "+clientSettings.getModuleName()+"successfully");
			}
		} else {
			FrameworkUtilities.getPreferenceManager().unregisterSetting(moduleId);
			LOGGER.debug("unregistered module "+moduleId+"successfully");
		}
        
        return true;
    }

    public BaseClientSettings getActiveClientSetting() {
	return this.activeClientSetting;    
	}
	
    public void setActiveClientSetting(BaseClientSettings clientSetting) {
		this.activeClientSetting = clientSetting;
	}

    public boolean isSettingDialogVisible() {
    boolean visible1 = false;
    boolean visible2 = false;
    if (null != systemSettingsDialog) {
        visible1 = systemSettingsDialog.isVisible();
    }
    SettingHandler settingHandler = FrameworkUtilities.getPreferenceManager().getSettingHandler();
    JDialog settingDialog = settingHandler.getSettingDialog();
    if (null != settingDialog) {
        visible2 = settingDialog.isVisible();
    }
    return visible1 || visible2;
    }

	public static boolean isAlphabeticalSorting() {
		return isAlphabeticalSorting;
	}
	private boolean isHideClientDisplayStyleSettings(){
        // Display style settings are hidden in single-subsystem mode, when a specific loading
        // state is set, or when startup XML or its portal plugins are absent.
        if(SubsystemManager.getInstance().getClientLoadMode().equals(SubsystemManager.LoadMode.single)){
            return true;
        }
        String loadingState = CommonUtil.getSystemProperty("SpecificLoadingState");           
        LOGGER.debug("Specific Loading State has configured "+loadingState);
        if(null != loadingState) {
            return true;
        }       
        if(false == StartupXMLReader.checkStartupXMLExists()) {
            return true;
        }        
        List plugins = StartupXMLReader.getPortalPlugins();
        if(null == plugins || plugins.isEmpty()) {
            return true;
        }        
        return false;    
    }

    /** Returns the next key for an added client setting */
    private synchronized int getKey() {
        // Keys start at 1 and are never reused, so -1 cannot clash with a valid key.
        return ++key;
    }

    public Set<String> getFailedSettingsNames() {
        return failedSettingsNames;
    }

	/** Reacts on the selection of another tab */
	private class TabChangeListener implements ChangeListener {
		/**
		 *  Activates the client setting of the newly selected tab
		 */
		@Override
		public void stateChanged(ChangeEvent e) {
			tabbedPaneStateChanged();
		}
	}
    	    
	/** Activates the appropriate actions when the user has pressed the OK button */
	private class OkActionListener implements ActionListener {		
		/**
		 * Invoked when the user hit's the ok button.
		 * @param ae The action event sent from the source button.
		 */
		@Override
		public void actionPerformed(ActionEvent ae) {
		    // OK runs apply first, and close only if apply succeeded; both must return true before
		    // hideAction becomes OK_HIDE and the dialog hides. A failed apply keeps the dialog
		    // open with the first failed tab selected.
		    if(notifySettingItemsAboutApply() == true 
		       && notifySettingItemsAboutClose() == true) {
		        hideAction = OK_HIDE;
		        systemSettingsDialog.hide();
		    }
		}
	}
	
	/** Activates the appropriate actions when the user has pressed the Apply button */
	private class ApplyActionListener implements ActionListener {		
		@Override
		public void actionPerformed(ActionEvent ae)
		{
			notifySettingItemsAboutApply();
		}	
	}
	
	/** Activates the appropriate actions when the user has pressed the Cancel button */
	private class CancelActionListener implements ActionListener {		
		/**
		 * Invoked when the user hit's the cancel button.
		 * @param ae The action event sent from the source button.
		 */
		@Override
		public void actionPerformed(ActionEvent ae) {
		    if (true == notifySettingItemsAboutClose()) {
				notifySettingItemsAboutExit();
				hideAction = CANCEL_HIDE;
				systemSettingsDialog.dispose();
			}
		}
	}
    
}
