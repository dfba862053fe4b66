package com.beldatra.external.topo.adapter.message;

/**
 * <p>
 * 
 * Description: 拓扑视图事件监听接口
 * </p>
 */
public interface EmfTopoViewEventListenerIf {

    /**
     * 根据事件类型做相应处理 .
     * @param event EmfTopoViewEvent 鼠标事件
     */
    public void onSelectionChange(EmfTopoViewEvent event);
}
