/*
 * Swing panel where the user picks a time format, an AM/PM text pair and, where the data source
 * supports them, whether to show the zone offset and a DST marker, with a live example of the
 * current time. The constructor only builds the layout; initData then loads choices and stored
 * values from DataSource, writes the resulting UI state back into the user setting config and
 * attaches the listeners. Each later edit goes through notifyChanged, which refreshes the example
 * and reports the change to the system settings manager. startRefreshThread runs a background loop
 * that repaints the example on the Swing thread until disposeData sets isExitThread. apply copies
 * the UI into the config and writes the file, restoring the previous values when failedFailed is
 * set.
 */
package com.beldatra.iview.framework.regionconfig.ui;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.regionconfig.datasource.DataSource;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.iview.util.format.ValueNamePair;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * 
 * The class <code>TimeSetting</code> describes the SystemSetting's sub-SETTING:
 * Time Setting.
 * 
 */
public class TimeSetting extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(TimeSetting.class, "IVIEW");

	/**
	 * Static flag read by apply right after writeFile; when true, apply puts the backed-up values
	 * back and returns false. Nothing in this class assigns it.
	 */
	public static boolean failedFailed = false;
	/** resource bundle for system setting */
	static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile("mainfrm/iview/framework/regionconfig/Res");
	/**
	 * Passed to CommonUtil.sleepThread as the pause between two example refreshes.
	 */
	private static final int REFRESH_INTERVAL = 1000;
	private static final Dimension COMPONENT_SIZE = new Dimension(285, 21);
	private static final Dimension LABEL_SIZE = new Dimension(140, 21);
	/**
	 * The three panel sizes fix each row at height 21 while letting BoxLayout stretch its width
	 * between 50 and 3000.
	 */
	private static final Dimension PANEL_MIN_SIZE = new Dimension(50, 21);
	private static final Dimension PANEL_PEREFER_SIZE = new Dimension(435, 21);
	private static final Dimension PANEL_MAX_SIZE = new Dimension(3000, 21);

	// whether the refresh thread still has to be started
	boolean isFirstTimeShowing = true;
	// store the example data
	JPanel timeExamplePanel = new JPanel();
	// define space dimension
	private final Dimension HGAP12 = new Dimension(12, 1);
	private final Dimension HGAP13 = new Dimension(13, 1);
	private final Dimension VGAP8 = new Dimension(1, 8);
	private final Dimension VGAP12 = new Dimension(1, 12);
	private transient Thread refreshThread = null;
	/**
	 * Recomputed from scratch on each isChanged call; it keeps no state between calls.
	 */
	private boolean isChanged = false;
	// get UI data
	private transient DataSource dataSource = null;
	/**
	 * Appended to the example when the zone box is ticked; null until initZoneOffset runs, which
	 * initData does.
	 */
	private String zoneOffsetString = null;
	// set whether exit the refresh thread.
	private boolean isExitThread = false;
	// component related variables
	private JComboBox ampmCombo = new JComboBox();
	private JComboBox formatCombo = new JComboBox();
	private JTextField txtTimeShowExample = new JTextField();

	private JCheckBox timeZoneCBox = new JCheckBox(res.getString("ShowZone"));
	private JCheckBox DSTCBox = new JCheckBox(res.getString("ShowDST"));
	private JPanel timeConfigPanel = new JPanel();
	private JPanel timeZonePanel = new JPanel();

	/**
	 * Shared by the AM/PM combo and both check boxes, so any of their state changes refreshes the
	 * example and reports the setting as changed.
	 */
	private transient ItemListener itemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {
			notifyChanged();
		}
	};

	/**
	 * Besides reporting the change, enables the AM/PM combo only when the selected format's name
	 * is not "TimeFormat0". The cast needs a selected ValueNamePair; initData and disposeData
	 * detach this listener before emptying the combo.
	 */
	private transient ItemListener formatItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {
			notifyChanged();
			if ("TimeFormat0".equals(((ValueNamePair) formatCombo
					.getSelectedItem()).getName())) {
				setAmPmEnabled(false);
			} else {
				setAmPmEnabled(true);
			}
		}
	};

	/**
	 * Creates a new TimeSetting object.
	 */
	public TimeSetting() {
		// Builds only the layout; the combos stay empty and dataSource stays null until initData
		// is called.
		jbInit();
	}

	/**
	 * Delegates to dataSource, so calling this or isSupportZone before initData throws a
	 * NullPointerException.
	 */
	public boolean isSupportDST() {
		return dataSource.isSupportDST();
	}

	public boolean isSupportZone() {
		return dataSource.isSupportZone();
	}

	/*
	 * UI layout
	 */
	private void jbInit() {
		// Local panels and labels are only reachable through the layout tree; the fields are the
		// components that initData and the listeners later read or fill.
		JPanel timeFormatPanel = new JPanel();
		JPanel amPmPanel = new JPanel();
		JPanel timeExplainPanel = new JPanel();
		JLabel lblTimeFormat = new JLabel();
		JLabel lblAmPmFormat = new JLabel();
		JLabel lblformatExplainLine1 = new JLabel();
		JLabel lblformatExplainLine2 = new JLabel();

		// set lable siza
		lblTimeFormat.setMinimumSize(LABEL_SIZE);
		lblTimeFormat.setPreferredSize(LABEL_SIZE);
		lblAmPmFormat.setMinimumSize(LABEL_SIZE);
		lblAmPmFormat.setPreferredSize(LABEL_SIZE);

		// set component size and name
		ampmCombo.setPreferredSize(COMPONENT_SIZE);
		ampmCombo.setName("TimeSetting_ampmCombo");
		formatCombo.setPreferredSize(COMPONENT_SIZE);
		formatCombo.setName("TimeSetting_formatCombo");
		txtTimeShowExample.setPreferredSize(COMPONENT_SIZE);
		txtTimeShowExample.setName("TimeSetting_txtTimeShowExample");
		timeZoneCBox.setName("TimeSetting_timeZoneCBox");
		DSTCBox.setName("TimeSetting_DSTCBox");

		// set border of explain panel
		TitledBorder formatExplainTitleBorder = BorderFactory
				.createTitledBorder(BorderFactory.createEtchedBorder(),
						res.getString("TimeFormatSign"));
		Border formatExplainBorder = BorderFactory.createCompoundBorder(
				formatExplainTitleBorder, BorderFactory.createEmptyBorder(0,
						20, 6, 10));
		Border emptryBorder = BorderFactory
				.createEmptyBorder(12, 12, 12, 12);
		// set border of main setting panel
		this.setBorder(emptryBorder);
		this.setLayout(new BorderLayout(0, 2));
		timeConfigPanel.setLayout(new BoxLayout(timeConfigPanel,
				BoxLayout.Y_AXIS));
		timeFormatPanel.setLayout(new BoxLayout(timeFormatPanel,
				BoxLayout.X_AXIS));
		amPmPanel.setLayout(new BoxLayout(amPmPanel, BoxLayout.X_AXIS));
		// Row for the zone and DST check boxes; it gets them only from initShowZone and
		// initShowDST, and is added to the layout only when one is supported.
		timeZonePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 17, 4));

		timeFormatPanel.setMinimumSize(PANEL_MIN_SIZE);
		timeFormatPanel.setPreferredSize(PANEL_PEREFER_SIZE);
		timeFormatPanel.setMaximumSize(PANEL_MAX_SIZE);

		amPmPanel.setMinimumSize(PANEL_MIN_SIZE);
		amPmPanel.setPreferredSize(PANEL_PEREFER_SIZE);
		amPmPanel.setMaximumSize(PANEL_MAX_SIZE);

		JLabel lblTimeShowExample = new JLabel();
		// init label size and text
		lblTimeShowExample.setMinimumSize(LABEL_SIZE);
		lblTimeShowExample.setPreferredSize(LABEL_SIZE);
		lblTimeShowExample.setText(res.getString("TimeShowExample"));

		timeExamplePanel.setLayout(new BoxLayout(timeExamplePanel,
				BoxLayout.X_AXIS));

		timeExamplePanel.setMinimumSize(PANEL_MIN_SIZE);
		timeExamplePanel.setPreferredSize(PANEL_PEREFER_SIZE);
		timeExamplePanel.setMaximumSize(PANEL_MAX_SIZE);
		timeExamplePanel.add(Box.createRigidArea(HGAP13));
		timeExamplePanel.add(lblTimeShowExample);
		timeExamplePanel.add(txtTimeShowExample);
		timeExamplePanel.add(Box.createRigidArea(HGAP12));
		// Enabled but not editable, so the example is readable and selectable but cannot be typed
		// into.
		txtTimeShowExample.setEnabled(true);
		txtTimeShowExample.setEditable(false);
		// init lable text
		lblTimeFormat.setText(res.getString("TimeFormat"));
		lblAmPmFormat.setText(res.getString("AmFormat"));

		// add text label line1 and line2
		timeExplainPanel.setBorder(formatExplainBorder);
		timeExplainPanel.setLayout(new GridLayout(2, 1, 10, 6));
		timeExplainPanel.add(lblformatExplainLine1);
		timeExplainPanel.add(lblformatExplainLine2);
		// add config panel
		JPanel timeConfigPanelContainer = new JPanel(new BorderLayout(0, 2));
		// Placing the config panel at North of a BorderLayout keeps it at its preferred height
		// instead of stretching; the explanation panel sits at North of its own container for the
		// same reason.
		timeConfigPanelContainer.add(timeConfigPanel, "North");
		this.add(timeConfigPanelContainer, "Center");
		// dds explain panel
		JPanel timeExplainPanelContainer = new JPanel(new BorderLayout());
		timeExplainPanelContainer.add(timeExplainPanel, "North");
		timeConfigPanelContainer.add(timeExplainPanelContainer, "Center");
		// add time Format
		timeFormatPanel.add(Box.createRigidArea(HGAP13));
		timeFormatPanel.add(lblTimeFormat);
		timeFormatPanel.add(formatCombo);
		timeFormatPanel.add(Box.createRigidArea(HGAP12));
		// add AMPM format
		amPmPanel.add(Box.createRigidArea(HGAP13));
		amPmPanel.add(lblAmPmFormat);
		amPmPanel.add(ampmCombo);
		amPmPanel.add(Box.createRigidArea(HGAP12));
		// add two panel
		timeConfigPanel.add(timeFormatPanel);
		timeConfigPanel.add(Box.createRigidArea(VGAP8));
		timeConfigPanel.add(amPmPanel);
		// Any failure building the explanation text is wrapped in ImapClientException and only
		// traced, so the two labels stay blank and construction still completes.
		try {
			try {
				// Gives text of the form "hh = <Hour>  mm = <Minute>  ss = <Second>  tt =
				// <AMOrPM>", each placeholder being the bundle value for that key.
				StringBuffer line1 = new StringBuffer(20).append("hh = ").append(
						res.getString("Hour")).append("  mm = ").append(
						res.getString("Minute")).append("  ss = ").append(
						res.getString("Second")).append("  tt = ").append(
						res.getString("AMOrPM"));
				StringBuffer line2 = new StringBuffer(20).append(res
						.getString("hhOrHH_Descr"));
				lblformatExplainLine1.setText(line1.toString());
				lblformatExplainLine2.setText(line2.toString());

			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}

		} catch (ImapClientException ex) {
			LOGGER.trace(ex.getMessage(), ex);
		}
		// add HELP ID to auto enable it in context sensitive help mode
		this.putClientProperty("HELP_ID_PROPERTY",
				"iVIEW.systemsetting.time");
		HelpManager.getInstance().enableHelpKey(this,
				"iVIEW.systemsetting.time");
	}

	/**
	 * Adds the pairs in array order, then selects the one equal to curPair; if none is equal, the
	 * selection left by adding the items stays.
	 */
	private void initCombo(final ValueNamePair[] pairs,
			final ValueNamePair curPair, final JComboBox combo) {
		for (int i = 0; i < pairs.length; i++) {
			combo.addItem(pairs[i]);
		}
		combo.setSelectedItem(curPair);
	}

	/*
	 * when one of the combos changed
	 */
	private void notifyChanged() {
		// The example is refreshed before the manager is told that "RegionTimeSetting" changed.
		refreshExampleShow();
		FrameworkUtilities.getSystemSettingsManager().clientSettingChanged(
				"RegionTimeSetting", true);
	}

	private void refreshExampleShow() {
		// refresh the example str
		txtTimeShowExample.setText(getExampleStr());
	}

	public void initData() {
		// A repeated call must not fire or add the listeners twice while the combos are refilled.
		formatCombo.removeItemListener(formatItemListener);
		ampmCombo.removeItemListener(itemListener);
		DSTCBox.removeItemListener(itemListener);
		timeZoneCBox.removeItemListener(itemListener);
		// Everything below reads from this instance, so it must be set before any init step runs.
		dataSource = DataSource.getInstance();
		// init the format combo box
		initFormatCombo();
		// init the AmPm combo box
		initAmPmComboCombo();
		initShowZone();
		initShowDST();
		// Same rule as formatItemListener, applied here because that listener is detached while
		// the combos are filled.
		if ("TimeFormat0".equals(((ValueNamePair) formatCombo
				.getSelectedItem()).getName())) {
			setAmPmEnabled(false);
		} else {
			setAmPmEnabled(true);
		}
		// Writes the shown selections back into the config, so the stored values match what the UI
		// shows before any user edit.
		setXMLDataFromUI();
		// init zone offset
		initZoneOffset();
		// Without zone or DST support the check-box row is replaced by a 12-pixel gap so the
		// example row keeps its spacing.
		if (isSupportZone() || isSupportDST()) {
			timeConfigPanel.add(timeZonePanel);
		} else {
			timeConfigPanel.add(Box.createRigidArea(VGAP12));
		}
		timeConfigPanel.add(timeExamplePanel);

		// Listeners go back on only after all values are set, so loading does not count as a user
		// change; resetting the flag lets startRefreshThread start a new thread.
		addItemListener();
		isFirstTimeShowing = true;
	}

    /**
     * Called only at the end of initData, after the combos and boxes hold their loaded values.
     */
    private void addItemListener() {
        ampmCombo.addItemListener(itemListener);
        timeZoneCBox.addItemListener(itemListener);
        DSTCBox.addItemListener(itemListener);
        formatCombo.addItemListener(formatItemListener);
    }

	/**
	 * Emptied first so a repeated initData does not add the formats twice.
	 */
	private void initFormatCombo() {
		if (formatCombo.getItemCount() != 0) {
			formatCombo.removeAllItems();
		}
		initCombo(dataSource.getRegionXMLConfig().getTimeFormats(), dataSource
                .getUserSettingXMLConfig().getCurTimeFormat(), formatCombo);
	}

	/**
	 * Builds one item per index by joining the i-th AM and PM texts with '/', e.g. "AM" and "PM"
	 * give "AM/PM". If the two arrays differ in length no items are added, and getExampleStr then
	 * returns an empty string.
	 */
	private void initAmPmComboCombo() {
		if (ampmCombo.getItemCount() != 0) {
			ampmCombo.removeAllItems();
		}
		// get am and pm array from UI xml
		ValueNamePair[] amPairs = dataSource.getRegionXMLConfig()
				.getTimeAmFormats();
		ValueNamePair[] pmPairs = dataSource.getRegionXMLConfig()
				.getTimePmFormats();
		// init am and pm combo item
		if (amPairs.length == pmPairs.length) {
			for (int i = 0; i < amPairs.length; i++) {
				String amString = amPairs[i].toString();
				String pmString = pmPairs[i].toString();
				String ampmName = amString + '/' + pmString;
				ampmCombo.addItem(ampmName);
			}
		}
		// get user setting file map
		ValueNamePair amPair = dataSource.getUserSettingXMLConfig()
				.getCurTimeAmFormat();
		// set current ampm index
		int ampmCount = ampmCombo.getItemCount();
		// The stored AM pair must be one of the configured AM formats; the first item whose text
		// starts with its text is selected. Otherwise the index is left as adding the items set
		// it.
		for (int i = 0; i < ampmCount; i++) {
			boolean isValid = false;
			for (int j = 0; j < amPairs.length; j++) {
				if (amPairs[j].equals(amPair)) {
					isValid = true;
					break;
				}
			}
			// compare am/pm to the first position am
			if (isValid && ampmCombo.getItemAt(i).toString().startsWith(
					amPair.toString())) {
				ampmCombo.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * The box is shown only with DST support; stored value 0 means unticked and any other value
	 * ticked.
	 */
	private void initShowDST() {
		// load show dst selection info
		if (isSupportDST()) {
			timeZonePanel.add(DSTCBox);
			if (dataSource.getUserSettingXMLConfig().getCurShowDST()
					.getValue() == 0) {
				DSTCBox.setSelected(false);
			} else {
				DSTCBox.setSelected(true);
			}
		}
	}

	/**
	 * Same rule as initShowDST, for the zone offset box.
	 */
	private void initShowZone() {
		// load view zone infomation
		if (dataSource.isSupportZone()) {
			timeZonePanel.add(timeZoneCBox);
			// show or hide timezone
			if (dataSource.getUserSettingXMLConfig()
					.getCurShowZone().getValue() == 0) {
				timeZoneCBox.setSelected(false);
			} else {
				timeZoneCBox.setSelected(true);
			}
		}
	}

	private void setAmPmEnabled(final boolean enable) {
		ampmCombo.setEnabled(enable);
	}

	/**
	 * Splits the selected item at its first '/', e.g. "AM/PM" gives "AM" and "PM". It then formats
	 * the current time with ":" and the selected format value, and appends the zone offset and "
	 * DST" when those are supported and ticked.
	 */
	private String getExampleStr() {
		if (null == ampmCombo.getSelectedItem()) {
			return "";
		}
		String timeSeparator = ":";
		String ampmString = (ampmCombo.getSelectedItem()).toString();
		String amString = ampmString.substring(0, ampmString.indexOf("/"));
		String pmString = ampmString.substring(ampmString.indexOf("/") + 1);
		int timeFormat = ((ValueNamePair) formatCombo.getSelectedItem())
				.getValue();

		String timeString = TimeDateFormatUtil.getFormatTime(
				new GregorianCalendar(), timeSeparator, amString, pmString,
				timeFormat);
		// whether show zone
		if (dataSource.isSupportZone() && timeZoneCBox.isSelected()) {
			timeString += zoneOffsetString;
		}
		// whether show dst
		if (isSupportDST() && DSTCBox.isSelected()) {
			timeString += " DST";
		}
		return timeString;
	}

	/**
	 * get and format time zone offset
	 */
	public void initZoneOffset() {
		// Read once per call and cached, so the example shows the offset from the last initData,
		// not a live value.
		zoneOffsetString = TimeDateFormatUtil.getZoneOffset();
	}

	/**
	 * Returns the first configured AM pair whose text appears anywhere in the selected item, or
	 * null if none does. It needs a selected item in the AM/PM combo.
	 */
	private ValueNamePair getSelectedAmPair() {
		String ampmString = ampmCombo.getSelectedItem().toString();
		ValueNamePair[] amPairs = dataSource.getRegionXMLConfig()
				.getTimeAmFormats();
		for (int i = 0; i < amPairs.length; i++) {
			ValueNamePair pair = amPairs[i];
			if (ampmString.indexOf(pair.toString()) >= 0) {
				return pair;
			}
		}
		return null;
	}
	
	/**
	 * Same search as getSelectedAmPair, over the PM formats.
	 */
	private ValueNamePair getSelectedPmPair() {
		String ampmString = ampmCombo.getSelectedItem().toString();
		ValueNamePair[] pmPairs = dataSource.getRegionXMLConfig()
				.getTimePmFormats();
		for (int i = 0; i < pmPairs.length; i++) {
			ValueNamePair pair = pmPairs[i];
			if (ampmString.indexOf(pair.toString()) >= 0) {
				return pair;
			}
		}
		return null;
	}
	
	/**
	 * apply user select value
	 * 
	 * @return boolean (if success return true else return false)
	 */
	public boolean apply() {
		// With no data source, initData has not run, and apply reports success without writing
		// anything.
		if (null != dataSource) {
			// backup bfore apply value

	        ValueNamePair curTimeFormat = dataSource
			.getUserSettingXMLConfig().getCurTimeFormat();
	        ValueNamePair amPair = dataSource.getUserSettingXMLConfig().getCurTimeAmFormat();
	        ValueNamePair pmPair = dataSource.getUserSettingXMLConfig().getCurTimePmFormat();
	        // Stored value 0 maps to false, anything else to true, matching initShowDST and
	        // initShowZone.
	        boolean dskCheck = dataSource.getUserSettingXMLConfig().getCurShowDST().getValue() == 0 ? false : true; 
	        boolean timeZoneCheck = dataSource.getUserSettingXMLConfig().getCurShowZone().getValue() == 0 ? false : true;
	        
			// The config is overwritten from the UI before writing, so the backups above are the
			// only copy of the earlier values.
			setXMLDataFromUI();

			dataSource.writeFile();
			if (failedFailed) {
				// AM and PM are restored only if a stored value existed; format, zone and DST are
				// always restored.
				if (null != amPair) {
					dataSource.getUserSettingXMLConfig().setCurTimeAmFormat(amPair);
				}
				if (null != pmPair) {
					dataSource.getUserSettingXMLConfig().setCurTimePmFormat(pmPair);
				}
                dataSource.getUserSettingXMLConfig().setCurTimeFormat(curTimeFormat);
				dataSource.getUserSettingXMLConfig().setCurShowZone(timeZoneCheck);
				dataSource.getUserSettingXMLConfig().setCurShowDST(dskCheck);

				return false;
			}
		}
		return true;
	}

	/**
	 * whether the data is changed
	 * 
	 * @return boolean
	 */
	public boolean isChanged() {
		// Format pairs are compared with equals, and the AM/PM item text with the stored AM text
		// through CommonUtil.checkStartsWith. DST and zone are checked only if nothing differed
		// yet and the feature is supported. Needs initData to have run and an AM/PM item to be
		// selected.
		isChanged = false;

        ValueNamePair uiFormatPair = (ValueNamePair) formatCombo
				.getSelectedItem();
        String uiampm = ampmCombo.getSelectedItem().toString();

        ValueNamePair fileFormatPair = dataSource
				.getUserSettingXMLConfig().getCurTimeFormat();
        ValueNamePair fileAMPair =
			 dataSource.getUserSettingXMLConfig().getCurTimeAmFormat();
		if (!uiFormatPair.equals(fileFormatPair)
				|| !CommonUtil.checkStartsWith(uiampm, fileAMPair.toString())) {
			isChanged = true;
		}
		// dst settings
		if (!isChanged && isSupportDST()) {
			boolean fileShowDST = dataSource.getUserSettingXMLConfig()
					.getCurShowDST().getValue() == 0 ? false : true;
			if (DSTCBox.isSelected() != fileShowDST) {
				isChanged = true;
			}
		}
		// check for time zone
		if (!isChanged && isSupportZone()) {
			boolean fileShowZone = dataSource.getUserSettingXMLConfig()
					.getCurShowZone().getValue() == 0 ? false : true;
			if (timeZoneCBox.isSelected() != fileShowZone) {
				isChanged = true;
			}
		}
		return isChanged;
	}

	/**
	 * Restores the UI selections from the user setting configuration.
	 */
	public void resetSelectedItems() {
		// While listeners are attached, each selection that actually changes here fires
		// notifyChanged.
		if (null != dataSource) {
			// set default time format
			formatCombo.setSelectedItem(dataSource.getUserSettingXMLConfig()
					.getCurTimeFormat());

			ValueNamePair amPair = dataSource.getUserSettingXMLConfig()
					.getCurTimeAmFormat();
			// current ampm
			int ampmCount = ampmCombo.getItemCount();
			// Picks the first item that contains the stored AM text anywhere, not only at its
			// start.
			for (int i = 0; i < ampmCount; i++) {
				String ampm = ampmCombo.getItemAt(i).toString();
				if (ampm.indexOf(amPair.toString()) >= 0) {
					ampmCombo.setSelectedIndex(i);
					break;
				}
			}
			// Both boxes are set even when the feature is unsupported and the box is not on
			// screen.
			DSTCBox.setSelected(dataSource.getUserSettingXMLConfig()
					.getCurShowDST().getValue() == 0 ? false : true);
			timeZoneCBox.setSelected(dataSource.getUserSettingXMLConfig()
					.getCurShowZone().getValue() == 0 ? false : true);
		} else {
			LOGGER.trace("Data source is null in time settings.");
		}
	}

	/*
	 * Periodically refreshes the example time display until told to exit
	 */
	private class RefreshExampleDataThread extends Thread {
		/**
		 * Loops until isExitThread is set, posting one example update to the Swing thread per
		 * pass. An interrupted sleep is logged and the loop goes on.
		 */
		public void run() {
			while (!isExitThread) {
				try {
					SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								// Checked again on the Swing thread, so an update queued just
								// before disposeData set the flag does nothing.
								if (!isExitThread) {
									txtTimeShowExample.setText(getExampleStr());
								    // Moving the selection to 0 after each new text keeps the
								    // field unhighlighted.
								    txtTimeShowExample.setSelectionStart(0);
									txtTimeShowExample.setSelectionEnd(0);
								}
							}
						});

					CommonUtil.sleepThread(REFRESH_INTERVAL);
				} catch (InterruptedException ex) {
					LOGGER
							.error("refresh example data thread"
									+ "stopped because exception");
				}
			}
		}
	}

	/**
	 * AM and PM are written only when a matching pair is found; the format is always written; zone
	 * and DST only when supported.
	 */
	private void setXMLDataFromUI() {

		ValueNamePair selectedAmPair = getSelectedAmPair();
		if (null != selectedAmPair) {
			dataSource.getUserSettingXMLConfig().setCurTimeAmFormat(
			    selectedAmPair);
		}
		ValueNamePair selectedPmPair = getSelectedPmPair();
		if (null != selectedPmPair) {
			dataSource.getUserSettingXMLConfig().setCurTimePmFormat(
			    selectedPmPair);
		}
	    dataSource.getUserSettingXMLConfig().setCurTimeFormat(
		    (ValueNamePair) formatCombo.getSelectedItem());
		if (isSupportZone()) {
			dataSource.getUserSettingXMLConfig().setCurShowZone(
					timeZoneCBox.isSelected());
		}
		if (isSupportDST()) {
			dataSource.getUserSettingXMLConfig().setCurShowDST(
					DSTCBox.isSelected());
		}
	}

	/**
	 * Removes the listeners, stops the refresh thread and clears the combos.
	 */
	public void disposeData() {
		// Listeners come off before the combos are emptied, so removeAllItems triggers neither
		// notifyChanged nor the format listener's cast of a null item.
		formatCombo.removeItemListener(formatItemListener);
		ampmCombo.removeItemListener(itemListener);
		DSTCBox.removeItemListener(itemListener);
		timeZoneCBox.removeItemListener(itemListener);

		// The refresh loop sees this on its next check, after at most one more sleep.
		isExitThread = true;
		formatCombo.removeAllItems();
		ampmCombo.removeAllItems();
	}

	/**
	 * Starts the example refresh thread once per initialization.
	 */
	public void startRefreshThread() {
		// first time show the refresh example data thread
		if (isFirstTimeShowing) {
			// Runs only once per initData, since initData sets isFirstTimeShowing to true and this
			// clears it; isExitThread is reset first so a flag left by disposeData does not stop
			// the new thread at once.
			refreshThread = new RefreshExampleDataThread();
			isExitThread = false;
			CommonUtil.startThread(refreshThread);
			isFirstTimeShowing = false;
		}
	}

	/**
	 * Releases data, listeners and combos on exit.
	 */
	public void cleanupWhileOSGIExit() {
		// disposeData must run first because it uses the listeners and combos nulled next;
		// afterwards any initData, disposeData or listener-based call on this panel meets a null
		// field.
		disposeData();
		formatItemListener = null;
		itemListener = null;
		formatCombo = null;
		ampmCombo = null;
	}
}
