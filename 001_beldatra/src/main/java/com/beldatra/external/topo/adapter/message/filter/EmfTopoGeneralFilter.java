package com.beldatra.external.topo.adapter.message.filter;

import com.beldatra.external.topo.data.EmfTopoBaseInfoIf;

public abstract class EmfTopoGeneralFilter extends EmfTopoAbstractObjectFilter
{
	/**
	 * 对对象进行过滤
	 * 
	 * @param key 对象的索引键
	 * @param object 需要过滤的对象
	 * @return true 过滤的对象
	 */
	public abstract boolean isFilterObject(String key, EmfTopoBaseInfoIf object);
}
