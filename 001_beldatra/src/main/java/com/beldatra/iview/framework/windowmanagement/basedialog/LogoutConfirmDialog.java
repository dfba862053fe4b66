/*
 * Asks the logout question through a yes/no OptionPane rather than showing this dialog's own
 * window, then converts the JOptionPane answer into the OK, cancel or close code that callers of
 * confirmShow expect.
 */
package com.beldatra.iview.framework.windowmanagement.basedialog;

import com.beldatra.iview.util.OptionPane;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * This is a default logout MessageDialog.<br>
 * It can be replaced by a subclass of AbstractConfirmDialog, which is implemented by 
 * client application.<br> 
 */
public class LogoutConfirmDialog extends AbstractConfirmDialog {

    private static final long serialVersionUID = 1L;

    public LogoutConfirmDialog(Frame frm) {
        super(frm, null);
    }

    /**
     * Overrides the base confirmShow, so the base dialog is never made visible and its option
     * field is not used.
     */
    public int confirmShow() {
        int result = OptionPane.showQuestionDialog(
                getOwner(), res.getString("LogoutMessage"),
                JOptionPane.YES_NO_OPTION);
        return switchReturnValue(result);
    }



    /**
     * Yes becomes OK_OPTION, No becomes CANCEL_OPTION and closed becomes CLOSE_OPTION; any other
     * value throws.
     */
    private int switchReturnValue(int value) {
        if (value == JOptionPane.YES_OPTION) {
            return OK_OPTION;
        } else if (value == JOptionPane.NO_OPTION) {
            return CANCEL_OPTION;
        } else if (value == JOptionPane.CLOSED_OPTION) {
            return CLOSE_OPTION;
        } else {
            throw new IllegalArgumentException(
                "value must be one of: OptionPane.OK_OPTION, OptionPane.CANCEL_OPTION, OptionPane.CLOSED_OPTION");
        }
    }
}
