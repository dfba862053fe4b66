package com.beldatra.external.topo.adapter.message;

import com.beldatra.external.resource.client.emf.EmfTopoElementIf;

/**
 *
 * <p><b>Description:</b><br/>接管TOPO中tooltip处理的接口
 * </p>
 */
public interface EmfTopoObjToolTipIf {
	/**
	 * <p><b>Description:</b><br/>
	 * </p>
	 * @param obj：当前操作对象
	 * @return
	 */
	String createToolTip(EmfTopoElementIf obj);
}
