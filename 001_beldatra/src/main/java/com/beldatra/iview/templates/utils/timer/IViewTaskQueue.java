package com.beldatra.iview.templates.utils.timer;

import java.util.Arrays;

/**
 * The task queue of an IviewUtilTimer: a priority queue of timer tasks ordered by nextExecTime,
 * kept as a balanced binary heap. The timer and its thread also use it as their wait/notify
 * monitor, and call it only while holding its lock.
 */
final class IViewTaskQueue {
    /**
     * The heap: queue[1] is the task with the lowest nextExecTime, and the children of queue[n]
     * are queue[2*n] and queue[2*n+1]. queue[0] is unused.
     */
    private IviewTimerTask[] queue = new IviewTimerTask[128];

    /**
     * Number of tasks in the queue; they are held in queue[1] to queue[size].
     */
    private int size = 0;

    /**
     * Adds a task to the queue.
     */
    void add(IviewTimerTask task) {
        // Slot 0 is unused, so an array of length 128 holds 127 tasks. Adding the 128th doubles
        // the array to 256 first.
        if (size + 1 == queue.length) {
            queue = Arrays.copyOf(queue, 2 * queue.length);
        }
        queue[++size] = task;
        fixUp(size);
    }

    /**
     * Returns the task with the lowest nextExecTime, or null when the queue is empty.
     */
    IviewTimerTask getMin() {
        // Returns null on an empty queue because removeMin and clear null out the freed slots.
        return queue[1];
    }

    /**
     * Removes the task with the lowest nextExecTime.
     */
    void removeMin() {
        // The queue must not be empty. With one task, the head is copied onto itself and then
        // cleared.
        queue[1] = queue[size];
        queue[size--] = null;
        fixDown(1);
    }

    /**
     * Gives the head task a new execution time and moves it to its place in the queue.
     */
    void rescheduleMin(long newTime) {
        // Only the head changes time, so only it needs to sink. This keeps the heap order without
        // a full re-sort.
        queue[1].nextExecTime = newTime;
        fixDown(1);
    }

    /**
     * Whether the queue holds no task.
     */
    boolean isEmpty() {
        return size == 0;
    }

    /**
     * Removes every task from the queue.
     */
    void clear() {
        // Slots are nulled so removed tasks are not kept reachable by the array.
        for (int i = 1; i <= size; i++) {
            queue[i] = null;
        }
        size = 0;
    }

    /**
     * Moves queue[k] up the heap while it executes earlier than its parent.
     */
    private void fixUp(int k) {
        int child = k;
        while (child > 1) {
            int parent = child >> 1;
            // Stopping on equal times avoids needless swaps. Tasks with the same time therefore
            // have no fixed order.
            if (queue[parent].nextExecTime <= queue[child].nextExecTime) {
                break;
            }
            swap(parent, child);
            child = parent;
        }
    }

    /**
     * Moves queue[k] down the heap while a child executes earlier.
     */
    private void fixDown(int k) {
        int parent = k;
        int child;
        // The child > 0 test stops the loop if parent << 1 overflows int.
        while ((child = parent << 1) <= size && child > 0) {
            // The earlier of the two children is picked, so the task moved up is never later than
            // its sibling.
            if (child < size && queue[child].nextExecTime > queue[child + 1].nextExecTime) {
                child++;
            }
            if (queue[parent].nextExecTime <= queue[child].nextExecTime) {
                break;
            }
            swap(parent, child);
            parent = child;
        }
    }

    private void swap(int i, int j) {
        IviewTimerTask tmp = queue[i];
        queue[i] = queue[j];
        queue[j] = tmp;
    }
}
