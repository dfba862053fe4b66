package com.beldatra.external.topo.adapter.message;

/**
 * Callback that locates an object in the topology from its resource ID string.
 */
public interface EmfTopoLocateObjectIf {
	/**
	 * <p><b>Description:</b><br/>传递需要定位的对象的资源ID，减少模块的综合指令
	 * </p>
	 * @param resourceID 需要定位的资源ID的字符串形式
	 * @return
	 */
	public boolean locateObject(String resourceID);
}
