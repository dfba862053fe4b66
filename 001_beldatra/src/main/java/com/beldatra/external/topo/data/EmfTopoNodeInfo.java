/*
 * Record for a network element node. It extends the base topology object with device ID, type,
 * version, node type, alias, link IP and a vector of role types, and it reports element type 1. A
 * separate flag marks the node as the main node of a container and is set through
 * setContainerMainNode.
 */
package com.beldatra.external.topo.data;

import java.util.Vector;

public class EmfTopoNodeInfo extends EmfTopoObjectInfo implements EmfTopoDevInfoIf{

	/** 设备唯一标识 */
	public int devID;
    /** 类型(与MBM协议对齐，用于查询各个模块) */
    public String devType;
    /** 版本(与MBM协议对齐，用于查询各个模块) */
    public String devVer;
    /** 设备类型，如基站/NE等 */
    public String nodeType;
    /**基站昵称 */
    public String alias;
    /**用于和MBM建链的IP*/
    public String ip;

	/** 告警同步标识 */
	public boolean isSrc;

	/**网元角色类型 */
	public Vector roleType;

	/** 获取设备类型 */
	public String getDevType()
	{
		return devType;
	}

	/** 获取设备的唯一标识 */
	public int getDevID()
	{
		return devID;
	}

	/** 获取设备版本 */
	public String getDevVer()
	{
		return devVer;
	}

	/** 构造函数初始化数据成员 */
	public EmfTopoNodeInfo(String szLabel, String szID, String szParentID, String szComment,
			int iPosX, int iPosY, int iPollStatus,int iFixFlag,int iDevID,String szDevSeries,
			String szDevType, String szDevVer, String szType, String szIP,int iProcID,String szViewID,
			Vector vtrRoleType, int iReserved)
	{
		// iFixFlag is passed into the base objectID slot, so getInnerObjectID returns it. This
		// constructor leaves alias null.
		super(szLabel, szID, szParentID, szComment, iPosX, iPosY, iPollStatus,iFixFlag,iProcID,szViewID);
		devID     = iDevID;
		devType   = szDevType;
		devVer    = szDevVer;
		nodeType = szType;
		ip     = szIP;
		// Stores the caller's Vector reference itself, so later changes to that vector show
		// through roleType.
		this.roleType = vtrRoleType;
	}
	/**
	 * Same as the first constructor, but it takes an alias as the second argument, between label
	 * and ID.
	 */
	public EmfTopoNodeInfo(String szLabel,  String szAlias,String szID, String szParentID, String szComment,
			int iPosX, int iPosY, int iPollStatus,int iFixFlag,int iDevID,String szDevSeries,
			String szDevType, String szDevVer, String szType, String szIP,int iProcID,String szViewID,
			Vector vtrRoleType, int iReserved)
	{
		super(szLabel, szID, szParentID, szComment, iPosX, iPosY, iPollStatus,iFixFlag,iProcID,szViewID);
		devID     = iDevID;
		alias = szAlias;
		devType   = szDevType;
		devVer    = szDevVer;
		nodeType = szType;
		ip     = szIP;
		this.roleType = vtrRoleType;
	}

	@Override
	public int getElementType()
	{
		return 1;
	}

	public String toString()
	{
		return new StringBuffer()
				.append("ID:").append(productFdn)
				.append(" label:").append(label)
				.append(" pID:").append(parentID)
				.append(" x:").append(posX)
				.append(" y:").append(posY)
				.append(" iProcID:").append(procID)
				.append(" pollStatus:").append(pollStatus)
				.append(" alarmsStatus:").append(" IP:").append(ip)
				.append(" devType:").append(devType)
				.append(" devVer:").append(devVer)
				.append(" type:").append(nodeType)
				.append(" devID:").append(devID).toString();
	}
	/**
	 * 设置子拓扑展示主节点对应的父拓扑的图标
	 * @param type 类型为254时标记为容器主节点
	 */
	public void setContainerMainNode(int type)
	{
		// Only the value 254 sets the flag, and any other value clears it. A later call with
		// another type therefore undoes an earlier 254.
		if(type==254)
		{
			mainNodeFlag=true;
		}
		else
		{
			mainNodeFlag=false;
		}
	}
	public boolean isContainerMainNode()
	{
		return mainNodeFlag;
	}

    private boolean mainNodeFlag=false;

}
