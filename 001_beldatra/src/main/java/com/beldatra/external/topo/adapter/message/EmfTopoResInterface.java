package com.beldatra.external.topo.adapter.message;

import java.util.Hashtable;
import java.util.LinkedList;

/**
 * <p>Title : EmfTopoResInterface</p>
 * <p>Description : 由MBD资源对拓扑提供的资源接口,需要MBD自行按照标准实现.</p>
 */
public interface EmfTopoResInterface
{
    /** 物理类型 */
    public static final int IS_PHYSICS_RES = 0;
    /** 逻辑类型 */
    public static final int IS_LOGIC_RES = 1;

    /**
     * 根据特有的资源id，获取资源的baseinfo和fullinfo
     * @param id 特有的资源id 网元：网元ID，子节点：容器ID
     * @return 特有的资源对象信息
     */
    public EmfTopoResource getResourceByID(String id);

    /**
     * TOPO需要获取资源的BaseInfo和FullInfo
     * @param id
     * @return 资源对象
     */
    public EmfTopoResource inqResourceByID(String id);

    /**
     * 查询资源默认配置文件中的设备树，至第二层
     * @param devType 设备类型 从1（RESOURCE_DEVICE_BSC）开始
     * @return 一个设备类中的EmfTopoResource对象数组，包括有设备，子架，单板，单板类型（文件中的第一级视作虚拟文件夹），均不含网元对象
     */
    public EmfTopoResource[] getDeviceDesc(int devType);

    /**
     * 所有设备种类
     * @return
     */
    public LinkedList getAllDevType();

    /**
     * 查询某类型的资源对象的某个子网元
     * @param ResourceID 资源对象id
     * @param subDevType 该资源下的子网元类型 EmfTopoResourceType.RESOURCE_ELEMENT
     * @param parentType //EmfTopoVirtualContainerInfoIf
     * @return 资源对象数组
     */
    public EmfTopoResource[] getResourceUnderDev(String ResourceID, int subDevType, int parentType);

    /**
     * 本函数不支持按照网元类型过滤
     */
    public LinkedList queryResByResAttr(Hashtable attrFilter, LinkedList NodeIDs);

    /**
     * 获取资源的属性
     * @param resID
     * @return
     */
    public EmfTopoResource getResAttrById(String resID);

    /**
     * 按资源ID批量获取资源属性
     */
    public Hashtable getBulkResAttByResID(String[] resIDArray, int[] attrType);

    /**
     * 获得某一typeID和classID所对应的设备名字 传入classID和typeID返回名字
     */
    public String getSubTypeName(int classID, int typeID);

    /**
     * 注册托管侧跟新接口
     */
    public void registerResUpdateHandler(EmfResUpdateInterface handler);

    /**
     * 反注册托管侧跟新接口
     */
    public void unregisterResUpdateHandler(EmfResUpdateInterface handler);

    /**
     * <p>
     * Description:<br/>
     * 基于访问者模式的有MBD实现的getResChildByID
     * </p>
     * @param resID
     * @return
     */
    public LinkedList getAllResChildByID(String resID);
    
    /**
     * 获取子节点 [in: (String resID)]
     */
    public LinkedList getResChildByID(String resID);
}
