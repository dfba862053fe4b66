package com.beldatra.iview.templates.toolbar;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;

/**
 * ToolbarLockInfo is a singleton that reads locking positions for toolbars and sets locking positions for toolbars.
 * 
 */
public final class ToolbarLockInfo {

  private static ToolbarLockInfo lockInstance = null;

  private static final String TRUE = "true";
  private static final String LOCKED = "locked";
  private static final String TOOLBAR_LOCK_INFO_FILE = "conf/mainfrm/toolbarlockinfo";

  private CommStyleInfo lockInfo = null;

  /**
   * Constructor.
   */
  private ToolbarLockInfo() {

  }

  /**
   * Reads the settings from user.
   */
  private void readSettings() {
    lockInfo = CommStyleManager.getInstance().getUserCommonStyleFile(TOOLBAR_LOCK_INFO_FILE);
  }

  /**
   * @return The instance of this singleton.
   */
  public static ToolbarLockInfo getInstance() {
    // This lazy creation is not synchronized.
    if (null == lockInstance) {
      lockInstance = new ToolbarLockInfo();
    }
    // Settings are read again from the user file on every call, so any lockInfo built in memory
    // and not written is replaced.
    lockInstance.readSettings();
    return lockInstance;
  }

  /**
   * Returns whether the toolbar is locked.
   * @param toolbar the toolbar to be checked.
   * @return <code>true</code> if the toolbar is locked. 
   */
  public boolean isToolbarLocked(Toolbar toolbar) {
    if (null == lockInfo || null == toolbar.getLockSaveName()) {
      return false;
    }
    AreaDescContainer areaDesc = lockInfo.getAreaDescContainer(0);
    if (null != areaDesc) {
      // A toolbar counts as locked only when its desc holds "locked" set to true, with any case
      // and surrounding spaces allowed.
      DescContainer desc = areaDesc.getDescContainer(toolbar.getLockSaveName());
      if (null != desc && null != desc.getParasItemValue(LOCKED) 
          && TRUE.equalsIgnoreCase(desc.getParasItemValue(LOCKED).trim())) {
        return true;
      }
    }     
    return false;
  }

  /**
   * Sets the toolbar locked status.
   * @param toolbar the toolbar.
   * @param locked whether to lock the controls on the toolbar.
   * @return <code>true</code> if the new locking changes can be applied to the toolbar.
   */
  public boolean setToolbarLocked(Toolbar toolbar, boolean locked) {
    // Returns false when the toolbar has no save name or is already in the requested state, so
    // nothing is written in that case.
    if (null != toolbar.getLockSaveName() && locked != this.isToolbarLocked(toolbar)) {
      return setLockInfo(toolbar.getLockSaveName(), locked);
    } else {
      return false;
    }    
  }

  /**
   * Sets the locking status for a toolbar.
   * @param name the name of the toolbar.
   * @param locked whether to lock the controls.
   * @return <code>true</code> if the lock status for the toolbar is changed.
   */
  private boolean setLockInfo(String name, boolean locked) {
    // With no user file yet, a new style with one empty area is built so the lock can be stored in
    // area 0.
    if (null == lockInfo) {
      lockInfo = new CommStyleInfo();
      AreaDescContainer areaDesc = new AreaDescContainer();
      lockInfo.addAreaDescContainer(areaDesc);            
    }
    AreaDescContainer areaDesc = 
        lockInfo.getAreaDescContainer()[0];
    if (null != areaDesc) {
      DescContainer desc = areaDesc.getDescContainer(name);
      String lockedString = "false";
      if (locked) {
        lockedString = TRUE;
      }
      if (null == desc) {
        desc = new DescContainer(name);
        areaDesc.addDescContainer(desc);
      }
      setPara(desc, LOCKED, lockedString);
      // Every change writes the whole lock file to the user settings.
      CommStyleManager.getInstance().writeToUser(lockInfo, TOOLBAR_LOCK_INFO_FILE);
      return true;
    } else {
      return false;
    }    
  }

  /**
   * Sets the para item with a value.
   * @param desc the desc holding the para.
   * @param name the name of the para.
   * @param value the value of the para.
   */
  private void setPara(DescContainer desc, String name, String value) {
    String parasItemValue = desc.getParasItemValue(name);
    if (null == parasItemValue) {
      PARA para = new PARA();        
      para.setName(name); 
      para.setValue(value);
      desc.addParasItem(para);
    } else {
      desc.setParasItem(name, value);
    }
  }  
  
  /**
   * Clears the current instance of this object.
   */
  public void clear() {
    // getInstance reads the settings again, so clearing only lasts until the next getInstance
    // call.
    this.lockInfo = null;
  }
  
}
