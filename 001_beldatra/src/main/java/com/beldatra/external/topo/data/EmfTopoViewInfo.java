/*
 * Holds a topology view's label, ID, parent view ID and type. toString prints the first three.
 */
package com.beldatra.external.topo.data;

public class EmfTopoViewInfo
{
    /**
     * 视图名称
     */
    public String label;
    
    /**
     * 视图唯一ID
     */
    public String viewID;
    
    /**
     * 父视图ID
     */
    public String parentID;
    
    /**
     * 视图类型
     */
    public int typeID;
    
    /** 构造函数初始化数据成员 */
    public EmfTopoViewInfo(String szLabel, String szID, String szParentID, 
                int iProcID, int iTypeID, int iCreateMode, String szRootSubmapID,
                String szTreeSubmapID, int iDisplayMode, String szBaseViewID)
    {
        this.label = szLabel;
        this.viewID = szID;
        this.parentID = szParentID;
        this.typeID = iTypeID;
    }
    
    public String toString()
    {
        // Example output: "ViewID = V1 Label = Main ParentID = null" when the parent ID is null.
        return new StringBuffer().append("ViewID = ").append(this.viewID).append(" Label = ").
        append(this.label).append(" ParentID = ").append(this.parentID).toString();
    }
    
}
