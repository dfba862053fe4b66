package com.beldatra.external.topo.dialog.common;

import com.beldatra.external.topo.data.EmfTopoObjectInfo;

import java.util.List;

/**
 * 扩展新增拓扑对象面板.
 * 
 */
public interface EmfTopoCreateObjectPanelExIf extends EmfTopoCreateObjectPanelIf{

	/**
	 * 预处理选中对象的数据.
	 * @param selectObjects
	 */
	public void preHandleData(List<EmfTopoObjectInfo> selectObjects);
}
