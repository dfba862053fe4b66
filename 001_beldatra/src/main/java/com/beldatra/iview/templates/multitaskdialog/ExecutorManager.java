/*
 * Runs tasks on a fixed-size thread pool, where tasks given a key run one at a time per key, in
 * the order they were added, and keyless tasks go straight to the pool. Each key maps to a list
 * whose first entry is the task currently running and whose later entries are waiting. When a
 * wrapped task ends, it removes itself and submits the next entry, or drops the key once the list
 * is empty. All access to the lists is synchronized on the shared map.
 */
package com.beldatra.iview.templates.multitaskdialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程管理类， 支持同一个线程池中用自定义的key对任务进行分组(Groups)
 */

public class ExecutorManager {
	protected ExecutorService threadPool = null;
	/**
	 * Lock for all per-key queue changes; a key is present only while at least one of its tasks is
	 * running or waiting.
	 */
	protected Map<String, List<RunnableWrapper>> waitingListByKey = null;

	public ExecutorManager(int threadNumber) {
		threadPool = Executors.newFixedThreadPool(threadNumber);
		waitingListByKey = new HashMap<String, List<RunnableWrapper>>(10);
	}

	public void dispose() {
		if (threadPool != null) {
			threadPool.shutdownNow();
			threadPool = null;
		}
	}

	public void addTask(Runnable task) {
		addTask(task, null);
	}

	public void addTask(Runnable task, String key) {
		if (key == null) {
			threadPool.submit(task);
			return;
		}

		synchronized (waitingListByKey) {
			List<RunnableWrapper> waitingLst = waitingListByKey.get(key);
			RunnableWrapper taskWrapper = new RunnableWrapper(task, key);

			// The first task for an idle key is submitted at once; later ones only queue behind
			// it.
			if (waitingLst == null) {
				waitingLst = new ArrayList<RunnableWrapper>(10);
				waitingLst.add(taskWrapper);
				waitingListByKey.put(key, waitingLst);

				threadPool.submit(taskWrapper);
			} else {
				waitingLst.add(taskWrapper);
			}
		}
	}

	private class RunnableWrapper implements Runnable {
		private Runnable task;
		private String key;

		RunnableWrapper(Runnable runTask, String runKey) {
			task = runTask;
			key = runKey;
		}

		public void run() {
			try {
				task.run();
			} finally {
				// Runs in finally so a throwing task still releases its key and starts the next
				// waiting task.
				synchronized (waitingListByKey) {
					List<RunnableWrapper> waitList = waitingListByKey.get(key);
					waitList.remove(this);
					if (waitList.size() != 0) {
						threadPool.submit(waitList.get(0));
					} else {
						waitingListByKey.remove(key);
					}
				}
			}
		}
	}
}
