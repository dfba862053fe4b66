/*
 * Lets the user define an executable favourite: the inherited dialog supplies the name,
 * description, command and icon fields, and this subclass validates them and hands the result to
 * FavouriteUI. createExeButton checks the path, rejects a name already held by FavouriteStateMgr
 * and an empty command, then packs the fields into a DescContainer marked isExecutable; the dialog
 * closes only when FavouriteUI.addFavourite reports success. testCommand runs the typed command
 * once and reports a failure in a detail dialog. Validation errors go through showErrorMsg, which
 * formats them and shows them over FloatingAppPanel.
 */
package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.windowmanagement.welcomepage.ExecutableLinkDialog;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenUIToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Window;
import java.text.MessageFormat;
import java.util.List;

public class FavouriteExeDialog extends ExecutableLinkDialog {

    private static final long serialVersionUID = 1L;
    
    public FavouriteExeDialog(final Window owner, final boolean draggable, String title) {
        super(owner, draggable, title);

        this.infoLabel.setText(FavouriteConst.getString(FavouriteConst
                .getString("FavouriteDlg.Tip")));
        this.iconText.setText(FavouriteConst.FAVOURITE_ICON);
        // getPanel creates the favourite panel at 1040x650 if none exists yet, so this centring
        // works even before the favourites view has been opened.
        ScreenUIToolKit.centerLocate(this, FavouriteUI.getInstance().getPanel());
    }

    @Override
    protected void createExeButton() {
        
        // A path refused by the inherited check ends the attempt before the name or command is
        // read.
        if(false == checkPermittedPath(executionPathText.getText(), true)) {
            return;
        }

        // Add to favorite.
        String favName = this.nameText.getText().trim();

        // check whether the name is duplicate.
        List<String> names = FavouriteStateMgr.getInstance()
                .getAllCmdNames();

        // The typed name is trimmed before the check, so input "Calc " is looked up as "Calc"; a
        // null list skips the duplicate check.
        if ((null != names) && names.contains(favName)) {
            showErrorMsg(
                    FavouriteConst.getString("FavouriteDlg.NameExist"),
                    favName);
            return;
        }

        String desc = this.descriptionText.getText();

        if (null != desc) {
            desc = desc.trim();
        }

        String cmd = this.executionPathText.getText();

        // Whitespace-only commands count as empty; the stored command is trimmed below, while
        // testCommand runs the text as typed.
        if (null == cmd || cmd.trim().isEmpty()) {
            showErrorMsg(
                  FavouriteConst.getString("FavouriteDlg.CommandEmpty"));
            return;
        }
        String iconName = this.iconText.getText();

        // A null icon falls back to the default favourite icon; an empty field stays an empty
        // string after trimming.
        if (iconName == null) {
            iconName = FavouriteConst.FAVOURITE_ICON;
        } else {
            iconName = iconName.trim();
        }

        DescContainer descC = new DescContainer();

        descC.setParasItem(FavouriteConst.NAME, favName, true);
        descC.setParasItem(FavouriteConst.DESC, desc, true);
        descC.setParasItem(FavouriteConst.CMD, cmd.trim(), true);
        descC.setParasItem(FavouriteConst.ICON, iconName, true);
        // With this flag true, addFavourite resets the panel popup point to (0,0) only when none
        // is set, instead of always.
        descC.setParasItem(FavouriteConst.EXE, String.valueOf(true), true);

        boolean success = FavouriteUI.getInstance().addFavourite(descC);

        // On failure the dialog stays open for correction; addFavourite returns false when adding
        // is not allowed, the button is already present, or a FavouriteExp occurs.
        if (success) {
            this.dispose();
        } else {
            showErrorMsg(
                    FavouriteConst.getString("AdditionFailed"));
        }
    }

    @Override
    protected void testCommand() {
        if (false == checkPermittedPath(executionPathText.getText(), true)) {
            return;
        }
        
        final String exeCmd = this.executionPathText.getText();
        logger.info("Testing command " + exeCmd);
        final boolean result = CommonUtil.executeCommand(exeCmd, false);
        logger.info("Test result " + result);
        // Only a failed run is shown to the user; a successful run is just logged.
        if (false == result) {
            String errMsg = MessageFormat.format(FavouriteConst
                    .getString("ExecutableError"), exeCmd);

            FavouriteMsgDialog.showMsgDtlDialog(FavouriteConst
                    .getString("FavouriteMsg.Error"), FavouriteConst
                    .getString("ExecutableError.Title"), errMsg, this);
        }
    }

    /**
     * Display error message
     * 
     * @param msgStr[T]
     *            Error message
     * @param args [T]
     *            Additional message segments.
     */
    private void showErrorMsg(String msgStr, String... args) {
        if (null == msgStr || msgStr.trim().isEmpty()) {
            logger.warn("Message to be shown is invalid.");
            return;
        }
        String str = msgStr.trim();
        // Arguments fill MessageFormat placeholders, e.g. "{0} exists" with "Calc" becomes "Calc
        // exists"; without arguments the text is shown unformatted.
        if (null != args && args.length > 0) {
            str = MessageFormat.format(str, (Object[]) args);
        }
        logger.info("Exe dialog msg : " + str);
        FavouriteMsgDialog.showErrorDialog(FavouriteConst
                .getString("FavouriteMsg.Error"), str, FloatingAppPanel
                .getInstance());
    }
    
    private static final IviewLoggerProxy logger = IviewLoggerProxy
            .getLogger(FavouriteExeDialog.class);

}
