/*
 * Loads the commini Res property bundle, the same path OBJ2XML uses, into a package-visible static
 * field at class initialization.
 */
package com.beldatra.iview.commstyle.commini.exresource;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.util.ResourceBundle;

public class XML2OBJ
{
    static ResourceBundle res = ResourceMng.getInstance().
                                getResourceBundleFromPropertyFile("mainfrm/iview/commstyle/commini/Res");
}
