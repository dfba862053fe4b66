package com.beldatra.iview.framework.windowmanagement.basedialog;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * This class is a base class, it's sub class can confirm his behaviors :<br>
 * 1.click the default Ok button<br>
 * 2.click the default cancel button<br>
 * 3.close the dialog</br>
 * To use this class : <br>
 * 1.override the constructors which needed<br>
 * 2.use getDefaultOKButton & getDefaultCancelButton functions to get the default buttons<br>
 * 3.add these buttons to some components<br>
 * 4.override the confirmShow function, decide the dialog shown modally or not
 * and which button is response for OK operation/Cancel operation<br>
 * 5.close the dialog under finishing OK or Cancel operation.
 */
public class AbstractConfirmDialog extends JDialog {
    
    /**
     * Denotes the ok option.
     */
    public static final int OK_OPTION = 0;

    /**
     * Denotes the cancel option.
     */
    public static final int CANCEL_OPTION = 1;

    /**
     * Denotes the closed option.
     */
    public static final int CLOSE_OPTION = -1;

    /**
     * The common resource bundle
     */
    protected static final ResourceBundle res = ResourceMng
           .getInstance()
           .getResourceBundleFromPropertyFile("mainfrm/iview/framework/windowmanagement/basedialog/Res");
    
    /**
     * The height of the buttons.
     */
    private static final int BUTTON_PREFERRED_HEIGHT = 21;
    
    private static final long serialVersionUID = 1L;
    
    /**
     * This stays CLOSE_OPTION unless a button sets it, so closing the window without clicking a
     * button reports a close.
     */
    private int option = CLOSE_OPTION;

    private JButton btnOk = null;

    private JButton btnCancel = null;

    
    public AbstractConfirmDialog(Dialog owner, String title) {
        // Both constructors create modal dialogs, so setVisible in confirmShow blocks until the
        // dialog is hidden, and only then is option read.
        super(owner, title, true);
        initButtons();
    }

    public AbstractConfirmDialog(Frame owner, String title) {
        super(owner, title, true);
        initButtons();
    }

    public AbstractConfirmDialog() {
        this((Frame) null, null);
    }

    private void initButtons() {
        setName("AbstractConfirmDialog");
        // The button listeners only record the option and never close the dialog; closing it is
        // left to the subclass.
        btnOk = new JButton(res.getString("OK"));
        btnOk.setName("AbstractConfirmDialog_btnOk");
        btnOk.addActionListener(okAction);
        btnCancel = new JButton(res.getString("Cancel"));
        btnCancel.setName("AbstractConfirmDialog_btnCancel");
        btnCancel.addActionListener(cancelAction);
        ScreenToolKit.setPreferredSizeofButtons(
                new JButton[] { btnOk, btnCancel },
                BUTTON_PREFERRED_HEIGHT);
    }
    
    /**
     * These listeners are initialized before the constructor body runs initButtons, so they are
     * non-null when they are added to the buttons.
     */
    private transient ActionListener okAction = new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
            setOption(OK_OPTION);
        }
    };
    private transient ActionListener cancelAction = new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
            setOption(CANCEL_OPTION);
        }
    };
    /**
     * Sets the user-selected option.
     *@param option:User-selected option. 
     */
    protected void setOption(int option) {
        // Only the three declared option values are accepted, so confirmShow always returns one of
        // them.
        if (option != OK_OPTION && option != CANCEL_OPTION && option != CLOSE_OPTION)
            throw new IllegalArgumentException(
                "Option must be one of: OK_OPTION, CANCEL_OPTION or CLOSE_OPTION which is defined in class AbstractConfirmDialog");
        this.option = option;
    }
    protected JButton getDefaultOKButton() {
        return btnOk;
    }
    
    protected JButton getDefaultCancelButton() {
        return btnCancel;
    }
    /**
     * Display the dialog.
     * @return OK_OPTION, controller will regard it as OK; CANCEL_OPTION, 
     *          controller will regard it as Cancel; CLOSE_OPTION, controller
     *           does nothing. 
     */
    public int confirmShow() {
        // The option is reset on each showing, so closing the window without clicking a button
        // reports a close even after an earlier choice.
        option = CLOSE_OPTION;
        ScreenToolKit.centerLocateToScreen(this);
        setVisible(true);
        return option;
    }
   
    
}
