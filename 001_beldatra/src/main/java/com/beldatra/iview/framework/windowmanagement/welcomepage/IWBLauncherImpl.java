/*
 * Default IWBLauncher that IWBLauncherFactory uses when no contributed launcher is registered: it
 * creates and edits welcome buttons through ExecutableLinkDialog and runs a button's command
 * through CommonUtil.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.helpmanagement.HelpManager;

public class IWBLauncherImpl implements IWBLauncher
{
    public ButtonInfo createButton()
    {

        ExecutableLinkDialog exeDialog = new ExecutableLinkDialog(FrameworkUtilities.getMainFrame(),
                ConfigUtilities.isDraggableLayout(), null);
        HelpManager helpMgr = HelpManager.getInstance();
        helpMgr.enableHelpKey(exeDialog.getRootPane(), "iVIEW.WelcomePage.CreateExecutableLinkDialog");
        exeDialog.setVisible(true);

        // Read after setVisible returns; whatever button the dialog then holds is wrapped in a
        // WelcomeButtonInfo.
        WelcomeTextButton selectedButton = exeDialog.getImageButton();

        return new WelcomeButtonInfo(selectedButton);

    }

    public void execute(ButtonInfo buttonInfo)
    {
        CommonUtil.executeCommand(buttonInfo.getCommand());
    }

    public String getPopupMenuItemName()
    {
        return WelcomePage.res.getString("Create_Executable_Link");
    }

    public void modifyButton(ButtonInfo buttonInfo)
    {
        WelcomeTextButton button = buttonInfo.getButton();
        WelcomePage welcomePage = WelcomeManager.getWelcomeRef();
        // The dialog is given the button's current workbench combo from the page, so editing can
        // start from its present workbench.
        ExecutableLinkDialog executableLinkDlg = new ExecutableLinkDialog(FrameworkUtilities.getMainFrame(), button,
                null, welcomePage.getWorkbenchCombo(button));
        executableLinkDlg.setVisible(true);
        // The dialog's outcome is copied back into buttonInfo for the caller. When no modified
        // workbench is reported, the modified workbench id is set to null.
        buttonInfo.setButtonModified(executableLinkDlg.isButtonModified());
        buttonInfo.setIconModified(executableLinkDlg.isIconModified());
        WorkbenchCombo combo = executableLinkDlg.modifiedWorkbench();
        buttonInfo.setModifiedWBId(combo == null ? null : combo.getId());
    }

    public int getPersistenceLocation()
    {
        return 0;
    }
}
