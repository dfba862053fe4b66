package com.beldatra.external.topo.adapter.web;

import java.util.Map;

/**
 * Topology UI operations driven by attribute maps whose keys come from EmfTopoWebConstant.
 */
public interface EmfTopoWebInterface {

	/**
	 * 创建单个拓扑设备
	 * 
	 * @param p 传入网元对应的属性值
	 */
	public void createDevice(Map<String, Object> p);
	
	/**
	 * 创建单个拓扑线段
	 * 
	 * @param p 传入线段对应的属性值
	 */
	public void createLink(Map<String, Object> p);

	/**
	 * 通过传递修改对象的标识按照 DN 进行拓扑 UI 更新  
	 * 
	 * @param dns dns 为修改对象对应的全局唯一标识
	 */
	public void modifyObject(String[] dns);
}
