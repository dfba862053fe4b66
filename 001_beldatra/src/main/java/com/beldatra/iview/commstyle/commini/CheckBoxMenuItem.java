package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.ActionManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingCBMenuItem;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.AppCheckboxMenuItem;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * @desc: Jcheckbox menuItem extended version
 */
public class CheckBoxMenuItem extends FoldingCBMenuItem implements IUIObjState, IComminiProperties {
    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(CheckBoxMenuItem.class, "IVIEW");

    /**
     * 用于保存显示的列表项的描述信息
     */
    private DescContainer mDesc;


    /**
     * Action object
     */
    private AuthorityAction menuItemAction = null;
    private AuthorityView authorityViewAction = null;

    private boolean commandDefined = false;

    private String secondaryID = null;

    /**
     * The serial number of the menu item.
     */
    private int serialNumber = Integer.MIN_VALUE;

    /**
     * The command associated with the menu item.
     */
    private String command = null;

    /**
     * Constant for displying message when menu item is disabled
     */
    private static final int MENU_DISABLED = 0;
    /**
     * Constant for displying message when menu item is invisible
     */
    private static final int MENU_INVISIBLE = 1;
    /**
     * Flag to show error message Only once for disabled menu
     */
    private boolean isLogDisablePrinted = false;
    /**
     * Flag to show error message Only once for invisible menu
     */
    private boolean isLogInvisiblePrinted = false;

    public CheckBoxMenuItem() {
        mDesc = new DescContainer();
    }


    /**
     * Return the ID of this CheckBoxMenuItem, which is the same as its corresponding DescContainer's name
     *
     * @return String
     */
    public String getID() {
        return mDesc.getDescName();
    }

