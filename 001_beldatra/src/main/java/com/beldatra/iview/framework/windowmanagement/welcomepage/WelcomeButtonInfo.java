package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.exception.ButtonInfoException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.Properties;

/**
 * Public wrapper around a welcome button. Workbench id, properties and x/y index work only for
 * DraggableButton; other buttons return "", an empty Properties object or 0, and setters do
 * nothing.
 */
public class WelcomeButtonInfo extends ButtonInfo {
	
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WelcomeButtonInfo.class, "IVIEW");
	
	/**
	 * Constructor.
	 * 
	 * @param button
	 *            The button.
	 */
	WelcomeButtonInfo(final WelcomeTextButton button) {
		super(button);
	}
	
	/**
	 * Get the workbench ID.
	 * 
	 * @return The workbench ID.
	 */
	public final String getWorkbenchId() {
		String workbenchId = "";
		final WelcomeTextButton btn = getButton();
		if (btn instanceof DraggableButton) {
			workbenchId = ((DraggableButton) btn).getWorkbenchId();
		}
		return workbenchId;
	}
	
	/**
	 * Set the workbench ID.
	 * 
	 * @param WorkbenchId
	 *            The workbench ID.
	 */
	public final void setWorkbenchId(final String WorkbenchId) {
		final WelcomeTextButton btn = getButton();
		if (btn instanceof DraggableButton) {
			((DraggableButton) btn).setWorkbenchId(WorkbenchId);
		}
	}
	
	/**
	 * Get the command of the button.
	 * 
	 * @return The command of the button.
	 */
	public final String getCommand() {
		return getButton().getCommand();
	}
	
	/**
	 * Check whether the button can be executed.
	 * 
	 * @return The button's Executable property value.
	 */
	public final boolean isExecutable() {
		return getButton().isExecutable();
	}
	
	/**
	 * Get the action of the button.
	 * 
	 * @return The action of the button.
	 */
	public AuthorityAction getAction() {
		return getButton().getAction();
	}
	
	/**
	 * Get the action name of the button.
	 * 
	 * @return The action name.
	 */
	public String getActionName() {
		return getButton().getActionName();
	}
	
	/**
	 * Set the serial number.
	 * 
	 * @param number
	 *            The serial number of the button.
	 */
	public void setSerialNumber(final int number) {
		// Setting the serial number also calls modifylink on the welcome page right away, with
		// false as its second argument.
		getButton().setSerialNo(number);
		WelcomeManager.getWelcomePageReference().modifylink(getButton(), false);
	}
	
	/**
	 * Get the serial number.
	 * 
	 * @return The serial number of the button.
	 */
	public int getSerialNumber() {
		return getButton().getSerialNumber();
	}
	
	/**
	 * Set the property.
	 * 
	 * @param name
	 *            The name of the property.
	 * @param value
	 *            The value of the property.
	 */
	public void setProperty(final String name, final String value) {
		// Only DraggableButton supports this method now.
		if (getButton() instanceof DraggableButton) {
			((DraggableButton) getButton()).setProperty(name, value);
		}
	}
	
	/**
	 * Get the value of the property by name.
	 * 
	 * @param name
	 *            The property name.
	 * @return The value of the button's property.
	 */
	public String getProperty(final String name) {
		String value = "";
		if (getButton() instanceof DraggableButton) {
			// Only DraggableButton supports this method now.
			value = ((DraggableButton) getButton()).getProperty(name);
		}
		return value;
	}
	
	/**
	 * Get the properties of the button.
	 * 
	 * @return The properties of the button.
	 */
	public Properties getProperties() {
		Properties prop = new Properties();
		if (getButton() instanceof DraggableButton) {
			// Only DraggableButton supports this method now.
			prop = ((DraggableButton) getButton()).getProperties();
		}
		return prop;
	}
	
	/**
	 * Remove the property by name.
	 * 
	 * @param name
	 *            The name of the property.
	 */
	public void removeProperty(final String name) {
		if (getButton() instanceof DraggableButton) { // Only DraggableButton supports this method now.
			((DraggableButton) getButton()).removeProperty(name);
		}
	}
	
	/**
	 * Get the welcome page button information.
	 * 
	 * @param name
	 *            The button name.
	 * @param description
	 *            The button description.
	 * @param command
	 *            The command of the button.
	 * @param imagePath
	 *            The image path.
	 * @return The welcome button information.
	 * @throws ButtonInfoException
	 *             If the name is empty.
	 */
	public static WelcomeButtonInfo getExeWelcomeButtonInfo(final String name, final String description,
			final String command, final String imagePath) throws ButtonInfoException {
		return getExeWelcomeButtonInfo(name, description, command, imagePath, false);
	}
	
	/**
	 * Get the welcome page button information.
	 * 
	 * @param name
	 *            The button name.
	 * @param description
	 *            The button description.
	 * @param command
	 *            The command of the button.
	 * @param imagePath
	 *            The image path.
	 * @param initButton
	 *            Whether to initialize the button.
	 * @return The welcome button information.
	 * @throws ButtonInfoException
	 *             If the name is empty.
	 */
	public static WelcomeButtonInfo getExeWelcomeButtonInfo(final String name, final String description,
			final String command, final String imagePath, final boolean initButton) throws ButtonInfoException {
		// Names that are null or whitespace-only are rejected before any descriptor is built.
		if (null == name || name.trim().length() == 0) {
			throw new ButtonInfoException("The name param cannot be empty");
		}
		// Integer.MAX_VALUE is passed as the last argument to getExeDesc.
		final DescContainer desc = ExecutableLinkDialog.getExeDesc(name, description, command, imagePath,
				Integer.MAX_VALUE);
		// The cast assumes getUIObject returns a DraggableButton for an executable descriptor.
		final DraggableButton button = (DraggableButton) DraggableButton.getUIObject(desc);
		// Without initButton, the button is returned uninitialized.
		if (initButton) {
			button.initializeButton();
		}
		return new WelcomeButtonInfo(button);
	}
	
	/**
	 * Create a clone of the a given button information.
	 * 
	 * @param buttonInfo
	 *            The button information object.
	 * @return WelcomeButtonInfo A clone of the a given button information.
	 */
	static WelcomeButtonInfo createClone(final WelcomeButtonInfo buttonInfo) {
		// The clone copies name, description, command, image, workbench id and extended info. It
		// keeps no serial number, properties or menu id, and returns null if the name is empty.
		final String name = buttonInfo.getFullName();
		final String descr = buttonInfo.getActualDescription();
		final String command = buttonInfo.getCommand();
		final String imagePath = buttonInfo.getImagePath();
		WelcomeButtonInfo newButtonInfo;
		try {
			newButtonInfo = WelcomeButtonInfo
					.getExeWelcomeButtonInfo(name, (descr == null) ? "" : descr, command, imagePath);
			newButtonInfo.setWorkbenchId(buttonInfo.getWorkbenchId());
			newButtonInfo.setExtButtonInfo(buttonInfo.getExtButtonInfo());
			return newButtonInfo;
		} catch (final ButtonInfoException e) {
			LOGGER.trace(e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * Copy the source button information to dest button.
	 * 
	 * @param srcBtnInfo
	 *            The source button.
	 * @param destBtnInfo
	 *            The dest button.
	 */
	static void copyButtonInfo(final WelcomeButtonInfo srcBtnInfo, final WelcomeButtonInfo destBtnInfo) {
		destBtnInfo.setFullName(srcBtnInfo.getFullName());
		destBtnInfo.setDescription(srcBtnInfo.getActualDescription());
		destBtnInfo.setCommand(srcBtnInfo.getCommand());
		destBtnInfo.setImagePath(srcBtnInfo.getImagePath());
		destBtnInfo.setModifiedWBId(srcBtnInfo.getModifiedWBId());
		destBtnInfo.setExtButtonInfo(srcBtnInfo.getExtButtonInfo());
		destBtnInfo.setMenuID(srcBtnInfo.getMenuID());
	}
	
	/**
	 * Get the X index property of the button.
	 * 
	 * @return The X index property of the button.
	 */
	final int getXIndex() {
		int xValue = 0;
		if (getButton() instanceof DraggableButton) {
			xValue = ((DraggableButton) getButton()).getXIndex();
		}
		return xValue;
	}
	
	/**
	 * Get the Y index property of the button.
	 * 
	 * @return The Y index property of the button.
	 */
	final int getYIndex() {
		int yValue = 0;
		if (getButton() instanceof DraggableButton) {
			yValue = ((DraggableButton) getButton()).getYIndex();
		}
		return yValue;
	}
	
	/**
	 * Get the exported plug-in name.
	 * 
	 * @return String
	 */
	String getExportedPluginName() {
		return getButton().getExportedPluginName();
	}
}
