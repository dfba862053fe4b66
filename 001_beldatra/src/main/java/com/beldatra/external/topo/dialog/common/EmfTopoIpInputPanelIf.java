package com.beldatra.external.topo.dialog.common;

import com.beldatra.external.topo.adapter.message.EmfTopoValueChangeIf;

import java.awt.Dimension;
import java.util.Hashtable;

/**
 * IPv4ORv6InputPanel.class.
 * 
 *
 */
public interface EmfTopoIpInputPanelIf {
	
	/**
	 * These values are returned by getIPType. 0 means the entered address is valid and 1 means the
	 * field is empty.
	 */
	public final static int IP_TYPE_VALID = 0;
	public final static int IP_TYPE_EMPTY = 1;
	
	/**
	 * 设置 组件显示内容
	 * 
	 * @param
	 */
	public void setName(String name);
	
	/**
	 * 显示UI值.
	 * @param prdName Hashtable<String,EmfPRDElementIf>
	 */
	public void setDetailValue(Hashtable prdName);
	
	
	/**
	 * 获取修改后的值.
	 * 
	 * @return key:属性值，value列表
	 */
	public Hashtable getModifiedValues();
	
	/**
	 * Set Detail UI editable or uneditable.
	 * @param bEditable boolean
	 */
	public void setUIEnable(boolean bEditable); 
	
	/**
	 * 设置 序列化数据key
	 * 
	 * @param
	 */
	public void setDataKey(String key);
	
	
	/**
	 * Set Panle tpye: com or V4 or V6.common all ok ; black disable;
	 * @param nType int
	 */
	public void setIPv4ORv6Common(int nType);

	
	/**
	 * 设置focus
	 * 
	 */
	public void requestFocus();
	
	/**
	 * 新增 值改变 事件
	 * 
	 * @param
	 */
	public void addValueChangeEvent(EmfTopoValueChangeIf vl);
	
	/**
	 * @return IP类型
	 */
	public int getIPType();
	
	/**
	 * 设置UI的首选大小.
	 * 
	 * @param preferredSize 首选大小.
	 */
	public void setPreferredSize(Dimension preferredSize);
	
	/**
	 * 设置UI的最小大小.
	 * 
	 * @param preferredSize 最小大小.
	 */
	public void setMinimumSize(Dimension preferredSize);
	
	/**
	 * 还原UI.
	 */
	public void clearUI();

}
