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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * <p>
 * {@code ToolBarButton} created from a style description; it paints no border
 * unless it has the focus.
 * </p>
 */
public class ToolBarButton extends BorderlessButton implements ICustomize, IComminiProperties {

	/**
	 * DISABLE_STR
	 */
	final static String DISABLE_STR = "_disable";

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * iViewLogger
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			ToolBarButton.class, "IVIEW");

	/**
	 * Preferred width and height applied when an icon is named.
	 */
	private static final int ICON_SIZE = 24;

	/**
	 * command
	 */
	String command = null;

	private DescContainer mDesc;

	/**
	 * Toolbar button related with CommStyleInfo
	 */
	private CommStyleInfo commInfo = null;

	private AuthorityView authorityViewAction = null;

	private AuthorityAction toolBarButtonAction = null;

	private boolean commandDefined = false;

	/**
	 * MIN_VALUE marks the serial number as not yet parsed; the first call caches the result, -1
	 * included.
	 */
	private int serialNumber = Integer.MIN_VALUE;

	/**
	 * Construct a default ToolBarButton.
	 */
	public ToolBarButton() {
		// Gives the no-argument button an empty description so calls through mDesc do not meet a
		// null reference.
		initializeDescContainer();
	}

	private void initializeDescContainer() {
		mDesc = new DescContainer();
	}

	/**
	 * Get the object
	 *
	 * @param descContainer
	 *            the description to create the object.
	 * @return object an instance of <code>ToolBarButton</code>
	 */
	public static Object getUIObject(DescContainer descContainer) {
		return new ToolBarButton(descContainer);
	}

	/**
	 * Construct a <code>ToolBarButton</code>.
	 *
	 * @param descContainer
	 *            The descriptions for the button to be created.
	 *
	 */
	public ToolBarButton(DescContainer descContainer) {
		// Null is rejected here because the following calls would otherwise dereference it.
		if (descContainer == null)
			throw new IllegalArgumentException("the DescContainer is null.");

		if (!"AbstractButton".equals(descContainer.getParasItemValue("type"))) {
			LOGGER.trace("descContainer is not AbstractButton type");
		}

		mDesc = descContainer;

		// The root parent is cast to CommStyleInfo; readAndSetTooltip, readIcon and getDescTooltip
		// check it for null.
		commInfo = (CommStyleInfo) descContainer._getRootParent();

		setVisible(TypeConverter.toBoolean(descContainer.getParasItemValue(
				"isSelected"), true));

		String name = null;
		name = descContainer.getParasItemValue("name");

		setName(name);

		String text = null; // unused variable
		// The command must be read before the action, because readAndSetAction checks
		// commandDefined to decide whether to bind the action.
		readCommandValue(descContainer);
		readAndSetAction(descContainer);

		readAndSetTooltip(descContainer, name);

		readIcon(descContainer);

		/**
		 * setUI by ourselves using specific BasicToolbarButtonUI to create
		 * borderless button.
		 */
		super.setUI(new ToolBarButtonUI());
		/**
		 * The border is painted only while the button has the focus.
		 */
		addFocusListener();
	}

    private void readIcon(DescContainer descContainer) {
        String icon = null;
        String disableIconName = null;
        icon = descContainer.getParasItemValue("icon");
        if (icon != null) {
            try {
                try {
                    Icon tIcon = ResourceMng.getInstance().getIconDirect(icon);
                    // When the style belongs to a plugin, its icons come from the plugin's
                    // resource and replace the globally loaded ones.
                    boolean usePlugin = ((null != commInfo) && (null != commInfo.getPluginName()));
                    if (usePlugin) { // get resource from plugin
                        tIcon = commInfo.getResource().getIcon(icon);
                    }

                    // fielType counts the characters from the first dot to the end, so "save.png"
                    // gives 8 - 4 = 4 and a disabled name of "save_disable.png".
                    int dotIndex = icon.indexOf(".");
                    if (dotIndex < 0) {
                        dotIndex = icon.length();
                    }
                    int fielType = icon.length() - dotIndex;
                    disableIconName = icon.substring(0, icon.length() - fielType) + DISABLE_STR
                            + icon.substring(icon.length() - fielType, icon.length());

                    readDisableIconValue(disableIconName, usePlugin);

                    setIcon(tIcon);
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }

            } catch (ImapClientException ex) {
                LOGGER.error("Exception while setting the image for the toolbar item (ToolBarButton): "
                        + ex);
            }
            // The 24 by 24 preferred size is applied whenever an icon is named, even if loading
            // the icon failed.
            setPreferredSize(new Dimension(ICON_SIZE, ICON_SIZE));
        }
    }

    private void readDisableIconValue(String disableIconName, boolean usePlugin) {
        Icon disIcon = ResourceMng.getInstance().getIconDirect(disableIconName);
        if (usePlugin) {
            disIcon = commInfo.getResource().getIcon(disableIconName);
        }

        if (disIcon != null) {
            setDisabledIcon(disIcon);
        }
    }

    private void addFocusListener() {
        // The border is drawn only while the button has the focus; repaint makes the change show
        // at once.
        addFocusListener(new FocusListener(){

            public void focusLost(FocusEvent fe) {
                setBorderPainted(false);
                repaint();
            }

            public void focusGained(FocusEvent fe) {
                setBorderPainted(true);
                repaint();
            }});
    }

    private void readAndSetTooltip(DescContainer descContainer, String name) {
        String desc = null;
        desc = descContainer.getParasItemValue("description");
        if (desc == null) {
        	desc = name;
        }

        // get the value of by key 'desc' from resource
		String text = (commInfo != null) ? commInfo.getResString(desc) : null;
        if (text != null) {
            setToolTipText(text);
        } else {
            setToolTipText(desc);
        }
    }

    private void readAndSetAction(DescContainer descContainer) {
        String actionClassName = descContainer.getParasItemValue("action");
        if (actionClassName != null) {
            Class actionClass = null;
            try {
                actionClass = ReflectionUtilities.forName(actionClassName);
                // The named class must be an AuthorityAction with a no-argument constructor;
                // failures are only traced and leave the action null.
                toolBarButtonAction = (AuthorityAction) ReflectionUtilities.newInstance(actionClass);
                toolBarButtonAction.setSource(this);
            } catch (ClassNotFoundException e) {
                LOGGER.trace(e);
            } catch (InstantiationException e) {
                LOGGER.trace(e);
            } catch (IllegalAccessException e) {
                LOGGER.trace(e);
            }
            // if command is defined, don't set any action on button
            if (!commandDefined) {
                setAction(toolBarButtonAction);
            }
        }
    }

    private void readCommandValue(DescContainer descContainer) {
        command = descContainer.getParasItemValue("command");
        if (command != null) {
            commandDefined = true;
            setActionCommand(command);
            CommandManager commandManager = CommandManager.getInstance();
            // The view is cached here and fetched again in updateToolBarButton.
            authorityViewAction = commandManager.getAuthorityViewAction(command);
        }
    }

	/**
	 * Implements ICustomize
	 * @return the status
	 */
	public boolean isUserSelected() {
		return TypeConverter.toBoolean(mDesc.getParasItemValue(
				"isSelected"), true);
	}


	 /**
	*The button can always take part in focus traversal.
	* @return true
	*/
	public boolean isFocusTraversable(){
			// Always true, so the button can take focus and its focus border can appear.
			return true;

	}
	 /**
	*To check whether the button has focus
	* @return has focus
	*/
	public boolean hasFocus(){
			return super.hasFocus();

	}


	/**
	 * Implements ICustomize
	 * @param bDisplay bool type of DsiplayObject
	 */
	public void setUserSelected(boolean bDisplay) {
		Action action = getAction();
		boolean actionVisible = true;
		if (action != null && action instanceof AuthorityAction) {
			actionVisible = ((AuthorityAction) action).isVisible();
		}
		setVisible(bDisplay && actionVisible);

		mDesc.setParasItem("isSelected", String.valueOf(bDisplay), true);
	}

	/**
	 * Get the ID of this object.
	 * @return the ID of this object.
	 */
	public String getID() {
		return mDesc.getDescName();
	}

	/**
	 * Returns name of toolbar button.
	 * @return Name of toolbar button
	 */
	public String getName() {
		return mDesc.getParasItemValue("name");
	}

	/**
	 * Get the state of the property in this Object.
	 * @param property the property to get its state.
	 * @return the state if the property exist in this Object.
	 */
	public String getState(String property) {
		return mDesc.getParasItemValue(property);
	}

	/**
	 * Set the state of the property in this Object.
	 * @param property the property to set its state.
	 * @param value the new value for the property.
	 * @return a boolean to indicate whether the assignment success or Not.
	 */
	public boolean setState(String property, String value) {
		mDesc.setParasItem(property, value, true);

		return true;
	}

	/**
	 * Returns the serialNumber value associated with this Object. If there is
	 * no serialNumber,return -1.
	 * @return the SerialNumber of the object.
	 */
	public int getSerialNumber() {
		// Returns the cached value once parsed, so later edits to "serialnumber" are not picked
		// up.
		if (serialNumber != Integer.MIN_VALUE)
			return serialNumber;

		serialNumber = -1;
		String serialNum = mDesc.getParasItemValue("serialnumber");

		if (serialNum != null && serialNum.trim().length() != 0) {
			int index = CommonUtil.getLastIndexOf(serialNum, "-");
			if (index != -1) {
				// Only the text after the last dash is parsed, so "grp-12" gives 12.
				serialNum = serialNum.substring(index + 1);
			}

			try {
				serialNumber = Integer.parseInt(serialNum);
			} catch (NumberFormatException ex) {
				LOGGER.error("sSerialNumber=" + serialNum);
				LOGGER.trace(ex.getMessage(), ex);
			}

			return serialNumber;
		}

		return serialNumber;
	}

	/**
	 * Configure the specified action.
	 * @param action the action to be configured.
	 */
	public void setAction(Action action) {
		super.setAction(action);
		// The cast throws ClassCastException for any non-null Action that is not an
		// AuthorityAction.
		ActionManager.configActionToButton(this, (AuthorityAction) action);

	}

	/**
	 * Updating the toolbar Button
	 */
	public void updateToolBarButton() {
		try {
			try {
				if (toolBarButtonAction != null) {
					setEnabled(toolBarButtonAction.isActionEnabled());
					setVisible(toolBarButtonAction.isActionVisible());

				} else if (commandDefined) {
					CommandManager commandManager = CommandManager.getInstance();
					authorityViewAction = commandManager.getAuthorityViewAction(command);
					if (null != authorityViewAction) {
						boolean securityInfoCheck = commandManager.securityInfoCheck(command);
						setEnabled(authorityViewAction.isEnabled(command) && securityInfoCheck);
						setVisible(authorityViewAction.isVisible(command));
					}
				} else {
					LOGGER
							.trace("no authority action or command  is defined for menu itme");
				}
				// A stored "isSelected" of exactly "false" hides the button even when its action
				// or command allows it; the comparison is case-sensitive.
				if (isVisible()) {
					String isSelected = mDesc.getParasItemValue("isSelected");
					String temp = "false";
					if (null != isSelected) {
						if (isSelected.equals(temp)) {
							setVisible(false);
							LOGGER.debug("ToolBar button visibility made false for button:" + getID());
						}
						
					}
					
				}
			} catch (Throwable e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException ex) {
			LOGGER.error("Iview Handled Error while updating Toolbar button"
					+ getName(), ex);
		}
	}

	/**
	 * Gets abstractAuthority action.
	 * @return the action.
	 */
	public AbstractAction getToolBarButtonAction() {
		return toolBarButtonAction;
	}


	/**
	 * Gets {@code AuthorityView} associated with button
	 * @return authorityViewAction
	 */
	AuthorityView getAuthorityViewAction() {
	    return authorityViewAction;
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


   /**Obtains the tooltip for the toolbar item*/
   public String getDescTooltip(){
	   /**No style info, no tooltip*/
	   if(commInfo == null){
		   return null;
	   }
	   String desc = null;
       String text = null;
       desc = mDesc.getParasItemValue("description");
       if (desc == null) {
       	desc = mDesc.getParasItemValue("name");
       }
       /**Neither description nor name is defined*/
       if( desc == null){
    	   return null;
       }
       // get the value of by key 'desc' from resource
		text = commInfo.getResString(desc);
		if(text == null){
			return desc;
		}
		return text;
   }

    /**
     * Fetches the application IDs which wish to contain this button.
     *
     * @return Visible application IDs
     */
    public List<String> getVisibleAppIDs() {
        // Never returns null; entries with a null value are skipped.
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

    public void setVisible(boolean isVisible) {
        super.setVisible(isVisible);
    }
}
