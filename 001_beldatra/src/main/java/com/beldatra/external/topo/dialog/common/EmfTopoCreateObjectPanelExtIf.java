package com.beldatra.external.topo.dialog.common;

/**
 * 扩展新增拓扑对象面板.
 * 
 */
public interface EmfTopoCreateObjectPanelExtIf {

	/**
	 * 获取新增对象面板.
	 * 
	 * @return
	 */
	public EmfTopoCreateObjectPanelIf getCreateObjectPanel();
}
