/*
 * Contract for a panel that returns selected time zone info, toggles its button and clears itself.
 */
package com.beldatra.external.topo.dialog.common;

import com.beldatra.imap.common.asn1.common.AsnEmsIfZoneInfo;

public interface EmfTopoSelectTimeZonePanelIf {
	
	/**
	 * 获取时区信息.
	 * 
	 * @return
	 */
	public AsnEmsIfZoneInfo getZoneInfo();
	
	public void setBtnUIEnable(boolean bFlag);
	
	/**
	 * 清空UI.
	 */
	public void clearUI();

}
