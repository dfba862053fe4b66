package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.ActionManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingRBMenuItem;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.AppRadioButtonMenuItem;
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
 * Radio button menu item constructed from a DescContainer. The button group
 * the item belongs to is read from the "buttonGroup" parameter of the
 * description.
 */
public class RadioButtonMenuItem extends FoldingRBMenuItem implements
		IUIObjState, IComminiProperties {

	private static final long serialVersionUID = 1L;

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(RadioButtonMenuItem.class, "IVIEW");

	private static final int MENU_DISABLED = 0;
	private static final int MENU_INVISIBLE = 1;

	private DescContainer mDesc;
	private AuthorityAction menuItemAction = null;
	
	private AuthorityView authorityViewAction = null;
	private boolean commandDefined = false;
	private String command = null;
	private String secondaryID = null;
	
	private boolean isLogDisablePrinted= false;
	private boolean isLogInvisiblePrinted= false;
	
/**
	 * Empty constructor.
	 */
	public RadioButtonMenuItem() {
		super();
		mDesc = new DescContainer();
	}
	
	/*
	 * ID = name of the menuitem
	 */
	public String getID() {
		return mDesc.getDescName();
	}
	
	public String getButtonGroup() {

		// A missing "buttonGroup" parameter makes getParasItem fail, and the item then falls into
		// the shared "noGroup" bucket instead of returning null.
		String buttonGroup = null;
		try {
			buttonGroup = mDesc.getParasItem("buttonGroup")
					.getValue();
		} catch (Exception ex) {
			buttonGroup = "noGroup";
		}
		return buttonGroup;

	}
	/**
	 * Radio menu item construction. "name", "type", "command", "secondaryid",
	 * "action", "mnemonic", "description", "icon", "accelerator" and
	 * "checked" attributes are read from the description.
	 * 
	 * @param descContainer
	 *            Radio Button menu item description container
	 * @throws UIObjectDescriptionNotCorrectException
	 *             . UI Object can not be created caused by descContainer error.
	 */
	public RadioButtonMenuItem(DescContainer descContainer)
			throws UIObjectDescriptionNotCorrectException {
		try {
			// A type other than "JMenuItem" is only traced and construction still goes on, so a
			// wrong type never rejects the description.
			if (!"JMenuItem".equals(descContainer.getParasItem(
					"type").getValue())) {
				LOGGER.trace("descContainer is not JMenuItem type");
			}

			// mDesc must be set before initAction runs, because initAction reads the "action"
			// parameter from it.
			mDesc = descContainer;
			CommStyleInfo commInfo = (CommStyleInfo) descContainer
					._getRootParent();

			String name = descContainer.getParasItem("name")
					.getValue();
			String text = commInfo.getResString(name);
			setName(name);
			if (text != null) {
				setText(text);
			} else {
				setText(name);
			}

			// if command is defined then it will take priority over action
			command = descContainer
					.getParasItemValue("command");

			if (command != null) {
				setActionCommand(command);
				commandDefined = true;
			} 
			
			secondaryID = descContainer
					.getParasItemValue("secondaryid");

			// The text is already set at this point, so the action can keep it. The mnemonic, icon
			// and accelerator are parsed only after the action, so the description's values win
			// over any the action sets.
			initAction();

			parseMnemonic(descContainer);

			parseToolTip(descContainer, commInfo);

			parseIcon(descContainer);

			parseAccelerator(descContainer);
			parseSelectedValue(descContainer);

		} catch (Exception excep) {
			// Any failure while reading the description, a missing "name" for example, is turned
			// into this one exception. The cause is not kept.
			throw new UIObjectDescriptionNotCorrectException(
					"RadioButtonMenuItem:UI Object can not be create from the Description, check your Style file ");
		}
	}// end of RadioButtonMenuItem constructor.

	
	private void parseSelectedValue(DescContainer rbdescContainer)
	{
		
		try {
			// Only the exact lowercase "true" selects the item; any other value leaves it
			// unselected.
			setSelected("true"
					.equals(rbdescContainer.getParasItem(
							"checked").getValue()));
		} catch (Exception rbex) {
			
			LOGGER.debug("State is not defined for Radiobutton");

		}
	}

	private void parseAccelerator(DescContainer rbdescContainer)
	{
		String rbaccelerator = null;
		try {
			rbaccelerator = rbdescContainer.getParasItem("accelerator")
					.getValue();
		} catch (Exception rex) {
			rbaccelerator = null;
		}

		if (rbaccelerator != null) {
			// An accelerator string that KeyStroke cannot parse yields null, which clears any
			// accelerator already set.
			KeyStroke rbkey = KeyStroke.getKeyStroke(rbaccelerator);
			this.setAccelerator(rbkey);
		}
	}
	
	private void parseIcon(DescContainer rbDescContainer)
	{
		String rbicon = null;
		try {
			rbicon = rbDescContainer.getParasItem("icon").getValue();
		} catch (Exception ex) {
			rbicon = null;
		}

		if (rbicon != null) {
			setIcon(ResourceMng.getInstance().getIconDirect(rbicon));
		}
	}

	private void parseToolTip(DescContainer descContainer, CommStyleInfo commInfo)
	{
		String desc = null;

		desc = descContainer.getParasItemValue("description");

		if (desc != null) {
			String text = commInfo.getResString(desc);
			if (text != null) {
				setToolTipText(text);
			} else {
				setToolTipText(desc);
			}
		}
	}
	
	private void parseMnemonic(DescContainer descContainer)
	{
		String mnemonic = descContainer
				.getParasItemValue("mnemonic");
		// Only the first character of the value is used, and a blank value leaves the mnemonic
		// unchanged.
		if (mnemonic != null && mnemonic.trim().length() > 0) {
			setMnemonic(mnemonic.charAt(0));
		}

	}
	
	protected void initAction() {
		String rbActionClass = null;

		if (mDesc.getParasItem("action") != null)
			rbActionClass = mDesc.getParasItem("action")
					.getValue();

		if (rbActionClass != null) {
			Class rbClass = null;
			try {

				// If loading or creating the class fails, menuItemAction stays null. setAction
				// then ignores that null, and the item is not registered with ActionManager.
				rbClass = ReflectionUtilities.forName(rbActionClass);
				menuItemAction = (AuthorityAction) ReflectionUtilities
						.newInstance(rbClass);
				menuItemAction.setSource(this);
		
				//Add the MenuItem to managed MenuItem list for action, using action class as key
				ActionManager.getInstance().addMenuItemToActionMap(
						rbActionClass, this);
				

			} catch (ClassNotFoundException cnfEx) {

				LOGGER.trace(cnfEx);

			} catch (InstantiationException e) {

				LOGGER.trace(e);

			} catch (IllegalAccessException e) {

				LOGGER.trace(e);
			}

			// When a command is defined, the action is created and registered but never attached
			// here. Access is then resolved through the command in updateMenuItem.
			if (!commandDefined) {
				this.setAction(menuItemAction);
			}
		}
	}
	
	
	/**
	 * Set the mnemonic for this menuItem. If the text ends with the mnemonic
	 * char in brackets, for e.g <code>Exit(E)</code> or
	 * <code>Exit(e)</code>, the char inside the brackets is displayed as
	 * the mnemonic.
	 * 
	 * @param ch
	 *            Mnemonic to be displayed
	 */

	public void setMnemonic(char ch) {

		String rbMenuItemText = this.getText();

		super.setMnemonic(ch);
		// The mnemonic is matched against both the lowercased and the uppercased text, so
		// "Exit(e)" and "Exit(E)" both match either case of the mnemonic. The character is not
		// escaped, so a regex metacharacter changes the pattern.
		String regex = ".*\\(" + ch + "\\)";

		if (rbMenuItemText != null
				&& (CommonUtil.convertStrToLowerCase(rbMenuItemText).matches(
						regex) || CommonUtil.convertStrToUpperCase(
						rbMenuItemText).matches(regex))) {
			// The text ends with "(x)", so length - 2 is the index of the character inside the
			// brackets. For "Exit(E)", with a length of 7, that is index 5.
			this.setDisplayedMnemonicIndex(rbMenuItemText.length() - 2);
		}
	}
	
	/**
	 * Return UI Object for RadioButtonMenuItem based on type of FrameworkLoader.
	 * 
	 * @param descContainer
	 *            RadioButtonMenuItem description container.
	 * @return Object RadioButtonMenuItem or AppRadioButtonMenuItem
	 */
	public static Object getUIObject(DescContainer descContainer) {

		RadioButtonMenuItem radioButtonMenuItem = null;

		try {
			// This returns null when the description cannot be turned into an item. Callers must
			// check for null.
			if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.traditional) {
				radioButtonMenuItem = new RadioButtonMenuItem(descContainer);
			} else {
				radioButtonMenuItem = new AppRadioButtonMenuItem(descContainer);
			}
		} catch (UIObjectDescriptionNotCorrectException ex) {
			LOGGER.error(ex.getMessage());
		}

		return radioButtonMenuItem;
	}
	
	public static Object getPortalPopupUIObject(DescContainer descContainer) {
		RadioButtonMenuItem menuItem = null;

		try {
			// ignore description entirely if style is not application based load
			if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application) { 

				// get value of paramater indicating if menu items should
				// get displayed on popup
				final String paraValue = descContainer
						.getParasItemValue("showInPortalPanel"); //$NON-NLS-1$
				if ("true".equalsIgnoreCase(paraValue)) { //$NON-NLS-1$
					menuItem = new AppRadioButtonMenuItem(descContainer);
				}
			}
		} catch (UIObjectDescriptionNotCorrectException ex) {
			LOGGER.error(ex.getMessage());
		}
		return menuItem;
	}	
	
	
	/**
	 * return the Attribute value with the given name. If the attribute does not
	 * exist, NULL will be returned.
	 * 
	 * @param property
	 *            String. Property name.
	 * @return String. Actual value of the given property name.
	 */
	public String getState(String property) {
		return mDesc.getParasItemValue(property);
	}

	/**
	 * Set the state of the item.
	 * 
	 * @param prop
	 *            String the property name.
	 * @param value
	 *            String the property value.
	 * @return boolean always true
	 */
	public boolean setState(String prop, String value) {
		mDesc.setParasItem(prop, value, true);
		return true;
	}

	/*
	 * get the property by Name which is not changable by user
	 */
	public String getParaValue(String paraName) {
		return mDesc.getParasItemValue(paraName);
	}

	/**
	 * Return the serial number of object.
	 * 
	 * @return int Serial number for the object.
	 */
	public int getSerialNumber() {
		String rbSerialNumber = mDesc
				.getParasItemValue("serialnumber");
		// -1 means there is no usable serial number: it is missing, blank or not numeric.
		if (rbSerialNumber == null || rbSerialNumber.trim().length() == 0) {
			return -1;
		}

		// Only the part after the last '-' is parsed. For example, "menu-12" gives 12.
		int index = CommonUtil.getLastIndexOf(rbSerialNumber,
				"-");

		if (index != -1) {
			rbSerialNumber = rbSerialNumber.substring(index + 1);
		}

		try {
			return Integer.parseInt(rbSerialNumber);
		} catch (NumberFormatException exception) {
			LOGGER.error(new StringBuffer("sSerialNumber=").append(
					rbSerialNumber).toString());
			LOGGER.trace(exception.getMessage(), exception);
			return -1;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JMenuItem#setAction(javax.swing.Action)
	 */
	public void setAction(Action action) {
		// A null action is ignored, so a failed action load never clears an action that is already
		// set.
		if (null == action) {
			return;
		}

		// if command defined for menu then also configure the action to the button
		if (commandDefined) {
			super.setAction(action);
			ActionManager.configActionToButton(this,
					(AuthorityAction) action);
		} else {

			// read icon, tooltip, text, mnemonic and accelerator
			Icon rbIcon = getIcon();
			String rbText = getText();
			String rbtooltipText = getToolTipText();
			int rbMnemonic = getMnemonic();
			KeyStroke rbAccelerator = getAccelerator();

			// set action
			super.setAction(action);

			// reset values for text, mnemonic and accelerator
			setText(rbText);
			// getMnemonic returns an int, which selects the int overload of setMnemonic, not the
			// char overload that sets the bracket index.
			setMnemonic(rbMnemonic);

			if (null != rbAccelerator) {
				setAccelerator(rbAccelerator);
			}

			if (null != rbtooltipText) {
				setToolTipText(rbtooltipText);
			}

			if (null != rbIcon) {
				setIcon(rbIcon);
			}

		}
	}
	/**
	 * Method to return MenuAction object to enable activate
	 * and denial of access per menu option.
	 * @return MenuItemAction Returns the action for
	 * the menu item.
	 */
	public AbstractAction getMenuItemAction() {
			return menuItemAction;
	}
	
	public AuthorityView getMenuItemView() {
		return authorityViewAction;
	}

	public boolean isCommandDefined() {
		return commandDefined;
	}

	public void updateMenuItem() {
		try {
		try {
		// The action class takes precedence over command-based authority when both are defined.
		if (null != menuItemAction) {

			boolean rbMenuItemEnable = this.menuItemAction.isActionEnabled();

			boolean rbMenuItmVisible = this.menuItemAction.isActionVisible();

			setEnabled(rbMenuItemEnable);
			this.setVisible(rbMenuItmVisible);

			// printErrorLog logs each kind of message at most once per item, so repeated updates
			// do not flood the log.
			if (false == rbMenuItemEnable) {
				printErrorLog(getText(), command, MENU_DISABLED, " ");
			}
			if (false == rbMenuItmVisible) {
				printErrorLog(getText(), command, MENU_INVISIBLE, " ");
			}
		} else {

			/*
			 * if menu item access is specified by command set the enabled and
			 * visible according to auhtority
			 */

			if (commandDefined) {
				CommandManager commandMgr = CommandManager.getInstance();

				authorityViewAction = commandMgr
						.getAuthorityViewAction(command);

				if (null != authorityViewAction) {
					
					/*
					 * check if user can access this command 
					 */
					boolean securityInfoCheck = commandMgr.securityInfoCheck(command);
					
					// print log if security access denied
					if( false == securityInfoCheck ){
						
						// get commanc desc container 
						DescContainer commandDescContainer = commandMgr.getCommandDescContainer(command);
					 	// A command without a description is logged with a null accessID.
					 	String accessID = (commandDescContainer != null) ? commandDescContainer.getParasItemValue("accessID") : null;
					 	
					 	// create the reason
					 	String reason = new StringBuilder("No Operation Right").append(" [").append(accessID).append(']').toString();
					 	
					 	printErrorLog(getText(), command, MENU_DISABLED, reason );
					}
					
					
					// The item is enabled only when both the authority view and the security check
					// allow it.
					boolean rbMenuItemEnable = authorityViewAction
							.isEnabled(command) && securityInfoCheck;
					
					boolean rbMenuItemVisible = authorityViewAction.isVisible(command);

					setEnabled(rbMenuItemEnable);
					
					
					if (false == rbMenuItemEnable) {
						printErrorLog(getText(), command, MENU_DISABLED, " ");
					}
					if (false == rbMenuItemVisible) {
						printErrorLog(getText(), command, MENU_INVISIBLE, " ");
					}
					setVisible(rbMenuItemVisible);
					
				}
			} else {
				LOGGER
						.trace("no authority action or command  is defined for menu itme");
			}

		}
		} catch (Throwable e) {
			// Any Throwable is wrapped and caught immediately below, so updateMenuItem never
			// throws. Failures are only logged.
			throw new ImapClientException(e);
		}
		} catch (ImapClientException ex) {
            LOGGER.error(
            		"Iview Handled Error while updating Radio Button item" + getName(), ex);
        }
	}
	
	private void printErrorLog(String rb_menuItemName, String rb_commandId,
			int rb_message, String rb_reason) {

		switch (rb_message) {
		case MENU_DISABLED: {
			// This flag is never reset, so later changes in the reason are not logged.
			if( false == isLogDisablePrinted){
			LOGGER.debug(" Menu_Disable | CommandID= " + rb_commandId
						+ " | MenuName = " + rb_menuItemName + " | Reason = "
						+ rb_reason);
			isLogDisablePrinted = true;
			}
			break;
		}
		case MENU_INVISIBLE: {
			if( false == isLogInvisiblePrinted){
			LOGGER.debug(" Menu_InVisible | CommandID= " + rb_commandId
					+ " | MenuName = " + rb_menuItemName + " | Reason = "
					+ rb_reason);
			isLogInvisiblePrinted= true;
			}
			break;
		}
		}
	}
	public String getSecondaryId(){
		return secondaryID;
	}

	public char getMnemonicRadioButton() {
		String mnemonic = "";
		mnemonic = mDesc.getParasItemValue("mnemonic");
		if (mnemonic != null && mnemonic.trim().length() > 0) {
			return mnemonic.charAt(0);
		}
		// 0 means no mnemonic is defined.
		return (char) 0;
	}

}
