/*
 * Holds two boolean progress-task preferences, the auto-remove-task flag and the show-tip flag.
 * They are read once from a common style setting file and written back only when asked.
 * getInstance builds the one shared object lazily. Its constructor creates the inner settings
 * reader, which looks up the "TaskSetting" description in the "ProgressTaskSettings" area, and
 * copies both values into fields. Setters change only those fields, and saveTaskParamter pushes
 * them into the description and writes the file. Changes made without that call stay in memory
 * only.
 */
package com.beldatra.iview.templates.multitaskdialog;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

/**
 * 
 * Progress Task parameter holder
 */
public final class ProgressTaskParameter
{

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ProgressTaskParameter.class, "IVIEW");
	
	/**
	 * Stays null until the first getInstance call.
	 */
	private static ProgressTaskParameter instance = null;
	private ProgressTaskSettingStyleInfo parameters;

	private boolean autoRemoveTask;
	private boolean showTip;
	
	public static ProgressTaskParameter getInstance(){
		// Created on first use only; later calls return the same object and never reread the
		// setting file.
		if (instance == null)
		{
			instance = new ProgressTaskParameter();
		}
		return instance;
	}
	
	private ProgressTaskParameter(){
		getCommstyleInfo();
	}

	private void getCommstyleInfo()
	{
		parameters = new ProgressTaskSettingStyleInfo();
		// Both flags read false when the file or description could not be loaded or has no entry
		// for the name.
		this.autoRemoveTask = parameters.getAutoRemoveTaskValue();
		this.showTip = parameters.getShowTipValue();
	}


	public boolean isAutoRemoveTask()
	{
		return autoRemoveTask;
	}

	public void setAutoRemoveTask(boolean autoRemoveTask)
	{
		this.autoRemoveTask = autoRemoveTask;
	}

	public boolean isShowTip()
	{
		return showTip;
	}

	public void setShowTip(boolean showTip)
	{
		this.showTip = showTip;
	}

	/**
	 * Values must go into the description before save writes it. When the description is null the
	 * set calls do nothing, but the write is still attempted.
	 */
	public void saveTaskParamter(){

		// set autoRemove and tip to commstyle
		parameters.setAutoRemoveTaskValue(autoRemoveTask);
		parameters.setShowTipValue(showTip);

		parameters.save();
	}
	
	private class ProgressTaskSettingStyleInfo {

		// Parameter names and the setting file used for the progress task settings
		private final String AUTOREMOVE_PARANAME = "autoRemoveTask";
		private final String SHOWTIP_PARANAME = "showTip";
		private final String SETTING_FILEPATH = "conf/common/ProgressTaskSetting";

		/**
		 * Left null when loading fails; every getter then returns its default and every setter is
		 * ignored.
		 */
		private DescContainer settingDescCon = null;
		private CommStyleInfo settingStyleInfo = null;

		private ProgressTaskSettingStyleInfo()
		{
			update();
		}

		private void update()
		{
			try{
				// Any exception from the lookup is rewrapped and caught by the outer handler. That
				// handler only logs at trace level, so construction never fails here.
				try{
					settingStyleInfo = CommStyleManager.getInstance().getCommonStyleFile(SETTING_FILEPATH);

					if (null == settingStyleInfo){
						LOGGER.trace(SETTING_FILEPATH+"xml is not exist!or can t loaded ");
					}else{

						AreaDescContainer settingAreaCon = settingStyleInfo.getAreaDescContainer("ProgressTaskSettings");
						settingDescCon = settingAreaCon.getDescContainer("TaskSetting");
					}
				}catch(Exception ex) {
					throw new ImapClientException(ex.getMessage());
				}
			}catch(ImapClientException ex) {
				LOGGER.trace("Exception in getting area desc ");
				return;
			}
		}
		
		private void save() 
		{

			try{
				try{
					// Write errors are logged and swallowed, so callers of saveTaskParamter get no
					// failure signal.
					CommStyleManager.getInstance().writeToUser(settingStyleInfo, SETTING_FILEPATH);
				}catch(Exception ex) {
					throw new ImapClientException();
				}
			}catch(ImapClientException ex) {
				LOGGER.error("exception while savingprogressTaskparameter commstyleInfo");
				return;
			}
		}


		void setAutoRemoveTaskValue(boolean autoRemoveValue){
			setParaValue(AUTOREMOVE_PARANAME, autoRemoveValue);
		}
		
		boolean getAutoRemoveTaskValue(){
			return getParaValue(AUTOREMOVE_PARANAME,  false);
		}
		void setShowTipValue(boolean showTipValue){
			setParaValue(SHOWTIP_PARANAME, showTipValue);
		}
		
		boolean getShowTipValue(){
			return getParaValue(SHOWTIP_PARANAME,  false);
		}
		
		private boolean setParaValue(String paraName, boolean paraValue)
		{
			if(settingDescCon != null){
					// Stored as the text "true" or "false"; the result tells whether the
					// description accepted the item.
					return settingDescCon.setParasItem(paraName, Boolean.toString(paraValue));
			}
			return false;
		}

		private boolean getParaValue(String paraName,  boolean defaultValue)
		{
			boolean paraValue = defaultValue;
			String paraValueDsp =null;
			if(null != settingDescCon){
					paraValueDsp = settingDescCon.getParasItemValue(paraName);
					if(paraValueDsp != null) {
						// Boolean.valueOf gives true only for "true" in any letter case; any other
						// stored text reads as false.
						paraValue = Boolean.valueOf(paraValueDsp);
					}
			}
			return paraValue;
		}
	}
}
