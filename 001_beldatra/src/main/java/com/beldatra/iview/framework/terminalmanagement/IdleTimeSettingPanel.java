/*
 * A Swing panel that edits the terminal auto-lock settings: a checkbox that turns auto-locking on,
 * an integer field for the idle time in minutes, an optional checkbox for keeping the main window
 * visible on lock, and a hidden info area for the global auto-lock message. The constructor picks
 * the field's allowed range and then builds the layout, which also reads the configured idle time
 * from the terminal manager style file through CommStyleManager. initializePanelComponents fills
 * the field from the defaultTime and interval that initLockTime stores during construction. User
 * edits reach checkModified, which marks the IdleTimeSetting as changed, while the package-level
 * setters update the widgets without marking it.
 */
package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.IntegerTextField;
import com.beldatra.iview.util.TypeConverter;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class IdleTimeSettingPanel extends JPanel {
	
	/**The serialVersionUID is the version number of class serialzation*/
	private static final long serialVersionUID = 1L;

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(IdleTimeSettingPanel.class, "IVIEW");

	/**
	 * Fallback idle time, in minutes, returned when the style file cannot be read.
	 */
	private static final int DEFAULT_IDLE_TIME = 3;

	/**
	 * Fixed pixel width given to the idle-time field; its height stays at the field's preferred
	 * height.
	 */
	private static final int LOCK_TEXTFIELD_LEN = 60;

	private static final boolean DEFAULT_MAINWINDOW_VISIBILITY = false;

	JCheckBox lockCheckBox = new JCheckBox();
    JCheckBox mainWindowVisibilityCheckBox = new JCheckBox();
	/**
	 * Created in the constructor rather than here because its min/max range comes from the
	 * IdleTimeSetting.
	 */
	IntegerTextField lockTimeTextField = null;

	JLabel unitLabel = new JLabel();

	/**
	 * Holds the main-window visibility row; it is added to the panel only when windowGUIupdate is
	 * still true after jbInit reads the configuration.
	 */
	private JPanel showContainer=new JPanel();

	private JPanel lockSettingPanel1 = new JPanel();

    private JPanel lockCheckBoxPanel = new JPanel();
    private JPanel lockTimeTextFieldPanel = new JPanel();
    private JPanel mainWindowVisibilityPanel=new JPanel();
    
	/**
	 * May be null; the constructor then falls back to a fixed field range.
	 */
	private transient IdleTimeSetting idleTimeSetting = null;
	/**The DEFAULT_PATH holds the path of the terminal manager style file*/          
	private final String DEFAULT_PATH = "conf/mainfrm/terminalmanager";
	/**The defaultTime holds the idle time read from the idleTimeSetting configuration */          
	private int defaultTime = 0;
	/**The interval holds the current idle time of the terminal manager, or the configured idle time */          
	private int interval = 0;
	/**The windowGUIupdate tells whether the client supports the main window visibility setting */          
	private boolean windowGUIupdate=true;
	
	/**
	 * Built in jbInit and kept hidden until showGlobalAutoLockInfoPanel(true) is called.
	 */
	private JPanel globalInfoPanel = null;
	
	private final MultilineLabel descrLbl = new MultilineLabel(); 
	/**Creates the panel for the given idle time setting*/

	public IdleTimeSettingPanel(IdleTimeSetting idleTimeSetting) {
		
		this.idleTimeSetting = idleTimeSetting;
		if (idleTimeSetting != null) {
			// The field only accepts integers within the range the setting object reports.
			lockTimeTextField = new IntegerTextField(idleTimeSetting.getMinIdleTime(),idleTimeSetting.getMaxIdleTime());			
		} else {
			// Without a setting object the field accepts 1 to 35000.
			lockTimeTextField = new IntegerTextField(1, 35000);
		}		
		// jbInit runs after the field exists because it sizes the field, names it and attaches
		// listeners to it.
		jbInit();
	}

	public void setMultilineLabelText(int globalLockStatus) {
		// A status of 2 selects the "disabled" message; any other value formats the terminal
		// manager's globalAutoLockTime into the {0} slot of the message, so a time of 10 puts "10"
		// there.
		if (globalLockStatus == 2) {
			descrLbl.setText(IdleTimeSetting.res.getString("GloballockMessageDisabled"));
		} else {
			String msg = MessageFormat.format (IdleTimeSetting.res.getString("GloballockMessage"), 
							 String.valueOf(FrameworkUtilities.getTerminalManager().globalAutoLockTime));
			descrLbl.setText(msg);
		}
	}

    protected void initMainWindowVisibility()
    {
        // This re-reads the style file, which can also write merged style data back to the user
        // file; the result is pushed straight to the terminal manager as well as shown.
        boolean defaultstatus = getMainWindowVisibilityStatusFromConfigure();
        mainWindowVisibilityCheckBox.setSelected(defaultstatus);
        mainWindowVisibilityCheckBox.setEnabled(true);
		FrameworkUtilities.getTerminalManager().setMainWindowVisibleOnLock(defaultstatus);
    }

	/**
	 * defaultTime comes from the style file, and interval starts equal to it. If a terminal
	 * manager is available, interval takes that manager's current idle time instead, so a
	 * configured value of 3 and a manager value of 15 give defaultTime 3 and interval 15.
	 */
	protected void initLockTime() {
		defaultTime = getIdleTimeFromConfigure();
		interval = defaultTime;
		if (idleTimeSetting != null && idleTimeSetting.getTerminalMananger() != null) {
			interval = idleTimeSetting.getTerminalMananger().getIdleTime(); 
		}
	}
	protected  void initializePanelComponents()
	{
		lockCheckBox.setEnabled(true);
		// When locking is disabled in the configuration, the field shows the configured default
		// and is greyed out. Otherwise it shows the live interval and can be edited.
		if(!getLockSettingFromConfigure())
		{
			lockCheckBox.setSelected(false);
			lockTimeTextField.setText(String.valueOf(defaultTime));
			lockTimeTextField.setEnabled(false);
		}
		else
		{
			lockCheckBox.setSelected(true);
			lockTimeTextField.setText(String.valueOf(interval));
			lockTimeTextField.setEnabled(true);
		}
	}

	/***
	 * jbinit functon intialize all the components of the Idletime setting panel
	 * **/

	private void jbInit() {
		
		this.setLayout(new BorderLayout());
		this.setBorder(new EmptyBorder(12, 12, 12, 12));
		// One FlowLayout instance serves both rows; it only holds alignment and gap settings.
		FlowLayout flowLay = new FlowLayout(FlowLayout.LEFT);
		flowLay.setHgap(2); 
		lockCheckBoxPanel.setLayout(flowLay);
		lockTimeTextFieldPanel.setLayout(flowLay);
		lockTimeTextFieldPanel.setBorder(new EmptyBorder(0, 4, 0, 0)); 
		lockSettingPanel1.setLayout(new BoxLayout(lockSettingPanel1, BoxLayout.Y_AXIS));
		lockCheckBox.setText(IdleTimeSetting.res
				.getString("IdleTimeSettingPanel_Auto_Locking")); 
		lockCheckBox.setName("JDialog_lockCheckBox");
		// Only user clicks fire ActionEvents, so only they mark the setting as modified.
		lockCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lockCheckBoxActionPerformed();
				checkModified();
			}
		});
		// setSelected fires ChangeEvents but not ActionEvents, so programmatic selection still
		// updates the field's enabled state through this listener without flagging a change.
		lockCheckBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				lockCheckBoxActionPerformed();
			}
		});
		// Must run before the field text is used, because it fills defaultTime and interval.
		initLockTime();
		lockTimeTextField.setName("JDialog_lockTimeTextField");
		// Typed edits mark the setting as modified on each key release; the value itself is read
		// elsewhere.
		lockTimeTextField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent event) {
				checkModified();
			}
		});
		lockCheckBoxPanel.add(lockCheckBox);
		lockTimeTextField.setMinimumSize(new Dimension(LOCK_TEXTFIELD_LEN, lockTimeTextField.getPreferredSize().height));
		lockTimeTextField.setPreferredSize(new Dimension(LOCK_TEXTFIELD_LEN, lockTimeTextField.getPreferredSize().height));

		// Split the "{0}" pattern into labels before and after the text field
		String msg = IdleTimeSetting.res.getString("IdleTimeSettingPanel_Main_Frame_Minutes");
		String preFix = "";
		String postFix = "";
		// Splits a localized pattern around "{0}" so the field sits inside the sentence; a pattern
		// such as "Lock after {0} minutes" gives the prefix "Lock after" and the suffix "minutes",
		// the 3 being the length of "{0}". Without "{0}" both stay empty and only the field is
		// added.
		if(msg.indexOf("{0}") != -1)
		{
			preFix = msg.substring(0, msg.indexOf("{0}")).trim();

			postFix = msg.substring(msg.indexOf("{0}") + 3).trim();
		}

		// Labels are created only for non-empty text, so a pattern starting or ending with "{0}"
		// adds no blank label.
		if(preFix != null && preFix.length() > 0)
		{
			JLabel preLabel = new JLabel();
			preLabel.setName("IdleTimeSettingPanel_preLabel");
			preLabel.setText(preFix);
			lockTimeTextFieldPanel.add(preLabel);
			preLabel.setEnabled(true);
		}
		 lockTimeTextFieldPanel.add(lockTimeTextField);
		 if(postFix != null && postFix.length() > 0)
		 {
			 JLabel postLabel = new JLabel();
			 postLabel.setName("IdleTimeSettingPanel_postLabel");
			 postLabel.setText(postFix);
			 postLabel.setEnabled(true);
			 lockTimeTextFieldPanel.add(postLabel);
		 }
		lockSettingPanel1.add(lockCheckBoxPanel);
		lockSettingPanel1.add(lockTimeTextFieldPanel);

		JPanel globalLockPanel = new JPanel();
		globalLockPanel.setLayout(new BorderLayout());
		globalLockPanel.setName("globalLockpanel");
		globalInfoPanel = new JPanel();
		globalInfoPanel.setLayout(new GridBagLayout());
		globalInfoPanel.setName("GlobalInfopanel");
		descrLbl.setName("GlobalInfopanel_Label");
		descrLbl.setMinimumSize(new Dimension(100, 20));
		// Keeps the description label 20 pixels narrower than its panel on every resize.
		globalInfoPanel.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				Dimension d = e.getComponent().getSize();
				descrLbl.setSize(d.width - 20, d.height);
			}
		});
		globalInfoPanel.add(descrLbl,  new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 6, 0), 0, 0));
		globalInfoPanel.setVisible(false);
		
		globalLockPanel.add(lockSettingPanel1, BorderLayout.NORTH);
		globalLockPanel.add(globalInfoPanel, BorderLayout.CENTER);

		this.add(globalLockPanel, BorderLayout.CENTER);
			// Called only for its side effect of setting windowGUIupdate before the visibility row
			// is built; the returned value is discarded here.
			getMainWindowVisibilityStatusFromConfigure();  //Initializing the windowGUIupdate variable
			if(windowGUIupdate) // Make the window gui informations visible only if the client supports.. 
			{
				showContainer.setLayout(new BorderLayout());
				
				mainWindowVisibilityPanel.setLayout(new GridBagLayout());
				mainWindowVisibilityCheckBox.setText(IdleTimeSetting.res.getString("MainWindow_Visible_OnLock_panel"));
				mainWindowVisibilityCheckBox.setName("JDialog_mainWindowVisibleCheckBox");
				mainWindowVisibilityCheckBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						mainWindowVisibilityCheckBoxActionPerformed();
					}
				});
				mainWindowVisibilityPanel.add(mainWindowVisibilityCheckBox,
						  new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 8, 12), 0, 0));
				showContainer.add(mainWindowVisibilityPanel,BorderLayout.NORTH);
				this.add(showContainer,BorderLayout.NORTH);
			}
		// Both the client property and the help key use the same help id.
		putClientProperty("HELP_ID_PROPERTY", "iVIEW.systemsetting.terminal");
		HelpManager.getInstance().enableHelpKey(this, "iVIEW.systemsetting.terminal");
	}
	/***
	 * mainWindowVisibilityCheckBoxActionPerformed method called when the check box action being performed
	 * **/
     private void mainWindowVisibilityCheckBoxActionPerformed() {
		 checkModified();
	}
	/***
	 * lockCheckBoxActionPerformed method called when the check box action being performed
	 * **/

	private void lockCheckBoxActionPerformed() {
				
		LOGGER.trace("lock checkbox Action started");
		TerminalManager terminalManager = FrameworkUtilities.getTerminalManager();
		// With the box checked, the field stays editable only while global auto-lock is off; a
		// missing terminal manager counts as global auto-lock being off.
		if (lockCheckBox.isSelected()) {
			boolean isGlobalAutoLock = (null != terminalManager) ? terminalManager.isGlobalAutoLockEnabled() : false ;
			lockTimeTextField.setEnabled(!isGlobalAutoLock);
		} else {
			lockTimeTextField.setEnabled(false);
		}
		LOGGER.trace("lock checkbox Action ended successfully");

	}

	/**
	 * Reached from the checkbox click, key-release and visibility-checkbox listeners; it assumes a
	 * non-null setting object.
	 */
	public void checkModified() {
		idleTimeSetting.setChanged(true);

	}

	/**
	 * Reads "idleTime" from the "idleTimeSetting" container in area 0 of the user product default
	 * style file. Any exception, including a null lookup on the way, is wrapped, logged at trace
	 * level and swallowed, so the caller gets DEFAULT_IDLE_TIME.
	 */
	private int getIdleTimeFromConfigure() {
		int defaultSetting = DEFAULT_IDLE_TIME;
		try {
			try {
				CommStyleInfo commStyleInfo = CommStyleManager.getInstance().getUserProductDefaultCommonStyleFile(DEFAULT_PATH);
				DescContainer idleTimeSettingDesc = commStyleInfo.getAreaDescContainer(0).getDescContainer("idleTimeSetting");
				// If the converter returns null, unboxing into the int throws, and the outer
				// handlers turn that into the default.
				defaultSetting = (Integer) TypeConverter.getParameter(idleTimeSettingDesc.getParasItemValue("idleTime"), Integer.class);

			}

			catch (Exception ex) {
				throw new ImapClientException(ex);
			}

		} catch (ImapClientException ex) {
			LOGGER.trace(ex.getMessage(), ex);

		}
		return defaultSetting;
	}

	/**
	 * Same lookup path as getIdleTimeFromConfigure, but for "isLockSettingEnable"; any failure
	 * leaves the result true.
	 */
	protected boolean getLockSettingFromConfigure()
	{
		boolean defaultlockSetting = true;
		try {
			try {

				CommStyleInfo commStyleInfo = CommStyleManager.getInstance()
						.getUserProductDefaultCommonStyleFile(DEFAULT_PATH);
				DescContainer idleTimeSettingDesc = commStyleInfo.getAreaDescContainer(0)
						.getDescContainer("idleTimeSetting");

				String parasItemValue = idleTimeSettingDesc.getParasItemValue("isLockSettingEnable");
				// An absent key means locking is enabled.
				if(null == parasItemValue)
				{
					return defaultlockSetting;
				}

				defaultlockSetting = (Boolean) TypeConverter.getParameter(idleTimeSettingDesc
						.getParasItemValue("isLockSettingEnable"),
						Boolean.class);

			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}

		} catch (ImapClientException ex) {
			LOGGER.trace(ex.getMessage(), ex);

		}
		return defaultlockSetting;

	}
	/**
	 * If the user style file does not contain data for 'mainWindowVisibilitySetting',
	 * it is merged with the default and product style files and written back to the user.
	 * If none of them contains it, the feature is marked unsupported and false is returned.
	 * */
	protected boolean getMainWindowVisibilityStatusFromConfigure()
	{

		// Reads "mainWindowVisible" from area 1. A null style file returns false and leaves
		// windowGUIupdate unchanged. Only IndexOutOfBoundsException starts the merge path, so any
		// other exception reaches the caller.
		boolean defaultSetting = DEFAULT_MAINWINDOW_VISIBILITY;
		
			CommStyleManager commStyleInstance = CommStyleManager.getInstance();
			CommStyleInfo commStyleInfo = null;
			try {
				commStyleInfo = commStyleInstance.getCommonStyleFile(DEFAULT_PATH);
				if(null == commStyleInfo)
				{
					LOGGER.debug("commStyleInfo instance is null");
					return false;
				}
				DescContainer mainWindowVisibilitySettingDesc = commStyleInfo.getAreaDescContainer(1).
						getDescContainer("mainWindowVisibilitySetting");

				defaultSetting = (Boolean) TypeConverter.getParameter(mainWindowVisibilitySettingDesc.
						getParasItemValue("mainWindowVisible"),Boolean.class);
			}
			catch(IndexOutOfBoundsException e)
			{
				LOGGER.trace("If the syle folder doesnot contain area description for'mainWindowVisibilitySetting'" +
				        ", update the user style folder with default/product style folder");
				
				String defaultfile = "style/defaultstyle/"+DEFAULT_PATH;
				String productfile = "style/productstyle/"+DEFAULT_PATH;
				CommStyleInfo defaultStyleInfo =  commStyleInstance.getCommonStyleFileByPath(defaultfile);
				CommStyleInfo productStyleInfo =commStyleInstance.getCommonStyleFileByPath(productfile);
				// The default and product files are merged first, and that result is then merged
				// with the user's style info.
				CommStyleInfo combinedInfo = commStyleInstance.mergeCommStyleInfo(defaultStyleInfo, productStyleInfo);
				CommStyleInfo finalinfo = commStyleInstance.mergeCommStyleInfo( combinedInfo,commStyleInfo );
				DescContainer mainWindowVisibilitySettingDesc =null;
				try
				{
					mainWindowVisibilitySettingDesc = finalinfo.getAreaDescContainer(1).
					getDescContainer("mainWindowVisibilitySetting");
				}
				catch(IndexOutOfBoundsException e1)
				{
					LOGGER.trace("Client doesnot supprt main window visibilityfeature");
					// Setting this false makes jbInit skip the visibility row, and
					// isWindowGUIupdate reports it to callers.
					windowGUIupdate=false;
					return false;
				}

				defaultSetting = (Boolean) TypeConverter.getParameter(mainWindowVisibilitySettingDesc.
						getParasItemValue("mainWindowVisible"),Boolean.class);
				// The merged info is written back to the user file, so later reads find area 1
				// without going through the merge again.
				commStyleInstance.writeToUser(finalinfo);
			}
		
		return defaultSetting;
	}
	public boolean isWindowGUIupdate()
	{
		return windowGUIupdate;
	}
	
	void showGlobalAutoLockInfoPanel(final boolean showGlobalAutoLockInfoPanel)
	{
		// Swing components are changed only on the event dispatch thread; a call from another
		// thread re-posts itself there with the same argument.
		if (SwingUtilities.isEventDispatchThread()) {
			Component[] components = lockCheckBoxPanel.getComponents();
			for (Component component : components) {
				// Showing the info disables every widget in both rows. Hiding it re-enables them,
				// but the field stays disabled while auto-lock is unchecked.
				component.setEnabled(!showGlobalAutoLockInfoPanel);
			}
			components = lockTimeTextFieldPanel.getComponents();
			for (Component component : components) {
				component.setEnabled(!showGlobalAutoLockInfoPanel);
			}
			if (!showGlobalAutoLockInfoPanel) {
				if (!lockCheckBox.isSelected()) {
					lockTimeTextField.setEnabled(false);
				}
			}			
			globalInfoPanel.setVisible(showGlobalAutoLockInfoPanel);
			globalInfoPanel.updateUI();
			lockSettingPanel1.updateUI();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {					
					showGlobalAutoLockInfoPanel(showGlobalAutoLockInfoPanel);
				}
			});
		}
	}
	
	/**
	 * Fires the ChangeListener, so the field's enabled state follows, but it does not mark the
	 * setting as changed.
	 */
	void setAutoLockEnabled(boolean enable)
	{			
		lockCheckBox.setSelected(enable);
	}
	
	/**
	 * Sets the text directly. No key event occurs, so the setting is not marked as changed.
	 */
	void setIdleTime(int idleMinutes)
	{		
		lockTimeTextField.setText("" + idleMinutes);
	}
	
	/**
	 * Programmatic selection fires no ActionEvent, so checkModified is not called.
	 */
	void setMainWindowVisibility(boolean value)
	{
		mainWindowVisibilityCheckBox.setSelected(value);
	}
}
