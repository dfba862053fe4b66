/*
 * Builds Swing menu items from a DescContainer description with attributes such as type, class,
 * name, itemType, command, mnemonic, description, icon and accelerator. getUIObject checks the
 * type and makes sure the shared resource bundle is present. It then delegates the instance, its
 * text and its command to createMenuItem, and afterwards applies the mnemonic, tooltip, icon and
 * accelerator. Text and tooltip are looked up in the static bundle by key and fall back to the raw
 * attribute when the lookup fails. setResourceBundle may replace the bundle beforehand; otherwise
 * the first getUIObject call loads a default one.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.exresource.ClassUtils;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.utils.ImageHandler;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * MenuItem's factory. MenuItem is in format <JMenuItem name="APP3001.PhoneMenu"
 * icon="icons3.gif" command="CostCentreCommand" />
 */
public class MenuItemFactory {

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(MenuItemFactory.class, "IVIEW");

    /**
     * Default classes that createMenuItem uses only when the description names no class; itemType
     * decides which of the three is chosen.
     */
    private static Class defaultMenuItemClass = JMenuItem.class;
    private static Class defaultRadioButtonMenuItemClass = JRadioButtonMenuItem.class;
    private static Class defaultCheckBoxMenuItemClass = JCheckBoxMenuItem.class;
    /**
     * Bundle shared by every call of both creation methods; it stays null until setResourceBundle
     * or the first getUIObject call sets it.
     */
    static ResourceBundle res;

    /**
     * set Resource Bundle of this factory. load from the given config file
     */
    static void setResourceBundle(String aResourceBundleName) {

        res = FortifyTools.getResourceBundle(aResourceBundleName);
    }

    /**
     * get Resource Bundle of this factory.
     */
    static ResourceBundle getResourceBundle() {
        return res;
    }

