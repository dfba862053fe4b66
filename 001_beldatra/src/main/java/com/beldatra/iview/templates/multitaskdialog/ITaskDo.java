/*
 * Contract for a cancellable unit of work whose run returns a Result that pairs a success flag
 * with a message.
 */
package com.beldatra.iview.templates.multitaskdialog;

public interface ITaskDo {

	/**
	 * 
	 * @return 本次任务的结果
	 */
	public Result run();

	public void cancel();

	public class Result {
		private boolean isSucceed;
		private String msg;

		public Result(boolean isSucceed, String msg) {
			this.isSucceed = isSucceed;
			this.msg = msg;
		}

		public String getMessage() {
			return msg;
		}

		public boolean isSucess() {
			return isSucceed;
		}
	}
}
