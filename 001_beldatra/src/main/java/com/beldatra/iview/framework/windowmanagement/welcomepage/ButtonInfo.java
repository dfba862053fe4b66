package com.beldatra.iview.framework.windowmanagement.welcomepage;

import java.util.Map;
import java.util.Set;

/*
 * 图标信息类
 */
public class ButtonInfo {

	/**
	 * Every getter and setter delegates to this button, so a null button makes them throw.
	 */
	private WelcomeTextButton button = null;
	/**
	 * Both flags start true, so a new instance counts as modified until a caller clears them.
	 */
	private boolean iconModified = true;
	private boolean buttonModified = true;
	private String modifiedWBID = null;

	/**
	 * The constructor to initialize the button
	 * @param button
	 */
	ButtonInfo(WelcomeTextButton button) {
		this.button = button;
	}
	
	
	/**
	 * Returns the button name.
	 * @return String  the button name
	 */
	public String getName() {
		return button.getButtonName();
	}

	/**
	 * Returns the description.
	 * @return String the description
	 */
	public String getDescription() {
		return button.getDescription();
	}
	
	/**
	 * Returns the actual description.
	 * @return String the actual description
	 */
	public String getActualDescription() {
		return button.getActualDescription();
	}

	/**
	 * Returns the command of the button.
	 * @return String the command of the button
	 */
	public String getCommand() {
		return button.getCommand();
	}

	/**
	 * Returns the image path of the button.
	 * @return the image path
	 */
	public String getImagePath() {
		return button.getImagePath();
	}

	/**
	 * Returns if the button is enabled by the user.
	 * @return boolean is user enabled
	 */
	public boolean isUserEnabled() {
		return button.isUserEnable();
	}
	
	/**
	 * Gets if the button can be removed.
	 * @return boolean is removable
	 */
	public boolean isRemovable() {
		return button.isRemovable();
	}
	
	/**
	 * Returns the category of the button.
	 * @return String category
	 */
	public String getCategory() {
		return button.getCategory();
	}

	/**
	 * Returns if the button is selected.
	 * @return boolean is selected
	 */
	public boolean isSelected(){
		return button.isSelected();
	}
	
	/**
	 * Returns the button.
	 * @return WelcomeTextButton the button
	 */
	WelcomeTextButton getButton(){
		return button;
	}

	/**
	 * Gets button id;
	 * 
	 * @return String button id
	 */
	public String getId() {
		// The id comes from the button's description container; a null name becomes "" so callers
		// can compare it without a null check.
		String id = button.getDescContainer().getDescName();
		id = (null == id) ? "" : id;
		return id;
	}

	/**
	 * Returns the full name of the button.
	 * @return String full name
	 */
	public String getFullName() {
		return button.getFullName();
	}
	
	/**
	 * Sets the full name to the button. 
	 * @param fullName full name of button
	 */
	public void setFullName(String fullName) {
		button.setFullName(fullName);
	}

	/**
	 * Sets the description of the button. 
	 * @param descr description of the button
	 */
	public void setDescription(String descr) {
		button.setDescription(descr);
	}
		
	/**
	 * Sets the command to the button.
	 * @param cmd command of the button
	 */
	public void setCommand(String cmd) {
		button.setCommand(cmd);
	}

	/**
	 * Sets the path for image to the button.
	 * @param imagePath image path of the button
	 */
	public void setImagePath(String imagePath) {
		button.setImagePath(imagePath);
	}

	/**
	 * Gets plugin name.
	 * @return String plugin name
	 */
	String getPluginName() {
		return button.getPluginName();
	}

	String getIconInfo(){
		return button.getIconInfo();
	}

	/**
	 * Returns the extend information.
	 * @param key the key
	 * @return String the extend information with the key
	 */	
	public String getExtButtonInfo(String key) {
		return button.getExtButtonInfo(key);
	}
			
	/**
	 * Sets extend information.
	 * @param key key of extend information
	 * @param value the value of key
	 */
	public boolean setExtButtonInfo(String key , String value) {
		// The returned flag comes straight from the button's own setter.
		return button.setExtButtonInfo(key , value);
	}

	/**
	 * Returns if icon is modified.
	 * @return boolean means if icon is modified
	 */
	public boolean isIconModified() {
		return iconModified;
	}
	
	/**
	 * Returns if button is modified.
	 * @return boolean means if button is modified
	 */
	public boolean isButtonModified() {
		return buttonModified;
	}
		
	/**
	 * Sets icon is modified.
	 * @param iconModifiedArg is icon modified 
	 */
	public void setIconModified(boolean iconModifiedArg){
		iconModified = iconModifiedArg;
	}
	
	/**
	 * Sets button is modified.
	 * @param buttonModifiedArg is button modified
	 */
	public void setButtonModified(boolean buttonModifiedArg){	 	
		buttonModified = buttonModifiedArg;
	}

	/**
	 * Gets workbench id of the modified button.
	 * @return String workbench id modified
	 */
	public String getModifiedWBId(){
		return modifiedWBID;
	}

	/**
	 * Sets workbench id of the modified button.
	 * @param workBenchModified
	 */
	public void setModifiedWBId(String workBenchModified){ 
		modifiedWBID = workBenchModified;
	}

	/**
	 * Get Ext button info extracted from additional property XML file.
	 * @return Map extended button information
	 */

	Map <String ,String> getExtButtonInfo(){
		return button.getExtButtonInfo();
	}

	/**
	 * Set Ext buttonInfo extracted from additional property XML file.
	 * @param extInfo extended button information
	 */

	void setExtButtonInfo(  Map <String, String> extInfo) {
		// Each entry is applied through the single-key setter, so entries merge into the existing
		// map and keys not in extInfo keep their values; a null map throws.
		Set<Map.Entry<String, String>> entries = extInfo.entrySet();
		for (Map.Entry<String, String> entry : entries) {
			setExtButtonInfo(entry.getKey(), entry.getValue());
		}
	}
	
	/**
	 * Returns information of menu to which this button is drag
	 * @return String menu id
	 */
	public String getMenuID(){
		return button.getMenuID();
	}
	
	/**
	 * Sets information of menu to which this button is drag
	 * @param menuID
	 */

	public void setMenuID(String menuID){
		button.setMenuID(menuID);
	}

	public String toString() {
		// Used for logging and diagnostics; it calls every getter, so it throws if the button or
		// its description container is null.
		String buttonInfo = "ID: "  + getId()                   +"\n" +
						"Name: "  + getName()                 +"\n" +
						"Description: "  + getDescription()   +"\n" +
						"Category: "  + getCategory()         +"\n" +
						"Full Name: "  + getFullName()        +"\n" +
						"Actual Description: "  + getActualDescription()+"\n" +
						"Menu ID: "  + getMenuID()             +"\n" +
						"Image Path: "  + getImagePath()       +"\n" +
						"Modified WB ID: "  + getModifiedWBId()+"\n" +
						"Plugin Name: "  + getPluginName()     +"\n" +
						"Command: "  + getCommand()            +"\n" +
						"Ext Button Info: "  + getExtButtonInfo();
		
		return buttonInfo;
	}
}
