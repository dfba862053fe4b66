package com.beldatra.external.topo.dialog.common;

import com.beldatra.external.topo.adapter.message.EmfTopoRelativeInterface;
import com.beldatra.external.topo.adapter.message.EmfTopoValueChangeIf;
import com.beldatra.imap.common.textfield.EmfCommonLimitTextField;

import java.awt.Dimension;

/**
 * A device-name panel whose value is stored under a data key and can drive related panels when its
 * value matches a check value.
 */
public interface EmfTopoDevNamePanelIf {

	/**
	 * 设置 组件显示内容
	 * 
	 * @param
	 */
	public void setName(String name);
	
	/**
	 * 设置按钮提示内容
	 * 
	 * @param
	 */	
	public void setBtnTooltip(String tipInfo);
	
	/**
	 * 设置按钮是否可编辑
	 * 
	 * @param
	 */
	public void setUIEnable(boolean bShow);
	
	/**
	 * 恢复按钮初始值
	 * 
	 * @param
	 */
	public void clearUI();
	
	/**
	 * 设置 序列化数据key
	 * 
	 * @param
	 */
	public void setDataKey(String key);
	
	/**
	 * 新增依赖关系
	 * 
	 * @param
	 */
	public void addRelativePanel(String checkValue, EmfTopoRelativeInterface po);
	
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
	public EmfCommonLimitTextField getTextField();
	
	/**
	 * 新增 值改变 事件
	 * 
	 * @param
	 */
	public void addValueChangeEvent(EmfTopoValueChangeIf vl);
	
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
}
