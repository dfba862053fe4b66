package com.beldatra.iview.framework.outputmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textmenu.TextMenuHandler;
import com.beldatra.iview.util.IFileStateChecker;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Class that wraps display output pane.
 * 
 */
public class OutputConfig {
	/**
	 * Position that head of the text area.
	 */
	public static final int POS_HEAD = 0;
	/**
	 * Position that tail of the text area.
	 */
	public static final int POS_TAIL = Integer.MAX_VALUE;
	/**
	 * Default maximum number of the lines that display in text area.
	 */
	static final int DEFAULT_MAX_LINE_NUM = 500;

	/**
	 * Traces every requested maximum and warns when a rejected value is replaced by the default.
	 */
	private static final IviewLoggerProxy LOGGER =
		IviewLoggerProxy.getLogger(OutputConfig.class, "IVIEW");

	/**
	 * Maximum number of the lines that display in text area.
	 */
	private int maxLineNum = DEFAULT_MAX_LINE_NUM;

	/**
	 * Indicates whether the text area will display output automatically.
	 */
	private boolean autoScroll = true;

	/**
	 * Indicates whether the output will show time stamp.
	 */
	private boolean isShowMsgTime = true;

	/**
	 * MenuHandler.
	 */
	private TextMenuHandler menuHandler = null;

	/**
	 * TextArea.
	 */
	private JTextArea textArea = null;

	/**
	 * Indicates whether the extended menu item registered when the output pane
	 * is active.
	 */
	private boolean isExtMenuRegistered = false;

	/**
	 * Stores the check box menu item.
	 */
	private JCheckBoxMenuItem autoScrollItem = null;
	
	/**
	 * Name of the current displace file.
	 */
	private String currentDisplaceFileName = null;
	
	/**
	 *Displace attribute to indicate if output should displace the line. 
	 */
	private boolean displace = false ;
	
	/**
	 * Output configuration name.
	 */
	private String outputConfigName = "";
	
	/**
	 * Displace length.
	 */
	private String displaceNum = "300";
	
	/**
	 * Name of the current displaced file.
	 */
	private String currentDisplaceFile = null;
	

	/**
	 * Get Output Configuration Name.
	 * @return String.
	 */
	public String getOutputConfigName() {
		return outputConfigName;
	}

	/**
	 * Set Output Configuration Name.
	 * @param outputConfigName String.
	 */
	public void setOutputConfigName(String outputConfigName) {
		this.outputConfigName = outputConfigName;
	}

	/**
	 * Displays if lines should be displaced.
	 * 
	 * @return True if lines will be displaced, false otherwise.
	 */
	public boolean isDisplace() {
		return this.displace;
	}

	/**
	 * Set if lines should be displaced.
	 * 
	 * @param isDisplaceSet
	 *           True if all lines will be displaced, otherwise false.
	 */
	public void setDisplace(boolean isDisplaceSet) {
		this.displace = isDisplaceSet;
	}

	/**
	 * Gets the length to be displaced out of trace file.
	 * 
	 * @return String Length to be displaced.
	 */
	public String getDisplaceNum() {

		// A null or empty displace length is reported as "0" rather than null.
		if (null == this.displaceNum || displaceNum.length() == 0) {
			return String.valueOf(0);
		}
		else {
			return this.displaceNum;
		}
	}
	
	/**
	 * Reinitialize Find dialog.
	 */
	void reinitializeFindDialog() {
		this.menuHandler.reinitializefindDialog();
	}


	/**
	 * Set the length to be displaced out of trace file.
	 * 
	 * @param num
	 *           Sets the length to be displaced out of trace file.
	 */
	public void setDisplaceNum(String num) {
		// The output panel is re-fitted only when the value actually changes, and only for a
		// named, customised output configuration.
		if (null == displaceNum || !displaceNum.equals(num)) {
			this.displaceNum = num;
			if (OutputManager.isCustomizeOutput() && this.getOutputConfigName().length() > 0) {
				FrameworkUtilities.getOutputManager().getOutputPanel(
						this.getOutputConfigName()).fitLineCount();
			}
		}
	}

	/**
	 * Gets the name of the current displaced file.
	 * 
	 * @return String the name of the file.
	 */
	public String getCurrentDisplaceFile() {
		return this.currentDisplaceFile;
	}

	/**
	 * Sets the current displaced file.
	 * 
	 * @param file
	 *           Sets the current displaced file.
	 */
	public void setCurrentDisplaceFile(String file) {
		this.currentDisplaceFile = file;
	}

