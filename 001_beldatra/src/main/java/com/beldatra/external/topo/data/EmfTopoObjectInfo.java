package com.beldatra.external.topo.data;

import com.beldatra.external.resource.client.emf.EmfTopoElementIf;

/**
 * 拓扑方案模块数据类---基础对象拓扑对象基类型
 */
public class EmfTopoObjectInfo implements EmfTopoElementIf
{
    /** 展示名称 */
    public String label;
    
    /** 对象 fdn */
    public String productFdn;

    /** 父类名称标识id */
    public String parentID;

    /** 评论 */
    public String comment;

    /** 横坐标 */
    public int posX;

    /** 纵坐标 */
    public int posY;

    /**轮询状态*/
    public int pollStatus;

    /**自增的对象标识id*/
    private int objectID;

    /** 
     * procid 
     */
    public int procID;
    
    /** 
     * 视图ID(ViewID)  
     */
    public String viewID;
  
    /**
     * 构造函数，初始化对象属性信息
     * 
     * @param szLabel：简短标签信息
     * @param szID: 分层对象唯一id
     * @param szParentID：父类id
     * @param szComment：描述信息，拓扑图的评论信息
     * @param posX：坐标点，x轴坐标
     * @param posY：坐标点，y轴坐标
     * @param pollStatus: 轮询状态
     * @param objectID: 自增的对象标识id
     * @param iProcID: procid
     * @param szViewID：所属视图ID
     */
    public EmfTopoObjectInfo(String szLabel, String szID, String szParentID, String szComment,
            int posX, int posY, int pollStatus,int objectID,int iProcID,String szViewID)
    {
        // Base topology object; objectID is only readable through getInnerObjectID.
        this.label = szLabel;
        this.productFdn = szID;
        this.comment = szComment;
        this.parentID = szParentID;
        this.posX = posX;
        this.posY = posY;
        this.pollStatus = pollStatus;
        this.objectID = objectID;
        this.procID=iProcID;
        this.viewID=szViewID;
    }

    /**
     * Type code 0 for a plain object; subclasses override it.
     */
    public int getElementType()
    {
        return 0;
    }
    /**
     * @category 获取内部的ObjectID
     * @return 内部的ObjectID
     */
    public int getInnerObjectID()
    {
        return objectID;
    }
}
