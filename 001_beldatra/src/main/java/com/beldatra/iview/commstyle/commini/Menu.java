package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commini.exresource.ClassUtils;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenu;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.applicationmanagement.AppMenu;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Menu built from a style description.
 */
public class Menu extends FoldingMenu implements IComminiProperties {
    /** Unique serial id */
    private static final long serialVersionUID = 1L;
    
    /** Logger instance for this class. */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            Menu.class, "IVIEW");

    /** Constant for para name - type. */
    private static final String PARA_TYPE = "type";

    /** Constant for para name - name. */
    private static final String PARA_NAME = "name";

    /** Constant for para name - mnemonic. */
    private static final String PARA_MNEMONIC = "mnemonic";

    /** Constant for para name - description. */
    private static final String PARA_DESCRIPTION = "description";

    /** Constant for para name - icon. */
    private static final String PARA_ICON = "icon";

    /** Constant for para name - item type. */
    private static final String PARA_ITEMTYPE = "itemType";

    /** Constant for para name - toBeLoaded. */
    private static final String PARA_TOBELOADED = "tobeloaded";
    
    /** Consatnt for para name - secondaryId. */
    private static final String PARA_SECONDARYID = "secondaryid";

    /** provide data to menu. */
    private DescContainer mDesc;
    
    /** Button group components. */
    private Hashtable buttonGroupHash = new Hashtable();

    /** menuVisible - Identifies if menu-item is to be visible or not. */
    private boolean menuVisible = false;

    /** allMenuItemsVisible - Identifies if at-least one menu-item is visible. */
    private boolean allMenuItemsVisible = false;

    /** menuEnable - Identifies if menu-item is to be enabled/disabled. */
    private boolean menuEnable = false;

    /** allMenuItemsEnable - Identifies if at-least one menu-item is enabled. */
    private boolean allMenuItemsEnable = false;

    /**
     * Access class menu action - When perform action for a menu is ordinary
     * action.
     */
    private AuthorityAction menuAction = null;
    
    /** Secondary id represents for this menu. */
    private String secondaryID = null;
    
    /** Serial number of this menu. */
    private int serialNumber = Integer.MIN_VALUE;
    
    /**
     * Flag to track whether message is printed earlier or not, to avoid repeatation of messages.
     */
    private boolean isLogPrinted = false;

    /**
     * Default constructor, If not provided default description then its desc
     * will be new DescContainer
     */
    public Menu() {
        mDesc = new DescContainer();
    }

    /**
     * Creates menu according to desc.
     *
     * @param _desc
     *            desc
     * @throws UIObjectDescriptionNotCorrectException
     *             UIObjectDescriptionNotCorrectException
     */
    public Menu(final DescContainer _desc)
        throws UIObjectDescriptionNotCorrectException {
        try {
            try {
                // Only a description typed "JMenu" is accepted; any other type is rejected with an
                // exception.
                if ("JMenu".equals(_desc.getParasItem(
                            PARA_TYPE).getValue())) {
                    mDesc = _desc;
                    final CommStyleInfo info = (CommStyleInfo) _desc
                        ._getRootParent();

                    // set name
                    final String menuName = _desc.getParasItem(PARA_NAME)
                        .getValue();
                    setName(menuName);
                    
                    // set text
                    final String id = readAndSetTextFromDesc(info, menuName);

                    // Text is set before the action. setAction keeps the current text, so the text
                    // from the description survives installing the action.
                    secondaryID = _desc.getParasItemValue(PARA_SECONDARYID);

                    
                    // set action
                    readAndSetActionFromDesc(_desc);
                    
                    // set UI
                    setUI(new MenuUI());

                    // set mnemonic
                    String mnemonic = "";

                    mnemonic = _desc.getParasItemValue(PARA_MNEMONIC);

                    // A blank mnemonic is ignored, and only the first character is used.
                    if ((mnemonic != null) && (mnemonic.trim().length() > 0)) {
                        setMnemonic(mnemonic.charAt(0));
                    }

                    final String desc = _desc.getParasItemValue(PARA_DESCRIPTION);

                    if (desc != null) {
                        final CommStyleInfo myInfo = info;
                        // The localized string for the menu name takes precedence over the raw
                        // description as the tooltip, but a tooltip is set only when a description
                        // exists.
                        final String resStr = myInfo.getResString(menuName);
                        
                        if (null != resStr) {
                            setToolTipText(resStr);
                        } else {
                            setToolTipText(desc);
                        }
                    }
                    
                    final String icon = _desc.getParasItemValue(PARA_ICON);

                    if (icon != null) {
                        final Icon icon1 = ResourceMng.getInstance().getIconDirect(icon);
                        
                        setIcon(icon1);
                    }
                    
                    // Create sub compoments
                    final int count = _desc.getSubDescCount();
                    DescContainer subDesc = null;

                    for (int i = 0; i < count; i++) {
                        subDesc = _desc.getDescContainer(i);

                        final String toBeLoaded = subDesc.getParasItemValue(
                                PARA_TOBELOADED);

                        // Only an explicit "false", case-insensitive and trimmed, skips a child. A
                        // missing or any other value loads it.
                        if (null != toBeLoaded) {
                            if ("false".equalsIgnoreCase(toBeLoaded.trim())) {
                                LOGGER.debug("Has a menuItem is not loaded "
                                        + subDesc.getParasItemValue(PARA_NAME));

                                continue;
                            }
                        }

                        // get Type
                        final String type = subDesc.getParasItemValue(PARA_TYPE);

                        createComponent(type, subDesc);
                    }

                    LOGGER.trace("MENUCONFIG" + ":ID:" + id + "Type-Menu :"
                        + "Path-" + info.getFileName() + ":" + "Plugin:"
                        + info.getPluginName());
                } else {
                    LOGGER.debug("descContainer is not JMenu type");

                    throw new UIObjectDescriptionNotCorrectException(
                        "descContainer is not JMenu type");
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex.getMessage());
            }
        } catch (ImapClientException ex) {
            throw new UIObjectDescriptionNotCorrectException(
                "Menu:UI Object can not be create from the Description, check your Style file ");
        }
    }

    /**
     * Read and set action from desc.
     *
     * @param _desc
     *            the desc
     */
    private void readAndSetActionFromDesc(final DescContainer _desc) {
        String actionName = null;

        if (_desc.getParasItem("action") != null) {
            actionName = _desc.getParasItem("action").getValue();
        }

        if (actionName != null) {
            Class myclass = null;

            try {
                // If the action class cannot be loaded or instantiated, the failure is logged at
                // trace level and setAction receives null. menuAction stays null, so updateMenu
                // then skips the action checks.
                myclass = ReflectionUtilities.forName(actionName);

                menuAction = (AuthorityAction) ReflectionUtilities.newInstance(myclass);
                menuAction.setSource(this);
            } catch (ClassNotFoundException _e) {
                LOGGER.trace(_e);
            } catch (InstantiationException _e) {
                LOGGER.trace(_e);
            } catch (IllegalAccessException _e) {
                LOGGER.trace(_e);
            }

            setAction(menuAction);
        }
    }

    /**
     * Reads data from read/set it to component.
     *
     * @param _info
     *            the info
     * @param _name
     *            the name
     * @return the string
     */
    private String readAndSetTextFromDesc(final CommStyleInfo _info,
        final String _name) {
            String id = _info.getResString(_name);

        if (id != null) {
            setText(id);
        } else {
            setText(_name);
        }
        return id;
    }

    /**
     * Creates component.
     *
     * @param _type
     *            type of component
     * @param _subDesc
     *            description of component
     */
    protected void createComponent(final String _type,
        final DescContainer _subDesc) {
        final CommandManager commandMng = CommandManager.getInstance();
        Component child = null;

        if ("JMenuItem".equals(_type)) {
            //// Checking for MenuItem at runtime whether it is licensed
            final String commandID = _subDesc.getParasItemValue("command");
            final boolean licensed =  commandMng.isCommandLicensed(commandID);
                
            
            // An unlicensed command item is dropped entirely and is never added, so it cannot be
            // re-enabled later by updateMenu.
            if (false == licensed) {
                final CommStyleInfo info = (CommStyleInfo) _subDesc._getRootParent();
                final String name = _subDesc.getParasItemValue(PARA_NAME);
                final String menuitemName = info.getResString(name);
                
                final String message = " Menu_Invisible | CommandID= " + commandID
                + " | MenuName = " + menuitemName + " | Reason = "
                + "No Licence Item";
        
                LOGGER.debug(message);
                
                return;
            } 
            
            child = createMenuItem(_subDesc);
        } else if ("JMenu".equals(_type)) {
            child = (JMenu) getUIObject(_subDesc);
        } else {
            child = (JSeparator) Separator.getUIObject(_subDesc);
        }

        insertComponent(child);
    }

    /**
     * @param _c Menu Mnemonic Char.
     */
    public void setMnemonic(final char _c) {
        // setting the mnemonic. If the submenu is disable or not visible
        // it will not select but key binding will be binded to this menu
        // & its childs
        final String text = this.getText();
        
        // super.setMnemonic runs first so the key binding exists even when the text does not carry
        // the "(c)" suffix.
        super.setMnemonic(_c);
        
        // The mnemonic is underlined only when the text ends with "(c)". For example "File(F)" has
        // length 7, so index 5 is the letter inside the parentheses. Matching the lower- and
        // upper-cased text makes the check case-insensitive.
        final String regex = ".*\\("+_c + "\\)";
        if ((text != null)
            && (CommonUtil.convertStrToLowerCase(text).matches(regex) 
                || CommonUtil.convertStrToUpperCase(text).matches(regex))) {
            this.setDisplayedMnemonicIndex(text.length() - 2);
        } 
        
    }

    /**
     * Creates a new JMenuItem instance according to SubContainer's type.
     * 
     * @param _subContainer
     *            DescContainer
     * @return JMenuItem
     */
    protected JMenuItem createMenuItem(final DescContainer _subContainer) {
        JMenuItem component = null;
        String itemType = _subContainer.getParasItemValue(PARA_ITEMTYPE);

        if (itemType == null) {
            itemType = "";
        }

        if ("JMenuItem".equals(itemType)) {
            if (this.isPortalPopupMenu()) {
                component = (JMenuItem) MenuItem.getPortalPopupUIObject(_subContainer);
            } else {
                component = (JMenuItem) MenuItem.getUIObject(_subContainer);
            }
        } else if ("CheckBox".equals(itemType)) {
            if (this.isPortalPopupMenu()) {
                component = (JMenuItem) CheckBoxMenuItem
                                            .getPortalPopupUIObject(_subContainer);
            } else {
                component = (JMenuItem) CheckBoxMenuItem.getUIObject(_subContainer);
            }
        } else if ("RadioButton".equals(itemType)) {
            RadioButtonMenuItem item = null;

            if (this.isPortalPopupMenu()) {
                item = (RadioButtonMenuItem) RadioButtonMenuItem.getPortalPopupUIObject(_subContainer);
            } else {
                item = (RadioButtonMenuItem) RadioButtonMenuItem.getUIObject(_subContainer);
            }

            // Radio items that share the same button group key share one ButtonGroup inside this
            // menu, so only one of them can be selected. The group is created on first use.
            ButtonGroup group = (ButtonGroup) buttonGroupHash.get(item.getButtonGroup());

            if (group == null) {
                group = new ButtonGroup();
                buttonGroupHash.put(item.getButtonGroup(), group);
            }

            group.add(item);
            component = item;
        } else {
            if (this.isPortalPopupMenu()) {
                component = (JMenuItem) MenuItem.getPortalPopupUIObject(_subContainer);
            } else {
                component = (JMenuItem) MenuItem.getUIObject(_subContainer);
            }
        }

        return component;
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.commstyle.commini.IComminiProperties#getID()
     */
    public String getID() {
        return mDesc.getDescName();
    }
    
    /* (non-Javadoc)
     * @see com.beldatra.iview.commstyle.commini.IComminiProperties#getSerialNumber()
     */
    public int getSerialNumber() {
        // Integer.MIN_VALUE means "not yet read". The value is parsed once and cached; -1 is
        // stored before parsing, so missing, blank or unparsable values all cache as -1 and are
        // never read again.
        if (serialNumber != Integer.MIN_VALUE) {
            return serialNumber;
        }
        
        serialNumber = -1;
        
        String sSerialNumber = mDesc.getParasItemValue("serialnumber");
        
        if (null == sSerialNumber || sSerialNumber.trim().length() == 0) {
            
            return serialNumber;
        }
        
        // Only the text after the last '-' is parsed. For example "file-menu-30" yields 30, and
        // "15" is parsed whole.
        final int index = CommonUtil.getLastIndexOf(sSerialNumber, "-");
        
        if (index != -1) {
            sSerialNumber = sSerialNumber.substring(index + 1);    
        }
        
        try {
            serialNumber = Integer.parseInt(sSerialNumber);
         } catch (NumberFormatException nfe) {
            LOGGER.error("sSerialNumber=" + sSerialNumber);
            
             LOGGER.trace(nfe.getMessage(), nfe);   
         }
        
        return serialNumber;
    }

    /**
     * helper method get the <Mnemonic> of the Menu.
     * 
     * @return the char.
     */
    public char getMnemonicMenu() {
        String mnemonic = "";

        mnemonic = mDesc.getParasItemValue(PARA_MNEMONIC);

        if ((mnemonic != null) && (mnemonic.trim().length() > 0)) {
            return mnemonic.charAt(0);
        }

        return '\0';
    }

   

    /**
     * getMenuItem
     * 
     * If the component could not be found, return null.
     * 
     * @param _menuItemID
     *            ID of the component
     * @return Component
     */
    public Component getMenuItem(final String _menuItemID) {
        return getMenuItem(_menuItemID, false);
    }

    /**
     * getMenuItem.
     * 
     * If the component could not be found, return null.
     * 
     * @param _menuItemID
     *            ID of the component.
     * @param _recursive
     *            whether retrieve in recursive mode.
     * @return Component
     */
    public Component getMenuItem(final String _menuItemID,
        final boolean _recursive) {
        final Component[] components = getMenuComponents();

        if (components != null) {
            Component comp = null;

            for (int i = 0; i < components.length; i++) {
                comp = components[i];

                final String id = (comp instanceof IComminiProperties) ? ((IComminiProperties) comp).
                        getID() : null;

                if ((id != null) && id.equals(_menuItemID)) {
                    return components[i];
                }

                // Submenus are searched only in recursive mode. A direct child whose ID matches
                // wins over any nested match.
                if (components[i] instanceof Menu && _recursive) {
                    final Component subMenuItem = 
                        ((Menu) components[i]).getMenuItem(_menuItemID, true);

                    if (null != subMenuItem) {
                        return subMenuItem;    
                    }
                }
            }
        }

        return null;
    }
   
    /**
     * Obtain the Menu Object which contains the passed in menuItem.
     * 
     * @param _menuItem
     *            the menuItem
     * @return the Menu, or null if no menu contains the menuItem.
     */
    public Menu getMenuOf(final JMenuItem _menuItem) {
        final Component[] components = getMenuComponents();
        
        // This search always recurses into submenus and returns the innermost menu that directly
        // holds the item.
        for (int i = 0; i < components.length; i++) {
            if (components[i] == _menuItem) {
                return this;
            }
            
            if (components[i] instanceof Menu) {
                final Menu subMenu = 
                    ((Menu) components[i]).getMenuOf(_menuItem);
                
                if (null != subMenu) {
                    return subMenu;
                }
            }
        }
        
        return null;
    }
    
    /**
     * getSeparator.
     * 
     * @param _seperatorID
     *            String sepeator_id
     * @return Component
     */
    public Component getSeparator(final String _seperatorID) {
        for (int i = 0; i < getMenuComponentCount(); i++) {
            // Each component is asked reflectively for getSeparatorId, so non-separator components
            // are expected to yield null.
            final String id = (String) ClassUtils.callTheMethod(
                    this.getMenuComponent(i), "getSeparatorId");

            if ((id != null) && id.equals(_seperatorID)) {
                return this.getMenuComponent(i);
            }
        }

        return null;
    }

    /**
     * Creates a menu for the description according to the user load style.
     * @param _descContainer the container.
     * @return the menu, or null if it could not be created.
     */
    public static Object getUIObject(final DescContainer _descContainer) {      
        Menu menu = null;

        try {
            // The traditional load style builds a plain Menu, and every other style builds an
            // AppMenu. A construction failure is logged and null is returned.
            if (FrameworkCommandProcessor.getInstance().getUserLoadStyle()
                == FrameworkCommandProcessor.LoadStyle.traditional) {
                menu = new Menu(_descContainer);
            } else {
                menu = new AppMenu(_descContainer);
            }
        } catch (UIObjectDescriptionNotCorrectException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        
        return menu;
    }

    /**
     * Method for getting Portal based UIObject class instance.
     * @param _descContainer the container.
     * @return the objects.
     */
    public static Object getPortalPopupUIObject(final DescContainer _descContainer) {
        Menu menu = null;
     
        try {
            // A popup menu is built only in the application load style; otherwise null is
            // returned. All container listeners are removed from the built popup.
            if (FrameworkCommandProcessor.getInstance().getUserLoadStyle()
                    == FrameworkCommandProcessor.LoadStyle.application) {
                menu = new PopUPAppMenu(_descContainer); 

                final JPopupMenu popupMenu = menu.getPopupMenu();
                
                if (null != popupMenu) {
                    final ContainerListener[] containerListeners = popupMenu
                    .getContainerListeners();
                    
                    if (null != containerListeners) {
                        for (ContainerListener list : containerListeners) {
                            popupMenu.removeContainerListener(list);
                        }
                    }
                }
            }
        } catch (UIObjectDescriptionNotCorrectException ex) {
            LOGGER.error(ex.getMessage());
        }
    
        return menu;
    }

    /**
     * addMenuItem.
     * 
     * @param _menuItem
     *            the menuitem.
     */
    public void addMenuItem(final Component _menuItem) {
        add(_menuItem);
    }

    /**
     * addMenuItem.
     * 
     * @param _menuItem
     *            the menuitem.
     * @param _pos
     *            the position.
     */
    public void addMenuItem(final Component _menuItem, final int _pos) {
        add(_menuItem, _pos);
    }

    /**
     * removeMenuItem.
     * 
     * @param _index
     *            the index.
     */
    public void removeMenuItem(final int _index) {
        remove(_index);
    }

    /**
     * removeMenuItem.
     * 
     * @param _id
     *            the id of the menu item
     */
    public void removeMenuItem(final String _id) {
        final Component component = getMenuItem(_id);
        if (component != null) {
            remove(component);
        }
    }

    /**
     * remove the Menu Item.
     * 
     * @param _item
     *            The menu Item.
     */
    public void remove(final JMenuItem _item) {
        super.remove(_item);
    }

    /**
     * remove the Component from this menu.
     * 
     * @param _component
     *            the Component to be removed
     */
    public void remove(final Component _component) {
        super.remove(_component);
    }

    /**
     * remove the Menu Item from the Menu.
     * 
     * @param _pos
     *            the position of the menuItem to be removed.
     */
    public void remove(final int _pos) {
        super.remove(_pos);
    }

    /**
     * addMenuItem.
     * 
     * @param _menuItemID
     *            the id of the menu item
     * @return menu item
     */
    public JMenuItem addMenuItem(final String _menuItemID) {
        int whichDesc = -1;

        final int descContainerCount = mDesc.getDescContainerCount();

        for (int count = 0; count < descContainerCount; count++) {
            if (ResourceUtil.areStringEquals(_menuItemID, 
                        mDesc.getDescContainer(count).getDescName())) {
                whichDesc = count;

                break;
            }
        }

        if (whichDesc == -1) {
            return null;
        }

        // already contains this menu item
        if (getMenuItem(_menuItemID) != null) {
            return (JMenuItem) getMenuItem(_menuItemID);
        }

        int insertIndex = -1;
        final JMenuItem menuItem = createMenuItem(mDesc
                .getDescContainer(whichDesc));

        // search menu item pre
        String id = null;
        Component preMenuItem = null;

        // The new item goes directly after the closest preceding sibling, in description order,
        // that is already present in the menu. That keeps the description order when items are
        // added lazily.
        for (int i = whichDesc - 1; i >= 0; i--) {
            id = mDesc.getDescContainer(i).getDescName();
            preMenuItem = getMenuItem(id);

            if (preMenuItem != null) {
                int preIndex = -1;
                final int itemCount = getItemCount();

                for (int index = 0; index < itemCount; index++) {
                    if (preMenuItem == getItem(index)) {
                        preIndex = index;

                        break;
                    }
                }

                // If the preceding item is a submenu or separator rather than a JMenuItem, getItem
                // never matches, preIndex stays -1 and insertIndex becomes 0, so the item is
                // placed first.
                insertIndex = preIndex + 1;

                break;
            }
        }

        if (insertIndex != -1) {
            add(menuItem, insertIndex);
        } else { //need to consider when the menu is the first menuitem of this menu
            add(menuItem, 0);
        }

        return menuItem;
    }

    /**
     * get Menu Paravalue.
     * @param _name the name of para.
     * @return the value.
     */
    public String getParaValue(final String _name) {
        return mDesc.getParasItemValue(_name);
    }

    /**
     * get Menu Para.
     * @param _name the name of para.
     * @return para.
     */
    protected PARA getPara(final String _name) {
        return mDesc.getParasItem(_name);
    }

    /**
     * getComponentPos.
     * 
     * @param _id
     *            the id of inserted component.
     * @return int the index.
     */
    public int getComponentPos(final String _id) {
        final int count = getMenuComponentCount();
        Component comp = null;

        for (int i = 0; i < count; i++) {
            comp = getMenuComponent(i);

            final String id = (comp instanceof IComminiProperties) ? ((IComminiProperties) comp).
                    getID() : null;

            if ((id != null) && id.equals(_id)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * insert component.
     * 
     * @param _comp
     *            the component.
     */
    public synchronized void insertComponent(final Component _comp) {
        int serialno = -1;
        
        if (_comp instanceof IComminiProperties) {
            serialno = ((IComminiProperties) _comp).getSerialNumber();
        }
        
        int pos = getMenuComponentCount();
        if (serialno != -1) {
            // The component goes before the first existing entry whose serial number is greater
            // than its own, so entries with a serial number keep ascending order. Entries without
            // one (-1) are skipped in that comparison and are appended at the end.
            pos = getComponentPos(serialno);
        }
        
        if (_comp instanceof Separator) {
            if (pos >= getMenuComponentCount()) {
                add(_comp);
            } else {
                insertSeparator((Separator) _comp, pos);
            }
        } else if (_comp instanceof JMenuItem) {
            if (pos >= getMenuComponentCount()) {
                add((JMenuItem) _comp);
            } else {
                insert((JMenuItem) _comp, pos);
            }
        }
    }

    /**
     * get the index.
     * 
     * @param _serial
     *            the position.
     * @return the index.
     */
    public int getComponentPos(final int _serial) {
        final int count = getMenuComponentCount();
        Component comp = null;
        int index = 0;
        
        // index is declared outside the loop so that, when no larger serial number is found, the
        // returned value is count, which makes insertComponent append.
        for (index = 0; index < count; index++) {
            int serialno = -1;
            comp = getMenuComponent(index);
            
            if (comp instanceof IComminiProperties) {
                serialno = ((IComminiProperties) comp).getSerialNumber();
            }
            
            if (serialno != -1) {
                if (serialno > _serial) {
                    return index;    
                }
            }
        }
        
        return index;
    }
    
    /**
     * Insert seperator.
     * 
     * @param _comp seperator component.
     * @param _index Index.
     */
    public void insertSeparator(final Separator _comp, final int _index) {
        if (_index < 0) {
            throw new IllegalArgumentException("index less than zero.");
        }
        
        insert(_comp, _index);
    }
    
    /**
     * Returns the popup menu origin; overridden to make it public.
     */
    public Point getPopupMenuOrigin() {
        return super.getPopupMenuOrigin();
    }
    
    /**
     * Sets the text displayed by the menu and refreshes the menu bar height
     * of the main frame afterwards.
     * 
     * @param _text Menu Text
     */
    public void setText(final String _text) {
        super.setText(_text);

        // The menu bar height is refreshed later on the event thread, after the text change has
        // taken effect. setText can run during construction, before the main frame exists, hence
        // the null check.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (null != FrameworkUtilities.getMainFrame()) {
                   ((MDIFrame) FrameworkUtilities.getMainFrame())
                    .updateMenuBarHeight();
                }
            }
        });
    }

    /**
     * Sets the <code>Action</code> of this menu while keeping the
     * current menu text.
     * @param _a the Action for the <code>JMenuItem</code>, or
     *                 <code>null</code>
     */
    public void setAction(final Action _a) {
        // The current text is saved and restored because installing an Action replaces the text
        // with the action's name.
        final String itemText = this.getText();
        
        super.setAction(_a);
        
        this.setText(itemText);
    }
    
    /**
     * Updates the enabled and visible state of this menu and its items.
     */
    public void updateMenu() {
        // To check the structure does it have the action 
        // and all the items are false
        if (null != menuAction) {
            try {
                try {
                    menuVisible = menuAction.isActionVisible();
                    menuEnable = menuAction.isActionEnabled();
                    printLogMessage();
                } catch (Throwable e) {
                    throw new ImapClientException(e);
                }
            } catch (ImapClientException e) {
                LOGGER.trace(e.getMessage(), e);
            } 

            // setting the wholemenu status
            setEnabled(menuEnable);
            setVisible(menuVisible);

            // When the menu's own action hides or disables it, the items are not refreshed and the
            // menu keeps the state given by the action.
            if (false == menuVisible) {
                return;    
            }
                
            if (false == menuEnable) {
               return; 
            }
        } 

        final Component[] components = getMenuComponents();

        if (null == components || components.length <= 0) {
            return;
        }
        
        // The flags are reset before every pass because updateMenuComponents only ever sets them
        // to true.
        allMenuItemsEnable = false;
        allMenuItemsVisible = false;

        updateMenuComponents(components);

        // Update Menu Status
        updateWholeMenuStatus();

        validateMenuSeparators();
    }

    /**
     * Helper method to print menu log message.
     */
    private void printLogMessage() {
        // The disable and invisible messages are logged only the first time updateMenu queries the
        // action, even though the state is re-read on every call.
        if (false == isLogPrinted) {
            printMenuEnableLog();
            printMenuvisibilityLog();
            
            isLogPrinted = true;
        }
    }

    /**
     * Helper method to process the Menu-Visibility.
     */
    private void printMenuvisibilityLog() {
        if (false == menuVisible) {
            final String debugMsg = " Menu_InVisible | MenuName = " + getID()
            + " | Reason = " + "";
            LOGGER.debug(debugMsg);
        }
    }

    /**
     * Helper method to print log message.
     */
    private void printMenuEnableLog() {
        if (false == menuEnable) {
            final String debugMsg = " Menu_Disable | MenuName = " + getID()
            + " | Reason = " + "";
            LOGGER.debug(debugMsg);
        }
    }

    /**
     * Method to update whole menu status.
     */
    private void updateWholeMenuStatus() {
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            this.setVisible(allMenuItemsVisible);
        } else {
            // The classic style only ever hides here, so a menu hidden by its own action stays
            // hidden even if some items are visible; the application style both shows and hides
            // from the item state.
            if (this.isVisible()) {
                this.setVisible(allMenuItemsVisible);
            }
        }
    }

    /**
     * Method to update Menu Components Status.
     * @param _components the menuComponents.
     */
    private void updateMenuComponents(final Component[] _components) {
        boolean isSubMenuActionDefined = true;
        boolean isSubMenuViewDefeined = true;
        boolean isAllItemActionDefined = true;

        for (int i = 0; i < _components.length; i++) {
            // The loop stops early on thread interruption or when the login thread-local flag is
            // false. Items after that point keep their old state and do not count toward the
            // visible and enabled flags.
            if (Thread.currentThread().isInterrupted() 
                    || !FrameworkUtilities.getLoginThreadLocalValue()) {
                LOGGER.debug("EDT Thread is interrupted");
                break;
            }

            // Only a MenuItem, RadioButtonMenuItem or CheckBoxMenuItem sets the action flags. A
            // submenu or other component keeps the values from the previous item, and those
            // results are computed but never read.
            if (_components[i] instanceof MenuItem) {
                final MenuItem menuItem = (MenuItem) _components[i];

                menuItem.updateMenuItem();
                isSubMenuActionDefined = null != menuItem.getMenuItemAction();
                
                if (!isSubMenuActionDefined) {
                    isSubMenuViewDefeined = null != menuItem.getMenuItemView();    
                } 
            } else if (_components[i] instanceof RadioButtonMenuItem) {
                final RadioButtonMenuItem menuItem = (RadioButtonMenuItem) _components[i];

                menuItem.updateMenuItem();
                isSubMenuActionDefined = null != menuItem.getMenuItemAction();
                
                if (!isSubMenuActionDefined) {
                    isSubMenuViewDefeined = null != menuItem.getMenuItemView();    
                }
            } else if (_components[i] instanceof CheckBoxMenuItem) {
                final CheckBoxMenuItem menuItem = (CheckBoxMenuItem) _components[i];

                menuItem.updateMenuItem();
                isSubMenuActionDefined = null != menuItem.getMenuItemAction();
                
                if (!isSubMenuActionDefined) {
                    isSubMenuViewDefeined = null != menuItem.getMenuItemView();    
                }
            } else if (_components[i] instanceof Menu) {
                final Menu menu = (Menu) _components[i];

                menu.updateMenu();
            }

            // Separators never count toward the visible or enabled flags, so a menu holding only
            // separators ends up with both flags false.
            if (!(_components[i] instanceof Separator)) {
                if (_components[i].isVisible()) {
                    allMenuItemsVisible = true;
                }

                if (_components[i].isEnabled()) {
                    allMenuItemsEnable = true;
                }

                if (isAllItemActionDefined) {
                    if (!isSubMenuActionDefined && !isSubMenuViewDefeined) {
                      isAllItemActionDefined = false;  
                    }
                }
            }
        }
    }
    
    /**
     * Validating the menu separators.
     */
    public void validateMenuSeparators() {
        final Component[] array = getMenuComponents();

        Component tempComp = null;
        boolean lastSeparator = true;
        
        for (int i = 0; i < array.length; i++) {
            tempComp = array[i];
            
            // The forward pass hides a separator that comes first or directly follows another
            // separator, or that follows only hidden items, because lastSeparator starts true and
            // is cleared only by a visible JMenu or JMenuItem.
            if (tempComp instanceof JSeparator) {
                if (lastSeparator) {
                    tempComp.setVisible(false);
                } else {
                    tempComp.setVisible(true);
                }
                
                lastSeparator = true;
            } else if (tempComp instanceof JMenu || tempComp instanceof JMenuItem) {
                if (tempComp.isVisible()) {
                    lastSeparator = false;
                }
            } 
        }
        
        // The backward pass hides trailing separators up to the last visible component and stops
        // there. Index 0 is never examined, but the forward pass has already hidden a leading
        // separator.
        for (int i = array.length - 1; i > 0; i--) {
            tempComp = array[i];
            
            if (tempComp instanceof JSeparator) {
                tempComp.setVisible(false);
            } else if (tempComp.isVisible()) {
                return;
            } 
        }
    }

    /**
     * getMenuId.
     * 
     * @return menu item id String
     */
    public String getSecondaryId() {
        return secondaryID;
    }
    
    /**
     * In full screen mode, Alt+<mnemonicChar> on a menu placed in the
     * menu bar is consumed here.
     */
    protected boolean processKeyBinding(final KeyStroke _ks, final KeyEvent _e, 
                                final int _condition, final boolean _pressed) {
        // In full screen mode, Alt plus the mnemonic key on a top-level menu is reported as
        // handled and never reaches the default handling, so the menu does not open.
        if (ScreenToolKit.getFullScreenFlg() 
        && _e.getKeyCode() == this.getMnemonic()
        && (_ks.getModifiers() & (KeyEvent.ALT_DOWN_MASK | KeyEvent.ALT_MASK)) != 0
        && this.getParent() instanceof MenuBar) {
                    
            return true;
        }
        
        return super.processKeyBinding(_ks, _e, _condition, _pressed);
    }
    
    /**
     * Overriding the setVisible() method to update the 
     * menuBar height when its visibility changes.
     * @param _b menu visible flag.
     */
    public void setVisible(final boolean _b) {
        // A change in visibility of a top-level menu can change the menu bar height, so the frame
        // is asked to recompute it.
        super.setVisible(_b);
        
        if (this.getParent() instanceof MenuBar 
            && null != FrameworkUtilities.getMainFrame()) {
            ((MDIFrame) FrameworkUtilities.getMainFrame()).updateMenuBarHeight();
        }
    }

    /**
     * @return boolean true if this menu will be shown as a
     * portal popup menu.
     */
    public boolean isPortalPopupMenu() {
        return false;
    }

}
