package com.beldatra.iview.util;

/**
 * 
 *         File state checker interface. Use to check the state of the
 *         selected file generally using in save file operation.
 * 
 */
public interface IFileStateChecker {
    // Selection confirmation.
    static final int CONFIRM_SELECTION = 0;
    // Selection Disapproved
    static final int DISAPPROVE_SELECTION = 1;
    // Selection approved.
    static final int APPROVE_SELECTION = 2;
    /**
     * Use to check file state.
     * 
     * @param filePath path string.
     * @return an integer indicates the check result.
     */
    int checkFileState(String filePath);
}
