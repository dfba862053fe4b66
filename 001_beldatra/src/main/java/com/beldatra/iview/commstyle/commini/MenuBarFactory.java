/*
 * Creates a JMenuBar, or a configured subclass, from a style-file description and fills it with
 * menus built by MenuFactory from each child of type JMenu. A package-wide resource bundle can be
 * set beforehand through setResourceBundle; otherwise the first getUIObject call loads the default
 * Res property bundle. Any failure while building is reported as
 * UIObjectDescriptionNotCorrectException with a fixed message.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.exresource.ClassUtils;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * JMenuBarFactory.
 *
 */
public class MenuBarFactory {
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
    .getLogger(MenuBarFactory.class, "IVIEW");
    /**変数宣言*/
    static ResourceBundle res;
    

    /**
     * defaultMenuBarClass
     */
    private static Class defaultMenuBarClass = javax.swing.JMenuBar.class;
    /**
     * Replaces the shared bundle for later getUIObject calls; once it is set, the default Res
     * bundle is not loaded.
     */
    static void setResourceBundle(String resourceBundleName) {
    	res = FortifyTools.getResourceBundle(resourceBundleName);
    }
    static ResourceBundle getResourceBundle() {
       return res;
    }
    /**
     * staticなファクトリーメソッド。<br>
     * 説明クラスからwidgetを作成する
     * @param DescContainer 説明クラス
     * @return OBJECT       OBJECTクラス
     * @exception UIObjectDescriptionNotCorrectException 処理が失敗されました。
     * 
     */
    public static Object getUIObject(DescContainer descContainer)
        throws UIObjectDescriptionNotCorrectException {
        try {
            try {
                // Unlike MenuBar's description constructor, a wrong type aborts building here with
                // an exception.
                if (!"JMenuBar".equals(
                            descContainer.getParasItem("type").getValue())) {
                    throw new CommException("descContainer is not JMenuBar type");
                }

                String klass = null;

                // Any exception while reading the class item leaves klass null, so createMenuBar
                // falls back to the default JMenuBar class.
                try {
                    try {
                        klass = descContainer.getParasItem("class").getValue();
                    } catch (Exception ex) {
                        throw new ImapClientException(ex);
                    }
                } catch (ImapClientException ex) {
                    klass = null;
                }
                // The bundle is loaded once and kept in the static field for later calls.
                if (res == null) {   
                     LOGGER.trace("the resourceBundle is not set. factory will use com.beldatra.iview.commstyle.commini.Res .");
                     res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/commstyle/commini/Res");
                 }
                JMenuBar menuBar = createMenuBar(klass);

                DescContainer desc = null;
                String typeVal = null;
                                
                int menuCount = descContainer.getSubDescCount();

                // Only children of type JMenu become menus and other types are skipped, but a
                // child whose type cannot be read aborts the whole bar.
                for (int i = 0; i < menuCount; i++) {
                    desc = descContainer.getDescContainer(i);
                    typeVal = desc.getParasItem("type").getValue();

                    if ("JMenu".equals(typeVal)) {
                        menuBar.add((JMenu) MenuFactory.getUIObject(desc));
                    }                     // if
                }                 // for
                return menuBar;
            } catch (Exception ex) {
                throw new ImapClientException(ex.getMessage());
            }
        } catch (ImapClientException ex) {
            throw new UIObjectDescriptionNotCorrectException(
                "MenuBarFactory:UI Object can not be create from the Description, check your Style file ");
        }                 // try exit
    }

    /**
     * JMenuBarを作成する
     * @param className クラス名
     * @return JMenuBar menuBar
     * @exception ClassNotAllowedException 設定するクラスが未定義です。
     * 
     */
    protected static JMenuBar createMenuBar(String className)
        throws ClassNotAllowedException {
        // A null name selects the default JMenuBar class; otherwise ClassUtils resolves the name
        // and creates the instance with JMenuBar as the required type, which can raise
        // ClassNotAllowedException.
        Class klass = null;

        if (className == null) {
            klass = defaultMenuBarClass;
        } else {
            klass = ClassUtils.findClass(className);
        }

        return ((JMenuBar) ClassUtils.createObject(klass, JMenuBar.class));
    }
}
