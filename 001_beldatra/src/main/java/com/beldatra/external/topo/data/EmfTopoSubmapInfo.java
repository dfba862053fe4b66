package com.beldatra.external.topo.data;

/**
 * 拓扑方案模块数据类---基础对象拓扑对象子类子网类型（基础类型之子类）
 */
public class EmfTopoSubmapInfo extends EmfTopoObjectInfo
{
    /** 
     * 子网类型
     **/
    public int typeId;

    /** 
     * 构造函数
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
     * @param iType: 子网类型
     */
    public EmfTopoSubmapInfo(String szLabel, String szID, String szParentID, String szComment,
            int posX, int posY, int pollStatus, int objectID,int iProcID,String szViewID,int iType)
    {
        // Adds only the subnet type to the base object.
        super(szLabel, szID, szParentID, szComment, posX, posY, pollStatus,objectID,iProcID,szViewID);
        this.typeId     = iType;
    }
    
    public String toString()
    {
        // The szSymbolType label prints no value.
        return new StringBuffer().append("ID:").append(productFdn).append(" label:").append(label)
        .append(" szSymbolType:").append(" pID:").append(parentID).append(" pollStatus:")
        .append(pollStatus).append(" comment:").append(comment).toString();
    }

    /**
     * Type code 2 marks a submap, including EmfTopoContainerInfo.
     */
    public int getElementType()
    {
        return 2;
    }
}