    /**
     * Create CheckBoxMenuItem from DescContaier
     *
     * @param descContainer DescContainer
     * @throws UIObjectDescriptionNotCorrectException
     *
     */
    public CheckBoxMenuItem(DescContainer descContainer)
            throws UIObjectDescriptionNotCorrectException {
        try {
            try {
                // A type other than "JMenuItem" is only traced; construction continues with the
                // given description.
                if (!"JMenuItem".equals(descContainer.getParasItem("type").getValue())) {
                    LOGGER.trace("descContainer is not JMenuItem type");
                }

                mDesc = descContainer;

                // The root parent is assumed to be a CommStyleInfo; any other type makes the cast
                // fail, which ends up as UIObjectDescriptionNotCorrectException.
                CommStyleInfo commInfo = 
                        (CommStyleInfo) descContainer
                                ._getRootParent();

                // name,set the text field
                String name = descContainer.getParasItemValue("name");
                String text = commInfo.getResString(name);
                setName(name);

                // When the name has no resource string, the raw name is shown as the label.
                if (text != null) {
                    setText(text);
                } else {
                    setText(name);
                }

                command = descContainer.getParasItemValue("command");
                setActionCommand(command);

                // if our CheckBoxMenuItem is command defined
                if (null != command) {
                    commandDefined = true;
                }

                secondaryID = descContainer.getParasItemValue("secondaryid");

                // Must run after commandDefined is set, because initAction reads it to decide
                // whether to call setAction.
                initAction();

                // mnemonic key of the CheckBoxMenuItem for ALT key
                String mnemonic = descContainer.getParasItemValue("mnemonic");

                // Only the first character of the configured mnemonic is used; blank values are
                // ignored.
                if (null != mnemonic && mnemonic.trim().length() > 0) {
                    setMnemonic(mnemonic.charAt(0));
                }

                String desc = null;
                desc = descContainer.getParasItemValue("description");

                if (null != desc) {
                    text = commInfo.getResString(desc);

                    if (text != null) {
                        setToolTipText(text);
                    } else {
                        setToolTipText(desc);
                    }
                }

                // icon, if not existing, icon=null
                String icon = null;

                // A missing "icon" entry, or any failure reading it, simply leaves the item
                // without an icon.
                try {
                    try {
                        icon = descContainer.getParasItem("icon").getValue();
                    } catch (Exception e) {
                        throw new ImapClientException(e);
                    }
                } catch (ImapClientException e1) {
                    icon = null;
                }

                if (null != icon) {
                    setIcon(ResourceMng.getInstance().getIconDirect(icon));
                }

                // accelerator key of the CheckBoxMenuItem
                // for example: Z CTRL+Z SHIFT+Z
                String accelerator = null;

                try {
                    try {
                        accelerator = descContainer.getParasItem("accelerator").getValue();
                    } catch (Exception e) {
                        throw new ImapClientException(e);
                    }
                } catch (ImapClientException e1) {
                    accelerator = null;
                }

                if (null != accelerator) {
                    // KeyStroke.getKeyStroke returns null for text it cannot parse, so a malformed
                    // accelerator clears the accelerator instead of failing.
                    KeyStroke acceleratorKeyStroke = KeyStroke.getKeyStroke(accelerator);
                    setAccelerator(acceleratorKeyStroke);
                }

                // checked
                try {
                    try {
                        // Only the exact string "true" selects the item; any other value leaves it
                        // unchecked.
                        setSelected("true".equals(descContainer.getParasItem("checked").getValue()));
                    } catch (Exception e) {
                        throw new ImapClientException(e);
                    }
                } catch (ImapClientException e1) {
                    LOGGER.trace("CheckBoxMenuItem-CheckBoxMenuItem，checked is not configured.");
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException e) {
            // change Exception to UIObjectDescriptionNotCorrectException
            throw new UIObjectDescriptionNotCorrectException(
                    "CheckBoxMenuItem:UI Object can not be create from the Description, check your Style file "
            );
        }
    }

    /**
     * initAction defines the action of this MenuItem
     */
    protected void initAction() {
        String actionClass = null;
        // A missing "action" entry means no action is created and the item relies on its command,
        // if any.
        if (mDesc.getParasItem("action") != null) {
            actionClass = mDesc.getParasItem("action").getValue();
        }

        if (null != actionClass) {
            Class klass = null;

            try {
                // Class lookup or instantiation failures are only traced, leaving menuItemAction
                // null; a class that is not an AuthorityAction throws ClassCastException, which is
                // not caught here.
                klass = ReflectionUtilities.forName(actionClass);
                menuItemAction = (AuthorityAction) ReflectionUtilities.newInstance(klass);
                ActionManager.getInstance().addMenuItemToActionMap(actionClass, this);
            } catch (ClassNotFoundException ex) {
                LOGGER.trace(ex);
            } catch (InstantiationException ex) {
                LOGGER.trace(ex);
            } catch (IllegalAccessException ex) {
                LOGGER.trace(ex);
            }

            //menuItemAction was defined by java code
            if (null != menuItemAction) {
                menuItemAction.setSource(this);
            }

            //menuItem was defined by java code, we can set menuItem's automatical command
            if (!commandDefined) {
                setAction(menuItemAction);
            }
        }
    }

    /**
     * Sets menu item's mnemonic key.
     *
     * @param mnemonic key
     */
    public void setMnemonic(char mnemonic) {
        String text = getText();
        super.setMnemonic(mnemonic);
        // Matches text ending in the mnemonic in parentheses, such as "Open(O)"; text.length() - 2
        // is then the index of that letter, e.g. 5 in "Open(O)".
        String pattern = ".*\\(" + mnemonic + "\\)";

        // Both lower and upper case forms are tried so the parenthesized letter matches whatever
        // case the mnemonic was given in.
        if ((text != null) && (CommonUtil.convertStrToLowerCase(text).matches(pattern) ||
                CommonUtil.convertStrToUpperCase(text).matches(pattern))) {
            setDisplayedMnemonicIndex(text.length() - 2);
        }
    }


    /**
     * getUIObject
     *
     * @param descContainer DescContainer
     * @return Object
     */
    public static Object getUIObject(DescContainer descContainer) {
        // define variables
        CheckBoxMenuItem checkBoxMenuItem = null;
        try {
            FrameworkCommandProcessor.LoadStyle loadStyle = FrameworkCommandProcessor.getInstance().getUserLoadStyle();

            // The traditional load style builds this class; every other style builds
            // AppCheckboxMenuItem.
            if (loadStyle == FrameworkCommandProcessor.LoadStyle.traditional) {
                checkBoxMenuItem = new CheckBoxMenuItem(descContainer);
            } else {
                checkBoxMenuItem = new AppCheckboxMenuItem(descContainer);
            }
        } //convert UIObjectDescriptionNotCorrectException to LOGGER.error
        catch (UIObjectDescriptionNotCorrectException e) {
            // A bad description is logged and null is returned, so callers must handle a null
            // result.
            LOGGER.error(e.getMessage());
        }

        return checkBoxMenuItem;
    }

    /**
     * Return a checkbox menuItem object configured to the Portal when loadstyle = "application".
     * **/
    public static Object getPortalPopupUIObject(DescContainer descContainer) {
        CheckBoxMenuItem checkBoxMenuItem = null;

        try {
            try {
                // Show the object based on the LoadStyle when it is configured.
                FrameworkCommandProcessor.LoadStyle loadStyle = FrameworkCommandProcessor.getInstance().getUserLoadStyle();

                // Returns null unless the load style is application and "showInPortalPanel" is
                // "true", ignoring case.
                if (loadStyle == FrameworkCommandProcessor.LoadStyle.application) {
                    String showInPortalPanel = descContainer.getParasItemValue("showInPortalPanel");

                    if ("true".equalsIgnoreCase(showInPortalPanel)) {
                        checkBoxMenuItem = new AppCheckboxMenuItem(descContainer);
                    }
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage());
        }

        return checkBoxMenuItem;
    }

    /**
     * Get value of an option parameter from given sOptionName. This method will
     * call the method in mDesc.
     *
     * @param sPara: the given string of property name
     * @return String the value of an option parameter from given sOptionName
     * @see com.beldatra.iview.commstyle.commini.IUIObjState#getState(java.lang.String)
     */
    public String getState(String sPara) {
        return mDesc.getParasItemValue(sPara);
    }

    /**
     * Set a new value to an option parameter with sSetting, from the given sOptionName, and always success
     *
     * @param sOptionName the given string of property name
     * @param sSetting    the given string of property setting value to the property name
     * @return boolean
     * @see com.beldatra.iview.commstyle.commini.IUIObjState#setState(java.lang.String, java.lang.String)
     */
    public boolean setState(String sOptionName, String sSetting) {
        // The result is always true, whatever the setting.
        mDesc.setParasItem(sOptionName, sSetting, true);

        return true;
    }

    /**
     * Returns the value of the given parameter from the description container.
     *
     * @param sName parameter name
     * @return the parameter value
     */
    public String getParaValue(String sName) {
        return mDesc.getParasItemValue(sName);
    }

    /**
     * This method is to get the Serial Number of this object, all the attributes come from this container.
     *
     * @return int
     */
    public int getSerialNumber() {
        // if it has been assigned, use it directly
        if (serialNumber != Integer.MIN_VALUE) {
            return serialNumber;
        }

        // not initialized
        serialNumber = -1;

        String sSerialNumber = mDesc.getParasItemValue("serialnumber");

        if ((null == sSerialNumber) || (sSerialNumber.trim().length() == 0)) {
            return serialNumber;
        }

        // Only the part after the last '-' is parsed, so "menu-12" gives 12.
        int pos = CommonUtil.getLastIndexOf(sSerialNumber, "-");

        if (-1 != pos) {
            sSerialNumber = sSerialNumber.substring(pos + 1);
        }

        //if serial number is not correct,should handle exception
        try {
            serialNumber = Integer.parseInt(sSerialNumber);
        } catch (NumberFormatException e) {
            LOGGER.error("sSerialNumber=" + sSerialNumber);
            LOGGER.trace(e.getMessage(), e);
        }

        return serialNumber;
    }

    /*(non-Javadoc)
     * @see javax.swing.AbstractButton#setAction(javax.swing.Action)
     */
    public void setAction(Action a) {
        // A null action is ignored instead of clearing the current one.
        if (null == a) {
            return;
        }

        // The item's current text, icon, tooltip, mnemonic and accelerator are captured and
        // written back afterwards, so the values from the style file win over the properties the
        // action applies.
        Icon icon = this.getIcon();

        String text = this.getText();

        String tooltipTxt = this.getToolTipText();

        int mnemonic = this.getMnemonic();

        KeyStroke acceleratorKeyStroke = this.getAccelerator();

        super.setAction(a);

        //if action was defined, use this, else use action's property
        if (commandDefined && (null == menuItemAction)) {
            ActionManager.configActionToButton(this, (AuthorityAction) a);
        }

        //set text
        this.setText(text);

        this.setMnemonic(mnemonic);

        if (null != acceleratorKeyStroke) {
            this.setAccelerator(acceleratorKeyStroke);
        }

        if (null != tooltipTxt) {
            this.setToolTipText(tooltipTxt);
        }

        //set icon
        if (null != icon) {
            this.setIcon(icon);
        }
    }

    public AbstractAction getMenuItemAction() {
        return menuItemAction;
    }

    /**
     * Returns the authority view resolved for the command in updateMenuItem.
     */
    public AuthorityView getMenuItemView() {
        return authorityViewAction;
    }

    /**
     * Update MenuItem's status
     */
    public void updateMenuItem() {
        // Any Throwable during the update is only traced, so a failing check leaves the item in
        // its previous state.
        try {
            if (menuItemAction != null) {
                boolean isMenuItemEnable = menuItemAction.isActionEnabled();
                boolean menuItemVisible = menuItemAction.isActionVisible();

                setEnabled(isMenuItemEnable);
                setVisible(menuItemVisible);
                // Print the message only once, when the menu item becomes Disabled.
                if (isMenuItemEnable == false) {
                    printErrorLog(this.getText(), command, MENU_DISABLED, " ");
                }
                // Print the message only once, when the menu item becomes invisible.
                if (menuItemVisible == false) {
                    printErrorLog(this.getText(), command, MENU_INVISIBLE, " ");
                }
            } else if (commandDefined) {
                CommandManager commandManager = CommandManager.getInstance();
                authorityViewAction = commandManager.getAuthorityViewAction(command);

                if (null != authorityViewAction) {
                    boolean securityInfoCheck = commandManager.securityInfoCheck(command);

                    // A failed security check gets its own log entry giving the accessID reason;
                    // the one-time flag then suppresses the general disabled entry below.
                    if (securityInfoCheck == false) {
                        // A command without a description is logged with a null accessID.
                        DescContainer commandDescContainer = commandManager.getCommandDescContainer(command);
                        String accessID = (commandDescContainer != null) ? commandDescContainer.getParasItemValue("accessID") : null;
                        String reason = "No Operation Right [" + accessID + ']';

                        printErrorLog(this.getText(), command, MENU_DISABLED, reason);
                    }

                    // The item is enabled only when both the authority view and the security check
                    // allow it.
                    boolean isMenuItemEnable = authorityViewAction.isEnabled(command) &&
                            securityInfoCheck;
                    boolean menuItemVisible = authorityViewAction.isVisible(command);

                    setEnabled(isMenuItemEnable);
                    // Print the message only once, when the menu item becomes Disabled.
                    if (isMenuItemEnable == false) {
                        printErrorLog(this.getText(), command, MENU_DISABLED, " ");
                    }
                    // Print the message only once, when the menu item becomes invisible.
                    if (menuItemVisible == false) {
                        printErrorLog(this.getText(), command, MENU_INVISIBLE, " ");
                    }
                    setVisible(menuItemVisible);
                }
            } else {
                LOGGER.trace("no authority action or command  is defined for menu itme");
            }
        } catch (Throwable e) {
            ImapClientException ex = new ImapClientException(e);
            LOGGER.trace(
                    "Iview Handled Error while updating Checkbox menuitem" + this.getName(),
                    ex);
        }
    }


    /**
     * Method to print the error message
     *
     * @param mennuItemName
     * @param commandId
     * @param message
     * @param reason
     */
    private void printErrorLog(
            String mennuItemName,
            String commandId,
            int message,
            String reason) {
        switch (message) {
            case MENU_DISABLED:

                if (isLogDisablePrinted == false) {
                    LOGGER.debug(
                            " Menu_Disable | CommandID= " +
                                    commandId + " | MenuName = " + mennuItemName + " | Reason = " +
                                    reason);
                    isLogDisablePrinted = true;
                }
                break;
            case MENU_INVISIBLE:

                if (isLogInvisiblePrinted == false) {
                    LOGGER.debug(
                            " Menu_InVisible | CommandID= " +
                                    commandId + " | MenuName = " + mennuItemName + " | Reason = " +
                                    reason);
                    isLogInvisiblePrinted = true;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Inform if a command has been defined for this menuItem ( thru style file OBJECT command ), or we are not sure
     * that the command must be executed for this menuItem.
     *
     * @return
     */
    public boolean isCommandDefined() {
        return commandDefined;
    }

    /**
     * return secondary id retrieved from objectparas secondaryid option
     *
     * @return
     */
    public String getSecondaryId() {
        return secondaryID;
    }


    /**
     * Get the mnemonic assigned to a menu
     *
     * @return character
     */
    public char getMnemonicCheckBox() {
        // Returns '\0' when no usable mnemonic is configured.
        String mnemonic = "";
        mnemonic = mDesc.getParasItemValue("mnemonic");
        if (null != mnemonic && mnemonic.trim().length() > 0) {
            return mnemonic.charAt(0);
        }
        return '\0';
    }

}