	/**
	 * Constructs an OutputConfig with default configurations.
	 */
	public OutputConfig() {
		this(DEFAULT_MAX_LINE_NUM, true, true);
	}
	
	
	/**
	 * Constructs an OutputConfig with input config values and a visible find
	 * menu item.
	 * 
	 * @param maxLineNum
	 *            Max lines
	 * @param autoScroll
	 *            AutoScroll
	 * @param isShowMsgTime
	 *            IsShowTime
	 */
	public OutputConfig(int maxLineNum, boolean autoScroll, boolean isShowMsgTime) {
		this(maxLineNum, autoScroll, isShowMsgTime, true);
	}

	/**
	 * Constructs an OutputConfig with input config values.
	 * 
	 * @param maxLineNum
	 *            Max lines
	 * @param autoScroll
	 *            AutoScroll
	 * @param isShowMsgTime
	 *            IsShowTime
	 * @param FindMenuItemVisible
	 *            FindMenuItemVisible
	 */
	OutputConfig(int maxLineNum, boolean autoScroll, boolean isShowMsgTime, boolean FindMenuItemVisible) {
		// The text area must exist before TextMenuHandler is built, because the handler is bound
		// to it.
		this.textArea = new JTextArea();
		this.textArea.setName("OutputConfig_textArea");
		this.menuHandler =
			new TextMenuHandler(textArea, FrameworkUtilities.getMainFrame(), FindMenuItemVisible);

		// This goes through the setters, so an out-of-range maxLineNum is replaced here too.
		setMaxLineNum(maxLineNum);
		setAutoScroll(autoScroll);
		setShowMsgTime(isShowMsgTime);
	}
	
	/**
	 * Sets the maximum line number; values outside [30, 3000] fall back to
	 * the default.
	 * 
	 * @param maxNum
	 *            Maximum line number.
	 */
	public void setMaxLineNum(int maxNum) {
		LOGGER.trace("OutputConfig setMaxLineNum: " + maxNum);
		// The range is inclusive: 30 and 3000 are kept, while 29 or 3001 become 500.
		if (maxNum > 3000 || maxNum < 30) {
			this.maxLineNum = DEFAULT_MAX_LINE_NUM;
			LOGGER.warn("OutputConfig setMaxLineNum failed, use the default value instead: " + this.maxLineNum);
		}
		else {
			this.maxLineNum = maxNum;
		}
	}

	/**
	 * Sets whether display the output automatically.
	 * 
	 * @param isAutoScroll
	 *            Indicates whether display the output automatically.
	 */
	public void setAutoScroll(boolean isAutoScroll) {
		this.autoScroll = isAutoScroll;
		
		// The menu item is null until setAutoScrollItem is called; once it is set, its check state
		// follows the flag.
		if (autoScrollItem != null) {
			autoScrollItem.setSelected(autoScroll);
		}
	}

	/**
	 * Sets The show time flag.
	 * 
	 * @param isShowTime
	 *            Indicates whether the output will show time stamp.
	 */
	public void setShowMsgTime(boolean isShowTime) {
		this.isShowMsgTime = isShowTime;
	}

	/**
	 * Gets The maximum line number.
	 * 
	 * @return the maxLineNum
	 */
	public int getMaxLineNum() {
		return maxLineNum;
	}

	/**
	 * Determines whether automatically display the output.
	 * 
	 * @return the autoScroll True if auto scroll, otherwise, false.
	 */
	public boolean isAutoScroll() {
		return autoScroll;
	}

	/**
	 * Determines whether output will show time stamp.
	 * 
	 * @return the isShowMsgTime True to be able to show message time, otherwise,
	 *         false.
	 */
	public boolean isShowMsgTime() {
		return isShowMsgTime;
	}

	/**
	 * Returns the textarea.
	 * 
	 * @return JTextArea.
	 */
	public final JTextArea getTextArea() {
		return textArea;
	}

	/**
	 * Adds the menu component to right-click menu.
	 * 
	 * @param comp
	 *            Component.
	 */
	public void addMenuComponent(Component comp) {
		this.menuHandler.addMenuComponent(comp);
	}
	
	/**
	 * Adds the menu component to right-click menu.
	 *  
	 * @param component Component.
	 * @param position Position to be added in the right click menu.
	 */
	public void addMenuComponent(Component component, int position) {
		this.menuHandler.addMenuComponent(component, position);
	}
	
	
	/**
	 * Removes component from right-click menu.
	 * 
	 * @param comp Component.
	 */
	public void removeMenuComponent(Component comp) {
		this.menuHandler.removeMenuComponent(comp);
	}
	
