package com.beldatra.external.topo.adapter.message;

import com.beldatra.external.resource.client.emf.EmfTopoElementIf;

/**
 * <p>
 * 
 * Description: 告警信息Tooltip工厂接口, API提供该接口来对外提供自定义的ToolTip,如果没有提供的话, 将不显示Tooltip
 * 
 * </p>
 */
public interface EmfTopoSecStatusToolTipFactory {

    /**
     * 根据相应参数返回对应的ToolTip
     * @param resTmp EmfTopoElementIf , 将要显示Tooltip 的MalaNode
     * @param attrId String, 元素对应当前告警状态的属性Id
     * @param objectType int, 资源Id
     * @return String 返回该Tooltip
     */
    public String getSecStatusToolTip(EmfTopoElementIf resTmp, String attrId, int objectType);

}
