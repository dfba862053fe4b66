package com.beldatra.external.topo.adapter.message;

import java.util.Set;

/**
 * <p>
 * Description:<br/>
 * 负责管理链路展开状态的接口
 * </p>
 */
public interface EmfTopoLinkExpandStatus {
	/**
	 * <p>
	 * Description:<br/>
	 * 保存节点展开合并的状态，当用户在MBD-PC端手动展开或者合并节点保存，保存的叶子节点ID列表
	 * </p>
	 * @param type
	 * @param linkIDList 当前层图所有展开节点的叶子节点
	 */
	public void saveLinkExpandStatus(int type, Set<String> linkIDList);
	
	/**
	 * <p>
	 * Description:<br/>
	 * 查询当前层图所有展开节点的叶子节点，Set<String>格式
	 * </p>
	 * @param type
	 * @return
	 */
	public Set<String> getLinkExpandStatus(int type);
}
