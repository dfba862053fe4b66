/*
 * Contract for a panel that loads a default SNMP template from an ems name and device instance and
 * returns the edited parameters.
 */
package com.beldatra.external.topo.dialog.common;

import com.beldatra.imap.common.asn1.common.AsnDefaultSnmpParaKey;

public interface EmfTopoSelectSnmpPanelIf {
	
	/**
	 * 获取修改后的snmp参数.
	 * 
	 * @return
	 */
	public AsnDefaultSnmpParaKey getSnmpPara();
	
	public void setBtnUIEnable(boolean bFlag);
	
	/**
	 * 设置默认的snmp参数.
	 */
	public void setDefaultSnmpTemplate(String emsName, int devInstance);
	public void setUIEnable(boolean bFlag);

}
