package com.beldatra.iview.templates.multitaskdialog;

/**
 * An interface for task finished event listner.
 */
public interface ITaskFinish {

	/**
	 * When a task finished or canceled task should call this method. to notify
	 * the MultiTaskProgressDialog.
	 * 
	 * @param taskInfo
	 */
	void taskFinished(ITaskInfo taskInfo);
}
