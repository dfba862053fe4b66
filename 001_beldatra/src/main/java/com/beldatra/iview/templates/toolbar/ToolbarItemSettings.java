package com.beldatra.iview.templates.toolbar;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.IOException;

/**
 * This class represents the position settings of a toolgroup, read from and saved to
 * the toolgroup desc.
 */
public class ToolbarItemSettings {
  
  /**
   * The class is not Serializable, so this field has no effect on serialization.
   */
  private static final long serialVersionUID = -4297980246111375123L;

  private static final String XY_PARA_NAME = "xyindex";
  private static final String IS_WRAPPED_PARA_NAME = "iswrapped";
  private static final String X_SPACE_PARA_NAME = "xspace";
  private static final String SAVED_ORDER_NAME = "ordernumber";
  private static final String TRUE = "true";
  
  private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
      ToolbarItemSettings.class, "IVIEW");  
  
  private int barX;
  
  private int barY;
  
  private int xSpace;
  
  private int savedOrder;
  
  private boolean wrapped;
  
  private boolean valid = false;
  
  private DescContainer desc = null;

  private String toolGroupSetName = null;
  
  private String toolGroupName = null;
  
  /**
   * Any missing name or position item, or an unreadable number, leaves the object invalid with
   * every position at zero.
   */
  public ToolbarItemSettings(DescContainer desc) {
    try {
      if (null == desc || null == desc.getParasItem("name") 
          || null == desc.getDescName()) {
        this.valid = false;
        return;
      }
      
      this.desc = desc;
      this.toolGroupSetName = desc.getDescName();
      this.toolGroupName = desc.getParasItem("name").getValue();
      
      PARA xyIndexPara = desc.getParasItem(XY_PARA_NAME);      
      PARA isWrappedPara = desc.getParasItem(IS_WRAPPED_PARA_NAME);
      PARA xSpacePara = desc.getParasItem(X_SPACE_PARA_NAME);
      PARA savedOrderPara = desc.getParasItem(SAVED_ORDER_NAME);
      
      if (null == xyIndexPara || null == isWrappedPara 
          || null == xSpacePara || null == savedOrderPara) {
        this.valid = false;
        return;
      }
      
      // xyindex is stored as "x,y", for example "12,5"; a value with no comma throws
      // ArrayIndexOutOfBoundsException and makes the settings invalid.
      String[] xy = xyIndexPara.getValue().trim().split(",");
      this.barX = Integer.parseInt(xy[0].trim());
      this.barY = Integer.parseInt(xy[1].trim());      
      this.xSpace = Integer.parseInt(xSpacePara.getValue().trim());
      this.savedOrder = Integer.parseInt(savedOrderPara.getValue().trim());
      
      String defaultIsWrapped = isWrappedPara.getValue().trim();
      // Any value other than exactly "true" after trimming, including "TRUE", reads as not
      // wrapped.
      if (TRUE.equals(defaultIsWrapped)) {
        this.wrapped = true;
      } else {
        this.wrapped = false;
      }
      
      this.valid = true;
    } catch (ArrayIndexOutOfBoundsException e) {
      this.valid = false;
    } catch (NumberFormatException e) {
      this.valid = false;
    }
  }
  
  /**
   * @return The absolute X-position of the toolgroup item in the toolbar.
   */
  public final int getX() {
    return this.barX;
  }
  
  /**
   * @return The absolute Y-position of the toolgroup item in the toolbar.
   */
  public final int getY() {
    return this.barY;
  }
  
  /**
   * @return The xSpace of the toolgroup item.
   */
  public final int getXSpace() {
    return this.xSpace;
  }
  
  /**
   * @return Whether the toolgroup item is wrapped.
   */
  public final boolean isWrapped() {
    return this.wrapped;
  }
  
  /**
   * @return The validation status for this object.
   */
  public final boolean isValid() {
    return this.valid;
  }
  
  /**
   * Determines whether the current DescContainer for this item ToolbarItemSettings is valid.
   * @return The validation status for this object.
   */
  public final boolean isValidDesc() {
    return null != this.desc && null != this.desc.getParasItem("name") 
        && null != this.desc.getDescName();
  }
  
  /**
   * Sets the valid flag.
   * @param status The valid flag to be set.
   */
  public void setValid(boolean status) {
    this.valid = status;
  }
  
  /**
   * Saves the positon for a toolgroup item.
   * @param index the order number to be saved.
   * @return <code>true</code> if the save procedure is successful.
   */
  public boolean savePositions(int index) {
    // Saving needs a valid desc whose root parent is a CommStyleInfo, because that style is the
    // one written out.
    if (isValidDesc() && desc._getRootParent() instanceof CommStyleInfo) {      
      CommStyleInfo style = (CommStyleInfo) desc._getRootParent();
      boolean saveStatus = true; 
      
      //Sets the DescContainer for this ToolbarItemSettings
      int size = 10;
      StringBuffer xyValue = new StringBuffer(size);
      xyValue.append(barX).append(",").append(barY);
      setPara(XY_PARA_NAME, xyValue.toString());
      // A negative spacing is stored as 0; the value held by this object is changed too.
      if (this.xSpace < 0) {
        this.xSpace = 0;
      }
      setPara(X_SPACE_PARA_NAME, this.xSpace + "");
      // The order number comes from the caller; savedOrder keeps the value read in the
      // constructor.
      setPara(SAVED_ORDER_NAME, index + "");
      String isWrapValue = "false";
      if (this.wrapped) {
        isWrapValue = TRUE;
      }
      setPara(IS_WRAPPED_PARA_NAME, isWrapValue);
      String itemName = desc.getParasItem("name").getValue();
      if (null == itemName) {
        itemName = "";
      }  
      try {
        writeToUser(style);
        
        LOGGER.trace("Saved the toolbar item '" 
            + itemName + "' postion as " + index + " successfully.");
        // A save that succeeds marks the settings valid, even if the constructor could not read
        // them.
        this.valid = true;
      } catch (IOException e) {
        LOGGER.trace("Failed to save the toolbar item '" 
            + itemName + "' postion as " + index + " due to " + e.getMessage());
        saveStatus = false;
      } catch (IllegalArgumentException e) {        
        LOGGER.trace("Failed to save the toolbar item '" 
            + itemName + "' postion as " + index + " due to " + e.getMessage());
        saveStatus = false;
      }      
      return saveStatus;
    } else {
      LOGGER.trace("Failed to save the toolbar item position as it is not a valid desc");      
      return false;
    }
  }
  
  /**
   * Saves the positon for a toolgroup item.  
   * @param xValue the x Value.
   * @param yValue the y Value.
   * @param xSpaceValue the value that represents the x space of a toolgroup.
   * @param wrappedStatus the status showing whether a toolgroup is wrapped or not.
   * @param index the order number to be saved.
   * @return <code>true</code> if the save procedure is successful.
   */
  public boolean savePositions(int xValue, int yValue, 
      int xSpaceValue, boolean wrappedStatus, int index) {
    if (isValidDesc() && desc._getRootParent() instanceof CommStyleInfo) {      
      this.barX = xValue;      
      this.barY = yValue;
      this.xSpace = xSpaceValue;
      this.wrapped = wrappedStatus;
      return savePositions(index);      
    } else {
      LOGGER.trace("Failed to save the toolbar item position as it is not a valid desc");
      return false;
    }
  }
  
  /**
   * Writes the style to the user settings, merging it into an existing user file if present.
   * @param style the style to be written.
   * @throws IOException if writing through the plugin fails.
   */
  private void writeToUser(CommStyleInfo style) throws IOException {
    // A style owned by a plugin is written through that plugin's reader; if the plugin is not
    // found, nothing is written and no error is raised.
    if (null != style.getPluginName()) {
      Plugin plugin = PluginManager.getInstance().getPluginFromFolder(style.getPluginName());
      if (null != plugin) {
        plugin.getIntegrateCommStyleReader().writeToUser(style);
      }
    } else {
      String fileName = style.getFileName();
      CommStyleInfo userInfo = CommStyleManager.getInstance().getUserCommonStyleFile(fileName);
      
      DescContainer existingDesc = null;
      if (null != userInfo) {        
        // Only area 0 is merged; descs with the same name are merged into the user's copy and new
        // ones are added, so user entries for other groups are kept.
        for (DescContainer srcDesc : 
          style.getAreaDescContainer(0).getDescContainer()) {
          existingDesc = null;
          for (DescContainer destDesc : 
            userInfo.getAreaDescContainer(0).getDescContainer()) {
            if (ResourceUtil.areEquals(destDesc.getDescName(), srcDesc.getDescName())) {
              existingDesc = destDesc;
              break;
            }
          }
          
          if (null == existingDesc) {
            userInfo.getAreaDescContainer(0).addDescContainer(srcDesc);
          } else {
            existingDesc.mergeDescContainer(srcDesc);
          }
        }
        CommStyleManager.getInstance().writeToUser(userInfo);
      } else {
        CommStyleManager.getInstance().writeToUser(style);
      }
    }
  }
  
  /**
   * Sets the para item with a value.
   * @param name the name of the para.
   * @param val the value of the para.
   */
  private void setPara(String name, String val) {
    // A para that is not there yet is added, since setParasItem is only called for an existing
    // name.
    String defaultValue = desc.getParasItemValue(name);
    if (null == defaultValue) {
      PARA para = new PARA();        
      para.setName(name); 
      para.setValue(val);
      desc.addParasItem(para);
    } else {
      desc.setParasItem(name, val);
    }
  }
  
  /**
   * @return The set name of this item binding to its desc setting.
   */
  public final String getToolGroupSetName() {
    return this.toolGroupSetName;    
  }
  
  /**
   * @return The name of toolgroup binding to the setting of this item.
   */
  public final String getToolGroupName() {
    return this.toolGroupName;
  }
  
  /**
   * @return The saved order of this item.
   */
  public final int getSavedOrder() {
    return this.savedOrder;
  }
  
  /**
   * Sets the positions of this toolbar group.
   * @param xValue the x position.
   * @param yValue the y position.
   * @param xSpaceValue the xSpace.
   * @param wrappedStatus the wrapped status.
   */
  public void setPositions(int xValue, int yValue, int xSpaceValue, boolean wrappedStatus) {
    this.barX = xValue;
    this.barY = yValue;
    this.xSpace = xSpaceValue;
    this.wrapped = wrappedStatus;
  }
  
  /**
   * Logs the toolbar item settings for developers.
   */
  public void logInfo() {
    if (!isValidDesc() || !(desc._getRootParent() instanceof CommStyleInfo)) {
      LOGGER.trace("Loaded one toolgroup , but the toolgroup desc loaded is not valid.");
    }
    String tgname = this.toolGroupName; 
    if (null == tgname) {
      tgname = "";
    }
    
    String tgsetname = this.toolGroupSetName;
    if (null == tgsetname) {
      tgsetname = "";
    }
    
    String log = "Loaded a toolgroup in toolbar : "
          + "Name = '" + tgname
          + "' , SetName = '" + tgsetname
          + "' , Saved order = '" + this.savedOrder
          + "' , XY = '" + this.barX + ',' + barY
          + "' , XSpace = '" + this.xSpace
          + "' , Wrapped = '" + this.wrapped;
    if (null != log) {
      LOGGER.trace(log);
    }
  }
  

}
