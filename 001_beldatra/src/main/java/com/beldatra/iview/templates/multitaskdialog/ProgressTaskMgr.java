package com.beldatra.iview.templates.multitaskdialog;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.ProgressHandler;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * This class is used to hold all tasks to be executed, and maintain the tasks in a singleton form.
 * 
 */
public class ProgressTaskMgr {

	/**
	 * Constant for holding the logger
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ProgressTaskMgr.class,
			"IVIEW");

	/**
	 * Constant for holding the Instance
	 */
	private static ProgressTaskMgr instance = null;

	/**
	 * Variable for holding the progress task dialog
	 */
	protected MultiTaskProgressDialog taskDialog;

	/**
	 * Variable for holding the progress handler
	 */
	private ProgressHandler handler = ProgressHandler.getInstance();

	/**
	 * Variable for holding the task list to execute
	 */
	private ArrayList<ITaskInfo> taskList = new ArrayList<ITaskInfo>(10);

	/**
	 *  Variable for holding the executor manager
	 */
	private ExecutorManager executorManager = new ExecutorManager(getCorePoolSize());

	static int getCorePoolSize() {
		int noOfPocessor = Runtime.getRuntime().availableProcessors();
		// The pool size is twice the processor count plus one; with 4 processors that gives 9.
		return 2 * noOfPocessor + 1;
	}

	/**
	 * Get instance.
	 * 
	 * @return ProgressTaskMgr
	 */
	public static synchronized ProgressTaskMgr getInstance() {

		// Lazy creation under the class lock, so concurrent callers get one instance.
		if (instance == null) {
			initInstance();
		}
		return instance;
	}

	/**
	 * Initialized instance.
	 */
	private static synchronized void initInstance() {
		instance = new ProgressTaskMgr();
	}

	/**
	 * Free Instance.
	 */
	public static synchronized void freeInstance() {
		// After freeInstance the next getInstance builds a new manager and dialog.
		if (instance != null) {
			instance.dispose();
			instance = null;
		}
	}

	/**
	 * Constructor of the class, get the progress task dialog.
	 */
	private ProgressTaskMgr() {
		taskDialog = new MultiTaskProgressDialog(FrameworkUtilities.getMainFrame());
		handler.setMultiTaskProcess(taskDialog);
	}

	/**
	 * To dispose the variables.
	 */
	public void dispose() {
		// The null check makes a second dispose do nothing.
		if (executorManager != null) {
			executorManager.dispose();
			taskDialog.dispose();
			taskDialog = null;
			executorManager = null;
		}
	}

	/**
	 * Shows the progressdialog.
	 */
	public void showDialog() {
		handler.hideProgressBar();
		ScreenToolKit.centerLocateToScreen(taskDialog);
		// In full screen the dialog is kept on top so it is not hidden behind the main frame.
		if (ScreenToolKit.getFullScreenFlg()) {
			taskDialog.setAlwaysOnTop(true);
		} else {
			taskDialog.setAlwaysOnTop(false);
		}
		taskDialog.setVisible(true);
	}

	/**
	 * Show task dialog in full screen.
	 */
	public static void showDialogInFullScreen() {
		ProgressTaskMgr.getInstance().showDialog();
	}

	/**
	 * Adds a new task.
	 * 
	 * @param taskInfo
	 * @param taskDo
	 */
	public void addTask(ITaskInfo taskInfo, ITaskDo taskDo) {
		addTask(taskInfo, taskDo, null);
	}

	/**
	 * Adds a new task with custom actions.
	 * 
	 * @param taskInfo
	 * @param taskDo
	 * @param customActions
	 */
	public void addTask(ITaskInfo taskInfo, ITaskDo taskDo, Action[] customActions) {
		addTask(taskInfo, taskDo, customActions, null);
	}

