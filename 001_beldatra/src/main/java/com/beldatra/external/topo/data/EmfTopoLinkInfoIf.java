package com.beldatra.external.topo.data;

import com.beldatra.external.topo.adapter.message.EmfTopoExtendStatus;

/**
 * Link-specific read access on top of the common topology fields.
 */
public interface EmfTopoLinkInfoIf extends EmfTopoBaseInfoIf {

	/**
	 * 获取拓扑对象的展示名称
	 * 
	 * @return
	 */
	public String getLabel();

	/**
	 * 获取拓扑图对象的 fdn
	 * 
	 * @return
	 */
	public String getID();

	/**
	 * 获取拓扑图的视图 ID
	 * 
	 * @return
	 */
	public String getViewID();

	/**
	 * 获取连线线宽
	 * 
	 * @return
	 */
	public byte getLineWidth();

	/**
	 * 获取连线线型
	 * 
	 * @return
	 */
	public byte getLineType();

	/**
	 * 获取连线方向
	 * 
	 * @return
	 */
	public byte getLineDirection();

	/**
	 * 获取连线的左端对象的 objID
	 * 
	 * @return
	 */
	public String getLeftObjID();

	/**
	 * 获取连线的右端对象的 objID
	 * 
	 * @return
	 */
	public String getRightObjID();

	/**
	 * 获取连线类型
	 * 
	 * @return
	 */
	public int getLinkType();

	/**
	 * 获取连线分类
	 * 
	 * @return
	 */
	public int getLinkClass();

	/**
	 * 获取当前连线的轮询状态
	 * 
	 * @return
	 */
	public byte getPollStatus();

	/**
	 * 获取连线的 procid
	 * 
	 * @return
	 */
	public int getProcID();

	/**
	 * 运行状态
	 * 
	 * @return
	 */
	public EmfTopoExtendStatus getTopoExtendStatus();

}
