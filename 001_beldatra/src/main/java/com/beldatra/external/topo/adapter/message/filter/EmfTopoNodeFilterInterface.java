/*
 * Contract for applying a filter to one node's data and returning an int result.
 */
package com.beldatra.external.topo.adapter.message.filter;

import com.beldatra.external.topo.data.EmfTopoObjectInfo;

public interface EmfTopoNodeFilterInterface
{
	public int filterObject(EmfTopoObjectInfo nodeData);

}
