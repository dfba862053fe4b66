package com.beldatra.iview.templates.multitaskdialog;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Objects;

import javax.swing.JProgressBar;

/**
 * This class is used to hold the task information
 * 
 */
public class ProgressTaskInfo implements ITaskInfo {

	/**
	 * Constant property name for holding the properties of the name
	 */
	final static String PROPERTIE_NAME = "PROPERTIE_NAME";
	/**
	 * Constant property name for holding the properties of the status
	 */
	final static String PROPERTIE_STATUS = "PROPERTIE_STATUS";
	/**
	 * Constant property name for holding the properties of the msg
	 */
	final static String PROPERTIE_MSG = "PROPERTIE_MSG";
	/**
	 * Constant property name for holding the properties of the percent
	 */
	final static String PROPERTIE_PRECENT = "PROPERTIE_PRECENT";
	/**
	 * Variable for holding the property change support
	 */
	private PropertyChangeSupport changeSupport = null;
	/**
	 * Variable for holding the task name
	 */
	private String taskName;
	/**
	 * Variable for holding the progress bar
	 */
	private JProgressBar progressbar;
	/**
	 * Variable for holding the status of the task
	 */
	private TaskStatus status = TaskStatus.Waiting;
	/**
	 * Variable for holding the current msg
	 */
	private String currentMsg = null;
	/**
	 * Variable for holding the stats of the percent
	 */
	private int percent = 0;

	/**
	 * This constructs the Progress Task Information with the base value
	 * 
	 * @param taskName
	 */
	public ProgressTaskInfo(String taskName) {
		// New tasks start Waiting with 0 percent and no message, so a panel built from them shows
		// only the waiting state.
		this.taskName = taskName;
		this.status = TaskStatus.Waiting;
		this.currentMsg = null;
		this.percent = 0;
		changeSupport = new PropertyChangeSupport(this);
	}

	/**
	 * Constructs Progress Task Information with different values.
	 * 
	 * @param taskName
	 * @param progressbar
	 */
	public ProgressTaskInfo(String taskName, JProgressBar progressbar) {
		this.taskName = taskName;
		this.status = TaskStatus.Waiting;
		this.currentMsg = null;
		this.percent = 0;
		changeSupport = new PropertyChangeSupport(this);
		// This bar is picked up by MultiTaskProgressPanel instead of it creating its own.
		this.progressbar = progressbar;
	}

	/**
	 * Get the progressbar.
	 * 
	 * @return JProgressBar
	 */
	public JProgressBar getProgressbar() {
		return progressbar;
	}

	/**
	 * Gets the task name
	 * 
	 * @return String
	 */
	public String getTaskName() {
		return taskName;
	}

	/**
	 * Sets the task name
	 * 
	 * @param taskName
	 */
	public void setTaskName(String taskName) {
		// taskName must not be null here; a change event is fired only when the name really
		// differs.
		if (!taskName.equals(this.taskName)) {
			String oldName = this.taskName;
			this.taskName = taskName;
			changeSupport.firePropertyChange(PROPERTIE_NAME, oldName, taskName);
		}
	}

	/**
	 * Gets the status of the percent
	 * 
	 * @return int
	 */
	public int getPrecent() {
		return percent;
	}

	/**
	 * Sets the status of the percent
	 * 
	 * @param percent
	 */
	public void setPrecent(int percent) {
		// No event is fired when the value is unchanged, which avoids needless view refreshes.
		if (this.percent != percent) {
			int oldPrecent = this.percent;
			this.percent = percent;
			changeSupport.firePropertyChange(PROPERTIE_PRECENT, oldPrecent, percent);
		}
	}

	/**
	 * Gets the current msg
	 * 
	 * @return String
	 */
	public String getCurrentMsg() {
		return currentMsg;
	}

	/**
	 * Sets the current msg
	 * 
	 * @param currentMsg
	 */
	public void setCurrentMsg(String currentMsg) {
		// Objects.equals allows null on either side, since null means no message.
		if (!Objects.equals(currentMsg, this.currentMsg)) {
			String oldMsg = this.currentMsg;
			this.currentMsg = currentMsg;
			changeSupport.firePropertyChange(PROPERTIE_MSG, oldMsg, currentMsg);
		}
	}

	/**
	 * Gets the status of the task
	 * 
	 * @return TaskStatus
	 */
	public TaskStatus getStatus() {
		return status;
	}

	/**
	 * Sets the status of the task
	 * 
	 * @param status
	 */
	public void setStatus(TaskStatus status) {

		// Events fire only on a real change; listeners such as the panel can be called on
		// whichever thread sets the status.
		if (this.status != status) {
			TaskStatus oldStatus = this.status;
			this.status = status;
			changeSupport.firePropertyChange(PROPERTIE_STATUS, oldStatus, status);
		}
	}

	/**
	 * This is the adpter of the function "addPropertyChangeListener()" in 
	 * "java.beans.PropertyChangeSupport". It is used to add a PropertyChangeListener to the listener 
	 * list.
	 * 
	 * @param propChangeListener
	 * @see com.beldatra.iview.templates.multitaskdialog.ITaskInfo#addPropertyChangeListener(java.beans.PropertyChangeListener) 
	 */
	public void addPropertyChangeListener(PropertyChangeListener propChangeListener) {
		// PropertyChangeSupport ignores a null listener and fires events on the thread that made
		// the change.
		this.changeSupport.addPropertyChangeListener(propChangeListener);
	}

	/**
	 * This is the adpter of the function "removePropertyChangeListener" in
	 * "java.beans.PropertyChangeSupport".  It is called when removing a 
	 * PropertyChangeListener from the listener list.
	 * 
	 * @param propChangeListener
	 * @see com.beldatra.iview.templates.multitaskdialog.ITaskInfo#removePropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void removePropertyChangeListener(PropertyChangeListener propChangeListener) {
		this.changeSupport.removePropertyChangeListener(propChangeListener);
	}

}
