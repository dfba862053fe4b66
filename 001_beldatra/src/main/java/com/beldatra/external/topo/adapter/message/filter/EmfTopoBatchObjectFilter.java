/*
 * Object filter that handles a whole collection of topology objects under one key in a single
 * call.
 */
package com.beldatra.external.topo.adapter.message.filter;

import com.beldatra.external.topo.data.EmfTopoBaseInfoIf;

import java.util.Collection;

/**
 * 拓扑过滤器
 */
public abstract class EmfTopoBatchObjectFilter extends EmfTopoAbstractObjectFilter
{

	public abstract void filterObjects(String key, Collection<EmfTopoBaseInfoIf> objects);

}
