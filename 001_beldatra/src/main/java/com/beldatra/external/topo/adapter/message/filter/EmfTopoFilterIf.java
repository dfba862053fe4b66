/*
 * Root of the topology filters: getFilterType tells status filters (0) apart from object filters
 * (1).
 */
package com.beldatra.external.topo.adapter.message.filter;

public interface EmfTopoFilterIf
{
	/** 状态过滤 */
	public static final int FILTER_STATUS = 0;
	/** 对象过滤 */
	public static final int FILTER_OBJECT = 1;

	/**
	 * 获取过滤的类型
	 * 
	 * @return 状态过滤或对象过滤
	 */
	public int getFilterType();
}
