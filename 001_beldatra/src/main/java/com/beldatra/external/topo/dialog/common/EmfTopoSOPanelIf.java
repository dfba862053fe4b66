package com.beldatra.external.topo.dialog.common;

/**
 * A panel for choosing a node or submap, with its own validation and close hook.
 */
public interface EmfTopoSOPanelIf{

	/**
	 * setNeedNodeFlag.
	 * @param bNeedNode boolean true
	 */
	public void setNeedNodeFlag(boolean bNeedNode);
	
	/**
	 * 获取选择的节点.
	 * @return 选择的节点.
	 */
	public Object getSelectedObject();
	
	/**
	 * 设置属性UI可编辑.
	 * 
	 */
	public void setUIEditable(boolean b);
	
	/**
	 * 验证输入数据是否合法
	 * @return	数据是否合法，true合法，false非法
	 */
	public boolean isValidData();
	
	/**
	 * pmc call close Panel.
	 */
	public void closePanel();
	
	/**
	 * 设置选择的对象.
	 */
	public void setSelectedObject(Object opFileter);
}
