/*
 * A progress dialog with no visible UI: each call returns a new inert CmdProgressPanel, and the
 * setters do nothing.
 */
package com.beldatra.iview.framework;

public class CmdProgressDialog implements IProgressDialog {

  private static final long serialVersionUID = -408327690009886805L;

  public IProgressPanel getProgressPanel() {
    return new CmdProgressPanel();
  }

  public void setProgressBarVisible(boolean visible) {
  }

  public void setTipInfo(String tipInfo) {
    
  }

}
