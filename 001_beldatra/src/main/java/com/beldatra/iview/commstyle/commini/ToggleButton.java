package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.ActionManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.VALUE;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.adapter.TypeConverter;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * <p>
 * {@code ToggleButton} created from a style description; it paints no border.
 * </p>
 */
public class ToggleButton extends BorderlessToggleButton implements ICustomize, IComminiProperties {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * iViewLogger
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			ToggleButton.class, "IVIEW");

	private static final int ICON_SIZE = 24;

	private DescContainer mDesc;

	/**
	 * Toggle button related with CommStyleInfo
	 */
	private CommStyleInfo commInfo = null;

	private AuthorityAction toggleButtonAction = null;

	private AuthorityView authorityViewAction = null;

	private boolean commandDefined = false;

	private String command = null;

	/**
	 * Get button ID
	 * @return ID of the toggle button
	 */
	public String getID() {
		return mDesc.getDescName();
	}

	/**
	 * Get button Name
	 * @return Name of the toggle button
	 */
	public String getName() {
		return mDesc.getParasItemValue("name");
	}

	/**
	 * Get group name of the button
	 * @return button Group Name of the button
	 */
	public String getButtonGroup() {
		String buttonGroup = null;
		buttonGroup = mDesc.getParasItemValue("buttonGroup");
		if (buttonGroup == null) {
			buttonGroup = "noGroup";
		}
		return buttonGroup;
	}

	/**
	 * Construct a ToggleButton
	 * @param descContainer The descriptions for the button to be created.
	 * @throws UIObjectDescriptionNotCorrectException if the description object is not correct
	 */
	public ToggleButton(DescContainer descContainer) throws UIObjectDescriptionNotCorrectException {

		try {
			// The "type" check only logs; a description of any other type still builds a button.
			if (!"AbstractButton".equals(descContainer.getParasItemValue("type"))) {
				LOGGER.trace("descContainer is not AbstractButton type");
			}
			mDesc = descContainer;
			// The root parent must be a CommStyleInfo; any other type fails the cast and the
			// constructor throws UIObjectDescriptionNotCorrectException.
			commInfo = (CommStyleInfo) descContainer._getRootParent();

			// Visibility follows the "isSelected" parameter, defaulting to shown when absent,
			// while the toggle's own selected state comes from "checked" below.
			setVisible(TypeConverter.toBoolean(descContainer.getParasItemValue(
					"isSelected"), true));
			String name = null;
			name = descContainer.getParasItemValue("name");
			setName(name);

			String text = null;

			command = descContainer.getParasItemValue("command");

			// A non-null command marks the button as command-driven; updateToggleButton then takes
			// enablement and visibility from CommandManager unless an action class was also
			// loaded.
			if (command != null) {
				commandDefined = true;
				setActionCommand(command);
			}

            String actionClass = null;
            if (descContainer.getParasItem("action") != null) {
                actionClass = descContainer.getParasItem("action").getValue();
            }

            if (actionClass != null) {
                Class klass = null;
                try {
                    // The class named in "action" must be an AuthorityAction with a no-argument
                    // constructor; lookup or instantiation failures are only traced and leave the
                    // action null.
                    klass = ReflectionUtilities.forName(actionClass);
                    toggleButtonAction = (AuthorityAction) ReflectionUtilities.newInstance(klass);
                    toggleButtonAction.setSource(this);
                } catch (ClassNotFoundException e) {
                    LOGGER.trace(e);
                } catch (InstantiationException e) {
                    LOGGER.trace(e);
                } catch (IllegalAccessException e) {
                    LOGGER.trace(e);
                }
                // if command is defined, don't set any action on button
                if (!commandDefined) {
                    setAction(toggleButtonAction);
                }
            }
			String desc = null;
			desc = descContainer.getParasItemValue("description");
			if (desc == null) {
				desc = name;
			}

			// get the value of by key 'desc' from resource
			text = commInfo.getResString(desc);

			readAndSetTooltipTextFromDesc(text, desc);

			String icon = null;
			String disableIconName = null;
			icon = descContainer.getParasItemValue("icon");
			if (icon != null) {
				try {
					try {
						Icon tIcon = ResourceMng.getInstance().getIconDirect(
								icon);

						// fielType counts the characters from the first dot to the end, so
						// "open.png" gives 8 - 4 = 4 and a disabled name of "open_disable.png".
						int dotIndex = icon.indexOf(".");
						if (dotIndex < 0) {
							dotIndex = icon.length();
						}
						int fielType = icon.length() - dotIndex;
						disableIconName = icon.substring(0, icon.length()
								- fielType)
								+ "_disable"
								+ icon.substring(icon.length() - fielType, icon
										.length());
						Icon disIcon = ResourceMng.getInstance()
								.getIconDirect(disableIconName);

						if (disIcon != null) {
							setDisabledIcon(disIcon);
						}
						setIcon(tIcon);
					} catch (Exception ex) {
						throw new ImapClientException(ex);
					}

				} catch (ImapClientException ex) {
					LOGGER
							.error("Exception while setting the image for the toolbar item(ToggleButton) : "
									+ ex);
				}
				// The 24 by 24 preferred size is applied whenever an icon is named, even if
				// loading the icon failed.
				setPreferredSize(new Dimension(ICON_SIZE, ICON_SIZE));
			}
			setSelected(TypeConverter.toBoolean(descContainer
					.getParasItemValue("checked"), false));

		} catch (Exception ex) {
			LOGGER.trace(ex.getMessage(), ex);
			throw new UIObjectDescriptionNotCorrectException(
					"ToggleButton:UI Object can not be create from the Description, check your Style file ");
		}

		// custom UI so that no border is painted
		super.setUI(new ToggleButtonUI());

	}

    private void readAndSetTooltipTextFromDesc(String text, String desc) {
        if (text != null) {
			setToolTipText(text);
		} else {
			setToolTipText(desc);
		}
    }

	/**
	 * Gets {@code AuthorityView} associated with button
	 * @return authorityViewAction
	 */
	AuthorityView getAuthorityViewAction() {
	    return authorityViewAction;
    }

    /**
	 * Get the object
	 * @param descContainer the description to create the object.
	 * @return object an instance of {@code ToggleButton}
	 */
	public static Object getUIObject(DescContainer descContainer) {
		ToggleButton toggleButton = null;
		try {
			try {
				toggleButton = new ToggleButton(descContainer);
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage());
		}
		return toggleButton;
	}

	/**
	 * Implements ICustomize
	 * @return whether the status
	 */
	public boolean isUserSelected() {
		return TypeConverter.toBoolean(mDesc.getParasItemValue(
				"isSelected"), true);
	}

	/**
	 * Implements ICustomize
	 * @param bDisplay the status want to set
	 */
	public void setUserSelected(boolean bDisplay) {
		Action action = getAction();
		boolean actionVisible = true;
		if (action != null && action instanceof AuthorityAction) {
			actionVisible = ((AuthorityAction) action).isVisible();
		}
		// The button is shown only when the user wants it and an attached AuthorityAction also
		// allows it; the wish is still stored in "isSelected" either way.
		setVisible(bDisplay && actionVisible);
		mDesc.setParasItem("isSelected", String.valueOf(bDisplay), true);
	}

	/**
	 * getSerialNumber and return an index ,which will works good in comparator,
	 * if there is no serialnumber,the value will be -1.
	 * @return the SerialNumber of the object.
	 */
	public int getSerialNumber() {
		// -1 is returned for a missing, blank or non-numeric serial number.
		int iSerialNumber = -1;
		String sSerialNumber = mDesc.getParasItemValue("serialnumber");
		if (sSerialNumber != null && sSerialNumber.trim().length() != 0) {
			// Only the text after the last dash is parsed, so "tb-07" gives 7.
			int index = CommonUtil.getLastIndexOf(sSerialNumber, "-");
			if (index != -1) {
				sSerialNumber = sSerialNumber.substring(index + 1);
			}

			try {
				iSerialNumber = Integer.parseInt(sSerialNumber);
			} catch (NumberFormatException ex) {
				LOGGER.error("serialNumber=" + sSerialNumber);
				LOGGER.trace(ex.getMessage(), ex);
			}
		}
		return iSerialNumber;
	}

	/**
	 * Sets the associated action for {@code ToggleButton}.
	 * @param action Action defines the Action to be configured
	 */
	public void setAction(Action action) {

		super.setAction(action);
		// The cast throws ClassCastException for any non-null Action that is not an
		// AuthorityAction.
		ActionManager.configActionToButton(this, (AuthorityAction) action);

	}

	/**
	 * Updates ToggleButton Status based on the ActionStatus and CommandStatus.
	 */
	public void updateToggleButton() {
		try {
			try {
				// The loaded action class wins over a command; the command path is used only when
				// no action was loaded.
				if (toggleButtonAction != null) {
					setVisible(toggleButtonAction.isActionVisible());
					setEnabled(toggleButtonAction.isActionEnabled());

				} else if (isCommandDefined()) {
					CommandManager cmdManager = CommandManager.getInstance();
					// The view is looked up again on every update and cached in the field for
					// getAuthorityViewAction.
					authorityViewAction = cmdManager.getAuthorityViewAction(command);
					if (null != authorityViewAction) {
						boolean securityInformationCheck = cmdManager.securityInfoCheck(command);
						// Enabled requires both the view's permission and the security check;
						// visibility depends on the view alone.
						setEnabled(authorityViewAction.isEnabled(command) && securityInformationCheck);
						 setVisible(authorityViewAction.isVisible(command));
					}
				} else {
					LOGGER
							.trace("no authority action or command  is defined for menu item");
				}
			} catch (Throwable throwableObj) {
				throw new ImapClientException(throwableObj);
			}
		} catch (ImapClientException ex) {
			LOGGER.trace("Iview Handled Error while updating ToggleButton item"
					+ getName(), ex);
		}
	}

	/**
	 * Returns toggle button action.
	 * @return Abstract Action associated with toggle button
	 */
	public AbstractAction getToggleButtonAction() {
		return toggleButtonAction;
	}

	/**
	 * Checks for command defined.
	 * @return commandDefined Whether command is defined or not
	 */
	public boolean isCommandDefined() {

		return commandDefined;
	}

    /**
     *
     * Retrieves value of component
     * @param paraName Name of the attributes whose value to be retrieved
     * @return PARA Value of attribute
     */
    protected PARA getPara(String paraName) {
        return mDesc.getParasItem(paraName);
    }

    /**
     * Fetches the application IDs which wish to contain this button.
     *
     * @return Visible application IDs
     */
    public List<String> getVisibleAppIDs() {
        // Never returns null; entries with a null value are skipped, so the list may be empty.
        List<String> visibleApps = new ArrayList<String>();
        PARA para = getPara("visibleApps");
        if (null != para) {
            VALUE[] values = para.getVALUE();
            if (null != values) {
                for (VALUE value : values) {
                    String appID = value.getValue();
                    if (null != appID) {
                        visibleApps.add(value.getValue());
                    }
                }
            }
        }
        return visibleApps;
    }
}
