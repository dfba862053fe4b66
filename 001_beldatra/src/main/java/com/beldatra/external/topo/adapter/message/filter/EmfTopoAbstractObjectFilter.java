/*
 * Base for object filters: it fixes getFilterType to FILTER_OBJECT and leaves subclasses to report
 * which object kinds they cover.
 */
package com.beldatra.external.topo.adapter.message.filter;

public abstract class EmfTopoAbstractObjectFilter implements EmfTopoFilterIf
{
	/**
	 * 节点过滤
	 */
	public static final int NODE_FILTER_TYPE = 0x0001;
	/**
	 * 子图过滤
	 */
	public static final int SUBMAP_FILTER_TYPE = 0x0002;
	/**
	 * 链接过滤
	 */
	public static final int LINK_FILTER_TYPE = 0x0004;
	/**
	 * 所有类型对象过滤
	 */
	public static final int ALL_FILTER_TYPE = 0xFFFFFFFF;

	@Override
	public final int getFilterType()
	{
		return EmfTopoFilterIf.FILTER_OBJECT;
	}

	/**
	 * The scope constants are distinct bits, so node plus link gives 0x0005, and ALL_FILTER_TYPE
	 * sets every bit.
	 */
	public abstract int getFilterObjectScope();
}
