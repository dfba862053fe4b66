package com.beldatra.external.topo.dialog.common;

import com.beldatra.external.topo.adapter.message.EmfTopoRelativeInterface;
import com.beldatra.external.topo.adapter.message.EmfTopoValueChangeIf;

import java.util.Hashtable;

/**
 * An SNMP parameter panel that also acts as a related panel, so other panels can enable or change
 * it. Listeners are added singly and removed all together.
 */
public interface EmfTopoSelectSnmpPanelExtIf extends EmfTopoRelativeInterface {

	/**
	 * 设置snmp属性名字.
	 * 
	 */
	public void setName(String name);
	
	/**
	 * 显示 empty 文本框内容.
	 * @param sValue String
	 */
	public void setLabText(String sValue);
	 
	/**
	 * 显示UI值.
	 * @param ldDetail String, Object
	 * ldDetail: key  属性名字，value 属性值
	 */
	public void setDetailValue(Hashtable ldDetail);
	
	/**
	 * 获取修改后的值.
	 * 
	 * @return key:属性值，value列表
	 */
	public Hashtable getModifiedValues();
	
	/**
	 * 设置属性UI可编辑.
	 * 
	 */
	public void setUIEditable(boolean b);
	
	/**
	 * 设置属性UI可用.
	 * 
	 */
	public void setUIEnable(boolean b);
	
	/**
	 * 验证输入数据是否合法.
	 * 
	 * @return　数据是否合法，true合法，false非法
	 */
	public boolean isValidData();
	
	/**
	 * 恢复默认值.
	 * 
	 */
	public void clearUI();
	
	
	/**
	 * 设置序列化的key.
	 */
	public void setDataKey(String sKey);
	
	
	/**
	 * 新增怎值改变事件.
	 * @param valueChangeListener
	 */
	public void addValueChangeEvent(EmfTopoValueChangeIf valueChangeListener);
	
	/**
	 * 去处怎值改变事件.
	 */
	public void removeValueChangeEvent();
	
}
