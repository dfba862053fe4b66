/*
 * Progress dialog contract: setting tip text, switching bar visibility and reaching its progress
 * panel.
 */
package com.beldatra.iview.framework;

/**
 * IProgressDialog
 */
public interface IProgressDialog {
	
    void setTipInfo(String sMessage);

    void setProgressBarVisible(boolean flg);

    IProgressPanel getProgressPanel();
    
}
