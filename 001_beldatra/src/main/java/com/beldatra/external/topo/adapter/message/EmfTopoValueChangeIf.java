package com.beldatra.external.topo.adapter.message;

/**
 * <p>
 * 
 * Description: 事件值变化接口，自定义事件变化处理
 * </p>
 */
public interface EmfTopoValueChangeIf 
{

    /**
     * 定制事件触发
     * @param event EmfTopoValueChangeEvent
     *        当前事件值
     */
    public void changeEvent(EmfTopoValueChangeEvent event);
    
}
