package com.beldatra.iview.framework;

import com.beldatra.iview.commstyle.utils.MergeUtil;

/**
 * update client organize all data.
 */
public class UpdateClient
{
    /**
     * merge the product and default style files into the user configurations.
     */
    public void update()
    {
        String xmlExtension = ".xml";
        // Each path is relative and is merged from the product and default styles into the user
        // configuration one at a time; adding a file here is enough to have it merged.
        String[] userFiles = {"conf/mainfrm/toolbar" + xmlExtension,
            "conf/mainfrm/outputpane" + xmlExtension, // NLS-Ignore
            "conf/mainfrm/terminalmanager" + xmlExtension, // NLS-Ignore
            "conf/mainfrm/regionusersetting" + xmlExtension, // NLS-Ignore
            "conf/mainfrm/windowtab" + xmlExtension, // NLS-Ignore
            "conf/mainfrm/logintype" + xmlExtension, // NLS-Ignore
            "conf/mainfrm/windowstyle" + xmlExtension, // NLS-Ignore
            "conf/mainfrm/mainframesetting" + xmlExtension, // NLS-Ignore
            "conf/mainfrm/welcomepagesetting" + xmlExtension, // NLS-Ignore
            "conf/mainfrm/menusettings" + xmlExtension, // NLS-Ignore
            "conf/mainfrm/activitystore" + xmlExtension, // NLS-Ignore
            "integrate/single/welcomebutton" + xmlExtension, // NLS-Ignore
            "integrate/complex/welcomebutton" + xmlExtension, // NLS-Ignore
             "conf/mainfrm/toolbarlockinfo" + xmlExtension // NLS-Ignore
            };
        int userLength = userFiles.length;

        for (int i = 0; i < userLength; i++)
        {
            // The merges run in array order, and each is made on its own.
            MergeUtil.mergeProductstylAndDefaultStyleToUser(userFiles[i]);
        }

        // Merge views dir jar plugins for each user

        MergeUtil.mergeViewsDirFromEachUser();

        // Merge plugin perspective files for each user
        MergeUtil.mergePluginPerspectiveFileFromEachUser();
        // Merge pluginToolbarinfo and welcomepageinfo from iviewstyle_xx to user

        MergeUtil.mergePluginToolbarAndWelcomeFileFromEachUser();
        // Merge look&feel

        MergeUtil.mergeProductstylAndDefaultStyleToAllUser("conf/mainfrm/lookandfeel" + xmlExtension); // NLS-Ignore
    }
}