	/**
	 * Set file state checker.
	 * 
	 * @param checker Checker.
	 */
	public void setFileStateChecker(IFileStateChecker checker) {
		this.menuHandler.setFileStateChecker(checker);
	}

	/**
	 * setExtMenuRegistered.
	 * 
	 * @param isRegistered boolean.
	 */
	final void setExtMenuRegistered(boolean isRegistered) {
		this.isExtMenuRegistered = isRegistered;
	}

	/**
	 * isExtMenuRegistered.
	 *
	 * @return flag.
	 */
	final boolean isExtMenuRegistered() {
		return this.isExtMenuRegistered ;
	}

	/**
	 * setters.
	 * 
	 * @param item JCheckBoxMenuItem.
	 */
	final void setAutoScrollItem(JCheckBoxMenuItem item) {
		this.autoScrollItem = item;
	}

	/**
	 * getAutoScrollItem.
	 * @return autoScrollItem JCheckBoxMenuItem.
	 */
	public JCheckBoxMenuItem getAutoScrollItem() {
		return autoScrollItem;
	}


	/**
	 * setScrollPane.
	 * @param scrollPane scroller.
	 */
	final void setScrollPane(JScrollPane scrollPane) {
		this.menuHandler.setScrollPane(scrollPane);
	}

	/**
	 * Gets the currentDisplaceFileName.
	 * @return String currentDisplaceFileName 
	 */
	public String getCurrentDisplaceFileName() {
		return currentDisplaceFileName;
	}

	/**
	 * @param currentDisplaceFileName the currentDisplaceFileName to set
	 */
	public void setCurrentDisplaceFileName(String currentDisplaceFileName) {
		this.currentDisplaceFileName = currentDisplaceFileName;
	}
	
	/**
	 * Set default file name for saving output.
	 * 
	 * @param defaultFileName Default file name for saving output.
	 */
	public void setDefaultSaveFileName(String defaultFileName) {
		this.menuHandler.setDefaultSaveFileName(defaultFileName);
	}
	
	
	/**
	 * Initialise OutputConfig: Get OutputManager and message area information
	 * 			and save them to OutputConfig's corresponding field.
	 * 
	 * @param paneID ID of the output pane in the configuration.
	 */
	public void initialiseOutputConfig(String paneID) {
		OutputManager outputManager = FrameworkUtilities.getOutputManager();
		int maxLineNum = outputManager.getMaxLineNum();
		// The "lockscroll" ini key below holds the same inverse of auto-scroll; setAutoScroll
		// inverts it back.
		boolean lockScroll = !outputManager.isAutomaticScrolls();
		String displaceFile = outputManager.getDisplaceFileName();
		String displaceNum = outputManager.getDisplaceNum();
		boolean isAutoDisplace = outputManager.isAutoDisplace();
		
		// In customised mode, every value from the manager is replaced by the per-pane entries in
		// the ini file.
		if (OutputManager.isCustomizeOutput()) {
			//parse outputman config file to get outputpanes' configurations
			CommStyleInfo commonStyle =
				CommStyleManager.getInstance().getCommonStyleFile("conf/mainfrm/outputpane");
			String ini_maxLineNum = commonStyle.getParasItemValue("outputpane", paneID,
					"maxlinenum");
			// A missing or non-numeric maxlinenum makes parseInt throw NumberFormatException, so
			// none of the setters below run.
			maxLineNum = Integer.parseInt(ini_maxLineNum);
			lockScroll = Boolean.parseBoolean(commonStyle.getParasItemValue("outputpane",
					paneID, "lockscroll"));
			displaceFile = commonStyle.getParasItemValue("outputpane",
					paneID, "displacefile");
			displaceNum = commonStyle.getParasItemValue("outputpane",
					paneID, "displacenum");
			isAutoDisplace = Boolean.parseBoolean(commonStyle.getParasItemValue("outputpane",
					paneID, "isdisplace"));
		}
		
		// Values are applied through the setters, so maxLineNum is range-checked. setDisplaceNum
		// may refit the panel, which needs the config name to be set already.
		this.setAutoScroll(!lockScroll);
		this.setCurrentDisplaceFile(displaceFile);
		this.setDisplace(isAutoDisplace);
		this.setDisplaceNum(displaceNum);
		this.setMaxLineNum(maxLineNum);
	}
	
	/**
	 * Do cleaning up.
	 */
	public void cleanupWhileOSGIExit() {
		this.menuHandler.cleanupWhileOSGIExit();
		// After cleanup, every method that delegates to menuHandler throws NullPointerException.
		this.menuHandler = null;
	}
}
