/*
 * Loads the commini Res property bundle once, at class initialization, into a package-visible
 * static field.
 */
package com.beldatra.iview.commstyle.commini.exresource;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.util.ResourceBundle;

public class OBJ2XML
{
    static ResourceBundle res = ResourceMng.getInstance().
                                getResourceBundleFromPropertyFile("mainfrm/iview/commstyle/commini/Res");
}
