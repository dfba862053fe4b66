package com.beldatra.external.topo.adapter.message;

import java.util.List;

/**
 * <p><strong>Title : EmfTopoObjectActionListener</strong></p>
 * <p>Description 该接口负责BSC子区域业务与拓扑之间的交互</p>
 */
public interface EmfTopoObjectActionListener
{
    // 事件类型-删除事件
    int DELETE_EVENT = 1;

    // 事件类型-创建事件
    int CREATE_EVENT = 2;

    // 事件类型-修改事件
    int MODIFY_EVENT = 3;

    /**
     * 返回关心的topo设备classID
     * @return 拓扑classID
     */
    int getObjectClassID();

    /**
     * 返回关心的topo设备TypeID
     * @return
     */
    int getObjectTypeID();

    /**
     * 拓扑传递的事件类型
     * @return 事件类型DL,CR,MD
     */
    int getEventType();

    /**
     * 根据事件类型，回调topo前的初步处理，是否需要显示该次操作
     * @param List 过滤后的待IView处理的对象
     * @return boolean true，显示；false，不显示
     */
    boolean preAction(List<?> List);

    /**
     * 监听指定类型设备(EmfTopoObjectActionListener)在触发事件时进行的行为响应
     */
    List<Integer> actionPerformed(List<?> List);
}
