/*
 * Callback that receives the URL a help browser should open.
 */
package com.beldatra.iview.util.helpmanagement;

import java.net.URL;

public interface HelpLauncherListener {
    public void launchHelpBrowser(URL url);
}
