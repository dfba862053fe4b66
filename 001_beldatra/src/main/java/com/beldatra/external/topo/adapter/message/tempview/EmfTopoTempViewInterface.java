package com.beldatra.external.topo.adapter.message.tempview;

import com.beldatra.external.topo.adapter.message.exception.MainTopoNotOpenException;
import com.beldatra.external.topo.adapter.message.exception.NotTempViewException;
import com.beldatra.external.topo.adapter.message.exception.ViewNameExistException;
import com.beldatra.external.topo.adapter.message.exception.ViewNodeNumReachLimitException;
import com.beldatra.external.topo.client.topobase.struct.ifobj.ITopoView;

import java.util.Set;

/**
 * Temporary views shown on the main topology. Operations on the current view need the main
 * topology open and the active view to be a temporary one, else they throw.
 */
public interface EmfTopoTempViewInterface
{
	/**
	 * 将设备列表中的节点在新建临时视图中展示，如果没有打开拓扑主界面,  直接抛出异常
	 *
	 * @param viewName
	 * @throws MainTopoNotOpenException
	 * @throws ViewNameExistException
	 * @throws ViewNodeNumReachLimitException
	 */
	public ITopoView exploreSelNodesInNewView(String viewName) throws MainTopoNotOpenException, ViewNameExistException,
			ViewNodeNumReachLimitException;

	/**
	 * 将设备列表中的节点在新建临时视图中展示
	 *
	 * @param viewName
	 * @param nodeIds
	 *            节点列表
	 * @throws ViewNameExistException
	 * @throws ViewNodeNumReachLimitException
	 */
	public ITopoView exploreNodesInNewView(String viewName, Set<String> nodeIds) throws ViewNameExistException,
			ViewNodeNumReachLimitException;

	/**
	 * 将设备列表中选中的节点添加到主拓扑当前活动临时视图中，添加节点不排除已打开的子拓扑地图，
	 * 也不排除展开节点所在的子拓扑层
	 *
	 * @throws ViewNodeNumReachLimitException
	 * @throws MainTopoNotOpenException
	 */
	public void addSelNodesToCurView() throws MainTopoNotOpenException, NotTempViewException,
			ViewNodeNumReachLimitException;

	/**
	 * 临时视图缩略图按钮最小化
	 *
	 * @throws MainTopoNotOpenException
	 */
	public void minimizeView() throws MainTopoNotOpenException, NotTempViewException;

	/**
	 * 临时拓扑删除按钮
	 *
	 * @param viewName
	 *            临时视图名称
	 */
	public void deleteView(String viewName) throws MainTopoNotOpenException, NotTempViewException;

	/**
	 * 临时拓扑切换按钮
	 */
	public void showViewSwitchDialog();
	
	/**
	 * 欲显示某个临时拓扑
	 *
	 * @param viewName 临时拓扑名称
	 */
	public void openTempView(String viewName);
}