    /**
     * create a JMenuItem.
     * 
     * @param aDescContainer--1) Attribute type must be JMenuItem 2) Attribute
     *                 class, like com.beldatra....JMenu 3) Attribute name, the
     *                 text of MenuItem, it will get the item from the
     *                 ResourceBundle 4) Attribute itemType, checkbox or radio
     *                 5) Attribute command, the action command 6) Attribute
     *                 mnemonic 7) Attribute description, take from resource
     *                 bundle 8) Attribute icon, the icon file 9) Attribute
     *                 accelerator, the key stroke of the item
     * @return Object
     * @throws UIObjectDescriptionNotCorrectException
     */
    public static Object getUIObject(DescContainer aDescContainer) throws UIObjectDescriptionNotCorrectException {

        // The inner try turns every exception into ImapClientException, and the outer catch turns
        // that into UIObjectDescriptionNotCorrectException with a fixed message, so callers see
        // one exception type whatever failed.
        try {
            try {

                // Any other type value, including a missing one, is rejected before anything is
                // created.
                if (!"JMenuItem".equals(aDescContainer.getParasItemValue("type"))) {
                    throw new CommException("descContainer is not JMenuItem type");
                }

                // Loaded once, lazily; because res is static, the default bundle then also serves
                // later createMenuItem calls until setResourceBundle replaces it.
                if (res == null) {

                    LOGGER.trace("the resourceBundle is not setfactory will use com.beldatra.iview.commstyle.commini.Res");

                    res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
                            "mainfrm/iview/commstyle/commini/Res");

                }

                String aKlass = aDescContainer.getParasItemValue("class");
                String aName = aDescContainer.getParasItemValue("name");
                String aItemType = null;

                aItemType = aDescContainer.getParasItemValue("itemType");

                // A missing itemType becomes "", which createMenuItem treats like any unknown
                // type, so it yields a plain JMenuItem when no class is given.
                if (aItemType == null) {
                    aItemType = "";
                }

                String aCommand = aDescContainer.getParasItemValue("command");

                JMenuItem menuItem = createMenuItem(aKlass, aName, aItemType, aCommand);
                String aMnemonic = aDescContainer.getParasItemValue("mnemonic");

                // Blank values are skipped and only the first character is used; for example, a
                // mnemonic of "File" makes 'F' the mnemonic key.
                if (aMnemonic != null && aMnemonic.trim().length() > 0) {
                    menuItem.setMnemonic(aMnemonic.charAt(0));
                }

                String aDesc = aDescContainer.getParasItemValue("description");

                // Without a description the name doubles as the tooltip key, so an item named
                // "APP3001.PhoneMenu" looks that key up again for its tooltip.
                if (aDesc == null) {
                    aDesc = aName;
                }

                // A missing key, or any other lookup failure, shows the raw description text as
                // the tooltip instead of failing the whole item.
                try {
                    try {
                        menuItem.setToolTipText(res.getString(aDesc));
                    } catch (Exception e) {
                        throw new ImapClientException(e);
                    }
                } catch (ImapClientException e) {
                    menuItem.setToolTipText(aDesc);
                }

                String aIcon = aDescContainer.getParasItemValue("icon");

                if (aIcon != null) {
                    // The icon path goes straight to ResourceMng, with no bundle lookup.
                    menuItem.setIcon(ResourceMng.getInstance().getIconDirect(aIcon));
                }

                String accelerator = null;
                // Any exception while reading the accelerator attribute leaves the item without an
                // accelerator rather than failing the item.
                try {
                    try {
                        accelerator = aDescContainer.getParasItem("accelerator").getValue();
                    } catch (Exception e) {
                        throw new ImapClientException(e.getMessage());
                    }
                } catch (ImapClientException e) {
                    accelerator = null;
                }

                if (accelerator != null) {
                    // KeyStroke.getKeyStroke parses strings such as "control S" into Ctrl+S; an
                    // unparsable string gives null, which setAccelerator accepts as no
                    // accelerator.
                    KeyStroke key = KeyStroke.getKeyStroke(accelerator);
                    menuItem.setAccelerator(key);
                }

                return menuItem;
            } catch (Exception e) {

                throw new ImapClientException(e);
            }
        }
        // catch any exception, to make sure create MenuItem.
        catch (ImapClientException e) {

            throw new UIObjectDescriptionNotCorrectException(
                    "MenuItemFactory:UI Object can not be create from the Description, check your Style file ");

        }

    }

    /**
     * Create menut item
     * 
     * @param aKlass -- the class of menuitem
     *        aName,
     *        type
     *        command
     * @return JMenuItem
     * @throws ClassNotAllowedException
     */
    protected static JMenuItem createMenuItem(String aKlass, String aName, String type, String anActionCommand)
            throws ClassNotAllowedException {

        Class klass = null;

        // With no class attribute, itemType "checkbox" gives JCheckBoxMenuItem, "radio" gives
        // JRadioButtonMenuItem and any other value gives JMenuItem; with a class attribute,
        // itemType is ignored and the class is resolved by name through ClassUtils.
        if (aKlass == null) {
            if ("checkbox".equals(type)) {
                klass = defaultCheckBoxMenuItemClass;
            } else {
                if ("radio".equals(type)) {
                    klass = defaultRadioButtonMenuItemClass;
                } else {
                    klass = defaultMenuItemClass;
                }
            }
        } else {

            klass = ClassUtils.findClass(aKlass);
        }

        // The created object is cast to JMenuItem, so the resolved class has to be a JMenuItem
        // subtype.
        JMenuItem result = (JMenuItem) ClassUtils.createObject(klass, JMenuItem.class);

        // res.getString throws when the key is absent, and res is still null if this method runs
        // before any bundle is set; in either case the item text falls back to aName itself.
        try {
            try {
                result.setText(res.getString(aName));
            } catch (Exception e) {
                throw new ImapClientException(e.getMessage());
            }
        } catch (ImapClientException e) {
            result.setText(aName);
        }

        // A null command leaves Swing's default action command, which for a button is its text.
        if (anActionCommand != null) {
            result.setActionCommand(anActionCommand);

        }

        return result;
    }


    /**
     * create a Icon
     * 
     * @param aName--icon
     *        file name
     * @return Icon
     * @throws CommException
     */
    protected static Icon createIcon(String aName) throws CommException {

        try {
            URL url = null;

            // The two-argument URL constructor resolves aName against the base URL; for example,
            // base ".../images/" with "icons3.gif" gives ".../images/icons3.gif", while a base
            // without a trailing slash has its last segment replaced.
            url = new URL(ResourceMng.getInstance().getBaseURL(), aName);
            return ImageHandler.getIcon(url);

        } catch (MalformedURLException e) {
            // Only a malformed URL is converted here, and the message names the icon file that
            // could not be resolved.
            throw new CommException("Could not load image: " + aName);
        }

    }
}
