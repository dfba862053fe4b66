package com.beldatra.external.topo.adapter.message;

import com.beldatra.external.topo.data.EmfTopoPathInfo;

/**
 * Listener for path changes on the physical submap. addTopoPathListener registers it, and
 * removeTopoPathListener takes no argument.
 */
public interface EmfTopoPathListener {
	/**当物理子图上的路径发生改变的触发这个事件
	 * <p><b>Description:</b><br/>
	 * </p>
	 * @param curPath 当前路径
	 */
	public void pathChange_performed(EmfTopoPathInfo curPath);
}
