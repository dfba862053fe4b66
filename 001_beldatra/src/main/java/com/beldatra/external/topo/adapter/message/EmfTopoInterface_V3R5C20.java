package com.beldatra.external.topo.adapter.message;

/**
 * Separate interface carrying one extra query. It does not extend EmfTopoInterface, so callers
 * need both types.
 */
public interface EmfTopoInterface_V3R5C20
{
    /**
     * 检查一个图元是否在拓扑左侧树上是否被选中
     * @param frameID 图元 id
     * @return 是否被选中
     */
    public boolean isFilterTreeNodeSelected(String frameID);
}
