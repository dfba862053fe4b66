/*
 * Adds a menu command's existing welcome button as a link on the workbench currently selected in
 * WelcomeManager's workbench manager. It opens no window itself; it only supplies a
 * resource-backed title and calls WelcomePage.addMenuLinkToWelcomePage.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;
import java.util.ResourceBundle;

public final class MenuAddLinkDialog
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(MenuAddLinkDialog.class, "IVIEW");

    /**
     * Loaded once when the class initializes; getTitleName reads its Add_menu_to_wbench key.
     */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/framework/windowmanagement/Res");

    /**
     * Adds a link for the given menu command to the selected workbench.
     */
    public static void addMenuLinkToWB(String command, AuthorityAction menuItemAction, String menuID)
    {
        WorkbenchManager mangr = WelcomeManager.getWorkbenchManager();
        // Nothing is added unless the manager, the welcome page and a selected workbench all
        // exist.
        WorkbenchButton selectedWB = null != mangr ? mangr.getSelectedWBench() : null;
        WelcomePage page = WelcomeManager.getWelcomeRef();
        if (null != mangr && null != page && null != selectedWB)
        {
            // A null command becomes an empty string, and any other command is trimmed, so
            // surrounding spaces never reach the button lookup.
            addLinkFromMenu(page, selectedWB, null == command ? "" : command.trim(), menuItemAction, menuID);
        }
    }

    public static String getTitleName()
    {
        return res.getString("Add_menu_to_wbench");
    }

    /**
     * Adds
     * <code>WelcomeTextButton</code> according to menu link.
     */
    private static void addLinkFromMenu(WelcomePage page, WorkbenchButton wbBtn,
                                            String command, AuthorityAction menuItemAction, String menuID)
    {
        // Only a button already on the page for this command, action and menu id can be linked;
        // when none is found, nothing is added.
        WelcomeTextButton sameCmdBtn = page.getWelcomeTextButtonObject(command, menuItemAction, menuID);
        if (null == sameCmdBtn)
        {
            LOGGER.trace("Same command button does not exist. cmd = " + command + ", action = "
                    + menuItemAction.getClass().toString());
            return;
        }
        // The page method takes a list, so the single matched button is wrapped in one.
        ArrayList<WelcomeTextButton> selectedButtons = new ArrayList<WelcomeTextButton>(2);
        selectedButtons.add(sameCmdBtn);
        // so, force focus exit.
        if (wbBtn.isSelected())
        {
            wbBtn.forceClick();
        }
        page.addMenuLinkToWelcomePage(wbBtn, selectedButtons);
    }

}
