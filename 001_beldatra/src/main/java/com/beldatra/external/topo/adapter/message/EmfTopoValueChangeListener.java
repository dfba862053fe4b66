package com.beldatra.external.topo.adapter.message;

/**
 * <p>
 * 
 * Description: 事件值变化监听接口
 * </p>
 */
public interface EmfTopoValueChangeListener 
{

    /**
     * 注册事件处理接口对象
     * @param listener 接口
     */
    public void addValueChangeEvent(EmfTopoValueChangeIf listener);
    
    /**
     * 移除事件处理接口对象
     *
     */
    public void removeValueChangeEvent();
}
