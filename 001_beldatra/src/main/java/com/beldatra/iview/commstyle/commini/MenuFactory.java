/*
 * Builds a JMenu, or a configured subclass, from a style-file description, labels it through a
 * resource bundle and fills it from its children. Children of type JMenuItem are built by
 * MenuItemFactory, children of type JMenu by recursive calls, and every other child becomes a
 * separator, so one call yields submenus nested to any depth. The bundle and the default menu
 * class are static, so setResourceBundle and setDefaultMenuClass affect every later build.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.exresource.ClassUtils;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * JMenuFactory.
 */
public class MenuFactory {
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
    .getLogger(MenuFactory.class, "IVIEW");
	/** resourceBundle */
    static ResourceBundle res;
    /** defaultMenuClass */
    private static Class defaultMenuClass = javax.swing.JMenu.class;
    /** resourceBundle */
    static void setResourceBundle(String resourceBundleName) {
    	// Replaces the bundle used for menu labels; once it is set, the default Res bundle is not
    	// loaded.
    	res = FortifyTools.getResourceBundle(resourceBundleName);
    }
    static ResourceBundle getResourceBundle() {
       return res;
    }
    /** MenuFactoryファクション */
    protected MenuFactory() {
    }
    /**
     * staticなファクトリーメソッド。<br>
     * 説明クラスからwidgetを作成する
     * @param DescContainer   説明クラス
     * @return OBJECT       OBJECTクラス
     * @exception UIObjectDescriptionNotCorrectException 処理が失敗されました。
     *
     */
    public static Object getUIObject(DescContainer descContainer)
        throws UIObjectDescriptionNotCorrectException {
        try {
            try {
                // A wrong type aborts building and is rewrapped below as
                // UIObjectDescriptionNotCorrectException.
                if (!"JMenu".equals(
                            descContainer.getParasItem("type").getValue())) {
                    throw new CommException(
                        "descContainer is not JMenu type");
                }
                if (res == null) {   
                     LOGGER.trace("the resourceBundle is not set factory will use com.beldatra.iview.commstyle.commini.Res .");
                     res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/commstyle/commini/Res");
                 }

                // A null class value selects the default menu class.
                String klass = descContainer.getParasItemValue("class");
                JMenu menu = createMenu(klass);
                String name = descContainer.getParasItemValue("name");
                // The name is tried as a bundle key first: with an entry file=File the label is
                // File, and when the lookup throws, for example for a missing key, the raw name
                // file becomes the label.
                try {
                    try {
                        menu.setText(res.getString(name));
                    } catch (Exception ex) {
                        throw new ImapClientException(ex);
                    }
                } catch (ImapClientException ex) {
                    menu.setText(name);
                }
                String mnemonic = descContainer.getParasItemValue("mnemonic");
                // Blank or missing mnemonics are ignored; otherwise only the first character is
                // used, so Save sets S.
                if (mnemonic != null && mnemonic.trim().length() > 0) {
                    menu.setMnemonic(mnemonic.charAt(0));
                }


                DescContainer subDesc = null;
                String typeStr = null;
                int menuItemCount = descContainer.getSubDescCount();

                // Children are added in description order; a failing child aborts the whole menu,
                // and in a recursive build its parent menus as well.
                for (int i = 0; i < menuItemCount; i++) {
                    subDesc = descContainer.getDescContainer(i);

                    typeStr = subDesc.getParasItem("type").getValue();

                    if ("JMenuItem".equals(typeStr)) {
                        menu.add(
                            (JMenuItem) MenuItemFactory.getUIObject(subDesc));
                    } else if ("JMenu".equals(typeStr)) {
                        menu.add((JMenu) getUIObject(subDesc));
                    } else {
                        menu.addSeparator();
                    }                     // if
                }                 // for


                return menu;
            } catch (Exception ex) {
                throw new ImapClientException(ex.getMessage());
            }
        } catch (ImapClientException ex) {
            throw new UIObjectDescriptionNotCorrectException(
                "MenuFactory:UI Object can not be create from the Description, check your Style file ");
        }                 // try exit
    }

    /**
     * JMenuを作成する
     * @param className クラス名
     * @return JMenu menu
     * @exception ClassNotAllowedException 設定するクラスが未定義です。
     *
     */
    protected static JMenu createMenu(String className)
        throws ClassNotAllowedException {
        // A null name selects the current default class, which setDefaultMenuClass may have
        // changed; otherwise ClassUtils resolves the name and creates the instance with JMenu as
        // the required type.
        Class klass = null;

        if (className == null) {
            klass = defaultMenuClass;
        } else {
            klass = ClassUtils.findClass(className);
        }

        return ((JMenu) ClassUtils.createObject(klass, JMenu.class));
    }

    /**
     * MenuのDefaultClassを設定する
     * @param klass    クラス変数
     * @exception IllegalDefaultClassException classが不適切
     *
     */
    public void setDefaultMenuClass(Class klass)
        throws IllegalDefaultClassException {
        // Although it is called on an instance, it changes the static default for all later
        // createMenu calls; a rejected class leaves the default unchanged.
        defaultMenuClass = setDefaultClass(JMenu.class, klass);
    }

    /**
     * DefaultClassを設定する
     * @param baseClass 基底クラス
     * @param klass     クラス変数
     * @return Class klass
     * @exception IllegalDefaultClassException classが不適切
     *
     */
    private Class setDefaultClass(Class baseClass, Class klass)
        throws IllegalDefaultClassException {
        // Accepts klass only if it is baseClass or a subtype: a JMenu subclass passes, while
        // JMenuItem fails because it is a supertype of JMenu.
        if (baseClass.isAssignableFrom(klass)) {
            return klass;
        }
        throw new IllegalDefaultClassException(
            "Cannot assign into " + baseClass + " from " + klass);
    }
}                 // JMenuFactory exit
