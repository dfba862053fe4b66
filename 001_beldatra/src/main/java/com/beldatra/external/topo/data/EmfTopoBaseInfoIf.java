package com.beldatra.external.topo.data;

/**
 * Common read access for topology objects such as links; getID returns the object's fdn.
 */
public interface EmfTopoBaseInfoIf
{
    /**
     * 获取拓扑对象的展示名称
     * 
     * @return 拓扑对象的展示名称
     */
    public String getLabel();
    
    /**
     * 获取当前拓扑对象的 fdn 信息
     * 
     * @return 拓扑对象的 fdn 信息
     */
    public String getID();

    /**
     * 获取拓扑对象所属视图的 ID
     * 
     * @return 所属视图的 ID
     */
    public String getViewID();
    
    /**
     * 获取当前对象的轮询状态
     * 
     * @return 拓扑对象的轮询状态
     */
    public byte getPollStatus();
    
    /**
     * 获取拓扑对象的 procid
     * 
     * @return 拓扑对象的 procid
     */
    public int getProcID();
}
