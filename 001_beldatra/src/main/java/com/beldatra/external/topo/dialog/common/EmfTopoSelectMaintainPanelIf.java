/*
 * Contract for a panel that returns device maintenance parameters, toggles its button and clears
 * itself.
 */
package com.beldatra.external.topo.dialog.common;

import com.beldatra.imap.common.asn1.common.AsnDevInfoEx;

public interface EmfTopoSelectMaintainPanelIf {
	
	/**
	 * 获取维护参数信息.
	 * 
	 * @return
	 */
	public AsnDevInfoEx getMaintainAdnInfo();
	
	public void setBtnUIEnable(boolean bFlag);
	
	/**
	 * 清空UI.
	 */
	public void clearUI();

}
