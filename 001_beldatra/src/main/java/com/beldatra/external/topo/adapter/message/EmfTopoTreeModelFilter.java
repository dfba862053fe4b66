package com.beldatra.external.topo.adapter.message;

import com.beldatra.external.topo.data.EmfTopoObjectInfo;

/**
 * <p>
 * 
 * Description: 拓扑树资源对象过滤器, 外部业务提供对于拓扑树资源对象的处理能力
 * </p>
 */
public interface EmfTopoTreeModelFilter {

    /**
     * 提供外部对于Swmap拓扑树需要显示的资源对象的处理, 该处理方法在重新定义MalaTreeModel时被调用,
     * 主要用于业务范围限定的二次开发.
     * @param objectInfo 待判定是否可以显示的资源对象
     * @return 返回true, 该资源对象在Swmap的资源树中会显示; 返回false, 该资源对象在Swmap资源树中不显示
     */
    public boolean filterObject(EmfTopoObjectInfo objectInfo);
}
