package com.beldatra.iview.framework.windowmanagement.navigation;

import com.beldatra.iview.framework.windowmanagement.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps a list of window ids and the index of the active entry. Entries before the index are
 * backward targets and entries after it are forward targets. At most 50 entries are kept.
 */
public class NavigationHistory implements INavigationHistory {

    /**
     * constant CAPACITY
     */
    private static final int CAPACITY = 50;
    /**
     * windowManager property
     */
    private WindowManager windowManager;
    /**
     * history property
     */
    private ArrayList<Integer> history;
    /**
     * activeWindow property
     */
    private int activeWindow;
    /**
     * backwardAction property 
     */
    private NavigationHistoryAction backwardAction;
    /**
     * forwardAction property
     */
    private NavigationHistoryAction forwardAction;
    /**
     * removeForward property
     */
    private boolean removeForward;
    /**
     * Constructor to construct the objects
     * @param navWindowManager
     */
    //SUPPRESS CHECKSTYLE NoFinalParameters 
    public NavigationHistory(final WindowManager navWindowManager) {
        windowManager = null;
        history = new ArrayList<Integer>(CAPACITY);
        activeWindow = 0;
        backwardAction = null;
        forwardAction = null;
        removeForward = false;
        this.windowManager = navWindowManager;

    }

    /**
     * {@link INavigationHistory#getCurrentWindowId()}.
     */
    @Override
    public int getCurrentWindowId() {
        return getWindow(activeWindow);
    }

    /**
     * {@link INavigationHistory #getWindowIds() }.
     * @return int
     * 
     */
    @Override
    public int[] getWindowIds() {
        final int[] windowId = new int[history.size()];
        for (int i = 0; i < windowId.length; i++) {
            windowId[i] = history.get(i);
        }
        return windowId;
    }

    /**
     * {@link INavigationHistory #addWindow(int) }.
     * @param windowId
     * 
     */
    @Override
    public void addWindow(final int windowId) {
        Integer oldID = null;
        if (!history.isEmpty()) {
            // When the list is not empty, activeWindow is a valid index into it.
            oldID = history.get(activeWindow);
        }
        // oldID is unboxed here, so ids compare by value. Re-adding the active window adds no
        // entry.
        if (null == oldID || oldID != windowId) {
            // Adding a window after stepping back discards the forward entries.
            removeForwardWindows();
            // At 50 entries the oldest is dropped. activeWindow is reset to the new last index
            // just below, so no shift is needed.
            if (CAPACITY == history.size() ) {
                history.remove(0);

            }
            history.add(windowId);
            activeWindow = history.size() - 1;

        }
        optimizeHistory();
        updateActions();
    }

    /**
     *  Removes all window entries after the currently active window.
     * 
     */
    private void removeForwardWindows() {
        final int length = history.size();
        // Always removes at activeWindow + 1, because each removal shifts the later entries left.
        // For example, with size 5 and active 1, three entries are removed.
        for (int i = activeWindow + 1; i < length; i++) {
            history.remove(activeWindow + 1);
        }
        updateActions();
    }

    /**
     * {@link INavigationHistory #removeWindows(int) }.
     * @param windowId
     * 
     */
    @Override
    public void removeWindows(final int windowId) {
        final Iterator<Integer> iterator = history.iterator();
        int removeWindowCount = 0;

        int removedCount = 0;

        // Captured before the loop because removals shift the indices.
        final int tempActiveWindowId = getWindow(activeWindow);
        while (iterator.hasNext()) {
            final Integer iter = iterator.next();
            if (iter.equals(windowId)) {
                // removeWindowCount counts original positions, removed ones included. Each match
                // before the active entry moves the index back by one.
                if (removeWindowCount < activeWindow) {
                    ++removedCount;

                } else if (!iterator.hasNext() && removeWindowCount == activeWindow) {
                    ++removedCount;

                } else if (removeWindowCount == activeWindow && removeForward
                        && tempActiveWindowId == windowId && activeWindow > 0) {
                    ++removedCount;

                }
                iterator.remove();
            }

            ++removeWindowCount;
        }

        // Update the current active window index.
        activeWindow -= removedCount;

        // Removal can leave equal neighbours. For example, removing 2 from [1,2,1] gives [1,1],
        // which is merged to [1].
        optimizeHistory();

        updateActions();
    }

