package com.beldatra.external.topo.dialog.common;

import java.util.Hashtable;

/**
 * A property panel that fills its controls from a keyed attribute table and returns the edited
 * values under the same keys.
 */
public interface EmfTopoBasePanelInterface {
	
	/**
	 * 根据对应的属性显示UI值.
	 * 
	 * @param htDetails
	 *            对象的属性值，根据键值显示UI界面的属性值。
	 */
	public void setDetailValue(Hashtable<String, Object> htDetails);
	
	/**
	 * 获取修改后的属性值，根据键值获取UI界面修改后的属性值。
	 * 
	 * @return key:属性值，value列表
	 */	
	public Hashtable<String, Object> getModifiedValues();
	
	/**
	 * 设置属性UI可编辑.
	 * 
	 */
	public void setUIEditable(boolean b);
	
	
	/**
	 * 设置属性UI是否可用.
	 */
	public void setUIEnable(boolean b);
	
	/**
	 * 验证输入数据是否合法
	 * @return	数据是否合法，true合法，false非法
	 */
	public boolean isValidData();
	
	/**
	 * clear UI.
	 */
	public void clearUI();

}
