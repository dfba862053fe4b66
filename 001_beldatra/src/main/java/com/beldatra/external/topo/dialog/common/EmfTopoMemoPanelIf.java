package com.beldatra.external.topo.dialog.common;

import com.beldatra.external.topo.adapter.message.EmfTopoValueChangeIf;

/**
 * A memo text panel stored under a data key, with a length limit and change notifications.
 */
public interface EmfTopoMemoPanelIf {
	
	
	/**
	 * 设置 组件显示内容
	 * 
	 * @param
	 */
	public void setName(String name);
	
	/**
	 * 设置 序列化数据key
	 * 
	 * @param
	 */
	public void setDataKey(String key);
	
	/**
	 * 设置输入字符串长度限制
	 * 
	 * @param
	 */
	public void setInputLimitLength( int length);
	
	/**
	 * 新增 值改变 事件
	 * 
	 * @param
	 */
	public void addValueChangeEvent(EmfTopoValueChangeIf vl);

}
