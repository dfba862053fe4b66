package com.beldatra.external.topo.dialog.common;

import com.beldatra.external.topo.adapter.message.EmfTopoValueChangeIf;

import java.awt.Dimension;
import java.util.Hashtable;

/**
 * A path selection panel. The data key and device class decide which attribute the value is stored
 * under.
 */
public interface EmfTopoSelectPathPanelExtIf {
	/**
	 * 设置设备类型.
	 * 
	 */
	public void setDevType(int type);
	
	
	/**
	 * 设置属性名字.
	 * 
	 */
	public void setName(String name);
	
	/**
	 * 显示文本框内容.
	 * @param sValue String
	 */
	public void setText(String sValue);
	
	/**
	 * 设置文字内部文本标签显示内容.
	 */
	public void setDescriptionText(String stInfo);
	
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
	 * 设置序列化的key.
	 */
	public void setDataKey(String sKey);
	
	/**
	 * 设置序列化的key.
	 */
	public void setDataKey(String sKey, String sDevClass);
	
	/**
	 * 新增怎值改变事件.
	 * @param valueChangeListener
	 */
	public void addValueChangeEvent(EmfTopoValueChangeIf valueChangeListener);
	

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
