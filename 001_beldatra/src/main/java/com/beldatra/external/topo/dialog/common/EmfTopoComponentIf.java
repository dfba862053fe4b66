package com.beldatra.external.topo.dialog.common;

/**
 * A factory for the reusable panels of the topology dialogs. The key arguments pick which
 * attribute a returned panel reads and writes.
 */
public interface EmfTopoComponentIf {
	/**
	 * 获取选择点面板
	 *
	 * @return
	 */
	public EmfTopoSPPanelIf getSelectedPointPanel();
	
	/**
	 * 获取选择节点面板
	 *
	 * @return
	 */
	public EmfTopoSOPanelIf getSelectedNodePanel();
	
	/**
	 * 获取选择子网面板
	 *
	 * @return
	 */
	public EmfTopoSOPanelIf getSelectedSubmapPanel();
	
	/**
	 * 获取snmp参数选择面板
	 *
	 * @return
	 */
	public EmfTopoSelectSnmpPanelIf getSelectSnmpPanelExt();
	
	
	/**
	 * 获取NE维护参数建立选择面板
	 *
	 * @return
	 */
	public EmfTopoSelectMaintainPanelIf getSelectMaintainPanelExt();
	

	/**
	 * 获取时区.
	 *
	 * @return
	 */
	public EmfTopoSelectTimeZonePanelIf getSelectTimeZonePanelExt();
	
	/**
	 * 获取属性面板.
	 *
	 * @return
	 */
	public EmfTopoTextPanelIf getEmfTopoTextPanel(String key);
	
	/**
	 * 获取属性面板.
	 *
	 * @return
	 */
	public EmfTopoDevNamePanelIf getEmfTopoDevNamePanel(String key);
	
	/**
	 * 获取属性面板.
	 *
	 * @return
	 */
	public EmfTopoIpInputPanelIf getEmfTopoIpInputPanel(String key);
	
	/**
	 * 获取属性面板.
	 *
	 * @return
	 */
	public EmfTopoMemoPanelIf getEmfTopoMemoPanel(boolean bFlag);
	
	/**
	 * 获取选择path属性面板.
	 *
	 * @return
	 */
	public EmfTopoSelectPathPanelExtIf getEmfTopoSelectPathPanelExtIf();
	
	/**
	 * 获取snmp属性面板.
	 *
	 * @return
	 */
	public EmfTopoSelectSnmpPanelExtIf getSelectSnmpPanelExtIf();
}
