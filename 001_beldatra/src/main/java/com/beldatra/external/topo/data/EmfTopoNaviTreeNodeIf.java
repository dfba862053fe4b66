package com.beldatra.external.topo.data;

/**
 * Tree node view of a topology object, mirroring DefaultMutableTreeNode methods.
 */
public interface EmfTopoNaviTreeNodeIf {

	/**
	 * 获取该树对象对应的网管对象 info
	 * 
	 * @return 该树对象对应的网管对象 info
	 */
	public EmfTopoObjectInfo getNaviTreeNodeInfo();

	/**
	 * 获取用户对象的路径
	 * 
	 * @return
	 * @see DefaultMutableTreeNode.getUserObjectPath()
	 */
	public Object[] getUserObjectPath();

	/**
	 * 获取树中展示的对象
	 * 
	 * @return 树中展示的对象
	 * @see DefaultMutableTreeNode.toString()
	 */
	public String toString();

}
