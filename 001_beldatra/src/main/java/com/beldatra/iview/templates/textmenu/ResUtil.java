/*
 * Loads the text-menu resource bundle once, when the class initializes, and returns localized
 * strings from it by key.
 */
package com.beldatra.iview.templates.textmenu;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.util.ResourceBundle;

public class ResUtil
{
    private static ResourceBundle res = 
        ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/textmenu/Res"); 

    static final String getString(String key)
    {
        return res.getString(key);
    }
}