	/**
	 * Adds a new task.
	 * 
	 * @param taskInfo
	 * @param taskDo
	 * @param customActions
	 * @param groupKey
	 */
	public void addTask(ITaskInfo taskInfo, ITaskDo taskDo, Action[] customActions, String groupKey) {
		// A null task is logged and dropped without adding a panel or scheduling anything.
		if (null == taskInfo || null == taskDo) {
			LOGGER.trace("The taskInfo and task do  can not be null.");
			return;
		}

		// The panel is added before the task is queued, so its status changes always have a
		// listener.
		taskDialog.addProgressTask(taskInfo, taskDo, customActions);

		ProgressTaskWapper task = new ProgressTaskWapper(taskInfo, taskDo);

		executorManager.addTask(task, groupKey);

		taskList.add(taskInfo);

		// Showing is deferred to the event dispatch thread; several quick calls may each queue a
		// show.
		if (!taskDialog.isVisible()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					showDialog();
				}
			});
		}
	}

	/**
	 * Remove the task. 
	 * 
	 * @param taskInfo
	 */
	void removeTaskFromList(ITaskInfo taskInfo) {
		if (null == taskInfo) {
			return;
		}
		taskList.remove(taskInfo);
	}

	/**
	 * Checks whether all the task are done.
	 */
	public void checkAllTaskDone() {

		boolean isFinish = true;
		int taskSize = taskList.size();
		ITaskInfo iTaskInfo = null;

		for (int i = 0; i < taskSize; i++) {
			iTaskInfo = taskList.get(i);
			// Only Finished, Failed and Canceled count as done; an empty list counts as all done.
			if (!iTaskInfo.getStatus().equals(ITaskInfo.TaskStatus.Finished)
					&& !iTaskInfo.getStatus().equals(ITaskInfo.TaskStatus.Failed)
					&& !iTaskInfo.getStatus().equals(ITaskInfo.TaskStatus.Canceled)) {
				isFinish = false;
			}
		}

		if (isFinish) {
			handler.hideProgressBar();

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					handler.exitAfterProgressFinish();
				}
			});
			// Once every task has ended there is nothing left to run in the background.
			taskDialog.getBackgroudButton().setEnabled(false);

		}
	}

	/**
	 * Get the progress task dialog.
	 * 
	 * @return MultiTaskProgressDialog
	 */
	public MultiTaskProgressDialog getMultitaskDialog() {
		return taskDialog;
	}

	/**
	 * This is the inner class of wrapper of Progress Task to be executed.
	 * 
	 */	
	class ProgressTaskWapper implements Runnable {

		/**
		 * Variable for holding the progress task information
		 */
		private ITaskInfo taskInfo;
		/**
		 * Variable for holding the progress task to be do.
		 */
		private ITaskDo taskDo;

		/**
		 * Constructs and initializes a progress task wapper.
		 * 
		 * @param taskInfo
		 * @param taskDo
		 */
		ProgressTaskWapper(ITaskInfo taskInfo, ITaskDo taskDo) {
			this.taskInfo = taskInfo;
			this.taskDo = taskDo;
		}

		/**
		 * Execute the function : taskDo.run().
		 * 
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			// A cancel pressed while the task was Waiting ends it here without running it.
			if (taskInfo.getStatus() == ITaskInfo.TaskStatus.Canceling) {
				taskInfo.setStatus(ITaskInfo.TaskStatus.Canceled);
				taskDialog.fireTaskFinished(taskInfo);
				checkAllTaskDone();
				return;
			}
			taskInfo.setStatus(ITaskInfo.TaskStatus.Running);
			ITaskDo.Result result = null;
			try {
				result = taskDo.run();
				taskInfo.setCurrentMsg(result.getMessage());
				// A cancel requested during the run wins over the task's own result.
				if (taskInfo.getStatus() == ITaskInfo.TaskStatus.Canceling) {
					taskInfo.setStatus(ITaskInfo.TaskStatus.Canceled);
				} else if (taskInfo.getStatus() == ITaskInfo.TaskStatus.Failed) {

					// A task that marked itself Failed stays Failed whatever its result says.
					taskInfo.setStatus(ITaskInfo.TaskStatus.Failed);
				} else if (result.isSucess()) {
					taskInfo.setStatus(ITaskInfo.TaskStatus.Finished);
				} else {
					taskInfo.setStatus(ITaskInfo.TaskStatus.Failed);
				}
				taskDialog.fireTaskFinished(taskInfo);
				checkAllTaskDone();
			} catch (Exception e) {
				try {
					// On an exception the task becomes Failed and the dialog is told it ended.
					throw new ImapClientException();
				} catch (ImapClientException e1) {
					LOGGER.error("Error happened in executing the task " + taskInfo.getTaskName());
					taskInfo.setStatus(ITaskInfo.TaskStatus.Failed);
				}
				taskDialog.fireTaskFinished(taskInfo);
				checkAllTaskDone();
			}
		}
	}
}
