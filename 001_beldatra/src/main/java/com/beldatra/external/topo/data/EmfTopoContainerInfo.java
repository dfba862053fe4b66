/*
 * Extends the submap record with device identity (ID, series, type, version, node type and link
 * IP) and implements EmfTopoDevInfoIf. A container can therefore be handled both as a submap and
 * as a device, and its element type is the submap's 2.
 */
package com.beldatra.external.topo.data;

public class EmfTopoContainerInfo extends EmfTopoSubmapInfo  implements EmfTopoDevInfoIf
{
    /** 设备唯一标识 */
    public int devID;

    /** 设备系列 */
    public String devSeries;

    /** 类型(与MBM协议对齐，用于查询各个模块) */
    public String devType;

    /** 版本(与MBM协议对齐，用于查询各个模块) */
    public String devVer;

    /** 设备类型，如基站/NE等 */
    public String nodeType;

    /** 用于和MBM建链的IP */
    public String iP;

    /** 告警同步标识 */
    public boolean isSrc;
    
    /** 构造函数初始化数据成员 */
    public EmfTopoContainerInfo(String szLabel, String szID, String szParentID, String szComment,
            int iPosX, int iPosY, int iPollStatus,int iFixFlag,int iProcID,String szViewID,
            int iType, int iDevID, String szDevSeries, String szDevType, String szDevVer, String szNodeType, String szIP)
    {
        // The iFixFlag argument fills the parent's objectID slot, so getInnerObjectID returns it.
        // Label through view ID, and iType, pass to EmfTopoSubmapInfo unchanged.
        super(szLabel, szID, szParentID, szComment, iPosX, iPosY, iPollStatus,iFixFlag,iProcID,szViewID, iType);
        devID      = iDevID;
        devSeries  = szDevSeries;
        devType    = szDevType;
        devVer     = szDevVer;
        nodeType  = szNodeType;
        iP = szIP;
    }
    
    /** 获取设备的唯一标识 */
    public int getDevID()
    {
        return devID;
    }
    
    /** 获取设备类型 */
    public String getDevType()
    {
        return devType;
    }
    
    /** 获取设备版本 */
    public String getDevVer()
    {
        return devVer;
    }
}
