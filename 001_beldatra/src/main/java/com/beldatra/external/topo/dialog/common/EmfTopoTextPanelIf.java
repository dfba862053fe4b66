package com.beldatra.external.topo.dialog.common;

import com.beldatra.external.topo.adapter.message.EmfTopoValueChangeIf;

/**
 * A text attribute panel whose limited field is exposed directly, and whose value is stored under
 * its data key.
 */
public interface EmfTopoTextPanelIf {
	/**
	 * 新增 值改变 事件
	 * 
	 * @param
	 */
	public void addValueChangeEvent(EmfTopoValueChangeIf vl);
	
	/**
	 * 设置输入字符串长度限制
	 * 
	 * @param
	 */
	public void setInputLimitLength( int length);
	
	/**
	 * 获取输入框
	 * 
	 * @return
	 */
	public EmfTopoCommonLimitTextField getTextField();
	
	/**
	 * 设置 序列化数据key
	 * 
	 * @param
	 */
	public void setDataKey(String key);
	
	/**
	 * 设置 组件显示内容
	 * 
	 * @param
	 */
	public void setName(String name);
}
