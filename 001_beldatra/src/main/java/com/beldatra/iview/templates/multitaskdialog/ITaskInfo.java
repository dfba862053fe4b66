package com.beldatra.iview.templates.multitaskdialog;

/**
 * Describes one task shown in the multi-task dialog; changes to name, percent, message and status
 * are reported to PropertyChangeListeners.
 */
public interface ITaskInfo {

	/**
	 * 获得当前任务的名称
	 * 
	 * @return 当前任务的名称
	 */
	public String getTaskName();

	/**
	 * 设置当前任务的名称
	 * 
	 * @param name
	 *            当前任务的名称
	 */
	public void setTaskName(String name);

	/**
	 * 获得当前任务完成的百分比
	 * 
	 * @return 获得当前任务完成的百分比
	 */
	public int getPrecent();

	/**
	 * 设置当前任务完成的百分比
	 * 
	 * @param status
	 *            百分比
	 */
	public void setPrecent(int status);

	/**
	 * 返回当前任务的信息
	 */
	public String getCurrentMsg();

	/**
	 * 设置当前任务的信息
	 * 
	 * @param currentMsg
	 *            任务信息
	 */
	public void setCurrentMsg(String currentMsg);

	/**
	 * 返回当前Task的状态
	 */
	public TaskStatus getStatus();

	/**
	 * 设置当前Task的状态
	 */
	public void setStatus(TaskStatus status);

	/**
	 * 添加当前Task的状态改变监听器
	 * 
	 * @param listtener
	 */
	public void addPropertyChangeListener(java.beans.PropertyChangeListener listtener);

	/**
	 * 移除当前Task的状态改变监听器
	 * 
	 * @param listtener
	 */
	public void removePropertyChangeListener(java.beans.PropertyChangeListener listtener);

	/**
	 * Waiting 刚创建时的状态， Running 表示当前任务已经开始运行 Finished 表示当前任务正常完成 Failed
	 * 表示当前任务非正常完成， 可能由于运行时数据库异常等原因导致 Canceling 在用户没有选中复选框且点击 激活状态下的取消按钮时出现 ，
	 * 表明当前任务已经正被取消， 可能不会马上完成， 需要一段时间 Canceled 任务真正被取消后的状态
	 * 
	 */
	public enum TaskStatus {
		/**
		 * Waiting becomes Running, which ends in Finished or Failed; a cancelled task passes
		 * through Canceling before it reaches Canceled.
		 */
		Waiting, Running, Finished, Failed, Canceling, Canceled
	};
}