    /**
     * Reduces the size of the history window entries by removing consecutive
     * redundancies.
     * 
     * NOTE: The activeWindow index must be updated accordingly or before
     * calling this method.
     */
    private void optimizeHistory() {

        final Iterator<Integer> iterator = history.iterator();
        Integer oldEntry = null;
        // At each check this holds the original index minus one, so duplicates at or before the
        // active entry shift it. For example, [3,3,4] with active 1 becomes [3,4] with active 0.
        int removeEntryCount = -1;
        int removedCount = 0;

        // Iterate over the elements, removing items where necessary.
        while (iterator.hasNext()) {
            final Integer iter = iterator.next();
            // If we already have an item, check if previous entry matches.
            if (null != oldEntry && iter.equals(oldEntry)) {
                if (removeEntryCount < activeWindow) {
                    ++removedCount;
                }
                iterator.remove();

            } else {
                oldEntry = iter;
            }

            ++removeEntryCount;
        }

        activeWindow -= removedCount;
    }

    /**
     * Move the current window to the next index of the history tracking.
     * 
     */
    void forward() {
        if (isForwardPossible()) {
            shiftWindow(true);
        }
        updateActions();
        // Records the last direction; removeWindows reads it when the active entry is removed.
        removeForward = true;

    }

    /**
     * Move the current window to the previous index of the history tracking.
     * 
     */
    void backward() {
        if (isBackwardPossible()) {
            shiftWindow(false);
        }
        updateActions();
        removeForward = false;

    }

    /**
     * Finds out if current schedule entry can move to the next entry.
     * 
     * @return true if possible, otherwise false
     */
    boolean isForwardPossible() {

        return 0 <= activeWindow + 1 && activeWindow + 1 < history.size();
    }

    /**
     * Finds out if current schedule entry can move to the previous entry.
     * 
     * @return true if possible, otherwise false
     */
    boolean isBackwardPossible() {

        return 0 <= activeWindow - 1 && activeWindow - 1 < history.size();
    }

    /**
     * Shift the current window. This method keeps the history underneath the
     * same.
     * 
     * @param forward
     *            flag which denotes to where the current window is shifted
     * 
     */
    private void shiftWindow(final boolean forward) {
        if (forward) {
            ++activeWindow;
        } else {
            --activeWindow;
        }
        final int window = getWindow(activeWindow);
        // getWindow returns -1 for an index outside the list, and then no window is activated.
        if (-1 != window) {

            windowManager.activateWindow(window);
        }
        updateActions();
    }

    /**
     * Returns the window at the given index in the current
     * history series.
     * 
     * @param index
     *            Index of the wanted index
     * @return WindowId.
     */
    private int getWindow(final int index) {
        if (0 <= index && index < history.size()) {
            return history.get(index);
        } else {
            return -1;
        }
    }

    /**
     * Makes the given window the active history entry and activates it.
     * 
     * @param entry
     * @param forward
     */

    void shiftCurrentWindow(final int entry, final boolean forward) {
        // indexOf finds the first occurrence. Only adjacent duplicates are merged, so the same id
        // can occur again further on.
        activeWindow = history.indexOf(entry);
        windowManager.activateWindow(entry);
        updateActions();
    }

    /**
     * Setter method to set the forwardAction.
     * 
     * @param action
     *            New {@link NavigationHistoryAction} item.
     * 
     */
    void setForwardAction(final NavigationHistoryAction action) {

        forwardAction = action;
        updateActions();
    }

    /**
     * Setter method to set the backwardAction.
     * 
     * @param action
     *            New {@link NavigationHistoryAction} item.
     * 
     */
    void setBackwardAction(final NavigationHistoryAction action) {

        backwardAction = action;
        updateActions();
    }

    /**
     * Updates the actions, if there are any.
     * 
     * 
     */
    private void updateActions() {

        // Either action may still be unregistered (null).
        if (backwardAction != null) {
            backwardAction.update();
        }
        if (forwardAction != null) {
            forwardAction.update();
        }
    }

    /**
     * Returns the window ids that are registered as future navigation points,
     * in the order after the active entry.
     * 
     * @return future entries
     */
    public int[] getForwardEntries() {
        int resLen = 0;
        // For example, with size 5 and active 1 there are 3 forward entries. max(0, ...) covers an
        // empty list, where the result would be -1.
        resLen = history.size() - activeWindow - 1;
        resLen = Math.max(0, resLen);
        final int[] entries = new int[resLen];

        for (int i = activeWindow + 1; i < history.size(); i++) {
            entries[i - activeWindow - 1] = getWindow(i);
        }

        return entries;
    }

    /**
     * Returns the window ids that are registered as previous navigation points,
     * the most recent one first.
     * 
     * @return previous items
     */
    public int[] getBackwardEntries() {
        int resLen = 0;

        resLen = activeWindow;
        resLen = Math.max(0, resLen);
        final int[] entries = new int[resLen];

        for (int i = 0; i < activeWindow; i++) {
            // Stored nearest first. For example, with active 3 the result is [h2, h1, h0], so menu
            // item i means i+1 steps back.
            entries[(activeWindow - 1) - i] = getWindow(i);
        }
        return entries;
    }

}
